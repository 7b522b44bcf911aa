/*
 * Static helpers that decode hex strings, verify DSA signatures, read activity launch modes, check
 * the package named by Constants.AM_PACKAGE_NAME, and gather device, screen and mobile-network
 * facts. The methods share no mutable state; only two Build values are read once when the class
 * loads. Each method logs its entry through SDKLog when Constants.LOG_DEBUG is set. The telephony
 * getters return null when the telephony service is absent, and the IMEI, IMSI, cell ID and area
 * code getters also return null when the needed permission is missing, while checkValidAM reports
 * failure by throwing AMNotFoundException or AMNeedUpdateException.
 */
package net.renvifen.hamiapps.sdk.utility;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.Display;
import android.view.WindowManager;

import java.security.PublicKey;
import java.security.Signature;

import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;
import net.renvifen.hamiapps.sdk.Constants;

public class MiscUtility {

	private final static String TAG = "MiscUtility";

	/**
	 * Captured once at class initialization, so getSDKVersion and getDeviceModel return the same
	 * strings for the life of the process.
	 */
	private static final String sSDKVersion = Build.VERSION.SDK;
	private static final String sDeviceModel = Build.MODEL;

	public static byte[] hexStringToByteArray(String paramString)
	{
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "hexStringToByteArray()");
		}
		// Each output byte takes two input characters, so the array holds length/2 bytes; for
		// example, "0aff" gives {0x0a, (byte) 0xff}, which is {10, -1}.
		byte[] arrayOfByte = new byte[paramString.length() / 2];
		for (int i = 0; i < arrayOfByte.length; i++) {
			int j = i * 2;
			// The pair is parsed as a base-16 int from 0 to 255 and narrowed to a byte, so values
			// above 127 become negative; a pair that is not hex makes parseInt throw
			// NumberFormatException.
			arrayOfByte[i] = (byte) Integer.parseInt(
					paramString.substring(j, j + 2), 16);
		}
		return arrayOfByte;
	}

	/**
	 * The first array is the signature and the second is the signed data. Any null argument, or
	 * any exception from the Signature engine such as an unusable key, yields false rather than
	 * propagating.
	 */
	public static synchronized boolean verifyDSASignature(
			PublicKey paramPublicKey, byte[] paramArrayOfByte1,
			byte[] paramArrayOfByte2) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "verifyDSASignature()");
		}
		if ((paramArrayOfByte1 == null) || (paramArrayOfByte2 == null)
				|| (paramPublicKey == null)) {
			return false;
		}

		try {
			Signature localSignature = Signature.getInstance("DSA");
			localSignature.initVerify(paramPublicKey);
			localSignature.update(paramArrayOfByte2);
			boolean bool = localSignature.verify(paramArrayOfByte1);
			return bool;

		} catch (Exception e) {
			if (Constants.LOG_ERROR) {
				SDKLog.e(TAG, e.toString());
			}
			return false;
		}
	}

	public static int getLaunchMode(Activity paramActivity)
			throws PackageManager.NameNotFoundException {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getLaunchMode()");
		}
		// Reads the launchMode that PackageManager records for the calling activity's own
		// component.
		return paramActivity.getPackageManager()
				.getActivityInfo(paramActivity.getComponentName(), 0).launchMode;
	}

	public static int getLaunchMode(Context paramContext,
			Class paramClass) throws PackageManager.NameNotFoundException {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getLaunchMode()");
		}
		// Builds the component from the context's package and the given class, so the class must
		// be an activity declared in this application's manifest or getActivityInfo throws
		// NameNotFoundException.
		ComponentName localComponentName = new ComponentName(paramContext,
				paramClass);
		return paramContext.getPackageManager()
				.getActivityInfo(localComponentName, 0).launchMode;
	}

	/**
	 * Checks that the AM package is installed with the expected signature
	 * and, if versionCode is not negative, at least that version code.
	 * 
	 * @param versionCode
	 * @exception AMNotFoundException
	 *                , AMNeedUpdateException
	 */
	public static void checkValidAM(Context paramContext, int versionCode)
			throws AMNotFoundException, AMNeedUpdateException {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "checkValidAM()");
		}
		PackageInfo localPackageInfo;
		PackageManager localPackageManager = paramContext.getPackageManager();
		try {
			// GET_SIGNATURES is required, or PackageInfo.signatures would not be filled for the
			// loop below.
			localPackageInfo = localPackageManager.getPackageInfo(
					net.renvifen.hamiapps.sdk.Constants.AM_PACKAGE_NAME,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			if (Constants.LOG_ERROR) {
				SDKLog.e(TAG, localNameNotFoundException.toString());
			}
			throw new AMNotFoundException();
		}
		boolean match = false;
		// Succeeds if any one of the package's signatures, in its character-string form, exactly
		// equals Constants.SIGNATURE.
		for (int i = 0; i < localPackageInfo.signatures.length; i++) {
			if (localPackageInfo.signatures[i].toCharsString().compareTo(
					net.renvifen.hamiapps.sdk.Constants.SIGNATURE) == 0) {
				match = true;
				break;
			}
		}
		if (!match) {
			throw new AMNotFoundException();
		}

		// A negative versionCode skips the version test; for example, with versionCode 15 an
		// installed versionCode of 15 passes, while 12 throws AMNeedUpdateException.
		if ((versionCode < 0)
				|| (localPackageInfo.versionCode >= versionCode)) {
			return;
		}
		throw new AMNeedUpdateException();
	}

	public static String getIMEI(Context paramContext) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getIMEI()");
		}
		// The permission is checked against this process's pid and uid before touching
		// TelephonyManager, so a missing grant yields null instead of a call into the telephony
		// service.
		if (paramContext.checkPermission("android.permission.READ_PHONE_STATE",
				Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		TelephonyManager ts = (TelephonyManager) paramContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (ts == null) {
			return null;
		}
		return ts.getDeviceId();
	}

	public static String getIMSI(Context paramContext) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getIMSI()");
		}
		if (paramContext.checkPermission("android.permission.READ_PHONE_STATE",
				Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		TelephonyManager ts = (TelephonyManager) paramContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (ts == null) {
			return null;
		}
		return ts.getSubscriberId();
	}

	public static String getMCC(Context paramContext) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getMCC()");
		}
		TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Other radio types return null.
		if ((localTelephonyManager == null)
				|| (localTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM)) {
			return null;
		}

		// The network operator string is the MCC followed by the MNC; for "12345", getMCC returns
		// "123" and getMNC returns "45".
		String str = localTelephonyManager.getNetworkOperator();
		if ((str != null) && (str.length() >= 1)) {
			return str.substring(0, 3);
		}
		return null;
	}

	public static String getMNC(Context paramContext) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getMNC()");
		}
		TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (localTelephonyManager == null) {
			return null;
		}
		String str = localTelephonyManager.getNetworkOperator();
		// Unlike getMCC, this does not require a GSM phone type; it only needs at least four
		// characters so that something follows the three-digit MCC.
		if ((str != null) && (str.length() >= 4)) {
			return str.substring(3);
		}
		return null;
	}

	public static String getCID(Context paramContext) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getCID()");
		}
		// Null is returned only when both coarse and fine location are denied; either one alone is
		// enough to continue.
		if ((paramContext.checkPermission(
				"android.permission.ACCESS_COARSE_LOCATION", Process.myPid(),
				Process.myUid()) != PackageManager.PERMISSION_GRANTED)
				&& (paramContext.checkPermission(
						"android.permission.ACCESS_FINE_LOCATION",
						Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)) {
			return null;
		}
		TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if ((localTelephonyManager == null)
				|| (localTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM)) {
			return null;
		}
		CellLocation localCellLocation = localTelephonyManager
				.getCellLocation();
		// getCellLocation can return a non-GSM subtype, so the instanceof test guards the cast
		// below.
		if ((localCellLocation == null)
				|| !(localCellLocation instanceof GsmCellLocation)) {
			return null;
		}
		return Integer.toString(((GsmCellLocation) localCellLocation).getCid());
	}

	public static String getLAC(Context paramContext) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getLAC()");
		}
		if ((paramContext.checkPermission(
				"android.permission.ACCESS_COARSE_LOCATION", Process.myPid(),
				Process.myUid()) != PackageManager.PERMISSION_GRANTED)
				&& (paramContext.checkPermission(
						"android.permission.ACCESS_FINE_LOCATION",
						Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)) {
			return null;
		}
		TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if ((localTelephonyManager == null)
				|| (localTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM)) {
			return null;
		}
		CellLocation localCellLocation = localTelephonyManager
				.getCellLocation();
		if ((localCellLocation == null)
				|| !(localCellLocation instanceof GsmCellLocation)) {
			return null;
		}
		return Integer.toString(((GsmCellLocation) localCellLocation).getLac());
	}

	public static String getMobileNetworkType(Context paramContext) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getMobileNetworkType()");
		}
		TelephonyManager tm = (TelephonyManager) paramContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			int i = tm.getNetworkType();
			// Only the listed TelephonyManager constants get their own names; any other network
			// type value maps to "OTHERS", and null is returned only when there is no telephony
			// service.
			if (TelephonyManager.NETWORK_TYPE_GPRS == i) {
				return new String("GPRS");
			} else if (TelephonyManager.NETWORK_TYPE_EDGE == i) {
				return new String("EDGE");
			} else if (TelephonyManager.NETWORK_TYPE_UMTS == i) {
				return new String("UMTS");
			} else if (TelephonyManager.NETWORK_TYPE_1xRTT == i) {
				return new String("1xRTT");
			} else if (TelephonyManager.NETWORK_TYPE_CDMA == i) {
				return new String("CDMA");
			} else if (TelephonyManager.NETWORK_TYPE_EVDO_0 == i) {
				return new String("EVDO_0");
			} else if (TelephonyManager.NETWORK_TYPE_EVDO_A == i) {
				return new String("EVDO_A");
			} else if (TelephonyManager.NETWORK_TYPE_UNKNOWN == i) {
				return new String("UNKNOWN");
			} else {
				return new String("OTHERS");
			}
		}
		return null;
	}

	public static int getDisplayWidth(Context paramContext) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getDisplayWidth()");
		}
		Display localDisplay = ((WindowManager) paramContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int i = localDisplay.getWidth();
		int j = localDisplay.getHeight();
		// Returns the shorter side so the result does not depend on orientation; for an 800x480
		// display this gives 480, and getDisplayHeight gives 800.
		if (i > j) {
			return j;
		}
		return i;
	}

	public static int getDisplayHeight(Context paramContext) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getDisplayHeight()");
		}
		Display localDisplay = ((WindowManager) paramContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int i = localDisplay.getWidth();
		int j = localDisplay.getHeight();
		if (j < i) {
			return i;
		}
		return j;
	}

	public static String getDeviceModel() {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getDeviceModel()");
		}
		return sDeviceModel;
	}

	public static String getSDKVersion() {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getSDKVersion()");
		}
		return sSDKVersion;
	}
}
