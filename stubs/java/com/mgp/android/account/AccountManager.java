/*
 * Stand-in for the sign-in SDK's AccountManager. That SDK's sign-in flow stores the signed-in
 * account in the SharedPreferences file "mgp_account" (keys uid, access_token, appkey); this
 * stand-in reads it from there.
 */
package com.mgp.android.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the stored account of the signed-in user.
 */
public class AccountManager {
	private static final AccountManager instance = new AccountManager();

	public static AccountManager getInstance() {
		return instance;
	}

	/**
	 * The stored account, or null when no access_token is stored.
	 */
	public AccountParameter loadAccountParameter(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("mgp_account", Context.MODE_PRIVATE);
		String accessToken = preferences.getString("access_token", null);
		if (accessToken == null) {
			return null;
		}
		return new AccountParameter(preferences.getString("uid", null), accessToken, preferences.getString("appkey", null));
	}
}
