/*
 * Stand-in for China Unicom's billing SDK (com.unicom.dcLoader.Utils), so that the SDK's carrier
 * payment builds and runs without that SDK. No SMS is sent: a payment fails unless a test has
 * called setPaid(true). Results reach the listener on the caller's thread.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

/**
 * Initialises the billing and pays pay codes.
 */
public class Utils {

	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILED = 2;

	private static final String TAG = "UnipayStub";
	private static final Utils sInstance = new Utils();
	private static volatile boolean sPaid;

	private Context mContext;

	/**
	 * Result of a payment.
	 */
	public interface UnipayPayResultListener {
		/**
		 * @param paycode the pay code paid
		 * @param flag {@link Utils#PAY_SUCCESS} or {@link Utils#PAY_FAILED}
		 * @param flag2 always 0 here
		 * @param msg what happened
		 */
		void PayResult(String paycode, int flag, int flag2, String msg);
	}

	public static Utils getInstances() {
		return sInstance;
	}

	/**
	 * Test switch: whether the user pays the next payments. Off (unpaid) unless a test turns it on.
	 */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	/**
	 * Keeps the application context; the listener gets no call here.
	 */
	public void initSDK(Context context, UnipayPayResultListener listener) {
		mContext = context.getApplicationContext();
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		if (mContext == null) {
			listener.PayResult(paycode, PAY_FAILED, 0, "SDK not initialised");
		} else if (paycode == null || paycode.length() == 0) {
			listener.PayResult(paycode, PAY_FAILED, 0, "no pay code");
		} else if (!sPaid) {
			listener.PayResult(paycode, PAY_FAILED, 0, "the user did not pay");
		} else {
			listener.PayResult(paycode, PAY_SUCCESS, 0, "paid");
		}
	}

	public void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getName());
	}

	public void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getName());
	}
}
