/*
 * Routes payments through the Unicom dcLoader SDK. init starts the SDK only when given a
 * non-Activity context, and then sets the shared uniPayInit flag. pay refuses to run until that
 * flag is set. getCode looks up a three-digit pay code for a goods id in the static codes table.
 * pay records the start in analytics, then maps the SDK's result flag to analytics calls and
 * listener callbacks.
 */
package com.weibo.game.sdk.pay.uni;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unicom.dcLoader.Utils;
import com.weibo.game.sdk.analytic.AnalyticHelper;
import com.weibo.game.sdk.pay.ISinaPayService;
import com.weibo.game.sdk.pay.PayListener;
import com.weibo.game.sdk.pay.SinaAbstractPayService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 联通支付
 */
@SuppressLint("SimpleDateFormat")
public class UniPay extends SinaAbstractPayService {

	private static final String TAG = "uniPay";
	/**
	 * Static, so it is shared by every instance. Only init's non-Activity branch sets it, and
	 * nothing here resets it.
	 */
	public static AtomicBoolean uniPayInit = new AtomicBoolean(false);

	public static Map<String, String> codes = new HashMap<String, String>();

	static {
		codes.put(ISinaPayService.key1, "001");
		codes.put(ISinaPayService.key2, "002");
		codes.put(ISinaPayService.key3, "003");
		codes.put(ISinaPayService.key4, "004");
		codes.put(ISinaPayService.key5, "005");
		codes.put(ISinaPayService.key6, "006");
		codes.put(ISinaPayService.key7, "007");
		codes.put(ISinaPayService.key8, "008");
		codes.put(ISinaPayService.key9, "009");
		// key10 and key11 map crosswise, to 011 and 010, so the pay code cannot be derived from
		// the goods id's last digits.
		codes.put(ISinaPayService.key10, "011");
		codes.put(ISinaPayService.key11, "010");
	}

	@Override
	public String getCode(String goodId) {
		// Gives null for any goods id other than key1 to key11.
		return codes.get(goodId);
	}

	@Override
	public void init(Context context) {
		Log.d(TAG, "UniPay-init()");
		// An Activity context skips SDK setup and leaves uniPayInit unchanged, so pay stays
		// blocked until init gets a non-Activity context.
		if (context instanceof Activity) {// 如果context是Activity
			Log.d(TAG, "本次init的context是Activity的instance，不进行联通支付初始化");
		} else {
			Log.d(TAG, "本次init的的context是Application的instance，进行联通支付初始化");
			Utils.getInstances().initSDK(context, new Utils.UnipayPayResultListener() {

				@Override
				public void PayResult(String paycode, int flag, int flag2,
						String msg) {
					Log.d(TAG, "uniPay-initSDK()-PayResult()");
				}
			});
			// Set as soon as initSDK returns, not from its callback, which only logs.
			uniPayInit.set(true);
		}
	}

	@Override
	public void pay(Activity activity, String productId, String streamId,
			final PayListener listener) {

		// Returning here calls no listener method, so the caller never hears a result.
		if (!uniPayInit.get()) {
			Log.e(TAG, "请先调用init初始化后再支付");
			return;
		}

		//统计：支付开始
		AnalyticHelper.analyticPayStart();
		
		Utils.getInstances().pay(activity, productId,
				new Utils.UnipayPayResultListener() {

					@Override
					public void PayResult(String code, int flag, int flag2,
							String msg) {
						// 支付结果监听
						Log.d(TAG, "Unipay-PayResult()，" + " code = " + code
								+ ", flag = " + flag + "," + "flag2 = " + flag2
								+ ", error: " + msg);

						// Cancel (3) records analytics but calls no listener method, and any other
						// flag is only logged.
						switch (flag) {
						case 1:
							AnalyticHelper.analyticPaySuccess();
							listener.onSuccess(flag, code);
							break;
						case 2:
							AnalyticHelper.analyticPayFailed();
							listener.onFailure(flag, code);
							break;
						case 3:
							AnalyticHelper.analyticPayCancel();
							break;
						}
					}
				});

	}

}
