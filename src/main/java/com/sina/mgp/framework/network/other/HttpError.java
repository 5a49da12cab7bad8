package com.sina.mgp.framework.network.other;

import java.util.HashMap;
import java.util.Map;

/**
 * Error codes and their messages.
 */
public final class HttpError {

	/**
	 * The body of the answer could not be parsed.
	 */
	public static final int error_12 = 12;

	public static final Map<Integer, String> errorDict = new HashMap<Integer, String>();

	static {
		errorDict.put(error_12, "服务器返回的数据无法解析");
	}

	private HttpError() {
	}
}
