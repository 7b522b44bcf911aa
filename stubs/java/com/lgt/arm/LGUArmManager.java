/*
 * Stand-in for the U+ store licence library. The U+ store app that holds the licences is not on
 * this machine, so every check is refused: netState 0 (no answer from the store) and resCode -1,
 * a failure the callers know no text for. The listener is called from the caller's thread.
 */
package com.lgt.arm;

import android.content.Context;

public class LGUArmManager {
    public int netState = 0;
    public int resCode = 0;
    private LGUArmListener mListener;

    public LGUArmManager(Context context) {
    }

    public void setArmListener(LGUArmListener listener) {
        mListener = listener;
    }

    public void ARM_Plugin_ExecuteARM(String aid) {
        netState = 0;
        resCode = -1;
        if (mListener != null) {
            mListener.onArmResult();
        }
    }
}
