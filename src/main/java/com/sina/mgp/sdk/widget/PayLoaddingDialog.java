/*
 * Shows a full-screen loading dialog whose LoaddingTv text animation starts in show and stops in
 * dismiss. Its height is the screen height less the status bar. Resources are looked up by name
 * through Session.getInstance().getContext(). The no-argument show uses the text of the
 * "sinasdk_pay_loadding" string resource, while show(String) uses the caller's text. Both pass the
 * same delay.
 */
package com.sina.mgp.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sina.mgp.framework.utils.UIUtil;
import com.sina.mgp.sdk.Session;

public class PayLoaddingDialog extends Dialog{
	ViewGroup contentView;
	LoaddingTv loaddingTv;
	StringBuilder loadding = new StringBuilder();
	/**
	 * Passed unchanged as the second argument of every LoaddingTv.start call.
	 */
	private static final int delay=800;
	public PayLoaddingDialog(Context context) {
		super(context, getStyle("sinasdk_pay_translucent_dialog"));
		setDialogParamete(context);
		setContentView(getLayout("sinasdk_pay_loadding"));
		// Must follow setContentView: findViewById searches the inflated layout, and null fields
		// would make show and dismiss throw.
		initView();
	}

	private static int getId(String uri) {
		return Session.getInstance().getContext().getResources().getIdentifier(uri, "id", Session.getInstance().getContext().getPackageName());
	}
	private static int getLayout(String uri) {
		return Session.getInstance().getContext().getResources().getIdentifier(uri, "layout", Session.getInstance().getContext().getPackageName());
	}
	private static int getString(String uri) {
		return Session.getInstance().getContext().getResources().getIdentifier(uri, "string", Session.getInstance().getContext().getPackageName());
	}
	private static int getStyle(String uri) {
		return Session.getInstance().getContext().getResources().getIdentifier(uri, "style", Session.getInstance().getContext().getPackageName());
	}
	private void initView(){
		contentView = (ViewGroup) findViewById(getId("paydialog_content_layout"));
		loaddingTv = (LoaddingTv) findViewById(getId("paydialog_tv_loadding"));
	}
	private void setDialogParamete(Context context){
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.width=UIUtil.getInstance().getmScreenWidth(true);
		// Fills the area below the status bar; for example, a screen height of 1280 and a status
		// bar of 50 give a dialog height of 1230.
		lp.height=UIUtil.getInstance().getmScreenHeight(true)-UIUtil.getStatusBarHeight(context);
		window.setAttributes(lp);
		setCanceledOnTouchOutside(false);//设置点击屏幕不消失
	}
	@Override
	public void dismiss() {
		super.dismiss();
		// Every close path that reaches dismiss also stops the animation.
		loaddingTv.stop();
	}
	@Override
	public void show() {
		super.show();
		// A missing string name gives id 0, and Resources.getString(0) throws
		// Resources.NotFoundException.
		loaddingTv.start(Session.getInstance().getContext().getResources().getString(getString("sinasdk_pay_loadding")), delay);
	}
	public void show(String loaddingTag) {
		super.show();
		loaddingTv.start(loaddingTag, delay);
	}
}
