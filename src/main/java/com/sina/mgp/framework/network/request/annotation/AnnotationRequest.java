package com.sina.mgp.framework.network.request.annotation;

import com.sina.mgp.framework.network.API;
import com.sina.mgp.framework.network.other.ErrorObject;
import com.sina.mgp.framework.network.other.HttpAsyncProgressListener;
import com.sina.mgp.framework.network.other.HttpListener;
import com.sina.mgp.framework.network.request.Request;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A request whose parameters are the fields of one parameter object. The object is made by
 * the request itself, of the parameter type its subclass names, and is POSTed to the address
 * given at construction.
 */
public abstract class AnnotationRequest<P extends BaseHttpParameter, T> extends Request<P, T> {

	private String url;
	protected P parameter;

	public AnnotationRequest(String url) {
		this.url = url;
		this.parameter = createParameter();
	}

	/**
	 * Makes the parameter object from the first type argument found up the class hierarchy.
	 */
	@SuppressWarnings("unchecked")
	private P createParameter() {
		for (Class<?> c = getClass(); c != AnnotationRequest.class; c = c.getSuperclass()) {
			Type type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
				if (arg instanceof Class) {
					try {
						return ((Class<P>) arg).getDeclaredConstructor().newInstance();
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		throw new IllegalStateException("no parameter type in " + getClass());
	}

	/**
	 * @return the call that reads the answer of this request
	 */
	public abstract HttpParameterApi<P, T> createParser(P parameter);

	@Override
	public API<P, T> createAPI() {
		HttpParameterApi<P, T> api = createParser(parameter);
		api.setUrl(url);
		return api;
	}

	/**
	 * POSTs the parameter object; the listener hears the result on the main thread.
	 */
	public void excute(final HttpListener<T> listener) {
		excute(createAPI(), new HttpAsyncProgressListener<T>() {
			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(T result) {
				listener.onSuccess(result);
			}

			@Override
			public void onLoading(File curFile, long total, long progress) {
			}

			@Override
			public void onFailure(Throwable e, String json) {
				listener.onFailure(new ErrorObject(json));
			}
		});
	}
}
