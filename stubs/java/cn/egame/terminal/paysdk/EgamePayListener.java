/*
 * Stand-in for the listener of China Telecom's Egame billing SDK (cn.egame.terminal.paysdk), so
 * that the SDK's carrier payment builds and runs without that SDK.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Result of {@link EgamePay#pay}; each callback gets the parameters of the payment.
 */
public interface EgamePayListener {

	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);

	void payCancel(Map<String, String> params);
}
