/*
 * Translates text through WebDict.searchGoogleTran using the languages held by the base class.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.util.Log;

public class GoogleTranslate extends BaseTranslate {
	private boolean mIsKoreanTimeTone = false;
	public GoogleTranslate(Context context){
		super(context);
	}


    @Override
    public String getTranslateResult(String str) {
        String strResult = "";

        // The lookup runs only when both languages are non-empty, otherwise the result is empty;
        // the INTERNET_ERROR marker is logged and replaced by an empty string.
        if ((mSourceLangString != null) && (mSourceLangString.length() > 0)) {
            if ((mTargetLangString != null) && (mTargetLangString.length() > 0)) {
                    strResult = WebDict.searchGoogleTran(mSourceLangString, mTargetLangString, str);
                if ((strResult != null) && (strResult.length() > 0)) {
                    if (strResult.equals("INTERNET_ERROR")) {
                        Log.i("ZenveTia", "******** GoogleTranslate.getTranslateResult : result = " + strResult);
                        strResult = "";
                    }
                }
            }
        }
        return strResult;
    }
}
