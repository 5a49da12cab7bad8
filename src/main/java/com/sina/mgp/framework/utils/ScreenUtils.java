package com.sina.mgp.framework.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Screen helpers: dip to pixel conversion and colour selectors for views built in code.
 */
public class ScreenUtils {

	/**
	 * Converts dip to pixels with the screen density, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * A background that shows the idle colour normally, and the pressed, focused and disabled
	 * colours in those states. A state whose colour is 0 gets no entry of its own and shows the
	 * idle colour.
	 */
	public static StateListDrawable getSelector(Context context, int idle, int focused, int pressed, int unable) {
		StateListDrawable selector = new StateListDrawable();
		if (pressed != 0) {
			selector.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, new ColorDrawable(pressed));
		}
		if (focused != 0) {
			selector.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, new ColorDrawable(focused));
		}
		if (unable != 0) {
			selector.addState(new int[] { -android.R.attr.state_enabled }, new ColorDrawable(unable));
		}
		selector.addState(new int[] {}, new ColorDrawable(idle));
		return selector;
	}
}
