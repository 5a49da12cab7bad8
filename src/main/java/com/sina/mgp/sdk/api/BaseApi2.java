/*
 * Base for annotation-driven requests: the constructor hands the URL to AnnotationRequest, throws
 * if Session has not been initialised, and loads the stored account into accountInfo, which
 * subclasses such as AnalyticAPI check for null.
 */
package com.sina.mgp.sdk.api;

import com.mgp.android.account.AccountManager;
import com.mgp.android.account.AccountParameter;
import com.sina.mgp.framework.network.request.annotation.AnnotationRequest;
import com.sina.mgp.framework.network.request.annotation.BaseHttpParameter;
import com.sina.mgp.sdk.SDKConfig;
import com.sina.mgp.sdk.Session;

public abstract class BaseApi2<P extends BaseHttpParameter, T> extends AnnotationRequest<P, T>{


	protected static final String domain_1 = SDKConfig.DOMAIN_1;
	protected static final String domain_2 = SDKConfig.DOMAIN_2;
	protected static final String domain_3 = SDKConfig.DOMAIN_3;

	/**
	 * These prefixes end with SDKConfig.MGP rather than SDKConfig.SLASH, and AnalyticAPI appends a
	 * path that begins with "/".
	 */
	protected static final String baseUrlSng = domain_1 + SDKConfig.SLASH + SDKConfig.API + SDKConfig.SLASH + SDKConfig.MGP;
	protected static final String testUrlSng = domain_3 + SDKConfig.SLASH + SDKConfig.API + SDKConfig.SLASH + SDKConfig.MGP;

	protected AccountParameter accountInfo;

	public BaseApi2(String requestUrl) {
		super(requestUrl);
		if (Session.getInstance() == null) {
			throw new RuntimeException("plase write \" Session.init(Context context) \"");
		}
		accountInfo = AccountManager.getInstance().loadAccountParameter(Session.getContext());
	}

}
