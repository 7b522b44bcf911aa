/*
 * Holds shared constants for the recognition code: string keys for passing values between screens
 * and saving state, integer codes for modes, results, languages and touch handling, UI scale
 * limits, and JavaScript snippets aimed at a Baidu translation page. The snippets are javascript:
 * URLs. Once loaded into a page, they either read page content and hand it to an object exposed as
 * window.HTML_OUT, or clear or fill the page's input. The class holds no state and has no methods,
 * and the nested classes only group related constants.
 */
package com.zenvetia.recognize;

public class Define {
    public static final int HAS_DICT = 1;
    public static final int WITHOUT_DICT = 0;
    public static final String WHO_CALL = "whoCall";
    public static final String CATEGORY = "Category";
    public static final String DIRECTORY = "Directory";
    public static final String ARRAY_PAGE_ID = "ArrayPageId";   //record pageID
    public static final String NOTE_ID = "noteID";
    public static final String POSITION = "position";
    public static final String SELECT_INDEX = "selectIndex";
    public static final String INSERT_PAGE_INDEX = "insertPageIndex";
    public static final String NOTE_PAGE_SIZE = "NotePageSize";
    public static final String HAS_IMAGE_PROCESS = "HasImageProcess";
    public static final String ACTION = "action";
    public static final String LANGUAGE_ENGINE = "LANGUAGE_ENGINE";
    public static final String ACTIONBAR_LAYOUT = "ACTIONBAR_LAYOUT";

    public static final String RECOGNIZE_MODE = "RECOGNIZE_MODE";
    public static final String BROWSE_MODE = "BROWSE_MODE";
    public static final String HAS_RECOGNIZE = "HasRecognize";


    /**
     * These key strings begin with REOGNIZE as written, and each value equals its constant name,
     * so any lookup must use this exact spelling.
     */
    public static final String REOGNIZE_SWITCH_ENGINE_DIALOG_DOWN_COLOR = "REOGNIZE_SWITCH_ENGINE_DIALOG_DOWN_COLOR";
    public static final String REOGNIZE_SWITCH_ENGINE_DIALOG_UP_COLOR = "REOGNIZE_SWITCH_ENGINE_DIALOG_UP_COLOR";
    public static final String REOGNIZE_SWITCH_ENGINE_DIALOG_LAYOUT = "REOGNIZE_SWITCH_ENGINE_DIALOG_LAYOUT";
    public static final String REOGNIZE_LANGUAGE_SETTING_DONE_BUTTON = "REOGNIZE_LANGUAGE_SETTING_DONE_BUTTON";
    public static final String REOGNIZE_LANGUAGE_TRANSLATION_ENGINE_CHANGE_OR_NOT = "REOGNIZE_LANGUAGE_TRANSLATION_ENGINE_CHANGE_OR_NOT";
    public static final String RECOGNIZE_LANGUAGE_SETTING_RECOG_ADAPTER_LAYOUT = "RECOGNIZE_LANGUAGE_SETTING_RECOG_ADAPTER_LAYOUT";
    public static final String RECOGNIZE_LANGUAGE_SETTING_RECOG_BROWSE_ADAPTER_LAYOUT = "RECOGNIZE_LANGUAGE_SETTING_RECOG_BROWSE_ADAPTER_LAYOUT";
    public static final String RECOGNIZE_LANGUAGE_SETTING_TRANS_ADAPTER_LAYOUT = "RECOGNIZE_LANGUAGE_SETTING_TRANS_ADAPTER_LAYOUT";
    public static final String RECOGNIZE_LANGUAGE_SETTING_LAYOUT = "RECOGNIZE_LANGUAGE_SETTING_LAYOUT";
    public static final String RECOGNIZE_LANGUAGE = "RECOGNIZE_LANGUAGE";
    public static final String TRANSLATION_LANGUAGE = "TRANSLATION_LANGUAGE";
    public static final String WHICH_APP = "WHICH_APP";
    public static final String PAGE_VIEW_ENTRY_BROWSE_MODE = "PAGE_VIEW_ENTRY_BROWSE_MODE";

    // Baidu translation url
    public static final String BAIDU_DICTIONARY_BASE_TRANSLATION_URL = "https://fanyi.baidu.com/basetrans";
    /**
     * Passes two arguments to HTML_OUT.showHTML2: the html element's inner markup wrapped in
     * '<head>' and '</head>' text, and the current value of the element with id j-textarea, so the
     * page and its source text arrive in one call.
     */
    public static final String GET_HTML_JAVASCRIPT = "javascript:window.HTML_OUT.showHTML2('<head>'+" +
            " document.getElementsByTagName('html')[0].innerHTML+'</head>'," +
            " document.getElementById('j-textarea').value);";
    // javascript for English
    public static final String BAIDU_TARGET_JAVASCRIPT_EN_TO_CH = "javascript:window.HTML_OUT.baiduContent2(" +
            "document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML," +
            " document.getElementById('j-textarea').value);";
    /**
     * Same shape as the English snippet, but it matches elements with the fanyi-sfr-container
     * class alone, without also requiring with-middle-app-bar, and it reports to
     * baiduContentWithoutAppBar2. getElementsByClassName needs every listed class to be present,
     * so the longer list matches fewer elements. If nothing matches, [0] is undefined, reading
     * innerHTML throws, and the bridge is never called.
     */
    public static final String BAIDU_TARGET_JAVASCRIPT_WITHOUT_APP_BAR = "javascript:window.HTML_OUT.baiduContentWithoutAppBar2(" +
            "document.getElementsByClassName('fanyi-sfr-container')[0].innerHTML," +
            " document.getElementById('j-textarea').value);";
    // update target background webpage
    public static final String BAIDU_TARGET_BACKGROUND_WEB_CONTENT_UPDATE = "javascript:document.getElementById('j-textarea').value" +
            "='%s';document.getElementsByClassName('trans-btn j-tranBtn')[0].click();";
    /**
     * Unlike GET_HTML_JAVASCRIPT, this passes only the wrapped page markup, as a single argument,
     * to showHTML and leaves out the textarea value.
     */
    public static final String BAIDU_V2_GET_HTML_JAVASCRIPT = "javascript:window.HTML_OUT.showHTML(" +
            "'<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>');";
    /**
     * Clicks the first element carrying the class j-clearBtn. If the page has no such element,
     * indexing gives undefined and the click call throws.
     */
    public static final String BAIDU_CLEAR_SOURCE_INPUT_JAVASCRIPT = "javascript:document.getElementsByClassName('j-clearBtn')[0].click();";

    // ******************* UI 的 parameters *********************************
    public static final float MIN_DISTANCE = 10f;
    public static final float SENSOR_DISTANCE = 10f;

    /**
     * VER is 0 and HOV is 1, while Define.BOTH (2) and Define.NONE (-1) lie outside this pair, so
     * all four values stay distinct when kept in one int.
     */
    public static class Orientation {
        public static final int VER = 0;
        public static final int HOV = 1;
    }

    public static final float IMAGE_SCALERATE = 2;

    public static final float STANDARD_SCALE = 1.0f;
    /**
     * Bound to STANDARD_SCALE rather than to a literal, so the minimum is 1.0 and moves with any
     * change to the standard scale.
     */
    public static final float MIN_SCALE = STANDARD_SCALE;
    public static final float MAX_SCALE = 4.0f;
    /**
     * Has the same 4.0 as MAX_SCALE but is a separate constant, so changing one leaves the other
     * as it is.
     */
    public static final float MAX_HALF_SCALE = 4.0f;

    public static final int NONE = -1;
    public static final int BOTH = 2;

    public static final class SaveInstanceStatePref{
        public static final String All_FLAG_LOCATION = "All_FLAG_LOCATION";
        public static final String TOUCH_START_INDEX = "TOUCH_START_INDEX";
        public static final String TOUCH_END_INDEX = "TOUCH_END_INDEX";
        public static final String IS_BROWSE_MODE  = "IS_BROWSE_MODE";
        public static final String TOUCH_BLOCK_INDEX  = "TOUCH_BLOCK_INDEX";
        public static final String IS_SHOW_RECOG_EDITTEXT  = "IS_SHOW_RECOG_EDITTEXT";
        public static final String IS_FIRST_ENTRY_CALL_LANGUAGE_SETTING  = "IS_FIRST_ENTRY_CALL_LANGUAGE_SETTING";
        public static final String IS_ENTRY_BROWSE_MODE  = "IS_ENTRY_BROWSE_MODE";
        public static final String HAS_ADD_TEXT  = "HAS_ADD_TEXT";
        public static final String HELP_USER_SELECT_A_BLOCK  = "HELP_USER_SELECT_A_BLOCK";
        public static final String ADD_COUNT_NUMBER  = "ADD_COUNT_NUMBER";
        public static final String CORE_DATA  = "CORE_DATA";
        public static final String HAS_SETTING_LANGUAGE  = "HAS_SETTING_LANGUAGE";
        public static final String HAS_SETTING_LANGUAGE_ENTRY_RECOGNIZE  = "HAS_SETTING_LANGUAGE_ENTRY_RECOGNIZE";
    }

    // content of each sharedreference, called "Pref"
    public static final class Pref {
        public static final String RECOGNIZE = "RECOGNIZE";
        /**
         * Same string as Define.RECOGNIZE_LANGUAGE, so both name the same entry when used in one
         * map or bundle.
         */
        public static final String RECOGNIZE_LANGUAGE = "RECOGNIZE_LANGUAGE";
        public static final String RECOGNIZE_ENGINE = "RECOGNIZE_ENGINE";
        public static final String RECOGNIZE_TRANSLATION = "RECOGNIZE_TRANSLATION";
        public static final String RECOGNIZE_CONTENT = "RECOGNIZE_CONTENT";
        public static final String RECOGNIZE_UUID = "RECOGNIZE_UUID";
        public static final String JUDGE_CODE_ID = "JUDGE_CODE_ID";
        public static final String WORLDICTIONARY_LITE_COUNT = "WORLDICTIONARY_LITE_COUNT";
        /**
         * 2001 is one above ON_ACTIVITY_REQUESTCODE.RECOGNIZE (2000), so the two request codes can
         * be told apart.
         */
        public static final int REQUESTCODE = 2001;
    }

    /**
     * Codes run from 0 to 4, but the numbering differs from onActivity_Recognize_Result_Action:
     * saving is 0 here and 1 there, cleaning is 1 here and 0 there, and NONE is 3 here and 2
     * there. Only JUST_SET_LANGUAGE (4) agrees, so compare a value only with constants from the
     * class it came from.
     */
    public static final class ResultCode
    {
       public static final int SAVE_FILE = 0;
       public static final int CLEAN_RECOG_RECORD = 1;
       public static final int NO_FEIL = 2;
       public static final int NONE = 3;
       public static final int JUST_SET_LANGUAGE = 4;
    }

    public static final class onActivity_Recognize_Result_Action
    {
        public static final int CLEAN_RECOGNIZE_FILES = 0;
        public static final int SAVE_RECOGNIZE_FILES  = 1;
        public static final int NONE  = 2;
        public static final int CLOSE_RECOG_TRANS_WINDOW = 3;
        public static final int JUST_SET_LANGUAGE = 4;
    }

    /**
     * HAS_CHANGE is 0 and NONE is 1, so a zero/nonzero test reads backwards; compare with the
     * named constants instead.
     */
    public static final class onActivity_Recognize_Result_Stutas
    {
        public static final int HAS_CHANGE = 0;
        public static final int NONE  = 1;
    }

    public static final class onActivity_Pref
    {
        public static final String RECOGNIZE_STATUS = "RECOGNIZE_STATUS";
        public static final String RECOGNIZE_SETTING_TRANS_LANGUAGE = "RECOGNIZE_SETTING_TRANS_LANGUAGE";
        public static final String RECOGNIZE_SETTING_ENGINE         = "RECOGNIZE_SETTING_ENGINE";
        public static final String RECOGNIZE_SETTING_RECOG_LANGUAGE_MODE_NUMBER = "RECOGNIZE_SETTING_RECOG_LANGUAGE_MODE_NUMBER";
    }

    // recognizing language
    public static class RECOGNIZE {
        /**
         * Language codes run without gaps from 0 to 37, so they can index an array sized by
         * NEXT_RECOGNIZE_LANGUAGE.
         */
        public static final int TRADITIONAL = 0;
        public static final int SIMPLIFIED = 1;
        public static final int CANTONESE = 2;
        public static final int ENGLISH = 3;
        public static final int JAPAN = 4;
        public static final int KOREA = 5;
        public static final int INDONESIA = 6;
        public static final int FRANCH = 7;
        public static final int GERMAN = 8;
        public static final int ITALY = 9;
        public static final int SPAN = 10;
        public static final int PORTUGAL = 11;
        public static final int HOLLAND = 12;
        public static final int CZECH = 13;
        public static final int DENMARK = 14;
        public static final int FINLAND = 15;
        public static final int HUNGARY = 16;
        public static final int NORWAY = 17;
        public static final int POLAND = 18;
        public static final int ROMANIA = 19;
        public static final int RUSSIAN = 20;
        public static final int SLOVAKIA = 21;
        public static final int SWEDEN = 22;
        public static final int ARABIC = 23;
        public static final int GREEK = 24;
        public static final int VIETNAM = 25;
        public static final int TURKISH = 26;
        public static final int SLOVENIAN = 27;
        public static final int CROATIAN = 28;
        public static final int THAILAND = 29;
        public static final int MALAY = 30;
        public static final int TRADITIONAL_VERTICAL = 31;
        public static final int TRADITIONAL_HORIZONTAL = 32;
        public static final int SIMPLIFIED_VERTICAL = 33;
        public static final int SIMPLIFIED_HORIZONTAL = 34;
        public static final int JAPAN_VERTICAL = 35;
        public static final int JAPAN_HORIZONTAL = 36;
        public static final int HINDI = 37;
        /**
         * One past the last language code: 38 languages use 0 to 37, so this equals their count
         * and is the code the next added language would take.
         */
        public static final int NEXT_RECOGNIZE_LANGUAGE = 38;
    }

    /**
     * NONE is 0, so an int field of this kind that was never assigned already reads as NONE.
     */
    public static final class MULTI_TOUCH {
        public static final int DRAG = 1;
        public static final int ZOOM = 2;
        public static final int NONE = 0;
    }

    public static final class ON_ACTIVITY_REQUESTCODE {
        public static final int RECOGNIZE = 2000;
    }
}
