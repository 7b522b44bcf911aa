/*
 * Stand-in for the Hami store SDK's service helpers: where to get the store app and how to ask it
 * to update itself.
 */
package net.renvifen.hamiapps.sdk;

import android.content.Context;
import android.content.Intent;

public class SDKService {

	public static String getAMDownloadURL(Context context) {
		return Constants.GET_AM_URL + Constants.KEY_STRING_PACKAGE_NAME + "=" + context.getPackageName();
	}

	public static Intent getUpdateAMIntent(Context context) {
		Intent intent = new Intent();
		intent.setClassName(Constants.AM_PACKAGE_NAME, Constants.AM_UPDATE_AM_ACTIVITY);
		intent.setAction(Constants.ACTION_UPDATE_AM);
		intent.putExtra(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
		return intent;
	}
}
