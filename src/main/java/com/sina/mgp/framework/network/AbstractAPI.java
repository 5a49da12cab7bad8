package com.sina.mgp.framework.network;

import com.sina.mgp.framework.network.exception.HttpParseException;
import com.sina.mgp.framework.network.request.RequestURL;

/**
 * Base of the calls: the address comes from {@link #baseURL(Object)}, the parameters are put
 * by {@link #parseIn(RequestURL, Object)}, both given the parameter object of the constructor
 * (null when the default constructor was used).
 */
public abstract class AbstractAPI<P, T> implements API<P, T> {

	protected P parameter;

	public AbstractAPI() {
	}

	public AbstractAPI(P parameter) {
		this.parameter = parameter;
	}

	@Override
	public RequestURL getRequestURL() {
		return parseIn(new RequestURL(baseURL(parameter)), parameter);
	}

	/**
	 * @return the address of the call
	 */
	protected abstract String baseURL(P p);

	/**
	 * Puts the parameters of the call into the request.
	 * 
	 * @return the request
	 */
	protected abstract RequestURL parseIn(RequestURL request, P p);

	@Override
	public abstract T parseOut(String baseUrl, byte[] retValue) throws HttpParseException;
}
