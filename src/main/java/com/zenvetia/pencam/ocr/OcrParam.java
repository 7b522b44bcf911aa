/*
 * Holds the inputs for one recognition request (centre point, hand, camera angle, image bytes,
 * language codes) and sorts the recognition language code into groups.
 */
package com.zenvetia.pencam.ocr;

public class OcrParam {
	public short mCenterX = 0;
	public short mCenterY = 0;
	public short mUsedHand = 1;
	public short mCameraAngle;
	public byte[] mImageData;
	public String mRecogLang = "";
	public String mTranLang = "";
	
	/**
	 * Only the three -Ver codes count; mRecogLang must not be null, since equals is called on it.
	 */
	public boolean isVerticalAsiaLang() {
		return mRecogLang.equals("zh-TW-Ver") || mRecogLang.equals("zh-CN-Ver")
				|| mRecogLang.equals("ja-Ver");
	}

	public boolean isAsiaLang() {
		return mRecogLang.equals("zh-TW-Ver") || mRecogLang.equals("zh-TW-Hor")
				|| mRecogLang.equals("zh-CN-Ver") || mRecogLang.equals("zh-CN-Hor")
				|| mRecogLang.equals("ja-Ver") || mRecogLang.equals("ja-Hor")
				|| mRecogLang.equals("ko");
	}
}
