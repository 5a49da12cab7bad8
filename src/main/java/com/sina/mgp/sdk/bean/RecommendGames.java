package com.sina.mgp.sdk.bean;

import java.util.List;

/**
 * The recommended games, one pager page each.
 */
public class RecommendGames {

	private List<RecommendGame> recommendGames;

	public RecommendGames(List<RecommendGame> recommendGames) {
		this.recommendGames = recommendGames;
	}

	public List<RecommendGame> getRecommendGames() {
		return recommendGames;
	}
}
