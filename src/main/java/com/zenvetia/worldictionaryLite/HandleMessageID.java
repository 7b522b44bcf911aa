/*
 * Integer ids for handler messages, numbered one after another from 1, with each constant defined
 * as the previous one plus 1. This keeps all values distinct. Inserting or removing a constant
 * shifts every later value, so code that switches on these ids must use the constants and not
 * literal numbers.
 */
package com.zenvetia.worldictionaryLite;

//Message IDs
public class HandleMessageID {

	/**
	 * The first id is 1, and the chain continues to MSG_HIDE_TARGETICON = 17.
	 */
	public static final int MSG_SHOW_RESULT = 1;
	public static final int MSG_CAMERA_AUTOFOCUS = MSG_SHOW_RESULT + 1;
	public static final int MSG_START_RECOG = MSG_CAMERA_AUTOFOCUS + 1;
	public static final int MSG_SEND_RETURNCODE = MSG_START_RECOG + 1;
	public static final int MSG_FINISH_RECOG = MSG_SEND_RETURNCODE + 1;
	public static final int MSG_RECOG_RESULT = MSG_FINISH_RECOG + 1;
	public static final int MSG_PREPARE_IMG_RAW = MSG_RECOG_RESULT + 1;
	public static final int MSG_DRAW_TARGET_ICON = MSG_PREPARE_IMG_RAW + 1;
	public static final int MSG_TAKE_PICTURE = MSG_DRAW_TARGET_ICON + 1;
	public static final int MSG_AUTOFOCUS_FINISH = MSG_TAKE_PICTURE + 1;
	public static final int MSG_SETUP_IMAGEVIEW = MSG_AUTOFOCUS_FINISH + 1;
	public static final int MSG_TRANSLATE_WORD = MSG_SETUP_IMAGEVIEW + 1;
	public static final int MSG_INVALIDATE_TIP = MSG_TRANSLATE_WORD + 1;
	public static final int MSG_SEND_RECOG_RESULT = MSG_INVALIDATE_TIP + 1;
	public static final int MSG_UPDATE_HISTORY_LISTVIEW = MSG_SEND_RECOG_RESULT + 1;
	public static final int MSG_ADD_PRERECOG_DATA = MSG_UPDATE_HISTORY_LISTVIEW + 1;
	public static final int MSG_HIDE_TARGETICON = MSG_ADD_PRERECOG_DATA + 1;
	
	/**
	 * The progress-dialog and setup ids carry on the same sequence: MSG_SHOW_PGORRESSDLG = 18.
	 */
	public static final int MSG_SHOW_PGORRESSDLG = MSG_HIDE_TARGETICON + 1;
	public static final int MSG_HIDE_PGORRESSDLG = MSG_SHOW_PGORRESSDLG + 1;
	public static final int MSG_START_INTENT = MSG_HIDE_PGORRESSDLG + 1;
	public static final int MSG_INIT_LAYOUT = MSG_START_INTENT + 1;
	public static final int MSG_INIT_COPYFILE = MSG_INIT_LAYOUT + 1;
	public static final int MSG_AUTOFOCUS = MSG_INIT_COPYFILE + 1;
	/**
	 * Last id in the chain, equal to 24.
	 */
	public static final int MSG_STORAGE_INSUFFICEINT = MSG_AUTOFOCUS + 1;
	
}
