/*
 * Receives a purchase outcome: success with a transaction id, or failure with an error code.
 */
package com.weibo.game.sdk.pay;

/**
 * 支付的回调接口，<br/>
 * 
 * 外部必须实现此接口，来处理支付成功或者失败的回调
 * 
 */
public interface PayListener {

	public void onSuccess(int keyCode, String transactionId);

	public void onFailure(int errCode, String msg);
}
