package com.zenvetia.ocrobj;

import android.graphics.Rect;

/**
 * Unlike the class in com.zenvetia.ocr, this one holds a single rectangle and starts it as an
 * empty Rect.
 */
public class OCR_RECOG_INFO {

	public Rect mRect;
	public String mWord;
	public int mOCRCode;

	public OCR_RECOG_INFO() {
		mRect = new Rect();
		mWord = "";
		mOCRCode = -1;
	}
}
