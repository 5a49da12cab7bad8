package com.sina.mgp.sdk.api.callback;

/**
 * A WeiboListener that also hears when the request was not run.
 */
public interface WeiboCancelListener extends WeiboListener {

	void cancel();
}
