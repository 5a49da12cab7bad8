package com.sina.mgp.framework.network.other;

/**
 * The error of a failed request.
 */
public class ErrorObject {

	private String error;

	public ErrorObject(String error) {
		this.error = error;
	}

	/**
	 * @return the body of the answer, or the cause as text when there is none
	 */
	public String getError() {
		return error;
	}
}
