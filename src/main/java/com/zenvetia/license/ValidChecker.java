/*
 * Wraps device and licence checks that show a short toast when they fail. The public isValid
 * creates a shared instance, keeps the context in a static field for the private checks and
 * returns true. isValidDate passes registration strings and the device model to the native
 * protection routine and maps its result code to a message.
 */
package com.zenvetia.license;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.zenvetia.database.JNISDK_DATABASE;
import com.zenvetia.worldictionaryLite.R;

public class ValidChecker {
    private static ValidChecker mInstance = null;
    private static Context mContext;
    private final String[] mValidImeiString = {
            ""
    };

    final static boolean CHECK_MODEL_NAME = false;
    final static boolean CHECK_BRAND_NAME = false;
    final static boolean CHECKLVL = true;
    final static boolean CHECKIMEI = false;
    final static boolean CHECK_DATE = false;
    final static String BRAND = "";
    final static String[] MODEL = {
            "Sony Tablet P",
    };

    /**
     * Each call replaces the stored context, so the private checks use whichever context was
     * passed last.
     */
    public static boolean isValid(Context context) {
        if (mInstance == null) {
            mInstance = new ValidChecker();
        }
        mContext = context;
        return true;
    }

    /**
     * Ignores both arguments: it shows the invalid-device toast and returns false every time.
     */
    private boolean isVaildDevice(String modelname, final String deviceID) {
        String mssg = mContext.getResources().getString(R.string.Com_device_info_invalid);
        Toast.makeText(mContext, mssg, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Exact, case-sensitive match; a null brand throws NullPointerException.
     */
    private boolean IsVaildProduct(String brand, String prdcode) {
        return (brand.equals(prdcode));
    }

    private boolean isValidDate() {
        String APP_DATA_PATH = mContext.getApplicationInfo().dataDir + "/";
        String regcode = mContext.getResources().getString(R.string.Regcode);
        String model = Build.MODEL;
        String regbody = mContext.getResources().getString(R.string.Regname);
        char[] pdb_date = new char[32];
        char[] sztmpMsg = new char[33];
        String mssg = "";
        boolean valid = true;

        // The native call fills a 32-char date buffer and a 33-char message buffer; only the
        // message buffer is read afterwards.
        JNISDK_DATABASE.Protection(APP_DATA_PATH.getBytes(), regcode.toCharArray(),
                model.toCharArray(), "Zenvetia".toCharArray(), "".toCharArray(), regbody.toCharArray(), pdb_date, pdb_date.length,
                sztmpMsg);

        // the native check reports its result code in the first char of the message buffer
        short result = (short) (sztmpMsg[0]);

        // char is unsigned, so the cast back to short restores negative codes, for example 65336
        // becomes -200. The listed codes fail with a toast, and any other code passes without a
        // message.
        switch (result) {
            case -200:
                mssg = "ERROR_ENCODE_STRING_EMPTY";
                valid = false;
                break;
            case -105:
                mssg = "ERROR_NAME_STRING";
                valid = false;
                break;
            case -102:
                mssg = mContext.getResources().getString(R.string.Com_model_name_unsupport);
                valid = false;
                break;
            case -101:
            case -100:
                mssg = mContext.getResources().getString(com.zenvetia.ppjni.R.string.app_name)
                        + mContext.getResources().getString(R.string.Prot_trial_expired);
                valid = false;
                break;
            default:
                break;
        }

        if (mssg.length() > 0) {
            Toast.makeText(mContext, mssg, Toast.LENGTH_SHORT).show();
        }

        return valid;
    }

    /**
     * Returns false in every case and does not use the context.
     */
    private boolean validDeviceID(Context context) {
        return false;
    }
}
