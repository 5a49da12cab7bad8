/*
 * Stand-in for the listener of China Mobile's MM billing SDK (mm.purchasesdk), so that the SDK's
 * carrier payment builds and runs without that SDK. Only the callbacks the SDK overrides.
 */
package mm.purchasesdk;

import java.util.HashMap;

/**
 * Callbacks of {@link Purchase}.
 */
public interface OnPurchaseListener {

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	/**
	 * @param code {@link Purchase#INIT_OK} or an init failure code
	 */
	void onInitFinish(int code);

	/**
	 * @param code {@link Purchase#BILL_ORDER_OK} or a failure code
	 * @param result OrderId, Paycode and TradeID of a paid order; null on failure
	 */
	void onBillingFinish(int code, HashMap result);

	void onQueryFinish(int code, HashMap result);

	void onUnsubscribeFinish(int code);
}
