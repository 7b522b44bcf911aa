/*
 * Looks up a per-device string from the system's secure settings through the caller's content
 * resolver, as one static call for the other DRM classes.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent with each DRM request and compared with the one in the store's answer: the
 * Android id of this device.
 */
class HardwareHelper {
	protected static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
