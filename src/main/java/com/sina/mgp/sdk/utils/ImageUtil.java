package com.sina.mgp.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Scaling and blurring of bitmaps.
 */
public final class ImageUtil {

	/**
	 * How a bitmap is fitted into a size.
	 */
	public enum ScalingLogic {
		/** The whole bitmap, scaled with its proportions kept to fit inside the size. */
		FIT
	}

	private ImageUtil() {
	}

	/**
	 * Returns a new bitmap holding the source scaled by the logic into dstWidth x dstHeight; with
	 * FIT the result is as large as fits inside that size with the source's proportions.
	 */
	public static Bitmap createScaledBitmap(Bitmap source, int dstWidth, int dstHeight, ScalingLogic logic) {
		int width = dstWidth;
		int height = dstHeight;
		// FIT: the side that would overflow is shortened.
		if ((long) source.getWidth() * dstHeight > (long) source.getHeight() * dstWidth) {
			height = Math.max(1, source.getHeight() * dstWidth / source.getWidth());
		} else {
			width = Math.max(1, source.getWidth() * dstHeight / source.getHeight());
		}
		Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()),
				new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}

	/**
	 * Returns a new bitmap: the source blurred by a box blur of the radius, across the rows and
	 * then down the columns. The source is left as it is.
	 */
	public static Bitmap fastblur(Context context, Bitmap source, int radius) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		int[] rows = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		blurLines(pixels, rows, h, w, w, 1, radius);
		blurLines(rows, pixels, w, h, 1, w, radius);
		Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return blurred;
	}

	/**
	 * Sets each pixel of out to the mean of the pixels of in that lie up to radius away along the
	 * same line, the line's end pixels standing in for those beyond it. There are lines lines of
	 * length pixels; a line starts at line * lineStep and its pixels lie step apart.
	 */
	private static void blurLines(int[] in, int[] out, int lines, int length, int lineStep, int step, int radius) {
		int div = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			// Channel sums of the window, in the order alpha, red, green, blue.
			int[] sum = new int[4];
			for (int i = -radius; i <= radius; i++) {
				add(sum, in[start + clamp(i, length) * step], 1);
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
				add(sum, in[start + clamp(i + radius + 1, length) * step], 1);
				add(sum, in[start + clamp(i - radius, length) * step], -1);
			}
		}
	}

	private static void add(int[] sum, int pixel, int sign) {
		sum[0] += sign * (pixel >>> 24);
		sum[1] += sign * ((pixel >> 16) & 0xff);
		sum[2] += sign * ((pixel >> 8) & 0xff);
		sum[3] += sign * (pixel & 0xff);
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
