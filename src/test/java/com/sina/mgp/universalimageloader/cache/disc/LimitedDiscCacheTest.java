package com.sina.mgp.universalimageloader.cache.disc;

import com.sina.mgp.sdk.TestEnv;
import com.sina.mgp.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.sina.mgp.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LimitedDiscCacheTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File save(LimitedDiscCache cache, String key, int bytes) throws IOException {
		File file = cache.getFile(key);
		try (FileOutputStream os = new FileOutputStream(file)) {
			os.write(new byte[bytes]);
		}
		cache.onFileSaved(file);
		return file;
	}

	@Test
	public void rebuildsSizeFromFolderAndKeepsOnlyNewerOverLimit() throws Exception {
		File dir = tmp.newFolder();
		File old = new File(dir, "old");
		try (FileOutputStream os = new FileOutputStream(old)) {
			os.write(new byte[40]);
		}
		old.setLastModified(System.currentTimeMillis() - 60000);
		LimitedDiscCache cache = new TotalSizeLimitedDiscCache(dir, 90);
		TestEnv.waitFor(() -> cache.cacheSize.get() == 40, 5000);
		// A key looked up but never saved, as after a failed download, must not stop eviction.
		cache.getFile("never saved");
		Thread.sleep(5);

		// 40 scanned + 60 > 90: the scanned file, least recently used, goes.
		File a = save(cache, "a", 60);
		assertFalse(old.exists());
		assertTrue(a.exists());

		Thread.sleep(5);
		File b = save(cache, "b", 60);
		assertFalse(a.exists());
		assertTrue(b.exists());
		assertEquals(60, cache.cacheSize.get());
	}

	@Test
	public void countsFilesSavedDuringTheScan() throws Exception {
		File dir = tmp.newFolder();
		try (FileOutputStream os = new FileOutputStream(new File(dir, "old"))) {
			os.write(new byte[40]);
		}
		Thread test = Thread.currentThread();
		CountDownLatch scanning = new CountDownLatch(1), saved = new CountDownLatch(1);
		LimitedDiscCache cache = new LimitedDiscCache(dir, new HashCodeFileNameGenerator(), 1000) {
			@Override
			protected int getFileSize(File file) {
				if (Thread.currentThread() != test) {
					scanning.countDown();
					try {
						saved.await();
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
				}
				return (int) file.length();
			}
		};
		scanning.await();
		save(cache, "a", 30);
		saved.countDown();
		TestEnv.waitFor(() -> cache.cacheSize.get() == 70, 5000);
	}
}
