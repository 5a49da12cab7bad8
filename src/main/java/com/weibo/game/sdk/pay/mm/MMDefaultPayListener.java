/*
 * Purchase SDK listener whose callbacks only write debug logs, used as a base that MMPay
 * subclasses to add its own handling after calling super.
 */
package com.weibo.game.sdk.pay.mm;

import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MMDefaultPayListener implements OnPurchaseListener {

	private static final String TAG = "MMPay";
	/**
	 * Always true here, so every debug call reaches Log.d.
	 */
	private boolean debug = true;

	private void debug(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}

	@Override
	public void onAfterApply() {
		debug("onAfterApply");
	}

	@Override
	public void onAfterDownload() {
		debug("onAfterDownload");
	}

	@Override
	public void onBeforeApply() {
		debug("onBeforeApply");
	}

	@Override
	public void onBeforeDownload() {
		debug("onBeforeDownload");
	}

	@Override
	public void onInitFinish(int code) {
		debug("Init finish, status code = " + code + ",result:"
				+ Purchase.getDescription(code));
	}

	/**
	 * Builds one log line from the result code: 102, 104 and 1001 count as success and append each
	 * non-blank field of orderInfo; any other code logs the SDK's reason text instead.
	 */
	@Override
	public void onBillingFinish(int code, HashMap orderInfo) {
		debug("billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		// For example code 104 with OrderId "A1" and a blank LeftDay logs the success text
		// followed by ",OrderID ： A1" only.
		if (code == 102 || code == 104 || code == 1001) {
			if (orderInfo != null) {

				String leftday = (String) orderInfo
						.get("LeftDay");
				// The trim().length() check skips fields that are present but contain only
				// whitespace.
				if (leftday != null && leftday.trim().length() != 0) {
					result = result + ",剩余时间 ： "
							+ leftday;
				}

				String orderID = (String) orderInfo
						.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result = result + ",OrderID ： "
							+ orderID;
				}

				String paycode = (String) orderInfo
						.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result = result + ",Paycode:"
							+ paycode;
				}

				String tradeID = (String) orderInfo
						.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result = result + ",tradeID:"
							+ tradeID;
				}

				String ordertype = (String) orderInfo
						.get("OrderType");
				if (ordertype != null && ordertype.trim().length() != 0) {
					result = result + ",ORDERTYPE:" + ordertype;
				}

			}
		} else {
			// 订购失败
			result = "订购结果：" + Purchase.getReason(code);
		}

		debug(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap orderInfo) {
		debug("onQueryFinish , status code = " + code + ",query result : "
				+ Purchase.getReason(code));
		// 101 is the only code treated as an active order; its id, remaining time and paycode are
		// logged.
		if (code == 101) {
			// 已生效的业务
			debug("订单号:" + orderInfo.get("OrderId") + "剩余时间:"
					+ orderInfo.get("LeftDay") + ",paycode :"
					+ orderInfo.get("Paycode"));
		} else {
			// 目前没有已生效的业务
			debug("支付失败:" + Purchase.getReason(code));
		}

	}

	@Override
	public void onUnsubscribeFinish(int code) {
		debug("onUnsubscribeFinish , code = " + code
				+ " ,退订结果:" + Purchase.getReason(code));

	}

}
