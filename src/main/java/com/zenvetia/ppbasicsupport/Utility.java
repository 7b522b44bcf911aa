/*
 * Static helpers shared across the app: a media-scanner broadcast for one file, clearing a stored
 * crash flag after optionally deleting a crash file, reading the hotspot SSID by reflection, and
 * generating hex identifiers, one of which is cached in default shared preferences. It also
 * detaches drawables from a view tree. clearCrashLabel and getMyUniqueID both use the default
 * preferences. mWaitRemoveCrashFile carries the path of a crash file whose deletion is waiting on
 * a storage-permission request.
 */
package com.zenvetia.ppbasicsupport;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Date;

public class Utility {

	public static void scanMediaFile(Context context, String fileFullPathName) {
		// The path becomes a URI by prefixing the file scheme, so it should be absolute; the
		// broadcast asks the media scanner to index that single file.
		Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileFullPathName));
		context.sendBroadcast(scanFileIntent);
	}	
	
	public static MyExceptionHandler.ExceptionCallbackListener mExceptionCallbackHandler = null;
	
	/**
	 * Deletes the crash file if storage permission allows, then blanks the HAS_CRASH preference.
	 * On Android 6+ without permission and with a requestCode other than -1, it records the path,
	 * shows the request dialog and returns early, leaving the flag set. With requestCode -1 and no
	 * permission, the file is kept but the flag is still cleared. A null or empty path goes
	 * straight to clearing the flag.
	 */
	public static <T extends Context & ActivityCompat.OnRequestPermissionsResultCallback> void clearCrashLabel(T context, String filePath, int requestCode) {
		// Reset first so a path from an earlier pending request is dropped unless this call stores
		// it again.
		mWaitRemoveCrashFile = null;
		if (filePath != null && !filePath.isEmpty()) {
	
			boolean permissionGranted = true;
	
			// Below Android 6 the permission is granted at install, so permissionGranted stays
			// true.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android 6 and above
				permissionGranted = (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	
				// a request code of -1 means no permission request is made
				if (!permissionGranted && requestCode != -1) {
					mWaitRemoveCrashFile = filePath;
	
					//draw dialog
					PermissionHelper.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode, context.getString(R.string.criticalPermissionRequest), context.getString(R.string.PermissionRequestContentExternalStorageWrite), R.drawable.app_icon, new String[] {String.format(context.getString(R.string.promptWithoutExternalStoragePermission), context.getString(R.string.app_name))});
					return;
				}
			}
	
	
			if (permissionGranted) {
				// clean pre-exist crash file
				File crashFile = new File(filePath);
				if (crashFile.exists()) {
					try {
						crashFile.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	
		}	
		
		// clear the crash flag
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// An empty string, not a removed key, marks no crash; commit writes synchronously.
		prefs.putString( "HAS_CRASH", "" );
		prefs.commit();
	}

	/**
	 * Non-null only after clearCrashLabel started a permission request; holds the crash file path
	 * that was left in place.
	 */
	public static String mWaitRemoveCrashFile = null;

	/**
	 * Calls the hidden getWifiApConfiguration method through reflection. Any failure, including a
	 * missing method or a null configuration, is logged and yields the empty string.
	 */
	public static String getHotSpotName(Context context) {

		String ssidName ="";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			Method method = wifi.getClass().getMethod("getWifiApConfiguration");
			WifiConfiguration config = (WifiConfiguration) method.invoke(wifi);
			ssidName = config.SSID;
			PPLog.releaseLog("HotSpotLog", "getHotSpotName() ssid: " + config.SSID);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			PPLog.releaseLog("HotSpotLog", "getHotSpotName() Exception: " + ex.toString(), ex);
		}

		return ssidName;
	}

	/**
	 * Masking after the unsigned shift keeps negative bytes to two digits: -21 (0xEB) gives high
	 * nibble 14 and low nibble 11, so "eb".
	 */
	private static String byteToHex (byte b) {
		char chars[] = new char[2];
		chars[0] = toHexChar ((b >>> 4) & 0x0F);
		chars[1] = toHexChar (b & 0x0F);
		return new String (chars);
	}

	/**
	 * Valid only for 0 to 15; values 10 to 15 map to lower-case a to f.
	 */
	private static char toHexChar(int i) {
		if ((0 <= i) && (i <= 9))
			return (char)('0' + i);
		else
			return (char)('a' + (i-10));
	}

	/**
	 * Builds strLen bytes and returns them as 2*strLen lower-case hex characters: two time bytes,
	 * then strLen-4 random bytes, then a two-byte checksum over all earlier bytes. strLen below 2
	 * makes the array writes go out of range, and with 4 no random bytes are drawn.
	 */
	public static String getUniqueID(int strLen)
	{
		long time = new Date().getTime();
		SecureRandom rand = new SecureRandom();
		rand.setSeed( time );

		byte seq[] = new byte[strLen];

		//copy high byte of time to seq[0]
		long tempTime = time >> 8;
		// The remainder is taken before the byte cast, so values lie in -254..254 and then wrap to
		// a byte; for time 1000, 1000 % 255 = 235, stored as -21.
		seq[0] = (byte)(tempTime % 255 );

		//copy low byte of time to seq[1]
		seq[1] = (byte)(time  %   255 );

		for (int i = 0; i < strLen - 4; i++){
			long rand2 = rand.nextLong();
			seq[2+i] = (byte)( rand2 % 255 );
		}

		int sum = 0;
		// Sums signed bytes, so the total can be negative; the last two bytes are derived from it
		// the same way as the time bytes.
		for(int i = 0; i < strLen - 2; i++)
			sum += seq[i];

		//copy high byte of sum to seqence[strLen-2]
		seq[strLen-2] = (byte)((  sum >> 8  ) % 255);
		seq[strLen-1] = (byte)(  sum %  255     );

		String result = "";
		for(int i = 0; i < strLen; i++){
			result += byteToHex( seq[i] );
		}

		return result;
	}

	/**
	 * Returns the identifier cached under a fixed preference key. On first use it creates a
	 * 32-hex-character one with getUniqueID(16) and commits it, so later calls return the same
	 * value. If preferences are unavailable, each call returns a new identifier.
	 */
	public static   String getMyUniqueID(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String myUniqueID = "";
		if (sp != null) {
			myUniqueID = sp.getString("PPBASICSUPPORT_INCOMING_SHIP_IDENTIFY_YOURSELF", "");
		}
		if (myUniqueID == null || myUniqueID.isEmpty()) {
			myUniqueID = getUniqueID(16);
			if (sp!= null) {
				SharedPreferences.Editor prefs = sp.edit();
				prefs.putString("PPBASICSUPPORT_INCOMING_SHIP_IDENTIFY_YOURSELF", myUniqueID);
				prefs.commit();
			}
		}
		return myUniqueID;
	}

	/**
	 * Recursively clears background drawable callbacks and empties each ViewGroup. AdapterView is
	 * excluded because its removeAllViews throws UnsupportedOperationException, though its own
	 * background is still cleared.
	 */
	public static void unbindDrawables(View view) {
		if (view == null) return;

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}	
}
