package com.sina.mgp.framework.network.other;

import java.io.File;

/**
 * Hears one call; every method is called on the main thread.
 */
public interface HttpAsyncProgressListener<T> {

	/**
	 * The call is about to run.
	 */
	void onStart();

	/**
	 * The call was not run.
	 */
	void onCancel();

	/**
	 * The answer, read into its result.
	 */
	void onSuccess(T result);

	/**
	 * Upload progress of a file.
	 * 
	 * @param curFile the file being sent
	 * @param total its length in bytes
	 * @param progress the bytes sent so far
	 */
	void onLoading(File curFile, long total, long progress);

	/**
	 * A non-200 answer, an I/O error or an unreadable body.
	 * 
	 * @param e the cause
	 * @param json the body of the answer, or the cause as text when there is none
	 */
	void onFailure(Throwable e, String json);
}
