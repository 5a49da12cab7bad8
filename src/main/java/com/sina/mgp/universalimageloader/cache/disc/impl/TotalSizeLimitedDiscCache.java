/*
 * Sizes each cached file by its length in bytes and names it by its key's hash code, so the
 * LimitedDiscCache base counts its limit in bytes.
 */
package com.sina.mgp.universalimageloader.cache.disc.impl;

import com.sina.mgp.universalimageloader.cache.disc.LimitedDiscCache;
import com.sina.mgp.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;

/**
 * Disc cache whose files together take at most sizeLimit bytes.
 */
public class TotalSizeLimitedDiscCache extends LimitedDiscCache {

	public TotalSizeLimitedDiscCache(File cacheDir, int sizeLimit) {
		super(cacheDir, new HashCodeFileNameGenerator(), sizeLimit);
	}

	@Override
	protected int getFileSize(File file) {
		// The long length is cast to int, which holds lengths up to Integer.MAX_VALUE bytes.
		return (int) file.length();
	}
}
