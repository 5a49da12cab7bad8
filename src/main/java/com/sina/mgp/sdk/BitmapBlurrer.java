/*
 * Scales a bitmap to the size given at construction and blurs the scaled result through ImageUtil,
 * returning null for null input.
 */
package com.sina.mgp.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.mgp.sdk.utils.ImageUtil;

/**
 * The blurer for Bitmap. 
 */
public final class BitmapBlurrer {
	private Context context; 
	private int width; 
	private int height; 
	
	public BitmapBlurrer(Context context, int bgWidth, int bgHeight) {
		this.context = context; 
		this.width = bgWidth; 
		this.height = bgHeight; 
	}
	
	public final Bitmap blur(Bitmap bitmap) {
		Bitmap bm = null; 
		if (bitmap != null) {
			Bitmap scaledBitmap = ImageUtil.createScaledBitmap(bitmap, width, height,
                    ImageUtil.ScalingLogic.FIT);
			bm =  ImageUtil.fastblur(context, scaledBitmap, 12);
			// The scaled intermediate is freed once blurred; the caller's original bitmap is never
			// recycled here.
			if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
				scaledBitmap.recycle();
			}
		}
		return bm;
	}
}
