/*
 * Stores the app's user settings in Android SharedPreferences and mirrors many of them in static
 * fields, so nearly every accessor is static and works on one shared reference held in
 * mSharedPref. The constructor sets that reference, and getInstance builds the constructor's
 * single object. Many Context-taking accessors otherwise fill the reference lazily from the
 * default preferences, but a few static writers use it without that check and need it set first.
 * Engine modes are loaded once and then cached, while most other getters re-read storage on each
 * call and fall back to the in-memory copy. The lookup helpers map engine IDs to their string keys
 * in both directions, and user-defined categories go to the PPSQLite database instead of
 * preferences.
 */
package com.zenvetia.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.PPSQLite;

import java.util.ArrayList;
import java.util.Locale;

public class Settings {

    /**
     * Keys for two one-off boolean flags, read and written only by the instance methods
     * getImportValue/setImportValue and getEulaValue/setEulaValue, both defaulting to false.
     */
    public static final  String IMPORT = "import_key";
    public static final  String EULA = "eula_key";
    /**
     * Shared object handed out by getInstance. releaseInstance clears it once mRefCount reaches
     * zero, and a later getInstance then builds a new one, which reruns initConfs and reloads the
     * cached fields from preferences.
     */
    private static Settings mInstance;
    /**
     * Counts getInstance calls not yet matched by releaseInstance; releaseInstance never lets it
     * drop below zero.
     */
    private static int mRefCount = 0;
    /**
     * Engine IDs stored under WORLDIC_CONFS_TRANSLATE_KEY and WORLDIC_CONFS_SENTENCE_KEY. EMPTY is
     * a sentinel meaning "not loaded yet", and GOOGLE (0) is the default when nothing is stored;
     * the lookup helpers map each ID to a DICT_*_KEY string and back.
     */
    public static final int EMPTY        = -1;
    public static final int GOOGLE       =  0;
    public static final int ZENVETIA_DB  =  1;
    public static final int COLLINS_DB   =  2;
    public static final int NORNENOR_DB  =  3;
    public static final int DREYE_DB     =  4;
    public static final int STARDICT_DB  =  5;
    public static final int BAIDU  =  6;
    public static final int LINGOESDICT_DB  =  7;

    public static final  String SETTINGS_CONFS_BOOKMARK_SORT_KEY = "BookmarkSort";

    private final static  String SETTINGS_CONFS_RECOG_HK_KEY = "RecogHK";

    private static final String WORLDIC_CONFS_TRANSTARDICT_ENGINE_RESTORE_KEY = "WORLDIC_CONFS_TRANSTARDICT_ENGINE_RESTORE_KEY";

    private static final String WORLDIC_CONFS_TRANSTARDICT_VER_KEY          = "WORLDIC_CONFS_TRANSTARDICT_VER_KEY";

    private static boolean mRestoreNornenorEngine = false;
    private static String  mReDownloadNornenorDict = "";
    private static String  mNornenorDictVer = "";
    private static String mUseCloudStorage = "";
    private static String mCloudStorageAccount = "";
    /**
     * In-memory copy of the displayed category, and also the fallback when the preference is
     * absent; initConfs and getDisplayedCategory overwrite it from storage.
     */
    private static String mDisplayedCategory = "00000000000000000000000000000000";
    private static String mDropBoxDisplayName = "";
    private static String mGoogleDriveDisplayName = "";
    /**
     * initConfs sets this to the stored value. When nothing is stored, it becomes 1 if the device
     * locale's country matches HK and 0 otherwise.
     */
    private static int mRecogHK = 0;
    /**
     * Both engine modes start as EMPTY, so getEngineMode and getSentenceEngineMode load them from
     * preferences on first use. After that they return the cached value until a setter changes it
     * or initConfs reloads it.
     */
    private static int mEngineMode = EMPTY;
    private static int mSentenceEngineMode = EMPTY;

    private static boolean mShowTransLangInfo = true;

    public static final String DICT_DREYE_KEY = "dreye";
    public static final String DICT_COLLINS_KEY = "collins";
    public static final String DICT_STAR_KEY = "stardict";
    public static final String DICT_BAIDU_KEY = "baidu";
    public static final String DICT_LINGOES_KEY = "lingoes";
    public static final String DICT_NORNENOR_KEY = "NorneNor";
    public static final String DICT_ZENVETIA_KEY = "zenvetia";
    public static final String DICT_ONLINE_KEY = "google";

    /**
     * Values held in mSentenceCameraFlashState and persisted under
     * WORLDIC_CONFS_SENTENCE_CAMERA_FLASH_KEY; FLASH_AUTO is the value used when nothing is
     * stored.
     */
    public static final int FLASH_AUTO = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_OFF = 2;

    private static int mSentenceCameraFlashState = FLASH_AUTO;
    //////////////////////////////////////////////////
    ////////////// 以下用來儲存 preference 資訊 //////////////
    public static final String SELECT_STARDICT_NAME = "select_stardict_name";
    public static final String SELECT_STARDICT_PATH = "select_stardict_path";
    public static final String SELECT_STARDICT_FILENAME = "select_stardict_filename";

    /**
     * Keys for the chosen Lingoes dictionary, handled like the SELECT_STARDICT_* keys. Each setter
     * removes its key when given null, so the matching getter falls back to its empty default.
     */
    public static final String SELECT_LINGOESDICT_NAME = "select_lingoesdict_name";
    public static final String SELECT_LINGOESDICT_PATH = "select_lingoesdict_path";
    public static final String SELECT_LINGOESDICT_FILENAME = "select_lingoesdict_filename";

    /**
     * Keys used by getActivationDate/Code/Account/Mode. They differ from the ANDPY_CONFS_* keys
     * below, so getActivationDate and getCurrentDate read two separate stored entries.
     */
    public static final String ACTIVATION_DATE = "activation_date_key";
    public static final String ACTIVATION_CODE = "activation_code_key";
    public static final String ACTIVATION_ACCOUNT = "activation_account_key";
    public static final String ACTIVATION_MODE = "activation_mode_key";

    /**
     * mActivationDate is the cache and fallback for getCurrentDate and setCurrentDate.
     */
    private static String mActivationDate = "";
    private static String mActivationCode = "";
    private static String mActivationAccount = "";
    private static int mActivationLicenseMode = 0;

    //////////////////////////////////////////////////

    private static final String TIP_FIRST_KEY   = "TIP_FIRST";

    /**
     * setSaveAlbum changes this only in memory, and it reaches preferences only through writeBack.
     * If a new instance is created first, its initConfs replaces an unwritten value with the
     * stored one.
     */
    private static boolean mbSavePicToAlbum = false;
    private static final String WORLDIC_CONFS_SAVETOALBUM_KEY = "WORLDIC_CONFS_SAVETOALBUM_KEY";
    private static final String WORLDIC_CONFS_TRANSLATE_KEY  = "WORLDIC_CONFS_TRANSLATE_KEY";
    private static final String WORLDIC_CONFS_SENTENCE_KEY  = "WORLDIC_CONFS_SENTENCE_KEY";
    private static final String WORLDIC_CONFS_SENTENCE_CAMERA_FLASH_KEY  = "WORLDIC_CONFS_SENTENCE_CAMERA_FLASH_KEY";

    ////////////////////////
    ////  個人設定畫面  ////
    ////////////////////////
    private static int mPenCameraUseHand = 0;
    private static int mPenCameraCaptureImageButton = 1;

    /**
     * Key for the pen camera hand value, read and written through getInstance/releaseInstance
     * pairs in getPenCameraUsedHand and setPenCameraUsedHand.
     */
    private static final String WORLDIC_CONFS_PENCAM_USE_HAND_KEY       = "WORLDIC_CONFS_PENCAM_USE_HAND_KEY";
    private static final String WORLDIC_CONFS_REDOWNLOAD_TRANSTARDICT_KEY = "WORLDIC_CONFS_REDOWNLOAD_TRANSTARDICT_KEY";

    /**
     * Store shared by every accessor. The constructor sets it to the caller's SharedPreferences,
     * while the lazy paths, getEngineMode and getSentenceEngineMode assign the Context's default
     * preferences. If the two differ, which store backs later calls depends on call order.
     */
    private static SharedPreferences mSharedPref = null;
    private static final String WORLDIC_CONFS_USER_DEFINED_CATETORY_KEY = "WORLDIC_CONFS_USER_DEFINED_CATETORY_KEY";
    private static final String WORLDIC_CONFS_USER_DEFINED_CATETORY_COUNT_KEY = "WORLDIC_CONFS_USER_DEFINED_CATETORY_COUNT_KEY";
    private static final String SETTINGS_CONFS_HISTORY_SORT_KEY = "HistorySort";
    private static final String SETTINGS_CONFS_WORDBOOKMARK_SORT_KEY = "WordBookmarkSort";
    private static final String SETTINGS_CONFS_SENTENCEBOOKMARK_SORT_KEY = "SentenceBookmarkSort";
    private static final String SETTINGS_CONFS_USE_CLOUD_STORAGE_KEY = "UseCloudStorage";
    private static final String SETTINGS_CONFS_CLOUD_STORAGE_ACCOUNT_KEY = "CloudStorageAccount";
    private static final String SETTINGS_CONFS_DISPLAYED_CATEGORY_KEY = "DisplayedCategory";
    /**
     * Base of a per-index key: setHistorySortTypePref and getHistorySortTypePref append "_" and
     * the click index to it.
     */
    private static final String SETTINGS_CONFS_HISTORY_SORTTYPE_KEY = "HistorySortType";
    private static final String SETTINGS_CONFS_DROPBOX_DISPLAYNAME = "DropBoxDisplayName";
    private static final String SETTINGS_CONFS_GOOGLEDRIVE_DISPLAYNAME = "GoogleDriveDisplayName";

    ////////////////////////////////////////////////////
    // 以下為啟用資訊對應到 Preference 裡面的鍵值 //
    private static final String ANDPY_CONFS_ACTIVATION_CODE = "ActivationCode";
    /**
     * ANDPY_CONFS_ACTIVATION_DATE is the key behind setCurrentDate and getCurrentDate.
     */
    private static final String ANDPY_CONFS_ACTIVATION_DATE = "ActivationDate";
    private static final String ANDPY_CONFS_ACTIVATION_EMAIL_ACCOUNT = "ActivationEMailAccount";
    private static final String ANDPY_CONFS_ACTIVATION_LICENSE_MODE = "ActivationLicenseMode";

    /**
     * Starting fallbacks for the sort getters. Each getter writes what it read back into its
     * field, so a later fallback is the last value seen instead of these initial ones.
     */
    private static int mHistorySortType = 0;
    private static int mHistorySort = 1;
    private static int mWordBookmarkSort = 1;
    private static int mSentenceBookmarkSort = 1;


    /**
     * An instance method, so it needs an object from getInstance, yet it uses no instance state:
     * it lazily fills mSharedPref and returns false when the key was never written.
     */
    public boolean getEulaValue(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mSharedPref.getBoolean(EULA, false);
    }


    /**
     * Writes synchronously with commit and returns true once a store is available; commit's own
     * result is not checked.
     */
    public boolean setEulaValue(Context context, boolean activate) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putBoolean(EULA, activate);
            editor.commit();

            return true;
        }
        return false;
    }


    /**
     * Overwrites the static mSharedPref with the given store and then reloads every field that
     * initConfs covers. Any value changed only in memory before this is lost.
     */
    protected Settings(Context context, SharedPreferences sharedPref) {
        mSharedPref = sharedPref;
        initConfs(context);
    }

    /**
     * Same pattern as getEulaValue, applied to the IMPORT key, with false when absent.
     */
    public boolean getImportValue(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mSharedPref.getBoolean(IMPORT, false);
    }


    /**
     * Commits IMPORT synchronously and returns true once a store exists, without checking whether
     * the commit succeeded.
     */
    public boolean setImportValue(Context context, boolean activate) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putBoolean(IMPORT, activate);
            editor.commit();

            return true;
        }
        return false;
    }

    /**
     * Builds the object only when none exists, so the context and sharedPref of later calls are
     * ignored. Every call increments mRefCount and must be matched with releaseInstance, as the
     * static helpers further down do around their single read or write. For example, two calls
     * give a count of 2, and one release leaves 1 and keeps the object.
     */
    public static Settings getInstance(Context context, SharedPreferences sharedPref) {
        if(mInstance == null) {
            mInstance = new Settings(context, sharedPref);
        }

        mRefCount++;

        return mInstance;
    }

    /**
     * Needs mSharedPref already set by getInstance or a lazy accessor. Returns true until
     * writeFirstTip has stored false.
     */
    public static boolean getFirstTip() {
        return mSharedPref.getBoolean(TIP_FIRST_KEY, true);
    }

    /**
     * Uses asynchronous apply on releases newer than GINGERBREAD and synchronous commit on
     * GINGERBREAD and older.
     */
    public static void writeFirstTip() {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean(TIP_FIRST_KEY, false);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    //用來儲存設定值.
    public static void writeBack() {
        // Persists the cached save-album flag, both engine modes, the word and sentence bookmark
        // sorts, flash state, mRecogHK and the displayed category in one commit. Like getFirstTip,
        // it needs mSharedPref to be set. History sorts and display names are not in this batch;
        // their own setters write them.
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean(WORLDIC_CONFS_SAVETOALBUM_KEY, mbSavePicToAlbum);
        editor.putInt(WORLDIC_CONFS_TRANSLATE_KEY, mEngineMode);
        editor.putInt(SETTINGS_CONFS_WORDBOOKMARK_SORT_KEY, mWordBookmarkSort);
        editor.putInt(SETTINGS_CONFS_SENTENCEBOOKMARK_SORT_KEY, mSentenceBookmarkSort);
        editor.putInt(WORLDIC_CONFS_SENTENCE_KEY, mSentenceEngineMode);
        editor.putInt(WORLDIC_CONFS_SENTENCE_CAMERA_FLASH_KEY, mSentenceCameraFlashState);
        editor.putInt(SETTINGS_CONFS_RECOG_HK_KEY, mRecogHK);
        editor.putString(SETTINGS_CONFS_DISPLAYED_CATEGORY_KEY, mDisplayedCategory);
        editor.commit();
    }


    /**
     * Returns without writing when no store is set yet, so setEngineMode then changes only the
     * cache. The Context argument is not used.
     */
    public static void writeEngineBack(Context context) {
        if (mSharedPref == null) return;
        SharedPreferences.Editor editor = mSharedPref.edit();
        if (editor == null) return;
        editor.putInt(WORLDIC_CONFS_TRANSLATE_KEY, mEngineMode);
        editor.commit();
    }


    /**
     * Needs mSharedPref to be set, as it is after getSentenceEngineMode or getInstance; commits
     * only the sentence engine key.
     */
    public static void writeSentenceEngineBack(Context context) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(WORLDIC_CONFS_SENTENCE_KEY, mSentenceEngineMode);
        editor.commit();
    }



    /**
     * The first comparison loads the mode through getEngineMode, and the later ones hit the cache.
     * Any ID not listed, such as GOOGLE (0), falls through to DICT_ONLINE_KEY; a stored 4 gives
     * DICT_DREYE_KEY.
     */
    public static String getRecogEngine(Context context) {

        if( getEngineMode(context) == ZENVETIA_DB) {
            return DICT_ZENVETIA_KEY;
        }

        if( getEngineMode(context) == COLLINS_DB) {
            return DICT_COLLINS_KEY;
        }

        if( getEngineMode(context) == NORNENOR_DB) {
            return DICT_NORNENOR_KEY;
        }

        if( getEngineMode(context) == DREYE_DB) {
            return DICT_DREYE_KEY;
        }

        if( getEngineMode(context) == STARDICT_DB) {
            return DICT_STAR_KEY;
        }

        if( getEngineMode(context) == LINGOESDICT_DB) {
            return DICT_LINGOES_KEY;
        }

        if( getEngineMode(context) == BAIDU) {
            return DICT_BAIDU_KEY;
        }

        return DICT_ONLINE_KEY;
    }


    /**
     * Case-insensitive reverse of getRecogEngineNameByID. "StarDict" matches DICT_STAR_KEY and
     * yields STARDICT_DB (5), while an unknown name and DICT_ONLINE_KEY both yield GOOGLE (0).
     * engineName must be non-null, because equalsIgnoreCase is called on it.
     */
    public static int queryRecogEngineIDByName(String engineName) {

        if (engineName.equalsIgnoreCase(DICT_ZENVETIA_KEY)) {
            return ZENVETIA_DB;
        } else if (engineName.equalsIgnoreCase(DICT_COLLINS_KEY)) {
            return COLLINS_DB;
        } else if (engineName.equalsIgnoreCase(DICT_NORNENOR_KEY)) {
            return NORNENOR_DB;
        } else if (engineName.equalsIgnoreCase(DICT_DREYE_KEY)) {
            return DREYE_DB;
        } else if (engineName.equalsIgnoreCase(DICT_STAR_KEY)) {
            return STARDICT_DB;
        } else if (engineName.equalsIgnoreCase(DICT_LINGOES_KEY)) {
            return LINGOESDICT_DB;
        } else if (engineName.equalsIgnoreCase(DICT_BAIDU_KEY)) {
            return BAIDU;
        }
        return GOOGLE;
    }


    /**
     * 釋放掉不用的內部成員與相關資料
     */
    public static void releaseInstance() {
        // Decrements only while the count is positive, so extra releases leave it at zero. The
        // object is dropped whenever the count is zero after this step, while static fields such
        // as mSharedPref and the caches keep their values.
        if(mRefCount > 0) mRefCount--;
        if(mRefCount == 0)
            mInstance = null;
    }

    /**
     * Returns the cached flag without reading preferences.
     */
    public static boolean getSaveAlbum() {
        return mbSavePicToAlbum;
    }


    /**
     * Loads only while the cache is EMPTY. It then points mSharedPref at the Context's default
     * preferences and reads the stored mode, defaulting to GOOGLE. A stored -1 would leave the
     * cache EMPTY and trigger the same load on the next call.
     */
    public static int getEngineMode(Context context) {

        if (mEngineMode == EMPTY) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            mEngineMode = mSharedPref.getInt(WORLDIC_CONFS_TRANSLATE_KEY, GOOGLE);
        }
        return mEngineMode;
    }

    /**
     * Updates the cache first, then commits only the translate key through writeEngineBack.
     */
    public static void setEngineMode(Context mContext, int iEngine) {

        mEngineMode = iEngine;

        writeEngineBack(mContext);
    }


    /**
     * Works like getEngineMode for the sentence engine: it loads from the default preferences only
     * while the cache is EMPTY, defaulting to GOOGLE.
     */
    public static int getSentenceEngineMode(Context context) {

        if (mSentenceEngineMode == EMPTY) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            mSentenceEngineMode = mSharedPref.getInt(WORLDIC_CONFS_SENTENCE_KEY, GOOGLE);
        }

        return mSentenceEngineMode;
    }


    /**
     * Caches the mode, then commits it at once through writeSentenceEngineBack.
     */
    public static void setSentenceEngineMode(Context context, int iEngine) {

        mSentenceEngineMode = iEngine;

        writeSentenceEngineBack(context);

    }


    /**
     * Changes memory only and ignores the Context. writeBack is what persists the flag.
     */
    public static void setSaveAlbum(Context context, boolean bEnable) {
        mbSavePicToAlbum = bEnable;
    }

    //用來填入初始值
    private void initConfs(Context context) {
        // Runs from the constructor with mSharedPref already set. The bookmark sort, flash and
        // category reads fall back to the fields' current values, so an absent key keeps the
        // defaults declared above.
        mbSavePicToAlbum = mSharedPref.getBoolean(WORLDIC_CONFS_SAVETOALBUM_KEY, false);
        mEngineMode = mSharedPref.getInt(WORLDIC_CONFS_TRANSLATE_KEY, GOOGLE);
        mSentenceEngineMode = mSharedPref.getInt(WORLDIC_CONFS_SENTENCE_KEY, GOOGLE);
        mWordBookmarkSort = mSharedPref.getInt(SETTINGS_CONFS_WORDBOOKMARK_SORT_KEY, mWordBookmarkSort);
        mSentenceBookmarkSort = mSharedPref.getInt(SETTINGS_CONFS_SENTENCEBOOKMARK_SORT_KEY, mSentenceBookmarkSort);
        mSentenceCameraFlashState = mSharedPref.getInt(WORLDIC_CONFS_SENTENCE_CAMERA_FLASH_KEY, mSentenceCameraFlashState);
        Locale.getDefault();
        // The country of the resource configuration chooses the default for mRecogHK: "HK" gives 1
        // and anything else gives 0. A stored value overrides this default.
        String country = context.getResources().getConfiguration().locale.getCountry();
        int iHK = 0;
        if (country.equalsIgnoreCase("zh_HK")
                || country.equalsIgnoreCase("HK")) {
            iHK = 1;
        }
        mRecogHK = mSharedPref.getInt(SETTINGS_CONFS_RECOG_HK_KEY, iHK);
        mDisplayedCategory = mSharedPref.getString(SETTINGS_CONFS_DISPLAYED_CATEGORY_KEY, mDisplayedCategory);
    }


    /**
     * Reads SETTINGS_CONFS_BOOKMARK_SORT_KEY directly with no cache, returning -1 when nothing is
     * stored under it.
     */
    public static int getBookmarkSortPref(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mSharedPref.getInt(SETTINGS_CONFS_BOOKMARK_SORT_KEY, -1);
    }


    /**
     * Sets the cache before looking for a store, so getWordBookmarkSortPref's fallback already
     * holds the new value. The write is synchronous.
     */
    public static void setWordBookmarkSortPref(Context context, int nSort) {
        mWordBookmarkSort = nSort;
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putInt(SETTINGS_CONFS_WORDBOOKMARK_SORT_KEY, mWordBookmarkSort);
            editor.commit();
        }
    }


    /**
     * Re-reads storage on every call and caches the result. The fallback is the previous cached
     * value, which is 1 initially or whatever initConfs loaded.
     */
    public static int getWordBookmarkSortPref(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        mWordBookmarkSort = mSharedPref.getInt(SETTINGS_CONFS_WORDBOOKMARK_SORT_KEY, mWordBookmarkSort);
        return mWordBookmarkSort;
    }


    /**
     * Same flow as setWordBookmarkSortPref, but for the sentence bookmark sort key.
     */
    public static void setSentenceBookmarkSortPref(Context context, int nSort) {
        mSentenceBookmarkSort = nSort;
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putInt(SETTINGS_CONFS_SENTENCEBOOKMARK_SORT_KEY, mSentenceBookmarkSort);
            editor.commit();
        }
    }


    /**
     * Re-reads and caches, falling back to the last known sentence bookmark sort.
     */
    public static int getSentenceBookmarkSortPref(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        mSentenceBookmarkSort = mSharedPref.getInt(SETTINGS_CONFS_SENTENCEBOOKMARK_SORT_KEY, mSentenceBookmarkSort);
        return mSentenceBookmarkSort;
    }


    /**
     * This setter and writeBack are separate paths: writeBack does not include the history sort,
     * so only this method persists it.
     */
    public static void setHistorySortPref(Context context, int nSort) {
        mHistorySort = nSort;
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putInt(SETTINGS_CONFS_HISTORY_SORT_KEY, mHistorySort);
            editor.commit();
        }
    }


    /**
     * Falls back to the cached history sort, which starts at 1, when the key is absent.
     */
    public static int getHistorySortPref(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        mHistorySort = mSharedPref.getInt(SETTINGS_CONFS_HISTORY_SORT_KEY, mHistorySort);
        return mHistorySort;
    }


    /**
     * Stores under a key built from the index, so clickIndex 2 gives "HistorySortType_2" and each
     * index keeps its own value. mHistorySortType holds only the last value set or read, for any
     * index.
     */
    public static void setHistorySortTypePref(Context context, int clickIndex, int sort) {
        mHistorySortType = sort;
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putInt(SETTINGS_CONFS_HISTORY_SORTTYPE_KEY + "_" + Integer.toString(clickIndex), mHistorySortType);
            editor.commit();
        }
    }


    /**
     * The fallback is mHistorySortType, which is the last value seen for any index. For example,
     * after setting index 1 to 3, reading an unset index 2 returns 3.
     */
    public static int getHistorySortTypePref(Context context, int clickIndex) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        mHistorySortType = mSharedPref.getInt(SETTINGS_CONFS_HISTORY_SORTTYPE_KEY + "_" + Integer.toString(clickIndex), mHistorySortType);
        return mHistorySortType;
    }


    /**
     * Reads ACTIVATION_DATE with an empty default. This is not the entry getCurrentDate reads.
     */
    public static String getActivationDate(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String activate = mSharedPref.getString(ACTIVATION_DATE, "");
        return activate;
    }


    /**
     * Commits the text synchronously and returns true once a store is available.
     */
    public static boolean setActivationDate(Context context, String text) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putString(ACTIVATION_DATE, text);
            editor.commit();

            return true;
        }
        return false;
    }

    /**
     * Reads ACTIVATION_CODE with an empty default and no cache.
     */
    public static String getActivationCode(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String activate = mSharedPref.getString(ACTIVATION_CODE, "");
        return activate;
    }


    public static boolean setActivationCode(Context context, String text) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putString(ACTIVATION_CODE, text);
            editor.commit();

            return true;
        }
        return false;
    }


    /**
     * Falls back to a fixed non-empty account string, not to an empty one, when nothing is stored.
     */
    public static String getActivationAccount(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String activate = mSharedPref.getString(ACTIVATION_ACCOUNT, "zenvetia");
        return activate;
    }


    public static boolean setActivationAccount(Context context, String text) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putString(ACTIVATION_ACCOUNT, text);
            editor.commit();

            return true;
        }
        return false;
    }


    /**
     * Returns 0 when absent. setActivationMode stores its int parameter under the same key.
     */
    public static int getActivationMode(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        int activate = mSharedPref.getInt(ACTIVATION_MODE, 0);
        return activate;
    }


    public static boolean setActivationMode(Context context, int text) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putInt(ACTIVATION_MODE, text);
            editor.commit();

            return true;
        }
        return false;
    }

    /**
     * Returns the empty default when the key is absent, which includes the case where
     * setSelectStarDictName was given null.
     */
    public static String getSelectStarDictName(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String selectStarDictName = mSharedPref.getString(SELECT_STARDICT_NAME, "");
        return selectStarDictName;
    }


    /**
     * A null text removes the key, while an empty string is stored as a value. Returns true
     * whenever a store is available.
     */
    public static boolean setSelectStarDictName(Context context, String text) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            if (text == null) {
                editor.remove(SELECT_STARDICT_NAME);
            } else {
                editor.putString(SELECT_STARDICT_NAME, text);
            }
            editor.commit();

            return true;
        }
        return false;
    }


    public static String getSelectStarDictPath(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String selectStarDictPath = mSharedPref.getString(SELECT_STARDICT_PATH, "");
        return selectStarDictPath;
    }


    /**
     * Same null-removes rule as setSelectStarDictName, applied to the path key.
     */
    public static boolean setSelectStarDictPath(Context context, String text) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            if (text == null) {
                editor.remove(SELECT_STARDICT_PATH);
            } else {
                editor.putString(SELECT_STARDICT_PATH, text);
            }
            editor.commit();

            return true;
        }
        return false;
    }


    public static String getSelectStarDictFileName(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String selectStarDictFileName = mSharedPref.getString(SELECT_STARDICT_FILENAME, "");
        return selectStarDictFileName;
    }


    /**
     * Same null-removes rule, applied to the file name key.
     */
    public static boolean setSelectStarDictFileName(Context context, String text) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            if (text == null) {
                editor.remove(SELECT_STARDICT_FILENAME);
            } else {
                editor.putString(SELECT_STARDICT_FILENAME, text);
            }
            editor.commit();

            return true;
        }
        return false;
    }

    public static String getSelectLingoesDictName(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String selectLingoesDictName = mSharedPref.getString(SELECT_LINGOESDICT_NAME, "");
        return selectLingoesDictName;
    }


    /**
     * Same null-removes rule, applied to the Lingoes name key; the getter then returns its empty
     * default.
     */
    public static boolean setSelectLingoesDictName(Context context, String text) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            if (text == null) {
                editor.remove(SELECT_LINGOESDICT_NAME);
            } else {
                editor.putString(SELECT_LINGOESDICT_NAME, text);
            }
            editor.commit();

            return true;
        }
        return false;
    }


    public static String getSelectLingoesDictPath(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String selectLingoesDictPath = mSharedPref.getString(SELECT_LINGOESDICT_PATH, "");
        return selectLingoesDictPath;
    }


    /**
     * Same pattern for the Lingoes path key.
     */
    public static boolean setSelectLingoesDictPath(Context context, String text) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            if (text == null) {
                editor.remove(SELECT_LINGOESDICT_PATH);
            } else {
                editor.putString(SELECT_LINGOESDICT_PATH, text);
            }
            editor.commit();

            return true;
        }
        return false;
    }

    public static String getSelectLingoesDictFileName(Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String selectLingoesDictFileName = mSharedPref.getString(SELECT_LINGOESDICT_FILENAME, "");
        return selectLingoesDictFileName;
    }


    /**
     * Same pattern for the Lingoes file name key.
     */
    public static boolean setSelectLingoesDictFileName(Context context, String text) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            if (text == null) {
                editor.remove(SELECT_LINGOESDICT_FILENAME);
            } else {
                editor.putString(SELECT_LINGOESDICT_FILENAME, text);
            }
            editor.commit();

            return true;
        }
        return false;
    }

    /**
     * Returns at once, while the order assignment and database update run on a new thread. The
     * caller's list is changed on that thread and should not be modified meanwhile. Each category
     * gets mCategoryOrder equal to its index, so the third item gets 2, and no result or callback
     * reports when the update ends.
     */
    public static void saveUserDefinedCategory(final Context context, final ArrayList<CategoryField> categories) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PPSQLite database = PPSQLite.getInstance(context);
                for (int i = 0; i < categories.size(); i++) {
                    CategoryField category = categories.get(i);
                    category.mCategoryOrder = i;
                    // Puts back the same object already at index i; the order change happens on
                    // the object itself.
                    categories.set(i, category);
                }
                database.updateCategories(categories, true);
            }
        });
        thread.start();
    }


    /**
     * Reads synchronously on the calling thread. A read right after saveUserDefinedCategory may
     * run before the background update has finished.
     */
    public static ArrayList<CategoryField> restoreUserDefinedCategory(Context context) {
        PPSQLite database = PPSQLite.getInstance(context);
        ArrayList<CategoryField> categories = database.getAllCategories();

        return categories;
    }


    public static boolean setShowTransLangInfo(Context context, boolean bShow) {
        return false;
    }


    /**
     * Returns the field, which starts as true.
     */
    public static boolean getShowTransLangInfo(Context context) {
        return mShowTransLangInfo;
    }


    /**
     * Returns a new two-element array: index 0 holds the storage in use and index 1 the account.
     * The values last set in memory serve as fallbacks, and the read does not update those fields.
     */
    public static String[] getUsedCloudStorage(final Context context) {
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            String usedCloudStorage = mSharedPref.getString(SETTINGS_CONFS_USE_CLOUD_STORAGE_KEY, mUseCloudStorage);
            String cloudStorageAccount = mSharedPref.getString(SETTINGS_CONFS_CLOUD_STORAGE_ACCOUNT_KEY, mCloudStorageAccount);
            String[] settings = {
                    usedCloudStorage,
                    cloudStorageAccount
            };
            return settings;
        }
        return null;
    }


    /**
     * Needs an array of at least two elements. Indexes 0 and 1 are copied into the cache, then one
     * commit writes both keys.
     */
    public static boolean setUsedCloudStorage(Context context, String[] cloudStorageSettings) {
        boolean bResult = false;
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            mUseCloudStorage = cloudStorageSettings[0];
            mCloudStorageAccount = cloudStorageSettings[1];
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putString(SETTINGS_CONFS_USE_CLOUD_STORAGE_KEY, mUseCloudStorage);
            editor.putString(SETTINGS_CONFS_CLOUD_STORAGE_ACCOUNT_KEY, mCloudStorageAccount);
            editor.commit();
            bResult = true;
        }
        return bResult;
    }


    /**
     * The cache is set before the store check, so getDropBoxDisplayName returns the new name even
     * if no store exists.
     */
    public static void setDropBoxDisplayName(Context context, String text) {
        mDropBoxDisplayName = text;

        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }

        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putString(SETTINGS_CONFS_DROPBOX_DISPLAYNAME, mDropBoxDisplayName);
            editor.commit();
        }
    }


    /**
     * Reads storage only while the cached name is empty. Once a non-empty name is cached, the
     * stored value is not read again in this process.
     */
    public static String getDropBoxDisplayName(Context context) {
        if (mDropBoxDisplayName.isEmpty()) {
            if (mSharedPref == null) {
                mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            }
            if (mSharedPref != null) {
                mDropBoxDisplayName = mSharedPref.getString(SETTINGS_CONFS_DROPBOX_DISPLAYNAME, mDropBoxDisplayName);
            }
        }
        return mDropBoxDisplayName;
    }


    /**
     * Same flow as setDropBoxDisplayName: the cache first, then a synchronous commit.
     */
    public static void setGoogleDriveDisplayName(Context context, String text) {
        mGoogleDriveDisplayName = text;

        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }

        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putString(SETTINGS_CONFS_GOOGLEDRIVE_DISPLAYNAME, mGoogleDriveDisplayName);
            editor.commit();
        }
    }


    /**
     * Same cache-first rule as getDropBoxDisplayName: storage is read only while the cached name
     * is empty.
     */
    public static String getGoogleDriveDisplayName(Context context) {
        if (mGoogleDriveDisplayName.isEmpty()) {
            if (mSharedPref == null) {
                mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            }
            if (mSharedPref != null) {
                mGoogleDriveDisplayName = mSharedPref.getString(SETTINGS_CONFS_GOOGLEDRIVE_DISPLAYNAME, mGoogleDriveDisplayName);
            }
        }
        return mGoogleDriveDisplayName;
    }


    /**
     * Caches the state before committing; getSentenceCameraFlash reads only the cache.
     */
    public static void setSentenceCameraFlash(Context context, int flashState) {
        mSentenceCameraFlashState = flashState;
        if (mSharedPref == null) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putInt(WORLDIC_CONFS_SENTENCE_CAMERA_FLASH_KEY, mSentenceCameraFlashState);
            editor.commit();
        }
    }


    /**
     * Returns the cache, loaded by initConfs or set by setSentenceCameraFlash, with no storage
     * read.
     */
    public static int getSentenceCameraFlash(Context context) {
        return mSentenceCameraFlashState;
    }

    //獲取以及設置目前現在日期
    public static void setCurrentDate(Context context, String strDate) {
        // The getInstance/releaseInstance pair makes sure mSharedPref is set. When the count was
        // zero, it builds an object and reruns initConfs before the write. The value goes under
        // ANDPY_CONFS_ACTIVATION_DATE, not ACTIVATION_DATE.
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        SharedPreferences.Editor editor = mSharedPref.edit();
        mActivationDate = strDate;
        editor.putString(ANDPY_CONFS_ACTIVATION_DATE, mActivationDate);
        editor.commit();
        Settings.releaseInstance();
    }


    public static String getCurrentDate(Context context) {
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        // The fallback is the cached date, which stays empty until setCurrentDate or a successful
        // read fills it.
        mActivationDate = mSharedPref.getString(ANDPY_CONFS_ACTIVATION_DATE, mActivationDate);
        Settings.releaseInstance();
        return mActivationDate;
    }

    public static int getRecogHKPref(Context context) {
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        // Because the fallback is the cached mRecogHK, the locale-based default from initConfs
        // applies when nothing is stored.
        mRecogHK = mSharedPref.getInt(SETTINGS_CONFS_RECOG_HK_KEY, mRecogHK);
        Settings.releaseInstance();
        return mRecogHK;
    }

    public static void setRecogHKPref(Context context, int recogHK) {
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));

        // Caches the value, commits it, then releases the reference taken above.
        mRecogHK = recogHK;
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putInt(SETTINGS_CONFS_RECOG_HK_KEY, mRecogHK);
            editor.commit();
        }
        Settings.releaseInstance();

    }

    public static void setDisplayedCategory(Context context, String displayedCategory) {

        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        // This check, and the one below, only print a stack trace from an Exception that is
        // created but not thrown; the new value is still cached and stored.
        if ("全部".equalsIgnoreCase(displayedCategory)) {
            new Exception("1 在設定物件回存類別就出現問題, 類別不可以為漢字").printStackTrace();
        }

        if ("全部".equalsIgnoreCase(mDisplayedCategory)) {
            new Exception("1 在設定物件回存類別的時候, 本身舊的內容就出現問題, 類別不可以為漢字").printStackTrace();
        }

        mDisplayedCategory = displayedCategory;
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putString(SETTINGS_CONFS_DISPLAYED_CATEGORY_KEY, mDisplayedCategory);
            editor.commit();
        }
        Settings.releaseInstance();

    }


    public static String getDisplayedCategory(Context context) {
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));

        // Logs the same way before and after the read, then returns the stored category or, when
        // absent, the cached one.
        if ("全部".equalsIgnoreCase(mDisplayedCategory)) {
            new Exception("1 在設定物件就出現問題, 類別不可以為漢字").printStackTrace();
        }

        mDisplayedCategory = mSharedPref.getString(SETTINGS_CONFS_DISPLAYED_CATEGORY_KEY, mDisplayedCategory);
        if ("全部".equalsIgnoreCase(mDisplayedCategory)) {
            new Exception("2 在設定物件取出就出現問題, 類別不可以為漢字").printStackTrace();
        }

        Settings.releaseInstance();
        return mDisplayedCategory;
    }

    //用來儲存及取出設定值.
    public static void setPenCameraUsedHand(Context context, int used_hand) {

        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        SharedPreferences.Editor editor = mSharedPref.edit();

        // Caches and commits the hand value while the getInstance reference is held.
        mPenCameraUseHand = used_hand;
        editor.putInt(WORLDIC_CONFS_PENCAM_USE_HAND_KEY, mPenCameraUseHand);
        editor.commit();

        Settings.releaseInstance();

    }


    public static int getPenCameraUsedHand(Context context) {

        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        // The fallback is the cached hand value, 0 until set or read.
        mPenCameraUseHand = mSharedPref.getInt(WORLDIC_CONFS_PENCAM_USE_HAND_KEY, mPenCameraUseHand);

        Settings.releaseInstance();

        return mPenCameraUseHand;
    }

    //用來儲存及取出設定值.
    public static void setRedownloadNornenorDict(Context context, String redownloadLang) {

        // Appends a language tag only when the cached list does not already contain it, compared
        // in upper case. A null or empty tag clears the list. For example, a cached "EN;" with
        // "jp" becomes "EN;jp;", while "en" changes nothing and skips the preference access
        // entirely.
        if (redownloadLang == null
                || redownloadLang.isEmpty()
                || !mReDownloadNornenorDict.toUpperCase().contains(redownloadLang.toUpperCase())){

            Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
            SharedPreferences.Editor editor = mSharedPref.edit();


            if (redownloadLang != null && !redownloadLang.isEmpty()) {
                mReDownloadNornenorDict += redownloadLang + ";";
            } else {
                mReDownloadNornenorDict = "";
            }

            editor.putString(WORLDIC_CONFS_REDOWNLOAD_TRANSTARDICT_KEY, mReDownloadNornenorDict);
            editor.commit();

            Settings.releaseInstance();
        }


    }


    /**
     * Refreshes the in-memory list from preferences. Call this before setRedownloadNornenorDict so
     * that new tags are appended to the stored list instead of an empty one.
     */
    public static String getRedownloadNornenorDict(Context context) {

        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        // The fallback is the cached list, so an absent key returns what setRedownloadNornenorDict
        // last built in memory.
        mReDownloadNornenorDict = mSharedPref.getString(WORLDIC_CONFS_REDOWNLOAD_TRANSTARDICT_KEY, mReDownloadNornenorDict);

        Settings.releaseInstance();

        return mReDownloadNornenorDict;
    }


    //NorneNor dict version
    public static String getNornenorDictVersion(Context context) {
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        // Re-reads the version on each call, falling back to the last cached one.
        mNornenorDictVer = mSharedPref.getString(WORLDIC_CONFS_TRANSTARDICT_VER_KEY, mNornenorDictVer);

        Settings.releaseInstance();

        return mNornenorDictVer;
    }

    public static void setNornenorDictVersion(Context context, String strDictVer) {
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        SharedPreferences.Editor editor = mSharedPref.edit();

        // Caches the version and commits it under WORLDIC_CONFS_TRANSTARDICT_VER_KEY.
        mNornenorDictVer = strDictVer;
        editor.putString(WORLDIC_CONFS_TRANSTARDICT_VER_KEY, mNornenorDictVer);
        editor.commit();

        Settings.releaseInstance();
    }


    //Device is NornenorDICT Engine able to use...
    public static void setRestoreNornenorEngine(Context context, boolean bAbleToUse) {
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        SharedPreferences.Editor editor = mSharedPref.edit();

        // Caches the flag and commits it synchronously before releasing the reference.
        mRestoreNornenorEngine = bAbleToUse;
        editor.putBoolean(WORLDIC_CONFS_TRANSTARDICT_ENGINE_RESTORE_KEY, mRestoreNornenorEngine);
        editor.commit();

        Settings.releaseInstance();
    }


    //Device is NornenorDICT Engine able to use...
    public static boolean getRestoreNornenorEngine(Context context) {
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        // Falls back to false, not to the cached field, whenever the key is absent.
        mRestoreNornenorEngine = mSharedPref.getBoolean(WORLDIC_CONFS_TRANSTARDICT_ENGINE_RESTORE_KEY, false);

        Settings.releaseInstance();

        return mRestoreNornenorEngine;
    }


    /**
     * Gives the same mapping as getRecogEngineNameByID, written as an if-chain. Mode 7 gives
     * DICT_LINGOES_KEY, and EMPTY or GOOGLE gives DICT_ONLINE_KEY.
     */
    public static String getRecogEngine(int mode) {

        if( mode == ZENVETIA_DB) {
            return DICT_ZENVETIA_KEY;
        }

        if( mode == COLLINS_DB) {
            return DICT_COLLINS_KEY;
        }

        if( mode == NORNENOR_DB) {
            return DICT_NORNENOR_KEY;
        }

        if( mode == DREYE_DB) {
            return DICT_DREYE_KEY;
        }

        if( mode == STARDICT_DB) {
            return DICT_STAR_KEY;
        }

        if( mode == LINGOESDICT_DB) {
            return DICT_LINGOES_KEY;
        }
        if( mode == BAIDU) {
            return DICT_BAIDU_KEY;
        }

        return DICT_ONLINE_KEY;
    }


    /**
     * Every ID without a case, including EMPTY (-1) and GOOGLE (0), reaches default and returns
     * DICT_ONLINE_KEY; BAIDU (6) returns DICT_BAIDU_KEY.
     */
    public static String getRecogEngineNameByID(int id) {
        switch (id) {
            case ZENVETIA_DB:
                return DICT_ZENVETIA_KEY;

            case NORNENOR_DB:
                return DICT_NORNENOR_KEY;

            case COLLINS_DB:
                return DICT_COLLINS_KEY;

            case DREYE_DB:
                return DICT_DREYE_KEY;

            case STARDICT_DB:
                return DICT_STAR_KEY;

            case LINGOESDICT_DB:
                return DICT_LINGOES_KEY;

            case BAIDU:
                return DICT_BAIDU_KEY;

            default:
                return DICT_ONLINE_KEY;
        }
    }

}
