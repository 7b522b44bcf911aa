/*
 * Gates an app's entry point behind a license check. Every onResume dismisses any leftover dialog
 * and runs acquireValidLicense, which checks the launch mode, then the installed AM and its
 * version, then the locally stored license. On success it broadcasts a launch notice, forwards the
 * saved intent (from onCreate or onNewIntent) to the subclass's getTargetActivity and finishes. On
 * failure it shows an alert whose buttons finish the activity, or it starts the AM license or
 * update activity. A license screen result lands in onActivityResult, which finishes on failure;
 * on success the next onResume repeats the check.
 */
package net.renvifen.hamiapps.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.ResourceBundle;

import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;
import net.renvifen.hamiapps.sdk.exception.LicenseInvalidException;
import net.renvifen.hamiapps.sdk.exception.LicenseNotFoundException;
import net.renvifen.hamiapps.sdk.exception.NoIMEIException;
import net.renvifen.hamiapps.sdk.exception.NotSupportedException;
import net.renvifen.hamiapps.sdk.license.LicenseInfo;
import net.renvifen.hamiapps.sdk.license.LicenseUtility;
import net.renvifen.hamiapps.sdk.utility.MiscUtility;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

/**
 * This Activity checks the license before forwarding its intent to the target activity.
 */
public abstract class ForwardActivity extends Activity {

	private static final String TAG = ForwardActivity.class.getSimpleName();

	/**
	 * Request code passed to startActivityForResult; onActivityResult only acts on results
	 * carrying this code.
	 */
	private static final int REMOTE_LICENSE_CHECK_REQUEST = 1;
	/**
	 * Lowest AM version accepted by MiscUtility.checkValidAM; an older one leads to
	 * AMNeedUpdateException and the update screen.
	 */
	private static final int MIN_AM_VERSION = 10;

	/**
	 * Alert shown by acquireValidLicense, kept so onPause and onResume can dismiss it. Dialogs
	 * shown from startAMLicenseActivity or startUpdateAMActivity are not stored here.
	 */
	private Dialog mDialog = null;
	/**
	 * Intent to forward; set in onCreate and replaced in onNewIntent, so the most recent launch
	 * intent is the one forwarded.
	 */
	private Intent mIntent = null;

	/**
	 * Notifies the HAMI Appstore that the application has been launched.
	 */
	private static void feedbackAppLaunch(Activity activity) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "feedbackAppLaunch()");
		Intent intent = new Intent();
		// The explicit component sends the broadcast straight to the AM usage receiver, carrying
		// this app's package name.
		intent.setClassName(Constants.AM_PACKAGE_NAME, Constants.AM_USAGE_RECEIVER);
		intent.setAction(Constants.ACTION_APP_LAUNCH);
		intent.putExtra(Constants.KEY_STRING_PACKAGE_NAME, activity.getPackageName());
		activity.sendBroadcast(intent);
	}
	
	/**
	 * A button is added only when both its label and its listener are present, so passing nulls
	 * for one side gives a one-button dialog, as showSoftwareErrorAlertDialog does.
	 */
	private static Dialog showAlertDialog(final Activity activity, String title,
			String message, String button1, String button2,
			DialogInterface.OnClickListener listener1,
			DialogInterface.OnClickListener listener2) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "showAlertDialog()");
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		if (listener1 != null && 
				(button1 != null && button1.length() > 0)) {
			alertDialogBuilder.setPositiveButton(button1, listener1);
		}
		if (listener2 != null && 
				(button2 != null && button2.length() > 0)) {
			alertDialogBuilder.setNegativeButton(button2, listener2);
		}
		// Closing the dialog with back finishes the activity, just as the exit buttons do.
		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (Constants.LOG_DEBUG)
					SDKLog.d(TAG, "onCancel()");
				activity.finish();
			}
		});
		Dialog alertDialog = alertDialogBuilder.create();
		// Shown at once; the dialog is returned so callers can store it in mDialog and dismiss it
		// later.
		alertDialog.show();
		return alertDialog;
	}
	
	/**
	 * Shows a dialog when the HAMI Appstore is not found.
	 * @return the shown Dialog instance.
	 */
	private static Dialog showAMNotFoundAlertDialog(Activity activity) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "showHAMNotFoundAlertDialog()");
		final Activity finalActivity = activity;
		DialogInterface.OnClickListener listener1 =
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The continue button opens the AM download URL from SDKService in a
						// viewer, then finishes. The exit button only finishes.
						Uri uri = Uri.parse(
								SDKService.getAMDownloadURL(finalActivity));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						finalActivity.startActivity(intent);
						finalActivity.finish();
					}
				};
		DialogInterface.OnClickListener listener2 =
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finalActivity.finish();
					}
				};
		// Texts come from a Java ResourceBundle named "ui" on the classpath, not from Android
		// resources; a missing key makes getString throw MissingResourceException.
		ResourceBundle bundle = ResourceBundle.getBundle("ui");
		String title = bundle.getString("AM_NOT_FOUND_ALERT_TITLE");
		String button1 = bundle.getString("CONTINUE");
		String button2 = bundle.getString("EXIT");
		String message = bundle.getString("AM_NOT_FOUND_ALERT_MESSAGE");
		return showAlertDialog(activity, title, message,
				button1, button2, listener1, listener2);
	}
	
	/**
	 * Shows an error dialog when software error occurs.
	 * @return the shown Dialog instance.
	 */
	private static Dialog showSoftwareErrorAlertDialog(Activity activity) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "showSoftwareErrorAlertDialog()");
		final Activity finalActivity = activity;
		DialogInterface.OnClickListener listener =
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finalActivity.finish();
					}
				};
		ResourceBundle bundle = ResourceBundle.getBundle("ui");
		String title = bundle.getString("SOFTWARE_ERROR_ALERT_TITLE");
		String button = bundle.getString("EXIT");
		String message = bundle.getString("SOFTWARE_ERROR_ALERT_MESSAGE");
		// Only the negative button is set, so exit is the one choice offered.
		return showAlertDialog(activity, title, message,
				null, button, null, listener);
	}
	
	/**
	 * Shows a alert dialog when the IMEI code is unavailable.
	 * @return the shown Dialog instance.
	 */
	private static Dialog showNoIMEIAlertDialog(Activity activity) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "showNoIMEIAlertDialog()");
		final Activity finalActivity = activity;
		DialogInterface.OnClickListener listener1 =
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens Wi-Fi settings without finishing. Coming back resumes the
						// activity, which dismisses this dialog and runs the check again.
						finalActivity.startActivity(
								new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
					}
				};
		DialogInterface.OnClickListener listener2 =
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finalActivity.finish();
					}
				};
		ResourceBundle bundle = ResourceBundle.getBundle("ui");
		String title = bundle.getString("NO_UUID_ALERT_TITLE");
		String button1 = bundle.getString("TURN_ON_WIFI");
		String button2 = bundle.getString("EXIT");
		String message = bundle.getString("NO_UUID_ALERT_MESSAGE");
		return showAlertDialog(activity, title, message,
				button1, button2, listener1, listener2);
	}
	
	/**
	 * Asks the AM to check or issue a license. The answer returns to the given activity's
	 * onActivityResult under REMOTE_LICENSE_CHECK_REQUEST. If the AM activity cannot be found, the
	 * not-found alert is shown instead.
	 */
	public static void startAMLicenseActivity(Activity activity, int licenseType) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "startAMLicenseActivity()");
		Intent intent = new Intent();
		intent.setClassName(Constants.AM_PACKAGE_NAME, Constants.AM_LICENSE_ACTIVITY);
		intent.setAction(Constants.ACTION_CHECK_LICENSE);
		intent.putExtra(Constants.KEY_STRING_PACKAGE_NAME, activity.getPackageName());
		intent.putExtra(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
		intent.putExtra(Constants.KEY_INT_LICENSE_TYPE, licenseType);
		try {
			activity.startActivityForResult(intent, REMOTE_LICENSE_CHECK_REQUEST);
		} catch (ActivityNotFoundException e) {
			if (Constants.LOG_ERROR)
				SDKLog.e(TAG, e.toString());
			showAMNotFoundAlertDialog(activity);
		}
	}

	/**
	 * Does not wait for a result: it finishes right after starting the AM update screen, so the
	 * app closes while the update runs.
	 */
	public static void startUpdateAMActivity(Activity activity) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "startUpdateAMActivity()");
		Intent intent = new Intent();
		intent.setClassName(Constants.AM_PACKAGE_NAME, Constants.AM_UPDATE_AM_ACTIVITY);
		intent.setAction(Constants.ACTION_UPDATE_AM);
		intent.putExtra(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
		try {
			activity.startActivity(intent);
			activity.finish();
		} catch (ActivityNotFoundException e) {
			if (Constants.LOG_ERROR)
				SDKLog.e(TAG, e.toString());
			showAMNotFoundAlertDialog(activity);
		}
	}

	/**
	 * Returns normally only when a stored license verifies against this package and the IMEI. If
	 * no license is stored, or none verifies, it throws LicenseNotFoundException. It throws
	 * NoIMEIException only when licenses exist but sIMEI is null or empty.
	 */
	public static void checkValidLicense(Activity activity, int licenseType)
			throws AMNotFoundException, LicenseNotFoundException,
			LicenseInvalidException, AMNeedUpdateException, NoIMEIException {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "checkValidLicense()");
		String packageName = activity.getPackageName();
		ArrayList<LicenseInfo> licenseList =
				LicenseUtility.getLicenseInfo(activity, packageName, licenseType);
		if (licenseList.size() > 0) {
			String imei = "";
			// Reads the shared static sIMEI under the LicenseUtility.class lock, the same lock
			// LicenseService takes for this read.
			synchronized (LicenseUtility.class) {
				imei = LicenseUtility.sIMEI;
			}
			if (imei == null || imei.length() <= 0)
				throw new NoIMEIException();
			if (LicenseUtility.verifyLicense(packageName, imei, licenseList)) {
				// Has valid license
				return;
			}
		} 
		throw new LicenseNotFoundException();
	}

	/**
	 * Starts the target activity with the forwarded intent.
	 */
	private void forwardIntent() {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "startMainActivity()");
		// Start the proper activity to handle the forwarded intent
		Class cls = getTargetActivity();
		// Builds a new explicit intent to the target and copies only the action, extras and data
		// from mIntent; flags and categories of the original are not carried over.
		Intent launchIntent = new Intent();
		launchIntent.setClass(this, cls);
		if (mIntent != null) {
			launchIntent.setAction(mIntent.getAction());
			launchIntent.putExtras(mIntent);
			launchIntent.setData(mIntent.getData());
		}
		startActivity(launchIntent);
	}

	/**
	 * A subclass can return true to skip the license check whenever getDataNetwork reports no
	 * network (null, empty or "NONE").
	 */
	public boolean passOnUnavailableDataNetwork() {
		return false;
	}

	/**
	 * Obtains target activity to forward to. 
	 */
	public abstract Class getTargetActivity();

	/**
	 * Verifies if the user has acquired a valid license.
	 * If necessary, licensing process will be launched.
	 */
	private void acquireValidLicense() {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "acquireValidLicense()");
		// Check launch mode MUST NOT be single task or single instance
		try {
			// Any launch mode other than standard ends here with the software error dialog, as
			// does a failure to read the mode. None of the checks below are attempted.
			int launchMode = MiscUtility.getLaunchMode(this);
			if (launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
				throw new NotSupportedException("LaunchMode=" + launchMode + " is not allowed");
			}
		} catch (Exception e) {
			if (Constants.LOG_ERROR)
				SDKLog.e(TAG, e.toString());
			mDialog = showSoftwareErrorAlertDialog(this);
			return;
		}
		try {
			// The AM is checked before the network bypass, so a missing or old AM is reported even
			// when offline.
			MiscUtility.checkValidAM(this, MIN_AM_VERSION);
			if (passOnUnavailableDataNetwork()) {
				String network = LicenseUtility.getDataNetwork(this);
				if (network == null || network.length() <= 0 || network.equals("NONE")) {
					// The offline bypass forwards without sending the launch broadcast.
					forwardIntent();
					finish();
					return;
				}
			}
			// Returns only when a valid license is found. Every failure comes back as an
			// exception, which the catches below turn into a dialog or an AM screen.
			checkValidLicense(this, 0);
			// Notify the HAMI Appstore that the application has been launched
			feedbackAppLaunch(this);
			forwardIntent();
			// Finishing removes this activity once the target has been started.
			finish();
		} catch (AMNotFoundException e) {
			mDialog = showAMNotFoundAlertDialog(this);
		} catch (LicenseNotFoundException e) {
			// Both a missing and an invalid license hand over to the AM license screen, whose
			// answer arrives in onActivityResult.
			startAMLicenseActivity(this, 0); // Verify the validity of the license by the HAMI Appstore 
		} catch (LicenseInvalidException e) {
			startAMLicenseActivity(this, 0); // Verify the validity of the license by the HAMI Appstore 
		} catch (AMNeedUpdateException e) {
			startUpdateAMActivity(this); // Ask user to update the HAMI Appstore
		} catch (NoIMEIException e) {
			mDialog = showNoIMEIAlertDialog(this);
		} catch (Exception e) {
			if (Constants.LOG_ERROR)
				SDKLog.e(TAG, e.toString());
			mDialog = showSoftwareErrorAlertDialog(this);
		}
	}

	/**{@inheritDoc} */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		// The launch intent is stored once here; onNewIntent may replace it before the next
		// onResume forwards it.
		mIntent = getIntent();
		if (Constants.LOG_VERBOSE) {
			SDKLog.v(TAG, "Action=" + mIntent.getAction());
			SDKLog.v(TAG, "Data=" + mIntent.getData());
		}
	}

	/**{@inheritDoc} */
	@Override
	public final void onNewIntent(Intent intent) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "onNewIntent()");
		super.onNewIntent(intent);
		// setIntent is not called, so getIntent still returns the first intent; forwarding reads
		// mIntent instead.
		mIntent = intent;
	}

	/**{@inheritDoc} */
	@Override
	public final void onStart() {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "onStart()");
		super.onStart();
	}
	
	/**{@inheritDoc} */
	@Override
	public final void onRestart() {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "onRestart()");
		super.onRestart();
	}
	
	/**{@inheritDoc} */
	@Override
	public final void onResume() {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "onResume()");
		// Clears any dialog left from an earlier pass before rechecking, so at most one alert is
		// owned. The check reruns on every resume, including after returning from settings or the
		// AM screens.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
		super.onResume();
		acquireValidLicense();
	}
	
	/**{@inheritDoc} */
	@Override
	public final void onPause() {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "onPause()");
		// Dismissing on pause keeps the alert from outliving the visible activity; the next
		// onResume decides again what to show.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
		super.onPause();
	}

	/**{@inheritDoc} */
	@Override
	public final void onStop() {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "onStop()");
		super.onStop();
	}
	
	/**{@inheritDoc} */
	@Override
	public final void onDestroy() {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "onDestroy()");
		super.onDestroy();
	}

	/**{@inheritDoc} */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "onActivityResult()");
		// A null result or one without a verifiable license finishes the activity. On success
		// nothing happens here. The onResume that follows runs acquireValidLicense again, and the
		// forward happens only if checkValidLicense then succeeds. Other request codes are
		// ignored.
		if (requestCode == REMOTE_LICENSE_CHECK_REQUEST) {
			if (intent == null || !LicenseService.hasValidLicense(this, intent.getExtras())) {
				finish();
				return;
			}
		}
	}

}
