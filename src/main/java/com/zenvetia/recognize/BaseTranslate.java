/*
 * Keeps the source and target language codes for a translator and reports whether the target is
 * one of five right-to-left codes.
 */
package com.zenvetia.recognize;

import android.content.Context;

public abstract class BaseTranslate {
    
    protected Context mContext = null;
    protected String mSourceLangString = null;
    protected String mTargetLangString = null;
    /**
     * Stores the application context of _context, which must be non-null.
     */
    public BaseTranslate(Context _context){
        mContext = _context.getApplicationContext();
    }
    
    abstract protected String getTranslateResult(String mKey);
    /**
     * Both codes are copied and must be non-null, since new String throws on null.
     */
    public void setTranslateLang(String mSrcLang, String mTarLang){
        mSourceLangString = new String(mSrcLang);
        mTargetLangString = new String(mTarLang);
    }
    
    public boolean reverseString()
    {
        boolean rev = false;        
        if(mTargetLangString != null)
        {
        	if((mTargetLangString.equals("ar")) || (mTargetLangString.equals("iw"))
        			|| (mTargetLangString.equals("ur") || (mTargetLangString.equals("yi") || (mTargetLangString.equals("fa"))))){
            	rev = true;
            }
        }
        
        return rev;
    }

}
