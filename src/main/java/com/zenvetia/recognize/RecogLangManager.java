/*
 * Keeps the table of recognition language codes and converts between its string codes, localized
 * display names, search-service language ids and numeric ids. initOnline fills the inherited
 * mLangStringSet map and mCurListIdOrder list from scratch, and moves Spanish to the front when
 * the device locale's country is US. The static lookups form a chain: getKernelLangIDByLangStr
 * turns a string code into a numeric id, changeRecognizeLanguage turns that id into a second
 * number plus a display name, and getLangStrByKernelLangID maps the id back to a base code. The
 * Google and Baidu lookups each pair a converter that falls back to "auto" with a check method
 * that accepts exactly the codes the converter knows.
 */
package com.zenvetia.recognize;

import android.content.Context;

/**
 * Subclass of BasicLangManager that declares no fields of its own beyond the constants; it fills
 * or reads the inherited map, order list, context and current selection.
 */
public class RecogLangManager extends BasicLangManager
{
    /////////////////////////////////////////////////////////////////////////////////////////
    ////////////////                                                                        //
    ////////////////                          Online Recognition Language                   //
    ////////////////                                                                        //
    /////////////////////////////////////////////////////////////////////////////////////////
    public static final String RECOG_LANG_POOL_ENGLISH = "en";
    /**
     * String codes used as keys throughout the class. Every lookup compares them with equals or a
     * string switch, so matching is case-sensitive: "zh-tw" or "EN" matches none of them and falls
     * to each method's fallback.
     */
    public static final String RECOG_LANG_POOL_TRAD_CHINESE = "zh-TW";
    public static final String RECOG_LANG_POOL_SIMP_CHINESE = "zh-CN";
    public static final String RECOG_LANG_POOL_JAP = "ja";
    public static final String RECOG_LANG_POOL_KOREAN = "ko";
    public static final String RECOG_LANG_POOL_GERMAN = "de";
    public static final String RECOG_LANG_POOL_FRENCH = "fr";
    public static final String RECOG_LANG_POOL_ITALIAN = "it";
    public static final String RECOG_LANG_POOL_SPANISH = "es";
    public static final String RECOG_LANG_POOL_DUTCH = "nl";
    public static final String RECOG_LANG_POOL_PORTUGUESE = "pt";
    public static final String RECOG_LANG_POOL_SWEDISH = "sv";
    public static final String RECOG_LANG_POOL_DANISH = "da";
    public static final String RECOG_LANG_POOL_NORWEGIAN = "no";
    public static final String RECOG_LANG_POOL_FINNISH = "fi";
    public static final String RECOG_LANG_POOL_RUSSIAN = "ru";
    public static final String RECOG_LANG_POOL_POLISH = "pl";
    /**
     * The -Ver and -Hor codes are the forms initOnline lists. The plain zh-TW, zh-CN and ja codes
     * are not listed there but are still accepted by every lookup. The search and numeric-id
     * lookups treat all three forms of a script alike, while getTranslationLanguage returns a
     * separate name for each form.
     */
    public static final String RECOG_LANG_POOL_JAP_VER = "ja-Ver";
    public static final String RECOG_LANG_POOL_JAP_HOR = "ja-Hor";
    public static final String RECOG_LANG_POOL_TRAD_CHINESE_HOR = "zh-TW-Hor";
    public static final String RECOG_LANG_POOL_SIMP_CHINESE_HOR = "zh-CN-Hor";
    public static final String RECOG_LANG_POOL_TRAD_CHINESE_VER = "zh-TW-Ver";
    public static final String RECOG_LANG_POOL_SIMP_CHINESE_VER = "zh-CN-Ver";
    public static final String RECOG_LANG_POOL_INDONESIAN = "id";
    public static final String RECOG_LANG_POOL_ARABIC = "ar";
    public static final String RECOG_LANG_POOL_VIETNAMESE = "vi";
    public static final String RECOG_LANG_POOL_GREEK = "el";
    public static final String RECOG_LANG_POOL_TURKISH = "tr";
    /**
     * RECOG_LANG_SLOVENIAN and RECOG_LANG_POOL_SLOVENIAN hold the same value "sl", so comparing
     * with either one matches the same input. A string switch may name only one of them, because
     * two case labels with equal constant values do not compile.
     */
    public static final String RECOG_LANG_SLOVENIAN = "sl";
    public static final String RECOG_LANG_POOL_SLOVENIAN = "sl";
    public static final String RECOG_LANG_POOL_MALAY = "ms";
    /**
     * Croatian has a code, and the Google, kernel-id and translation lookups handle it, but
     * initOnline does not add it to the name map or the offered list.
     */
    public static final String RECOG_LANG_CROATIAN = "hr";
    public static final String RECOG_LANG_POOL_THAI = "th";
    public static final String RECOG_LANG_POOL_SLOVAK = "sk";
    public static final String RECOG_LANG_POOL_HINDI = "hi";

    /**
     * Compared with the locale's country code, not a language code. Locale.getCountry returns
     * upper-case codes such as "US", and an empty string when no country is set, which never
     * matches.
     */
    public static final String LOCAL_LANG_ENGLISH = "US";

    /**
     * Only hands the context to the base class. initOnline and the instance Google lookup read
     * mContext, which this class never assigns itself.
     */
    public RecogLangManager(Context context)
    {
        super(context);

    }

    /**
     * Rebuilds the display-name map and the offered order from scratch. Both are cleared first, so
     * a repeated call leaves no duplicate or stale entries.
     */
    @Override
    public void initOnline()
    {
        // Keys are the string codes and values are names read from resources in the current
        // locale. The names are resolved at call time, so they only reflect a later locale change
        // after another call.
        mLangStringSet.clear();
        mLangStringSet.put(RECOG_LANG_POOL_TRAD_CHINESE_VER, mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional_vertical));
        mLangStringSet.put(RECOG_LANG_POOL_TRAD_CHINESE_HOR, mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional_horizontal));
        mLangStringSet.put(RECOG_LANG_POOL_SIMP_CHINESE_VER, mContext.getString(R.string.recogaar_Lang_recog_chinese_ch_vertical));
        mLangStringSet.put(RECOG_LANG_POOL_SIMP_CHINESE_HOR, mContext.getString(R.string.recogaar_Lang_recog_chinese_ch_horizontal));
        mLangStringSet.put(RECOG_LANG_POOL_ENGLISH, mContext.getString(R.string.recogaar_Lang_recog_english));
        mLangStringSet.put(RECOG_LANG_POOL_JAP_VER, mContext.getString(R.string.recogaar_Lang_recog_japan_vertical));
        mLangStringSet.put(RECOG_LANG_POOL_JAP_HOR, mContext.getString(R.string.recogaar_Lang_recog_japan_horizontal));
        mLangStringSet.put(RECOG_LANG_POOL_KOREAN, mContext.getString(R.string.recogaar_Lang_recog_korea));
        mLangStringSet.put(RECOG_LANG_POOL_FRENCH, mContext.getString(R.string.recogaar_Lang_recog_french));
        mLangStringSet.put(RECOG_LANG_POOL_GERMAN, mContext.getString(R.string.recogaar_Lang_recog_german));
        mLangStringSet.put(RECOG_LANG_POOL_DUTCH, mContext.getString(R.string.recogaar_Lang_recog_netherlands));
        mLangStringSet.put(RECOG_LANG_POOL_ITALIAN, mContext.getString(R.string.recogaar_Lang_recog_italy));
        mLangStringSet.put(RECOG_LANG_POOL_SPANISH, mContext.getString(R.string.recogaar_Lang_recog_spain));
        mLangStringSet.put(RECOG_LANG_POOL_SWEDISH, mContext.getString(R.string.recogaar_Lang_recog_sweden));
        mLangStringSet.put(RECOG_LANG_POOL_PORTUGUESE, mContext.getString(R.string.recogaar_Lang_recog_portugal));
        mLangStringSet.put(RECOG_LANG_POOL_NORWEGIAN, mContext.getString(R.string.recogaar_Lang_recog_norway));

        mLangStringSet.put(RECOG_LANG_POOL_DANISH, mContext.getString(R.string.recogaar_Lang_recog_denmark));
        mLangStringSet.put(RECOG_LANG_POOL_FINNISH, mContext.getString(R.string.recogaar_Lang_recog_finland));
        // From Polish onward the names come from the Trans_Lang resources, the same ones
        // getTranslationLanguage returns for these codes. The earlier entries use recog resources.
        mLangStringSet.put(RECOG_LANG_POOL_POLISH, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Polish));
        mLangStringSet.put(RECOG_LANG_POOL_RUSSIAN, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Russian));
        mLangStringSet.put(RECOG_LANG_POOL_INDONESIAN, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Indonesian));
        mLangStringSet.put(RECOG_LANG_POOL_ARABIC, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Arabic));
        mLangStringSet.put(RECOG_LANG_POOL_VIETNAMESE, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese));
        mLangStringSet.put(RECOG_LANG_POOL_GREEK, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Greek));
        mLangStringSet.put(RECOG_LANG_POOL_TURKISH, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Turkish));
        mLangStringSet.put(RECOG_LANG_POOL_THAI, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Thai));
        mLangStringSet.put(RECOG_LANG_POOL_MALAY, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Malay));
        // Keyed with RECOG_LANG_POOL_SLOVENIAN, while the order list below adds
        // RECOG_LANG_SLOVENIAN. Both are "sl", so the map entry and the list item still line up.
        mLangStringSet.put(RECOG_LANG_POOL_SLOVENIAN, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Slovenian));
        mLangStringSet.put(RECOG_LANG_POOL_SLOVAK, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Slovak));
        mLangStringSet.put(RECOG_LANG_POOL_HINDI, mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hindi));

        // The order list sets the sequence in which languages are offered and does not follow the
        // map's insertion order. For example, Simplified Chinese comes horizontal before vertical
        // here, the reverse of the puts above. The list holds the same 30 codes as the map, once
        // each.
        mCurListIdOrder.clear();
        mCurListIdOrder.addLast(RECOG_LANG_POOL_TRAD_CHINESE_VER);                      // Chinese Trad(vertical)
        mCurListIdOrder.addLast(RECOG_LANG_POOL_TRAD_CHINESE_HOR);                      // Chinese Trad(Horizontal)
        mCurListIdOrder.addLast(RECOG_LANG_POOL_SIMP_CHINESE_HOR);                      // Chinese Simp(Horizontal)
        mCurListIdOrder.addLast(RECOG_LANG_POOL_SIMP_CHINESE_VER);                      // Chinese Simp(vertical)
        mCurListIdOrder.addLast(RECOG_LANG_POOL_ENGLISH);
        mCurListIdOrder.addLast(RECOG_LANG_POOL_JAP_VER);                 // Japanese Ver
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
        mCurListIdOrder.addLast(RECOG_LANG_POOL_THAI);
        mCurListIdOrder.addLast(RECOG_LANG_POOL_MALAY);
        mCurListIdOrder.addLast(RECOG_LANG_SLOVENIAN);
        mCurListIdOrder.addLast(RECOG_LANG_POOL_SLOVAK);
        mCurListIdOrder.addLast(RECOG_LANG_POOL_HINDI);

        // Only the country part of the configuration locale is read, so a US country triggers the
        // reorder whatever the locale's language is.
        String country = mContext.getResources().getConfiguration().locale.getCountry();
        if (country.equals(LOCAL_LANG_ENGLISH))
        {
            // Removing before addFirst keeps each code in the list once; without it, Spanish would
            // appear both first and in its 13th place. Example: the list starts zh-TW-Ver,
            // zh-TW-Hor; after these two steps it starts es, zh-TW-Ver and still has 30 entries.
            mCurListIdOrder.remove(RECOG_LANG_POOL_SPANISH);
            mCurListIdOrder.addFirst(RECOG_LANG_POOL_SPANISH);
        }
    }

    /**
     * Maps a string code to the Google language id stored in resources; the plain, horizontal and
     * vertical forms of a script collapse to one id. Branches are tried top to bottom and the
     * first equals match wins. A null strId throws NullPointerException at the first equals. Any
     * code without a branch returns the literal "auto", including codes that differ only in letter
     * case.
     */
    static public String getCurGoogleSearchLangStringId(Context context, String strId)
    {
        String id;

        // The horizontal or vertical suffix does not change the search id, so all three Simplified
        // forms read the same ChineseSimplified resource.
        if (strId.equals(RECOG_LANG_POOL_SIMP_CHINESE) || strId.equals(RECOG_LANG_POOL_SIMP_CHINESE_HOR) || strId.equals(RECOG_LANG_POOL_SIMP_CHINESE_VER))
        {
            //zh-cn
            id = context.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
        }
        else if (strId.equals(RECOG_LANG_POOL_TRAD_CHINESE) || strId.equals(RECOG_LANG_POOL_TRAD_CHINESE_HOR) || strId.equals(RECOG_LANG_POOL_TRAD_CHINESE_VER))
        {
            //zh-tw
            id = context.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional);
        }
        else if (strId.equals(RECOG_LANG_POOL_JAP) || strId.equals(RECOG_LANG_POOL_JAP_HOR) || strId.equals(RECOG_LANG_POOL_JAP_VER))
        {
            //ja
            id = context.getResources().getString(R.string.GoogleLanguageID_Japanese);
        }
        else if (strId.equals(RECOG_LANG_POOL_KOREAN))
        {
            // ko
            id = context.getResources().getString(R.string.GoogleLanguageID_Korean);
        }
        else if (strId.equals(RECOG_LANG_POOL_FRENCH))
        {
            // fr
            id = context.getResources().getString(R.string.GoogleLanguageID_French);
        }
        else if (strId.equals(RECOG_LANG_POOL_GERMAN))
        {
            // de
            id = context.getResources().getString(R.string.GoogleLanguageID_German);
        }
        else if (strId.equals(RECOG_LANG_POOL_DUTCH))
        {
            // nl
            id = context.getResources().getString(R.string.GoogleLanguageID_Dutch);
        }
        else if (strId.equals(RECOG_LANG_POOL_ITALIAN))
        {
            // it
            id = context.getResources().getString(R.string.GoogleLanguageID_Italian);
        }
        else if (strId.equals(RECOG_LANG_POOL_SPANISH))
        {
            // es
            id = context.getResources().getString(R.string.GoogleLanguageID_Spanish);
        }
        else if (strId.equals(RECOG_LANG_POOL_SWEDISH))
        {
            // sv
            id = context.getResources().getString(R.string.GoogleLanguageID_Swedish);
        }
        else if (strId.equals(RECOG_LANG_POOL_PORTUGUESE))
        {
            // pt
            id = context.getResources().getString(R.string.GoogleLanguageID_Portuguese);
        }
        else if (strId.equals(RECOG_LANG_POOL_NORWEGIAN))
        {
            // no
            id = context.getResources().getString(R.string.GoogleLanguageID_Norwegian);
        }
        else if (strId.equals(RECOG_LANG_POOL_DANISH))
        {
            // da
            id = context.getResources().getString(R.string.GoogleLanguageID_Danish);
        }
        else if (strId.equals(RECOG_LANG_POOL_FINNISH))
        {
            // fi
            id = context.getResources().getString(R.string.GoogleLanguageID_Finnish);
        }
        else if (strId.equals(RECOG_LANG_POOL_ENGLISH))
        {
            // English
            id = context.getResources().getString(R.string.GoogleLanguageID_English);
        }
        else if (strId.equals(RECOG_LANG_POOL_RUSSIAN))
        {
            // Russian
            id = context.getResources().getString(R.string.GoogleLanguageID_Russian);
        }
        else if (strId.equals(RECOG_LANG_POOL_POLISH))
        {
            // Poland
            id = context.getResources().getString(R.string.GoogleLanguageID_Polish);
        }
        else if (strId.equals("sk"))
        {
            // Slovak
            id = context.getResources().getString(R.string.GoogleLanguageID_Slovak);
        }
        else if (strId.equals("cs"))
        {
            // Czech
            id = context.getResources().getString(R.string.GoogleLanguageID_Czech);
        }
        else if (strId.equals("ro"))
        {
            // Romanian
            id = context.getResources().getString(R.string.GoogleLanguageID_Romanian);
        }
        else if (strId.equals("pl"))
        {
            // Polish
            id = context.getResources().getString(R.string.GoogleLanguageID_Polish);
        }
        else if (strId.equals("hu"))
        {
            // Hungarian
            id = context.getResources().getString(R.string.GoogleLanguageID_Hungarian);
        }
        else if (strId.equals(RECOG_LANG_POOL_INDONESIAN))
        {
            // Indonesian
            id = context.getResources().getString(R.string.GoogleLanguageID_Indonesian);
        }
        else if (strId.equals(RECOG_LANG_POOL_ARABIC))
        {
            // Arabic
            id = context.getResources().getString(R.string.GoogleLanguageID_Arabic);
        }
        else if (strId.equals(RECOG_LANG_POOL_VIETNAMESE))
        {
            // Vietnamese
            id = context.getResources().getString(R.string.GoogleLanguageID_Vietnamese);
        }
        else if (strId.equals(RECOG_LANG_POOL_GREEK))
        {
            // Greek
            id = context.getResources().getString(R.string.GoogleLanguageID_Greek);
        }
        else if (strId.equals(RECOG_LANG_POOL_TURKISH))
        {
            // Turkish
            id = context.getResources().getString(R.string.GoogleLanguageID_Turkish);
        }
        else if (strId.equals(RECOG_LANG_SLOVENIAN))
        {
            // Slovenian
            id = context.getResources().getString(R.string.GoogleLanguageID_Slovenian);
        }
        else if (strId.equals(RECOG_LANG_CROATIAN))
        {
            // Croatian
            id = context.getResources().getString(R.string.GoogleLanguageID_Croatian);
        }
        else if (strId.equals(RECOG_LANG_POOL_THAI))
        {
            // Thai
            id = context.getResources().getString(R.string.GoogleLanguageID_Thai);
        }
        else if (strId.equals(RECOG_LANG_POOL_MALAY))
        {
            // Malay
            id = context.getResources().getString(R.string.GoogleLanguageID_Malay);
        }
        else if (strId.equals(RECOG_LANG_POOL_HINDI))
        {
            // Hindi
            id = context.getResources().getString(R.string.GoogleLanguageID_Hindi);
        }
        else
            id = "auto";

        // Example: "zh-TW-Ver" fails the Simplified test and matches the Traditional one, so the
        // ChineseTraditional resource is returned. "sv" returns the Swedish resource, and "xx"
        // fails every test and returns "auto".
        return id;
    }

    /**
     * Accepts exactly the codes getCurGoogleSearchLangStringId has a branch for, so true means
     * that converter will not return "auto". Keep the two in step when adding a language. The
     * tests are split over several else-if groups, and a match in any group returns true. A null
     * id throws NullPointerException.
     */
    static public boolean checkGoogleSearchLangStringId(String id)
    {
        // Accepts all three forms of each Chinese and Japanese script, just as the converter maps
        // them to one id.
        if (id.equals(RECOG_LANG_POOL_SIMP_CHINESE) || id.equals(RECOG_LANG_POOL_SIMP_CHINESE_HOR) || id.equals(RECOG_LANG_POOL_SIMP_CHINESE_VER) ||
            id.equals(RECOG_LANG_POOL_TRAD_CHINESE) || id.equals(RECOG_LANG_POOL_TRAD_CHINESE_HOR) || id.equals(RECOG_LANG_POOL_TRAD_CHINESE_VER) ||
            id.equals(RECOG_LANG_POOL_JAP) || id.equals(RECOG_LANG_POOL_JAP_HOR) || id.equals(RECOG_LANG_POOL_JAP_VER) ||
            id.equals(RECOG_LANG_POOL_KOREAN) ||
            id.equals(RECOG_LANG_POOL_FRENCH) ||
            id.equals(RECOG_LANG_POOL_GERMAN) ||
            id.equals(RECOG_LANG_POOL_DUTCH) ||
            id.equals(RECOG_LANG_POOL_ITALIAN) ||
            id.equals(RECOG_LANG_POOL_SPANISH) ||
            id.equals(RECOG_LANG_POOL_SWEDISH) ||
            id.equals(RECOG_LANG_POOL_PORTUGUESE) ||
            id.equals(RECOG_LANG_POOL_NORWEGIAN) ||
            id.equals(RECOG_LANG_POOL_DANISH) ||
            id.equals(RECOG_LANG_POOL_FINNISH) ||
            id.equals(RECOG_LANG_POOL_ENGLISH) ||
            id.equals(RECOG_LANG_POOL_RUSSIAN))
        {
            return true;
        }
        else if (id.equals(RECOG_LANG_POOL_POLISH) || id.equals("sk") || id.equals("cs")  || id.equals("ro")  || id.equals("pl")  || id.equals("hu") || id.equals(RECOG_LANG_POOL_INDONESIAN))
            return true;
        else if (id.equals(RECOG_LANG_POOL_ARABIC) || id.equals(RECOG_LANG_POOL_VIETNAMESE) || id.equals(RECOG_LANG_POOL_GREEK) || id.equals(RECOG_LANG_POOL_TURKISH))
            return true;
        else if (id.equals(RECOG_LANG_SLOVENIAN) || id.equals(RECOG_LANG_CROATIAN) || id.equals(RECOG_LANG_POOL_THAI) || id.equals(RECOG_LANG_POOL_MALAY))
            return true;
        else if (id.equals(RECOG_LANG_POOL_HINDI))
            return true;
        else
            return false;
    }


    /**
     * Same pattern as the Google converter over a smaller set of 20 languages, and it reads the
     * same GoogleLanguageID resources. A code this method accepts therefore gets the same id from
     * either converter. Swedish, Norwegian, Danish, Finnish, Indonesian, Vietnamese, Turkish,
     * Slovenian, Croatian, Malay and Hindi have no branch here and return "auto". A null strId
     * throws NullPointerException.
     */
    static public String getCurBaiduSearchLangStringId(Context context, String strId)
    {
        String id;

        // The tests come in a different order than in the Google converter. No code here matches
        // two branches, so the order does not change any result.
        if (strId.equals(RECOG_LANG_POOL_SIMP_CHINESE) || strId.equals(RECOG_LANG_POOL_SIMP_CHINESE_VER) || strId.equals(RECOG_LANG_POOL_SIMP_CHINESE_HOR))
        {
            //zh-cn
            id = context.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
        }
        else if (strId.equals(RECOG_LANG_POOL_TRAD_CHINESE) || strId.equals(RECOG_LANG_POOL_TRAD_CHINESE_VER) || strId.equals(RECOG_LANG_POOL_TRAD_CHINESE_HOR))
        {
            //zh-tw
            id = context.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional);
        }
        else if (strId.equals(RECOG_LANG_POOL_JAP) || strId.equals(RECOG_LANG_POOL_JAP_VER) || strId.equals(RECOG_LANG_POOL_JAP_HOR))
        {
            //ja
            id = context.getResources().getString(R.string.GoogleLanguageID_Japanese);
        }
        else if (strId.equals(RECOG_LANG_POOL_KOREAN))
        {
            // ko
            id = context.getResources().getString(R.string.GoogleLanguageID_Korean);
        }
        else if (strId.equals(RECOG_LANG_POOL_FRENCH))
        {
            // fr
            id = context.getResources().getString(R.string.GoogleLanguageID_French);
        }
        else if (strId.equals(RECOG_LANG_POOL_GERMAN))
        {
            // de
            id = context.getResources().getString(R.string.GoogleLanguageID_German);
        }
        else if (strId.equals(RECOG_LANG_POOL_DUTCH))
        {
            // nl
            id = context.getResources().getString(R.string.GoogleLanguageID_Dutch);
        }
        else if (strId.equals(RECOG_LANG_POOL_ITALIAN))
        {
            // it
            id = context.getResources().getString(R.string.GoogleLanguageID_Italian);
        }
        else if (strId.equals(RECOG_LANG_POOL_SPANISH))
        {
            // es
            id = context.getResources().getString(R.string.GoogleLanguageID_Spanish);
        }
        else if (strId.equals(RECOG_LANG_POOL_PORTUGUESE))
        {
            // pt
            id = context.getResources().getString(R.string.GoogleLanguageID_Portuguese);
        }
        else if (strId.equals(RECOG_LANG_POOL_ENGLISH))
        {
            // English
            id = context.getResources().getString(R.string.GoogleLanguageID_English);
        }
        else if (strId.equals(RECOG_LANG_POOL_RUSSIAN))
        {
            // Russian
            id = context.getResources().getString(R.string.GoogleLanguageID_Russian);
        }
        else if (strId.equals(RECOG_LANG_POOL_ARABIC))
        {
            // Arabic
            id = context.getResources().getString(R.string.GoogleLanguageID_Arabic);
        }
        else if (strId.equals(RECOG_LANG_POOL_GREEK))
        {
            // Greek
            id = context.getResources().getString(R.string.GoogleLanguageID_Greek);
        }
        else if (strId.equals("sk"))
        {
            // Slovak
            id = context.getResources().getString(R.string.GoogleLanguageID_Slovak);
        }
        else if (strId.equals("cs"))
        {
            // Czech
            id = context.getResources().getString(R.string.GoogleLanguageID_Czech);
        }
        else if (strId.equals("ro"))
        {
            // Romanian
            id = context.getResources().getString(R.string.GoogleLanguageID_Romanian);
        }
        else if (strId.equals("pl"))
        {
            // Polish
            id = context.getResources().getString(R.string.GoogleLanguageID_Polish);
        }
        else if (strId.equals("hu"))
        {
            // Hungarian
            id = context.getResources().getString(R.string.GoogleLanguageID_Hungarian);
        }
        else if (strId.equals(RECOG_LANG_POOL_THAI))
        {
            // Thai
            id = context.getResources().getString(R.string.GoogleLanguageID_Thai);
        }
        else
            id = "auto";

        // Example: "sv" returns "auto" here, while the Google converter returns the Swedish id.
        // "zh-CN-Ver" returns the ChineseSimplified resource from both.
        return id;
    }


    /**
     * Returns true for exactly the 20 languages getCurBaiduSearchLangStringId converts, so true
     * means that converter will not return "auto". Codes the Google check accepts, such as "hi" or
     * "sv", are rejected here.
     */
    static public boolean checkBaiduSearchLangStringId(String id)
    {
		// The literal codes "sk", "cs", "ro", "pl" and "hu" mirror the converter's literal
		// branches. "sk" and "pl" also equal the Slovak and Polish constants.
		if (id.equals(RECOG_LANG_POOL_SIMP_CHINESE) || id.equals(RECOG_LANG_POOL_SIMP_CHINESE_VER) || id.equals(RECOG_LANG_POOL_SIMP_CHINESE_HOR) ||
            id.equals(RECOG_LANG_POOL_TRAD_CHINESE) || id.equals(RECOG_LANG_POOL_TRAD_CHINESE_VER) || id.equals(RECOG_LANG_POOL_TRAD_CHINESE_HOR) ||
            id.equals(RECOG_LANG_POOL_JAP) || id.equals(RECOG_LANG_POOL_JAP_VER) || id.equals(RECOG_LANG_POOL_JAP_HOR) ||
            id.equals(RECOG_LANG_POOL_KOREAN) ||
            id.equals(RECOG_LANG_POOL_FRENCH) ||
            id.equals(RECOG_LANG_POOL_GERMAN) ||
            id.equals(RECOG_LANG_POOL_DUTCH) ||
            id.equals(RECOG_LANG_POOL_ITALIAN) ||
            id.equals(RECOG_LANG_POOL_SPANISH) ||
            id.equals(RECOG_LANG_POOL_PORTUGUESE) ||
            id.equals(RECOG_LANG_POOL_ENGLISH) ||
            id.equals(RECOG_LANG_POOL_RUSSIAN) ||
            id.equals(RECOG_LANG_POOL_ARABIC) ||
            id.equals(RECOG_LANG_POOL_GREEK) ||
            id.equals("sk") || id.equals("cs") || id.equals("ro")  || id.equals("pl")  || id.equals("hu")||
            id.equals(RECOG_LANG_POOL_THAI))
		{
		return true;
		}
		else
		{
		return false;
		}
        }

    /**
     * Reads the current selection through the inherited getCurSelectLang and converts it with the
     * static Google lookup, using this manager's context. If the selection is null, the static
     * method throws NullPointerException.
     */
    public String getCurGoogleSearchLangStringId()
    {
        String strId = getCurSelectLang();

        return getCurGoogleSearchLangStringId(mContext, strId);
    }


    /**
     * Converts a string code to the numeric id used by changeRecognizeLanguage and
     * getLangStrByKernelLangID. Chinese, Japanese and Korean get ids from 262145 to 262148, and
     * every other language gets a small id. The orientation forms share one id, so "ja", "ja-Hor"
     * and "ja-Ver" all give 262147. A null lang throws NullPointerException from the string
     * switch.
     */
    static public int getKernelLangIDByLangStr(String lang)
    {
        // Every case and the default assign id, so this starting 30 is replaced on every path and
        // is never returned.
        int id = 30;

        // The switch compares whole strings by value, so a constant and a literal with the same
        // value cannot both be case labels. That is why only RECOG_LANG_SLOVENIAN is listed for
        // "sl".
        switch (lang)
        {
            case RECOG_LANG_POOL_SIMP_CHINESE:
            case RECOG_LANG_POOL_SIMP_CHINESE_HOR:
            case RECOG_LANG_POOL_SIMP_CHINESE_VER:
                // All Simplified forms share 262146. getLangStrByKernelLangID maps that id back to
                // plain "zh-CN", and changeRecognizeLanguage uses its orientation argument to pick
                // a direction again.
                id = 262146;
                break;
            case RECOG_LANG_POOL_TRAD_CHINESE:
            case RECOG_LANG_POOL_TRAD_CHINESE_HOR:
            case RECOG_LANG_POOL_TRAD_CHINESE_VER:
                id = 262145;
                break;
            case RECOG_LANG_POOL_JAP:
            case RECOG_LANG_POOL_JAP_HOR:
            case RECOG_LANG_POOL_JAP_VER:
                id = 262147;
                break;
            case RECOG_LANG_POOL_KOREAN:
                id = 262148;
                break;
            case RECOG_LANG_POOL_FRENCH:
                id = 6;
                break;
            case RECOG_LANG_POOL_GERMAN:
                id = 7;
                break;
            case RECOG_LANG_POOL_DUTCH:
                id = 8;
                break;
            case RECOG_LANG_POOL_ITALIAN:
                id = 9;
                break;
            case RECOG_LANG_POOL_SPANISH:
                id = 10;
                break;
            case RECOG_LANG_POOL_SWEDISH:
                id = 11;
                break;
            case RECOG_LANG_POOL_PORTUGUESE:
                id = 12;
                break;
            case RECOG_LANG_POOL_NORWEGIAN:
                id = 13;
                break;
            case RECOG_LANG_POOL_DANISH:
                id = 14;
                break;
            case RECOG_LANG_POOL_FINNISH:
                id = 15;
                break;
            // English is 5, the same value the default gives to unknown codes.
            case RECOG_LANG_POOL_ENGLISH:
                id = 5;
                break;
            case RECOG_LANG_POOL_RUSSIAN:
                id = 17;
                break;
            case RECOG_LANG_POOL_POLISH:
                id = 18;
                break;
            case RECOG_LANG_POOL_INDONESIAN:
                id = 27;
                break;
            case RECOG_LANG_POOL_ARABIC:
                id = 28;
                break;
            case RECOG_LANG_POOL_VIETNAMESE:
                id = 30;
                break;
            case RECOG_LANG_POOL_GREEK:
                id = 25;
                break;
            case RECOG_LANG_POOL_TURKISH:
                id = 16;
                break;
            // Only one of the two "sl" constants can label a case; Slovenian gets 20, and
            // getLangStrByKernelLangID maps 20 back to "sl".
            case RECOG_LANG_SLOVENIAN:
                id = 20;
                break;
            // Croatian gets id 24 even though initOnline never offers it, and 24 maps back to
            // "hr".
            case RECOG_LANG_CROATIAN:
                id = 24;
                break;
            case RECOG_LANG_POOL_THAI:
                id = 32;
                break;
            case RECOG_LANG_POOL_MALAY:
                id = 31;
                break;
            // RECOG_LANG_POOL_SLOVAK equals "sk", the same value the search converters test as a
            // literal.
            case RECOG_LANG_POOL_SLOVAK:
                id = 23;
                break;
            case RECOG_LANG_POOL_HINDI:
                id = 33;
                break;

            // These three codes have no constant in this class but still get ids: "cs" gives 22,
            // "ro" 21 and "hu" 19. getLangStrByKernelLangID maps those ids back to the same codes.
            case "cs":
                id = 22;
                break;
            case "ro":
                id = 21;
                break;
            case "hu":
                id = 19;
                break;
            default:
                // unknown languages fall back to English
                id = 5;
                break;
        }

        // Example: "zh-CN-Ver" hits the Simplified case and returns 262146. "xx" reaches the
        // default and returns 5, the same id as "en", so a caller cannot tell an unknown code from
        // English by this value.
        return id;
    }

    /**
     * Forwards the code unchanged to the inherited setLatestUsedLang; this class adds no check or
     * mapping of its own.
     */
    @Override
    public void setLatestUsedBasicLang(String lang)
    {
        setLatestUsedLang(lang);
    }

    /**
     * Returns the localized display name for a code, drawn from a wider set than recognition
     * offers. Unlike the search lookups, the plain, horizontal and vertical Chinese and Japanese
     * codes each get their own name. A code with no branch returns an empty string rather than
     * null. A null strId throws NullPointerException.
     */
    static public String getTranslationLanguage(Context context, String strId)
    {
        String id;

        if (strId.equals(RECOG_LANG_POOL_TRAD_CHINESE))
        {
            // Plain zh-TW gets the general traditional name, while its Ver and Hor forms below get
            // direction-specific names.
            id = context.getString(R.string.recogaar_Lang_recog_chinese_traditional);
        }
        else if (strId.equals(RECOG_LANG_POOL_TRAD_CHINESE_VER))
        {
            id = context.getString(R.string.recogaar_Lang_recog_chinese_traditional_vertical);
        }
        else if (strId.equals(RECOG_LANG_POOL_TRAD_CHINESE_HOR))
        {
            id = context.getString(R.string.recogaar_Lang_recog_chinese_traditional_horizontal);
        }
        else if (strId.equals(RECOG_LANG_POOL_SIMP_CHINESE))
        {
            id = context.getString(R.string.recogaar_Lang_recog_chinese_ch);
        }
        else if (strId.equals(RECOG_LANG_POOL_SIMP_CHINESE_VER))
        {
            id = context.getString(R.string.recogaar_Lang_recog_chinese_ch_vertical);
        }
        else if (strId.equals(RECOG_LANG_POOL_SIMP_CHINESE_HOR))
        {
            id = context.getString(R.string.recogaar_Lang_recog_chinese_ch_horizontal);
        }
        else if (strId.equals(RECOG_LANG_POOL_JAP))
        {
            // Plain ja uses the Trans_Lang Japanese name, while the Ver and Hor codes use the
            // direction-specific recog names.
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Japanese);
        }
        else if (strId.equals(RECOG_LANG_POOL_JAP_VER))
        {
            id = context.getString(R.string.recogaar_Lang_recog_japan_vertical);
        }
        else if (strId.equals(RECOG_LANG_POOL_JAP_HOR))
        {
            id = context.getString(R.string.recogaar_Lang_recog_japan_horizontal);
        }
        else if (strId.equals(RECOG_LANG_POOL_KOREAN))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Korean);
        }
        else if (strId.equals("en"))
        {
            // From here on the codes are written as literals. Where a constant exists it has the
            // same value, so "en" and RECOG_LANG_POOL_ENGLISH match the same input.
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_English);
        }
        else if (strId.equals("af"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Afrikaans);
        }
        else if (strId.equals("sq"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Albanian);
        }
        else if (strId.equals("ar"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Arabic);
        }
        else if (strId.equals("hy"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Armenian);
        }
        else if (strId.equals("az"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Azerbaijani);
        }
        else if (strId.equals("eu"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Basque);
        }
        else if (strId.equals("be"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Belarusian);
        }
        else if (strId.equals("bg"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Bulgarian);
        }
        else if (strId.equals("ca"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Catalan);
        }
        else if (strId.equals("hr"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Croatian);
        }
        else if (strId.equals("cs"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Czech);
        }
        else if (strId.equals("et"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Estonian);
        }
        else if (strId.equals("tl"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Filipino);
        }
        else if (strId.equals("gl"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Galician);
        }
        else if (strId.equals("ka"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Georgian);
        }
        else if (strId.equals("el"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Greek);
        }
        else if (strId.equals("ht"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_HaitianCreole);
        }
        else if (strId.equals("iw"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Hebrew);
        }
        else if (strId.equals("hi"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Hindi);
        }
        else if (strId.equals("hu"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Hungarian);
        }
        else if (strId.equals("is"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Icelandic);
        }
        else if (strId.equals("id"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Indonesian);
        }
        else if (strId.equals("ga"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Irish);
        }
        else if (strId.equals("la"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Latin);
        }
        else if (strId.equals("lv"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Latvian);
        }
        else if (strId.equals("lt"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Lithuanian);
        }
        else if (strId.equals("mk"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Macedonian);
        }
        else if (strId.equals("ms"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Malay);
        }
        else if (strId.equals("fr"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_French);
        }
        else if (strId.equals("de"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_German);
        }
        else if (strId.equals("nl"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Dutch);
        }
        else if (strId.equals("it"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Italian);
        }
        else if (strId.equals("es"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Spanish);
        }
        else if (strId.equals("sv"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Swedish);
        }
        else if (strId.equals("pt"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Portuguese);
        }
        else if (strId.equals("no"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Norwegian);
        }
        else if (strId.equals("da"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Danish);
        }
        else if (strId.equals("fi"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Finnish);
        }
        else if (strId.equals("mt"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Maltese);
        }
        else if (strId.equals("fa"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Persian);
        }
        else if (strId.equals("pl"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Polish);
        }
        else if (strId.equals("ro"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Romanian);
        }
        else if (strId.equals("ru"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Russian);
        }
        else if (strId.equals("sr"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Serbian);
        }
        else if (strId.equals("sk"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Slovak);
        }
        else if (strId.equals("sl"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Slovenian);
        }
        else if (strId.equals("sw"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Swahili);
        }
        else if (strId.equals("th"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Thai);
        }
        else if (strId.equals("tr"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Turkish);
        }
        else if (strId.equals("uk"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Ukrainian);
        }
        else if (strId.equals("ur"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Urdu);
        }
        else if (strId.equals("vi"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese);
        }
        else if (strId.equals("cy"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Welsh);
        }
        else if (strId.equals("yi"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Yiddish);
        }
        else if (strId.equals("eo"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Interlingua);
        }
		else if (strId.equals("jw"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Javanese);
        }
        else if (strId.equals("km"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Khmer);
        }
        else if (strId.equals("lo"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Lao);
        }
        else if (strId.equals("bs"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Bosnian);
        }
        else if (strId.equals("ceb"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Cebuano);
        }
        else if (strId.equals("hmn"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Hmong);
        }
        else if (strId.equals("mi"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Maori);
        }
        else if (strId.equals("ne"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Nepalese);
        }
        else if (strId.equals("ig"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Igbo);
        }
        else if (strId.equals("su"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Basa_Sunda);
        }
        else if (strId.equals("ny"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Chichewa);
        }
        else if (strId.equals("zu"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Isizulu);
        }
        else if (strId.equals("kk"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Kazakh);
        }
        else if (strId.equals("pa"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Panjabi);
        }
        else if (strId.equals("uz"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Uzbek);
        }
        else if (strId.equals("so"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Somali);
        }
        else if (strId.equals("mg"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Malagasy);
        }
        else if (strId.equals("tg"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Tajik);
        }
        else if (strId.equals("st"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Sesotho);
        }
        else if (strId.equals("mn"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Mogolian);
        }
        else if (strId.equals("ha"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Hausa);
        }
        else if (strId.equals("my"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Myanmar);
        }
        else if (strId.equals("si"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Sinhala);
        }
        else if (strId.equals("yo"))
        {
            id = context.getString(R.string.recogaar_Lang_Trans_Lang_Yoruba);
        }
        else
            id = "";

        // Example: "zh-CN-Hor" returns the Simplified horizontal name, "sl" returns the Slovenian
        // name, and "xx" returns the empty string. Callers that display the result should expect
        // "" for unknown codes.
        return id;
    }


    /**
     * Turns a numeric id from getKernelLangIDByLangStr into a two-element array. Element 0 is a
     * second number written as a decimal string, and element 1 is the localized name. For the
     * three ids that have direction variants, orientation 0 picks the vertical entry, 1 the
     * horizontal entry, and any other value the plain entry. variant only matters for 393217. An
     * id with no case leaves both elements null.
     */
    static public String[] changeRecognizeLanguage(Context context, int selectedKernelId, int variant, int orientation)
    {
        // Both slots start as null, and the default branch leaves them that way, so callers must
        // check for null before using them.
        String[] languages = new String[2];

        // Every id getKernelLangIDByLangStr can return has a case below, so passing its output
        // here always fills both slots. 393217 is not produced by that method but is still
        // handled.
        switch (selectedKernelId)
        {
            case 5:
                // Element 0 uses its own numbering, separate from the case id: id 5 becomes "3"
                // and id 28 becomes "23". Do not use one number where the other is expected.
                languages[0] = String.valueOf(3);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_english);
                break;

            case 28:
                languages[0] = String.valueOf(23);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_arabic);
                break;

            case 6:
                languages[0] = String.valueOf(7);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_french);
                break;

            case 7:
                languages[0] = String.valueOf(8);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_german);
                break;

            case 8:
                languages[0] = String.valueOf(12);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_netherlands);
                break;

            case 9:
                languages[0] = String.valueOf(9);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_italy);
                break;

            case 10:
                languages[0] = String.valueOf(10);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_spain);
                break;

            case 11:
                languages[0] = String.valueOf(22);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_sweden);
                break;

            case 12:
                languages[0] = String.valueOf(11);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_portugal);
                break;

            case 13:
                languages[0] = String.valueOf(17);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_norway);
                break;

            case 14:
                languages[0] = String.valueOf(14);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_denmark);
                break;

            case 15:
                languages[0] = String.valueOf(15);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_finland);
                break;

            case 17:
                languages[0] = String.valueOf(20);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_russian);
                break;

            case 18:
                languages[0] = String.valueOf(18);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_poland);
                break;

            case 262146:
                // Example: id 262146 with orientation 0 returns {"33", vertical name}, with 1
                // returns {"34", horizontal name}, and with 2 or -1 returns {"1", plain name}.
                if (orientation == 0)
                {
                    languages[0] = String.valueOf(33);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_ch_vertical);
                }
                else if (orientation == 1)
                {
                    languages[0] = String.valueOf(34);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_ch_horizontal);
                }
                else
                {
                    languages[0] = String.valueOf(1);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_ch);
                }

                break;

            case 393217:
                // Both variant branches set element 0 to "2" and differ only in the name. A caller
                // that reads element 0 alone cannot tell the two apart.
                if (variant == 0)
                {
                    languages[0] = String.valueOf(2);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_traditional);
                }
                else
                {
                    languages[0] = String.valueOf(2);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_cantonese);
                }
                break;

            case 262147:
                // Japanese follows the same orientation rule: 0 gives "35", 1 gives "36", and any
                // other value gives "4".
                if (orientation == 0)
                {
                    languages[0] = String.valueOf(35);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_japan_vertical);
                }
                else if (orientation == 1)
                {
                    languages[0] = String.valueOf(36);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_japan_horizontal);
                }
                else
                {
                    languages[0] = String.valueOf(4);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_japan);
                }

                break;

            case 262145:
                // Traditional Chinese gives "31" for orientation 0, "32" for 1, and "0" otherwise.
                // In that last case element 0 is the string "0", not null.
                if (orientation == 0)
                {
                    languages[0] = String.valueOf(31);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_traditional_vertical);
                }
                else if (orientation == 1)
                {
                    languages[0] = String.valueOf(32);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_traditional_horizontal);
                }
                else
                {
                    languages[0] = String.valueOf(0);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_traditional);
                }

                break;

            case 262148:
                languages[0] = String.valueOf(5);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_korea);
                break;

            // Some languages take their names from Trans_Lang resources and others from recog
            // ones; each case reads exactly one resource.
            case 16:
                languages[0] = String.valueOf(26);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Turkish);
                break;

            case 19:
                languages[0] = String.valueOf(16);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_hungary);
                break;

            case 20:
                languages[0] = String.valueOf(27);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Slovenian);
                break;

            case 21:
                languages[0] = String.valueOf(19);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_romania);
                break;

            case 22:
                languages[0] = String.valueOf(13);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_czech);
                break;

            case 23:
                languages[0] = String.valueOf(21);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_slovakia);
                break;

            case 24:
                languages[0] = String.valueOf(28);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Croatian);
                break;

            case 25:
                languages[0] = String.valueOf(24);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_Greek);
                break;

            case 27:
                languages[0] = String.valueOf(6);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_indonesia);
                break;

            case 33:
                languages[0] = String.valueOf(37);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Hindi);
                break;

            case 31:
                languages[0] = String.valueOf(30);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Malay);
                break;

            case 30:
                languages[0] = String.valueOf(25);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_Vietnam);
                break;

            case 32:
                languages[0] = String.valueOf(29);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Thai);
                break;

            default:
                break;
        }

        // Example: id 16 returns {"26", Turkish name}, while id 26 has no case and returns {null,
        // null}.
        return languages;
    }

    /**
     * Gives the same result as the four-argument overload called with an orientation other than 0
     * or 1. The ids with direction variants return only their plain entry, so 262145 gives {"0",
     * traditional name}. Every other case matches the other overload entry for entry, so keep both
     * tables in step when changing either.
     */
    static public String[] changeRecognizeLanguage(Context context, int selectedKernelId, int variant)
    {
        // Unknown ids leave both elements null, as in the other overload.
        String[] languages = new String[2];

        switch (selectedKernelId)
        {
            case 5:
                languages[0] = String.valueOf(3);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_english);
                break;

            case 28:
                languages[0] = String.valueOf(23);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_arabic);
                break;

            case 6:
                languages[0] = String.valueOf(7);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_french);
                break;

            case 7:
                languages[0] = String.valueOf(8);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_german);
                break;

            case 8:
                languages[0] = String.valueOf(12);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_netherlands);
                break;

            case 9:
                languages[0] = String.valueOf(9);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_italy);
                break;

            case 10:
                languages[0] = String.valueOf(10);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_spain);
                break;

            case 11:
                languages[0] = String.valueOf(22);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_sweden);
                break;

            case 12:
                languages[0] = String.valueOf(11);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_portugal);
                break;

            case 13:
                languages[0] = String.valueOf(17);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_norway);
                break;

            case 14:
                languages[0] = String.valueOf(14);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_denmark);
                break;

            case 15:
                languages[0] = String.valueOf(15);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_finland);
                break;

            case 17:
                languages[0] = String.valueOf(20);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_russian);
                break;

            case 18:
                languages[0] = String.valueOf(18);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_poland);
                break;

            case 262146:
                // This overload has no orientation parameter, so 262146 always takes the plain
                // entry "1".
                languages[0] = String.valueOf(1);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_ch);
                break;

            case 393217:
                if (variant == 0)
                {
                    languages[0] = String.valueOf(2);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_traditional);
                }
                else
                {
                    languages[0] = String.valueOf(2);
                    languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_cantonese);
                }
                break;

            case 262147:
                languages[0] = String.valueOf(4);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_japan);
                break;

            case 262145:
                languages[0] = String.valueOf(0);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_chinese_traditional);
                break;

            case 262148:
                languages[0] = String.valueOf(5);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_korea);
                break;

            case 16:
                languages[0] = String.valueOf(26);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Turkish);
                break;

            case 19:
                languages[0] = String.valueOf(16);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_hungary);
                break;

            case 20:
                languages[0] = String.valueOf(27);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Slovenian);
                break;

            case 21:
                languages[0] = String.valueOf(19);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_romania);
                break;

            case 22:
                languages[0] = String.valueOf(13);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_czech);
                break;

            case 23:
                languages[0] = String.valueOf(21);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_slovakia);
                break;

            case 24:
                languages[0] = String.valueOf(28);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Croatian);
                break;

            case 25:
                languages[0] = String.valueOf(24);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_Greek);
                break;

            case 27:
                languages[0] = String.valueOf(6);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_indonesia);
                break;

            case 33:
                languages[0] = String.valueOf(37);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Hindi);
                break;

            case 31:
                languages[0] = String.valueOf(30);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Malay);
                break;

            case 30:
                languages[0] = String.valueOf(25);
                languages[1] = context.getString(R.string.recogaar_Lang_recog_Vietnam);
                break;

            case 32:
                languages[0] = String.valueOf(29);
                languages[1] = context.getString(R.string.recogaar_Lang_Trans_Lang_Thai);
                break;

            default:
                break;
        }

        return languages;
    }

    /**
     * Maps a numeric id back to a base string code. It reverses getKernelLangIDByLangStr, except
     * that orientation suffixes are lost: "zh-CN-Ver" goes to 262146 and comes back as "zh-CN".
     * Any id without a case returns "en", matching the English fallback of the forward method.
     */
    static public String getLangStrByKernelLangID(int kernelId)
    {
        String id;

        switch (kernelId)
        {
            case 5:
                // Codes are written as literals, and each one equals the matching constant, so a
                // returned value can be compared with the constants directly.
                id = "en";
                break;

            case 6:
                id = "fr";
                break;

            case 7:
                id = "de";
                break;

            case 8:
                id = "nl";
                break;

            case 9:
                id = "it";
                break;

            case 10:
                id = "es";
                break;

            case 11:
                id = "sv";
                break;

            case 12:
                id = "pt";
                break;

            case 13:
                id = "no";
                break;

            case 14:
                id = "da";
                break;

            case 15:
                id = "fi";
                break;

            case 17:
                id = "ru";
                break;

            case 18:
                id = "pl";
                break;

            case 262146:
                id = "zh-CN";
                break;

            // 393217 shares "zh-TW" with 262145, so mapping the result forward again gives 262145,
            // not 393217.
            case 393217:
                id = "zh-TW";
                break;

            case 262147:
                id = "ja";
                break;

            case 262145:
                id = "zh-TW";
                break;

            case 262148:
                id = "ko";
                break;

            case 16:
                id = "tr";
                break;

            case 19:
                id = "hu";
                break;

            // Returns "sl", which matches both Slovenian constants; a forward lookup of "sl" gives
            // 20 again.
            case 20:
                id = "sl";
                break;

            case 21:
                id = "ro";
                break;

            case 22:
                id = "cs";
                break;

            case 23:
                id = "sk";
                break;

            case 24:
                id = "hr";
                break;

            case 25:
                id = "el";
                break;

            case 27:
                id = "id";
                break;

            case 28:
                id = "ar";
                break;

            case 30:
                id = "vi";
                break;

            case 32:
                id = "th";
                break;

            case 31:
                id = "ms";
                break;

            case 33:
                id = "hi";
                break;

            // Example: 26 and 29 have no case and return "en", and getKernelLangIDByLangStr("en")
            // gives 5. Such ids therefore settle on English after one round trip.
            default:
                id = "en";
                break;
        }

        return id;
    }
}
