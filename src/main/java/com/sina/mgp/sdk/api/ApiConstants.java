package com.sina.mgp.sdk.api;

/**
 * Request paths, relative to the mgp address of BaseApi.
 */
public final class ApiConstants {

	/**
	 * The signed-in user's bilateral friends that have not used the game yet.
	 */
	public static final String USER_UNUSED_BILATERALS = "user/unused_bilaterals.json";

	/**
	 * Invitations to friends.
	 */
	public static final String INTERACTION_INVITE = "interaction/invite.json";

	private ApiConstants() {
	}
}
