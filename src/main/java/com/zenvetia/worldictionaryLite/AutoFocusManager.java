/*
 * Keeps the camera's auto focus running on request and fires one final focus before a picture is
 * taken. Callers add and remove requests with addAutoFoucs and delAutoFocus. A TimerTask checks
 * every 500 ms and starts a focus when a request is pending and none is running. onAutoFocus marks
 * the request done, retries a failed focus if extra requests were skipped, and in take-picture
 * mode sends message 10 to the main handler. The counters and flags are shared by the caller, the
 * timer thread and the camera callback.
 */
package com.zenvetia.worldictionaryLite;

import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class AutoFocusManager implements Camera.AutoFocusCallback {

	private static final String TAG = "AutoFocusManager";

	private static final boolean DEBUG = true;

	public boolean IsPauseCamera = false;

	private int mRemainderAutoFocusCount = 0;
	private int mSkipAutoFocusCount = 0;
	private boolean mIsAutoFocusing = false;
	private boolean mTakePicture = false;
	private Camera mCamera = null;
	private CheckTimerTask mCheckThread = null;
	/**
	 * A cancelled Timer cannot schedule again, so startCheckAutoFocus replaces both the Timer and
	 * the task instead of reusing them.
	 */
	private Timer mTimer = new Timer();

	private Handler mMainHandler = null;

	public AutoFocusManager(Camera camera, Handler mainHandler) {
		if (DEBUG) log("AutoFocusManager");

		mMainHandler = mainHandler;
		mCamera = camera;
		mCheckThread = new CheckTimerTask();
		mTimer.schedule(mCheckThread, 0, 500);
	}

	private void startAutoFocus() {
		if ((mCamera != null) && (IsPauseCamera == false)) {
			String mode = mCamera.getParameters().getFocusMode();
			Log.d(TAG, "startAutoFocus " + mode);

			// The skip count is reset here, so an exception below, reported as a failure through
			// onAutoFocus, starts no retry.
			mSkipAutoFocusCount = 0;
			mIsAutoFocusing = true;

			try {
				mCamera.autoFocus(this);
			} catch (Exception e) {
				e.printStackTrace();
				onAutoFocus(false, mCamera);
			}
		}
	}

	private void log(String msg) {
		if (DEBUG) Log.v(TAG, msg);
	}

	/**
	 * Keeps at most one pending request and counts the rest as skipped: starting from 0, three
	 * calls leave mRemainderAutoFocusCount at 1 and mSkipAutoFocusCount at 2. Calls are ignored
	 * while mTakePicture is set.
	 */
	public void addAutoFoucs() {
		Log.d(TAG, "addAutoFoucs mRemainderAutoFocusCount= "+mRemainderAutoFocusCount);
		Log.d(TAG, "addAutoFoucs mTakePicture= "+mTakePicture);

		if (mTakePicture == false) {
			if (mRemainderAutoFocusCount > 0) {
				++mSkipAutoFocusCount;
			}
			else
				++mRemainderAutoFocusCount;
		}
	}



	public void cancelAutoFocus() {
		mIsAutoFocusing = false;
		mCamera.cancelAutoFocus();
	}

	public void cleaAutoFocus() {
		Log.d(TAG, "cleaAutoFocus mRemainderAutoFocusCount= "+mRemainderAutoFocusCount);
		mRemainderAutoFocusCount = 0;
	}

	/**
	 * No floor here; onAutoFocus clamps the count at zero, and the timer only acts while the count
	 * is above zero.
	 */
	public void delAutoFocus() {
		if (mTakePicture == false)
			--mRemainderAutoFocusCount;
	}

	public void enableTakePicture() {
		Log.d(TAG, "enableTakePicture mRemainderAutoFocusCount= "+mRemainderAutoFocusCount);
		Log.d(TAG, "enableTakePicture mIsAutoFocusing= "+mIsAutoFocusing);

		// Stop the periodic check but let a running auto focus finish
		if (mTimer != null) {
			Log.d(TAG, "stopCheckAutoFocus stop timer");
			mTimer.cancel();
		}
		mTimer = null;

		if (mCheckThread != null) {
			Log.d(TAG, "stopCheckAutoFocus stop task");
			mCheckThread.cancel();
		}

		cleaAutoFocus();
		mTakePicture = true;
		// If a focus is already running, its onAutoFocus sees mTakePicture and sends the message.
		// Otherwise one focus is started directly, because the timer has just been stopped.
		if (mIsAutoFocusing == false) {
			mRemainderAutoFocusCount = 1;
			startAutoFocus();
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		--mRemainderAutoFocusCount;
		if (mRemainderAutoFocusCount < 0) {
			mRemainderAutoFocusCount = 0;
		}

		mIsAutoFocusing = false;

		Log.d(TAG, "onAutoFocus mTakePicture= "+mTakePicture);
		Log.d(TAG, "onAutoFocus success= "+success);
		Log.d(TAG, "onAutoFocus mRemainderAutoFocusCount= "+mRemainderAutoFocusCount);

		if (mTakePicture) {
			mTakePicture = false;
			mRemainderAutoFocusCount = 0;
			// Tells the main handler to take the picture
			mMainHandler.sendEmptyMessage(10);
		}
		else {

			//If auto focus failed and further requests were skipped, run auto focus again
			if (mSkipAutoFocusCount > 0 && success == false) {
				startAutoFocus();
			}
		}
	}

	public void startCheckAutoFocus() {

		Log.d(TAG, "startCheckAutoFocus");

		// Cancelling first keeps two timers from ticking at once.
		if (mCheckThread != null && mTimer != null) {
			mTimer.cancel();
			mTimer = null;

			mCheckThread.cancel();
			mCheckThread = null;
		}

		mTimer = new Timer();
		mCheckThread = new CheckTimerTask();
		mTimer.schedule(mCheckThread, 0, 500);
		mTakePicture = false;
	}

	public void stopCheckAutoFocus() {

		Log.d(TAG, "stopCheckAutoFocus mRemainderAutoFocusCount= "+mRemainderAutoFocusCount);

		if (mTimer != null) {
			Log.d(TAG, "stopCheckAutoFocus stop timer");
			mTimer.cancel();
		}
		mTimer = null;

		if (mCheckThread != null) {
			Log.d(TAG, "stopCheckAutoFocus stop task");
			mCheckThread.cancel();
		}

		if ((mIsAutoFocusing) && (mCamera != null)) {
			mCamera.cancelAutoFocus();
			mIsAutoFocusing = false;
		}
	}

	/**
	 * Runs on the Timer's own thread, so startAutoFocus and the camera call can run off the
	 * caller's thread.
	 */
	class CheckTimerTask extends TimerTask {
		public void run() {

			Log.d(TAG, "CheckTimerTask call autofocus mRemainderAutoFocusCount= "+mRemainderAutoFocusCount);

			if (mRemainderAutoFocusCount > 0 &&
					mIsAutoFocusing == false) {

				Log.d(TAG, "CheckTimerTask call autofocus mRemainderAutoFocusCount= "+mRemainderAutoFocusCount);

				startAutoFocus();
			}
		}
	}
}
