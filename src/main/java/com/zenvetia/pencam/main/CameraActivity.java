/*
 * Drives a USB camera capture screen built on UsbCamBaseActivity, overriding its message and event
 * hooks. The two button hooks request a frame by setting mIsCaptureFrame once the camera is open.
 * When BitmapCapturedHandler sees mIsCreateBitmapDone it posts message 22. MsgStartRangeSelect
 * crops mCaptureBitmap, writes it as a JPEG and opens ImageProcessMain with request 1000.
 * mBoolGoForward and mBoolFinishedByDisconnected, both cleared in onResume, decide what closing
 * does: while they are false the close and disconnect paths finish the screen and onDestroy starts
 * DictionaryActivity.
 */
package com.zenvetia.pencam.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.imageprocess.ImageProcessMain;
import com.zenvetia.imageprocess.ImageProcessPref;
import com.zenvetia.ppbasicsupport.DateTimeUtil;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.serenegiant.widget.CameraViewInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends UsbCamBaseActivity {

    private final static String TAG = "CameraActivity";
    /**
     * True once the screen is leaving for another activity on purpose; while true, close and
     * disconnect handlers do not finish it and onDestroy does not start DictionaryActivity.
     * onResume resets it.
     */
    private boolean mBoolGoForward = false;

    @Override
    protected void MsgStartRangeSelect(Message aMsg) {
        PPLog.releaseLog(TAG, "MsgStartRangeSelect");
        super.MsgStartRangeSelect(aMsg);
        try {
            // The crop always goes to the same temp file, which FileOutputStream overwrites, while
            // the target name carries a timestamp so each capture gets its own ScreenShot_ file.
            String lStrFilePath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2.jpg";
            String lStrFileTargetPath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/ScreenShot_" + DateTimeUtil.getCurrentTimeString("yyyyMMdd_HHmmss") + ".jpg";
            BufferedOutputStream lBop;

            File lFile = new File(lStrFilePath);
            if (lFile != null) {
                lBop = new BufferedOutputStream(new FileOutputStream(lFile));

                // Keeps the full width and the top 85% of rows, dropping the band the 15% cover
                // hides in the preview; a 1000-row capture keeps (int)(1000 * 0.85) = 850 rows.
                // The crop must be made before mCaptureBitmap is recycled on the next line.
                Bitmap lCropBitmap = Bitmap.createBitmap(mCaptureBitmap, 0, 0, mCaptureBitmap.getWidth(), (int) (mCaptureBitmap.getHeight() * 0.85));
                mCaptureBitmap.recycle();

                // Both bitmaps are recycled and the stream is closed before the editor starts, so
                // the JPEG on disk is complete when ImageProcessMain opens it.
                lCropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, lBop);
                lCropBitmap.recycle();
                if (lBop != null) lBop.close();

                // Set before the camera is closed below, so the close callbacks and onDestroy
                // treat this as a forward move rather than a reason to finish or return to
                // DictionaryActivity.
                mBoolGoForward = true;
                mBoolFinishedByDisconnected = false;

                // Index 0 is the source image and index 1 the save target, in the order
                // ImageProcessPref receives them.
                ArrayList<String> lPath = new ArrayList<String>();
                lPath.add(lStrFilePath);
                lPath.add(lStrFileTargetPath);

                ImageProcessPref imageProcessPref = new ImageProcessPref(lPath, 3, null, Const.ContentProvider);
                imageProcessPref.setFrameCornerMode(4, true);

                Bundle bu = new Bundle();
                bu.putSerializable("ImageProcessPref", imageProcessPref);
                Intent intent = new Intent();
                intent.putExtras(bu);
                intent.setClass(this, ImageProcessMain.class);

                if (mCameraHandler != null) {
                    // The camera is released before handing over to ImageProcessMain.
                    mCameraHandler.close();
                }

                // Request code 1000 is matched in onActivityResult.
                startActivityForResult(intent, 1000);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PPLog.releaseLog(TAG, "MsgStartRangeSelect Leave");
    }

    @Override
    protected void BitmapCapturedHandler(Bitmap aCaptureBitmap) {
        PPLog.releaseLog(TAG, "BitmapCapturedHandler");
        super.BitmapCapturedHandler(aCaptureBitmap);

        // The flag is consumed, so message 22 goes out once per created bitmap and not once per
        // captured frame.
        if (mIsCreateBitmapDone) {
            mIsCreateBitmapDone = false;
            mHandler.sendEmptyMessage(22);
        }

        PPLog.releaseLog(TAG, "BitmapCapturedHandler Leave");
    }

    @Override
    protected void MsgUsbDeviceDisConnectedDetectedHandler(Message aMsg) {
        PPLog.releaseLog(TAG, "MsgUsbDeviceDisConnectedDetectedHandler");
        super.MsgUsbDeviceDisConnectedDetectedHandler(aMsg);

        // Finishes on disconnect unless leaving forward, so a disconnect while the editor is open
        // does not close this screen.
        if (mBoolGoForward == false) {
            super.finish();
            PPLog.debugLog(TAG, "MsgUsbDeviceDisConnectedDetectedHandler, finish self");
            finish();
        }
        PPLog.releaseLog(TAG, "MsgUsbDeviceDisConnectedDetectedHandler");
    }

    @Override
    protected void Button1MsgHandler() {
        PPLog.releaseLog(TAG, "Button1MsgHandler");
        super.Button1MsgHandler();
        if (mHandler != null) {
            // Waits 100 ms before requesting a capture; the request is made only if the camera is
            // open and none is already pending.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCameraHandler.isOpened() && mIsCaptureFrame == false) {
                        mIsCaptureFrame = true;
                    }
                }
            }, 100);
        }

        PPLog.releaseLog(TAG, "Button1MsgHandler Leave 2");
    }

    @Override
    protected void Button2MsgHandler() {
        PPLog.releaseLog(TAG, "Button2MsgHandler");
        super.Button2MsgHandler();
        // Same request as Button1MsgHandler, but made at once with no delay.
        if (mCameraHandler.isOpened() && mIsCaptureFrame == false)
            mIsCaptureFrame = true;

        PPLog.releaseLog(TAG, "Button2MsgHandler Leave 2");
    }

    @Override
    protected void MsgUsbDeviceDettachDetectedHandler(Message aMsg) {
        PPLog.releaseLog(TAG, "MsgUsbDeviceDettachDetectedHandler");
        super.MsgUsbDeviceDettachDetectedHandler(aMsg);

        PPLog.debugLog(TAG, "MsgUsbDeviceDettachDetectedHandler, mBoolGoForward = " + mBoolGoForward);
        PPLog.releaseLog(TAG, "MsgUsbDeviceDettachDetectedHandler Leave");
    }

    @Override
    protected void DeviceDettachHandler(UsbDevice aDevice) {
        PPLog.releaseLog(TAG, "DeviceDettachHandler, DictionaryActivity usb device onDettach");
        super.DeviceDettachHandler(aDevice);

        if (mHandler != null) {
            // Detachment is passed on to mHandler as message 1001.
            mHandler.sendEmptyMessage(1001);
        }
        PPLog.releaseLog(TAG, "DeviceDettachHandler Leave");
    }

    @Override
    protected void MsgCameraStartPreviewHandler(Message aMsg) {
        PPLog.releaseLog(TAG, "MsgCameraStartPreviewHandler");
        try {
            // The cover is 15% of the preview height, pinned to its bottom edge, matching the rows
            // the capture crop drops; an 800-px view gives a 120-px cover.
            int lCoverHeight = (int) (((View) mUVCCameraView).getHeight() * 0.15);
            RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lCoverHeight);
            lLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ((View) mUVCCameraView).getId());
            mViewCover.setLayoutParams(lLayoutParams);

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);
            // windowBackground may resolve to a plain color or to a drawable resource; the
            // color-type range check picks which, so the cover matches the window background.
            if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                int color = typedValue.data;
                mViewCover.setBackgroundColor(color);
            } else {
                Drawable drawable = getResources().getDrawable(typedValue.resourceId);
                if (drawable != null) {
                    mViewCover.setBackground(drawable);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PPLog.debugLog(TAG, "MsgCameraStartPreviewHandler fail for " + ex.getMessage());
        }

        PPLog.releaseLog(TAG, "MsgCameraStartPreviewHandler Leave");
    }

    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        PPLog.releaseLog(TAG, "onCreate");
        super.onCreate(aSavedInstanceState);

        //set UncaughtExceptionHandler
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(CameraActivity.this, DictionaryActivity.class));

        setContentView(R.layout.activity_pencamera);
        Toolbar lToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before setActionBar, which reads
        // getSupportActionBar(); init() runs last because it looks up views that setContentView
        // created.
        setSupportActionBar(lToolbar);

        setActionBar(R.layout.pencamera_actionbar_layout);
        init();

        PPLog.releaseLog(TAG, "onCreate Leave");
    }

    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {
        PPLog.releaseLog(TAG, "onKeyDown");
        boolean isRawKeyDown = true;
        switch (aKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the camera here and finishes at once only when there is no camera
                // handler; CameraCloseHandler reads mIsBackPressed to start DictionaryActivity.
                mIsBackPressed = true;
                if (mCameraHandler != null) {
                    mCameraHandler.close();
                } else {
                    PPLog.releaseLog(TAG, "onKeyDown Leave 1 by calling finish");
                    finish();
                }
                PPLog.releaseLog(TAG, "onKeyDown Leave 2");
                break;
            default:
                PPLog.releaseLog(TAG, "onKeyDown Leave 3");
                isRawKeyDown = super.onKeyDown(aKeyCode, aEvent);
                break;
        }

        // Back is reported as handled; other keys return whatever the superclass returns.
        return isRawKeyDown;
    }

    @Override
    protected void CameraCloseHandler() {
        PPLog.releaseLog(TAG, "CameraCloseHandler");
        super.CameraCloseHandler();
        // After a back press, closing leads to DictionaryActivity; either way the screen then
        // finishes unless mBoolGoForward is set.
        if (mIsBackPressed) {
            PPLog.releaseLog(TAG, "CameraCloseHandler Leave 1 by calling finish");
            Intent lIntent = new Intent();
            lIntent.setAction(Intent.ACTION_MAIN);
            lIntent.setClass(this, DictionaryActivity.class);
            if (mCameraHandler != null) {
                mCameraHandler.close();
            }
            startActivity(lIntent);
        }

        if (mBoolGoForward == false) {
            finish();
        }

        PPLog.releaseLog(TAG, "CameraCloseHandler Leave 2");
    }

    @Override
    protected void init() {
        PPLog.releaseLog(TAG, "init");
        mViewCover = findViewById(R.id.view_cover);
        mUVCCameraView = (CameraViewInterface) findViewById(R.id.camera_view);
        // About 16:9 width to height; the views are found and set up before super.init() runs.
        mUVCCameraView.setAspectRatio(1.7777777910232544);
        super.init();
        PPLog.releaseLog(TAG, "init Leave");
    }

    protected void setActionBar(int aLayoutID) {
        PPLog.releaseLog(TAG, "setActionBar");
        @SuppressLint("InflateParams")
        RelativeLayout lRelativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(aLayoutID, null);
        LinearLayout lBtnBackToPrevious = (LinearLayout) lRelativeLayout.findViewById(R.id.ll_back_to_previous_page);

        if (lBtnBackToPrevious != null) {
            lBtnBackToPrevious.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View aView) {
                    PPLog.debugLog(TAG, "lBtnBackToPrevious Clicked");
                    // mBoolGoForward is set so that onDestroy, run after finish() below, does not
                    // start DictionaryActivity a second time.
                    mBoolFinishedByDisconnected = false;
                    mBoolGoForward = true;
                    Intent lIntent = new Intent();
                    lIntent.setAction(Intent.ACTION_MAIN);
                    lIntent.setClass(CameraActivity.this, DictionaryActivity.class);
                    if (mCameraHandler != null) {
                        mCameraHandler.close();
                    }
                    startActivity(lIntent);
                    finish();
                    PPLog.debugLog(TAG, "lBtnBackToPrevious Clicked Leave");
                }

            });
        }


        ActionBar lActionBar = getSupportActionBar();
        if (lActionBar != null) {
            lActionBar.setDisplayShowCustomEnabled(true);
            lActionBar.setCustomView(lRelativeLayout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            lActionBar.setIcon(new ColorDrawable(0x00000000));
            lActionBar.setDisplayShowTitleEnabled(false);
            lActionBar.setDisplayShowHomeEnabled(false);
            // Zeroing the Toolbar insets and padding lets the custom view span the full width of
            // the bar.
            Toolbar lParent = (Toolbar) lRelativeLayout.getParent();
            lParent.setContentInsetsAbsolute(0, 0);
            lParent.setContentInsetsRelative(0, 0);
            lParent.setPadding(0, 0, 0, 0);
        }
        PPLog.releaseLog(TAG, "setActionBar Leave");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PPLog.releaseLog(TAG, "onDestroy");
        PPLog.debugLog(TAG, "mBoolGoForward = " + mBoolGoForward + ", mBoolFinishedByDisconnected = " + mBoolFinishedByDisconnected);

        // When neither flag is set, destruction falls back to starting DictionaryActivity.
        if (mBoolGoForward == false && mBoolFinishedByDisconnected == false) {
            Intent lIntent = new Intent();
            lIntent.setAction(Intent.ACTION_MAIN);
            lIntent.setClass(this, DictionaryActivity.class);
            if (mCameraHandler != null) {
                mCameraHandler.close();
            }
            startActivity(lIntent);
        }

        PPLog.releaseLog(TAG, "onDestroy Leave");
    }

    @Override
    protected void onResume() {
        PPLog.releaseLog(TAG, "onResume");
        super.onResume();
        // Message 2 goes out at once; 3000 ms later message 1 follows, plus message 21 if
        // mBoolDeviceReady is still false.
        mHandler.sendEmptyMessage(2);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PPLog.releaseLog(TAG, "check mBoolDeviceReady = " + mBoolDeviceReady);
                mHandler.sendEmptyMessage(1);
                if (mBoolDeviceReady == false && mHandler != null) {
                    mHandler.sendEmptyMessage(21);
                }
                PPLog.releaseLog(TAG, "check mBoolDeviceReady leave ");
            }
        }, 3000);

        PPLog.releaseLog(TAG, "onResume Leave");
        // Both flags are cleared on every resume, so after a return from ImageProcessMain, close
        // and disconnect finish the screen again.
        mBoolGoForward = false;
        mBoolFinishedByDisconnected = false;
    }

    @Override
    protected void MsgCloseHandler(Message aMessage) {
        super.MsgCloseHandler(aMessage);
        PPLog.releaseLog(TAG, "MsgCloseHandler");
        PPLog.debugLog(TAG, "MsgCloseHandler, mBoolGoForward = " + mBoolGoForward);

        // As with a disconnect, the close message finishes the screen only when it is not leaving
        // forward.
        if (mBoolGoForward == false) {
            super.finish();
            PPLog.debugLog(TAG, "MsgCloseHandler, finish self");
            finish();
        }

        PPLog.releaseLog(TAG, "MsgCloseHandler Leave");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PPLog.releaseLog(TAG, "onActivityResult");
        switch (requestCode) {
            case 1000:
                // This needs result data. A null Intent, as when the editor is cancelled without a
                // result, is skipped here.
                if (data == null || data.getExtras() == null) {
                    break;
                }
                // JUDGE_CODE_ID values 0 to 6 are only logged; any other value matches no case and
                // does nothing.
                int isSucess = data.getExtras().getInt("JUDGE_CODE_ID");
                switch (isSucess) {
                    case 0:
                        PPLog.releaseLog(TAG, "大頭貼　or 影像優化　成功");
                        break;
                    case 1:
                        PPLog.releaseLog(TAG, "失敗");
                        break;
                    case 2:
                        PPLog.releaseLog(TAG, "沒有檔案");
                        break;
                    case 3:
                        // Code 3 carries recognition extras under the keys IDENT_RESULT,
                        // CARD_DIRECTIONT, LANGUAGE and FILED.
                        char[] resultTextCode = data.getExtras().getCharArray("IDENT_RESULT");
                        int CardDirection = data.getExtras().getInt("CARD_DIRECTIONT");
                        byte LanguageIndex = data.getExtras().getByte("LANGUAGE");
                        int field = data.getExtras().getInt("FILED");
                        PPLog.releaseLog(TAG, "手刮辨識成功");
                        break;
                    case 4:
                        PPLog.releaseLog(TAG, "影像處理失敗");
                        break;
                    case 5:
                        PPLog.releaseLog(TAG, "沒有傳送儲存或圖片路徑");
                        break;
                    case 6: {
                        PPLog.releaseLog(TAG, "什麼都沒做");
                    }
                    break;
                }
            default:
                break;
        }

        PPLog.releaseLog(TAG, "onActivityResult Leave");
    }
}
