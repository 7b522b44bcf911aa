/*
 * Queries Baidu through WebDict for a sentence translation or a dictionary entry. Both methods use
 * the language strings held by BaseTranslate, and both treat the literal reply "connect time out"
 * as a cue to set the caller's requery flag when a ShouldRequery is given.
 */
package com.zenvetia.dictionaryaar.language;

import android.content.Context;

import com.zenvetia.dictionaryaar.Utility;
import com.zenvetia.dictionaryaar.WebDict;
import com.zenvetia.dictionaryaar.engine.BaseTranslate;

public class BaiduTranslate extends BaseTranslate {
	private static final boolean DEBUG = false;
	private static final String TAG = BaiduTranslate.class.getSimpleName();
	private boolean mIsKoreanTimeTone = false;

	public BaiduTranslate(Context context) {
		super(context);
		mIsKoreanTimeTone = Utility.IsKoreanTimeZone();
	}

	@Override
	public String getTranslateResult(String text, Utility.ShouldRequery sr) {
		String result = "";

		String strSrcLang = null;
		String strTarLang = null;
		strSrcLang = mSourceLangString;
		strTarLang = mTargetLangString;

		// No request is made unless both language strings are non-empty; in that case the empty
		// result is returned.
		if ((strSrcLang != null && strSrcLang.length() > 0)
				&& (strTarLang != null && strTarLang.length() > 0)) {
			result = WebDict.searchBaiduTran(strSrcLang, strTarLang, text, sr);
			if (result != null && result.length() > 0) {
				// Here the timeout text itself is still returned to the caller.
				if (result.equals("connect time out")) {
					if (sr != null) {
						sr.setRequery(true);
					}
				}
			}
		}

		return result;
	}

	public String getDicResult(String text, boolean aMemoryAssist, Utility.ShouldRequery sr) {

		String resultStr = WebDict.searchBaiduDic(mSourceLangString,
				mTargetLangString, text);
		// A null reply or the timeout text both become an empty string; any other reply, including
		// an empty one, is returned unchanged.
		if (resultStr == null
				|| (resultStr.length() > 0 && resultStr
						.equals("connect time out"))) {
			if (resultStr == null
					|| (resultStr.length() > 0 && resultStr
							.equals("connect time out"))) {
				if (sr != null) {
					sr.setRequery(true);
				}
				resultStr = "";
			}
		}

		return resultStr;
	}
}
