package com.zenvetia.camera;

import android.hardware.Camera;

/**
 * Keeps the one open camera of the process.
 */
public class CameraHolder {

	private static CameraHolder sHolder;

	private Camera mCameraDevice;
	private Camera.CameraInfo[] mInfo;

	public static synchronized CameraHolder instance() {
		if (sHolder == null) {
			sHolder = new CameraHolder();
		}
		return sHolder;
	}

	private CameraHolder() {
		int count = Camera.getNumberOfCameras();
		mInfo = new Camera.CameraInfo[count];
		for (int i = 0; i < count; i++) {
			mInfo[i] = new Camera.CameraInfo();
			Camera.getCameraInfo(i, mInfo[i]);
		}
	}

	public Camera.CameraInfo[] getCameraInfo() {
		return mInfo;
	}

	public synchronized Camera open(int cameraId) throws CameraHardwareException {
		if (mCameraDevice == null) {
			try {
				mCameraDevice = Camera.open(cameraId);
			} catch (RuntimeException e) {
				throw new CameraHardwareException(e);
			}
			if (mCameraDevice == null) {
				throw new CameraHardwareException(new RuntimeException("no camera " + cameraId));
			}
		}
		return mCameraDevice;
	}

	public synchronized void release() {
		if (mCameraDevice != null) {
			mCameraDevice.release();
			mCameraDevice = null;
		}
	}
}
