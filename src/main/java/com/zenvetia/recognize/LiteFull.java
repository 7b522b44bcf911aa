/*
 * Callback receiving an error number, a message Handler and an Activity.
 */
package com.zenvetia.recognize;

import android.app.Activity;
import android.os.Handler;

public interface LiteFull {
    public void onLiteFull(int errno, final Handler sendMsgHandler, final Activity activity);
}
