/*
 * Stand-in for the sign-in SDK's AccountConstans, whose sign-in flow stores the account that
 * AccountManager reads.
 */
package com.mgp.android.account;

/**
 * Names shared with the sign-in SDK.
 */
public final class AccountConstans {
	/**
	 * The application meta-data name that holds the app key.
	 */
	public static final String WYX_APPKEY = "WYX_APPKEY";

	/**
	 * The prefix an app key may carry in that meta-data.
	 */
	public static final String WYX_PREFIX = "wyx_";
}
