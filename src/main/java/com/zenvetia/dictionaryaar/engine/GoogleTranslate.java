/*
 * Fetches translations and dictionary entries through WebDict for the source and target language
 * strings held by the base class, returning an empty string when either one is unset. A literal
 * "connect time out" reply marks the ShouldRequery object so the caller queries again.
 * getDicResult chooses between Google and Yahoo lookups using the using… checks and the Korean
 * time-zone flag set in the constructor, and records the choice in static DictionaryMain flags.
 */
package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.Utility;
import com.zenvetia.dictionaryaar.WebDict;

public class GoogleTranslate extends BaseTranslate {
	private boolean mIsKoreanTimeTone = false;

	public GoogleTranslate(Context context) {
		super(context);
		if(Utility.IsKoreanTimeZone()==true){
			mIsKoreanTimeTone = true;
		}
	}

	@Override
	public String getTranslateResult(String phrase, Utility.ShouldRequery shouldRequery) {
		String strTrans = "";
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {
			strTrans = WebDict.searchGoogleTran(mSourceLangString, mTargetLangString, phrase, shouldRequery);

			// The timeout text itself is still returned; the requery flag is only set in addition.
			if (strTrans != null && strTrans.length() > 0 && strTrans.equals("connect time out")) {
				if (shouldRequery != null) {
					shouldRequery.setRequery(true);
				}
			}

		}
		return strTrans;
	}
	
	public boolean usingYahooJP(){
		boolean retValue = false;
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {
			
			retValue = (mSourceLangString.equals("en") && mTargetLangString.equals("ja") );
		}
		return retValue;
	}
	
	public boolean usingYahooCHT(){
		boolean retValue = false;
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {
			
			// True for en to zh-TW or zh-TW to en; any other pair, e.g. en to zh-CN, is false.
			retValue = ( 
					(mSourceLangString.equals("en") && mTargetLangString.equals("zh-TW"))
					|| (mSourceLangString.equals("zh-TW") && mTargetLangString.equals("en"))
					|| (mSourceLangString.equals("en") && mTargetLangString.equals("zh-TW"))
					|| (mSourceLangString.equals("en") && mTargetLangString.equals("zh-TW"))
					)  ;
		}
		return retValue;
	}

	public boolean usingBingKr(){
		boolean retValue = false;
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {

			retValue = ( 
					mSourceLangString.equals("ko") || mTargetLangString.equals("ko") 
					)  ;
		}
		return retValue;
	}

	public String getDicResult(String phrase, boolean isReverseSearch,
			Utility.ShouldRequery shouldRequery) {
		String strDictResult = "";
		boolean bIsSkip = !isReverseSearch;
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0
				) {
			
			// In the Korean time zone, or for any pair other than English with zh-TW, the Google
			// dictionary is used and both static flags are set; only en/zh-TW outside that time
			// zone goes to Yahoo, with mPureGoogleDict cleared.
			if(mIsKoreanTimeTone == true || usingYahooCHT()==false){
				if(mIsKoreanTimeTone == true || usingBingKr()==false){
					DictionaryMain.mIsGoogleJavaScriptDic = true;
					DictionaryMain.mPureGoogleDict = true;
					strDictResult = WebDict.searchGoogleDic(mSourceLangString, mTargetLangString,
							phrase);
				}else{
					DictionaryMain.mIsGoogleJavaScriptDic = true;
					DictionaryMain.mPureGoogleDict = true;
					strDictResult = WebDict.searchGoogleDic(mSourceLangString, mTargetLangString,
							phrase);
				}
			}else{
				DictionaryMain.mPureGoogleDict = false;
				strDictResult = WebDict.searchYahooCHT2(phrase);
			}
			bIsSkip = true;
		}

		// With a language unset the result is still empty, so this Google lookup always runs in
		// that case; it also retries after a null, empty or timeout reply.
		if(bIsSkip == false || strDictResult == null || strDictResult.isEmpty() ||
				(strDictResult.length() > 0 && strDictResult.equals("connect time out") )) {
			DictionaryMain.mIsGoogleJavaScriptDic = true;
			strDictResult = WebDict.searchGoogleDic(mSourceLangString, mTargetLangString, phrase);
		}

		if(strDictResult == null || strDictResult.isEmpty() ||
				(strDictResult.length() > 0 && strDictResult.equals("connect time out") )) {
			// A null or timeout result asks for a requery but a plain empty one does not; in every
			// such case the caller gets an empty string.
			if(strDictResult == null ||
					(strDictResult.length() > 0 && strDictResult.equals("connect time out") )) {
				if(shouldRequery != null){
					shouldRequery.setRequery(true);
				}
			}
			strDictResult = "";
		}
		
		return strDictResult;
	}
}
