package com.weibo.game.sdk.analytic;

/**
 * Checked exception raised for non-200 HTTP responses, with the status line as message and an
 * optional extra string.
 */
public class HttpException extends Exception {
    private String mExtra;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, String extra) {
        super(message);
        this.mExtra = extra;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

	private static final long serialVersionUID = 1L;

}
