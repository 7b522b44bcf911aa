/*
 * Stand-in for the Hami store SDK's exception: no licence is stored for the app.
 */
package net.renvifen.hamiapps.sdk.exception;

public class LicenseNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public LicenseNotFoundException() {
		super();
	}

	public LicenseNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}
