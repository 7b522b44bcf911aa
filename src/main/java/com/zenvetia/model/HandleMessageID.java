/*
 * Plain int constants used as message ids. The values are not unique across the class: one group
 * reuses 1 to 4, a lower-case group uses 50 to 55, and other ids sit at 100 to 107, 328 and 400 to
 * 404. Two ids with equal values can only be told apart when they go to different receivers.
 */
package com.zenvetia.model;

public class HandleMessageID {

    // Handle Message ID
    public static final int MSG_SHOW_RESULT = 1;
    /**
     * Continues from MSG_SHOW_RESULT with consecutive values up to 33 at MSG_REPORT_PROGRESS.
     */
    public static final int MSG_CAMERA_AUTOFOCUS = 2;
    public static final int MSG_START_RECOG = 3;
    public static final int MSG_SEND_RETURNCODE = 4;
    public static final int MSG_FINISH_RECOG = 5;
    public static final int MSG_RECOG_RESULT = 6;
    public static final int MSG_PREPARE_IMG_RAW = 7;
    public static final int MSG_DRAW_TARGET_ICON = 8;
    public static final int MSG_TAKE_PICTURE = 9;
    public static final int MSG_AUTOFOCUS_FINISH = 10;
    public static final int MSG_SETUP_IMAGEVIEW = 11;
    public static final int MSG_TRANSLATE_WORD = 12;
    public static final int MSG_INVALIDATE_TIP = 13;
    public static final int MSG_SEND_RECOG_RESULT = 14;
    public static final int MSG_UPDATE_HISTORY_LISTVIEW = 15;
    public static final int MSG_ADD_PRERECOG_DATA = 16;
    public static final int MSG_HIDE_TARGETICON = 17;
    public static final int MSG_SHOW_PROGRESSDLG = 18;
    public static final int MSG_HIDE_PROGRESSDLG = 19;
    public static final int MSG_START_INTENT = 20;
    public static final int MSG_INIT_LAYOUT = 21;
    public static final int MSG_INIT_COPYFILE = 22;
    public static final int MSG_AUTOFOCUS = 23;
    public static final int MSG_STORAGE_INSUFFICIENT = 24;
    public static final int MSG_PRODUCTNAME_NULL = 25;
    public static final int MSG_CHECK_FAIL = 26;
    public static final int MSG_OCR_RECONG_EMPTY = 27;
    public static final int MSG_NETWORK_CONNECT_TIMEOUT = 28;
    public static final int MSG_ASK_FOR_REQUERY = 29;
    public static final int MSG_STOP_TTS_ANIMATION = 30;
    public static final int MSG_PLAY_TTS_AND_ANIMATION = 31;
    public static final int MSG_ADJUST_MAIN_LAYOUT = 32;
    public static final int MSG_REPORT_PROGRESS = 33;
    /**
     * Restarts at 1, so these four equal MSG_SHOW_RESULT, MSG_CAMERA_AUTOFOCUS, MSG_START_RECOG
     * and MSG_SEND_RETURNCODE. A switch that handles both groups at once would not compile,
     * because of the duplicate case labels.
     */
    public static final int MSG_DOWNLOAD_SUCCESS = 1;
    public static final int MSG_DICT_DELETE_SUCCESS = 2;
    public static final int MSG_DOWNLOAD_FAIL = 3;
    public static final int MSG_DICT_UILANG_EXCHANGE = 4;
    /**
     * 100 to 107 are all taken but are not declared in order: 102, 103, 105, 106 and 107 appear in
     * mixed order below, and 104 is MSG_ADV_MARK at the end. Check every one of them before
     * picking a new value.
     */
    public static final int MSG_HAS_PURCHASED_DICT = 100;
    public static final int MSG_HAS_NO_PURCASED_DICT = 101;
    public static final int MSG_IS_PAID_VERSION = 103;
    public static final int MSG_TOGGLE_FLASHLIGHT = 102;
    public static final int MSG_LOAD_DOWNLOAD_FAIL = 105;
    public static final int MSG_FROM_PENCAMERA = 107;
    public static final int MSG_IS_REGISTERED_VERSION = 106;
    public static final int MSG_QUERY_DICT_NO_RESULT = 328;
    /**
     * 400 to 404 form a consecutive block.
     */
    public static final int MSG_MOVE_BOOKMARK_BY_CATEGORY = 400;
    public static final int MSG_ASK_TO_RESTORE_STATUS = 401;
    public static final int MSG_UPDATE_CATETORY_LIST_ITEM = 402;
    public static final int MSG_CLEAR_SEARCH_TEXT = 403;
    public static final int MSG_WARNING_PPBM_TOO_LARGE = 404;
    public static final int MSG_ADV_MARK = 104;

    /**
     * The lower-case ids 50 to 55 keep clear of 1 to 33 and of the values from 100 up.
     */
    public static final int dictionaryaar_search_word_result = 50;
    public static final int core_file_copy_finish = 51;
    public static final int core_file_copy_out_of_memory = 52;
    public static final int select_switch_dictionary = 53;
    public static final int cancel_select_switch_dictionary = 54;
    public static final int select_start_or_lingoes_switch_dictionary_finish = 55;

}
