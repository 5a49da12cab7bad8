/*
 * Drives InviteFriendUI against the friend list the local server returns. It covers grouping under
 * letters, the search filter, the side index bar, picking friends and the once-a-day invite mark,
 * and also WBUserList's order for names with no leading letter. open starts the screen with
 * content, URL and image extras, then pumps the main looper until the list has rows. names reads
 * the user names of the rows currently shown, and last finds the newest request to a given path.
 */
package com.sina.mgp.sdk.ui;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.TestEnv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendUITest {
	Application app;

	@Before
	public void setUp() {
		TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		Session.init(app);
	}

	InviteFriendUI open() {
		Intent intent = new Intent(app, InviteFriendUI.class).putExtra("SNG_KEY_INVITECONTENT", "来玩")
				.putExtra("SNG_KEY_INVITEURL", "http://127.0.0.1/g").putExtra("SNG_KEY_INVITE_IMAGE_URL", "");
		InviteFriendUI ui = Robolectric.buildActivity(InviteFriendUI.class, intent).setup().get();
		TestEnv.waitFor(() -> ui.listviewFriend.getAdapter() != null && ui.listviewFriend.getCount() > 0, 5000);
		return ui;
	}

	static List<String> names(InviteFriendUI ui) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < ui.listviewFriend.getCount(); i++) {
			// listUser is read by list position, so it must hold exactly the rows shown, as the
			// filtered checks confirm.
			names.add(ui.listUser.get(i).getUserName());
		}
		return names;
	}

	@Test
	public void friendsSortUnderLettersFilterIndexAndInviteOncePerDay() {
		TestEnv.storeAccount(app, "1001", "tok", "key1");
		InviteFriendUI ui = open();
		// Each letter header is a row of its own, with friends sorted under it. Chinese names sit
		// under the initial of their reading: 安娜 under A, 李四 under L, 王五 under W and 张三 under Z.
		List<String> all = Arrays.asList("A", "Alice", "安娜", "B", "bob", "L", "李四", "W", "王五", "Z", "张三");
		assertEquals(all, names(ui));

		// The filter drops the header rows as well, and 安娜 matches "a" even though it contains no
		// Latin letter.
		ui.etSearch.setText("a");
		assertEquals(Arrays.asList("Alice", "安娜"), names(ui));
		ui.etSearch.setText("");
		assertEquals(all, names(ui));

		// 'W' is slot 23 of the bar's 28 ('!', A-Z, '#')
		int slot = ui.sidebar.getHeight() / 28;
		assertTrue(slot > 0);
		long t = SystemClock.uptimeMillis();
		ui.sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, slot * 23 + slot / 2, 0));
		// The W header is row 7 of the full list, so touching its slot selects that row.
		assertEquals(7, ui.listviewFriend.getSelectedItemPosition());

		// Rows 6 (李四) and 1 (Alice) are picked, and the button shows the count as 确定(2).
		ui.listviewFriend.performItemClick(null, 6, 0);
		ui.listviewFriend.performItemClick(null, 1, 0);
		assertEquals("确定(2)", ui.btnSubmit.getText().toString());
		assertTrue(ui.btnSubmit.isEnabled());
		ui.btnSubmit.performClick();
		TestEnv.waitFor(ui::isFinishing, 5000);
		Intent result = shadowOf(ui).getResultIntent();
		assertEquals(Arrays.asList("2002", "2005"), result.getStringArrayListExtra("SNG_KEY_INVITE_UID"));
		StubServer.Received sent = last("/api/mgp/interaction/invite.json");
		assertEquals("2002,2005", sent.params.get("ids"));
		assertEquals("来玩", sent.params.get("content"));

		// Reopening the screen marks both invited friends, and leaves a friend who was not invited
		// unmarked. Clicking an invited row does not select it, so the submit button stays
		// disabled.
		InviteFriendUI again = open();
		assertTrue(again.listUser.get(6).isInviteFlag() && again.listUser.get(1).isInviteFlag());
		assertFalse(again.listUser.get(2).isInviteFlag());
		again.listviewFriend.performItemClick(null, 6, 0);
		assertFalse(again.listUser.get(6).isSelected());
		assertFalse(again.btnSubmit.isEnabled());
	}

	@Test
	public void withoutAccountTheScreenClosesWithoutRequest() {
		int before = TestEnv.server().received().size();
		// With no stored account the screen finishes during setup, and the request count stays
		// unchanged.
		InviteFriendUI ui = Robolectric.buildActivity(InviteFriendUI.class, new Intent(app, InviteFriendUI.class)).setup().get();
		assertTrue(ui.isFinishing());
		assertEquals(before, TestEnv.server().received().size());
	}

	@Test
	public void namesWithoutLeadingLetterComeLastUnderHash() throws Exception {
		org.json.JSONObject json = new org.json.JSONObject(
				"{\"users\":[{\"id\":\"1\",\"screen_name\":\"7号\"},{\"id\":\"2\",\"screen_name\":\"Ben\"},"
						+ "{\"id\":\"3\",\"screen_name\":\"_x\"},{\"id\":\"4\",\"screen_name\":\"北京\"}]}");
		List<String> names = new ArrayList<String>();
		for (WeiboUser u : new WBUserList(json).getList()) {
			names.add(u.getUserName());
		}
		// Letter groups come first. Names that start with a digit or underscore go last, under
		// "#", in their order from the input.
		assertEquals(Arrays.asList("B", "北京", "Ben", "#", "7号", "_x"), names);
	}

	/**
	 * Returns the last matching request, or null when the path was never requested.
	 */
	static StubServer.Received last(String path) {
		StubServer.Received found = null;
		for (StubServer.Received r : TestEnv.server().received()) {
			if (path.equals(r.path)) {
				found = r;
			}
		}
		return found;
	}
}
