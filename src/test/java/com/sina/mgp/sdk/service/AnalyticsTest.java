/*
 * Checks that SinaGameCoreService posts each analytic event with app, channel and device fields
 * and then stops itself, and that a failed post is tried again. setUp puts WYX_APPKEY and
 * SINA_SNG_CHANNEL into the app's meta-data and sets ANDROID_ID before Session.init. start builds
 * the service and delivers one start command. The analytic calls each queue a service start, which
 * the test collects with getNextStartedService.
 */
package com.sina.mgp.sdk.service;

import android.app.Application;
import android.content.Intent;
import android.os.*;
import android.provider.Settings.Secure;
import com.sina.mgp.sdk.*;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import stubs.server.StubServer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestEnv.server();
		Bundle meta = new Bundle();
		meta.putString("WYX_APPKEY", "wyx_k9");
		meta.putString("SINA_SNG_CHANNEL", "ch1");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		// This ANDROID_ID value reappears as phoneid in the expected parameters.
		Secure.putString(app.getContentResolver(), Secure.ANDROID_ID, "aid");
		Session.init(app);
	}

	SinaGameCoreService start(Intent i) {
		return Robolectric.buildService(SinaGameCoreService.class, i).create().startCommand(0, 1).get();
	}

	@Test
	public void eventsReachServerAndServiceStops() {
		int before = TestEnv.server().received().size();
		// A start with an unrelated action. The count check after the loop shows that it adds no
		// request of its own.
		start(new Intent("x"));
		SinaGameCoreService.analyticActive(app);
		SinaGameCoreService.analyticOpen(app);
		SinaGameCoreService.analyticLogin(app);
		for (String action : List.of("active", "open", "login")) {
			SinaGameCoreService s = start(shadowOf(app).getNextStartedService());
			TestEnv.waitFor(() -> shadowOf(s).isStoppedBySelf(), 10000);
			// before++ walks the received list in step with the actions, so the events must arrive
			// in the order they were queued.
			Map<String, String> p = TestEnv.server().received().get(before++).params;
			// The meta-data value wyx_k9 arrives as appkey k9, and with no stored account uid is
			// 0.
			assertEquals(action + " aid 0 k9 ch1 122 1.2.2 com.sina.mgp.sdk", String.join(" ", p.get("action"),
					p.get("phoneid"), p.get("uid"), p.get("appkey"), p.get("channelid"), p.get("app_versioncode"),
					p.get("app_versionname"), p.get("packageName")));
			assertTrue(p.keySet().containsAll(List.of("mac", "rom", "ua", "net_info")));
		}
		assertEquals(before, TestEnv.server().received().size());
	}

	@Test
	public void failedEventGoesAgainAfter3s() throws Exception {
		int port = TestEnv.server().getPort();
		// The server is stopped so the first post fails and the service logs "retry" under the
		// mgp-sdk tag.
		TestEnv.server().stop();
		SinaGameCoreService.analyticLogin(app);
		SinaGameCoreService s = start(shadowOf(app).getNextStartedService());
		TestEnv.waitFor(() -> ShadowLog.getLogsForTag("mgp-sdk").stream().anyMatch(l -> l.msg.equals("retry")), 10000);
		StubServer again = TestEnv.restart(port);
		// After 2 s of looper time nothing has arrived yet. One more second passes the 3 s delay,
		// and the post goes through to the restarted server on the same port.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(again.received().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestEnv.waitFor(() -> shadowOf(s).isStoppedBySelf(), 10000);
		assertEquals("login", again.received().get(0).params.get("action"));
	}
}
