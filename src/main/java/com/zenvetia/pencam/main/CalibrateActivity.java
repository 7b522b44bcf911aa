/*
 * Walks the user through pen-camera calibration: a guide panel, then a live USB camera panel where
 * a button press captures one frame, OCR reads it, and the result decides whether a calibration
 * point is saved. If a point is already stored and no "Recalibrate" extra is passed, onCreate
 * skips straight to DictionaryActivity. A capture runs from Button1MsgHandler, which sets the
 * capture flag, to BitmapCapturedHandler, which saves a JPEG, decodes mBitmap and calls startRecog
 * to launch a TouchRecogThread. The result arrives in MsgRecogResultHandler and is checked on
 * ProcessRecogResultThread, which posts outcome codes back through mHandler. mBitmap,
 * mCurRotateBitmap, mCurrWord, mBitmapCutted and mCalibratedFailCount are shared between the UI
 * thread and these worker threads.
 */
package com.zenvetia.pencam.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.ocr.OCR_RECOG_INFO;
import com.zenvetia.pencam.ocr.OcrParam;
import com.zenvetia.pencam.ocr.TouchRecogThread;
import com.zenvetia.pencam.utility.PPRotateBitmap;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.ppbasicsupport.DateTimeUtil;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.widget.CameraViewInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CalibrateActivity extends UsbCamBaseActivity
{
	private final String TAG = CalibrateActivity.class.getSimpleName();
	private TouchRecogThread mRecogThread;
	private ProcessRecogResultThread mProcessRecogThread;
	private PowerManager.WakeLock mWakeLock;
	private String mCurrWord;
	private PreferenceInfoManager mPreferenceInfoManager;
	private int mUsedHand;
	private PPRotateBitmap mCurRotateBitmap;
	private ImageView mAction1_ImageGuide;
	private Button mAction2_Previous, mAction2_start_working, mAction2_report_problem;
	/**
	 * mBitmap is the decoded capture and is recycled once it has been cropped into mBitmapCutted;
	 * mOldCuttedBitmap holds the previous crop until MsgUpdateCropRecognizedBitmapHandler recycles
	 * it after the view has switched to the new one.
	 */
	private Bitmap mBitmap, mOldCuttedBitmap, mBitmapCutted, mBmpFlow;
	private DictionaryMain mDictionaryMain;
	/**
	 * A value of -1 in either coordinate means no calibration point is stored, which onCreate
	 * treats as needing calibration.
	 */
	private int mCalibratedX = -1, mCalibratedY = -1;
	/**
	 * Failed attempts, persisted through Settings after each failure; once it reaches 3,
	 * MsgCalibrateFailHandler reveals the report-problem button.
	 */
	private int mCalibratedFailCount = 0;
	private ImageView mCalibrate_captured_image, mCalibrate_result_image;
	private TextView mTv_calibrate_result;
	/**
	 * 0 means the guide panel is shown and 1 the camera panel; Button1MsgHandler captures only at
	 * step 1, and the Previous button steps back from it.
	 */
	private int mCalibrateStep = 0;
	private RelativeLayout mllPromptArea2;
	private LinearLayout mllPromptArea1;
	/**
	 * Reused for every capture: BitmapCapturedHandler fills mImageData, then startRecog fills the
	 * centre, languages, angle and hand before handing it to the recognition thread.
	 */
	private OcrParam mOcrParam = new OcrParam();
	/**
	 * Set by the report-problem button; while it is true, a USB disconnect no longer finishes this
	 * activity.
	 */
	private boolean mBoolGoForward = false;     // 是否繼續往後走，主要是針對寄信的動作

	//=========================================================================================
	@Override
	public void onCreate(Bundle aIcicle)
	{
		super.onCreate(aIcicle);
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, CalibrateActivity.class));
		VersionManage.requestDisableRotation(this);
		setContentView(R.layout.pencam_calibrate_layout);
		//=====================================================================================
		Toolbar lToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(lToolbar);
		this.setActionBar(R.layout.calibrate_actionbar);
		//=====================================================================================
		boolean bRecalibrate = false;
		Intent inputIntent = getIntent();
		Bundle lBundle = inputIntent.getExtras();
		if (lBundle != null) {
			bRecalibrate = lBundle.getBoolean("Recalibrate", false);
		}
		// Returns null when nothing is stored, which leaves both coordinates at -1.
		int[] calibratedData = Settings.getPenCameraCalibrateXY(this);
		if(calibratedData != null){
			mCalibratedX = calibratedData[0];
			mCalibratedY = calibratedData[1];
		}
		mCalibratedFailCount = Settings.getPenCameraCalibrateFailCount(this);
		// The calibration UI is built only when a coordinate is missing or recalibration is
		// requested; otherwise the saved point is reused. Each calibration session restarts the
		// fail count at 0.
		if (mCalibratedX == -1 || mCalibratedY == -1 || bRecalibrate) {
			mCalibratedFailCount = 0;
			mDictionaryMain = new DictionaryMain(this, mHandler, 51, 52);
			mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();
			InputStream imageIS = getResources().openRawResource(R.raw.img_4248);
			mBmpFlow = BitmapFactory.decodeStream(imageIS);
			final RelativeLayout linearLayoutAction1 = (RelativeLayout) findViewById(R.id.pencamera_calibrate_relative_layout_1);
			final RelativeLayout linearLayoutAction2 = (RelativeLayout) findViewById(R.id.pencamera_calibrate_relative_layout_2);
			Button action1_Cancel = (Button) findViewById(R.id.action_1_cancel_button);
			action1_Cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View aV)
				{
					CalibrateActivity.this.finish();
				}
			});
			Button action1_understood = (Button) findViewById(R.id.action_1_understood_button);
			action1_understood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View aV)
				{
					linearLayoutAction1.setVisibility(View.GONE);
					linearLayoutAction2.setVisibility(View.VISIBLE);
					// Reaching step 1 is what allows the capture button to trigger a frame grab.
					mCalibrateStep = 1;
				}
			});
			mAction1_ImageGuide = (ImageView) findViewById(R.id.calibrate_guide_image);
			if (mAction1_ImageGuide!=null)
				mAction1_ImageGuide.setImageBitmap(mBmpFlow);
			//=================================================================================================
			mUVCCameraView = (CameraViewInterface) findViewById(R.id.camera_view);
			if (mUVCCameraView != null)
				mUVCCameraView.setAspectRatio(16f / 9);

			mCalibrate_captured_image = (ImageView) findViewById(R.id.capture_image_view);
			mCalibrate_result_image = (ImageView) findViewById(R.id.calibrate_result_image);
			mTv_calibrate_result = (TextView) findViewById(R.id.tv_calibrate_result);
			mllPromptArea2 = (RelativeLayout) findViewById(R.id.ll_prompt_area_2);
			mllPromptArea1 = (LinearLayout) findViewById(R.id.ll_prompt_area_1);
			mAction2_Previous = (Button) findViewById(R.id.action_2_previous_button);
			mAction2_start_working = (Button) findViewById(R.id.action_2_button_start_working);
			mAction2_report_problem = (Button) findViewById(R.id.action_2_button_report_problem);
			mAction2_Previous.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					// From step 2 this returns to the first prompt area and clears the captured
					// image; from step 1 it returns to the guide panel at step 0.
					if (mCalibrateStep == 2) {
						mllPromptArea1.setVisibility(View.VISIBLE);
						mllPromptArea2.setVisibility(View.GONE);
						mAction2_start_working.setEnabled(false);
						mCalibrate_captured_image.setImageDrawable(null);
						mCalibrateStep--;
					} else if (mCalibrateStep == 1) {
						linearLayoutAction1.setVisibility(View.VISIBLE);
						linearLayoutAction2.setVisibility(View.GONE);
						mCalibrateStep = 0;
					}
				}
			});
			mAction2_start_working.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					GotoDictionary();
				}
			});

			mAction2_report_problem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					mBoolGoForward = true;  // 是否繼續往後走，主要是針對寄信的動作
					VersionManage.showEmailError(CalibrateActivity.this, false);
				}
			});

			//===========================================================================================
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			//===========================================================================================
			init();
		} else {
			GotoDictionary();
		}
	}

	/**
	 * Finishes this activity after starting the dictionary, so Back from the dictionary does not
	 * return to calibration.
	 */
	private void GotoDictionary(){
		Intent lIntent = new Intent();
		lIntent.setClass(CalibrateActivity.this, DictionaryActivity.class);
		CalibrateActivity.this.startActivity(lIntent);
		finish();
	}

	/**
	 * Replaces the toolbar's title, home button and icon with an inflated full-size custom layout.
	 */
	protected void setActionBar(int aLayoutID)
	{
		RelativeLayout lRelativeLayout =
				(RelativeLayout) LayoutInflater.from(this).inflate(aLayoutID, null);
		ActionBar lActionBar = getSupportActionBar();
		if (lActionBar != null) {
			lActionBar.setDisplayShowCustomEnabled(true);
			lActionBar.setCustomView(lRelativeLayout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			lActionBar.setIcon(new ColorDrawable(0x00000000));
			lActionBar.setDisplayShowTitleEnabled(false);
			lActionBar.setDisplayShowHomeEnabled(false);
			// After setCustomView, the inflated view's parent is the Toolbar installed as the
			// support action bar; zeroing its insets and padding lets the custom layout span the
			// whole bar.
			Toolbar lParent = (Toolbar) lRelativeLayout.getParent();
			lParent.setContentInsetsAbsolute(0, 0);
			lParent.setContentInsetsRelative(0, 0);
			lParent.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshed on each resume; ProcessRecogResultThread reads it to decide whether to rotate
		// the crop by 180°.
		mUsedHand = mPreferenceInfoManager.getUsedHand();
		// Registration is paired with unregister in onPause, so USB events are received only while
		// the activity is in the foreground.
		mUSBMonitor.register();
	}
    
    @Override
	protected void onPause()
	{
		super.onPause();
		mUSBMonitor.unregister();
	}

    @Override
    public void onConfigurationChanged(Configuration aNewConfig)
    {
        super.onConfigurationChanged(aNewConfig);
        // Lets the sensor choose the orientation again after any configuration change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

	@Override
	public boolean onKeyDown(int aKeyCode, KeyEvent aEvent)
	{
		// Back finishes the activity and still passes the key on to the default handling.
		switch (aKeyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
		}
	    return super.onKeyDown(aKeyCode, aEvent);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Covers the case where the activity is destroyed while recognition still holds the wake
		// lock.
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
		if (mAction1_ImageGuide!=null && mBmpFlow!=null) 
		{
			// The bitmap is detached from the view before it is recycled, so the view never draws
			// a recycled bitmap.
			mAction1_ImageGuide.setImageBitmap(null);
			mBmpFlow.recycle();
		}
	}  	
	
	/**
	 * Configures mOcrParam for English recognition with Traditional Chinese translation around the
	 * given centre, loads the image into the OCR library, then starts recognition on a
	 * TouchRecogThread that reports back through mHandler.
	 */
	private void startRecog(short aCenterX, short aCenterY, String aFilePath, String aFilePathDebug)
	{
		try {
			mOcrParam.mCenterX = aCenterX;
			mOcrParam.mCenterY = aCenterY;
			mOcrParam.mRecogLang = "en";
			mOcrParam.mTranLang = "zh-TW";
			mOcrParam.mCameraAngle = 0;
			// A null path ends with message 1, before any wake lock is taken or thread is started.
			if (aFilePath == null) {
				PPLog.releaseLog(TAG, "startRecog Leave 1");
				if (mHandler != null)
					mHandler.sendEmptyMessage(1);
				return;
			} else if (aFilePath.endsWith(".jpg"))
				JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(mOcrParam.mImageData, mOcrParam.mImageData.length);
			else if (aFilePath.endsWith(".bmp"))
				JNIOCRSDK.PP_CreateBitmap_By_File(aFilePath.getBytes());
			// Kept in a field so ProcessRecogResultThread can invert its rotation matrix and map
			// the recognised rectangle back onto mBitmap.
			mCurRotateBitmap = new PPRotateBitmap(mBitmap);
			if (mCurRotateBitmap == null) {
				return;
			}
			if (mCurRotateBitmap == null) {
				return;
			}
			// In engine mode 5, the StarDict engine's OCR database is opened before recognition
			// starts.
			if (mPreferenceInfoManager.getEngineMode() == 5) {
				StarDict lStarDict = mDictionaryMain.getStarDictEngine();
				if (lStarDict != null)
					lStarDict.openOCRDatabase();
			}

			mOcrParam.mUsedHand = (short) mPreferenceInfoManager.getUsedHand();
			// Any earlier lock is released first, so at most one partial wake lock is held;
			// MsgRecogResultHandler or onDestroy releases it.
			if (mWakeLock != null && mWakeLock.isHeld())
				mWakeLock.release();
			mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
			mWakeLock.acquire();
			mRecogThread = new TouchRecogThread(this, mHandler, mOcrParam, aFilePathDebug);
			mRecogThread.start();
		} catch (IllegalStateException aException) {
			aException.printStackTrace();
			if (mHandler != null)
				mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Runs once a frame has been captured: it stores the frame as a JPEG, keeps a timestamped
	 * debug copy, decodes the bytes back into mBitmap and starts recognition. Any failure posts
	 * message 1.
	 */
	@Override
	protected void BitmapCapturedHandler(Bitmap aCaptureBitmap)
	{
		super.BitmapCapturedHandler(aCaptureBitmap);
		Boolean lBoolException = false;
		/* CallBack of capturing */
		if (mIsCreateBitmapDone) /* Creating bitmap succeed */
		{
			try {
                /* Start recognition */
				if (mHandler != null)
					mHandler.sendEmptyMessage(2);
				// The same file is overwritten on every capture.
				String lFilePath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2.jpg";
				/* Compress the file */
				File lFile = new File(lFilePath);
				if (lFile != null) {
					BufferedOutputStream bop = new BufferedOutputStream(new FileOutputStream(lFile));
					// The frame is written as a JPEG at quality 100; aCaptureBitmap is recycled
					// immediately afterwards and must not be touched again.
					aCaptureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bop);
					aCaptureBitmap.recycle();
					if (bop != null) {
						bop.close();
					}

                    /* 留下一份加上時間戳記的偵錯用圖片複本 */
					String lFilePathDebug = Environment.getExternalStorageDirectory().toString() +
							"/Worldictionary/img_temp2_" + DateTimeUtil.getCurrentDate("yyyyMMddHHmmssSSS") + ".jpg";
					File lFileDebug = new File(lFilePathDebug);
					// If the copy fails, the debug path becomes null and recognition still goes
					// ahead without it.
					try {
						Utility.copyFile(lFile, lFileDebug);
					} catch (IOException ioe) {
						PPLog.debugLog("Alex 測試", "複製偵錯圖片錯誤", ioe);
						lFilePathDebug = null;
						ioe.printStackTrace();
					}
					// The JPEG bytes read back here are passed to the OCR library, and mBitmap,
					// decoded from the same bytes, is what ProcessRecogResultThread later crops.
					mOcrParam.mImageData = Utility.readFile(lFilePath);
					mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
					if (lFilePath.endsWith(".jpg")) {
						// The recognition centre is horizontally centred and 85% of the way down
						// the frame; for example, 1280×720 gives (640, 612). Both branches make
						// the same call.
						startRecog((short) (mBitmap.getWidth() / 2),
								(short) (mBitmap.getHeight() * 0.85),
								lFilePath,
								lFilePathDebug);
					} else
						startRecog((short) (mBitmap.getWidth() / 2), (short) (mBitmap.getHeight() * 0.85), lFilePath, lFilePathDebug);
				}
			} catch (FileNotFoundException aException) {
				aException.printStackTrace();
				lBoolException = true;
			} catch (IOException aException) {
				aException.printStackTrace();
				lBoolException = true;
			} catch (Exception aException) {
				aException.printStackTrace();
				lBoolException = true;
			}
			if (lBoolException) {
				if (mHandler != null)
					mHandler.sendEmptyMessage(1);
			}
			// Cleared whatever the outcome, so each completed bitmap is processed only once.
			mIsCreateBitmapDone = false;
		}
	}
	

	@Override
	protected void Button1MsgHandler(){
		super.Button1MsgHandler();
		// Capturing is armed only on the camera panel.
		if(mCalibrateStep == 1){
			if (mHandler != null) 
			{
				mHandler.postDelayed(new Runnable() {
					public void run()
					{
						// Runs 100 ms later; the flag is set only if the camera is open and no
						// capture is already pending.
						if (mCameraHandler.isOpened() && !mIsCaptureFrame) {
							PPLog.debugLog("Alex 測試", "標記要抓取 Frame");
							mIsCaptureFrame = true;
						}
					}
				}, 100);
			}
		}  
	}
	
	@Override
	protected void MsgUsbDeviceAttachDetectedHandler(Message aMsg)
	{
		super.MsgUsbDeviceAttachDetectedHandler(aMsg);
	}
	
	@Override
	protected void MsgUsbDeviceDisConnectedDetectedHandler(Message aMsg)
	{
		super.MsgUsbDeviceDisConnectedDetectedHandler(aMsg);
        /*
         * 尚未往後走（寄信）時，USB 發生狀況，僅結束自己
         */
		if (!mBoolGoForward) {
			super.finish();
			PPLog.debugLog("CalibrateActivity", "MsgUsbDeviceDisConnectedDetectedHandler, finish self");
			finish();
		}
	}
	
	@Override
	protected void MsgUsbDeviceDettachDetectedHandler(Message aMsg)
	{
		super.MsgUsbDeviceDettachDetectedHandler(aMsg);
	}

	@Override
	protected void DeviceAttachHandler(UsbDevice aDevice)
	{
		super.DeviceAttachHandler(aDevice);
		// Message 1000 on attach and 1001 on detach (below) are posted to the shared handler.
		if (mHandler != null)
			mHandler.sendEmptyMessage(1000);
	}

	@Override
	protected void DeviceConnectHandler(UsbDevice aDevice,
			USBMonitor.UsbControlBlock aCtrlBlock, boolean aCreateNew)
	{
		super.DeviceConnectHandler(aDevice, aCtrlBlock, aCreateNew);
	}

	@Override
	protected void DeviceDisconnectHandler(UsbDevice aDevice,
			USBMonitor.UsbControlBlock aCtrlBlock)
	{
		super.DeviceDisconnectHandler(aDevice, aCtrlBlock);
		// The camera is closed when its USB connection drops.
		if (mCameraHandler != null)
			mCameraHandler.close();
	}

	@Override
	protected void DeviceDettachHandler(UsbDevice aDevice)
	{
		super.DeviceDettachHandler(aDevice);
		if (mHandler != null)
			mHandler.sendEmptyMessage(1001);
	}
	
	@Override
	protected void MsgCloseHandler(Message aMessage)
	{
		super.MsgCloseHandler(aMessage);
		super.finish();
		finish();
	}
	
	@Override
	protected void CameraCloseHandler()
	{
		super.CameraCloseHandler();
	}

	
	@Override
	protected void MsgSearchWordResultHandler(Message aMsg)
	{
		super.MsgSearchWordResultHandler(aMsg);
	}

	@Override
	protected void MsgCalibrateSuccessHandler()
	{
		// Shows the success panel and enables Start Working, while hiding Previous and Report
		// Problem so the only way forward is the dictionary.
		mllPromptArea1.setVisibility(View.GONE);
		mllPromptArea2.setVisibility(View.VISIBLE);
		mCalibrateStep = 1;
		mCalibrate_result_image.setImageDrawable(this.getDrawable(R.drawable.ic_calibration_success));
		mTv_calibrate_result.setText(R.string.Com_pencamera_calibration_success);
		mAction2_start_working.setEnabled(true);
		mAction2_Previous.setVisibility(View.INVISIBLE);
		mAction2_Previous.setEnabled(false);
		mAction2_report_problem.setVisibility(View.INVISIBLE);
		mAction2_report_problem.setEnabled(false);
		mllPromptArea2.invalidate();
	}

	@Override
	protected void MsgCalibrateFailHandler()
	{
		mllPromptArea1.setVisibility(View.GONE);
		mllPromptArea2.setVisibility(View.VISIBLE);
		mCalibrateStep = 1;
		mCalibrate_result_image.setImageDrawable(this.getDrawable(R.drawable.ic_calibration_fail));
		mTv_calibrate_result.setText(R.string.Com_pencamera_calibration_fail);
		mAction2_start_working.setEnabled(false);
		// The report button appears only after three or more persisted failures; otherwise it
		// keeps its existing visibility.
		if (mCalibratedFailCount >= 3) {
			mAction2_report_problem.setVisibility(View.VISIBLE);
			mAction2_report_problem.setEnabled(true);
		}
		mllPromptArea2.invalidate();
	}

	@Override
	protected void MsgUpdateCropRecognizedBitmapHandler(Message aMsg)
	{
		super.MsgUpdateCropRecognizedBitmapHandler(aMsg);
		// Message 16 is posted before the view is updated, and message 1 after.
		mHandler.sendEmptyMessage(16);
		/* UI 更新 顯示 bitmap */
		if (mCurrWord != null && mCurrWord.length() > 0) {
			PPLog.debugLog(TAG, "MsgUpdateCropRecognizedBitmapHandler, mBitmap = " + mBitmap);
			PPLog.debugLog(TAG, "MsgUpdateCropRecognizedBitmapHandler, mBitmapCutted = " + mBitmapCutted);
			if (mBitmapCutted != null) {
				try {
					mCalibrate_captured_image.setImageBitmap(mBitmapCutted);
				} catch (Exception aE) {
					aE.getMessage();
				}
			} else {
				PPLog.debugLog(TAG, "what!? mBitmap == null?");
				try {
					mCalibrate_captured_image.setImageResource(R.drawable.img_no_result);
				} catch (Exception aE) {
					aE.getMessage();
				}
			}
		} else {
			PPLog.debugLog(TAG, "what!? mCurrWord is null or empty?");		
			try {
				mCalibrate_captured_image.setImageResource(R.drawable.img_no_result);
				if (mBitmapCutted != null) {
					mBitmapCutted.recycle();
					mBitmapCutted = null;
				}
			} catch (Exception aE) {
				aE.getMessage();
			}
		}
		// The previous crop is safe to recycle now, because the view no longer shows it.
		if (mOldCuttedBitmap != null) {
			mOldCuttedBitmap.recycle();
			mOldCuttedBitmap = null;
		}
		if (mHandler != null)
			mHandler.sendEmptyMessage(1);
	}

	@Override
	protected void MsgRecogResultHandler(Message aMsg)
	{
		super.MsgRecogResultHandler(aMsg);
		// Recognition has finished, so the lock taken in startRecog is no longer needed.
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
		/* Handle the recognition result on a worker thread */
		mProcessRecogThread = new ProcessRecogResultThread(this, (OCR_RECOG_INFO) aMsg.obj);
		mProcessRecogThread.start();
	}

	/**
	 * Turns one recognition result into a crop for display and a pass or fail decision; it always
	 * ends by posting message 17.
	 */
	class ProcessRecogResultThread extends Thread
	{
		private OCR_RECOG_INFO mInfo = null;
		
		public ProcessRecogResultThread(Context aContext, OCR_RECOG_INFO aResultInfo)
		{
			// With a null result, mInfo stays null.
			if (aResultInfo != null)
				mInfo = aResultInfo;
		}
		
		/* Handling recognition */
		@Override
		public void run()
		{
			OCR_RECOG_INFO lRecog_info = mInfo;
			// Only the first parsed word is used to judge calibration.
			String[] lWordArray = Utility.parseRecogResultString(CalibrateActivity.this, lRecog_info.mWord);
			mCurrWord = lWordArray[0];
			if (mCurrWord != null && mCurrWord.length() > 0) {
				int PanelWidth, PanelHeight;
				// The captured-image view's current size sets the crop's scale and centring.
				PanelWidth = mCalibrate_captured_image.getWidth();
				PanelHeight = mCalibrate_captured_image.getHeight();
				int imageWidth = lRecog_info.mRect.width();
				int imageHeight = lRecog_info.mRect.height();
				Matrix lMatrixInvers = new Matrix();
				// Inverting the rotation applied by PPRotateBitmap maps the recognised rectangle
				// back into mBitmap's unrotated coordinates.
				mCurRotateBitmap.getRotateMatrix().invert(lMatrixInvers);
				/* 將 lInfo 的矩形區 做轉換(invert) */
				RectF lRectRecogAreaBeforRotate =  new RectF(lRecog_info.mRect);
				lMatrixInvers.mapRect(lRectRecogAreaBeforRotate);
				int lWidthCutted = (int) Math.abs (lRectRecogAreaBeforRotate.right - lRectRecogAreaBeforRotate.left);   // 裁切後圖片的寬
				int lHeightCutted = (int) Math.abs (lRectRecogAreaBeforRotate.bottom - lRectRecogAreaBeforRotate.top);  // 裁切後圖片的高

				PPLog.debugLog(TAG, "視窗高度 = " + PanelHeight + ", 視窗寬度 = " + PanelWidth);
				PPLog.debugLog(TAG, "圖片高度 = " + lHeightCutted + ", 圖片寬度 = " + lWidthCutted);
				Matrix lMatrixRotate = new Matrix();
				// Small results are enlarged by the larger panel-to-image ratio, capped at 3. For
				// example, a 600×300 panel and a 200×50 rectangle give max(6, 3) = 6, capped to 3.
				if (imageWidth < PanelWidth && imageHeight < PanelHeight) {
					double scale = Math.min(3.0, Math.max(PanelHeight * 1.0 / imageHeight, PanelWidth * 1.0 / imageWidth));
					PPLog.debugLog(TAG, "裁切後的圖片的放大倍率 = " + scale);
					lMatrixRotate.postScale((float) scale, (float) scale);
				}
				// The translation is applied after scaling, so the offset is in panel pixels.
				lMatrixRotate.postTranslate(PanelWidth / 2f, PanelHeight / 2f);  // 直接將圖片置中
				// For vertical Asian languages, a used-hand value of 1 turns the crop upside down.
				if (mOcrParam.isVerticalAsiaLang()) {
					if (mUsedHand == 1)
						lMatrixRotate.postRotate(180f);
				}
				if (mBitmap != null) {
					// The current crop is kept, not recycled, because the view may still be
					// drawing it; the full capture is freed once it has been cropped.
					mOldCuttedBitmap = mBitmapCutted;
					mBitmapCutted = Bitmap.createBitmap(mBitmap, (int) lRectRecogAreaBeforRotate.left,
							(int) lRectRecogAreaBeforRotate.top, lWidthCutted, lHeightCutted, lMatrixRotate, false);
					mBitmap.recycle();
					mBitmap = null;
				}
				// The point is 60 px below the word's bottom and must lie between these bounds.
				// For example, bottom 500 gives y 560, which is accepted, while bottom 700 gives
				// 760, which fails.
				double low_bound = 450;
				double upper_bound = 710;
				double y_value = mInfo.mRect.bottom + 60;
				if (mCurrWord.equalsIgnoreCase("provide") && y_value <= upper_bound && y_value >= low_bound) {
					// X is the word's horizontal midpoint plus 10; for example, left 300 and right
					// 420 give 370.
					mCalibratedX = (mInfo.mRect.left + mInfo.mRect.right)/2 + 10;   // offset
					mCalibratedY = (int) (y_value);
					Settings.setPenCameraCalibrateXY(CalibrateActivity.this, mCalibratedX, mCalibratedY);
					Settings.setPenCameraCalibrateFailCount(CalibrateActivity.this, mCalibratedFailCount);
					try {
						// Waits before posting success (message 2048); a failure waits 500 ms and
						// posts 2049.
						Thread.sleep(1000);
					} catch (InterruptedException aE) {
						aE.printStackTrace();				
					}
					mHandler.sendEmptyMessage(2048);
				} else {
					// A wrong word, or a y outside the bounds, counts as a failure and is
					// persisted at once.
					mCalibratedFailCount++;
					Settings.setPenCameraCalibrateFailCount(CalibrateActivity.this, mCalibratedFailCount);
					try {
						Thread.sleep(500);
					} catch (InterruptedException aE) {
						aE.printStackTrace();				
					}
					mHandler.sendEmptyMessage(2049);
				}				
			} else {
				// An empty recognition result also counts as a failure.
				mCalibratedFailCount++;
				Settings.setPenCameraCalibrateFailCount(CalibrateActivity.this, mCalibratedFailCount);
				try {
					Thread.sleep(500);
				} catch (InterruptedException aE) {
					aE.printStackTrace();				
				}
				mHandler.sendEmptyMessage(2049);				
			}
			// Posted after both outcomes, following the success or failure message.
			mHandler.sendEmptyMessage(17);
		}
	}
}
