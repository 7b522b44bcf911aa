/*
 * Maps between the recognition language codes offered to the user and their basic language codes,
 * and from either to a numeric engine language ID or a GoogleLanguageID_* string resource. Chinese
 * and Japanese each have a vertical and a horizontal recognition code (suffix -Ver or -Hor) that
 * share one basic code, while every other language uses the same code in both roles. The instance
 * methods read the current selection through the inherited getCurSelectLang, and init fills the
 * inherited display-name map and language order. Every lookup is an if/else chain of String.equals
 * on the argument, so a null argument throws NullPointerException.
 */
package com.zenvetia.worldictionaryLite;

import android.content.Context;

public class RecogLangManager extends BasicLangManager{

	/**
	 * Recognition codes for the text direction variants; they are selectable codes but not basic
	 * codes, so containsLang returns false for them.
	 */
	public static final String RECOG_LANG_POOL_TRAD_CHINESE_VER = "zh-TW-Ver";
	public static final String RECOG_LANG_POOL_TRAD_CHINESE_HOR = "zh-TW-Hor";
	public static final String RECOG_LANG_POOL_SIMP_CHINESE_VER = "zh-CN-Ver";
	public static final String RECOG_LANG_POOL_SIMP_CHINESE_HOR = "zh-CN-Hor";
	public static final String RECOG_LANG_POOL_JAP_VER = "ja-Ver";
	public static final String RECOG_LANG_POOL_JAP_HOR = "ja-Hor";
	/**
	 * Basic codes of the three languages that have direction variants; init gives them no display
	 * name or list entry of their own, only through their -Ver/-Hor forms.
	 */
	public static final String RECOG_LANG_POOL_TRAD_CHINESE = "zh-TW";
	public static final String RECOG_LANG_POOL_SIMP_CHINESE = "zh-CN";
	public static final String RECOG_LANG_POOL_JAP = "ja";
	/**
	 * From here on each code serves as both basic and recognition code, since these languages have
	 * no direction variant.
	 */
	public static final String RECOG_LANG_POOL_KOREAN = "ko";
	public static final String RECOG_LANG_POOL_ENGLISH = "en";
	public static final String RECOG_LANG_POOL_FRENCH = "fr";
	public static final String RECOG_LANG_POOL_GERMAN = "de";
	public static final String RECOG_LANG_POOL_DUTCH = "nl";
	public static final String RECOG_LANG_POOL_ITALIAN = "it";
	public static final String RECOG_LANG_POOL_SPANISH = "es";
	public static final String RECOG_LANG_POOL_SWEDISH = "sv";
	public static final String RECOG_LANG_POOL_PORTUGUESE = "pt";
	public static final String RECOG_LANG_POOL_NORWEGIAN = "no";
	public static final String RECOG_LANG_POOL_DANISH = "da";
	public static final String RECOG_LANG_POOL_FINNISH = "fi";

	/**
	 * All 18 selectable recognition codes: the six CJK direction variants followed by the twelve
	 * single-code languages; the plain zh-TW, zh-CN and ja codes are not among them.
	 */
	private static final String [] RECOG_LANG_POOL = {
		RECOG_LANG_POOL_TRAD_CHINESE_VER,
		RECOG_LANG_POOL_TRAD_CHINESE_HOR,
		RECOG_LANG_POOL_SIMP_CHINESE_VER,
		RECOG_LANG_POOL_SIMP_CHINESE_HOR,
		RECOG_LANG_POOL_JAP_VER,
		RECOG_LANG_POOL_JAP_HOR,
		RECOG_LANG_POOL_KOREAN,
		RECOG_LANG_POOL_ENGLISH,	
		RECOG_LANG_POOL_FRENCH,
		RECOG_LANG_POOL_GERMAN,
		RECOG_LANG_POOL_DUTCH,
		RECOG_LANG_POOL_ITALIAN,
		RECOG_LANG_POOL_SPANISH,
		RECOG_LANG_POOL_SWEDISH,
		RECOG_LANG_POOL_PORTUGUESE,
		RECOG_LANG_POOL_NORWEGIAN,
		RECOG_LANG_POOL_DANISH,
		RECOG_LANG_POOL_FINNISH
	};
	
	/**
	 * Passes the context on to the base class; the display names and language order are filled by
	 * init, not here.
	 */
	public RecogLangManager(Context context) {
		super(context);
	}
	
	/**
	 * Returns true only for the 15 basic codes; a recognition variant such as zh-TW-Ver matches no
	 * branch and gives false, so it has to be reduced with convert2BasicLangString before this
	 * test can succeed.
	 */
	public static boolean containsLang(String lang) {
		boolean isContain = false;
		
		if (lang.equals(RECOG_LANG_POOL_TRAD_CHINESE)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_SIMP_CHINESE)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_JAP)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_KOREAN)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_ENGLISH)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_FRENCH)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_GERMAN)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_DUTCH)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_ITALIAN)) 
			isContain = true;	
		else if (lang.equals(RECOG_LANG_POOL_SPANISH)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_SWEDISH)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_PORTUGUESE)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_NORWEGIAN)) 
			isContain = true;
		else if (lang.equals(RECOG_LANG_POOL_DANISH)) 
			isContain = true;	
		else if (lang.equals(RECOG_LANG_POOL_FINNISH)) 
			isContain = true;	
		
		return isContain;
	}
	
	/**
	 * Collapses a recognition code to its basic code: both direction variants of a language give
	 * the same result, e.g. zh-CN-Ver and zh-CN-Hor both give zh-CN, while the twelve single-code
	 * languages map to themselves.
	 */
	public static String convert2BasicLangString(String lang) {
		
		// unknown languages are returned unchanged
		String basicLang = lang;
		
		// Only these first three branches change the value; the later ones assign a string equal
		// to the input, so for those codes the result is the same as the unknown-code fallback.
		if (lang.equals(RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE_VER)
			|| lang.equals(RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE_HOR))
			basicLang = RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE;	
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE_VER) 
				|| lang.equals(RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE_HOR))
			basicLang = RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE;	
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_JAP_VER) 
				|| lang.equals(RecogLangManager.RECOG_LANG_POOL_JAP_HOR))
			basicLang = RecogLangManager.RECOG_LANG_POOL_JAP;	
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_KOREAN)) 
			basicLang = RecogLangManager.RECOG_LANG_POOL_KOREAN;	
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_ENGLISH)) 
			basicLang = RecogLangManager.RECOG_LANG_POOL_ENGLISH;	
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_FRENCH))
			basicLang = RecogLangManager.RECOG_LANG_POOL_FRENCH;
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_GERMAN))
			basicLang = RecogLangManager.RECOG_LANG_POOL_GERMAN;
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_DUTCH))
			basicLang = RecogLangManager.RECOG_LANG_POOL_DUTCH;
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_ITALIAN))
			basicLang = RecogLangManager.RECOG_LANG_POOL_ITALIAN;
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_SPANISH))
			basicLang = RecogLangManager.RECOG_LANG_POOL_SPANISH;
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_SWEDISH))
			basicLang = RecogLangManager.RECOG_LANG_POOL_SWEDISH;
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_PORTUGUESE))
			basicLang = RecogLangManager.RECOG_LANG_POOL_PORTUGUESE;
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_NORWEGIAN))
			basicLang = RecogLangManager.RECOG_LANG_POOL_NORWEGIAN;
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_DANISH))
			basicLang = RecogLangManager.RECOG_LANG_POOL_DANISH;
		else if (lang.equals(RecogLangManager.RECOG_LANG_POOL_FINNISH))
			basicLang = RecogLangManager.RECOG_LANG_POOL_FINNISH;	
		
		return basicLang;
	}

	/**
	 * Overrides the base method so that a recognition code, not the basic code it receives, is
	 * passed on to the inherited setLatestUsedLang.
	 */
	@Override
	protected void setLatestUsedBasicLang(String basicLang) {

		// Stays empty when basicLang is not one of the 15 basic codes, including when it is
		// already a -Ver/-Hor code, and the empty string is then what setLatestUsedLang receives.
		String recogLang = "";
		
		// map the basic language to its recognition language (horizontal for CJK)
		if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE_HOR;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE_HOR;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_JAP)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_JAP_HOR;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_KOREAN)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_KOREAN;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_ENGLISH)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_ENGLISH;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_FRENCH)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_FRENCH;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_GERMAN)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_GERMAN;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_DUTCH)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_DUTCH;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_ITALIAN)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_ITALIAN;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_SPANISH)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_SPANISH;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_SWEDISH)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_SWEDISH;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_PORTUGUESE)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_PORTUGUESE;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_NORWEGIAN)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_NORWEGIAN;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_DANISH)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_DANISH;
		else if (basicLang.equals(RecogLangManager.RECOG_LANG_POOL_FINNISH)) 
			recogLang = RecogLangManager.RECOG_LANG_POOL_FINNISH;
		setLatestUsedLang(recogLang);
	}
	
	/**
	 * Works in two passes: the current recognition selection is first reduced to its basic code,
	 * the same mapping as convert2BasicLangString, and that basic code then picks a
	 * GoogleLanguageID_* string from the inherited mContext resources. For example a selection of
	 * ja-Ver becomes ja and returns the GoogleLanguageID_Japanese text.
	 */
	public String getCurGoogleSearchLangStringId() {
		String curSelectBasicLang = "";
		String searchBasicLang = this.getCurSelectLang();
		// Returned unchanged when the selection matches none of the 18 codes, so callers get an
		// empty string rather than an exception.
		String strRet = "";
		
		if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE_HOR)
				|| searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE_VER))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE_HOR)
				|| searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE_VER))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_JAP_HOR)
				|| searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_JAP_VER))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_JAP;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_KOREAN))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_KOREAN;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_ENGLISH))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_ENGLISH;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_FRENCH))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_FRENCH;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_GERMAN))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_GERMAN;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_DUTCH))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_DUTCH;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_ITALIAN))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_ITALIAN;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_SPANISH))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_SPANISH;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_SWEDISH))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_SWEDISH;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_PORTUGUESE))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_PORTUGUESE;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_NORWEGIAN))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_NORWEGIAN;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_DANISH))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_DANISH;
		else if (searchBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_FINNISH))
			curSelectBasicLang = RecogLangManager.RECOG_LANG_POOL_FINNISH;
			
		// Every basic code produced by the first pass has a branch here, so strRet is left empty
		// only when the first pass matched nothing.
		if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_ENGLISH))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_English);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_FRENCH))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_French);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_GERMAN)) 
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_German);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_DUTCH))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_Dutch);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_ITALIAN)) 
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_Italian);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_SPANISH))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_Spanish);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_SWEDISH))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_Swedish);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_PORTUGUESE))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_Portuguese);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_NORWEGIAN))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_Norwegian);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_DANISH))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_Danish);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_FINNISH))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_Finnish);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_KOREAN))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_Korean);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_JAP))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_Japanese);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional);
		else if (curSelectBasicLang.equals(RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE))  
			strRet = mContext.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
		
		return strRet;
	}
	
	/**
	 * Get the kernel language ID of the currently selected recognition language.
	 * @return Language ID, 5 (English) when the language is unknown
	 */
	public int getCurKernelLangID() {
		
		int kernelLangId = 5;
		
		// Both direction variants of a language give the same ID, so the engine ID carries no text
		// direction; for example ja-Hor and ja-Ver both yield 3. The IDs run 1 to 15 in the order
		// of the basic codes, and getCurSelectLang is called again for every comparison.
		if (getCurSelectLang().equals(RECOG_LANG_POOL_TRAD_CHINESE_VER)
				|| getCurSelectLang().equals(RECOG_LANG_POOL_TRAD_CHINESE_HOR)) 
			kernelLangId = 1;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_SIMP_CHINESE_HOR)
				|| getCurSelectLang().equals(RECOG_LANG_POOL_SIMP_CHINESE_VER)) 
			kernelLangId = 2;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_JAP_VER)
				|| getCurSelectLang().equals(RECOG_LANG_POOL_JAP_HOR)) 
			kernelLangId = 3;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_KOREAN)) 
			kernelLangId = 4;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_ENGLISH)) 
			kernelLangId = 5;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_FRENCH)) 
			kernelLangId = 6;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_GERMAN)) 
			kernelLangId = 7;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_DUTCH)) 
			kernelLangId = 8;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_ITALIAN)) 
			kernelLangId = 9;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_SPANISH)) 
			kernelLangId = 10;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_SWEDISH)) 
			kernelLangId = 11;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_PORTUGUESE)) 
			kernelLangId = 12;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_NORWEGIAN)) 
			kernelLangId = 13;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_DANISH)) 
			kernelLangId = 14;
		else if (getCurSelectLang().equals(RECOG_LANG_POOL_FINNISH)) 
			kernelLangId = 15;
		
		return kernelLangId;
	}
	
	/**
	 * Fill the language display names and append the languages to the list order.
	 */
	@Override
	public void init() {

		// init language string set
		mLangStringSet.clear();
		// Keys are recognition codes, so Chinese and Japanese get one display string per direction
		// variant and no entry for their plain basic code.
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE_VER, mContext.getString(R.string.Recog_Lang_Traditional_Chinese_Ver));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE_HOR, mContext.getString(R.string.Recog_Lang_Traditional_Chinese_Hor));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE_VER, mContext.getString(R.string.Recog_Lang_Simplified_Chinese_Ver));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE_HOR, mContext.getString(R.string.Recog_Lang_Simplified_Chinese_Hor));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_JAP_VER, mContext.getString(R.string.Recog_Lang_Japanese_Ver));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_JAP_HOR, mContext.getString(R.string.Recog_Lang_Japanese_Hor));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_KOREAN, mContext.getString(R.string.Recog_Lang_Korean));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_ENGLISH, mContext.getString(R.string.Recog_Lang_English));	
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_FRENCH, mContext.getString(R.string.Recog_Lang_French));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_GERMAN, mContext.getString(R.string.Recog_Lang_German));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_DUTCH, mContext.getString(R.string.Recog_Lang_Dutch));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_ITALIAN, mContext.getString(R.string.Recog_Lang_Italian));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_SPANISH, mContext.getString(R.string.Recog_Lang_Spanish));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_SWEDISH, mContext.getString(R.string.Recog_Lang_Swedish));	
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_PORTUGUESE, mContext.getString(R.string.Recog_Lang_Portuguese));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_NORWEGIAN, mContext.getString(R.string.Recog_Lang_Norwegian));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_DANISH, mContext.getString(R.string.Recog_Lang_Danish));
		mLangStringSet.put(RecogLangManager.RECOG_LANG_POOL_FINNISH, mContext.getString(R.string.Recog_Lang_Finnish));
		
		// init the list of languages in a specific order
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_ENGLISH);
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE_VER);
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE_HOR);
		// For simplified Chinese the horizontal variant is appended before the vertical one, the
		// reverse of the traditional Chinese and Japanese pairs around it.
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE_HOR);
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE_VER);
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_JAP_VER);
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_JAP_HOR);	
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_KOREAN);	
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_FRENCH);	
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_GERMAN);	
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_DUTCH);	
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_ITALIAN);	
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_SPANISH);
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_SWEDISH);
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_PORTUGUESE);
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_NORWEGIAN);
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_DANISH);
		// After this line all 18 recognition codes have been appended, English first, matching the
		// 18 keys put into mLangStringSet above.
		mCurListIdOrder.addLast(RecogLangManager.RECOG_LANG_POOL_FINNISH);

	}
}
