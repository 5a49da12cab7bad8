package com.sina.mgp.sdk.utils;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Set-up of the WebViews that show the SDK's local pages.
 */
public class WebViewUtil {

	/**
	 * No scroll bars, and links open in the WebView itself, so that its history can be walked
	 * back.
	 */
	public static void initWebViewParameter(WebView webView) {
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient());
	}

	/**
	 * JavaScript on, and access to the local file that holds the page.
	 */
	public static void initWebViewSetting(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDefaultTextEncodingName("utf-8");
	}
}
