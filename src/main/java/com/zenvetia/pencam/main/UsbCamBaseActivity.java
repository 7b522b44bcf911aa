/*
 * Runs a USB video-class pen camera inside an activity. It owns a USBMonitor that reports attach,
 * connect, disconnect and detach events, a UVCCameraHandler built over a CameraViewInterface, and
 * a Handler that routes numbered messages to protected hook methods, most of which are empty here
 * and are filled by subclasses. A subclass sets the preview view through
 * createCameraHandlerUsingCameraView. The monitor's connect event then opens the handler with the
 * device's control block, and the handler's onOpen callback installs the button, frame and status
 * callbacks and starts preview. Busy, connected and disconnected states come back as messages 2,
 * 1, 1002 and 1003. Teardown stops preview, closes and releases the handler, then unregisters and
 * destroys the monitor, in that order.
 */
package com.zenvetia.pencam.main;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.ppbasicsupport.PPLog;
import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.CameraViewInterface;

import java.io.File;
import java.nio.ByteBuffer;

public class UsbCamBaseActivity extends AppCompatActivity {
    /**
     * The preview size is fixed at 1280x720. It feeds the view's aspect ratio, the handler's frame
     * size and the captured Bitmap's dimensions, so all three change together if these values
     * change.
     */
    protected static final int PREVIEW_WIDTH = 1280;
    protected static final int PREVIEW_HEIGHT = 720;
    /**
     * Passed unchanged as the last argument of UVCCameraHandler.createHandler in openCamera.
     */
    private static final int PREVIEW_MODE = 1;

    /**
     * Created in openCamera and released and nulled in closeCamera and CleanUpObject. Callers
     * check it for null because USB events can arrive before it exists or after it is gone.
     */
    protected UVCCameraHandler mCameraHandler;
    /**
     * startPreview releases and clears it before each preview start; nothing in this class assigns
     * it.
     */
    protected Surface mSurface;
    /**
     * Set true by DeviceDisconnectHandler, and false again in onCreate and after a successful open
     * in DeviceConnectHandler.
     */
    protected boolean mBoolFinishedByDisconnected = false;
    /**
     * One-shot capture request. While it is true, the next frame callback copies that frame into
     * mCaptureBitmap and then clears the flag. Closing the busy dialog (message 1) also clears it.
     */
    protected boolean mIsCaptureFrame = false;
    /**
     * Set true once a captured frame has been copied into mCaptureBitmap; nothing in this class
     * resets it.
     */
    protected boolean mIsCreateBitmapDone = false;
    // onPause() 後設為 true, 在 init() 中重設為 false
    protected boolean mBoolFromOnPause = false;
    // mBoolDeviceReady = true 標示已經 Open 並且成功取得 Control Block, 代表可以 startPreview() 了.
    protected static boolean mBoolDeviceReady = false;
    /**
     * onResume creates it only when it is null, while init always creates a new one; both register
     * it. CleanUpObject unregisters it, destroys it and nulls it.
     */
    protected USBMonitor mUSBMonitor;
    protected Bitmap mCaptureBitmap;
    /**
     * True after showToast has shown mToast, so that onPause knows there is a toast to cancel.
     */
    private boolean mIsShowToast;
    /**
     * Must be assigned before showToast or onPause use it, because both call methods on it without
     * a null check.
     */
    protected Toast mToast;
    /**
     * Created lazily by message 2 and reused for later busy states. Message 1 dismisses it, and
     * CleanUpObject dismisses and nulls it only if it is showing.
     */
    protected ProgressDialog mProgressdialog;
    protected View mViewCover;
    private TextView mTextView;
    // 為 true 時忽略實體按鈕的事件
    protected boolean mBooleanBlockButton = false;
    private DictionaryMain mDictionaryMain;
    private SurfaceTexture mLSt = null;
    protected CameraViewInterface mUVCCameraView;
    /**
     * Latest control block received in DeviceConnectHandler, used to open the camera handler.
     * DeviceDettachHandler clears it.
     */
    protected USBMonitor.UsbControlBlock mCtrlBlock;
    /**
     * Static, so one lock is shared by every instance of this class and its subclasses.
     * closeCamera and openCamera hold it while they replace mCameraHandler and mUVCCameraView.
     */
    protected static Object mSync = new Object();
    private PreferenceInfoManager mPreferenceInfoManager;
    /**
     * Preference key read and cleared by openFirstTime. Changing this string would make every
     * existing install report a first run again.
     */
    private static final String FIRSET_OPEN = "FirstOpen";
    private static final String TAG = "UsbCamBaseActivity";
    // 重試次數
    private int mRetryCount = 0;
    // 用來記錄上次運算的時間點, 如果超過一定時間點, 則運算 , 否則就放棄此次運算
    protected static long mPrevOpTicks = 0;

    /**
     * Throttles work against the shared static mPrevOpTicks. The call is allowed only when more
     * than aTicks milliseconds have passed since the last allowed call, and only an allowed call
     * moves the timestamp. Example with aTicks = 500: previous allowed call at 1000, a call at
     * 1400 gives a difference of 400, so it is refused and the timestamp stays 1000. A call at
     * 1600 gives 600, so it is allowed and the timestamp becomes 1600. The first call compares
     * against 0, so it passes unless aTicks exceeds the current epoch time.
     */
    protected static boolean AllowNextOp(long aTicks) {
        boolean lBoolAllowNextOp = false;
        long lCurrentTicks = System.currentTimeMillis();
        long lDiffOfOperating = lCurrentTicks - mPrevOpTicks;
        if (lDiffOfOperating > aTicks) {
            // 允許運算
            mPrevOpTicks = lCurrentTicks;
            lBoolAllowNextOp = true;
        } else {
            PPLog.debugLog("Boris20180427", "距離前一次的運算的時間小於 " + aTicks);
        }
        return lBoolAllowNextOp;
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs it. The
     * activity is constructed on the main thread, so every case runs on the UI thread and may
     * touch views and dialogs. This class itself posts codes 2, 1, 70, 1002 and 1003.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21://關閉擷取範圍視窗
                    MsgCloseHandler(msg);
                    break;

                case 2://顯示工作中對話框
                    MsgShowProgressDlgHandler(msg);
                    break;
                case 1://關閉工作中對話框
                    MsgCloseProgressDlgHandler(msg);
                    break;

                case 22://開啟擷取範圍視窗
                    MsgStartRangeSelect(msg);
                    break;
                case 14://辨識擷取範圍結果
                    MsgRecogResultHandler(msg);
                    break;
                case 50://查詢單字回應
                    MsgSearchWordResultHandler(msg);
                    break;
                case 17://辨識更新辨識圖
                    MsgUpdateCropRecognizedBitmapHandler(msg);
                    break;

                // Codes 51 and 52 are accepted and deliberately do nothing.
                case 51:
                    break;
                case 52:
                    break;

                case 15://更新歷史記錄清單頁面
                    MsgUpdateHistoryListViewHandler();
                    break;
                case 16://更新網頁頁面
                    MsgUpdateWebViewHandler();
                    break;
                case 53://選擇查詢的字典
                    MsgSelectSwitchDictionaryHandler(msg);
                    break;
                case 54://取消選擇查詢的字典
                    MsgCancelSelectSwitchDictionaryHandler(msg);
                    break;
                case 55://選擇查詢的星光或靈格斯字典清單完成
                    MsgSelectStarOrLingoesSwitchDictionaryFinishHandler(msg);
                    break;

                case 70://相機開始預覽的訊息
                    MsgCameraStartPreviewHandler(msg);
                    break;

                // USB device notifications. Within this class only 1002 (after a successful open)
                // and 1003 (after a disconnect of a ready device) are sent.
                case 1000:
                    MsgUsbDeviceAttachDetectedHandler(msg);
                    break;
                case 1001:
                    MsgUsbDeviceDettachDetectedHandler(msg);
                    break;
                case 1002:
                    MsgUsbDeviceConnectedDetectedHandler(msg);
                    break;
                case 1003:
                    MsgUsbDeviceDisConnectedDetectedHandler(msg);
                    break;

                // Calibration results carry no payload, so their hooks take no Message.
                case 2049:
                    MsgCalibrateFailHandler();
                    break;
                case 2048:
                    MsgCalibrateSuccessHandler();
                    break;

                // Unknown codes are dropped silently.
                default:
                    break;
            }
        }
    };
    protected void MsgCloseHandler(Message aMsg) {
    }

    /**
     * Shows the non-cancelable spinner. The dialog is created at most once while mProgressdialog
     * is null and the activity is not finishing. The message text is set again before every show
     * because the same dialog is reused for payloads that need different text. The payload must be
     * null or a String, since it is cast for the text choice.
     */
    protected void MsgShowProgressDlgHandler(Message aMsg) {
        PPLog.debugLog("Boris20180725", "顯示轉圈圈, aMsg = " + aMsg);
        PPLog.debugLog("Boris20180725", "顯示轉圈圈, aMsg.obj = " + aMsg.obj);
        if ((aMsg != null) && (aMsg.obj != null) && (aMsg.obj instanceof String)) {
            String lStr = (String) aMsg.obj;
            PPLog.debugLog("Boris20180725", "顯示轉圈圈, 字串 aMsg.obj = " + lStr);
        } else {
            PPLog.debugLog("Boris20180725", "不知道是誰送來的, 要求顯示忙碌對話盒");
        }
        if ((mProgressdialog == null) && (!this.isFinishing())) {
            mProgressdialog = new ProgressDialog(this);
            mProgressdialog.setCanceledOnTouchOutside(false);
            mProgressdialog.setCancelable(false);
            // Only a payload equal, ignoring case, to the resume-reconnect string gets the
            // reconnect text; any other payload gets the generic wait text. For example,
            // startPreview's "UsbCamBaseActivity.startPreview" gets the wait text.
            if ((aMsg.obj != null) && ("Resume 重新連接裝置".equalsIgnoreCase((String) aMsg.obj))) {
                mProgressdialog.setMessage(getString(R.string.Com_button_retry_connect_PenCam) + "...");
            } else {
                mProgressdialog.setMessage(getResources().getString(R.string.Com_prompt_wait_for_operation));
            }
            mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // Showing is kept apart from creation so a dismissed dialog can be shown again. The
        // isShowing check avoids calling show on a visible dialog, and nothing is shown while the
        // activity is finishing.
        if ((mProgressdialog != null) && (!mProgressdialog.isShowing()) && (!this.isFinishing())) {
            PPLog.debugLog("UsbCamBaseActivity", "顯示忙碌對話盒");
            if ((aMsg.obj != null) && ("Resume 重新連接裝置".equalsIgnoreCase((String) aMsg.obj))) {
                mProgressdialog.setMessage(getString(R.string.Com_button_retry_connect_PenCam) + "...");
            } else {
                mProgressdialog.setMessage(getResources().getString(R.string.Com_prompt_wait_for_operation));
            }
            mProgressdialog.show();
        }
    }

    /**
     * Ending the busy state also unblocks the physical buttons and cancels any pending frame
     * capture. Because of this, both success and give-up paths, such as those in startPreview,
     * restore input. A non-null payload is cast to String for the log.
     */
    protected void MsgCloseProgressDlgHandler(Message aMsg) {
        if (aMsg.obj != null) {
            PPLog.debugLog("Boris20180725", (String) aMsg.obj);
        } else {
            PPLog.debugLog("Boris20180725", "不知道是誰送來的, 要求關閉忙碌對話盒");
        }
        // The flags are cleared unconditionally in effect; the checks only skip writing a value
        // that is already false.
        if (mBooleanBlockButton) {
            mBooleanBlockButton = false;
        }
        if (mIsCaptureFrame) {
            mIsCaptureFrame = false;
        }
        if ((mProgressdialog != null) && (mProgressdialog.isShowing())) {
            PPLog.debugLog("UsbCamBaseActivity", "關閉忙碌對話盒");
            mProgressdialog.dismiss();
        }
    }

    protected void MsgStartRangeSelect(Message aMsg) {
    }

    protected void MsgCameraStartPreviewHandler(Message msg) {
    }

    protected void MsgCancelSelectSwitchDictionaryHandler(Message msg) {
    }

    protected void MsgSelectStarOrLingoesSwitchDictionaryFinishHandler(Message msg) {
    }

    protected void MsgSelectSwitchDictionaryHandler(Message msg) {
    }

    protected void MsgUpdateWebViewHandler() {
    }

    protected void MsgUpdateHistoryListViewHandler() {
    }

    protected void MsgUpdateCropRecognizedBitmapHandler(Message msg) {
    }

    protected void MsgSearchWordResultHandler(Message msg) {
    }

    protected void MsgRecogResultHandler(Message msg) {
    }

    protected void MsgUsbDeviceAttachDetectedHandler(Message aMsg) {

    }

    protected void MsgUsbDeviceDettachDetectedHandler(Message aMsg) {

    }

    protected void MsgUsbDeviceConnectedDetectedHandler(Message aMsg) {

    }

    protected void MsgUsbDeviceDisConnectedDetectedHandler(Message aMsg) {

    }

    protected void MsgCalibrateFailHandler() {
    }

    protected void MsgCalibrateSuccessHandler() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PPLog.releaseLog("UsbCamBaseActivity", "onCreate");
        super.onCreate(savedInstanceState);

        // The flag is static, so it would survive from an earlier activity instance in the same
        // process; it is reset so this instance starts as not ready.
        mBoolDeviceReady = false;
        mBoolFinishedByDisconnected = false;
        // Runs only on the first launch. The Settings singleton is obtained before the two
        // engine-mode setters and released after them, and both the normal and whole-sentence
        // modes get the same default.
        if (openFirstTime()) {
            int lIntDefaultEngineMode = Utility.getDefaultEngineMode(this);
            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
            // 設定預設的辨識模式
            Settings.setEngineMode(this, lIntDefaultEngineMode);
            // 設定整句的預設辨識模式
            Settings.setSentenceEngineMode(this, lIntDefaultEngineMode);
            Settings.releaseInstance();
        }

        // The OCR engine is initialised with the app data directory plus a trailing separator,
        // encoded with the platform default charset.
        JNIOCRSDK.Init((this.getApplicationInfo().dataDir + File.separator).getBytes());
        // The engine fills a 128-char buffer. copyValueOf keeps all 128 chars, and trim removes
        // the unused trailing NUL chars because trim strips every char up to U+0020.
        char lCharsInfo[] = new char[128];
        JNIOCRSDK.GetEngineVersion(lCharsInfo);
        String lStrEngineVersion = String.copyValueOf(lCharsInfo).trim();
        Const.OCR_Kernel = lStrEngineVersion;
    }

    @Override
    protected void onResume() {
        PPLog.releaseLog("UsbCamBaseActivity", "onResume");
        super.onResume();
        // 如果mUSBMonitor為null,建立一個USB裝置監聽程式
        if (mUSBMonitor == null) {
            mUSBMonitor = new USBMonitor(getApplicationContext(), mOnDeviceConnectListener);
        }
        if ((mUSBMonitor != null) && (!mUSBMonitor.isRegistered())) {
            mUSBMonitor.register();
            PPLog.releaseLog("UsbCamBaseActivity", "3 裝置監聽程序是否已經註冊 ? " + mUSBMonitor.isRegistered());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PPLog.releaseLog("UsbCamBaseActivity", "onPause");
        // A toast shown by showToast is cancelled on pause; mBoolFromOnPause then stays true until
        // init clears it.
        if (mIsShowToast) {
            mToast.cancel();
            mIsShowToast = false;
        }
        mBoolFromOnPause = true;
    }

    /**
     * Tears down in dependency order. It pauses the view, then stops preview and closes the
     * handler only if it is open, then releases the handler, and only after that unregisters and
     * destroys the monitor. Unlike closeCamera, it also removes the monitor and the dialog.
     */
    protected void CleanUpObject() {
        PPLog.debugLog("Boris20180427", "清除連線物件");

        if (mCameraHandler != null) {
            if (mUVCCameraView != null) {
                mUVCCameraView.onPause();
            }
            if (mCameraHandler.isOpened()) {
                PPLog.releaseLog("Boris20180427", "送出中斷預覽的要求");
                mCameraHandler.stopPreview();
                PPLog.releaseLog("Boris20180427", "送出關閉 CameraHandler 的要求");
                mCameraHandler.close();
            }
            PPLog.releaseLog("Boris20180427", "送出釋放 CameraHandler 的要求");
            mCameraHandler.release();
            PPLog.releaseLog("Boris20180427", "指定 CameraHandler 為 null");
            mCameraHandler = null;
        }
        PPLog.releaseLog("Boris20180427", "設定 mUVCCameraView(預覽畫面) 為 null");
        mUVCCameraView = null;
        // The whole unregister runs under Utility.sync. After unregister returns, the loop polls
        // isRegistered every 100 ms and blocks the calling thread until it reports false. An
        // interrupt is printed, and polling continues.
        synchronized (Utility.sync) {
            if (mUSBMonitor != null) {
                PPLog.debugLog("Boris20180427", "測試USBMonitor 是否還註冊?" + mUSBMonitor.isRegistered());
                if (mUSBMonitor.isRegistered()) {
                    long lStartTicks = System.currentTimeMillis();
                    PPLog.debugLog("Boris20180427", "USBMonitor解註冊, lStartTicks = " + lStartTicks);
                    mUSBMonitor.unregister();
                    PPLog.debugLog("Boris20180427", "USBMonitor解註冊返回, 耗費ticks = " + (System.currentTimeMillis() - lStartTicks));
                    while (mUSBMonitor.isRegistered()) {
                        PPLog.debugLog("Boris20180427", "USBMonitor解註冊, 但是還沒有完成");
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    PPLog.debugLog("Boris20180427", "USBMonitor解註冊完成, total Ticks = " + (System.currentTimeMillis() - lStartTicks));
                }
                // destroy runs whether or not the monitor was still registered, and the field is
                // nulled so that onResume builds a new monitor.
                mUSBMonitor.destroy();
                mUSBMonitor = null;
            }
        }

        if ((mProgressdialog != null) && (mProgressdialog.isShowing())) {
            mProgressdialog.dismiss();
            mProgressdialog = null;
        }
    }

    @Override
    public void onDestroy() {
        PPLog.releaseLog("UsbCamBaseActivity", "onDestroy");
        super.onDestroy();
        // Cleanup runs before the handler is cleared, so any messages it produces are removed on
        // the next line. Pending messages and posted runnables are then discarded, including
        // startPreview's retry runnable.
        CleanUpObject();
        // 釋放所有 mHandler 指定的事件
        mHandler.removeCallbacksAndMessages(null);
        // With mHandler null, the null checks in CameraStartPreviewHandler, DeviceConnectHandler
        // and DeviceDisconnectHandler skip sending late messages.
        if (mHandler != null) {
            mHandler = null;
        }
        // Only a request to the runtime; no collection is guaranteed.
        System.gc();
    }

    /**
     * Called from the handler's onOpen callback. It installs the button, frame and status
     * callbacks on the current handler and then starts preview if the handler reports that it is
     * open. Nothing happens if the handler has already been released.
     */
    protected void CameraOpenHandler() {
        PPLog.debugLog("Boris20180427", "UsbCamBaseActivity.CameraOpenHandler called, 設置 callback");
        if (mCameraHandler != null) {
            mCameraHandler.setButtonCallback(new IButtonCallback() {
                @Override
                public void onButton(final int button, final int state) {
                    PPLog.debugLog("Boris20180427", "收到按鈕的callback, onButton, aButton = " + button + ", aState = " + state);
                    if (!UsbCamBaseActivity.this.isFinishing()) {
                        // Only press events (state 1) of buttons 1 and 2 are forwarded, and only
                        // while mBooleanBlockButton is false. For example, (1, 1) calls
                        // Button1MsgHandler, while (2, 0) is ignored.
                        if ((button == 1) && (state == 1)) {
                            if (!mBooleanBlockButton) {// 按到按鈕 1
                                Button1MsgHandler();
                            }
                        } else if ((button == 2) && (state == 1)) {// 按到按鈕 2
                            if (!mBooleanBlockButton) {
                                Button2MsgHandler();
                            }
                        }
                    } else {
                        PPLog.debugLog("Boris20180427", "應用程式正在結束, 捨棄 收到按鈕的callback, onButton, aButton = " + button + ", aState = " + state);
                    }
                }
            });

            mCameraHandler.setFrameCallback(new IFrameCallback() {
                @Override
                public void onFrame(ByteBuffer aFrameData) {
                    // Frames are ignored unless a capture was requested and the activity is still
                    // running, so the steady preview stream costs nothing here.
                    if (!UsbCamBaseActivity.this.isFinishing()) {
                        if (mIsCaptureFrame) {
                            // clear resets the position to 0 and the limit to capacity, so the
                            // copy starts at the first byte. An ARGB_8888 1280x720 bitmap needs
                            // 1280 * 720 * 4 = 3,686,400 bytes from the buffer.
                            aFrameData.clear();
                            mCaptureBitmap = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888);
                            mCaptureBitmap.copyPixelsFromBuffer(aFrameData);
                            mIsCreateBitmapDone = true;
                            BitmapCapturedHandler(mCaptureBitmap);
                            // The flag is cleared only after the hook returns, so one request
                            // yields exactly one bitmap.
                            mIsCaptureFrame = false;
                        }
                    }
                }
            });
            mCameraHandler.setStatusCallback(
                    new IStatusCallback() {
                        @Override
                        public void onStatus(final int aIntClass,
                                             final int aIntEvent, final int aIntSelector, final int aIntStatusAttribute, final ByteBuffer aData) {
                            PPLog.debugLog("Boris20180427", "收到狀態的callback, onStatus" + ", class = " + aIntClass + ", event = " +
                                    aIntEvent + ", selector = " + aIntSelector + ", statusAttribute = " + aIntStatusAttribute);

                            // The loop below logs bytes up to min(limit, capacity) using absolute
                            // get, so the buffer position is left unchanged.
                            int lIntSizeOfData = aData.capacity();
                            int lIntLimitOfData = aData.limit();

                            // get Data from Status Callback
                            for (int i = 0; i < Math.min(lIntLimitOfData, lIntSizeOfData); i++) {
                                PPLog.debugLog("Boris20180427", "收到狀態的callback, 資料 data[" + i + "] = " + Integer.toHexString(aData.get(i)));
                            }

                            if (!UsbCamBaseActivity.this.isFinishing()) {
                                // A status with class 17, selector 1, non-empty data and first
                                // byte 0x02 is treated like a press of button 2, and the same
                                // block flag applies.
                                if ((aIntClass == 17) && (aIntSelector == 1) &&
                                        (lIntLimitOfData > 0) && (lIntSizeOfData > 0)) {
                                    if (aData.get(0) == 0x02) {
                                        if (!mBooleanBlockButton) {
                                            Button2MsgHandler();
                                        }
                                    }
                                }
                            } else {
                                PPLog.debugLog("Boris20180427", "應用程式正在結束, 捨棄 status callback");
                            }

                        }
                    }
            );

            // A local copy is read so that the null check and the isOpened call act on the same
            // object, even if the field is replaced meanwhile.
            UVCCameraHandler lCameraHandler = mCameraHandler;
            if (lCameraHandler != null &&
                    lCameraHandler.isOpened()) {
                startPreview();
            }
        }
    }

    /**
     * Runs on the handler's onClose callback and stops preview only if preview is still running.
     */
    protected void CameraCloseHandler() {
        PPLog.debugLog("Boris20180427", "UsbCamBaseActivity.CameraCloseHandler called, 停止預覽");
        UVCCameraHandler lCameraHandler = mCameraHandler;
        if ((lCameraHandler != null) && (lCameraHandler.isPreviewing())) {
            PPLog.debugLog("Boris20181109", "UsbCamBaseActivity.CameraCloseHandler called, 要求停止預覽");
            lCameraHandler.stopPreview();
        }
    }

    protected void CameraStartPreviewHandler() {
        PPLog.releaseLog("Boris20181109", "CameraHandler 收到開始預覽的通知");
        if (mHandler != null) {
            // Forwards the start-preview notification as message 70 so that
            // MsgCameraStartPreviewHandler runs on the main thread. Nothing is sent after
            // onDestroy has nulled the handler.
            mHandler.sendEmptyMessage(70);
        }
    }

    protected void CameraStopPreviewHandler() {
        PPLog.releaseLog("Boris20181109", "CameraHandler 收到停止預覽的通知");
    }

    protected void CameraStartRecordingHandler() {
    }

    protected void CameraStopRecordingHandler() {

    }

    protected void CameraErrorHandler(Exception aExp) {

    }

    protected void CameraCaptureFinishHandler(String aStrFilePath) {

    }

    protected void BitmapCapturedHandler(Bitmap aBitmap) {

    }

    /**
     * Clears the pause marker and always creates a new USBMonitor, assigning it over the current
     * one, then registers it if it is not already registered.
     */
    protected void init() {
        PPLog.releaseLog("UsbCamBaseActivity", "init");
        mBoolFromOnPause = false;
        mUSBMonitor = new USBMonitor(getApplicationContext(), mOnDeviceConnectListener);
        if (mUSBMonitor != null) {
            PPLog.releaseLog("UsbCamBaseActivity", "裝置監聽程序是否已經註冊 ? " + mUSBMonitor.isRegistered());
        }
        if ((mUSBMonitor != null) && (!mUSBMonitor.isRegistered())) {
            mUSBMonitor.register();
            PPLog.releaseLog("UsbCamBaseActivity", "2 裝置監聽程序是否已經註冊 ? " + mUSBMonitor.isRegistered());
        }
    }

    protected void Button1MsgHandler() {

    }

    protected void Button2MsgHandler() {

    }

    /**
     * Posts to the UI thread because the toast may be requested from camera callback threads. It
     * reuses the single mToast and records that the toast is showing so onPause can cancel it.
     * Nothing is shown once the activity is finishing.
     */
    public void showToast(final String aStrMessage) {
        if (!this.isFinishing()) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mToast.setText(aStrMessage);
                    mToast.show();
                    PPLog.debugLog("Boris20180427", "Toast.gravity = " + mToast.getGravity());
                    PPLog.debugLog("Boris20180427", "Toast.xOffset = " + mToast.getXOffset());
                    PPLog.debugLog("Boris20180427", "Toast.yOffset = " + mToast.getYOffset());
                    mIsShowToast = true;
                }
            });
        }
    }

    /**
     * Restarts preview on the existing handler without closing the device. The view is paused,
     * preview is stopped, and startPreview then resumes the view and waits for its surface again.
     */
    protected void ReActivateCameraView() {
        if (mCameraHandler != null) {
            if (mUVCCameraView != null) {
                mUVCCameraView.onPause();
            }
            PPLog.debugLog("Boris20180427", "ReActivateCameraView, after onPause, is mUVCCameraView.hasSurface()? = " + mUVCCameraView.hasSurface());
            PPLog.debugLog("Boris20180427", "ReActivateCameraView, is mCameraHandler.isOpened()? = " + mCameraHandler.isOpened());
            if (mCameraHandler.isOpened()) {
                mCameraHandler.stopPreview();
            }
            PPLog.debugLog("Boris20180427", "ReActivateCameraView, after stopPreview, is mUVCCameraView.hasSurface()? = " + mUVCCameraView.hasSurface());
            PPLog.debugLog("Boris20180427", "ReActivateCameraView, after stopPreview, is mCameraHandler.isOpened()? = " + mCameraHandler.isOpened());

            UVCCameraHandler lCameraHandler = mCameraHandler;
            if (lCameraHandler != null &&
                    lCameraHandler.isOpened()) {
                startPreview();
            }
            PPLog.debugLog("Boris20180427", "ReActivateCameraView, after startPreview, is mCameraHandler.isOpened()? = " + mCameraHandler.isOpened());
            PPLog.debugLog("Boris20180427", "ReActivateCameraView, after startPreview, is mUVCCameraView.hasSurface()? = " + mUVCCameraView.hasSurface());
        }
    }

    /**
     * 關閉相機
     */
    protected boolean closeCamera() {
        // Releases the handler under mSync, the same lock openCamera uses, so the two cannot
        // interleave. The teardown order matches CleanUpObject, but the USB monitor stays
        // registered. The method always returns true.
        synchronized (mSync) {
            if (mCameraHandler != null) {
                if (mUVCCameraView != null) {
                    mUVCCameraView.onPause();
                }
                PPLog.debugLog("Boris20180427", "調用createCameraHandlerUsingCameraView, 釋放mCameraHandler");
                if (mCameraHandler.isOpened()) {
                    PPLog.releaseLog("Boris20181109", "closeCamera, 要求停止預覽");
                    mCameraHandler.stopPreview();
                    PPLog.releaseLog("Boris20181109", "closeCamera, 要求關閉 CameraHandler");
                    mCameraHandler.close();
                }
                PPLog.releaseLog("Boris20181109", "closeCamera, 要求釋放 CameraHandler");
                mCameraHandler.release();
                PPLog.releaseLog("Boris20181109", "closeCamera, 指定 CameraHandler 為 null");
                mCameraHandler = null;
            }
            PPLog.releaseLog("Boris20181109", "closeCamera, 指定 mUVCCameraView 為 null");
            // The view is cleared even when no handler existed. A later openCamera therefore
            // returns false unless mUVCCameraView is set again first.
            mUVCCameraView = null;
        }
        return true;

    }

    /**
     * 打開鏡頭
     */
    protected boolean openCamera() {
        // 判斷相機是否已經打開
        if (mCameraHandler != null &&
                mCameraHandler.isOpened()) {
            // Already open: true is returned without touching the view or creating a second
            // handler.
            PPLog.debugLog("Boris20180427", "openCamera, 但是相機已經打開了啊?");
            return true;
        }

        synchronized (mSync) {
            if (mUVCCameraView != null) {
                // The float cast avoids integer division: 1280 / 720 as integers gives 1, while
                // the float division gives about 1.778.
                mUVCCameraView.setAspectRatio((float) PREVIEW_WIDTH / PREVIEW_HEIGHT);
                PPLog.debugLog("Boris20180427", "mUVCCameraView.ratio = " + mUVCCameraView.getAspectRatio());
                PPLog.debugLog("Boris20180427", "調用createCameraHandlerUsingCameraView, 創建 mCameraHandler");
                // The new handler's lifecycle callbacks are registered just below; each callback
                // only forwards to an overridable method of this class. The handler stays unopened
                // until a control block reaches DeviceConnectHandler.
                mCameraHandler = UVCCameraHandler.createHandler(this, mUVCCameraView, 2, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_MODE);
                // 設置相機狀態的回呼
                mCameraHandler.addCallback(new AbstractUVCCameraHandler.CameraCallback() {
                    @Override
                    public void onOpen() {
                        // 設置 callback
                        CameraOpenHandler();
                    }

                    @Override
                    public void onClose() {
                        // 停止預覽
                        CameraCloseHandler();
                    }

                    @Override
                    public void onStartPreview() {
                        // 通知已開始預覽
                        CameraStartPreviewHandler();
                    }

                    @Override
                    public void onStopPreview() {
                        CameraStopPreviewHandler();
                    }

                    @Override
                    public void onStartRecording() {
                        CameraStartRecordingHandler();
                    }

                    @Override
                    public void onStopRecording() {
                        CameraStopRecordingHandler();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        CameraErrorHandler(e);
                    }

                    @Override
                    public void onCaptureFinish(String aStrFilePath) {
                        CameraCaptureFinishHandler(aStrFilePath);
                    }
                });

                // A device connected before this handler existed had its connect event handled
                // while mCameraHandler was null, so no open happened. Forcing a reconnect makes
                // the monitor deliver the connect event again, and DeviceConnectHandler then opens
                // this new handler.
                if ((mUSBMonitor != null) &&
                        (mUSBMonitor.isRegistered()) &&
                        (!mCameraHandler.isOpened())) {// 確保相機還是會開啟
                    // reopen (close => open)
                    mUSBMonitor.reconnect();
                }
                return true;
            } else {
                PPLog.debugLog("Boris20180427", "mUVCCameraView 是 NULL, 無法開啟相機");
                // Without a view there is nothing to render into, so no handler is created and the
                // caller learns this from the false result.
                return false;
            }

        }
    }

    /**
     * The order matters: closeCamera nulls mUVCCameraView, so the new view is assigned after
     * closing and before openCamera, which needs it.
     */
    protected void createCameraHandlerUsingCameraView(
            CameraViewInterface aCameraView) {
        PPLog.debugLog("Boris20180427", "createCameraHandlerUsingCameraView, CtrlBlock = " + mCtrlBlock);
        PPLog.debugLog("Boris20180427", "調用createCameraHandlerUsingCameraView, mCameraHandler = " + mCameraHandler);
        closeCamera();
        mUVCCameraView = aCameraView;
        openCamera();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates to the superclass; subclasses override it for key handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each monitor event is forwarded unchanged to a protected method, so subclasses change
     * behaviour by overriding those methods instead of replacing the listener.
     */
    protected final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener
            = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {
            DeviceAttachHandler(device);
        }

        @Override
        public void onConnect(final UsbDevice aDevice, final USBMonitor.UsbControlBlock aCtrlBlock, final boolean createNew) {
            DeviceConnectHandler(aDevice, aCtrlBlock, createNew);
        }

        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock aCtrlBlock) {
            DeviceDisconnectHandler(device, aCtrlBlock);
        }

        @Override
        public void onDettach(final UsbDevice aDevice) {
            DeviceDettachHandler(aDevice);
        }

        @Override
        public void onCancel(final UsbDevice aDevice) {
            DeviceCancelHandler(aDevice);
        }
    };

    protected void DeviceAttachHandler(final UsbDevice aDevice) {
        PPLog.debugLog("Boris20180427", "裝置已經接入");
    }

    /**
     * Handles a connected device. It records the firmware version, keeps the control block, makes
     * sure a calibration point is stored, and opens the camera handler if one exists. The ready
     * flag is set and message 1002 is sent only when the open succeeds.
     */
    protected void DeviceConnectHandler(UsbDevice aDevice, USBMonitor.UsbControlBlock aCtrlBlock, boolean createNew) {
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock = " + aCtrlBlock);
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aDevice = " + aDevice.toString());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getDeviceKeyName() = " + aCtrlBlock.getDeviceKeyName());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getDeviceKeyNameWithSerial() = " + aCtrlBlock.getDeviceKeyNameWithSerial());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getDeviceName() = " + aCtrlBlock.getDeviceName());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getManufacture() = " + aCtrlBlock.getManufacture());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getProductName() = " + aCtrlBlock.getProductName());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getSerial() = " + aCtrlBlock.getSerial());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getUsbVersion() = " + aCtrlBlock.getUsbVersion());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getVersion() = " + aCtrlBlock.getVersion());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getDeviceId() = " + aCtrlBlock.getDeviceId());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getBusNum() = " + aCtrlBlock.getBusNum());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getDevNum() = " + aCtrlBlock.getDevNum());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getFileDescriptor() = " + aCtrlBlock.getFileDescriptor());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getHotkeyStatus() = " + aCtrlBlock.getHotkeyStatus());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getSnapshotStatus() = " + aCtrlBlock.getSnapshotStatus());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getProductId() = " + aCtrlBlock.getProductId());
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, aCtrlBlock.getVenderId() = " + aCtrlBlock.getVenderId());

        Settings.setPenCameraFirmwareVersion(this, aCtrlBlock.getVersion());
        // 將 aCtrlBlock 儲存到 mCtrlBlock
        mCtrlBlock = aCtrlBlock;

        // 讀到 Default XY
        int[] lArrIntDefaultXY = mCtrlBlock.readDefaultXY();
        if (lArrIntDefaultXY != null) {
            PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, 預設 (X, Y) = " +
                    "( " + lArrIntDefaultXY[0] + ", " + lArrIntDefaultXY[1] + " )");
        }
        int[] lArrIntCalibrateXY = Settings.getPenCameraCalibrateXY(this);
        // A stored coordinate of -1 means that no calibration has been saved. The device's default
        // point is used when both of its values are valid, and otherwise the fallback (640, 580)
        // is used. For example, stored (-1, -1) with device default (600, 550) saves (600, 550). A
        // stored (700, 500) is left unchanged.
        if ((lArrIntCalibrateXY[0] == -1) || (lArrIntCalibrateXY[1] == -1)) {
            if ((lArrIntDefaultXY == null) || (lArrIntDefaultXY[0] == -1) || (lArrIntDefaultXY[1] == -1)) {
                lArrIntCalibrateXY[0] = 640;
                lArrIntCalibrateXY[1] = 580;
            } else {
                lArrIntCalibrateXY[0] = lArrIntDefaultXY[0];
                lArrIntCalibrateXY[1] = lArrIntDefaultXY[1];
            }
            Settings.setPenCameraCalibrateXY(this, lArrIntCalibrateXY[0], lArrIntCalibrateXY[1]);
        }
        PPLog.debugLog("Boris20180427", "裝置已經連接的事件處理, mCameraHandler = " + mCameraHandler);
        // With no handler yet, the device stays unopened. openCamera's reconnect path later
        // delivers this event again once a handler exists.
        if (mCameraHandler != null) {
            try {
                mCameraHandler.open(mCtrlBlock);
                mBoolDeviceReady = true;
                mBoolFinishedByDisconnected = false;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1002);
                }
            } catch (IllegalStateException e) {
                // 物件已經被釋放或沒有 Background Thread 時會拋出此例外
                PPLog.releaseLog("UsbCamBaseActivity", "物件已經被釋放或者沒有Background Thread.", e);
            }
        }
    }

    /**
     * Acts only when the device was marked ready, so a second disconnect without a new connect
     * closes nothing and sends no second 1003.
     */
    protected void DeviceDisconnectHandler(UsbDevice device, USBMonitor.UsbControlBlock aCtrlBlock) {
        PPLog.debugLog("Boris20180427", "裝置已經Removed or PowerOff的事件處理, aCtrlBlock = " + aCtrlBlock);
        if (mBoolDeviceReady) {
            if ((mCameraHandler != null) && mCameraHandler.isOpened()) {
                mCameraHandler.close();
            }
            mBoolDeviceReady = false;
            mBoolFinishedByDisconnected = true;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1003);
            }
        }
    }

    protected void DeviceDettachHandler(final UsbDevice aDevice) {
        PPLog.debugLog("Boris20180427", "裝置已經拔除");
        // Clearing the block means a new connect event must supply one before the camera can be
        // opened again.
        mCtrlBlock = null;
    }

    protected void DeviceCancelHandler(final UsbDevice aDevice) {
        PPLog.debugLog("Boris20180427", "裝置事件已經取消");
    }

    /**
     * Starts preview once the view's texture is ready. It shows the busy dialog, resumes the view,
     * and then polls on the main handler: if the texture is available, preview starts and the
     * dialog is closed; otherwise the poll is posted again every 300 ms. The view must be a
     * TextureView, because it is cast to one.
     */
    protected void startPreview() {
        PPLog.releaseLog("UsbCamBaseActivity", "startPreview");
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        PPLog.debugLog("Boris20180427", "startPreview, mUVCCameraView = " + mUVCCameraView);
        if (mUVCCameraView != null) {
            mHandler.sendMessage(mHandler.obtainMessage(2, "UsbCamBaseActivity.startPreview"));
            mUVCCameraView.onResume();
            // Trace: the first attempt runs immediately, and each failure decrements the counter
            // and retries while it is still >= 0. That gives 1 + 10 = 11 attempts spread over
            // about 3 seconds before the give-up message closes the dialog.
            mRetryCount = 10;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mUVCCameraView != null) {
                        PPLog.debugLog("Boris20180427", "等待預覽畫面, 已經可以進行預覽了嗎? = " + ((TextureView) mUVCCameraView).isAvailable());
                    }
                    if ((mUVCCameraView != null) &&
                            (((TextureView) mUVCCameraView).isAvailable()) &&
                            (mUVCCameraView.getSurfaceTexture() != null)){
                        // Preview is bound to the view's SurfaceTexture, and message 1 then closes
                        // the dialog and re-enables the buttons.
                        mCameraHandler.startPreview(mUVCCameraView.getSurfaceTexture());
                        mHandler.sendMessage(mHandler.obtainMessage(1, "UsbCamBaseActivity.startPreview"));
                    } else {
                        if (mUVCCameraView != null) {
                            mRetryCount--;
                            PPLog.debugLog("Boris20180427", "等待預覽畫面, mRetryCount = " + mRetryCount);
                            if (mRetryCount >= 0) {
                                mHandler.postDelayed(this, 300);
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(1, "UsbCamBaseActivity.startPreview 嘗試次數超過上限 2"));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 判斷應用程序第一次開啟
     */
    protected boolean openFirstTime() {
        // 得到應用程式的SharedPreferences來存取APP的設定及狀態
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // 取得Preferences物件的Editor物件, 主要是儲存應用程式的設定
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // 取出名為 FIRSET_OPEN 的設定值
        boolean bolFirstStart = sharedPreferences.getBoolean(FIRSET_OPEN, true);

        // The value read before this write is what the method returns, so only the very first
        // launch sees true and every later call returns false.
        if (bolFirstStart) {
            editor.putBoolean(FIRSET_OPEN, false);
        }

        // The editor is committed on a separate thread so that the synchronous disk write does not
        // run on the calling thread. The commit happens on every call, even when nothing changed.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        });
        mThread.start();
        return bolFirstStart;
    }
}
