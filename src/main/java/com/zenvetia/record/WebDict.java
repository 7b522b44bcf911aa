/*
 * Fetches word lookups and translations from several public web services over HTTP GET and turns
 * the responses into HTML fragments for display. Yahoo and Google results are scraped from page
 * text. Each page is read line by line, cut between known marker strings by findHtmlStringByTag,
 * pruned with removeTag and entity-decoded by htmlStringReplace. Baidu results arrive as JSON,
 * which the nested BaiDuParser turns into a translated string and a dictionary HTML block once
 * parse() is called. Network failures are printed rather than thrown, and usually yield null, an
 * empty string or the literal text "connect time out".
 */
package com.zenvetia.record;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebDict {
	/**
	 * Applied to both the connect and the read timeout, in milliseconds (15 * 1000 = 15 s). A
	 * stall longer than this raises SocketTimeoutException, which each fetching method catches and
	 * turns into the text "connect time out".
	 */
	private static final int NETWORK_CONNECT_TIMEOUT = 15 * 1000;
	private static final String TAG = "WebDict";
	/**
	 * Compile-time switch for log(). While it is false, every log() call returns before reaching
	 * Log.i.
	 */
	private static final boolean DEBUG = false;

	/**
	 * Builds the Yahoo Taiwan dictionary URL for a key without fetching it. A null or empty key
	 * gives null, so callers must check before opening the URL. The key is URL-encoded; a space,
	 * for example, becomes '+'.
	 */
	public static String getSearchYahooChtPath(String aKey) {
		String urlstring = null;
		if (aKey == null || aKey.length() == 0)
			return urlstring;

		urlstring = "http://tw.dictionary.yahoo.com/dictionary?ei=UTF-8&p="
				+ URLEncoder.encode(aKey);
		return urlstring;
	}

	/**
	 * Appends the URL-encoded key to the caller's base URL, fetches the page, and returns the
	 * region between the yBody and ySecondaryblock markers with known sections cut out and
	 * entities decoded. Returns null for an empty key, an empty page, a page with the no-result
	 * marker, or any exception. If either region marker is missing, the result is an empty string
	 * rather than null.
	 */
	public static String searchYahooKr(String aKey, String aUrl) {
		String retString = null;
		
		if (aKey == null || aKey.length() == 0)
			return retString;

		String urlstring = aUrl + URLEncoder.encode(aKey);
		String errTag = "<div id=\"nrt\" class=\"nrt\">";
		try {
			StringBuilder html = getWebSearchResult(urlstring);
			if (html != null && html.length() > 0) {
				// The no-result marker leaves retString null, so callers can tell "nothing found"
				// apart from an empty extraction.
				if (html.indexOf(errTag) != -1) {
					// no result, skip it
				} else {
					// findHtmlStringByTag pairs the first yBody marker with the last
					// ySecondaryblock marker, so everything between them is kept and both markers
					// are dropped.
					StringBuilder stringBuilder = new StringBuilder(findHtmlStringByTag(html.toString(),
							"<div id=\"yBody\">", "<div id=\"ySecondaryblock\">",true));
					// remove unwanted sections
					removeTag(stringBuilder, "<div id=\"stb\">", "</div>");
					// removeTag deletes only the first matching section per call, so repeating a
					// pair also removes the next occurrence. Each cut ends at the first closing
					// tag after the opening one, not at a matching nested close.
					removeTag(stringBuilder, "<div id=\"stb\">", "</div>");
					removeTag(stringBuilder, "<div id=\"dcs\">", "</div>");
					removeTag(stringBuilder, "<div id=\"dcs_t\">", "</div>");
					// Inline script blocks are stripped so that the extracted markup carries no
					// script text.
					removeTag(stringBuilder, "<script type=\"text/javascript\">","</script>");
					removeTag(stringBuilder, "<div id=\"bbn\">", "</div>");
					removeTag(stringBuilder, "<div id=\"msh\">", "</div>");
					retString = htmlStringReplace(stringBuilder.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retString;
	}

	/**
	 * Builds the mobile Google Translate URL, using the destination code as both the interface
	 * language (hl) and the target (tl). Example: ("en", "zh-TW", "cat") gives
	 * ...?hl=zh-TW&sl=en&tl=zh-TW&ie=UTF-8&q=cat. Language codes go in unencoded; only the word is
	 * URL-encoded.
	 */
	private static String getSearchGooglePath(String aSrcLang, String aDestLang,
			String aWord) {
		String urlstring = "https://translate.google.com/m?hl="
				+ aDestLang + "&sl=" + aSrcLang + "&tl="
				+ aDestLang + "&ie=UTF-8&q="
				+ URLEncoder.encode(aWord);


		return urlstring;
	}

	 /**
	  * Fetches the mobile translate page and returns the text between the first ltr t0 div marker
	  * and the last form marker, entity-decoded. Returns an empty string when the markers are
	  * absent or on a malformed URL or I/O error. A timeout returns the literal "connect time
	  * out", so that text reaches the caller in place of a translation.
	  */
	 public static String searchGoogleDic(String aSrcLang,String aDestLang,String aKey){
		 Log.i("ZenveTia", "******** searchGoogleDic");

		 InputStream is = null;
		 String retString = "";
		 String urlstring = getSearchGooglePath(aSrcLang,aDestLang,aKey);
		 HttpURLConnection conn = null;
		 try {
			 URL url = new URL(urlstring);
		     conn = (HttpURLConnection) url.openConnection();

			 if(conn != null){
				 conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
				 conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
				 conn.setRequestMethod("GET");
				 // Sends a fixed desktop browser identity. The markers searched for below are
				 // matched against whatever page is served for this header.
				 conn.setRequestProperty("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
				 conn.connect();
				 is = conn.getInputStream();
				 if(is!= null){
					 StringBuffer html = new StringBuffer();
					 String line;
					 BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					 if(reader != null) {
						 // readLine strips line terminators, so the page is joined without
						 // newlines and text on either side of a break runs together.
						 while((line = reader.readLine()) != null) {
							 html.append(line);
						 }
						 reader.close();
					}
					is.close();
					// Only the last form marker counts as the end, so any form markers inside the
					// result area stay in the slice. If no end marker follows the start, the slice
					// is empty.
					StringBuilder stringBuilder = new StringBuilder(findHtmlStringByTag(html.toString(),"<div dir=\"ltr\" class=\"t0\">" ,"<form action=",true));
					if(stringBuilder != null){
						retString = htmlStringReplace(stringBuilder.toString());
					 }
				}
			}
		} catch(SocketTimeoutException e) {
			// A timeout is reported as result text rather than as an empty string.
			retString = "connect time out";

			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if (conn != null) {
				// Disconnect runs on every path, including exceptions thrown after openConnection.
				conn.disconnect();
			}
		}
		 return retString;
	 }

	/**
	 * Maps both language codes through MappingLangForBaidu before building the Baidu query URL.
	 * Example: ("zh-TW-Hor", "ja", "cat") gives from=zh&to=jp&query=cat. Both codes must be
	 * non-null, because the mapping calls equals on them.
	 */
	private static String getSearchBaiduPath(String aSrcLang,String aDestLang,String aKey){
		String urlstring = "http://fanyi.baidu.com/v2transapi?" +
						"from=" + MappingLangForBaidu(aSrcLang) + "&to=" +
						MappingLangForBaidu(aDestLang) + "&query=" +
						URLEncoder.encode(aKey)+ "&translatetype=realtime";
		return urlstring;
	}

	/**
	 * Fetches the Baidu JSON response and returns the parser's dictionary HTML, which falls back
	 * to the plain translation when no dictionary entry exists. getWebSearchResult never returns
	 * null. On a timeout, though, its text is "connect time out", which is not JSON, so parsing
	 * leaves both outputs empty and this method returns "".
	 */
	public static String searchBaiduDic(String aSrcLang,String aDestLang,String aKey){
		String urlstring = getSearchBaiduPath(aSrcLang, aDestLang, aKey);
		StringBuilder html = getWebSearchResult(urlstring);
		String StrHtml = html.toString();
		BaiDuParser parser = new BaiDuParser(StrHtml);
		parser.parse();
		return parser.dictionaryString;
	}

	/**
	 * Shared GET helper for the scraping and Baidu paths; it returns the whole body with line
	 * breaks removed and never returns null. On a timeout the builder is replaced by the text
	 * "connect time out". On any other failure it holds whatever was read before the error, often
	 * nothing, so callers check its content, not its nullness.
	 */
	private static StringBuilder getWebSearchResult(String aUrl){
		Log.i("ZenveTia", "********\tgetWebSearchResult");
		
		HttpURLConnection conn = null;
		StringBuilder html = new StringBuilder();
		try {
			URL url = new URL(aUrl);
		    conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			conn.connect();
			String line;
			// Decodes with the platform default charset, since no charset is passed to
			// InputStreamReader.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			while((line = reader.readLine()) != null) {
				html.append(line);
		    }
			reader.close();
		} catch(SocketTimeoutException e) {
			html = new StringBuilder("connect time out");
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}finally{			
				if (conn != null) {
					conn.disconnect();
				}			
		}
		return html;
	}

	/**
	 * Builds the Yahoo Japan dictionary search URL, or returns null for a null or empty key.
	 */
	public static String getSearchYahooJapanPath(String aKey) {
		String urlstring = null;
		if (aKey == null || aKey.length() == 0)
			return urlstring;

		urlstring = "http://dic.search.yahoo.co.jp/search?ei=UTF-8&p="
				+ URLEncoder.encode(aKey);
		return urlstring;
	}

	/**
	 * Fetches the Yahoo Japan dictionary page and joins the numbered result blocks marked by the
	 * DSm comment pairs. Returns "" for an empty key, a page with the no-result marker, or a page
	 * with no block, and "connect time out" on a timeout. The blocks are returned as raw HTML
	 * without entity decoding.
	 */
	public static String searchYahooJPDic(String aKey) {
		String retString = "";
		if (aKey == null || aKey.length() == 0)
			return retString;

		String urlstring = getSearchYahooJapanPath(aKey);
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlstring);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			conn.connect();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));

			StringBuffer html = new StringBuffer();
			String line;
			String temp = null;
			String ERR_TAG = "<id class=\"NoRes\">";
			String START_TAG = "<!-- DSm%d -->";
			String END_TAG = "<!-- /DSm%d -->";
			String startTag;
			String endTag;
			if (reader != null) {
				while ((line = reader.readLine()) != null) {
					html.append(line);
				}
				reader.close();
			}

			char[] sztemp;
			if (html != null && html.indexOf(ERR_TAG) == -1) {
				// Tries numbers 1 to 13 in order and skips missing ones; blocks 1, 2 and 5, for
				// example, give their slices joined in that order. Each slice runs from its
				// opening comment, which is kept, up to just before its closing comment.
				for (int i = 1; i < 14; i++) {
					startTag = String.format(START_TAG, i);
					endTag = String.format(END_TAG, i);
					int FirstTagIdx = html.indexOf(startTag);
					if (FirstTagIdx != -1) {
						int SecTagIdx = html.indexOf(endTag);
						if (SecTagIdx != -1) {
							// temp starts as null so that a page with no block can be told apart
							// from one with at least one block.
							temp = (temp == null ? "" : temp)
									+ html.substring(FirstTagIdx, SecTagIdx - 1);
						}
					}
				}

				if (temp != null) {
					sztemp = temp.toCharArray();
					retString = String.valueOf(sztemp);
				}
			}
		} catch (SocketTimeoutException e) {
			retString = "connect time out";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return retString;
	}

	/**
	 * Scrapes the Taiwan Yahoo dictionary search page and returns its left-column content, wrapped
	 * in a body with a fixed provider credit block. Returns null for an empty key, an empty
	 * response, or a page containing the phrase in errTag. On a timeout the response text has
	 * neither column marker, so the result is the wrapper with an empty content slot.
	 */
	public static String searchYahooCHT2(String aKey) {
		String retString = null;
		if (aKey == null || aKey.length() == 0)
			return retString;

		String urlstring = "http://tw.dictionary.search.yahoo.com/search?ei=UTF-8&nojs=1&p="
				+ URLEncoder.encode(aKey);

		StringBuilder html = getWebSearchResult(urlstring);
		String START_TAG = "<div id=\"cols\"><div id=\"left\">";
		String END_TAG = "</div><div id=\"right\">";
		String errTag = "無法找到符合";
		
		if (html.length() > 0 && html.indexOf(errTag) == -1) {					
			
			// Template with a single %s slot, filled by String.format below. A literal percent
			// sign added to it would have to be written as %% or format would fail.
			String logo = "<body>\n" +
					"<div id=\"provider\" style=\"margin-top: 40px; margin-right: 40px; position: absolute; top: 0; right: 0;\">" +
						"<span class=\"sprt logo\" style=\"background-image: url(http://l.yimg.com/pv/i/all/vertical/dictionary/tw_srp_metro_dictionary_201404171929.png); background-position: -21px -140px; width: 17px; height: 16px; background-repeat: no-repeat; vertical-align: top; display: inline-block; text-align: right; font-size: 13px; \"></span>" +
						"<a href=\"http://yun.dreye.com/ews/index_dict.php\" " +
							"class=\"article_source\" " +
							"target=\"_blank\" " +
							"style=\"text-align: right; font-size: 11px; color: rgb(160, 160, 160);\">Dr.eye 譯典通</a>" +
					"</div>\n" +
					"%s\n" +
					"</body>";
			
			StringBuilder stringBuilder = new StringBuilder(findHtmlStringByTag(
					html.toString(), START_TAG, END_TAG,true));
			// Each removal starts at the first list of that class and ends at the first occurrence
			// of its own closing sequence after the opening tag.
			removeTag(stringBuilder, "<ol class=\" reg searchCenterBottom\">",
					"</div></li></ol>");
			removeTag(stringBuilder, "<ol class=\" reg searchBottom\">",
					"</div></div></li></ol>");
			retString = htmlStringReplace(String.format(logo, stringBuilder.toString()));
		}

		return retString;
	}

	/**
	 * Cuts from the first aFirstTag through the first aSecTag after it, both tags included, and
	 * rewrites aHtml in place. Example: "x<a>y</a>z" with "<a>" and "</a>" finds the start at 1;
	 * the end search begins at 4 and finds 5, leaving "x" and "z", so aHtml becomes "xz". If
	 * either tag is missing, the builder is left unchanged.
	 */
	private static void removeTag(StringBuilder aHtml, String aFirstTag,
			String aSecTag) {
		String findString = aHtml.toString();
		String temp1, temp2;
		char[] sztemp1, sztemp2;
		String result1, result2 = null;

		int firstTagIndex = findString.indexOf(aFirstTag);
		if (firstTagIndex != -1) {
			// Starting the search after the opening tag guarantees that the cut ends after it,
			// never before.
			int secTagIndex = findString.indexOf(aSecTag, firstTagIndex
					+ aFirstTag.length());
			if (secTagIndex != -1) {
				temp1 = findString.substring(0, firstTagIndex);
				temp2 = findString.substring(secTagIndex + aSecTag.length());
				sztemp1 = temp1.toCharArray();
				result1 = String.valueOf(sztemp1);
				sztemp2 = temp2.toCharArray();
				result2 = String.valueOf(sztemp2);
				// The caller's builder is the only output, so clearing and refilling it is what
				// makes the removal visible to the caller.
				aHtml.delete(0, aHtml.length());
				aHtml.append(result1).append(result2);
			}
		}
	}

	/**
	 * Returns the text between the first firstTag and the last secTag, or "" when firstTag is
	 * absent or the last secTag does not lie after it. With ignoreTag true both tags are excluded.
	 * In "a<X>b<Y>c<Y>" the start is 1 and the last <Y> is at 9, giving substring(4, 9) = "b<Y>c".
	 * Every caller here passes true.
	 */
	private static String findHtmlStringByTag(String html, String firstTag,
			String secTag,boolean ignoreTag) {
		String resultString = "";
		int firstTagIndex = html.indexOf(firstTag);
		if (firstTagIndex != -1) {
			// lastIndexOf makes the slice as wide as possible, so repeated end markers inside the
			// wanted region are kept.
			int secTagIndex = html.lastIndexOf(secTag);
			if (secTagIndex > firstTagIndex) {
				if(ignoreTag)
					resultString = html.substring(
						firstTagIndex + firstTag.length(), secTagIndex);
				else{
					resultString = html.substring(
						firstTagIndex ,secTagIndex + secTag.length() -1);
				}
			}
		}
		return resultString;
	}

	/**
	 * Fetches the Google Translate page and takes the text of the first span with a title
	 * attribute, or, failing that, the result_box span. The slice runs from the first '>' after
	 * the match to the next closing span. Returns "" when no pattern or delimiter is found or on
	 * an I/O error, and "connect time out" on a timeout.
	 */
	public static String searchGoogleTran(String aSrc, String aDest, String aKey) {
		String retString = "";
		String urlstring = "https://translate.google.com/?hl=zh-tw&oe=UTF8&sl="
				+ aSrc
				+ "&tl="
				+ aDest
				+ "&q="
				+ URLEncoder.encode(aKey);
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlstring);
			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));

			StringBuffer html = new StringBuffer();
			String line;
			// SecTagIdx starts at -1 so that, when the title span is found, the branch below uses
			// FirstTagIdx.
			int FirstTagIdx, SecTagIdx = -1, ThirdTagIdx, FourthTagIdx;
			String temp;
			char[] sztemp;
			if (reader != null) {
				while ((line = reader.readLine()) != null) {
					html.append(line);
				}
				reader.close();
			}

			FirstTagIdx = html.indexOf("<span title=");
			if (FirstTagIdx == -1) {
				SecTagIdx = html.indexOf("<span id=result_box");
				if (SecTagIdx == -1) {
					return retString;
				}
			}

			// Example: for <span title="cat">gato</span> the '>' ends the opening tag and the next
			// closing span follows "gato", so the slice is "gato". A nested span inside would end
			// the slice at its own close.
			if (SecTagIdx != -1)
				ThirdTagIdx = html.indexOf(">", SecTagIdx);
			else
				ThirdTagIdx = html.indexOf(">", FirstTagIdx);
			if (ThirdTagIdx == -1)
				return retString;

			FourthTagIdx = html.indexOf("</span>", ThirdTagIdx);
			if (FourthTagIdx == -1)
				return retString;

			temp = html.substring(ThirdTagIdx + 1, FourthTagIdx);
			html.delete(0, html.length());
			retString = htmlStringReplace(temp);
			sztemp = retString.toCharArray();
			retString = String.valueOf(sztemp);
		} catch (SocketTimeoutException e) {
			retString = "connect time out";
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if (conn != null) {
				conn.disconnect();
			}
		}
		return retString;
	}

	/**
	 * Receive Application internal language code (Android Locale Setting) and translate  them into corresponding Baidu compatible language code 
	 */
	public static String MappingLangForBaidu(String inputLang) {
		// Matching is exact and case-sensitive, and the -Hor and -Ver forms of ja, zh-TW and zh-CN
		// collapse to one code; "zh-CN-Ver" gives "zh" and "ja-Hor" gives "jp". A code not listed,
		// such as "vi" or "EN", is returned unchanged. A null input throws NullPointerException at
		// the first equals.
		String outputLang = inputLang;

		if (inputLang.equals("ja") || inputLang.equals("ja-Hor")
				|| inputLang.equals("ja-Ver") || inputLang.equals("ja")) {
			outputLang = "jp";
		}
		else if (inputLang.equals("zh-TW") || inputLang.equals("zh-TW-Hor")
				|| inputLang.equals("zh-TW-Ver") || inputLang.equals("zh-TW")
				|| inputLang.equals("zh-CN") || inputLang.equals("zh-CN-Hor")
				|| inputLang.equals("zh-CN-Ver") || inputLang.equals("zh-CN")) {
			outputLang = "zh";
		}
		else if (inputLang.equals("ar") || inputLang.equals("ar")) {
			// Some codes become three-letter forms ("ar" to "ara", "es" to "spa", "ko" to "kor",
			// "fr" to "fra"). The branches after these return their input unchanged.
			outputLang = "ara";
		}
		else if (inputLang.equals("es") || inputLang.equals("es")) {
			outputLang = "spa";
		}
		else if (inputLang.equals("ko") || inputLang.equals("ko")) {
			outputLang = "kor";
		}
		else if (inputLang.equals("fr") || inputLang.equals("fr")) {
			outputLang = "fra";
		}
		else if (inputLang.equals("ru") || inputLang.equals("ru")) {
			outputLang = "ru";
		}
		else if (inputLang.equals("de") || inputLang.equals("de")) {
			outputLang = "de";
		}
		else if (inputLang.equals("pt") || inputLang.equals("pt")) {
			outputLang = "pt";
		}
		else if (inputLang.equals("it") || inputLang.equals("it")) {
			outputLang = "it";
		}
		else if (inputLang.equals("en") || inputLang.equals("en")) {
			outputLang = "en";
		}
		else if (inputLang.equals("th")) {
			outputLang = "th";
		}
		return outputLang;
	}

	/**
	 * Sends the same request and runs the same parse as searchBaiduDic, but returns the plain
	 * translated text from trans_result.data[0].dst. Returns "" when the response is an error, is
	 * not JSON, or lacks that entry.
	 */
	public static String searchBaiduTran(String aSrc, String aDest,
			String aKey) {
		String urlstring = getSearchBaiduPath(aSrc, aDest, aKey);
		StringBuilder html = getWebSearchResult(urlstring);
		String StrHtml = html.toString();
		BaiDuParser parser = new BaiDuParser(StrHtml);
		// These log calls print nothing unless DEBUG is true.
		log("parser = " + parser.toString());
		parser.parse();
		log("dictionaryString = " + parser.dictionaryString);
		log("translatedString " + parser.translatedString);
		return parser.translatedString;
	}

	/**
	 * Decodes only four entities, in a fixed order. Because &amp; is replaced first, a doubly
	 * escaped "&amp;nbsp;" becomes "&nbsp;" and then a space. Other entities such as &lt; stay as
	 * they are, and a null argument throws NullPointerException.
	 */
	public static String htmlStringReplace(String aHtml) {
		return aHtml.replace("&amp;", "&").replace("&apos;", "'").replace("&#39;", "'").replace("&nbsp;"," ");
	}

	/**
	 * Applies the same section removal as searchYahooKr to markup the caller already holds, also
	 * removes up to six sf spans, and decodes entities. Returns "" for null or empty input or when
	 * the no-result marker is present.
	 */
	public static String getYahooKrEmailFormat(String aHtml) {
		String retString = "";
		if (aHtml == null || aHtml.length() == 0)
			return retString;
		String errTag = "<div id=\"nrt\" class=\"nrt\">";
		if (aHtml.indexOf(errTag) == -1) {

			StringBuilder stringBuilder = new StringBuilder(aHtml);
			// remove unwanted sections
			removeTag(stringBuilder, "<div id=\"stb\">", "</div>");
			removeTag(stringBuilder, "<div id=\"stb\">", "</div>");
			removeTag(stringBuilder, "<div id=\"dcs\">", "</div>");
			removeTag(stringBuilder, "<div id=\"dcs_t\">", "</div>");
			removeTag(stringBuilder, "<script type=\"text/javascript\">","</script>");
			// Each call removes one span, so these six calls remove at most the first six and any
			// further ones remain.
			removeTag(stringBuilder, "<span class=\"sf\">", "</span>");
			removeTag(stringBuilder, "<span class=\"sf\">", "</span>");
			removeTag(stringBuilder, "<span class=\"sf\">", "</span>");
			removeTag(stringBuilder, "<span class=\"sf\">", "</span>");
			removeTag(stringBuilder, "<span class=\"sf\">", "</span>");
			removeTag(stringBuilder, "<span class=\"sf\">", "</span>");
			removeTag(stringBuilder, "<div id=\"bbn\">", "</div>");
			removeTag(stringBuilder, "<div id=\"msh\">", "</div>");
			retString = htmlStringReplace(stringBuilder.toString());
		}
		return retString;
	}
	
	/**
	 * Holds one Baidu JSON response and exposes its results through the public fields once parse()
	 * has run; until then both fields stay "". Each search method here creates a fresh parser for
	 * every response.
	 */
	public static class BaiDuParser {
		private String jsonString = "";
		/**
		 * Plain translated text taken from trans_result.data[0].dst. It stays "" for error
		 * responses and malformed input.
		 */
		public String translatedString = "";
		/**
		 * HTML for display: the dictionary block, the error block, or the translated text when no
		 * dictionary block was built.
		 */
		public String dictionaryString = "";

		public BaiDuParser(String jsonString) {
			this.jsonString = jsonString;
		}

		/**
		 * Builds the pronunciation line of a simple_means symbol: word_symbol in brackets, then
		 * each of ph_en and ph_am that is present, with its label. Returns null, not "", when none
		 * of these keys exists, and the caller treats that as having no phonetic. Example:
		 * {"ph_en":"kæt"} gives one transcription span, [label][kæt], inside a dictionary-spell
		 * div.
		 */
		public String zhPhoneticHtmlBySimpleMeansSymbol(JSONObject symbol) {
			String allPhonetic = "";
			String word_symbol = null;
			if (symbol.has("word_symbol")) {
				try {
					word_symbol = symbol.getString("word_symbol");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			log("尋找 simple_means\\symbols\\word_symbol = "
							+ word_symbol);
			if (word_symbol != null) {
				allPhonetic += "<span class=\"phonetic-transcription\"><span>["
						+ word_symbol + "]</span></span>";
			}

			if (symbol.has("ph_en") || symbol.has("ph_am")) {
				JSONObject phoneticLabels = new JSONObject();
				try {
					phoneticLabels.put("ph_en", "英");
					phoneticLabels.put("ph_am", "美");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				for (Iterator<String> lanEnum = phoneticLabels.keys(); lanEnum
						.hasNext();) {
					String key = lanEnum.next();

					String subPhonetic = null;
					try {
						// A label key missing from symbol throws here and leaves subPhonetic null,
						// so only the pronunciations that are present get emitted.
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
						allPhonetic += "<span class=\"phonetic-transcription\">"
								+ "<span>[" + value + "]</span>" + "<b>["
								+ subPhonetic + "]</b>"
								+ "</span>";
					}
				}
			}
			String phoneticHtml = null;
			if (allPhonetic.length() > 0) {

				phoneticHtml = "<div class=\"dictionary-spell\">" + allPhonetic
						+ "</div>";
			}
			return phoneticHtml;
		}

		/**
		 * Renders each entry of symbol.parts as one paragraph: a bold part label (part, else
		 * part_name) followed by each meaning and a separator. A meaning may be a plain string or
		 * an object with word_mean; anything else is skipped. Returns "" when parts is absent or
		 * empty.
		 */
		public String meaningHtmlBySimpleMeansSymbol(JSONObject symbol) {
			String dictionaryComment = "";
			String part = "";
			JSONArray partElements = null;

			try {
				partElements = symbol.getJSONArray("parts");
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
			log("尋找 simple_means\\symbols\\parts = "
							+ partElements);
			int partElements_lens = 0;
			if (partElements != null)
				partElements_lens = partElements.length();
			log(" partElements length = "
							+ partElements_lens);

			for (int i = 0; i < partElements_lens; i++) {
				JSONObject partElement = null;
				try {
					partElement = partElements.getJSONObject(i);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				if (partElement == null)
					continue;

				part += "<p>";
				String part_name = null;
				if (partElement.has("part")) {
					try {
						part_name = partElement.getString("part");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				if (part_name == null) {
					if (partElement.has("part_name")) {
						try {
							part_name = partElement.getString("part_name");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

				}
				log("尋找 simple_means\\symbols\\parts\\part(or part_name) = "
								+ part_name);
				if (part_name != null) {
					part += "<b>" + part_name + "</b>";
				}

				JSONArray means = null;
				try {
					means = partElement.getJSONArray("means");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				log("尋找 simple_means\\symbols\\parts\\means = "
								+ means);

				if (means != null) {
					log("means.length() = "
									+ means.length());
					for (int ii = 0; ii < means.length(); ii++) {
						Object meanItem = null;
						String meanString = null;
						try {
							meanItem = means.get(ii);
						} catch (JSONException e) {
							e.printStackTrace();
							// A read failure stops the rest of this part's meanings, not the whole
							// symbol.
							break;
						}
						if (meanItem instanceof JSONObject) {
							try {
								meanString = ((JSONObject) meanItem)
										.getString("word_mean");
							} catch (JSONException e) {
								e.printStackTrace();
								break;
							}
						} else if (meanItem instanceof String) {
							meanString = (String) meanItem;
						}
						log(" ii = "
										+ ii + " 取得 mean_string = "
										+ meanString);
						if (meanString != null) {
							// Every meaning ends with ";&nbsp;", including the last one.
							part += "<span>" + meanString + "</span>" + "" + ";&nbsp;";
						}
					} // end of for parser means;
					part += "</p>";
				}// end of parser means;
			}
			if (part.length() > 0) {
				dictionaryComment += "<div class=\"dictionary-comment\">" + part
						+ "</div>";
			}

			return dictionaryComment;
		}

		/**
		 * Lists inflected forms. For every key of exchanges whose value is an array, each word
		 * becomes a span prefixed with its label from exchangeLabels, or with nothing for an
		 * unlisted key. Example: {"word_pl":["cats"]} yields the opening exchange div and one span
		 * holding the plural label followed by "cats". Non-array values are ignored, and null
		 * input gives "".
		 */
		public String stringBySimpleMeansExchanges(JSONObject exchanges) {
			// wrap for json exchange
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
				exchangeString += "<div class=\"dictionary-exchange\">";
				for (Iterator<String> inter = exchanges.keys(); inter.hasNext();) {
					String key = inter.next();
					Object exchangeItem = null;
					try {
						exchangeItem = exchanges.get(key);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (exchangeItem instanceof JSONArray) {
						JSONArray exchangeWords = (JSONArray) exchangeItem;
						int lens = exchangeWords.length();
						for (int i = 0; i < lens; i++) {
							String exchangeWord = "";
							try {
								exchangeWord = exchangeWords.getString(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String value = "";
							try {
								value = exchangeLabels.getString(key);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							exchangeString += "<span>" + value
									+ exchangeWord + "</span>";
						}

					}
				}

			}
			return exchangeString;
		}

		/**
		 * Renders a simple_means object as a full dictionary block: a title with word_name and
		 * phonetics, the meanings, the exchange list and a source credit. Returns "" when the
		 * object is null or has no non-empty symbols array, so only entries with symbols produce
		 * output.
		 */
		public String stringBySimpleMeans(JSONObject simpleMeans) {
			// parser symbols,exchanges;
			String simpleMeanString = "";
			String word_name = null;
			if (simpleMeans == null)
				return simpleMeanString;

			// parser symbols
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
				try {
					word_name = simpleMeans.getString("word_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				log("尋找到 simple_means\\word_name = " + word_name);
				// iterate symbols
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

					allPhonetic = zhPhoneticHtmlBySimpleMeansSymbol(symbol);
					// meaning
					dictionaryComment = meaningHtmlBySimpleMeansSymbol(symbol);

				} // end of loop i = symbols ;

				// A title is built when either part exists, and the missing one is replaced by ""
				// so that no "null" text is concatenated.
				if (word_name != null || allPhonetic != null) {
					if (word_name == null) {
						word_name = "";
					}
					if (allPhonetic == null) {
						allPhonetic = "";
					}
					title = "<div class=\"dictionary-title clearfix\">" +
							"<h3 class=\"strong\">" + word_name + "</h3>" +
							allPhonetic + "</div>";
				}

				String exchangeString = null;
				// parser exchanges
				if (simpleMeans.has("exchange")) {
					try {
						JSONObject param = null;
						param = simpleMeans.getJSONObject("exchange");
						exchangeString = stringBySimpleMeansExchanges(param);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A missing exchange key gives an empty string, so the block has no exchange
					// section.
					exchangeString = "";
				}

				simpleMeanString = "<div class=\"output-mod dictionary-wrap\">" +
						"<div class=\"simple-dict\">" +
						"<div class=\"output-bd\">" +
						"<div class=\"dictionary-output\">" + title +
						dictionaryComment + "</div>" + exchangeString + "</div>" +
						"<div class=\"output-hd clearfix\">" +
						"<div class=\"output-tip\">以上结果来自" +
						"<a href=\"http://cp.iciba.com/\">金山词霸</a>" +
						"</div>" +
						"</div>" +
						"</div>" +
						"</div>";
			}

			return simpleMeanString;
		}

		/**
		 * Builds the pronunciation line from the dict_result voice array. A phonic value is shown
		 * bare; other keys get a bracketed label from phoneticLables with the value in bold, and
		 * unknown keys get an empty label. Returns null when voice is null or yields no spans.
		 */
		public String jpPhoneticHtmlByDictResultVoice(JSONArray voice) {
			String phoneticHtml = null;
			// parse Phonetic

			if (voice != null) {
				String allPhonetic = "";

				JSONObject phoneticLables = new JSONObject();
				try {

					// phonic maps to "", but it is handled by its own branch below, so this entry
					// is never read.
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
					if (phoneticDict == null)
						continue;
					for (Iterator<String> idx = phoneticDict.keys(); idx
							.hasNext();) {
						String key = idx.next();
						if (key.equals("phonic")) {

							String value = null;
							try {
								value = phoneticDict.getString(key);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (value == null)
								value = "";
							allPhonetic += "<span class=\"phonetic-transcription\">"
									+ "<span>" + value + "</span>" + "</span>";
						} else {
							String value1 = null;
							try {
								value1 = phoneticLables.getString(key);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String value2 = null;
							try {
								value2 = phoneticDict.getString(key);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (value1 == null)
								value1 = "";
							if (value2 == null)
								value2 = "";

							allPhonetic += "<span class=\"phonetic-transcription\">"
									+ "<span>"
									+ "["
									+ value1
									+ "]"
									+ "</span>"
									+"<b>"
									+ value2
									+ "</b>"
									+ "</span>";
						}
					} // end of key iteration.
				} // end of int i < voice.length

				if (allPhonetic.length() > 0) {
					phoneticHtml = "<div class=\"dictionary-spell\">" + allPhonetic
							+ "</div>";
				}
			} // end of if voice !null;
			return phoneticHtml;
		}

		/**
		 * Walks content[i].mean[j] and turns each mean into a paragraph with its pre value in bold
		 * and the keys of its cont object as meaning spans. The keys, not the values, are the
		 * displayed text. Returns "" when nothing is produced.
		 */
		public String meaningHtmlByDictResultContent(JSONArray content) {
			String dictionaryComment = "";
			String part = "";
			// parser content
			if (content != null) {
				int lens = content.length();
				for (int i = 0; i < lens; i++) {
					JSONObject contentItem = null;
					try {
						contentItem = content.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (contentItem == null)
						continue;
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
						if (meanItem == null)
							continue;
						part += "<p>";
						String preString = null;
						try {
							preString = meanItem.getString("pre");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (preString != null) {
							part += "<b>" + preString + "</b>";
						}

						JSONObject contItem = null;
						try {
							contItem = meanItem.getJSONObject("cont");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (contItem != null) {
							Iterator<String> keys = contItem.keys();
							if (keys != null) {
								while (keys.hasNext()) {
									String key = keys.next();
									part += "<span>" + key + "</span>" +
											"; &nbsp;";
								}
							}
						} // end of contItem
						part += "</p>";
					} // end of mean array
				} // end of content array;
			}

			if (part.length() > 0) {
				dictionaryComment += "<div class=\"dictionary-comment\">" + part
						+ "</div>";
			}

			return dictionaryComment;
		}

		/**
		 * Assembles the Japanese-path dictionary block from src (the headword), voice and content.
		 * Returns null for a null or empty dict_result. Otherwise it always returns a block, with
		 * an empty title when neither headword nor phonetic is found.
		 */
		public String jpStringByDictResult(JSONObject dictResult) {
			String dictString = null;
			if (dictResult == null || dictResult.length() <= 0) {
				return dictString;
			}

			String title = "";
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

			JSONArray param2 = null;
			try {
				param2 = dictResult.getJSONArray("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Called even when content is missing; a null array yields "".
			String dictionaryComment = meaningHtmlByDictResultContent(param2);

			if (word_name != null || phonetic != null) {
				if (word_name == null)
					word_name = "";
				if (phonetic == null)
					phonetic = "";
				title = "<div class=\"dictionary-title clearfix\">"+
			  		"<h3 class=\"strong\">" + word_name + "</h3>"+
			    		phonetic + "</div>";
			}

			dictString = "<div class=\"output-mod dictionary-wrap\">" +
					"<div class=\"simple-dict\">" +
					"<div class=\"output-bd\">"+
					"<div class=\"dictionary-output\">" + title +
					dictionaryComment + "</div>"+
					"</div>" +
					"<div class=\"output-hd clearfix\"></div>"+
					"</div></div>";

			return dictString;
		}

		/**
		 * Returns "" without reading its argument.
		 */
		public String stringByExampleSentence(HashMap<String, Object> exampleSentence) {
			String exampleString = "";
			return exampleString;
		}

		/**
		 * Chooses the renderer by language. When source or target is "jp", the code
		 * MappingLangForBaidu produces for Japanese, it uses the voice/content format; every other
		 * pair uses simple_means. Returns "" when simple_means is missing or unreadable.
		 */
		public String stringByDictResult(JSONObject dictResult,
				String fromLanguage, String toLanguage) {
			if (fromLanguage.equalsIgnoreCase("jp") || toLanguage.equalsIgnoreCase("jp")) {
				return jpStringByDictResult(dictResult);
			}

			// else ,simple_means
			JSONObject param = null;
			String aString = "";

			if (dictResult.has("simple_means")) {
				try {
					param = dictResult.getJSONObject("simple_means");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (param == null) {
					aString = "";
				}
				else {
					log("找到 simple_means");
					aString = stringBySimpleMeans(param);
				}
			} // end if (dict_result.has(simple_means)
			else {
				log("沒有處理的格式");
			}
			return aString;
		}

		/**
		 * 將 JSON 轉換成 HTML title 與翻譯字串
		 */

		public void parse() {
			// Fills translatedString and dictionaryString from jsonString, and calling it again
			// recomputes both from the same text. Empty or invalid JSON sets both fields to "".
			log("in parse : jsonString = " + jsonString);
			// parse main JSONObject;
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
				return;
			}

			String err_code = null;
			String err_msg = null;
			String fromLanguage = "";
			String toLanguage = "";

			// Use case 1: check 'error' term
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
					if (err_msg != null)
						log("error_msg = " + err_msg);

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

					String attachedString = "";
					// Known codes get a localized hint, and other codes get an empty one. Example:
					// error "52003" with msg "x" gives the heading "error code : 52003" and the
					// line "x : " followed by the hint.
					if (err_code
							.equalsIgnoreCase("52001")) {
						attachedString = "逾時, 請調整文本字符長度";
					} else if (err_code.equalsIgnoreCase("52002")) {
						attachedString = "翻譯系統錯誤";
					} else if (err_code
							.equalsIgnoreCase("52003")) {
						attachedString = "未授權的用戶【請檢查是否將 api key 輸入錯誤】";
					} else if (err_code.equalsIgnoreCase("999")) {
						attachedString = "Missing Internet Service";
					}
					err_code = "error code : " + err_code;

					// Without msg the hint is dropped, and only the code heading is shown.
					if (err_msg != null)
						err_msg += " : " + attachedString;
					else
						err_msg = "";
					translatedString = "";
					String title = "<div class=\"dictionary-title clearfix\">" +
							"<h3 class=\"strong\">" +
							err_code +
							"</h3>" +
							err_msg +
							"</div>";
					dictionaryString = "<div class=\"output-mod dictionary-wrap\">" +
							"<div class=\"simple-dict\">" +
							"<div class=\"output-bd\">" +
							"<div class=\"dictionary-output\">" +
							title +
							"</div>"+
							"</div>" +
							"</div></div>";
				} else {

					// An error key whose value cannot be read as a string gives an empty
					// dictionary shell.
					dictionaryString = "<div class=\"output-mod dictionary-wrap\"><div class=\"simple-dict\">" +
							"<div class=\"output-bd\"><div class=\"dictionary-output\"></div></div></div></div>";				}
			} else {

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
						// Only the first data entry is read, and further segments are ignored.
						if (data != null && data.length() > 0) {
							JSONObject obj = null;
							try {
								obj = data.getJSONObject(0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (obj != null && obj.has("dst")) {
								try {
									translatedString = obj.getString("dst");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}

								log("translatedString = " + translatedString);
							}
						}

					}
				}

				if (jsobj.has("dict_result")) {
					Object obj = null;
					try {
						obj = jsobj.get("dict_result");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// dict_result may be an object or an array. For an array, only its first
					// element is used, and only if that element is an object.
					if (obj != null && obj instanceof JSONObject) {
						log("dict_result is an JSONObject!");
						dictionaryString = stringByDictResult((JSONObject) obj,
								fromLanguage, toLanguage);
					} else if (obj != null && obj instanceof JSONArray) {
						log("dict_result is an JSONArray!");
						Object element0 = null;
						if (((JSONArray) obj).length() > 0)
							try {
								element0 = ((JSONArray) obj).get(0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						if (element0 != null
								&& element0 instanceof JSONObject) {
							log("First Element is JSONObject, maybe it is correct?");

							dictionaryString = stringByDictResult(
									(JSONObject) element0, fromLanguage, toLanguage);
						} else {
							if (element0 != null) {
								log("Still element 0 is a JSONArray!?");
							} else {
								log("empty JSONArray dict_result[]");
							}
							dictionaryString = null;
						}
					} else {
						dictionaryString = null;
					}
				}
				// Fallback: an absent, empty or non-object dict_result shows the translated text
				// instead. Example: data [{"dst":"gato"}] with dict_result [] leaves
				// dictionaryString null here, so it becomes "gato".
				if (dictionaryString == null || dictionaryString.isEmpty())
					dictionaryString = translatedString;
				log("dictionaryString = " + dictionaryString);
			}
		}// end of parse;
	}// end of class BaiDuParser;

	/**
	 * Sends debug messages to Log.i under TAG only while DEBUG is true. The two direct Log.i calls
	 * elsewhere bypass this switch.
	 */
	private static void log(String string) {
		if(!DEBUG) return;
		Log.i(TAG, string);
	}
}
