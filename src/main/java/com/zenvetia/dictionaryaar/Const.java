/*
 * Collects app-wide constants: package names, storage path parts, int codes grouped in nested
 * classes, purchase item ids with index ranges into ITEM, request codes, keys and limits. Some
 * fields are static but not final, such as mIsWorldictionary, HOME, MAIN_PATH, OCR_Kernel and
 * SEARCH_ERROR_INTERNET. These are shared global state that any caller can change at runtime.
 */
package com.zenvetia.dictionaryaar;

public class Const {
	/**
	 * KDDI_PACKAGE and ORIGINAL_PACKAGE hold the same string, so a package-name comparison cannot
	 * tell those two apart.
	 */
	public static final String KDDI_PACKAGE 		= "com.zenvetia.worldictionary";
	public static final String CHINA_PACKAGE 		= "com.zenvetia.worldictionary.lite.cn";
	public static final String TSTORE_PACKAGE 		= "com.zenvetia.worldictionaryTstore";
	public static final String SOFTBANK_PACKAGE 		= "com.lorrivia.n.wadecom.worldictionary";
	public static final String LITE_PACKAGE 	= "com.zenvetia.worldictionaryLite";
    public static final String ORIGINAL_PACKAGE 	= "com.zenvetia.worldictionary";
    public static final int DEFAULT_CATEGORY_COUNT = 2;
    /** Package check **/
    public static boolean mIsWorldictionary = false;

    /********PATH********/
    public static String HOME= "DictionaryDemo";
    /**
     * Directory names start with a slash and have no trailing one, while MAIN_PATH ends with a
     * slash. Joining these pieces needs care to avoid doubled or missing separators.
     */
    public static final String BOOKMARK_DIR = "/Bookmark";
    public static final String EXCHANGE_DIR = "/Exchange";
    public static String MAIN_PATH= "/sdcard/";

    public static final String StarDict_DIR = "/StarDict";
    public static final String LingoesDict_DIR = "/LingoesDict";
	
	/********Data folder********/
	public static final class VERSION
	{
		/**
		 * Sequential codes 0 to 4, distinct only within this class.
		 */
		public static final int WEUP = 0;
		public static final int EAST_CHT = 1;
		public static final int EAST_CHS = 2;
		public static final int EAST_JAP = 3;
		public static final int EAST_KSC = 4;
	}
	
	/**
	 * Its two entries match DEFAULT_CATEGORY_COUNT, so the count must change whenever the array
	 * does.
	 */
	public static final String [] DEFAULT_CATEGORY = {"All","Unfiled"};
	public static final String EMAIL_TYPE						= "com.google";
	public static final long MAX_RECHECK_DAYS					= 86400000;
	/********Log********/
	public static final String TAG = "ZenveTia";

	/*********** Licence Mode Check *************/
	public static final class LICENSE_MODE
	{
		/**
		 * Codes 0 to 9, one per mode, each distinct.
		 */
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
	public static final class IAP{
        /**
         * Only this id is public on its own; the other ids are private and reachable only through
         * ITEM.
         */
        public static final String LICENSE_FULL = "worldict_license_full";
        private static final String COLLINS_EN_ARABIC = "collins_en_ar";
        private static final String COLLINS_EN_CHS = "collins_en_cn";
        private static final String COLLINS_EN_CHT = "collins_en_zh";
        private static final String COLLINS_EN_FRENCH = "collins_en_fr";
        private static final String COLLINS_EN_GERMAN = "collins_en_de";
        private static final String COLLINS_EN_ITALIAN = "collins_en_it";
        private static final String COLLINS_EN_JAPAN = "collins_en_jp";
        private static final String COLLINS_EN_KOREAN = "collins_en_ko";
        private static final String COLLINS_EN_NORWEGIAN = "collins_en_no";
        private static final String COLLINS_EN_POLISH = "collins_en_pl";
        private static final String COLLINS_EN_PORTUGUESE = "collins_en_pt";
        private static final String COLLINS_EN_RUSSIAN = "collins_en_ru";
        private static final String COLLINS_EN_SPANISH = "collins_en_es";
        private static final String COLLINS_SPANISH_CHS = "collins_es_cn";
        private static final String COLLINS_SPANISH_JAPAN = "collins_es_jp";
        private static final String DREYE_EN_CHS = "dreye_en_chs";
        private static final String DREYE_EN_CHT = "dreye_en_cht";
        private static final String NORNENOR_EN_CHS = "nornenor_id_en_cn";
        private static final String NORNENOR_JAPAN_CHS = "nornenor_id_jp_cn";

        public static final String [] ITEM = { LICENSE_FULL
                ,COLLINS_EN_ARABIC, COLLINS_EN_CHS, COLLINS_EN_CHT, COLLINS_EN_FRENCH, COLLINS_EN_GERMAN, COLLINS_EN_ITALIAN
                , COLLINS_EN_JAPAN, COLLINS_EN_KOREAN, COLLINS_EN_NORWEGIAN, COLLINS_EN_POLISH, COLLINS_EN_PORTUGUESE
                , COLLINS_EN_RUSSIAN, COLLINS_EN_SPANISH, COLLINS_SPANISH_CHS, COLLINS_SPANISH_JAPAN
                , DREYE_EN_CHS, DREYE_EN_CHT, NORNENOR_EN_CHS, NORNENOR_JAPAN_CHS
                //note: 01. Order 02. First item for full product id 03. Item after full product for Collins
        };

        /**
         * START is inclusive and END is exclusive: Collins is 1..15 (15 items), Dreye is 16..17,
         * and Nornenor is 18..19. Each END equals the next START, and the last END equals
         * ITEM.length, which is 20. These must be updated when ITEM changes.
         */
        public static final int COLLINS_START_INDEX = 1;
        /**
         * Worked example: a loop from COLLINS_START_INDEX up to but not including
         * COLLINS_END_INDEX visits ITEM[1] "collins_en_ar" through ITEM[15] "collins_es_jp". The
         * DREYE indexes 16 and 17 hold the two dreye ids.
         */
        public static final int COLLINS_END_INDEX = 16;
        public static final int DREYE_START_INDEX = 16;
        public static final int DREYE_END_INDEX = 18;
        public static final int NORNENOR_START_INDEX = 18;
        public static final int NORNENOR_END_INDEX = 20;
    }

	public static String OCR_Kernel = "";
	
	/*************IMAGE VALUE***********/
	public static final int MAX_LOCAL_SELECT_COUNT = 1024*8*2;	
	
	/**********NEW UI****************/
	public static final int UNIQUE_ID_LENGTH = 16;
	
	/**
	 * Request codes 101, 1234, 1002 and 1010 are distinct, so the result of each request can be
	 * told apart.
	 */
	public static final int REQ_PURCHASE_FULL_LICENSE									= 101;
	public static final int LANGUAGE_SETTING_REQURST_CODE 								= 1234;
	public static final int MANAGE_CATEGORIES = 1002;
	public static final int REQUEST_FILE_SELECT										= 1010;
	public static final String ManageCategoriesResult							= "Categories";
	public static final String DICT_MANAGEMENT = "DICT_MANAGEMENT";
	public static final String PATH = "path";
	
	/**
	 * Two fill modes, 0 and 1.
	 */
	public static final int FILL_TOUCH_IMAGE_FULL = 0;
	public static final int FILL_TOUCH_IMAGE_RATIO = 1;
	
	/**
	 * This String shares its name with the nested VERSION class. Where both could fit, Java reads
	 * the name VERSION as this field in preference to the type.
	 */
	public static final String VERSION = "VERSION";
	/**
	 * This limit of 100 is separate from the 500 in HISTORY_RECORD_COUNT_LIMITATION.
	 */
	public static final int MAX_HISTORY_LIST_VIEW_DATA_SIZE = 100;

	/** Online Dictionary **/
	public static final String ONLINE_GOOGLE = "google";
	public static final String ONLINE_YAHOO = "yahoo";
	public static final String ONLINE_BAIDU = "baidu";
	public static final String ONLINE_BING = "bing";

    /**
     * Not final, so this key can be reassigned at runtime.
     */
    public static String SEARCH_ERROR_INTERNET = "SEARCH_ERROR_INTERNET";

    public static final int HISTORY_RECORD_COUNT_LIMITATION = 500;

    public static final String INTERNET_ERROR = "connect time out";

    /**
     * Each layout key's value is its own name.
     */
    public static final String MAIN_LAYOUT = "MAIN_LAYOUT";
    public static final String ACTIONBAR_LAYOUT = "ACTIONBAR_LAYOUT";
    public static final String LISTVIEW_TRANSLATE_ADAPTER_LAYOUT = "LISTVIEW_TRANSLATE_ADAPTER_LAYOUT";
    public static final String LISTVIEW_RECOGNIZE_ADAPTER_LAYOUT = "LISTVIEW_RECOGNIZE_ADAPTER_LAYOUT";

	public static final String TAGS_SEPARATOR = ",";

}
