/*
 * Keeps the recognition languages a user can choose from and their order, and maps a language code
 * to display text, a search-language string and an integer kernel id. initRecogLanguage fills two
 * shared structures together: mLangStringSet, which maps a code to a resource string, and
 * mCurListIdOrder, which holds the codes in display order. The add...Phrase methods extend both
 * structures one language at a time. The head of mCurListIdOrder is the current selection:
 * setLatestUsedLang and the basic-language overrides move a code to the front, and every getCur...
 * lookup reads that head. Which Chinese and Japanese codes exist depends on
 * LanguageSetting.mVersion (suffixed -Hor/-Ver codes for 0 and 1, plain codes for 7 and 8), so
 * most lookups here accept both forms.
 */
package com.zenvetia.dictionaryaar.language;

import android.content.Context;

import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Overrides setLatestUsedBasicLang and getLangStrUsedBasicLang from BasicLangManager so that a
 * plain code is turned into the form this list holds. mContext, used for every resource lookup, is
 * not declared here and comes from the base class.
 */
public class RecogLangManager extends BasicLangManager {
    /**
     * This value is compared with the device locale's country code, not with a language code. A
     * match makes initLanguageAbbreviation move "es" to the front of the list.
     */
    public static final String LOCAL_LANG_ENGLISH = "US" ;

    /**
     * Maps each code held in mCurListIdOrder to its display text from string resources. After
     * initRecogLanguage the map and the list hold the same codes, because each init branch puts
     * the same set into both. The field is public and mutable, so other code can change it
     * directly.
     */
    public HashMap<String, String> mLangStringSet = new HashMap<String, String>();
    /**
     * Holds language codes in display order. Index 0 is the current selection, read by
     * getCurSelectLangAbbreviation and by the kernel and search lookups. A LinkedList gives cheap
     * addFirst when a code is promoted.
     */
    public LinkedList<String> mCurListIdOrder = new LinkedList<String>();

    /**
     * Both structures stay empty until initRecogLanguage runs, so until then
     * getCurSelectLangAbbreviation returns "" and getLangString returns "".
     */
    public RecogLangManager(Context context) {
        super(context);
    }

    /**
     * There is no bounds check, so an index outside 0..size-1 throws IndexOutOfBoundsException.
     * The index refers to the current order, which changes whenever a code is promoted, so an
     * index should not be kept across such a call.
     */
    public String getLangStringByListOrder(int i){
        return mCurListIdOrder.get(i);
    }

    /**
     * Matches against the list while ignoring the -Hor/-Ver suffix and letter case, after trimming
     * the input. For example, a list holding "zh-TW-Ver" gives true for " ZH-tw ". Null or empty
     * input, or an empty list, gives false instead of throwing.
     */
    public boolean containsLang(String lang){
        if (mCurListIdOrder == null)
            return false;
        else if (mCurListIdOrder.isEmpty())
            return false;
        else if (lang == null)
            return false;
        else if (lang.isEmpty())
            return false;

        lang = lang.trim().toLowerCase();
        for (String language : mCurListIdOrder) {
            // The suffix is removed only when it has exactly this case. A stored "zh-CN-HOR"
            // therefore keeps its suffix and does not match "zh-CN".
            if (language.replace("-Hor", "").replace("-Ver", "").equalsIgnoreCase(lang)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the positions, not the codes, of every entry whose code without -Hor/-Ver equals the
     * input, ignoring case. Example: with the order [en, zh-CN-Hor, zh-CN-Ver, ...], the input
     * "zh-CN" gives [1, 2]. Each guard case returns an empty list rather than null, so callers can
     * iterate without a check.
     */
    public ArrayList<Integer> containsTransLang(String lang) {
        ArrayList<Integer> arrayList = new ArrayList<Integer>();

        if (mCurListIdOrder == null)
            return arrayList;
        else if (mCurListIdOrder.isEmpty())
            return arrayList;
        else if (lang == null)
            return arrayList;
        else if (lang.isEmpty())
            return arrayList;

        lang = lang.trim().toLowerCase();
        // An index loop is used because the result holds positions. Each get(i) on a LinkedList
        // walks from one end of the list.
        for (int i = 0; i < mCurListIdOrder.size(); i ++) {
            String language = mCurListIdOrder.get(i);
            if (language.replace("-Hor", "").replace("-Ver", "").equalsIgnoreCase(lang)) {
                arrayList.add(i);
            }
        }

        return arrayList;
    }

    /**
     * Moves a code that is already in the list to the front, which makes it the current selection.
     * Codes not in the list leave it unchanged, so this never adds a language. Example: [en, ko,
     * fr] with "fr" becomes [fr, en, ko].
     */
    public void setLatestUsedLang(String lang) {
        if (lang == null)
            return;

        // Matching here is exact and case-sensitive, unlike containsLang. So "zh-CN" does not
        // promote "zh-CN-Hor"; setLatestUsedBasicLang converts the code to its stored form first.
        if (mCurListIdOrder.contains(lang)) {
            // remove(Object) drops only the first occurrence. Removing before addFirst leaves one
            // copy at the front when the code was listed once.
            mCurListIdOrder.remove(lang);
            mCurListIdOrder.addFirst(lang);
        }
    }

    /**
     * Returns the live list itself, not a copy, so any change the caller makes reorders or alters
     * this manager's selection.
     */
    public LinkedList<String> getCurShowListIdOrder(){
        return mCurListIdOrder;
    }

    /**
     * Looks up the display text of the head code. An empty map gives "". A head code with no map
     * entry gives null, because HashMap.get returns null for an absent key.
     */
    public String getLangString() {
        if (mLangStringSet.isEmpty())
            return "";

        // If the list is empty but the map is not, the key is "". None of the put calls here use
        // that key, so the result is null.
        return mLangStringSet.get(getCurSelectLangAbbreviation());
    }

    /**
     * Uses an exact key lookup, so the code must be in its stored form, for example "ja-Hor"
     * rather than "ja" when mVersion is 0 or 1. Null input or an empty map gives "". An unknown
     * code gives null.
     */
    public String getLangString(String lang) {
        if (lang == null)
            return "";

        if (mLangStringSet.isEmpty())
            return "";

        return mLangStringSet.get(lang);
    }

    /**
     * By rule, the current selection is the first list entry. An empty list gives "", which the
     * kernel lookup maps to its default of 5 and the search lookups map to "".
     */
    public String getCurSelectLangAbbreviation(){
        if (mCurListIdOrder.isEmpty())
            return "";

        return mCurListIdOrder.getFirst();
    }

    /**
     * Only the empty case is guarded. On a non-empty list, an index out of range throws instead of
     * returning "".
     */
    public String getCurSelectLangAbbreviation(int index){
        if (mCurListIdOrder.isEmpty())
            return "";

        return mCurListIdOrder.get(index);
    }

    /**
     * Static, so it works without an initialized list. It converts short codes to the stored
     * horizontal form, and any other input comes back unchanged, for example "ko" stays "ko". A
     * null argument throws NullPointerException at the first equals call.
     */
    public static String getBillingVaildLang(String aAbbreviation) {
        String abbr = aAbbreviation;

        if (abbr.equals("zh")) {  // Traditional Chinese
            abbr = "zh-TW-Hor";
        } else if (abbr.equals("cn")) { // Simplified Chinese
            abbr = "zh-CN-Hor";
        } else if (abbr.equals("ja") || abbr.equals("jp")) { // Japanese
            abbr = "ja-Hor";
        }

        return abbr;
    }

    /**
     * Loads the strings before the order list. Each helper clears its structure first, so calling
     * this again drops any languages added by the add...Phrase methods. Versions 6 and 1 select
     * their own sets, and every other value, including 0, loads set 0.
     */
    public void initRecogLanguage(int iVersion) {
        switch(iVersion) {
            case 6:
                initLanguageString(6);
                initLanguageAbbreviation(6);
                break;
            case 1:
                initLanguageString(1);
                initLanguageAbbreviation(1);
                break;
            default:
                initLanguageString(0);
                initLanguageAbbreviation(0);
                break;
        }
    }

    /**
     * Loads exactly the same sets as initRecogLanguage(int) for the same iVersion; the second
     * argument does not enter any branch.
     */
    public void initRecogLanguage(int iVersion, int iTestMode) {
        switch(iVersion) {
            case 6:
                initLanguageString(6);
                initLanguageAbbreviation(6);
                break;
            case 1:
                initLanguageString(1);
                initLanguageAbbreviation(1);
                break;
            default:
                initLanguageString(0);
                initLanguageAbbreviation(0);
                break;
        }
    }

    /**
     * Tests by substring in this fixed order, so suffixed codes match too: "zh-CN-Ver" matches
     * through "zh-CN" and "ja-Hor" through "ja". The 15 tested codes are the languages of init set
     * 6. The result does not depend on the current list or on mVersion. A null argument throws.
     */
    public boolean isSupportRecogBaidu(String lang) {
        if (lang.contains("zh-CN")) {
            return true;
        } else if (lang.contains("ja")) {
            return true;
        } else if (lang.contains("zh-TW")) {
            return true;
        } else if (lang.contains("ko")) {
            return true;
        } else if (lang.contains("en")) {
            return true;
        } else if (lang.contains("fr")) {
            return true;
        } else if (lang.contains("de")) {
            return true;
        } else if (lang.contains("nl")) {
            return true;
        } else if (lang.contains("it")) {
            return true;
        } else if (lang.contains("es")) {
            return true;
        } else if (lang.contains("pt")) {
            return true;
        } else if (lang.contains("ru")) {
            return true;
        } else if (lang.contains("ar")) {
            return true;
        } else if (lang.contains("el")) {
            return true;
        } else if (lang.contains("th")) {
            return true;
        }

        return false;
    }

    /**
     * Fills mLangStringSet for set 6, 0 or 1. The clear is guarded by the same three values the
     * switch handles, so any other value leaves the map untouched. Chinese and Japanese keys
     * depend on LanguageSetting.mVersion: 0 and 1 add both -Ver and -Hor keys, 7 and 8 add plain
     * keys, and any other value adds none of them. The shared languages are added either way.
     */
    private void initLanguageString(int iVersion) {
        if (iVersion == 0 || iVersion == 6 || iVersion == 1) {
            mLangStringSet.clear();
        }

        switch (iVersion) {
            case 6: {
                switch (LanguageSetting.mVersion) {
                    case 0 :
                        // The keys put here must match, character for character, the codes
                        // initLanguageAbbreviation adds to the list; otherwise getLangString
                        // returns null for them.
                        mLangStringSet.put("zh-CN-Ver", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Ver));
                        mLangStringSet.put("zh-CN-Hor", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Hor));
                        mLangStringSet.put("zh-TW-Ver", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Ver));
                        mLangStringSet.put("zh-TW-Hor", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Hor));
                        mLangStringSet.put("ja-Ver", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Ver));
                        mLangStringSet.put("ja-Hor", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Hor));
                        break;

                    case 1 :
                        mLangStringSet.put("zh-CN-Ver", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Ver));
                        mLangStringSet.put("zh-CN-Hor", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Hor));
                        mLangStringSet.put("zh-TW-Ver", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Ver));
                        mLangStringSet.put("zh-TW-Hor", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Hor));
                        mLangStringSet.put("ja-Ver", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Ver));
                        mLangStringSet.put("ja-Hor", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Hor));
                        break;

                    case 7 :
                    case 8 :
                        mLangStringSet.put("zh-CN", mContext.getString(R.string.Lang_Trans_Lang_Simplified_Chinese));
                        mLangStringSet.put("zh-TW", mContext.getString(R.string.Lang_Trans_Lang_Traditional_Chinese));
                        mLangStringSet.put("ja", mContext.getString(R.string.Lang_Trans_Lang_Japanese));
                        break;
                }

                // These entries are added for every mVersion value. Some use Lang_Trans_ resources
                // and others Lang_Recog_; only the key matters for matching against the list.
                mLangStringSet.put("ko", mContext.getString(R.string.Lang_Recog_Lang_Korean));
                mLangStringSet.put("en", mContext.getString(R.string.Lang_Recog_Lang_English));
                mLangStringSet.put("fr", mContext.getString(R.string.Lang_Recog_Lang_French));
                mLangStringSet.put("de", mContext.getString(R.string.Lang_Recog_Lang_German));
                mLangStringSet.put("nl", mContext.getString(R.string.Lang_Recog_Lang_Dutch));
                mLangStringSet.put("it", mContext.getString(R.string.Lang_Recog_Lang_Italian));
                mLangStringSet.put("es", mContext.getString(R.string.Lang_Recog_Lang_Spanish));
                mLangStringSet.put("pt", mContext.getString(R.string.Lang_Recog_Lang_Portuguese));
                mLangStringSet.put("ru", mContext.getString(R.string.Lang_Trans_Lang_Russian));
                mLangStringSet.put("ar", mContext.getString(R.string.Lang_Trans_Lang_Arabic));
                mLangStringSet.put("el", mContext.getString(R.string.Lang_Trans_Lang_Greek));
                mLangStringSet.put("th", mContext.getString(R.string.Lang_Trans_Lang_Thai));
                break;
            }

            // Set 0 uses the same Chinese and Japanese handling as set 6, plus 28 plain codes. The
            // put order has no effect because HashMap keeps no order; the display order comes only
            // from initLanguageAbbreviation.
            case 0: {
                switch (LanguageSetting.mVersion) {
                    case 0 :
                        mLangStringSet.put("zh-TW-Ver", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Ver));
                        mLangStringSet.put("zh-TW-Hor", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Hor));
                        mLangStringSet.put("zh-CN-Ver", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Ver));
                        mLangStringSet.put("zh-CN-Hor", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Hor));
                        mLangStringSet.put("ja-Ver", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Ver));
                        mLangStringSet.put("ja-Hor", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Hor));
                        break;
                    case 1 :
                        mLangStringSet.put("zh-TW-Ver", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Ver));
                        mLangStringSet.put("zh-TW-Hor", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Hor));
                        mLangStringSet.put("zh-CN-Ver", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Ver));
                        mLangStringSet.put("zh-CN-Hor", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Hor));
                        mLangStringSet.put("ja-Ver", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Ver));
                        mLangStringSet.put("ja-Hor", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Hor));
                        break;
                    case 7 :
                    case 8 :
                        mLangStringSet.put("zh-TW", mContext.getString(R.string.Lang_Trans_Lang_Traditional_Chinese));
                        mLangStringSet.put("zh-CN", mContext.getString(R.string.Lang_Trans_Lang_Simplified_Chinese));
                        mLangStringSet.put("ja", mContext.getString(R.string.Lang_Trans_Lang_Japanese));
                        break;
                }

                mLangStringSet.put("ko", mContext.getString(R.string.Lang_Recog_Lang_Korean));
                mLangStringSet.put("en", mContext.getString(R.string.Lang_Recog_Lang_English));
                mLangStringSet.put("fr", mContext.getString(R.string.Lang_Recog_Lang_French));
                mLangStringSet.put("de", mContext.getString(R.string.Lang_Recog_Lang_German));
                mLangStringSet.put("nl", mContext.getString(R.string.Lang_Recog_Lang_Dutch));
                mLangStringSet.put("it", mContext.getString(R.string.Lang_Recog_Lang_Italian));
                mLangStringSet.put("es", mContext.getString(R.string.Lang_Recog_Lang_Spanish));
                mLangStringSet.put("sv", mContext.getString(R.string.Lang_Recog_Lang_Swedish));
                mLangStringSet.put("pt", mContext.getString(R.string.Lang_Recog_Lang_Portuguese));
                mLangStringSet.put("no", mContext.getString(R.string.Lang_Recog_Lang_Norwegian));
                mLangStringSet.put("da", mContext.getString(R.string.Lang_Recog_Lang_Danish));
                mLangStringSet.put("fi", mContext.getString(R.string.Lang_Recog_Lang_Finnish));
                mLangStringSet.put("pl", mContext.getString(R.string.Lang_Trans_Lang_Polish));
                mLangStringSet.put("ru", mContext.getString(R.string.Lang_Trans_Lang_Russian));
                mLangStringSet.put("cs", mContext.getString(R.string.Lang_Trans_Lang_Czech));
                mLangStringSet.put("hu", mContext.getString(R.string.Lang_Trans_Lang_Hungarian));
                mLangStringSet.put("ro", mContext.getString(R.string.Lang_Trans_Lang_Romanian));
                mLangStringSet.put("sk", mContext.getString(R.string.Lang_Trans_Lang_Slovak));
                mLangStringSet.put("hr", mContext.getString(R.string.Lang_Trans_Lang_Croatian));
                mLangStringSet.put("sl", mContext.getString(R.string.Lang_Trans_Lang_Slovenian));
                mLangStringSet.put("id", mContext.getString(R.string.Lang_Trans_Lang_Indonesian));
                mLangStringSet.put("ar", mContext.getString(R.string.Lang_Trans_Lang_Arabic));
                mLangStringSet.put("vi", mContext.getString(R.string.Lang_Trans_Lang_Vietnamese));
                mLangStringSet.put("el", mContext.getString(R.string.Lang_Trans_Lang_Greek));
                mLangStringSet.put("tr", mContext.getString(R.string.Lang_Trans_Lang_Turkish));
                mLangStringSet.put("th", mContext.getString(R.string.Lang_Trans_Lang_Thai));
                mLangStringSet.put("ms", mContext.getString(R.string.Lang_Trans_Lang_Malay));
                mLangStringSet.put("hi", mContext.getString(R.string.Lang_Trans_Lang_Hindi));
                break;
            }

            case 1: {
                // English only
                mLangStringSet.put("en", mContext.getString(R.string.Lang_Recog_Lang_English));
                break;
            }

            default:
        }
    }

    /**
     * Builds mCurListIdOrder in display order, holding the same codes that initLanguageString put
     * in the map for the same set and mVersion. Every set starts with "en", so after init "en" is
     * the current selection unless the US locale rule in set 0 applies.
     */
    private void initLanguageAbbreviation(int iVersion) {
        if (iVersion == 0 || iVersion == 6 || iVersion == 1) {
            // Clearing first means codes added earlier by the add...Phrase methods are lost, and a
            // re-init never leaves duplicates from an earlier run.
            mCurListIdOrder.clear();
        }

        switch(iVersion) {
            case 6: {
                mCurListIdOrder.addLast("en");

                switch (LanguageSetting.mVersion) {
                    case 0 :
                        // For mVersion 0 and 1, simplified Chinese is listed -Hor before -Ver, but
                        // traditional Chinese and Japanese are listed -Ver first. Callers that use
                        // positions from containsTransLang get indices in this order.
                        mCurListIdOrder.addLast("zh-CN-Hor");
                        mCurListIdOrder.addLast("zh-CN-Ver");
                        mCurListIdOrder.addLast("zh-TW-Ver");
                        mCurListIdOrder.addLast("zh-TW-Hor");
                        mCurListIdOrder.addLast("ja-Ver");
                        mCurListIdOrder.addLast("ja-Hor");
                        break;
                    case 1 :
                        mCurListIdOrder.addLast("zh-CN-Hor");
                        mCurListIdOrder.addLast("zh-CN-Ver");
                        mCurListIdOrder.addLast("zh-TW-Ver");
                        mCurListIdOrder.addLast("zh-TW-Hor");
                        mCurListIdOrder.addLast("ja-Ver");
                        mCurListIdOrder.addLast("ja-Hor");
                        break;
                    case 7 :
                    case 8 :
                        mCurListIdOrder.addLast("zh-CN");
                        mCurListIdOrder.addLast("zh-TW");
                        mCurListIdOrder.addLast("ja");
                        break;
                }

                // Set 6 appends 11 more codes, giving 18 entries for mVersion 0 or 1, 15 for 7 or
                // 8, and 12 for any other value.
                mCurListIdOrder.addLast("ko");
                mCurListIdOrder.addLast("fr");
                mCurListIdOrder.addLast("de");
                mCurListIdOrder.addLast("it");
                mCurListIdOrder.addLast("es");
                mCurListIdOrder.addLast("pt");
                mCurListIdOrder.addLast("nl");
                mCurListIdOrder.addLast("ru");
                mCurListIdOrder.addLast("ar");
                mCurListIdOrder.addLast("el");
                mCurListIdOrder.addLast("th");
                break;
            }

            case 0: {
                mCurListIdOrder.addLast("en");

                switch (LanguageSetting.mVersion) {
                    case 0 :
                        mCurListIdOrder.addLast("zh-CN-Hor");
                        mCurListIdOrder.addLast("zh-CN-Ver");
                        mCurListIdOrder.addLast("zh-TW-Ver");
                        mCurListIdOrder.addLast("zh-TW-Hor");
                        mCurListIdOrder.addLast("ja-Ver");
                        mCurListIdOrder.addLast("ja-Hor");
                        break;
                    case 1 :
                        mCurListIdOrder.addLast("zh-CN-Hor");
                        mCurListIdOrder.addLast("zh-CN-Ver");
                        mCurListIdOrder.addLast("zh-TW-Ver");
                        mCurListIdOrder.addLast("zh-TW-Hor");
                        mCurListIdOrder.addLast("ja-Ver");
                        mCurListIdOrder.addLast("ja-Hor");
                        break;
                    case 7 :
                    case 8 :
                        mCurListIdOrder.addLast("zh-CN");
                        mCurListIdOrder.addLast("zh-TW");
                        mCurListIdOrder.addLast("ja");
                        break;
                }

                // Set 0 appends 27 more codes, giving 34 entries for mVersion 0 or 1, 31 for 7 or
                // 8, and 28 otherwise; each has a matching map key.
                mCurListIdOrder.addLast("ko");
                mCurListIdOrder.addLast("id");
                mCurListIdOrder.addLast("fr");
                mCurListIdOrder.addLast("de");
                mCurListIdOrder.addLast("it");
                mCurListIdOrder.addLast("es");
                mCurListIdOrder.addLast("pt");
                mCurListIdOrder.addLast("nl");
                mCurListIdOrder.addLast("cs");
                mCurListIdOrder.addLast("da");
                mCurListIdOrder.addLast("fi");
                mCurListIdOrder.addLast("hu");
                mCurListIdOrder.addLast("no");
                mCurListIdOrder.addLast("pl");
                mCurListIdOrder.addLast("ro");
                mCurListIdOrder.addLast("ru");
                mCurListIdOrder.addLast("sk");
                mCurListIdOrder.addLast("sv");
                mCurListIdOrder.addLast("ar");
                mCurListIdOrder.addLast("el");
                mCurListIdOrder.addLast("vi");
                mCurListIdOrder.addLast("tr");
                mCurListIdOrder.addLast("sl");
                mCurListIdOrder.addLast("hr");
                mCurListIdOrder.addLast("th");
                mCurListIdOrder.addLast("ms");
                mCurListIdOrder.addLast("hi");
                // Spanish goes first on US devices
                if (mContext.getResources().getConfiguration().locale.getCountry().equals(LOCAL_LANG_ENGLISH)) {
                    // Removing first keeps a single "es" entry. Example: on a device whose locale
                    // country is "US", the list starts es, en, zh-CN-Hor, ... so Spanish, not
                    // English, is the current selection after init.
                    mCurListIdOrder.remove("es");
                    mCurListIdOrder.addFirst("es");
                }

                break;
            }

            case 1: {
                // English only
                mCurListIdOrder.addLast("en");
                break;
            }

            default:
        }
    }

    /**
     * Appends traditional Chinese to both structures in the form mVersion needs: two suffixed
     * codes for 0 and 1, one plain code for 7 and 8, and nothing for any other value. There is no
     * presence check, so a call when these codes are already listed leaves duplicate list entries,
     * while the map simply overwrites its values.
     */
    public void addChtPhrase() {
        switch (LanguageSetting.mVersion) {
            case 0 :
                mLangStringSet.put("zh-TW-Ver", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Ver));
                mLangStringSet.put("zh-TW-Hor", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Hor));
                // addLast leaves the current selection unchanged; the new codes become selected
                // only through setLatestUsedLang.
                mCurListIdOrder.addLast("zh-TW-Ver");
                mCurListIdOrder.addLast("zh-TW-Hor");
                break;
            case 1 :
                mLangStringSet.put("zh-TW-Ver", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Ver));
                mLangStringSet.put("zh-TW-Hor", mContext.getString(R.string.Lang_Recog_Lang_Traditional_Chinese_Hor));
                mCurListIdOrder.addLast("zh-TW-Ver");
                mCurListIdOrder.addLast("zh-TW-Hor");
                break;
            case 7 :
            case 8 :
                mLangStringSet.put("zh-TW", mContext.getString(R.string.Lang_Trans_Lang_Traditional_Chinese));
                mCurListIdOrder.addLast("zh-TW");
                break;
            default:
                break;
        }
    }

    /**
     * Changes each structure only when "en" is missing from it, so repeated calls have no further
     * effect. Because "en" is added at the front, it becomes the current selection only when it
     * was absent; an existing "en" keeps its place.
     */
    public void addEnPhrase() {
        if (!mLangStringSet.containsKey("en")) {
            mLangStringSet.put("en", mContext.getString(R.string.Lang_Recog_Lang_English));
        }

        if (!mCurListIdOrder.contains("en")) {
            mCurListIdOrder.addFirst("en");
        }
    }

    /**
     * Adds simplified Chinese in the form mVersion needs, skipping any code already in the map.
     * The map check also guards the list append, so this relies on the map and list holding the
     * same codes; -Ver is appended before -Hor.
     */
    public void addChsPhrase() {
        switch (LanguageSetting.mVersion) {
            case 0 :
                if (!mLangStringSet.containsKey("zh-CN-Ver")) {
                    mLangStringSet.put("zh-CN-Ver", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Ver));
                    mCurListIdOrder.addLast("zh-CN-Ver");
                }

                if (!mLangStringSet.containsKey("zh-CN-Hor")) {
                    mLangStringSet.put("zh-CN-Hor", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Hor));
                    mCurListIdOrder.addLast("zh-CN-Hor");
                }
                break;
            case 1 :
                if (!mLangStringSet.containsKey("zh-CN-Ver")) {
                    mLangStringSet.put("zh-CN-Ver", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Ver));
                    mCurListIdOrder.addLast("zh-CN-Ver");
                }

                if (!mLangStringSet.containsKey("zh-CN-Hor")) {
                    mLangStringSet.put("zh-CN-Hor", mContext.getString(R.string.Lang_Recog_Lang_Simplified_Chinese_Hor));
                    mCurListIdOrder.addLast("zh-CN-Hor");
                }
                break;
            case 7 :
            case 8 :
                if (!mLangStringSet.containsKey("zh-CN")) {
                    mLangStringSet.put("zh-CN", mContext.getString(R.string.Lang_Trans_Lang_Simplified_Chinese));
                    mCurListIdOrder.addLast("zh-CN");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same pattern as addChsPhrase for Japanese. Each code is checked in the map and,
     * if missing, put in the map and appended to the list: -Ver before -Hor for mVersion 0 and 1,
     * plain "ja" for 7 and 8.
     */
    public void addJapanPhrase() {
        switch (LanguageSetting.mVersion) {
            case 0 :
                if (!mLangStringSet.containsKey("ja-Ver")) {
                    mLangStringSet.put("ja-Ver", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Ver));
                    mCurListIdOrder.addLast("ja-Ver");
                }

                if (!mLangStringSet.containsKey("ja-Hor")) {
                    mLangStringSet.put("ja-Hor", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Hor));
                    mCurListIdOrder.addLast("ja-Hor");
                }
                break;
            case 1 :
                if (!mLangStringSet.containsKey("ja-Ver")) {
                    mLangStringSet.put("ja-Ver", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Ver));
                    mCurListIdOrder.addLast("ja-Ver");
                }

                if (!mLangStringSet.containsKey("ja-Hor")) {
                    mLangStringSet.put("ja-Hor", mContext.getString(R.string.Lang_Recog_Lang_Japanese_Hor));
                    mCurListIdOrder.addLast("ja-Hor");
                }
                break;
            case 7 :
            case 8 :
                if (!mLangStringSet.containsKey("ja")) {
                    mLangStringSet.put("ja", mContext.getString(R.string.Lang_Trans_Lang_Japanese));
                    mCurListIdOrder.addLast("ja");
                }
                break;
            default:
                break;
        }
    }

    /**
     * This and the following single-language adders put the map entry unconditionally and append
     * to the end. A repeated call overwrites the map value but lists the code twice. A code added
     * this way goes last, so adding it never makes it the current selection.
     */
    public void addKoreanPhrase() {
        mLangStringSet.put("ko", mContext.getString(R.string.Lang_Recog_Lang_Korean));
        mCurListIdOrder.addLast("ko");
    }

    /**
     * The display text comes from the Lang_Trans_ resource here, while initLanguageString uses
     * Lang_Recog_ for "fr". A later init replaces this value.
     */
    public void addFrenchPhrase() {
        mLangStringSet.put("fr", mContext.getString(R.string.Lang_Trans_Lang_French));
        mCurListIdOrder.addLast("fr");
    }

    /**
     * As with French, German takes its text from the Lang_Trans_ resource, and a later init
     * replaces it with the Lang_Recog_ value.
     */
    public void addGermanPhrase() {
        mLangStringSet.put("de", mContext.getString(R.string.Lang_Trans_Lang_German));
        mCurListIdOrder.addLast("de");
    }

    public void addItalianPhrase() {
        mLangStringSet.put("it", mContext.getString(R.string.Lang_Recog_Lang_Italian));
        mCurListIdOrder.addLast("it");
    }

    public void addNorwegianPhrase() {
        mLangStringSet.put("no", mContext.getString(R.string.Lang_Recog_Lang_Norwegian));
        mCurListIdOrder.addLast("no");
    }

    public void addPolishPhrase() {
        mLangStringSet.put("pl", mContext.getString(R.string.Lang_Trans_Lang_Polish));
        mCurListIdOrder.addLast("pl");
    }

    public void addPortuguesePhrase() {
        mLangStringSet.put("pt", mContext.getString(R.string.Lang_Recog_Lang_Portuguese));
        mCurListIdOrder.addLast("pt");
    }

    public void addRussianPhrase() {
        mLangStringSet.put("ru", mContext.getString(R.string.Lang_Trans_Lang_Russian));
        mCurListIdOrder.addLast("ru");
    }

    /**
     * Unlike the other single-language adders, Spanish is guarded by a map check, so repeated
     * calls add it only once.
     */
    public void addSpanishPhrase() {
        if (!mLangStringSet.containsKey("es")) {
            mLangStringSet.put("es", mContext.getString(R.string.Lang_Recog_Lang_Spanish));
            mCurListIdOrder.addLast("es");
        }
    }

    /**
     * Maps any stored code to a search-language string resource; the three forms of each Chinese
     * and Japanese code share one result. Matching is exact and case-sensitive, and any code that
     * matches no branch, including "", returns "". A null code throws at the first equals call.
     * Every code that init set 0 can hold has a branch here.
     */
    public static String getCurGoogleSearchLangStringId(Context context, String currentLang) {
        if (currentLang.equals("zh-CN") || currentLang.equals("zh-CN-Hor") || currentLang.equals("zh-CN-Ver")) {
            return context.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
        } else if (currentLang.equals("zh-TW") || currentLang.equals("zh-TW-Hor") || currentLang.equals("zh-TW-Ver")) {
            return context.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional);
        } else if (currentLang.equals("ja") || currentLang.equals("ja-Hor") || currentLang.equals("ja-Ver")) {
            return context.getResources().getString(R.string.GoogleLanguageID_Japanese);
        } else if (currentLang.equals("ko"))
            return context.getResources().getString(R.string.GoogleLanguageID_Korean);
        else if (currentLang.equals("fr"))
            return context.getResources().getString(R.string.GoogleLanguageID_French);
        else if (currentLang.equals("de"))
            return context.getResources().getString(R.string.GoogleLanguageID_German);
        else if (currentLang.equals("nl"))
            return context.getResources().getString(R.string.GoogleLanguageID_Dutch);
        else if (currentLang.equals("it"))
            return context.getResources().getString(R.string.GoogleLanguageID_Italian);
        else if (currentLang.equals("es"))
            return context.getResources().getString(R.string.GoogleLanguageID_Spanish);
        else if (currentLang.equals("sv"))
            return context.getResources().getString(R.string.GoogleLanguageID_Swedish);
        else if (currentLang.equals("pt"))
            return context.getResources().getString(R.string.GoogleLanguageID_Portuguese);
        else if (currentLang.equals("no"))
            return context.getResources().getString(R.string.GoogleLanguageID_Norwegian);
        else if (currentLang.equals("da"))
            return context.getResources().getString(R.string.GoogleLanguageID_Danish);
        else if (currentLang.equals("fi"))
            return context.getResources().getString(R.string.GoogleLanguageID_Finnish);
        else if (currentLang.equals("en"))
            return context.getResources().getString(R.string.GoogleLanguageID_English);
        else if (currentLang.equals("ru"))
            return context.getResources().getString(R.string.GoogleLanguageID_Russian);
        else if (currentLang.equals("pl"))
            return context.getResources().getString(R.string.GoogleLanguageID_Polish);
        else if (currentLang.equals("id"))
            return context.getResources().getString(R.string.GoogleLanguageID_Indonesian);
        else if (currentLang.equals("ar"))
            return context.getResources().getString(R.string.GoogleLanguageID_Arabic);
        else if (currentLang.equals("vi"))
            return context.getResources().getString(R.string.GoogleLanguageID_Vietnamese);
        else if (currentLang.equals("el"))
            return context.getResources().getString(R.string.GoogleLanguageID_Greek);
        else if (currentLang.equals("tr"))
            return context.getResources().getString(R.string.GoogleLanguageID_Turkish);
        else if (currentLang.equals("cs"))
            return context.getResources().getString(R.string.GoogleLanguageID_Czech);
        else if (currentLang.equals("hu"))
            return context.getResources().getString(R.string.GoogleLanguageID_Hungarian);
        else if (currentLang.equals("ro"))
            return context.getResources().getString(R.string.GoogleLanguageID_Romanian);
        else if (currentLang.equals("sk"))
            return context.getResources().getString(R.string.GoogleLanguageID_Slovak);
        else if (currentLang.equals("hr"))
            return context.getResources().getString(R.string.GoogleLanguageID_Croatian);
        else if (currentLang.equals("sl"))
            return context.getResources().getString(R.string.GoogleLanguageID_Slovenian);
        else if (currentLang.equals("th"))
            return context.getResources().getString(R.string.GoogleLanguageID_Thai);
        else if (currentLang.equals("ms"))
            return context.getResources().getString(R.string.GoogleLanguageID_Malay);
        else if (currentLang.equals("hi"))
            return context.getResources().getString(R.string.GoogleLanguageID_Hindi);
        // Reached only when no branch above matched, for example for an upper-case "EN".
        return "";
    }

    /**
     * Reads the list head, so the result follows the latest setLatestUsedLang call. An empty list
     * gives "" through the static method's fallthrough.
     */
    public String getCurGoogleSearchLangStringId() {
        String currentLang = getCurSelectLangAbbreviation();
        return getCurGoogleSearchLangStringId(mContext, currentLang);
    }

    /**
     * Has the same shape as the search mapping above but covers a smaller set, and returns the
     * same GoogleLanguageID_ resources for each code it handles. Codes outside that set, such as
     * "sv", "pl" or "hi", return "".
     */
    public static String getCurBaiduSearchLangStringId(Context context, String currentLang) {
        if (currentLang.equals("zh-CN") || currentLang.equals("zh-CN-Hor") || currentLang.equals("zh-CN-Ver")) {
            return context.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
        } else if (currentLang.equals("zh-TW") || currentLang.equals("zh-TW-Hor") || currentLang.equals("zh-TW-Ver")) {
            return context.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional);
        } else if (currentLang.equals("ja") || currentLang.equals("ja-Hor") || currentLang.equals("ja-Ver")) {
            return context.getResources().getString(R.string.GoogleLanguageID_Japanese);
        } else if (currentLang.equals("ko"))
            return context.getResources().getString(R.string.GoogleLanguageID_Korean);
        else if (currentLang.equals("fr"))
            return context.getResources().getString(R.string.GoogleLanguageID_French);
        else if (currentLang.equals("de"))
            return context.getResources().getString(R.string.GoogleLanguageID_German);
        else if (currentLang.equals("nl"))
            return context.getResources().getString(R.string.GoogleLanguageID_Dutch);
        else if (currentLang.equals("it"))
            return context.getResources().getString(R.string.GoogleLanguageID_Italian);
        else if (currentLang.equals("es"))
            return context.getResources().getString(R.string.GoogleLanguageID_Spanish);
        else if (currentLang.equals("pt"))
            return context.getResources().getString(R.string.GoogleLanguageID_Portuguese);
        else if (currentLang.equals("en"))
            return context.getResources().getString(R.string.GoogleLanguageID_English);
        else if (currentLang.equals("ru"))
            return context.getResources().getString(R.string.GoogleLanguageID_Russian);
        else if (currentLang.equals("ar"))
            return context.getResources().getString(R.string.GoogleLanguageID_Arabic);
        else if (currentLang.equals("el"))
            return context.getResources().getString(R.string.GoogleLanguageID_Greek);
        else if (currentLang.equals("th"))
            return context.getResources().getString(R.string.GoogleLanguageID_Thai);
        else if (currentLang.equals("ms"))
            return context.getResources().getString(R.string.GoogleLanguageID_Malay);
        return "";
    }

    /**
     * Reads the list head, like the search variant above. An empty list gives "".
     */
    public String getCurBaiduSearchLangStringId() {
        String currentLang = getCurSelectLangAbbreviation();
        return getCurBaiduSearchLangStringId(mContext, currentLang);
    }

    /**
     * Maps the current head code to an integer id, collapsing the three forms of each Chinese and
     * Japanese code to one value. An empty list, or a code with no branch, falls through to 5, the
     * same value "en" gets. Example: head "ja-Hor" gives 3, and head "tr" gives 16. The values are
     * not in list or alphabetical order, so each needs its own check.
     */
    public int getCurKernelLangID() {
        // Each comparison calls getCurSelectLangAbbreviation again, and each call reads the list
        // head anew.
        if (getCurSelectLangAbbreviation().equals("zh-TW-Hor") ||
                getCurSelectLangAbbreviation().equals("zh-TW-Ver") ||
                getCurSelectLangAbbreviation().equals("zh-TW")) {
            return 1;
        } else if (getCurSelectLangAbbreviation().equals("zh-CN-Hor") ||
                getCurSelectLangAbbreviation().equals("zh-CN-Ver") ||
                getCurSelectLangAbbreviation().equals("zh-CN")) {
            return 2;
        } else if (getCurSelectLangAbbreviation().equals("ja-Ver") ||
                getCurSelectLangAbbreviation().equals("ja-Hor") ||
                getCurSelectLangAbbreviation().equals("ja")) {
            return 3;
        } else if (getCurSelectLangAbbreviation().equals("ko"))
            return 4;
        else if (getCurSelectLangAbbreviation().equals("en"))
            return 5;
        else if (getCurSelectLangAbbreviation().equals("fr"))
            return 6;
        else if (getCurSelectLangAbbreviation().equals("de"))
            return 7;
        else if (getCurSelectLangAbbreviation().equals("nl"))
            return 8;
        else if (getCurSelectLangAbbreviation().equals("it"))
            return 9;
        else if (getCurSelectLangAbbreviation().equals("es"))
            return 10;
        else if (getCurSelectLangAbbreviation().equals("sv"))
            return 11;
        else if (getCurSelectLangAbbreviation().equals("pt"))
            return 12;
        else if (getCurSelectLangAbbreviation().equals("no"))
            return 13;
        else if (getCurSelectLangAbbreviation().equals("da"))
            return 14;
        else if (getCurSelectLangAbbreviation().equals("fi"))
            return 15;
        else if (getCurSelectLangAbbreviation().equals("ru"))
            return 17;
        else if (getCurSelectLangAbbreviation().equals("pl"))
            return 18;
        else if (getCurSelectLangAbbreviation().equals("id"))
            return 27;
        else if (getCurSelectLangAbbreviation().equals("ar"))
            return 28;
        else if (getCurSelectLangAbbreviation().equals("vi"))
            return 30;
        else if (getCurSelectLangAbbreviation().equals("el"))
            return 25;
        else if (getCurSelectLangAbbreviation().equals("tr"))
            return 16;
        else if (getCurSelectLangAbbreviation().equals("cs"))
            return 22;
        else if (getCurSelectLangAbbreviation().equals("hu"))
            return 19;
        else if (getCurSelectLangAbbreviation().equals("ro"))
            return 21;
        else if (getCurSelectLangAbbreviation().equals("sk"))
            return 23;
        else if (getCurSelectLangAbbreviation().equals("hr"))
            return 24;
        else if (getCurSelectLangAbbreviation().equals("sl"))
            return 20;
        else if (getCurSelectLangAbbreviation().equals("th"))
            return 32;
        else if (getCurSelectLangAbbreviation().equals("ms"))
            return 31;
        else if (getCurSelectLangAbbreviation().equals("hi"))
            return 33;
        return 5; // Default use "en"
    }

    /**
     * Applies the same table as the instance method to a given code, so the two must be changed
     * together to keep their values in step. Null returns 5 before any equals call is made,
     * instead of throwing.
     */
    public static int getCurKernelLangID(String currentLang) {
        if (currentLang == null)
            return 5;

        if (currentLang.equals("zh-TW-Hor") || currentLang.equals("zh-TW-Ver") || currentLang.equals("zh-TW")) {
            return 1;
        } else if (currentLang.equals("zh-CN-Hor") || currentLang.equals("zh-CN-Ver") || currentLang.equals("zh-CN")) {
            return 2;
        } else if (currentLang.equals("ja-Ver") || currentLang.equals("ja-Hor") || currentLang.equals("ja")) {
            return 3;
        } else if (currentLang.equals("ko"))
            return 4;
        else if (currentLang.equals("en"))
            return 5;
        else if (currentLang.equals("fr"))
            return 6;
        else if (currentLang.equals("de"))
            return 7;
        else if (currentLang.equals("nl"))
            return 8;
        else if (currentLang.equals("it"))
            return 9;
        else if (currentLang.equals("es"))
            return 10;
        else if (currentLang.equals("sv"))
            return 11;
        else if (currentLang.equals("pt"))
            return 12;
        else if (currentLang.equals("no"))
            return 13;
        else if (currentLang.equals("da"))
            return 14;
        else if (currentLang.equals("fi"))
            return 15;
        else if (currentLang.equals("ru"))
            return 17;
        else if (currentLang.equals("pl"))
            return 18;
        else if (currentLang.equals("id"))
            return 27;
        else if (currentLang.equals("ar"))
            return 28;
        else if (currentLang.equals("vi"))
            return 30;
        else if (currentLang.equals("el"))
            return 25;
        else if (currentLang.equals("tr"))
            return 16;
        else if (currentLang.equals("cs"))
            return 22;
        else if (currentLang.equals("hu"))
            return 19;
        else if (currentLang.equals("ro"))
            return 21;
        else if (currentLang.equals("sk"))
            return 23;
        else if (currentLang.equals("hr"))
            return 24;
        else if (currentLang.equals("sl"))
            return 20;
        else if (currentLang.equals("th"))
            return 32;
        else if (currentLang.equals("ms"))
            return 31;
        else if (currentLang.equals("hi"))
            return 33;

        // Codes with no branch here, including suffix forms in another case such as "ZH-TW-Hor",
        // return 5, the same value as "en".
        return 5; // Default use "en"
    }

    /**
     * Turns a plain code from the base type into the form held in mCurListIdOrder and promotes it.
     * For mVersion 0 and 1, Chinese and Japanese become the -Hor form; for 7 and 8 they stay
     * plain; for other values they stay "". The shared codes below are mapped the same way for
     * every mVersion. strLang must not be null.
     */
    @Override
    public void setLatestUsedBasicLang(String strLang) {
        String strCode = "";

        switch(LanguageSetting.mVersion) {
            case 0 :
            case 1 : {
                // Only the horizontal form is chosen for 0 and 1, so a plain "zh-CN" never
                // promotes "zh-CN-Ver".
                if(strLang.equals("zh-CN")) {
                    strCode = "zh-CN-Hor";
                } else if (strLang.equals("zh-TW")) {
                    strCode = "zh-TW-Hor";
                } else if (strLang.equals("ja")) {
                    strCode = "ja-Hor";
                }
                break;
            }

            case 7 :
            case 8 : {
                if (strLang.equals("zh-CN")) {
                    strCode = "zh-CN";
                } else if (strLang.equals("zh-TW")) {
                    strCode = "zh-TW";
                } else if (strLang.equals("ja")) {
                    strCode = "ja";
                }
                break;
            }

            default:
        }

        // This chain runs after the switch, but it only sets strCode for codes the switch does not
        // handle, so the two steps never overwrite each other.
        if (strLang.equals("ko")) {
            strCode = "ko";
        } else if (strLang.equals("en")) {
            strCode = "en";
        } else if (strLang.equals("fr")) {
            strCode = "fr";
        } else if (strLang.equals("de")) {
            strCode = "de";
        } else if (strLang.equals("nl")) {
            strCode = "nl";
        } else if (strLang.equals("it")) {
            strCode = "it";
        } else if (strLang.equals("es")) {
            strCode = "es";
        } else if (strLang.equals("sv")) {
            strCode = "sv";
        } else if (strLang.equals("pt")) {
            strCode = "pt";
        } else if (strLang.equals("no")) {
            strCode = "no";
        } else if (strLang.equals("da")) {
            strCode = "da";
        } else if (strLang.equals("fi")) {
            strCode = "fi";
        } else if (strLang.equals("ru")) {
            strCode = "ru";
        } else if (strLang.equals("pl")) {
            strCode = "pl";
        } else if (strLang.equals("id")) {
            strCode = "id";
        } else if (strLang.equals("ar")) {
            strCode = "ar";
        } else if (strLang.equals("vi")) {
            strCode = "vi";
        } else if (strLang.equals("el")) {
            strCode = "el";
        } else if (strLang.equals("tr")) {
            strCode = "tr";
        } else if (strLang.equals("cs")) {
            strCode = "cs";
        } else if (strLang.equals("hu")) {
            strCode = "hu";
        } else if (strLang.equals("ro")) {
            strCode = "ro";
        } else if (strLang.equals("sk")) {
            strCode = "sk";
        } else if (strLang.equals("hr")) {
            strCode = "hr";
        } else if (strLang.equals("sl")) {
            strCode = "sl";
        } else if (strLang.equals("th")) {
            strCode = "th";
        } else if (strLang.equals("ms")) {
            strCode = "ms";
        } else if (strLang.equals("hi")) {
            strCode = "hi";
        }
        // An unrecognised code leaves strCode as "", which setLatestUsedLang ignores unless the
        // list holds "". A recognised code that is not in the current list is also ignored.
        // Example: with mVersion 0, "zh-TW" promotes "zh-TW-Hor".
        setLatestUsedLang(strCode);
    }

    /**
     * Returns the stored form of a plain code without changing the list. Unlike
     * setLatestUsedBasicLang, every mapping here sits inside the mVersion switch, so for values
     * other than 0, 1, 7 and 8, all inputs, "en" included, give "". An unrecognised code gives "",
     * and a null strLang throws.
     */
    @Override
    public String getLangStrUsedBasicLang(String strLang) {
        String strCode = "";

        switch(LanguageSetting.mVersion) {
            case 0 :
            case 1 : {
                // Only Chinese and Japanese gain a suffix. Every later branch returns its input
                // unchanged, and acts only as a filter on which codes are accepted.
                if(strLang.equals("zh-CN")) {
                    strCode = "zh-CN-Hor";
                } else if (strLang.equals("zh-TW")) {
                    strCode = "zh-TW-Hor";
                } else if (strLang.equals("ja")) {
                    strCode = "ja-Hor";
                } else if (strLang.equals("ko")) {
                    strCode = "ko";
                } else if (strLang.equals("en")) {
                    strCode = "en";
                } else if (strLang.equals("fr")) {
                    strCode = "fr";
                } else if (strLang.equals("de")) {
                    strCode = "de";
                } else if (strLang.equals("nl")) {
                    strCode = "nl";
                } else if (strLang.equals("it")) {
                    strCode = "it";
                } else if (strLang.equals("es")) {
                    strCode = "es";
                } else if (strLang.equals("sv")) {
                    strCode = "sv";
                } else if (strLang.equals("pt")) {
                    strCode = "pt";
                } else if (strLang.equals("no")) {
                    strCode = "no";
                } else if (strLang.equals("da")) {
                    strCode = "da";
                } else if (strLang.equals("fi")) {
                    strCode = "fi";
                } else if (strLang.equals("ru")) {
                    strCode = "ru";
                } else if (strLang.equals("pl")) {
                    strCode = "pl";
                } else if (strLang.equals("id")) {
                    strCode = "id";
                } else if (strLang.equals("ar")) {
                    strCode = "ar";
                } else if (strLang.equals("vi")) {
                    strCode = "vi";
                } else if (strLang.equals("el")) {
                    strCode = "el";
                } else if (strLang.equals("tr")) {
                    strCode = "tr";
                } else if (strLang.equals("cs")) {
                    strCode = "cs";
                } else if (strLang.equals("hu")) {
                    strCode = "hu";
                } else if (strLang.equals("ro")) {
                    strCode = "ro";
                } else if (strLang.equals("sk")) {
                    strCode = "sk";
                } else if (strLang.equals("hr")) {
                    strCode = "hr";
                } else if (strLang.equals("sl")) {
                    strCode = "sl";
                } else if (strLang.equals("th")) {
                    strCode = "th";
                } else if (strLang.equals("ms")) {
                    strCode = "ms";
                } else if (strLang.equals("hi")) {
                    strCode = "hi";
                }

                break;
            }

            case 7 :
            case 8 : {
                // For 7 and 8, each recognised code maps to itself. The chain only turns codes
                // that are not on it into "".
                if (strLang.equals("zh-CN")) {
                    strCode = "zh-CN";
                } else if (strLang.equals("zh-TW")) {
                    strCode = "zh-TW";
                } else if (strLang.equals("ja")) {
                    strCode = "ja";
                } else if (strLang.equals("ko")) {
                    strCode = "ko";
                } else if (strLang.equals("en")) {
                    strCode = "en";
                } else if (strLang.equals("fr")) {
                    strCode = "fr";
                } else if (strLang.equals("de")) {
                    strCode = "de";
                } else if (strLang.equals("nl")) {
                    strCode = "nl";
                } else if (strLang.equals("it")) {
                    strCode = "it";
                } else if (strLang.equals("es")) {
                    strCode = "es";
                } else if (strLang.equals("sv")) {
                    strCode = "sv";
                } else if (strLang.equals("pt")) {
                    strCode = "pt";
                } else if (strLang.equals("no")) {
                    strCode = "no";
                } else if (strLang.equals("da")) {
                    strCode = "da";
                } else if (strLang.equals("fi")) {
                    strCode = "fi";
                } else if (strLang.equals("ru")) {
                    strCode = "ru";
                } else if (strLang.equals("pl")) {
                    strCode = "pl";
                } else if (strLang.equals("id")) {
                    strCode = "id";
                } else if (strLang.equals("ar")) {
                    strCode = "ar";
                } else if (strLang.equals("vi")) {
                    strCode = "vi";
                } else if (strLang.equals("el")) {
                    strCode = "el";
                } else if (strLang.equals("tr")) {
                    strCode = "tr";
                } else if (strLang.equals("cs")) {
                    strCode = "cs";
                } else if (strLang.equals("hu")) {
                    strCode = "hu";
                } else if (strLang.equals("ro")) {
                    strCode = "ro";
                } else if (strLang.equals("sk")) {
                    strCode = "sk";
                } else if (strLang.equals("hr")) {
                    strCode = "hr";
                } else if (strLang.equals("sl")) {
                    strCode = "sl";
                } else if (strLang.equals("th")) {
                    strCode = "th";
                } else if (strLang.equals("ms")) {
                    strCode = "ms";
                } else if (strLang.equals("hi")) {
                    strCode = "hi";
                }
                break;
            }

            default:
        }

        // The result may name a language that is not in the current list, because the list is
        // never consulted here.
        return strCode;
    }

    /**
     * Checks a code against a fixed set of languages, independent of the current list and of
     * mVersion. The Chinese and Japanese tests match by substring, so "zh-TW-Ver" and "ja-Hor"
     * pass. The others need an exact match, so "en-US" fails. "ms" has no branch and gives false.
     * A null argument throws.
     */
    public static boolean containsRecogLang(String lang) {
        if (lang.contains("zh-TW")) {
            return true;
        } else if (lang.contains("zh-CN")) {
            return true;
        } else if (lang.contains("ja")) {
            return true;
        } else if (lang.equals("ko")) {
            return true;
        } else if (lang.equals("en")) {
            return true;
        } else if (lang.equals("fr")) {
            return true;
        } else if (lang.equals("de")) {
            return true;
        } else if (lang.equals("nl")) {
            return true;
        } else if (lang.equals("it")) {
            return true;
        } else if (lang.equals("es")) {
            return true;
        } else if (lang.equals("sv")) {
            return true;
        } else if (lang.equals("pt")) {
            return true;
        } else if (lang.equals("no")) {
            return true;
        } else if (lang.equals("da")) {
            return true;
        } else if (lang.equals("fi")) {
            return true;
        } else if (lang.equals("ru")) {
            return true;
        } else if (lang.equals("pl")) {
            return true;
        } else if (lang.equals("id")) {
            return true;
        } else if (lang.equals("ar")) {
            return true;
        } else if (lang.equals("vi")) {
            return true;
        } else if (lang.equals("el")) {
            return true;
        } else if (lang.equals("tr")) {
            return true;
        } else if (lang.equals("cs")) {
            return true;
        } else if (lang.equals("hu")) {
            return true;
        } else if (lang.equals("ro")) {
            return true;
        } else if (lang.equals("sk")) {
            return true;
        } else if (lang.equals("hr")) {
            return true;
        } else if (lang.equals("sl")) {
            return true;
        } else if (lang.equals("th")) {
            return true;
        } else if (lang.equals("hi")) {
            return true;
        }

        // Reached for every code without a branch above, including "".
        return false;
    }
}
