/*
 * Stand-in for the sign-in SDK's AccountParameter: the account that its sign-in flow stores
 * (see AccountManager).
 */
package com.mgp.android.account;

/**
 * The signed-in user's id, access token and app key.
 */
public class AccountParameter {
	private final String userId;
	private final String accessToken;
	private final String appKey;

	public AccountParameter(String userId, String accessToken, String appKey) {
		this.userId = userId;
		this.accessToken = accessToken;
		this.appKey = appKey;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAppKey() {
		return appKey;
	}
}
