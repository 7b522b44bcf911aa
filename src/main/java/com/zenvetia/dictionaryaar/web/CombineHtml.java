/*
 * Builds the HTML shown in a web view from asset templates. loadHtmlAsset reads an asset, initFile
 * turns its %@ markers into %s, and the combineHtmls overloads fill those markers and join header,
 * body, dictionary sections and footer. Template text is kept in fields shared between calls: the
 * single-dictionary overload reloads all four templates every time, while the list overload loads
 * each one only while its field is null.
 */
package com.zenvetia.dictionaryaar.web;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CombineHtml {
	private static final boolean DEBUG = false;
	private static final String TAG = CombineHtml.class.getSimpleName();

	/**
	 * Values for aLang: JAPAN and TRADITIONAL pick a stylesheet link for the header, while OTHER
	 * or any other number adds none.
	 */
	public final static int JAPAN = 1;
	public final static int TRADITIONAL = 2;
	public final static int OTHER = 3;

	private String mHeaderHtml, mBodyHtml, mFootHtml, mDictBodyHtml,
			mFooterString;

	private String mTransTitle;

	private Context mContext;
	private String mBodyPath = "dict/Body.html";
	private String mFootPath="dict/Footer.html";

	private String mDictBodyPath = "dict/Body_dictionary.html";

	private String mHeaderPath = "dict/Header.html";

	public CombineHtml(Context applicationContext) {
		mContext = applicationContext;
	}

	/**
	 * Reads the asset in chunks of up to 65536 chars and appends them; if opening or reading
	 * fails, the error is printed and the text read so far is returned, so the result is never
	 * null.
	 */
	public static String loadHtmlAsset(String htmlPath, Context mContext) {
		String loadHtml = "";

		AssetManager assetManager = mContext.getAssets();
		InputStream inputStream;
		try {
			inputStream = assetManager.open(htmlPath);

			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);

			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);

			char x[] = new char[1024 * 64];
			int n;
			while ((n = bufferedReader.read(x)) != -1) {
				// The buffer is reused, so chars past n may be left over from an earlier read;
				// after a full 65536-char read followed by a 100-char read, substring(0, 100)
				// keeps only the new text.
				String strtmp = new String(x);
				loadHtml += new String(strtmp.substring(0, n).toCharArray());
			}

			bufferedReader.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loadHtml;
	}

	private String initFile(String filePath) {
		log("initFile = " + filePath);
		// Every %@ in the template becomes %s, so that String.format and the replaceAll calls
		// below can fill it.
		return loadHtmlAsset(filePath, mContext).replaceAll("%@", "%s");
	}

	public String combineHtmls(String aSource, String aTarget,
			HtmlDict aDictHtml, int aLang) {

		log("aSource = " + aSource);
		log("aTarget = " + aTarget);

		mBodyHtml = initFile(mBodyPath);
		mFooterString = initFile(mFootPath);
		mDictBodyHtml = initFile(mDictBodyPath);
		mHeaderHtml = initFile(mHeaderPath);
		log("mHeaderHtml=" + mHeaderHtml);
		log("aLang=" + aLang);

		// replaceAll puts the same text into every %s in the header, so all header slots get one
		// stylesheet link or are all cleared.
		if (aLang == JAPAN) {
			mHeaderHtml = mHeaderHtml
					.replaceAll("%s",
							"<link rel=\"stylesheet\" type=\"text/css\" href=\"yahoo_jp.css\" />");
		} else if (aLang == TRADITIONAL) {
			mHeaderHtml = mHeaderHtml
					.replaceAll("%s",
							"<link rel=\"stylesheet\" type=\"text/css\" href=\"yahoo_tw.css\" />");
		} else {
			mHeaderHtml = mHeaderHtml.replaceAll("%s", "");
		}
		log("mHeaderHtml=" + mHeaderHtml);

		mTransTitle = mContext
				.getString(R.string.Lang_webview_tran_title);

		if (mFootHtml == null) {
			mFootHtml = "";
		}

		String footHtml = mFootHtml;

		String engineName = LanguageSetting.getEngineName(mContext,
				aDictHtml.mEngineMode);
		String dictHtmlTmp = aDictHtml.mHtml;
		// A leading literal "null" is dropped, so "null<b>x</b>" becomes "<b>x</b>"; the length
		// check keeps substring(0, 4) in range.
		if (aDictHtml.mHtml != null && aDictHtml.mHtml.length() > 3) {
			if ((aDictHtml.mHtml.substring(0, 4)).equals("null")) {
				dictHtmlTmp = aDictHtml.mHtml.substring(4);
			}
		}
		// Without dictionary content the target text is shown instead
		if (dictHtmlTmp == null || dictHtmlTmp.length() == 0) {
			dictHtmlTmp = aTarget == null ? null : TextUtils.htmlEncode(aTarget);
		}
		// Reached when both the dictionary HTML and aTarget are null or empty; a bracketed
		// localized no-result text is shown instead.
		if (dictHtmlTmp == null || dictHtmlTmp.length() == 0) {
			dictHtmlTmp = "(" + mContext.getString(R.string.Com_translation_no_result)
					+ ")";
		}
		String dictHtml = dictHtmlTmp;
		// Removes the toggle button section from the dictionary body
		String format = mDictBodyHtml
				.replace(
						"<div class=\"DictionarySection\"><div class=\"DictionarySectionString\">%s</div><div class=\"ToggleButton\"> </div></div>",
						"");

		// The template must be left with a single format placeholder; a second %s with only one
		// argument makes String.format throw.
		dictHtml = String.format(format, dictHtml);

		StringBuilder webview_content = new StringBuilder();
		webview_content.append(mHeaderHtml).append(dictHtml).append(footHtml);

		String strHtml = (new String(webview_content)).replace("<div id=\"provider\" style=\"margin-top: 20px; margin-right: 20px", "<div id=\"provider\" style=\"margin-top: 0px; margin-right: 20px");
		strHtml = strHtml.replace("class=\"title d-i\"><span style=\"font-size: 30px; line-height: 36px; margin-bottom: 6px;\" id=\"term\" class=\" mr-15\"", "class=\"title d-i\"><span style=\"font-size: 30px; line-height: 48px; margin-bottom: 6px;margin-top: 12px;\" id=\"term\" class=\" mr-15\"");

		int startStyleIndex = strHtml.indexOf("<div id=\"web\"><style>");
		int endStyleIndex = strHtml.indexOf("</style><ol class=\" reg searchCenterMiddle\"><li   class=\"first\">");
		// Removes the text from the start of the first marker up to, but not including, the
		// second, and only when both occur in that order.
		if (startStyleIndex != -1 && endStyleIndex != -1 && startStyleIndex < endStyleIndex){
			strHtml = strHtml.replace(strHtml.substring(startStyleIndex, endStyleIndex), "");
		}
		return strHtml;
	}

	/**
	 * aOneEngineHtml is a one-slot output. In the loop, slot 0 is overwritten while it holds an
	 * empty string, so it ends with the first non-empty fragment, or null once a null fragment is
	 * written.
	 */
	public String combineHtmls(String aSource, String aTarget,
			ArrayList<HtmlDict> aDictHtml, int aLang, String[] aOneEngineHtml) {
		log("aTarget = " + aTarget);

		if (mBodyHtml == null) {
			mBodyHtml = initFile(mBodyPath);
		}
		if (mFooterString == null) {
			mFooterString = initFile(mFootPath);
		}
		if (mDictBodyHtml == null) {
			mDictBodyHtml = initFile(mDictBodyPath);
		}
		if (mHeaderHtml == null) {
			mHeaderHtml = initFile(mHeaderPath);
		}
		log("mHeaderHtml=" + mHeaderHtml);

		log("aLang=" + aLang);

		String dictHtml = "";

		if (aLang == JAPAN) {
			mHeaderHtml = mHeaderHtml
					.replaceAll("%s",
							"<link rel=\"stylesheet\" type=\"text/css\" href=\"yahoo_jp.css\" />");
		} else if (aLang == TRADITIONAL) {
			mHeaderHtml = mHeaderHtml
					.replaceAll("%s",
							"<link rel=\"stylesheet\" type=\"text/css\" href=\"yahoo_tw.css\" />");
		} else {
			mHeaderHtml = mHeaderHtml.replaceAll("%s", "");
		}

		log("mHeaderHtml=" + mHeaderHtml);

		mTransTitle = mContext
				.getString(R.string.Lang_webview_tran_title);

		// A missing or empty translation, or one equal to the source, is replaced by the escaped
		// source in a blue paragraph.
		if (aTarget == null || aTarget.length() == 0 || aSource.equals(aTarget)) {
			aTarget = "<p style=\"color:#0000FF\">" + TextUtils.htmlEncode(aSource) + "</p>";
		} else {
			aTarget = TextUtils.htmlEncode(aTarget);
		}

		String bodyHtml = String.format(mBodyHtml, mTransTitle, aTarget);

		if (mFootHtml == null) {
			mFootHtml = "";
		}

		String footHtml = mFootHtml;

		log("dictHtml.size()=" + aDictHtml.size());
		for (int i = 0; i < aDictHtml.size(); i++) {
			HtmlDict htmlDict = aDictHtml.get(i);

			String engineName = LanguageSetting.getEngineName(mContext,
					htmlDict.mEngineMode);

			String htmlTmp = htmlDict.mHtml;
			if (htmlDict.mHtml != null && htmlDict.mHtml.length() > 3) {
				if ((htmlDict.mHtml.substring(0, 4)).equals("null")) {
					htmlTmp = htmlDict.mHtml.substring(4);
				}
			}
			if (aOneEngineHtml[0] != null && aOneEngineHtml[0].length() == 0) {
				aOneEngineHtml[0] = htmlTmp;
			}

			// Each section takes the engine name, then the fragment; String.format prints a null
			// fragment as the text null.
			dictHtml += String.format(mDictBodyHtml, engineName,
					htmlTmp);
		}
		StringBuilder webview_content = new StringBuilder();
		webview_content.append(mHeaderHtml).append(bodyHtml).append(dictHtml)
				.append(footHtml);

		return new String(webview_content);
	}

	/**
	 * Empty body, so every log call does nothing apart from building its string argument.
	 */
	private static void log(String aString) {
	}
}
