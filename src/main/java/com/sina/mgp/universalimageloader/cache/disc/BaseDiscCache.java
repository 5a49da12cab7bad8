package com.sina.mgp.universalimageloader.cache.disc;

import com.sina.mgp.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * Disc cache that keeps one file per key in cacheDir, named by the FileNameGenerator.
 */
public abstract class BaseDiscCache {
	protected final File cacheDir;
	private final FileNameGenerator fileNameGenerator;

	public BaseDiscCache(File cacheDir, FileNameGenerator fileNameGenerator) {
		this.cacheDir = cacheDir;
		this.fileNameGenerator = fileNameGenerator;
	}

	/**
	 * Returns the file of the key, whether or not it exists yet.
	 */
	public File getFile(String key) {
		return new File(cacheDir, fileNameGenerator.generate(key));
	}

	/**
	 * Deletes the files of the cache.
	 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Called once a file of getFile has been written.
	 */
	public abstract void onFileSaved(File file);
}
