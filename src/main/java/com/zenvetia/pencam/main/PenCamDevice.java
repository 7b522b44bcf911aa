/*
 * Connects a USB UVC pen camera to the AbstractScanDevice interface. The USBMonitor finds and asks
 * permission for a device that matches the bundled device filter. onConnect reads the firmware
 * version and calibration, then creates and opens a UVCCameraHandler. CameraCallback.onOpen
 * installs the button, frame and status callbacks and schedules startPreview on the shared
 * Handler. A press of button 1 arms a flag, so the next frame is copied into a bitmap, saved as a
 * JPEG and reported by message when calibration exists. Button 2 or a matching status event posts
 * a calibration message. stopPreview and releaseDevice tear everything down, and mObjUsbMonitor
 * serializes creating and releasing the monitor.
 */
package com.zenvetia.pencam.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import com.zenvetia.imageinputaar.AbstractScanDevice;
import com.zenvetia.pencam.utility.PPRotateBitmap;
import com.zenvetia.imageinputaar.utilities.Utility;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.ppbasicsupport.PPLog;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.CameraViewInterface;
import com.serenegiant.widget.UVCCameraTextureView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 1.使用 mObjUsbMonitor 鎖定對 UsbMonitor 的操作
 * 2.UsbMonitor 的註冊動作在 prepareDevice 及 initImagePreview 進行
 */
public class PenCamDevice extends AbstractScanDevice implements TextureView.SurfaceTextureListener {

    /**
     * Tag passed to PPLog by log() and by several releaseLog calls, so this class's output can be
     * filtered together.
     */
    private static final String TAG = "Boris20181218-PenDevice(Instance)";

    /**
     * preview resolution(width)
     * if your camera does not support specific resolution and mode,
     * {@link UVCCamera#setPreviewSize(int, int, int)} throw exception
     */
    protected static final int PREVIEW_WIDTH = 1280;
    /**
     * preview resolution(height)
     * if your camera does not support specific resolution and mode,
     * {@link UVCCamera#setPreviewSize(int, int, int)} throw exception
     */
    protected static final int PREVIEW_HEIGHT = 720;
    /**
     * preview mode
     * if your camera does not support specific resolution and mode,
     * {@link UVCCamera#setPreviewSize(int, int, int)} throw exception
     * 0:YUYV, other:MJPEG
     */
    private static final int PREVIEW_MODE = 1;
    // USB主機管理 Hotpluging and connection management for USB devices.
    private USBMonitor mUSBMonitor;

    /**
     * Used for the application context given to USBMonitor, the device filter resource, the
     * Settings calibration store and the isFinishing check, which only matters when this is an
     * Activity.
     */
    private Context mContext = null;
    /**
     * Set only by initImagePreview. It is cast to UVCCameraTextureView in several methods, so the
     * view passed there must be that class at runtime or those casts throw ClassCastException.
     */
    private CameraViewInterface mImagePreview;
    /**
     * Recorded by initImagePreview and used only for the view's aspect ratio. createCameraHandler
     * and the frame capture always use the PREVIEW_WIDTH and PREVIEW_HEIGHT constants instead.
     */
    private int mPreviewWidth = PREVIEW_WIDTH;
    private int mPreviewHeight = PREVIEW_HEIGHT;
    private int mPreviewMode = PREVIEW_MODE;

    /**
     * Created by createCameraHandler and set back to null by stopPreview, releaseDevice and
     * onStopPreview. Because callbacks can clear it at any point, every use checks it for null
     * first.
     */
    private UVCCameraHandler mCameraHandler;
    // 背景執行緒 Handler
    private Handler mUiEventHandler = null;

    /**
     * 狀態旗標, 判斷是否程式已經啟動了按鍵的功能
     * 用來排除過大量且快速的按鈕事件
     */
    private boolean mBooleanBlockButton = false;
    /**
     * Every capture writes the same file under this directory, so each new capture replaces the
     * previous image.
     */
    private String mImagePath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary";
    private String mImageFile = mImagePath + "/captured.jpg";
    /**
     * Set by the delayed runnable in Button1MsgHandler and consumed by the next onFrame, which
     * clears it after saving. While it is true, further arming requests are ignored.
     */
    private boolean mIsCaptureFrame = false;

    /**
     * Decoded from the saved JPEG bytes rather than from the raw frame, so it matches what was
     * written to disk.
     */
    private Bitmap mBitmap;
    /**
     * Its mImageData holds the raw bytes read back from the saved JPEG file.
     */
    private OcrParam mOcrParam;
    /**
     * Holds the raw frame copy only between onFrame and BitmapCapturedHandler, which recycles it
     * once the JPEG is written.
     */
    private Bitmap mCaptureBitmap = null;
    /**
     * Set after a frame has been copied into a bitmap and reset by releaseDevice. No method shown
     * here reads it.
     */
    private boolean mIsCreateBitmapDone = false;
    private Surface mSurface = null;

    // 持有校正資訊
    private int[] mRecalledCalibratedXY;
    /**
     * Read from the control block on every accepted onConnect.
     */
    private String mPenFirmwareVersion;

    /**
     * Countdown used by the polling runnable in startPreview while the preview view is not yet
     * available.
     */
    private int mRetryCount = 0;
    private SurfaceTexture mLSt;

    /**
     * onConnect only proceeds when both this flag and mIsConnecting are false, which keeps a
     * second connect from reopening a camera that is already being set up.
     */
    private boolean mIsOpen = false;        // 相機是否開啟
    private boolean mIsConnecting = false;  // 相機是否已經開始初始化
    private PPRotateBitmap mCurRotateBitmap;

    /**
     * 連接後回呼
     * {@link #mOnDeviceConnectListener} 的回呼與本物件內的回呼 IButtonCallback, IFrameCallback 互有相關
     */
    public AbstractUVCCameraHandler.CameraCallback mCameraCallback = new AbstractUVCCameraHandler.CameraCallback() {
        /**
         * 初始化相機OK
         */
        @Override
        public void onOpen() {
            // onOpen is where the camera becomes usable, so the per-camera callbacks are installed
            // here rather than when the handler is created.
            log("裝置連接後, 創建 mCameraHandler.onOpen被呼叫了");

            // 按鍵設定 (按鍵何時被設定?)
            if (mCameraHandler != null)
                mCameraHandler.setButtonCallback(mButtonCallback);
            // 影像格式設定 (圖像在何時被輸出?)
            if (mCameraHandler != null)
                mCameraHandler.setFrameCallback(mFrameCallback);
            // 軟體USB中斷通知回呼設定 (回應的內容為何?)
            if (mCameraHandler != null)
                mCameraHandler.setStatusCallback(mStatusCallback);
            // The button, frame and status callbacks are installed before preview starts, so the
            // first frames and button presses already reach this object.
            log("相機已經打開, 但是還沒有開始預覽");
            // Checking mIsPreviewInitializing keeps a repeated onOpen from scheduling a second
            // startPreview. The 500 ms delay runs on mUiEventHandler, so that handler must be
            // non-null at this point.
            if (mCameraHandler != null && mCameraHandler.isOpened() && !mIsPreviewInitializing) {
                mUiEventHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // startPreview sets mIsPreviewInitializing back to false before it
                        // returns. mIsPreviewing only becomes true later, when onStartPreview
                        // arrives.
                        mIsPreviewInitializing = true;
                        log("相機已經打開, 但是要開始預覽了");
                        mIsOpen = true;
                        mIsPreviewing = false;
                        startPreview();
                    }
                }, 500);
            }
        }

        /**
         * 關閉相機
         */
        @Override
        public void onClose() {
            log("裝置連接後, 創建 mCameraHandler.onClose被呼叫了");
            // The handler is copied into a local first, so another thread setting the field to
            // null between the check and the calls cannot cause a NullPointerException.
            UVCCameraHandler lCameraHandler = mCameraHandler;
            if (lCameraHandler != null) {
                log("裝置連接後, 創建 mCameraHandler.onClose真的要關了");
                if (lCameraHandler.isPreviewing())
                    lCameraHandler.stopPreview();
            }
            // Clearing mIsOpen is half of the condition that lets a later onConnect open the
            // camera again.
            mIsOpen = false;
        }

        /**
         * 相機開始預覽
         */
        @Override
        public void onStartPreview() {
            PPLog.debugLog("Boris20181218", "裝置連接後, 創建 mCameraHandler.onStartPreview被呼叫了");
            // Reaching preview ends the connect sequence. Clearing mIsConnecting alone does not
            // admit a new onConnect, because mIsOpen is still true.
            mIsPreviewing = true;
            mIsPreviewInitializing = false; // 准备完毕
            mIsConnecting = false;          // 已经处于连接状态, 直接将此参数修改为 false
        }

        /**
         * 關閉相機預覽
         */
        @Override
        public void onStopPreview() {
            log("裝置連接後, 創建 mCameraHandler.onStopPreview被呼叫了");
            mIsPreviewing = false;
            mIsPreviewInitializing = false;
            // Any stop of preview also closes and releases the handler, so the next preview needs
            // a fresh handler from createCameraHandler, through prepareDevice or onConnect.
            if (mCameraHandler != null) {
                // 關閉/釋放相機
                mCameraHandler.close();
                mCameraHandler.release();
                // 準備釋放
                mCameraHandler = null;
            }
            mIsOpen = false;
        }

        /**
         * 相機開始錄影(影像儲存)
         */
        @Override
        public void onStartRecording() {
            log("裝置連接後, 創建 mCameraHandler.onStartRecording被呼叫了");
        }

        /**
         * 相機停止錄影(影像儲存)
         */
        @Override
        public void onStopRecording() {
            log("裝置連接後, 創建 mCameraHandler.onStopRecording被呼叫了");
        }

        /**
         * 中斷
         *
         * @param e
         */
        @Override
        public void onError(final Exception e) {
            log("裝置連接後, 創建 mCameraHandler.onError被呼叫了");

            // Any camera error tears down the handler and the USBMonitor. Recovery needs
            // prepareDevice or initImagePreview to build a new monitor.
            e.printStackTrace();
            releaseDevice();
        }

        /**
         * 拍照
         *
         * @param aMesg
         */
        @Override
        public void onCaptureFinish(String aMesg) {
            log("裝置連接後, 創建 mCameraHandler.onCaptureFinish被呼叫了");
        }
    };

    /**
     * The Handler given here both receives the numbered messages and runs every delayed runnable
     * in this class.
     */
    public PenCamDevice(Context aContext, Handler aHandler) {
        super(aContext, aHandler);

        // 記錄
        mContext = aContext;
        log("裝置創建, 得到的 Handler 是 : " + aHandler);
        // A single OcrParam is reused across captures, and each capture overwrites its mImageData.
        mOcrParam = new OcrParam();
        // 記錄背景執行緒 handler
        mUiEventHandler = aHandler;
    }

    /**
     * 設定背景執行緒 handler
     *
     * @param aHandler
     */
    @Override
    public void setHandler(Handler aHandler) {
        log("setHandler, 原來的 mHandler = " + mUiEventHandler);
        log("setHandler, 新的 aHandler = " + aHandler);
        // Later posts and messages go to the new handler. Runnables already posted stay on the old
        // one.
        mUiEventHandler = aHandler;
    }

    /**
     * 取得背景執行緒 handler
     */
    @Override
    public Handler getHandler() {
        log("getHandler, mHandler = " + mUiEventHandler);
        return mUiEventHandler;
    }

    /**
     * To check if the camera is open
     *
     * @return true if the camera is being opened
     */
    @Override
    public boolean isCameraOpen() {
        return mIsOpen;
    }

    /**
     * To check if the camera is previewing
     *
     * @return true if the camera is previewing
     */
    @Override
    public boolean isPreviewing() {
        return mIsPreviewing;
    }

    /**
     * @return true if the camera is initializing
     */
    @Override
    public boolean isPreviewInitializing() {
        return mIsPreviewInitializing;
    }

    /**
     * 用來準備進行與USB裝置即時相機影像的關聯
     */
    @Override
    public void prepareDevice() {
        // Creates and registers the monitor under the lock. It then looks up devices matching the
        // first filter in the bundled device_filter XML. The camera handler is rebuilt when the
        // first such device has permission and the handler is missing, not previewing, or flagged
        // for reconnect.
        log("prepareDevice");
        synchronized (mObjUsbMonitor) {
            /**
             * USBMonitor: Hotpluging and connection management for USB devices.
             * USB附加裝置有在 USBMonitor 內完成裝置的 open 與關閉,
             * 並在open後回應一組 UsbControlBlock 並送給 openUVCCamera
             * 以建立 UVCCamera
             * 這部份也是主要控制相機用的原理
             */
            if ((mUSBMonitor == null) || (mUSBMonitor.isDestroyed())) {
                PPLog.releaseLog("BorisDebug0515", "USBMonitor == null");
                // A monitor destroyed by releaseDevice is replaced here, so prepareDevice also
                // works after a release.
                mUSBMonitor = new USBMonitor(mContext.getApplicationContext(), mOnDeviceConnectListener);
            }
            log("USBMonitor = " + mUSBMonitor);
            if (!mUSBMonitor.isRegistered()) {
                PPLog.releaseLog("BorisDebug0515", "USBMonitor沒有註冊喔, 現在開始註冊");
                mUSBMonitor.register();
            }
            PPLog.releaseLog("BorisDebug0515", "USBMonitor.isRegistered() = " + mUSBMonitor.isRegistered());
            // Devices are only looked up on a registered monitor. Otherwise the method skips
            // straight to the final 9007 message.
            if (mUSBMonitor.isRegistered()) {
                // 用來檢查是否有支援的 Usb裝置在運作
                List<DeviceFilter> filters = DeviceFilter.getDeviceFilters(mContext, com.serenegiant.uvccamera.R.xml.device_filter);
                log("prepareDevice, filters = " + filters);
                if (!filters.isEmpty()) {
                    PPLog.releaseLog("BorisDebug0515", "偵測到點譯筆裝置 = " + filters.get(0));
                } else {
                    PPLog.releaseLog("BorisDebug0515", "無法偵測到點譯筆裝置");
                }
                if (!filters.isEmpty()) {
                    // 取回指定了 DeviceFilter 的裝置清單
                    List<UsbDevice> devices = mUSBMonitor.getDeviceList(filters.get(0));
                    PPLog.releaseLog("BorisDebug0515", "判斷是否可以連接? devices = " + devices);
                    if (devices != null) {
                        PPLog.releaseLog("BorisDebug0515", "判斷是否可以連接? devices.size = " + devices.size());
                    }
                    if ((devices != null) && (devices.size() > 0) && (devices != null)) {
                        boolean permission = mUSBMonitor.hasPermission(devices.get(0));
                        PPLog.releaseLog("BorisDebug0515", "判斷是否可以連接? permission = " + permission);
                    }

                    PPLog.releaseLog("BorisDebug0515", "mCameraHandler = " + mCameraHandler);
                    if (mCameraHandler != null) {
                        PPLog.releaseLog("BorisDebug0515", "mCameraHandler.isPreviewing() = " + mCameraHandler.isPreviewing());
                    }
                    // For example, a device that has permission, combined with a handler already
                    // previewing and mNeedReconnect false, skips this branch, so the running
                    // preview is left alone and only status is logged.
                    if ((devices != null) && (devices.size() > 0) && (mUSBMonitor.hasPermission(devices.get(0))) &&
                            ((mCameraHandler == null) || (!mCameraHandler.isPreviewing()) || mNeedReconnect)) {
                        // 需要重新連接
                        // 首先記錄狀態
                        PPLog.releaseLog("BorisDebug0515", "重新連接");
                        // Both flags are cleared so that the next onConnect passes its gate and
                        // opens the newly created handler.
                        mIsConnecting = false;
                        mIsOpen = false;
                        // createCameraHandler first releases any existing handler, so a rebuild
                        // never leaves two handlers attached to the view.
                        if (createCameraHandler()) {
                            // Message 9011 is sent only when a new handler was actually created.
                            mUiEventHandler.sendEmptyMessage(9011);

                            if (mImagePreview != null) {
                                PPLog.releaseLog("BorisDebug0515", "setImagePreview.AspectRatio, mPreviewWidth = " + mPreviewWidth + ", mPreviewHeight = " + mPreviewHeight);
                                // The aspect ratio uses the fixed constants here, not the size
                                // recorded by initImagePreview.
                                mImagePreview.setAspectRatio(PREVIEW_WIDTH, PREVIEW_HEIGHT);
                            }
                            // Setting mNeedReconnect makes the first onFrame afterwards send
                            // message 9012 and clear the flag. Until then, a repeated
                            // prepareDevice takes this branch again even while previewing.
                            mNeedReconnect = true;
                            if (mUSBMonitor != null) {
                                PPLog.releaseLog("BorisDebug0515", "prepareDevice.mUSBMonitor.reconnect()");
                                mUSBMonitor.reconnect();
                            }
                            // Returning here skips the trailing 9007 message, so that message is
                            // only sent when no rebuild happened.
                            return;
                        } else {
                            PPLog.releaseLog(TAG, "createCameraHandler, bResult = false");
                        }
                    }
                    PPLog.releaseLog(TAG, "prepareDevice check status, devices = " + devices);
                    if (devices != null) {
                        PPLog.releaseLog(TAG, "prepareDevice check status, devices.size() = " + devices.size());
                        if (devices.size() > 0) {
                            PPLog.releaseLog(TAG, "prepareDevice check status, mUSBMonitor.hasPermission(devices.get(0) = " + (mUSBMonitor.hasPermission(devices.get(0))));
                            PPLog.releaseLog(TAG, "prepareDevice check status, mCameraHandler = " + (mCameraHandler));
                            PPLog.releaseLog(TAG, "prepareDevice check status, mNeedReconnect = " + mNeedReconnect);
                            if (mCameraHandler != null) {
                                PPLog.releaseLog(TAG, "prepareDevice check status, mCameraHandler.isPreviewing() = " + mCameraHandler.isPreviewing());
                            }
                        }
                    }
                }
            }
        }
        // 通知隱藏式窗
        PPLog.releaseLog("BorisDebug0515", "PenCamDevice.prepareDevice 送出隱藏式窗的訊息.");
        // Sent on every path that does not return from the rebuild branch above. onDettach sends
        // the same message.
        mUiEventHandler.sendEmptyMessage(9007);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // Returning false tells TextureView that this listener, not the view, is responsible for
        // releasing the SurfaceTexture.
        return false;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }

    /**
     * 初始化預覽畫面
     *
     * @param aImagePreview 預覽畫面 view
     * @param aPreviewWidth 預覽畫面寬度
     * @param aPreviewHeight 預覽畫面高度
     * @return 總是 true
     */
    @Override
    public boolean initImagePreview(TextureView aImagePreview, int aPreviewWidth, int aPreviewHeight) {
        // Records the size, sets the view's aspect ratio and makes sure a monitor exists and is
        // registered. It returns true in every case.
        log("預覽影像的 參數 aImagePreview = " + aImagePreview);
        log("預覽影像的 參數 aPreviewWidth = " + aPreviewWidth);
        log("預覽影像的 參數 aPreviewWidth = " + aPreviewHeight);
        mPreviewWidth = aPreviewWidth;
        mPreviewHeight = aPreviewHeight;
        // 核定與繪定
        mImagePreview = (CameraViewInterface) aImagePreview;
        // 設定畫面比例
        mImagePreview.setAspectRatio(mPreviewWidth, mPreviewHeight);
        log("預覽影像的 View = " + mImagePreview);

        /**
         * 裝置連接時, 會透過 mOnDeviceConnectListener 回傳
         */
        synchronized (mObjUsbMonitor) {
            if ((mUSBMonitor == null) || (mUSBMonitor.isDestroyed())) {
                // 註冊usb連接偵測功能
                // 用來取得 掛接USBDevice 的關聯性
                mUSBMonitor = new USBMonitor(mContext.getApplicationContext(), mOnDeviceConnectListener);
            }
        }
        // Registering starts attach and connect notifications through mOnDeviceConnectListener.
        // The handler itself is created later, by prepareDevice or onConnect.
        if (!mUSBMonitor.isRegistered())
            mUSBMonitor.register();
        return true;
    }

    /**
     * 啟動相機
     * */
    @Override
    public void startPreview() {
        // Resumes the view, then posts a runnable that starts the handler's preview once the
        // texture is available. The preview call happens on mUiEventHandler's thread, not on the
        // caller's thread.
        log("startPreview");
        mIsPreviewInitializing = true;

        log("startPreview, mImagePreview = " + mImagePreview);
        if (mImagePreview != null) {
            mImagePreview.onResume();
            // 等待預覽畫面
            PPLog.debugLog("BorisDebug0515", "等待預覽畫面");
            // 重試次數, 預覽畫面尚未可用時倒數重試
            mRetryCount = 10;
            mUiEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mImagePreview != null) {
                        log("等待預覽畫面, 已經可以進行預覽了嗎? = " + ((UVCCameraTextureView) mImagePreview).isAvailable());
                    }
                    if ((mImagePreview != null) &&
                            (((UVCCameraTextureView) mImagePreview).isAvailable())) {
                        if ((mCameraHandler != null) &&
                                (((UVCCameraTextureView) mImagePreview).getSurfaceTexture() != null)
                        ) {
                            try {
                                // Failures are logged and swallowed without a retry. mIsPreviewing
                                // stays false because onStartPreview never arrives.
                                mCameraHandler.startPreview(((UVCCameraTextureView)mImagePreview).getSurfaceTexture());
                            } catch (IllegalStateException e) {
                                PPLog.releaseLog(TAG, "無法開啟預覽, 不合法的狀態", e);
                            } catch (IllegalArgumentException e) {
                                PPLog.releaseLog(TAG, "無法開啟預覽, 參數錯誤", e);
                            } catch (Exception e) {
                                PPLog.releaseLog(TAG, "無法開啟預覽, ", e);
                            }
                        }
                    } else if (mImagePreview != null) {
                        // With mRetryCount at 10, each unavailable check decrements first and
                        // reposts only while the count is still >= 0. That gives at most 11 checks
                        // with 10 waits of 300 ms, about 3 seconds in all. After that, the method
                        // gives up silently.
                        mRetryCount--;
                        log("等待預覽畫面, mRetryCount = " + mRetryCount);
                        if (mRetryCount >= 0) {
                            mUiEventHandler.postDelayed(this, 300);
                        }
                    }
                }
            });
        }
        // Cleared as soon as the runnable is posted, not when preview actually starts. Real
        // preview state comes from onStartPreview.
        mIsPreviewInitializing = false;
    }

    /**
     * 停止預覽
     */
    @Override
    public void stopPreview() {
        // Pauses the view, then stops, detaches and releases the handler and drops it. Afterwards
        // only prepareDevice or a new onConnect can bring the camera back. The USBMonitor is left
        // registered.
        log("應用程序呼叫停止預覽, mCameraHandler = " + mCameraHandler + ", mImagePreview = " + mImagePreview);
        if (mCameraHandler != null) {
            // 暫停預覽畫面
            if (mImagePreview != null)
                ((UVCCameraTextureView) mImagePreview).onPause();

            // 相機停止錄影
            if (mCameraHandler != null)
                mCameraHandler.stopRecording();
            // 相機關閉即時影像
            if (mCameraHandler != null)
                mCameraHandler.stopPreview();
            // 相機刪除回傳
            if (mCameraHandler != null)
                mCameraHandler.removeCallback(mCameraCallback);
            // 相機刪除畫面更新回傳
            if (mCameraHandler != null)
                mCameraHandler.clearFrameCallback();
            // 釋放相機所佔用的資源
            if (mCameraHandler != null)
                mCameraHandler.release();
            // 釋放
            mCameraHandler = null;
        }
        mIsPreviewInitializing = false;
        mIsPreviewing = false;
    }

    /**
     * 釋放相機裝置及 USBMonitor, 並重設狀態旗標
     * Block to release the PEN device.
     */
    @Override
    public void releaseDevice() {
        // Runs under the monitor lock. It pauses the view, stops and closes an open camera,
        // detaches the callbacks and releases the handler. It then unregisters and destroys the
        // monitor and resets every state flag, so the next prepareDevice starts from scratch.
        log("應用程序呼叫, 釋放相機裝置");
        synchronized (mObjUsbMonitor) {
            // 如果 cameraHandler 存在, 將釋放
            if (mCameraHandler != null) {
                // 暫停預覽畫面
                if (mImagePreview != null)
                    ((UVCCameraTextureView) mImagePreview).onPause();
                // 如果相機已打開, 停止預覽並關閉
                if ((mCameraHandler != null) && mCameraHandler.isOpened()) {
                    // 停止預覽
                    if (mCameraHandler != null)
                        mCameraHandler.stopPreview();

                    if(mCameraHandler != null)
                        mCameraHandler.close();
                }
                // 刪除 UVCCamera回傳功能
                if (mCameraHandler != null)
                    mCameraHandler.removeCallback(mCameraCallback);
                // 刪除 UVCCamera畫面更新傳送功能
                if (mCameraHandler != null)
                    mCameraHandler.clearFrameCallback();
                // 釋放 UVCCamera 相關所佔用的資源
                if (mCameraHandler != null)
                    mCameraHandler.release();
                // 釋放
                mCameraHandler = null;
            }
            if (mUSBMonitor != null) {
                if (mUSBMonitor.isRegistered()) {
                    // The calling thread blocks here. After unregister, the loop sleeps in 100 ms
                    // steps, with no upper limit, until the monitor reports that it is no longer
                    // registered.
                    long lStartTicks = System.currentTimeMillis();
                    log("USBMonitor解註冊, lStartTicks = " + lStartTicks);
                    if (mUSBMonitor != null)
                        mUSBMonitor.unregister();
                    log("USBMonitor解註冊返回, 耗費ticks = " + (System.currentTimeMillis() - lStartTicks));
                    while ((mUSBMonitor != null) && (mUSBMonitor.isRegistered())) {
                        log("USBMonitor解註冊, 但是還沒有完成");
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    log("USBMonitor解註冊完成, total Ticks = " + (System.currentTimeMillis() - lStartTicks));
                }
                if (mUSBMonitor != null) {
                    mUSBMonitor.destroy();
                    mUSBMonitor = null;
                }
            }

            // 重點旗標釋放
            mBooleanBlockButton = false;
            mIsCaptureFrame = false;
            mIsCreateBitmapDone = false;
            mRetryCount = 0;

            mIsOpen = false;
            mIsConnecting = false;
            mIsPreviewing = false;
            mIsPreviewInitializing = false;
            mIsConnecting = false;
        }
    }

    private boolean isFinishing() {
        // Returns false for any non-Activity context, so button, frame and status handling stay
        // active when an application context was supplied.
        return (mContext instanceof Activity && ((Activity) mContext).isFinishing());
    }


    /**
     * 處理 Button1 按鈕: 設定旗標, 由下一個畫面回呼進行快拍取圖
     */
    private void Button1MsgHandler() {
        // 按鍵1: 拍照取圖
        mUiEventHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                log("按鍵 1 : 拍照取圖");
                log("按鍵 1 : isFinishing()? " + isFinishing());
                log("按鍵 1 : mCameraHandler? " + mCameraHandler);
                log("按鍵 1 : mCameraHandler.isOpened()? " + ((mCameraHandler != null) && mCameraHandler.isOpened()));
                log("按鍵 1 : mIsCaptureFrame? " + mIsCaptureFrame);

                // The runnable, delayed by 100 ms, only arms the capture. mIsCaptureFrame makes
                // the next onFrame copy the image, and mBooleanBlockButton makes both button paths
                // ignore input until BitmapCapturedHandler clears it.
                if (!isFinishing()) {
                    if ((mCameraHandler != null) && (mCameraHandler.isOpened()) && (!mIsCaptureFrame)) {
                        mIsCaptureFrame = true;
                        mBooleanBlockButton = true;
                    }
                }
            }
        }, 100);
    }

    /**
     * Lock shared by prepareDevice, initImagePreview and releaseDevice around creating,
     * registering and destroying the monitor.
     */
    private Object mObjUsbMonitor = new Object();
    /**
     * Becomes true only in onStartPreview and is cleared by every stop and rebuild path.
     */
    private boolean mIsPreviewing = false;
    private boolean mIsPreviewInitializing = false;
    /**
     * Set by prepareDevice after a rebuild and cleared by the first frame that follows.
     */
    private boolean mNeedReconnect = false;
    /**
     * 創建圖像完成後進行繼續性的動作, 向背景執行緒傳送 圖像儲存完畢的訊息
     */
    private void BitmapCapturedHandler() {
        // Runs inside onFrame. It writes the raw bitmap as a JPEG at quality 100, recycles it, and
        // reads the file back into mOcrParam. It then decodes mBitmap from those bytes and, when
        // calibration is set, sends message 9000 with the file path as its object.
        log("enter BitmapCapturedHandler");

        // 將目錄驗証後儲存圖片
        Utility.VerifyDirStructure("Worldictionary");
        Utility.saveBitmapJPEG(mCaptureBitmap, mImageFile, 100);
        mCaptureBitmap.recycle();
        try {
            mOcrParam.mImageData = Utility.readFile(mImageFile);
            // 由儲存的檔案得到點陣圖
            mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
            // 當繪圖存下且校正資訊存在時, 通知辨識
            if ((mRecalledCalibratedXY != null) && (mRecalledCalibratedXY[0] != -1) && (mRecalledCalibratedXY[1] != -1)) {
                mUiEventHandler.sendMessage(mUiEventHandler.obtainMessage(9000, (Object) mImageFile));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            PPLog.releaseLog(TAG, e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            PPLog.releaseLog(TAG, e.getMessage(), e);
        } catch (Exception e) {
            e.printStackTrace();
            PPLog.releaseLog(TAG, e.getMessage(), e);
        }
        // 按鍵解放, 將準備等待手動壓下快拍動作
        mBooleanBlockButton = false;
    }


    /**
     * 處理側鍵 (Button2), 通知使用者進行校正
     */
    private void Button2MsgHandler() {
        // 按鍵2: 啟動校正
        log("裝置收到側鍵");
        // Only message 9002 is sent, and it is skipped when no handler is set.
        if (mUiEventHandler != null) {
            // 通知使用者使用校正
            mUiEventHandler.sendEmptyMessage(9002);
        }
    }


    /**
     * Reacts only to state 1 of buttons 1 and 2, and ignores both while a capture is pending.
     * Other button numbers and states are only logged.
     */
    private IButtonCallback mButtonCallback = new IButtonCallback() {
        @Override
        public void onButton(final int button, final int state) {
            log("2 收到按鈕的callback, onButton, aButton = " + button + ", aState = " + state + ", mBooleanBlockButton = " + mBooleanBlockButton);
            if (!isFinishing()) {

                // 第一顆按鈕用來拍照取圖
                if ((button == 1) && (state == 1)) {
                    // 影像僅可處理同一時間一張
                    if ((!mBooleanBlockButton)) {
                        log("2, 進入Button1MsgHandler");
                        Button1MsgHandler();
                    }
                }
                // 另一顆按鈕將用來進行校正
                else if ((button == 2) && (state == 1)) {
                    if (!mBooleanBlockButton) {
                        log("2, 進入Button2MsgHandler");
                        Button2MsgHandler();
                    }
                }
            } else {
                log("應用程式正在結束, 捨棄 收到按鈕的callback, onButton, aButton = " + button + ", aState = " + state);
            }
        }
    };
    /**
     * Called for every preview frame. Most frames return at once, unless a reconnect notice or an
     * armed capture is pending.
     */
    private IFrameCallback mFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(ByteBuffer aData) {
            // After a rebuild in prepareDevice, the first frame to arrive sends message 9012 once.
            if (mNeedReconnect) {
                mNeedReconnect = false;
                // 送重整請求
                mUiEventHandler.sendEmptyMessage(9012);
            }
            if (!isFinishing() && mIsCaptureFrame) {
                // clear() resets the position to 0 and the limit to the capacity, so
                // copyPixelsFromBuffer reads from the start of the frame. An ARGB_8888 bitmap of
                // 1280 by 720 needs 1280*720*4 = 3,686,400 bytes, and a smaller buffer makes the
                // copy throw.
                aData.clear();
                mCaptureBitmap = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888);
                mCaptureBitmap.copyPixelsFromBuffer(aData);
                mIsCreateBitmapDone = true;
                BitmapCapturedHandler();
                // Cleared only after the save finishes, so one press yields exactly one saved
                // image.
                mIsCaptureFrame = false;
            }
        }
    };

    /**
     * Logs every byte up to the smaller of limit and capacity. When the class, selector and first
     * data byte match the values below, it takes the same path as the side button, which is also
     * blocked while a capture is pending.
     */
    private IStatusCallback mStatusCallback = new IStatusCallback() {
        @Override
        public void onStatus(int aStatusClass, int aEvent, int aSelector, int aStatusAttribute, ByteBuffer aByteBuffer) {

            log("收到狀態的callback, onStatus, class = " + aStatusClass + ", event = " + aEvent + ", selector = " + aSelector + ", statusAttribute = " + aStatusAttribute);
            int nDataLen = aByteBuffer.capacity();
            int nDataPos = aByteBuffer.limit();
            for (int i = 0; i < Math.min(nDataPos, nDataLen); i++) {
                log("收到狀態的callback, 資料 data[" + i + "] = " + Integer.toHexString(aByteBuffer.get(i)));
            }
            if (!isFinishing()) {

                if ((aStatusClass == 0x11) &&
                        (aSelector == 1) &&
                        (nDataPos > 0) && (nDataLen > 0) &&
                        (aByteBuffer.get(0) == 0x02)) {
                    // 按鍵解放
                    if (!mBooleanBlockButton) {
                        log("4, 進入Button2MsgHandler");
                        Button2MsgHandler();
                    }
                }
            } else {
                log("應用程式正在結束, 捨棄 status callback");
            }
        }
    };

    @Override
    public int[] getRecalledCalibratedXY() {
        // Returns the live array rather than a copy, so callers see the values onConnect writes.
        // It is null before the first connect.
        return mRecalledCalibratedXY;
    }

    /**
     * 創建 UVCCameraHandler, 若已經存在則先釋放
     *
     * @return true: 創建成功
     */
    private boolean createCameraHandler() {
        // Tears down any existing handler the same way stopPreview does, resets the preview flags
        // and creates a new handler bound to the current view with the fixed size and mode. A
        // creation exception is logged and reported as false.
        PPLog.releaseLog("BorisDebug0515", "PenCamDevice.createCameraHandler, mCameraHandler = " + mCameraHandler);
        if (mCameraHandler != null) {
            if (mImagePreview != null)
                ((UVCCameraTextureView) mImagePreview).onPause();
            if (mCameraHandler != null)
                mCameraHandler.stopRecording();
            if (mCameraHandler != null)
                mCameraHandler.stopPreview();
            if (mCameraHandler != null)
                mCameraHandler.removeCallback(mCameraCallback);
            if (mCameraHandler != null)
                mCameraHandler.clearFrameCallback();
            if (mCameraHandler != null)
                mCameraHandler.release();
            mCameraHandler = null;
        }
        boolean bResult = false;
        mIsPreviewInitializing = false;
        mIsPreviewing = false;
        try {
            mCameraHandler = UVCCameraHandler.createHandler(mContext, mImagePreview, 2, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_MODE);
        } catch (Exception e) {
            PPLog.releaseLog(TAG, e.getMessage(), e);
        }
        if (mCameraHandler != null) {
            log("裝置連接後, 創建 mCameraHandler = " + mCameraHandler);
            // Attaching mCameraCallback is what later delivers onOpen, onStartPreview and
            // onStopPreview to this object.
            mCameraHandler.addCallback(mCameraCallback);
            mIsPreviewing = false;
            bResult = true;
        }
        return bResult;
    }


    /**
     * USBMonitor 連接後,
     * 將使用 PenCamDevice 對應本地連接中轉換到 UVCCameraHandler
     * 因此使用 UVCCameraHandler, 進行控制相機裝置
     */
    protected final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {

        // On attach it requests permission for the first device that matches the first filter.
        // Other matching devices are not considered.
        @Override
        public void onAttach(UsbDevice usbDevice) {
            log("偵測到 Usb裝置 接入");
            if (mUSBMonitor != null) {
                final List<DeviceFilter> filters = DeviceFilter.getDeviceFilters(mContext, com.serenegiant.uvccamera.R.xml.device_filter);
                if (mUSBMonitor != null) {
                    final List<UsbDevice> devices = mUSBMonitor.getDeviceList(filters.get(0));
                    PPLog.releaseLog(TAG, "找到裝置的數量為 : " + (devices == null ? 0 : devices.size()));
                    if ((devices != null) && (devices.size() > 0)) {
                        // 向USBMonitor請求權限
                        if (mUSBMonitor != null) {
                            mUSBMonitor.requestPermission(devices.get(0));
                        }
                    }
                }
            }
        }

        // Runs only when neither a connect nor an open is in progress. It records the version and
        // calibration, creates a handler if none exists and opens it with the control block, which
        // leads to onOpen through mCameraCallback.
        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            log("連接 Usb裝置");
            if (!mIsConnecting && !mIsOpen) {
                mIsConnecting = true;
                // 取得版本
                mPenFirmwareVersion = ctrlBlock.getVersion();
                // 取得校正值
                mRecalledCalibratedXY = ctrlBlock.readDefaultXY();
                log("收到裝置已經連接的訊息, mImagePreview = " + mImagePreview);
                log("收到裝置已經連接的訊息, mCameraHandler = " + mCameraHandler);
                int[] calibratedXY = Settings.getPenCameraCalibrateXY(mContext);
                // 設定中沒有校正值時, 改用裝置內的校正值或預設值
                if ((calibratedXY[0] == -1) || (calibratedXY[1] == -1)) {
                    if ((mRecalledCalibratedXY[0] != -1) && (mRecalledCalibratedXY[1] != -1)) {
                        calibratedXY[0] = mRecalledCalibratedXY[0];
                        calibratedXY[1] = mRecalledCalibratedXY[1];
                    } else {
                        calibratedXY[0] = 640;
                        calibratedXY[1] = 580;
                    }
                    Settings.setPenCameraCalibrateXY(mContext, calibratedXY[0], calibratedXY[1]);
                }
                // Either way, the settled pair replaces the device values, so
                // getRecalledCalibratedXY and BitmapCapturedHandler see the values actually in
                // use.
                mRecalledCalibratedXY[0] = calibratedXY[0];
                mRecalledCalibratedXY[1] = calibratedXY[1];


                if ((mCameraHandler == null) && (!createCameraHandler())) {
                    log("裝置連接後, PenCamDevice : 無法創建 mCameraHandler");
                }
                if ((mCameraHandler != null) && (!mCameraHandler.isOpened())) {
                    log("裝置連接後, 已經有 mCameraHandler, 但是還沒有打開CameraHandler");
                    mCameraHandler.open(ctrlBlock);
                } else if (mCameraHandler == null) {
                    log("裝置連接了, 可是 mCameraHandler 還沒有配置?");
                } else if (mCameraHandler.isOpened()) {
                    log("裝置連接了, 可是CameraHandler已經打開了?");
                }
            }
        }
        @Override
        public void onDisconnect(UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
            // stopPreview discards the handler only when it is open. Clearing mIsConnecting
            // readmits the next onConnect once mIsOpen has also been cleared.
            log("斷開 Usb裝置");
            PPLog.releaseLog("BorisDebug0618", "斷開連接");
            if ((mCameraHandler != null) && mCameraHandler.isOpened()) {
                log("斷開 Usb裝置, 真的要關了");
                stopPreview();
            }
            // 允許下次重新連接
            mIsConnecting = false;
        }
        @Override
        public void onDettach(UsbDevice device) {
            // Preview is stopped only if it was running, then message 9007 is sent, the same
            // message prepareDevice ends with.
            PPLog.releaseLog("BorisDebug0618", "偵測 Usb裝置 拔除");
            if ((mCameraHandler != null) && (mCameraHandler.isPreviewing())) {
                stopPreview();
            }
            if (mUiEventHandler != null) {
                mUiEventHandler.sendEmptyMessage(9007);
            }
        }
        @Override
        public void onCancel(UsbDevice device) {
            log("取消 Usb裝置? 這是甚麼? 通常會發生嗎?");
        }
    };

    private static void log(String msg) {
        // Sent at debug level with a fixed prefix. Release-level logging in this class calls PPLog
        // directly.
        PPLog.debugLog(TAG, "點譯筆輔助輸入工具 : " + msg);
    }

    /**
     * The parameters are ignored, because the preview size and mode come from the class constants.
     */
    @Override
    public void setDeviceParameters(Bundle aParameters) {}

}
