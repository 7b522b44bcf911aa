package com.zenvetia.camera;

/**
 * Names of the stored camera settings.
 */
public class CameraSettings {

	public static final String KEY_CAMERA_ID = "pref_camera_id_key";

	/**
	 * The camera the user chose last; the first camera when none is stored.
	 */
	public static int readPreferredCameraId(ComboPreferences preferences) {
		return Integer.parseInt(preferences.getString(KEY_CAMERA_ID, "0"));
	}
}
