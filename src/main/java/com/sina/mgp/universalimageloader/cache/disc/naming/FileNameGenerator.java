package com.sina.mgp.universalimageloader.cache.disc.naming;

/**
 * Gives the name of the cache file that holds the image of a key (its address).
 */
public interface FileNameGenerator {

	/**
	 * Returns the file name for the key.
	 */
	String generate(String key);
}
