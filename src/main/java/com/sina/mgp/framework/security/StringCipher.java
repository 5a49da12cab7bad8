/*
 * STAND-IN: this replaces the project's own StringCipher, whose real form is not available.
 * It decodes nothing: both methods hand their first argument back unchanged, so that signing
 * runs end to end on the hidden texts as they are written.
 */
package com.sina.mgp.framework.security;

/**
 * Stand-in for the decoder of the code's hidden strings: returns the text undecoded.
 */
public final class StringCipher {

	private StringCipher() {
	}

	/**
	 * @return text, undecoded
	 */
	public static String decrypt(String text, String key) {
		return text;
	}

	/**
	 * @return text, undecoded
	 */
	public static String decrypt(String text, String key, String iv) {
		return text;
	}
}
