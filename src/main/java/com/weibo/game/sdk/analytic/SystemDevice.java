package com.weibo.game.sdk.analytic;

import android.content.Context;
import android.os.Build;

import com.sina.mgp.framework.security.HashUtil;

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
		String id = com.sina.mgp.framework.utils.SystemDevice.getDeviceId(context);
		sInstance.DEVICE_HASH = id == null ? null : HashUtil.hash(id);
		sInstance.MAC = com.sina.mgp.framework.utils.SystemDevice.getMAC(context);
		sInstance.SDK_VERSION = Build.VERSION.RELEASE;
	}
}
