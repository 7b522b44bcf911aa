/*
 * Fetches translations and dictionary entries from several web services with HTTP GET and reduces
 * each response to an HTML or plain-text fragment for display. Each public search method builds a
 * request URL and reads the whole response into one string with line breaks dropped. It then
 * either cuts out the part between known markers (the Google and Yahoo pages) or hands the JSON to
 * the nested BaiDuParser. A BaiDuParser must have parse() called before its translatedString and
 * dictionaryString fields are read, since parse() fills both from the JSON through its helper
 * methods. On a socket timeout the Google and Yahoo Japan searches return the marker
 * INTERNET_ERROR, while other I/O failures are printed and leave an empty or null result.
 */
package com.zenvetia.recognize;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static apart from the nested parser, so calls share no state beyond the
 * constants below.
 */
public class WebDict {
	private static final String TAG = "WebDict";
	/**
	 * With DEBUG false, log() prints nothing; the Log.i calls tagged ZenveTia elsewhere are not
	 * gated by it and always log.
	 */
	private static final boolean DEBUG = false;
	private static void log(String s) {
		if(DEBUG) Log.i(TAG, s);
	}

	/**
	 * Only the word is percent-encoded, with the one-argument URLEncoder.encode that uses the
	 * platform default charset; from and to are inserted as given. Example: from "en", to "fr",
	 * word "a b" gives ...hl=fr&sl=en&tl=fr&ie=UTF-8&q=a+b.
	 */
	private static String getSearchGooglePath(String from, String to, String word)
	{
		String url_str = "https://translate.google.com/m?hl="+ to +"&sl="+from+"&tl="+to+"&ie=UTF-8&q=";
		// Append encoded search string to the path
		url_str += URLEncoder.encode(word);
		return url_str;
	}

	/**
	 * Returns the page text between the first t0 div marker and the last form tag, with entities
	 * decoded by BaseOnLineEngine. It returns "" when either marker is missing or on a non-timeout
	 * failure, and INTERNET_ERROR on a timeout.
	 */
	public static String searchGoogleDic(String from, String to, String word){
		Log.i("ZenveTia", "******** searchGoogleDic");
		HttpURLConnection conn = null;
		String result = "";
		String urlstring = getSearchGooglePath(from, to, word);
		try {
			// Create a URL for the desired page
			URL url = new URL(urlstring);
			// Read all the text returned by the server
			conn = (HttpURLConnection) url.openConnection();

			if (conn != null) {
				// Both limits are 15000 ms, so a stalled read as well as a slow connect ends in
				// SocketTimeoutException.
				conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
				conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
				conn.setRequestMethod("GET");
				// A desktop browser User-Agent is sent with the request.
				conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
				conn.connect();
				// For HTTP error statuses HttpURLConnection.getInputStream throws an IOException,
				// which reaches the IOException handler and leaves result as "".
				InputStream instream = conn.getInputStream();
				if(instream != null) {
					BufferedReader reader = null;
					StringBuffer buffer = new StringBuffer();
					String line = null;
					// No charset is given, so the body is decoded with the platform default
					// charset.
					reader = new BufferedReader(new InputStreamReader(instream));
					// readLine strips line terminators, so lines are joined with no separator and
					// markers are searched in one long string.
					while ((line = reader.readLine()) != null) {
						buffer.append(line);
					}
					reader.close();
					instream.close();
					String firstTag = "<div dir=\"ltr\" class=\"t0\">";
					String secondTag = "<form action=";
					// Passing true drops the opening marker; the slice ends just before the last
					// form tag in the page.
					result = findHtmlStringByTag(buffer.toString(), firstTag, secondTag, true);
					result = BaseOnLineEngine.htmlStringReplace(new StringBuilder(result).toString());
				}
			}
		} catch (SocketTimeoutException e) {
			result = "INTERNET_ERROR";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				// Runs after success and after every caught exception, so the connection is
				// released on all of these paths.
				conn.disconnect();
			}
		}
		return result;
	}

	private static String getSearchBaiduPath(String from, String to, String word){
		// Language codes are mapped to the service's own codes before the word is encoded.
		from = MappingLangForBaidu(from);
		to = MappingLangForBaidu(to);
		word = URLEncoder.encode(word);

		// Example: from "ja", to "en", word "a b" gives
		// ...?from=jp&to=en&query=a+b&translatetype=realtime.
		String url_str = "https://fanyi.baidu.com/v2transapi?from=" + from +"&to=" + to  + "&query=" +  word +"&translatetype=realtime";
		return url_str;
	}

	/**
	 * Returns the dictionary HTML from the parsed JSON. When the request failed the body is
	 * INTERNET_ERROR or empty, neither parses as JSON, and the result is "".
	 */
	public static String searchBaiduDic(String from, String to, String word) {
		String url_str = getSearchBaiduPath(from, to, word);
		StringBuilder web_search_result = getWebSearchResult(url_str);
		String jsonString = web_search_result.toString();
		BaiDuParser parser = new BaiDuParser(jsonString);
		parser.parse();
		return parser.dictionaryString;
	}


	/**
	 * Returns the raw body as one line-joined builder and never null. A timeout yields
	 * INTERNET_ERROR, and any other exception, runtime ones included, yields an empty builder.
	 */
	private static StringBuilder getWebSearchResult(String url_str) {
		StringBuilder jsonString = new StringBuilder();
		Log.i("ZenveTia", "********	getWebSearchResult");
		HttpURLConnection conn = null;
		try {
			// Create a URL for the desired page
			URL url = new URL(url_str);
			// Read all the text returned by the server
			conn = (HttpURLConnection) url.openConnection();

			// The cast to HttpURLConnection also holds for https URLs, because HttpsURLConnection
			// is its subclass.
			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			conn.connect();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String str = null;
			while ((str = in.readLine()) != null) {
				jsonString.append(str);
			}
			in.close();
		} catch (SocketTimeoutException e) {
			jsonString = new StringBuilder("INTERNET_ERROR");
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return jsonString;
	}

	/**
	 * Returns null for a null or empty word; otherwise the encoded word is appended to the query.
	 */
	public static String getSearchYahooJapanPath(String word){
		if(word == null || word.length() == 0)
			return null;
		word = URLEncoder.encode(word);
		String url_str = "https://dic.yahoo.co.jp/search/?ei=UTF-8&p=";
		// Append encoded search string to the path
		url_str += word;
		return url_str;
	}

	/**
	 * Returns "" for a null or empty word, on a no-result page, and on non-timeout I/O failures;
	 * otherwise it returns the concatenated DSm sections with the DSm11 and DSm13 sections
	 * removed.
	 */
	public static String searchYahooJPDic(String word){
		HttpURLConnection conn = null;
		String result = "";
		if(word == null || word.length() == 0)
			return "";
		String url_str = getSearchYahooJapanPath(word);

		try {
			// Create a URL for the desired page
			URL url = new URL(url_str);
			// Read all the text returned by the server
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			conn.connect();

			BufferedReader reader = null;
			StringBuffer buffer = new StringBuffer();
			String line = null;

			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			reader.close();

			// This element marks a page with no matches, so nothing is extracted.
			if(buffer.indexOf("<id class=\"NoRes\">") != -1){
				return "";
			}

			// Collect the DSm1..DSm13 sections of the page
			for(int i = 1; i < 14; i++) {
				// For each i from 1 to 13, a section runs from its start comment up to one
				// character before its end comment. The start comment itself is kept. A section
				// missing either comment is skipped.
				String startTagStr = String.format("<!-- DSm%d -->", i);
				String endTagStr = String.format("<!-- /DSm%d -->", i);
				int tag1_index = buffer.indexOf(startTagStr);
				if (tag1_index == -1) continue;
				int tag2_index = buffer.indexOf(endTagStr);
				if(tag2_index == -1) continue;
				// Moving the end back by one drops the character just before the closing comment
				// from the slice.
				tag2_index--;
				String resultDSm = buffer.substring(tag1_index, tag2_index);
				result += resultDSm;
			}

			if (result != null) {
				// String.valueOf on the char array yields an equal string.
				result = String.valueOf(result.toCharArray());
			}

			// The pattern is a regular expression, so its leading dot matches any character. Each
			// match is replaced by the literal text ending in -->, which completes the closing
			// comments that the two removeTag calls below search for.
			result = result.replaceAll(".result-r --", ".result-r -->");
			// Each call removes the first span from the section's start comment through its
			// closing result-r comment; if either is absent the text is unchanged.
			result = removeTag(result, "<!-- DSm11 -->", "<!-- /#DSm11 .result-r -->");
			result = removeTag(result, "<!-- DSm13 -->", "<!-- /#DSm13 .result-r -->");
		} catch (SocketTimeoutException e) {
			result = "INTERNET_ERROR";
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
		return result;
	}

	/**
	 * Same read loop as getWebSearchResult, but the cast requires an https URL; for any other
	 * scheme the ClassCastException is caught by the last handler and an empty builder is
	 * returned. A timeout returns the text connect time out instead of INTERNET_ERROR.
	 */
	private static StringBuilder getSecureWebSearchResult(String url_str) {
		StringBuilder result = new StringBuilder();
		HttpsURLConnection conn = null;
		try {
			// Create a URL for the desired page
			URL url = new URL(url_str);
			// Read all the text returned by the server
			conn = (HttpsURLConnection) url.openConnection();

			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			conn.connect();
			InputStream instream = conn.getInputStream();
			if (instream != null) {
				BufferedReader in = new BufferedReader(new InputStreamReader(instream));
				String str = null;
				while ((str = in.readLine()) != null) {
					result.append(str);
				}
				in.close();
			}
		} catch (SocketTimeoutException e) {
			result = new StringBuilder("connect time out");
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

	/**
	 * Returns null for an empty word, an empty body, a page containing the no-match phrase, or a
	 * page with no content between the column markers. Otherwise it returns the left column with
	 * several blocks stripped, wrapped in a body with a provider header.
	 */
	public static String searchYahooCHT2(String word){
		if(word == null || word.length() == 0)
			return null;
		word = URLEncoder.encode(word);
		String url_str = "https://tw.dictionary.search.yahoo.com/search?ei=UTF-8&nojs=1&p=" + word;
		StringBuilder web_search_result = getWebSearchResult(url_str);
		String result = null;
		// After a timeout the body is INTERNET_ERROR, which is non-empty and lacks the phrase;
		// findHtmlStringByTag then finds no marker and returns "", so result stays null.
		if(web_search_result.length()>0 && web_search_result.indexOf("無法找到符合") == -1){
			String firstTag = "<div id=\"cols\"><div id=\"left\">";
			String secondTag = "</div><div id=\"right\">";
			// Takes the text after the first left-column marker up to the last right-column
			// marker, without either marker.
			StringBuilder  sb = new StringBuilder(findHtmlStringByTag(web_search_result.toString(), firstTag, secondTag, true));

			// Strip unwanted sections from the result
			String firstRemoveTag = "<div class=\"layoutTop\" >";
			String secondRemoveTag = "</li></ul></div></div>";
			// Each removeTag call deletes only the first block from a start marker to the next end
			// marker after it, so repeating a pair removes successive occurrences.
			removeTag(sb, firstRemoveTag, secondRemoveTag);

			firstRemoveTag = "<div class=\"layoutTop\" >";
			secondRemoveTag = "</li></ul></div></div>";
			removeTag(sb, firstRemoveTag, secondRemoveTag);

			firstRemoveTag = "<ol class=\" reg searchCenterBottom\">";
			secondRemoveTag = "</div></li></ol>";
			removeTag(sb, firstRemoveTag, secondRemoveTag);
			firstRemoveTag = "<div class=\"dd cardDesign sys_dict_k_plus\">";
			secondRemoveTag = "</div></li></ol>";
			removeTag(sb, firstRemoveTag, secondRemoveTag);

			firstRemoveTag = "<div class=\"compAjaxPagination mt-40 mb-20 ta-c\" >";
			secondRemoveTag = "</ul></div></div></div></div></li>";
			removeTag(sb, firstRemoveTag, secondRemoveTag);

			String finalResult = sb.toString();
			// toString never returns null, so only emptiness decides whether a result is produced.
			if(finalResult != null && !finalResult.isEmpty()) {
				// The extracted content replaces the single %s placeholder. Because it goes in as
				// a format argument, any % signs inside it are not treated as format codes.
				String tagStart = "<body>\n"+
				"<div id=\"provider\" style=\"margin-top: 20px; margin-right: 20px; position: absolute; top: 0; right: 0;\">"+
				"<span class=\"sprt logo\" style=\"background-image: url(http://l.yimg.com/pv/i/all/vertical/dictionary/tw_srp_metro_dictionary_201404171929.png); background-position: -21px -140px; width: 17px; height: 16px; background-repeat: no-repeat; vertical-align: top; display: inline-block; text-align: right; font-size: 13px; \"></span>"+
				"<a href=\"http://yun.dreye.com/ews/index_dict.php\" class=\"article_source\" target=\"_blank\" style=\"text-align: right; font-size: 11px; color: rgb(160, 160, 160);\">Dr.eye \u00c4\u00b6\u00a8\u00e5\u00b3q"+
				"</a></div>\n" +
				"%s\n" +
				"</body>";
				// This class's own entity decoder runs on the whole wrapped page, header included.
				String dicString = htmlStringReplace(String.format(tagStart, sb.toString()));
				result = dicString;
			}
		}
		return result;
	}

	/**
	 * Edits the builder in place, deleting both markers and everything between them. The end
	 * marker is searched only after the end of the start marker. Example: "a<x>b</x>c" with <x>
	 * and </x> becomes "ac"; if either marker is absent nothing changes.
	 */
	private static void removeTag(StringBuilder sb, String firstRemoveTag, String secondRemoveTag) {
		String sourceStr = sb.toString();
		int firstIndex = sourceStr.indexOf(firstRemoveTag);
		if(firstIndex!=-1){
			int secondIndex = sourceStr.indexOf(secondRemoveTag, firstIndex + firstRemoveTag.length());
			if(secondIndex != -1){
				String temp1 = sourceStr.substring(0, firstIndex);
				String temp2 = sourceStr.substring(secondIndex + secondRemoveTag.length());
				temp1 = String.valueOf(temp1.toCharArray());
				temp2 = String.valueOf(temp2.toCharArray());
				sb.delete(0, sb.length());
				sb.append(temp1).append(temp2);
			}
		}
	}

	/**
	 * Same cut as the builder version, but it returns a new string and logs its steps when DEBUG
	 * is on; remainHtml is computed only for that log line.
	 */
	private static String removeTag(String aHtml, String aFirstTag, String aSecTag){
		log("removeTag, aHtml = " + aHtml);
		log("removeTag, aFirstTag = " + aFirstTag);
		log("removeTag, aSecTag = " + aSecTag);
		String ret = aHtml;
		int i = ret.indexOf(aFirstTag);
		log("removeTag, found firstTagIndex = " + i);
		
		if( i!=-1) {
			String remainHtml = ret.substring(i + aFirstTag.length());
			log("removeTag, 剩餘的字串為 : " + remainHtml);

			int j = ret.indexOf(aSecTag, i + aFirstTag.length());
			log("removeTag, found secTagIndex = " + j);

			if( j!=-1) {
				String temp1 = ret.substring(0, i);
				String temp2 = ret.substring(j+aSecTag.length());
				log("removeTag, temp2 = " + temp2);
				ret = temp1 + temp2;
			}
		}

		return ret;
	}

	/**
	 * "&amp;" is replaced first, so "&amp;nbsp;" becomes "&nbsp;" and then a space: double-escaped
	 * entities are decoded twice.
	 */
	public static String htmlStringReplace(String str)
	{
		// Replacements are literal, not regex; both &apos; and &#39; become an apostrophe, and
		// other entities such as &lt; are left as they are.
		String result = str.replace("&amp;", "&");
		result = result.replace("&apos;", "'");
		result = result.replace("&#39;", "'");
		result = result.replace("&nbsp;", " ");
		return result;
	}

	/**
	 * Uses the first occurrence of firstTag and the last occurrence of secondTag, and returns ""
	 * unless the second lies after the first. Example: "X<a>hi</b>Y" with <a> and </b> gives "hi"
	 * when removeFirstTag is true, and "<a>hi</b" when it is false, since that branch keeps the
	 * first marker and all but the last character of the second.
	 */
	private static String findHtmlStringByTag(String htmlString, String firstTag, String secondTag, boolean removeFirstTag){
		String result = "";
		int firstTagIndex = htmlString.indexOf(firstTag);
		if(firstTagIndex != -1){
			int secondTagIndex = htmlString.lastIndexOf(secondTag);
			if(secondTagIndex > firstTagIndex) {
				result = removeFirstTag ? htmlString.substring(firstTagIndex + firstTag.length(), secondTagIndex):htmlString.substring(firstTagIndex, secondTagIndex + secondTag.length() -1);
			}
		}

		return result;

	}

	/**
	 * Milliseconds, used for both the connect and the read timeout of every request here.
	 */
	private static final int NETWORK_CONNECT_TIMEOUT = 15000;

	/**
	 * Returns the concatenation of every translated block found in the page, with entities
	 * decoded. It returns INTERNET_ERROR on a timeout and "" when nothing is found or another I/O
	 * failure occurs.
	 */
	public static String searchGoogleTran(String from, String to, String word) {
		String result = "";
		String urlString = null;
		try {
			// The two-argument encode names UTF-8 explicitly, which is why the checked
			// UnsupportedEncodingException must be handled.
			String query = "/m?hl="+ to +"&sl="+from+"&tl="+to+"&ie=UTF-8&oe=UTF-8&q="+URLEncoder.encode(word, "UTF-8");
			String MAIN_GOOGLE_URL = "https://translate.google.com";
			String CN_GOOGLE_URL = "https://translate.google.cn";
			TimeZone timeZone = TimeZone.getDefault();
			String currentCountryISOCode = timeZone.getID();
			currentCountryISOCode = Utility.convertIDToCode(currentCountryISOCode);
			// The default time-zone ID goes through Utility.convertIDToCode; when that equals CN,
			// ignoring case, the .cn host is used.
			if("CN".equalsIgnoreCase(currentCountryISOCode)) {
				urlString = CN_GOOGLE_URL + query;
			} else {
				urlString = MAIN_GOOGLE_URL + query;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// A null urlString makes new URL throw MalformedURLException, an IOException, so the
			// request is skipped and "" is returned.
			urlString = null;
		}
		Log.i("ZenveTia","******** searchGoogleTran : urlstring = "  + urlString);
		HttpURLConnection conn = null;
		try {
			// Create a URL for the desired page
			URL url = new URL(urlString);
			// Read all the text returned by the server
			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			conn.connect();

			InputStream inStream = conn.getInputStream();
			BufferedReader reader = null;
			StringBuffer html = new StringBuffer();
			String line = null;
			reader = new BufferedReader(new InputStreamReader(inStream));
			while ((line = reader.readLine()) != null) {
				// Every response line is logged unconditionally, apart from the DEBUG switch.
				Log.i("ZenveTia", "line = " + line);
				html.append(line);
			}
			reader.close();
			Log.i("ZenveTia","******** searchGoogleTran : html = "  + html);
			int searchIndex = 0;
			String endTag = "</div>";
			int span_tag1_index = -1;

			// Collect every translated block found in the page
			while(searchIndex < html.length()){
				String firstTag = "<div dir=\"ltr\" class=\"t0\">";
				int firstTagIndex = html.indexOf(firstTag, searchIndex);
				if(firstTagIndex == -1) {
					firstTag = "<div dir=\"rtl\" class=\"t0\">";
					firstTagIndex = html.indexOf(firstTag, searchIndex);

					if(firstTagIndex == -1) {
						firstTag = "<div class=\"result-container\">";
						firstTagIndex = html.indexOf(firstTag, searchIndex);
					}
				}
				// When no div marker remains, a result_box span is tried; if that is also absent,
				// the blocks gathered so far are returned.
				if(firstTagIndex == -1) {
					span_tag1_index = html.indexOf("<span id=result_box", searchIndex);
					if(span_tag1_index == -1) {
						return result;
					}
				}
				int tag1_index = -1;
				if(span_tag1_index != -1) {
					tag1_index = html.indexOf(">", span_tag1_index);
					// The block found through a span ends at its closing span tag instead of a
					// div.
					endTag = "</span>";
				}
				else {
					tag1_index = html.indexOf(">", firstTagIndex);
				}
				if (tag1_index == -1) {
					return result;
				}

				int tag2_index = html.indexOf(endTag, tag1_index);
				if (tag2_index == -1) {
					return result;
				}

				// The start moves past the '>' so the tag itself is not included in the block.
				tag1_index++;

				String resultDSm = html.substring(tag1_index, tag2_index);
				resultDSm = String.valueOf(resultDSm.toCharArray());
				resultDSm = BaseOnLineEngine.htmlStringReplace(resultDSm);
				result += resultDSm;
				// The next search starts just after the end tag, so each block is read once and
				// blocks are joined with no separator.
				searchIndex = endTag.length() + tag2_index;
			}

			Log.i("ZenveTia","******** searchGoogleTran, result = " + result);
		} catch (SocketTimeoutException e) {
			result = "INTERNET_ERROR";
			Log.i("ZenveTia", "******** SocketTimeoutException, message = " + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("ZenveTia", "******** IOException, message = " + e.getLocalizedMessage());
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Maps app language codes to the Baidu service's codes: the ja, zh-CN and zh-TW families (with
	 * Hor and Ver suffixes) become jp, zh and cht, and ar, es, ko and fr become ara, spa, kor and
	 * fra. Any other code, including th, ru, de, pt, it and en, is returned unchanged. original
	 * must not be null, since equals is called on it.
	 */
	public static String MappingLangForBaidu(String original) {
		String mapping = original;
		if(original.equals("ja") ||
		original.equals("ja-Hor") ||
		original.equals("ja-Ver") ||
		original.equals("ja")) {
			mapping = "jp";
		}
		else if (original.equals("zh-CN") ||
				original.equals("zh-CN-Hor") ||
				original.equals("zh-CN-Ver") ||
				original.equals("zh-CN")) {
			mapping = "zh";
		}
		else if (original.equals("zh-TW") ||
				original.equals("zh-TW-Hor") ||
				original.equals("zh-TW-Ver") ||
				original.equals("zh-TW")) {
			mapping = "cht";
		}
		else if (original.equals("ar") ||
				original.equals("ar")) {
			mapping = "ara";
		}
		else if (original.equals("es") ||
				original.equals("es")) {
			mapping = "spa";
		}
		else if (original.equals("ko") ||
				original.equals("ko")) {
			mapping = "kor";
		}
		else if (original.equals("fr") ||
				original.equals("fr")) {
			mapping = "fra";
		}
		else if (original.equals("th") ||
				original.equals("th")) {
			mapping = "th";
		}
		else if (original.equals("ru") ||
				original.equals("ru")) {
			mapping = "ru";
		}
		else if (original.equals("de") ||
				original.equals("de")) {
			mapping = "de";
		}
		else if (original.equals("pt") ||
				original.equals("pt")) {
			mapping = "pt";
		}
		else if (original.equals("it") ||
				original.equals("it")) {
			mapping = "it";
		}
		else if (original.equals("en") ||
				original.equals("en")) {
			mapping = "en";
		}
		return mapping;
	}

	//Baidu Translate & Dictionary parser
	public static String searchBaiduTran(String from, String to, String word) {
		String url_str = getSearchBaiduPath(from, to, word);
		StringBuilder web_search_result = getWebSearchResult(url_str);
		String jsonString = web_search_result.toString();
		BaiDuParser parser = new BaiDuParser(jsonString);
		log("parser = " + parser.toString());
		parser.parse();
		log("dictionaryString = " + parser.dictionaryString);
		log("translatedString "+parser.translatedString);
		return parser.translatedString;
	}

	/**
	 * Holds one raw JSON response; parse() fills translatedString with the plain translation and
	 * dictionaryString with dictionary HTML, and both start as "".
	 */
	public static class BaiDuParser {
		private String jsonString = "";
		public String translatedString = "";
		public String dictionaryString = ""; //HTML string form of dictionary
		public BaiDuParser(String jsonString) {
			this.jsonString = jsonString;
		}
		
		public String stringByExampleSentence(HashMap<String, Object> example_sentence_map) {
			String outString = "";
			return outString;
		}

		/**
		 * Builds the pronunciation HTML for one symbol: the bracketed word_symbol, then a labelled
		 * entry for each of ph_en and ph_am that can be read. It returns null when none of these
		 * is found, so callers can tell there is nothing to show.
		 */
		public String zhPhoneticHtmlBySimpleMeansSymbol(JSONObject symbol) {
			String outputString = "";
			//0. word symbol, then English & American Phonetic Transcription (美 , 英 )
			String word_symbol = null;
			
			if(symbol.has("word_symbol")) {

				try {
					word_symbol = symbol.getString("word_symbol");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			log("尋找 simple_means\\symbols\\word_symbol = " + word_symbol);

			if(word_symbol != null) {
				outputString = String.format("<span class=\"phonetic-transcription\"><span>[%s]</span></span>", word_symbol);
			} else {
				outputString = "";
			}

			// The ph_en and ph_am keys decide whether to look further, and the values are then read
			// from them; a missing one throws JSONException, is caught, and is skipped.
			if(symbol.has("ph_en") || symbol.has("ph_am")) {
				// Pairs each phonetic key with its display label; entries are emitted in this
				// object's key iteration order, each as [label][value].
				JSONObject json = new JSONObject();
				try {
					json.put("ph_en", "英");
					json.put("ph_am", "美");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Iterator<String> names = json.keys();
				while(names.hasNext()) {
					String name = names.next();
					String phonetic = null;

					try {
						phonetic = symbol.getString(name);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if(phonetic != null) {
						String key = null;
						try {
							key = json.getString(name);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						outputString += String.format("<span class=\"phonetic-transcription\"><span>[%s]</span><b>[%s]</b></span>", key, phonetic);
					}
				}

			}

			// The spell div wraps the entries only when something was produced.
			if (outputString.length() > 0) {
				outputString = String.format("<div class=\"dictionary-spell\">%s</div>", outputString);
			} else {
				outputString = null;
			}
			
			return outputString;
		}
		
		/**
		 * Builds one paragraph per part: the part label in bold, then each meaning as a span
		 * followed by a semicolon and non-breaking space. Example:
		 * [{"part":"n.","means":["cat","pet"]}] gives
		 * <p><b>n.</b><span>cat</span>;&nbsp;<span>pet</span>;&nbsp;</p> inside the comment div;
		 * with no parts it returns "".
		 */
		public String meaningHtmlBySimpleMeansSymbol(JSONObject symbol) {
			String outputString = "";
			//1. parts
			JSONArray parts_elements = null;

			try {
				parts_elements = symbol.getJSONArray("parts");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			log("尋找 simple_means\\symbols\\parts = " + parts_elements);
			// A missing or unreadable parts array gives zero iterations.
			int partElementsTotal = parts_elements != null ? parts_elements.length() : 0;
			log(" partElements length = " + partElementsTotal);
			outputString = "";
			
			String loopBlock = "";
			
			String part = "";
			JSONArray means_elements = null;
			for (int i = 0; i < partElementsTotal; i++) {
				Object partElement = null;
				JSONObject part_object = null;
				try {
					partElement = parts_elements.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if(partElement != null) {
					part_object = (JSONObject) partElement;
					loopBlock += "<p>";

					part = null;
					if(part_object.has("part")) {
						try {
							part = part_object.getString("part");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// part_name is read only when part is absent or unreadable.
					if( part == null && part_object.has("part_name")) {
						try {
							part = part_object.getString("part_name");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					log("尋找 simple_means\\symbols\\parts\\part(or part_name) = " + part);

					if (part != null)
						loopBlock += String.format("<b>%s</b>", part);
					//means
					means_elements = null;
					try {
						means_elements = part_object.getJSONArray("means");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					log("尋找 simple_means\\symbols\\parts\\means = " + means_elements);

					if(means_elements != null) {
						log("means.length() = " + means_elements.length());
						// A meaning is either an object whose word_mean is shown or a bare string;
						// a read failure stops the remaining meanings of this part.
						for(int ii=0; ii < means_elements.length(); ++ii) {
							Object object = null;
							try {
								object = means_elements.get(ii);
							} catch (JSONException e) {
								e.printStackTrace();
								break;
							}
							String mean_string = null;
							if (object instanceof JSONObject) {
								try {
									mean_string = ((JSONObject) object).getString("word_mean");
								} catch (JSONException e) {
									e.printStackTrace();
									break;
								}
							} else if (object instanceof String) {
								mean_string = (String) object;
							}

							log(" ii = " + ii + " 取得 mean_string = " + mean_string);

							if(mean_string != null) {
								loopBlock += String.format("<span>%s</span>;&nbsp;", mean_string);
							}
						}
						loopBlock += "</p>";
					}
				}
			}
			
			if(loopBlock.length()>0) {
				outputString = String.format("<div class=\"dictionary-comment\">%s</div>", loopBlock);	
			} 
			
			return outputString;
		}
		
		/**
		 * Labels each inflected form. Only array values produce output, one span per element, and
		 * a key missing from the label map gets an empty label. Example: {"word_pl":["cats"]}
		 * gives a span with the plural label followed by cats; a null argument gives "".
		 */
		public String stringBySimpleMeansExchanges(JSONObject exchangeDict) {
			JSONObject exchangeMap = new JSONObject();
			try {
				// The labels read: third person singular, past participle, plural, superlative,
				// present progressive, comparative and past tense.
				exchangeMap.put("word_third", "第三人称单数：");
				exchangeMap.put("word_done", "过去分词：");
				exchangeMap.put("word_pl", "复数：");
				exchangeMap.put("word_est", "最高级：");
				exchangeMap.put("word_ing", "现在进行时：");
				exchangeMap.put("word_er", "比较级：");
				exchangeMap.put("word_past", "过去式：");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String exchangeHtml = "";
			if(exchangeDict != null) {
				exchangeHtml = "";
				exchangeHtml += "<div class=\"dictionary-exchange\">";
				Iterator<String> keys = exchangeDict.keys();
				while(keys.hasNext()) {

					String key = keys.next();
							
					Object exchangeObject = null;
					try {
						exchangeObject = exchangeDict.get(key);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if(exchangeObject instanceof JSONArray) {					
						JSONArray exchangeArray = (JSONArray) exchangeObject;
						int total = exchangeArray.length();
						
						for(int i=0; i < total; ++i) {
							String exchangeValue = "";
							try {
								exchangeValue = exchangeArray.getString(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							String exchangeKey = "";
							try {
								exchangeKey = exchangeMap.getString(key);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							exchangeHtml += String.format("<span>%s%s</span>", exchangeKey, exchangeValue);					
						}	
					}
				}
			}
			return exchangeHtml;
		}
		
		/**
		 * Returns "" for a null dictionary or a missing or empty symbols array. Otherwise it
		 * assembles a title (word name plus phonetics), the meanings and the optional inflections
		 * into nested divs with a fixed attribution footer.
		 */
		public String stringBySimpleMeans(JSONObject simple_means_dict) {
			String outputBlock = "";
			
			if(simple_means_dict==null) {
				return outputBlock;
			}
			
			//symbols
			JSONArray simple_means_symbols_array = null;
			try {
				simple_means_symbols_array = simple_means_dict.getJSONArray("symbols");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(simple_means_symbols_array != null)
				log("找到 simple_means\\symbols, " + simple_means_symbols_array + " length = " + simple_means_symbols_array.length());
			if(simple_means_symbols_array != null && simple_means_symbols_array.length() > 0) {
		
				//1. word name
				String word_name = null;
				try {
					word_name = simple_means_dict.getString("word_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				log("尋找到 simple_means\\word_name = " + word_name);
				
				//2. phonetics and 3. meanings
				String pheticFigureBlock = "";
				String meaningBlock = "";
				
				int simple_means_symbols_total = simple_means_symbols_array.length();
				for(int i = 0; i < simple_means_symbols_total; ++i) {
					JSONObject simple_means_symbol = null;

					try {
						simple_means_symbol = simple_means_symbols_array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// 2. query English & American Phonetic Transcription (美 , 英 )

					pheticFigureBlock = zhPhoneticHtmlBySimpleMeansSymbol(simple_means_symbol);

					//1. parts and 3. means
					meaningBlock = meaningHtmlBySimpleMeansSymbol(simple_means_symbol);

				}
				
				String titleBlock = "";
				// The phonetic helper returns null when it finds nothing; the title is still built
				// from the word name alone, with "" standing in for a missing part.
				if(word_name != null || pheticFigureBlock != null) {
					String splitWord = "";
					if(word_name == null) {
						splitWord = "";
					} else {
						splitWord = word_name;
					}
					if(pheticFigureBlock==null) pheticFigureBlock = "";
					titleBlock = 
							"<div class=\"dictionary-title clearfix\">" +
							"<h3 class=\"strong\">" + splitWord + "</h3>" + pheticFigureBlock +								
							"</div>";
				}
				
				String exchangeBlock = "";
				// Inflections are optional; without exchange the block stays empty.
				if(simple_means_dict.has("exchange")) {
					JSONObject exchangeDict = null;
					try {
						exchangeDict = simple_means_dict.getJSONObject("exchange");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					exchangeBlock = stringBySimpleMeansExchanges(exchangeDict);
				}

				outputBlock = 
						"<div class=\"output-mod dictionary-wrap\">" +
						"<div class=\"simple-dict\">" +
						   	 "<div class=\"output-bd\">" +
						   	 	"<div class=\"dictionary-output\">" +
						   	 		titleBlock + meaningBlock +
						   	 	"</div>" +			
						   		exchangeBlock +
						   	 "</div>" + 			
						   	 "<div class=\"output-hd clearfix\">" +
							   "<div class=\"output-tip\">" +
							   "以上结果来自<a href=\"http://cp.iciba.com/\">金山词霸</a>" +
							   "</div>" +
						   	 "</div>" +
						"</div>" +
						  "</div>";
			}
			
			return outputBlock;
		}

		/**
		 * Builds pronunciation HTML from the voice array. A phonic key is shown bare, and any
		 * other key is shown as a bracketed label with the value in bold, using 英 for en_phonic, 美
		 * for us_phonic and an empty label for unknown keys. Example: [{"en_phonic":"kæt"}] gives
		 * <span><span>[英]</span><b>kæt</b></span> inside the spell div. Null input or no output
		 * gives null.
		 */
		public String jpPhoneticHtmlByDictResultVoice(JSONArray voices) {
			String outputText = null;
			
			if(voices==null) {
				return outputText;
			}
			
			JSONObject key_name_pairing = new JSONObject();
			try {
				key_name_pairing.put("phonic","");
				key_name_pairing.put("en_phonic", "英");
				key_name_pairing.put("us_phonic", "美");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			int total = voices.length();
			outputText = "";
			
			for(int i = 0; i < total; ++i) {
				JSONObject voice_JsonObject = null;
				
				try {
					voice_JsonObject = voices.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (voice_JsonObject == null)
					continue;
				
				Iterator<String> names = voice_JsonObject.keys();
				while (names.hasNext()) {
					String nkey = names.next();
					
					if(nkey.equals("phonic")) {
						String phonic = null;
						try {
							phonic = voice_JsonObject.getString(nkey);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (phonic == null)
							phonic = "";
						
						outputText += "<span class=\"phonetic-transcription\"><span>" + phonic + "</span></span>";
					} else {
						String key_name = null;
						try {
							key_name = key_name_pairing.getString(nkey);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (key_name == null)
							key_name = "";
						
						String phonetic = null;
						try {
							phonetic = voice_JsonObject.getString(nkey);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (phonetic == null)
							phonetic = "";
						
						outputText += "<span class=\"phonetic-transcription\"><span>[" + key_name +"]</span><b>" +phonetic + "</b></span>";
						
					}
					
				}
			}
			
			if(outputText.length()>0) {
				outputText = "<div class=\"dictionary-spell\">" +  outputText + "</div>";
			}else {
				outputText = null;
			}
			
			return outputText;		
		}
		
		/**
		 * Builds one paragraph per mean object: pre in bold when present, then each key of cont as
		 * a span. The keys of cont, not its values, carry the meaning text. Example:
		 * {"pre":"n","cont":{"cat":1}} gives <p><b>n</b><span>cat</span>; &nbsp;</p>. Null input
		 * gives "".
		 */
		public String meaningHtmlByDictResultContent(JSONArray contents) {
			String outputText = "";
			
			if(contents==null) {
				return outputText;
			}
			
			outputText = "";
			
			int cTotal = contents!=null ? contents.length() : 0;
			for(int ic = 0; ic < cTotal; ++ic) {
				JSONObject content = null;
				try {
					content = contents.getJSONObject(ic);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (content == null)
					continue;
				
				JSONArray means = null;
				try {
					means = content.getJSONArray("mean");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				int mTotal = means!=null ? means.length() : 0;
				
				for(int im = 0; im < mTotal; ++im) {
					JSONObject mean = null;
					try {
						mean = means.getJSONObject(im);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if(mean != null) {
						//column order
						outputText += "<p>";
						String pre = null;
						
						try {
							pre = mean.getString("pre");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if(pre != null) {
							outputText += "<b>" + pre + "</b>";
						}
						JSONObject cont = null;
						
						try {
							cont = mean.getJSONObject("cont");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if(cont!=null) {
							Iterator<String> keys = cont.keys();
							if(keys != null) {
								while (keys.hasNext()) {
									outputText += "<span>" + keys.next() + "</span>" + "; &nbsp;";
								}						
							}
						}
						outputText += "</p>";
					}
				}
			}
			
			if(outputText.length() > 0) {
				outputText = "<div class=\"dictionary-comment\">" + outputText + "</div>";
			} 
			return outputText;
		}
		
		/**
		 * Returns null for a null or empty result; otherwise it returns a dictionary block built
		 * from src, voice and content, with an empty header and no attribution line.
		 */
		public String jpStringByDictResult(JSONObject dict_result) {
			String outputText = null;			
			if(dict_result == null || dict_result.length() == 0)	{
				return outputText;
			}
			String src = null;
			try {
				src = dict_result.getString("src");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONArray voices = null;						
			try {
				voices = dict_result.getJSONArray("voice");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String voicesOutput = null;
			if(voices != null) {
				voicesOutput = jpPhoneticHtmlByDictResultVoice(voices);
			}
			
			JSONArray contents = null;			
			try {
				contents = dict_result.getJSONArray("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String meaningBlock = meaningHtmlByDictResultContent(contents);
			String titleBlock = "";
			if(src != null || voicesOutput != null) {							
				String splitWord = "";
				if(src == null) {
					splitWord = "";
				} else {
					splitWord = src;
				}
				
				if(voicesOutput==null) voicesOutput = "";
				titleBlock = "<div class=\"dictionary-title clearfix\"><h3 class=\"strong\">" + splitWord + "</h3>" + voicesOutput + "</div>";
			}
					
			outputText = 
					"<div class=\"output-mod dictionary-wrap\">" +
					 "<div class=\"simple-dict\">" + 
						"<div class=\"output-bd\">" +
						   "<div class=\"dictionary-output\">" +
							   	titleBlock + meaningBlock +
						   "</div>" +
						"</div>" + 
						"<div class=\"output-hd clearfix\">" +
						"</div>" +
					 "</div>" +
					   "</div>";
			
			return outputText;
		}
		
		
		/**
		 * from and to come from the response's trans_result and must not be null; a jp code on
		 * either side selects the voice/content layout, otherwise simple_means is used, and "" is
		 * returned when it is absent or unreadable.
		 */
		public String stringByDictResult(JSONObject dict_result, String from, String to) {
			String outputBloock = "";
			if(from.equalsIgnoreCase("jp") || to.equalsIgnoreCase("jp")) {
				return jpStringByDictResult(dict_result);
			}
			JSONObject simple_means_dict = null;
			
			if(dict_result.has("simple_means")) {
				try {
					simple_means_dict = dict_result.getJSONObject("simple_means");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if(simple_means_dict == null)
					return outputBloock;
				
				log("找到 simple_means");

				return stringBySimpleMeans(simple_means_dict);
			} else {
				log("沒有處理的格式");
			}
			return outputBloock;
		}
		
		/**
		 * Fills both output fields. Unparseable or empty JSON sets both to "". An error response
		 * builds an error block and clears the translation. Otherwise the translation is taken
		 * from trans_result.data[0].dst and the dictionary HTML from dict_result. Example:
		 * {"trans_result":{"from":"en","to":"zh","data":[{"dst":"x"}]}} with no dict_result leaves
		 * both fields as "x".
		 */
		public void parse() {
			log("in parse : jsonString = " + jsonString);
			JSONObject jsonObject = null;

			if(jsonString != null && !jsonString.isEmpty()) {
				try {
					jsonObject = new JSONObject(jsonString);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}

			if(jsonObject == null) {
				translatedString = "";
				dictionaryString = "";
				return;
			}

				String from = "";
				String to = "";
				if(jsonObject.has("error")) {
					String error_code = null;
					try {
						error_code = jsonObject.getString("error");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					String error_msg = null;
					if( jsonObject.has("msg") ) {

						try {
							error_msg = jsonObject.getString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(error_code != null) {
						log("error_code = " + error_code);
						if(error_msg != null)
							log("error_msg = " + error_msg);

						// The language and query values in the error branch are read only for
						// logging.
						String fromLanguage = "";
						if( jsonObject.has("from")) {
							try {
								fromLanguage = jsonObject.getString("from");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						log("fromLanguage = " + fromLanguage);

						String toLanguage = "";
						if( jsonObject.has("to")) {
							try {
								toLanguage = jsonObject.getString("to");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						log("toLanguage = " + toLanguage);
						String word = null;
						if( jsonObject.has("query")) {
							try {
								word = jsonObject.getString("query");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						log("query = " + word );
						String output_error_msg = "";
						// Known codes get a fixed explanatory message; any other code gets an
						// empty one, and the description is shown only when msg is present.
						// Example: error 52003 with msg UNAUTHORIZED gives the title error code :
						// 52003 and the description UNAUTHORIZED followed by the unauthorized-user
						// message.
						if(error_code.equalsIgnoreCase("52001")) {
							output_error_msg = "逾時, 請調整文本字符長度";
						} else
						if(error_code.equalsIgnoreCase("52002")) {
							output_error_msg = "翻譯系統錯誤";
						} else if(error_code.equalsIgnoreCase("52003")) {
							output_error_msg = "未授權的用戶【請檢查是否將 api key 輸入錯誤】";
						} else if(error_code.equalsIgnoreCase("999")) {
							output_error_msg = "Missing Internet Service";
						} else {
							output_error_msg = "";
						}
						
						String title = "error code : " + error_code;
						String description = "";
						if(error_msg != null)
							description = error_msg + " : " + output_error_msg; 
						
						String div_title = "<div class=\"dictionary-title clearfix\"><h3 class=\"strong\">" + title + "</h3>" + description +"</div>";
						translatedString = "";
						dictionaryString = "<div class=\"output-mod dictionary-wrap\">" +
												"<div class=\"simple-dict\">" + 
													"<div class=\"output-bd\">" +
													   "<div class=\"dictionary-output\">" +
																div_title +
													   "</div>" +
									   				"</div>" + 
								  				"</div>" + 
								  			"</div>";
					} else {
						// When the error key exists but its value cannot be read, only an empty
						// dictionary frame is produced and translatedString keeps its earlier
						// value.
						dictionaryString = "<div class=\"output-mod dictionary-wrap\">" +
												"<div class=\"simple-dict\">" + 
												   "<div class=\"output-bd\">" +
												   "<div class=\"dictionary-output\">" +
												   "</div>" +
								   				"</div>" +
								  				"</div>" +
								  			"</div>";
					}
				} else { // no error
					
					JSONObject trans_result = null;
					
					if(jsonObject.has("trans_result")) {
						try {
							trans_result = jsonObject.getJSONObject("trans_result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					if(trans_result != null) {
						if( trans_result.has("from")) {
							try {
								from = trans_result.getString("from");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							log("fromLanguage = " + from);
						}
						if( trans_result.has("to")) {
							try {
								to = trans_result.getString("to");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							log("toLanguage = " + to);
						}
						
						if( trans_result.has("data")) {
							JSONArray dataArray = null;
							try {
								dataArray = trans_result.getJSONArray("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if(dataArray!=null && dataArray.length()>0) {
								JSONObject dataDict = null;
								try {
									dataDict = dataArray.getJSONObject(0);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								if(dataDict!=null) {
									if(dataDict.has("dst")) {
										try {
											translatedString = dataDict.getString("dst");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										log("translatedString = " + translatedString);
									}									
								}								
							}
						}						
					}		
					
					if( jsonObject.has("dict_result") ) {		
						Object dict_resultObject = null;
						try {
							dict_resultObject = jsonObject.get("dict_result");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// A dict_result object is used directly; for an array only a first element
						// that is an object is used, and any other shape sets dictionaryString to
						// null.
						if (dict_resultObject != null && dict_resultObject instanceof JSONObject) {
							log("dict_result is an JSONObject!");
							dictionaryString = stringByDictResult((JSONObject) dict_resultObject, from, to);
						} else
						if (dict_resultObject != null && dict_resultObject instanceof JSONArray) {
							log("dict_result is an JSONArray!");
							JSONArray dict_result_array = (JSONArray) dict_resultObject;
							Object dict_result_array_obj = null;

							if (dict_result_array.length() > 0) {
								try {
									dict_result_array_obj = dict_result_array.get(0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							if (dict_result_array_obj != null && dict_result_array_obj instanceof JSONObject) {
								log("First Element is JSONObject, maybe it is correct?");
								JSONObject dict_result_array_obj_dict = (JSONObject) dict_result_array_obj;
								dictionaryString = stringByDictResult(dict_result_array_obj_dict, from, to);
							}
							else if( dict_result_array_obj != null ) {
								log("Still element 0 is a JSONArray!?");
								dictionaryString = null;
							}
							else {
								log("empty JSONArray dict_result[]");
								dictionaryString = null;
							}
						}
						else {
							dictionaryString = null;
						}					
					}

					// When no dictionary HTML was built, the plain translation is shown in its
					// place, so the field is never left null on this path.
					if(dictionaryString ==null || dictionaryString.isEmpty()) {
						dictionaryString = translatedString;
					}
					log("dictionaryString = " + dictionaryString);
				}//end of no error
		}		
	}

}
