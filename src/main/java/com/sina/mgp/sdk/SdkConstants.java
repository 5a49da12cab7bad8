/*
 * Holds SDK-wide string settings; sdkVersionTag is the public, mutable one, read by RequestSigner
 * when signing and extended in place by RequestSigner.appendVersionSuffix.
 */
package com.sina.mgp.sdk;

/**
 * SDK constants.
 */
public final class SdkConstants {
	public static String sdkVersionTag = "game_sdk_20130909";
	private static String sngAppId = "YOUR_SNG_APP_ID";

	private static String callbackUrl = "wyxandroidsdk://callback"; 
    private static String configPath = "sina/config.properties";
    private static String configV2Path = "sina/configv2.properties";

    private static String sngPropertiesFile = "sinasng.properties";
    private static String channelKey = "SINA_SNG_CHANNEL";
    private static String channelParamName = "channel";
}
