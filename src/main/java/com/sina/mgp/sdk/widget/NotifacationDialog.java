/*
 * Shows a centered, dimmed dialog whose web view loads a local HTML file, taking the path from the
 * WebViewNotification singleton. Every resource is looked up by name through the static Session
 * context, so that context must be set before the dialog is built. The on-screen back button
 * closes the dialog at once. The hardware back key first steps back through the web view's history
 * and only falls through to the default handling once no earlier page is left.
 */
package com.sina.mgp.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.controller.notification.WebViewNotification;
import com.sina.mgp.sdk.utils.WebViewUtil;

import java.io.File;

public class NotifacationDialog extends Dialog{
	private WebView webView;
	/**
	 * loaddingTag is accepted but never read here.
	 */
	public NotifacationDialog(Context context,String loaddingTag) {
		super(context,getStyle("sinasdk_notifacation_translucent_dialog"));
		setContentView(getLayout("sinasdk_mgp_notifacation"));
		setDialogParamete(context);
		findViewById(getId("sinasdk_btn_back")).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NotifacationDialog.this.dismiss();
					}
				});
		webView = (WebView) findViewById(getId("sinasdk_paydialog_webView"));
		// A transparent page background lets the translucent dialog style show through.
		webView.setBackgroundColor(0);
		WebViewUtil.initWebViewParameter(webView);
		WebViewUtil.initWebViewSetting(webView);
		webView.loadUrl("file://"+new File(WebViewNotification.getInstance().getContentPath()).getAbsolutePath());
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists in the session's
	 * package.
	 */
	private static int getId(String uri) {
		return Session.getContext().getResources().getIdentifier(uri, "id", Session.getContext().getPackageName());
	}
	private static int getLayout(String uri) {
		return Session.getContext().getResources().getIdentifier(uri, "layout", Session.getContext().getPackageName());
	}
	private static int getStyle(String uri) {
		return Session.getContext().getResources().getIdentifier(uri, "style", Session.getContext().getPackageName());
	}
	private void setDialogParamete(Context context){
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// Attributes are applied once for gravity; the dim amount set on lp below only takes
		// effect through the second setAttributes call.
		window.setAttributes(lp);
		lp.dimAmount = 0.4f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setAttributes(lp);
		setCanceledOnTouchOutside(false);//设置点击屏幕不消失
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res=true;
		// With history to go back to, the key is consumed (res stays true) and the dialog stays
		// open.
		if(keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
			webView.goBack();
		}else{
			res=super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
