package com.sina.mgp.sdk.api;

import android.text.TextUtils;

import com.sina.mgp.sdk.api.callback.WeiboListener;

/**
 * Requests between the signed-in user and friends.
 */
public class InteractionAPI extends BaseApi {

	/**
	 * Invites friends to the game.
	 * 
	 * @param ids the friends' user ids, sent comma-joined
	 * @param content the invitation text
	 * @param imageUrl the address of the invitation image
	 * @param listener hears the JSON answer
	 */
	public void invate(String[] ids, String content, String imageUrl, WeiboListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("ids", TextUtils.join(",", ids));
		params.add("content", content);
		params.add("image_url", imageUrl);
		requestWithUser(mgpUrl + ApiConstants.INTERACTION_INVITE, params, "POST", listener);
	}
}
