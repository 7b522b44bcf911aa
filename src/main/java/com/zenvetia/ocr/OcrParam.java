/*
 * Holds inputs for one recognition and classifies the recognition language tag as Asian or
 * vertical Asian.
 */
package com.zenvetia.ocr;

public class OcrParam {
	public short 		mCenterX;
	public short 		mCenterY;
	public short   		mCameraAngle;
	public short 		mUsedHand;
	public String 		mRecogLang;
	public String 		mTranLang;
	public byte[] 		mImageData;
	
	public OcrParam()
	{
		mCenterX = 0;
		mCenterY = 0;
		// mCameraAngle is left at 0 and mImageData at null.
		mUsedHand = 1;
		mRecogLang="";
		mTranLang="";
	}
	
	public boolean isVerticalAsiaLang()
	{
		return (mRecogLang.equals("zh-TW-Ver") || mRecogLang.equals("zh-CN-Ver") || mRecogLang.equals("ja-Ver")); 
	}
	
	public boolean isAsiaLang()
	{
		// Matching is exact and case-sensitive; "ko" has no -Ver or -Hor form.
		return (mRecogLang.equals("zh-TW-Ver") || mRecogLang.equals("zh-TW-Hor") || 
				mRecogLang.equals("zh-CN-Ver") || mRecogLang.equals("zh-CN-Hor") ||
				mRecogLang.equals("ja-Ver") || mRecogLang.equals("ja-Hor") ||
				mRecogLang.equals("ko"));

	}
}
