package com.sina.mgp.sdk;

/**
 * Server addresses and path parts. The three domains are settings: the system properties
 * mgp.domain1, mgp.domain2 and mgp.domain3 point them at another server, such as the server
 * stand-in on this machine.
 */
public final class SDKConfig {
	public static final String DOMAIN_1 = System.getProperty("mgp.domain1", "http://api.mgp.example");
	public static final String DOMAIN_2 = System.getProperty("mgp.domain2", "http://game.mgp.example");
	public static final String DOMAIN_3 = System.getProperty("mgp.domain3", "http://test.mgp.example");

	public static final String SLASH = "/";
	public static final String API = "api";
	public static final String MGP = "mgp";

	/**
	 * Hidden key string: an opaque placeholder.
	 */
	public static final String NDKSHIRT = "x7Kq2Pz9Lm4Rt8Vw";
}
