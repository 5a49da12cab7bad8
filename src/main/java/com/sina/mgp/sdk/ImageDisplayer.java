package com.sina.mgp.sdk;

import android.widget.ImageView;

import com.sina.mgp.universalimageloader.core.ImageLoader;
import com.sina.mgp.universalimageloader.core.DisplayImageOptions;

/**
 * Shows images from their addresses in ImageViews through the ImageLoader that Session.init sets
 * up.
 */
public final class ImageDisplayer {

	private ImageDisplayer() {
	}

	/**
	 * Shows defaultRes at once, then the image of the url.
	 */
	public static void load(ImageView view, String url, int defaultRes) {
		load(view, url, new DisplayImageOptions(defaultRes, 0), null);
	}

	/**
	 * Options that round the image's corners by radius pixels, with defaultRes until it is loaded.
	 */
	public static DisplayImageOptions getRoundOption(ImageView view, int radius, int defaultRes) {
		return new DisplayImageOptions(defaultRes, radius);
	}

	/**
	 * Shows the options' default image at once, then the image of the url. The listener is not
	 * used: callers pass null.
	 */
	public static void load(ImageView view, String url, DisplayImageOptions options, Object listener) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	/**
	 * Keeps a pending load from reaching the view.
	 */
	public static void cancel(ImageView view) {
		ImageLoader.getInstance().cancelDisplayTask(view);
	}
}
