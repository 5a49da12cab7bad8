package com.sina.mgp.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sina.mgp.universalimageloader.cache.disc.BaseDiscCache;
import com.sina.mgp.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.sina.mgp.universalimageloader.utils.ImageUtils;
import com.sina.mgp.universalimageloader.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their addresses into ImageViews through a size-limited disc cache. A view
 * shows its default image at once; the image is downloaded (unless already cached) and decoded
 * on one background thread, and set on the main thread unless the view was cancelled or given a
 * newer address meanwhile.
 */
public final class ImageLoader {
	public static final String TAG = "ImageLoader";

	private static final String CACHE_DIR_NAME = "images";
	private static final int DISC_CACHE_SIZE = 10 * 1024 * 1024;
	private static final int TIMEOUT = 20 * 1000;

	private static ImageLoader instance;

	private BaseDiscCache discCache;
	private ExecutorService executor;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// The address each view waits for; touched on the main thread only.
	private final Map<ImageView, String> currentUrls = new WeakHashMap<ImageView, String>();

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Sets up the disc cache in the context's cache dir and the loading thread.
	 */
	public synchronized void init(Context context) {
		File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
		cacheDir.mkdirs();
		discCache = new TotalSizeLimitedDiscCache(cacheDir, DISC_CACHE_SIZE);
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
	}

	/**
	 * Shows the default image of the options on the view, then the image of the url once loaded.
	 */
	public void displayImage(final String url, final ImageView view, final DisplayImageOptions options) {
		view.setImageResource(options.defaultImageRes);
		if (TextUtils.isEmpty(url)) {
			currentUrls.remove(view);
			return;
		}
		currentUrls.put(view, url);
		final BaseDiscCache cache = discCache;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(cache, url, options.roundRadius);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(currentUrls.get(view))) {
							currentUrls.remove(view);
							if (bitmap != null) {
								view.setImageBitmap(bitmap);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Stops a pending load from reaching the view.
	 */
	public void cancelDisplayTask(ImageView view) {
		currentUrls.remove(view);
	}

	private static Bitmap loadBitmap(BaseDiscCache cache, String url, int roundRadius) {
		File file = cache.getFile(url);
		try {
			if (!file.exists()) {
				download(url, file);
				cache.onFileSaved(file);
			}
			InputStream is = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			ImageUtils.closeQuietly(is);
			if (bitmap != null && roundRadius > 0) {
				bitmap = round(bitmap, roundRadius);
			}
			return bitmap;
		} catch (IOException e) {
			file.delete();
			LogUtils.error(e, "Image not loaded: %s", url);
			return null;
		}
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		InputStream is = null;
		OutputStream os = null;
		try {
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			ImageUtils.copyStream(is, os);
		} finally {
			ImageUtils.closeQuietly(os);
			ImageUtils.closeQuietly(is);
			conn.disconnect();
		}
	}

	/**
	 * Returns a copy of the bitmap with corners rounded by the radius, transparent outside them.
	 */
	private static Bitmap round(Bitmap bitmap, int radius) {
		Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(rounded).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		bitmap.recycle();
		return rounded;
	}
}
