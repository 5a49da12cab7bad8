package com.weibo.game.sdk.analytic;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device details sent with the payment analytics. initDevice fills them; until then the fields are
 * null and HttpRequest leaves them out.
 */
public class SystemDevice {

	private static final SystemDevice sInstance = new SystemDevice();

	/**
	 * MD5 (lower-case hex) of the IMEI, or of ANDROID_ID when the IMEI cannot be read.
	 */
	public String DEVICE_HASH;

	/**
	 * The Wi-Fi MAC address.
	 */
	public String MAC;

	/**
	 * The Android release the device runs.
	 */
	public String SDK_VERSION;

	private SystemDevice() {
	}

	public static SystemDevice getInstance() {
		return sInstance;
	}

	public static void initDevice(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			// Without the phone permission (always from Android 10 on) the IMEI is not readable.
		}
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		sInstance.DEVICE_HASH = id == null ? null : md5(id);
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		sInstance.MAC = wifi.getConnectionInfo().getMacAddress();
		sInstance.SDK_VERSION = Build.VERSION.RELEASE;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
