/*
 * Checks that an API object cannot be built before Session.init, and that the invite screen finds
 * its list view once the session is up.
 */
package com.sina.mgp.sdk;

import android.content.Intent;
import android.widget.ListView;

import com.sina.mgp.sdk.api.AnalyticAPI;
import com.sina.mgp.sdk.ui.InviteFriendUI;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Before
	public void setUp() {
		TestEnv.server();
	}

	@Test
	public void apisNeedTheStartAndTheScreenFindsItsLayout() throws Exception {
		// The static Session.instance is cleared by reflection to act as a session that was never
		// started. The finally block puts it back so the rest of the test, and later tests in the
		// sandbox, still see it.
		Field field = Session.class.getDeclaredField("instance");
		field.setAccessible(true);
		Object started = field.get(null);
		field.set(null, null);
		try {
			new AnalyticAPI();
			fail("an API built before Session.init must throw");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("Session.init"));
		} finally {
			field.set(null, started);
		}

		Session.init(RuntimeEnvironment.getApplication());
		// init is called twice to show that a repeated call does not throw.
		Session.init(RuntimeEnvironment.getApplication());
		assertTrue(SdkConstants.sdkVersionTag.endsWith("_20130909-1ED5"));
		assertNotNull(new AnalyticAPI());

		InviteFriendUI ui = Robolectric.buildActivity(InviteFriendUI.class, new Intent()).setup().get();
		// The id is looked up by name, so the check holds whatever integer the resource is given.
		int list = ui.getResources().getIdentifier("sinasdk_invite_list", "id", ui.getPackageName());
		assertTrue(ui.findViewById(list) instanceof ListView);
	}
}
