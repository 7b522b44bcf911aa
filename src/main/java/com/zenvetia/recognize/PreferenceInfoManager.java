/*
 * Keeps the app's engine choice and each engine's language settings in the app's default
 * SharedPreferences, through a single shared instance that getInstance builds on its first call.
 * Each accessor is a thin read or write on one fixed key. Getters pass a default that is returned
 * while the key is unset, and setters write through apply(), so the in-memory value changes at
 * once while the disk write finishes in the background. Each engine has five numbered slots for
 * recognition in plain, pen camera and pen camera input use, and five for translation in plain and
 * pen camera use. The engine itself is stored as an int, which getRecogEngine and getRecogEngineID
 * convert to and from string names.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Singleton wrapper around the default SharedPreferences for engine and language settings.
 */
public class PreferenceInfoManager {
    private static int mEngineMode = -1;
    /**
     * Opened once by init from the context of the first getInstance call. Every getter and setter
     * below goes through this handle, so all of them share one in-memory view of the stored
     * values.
     */
    private SharedPreferences mPreferences = null;
    /**
     * Null until the first getInstance call builds the object. After that, the same object is
     * handed to every caller for the life of the process.
     */
    private static PreferenceInfoManager mInstance = null;
    /**
     * Overwritten with the latest context on every getInstance call. mPreferences still stays
     * bound to whichever context the first call supplied.
     */
    private static Context mContext = null;

    /****************版本存储相关KEY值****************/
    //核心库版本KEY值
    private static final String CORE_VERSION = "Version";
    //包版本
    public static final String PACKAGE_VERSION = "package_version";
    /**
     * Int flag behind getPenCameraIsRecogHK and setPenCameraIsRecogHK, default 0. It is a separate
     * key from SETTINGS_CONFS_RECOG_HK_KEY, so the pen camera flag and the plain flag change
     * independently.
     */
    private static final String SETTINGS_CONFS_PENCAMERA_RECOG_HK_KEY = "PenCameraRecogHK";
    /**
     * Int flag behind getIsRecogHK and setIsRecogHK. It reads as 0 until a value is stored.
     */
    private static final String SETTINGS_CONFS_RECOG_HK_KEY = "RecogHK";

    /**
     * Boolean key behind getImportValue and setImportValue. An unset key reads as false, so a
     * fresh install looks the same as one where false was saved.
     */
    public static final String IMPORT = "import_key";

    /**
     * BAIDU_V2_TOKEN and BAIDU_V2_GTK are saved as plain strings and read back with a "" default.
     * An empty result therefore covers both "never saved" and "saved as empty".
     */
    private static final String BAIDU_V2_TOKEN = "BAIDU_V2_TOKEN";
    private static final String BAIDU_V2_GTK = "BAIDU_V2_GTK";

    // WORLDIC GTE Setting Name
    private static final String WORLDIC_CONFS_TRANSLATE_KEY = "WORLDIC_CONFS_TRANSLATE_KEY";

    /**
     * Three keys describe the STARDICT_DB dictionary selection: path, display name and file name.
     * Each has its own getter and setter defaulting to "", so updating a selection means calling
     * all three setters. Until then, the three values can disagree.
     */
    public static final String SELECT_STARDICT_PATH = "select_stardict_path";
    public static final String SELECT_STARDICT_NAME = "select_stardict_name";
    public static final String SELECT_STARDICT_FILENAME = "select_stardict_filename";
    /**
     * The same three-key layout for the LINGOESDICT_DB selection. These keys are separate from the
     * STARDICT_DB ones, so changing one engine's dictionary leaves the other's selection as it
     * was.
     */
    public static final String SELECT_LINGOESDICT_PATH = "select_lingoesdict_path";
    public static final String SELECT_LINGOESDICT_NAME = "select_lingoesdict_name";
    public static final String SELECT_LINGOESDICT_FILENAME = "select_lingoesdict_filename";




    /**
     * Recognition keys read and written by the getGoogleStarDicLingoes accessors. The preference
     * file holds the string values, not the constant names, so changing a string here would leave
     * earlier saved slots stranded under the old key.
     */
    public static final String GOOGLE_RECOG_ONE = "recoglang_1";
    public static final String GOOGLE_RECOG_TWO = "recoglang_2";
    public static final String GOOGLE_RECOG_THREE = "recoglang_3";
    public static final String GOOGLE_RECOG_FOUR = "recoglang_4";
    public static final String GOOGLE_RECOG_FIVE = "recoglang_5";
    /**
     * Translation slots for the same accessors. Every one of the five getters falls back to
     * "zh-TW" while its key is unset.
     */
    public static final String GOOGLE_TRANS_ONE = "tranlang_1";
    public static final String GOOGLE_TRANS_TWO = "tranlang_2";
    public static final String GOOGLE_TRANS_THREE = "tranlang_3";
    public static final String GOOGLE_TRANS_FOUR = "tranlang_4";
    public static final String GOOGLE_TRANS_FIVE = "tranlang_5";
    /**
     * Pen camera recognition slots, kept apart from the plain recognition keys above. A slot saved
     * for plain use does not change what the pen camera slot with the same number returns.
     */
    public static final String GOOGLE_PEN_CAMERA_RECOG_ONE = "recoglang_pen_camera_1";
    public static final String GOOGLE_PEN_CAMERA_RECOG_TWO = "recoglang_pen_camera_2";
    public static final String GOOGLE_PEN_CAMERA_RECOG_THREE = "recoglang_pen_camera_3";
    public static final String GOOGLE_PEN_CAMERA_RECOG_FOUR = "recoglang_pen_camera_4";
    public static final String GOOGLE_PEN_CAMERA_RECOG_FIVE = "recoglang_pen_camera_5";
    /**
     * Pen camera translation slots. Like the plain translation slots, their getters default to
     * "zh-TW".
     */
    public static final String GOOGLE_PEN_CAMERA_TRANS_ONE = "tranlang_pen_camera_1";
    public static final String GOOGLE_PEN_CAMERA_TRANS_TWO = "tranlang_pen_camera_2";
    public static final String GOOGLE_PEN_CAMERA_TRANS_THREE = "tranlang_pen_camera_3";
    public static final String GOOGLE_PEN_CAMERA_TRANS_FOUR = "tranlang_pen_camera_4";
    public static final String GOOGLE_PEN_CAMERA_TRANS_FIVE = "tranlang_pen_camera_5";
    /**
     * Pen camera input recognition slots, a third independent set. There are no matching pen
     * camera input translation keys; only recognition has an input variant.
     */
    public static final String GOOGLE_PEN_CAMERA_INPUT_RECOG_ONE = "recoglang_pen_camera_input_1";
    public static final String GOOGLE_PEN_CAMERA_INPUT_RECOG_TWO = "recoglang_pen_camera_input_2";
    public static final String GOOGLE_PEN_CAMERA_INPUT_RECOG_THREE = "recoglang_pen_camera_input_3";
    public static final String GOOGLE_PEN_CAMERA_INPUT_RECOG_FOUR = "recoglang_pen_camera_input_4";
    public static final String GOOGLE_PEN_CAMERA_INPUT_RECOG_FIVE = "recoglang_pen_camera_input_5";


    /**
     * Each ZENVETIA key carries its own infix, so its slots never share a stored string with the
     * GOOGLE keys. If two constants held the same string, the two engines would read and overwrite
     * one shared slot.
     */
    public static final String ZENVETIA_RECOG_ONE = "recoglang_zenvetia_1";
    public static final String ZENVETIA_RECOG_TWO = "recoglang_zenvetia_2";
    public static final String ZENVETIA_RECOG_THREE = "recoglang_zenvetia_3";
    public static final String ZENVETIA_RECOG_FOUR = "recoglang_zenvetia_4";
    public static final String ZENVETIA_RECOG_FIVE = "recoglang_zenvetia_5";
    /**
     * ZENVETIA translation keys. Their getters default to "zh-tw", unlike the GOOGLE translation
     * getters.
     */
    public static final String ZENVETIA_TRANS_ONE = "tranlang_zenvetia_1";
    public static final String ZENVETIA_TRANS_TWO = "tranlang_zenvetia_2";
    public static final String ZENVETIA_TRANS_THREE = "tranlang_zenvetia_3";
    public static final String ZENVETIA_TRANS_FOUR = "tranlang_zenvetia_4";
    public static final String ZENVETIA_TRANS_FIVE = "tranlang_zenvetia_5";
    /**
     * ZENVETIA pen camera recognition keys, read by the getZenvetiaPenCameraRecog accessors. Their
     * default is "en", the same as the plain slots.
     */
    public static final String ZENVETIA_PEN_CAMERA_RECOG_ONE = "recoglang_zenvetia_pen_camera_1";
    public static final String ZENVETIA_PEN_CAMERA_RECOG_TWO = "recoglang_zenvetia_pen_camera_2";
    public static final String ZENVETIA_PEN_CAMERA_RECOG_THREE = "recoglang_zenvetia_pen_camera_3";
    public static final String ZENVETIA_PEN_CAMERA_RECOG_FOUR = "recoglang_zenvetia_pen_camera_4";
    public static final String ZENVETIA_PEN_CAMERA_RECOG_FIVE = "recoglang_zenvetia_pen_camera_5";
    public static final String ZENVETIA_PEN_CAMERA_TRANS_ONE = "tranlang_zenvetia_pen_camera_1";
    public static final String ZENVETIA_PEN_CAMERA_TRANS_TWO = "tranlang_zenvetia_pen_camera_2";
    public static final String ZENVETIA_PEN_CAMERA_TRANS_THREE = "tranlang_zenvetia_pen_camera_3";
    public static final String ZENVETIA_PEN_CAMERA_TRANS_FOUR = "tranlang_zenvetia_pen_camera_4";
    public static final String ZENVETIA_PEN_CAMERA_TRANS_FIVE = "tranlang_zenvetia_pen_camera_5";
    /**
     * ZENVETIA pen camera input keys. They follow the "pen_camera_input" word order that most
     * engines here use.
     */
    public static final String ZENVETIA_PEN_CAMERA_INPUT_RECOG_ONE = "recoglang_zenvetia_pen_camera_input_1";
    public static final String ZENVETIA_PEN_CAMERA_INPUT_RECOG_TWO = "recoglang_zenvetia_pen_camera_input_2";
    public static final String ZENVETIA_PEN_CAMERA_INPUT_RECOG_THREE = "recoglang_zenvetia_pen_camera_input_3";
    public static final String ZENVETIA_PEN_CAMERA_INPUT_RECOG_FOUR = "recoglang_zenvetia_pen_camera_input_4";
    public static final String ZENVETIA_PEN_CAMERA_INPUT_RECOG_FIVE = "recoglang_zenvetia_pen_camera_input_5";


    /**
     * NORNENOR keys use a lowercase infix, while DICT_NORNENOR_KEY is mixed case. The key strings
     * and the engine name are independent values, and nothing derives one from the other.
     */
    public static final String NORNENOR_RECOG_ONE = "recoglang_nornenor_1";
    public static final String NORNENOR_RECOG_TWO = "recoglang_nornenor_2";
    public static final String NORNENOR_RECOG_THREE = "recoglang_nornenor_3";
    public static final String NORNENOR_RECOG_FOUR = "recoglang_nornenor_4";
    public static final String NORNENOR_RECOG_FIVE = "recoglang_nornenor_5";
    public static final String NORNENOR_TRANS_ONE = "tranlang_nornenor_1";
    public static final String NORNENOR_TRANS_TWO = "tranlang_nornenor_2";
    public static final String NORNENOR_TRANS_THREE = "tranlang_nornenor_3";
    public static final String NORNENOR_TRANS_FOUR = "tranlang_nornenor_4";
    public static final String NORNENOR_TRANS_FIVE = "tranlang_nornenor_5";
    /**
     * NORNENOR pen camera recognition and translation keys. Every getter for them defaults to "".
     */
    public static final String NORNENOR_PEN_CAMERA_RECOG_ONE = "recoglang_nornenor_pen_camera_1";
    public static final String NORNENOR_PEN_CAMERA_RECOG_TWO = "recoglang_nornenor_pen_camera_2";
    public static final String NORNENOR_PEN_CAMERA_RECOG_THREE = "recoglang_nornenor_pen_camera_3";
    public static final String NORNENOR_PEN_CAMERA_RECOG_FOUR = "recoglang_nornenor_pen_camera_4";
    public static final String NORNENOR_PEN_CAMERA_RECOG_FIVE = "recoglang_nornenor_pen_camera_5";
    public static final String NORNENOR_PEN_CAMERA_TRANS_ONE = "tranlang_nornenor_pen_camera_1";
    public static final String NORNENOR_PEN_CAMERA_TRANS_TWO = "tranlang_nornenor_pen_camera_2";
    public static final String NORNENOR_PEN_CAMERA_TRANS_THREE = "tranlang_nornenor_pen_camera_3";
    public static final String NORNENOR_PEN_CAMERA_TRANS_FOUR = "tranlang_nornenor_pen_camera_4";
    public static final String NORNENOR_PEN_CAMERA_TRANS_FIVE = "tranlang_nornenor_pen_camera_5";
    public static final String NORNENOR_PEN_CAMERA_INPUT_RECOG_ONE = "recoglang_nornenor_pen_camera_input_1";
    public static final String NORNENOR_PEN_CAMERA_INPUT_RECOG_TWO = "recoglang_nornenor_pen_camera_input_2";
    public static final String NORNENOR_PEN_CAMERA_INPUT_RECOG_THREE = "recoglang_nornenor_pen_camera_input_3";
    public static final String NORNENOR_PEN_CAMERA_INPUT_RECOG_FOUR = "recoglang_nornenor_pen_camera_input_4";
    public static final String NORNENOR_PEN_CAMERA_INPUT_RECOG_FIVE = "recoglang_nornenor_pen_camera_input_5";


    /**
     * COLLINS recognition and translation keys for plain use. Their getters default to "" on every
     * slot.
     */
    public static final String COLLINS_RECOG_ONE = "recoglang_collins_1";
    public static final String COLLINS_RECOG_TWO = "recoglang_collins_2";
    public static final String COLLINS_RECOG_THREE = "recoglang_collins_3";
    public static final String COLLINS_RECOG_FOUR = "recoglang_collins_4";
    public static final String COLLINS_RECOG_FIVE = "recoglang_collins_5";
    public static final String COLLINS_TRANS_ONE = "tranlang_collins_1";
    public static final String COLLINS_TRANS_TWO = "tranlang_collins_2";
    public static final String COLLINS_TRANS_THREE = "tranlang_collins_3";
    public static final String COLLINS_TRANS_FOUR = "tranlang_collins_4";
    public static final String COLLINS_TRANS_FIVE = "tranlang_collins_5";
    public static final String COLLINS_PEN_CAMERA_RECOG_ONE = "recoglang_collins_pen_camera_1";
    public static final String COLLINS_PEN_CAMERA_RECOG_TWO = "recoglang_collins_pen_camera_2";
    public static final String COLLINS_PEN_CAMERA_RECOG_THREE = "recoglang_collins_pen_camera_3";
    public static final String COLLINS_PEN_CAMERA_RECOG_FOUR = "recoglang_collins_pen_camera_4";
    public static final String COLLINS_PEN_CAMERA_RECOG_FIVE = "recoglang_collins_pen_camera_5";
    public static final String COLLINS_PEN_CAMERA_TRANS_ONE = "tranlang_collins_pen_camera_1";
    public static final String COLLINS_PEN_CAMERA_TRANS_TWO = "tranlang_collins_pen_camera_2";
    public static final String COLLINS_PEN_CAMERA_TRANS_THREE = "tranlang_collins_pen_camera_3";
    public static final String COLLINS_PEN_CAMERA_TRANS_FOUR = "tranlang_collins_pen_camera_4";
    public static final String COLLINS_PEN_CAMERA_TRANS_FIVE = "tranlang_collins_pen_camera_5";
    /**
     * Unlike the other engines, these stored strings put "input" before "camera". The preference
     * file keys on the string itself, so renaming it to match the others would hide values that
     * were already saved.
     */
    public static final String COLLINS_PEN_CAMERA_INPUT_RECOG_ONE = "recoglang_collins_pen_input_camera_1";
    public static final String COLLINS_PEN_CAMERA_INPUT_RECOG_TWO = "recoglang_collins_pen_input_camera_2";
    public static final String COLLINS_PEN_CAMERA_INPUT_RECOG_THREE = "recoglang_collins_pen_input_camera_3";
    public static final String COLLINS_PEN_CAMERA_INPUT_RECOG_FOUR = "recoglang_collins_pen_input_camera_4";
    public static final String COLLINS_PEN_CAMERA_INPUT_RECOG_FIVE = "recoglang_collins_pen_input_camera_5";


    /**
     * DREYE keys follow the same five-slot layout. Every one of their getters defaults to "".
     */
    public static final String DREYE_RECOG_ONE = "recoglang_dreye_1";
    public static final String DREYE_RECOG_TWO = "recoglang_dreye_2";
    public static final String DREYE_RECOG_THREE = "recoglang_dreye_3";
    public static final String DREYE_RECOG_FOUR = "recoglang_dreye_4";
    public static final String DREYE_RECOG_FIVE = "recoglang_dreye_5";
    public static final String DREYE_TRANS_ONE = "tranlang_dreye_1";
    public static final String DREYE_TRANS_TWO = "tranlang_dreye_2";
    public static final String DREYE_TRANS_THREE = "tranlang_dreye_3";
    public static final String DREYE_TRANS_FOUR = "tranlang_dreye_4";
    public static final String DREYE_TRANS_FIVE = "tranlang_dreye_5";
    public static final String DREYE_PEN_CAMERA_RECOG_ONE = "recoglang_dreye_pen_camera_1";
    public static final String DREYE_PEN_CAMERA_RECOG_TWO = "recoglang_dreye_pen_camera_2";
    public static final String DREYE_PEN_CAMERA_RECOG_THREE = "recoglang_dreye_pen_camera_3";
    public static final String DREYE_PEN_CAMERA_RECOG_FOUR = "recoglang_dreye_pen_camera_4";
    public static final String DREYE_PEN_CAMERA_RECOG_FIVE = "recoglang_dreye_pen_camera_5";
    public static final String DREYE_PEN_CAMERA_TRANS_ONE = "tranlang_dreye_pen_camera_1";
    public static final String DREYE_PEN_CAMERA_TRANS_TWO = "tranlang_dreye_pen_camera_2";
    public static final String DREYE_PEN_CAMERA_TRANS_THREE = "tranlang_dreye_pen_camera_3";
    public static final String DREYE_PEN_CAMERA_TRANS_FOUR = "tranlang_dreye_pen_camera_4";
    public static final String DREYE_PEN_CAMERA_TRANS_FIVE = "tranlang_dreye_pen_camera_5";
    public static final String DREYE_PEN_CAMERA_INPUT_RECOG_ONE = "recoglang_dreye_pen_camera_input_1";
    public static final String DREYE_PEN_CAMERA_INPUT_RECOG_TWO = "recoglang_dreye_pen_camera_input_2";
    public static final String DREYE_PEN_CAMERA_INPUT_RECOG_THREE = "recoglang_dreye_pen_camera_input_3";
    public static final String DREYE_PEN_CAMERA_INPUT_RECOG_FOUR = "recoglang_dreye_pen_camera_input_4";
    public static final String DREYE_PEN_CAMERA_INPUT_RECOG_FIVE = "recoglang_dreye_pen_camera_input_5";


    /**
     * BAIDU recognition keys. Their getters default to "" for slot one and "en" for slots two to
     * five.
     */
    public static final String BAIDU_RECOG_ONE = "recoglang_baidu_1";
    public static final String BAIDU_RECOG_TWO = "recoglang_baidu_2";
    public static final String BAIDU_RECOG_THREE = "recoglang_baidu_3";
    public static final String BAIDU_RECOG_FOUR = "recoglang_baidu_4";
    public static final String BAIDU_RECOG_FIVE = "recoglang_baidu_5";
    /**
     * BAIDU translation keys. Their getters default to "zh-CN", which is neither the GOOGLE
     * "zh-TW" nor the ZENVETIA "zh-tw".
     */
    public static final String BAIDU_TRANS_ONE = "tranlang_baidu_1";
    public static final String BAIDU_TRANS_TWO = "tranlang_baidu_2";
    public static final String BAIDU_TRANS_THREE = "tranlang_baidu_3";
    public static final String BAIDU_TRANS_FOUR = "tranlang_baidu_4";
    public static final String BAIDU_TRANS_FIVE = "tranlang_baidu_5";
    public static final String BAIDU_PEN_CAMERA_RECOG_ONE = "recoglang_baidu_pen_camera_1";
    public static final String BAIDU_PEN_CAMERA_RECOG_TWO = "recoglang_baidu_pen_camera_2";
    public static final String BAIDU_PEN_CAMERA_RECOG_THREE = "recoglang_baidu_pen_camera_3";
    public static final String BAIDU_PEN_CAMERA_RECOG_FOUR = "recoglang_baidu_pen_camera_4";
    public static final String BAIDU_PEN_CAMERA_RECOG_FIVE = "recoglang_baidu_pen_camera_5";
    public static final String BAIDU_PEN_CAMERA_TRANS_ONE = "tranlang_baidu_pen_camera_1";
    public static final String BAIDU_PEN_CAMERA_TRANS_TWO = "tranlang_baidu_pen_camera_2";
    public static final String BAIDU_PEN_CAMERA_TRANS_THREE = "tranlang_baidu_pen_camera_3";
    public static final String BAIDU_PEN_CAMERA_TRANS_FOUR = "tranlang_baidu_pen_camera_4";
    public static final String BAIDU_PEN_CAMERA_TRANS_FIVE = "tranlang_baidu_pen_camera_5";
    /**
     * BAIDU pen camera input keys. They use the same split defaults as the plain and pen camera
     * recognition slots: "" for slot one and "en" for the rest.
     */
    public static final String BAIDU_PEN_CAMERA_INPUT_RECOG_ONE = "recoglang_baidu_pen_camera_input_1";
    public static final String BAIDU_PEN_CAMERA_INPUT_RECOG_TWO = "recoglang_baidu_pen_camera_input_2";
    public static final String BAIDU_PEN_CAMERA_INPUT_RECOG_THREE = "recoglang_baidu_pen_camera_input_3";
    public static final String BAIDU_PEN_CAMERA_INPUT_RECOG_FOUR = "recoglang_baidu_pen_camera_input_4";
    public static final String BAIDU_PEN_CAMERA_INPUT_RECOG_FIVE = "recoglang_baidu_pen_camera_input_5";


    /**
     * Int engine codes stored under WORLDIC_CONFS_TRANSLATE_KEY. getEngineMode falls back to
     * GOOGLE, so EMPTY is read back only if a caller stored it explicitly.
     */
    public static final int EMPTY = -1;
    public static final int GOOGLE = 0;
    public static final int ZENVETIA_DB = 1;
    public static final int COLLINS_DB = 2;
    public static final int NORNENOR_DB = 3;
    public static final int DREYE_DB = 4;
    public static final int STARDICT_DB = 5;
    /**
     * BAIDU sits numerically between STARDICT_DB and LINGOESDICT_DB. getRecogEngine and
     * getRecogEngineID match codes only by equality, so their order means nothing. Codes already
     * stored on devices do depend on these numbers, though.
     */
    public static final int BAIDU = 6;
    public static final int LINGOESDICT_DB = 7;

    /**
     * 支持的引擎
     */
    public static final String DICT_ONLINE_KEY = "google";
    /**
     * String names for the same engines, returned by getRecogEngine() and parsed by
     * getRecogEngineID(). The comparison is case-sensitive, so "NorneNor" must keep its mixed
     * case, and "nornenor" maps to GOOGLE.
     */
    public static final String DICT_ZENVETIA_KEY = "zenvetia";
    /**
     * getRecogEngineID returns on the first branch whose equals matches. These names must
     * therefore stay distinct from one another and from DICT_ONLINE_KEY, or a later engine could
     * never be chosen by name.
     */
    public static final String DICT_COLLINS_KEY = "collins";
    public static final String DICT_NORNENOR_KEY = "NorneNor";
    public static final String DICT_DREYE_KEY = "dreye";
    public static final String DICT_STAR_KEY = "stardict";
    public static final String DICT_LINGOES_KEY = "lingoes";
    public static final String DICT_BAIDU_KEY = "baidu";

    /**
     * Private, so instances come only from getInstance. The constructor's sole job is to open the
     * preferences through init.
     */
    private PreferenceInfoManager(Context context) {
        init(context);
    }

    /**
     * Returns the same object on every call. Only the first caller's context decides which
     * preferences are opened; for example, a first call with an Activity and a later call with the
     * application context both return the object built from the Activity.
     */
    public static PreferenceInfoManager getInstance(final Context context) {
        // Assigned before the null check, so the stored context is refreshed even when the
        // instance already exists.
        mContext = context;
        if (mInstance == null) {
            // Built only when no instance exists yet. The constructor runs init, so the returned
            // object always has mPreferences set.
            mInstance = new PreferenceInfoManager(context);
        }
        return mInstance;
    }

    /**
     * Opens the default preferences file for the context's package. The null check makes any later
     * call a no-op, so the handle is never swapped out.
     */
    private void init(Context context) {
        if (mPreferences == null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Returns the stored engine code, or GOOGLE (0) when the key is unset. The int is not
     * range-checked, so any value a caller saved, such as 42, comes back unchanged.
     */
    public int getEngineMode() {
        return mPreferences.getInt(WORLDIC_CONFS_TRANSLATE_KEY, GOOGLE);
    }

    /**
     * Any int is accepted. apply() updates the in-memory map right away, so a following
     * getEngineMode or getRecogEngine sees the new mode even before the disk write completes.
     */
    public void setEngineMode(int mode) {
        mPreferences.edit().putInt(WORLDIC_CONFS_TRANSLATE_KEY,
                mode).apply();
    }

    /**
     * Returns "" until a file name is saved. An empty result therefore also means nothing has been
     * chosen yet.
     */
    public String getSelectLingoesDictFileName() {
        return mPreferences.getString(SELECT_LINGOESDICT_FILENAME, "");
    }

    /**
     * Passing null removes the key, as SharedPreferences.Editor.putString defines, so the getter
     * falls back to "" again.
     */
    public void setSelectLingoesDictFileName(String value) {
        mPreferences.edit().putString(SELECT_LINGOESDICT_FILENAME, value).apply();
    }

    /**
     * Path of the LINGOESDICT_DB selection. It is stored separately from the name and file name,
     * so reading it alone says nothing about whether those were set.
     */
    public String getSelectLingoesDictFilePath() {
        return mPreferences.getString(SELECT_LINGOESDICT_PATH, "");
    }

    public void setSelectLingoesDictFilePath(String value) {
        mPreferences.edit().putString(SELECT_LINGOESDICT_PATH, value).apply();
    }

    /**
     * Display name of the LINGOESDICT_DB selection, default "".
     */
    public String getSelectLingoesDictName() {
        return mPreferences.getString(SELECT_LINGOESDICT_NAME, "");
    }

    public void setSelectLingoesDictName(String value) {
        mPreferences.edit().putString(SELECT_LINGOESDICT_NAME, value).apply();
    }

    /**
     * STARDICT_DB file name, default "". It is one of three keys that together describe the
     * current StarDict selection.
     */
    public String getSelectStarDictFileName() {
        return mPreferences.getString(SELECT_STARDICT_FILENAME, "");
    }

    public void setSelectStarDictFileName(String value) {
        mPreferences.edit().putString(SELECT_STARDICT_FILENAME, value).apply();
    }

    /**
     * STARDICT_DB path, default "". It is independent of the LINGOESDICT_DB path key.
     */
    public String getSelectStarDictFilePath() {
        return mPreferences.getString(SELECT_STARDICT_PATH, "");
    }

    public void setSelectStarDictFilePath(String value) {
        mPreferences.edit().putString(SELECT_STARDICT_PATH, value).apply();
    }

    /**
     * STARDICT_DB display name, default "". The setter below writes only this key.
     */
    public String getSelectStarDictName() {
        return mPreferences.getString(SELECT_STARDICT_NAME, "");
    }

    public void setSelectStarDictName(String value) {
        mPreferences.edit().putString(SELECT_STARDICT_NAME, value).apply();
    }


    /**
     * ZenveTia recognition slots all default to "en", unlike most other engines whose slot one
     * defaults to "".
     */
    public String getZenvetiaRecogOne() {
        // Worked case: on a fresh install this returns "en". After setZenvetiaRecogOne("ja") it
        // returns "ja", and after setZenvetiaRecogOne(null) the key is removed and "en" comes
        // back.
        return mPreferences.getString(ZENVETIA_RECOG_ONE, "en");
    }

    /**
     * apply() returns without waiting for the disk write. The new value is visible to getters on
     * this instance immediately.
     */
    public void setZenvetiaRecogOne(String value) {
        mPreferences.edit().putString(ZENVETIA_RECOG_ONE,
                value).apply();
    }

    /**
     * Slot two is a separate key. Writing slot one does not change what this returns.
     */
    public String getZenvetiaRecogTwo() {
        return mPreferences.getString(ZENVETIA_RECOG_TWO, "en");
    }

    public void setZenvetiaRecogTwo(String value) {
        mPreferences.edit().putString(ZENVETIA_RECOG_TWO,
                value).apply();
    }

    public String getZenvetiaRecogThree() {
        return mPreferences.getString(ZENVETIA_RECOG_THREE, "en");
    }

    public void setZenvetiaRecogThree(String value) {
        mPreferences.edit().putString(ZENVETIA_RECOG_THREE,
                value).apply();
    }

    public String getZenvetiaRecogFour() {
        return mPreferences.getString(ZENVETIA_RECOG_FOUR, "en");
    }

    public void setZenvetiaRecogFour(String value) {
        mPreferences.edit().putString(ZENVETIA_RECOG_FOUR,
                value).apply();
    }

    public String getZenvetiaRecogFive() {
        return mPreferences.getString(ZENVETIA_RECOG_FIVE, "en");
    }

    public void setZenvetiaRecogFive(String value) {
        mPreferences.edit().putString(ZENVETIA_RECOG_FIVE,
                value).apply();
    }

    /**
     * Reads ZENVETIA_PEN_CAMERA_RECOG_ONE, which is a different key from ZENVETIA_RECOG_ONE.
     * Setting the plain slot one leaves this pen camera slot one at its own value or default.
     */
    public String getZenvetiaPenCameraRecogOne() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_RECOG_ONE, "en");
    }

    /**
     * Writes only the pen camera slot one. The plain and pen camera input slots stay as they were.
     */
    public void setZenvetiaPenCameraRecogOne(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_RECOG_ONE,
                value).apply();
    }

    public String getZenvetiaPenCameraRecogTwo() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_RECOG_TWO, "en");
    }

    public void setZenvetiaPenCameraRecogTwo(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_RECOG_TWO,
                value).apply();
    }

    public String getZenvetiaPenCameraRecogThree() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_RECOG_THREE, "en");
    }

    public void setZenvetiaPenCameraRecogThree(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_RECOG_THREE,
                value).apply();
    }

    public String getZenvetiaPenCameraRecogFour() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_RECOG_FOUR, "en");
    }

    public void setZenvetiaPenCameraRecogFour(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_RECOG_FOUR,
                value).apply();
    }

    public String getZenvetiaPenCameraRecogFive() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_RECOG_FIVE, "en");
    }

    public void setZenvetiaPenCameraRecogFive(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_RECOG_FIVE,
                value).apply();
    }

    /**
     * Input variant of pen camera recognition slot one, default "en". No pen camera input
     * translation slot exists for it.
     */
    public String getZenvetiaPenCameraInputRecogOne() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_INPUT_RECOG_ONE, "en");
    }

    /**
     * Stores the value under ZENVETIA_PEN_CAMERA_INPUT_RECOG_ONE through apply(), so the write
     * reaches disk asynchronously.
     */
    public void setZenvetiaPenCameraInputRecogOne(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_INPUT_RECOG_ONE,
                value).apply();
    }

    public String getZenvetiaPenCameraInputRecogTwo() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_INPUT_RECOG_TWO, "en");
    }

    public void setZenvetiaPenCameraInputRecogTwo(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_INPUT_RECOG_TWO,
                value).apply();
    }

    public String getZenvetiaPenCameraInputRecogThree() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_INPUT_RECOG_THREE, "en");
    }

    public void setZenvetiaPenCameraInputRecogThree(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_INPUT_RECOG_THREE,
                value).apply();
    }

    public String getZenvetiaPenCameraInputRecogFour() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_INPUT_RECOG_FOUR, "en");
    }

    public void setZenvetiaPenCameraInputRecogFour(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_INPUT_RECOG_FOUR,
                value).apply();
    }

    public String getZenvetiaPenCameraInputRecogFive() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_INPUT_RECOG_FIVE, "en");
    }

    public void setZenvetiaPenCameraInputRecogFive(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_INPUT_RECOG_FIVE,
                value).apply();
    }

    /**
     * ZenveTia translation slots default to lowercase "zh-tw". Google defaults use "zh-TW" and
     * Baidu "zh-CN", so callers comparing codes must not assume one case.
     */
    public String getZenvetiaTransOne() {
        // Worked case: with the key unset this returns "zh-tw". Comparing that with "zh-TW" using
        // equals gives false, while equalsIgnoreCase gives true.
        return mPreferences.getString(ZENVETIA_TRANS_ONE, "zh-tw");
    }

    /**
     * Stores whatever string is passed, including a differently cased code such as "zh-TW". After
     * that, the getter returns that spelling instead of the default.
     */
    public void setZenvetiaTransOne(String value) {
        mPreferences.edit().putString(ZENVETIA_TRANS_ONE,
                value).apply();
    }

    public String getZenvetiaTransTwo() {
        return mPreferences.getString(ZENVETIA_TRANS_TWO, "zh-tw");
    }

    public void setZenvetiaTransTwo(String value) {
        mPreferences.edit().putString(ZENVETIA_TRANS_TWO,
                value).apply();
    }

    public String getZenvetiaTransThree() {
        return mPreferences.getString(ZENVETIA_TRANS_THREE, "zh-tw");
    }

    public void setZenvetiaTransThree(String value) {
        mPreferences.edit().putString(ZENVETIA_TRANS_THREE,
                value).apply();
    }

    public String getZenvetiaTransFour() {
        return mPreferences.getString(ZENVETIA_TRANS_FOUR, "zh-tw");
    }

    public void setZenvetiaTransFour(String value) {
        mPreferences.edit().putString(ZENVETIA_TRANS_FOUR,
                value).apply();
    }

    public String getZenvetiaTransFive() {
        return mPreferences.getString(ZENVETIA_TRANS_FIVE, "zh-tw");
    }

    public void setZenvetiaTransFive(String value) {
        mPreferences.edit().putString(ZENVETIA_TRANS_FIVE,
                value).apply();
    }

    /**
     * ZENVETIA pen camera translation slot one. It shares the lowercase "zh-tw" default with the
     * plain translation slots.
     */
    public String getZenvetiaPenCameraTransOne() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_TRANS_ONE, "zh-tw");
    }

    public void setZenvetiaPenCameraTransOne(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_TRANS_ONE,
                value).apply();
    }

    public String getZenvetiaPenCameraTransTwo() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_TRANS_TWO, "zh-tw");
    }

    public void setZenvetiaPenCameraTransTwo(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_TRANS_TWO,
                value).apply();
    }

    public String getZenvetiaPenCameraTransThree() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_TRANS_THREE, "zh-tw");
    }

    public void setZenvetiaPenCameraTransThree(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_TRANS_THREE,
                value).apply();
    }

    public String getZenvetiaPenCameraTransFour() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_TRANS_FOUR, "zh-tw");
    }

    public void setZenvetiaPenCameraTransFour(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_TRANS_FOUR,
                value).apply();
    }

    public String getZenvetiaPenCameraTransFive() {
        return mPreferences.getString(ZENVETIA_PEN_CAMERA_TRANS_FIVE, "zh-tw");
    }

    public void setZenvetiaPenCameraTransFive(String value) {
        mPreferences.edit().putString(ZENVETIA_PEN_CAMERA_TRANS_FIVE,
                value).apply();
    }

    /**
     * NorneNor, Collins and Dr.eye slots all default to "", so an unset slot reads the same as one
     * explicitly cleared.
     */
    public String getNornenorRecogOne() {
        // Reads the key "recoglang_nornenor_1". Its lowercase infix differs from the mixed-case
        // engine name DICT_NORNENOR_KEY.
        return mPreferences.getString(NORNENOR_RECOG_ONE, "");
    }

    /**
     * putString with "" and with null both end with the getter returning "". Null removes the key,
     * and "" is stored as is.
     */
    public void setNornenorRecogOne(String value) {
        mPreferences.edit().putString(NORNENOR_RECOG_ONE,
                value).apply();
    }

    public String getNornenorRecogTwo() {
        return mPreferences.getString(NORNENOR_RECOG_TWO, "");
    }

    public void setNornenorRecogTwo(String value) {
        mPreferences.edit().putString(NORNENOR_RECOG_TWO,
                value).apply();
    }

    public String getNornenorRecogThree() {
        return mPreferences.getString(NORNENOR_RECOG_THREE, "");
    }

    public void setNornenorRecogThree(String value) {
        mPreferences.edit().putString(NORNENOR_RECOG_THREE,
                value).apply();
    }

    public String getNornenorRecogFour() {
        return mPreferences.getString(NORNENOR_RECOG_FOUR, "");
    }

    public void setNornenorRecogFour(String value) {
        mPreferences.edit().putString(NORNENOR_RECOG_FOUR,
                value).apply();
    }

    public String getNornenorRecogFive() {
        return mPreferences.getString(NORNENOR_RECOG_FIVE, "");
    }

    public void setNornenorRecogFive(String value) {
        mPreferences.edit().putString(NORNENOR_RECOG_FIVE,
                value).apply();
    }

    /**
     * NORNENOR pen camera recognition slot one. It is independent of the plain slot one above.
     */
    public String getNornenorPenCameraRecogOne() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_RECOG_ONE, "");
    }

    public void setNornenorPenCameraRecogOne(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_RECOG_ONE,
                value).apply();
    }

    public String getNornenorPenCameraRecogTwo() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_RECOG_TWO, "");
    }

    public void setNornenorPenCameraRecogTwo(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_RECOG_TWO,
                value).apply();
    }

    public String getNornenorPenCameraRecogThree() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_RECOG_THREE, "");
    }

    public void setNornenorPenCameraRecogThree(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_RECOG_THREE,
                value).apply();
    }

    public String getNornenorPenCameraRecogFour() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_RECOG_FOUR, "");
    }

    public void setNornenorPenCameraRecogFour(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_RECOG_FOUR,
                value).apply();
    }

    public String getNornenorPenCameraRecogFive() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_RECOG_FIVE, "");
    }

    public void setNornenorPenCameraRecogFive(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_RECOG_FIVE,
                value).apply();
    }

    /**
     * NORNENOR pen camera input slot one, default "". Its stored key ends in "pen_camera_input_1".
     */
    public String getNornenorPenCameraInputRecogOne() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_INPUT_RECOG_ONE, "");
    }

    public void setNornenorPenCameraInputRecogOne(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_INPUT_RECOG_ONE,
                value).apply();
    }

    public String getNornenorPenCameraInputRecogTwo() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_INPUT_RECOG_TWO, "");
    }

    public void setNornenorPenCameraInputRecogTwo(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_INPUT_RECOG_TWO,
                value).apply();
    }

    public String getNornenorPenCameraInputRecogThree() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_INPUT_RECOG_THREE, "");
    }

    public void setNornenorPenCameraInputRecogThree(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_INPUT_RECOG_THREE,
                value).apply();
    }

    public String getNornenorPenCameraInputRecogFour() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_INPUT_RECOG_FOUR, "");
    }

    public void setNornenorPenCameraInputRecogFour(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_INPUT_RECOG_FOUR,
                value).apply();
    }

    public String getNornenorPenCameraInputRecogFive() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_INPUT_RECOG_FIVE, "");
    }

    public void setNornenorPenCameraInputRecogFive(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_INPUT_RECOG_FIVE,
                value).apply();
    }

    /**
     * NORNENOR translation slot one. Unlike GOOGLE, ZENVETIA and BAIDU, it defaults to "", so an
     * unset slot yields no language code at all.
     */
    public String getNornenorTransOne() {
        return mPreferences.getString(NORNENOR_TRANS_ONE, "");
    }

    public void setNornenorTransOne(String value) {
        mPreferences.edit().putString(NORNENOR_TRANS_ONE,
                value).apply();
    }

    public String getNornenorTransTwo() {
        return mPreferences.getString(NORNENOR_TRANS_TWO, "");
    }

    public void setNornenorTransTwo(String value) {
        mPreferences.edit().putString(NORNENOR_TRANS_TWO,
                value).apply();
    }

    public String getNornenorTransThree() {
        return mPreferences.getString(NORNENOR_TRANS_THREE, "");
    }

    public void setNornenorTransThree(String value) {
        mPreferences.edit().putString(NORNENOR_TRANS_THREE,
                value).apply();
    }

    public String getNornenorTransFour() {
        return mPreferences.getString(NORNENOR_TRANS_FOUR, "");
    }

    public void setNornenorTransFour(String value) {
        mPreferences.edit().putString(NORNENOR_TRANS_FOUR,
                value).apply();
    }

    public String getNornenorTransFive() {
        return mPreferences.getString(NORNENOR_TRANS_FIVE, "");
    }

    public void setNornenorTransFive(String value) {
        mPreferences.edit().putString(NORNENOR_TRANS_FIVE,
                value).apply();
    }

    /**
     * NORNENOR pen camera translation slot one, default "". It has no input counterpart.
     */
    public String getNornenorPenCameraTransOne() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_TRANS_ONE, "");
    }

    public void setNornenorPenCameraTransOne(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_TRANS_ONE,
                value).apply();
    }

    public String getNornenorPenCameraTransTwo() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_TRANS_TWO, "");
    }

    public void setNornenorPenCameraTransTwo(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_TRANS_TWO,
                value).apply();
    }

    public String getNornenorPenCameraTransThree() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_TRANS_THREE, "");
    }

    public void setNornenorPenCameraTransThree(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_TRANS_THREE,
                value).apply();
    }

    public String getNornenorPenCameraTransFour() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_TRANS_FOUR, "");
    }

    public void setNornenorPenCameraTransFour(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_TRANS_FOUR,
                value).apply();
    }

    public String getNornenorPenCameraTransFive() {
        return mPreferences.getString(NORNENOR_PEN_CAMERA_TRANS_FIVE, "");
    }

    public void setNornenorPenCameraTransFive(String value) {
        mPreferences.edit().putString(NORNENOR_PEN_CAMERA_TRANS_FIVE,
                value).apply();
    }

    /**
     * COLLINS recognition slot one, default "". The same default holds for all twenty-five COLLINS
     * getters below.
     */
    public String getCollinsRecogOne() {
        return mPreferences.getString(COLLINS_RECOG_ONE, "");
    }

    public void setCollinsRecogOne(String value) {
        mPreferences.edit().putString(COLLINS_RECOG_ONE,
                value).apply();
    }

    public String getCollinsRecogTwo() {
        return mPreferences.getString(COLLINS_RECOG_TWO, "");
    }

    public void setCollinsRecogTwo(String value) {
        mPreferences.edit().putString(COLLINS_RECOG_TWO,
                value).apply();
    }

    public String getCollinsRecogThree() {
        return mPreferences.getString(COLLINS_RECOG_THREE, "");
    }

    public void setCollinsRecogThree(String value) {
        mPreferences.edit().putString(COLLINS_RECOG_THREE,
                value).apply();
    }

    public String getCollinsRecogFour() {
        return mPreferences.getString(COLLINS_RECOG_FOUR, "");
    }

    public void setCollinsRecogFour(String value) {
        mPreferences.edit().putString(COLLINS_RECOG_FOUR,
                value).apply();
    }

    public String getCollinsRecogFive() {
        return mPreferences.getString(COLLINS_RECOG_FIVE, "");
    }

    public void setCollinsRecogFive(String value) {
        mPreferences.edit().putString(COLLINS_RECOG_FIVE,
                value).apply();
    }

    /**
     * COLLINS pen camera recognition slot one, stored under "recoglang_collins_pen_camera_1".
     */
    public String getCollinsPenCameraRecogOne() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_RECOG_ONE, "");
    }

    public void setCollinsPenCameraRecogOne(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_RECOG_ONE,
                value).apply();
    }

    public String getCollinsPenCameraRecogTwo() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_RECOG_TWO, "");
    }

    public void setCollinsPenCameraRecogTwo(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_RECOG_TWO,
                value).apply();
    }

    public String getCollinsPenCameraRecogThree() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_RECOG_THREE, "");
    }

    public void setCollinsPenCameraRecogThree(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_RECOG_THREE,
                value).apply();
    }

    public String getCollinsPenCameraRecogFour() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_RECOG_FOUR, "");
    }

    public void setCollinsPenCameraRecogFour(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_RECOG_FOUR,
                value).apply();
    }

    public String getCollinsPenCameraRecogFive() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_RECOG_FIVE, "");
    }

    public void setCollinsPenCameraRecogFive(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_RECOG_FIVE,
                value).apply();
    }

    /**
     * Reads "recoglang_collins_pen_input_camera_1", with "input" before "camera". Code that builds
     * key strings by pattern from the other engines would miss this one.
     */
    public String getCollinsPenCameraInputRecogOne() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_INPUT_RECOG_ONE, "");
    }

    /**
     * Writes the same reordered key that the getter above reads. Getter and setter must keep
     * naming one constant, or the saved value would never be read back.
     */
    public void setCollinsPenCameraInputRecogOne(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_INPUT_RECOG_ONE,
                value).apply();
    }

    public String getCollinsPenCameraInputRecogTwo() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_INPUT_RECOG_TWO, "");
    }

    public void setCollinsPenCameraInputRecogTwo(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_INPUT_RECOG_TWO,
                value).apply();
    }

    public String getCollinsPenCameraInputRecogThree() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_INPUT_RECOG_THREE, "");
    }

    public void setCollinsPenCameraInputRecogThree(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_INPUT_RECOG_THREE,
                value).apply();
    }

    public String getCollinsPenCameraInputRecogFour() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_INPUT_RECOG_FOUR, "");
    }

    public void setCollinsPenCameraInputRecogFour(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_INPUT_RECOG_FOUR,
                value).apply();
    }

    public String getCollinsPenCameraInputRecogFive() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_INPUT_RECOG_FIVE, "");
    }

    public void setCollinsPenCameraInputRecogFive(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_INPUT_RECOG_FIVE,
                value).apply();
    }

    /**
     * COLLINS translation slot one, default "".
     */
    public String getCollinsTransOne() {
        return mPreferences.getString(COLLINS_TRANS_ONE, "");
    }

    public void setCollinsTransOne(String value) {
        mPreferences.edit().putString(COLLINS_TRANS_ONE,
                value).apply();
    }

    public String getCollinsTransTwo() {
        return mPreferences.getString(COLLINS_TRANS_TWO, "");
    }

    public void setCollinsTransTwo(String value) {
        mPreferences.edit().putString(COLLINS_TRANS_TWO,
                value).apply();
    }

    public String getCollinsTransThree() {
        return mPreferences.getString(COLLINS_TRANS_THREE, "");
    }

    public void setCollinsTransThree(String value) {
        mPreferences.edit().putString(COLLINS_TRANS_THREE,
                value).apply();
    }

    public String getCollinsTransFour() {
        return mPreferences.getString(COLLINS_TRANS_FOUR, "");
    }

    public void setCollinsTransFour(String value) {
        mPreferences.edit().putString(COLLINS_TRANS_FOUR,
                value).apply();
    }

    public String getCollinsTransFive() {
        return mPreferences.getString(COLLINS_TRANS_FIVE, "");
    }

    public void setCollinsTransFive(String value) {
        mPreferences.edit().putString(COLLINS_TRANS_FIVE,
                value).apply();
    }

    /**
     * COLLINS pen camera translation slot one, default "". It is stored apart from the plain
     * translation slot.
     */
    public String getCollinsPenCameraTransOne() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_TRANS_ONE, "");
    }

    public void setCollinsPenCameraTransOne(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_TRANS_ONE,
                value).apply();
    }

    public String getCollinsPenCameraTransTwo() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_TRANS_TWO, "");
    }

    public void setCollinsPenCameraTransTwo(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_TRANS_TWO,
                value).apply();
    }

    public String getCollinsPenCameraTransThree() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_TRANS_THREE, "");
    }

    public void setCollinsPenCameraTransThree(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_TRANS_THREE,
                value).apply();
    }

    public String getCollinsPenCameraTransFour() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_TRANS_FOUR, "");
    }

    public void setCollinsPenCameraTransFour(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_TRANS_FOUR,
                value).apply();
    }

    public String getCollinsPenCameraTransFive() {
        return mPreferences.getString(COLLINS_PEN_CAMERA_TRANS_FIVE, "");
    }

    public void setCollinsPenCameraTransFive(String value) {
        mPreferences.edit().putString(COLLINS_PEN_CAMERA_TRANS_FIVE,
                value).apply();
    }

    /**
     * DREYE recognition slot one, default "". Every DREYE getter uses that same default.
     */
    public String getDreyeRecogOne() {
        return mPreferences.getString(DREYE_RECOG_ONE, "");
    }

    public void setDreyeRecogOne(String value) {
        mPreferences.edit().putString(DREYE_RECOG_ONE,
                value).apply();
    }

    public String getDreyeRecogTwo() {
        return mPreferences.getString(DREYE_RECOG_TWO, "");
    }

    public void setDreyeRecogTwo(String value) {
        mPreferences.edit().putString(DREYE_RECOG_TWO,
                value).apply();
    }

    public String getDreyeRecogThree() {
        return mPreferences.getString(DREYE_RECOG_THREE, "");
    }

    public void setDreyeRecogThree(String value) {
        mPreferences.edit().putString(DREYE_RECOG_THREE,
                value).apply();
    }

    public String getDreyeRecogFour() {
        return mPreferences.getString(DREYE_RECOG_FOUR, "");
    }

    public void setDreyeRecogFour(String value) {
        mPreferences.edit().putString(DREYE_RECOG_FOUR,
                value).apply();
    }

    public String getDreyeRecogFive() {
        return mPreferences.getString(DREYE_RECOG_FIVE, "");
    }

    public void setDreyeRecogFive(String value) {
        mPreferences.edit().putString(DREYE_RECOG_FIVE,
                value).apply();
    }

    /**
     * DREYE pen camera recognition slot one, a key separate from the plain DREYE slot.
     */
    public String getDreyePenCameraRecogOne() {
        return mPreferences.getString(DREYE_PEN_CAMERA_RECOG_ONE, "");
    }

    public void setDreyePenCameraRecogOne(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_RECOG_ONE,
                value).apply();
    }

    public String getDreyePenCameraRecogTwo() {
        return mPreferences.getString(DREYE_PEN_CAMERA_RECOG_TWO, "");
    }

    public void setDreyePenCameraRecogTwo(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_RECOG_TWO,
                value).apply();
    }

    public String getDreyePenCameraRecogThree() {
        return mPreferences.getString(DREYE_PEN_CAMERA_RECOG_THREE, "");
    }

    public void setDreyePenCameraRecogThree(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_RECOG_THREE,
                value).apply();
    }

    public String getDreyePenCameraRecogFour() {
        return mPreferences.getString(DREYE_PEN_CAMERA_RECOG_FOUR, "");
    }

    public void setDreyePenCameraRecogFour(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_RECOG_FOUR,
                value).apply();
    }

    public String getDreyePenCameraRecogFive() {
        return mPreferences.getString(DREYE_PEN_CAMERA_RECOG_FIVE, "");
    }

    public void setDreyePenCameraRecogFive(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_RECOG_FIVE,
                value).apply();
    }

    /**
     * DREYE pen camera input slot one, stored under a key ending in "pen_camera_input_1".
     */
    public String getDreyePenCameraInputRecogOne() {
        return mPreferences.getString(DREYE_PEN_CAMERA_INPUT_RECOG_ONE, "");
    }

    public void setDreyePenCameraInputRecogOne(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_INPUT_RECOG_ONE,
                value).apply();
    }

    public String getDreyePenCameraInputRecogTwo() {
        return mPreferences.getString(DREYE_PEN_CAMERA_INPUT_RECOG_TWO, "");
    }

    public void setDreyePenCameraInputRecogTwo(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_INPUT_RECOG_TWO,
                value).apply();
    }

    public String getDreyePenCameraInputRecogThree() {
        return mPreferences.getString(DREYE_PEN_CAMERA_INPUT_RECOG_THREE, "");
    }

    public void setDreyePenCameraInputRecogThree(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_INPUT_RECOG_THREE,
                value).apply();
    }

    public String getDreyePenCameraInputRecogFour() {
        return mPreferences.getString(DREYE_PEN_CAMERA_INPUT_RECOG_FOUR, "");
    }

    public void setDreyePenCameraInputRecogFour(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_INPUT_RECOG_FOUR,
                value).apply();
    }

    public String getDreyePenCameraInputRecogFive() {
        return mPreferences.getString(DREYE_PEN_CAMERA_INPUT_RECOG_FIVE, "");
    }

    public void setDreyePenCameraInputRecogFive(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_INPUT_RECOG_FIVE,
                value).apply();
    }

    /**
     * DREYE translation slot one, default "".
     */
    public String getDreyeTransOne() {
        return mPreferences.getString(DREYE_TRANS_ONE, "");
    }

    public void setDreyeTransOne(String value) {
        mPreferences.edit().putString(DREYE_TRANS_ONE,
                value).apply();
    }

    public String getDreyeTransTwo() {
        return mPreferences.getString(DREYE_TRANS_TWO, "");
    }

    public void setDreyeTransTwo(String value) {
        mPreferences.edit().putString(DREYE_TRANS_TWO,
                value).apply();
    }

    public String getDreyeTransThree() {
        return mPreferences.getString(DREYE_TRANS_THREE, "");
    }

    public void setDreyeTransThree(String value) {
        mPreferences.edit().putString(DREYE_TRANS_THREE,
                value).apply();
    }

    public String getDreyeTransFour() {
        return mPreferences.getString(DREYE_TRANS_FOUR, "");
    }

    public void setDreyeTransFour(String value) {
        mPreferences.edit().putString(DREYE_TRANS_FOUR,
                value).apply();
    }

    public String getDreyeTransFive() {
        return mPreferences.getString(DREYE_TRANS_FIVE, "");
    }

    public void setDreyeTransFive(String value) {
        mPreferences.edit().putString(DREYE_TRANS_FIVE,
                value).apply();
    }

    /**
     * DREYE pen camera translation slot one, default "".
     */
    public String getDreyePenCameraTransOne() {
        return mPreferences.getString(DREYE_PEN_CAMERA_TRANS_ONE, "");
    }

    public void setDreyePenCameraTransOne(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_TRANS_ONE,
                value).apply();
    }

    public String getDreyePenCameraTransTwo() {
        return mPreferences.getString(DREYE_PEN_CAMERA_TRANS_TWO, "");
    }

    public void setDreyePenCameraTransTwo(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_TRANS_TWO,
                value).apply();
    }

    public String getDreyePenCameraTransThree() {
        return mPreferences.getString(DREYE_PEN_CAMERA_TRANS_THREE, "");
    }

    public void setDreyePenCameraTransThree(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_TRANS_THREE,
                value).apply();
    }

    public String getDreyePenCameraTransFour() {
        return mPreferences.getString(DREYE_PEN_CAMERA_TRANS_FOUR, "");
    }

    public void setDreyePenCameraTransFour(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_TRANS_FOUR,
                value).apply();
    }

    public String getDreyePenCameraTransFive() {
        return mPreferences.getString(DREYE_PEN_CAMERA_TRANS_FIVE, "");
    }

    public void setDreyePenCameraTransFive(String value) {
        mPreferences.edit().putString(DREYE_PEN_CAMERA_TRANS_FIVE,
                value).apply();
    }

    /**
     * Slot one defaults to "", while slots two to five below default to "en". On a fresh install
     * this returns an empty string, and getBaiduRecogTwo returns "en".
     */
    public String getBaiduRecogOne() {
        return mPreferences.getString(BAIDU_RECOG_ONE, "");
    }

    public void setBaiduRecogOne(String value) {
        mPreferences.edit().putString(BAIDU_RECOG_ONE,
                value).apply();
    }

    /**
     * Defaults to "en", unlike slot one. Checking slot one on its own therefore cannot tell
     * whether any BAIDU recognition slot has been configured.
     */
    public String getBaiduRecogTwo() {
        return mPreferences.getString(BAIDU_RECOG_TWO, "en");
    }

    public void setBaiduRecogTwo(String value) {
        mPreferences.edit().putString(BAIDU_RECOG_TWO,
                value).apply();
    }

    public String getBaiduRecogThree() {
        return mPreferences.getString(BAIDU_RECOG_THREE, "en");
    }

    public void setBaiduRecogThree(String value) {
        mPreferences.edit().putString(BAIDU_RECOG_THREE,
                value).apply();
    }

    public String getBaiduRecogFour() {
        return mPreferences.getString(BAIDU_RECOG_FOUR, "en");
    }

    public void setBaiduRecogFour(String value) {
        mPreferences.edit().putString(BAIDU_RECOG_FOUR,
                value).apply();
    }

    public String getBaiduRecogFive() {
        return mPreferences.getString(BAIDU_RECOG_FIVE, "en");
    }

    public void setBaiduRecogFive(String value) {
        mPreferences.edit().putString(BAIDU_RECOG_FIVE,
                value).apply();
    }

    /**
     * Pen camera slot one keeps the same split as the plain slots: "" here and "en" for slots two
     * to five.
     */
    public String getBaiduPenCameraRecogOne() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_RECOG_ONE, "");
    }

    public void setBaiduPenCameraRecogOne(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_RECOG_ONE,
                value).apply();
    }

    /**
     * Defaults to "en" while the key is unset.
     */
    public String getBaiduPenCameraRecogTwo() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_RECOG_TWO, "en");
    }

    public void setBaiduPenCameraRecogTwo(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_RECOG_TWO,
                value).apply();
    }

    public String getBaiduPenCameraRecogThree() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_RECOG_THREE, "en");
    }

    public void setBaiduPenCameraRecogThree(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_RECOG_THREE,
                value).apply();
    }

    public String getBaiduPenCameraRecogFour() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_RECOG_FOUR, "en");
    }

    public void setBaiduPenCameraRecogFour(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_RECOG_FOUR,
                value).apply();
    }

    public String getBaiduPenCameraRecogFive() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_RECOG_FIVE, "en");
    }

    public void setBaiduPenCameraRecogFive(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_RECOG_FIVE,
                value).apply();
    }

    /**
     * Pen camera input slot one, default "". Slots two to five of this set default to "en".
     */
    public String getBaiduPenCameraInputRecogOne() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_INPUT_RECOG_ONE, "");
    }

    public void setBaiduPenCameraInputRecogOne(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_INPUT_RECOG_ONE,
                value).apply();
    }

    public String getBaiduPenCameraInputRecogTwo() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_INPUT_RECOG_TWO, "en");
    }

    public void setBaiduPenCameraInputRecogTwo(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_INPUT_RECOG_TWO,
                value).apply();
    }

    public String getBaiduPenCameraInputRecogThree() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_INPUT_RECOG_THREE, "en");
    }

    public void setBaiduPenCameraInputRecogThree(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_INPUT_RECOG_THREE,
                value).apply();
    }

    public String getBaiduPenCameraInputRecogFour() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_INPUT_RECOG_FOUR, "en");
    }

    public void setBaiduPenCameraInputRecogFour(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_INPUT_RECOG_FOUR,
                value).apply();
    }

    public String getBaiduPenCameraInputRecogFive() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_INPUT_RECOG_FIVE, "en");
    }

    public void setBaiduPenCameraInputRecogFive(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_INPUT_RECOG_FIVE,
                value).apply();
    }

    /**
     * BAIDU translation slot one. It defaults to "zh-CN" on every plain and pen camera translation
     * slot.
     */
    public String getBaiduTransOne() {
        return mPreferences.getString(BAIDU_TRANS_ONE, "zh-CN");
    }

    public void setBaiduTransOne(String value) {
        mPreferences.edit().putString(BAIDU_TRANS_ONE,
                value).apply();
    }

    public String getBaiduTransTwo() {
        return mPreferences.getString(BAIDU_TRANS_TWO, "zh-CN");
    }

    public void setBaiduTransTwo(String value) {
        mPreferences.edit().putString(BAIDU_TRANS_TWO,
                value).apply();
    }

    public String getBaiduTransThree() {
        return mPreferences.getString(BAIDU_TRANS_THREE, "zh-CN");
    }

    public void setBaiduTransThree(String value) {
        mPreferences.edit().putString(BAIDU_TRANS_THREE,
                value).apply();
    }

    public String getBaiduTransFour() {
        return mPreferences.getString(BAIDU_TRANS_FOUR, "zh-CN");
    }

    public void setBaiduTransFour(String value) {
        mPreferences.edit().putString(BAIDU_TRANS_FOUR,
                value).apply();
    }

    public String getBaiduTransFive() {
        return mPreferences.getString(BAIDU_TRANS_FIVE, "zh-CN");
    }

    public void setBaiduTransFive(String value) {
        mPreferences.edit().putString(BAIDU_TRANS_FIVE,
                value).apply();
    }

    /**
     * BAIDU pen camera translation slot one, default "zh-CN". It is stored apart from the plain
     * translation slot.
     */
    public String getBaiduPenCameraTransOne() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_TRANS_ONE, "zh-CN");
    }

    public void setBaiduPenCameraTransOne(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_TRANS_ONE,
                value).apply();
    }

    public String getBaiduPenCameraTransTwo() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_TRANS_TWO, "zh-CN");
    }

    public void setBaiduPenCameraTransTwo(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_TRANS_TWO,
                value).apply();
    }

    public String getBaiduPenCameraTransThree() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_TRANS_THREE, "zh-CN");
    }

    public void setBaiduPenCameraTransThree(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_TRANS_THREE,
                value).apply();
    }

    public String getBaiduPenCameraTransFour() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_TRANS_FOUR, "zh-CN");
    }

    public void setBaiduPenCameraTransFour(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_TRANS_FOUR,
                value).apply();
    }

    public String getBaiduPenCameraTransFive() {
        return mPreferences.getString(BAIDU_PEN_CAMERA_TRANS_FIVE, "zh-CN");
    }

    public void setBaiduPenCameraTransFive(String value) {
        mPreferences.edit().putString(BAIDU_PEN_CAMERA_TRANS_FIVE,
                value).apply();
    }

    /**
     * Reads GOOGLE_RECOG_ONE. It defaults to "" for slot one and "en" for slots two to five, the
     * same split as BAIDU.
     */
    public String getGoogleStarDicLingoesRecogOne() {
        return mPreferences.getString(GOOGLE_RECOG_ONE, "");
    }

    /**
     * Writes GOOGLE_RECOG_ONE, the single key behind every getGoogleStarDicLingoesRecogOne read.
     */
    public void setGoogleStarDicLingoesRecogOne(String value) {
        mPreferences.edit().putString(GOOGLE_RECOG_ONE,
                value).apply();
    }

    /**
     * Slot two, default "en".
     */
    public String getGoogleStarDicLingoesRecogTwo() {
        return mPreferences.getString(GOOGLE_RECOG_TWO, "en");
    }

    public void setGoogleStarDicLingoesRecogTwo(String value) {
        mPreferences.edit().putString(GOOGLE_RECOG_TWO,
                value).apply();
    }

    public String getGoogleStarDicLingoesRecogThree() {
        return mPreferences.getString(GOOGLE_RECOG_THREE, "en");
    }

    public void setGoogleStarDicLingoesRecogThree(String value) {
        mPreferences.edit().putString(GOOGLE_RECOG_THREE,
                value).apply();
    }

    public String getGoogleStarDicLingoesRecogFour() {
        return mPreferences.getString(GOOGLE_RECOG_FOUR, "en");
    }

    public void setGoogleStarDicLingoesRecogFour(String value) {
        mPreferences.edit().putString(GOOGLE_RECOG_FOUR,
                value).apply();
    }

    public String getGoogleStarDicLingoesRecogFive() {
        return mPreferences.getString(GOOGLE_RECOG_FIVE, "en");
    }

    public void setGoogleStarDicLingoesRecogFive(String value) {
        mPreferences.edit().putString(GOOGLE_RECOG_FIVE,
                value).apply();
    }

    /**
     * Pen camera slot one, default "". The later pen camera slots default to "en".
     */
    public String getGoogleStarDicLingoesPenCameraRecogOne() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_RECOG_ONE, "");
    }

    public void setGoogleStarDicLingoesPenCameraRecogOne(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_RECOG_ONE,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraRecogTwo() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_RECOG_TWO, "en");
    }

    public void setGoogleStarDicLingoesPenCameraRecogTwo(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_RECOG_TWO,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraRecogThree() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_RECOG_THREE, "en");
    }

    public void setGoogleStarDicLingoesPenCameraRecogThree(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_RECOG_THREE,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraRecogFour() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_RECOG_FOUR, "en");
    }

    public void setGoogleStarDicLingoesPenCameraRecogFour(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_RECOG_FOUR,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraRecogFive() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_RECOG_FIVE, "en");
    }

    public void setGoogleStarDicLingoesPenCameraRecogFive(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_RECOG_FIVE,
                value).apply();
    }

    /**
     * Pen camera input slot one, default "". It reads GOOGLE_PEN_CAMERA_INPUT_RECOG_ONE, whose
     * string ends in "pen_camera_input_1".
     */
    public String getGoogleStarDicLingoesPenCameraInputRecogOne() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_INPUT_RECOG_ONE, "");
    }

    public void setGoogleStarDicLingoesPenCameraInputRecogOne(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_INPUT_RECOG_ONE,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraInputRecogTwo() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_INPUT_RECOG_TWO, "en");
    }

    public void setGoogleStarDicLingoesPenCameraInputRecogTwo(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_INPUT_RECOG_TWO,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraInputRecogThree() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_INPUT_RECOG_THREE, "en");
    }

    public void setGoogleStarDicLingoesPenCameraInputRecogThree(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_INPUT_RECOG_THREE,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraInputRecogFour() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_INPUT_RECOG_FOUR, "en");
    }

    public void setGoogleStarDicLingoesPenCameraInputRecogFour(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_INPUT_RECOG_FOUR,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraInputRecogFive() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_INPUT_RECOG_FIVE, "en");
    }

    public void setGoogleStarDicLingoesPenCameraInputRecogFive(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_INPUT_RECOG_FIVE,
                value).apply();
    }

    /**
     * Translation slot one, default "zh-TW". Its uppercase region differs from the ZENVETIA
     * "zh-tw" default.
     */
    public String getGoogleStarDicLingoesTransOne() {
        return mPreferences.getString(GOOGLE_TRANS_ONE, "zh-TW");
    }

    public void setGoogleStarDicLingoesTransOne(String value) {
        mPreferences.edit().putString(GOOGLE_TRANS_ONE,
                value).apply();
    }

    public String getGoogleStarDicLingoesTransTwo() {
        return mPreferences.getString(GOOGLE_TRANS_TWO, "zh-TW");
    }

    public void setGoogleStarDicLingoesTransTwo(String value) {
        mPreferences.edit().putString(GOOGLE_TRANS_TWO,
                value).apply();
    }

    public String getGoogleStarDicLingoesTransThree() {
        return mPreferences.getString(GOOGLE_TRANS_THREE, "zh-TW");
    }

    public void setGoogleStarDicLingoesTransThree(String value) {
        mPreferences.edit().putString(GOOGLE_TRANS_THREE,
                value).apply();
    }

    public String getGoogleStarDicLingoesTransFour() {
        return mPreferences.getString(GOOGLE_TRANS_FOUR, "zh-TW");
    }

    public void setGoogleStarDicLingoesTransFour(String value) {
        mPreferences.edit().putString(GOOGLE_TRANS_FOUR,
                value).apply();
    }

    public String getGoogleStarDicLingoesTransFive() {
        return mPreferences.getString(GOOGLE_TRANS_FIVE, "zh-TW");
    }

    public void setGoogleStarDicLingoesTransFive(String value) {
        mPreferences.edit().putString(GOOGLE_TRANS_FIVE,
                value).apply();
    }

    /**
     * Pen camera translation slot one, default "zh-TW".
     */
    public String getGoogleStarDicLingoesPenCameraTransOne() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_TRANS_ONE, "zh-TW");
    }

    public void setGoogleStarDicLingoesPenCameraTransOne(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_TRANS_ONE,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraTransTwo() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_TRANS_TWO, "zh-TW");
    }

    public void setGoogleStarDicLingoesPenCameraTransTwo(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_TRANS_TWO,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraTransThree() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_TRANS_THREE, "zh-TW");
    }

    public void setGoogleStarDicLingoesPenCameraTransThree(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_TRANS_THREE,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraTransFour() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_TRANS_FOUR, "zh-TW");
    }

    public void setGoogleStarDicLingoesPenCameraTransFour(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_TRANS_FOUR,
                value).apply();
    }

    public String getGoogleStarDicLingoesPenCameraTransFive() {
        return mPreferences.getString(GOOGLE_PEN_CAMERA_TRANS_FIVE, "zh-TW");
    }

    public void setGoogleStarDicLingoesPenCameraTransFive(String value) {
        mPreferences.edit().putString(GOOGLE_PEN_CAMERA_TRANS_FIVE,
                value).apply();
    }

    /**
     * Returns false until setImportValue(true) is called.
     */
    public boolean getImportValue() {
        return mPreferences.getBoolean(IMPORT, false);
    }

    /**
     * Saved through apply(), so getImportValue on this instance sees the new value immediately.
     */
    public void setImportValue(boolean value) {
        mPreferences.edit().putBoolean(IMPORT, value).apply();
    }

    /**
     * Int flag with default 0. The stored int is returned unchecked, so any value a caller saved
     * comes back as is.
     */
    public int getIsRecogHK() {
        return mPreferences.getInt(SETTINGS_CONFS_RECOG_HK_KEY, 0);
    }

    public void setIsRecogHK(int value) {
        mPreferences.edit().putInt(SETTINGS_CONFS_RECOG_HK_KEY, value).apply();
    }

    /**
     * Uses an inline key string instead of a constant, with default 1. Any other reader of this
     * preference must spell the key the same way.
     */
    public int getUsedHand() {
        return mPreferences.getInt("WORLDIC_CONFS_PENCAM_USE_HAND_KEY", 1);
    }

    /**
     * Writes the same inline key that getUsedHand reads. The two strings must stay identical.
     */
    public void setUsedHand(int value) {
        mPreferences.edit().putInt("WORLDIC_CONFS_PENCAM_USE_HAND_KEY", value).apply();
    }

    /**
     * Pen camera flag with default 0, independent of getIsRecogHK.
     */
    public int getPenCameraIsRecogHK() {
        return mPreferences.getInt(SETTINGS_CONFS_PENCAMERA_RECOG_HK_KEY, 0);
    }

    public void setPenCameraIsRecogHK(int value) {
        mPreferences.edit().putInt(SETTINGS_CONFS_PENCAMERA_RECOG_HK_KEY, value).apply();
    }

    /**
     * Maps the stored engine code to its name. Each branch calls getEngineMode again and re-reads
     * the stored value. Any code not listed falls to the final branch; for example, stored 4 gives
     * "dreye", while stored 0, -1 or 42 gives "google".
     */
    public String getRecogEngine() {
        if (getEngineMode() == ZENVETIA_DB) {
            return DICT_ZENVETIA_KEY;
        } else if (getEngineMode() == COLLINS_DB) {
            return DICT_COLLINS_KEY;
        } else if (getEngineMode() == NORNENOR_DB) {
            return DICT_NORNENOR_KEY;
        } else if (getEngineMode() == DREYE_DB) {
            return DICT_DREYE_KEY;
        } else if (getEngineMode() == STARDICT_DB) {
            return DICT_STAR_KEY;
        }else if (getEngineMode() == LINGOESDICT_DB) {
            return DICT_LINGOES_KEY;
        }
        else if (getEngineMode() == BAIDU) {
            return DICT_BAIDU_KEY;
        }else {
            // GOOGLE, EMPTY and every unmatched code end here.
            return DICT_ONLINE_KEY;
        }
    }

    /**
     * Reverses getRecogEngine using case-sensitive equals. Engine must not be null, because equals
     * is called on it. Worked case: "baidu" gives BAIDU (6), while "Baidu" and "google" both give
     * GOOGLE (0).
     */
    public int getRecogEngineID(String engine) {
        if (engine.equals(DICT_ZENVETIA_KEY)) {
            return ZENVETIA_DB;
        } else if (engine.equals(DICT_COLLINS_KEY)) {
            return COLLINS_DB;
        } else if (engine.equals(DICT_NORNENOR_KEY)) {
            return NORNENOR_DB;
        } else if (engine.equals(DICT_DREYE_KEY)) {
            return DREYE_DB;
        } else if (engine.equals(DICT_STAR_KEY)) {
            return STARDICT_DB;
        }else if (engine.equals(DICT_LINGOES_KEY)) {
            return LINGOESDICT_DB;
        }
        else if (engine.equals(DICT_BAIDU_KEY)) {
            return BAIDU;
        }else {
            // Unknown names fall back to GOOGLE. So getRecogEngineID(getRecogEngine()) gives back
            // the stored code for 1 to 7, and GOOGLE for anything else, such as a stored EMPTY.
            return GOOGLE;
        }
    }

    /**
     * Reads the key "Version", default "". A fresh install and an empty saved version look alike.
     */
    public String getCoreVersion() {
        return mPreferences.getString(CORE_VERSION, "");
    }

    /**
     * Stores the string as given. No format or ordering check is made on the version text.
     */
    public void setCoreVersion(String value) {
        mPreferences.edit().putString(CORE_VERSION, value).apply();
    }

    /**
     * Returns "" when no token is saved. This value is independent of getBaiduV2GTK.
     */
    public String getBaiduV2Token() {
        return mPreferences.getString(BAIDU_V2_TOKEN, "");
    }

    /**
     * Saved through apply() with no other processing.
     */
    public void setBaiduV2Token(String value) {
        mPreferences.edit().putString(BAIDU_V2_TOKEN, value).apply();
    }
    /**
     * Returns "" when nothing is saved under BAIDU_V2_GTK.
     */
    public String getBaiduV2GTK() {
        return mPreferences.getString(BAIDU_V2_GTK, "");
    }

    /**
     * Written through apply() to BAIDU_V2_GTK. Updating the token does not update this value.
     */
    public void setBaiduV2GTK(String value) {
        mPreferences.edit().putString(BAIDU_V2_GTK, value).apply();
    }

}
