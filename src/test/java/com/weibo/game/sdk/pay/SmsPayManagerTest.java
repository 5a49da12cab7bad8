package com.weibo.game.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;
import com.sina.mgp.sdk.TestEnv;
import com.unicom.dcLoader.Utils;
import com.weibo.game.sdk.analytic.HttpException;
import com.weibo.game.sdk.analytic.HttpRequest;
import com.weibo.game.sdk.pay.ct.CTPay;
import com.weibo.game.sdk.pay.mm.MMPay;
import com.weibo.game.sdk.pay.uni.UniPay;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mm.purchasesdk.Purchase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SmsPayManagerTest {
	private static final String MM = "460001234567890", UNI = "460011234567890", CT = "460031234567890";
	private final List<String> results = new ArrayList<>();
	private final PayListener listener = new PayListener() {
		public void onSuccess(int keyCode, String id) {
			results.add("ok:" + keyCode + ":" + id);
		}

		public void onFailure(int errCode, String msg) {
			results.add("fail:" + errCode + ":" + msg);
		}
	};
	private Application app;
	private Activity activity;
	private int seen;

	@Before
	public void setUp() throws Exception {
		seen = TestEnv.server().received().size();
		Field type = SmsPayManager.class.getDeclaredField("mProviderType");
		type.setAccessible(true);
		type.setInt(null, -1);
		MMPay.mmPayInit.set(false);
		UniPay.uniPayInit.set(false);
		CTPay.ctPayInit.set(false);
		Purchase.setPaid(false);
		Utils.setPaid(false);
		EgamePay.setPaid(false);
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void sim(String imsi) {
		for (Context c : new Context[] {app, activity}) {
			shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		}
	}

	/** The pay analytics sent since setUp, sorted. */
	private List<String> actions() {
		List<String> list = new ArrayList<>();
		List<StubServer.Received> all = TestEnv.server().received();
		for (StubServer.Received r : all.subList(seen, all.size())) {
			if (r.path.equals("/api/sdk/app/analytic.json")) {
				assertEquals(app.getPackageName(), r.params.get("package"));
				list.add(r.params.get("action"));
			}
		}
		Collections.sort(list);
		return list;
	}

	/** Pays unpaid, then paid, and checks the results and the analytics they send. */
	private void payTwice(Runnable setPaid, String expected) {
		SmsPayManager.pay(activity, ISinaPayService.key1, listener);
		setPaid.run();
		SmsPayManager.pay(activity, ISinaPayService.key1, listener);
		assertTrue(results.toString(), String.join(",", results).matches(expected));
		TestEnv.waitFor(() -> actions().size() == 4, 5000);
		assertEquals("[payFailed, payStart, payStart, paySuccess]", actions().toString());
	}

	private void lifecycleReaches(String tag) {
		SmsPayManager.onPause(activity);
		SmsPayManager.onResume(activity);
		assertEquals(2, ShadowLog.getLogsForTag(tag).size());
	}

	@Test
	public void chinaMobile() {
		sim(MM);
		SmsPayManager.init(activity);
		payTwice(() -> Purchase.setPaid(true), "fail:403:the user did not pay,ok:102:YOUR_MM_APP_ID-\\d+");
	}

	@Test
	public void chinaUnicom() {
		sim(UNI);
		SmsPayManager.init(app); // the Unicom SDK starts only with the application
		SmsPayManager.init(activity); // the analytics start only with an Activity
		payTwice(() -> Utils.setPaid(true), "fail:2:001,ok:1:001");
		lifecycleReaches("UnipayStub");
	}

	@Test
	public void chinaTelecom() {
		sim(CT);
		SmsPayManager.init(activity);
		payTwice(() -> EgamePay.setPaid(true), "fail:-3:good,ok:0:good");
		lifecycleReaches("EgameStub");
	}

	@Test
	public void payWithoutListenerReachesNativeCode() {
		System.load(System.getProperty("pay.native.lib"));
		sim(MM);
		SmsPayManager.init(activity);
		SmsPayManager.pay(activity, ISinaPayService.key2);
		assertEquals("error:403:the user did not pay", System.getProperty("pay.native.result"));
		Purchase.setPaid(true);
		SmsPayManager.pay(activity, ISinaPayService.key2);
		assertTrue(System.getProperty("pay.native.result").matches("success:102:YOUR_MM_APP_ID-\\d+"));
		TestEnv.waitFor(() -> actions().size() == 4, 5000);
	}

	@Test
	public void payBeforeInitCallsNothing() throws Exception {
		Purchase.setPaid(true);
		Utils.setPaid(true);
		sim(MM);
		SmsPayManager.pay(activity, ISinaPayService.key1, listener);
		sim(UNI);
		SmsPayManager.init(activity); // no Unicom init with an Activity
		SmsPayManager.pay(activity, ISinaPayService.key1, listener);
		Thread.sleep(300);
		assertEquals("[]", results.toString());
		assertEquals("[]", actions().toString());
	}

	@Test
	public void payAnalyticsAnswerWithoutBodyIsAnHttpError() throws Exception {
		com.sun.net.httpserver.HttpServer s = TestEnv.answering(204, "");
		try {
			HttpRequest.doHttpPost("http://127.0.0.1:" + s.getAddress().getPort() + "/x");
			fail();
		} catch (HttpException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("204"));
		}
		s.stop(0);
	}
}
