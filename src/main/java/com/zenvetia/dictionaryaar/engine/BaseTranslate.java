/*
 * Subclasses translate aWord in getTranslateResult, using the pair stored by setTranslateLang.
 * getTranslateLang hands the pair back as a fresh two-element array, source first. reverseString
 * tells whether the target language is written right to left.
 */
package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

import com.zenvetia.dictionaryaar.Utility;

/**
 * Holds the language pair of an online translator; both codes stay null until setTranslateLang
 * is called.
 */
public abstract class BaseTranslate {

	protected Context mContext = null;
	protected String mSourceLangString = null;
	protected String mTargetLangString = null;

	public BaseTranslate(Context aContext) {
		// Keeps the application context, so holding it does not keep an activity alive; a null
		// aContext throws here.
		mContext = aContext.getApplicationContext();
	}

	public abstract String getTranslateResult(String aWord, Utility.ShouldRequery shouldRequery);

	public void setTranslateLang(String aSource, String aTarget) {
		// new String(String) throws on null, so both codes must be given.
		mSourceLangString = new String(aSource);
		mTargetLangString = new String(aTarget);
	}

	public String[] getTranslateLang() {
		return new String[] { mSourceLangString, mTargetLangString };
	}

	/**
	 * True for right-to-left target languages, e.g. "ar" or "fa".
	 */
	public boolean reverseString() {
		// Only these five exact lowercase codes match; "AR", a region form such as "ar-SA", or an
		// unset target all give false.
		if (mTargetLangString != null
				&& (mTargetLangString.equals("ar")
				|| mTargetLangString.equals("iw")
				|| mTargetLangString.equals("ur")
				|| mTargetLangString.equals("yi")
				|| mTargetLangString.equals("fa"))) {
			return true;
		}
		return false;
	}
}
