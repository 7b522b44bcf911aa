/*
 * Converts language names into short translation codes, and converts integer language indices into
 * numeric ids for a recognition SDK. The Android Context passed to the constructor is used only by
 * getChangeTranslationID, to read the localized string resources it compares against. The integer
 * constants define the only indices getChangeRecognizeJNISDKID recognizes. The two lookups share
 * no state besides the context, hold nothing between calls, and can be called in any order once
 * the object exists.
 */
package com.zenvetia.recognize;

import android.content.Context;

/**
 * Stateless apart from the stored context: each call recomputes its answer from its argument, so
 * one instance can be reused for any number of lookups.
 */
public class UpdateManager {
	
	/**
	 * Indices 0 through 25, one per language, each with a matching case in
	 * getChangeRecognizeJNISDKID. They are final ints with constant initializers, which makes them
	 * compile-time constants valid as switch labels even though they are instance fields rather
	 * than static ones. Adding a language means adding a constant here and a case below, and
	 * keeping the values unique, since a duplicate value would make the switch fail to compile.
	 */
	public final int TRADITIONAL = 0;
    public final int SIMPLIFIED = 1;
    public final int CANTONESE = 2;
    public final int ENGLISH = 3;
    public final int JAPAN = 4;
    public final int KOREA = 5;
    public final int INDONESIA = 6;
    public final int FRENCH = 7;
    public final int GERMAN = 8;
    public final int ITALY = 9;
    public final int SPAN = 10;
    public final int PORTUGAL = 11;
    public final int HOLLAND = 12;
    public final int CZECH=13;
    public final int DENMARK=14;
    public final int FINLAND=15;
    public final int HUNGARY=16;
    public final int NORWAY=17;
    public final int POLAND=18;
    public final int ROMANIA=19;
    public final int RUSSIAN=20;
    public final int SLOVAKIA=21;
    public final int SWEDEN=22;
    public final int ARABIC=23;
    public final int GREEK=24;
    public final int VIETNAM=25;

    /**
     * Must be non-null before getChangeTranslationID is called, because every branch there calls
     * getString on it; getChangeRecognizeJNISDKID never touches it.
     */
    private Context mContext;
    /**
     * Keeps the reference as given, so lookups follow whatever resource configuration this context
     * has at call time.
     */
    public UpdateManager(Context context){
        this.mContext = context;
    }

    /**
     * Walks the if/else chain top to bottom, fetching each language's display string from
     * resources and comparing it to lang; the first equal one decides the code and the rest are
     * skipped. Because resources are fetched per branch, the cost grows with a language's
     * position, and matching depends on the context's current locale: a name produced under one
     * locale may not equal the resource text under another.
     */
    public String getChangeTranslationID(String lang){
        // An empty string is the "not found" result, returned when no branch matches, so callers
        // must check for it rather than null.
        String result = "";
        // Comparison is exact and case-sensitive via String.equals; a null lang throws
        // NullPointerException here on the first test, before any match is tried. For example,
        // passing the Japanese resource text fails the first two tests, matches the third, and
        // yields "ja".
        if(lang.equals(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional))){
            result = "zh-TW";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch))){
            result = "zh-CN";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Japanese))){
            result = "ja";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Korean))){
            result = "ko";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_English))){
            result = "en";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Afrikaans))){
            result = "af";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Albanian))){
            result = "sq";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Arabic))){
            result = "ar";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Armenian))){
            result = "hy";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Azerbaijani))){
            result = "az";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Basque))){
            result = "eu";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Belarusian))){
            result = "be";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Bulgarian))){
            result = "bg";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Catalan))){
            result = "ca";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Croatian))){
            result = "hr";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Czech))){
            result = "cs";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Estonian))){
            result = "et";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Filipino))){
            result = "tl";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Galician))){
            result = "gl";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Georgian))){
            result = "ka";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Greek))){
            result = "el";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_HaitianCreole))){
            result = "ht";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hebrew))){
            // Hebrew yields "iw" and Javanese further down yields "jw"; these exact strings are
            // what callers receive, so any consumer must accept them as written.
            result = "iw";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hindi))){
            result = "hi";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hungarian))){
            result = "hu";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Icelandic))){
            result = "is";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Indonesian))){
            result = "id";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Irish))){
            result = "ga";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Latin))){
            result = "la";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Latvian))){
            result = "lv";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Lithuanian))){
            result = "lt";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Macedonian))){
            result = "mk";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Malay))){
            result = "ms";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_French))){
            result = "fr";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_German))){
            result = "de";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Dutch))){
            result = "nl";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Italian))){
            result = "it";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Spanish))){
            result = "es";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Swedish))){
            result = "sv";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Portuguese))){
            result = "pt";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Norwegian))){
            result = "no";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Danish))){
            result = "da";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Finnish))){
            result = "fi";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Maltese))){
            result = "mt";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Persian))){
            result = "fa";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Polish))){
            result = "pl";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Romanian))){
            result = "ro";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Russian))){
            result = "ru";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Serbian))){
            result = "sr";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Slovak))){
            result = "sk";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Slovenian))){
            result = "sl";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Swahili))){
            result = "sw";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Thai))){
            result = "th";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Turkish))){
            result = "tr";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Ukrainian))){
            result = "uk";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Urdu))){
            result = "ur";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese))) {
            result = "vi";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Welsh))) {
            result = "cy";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Yiddish))) {
            result = "yi";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Interlingua))) {
            result = "eo";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Javanese))) {
            result = "jw";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Khmer))) {
            result = "km";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Lao))) {
            result = "lo";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Bosnian))) {
            result = "bs";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Cebuano))) {
            // Cebuano and Hmong yield three-letter codes ("ceb", "hmn"), so callers must not
            // assume every result is two characters long.
            result = "ceb";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hmong))) {
            result = "hmn";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Maori))) {
            result = "mi";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Nepalese))) {
            result = "ne";
        }else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Igbo))) {
            result = "ig";
        }
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Basa_Sunda))) {
            result = "su";
        }
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Chichewa))){
            result = "ny";
        }
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Isizulu))){
            result = "zu";
        }
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Kazakh))){
            result = "kk";
        }
        // Punjabi
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Panjabi))){
            result = "pa";
        }
        // Uzbek
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Uzbek))){
            result = "uz";
        }
        // Somali
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Somali))){
            result = "so";
        }
        // Malagasy
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Malagasy))){
            result = "mg";
        }
        // Tajik
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Tajik))){
            result = "tg";
        }
        // Sesotho
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Sesotho))){
            result = "st";
        }
        // Mongolian
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Mogolian))){
            result = "mn";
        }
        // Hausa
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hausa))){
            result = "ha";
        }
        // Myanmar
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Myanmar))){
            result = "my";
        }
        // Sinhala
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Sinhala))){
            result = "si";
        }
        // Yoruba
        else if(lang.equals(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Yoruba))){
            result = "yo";
        }
        // Only one assignment to result can happen per call, since each branch is an else of the
        // one before.
        return result;
    }

    // Maps a local language index to the recognition SDK's language id; -1 when unknown
    public int getChangeRecognizeJNISDKID(int languangID ){
        // -1 is the "unknown index" sentinel and stays the result whenever no case matches.
        int result = -1;
        // Each case maps one local index to a fixed SDK value with no arithmetic relation between
        // the two; for example HOLLAND (12) gives 8 while PORTUGAL (11) gives 12, so values cannot
        // be computed from the index and must be listed case by case.
        switch (languangID){
            case TRADITIONAL:
                // The Chinese variants, Japanese and Korean use much larger ids than the other
                // languages; they are passed through unchanged and are not meant to be compared
                // with the small ids.
                result = 262145;
                break;
            case SIMPLIFIED:
                result = 262146;
                break;
            case CANTONESE:
                // CANTONESE (2) gets its own id, distinct from both Chinese script variants above
                // it.
                result = 393217;
                break;
            case ENGLISH:
                // ENGLISH (3) maps to 5, so an index and its SDK id are generally different
                // numbers even for the smaller values.
                result =  5;
                break;
            case JAPAN:
                result =  262147;
                break;
            case KOREA:
                result =  262148;
                break;
            case INDONESIA:
                // INDONESIA (6) maps to 27, a value out of sequence with its neighbours, which
                // again shows the table has to be read entry by entry.
                result =  27;
                break;
            case FRENCH:
                result =   6;
                break;
            case GERMAN:
                result =  7;
                break;
            case ITALY:
                result =  9;
                break;
            case SPAN:
                result =  10;
                break;
            case PORTUGAL:
                result =  12;
                break;
            case HOLLAND:
                result =  8;
                break;
            case CZECH:
                result =  22;
                break;
            case DENMARK:
                result =  14;
                break;
            case FINLAND:
                result =  15;
                break;
            case HUNGARY:
                result =  19;
                break;
            case NORWAY:
                result =  13;
                break;
            case POLAND:
                result =  18;
                break;
            case ROMANIA:
                result =  21;
                break;
            case RUSSIAN:
                result =  17;
                break;
            case SLOVAKIA:
                result =  23;
                break;
            case SWEDEN:
                result =  11;
                break;
            case ARABIC:
                result =  28;
                break;
            case GREEK:
                result =  25;
                break;
            // VIETNAM (25) is the highest index handled, and it returns 30.
            case VIETNAM:
                result =  30;
                // The switch has no default branch, so any index outside 0 through 25, such as 26
                // or a negative number, falls through untouched and the method returns -1.
                break;
        }
        // Each matching case ends in break, so exactly one assignment happens before this return.
        return result;
    }
}
