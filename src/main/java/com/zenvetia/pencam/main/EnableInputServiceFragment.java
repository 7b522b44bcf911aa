/*
 * Guides the user through turning on an accessibility input service, then lets them test a pen
 * camera capture through OCR before handing off to the dictionary. onCreateView binds the views
 * and wires two buttons. askReactivate then decides whether the fragment stays in step 1 (the
 * service must be enabled) or hands off to the dictionary straight away. Tapping the start button
 * opens the system accessibility settings. A background thread polls every 200 ms until the
 * service is active, then switches the UI to step 2 and launches UsbPenCamActivity. Captured
 * bitmaps flow from BitmapCapturedHandler through startRecog into a TouchRecogThread. Results
 * return through the host's handler to MsgRecogResultHandler, then ProcessRecogResultThread, and
 * are shown by MsgUpdateCropRecognizedBitmapHandler.
 */
package com.zenvetia.pencam.main;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocr.OCR_RECOG_INFO;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.ocr.TouchRecogThread;
import com.zenvetia.pencam.utility.PPRotateBitmap;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.ppbasicsupport.PPLog;
import com.serenegiant.widget.CameraViewInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EnableInputServiceFragment extends Fragment {

    private final static String TAG = "EnableInputServiceFragment";

    /**
     * Set in onAttach and cleared in onDetach; GotoDictionary's second branch and JustFinish check
     * it for null, but prepareAction2 and GotoDictionary's reactivation branch call it directly.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Set by either onAttach overload; background threads use it for runOnUiThread and for
     * starting the pen camera activity.
     */
    private AppCompatActivity mActivity;
    private TextView mTextViewPromptAction, mTextViewTestResult, mTextViewFinalizeActivation;
    private LinearLayout mPreviewImageContainer;
    private ImageView mStatusImageView;
    private Button mBtnStartActivation, mBtnActionNext;
    private LinearLayout mLLTestArea;
    private FrameLayout mRootView;
    private Bitmap mBitmapNoResult;
    private DictionaryMain mDictionaryMain;
    private PreferenceInfoManager mPreferenceInfoManager;
    /**
     * True when the service has to be (re)enabled; it picks GotoDictionary's branch (finish the
     * activity or switch to the dictionary) and whether the back key is consumed.
     */
    private boolean mBoolReactivate;

    /**
     * 1 while the service is not yet seen as active, 2 once it is; prepareAction1/2 and the
     * polling threads write it, and the click listener, CameraOpenHandler, Button1MsgHandler and
     * myOnKeyDown read it.
     */
    private int mActivationStep = 1;
    private CameraViewInterface mUVCCameraView;

    public CameraViewInterface getPreviewWidget() {
        return mUVCCameraView;
    }

    public void setPreviewWidget(CameraViewInterface view) {
        mUVCCameraView = view;
    }

    /**
     * Shared state for one recognition: BitmapCapturedHandler fills the JPEG bytes, startRecog
     * adds centre, language, angle and hand, then passes the whole object to TouchRecogThread.
     */
    private OcrParam mOcrParam = new OcrParam();
    /**
     * Host handler that receives this fragment's status messages; it is handed to DictionaryMain
     * when the view is created, so setHandler has to run before onCreateView for the dictionary to
     * get it.
     */
    protected Handler mHandler;

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Partial wake lock held from startRecog until MsgRecogResultHandler or onDestroy releases it.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Last polling thread started by the start button; it is interrupted before a new one starts
     * and in onDestroy.
     */
    private Thread mWaitingEnableThread;
    private PPRotateBitmap mCurRotateBitmap;
    /**
     * Makes prepareAction2 send its two init messages to the host only once per fragment instance.
     */
    private boolean mBoolPenCamInitialized = false;      // 是否第一次進入本 fragment

    /**
     * Written by ProcessRecogResultThread on its worker thread and shown later by
     * MsgUpdateCropRecognizedBitmapHandler on the UI thread.
     */
    private String mCurrWord;
    /**
     * Decoded from the JPEG bytes written to the temp file, so it matches what the native OCR
     * receives, and wrapped in a PPRotateBitmap by startRecog.
     */
    private Bitmap mBitmap;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PPLog.debugLog("Tracer20180402", "EnableInputServiceFragment.onCreate");
    }

    /**
     * True only when both external storage write and audio recording are granted; the
     * non-short-circuit & evaluates both checks every time.
     */
    public static boolean isPermissionGranted(Context context) {
        return (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
                & (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED);
    }

    private Button mStepTraceArray[] = new Button[10];

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared on every view creation so no buttons from an earlier view stay referenced.
        for (int i = 0; i < mStepTraceArray.length; i++) {
            mStepTraceArray[i] = null;
        }

        PPLog.debugLog("Tracer20180402", "EnableInputServiceFragment.onCreateView");
        // Inflated without attaching, because the fragment framework attaches the returned view
        // itself.
        mView = inflater.inflate(R.layout.activity_main_activate_service, container, false);

        PPLog.debugLog("Tracer20180402", "EnableInputServiceFragment.onCreateView, mView = " + mView);

        if (mView != null) {

            // Reset here so that askReactivate, further down, recomputes it from scratch.
            mBoolReactivate = false;

            mRootView = mView.findViewById(R.id.activity_activate_service);
            PPLog.debugLog("Tracer20180402", "onCreateView, EnableInputServiceFragment.mRootView = " + mRootView);
            // Needs mActivity, which onAttach sets before onCreateView runs; the preference
            // manager taken from it supplies engine mode and used hand in startRecog.
            mDictionaryMain = new DictionaryMain(mActivity, mHandler, 51, 52);
            mDictionaryMain.setVersion(true);
            mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();

            mStatusImageView = mRootView.findViewById(R.id.iv_status);
            mBtnStartActivation = mRootView.findViewById(R.id.btn_redirect_to_setting);
            mTextViewPromptAction = mRootView.findViewById(R.id.tv_prompt_actions);
            mLLTestArea = mRootView.findViewById(R.id.ll_test_area);
            mTextViewTestResult = mRootView.findViewById(R.id.tv_test_result);
            mTextViewFinalizeActivation  = mRootView.findViewById(R.id.tv_finalize_activation);
            mBtnActionNext = mRootView.findViewById(R.id.btn_activation_next);
            mBtnActionNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In step 1 this button is "skip": storing false for the enable-input-service
                    // setting stops askReactivate's last check from forcing reactivation next
                    // time, since false && anything gives false.
                    if (mActivationStep == 1) {
                        // 略過本步驟
                        Settings.getInstance(getActivity(),
                                PreferenceManager.getDefaultSharedPreferences(getActivity()));
                        Settings.setEnableInputService(getActivity(), false);
                        Settings.releaseInstance();
                    }

                    // Cleared so GotoDictionary takes the "retry connect" / "goto Dictionary"
                    // branch instead of finishing the activity.
                    mBoolReactivate = false;

                    GotoDictionary();
                }
            });

            mPreviewImageContainer =  mView.findViewById(R.id.activation_service_camera_view_container);

            // Starts in the step-1 layout; askReactivate further down may switch it to step 2.
            prepareAction1(mView);
            mBtnStartActivation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] MULTIPLE_PERMISSIONS = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO
                    };

                    // If either permission is missing, both are requested with request code 100
                    // and this click does nothing else; the activation steps run on a later click
                    // once both are granted.
                    if (!isPermissionGranted(getActivity())) {
                        ActivityCompat.requestPermissions(
                                getActivity(),MULTIPLE_PERMISSIONS
                                , 100);
                    } else {
                        if (!Utility.isServiceActivated(getActivity())) {
                            // 建立在背景的等待提示已經開啟的 thread
                            if (mWaitingEnableThread != null)
                                mWaitingEnableThread.interrupt();
                            Thread waitingEnableThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each pass checks the interrupt flag, sleeps 200 ms, then
                                    // asks whether the service is active; an interrupt in either
                                    // place returns without reaching step 2, so only the break
                                    // leads on.
                                    while (true) {
                                        if (Thread.interrupted())
                                            return;

                                        try {
                                            Thread.sleep(200); // 0.2秒檢查一次
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                        PPLog.debugLog("Tracer20180511", "waitingEnableThread 探測服務是否已經啟動?");

                                        if (Utility.isServiceActivated(getActivity())) {
                                            PPLog.debugLog("Tracer20180511", "waitingEnableThread 探測到 : 服務已經啟動");
                                            break;
                                        }
                                    }

                                    // Set on the worker thread right away; the matching UI update
                                    // is posted to the UI thread.
                                    mActivationStep = 2;
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            prepareAction2(mView);
                                        }
                                    });

                                    // Copies the activity's own intent so its extras travel to
                                    // UsbPenCamActivity; CLEAR_TOP brings back an existing
                                    // instance instead of stacking a new one.
                                    Intent srcIntent = mActivity.getIntent();
                                    Intent intent = new Intent(srcIntent);
                                    intent.setClass(mActivity, UsbPenCamActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    // 直接進入 UsbPenCamActivity
                                    startActivity(intent);

                                    PPLog.releaseLog("EnableInputServiceFragment", "等待的 Thread 結束.");
                                }
                            });
                            waitingEnableThread.start();
                            mWaitingEnableThread = waitingEnableThread;

                            // Before the user turns the service on, stores PenCamDevice's class
                            // name and the pencam_input layout id in the input library's settings.
                            com.zenvetia.imageinputaar.Settings mySettings = com.zenvetia.imageinputaar.Settings.getInstance(mActivity);
                            PPLog.releaseLog("Tracer20180511", "點讀筆類別的名稱 : " + PenCamDevice.class.getName());
                            mySettings.setDeviceClassName(mActivity.getApplicationContext(), PenCamDevice.class.getName());
                            mySettings.setServiceMainWndLayout(R.layout.pencam_input);

                            // Opens the system accessibility settings by action string; if nothing
                            // handles it, the exception is only logged and the poller keeps
                            // running.
                            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                PPLog.releaseLog("Tracer20180511", ex.getMessage(), ex);
                            }
                        } else {
                            // Service already active, so the UI goes straight to step 2 without
                            // opening settings.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    prepareAction2(mView);
                                }
                            });
                        }
                    }
                }
            });

            // The toolbar has to become the support action bar first, because setActionBar reads
            // getSupportActionBar.
            Toolbar toolbar = mView.findViewById(R.id.toolbar);
            mActivity.setSupportActionBar(toolbar);
            setActionBar(R.layout.activate_service_actionbar);

            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // askReactivate casts its context to Activity, so it runs only once an activity is
        // attached.
        if (mActivity != null)
            askReactivate(mActivity.getIntent(), mActivity);

        // When nothing calls for reactivation, the fragment hands off at once. Example: no intent
        // extra, stored flag false, setting enabled and service active gives false, so the
        // dictionary is opened.
        if (!mBoolReactivate) {
            GotoDictionary();
        }

        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        PPLog.releaseLog("EnableInputServiceFragment", "Calibrate, onAttach with Parameter context = " + context);

        // The host has to implement the listener; otherwise attaching throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // mActivity is taken only from an AppCompatActivity; the Activity overload below casts
        // without checking.
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PPLog.releaseLog("EnableInputServiceFragment", "EnableInputServiceFragment.onAttach(Activity)");
        mActivity = (AppCompatActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PPLog.releaseLog("EnableInputServiceFragment", "EnableInputServiceFragment.onDetach");

        // Frees the bitmap's pixel memory and drops the reference so it cannot be recycled twice.
        if (mBitmapNoResult != null) {
            mBitmapNoResult.recycle();
            mBitmapNoResult = null;
        }

        mListener = null;

        mBoolReactivate = false;

        // Uses mActivity, which is still set here, to store ReactivateService as false.
        updateSharePreference();

    }

    @Override
    public void onStart() {
        super.onStart();

        PPLog.debugLog("Tracer20180402", "EnableInputServiceFragment.onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the poller so it does not go on to start UsbPenCamActivity after the fragment is
        // gone.
        if (mWaitingEnableThread != null)
            mWaitingEnableThread.interrupt();
        releaseWakeLock();
    }

    private void releaseWakeLock() {
        // The isHeld check keeps release from being called on a lock that is not held, which the
        // platform rejects with an exception.
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers the return from the accessibility settings: if the service is now on, the UI
        // moves to step 2.
        if (Utility.isServiceActivated(getActivity()))
            prepareAction2(mView);

        if (mView != null) {
            mView.requestLayout(); // 請求重繪佈局
            mView.invalidate();  // 請求重繪畫面
        }
    }

    protected void setActionBar(int layoutId) {
        PPLog.debugLog("EnableInputServiceFragment", "EnableInputServiceFragment.setActionBar");

        // Inflated without a parent; setCustomView places it inside the toolbar, so getParent
        // below returns that toolbar.
        RelativeLayout customActionBarLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(layoutId, null);

        ActionBar actionBar = mActivity.getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(customActionBarLayout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            actionBar.setDisplayShowTitleEnabled(false); //hide text title
            actionBar.setDisplayShowHomeEnabled(false);

            Toolbar parent = (Toolbar) customActionBarLayout.getParent();
            // Zero insets and padding let the custom layout span the full toolbar width.
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);
            parent.setPadding(0,0,0,0);
        }
    }

    /**
     * Runs the same activation sequence as the start button, but skips the permission check and
     * keeps no reference to its polling thread.
     */
    public void requestAccessibilityPermission() {
        if (!Utility.isServiceActivated(getActivity())) {
            // 建立在背景的等待提示已經開啟的 thread
            Thread waitingEnableThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (Thread.interrupted())
                            return;

                        try {
                            Thread.sleep(200); // 0.2秒檢查一次
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        PPLog.debugLog("Tracer20180511", "waitingEnableThread 探測服務是否已經啟動?");

                        if (Utility.isServiceActivated(getActivity())) {
                            PPLog.debugLog("Tracer20180511", "waitingEnableThread 探測到 : 服務已經啟動");
                            break;
                        }
                    }

                    mActivationStep = 2;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            prepareAction2(mView);
                        }
                    });

                    Intent srcIntent = mActivity.getIntent();
                    Intent intent = new Intent(srcIntent);
                    intent.setClass(mActivity, UsbPenCamActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // 直接進入 UsbPenCamActivity
                    startActivity(intent);

                    PPLog.releaseLog("EnableInputServiceFragment", "等待的 Thread 結束.");
                }
            });
            waitingEnableThread.start();

            com.zenvetia.imageinputaar.Settings mySettings = com.zenvetia.imageinputaar.Settings.getInstance(mActivity);
            PPLog.releaseLog("Tracer20180511", "點讀筆類別的名稱 : " + PenCamDevice.class.getName());
            mySettings.setDeviceClassName(mActivity.getApplicationContext(), PenCamDevice.class.getName());
            mySettings.setServiceMainWndLayout(R.layout.pencam_input);

            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                PPLog.releaseLog("Tracer20180511", ex.getMessage(), ex);
            }
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prepareAction2(mView);
                }
            });
        }
    }

    /**
     * Step-1 layout: test area and finalize text hidden, the next button labelled as skip, the
     * fail icon, and the start button enabled. The null checks cover calls made before the views
     * are bound.
     */
    private void prepareAction1(View view) {
        if (mLLTestArea != null) {
            mLLTestArea.setVisibility(View.INVISIBLE);      // make camera view invisible
        }
        if (mTextViewFinalizeActivation != null)
            mTextViewFinalizeActivation.setVisibility(View.INVISIBLE);

        if (mBtnActionNext != null)
            mBtnActionNext.setText(R.string.Com_skip_op);

        if (mStatusImageView != null)
            mStatusImageView.setImageResource(R.drawable.result_fail);

        if (mBtnStartActivation != null)
            mBtnStartActivation.setEnabled(true);

        mActivationStep = 1;

        mView.requestLayout(); // 請求重繪佈局
        mView.invalidate();  // 請求重繪畫面
    }

    /**
     * Step-2 layout: shows the test area and the OK icon; the start button stays enabled only
     * while the service is still inactive.
     */
    private void prepareAction2(View view) {
        PPLog.debugLog("Tracer20180402", "prepareAction2, mRootView = " + mRootView);

        mLLTestArea.setVisibility(View.VISIBLE);      // make camera view visible
        mTextViewFinalizeActivation.setVisibility(View.INVISIBLE);  // make "finalize activation" invisible


        mBtnActionNext.setText(R.string.Com_start_main);
        mStatusImageView.setImageResource(R.drawable.result_ok);
        mBtnStartActivation.setEnabled(!Utility.isServiceActivated(getActivity()));

        mActivationStep = 2;

        mView.requestLayout(); // 請求重繪佈局
        mView.invalidate();  // 請求重繪畫面

        // On the first call the host receives "reset go forward" and then "init
        // EnableInputServiceFragment", in that order.
        if (mBoolPenCamInitialized == false) {
            mListener.onFragmentInteraction("reset go forward");
            mListener.onFragmentInteraction("init EnableInputServiceFragment");
            mBoolPenCamInitialized = true;
        }
    }

    /**
     * In reactivation mode it asks the host to run its settings handling and then finish, and
     * clears the stored flag. Otherwise, with a listener present, it asks the host to retry the
     * connection and then open the dictionary.
     */
    private void GotoDictionary() {
        PPLog.debugLog("EnableInputServiceFragment", "要回到字典, mBoolReactivate = " + mBoolReactivate);
        if (mBoolReactivate) {
            mBoolReactivate = false;

            mListener.onFragmentInteraction("special process for settings");

            // 要求結束本 Activity
            mListener.onFragmentInteraction("just finish");

            updateSharePreference();
        } else if (mListener != null) {
            PPLog.debugLog("EnableInputServiceFragment", "要回到字典, 就只是因為需要重新連接? ");
            mListener.onFragmentInteraction("retry connect");

            mListener.onFragmentInteraction("goto Dictionary");
        }
    }

    private void updateSharePreference() {
        // Same preference file as askReactivate, named after the activity's local class name.
        SharedPreferences settings = mActivity.getSharedPreferences(mActivity.getLocalClassName(), Context.MODE_PRIVATE);
        if (settings != null) {
            final SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putBoolean("ReactivateService", false);
                // commit writes synchronously, so it runs on a new thread to keep the disk write
                // off the caller's thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PPLog.releaseLog("EnableInputServiceFragment", "已經提示過啟動服務了");
                        editor.commit();
                    }
                });
                thread.start();
            }
        }
    }

    private void JustFinish() {
        if (mListener != null)
            mListener.onFragmentInteraction("just finish");

    }

    /**
     * When the camera opens while still in step 1, the step-1 layout is redrawn on the UI thread;
     * in step 2 nothing changes.
     */
    public void CameraOpenHandler() {
        PPLog.debugLog("EnableInputServiceFragment", "EnableInputServiceFragment, CameraOpenHandler, mActivationStep = " + mActivationStep);
        if (mActivationStep < 2) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prepareAction1(mView);
                }
            });
        }
    }

    /**
     * Saves the capture as a JPEG at quality 100 to a fixed path under external storage, then
     * reads the bytes back into mOcrParam and decodes them into mBitmap. The passed bitmap is
     * recycled here, so callers must not use it afterwards. Any exception sends the host message
     * code 1.
     */
    public void BitmapCapturedHandler(Bitmap bitmap) {
        boolean boolException = false;
        try {
            if (mHandler != null)
                mHandler.sendMessage(mHandler.obtainMessage(2, "EnableInputServiceFragment.BitmapCapturedHandler"));

            // The Worldictionary folder has to exist; if it does not, FileOutputStream throws
            // FileNotFoundException, which is caught below.
            String tmpImgfilePath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2.jpg";
            File file = new File(tmpImgfilePath);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bitmap.recycle();
            bufferedOutputStream.close();
            mOcrParam.mImageData = Utility.readFile(tmpImgfilePath);
            mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);


            int[] calibratedXY = Settings.getPenCameraCalibrateXY(mActivity);
            PPLog.debugLog("Tracer20180307", "getPenCameraCalibrateXY, calibratedXY = " + calibratedXY);
            if (calibratedXY != null) {
                PPLog.debugLog("Tracer20180307", "getPenCameraCalibrateXY, calibratedXY[0] = " + calibratedXY[0]);
                PPLog.debugLog("Tracer20180307", "getPenCameraCalibrateXY, calibratedXY[1] = " + calibratedXY[1]);
            }

            // Recognition runs only when a stored calibration point exists and neither coordinate
            // is -1; otherwise the image is saved and decoded but not recognized.
            if (calibratedXY != null &&
                    calibratedXY[0] != -1 && calibratedXY[1] != -1) {
                PPLog.debugLog("Tracer20180307", "呼叫 startRecog");

                if (tmpImgfilePath.endsWith(".jpg")) {
                    // Coordinates are narrowed to short, so values beyond 32767 wrap, e.g. 40000
                    // becomes -25536. Both branches pass the same arguments, and the path here
                    // always ends in .jpg.
                    startRecog((short) calibratedXY[0], (short) calibratedXY[1],
                            tmpImgfilePath, null);
                } else {
                    startRecog((short) calibratedXY[0], (short) calibratedXY[1],
                            tmpImgfilePath, null);
                }
            }

        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            boolException = true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            boolException = true;
        } catch (Exception e) {
            e.printStackTrace();
            boolException = true;
        }

        if (boolException) {
            if (mHandler != null)
                mHandler.sendMessage(mHandler.obtainMessage(1, "EnableInputServiceFragment.BitmapCapturedHandler 發生例外"));
        }
    }


    /**
     * Fills the OCR parameters, loads the image into the native OCR library, opens the OCR
     * database when needed, takes a wake lock and starts TouchRecogThread. Recognition is fixed to
     * English at camera angle 0. Only IllegalStateException is caught here; other exceptions reach
     * the caller.
     */
    private void startRecog(short centerX, short centerY, String imgFilePath, String word) {
        try {
            mOcrParam.mCenterX = centerX;
            mOcrParam.mCenterY = centerY;
            mOcrParam.mRecogLang = "en";
            mOcrParam.mCameraAngle = 0;

            // 傳入的影像圖片路徑不得為 null
            if (imgFilePath == null) {
                if (mHandler != null)
                    mHandler.sendMessage(mHandler.obtainMessage(1, "EnableInputServiceFragment.startRecog, 沒有提供圖片路徑"));
                return;
            }

            // A JPEG is loaded from the bytes already in mOcrParam, so BitmapCapturedHandler must
            // fill mImageData first. A .bmp is loaded from the path bytes, and any other extension
            // loads nothing natively.
            if (imgFilePath.endsWith(".jpg")) {
                JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(mOcrParam.mImageData,
                        mOcrParam.mImageData.length);
            } else if (imgFilePath.endsWith(".bmp")) {
                JNIOCRSDK.PP_CreateBitmap_By_File(imgFilePath.getBytes());
            }

            mCurRotateBitmap = new PPRotateBitmap(mBitmap);

            if (mCurRotateBitmap == null) {
                return;
            }

            // When the preference manager reports engine mode 5, the dictionary engine's OCR
            // database is opened before recognition.
            if (mPreferenceInfoManager.getEngineMode() == 5) {
                StarDict starDict = mDictionaryMain.getStarDictEngine();
                if (starDict != null)
                    starDict.openOCRDatabase();
            }

            mOcrParam.mUsedHand = (short) mPreferenceInfoManager.getUsedHand();

            PowerManager pManager = (PowerManager) mActivity
                    .getSystemService(Context.POWER_SERVICE);
            // Releases any lock left from an earlier capture before replacing the reference, so a
            // repeated capture does not leave a held lock behind.
            releaseWakeLock();
            mWakeLock = pManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "Calibration:TouchRecogThread");
            mWakeLock.acquire();

            TouchRecogThread mTouchRecogThread = new TouchRecogThread(mActivity,
                    mHandler, mOcrParam, word, imgFilePath, true);
            mTouchRecogThread.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (mHandler != null)
                mHandler.sendMessage(mHandler.obtainMessage(1, "EnableInputServiceFragment.startRecog 發生例外"));
        }
    }

    /**
     * Reports true only once activation has reached step 2.
     */
    public Boolean Button1MsgHandler() {
        if (mActivationStep == 2) {
            return true;
        }
        
        return false;
    }

    /**
     * Touches views, so it has to run on the UI thread. It sends message 16, shows the word from
     * ProcessRecogResultThread, reveals the finalize prompt, then sends message 1.
     */
    public void MsgUpdateCropRecognizedBitmapHandler(Message msg) {
        mHandler.sendEmptyMessage(16);
        mTextViewTestResult.setText(mCurrWord);
        mTextViewFinalizeActivation.setVisibility(View.VISIBLE);

        if (mHandler != null)
            mHandler.sendMessage(mHandler.obtainMessage(1, "EnableInputServiceFragment.MsgUpdateCropRecognizedBitmapHandler"));
    }

    public void MsgRecogResultHandler(Message msg) {
        // Recognition has finished, so the wake lock from startRecog is no longer needed; msg.obj
        // must be an OCR_RECOG_INFO.
        releaseWakeLock();
        ProcessRecogResultThread mProcessRecogResultThread  = new ProcessRecogResultThread(mActivity,
                (OCR_RECOG_INFO) msg.obj);
        mProcessRecogResultThread.start();
    }


    /**
     * 主要做辭典引擎的取詞
     *
     */
    class ProcessRecogResultThread extends Thread {
        /**
         * Stays null when the constructor receives null; the context argument is not stored.
         */
        private OCR_RECOG_INFO mInfo = null;

        public ProcessRecogResultThread(Context context, OCR_RECOG_INFO aInfo) {
            if (aInfo != null) {
                mInfo = aInfo;
            }
        }

        @Override
        public void run() {
            OCR_RECOG_INFO info = mInfo;
            // Parsing runs on this worker thread; only the first parsed entry is kept, and message
            // 17 tells the host a word is ready.
            String[] recogAllResults = Utility.parseRecogResultString(mActivity, info.mWord);
            mCurrWord = recogAllResults[0];
            mHandler.sendEmptyMessage(17);
        }
    }

    /**
     * Sources are checked in order: intent extra, then the stored flag, then whether the service
     * is enabled in settings but not active. The result is stored back and picks the layout.
     * Example: no extras, stored false, setting enabled, service inactive gives true, so step 1
     * shows and onCreateView does not hand off.
     */
    public void askReactivate(Intent intent, Context context) {
        Bundle extras = intent.getExtras();
        mBoolReactivate = false;
        if (extras != null) {
            mBoolReactivate = extras.getBoolean("ReactivateService", false);
        }

        if (!mBoolReactivate) {
            // Casts the context to Activity to name the preference file.
            SharedPreferences settings = context.getSharedPreferences(((Activity) context).getLocalClassName(), Context.MODE_PRIVATE);
            if (settings != null) {
                mBoolReactivate = settings.getBoolean("ReactivateService", false);
            }
        }

        // 若不是由使用者主動按按鈕重啟服務, 那就要檢查是否真的啟動了
        if (!mBoolReactivate) {
            mBoolReactivate = Settings.getEnableInputService(context) && !Utility.isServiceActivated(context);
        }

        SharedPreferences settings = context.getSharedPreferences(((Activity) context).getLocalClassName(), Context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("ReactivateService", mBoolReactivate);
            editor.apply();
        }

        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        if (mBoolReactivate)
                            prepareAction1(mView);
                        else
                            prepareAction2(mView);
                    }
                }
            });
        }

        if (mView != null) {
            mView.requestLayout(); // 請求重繪佈局
            mView.invalidate();  // 請求重繪畫面
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String message);
    }

    /**
     * Back is consumed only in reactivation mode while still in step 1, where GotoDictionary
     * finishes the activity; a false return leaves the key to the host's default handling.
     */
    public boolean myOnKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 若不是正式啟動服務中, 那就要確定模式切換回到字典去
            if (mBoolReactivate && mActivationStep < 2) {
                PPLog.debugLog("EnableInputServiceFragment", "要回到字典了, 因為 mActivionStep = " + mActivationStep);
                GotoDictionary();
                return true;
            }
        }

        return false;
    }


}
