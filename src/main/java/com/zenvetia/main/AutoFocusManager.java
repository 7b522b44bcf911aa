/*
 * Drives autofocus cycles on a legacy android.hardware.Camera and serves as its own completion
 * callback. addAutoFocus starts a cycle when none is running and no capture is pending.
 * enableTakePicture asks for focus before a capture and posts message 10 to the main handler once
 * the running or newly started cycle reports back, or at once when idle and the last cycle
 * succeeded. onAutoFocus clears the busy flag, records the result and may restart focus, while
 * setting IsPauseCamera from the package blocks new camera calls.
 */
package com.zenvetia.main;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;

import com.zenvetia.ppbasicsupport.PPLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@TargetApi(14)
public class AutoFocusManager implements Camera.AutoFocusCallback
{
	@SuppressWarnings("unused")
	private static final int ICE_CREAM_SANDWICH = 14;
	private static final String TAG = "AutoFocusManager";
	private boolean mCloudAutoFocus = false;
	private boolean mSkipAutoFocusCount = false;
	boolean IsPauseCamera = false;
	private boolean mIsAutoFocusing = false;
	private boolean mTakePicture = false;
	private boolean mIsFocusSuccess = false;
	private boolean mbNeedAreaFocus = false;
	private ArrayList<Camera.Area> mFocusArea = null;
	private Rect mFocusRect = new Rect();

	private Camera mCamera = null;
	private Timer mTimer = new Timer();
	private Handler mMainHandler = null;

	public AutoFocusManager(Camera aCamera, Handler aMainHandler, boolean aNeedAreaFocus)
	{
		mMainHandler = aMainHandler;
		mCamera = aCamera;
		mbNeedAreaFocus = aNeedAreaFocus;
	}

	/**
	 * Coordinates belong in the -1000 to 1000 focus-area space; the values are copied, and only
	 * the first area-focus start reads them, so later calls leave the stored area unchanged.
	 */
	void setFocusArea(Rect rect) {
        mFocusRect.set(rect);
    }

    static boolean IsAutoFocusAreaSupported( Camera.Parameters params)
    {
        PPLog.releaseLog(TAG, "IsAutoFocusAreaSupported");
        if(Build.VERSION.SDK_INT >= 14)
        {
            // Area focus needs at least one focus area and FOCUS_MODE_AUTO, because startAutoFocus
            // sets that mode with the areas.
            boolean returnBoolean =  params.getMaxNumFocusAreas() > 0 
            		&& isSupported(Camera.Parameters.FOCUS_MODE_AUTO, params.getSupportedFocusModes());
            PPLog.releaseLog(TAG, "IsAutoFocusAreaSupported, Leave 1, returned = " + returnBoolean);
            return returnBoolean;
        }
        else
        {
            PPLog.releaseLog(TAG, "IsAutoFocusAreaSupported, Leave 2, returned = false");
            return false;
        }
    }

    private static boolean isSupported(String key, List<String> supportedList)
    {
        PPLog.releaseLog(TAG, "isSupported");
        // A null list counts as unsupported rather than throwing.
        boolean returnBoolean = (supportedList != null && supportedList.indexOf(key) >= 0);
        PPLog.releaseLog(TAG, "isSupported Leave, returned = " + returnBoolean);
        return returnBoolean;
    }

	public void addAutoFocus()
	{
		PPLog.releaseLog(TAG, "addAutoFocus");
		if(!mTakePicture)
		{
			if(mCloudAutoFocus)
				mSkipAutoFocusCount = true;	
			if(!mIsAutoFocusing)
				startAutoFocus();
		}
		PPLog.releaseLog(TAG, "addAutoFocus Leave");
	}

	public boolean getAutoFocusWorking()
	{
		PPLog.releaseLog(TAG, "getAutoFocusWorking, returned = " + mIsAutoFocusing);
		return mIsAutoFocusing;
	}

	public void cleaAutoFocus()
	{
		PPLog.releaseLog(TAG, "cleaAutoFocus");
		mCloudAutoFocus = false;
	}

	public void stopCheckAutoFocus()
	{
		PPLog.releaseLog(TAG, "stopCheckAutoFocus");
		if(mTimer != null)
			mTimer.cancel();
		mTimer = null;
		// Reading the flag before clearing it means the camera is told to cancel only when a cycle
		// was running; camera errors are logged, not thrown.
		boolean isFocusing = mIsAutoFocusing;	
		mIsAutoFocusing = false;	
		if (mCamera != null 
				&& isFocusing) 
		{
			try
			{
				mCamera.cancelAutoFocus();
			} 
			catch (Exception e)
			{
				PPLog.releaseLog(TAG, "Cannot cancel Camera AutoFocus.", e);
			}
		}
		PPLog.releaseLog(TAG, "stopCheckAutoFocus Leave");
	}

	public void cancelAutoFocus()
	{
		PPLog.releaseLog(TAG, "cancelAutoFocus");
		mIsAutoFocusing = false;
		// Unlike stopCheckAutoFocus, this needs a non-null camera and lets camera exceptions reach
		// the caller.
		mCamera.cancelAutoFocus();
		PPLog.releaseLog(TAG, "cancelAutoFocus Leave");
	}

	public void enableTakePicture()
	{
		PPLog.releaseLog(TAG, "enableTakePicture");
		// Once cancelled the timer is nulled and never recreated here, so later calls skip it.
		if(mTimer != null)
			mTimer.cancel();
		mTimer = null;
		cleaAutoFocus();
		mTakePicture = true;
		// If a cycle is already running, mTakePicture alone makes its callback post message 10.
		if(!mIsAutoFocusing)
		{
			mCloudAutoFocus = true;
			if(mIsFocusSuccess == false)
				startAutoFocus();
			else
			{
				mTakePicture = false;	
				mCloudAutoFocus = false;	
				if(mMainHandler != null)
					mMainHandler.sendEmptyMessage(10);	
			}
		}
		PPLog.releaseLog(TAG, "enableTakePicture Leave");
	}

	@SuppressWarnings("deprecation")
	private void startAutoFocus()
	{
		PPLog.releaseLog(TAG, "startAutoFocus");
		if (mCamera != null && IsPauseCamera == false) 
		{
			if(mbNeedAreaFocus == true)
			{
			    Camera.Parameters params = null;
				try
				{
				    params = mCamera.getParameters();
				} 
				catch (Exception ex)
				{
					PPLog.releaseLog(TAG, "設定自動對焦的時候, 無法取得相機參數, 原因 : " + ex.getMessage() + ", 不設定參數");
					ex.printStackTrace();
					// Returning here skips setting mIsAutoFocusing, so no cycle starts and, during
					// a capture request, no message is posted.
					return;
				}
			    if(mFocusArea == null)
			    {
			        mFocusArea = new ArrayList<Camera.Area>();
			        // Weight 1000 is the top of the Camera.Area range of 1 to 1000.
			        mFocusArea.add(new Camera.Area(new Rect(),1000));
			        mFocusArea.get(0).rect.set(mFocusRect);		        
			    }
			    params.setFocusAreas(mFocusArea);
			    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);		    
			    if(IsPauseCamera == false && params != null)
			        mCamera.setParameters(params);
			}
			// Resetting the retry flag per cycle means only requests made during this cycle can
			// trigger a retry.
			mSkipAutoFocusCount = false;
			mIsAutoFocusing = true;
			try 
			{
				if(IsPauseCamera == false)
					mCamera.autoFocus(this);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				// Reporting failure at once clears the busy flag and, during a capture request,
				// still posts message 10, so the handler is not left waiting.
				onAutoFocus(false, mCamera);
			}
		}
		PPLog.releaseLog(TAG, "startAutoFocus Leave");
	}

	@Override
	public void onAutoFocus(boolean aIsSuccess, Camera aCamera)
	{
		PPLog.releaseLog(TAG, "onAutoFocus() callback " + "aIsSuccess: " + aIsSuccess);
		if (mTakePicture)
		{
			mTakePicture = false;
			mCloudAutoFocus = false;
			mIsAutoFocusing = false;
			mIsFocusSuccess = aIsSuccess;
			if (mMainHandler != null) 
				mMainHandler.sendEmptyMessage(10);
		} 
		else
		{
			mCloudAutoFocus = false;
			mIsAutoFocusing = false;
			mIsFocusSuccess = aIsSuccess;
			// Example: addAutoFocus during a cycle with mCloudAutoFocus set, then a failed result,
			// starts one more cycle; success ends the chain.
			if (mSkipAutoFocusCount && !aIsSuccess)
				startAutoFocus();
		}
		PPLog.releaseLog(TAG, "onAutoFocus() callback Leave");
	}
}
