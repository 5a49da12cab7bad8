/*
 * Stand-in for China Telecom's Egame billing SDK (cn.egame.terminal.paysdk.EgamePay), so that the
 * SDK's carrier payment builds and runs without that SDK. No SMS is sent: a payment fails unless a
 * test has called setPaid(true). Results reach the listener on the caller's thread.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Initialises the billing and pays the tool named by the "toolsAlias" parameter.
 */
public class EgamePay {

	public static final int ERROR_NOT_INIT = -1;
	public static final int ERROR_NO_ALIAS = -2;
	public static final int ERROR_UNPAID = -3;

	private static volatile Context sContext;
	private static volatile boolean sPaid;

	/**
	 * Test switch: whether the user pays the next payments. Off (unpaid) unless a test turns it on.
	 */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		String alias = params.get("toolsAlias");
		if (sContext == null) {
			listener.payFailed(params, ERROR_NOT_INIT);
		} else if (alias == null || alias.length() == 0) {
			listener.payFailed(params, ERROR_NO_ALIAS);
		} else if (!sPaid) {
			listener.payFailed(params, ERROR_UNPAID);
		} else {
			listener.paySuccess(params);
		}
	}
}
