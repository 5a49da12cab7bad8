package com.sina.mgp.framework.network.other;

/**
 * Hears one annotation request; every method is called on the main thread.
 */
public interface HttpListener<T> {

	void onStart();

	void onSuccess(T response);

	void onFailure(ErrorObject errorObject);
}
