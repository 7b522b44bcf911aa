/*
 * Language-pair logic for a Baidu-based engine built on BaseTranslate, reading the source and
 * target codes mSourceLangString and mTargetLangString from that base. getTranslateResult sends
 * the query to WebDict's Baidu translation and turns its "error" reply into an empty string.
 * getDicResult picks a dictionary service with the using* tests in a fixed order, and falls back
 * to Baidu's dictionary when another source returns null or times out. checkBingDicSupport
 * separately reports whether a pair is English to one of eight languages or one of those eight to
 * English.
 */
package com.zenvetia.recognize;

import android.content.Context;

public class BaiduTranslate extends BaseTranslate {

	private static final String TAG = "BaiduTranslate";
	private static final boolean DEBUG = false;
	/**
	 * While false, getDicResult chooses its source from the language pair; when true, every lookup
	 * with both codes set goes straight to the Google dictionary.
	 */
	private boolean mIsKoreanTimeTone = false;
	
	public BaiduTranslate(Context context) {
		super(context);
	}

	
	/* translate engine need to implement translate query function */
	@Override
	public String getTranslateResult(String query) {
		// Empty or null language codes skip the request and return ""; only the exact reply
		// "error" is blanked, so a null or any other text from searchBaiduTran is returned as is.
		String result = "";
		
		if(mSourceLangString != null && mSourceLangString.length() > 0 && 
    		mTargetLangString != null && mTargetLangString.length() > 0) {
			String errorStr="error";
			result = WebDict.searchBaiduTran(mSourceLangString, mTargetLangString, query);
			if(result != null && result.length() > 0 && result.equals(errorStr)) {
				result = "";
			}
		}
		
		return result;
	}
	
	public boolean usingYahooJP() {
		boolean ret = false;
		if(mSourceLangString != null && mSourceLangString.length() > 0 && 
    	   mTargetLangString != null && mTargetLangString.length() > 0 &&
    	   (mSourceLangString.equals(BaseEngine.RECOG_LANG_JAP) ||
    	    mTargetLangString.equals(BaseEngine.RECOG_LANG_JAP))) {
			ret = true;
    	}
		return ret;
	}
	
	/**
	 * Only English to Traditional Chinese or the reverse qualifies; a pair with Simplified Chinese
	 * returns false.
	 */
	public boolean usingYahooCHT() {
		boolean ret = false;
		if(mSourceLangString != null && mSourceLangString.length() > 0 &&
    	   mTargetLangString != null && mTargetLangString.length() > 0) {
    		if((mSourceLangString.equals(BaseEngine.RECOG_LANG_ENGLISH) &&
    			mTargetLangString.equals(BaseEngine.RECOG_LANG_TRAD_CHINESE)) ||
    			(mSourceLangString.equals(BaseEngine.RECOG_LANG_TRAD_CHINESE) &&
    			    mTargetLangString.equals(BaseEngine.RECOG_LANG_ENGLISH))) {
    			ret = true;
 		   }
    	}
		return ret;
	}
	
	public boolean usingBingKr() {
		boolean ret = false;
		if(mSourceLangString != null && mSourceLangString.length() > 0 &&
    	   mTargetLangString != null && mTargetLangString.length() > 0 &&
    	   (mSourceLangString.equals(BaseEngine.RECOG_LANG_KOREAN) ||
    	    mTargetLangString.equals(BaseEngine.RECOG_LANG_KOREAN))) {
    		ret = true;
    	}
		return ret;
	}
	
	public boolean checkBingDicSupport() {
		boolean ret = false;
		if(mSourceLangString != null && mSourceLangString.length() > 0 &&
		   mTargetLangString != null && mTargetLangString.length() > 0) {
		    	// Once the target is in this list, the else branch is never tried: "en"→"fr" is
		    	// true, but "fr"→"de" is false because the target matched and the source is not
		    	// English, while "fr"→"en" reaches the second test and is true.
		    	if(mTargetLangString.equals(BaseEngine.RECOG_LANG_TRAD_CHINESE) ||
		   	   	   mTargetLangString.equals(BaseEngine.RECOG_LANG_SIMP_CHINESE)||
		   	   	   mTargetLangString.equals(BaseEngine.RECOG_LANG_JAP) ||
		   	   	   mTargetLangString.equals(BaseEngine.RECOG_LANG_KOREAN)||
		   	   	   mTargetLangString.equals(BaseEngine.RECOG_LANG_FRENCH) ||
		   	   	   mTargetLangString.equals(BaseEngine.RECOG_LANG_GERMAN)||
		   	   	   mTargetLangString.equals(BaseEngine.RECOG_LANG_ITALIAN) ||
		   	   	   mTargetLangString.equals(BaseEngine.RECOG_LANG_SPANISH)) {
		    		if(mSourceLangString.equals(BaseEngine.RECOG_LANG_ENGLISH)) {
		    			ret = true;
		    		}
		    	}
		    	else if( (mSourceLangString.equals(BaseEngine.RECOG_LANG_TRAD_CHINESE) ||
		    			  mSourceLangString.equals(BaseEngine.RECOG_LANG_SIMP_CHINESE) ||
		    			  mSourceLangString.equals(BaseEngine.RECOG_LANG_JAP) ||
		    			  mSourceLangString.equals(BaseEngine.RECOG_LANG_KOREAN) ||
		    			  mSourceLangString.equals(BaseEngine.RECOG_LANG_FRENCH) ||
		    			  mSourceLangString.equals(BaseEngine.RECOG_LANG_GERMAN) ||
		    			  mSourceLangString.equals(BaseEngine.RECOG_LANG_ITALIAN) ||
		    			  mSourceLangString.equals(BaseEngine.RECOG_LANG_SPANISH)) &&   
						  mTargetLangString.equals(BaseEngine.TRANS_LANG_ENGLISH) ) {
		    		ret = true;
		    	}
    	}
		return ret;
	}

	public String getDicResult(String query) {
		String dicResult = "";
		boolean isBaiduDic = false;
    	if(mSourceLangString != null && mSourceLangString.length() > 0 && 
       	mTargetLangString != null && mTargetLangString.length() > 0)
    	{
    		// Order decides overlapping pairs: "ja"→"ko" takes the Yahoo JP branch before the
    		// Korean test is reached, while "en"→"ko" fails the first two tests, is caught by
    		// usingBingKr and ends in the Google branch.
    		if(!mIsKoreanTimeTone && usingYahooJP()) {
    		    dicResult = WebDict.searchYahooJPDic(query);
    		}
    		else if(!mIsKoreanTimeTone && usingYahooCHT()) {
    			dicResult = WebDict.searchYahooCHT2(query);
    		}
    		else if(!mIsKoreanTimeTone && !usingBingKr()) {
    			dicResult = WebDict.searchBaiduDic(mSourceLangString, mTargetLangString, query);
    			isBaiduDic = true;
    		}
    		else {
    		 	dicResult = WebDict.searchGoogleDic(mSourceLangString, mTargetLangString, query);
    		}
    	}
    		
	    // An empty result is kept as is; only null or the literal "connect time out" triggers the
	    // retry, which is skipped when Baidu already answered, and a second failure is turned into
	    // "".
	    if(dicResult == null || (dicResult.length() > 0 && dicResult.equals("connect time out"))) {
	    	// fall back to the Baidu dictionary if another source failed
	    	if(isBaiduDic == false) {
	    		dicResult = WebDict.searchBaiduDic(mSourceLangString, mTargetLangString, query);
	    	}
	    	
	    	if(dicResult == null || (dicResult.length() > 0 && dicResult.equals("connect time out"))) {
	    		dicResult = "";
	    	}
	    }
	    
	    return dicResult;
	}
}
