/*
 * Holds the application context and the source and target language codes that subclasses read for
 * every lookup. setTranslateLang must run before lookups, since subclasses treat null codes as "no
 * pair set".
 */
package com.zenvetia.websearch;

import android.content.Context;

public abstract class BaseTranslate {

	protected Context mContext = null;
	protected String mSourceLangString = null;
	protected String mTargetLangString = null;
	
	public BaseTranslate(Context aContext) {
		// Keeping the application context rather than the passed one avoids holding a short-lived
		// context.
		mContext = aContext.getApplicationContext();
	}
	
	protected abstract String getTranslateResult(String aWord);
	
	public void setTranslateLang(String aSource, String aTarget) {
		// A null argument throws NullPointerException here, so the fields stay null only until a
		// successful call.
		mSourceLangString = new String(aSource);
		mTargetLangString = new String(aTarget);
	}
	
	public boolean reverseString() {
		// True only for targets ar, iw, ur, yi and fa, which are written right to left.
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
