/*
 * Keeps two parallel collections for a translation language picker: a map from language id (such
 * as "zh-TW" or "ja") to its localized display string, and an ordered list of ids whose head is
 * the current selection. initTransLanguage clears and refills both for a numeric mode, and the
 * add*Phrase methods append single languages afterwards. Lookups, the move-to-front of a recently
 * used id, and the display-string getters all read that shared list and map. Static helpers map a
 * language id to a search-language resource string, map the device locale's country code to a
 * language id, and normalize a few billing language codes.
 */
package com.zenvetia.dictionaryaar.language;

import android.content.Context;
import android.util.Log;

import com.zenvetia.dictionaryaar.R;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * create a translate language manager
 *
 */
@SuppressWarnings("Duplicates")
public class TranslateLangManager extends BasicLangManager {
    //region const
    public static final String LOCAL_LANG_AFRIKANNS 	     = "ZA";
    /**
     * Country codes as returned by the locale's getCountry(), used only by localLang2BasicLang;
     * they are compared with equalsIgnoreCase, so the lowercase "fa" and mixed-case "Uk" match
     * "FA" and "UK" as well.
     */
    public static final String LOCAL_LANG_ALBANIAN 	     	= "AL";
    public static final String LOCAL_LANG_ARABIC     	     	= "SA";
    public static final String LOCAL_LANG_ARMENIAN 	     	= "AM";
    public static final String LOCAL_LANG_CHINESE            = "TW";
    public static final String LOCAL_LANG_SIMP_CHINESE       = "CN";
    public static final String LOCAL_LANG_DUTCH 	         = "NL";
    public static final String LOCAL_LANG_ENGLISH 	         = "US";
    public static final String LOCAL_LANG_FRENCH 	         = "FR";
    public static final String LOCAL_LANG_GERMAN 	         = "DE";
    public static final String LOCAL_LANG_HINDI               = "IN";
    public static final String LOCAL_LANG_ITALIAN 	         = "IT";
    public static final String LOCAL_LANG_JAP                = "JP";
    public static final String LOCAL_LANG_KOREAN             = "KR";
    public static final String LOCAL_LANG_NORWEGIAN          = "NO";
    public static final String LOCAL_LANG_PORTUGUESE         = "PT";
    public static final String LOCAL_LANG_SPANISH 	         = "ES";
    public static final String LOCAL_LANG_SWEDISH 	         = "SE";
    public static final String LOCAL_LANG_POLISH              = "PL";
    public static final String LOCAL_LANG_VIETNAMESE          = "VN";

    public static final String LOCAL_LANG_DANISH              = "DK";
    public static final String LOCAL_LANG_FILIPINO            = "PH";
    public static final String LOCAL_LANG_AZERBAIJANAI        = "AZ";

    public static final String LOCAL_LANG_BELARUSIAN          = "BY";

    public static final String LOCAL_LANG_BULGARIAN           = "BG";
    public static final String LOCAL_LANG_MACEDONIAN          = "MK";
    public static final String LOCAL_LANG_CROATIAN            = "HR";
    public static final String LOCAL_LANG_CZECH               = "CZ";


    public static final String LOCAL_LANG_ESTONIAN            = "EE";
    public static final String LOCAL_LANG_FINNISH             = "FI";
    public static final String LOCAL_LANG_GREEK               = "GR";
    public static final String LOCAL_LANG_HUNGARIAN           = "HU";
    public static final String LOCAL_LANG_ICELANDIC           = "IS";
    public static final String LOCAL_LANG_INDONESIAN          = "ID";
    public static final String LOCAL_LANG_IRISH               = "IE";
    public static final String LOCAL_LANG_LATVIAN             = "LV";
    public static final String LOCAL_LANG_PERSIAN             = "fa";
    public static final String LOCAL_LANG_ROMAINIAN           = "RO";
    public static final String LOCAL_LANG_RUSSIAN             = "RU";

    public static final String LOCAL_LANG_SLOVAK              = "SK";
    public static final String LOCAL_LANG_SLOVENIAN           = "SI";
    public static final String LOCAL_LANG_TURKISH             = "TR";
    public static final String LOCAL_LANG_UKRAINIAN           = "Uk";
    public static final String LOCAL_LANG_THAI                = "TH";
    //endregion

    public HashMap<String, String> mLangStringSet = new HashMap<>();         //< language id/String mapping list
    /**
     * Each entry is a language id that should also be a key in mLangStringSet. The first element
     * is treated as the current selection by getCurSelectLangAbbreviation(), getLangString() and
     * the search-id getters, so reordering this list changes the selection.
     */
    public LinkedList<String> mCurListIdOrder = new LinkedList<>();         //< show Language list by which display order into the combo box

    //region public function
    public String getLangStringByListOrder(int uIndex) {
        // Returns the id at uIndex when it is below the list size; any larger index falls back to
        // the first entry.
        if(mCurListIdOrder.size() > uIndex) {
            return mCurListIdOrder.get(uIndex);
        } else {
            // Example: with the 15-entry list from mode 6, uIndex 20 returns element 0, which is
            // "zh-TW" unless a later move-to-front changed the head.
            return mCurListIdOrder.get(0);
        }
    }    

    public boolean containsLang(String pureLang) {
        // Reports whether pureLang names an entry of the current list, ignoring case and ignoring
        // a "-Hor" or "-Ver" suffix on the list entry. Returns false for a null or empty list or
        // argument.
        boolean isContain = false;
        // check the currently list has not empty.
        if(mCurListIdOrder != null && !mCurListIdOrder.isEmpty() && pureLang != null && !pureLang.isEmpty()) {
            // Only the argument is trimmed and lowercased here; its own "-Hor"/"-Ver" suffix is
            // not removed, so "ja-Hor" does not match a plain "ja" entry.
            pureLang = pureLang.trim().toLowerCase();
            for (String aLang : mCurListIdOrder) {
                // The suffixes are stripped from a copy of each entry, leaving the list unchanged;
                // an entry "ja-Ver" becomes "ja" and matches "JA" through equalsIgnoreCase.
                String x = aLang.replace("-Hor", "");
                x = x.replace("-Ver", "");
                if (x.equalsIgnoreCase(pureLang)) {
                    isContain = true;
                    break;
                }
            }
        }
        return isContain;
    }

    public int containsTransLang(String pureLang) {
        // Like containsLang, but returns the position of the first matching entry instead of a
        // flag, or -1 when nothing matches or the list or argument is null or empty.
        int isContainPosition = -1;
        // check the currently list has not empty.
        if(mCurListIdOrder != null && !mCurListIdOrder.isEmpty() && pureLang != null && !pureLang.isEmpty()) {
            // Normalizes the argument before the search. Example: " zh-TW-Hor " is trimmed to
            // "zh-TW-Hor", lowercased to "zh-tw-hor", and the "-hor" replacement leaves "zh-tw",
            // which matches a "zh-TW" entry. Since lowercasing runs first, the lowercase
            // replacements are the ones that strip the suffix.
            pureLang = pureLang.trim();
            pureLang = pureLang.toLowerCase();
            pureLang = pureLang.replace("-Hor", "");
            pureLang = pureLang.replace("-Ver", "");
            pureLang = pureLang.replace("-hor", "");
            pureLang = pureLang.replace("-ver", "");
            // Writes the normalized argument and, inside the loop, every compared entry to the
            // debug log on each call.
            Log.d("20180726devLog", "pureALang: " + pureLang);
            for(int i = 0; i < mCurListIdOrder.size(); i++) {
                String x = mCurListIdOrder.get(i);
                x = x.replace("-Hor", "");
                x = x.replace("-Ver", "");
                Log.d("20180726devLog", "x: " + x);
                // Breaking on the first hit makes the returned index the earliest match, so a list
                // holding "en" twice reports the first position.
                if(x.equalsIgnoreCase(pureLang)) {
                    isContainPosition = i;
                    break;
                }
            }
        }
        return isContainPosition;
    }

    public void setLatestUsedLang(String strLang) {
        // Moves an existing id to the head of the list, making it the current selection. Ids not
        // already in the list, and null, are ignored, so this never adds a new language.
        if(strLang != null && mCurListIdOrder.contains(strLang)) {
            mCurListIdOrder.remove(strLang);
            // remove deletes only the first occurrence before addFirst reinserts it. Example:
            // [zh-TW, zh-CN, ja] with "ja" becomes [ja, zh-TW, zh-CN].
            mCurListIdOrder.addFirst(strLang);
        }
    }
    //endregion

    //region getter function
    /**
     * get the list which language ID describe.
     *
     * @return language ID list
     */
    public LinkedList<String> getCurShowListIdOrder() {
        // Returns the field itself rather than a copy, so a caller that edits the returned list
        // changes the order and the current selection held here.
        return mCurListIdOrder;
    }

    /**
     *
     * get the current language string which translate to the client.
     *
     * @return language string
     */
    public String getLangString() {
        // Returns the display string of the current selection (the list head). An empty map gives
        // "", but a head id that is not a map key gives null from HashMap.get.
        if(mLangStringSet.isEmpty()) {
            return "";
        }
        return mLangStringSet.get(getCurSelectLangAbbreviation());
    }


    public String getLangString(String langAbbreviation){
        // Looks up the display string of a given id; a null id or an empty map gives "", and an id
        // absent from a non-empty map gives null.
        if(langAbbreviation == null || mLangStringSet.isEmpty()) {
            return "";
        }
        else {
            return mLangStringSet.get(langAbbreviation);
        }
    }

    /**
     * get current select language abbreviation.
     *
     * @return current select language ( ex:zh-TW ).
     */

    public String getCurSelectLangAbbreviation(int uIndex) {
        // Only the empty-list case is guarded; any other uIndex must be between 0 and size minus
        // one, or LinkedList.get throws IndexOutOfBoundsException.
        if(mCurListIdOrder.isEmpty()) {
            return "";
        }
        return mCurListIdOrder.get(uIndex);
    }

    public String getCurSelectLangAbbreviation() {
        if(mCurListIdOrder.isEmpty()) {
            return "";
        }
        // The head of the list is the current selection, which setLatestUsedLang and mode 0's
        // locale step put there.
        return mCurListIdOrder.getFirst();
    }

    public String getCurSelectLangAbbreviation(String sourceLangStr) {
        // Picks the first id in list order that does not occur as a substring of sourceLangStr,
        // which yields a language other than the source. Returns "" when the list is empty, the
        // argument is null or empty, or every id occurs in the argument.
        String curLang = "";
        if(mCurListIdOrder.isEmpty() || sourceLangStr == null || sourceLangStr.isEmpty()) {
            return curLang;
        }

        for (String aLang : mCurListIdOrder) {
            // Example: with [zh-TW, zh-CN, ja] and source "zh-TW-Hor", "zh-TW" is found inside the
            // source and skipped, and "zh-CN" is not, so "zh-CN" is returned.
            if (!sourceLangStr.contains(aLang)) {
                curLang = aLang;
                break;
            }
        }

        return curLang;
    }


    public static String getCurBaiduSearchLangStringId(Context mContext, String curLang) {
        // Maps one of 15 language ids to a string resource, comparing whole strings ignoring case.
        // These are the same 15 ids that isSupportTransBaidu accepts and that mode 6 lists.
        String googleSearchLangStr = "";
        if(curLang.equalsIgnoreCase("zh-CN")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
        }
        else if(curLang.equalsIgnoreCase("zh-TW")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional);
        }
        else if(curLang.equalsIgnoreCase("ja")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Japanese);
        }
        else if(curLang.equalsIgnoreCase("ko")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Korean);
        }
        else if(curLang.equalsIgnoreCase("en")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_English);
        }
        else if(curLang.equalsIgnoreCase("fr")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_French);
        }
        else if(curLang.equalsIgnoreCase("de")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_German);
        }
        else if(curLang.equalsIgnoreCase("nl")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Dutch);
        }
        else if(curLang.equalsIgnoreCase("it")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Italian);
        }
        else if(curLang.equalsIgnoreCase("es")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Spanish);
        }
        else if(curLang.equalsIgnoreCase("pt")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Portuguese);
        }
        else if(curLang.equalsIgnoreCase("ar")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Arabic);
        }
        else if(curLang.equalsIgnoreCase("el")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Greek);
        }
        else if(curLang.equalsIgnoreCase("ru")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Russian);
        }
        else if(curLang.equalsIgnoreCase("th")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Thai);
        }
        // Any id outside the 15 handled above, such as "sv", leaves the result as "".
        return googleSearchLangStr;
    }

    public String getCurBaiduSearchLangStringId() {
        String curLang = getCurSelectLangAbbreviation();
        // Instance form that applies the static mapping to the current selection, using the
        // context stored by the base class.
        return getCurBaiduSearchLangStringId(mContext, curLang);
    }


    public static String getCurGoogleSearchLangStringId(Context mContext, String curLang) {
        // Maps a language id to its string resource for the ids that mode 0 fills into the map and
        // list. Each test is a whole-string equalsIgnoreCase, so "ZH-tw" matches the first branch
        // while "zh" matches none.
        String googleSearchLangStr = "";
        // Only one branch can match a given id, so the order of this chain affects speed but not
        // the result.
        if(curLang.equalsIgnoreCase("zh-TW")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_ChineseTraditional);
        }
        else if(curLang.equalsIgnoreCase("zh-CN")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_ChineseSimplified);
        }
        else if(curLang.equalsIgnoreCase("ja")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Japanese);
        }
        else if(curLang.equalsIgnoreCase("ko")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Korean);
        }
        else if(curLang.equalsIgnoreCase("en")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_English);
        }
        else if(curLang.equalsIgnoreCase("fr")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_French);
        }
        else if(curLang.equalsIgnoreCase("de")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_German);
        }
        else if(curLang.equalsIgnoreCase("nl")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Dutch);
        }
        else if(curLang.equalsIgnoreCase("it")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Italian);
        }
        else if(curLang.equalsIgnoreCase("es")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Spanish);
        }
        else if(curLang.equalsIgnoreCase("sv")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Swedish);
        }
        else if(curLang.equalsIgnoreCase("pt")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Portuguese);
        }
        else if(curLang.equalsIgnoreCase("no")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Norwegian);
        }
        else if(curLang.equalsIgnoreCase("da")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Danish);
        }
        else if(curLang.equalsIgnoreCase("fi")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Finnish);
        }
        else if(curLang.equalsIgnoreCase("af")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Afrikaans);
        }
        else if(curLang.equalsIgnoreCase("sq")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Albanian);
        }
        else if(curLang.equalsIgnoreCase("ar")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Arabic);
        }
        else if(curLang.equalsIgnoreCase("hy")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Armenian);
        }
        else if(curLang.equalsIgnoreCase("eu")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Basque);
        }
        else if(curLang.equalsIgnoreCase("az")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Azerbaijani);
        }
        else if(curLang.equalsIgnoreCase("be")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Belarusian);
        }
        else if(curLang.equalsIgnoreCase("bg")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Bulgarian);
        }
        else if(curLang.equalsIgnoreCase("ca")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Catalan);
        }
        else if(curLang.equalsIgnoreCase("hr")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Croatian);
        }
        else if(curLang.equalsIgnoreCase("cs")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Czech);
        }
        else if(curLang.equalsIgnoreCase("et")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Estonian);
        }
        else if(curLang.equalsIgnoreCase("tl")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Filipino);
        }
        else if(curLang.equalsIgnoreCase("gl")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Galician);
        }
        else if(curLang.equalsIgnoreCase("ka")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Georgian);
        }
        else if(curLang.equalsIgnoreCase("el")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Greek);
        }
        else if(curLang.equalsIgnoreCase("ht")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_HaitianCreole);
        }
        else if(curLang.equalsIgnoreCase("iw")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Hebrew);
        }
        else if(curLang.equalsIgnoreCase("hi")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Hindi);
        }
        else if(curLang.equalsIgnoreCase("hu")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Hungarian);
        }
        else if(curLang.equalsIgnoreCase("is")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Icelandic);
        }
        else if(curLang.equalsIgnoreCase("id")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Indonesian);
        }
        else if(curLang.equalsIgnoreCase("ga")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Irish);
        }
        else if(curLang.equalsIgnoreCase("la")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Latin);
        }
        else if(curLang.equalsIgnoreCase("lv")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Latvian);
        }
        else if(curLang.equalsIgnoreCase("lt")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Lithuanian);
        }
        else if(curLang.equalsIgnoreCase("mk")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Macedonian);
        }
        else if(curLang.equalsIgnoreCase("ms")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Malay);
        }
        else if(curLang.equalsIgnoreCase("mt")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Maltese);
        }
        else if(curLang.equalsIgnoreCase("fa")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Persian);
        }
        else if(curLang.equalsIgnoreCase("pl")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Polish);
        }
        else if(curLang.equalsIgnoreCase("ro")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Romanian);
        }
        else if(curLang.equalsIgnoreCase("ru")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Russian);
        }
        else if(curLang.equalsIgnoreCase("sr")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Serbian);
        }
        else if(curLang.equalsIgnoreCase("sk")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Slovak);
        }
        else if(curLang.equalsIgnoreCase("sl")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Slovenian);
        }
        else if(curLang.equalsIgnoreCase("sw")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Swahili);
        }
        else if(curLang.equalsIgnoreCase("th")){
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Thai);
        }
        else if(curLang.equalsIgnoreCase("tr")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Turkish);
        }
        else if(curLang.equalsIgnoreCase("uk")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Ukrainian);
        }
        else if(curLang.equalsIgnoreCase("ur")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Urdu);
        }
        else if(curLang.equalsIgnoreCase("vi")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Vietnamese);
        }
        else if(curLang.equalsIgnoreCase("cy")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Welsh);
        }
        else if(curLang.equalsIgnoreCase("yi")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Yiddish);
        }
        else if(curLang.equalsIgnoreCase("eo")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Interlingua);
        }
        else if(curLang.equalsIgnoreCase("jw")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Javanese);
        }
        else if(curLang.equalsIgnoreCase("km")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Khmer);
        }
        else if(curLang.equalsIgnoreCase("lo")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Lao);
        }
        else if(curLang.equalsIgnoreCase("bs")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Bosnian);
        }
        else if(curLang.equalsIgnoreCase("ceb")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Cebuano);
        }
        else if(curLang.equalsIgnoreCase("hmn")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Hmong);
        }
        else if(curLang.equalsIgnoreCase("mi")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Maori);
        }
        else if(curLang.equalsIgnoreCase("ne")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Nepalese);
        }
        else if(curLang.equalsIgnoreCase("ig")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Igbo);
        }
        else if(curLang.equalsIgnoreCase("su")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Basa_Sunda);
        }
        else if(curLang.equalsIgnoreCase("ny")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Chichewa);
        }
        else if(curLang.equalsIgnoreCase("zu")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Isizulu);
        }
        else if(curLang.equalsIgnoreCase("kk")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Kazakh);
        }
        else if(curLang.equalsIgnoreCase("pa")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Panjabi);
        }
        else if(curLang.equalsIgnoreCase("uz")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Uzbek);
        }
        else if(curLang.equalsIgnoreCase("so")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Somali);
        }
        else if(curLang.equalsIgnoreCase("mg")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Malagasy);
        }
        else if(curLang.equalsIgnoreCase("tg")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Tajik);
        }
        else if(curLang.equalsIgnoreCase("st")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Sesotho);
        }
        else if(curLang.equalsIgnoreCase("mn")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Mogolian);
        }
        else if(curLang.equalsIgnoreCase("ha")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Hausa);
        }
        else if(curLang.equalsIgnoreCase("my")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Myanmar);
        }
        else if(curLang.equalsIgnoreCase("si")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Sinhala);
        }
        else if(curLang.equalsIgnoreCase("yo")) {
            googleSearchLangStr = mContext.getResources().getString(R.string.GoogleLanguageID_Yoruba);
        }

        // An id with no branch, for example an empty selection from an empty list, returns "".
        return googleSearchLangStr;
    }

    public String getCurGoogleSearchLangStringId() {
        String curLang = getCurSelectLangAbbreviation();

        // Instance form that applies the static mapping to the current selection (the list head)
        // with the base class's context.
        return getCurGoogleSearchLangStringId(mContext, curLang);
    }

    /**
     * Language ids here are already in the form the base class expects, so the id is returned
     * unchanged.
     */
    @Override
    public String getLangStrUsedBasicLang(String langId) {
        return langId;
    }
    //endregion

    //region initialization function.
    /**
     * Constructor
     *
     * @param context     context initialize into the current application.
     */
    public TranslateLangManager(Context context) {
        // The base constructor receives the context; mContext used throughout this class is
        // inherited from it, so the lists stay empty until initTransLanguage or an add*Phrase
        // method runs.
        super(context);
    }

    public void initTransLanguage(int uInputMethod) {
        // -1 keeps the current lists
        if(uInputMethod != -1) {
            Clear();
        }
        // Modes 0, 1 and 6 each fill the map and then the list with matching ids; the two steps
        // write to different collections, so neither depends on the other having run.
        switch(uInputMethod) {
            case 0:
            case 1:
            case 6: {
                initLanguageString(uInputMethod);
                initLanguageAbbreviation(uInputMethod);
            }
            break;
        }
    }
    //endregion

    //region private function
    private void initLanguageString(int uInputMethod){
        // Fills the id-to-display-string map for a mode; callers clear the map first, because put
        // only overwrites existing keys and does not remove ones from a previous mode.
        switch(uInputMethod) {
            case 0: {
                // Mode 0 adds 84 entries in this case block; the list filled for mode 0 also has
                // 84 entries.
                mLangStringSet.put("zh-TW", mContext.getString(R.string.Lang_Trans_Lang_Traditional_Chinese));
                mLangStringSet.put("zh-CN", mContext.getString(R.string.Lang_Trans_Lang_Simplified_Chinese));
                mLangStringSet.put("ja", mContext.getString(R.string.Lang_Trans_Lang_Japanese));
                mLangStringSet.put("ko", mContext.getString(R.string.Lang_Trans_Lang_Korean));
                mLangStringSet.put("en", mContext.getString(R.string.Lang_Trans_Lang_English));
                mLangStringSet.put("fr", mContext.getString(R.string.Lang_Trans_Lang_French));
                mLangStringSet.put("de", mContext.getString(R.string.Lang_Recog_Lang_German));
                mLangStringSet.put("nl", mContext.getString(R.string.Lang_Trans_Lang_Dutch));
                mLangStringSet.put("it", mContext.getString(R.string.Lang_Trans_Lang_Italian));
                mLangStringSet.put("es", mContext.getString(R.string.Lang_Trans_Lang_Spanish));
                mLangStringSet.put("sv", mContext.getString(R.string.Lang_Trans_Lang_Swedish));
                mLangStringSet.put("pt", mContext.getString(R.string.Lang_Trans_Lang_Portuguese));
                mLangStringSet.put("no", mContext.getString(R.string.Lang_Trans_Lang_Norwegian));
                mLangStringSet.put("da", mContext.getString(R.string.Lang_Trans_Lang_Danish));
                mLangStringSet.put("fi", mContext.getString(R.string.Lang_Trans_Lang_Finnish));
                mLangStringSet.put("af", mContext.getString(R.string.Lang_Trans_Lang_Afrikaans));
                mLangStringSet.put("sq", mContext.getString(R.string.Lang_Trans_Lang_Albanian));
                mLangStringSet.put("ar", mContext.getString(R.string.Lang_Trans_Lang_Arabic));
                mLangStringSet.put("hy", mContext.getString(R.string.Lang_Trans_Lang_Armenian));
                mLangStringSet.put("eu", mContext.getString(R.string.Lang_Trans_Lang_Basque));
                mLangStringSet.put("az", mContext.getString(R.string.Lang_Trans_Lang_Azerbaijani));
                mLangStringSet.put("be", mContext.getString(R.string.Lang_Trans_Lang_Belarusian));
                mLangStringSet.put("bg", mContext.getString(R.string.Lang_Trans_Lang_Bulgarian));
                mLangStringSet.put("ca", mContext.getString(R.string.Lang_Trans_Lang_Catalan));
                mLangStringSet.put("hr", mContext.getString(R.string.Lang_Trans_Lang_Croatian));
                mLangStringSet.put("cs", mContext.getString(R.string.Lang_Trans_Lang_Czech));
                mLangStringSet.put("et", mContext.getString(R.string.Lang_Trans_Lang_Estonian));
                mLangStringSet.put("tl", mContext.getString(R.string.Lang_Trans_Lang_Filipino));
                mLangStringSet.put("gl", mContext.getString(R.string.Lang_Trans_Lang_Galician));
                mLangStringSet.put("ka", mContext.getString(R.string.Lang_Trans_Lang_Georgian));
                mLangStringSet.put("el", mContext.getString(R.string.Lang_Trans_Lang_Greek));
                mLangStringSet.put("ht", mContext.getString(R.string.Lang_Trans_Lang_HaitianCreole));
                mLangStringSet.put("iw", mContext.getString(R.string.Lang_Trans_Lang_Hebrew));
                mLangStringSet.put("hi", mContext.getString(R.string.Lang_Trans_Lang_Hindi));
                mLangStringSet.put("hu", mContext.getString(R.string.Lang_Trans_Lang_Hungarian));
                mLangStringSet.put("is", mContext.getString(R.string.Lang_Trans_Lang_Icelandic));
                mLangStringSet.put("id", mContext.getString(R.string.Lang_Trans_Lang_Indonesian));
                mLangStringSet.put("ga", mContext.getString(R.string.Lang_Trans_Lang_Irish));
                mLangStringSet.put("la", mContext.getString(R.string.Lang_Trans_Lang_Latin));
                mLangStringSet.put("lv", mContext.getString(R.string.Lang_Trans_Lang_Latvian));
                mLangStringSet.put("lt", mContext.getString(R.string.Lang_Trans_Lang_Lithuanian));
                mLangStringSet.put("mk", mContext.getString(R.string.Lang_Trans_Lang_Macedonian));
                mLangStringSet.put("ms", mContext.getString(R.string.Lang_Trans_Lang_Malay));
                mLangStringSet.put("mt", mContext.getString(R.string.Lang_Trans_Lang_Maltese));
                mLangStringSet.put("fa", mContext.getString(R.string.Lang_Trans_Lang_Persian));
                mLangStringSet.put("pl", mContext.getString(R.string.Lang_Trans_Lang_Polish));
                mLangStringSet.put("ro", mContext.getString(R.string.Lang_Trans_Lang_Romanian));
                mLangStringSet.put("ru", mContext.getString(R.string.Lang_Trans_Lang_Russian));
                mLangStringSet.put("sr", mContext.getString(R.string.Lang_Trans_Lang_Serbian));
                mLangStringSet.put("sk", mContext.getString(R.string.Lang_Trans_Lang_Slovak));
                mLangStringSet.put("sl", mContext.getString(R.string.Lang_Trans_Lang_Slovenian));
                mLangStringSet.put("sw", mContext.getString(R.string.Lang_Trans_Lang_Swahili));
                mLangStringSet.put("th", mContext.getString(R.string.Lang_Trans_Lang_Thai));
                mLangStringSet.put("tr", mContext.getString(R.string.Lang_Trans_Lang_Turkish));
                mLangStringSet.put("uk", mContext.getString(R.string.Lang_Trans_Lang_Ukrainian));
                mLangStringSet.put("ur", mContext.getString(R.string.Lang_Trans_Lang_Urdu));
                mLangStringSet.put("vi", mContext.getString(R.string.Lang_Trans_Lang_Vietnamese));
                mLangStringSet.put("cy", mContext.getString(R.string.Lang_Trans_Lang_Welsh));
                mLangStringSet.put("yi", mContext.getString(R.string.Lang_Trans_Lang_Yiddish));

                mLangStringSet.put("eo", mContext.getString(R.string.Lang_Trans_Lang_Interlingua));
                mLangStringSet.put("jw", mContext.getString(R.string.Lang_Trans_Lang_Javanese));
                mLangStringSet.put("km", mContext.getString(R.string.Lang_Trans_Lang_Khmer));
                mLangStringSet.put("lo", mContext.getString(R.string.Lang_Trans_Lang_Lao));
                mLangStringSet.put("bs", mContext.getString(R.string.Lang_Trans_Lang_Bosnian));
                mLangStringSet.put("ceb", mContext.getString(R.string.Lang_Trans_Lang_Cebuano));
                mLangStringSet.put("hmn", mContext.getString(R.string.Lang_Trans_Lang_Hmong));
                mLangStringSet.put("mi", mContext.getString(R.string.Lang_Trans_Lang_Maori));
                mLangStringSet.put("ne", mContext.getString(R.string.Lang_Trans_Lang_Nepalese));
                mLangStringSet.put("ig", mContext.getString(R.string.Lang_Trans_Lang_Igbo));
                mLangStringSet.put("su", mContext.getString(R.string.Lang_Trans_Lang_Basa_Sunda));
                mLangStringSet.put("ny", mContext.getString(R.string.Lang_Trans_Lang_Chichewa));
                mLangStringSet.put("zu", mContext.getString(R.string.Lang_Trans_Lang_Isizulu));
                mLangStringSet.put("kk", mContext.getString(R.string.Lang_Trans_Lang_Kazakh));
                mLangStringSet.put("pa", mContext.getString(R.string.Lang_Trans_Lang_Panjabi));
                mLangStringSet.put("uz", mContext.getString(R.string.Lang_Trans_Lang_Uzbek));
                mLangStringSet.put("so", mContext.getString(R.string.Lang_Trans_Lang_Somali));
                mLangStringSet.put("mg", mContext.getString(R.string.Lang_Trans_Lang_Malagasy));
                mLangStringSet.put("tg", mContext.getString(R.string.Lang_Trans_Lang_Tajik));
                mLangStringSet.put("st", mContext.getString(R.string.Lang_Trans_Lang_Sesotho));
                mLangStringSet.put("mn", mContext.getString(R.string.Lang_Trans_Lang_Mogolian));
                mLangStringSet.put("ha", mContext.getString(R.string.Lang_Trans_Lang_Hausa));
                mLangStringSet.put("my", mContext.getString(R.string.Lang_Trans_Lang_Myanmar));
                mLangStringSet.put("si", mContext.getString(R.string.Lang_Trans_Lang_Sinhala));
                mLangStringSet.put("yo", mContext.getString(R.string.Lang_Trans_Lang_Yoruba));

            }
            break;

            case 1: {
                // Mode 1 offers only the two Chinese ids.
                mLangStringSet.put("zh-TW", mContext.getString(R.string.Lang_Trans_Lang_Traditional_Chinese));
                mLangStringSet.put("zh-CN", mContext.getString(R.string.Lang_Trans_Lang_Simplified_Chinese));
            }
            break;

            case 6: {
                // Mode 6 adds the 15 ids that isSupportTransBaidu accepts and that
                // getCurBaiduSearchLangStringId maps.
                mLangStringSet.put("zh-TW", mContext.getString(R.string.Lang_Trans_Lang_Traditional_Chinese));
                mLangStringSet.put("zh-CN", mContext.getString(R.string.Lang_Trans_Lang_Simplified_Chinese));
                mLangStringSet.put("ja", mContext.getString(R.string.Lang_Trans_Lang_Japanese));
                mLangStringSet.put("ko", mContext.getString(R.string.Lang_Trans_Lang_Korean));
                mLangStringSet.put("en", mContext.getString(R.string.Lang_Trans_Lang_English));
                mLangStringSet.put("fr", mContext.getString(R.string.Lang_Trans_Lang_French));
                mLangStringSet.put("de", mContext.getString(R.string.Lang_Recog_Lang_German));
                mLangStringSet.put("nl", mContext.getString(R.string.Lang_Trans_Lang_Dutch));
                mLangStringSet.put("it", mContext.getString(R.string.Lang_Trans_Lang_Italian));
                mLangStringSet.put("es", mContext.getString(R.string.Lang_Trans_Lang_Spanish));
                mLangStringSet.put("pt", mContext.getString(R.string.Lang_Trans_Lang_Portuguese));
                mLangStringSet.put("ar", mContext.getString(R.string.Lang_Trans_Lang_Arabic));
                mLangStringSet.put("el", mContext.getString(R.string.Lang_Trans_Lang_Greek));
                mLangStringSet.put("ru", mContext.getString(R.string.Lang_Trans_Lang_Russian));
                mLangStringSet.put("th", mContext.getString(R.string.Lang_Trans_Lang_Thai));
            }
            break;
        }
    }

    public boolean isSupportTransBaidu(String langId) {
        // Uses substring tests, not equality, so an id with a suffix such as "zh-CN-Hor" passes,
        // and so does any string that merely contains one of the short codes, like "en" inside a
        // longer id. A null langId throws.
        return (langId.contains("zh-CN") || langId.contains("ja") || langId.contains("zh-TW")
                || langId.contains("ko") || langId.contains("en") || langId.contains("fr")
                || langId.contains("de") || langId.contains("nl") || langId.contains("it")
                || langId.contains("es") || langId.contains("pt") || langId.contains("ar")
                || langId.contains("el") || langId.contains("ru") || langId.contains("th"));
    }

    private void initLanguageAbbreviation(int uInputMethod){
        // Builds the display order of ids for a mode, appending in sequence so that index 0 is the
        // first item in the picker.
        switch(uInputMethod) {
            case 0: {
                // Chinese, Japanese, Korean and English come first, followed by the rest in a
                // fixed order; for mode 0 the locale step below then moves one id to the head.
                mCurListIdOrder.addLast("zh-TW");
                mCurListIdOrder.addLast("zh-CN");
                mCurListIdOrder.addLast("ja");
                mCurListIdOrder.addLast("ko");
                mCurListIdOrder.addLast("en");
                mCurListIdOrder.addLast("af");
                mCurListIdOrder.addLast("sq");
                mCurListIdOrder.addLast("ar");
                mCurListIdOrder.addLast("hy");
                mCurListIdOrder.addLast("az");
                mCurListIdOrder.addLast("eu");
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

                // move the device locale's language to the front
                String defaultLocallang = mContext.getResources().getConfiguration().locale.getCountry();
                // Converts the device locale's country code to a language id. Example: "JP" gives
                // "ja" and "US" gives "en"; a country with no branch in localLang2BasicLang, or an
                // empty country, gives "zh-CN".
                defaultLocallang = localLang2BasicLang(defaultLocallang);
                // Removing before addFirst keeps the id from appearing twice. Every id
                // localLang2BasicLang can return is in the 84-entry mode 0 list, so the size stays
                // 84 and only the order changes; for "DE", "de" moves from its place after "fr" to
                // index 0.
                mCurListIdOrder.remove(defaultLocallang);
                mCurListIdOrder.addFirst(defaultLocallang);
            }
            break;
            case 1: {
                // Mode 1 lists the same two ids as its map, with no locale reordering.
                mCurListIdOrder.addLast("zh-TW");
                mCurListIdOrder.addLast("zh-CN");
            }
            break;
            case 6: {
                // Mode 6 lists its 15 ids in a fixed order with no locale reordering, so "zh-TW"
                // is the initial selection.
                mCurListIdOrder.addLast("zh-TW");
                mCurListIdOrder.addLast("zh-CN");
                mCurListIdOrder.addLast("ja");
                mCurListIdOrder.addLast("ko");
                mCurListIdOrder.addLast("en");
                mCurListIdOrder.addLast("ar");
                mCurListIdOrder.addLast("el");
                mCurListIdOrder.addLast("fr");
                mCurListIdOrder.addLast("de");
                mCurListIdOrder.addLast("nl");
                mCurListIdOrder.addLast("it");
                mCurListIdOrder.addLast("es");
                mCurListIdOrder.addLast("pt");
                mCurListIdOrder.addLast("ru");
                mCurListIdOrder.addLast("th");
            }
            break;
        }
    }

    public static String getBillingVaildLang(String re) {
        // Normalizes short language codes: "zh" becomes "zh-TW", "cn" becomes "zh-CN", and "jp" or
        // "ja" becomes "ja", all ignoring case; any other value, such as "en", is returned as
        // given. A null argument throws.
        String res = re;
        if(res.equalsIgnoreCase("zh")) {
            res = "zh-TW";
        } else if(res.equalsIgnoreCase("cn")) {
            res = "zh-CN";
        } else if(res.equalsIgnoreCase("ja") || res.equalsIgnoreCase("jp")){
            res = "ja";
        }

        return res;

    }

    public  void Clear() {
        // Empties both collections; after this the getters return "" for the selection and display
        // string, and getLangStringByListOrder has no element to fall back to.
        mLangStringSet.clear();
        mCurListIdOrder.clear();
    }

    public void addEnPhrase() {
        // The map and the list are checked separately, so a missing half is added even when the
        // other half already holds "en", and repeated calls add nothing.
        if(!mLangStringSet.containsKey("en")) {
            mLangStringSet.put("en", mContext.getString(R.string.Lang_Trans_Lang_English));
        }
        // 設定 combox 下拉的順序
        if(!mCurListIdOrder.contains("en")) {
            mCurListIdOrder.addLast("en");
        }

    }

    public void addZhPhrase() {
        // There is no presence check here: a second call overwrites the map entry with the same
        // string and appends another "zh-TW", so the list can then hold the id twice.
        mLangStringSet.put("zh-TW", mContext.getString(R.string.Lang_Trans_Lang_Traditional_Chinese));
        // 設定 combox 下拉的順序
        mCurListIdOrder.addLast("zh-TW");

    }

    public void addCnPhrase() {
        // The guard tests only the map, so if "zh-CN" is already a key the list is left unchanged
        // even when it lacks the id.
        if(!mLangStringSet.containsKey("zh-CN")) {
            mLangStringSet.put("zh-CN", mContext.getString(R.string.Lang_Trans_Lang_Simplified_Chinese));
            // 設定 combox 下拉的順序
            mCurListIdOrder.addLast("zh-CN");

        }
    }

    public void addJapanPhrase() {
        if(!mLangStringSet.containsKey("ja")) {
            mLangStringSet.put("ja", mContext.getString(R.string.Lang_Trans_Lang_Japanese));
            // 設定 combox 下拉的順序
            mCurListIdOrder.addLast("ja");

        }
    }

    public void addKoreanPhrase() {
        if(!mLangStringSet.containsKey("ko")) {
            mLangStringSet.put("ko", mContext.getString(R.string.Lang_Trans_Lang_Korean));
            // 設定 combox 下拉的順序
            mCurListIdOrder.addLast("ko");

        }
    }

    public void addFrenchPhrase() {
        if(!mLangStringSet.containsKey("fr")) {
            mLangStringSet.put("fr", mContext.getString(R.string.Lang_Trans_Lang_French));
            // 設定 combox 下拉的順序
            mCurListIdOrder.addLast("fr");

        }
    }

    public void addGermanPhrase() {
        // Unguarded like addZhPhrase: each call appends "de" again, and the map entry is replaced
        // with this resource string even if initialization stored a different one for "de".
        mLangStringSet.put("de", mContext.getString(R.string.Lang_Trans_Lang_German));
        // 設定 combox 下拉的順序
        mCurListIdOrder.addLast("de");

    }

    public void addItalianPhrase() {
        mLangStringSet.put("it", mContext.getString(R.string.Lang_Trans_Lang_Italian));
        // 設定 combox 下拉的順序
        mCurListIdOrder.addLast("it");

    }

    public void addNorwegianPhrase() {
        // Unguarded: each call appends another "no" to the list.
        mLangStringSet.put("no", mContext.getString(R.string.Lang_Trans_Lang_Norwegian));
        // 設定 combox 下拉的順序
        mCurListIdOrder.addLast("no");
    }

    public void addPolishPhrase() {
        // Unguarded: each call appends another "pl" to the list.
        mLangStringSet.put("pl", mContext.getString(R.string.Lang_Trans_Lang_Polish));
        // 設定 combox 下拉的順序
        mCurListIdOrder.addLast("pl");

    }

    public void addPortuguesePhrase() {
        // Same map-keyed guard as addCnPhrase: the list gets "pt" only when the map did not
        // already have it.
        if(!mLangStringSet.containsKey("pt")) {
            mLangStringSet.put("pt", mContext.getString(R.string.Lang_Trans_Lang_Portuguese));
            // 設定 combox 下拉的順序
            mCurListIdOrder.addLast("pt");

        }
    }

    public void addRussianPhrase() {
        if(!mLangStringSet.containsKey("ru")) {
            mLangStringSet.put("ru", mContext.getString(R.string.Lang_Trans_Lang_Russian));
            // 設定 combox 下拉的順序
            mCurListIdOrder.addLast("ru");

        }
    }

    public void addSpanishPhrase() {
        if(!mLangStringSet.containsKey("es")) {
            mLangStringSet.put("es", mContext.getString(R.string.Lang_Trans_Lang_Spanish));
            // 設定 combox 下拉的順序
            mCurListIdOrder.addLast("es");

        }
    }

    public void addArabicPhrase() {
        if(!mLangStringSet.containsKey("ar")) {
            mLangStringSet.put("ar", mContext.getString(R.string.Lang_Trans_Lang_Arabic));
            // 設定 combox 下拉的順序
            mCurListIdOrder.addLast("ar");

        }
    }

    private static String localLang2BasicLang(String locallang) {
        // Maps a locale country code to a language id through a chain of case-insensitive
        // comparisons against the LOCAL_LANG constants, returning the id of the first match.
        String capLang = "";
        String basicLang = "";
        capLang = locallang;
        // Example: "cn" matches LOCAL_LANG_SIMP_CHINESE ignoring case and gives "zh-CN"; "TW"
        // gives "zh-TW". A null argument throws here.
        if(capLang.equalsIgnoreCase(LOCAL_LANG_SIMP_CHINESE)){
            basicLang = "zh-CN";
        } else if (capLang.equalsIgnoreCase(LOCAL_LANG_CHINESE)){
            basicLang = "zh-TW";
        } else if (capLang.equalsIgnoreCase(LOCAL_LANG_KOREAN)) {
            basicLang = "ko";
        } else if (capLang.equalsIgnoreCase(LOCAL_LANG_JAP)){
            basicLang = "ja";
        } else if (capLang.equalsIgnoreCase(LOCAL_LANG_FRENCH)){
            basicLang = "fr";
        } else if (capLang.equalsIgnoreCase(LOCAL_LANG_GERMAN)){
            basicLang = "de";
        } else if (capLang.equalsIgnoreCase(LOCAL_LANG_ITALIAN)){
            basicLang = "it";
        } else if (capLang.equalsIgnoreCase(LOCAL_LANG_SPANISH)){
            basicLang = "es";
        } else if (capLang.equalsIgnoreCase(LOCAL_LANG_PORTUGUESE)){
            basicLang = "pt";
        } else if (capLang.equalsIgnoreCase(LOCAL_LANG_NORWEGIAN)){
            basicLang = "no";
        } else if (capLang.equalsIgnoreCase(LOCAL_LANG_ENGLISH)){
            basicLang = "en";
        } else if( capLang.equalsIgnoreCase(LOCAL_LANG_SWEDISH)){
            basicLang = "sv";
        }
        else if( capLang.equalsIgnoreCase(LOCAL_LANG_DANISH)){
            basicLang = "da";
        }
        else if( capLang.equalsIgnoreCase(LOCAL_LANG_FINNISH)){
            basicLang = "fi";
        }

        else if(capLang.equalsIgnoreCase(LOCAL_LANG_AFRIKANNS)) {
            basicLang = "af";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_ALBANIAN)) {
            basicLang = "sq";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_ARABIC)) {
            basicLang = "ar";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_ARMENIAN)) {
            basicLang = "hy";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_CZECH)) {
            basicLang = "cs";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_FRENCH)) {
            basicLang = "et";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_FILIPINO)) {
            basicLang = "tl";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_BULGARIAN)) {
            basicLang = "bg";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_CROATIAN)) {
            basicLang = "hr";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_ESTONIAN)) {
            basicLang = "et";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_GREEK)) {
            basicLang = "el";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_HINDI)) {
            // The country code "IN" maps to "hi".
            basicLang = "hi";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_HUNGARIAN)) {
            basicLang = "hu";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_ICELANDIC)) {
            basicLang = "is";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_INDONESIAN)) {
            basicLang = "id";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_IRISH)) {
            basicLang = "ga";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_LATVIAN)) {
            basicLang = "lv";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_MACEDONIAN)) {
            basicLang = "mk";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_PERSIAN)) {
            basicLang = "fa";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_POLISH)) {
            basicLang = "pl";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_ROMAINIAN)) {
            basicLang = "ro";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_RUSSIAN)) {
            basicLang = "ru";
        }

        else if(capLang.equalsIgnoreCase(LOCAL_LANG_SLOVAK)) {
            basicLang = "sk";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_SLOVENIAN)) {
            basicLang = "sl";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_THAI)) {
            basicLang = "th";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_TURKISH)) {
            basicLang = "tr";
        }
        else if(capLang.equalsIgnoreCase(LOCAL_LANG_UKRAINIAN)) {
            basicLang = "uk";
        }

        else if (capLang.equalsIgnoreCase(LOCAL_LANG_VIETNAMESE)) {
            basicLang = "vi";
        } else {
            // Every country without a branch, including the empty string, falls back to "zh-CN",
            // which then becomes the head of the mode 0 list.
            basicLang = "zh-CN";
        }
        return basicLang;
    }

    @Override
    public void setLatestUsedBasicLang(String recogLang) {

        // Delegates to setLatestUsedLang, so the id is moved to the head only if the list already
        // contains it.
        setLatestUsedLang(recogLang);
    }

    //endregion
}
