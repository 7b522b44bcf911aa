/*
 * Keeps an ordered list of language ids, with the most recently used language first, and a map
 * from id to display string. Subclasses fill both in init() and record usage through
 * setLatestUsedBasicLang. setLatestUsedLang moves an id that is already listed to the front.
 * getCurSelectLang and getLangStringByListOrder read the list by position, and getLangString looks
 * up display text by id.
 */
package com.zenvetia.worldictionaryLite;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;

/*
 * This class provides basic class for multiple languages supported .	 **/

public abstract class BasicLangManager {
	/**
	 * Display order of language ids; the first element is what getCurSelectLang reports as the
	 * current selection. It starts empty and is filled only by subclasses.
	 */
	protected LinkedList<String> mCurListIdOrder;  
	/**
	 * Raw map from id to display string; getLangString casts each value to String, so storing any
	 * other type fails there with ClassCastException.
	 */
	protected HashMap mLangStringSet;	// the set for display string
	
	protected Context mContext = null;
	
	/*names of supported languages (sorted in alphabetical order based on English name)	 **/
	public static final String BASIC_LANG_POOL_AFRIKANNS="Afrikaans";
	public static final String BASIC_LANG_POOL_ALBANIAN="Albanian";
	public static final String BASIC_LANG_POOL_ARABIC="Arabic";
	public static final String BASIC_LANG_POOL_ARMENIAN="Armenian";
	public static final String BASIC_LANG_POOL_AZERBAIJANAI="Azerbaijani";
	public static final String BASIC_LANG_POOL_BASQUE="Basque";
	public static final String BASIC_LANG_POOL_BELARUSIAN="Belarusian";
	public static final String BASIC_LANG_POOL_BULGARIAN="Bulgarian";
	public static final String BASIC_LANG_POOL_CATALAN="Catalan";
	public static final String BASIC_LANG_POOL_CROATIAN="Croatian";
	public static final String BASIC_LANG_POOL_CZECH="Czech";
	/**
	 * From here on, values mix English names with short codes such as "da" or "zh-CN", so code
	 * that compares against these constants must use the exact value.
	 */
	public static final String BASIC_LANG_POOL_DANISH="da";
	public static final String BASIC_LANG_POOL_DUTCH="nl";
	public static final String BASIC_LANG_POOL_ENGLISH="en";
	public static final String BASIC_LANG_POOL_ESTONIAN="Estonian";
	public static final String BASIC_LANG_POOL_FILIPINO="Filipino";
	public static final String BASIC_LANG_POOL_FINNISH="fi";
	public static final String BASIC_LANG_POOL_FRENCH="fr";
	public static final String BASIC_LANG_POOL_GALICIAN="Galician";
	public static final String BASIC_LANG_POOL_GEORGIAN="Georgian";
	public static final String BASIC_LANG_POOL_GERMAN="de";
	public static final String BASIC_LANG_POOL_GREEK="Greek";
	public static final String BASIC_LANG_POOL_HAITIAN_CREOLE="Haitian Creole";
	public static final String BASIC_LANG_POOL_HEBREW="iw";
	public static final String BASIC_LANG_POOL_HINDI="Hindi";
	public static final String BASIC_LANG_POOL_HUNGARIAN="Hungarian";
	public static final String BASIC_LANG_POOL_ICELANDIC="Icelandic";
	public static final String BASIC_LANG_POOL_INDONESIAN="Indonesian";
	public static final String BASIC_LANG_POOL_IRISH="Irish";
	public static final String BASIC_LANG_POOL_ITALIAN="it";
	public static final String BASIC_LANG_POOL_JAP="ja";
	public static final String BASIC_LANG_POOL_KOREAN="ko";
	public static final String BASIC_LANG_POOL_LATIN="Latin";
	public static final String BASIC_LANG_POOL_LATVIAN="Latvian";
	public static final String BASIC_LANG_POOL_LITHUANIAN="Lithuanian";
	public static final String BASIC_LANG_POOL_MACEDONIAN="Macedonian";
	public static final String BASIC_LANG_POOL_MALAY="Malay";
	public static final String BASIC_LANG_POOL_MALTESE="Maltese";
	public static final String BASIC_LANG_POOL_NORWEGIAN="no";
	public static final String BASIC_LANG_POOL_PERSIAN="Persian";
	public static final String BASIC_LANG_POOL_POLISH="Polish";
	public static final String BASIC_LANG_POOL_PORTUGUESE="pt";
	public static final String BASIC_LANG_POOL_ROMAINIAN="Romanian";
	public static final String BASIC_LANG_POOL_RUSSIAN="Russian";
	public static final String BASIC_LANG_POOL_SERBIAN="Serbian";
	public static final String BASIC_LANG_POOL_SIMP_CHINESE="zh-CN";
	public static final String BASIC_LANG_POOL_SLOVAK="Slovak";
	public static final String BASIC_LANG_POOL_SLOVENIAN="Slovenian";
	public static final String BASIC_LANG_POOL_SPANISH="es";
	public static final String BASIC_LANG_POOL_SWAHILI="Swahili";
	public static final String BASIC_LANG_POOL_SWEDISH="sv";
	public static final String BASIC_LANG_POOL_THAI="Thai";
	public static final String BASIC_LANG_POOL_TRAD_CHINESE="zh-TW";
	public static final String BASIC_LANG_POOL_TURKISH="Turkish";
	public static final String BASIC_LANG_POOL_UKRAINIAN="Ukrainian";
	public static final String BASIC_LANG_POOL_URDU="Urdu";
	public static final String BASIC_LANG_POOL_VIETNAMESE="Vietnamese";
	public static final String BASIC_LANG_POOL_WELSH="Welsh";
	public static final String BASIC_LANG_POOL_YIDDISH="Yiddish";
	
	/**
	 * Starts null and is not assigned anywhere in this class.
	 */
	protected String mLangPool[] = null;
	
	/**
	 * Only creates the empty map and list; until a subclass fills the list, getCurSelectLang
	 * throws NoSuchElementException.
	 */
	public BasicLangManager(Context context){
		mContext = context; 
		mLangStringSet = new HashMap();
		mCurListIdOrder = new LinkedList<String>();
	}
	
	
	/* Records the most recently used language */
	protected abstract void setLatestUsedBasicLang(String strLatestLang);
	
	
	/*
	* Move the specified language to the top of the list if it is in the list
	*/
	public void setLatestUsedLang(String strLatestLang ){
		// Ids not already listed are ignored, so the list never grows here. Example: with [en, fr,
		// de], passing "de" removes it and re-adds it at the head, giving [en, fr, de] → [de, en,
		// fr].
		if(mCurListIdOrder.contains(strLatestLang)){
			mCurListIdOrder.remove(strLatestLang);
			mCurListIdOrder.addFirst(strLatestLang);
		}
	}
	/**
	 * LinkedList.getFirst throws NoSuchElementException when the list is empty.
	 */
	public String getCurSelectLang(){
		return mCurListIdOrder.getFirst();
	}
	/*
	 * Return the current display order of the languages
	 */
	public LinkedList<String> getCurShowListIdOrder(){
		// Returns the live list, so any change a caller makes alters the order this manager uses.
		return mCurListIdOrder;
	}

	public String getLangString(String strId){
		// An empty map yields an empty string, but a filled map with no entry for strId yields
		// null, so callers can receive either one.
		if(mLangStringSet.isEmpty())
			return new String("");
		return (String) mLangStringSet.get(strId);
	}

	/**
	 * Out-of-range idx throws IndexOutOfBoundsException; index 0 is the same id getCurSelectLang
	 * returns.
	 */
	public String getLangStringByListOrder(int idx){
		return mCurListIdOrder.get(idx);
	}
	
	/* init BasicLangManager	 **/
	protected abstract void init();
	
}
