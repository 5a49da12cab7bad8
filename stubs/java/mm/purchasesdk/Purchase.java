/*
 * Stand-in for China Mobile's MM billing SDK (mm.purchasesdk.Purchase), so that the SDK's carrier
 * payment builds and runs without that SDK. No SMS is sent: an order is unpaid unless a test has
 * called setPaid(true). Results reach the listener on the caller's thread.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Initialises the billing and orders pay codes.
 */
public class Purchase {

	public static final int INIT_OK = 100;
	public static final int BILL_ORDER_OK = 102;
	public static final int INIT_NO_APP_INFO = 110;
	public static final int BILL_NOT_INIT = 401;
	public static final int BILL_INVALID_PAYCODE = 402;
	public static final int BILL_UNPAID = 403;

	private static final Purchase sInstance = new Purchase();
	private static final AtomicInteger sOrders = new AtomicInteger();
	private static volatile boolean sPaid;

	private String mAppId;
	private String mAppKey;
	private boolean mInit;

	public static Purchase getInstance() {
		return sInstance;
	}

	/**
	 * Test switch: whether the user pays the next orders. Off (unpaid) unless a test turns it on.
	 */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void setAppInfo(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}

	/**
	 * Succeeds once setAppInfo has given an app id and key.
	 */
	public void init(Context context, OnPurchaseListener listener) {
		mInit = mAppId != null && mAppKey != null;
		listener.onInitFinish(mInit ? INIT_OK : INIT_NO_APP_INFO);
	}

	/**
	 * Orders quantity items of paycode. A paid order gets a new OrderId and TradeID; payinfo and
	 * nextFlag are not used here.
	 */
	public void order(Context context, String paycode, int quantity, String payinfo,
			boolean nextFlag, OnPurchaseListener listener) {
		if (!mInit) {
			listener.onBillingFinish(BILL_NOT_INIT, null);
		} else if (paycode == null || paycode.length() == 0 || quantity < 1) {
			listener.onBillingFinish(BILL_INVALID_PAYCODE, null);
		} else if (!sPaid) {
			listener.onBillingFinish(BILL_UNPAID, null);
		} else {
			int n = sOrders.incrementAndGet();
			HashMap<String, String> result = new HashMap<String, String>();
			result.put("OrderId", mAppId + "-" + n);
			result.put("Paycode", paycode);
			result.put("TradeID", paycode + "x" + quantity + "-" + n);
			listener.onBillingFinish(BILL_ORDER_OK, result);
		}
	}

	/**
	 * The name of a result code.
	 */
	public static String getDescription(int code) {
		switch (code) {
		case INIT_OK:
			return "INIT_OK";
		case BILL_ORDER_OK:
			return "BILL_ORDER_OK";
		case INIT_NO_APP_INFO:
			return "INIT_NO_APP_INFO";
		case BILL_NOT_INIT:
			return "BILL_NOT_INIT";
		case BILL_INVALID_PAYCODE:
			return "BILL_INVALID_PAYCODE";
		case BILL_UNPAID:
			return "BILL_UNPAID";
		default:
			return "UNKNOWN_" + code;
		}
	}

	/**
	 * The reason text of a result code.
	 */
	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init succeeded";
		case BILL_ORDER_OK:
			return "order paid";
		case INIT_NO_APP_INFO:
			return "no app id or key set";
		case BILL_NOT_INIT:
			return "billing not initialised";
		case BILL_INVALID_PAYCODE:
			return "invalid pay code or quantity";
		case BILL_UNPAID:
			return "the user did not pay";
		default:
			return "unknown code " + code;
		}
	}
}
