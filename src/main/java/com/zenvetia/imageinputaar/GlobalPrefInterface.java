/*
 * Contract for paired setters and getters covering the scan device class name, three indexed
 * button click listeners, two layout ids and two layout-change listeners. Settings implements it.
 */
package com.zenvetia.imageinputaar;

import android.content.Context;
import android.view.View;

public interface GlobalPrefInterface {

    /**
     * The device-class accessors take a Context so an implementation can reach stored preferences,
     * as Settings does.
     */
    void setDeviceClassName(Context mServiceContext, String className);

    String getDeviceClassName(Context mContext);

    /**
     * Index picks one listener slot; Settings accepts only 0, 1 and 2.
     */
    void setButtonClickListener(int index, View.OnClickListener listener);

    View.OnClickListener getButtonClickListener(int index);

    void setServiceMainWndLayout(int layout);

    int getServiceMainWndLayoutId();

    void setSettingActivityLayout(int layout);

    int getSettingActivityLayout();

    void setServiceMainWndLayoutChangeListener(View.OnLayoutChangeListener layoutChangeListener);

    View.OnLayoutChangeListener getServiceMainWndLayoutChangeListener();

    void setSettingLayoutChangeListener(View.OnLayoutChangeListener layoutChangeListener);

    View.OnLayoutChangeListener getSettingLayoutChangeListener();

}
