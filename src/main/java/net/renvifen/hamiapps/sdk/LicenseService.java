/*
 * Gives app code license checks in three forms. Static helpers build the AM license-check intent
 * and verify the signed license it returns. A synchronous hasLocalLicense throws when the AM is
 * missing or old, or when no IMEI is known. An asynchronous hasLocalLicense reports through a
 * LocalLicenseCallback: each request becomes a LocalLicenseTask run on a cached thread pool,
 * paired with a TimeoutRunnable posted to a private HandlerThread. Results and timeouts both reach
 * the callback on that handler thread, not the caller's, and destroy stops the pool and the
 * thread.
 */
package net.renvifen.hamiapps.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;
import net.renvifen.hamiapps.sdk.exception.NoIMEIException;
import net.renvifen.hamiapps.sdk.license.LicenseInfo;
import net.renvifen.hamiapps.sdk.license.LicenseUtility;
import net.renvifen.hamiapps.sdk.license.LocalLicenseCallback;
import net.renvifen.hamiapps.sdk.license.RequestCallback;
import net.renvifen.hamiapps.sdk.utility.MiscUtility;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

public class LicenseService {

	private static final String TAG = LicenseService.class.getSimpleName();

	/**
	 * Delay in milliseconds before TimeoutRunnable reports error code 1. The worker cancels it as
	 * soon as it starts, so it only limits the time a task waits in the pool.
	 */
	private static final int TIMEOUT = 10000;
	private static final int MIN_AM_VERSION = 10;

	private final Context		mContext;
	private final String		mPackageName;
	/**
	 * Requests that have not yet reported. The posted result runnable and the timeout both check
	 * membership before calling the callback.
	 */
	private final Set<Runnable>	mTasksInProgress = new HashSet<Runnable>();

	private ExecutorService		mExecutorService;
	private Handler				mHandler;

	public LicenseService(Context context) {
		mContext = context;
		mPackageName = mContext.getPackageName();
		// The cached pool creates threads as needed, so concurrent requests run in parallel.
		mExecutorService = Executors.newCachedThreadPool();
		// Results and timeouts are delivered through this thread's looper, which runs until
		// destroy quits it.
		HandlerThread thread = new HandlerThread("background thread");
		thread.start();
		mHandler = new Handler(thread.getLooper());
	}

	/**
	 * Runs license check in background, getting ready to be executed in a
	 * new thread.
	 */
	private class LocalLicenseTask implements Runnable {

		/**
		 * Request id that caller uses to differentiates from multiple
		 * concurrent requests to service.
		 */
		public String mNonce;

		/**
		 * Flag to pass the local license check
		 * on unavailable data network.
		 */
		public boolean mPassOnUnavailableNetwork;

		/**
		 * Callback for reporting back to the caller.
		 */
		public RequestCallback mRequestCallback;

		/**
		 * A task removes the corresponding timeout upon start.
		 */
		public TimeoutRunnable mTimeoutRunnable;

		public LocalLicenseTask(String nonce, boolean passOnUnavailableNetwork,
				RequestCallback requestCallback) {
			mNonce = nonce; // request id
			mPassOnUnavailableNetwork = passOnUnavailableNetwork;
			mRequestCallback = requestCallback;
		}

		/**
		 * Called on the worker thread. It hands the outcome to the handler thread, so callback
		 * calls happen there, on the same thread as timeouts.
		 */
		private void postResult(final boolean isError, final int errorCode, final boolean result) {
			// Post the results back on the handler thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// If mTasksInProgress does not contain this task, then it
					// has already been finished before sending result to the caller.
					if (mTasksInProgress.contains(LocalLicenseTask.this)) {
						// The cast holds because hasLocalLicense only ever stores a
						// LocalLicenseCallback in this field.
						LocalLicenseCallback remoteLicenseCallback = (LocalLicenseCallback) mRequestCallback;
						if (!isError) {
							remoteLicenseCallback.onResult(mNonce, result);
						} else {
							remoteLicenseCallback.onError(mNonce, errorCode);
						}
						finishTask(LocalLicenseTask.this);
					}
				}
			});
		}

		@Override
		public void run() {
			// Cancelling first means a task that starts within TIMEOUT never gets the timeout
			// error; the license work itself has no time limit.
			clearTimeout(mTimeoutRunnable);
			try {
				// A missing or too-old AM becomes error code 2 or 3 below instead of an exception
				// reaching the caller.
				MiscUtility.checkValidAM(mContext, MIN_AM_VERSION);
				if (mPassOnUnavailableNetwork) {
					String network = LicenseUtility.getDataNetwork(mContext);
					// Null, empty and "NONE" all count as offline, and the check passes without
					// reading licenses.
					if (network == null || network.length() <= 0 || network.equals("NONE")) {
						postResult(false, 0, true); // Local license check is passed
						return;
					}
				}
				ArrayList<LicenseInfo> licenseList = LicenseUtility.getLicenseInfo(mContext, mPackageName, 0);
				if (licenseList.size() > 0) {
					String imei = "";
					synchronized (LicenseUtility.class) {
						imei = LicenseUtility.sIMEI;
					}
					if (imei == null || imei.length() <= 0) {
						// Licenses exist but no IMEI is known, so error code 4 is posted, matching
						// NoIMEIException in the synchronous version.
						postResult(true, 4, false);
						return;
					}
					if (LicenseUtility.verifyLicense(mPackageName, imei, licenseList)) {
						// Has valid license
						postResult(false, 0, true);
					} else {
						// An unverifiable license reports false, not an error; so does having no
						// license at all, below.
						postResult(false, 0, false);
					}
				} else {
					postResult(false, 0, false);
				}
			} catch (AMNotFoundException e) {
				if (Constants.LOG_ERROR)
					SDKLog.e(TAG, e.toString());
				postResult(true, 2, false); // AM is not found or not installed properly
			} catch (AMNeedUpdateException e) {
				if (Constants.LOG_ERROR)
					SDKLog.e(TAG, e.toString());
				postResult(true, 3, false); // Old version of AM is found
			}
		}

	}

	/**
	 * Posted with the TIMEOUT delay. If its LocalLicenseTask is still in mTasksInProgress, it
	 * reports error code 1 to that task's callback.
	 */
	private class TimeoutRunnable implements Runnable {

		// Set to null once the timeout has been reported.
		private Runnable	mTask;

		public TimeoutRunnable(Runnable task) {
			mTask = task;
		}

		/**
		 * Reports a timeout error to the caller if the task is still in progress.
		 */
		@Override
		public void run() {
			if (Constants.LOG_DEBUG)
				SDKLog.d(TAG, "timeout()");
			// Runs on the handler thread, like posted results, so the two never run at the same
			// time.
			if (mTasksInProgress.contains(mTask)) {
				if (mTask instanceof LocalLicenseTask) {
					LocalLicenseTask t = (LocalLicenseTask) mTask;
					t.mRequestCallback.onError(t.mNonce, 1);
				}
				mTask = null;
			}
			finishTask(mTask);
		}
	}

	/**
	 * Registers the timeout event.
	 */
	private void startTimeout(TimeoutRunnable timeoutRunnable) {
		mHandler.postDelayed(timeoutRunnable, TIMEOUT);
	}

	/**
	 * Cancels a registered timeout event.
	 */
	private void clearTimeout(TimeoutRunnable timeoutRunnable) {
		// removeCallbacks drops pending posts of this exact runnable; if it has already run,
		// nothing happens.
		mHandler.removeCallbacks(timeoutRunnable);
	}

	/**
	 * Runs a task in a worker thread.
	 */
	private void runTasks(Runnable task) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "runTask()");
		// The task is added before it is submitted, so it is already in the set when it posts a
		// result; otherwise the result runnable would not find it and would drop the report.
		mTasksInProgress.add(task);
		mExecutorService.submit(task);
	}

	/**
	 * Builds the intent that starts the license check activity of the AM
	 * with startActivityForResult().
	 *
	 * @param context
	 *            Any valid context can be used here.
	 * @return the license check intent.
	 */
	public static Intent getRemoteLicenseCheckIntent(Context context) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "getRemoteLicenseCheckIntent()");
		// The same intent ForwardActivity.startAMLicenseActivity builds with license type 0.
		// Callers start it with startActivityForResult and pass the returned extras to
		// hasValidLicense.
		Intent intent = new Intent();
		intent.setClassName(Constants.AM_PACKAGE_NAME, Constants.AM_LICENSE_ACTIVITY);
		intent.setAction(Constants.ACTION_CHECK_LICENSE);
		intent.putExtra(Constants.KEY_STRING_PACKAGE_NAME, context.getPackageName());
		intent.putExtra(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
		intent.putExtra(Constants.KEY_INT_LICENSE_TYPE, 0);
		return intent;
	}

	/**
	 * Extracts license from an Intent with an ACTION_CHECK_LICENSE action sent
	 * back from the HAMI Appstore with startActivityForResult(), then
	 * verifies the validity of the license.
	 * 
	 * @param extras
	 *            Extras in the returned intent
	 * @return true, if it has a valid license.
	 */
	public static boolean hasValidLicense(Context context, Bundle extras) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "hasValidLicense()");
		// Null inputs, or missing data or signature, give false rather than an exception.
		if (extras == null || context == null)
			return false;
		// Read license and signature
		String licenseData = extras.getString(Constants.KEY_STRING_LICENSE_DATA);
		String licenseSignature = extras.getString(Constants.KEY_STRING_LICENSE_SIGNATURE);
		String licenseIMEI = extras.getString(Constants.KEY_STRING_IMEI);
		if (licenseData != null && licenseSignature != null) {
			// Verify license
			if (MiscUtility.verifyDSASignature(Constants.PUBLIC_KEY, MiscUtility.hexStringToByteArray(licenseSignature), licenseData.getBytes())) {
				LicenseInfo info = new LicenseInfo();
				info.parse(licenseData);
				return info.isValid(context.getPackageName(), licenseIMEI, 0);
			}
		}
		return false;
	}

	/**
	 * This asynchronous method will check licenses in background, invoke the
	 * supplied callback when all the check requests complete.
	 * 
	 * @param nonce
	 *            A user assigned id to differentiate from multiple concurrent
	 *            calls.
	 * @param passOnUnavailableNetwork
	 *            Flag to pass the local license check on unavailable network.
	 * @param callback
	 *            The callback to be invoked when a response is received.
	 */
	public synchronized void hasLocalLicense(String nonce, boolean passOnUnavailableNetwork,
			LocalLicenseCallback callback) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "hasLocalLicense()");
		// Both arguments are needed later: the nonce tags every report and the callback receives
		// it.
		if (nonce == null || callback == null) {
			throw new IllegalArgumentException();
		}
		LocalLicenseTask localLicenseTask = new LocalLicenseTask(nonce, passOnUnavailableNetwork,
				callback);
		// The timeout is scheduled and linked before the task is submitted, so run always has a
		// runnable to cancel.
		TimeoutRunnable timeoutRunnable = new TimeoutRunnable(localLicenseTask);
		startTimeout(timeoutRunnable);
		localLicenseTask.mTimeoutRunnable = timeoutRunnable;
		runTasks(localLicenseTask);
	}

	/**
	 * This asynchronous method will check licenses in background, and invoke
	 * the supplied callback when all the check requests complete.
	 * 
	 * @param nonce
	 *            A user assigned id to differentiate from multiple concurrent
	 *            calls.
	 * @param callback
	 *            The callback to be invoked when a response is received.
	 */
	public synchronized void hasLocalLicense(String nonce, LocalLicenseCallback callback) {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "hasLocalLicense()");
		// Passes false for the network bypass; the nested synchronized call re-enters the same
		// lock.
		hasLocalLicense(nonce, false, callback);
	}

	/**
	 * This method checks license synchronously.
	 * 
	 * @param passOnUnavailableNetwork
	 *            Flag to pass the local license check on unavailable network.
	 * @return true, if it has a valid license.
	 * @throws AMNotFoundException
	 * @throws AMNeedUpdateException
	 * @throws NoIMEIException
	 */
	public boolean hasLocalLicense(boolean passOnUnavailableNetwork)
			throws AMNotFoundException, AMNeedUpdateException, NoIMEIException {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "hasLocalLicense()");
		// Throws exceptions if AM does not exist or needs to be updated.
		MiscUtility.checkValidAM(mContext, MIN_AM_VERSION);
		// The same sequence as LocalLicenseTask.run, but on the caller's thread with no timeout,
		// throwing instead of posting error codes.
		if (passOnUnavailableNetwork) {
			String network = LicenseUtility.getDataNetwork(mContext);
			if (network == null || network.length() <= 0 || network.equals("NONE")) {
				return true; // Local license check is passed
			}
		}
		ArrayList<LicenseInfo> licenseList = LicenseUtility.getLicenseInfo(mContext, mPackageName, 0);
		if (licenseList.size() > 0) {
			String imei = "";
			synchronized (LicenseUtility.class) {
				imei = LicenseUtility.sIMEI;
			}
			// Thrown only when licenses exist but no IMEI is known.
			if (imei == null || imei.length() <= 0)
				throw new NoIMEIException();
			if (LicenseUtility.verifyLicense(mPackageName, imei, licenseList)) {
				return true; // Has valid license
			}
		} 
		// Reached both when no license is stored and when none verifies.
		return false; // No valid license
	}

	public boolean hasLocalLicense() throws AMNotFoundException, AMNeedUpdateException, NoIMEIException {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "hasLocalLicense()");
		return hasLocalLicense(false);
	}

	/**
	 * Finishes a task.
	 * 
	 * @param task
	 *            Task to be put in finished state.
	 */
	private synchronized void finishTask(Runnable task) {
		// Removal holds the instance lock, the same one hasLocalLicense holds while runTasks adds.
		mTasksInProgress.remove(task);
	}

	/**
	 * Destroy method should be called when clients no longer
	 * need the LicenseService.
	 */
	public synchronized void destroy() {
		if (Constants.LOG_DEBUG)
			SDKLog.d(TAG, "destroy()");
		// shutdownNow interrupts running tasks and drops queued ones, and quitting the looper
		// discards pending results and timeouts. Outstanding requests may therefore never get a
		// callback, and the service cannot be reused.
		mExecutorService.shutdownNow();
		mHandler.getLooper().quit();
	}

}
