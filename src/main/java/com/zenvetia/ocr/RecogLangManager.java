/*
 * Maintains the language list for the recognition screen on top of BasicLangManager. Each Init_*
 * method clears two shared structures and refills them (Init_Collins leaves them empty):
 * mLangStringSet maps a language code to a display label from string resources, and
 * mCurListIdOrder holds the order the codes are listed in. The add*Phrase methods then append to
 * whatever the last Init_* call left, so an Init_* call must come first, since only the Init_*
 * methods clear. Codes come in two forms: bare base codes such as "ja", and direction-qualified
 * list ids such as "ja-Hor", which only Chinese and Japanese have. The static helpers convert
 * between the two forms or map a code to a search-language resource string, and getCurKernelLangID
 * maps the current selection to an integer.
 */
package com.zenvetia.ocr;

import android.content.Context;

import com.zenvetia.util.BasicLangManager;
import com.zenvetia.worldictionaryLite.R;

/**
 * Relies on the base class for mContext, mLangStringSet, mCurListIdOrder, getCurSelectLang and
 * setLatestUsedLang; none of these are declared here.
 */
public class RecogLangManager extends BasicLangManager {
	/**
	 * Bare base codes. The three CJK ones among them never appear in any list built below; only
	 * their -Ver/-Hor list ids do. Every other code serves as both base code and list id.
	 */
	public static final String RECOG_LANG_POOL_JAP = "ja";
	public static final String RECOG_LANG_POOL_SIMP_CHINESE = "zh-CN";
	public static final String RECOG_LANG_POOL_TRAD_CHINESE = "zh-TW";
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
	public static final String RECOG_LANG_POOL_RUSSIAN = "ru";
	public static final String RECOG_LANG_POOL_POLISH = "pl";
	public static final String RECOG_LANG_POOL_INDONESIAN = "id";
	public static final String RECOG_LANG_POOL_ARABIC = "ar";
	public static final String RECOG_LANG_POOL_VIETNAMESE = "vi";
	public static final String RECOG_LANG_POOL_GREEK = "el";
	public static final String RECOG_LANG_POOL_TURKISH = "tr";
	/**
	 * Direction-qualified list ids for the three CJK languages. convert2BasicLangString maps each
	 * pair back to its base code, and getLangStrUsedBasicLang and setLatestUsedBasicLang map a
	 * base code forward to the -Hor member.
	 */
	public static final String RECOG_LANG_POOL_JAP_VER = "ja-Ver";
	public static final String RECOG_LANG_POOL_JAP_HOR = "ja-Hor";
	public static final String RECOG_LANG_POOL_SIMP_CHINESE_VER = "zh-CN-Ver";
	public static final String RECOG_LANG_POOL_SIMP_CHINESE_HOR = "zh-CN-Hor";
	public static final String RECOG_LANG_POOL_TRAD_CHINESE_VER = "zh-TW-Ver";
	public static final String RECOG_LANG_POOL_TRAD_CHINESE_HOR = "zh-TW-Hor";
	
	/**
	 * Compared against the device locale's country, not against a language code.
	 */
	public static final String LOCAL_LANG_ENGLISH = "US";
	
	public RecogLangManager(Context aContext)
	{
		super(aContext);
	}
	
	/**
	 * Base-class hook for online initialisation; it delegates so that the base sees the full list
	 * built by Init_online.
	 */
	@Override
	protected void InitOnline() {
		Init_online();
	}

	/**
	 * Builds the fullest list, with 25 labels and the same 25 ids in the order list. Every id
	 * appended to the order list also has a label entry, so a lookup from the list into the map
	 * always finds a label.
	 */
	public void Init_online() {
		// Clearing first means a repeated call rebuilds the same content instead of adding
		// duplicates to it.
		mLangStringSet.clear();
		
		mLangStringSet.put(RECOG_LANG_POOL_TRAD_CHINESE_VER, mContext.getString(R.string.Recog_Lang_Traditional_Chinese_Ver));
		mLangStringSet.put(RECOG_LANG_POOL_TRAD_CHINESE_HOR, mContext.getString(R.string.Recog_Lang_Traditional_Chinese_Hor));
		
		mLangStringSet.put(RECOG_LANG_POOL_SIMP_CHINESE_VER, mContext.getString(R.string.Recog_Lang_Simplified_Chinese_Ver));
		mLangStringSet.put(RECOG_LANG_POOL_SIMP_CHINESE_HOR, mContext.getString(R.string.Recog_Lang_Simplified_Chinese_Hor));
		
		mLangStringSet.put(RECOG_LANG_POOL_JAP_VER, mContext.getString(R.string.Recog_Lang_Japanese_Ver));
		mLangStringSet.put(RECOG_LANG_POOL_JAP_HOR, mContext.getString(R.string.Recog_Lang_Japanese_Hor));
	
		mLangStringSet.put(RECOG_LANG_POOL_KOREAN, mContext.getString(R.string.Recog_Lang_Korean));
		mLangStringSet.put(RECOG_LANG_POOL_ENGLISH, mContext.getString(R.string.Recog_Lang_English));
		mLangStringSet.put(RECOG_LANG_POOL_FRENCH, mContext.getString(R.string.Recog_Lang_French));
		mLangStringSet.put(RECOG_LANG_POOL_GERMAN, mContext.getString(R.string.Recog_Lang_German));
		mLangStringSet.put(RECOG_LANG_POOL_DUTCH, mContext.getString(R.string.Recog_Lang_Dutch));
		mLangStringSet.put(RECOG_LANG_POOL_ITALIAN, mContext.getString(R.string.Recog_Lang_Italian));
		mLangStringSet.put(RECOG_LANG_POOL_SPANISH, mContext.getString(R.string.Recog_Lang_Spanish));
		mLangStringSet.put(RECOG_LANG_POOL_SWEDISH, mContext.getString(R.string.Recog_Lang_Swedish));
		mLangStringSet.put(RECOG_LANG_POOL_PORTUGUESE, mContext.getString(R.string.Recog_Lang_Portuguese));
		mLangStringSet.put(RECOG_LANG_POOL_NORWEGIAN, mContext.getString(R.string.Recog_Lang_Norwegian));
		mLangStringSet.put(RECOG_LANG_POOL_DANISH, mContext.getString(R.string.Recog_Lang_Danish));
		mLangStringSet.put(RECOG_LANG_POOL_FINNISH, mContext.getString(R.string.Recog_Lang_Finnish));
		// Labels from Polish onward are read from Trans_Lang_* resources rather than Recog_Lang_*
		// ones.
		mLangStringSet.put(RECOG_LANG_POOL_POLISH, mContext.getString(R.string.Trans_Lang_Polish));
		mLangStringSet.put(RECOG_LANG_POOL_RUSSIAN, mContext.getString(R.string.Trans_Lang_Russian));
		mLangStringSet.put(RECOG_LANG_POOL_INDONESIAN, mContext.getString(R.string.Trans_Lang_Indonesian));
		mLangStringSet.put(RECOG_LANG_POOL_ARABIC, mContext.getString(R.string.Trans_Lang_Arabic));
		mLangStringSet.put(RECOG_LANG_POOL_VIETNAMESE, mContext.getString(R.string.Trans_Lang_Vietnamese));
		mLangStringSet.put(RECOG_LANG_POOL_GREEK, mContext.getString(R.string.Trans_Lang_Greek));
		mLangStringSet.put(RECOG_LANG_POOL_TURKISH, mContext.getString(R.string.Trans_Lang_Turkish));
		
		// Ids are appended in display order. Simplified Chinese puts its -Hor entry before -Ver,
		// while traditional Chinese and Japanese put -Ver first.
		mCurListIdOrder.clear();
		mCurListIdOrder.addLast(RECOG_LANG_POOL_ENGLISH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_TRAD_CHINESE_VER);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_TRAD_CHINESE_HOR);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_SIMP_CHINESE_HOR);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_SIMP_CHINESE_VER);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_JAP_VER);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_JAP_HOR);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_KOREAN);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_FRENCH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_GERMAN);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_DUTCH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_ITALIAN);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_SPANISH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_SWEDISH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_PORTUGUESE);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_NORWEGIAN);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_DANISH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_FINNISH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_POLISH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_RUSSIAN);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_INDONESIAN);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_ARABIC);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_VIETNAMESE);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_GREEK);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_TURKISH);
		
		//Put Spanish first if the device locale country is US
		if (mContext.getResources().getConfiguration().locale.getCountry().equals(LOCAL_LANG_ENGLISH)) {
			// Removing before addFirst keeps Spanish from appearing twice. Example: with country
			// "US" the list starts es, en, zh-TW-Ver, and so on; with any other country it starts
			// en, zh-TW-Ver, and es stays between it and sv.
			mCurListIdOrder.remove(RECOG_LANG_POOL_SPANISH);
			mCurListIdOrder.addFirst(RECOG_LANG_POOL_SPANISH);
		}
	}
	
	/**
	 * Narrower list of 15 codes, with no traditional Chinese and none of sv, no, da, fi, pl, id,
	 * vi or tr. These are exactly the languages that getCurBaiduSearchLangStringId has a branch
	 * for.
	 */
	public void Init_Baidu() {
		mLangStringSet.clear();
		
		mLangStringSet.put(RECOG_LANG_POOL_SIMP_CHINESE_VER, mContext.getString(R.string.Recog_Lang_Simplified_Chinese_Ver));
		mLangStringSet.put(RECOG_LANG_POOL_SIMP_CHINESE_HOR, mContext.getString(R.string.Recog_Lang_Simplified_Chinese_Hor));
		
		mLangStringSet.put(RECOG_LANG_POOL_JAP_VER, mContext.getString(R.string.Recog_Lang_Japanese_Ver));
		mLangStringSet.put(RECOG_LANG_POOL_JAP_HOR, mContext.getString(R.string.Recog_Lang_Japanese_Hor));
	
		mLangStringSet.put(RECOG_LANG_POOL_KOREAN, mContext.getString(R.string.Recog_Lang_Korean));
		mLangStringSet.put(RECOG_LANG_POOL_ENGLISH, mContext.getString(R.string.Recog_Lang_English));
		mLangStringSet.put(RECOG_LANG_POOL_FRENCH, mContext.getString(R.string.Recog_Lang_French));
		mLangStringSet.put(RECOG_LANG_POOL_GERMAN, mContext.getString(R.string.Recog_Lang_German));
		mLangStringSet.put(RECOG_LANG_POOL_DUTCH, mContext.getString(R.string.Recog_Lang_Dutch));
		mLangStringSet.put(RECOG_LANG_POOL_ITALIAN, mContext.getString(R.string.Recog_Lang_Italian));
		mLangStringSet.put(RECOG_LANG_POOL_SPANISH, mContext.getString(R.string.Recog_Lang_Spanish));
		mLangStringSet.put(RECOG_LANG_POOL_PORTUGUESE, mContext.getString(R.string.Recog_Lang_Portuguese));
		mLangStringSet.put(RECOG_LANG_POOL_RUSSIAN, mContext.getString(R.string.Trans_Lang_Russian));
		mLangStringSet.put(RECOG_LANG_POOL_ARABIC, mContext.getString(R.string.Trans_Lang_Arabic));
		mLangStringSet.put(RECOG_LANG_POOL_GREEK, mContext.getString(R.string.Trans_Lang_Greek));
		
		// No locale-based reordering happens in this variant, so English always stays first here.
		mCurListIdOrder.clear();
		mCurListIdOrder.addLast(RECOG_LANG_POOL_ENGLISH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_SIMP_CHINESE_HOR);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_SIMP_CHINESE_VER);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_JAP_VER);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_JAP_HOR);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_KOREAN);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_FRENCH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_GERMAN);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_DUTCH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_ITALIAN);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_SPANISH);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_PORTUGUESE);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_RUSSIAN);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_ARABIC);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_GREEK);
	}

	/**
	 * Normalises a short code to a list id: "zh" becomes zh-TW-Hor, "cn" becomes zh-CN-Hor, and
	 * "ja" or "jp" becomes ja-Hor. Anything else is returned unchanged, including ids that are
	 * already qualified. aLang must not be null, because equals is called on it.
	 */
	public static String getBillingVaildLang(String aLang) {
		if (aLang.equals("zh")) {
			aLang = RECOG_LANG_POOL_TRAD_CHINESE_HOR;
		}
		else if (aLang.equals("cn")) {
			aLang = RECOG_LANG_POOL_SIMP_CHINESE_HOR;
		}
		else if (aLang.equals("ja") || aLang.equals("jp") ) {
			aLang = RECOG_LANG_POOL_JAP_HOR;
		}	
		
		return aLang;
	}
	
	/**
	 * Produces a one-entry list holding only English; the add*Phrase methods can extend it
	 * afterwards.
	 */
	public void Init_Zenvetia() {
		mLangStringSet.clear();
		mCurListIdOrder.clear();
		mLangStringSet.put(RECOG_LANG_POOL_ENGLISH, mContext.getString(R.string.Recog_Lang_English));
		mCurListIdOrder.addLast(RECOG_LANG_POOL_ENGLISH);
	}
	
	/**
	 * Leaves both structures empty, so any entries must then come from the add*Phrase methods.
	 */
	public void Init_Collins() {
		mLangStringSet.clear();
		mCurListIdOrder.clear();
	}
	
	/**
	 * Has no presence check. The map entries are simply replaced, but each call appends both
	 * traditional Chinese ids to the order list again, so call it once after an Init_* reset.
	 */
	public void addChtPhrase() {
		mLangStringSet.put(RECOG_LANG_POOL_TRAD_CHINESE_VER, mContext.getString(R.string.Recog_Lang_Traditional_Chinese_Ver));
		mLangStringSet.put(RECOG_LANG_POOL_TRAD_CHINESE_HOR, mContext.getString(R.string.Recog_Lang_Traditional_Chinese_Hor));
		
		mCurListIdOrder.addLast(RECOG_LANG_POOL_TRAD_CHINESE_VER);
		mCurListIdOrder.addLast(RECOG_LANG_POOL_TRAD_CHINESE_HOR);
	}
	
	/**
	 * Puts English at the front rather than the end. The map and the list are checked separately,
	 * so if only one of them holds en the other is still filled in, and repeated calls change
	 * nothing.
	 */
	public void addEnPhrase() {
		if (!mLangStringSet.containsKey(RECOG_LANG_POOL_ENGLISH))
			mLangStringSet.put(RECOG_LANG_POOL_ENGLISH, mContext.getString(R.string.Recog_Lang_English));

		if (!mCurListIdOrder.contains(RECOG_LANG_POOL_ENGLISH))
			mCurListIdOrder.addFirst(RECOG_LANG_POOL_ENGLISH);
	}
	
	/**
	 * Presence is judged by the map only. Each id is appended to the order list just when its
	 * label was missing, so the list stays free of duplicates as long as the map and the list hold
	 * the same ids. Ver is appended before Hor.
	 */
	public void addChsPhrase() {
		if (!mLangStringSet.containsKey(RECOG_LANG_POOL_SIMP_CHINESE_VER)) {
			mLangStringSet.put(RECOG_LANG_POOL_SIMP_CHINESE_VER, mContext.getString(R.string.Recog_Lang_Simplified_Chinese_Ver));
			mCurListIdOrder.addLast(RECOG_LANG_POOL_SIMP_CHINESE_VER);
		}
		
		if (!mLangStringSet.containsKey(RECOG_LANG_POOL_SIMP_CHINESE_HOR)) {
			mLangStringSet.put(RECOG_LANG_POOL_SIMP_CHINESE_HOR, mContext.getString(R.string.Recog_Lang_Simplified_Chinese_Hor));
			mCurListIdOrder.addLast(RECOG_LANG_POOL_SIMP_CHINESE_HOR);
		}
	}
	
	/**
	 * Uses the same map-driven guard as addChsPhrase, so calling it after Init_online or
	 * Init_Baidu, which already hold both Japanese ids, leaves everything unchanged.
	 */
	public void addJapanPhrase() {
		if (!mLangStringSet.containsKey(RECOG_LANG_POOL_JAP_VER)) {
			mLangStringSet.put(RECOG_LANG_POOL_JAP_VER, mContext.getString(R.string.Recog_Lang_Japanese_Ver));
			mCurListIdOrder.addLast(RECOG_LANG_POOL_JAP_VER);
		}
		if (!mLangStringSet.containsKey(RECOG_LANG_POOL_JAP_HOR)) {
			mLangStringSet.put(RECOG_LANG_POOL_JAP_HOR, mContext.getString(R.string.Recog_Lang_Japanese_Hor));
			mCurListIdOrder.addLast(RECOG_LANG_POOL_JAP_HOR);
		}
	}
	
	/**
	 * Like the other single-language adders from here through addRussianPhrase, it has no presence
	 * check: the label is overwritten, but every call appends the id to the order list once more.
	 */
	public void addKoreanPhrase() {
		mLangStringSet.put(RECOG_LANG_POOL_KOREAN, mContext.getString(R.string.Recog_Lang_Korean));

		mCurListIdOrder.addLast(RECOG_LANG_POOL_KOREAN);
	}
	
	/**
	 * The label comes from Trans_Lang_French, while Init_online labels the same code from
	 * Recog_Lang_French, so the shown text depends on which resource each id holds.
	 */
	public void addFrenchPhrase() {
		mLangStringSet.put(RECOG_LANG_POOL_FRENCH, mContext.getString(R.string.Trans_Lang_French));

		mCurListIdOrder.addLast(RECOG_LANG_POOL_FRENCH);
	}

	public void addGermanPhrase() {
		mLangStringSet.put(RECOG_LANG_POOL_GERMAN, mContext.getString(R.string.Trans_Lang_German));

		mCurListIdOrder.addLast(RECOG_LANG_POOL_GERMAN);
	}
	
	public void addItalianPhrase() {
		mLangStringSet.put(RECOG_LANG_POOL_ITALIAN, mContext.getString(R.string.Recog_Lang_Italian));

		mCurListIdOrder.addLast(RECOG_LANG_POOL_ITALIAN);
	}
	
	public void addNorwegianPhrase() {
		mLangStringSet.put(RECOG_LANG_POOL_NORWEGIAN, mContext.getString(R.string.Recog_Lang_Norwegian));

		mCurListIdOrder.addLast(RECOG_LANG_POOL_NORWEGIAN);
	}
	
	public void addPolishPhrase() {
		mLangStringSet.put(RECOG_LANG_POOL_POLISH, mContext.getString(R.string.Trans_Lang_Polish));

		mCurListIdOrder.addLast(RECOG_LANG_POOL_POLISH);
	}
	
	public void addPortuguesePhrase() {
		mLangStringSet.put(RECOG_LANG_POOL_PORTUGUESE, mContext.getString(R.string.Recog_Lang_Portuguese));

		mCurListIdOrder.addLast(RECOG_LANG_POOL_PORTUGUESE);
	}
	
	public void addRussianPhrase() {
		mLangStringSet.put(RECOG_LANG_POOL_RUSSIAN, mContext.getString(R.string.Trans_Lang_Russian));

		mCurListIdOrder.addLast(RECOG_LANG_POOL_RUSSIAN);
	}
	
	/**
	 * Guarded like addChsPhrase, so repeated calls leave the list unchanged. So does a call after
	 * Init_online or Init_Baidu, since both already include es.
	 */
	public void addSpanishPhrase() {
		if (!mLangStringSet.containsKey(RECOG_LANG_POOL_SPANISH)) {
			mLangStringSet.put(RECOG_LANG_POOL_SPANISH, mContext.getString(R.string.Recog_Lang_Spanish));
			mCurListIdOrder.addLast(RECOG_LANG_POOL_SPANISH);
		}
	}
	
	/**
	 * Tests the argument against the 22 base codes only and ignores the instance's current list. A
	 * direction-qualified id such as "ja-Hor" returns false, while "sv" returns true even after
	 * Init_Zenvetia. A null argument throws.
	 */
	public boolean containsLang (String aLang) {
		 if ( aLang.equals(RECOG_LANG_POOL_TRAD_CHINESE) || aLang.equals(RECOG_LANG_POOL_SIMP_CHINESE) ||
		        	aLang.equals(RECOG_LANG_POOL_JAP)|| aLang.equals(RECOG_LANG_POOL_KOREAN)||
		        	aLang.equals(RECOG_LANG_POOL_ENGLISH) ||aLang.equals(RECOG_LANG_POOL_FRENCH) ||
		        	aLang.equals(RECOG_LANG_POOL_GERMAN) ||aLang.equals(RECOG_LANG_POOL_DUTCH) ||aLang.equals(RECOG_LANG_POOL_ITALIAN) ||
		        	aLang.equals(RECOG_LANG_POOL_SPANISH) ||aLang.equals(RECOG_LANG_POOL_SWEDISH) ||aLang.equals(RECOG_LANG_POOL_PORTUGUESE) ||
		        	aLang.equals(RECOG_LANG_POOL_NORWEGIAN) ||aLang.equals(RECOG_LANG_POOL_DANISH) ||aLang.equals(RECOG_LANG_POOL_FINNISH) ||
		        	aLang.equals(RECOG_LANG_POOL_RUSSIAN) ||aLang.equals(RECOG_LANG_POOL_POLISH) ||aLang.equals(RECOG_LANG_POOL_INDONESIAN) ||
		        	aLang.equals(RECOG_LANG_POOL_ARABIC) ||aLang.equals(RECOG_LANG_POOL_VIETNAMESE) ||aLang.equals(RECOG_LANG_POOL_GREEK) || 
		        	aLang.equals(RECOG_LANG_POOL_TURKISH) )
			 	return true;
			 else
				 return false;
	}
	
	/**
	 * Maps either form of a code to the string in the matching GoogleLanguageID_* resource. For
	 * the CJK languages, the base code and both direction ids share one branch, so "zh-CN-Ver",
	 * "zh-CN-Hor" and "zh-CN" all give the same string. Each code matches at most one branch, and
	 * a code with no branch, or a null-free but unknown value, returns the empty starting value.
	 */
	public static String getCurGoogleSearchLangStringId(Context aContext, String aCurrentLang) {
		String googleLandIdString = "";
		if (aCurrentLang.equals(RECOG_LANG_POOL_SIMP_CHINESE) || aCurrentLang.equals(RECOG_LANG_POOL_SIMP_CHINESE_HOR) || aCurrentLang.equals(RECOG_LANG_POOL_SIMP_CHINESE_VER))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_TRAD_CHINESE) || aCurrentLang.equals(RECOG_LANG_POOL_TRAD_CHINESE_HOR) || aCurrentLang.equals(RECOG_LANG_POOL_TRAD_CHINESE_VER))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_JAP) || aCurrentLang.equals(RECOG_LANG_POOL_JAP_HOR) || aCurrentLang.equals(RECOG_LANG_POOL_JAP_VER))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Japanese);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_KOREAN))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Korean);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_FRENCH))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_French);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_GERMAN))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_German);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_DUTCH))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Dutch);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_ITALIAN))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Italian);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_SPANISH))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Spanish);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_SWEDISH))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Swedish);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_PORTUGUESE))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Portuguese);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_NORWEGIAN))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Norwegian);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_DANISH))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Danish);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_FINNISH))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Finnish);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_ENGLISH))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_English);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_RUSSIAN))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Russian);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_POLISH))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Polish);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_INDONESIAN))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Indonesian);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_ARABIC))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Arabic);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_VIETNAMESE))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Vietnamese);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_GREEK))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Greek);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_TURKISH))
			googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Turkish);
		return googleLandIdString;
	}
	
	/**
	 * Applies the same lookup to the code that the base class reports as currently selected.
	 */
	public String getCurGoogleSearchLangStringId() {
		String curLang = getCurSelectLang();
		return getCurGoogleSearchLangStringId(mContext, curLang);
	}
	
	/**
	 * Has the same shape as the lookup above and reads the same GoogleLanguageID_* resources, but
	 * has branches only for the 15 languages Init_Baidu offers. The zh-TW ids and codes such as
	 * "sv" or "tr" fall through to the empty result.
	 */
	public static String getCurBaiduSearchLangStringId(Context aContext, String aCurrentLang) {
		String baiduLandIdString = "";
		if (aCurrentLang.equals(RECOG_LANG_POOL_SIMP_CHINESE) || aCurrentLang.equals(RECOG_LANG_POOL_SIMP_CHINESE_HOR) || aCurrentLang.equals(RECOG_LANG_POOL_SIMP_CHINESE_VER))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_JAP) || aCurrentLang.equals(RECOG_LANG_POOL_JAP_HOR) || aCurrentLang.equals(RECOG_LANG_POOL_JAP_VER))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Japanese);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_KOREAN))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Korean);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_FRENCH))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_French);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_GERMAN))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_German);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_DUTCH))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Dutch);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_ITALIAN))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Italian);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_SPANISH))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Spanish);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_PORTUGUESE))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Portuguese);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_ENGLISH))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_English);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_RUSSIAN))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Russian);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_ARABIC))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Arabic);
		else if (aCurrentLang.equals(RECOG_LANG_POOL_GREEK))
			baiduLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_Greek);

		return baiduLandIdString;
	}
	
	public String getCurBaiduSearchLangStringId() {
		String curLang = getCurSelectLang();
		
		return getCurBaiduSearchLangStringId(mContext, curLang);
	}
	
	/**
	 * Strips the direction suffix: "zh-TW-Ver" and "zh-TW-Hor" both give "zh-TW", and the same
	 * holds for zh-CN and ja. The remaining branches assign the value the variable already held,
	 * and unknown input is returned as is, so only the three CJK branches alter the result.
	 */
	public static String convert2BasicLangString( String aLang ) {
		String basicLangString = aLang;
		
		if (aLang.equals(RECOG_LANG_POOL_SIMP_CHINESE_HOR) || aLang.equals(RECOG_LANG_POOL_SIMP_CHINESE_VER)) {
			basicLangString = RECOG_LANG_POOL_SIMP_CHINESE;
		} else if (aLang.equals(RECOG_LANG_POOL_TRAD_CHINESE_HOR) || aLang.equals(RECOG_LANG_POOL_TRAD_CHINESE_VER)) {
			basicLangString = RECOG_LANG_POOL_TRAD_CHINESE;
		} else if (aLang.equals(RECOG_LANG_POOL_JAP_HOR) || aLang.equals(RECOG_LANG_POOL_JAP_VER)) {
			basicLangString = RECOG_LANG_POOL_JAP;
		} else if (aLang.equals(RECOG_LANG_POOL_KOREAN)) {
			basicLangString = RECOG_LANG_POOL_KOREAN;
		} else if (aLang.equals(RECOG_LANG_POOL_ENGLISH)) {
			basicLangString = RECOG_LANG_POOL_ENGLISH;
		} else if (aLang.equals(RECOG_LANG_POOL_FRENCH)) {
			basicLangString = RECOG_LANG_POOL_FRENCH;
		} else if (aLang.equals(RECOG_LANG_POOL_GERMAN)) {
			basicLangString = RECOG_LANG_POOL_GERMAN;
		} else if (aLang.equals(RECOG_LANG_POOL_DUTCH)) {
			basicLangString = RECOG_LANG_POOL_DUTCH;
		} else if (aLang.equals(RECOG_LANG_POOL_ITALIAN)) {
			basicLangString = RECOG_LANG_POOL_ITALIAN;
		} else if (aLang.equals(RECOG_LANG_POOL_SPANISH)) {
			basicLangString = RECOG_LANG_POOL_SPANISH;
		} else if (aLang.equals(RECOG_LANG_POOL_SWEDISH)) {
			basicLangString = RECOG_LANG_POOL_SWEDISH;
		} else if (aLang.equals(RECOG_LANG_POOL_PORTUGUESE)) {
			basicLangString = RECOG_LANG_POOL_PORTUGUESE;
		} else if (aLang.equals(RECOG_LANG_POOL_NORWEGIAN)) {
			basicLangString = RECOG_LANG_POOL_NORWEGIAN;
		} else if (aLang.equals(RECOG_LANG_POOL_DANISH)) {
			basicLangString = RECOG_LANG_POOL_DANISH;
		} else if (aLang.equals(RECOG_LANG_POOL_FINNISH)) {
			basicLangString = RECOG_LANG_POOL_FINNISH;
		} else if (aLang.equals(RECOG_LANG_POOL_RUSSIAN)) {
			basicLangString = RECOG_LANG_POOL_RUSSIAN;
		} else if (aLang.equals(RECOG_LANG_POOL_POLISH)) {
			basicLangString = RECOG_LANG_POOL_POLISH;
		} else if (aLang.equals(RECOG_LANG_POOL_INDONESIAN)) {
			basicLangString = RECOG_LANG_POOL_INDONESIAN;
		} else if (aLang.equals(RECOG_LANG_POOL_ARABIC)) {
			basicLangString = RECOG_LANG_POOL_ARABIC;
		} else if (aLang.equals(RECOG_LANG_POOL_VIETNAMESE)) {
			basicLangString = RECOG_LANG_POOL_VIETNAMESE;
		} else if (aLang.equals(RECOG_LANG_POOL_GREEK)) {
			basicLangString = RECOG_LANG_POOL_GREEK;
		} else if (aLang.equals(RECOG_LANG_POOL_TURKISH)) {
			basicLangString = RECOG_LANG_POOL_TURKISH;
		}
		
		return basicLangString;
	}
	
	/**
	 * Maps the current selection to an integer through a fixed table. Both direction ids of a CJK
	 * language share one number: zh-TW gives 1, zh-CN gives 2 and ja gives 3. The numbers run 1 to
	 * 16 and then jump to 25, 27, 28 and 30 for el, id, ar and vi. Any code without a branch of
	 * its own keeps the starting value 5, which English also maps to; this includes ru, pl and
	 * bare CJK codes such as "ja".
	 */
	public int getCurKernelLangID() {

		int langID = 5;
		if (getCurSelectLang().equals(RECOG_LANG_POOL_TRAD_CHINESE_HOR) || getCurSelectLang().equals(RECOG_LANG_POOL_TRAD_CHINESE_VER)) {
			langID = 1;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_SIMP_CHINESE_HOR) || getCurSelectLang().equals(RECOG_LANG_POOL_SIMP_CHINESE_VER)) {
			langID = 2;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_JAP_VER) || getCurSelectLang().equals(RECOG_LANG_POOL_JAP_HOR)) {
			langID = 3;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_KOREAN)) {
			langID = 4;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_ENGLISH)) {
			langID = 5;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_FRENCH)) {
			langID = 6;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_GERMAN)) {
			langID = 7;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_DUTCH)) {
			langID = 8;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_ITALIAN)) {
			langID = 9;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_SPANISH)) {
			langID = 10;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_SWEDISH)) {
			langID = 11;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_PORTUGUESE)) {
			langID = 12;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_NORWEGIAN)) {
			langID = 13;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_DANISH)) {
			langID = 14;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_FINNISH)) {
			langID = 15;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_TURKISH)) {
			langID = 16;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_GREEK)) {
			langID = 25;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_INDONESIAN)) {
			langID = 27;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_ARABIC)) {
			langID = 28;
		} else if (getCurSelectLang().equals(RECOG_LANG_POOL_VIETNAMESE)) {
			langID = 30;
		}
		
		return langID;
	}


	/**
	 * The list id of a base code: the horizontal id for the three CJK languages, the code itself
	 * for the others.
	 */
	@Override
	public String getLangStrUsedBasicLang(String aLang) {
		if (aLang.equals(RECOG_LANG_POOL_SIMP_CHINESE)) {
			return RECOG_LANG_POOL_SIMP_CHINESE_HOR;
		} else if (aLang.equals(RECOG_LANG_POOL_TRAD_CHINESE)) {
			return RECOG_LANG_POOL_TRAD_CHINESE_HOR;
		} else if (aLang.equals(RECOG_LANG_POOL_JAP)) {
			return RECOG_LANG_POOL_JAP_HOR;
		}
		// Ids that are already direction-qualified also pass through unchanged, so "ja-Ver" stays
		// "ja-Ver".
		return aLang;
	}

	/**
	 * Records the latest-used language as a list id, mapping base codes as getLangStrUsedBasicLang
	 * does, so "ja" is stored as "ja-Hor" and "fr" as "fr". Unlike that method, input that matches
	 * no branch leaves srcLangString empty, and the empty string is what setLatestUsedLang
	 * receives. Such input includes an already qualified id like "ja-Ver".
	 */
	@Override
	public void setLatestUsedBasicLang(String aLang) {
		String srcLangString = "";
		if (aLang.equals(RECOG_LANG_POOL_SIMP_CHINESE)) {
			srcLangString = RecogLangManager.RECOG_LANG_POOL_SIMP_CHINESE_HOR;
		} else if (aLang.equals(RECOG_LANG_POOL_TRAD_CHINESE)) {
			srcLangString = RecogLangManager.RECOG_LANG_POOL_TRAD_CHINESE_HOR;
		} else if (aLang.equals(RECOG_LANG_POOL_JAP)) {
			srcLangString = RecogLangManager.RECOG_LANG_POOL_JAP_HOR;
		} else if (aLang.equals(RECOG_LANG_POOL_KOREAN)) {
			srcLangString = RECOG_LANG_POOL_KOREAN;
		} else if (aLang.equals(RECOG_LANG_POOL_ENGLISH)) {
			srcLangString = RECOG_LANG_POOL_ENGLISH;
		} else if (aLang.equals(RECOG_LANG_POOL_FRENCH)) {
			srcLangString = RECOG_LANG_POOL_FRENCH;
		} else if (aLang.equals(RECOG_LANG_POOL_GERMAN)) {
			srcLangString = RECOG_LANG_POOL_GERMAN;
		} else if (aLang.equals(RECOG_LANG_POOL_DUTCH)) {
			srcLangString = RECOG_LANG_POOL_DUTCH;
		} else if (aLang.equals(RECOG_LANG_POOL_ITALIAN)) {
			srcLangString = RECOG_LANG_POOL_ITALIAN;
		} else if (aLang.equals(RECOG_LANG_POOL_SPANISH)) {
			srcLangString = RECOG_LANG_POOL_SPANISH;
		} else if (aLang.equals(RECOG_LANG_POOL_SWEDISH)) {
			srcLangString = RECOG_LANG_POOL_SWEDISH;
		} else if (aLang.equals(RECOG_LANG_POOL_PORTUGUESE)) {
			srcLangString = RECOG_LANG_POOL_PORTUGUESE;
		} else if (aLang.equals(RECOG_LANG_POOL_NORWEGIAN)) {
			srcLangString = RECOG_LANG_POOL_NORWEGIAN;
		} else if (aLang.equals(RECOG_LANG_POOL_DANISH)) {
			srcLangString = RECOG_LANG_POOL_DANISH;
		} else if (aLang.equals(RECOG_LANG_POOL_FINNISH)) {
			srcLangString = RECOG_LANG_POOL_FINNISH;
		} else if (aLang.equals(RECOG_LANG_POOL_RUSSIAN)) {
			srcLangString = RECOG_LANG_POOL_RUSSIAN;
		} else if (aLang.equals(RECOG_LANG_POOL_POLISH)) {
			srcLangString = RECOG_LANG_POOL_POLISH;
		} else if (aLang.equals(RECOG_LANG_POOL_INDONESIAN)) {
			srcLangString = RECOG_LANG_POOL_INDONESIAN;
		} else if (aLang.equals(RECOG_LANG_POOL_ARABIC)) {
			srcLangString = RECOG_LANG_POOL_ARABIC;
		} else if (aLang.equals(RECOG_LANG_POOL_VIETNAMESE)) {
			srcLangString = RECOG_LANG_POOL_VIETNAMESE;
		} else if (aLang.equals(RECOG_LANG_POOL_GREEK)) {
			srcLangString = RECOG_LANG_POOL_GREEK;
		} else if (aLang.equals(RECOG_LANG_POOL_TURKISH)) {
			srcLangString = RECOG_LANG_POOL_TURKISH;
		}
		
		setLatestUsedLang(srcLangString);
		
	}	
	
	
}
