/*
 * Online translation and dictionary lookup for recognition engines, done by fetching Google
 * Translate web pages and scraping the result text out of the HTML. Each entry point first checks
 * for an active, connected network. Translation then splits the input with spliteString, sends one
 * request per piece through googleTranslation and joins the replies, while doGoogleDictionary
 * sends the whole text once through googleDictionary. Both scrapers fetch through
 * getWebSearchResult and decode entities with htmlStringReplace, and a timeout comes back as the
 * localized no-network message in place of a result. The inherited mOcrLang and mTransLang supply
 * the source and target codes and must be set before translating.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public abstract class BaseOnLineEngine extends BaseEngine {
	
    private final static String TAG = "BaseOnLineEngine";
	/**
	 * Gates log() and the two Log.i calls in the language-list helpers; while true, every fetched
	 * HTML line and every result goes to logcat, and the Log.d calls in the scrapers ignore it.
	 */
	private static final boolean DEBUG = true;
	
	/**
	 * Used for both the connect and the read timeout, in milliseconds; the read timeout applies to
	 * each blocking read, so a slow but steady response can take longer than 5 seconds in total.
	 */
	protected static final int NETWORK_CONNECT_TIMEOUT = 5000;
	
	static private void log(String msg){
		if(DEBUG){
			Log.d(TAG, msg);
		}
	}
    
    public abstract String getDictHtml(String word);
    public abstract boolean isSupportLang(String mOcrLang, String mTransLang);
    
    /**
     * Offline this returns null, whereas doTranslate and doSentenceTranslate return an empty
     * string, so callers must handle both forms of no result.
     */
    @Override
	public Bundle doDictionary(String text) {
		if(!checkInternetConnection()){
			return null;
		}
		
        return super.doDictionary(text);
	}
    
    @Override
	public String doTranslate(String text) {
		if(!checkInternetConnection()){
			log("no network detected");
			return "";
		}
		
        return doGoogleTranslate(text);
	}
    
    @Override
	public String doSentenceTranslate(String text) {
		if(!checkInternetConnection()){
			return "";
		}
		
        return doGoogleTranslate(text);
	}
    
    /**
     * True only if an active network exists and reports itself both available and connected; it
     * says nothing about whether the translation host answers, and getActiveNetworkInfo needs the
     * ACCESS_NETWORK_STATE permission.
     */
    public boolean checkInternetConnection()
    { 	
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return ((connectivityManager.getActiveNetworkInfo() != null 
               && connectivityManager.getActiveNetworkInfo().isAvailable() 
               && connectivityManager.getActiveNetworkInfo().isConnected()));
    }
    
    /**
     * Blocking GET that returns the body as one string; Android throws
     * NetworkOnMainThreadException for network I/O on the main thread, so this and every method
     * reaching it must run on a worker thread, and I/O failures come back as content, never as
     * exceptions.
     */
    protected StringBuilder getWebSearchResult(String urlString) {
        StringBuilder html = new StringBuilder();

        log("getWebSearchResult, urlString = " + urlString);
        HttpURLConnection con = null;
        BufferedReader br = null;
        URL url;
        try {
            url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
            con.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
            con.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
            con.connect();
            br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line = "";
            // readLine strips line terminators, so lines are joined with no separator and the
            // scrapers search one continuous string, where a marker split across lines still
            // matches.
            while((line = br.readLine()) != null) {
                log("line = " + line);
                html.append(line);
                log("html length = " + html.length());
            }
            br.close();
            
        } catch (SocketTimeoutException t){
        	log("getWebSearchResult Time Out..... " + t.getMessage());
        	// A timeout discards any partial body and returns the localized no-network message in
        	// parentheses; googleDictionary and googleTranslation detect it with contains and hand
        	// it back as their result.
        	html = new StringBuilder("(" + mContext.getString(R.string.Net_can_not_connect_network) + ")");
        	t.printStackTrace();
        } catch (IOException e) {
            // Any other I/O error keeps whatever was read so far, possibly nothing, so callers
            // receive partial or empty HTML with no error marker.
            e.printStackTrace();
        } finally {
            if(con != null)
                con.disconnect();
        }
        
        return html;
    }

    /**
     * Each piece is translated by its own request and the replies are concatenated with no
     * separator: "Hello world. How are you doing" costs two requests. A timeout on any piece puts
     * the no-network message inside the joined result.
     */
    public String doGoogleTranslate(String text) {
        String result = "";
        
        ArrayList<String> sentence = spliteString(text);
        
        for(String string:sentence)
            result += googleTranslation(mOcrLang, mTransLang, string);

        log("doGoogleTranslate = " + result);
        return result;
    }
    
    public String doGoogleDictionary(String text) {
        String result = "";
        result = googleDictionary(mOcrLang, mTransLang, text);
        log("googleDictionary = " + result);
        return result;
    } 
    
    /**
     * Cuts text into pieces ending at the first sentence mark found in a window that starts 20
     * characters long; text of 20 characters or fewer is never scanned and comes back as a single
     * piece.
     */
    public ArrayList<String> spliteString(String data) {
 
        int begin = 0;
        int index = 0;
        int end = 20;
        String line = "";
        
        ArrayList<String> sentence = new ArrayList<String>();
        
        int temp = mOcrLang.indexOf("zh-CN");
        int temp1 = mOcrLang.indexOf("zh-TW");
        int temp2 = mOcrLang.indexOf("ja");
        int temp3 = mOcrLang.indexOf("ko");
        
        // When mOcrLang contains zh-CN, zh-TW, ja or ko, newlines become '。' and therefore split
        // points; otherwise they become spaces and never split. mOcrLang must be non-null here.
        if(temp == -1 && temp1 == -1 && temp2 == -1 && temp3 == -1){
        	data = data.replaceAll("\n", " ");
        }else{
        	data = data.replaceAll("\n", "。");
        }

        
        
        // Example with "Hello world. How are you doing" (30 chars): window [0,20) has '.' at 11,
        // so "Hello world." is added, begin becomes 12 and end 32, the loop stops since 32 is past
        // the length, and " How are you doing" is added below.
        while(end < data.length()){
            log("data.length = " + data.length());
            log("begin = " + begin);
            log("end = " + end);
            line = new String(data.substring(begin, end).toCharArray());
            // '。' wins whenever the window has one; '.' is only looked for when there is none,
            // even if a '.' comes earlier.
            index = line.indexOf('。');
            if(index == -1){
                index = line.indexOf('.');
            }
            log("index = " + index);
            if(index != -1){
                line = new String(data.substring(begin, begin+index+1).toCharArray());
                sentence.add(line);
                begin = begin + index + 1;
                end = begin + 20;
            }else{
                // No mark in the window: widen it by 20 from the same begin, so a long
                // unpunctuated run stays one piece.
                end = end + 20;
                line = "";
            }
            
        }
        
        // The loop only exits once end reaches the length, so the tail from begin is always added;
        // it is empty when the last piece ended exactly at the end of the text.
        if(end >= data.length()){
            line = new String(data.substring(begin, data.length()).toCharArray());
            sentence.add(line);
        }
        
        for(String s: sentence){
            log("sentence = " + s);
        }
        
        return sentence;
        
    }
    

	/**
	 * Requests the mobile translation page and returns the entity-decoded HTML between the first
	 * t0 div tag and the next "<form action=" marker, or "" when either marker is missing; the
	 * parameters shadow the inherited fields of the same names.
	 */
	protected String googleDictionary(String mOcrLang, String mTransLang, String text) {
    	String result = "";
    	String src = mOcrLang;
    	String dest = mTransLang; 
    	
        // src
        int srcIndex = mOcrLang.indexOf("Hor");
        int srcIndex1 = src.indexOf("Ver");
        // A layout suffix is cut at the last '-': "zh-CN-Hor" becomes "zh-CN" and "ja-Ver" becomes
        // "ja"; codes with neither "Hor" nor "Ver" are sent unchanged.
        if(srcIndex != -1 || srcIndex1 != -1) {
            int tempLength = src.lastIndexOf("-");
            src = new String(src.substring(0, tempLength).toCharArray());
        }
        
        String urlstring = "https://translate.google.com/m?hl=" + dest +
                           "&sl=" + src +
                           "&tl=" + dest +
                           "&ie=UTF-8&q=" + URLEncoder.encode(text);
        
        Log.d(TAG,"-----------------> Src = " + src);
        Log.d(TAG,"-----------------> Dest = " + dest);
        Log.d(TAG,"-----------------> urlstring = " + urlstring);
        
        StringBuilder html = getWebSearchResult(urlstring);
        log("html = " + html);
        
        // The timeout path of getWebSearchResult returns this message as the whole body, so the
        // caller gets it, parentheses included, as the lookup result.
        if (html.toString().contains(mContext.getString(R.string.Net_can_not_connect_network))) {
        	return html.toString();
		}

        //<div dir="ltr" class="t0">fire engine</div>
        //<div dir="ltr" class="t0">fire engine&nbsp;</div>
        int StartTagIdx = html.indexOf("<div dir=\"ltr\" class=\"t0\">", 0);
        log("StartTagIdx = " + StartTagIdx);
        if (StartTagIdx == -1) return "";
        
        int EndTagIdx   = html.indexOf("<form action=", StartTagIdx);
        log("EndTagIdx = " + EndTagIdx);
        if (EndTagIdx == -1) return "";
        
        // 26 is the length of the start tag searched for above, so the slice begins right after
        // its '>'; changing that tag string means changing this number.
        StartTagIdx += 26;
        result += String.valueOf(htmlStringReplace(new String(html.substring(StartTagIdx, EndTagIdx).toCharArray())).toCharArray());
        
		log("-----------------> Result = " + result);

        return result;
    }

    /**
     * Collects the text of every matching span in document order, joined with no separator;
     * returns "" when no span matches, or the timeout message unchanged.
     */
    protected String googleTranslation(String mOcrLang, String mTransLang, String text) {
        String result = "";
        int FirstTagIdx, SecTagIdx, TmpIdx, TmpIdx2, SearchIdx;
        String src = mOcrLang;
        String dest = mTransLang; 
        
        // src
        int srcIndex = mOcrLang.indexOf("Hor");
        int srcIndex1 = src.indexOf("Ver");
        if(srcIndex != -1 || srcIndex1 != -1) {
            int tempLength = src.lastIndexOf("-");
            src = new String(src.substring(0, tempLength).toCharArray());
        }
        
        // mainland China locales use the google.cn site
        String urlstring;
        
        // Locale.CHINA, PRC and SIMPLIFIED_CHINESE are all zh_CN and CHINESE is bare zh, and
        // equals is exact, so only those two default locales take the plain-HTTP branch; zh_TW,
        // zh_HK or zh_CN with a script or variant take the other.
        if(Locale.getDefault().equals(Locale.CHINA) || 
	       Locale.getDefault().equals(Locale.CHINESE) ||  
	       Locale.getDefault().equals(Locale.PRC) || 
	       Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
        	
            urlstring = "http://translate.google.cn/?hl=" + dest +
                        "&oe=UTF8&sl=" + src +
                        "&tl=" + dest +
                        "&q=" + URLEncoder.encode(text);
        }
        else {
            urlstring = "https://translate.google.com/?hl=" + dest +
                        "&oe=UTF8&sl=" + src +
                        "&tl=" + dest +
                        "&q=" + URLEncoder.encode(text);
        }
        Log.d(TAG,"-----------------> Src = " + src);
        Log.d(TAG,"-----------------> Dest = " + dest);
        Log.d(TAG,"-----------------> urlstring = " + urlstring);
        
        StringBuilder html = getWebSearchResult(urlstring);
        log("html = " + html);

        if (html.toString().contains(mContext.getString(R.string.Net_can_not_connect_network))) {
        	return html.toString();
		}
        
        SearchIdx = 0;
        SecTagIdx   = -1;
        
        // Each pass prefers the next "<span title=" tag and falls back to "<span id=result_box"
        // only when none remains; the loop ends when neither is found, a tag lacks '>' or a
        // closing "</span>", or SearchIdx passes the end. For <span title="x">Hola</span> the text
        // taken is "Hola".
        while(SearchIdx < html.length()) {
            FirstTagIdx = html.indexOf("<span title=", SearchIdx);
            log("FirstTagIdx = " + FirstTagIdx);
            if(FirstTagIdx == -1) {
                SecTagIdx = html.indexOf("<span id=result_box", SearchIdx);
                log("SecTagIdx = " + SecTagIdx);
                if(SecTagIdx == -1) break;
            }

            if(SecTagIdx != -1)
                TmpIdx = html.indexOf(">", SecTagIdx); //find the first ">"
            else
                TmpIdx = html.indexOf(">", FirstTagIdx); //find the first ">"
            
            if(TmpIdx == -1) break;
            
            TmpIdx2 = html.indexOf("</span>", TmpIdx); //find the next "</span>"
            if(TmpIdx2 == -1) break;
            
            result += String.valueOf(htmlStringReplace(new String(html.substring(TmpIdx+1, TmpIdx2).toCharArray())).toCharArray());
            // 7 is the length of "</span>", so the next search starts just past the span just
            // read.
            SearchIdx = TmpIdx2+7;
            
            log("-----------------> Result = " + result);
            
        }

        return result;
    }
    
    /**
     * Only these named entities and &#39; are decoded. &amp; is decoded after &quot; and the
     * others before &lt; and &gt;, so "&amp;quot;" becomes "&quot;" and not '"'.
     */
    public static String htmlStringReplace(String src) {
        String data = src;
        data = data.replace("&quot;", "\"");
        data = data.replace("&apos;", "'");
        data = data.replace("&#39;", "'");
        data = data.replace("&quot;", "\"");
        data = data.replace("&amp;", "&");
        data = data.replace("&lt;", "<");
        data = data.replace("&gt;", ">");
        // Because this runs after &amp;, "&amp;nbsp;" ends up as a single space rather than
        // "&nbsp;".
        data = data.replace("&nbsp;", " ");
        
        return data;
    }

    /**
     * Chinese and Japanese appear in both lists only with -Hor or -Ver suffixes, which the
     * scrapers strip before a request.
     */
    public static String[] getSupportOcrLangs(int ocrSrc) {

		if(DEBUG) Log.i("ZenveTia", "******** 取得支援的辨識語系, mode = " + ocrSrc);

		// Mode 6 gets its own shorter list without zh-TW; every other value, including unknown
		// ones, gets the long default list.
		if(ocrSrc == 6) {
			String[] languages = {
							BasicLangManager.BASIC_LANG_POOL_ENGLISH,
							"zh-CN-Hor",
							"zh-CN-Ver",
							"ja-Hor",
							"ja-Ver",
							BasicLangManager.BASIC_LANG_POOL_ARABIC,
							BasicLangManager.BASIC_LANG_POOL_GERMAN,
							BasicLangManager.BASIC_LANG_POOL_RUSSIAN,
							BasicLangManager.BASIC_LANG_POOL_FRENCH,
							BasicLangManager.BASIC_LANG_POOL_KOREAN,
							BasicLangManager.BASIC_LANG_POOL_PORTUGUESE,
							BasicLangManager.BASIC_LANG_POOL_SPANISH,
							BasicLangManager.BASIC_LANG_POOL_ITALIAN,
							BasicLangManager.BASIC_LANG_POOL_GREEK,
							BasicLangManager.BASIC_LANG_POOL_DUTCH,
			};
			return languages;
		}

		String[] languages = {
					BasicLangManager.BASIC_LANG_POOL_ENGLISH,
					BasicLangManager.BASIC_LANG_POOL_FRENCH,
					BasicLangManager.BASIC_LANG_POOL_GERMAN,
					BasicLangManager.BASIC_LANG_POOL_ITALIAN,
					BasicLangManager.BASIC_LANG_POOL_SPANISH,
					BasicLangManager.BASIC_LANG_POOL_PORTUGUESE,
					BasicLangManager.BASIC_LANG_POOL_DUTCH,
					"zh-TW-Hor",
					"zh-TW-Ver",
					"zh-CN-Hor",
					"zh-CN-Ver",
					"ja-Hor",
					"ja-Ver",
					BasicLangManager.BASIC_LANG_POOL_KOREAN,
					BasicLangManager.BASIC_LANG_POOL_SWEDISH,
					BasicLangManager.BASIC_LANG_POOL_NORWEGIAN,
					BasicLangManager.BASIC_LANG_POOL_DANISH,
					BasicLangManager.BASIC_LANG_POOL_FINNISH,
					BasicLangManager.BASIC_LANG_POOL_CZECH,
					BasicLangManager.BASIC_LANG_POOL_HUNGARIAN,
					BasicLangManager.BASIC_LANG_POOL_POLISH,
					BasicLangManager.BASIC_LANG_POOL_ROMAINIAN,
					BasicLangManager.BASIC_LANG_POOL_SLOVAK,
					BasicLangManager.BASIC_LANG_POOL_INDONESIAN,
					BasicLangManager.BASIC_LANG_POOL_RUSSIAN,
					BasicLangManager.BASIC_LANG_POOL_ARABIC,
					BasicLangManager.BASIC_LANG_POOL_VIETNAMESE,
					BasicLangManager.BASIC_LANG_POOL_CROATIAN,
					BasicLangManager.BASIC_LANG_POOL_SLOVENIAN,
					BasicLangManager.BASIC_LANG_POOL_GREEK,
					BasicLangManager.BASIC_LANG_POOL_TURKISH,
				};

		return languages;
    }


	/*
    * 取得支援的翻譯語系
    * ocrSrc: 用來辨識手寫的方式 (本機/ Google 線上)
    * ocrLanguage: 辨識出來的語系
    * */
    public static String[] getSupportTransLangs(int ocrSrc, String ocrLanguage) {

		if(DEBUG) Log.i("ZenveTia", "******** 取得支援的翻譯語系"
				+ ", mode = " + ocrSrc
				+ " selectedOcrLang = " + ocrLanguage);

		String[] languages;
		if(ocrSrc == 6) {
			languages = new String[] {
							BasicLangManager.BASIC_LANG_POOL_ENGLISH,
							BasicLangManager.BASIC_LANG_POOL_SIMP_CHINESE,
							BasicLangManager.BASIC_LANG_POOL_FRENCH,
							BasicLangManager.BASIC_LANG_POOL_JAP,
							BasicLangManager.BASIC_LANG_POOL_THAI,
							BasicLangManager.BASIC_LANG_POOL_GREEK,
							BasicLangManager.BASIC_LANG_POOL_ARABIC,
							BasicLangManager.BASIC_LANG_POOL_KOREAN,
							BasicLangManager.BASIC_LANG_POOL_ITALIAN,
							BasicLangManager.BASIC_LANG_POOL_GERMAN,
							BasicLangManager.BASIC_LANG_POOL_DUTCH,
							BasicLangManager.BASIC_LANG_POOL_RUSSIAN,
							BasicLangManager.BASIC_LANG_POOL_PORTUGUESE,
							BasicLangManager.BASIC_LANG_POOL_SPANISH,
			};
		} else {
			languages = new String[] {
				BasicLangManager.BASIC_LANG_POOL_TRAD_CHINESE,
				BasicLangManager.BASIC_LANG_POOL_SIMP_CHINESE,
				BasicLangManager.BASIC_LANG_POOL_JAP,
				BasicLangManager.BASIC_LANG_POOL_KOREAN,
				BasicLangManager.BASIC_LANG_POOL_ENGLISH,
				BasicLangManager.BASIC_LANG_POOL_FRENCH,
				BasicLangManager.BASIC_LANG_POOL_GERMAN,
				BasicLangManager.BASIC_LANG_POOL_ITALIAN,
				BasicLangManager.BASIC_LANG_POOL_SPANISH,
				BasicLangManager.BASIC_LANG_POOL_PORTUGUESE,
				BasicLangManager.BASIC_LANG_POOL_NORWEGIAN,
				BasicLangManager.BASIC_LANG_POOL_FINNISH,
				BasicLangManager.BASIC_LANG_POOL_CZECH,
				BasicLangManager.BASIC_LANG_POOL_SWEDISH,
				BasicLangManager.BASIC_LANG_POOL_AFRIKANNS,
				BasicLangManager.BASIC_LANG_POOL_ALBANIAN,
				BasicLangManager.BASIC_LANG_POOL_ARABIC,
				BasicLangManager.BASIC_LANG_POOL_ARMENIAN,
				BasicLangManager.BASIC_LANG_POOL_AZERBAIJANAI,
				BasicLangManager.BASIC_LANG_POOL_BASQUE,
				BasicLangManager.BASIC_LANG_POOL_BELARUSIAN,
				"bn",
				BasicLangManager.BASIC_LANG_POOL_BULGARIAN,
				BasicLangManager.BASIC_LANG_POOL_CATALAN,
				BasicLangManager.BASIC_LANG_POOL_CROATIAN,
				BasicLangManager.BASIC_LANG_POOL_DANISH,
				BasicLangManager.BASIC_LANG_POOL_DUTCH,
				BasicLangManager.BASIC_LANG_POOL_ESTONIAN,
				"tl",
				BasicLangManager.BASIC_LANG_POOL_GALICIAN,
				BasicLangManager.BASIC_LANG_POOL_GEORGIAN,
				BasicLangManager.BASIC_LANG_POOL_GREEK,
				"gu",
				BasicLangManager.BASIC_LANG_POOL_HAITIAN_CREOLE,
				BasicLangManager.BASIC_LANG_POOL_HEBREW,
				BasicLangManager.BASIC_LANG_POOL_HINDI,
				BasicLangManager.BASIC_LANG_POOL_HUNGARIAN,
				BasicLangManager.BASIC_LANG_POOL_ICELANDIC,
				BasicLangManager.BASIC_LANG_POOL_INDONESIAN,
				BasicLangManager.BASIC_LANG_POOL_IRISH,
				"kn",
				BasicLangManager.BASIC_LANG_POOL_LATIN,
				BasicLangManager.BASIC_LANG_POOL_LATVIAN,
				BasicLangManager.BASIC_LANG_POOL_LITHUANIAN,
				BasicLangManager.BASIC_LANG_POOL_MACEDONIAN,
				BasicLangManager.BASIC_LANG_POOL_MALAY,
				"ml",
				BasicLangManager.BASIC_LANG_POOL_MALTESE,
				"mr",
				BasicLangManager.BASIC_LANG_POOL_PERSIAN,
				BasicLangManager.BASIC_LANG_POOL_POLISH,
				BasicLangManager.BASIC_LANG_POOL_ROMAINIAN,
				BasicLangManager.BASIC_LANG_POOL_RUSSIAN,
				BasicLangManager.BASIC_LANG_POOL_SERBIAN,
				BasicLangManager.BASIC_LANG_POOL_SLOVAK,
				BasicLangManager.BASIC_LANG_POOL_SLOVENIAN,
				BasicLangManager.BASIC_LANG_POOL_SWAHILI,
				"ta",
				"te",
				BasicLangManager.BASIC_LANG_POOL_THAI,
				BasicLangManager.BASIC_LANG_POOL_TURKISH,
				BasicLangManager.BASIC_LANG_POOL_UKRAINIAN,
				BasicLangManager.BASIC_LANG_POOL_URDU,
				BasicLangManager.BASIC_LANG_POOL_VIETNAMESE,
				BasicLangManager.BASIC_LANG_POOL_WELSH,
				BasicLangManager.BASIC_LANG_POOL_YIDDISH,
				BasicLangManager.BASIC_LANG_POOL_INTERLINGUA,
				BasicLangManager.BASIC_LANG_POOL_JAVANESE,
				BasicLangManager.BASIC_LANG_POOL_KHMER,
				BasicLangManager.BASIC_LANG_POOL_LAO,
				BasicLangManager.BASIC_LANG_POOL_BOSNIAN,
				BasicLangManager.BASIC_LANG_POOL_CEBUANO,
				BasicLangManager.BASIC_LANG_POOL_HMONG,
				BasicLangManager.BASIC_LANG_POOL_MAORI,
				BasicLangManager.BASIC_LANG_POOL_NEPALESE,
				BasicLangManager.BASIC_LANG_POOL_IGBO,
				BasicLangManager.BASIC_LANG_POOL_BASA_SUNDA,
				BasicLangManager.BASIC_LANG_POOL_CHICHEWA,
				BasicLangManager.BASIC_LANG_POOL_ISIZULU,
				BasicLangManager.BASIC_LANG_POOL_KAZAKH,
				BasicLangManager.BASIC_LANG_POOL_PANJABI,
				BasicLangManager.BASIC_LANG_POOL_UZBEK,
				BasicLangManager.BASIC_LANG_POOL_SOMALI,
				BasicLangManager.BASIC_LANG_POOL_MALAGASY,
				BasicLangManager.BASIC_LANG_POOL_TAJIK,
				BasicLangManager.BASIC_LANG_POOL_SESOTHO,
				BasicLangManager.BASIC_LANG_POOL_MOGOLIAN,
				BasicLangManager.BASIC_LANG_POOL_HAUSA,
				BasicLangManager.BASIC_LANG_POOL_MYANMAR,
				BasicLangManager.BASIC_LANG_POOL_SINHALA,
				BasicLangManager.BASIC_LANG_POOL_YORUBA,
			};
		}

		// 把與辨識語系相同的語系刪除 (模式 0 時全部保留)
		String[] tempLang = new String[languages.length];
		int index = 0;
		for(String mLang:languages){
			// contains is a substring test, so "zh-CN-Hor" removes "zh-CN" and "ja-Ver" removes
			// "ja" while "zh-TW" stays; ocrLanguage must be non-null even in mode 0, because
			// contains runs before the mode check.
			if(!ocrLanguage.contains(mLang) || ocrSrc == 0){
				tempLang[index++] = mLang;
			}
		}

        return Arrays.copyOf(tempLang, index);
    }
}
