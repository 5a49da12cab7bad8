package com.sina.mgp.universalimageloader.core;

/**
 * Display options: the image shown until the load ends (and when it fails), and the radius of
 * the rounded corners in pixels (0 for none).
 */
public final class DisplayImageOptions {
	final int defaultImageRes;
	final int roundRadius;

	public DisplayImageOptions(int defaultImageRes, int roundRadius) {
		this.defaultImageRes = defaultImageRes;
		this.roundRadius = roundRadius;
	}
}
