package com.sina.mgp.framework.network.request;

import android.os.Handler;
import android.os.Looper;

import com.sina.mgp.framework.network.API;
import com.sina.mgp.framework.network.exception.HttpParseException;
import com.sina.mgp.framework.network.other.HttpAsyncProgressListener;
import com.sina.mgp.framework.network.utils.HttpFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Runs the HTTP call of an {@link API} on an executor (a shared default one when none is set)
 * and hands every callback of its listener to the main thread.
 */
public abstract class Request<P, T> {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static ExecutorService defaultExecutor;

	private ExecutorService executor;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public abstract API<P, T> createAPI();

	/**
	 * A new client is made for every call and shut down after it.
	 */
	protected AbstractHttpClient createHttpClient() {
		return HttpFactory.createHttpClient(null, 3, 30000, null);
	}

	/**
	 * @param executor the executor the calls run on; null for the default one
	 */
	public void setExecutor(ExecutorService executor) {
		this.executor = executor;
	}

	private static synchronized ExecutorService getDefaultExecutor() {
		if (defaultExecutor == null) {
			defaultExecutor = Executors.newCachedThreadPool();
		}
		return defaultExecutor;
	}

	/**
	 * Runs the call; the listener hears onStart first, then onSuccess or onFailure (onCancel
	 * when the executor refuses the call).
	 */
	public void excute(final API<P, T> api, final HttpAsyncProgressListener<T> listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onStart();
			}
		});
		try {
			(executor != null ? executor : getDefaultExecutor()).execute(new Runnable() {
				public void run() {
					call(api, listener);
				}
			});
		} catch (RejectedExecutionException e) {
			handler.post(new Runnable() {
				public void run() {
					listener.onCancel();
				}
			});
		}
	}

	private void call(API<P, T> api, final HttpAsyncProgressListener<T> listener) {
		AbstractHttpClient client = createHttpClient();
		String body = null;
		try {
			RequestURL url = api.getRequestURL();
			HttpResponse response = client.execute(createHttpRequest(url, listener));
			byte[] data = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
			body = new String(data, UTF_8);
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
			}
			final T result = api.parseOut(url.getUrl(), data);
			handler.post(new Runnable() {
				public void run() {
					listener.onSuccess(result);
				}
			});
		} catch (final IOException | HttpParseException e) {
			final String text = body != null ? body : e.toString();
			handler.post(new Runnable() {
				public void run() {
					listener.onFailure(e, text);
				}
			});
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	private HttpUriRequest createHttpRequest(RequestURL url, HttpAsyncProgressListener<T> listener)
			throws IOException {
		String address = url.getUrl();
		if (!url.getParams.isEmpty()) {
			address += (address.contains("?") ? "&" : "?")
					+ URLEncodedUtils.format(toPairs(url.getParams), "UTF-8");
		}
		if (!url.uploadParams.isEmpty()) {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, UTF_8);
			for (Map.Entry<String, String> entry : url.postParams.entrySet()) {
				entity.addPart(entry.getKey(), new StringBody(entry.getValue(), UTF_8));
			}
			for (Map.Entry<String, String> entry : url.uploadParams.entrySet()) {
				entity.addPart(entry.getKey(), new ProgressFileBody(new File(entry.getValue()), listener));
			}
			HttpPost post = new HttpPost(address);
			post.setEntity(entity);
			return post;
		}
		if (!url.postParams.isEmpty()) {
			HttpPost post = new HttpPost(address);
			post.setEntity(new UrlEncodedFormEntity(toPairs(url.postParams), "UTF-8"));
			return post;
		}
		return new HttpGet(address);
	}

	private static List<NameValuePair> toPairs(Map<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return pairs;
	}

	/**
	 * A file part that reports each written chunk through onLoading.
	 */
	private final class ProgressFileBody extends FileBody {
		private final HttpAsyncProgressListener<T> listener;

		ProgressFileBody(File file, HttpAsyncProgressListener<T> listener) {
			super(file);
			this.listener = listener;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			final File file = getFile();
			final long total = file.length();
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				long sent = 0;
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					sent += count;
					final long progress = sent;
					handler.post(new Runnable() {
						public void run() {
							listener.onLoading(file, total, progress);
						}
					});
				}
				out.flush();
			} finally {
				in.close();
			}
		}
	}
}
