package com.sina.mgp.sdk;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test set-up shared by the tests: the server stand-in on this machine, the stored account,
 * and waiting for callbacks that reach the main thread.
 */
public final class TestEnv {
	private static StubServer server;

	/**
	 * Starts the server stand-in once per sandbox and points the SDK's address settings at it. Call it before
	 * any SDK class is used, in @Before.
	 */
	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		// Each Robolectric sandbox has its own server; the properties are the JVM's, so set them on
		// every call.
		String url = "http://127.0.0.1:" + server.getPort();
		for (String key : new String[] {"mgp.domain1", "mgp.domain2", "mgp.domain3", "weibo.analytic.host"}) {
			System.setProperty(key, url);
		}
		return server;
	}

	/**
	 * Starts the server stand-in again on the port of the one a test stopped.
	 */
	public static synchronized StubServer restart(int port) throws java.io.IOException {
		server = StubServer.start(port);
		return server;
	}

	/**
	 * A server on this machine that answers every request with the status and body given, and
	 * with no body at all when the body is empty.
	 */
	public static HttpServer answering(int status, String body) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		s.start();
		return s;
	}

	/**
	 * Stores an account where the sign-in flow keeps it (see README).
	 */
	public static void storeAccount(Context context, String uid, String token, String appKey) {
		context.getSharedPreferences("mgp_account", Context.MODE_PRIVATE).edit().putString("uid", uid)
				.putString("access_token", token).putString("appkey", appKey).commit();
	}

	/**
	 * Runs the main looper until the condition holds, failing after timeoutMs.
	 */
	public static void waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
