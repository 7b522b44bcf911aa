package com.zenvetia.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Camera settings read from the settings of the selected camera first, then from the
 * application's default settings.
 */
public class ComboPreferences {

	private final SharedPreferences mGlobalPreferences;
	private SharedPreferences mLocalPreferences;

	public ComboPreferences(Context context) {
		mGlobalPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setLocalId(Context context, int cameraId) {
		mLocalPreferences = context.getSharedPreferences(
				context.getPackageName() + "_preferences_" + cameraId, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		if (mLocalPreferences != null && mLocalPreferences.contains(key)) {
			return mLocalPreferences.getString(key, defValue);
		}
		return mGlobalPreferences.getString(key, defValue);
	}
}
