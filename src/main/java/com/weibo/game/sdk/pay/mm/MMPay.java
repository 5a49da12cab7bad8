/*
 * Carrier backend that bills through the Purchase SDK. init registers the app id and key, then
 * starts the SDK with a listener; pay orders one unit of the billing code and turns the billing
 * result into listener and analytics calls. codes maps the shared item keys for getCode, and the
 * static mmPayInit flag ties init to later pay calls across separate instances.
 */
package com.weibo.game.sdk.pay.mm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.weibo.game.sdk.analytic.AnalyticHelper;
import com.weibo.game.sdk.pay.ISinaPayService;
import com.weibo.game.sdk.pay.PayListener;
import com.weibo.game.sdk.pay.SinaAbstractPayService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mm.purchasesdk.Purchase;

public class MMPay extends SinaAbstractPayService {

	private final static String TAG = "mmPay";

	public static final String appid;
	public static final String appkey;

	/**
	 * Set right after Purchase init returns and again in onInitFinish; stays false for an
	 * Application context or if init throws before either point.
	 */
	public static AtomicBoolean mmPayInit = new AtomicBoolean(false);
	public static Map<String, String> codes;

	static {
		appid = "YOUR_MM_APP_ID";
		appkey = "YOUR_MM_APP_KEY";
		codes = new HashMap<>();
		codes.put(ISinaPayService.key1, "30000899976001");
		codes.put(ISinaPayService.key2, "30000899976002");
		codes.put(ISinaPayService.key3, "30000899976003");
		codes.put(ISinaPayService.key4, "30000899976004");
		codes.put(ISinaPayService.key5, "30000899976005");
		codes.put(ISinaPayService.key6, "30000899976006");
		codes.put(ISinaPayService.key7, "30000899976007");
		codes.put(ISinaPayService.key8, "30000899976008");
		codes.put(ISinaPayService.key9, "30000899976009");
		codes.put(ISinaPayService.key10, "30000899976010");
		codes.put(ISinaPayService.key11, "30000899976011");
	}

	@Override
	public String getCode(String key) {
		return codes.get(key);
	}

	@Override
	public void init(Context context) {
		Log.d(TAG, "MMPay-init()");
		if (context instanceof Application) {
			Log.d(TAG, "context是Application的instance，不进行初始化");
		} else {
			// Any Throwable from the SDK is printed and swallowed, leaving mmPayInit unset by this
			// path since the set comes after the calls.
			try {
				Purchase.getInstance().setAppInfo(appid, appkey);
				Purchase.getInstance().init(context,
						new MMDefaultPayListener() {
							@Override
							public void onInitFinish(int code) {
								super.onInitFinish(code);
								mmPayInit.set(true);
							}
						});
				mmPayInit.set(true);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void pay(final Activity context, String code, String payinfo,
			final PayListener listener) {

		if (!mmPayInit.get()) {
			Log.e(TAG, "请先调用init初始化后再支付");
		} else {
			AnalyticHelper.analyticPayStart();
			// Orders quantity 1 of code, passing payinfo through (null from the three-argument
			// pay).
			Purchase.getInstance().order(context, code, 1, payinfo, false,
					new MMDefaultPayListener() {
						@Override
						public void onBillingFinish(int code, HashMap orderInfo) {
							super.onBillingFinish(code, orderInfo);
							// Uses the same success codes as MMDefaultPayListener; on success the
							// OrderId entry becomes the transaction id, otherwise the SDK's reason
							// text is the failure message.
							if (code == 102 || code == 104 || code == 1001) {
								// 订购成功
								AnalyticHelper.analyticPaySuccess();
								listener.onSuccess(code, orderInfo
										.get("OrderId")
										.toString());
							} else {
								// 订购失败
								AnalyticHelper.analyticPayFailed();
								listener.onFailure(code,
										Purchase.getReason(code));
							}
						}

					});
		}

	}

}
