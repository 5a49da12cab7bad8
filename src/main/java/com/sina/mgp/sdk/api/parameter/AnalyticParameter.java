/*
 * Holds the details of one analytic event in private fields, each written only through its own
 * setter; the BaseHttpParameter base turns them into the request. A field that is never set stays
 * null.
 */
package com.sina.mgp.sdk.api.parameter;

import com.sina.mgp.framework.network.request.annotation.BaseHttpParameter;

/**
 * The fields of an analytic event; each goes out as a POST parameter of its own name.
 */
public class AnalyticParameter extends BaseHttpParameter {

	/**
	 * Field names are the parameter names the server receives, so renaming a field changes the
	 * request.
	 */
	private String action;
	private String uid;
	private String appkey;
	private String phoneid;
	private String mac;
	private String rom;
	private String ua;
	/**
	 * Boxed so that it stays null until setApp_versioncode runs; the setter's int is boxed when
	 * assigned.
	 */
	private Integer app_versioncode;
	private String app_versionname;
	private String packageName;
	private String channelid;
	private String net_info;

	public void setAction(String action) {
		this.action = action;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setPhoneid(String phoneid) {
		this.phoneid = phoneid;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setRom(String rom) {
		this.rom = rom;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public void setApp_versioncode(int app_versioncode) {
		this.app_versioncode = app_versioncode;
	}

	public void setApp_versionname(String app_versionname) {
		this.app_versionname = app_versionname;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setNet_info(String net_info) {
		this.net_info = net_info;
	}
}
