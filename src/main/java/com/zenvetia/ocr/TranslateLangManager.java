/*
 * Builds the list of translation-language ids and their display labels, and turns a chosen id into
 * a search-language string. The list lives in two inherited collections: mLangStringSet maps an id
 * such as "ja" to a label from string resources, and mCurListIdOrder holds the sequence the ids
 * are listed in. Init_online, Init_Baidu and Init_Zenvetia each start with Clear and rebuild both
 * collections, with 84, 14 and 2 languages. The add*Phrase methods then append single languages to
 * whatever set is present. The static lookups map an id to a resource string and return an empty
 * string for ids they have no branch for.
 */
package com.zenvetia.ocr;

import android.content.Context;

import com.zenvetia.util.BasicLangManager;
import com.zenvetia.worldictionaryLite.R;

/**
 * Adds the translation language sets and the country-based ordering on top of BasicLangManager,
 * which supplies mContext, both collections, getCurSelectLang and setLatestUsedLang.
 */
public class TranslateLangManager extends BasicLangManager {

	
	/**
	 * These are two-letter country codes, not language codes. localLang2BasicLang compares them
	 * against the device locale's country, so a device in "TW" maps to "zh-TW" and one in "IN" to
	 * "hi".
	 */
	public static final String LOCAL_LANG_ENGLISH = "US";
	public static final String LOCAL_LANG_SPANISH = "ES";
	public static final String LOCAL_LANG_CHINESE = "TW";
	public static final String LOCAL_LANG_JAP = "JP";
	public static final String LOCAL_LANG_KOREAN = "KR";
	public static final String LOCAL_LANG_FRENCH = "FR";
	public static final String LOCAL_LANG_GERMAN = "DE";
	public static final String LOCAL_LANG_RUSSIAN = "RU";
	public static final String LOCAL_LANG_SIMP_CHINESE = "CN";
	public static final String LOCAL_LANG_ARABIC = "SA";
	public static final String LOCAL_LANG_ITALIAN = "IT";
	public static final String LOCAL_LANG_PORTUGUESE = "PT";
	public static final String LOCAL_LANG_NORWEGIAN = "NO";
	public static final String LOCAL_LANG_FILIPINO = "PH";
	public static final String LOCAL_LANG_DUTCH = "NL";
	public static final String LOCAL_LANG_SWEDISH = "SE";
	public static final String LOCAL_LANG_DANISH = "DK";
	public static final String LOCAL_LANG_FINNISH = "FI";
	public static final String LOCAL_LANG_AFRIKANNS = "ZA";
	public static final String LOCAL_LANG_ALBANIAN = "AL";
	public static final String LOCAL_LANG_ARMENIAN = "AM";
	public static final String LOCAL_LANG_AZERBAIJANAI = "AZ";
	public static final String LOCAL_LANG_BELARUSIAN = "BY";
	public static final String LOCAL_LANG_BULGARIAN = "BG";
	public static final String LOCAL_LANG_CROATIAN = "HR";
	public static final String LOCAL_LANG_CZECH = "CZ";
	public static final String LOCAL_LANG_ESTONIAN = "EE";
	public static final String LOCAL_LANG_GREEK = "GR";
	public static final String LOCAL_LANG_HINDI = "IN";
	public static final String LOCAL_LANG_HUNGARIAN = "HU";
	public static final String LOCAL_LANG_ICELANDIC = "IS";
	public static final String LOCAL_LANG_INDONESIAN = "ID";
	public static final String LOCAL_LANG_IRISH = "IE";
	public static final String LOCAL_LANG_LATVIAN = "LV";
	public static final String LOCAL_LANG_MACEDONIAN = "MK";
	/**
	 * The comparison uses equalsIgnoreCase, so this lower-case value still matches a country
	 * reported in upper case.
	 */
	public static final String LOCAL_LANG_PERSIAN = "fa";
	public static final String LOCAL_LANG_POLISH = "PL";
	public static final String LOCAL_LANG_ROMAINIAN = "RO";
	public static final String LOCAL_LANG_SLOVAK = "SK";
	public static final String LOCAL_LANG_SLOVENIAN = "SI";
	public static final String LOCAL_LANG_THAI = "TH";
	public static final String LOCAL_LANG_TURKISH = "TR";
	/**
	 * Mixed case is harmless for the same reason: "UK" or "uk" from the locale matches it.
	 */
	public static final String LOCAL_LANG_UKRAINIAN = "Uk";
	public static final String LOCAL_LANG_VIETNAMESE = "VN";
	
	
	/**
	 * Keeps the Context in the base class; every label below is read through it, so it must be
	 * able to resolve this app's string resources.
	 */
	public TranslateLangManager(Context aContext) {
		super(aContext);
	}
	
	/**
	 * Override of the base class hook. It runs the full online rebuild, including moving the
	 * device-country language to the front.
	 */
	@Override
	protected void InitOnline() {
		Init_online();
	}

	/**
	 * Rebuilds both collections with 84 languages and then promotes the language matching the
	 * device's country to first place. It is the only initializer that looks at the locale;
	 * Init_Baidu and Init_Zenvetia keep their fixed order.
	 */
	public void Init_online() {
		// Clearing first keeps map and order list in step. Without it, a second call would append
		// all 84 ids again to the order list, while the map merely overwrote its labels.
		Clear();

		// Each put maps an id to a localized label. The trailing numbers count the entries, and
		// each matches the position the same id takes in the order list below.
		mLangStringSet.put("zh-TW", mContext
				.getString(R.string.Trans_Lang_Traditional_Chinese));		//1
		mLangStringSet.put("zh-CN", mContext
				.getString(R.string.Trans_Lang_Simplified_Chinese));		//2
		
		mLangStringSet.put("ja", mContext.getString(R.string.Trans_Lang_Japanese));		//3
		mLangStringSet.put("ko", mContext.getString(R.string.Trans_Lang_Korean));		//4
		
		mLangStringSet.put("en", mContext.getString(R.string.Trans_Lang_English));		//5
		mLangStringSet.put("fr", mContext.getString(R.string.Trans_Lang_French));		//6
		mLangStringSet.put("de", mContext.getString(R.string.Recog_Lang_German));		//7
		mLangStringSet.put("nl", mContext.getString(R.string.Trans_Lang_Dutch));		//8
		mLangStringSet.put("it", mContext.getString(R.string.Trans_Lang_Italian));		//9
		mLangStringSet.put("es", mContext.getString(R.string.Trans_Lang_Spanish));		//10
		
		mLangStringSet.put("sv", mContext.getString(R.string.Trans_Lang_Swedish));		//11
		mLangStringSet.put("pt", mContext.getString(R.string.Trans_Lang_Portuguese));		//12
		mLangStringSet.put("no", mContext.getString(R.string.Trans_Lang_Norwegian));		//13
		mLangStringSet.put("da", mContext.getString(R.string.Trans_Lang_Danish));		//14
		mLangStringSet.put("fi", mContext.getString(R.string.Trans_Lang_Finnish));		//15
		mLangStringSet.put("af", mContext.getString(R.string.Trans_Lang_Afrikaans));		//16
		mLangStringSet.put("sq", mContext.getString(R.string.Trans_Lang_Albanian));		//17
		mLangStringSet.put("ar", mContext.getString(R.string.Trans_Lang_Arabic));		//18
		mLangStringSet.put("hy", mContext.getString(R.string.Trans_Lang_Armenian));		//19
		mLangStringSet.put("eu", mContext.getString(R.string.Trans_Lang_Basque));		//20
		mLangStringSet.put("az", mContext.getString(R.string.Trans_Lang_Azerbaijani));		//21
		mLangStringSet.put("be", mContext.getString(R.string.Trans_Lang_Belarusian));		//22
		mLangStringSet.put("bg", mContext.getString(R.string.Trans_Lang_Bulgarian));		//23
		mLangStringSet.put("ca", mContext.getString(R.string.Trans_Lang_Catalan));		//24
		mLangStringSet.put("hr", mContext.getString(R.string.Trans_Lang_Croatian));		//25
		mLangStringSet.put("cs", mContext.getString(R.string.Trans_Lang_Czech));		//26
		mLangStringSet.put("et", mContext.getString(R.string.Trans_Lang_Estonian));		//27
		mLangStringSet.put("tl", mContext.getString(R.string.Trans_Lang_Filipino));		//28
		mLangStringSet.put("gl", mContext.getString(R.string.Trans_Lang_Galician));		//29
		mLangStringSet.put("ka", mContext.getString(R.string.Trans_Lang_Georgian));		//30
		mLangStringSet.put("el", mContext.getString(R.string.Trans_Lang_Greek));		//31
		mLangStringSet.put("ht", mContext.getString(R.string.Trans_Lang_HaitianCreole));		//32
		mLangStringSet.put("iw", mContext.getString(R.string.Trans_Lang_Hebrew));		//33
		mLangStringSet.put("hi", mContext.getString(R.string.Trans_Lang_Hindi));		//34
		mLangStringSet.put("hu", mContext.getString(R.string.Trans_Lang_Hungarian));		//35
		mLangStringSet.put("is", mContext.getString(R.string.Trans_Lang_Icelandic));		//36
		mLangStringSet.put("id", mContext.getString(R.string.Trans_Lang_Indonesian));		//37
		mLangStringSet.put("ga", mContext.getString(R.string.Trans_Lang_Irish));		//38
		mLangStringSet.put("la", mContext.getString(R.string.Trans_Lang_Latin));		//39
		mLangStringSet.put("lv", mContext.getString(R.string.Trans_Lang_Latvian));		//40
		mLangStringSet.put("lt", mContext.getString(R.string.Trans_Lang_Lithuanian));		//41
		mLangStringSet.put("mk", mContext.getString(R.string.Trans_Lang_Macedonian));		//42
		mLangStringSet.put("ms", mContext.getString(R.string.Trans_Lang_Malay));		//43
		mLangStringSet.put("mt", mContext.getString(R.string.Trans_Lang_Maltese));		//44
		mLangStringSet.put("fa", mContext.getString(R.string.Trans_Lang_Persian));		//45
		mLangStringSet.put("pl", mContext.getString(R.string.Trans_Lang_Polish));		//46
		mLangStringSet.put("ro", mContext.getString(R.string.Trans_Lang_Romanian));		//47
		mLangStringSet.put("ru", mContext.getString(R.string.Trans_Lang_Russian));		//48
		mLangStringSet.put("sr", mContext.getString(R.string.Trans_Lang_Serbian));		//49
		mLangStringSet.put("sk", mContext.getString(R.string.Trans_Lang_Slovak));		//50
		mLangStringSet.put("sl", mContext.getString(R.string.Trans_Lang_Slovenian));		//51
		mLangStringSet.put("sw", mContext.getString(R.string.Trans_Lang_Swahili));		//52
		mLangStringSet.put("th", mContext.getString(R.string.Trans_Lang_Thai));		//53
		mLangStringSet.put("tr", mContext.getString(R.string.Trans_Lang_Turkish));		//54
		mLangStringSet.put("uk", mContext.getString(R.string.Trans_Lang_Ukrainian));		//55
		mLangStringSet.put("ur", mContext.getString(R.string.Trans_Lang_Urdu));		//56
		mLangStringSet.put("vi", mContext.getString(R.string.Trans_Lang_Vietnamese));		//57
		mLangStringSet.put("cy", mContext.getString(R.string.Trans_Lang_Welsh));		//58
		mLangStringSet.put("yi", mContext.getString(R.string.Trans_Lang_Yiddish));		//59
		mLangStringSet.put("eo", mContext.getString(R.string.Trans_Lang_Interlingua));		//60
		mLangStringSet.put("jw", mContext.getString(R.string.Trans_Lang_Javanese));		//61
		mLangStringSet.put("km", mContext.getString(R.string.Trans_Lang_Khmer));		//62
		mLangStringSet.put("lo", mContext.getString(R.string.Trans_Lang_Lao));		//63
		
		mLangStringSet.put("bs", mContext.getString(R.string.Trans_Lang_Bosnian));		//64
		mLangStringSet.put("ceb", mContext.getString(R.string.Trans_Lang_Cebuano));		//65
		mLangStringSet.put("hmn", mContext.getString(R.string.Trans_Lang_Hmong));		//66
		mLangStringSet.put("mi", mContext.getString(R.string.Trans_Lang_Maori));		//67
		mLangStringSet.put("ne", mContext.getString(R.string.Trans_Lang_Nepalese));		//68
		mLangStringSet.put("ig", mContext.getString(R.string.Trans_Lang_Igbo));		//69
		mLangStringSet.put("su", mContext.getString(R.string.Trans_Lang_Basa_Sunda));		//70
		mLangStringSet.put("ny", mContext.getString(R.string.Trans_Lang_Chichewa));		//71
		mLangStringSet.put("zu", mContext.getString(R.string.Trans_Lang_Isizulu));		//72
		mLangStringSet.put("kk", mContext.getString(R.string.Trans_Lang_Kazakh));		//73
		mLangStringSet.put("pa", mContext.getString(R.string.Trans_Lang_Panjabi));		//74
		mLangStringSet.put("uz", mContext.getString(R.string.Trans_Lang_Uzbek));		//75
		mLangStringSet.put("so", mContext.getString(R.string.Trans_Lang_Somali));		//76
		mLangStringSet.put("mg", mContext.getString(R.string.Trans_Lang_Malagasy));		//77
		mLangStringSet.put("tg", mContext.getString(R.string.Trans_Lang_Tajik));		//78
		mLangStringSet.put("st", mContext.getString(R.string.Trans_Lang_Sesotho));		//79
		mLangStringSet.put("mn", mContext.getString(R.string.Trans_Lang_Mogolian));		//80
		mLangStringSet.put("ha", mContext.getString(R.string.Trans_Lang_Hausa));		//81
		mLangStringSet.put("my", mContext.getString(R.string.Trans_Lang_Myanmar));		//82
		mLangStringSet.put("si", mContext.getString(R.string.Trans_Lang_Sinhala));		//83
		mLangStringSet.put("yo", mContext.getString(R.string.Trans_Lang_Yoruba));		//84
		
		
		// The order list repeats the 84 map ids in the same sequence. When a language is added or
		// removed, both blocks have to change, because the map holds only labels and this list
		// alone holds the order.
		mCurListIdOrder.addLast("zh-TW");
		mCurListIdOrder.addLast("zh-CN");
		mCurListIdOrder.addLast("ja");
		mCurListIdOrder.addLast("ko");
		
		mCurListIdOrder.addLast("en");
		mCurListIdOrder.addLast("fr");
		mCurListIdOrder.addLast("de");
		mCurListIdOrder.addLast("nl");
		mCurListIdOrder.addLast("it");
		mCurListIdOrder.addLast("es");
		
		mCurListIdOrder.addLast("sv");
		mCurListIdOrder.addLast("pt");
		mCurListIdOrder.addLast("no");
		mCurListIdOrder.addLast("da");
		mCurListIdOrder.addLast("fi");
		mCurListIdOrder.addLast("af");
		mCurListIdOrder.addLast("sq");
		mCurListIdOrder.addLast("ar");
		mCurListIdOrder.addLast("hy");
		mCurListIdOrder.addLast("eu");
		mCurListIdOrder.addLast("az");
		mCurListIdOrder.addLast("be");
		mCurListIdOrder.addLast("bg");
		mCurListIdOrder.addLast("ca");
		mCurListIdOrder.addLast("hr");
		mCurListIdOrder.addLast("cs");
		mCurListIdOrder.addLast("et");
		mCurListIdOrder.addLast("tl");
		mCurListIdOrder.addLast("gl");
		mCurListIdOrder.addLast("ka");
		mCurListIdOrder.addLast("el");
		mCurListIdOrder.addLast("ht");
		mCurListIdOrder.addLast("iw");
		mCurListIdOrder.addLast("hi");
		mCurListIdOrder.addLast("hu");
		mCurListIdOrder.addLast("is");
		mCurListIdOrder.addLast("id");
		mCurListIdOrder.addLast("ga");
		mCurListIdOrder.addLast("la");
		mCurListIdOrder.addLast("lv");
		mCurListIdOrder.addLast("lt");
		mCurListIdOrder.addLast("mk");
		mCurListIdOrder.addLast("ms");
		mCurListIdOrder.addLast("mt");
		mCurListIdOrder.addLast("fa");
		mCurListIdOrder.addLast("pl");
		mCurListIdOrder.addLast("ro");
		mCurListIdOrder.addLast("ru");
		mCurListIdOrder.addLast("sr");
		mCurListIdOrder.addLast("sk");
		mCurListIdOrder.addLast("sl");
		mCurListIdOrder.addLast("sw");
		mCurListIdOrder.addLast("th");
		mCurListIdOrder.addLast("tr");
		mCurListIdOrder.addLast("uk");
		mCurListIdOrder.addLast("ur");
		mCurListIdOrder.addLast("vi");
		mCurListIdOrder.addLast("cy");
		mCurListIdOrder.addLast("yi");
		mCurListIdOrder.addLast("eo");
		mCurListIdOrder.addLast("jw");
		mCurListIdOrder.addLast("km");
		mCurListIdOrder.addLast("lo");
		
		mCurListIdOrder.addLast("bs");
		mCurListIdOrder.addLast("ceb");
		mCurListIdOrder.addLast("hmn");
		mCurListIdOrder.addLast("mi");
		mCurListIdOrder.addLast("ne");
		mCurListIdOrder.addLast("ig");
		mCurListIdOrder.addLast("su");
		mCurListIdOrder.addLast("ny");
		mCurListIdOrder.addLast("zu");
		mCurListIdOrder.addLast("kk");
		mCurListIdOrder.addLast("pa");
		mCurListIdOrder.addLast("uz");
		mCurListIdOrder.addLast("so");
		mCurListIdOrder.addLast("mg");
		mCurListIdOrder.addLast("tg");
		mCurListIdOrder.addLast("st");
		mCurListIdOrder.addLast("mn");
		mCurListIdOrder.addLast("ha");
		mCurListIdOrder.addLast("my");
		mCurListIdOrder.addLast("si");
		mCurListIdOrder.addLast("yo");
		
		
		// Move the language of the device's country to the top of the list
		 String local_lang = 
			      mContext.getResources().getConfiguration().locale.getCountry();
		
		// Turns the country into one of the ids above. For example, "KR" becomes "ko", while a
		// country with no branch in localLang2BasicLang falls back to "zh-CN".
		String Trans_lang = localLang2BasicLang(local_lang);
		
		// Every code localLang2BasicLang can return is one of the 84 ids added above. So this
		// remove always drops the existing entry, and the next line puts it back at the front,
		// leaving 84 ids with no duplicate.
		mCurListIdOrder.remove(Trans_lang);
		// Example: for country "FR", "fr" leaves its sixth slot and becomes first, and zh-TW
		// through ko each move down one place.
		mCurListIdOrder.addFirst(Trans_lang);
	
	}
	
	/**
	 * Rebuilds both collections with a 14-language subset, in the same relative order Init_online
	 * uses. zh-TW is not in this set, and no device-country reordering happens, so zh-CN always
	 * stays first.
	 */
	public void Init_Baidu() {
		Clear();

		// The trailing numbers are the positions these ids hold in Init_online's list, which is
		// why they skip values such as 1, 11 and 13.
		mLangStringSet.put("zh-CN", mContext.getString(R.string.Trans_Lang_Simplified_Chinese));		//2
		mLangStringSet.put("ja", mContext.getString(R.string.Trans_Lang_Japanese));		//3
		mLangStringSet.put("ko", mContext.getString(R.string.Trans_Lang_Korean));		//4
		mLangStringSet.put("en", mContext.getString(R.string.Trans_Lang_English));		//5
		mLangStringSet.put("fr", mContext.getString(R.string.Trans_Lang_French));		//6
		mLangStringSet.put("de", mContext.getString(R.string.Recog_Lang_German));		//7
		mLangStringSet.put("nl", mContext.getString(R.string.Trans_Lang_Dutch));		//8
		mLangStringSet.put("it", mContext.getString(R.string.Trans_Lang_Italian));		//9
		mLangStringSet.put("es", mContext.getString(R.string.Trans_Lang_Spanish));		//10
		mLangStringSet.put("pt", mContext.getString(R.string.Trans_Lang_Portuguese));		//12
		mLangStringSet.put("ar", mContext.getString(R.string.Trans_Lang_Arabic));		//18
		mLangStringSet.put("el", mContext.getString(R.string.Trans_Lang_Greek));		//31
		mLangStringSet.put("ru", mContext.getString(R.string.Trans_Lang_Russian));		//48
		mLangStringSet.put("th", mContext.getString(R.string.Trans_Lang_Thai));		//53


		
		// Same 14 ids as the map above, in the same order; getCurBaiduSearchLangStringId has a
		// branch for each of them.
		mCurListIdOrder.addLast("zh-CN");
		mCurListIdOrder.addLast("ja");
		mCurListIdOrder.addLast("ko");
		
		mCurListIdOrder.addLast("en");
		mCurListIdOrder.addLast("fr");
		mCurListIdOrder.addLast("de");
		mCurListIdOrder.addLast("nl");
		mCurListIdOrder.addLast("it");
		mCurListIdOrder.addLast("es");		
		mCurListIdOrder.addLast("pt");
		mCurListIdOrder.addLast("ar");
		mCurListIdOrder.addLast("el");
		mCurListIdOrder.addLast("ru");
		mCurListIdOrder.addLast("th");

	}
	
	
	/**
	 * Normalizes a short code into the id form used by the lists: "zh" gives "zh-TW", "CN" gives
	 * "zh-CN", and "ja" or "JP" gives "ja". Matching ignores case, and any other value, such as
	 * "ko", is returned unchanged. A null argument throws a NullPointerException at the first
	 * comparison.
	 */
	public static String getBillingVaildLang(String aLang) {
		// The branches are exclusive and checked in order, so adding a code here means adding
		// another else-if before the final return.
		if (aLang.equalsIgnoreCase("zh"))
			return "zh-TW";
		else if (aLang.equalsIgnoreCase("cn"))
			return "zh-CN";
		else if (aLang.equalsIgnoreCase("ja")|| aLang.equalsIgnoreCase("jp"))
			return "ja";
		// The fallthrough passes already-valid ids such as "en" or "zh-TW" straight back.
		return aLang;
	}
	
	/**
	 * Compares the current selection case-insensitively, so "ZH-TW" also counts as Traditional.
	 */
	public boolean isTraditionalLang(){
		return getCurSelectLang().equalsIgnoreCase("zh-TW");
	}
	/**
	 * Same comparison as isTraditionalLang, but against the Simplified id "zh-CN".
	 */
	public boolean isSimplifiedLang(){
		return getCurSelectLang().equalsIgnoreCase("zh-CN");
	}
	
	/**
	 * Reduces the set to the two Chinese ids, zh-TW first. As with the other initializers, it
	 * clears first, so any earlier set and ordering are discarded.
	 */
	public void Init_Zenvetia() {
		Clear();
		mLangStringSet.put("zh-TW", mContext
				.getString(R.string.Trans_Lang_Traditional_Chinese));
		mLangStringSet.put("zh-CN", mContext
				.getString(R.string.Trans_Lang_Simplified_Chinese));
		mCurListIdOrder.addLast("zh-TW");
		mCurListIdOrder.addLast("zh-CN");
		
	}
	
	/**
	 * Empties the label map and the order list together so that neither keeps ids the other lacks.
	 * Every Init_* method starts here.
	 */
	public void Clear() {
		mLangStringSet.clear();
		mCurListIdOrder.clear();
	}

	/**
	 * Puts English at the front rather than the end, unlike the other adders. The map and the list
	 * are checked separately, so calling it again adds nothing, and a side that already has "en"
	 * is left untouched.
	 */
	public void addEnPhrase() {
		// Only adds the label when missing, so an existing label, for example the one from
		// Init_online, is not replaced.
		if (!mLangStringSet.containsKey("en"))
			mLangStringSet.put("en", mContext
					.getString(R.string.Trans_Lang_English));
		// The separate contains check stops a second "en" entry at the front when the list already
		// has it.
		if (!mCurListIdOrder.contains("en"))
			mCurListIdOrder.addFirst("en");
	}

	/**
	 * There is no presence check. put just replaces the label, but the id is appended to the order
	 * list again on each call, so a set that already has zh-TW, such as the Init_online or
	 * Init_Zenvetia set, ends up listing it twice.
	 */
	public void addZhPhrase() {
		mLangStringSet.put("zh-TW", mContext
				.getString(R.string.Trans_Lang_Traditional_Chinese));
		mCurListIdOrder.addLast("zh-TW");
	}

	/**
	 * Adds Simplified Chinese at the end only when the map lacks "zh-CN". Both steps sit inside
	 * the one check, so a repeat call changes nothing.
	 */
	public void addCnPhrase() {
		// The guard tests only the map. If the map already has "zh-CN", the order list is left as
		// it is even when it lacks that id.
		if (!mLangStringSet.containsKey("zh-CN")) {
			mLangStringSet.put("zh-CN", mContext
					.getString(R.string.Trans_Lang_Simplified_Chinese));
			mCurListIdOrder.addLast("zh-CN");
		}
	}

	/**
	 * Same guarded pattern as addCnPhrase, for "ja": the label and the appended id are added
	 * together only when the map has no "ja" yet.
	 */
	public void addJapanPhrase() {
		if (!mLangStringSet.containsKey("ja")) {
			mLangStringSet.put("ja", mContext
					.getString(R.string.Trans_Lang_Japanese));
			mCurListIdOrder.addLast("ja");
		}
	}

	/**
	 * Guarded like the other adders: "ko" is put and appended only when the map lacks it, so
	 * repeat calls leave both collections unchanged.
	 */
	public void addKoreanPhrase() {
		if (!mLangStringSet.containsKey("ko")) {
			mLangStringSet.put("ko", mContext
					.getString(R.string.Trans_Lang_Korean));

			mCurListIdOrder.addLast("ko");
		}
	}

	/**
	 * Guarded add of French at the end of the order list, skipped when the map already holds "fr".
	 */
	public void addFrenchPhrase() {
		if (!mLangStringSet.containsKey("fr")) {
			mLangStringSet.put("fr", mContext
					.getString(R.string.Trans_Lang_French));
			mCurListIdOrder.addLast("fr");
		}
	}

	/**
	 * Unguarded, like addZhPhrase: each call replaces the "de" label and appends "de" to the order
	 * list again, even if it is already there.
	 */
	public void addGermanPhrase() {
		mLangStringSet.put("de", mContext
				.getString(R.string.Trans_Lang_German));
		mCurListIdOrder.addLast("de");
	}

	/**
	 * Unguarded: each call appends another "it" to the order list, while the map keeps one label.
	 */
	public void addItalianPhrase() {
		mLangStringSet.put("it", mContext
				.getString(R.string.Trans_Lang_Italian));
		mCurListIdOrder.addLast("it");
	}

	/**
	 * Unguarded: repeat calls append "no" again to the order list; the map entry is only
	 * overwritten.
	 */
	public void addNorwegianPhrase() {
		mLangStringSet.put("no", mContext
				.getString(R.string.Trans_Lang_Norwegian));
		mCurListIdOrder.addLast("no");
	}

	/**
	 * Unguarded: each call appends "pl" to the order list regardless of whether it is already
	 * present.
	 */
	public void addPolishPhrase() {
		mLangStringSet.put("pl", mContext.getString(R.string.Trans_Lang_Polish));
		mCurListIdOrder.addLast("pl");
	}

	/**
	 * Guarded add of Portuguese. Nothing changes when the map already contains "pt", for instance
	 * after Init_online or Init_Baidu.
	 */
	public void addPortuguesePhrase() {
		if (!mLangStringSet.containsKey("pt")) {
			mLangStringSet.put("pt", mContext
					.getString(R.string.Trans_Lang_Portuguese));
			mCurListIdOrder.addLast("pt");
		}
	}

	/**
	 * Guarded add of Russian. It is skipped when "ru" is already a key, as it is after Init_online
	 * or Init_Baidu.
	 */
	public void addRussianPhrase() {
		if (!mLangStringSet.containsKey("ru")) {
			mLangStringSet.put("ru", mContext.getString(R.string.Trans_Lang_Russian));
			mCurListIdOrder.addLast("ru");
		}
	}

	/**
	 * Guarded add of Spanish, appended to the end of the list only when the map has no "es".
	 */
	public void addSpanishPhrase() {
		if (!mLangStringSet.containsKey("es")) {
			mLangStringSet.put("es", mContext
					.getString(R.string.Trans_Lang_Spanish));
			mCurListIdOrder.addLast("es");
		}
	}
	
	/**
	 * Guarded add of Arabic, appended last only when the map lacks "ar".
	 */
	public void addArabicPhrase() {
		if (!mLangStringSet.containsKey("ar")) {
			mLangStringSet.put("ar", mContext
					.getString(R.string.Trans_Lang_Arabic));
			mCurListIdOrder.addLast("ar");
		}
	}

	/**
	 * Maps a device country code to a translation id by walking an else-if chain of
	 * equalsIgnoreCase tests against the LOCAL_LANG_ constants. Countries with no branch fall back
	 * to "zh-CN". A null argument throws a NullPointerException at the first comparison.
	 */
	private static String localLang2BasicLang(String aLang) {

		// The default covers every unmatched country. For example, a device reporting "BR" gets
		// "zh-CN", and Init_online then moves zh-CN to the front.
		String basicLangString = "zh-CN";

		// The first matching branch wins and later ones are never tested for that input. Example:
		// "de" (any case) matches LOCAL_LANG_GERMAN and yields "de".
		if (aLang.equalsIgnoreCase(LOCAL_LANG_SIMP_CHINESE))
			basicLangString = "zh-CN";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_CHINESE))
			basicLangString = "zh-TW";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_KOREAN))
			basicLangString = "ko";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_JAP))
			basicLangString = "ja";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_FRENCH))
			basicLangString = "fr";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_GERMAN))
			basicLangString = "de";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_ITALIAN))
			basicLangString = "it";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_SPANISH))
			basicLangString = "es";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_PORTUGUESE))
			basicLangString = "pt";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_NORWEGIAN))
			basicLangString = "no";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_ENGLISH))
			basicLangString = "en";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_SWEDISH))
			basicLangString = "sv";	
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_DANISH))
			basicLangString = "da";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_FINNISH))
			basicLangString = "fi";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_AFRIKANNS))
			basicLangString = "af";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_ALBANIAN))
			basicLangString = "sq";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_ARABIC))
			basicLangString = "ar";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_ARMENIAN))
			basicLangString = "hy";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_CZECH))
			basicLangString = "cs";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_FRENCH))
			basicLangString = "et";			
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_FILIPINO))
			basicLangString = "tl";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_BULGARIAN))
			basicLangString = "bg";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_CROATIAN))
			basicLangString = "hr";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_ESTONIAN))
			basicLangString = "et";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_GREEK))
			basicLangString = "el";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_HINDI))
			basicLangString = "hi";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_HUNGARIAN))
			basicLangString = "hu";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_ICELANDIC))
			basicLangString = "is";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_INDONESIAN))
			basicLangString = "id";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_IRISH))
			basicLangString = "ga";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_LATVIAN))
			basicLangString = "lv";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_MACEDONIAN))
			basicLangString = "mk";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_PERSIAN))
			basicLangString = "fa";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_POLISH))
			basicLangString = "pl";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_ROMAINIAN))
			basicLangString = "ro";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_RUSSIAN))
			basicLangString = "ru";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_SLOVAK))
			basicLangString = "sk";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_SLOVENIAN))
			basicLangString = "sl";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_THAI))
			basicLangString = "th";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_TURKISH))
			basicLangString = "tr";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_UKRAINIAN))
			basicLangString = "uk";
		else if (aLang.equalsIgnoreCase(LOCAL_LANG_VIETNAMESE))
			basicLangString = "vi";
		
		

		// The result is always one of the ids Init_online registers, which its
		// remove-then-addFirst step relies on.
		return basicLangString;

	}

	/**
	 * Returns its argument as is, so callers get back exactly the string they passed, null
	 * included.
	 */
	public static String convert2BasicLangString (String aLang) {
		
		String basicLangString = aLang;
		return basicLangString;
	}

	/**
	 * Translation ids are base codes already.
	 */
	@Override
	public String getLangStrUsedBasicLang(String aLang) {
		return aLang;
	}

	/**
	 * Stores the id through setLatestUsedLang without conversion, since translation ids need no
	 * mapping to a base form.
	 */
	@Override 
	public void setLatestUsedBasicLang(String aLang) {
		// The copy into a local changes nothing; the same reference reaches setLatestUsedLang.
		String srcLangString = aLang;
		setLatestUsedLang(srcLangString);
	}
	
  /**
   * Maps a translation id to its GoogleLanguageID_ string resource through a case-insensitive
   * else-if chain. Each of the 84 ids Init_online registers has a branch, so for that set a
   * resource string is returned. Any other id, for example "xx", yields an empty string. A null id
   * throws a NullPointerException at the first comparison.
   */
  public static String getCurGoogleSearchLangStringId(Context aContext, String aCurrentLang){ 
	  
	        // The empty default is what callers receive for an id with no branch below, so they
	        // should check for it before using the result.
	        String googleLandIdString = ""; 
	          // The branches follow the same order as Init_online's list. A new id needs both a
	          // branch here and a matching GoogleLanguageID_ resource.
	          if (aCurrentLang.equalsIgnoreCase("zh-TW"))
	        	  googleLandIdString = aContext.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional); 
	          else if (aCurrentLang.equalsIgnoreCase("zh-CN")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_ChineseSimplified); 
	          else if (aCurrentLang.equalsIgnoreCase("ja")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Japanese); 
	          else if (aCurrentLang.equalsIgnoreCase("ko")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Korean); 
	          else if (aCurrentLang.equalsIgnoreCase("en")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_English); 
	          else if (aCurrentLang.equalsIgnoreCase("fr")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_French); 
	          else if (aCurrentLang.equalsIgnoreCase("de")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_German); 
	          else if (aCurrentLang.equalsIgnoreCase("nl")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Dutch); 
	          else if (aCurrentLang.equalsIgnoreCase("it")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Italian); 
	          else if (aCurrentLang.equalsIgnoreCase("es")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Spanish); 
	          else if (aCurrentLang.equalsIgnoreCase("sv")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Swedish); 
	          else if (aCurrentLang.equalsIgnoreCase("pt")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Portuguese); 
	          else if (aCurrentLang.equalsIgnoreCase("no")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Norwegian); 
	          else if (aCurrentLang.equalsIgnoreCase("da")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Danish); 
	          else if (aCurrentLang.equalsIgnoreCase("fi")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Finnish); 
	          else if (aCurrentLang.equalsIgnoreCase("af")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Afrikaans); 
	          else if (aCurrentLang.equalsIgnoreCase("sq")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Albanian); 
	          else if (aCurrentLang.equalsIgnoreCase("ar")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Arabic); 
	          else if (aCurrentLang.equalsIgnoreCase("hy")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Armenian); 
	          else if (aCurrentLang.equalsIgnoreCase("eu")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Basque); 
	          else if (aCurrentLang.equalsIgnoreCase("az")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Azerbaijani); 
	          else if (aCurrentLang.equalsIgnoreCase("be")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Belarusian); 
	          else if (aCurrentLang.equalsIgnoreCase("bg")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Bulgarian); 
	          else if (aCurrentLang.equalsIgnoreCase("ca")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Catalan); 
	          else if (aCurrentLang.equalsIgnoreCase("hr")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Croatian); 
	          else if (aCurrentLang.equalsIgnoreCase("cs")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Czech); 
	          else if (aCurrentLang.equalsIgnoreCase("et")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Estonian); 
	          else if (aCurrentLang.equalsIgnoreCase("tl")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Filipino); 
	          else if (aCurrentLang.equalsIgnoreCase("gl")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Galician); 
	          else if (aCurrentLang.equalsIgnoreCase("ka")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Georgian); 
	          else if (aCurrentLang.equalsIgnoreCase("el")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Greek); 
	          else if (aCurrentLang.equalsIgnoreCase("ht")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_HaitianCreole); 
	          else if (aCurrentLang.equalsIgnoreCase("iw")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Hebrew); 
	          else if (aCurrentLang.equalsIgnoreCase("hi")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Hindi); 
	          else if (aCurrentLang.equalsIgnoreCase("hu")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Hungarian); 
	          else if (aCurrentLang.equalsIgnoreCase("is")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Icelandic); 
	          else if (aCurrentLang.equalsIgnoreCase("id")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Indonesian); 
	          else if (aCurrentLang.equalsIgnoreCase("ga")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Irish); 
	          else if (aCurrentLang.equalsIgnoreCase("la")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Latin); 
	          else if (aCurrentLang.equalsIgnoreCase("lv")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Latvian); 
	          else if (aCurrentLang.equalsIgnoreCase("lt")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Lithuanian); 
	          else if (aCurrentLang.equalsIgnoreCase("mk")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Macedonian); 
	          else if (aCurrentLang.equalsIgnoreCase("ms")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Malay); 
	          else if (aCurrentLang.equalsIgnoreCase("mt")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Maltese); 
	          else if (aCurrentLang.equalsIgnoreCase("fa")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Persian); 
	          else if (aCurrentLang.equalsIgnoreCase("pl")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Polish); 
	          else if (aCurrentLang.equalsIgnoreCase("ro")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Romanian); 
	          else if (aCurrentLang.equalsIgnoreCase("ru")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Russian); 
	          else if (aCurrentLang.equalsIgnoreCase("sr")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Serbian); 
	          else if (aCurrentLang.equalsIgnoreCase("sk")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Slovak); 
	          else if (aCurrentLang.equalsIgnoreCase("sl")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Slovenian); 
	          else if (aCurrentLang.equalsIgnoreCase("sw")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Swahili); 
	          else if (aCurrentLang.equalsIgnoreCase("th")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Thai); 
	          else if (aCurrentLang.equalsIgnoreCase("tr")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Turkish); 
	          else if (aCurrentLang.equalsIgnoreCase("uk")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Ukrainian); 
	          else if (aCurrentLang.equalsIgnoreCase("ur")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Urdu); 
	          else if (aCurrentLang.equalsIgnoreCase("vi")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Vietnamese); 
	          else if (aCurrentLang.equalsIgnoreCase("cy")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Welsh); 
	          else if (aCurrentLang.equalsIgnoreCase("yi")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Yiddish);   
	          else if (aCurrentLang.equalsIgnoreCase("eo")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Interlingua);   
	          else if (aCurrentLang.equalsIgnoreCase("jw")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Javanese);
	          else if (aCurrentLang.equalsIgnoreCase("km")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Khmer);
	          else if (aCurrentLang.equalsIgnoreCase("lo")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Lao);
	          
	          else if (aCurrentLang.equalsIgnoreCase("bs")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Bosnian);
	          else if (aCurrentLang.equalsIgnoreCase("ceb")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Cebuano);
	          else if (aCurrentLang.equalsIgnoreCase("hmn")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Hmong);
	          else if (aCurrentLang.equalsIgnoreCase("mi")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Maori);
	          else if (aCurrentLang.equalsIgnoreCase("ne")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Nepalese);
	          else if (aCurrentLang.equalsIgnoreCase("ig")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Igbo);
	          else if (aCurrentLang.equalsIgnoreCase("su")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Basa_Sunda);
	          else if (aCurrentLang.equalsIgnoreCase("ny")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Chichewa);
	          else if (aCurrentLang.equalsIgnoreCase("zu")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Isizulu);
	          else if (aCurrentLang.equalsIgnoreCase("kk")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Kazakh);
	          else if (aCurrentLang.equalsIgnoreCase("pa")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Panjabi);
	          else if (aCurrentLang.equalsIgnoreCase("uz")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Uzbek);
	          else if (aCurrentLang.equalsIgnoreCase("so")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Somali);
	          else if (aCurrentLang.equalsIgnoreCase("mg")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Malagasy);
	          else if (aCurrentLang.equalsIgnoreCase("tg")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Tajik);
	          else if (aCurrentLang.equalsIgnoreCase("st")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Sesotho);
	          else if (aCurrentLang.equalsIgnoreCase("mn")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Mogolian);
	          else if (aCurrentLang.equalsIgnoreCase("ha")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Hausa);
	          else if (aCurrentLang.equalsIgnoreCase("my")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Myanmar);
	          else if (aCurrentLang.equalsIgnoreCase("si")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Sinhala);
	          else if (aCurrentLang.equalsIgnoreCase("yo")) 
	        	  googleLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Yoruba);

	          
	          // Reached after at most one branch has assigned a value, or none, leaving the empty
	          // default.
	          return googleLandIdString; }

	  /**
	   * Uses the base class's current selection and this manager's Context, so the result follows
	   * whatever id was last selected; if that id has no branch, it is an empty string.
	   */
	  public String getCurGoogleSearchLangStringId(){ 
		  
		  String curLang = getCurSelectLang();
		  return (getCurGoogleSearchLangStringId(mContext, curLang));
	  }
	
	  
	/**
	 * Covers only the 14 ids Init_Baidu registers, and reuses the same GoogleLanguageID_ resources
	 * as the Google lookup. Because there is no branch for "zh-TW", it and any other unlisted id
	 * give an empty string. A null id throws a NullPointerException at the first comparison.
	 */
	public static String getCurBaiduSearchLangStringId(Context aContext, String aCurrentLang){ 
		  
	        // An empty string is returned whenever no branch below matches.
	        String baiduLandIdString = ""; 
	         // The branch order matches Init_Baidu's list, starting with zh-CN since Traditional
	         // Chinese is not part of that set.
	         if (aCurrentLang.equalsIgnoreCase("zh-CN")) 
	        	 baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_ChineseSimplified); 
	          else if (aCurrentLang.equalsIgnoreCase("ja")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Japanese); 
	          else if (aCurrentLang.equalsIgnoreCase("ko")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Korean); 
	          else if (aCurrentLang.equalsIgnoreCase("en")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_English); 
	          else if (aCurrentLang.equalsIgnoreCase("fr")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_French); 
	          else if (aCurrentLang.equalsIgnoreCase("de")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_German); 
	          else if (aCurrentLang.equalsIgnoreCase("nl")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Dutch); 
	          else if (aCurrentLang.equalsIgnoreCase("it")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Italian); 
	          else if (aCurrentLang.equalsIgnoreCase("es")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Spanish); 
	          else if (aCurrentLang.equalsIgnoreCase("pt")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Portuguese); 
	          else if (aCurrentLang.equalsIgnoreCase("ar")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Arabic); 
	          else if (aCurrentLang.equalsIgnoreCase("el")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Greek); 
	          else if (aCurrentLang.equalsIgnoreCase("ru")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Russian); 
	          else if (aCurrentLang.equalsIgnoreCase("th")) 
	        	  baiduLandIdString = aContext.getResources().getString( R.string.GoogleLanguageID_Thai); 

	          
	          // Returns the resource string for a matched id or the empty default otherwise; no
	          // exception is raised for unknown ids.
	          return baiduLandIdString; }

	/**
	 * Instance form of the Baidu lookup: it reads the current selection from the base class. With
	 * the Init_online set active, any selected id outside the 14, such as "sv", returns an empty
	 * string.
	 */
	public String getCurBaiduSearchLangStringId(){ 
		  
		  String curLang = getCurSelectLang();
		  return (getCurBaiduSearchLangStringId(mContext, curLang));
	}
	
}
