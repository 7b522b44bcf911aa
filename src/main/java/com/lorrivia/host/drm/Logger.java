/*
 * Routes the DRM classes' log output to android.util.Log under one fixed tag. A static switch,
 * shared by the whole process, gates only the debug level.
 */
package com.lorrivia.host.drm;

import android.util.Log;

/**
 * Log output of the DRM classes. Debug lines are written only while the debug mode is on
 * (LorriviaDrm.setDebugLog); errors and stack traces always are.
 */
class Logger {
	public static final String TAG = "LorriviaDrm";

	public enum DebugMode { ON, OFF }

	/**
	 * Starts ON, so debug lines are written until setDebugMode(OFF) runs; a later ON turns them
	 * back on.
	 */
	private static DebugMode debugMode = DebugMode.ON;

	public static void setDebugMode(DebugMode mode) {
		debugMode = mode;
	}

	public static void debug(String message) {
		if (debugMode == DebugMode.ON) {
			Log.d(TAG, message);
		}
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void printStackTrace(Throwable throwable) {
		// The log message is the throwable's toString, and Log.e also writes the full stack trace
		// after it.
		Log.e(TAG, throwable.toString(), throwable);
	}
}
