package com.sina.mgp.sdk.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row container of the friends list, a plain LinearLayout; InviteFriendAdapter gives it a
 * colour selector as background.
 */
public class ColorLinearLayout2 extends LinearLayout {

	public ColorLinearLayout2(Context context) {
		super(context);
	}
}
