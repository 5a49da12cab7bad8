package com.weibo.game.sdk.analytic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The game's own package details sent with the payment analytics, read from the PackageManager
 * by init; until then versionCode is 0 and the names are null.
 */
public class AnalyticInfo {

	private static final AnalyticInfo sInstance = new AnalyticInfo();

	public int versionCode;
	public String versionName;
	public String packgeName;

	private AnalyticInfo() {
	}

	public static AnalyticInfo getInstance() {
		return sInstance;
	}

	public static void init(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			sInstance.versionCode = info.versionCode;
			sInstance.versionName = info.versionName;
			sInstance.packgeName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			// The running app's own package is always installed.
		}
	}
}
