/*
 * Shared constants for the image-input module: a log tag, a debug switch, the two markers that
 * delimit the OCR engine's result buffer, message and permission request codes, timing values,
 * hand choice, preview size and preference key names. TouchRecogThread reads the two OCR markers
 * and UsedHand.LEFT.
 */
package com.zenvetia.imageinputaar.model;

public class Const {
	public final static String LOG_TAG = "ZenveTiaLog";

	public static final boolean ENABLE_DEBUG_BITMAP = false;
	/**
	 * The engine ends each candidate with a 0 followed by this -1, and -2 ends the whole result,
	 * as parsed in TouchRecogThread.run.
	 */
	public static final short OCR_RECOG_CANDIDATE_END_MARK = -1;
	public static final short OCR_RECOG_RESULT_END_MARK = -2;

	// Custom Message ID (用來區分不同的自定義訊息 ID)
	public static final int MSG_BASIS_CODE = 64<<8;
	/**
	 * MSG_BASIS_CODE is 64<<8 = 16384, and both this and SHOW_CLOSE_VIEW equal it.
	 */
	public static final int MSG_SEND_RECOG_RESULT = MSG_BASIS_CODE;
	public static final int SHOW_CLOSE_VIEW = MSG_BASIS_CODE;

	public final static String DEVICE_CONNECTED = "com.zenvetia.imageinputaar.device.connected";

	public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 12345;
	public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_REMOVE_CRASH_LOG = 12346;

	public static final long NOTIFICATION_TIMEOUT = 500;
	public static final int CONFIRM_MAX_CONNECT_DISCONNECT_TWIN_PAIR = 6;
	public static final int CONFIRM_DISCONNECTED_TIMEOUT = 5000;

	public static final class UsedHand {
		public static final int LEFT = 0;
		public static final int RIGHT = 1;
	}

	public static final int PREVIEW_WIDTH = 160;
	public static final int PREVIEW_HEIGHT = 90;

	public static String SCAN_DEVICE_CLASS_NAME = "IMAGE_INPUT_SCAN_DEVICE_CLASS_NAME";

	public static String CalibratedX = "CalibrateX";
	public static String CalibratedY = "CalibrateY";
	public static String CalibratedFailCount = "CalibrateFailCount";
	public static int ALLOWED_CALIBRATION_FAIL_COUNT = 3;

	public static final long DeviceConnectingDelay = 60 * 60;

	public static long FragmentInteractionDelay = 500;
}
