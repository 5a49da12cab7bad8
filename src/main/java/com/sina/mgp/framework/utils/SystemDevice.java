package com.sina.mgp.framework.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Details of the device that go out with the requests. {@link #init(Context)} runs in
 * Session.init.
 */
public final class SystemDevice {

	/**
	 * The application meta-data name of the channel (SdkConstants' channelKey).
	 */
	private static final String CHANNEL_KEY = "SINA_SNG_CHANNEL";

	private static SystemDevice instance;

	/**
	 * The Android release, or the API level as text when there is none.
	 */
	public final String SDK_VERSION;
	public final String SDK_PLATFORM = "android";
	/**
	 * "model/release", URL-encoded in UTF-8.
	 */
	public final String UA;

	private SystemDevice() {
		SDK_VERSION = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : String.valueOf(Build.VERSION.SDK_INT);
		String ua;
		try {
			ua = URLEncoder.encode(Build.MODEL + "/" + SDK_VERSION, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			ua = null;
		}
		UA = ua;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new SystemDevice();
		}
	}

	/**
	 * Null until {@link #init(Context)} has run.
	 */
	public static SystemDevice getInstance() {
		return instance;
	}

	/**
	 * @return the telephony device id, or the ANDROID_ID when it is withheld or missing
	 */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = manager.getDeviceId();
		} catch (SecurityException e) {
			id = null;
		}
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/**
	 * @return the MAC address of the Wi-Fi adapter, or null when unknown
	 */
	public static String getMAC(Context context) {
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}

	/**
	 * @return the channel named in the application meta-data, or null when there is none
	 */
	public static String loadChannel(Context context) {
		return SystemApiUtil.getApplicationMetaData(context, CHANNEL_KEY);
	}
}
