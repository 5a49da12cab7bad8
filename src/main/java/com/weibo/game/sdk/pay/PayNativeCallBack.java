package com.weibo.game.sdk.pay;

/**
 * Hands pay results to native code; its native library must be loaded before either method runs.
 */
public class PayNativeCallBack {

	/**
	 * 
	 * 支付失败回调
	 * 
	 * @param errCode
	 * @param msg
	 */
	public static native void payError(int errCode, String msg);

	/*
	 * 
	 * 支付成功回调
	 * 
	 * @param keyCode
	 * @param transactionId
	 */

	public static native void paySucess(int keyCode, String transactionId);

}
