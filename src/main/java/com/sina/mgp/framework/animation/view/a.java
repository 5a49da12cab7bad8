package com.sina.mgp.framework.animation.view;

import android.view.View;

/**
 * View transform helpers.
 */
public final class a {

	/**
	 * Sets the view's X scale.
	 */
	public static void g(View view, float scale) {
		view.setScaleX(scale);
	}

	/**
	 * Sets the view's Y scale.
	 */
	public static void h(View view, float scale) {
		view.setScaleY(scale);
	}
}
