/*
 * Stand-in for the Hami store SDK's exception: the store app is older than the SDK needs.
 */
package net.renvifen.hamiapps.sdk.exception;

public class AMNeedUpdateException extends Exception {
	private static final long serialVersionUID = 1L;

	public AMNeedUpdateException() {
		super();
	}

	public AMNeedUpdateException(String detailMessage) {
		super(detailMessage);
	}
}
