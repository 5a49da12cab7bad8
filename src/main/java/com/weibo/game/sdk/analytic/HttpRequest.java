/*
 * Sends GET and POST requests through one shared Apache HttpClient and returns the response body
 * as a string. Both entry points first call createHttpClient, which builds the client on first use
 * and returns the same instance afterwards. The client has http and https schemes, a thread-safe
 * connection pool, 10-second timeouts and no redirects. Each request carries a fixed User-Agent,
 * and parameters with null values are dropped before UTF-8 encoding. A 200 returns the body; any
 * other status drains the body and raises HttpException with the status line.
 */
package com.weibo.game.sdk.analytic;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequest {
    private static final String TAG = "HttpRequest";

    /**
     * In seconds; createHttpParams multiplies by 1000 for both connect and read timeouts.
     */
    private static final int TIMEOUT = 10;
    private static final String CLIENT_VERSION_HEADER = "User-Agent";
    private static final String DEFAULT_CLIENT_VERSION = "1.0";
    /**
     * Shared client read by executeHttpRequest; a request path must assign it through
     * createHttpClient before executing.
     */
    private static DefaultHttpClient sHttpClient;

    private HttpRequest() {
    }

    public static String doHttpGet(String url, NameValuePair... pairs) throws IOException, HttpException {

        // A null array adds no query. Otherwise, pairs a=1 and b=null give url + "?a=1", and an
        // empty array leaves a trailing "?".
        if (pairs != null) {
            String query = URLEncodedUtils.format(stripNulls(pairs), HTTP.UTF_8);
            url += "?" + query;
        }
        Log.d(TAG, "url: " + url);
        sHttpClient = createHttpClient();
        HttpGet httpGet = createHttpGet(url);
        HttpResponse httpResponse = executeHttpRequest(httpGet);
        final int status = httpResponse.getStatusLine().getStatusCode();

        switch (status) {
            // Only status 200 counts as success; because redirects are disabled, 3xx responses
            // also raise HttpException.
            case HttpStatus.SC_OK:
                String jsonResult = EntityUtils.toString(httpResponse.getEntity());
                Log.i(TAG, "jsonResult: " + jsonResult);
                return jsonResult;
            default:
                // Consuming the entity returns the connection to the pool; otherwise it stays
                // leased.
                if (httpResponse.getEntity() != null) {
                    httpResponse.getEntity().consumeContent();
                }
                throw new HttpException(httpResponse.getStatusLine().toString());
        }
    }

    private static HttpResponse executeHttpRequest(HttpRequestBase httpRequest)
            throws IOException {
        try {
            // Stale checking is disabled, so expired pooled connections are closed here before
            // each request.
            sHttpClient.getConnectionManager().closeExpiredConnections();
            return sHttpClient.execute(httpRequest);
        } catch (IOException e) {
            // Abort releases the connection after an I/O failure; the original exception is then
            // rethrown unchanged.
            httpRequest.abort();
            throw e;
        }
    }

    private static HttpGet createHttpGet(String url) {
        HttpGet request = new HttpGet(url);
        request.addHeader(CLIENT_VERSION_HEADER, DEFAULT_CLIENT_VERSION);
        return request;
    }

    private static List<NameValuePair> stripNulls(NameValuePair... pairs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i++) {
            NameValuePair param = pairs[i];
            // Only values are checked: a pair with a null value is skipped, whatever its name.
            if (param.getValue() != null) {
                params.add(param);
            }
        }
        return params;
    }

    /**
     * Builds and stores a client only while sHttpClient is null, so later calls reuse the same
     * client and its connection pool.
     */
    private static synchronized DefaultHttpClient createHttpClient() {
        // The method is synchronized, so threads racing on first use build only one client.
        if (sHttpClient == null) {
            final SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            final HttpParams params = createHttpParams();
            // With redirects off, a 3xx response comes back as-is and is treated as a failure.
            HttpClientParams.setRedirecting(params, false);
            final ClientConnectionManager manager =
                    new ThreadSafeClientConnManager(params, registry);
            sHttpClient = new DefaultHttpClient(manager, params);
        }
        return sHttpClient;
    }

    private static HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();

        // Skips the per-reuse stale-connection check; executeHttpRequest closes expired
        // connections instead.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

    public static String doHttpPost(String url, NameValuePair... pairs) throws IOException, HttpException {
        sHttpClient = createHttpClient();
        HttpPost httpPost = createHttpPost(url, pairs);
        Log.d(TAG, "url: " + url);
        HttpResponse httpResponse = executeHttpRequest(httpPost);
        final int status = httpResponse.getStatusLine().getStatusCode();

        switch (status) {
            case HttpStatus.SC_OK:
                // EntityUtils decodes using the entity's declared charset, or ISO-8859-1 when none
                // is given.
                return EntityUtils.toString(httpResponse.getEntity());
            default:
                if (httpResponse.getEntity() != null) {
                    httpResponse.getEntity().consumeContent();
                }
                throw new HttpException(httpResponse.getStatusLine().toString());
        }
    }

    private static HttpPost createHttpPost(String url, NameValuePair... pairs) {
        HttpPost request = new HttpPost(url);
        request.addHeader(CLIENT_VERSION_HEADER, DEFAULT_CLIENT_VERSION);
        try {
            // Sends an application/x-www-form-urlencoded body in UTF-8, e.g.
            // action=payStart&appkey=..., with null-valued pairs removed.
            request.setEntity(new UrlEncodedFormEntity(stripNulls(pairs), HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            // Turns the checked encoding exception into an unchecked one, so callers need not
            // declare it.
            throw new IllegalArgumentException("Unable to encode http parameters.");
        }
        return request;
    }
}
