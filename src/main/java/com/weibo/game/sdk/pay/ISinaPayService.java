/*
 * Contract each carrier payment backend fulfils: init prepares the backend, then the pay overloads
 * start a purchase for a billing code and report the outcome.
 */
package com.weibo.game.sdk.pay;

import android.app.Activity;
import android.content.Context;

/**
 * 默认的支付接口类定义.
 * 
 */
public interface ISinaPayService {

	/**
	 * Shared item keys; each backend's getCode maps them to its own billing code.
	 */
	public final static String key1 = "10001";
	public final static String key2 = "10002";
	public final static String key3 = "10003";
	public final static String key4 = "10004";
	public final static String key5 = "10005";
	public final static String key6 = "10006";
	public final static String key7 = "10007";
	public final static String key8 = "10008";
	public final static String key9 = "10009";
	public final static String key10 = "10010";
	public final static String key11 = "10011";

	public void init(Context context);

	public void pay(Activity context, String code, PayListener listener);

	public void pay(Activity context, String code, String payinfo,
			PayListener listener);

	public void pay(Activity context, String code);

	/**
	 * CTPay and MMPay return null for a key not in their code table.
	 */
	public String getCode(String key);
}
