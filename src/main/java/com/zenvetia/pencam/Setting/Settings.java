/*
 * Keeps the app's settings in SharedPreferences and caches each one in a static field. Engine and
 * input-service getters load their value only while the cache holds EMPTY and then return the
 * cached copy. The pen-camera and Hong Kong recognition accessors instead wrap each access in
 * getInstance/releaseInstance and reread or commit at once. Creating the singleton runs initConfs,
 * which loads most cached values in one pass. All state is static, so instance code and static
 * methods share the same preferences object and cached values.
 */
package com.zenvetia.pencam.Setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.zenvetia.ppbasicsupport.PPLog;

import java.util.Locale;

public class Settings {
    /**
     * Sentinel for a cached value that has not been loaded yet; the lazy getters read the
     * preference again whenever they see it.
     */
    public static final int EMPTY = -1;
    public static final int GOOGLE = 0;
    public static final int BAIDU = 6;
    public static final int FLASH_AUTO = 0;
    /**
     * Singleton that exists while mRefCount is above zero; each getInstance call is meant to be
     * matched by one releaseInstance.
     */
    private static Settings mInstance;
    private static int mRefCount;
    /**
     * Set by the constructor and by the lazy getters; writeBack and the write*Back methods use it
     * without setting it, so one of those must have run first.
     */
    private static SharedPreferences mSharedPref;
    private static int mEngineMode = EMPTY;
    private static int mSentenceEngineMode = EMPTY;
    /**
     * Initial values act as the fallbacks initConfs uses when a key is missing: 1 for both sort
     * orders and 0 for the flash state.
     */
    private static int mWordBookmarkSort = 1;
    private static int mSentenceBookmarkSort = 1;
    private static int mSentenceCameraFlashState = 0;

    private final static String WORLDIC_CONFS_TRANSLATE_KEY = "WORLDIC_CONFS_TRANSLATE_KEY";
    private final static String WORLDIC_CONFS_SENTENCE_KEY = "WORLDIC_CONFS_SENTENCE_KEY";
    private final static String WORLDIC_CONFS_SENTENCE_CAMERA_FLASH_KEY = "WORLDIC_CONFS_SENTENCE_CAMERA_FLASH_KEY";
    private final static String SETTINGS_CONFS_WORDBOOKMARK_SORT_KEY = "WordBookmarkSort";
    private final static String SETTINGS_CONFS_SENTENCEBOOKMARK_SORT_KEY = "SentenceBookmarkSort";
    private final static String SETTINGS_CONFS_RECOG_HK_KEY = "PenCameraRecogHK";
    private static int mRecogHK = 0;
    private static final String WORLDIC_CONFS_SAVETOALBUM_KEY = "WORLDIC_CONFS_SAVETOALBUM_KEY";
    private final static String WORLDIC_CONFS_INPUT_SERVICE_ENABLED = "WORLDIC_CONFS_INPUT_SERVICE_ENABLED";
    /**
     * Stored as an int, 0 or 1, so that EMPTY can mean not yet loaded.
     */
    private static int mInputServiceEnabled = EMPTY;
    private static int INPUT_SERVICE_DISABLED = 0;
    private static int INPUT_SERVICE_ENABLED = 1;



    private static final String SETTINGS_CONFS_PENCAM_USE_HAND_KEY = "WORLDIC_CONFS_PENCAM_USE_HAND_KEY";
    private static int mPenCameraUseHand = 1;

    private static final String SETTINGS_CONFS_PENCAM_CALIBRATE_X_KEY = "PenCameraCalibrateX";
    /**
     * -1 here matches the fallback used by getPenCameraCalibrateXY when no calibration is stored.
     */
    private static int mPenCameraCalibrateX = EMPTY;
    private static final String SETTINGS_CONFS_PENCAM_CALIBRATE_Y_KEY = "PenCameraCalibrateY";
    private static int mPenCameraCalibrateY = EMPTY;

    private static final String SETTINGS_CONFS_PENCAM_CALIBRATE_FAIL_COUNT_KEY = "PenCameraCalibrateFailCount";
    private static int mPenCameraCalibrateFailCount;

    private static final String SETTINGS_CONFS_PENCAM_CHECK_FIRST_TIP_KEY = "WORLDIC_CONFS_PENCAM_CHECK_FIRST_TIP_KEY";
    private static boolean mCheckFirstTips;

    private static final String SETTINGS_CONFS_PENCAM_FIRMWARE_VERSION_KEY = "WORLDIC_CONFS_PENCAM_FIRMWARE_VERSION_KEY";
    private static String mFirmwareVersion = "";

    private static final String WORLDIC_CONFS_TRANSTARDICT_ENGINE_RESTORE_KEY = "WORLDIC_CONFS_TRANSTARDICT_ENGINE_RESTORE_KEY";
    private static boolean mRestoreNornenorEngine;

    /**
     * The first call builds the instance and loads the settings through initConfs; every call,
     * including the first, raises the count by one.
     */
    public static Settings getInstance(Context context, SharedPreferences pref) {
        if (mInstance == null) {
            mInstance = new Settings(context, pref);
        }
        mRefCount ++;
        return mInstance;
    }

    /**
     * Saves the six cached int settings in one synchronous commit; the input service, hand,
     * calibration, tip, firmware and restore values are saved only by their own setters.
     */
    public static void writeBack() {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(WORLDIC_CONFS_TRANSLATE_KEY, mEngineMode);
        editor.putInt(SETTINGS_CONFS_WORDBOOKMARK_SORT_KEY, mWordBookmarkSort);
        editor.putInt(SETTINGS_CONFS_SENTENCEBOOKMARK_SORT_KEY, mSentenceBookmarkSort);
        editor.putInt(WORLDIC_CONFS_SENTENCE_KEY, mSentenceEngineMode);
        editor.putInt(WORLDIC_CONFS_SENTENCE_CAMERA_FLASH_KEY, mSentenceCameraFlashState);
        editor.putInt(SETTINGS_CONFS_RECOG_HK_KEY, mRecogHK);
        editor.commit();
    }

    /**
     * The count never drops below zero; once it reaches zero the instance is dropped, so the next
     * getInstance runs initConfs again, while the static caches keep their values. Example: two
     * getInstance calls and one release leave the count at 1 and keep the instance.
     */
    public static void releaseInstance() {
        if (mRefCount > 0) {
            mRefCount --;
        }

        if (mRefCount == 0) {
            mInstance = null;
        }
    }

    /**
     * The preferences must be assigned before initConfs, because initConfs reads every value
     * through mSharedPref.
     */
    protected Settings(Context context, SharedPreferences pref) {
        mSharedPref = pref;
        initConfs(context);
    }

    /**
     * Reads storage only while the cache is EMPTY, with 0 as the default when the key is absent;
     * after that, and after setEngineMode or initConfs, it returns the cached value.
     */
    public static int getEngineMode(Context context) {
        if (mEngineMode == EMPTY) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            mEngineMode = mSharedPref.getInt(WORLDIC_CONFS_TRANSLATE_KEY, GOOGLE);
        }
        return mEngineMode;
    }

    /**
     * Updates the cache and commits only the engine key; mSharedPref must already be set by a
     * getter or by the instance.
     */
    public static void setEngineMode(Context context, int engineMode) {
        mEngineMode = engineMode;
        writeEngineBack(context);
    }

    /**
     * Same lazy load as getEngineMode, but for the sentence engine key.
     */
    public static int getSentenceEngineMode(Context context) {
        if (mSentenceEngineMode == EMPTY) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            mSentenceEngineMode = mSharedPref.getInt(WORLDIC_CONFS_SENTENCE_KEY,
                    GOOGLE);
        }
        return mSentenceEngineMode;
    }

    public static void setSentenceEngineMode(Context context, int engineMode) {
        mSentenceEngineMode = engineMode;
        writeSentenceEngineBack(context);
    }

    /**
     * Only a stored 1 gives true. A missing key loads 0, and any other stored number, for example
     * 2, also gives false.
     */
    public static boolean getEnableInputService(Context context) {
        if (mInputServiceEnabled == EMPTY) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            mInputServiceEnabled = mSharedPref.getInt(WORLDIC_CONFS_INPUT_SERVICE_ENABLED,
                    INPUT_SERVICE_DISABLED);
        }
        return mInputServiceEnabled == INPUT_SERVICE_ENABLED;
    }

    /**
     * Maps the boolean to 1 or 0 before committing, so later lazy loads see the same encoding.
     */
    public static void setEnableInputService(Context context, boolean enable) {
        mInputServiceEnabled = enable ? INPUT_SERVICE_ENABLED : INPUT_SERVICE_DISABLED;
        writeInputServiceEnabledBack(context);
    }

    private static void writeInputServiceEnabledBack(Context context) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(WORLDIC_CONFS_INPUT_SERVICE_ENABLED, mInputServiceEnabled);
        editor.commit();
    }

    /**
     * Called only from the constructor, so these values reload each time the singleton is rebuilt.
     */
    private void initConfs(Context context) {

        mEngineMode = mSharedPref.getInt(WORLDIC_CONFS_TRANSLATE_KEY, GOOGLE);

        mSentenceEngineMode = mSharedPref.getInt(WORLDIC_CONFS_SENTENCE_KEY, GOOGLE);

        // Falling back to the current static value keeps the field's initial value, or the last
        // loaded one, when the key is absent.
        mWordBookmarkSort = mSharedPref.getInt(SETTINGS_CONFS_WORDBOOKMARK_SORT_KEY,
                mWordBookmarkSort);

        mSentenceBookmarkSort = mSharedPref.getInt(SETTINGS_CONFS_SENTENCEBOOKMARK_SORT_KEY,
                mSentenceBookmarkSort);

        mSentenceCameraFlashState = mSharedPref.getInt(WORLDIC_CONFS_SENTENCE_CAMERA_FLASH_KEY,
                mSentenceCameraFlashState);

        Locale.getDefault();

        // Hong Kong recognition is on by default when the device region is Hong Kong
        int DefaultValue = 0;
        Configuration config = context.getResources().getConfiguration();
        String country = config.locale.getCountry();
        // The check ignores case, so a region reported as "hk" also turns the default on.
        if (country.equalsIgnoreCase("zh_HK") || country.equalsIgnoreCase("HK")) {
            DefaultValue = 1;
        }
        // The region-based default applies only when nothing has been stored for this key yet.
        mRecogHK = mSharedPref.getInt(SETTINGS_CONFS_RECOG_HK_KEY, DefaultValue);
        // The fallback is the current cache, which is EMPTY before any load; a missing key
        // therefore leaves it EMPTY, and getEnableInputService will read it again.
        mInputServiceEnabled = mSharedPref.getInt(WORLDIC_CONFS_INPUT_SERVICE_ENABLED,
                mInputServiceEnabled);
    }

    /**
     * getInstance makes sure mSharedPref is set, and on first creation initConfs computes the
     * region default. That default then serves as the fallback here, so an unset key still follows
     * the device region.
     */
    public static int getRecogHKPref(Context context) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        mRecogHK = mSharedPref.getInt(SETTINGS_CONFS_RECOG_HK_KEY, mRecogHK);
        releaseInstance();
        return mRecogHK;
    }

    /**
     * Updates the cache even when no preferences object is present, and persists only when one is.
     */
    public static void setRecogHKPref(Context context, int recogHK) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        mRecogHK = recogHK;
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putInt(SETTINGS_CONFS_RECOG_HK_KEY, mRecogHK);
            editor.commit();
        }
        releaseInstance();
    }

    public static void setPenCameraUsedHand(Context context, int usedHand) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        SharedPreferences.Editor editor = mSharedPref.edit();
        mPenCameraUseHand = usedHand;
        editor.putInt(SETTINGS_CONFS_PENCAM_USE_HAND_KEY, mPenCameraUseHand);
        editor.commit();
        releaseInstance();
    }

    /**
     * Falls back to the cached value, initially 1, when the key is absent.
     */
    public static int getPenCameraUsedHand(Context context) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        mPenCameraUseHand = mSharedPref.getInt(SETTINGS_CONFS_PENCAM_USE_HAND_KEY,
                mPenCameraUseHand);
        releaseInstance();
        return mPenCameraUseHand;
    }

    public static void setPenCameraCalibrateXY(Context context, int x, int y) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        SharedPreferences.Editor editor = mSharedPref.edit();
        mPenCameraCalibrateX = x;
        mPenCameraCalibrateY = y;
        editor.putInt(SETTINGS_CONFS_PENCAM_CALIBRATE_X_KEY, mPenCameraCalibrateX);
        editor.putInt(SETTINGS_CONFS_PENCAM_CALIBRATE_Y_KEY, mPenCameraCalibrateY);
        editor.commit();
        releaseInstance();
    }

    /**
     * Each coordinate falls back to -1 independently, so -1 in either slot means that coordinate
     * was never stored. A new two-element array {x, y} is returned on each call.
     */
    public static int[] getPenCameraCalibrateXY(Context context) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        mPenCameraCalibrateX = mSharedPref.getInt(SETTINGS_CONFS_PENCAM_CALIBRATE_X_KEY, -1);
        mPenCameraCalibrateY = mSharedPref.getInt(SETTINGS_CONFS_PENCAM_CALIBRATE_Y_KEY, -1);
        releaseInstance();
        int[] result = new int[2];
        result[0] = mPenCameraCalibrateX;
        result[1] = mPenCameraCalibrateY;
        return result;
    }

    public static void setPenCameraCalibrateFailCount(Context context, int count) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        SharedPreferences.Editor editor = mSharedPref.edit();
        mPenCameraCalibrateFailCount = count;
        editor.putInt(SETTINGS_CONFS_PENCAM_CALIBRATE_FAIL_COUNT_KEY,
                mPenCameraCalibrateFailCount);
        editor.commit();
        releaseInstance();
    }

    /**
     * Ignores the cached value and defaults to 0 when nothing is stored.
     */
    public static int getPenCameraCalibrateFailCount(Context context) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        mPenCameraCalibrateFailCount =
                mSharedPref.getInt(SETTINGS_CONFS_PENCAM_CALIBRATE_FAIL_COUNT_KEY, 0);
        releaseInstance();
        return mPenCameraCalibrateFailCount;
    }

    /**
     * With a null context it skips storage, logs, and returns the last cached value, which is
     * false until something loads or sets it.
     */
    public static boolean getCheckFirstTips(Context context) {
        if (context != null) {
            getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
            mCheckFirstTips =
                    mSharedPref.getBoolean(SETTINGS_CONFS_PENCAM_CHECK_FIRST_TIP_KEY, mCheckFirstTips);
            releaseInstance();
        } else {
            PPLog.debugLog("DebugTag20180725", "getCheckFirstTips內部, Context 已經不存在了, 不能取得設定值");
        }

        return mCheckFirstTips;
    }

    public static void setCheckFirstTips(Context context, boolean b) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        SharedPreferences.Editor editor = mSharedPref.edit();
        mCheckFirstTips = b;
        editor.putBoolean(SETTINGS_CONFS_PENCAM_CHECK_FIRST_TIP_KEY, mCheckFirstTips);
        editor.commit();
        releaseInstance();
    }
    /**
     * Commits only the engine key. It is public so callers can persist a cached engine mode
     * without the other settings.
     */
    public static void writeEngineBack(Context context) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(WORLDIC_CONFS_TRANSLATE_KEY, mEngineMode);
        editor.commit();
    }

    public static void writeSentenceEngineBack(Context context) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(WORLDIC_CONFS_SENTENCE_KEY, mSentenceEngineMode);
        editor.commit();
    }

    public static void setPenCameraFirmwareVersion(Context context, String version) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        SharedPreferences.Editor editor = mSharedPref.edit();
        mFirmwareVersion = version;
        editor.putString(SETTINGS_CONFS_PENCAM_FIRMWARE_VERSION_KEY, mFirmwareVersion);
        editor.commit();
        releaseInstance();
    }

    /**
     * Falls back to the last cached version when the key is absent.
     */
    public static String getPenCameraFirmwareVersion(Context context) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        mFirmwareVersion = mSharedPref.getString(SETTINGS_CONFS_PENCAM_FIRMWARE_VERSION_KEY,
                mFirmwareVersion);
        releaseInstance();
        return mFirmwareVersion;
    }

    public static void setRestoreNornenorEngine(Context context, boolean restore) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        SharedPreferences.Editor editor = mSharedPref.edit();
        mRestoreNornenorEngine = restore;
        editor.putBoolean(WORLDIC_CONFS_TRANSTARDICT_ENGINE_RESTORE_KEY, mRestoreNornenorEngine);
        editor.commit();
        releaseInstance();
    }

    /**
     * Ignores the cached value and reads the stored flag each time, defaulting to false.
     */
    public static boolean getRestoreNornenorEngine(Context context) {
        getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        mRestoreNornenorEngine = mSharedPref.getBoolean(
                WORLDIC_CONFS_TRANSTARDICT_ENGINE_RESTORE_KEY, false);
        releaseInstance();
        return mRestoreNornenorEngine;
    }

}
