package com.sina.mgp.framework.network.exception;

/**
 * Thrown when the body of an answer cannot be read into a result.
 */
public class HttpParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpParseException(String message) {
		super(message);
	}
}
