package com.sina.mgp.sdk;

import android.content.Context;

import com.sina.mgp.framework.utils.SystemDevice;
import com.sina.mgp.framework.utils.UIUtil;
import com.sina.mgp.universalimageloader.core.ImageLoader;

/**
 * The SDK's start. Session.init(Context) must run before any API is built: it keeps the
 * application context and sets up the device details, the screen figures and the image loader.
 */
public final class Session {
	private static Session instance;
	private Context mContext;

	private Session(Context context) {
		this.mContext = context;
	}

	public static synchronized void init(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null) {
			RequestSigner.appendVersionSuffix();
			instance = new Session(app);
		} else {
			instance.mContext = app;
		}
		SystemDevice.init(app);
		UIUtil.init(app);
		ImageLoader.getInstance().init(app);
	}

	/**
	 * Null until init has run.
	 */
	public static Session getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance == null ? null : instance.mContext;
	}

	public Context getmContext() {
		return mContext;
	}
}
