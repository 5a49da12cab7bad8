package com.sina.mgp.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Loading text: shows a text followed by a row of dots that grows by one dot each delay and
 * starts again from none after MAX_DOTS.
 */
public class LoaddingTv extends TextView {
	private static final int MAX_DOTS = 3;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String text;
	private int delay;
	private int dots;
	private final Runnable step = new Runnable() {

		@Override
		public void run() {
			dots = (dots + 1) % (MAX_DOTS + 1);
			showText();
			handler.postDelayed(this, delay);
		}
	};

	public LoaddingTv(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the text without dots, then adds a dot every delayMs milliseconds until stop().
	 */
	public void start(String text, int delayMs) {
		stop();
		this.text = text;
		this.delay = delayMs;
		dots = 0;
		showText();
		handler.postDelayed(step, delayMs);
	}

	public void stop() {
		handler.removeCallbacks(step);
	}

	private void showText() {
		StringBuilder sb = new StringBuilder(text);
		for (int i = 0; i < dots; i++) {
			sb.append('.');
		}
		setText(sb.toString());
	}
}
