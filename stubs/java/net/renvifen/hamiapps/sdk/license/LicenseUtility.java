/*
 * Stand-in for the Hami store SDK's licence store. The licences live in the Hami store app, which
 * is not on this machine: no licence is found, no IMEI is known, and no licence verifies.
 */
package net.renvifen.hamiapps.sdk.license;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class LicenseUtility {

	public static String sIMEI = null;

	/** The name of the active data network, or "NONE" when there is none. */
	public static String getDataNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		return info.getTypeName();
	}

	public static ArrayList<LicenseInfo> getLicenseInfo(Context context, String packageName, int licenseType) {
		return new ArrayList<LicenseInfo>();
	}

	public static boolean verifyLicense(String packageName, String imei, ArrayList<LicenseInfo> licenseList) {
		return false;
	}
}
