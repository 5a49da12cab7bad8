package com.sina.mgp.sdk.bean;

/**
 * A user shown on a recommended game by avatar.
 */
public class User {

	private String userIcon;

	public User(String userIcon) {
		this.userIcon = userIcon;
	}

	/**
	 * The avatar's address.
	 */
	public String getUserIcon() {
		return userIcon;
	}
}
