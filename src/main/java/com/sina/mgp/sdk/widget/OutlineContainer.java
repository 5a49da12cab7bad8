package com.sina.mgp.sdk.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame a pager page can be wrapped in; the page is its first child.
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
