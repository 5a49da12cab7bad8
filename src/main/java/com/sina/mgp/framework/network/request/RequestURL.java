package com.sina.mgp.framework.network.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The address and parameters of one request. Putting a name again replaces its value. With
 * upload parameters the request goes out as multipart, otherwise with POST parameters as a
 * form, otherwise as GET; GET parameters always go into the query.
 */
public class RequestURL {

	private String url;
	final Map<String, String> getParams = new LinkedHashMap<String, String>();
	final Map<String, String> postParams = new LinkedHashMap<String, String>();
	final Map<String, String> uploadParams = new LinkedHashMap<String, String>();

	public RequestURL(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void putGetParams(String name, String value) {
		getParams.put(name, value);
	}

	public void putPostParams(String name, String value) {
		postParams.put(name, value);
	}

	/**
	 * @param name the name of the multipart file part
	 * @param path the path of the file to send
	 */
	public void putUploadParams(String name, String path) {
		uploadParams.put(name, path);
	}
}
