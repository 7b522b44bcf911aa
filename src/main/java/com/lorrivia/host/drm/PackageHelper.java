/*
 * Reads package-manager facts about the running app and other packages: whether a package is
 * installed, a Base64 digest of the first signing certificate, the app name and its version. Each
 * method catches the lookup failure and returns a fallback instead of throwing (false, an empty
 * string, null or -1, depending on the method); only getThisPackageInfo passes
 * NameNotFoundException on to its caller.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class PackageHelper {

	/**
	 * Package name that isStorePackageInstalled checks.
	 */
	protected static final String LORRIVIA_APP_STORE_PKG_NAME = "com.lorrivia.xgen";
	
	/**
	 * True only when the Lorrivia App Store package is present on the device.
	 */
	protected static boolean isStorePackageInstalled(Context context) {
		// Lorrivia App Store: com.lorrivia.xgen
		return isPackageInstalled(context, LORRIVIA_APP_STORE_PKG_NAME);
	}
	
	protected static boolean isPackageInstalled(final Context context, final String packageName) {
		final PackageManager pm = context.getPackageManager();
		try {
			// The lookup throws NameNotFoundException for a package that is not present, which is
			// what turns into false.
			pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}
	
	/* Get the Base64 encoded SHA digest of the first signing certificate */
	protected static String getSHAKey(Context context) {
		// Stays empty when there are no signatures or any exception occurs, so callers get ""
		// rather than null.
		String key = "";
		String packageName = context.getPackageName();
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures.length != 0) {
				Signature certificateSignature = signatures[0];
				// "SHA" names the digest as registered with the Java security providers; the
				// certificate bytes are hashed in one update call.
				MessageDigest algorithm = MessageDigest.getInstance("SHA");
				algorithm.update(certificateSignature.toByteArray());

				// Flag 0 is Base64.DEFAULT.
				key = key + Base64.encodeToString(algorithm.digest(), 0);
			}

		} catch (NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		} catch (Exception e) {

		}

		return key;

	}
	
	protected static String getAppName(Context context){
		String applicationName = "";
		try {
			// use the application name if set, otherwise its label
			PackageInfo thisPackageInfo = PackageHelper.getThisPackageInfo(context);
			if(thisPackageInfo != null && thisPackageInfo.applicationInfo != null){
				// applicationInfo.name holds the class name of a manifest-declared Application
				// subclass, so when one is declared that string is returned before the label.
				if(thisPackageInfo.applicationInfo.name != null && thisPackageInfo.applicationInfo.name.length() != 0){
					applicationName = thisPackageInfo.applicationInfo.name;
				}else{
					// loadLabel falls back to the package name when no label is set.
					CharSequence tempApplicationName = thisPackageInfo.applicationInfo.loadLabel(context.getPackageManager());
					if(tempApplicationName != null){
						applicationName = tempApplicationName.toString();
					}
				}
			}
		} catch (NameNotFoundException e) {
			Logger.printStackTrace(e);
		}
		return applicationName;
	}
	
	protected static PackageInfo getThisPackageInfo(Context context) throws NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		
		String packageName = context.getPackageName();
		// Flags 0 request no extra data; a missing package throws NameNotFoundException to the
		// caller.
		PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
		return packageInfo;
	}

	protected static String getVersionName(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (NameNotFoundException e) {
			Logger.printStackTrace(e);
			return null;
		}
	}
	
	protected static int getVersionCode(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			int versionCode = info.versionCode;
			return versionCode;
		} catch (NameNotFoundException e) {
			Logger.printStackTrace(e);
			// -1 marks a failed lookup; getStringVersionCode then returns "-1".
			return -1;
		}
	}
	
	protected static String getStringVersionCode(Context context) {
		return Integer.toString(getVersionCode(context));
	}
}
