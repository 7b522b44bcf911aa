/*
 * Gathers the app's shared constants in one static holder: package names, file extensions and
 * storage folder paths, request and permission codes, online-source keys, and the in-app purchase
 * ids with index ranges into them. Nested classes group the license-mode codes, the version codes
 * and the purchase ids. Six fields are public static but not final (OCR_Kernel,
 * MAX_BOOKMARK_FILE_SIZE, MAX_PARTIAL_RECORD_COUNT, LanguageSettingForResult, StartupPage,
 * ContentProvider), so any code can reassign them at run time and every later reader sees the new
 * value.
 */
package com.zenvetia.model;

import com.zenvetia.license.ActiveLicenseChecker;

public class Const {
    /**
     * ORIGINAL_PACKAGE and KDDI_PACKAGE hold the same string, so a comparison against either one
     * matches the same package name.
     */
    public static final String ORIGINAL_PACKAGE = "com.zenvetia.worldictionary";
    public static final String LITE_PACKAGE = "com.zenvetia.worldictionaryLite";
    public static final String SOFTBANK_PACKAGE = "com.lorrivia.n.wadecom.worldictionary";
    public static final String KDDI_PACKAGE = "com.zenvetia.worldictionary";
    public static final String CHINA_PACKAGE = "com.zenvetia.worldictionary.lite.cn";
    public static final String TSTORE_PACKAGE = "com.zenvetia.worldictionaryTstore";
    public static final int HISTORY_RECORD_COUNT_LIMITATION = 500;
    public static String OCR_Kernel = "";
    public static final String Bookmark_File_Ext = ".ppbm";
    /**
     * The extension has two dots, so a file name has to be matched against the whole ".tar.bz2"
     * suffix rather than only the text after the last dot.
     */
    public static final String StarDict_File_Ext = ".tar.bz2";
    public static final String LingoesDict_File_Ext = ".ld2";
    /**
     * 10 * 1024 * 1024 is computed as int, giving 10,485,760 bytes, which fits in int before it is
     * widened to long.
     */
    public static long MAX_BOOKMARK_FILE_SIZE = 10 * 1024 * 1024;

    public static final String HOME = "Worldictionary";
    /**
     * Each folder path is HOME plus a suffix with no leading slash, e.g.
     * "Worldictionary/Bookmark", so these are relative names.
     */
    public static final String BOOKMARK_DIR = HOME + "/Bookmark";
    public static final String StarDict_DIR = HOME + "/StarDict";
    public static final String LingoesDict_DIR = HOME + "/LingoesDict";
    public static final String EXCHANGE_DIR = HOME + "/Exchange";
    public static final String GMAIL_ATTACHMENT_HOST_0 = "gmail-ls";
    public static final String GMAIL_ATTACHMENT_HOST_1 = "com.google.android.gm.sapi";
    public static final String GOOGLE_DRIVE_STREAM = "com.google.android.apps.docs.storage.legacy";

    public static final String DROPBOX_STREAM = "com.dropbox.android.FileCache";
    public static final String MS_ONEDRIVE_STREAM = "com.microsoft.skydrive.content.external";
    public static final String PATH = "path";
    public static final String URI_SCHEME_CONTENT = "content";
    public static final String URI_SCHEME_FILE = "file";
    public static final String EMAIL_TYPE = "com.google";

    public static int MAX_PARTIAL_RECORD_COUNT = 200;

    public static final String CAMERA_ANGLE = "CAMERA_ANGLE";

    public static final int FILL_TOUCH_IMAGE_FULL = 0;
    public static final int FILL_TOUCH_IMAGE_RATIO = 1;

    public static final String BOOKMARK_CATEGORIES_SEPERATOR = ",";

    public static final int UNIQUE_ID_LENGTH = 16;

    public static final int DictionaryAAR_Version_Id = 1;
    public static final int MAX_WIDTH_OR_HEIGHT = 1920;

    public static final String DEFAULT_NORNENOR_DICT_VER = "20180430";

    /**
     * This value (11968) and the other request and permission codes in this class (1010, 104,
     * 1002, 101, 103 and 12344 to 12347) are all distinct, so one result or permission callback
     * can tell them apart.
     */
    public static int LanguageSettingForResult = 11968;
    public static final int REQUEST_FILE_SELECT = 1010;

    /**
     * Holds a Class object, not an instance, and since it is not final, code can assign another
     * class to it at run time.
     */
    public static Class StartupPage = ActiveLicenseChecker.class;
    /** The FileProvider authority; it stands in pencam.model.Const. */
    public static String ContentProvider = com.zenvetia.pencam.model.Const.ContentProvider;

    public static final String TAG = "ZenveTia";
    public static final int ACTIVITY_REQUEST_ACCOUNT_PICKER = 104;
    public static final int MANAGE_CATEGORIES = 1002;
    public static final int REQ_PURCHASE_FULL_LICENSE = 101;

    /**
     * The permission request codes run from 12344 to 12347, one per request kind, with no value
     * repeated.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 12345;
    public static final int MY_PERMISSIONS_REQUEST_MULTIPLE = 12347;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_REMOVE_CRASH_LOG = 12346;

    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 12344;

    public static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 103;

    // One day in milliseconds
    public final static long MAX_RECHECK_DAYS = 1000 * 60 * 60 * 24;

    /**
     * Same string as EMAIL_TYPE.
     */
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static final String INTERNET_ERROR = "connect time out";

    // Online source string
    public static final String ONLINE_GOOGLE = "google";
    public static final String ONLINE_YAHOO = "yahoo";
    public static final String ONLINE_BING = "bing";
    public static final String ONLINE_BAIDU = "baidu";

    public final static int MAX_HISTORY_LIST_VIEW_DATA_SIZE = 100;

    /*-------------------*/
    /*  Vocabulary Book  */
    /*-------------------*/
    public static final int MAX_BOOKMARK_LOAD_COUNT = 500;

    /**
     * License channel codes 0 to 9, one per channel; NONE is 0, so an int field that was never
     * assigned reads as NONE.
     */
    public static final class LICENSE_MODE {
        public static final int NONE = 0;
        public static final int CODE = 1;
        public static final int CHINA = 2;
        public static final int CHUNGHWA = 3;
        public static final int PLAY = 4;
        public static final int AMAZON = 5;
        public static final int KDDI = 6;
        public static final int SOFTBANK = 7;
        public static final int TSTORE = 8;
        public static final int CN_RETAIL = 9;
    }

    /**
     * Version codes 0 to 4; WEUP is 0, so an unassigned int field reads as WEUP.
     */
    public static final class VERSION {
        public final static int WEUP = 0;
        public final static int EAST_CHT = 1;
        public final static int EAST_CHS = 2;
        public final static int EAST_JAP = 3;
        public final static int EAST_KSC = 4;
    }

    /*------------------*/
    /*  For IAP use     */
    /*------------------*/
    public static final class IAP {
        /**
         * LICENSE_FULL is the only public id here; the other ids are private and reachable from
         * outside only through ITEM.
         */
        public static final String LICENSE_FULL = "worldict_license_full";
        private static final String COLLINS_EN_CHT = "collins_en_zh";
        private static final String COLLINS_EN_ARABIC = "collins_en_ar";
        private static final String COLLINS_EN_FRENCH = "collins_en_fr";
        private static final String COLLINS_EN_GERMAN = "collins_en_de";
        private static final String COLLINS_EN_CHS = "collins_en_cn";
        private static final String COLLINS_EN_SPANISH = "collins_en_es";
        private static final String COLLINS_EN_NORWEGIAN = "collins_en_no";
        private static final String COLLINS_EN_KOREAN = "collins_en_ko";
        private static final String COLLINS_EN_RUSSIAN = "collins_en_ru";
        private static final String COLLINS_EN_ITALIAN = "collins_en_it";
        private static final String COLLINS_EN_JAPAN = "collins_en_jp";
        private static final String COLLINS_EN_POLISH = "collins_en_pl";
        private static final String COLLINS_EN_PORTUGUESE = "collins_en_pt";
        private static final String COLLINS_SPANISH_CHS = "collins_es_cn";
        private static final String COLLINS_SPANISH_JAPAN = "collins_es_jp";
        private static final String DREYE_EN_CHS = "dreye_en_chs";
        private static final String DREYE_EN_CHT = "dreye_en_cht";
        /**
         * Order matters: index 0 is LICENSE_FULL, 1 to 15 are the fifteen collins_ ids and 16 to
         * 17 the two dreye_ ids, 18 entries in all. The index constants below use an inclusive
         * start and an exclusive end, so COLLINS_END_INDEX 16 equals DREYE_START_INDEX and
         * DREYE_END_INDEX 18 equals ITEM.length. Inserting or moving an entry shifts these ranges,
         * and the constants have to change with it.
         */
        public static final String[] ITEM = {
                LICENSE_FULL,
                COLLINS_EN_ARABIC,
                COLLINS_EN_CHS,
                COLLINS_EN_CHT,
                COLLINS_EN_FRENCH,
                COLLINS_EN_GERMAN,
                COLLINS_EN_ITALIAN,
                COLLINS_EN_JAPAN,
                COLLINS_EN_KOREAN,
                COLLINS_EN_NORWEGIAN,
                COLLINS_EN_POLISH,
                COLLINS_EN_PORTUGUESE,
                COLLINS_EN_RUSSIAN,
                COLLINS_EN_SPANISH,
                COLLINS_SPANISH_CHS,
                COLLINS_SPANISH_JAPAN,
                DREYE_EN_CHS,
                DREYE_EN_CHT,
        };


        // The start location of Collins_EN_XX in the ITEM.
        public static final int COLLINS_START_INDEX = 1;
        // The end location of Collins_EN_XX in the ITEM.
        public static final int COLLINS_END_INDEX = 16;
        // The start location of Dr Eye in the ITEM.
        public static final int DREYE_START_INDEX = 16;
        // The end location of Dr Eye in the ITEM.
        public static final int DREYE_END_INDEX = 18;
    }
}
