package com.sina.mgp.sdk.utils;

public final class Util {
	/**
	 * Hidden key string: an opaque placeholder.
	 */
	public static final String key4 = "Hq3Zr9Tm2Wp8Kd5N";
}
