package com.sina.mgp.sdk.bean;

/**
 * The answer of an analytic request.
 */
public class Result {

	private boolean res;

	public boolean isRes() {
		return res;
	}

	public void setRes(boolean res) {
		this.res = res;
	}
}
