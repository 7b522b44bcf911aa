/*
 * Stand-in for the Hami store SDK's exception: the store app is missing or not the genuine one.
 */
package net.renvifen.hamiapps.sdk.exception;

public class AMNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public AMNotFoundException() {
		super();
	}

	public AMNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}
