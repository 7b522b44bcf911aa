/*
 * Builds the explicit intent that opens the store app's login activity, once
 * MiscUtility.checkValidAM has accepted the installed store app against MIN_AM_VERSION.
 */
package net.renvifen.hamiapps.sdk;

import android.content.Context;
import android.content.Intent;

import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;
import net.renvifen.hamiapps.sdk.utility.MiscUtility;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

/**
* 漢ami 提供的
* <font color="red">USER SERVICE</font>。<br>
*/
public class UserService {

    private static final String TAG = "UserService";

    private static final int MIN_AM_VERSION = 11;

    /**
    * 取得啟動漢ami login 之Intent。<br>
    * @param context
    * 此call 的app 之activity。
    * @return 呼叫startActivityForResult 的intent。
    * 如果AM 不存在或AM 版本過舊會拋出例外。
    */
    public static Intent getLoginIntent(Context context)
    throws AMNotFoundException, AMNeedUpdateException {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "getLoginIntent()");
        }
        // A missing or outdated store app surfaces to the caller as the declared exception, and no
        // intent is built.
        MiscUtility.checkValidAM(context, MIN_AM_VERSION);

        Intent intent = new Intent();
        intent.setClassName(Constants.AM_PACKAGE_NAME,
                Constants.AM_LOGIN_ACTIVITY);
        intent.setAction(Constants.ACTION_LOGIN);
        return intent;
    }

}
