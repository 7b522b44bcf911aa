/*
 * Layers two SharedPreferences: a private file for one camera, chosen by setLocalId, over the
 * app's default file. getString falls back key by key, and until setLocalId runs it reads the app
 * file alone. setLocalId can be called again to switch cameras.
 */
package com.zenvetia.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The camera screen's settings: a value kept for the camera in use comes before the same key
 * among the application's settings.
 */
public class ComboPreferences {

	private final SharedPreferences mApp;
	/**
	 * Null until setLocalId runs.
	 */
	private SharedPreferences mCamera;

	public ComboPreferences(Context context) {
		mApp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** The camera whose own settings are read first. */
	public void setLocalId(Context context, int cameraId) {
		// Each camera id gets its own file, named "camera" plus the id: id 1 reads file camera1.
		mCamera = context.getSharedPreferences("camera" + cameraId, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		// Fallback is per key: a key missing from the camera file is read from the app file, and
		// defValue applies only when both lack it.
		SharedPreferences from = (mCamera != null && mCamera.contains(key)) ? mCamera : mApp;
		return from.getString(key, defValue);
	}
}
