/*
 * Looks up words and translates text through the Baidu translation web endpoint, then renders the
 * results as HTML for display. init stores the source and target languages and the dictionary
 * title. The doDictionary and doTranslate entry points send requests through searchBaiDu, which
 * maps language codes, fetches the JSON response and hands it to the inner BaiDuParser. The parser
 * produces a plain translation and a dictionary HTML fragment. searchBaiDu copies these into two
 * static fields that every instance shares, so callers reset those fields before the call and read
 * them right after it. combineHtmls wraps the fragment in header and dictionary-body templates
 * loaded from the app's assets.
 */
package com.zenvetia.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.worldictionaryLite.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mContext, mOcrLang, mTransLang, mDictTitle, mFooterString, checkInternetConnection,
 * spliteString and getWebSearchResult without declaring them, so it depends on BaseOnLineEngine to
 * provide them. mOcrLang is the source language and mTransLang is the target language of every
 * request.
 */
public class BaiDuEngine extends BaseOnLineEngine{

	/**
	 * A compile-time switch: log() and the extra tracing in removeTag and findHtmlStringByTag only
	 * run while this is true.
	 */
	private static final boolean DEBUG = true;
    private static final String  TAG   = "BaiDuEngine";
    /**
     * Static, so one slot is shared by every BaiDuEngine instance. searchBaiDu writes it on each
     * request, and doDictionary and doTranslate set it to null first and read it immediately after
     * getDictHtml returns.
     */
    private static String mTranslatedString = "";
    /**
     * Receives the parser's dictionary HTML, or the bracketed network-failure text, on the same
     * schedule as mTranslatedString.
     */
    private static String mDictionaryString = "";
    /**
     * Asset name of the page header template, assigned in init before any call to combineHtmls.
     */
    protected String mHeaderPath;
    /**
     * Asset name of the template that holds the dictionary title and the result HTML. It is
     * assigned in init.
     */
    protected String mDictBodyPath;
    /**
     * Loaded into mBodyHtml by combineHtmls, which logs it but builds the page only from the
     * header, dictionary body and foot.
     */
    private String mBodyPath = "Body.html";
    /**
     * Read only when mFooterString is null. init sets mFooterString to "", so after init this
     * asset is not loaded.
     */
    private String mFootPath = "Footer.html";
    
    /**
     * Template text cached per instance. Null means the template has not been read yet, and
     * combineHtmls fills each of these on first use.
     */
    private String mHeaderHtml = null;
    private String mDictBodyHtml = null;
    private String mBodyHtml = null;
    private String mFootHtml = null;
	
	/**
	 * Stores the language pair, picks the dictionary title from resources and fixes the template
	 * asset names, then hands off to the base class init. Call it before any lookup, because
	 * combineHtmls and searchBaiDu read mContext and these paths.
	 */
	public void init (Context context, String transLang, String dictLang){
		setCurrentLang(transLang, dictLang);
		// The title is element 5 of the lang_dictionary_list string array. It is later inserted
		// into the dictionary body template by combineHtmls.
		mDictTitle = context.getResources().getStringArray(R.array.lang_dictionary_list)[5]; //BaiDu
		mHeaderPath = "Header.html";
		mDictBodyPath = "Body_dictionary.html";
		mFooterString = "";
		super.init(context,transLang,dictLang);	
		
	}
	
	/**
	 * The type argument is ignored, and the same fixed list of 15 OCR codes is always returned.
	 */
	public static String[] getSupportOcrLangs(int type) {
		String[] locale = { "en", "zh-CN-Hor", "zh-CN-Ver", "ja-Hor", "ja-Ver","ar","de","ru","fr","ko","pt","es","it","el","nl" };

		return locale;
	}

	/**
	 * Filters out every code that occurs as a substring of langPair. For example, with "en_ja"
	 * both "en" and "ja" are dropped, so slots 0–11 hold the other 12 codes. The returned array
	 * keeps the full length of 14, and the slots after the last kept code stay null.
	 */
	public static String[] getSupportTransLangs(int type, String langPair) {
		String[] tmpTransLocale = { "en", "zh-CN", "fr", "ja", "th", "el",
				"ar", "ko", "it", "de", "nl", "ru", "pt", "es" };
		int i = 0;
		String[] transLocale = new String[tmpTransLocale.length];

		for (String strLocale : tmpTransLocale) {
			if (!langPair.contains(strLocale)) {
				transLocale[i] = strLocale;
				i++;
			}
		}

		return transLocale;
	}

	/**
	 * The source is matched with contains, so OCR variants such as "ja-Ver" or "zh-CN-Hor" pass.
	 * The target must equal one of 12 codes: "el" and "nl" are accepted only as a source, and "th"
	 * only as a target. The source must also not contain the target. For example, ("ja-Ver", "en")
	 * gives true, and ("en", "en") gives false.
	 */
	public boolean isSupportLang(String ocrLang, String transLang) {
		boolean isSupport = false;
		log("BaiDuEngine : isSupportLang");
	    if((ocrLang.contains("ja")
	    		|| ocrLang.contains("zh-CN")
	    		|| ocrLang.contains("en") 
	    		|| ocrLang.contains("ar") 
	    		|| ocrLang.contains("ru") 
	    		|| ocrLang.contains("es") 
	    		|| ocrLang.contains("ko") 
	    		|| ocrLang.contains("fr") 
	    		|| ocrLang.contains("pt") 
	    		|| ocrLang.contains("de")
	    		|| ocrLang.contains("it")
	    		|| ocrLang.contains("el")
	    		|| ocrLang.contains("nl"))
	    		&&(transLang.equals("ja") 
	    		|| transLang.equals("zh-CN") 
	    		|| transLang.equals("en")
	    		|| transLang.equals("ar")
	    		|| transLang.equals("ru") 
	    		|| transLang.equals("es") 
	    		|| transLang.equals("ko") 
	    		|| transLang.equals("fr") 
	    		|| transLang.equals("th") 
	    		|| transLang.equals("pt")
	    		|| transLang.equals("de")
	    		|| transLang.equals("it"))
	    		&& !ocrLang.contains(transLang)){		
			  // Reached only when all three conditions hold. Every other pair falls through to the
			  // initial false.
			  isSupport = true;
			  log("ocrLang = " + ocrLang + " transLang = " + transLang);
		}
		
		return isSupport;
	}

	/**
	 * Returns the dictionary HTML for key. As a side effect it overwrites the shared
	 * mTranslatedString and mDictionaryString, which doDictionary and doTranslate read next.
	 */
	public String getDictHtml(String key) {

		return getDictByLang(key);
	}

	/**
	 * Reads a whole asset file as text, using the platform default charset of InputStreamReader.
	 * Any exception is swallowed, so a missing or unreadable asset yields whatever was read so
	 * far, often "", rather than an error.
	 */
	private String initFile(String file) {
		log("initFile = " + file);
		AssetManager assmang = mContext.getAssets();
		String output = "";
        
		try {
			InputStreamReader isr = new InputStreamReader(assmang.open(file));
			BufferedReader reader = new BufferedReader(isr);
			// Reads in chunks of up to 64K chars. A file larger than that is assembled from
			// several reads.
			char[] str=new char[64*1024];
			if (reader != null) {
			    // 將檔案分段讀入
				int len;
			    while ((len = reader.read(str)) != -1) {
			        
			        log("len = " + len);
			        // The buffer is reused across reads, so the chars past len still hold data
			        // from the previous chunk. Only the first len chars are kept in tmp1.
			        String tmp = new String(str);
			     // 指定讀到len長串的字是字串
			   		String tmp1 = new String(tmp.substring(0, len).toCharArray());
			   		
			   		log("tmp length = " + tmp1.length());
			        output += tmp1;
			     }
			     // Reached only when the read loop finishes normally. If an exception is thrown,
			     // the reader is left for the catch blocks.
			     reader.close();
			 }
			log("output = " + output);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			
		}
		
		// Converts the "%@" placeholders in the templates into "%s" so that String.format in
		// combineHtmls can fill them.
		output = output.replaceAll("%@", "%s");
     
		return output;
		
	}
	
	/**
	 * Builds the final page as header + dictionary body + foot. Each template is loaded from
	 * assets at most once per instance. key is not used in the output.
	 */
	protected String combineHtmls(String key, String trans, String dictHtml) {
		log(new StringBuilder("trans = " + trans).toString());
		if(mBodyHtml == null)
			mBodyHtml = initFile(mBodyPath);
		
		log("mBodyHtml = " + mBodyHtml);
		
		// Only true if mFooterString has been set back to null, since init leaves it as "".
		if(mFooterString == null)
			mFooterString = initFile(mFootPath);
		
		if (mDictBodyHtml == null)
			mDictBodyHtml = initFile(mDictBodyPath);
		
		log(new StringBuilder("mDictBodyHtml = " + mDictBodyHtml).toString());
		
		if(mHeaderHtml == null)
			mHeaderHtml = initFile(mHeaderPath);
		
		if(mFootHtml == null)
			mFootHtml ="";
		
		// Removes the header's format slots. The header itself is never formatted, so a literal
		// "%s" must not reach the output. After the first call no "%s" remains, so repeating this
		// does nothing.
		mHeaderHtml = mHeaderHtml.replaceAll("%s", "");
	    
		// Fallback chain: a non-empty dictHtml is used unchanged. Otherwise the escaped
		// translation is used, for example "a<b" becomes "a&lt;b". If that is also empty, the
		// localized no-result message in parentheses is used.
		if (dictHtml == null || dictHtml.length() == 0) {
			
			if (trans == null || trans.length() == 0) {
				dictHtml = "(" + mContext.getString(R.string.translation_no_result) + ")";
			} else {
				dictHtml = escapeHtml(trans);
			}
		}

		// The body template must hold exactly two format slots, title then content, after
		// initFile's "%@" conversion. A template with more slots throws
		// MissingFormatArgumentException.
		String dictBodyHtml = String.format(mDictBodyHtml,
				mDictTitle, dictHtml);

		// mFootHtml is always "" here, so the page ends with the dictionary body.
		String newHtml = new String(mHeaderHtml + dictBodyHtml + mFootHtml);

		return newHtml;
	}


	/**
	 * transLang becomes the source language and dictLang the target language of the request,
	 * replacing the values set by init.
	 */
	public Bundle doDictionary(String key, String transLang, String dictLang) {
		String newKey = key;
		mOcrLang = transLang;
		mTransLang = dictLang;

		// Only a single trailing space is removed. For example, "word  " becomes "word ".
		if (newKey.endsWith(" "))
			newKey = newKey.substring(0, newKey.length() - 1);

		log("newKey = '" + newKey + "'");
		// The one-argument overload strips one more trailing space, so on this path "word  " ends
		// up as "word".
		return doDictionary(newKey);
	}

	/**
	 * Returns a Bundle with the raw key, both language codes, the plain translation and the full
	 * HTML page. The translation text and the page are always filled, falling back to the
	 * no-result message.
	 */
	public Bundle doDictionary(String key) {
		String dictHtml, newHtml, transString = "";
		// Clears the shared results so that a value left by an earlier request can't be read if
		// the lookup below is skipped.
		mTranslatedString = null;
		mDictionaryString = null;
		
		String newKey = key;

		if (newKey.endsWith(" "))
			newKey = newKey.substring(0, newKey.length() - 1);

		log("newKey = '" + newKey + "'");
		log("enter1");
		dictHtml = "";
		// Unsupported pairs make no network request: dictHtml stays "", and the translation falls
		// back to the no-result message below.
		if (isSupportLang(mOcrLang, mTransLang)) {

				dictHtml = getDictHtml(newKey);
				// Read right after getDictHtml, because the next request on any instance
				// overwrites this static.
				transString = mTranslatedString;
				log("百度字典結果 = " + transString);
		}

		// A null translation, for example from an empty key, or an empty one both become the
		// bracketed no-result message.
		if (transString == null || transString.length() == 0)
			transString = "(" + mContext.getString(R.string.translation_no_result) + ")";

		newHtml = combineHtmls(newKey, transString, dictHtml);

		Bundle bundle = new Bundle();
		// Stores the caller's key as given, untrimmed, while the lookup and the page use the
		// trimmed newKey.
		bundle.putString("data", key);
		bundle.putString("dataLang", mOcrLang);
		bundle.putString("trans", transString);
		bundle.putString("transLang", mTransLang);
		bundle.putString("newHtml", newHtml);

		return bundle;
	}

	/**
	 * Splits the input into chunks, translates each one separately through the same request path
	 * as the dictionary lookup, and joins the translations. Returns null when there is no network
	 * connection.
	 */
	public String doTranslate(String key) {
		String trans = null;
		mTranslatedString = null;
		mDictionaryString = null;
		if (checkInternetConnection()) {
			// spliteString comes from the base class, and its chunking rule decides how many
			// requests are sent.
			ArrayList<String> sarray = spliteString(key);
			trans = "";
			for (String s : sarray) {
				getDictHtml(s);
				// Chunks are joined with no separator, so any spacing must come from the
				// translations themselves.
				trans += mTranslatedString;
			}
			
			log("百度翻譯結果 = " + trans);
		} else {
			log("no network detected");
		}

		return trans;
	}

	/**
	 * Sentences take the same chunked path as doTranslate, with no separate handling.
	 */
	public String doSentenceTranslate(String key) {
		return doTranslate(key);
	}
	
	/**
	 * Maps app language codes to the codes the Baidu endpoint expects, including the OCR -Hor and
	 * -Ver variants. For example, "ja-Ver" becomes "jp", "zh-TW-Hor" becomes "zh" and "ko" becomes
	 * "kor". Unlisted codes pass through unchanged, so "el" stays "el".
	 */
	public static  String MappingLangForEngine(String inputLang)
    {
		String mappedLang = inputLang;
		
		if(inputLang.equals("ja") ||inputLang.equals("ja-Hor")||inputLang.equals("ja-Ver")||inputLang.equals("ja"))
			mappedLang = "jp";
		else if(inputLang.equals("zh-TW") || inputLang.equals("zh-TW-Hor") || inputLang.equals("zh-TW-Ver") || inputLang.equals("zh-TW")
				|| inputLang.equals("zh-CN") || inputLang.equals("zh-CN-Hor") || inputLang.equals("zh-CN-Ver") || inputLang.equals("zh-CN"))
			mappedLang = "zh";
		else if(inputLang.equals("ar")||inputLang.equals("ar"))
			mappedLang = "ara";
		else if(inputLang.equals("es")||inputLang.equals("es"))
			mappedLang = "spa";
		else if(inputLang.equals("ko")||inputLang.equals("ko"))
			mappedLang = "kor";
		else if(inputLang.equals("fr")||inputLang.equals("fr"))
			mappedLang = "fra";
		else if(inputLang.equals("ru")||inputLang.equals("ru"))
			mappedLang = "ru";
		else if(inputLang.equals("de")||inputLang.equals("de"))
			mappedLang = "de";
		else if(inputLang.equals("pt")||inputLang.equals("pt"))
			mappedLang = "pt";
		else if(inputLang.equals("it")||inputLang.equals("it"))
			mappedLang = "it";
		else if(inputLang.equals("en")||inputLang.equals("en"))
			mappedLang = "en";
		else if(inputLang.equals("th"))
			mappedLang = "th";
 		
		log("input lang = " + inputLang + " mapping to " + mappedLang);
		
		return mappedLang;
    }
	
	/**
	 * Only sets the source and target fields. No validation is done, so isSupportLang decides
	 * later whether a request is sent.
	 */
	private void setCurrentLang(String ocrLang, String transLang) {
        log("setCurrentLang : ocrLang = " + ocrLang + ", transLang = " + transLang);
        
		mOcrLang = ocrLang;
		mTransLang = transLang;

	}

	/**
	 * Every lookup goes through searchBaiDu, whatever the language pair.
	 */
	private String getDictByLang(String key) {
		return searchBaiDu(key);

	}


	/**
	 * Returns null for a null or empty key without touching the shared fields. Otherwise it sends
	 * one GET request with the mapped codes and the URL-encoded key, and stores the translation
	 * and dictionary HTML in the static fields.
	 */
	private String searchBaiDu(String key) {
		Log.i("ZenveTia", "******** searchBaidu");
		String resultString = null;
		if(key == null || key.length() == 0)
		   return resultString;
		
		String urlstring = "http://fanyi.baidu.com/v2transapi?from="
				+ MappingLangForEngine(mOcrLang) + "&to="
				+ MappingLangForEngine(mTransLang) + "&query="
				+ URLEncoder.encode(key) + "&translatetype=realtime";
		
		log("searchBaiDu urlstring..... " + urlstring);
		
		// getWebSearchResult belongs to the base class and returns the response body as text. The
		// result is dereferenced directly.
		StringBuilder html = getWebSearchResult(urlstring);
		
		String StrHtml = html.toString();
		
		String noInternet = "";
		if (mContext != null) {
			noInternet = mContext.getString(R.string.network_failed_alert_dlg_title);
		} else {
			log("mContext == null?!");
		}
		log("noInternet = " + noInternet);
		log("StrHtml = " + StrHtml);
		// A network failure is detected by the localized alert title appearing in the response
		// text. In that case both shared fields get the title in parentheses, and the raw response
		// is returned unparsed.
		if (noInternet != null && StrHtml != null && StrHtml.contains(noInternet) == true) {
			   
			    if(DEBUG) {
		            log(" 無網路的字串的位置 = " + StrHtml.indexOf(noInternet));
		        }
			    
			    mTranslatedString = "(" + noInternet + ")";
			    mDictionaryString = "(" + noInternet + ")";
			    resultString = StrHtml;
		} else {
			
			log("baiduparser create");
			// Parser fields are private to the inner class but readable here, because the outer
			// class can reach its inner class's private members.
			BaiDuParser parser = new BaiDuParser(StrHtml);
			
			log("parser = " + parser.toString());
			
			parser.parse();

			log("dictionaryString = "
							+ parser.dictionaryString);
			log("translatedString " + parser.translatedString);
			// Publishes the parsed results through the shared statics that the callers read.
			mTranslatedString = parser.translatedString;
			mDictionaryString = parser.dictionaryString;
			resultString = parser.dictionaryString;
		}

		return resultString;
	}
	
	/**
	 * Sends the same request as searchBaiDu but returns only the parsed translation and leaves the
	 * shared fields untouched. On a network failure it returns the raw response text instead.
	 */
	public String TestBaiDu(String key) {
		Log.i("ZenveTia", "******** TestBaiDu");
		String resultString = null;
		if(key == null || key.length() == 0)
		   return resultString;
		
		String urlstring = "http://fanyi.baidu.com/v2transapi?from="
				+ MappingLangForEngine(mOcrLang) + "&to="
				+ MappingLangForEngine(mTransLang) + "&query="
				+ URLEncoder.encode(key) + "&translatetype=realtime";
		
		log("TestBaiDu urlstring..... " + urlstring);
		
		StringBuilder html = getWebSearchResult(urlstring);
		
		String StrHtml = html.toString();
		
		String noInternet = "";
		if (mContext != null) {
			noInternet = mContext.getString(R.string.network_failed_alert_dlg_title);
		} else {
			log("mContext == null?!");
		}
		log("noInternet = " + noInternet);
		if (noInternet != null && StrHtml != null && StrHtml.contains(noInternet) == true) {
			    
			    resultString = StrHtml;
		} else {
			
			log("baiduparser create");
			BaiDuParser parser = new BaiDuParser(StrHtml);
			
			log("parser = " + parser.toString());
			
			parser.parse();

			log("dictionaryString = "
							+ parser.dictionaryString);
			log("translatedString " + parser.translatedString);
			resultString = parser.translatedString;
		}
				
		return resultString;
	}

	/**
	 * Returns "" unless both tags are found. tag2 is searched from the start of the string, not
	 * after tag1. With removeTag true, the result is the text between the tags. With removeTag
	 * false, the result starts at tag1 and ends at index index_secTag + tag2.length() - 1,
	 * exclusive.
	 */
	private String findHtmlStringByTag(String htmlString, String tag1,
			String tag2, boolean removeTag) {
		String resultString = "";

		int index_firstTag = htmlString.indexOf(tag1);
		if (index_firstTag != -1) {
			int index_secTag = htmlString.indexOf(tag2);
			if (index_secTag != -1) {
				if (removeTag)
					resultString = new String(htmlString.substring(
							index_firstTag + tag1.length(), index_secTag)
							.toCharArray());
				else
					resultString = new String(htmlString.substring(
							index_firstTag, index_secTag + tag2.length() - 1)
							.toCharArray());

				if (DEBUG)
					log("findHtmlStringByTag RESULT= " + resultString);
			}
		}
		return resultString;
	}

	/**
	 * Deletes the first tag1 and everything through the first tag2 that follows it, tags included,
	 * by rewriting source in place. For example, "a<x>b</x>c" with "<x>" and "</x>" becomes "ac".
	 * Nothing changes if either tag is missing.
	 */
	private void removeTag(StringBuilder source, String tag1, String tag2) {

		if (tag1 != null && DEBUG)
			log("removeTag firstTag= " + tag1);

		if (tag2 != null && DEBUG)
			log("removeTag secTag= " + tag2);

		String findString = source.toString();

		int index_firstTag = findString.indexOf(tag1);

		if (DEBUG)
			log("firstTagIndex = " + index_firstTag);

		if (index_firstTag != -1) {

			// 用secTag找stringBuffer,從index_firstTag+firstTag.length()的位置開始
			int index_secTag = findString.indexOf(tag2, index_firstTag
					+ tag1.length());

			if (DEBUG) {
				String subString = findString.substring(findString.length()
						- 10);
				log("subString = " + subString);
				log("secTagIndex = " + index_secTag);
			}

			if (index_secTag != -1) {

				if (DEBUG)
					log("removeTag firstTagIndex= " + index_firstTag + ",secTagIndex= "
							+ index_secTag);

				String temp1;
				String temp2;

				temp1 = new String(findString.substring(0, index_firstTag)
						.toCharArray());
				temp2 = new String(findString.substring(
						index_secTag + tag2.length()).toCharArray());

				if (DEBUG) {
					log("removeTag temp1= " + temp1);
					log("removeTag temp2= " + temp2);
				}

				// The caller's StringBuilder is cleared and refilled rather than replaced, so the
				// caller sees the edited text through its own reference.
				source.delete(0, source.length());

				source.append(temp1).append(temp2);
			}
		}

	}

	/**
	 * Logs at debug level under TAG only while DEBUG is set. It is static so that the static
	 * MappingLangForEngine and the inner parser can use it.
	 */
	private static void log(String msg) {
        if (DEBUG) {
            Log.d(TAG,msg);
        }
    }

	/**
	 * Keeps null as null and otherwise applies TextUtils.htmlEncode, which escapes characters such
	 * as <, >, & and quotes. All response text goes through this before it is placed in HTML.
	 */
	private static String escapeHtml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}
	
	/**
	 * Turns one Baidu JSON response into a plain translation and a dictionary HTML fragment.
	 * Construct it with the raw response text, call parse() once, then read translatedString and
	 * dictionaryString. It is a non-static inner class, so parse can use the outer engine's
	 * mContext for the network-failure text.
	 */
	public class BaiDuParser {
           
    	/**
    	 * Raw response text given to the constructor. It may be empty or not JSON, in which case
    	 * parse yields empty results.
    	 */
    	private String jsonString = "";
        /**
         * Stays "" unless parse finds trans_result.data[0].dst.
         */
        private String translatedString = "";
        /**
         * Built by parse. It ends up as "" if the JSON is missing or invalid, and can be null when
         * translatedString is null.
         */
        private String dictionaryString = "";

        public BaiDuParser(String jSON) {
            jsonString = jSON;
        }

        /**
         * Builds the pronunciation block for one simple_means symbol: word_symbol in brackets,
         * then each of ph_en and ph_am with a label in brackets. Returns null rather than "" when
         * nothing was found, and stringBySimpleMeans relies on that to decide whether a title is
         * built.
         */
        public String zhPhoneticHtmlBySimpleMeansSymbol(JSONObject symbol) {
            String allPhonetic = "";

            //获得中文大分类下的音标
            String word_symbol = null;
            if (symbol.has("word_symbol")) {
                try {
                    word_symbol = symbol.getString("word_symbol");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            log("尋找 simple_means\\symbols\\word_symbol = " + word_symbol);
            
            //构建需要的音标的HTML
            if (word_symbol != null) {
                allPhonetic = allPhonetic
                        + "<span class=\"phonetic-transcription\"><span>["
                        + escapeHtml(word_symbol) + "]</span></span>";
            }

            //获得小分类下的音标
            if (symbol.has("ph_en") || symbol.has("ph_am")) {
                // Maps the two pronunciation keys to their display labels. The loop visits the
                // keys in the order this object iterates them.
                JSONObject phoneticLabels = new JSONObject();
                try {
                    phoneticLabels.put("ph_en", "英");
                    phoneticLabels.put("ph_am", "美");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Iterator<String> keys = phoneticLabels.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String subPhonetic = null;
                    try {
                        // When only one of ph_en and ph_am is present, getString throws for the
                        // other. The exception is caught, subPhonetic stays null, and that label
                        // is skipped.
                        subPhonetic = symbol.getString(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (subPhonetic != null) {
                        String value = null;
                        try {
                            value = phoneticLabels.getString(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        allPhonetic = allPhonetic
                                + "<span class=\"phonetic-transcription\"><span>["
                                + value + "]</span><b>[" + escapeHtml(subPhonetic)
                                + "]</b></span>";
                        
                    }
                }
            }

            // Wraps the spans in a single dictionary-spell div. For example, word_symbol "mao"
            // gives one span "[mao]" inside that div.
            if (allPhonetic.length() > 0) {
                allPhonetic = "<div class=\"dictionary-spell\">"
                        + allPhonetic + "</div>";
            } else {
                allPhonetic = null;
            }
            return allPhonetic;
        }

        /**
         * Renders the parts array of one symbol as paragraphs of a bold part name followed by
         * meaning spans. For example, {"part":"n.","means":["cat","feline"]} becomes
         * "<p><b>n.</b><span>cat</span>;&nbsp;<span>feline</span>;&nbsp;</p>". Returns "" when
         * there are no parts.
         */
        public String meaningHtmlBySimpleMeansSymbol(JSONObject symbol) {
            String dictionaryComment = "";

            //获取中文的词性及义项信息
            String part = "";
            JSONArray partElements = null;
            try {
                partElements = symbol.getJSONArray("parts");
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            log("尋找 simple_means\\symbols\\parts = " + partElements);
            // A missing or unreadable parts array gives a length of 0, so the loop is skipped and
            // "" is returned.
            int lens = partElements != null ? partElements.length() : 0;
            log(" partElements length = " + lens);
            for (int i = 0; i < lens; i++) {
                JSONObject partElement = null;
                try {
                    partElement = partElements.getJSONObject(i);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                if (partElement != null) {
                    part = part + "<p>";
                    String part_name = null;
                    if (partElement.has("part")) {
                        try {
                            part_name = partElement.getString("part");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Some responses name the field part_name instead of part. It is only tried
                    // when part is missing.
                    if (part_name == null && partElement.has("part_name")) {
                        try {
                            part_name = partElement.getString("part_name");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    
                    log("尋找 simple_means\\symbols\\parts\\part(or part_name) = " + part_name);
                    
                    if (part_name != null) {
                        part = part + "<b>" + escapeHtml(part_name) + "</b>";
                    }

                    JSONArray means = null;
                    try {
                        means = partElement.getJSONArray("means");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    
                    log("尋找 simple_means\\symbols\\parts\\means = " + means);
                    if (means != null) {
                    	log("means.length() = " + means.length());
                        for (int ii = 0; ii < means.length(); ii++) {
                            Object mean = null;
                            try {
                                mean = means.get(ii);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A failed read stops the remaining meanings of this part.
                                // Meanings already appended are kept.
                                break;
                            }
                            String meanString = null;
                            // A meaning is either an object that carries word_mean or a bare
                            // string. Any other element type is silently skipped.
                            if (mean instanceof JSONObject) {
                                try {
                                    meanString = ((JSONObject) mean)
                                            .getString("word_mean");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            } else if (mean instanceof String) {
                                meanString = (String) mean;
                            }
                            
                            log(" ii = " + ii + " 取得 mean_string = " + meanString);
                            if (meanString != null) {
                                part = part + "<span>" + escapeHtml(meanString)
                                        + "</span>;&nbsp;";
                            }
                        }
                        part = part + "</p>";
                    }
                }
            }
            if (part.length() > 0) {
                dictionaryComment = dictionaryComment
                        + "<div class=\"dictionary-comment\">" + part
                        + "</div>";
            }
            return dictionaryComment;
        }

        /**
         * Lists the inflected forms as spans of a label plus a word. Each array element gets its
         * own span, so {"word_pl":["cats"]} yields one span holding the plural label followed by
         * "cats".
         */
        public String stringBySimpleMeansExchanges(JSONObject exchanges) {
            JSONObject exchangeLabels = new JSONObject();
            try {
                exchangeLabels.put("word_third", "第三人称单数：");
                exchangeLabels.put("word_done", "过去分词：");
                exchangeLabels.put("word_pl", "复数：");
                exchangeLabels.put("word_est", "最高级：");
                exchangeLabels.put("word_ing", "现在进行时：");
                exchangeLabels.put("word_er", "比较级：");
                exchangeLabels.put("word_past", "过去式：");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String exchangeString = "";
            if (exchanges != null) {
                exchangeString = exchangeString
                        + "<div class=\"dictionary-exchange\">";
                for (Iterator<String> keys = exchanges.keys(); keys.hasNext();) {
                    String key = keys.next();

                    Object exchange = null;
                    try {
                        exchange = exchanges.get(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only array values are rendered. Scalars or objects under an exchange key add
                    // nothing.
                    if (exchange instanceof JSONArray) {
                        JSONArray exchangeWords = (JSONArray) exchange;
                        int lens = exchangeWords.length();
                        int i = 0;
                        for (; i < lens; i++) {

                        String exchangeWord = "";
                        try {
                            exchangeWord = exchangeWords.getString(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String value = "";
                        try {
                            // A key without a label throws here. value stays "", so the word is
                            // shown with no label.
                            value = exchangeLabels.getString(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        exchangeString = exchangeString + "<span>" + value
                                + escapeHtml(exchangeWord) + "</span>";
                        }

                    }

                }
            }

            return exchangeString;
        }

        /**
         * Builds the non-Japanese dictionary block from simple_means: a title with word_name and
         * phonetics, the meaning paragraphs, and the inflection list. Returns "" when there is no
         * symbols array or it is empty.
         */
        public String stringBySimpleMeans(JSONObject simpleMeans) {
            String simpleMeanString = "";
            if (simpleMeans != null) {

                JSONArray symbols = null;
                try {
                    symbols = simpleMeans.getJSONArray("symbols");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (symbols != null) {
                    log("找到 simple_means\\symbols, " + symbols + " length = " + symbols.length());
                }
                if (symbols != null && symbols.length() > 0) {
                    String word_name = null;
                    try {
                        word_name = simpleMeans.getString("word_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    log("尋找到 simple_means\\word_name = " + word_name);

                    String dictionaryComment = "";
                    String allPhonetic = "";
                    String title = "";
                    int lens = symbols.length();
                    for (int i = 0; i < lens; i++) {
                        JSONObject symbol = null;
                        try {
                            symbol = symbols.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both values are reassigned on each pass, so only the output for the
                        // final symbol is carried forward to the title and the block.
                        allPhonetic = zhPhoneticHtmlBySimpleMeansSymbol(symbol);
                        dictionaryComment = meaningHtmlBySimpleMeansSymbol(symbol);
                    }
                    // A title is built when either the word or the phonetics exists, with the
                    // missing one replaced by "".
                    if (word_name != null || allPhonetic != null) {
                        if (word_name == null) {
                            word_name = "";
                        }
                        if (allPhonetic == null) {
                            allPhonetic = "";
                        }
                        title = "<div class=\"dictionary-title clearfix\"><h3 class=\"strong\">"
                                + escapeHtml(word_name)
                                + "</h3>"
                                + allPhonetic
                                + "</div>";
                    }

                    String exchangeString = null;
                    // A missing exchange gives "". A present but non-object exchange leaves
                    // exchangeString null, which the concatenation below renders as the text
                    // "null".
                    if (simpleMeans.has("exchange")) {
                        try {
                            JSONObject param = simpleMeans
                                    .getJSONObject("exchange");
                            exchangeString = stringBySimpleMeansExchanges(param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        exchangeString = "";
                    }

                    // Nested wrapper divs whose CSS classes the dictionary body template styles. A
                    // source attribution line is appended after the result.
                    simpleMeanString = "<div class=\"output-mod dictionary-wrap\"><div class=\"simple-dict\"><div class=\"output-bd\"><div class=\"dictionary-output\">"
                            + title
                            + dictionaryComment
                            + "</div>"
                            + exchangeString
                            + "</div>"
                            + "<div class=\"output-hd clearfix\"><div class=\"output-tip\">以上结果来自<a href=\"http://cp.iciba.com/\">金山词霸</a></div></div>"
                            + "</div></div>";

                }

            }
            return simpleMeanString;
        }

        /**
         * Builds the pronunciation block for the Japanese layout from an array of objects. A
         * phonic key gives an unlabelled span. en_phonic and us_phonic get bracketed labels, and
         * any other key gets an empty label "[]". Returns null if voice is null or nothing was
         * built.
         */
        public String jpPhoneticHtmlByDictResultVoice(JSONArray voice) {
            String s = null;
            if (voice != null) {

                String allPhonetic = "";
                JSONObject phoneticLables = new JSONObject();
                try {
                    phoneticLables.put("phonic", "");
                    phoneticLables.put("en_phonic", "英");
                    phoneticLables.put("us_phonic", "美");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int lens = voice.length();
                for (int i = 0; i < lens; i++) {

                    JSONObject phoneticDict = null;
                    try {
                        phoneticDict = voice.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (phoneticDict != null) {
                        for (Iterator<String> keys = phoneticDict.keys(); keys
                                .hasNext();) {
                            String key = keys.next();
                            // phonic holds the reading itself and is shown without brackets or a
                            // label.
                            if (key.equals("phonic")) {
                                String value = null;
                                try {
                                    value = phoneticDict.getString(key);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (value == null) {
                                    value = "";
                                }
                                allPhonetic = allPhonetic
                                        + "<span class=\"phonetic-transcription\"><span>"
                                        + escapeHtml(value) + "</span></span>";
                            } else {

                                String value = null;
                                try {
                                    value = phoneticLables.getString(key);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String subPhonetic = null;
                                try {
                                    subPhonetic = phoneticDict.getString(key);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (value == null) {
                                    value = "";
                                }
                                if (subPhonetic == null) {
                                    subPhonetic = "";
                                }
                                allPhonetic = allPhonetic
                                        + "<span class=\"phonetic-transcription\"><span>["
                                        + value + "]</span><b>" + escapeHtml(subPhonetic)
                                        + "</b></span>";

                            }
                        }
                    }
                }
                if (allPhonetic.length() > 0) {
                    s = "<div class=\"dictionary-spell\">" + allPhonetic
                            + "</div>";
                }
            }
            return s;
        }

        /**
         * Renders content[i].mean[j] entries as paragraphs, each with an optional bold pre and
         * then one span per key of the cont object. Returns "" when nothing was rendered.
         */
        public String meaningHtmlByDictResultContent(JSONArray content) {
            String dictionaryComment = "";
            String part = "";
            if (content != null) {
                int lens = content.length();
                for (int i = 0; i < lens; i++) {
                    JSONObject contentItem = null;
                    try {
                        contentItem = content.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (contentItem != null) {
                        JSONArray means = null;
                        try {
                            means = contentItem.getJSONArray("mean");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int lengs = 0;
                        if (means != null) {
                            lengs = means.length();
                        }

                        for (int j = 0; j < lengs; j++) {
                            JSONObject meanItem = null;
                            try {
                                meanItem = means.getJSONObject(j);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (meanItem != null) {
                                part = part + "<p>";

                                String preString = null;
                                try {
                                    preString = meanItem.getString("pre");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (preString != null) {
                                    part = part + "<b>" + escapeHtml(preString) + "</b>";
                                }

                                JSONObject contItem = null;
                                try {
                                    contItem = meanItem.getJSONObject("cont");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (contItem != null) {
                                    // The displayed meanings are the keys of cont, not its values.
                                    // For example, {"neko":0} yields "<span>neko</span>; &nbsp;".
                                    Iterator<String> orig_keys = contItem
                                            .keys();
                                    if (orig_keys != null) {
                                        for (Iterator<String> keys = orig_keys; keys
                                                .hasNext();) {
                                            String key = keys.next();
                                            part = part + "<span>" + escapeHtml(key)
                                                    + "</span>; &nbsp;";
                                        }
                                    }
                                }

                                part = part + "</p>";
                            }
                        }
                    }
                }
            }
            if (part.length() > 0) {
                dictionaryComment = "<div class=\"dictionary-comment\">" + part
                        + "</div>";
            }
            return dictionaryComment;
        }

        /**
         * Builds the Japanese-layout block from src, voice and content. Returns null for a null or
         * empty dict_result, and parse then falls back to the escaped translation.
         */
        public String jpStringByDictResult(JSONObject dictResult) {
            String dictString = null;
            if (dictResult != null && dictResult.length() > 0) {

                String word_name = null;
                try {
                    word_name = dictResult.getString("src");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray param = null;
                try {
                    param = dictResult.getJSONArray("voice");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String phonetic = null;
                if (param != null) {
                    phonetic = jpPhoneticHtmlByDictResultVoice(param);
                }

                String title = "";
                JSONArray param2 = null;
                try {
                    param2 = dictResult.getJSONArray("content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String dictionaryComment = meaningHtmlByDictResultContent(param2);
                if (word_name != null || phonetic != null) {
                    if (word_name == null) {
                        word_name = "";
                    }
                    if (phonetic == null) {
                        phonetic = "";
                    }
                    title = "<div class=\"dictionary-title clearfix\"><h3 class=\"strong\">"
                            + escapeHtml(word_name) + "</h3>" + phonetic + "</div>";
                }

                dictString = "<div class=\"output-mod dictionary-wrap\"><div class=\"simple-dict\"><div class=\"output-bd\"><div class=\"dictionary-output\">"
                        + title
                        + dictionaryComment
                        + "</div></div><div class=\"output-hd clearfix\"></div></div></div>";

            }
            return dictString;

        }

        /**
         * Always returns "", whatever the input, and is not called by parse.
         */
        public String stringByExampleSentence(HashMap<String, Object> exampleSentence) {
            return "";
        }

        /**
         * Picks the layout by the response's own language codes. If either side is "jp" (any
         * case), the Japanese layout is used. Otherwise simple_means is required, and its absence
         * gives "".
         */
        public String stringByDictResult(JSONObject dictResult, String fromLanguage, String toLanguage) {
        	
            String s;
            if (fromLanguage.equalsIgnoreCase("jp") || toLanguage.equalsIgnoreCase("jp")) {
                s = jpStringByDictResult(dictResult);
            } else {
                JSONObject param = null;
                if (dictResult.has("simple_means")) {
                    try {
                        param = dictResult.getJSONObject("simple_means");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (param == null) {
                        s = "";
                    } else {
                    	log("找到 simple_means");
                        s = stringBySimpleMeans(param);
                    }
                } else {
                	log("沒有處理的格式");
                    s = "";
                }
            }
            return s;
        }

        /**
         * Parses the JSON response and fills translatedString and dictionaryString.
         */
        public void parse() {

        	// parse takes one of three paths. Text that is null, empty or not a JSON object gives
        	// "" for both fields. A response with an error key gives an error block. Any other
        	// response is read as a translation result.
        	log("in parse : jsonString = " + jsonString);
        	
            JSONObject jsobj = null;
            if (jsonString != null && !jsonString.isEmpty()) {
                try {
                    jsobj = new JSONObject(jsonString);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            if (jsobj == null) {
                translatedString = "";
                dictionaryString = "";
            } else {

                String err_msg = null;
                String err_code = null;
                String fromLanguage = "";
                String toLanguage = "";

                // On an error key the response carries no translation, so translatedString is left
                // as "" and only an error block is rendered.
                if (jsobj.has("error")) {
                    try {
                        err_code = jsobj.getString("error");
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                    if (jsobj.has("msg")) {
                        try {
                            err_msg = jsobj.getString("msg");
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }
                    }

                    if (err_code != null) {
                        log("error_code = " + err_code);
                        if (err_msg != null) {
                        	log("error_msg = " + err_msg);
                        }

                        if (jsobj.has("from")) {
                            try {
                                fromLanguage = jsobj.getString("from");
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                        
                        log("fromLanguage = " + fromLanguage);

                        if (jsobj.has("to")) {
                            try {
                                toLanguage = jsobj.getString("to");
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                        
                        log("toLanguage = " + toLanguage);

                        String query = null;
                        if (jsobj.has("query")) {
                            try {
                                query = jsobj.getString("query");
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                        
                        log("query = " + query);

                        String reason = "";
                        // Known codes get a fixed explanatory reason appended to the message. Code
                        // "999" is paired with the localized network-failure title, or "" when
                        // there is no context. Unknown codes get an empty reason.
                        if (err_code.equalsIgnoreCase("52001")) {
                            reason = "逾時, 請調整文本字符長度";
                        } else if (err_code.equalsIgnoreCase("52002")) {
                            reason = "翻譯系統錯誤";
                        } else if (err_code.equalsIgnoreCase("52003")) {
                            reason = "未授權的用戶【請檢查是否將 api key 輸入錯誤】";
                        } else if (err_code.equalsIgnoreCase("999")) {
                        	String noInternet = "";
                			if (mContext != null) {
                				noInternet = mContext.getString(R.string.network_failed_alert_dlg_title);
                			}
                			reason = noInternet;
                        }

                        // Code, message and reason are escaped here because they are concatenated
                        // into the title HTML without further escaping.
                        err_code = "error code : " + escapeHtml(err_code);
                        if (err_msg != null) {
                            // The reason is only shown when the response also has msg. Without
                            // msg, the block shows only the code.
                            err_msg = escapeHtml(err_msg) + " : " + escapeHtml(reason);
                        } else {
                            err_msg = "";
                        }

                        translatedString = "";
                        String title = "<div class=\"dictionary-title clearfix\"><h3 class=\"strong\">"
                                + err_code + "</h3>" + err_msg + "</div>";
                        dictionaryString = "<div class=\"output-mod dictionary-wrap\"><div class=\"simple-dict\"><div class=\"output-bd\"><div class=\"dictionary-output\">"
                                + title
                                + "</div></div>"
                                + "</div></div>";
                    } else {
                        // Reached when the error value could not be read as a string. The result
                        // is an empty wrapper block, and translatedString stays "".
                        dictionaryString = "<div class=\"output-mod dictionary-wrap\"><div class=\"simple-dict\"><div class=\"output-bd\"><div class=\"dictionary-output\">"
                                + "</div></div>"
                                + "</div></div>";
                    }
                } else {
                    // Success path: the translation comes from trans_result and the dictionary
                    // from dict_result. from and to are kept so that stringByDictResult can choose
                    // the layout.
                    JSONObject trans_result = null;
                    if (jsobj.has("trans_result")) {
                        try {
                            trans_result = jsobj.getJSONObject("trans_result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (trans_result != null) {

                        if (trans_result.has("from")) {
                            try {
                                fromLanguage = trans_result.getString("from");
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            log("fromLanguage = " + fromLanguage);
                        }

                        if (trans_result.has("to")) {
                            try {
                                toLanguage = trans_result.getString("to");
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            log("toLanguage = " + toLanguage);
                        }

                        if (trans_result.has("data")) {
                            JSONArray data = null;
                            try {
                                data = trans_result.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (data != null && data.length() > 0) {
                                JSONObject obj = null;
                                try {
                                    // Only the first data entry is used. Longer inputs that come
                                    // back as several entries show just the first translation.
                                    obj = data.getJSONObject(0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (obj != null && obj.has("dst")) {
                                    try {
                                        translatedString = obj
                                                .getString("dst");

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    
                                    log("translatedString = "
                                            + translatedString);
                                }

                            }
                        }
                    }

                        // Without dict_result, dictionaryString keeps its initial "" and is
                        // replaced by the fallback below.
                        if (jsobj.has("dict_result")) {

                            Object dict_result = null;
                            try {
                                dict_result = jsobj.get("dict_result");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            if (dict_result != null
                                    && dict_result instanceof JSONObject) {
                            	log("dict_result is an JSONObject!");
                                dictionaryString = stringByDictResult(
                                        (JSONObject) dict_result, fromLanguage, toLanguage);
                            } else if (dict_result != null
                                    && dict_result instanceof JSONArray) {
                            	log("dict_result is an JSONArray!");
                                Object element0 = null;
                                // An array dict_result is accepted only if its first element is an
                                // object. An empty array or a nested array gives null, which the
                                // fallback below then replaces.
                                if (((JSONArray) dict_result).length() > 0) {
                                    try {
                                        element0 = ((JSONArray) dict_result)
                                                .get(0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (element0 != null
                                        && element0 instanceof JSONObject) {
                                	log("First Element is JSONObject, maybe it is correct?");
                                    dictionaryString = stringByDictResult(
                                            (JSONObject) element0, fromLanguage, toLanguage);
                                } else if (element0 != null) {
                                	log("Still element 0 is a JSONArray!?");
                                    dictionaryString = null;
                                } else {
                                	log("empty JSONArray dict_result[]");
                                    dictionaryString = null;
                                }
                            } else {
                                dictionaryString = null;
                            }
                        }

                        // When no dictionary block was produced, the escaped translation is shown
                        // instead. For example, "a & b" becomes "a &amp; b".
                        if (dictionaryString == null || dictionaryString.isEmpty()) {
                            dictionaryString = escapeHtml(translatedString);
                        }
                        
                        log("dictionaryString = " + dictionaryString);

                }
            }
        }
    }
}
