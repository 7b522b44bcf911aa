/*
 * Reads which camera to open from the camera screen's layered settings and parses the stored
 * string into an int id.
 */
package com.zenvetia.camera;

/**
 * Which camera the camera screen opens.
 */
public class CameraSettings {

	/** Key of the chosen camera's id among the camera screen's settings. */
	private static final String CAMERA_ID = "camera_id";

	/** The chosen camera; camera 0 when none was chosen. */
	public static int readPreferredCameraId(ComboPreferences preferences) {
		// The id is stored as a string; a value that is not a decimal integer makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(preferences.getString(CAMERA_ID, "0"));
	}
}
