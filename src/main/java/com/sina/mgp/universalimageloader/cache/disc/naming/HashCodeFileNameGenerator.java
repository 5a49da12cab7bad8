package com.sina.mgp.universalimageloader.cache.disc.naming;

/**
 * Names a cache file by the hash code of its key.
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String key) {
		return String.valueOf(key.hashCode());
	}
}
