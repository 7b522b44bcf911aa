/*
 * A WebView that looks words up through DictOperation and shows the results as HTML.
 * initDictionary must run first to give DictOperation its database folder. Each lookup picks a
 * direction from the word's first character, then an engine from the DictFlag: OXFORD_EN uses the
 * English-English instance, ECCE_CHS the GB one, and any other flag the BIG5 one. ExplainHtml
 * turns the definitions into summaries or full pages.
 */
package com.evmelin.dreye;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.evmelin.dreye.DictOperation.DictionaryDirection;
import com.evmelin.dreye.ExplainHtml.WebFontSize;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class DreyeDefineView extends WebView {

	public DreyeDefineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns false when initKey differs from the fixed string. Otherwise it resets DictOperation
	 * to dbPath and reports whether that folder can be read.
	 */
	public static boolean initDictionary(Context context, String dbPath, String initKey) {
		String key = "INIT-KEY-PLACEHOLDER";
		
		if (!initKey.equals(key)) {
			return false;
		}
		dbPath = DictOperation.initDbPath(context, dbPath);
		if (! new File(dbPath).canRead()) {
			return false;
		}
		return true;
	}
	
	/**
	 * A word whose first char takes three or more UTF-8 bytes counts as not English. For example,
	 * "a" is 1 byte and "é" is 2, so both are English, while "中" is 3 and is not. Null and empty
	 * words count as English.
	 */
	public static boolean isEntoCn(String word) {
		boolean isEn = true;
		if (word != null) {
			try {
				if (word.length() > 0) {
					if (word.substring(0,1).getBytes("UTF8").length >= 3) {
						isEn = false;
					}
				}
			} catch (UnsupportedEncodingException e) {
			}
		}
		return isEn;
	}
	
	public String getPreviewWord(String word, DictFlag dictFlag, int maxLength) {
		DictOperation dictOperation;
		// OXFORD_EN ignores this direction, because getInstance always opens its engine with
		// ENtoEN.
		DictionaryDirection direction = (isEntoCn(word) ? DictionaryDirection.ENtoCN : DictionaryDirection.CNtoEN);
		switch (dictFlag) {
		case OXFORD_EN:
			dictOperation = DictOperation.getInstance();
			break;
		case ECCE_CHS:
			dictOperation = DictOperation.getGbInstance(direction);
			break;
		default:
			dictOperation = DictOperation.getInstanceByDirection(direction);
		}
		String summary = ExplainHtml.shortSummary(dictOperation.getDefinition(word), maxLength);
		return summary;
	}
	
	public String getPreviewWord(String word, DictFlag dictFlag) {
		DictOperation dictOperation;
		DictionaryDirection direction = (isEntoCn(word) ? DictionaryDirection.ENtoCN : DictionaryDirection.CNtoEN);
		switch (dictFlag) {
		case OXFORD_EN:
			dictOperation = DictOperation.getInstance();
			break;
		case ECCE_CHS:
			dictOperation = DictOperation.getGbInstance(direction);
			break;
		default:
			dictOperation = DictOperation.getInstanceByDirection(direction);
		}
		String summary = ExplainHtml.extractSummary(dictOperation.getDefinition(word));
		return summary;
	}
	
	public boolean isExistWord(String word, DictFlag dictFlag) {
		word = word.trim();
		
		DictOperation dictOperation;
		DictionaryDirection direction = (isEntoCn(word) ? DictionaryDirection.ENtoCN : DictionaryDirection.CNtoEN);
		switch (dictFlag) {
		case OXFORD_EN:
			dictOperation = DictOperation.getInstance();
			break;
		case ECCE_CHS:
			dictOperation = DictOperation.getGbInstance(direction);
			break;
		default:
			dictOperation = DictOperation.getInstanceByDirection(direction);
		}
		String headword = dictOperation.getHeadword(word);
		// Text from the first '@' on is cut off before comparing. An '@' at position 0 leaves the
		// headword whole.
		if (headword.contains("@")) {
			int index = headword.indexOf("@");
			if (index > 0) {
				headword = headword.substring(0, index);
			}
		}
		// Case is ignored, so "Apple" matches the headword "apple".
		if (word.trim().equalsIgnoreCase(headword)) {
			return true;
		}
		return false;
	}
	
	public void searchPreviewWord(String word, DictFlag dictFlag) {
		DictOperation dictOperation;
		DictionaryDirection direction = (isEntoCn(word) ? DictionaryDirection.ENtoCN : DictionaryDirection.CNtoEN);
		switch (dictFlag) {
		case OXFORD_EN:
			dictOperation = DictOperation.getInstance();
			break;
		case ECCE_CHS:
			dictOperation = DictOperation.getGbInstance(direction);
			break;
		default:
			dictOperation = DictOperation.getInstanceByDirection(direction);
		}
		String summary = ExplainHtml.extractSummary(dictOperation.getDefinition(word));
		// The asset base URL lets the HTML refer to files in the app's assets.
		loadDataWithBaseURL("file:///android_asset/", summary, "text/html", "utf-8", null);
	}
	
	public void searchWord(String word, DictFlag dictFlag) {
		DictOperation dictOperation;
		DictionaryDirection direction = (isEntoCn(word) ? DictionaryDirection.ENtoCN : DictionaryDirection.CNtoEN);
		switch (dictFlag) {
		case OXFORD_EN:
			dictOperation = DictOperation.getInstance();
			break;
		case ECCE_CHS:
			dictOperation = DictOperation.getGbInstance(direction);
			break;
		default:
			dictOperation = DictOperation.getInstanceByDirection(direction);
		}
		
		ExplainGroup html = ExplainHtml.buildHtml(dictOperation.getDefinition(word), WebFontSize.Normal, dictFlag, word);
		loadDataWithBaseURL("file:///android_asset/", html.getAllText(), "text/html", "utf-8", null);
	}
}
