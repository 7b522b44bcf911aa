/*
 * Holds one dictionary result: an engine number, HTML and string forms, and two flags. The
 * constructor sets every field, overriding the false defaults.
 */
package com.zenvetia.dictionaryaar;

/** Data object of Dictionary result **/
public class DicResultContent {
    public int mEngine;
    public String mHtml;
    public boolean mShowWeb = false;
    public boolean mIsInitial = false;
    public String mStringResult;

    public DicResultContent(int dictEngine, String html,String mStringResult,boolean showWeb,boolean isInitial){
        mEngine = dictEngine;
        mHtml = html;
        this.mStringResult = mStringResult;
        this.mShowWeb = showWeb;
        this.mIsInitial = isInitial;
    }
}
