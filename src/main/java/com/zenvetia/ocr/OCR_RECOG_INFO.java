/*
 * Carries one recognized word with its rectangles and code.
 */
package com.zenvetia.ocr;

import android.graphics.Rect;

import java.util.ArrayList;

public class OCR_RECOG_INFO {

	public ArrayList<Rect> mRects;
	public String mWord;
	public int mOCRCode;

	public OCR_RECOG_INFO() {
		mRects = new ArrayList<Rect>();
		mWord = "";
		// Code stays -1 until assigned.
		mOCRCode = -1;
	}
}
