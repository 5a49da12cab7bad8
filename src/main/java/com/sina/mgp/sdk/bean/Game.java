package com.sina.mgp.sdk.bean;

/**
 * A game record of the recommended games: its name, description, poster and player counts.
 */
public class Game {

	private String appName;
	private String appDesc;
	private String appPosterUrl;
	private int friendPlayTotal;
	private int userPlayTotal;

	public Game(String appName, String appDesc, String appPosterUrl, int friendPlayTotal, int userPlayTotal) {
		this.appName = appName;
		this.appDesc = appDesc;
		this.appPosterUrl = appPosterUrl;
		this.friendPlayTotal = friendPlayTotal;
		this.userPlayTotal = userPlayTotal;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public String getAppPosterUrl() {
		return appPosterUrl;
	}

	/**
	 * How many of the user's friends play the game.
	 */
	public int getFriendPlayTotal() {
		return friendPlayTotal;
	}

	/**
	 * How many users play the game in all.
	 */
	public int getUserPlayTotal() {
		return userPlayTotal;
	}
}
