/*
 * Runs a floating overlay window for a pen-camera scanner: it builds and attaches the view through
 * WindowManager, shows, hides, detaches and releases it, and routes all device and recognition
 * events through one Handler. The constructor hands that Handler to the device, and connecting and
 * connected messages swap icon sets and arm or cancel a retry timeout. An image-ready message
 * reads the image file, takes calibrated coordinates from the device and starts a
 * TouchRecogThread. Result messages are parsed on an AsyncTask, and the word is then pasted into
 * the focused input node through the clipboard, with a trailing space for some languages. init
 * must run before showWindow, which returns early while no WindowManager is set.
 */
package com.zenvetia.imageinputaar.windowManagement;

import android.accessibilityservice.AccessibilityService;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.dictionaryaar.Interface.LanguageResult;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.imageinputaar.AbstractScanDevice;
import com.zenvetia.imageinputaar.ImageInputService;
import com.zenvetia.imageinputaar.model.Const;
import com.zenvetia.imageinputaar.model.HandleMessageID;
import com.zenvetia.pencam.utility.PPRotateBitmap;
import com.zenvetia.imageinputaar.R;
import com.zenvetia.imageinputaar.ocr.TouchRecogThread;
import com.zenvetia.imageinputaar.utilities.Utility;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocr.OCR_RECOG_INFO;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.ppbasicsupport.PPLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 此類別的任務為 : <br>
 * 建立系統疊加式視窗, 以及在此視窗上加入要顯示的 views, 然後再依據需求顯示或隱藏前述視窗 <br>
 * 此類別還負責系統疊加式視窗的操作觸碰動作的管理 <br>
 */
public class ImageInputMainWnd implements LanguageResult {
    /**
     * Tag for both debug and release logging in this class; log() adds a fixed prefix to each
     * debug line.
     */
    private static final String TAG = "DevDebug0515";
    /**
     * Static, so one lock object is shared by every instance; it guards only the writes to
     * mIsShowing.
     */
    protected static Object mSync = new Object();
    protected Context mContext;
    /**
     * Rebuilt around mBitmap on each startRecog call.
     */
    private PPRotateBitmap mCurRotateBitmap;
    /**
     * Decoded from the raw image bytes in HandleImageReadyMessage, before calibration is checked.
     */
    protected Bitmap mBitmap;
    protected ImageButton mLogoButton;
    protected LinearLayout mChangLangBtn;
    /**
     * Set true by the connected message and reset to false on connecting, hideWindow and
     * detachWindow; prepareView calls prepareDevice only while it is false.
     */
    protected boolean mBoolOpenDevice = false;
    /**
     * Becomes true only when initImagePreview succeeds during the first texture-view lookup in
     * prepareView.
     */
    protected boolean mBoolPreviewReady = false;
    protected WindowManager mWindowManager;
    /**
     * Recycled and set to null together with mOldCutBitmap in HandleUpdateCropedBitmapMessage.
     */
    protected Bitmap mBitmapCut;
    /**
     * Created once from the layout params, view, window manager and gesture detector, and kept
     * across detach and reattach.
     */
    protected WindowTouchController mWindowTouchController;
    protected Bitmap mOldCutBitmap;
    /**
     * Must be non-null when passed to the constructor, because setHandler is called on it there
     * without a check.
     */
    protected AbstractScanDevice mPenCamDevice;
    private Handler mHandler; // 此 Handler 的目的是為了要由事件推進此系統疊加式視窗的動作, 以
    // 及傳遞其它 Thread 的處理結果, 例如說辨認結果
    protected boolean mBoolViewAttached = false;
    private View mView;
    private TextureView mUVCCameraTextureView;
    private TextView mRecogLangTextView;
    private ImageView mRecogLangMoreIv;
    private ImageButton mCloseButton;
    /**
     * Rebuilt on every prepareView call, on both the first-inflation path and the reuse path.
     */
    private WindowManager.LayoutParams mInputViewLayoutParam;

    /**
     * Starts as an empty rect and is replaced only by non-null bounds passed to init or
     * showWindow; prepareView only logs it.
     */
    private Rect mBound = new Rect(0, 0, 0, 0);
    /**
     * Its onFling consumes a fling when horizontal drift exceeds 250 px, vertical speed is under
     * 100, or vertical travel exceeds 200 px in either direction; otherwise it defers to the
     * default listener.
     */
    private GestureDetector mGestureDetector;
    // 目前的辨識結果字串
    private String mCurrWord = "";
    // 目前的辨識語言的代碼
    private String mSelectedLang = "en";
    // 在連字的時候要不要多加一個半形空白?
    private boolean mBoolAddSpaceForWord = true;
    // 會加空白的語系
    private ArrayList<String> mLangsMayAddSpace;
    /**
     * One instance is reused for every recognition: HandleImageReadyMessage sets the image bytes,
     * startRecog sets the center, language, angle and hand, and the same object goes to
     * TouchRecogThread.
     */
    private OcrParam mOcrParam = new OcrParam();
    /**
     * When the view turns visible and a device exists, it waits 500 ms, then polls every 500 ms
     * until the camera is open and starts the preview; if a preview is already starting or
     * running, it stops polling instead.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int lNewVis = mView.getVisibility();
                    log(getClass().getSimpleName() + ".mGlobalLayoutListener, newVis = "
                            + lNewVis);

                    log("新的狀態是可見的嗎? " + (lNewVis == View.VISIBLE));
                    if (lNewVis == View.VISIBLE && mPenCamDevice != null) {
                        // 先看看相機是不是已經準備好, 再依據結果來進行動作
                        final Runnable lRunnableStartPreview = new Runnable() {

                            @Override
                            public void run() {
                                if (mPenCamDevice != null) {
                                    log("這時候相機已經打開了嗎? " + mPenCamDevice.isCameraOpen());
                                    if (mPenCamDevice.isPreviewInitializing()
                                            || mPenCamDevice.isPreviewing()) {
                                        // Cancelling pending copies and unregistering the listener
                                        // keeps later layout passes from scheduling another poll
                                        // once a preview is under way.
                                        mHandler.removeCallbacks(this);
                                        mView.getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(
                                                        mGlobalLayoutListener);
                                        return;
                                    }
                                }

                                if (mPenCamDevice == null || !mPenCamDevice.isCameraOpen()) {
                                    // 這時候相機還沒有打開, 還不能進行預覽的工作
                                    mHandler.removeCallbacks(this);
                                    mHandler.postDelayed(this, 500);
                                } else {
                                    mHandler.removeCallbacks(this);
                                    log("相機已經打開了, 開始預覽");
                                    mPenCamDevice.startPreview();
                                }
                            }
                        };

                        // 先等 0.5 秒
                        mHandler.postDelayed(lRunnableStartPreview, 500);
                    }
                }
            };
    /**
     * Connect timeout armed by HandleConnectingMessage with Const.DeviceConnectingDelay and
     * cancelled by HandleConnectedMessage. When it fires, it shows the not-connected icons and,
     * while the window is showing, re-arms itself and calls prepareDevice again, so retries repeat
     * every delay until a connected message arrives or the window is hidden.
     */
    private Runnable mRunnableHideWindow = new Runnable() {

        @Override
        public void run() {
            log(getClass().getSimpleName() + ".mRunnableHideWindow");
            PPLog.releaseLog(TAG, "裝置在時限之中還沒有連接");
            // The actual work runs as a separate message on mHandler, after whatever is already
            // queued.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    setNotConnected();
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // hideWindow clears mIsShowing, which ends this retry loop on the next
                    // timeout.
                    if (mIsShowing) {
                        // 如果目前視窗還在顯示中, 就繼續將隱藏裝置訊息動作設定延遲執行
                        mHandler.postDelayed(mRunnableHideWindow, Const.DeviceConnectingDelay);
                        mPenCamDevice.prepareDevice();
                    }
                }
            });
        }
    };
    /**
     * Set true in showWindow and false in hideWindow and detachWindow; writes hold mSync, but
     * reads do not.
     */
    private boolean mIsShowing = false;

    /**
     * 建構子
     */
    public ImageInputMainWnd(Context aContext, AbstractScanDevice aDevice) {
        log(getClass().getSimpleName() + ".Constructor()");
        mContext = aContext;
        mPenCamDevice = aDevice;
        // Central dispatch for device, recognition and window messages. Two pairs of IDs share a
        // handler each: both crop-bitmap IDs, and both recognition-result IDs. Returning false
        // lets Handler's own handleMessage run as well.
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message aMsg) {
                log(getClass().getSimpleName() + ".mHandler, aMsg.what = " + aMsg.what);
                log("ImageInputMainWnd 收到訊息 : " + aMsg.what);
                switch (aMsg.what) {
                    case HandleMessageID.MSG_ID_BUTTON2_EVENT:
                        HandleButton2Message(aMsg);
                        break;
                    case HandleMessageID.MSG_UPDATE_CROPED_BITMAP:
                        HandleUpdateCropedBitmapMessage(aMsg);
                        break;
                    case HandleMessageID.MSG_ID_IMAGE_READY:
                        HandleImageReadyMessage(aMsg);
                        break;
                    case HandleMessageID.MSG_SEND_RECOG_RESULT:
                    case HandleMessageID.MSG_ID_RECOG_RESULT_READY:
                        HandleRecogResultReadyMessage(aMsg);
                        break;
                    case HandleMessageID.MSG_ID_UPDATE_CROPED_BITMAP:
                        HandleUpdateCropedBitmapMessage(aMsg);
                        break;
                    case HandleMessageID.MSG_ID_SHOW_INPUT_WINDOW:
                        HandleShowInputWindowMessage(aMsg);
                        break;
                    case HandleMessageID.MSG_ID_HIDE_INPUT_WINDOW:
                        HandleHideInputWindowMessage(aMsg);
                        break;
                    case HandleMessageID.MSG_ID_SEND_RESULT_TO_CLIPBOARD:
                        HandleSendResultToClipBoardMessage(aMsg);
                        break;
                    case HandleMessageID.MSG_ID_CONNECTING:
                        HandleConnectingMessage(aMsg);
                        break;
                    case HandleMessageID.MSG_ID_CONNECTED:
                        HandleConnectedMessage(aMsg);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Gives the device this handler before any other setup, so the device can post into the
        // same dispatch.
        mPenCamDevice.setHandler(mHandler);
        mLangsMayAddSpace = new ArrayList<String>();
        mGestureDetector = new GestureDetector(mContext,new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                log("偵測到飛行中的手勢");
                // Example: down at rawX 100 and up at rawX 400 gives 300 > 250, so the fling is
                // consumed here.
                if (Math.abs(e1.getRawX() - e2.getRawX()) > 250) {
                    log("水平方向移动距离过大");
                    return true;
                }
                if (Math.abs(velocityY) < 100) {
                    log("手指移动的太慢了");
                    return true;
                }
                if (e2.getRawY() - e1.getRawY() > 200) {
                    log("手指向下移動很快");
                    return true;
                }
                if (e1.getRawY() - e2.getRawY() > 200) {
                    log("手指向上移動很快");
                    return true;
                }
                log("手指移動速度一般般");
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        // Language codes whose pasted words get a trailing space; checkIfAddSpace tests
        // mSelectedLang against this list.
        mLangsMayAddSpace.add("sq");
        mLangsMayAddSpace.add("af");
        mLangsMayAddSpace.add("en");
        mLangsMayAddSpace.add("fr");
        mLangsMayAddSpace.add("de");
        mLangsMayAddSpace.add("iw");
        mLangsMayAddSpace.add("it");
        mLangsMayAddSpace.add("la");
        mLangsMayAddSpace.add("ms");
        mLangsMayAddSpace.add("no");
        mLangsMayAddSpace.add("pt");
        mLangsMayAddSpace.add("ro");
        mLangsMayAddSpace.add("ru");
        mLangsMayAddSpace.add("es");
        mLangsMayAddSpace.add("tr");
        mLangsMayAddSpace.add("uk");
        mLangsMayAddSpace.add("vi");
        mLangsMayAddSpace.add("cy");
        mLangsMayAddSpace.add("yi");
        log("預設的辨認語言是 : " + mSelectedLang);
        PreferenceInfoManager lPreferenceInfoManager = PreferenceInfoManager
                .getInstance(mContext);
        // Version 8 is set here, in updateDisplayedRecogLang and switchRecogLanguage, and is also
        // passed as VERSION in the language picker bundle.
        LanguageSetting.setVersion(8);
        // 設置 LangManager 的辨識語言參數管理員
        LangManager.setPreferenceInfoManager(lPreferenceInfoManager);
        // 由語言的管理員取得目前的辨識語言
        mSelectedLang = LangManager.getRecogLangManager(mContext,
                lPreferenceInfoManager.getEngineMode()).getCurGoogleSearchLangStringId();
        log("讀取到的辨認語言是 : " + mSelectedLang);
    }

    /**
     * Each view is null-checked because the views exist only after prepareView has inflated and
     * looked them up; the timeout can fire before that.
     */
    private void setNotConnected() {
        if (mCloseButton != null) {
            mCloseButton.setImageResource(R.drawable.cross_red_not_connected);
        }
        if (mRecogLangTextView != null) {
            mRecogLangTextView.setBackgroundResource(R.drawable.ic_lang_not_connected);
        }
        if (mRecogLangMoreIv != null) {
            mRecogLangMoreIv.setImageResource(R.drawable.ic_more_not_connected);
        }
        if (mLogoButton != null) {
            mLogoButton.setImageResource(R.drawable.ic_claw_not_connected);
        }
    }

    /**
     * Cancelling mRunnableHideWindow stops the reconnect retries, and setting the flag keeps
     * prepareView from calling prepareDevice again.
     */
    private void HandleConnectedMessage(Message aMsg) {
        log(getClass().getSimpleName() + ".HandleConnectedMessage()");
        PPLog.releaseLog(TAG, "裝置已經連接");
        setConnected();
        mHandler.removeCallbacks(mRunnableHideWindow);
        mBoolOpenDevice = true;
    }

    /**
     * Counterpart of setNotConnected, using the connected icon on the same four views.
     */
    private void setConnected() {
        if (mCloseButton != null) {
            mCloseButton.setImageResource(R.drawable.cross_red_connected);
        }
        if (mRecogLangTextView != null) {
            mRecogLangTextView.setBackgroundResource(R.drawable.ic_lang_connected);
        }
        if (mRecogLangMoreIv != null) {
            mRecogLangMoreIv.setImageResource(R.drawable.ic_more_connected);
        }
        if (mLogoButton != null) {
            mLogoButton.setImageResource(R.drawable.ic_claw_connected);
        }
    }

    /**
     * Clears the open flag and shows the not-connected icons, then starts the connect timeout.
     */
    private void HandleConnectingMessage(Message aMsg) {
        log(getClass().getSimpleName() + ".HandleConnectingMessage()");
        PPLog.releaseLog(TAG, "裝置正在連接中");
        mBoolOpenDevice = false;
        setNotConnected();
        // 開始計時等待裝置連接
        mHandler.postDelayed(mRunnableHideWindow, Const.DeviceConnectingDelay);
    }

    /**
     * Replaces the system primary clip with a plain-text clip.
     */
    private void copyToClipboard(String text) {
        log(getClass().getSimpleName() + ".copyToClipboard()");
        ClipboardManager clipboard = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Does nothing for null or empty text or when ImageInputService has no focused node. Otherwise
     * it copies the text plus an optional space to the clipboard and asks the node to paste.
     * Example: "hello" with language "en" pastes "hello ". Any exception is logged, not thrown.
     */
    private void pasteToTarget(String text) {
        log(getClass().getSimpleName() + ".pasteToTarget()");
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            // Try to use clipboard to paste text
            String lOptionalAppend = checkIfAddSpace();
            if (ImageInputService.mFocusedInputView != null) {
                copyToClipboard(text + lOptionalAppend);
                ImageInputService.mFocusedInputView
                        .performAction(AccessibilityNodeInfo.ACTION_PASTE);
            }
        } catch (Exception aE) {
            PPLog.releaseLog("ZenveTiaLog", "要轉貼到剪貼簿的時候發生問題 : " + aE.getMessage(), aE);
        }
    }

    /**
     * Example: with the flag true and mSelectedLang "en" it returns " "; for a code not in
     * mLangsMayAddSpace, such as "ja", it returns "".
     */
    private String checkIfAddSpace() {
        log(getClass().getSimpleName() + ".checkIfAddSpace()");
        // 若為會加空白的語系，加空白
        return (mBoolAddSpaceForWord && ifLangsMayAddSpace(mSelectedLang)) ? " " : "";
    }

    /**
     * Exact, case-sensitive match against the list built in the constructor.
     */
    private boolean ifLangsMayAddSpace(String aLang) {
        log(getClass().getSimpleName() + ".ifLangsMayAddSpace()");
        if (mLangsMayAddSpace.contains(aLang)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * msg.obj must be a String; ProcessRecogResultTask sends the parsed word here.
     */
    private void HandleSendResultToClipBoardMessage(Message aMsg) {
        log(getClass().getSimpleName() + ".HandleSendResultToClipBoardMessage()");
        pasteToTarget((String) aMsg.obj);
    }

    /**
     * Shows the already-attached view again; it adds nothing to the WindowManager, so it only
     * works after prepareView has run.
     */
    private void HandleShowInputWindowMessage(Message aMsg) {
        log(getClass().getSimpleName() + ".HandleShowInputWindowMessage()");
        //對於圖形使用者介面的操作
        if (mView != null) {
            mView.setEnabled(true);
        }
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
        log("現在視窗應該要出現");
    }

    /**
     * Only disables and hides the view; it stays attached and mIsShowing is left unchanged.
     */
    private void HandleHideInputWindowMessage(Message aMsg) {
        log(getClass().getSimpleName() + ".HandleHideInputWindowMessage()");
        if (mView != null) {
            mView.setEnabled(false);
        }
        if (mView != null) {
            mView.setVisibility(View.INVISIBLE);
        }
        log("現在視窗應該要隱藏");
    }

    /**
     * Process recog result
     *
     * @param aMsg
     */
    protected void HandleRecogResultReadyMessage(Message aMsg) {
        log(getClass().getSimpleName() + ".HandleRecogResultReadyMessage()");
        log("收到辨識結果訊息");
        new ProcessRecogResultTask(mContext).execute((OCR_RECOG_INFO) aMsg.obj);
    }

    /**
     * 此函式的主要目的是在處理點讀筆傳來的影像, 並開始進行辨識的工作 <br>
     *
     * @param aMsg
     * 要處理的影像路徑訊息
     */
    protected void HandleImageReadyMessage(Message aMsg) {
        log(getClass().getSimpleName() + ".HandleImageReadyMessage()");
        log("收到影像訊息");
        String lImagePath = (String) aMsg.obj;
        PPLog.debugLog("Dev20181019", "影像路徑 : " + lImagePath);
        if (lImagePath == null || lImagePath.isEmpty()) {
            return;
        }
        try {
            File lImageFile = new File(lImagePath);
            PPLog.debugLog("Dev20181019", "影像檔案物件 : " + lImageFile);
            // The bytes stay in mOcrParam.mImageData, so startRecog can reuse them for JPEG input
            // without reading the file again.
            mOcrParam.mImageData = Utility.readFile(lImagePath);
            mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0,
                    mOcrParam.mImageData.length);
            // 依目前狀態開始進行影像辨識的工作吧
            int[] lCalibratedXY = mPenCamDevice.getRecalledCalibratedXY();
            // A null array or a -1 in either coordinate means no recognition, although mBitmap and
            // the image bytes have already been replaced.
            if (lCalibratedXY == null) {
                return;
            }
            if (lCalibratedXY[0] == -1 || lCalibratedXY[1] == -1) {
                // 這時候因為還沒有做過校正, 所以不進行辨識
                return;
            }
            if (lImagePath.endsWith(".jpg")) {
                // The coordinates are cast to short, so values above 32767 wrap; for example 40000
                // becomes -25536.
                startRecog((short) lCalibratedXY[0], (short) lCalibratedXY[1], lImagePath, null);
            } else {
                startRecog((short) lCalibratedXY[0], (short) lCalibratedXY[1], lImagePath, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            PPLog.debugLog("Dev20181019", e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            PPLog.debugLog("Dev20181019", e.getMessage(), e);
        } catch (Exception e) {
            e.printStackTrace();
            PPLog.debugLog("Dev20181019", e.getMessage(), e);
        }
    }

    /**
     * 處理收到按鈕有按下的動作
     *
     * @param aMsg
     */
    protected void HandleButton2Message(Message aMsg) {
        log(getClass().getSimpleName() + ".HandleButton2Message()");
        log("收到發音訊息");
    }

    /**
     * 此函式為辨識用的入口函式, 所有要進行辨識的動作的入口
     *
     * @param aX
     * @param aY
     * @param aPath
     * @param aTempPath
     */
    private void startRecog(short aX, short aY, String aPath, String aTempPath) {
        log(getClass().getSimpleName() + ".startRecog()");
        try {
            mOcrParam.mCenterX = aX;
            mOcrParam.mCenterY = aY;
            // The language is copied now, so a later switchRecogLanguage affects only the next
            // recognition.
            mOcrParam.mRecogLang = mSelectedLang;
            mOcrParam.mCameraAngle = 0;
            // A null path returns after the center and language fields have already been
            // overwritten.
            if (aPath == null) {
                log("路徑名稱為 NULL, 無法進行 startRecog");
                return;
            } else {
                // JPEG input uses the in-memory bytes, while BMP input passes the path as bytes in
                // the platform default charset; any other extension skips both calls but still
                // starts recognition.
                if (aPath.endsWith(".jpg")) {
                    // 已經是 JPG 直接把影像資料轉換成 bitmap
                    JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(mOcrParam.mImageData,
                            mOcrParam.mImageData.length);
                } else if (aPath.endsWith(".bmp")) {
                    JNIOCRSDK.PP_CreateBitmap_By_File(aPath.getBytes());
                }
            }
            log("in startRecog, mBitmap = " + mBitmap);
            // Wraps whatever mBitmap holds from the last HandleImageReadyMessage.
            mCurRotateBitmap = new PPRotateBitmap(mBitmap);
            log("in startRecog, mCurRotateBitmap = " + mCurRotateBitmap);

            if (mCurRotateBitmap != null) {
                mOcrParam.mUsedHand = 1;
                // 使用現有資料, 開始辨識的工作
                new TouchRecogThread(mContext, mHandler, mOcrParam, aTempPath, aPath,
                        Environment.getExternalStorageDirectory().toString() + "/"
                                + PPLog.getProductName() + "/img_temp2_bin.jpg", false).start();
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught; other exceptions propagate to the caller.
            e.printStackTrace();
        }

    }

    /**
     * 呼叫此函式來完成疊加在系統最上層的視窗的顯示
     */
    public void showWindow(Rect aBound, int aViewRes,
            View.OnClickListener aViewOnClickListener1,
            View.OnClickListener aViewOnClickListener2, View.OnClickListener aViewOnClickListener3) {
        log(getClass().getSimpleName() + ".showWindow(), mIsShowing = " + mIsShowing);
        if (mWindowManager == null) {
            return;
        }
        if (mIsShowing) {
            return;
        }
        // The flag is set before the view is built, so a nested or repeated call returns early
        // instead of preparing the view twice.
        synchronized (mSync) {
            mIsShowing = true;
        }
        if (aBound != null) {
            mBound = aBound;
        }
        prepareView(aBound, aViewRes, aViewOnClickListener1, aViewOnClickListener2,
                aViewOnClickListener3);
    }

    /**
     * Inflates and attaches the overlay on the first call, or reuses the existing view after that.
     * It then looks up the child views, wires the close and language buttons, sets up the camera
     * preview and may start the device. Views looked up while the field is still null keep their
     * first lookup, so their listeners are set once.
     */
    private void prepareView(Rect aBound, int aViewRes, View.OnClickListener aViewOnClickListener1,
            View.OnClickListener aViewOnClickListener2, View.OnClickListener aViewOnClickListener3) {
        log(getClass().getSimpleName() + ".prepareView()");
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 得到目前使用手機的螢幕可顯示區域大小
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        final int lWidth = dm.widthPixels;
        int lHeight = dm.heightPixels;
        // Uses the caller's layout when aViewRes is positive, otherwise the default pencam_input
        // layout.
        if (mView == null) {
            if (aViewRes > 0) {
                mView = mInflater.inflate(aViewRes, null);
            } else {
                mView = mInflater.inflate(R.layout.pencam_input, null);
            }
            if (mBound != null) {
                log("mBound = (" + mBound.left + ", " + mBound.top + ") - (" + mBound.right + ", "
                        + mBound.bottom + ")");
            }
            // Example: with heightPixels 2000, yPos is (2000 - 500) / 2 = 750 and xPos is 0; under
            // TOP|LEFT gravity these are offsets from the screen's top-left.
            int lImgHeight = lHeight - 500;
            int xPos = 0;
            int yPos = lImgHeight / 2;
            log("xPos = " + xPos + ",  yPos = " + yPos);
            // Uses the accessibility overlay type on API 22 and up, otherwise the system overlay
            // type. NOT_FOCUSABLE keeps key input with the app below, and NOT_TOUCH_MODAL lets
            // touches outside the window reach it.
            mInputViewLayoutParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, xPos,
                    yPos,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? WindowManager.LayoutParams
                            .TYPE_ACCESSIBILITY_OVERLAY : WindowManager.LayoutParams
                            .TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                            .FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            mInputViewLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
            mWindowManager.addView(mView, mInputViewLayoutParam);
            mWindowTouchController = new WindowTouchController(mInputViewLayoutParam, mView,
                    mWindowManager
                    , mGestureDetector);
        } else {
            if (mBound != null) {
                log("mBound = (" + mBound.left + ", " + mBound.top + ") - (" + mBound.right + ", "
                        + mBound.bottom + ")");
            }
            int lImgHeight = lHeight - 500;
            int xPos = 0;
            int yPos = lImgHeight / 2;
            log("xPos = " + xPos + ",  yPos = " + yPos);
            mInputViewLayoutParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, xPos,
                    yPos,
                    WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                            .FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            mInputViewLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
            // Reuse path: the new params are applied to the view, and addView runs only after a
            // detach, because adding a view that is already attached makes WindowManager throw.
            mView.setLayoutParams(mInputViewLayoutParam);
            if (!mBoolViewAttached) {
                mWindowManager.addView(mView, mInputViewLayoutParam);
            }
            mView.setVisibility(View.VISIBLE);
            mView.invalidate();
            if (mWindowTouchController == null) {
                mWindowTouchController = new WindowTouchController(mInputViewLayoutParam, mView,
                        mWindowManager
                        , mGestureDetector);
            }
        }
        // Set on both paths, since either one ends with the view in the WindowManager.
        mBoolViewAttached = true;
        // These two are looked up again on every call; the close button, texture view, language
        // label and language button are looked up only while their fields are null.
        mRecogLangMoreIv = (ImageView) mView.findViewById(R.id.iv_more_language);
        mLogoButton = (ImageButton) mView.findViewById(R.id.imageButton);
        // 設定關閉按鈕的動作
        if (mCloseButton == null) {
            mCloseButton = (ImageButton) mView.findViewById(R.id.imageButtonClose);
            if (mCloseButton != null) {
                mCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only when the context is an AccessibilityService: it sets the
                        // global turn-off flag and opens accessibility settings as a new task,
                        // logging the failure if no activity handles the intent.
                        if (mContext instanceof AccessibilityService) {
                            ImageInputService.mGlobalPref.mBoolTurnServiceOff = true;
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            try {
                                ImageInputMainWnd.this.mContext.startActivity(intent);
                            } catch (ActivityNotFoundException aE) {
                                PPLog.releaseLog("Dev20180511", aE.getMessage(), aE);
                            }
                        }
                    }
                });
            }
        }
        if (mUVCCameraTextureView == null) {
            mUVCCameraTextureView = (TextureView) mView.findViewById(R.id.pencamInput_camera_view);
            if (mUVCCameraTextureView != null) {
                // Reset before init, so a failed initImagePreview leaves the preview not ready and
                // prepareDevice is skipped below.
                mBoolPreviewReady = false;
                PPLog.releaseLog("Dev20180511", "mPenCamDevice = " + mPenCamDevice);
                if (mPenCamDevice != null
                        && mPenCamDevice.initImagePreview(mUVCCameraTextureView, Const.PREVIEW_WIDTH, Const.PREVIEW_HEIGHT)) {
                    PPLog.releaseLog(TAG, "L387 : 初始化 ImagePreview 成功");
                    mBoolPreviewReady = true;
                } else {
                    PPLog.releaseLog(TAG, "L391 : 初始化 ImagePreview 失敗");
                }
            }
        }
        if (mRecogLangTextView == null) {
            mRecogLangTextView = (TextView) mView.findViewById(R.id.tv_recog_lang);
            // Fills the label once with the current language name as soon as the view is found.
            updateDisplayedRecogLang(); //初始化更新語言
        }
        if (mChangLangBtn == null) {
            mChangLangBtn = (LinearLayout) mView.findViewById(R.id.ll_change_lang);
            if (mChangLangBtn != null) {
                // The language button gets the window's touch controller as its touch listener as
                // well as the click listener below.
                mChangLangBtn.setOnTouchListener(mWindowTouchController);
                mChangLangBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log("要出現語系選單啦!");
                        // Registers this object as the LanguageResult for LanguageSetting before
                        // starting it; switchRecogLanguage is this class's implementation.
                        LanguageSetting.setLanguageResult(ImageInputMainWnd.this);
                        PreferenceInfoManager lPreferenceInfoManager = PreferenceInfoManager
                                .getInstance(mContext);
                        // 辨識引擎的模式
                        lPreferenceInfoManager.setEngineMode(0);
                        Bundle pbundle = new Bundle();
                        pbundle.putInt("VERSION", 8);
                        pbundle.putInt("ACTIONBAR_LAYOUT",
                                R.layout.imageinputaar_language_select_actionbar_layout);
                        Intent pintent = new Intent();
                        pintent.putExtras(pbundle);
                        pintent.setClass(mContext,
                                LanguageSetting.class);
                        // NEW_TASK is required when starting an activity from a non-Activity
                        // context such as a service.
                        pintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        pintent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        pintent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        mContext.startActivity(pintent);
                    }
                });
            }
        }


        log("準備預覽, mPenCamDevice = " + mPenCamDevice);
        log("準備預覽, mUVCCameraTextureView = " + mUVCCameraTextureView);
        log("準備預覽, mBoolOpenDevice = " + mBoolOpenDevice);
        log("準備預覽, mBoolPreviewReady = " + mBoolPreviewReady);
        // Starts the device only when the texture view exists, preview init succeeded and no
        // connected message has arrived since the last reset.
        if (mPenCamDevice != null && mUVCCameraTextureView != null && mBoolOpenDevice == false
                && mBoolPreviewReady == true) {
            mPenCamDevice.prepareDevice();
        }
    }

    /**
     * Shows the display name of mSelectedLang, taken from the engine mode 0 manager; it does
     * nothing before prepareView has found the label.
     */
    private void updateDisplayedRecogLang() {
        log(getClass().getSimpleName() + ".updateDisplayedRecogLang()");
        if (mRecogLangTextView != null) {
            PreferenceInfoManager lPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
            LangManager.setPreferenceInfoManager(lPreferenceInfoManager);
            LanguageSetting.setVersion(8);
            String lStringId = LangManager.getRecogLangManager(mContext, 0)
                    .getLangString(mSelectedLang);
            mRecogLangTextView.setText(lStringId);
        }
    }

    @Override
    public void switchRecogLanguage(String langCode) {
        log(getClass().getSimpleName() + ".switchRecogLanguage()");
        PPLog.releaseLog(TAG, "選擇的語系的簡碼為 : " + langCode);
        PreferenceInfoManager plpPref = PreferenceInfoManager.getInstance(mContext);
        LangManager.setPreferenceInfoManager(plpPref);
        LanguageSetting.setVersion(8);
        PPLog.releaseLog(TAG, "選擇的語系的明文為 : "
                + LangManager.getRecogLangManager(mContext, 0).getLangString(langCode));
        mSelectedLang = langCode;
        updateDisplayedRecogLang();
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * 釋放裁切後的影像
     *
     * @param aMsg
     */
    protected void HandleUpdateCropedBitmapMessage(Message aMsg) {
        log(getClass().getSimpleName() + ".HandleUpdateCropedBitmapMessage()");
        if (mCurrWord != null && mCurrWord.length() > 0) {
            PPLog.debugLog("Dev20180511", "要顯示裁切的圖!, mBitmapCut = " + mBitmapCut);
        } else {
            log("what!? mCurrWord is null or empty?");
        }
        if (mBitmapCut != null) {
            mBitmapCut.recycle();
            mBitmapCut = null;
        }
        if (mOldCutBitmap != null) {
            mOldCutBitmap.recycle();
            mOldCutBitmap = null;
        }
    }

    /**
     * 供模組化使用
     */
    public void init(WindowManager aWindowManager, Rect aBound, int aViewRes,
            View.OnClickListener aViewOnClickListener,
            View.OnClickListener aViewOnTouchListener,
            View.OnClickListener aViewOnKeyListener) {
        log(getClass().getSimpleName() + ".init()");
        mWindowManager = aWindowManager;
        if (aBound != null) {
            mBound = aBound;
        }
        prepareView(aBound, aViewRes, aViewOnClickListener, aViewOnTouchListener, aViewOnKeyListener);
    }

    /**
     * 供服務模組使用此函式來判斷相機是不是已經打開
     */
    public boolean isCameraOpen() {
        log(getClass().getSimpleName() + ".isCameraOpen()");
        if (mPenCamDevice != null) {
            return mPenCamDevice.isCameraOpen();
        } else {
            return false;
        }
    }

    /**
     * 隱藏系統疊加式視窗, 這個視窗還會在 WindowManager 裡面
     */
    public boolean hideWindow() {
        log(getClass().getSimpleName() + ".hideWindow(), mIsShowing = " + mIsShowing);
        log("隱藏視窗, hideWindow called, 停止預覽, mPenCamDevice = " + mPenCamDevice);
        if (mIsShowing == false) {
            return true;
        }
        synchronized (mSync) {
            mIsShowing = false;
        }
        if (mPenCamDevice != null) {
            mPenCamDevice.stopPreview();
            mBoolOpenDevice = false;
        }
        if (mView != null && mWindowManager != null && mBoolViewAttached) {
            mView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * 由外部呼叫來中止系統疊加式視窗的運作
     */
    public boolean detachWindow() {
        log(getClass().getSimpleName() + ".detachWindow()");
        log("移除視窗, detachWindow called, 停止預覽, 由 WindowManager 中移除視窗");
        if (mIsShowing) {
            synchronized (mSync) {
                mIsShowing = false;
            }
        }
        if (mPenCamDevice != null) {
            mPenCamDevice.stopPreview();
            mBoolOpenDevice = false;
        }
        if (mView != null && mWindowManager != null && mBoolViewAttached) {
            mView.setVisibility(View.INVISIBLE);
            mWindowManager.removeViewImmediate(mView);
            mBoolViewAttached = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 完整結束疊加式視窗, 呼叫後不只會將視窗自 WindowManager 中移除<br>
     * 而且也會釋放點讀筆裝置
     */
    public boolean release() {
        log(getClass().getSimpleName() + ".release()");
        log("釋放視窗, release called, 釋放點讀筆裝置, 由 WindowManager 中移除視窗");
        if (mIsShowing) {
            hideWindow();
        }
        if (mPenCamDevice != null) {
            mPenCamDevice.releaseDevice();
        }
        if (mView != null && mWindowManager != null && mBoolViewAttached) {
            mWindowManager.removeViewImmediate(mView);
            mBoolViewAttached = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every debug line goes out under TAG with a fixed prefix.
     */
    private void log(String aTxt) {
        PPLog.debugLog(TAG, "點讀筆輔助輸入工具 : " + aTxt);
    }

    /**
     * An inner, non-static class, so it can reach the outer mHandler and mCurrWord; it has its own
     * mContext field, which shadows the outer one.
     */
    public class ProcessRecogResultTask extends AsyncTask<OCR_RECOG_INFO, Integer, String> {
        Context mContext;

        ProcessRecogResultTask(Context aContext) {
            mContext = aContext;
        }

        @Override
        protected String doInBackground(OCR_RECOG_INFO... aDatas) {
            String lCurrWord = "";
            for (OCR_RECOG_INFO aData : aDatas) {
                if (isCancelled()) {
                    break;
                }
                lCurrWord = Utility.parseRecogResultString(mContext, aData.mWord)[0];
                log("解決無辨識結果的顯示字串的問題, mCurrWord = " + lCurrWord);
                PPLog.debugLog("20181019", "解析辨識結果 : lCurrWord = " + lCurrWord);
            }
            return lCurrWord;
        }

        @Override
        protected void onPostExecute(String aWord) {
            mCurrWord = aWord;
            mHandler.sendEmptyMessage(HandleMessageID.MSG_ID_UPDATE_CROPED_BITMAP); // 先更新切割影像
            mHandler.sendMessage(mHandler.obtainMessage(HandleMessageID.MSG_ID_SEND_RESULT_TO_CLIPBOARD, mCurrWord));
        }
    }
}
