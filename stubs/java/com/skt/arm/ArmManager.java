/*
 * Stand-in for the T store licence library. The T store app that holds the licences is not on
 * this machine, so every check is refused: the listener gets nNetState 3 (the check could not be
 * made) and a message saying why.
 */
package com.skt.arm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ArmManager {
    public int nNetState = 0;
    public String sResMsg = "";
    private ArmListener mListener;

    public ArmManager(Context context) {
    }

    public void setArmListener(ArmListener listener) {
        mListener = listener;
    }

    public void ARM_Plugin_ExecuteARM(String aid) {
        nNetState = 3;
        sResMsg = "T store is not installed; licence of " + aid + " not verified";
        if (ArmLog.mBLogEnable) {
            Log.d("ArmManager", sResMsg);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    mListener.onArmResult();
                }
            }
        });
    }
}
