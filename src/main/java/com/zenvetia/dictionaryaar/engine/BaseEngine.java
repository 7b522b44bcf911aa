/*
 * init must run before isConsistLang, which compares against the stored codes. Subclasses answer
 * the support check, the dictionary HTML and the translation calls. close does nothing unless a
 * subclass overrides it.
 */
package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

/**
 * Base of the offline dictionary engines: holds the context and the language pair given to init.
 */
public abstract class BaseEngine {

    protected Context mContext;

    protected String mOcrLang;

    protected String mTransLang;

    public void init(Context aContext, String aOcrLang, String aTransLang) {
        mContext = aContext;
        mOcrLang = aOcrLang;
        mTransLang = aTransLang;
    }

    /**
     * Calls equals on the arguments, so a null aSrc or aDest throws; before init both stored codes
     * are null, so the result is false.
     */
    public boolean isConsistLang(String aSrc, String aDest) {
        return aSrc.equals(mOcrLang) && aDest.equals(mTransLang);
    }

    public void close() {
    }

    public abstract boolean isSupportLang(String ocrLang, String transLang);

    public abstract String getDictHtml(String key);

    public abstract String doSentenceTranslate(String key);

    public abstract String doTranslate(String key);
}
