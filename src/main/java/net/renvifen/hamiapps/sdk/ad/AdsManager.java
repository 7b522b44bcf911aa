/*
 * Holds one publisher id for the whole process in a static field, which stays null until
 * setPublisherId is called. Both accessors lock on the class object, so a value set on one thread
 * is seen by a later get on another thread.
 */
package net.renvifen.hamiapps.sdk.ad;

import net.renvifen.hamiapps.sdk.Constants;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

public class AdsManager {
	private static final String TAG = AdsManager.class.getSimpleName();
	private static String mPublisherId = null;

	public static void setPublisherId(String publisherId) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "setPublisherId()");
		}

		synchronized (AdsManager.class) {
			mPublisherId = publisherId;
		}
	}

	public static String getPublisherId() {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getPublisherId()");
		}

		synchronized (AdsManager.class) {
			return mPublisherId;
		}
	}
}
