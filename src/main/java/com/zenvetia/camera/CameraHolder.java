/*
 * Keeps one Camera for the whole process behind a static instance, so every open and release acts
 * on the same device. open and release are synchronized on that instance and must be paired: while
 * a camera is held, open returns it again for any id, and only release lets another be opened.
 * getCameraInfo reads the static camera API and works whether or not a camera is open.
 */
package com.zenvetia.camera;

import android.hardware.Camera;

/**
 * The one camera device of the process: the camera screen opens it here, gives it back here, and
 * reads here which way each camera faces and how it is mounted.
 */
public class CameraHolder {

	private static final CameraHolder ONE = new CameraHolder();

	private Camera mOpened;

	public static CameraHolder instance() {
		return ONE;
	}

	/** Facing and mounting angle of each camera, by camera id. */
	public Camera.CameraInfo[] getCameraInfo() {
		// The array length is the camera count, so camera ids index it directly; with no camera it
		// is empty.
		Camera.CameraInfo[] cameras = new Camera.CameraInfo[Camera.getNumberOfCameras()];
		for (int id = 0; id < cameras.length; id++) {
			cameras[id] = new Camera.CameraInfo();
			Camera.getCameraInfo(id, cameras[id]);
		}
		return cameras;
	}

	/** The open camera; camera cameraId is opened when none is. */
	public synchronized Camera open(int cameraId) throws CameraHardwareException {
		if (mOpened == null) {
			try {
				// Camera.open throws a RuntimeException when opening fails, for example when the
				// camera is in use. It is wrapped in the checked CameraHardwareException and
				// mOpened stays null, so a later call tries again.
				mOpened = Camera.open(cameraId);
			} catch (RuntimeException busyOrMissing) {
				throw new CameraHardwareException(busyOrMissing);
			}
			// A null result is reported the same way, so callers never get null back from open.
			if (mOpened == null) {
				throw new CameraHardwareException(new RuntimeException("camera " + cameraId + " not found"));
			}
		}
		return mOpened;
	}

	/** Gives the camera back to the system, so that it can be opened again. */
	public synchronized void release() {
		if (mOpened != null) {
			mOpened.release();
			// Clearing the field is what lets the next open reach Camera.open again.
			mOpened = null;
		}
	}
}
