package com.sina.mgp.sdk.api.callback;

/**
 * Hears one BaseApi request, on the main thread.
 */
public interface WeiboListener {

	void onStart();

	/**
	 * @param response the body of an answer without an "error" field
	 */
	void onComplete(String response);

	/**
	 * @param error the body of an error answer, or the error's message
	 */
	void onError(String error);
}
