/*
 * Static helpers for the camera screen: a blocking error dialog, display rotation in degrees, the
 * preview rotation for a camera from its mounting angle and facing, and rounding a sensor reading
 * to a quarter turn with hysteresis. setCameraDisplayOrientation reads camera info through
 * CameraHolder. roundOrientation needs the caller to pass back its previous result.
 */
package com.zenvetia.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.view.OrientationEventListener;

/**
 * The camera screen's angles (screen, device, preview) and its error dialog.
 */
public class Util {

	/**
	 * A reading closer than this to the last quarter turn keeps that quarter: a device held near
	 * a diagonal does not flip between two quarters.
	 */
	private static final int KEEP_WITHIN = 50;

	/** Shows the error; its one button closes the screen. */
	public static void showFatalErrorAndFinish(final Activity activity, String title, String message) {
		// Not cancelable, so back cannot dismiss the dialog; OK is the only way out, and it
		// finishes the activity.
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.show();
	}

	/** How far the screen is turned from its natural position: 0, 90, 180 or 270 degrees. */
	public static int getDisplayRotation(Activity activity) {
		// Surface.ROTATION_0 .. ROTATION_270 count quarter turns, 0 .. 3
		return activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
	}

	/**
	 * Turns the camera's preview so that it shows upright on a screen turned by screenDegrees,
	 * and returns the angle it was turned by.
	 */
	public static int setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera, int screenDegrees) {
		// Looks up info for every camera and picks cameraId; an id outside the camera count throws
		// ArrayIndexOutOfBoundsException.
		Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[cameraId];
		int angle;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// the front camera's preview is shown as a mirror image, which turns the other way
			angle = -(info.orientation + screenDegrees);
		} else {
			// Back camera example: mounted at 90, a screen at 0 gives 90 and a screen at 90 gives
			// 0.
			angle = info.orientation - screenDegrees;
		}
		// Brings a negative angle into 0..359. A front camera mounted at 270 with the screen at 0
		// gives -270, which becomes 90; with the screen at 90 it gives -360, which becomes 0.
		angle = (angle % 360 + 360) % 360;
		camera.setDisplayOrientation(angle);
		return angle;
	}

	/**
	 * The device's orientation in whole quarter turns (0, 90, 180 or 270 degrees). The last
	 * quarter, when there is one, stays while the reading is within KEEP_WITHIN degrees of it.
	 */
	public static int roundOrientation(int orientation, int lastQuarter) {
		// With no previous quarter, the reading is simply rounded.
		if (lastQuarter != OrientationEventListener.ORIENTATION_UNKNOWN) {
			// Distance is measured around the circle: a reading of 350 against last quarter 0 is
			// 10 apart, not 350, so 0 is kept.
			int apart = Math.abs(orientation - lastQuarter) % 360;
			if (Math.min(apart, 360 - apart) < KEEP_WITHIN) {
				return lastQuarter;
			}
		}
		// Rounds to the nearest quarter and folds 360 back to 0: 44 gives 0, 45 gives 90, and 330
		// gives 375 / 90 = 4, with 4 % 4 = 0. With hysteresis, last quarter 0 and a reading of 60
		// are 60 apart, so the result moves to 90.
		return (orientation + 45) / 90 % 4 * 90;
	}
}
