/*
 * Drives the API classes against the local test server and records every WeiboProgressListener
 * callback in heard. hear asserts that each callback arrives on the main looper. await clears
 * heard, pumps the looper until an "ok" or "error" line appears, checks that "start" came first
 * and returns the last line. last returns the most recent request the server received, so the
 * tests can inspect its parameters, signature and uploaded file sizes.
 */
package com.sina.mgp.sdk.api;

import android.content.ContentValues;
import android.os.Looper;
import com.sina.mgp.framework.network.other.HttpError;
import com.sina.mgp.sdk.*;
import com.sina.mgp.sdk.api.callback.WeiboProgressListener;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import stubs.server.StubServer;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
	List<String> heard = new ArrayList<>();
	WeiboProgressListener l = new WeiboProgressListener() {
		public void onStart() { hear("start"); }
		public void onComplete(String r) { hear("ok " + r); }
		public void onError(String e) { hear("error " + e); }
		public void progress(File f, long t, long d) { hear(t + "/" + d); }
	};

	void hear(String s) {
		assertSame(Looper.getMainLooper(), Looper.myLooper());
		heard.add(s);
	}

	String await() {
		heard.clear();
		// The pattern "(ok|err).*" matches both "ok ..." from onComplete and "error ..." from
		// onError.
		TestEnv.waitFor(() -> heard.stream().anyMatch(s -> s.matches("(ok|err).*")), 10000);
		assertEquals("start", heard.get(0));
		return heard.get(heard.size() - 1);
	}

	StubServer.Received last() {
		List<StubServer.Received> r = TestEnv.server().received();
		return r.get(r.size() - 1);
	}

	@Before
	public void setUp() {
		TestEnv.server();
		TestEnv.storeAccount(RuntimeEnvironment.getApplication(), "1001", "tok", "key1");
		// The account is stored before Session.init, and the requests below carry its uid 1001,
		// token tok and appkey key1.
		Session.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void signedPostAndUserGet() {
		new InteractionAPI().invate(new String[] {"2001", "9"}, "来玩", "u", l);
		assertTrue(await().contains("\"recipient_id\":\"2001\""));
		Map<String, String> p = new HashMap<>(last().params);
		assertEquals("2001,9 来玩 u 1001 tok key1", String.join(" ", p.get("ids"), p.get("content"),
				p.get("image_url"), p.get("uid"), p.get("access_token"), p.get("appkey")));
		// The signature is removed first. buildSignature over the remaining parameters must then
		// reproduce the 32-digit lower-case hex value that was sent.
		String sig = p.remove("signature");
		ContentValues cv = new ContentValues();
		p.forEach(cv::put);
		assertTrue(sig.matches("[0-9a-f]{32}"));
		assertEquals(RequestSigner.buildSignature(cv), sig);

		// This call passes its own appkey "mine" in place of the stored key1 and sends no
		// signature, so p.get("signature") joins as the string "null".
		new AppUserAPI().getUnUsedAllBilaterals("mine", l);
		assertTrue(await().startsWith("ok {\"users\":[{"));
		p = last().params;
		assertEquals("mine 1001 null", p.get("appkey") + " " + p.get("uid") + " " + p.get("signature"));
	}

	@Test
	public void uploadAndErrors() throws Exception {
		File f = File.createTempFile("upl", "");
		Files.write(f.toPath(), new byte[10000]);
		WeiboParameters p = new WeiboParameters();
		p.add("action", "x");
		p.addBinaryParameter("pic", f.getPath());
		new BaseApi() {}.request(SDKConfig.DOMAIN_3 + "/api/mgp/app/analytic", p, "UPLOAD", l);
		assertEquals("ok {\"res\":true}", await());
		// progress reports total/done. With a 10000-byte file the listener hears 10000/4096 after
		// the first chunk and 10000/10000 at the end.
		assertTrue(heard.contains("10000/4096") && heard.contains("10000/10000"));
		assertEquals(Long.valueOf(10000), last().files.get("pic"));
		assertEquals("key1", last().params.get("appkey"));

		// Requesting an image through the API path ends in onError with the message
		// HttpError.errorDict holds for error_12.
		new BaseApi() {}.request(SDKConfig.DOMAIN_1 + "/images/a.png", new WeiboParameters(), "GET", l);
		assertEquals("error " + HttpError.errorDict.get(HttpError.error_12), await());
		// The server answers /no with a JSON error body, and onError passes that body through
		// unchanged.
		new BaseApi() {}.request(SDKConfig.DOMAIN_1 + "/no", new WeiboParameters(), "POST", l);
		assertEquals("error {\"error\":\"not found\"}", await());

		// A failure body in JSON without the error field still reaches onError.
		com.sun.net.httpserver.HttpServer s = TestEnv.answering(500, "{\"code\":500}");
		// A one-off server on its own port answers 500 with a body that has no error field, and it
		// is stopped right after the check.
		new BaseApi() {}.request("http://127.0.0.1:" + s.getAddress().getPort() + "/x", new WeiboParameters(), "POST", l);
		assertEquals("error {\"code\":500}", await());
		s.stop(0);
	}
}
