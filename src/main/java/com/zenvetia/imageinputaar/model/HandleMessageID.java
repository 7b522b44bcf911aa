/*
 * Integer what-codes for android.os.Message objects passed to a main-thread Handler. One block
 * counts up from a 9000 base, from 9000 (image ready) to 9012 (connected); a second set uses small
 * fixed values from 14 to 17. TouchRecogThread posts its recognition result with
 * MSG_SEND_RECOG_RESULT.
 */
package com.zenvetia.imageinputaar.model;

public class HandleMessageID {
	private static final int MSG_ID__BASIS = 9000;

	public static final int MSG_ID_IMAGE_READY = MSG_ID__BASIS + 0;


	////////////////////////////////////////////////////////////////////////////
	public static final int MSG_ID_BUTTON1_EVENT = MSG_ID__BASIS + 1;
	public static final int MSG_ID_BUTTON2_EVENT = MSG_ID__BASIS + 2;
	public static final int MSG_ID_BUTTON3_EVENT = MSG_ID__BASIS + 3;
	public static final int MSG_ID_SHOW_PROGRESSDLG = MSG_ID__BASIS + 4;
	public static final int MSG_ID_CLOSE_PROGRESSDLG = MSG_ID__BASIS + 5;
	public static final int MSG_ID_RECOG_RESULT_READY = MSG_ID__BASIS + 6;
	public static final int MSG_ID_HIDE_INPUT_WINDOW = MSG_ID__BASIS + 7;
	public static final int MSG_ID_SHOW_INPUT_WINDOW = MSG_ID__BASIS + 8;
	public static final int MSG_ID_UPDATE_CROPED_BITMAP = MSG_ID__BASIS + 9;
	public static final int MSG_ID_SEND_RESULT_TO_CLIPBOARD = MSG_ID__BASIS + 10;
	public static final int MSG_ID_CONNECTING = MSG_ID__BASIS + 11;
	public static final int MSG_ID_CONNECTED = MSG_ID__BASIS + 12;
	////////////////////////////////////////////////////////////////////////////

	public static final int MSG_UPDATE_HISTORY_LISTVIEW = 15;
	public static final int MSG_UPDATE_WEBVIEW = 16;
	public static final int MSG_UPDATE_CROPED_BITMAP = 17;

	/**
	 * This is 14, not Const.MSG_SEND_RECOG_RESULT (16384), so a receiver must switch on this value
	 * to get the OCR_RECOG_INFO posted by TouchRecogThread.
	 */
	public static final int MSG_SEND_RECOG_RESULT = 14;
}
