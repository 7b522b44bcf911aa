/*
 * A checked exception whose two constructors pass an optional detail message straight to
 * Exception.
 */
package net.renvifen.hamiapps.sdk.exception;

public class NotSupportedException extends Exception {
	private static final long serialVersionUID = 8126244759019290736L;

	public NotSupportedException() {
		super();
	}

	public NotSupportedException(String detailMessage) {
		super(detailMessage);
	}
}
