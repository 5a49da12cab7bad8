package com.sina.mgp.sdk.bean;

import java.util.List;

/**
 * One recommended game and the friends shown playing it.
 */
public class RecommendGame {

	private Game game;
	private List<User> users;

	public RecommendGame(Game game, List<User> users) {
		this.game = game;
		this.users = users;
	}

	public Game getGame() {
		return game;
	}

	public List<User> getUsers() {
		return users;
	}
}
