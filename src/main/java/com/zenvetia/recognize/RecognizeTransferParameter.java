/*
 * Holds a translation-language string behind a setter and a getter.
 */
package com.zenvetia.recognize;

public class RecognizeTransferParameter {
	private String mTranslationLanguage;
	private boolean mIsDialogSystemMode;
	
	public void setTranslationLanguage(String languages) {
		mTranslationLanguage = languages;
	}
	
	public String getTranslationLanguage() {
		return mTranslationLanguage;
	}
}
