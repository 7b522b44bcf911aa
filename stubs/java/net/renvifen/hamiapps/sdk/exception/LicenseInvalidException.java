/*
 * Stand-in for the Hami store SDK's exception: the stored licence does not verify.
 */
package net.renvifen.hamiapps.sdk.exception;

public class LicenseInvalidException extends Exception {
	private static final long serialVersionUID = 1L;

	public LicenseInvalidException() {
		super();
	}

	public LicenseInvalidException(String detailMessage) {
		super(detailMessage);
	}
}
