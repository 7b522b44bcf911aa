/*
 * Stand-in for the Bugly crash report SDK. Reports cannot be sent from here; initialisation is
 * only logged.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.d("CrashReport", "initCrashReport " + appId);
	}

	public static void initCrashReport(Context context) {
		Log.d("CrashReport", "initCrashReport");
	}
}
