package com.sina.mgp.sdk.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of one BaseApi request: an ordered list of key/value pairs, the address, the
 * method ("GET", "POST" or "UPLOAD") and the files to send.
 */
public class WeiboParameters {

	private List<String> keys = new ArrayList<String>();
	private List<String> values = new ArrayList<String>();
	private Map<String, String> binaryParameter;
	private String baseUrl;
	private String method;

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	public boolean contailKey(String key) {
		return keys.contains(key);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int index) {
		return keys.get(index);
	}

	public String getValue(int index) {
		return values.get(index);
	}

	/**
	 * Adds a file to send as a multipart part.
	 * 
	 * @param name the name of the part
	 * @param filePath the path of the file
	 */
	public void addBinaryParameter(String name, String filePath) {
		if (binaryParameter == null) {
			binaryParameter = new LinkedHashMap<String, String>();
		}
		binaryParameter.put(name, filePath);
	}

	/**
	 * @return part name to file path, or null when no file was added
	 */
	public Map<String, String> getBinaryParameter() {
		return binaryParameter;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
