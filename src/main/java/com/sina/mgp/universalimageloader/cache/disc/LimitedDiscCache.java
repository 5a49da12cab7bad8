/*
 * Keeps the total size of cached files at or below sizeLimit by evicting the least recently used
 * file first. File sizes are measured by the subclass's getFileSize. The constructor starts a
 * background ExistingFilesScanner thread, which adds the sizes and last-modified times of files
 * already on disk into cacheSize and lastUsageDates. Saves and reads update those same two
 * structures, so they are an atomic counter and a synchronized map. Each save, and each read of an
 * existing file, stamps the file with the current time both on disk and in the map.
 */
package com.sina.mgp.universalimageloader.cache.disc;

import com.sina.mgp.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.sina.mgp.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LimitedDiscCache extends BaseDiscCache{
	private final int sizeLimit;
	/**
	 * Starts at 0 and only includes files already on disk once the background scan has added them.
	 */
	final AtomicInteger cacheSize;
	final Map<File, Long> lastUsageDates = Collections.synchronizedMap(new HashMap<File, Long>());


	private LimitedDiscCache(File cacheDir,int sizeLimit) {
		this(cacheDir, new HashCodeFileNameGenerator(), sizeLimit);
	}

	public LimitedDiscCache(File cacheDir,FileNameGenerator fileNameGenerator,int sizeLimit) {
		super(cacheDir, fileNameGenerator);
		this.sizeLimit = sizeLimit;
		cacheSize = new AtomicInteger();
		startSizeCalculation();
	}

	// 删除最久未使用的文件，返回释放的大小
	private int removeNext(){
		if (lastUsageDates.isEmpty()) {
			return 0;
		}
		Long oldestValue  = null;
		File oldestKey = null;
		Set<Map.Entry<File, Long>> entries = lastUsageDates.entrySet();
		// Iterating a synchronizedMap's entry set requires holding the map's own lock.
		synchronized (lastUsageDates) {
			for (Map.Entry<File, Long> entry : entries) {
				if (oldestKey  == null) {
					oldestKey = entry.getKey();
					oldestValue = entry.getValue();
				} else {
					Long lastValue = entry.getValue();
					// A linear scan keeps the smallest timestamp; on ties, the first entry seen
					// wins.
					if (lastValue < oldestValue) {
						oldestKey = entry.getKey();
						oldestValue = lastValue;
					}
				}
			}
		}
		int fileSize = getFileSize(oldestKey);
		if (oldestKey.delete()) {
			lastUsageDates.remove(oldestKey);
		}
		return fileSize;
	}
	
	private void startSizeCalculation() {
		new Thread(new ExistingFilesScanner(this)).start();
	}
	
	protected abstract int getFileSize(File file);
	
	@Override
	public final void onFileSaved(File file) {
		int valueSize = getFileSize(file);
		int curCacheSize = cacheSize.get();
		// Evicts until the new file fits; for example, with a limit of 100, a current total of 90
		// and a new file of 30, files are removed until the total is at most 70.
		while (curCacheSize+valueSize > sizeLimit) {
			int freedSize = removeNext();
			// When nothing is freed, as with an empty map, the loop stops, so a file larger than
			// the limit is still admitted.
			if (freedSize == 0) {
				break;
			}
			curCacheSize = cacheSize.addAndGet(-freedSize);
		}
		cacheSize.addAndGet(valueSize);
		Long currentTime = Long.valueOf(System.currentTimeMillis());
		// The on-disk time matches the map, so a later directory scan rebuilds the same eviction
		// order.
		file.setLastModified(currentTime);
		lastUsageDates.put(file, currentTime);
	}

	@Override
	public final File getFile(String key) {
		File file = super.getFile(key);
		Long currentTime = Long.valueOf(System.currentTimeMillis());
		// Reading a saved file counts as a use for eviction order; a file not saved yet is
		// recorded by onFileSaved.
		if (file.exists()) {
			file.setLastModified(currentTime);
			lastUsageDates.put(file, currentTime);
		}
		return file;
	}

	@Override
	public final void clear() {
		// The in-memory state is reset before the base class clears the directory.
		lastUsageDates.clear();
		cacheSize.set(0);
		super.clear();
	}
}
