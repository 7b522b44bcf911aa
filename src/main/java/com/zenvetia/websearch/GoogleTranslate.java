/*
 * Translates text through WebDict's Google translation call and chooses a web dictionary for word
 * lookups from the language pair set by setTranslateLang. getDicResult tries Yahoo Japanese, Yahoo
 * traditional Chinese or Google by checking the pair in order. If the answer is null or the
 * timeout text, it retries once with Google. Until setTranslateLang has run, translation returns
 * an empty string.
 */
package com.zenvetia.websearch;

import android.content.Context;

import com.zenvetia.record.WebDict;
import com.zenvetia.util.Utility;

public class GoogleTranslate extends BaseTranslate {

	private boolean mIsKoreanTimeTone = false;
	
	public GoogleTranslate(Context aContext) {
		super(aContext);
		// Read once at construction; a later time zone change does not affect dictionary choice.
		mIsKoreanTimeTone = Utility.IsKoreanTimeZone();
	}
	
	@Override
	public String getTranslateResult(String aWord) {
		String aResultString = "";
		// Both codes must be non-empty; otherwise the empty string is returned without a network
		// call.
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {
			aResultString = WebDict.searchGoogleTran(mSourceLangString, mTargetLangString, aWord);
			// The timeout text becomes empty so callers see one failure value; a null from WebDict
			// is returned unchanged.
			if (aResultString != null && aResultString.length() > 0 && aResultString.equals("connect time out")) {
				aResultString = "";
			}
		}
		
		return aResultString;
	}
	
	public boolean usingYahooJP() {
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {
			// True when either side is Japanese, e.g. ja→en or en→ja.
			if (mSourceLangString.equals("ja") || mTargetLangString.equals("ja")) {
				return true;
			}
		}
		return false;
	}
	
	public boolean usingYahooCHT() {
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {
			// Only the exact pairs en→zh-TW and zh-TW→en qualify.
			if ((mSourceLangString.equals("en") && mTargetLangString.equals("zh-TW")) 
					|| (mSourceLangString.equals("zh-TW") && mTargetLangString.equals("en"))) {
				return true;
			}
		}
		return false;
	}
	
	public boolean usingBingKr() {
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {
			if (mSourceLangString.equals("ko") || mTargetLangString.equals("ko")) {
				return true;
			}
		}
		return false;
	}
	
	public boolean checkBingDicSupport() {
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {
			// Targets in the eight-code set need source en; any other target needs a set source
			// and target en. E.g. de→en gives true, de→fr gives false.
			if (!mTargetLangString.equals("zh-TW") && !mTargetLangString.equals("zh-CN")
					&& !mTargetLangString.equals("ja") && !mTargetLangString.equals("ko")
					&& !mTargetLangString.equals("fr") && !mTargetLangString.equals("de")
					&& !mTargetLangString.equals("it") && !mTargetLangString.equals("es")) {
				if ((mSourceLangString.equals("zh-TW") || mSourceLangString.equals("zh-CN")
						|| mSourceLangString.equals("ja") || mSourceLangString.equals("ko")
						|| mSourceLangString.equals("fr") || mSourceLangString.equals("de")
						|| mSourceLangString.equals("it") || mSourceLangString.equals("es"))
						&& mTargetLangString.equals("en")) {
					return true;
				}
			} else {
				if (mSourceLangString.equals("en")) {
					return true;
				}
			}
		}
		return false;
	}
	
	public String getDicResult(String aWord) {
		String aResultString = "";
		boolean isGoogleDic = false;
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {
			// The checks run in order, so a Japanese pair reaches Yahoo even if the other side is
			// zh-TW. With the Korean flag set, every pair uses Google.
			if (!mIsKoreanTimeTone && usingYahooJP()) {
				aResultString = WebDict.searchYahooJPDic(aWord);
			} else if (!mIsKoreanTimeTone && usingYahooCHT()) {
				aResultString = WebDict.searchYahooCHT2(aWord);
			} else if (!mIsKoreanTimeTone && !usingBingKr()) {
				// Records that Google was tried so the fallback below is skipped for this branch
				// only.
				isGoogleDic = true;
				aResultString = WebDict.searchGoogleDic(mSourceLangString, mTargetLangString, aWord);
			} else {
				aResultString = WebDict.searchGoogleDic(mSourceLangString, mTargetLangString, aWord);
			}
		}
		// An empty result is kept; only null or the timeout text triggers the Google retry.
		if ((aResultString == null) || (aResultString.length() > 0 && aResultString.equals("connect time out"))) {
			if (!isGoogleDic)
				aResultString = WebDict.searchGoogleDic(mSourceLangString, mTargetLangString, aWord);
			if ((aResultString == null) || (aResultString.length() > 0 && aResultString.equals("connect time out"))) {
				aResultString = "";
			}
		}
		
		return aResultString;
	}
}
