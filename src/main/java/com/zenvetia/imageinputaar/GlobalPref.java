/*
 * Holds mutable state and no logic: Settings reads and writes these fields through
 * ImageInputService.mGlobalPref, so all Settings calls see one shared set of values.
 */
package com.zenvetia.imageinputaar;

import android.view.View;

public class GlobalPref {
    /**
     * Public, unlike the other fields, so code outside this package can set it directly.
     */
    public boolean mBoolTurnServiceOff;

    protected View.OnLayoutChangeListener mServiceMainWndLayoutChangeListener;
    protected View.OnLayoutChangeListener mSettingLayoutChangeListener;
    protected View.OnClickListener mBtn0ClickListener;
    protected View.OnClickListener mBtn1ClickListener;
    protected View.OnClickListener mBtn2ClickListener;
    protected String mDeviceClassName;
    protected AbstractScanDevice mDevice;

    protected int mServiceMainWndLayout;
    protected int mSettingActivityLayout;
}
