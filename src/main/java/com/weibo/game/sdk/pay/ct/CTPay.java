/*
 * Carrier backend that bills through EgamePay. A static table maps the shared item keys to this
 * backend's billing aliases for getCode; init starts EgamePay and sets a static flag that pay
 * checks, so the flag outlives the short-lived instances SmsPayManager creates. pay sends the
 * alias with a fixed item description and relays outcomes to analytics and the listener.
 */
package com.weibo.game.sdk.pay.ct;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.weibo.game.sdk.analytic.AnalyticHelper;
import com.weibo.game.sdk.pay.ISinaPayService;
import com.weibo.game.sdk.pay.PayListener;
import com.weibo.game.sdk.pay.SinaAbstractPayService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CTPay extends SinaAbstractPayService {

	private static final String TAG = "ChinaTelecom";

	/**
	 * Static so every CTPay instance sees an init done by another; set only when init got a
	 * non-Application context.
	 */
	public static AtomicBoolean ctPayInit = new AtomicBoolean(false);

	public static Map<String, String> codes;

	static {
		codes = new HashMap<>();
		codes.put(ISinaPayService.key1, "5156093");
		codes.put(ISinaPayService.key2, "5156094");
		codes.put(ISinaPayService.key3, "5156095");
		codes.put(ISinaPayService.key4, "5156096");
		codes.put(ISinaPayService.key5, "5156097");
		codes.put(ISinaPayService.key6, "5156098");
		codes.put(ISinaPayService.key7, "5156099");
		codes.put(ISinaPayService.key8, "5159400");
		codes.put(ISinaPayService.key9, "5156101");
		codes.put(ISinaPayService.key10, "5156103");
		codes.put(ISinaPayService.key11, "5156102");
	}

	@Override
	public String getCode(String key) {
		return codes.get(key);
	}

	@Override
	public void init(Context context) {
		Log.d(TAG, "CTPay-init()");
		// An Application context leaves ctPayInit false, so later pay calls only log an error.
		if (context instanceof Application) {
			Log.d(TAG, "context是Application的instance，不进行电信支付初始化");
		} else {
			EgamePay.init(context);
			ctPayInit.set(true);
		}
	}

	@Override
	public void pay(Activity context, String code, String payinfo,
			final PayListener listener) {
		// Without prior init, pay logs and returns; the listener is never called.
		if (!ctPayInit.get()) {
			Log.e(TAG, "请先调用init初始化后再支付");
		} else {
			HashMap<String, String> params = new HashMap<>();
			params.put("toolsAlias", code);// 此处为Egame计费点别名
			params.put("toolsDesc", "熊多多道具");// 此处为道具名称，自定义
			AnalyticHelper.analyticPayStart();
			EgamePay.pay(context, params, new EgamePayListener() {

				@Override
				public void paySuccess(Map<String, String> params) {
					Log.i(TAG, "道具" + params.get("toolsAlias")
							+ "支付成功");
					AnalyticHelper.analyticPaySuccess();
					// The success callback carries no order number here, so a fixed key code 0 and
					// a constant id are passed.
					listener.onSuccess(0, "good"); // 电信没有返回订单号
				}

				@Override
				public void payFailed(Map<String, String> params, int errorInt) {
					Log.i(TAG, "道具" + params.get("toolsAlias")
							+ "支付失败：错误代码：" + errorInt);
					AnalyticHelper.analyticPayFailed();
					listener.onFailure(errorInt, "good");
				}

				@Override
				public void payCancel(Map<String, String> params) {
					Log.i(TAG, "道具" + params.get("toolsAlias")
							+ "支付已取消");
					// Cancel only logs and records analytics; the listener receives neither
					// callback.
					AnalyticHelper.analyticPayCancel();
				}
			});
		}
	}

}
