/*
 * Shows a setup screen that reports whether the storage and audio-recording permissions are
 * granted and whether an accessibility service from this app's package is enabled, and it closes
 * itself once both are true. onCreate inflates either a layout id supplied through Settings or the
 * built-in layout. init then binds the views and updateUiState draws the current state. The
 * service button opens the system accessibility settings, and onResume redraws the screen when the
 * user comes back. While the window has lost focus and permissions are missing, a background
 * thread polls every 200 ms. isServiceActivated also writes a static flag that onPause reads to
 * start ImageInputService.
 */
package com.zenvetia.imageinputaar;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.ppbasicsupport.PPLog;

import java.util.List;

public class ActivateServiceActivity extends Activity {

    private ImageView mPermissionResultImage;
    private TextView mPermissionResultText;
    private Button mPermissionRequestButton;
    private ImageView mServiceStateImage;
    private TextView mServiceStateText;
    private Button mServiceSwitchActivateButton;

    /**
     * Static, so it is shared by all instances and by any caller of isServiceActivated; that
     * method resets and recomputes it on every call, and onPause reads it.
     */
    private static boolean accessibilityServiceEnabled = false;

    // 每 200ms 檢查一次服務是否已啟動，啟動後結束本 Activity
    private Thread waitingEnableThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while(true) {
                // Checking and clearing the interrupt flag here ends the loop when the interrupt
                // arrives between sleeps; an interrupt during the sleep ends it through the catch
                // instead.
                if (Thread.interrupted()) return;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                // isServiceActivated gets the Activity as its context, so a successful poll also
                // starts ImageInputService before finish() runs on this background thread.
                if (isPermissionGranted(ActivateServiceActivity.this) && isServiceActivated(ActivateServiceActivity.this)) {
                    finish();
                    break;
                }
            }
    }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Settings st = Settings.getInstance(ActivateServiceActivity.this);

        // A positive layout id means the caller supplied a screen; zero or less falls back to the
        // built-in layout.
        if (st.getSettingActivityLayout() > 0) {
            PPLog.debugLog("Dev20180905", "使用外部提供的設定畫面 Layout");
            PPLog.debugLog("Dev20180905", "所以除了產生畫面這件事情之外, 我們並不會做其他的項目");
            View contentView = getWindow().getLayoutInflater().inflate(st.getSettingActivityLayout(), null);

            setContentView(contentView);

            // The listener receives the inflated root once, with all eight coordinates zero, as a
            // hook into the supplied layout rather than a real layout pass.
            if (st.getSettingLayoutChangeListener() != null) {
                st.getSettingLayoutChangeListener().onLayoutChange(contentView, 0, 0, 0, 0, 0, 0, 0, 0);
            }

        } else {
            setContentView(R.layout.activity_activate_service);
        }

        // init must run after setContentView because findViewById searches the current content
        // view; ids absent from a supplied layout yield null, which every later use checks for.
        init();
        updateUiState();

    }

    /**
     * 取得畫面元件並設定按鈕的點擊事件
     */
    private void init() {
        mPermissionResultImage = findViewById(R.id.check_permission_result_image);
        mPermissionResultText = findViewById(R.id.check_permission_result);
        mPermissionRequestButton = findViewById(R.id.button_activate_permissions_request);
        if (mPermissionRequestButton != null) {
            mPermissionRequestButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    requestPermissions(ActivateServiceActivity.this);
                }
            });
        }
        mServiceStateImage = findViewById(R.id.check_service_state_image);
        mServiceStateText = findViewById(R.id.check_service_state);
        mServiceSwitchActivateButton = findViewById(R.id.button_activate_service_switch);
        if (mServiceSwitchActivateButton != null) {
            mServiceSwitchActivateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PPLog.debugLog("Dev20180511", "start service : " +
                            Uri.parse("package:" + getPackageName()).toString());
                    // Request code 0 has no result handler in this class; the new service state is
                    // read by updateUiState from onResume when the user returns.
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    try {
                        startActivityForResult(intent, 0);
                    } catch (ActivityNotFoundException e) {
                        PPLog.releaseLog("Dev20180511", e.getMessage(), e);
                    }
                }
            });
        }
    }

    /**
     * 依權限與服務狀態更新 UI，兩者都完成時結束本 Activity
     */
    private void updateUiState() {
        boolean isPermissionGranted = isPermissionGranted(this);
        if (isPermissionGranted) {
            if (mPermissionResultImage != null) {
                mPermissionResultImage.setImageResource(R.drawable.result_ok);
            }
            if (mPermissionRequestButton != null) {
                mPermissionRequestButton.setEnabled(false);
            }
            if (mPermissionResultText != null) {
                mPermissionResultText.setText(R.string.Com_permissions_result_granted);
            }
        } else {
            if (mPermissionResultImage != null) {
                mPermissionResultImage.setImageResource(R.drawable.result_fail);
            }
            if (mPermissionRequestButton != null) {
                mPermissionRequestButton.setEnabled(true);
            }
            if (mPermissionResultText != null) {
                mPermissionResultText.setText(R.string.Com_permissions_result_not_granted);
            }
        }

        boolean isServiceActived = isServiceActivated(this);
        if (isServiceActived) {
            if (mServiceStateImage != null) {
                mServiceStateImage.setImageResource(R.drawable.result_ok);
            }
            if (mServiceSwitchActivateButton != null) {
                mServiceSwitchActivateButton.setEnabled(false);
            }
            if (mServiceStateText != null) {
                mServiceStateText.setText(R.string.Com_service_is_activated);
            }
        } else {
            if (mServiceStateImage != null) {
                mServiceStateImage.setImageResource(R.drawable.result_fail);
            }
            if (mServiceSwitchActivateButton != null) {
                mServiceSwitchActivateButton.setEnabled(true);
            }
            if (mServiceStateText != null) {
                mServiceStateText.setText(R.string.Com_service_is_not_activated);
            }
        }
        // Closes the screen once both checks pass; for example, returning from settings with
        // permissions granted and the service switched on finishes via onResume.
        if (isPermissionGranted && isServiceActived) {
            finish();
        }
    }

    public static boolean isServiceActivated(Context mContext) {
        // Resetting first makes a null context, or no matching service, return false.
        accessibilityServiceEnabled = false;
        if (mContext != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // FEEDBACK_ALL_MASK asks for enabled services of every feedback type.
            List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            for (AccessibilityServiceInfo enabledService : enabledServices) {
                // Case-insensitive substring match: app package "a.b" matches a service in
                // "a.b.input", and also one in "a.bc".
                if (enabledService.getResolveInfo().serviceInfo.packageName.toLowerCase().contains(mContext.getPackageName().toLowerCase())) {
                    accessibilityServiceEnabled = true;
                    // Only an Activity context starts the service; the loop does not stop at a
                    // match, so each matching service triggers its own startService call.
                    if (mContext instanceof Activity) {
                        Activity mActivity = (Activity) mContext;
                        mActivity.startService(new Intent(mActivity, ImageInputService.class));
                    }
                }
            }
        }
        PPLog.debugLog("Dev20180511", "服務已經啟動了嗎? " + accessibilityServiceEnabled);
        return accessibilityServiceEnabled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUiState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses whatever value the most recent isServiceActivated call left, from any caller.
        if (accessibilityServiceEnabled) {
            ComponentName mComponentName = startService(new Intent(this, ImageInputService.class));
            // The returned component is logged in four different forms.
            PPLog.debugLog("Dev20180511", "startService, 1 ComponentName = " + mComponentName.flattenToShortString());
            PPLog.debugLog("Dev20180511", "startService, 2 ComponentName.getPackagename = " + mComponentName.getPackageName());
            PPLog.debugLog("Dev20180511", "startService, 3 ComponentName.toString = " + mComponentName.toString());
            PPLog.debugLog("Dev20180511", "startService, 4 ComponentName.getClassName = " + mComponentName.getClassName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PPLog.debugLog("Dev20180511", "關閉 PenCamInput 的設定 Activity");

        if (waitingEnableThread.isAlive()) {
            // The interrupt ends the polling loop at its next check or during its sleep.
            waitingEnableThread.interrupt();
        }

        // Releases the Settings instance obtained in onCreate.
        Settings.release();
    }

    /**
     * 取得是否擁有權限設定
     *
     * @param context 呼叫權限的 Context
     * @return true: 已經取得權限, false: 沒有取得某些權限
     */
    public static boolean isPermissionGranted(Context context) {
        // The non-short-circuit & evaluates both checks every time; the result is true only when
        // both permissions are granted.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &
                ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 要求權限，錄音、儲存空間
     *
     * @param activity 呼叫 ActivityCompat.requestPermissions 的 Activity
     */
    public static void requestPermissions(Activity activity) {
        // The request code is 100; no result callback is overridden here, so the outcome is picked
        // up when onWindowFocusChanged or updateUiState recheck it.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 100);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Losing focus while permissions are missing (for example, when the permission dialog
        // covers the screen) starts polling. Regaining focus, or losing it after permissions are
        // granted, stops it.
        if (!hasFocus && !isPermissionGranted(this)) {
            // A Thread can be started only once, so the NEW check limits polling to one run per
            // Activity instance; after an interrupt it is never restarted.
            if (!waitingEnableThread.isAlive() && (waitingEnableThread.getState() == Thread.State.NEW)) {
                waitingEnableThread.start();
            }
        } else {
            if (waitingEnableThread.isAlive() && !waitingEnableThread.isInterrupted()) {
                waitingEnableThread.interrupt();
            }
        }
    }
}
