/*
 * Stand-in for the Hami store SDK's exception: the device gives no IMEI.
 */
package net.renvifen.hamiapps.sdk.exception;

public class NoIMEIException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoIMEIException() {
		super();
	}

	public NoIMEIException(String detailMessage) {
		super(detailMessage);
	}
}
