/*
 * Base for translation engines that turns a looked-up word into a finished HTML page. init stores
 * the context and language pair and loads the header, dictionary body, body and footer templates
 * from the app's assets. After that, doDictionary trims the query, asks the subclass for a
 * translation and, when the subclass supports the pair, for dictionary HTML, and combineHtmls
 * wraps the better of the two in the templates. The result travels back in a Bundle together with
 * the query and both languages. close drops the cached templates, and combineHtmls reloads any
 * that are missing on the next call.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public abstract class BaseEngine {
    // Debugging
    private static final String TAG = "BaseEngine";
    private static final boolean DEBUG = true;
	
	// Common usage
	private String mBodyPath = "Body.html";
	/**
	 * Asset names relative to the assets root; the footer file feeds both mFooterString and
	 * mFootHtml.
	 */
	private String mFootPath = "Footer.html";
	/**
	 * Null until init assigns them, and combineHtmls reloads the header and dictionary body from
	 * these paths after close.
	 */
	protected String mHeaderPath;
	protected String mDictBodyPath;

    protected Context mContext;
    
    // Message keys
    public static final int MSG_UPDATE_DICTIONARY = 100;
    public static final int MSG_UPDATE_TRANSRESULT = 101;
    
    // Translation
    public static final int DICTIONARY_ONLINE = 0;
    public static final int DICTIONARY_OFFLINE_YIXING = 1;
	public static final int DICTIONARY_OFFLINE_ZENVETIA = 2;
	public static final int DICTIONARY_OFFLINE_COLLINS = 3;
	public static final int DICTIONARY_OFFLINE_DR_EYE = 4;
	public static final int DICTIONARY_ONLINE_BAIDU = 5;
	public static final int DICTIONARY_OFFLINE_STARDICT = 6;
	public static final int DICTIONARY_OFFLINE_LINGOESDICT = 7;
    
    // Recognition language
    public final static String RECOG_LANG_ENGLISH = "en";
    /**
     * Languages are compared with equals on these strings, and a RECOG_ constant and the TRANS_
     * constant for the same language hold the same code (both English constants are "en", both
     * Traditional Chinese ones "zh-TW"), so a stored code can be tested against either set.
     */
    public final static String RECOG_LANG_GERMAN = "de";
    public final static String RECOG_LANG_FRENCH = "fr";
    public final static String RECOG_LANG_SPANISH = "es";
    public final static String RECOG_LANG_JAP = "ja";
    public final static String RECOG_LANG_ITALIAN = "it";
    public final static String RECOG_LANG_KOREAN = "ko";
    public final static String RECOG_LANG_TRAD_CHINESE = "zh-TW";
    public final static String RECOG_LANG_SIMP_CHINESE = "zh-CN";
    /**
     * These variants add a suffix to a Chinese or Japanese code, so an equals test against the
     * plain code, such as "zh-CN", does not match them.
     */
    public final static String RECOG_LANG_SIMP_CHINESE_VER = "zh-CN-Ver";
    public final static String RECOG_LANG_SIMP_CHINESE_HOR = "zh-CN-Hor";
    public final static String RECOG_LANG_TRAD_CHINESE_VER = "zh-TW-Ver";
    public final static String RECOG_LANG_TRAD_CHINESE_HOR = "zh-TW-Hor";
    public final static String RECOG_LANG_JAP_VER = "ja-Ver";
    public final static String RECOG_LANG_JAP_HOR = "ja-Hor";
    public final static String RECOG_LANG_ARABIC = "ar";
    public final static String RECOG_LANG_CROATIAN = "hr";
    public final static String RECOG_LANG_CZECH = "cs";
    public final static String RECOG_LANG_DANISH = "da";
    public final static String RECOG_LANG_DUTCH = "nl";
    public final static String RECOG_LANG_FINNISH = "fi";
    public final static String RECOG_LANG_GREEK = "el";
    public final static String RECOG_LANG_HUNGARIAN = "hu";
    public final static String RECOG_LANG_INDONESIAN = "id";
    public final static String RECOG_LANG_NORWEGIAN = "no";
    public final static String RECOG_LANG_POLISH = "pl";
    public final static String RECOG_LANG_PORTUGUESE = "pt";
    public final static String RECOG_LANG_ROMANIAN = "ro";
    public final static String RECOG_LANG_RUSSIAN = "ru";
    public final static String RECOG_LANG_SLOVAK = "sk";
    public final static String RECOG_LANG_SLOVENIAN = "sl";
    public final static String RECOG_LANG_SWEDISH = "sv";
    public final static String RECOG_LANG_TURKISH = "tr";
    public final static String RECOG_LANG_VIETNAMESE = "vi";
    
    // Translation language
    public final static String TRANS_LANG_DUTCH = "nl";
	public final static String TRANS_LANG_AFRIKAANS = "af";
	public final static String TRANS_LANG_ALBANIAN = "sq";
	public final static String TRANS_LANG_ARMENIAN = "hy";
	public final static String TRANS_LANG_AZERBAIJANI = "az";
	public final static String TRANS_LANG_BASQUE = "eu";
	public final static String TRANS_LANG_BELARUSIAN = "be";
	public final static String TRANS_LANG_BOSNIAN = "bs";
	public final static String TRANS_LANG_BULGARIAN = "bg";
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
	public final static String TRANS_LANG_GERMAN = "de";
	public final static String TRANS_LANG_GREEK = "el";
	public final static String TRANS_LANG_GUJARATI = "gu";
	public final static String TRANS_LANG_HAITIANCREOLE = "ht";
	public final static String TRANS_LANG_HAUSA = "ha";
	public final static String TRANS_LANG_IGBO = "ig";
	public final static String TRANS_LANG_INTERLINGUA = "eo";
	public final static String TRANS_LANG_IRISH = "ga";
	public final static String TRANS_LANG_ISIZULU = "zu";
	public final static String TRANS_LANG_ITALIAN = "it";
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
	public final static String TRANS_LANG_MALTESE = "mt";
	public final static String TRANS_LANG_MAORI = "mi";
	public final static String TRANS_LANG_MOGOLIAN = "mn";
	public final static String TRANS_LANG_MYANMAR = "my";
	public final static String TRANS_LANG_NEPALESE = "ne";
	public final static String TRANS_LANG_PERSIAN = "fa";
	public final static String TRANS_LANG_PANJABI = "pa";
	public final static String TRANS_LANG_SERBIAN = "sr";
	public final static String TRANS_LANG_SESOTHO = "st";
	public final static String TRANS_LANG_SINHALA = "si";
	public final static String TRANS_LANG_SLOVAK = "sk";
	public final static String TRANS_LANG_SLOVENIAN = "sl";
	public final static String TRANS_LANG_SOMALI = "so";
	public final static String TRANS_LANG_SWAHILI = "sw";
	public final static String TRANS_LANG_TAJIK = "tg";
	public final static String TRANS_LANG_TAMIL = "ta";
	public final static String TRANS_LANG_TELUGU = "te";
	public final static String TRANS_LANG_HEBREW = "iw";
	public final static String TRANS_LANG_UKRAINIAN = "uk";
	public final static String TRANS_LANG_HINDI = "hi";
	public final static String TRANS_LANG_URDU = "ur";
	public final static String TRANS_LANG_HMONG = "hmn";
	public final static String TRANS_LANG_HUNGARIAN = "hu";
	public final static String TRANS_LANG_ICELANDIC = "is";
	public final static String TRANS_LANG_INDONESIAN = "id";
	public final static String TRANS_LANG_YIDDISH = "yi";
	public final static String TRANS_LANG_YORUBA = "yo";
	public final static String TRANS_LANG_ENGLISH = "en";
	public final static String TRANS_LANG_ARABIC = "ar";
	public final static String TRANS_LANG_BENGALI = "bn";
	public final static String TRANS_LANG_FRENCH = "fr";
	public final static String TRANS_LANG_JAP = "ja";
	public final static String TRANS_LANG_KOREAN = "ko";
	public final static String TRANS_LANG_PORTUGUESE = "pt";
	public final static String TRANS_LANG_RUSSIAN = "ru";
	public final static String TRANS_LANG_SPANISH = "es";
	public final static String TRANS_LANG_THAI = "th";
	public final static String TRANS_LANG_TURKISH = "tr";
	public final static String TRANS_LANG_TRAD_CHINESE = "zh-TW";
	public final static String TRANS_LANG_SIMP_CHINESE = "zh-CN";
	public final static String TRANS_LANG_MARATHI = "mr";
	public final static String TRANS_LANG_MALAYALAM = "ml";
	public final static String TRANS_LANG_ROMANIAN = "ro";
	public final static String TRANS_LANG_VIETNAMESE = "vi";
	public final static String TRANS_LANG_BASA_SUNDA = "su";
	public final static String TRANS_LANG_FINNISH = "fi";
	public final static String TRANS_LANG_JAVANESE = "jw";
	public final static String TRANS_LANG_NORWEGIAN = "no";
	public final static String TRANS_LANG_POLISH = "pl";
	public final static String TRANS_LANG_SWEDISH = "sv";
	public final static String TRANS_LANG_UZBEK = "uz";
	public final static String TRANS_LANG_WELSH = "cy";
	
	// Content
	private String mBodyHtml;
	/**
	 * Template caches filled by initFile; close sets these four to null and combineHtmls refills
	 * each null one before use.
	 */
	private String mFootHtml;
	private String mHeaderHtml;
	private String mDictBodyHtml;
	
	// Content from local file
	protected String mFooterString;
	
	protected Handler mHandler;
	
	/**
	 * Set by init and overwritten by each three-argument doDictionary call; the one-argument
	 * doDictionary reuses whatever was stored last.
	 */
	protected String mOcrLang = null;
	protected String mTransLang = null;
	/**
	 * Passed as the first placeholder of the dictionary body; if still null, String.format writes
	 * the text "null" there.
	 */
	protected String mDictTitle;
	private String mTransTitle;
	
	/**
	 * Builds the page as header, then the dictionary body filled with the title and content, then
	 * the footer; the query parameter is not used in building it.
	 */
	protected String combineHtmls(String query, String transResult, String dictResult) {
		log("trans = " + transResult);
		log("dictHtml = " + dictResult);
    	// Translation body
		if(mBodyHtml == null) {
			mBodyHtml = initFile(mBodyPath);
		}
		
		// Footer
		if(mFooterString == null) {
			mFooterString = initFile(mFootPath);
		}
		
		// dictionary body html
		if(mDictBodyHtml == null) {
			mDictBodyHtml = initFile(mDictBodyPath);
		}

		// dictionary header html
		if(mHeaderHtml == null) {
			mHeaderHtml = initFile(mHeaderPath);
		}
		
		// footerhtml
		if(mFootHtml == null) {
			mFootHtml = initFile(mFootPath);
		}
		
		log("******** mHeaderHtml = " + mHeaderHtml);
		// Blanks every placeholder in the header and stores the result back into the cache, so
		// later calls start from the already stripped header.
		mHeaderHtml = mHeaderHtml.replaceAll("%s", "");
		log("******** replaced mHeaderHtml = " + mHeaderHtml);
		String footerStr = mFootHtml;
		
		String html = "";
		
		// Dictionary HTML wins over the translation; with both null or empty, for example
		// dictResult "" and transResult null, the body shows the localized no-result text in
		// parentheses.
		if(dictResult != null && dictResult.length() != 0) {
			html = dictResult;
		} else if(transResult != null && transResult.length() != 0) {
			html = transResult;
		} else {
			html = "(" + mContext.getString(R.string.recogaar_Lang_translation_no_result) + ")";
		}

		// The dictionary body template must hold exactly the two %s placeholders (title, then
		// content); any other % sign in it would have to be written as %% or String.format throws.
		String dictBodyHtml = String.format(mDictBodyHtml, mDictTitle, html);
		log("dictBodyHtml = " + dictBodyHtml);
		
		String newHtml = new String(mHeaderHtml + dictBodyHtml + footerStr);
		log("final, newHtml = " + newHtml);
		
		return newHtml;
	}
	
	protected void initFile() {
		mHeaderHtml = initFile(mHeaderPath);
		mDictBodyHtml = initFile(mDictBodyPath);
		mBodyHtml = initFile(mBodyPath);
		mFootHtml = initFile(mFootPath);
	}
	
	/**
	 * Reads a whole asset as text, decoded with the platform default charset, in chunks of up to
	 * 65,536 chars.
	 */
	private String initFile(String file) {
		// content
		String content = "";
		int BufferSize = 1024*64;

		AssetManager aManager = mContext.getAssets();
		InputStreamReader inputReader = null;
		BufferedReader bufReader = null;
		// Failures do not propagate: a missing asset only prints a stack trace and any other error
		// is ignored, and the text read so far, often "", is still converted and returned.
		try {
			inputReader = new InputStreamReader(aManager.open(file));
			bufReader = new BufferedReader(inputReader);
			char[] readBuffer = new char[BufferSize];
			int n;
			while ((n = bufReader.read(readBuffer)) != -1) {
				
				String bufferText = new String(readBuffer);
				// Only the first n chars are new, since the rest of the buffer still holds data
				// from an earlier, longer read; a final read of 100 chars after a full one keeps
				// just those 100.
				String readText = bufferText.substring(0, n);
				content += new String(readText.toCharArray());
			}
			bufReader.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
		}
		// Templates mark slots with %@, which becomes %s for String.format, so "<h1>%@</h1>" turns
		// into "<h1>%s</h1>".
		content = content.replaceAll("%@", "%s");
		return content;
	}
	
	/**
	 * This function needs to be called before calling doSentenceTranslate and doTranslate
	 * @param context
	 * @param ocrLang recognition language
	 * @param transLang translation language
	 */
	public void init(Context context, String ocrLang, String transLang) {
		mContext = context;
		mOcrLang = ocrLang;
		mTransLang = transLang;
		
		this.log("init");

		// These paths must be set before initFile runs, because it reads them here, and
		// combineHtmls reuses them to reload after close.
		mHeaderPath = "Header.html";
		mDictBodyPath = "Body_dictionary.html";
		
		initFile();
	}
    
    /**
     * True only when both codes equal the stored ones; a null ocrLang or transLang throws, while a
     * null stored code just yields false.
     */
    public boolean isConsistLang(String ocrLang, String transLang) {
    	boolean ret = true;
    	if( ocrLang.equals(mOcrLang)==false ||
    		transLang.equals(mTransLang)==false) {
    		ret = false;
    	}
    	return ret;
    }
    
    /**
     * Releases the cached html content.
     */
    public void close() {
    	// mFooterString is not cleared here; the four caches are reloaded lazily on the next
    	// combineHtmls call.
    	mHeaderHtml = null;
		mDictBodyHtml = null;
    	mBodyHtml = null;
    	mFootHtml = null;
    }
    
    /**
     * Needs init to have set mContext and the template paths; a null query throws at the
     * trailing-space check.
     */
    public Bundle doDictionary(String query, String ocrLang, String transLang)
    {
    	this.log("doDictionary");
    	
        mOcrLang = ocrLang;
        mTransLang = transLang;
    	
	    String newHtml = null;
	    
	    // make sure no space at the end of a word
	    String qstr = query;
	    // Removes at most one trailing space, so "word  " becomes "word " before lookup.
	    if(query.endsWith(" ")) {
	    	qstr = qstr.substring(0, qstr.length() - 1);
	    }
	    log("newKey = '" + qstr + "'");
	    
	    String transResult = "";
	    transResult = doTranslate(qstr);
	    log("transString = " + transResult);
	    log("enter1");
	    
		String dicResult = "";
		// The translation always runs, the dictionary lookup only for a pair the subclass accepts;
		// otherwise dicResult stays "" and the page shows the translation.
		if(isSupportLang(mOcrLang, mTransLang)) {
			dicResult = getDictHtml(qstr);
		}
	    newHtml = combineHtmls(qstr, transResult, dicResult);
		log("newHtml = " + newHtml);

        Bundle bdl = new Bundle();
        // "data" keeps the untrimmed query, while the translation and page were built from the
        // trimmed one.
        bdl.putString("data", query);
        bdl.putString("dataLang", mOcrLang);
        bdl.putString("trans", transResult);
        bdl.putString("transLang", mTransLang);
        bdl.putString("newHtml", newHtml);
        
        return bdl;
    }

    
    
    /**
     * override this function in child class according to the corresponding translation engine
     * @param sentence
     * @return translation result as String
     */
    public abstract String doSentenceTranslate(String sentence);
    
    /**
     * override this function in child class according to the corresponding translation engine
     * @param query
     * @return translation result as String
     */
    public abstract String doTranslate(String query);
    

	/**
	 * Reuses the languages from init or from the last three-argument call, and rewrites them with
	 * the same values.
	 */
	public Bundle doDictionary(String query) {
		Bundle bdl = null;
		log("key = " + query + ", mOcrLang = " + mOcrLang + " ,mTransLang = " + mTransLang);
		bdl = doDictionary(query, mOcrLang, mTransLang);		
		return bdl;
	}

	/**
	 * doDictionary calls this only when isSupportLang accepts the pair; a null or empty return
	 * makes combineHtmls show the translation instead.
	 */
	public abstract String getDictHtml(String query);
	
    /**
     * override this function in child class according to the webtrans engine
     * @return true if word look up (dictionary) function is supported for the language pair
     */
	public abstract boolean isSupportLang(String mOcrlangString, String mTranslangString);
    
    private void log(String msg) {
        // With DEBUG set to true, every message, including queries, results and whole pages, is
        // written to logcat under the tag BaseEngine.
        if(DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
