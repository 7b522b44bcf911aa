/*
 * Turns a looked-up word into an HTML page built from asset templates, with subclasses supplying
 * the translation and dictionary text. A caller first runs init, which sets the context and
 * languages and loads the templates. doDictionary then trims the key, asks the subclass for a
 * translation and, when the subclass accepts the language pair, for dictionary HTML. combineHtmls
 * wraps the result in the header, dictionary-body and footer templates. The finished page comes
 * back in a Bundle together with the key and languages. close drops the cached templates, and
 * combineHtmls reloads any that are null, so a closed engine can still serve lookups.
 */
package com.zenvetia.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zenvetia.worldictionaryLite.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public abstract class BaseEngine {
    // /////////////////////////////////////////////
    // Message Types
    public final static int MSG_UPDATE_DICTIONARY = 100;

    public final static int MSG_UPDATE_TRANSRESULT = 101;

    // /////////////////////////////////////////////
    // Dictionary type
    public final static int DICTIONARY_ONLINE = 0;

    public final static int DICTIONARY_OFFLINE_YIXING = 1;

    public final static int DICTIONARY_OFFLINE_ZENVETIA = 2;

    public final static int DICTIONARY_OFFLINE_COLLINS = 3;
    
    public final static int DICTIONARY_OFFLINE_DR_EYE = 4;
    
    public final static int DICTIONARY_ONLINE_BAIDU = 5;

    public final static int DICTIONARY_OFFLINE_STARDICT = 6;

    
    // /////////////////////////////////////////////
    // Recognition language
    public final static String RECOG_LANG_SIMP_CHINESE = "zh-CN";

    public final static String RECOG_LANG_TRAD_CHINESE = "zh-TW";

    public final static String RECOG_LANG_SIMP_CHINESE_HOR = "zh-CN-Hor";

    public final static String RECOG_LANG_TRAD_CHINESE_HOR = "zh-TW-Hor";

    public final static String RECOG_LANG_SIMP_CHINESE_VER = "zh-CN-Ver";

    public final static String RECOG_LANG_TRAD_CHINESE_VER = "zh-TW-Ver";

    public final static String RECOG_LANG_JAP = "ja";

    public final static String RECOG_LANG_JAP_HOR = "ja-Hor";

    public final static String RECOG_LANG_JAP_VER = "ja-Ver";

    public final static String RECOG_LANG_ENGLISH = "en";

    public final static String RECOG_LANG_KOREAN = "ko";

    public final static String RECOG_LANG_GERMAN = "de";

    public final static String RECOG_LANG_FRENCH = "fr";

    public final static String RECOG_LANG_ITALIAN = "it";

    public final static String RECOG_LANG_SPANISH = "es";

    public final static String RECOG_LANG_RUSSIAN = "ru";

    public final static String RECOG_LANG_ARABIC = "ar";

    public final static String RECOG_LANG_VIETNAMESE = "vi";

    public final static String RECOG_LANG_SLOVAK = "sk";
    
    public final static String RECOG_LANG_CZECH = "cs";
    
    public final static String RECOG_LANG_HUNGARIAN = "hu";
    
    public final static String RECOG_LANG_ROMANIAN = "ro";
    
    public final static String RECOG_LANG_CROATIAN = "hr";
    
    public final static String RECOG_LANG_SLOVENIAN = "sl";
    
    public final static String RECOG_LANG_NORWEGIAN = "no";
    
    public final static String RECOG_LANG_SWEDISH = "sv";
    
    public final static String RECOG_LANG_FINNISH = "fi";
    
    public final static String RECOG_LANG_DANISH = "da";

    public final static String RECOG_LANG_TURKISH = "tr";

    public final static String RECOG_LANG_GREEK = "el";

    public final static String RECOG_LANG_PORTUGUESE = "pt";

    public final static String RECOG_LANG_POLISH = "pl";

    public final static String RECOG_LANG_DUTCH = "nl";

    public final static String RECOG_LANG_INDONESIAN = "id";

    // /////////////////////////////////////////////
	// The translation language
    public final static String TRANS_LANG_SIMP_CHINESE = "zh-CN";

    public final static String TRANS_LANG_TRAD_CHINESE = "zh-TW";

    public final static String TRANS_LANG_ENGLISH = "en";

    public final static String TRANS_LANG_JAP = "ja";

    public final static String TRANS_LANG_KOREAN = "ko";

    public final static String TRANS_LANG_GERMAN = "de";

    public final static String TRANS_LANG_FRENCH = "fr";

    public final static String TRANS_LANG_ITALIAN = "it";

    public final static String TRANS_LANG_SPANISH = "es";

    public final static String TRANS_LANG_PORTUGUESE = "pt";

    public final static String TRANS_LANG_ARABIC = "ar";

    public final static String TRANS_LANG_HEBREW = "iw";

    public final static String TRANS_LANG_RUSSIAN = "ru";

    public final static String TRANS_LANG_HINDI = "hi";

    public final static String TRANS_LANG_BULGARIAN = "bg";

    public final static String TRANS_LANG_DUTCH = "nl";

    public final static String TRANS_LANG_FINNISH = "fi";

    public final static String TRANS_LANG_GREEK = "el";

    public final static String TRANS_LANG_HUNGARIAN = "hu";

    public final static String TRANS_LANG_INDONESIAN = "id";

    public final static String TRANS_LANG_NORWEGIAN = "no";

    public final static String TRANS_LANG_POLISH = "pl";

    public final static String TRANS_LANG_ROMANIAN = "ro";

    public final static String TRANS_LANG_SLOVAK = "sk";

    public final static String TRANS_LANG_SLOVENIAN = "sl";

    public final static String TRANS_LANG_SWEDISH = "sv";

    public final static String TRANS_LANG_TURKISH = "tr";
    
    public final static String TRANS_LANG_THAI = "th";

    public final static String TRANS_LANG_VIETNAMESE = "vi";

    public final static String TRANS_LANG_AFRIKAANS = "af";

    public final static String TRANS_LANG_ALBANIAN = "sq";

    public final static String TRANS_LANG_ARMENIAN = "hy";

    public final static String TRANS_LANG_AZERBAIJANI = "az";

    public final static String TRANS_LANG_BASA_SUNDA = "su";

    public final static String TRANS_LANG_BASQUE = "eu";

    public final static String TRANS_LANG_BELARUSIAN = "be";

    public final static String TRANS_LANG_BENGALI = "bn";

    public final static String TRANS_LANG_BOSNIAN = "bs";

    public final static String TRANS_LANG_CATALAN = "ca";

    public final static String TRANS_LANG_CEBUANO = "ceb";

    public final static String TRANS_LANG_CHICHEWA = "ny";

    public final static String TRANS_LANG_CROATIAN = "hr";

    public final static String TRANS_LANG_CZECH = "cs";

    public final static String TRANS_LANG_DANISH = "da";

    public final static String TRANS_LANG_ESTONIAN = "et";

    public final static String TRANS_LANG_FILIPINO = "tl";

    public final static String TRANS_LANG_GALICIAN = "gl";

    public final static String TRANS_LANG_GEORGIAN = "ka";

    public final static String TRANS_LANG_GUJARATI = "gu";

    public final static String TRANS_LANG_HAITIANCREOLE = "ht";

    public final static String TRANS_LANG_HAUSA = "ha";

    public final static String TRANS_LANG_HMONG = "hmn";

    public final static String TRANS_LANG_ICELANDIC = "is";

    public final static String TRANS_LANG_IGBO = "ig";

    public final static String TRANS_LANG_INTERLINGUA = "eo";

    public final static String TRANS_LANG_IRISH = "ga";

    public final static String TRANS_LANG_ISIZULU = "zu";

    public final static String TRANS_LANG_JAVANESE = "jw";

    public final static String TRANS_LANG_KANNADA = "kn";

    public final static String TRANS_LANG_KAZAKH = "kk";

    public final static String TRANS_LANG_KHMER = "km";

    public final static String TRANS_LANG_LAO = "lo";

    public final static String TRANS_LANG_LATIN = "la";

    public final static String TRANS_LANG_LATVIAN = "lv";

    public final static String TRANS_LANG_LITHUANIAN = "lt";

    public final static String TRANS_LANG_MACEDONIAN = "mk";

    public final static String TRANS_LANG_MALAGASY = "mg";

    public final static String TRANS_LANG_MALAY = "ms";

    public final static String TRANS_LANG_MALAYALAM = "ml";

    public final static String TRANS_LANG_MALTESE = "mt";

    public final static String TRANS_LANG_MAORI = "mi";

    public final static String TRANS_LANG_MARATHI = "mr";

    public final static String TRANS_LANG_MOGOLIAN = "mn";

    public final static String TRANS_LANG_MYANMAR = "my";

    public final static String TRANS_LANG_NEPALESE = "ne";

    public final static String TRANS_LANG_PANJABI = "pa";

    public final static String TRANS_LANG_PERSIAN = "fa";

    public final static String TRANS_LANG_SERBIAN = "sr";

    public final static String TRANS_LANG_SESOTHO = "st";

    public final static String TRANS_LANG_SINHALA = "si";

    public final static String TRANS_LANG_SOMALI = "so";

    public final static String TRANS_LANG_SWAHILI = "sw";

    public final static String TRANS_LANG_TAJIK = "tg";

    public final static String TRANS_LANG_TAMIL = "ta";

    public final static String TRANS_LANG_TELUGU = "te";

    public final static String TRANS_LANG_UKRAINIAN = "uk";

    public final static String TRANS_LANG_URDU = "ur";

    public final static String TRANS_LANG_UZBEK = "uz";

    public final static String TRANS_LANG_WELSH = "cy";

    public final static String TRANS_LANG_YIDDISH = "yi";

    public final static String TRANS_LANG_YORUBA = "yo";

    /**
     * Tag under which log() writes every message.
     */
    private static final String TAG = "BaseEngine";

    private static final boolean DEBUG = true;

    // ///////////////////////////////////////////////////////////////////////
    protected String mDictTitle;

    /**
     * Asset name of the dictionary-body template; init sets it, and combineHtmls reloads from it
     * whenever the cached copy is null.
     */
    protected String mDictBodyPath;

    private String mTransTitle;

    /**
     * Asset name of the header template, overwritten by init.
     */
    protected String mHeaderPath;

    private String mBodyPath = "Body.html";

    private String mFootPath = "Footer.html";

    /**
     * Cached header; combineHtmls strips its %s placeholders and stores the stripped text back, so
     * the stripping only changes it the first time after a load.
     */
    private String mHeaderHtml;

    private String mDictBodyHtml;

    private String mBodyHtml;

    /**
     * Cached footer, appended unchanged at the end of every page.
     */
    private String mFootHtml;

    // Query/translation data
    protected String mOcrLang;

    /**
     * Target language of the last request, overwritten and reused the same way as mOcrLang.
     */
    protected String mTransLang;

    protected Handler mHandler;

    /**
     * Set by init; asset loading and the no-result string both read it, so init must run before
     * any lookup.
     */
    protected Context mContext;

    /**
     * Filled lazily by combineHtmls from the footer asset and left untouched by close.
     */
    protected String mFooterString;

    /**
     * Builds the page as header + dictionary body + footer. Templates missing since close() are
     * reloaded lazily here.
     */
    protected String combineHtmls(String key, String trans, String dictHtml) {
        log("trans = " + trans);
        log("dictHtml = " + dictHtml);

        // A template missing from assets loads as an empty string, not null, so it is not retried
        // on later calls.
        if (mBodyHtml == null)
            mBodyHtml = initFile(mBodyPath);
        if (mFooterString == null)
            mFooterString = initFile(mFootPath);
        if (mDictBodyHtml == null)
            mDictBodyHtml = initFile(mDictBodyPath);

        if (mHeaderHtml == null)
            mHeaderHtml = initFile(mHeaderPath);

        if (mFootHtml == null)
            mFootHtml = initFile(mFootPath);

        log("******** mHeaderHtml = " + mHeaderHtml);
        // The pattern %s has no regex metacharacters, so every %s (each %@ in the asset) is
        // removed. An asset containing <title>%@</title> loads as <title>%s</title> and ends up as
        // <title></title>.
        mHeaderHtml = mHeaderHtml.replaceAll("%s", "");
        log("******** replaced mHeaderHtml = " + mHeaderHtml);

        String footHtml = mFootHtml;

        // Content falls back in order: dictionary HTML, then the translation, then the localized
        // no-result text in parentheses. For example, an empty dictHtml with trans "gato" gives
        // "gato".
        if (dictHtml == null || dictHtml.length() == 0) {
            if (trans != null && trans.length() != 0) {
                dictHtml = trans;
            } else {
                dictHtml = "(" + mContext.getString(R.string.translation_no_result) + ")";
            }
        }
        // The first two %s of the body template receive the title and the content. Any other
        // percent sign in that template must be written as %%, or String.format throws.
        dictHtml = String.format(mDictBodyHtml, mDictTitle, dictHtml);

        log("dictBodyHtml = " + dictHtml);
        // The page is the header, the filled body and the footer, joined with nothing in between.
        String newHtml = new String(new StringBuilder(mHeaderHtml).append(dictHtml).append(footHtml).toString());
        log("final, newHtml = " + newHtml);

        return newHtml;
    }

    /**
     * Loads all four cached templates from the current paths; init calls it only after setting the
     * header and dictionary-body paths.
     */
    protected void initFile() {
        mHeaderHtml = initFile(mHeaderPath);
        mDictBodyHtml = initFile(mDictBodyPath);
        mBodyHtml = initFile(mBodyPath);
        mFootHtml = initFile(mFootPath);
    }

    /**
     * Reads a whole asset as text in the platform default charset. On FileNotFoundException the
     * stack trace is printed, and other exceptions are ignored. In both cases the text read so
     * far, often empty, is returned, so callers never receive null.
     */
    private String initFile(String path) {

        AssetManager assmang = mContext.getAssets();
        String output = "";
        try {
            InputStreamReader isr = new InputStreamReader(assmang.open(path));
            BufferedReader reader = new BufferedReader(isr);
            // The buffer holds 65536 chars. Only the first len chars of each read are kept,
            // because the buffer still holds stale chars from earlier, longer reads.
            char[] buf = new char[65536];
            int len = 0;
            String tmp;

            if (reader != null) {
                while ((len = reader.read(buf)) != -1) {
                    tmp = new String(buf).substring(0, len);
                    output += (new String(tmp.toCharArray()));
                }
                reader.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        // Turn the template's %@ placeholders into format specifiers
        return output.replaceAll("%@", "%s");
    }

    /**
     * Stores the context and languages, fixes the header and dictionary-body asset names
     * (overwriting any paths set earlier), then loads the templates.
     */
    public void init( Context aContext, String aOcrLang, String aTransLang ) {
        mContext = aContext;
        mOcrLang = aOcrLang;
        mTransLang = aTransLang;
        log("init");
        mHeaderPath = "Header.html";
        mDictBodyPath = "Body_dictionary.html";
        initFile();
    }

    /**
     * True only when both codes equal the stored pair exactly, with case and suffix significant; a
     * null aSrc throws.
     */
    public boolean isConsistLang(String aSrc, String aDest) {
        return aSrc.equals(mOcrLang) && aDest.equals(mTransLang);
    }

    /**
     * Drops the four cached templates. mFooterString, the context and the languages stay, and the
     * next combineHtmls reloads whatever it needs.
     */
    public void close() {
        mHeaderHtml = null;
        mDictBodyHtml = null;
        mBodyHtml = null;
        mFootHtml = null;
    }

    /**
     * Decides whether getDictHtml runs for a language pair; doTranslate runs either way.
     */
    public abstract boolean isSupportLang(String ocrLang, String transLang);

    /**
     * Receives the trimmed key; a null or empty result makes combineHtmls fall back to the
     * translation.
     */
    public abstract String getDictHtml(String key);

    public abstract String doSentenceTranslate(String key);
    
    /**
     * Called on every doDictionary before the dictionary step; its result is stored under "trans"
     * and also serves as fallback page content.
     */
    public abstract String doTranslate(String key);

    /**
     * Records the language pair for later calls, translates, looks up the dictionary only when
     * supported, and packs the page with its inputs into a Bundle under fixed keys.
     */
    public Bundle doDictionary(String key, String ocrLang, String transLang) {
        log("doDictionary");
        String newKey = key;
        mOcrLang = ocrLang;
        mTransLang = transLang;

        // Drop a single trailing space
        if (newKey.endsWith(" ")) {
            // Only one space is removed: "cat  " becomes "cat ", leading spaces stay, and a null
            // key throws here.
            newKey = newKey.substring(0, newKey.length() - 1);
        }
        log("newKey = '" + newKey + "'");

        String transString = doTranslate(newKey);
        log("transString = " + transString);

        // Handle the dictionary search
        String dictHtml = "";

        log("enter1");
        // A false result leaves dictHtml empty, so the page shows the translation or the no-result
        // text instead.
        if (isSupportLang(ocrLang, transLang)) {
            dictHtml = getDictHtml(newKey);
        }

        String newHtml = combineHtmls(newKey, transString, dictHtml);

        log("newHtml = " + newHtml);

        Bundle bundle = new Bundle();
        // "data" holds the key exactly as passed in, untrimmed, while the translation and page use
        // the trimmed key.
        bundle.putString("data", key);
        bundle.putString("dataLang", ocrLang);
        bundle.putString("trans", transString);
        bundle.putString("transLang", transLang);
        bundle.putString("newHtml", newHtml);
        return bundle;
    }
    
    /**
     * Uses the languages from init or from the last doDictionary call, whichever ran later.
     */
    public Bundle doDictionary(String key) {
        log("key = " + key + ", mOcrLang = " + mOcrLang + " ,mTransLang = " + mTransLang);

        return doDictionary(key, mOcrLang, mTransLang);
    }
    
    /**
     * Writes at debug level under TAG.
     */
    private void log(String string) {
        Log.d(TAG, string);
    }

}
