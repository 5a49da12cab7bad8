package com.sina.mgp.sdk.api;

import com.sina.mgp.sdk.api.callback.WeiboListener;

/**
 * Requests about the signed-in user.
 */
public class AppUserAPI extends BaseApi {

	/**
	 * Gets the user's bilateral friends that have not used the game.
	 * 
	 * @param appKey the game's app key
	 * @param listener hears the JSON answer
	 */
	public void getUnUsedAllBilaterals(String appKey, WeiboListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("appkey", appKey);
		requestWithUser(mgpUrl + ApiConstants.USER_UNUSED_BILATERALS, params, "GET", listener);
	}
}
