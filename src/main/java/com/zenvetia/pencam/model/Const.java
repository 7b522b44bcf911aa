/*
 * Holds app-wide constants shared across screens: fully qualified activity class names,
 * calibration keys and limits, request codes, timing values, and the markers and handedness values
 * that TouchRecogThread uses to build its OCR mode and read the native result buffer. Most fields
 * are static final, but ContentProvider, the Calibrated keys, ALLOWED_CALIBRATION_FAIL_COUNT and
 * FragmentInteractionDelay are plain static fields and can be reassigned at run time.
 */
package com.zenvetia.pencam.model;

public class Const {
	/**
	 * Activity targets are given as class-name strings, so the compiler does not catch a renamed
	 * class; a rename must be copied here by hand.
	 */
	public static final String USBPENCAMACTIVITY = "com.zenvetia.pencam.main.UsbPenCamActivity";
	public static final String BROWSEHISTORYACTIVITY = "com.zenvetia.record.HistoryShowActivity";
	public static final String BROWSEBOOKMARKACTIVITY = "com.zenvetia.record.Bookmark";
	public static final String ADDBOOKMARKACTIVITY = "com.zenvetia.record.AddBookmarkProcess";
	public static final String SETTINGACTIVITY = "com.zenvetia.pencam.Setting.SettingsActivity";
	public static final String ABOUTACTIVITY = "com.zenvetia.setting.AboutActivity";
	public static final String BILLINGMAINACTIVITY = "com.zenvetia.billing.displayPurchase.BillingMain";
	public static final String HOME = "Worldictionary";

	public static String ContentProvider = "com.zenvetia.provider.worldictionary";

	public static final int DEFAULT_PENCAM_X = 640;
	public static final int DEFAULT_PENCAM_Y = 580;
	
	public static final boolean ENABLE_DEBUG_BITMAP = false;
	
	public static final int UNIQUE_ID_LENGTH = 16;
	
	static public final String RECONNECT_DEVICE = "Resume 重新連接裝置";
	
	public final static String FROMPENCAM = "FromPenCam"; 
	
	public static final int CONFIRM_DISCONNECTED_TIMEOUT = 5000;
	public static final int CONFIRM_MAX_CONNECT_DISCONNECT_TWIN_PAIR = 6;

	public static String CalibratedX = "CalibrateX";
	public static String CalibratedY = "CalibrateY";
	public static String CalibratedFailCount = "CalibrateFailCount";
	public static int ALLOWED_CALIBRATION_FAIL_COUNT = 3;

	public final static String BASEURL = "file:///android_asset/dict/";
	
	public final static String ENCODING_UTF8 = "utf-8";
	public final static String MIMETYPE_TEXT = "text/html";
	
    public static final int DictionaryAAR_Version_Id = 1;
    public static final int ACTIVITY_REQUEST_CODE_ENTER_HISTORY_MODE = 12345;
    public static final int ACTIVITY_REQUEST_CODE_ENTER_BOOKMARK_MODE = 12346;
    public static final int ACTIVITY_REQUEST_CODE_ENTER_SETTINGS_MODE = 12347;
    public static final int ACTIVITY_REQUEST_CODE_ENTER_WEBSEARCH_MODE = 12348;
    public static final int ACTIVITY_REQUEST_CODE_ENTER_ADDBOOKMARK_MODE = 12349;
	public static final int LANGUAGE_SETTING_REQURST_CODE = 12344;
	
	public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 12345;
	public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_REMOVE_CRASH_LOG = 12346;
    public static final int SPEAKER_ANIMATION_DURATION = 250;

    public static long FragmentInteractionDelay = 500; 
    
    public static final long DELAY_TIME = 3600;
    public static final long CAMERA_CAPTURE_DELAY = 100;

    
	/**
	 * In the short buffer that the native OCR call fills, -2 ends the whole result and a 0
	 * followed by -1 ends one candidate; TouchRecogThread relies on both values when it walks that
	 * buffer.
	 */
	public static final short OCR_RECOG_RESULT_END_MARK = -2;
	public static final short OCR_RECOG_CANDIDATE_END_MARK = -1;

	public static final long MIN_NEXT_OP_TIME_SLICE = 500; // 當快速操作時，設定最小的時間切割，至少保留多少時間做下一個動作
    
    /**
     * When mUsedHand is LEFT, TouchRecogThread sets the extra bit 0x00400000 in the OCR mode; any
     * other value leaves the mode as it is.
     */
    public static final class UsedHand {
    	static public final int LEFT = 0;
    	static public final int RIGHT = 1;
    }
}
