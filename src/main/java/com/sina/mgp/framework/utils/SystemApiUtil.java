package com.sina.mgp.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * Reads details of the application from the package manager.
 */
public final class SystemApiUtil {

	private SystemApiUtil() {
	}

	/**
	 * @return the application meta-data value of that name as text, or null when there is none
	 */
	public static String getApplicationMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(name);
			return value == null ? null : value.toString();
		} catch (NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * @return the version code of the package, 0 when it is not installed
	 */
	public static int versionCode(PackageManager pm, String packageName) {
		try {
			return pm.getPackageInfo(packageName, 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * @return the version name of the package, null when it is not installed
	 */
	public static String queryVersionName(PackageManager pm, String packageName) {
		try {
			return pm.getPackageInfo(packageName, 0).versionName;
		} catch (NameNotFoundException e) {
			return null;
		}
	}
}
