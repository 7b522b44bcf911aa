/*
 * Defines the 59 translation-language ids and gives each a localized display name and a fixed
 * place in a pick list. It also converts ids to and from a second "basic" string form, and turns
 * the currently selected id into a search-language id read from string resources. The work runs
 * through state held by BasicLangManager. init() fills mLangStringSet (id to display name) and
 * mCurListIdOrder (ids in list order), reading resources through mContext.
 * getCurGoogleSearchLangStringId() depends on the selection returned by getCurSelectLang(). The
 * static convert2BasicLangString() and the overridden setLatestUsedBasicLang() are exact inverses
 * over the 59 ids.
 */
package com.zenvetia.worldictionaryLite;

import android.content.Context;

/**
 * Language manager for the translation side. It supplies the language table through the init() and
 * setLatestUsedBasicLang() overrides, and adds two lookups: one from an id to its basic form and
 * one from the selected id to a search-language id. Every lookup is a chain of String.equals tests
 * against the constants below. A language added here must appear in init() (both the map and the
 * order list) and in all three chains, or the chains that miss it fall through to an empty string.
 */
public class TranslateLangManager extends BasicLangManager {

	/** support languages
	 Name				Id
	 Chinese Traditional	zh-TW
	 Simplified Chinese	zh-CN
	 Japanese			ja
	 Korean				ko
	 English			en
	 French				fr
	 Deutsch			de
	 Dutch				nl
	 Italian			it
	 Spanish			es
	 Swedish			sv
	 Portuguese			pt
	 Norwegian			no
	 Danish				da
	 Finnish			fi
	 Afrikaans			Afrikaans
	 Albanian			Albanian
	 Arabic				ar
	 Armenian			Armenian
	 Basque				Basque
	 Azerbaijani		Azerbaijani
	 Belarusian			Belarusian
	 Bulgarian			Bulgarian
	 Catalan			Catalan
	 Croatian			Croatian
	 Czech				Czech
	 Estonian			Estonian
	 Filipino			Filipino
	 Galician			Galician
	 Georgian			Georgian
	 Greek				Greek
	 Haitian Creole		Haitian Creole
	 Hebrew				iw
	 Hindi				Hindi
	 Hungarian			Hungarian
	 Icelandic			Icelandic
	 Indonesian			Indonesian
	 Irish				Irish
	 Latin				Latin
	 Latvian			Latvian
	 Lithuanian			Lithuanian
	 Macedonian			Macedonian
	 Malay				Malay
	 Maltese			Maltese
	 Persian			fa
	 Polish				Polish
	 Romanian			Romanian
	 Russian			Russian
	 Serbian			Serbian
	 Slovak				Slovak
	 Slovenian			Slovenian
	 Swahili			Swahili
	 Thai				Thai
	 Turkish			Turkish
	 Ukrainian			Ukrainian
	 Urdu				ur
	 Vietnamese			Vietnamese
	 Welsh				Welsh
	 Yiddish			yi
	 */
	public static final String TRANS_LANG_POOL_TRAD_CHINESE	 	= "zh-TW";
	/**
	 * Each constant serves as the map key, the list entry and the value matched in every chain, so
	 * these strings must stay unique. They currently are: all 59 values differ, so no map entry
	 * overwrites another and at most one branch of any chain can match.
	 */
	public static final String TRANS_LANG_POOL_SIMP_CHINESE	 	= "zh-CN";
	public static final String TRANS_LANG_POOL_JAP				= "ja";
	public static final String TRANS_LANG_POOL_ENGLISH			= "en";
	public static final String TRANS_LANG_POOL_KOREAN				= "ko";
	public static final String TRANS_LANG_POOL_FRENCH				= "fr";
	public static final String TRANS_LANG_POOL_GERMAN				= "de";
	public static final String TRANS_LANG_POOL_DUTCH				= "nl";
	public static final String TRANS_LANG_POOL_ITALIAN			= "it";
	public static final String TRANS_LANG_POOL_SPANISH			= "es";
	public static final String TRANS_LANG_POOL_SWEDISH			= "sv";
	public static final String TRANS_LANG_POOL_PORTUGUESE		 	= "pt";
	public static final String TRANS_LANG_POOL_NORWEGIAN			= "no";
	public static final String TRANS_LANG_POOL_DANISH				= "da";
	public static final String TRANS_LANG_POOL_FINNISH			= "fi";
	/**
	 * From here on most ids are full English names rather than short codes. The exceptions are
	 * Arabic, Hebrew, Persian, Urdu and Yiddish, which keep short codes. For the English-name ids
	 * the basic form equals the id itself, so the two converters pass them through unchanged.
	 */
	public static final String TRANS_LANG_POOL_AFRIKANNS			= "Afrikaans";
	public static final String TRANS_LANG_POOL_ALBANIAN			= "Albanian";
	/**
	 * One of the four ids whose basic form differs from the id. convert2BasicLangString turns "ar"
	 * into "Arabic", and setLatestUsedBasicLang turns "Arabic" back into "ar".
	 */
	public static final String TRANS_LANG_POOL_ARABIC 			= "ar";
	public static final String TRANS_LANG_POOL_ARMENIAN 			= "Armenian";
	public static final String TRANS_LANG_POOL_BASQUE 				= "Basque";
	public static final String TRANS_LANG_POOL_AZERBAIJANAI 		= "Azerbaijani";
	public static final String TRANS_LANG_POOL_BELARUSIAN 			= "Belarusian";
	public static final String TRANS_LANG_POOL_BULGARIAN 			= "Bulgarian";
	public static final String TRANS_LANG_POOL_CATALAN 			= "Catalan";
	public static final String TRANS_LANG_POOL_CROATIAN			= "Croatian";
	public static final String TRANS_LANG_POOL_CZECH 				= "Czech";
	public static final String TRANS_LANG_POOL_ESTONIAN			= "Estonian";
	public static final String TRANS_LANG_POOL_FILIPINO 			= "Filipino";
	public static final String TRANS_LANG_POOL_GALICIAN 			= "Galician";
	public static final String TRANS_LANG_POOL_GEORGIAN 			= "Georgian";
	public static final String TRANS_LANG_POOL_GREEK 				= "Greek";
	public static final String TRANS_LANG_POOL_HAITIAN_CREOLE 		= "Haitian Creole";
	/**
	 * A short code with no separate basic form. Both converters return "iw" for "iw", unlike the
	 * other short-code languages in this section.
	 */
	public static final String TRANS_LANG_POOL_HEBREW 				= "iw";
	public static final String TRANS_LANG_POOL_HINDI				= "Hindi";
	public static final String TRANS_LANG_POOL_HUNGARIAN			= "Hungarian";
	public static final String TRANS_LANG_POOL_ICELANDIC 			= "Icelandic";
	public static final String TRANS_LANG_POOL_INDONESIAN 			= "Indonesian";
	public static final String TRANS_LANG_POOL_IRISH 				= "Irish";
	public static final String TRANS_LANG_POOL_LATIN 				= "Latin";
	public static final String TRANS_LANG_POOL_LATVIAN 			= "Latvian";
	public static final String TRANS_LANG_POOL_LITHUANIAN			= "Lithuanian";
	public static final String TRANS_LANG_POOL_MACEDONIAN 			= "Macedonian";
	public static final String TRANS_LANG_POOL_MALAY 				= "Malay";
	public static final String TRANS_LANG_POOL_MALTESE 			= "Maltese";
	/**
	 * Persian has a distinct basic form: "fa" converts to "Persian" and back.
	 */
	public static final String TRANS_LANG_POOL_PERSIAN 			= "fa";
	public static final String TRANS_LANG_POOL_POLISH 				= "Polish";
	public static final String TRANS_LANG_POOL_ROMAINIAN 			= "Romanian";
	public static final String TRANS_LANG_POOL_RUSSIAN 			= "Russian";
	public static final String TRANS_LANG_POOL_SERBIAN 			= "Serbian";
	public static final String TRANS_LANG_POOL_SLOVAK 				= "Slovak";
	public static final String TRANS_LANG_POOL_SLOVENIAN 			= "Slovenian";
	public static final String TRANS_LANG_POOL_SWAHILI 			= "Swahili";
	public static final String TRANS_LANG_POOL_THAI 				= "Thai";
	public static final String TRANS_LANG_POOL_TURKISH 			= "Turkish";
	public static final String TRANS_LANG_POOL_UKRAINIAN 			= "Ukrainian";
	/**
	 * Urdu has a distinct basic form: "ur" converts to "Urdu" and back.
	 */
	public static final String TRANS_LANG_POOL_URDU 				= "ur";
	public static final String TRANS_LANG_POOL_VIETNAMESE 			= "Vietnamese";
	public static final String TRANS_LANG_POOL_WELSH 				= "Welsh";
	/**
	 * Last id in list order. Yiddish has a distinct basic form: "yi" converts to "Yiddish" and
	 * back.
	 */
	public static final String TRANS_LANG_POOL_YIDDISH 			= "yi";

	/**
	 * The context goes to the base class. init() and getCurGoogleSearchLangStringId() read every
	 * display name and search id through mContext, so both depend on the context the base keeps
	 * from here.
	 */
	public TranslateLangManager(Context context) {
		super(context);
	}

	/**
	 * Builds the language table in two passes. The first clears mLangStringSet and stores one
	 * localized display name per id. The second appends the same 59 ids to mCurListIdOrder in the
	 * order the list shows them. The map is keyed by id, so lookups do not depend on that order,
	 * while the order list does.
	 */
	@Override
	protected void init() {
		//Initial language ids and their display names
		mLangStringSet.clear();
		// Each display name is resolved at this moment through mContext. The stored text therefore
		// reflects the configuration active when init() runs, and it stays as stored until init()
		// runs again.
		mLangStringSet.put(TRANS_LANG_POOL_TRAD_CHINESE, mContext.getString(R.string.Trans_Lang_Traditional_Chinese));
		mLangStringSet.put(TRANS_LANG_POOL_SIMP_CHINESE, mContext.getString(R.string.Trans_Lang_Simplified_Chinese));
		mLangStringSet.put(TRANS_LANG_POOL_JAP, mContext.getString(R.string.Trans_Lang_Japanese));
		mLangStringSet.put(TRANS_LANG_POOL_KOREAN, mContext.getString(R.string.Trans_Lang_Korean));
		mLangStringSet.put(TRANS_LANG_POOL_ENGLISH, mContext.getString(R.string.Trans_Lang_English));
		mLangStringSet.put(TRANS_LANG_POOL_FRENCH, mContext.getString(R.string.Trans_Lang_French));
		mLangStringSet.put(TRANS_LANG_POOL_GERMAN, mContext.getString(R.string.Recog_Lang_German));
		mLangStringSet.put(TRANS_LANG_POOL_DUTCH, mContext.getString(R.string.Trans_Lang_Dutch));
		mLangStringSet.put(TRANS_LANG_POOL_ITALIAN, mContext.getString(R.string.Trans_Lang_Italian));
		mLangStringSet.put(TRANS_LANG_POOL_SPANISH, mContext.getString(R.string.Trans_Lang_Spanish));
		mLangStringSet.put(TRANS_LANG_POOL_SWEDISH, mContext.getString(R.string.Trans_Lang_Swedish));
		mLangStringSet.put(TRANS_LANG_POOL_PORTUGUESE, mContext.getString(R.string.Trans_Lang_Portuguese));
		mLangStringSet.put(TRANS_LANG_POOL_NORWEGIAN, mContext.getString(R.string.Trans_Lang_Norwegian));
		mLangStringSet.put(TRANS_LANG_POOL_DANISH, mContext.getString(R.string.Trans_Lang_Danish));
		mLangStringSet.put(TRANS_LANG_POOL_FINNISH, mContext.getString(R.string.Trans_Lang_Finnish));
		mLangStringSet.put(TRANS_LANG_POOL_AFRIKANNS, mContext.getString(R.string.Trans_Lang_Afrikaans));
		mLangStringSet.put(TRANS_LANG_POOL_ALBANIAN, mContext.getString(R.string.Trans_Lang_Albanian));
		mLangStringSet.put(TRANS_LANG_POOL_ARABIC, mContext.getString(R.string.Trans_Lang_Arabic));
		mLangStringSet.put(TRANS_LANG_POOL_ARMENIAN, mContext.getString(R.string.Trans_Lang_Armenian));
		mLangStringSet.put(TRANS_LANG_POOL_BASQUE, mContext.getString(R.string.Trans_Lang_Basque));
		mLangStringSet.put(TRANS_LANG_POOL_AZERBAIJANAI, mContext.getString(R.string.Trans_Lang_Azerbaijani));
		mLangStringSet.put(TRANS_LANG_POOL_BELARUSIAN, mContext.getString(R.string.Trans_Lang_Belarusian));
		mLangStringSet.put(TRANS_LANG_POOL_BULGARIAN, mContext.getString(R.string.Trans_Lang_Bulgarian));
		mLangStringSet.put(TRANS_LANG_POOL_CATALAN, mContext.getString(R.string.Trans_Lang_Catalan));
		mLangStringSet.put(TRANS_LANG_POOL_CROATIAN, mContext.getString(R.string.Trans_Lang_Croatian));
		mLangStringSet.put(TRANS_LANG_POOL_CZECH, mContext.getString(R.string.Trans_Lang_Czech));
		mLangStringSet.put(TRANS_LANG_POOL_ESTONIAN, mContext.getString(R.string.Trans_Lang_Estonian));
		mLangStringSet.put(TRANS_LANG_POOL_FILIPINO, mContext.getString(R.string.Trans_Lang_Filipino));
		mLangStringSet.put(TRANS_LANG_POOL_GALICIAN, mContext.getString(R.string.Trans_Lang_Galician));
		mLangStringSet.put(TRANS_LANG_POOL_GEORGIAN, mContext.getString(R.string.Trans_Lang_Georgian));
		mLangStringSet.put(TRANS_LANG_POOL_GREEK, mContext.getString(R.string.Trans_Lang_Greek));
		mLangStringSet.put(TRANS_LANG_POOL_HAITIAN_CREOLE, mContext.getString(R.string.Trans_Lang_HaitianCreole));
		mLangStringSet.put(TRANS_LANG_POOL_HEBREW, mContext.getString(R.string.Trans_Lang_Hebrew));
		mLangStringSet.put(TRANS_LANG_POOL_HINDI, mContext.getString(R.string.Trans_Lang_Hindi));
		mLangStringSet.put(TRANS_LANG_POOL_HUNGARIAN, mContext.getString(R.string.Trans_Lang_Hungarian));
		mLangStringSet.put(TRANS_LANG_POOL_ICELANDIC, mContext.getString(R.string.Trans_Lang_Icelandic));
		mLangStringSet.put(TRANS_LANG_POOL_INDONESIAN, mContext.getString(R.string.Trans_Lang_Indonesian));
		mLangStringSet.put(TRANS_LANG_POOL_IRISH, mContext.getString(R.string.Trans_Lang_Irish));
		mLangStringSet.put(TRANS_LANG_POOL_LATIN, mContext.getString(R.string.Trans_Lang_Latin));
		mLangStringSet.put(TRANS_LANG_POOL_LATVIAN, mContext.getString(R.string.Trans_Lang_Latvian));
		mLangStringSet.put(TRANS_LANG_POOL_LITHUANIAN, mContext.getString(R.string.Trans_Lang_Lithuanian));
		mLangStringSet.put(TRANS_LANG_POOL_MACEDONIAN, mContext.getString(R.string.Trans_Lang_Macedonian));
		mLangStringSet.put(TRANS_LANG_POOL_MALAY, mContext.getString(R.string.Trans_Lang_Malay));
		mLangStringSet.put(TRANS_LANG_POOL_MALTESE, mContext.getString(R.string.Trans_Lang_Maltese));
		mLangStringSet.put(TRANS_LANG_POOL_PERSIAN, mContext.getString(R.string.Trans_Lang_Persian));
		mLangStringSet.put(TRANS_LANG_POOL_POLISH, mContext.getString(R.string.Trans_Lang_Polish));
		mLangStringSet.put(TRANS_LANG_POOL_ROMAINIAN, mContext.getString(R.string.Trans_Lang_Romanian));
		mLangStringSet.put(TRANS_LANG_POOL_RUSSIAN, mContext.getString(R.string.Trans_Lang_Russian));
		mLangStringSet.put(TRANS_LANG_POOL_SERBIAN, mContext.getString(R.string.Trans_Lang_Serbian));
		mLangStringSet.put(TRANS_LANG_POOL_SLOVAK, mContext.getString(R.string.Trans_Lang_Slovak));
		mLangStringSet.put(TRANS_LANG_POOL_SLOVENIAN, mContext.getString(R.string.Trans_Lang_Slovenian));
		mLangStringSet.put(TRANS_LANG_POOL_SWAHILI, mContext.getString(R.string.Trans_Lang_Swahili));
		mLangStringSet.put(TRANS_LANG_POOL_THAI, mContext.getString(R.string.Trans_Lang_Thai));
		mLangStringSet.put(TRANS_LANG_POOL_TURKISH, mContext.getString(R.string.Trans_Lang_Turkish));
		mLangStringSet.put(TRANS_LANG_POOL_UKRAINIAN, mContext.getString(R.string.Trans_Lang_Ukrainian));
		mLangStringSet.put(TRANS_LANG_POOL_URDU, mContext.getString(R.string.Trans_Lang_Urdu));
		mLangStringSet.put(TRANS_LANG_POOL_VIETNAMESE, mContext.getString(R.string.Trans_Lang_Vietnamese));
		mLangStringSet.put(TRANS_LANG_POOL_WELSH, mContext.getString(R.string.Trans_Lang_Welsh));
		mLangStringSet.put(TRANS_LANG_POOL_YIDDISH, mContext.getString(R.string.Trans_Lang_Yiddish));
		
		//Initial list id in list order
		mCurListIdOrder.addLast(TRANS_LANG_POOL_TRAD_CHINESE);
		// The position of each addLast call sets where that language appears in the list: the two
		// Chinese ids come first and Yiddish comes last. To reorder the list, move these calls.
		// Changing the map puts above does not affect order.
		mCurListIdOrder.addLast(TRANS_LANG_POOL_SIMP_CHINESE);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_JAP);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_KOREAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_ENGLISH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_FRENCH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_GERMAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_DUTCH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_ITALIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_SPANISH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_SWEDISH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_PORTUGUESE);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_NORWEGIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_DANISH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_FINNISH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_AFRIKANNS);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_ALBANIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_ARABIC);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_ARMENIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_BASQUE);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_AZERBAIJANAI);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_BELARUSIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_BULGARIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_CATALAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_CROATIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_CZECH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_ESTONIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_FILIPINO);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_GALICIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_GEORGIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_GREEK);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_HAITIAN_CREOLE);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_HEBREW);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_HINDI);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_HUNGARIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_ICELANDIC);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_INDONESIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_IRISH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_LATIN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_LATVIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_LITHUANIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_MACEDONIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_MALAY);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_MALTESE);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_PERSIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_POLISH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_ROMAINIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_RUSSIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_SERBIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_SLOVAK);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_SLOVENIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_SWAHILI);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_THAI);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_TURKISH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_UKRAINIAN);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_URDU);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_VIETNAMESE);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_WELSH);
		mCurListIdOrder.addLast(TRANS_LANG_POOL_YIDDISH);

	}

	/**
	 * Converts a basic-form language string into its translation id and records it through
	 * setLatestUsedLang(). For example, "fr" stays "fr", "Persian" becomes "fa" and "Greek" stays
	 * "Greek". Input that matches no branch, including a translation-form id such as "ar" whose
	 * basic form differs, is recorded as "". A null argument throws NullPointerException at the
	 * first equals call.
	 */
	@Override
	protected void setLatestUsedBasicLang(String langString) {
		// Basic names for Arabic, Persian, Urdu and Yiddish map back to their translation ids
		String latestLang = "";
		// The chain tests the argument against literals, never the other way round, so the
		// argument must not be null. Branch order has no effect on the result, because each tested
		// value is distinct.
		if (langString.equals(TRANS_LANG_POOL_SIMP_CHINESE)) {
			latestLang = TRANS_LANG_POOL_SIMP_CHINESE;
		} else if (langString.equals(TRANS_LANG_POOL_TRAD_CHINESE)) {
			latestLang = TRANS_LANG_POOL_TRAD_CHINESE;
		} else if (langString.equals(TRANS_LANG_POOL_JAP)) {
			latestLang = TRANS_LANG_POOL_JAP;
		} else if (langString.equals(TRANS_LANG_POOL_KOREAN)) {
			latestLang = TRANS_LANG_POOL_KOREAN;
		} else if (langString.equals(TRANS_LANG_POOL_ENGLISH)) {
			latestLang = TRANS_LANG_POOL_ENGLISH;
		} else if (langString.equals(TRANS_LANG_POOL_FRENCH)) {
			latestLang = TRANS_LANG_POOL_FRENCH;
		} else if (langString.equals(TRANS_LANG_POOL_GERMAN)) {
			latestLang = TRANS_LANG_POOL_GERMAN;
		} else if (langString.equals(TRANS_LANG_POOL_DUTCH)) {
			latestLang = TRANS_LANG_POOL_DUTCH;
		} else if (langString.equals(TRANS_LANG_POOL_ITALIAN)) {
			latestLang = TRANS_LANG_POOL_ITALIAN;
		} else if (langString.equals(TRANS_LANG_POOL_SPANISH)) {
			latestLang = TRANS_LANG_POOL_SPANISH;
		} else if (langString.equals(TRANS_LANG_POOL_SWEDISH)) {
			latestLang = TRANS_LANG_POOL_SWEDISH;
		} else if (langString.equals(TRANS_LANG_POOL_PORTUGUESE)) {
			latestLang = TRANS_LANG_POOL_PORTUGUESE;
		} else if (langString.equals(TRANS_LANG_POOL_NORWEGIAN)) {
			latestLang = TRANS_LANG_POOL_NORWEGIAN;
		} else if (langString.equals(TRANS_LANG_POOL_DANISH)) {
			latestLang = TRANS_LANG_POOL_DANISH;
		} else if (langString.equals(TRANS_LANG_POOL_FINNISH)) {
			latestLang = TRANS_LANG_POOL_FINNISH;
		} else if (langString.equals(TRANS_LANG_POOL_AFRIKANNS)) {
			latestLang = TRANS_LANG_POOL_AFRIKANNS;
		} else if (langString.equals(TRANS_LANG_POOL_ALBANIAN)) {
			latestLang = TRANS_LANG_POOL_ALBANIAN;
		} else if (langString.equals("Arabic")) {
			latestLang = TRANS_LANG_POOL_ARABIC;
		} else if (langString.equals(TRANS_LANG_POOL_ARMENIAN)) {
			latestLang = TRANS_LANG_POOL_ARMENIAN;
		} else if (langString.equals(TRANS_LANG_POOL_BASQUE)) {
			latestLang = TRANS_LANG_POOL_BASQUE;
		} else if (langString.equals(TRANS_LANG_POOL_AZERBAIJANAI)) {
			latestLang = TRANS_LANG_POOL_AZERBAIJANAI;
		} else if (langString.equals(TRANS_LANG_POOL_BELARUSIAN)) {
			latestLang = TRANS_LANG_POOL_BELARUSIAN;
		} else if (langString.equals(TRANS_LANG_POOL_BULGARIAN)) {
			latestLang = TRANS_LANG_POOL_BULGARIAN;
		} else if (langString.equals(TRANS_LANG_POOL_CATALAN)) {
			latestLang = TRANS_LANG_POOL_CATALAN;
		} else if (langString.equals(TRANS_LANG_POOL_CROATIAN)) {
			latestLang = TRANS_LANG_POOL_CROATIAN;
		} else if (langString.equals(TRANS_LANG_POOL_CZECH)) {
			latestLang = TRANS_LANG_POOL_CZECH;
		} else if (langString.equals(TRANS_LANG_POOL_ESTONIAN)) {
			latestLang = TRANS_LANG_POOL_ESTONIAN;
		} else if (langString.equals(TRANS_LANG_POOL_FILIPINO)) {
			latestLang = TRANS_LANG_POOL_FILIPINO;
		} else if (langString.equals(TRANS_LANG_POOL_GALICIAN)) {
			latestLang = TRANS_LANG_POOL_GALICIAN;
		} else if (langString.equals(TRANS_LANG_POOL_GEORGIAN)) {
			latestLang = TRANS_LANG_POOL_GEORGIAN;
		} else if (langString.equals(TRANS_LANG_POOL_GREEK)) {
			latestLang = TRANS_LANG_POOL_GREEK;
		} else if (langString.equals(TRANS_LANG_POOL_HAITIAN_CREOLE)) {
			latestLang = TRANS_LANG_POOL_HAITIAN_CREOLE;
		} else if (langString.equals(TRANS_LANG_POOL_HEBREW)) {
			latestLang = TRANS_LANG_POOL_HEBREW;
		} else if (langString.equals(TRANS_LANG_POOL_HINDI)) {
			latestLang = TRANS_LANG_POOL_HINDI;
		} else if (langString.equals(TRANS_LANG_POOL_HUNGARIAN)) {
			latestLang = TRANS_LANG_POOL_HUNGARIAN;
		} else if (langString.equals(TRANS_LANG_POOL_ICELANDIC)) {
			latestLang = TRANS_LANG_POOL_ICELANDIC;
		} else if (langString.equals(TRANS_LANG_POOL_INDONESIAN)) {
			latestLang = TRANS_LANG_POOL_INDONESIAN;
		} else if (langString.equals(TRANS_LANG_POOL_IRISH)) {
			latestLang = TRANS_LANG_POOL_IRISH;
		} else if (langString.equals(TRANS_LANG_POOL_LATIN)) {
			latestLang = TRANS_LANG_POOL_LATIN;
		} else if (langString.equals(TRANS_LANG_POOL_LATVIAN)) {
			latestLang = TRANS_LANG_POOL_LATVIAN;
		} else if (langString.equals(TRANS_LANG_POOL_LITHUANIAN)) {
			latestLang = TRANS_LANG_POOL_LITHUANIAN;
		} else if (langString.equals(TRANS_LANG_POOL_MACEDONIAN)) {
			latestLang = TRANS_LANG_POOL_MACEDONIAN;
		} else if (langString.equals(TRANS_LANG_POOL_MALAY)) {
			latestLang = TRANS_LANG_POOL_MALAY;
		} else if (langString.equals(TRANS_LANG_POOL_MALTESE)) {
			latestLang = TRANS_LANG_POOL_MALTESE;
		} else if (langString.equals("Persian")) {
			latestLang = TRANS_LANG_POOL_PERSIAN;
		} else if (langString.equals(TRANS_LANG_POOL_POLISH)) {
			latestLang = TRANS_LANG_POOL_POLISH;
		} else if (langString.equals(TRANS_LANG_POOL_ROMAINIAN)) {
			latestLang = TRANS_LANG_POOL_ROMAINIAN;
		} else if (langString.equals(TRANS_LANG_POOL_RUSSIAN)) {
			latestLang = TRANS_LANG_POOL_RUSSIAN;
		} else if (langString.equals(TRANS_LANG_POOL_SERBIAN)) {
			latestLang = TRANS_LANG_POOL_SERBIAN;
		} else if (langString.equals(TRANS_LANG_POOL_SLOVAK)) {
			latestLang = TRANS_LANG_POOL_SLOVAK;
		} else if (langString.equals(TRANS_LANG_POOL_SLOVENIAN)) {
			latestLang = TRANS_LANG_POOL_SLOVENIAN;
		} else if (langString.equals(TRANS_LANG_POOL_SWAHILI)) {
			latestLang = TRANS_LANG_POOL_SWAHILI;
		} else if (langString.equals(TRANS_LANG_POOL_THAI)) {
			latestLang = TRANS_LANG_POOL_THAI;
		} else if (langString.equals(TRANS_LANG_POOL_TURKISH)) {
			latestLang = TRANS_LANG_POOL_TURKISH;
		} else if (langString.equals(TRANS_LANG_POOL_UKRAINIAN)) {
			latestLang = TRANS_LANG_POOL_UKRAINIAN;
		} else if (langString.equals("Urdu")) {
			latestLang = TRANS_LANG_POOL_URDU;
		} else if (langString.equals(TRANS_LANG_POOL_VIETNAMESE)) {
			latestLang = TRANS_LANG_POOL_VIETNAMESE;
		} else if (langString.equals(TRANS_LANG_POOL_WELSH)) {
			latestLang = TRANS_LANG_POOL_WELSH;
		} else if (langString.equals("Yiddish")) {
			latestLang = TRANS_LANG_POOL_YIDDISH;
		}
		
		// Runs on every call, even when no branch matched. In that case the empty string is passed
		// on as the latest used language.
		setLatestUsedLang(latestLang);
	}
	
	/**
	 * Static inverse of setLatestUsedBasicLang(): it returns the basic form of a translation id.
	 * Four ids change, "ar", "fa", "ur" and "yi", which become "Arabic", "Persian", "Urdu" and
	 * "Yiddish". The other 55 come back unchanged. Round trips hold for every id: converting "ur"
	 * gives "Urdu", and setLatestUsedBasicLang("Urdu") records "ur". Unknown input returns "", and
	 * null throws NullPointerException.
	 */
	public static String convert2BasicLangString(String transLangStr) {
		// Translation ids for Arabic, Persian, Urdu and Yiddish map to their basic names
		String basic = "";
		// No instance state is used, so this method can be called without a manager. Only the
		// exact, case-sensitive constants match, so "ZH-CN" or "Arabic" returns "".
		if (transLangStr.equals(TRANS_LANG_POOL_SIMP_CHINESE)) {
			basic =TRANS_LANG_POOL_SIMP_CHINESE;
		} else if (transLangStr.equals(TRANS_LANG_POOL_TRAD_CHINESE)) {
			basic = TRANS_LANG_POOL_TRAD_CHINESE;
		} else if (transLangStr.equals(TRANS_LANG_POOL_JAP)) {
			basic = TRANS_LANG_POOL_JAP;
		} else if (transLangStr.equals(TRANS_LANG_POOL_KOREAN)) {
			basic = TRANS_LANG_POOL_KOREAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_ENGLISH)) {
			basic = TRANS_LANG_POOL_ENGLISH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_FRENCH)) {
			basic = TRANS_LANG_POOL_FRENCH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_GERMAN)) {
			basic = TRANS_LANG_POOL_GERMAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_DUTCH)) {
			basic = TRANS_LANG_POOL_DUTCH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_ITALIAN)) {
			basic = TRANS_LANG_POOL_ITALIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_SPANISH)) {
			basic = TRANS_LANG_POOL_SPANISH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_SWEDISH)) {
			basic = TRANS_LANG_POOL_SWEDISH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_PORTUGUESE)) {
			basic = TRANS_LANG_POOL_PORTUGUESE;
		} else if (transLangStr.equals(TRANS_LANG_POOL_NORWEGIAN)) {
			basic = TRANS_LANG_POOL_NORWEGIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_DANISH)) {
			basic = TRANS_LANG_POOL_DANISH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_FINNISH)) {
			basic = TRANS_LANG_POOL_FINNISH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_AFRIKANNS)) {
			basic = TRANS_LANG_POOL_AFRIKANNS;
		} else if (transLangStr.equals(TRANS_LANG_POOL_ALBANIAN)) {
			basic = TRANS_LANG_POOL_ALBANIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_ARABIC)) {
			basic = "Arabic";
		} else if (transLangStr.equals(TRANS_LANG_POOL_ARMENIAN)) {
			basic = TRANS_LANG_POOL_ARMENIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_BASQUE)) {
			basic = TRANS_LANG_POOL_BASQUE;
		} else if (transLangStr.equals(TRANS_LANG_POOL_AZERBAIJANAI)) {
			basic = TRANS_LANG_POOL_AZERBAIJANAI;
		} else if (transLangStr.equals(TRANS_LANG_POOL_BELARUSIAN)) {
			basic = TRANS_LANG_POOL_BELARUSIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_BULGARIAN)) {
			basic = TRANS_LANG_POOL_BULGARIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_CATALAN)) {
			basic = TRANS_LANG_POOL_CATALAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_CROATIAN)) {
			basic = TRANS_LANG_POOL_CROATIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_CZECH)) {
			basic = TRANS_LANG_POOL_CZECH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_ESTONIAN)) {
			basic = TRANS_LANG_POOL_ESTONIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_FILIPINO)) {
			basic = TRANS_LANG_POOL_FILIPINO;
		} else if (transLangStr.equals(TRANS_LANG_POOL_GALICIAN)) {
			basic = TRANS_LANG_POOL_GALICIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_GEORGIAN)) {
			basic = TRANS_LANG_POOL_GEORGIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_GREEK)) {
			basic = TRANS_LANG_POOL_GREEK;
		} else if (transLangStr.equals(TRANS_LANG_POOL_HAITIAN_CREOLE)) {
			basic = TRANS_LANG_POOL_HAITIAN_CREOLE;
		} else if (transLangStr.equals(TRANS_LANG_POOL_HEBREW)) {
			// Hebrew's short code passes through unchanged, unlike the other short codes that are
			// handled specially in this chain.
			basic = TRANS_LANG_POOL_HEBREW;
		} else if (transLangStr.equals(TRANS_LANG_POOL_HINDI)) {
			basic = TRANS_LANG_POOL_HINDI;
		} else if (transLangStr.equals(TRANS_LANG_POOL_HUNGARIAN)) {
			basic = TRANS_LANG_POOL_HUNGARIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_ICELANDIC)) {
			basic = TRANS_LANG_POOL_ICELANDIC;
		} else if (transLangStr.equals(TRANS_LANG_POOL_INDONESIAN)) {
			basic = TRANS_LANG_POOL_INDONESIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_IRISH)) {
			basic = TRANS_LANG_POOL_IRISH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_LATIN)) {
			basic = TRANS_LANG_POOL_LATIN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_LATVIAN)) {
			basic = TRANS_LANG_POOL_LATVIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_LITHUANIAN)) {
			basic = TRANS_LANG_POOL_LITHUANIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_MACEDONIAN)) {
			basic = TRANS_LANG_POOL_MACEDONIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_MALAY)) {
			basic = TRANS_LANG_POOL_MALAY;
		} else if (transLangStr.equals(TRANS_LANG_POOL_MALTESE)) {
			basic = TRANS_LANG_POOL_MALTESE;
		} else if (transLangStr.equals(TRANS_LANG_POOL_PERSIAN)) {
			basic = "Persian";
		} else if (transLangStr.equals(TRANS_LANG_POOL_POLISH)) {
			basic = TRANS_LANG_POOL_POLISH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_ROMAINIAN)) {
			basic = TRANS_LANG_POOL_ROMAINIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_RUSSIAN)) {
			basic = TRANS_LANG_POOL_RUSSIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_SERBIAN)) {
			basic = TRANS_LANG_POOL_SERBIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_SLOVAK)) {
			basic = TRANS_LANG_POOL_SLOVAK;
		} else if (transLangStr.equals(TRANS_LANG_POOL_SLOVENIAN)) {
			basic = TRANS_LANG_POOL_SLOVENIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_SWAHILI)) {
			basic = TRANS_LANG_POOL_SWAHILI;
		} else if (transLangStr.equals(TRANS_LANG_POOL_THAI)) {
			basic = TRANS_LANG_POOL_THAI;
		} else if (transLangStr.equals(TRANS_LANG_POOL_TURKISH)) {
			basic = TRANS_LANG_POOL_TURKISH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_UKRAINIAN)) {
			basic = TRANS_LANG_POOL_UKRAINIAN;
		} else if (transLangStr.equals(TRANS_LANG_POOL_URDU)) {
			basic = "Urdu";
		} else if (transLangStr.equals(TRANS_LANG_POOL_VIETNAMESE)) {
			basic = TRANS_LANG_POOL_VIETNAMESE;
		} else if (transLangStr.equals(TRANS_LANG_POOL_WELSH)) {
			basic = TRANS_LANG_POOL_WELSH;
		} else if (transLangStr.equals(TRANS_LANG_POOL_YIDDISH)) {
			basic = "Yiddish";
		}
		// Still "" when transLangStr matched none of the 59 ids.
		return basic;
	}

	/**
	 * Get current selected language string id for google search using
	 * 
	 * @return string id of google search language
	 */
	public String getCurGoogleSearchLangStringId() {
		// The selection comes from the base class in translation-id form. A null selection throws
		// NullPointerException at the first comparison.
		String curId = getCurSelectLang();
		// Returned unchanged when the selected id matches no branch, so callers receive "" rather
		// than null for an unknown language.
		String transScheme = "";
		// Each branch returns the text of a GoogleLanguageID_ string resource, not the id itself.
		// For example, selecting "Afrikaans" returns whatever GoogleLanguageID_Afrikaans holds.
		// getResources().getString resolves the same resource as the Context.getString calls in
		// init().
		if (curId.equals(TRANS_LANG_POOL_SIMP_CHINESE)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
		} else if (curId.equals(TRANS_LANG_POOL_TRAD_CHINESE)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional);
		} else if (curId.equals(TRANS_LANG_POOL_JAP)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Japanese);
		} else if (curId.equals(TRANS_LANG_POOL_KOREAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Korean);
		} else if (curId.equals(TRANS_LANG_POOL_ENGLISH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_English);
		} else if (curId.equals(TRANS_LANG_POOL_FRENCH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_French);
		} else if (curId.equals(TRANS_LANG_POOL_GERMAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_German);
		} else if (curId.equals(TRANS_LANG_POOL_DUTCH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Dutch);
		} else if (curId.equals(TRANS_LANG_POOL_ITALIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Italian);
		} else if (curId.equals(TRANS_LANG_POOL_SPANISH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Spanish);
		} else if (curId.equals(TRANS_LANG_POOL_SWEDISH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Swedish);
		} else if (curId.equals(TRANS_LANG_POOL_PORTUGUESE)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Portuguese);
		} else if (curId.equals(TRANS_LANG_POOL_NORWEGIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Norwegian);
		} else if (curId.equals(TRANS_LANG_POOL_DANISH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Danish);
		} else if (curId.equals(TRANS_LANG_POOL_FINNISH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Finnish);
		} else if (curId.equals(TRANS_LANG_POOL_AFRIKANNS)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Afrikaans);
		} else if (curId.equals(TRANS_LANG_POOL_ALBANIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Albanian);
		} else if (curId.equals(TRANS_LANG_POOL_ARABIC)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Arabic);
		} else if (curId.equals(TRANS_LANG_POOL_ARMENIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Armenian);
		} else if (curId.equals(TRANS_LANG_POOL_BASQUE)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Basque);
		} else if (curId.equals(TRANS_LANG_POOL_AZERBAIJANAI)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Azerbaijani);
		} else if (curId.equals(TRANS_LANG_POOL_BELARUSIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Belarusian);
		} else if (curId.equals(TRANS_LANG_POOL_BULGARIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Bulgarian);
		} else if (curId.equals(TRANS_LANG_POOL_CATALAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Catalan);
		} else if (curId.equals(TRANS_LANG_POOL_CROATIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Croatian);
		} else if (curId.equals(TRANS_LANG_POOL_CZECH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Czech);
		} else if (curId.equals(TRANS_LANG_POOL_ESTONIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Estonian);
		} else if (curId.equals(TRANS_LANG_POOL_FILIPINO)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Filipino);
		} else if (curId.equals(TRANS_LANG_POOL_GALICIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Galician);
		} else if (curId.equals(TRANS_LANG_POOL_GEORGIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Georgian);
		} else if (curId.equals(TRANS_LANG_POOL_GREEK)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Greek);
		} else if (curId.equals(TRANS_LANG_POOL_HAITIAN_CREOLE)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_HaitianCreole);
		} else if (curId.equals(TRANS_LANG_POOL_HEBREW)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Hebrew);
		} else if (curId.equals(TRANS_LANG_POOL_HINDI)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Hindi);
		} else if (curId.equals(TRANS_LANG_POOL_HUNGARIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Hungarian);
		} else if (curId.equals(TRANS_LANG_POOL_ICELANDIC)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Icelandic);
		} else if (curId.equals(TRANS_LANG_POOL_INDONESIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Indonesian);
		} else if (curId.equals(TRANS_LANG_POOL_IRISH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Irish);
		} else if (curId.equals(TRANS_LANG_POOL_LATIN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Latin);
		} else if (curId.equals(TRANS_LANG_POOL_LATVIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Latvian);
		} else if (curId.equals(TRANS_LANG_POOL_LITHUANIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Lithuanian);
		} else if (curId.equals(TRANS_LANG_POOL_MACEDONIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Macedonian);
		} else if (curId.equals(TRANS_LANG_POOL_MALAY)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Malay);
		} else if (curId.equals(TRANS_LANG_POOL_MALTESE)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Maltese);
		} else if (curId.equals(TRANS_LANG_POOL_PERSIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Persian);
		} else if (curId.equals(TRANS_LANG_POOL_POLISH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Polish);
		} else if (curId.equals(TRANS_LANG_POOL_ROMAINIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Romanian);
		} else if (curId.equals(TRANS_LANG_POOL_RUSSIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Russian);
		} else if (curId.equals(TRANS_LANG_POOL_SERBIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Serbian);
		} else if (curId.equals(TRANS_LANG_POOL_SLOVAK)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Slovak);
		} else if (curId.equals(TRANS_LANG_POOL_SLOVENIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Slovenian);
		} else if (curId.equals(TRANS_LANG_POOL_SWAHILI)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Swahili);
		} else if (curId.equals(TRANS_LANG_POOL_THAI)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Thai);
		} else if (curId.equals(TRANS_LANG_POOL_TURKISH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Turkish);
		} else if (curId.equals(TRANS_LANG_POOL_UKRAINIAN)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Ukrainian);
		} else if (curId.equals(TRANS_LANG_POOL_URDU)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Urdu);
		} else if (curId.equals(TRANS_LANG_POOL_VIETNAMESE)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Vietnamese);
		} else if (curId.equals(TRANS_LANG_POOL_WELSH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Welsh);
		} else if (curId.equals(TRANS_LANG_POOL_YIDDISH)) {
			transScheme = mContext.getResources().getString(R.string.GoogleLanguageID_Yiddish);
		}
		// Either one resource string or "" for an unmatched selection. No exception is thrown when
		// a language is missing.
		return transScheme;
	}
}
