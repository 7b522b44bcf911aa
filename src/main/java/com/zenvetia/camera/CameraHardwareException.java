/*
 * Checked exception that only wraps the throwable passed in as its cause.
 */
package com.zenvetia.camera;

public class CameraHardwareException extends Exception {
	private static final long serialVersionUID = 5038660157458475537L;

	public CameraHardwareException(final Throwable cause) {
        super(cause);
    }
}
