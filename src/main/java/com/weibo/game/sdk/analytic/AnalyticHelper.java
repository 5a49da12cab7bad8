/*
 * Reports payment events (start, success, failure, cancel) to an analytics endpoint. Each public
 * method passes an action name to requestPayAnalytic. That method starts a thread which gathers
 * device and app details from singletons and form-posts them with the fixed app key and uid
 * through HttpRequest.doHttpPost. Callers return at once; the response is only logged and failures
 * only printed, never reported back.
 */
package com.weibo.game.sdk.analytic;

import android.util.Log;

import java.io.IOException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AnalyticHelper {

    private static final String TAG = "AnalyticHelper";

    /**
     * server configuration
     */
    private static final String APPKEY = "1234567890";
    private static final String UID = "1234567890";
    
    private static final String Analytic_APPURL = "app/analytic.json";
    /**
     * The system property weibo.analytic.host overrides the default host.
     * fullUrl("app/analytic.json") then yields HOST + "/api/sdk/app/analytic.json".
     */
    private static final String HOST = System.getProperty("weibo.analytic.host", "http://sdk.example");
    private static final String BASE_URL = HOST + "/api/sdk/";

    /**
     * 支付行为
     */
    private static final String PAY_ACTION_START = "payStart";
    /**
     * These strings are sent as the "action" form field to tell the events apart.
     */
    private static final String PAY_ACTION_SUCCESS = "paySuccess";
    private static final String PAY_ACTION_FAILED = "payFailed";
    private static final String PAY_ACTION_CANCEL = "payCancel";

    private static String doPost(String fullUrl, NameValuePair... pairs) throws IOException, HttpException {
        return HttpRequest.doHttpPost(fullUrl, pairs);
    }

    private static String fullUrl(String url) {
        return BASE_URL + url;
    }

    /**
     * Analytic 开始支付
     */
    public static void analyticPayStart() {
        requestPayAnalytic(PAY_ACTION_START);
    }

    /**
     * Analytic 支付成功
     */
    public static void analyticPaySuccess() {
        requestPayAnalytic(PAY_ACTION_SUCCESS);
    }

    /**
     * Analytic 支付失败
     */
    public static void analyticPayFailed() {
        requestPayAnalytic(PAY_ACTION_FAILED);
    }

    /**
     * Analytic 支付取消
     */
    public static void analyticPayCancel() {
        requestPayAnalytic(PAY_ACTION_CANCEL);
    }

    private static void requestPayAnalytic(final String payAction) {
        // A new thread per event, so the order in which events reach the server is not guaranteed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemDevice sd = SystemDevice.getInstance();
                AnalyticInfo ai = AnalyticInfo.getInstance();

                try {
                    // Pairs whose value is null, such as a missing MAC, are dropped by HttpRequest
                    // before encoding, so the server may receive fewer fields.
                    String jsonString = doPost(fullUrl(Analytic_APPURL), new BasicNameValuePair("action", payAction),
                            new BasicNameValuePair("appkey", APPKEY),
                            new BasicNameValuePair("uid", UID),
                            new BasicNameValuePair("phoneid", sd.DEVICE_HASH),
                            new BasicNameValuePair("mac", sd.MAC),
                            new BasicNameValuePair("rom", sd.SDK_VERSION),
                            new BasicNameValuePair("app_versioncode", ai.versionCode+""),
                            new BasicNameValuePair("app_versionname", ai.versionName),
                            new BasicNameValuePair("package", ai.packgeName)
                    );
                    Log.d(TAG, "jsonString: " + jsonString);

                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (HttpException e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
    }
}
