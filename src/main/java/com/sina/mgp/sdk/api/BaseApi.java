/*
 * Base for parameter-map API calls. The constructor requires Session to be initialised, loads the
 * stored account to take its access token, and rotates the shared apiLock. request, request2 and
 * requestWithUser stamp URL, HTTP method, access_token and appkey onto a WeiboParameters, wrap it
 * in a DefaultApi and run it through excute with a WeiboHttpListenerImpl. DefaultApi maps the
 * parameters onto the outgoing request, signing POST bodies with RequestSigner, and
 * WeiboHttpListenerImpl routes the reply text to the caller's WeiboListener.
 */
package com.sina.mgp.sdk.api;

import android.content.ContentValues;
import android.content.Context;

import com.mgp.android.account.AccountManager;
import com.mgp.android.account.AccountParameter;
import com.sina.mgp.framework.log.Log;
import com.sina.mgp.framework.network.API;
import com.sina.mgp.framework.network.AbstractAPI;
import com.sina.mgp.framework.network.exception.HttpParseException;
import com.sina.mgp.framework.network.other.HttpAsyncProgressListener;
import com.sina.mgp.framework.network.other.HttpError;
import com.sina.mgp.framework.network.request.Request;
import com.sina.mgp.framework.network.request.RequestURL;
import com.sina.mgp.framework.network.utils.HttpFactory;
import com.sina.mgp.framework.utils.SystemDevice;
import com.sina.mgp.sdk.SDKConfig;
import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.api.callback.WeiboCancelListener;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.sina.mgp.sdk.api.callback.WeiboProgressListener;
import com.sina.mgp.sdk.RequestSigner;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONObject;

public abstract class BaseApi extends Request<WeiboParameters, String> {

	/**
	 * These instance prefixes end with SDKConfig.SLASH, unlike the static prefixes in BaseApi2,
	 * which end with SDKConfig.MGP.
	 */
	protected String baseUrlSng = SDKConfig.DOMAIN_1 + SDKConfig.SLASH + SDKConfig.API + SDKConfig.SLASH;
	protected String baseUrlWeibo = "";
	protected String mgpUrl = baseUrlSng + SDKConfig.MGP + SDKConfig.SLASH;

	protected String baseUrlSngTest = SDKConfig.DOMAIN_3 + SDKConfig.SLASH + SDKConfig.API + SDKConfig.SLASH;
	
	protected AccountParameter oAuth2accessToken;
	protected String accessToken;
	protected Context context;

	public static String apiLock = "apiLock";

	private static final int timeout = 30000;

	public static final int GROUP_TOTAL = 0;
	public static final int GROUP_DEFAULT = 1;
	
	public BaseApi() {
		if (Session.getInstance() == null) {
			throw new RuntimeException("plase write \" Session.init(Context context) \"");
		}
		oAuth2accessToken = AccountManager.getInstance().loadAccountParameter(Session.getContext());
		if (oAuth2accessToken != null) {
			this.accessToken = oAuth2accessToken.getAccessToken();
		}
		context = Session.getContext();
		// the lock value is chosen by the length of the current one, on every construction
		switch(apiLock.length()) {
		case 21:
			apiLock = "ksf6cDD3B/32ZcBA5MkrPA"; 
			break; 
			
		case 7:
			apiLock = "ksf8cDD3B/32ZCBA5MkrPA"; 
			break; 
		case 5: 
			apiLock = "IvWast35PRqOoYrL3HOmg";
			break; 
		case 22:
			apiLock = "9uRtsJ/4N9oZALRC5eeS7Q="; 
			break; 
		}
	}
	
	private Map<String, String> createHead() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Without a SystemDevice instance, the client is created with no extra headers.
		if (SystemDevice.getInstance() != null) {
			map.put("sdk_version", SystemDevice.getInstance().SDK_VERSION);
			map.put("sdk_platform",SystemDevice.getInstance().SDK_PLATFORM);
			map.put("sng_sdk_version","1.2.2");
			map.put("ua",SystemDevice.getInstance().UA);
		}
		return map;
	}

	
	@Override
	public API<WeiboParameters, String> createAPI() {
		return null;
	};
	
	@Override
	protected AbstractHttpClient createHttpClient() {
		return HttpFactory.createHttpClient(createHead(), 3, timeout, null);
	}
		
	public API<WeiboParameters, String> createAPI(WeiboParameters parameters) {
		return new DefaultApi(parameters);
	}

	/**
	 * <p>
	 * Title: request
	 * </p>
	 * <p>
	 * Description:common method for all existing APIs
	 * </p>
	 * 
	 * @param baseUrl
	 * @param params
	 * @param httpMethod
	 * @param listener
	 */
	protected void request(String baseUrl, WeiboParameters params,
			String httpMethod, WeiboListener listener) {
		params.setBaseUrl(baseUrl);
		params.setMethod(httpMethod);
		if(accessToken!=null){
			params.add("access_token",accessToken);
		}
		// An appkey already present in the parameters wins over the account's.
		if (!params.contailKey("appkey") && oAuth2accessToken != null) {
			params.add("appkey", oAuth2accessToken.getAppKey());
		}
		API<WeiboParameters, String> api = createAPI(params);
		excute(api, new WeiboHttpListenerImpl(listener));
	}
	
	/**
	 * <p>
	 * Title: request2
	 * </p>
	 * <p>
	 * Description: common method for all existing APIs
	 * </p>
	 * 
	 * @param baseUrl
	 * @param params
	 * @param httpMethod
	 * @param listener
	 */
	protected void request2(String baseUrl, WeiboParameters params,
			String httpMethod, WeiboListener listener) {
		// Takes the same steps as request.
		params.setBaseUrl(baseUrl);
		params.setMethod(httpMethod);
		if (accessToken != null) {
			params.add("access_token", accessToken);
		}
		
		if (!params.contailKey("appkey") && oAuth2accessToken != null) {
			params.add("appkey", oAuth2accessToken.getAppKey());
		}
		
		API<WeiboParameters, String> api = createAPI(params);
		excute(api, new WeiboHttpListenerImpl(listener));
	}

	/**
	 * note that request method here also adds the parameter "uid" when it
	 * is missing
	 * 
	 * @param baseUrl
	 * @param params
	 * @param httpMethod
	 * @param listener
	 */
	protected void requestWithUser(String baseUrl, WeiboParameters params,
			String httpMethod, WeiboListener listener) {

		// When uid is missing, a stored account must be present, since oAuth2accessToken is read
		// here without a null check.
		if (!params.contailKey("uid")) {
			params.add("uid", oAuth2accessToken.getUserId());
		}

		request(baseUrl, params, httpMethod, listener);
	}

	public static class DefaultApi extends
			AbstractAPI<WeiboParameters, String> {
		
		private WeiboParameters parameters;
		public DefaultApi(WeiboParameters parameters) {
			this.parameters = parameters;
		}
		@Override
		protected String baseURL(WeiboParameters p) {
			// Ignores p: the URL, method and values all come from the parameters passed at
			// construction.
			return parameters.getBaseUrl();
		}

		@Override
		protected RequestURL parseIn(RequestURL request, WeiboParameters p) {
			// The method must already be set, as request and request2 do; any method other than
			// POST, GET or UPLOAD leaves the request without parameters.
			if (parameters.getMethod().equalsIgnoreCase("POST")) {
				ContentValues list = new ContentValues();
				for (int i = 0; i < parameters.size(); i++) {
					list.put(parameters.getKey(i), parameters.getValue(i));
					request.putPostParams(parameters.getKey(i),
							parameters.getValue(i));
				}
				// create the signature and add into the paramters
				String signt = RequestSigner.buildSignature(list);
				// The signature covers only the values gathered above; once added it stays in
				// parameters, so a second parseIn on the same object would sign it too.
				parameters.add("signature", signt);

				// Circulate the parameters again
				for (int i = 0; i < parameters.size(); i++) {
					// This pass writes every earlier key again and adds signature to the POST
					// body.
					request.putPostParams(parameters.getKey(i),
							parameters.getValue(i));
				}
				if(parameters.getBinaryParameter()!=null){
				    for (Map.Entry<String, String> entry:parameters.getBinaryParameter().entrySet()) {
				    	request.putUploadParams(entry.getKey(),entry.getValue());
				    }
				}
			} else if (parameters.getMethod().equalsIgnoreCase("GET")) {
				for (int i = 0; i < parameters.size(); i++) {
					request.putGetParams(parameters.getKey(i),
							parameters.getValue(i));
				}
			} else if (parameters.getMethod().equalsIgnoreCase("UPLOAD")) {
				// UPLOAD sends no signature and expects binary parameters to be set, since they
				// are read without the null check used for POST.
				for (int i = 0; i < parameters.size(); i++) {
					request.putPostParams(parameters.getKey(i),
							parameters.getValue(i));
				}
				for (Map.Entry<String, String> entry : parameters.getBinaryParameter().entrySet()) {
					request.putUploadParams(entry.getKey(),entry.getValue());
				}
			}
			return request;
		}

		@Override
		public String parseOut(String baseUrl, byte[] retValue)
				throws HttpParseException {
			String content = null;
			try {
				// Java always supports UTF-8, so the catch is not expected to fire and content
				// holds the decoded body.
				content = new String(retValue, "UTF-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return content;
		}
	}

	public static class WeiboHttpListenerImpl implements
			HttpAsyncProgressListener<String> {
		/**
		 * Name of the JSON field whose non-null presence marks a response as an error; it defaults
		 * to "error".
		 */
		private String errorMsg = "error";
		private WeiboListener listener;

		public WeiboHttpListenerImpl() {
			super();
		}

		public WeiboHttpListenerImpl(WeiboListener listener) {
			super();
			this.listener = listener;
		}

		public WeiboHttpListenerImpl(String errorMsg, WeiboListener listener) {
			super();
			this.errorMsg = errorMsg;
			this.listener = listener;
		}

		@Override
		public void onStart() {
			if (listener != null) {
				listener.onStart();
			}

		}

		@Override
		public void onCancel() {
			// Cancellation and progress are forwarded only to listeners that implement
			// WeiboCancelListener or WeiboProgressListener.
			if (listener != null && listener instanceof WeiboCancelListener) {
				((WeiboCancelListener) listener).cancel();
			}
		}

		@Override
		public void onSuccess(String json) {
			try {
				JSONObject jsonParent = new JSONObject(json);
				// isNull is true both when the field is missing and when it holds JSON null, so
				// only a non-null error field routes to onError.
				if (!jsonParent.isNull(errorMsg)) {
					if (listener != null) {
						listener.onError(json);
					}
				} else {
					if (listener != null) {
						listener.onComplete(json);
					}
				}
			} catch (Exception ex) {
				// A body that is not JSON is reported as the error_12 text from HttpError, and
				// only when a listener exists.
				if (listener != null) {
					Log.e(json);
					listener.onError(HttpError.errorDict.get(HttpError.error_12));
				}
			}

		}

		@Override
		public void onLoading(File curFile, long total, long progress) {
			if (listener != null && listener instanceof WeiboProgressListener) {
				((WeiboProgressListener) listener).progress(curFile, total,
						progress);
			}
		}

		@Override
		public void onFailure(Throwable e, String json) {
			try {

				JSONObject jsonParent = new JSONObject(json);
				// A parsable failure body reaches onError whether or not it has the error field.
				if (!jsonParent.isNull(errorMsg)) {
					if (listener != null) {
						listener.onError(json);
					}
				} else if (listener != null) {
					listener.onError(json);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Whether or not the body parses, every failure reaches onError with the raw body;
				// the Throwable itself is not passed on.
				if (listener != null) {
					listener.onError(json);
				}
			}

		}
	}

}
