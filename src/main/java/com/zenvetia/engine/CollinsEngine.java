/*
 * Adapts CollinsDBHelper to the engine interface inherited from BaseEngine. init turns an OCR
 * language and a target language into one pair code and opens that pair's database, and the
 * lookups forward to the helper. getDictHtml returns decoded entry text from searchDict,
 * doTranslate returns a phrase translation, and sentence translation always yields null. The
 * static checks convert language tags into codes and ask the helper whether the matching files
 * exist; the helper uses them to count installed pairs.
 */
package com.zenvetia.engine;

import android.content.Context;

import java.util.ArrayList;

public class CollinsEngine extends BaseEngine
{
	private static final String TAG = "CollinsEngine";
	private static final boolean DEBUG = false;
	
	private CollinsDBHelper mDBHelper = null;
	/**
	 * Pair code chosen by init: -1 until then, or when the languages have no supported pair, in
	 * which case openDB leaves the shared database as it was.
	 */
	private int mLang = -1;
	
	/**
	 * The context is assigned and the open attempt made before super.init runs, so BaseEngine's
	 * init sees the helper already set up.
	 */
	@Override 
	public void init(Context aContext, String aOcrLang, String aTransLang)
	{
		mContext	= aContext;
		mDBHelper	= new CollinsDBHelper(aContext);
		mLang		= convertSupportLangs(aOcrLang, aTransLang);
		mDBHelper.openDB(mLang);
		super.init(aContext, aOcrLang, aTransLang);
	}
	
	/**
	 * These compare the code chosen by init, so they return false before init.
	 */
	public boolean IsLangEntoCht()
	{
		return mLang == CollinsDBHelper.lang_EnToCht;
	}
	
	public boolean IsLangEntoChs()
	{
		return mLang == CollinsDBHelper.lang_EnToChs;
	}
	
	public boolean IsLangChstoEn()
	{
		return mLang == CollinsDBHelper.lang_ChsToEn;
	}
	
	/**
	 * Each of these pair checks reports a pair as present only when the files for both directions
	 * exist, converting each tag order to a code and checking its file.
	 */
	public static boolean isEnCnExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "en", "zh-CN") &&
				CollinsEngine.isLangDbExist(aContext, "zh-CN", "en");
	}
	
	public static boolean isEnZhExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "en", "zh-TW") &&
				CollinsEngine.isLangDbExist(aContext, "zh-TW", "en");
	}
	
	public static boolean isEnJpExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "ja", "en") &&
				CollinsEngine.isLangDbExist(aContext, "en", "ja");
	}
	
	public static boolean isEnKoExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "ko", "en") &&
				CollinsEngine.isLangDbExist(aContext, "en", "ko");
	}
	
	public static boolean isEnFrExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "fr", "en") &&
				CollinsEngine.isLangDbExist(aContext, "en", "fr");
	}
	
	public static boolean isEnDeExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "de", "en") &&
				CollinsEngine.isLangDbExist(aContext, "en", "de");
	}
	
	public static boolean isEnItExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "it", "en") &&
				CollinsEngine.isLangDbExist(aContext, "en", "it");
	}
	
	public static boolean isEnNoExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "no", "en") &&
				CollinsEngine.isLangDbExist(aContext, "en", "no");
	}
	
	public static boolean isEnPlExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "pl", "en") &&
				CollinsEngine.isLangDbExist(aContext, "en", "pl");
	}
	
	public static boolean isEnPtExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "pt", "en") &&
				CollinsEngine.isLangDbExist(aContext, "en", "pt");
	}
	
	public static boolean isEnRuExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "ru", "en") &&
				CollinsEngine.isLangDbExist(aContext, "en", "ru");
	}
	
	public static boolean isEnEsExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "es", "en") &&
				CollinsEngine.isLangDbExist(aContext, "en", "es");
	}
	
	public static boolean isEsCnExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "es", "zh-CN") &&
				CollinsEngine.isLangDbExist(aContext, "zh-CN", "es");
	}
	
	public static boolean isEsJPExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "es", "ja") &&
				CollinsEngine.isLangDbExist(aContext, "ja", "es");
	}
	
	/**
	 * Unlike the other pair checks, only the English-to-Arabic file is required.
	 */
	public static boolean isEnArExist(Context aContext)
	{
		return CollinsEngine.isLangDbExist(aContext, "en", "ar");
	}
	
	/**
	 * Returns false for tags with no supported pair without touching the file system; otherwise
	 * checks the mapped file.
	 */
	public static boolean isSupportLangDBExist(Context aContext, String aSource, String aTarget)
	{
		boolean ans = false;
		int lang = convertSupportLangs(aSource, aTarget);
		if(lang != -1)
			ans = CollinsDBHelper.isDbExist(aContext, lang);
		return ans;
	}
	
	/**
	 * Maps a single source_target key to a code by exact match, e.g. "en_jp" gives 104. Only the
	 * directions listed here are known, so "jp_en" or any other key returns -1; aLang must not be
	 * null.
	 */
	public static int convertSupportLangs(String aLang)
	{
		int ans = -1;
		
		if(aLang.equals("en_zh"))
			ans = CollinsDBHelper.lang_EnToCht;
		else if(aLang.equals("en_cn"))
			ans = CollinsDBHelper.lang_EnToChs;
		else if(aLang.equals("en_jp"))
			ans = CollinsDBHelper.LANG_EN_TO_JA;
		else if(aLang.equals("en_ko"))
			ans = CollinsDBHelper.LANG_EN_TO_KR;
		else if(aLang.equals("en_fr"))
			ans = CollinsDBHelper.LANG_EN_TO_FR;
		else if(aLang.equals("en_de"))
			ans = CollinsDBHelper.LANG_EN_TO_DE;
		else if(aLang.equals("en_it"))
			ans = CollinsDBHelper.LANG_EN_TO_IT;
		else if(aLang.equals("en_no"))
			ans = CollinsDBHelper.LANG_EN_TO_NO;
		else if(aLang.equals("en_pl"))
			ans = CollinsDBHelper.LANG_EN_TO_PL;
		else if(aLang.equals("en_pt"))
			ans = CollinsDBHelper.LANG_EN_TO_PT;
		else if(aLang.equals("en_ru"))
			ans = CollinsDBHelper.LANG_EN_TO_RU;
		else if(aLang.equals("en_es"))
			ans = CollinsDBHelper.LANG_EN_TO_ES;
		else if(aLang.equals("en_ar"))
			ans = CollinsDBHelper.LANG_EN_TO_AR;
		else if(aLang.equals("es_cn"))
			ans = CollinsDBHelper.LANG_ES_TO_CN;
		else if(aLang.equals("es_jp"))
			ans = CollinsDBHelper.LANG_ES_TO_JP;
		
		return ans;
	}
	
	/**
	 * Matching is by substring, and the branches are tried in the order written, so the first hit
	 * wins. For example, OCR "zh-CN" with target "es" passes the en, ja and zh-TW branches, fails
	 * the zh-CN/en branch and lands on 125. An OCR tag containing "en" always enters the first
	 * block, so a target none of its cases match gives -1 without trying later branches.
	 */
	private static int convertSupportLangs(String aOcrLang, String aTransLang)
	{
		int ans = -1;
		
		// English
		if(aOcrLang.contains("en")) {
			if(aTransLang.contains("zh-TW"))
				ans = CollinsDBHelper.lang_EnToCht; // en to cht
			else if(aTransLang.contains("zh-CN"))
				ans = CollinsDBHelper.lang_EnToChs; // en to chs
			else if(aTransLang.contains("ja"))
				ans = CollinsDBHelper.LANG_EN_TO_JA; // en to ja
			else if(aTransLang.contains("ko"))
				ans = CollinsDBHelper.LANG_EN_TO_KR; // en to ko
			else if(aTransLang.contains("fr"))
				ans = CollinsDBHelper.LANG_EN_TO_FR; // en to fr
			else if(aTransLang.contains("de"))
				ans = CollinsDBHelper.LANG_EN_TO_DE; // en to de
			else if(aTransLang.contains("it"))
				ans = CollinsDBHelper.LANG_EN_TO_IT; // en to it
			else if(aTransLang.contains("no"))
				ans = CollinsDBHelper.LANG_EN_TO_NO; // en to no
			else if(aTransLang.contains("pl"))
				ans = CollinsDBHelper.LANG_EN_TO_PL; // en to pl
			else if(aTransLang.contains("pt"))
				ans = CollinsDBHelper.LANG_EN_TO_PT; // en to pt
			else if(aTransLang.contains("ru"))
				ans = CollinsDBHelper.LANG_EN_TO_RU; // en to ru
			else if(aTransLang.contains("es"))
				ans = CollinsDBHelper.LANG_EN_TO_ES; // en to es
			else if(aTransLang.contains("ar"))
				ans = CollinsDBHelper.LANG_EN_TO_AR; // en to ar
			
		// Japanese
		} else if(aOcrLang.contains("ja")) {
			if(aTransLang.contains("en"))
				ans = CollinsDBHelper.LANG_JA_TO_EN; // ja to en
			// Not an else-if, so a target containing both "en" and "es" ends as 127 rather than
			// 105.
			if(aTransLang.contains("es"))
				ans = CollinsDBHelper.LANG_JP_TO_ES; // ja to es
			
		// Chinese(Traditional)
		} else if(aOcrLang.contains("zh-TW")&&
				aTransLang.contains("en")) {
			ans = CollinsDBHelper.lang_ChtToEn; // cht to en
			
		// Chinese(Simplified)
		} else if(aOcrLang.contains("zh-CN")&&
				aTransLang.contains("en")) {
			ans = CollinsDBHelper.lang_ChsToEn; // chs to en
		} else if(aOcrLang.contains("zh-CN")&&
				aTransLang.contains("es")) {
			ans = CollinsDBHelper.LANG_CN_TO_ES; // cn to es
			
		// Korean
		} else if(aOcrLang.contains("ko")&&
				aTransLang.contains("en")) {
			ans = CollinsDBHelper.lang_KR_To_EN; // kr to en
			
		// French
		} else if(aOcrLang.contains("fr")&&
				aTransLang.contains("en")) {
			ans = CollinsDBHelper.LANG_FR_TO_EN; // fr to en
			
		// German
		} else if(aOcrLang.contains("de")&&
				aTransLang.contains("en")) {
			ans = CollinsDBHelper.LANG_DE_TO_EN; // de to en
			
		// Italian
		} else if(aOcrLang.contains("it")&&
				aTransLang.contains("en")) {
			ans = CollinsDBHelper.LANG_IT_TO_EN; // it to en
			
		// Norwegian
		} else if(aOcrLang.contains("no")&&
				aTransLang.contains("en")) {
			ans = CollinsDBHelper.LANG_NO_TO_EN; // no to en
			
		// Polish
		} else if(aOcrLang.contains("pl")&&
				aTransLang.contains("en")) {
			ans = CollinsDBHelper.LANG_PL_TO_EN; // pl to en
			
		// Portuguese
		} else if(aOcrLang.contains("pt")&&
				aTransLang.contains("en")) {
			ans = CollinsDBHelper.LANG_PT_TO_EN; // pt to en
			
		// Russian
		} else if(aOcrLang.contains("ru")&&
				aTransLang.contains("en")) {
			ans = CollinsDBHelper.LANG_RU_TO_EN; // ru to en
			
		// Spanish
		} else if(aOcrLang.contains("es")&&
				aTransLang.contains("en")) {
			ans = CollinsDBHelper.LANG_ES_TO_EN; // es to en
		} else if(aOcrLang.contains("es")&&
				aTransLang.contains("zh-CN")) {
			ans = CollinsDBHelper.LANG_ES_TO_CN; // es to cn
		} else if(aOcrLang.contains("es")&&
				aTransLang.contains("ja")) {
			ans = CollinsDBHelper.LANG_ES_TO_JP; // es to ja
			
		}

		return ans;
	}
	
	/**
	 * Takes index 3 of the flat list, the decoded text of the first matching row; null when both
	 * the word and its root miss.
	 */
	@Override
	public String getDictHtml(String aKey)
	{
		ArrayList<String> dict = mDBHelper.searchDict(aKey);
		return (dict != null ? dict.get(3) : null);
	}
	
	@Override
	public String doSentenceTranslate(String aKey)
	{
		// Sentence translation is not supported.
		return null;	
	}

	/**
	 * Returns the translation column of the first matching row, possibly found through the English
	 * root-form retry, or null.
	 */
	@Override
	public String doTranslate(String aKey)
	{
		return mDBHelper.searchPhrase(aKey);
	}
	
	
	/**
	 * Synchronized on this engine only; the helper's database is static, so this also closes it
	 * for any other engine that shares it.
	 */
	@Override
	public synchronized void close()
	{
		if (mDBHelper != null)
			mDBHelper.closeDB();
	}
	
	/**
	 * No check for -1 here: the code goes straight to isDbExist, which then tests its placeholder
	 * name.
	 */
	public static boolean isLangDbExist(Context aContext, String aSrouce, String aTarget) {
		return CollinsDBHelper.isDbExist(aContext, convertSupportLangs(aSrouce, aTarget));
	}

	private static void log(String aLog)
	{
	}

	/**
	 * Returns false while mContext is null, and init sets it. Otherwise the answer comes from the
	 * installed files alone, independent of the pair this engine opened.
	 */
	@Override
	public boolean isSupportLang(String ocrLang, String transLang) {
		boolean result = false;
		if (mContext == null) {
			return result;
		}
		result = isSupportLangDBExist(mContext, ocrLang, transLang);
		return result;
	}

}
