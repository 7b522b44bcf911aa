/*
 * Keeps the list of languages offered for translation and converts language ids into the ids that
 * the Google and Baidu lookups use. An instance fills two structures held by the base class:
 * mLangStringSet maps each id to a display name read from string resources, and mCurListIdOrder
 * holds the order in which the ids are listed. initOnline and Init_Zenvetia each empty both
 * structures and rebuild them, and the add…Phrase methods then add single ids. Static helpers turn
 * a device country code, a short billing code or a list id into service ids, and fall back to
 * "auto" when nothing matches. The instance lookups apply the same helpers to the base class's
 * current selection.
 */
package com.zenvetia.recognize;

import android.content.Context;

/**
 * Extends BasicLangManager with a translation language list and service-id lookups. mContext,
 * mLangStringSet, mCurListIdOrder, getCurSelectLang and setLatestUsedLang all come from the base
 * class, so this class relies on the base to create those structures before any method here runs.
 */
public class TranslateLangManager extends BasicLangManager{
	/**
	 * Device country codes, each named for the language it selects. localLang2BasicLang compares
	 * them against Locale.getCountry() while ignoring case, so "US" selects "en" and "JP" selects
	 * "ja".
	 */
	public static final String LOCAL_LANG_ENGLISH ="US";
	public static final String LOCAL_LANG_JAP ="JP";
	public static final String LOCAL_LANG_KOREAN ="KR";
	public static final String LOCAL_LANG_SIMP_CHINESE ="CN";
	public static final String LOCAL_LANG_CHINESE ="TW";
	public static final String LOCAL_LANG_RUSSIAN ="RU";
	public static final String LOCAL_LANG_FRENCH ="FR";
	public static final String LOCAL_LANG_PORTUGUESE ="PT";
	public static final String LOCAL_LANG_GERMAN ="DE";
	public static final String LOCAL_LANG_ITALIAN ="IT";
	public static final String LOCAL_LANG_SPANISH ="ES";
	public static final String LOCAL_LANG_DUTCH ="NL";
	public static final String LOCAL_LANG_NORWEGIAN ="NO";
	public static final String LOCAL_LANG_SWEDISH ="SE";
	public static final String LOCAL_LANG_DANISH ="DK";
	public static final String LOCAL_LANG_FINNISH ="FI";
	public static final String LOCAL_LANG_AFRIKANNS="ZA";
	public static final String LOCAL_LANG_ALBANIAN="AL";
	public static final String LOCAL_LANG_ARABIC="SA";
	public static final String LOCAL_LANG_ARMENIAN="AM";
	public static final String LOCAL_LANG_TURKISH="TR";
	public static final String LOCAL_LANG_CZECH="CZ";
	public static final String LOCAL_LANG_FILIPINO="PH";
	public static final String LOCAL_LANG_BULGARIAN="BG";
	public static final String LOCAL_LANG_CROATIAN="HR";
	public static final String LOCAL_LANG_ESTONIAN="EE";
	public static final String LOCAL_LANG_GREEK="GR";
	public static final String LOCAL_LANG_HINDI="IN";
	public static final String LOCAL_LANG_HUNGARIAN="HU";
	public static final String LOCAL_LANG_ICELANDIC="IS";
	public static final String LOCAL_LANG_INDONESIAN="ID";
	public static final String LOCAL_LANG_IRISH="IE";
	public static final String LOCAL_LANG_LATVIAN="LV";
	public static final String LOCAL_LANG_MACEDONIAN="MK";
	/**
	 * Matching ignores case, so the lower-case "fa" here and the mixed-case "Uk" further down
	 * match the same strings as their upper-case forms would.
	 */
	public static final String LOCAL_LANG_PERSIAN="fa";
	public static final String LOCAL_LANG_POLISH="PL";
	public static final String LOCAL_LANG_ROMAINIAN="RO";
	public static final String LOCAL_LANG_UKRAINIAN="Uk";
	public static final String LOCAL_LANG_AZERBAIJANAI="AZ";
	public static final String LOCAL_LANG_BELARUSIAN="BY";
	public static final String LOCAL_LANG_SLOVAK="SK";
	public static final String LOCAL_LANG_SLOVENIAN="SL";
	public static final String LOCAL_LANG_THAI="TH";
	public static final String LOCAL_LANG_VIETNAMESE="VN";

	
    /**
     * Only passes the Context to the base constructor. Nothing in this constructor fills the name
     * map or the order list.
     */
    public TranslateLangManager(Context context) {
    	super(context);
    }
    
    /**
     * Rebuilds the full list of 84 ids from empty, then moves the id that matches the device
     * country to the front. Names and order are written in two separate passes that list the same
     * ids in the same sequence. To add a language, add a put below and a matching addLast in the
     * second pass. For the new id to resolve to a service id, it also needs a branch in
     * getCurGoogleSearchLangStringId and an entry in checkGoogleSearchLangStringId.
     */
    @Override
    public void initOnline(){
    	// Clearing first lets initOnline be called again without leaving entries from an earlier
    	// init, such as the two-entry Zenvetia list.
    	Clear();
    	// The two Chinese entries take their names from the recog_ resources, and the same two
    	// resources are reused by Init_Zenvetia, addZhPhrase and addCnPhrase.
    	mLangStringSet.put("zh-TW", mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional));
    	mLangStringSet.put("zh-CN", mContext.getString(R.string.recogaar_Lang_recog_chinese_ch));
    	// From here on, every name comes from a Trans_Lang_ resource. Each put replaces any
    	// earlier value for the same key, but Clear has just run, so each key is written only once
    	// in this pass.
    	mLangStringSet.put("ja", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Japanese));
    	mLangStringSet.put("ko", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Korean));
    	mLangStringSet.put("en", mContext.getString(R.string.recogaar_Lang_Trans_Lang_English));
    	mLangStringSet.put("fr", mContext.getString(R.string.recogaar_Lang_Trans_Lang_French));
    	mLangStringSet.put("de", mContext.getString(R.string.recogaar_Lang_Trans_Lang_German));
    	mLangStringSet.put("nl", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Dutch));
    	mLangStringSet.put("it", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Italian));
    	mLangStringSet.put("es", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Spanish));
    	mLangStringSet.put("sv", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Swedish));
    	mLangStringSet.put("pt", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Portuguese));
    	mLangStringSet.put("no", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Norwegian));
    	mLangStringSet.put("da", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Danish));
    	mLangStringSet.put("fi", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Finnish));
    	mLangStringSet.put("af", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Afrikaans));
    	mLangStringSet.put("sq", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Albanian));
    	mLangStringSet.put("ar", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Arabic));
    	mLangStringSet.put("hy", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Armenian));
    	mLangStringSet.put("eu", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Basque));
    	mLangStringSet.put("az", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Azerbaijani));
    	mLangStringSet.put("be", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Belarusian));
    	mLangStringSet.put("bg", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Bulgarian));
    	mLangStringSet.put("ca", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Catalan));
    	mLangStringSet.put("hr", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Croatian));
    	mLangStringSet.put("cs", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Czech));
    	mLangStringSet.put("et", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Estonian));
    	mLangStringSet.put("tl", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Filipino));
    	mLangStringSet.put("gl", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Galician));
    	mLangStringSet.put("ka", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Georgian));
    	mLangStringSet.put("el", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Greek));
    	mLangStringSet.put("ht", mContext.getString(R.string.recogaar_Lang_Trans_Lang_HaitianCreole));
    	mLangStringSet.put("iw", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hebrew));
    	mLangStringSet.put("hi", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hindi));
    	mLangStringSet.put("hu", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hungarian));
    	mLangStringSet.put("is", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Icelandic));
    	mLangStringSet.put("id", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Indonesian));
    	mLangStringSet.put("ga", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Irish));
    	mLangStringSet.put("la", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Latin));
    	mLangStringSet.put("lv", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Latvian));
    	mLangStringSet.put("lt", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Lithuanian));
    	mLangStringSet.put("mk", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Macedonian));
    	mLangStringSet.put("ms", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Malay));
    	mLangStringSet.put("mt", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Maltese));
    	mLangStringSet.put("fa", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Persian));
    	mLangStringSet.put("pl", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Polish));
    	mLangStringSet.put("ro", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Romanian));
    	mLangStringSet.put("ru", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Russian));
    	mLangStringSet.put("sr", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Serbian));
    	mLangStringSet.put("sk", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Slovak));
    	mLangStringSet.put("sl", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Slovenian));
    	mLangStringSet.put("sw", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Swahili));
    	mLangStringSet.put("th", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Thai));
    	mLangStringSet.put("tr", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Turkish));
    	mLangStringSet.put("uk", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Ukrainian));
    	mLangStringSet.put("ur", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Urdu));
    	mLangStringSet.put("vi", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese));
    	mLangStringSet.put("cy", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Welsh));
    	mLangStringSet.put("yi", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Yiddish));
    	mLangStringSet.put("eo", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Interlingua));
     	mLangStringSet.put("jw", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Javanese));
     	mLangStringSet.put("km", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Khmer));
     	mLangStringSet.put("lo", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Lao));
     	mLangStringSet.put("bs", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Bosnian));
     	mLangStringSet.put("ceb", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Cebuano));
     	mLangStringSet.put("hmn", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hmong));
     	mLangStringSet.put("mi", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Maori));
     	mLangStringSet.put("ne", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Nepalese));
     	mLangStringSet.put("ig", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Igbo));
     	mLangStringSet.put("su", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Basa_Sunda));
     	mLangStringSet.put("ny", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Chichewa));
     	mLangStringSet.put("zu", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Isizulu));
     	mLangStringSet.put("kk", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Kazakh));
     	mLangStringSet.put("pa", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Panjabi));
     	mLangStringSet.put("uz", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Uzbek));
     	mLangStringSet.put("so", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Somali));
     	mLangStringSet.put("mg", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Malagasy));
     	mLangStringSet.put("tg", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Tajik));
     	mLangStringSet.put("st", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Sesotho));
     	mLangStringSet.put("mn", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Mogolian));
     	mLangStringSet.put("ha", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hausa));
     	mLangStringSet.put("my", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Myanmar));
     	mLangStringSet.put("si", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Sinhala));
     	mLangStringSet.put("yo", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Yoruba));
    	
    	{
    		
    	    	// Sets the starting order, which follows the put sequence above with "zh-TW"
    	    	// first. It stays this way until the device-language step below moves one id to
    	    	// the front.
    	    	mCurListIdOrder.addLast("zh-TW");
    	    	mCurListIdOrder.addLast("zh-CN");
    	    	mCurListIdOrder.addLast("ja");
    	    	mCurListIdOrder.addLast("ko");
    	    	// "en" starts fifth, so English is only first when the device country is "US" or
    	    	// when addEnPhrase runs later.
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
    	}
    	
        /*
         * Local 語系(優先)
         */
        String localLangId =
                localLang2BasicLang(
                        mContext.getResources().getConfiguration().locale.getCountry());

        // Together with the next line, this moves the id instead of duplicating it. For a device
        // country of "JP", "ja" leaves third place and becomes first, while the other ids keep
        // their relative order. A country with no match, including the empty string that
        // Locale.getCountry() returns when no country is set, yields "zh-CN", and "zh-CN" then
        // leads the list.
        mCurListIdOrder.remove(localLangId);
        // The default from localLang2BasicLang is always one of the ids listed above, so the
        // remove call finds an entry and the list keeps 84 ids.
        mCurListIdOrder.addFirst(localLangId);
        
    }
    
    /**
     * Turns short codes into list ids, ignoring case: "zh" gives "zh-TW", "CN" gives "zh-CN", and
     * "ja" or "JP" give "ja". Any other value, such as "ko" or "en-US", comes back unchanged and
     * is not checked against the list. A null argument throws NullPointerException at the first
     * equalsIgnoreCase.
     */
    public static String getBillingVaildLang(String aLang)
    {
    	// A bare "zh" maps to Traditional, not Simplified. Only "cn" leads to "zh-CN".
    	if (aLang.equalsIgnoreCase("zh"))
    	{
    		aLang = "zh-TW";
    	}
    	else if (aLang.equalsIgnoreCase("cn"))
    	{
    		aLang = "zh-CN";
    	}
    	else if (aLang.equalsIgnoreCase("ja") || aLang.equalsIgnoreCase("jp"))
    	{
    		aLang = "ja";
    	}
    	// Returns the input object unchanged when no branch matched, so the caller gets back
    	// exactly the string it passed in, with its original case.
    	return aLang;    	
    }
    /**
     * Returns true only when the base class's current selection equals "zh-TW", ignoring case. Any
     * other spelling, such as "zh" or "zh_TW", gives false.
     */
    public boolean isTraditionalLang()
	{
		if (getCurSelectLang().equalsIgnoreCase("zh-TW"))
		{
			return true;
		}
		return false;
    }
    
    /**
     * The counterpart of isTraditionalLang: it is true only for "zh-CN" in any case, and false for
     * "cn" or "zh".
     */
    public boolean isSimplifiedLang()
	{
		if (getCurSelectLang().equalsIgnoreCase("zh-CN"))
		{
			return true;
		}
		return false;
    }
    
    /**
     * Resets to a two-entry list of Traditional and then Simplified Chinese, using the same names
     * that initOnline uses. Unlike initOnline, it never moves the device language to the front, so
     * the order is always zh-TW, zh-CN. The add…Phrase methods can extend it afterwards, for
     * example addJapanPhrase makes it zh-TW, zh-CN, ja.
     */
    public void Init_Zenvetia() {
    	Clear();
    	mLangStringSet.put("zh-TW", mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional));
    	mLangStringSet.put("zh-CN", mContext.getString(R.string.recogaar_Lang_recog_chinese_ch));
    	
    	{
    		mCurListIdOrder.addLast("zh-TW");
    	    mCurListIdOrder.addLast("zh-CN");
    	}
    }
    
    /**
     * Empties the name map and the order list together, so neither keeps ids the other has
     * dropped. Both init methods call it first. Called on its own, it leaves an empty list until
     * an init or an add…Phrase method adds ids again.
     */
    public void Clear()
    {
        mLangStringSet.clear();
        mCurListIdOrder.clear();
    }
    
    /**
     * Adds English at the front rather than the end, unlike every other adder. After
     * Init_Zenvetia, the order becomes en, zh-TW, zh-CN. A second call changes nothing.
     */
    public  void addEnPhrase()
    {
    	// The map and the order list are checked separately, so if only one of them holds "en",
    	// the other is completed instead of both being skipped.
    	if (!mLangStringSet.containsKey("en"))
    	{
    		mLangStringSet.put("en", mContext.getString(R.string.recogaar_Lang_Trans_Lang_English));
    	}
    	
    	// This contains check is what stops a repeated call from putting "en" at the front a
    	// second time.
    	if (!mCurListIdOrder.contains("en"))
    	{
    		mCurListIdOrder.addFirst("en");
    	}
    }
    
    /**
     * Writes the name and appends "zh-TW" with no check. The map keeps a single "zh-TW" key, but
     * after initOnline or Init_Zenvetia the order list receives "zh-TW" again at its end.
     */
    public  void addZhPhrase()
    {
    	mLangStringSet.put("zh-TW", mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional));
    	mCurListIdOrder.addLast("zh-TW");
    }
    
    /**
     * The map alone guards both writes. If "zh-CN" already has a name, the order list is left
     * untouched, even if it lacks the id. After either init method, this call does nothing.
     */
    public  void addCnPhrase()
    {
    	if (!mLangStringSet.containsKey("zh-CN"))
    	{
    		mLangStringSet.put("zh-CN", mContext.getString(R.string.recogaar_Lang_recog_chinese_ch));
    		mCurListIdOrder.addLast("zh-CN");
    	}
    }
    
    /**
     * Uses the same map-guarded pattern as addCnPhrase for "ja". After Init_Zenvetia it appends
     * "ja" after the two Chinese ids. After initOnline it does nothing.
     */
    public  void addJapanPhrase()
    {
    	if (!mLangStringSet.containsKey("ja"))
    	{
    		mLangStringSet.put("ja", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Japanese));
    		mCurListIdOrder.addLast("ja");
    	}
    }
    
    /**
     * Repeat calls do nothing, because the map already holds "ko" after the first call. The id
     * always goes to the end of the order, never the front.
     */
    public  void addKoreanPhrase()
    {
    	if (!mLangStringSet.containsKey("ko"))
    	{
    		mLangStringSet.put("ko", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Korean));
    		mCurListIdOrder.addLast("ko");
    	}
    }
    
    /**
     * Map-guarded like the other adders. If "fr" already has a name, neither the name nor the
     * order changes.
     */
    public	void addFrenchPhrase()
    {
    	if (!mLangStringSet.containsKey("fr"))
    	{
    		mLangStringSet.put("fr", mContext.getString(R.string.recogaar_Lang_Trans_Lang_French));
    		mCurListIdOrder.addLast("fr");
    	}
    }
    
    /**
     * No guard: put replaces any existing "de" name, and addLast appends "de" whether or not it is
     * already in the order.
     */
    public	void addGermanPhrase()
    {
		mLangStringSet.put("de", mContext.getString(R.string.recogaar_Lang_Trans_Lang_German));
		mCurListIdOrder.addLast("de");
    }
    
    /**
     * Unguarded like addGermanPhrase. After initOnline it appends "it" again at the end, although
     * the map still has only one "it" key.
     */
    public	void addItalianPhrase()
    {
		mLangStringSet.put("it", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Italian));
		mCurListIdOrder.addLast("it");
    }
    
    /**
     * Unguarded: each call appends "no" to the end of the order, even when "no" is already listed.
     */
    public	void addNorwegianPhrase()
    {
		mLangStringSet.put("no", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Norwegian));
		mCurListIdOrder.addLast("no");
    }
    
    /**
     * Unguarded: the name is replaced and "pl" is appended on every call.
     */
    public	void addPolishPhrase()
    {
		mLangStringSet.put("pl", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Polish));
		mCurListIdOrder.addLast("pl");
    }
    
    /**
     * Map-guarded: "pt" is added to both structures only when the map does not already name it.
     */
    public	void addPortuguesePhrase()
    {
    	if (!mLangStringSet.containsKey("pt"))
    	{
    		mLangStringSet.put("pt", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Portuguese));
    		mCurListIdOrder.addLast("pt");
    	}
    }
    
    /**
     * Map-guarded for "ru". After Init_Zenvetia it extends the list, and after initOnline it does
     * nothing.
     */
    public	void addRussianPhrase()
    {
    	if (!mLangStringSet.containsKey("ru"))
    	{
    		mLangStringSet.put("ru", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Russian));
    		mCurListIdOrder.addLast("ru");
    	}
    }
    
    /**
     * Map-guarded for "es". Because the check is on the map only, a missing order entry is not
     * restored if the name exists.
     */
    public	void addSpanishPhrase()
    {
    	if (!mLangStringSet.containsKey("es"))
    	{
    		mLangStringSet.put("es", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Spanish));
    		mCurListIdOrder.addLast("es");
    	}
    }
    
    /**
     * Map-guarded for "ar". The id goes to the end of the current order.
     */
    public	void addArabicPhrase()
    {
    	if (!mLangStringSet.containsKey("ar"))
    	{
    		mLangStringSet.put("ar", mContext.getString(R.string.recogaar_Lang_Trans_Lang_Arabic));
    		mCurListIdOrder.addLast("ar");
    	}
    }
    
    
    /**
     * Maps a device country code to a list id through a case-insensitive chain in which the first
     * match wins. Anything unmatched falls back to "zh-CN": "BR" returns "zh-CN", and "us" returns
     * "en". A null argument throws NullPointerException. In the shown code, only initOnline calls
     * this method.
     */
    private static String localLang2BasicLang(String localLang) {
        // The initial value also serves as the result for the empty string and for any country not
        // handled below.
        String basicLang = "zh-CN";

        if (localLang.equalsIgnoreCase(LOCAL_LANG_SIMP_CHINESE)) {
            basicLang = "zh-CN";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_CHINESE)) {
            // Only "TW" selects Traditional Chinese. Other Chinese-speaking country codes, such as
            // "HK", reach the "zh-CN" default.
            basicLang = "zh-TW";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_KOREAN)) {
            basicLang = "ko";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_JAP)) {
            basicLang = "ja";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_FRENCH)) {
            basicLang = "fr";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_GERMAN)) {
            basicLang = "de";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_ITALIAN)) {
            basicLang = "it";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_SPANISH)) {
            basicLang = "es";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_PORTUGUESE)) {
            basicLang = "pt";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_NORWEGIAN)) {
            basicLang = "no";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_ENGLISH)) {
            // Only "US" selects English. Codes such as "GB" or "AU" reach the "zh-CN" default.
            basicLang = "en";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_SWEDISH)) {
            basicLang = "sv";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_DANISH)) {
            basicLang = "da";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_FINNISH)) {
            basicLang = "fi";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_AFRIKANNS)) {
            basicLang = "af";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_ALBANIAN)) {
            basicLang = "sq";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_ARABIC)) {
            basicLang = "ar";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_ARMENIAN)) {
            basicLang = "hy";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_CZECH)) {
            basicLang = "cs";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_FRENCH)) {
            basicLang = "et";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_FILIPINO)) {
            basicLang = "tl";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_BULGARIAN)) {
            basicLang = "bg";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_CROATIAN)) {
            basicLang = "hr";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_ESTONIAN)) {
            basicLang = "et";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_GREEK)) {
            basicLang = "el";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_HINDI)) {
            basicLang = "hi";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_HUNGARIAN)) {
            basicLang = "hu";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_ICELANDIC)) {
            basicLang = "is";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_INDONESIAN)) {
            basicLang = "id";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_IRISH)) {
            basicLang = "ga";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_LATVIAN)) {
            basicLang = "lv";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_MACEDONIAN)) {
            basicLang = "mk";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_PERSIAN)) {
            basicLang = "fa";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_POLISH)) {
            basicLang = "pl";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_ROMAINIAN)) {
            basicLang = "ro";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_RUSSIAN)) {
            basicLang = "ru";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_SLOVAK)) {
            basicLang = "sk";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_SLOVENIAN)) {
            basicLang = "sl";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_THAI)) {
            basicLang = "th";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_TURKISH)) {
            basicLang = "tr";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_UKRAINIAN)) {
            basicLang = "uk";
        } else if (localLang.equalsIgnoreCase(LOCAL_LANG_VIETNAMESE)) {
            basicLang = "vi";
        }

        // The result is always an id that initOnline lists, which the remove-then-addFirst step
        // there depends on.
        return basicLang;
    }
    
    /**
     * Passes the id straight to the base setLatestUsedLang with no conversion, so whatever string
     * the caller gives is stored as is.
     */
    @Override
    public void setLatestUsedBasicLang(String str) {
    	setLatestUsedLang(str);
    }
    
    /**
     * Returns its argument unchanged, including its case and a null value. For example, "ZH-tw"
     * comes back as "ZH-tw".
     */
    public static String convert2BasicLangString(String strlang) {
    	return strlang;
    }
    
    /**
     * Looks the id up in an if-else chain, ignoring case, and returns the matching
     * GoogleLanguageID_ string resource. Any other id, such as "zh-HK", returns "auto". The chain
     * covers the same 84 ids that initOnline lists, so every id in a freshly built list reaches a
     * branch. A null id throws NullPointerException at the first comparison.
     */
    public static String getCurGoogleSearchLangStringId(Context context, String strlang) {
    	// Stays "auto" when no branch matches, so callers always get a non-null string back.
    	String curGoogleSearchLangStringId="auto";
    	
    	// Each branch reads its resource only when it matches, so a call makes at most one
    	// resource lookup.
    	if(strlang.equalsIgnoreCase("zh-TW")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional);
    	} else if(strlang.equalsIgnoreCase("zh-CN")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
    	} else if(strlang.equalsIgnoreCase("ja")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Japanese);
    	} else if(strlang.equalsIgnoreCase("ko")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Korean);
    	} else if(strlang.equalsIgnoreCase("en")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_English);
    	} else if(strlang.equalsIgnoreCase("fr")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_French);
    	} else if(strlang.equalsIgnoreCase("de")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_German);
    	} else if(strlang.equalsIgnoreCase("nl")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Dutch);
    	} else if(strlang.equalsIgnoreCase("it")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Italian);
    	} else if(strlang.equalsIgnoreCase("es")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Spanish);
    	} else if(strlang.equalsIgnoreCase("sv")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Swedish);
    	} else if(strlang.equalsIgnoreCase("pt")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Portuguese);
    	} else if(strlang.equalsIgnoreCase("no")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Norwegian);
    	} else if(strlang.equalsIgnoreCase("da")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Danish);
    	} else if(strlang.equalsIgnoreCase("fi")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Finnish);
    	} else if(strlang.equalsIgnoreCase("af")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Afrikaans);
    	} else if(strlang.equalsIgnoreCase("sq")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Albanian);
    	} else if(strlang.equalsIgnoreCase("ar")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Arabic);
    	} else if(strlang.equalsIgnoreCase("hy")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Armenian);
    	} else if(strlang.equalsIgnoreCase("eu")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Basque);
    	} else if(strlang.equalsIgnoreCase("az")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Azerbaijani);
    	} else if(strlang.equalsIgnoreCase("be")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Belarusian);
    	} else if(strlang.equalsIgnoreCase("bg")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Bulgarian);
    	} else if(strlang.equalsIgnoreCase("ca")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Catalan);
    	} else if(strlang.equalsIgnoreCase("hr")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Croatian);
    	} else if(strlang.equalsIgnoreCase("cs")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Czech);
    	} else if(strlang.equalsIgnoreCase("et")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Estonian);
    	} else if(strlang.equalsIgnoreCase("tl")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Filipino);
    	} else if(strlang.equalsIgnoreCase("gl")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Galician);
    	} else if(strlang.equalsIgnoreCase("ka")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Georgian);
    	} else if(strlang.equalsIgnoreCase("el")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Greek);
    	} else if(strlang.equalsIgnoreCase("ht")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_HaitianCreole);
    	} else if(strlang.equalsIgnoreCase("iw")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Hebrew);
    	} else if(strlang.equalsIgnoreCase("hi")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Hindi);
    	} else if(strlang.equalsIgnoreCase("hu")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Hungarian);
    	} else if(strlang.equalsIgnoreCase("is")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Icelandic);
    	} else if(strlang.equalsIgnoreCase("id")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Indonesian);
    	} else if(strlang.equalsIgnoreCase("ga")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Irish);
    	} else if(strlang.equalsIgnoreCase("la")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Latin);
    	} else if(strlang.equalsIgnoreCase("lv")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Latvian);
    	} else if(strlang.equalsIgnoreCase("lt")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Lithuanian);
    	} else if(strlang.equalsIgnoreCase("mk")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Macedonian);
    	} else if(strlang.equalsIgnoreCase("ms")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Malay);
    	} else if(strlang.equalsIgnoreCase("mt")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Maltese);
    	} else if(strlang.equalsIgnoreCase("fa")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Persian);
    	} else if(strlang.equalsIgnoreCase("pl")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Polish);
    	} else if(strlang.equalsIgnoreCase("ro")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Romanian);
    	} else if(strlang.equalsIgnoreCase("ru")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Russian);
    	} else if(strlang.equalsIgnoreCase("sr")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Serbian);
    	} else if(strlang.equalsIgnoreCase("sk")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Slovak);
    	} else if(strlang.equalsIgnoreCase("sl")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Slovenian);
    	} else if(strlang.equalsIgnoreCase("sw")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Swahili);
    	} else if(strlang.equalsIgnoreCase("th")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Thai);
    	} else if(strlang.equalsIgnoreCase("tr")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Turkish);
    	} else if(strlang.equalsIgnoreCase("uk")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Ukrainian);
    	} else if(strlang.equalsIgnoreCase("ur")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Urdu);
    	} else if(strlang.equalsIgnoreCase("vi")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Vietnamese);
    	} else if(strlang.equalsIgnoreCase("cy")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Welsh);
    	} else if(strlang.equalsIgnoreCase("yi")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Yiddish);
    	} else if(strlang.equalsIgnoreCase("eo")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Interlingua);
    	} else if(strlang.equalsIgnoreCase("jw")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Javanese);
    	} else if(strlang.equalsIgnoreCase("km")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Khmer);
    	} else if(strlang.equalsIgnoreCase("lo")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Lao);
    	} else if(strlang.equalsIgnoreCase("bs")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Bosnian);
    	} else if(strlang.equalsIgnoreCase("ceb")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Cebuano);
    	} else if(strlang.equalsIgnoreCase("hmn")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Hmong);
    	} else if(strlang.equalsIgnoreCase("mi")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Maori);
    	} else if(strlang.equalsIgnoreCase("ne")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Nepalese);
    	} else if(strlang.equalsIgnoreCase("ig")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Igbo);
    	} else if(strlang.equalsIgnoreCase("su")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Basa_Sunda);
    	} else if(strlang.equalsIgnoreCase("ny")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Chichewa);
    	} else if(strlang.equalsIgnoreCase("zu")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Isizulu);
    	} else if(strlang.equalsIgnoreCase("kk")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Kazakh);
    	} else if(strlang.equalsIgnoreCase("pa")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Panjabi);
    	} else if(strlang.equalsIgnoreCase("uz")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Uzbek);
    	} else if(strlang.equalsIgnoreCase("so")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Somali);
    	} else if(strlang.equalsIgnoreCase("mg")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Malagasy);
    	} else if(strlang.equalsIgnoreCase("tg")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Tajik);
    	} else if(strlang.equalsIgnoreCase("st")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Sesotho);
    	} else if(strlang.equalsIgnoreCase("mn")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Mogolian);
    	} else if(strlang.equalsIgnoreCase("ha")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Hausa);
    	} else if(strlang.equalsIgnoreCase("my")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Myanmar);
    	} else if(strlang.equalsIgnoreCase("si")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Sinhala);
    	} else if(strlang.equalsIgnoreCase("yo")) {
    		curGoogleSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Yoruba);
    	}
    	
    	return curGoogleSearchLangStringId;
    }
    
    /**
     * Returns true exactly when getCurGoogleSearchLangStringId would take a branch instead of
     * returning its "auto" default, since both methods list the same ids and both ignore case. For
     * example, "EN" gives true, while "zh-HK" or "" give false. A null argument throws
     * NullPointerException.
     */
    public static boolean checkGoogleSearchLangStringId(String strlang)
    {
    	// Starts as false, so only one of the listed ids can make the method return true.
    	boolean bvalid = false;
    	if((strlang.equalsIgnoreCase("zh-TW")) ||
    	    		(strlang.equalsIgnoreCase("zh-CN")) ||
    	    		(strlang.equalsIgnoreCase("ja")) ||
    	    		(strlang.equalsIgnoreCase("ko")) ||
    	    		(strlang.equalsIgnoreCase("en")) ||
    	    		(strlang.equalsIgnoreCase("fr")) ||
    	    		(strlang.equalsIgnoreCase("de")) ||
    	    		(strlang.equalsIgnoreCase("nl")) ||
    	    		(strlang.equalsIgnoreCase("it")) ||
    	    		(strlang.equalsIgnoreCase("es")) ||
    	    		(strlang.equalsIgnoreCase("sv")) ||
    	    		(strlang.equalsIgnoreCase("pt")) ||
    	    		(strlang.equalsIgnoreCase("no")) ||
    	    		(strlang.equalsIgnoreCase("da")) ||
    	    		(strlang.equalsIgnoreCase("fi")) ||
    	    		(strlang.equalsIgnoreCase("af")) ||
    	    		(strlang.equalsIgnoreCase("sq")) ||
    	    		(strlang.equalsIgnoreCase("ar")) ||
    	    		(strlang.equalsIgnoreCase("hy")) ||
    	    		(strlang.equalsIgnoreCase("eu")) ||
    	    		(strlang.equalsIgnoreCase("az")) ||
    	    		(strlang.equalsIgnoreCase("be")) ||
    	    		(strlang.equalsIgnoreCase("bg")) ||
    	    		(strlang.equalsIgnoreCase("ca")) ||
    	    		(strlang.equalsIgnoreCase("hr")) ||
    	    		(strlang.equalsIgnoreCase("cs")) ||
    	    		(strlang.equalsIgnoreCase("et")) ||
    	    		(strlang.equalsIgnoreCase("tl")) ||
    	    		(strlang.equalsIgnoreCase("gl")) ||
    	    		(strlang.equalsIgnoreCase("ka")) ||
    	    		(strlang.equalsIgnoreCase("el")) ||
    	    		(strlang.equalsIgnoreCase("ht")) ||
    	    		(strlang.equalsIgnoreCase("iw")) ||
    	    		(strlang.equalsIgnoreCase("hi")) ||
    	    		(strlang.equalsIgnoreCase("hu")) ||
    	    		(strlang.equalsIgnoreCase("is")) ||
    	    		(strlang.equalsIgnoreCase("id")) ||
    	    		(strlang.equalsIgnoreCase("ga")) ||
    	    		(strlang.equalsIgnoreCase("la")) ||
    	    		(strlang.equalsIgnoreCase("lv")) ||
    	    		(strlang.equalsIgnoreCase("lt")) ||
    	    		(strlang.equalsIgnoreCase("mk")) ||
    	    		(strlang.equalsIgnoreCase("ms")) ||
    	    		(strlang.equalsIgnoreCase("mt")) ||
    	    		(strlang.equalsIgnoreCase("fa")) ||
    	    		(strlang.equalsIgnoreCase("pl")) ||
    	    		(strlang.equalsIgnoreCase("ro")) ||
    	    		(strlang.equalsIgnoreCase("ru")) ||
    	    		(strlang.equalsIgnoreCase("sr")) ||
    	    		(strlang.equalsIgnoreCase("sk")) ||
    	    		(strlang.equalsIgnoreCase("sl")) ||
    	    		(strlang.equalsIgnoreCase("sw")) ||
    	    		(strlang.equalsIgnoreCase("th")) ||
    	    		(strlang.equalsIgnoreCase("tr")) ||
    	    		(strlang.equalsIgnoreCase("uk")) ||
    	    		(strlang.equalsIgnoreCase("ur")) ||
    	    		(strlang.equalsIgnoreCase("vi")) ||
    	    		(strlang.equalsIgnoreCase("cy")) ||
    	    		(strlang.equalsIgnoreCase("yi")) ||
    	    		(strlang.equalsIgnoreCase("eo")) ||
    	    		(strlang.equalsIgnoreCase("jw")) ||
    	    		(strlang.equalsIgnoreCase("km")) ||
    	    		(strlang.equalsIgnoreCase("lo")) ||
    	    		(strlang.equalsIgnoreCase("bs")) ||
    	    		(strlang.equalsIgnoreCase("ceb")) ||
    	    		(strlang.equalsIgnoreCase("hmn")) ||
    	    		(strlang.equalsIgnoreCase("mi")) ||
    	    		(strlang.equalsIgnoreCase("ne")) ||
    	    		(strlang.equalsIgnoreCase("ig")) ||
    	    		(strlang.equalsIgnoreCase("su")) ||
    	    		(strlang.equalsIgnoreCase("ny")) ||
    	    		(strlang.equalsIgnoreCase("zu")) ||
    	    		(strlang.equalsIgnoreCase("kk")) ||
    	    		(strlang.equalsIgnoreCase("pa")) ||
    	    		(strlang.equalsIgnoreCase("uz")) ||
    	    		(strlang.equalsIgnoreCase("so")) ||
    	    		(strlang.equalsIgnoreCase("mg")) ||
    	    		(strlang.equalsIgnoreCase("tg")) ||
    	    		(strlang.equalsIgnoreCase("st")) ||
    	    		(strlang.equalsIgnoreCase("mn")) ||
    	    		(strlang.equalsIgnoreCase("ha")) ||
    	    		(strlang.equalsIgnoreCase("my")) ||
    	    		(strlang.equalsIgnoreCase("si")) ||
    	    		(strlang.equalsIgnoreCase("yo")))
    	    		bvalid = true;
    	
    	return bvalid;
    }
    
    /**
     * Combines the base class's current selection with this instance's mContext. The result is
     * "auto" when the selection falls outside the Google list.
     */
    public String getCurGoogleSearchLangStringId() {
    	// The selection is read on every call, so a change of selection is reflected the next time
    	// this runs.
    	String strLang = getCurSelectLang();
    	return getCurGoogleSearchLangStringId(mContext, strLang);
    }
    
    /**
     * Covers only 15 ids, and reads the same GoogleLanguageID_ resources as the Google lookup, so
     * for those ids both methods return identical strings. Every other id, such as "sv" or "hi",
     * returns "auto". A null id throws NullPointerException.
     */
    public static String getCurBaiduSearchLangStringId(Context context,String strlang) {
    	String curBaiduSearchLangStringId="auto";
    	
    	// "zh-TW" has a branch here, so this method resolves it to the Traditional Chinese
    	// resource even though checkBaiduSearchLangStringId does not accept it.
    	if(strlang.equalsIgnoreCase("zh-TW")){
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional);
    	} else if(strlang.equalsIgnoreCase("zh-CN")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
    	} else if(strlang.equalsIgnoreCase("ja")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Japanese);
    	} else if(strlang.equalsIgnoreCase("ko")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Korean);
    	} else if(strlang.equalsIgnoreCase("en")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_English);
    	} else if(strlang.equalsIgnoreCase("fr")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_French);
    	} else if(strlang.equalsIgnoreCase("de")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_German);
    	} else if(strlang.equalsIgnoreCase("nl")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Dutch);
    	} else if(strlang.equalsIgnoreCase("it")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Italian);
    	} else if(strlang.equalsIgnoreCase("es")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Spanish);
    	} else if(strlang.equalsIgnoreCase("pt")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Portuguese);
    	} else if(strlang.equalsIgnoreCase("ar")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Arabic);
    	} else if(strlang.equalsIgnoreCase("el")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Greek);
    	} else if(strlang.equalsIgnoreCase("ru")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Russian);
    	} else if(strlang.equalsIgnoreCase("th")) {
    		curBaiduSearchLangStringId = context.getResources().getString(R.string.GoogleLanguageID_Thai);
    	}
    	return curBaiduSearchLangStringId;
    }
    
    /**
     * Returns true for 14 ids, matched ignoring case. "zh-TW" is not among them, so for "zh-TW"
     * this method returns false while getCurBaiduSearchLangStringId still returns a resource
     * rather than "auto".
     */
    public static boolean checkBaiduSearchLangStringId(String strlang)
    {
    	// Starts as false, so an empty string or any id outside the 14 listed returns false.
    	boolean bvalid = false;
    	
    	if((strlang.equalsIgnoreCase("zh-CN")) ||
	    		(strlang.equalsIgnoreCase("ja")) ||
	    		(strlang.equalsIgnoreCase("ko")) ||
	    		(strlang.equalsIgnoreCase("en")) ||
	    		(strlang.equalsIgnoreCase("fr")) ||
	    		(strlang.equalsIgnoreCase("de")) ||
	    		(strlang.equalsIgnoreCase("nl")) ||
	    		(strlang.equalsIgnoreCase("it")) ||
	    		(strlang.equalsIgnoreCase("es")) ||
	    		(strlang.equalsIgnoreCase("pt")) ||
	    		(strlang.equalsIgnoreCase("ar")) ||
	    		(strlang.equalsIgnoreCase("el")) ||
	    		(strlang.equalsIgnoreCase("ru")) ||
	    		(strlang.equalsIgnoreCase("th")))
	    		bvalid = true;
    	
    	return bvalid;
    }
    
    /**
     * Applies the Baidu lookup to the base class's current selection. For a selection such as
     * "sv", taken from the full initOnline list, the result is "auto".
     */
    public String getCurBaiduSearchLangStringId() {
    	// Read on each call, in the same way as the Google variant above.
    	String strLang = getCurSelectLang();
    	return getCurBaiduSearchLangStringId(mContext, strLang);
    }

    
}
