package com.sina.mgp.framework.network.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Makes the HTTP clients of the requests.
 */
public final class HttpFactory {

	private HttpFactory() {
	}

	/**
	 * @param headers headers sent with every request, may be null
	 * @param retries how often a failed request is tried again
	 * @param timeoutMs connect, read and connection pool timeout in milliseconds
	 * @param proxy the proxy to go through, null for none
	 * @return a DefaultHttpClient over a ThreadSafeClientConnManager
	 */
	public static AbstractHttpClient createHttpClient(Map<String, String> headers, int retries, int timeoutMs,
			HttpHost proxy) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
		HttpConnectionParams.setSoTimeout(params, timeoutMs);
		ConnManagerParams.setTimeout(params, timeoutMs);
		if (headers != null) {
			List<Header> list = new ArrayList<Header>();
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				list.add(new BasicHeader(entry.getKey(), entry.getValue()));
			}
			params.setParameter(ClientPNames.DEFAULT_HEADERS, list);
		}
		if (proxy != null) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(retries, false));
		return client;
	}
}
