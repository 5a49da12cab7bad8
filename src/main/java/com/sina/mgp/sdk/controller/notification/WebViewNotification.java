package com.sina.mgp.sdk.controller.notification;

import com.sina.mgp.sdk.Session;

import java.io.File;

/**
 * The notification page that NotifacationDialog shows. The page is kept as an HTML file in the
 * files dir of Session's context.
 */
public class WebViewNotification {
	private static final String CONTENT_FILE = "sinasdk_notification.html";
	private static WebViewNotification instance;

	public static synchronized WebViewNotification getInstance() {
		if (instance == null) {
			instance = new WebViewNotification();
		}
		return instance;
	}

	/**
	 * The path of the file that holds the notification page.
	 */
	public String getContentPath() {
		return new File(Session.getContext().getFilesDir(), CONTENT_FILE).getAbsolutePath();
	}
}
