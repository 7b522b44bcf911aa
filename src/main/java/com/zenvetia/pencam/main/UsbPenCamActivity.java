/*
 * Hosts the pen-camera screen and chooses which of three fragments fills it: calibration,
 * input-service activation or dictionary. Intent extras, a shared preference and the input-service
 * state decide that choice, which onCreate or onNewIntent computes and onStart applies. Camera,
 * USB and recognition events from the base activity are forwarded to the first matching fragment
 * in the fragment manager's list, and fragments talk back through onFragmentInteraction text
 * messages. A 3600 ms timer, started on resume or detach and cancelled once the device reports
 * connected, closes the activity if the pen never becomes ready.
 */
package com.zenvetia.pencam.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.model.Const;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.piwikaar.PiwikObject;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.ppbasicsupport.PermissionHelper;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.widget.UVCCameraTextureView;

import java.util.List;

/**
 * 這是 PenCam 的最外層 fragment activity, 呼叫各 fragment
 */

public class UsbPenCamActivity extends UsbCamBaseActivity implements CalibrateFragment.OnFragmentInteractionListener, DictionaryFragment.OnFragmentInteractionListener,
        PreviewImageFragment.OnFragmentInteractionListener, EnableInputServiceFragment.OnFragmentInteractionListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "UsbPenCamActivity";
    private FrameLayout mFLRootView;
    private int mRetryCount = 0;
    /**
     * Set and cleared only by the "go forward" and "reset go forward" fragment messages.
     */
    private boolean mBoolGoForward = false;
    /**
     * Set by the "special process for settings" message; the next time the DictionaryFragment is
     * shown or rebound, startupSettings() runs once and the flag is cleared.
     */
    private boolean mBooleanSpecialProcessForSettings = false;
    /**
     * Raised by the "retry connect" message and cleared when the device disconnects or reports
     * connected.
     */
    private boolean mRetryConnect = false;
    /**
     * Kept so a new prompt can dismiss the old one and a successful connection can dismiss
     * whatever prompt is showing.
     */
    private AlertDialog mRetryConnectDialog = null;
    private Runnable mRetryConnectRunnable = null;
    private CalibrateFragment mCalibrateFragment;
    private DictionaryFragment mDictionaryFragment;
    /**
     * True when the current intent carries Recalibrate=true; onStart then hands that intent to
     * CalibrateFragment.askRecalibrate before showing it.
     */
    private boolean mBoolRecalibrate = false;
    /**
     * Whether the next onStart must show CalibrateFragment; this check takes priority over
     * activation.
     */
    private boolean mBoolCalibrationFirst = false;
    /**
     * True when reactivation was asked for by extra or preference, or when the input service is
     * enabled in settings but not active.
     */
    private boolean mBoolReactivate = false;
    /**
     * Whether the next onStart must show EnableInputServiceFragment; cleared once that fragment is
     * shown.
     */
    private boolean mBoolActivationFirst = false;
    private UVCCameraTextureView mPreviewImageView;
    private PreviewImageFragment mPreviewImageFragment;
    /**
     * Wall-clock times of the last resume and pause, used only to log how long the screen was
     * shown or hidden.
     */
    private long mOnResumeTime = 0;
    private long mOnPauseTime = 0;
    private EnableInputServiceFragment mEnableInputServiceFragment = null;

    // 裝置斷線一段時間仍未就緒, 就結束 Activity
    private Runnable mRunnableFinishActivity = new Runnable() {
        @Override
        public void run() {
            // mBoolDeviceReady is the base class's static ready flag; if the connect handler has
            // not run by the time this fires, the activity closes, otherwise nothing happens.
            if (!UsbCamBaseActivity.mBoolDeviceReady) {
                PPLog.debugLog("Dev20180427", "裝置已經斷線, 超過 3600 ms, 離開程序");
                finish();
            }
        }
    };

    /**
     * Returns true only when the intent's extras hold Recalibrate=true. A null intent or missing
     * extras resets mBoolRecalibrate to false and returns false, so onStart's null call can never
     * start calibration.
     */
    private boolean checkIfCalibrationFirst(Context appCon, Intent intent) {
        mBoolRecalibrate = false;
        Bundle extras = null;
        if (intent != null)
            extras = intent.getExtras();
        if( extras != null ) {
            mBoolRecalibrate = extras.getBoolean("Recalibrate", false);
        }
        if (mBoolRecalibrate) {
            return true; // 強迫重新校正
        }

        return false;
    }

    /**
     * Checks three sources in order and stops at the first true: the ReactivateService extra, the
     * same key in the preferences file named after this activity's local class name, and finally
     * settings saying the input service is enabled while Utility reports it inactive. Unlike
     * calibration, a null intent can still return true through the last two sources.
     */
    private boolean checkIfActivationFirst(Context appCon, Intent intent) {
        mBoolReactivate = false;
        Bundle extras = null;
        if (intent != null)
            extras = intent.getExtras();
        if( extras != null ) {
            mBoolReactivate = extras.getBoolean("ReactivateService", false);
        }
        // The preference lookup is reached only when the extra is absent or false.
        if (!mBoolReactivate) {
            SharedPreferences appSharedPref = getSharedPreferences(getLocalClassName(), 0);
            if (appSharedPref != null) {
                mBoolReactivate = appSharedPref.getBoolean("ReactivateService", false);
            }
        }

        // Example: no extra, no preference, service enabled in Settings but not activated, so
        // mBoolReactivate becomes true and the method returns true.
        if (!mBoolReactivate) {
            if (Settings.getEnableInputService(appCon)) {
                if (!Utility.isServiceActivated(appCon)) {
                    mBoolReactivate = true; // 強迫重新開啟動態反查服務
                }
            }
        }

        if (mBoolReactivate) {
            return true;
        }

        return false;
    }

    /**
     * With launchMode reuse the activity gets the new intent here instead of in onCreate; the
     * flags are recomputed so the following onStart can switch fragments.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        PPLog.debugLog("Dev20180417", "UsbPenCamActivity.onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent); // 更新 Intent, 這樣 getIntent() 才會拿到最新的

        String action = intent.getAction();
        Intent i = this.getIntent();
        // Reads from getIntent() after setIntent, which is now the same intent passed in.
        mBoolCalibrationFirst = checkIfCalibrationFirst(this, i);
        mBoolActivationFirst = checkIfActivationFirst(this, i);
    }

    /**
     * Fills the shared analytics object with a browser-style device string, the screen size, a
     * user id and a fresh random id.
     */
    private void setPiwikInfo(Activity activity) {

        // matomo 設定
        PiwikObject piwik = PiwikObject.getInstance(activity);
        // Example: release 9 on a model named X gives "Mozilla/5.0 (Linux; Android 9; X)".
        String DeviceInfo = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        String res = String.valueOf(width) + "x" + String.valueOf(height);
        String id = com.zenvetia.ppbasicsupport.Utility.getMyUniqueID(activity);

        PPLog.debugLog("20190417", "name = " + id);

        // A null or empty id is sent as "none", so the analytics user id is never blank.
        if (id == null || id.equals("")) {
            id = "none";
        }
        piwik.setDeviceInfo(DeviceInfo);
        piwik.setRes(res);
        piwik.setUserID(id);
        piwik.setUniqueID(com.zenvetia.ppbasicsupport.Utility.getUniqueID(10));
        piwik.setIDSite("4");
        piwik.setTraceServerAddress("stats.example");

    }

    /**
     * Order matters here: analytics and the crash handler are set up before anything else can
     * fail, and the layout is inflated before init() and the findViewById calls.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PPLog.debugLog("Dev20180427", "UsbPenCamActivity.onCreate");
        super.onCreate(savedInstanceState);

        // matomo 設定
        setPiwikInfo(this);

        // Set a receive exception crashes handler
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, UsbPenCamActivity.class));

        // Locks the screen orientation through the dictionary library before any view is created.
        com.zenvetia.dictionaryaar.VersionManage.requestDisableRotation(this);

        // Runtime permissions exist from API 23; below that the permission counts as granted and
        // no request is made.
        int permissionWriteExternalStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) :
                PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((permissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED)) {
                String[] permissions = {
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // Request code 12345 is matched in onRequestPermissionsResult, where a denial ends
                // the activity.
                PermissionHelper.requestPermissions(this, permissions,
                        12345,
                        getString(R.string.criticalPermissionRequest),
                        String.format(getString(R.string.PermissionRequestContentExternalStorageWrite),
                                getString(R.string.app_name)),
                        R.drawable.app_icon,
                        new String[]{
                                String.format(getString(R.string.promptWithoutExternalStoragePermission),
                                        getString(R.string.app_name)
                                )
                        });
            }
        }

        setContentView(R.layout.activity_usb_pen_cam);

        // init() belongs to the base activity and runs after setContentView, so any views it looks
        // up already exist.
        init();

        mFLRootView = (FrameLayout) findViewById(R.id.fl_root_view);
        mPreviewImageView = (UVCCameraTextureView)findViewById(R.id.camera_view);
        if (mPreviewImageView != null) {
            // The preview view is kept at a 16:9 ratio; the null check skips this if the layout
            // lacks camera_view.
            mPreviewImageView.setAspectRatio(16.0f / 9.0f);
        }

        PPLog.debugLog("Dev20180427", "FragmentActivity init 完成, 檢查是否需要進入 Calibration");

        // 準備好 Toast
        mToast = Toast.makeText(this, R.string.app_name, Toast.LENGTH_SHORT);

        // Flags are worked out here but only acted on in onStart, which runs after onCreate.
        Intent i = getIntent();
        mBoolCalibrationFirst = checkIfCalibrationFirst(this, i);
        mBoolActivationFirst = checkIfActivationFirst(this, i);
    }

    /**
     * Called from onResume to bring back USB monitoring and the camera, which onPause may have
     * released.
     */
    private void OperationAtOnResume() {
        PPLog.debugLog("Dev20180427", "點譯筆是否已經就緒? " + mBoolDeviceReady);

        // CleanUpObject in onPause may drop the monitor, so it is rebuilt here with the base
        // class's connect listener.
        if( mUSBMonitor == null ) {
            PPLog.debugLog("Dev20180427", "onResume, mUSBMonitor == null?");
            mUSBMonitor = new USBMonitor(getApplicationContext(), mOnDeviceConnectListener);
        }

        // Registration is repeated only when needed; register() on an already registered monitor
        // is not attempted.
        if( !mUSBMonitor.isRegistered() ) {
            PPLog.debugLog("Dev20180427", "onResume, mUSBMonitor not regiestered ??");
            mUSBMonitor.register();
        }

        // Only a closed or absent camera triggers reconnection, so resuming with an open camera
        // leaves it alone.
        if( mCameraHandler == null || !mCameraHandler.isOpened() ) {
            mHandler.sendMessage(mHandler.obtainMessage(2, "Resume 重新連接裝置"));
            // Starts the finish countdown; MsgUsbDeviceConnectedDetectedHandler removes it if the
            // pen reports in within 3600 ms.
            mHandler.postDelayed(mRunnableFinishActivity, 3600);

            mUVCCameraView = mPreviewImageView; // 把要秀影像的 view 設定給 UsbCamBaseActivity

            openCamera();
        }

        // Clearing this lets deferred navigation in onFragmentInteraction stop waiting and run.
        mBoolFromOnPause = false;

        PPLog.debugLog(TAG, "回復之後, 使用的記憶體數量 : " + (getUsedMemorySize()));
    }

    /**
     * Reports JVM heap in use as total minus free bytes, for logging only; it returns -1 if the
     * Runtime calls throw.
     */
    public static long getUsedMemorySize() {

        long freeSize = 0L;

        long totalSize = 0L;

        long usedSize = -1L;

        try {

            Runtime info = Runtime.getRuntime();

            freeSize = info.freeMemory();

            totalSize = info.totalMemory();

            // Example: totalMemory 64 MB with 20 MB free gives 44 MB used.
            usedSize = totalSize - freeSize;

        } catch (Exception e) {

            e.printStackTrace();

        }

        // Stays -1 only when an exception skipped the subtraction.
        return usedSize;

    }

    /**
     * The resume time is recorded before super.onResume so the logged gap includes the framework's
     * own resume work.
     */
    @Override
    public void onResume() {
        PPLog.debugLog("Dev20180427", "UsbPenCamActivity.onResume");
        mOnResumeTime = System.currentTimeMillis();
        PPLog.releaseLog(TAG, "開始顯示: " + "時間是 : " + mOnResumeTime);
        super.onResume();

        OperationAtOnResume();

        // On the first resume mOnPauseTime is still 0, so the logged gap equals the raw timestamp.
        PPLog.releaseLog(TAG, "從暫停到開始的時間差是: " + (mOnResumeTime - mOnPauseTime) + " ms");
    }


    /**
     * Releases the camera on pause so the USB device can be used elsewhere while the screen is
     * hidden.
     */
    @Override
    public void onPause() {
        PPLog.debugLog("Dev20180427", "UsbPenCamActivity.onPause");
        mOnPauseTime = System.currentTimeMillis();
        PPLog.releaseLog(TAG, "停止顯示: " + "時間是 : " + mOnPauseTime);
        super.onPause();

        // When the input service is active, USBMonitor is released as well; OperationAtOnResume
        // recreates it on return.
        if (Utility.isServiceActivated(this)) {
            CleanUpObject(); // 釋放 camera 及 USBMonitor
        }
        else {
            closeCamera(); // 只是釋放 camera
        }

        PPLog.debugLog(TAG, "暫停前一刻, 使用的記憶體數量 = " + (getUsedMemorySize()));

        // 記錄時間
        PPLog.releaseLog(TAG, "從開始到暫停的時間差是: " + (mOnPauseTime - mOnResumeTime) + " ms");
    }

    @Override
    public void onStop() {
        PPLog.debugLog("Dev20180427", "UsbPenCamActivity.onStop");
        super.onStop();
    }

    /**
     * Shows the fragment chosen by the flags, checked in priority order: calibration, then
     * activation, then dictionary.
     */
    @Override
    public void onStart() {
        super.onStart();

        // A flag already set by onCreate or onNewIntent is kept; otherwise it is rechecked without
        // an intent, which for calibration always gives false.
        if (!mBoolCalibrationFirst) {
            mBoolCalibrationFirst = checkIfCalibrationFirst(this, null);
        }

        if (!mBoolActivationFirst) {
            mBoolActivationFirst = checkIfActivationFirst(this, null);
        }

        PPLog.debugLog("Dev20180427", "mBoolCalibrationFirst = " + mBoolCalibrationFirst);
        PPLog.debugLog("Dev20180427", "mBoolRecalibrate = " + mBoolRecalibrate);

        // After the transaction both calibration flags are cleared, so a later onStart without a
        // new request goes to another branch.
        if (mBoolCalibrationFirst) {

            if (mCalibrateFragment == null) {
                mCalibrateFragment = new CalibrateFragment();
                mCalibrateFragment.setHandler(mHandler);
            }

            Intent i = getIntent();

            // askRecalibrate receives the intent only when the Recalibrate extra was seen.
            if (mBoolRecalibrate && i != null) {
                mCalibrateFragment.askRecalibrate(i, this);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if( mDictionaryFragment != null ) {
                fragmentTransaction.remove(mDictionaryFragment);
            }

            fragmentTransaction.replace(R.id.activity_usb_pen_cam, mCalibrateFragment);
            fragmentTransaction.commit();
            // executePendingTransactions runs the replace at once, so the fragment is attached
            // before setPreviewWidget gives it the preview view.
            fragmentManager.executePendingTransactions();

            mCalibrateFragment.setPreviewWidget(mPreviewImageView);
            mBoolCalibrationFirst = false;
            mBoolRecalibrate = false;
        }
        else if (mBoolActivationFirst) {

            // The fragment is built once and reused; the handler lets it post messages back to the
            // base activity's mHandler.
            if (mEnableInputServiceFragment == null) {
                mEnableInputServiceFragment = new EnableInputServiceFragment();
                mEnableInputServiceFragment.setHandler(mHandler);
            }

            Intent i = getIntent();

            if (mBoolReactivate && i != null) {
                mEnableInputServiceFragment.askReactivate(i, this);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if( mDictionaryFragment != null ) {
                fragmentTransaction.remove(mDictionaryFragment);
            }

            if( mCalibrateFragment != null ) {
                fragmentTransaction.remove(mCalibrateFragment);
            }

            fragmentTransaction.replace(R.id.activity_usb_pen_cam, mEnableInputServiceFragment);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();

            mEnableInputServiceFragment.setPreviewWidget(mPreviewImageView);
            // Cleared so the activation screen is not forced again on the next onStart.
            mBoolActivationFirst = false;
            mBoolReactivate = false;
        }
        else {

            // Default branch: neither calibration nor activation is pending, so the dictionary is
            // shown.
            if( mDictionaryFragment == null ) {
                mDictionaryFragment = new DictionaryFragment();
                mDictionaryFragment.setHandler(mHandler);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            // If a DictionaryFragment is already first in the manager's list, no transaction is
            // made; the preview is rebound and pending settings handling runs.
            if( fragments != null && fragments.size() > 0 ) {
                Fragment fragment = fragments.get(0);
                if (fragment instanceof DictionaryFragment) {
                    mDictionaryFragment.setPreviewWidget(mUVCCameraView);

                    if (mBooleanSpecialProcessForSettings) {
                        mDictionaryFragment.startupSettings();
                        mBooleanSpecialProcessForSettings = false;
                    }

                    return;
                }
            }

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The class's simple name is used as the fragment tag.
            fragmentTransaction.replace(R.id.activity_usb_pen_cam, mDictionaryFragment, mDictionaryFragment.getClass().getSimpleName());
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();

            // 把要秀影像的 view 設定給 DictionaryFragment
            mDictionaryFragment.setPreviewWidget(mUVCCameraView);

            if( mBooleanSpecialProcessForSettings ) {
                mDictionaryFragment.startupSettings();
                mBooleanSpecialProcessForSettings = false;
            }
        }
    }

    /**
     * Messages that only set flags or rebind the preview are handled at once; any other message is
     * a navigation request run after Const.FragmentInteractionDelay.
     */
    @Override
    public void onFragmentInteraction(String message) {
        PPLog.releaseLog(TAG, "UsbPenCamActivity, onFragmentInteraction, message = " + message);
        // Matching ignores case, and a null message skips every branch and goes to the deferred
        // path, where it is dropped.
        if( message != null && message.equalsIgnoreCase("go forward") ) {
            mBoolGoForward = true;
        }
        else if( message != null && message.equalsIgnoreCase("reset go forward") ) {
            mBoolGoForward = false;
        }
        else if( message != null && message.equalsIgnoreCase("special process for settings") ) {
            mBooleanSpecialProcessForSettings = true;
        }
        else if( message != null && message.equalsIgnoreCase("retry connect") ) {
            mRetryConnect = true;
        }
        else if( message != null && message.equalsIgnoreCase("release PenCam") ) {
            PPLog.debugLog(TAG, "callback, RELEASE_CAMERA, 完全釋放相機, 包含 USBMonitor");
            CleanUpObject();
        }
        else if( message != null && message.equalsIgnoreCase("init DictionaryFragment") ) {
            if(mDictionaryFragment != null) {
                mDictionaryFragment.setPreviewWidget(mUVCCameraView);
            }
            mPreviewImageView.invalidate();
        }
        else if( message != null && message.equalsIgnoreCase("init CalibrateFragment") ) {
            if(mCalibrateFragment != null) {
                mCalibrateFragment.setPreviewWidget(mUVCCameraView);
            }
        }
        else if( message != null && message.equalsIgnoreCase("init EnableInputServiceFragment") ) {
            if(mEnableInputServiceFragment != null) {
                mEnableInputServiceFragment.setPreviewWidget(mUVCCameraView);
            }
            mPreviewImageView.invalidate();
        }
        else {

            // 延時稍後再更新免得忙線當中
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // While paused, the same runnable reposts itself every delay as long as
                    // mUSBMonitor exists; once the monitor is gone it stops, and the request is
                    // lost.
                    if( mBoolFromOnPause ) {
                        PPLog.debugLog("Dev20180427", "已經進入onPause, 暫時不會更新畫面");
                        if( mUSBMonitor != null ) {
                            // Posting this runnable again puts the same navigation request back on
                            // the handler.
                            mHandler.postDelayed(this, Const.FragmentInteractionDelay);
                        }
                        else {
                            mHandler.removeCallbacks(this);
                        }
                    }
                    else {
                        // Fragment transactions run on the UI thread; this wrapper ensures that
                        // even if mHandler's looper is another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Null or empty messages end here without effect.
                                if (message == null || message.isEmpty()) {
                                    return;
                                }

                                FragmentManager fragmentManager = getSupportFragmentManager();

                                if (message.equalsIgnoreCase("goto Dictionary")) {
                                    PPLog.debugLog("Dev20180427", "跳轉到 查字典");
                                    if (mDictionaryFragment == null) {
                                        mDictionaryFragment = new DictionaryFragment();
                                        mDictionaryFragment.setHandler(mHandler);
                                    }

                                    // Same reuse check as onStart: an already shown
                                    // DictionaryFragment only gets the preview view again.
                                    List<Fragment> fragments = fragmentManager.getFragments();
                                    if (fragments != null && fragments.size() > 0) {
                                        Fragment fragment = fragments.get(0);
                                        if (fragment instanceof DictionaryFragment) {
                                            mDictionaryFragment.setPreviewWidget(mUVCCameraView);
                                            return;
                                        }
                                    }

                                    // Replace removes whatever fragment is in the container, so
                                    // only one screen is shown at a time.
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.activity_usb_pen_cam, mDictionaryFragment, mDictionaryFragment.getClass().getSimpleName());
                                    fragmentTransaction.commit();
                                    fragmentManager.executePendingTransactions();

                                    // 把要秀影像的 view 設定給 DictionaryFragment
                                    mDictionaryFragment.setPreviewWidget(mUVCCameraView);

                                    if (mBooleanSpecialProcessForSettings) {
                                        mDictionaryFragment.startupSettings();
                                        mBooleanSpecialProcessForSettings = false;
                                    }
                                } else if (message.equalsIgnoreCase("goto Calibration")) {
                                    PPLog.debugLog("Dev20180427", "跳轉到 CALIBRATION");
                                    if (mCalibrateFragment == null) {
                                        mCalibrateFragment = new CalibrateFragment();
                                        mCalibrateFragment.setHandler(mHandler);
                                    }

                                    // Calibration is always replaced in, even if it is already
                                    // showing, and is tagged with its class name.
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.activity_usb_pen_cam, mCalibrateFragment, mCalibrateFragment.getClass().getSimpleName());
                                    fragmentTransaction.commit();
                                    fragmentManager.executePendingTransactions();

                                    // 把要秀影像的 view 設定給 CalibrateFragment
                                    mCalibrateFragment.setPreviewWidget(mUVCCameraView);
                                } else if (message.equalsIgnoreCase("goto EnableInputService")) {
                                    PPLog.debugLog("Dev20180427", "跳轉到 ENABLEINPUTSERVICE");
                                    if (mEnableInputServiceFragment == null) {
                                        mEnableInputServiceFragment = new EnableInputServiceFragment();
                                        mEnableInputServiceFragment.setHandler(mHandler);
                                    }

                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.activity_usb_pen_cam, mEnableInputServiceFragment, mEnableInputServiceFragment.getClass().getSimpleName());
                                    fragmentTransaction.commit();
                                    fragmentManager.executePendingTransactions();

                                    // 把要秀影像的 view 設定給 EnableInputServiceFragment
                                    mEnableInputServiceFragment.setPreviewWidget(mUVCCameraView);
                                } else if (message.equalsIgnoreCase("just finish")) {
                                    PPLog.debugLog("Dev20180427", "JUST_FINISH, CALIBRATION 就是結束了");

                                    // Closes the current screen: the first calibration or
                                    // activation fragment found is replaced by the dictionary if
                                    // one exists, and a dictionary found first is removed
                                    // outright.
                                    List<Fragment> fragments = fragmentManager.getFragments();
                                    FragmentTransaction ft = fragmentManager.beginTransaction();
                                    // Only the first matching fragment in the list is handled;
                                    // break ends the scan after it.
                                    for (Fragment fragment : fragments) {
                                        if (fragment instanceof CalibrateFragment) {
                                            if (mDictionaryFragment != null) {
                                                ft.replace(R.id.activity_usb_pen_cam, mDictionaryFragment, mDictionaryFragment.getClass().getSimpleName());

                                                if (mBooleanSpecialProcessForSettings) {
                                                    mDictionaryFragment.startupSettings();
                                                    mBooleanSpecialProcessForSettings = false;
                                                }
                                            }
                                            mCalibrateFragment = null; // 已經沒有 CalibrateFragment
                                            break;
                                        } else if (fragment instanceof EnableInputServiceFragment) {
                                            if (mEnableInputServiceFragment != null && mDictionaryFragment != null) {
                                                ft.replace(R.id.activity_usb_pen_cam, mDictionaryFragment, mDictionaryFragment.getClass().getSimpleName());

                                                if (mBooleanSpecialProcessForSettings) {
                                                    mDictionaryFragment.startupSettings();
                                                    mBooleanSpecialProcessForSettings = false;
                                                }
                                            }
                                            mEnableInputServiceFragment = null; // 已經沒有 EnableInputServiceFragment
                                            break;
                                        } else if (mDictionaryFragment != null && fragment == mDictionaryFragment) {
                                            ft.remove(fragment);
                                            mDictionaryFragment = null; // 已經沒有 DictionaryFragment
                                            break;
                                        }
                                    }

                                    ft.commit();
                                    fragmentManager.executePendingTransactions();

                                    mPreviewImageView.invalidate();

                                    // Example: only the dictionary was showing and the other two
                                    // references were already null, so after removal all three are
                                    // null and the activity finishes.
                                    if (mCalibrateFragment == null && mDictionaryFragment == null && mEnableInputServiceFragment == null) {
                                        PPLog.debugLog("Dev20180427", "結束 Activity 因為沒有任何 Fragment");
                                        finish(); // 沒有任何 Fragment, 就直接退出 Activity
                                    }
                                }
                            }
                        });
                    }
                }
            }, Const.FragmentInteractionDelay);
        }
    }

    /**
     * Gives the back key to the showing fragment before the default handling, which would end the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        PPLog.debugLog("Dev20180427", "UsbPenCamActivity.onKeyDown");

        // Keys other than back go straight to the default handling.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            List<Fragment> fragments = fragmentManager.getFragments();
            if( fragments != null ) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof DictionaryFragment) {
                        // A DictionaryFragment's answer is returned as is, true or false, so the
                        // default back handling never runs while it is found.
                        boolean boolResult = ((DictionaryFragment) fragment).myOnKeyDown(keyCode);
                        return boolResult;
                    }
                    else if (fragment instanceof CalibrateFragment) {
                        // Calibration and activation fragments only stop back handling when they
                        // return true; false lets the loop go on to the default.
                        boolean boolResult = ((CalibrateFragment) fragment).myOnKeyDown(keyCode);
                        if( boolResult ) {
                            return boolResult;
                        }
                    }
                    else if (fragment instanceof EnableInputServiceFragment) {
                        boolean boolResult = ((EnableInputServiceFragment) fragment).myOnKeyDown(keyCode);
                        if( boolResult ) {
                            return boolResult;
                        }
                    }
                }
            }
        }

        // Reached when no fragment took the back key, or for any other key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        PPLog.releaseLog(TAG, "onDestroy");
        PPLog.debugLog("Dev20180427", "UsbPenCamActivity.onDestroy");
        super.onDestroy();
    }

    /**
     * Button 1 starts a frame capture when the showing fragment allows it; the dictionary always
     * allows it.
     */
    @Override
    protected void Button1MsgHandler() {
        super.Button1MsgHandler();

        if( mHandler != null ) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            Boolean boolReturn = null;
            if (fragments != null) {
                // Only the first calibration, dictionary or activation fragment in the list is
                // asked.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof CalibrateFragment) {
                        boolReturn = ((CalibrateFragment) fragment).Button1MsgHandler();
                        break;
                    } else if (fragment instanceof DictionaryFragment) {
                        // For the dictionary the capture is allowed at once, without asking the
                        // fragment.
                        boolReturn = true;
                        break;
                    } else if (fragment instanceof EnableInputServiceFragment) {
                        boolReturn = ((EnableInputServiceFragment) fragment).Button1MsgHandler();
                        break;
                    }
                }
            }

            // boolReturn stays null when no such fragment exists, so no capture is scheduled.
            if (boolReturn != null && boolReturn == true) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            if (mCameraHandler != null && mCameraHandler.isOpened()) {
                                // mIsCaptureFrame guards against a second request while one is
                                // pending; mBooleanBlockButton is cleared later by the crop,
                                // search-result or range-select handlers.
                                if (!mIsCaptureFrame) {
                                    mIsCaptureFrame = true;
                                    mBooleanBlockButton = true;
                                }
                            }
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Button 2 only acts while a DictionaryFragment is present; it gets the handler and camera
     * handler and decides whether to capture.
     */
    @Override
    public void Button2MsgHandler() {
        super.Button2MsgHandler();

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DictionaryFragment) {
                    // A true result schedules the same 100 ms delayed capture request as button 1.
                    Boolean boolReturn = ((DictionaryFragment) fragment).Button2MsgHandler(mHandler, mCameraHandler);
                    if (boolReturn != null && boolReturn == true && mHandler != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if( mCameraHandler.isOpened() ) {
                                    if( !mIsCaptureFrame ) {
                                        mIsCaptureFrame = true;
                                        mBooleanBlockButton = true;
                                    }
                                }
                            }
                        }, 100);
                    }

                    break;
                }
            }
        }

    }

    /**
     * Only calibration or activation fragments are told the camera opened; the dictionary is not
     * called here.
     */
    @Override
    protected void CameraOpenHandler() {
        super.CameraOpenHandler();
        PPLog.debugLog("Dev20180427", "相機已經打開");

        // 在此傳給 Fragment 一次就好了
        if (mCameraHandler != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    // The first calibration or activation fragment found in the list gets the
                    // notice, then the loop stops.
                    if (fragment instanceof CalibrateFragment) {
                        ((CalibrateFragment) fragment).CameraOpenHandler();
                        break;
                    } else if (fragment instanceof EnableInputServiceFragment) {
                        ((EnableInputServiceFragment) fragment).CameraOpenHandler();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void DeviceAttachHandler(UsbDevice device) {
        super.DeviceAttachHandler(device);
    }

    /**
     * On detach the activity shows a reconnect message, asks the monitor to reconnect, and starts
     * the 3600 ms finish countdown.
     */
    @Override
    protected void DeviceDettachHandler(UsbDevice device) {

        if( mHandler != null ) {
            mHandler.sendMessage(mHandler.obtainMessage(2, "Resume 重新連接裝置"));

            if( mUSBMonitor != null && mUSBMonitor.isRegistered() ) {
                // Reconnect is tried only when the monitor exists and is registered.
                mUSBMonitor.reconnect();
            }

            // This is the same runnable posted on resume; a connect report removes it.
            mHandler.postDelayed(mRunnableFinishActivity, 3600);
        }
    }

    /**
     * Clears the retry request so a later connection starts with no retry pending.
     */
    @Override
    protected void DeviceDisconnectHandler(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
        super.DeviceDisconnectHandler(device, ctrlBlock);
        mRetryConnect = false;
    }

    /**
     * Shows a retry dialog whose cancel paths both post the finish runnable, which only ends the
     * activity if the device is still not ready.
     */
    private void ShowRetryConnectPrompt(Context context) {

        // An earlier prompt is dismissed first so only one dialog is ever on screen.
        if( mRetryConnectDialog != null ) {
            mRetryConnectDialog.dismiss();
        }

        mRetryCount = 0;

        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(context);
        alertDlgBuilder.setTitle(getResources().getString(R.string.Com_miss_PenCam));
        alertDlgBuilder.setMessage(getResources().getString(R.string.Com_message_retry_connect_PenCam));
        alertDlgBuilder.setCancelable(false);

        // 按下取消"取消按鈕事件監聽器"
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            // Cancelling does not finish directly: mRunnableFinishActivity checks mBoolDeviceReady
            // first.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mHandler.post(mRunnableFinishActivity);
            }
        };
        alertDlgBuilder.setNegativeButton(getResources().getString(R.string.Menu_action_Cancel), cancelListener);

        // This later call overrides the earlier setCancelable(false), so back or an outside touch
        // cancels the dialog and runs onCancel.
        alertDlgBuilder.setCancelable(true);
        alertDlgBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mHandler.post(mRunnableFinishActivity);
            }
        });

        mRetryConnectDialog = alertDlgBuilder.create();

        if (mRetryConnectDialog != null) {
            mRetryConnectDialog.show();
        }
    }

    /**
     * Passes a captured frame to the first dictionary, calibration or activation fragment in the
     * list.
     */
    @Override
    protected void BitmapCapturedHandler(Bitmap bitmap) {
        PPLog.debugLog("Dev20180427", "影像已經抓取");
        super.BitmapCapturedHandler(bitmap);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if( fragments != null ) {
            // Only one fragment receives each bitmap; break stops after the first match.
            for(Fragment fragment : fragments) {
                if (fragment instanceof DictionaryFragment) {
                    ((DictionaryFragment)fragment).BitmapCapturedHandler(bitmap);
                    break;
                }
                else if (fragment instanceof CalibrateFragment) {
                    ((CalibrateFragment)fragment).BitmapCapturedHandler(bitmap);
                    break;
                }
                else if (fragment instanceof EnableInputServiceFragment) {
                    ((EnableInputServiceFragment)fragment).BitmapCapturedHandler(bitmap);
                    break;
                }
            }
        }

    }

    /**
     * Recognition results reach the same fragment types in the same first-match order as captured
     * bitmaps.
     */
    @Override
    protected void MsgRecogResultHandler(Message msg) {
        PPLog.debugLog("Dev20180427", "辨識結果已經獲取");
        super.MsgRecogResultHandler(msg);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if( fragments != null ) {
            for(Fragment fragment : fragments) {
                if (fragment instanceof DictionaryFragment) {
                    ((DictionaryFragment)fragment).MsgRecogResultHandler(msg);
                    break;
                }
                else if (fragment instanceof CalibrateFragment) {
                    ((CalibrateFragment)fragment).MsgRecogResultHandler(msg);
                    break;
                }
                else if (fragment instanceof EnableInputServiceFragment) {
                    ((EnableInputServiceFragment)fragment).MsgRecogResultHandler(msg);
                    break;
                }
            }
        }
    }

    /**
     * Calibration outcomes are sent only to a CalibrateFragment; with none present they are
     * ignored.
     */
    @Override
    protected void MsgCalibrateSuccessHandler() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if( fragments != null ) {
            for(Fragment fragment : fragments) {
                if (fragment instanceof CalibrateFragment) {
                    ((CalibrateFragment)fragment).MsgCalibrateSuccessHandler();
                    break;
                }
            }
        }
    }

    /**
     * Mirrors the success handler: the first CalibrateFragment found gets the failure.
     */
    @Override
    protected void MsgCalibrateFailHandler() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if( fragments != null ) {
            for(Fragment fragment : fragments) {
                if (fragment instanceof CalibrateFragment) {
                    ((CalibrateFragment)fragment).MsgCalibrateFailHandler();
                    break;
                }
            }
        }
    }

    /**
     * Hands the cropped recognized image to the showing fragment; calibration and activation
     * unblock the buttons here, the dictionary does not.
     */
    @Override
    protected void MsgUpdateCropRecognizedBitmapHandler(Message msg) {
        PPLog.debugLog("Dev20180427", "更新切圖");
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if( fragments != null ) {
            for(Fragment fragment : fragments) {
                if (fragment instanceof DictionaryFragment) {
                    ((DictionaryFragment)fragment).MsgUpdateCropRecognizedBitmapHandler(msg);
                    PPLog.releaseLog(TAG, "Dictionary Fragment 更新切圖");
                    // The dictionary keeps the buttons blocked; MsgSearchWordResultHandler or
                    // MsgStartRangeSelect unblock them later.
                    return;
                }
                else if (fragment instanceof CalibrateFragment) {
                    ((CalibrateFragment)fragment).MsgUpdateCropRecognizedBitmapHandler(msg);
                    PPLog.releaseLog(TAG, "Calibrate Fragment 更新切圖");
                    // Calibration clears the block here and returns.
                    mBooleanBlockButton = false;
                    return;
                }
                else if (fragment instanceof EnableInputServiceFragment) {
                    ((EnableInputServiceFragment)fragment).MsgUpdateCropRecognizedBitmapHandler(msg);
                    // Without a return here the loop keeps scanning later fragments after the
                    // activation fragment.
                    mBooleanBlockButton = false;
                }
            }
        }
    }

    /**
     * Screen refresh requests apply only to the dictionary.
     */
    @Override
    protected void MsgUpdateWebViewHandler() {
        PPLog.debugLog("Dev20180427", "更新畫面顯示");
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if( fragments != null ) {
            for(Fragment fragment : fragments) {
                if (fragment instanceof DictionaryFragment) {
                    ((DictionaryFragment)fragment).MsgUpdateWebViewHandler();
                    break;
                }
            }
        }
    }

    /**
     * Shows dictionary lookup results, skipping delivery when the activity is finishing.
     */
    @Override
    protected void MsgSearchWordResultHandler(Message message) {
        PPLog.debugLog("Dev20180427", "顯示查字典結果");
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if( fragments != null ) {
            for(Fragment fragment : fragments) {
                if (fragment instanceof DictionaryFragment) {
                    // When finishing, the result is only logged, not shown.
                    if (!isFinishing()) {
                        ((DictionaryFragment) fragment).MsgSearchWordResultHandler(message);
                    }
                    else {
                        PPLog.debugLog("Dev20180725", "翻譯結果回來了, 可是任務要結束了");
                    }
                    // The buttons are unblocked whether or not the result was shown, so a capture
                    // can start again.
                    mBooleanBlockButton = false;
                    break;
                }
            }
        }
    }

    /**
     * Range selection is a dictionary step; forwarding it also ends the button block set at
     * capture time.
     */
    @Override
    protected void MsgStartRangeSelect(Message message) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if( fragments != null ) {
            for(Fragment fragment : fragments) {
                if (fragment instanceof DictionaryFragment) {
                    ((DictionaryFragment) fragment).MsgStartRangeSelect(message);
                    mBooleanBlockButton = false;
                    break;
                }
            }
        }
    }

    /**
     * Runs when the pen reports connected: cancels the finish countdown and resets all retry
     * state.
     */
    @Override
    protected void MsgUsbDeviceConnectedDetectedHandler(Message message) {
        super.MsgUsbDeviceConnectedDetectedHandler(message);

        PPLog.debugLog("Dev20180427", "點譯筆已經連接");

        if( mHandler != null ) {
            // Removing the runnable stops a 3600 ms countdown started by resume or detach from
            // closing the activity.
            mHandler.removeCallbacks(mRunnableFinishActivity);
            mHandler.sendMessage(mHandler.obtainMessage(1, "UsbPenCamActivity.MsgUsbDeviceConnectedDetectedHandler"));
        }

        // Connection succeeded, so retry state and any open retry prompt are cleared.
        mRetryConnect = false;
        mRetryCount = 0;

        if( mRetryConnectDialog != null ) {
            mRetryConnectDialog.dismiss();
        }
    }

    /**
     * Handles two request codes: 12345 for storage writing from onCreate, and 100, whose grants
     * lead to the activation fragment's accessibility request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked because onCreate asks for a single permission.
        if( requestCode == 12345 ) {
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                VersionManage.showEmailError(this, false, null, null, null);
            }
            else {
                // On denial the reason is shown as a toast and the activity finishes after
                // Const.FragmentInteractionDelay, giving the toast time to appear.
                String strPromptMessage = String.format(getString(R.string.PermissionRequestContentExternalStorageWrite), getString(R.string.app_name));
                showToast(strPromptMessage);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, Const.FragmentInteractionDelay);
            }
        }
        else if (requestCode == 100) {
            // Every requested permission must be granted; one denial makes the result false.
            if( grantResults.length > 0 ) {
                boolean boolResult = true;
                int permissionId = 0;
                // permissionId walks grantResults in step with permissions; once boolResult is
                // false it stays false.
                for (String permission : permissions) {
                    if (boolResult != false &&
                            grantResults[permissionId] == PackageManager.PERMISSION_GRANTED) {
                        boolResult = true;
                    } else {
                        boolResult = false;
                    }
                    permissionId++;
                }

                // Example: two permissions, the second denied, so boolResult ends false and no
                // accessibility request is made.
                if (boolResult) {
                    mEnableInputServiceFragment.requestAccessibilityPermission();
                }
            }
        }
    }
}
