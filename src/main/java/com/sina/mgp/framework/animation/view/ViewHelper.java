package com.sina.mgp.framework.animation.view;

import android.view.View;

/**
 * View transform helpers.
 */
public final class ViewHelper {

	/**
	 * Sets the view's X scale.
	 */
	public static void setScaleX(View view, float scale) {
		view.setScaleX(scale);
	}

	/**
	 * Sets the view's Y scale.
	 */
	public static void setScaleY(View view, float scale) {
		view.setScaleY(scale);
	}
}
