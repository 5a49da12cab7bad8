/*
 * Base for carrier backends that reduces the shorter pay overloads to the four-argument pay each
 * subclass implements.
 */
package com.weibo.game.sdk.pay;

import android.app.Activity;

public abstract class SinaAbstractPayService implements ISinaPayService {

	@Override
	public void pay(Activity activity, String code, PayListener listener) {
		pay(activity, code, null, listener);
	}

	@Override
	public void pay(Activity context, String code) {
		// Without a caller listener, results go to the native PayNativeCallBack methods instead.
		this.pay(context, code, new PayListener() {
			
			@Override
			public void onSuccess(int keyCode, String transactionId) {
				PayNativeCallBack.paySucess(keyCode, transactionId);
			}

			@Override
			public void onFailure(int errCode,String msg) {
				PayNativeCallBack.payError(errCode,msg);
				
			}
		});

	}

}
