package com.zenvetia.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Orientation helpers and the fatal error dialog of the camera screen.
 */
public class Util {

	private static final int ORIENTATION_HYSTERESIS = 5;

	public static void showFatalErrorAndFinish(final Activity activity, String title, String message) {
		DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		};
		new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setTitle(title)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, buttonListener)
				.show();
	}

	/**
	 * The display rotation in degrees: 0, 90, 180 or 270.
	 */
	public static int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * Turns the preview so it shows upright for the given rotation of the screen, and returns the
	 * angle the camera picture is turned by.
	 */
	public static int setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera, int degrees) {
		Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[cameraId];
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
		return result;
	}

	/**
	 * Rounds the device orientation to a multiple of 90, keeping the previous value until the
	 * device has turned a few degrees past the half-way point.
	 */
	public static int roundOrientation(int orientation, int orientationHistory) {
		boolean changeOrientation;
		if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
			changeOrientation = true;
		} else {
			int dist = Math.abs(orientation - orientationHistory);
			dist = Math.min(dist, 360 - dist);
			changeOrientation = (dist >= 45 + ORIENTATION_HYSTERESIS);
		}
		if (changeOrientation) {
			return ((orientation + 45) / 90 * 90) % 360;
		}
		return orientationHistory;
	}
}
