/*
 * Translates text through WebDict's Baidu translation call and chooses a web dictionary for word
 * lookups from the language pair set by setTranslateLang. getDicResult picks Yahoo Japanese, Yahoo
 * traditional Chinese, Baidu or Google by checking the pair in that order. If the answer is null
 * or the timeout text, it retries once with Baidu. Until setTranslateLang has run, translation
 * returns an empty string.
 */
package com.zenvetia.websearch;

import android.content.Context;

import com.zenvetia.record.WebDict;
import com.zenvetia.util.Utility;

public class BaiduTranslate extends BaseTranslate {

	private static final String TAG	= BaiduTranslate.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	private boolean mIsKoreanTimeTone = false;
	
	public BaiduTranslate(Context aContext) {
		super(aContext);
		// Read once at construction, so a later change of time zone does not alter which
		// dictionary is chosen.
		mIsKoreanTimeTone = Utility.IsKoreanTimeZone();
	}
	
	@Override
	public String getTranslateResult(String aWord) {
		String aResultString = "";
		// Both codes must be non-empty; otherwise the empty string is returned without a network
		// call.
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {
			aResultString = WebDict.searchBaiduTran(mSourceLangString, mTargetLangString, aWord);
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
			// Only the exact pairs en→zh-TW and zh-TW→en qualify; zh-CN does not.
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
			// When either side is Korean, getDicResult skips Baidu and goes to Google.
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
			// and target en. E.g. fr→en and en→de give true, fr→de and en→en give false.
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
		boolean isBaiduDic = false;
		if (mSourceLangString != null && mSourceLangString.length() > 0
				&& mTargetLangString != null && mTargetLangString.length() > 0) {
			// The checks run in order, so ja→zh-TW goes to Yahoo Japanese. With the Korean flag
			// set, every pair falls through to Google.
			if (!mIsKoreanTimeTone && usingYahooJP()) {
				aResultString = WebDict.searchYahooJPDic(aWord);
			} else if (!mIsKoreanTimeTone && usingYahooCHT()) {
				aResultString = WebDict.searchYahooCHT2(aWord);
			} else if (!mIsKoreanTimeTone && !usingBingKr()) {
				// Records that Baidu was already tried so the fallback below does not repeat the
				// same call.
				isBaiduDic = true;
				aResultString = WebDict.searchBaiduDic(mSourceLangString, mTargetLangString, aWord);
			} else {
				aResultString = WebDict.searchGoogleDic(mSourceLangString, mTargetLangString, aWord);
			}
		}
		// An empty result is kept as is; only null or the timeout text triggers the Baidu retry.
		if ((aResultString == null) || (aResultString.length() > 0 && aResultString.equals("connect time out"))) {
			if (!isBaiduDic)
				aResultString = WebDict.searchBaiduDic(mSourceLangString, mTargetLangString, aWord);
			if ((aResultString == null) || (aResultString.length() > 0 && aResultString.equals("connect time out"))) {
				aResultString = "";
			}
		}
		
		return aResultString;
	}
}
