/*
 * Sends analytic events (active, open, login) to testUrlSng plus "/app/analytic". Each public
 * method maps its Action to a string and calls analytic, which fills the inherited parameter
 * object with user, app and device details and then calls excute with the caller's listener. The
 * nested AnalyticApi, returned by createParser, turns the response bytes into a Result. Every call
 * writes into the same parameter object, so fields from one call are overwritten by the next.
 */
package com.sina.mgp.sdk.api;

import com.mgp.android.account.AccountConstans;
import com.sina.mgp.framework.log.Log;
import com.sina.mgp.framework.network.exception.HttpParseException;
import com.sina.mgp.framework.network.other.HttpListener;
import com.sina.mgp.framework.network.request.annotation.HttpParameterApi;
import com.sina.mgp.framework.utils.NetUtil;
import com.sina.mgp.framework.utils.SystemApiUtil;
import com.sina.mgp.framework.utils.SystemDevice;
import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.api.parameter.AnalyticParameter;
import com.sina.mgp.sdk.bean.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class AnalyticAPI extends BaseApi2<AnalyticParameter, Result> {
	private static final String Analytic_APPURL = testUrlSng + "/app/analytic";
	public AnalyticAPI() {
		super(Analytic_APPURL);
	}

	public enum Action {active, open, login}
	
	public void analyticActive(HttpListener<Result> listener) {
		analytic(Action.active, listener);
	}
	
	public void analyticOpen(HttpListener<Result> listener) {
		analytic(Action.open, listener);
	}
	
	public void analyticLogin(HttpListener<Result> listener) {
		analytic(Action.login, listener);
	}
	
	private void analytic(Action action, HttpListener<Result> listener) {
		String result = null;
		switch (action) {
		case active:
			result = "active";
			break;
		case open:
			result = "open";
			break;
		case login:
			result = "login";
			break;
		}
		parameter.setAction(result);

		// With no stored account, uid is sent as "0".
		String uid = accountInfo == null ? "0" : accountInfo.getUserId();
		parameter.setUid(uid);

		String wyx_key = SystemApiUtil.getApplicationMetaData(Session.getContext(), AccountConstans.WYX_APPKEY);
		String api_appkey;
		// Strips WYX_PREFIX from the manifest appkey when present; a missing value stays null and
		// a value without the prefix is sent unchanged.
		if(wyx_key != null && wyx_key.startsWith(AccountConstans.WYX_PREFIX)) {
			api_appkey = wyx_key.substring(AccountConstans.WYX_PREFIX.length());
		} else {
			api_appkey = wyx_key;
		}
		
		parameter.setAppkey(api_appkey);

		parameter.setPhoneid(SystemDevice.getDeviceId(Session.getContext()));
		parameter.setMac(SystemDevice.getMAC(Session.getContext()));
		parameter.setRom(SystemDevice.getInstance().SDK_VERSION);

		// If decoding fails, the ua field is simply left unset and the request still goes out.
		try {
			parameter.setUa(URLDecoder.decode(SystemDevice.getInstance().UA, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		parameter.setApp_versioncode(SystemApiUtil.versionCode(Session.getContext().getPackageManager(), Session.getContext().getPackageName()));
		parameter.setApp_versionname(SystemApiUtil.queryVersionName(Session.getContext().getPackageManager(), Session.getContext().getPackageName()));
		parameter.setPackageName(Session.getContext().getPackageName());
		parameter.setChannelid(SystemDevice.loadChannel(Session.getContext()));
		parameter.setNet_info(NetUtil.getNetInfo(Session.getContext()));
		excute(listener);
	}
	
	/**
	 * Parses the response of the analytic request.
	 */
	public static class AnalyticApi extends HttpParameterApi<AnalyticParameter, Result> {
		public AnalyticApi(AnalyticParameter p) {
			super(p);
		}

		@Override
		public Result byteToObject(AnalyticParameter parameter, byte[] retValue) throws HttpParseException {
			String JSON = null; 
			try {
				JSON = new String(retValue, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
            }
			try {
				JSONObject jsonParent = new JSONObject(JSON);
				Result result = new Result();
				// optBoolean yields false when "res" is absent or not a boolean, so only a body
				// that is not valid JSON raises.
				result.setRes(jsonParent.optBoolean("res"));
				return result;
			} catch (Throwable e) {
				Log.e("parse error :" + JSON);
				// Any JSON failure is logged and rethrown with the raw body as its message.
				throw new HttpParseException(JSON);
			}
		}
	}

	@Override
	public HttpParameterApi<AnalyticParameter, Result> createParser(AnalyticParameter parameter) {
		return new AnalyticApi(parameter);
	}
}
