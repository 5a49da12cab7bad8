/*
 * Tests the payment loading dialog and the notification dialog inside a plain Activity. The
 * loading dialog is checked for its window size and for a text animation driven by the main
 * looper's clock. The notification dialog is checked for loading a local HTML file, for the back
 * key walking the WebView history before closing, and for its back button. id resolves view ids by
 * name through the Session context.
 */
package com.sina.mgp.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sina.mgp.framework.utils.UIUtil;
import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.TestEnv;
import com.sina.mgp.sdk.controller.notification.WebViewNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PayDialogsTest {
	private Activity activity;

	@Before
	public void setUp() {
		TestEnv.server();
		Session.init(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void loadingDialogFillsScreenAndAnimatesUntilDismissed() {
		PayLoaddingDialog dialog = new PayLoaddingDialog(activity);
		dialog.show("支付中");
		DisplayMetrics real = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		assertEquals(real.widthPixels, lp.width);
		// The height is the real display height minus the status bar, so the dialog covers
		// everything below it.
		assertEquals(real.heightPixels - UIUtil.getStatusBarHeight(activity), lp.height);
		TextView tv = (TextView) dialog.findViewById(id("paydialog_tv_loadding"));
		assertEquals("支付中", tv.getText().toString());
		// Each 800 ms of looper time adds one dot: 支付中, then 支付中., then 支付中..
		idleMainLooper(800, MILLISECONDS);
		assertEquals("支付中.", tv.getText().toString());
		idleMainLooper(800, MILLISECONDS);
		assertEquals("支付中..", tv.getText().toString());
		dialog.dismiss();
		// After dismiss the text stays at 支付中.., so the animation stops with the dialog.
		idleMainLooper(1600, MILLISECONDS);
		assertEquals("支付中..", tv.getText().toString());
		// Showing the dialog again without text resets it to the default 加载中.
		dialog.show();
		assertEquals("加载中", tv.getText().toString());
	}

	@Test
	public void notificationShowsPageBackWalksHistoryThenCloses() throws Exception {
		File page = new File(WebViewNotification.getInstance().getContentPath());
		try (FileOutputStream out = new FileOutputStream(page)) {
			out.write("<a href=b.html>b</a>".getBytes());
		}
		NotifacationDialog dialog = new NotifacationDialog(activity, null);
		dialog.show();
		idleMainLooper();
		WebView web = (WebView) dialog.findViewById(id("sinasdk_paydialog_webView"));
		assertEquals("file://" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
		// Two history entries make a back step possible, so the first Back key goes back in the
		// page history rather than closing the dialog.
		shadowOf(web).pushEntryToHistory("file://" + page);
		shadowOf(web).pushEntryToHistory("file://" + page.getParent() + "/b.html");
		back(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// With the history used up, the next Back key closes the dialog.
		back(dialog);
		assertFalse(dialog.isShowing());

		dialog = new NotifacationDialog(activity, null);
		dialog.show();
		// The back button closes the dialog at once, without walking the page history.
		dialog.findViewById(id("sinasdk_btn_back")).performClick();
		assertFalse(dialog.isShowing());
	}

	private static void back(Dialog dialog) {
		// Both the down and the up event are sent, as a real key press would deliver them.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static int id(String name) {
		return Session.getContext().getResources().getIdentifier(name, "id", Session.getContext().getPackageName());
	}
}
