/*
 * Signs request parameters by joining them in sorted key order and hashing that string with a hash
 * of the appkey plus a key assembled from SdkConstants.sdkVersionTag, BaseApi.apiLock and
 * decrypted config values; signatures therefore depend on how far appendVersionSuffix and BaseApi
 * construction have changed those two mutable statics.
 */
package com.sina.mgp.sdk;

import android.content.ContentValues;
import android.text.TextUtils;

import com.sina.mgp.framework.security.HashUtil;
import com.sina.mgp.framework.security.StringCipher;
import com.sina.mgp.sdk.api.ApiConstants;
import com.sina.mgp.sdk.api.BaseApi;
import com.sina.mgp.sdk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Request Signer signs the params map of API requests.
 */
public final class RequestSigner {
	private static String cachedSignature;

	/**
	 * build signature for the given params
	 * 
	 * @param nvps the request parameters
	 * @return the signature, or the sorted parameter string if signing fails
	 */
	public static String buildSignature(ContentValues nvps) {
		StringBuffer buff = new StringBuffer("");
		String key = "";
		String val = "";
		ArrayList<String> keyList = new ArrayList<String>();
		try {
			for (Map.Entry<String, Object> entry : nvps.valueSet()) {
				keyList.add(entry.getKey());
			}
			// Keys are sorted case-sensitively and only then lowercased, so keys "b" and "A" with
			// values 1 and 2 give "a=2&b=1".
			Collections.sort(keyList);
			for (int i = 0; i < keyList.size(); i++) {
				key = keyList.get(i);
				Object obj = nvps.get(key);
				if (obj != null) {
					val = obj.toString();
				} else {
					val = "";
				}
				if (TextUtils.isEmpty(buff.toString())) {
					buff.append(key.toLowerCase()).append("=").append(val);
				} else {
					buff.append("&").append(key.toLowerCase()).append("=")
							.append(val);
				}
			}

			String AKEY = SdkConstants.sdkVersionTag;

			AKEY += StringCipher.decrypt(SDKConfig.NDKSHIRT, BaseApi.class.getSimpleName());

			AKEY += StringCipher.decrypt(BaseApi.apiLock + "=", ApiConstants.class
					.getSimpleName(), "");
			// Fixed padding keeps the key from falling below these lengths; a key of 8 characters
			// here grows to 13 before the next piece is added.
			if (AKEY.length() < 10) {
				AKEY += "6s21-";
			}
			AKEY += StringCipher.decrypt(Util.key4, AKEY, "");
			if (AKEY.length() < 20) {
				AKEY += "AA85733686";
			}
			// A missing appkey is concatenated as the text "null".
			return HashUtil.hash(buff.toString() + HashUtil.hash(nvps.getAsString("appkey")
					+ AKEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buff.toString();
	}

	public static void appendVersionSuffix() {
		String suffix = null; 
		int versionLen = SdkConstants.sdkVersionTag.length(); 
		switch (versionLen) {
		case 8:
			suffix = "1ED3";
			break;
		case 17:
			suffix = "1ED5";
			break;
		case 11:
			suffix = "1AD3"; 
			break;
		default:
			suffix = "4ED3";
		}
		// Starting from "game_sdk_20130909" (17 characters), one call gives
		// "game_sdk_20130909-1ED5"; a second call sees 22 characters and appends "-4ED3" as well.
		SdkConstants.sdkVersionTag += '-' + suffix; 
	}
}
