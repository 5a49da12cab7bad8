package com.sina.mgp.sdk.bean;

/**
 * One payment method of the payment list: its title, an optional notice, its icon and an
 * optional tag icon.
 */
public class PayInfo {
	private String payTitle;
	private String payNotice;
	private String payIconUrl;
	private String payTypeTagUrl;

	/**
	 * The notice and the tag url may be null or empty when the method has none.
	 */
	public PayInfo(String payTitle, String payNotice, String payIconUrl, String payTypeTagUrl) {
		this.payTitle = payTitle;
		this.payNotice = payNotice;
		this.payIconUrl = payIconUrl;
		this.payTypeTagUrl = payTypeTagUrl;
	}

	public String getPayTitle() {
		return payTitle;
	}

	public String getPayNotice() {
		return payNotice;
	}

	public String getPayIconUrl() {
		return payIconUrl;
	}

	public String getPayTypeTagUrl() {
		return payTypeTagUrl;
	}
}
