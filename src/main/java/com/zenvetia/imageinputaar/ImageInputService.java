/*
 * onServiceConnected builds the scan device by reflection and then creates the input window.
 * onAccessibilityEvent initialises the window once, shows it each time an editable node gains
 * focus, and hides it otherwise. onUnbind releases the window. The static fields carry the chosen
 * device, the off request and the focused node to other classes in the process. If no device class
 * is set, or the class cannot be built, mMainWnd stays null and every event is ignored.
 */
package com.zenvetia.imageinputaar;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zenvetia.imageinputaar.windowManagement.ImageInputMainWnd;
import com.zenvetia.ppbasicsupport.PPLog;

/**
 * 影像輸入服務: 當其他程式的可編輯欄位取得焦點時, 顯示掃描裝置的輸入視窗 (ImageInputMainWnd),
 * 裝置辨識出的文字會貼到該欄位. 掃描裝置的類別由 Settings 指定, 以 (Context, Handler) 建構.
 */
public class ImageInputService extends AccessibilityService {
    private static final String TAG = "ImageInputService";

    // Shared with Settings and the input window, which live in the same process.
    public static GlobalPref mGlobalPref = new GlobalPref();
    // The editable field that has focus; the input window pastes the scanned word into it.
    public static AccessibilityNodeInfo mFocusedInputView;

    private ImageInputMainWnd mMainWnd;
    /**
     * Set on the first editable focus, so init runs once per service instance and always before
     * the first showWindow.
     */
    private boolean mBoolWndInitialized = false;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Clears any off request left from an earlier connection, because the static pref outlives
        // the service.
        mGlobalPref.mBoolTurnServiceOff = false;
        String className = Settings.getInstance(this).getDeviceClassName(this);
        PPLog.releaseLog(TAG, "掃描裝置的類別 : " + className);
        if (className == null) {
            return;
        }
        try {
            // The class named in Settings must be an AbstractScanDevice with a public (Context,
            // Handler) constructor, and its Handler runs on the main looper. A missing class or
            // constructor ends setup here, with no window.
            mGlobalPref.mDevice = (AbstractScanDevice) Class.forName(className)
                    .getConstructor(Context.class, Handler.class)
                    .newInstance(this, new Handler(Looper.getMainLooper()));
        } catch (ReflectiveOperationException e) {
            PPLog.releaseLog(TAG, "無法建立掃描裝置 " + className, e);
            return;
        }
        mMainWnd = new ImageInputMainWnd(this, mGlobalPref.mDevice);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (mMainWnd == null) {
            return;
        }
        // The input window's close button asks for the service to be turned off; until the user
        // does so in the system settings, the window stays hidden.
        if (mGlobalPref.mBoolTurnServiceOff) {
            mMainWnd.hideWindow();
            return;
        }
        // Only focus events change the window; other event types leave it as it is.
        if (event.getEventType() != AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            return;
        }
        AccessibilityNodeInfo source = event.getSource();
        if (source != null && source.isEditable()) {
            // The node is kept so the window can paste into it later, and it is replaced on every
            // editable focus.
            mFocusedInputView = source;
            Settings settings = Settings.getInstance(this);
            int layout = settings.getServiceMainWndLayoutId();
            if (!mBoolWndInitialized) {
                mMainWnd.init((WindowManager) getSystemService(Context.WINDOW_SERVICE), null, layout,
                        settings.getButtonClickListener(0), settings.getButtonClickListener(1),
                        settings.getButtonClickListener(2));
                mBoolWndInitialized = true;
            }
            // Called on every focus, with the layout and listeners read afresh from Settings each
            // time.
            mMainWnd.showWindow(null, layout, settings.getButtonClickListener(0),
                    settings.getButtonClickListener(1), settings.getButtonClickListener(2));
        } else {
            // A focus on a view that is not editable, or one whose source is unavailable, hides
            // the window.
            mFocusedInputView = null;
            mMainWnd.hideWindow();
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (mMainWnd != null) {
            mMainWnd.release();
            mMainWnd = null;
        }
        // Clears the static node so that no stale field is used after the service goes away.
        mFocusedInputView = null;
        return super.onUnbind(intent);
    }
}
