package com.sina.mgp.framework.network;

import com.sina.mgp.framework.network.exception.HttpParseException;
import com.sina.mgp.framework.network.request.RequestURL;

/**
 * One call to the server: what it sends and how its answer is read.
 * 
 * @param <P> the parameters of the call
 * @param <T> the result of the call
 */
public interface API<P, T> {

	/**
	 * @return the address and the parameters of the call
	 */
	RequestURL getRequestURL();

	/**
	 * Reads the body of a successful answer.
	 * 
	 * @param baseUrl the address that was called
	 * @param retValue the body of the answer
	 * @return the result
	 * @throws HttpParseException when the body cannot be read
	 */
	T parseOut(String baseUrl, byte[] retValue) throws HttpParseException;
}
