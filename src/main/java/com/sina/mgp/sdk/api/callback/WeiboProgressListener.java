package com.sina.mgp.sdk.api.callback;

import java.io.File;

/**
 * A WeiboListener that also hears the upload progress of files.
 */
public interface WeiboProgressListener extends WeiboListener {

	/**
	 * @param file the file being sent
	 * @param total its length in bytes
	 * @param progress the bytes sent so far
	 */
	void progress(File file, long total, long progress);
}
