package com.sina.mgp.universalimageloader.cache.disc;

import java.io.File;

/**
 * Rebuilds the size total and the last-use map from the files on disc, taking each file's
 * modification time as its last use.
 */
final class ExistingFilesScanner implements Runnable {
	private LimitedDiscCache cache;

	ExistingFilesScanner(LimitedDiscCache cache){
		this.cache = cache;
	}
	@Override
	public final void run() {
		File[] files = cache.cacheDir.listFiles();
		if(files!=null){
			int size = 0 ;
			for (File file : files) {
				size+=cache.getFileSize(file);
				cache.lastUsageDates.put(file, file.lastModified());
			}
			// Adds the scanned sum to the running total, which files saved during the scan have
			// already added to.
			cache.cacheSize.addAndGet(size);
		}
	}
}
