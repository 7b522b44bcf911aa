package com.zenvetia.ocrobj;

import com.zenvetia.ppbasicsupport.PPLog;

/**
 * The language strings start empty rather than null, so the equals checks below cannot throw
 * unless a caller sets them to null.
 */
public class OCR_RECOG_SETTING {

	private static final String TAG = "OCR_RECOG_SETTING";
	public String mRecoglangString;
	public String mTranlangString;
	public short mCenterX;
	public short mCenterY;

	public OCR_RECOG_SETTING(){
		
		mCenterX = 0;
		mCenterY = 0;
		mRecoglangString="";
		mTranlangString="";
	}

	/**
	 * Returns true if the language is with Vertical format, including ZH-CN,
	 * ZH-TW and JA; otherwise, return false.
	 */
	public boolean isVerticalAsiaLang()
	{
		PPLog.releaseLog(TAG, "isVerticalAsiaLang");
		boolean ret = mRecoglangString.equals("zh-TW-Ver") || mRecoglangString.equals("zh-CN-Ver") || mRecoglangString.equals("ja-Ver");
		PPLog.releaseLog(TAG, "isVerticalAsiaLang Leave, returned = "+ ret);
		return ret;
	}
	
	/**
	 * The checking includes ZH-CN, ZH-TW, JA, KO, no matter UI is vertical or horizontal
	 */
	public boolean isAsiaLang()
	{
		// Both log calls run on every check, so calling this often adds a pair of release log
		// lines each time.
		PPLog.releaseLog(TAG, "isAsiaLang");
		boolean ret = (mRecoglangString.equals("zh-TW-Ver") || mRecoglangString.equals("zh-TW-Hor") || 
				mRecoglangString.equals("zh-CN-Ver") || mRecoglangString.equals("zh-CN-Hor") ||
				mRecoglangString.equals("ja-Ver") || mRecoglangString.equals("ja-Hor") ||
				mRecoglangString.equals("ko"));
		PPLog.releaseLog(TAG, "isAsiaLang Leave, returned = " + ret);
		return ret;

	}
}
