/*
 * Gives one lazily created Settings object that implements the preference contract by reading and
 * writing fields of ImageInputService.mGlobalPref, which must exist before any accessor runs. Only
 * the device class name is also saved to the default SharedPreferences under
 * Const.SCAN_DEVICE_CLASS_NAME, and its getter reloads that stored value into memory. All other
 * values live in memory only.
 */
package com.zenvetia.imageinputaar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.zenvetia.imageinputaar.model.Const;

public class Settings implements GlobalPrefInterface {
    private static Settings mInstance;

    /**
     * The Context is not used; the first call creates the instance and later calls return it until
     * release clears it.
     */
    public static Settings getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Settings();
        }
        return mInstance;
    }

    /**
     * State lives in mGlobalPref rather than in this object, so values survive release and a new
     * instance sees them.
     */
    public static void release() {
        if (mInstance != null)
            mInstance = null;
    }

    @Override
    public void setDeviceClassName(Context mContext, String className) {
        ImageInputService.mGlobalPref.mDeviceClassName = className;

        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Const.SCAN_DEVICE_CLASS_NAME, ImageInputService.mGlobalPref.mDeviceClassName);
        editor.apply();
    }

    @Override
    public String getDeviceClassName(Context mContext) {
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        ImageInputService.mGlobalPref.mDeviceClassName = mPref.getString(Const.SCAN_DEVICE_CLASS_NAME, null);
        return ImageInputService.mGlobalPref.mDeviceClassName;
    }

    @Override
    public void setButtonClickListener(int index, View.OnClickListener listener) {
        // An index outside 0 to 2 is ignored silently; for example, index 3 changes nothing.
        switch (index) {
            case 0:
                ImageInputService.mGlobalPref.mBtn0ClickListener = listener;
                break;
            case 1:
                ImageInputService.mGlobalPref.mBtn1ClickListener = listener;
                break;
            case 2:
                ImageInputService.mGlobalPref.mBtn2ClickListener = listener;
                break;
            default:

                break;
        }
    }

    @Override
    public View.OnClickListener getButtonClickListener(int index) {
        // Null is returned both for an unknown index and for a slot that was never set.
        switch (index) {
            case 0:
                return ImageInputService.mGlobalPref.mBtn0ClickListener;
            case 1:
                return ImageInputService.mGlobalPref.mBtn1ClickListener;
            case 2:
                return ImageInputService.mGlobalPref.mBtn2ClickListener;
            default:
                return null;
        }
    }

    @Override
    public void setServiceMainWndLayout(int layout) {
        // Layout ids and layout-change listeners are only kept in memory, never written to
        // preferences.
        ImageInputService.mGlobalPref.mServiceMainWndLayout = layout;
    }


    @Override
    public int getServiceMainWndLayoutId() {
        return ImageInputService.mGlobalPref.mServiceMainWndLayout;
    }

    @Override
    public void setSettingActivityLayout(int layout) {
        ImageInputService.mGlobalPref.mSettingActivityLayout = layout;
    }

    @Override
    public int getSettingActivityLayout() {
        return ImageInputService.mGlobalPref.mSettingActivityLayout;
    }

    @Override
    public void setServiceMainWndLayoutChangeListener(View.OnLayoutChangeListener layoutChangeListener) {
        ImageInputService.mGlobalPref.mServiceMainWndLayoutChangeListener = layoutChangeListener;
    }

    @Override
    public View.OnLayoutChangeListener getServiceMainWndLayoutChangeListener() {
        return ImageInputService.mGlobalPref.mServiceMainWndLayoutChangeListener;
    }

    @Override
    public void setSettingLayoutChangeListener(View.OnLayoutChangeListener layoutChangeListener) {
        ImageInputService.mGlobalPref.mSettingLayoutChangeListener = layoutChangeListener;
    }

    @Override
    public View.OnLayoutChangeListener getSettingLayoutChangeListener() {
        return ImageInputService.mGlobalPref.mSettingLayoutChangeListener;
    }
}
