/*
 * Static entry point that picks a carrier backend from the SIM's subscriber id and routes
 * initialisation, purchases and lifecycle calls to it. init caches the provider type in
 * mProviderType, which pay, onPause and onResume switch on, so init must run first; until then
 * purchases fall to MMPay. Each call builds a fresh backend, so only mProviderType and the
 * backends' static init flags persist across calls.
 */
package com.weibo.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.egame.terminal.sdk.log.EgameAgent;

import com.unicom.dcLoader.Utils;
import com.weibo.game.sdk.analytic.AnalyticInfo;
import com.weibo.game.sdk.analytic.SystemDevice;
import com.weibo.game.sdk.pay.ct.CTPay;
import com.weibo.game.sdk.pay.mm.MMPay;
import com.weibo.game.sdk.pay.uni.UniPay;

/**
 * 电信短信支付的管理类，
 * 
 * 
 * 
 */
public class SmsPayManager {
	private static final String TAG = "SmsPayManager";

	private static final int PROVIDER_TYPE_MM = 0;// 中国移动

	private static final int PROVIDER_TYPE_UNI = 1;// 中国联通

	private static final int PROVIDER_TYPE_CT = 3; // 中国电信

	/**
	 * -1 means not yet detected; getSIMCardType also returns it on no match, so init retries
	 * detection on every call until a match is found.
	 */
	private static int mProviderType = -1;

	/**
	 * context is not used; any type other than the three constants, including -1, yields MMPay.
	 */
	private static ISinaPayService getService(Context context, int providerType) {
		ISinaPayService payService;
		switch (providerType) {
		case PROVIDER_TYPE_MM:
			payService = new MMPay();
			break;
		case PROVIDER_TYPE_UNI:
			payService = new UniPay();
			break;
		case PROVIDER_TYPE_CT:
			payService = new CTPay();
			break;
		default:
			payService = new MMPay();
			break;
		}
		return payService;
	}

	/**
	 * 在入口Activity的onCreate()方法里添加下列代码进行初始化 不建议在Application中进行初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		if (-1 == mProviderType) {
			mProviderType = getSIMCardType(context);
			Log.d(TAG, "mProviderType = " + mProviderType);
		}
		ISinaPayService payService = getService(context, mProviderType);

		payService.init(context);

		// Analytics setup runs only for an Activity context; an Application context still reaches
		// payService.init, where MMPay and CTPay skip their setup.
		if (context instanceof Activity) {
			AnalyticInfo.init(context);
			SystemDevice.initDevice(context);
		}

	}

	public static void pay(Activity context, String code) {
		ISinaPayService payService = null;
		switch (mProviderType) {
		case PROVIDER_TYPE_MM:
			payService = new MMPay();
			break;
		case PROVIDER_TYPE_UNI:
			payService = new UniPay();
			break;
		case PROVIDER_TYPE_CT:
			payService = new CTPay();
			break;
		default:
			payService = new MMPay();
			break;
		}
		// Translates the shared key (for example key1's "10001") into this backend's billing code
		// before paying; an unknown key becomes null.
		String strCode = payService.getCode(code);
		payService.pay(context, strCode);
	}

	public static void pay(Activity context, String code, PayListener listener) {
		ISinaPayService payService = null;
		switch (mProviderType) {
		case PROVIDER_TYPE_MM:
			payService = new MMPay();
			break;
		case PROVIDER_TYPE_UNI:
			payService = new UniPay();
			break;
		case PROVIDER_TYPE_CT:
			payService = new CTPay();
			break;
		default:
			payService = new MMPay();
			break;
		}
		String strCode = payService.getCode(code);
		payService.pay(context, strCode, listener);
	}

	/**
	 * Classifies by the leading digits of the subscriber id, so an id starting "46001" returns
	 * PROVIDER_TYPE_UNI; a null id or an unlisted prefix returns -1.
	 */
	public static int getSIMCardType(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007") || imsi.startsWith("46060")) {
				// 中国移动
				return PROVIDER_TYPE_MM;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")
					|| imsi.startsWith("46010")) {
				// 中国联通
				return PROVIDER_TYPE_UNI;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")
					|| imsi.startsWith("46011")) {
				// 中国电信
				return PROVIDER_TYPE_CT;
			}
		}
		return -1;
	}

	/**
	 * Only the UNI and CT providers get lifecycle forwarding; MM and an undetected type do
	 * nothing.
	 */
	public static void onPause(Context context) {
		switch (mProviderType) {
		case PROVIDER_TYPE_MM:
			break;
		case PROVIDER_TYPE_UNI:
			Utils.getInstances().onPause(context);
			break;
		case PROVIDER_TYPE_CT:
			EgameAgent.onPause(context);
			break;
		default:
			break;
		}
	}

	public static void onResume(Context context) {
		switch (mProviderType) {
		case PROVIDER_TYPE_MM:
			break;
		case PROVIDER_TYPE_UNI:
			Utils.getInstances().onResume(context);
			break;
		case PROVIDER_TYPE_CT:
			EgameAgent.onResume(context);
			break;
		default:
			break;
		}
	}

}
