/*
 * Builds intents either to launch an installed package's entry activity or to view a URL, both
 * flagged to start in a new task so that a non-Activity context can use them.
 * startActionViewIntent also starts the view intent, logging any failure instead of throwing it.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class IntentHelper {
	public static final String TAG = "IntentHelper";
	
	public static Intent getLaunchIntentForPackage(Context context, String packageName) {
		Logger.debug(TAG +": getLaunchIntentForPackage: " + packageName);
		// PackageManager returns null for a package with no launch activity, in which case the
		// next line throws NullPointerException to the caller.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	public static Intent getActionViewIntent(String url) {
		Logger.debug(TAG +": getActionViewIntent: " + url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(Uri.parse(url));
		return intent;
	}
	
	public static Intent getActionViewIntent(Context context, String url) {
		Logger.debug(TAG +": getActionViewIntent: " + url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(Uri.parse(url));
		return intent;
	}
	
	public static void startActionViewIntent(Context context, String url) {
		Logger.debug(TAG +": startActionViewIntent: " + url);
		try {
			// Exceptions such as ActivityNotFoundException, thrown when no installed app can
			// handle the URL, are logged and swallowed.
			context.startActivity(getActionViewIntent(url));
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
}
