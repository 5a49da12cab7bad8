package com.sina.mgp.framework.network.request.annotation;

import com.sina.mgp.framework.network.AbstractAPI;
import com.sina.mgp.framework.network.exception.HttpParseException;
import com.sina.mgp.framework.network.request.RequestURL;

import java.util.Map;

/**
 * The call of an annotation request: POSTs the fields of its parameter object to the
 * request's address and reads the answer with {@link #byteToObject(BaseHttpParameter, byte[])}.
 */
public abstract class HttpParameterApi<P extends BaseHttpParameter, T> extends AbstractAPI<P, T> {

	private String url;

	public HttpParameterApi(P parameter) {
		super(parameter);
	}

	/**
	 * Set by {@link AnnotationRequest} before the call runs.
	 */
	void setUrl(String url) {
		this.url = url;
	}

	@Override
	protected String baseURL(P p) {
		return url;
	}

	@Override
	protected RequestURL parseIn(RequestURL request, P p) {
		for (Map.Entry<String, String> entry : p.toParams().entrySet()) {
			request.putPostParams(entry.getKey(), entry.getValue());
		}
		return request;
	}

	@Override
	public T parseOut(String baseUrl, byte[] retValue) throws HttpParseException {
		return byteToObject(parameter, retValue);
	}

	/**
	 * Reads the body of the answer into the result.
	 */
	public abstract T byteToObject(P parameter, byte[] retValue) throws HttpParseException;
}
