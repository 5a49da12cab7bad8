package com.sina.mgp.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen figures kept at Session.init, and dimension lookups in pixels.
 */
public class UIUtil {

	private static UIUtil instance;

	private Context mContext;
	/**
	 * The area apps draw in, from the resources' DisplayMetrics.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * The whole display, system bars included.
	 */
	private int mRealWidth;
	private int mRealHeight;

	private UIUtil(Context context) {
		mContext = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		DisplayMetrics real = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(real);
		mRealWidth = real.widthPixels;
		mRealHeight = real.heightPixels;
	}

	public static void init(Context context) {
		instance = new UIUtil(context);
	}

	/**
	 * Null until init has run.
	 */
	public static UIUtil getInstance() {
		return instance;
	}

	public int getmScreenWidth() {
		return mScreenWidth;
	}

	/**
	 * @param real true for the whole display, false for the area apps draw in
	 */
	public int getmScreenWidth(boolean real) {
		return real ? mRealWidth : mScreenWidth;
	}

	/**
	 * @param real true for the whole display, false for the area apps draw in
	 */
	public int getmScreenHeight(boolean real) {
		return real ? mRealHeight : mScreenHeight;
	}

	/**
	 * The dimension resource dimenResId in pixels.
	 */
	public int getDipToPx(int dimenResId) {
		return mContext.getResources().getDimensionPixelSize(dimenResId);
	}

	/**
	 * The system's status bar height in pixels, 0 when the system has none.
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
