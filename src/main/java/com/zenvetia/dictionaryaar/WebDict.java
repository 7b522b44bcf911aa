/*
 * Fetches word lookups from public dictionary and translation sites and turns the responses into
 * HTML fragments for display. Each search method builds a query URL with the word URL-encoded and
 * sends a GET with a fixed desktop-browser User-Agent and a five-second connect and read timeout.
 * It joins the response lines into one string, cuts out the region between known start and end
 * markers with findHtmlStringByTag, strips unwanted blocks with removeTag, and decodes a few
 * entities with htmlStringReplace. A socket timeout is reported as the literal result "connect
 * time out", which searchBaiduDic checks before parsing. BaiDuParser takes a JSON response, and
 * its parse() fills translatedString and dictionaryString by building dictionary HTML through its
 * helper methods.
 */
package com.zenvetia.dictionaryaar;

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

public class WebDict {
	/**
	 * Log tag for the debug helper log() and for some Log.d calls in this class.
	 */
	private static final String TAG = "WebDict";
	/**
	 * Compile-time switch for log(); while false, log() writes nothing, although callers still
	 * build their message strings.
	 */
	private static final boolean DEBUG = false;
	/**
	 * Milliseconds, applied to both the connect timeout and the read timeout of every request
	 * below.
	 */
	private static final int NETWORK_CONNECT_TIMEOUT = 5000;

	/**
	 * Returns null for a null or empty word; otherwise returns the query URL. The one-argument
	 * URLEncoder.encode encodes with the platform default charset.
	 */
	public static String getSearchYahooChtPath(String word) {
		if(word==null||word.length()==0){
			return null;
		}
		word = URLEncoder.encode(word);
		return "http://tw.dictionary.yahoo.com/dictionary?ei=UTF-8&p=" + word;
	}

	/**
	 * prePath is the URL prefix, and the encoded input is appended directly to it. Returns null
	 * for empty input, an empty response or a no-result page. Because getWebSearchResult never
	 * returns null and gives "connect time out" on timeout, a timeout gets through every check,
	 * finds no yBody marker and comes back as an empty string.
	 */
	public static String searchYahooKr(final String input, final String prePath) {
		if (input == null || input.length() == 0) {
			return null;
		}
		final String quired_URL = prePath + URLEncoder.encode(input);
		String output = null;
		try {
			final StringBuilder result = getWebSearchResult(quired_URL);
			if (result != null) {
				if (result.length() > 0) {
					// The nrt div marks a page with no result, and in that case output stays null.
					if (result.indexOf("<div id=\"nrt\" class=\"nrt\">") == -1) {
						// Keeps only the text between the first yBody opening marker and the last
						// ySecondaryblock marker, with both markers excluded; findHtmlStringByTag
						// gives an empty string when either marker is missing.
						StringBuilder html = new StringBuilder(findHtmlStringByTag(
								result.toString(), "<div id=\"yBody\">",
								"<div id=\"ySecondaryblock\">", true));
						// Each removeTag call drops only the first matching block, so the stb
						// removal is repeated to take out two occurrences.
						removeTag(html, "<div id=\"stb\">", "</div>");
						removeTag(html, "<div id=\"stb\">", "</div>");
						removeTag(html, "<div id=\"dcs\">", "</div>");
						removeTag(html, "<div id=\"dcs_t\">", "</div>");
						// Script blocks are cut from the opening script tag through the first
						// closing script tag after it.
						removeTag(html, "<script type=\"text/javascript\">",
								"</script>");
						removeTag(html, "<div id=\"bbn\">", "</div>");
						removeTag(html, "<div id=\"msh\">", "</div>");
						// Entity decoding runs after all cuts, so the markers are matched against
						// the still-encoded page text.
						output = htmlStringReplace(html.toString());
					}
				}
			}
		} catch (final Exception e) {
			// Any failure while fetching or cutting lands here and leaves output null, because
			// output is only assigned as the last step.
			e.printStackTrace();
		} finally {
		}
		return output;
	}

	/**
	 * The target language fills both hl and tl, so the page interface is shown in the language
	 * being translated into.
	 */
	private static String getSearchGooglePath(final String from,
			final String to, final String word) {
		return "https://translate.google.com/m?hl=" + to + "&sl="
				+ from + "&tl=" + to + "&ie=UTF-8&q="
				+ URLEncoder.encode(word);
	}

	/**
	 * Tries three result containers in order: the left-to-right t0 div, the right-to-left t0 div,
	 * and the result-container div. Returns "connect time out" on a socket timeout and null when
	 * no container yields text. Other exceptions, and a null connection, return the initial empty
	 * string, since output is only assigned after parsing.
	 */
	public static String searchGoogleDic(final String from, final String to,
			final String word) {
		String output = "";
		HttpURLConnection connection = null;
		final String urlstring = getSearchGooglePath(from, to, word);
		try {
			final URL url = new URL(urlstring);
			connection = (HttpURLConnection) url.openConnection();
			if (connection != null) {
				// Both timeouts use the same five-second value; a timeout in either phase is
				// caught as SocketTimeoutException below.
				connection.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
				connection.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
				connection.setRequestMethod("GET");
				connection
						.setRequestProperty("User-Agent",
								"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
				// For an HTTP error status, getInputStream throws IOException, so error pages end
				// in the IOException branch and return the empty string.
				connection.connect();
				InputStream is = connection.getInputStream();
				if (is != null) {
					StringBuffer sb = new StringBuffer();
					// No charset is given, so the bytes are decoded with the platform default
					// charset.
					BufferedReader in = new BufferedReader(
							new InputStreamReader(is));
					int lineCount = 0;
					String line = null;
					String output2 = null;
					// readLine strips line terminators, so the whole page becomes one line;
					// markers must therefore not span a line break in the source.
					while ((line = in.readLine()) != null) {
						lineCount++;
						sb.append(line);
					}

					in.close();
					is.close();
					// These Log.d calls bypass the DEBUG switch, so the full page is logged on
					// every call.
					Log.d(TAG, "search google Dict lineCount = " + lineCount);
					Log.d(TAG, "search google Dict result = " + sb);

					// The slice runs from just after the first left-to-right t0 div up to the last
					// "<form action=" on the page, with both markers excluded.
					output2 = findHtmlStringByTag(sb.toString(),
							"<div dir=\"ltr\" class=\"t0\">",
							"<form action=", true);
					// A slice that equals the whole page, ignoring case, is discarded and treated
					// as no match.
					if (output2 != null
							&& (sb.toString() != null && output2
									.equalsIgnoreCase(sb.toString()))) {
						output2 = null;
					}
					// Only a non-empty slice counts as a hit; findHtmlStringByTag returns ""
					// rather than null when the markers are missing.
					if (output2 != null && !output2.isEmpty()) {
						StringBuilder html = new StringBuilder(output2);
						output = htmlStringReplace(html.toString());
					} else {
						// Second attempt: same end marker, but the right-to-left t0 div is the
						// start marker.
						output2 = findHtmlStringByTag(sb.toString(),
								"<div dir=\"rtl\" class=\"t0\">",
								"<form action=", true);
						if (output2 != null
								&& !output2.isEmpty()
								&& (sb.toString() != null && output2
										.equalsIgnoreCase(sb.toString()))) {
							output2 = null;
						}
						if (output2 != null && !output2.isEmpty()) {
							StringBuilder html = new StringBuilder(output2);
							output = htmlStringReplace(html.toString());
						} else {
                            // Third attempt, using the result-container and links-container divs
                            // as the start and end markers.
                            output2 = findHtmlStringByTag(sb.toString(),
                                    "<div class=\"result-container\">",
                                    "<div class=\"links-container\">", true);
                            if (output2 != null
                                    && !output2.isEmpty()
                                    && (sb.toString() != null && output2
                                    .equalsIgnoreCase(sb.toString()))) {
                                output2 = null;
                            }
                            if (output2 != null && !output2.isEmpty()) {
                                StringBuilder html = new StringBuilder(output2);
                                output = htmlStringReplace(html.toString());
                            } else {
                                // Null here means the page arrived but none of the three layouts
                                // matched; this differs from the empty string returned on I/O
                                // errors.
                                output = null;
                            }
                        }
					}
				}
			}
		} catch (SocketTimeoutException e) {
			// The fixed timeout text doubles as a sentinel result that callers can compare
			// against.
			output = "connect time out";
			Log.i("DictTrace", "SocketTimeoutException, message = "
					+ e.getMessage());
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Log.i("DictTrace", "MalformedURLException, message = "
					+ e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("DictTrace", "IOException, message = " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.i("DictTrace", "Exception, message = " + e.getMessage());
			e.printStackTrace();
		} finally {
			// Runs on every path, including the exception branches, so each request's connection
			// is released.
			if (connection != null) {
				connection.disconnect();
			}
		}

		Log.d(TAG, "searchGoogleDic, result = " + output);
		return output;
	}

	/**
	 * MappingLangForBaidu calls equals on its argument, so from and to must both be non-null; the
	 * query word is URL-encoded with the platform default charset.
	 */
	private static String getSearchBaiduPath(final String from,
			final String to, final String word) {
		return "http://fanyi.baidu.com/v2transapi?from="
				+ MappingLangForBaidu(from) + "&to=" + MappingLangForBaidu(to)
				+ "&query=" + URLEncoder.encode(word)
				+ "&translatetype=realtime";
	}

	public static String searchBaiduDic(final String from, final String to,
			final String word) {
		final String urlstring = getSearchBaiduPath(from, to, word);
		StringBuilder output2 = getWebSearchResult(urlstring);
		String outputStr = output2.toString();
		// Only a non-timeout response is handed to the JSON parser; the comparison ignores case.
		if (!outputStr.equalsIgnoreCase("connect time out")) {
			BaiDuParser bdParser = new BaiDuParser(outputStr);
			bdParser.parse();
			// only valid after parse()
			String dictionaryString = bdParser.dictionaryString;
		}
		return null;
	}

	/**
	 * Shared plain GET helper. It never returns null: the result is the joined response lines, an
	 * empty builder on malformed URLs, I/O and other errors, or "connect time out" on a socket
	 * timeout. Because HttpsURLConnection extends HttpURLConnection, both http and https URLs pass
	 * the cast.
	 */
	private static StringBuilder getWebSearchResult(final String urlstring) {
		HttpURLConnection connection = null;
		StringBuilder result = new StringBuilder();
		try {
			final URL url = new URL(urlstring);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			connection.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			connection.setRequestMethod("GET");
			connection
					.setRequestProperty("User-Agent",
							"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			connection.connect();
			// Lines are appended without separators and decoded with the platform default charset.
			final BufferedReader rd = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = rd.readLine()) != null) {
				result.append(line);
			}
			// The reader is closed before the connection is disconnected in the finally block.
			rd.close();
		} catch (final SocketTimeoutException e) {
			result = new StringBuilder("connect time out");
			e.printStackTrace();
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

	/**
	 * Same contract as the traditional Chinese path builder: null for a null or empty word,
	 * otherwise an https query URL with the word encoded.
	 */
	public static String getSearchYahooJapanPath(String word) {
		if(word==null||word.length()==0){
			return null;
		}
		word = URLEncoder.encode(word);
		return "https://dic.yahoo.co.jp/search/?ei=UTF-8&p=" + word;
	}

	/**
	 * Returns "" for an empty word, a failed request or a no-result page, and "connect time out"
	 * on timeout. Otherwise it concatenates the page sections wrapped in DSm1 through DSm13
	 * comment markers, then rewrites the ".result-r --" marker text and removes the DSm11 and
	 * DSm13 sections.
	 */
	public static String searchYahooJPDic(final String word) {
		if (word == null || word.length() == 0) {
			return "";
		}
		HttpsURLConnection connection = null;
		String result = "";
		final String quired_URL = getSearchYahooJapanPath(word);
		try {
			final URL url = new URL(quired_URL);
			// The cast requires the https URL built above.
			connection = (HttpsURLConnection) url.openConnection();
			connection.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			connection.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			connection.setRequestMethod("GET");
			connection
					.setRequestProperty("User-Agent",
							"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			connection.connect();

			final BufferedReader rd = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			String line;
			final StringBuffer sb = new StringBuffer();
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}
			rd.close();
			// The early return still passes through the finally block, so the connection is
			// disconnected, but the post-processing below is skipped.
			if (sb.indexOf("<id class=\"NoRes\">") != -1) {
				return "";
			}
			String resultStr = null;
			// Visits section numbers 1 to 13 in ascending order, and that order decides the order
			// of the concatenated text.
			for (int i = 1; i < 14; i++) {
				final String tag = String.format("<!-- DSm%d -->", i);
				final String dom2 = String.format("<!-- /DSm%d -->", i);
				int dom_index = -1;
				int dom_index2 = -1;
				// The closing marker is searched from the start of the buffer, not from the
				// opening marker, and only the first occurrence of each marker is used.
				dom_index = sb.indexOf(tag);
				if (dom_index != -1) {
					dom_index2 = sb.indexOf(dom2);
					if (dom_index2 != -1) {
						// Moving the end back by one drops the character just before the closing
						// marker. For example, with the opening marker at 100 and the closing
						// marker at 500, the slice is substring(100, 499): it keeps the opening
						// comment and ends at index 498.
						dom_index2 -= 1;
						final String temp = sb.substring(dom_index, dom_index2);
						// The first found section starts the result; later ones are appended with
						// no separator.
						resultStr = (resultStr == null) ? temp : resultStr + temp;
					}
				}
			}
			if (resultStr != null) {
				// Copies the collected text into result; if no section matched, result keeps its
				// empty value.
				result = String.valueOf(resultStr.toCharArray());
			}
		} catch (final SocketTimeoutException e) {
			// The sentinel still goes through the post-processing below, which leaves it unchanged
			// because no marker matches.
			result = "connect time out";
			e.printStackTrace();
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		StringBuilder html = new StringBuilder(result);
		// replaceAll treats its first argument as a regular expression, so the leading dot matches
		// any character. Each match is replaced by the literal ".result-r -->".
		result = html.toString().replaceAll(".result-r --", ".result-r -->");
		html = new StringBuilder(result);
		// The String overload of removeTag returns the text unchanged when either marker is
		// missing, so pages without a DSm11 section pass through as they are.
		result = removeTag(html.toString(), "<!-- DSm11 -->", "<!-- /#DSm11 .result-r -->");
		html = new StringBuilder(result);
		result = removeTag(html.toString(), "<!-- DSm13 -->", "<!-- /#DSm13 .result-r -->");

		return result;
	}

	/**
	 * Same as getWebSearchResult except for the HttpsURLConnection cast, so it needs an https URL;
	 * any other scheme fails the cast and falls into the generic catch, which returns an empty
	 * builder.
	 */
	private static StringBuilder getSecureWebSearchResult(final String urlstring) {
		StringBuilder result = new StringBuilder();
		HttpsURLConnection connection = null;
		try {
			final URL url = new URL(urlstring);
			connection = (HttpsURLConnection) url.openConnection();
			connection.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			connection.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			connection.setRequestMethod("GET");
			connection
					.setRequestProperty("User-Agent",
							"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			connection.connect();
			final InputStream in = connection.getInputStream();
			// A null stream leaves the result empty instead of failing.
			if (in != null) {
				final BufferedReader rd = new BufferedReader(
						new InputStreamReader(in));
				String line;
				while ((line = rd.readLine()) != null) {
					result.append(line);
				}
				rd.close();
			}
		} catch (final SocketTimeoutException e) {
			result = new StringBuilder("connect time out");
			e.printStackTrace();
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

	/**
	 * Returns null for empty input, a failed fetch or a no-match page. Otherwise it returns the
	 * left column of the results, with layout and pagination blocks removed, wrapped in a body
	 * that carries a fixed provider attribution header.
	 */
	public static String searchYahooCHT2(final String input) {
		if (input == null || input.length() == 0) {
			return null;
		}
		final String quired_URL = "https://tw.dictionary.search.yahoo.com/search?ei=UTF-8&nojs=1&p="
				+ URLEncoder.encode(input) + "&norw=1";
		String output = null;
		final StringBuilder result = getSecureWebSearchResult(quired_URL);
		if (result != null) {
			if (result.length() > 0) {
				// The page's own no-match phrase marks an empty result, and output then stays
				// null.
				if (result.indexOf("無法找到符合") == -1) {

					// Slices from the first cols/left div pair to the last closing left-then-right
					// div boundary, with both markers excluded.
					final StringBuilder html = new StringBuilder(findHtmlStringByTag(
							result.toString(), "<div id=\"cols\"><div id=\"left\">",
							"</div><div id=\"right\">", true));
					// Each call removes only the first layoutTop block, so it is called twice to
					// remove two.
					removeTag(html, "<div class=\"layoutTop\" >", "</li></ul></div></div>");
					removeTag(html, "<div class=\"layoutTop\" >", "</li></ul></div></div>");
					removeTag(html, "<ol class=\" reg searchCenterBottom\">", "</div></li></ol>");
					removeTag(html, "<div class=\"dd cardDesign sys_dict_k_plus\">", "</div></li></ol>");
					// The end marker is a long closing sequence, so this removes the pagination
					// block through its nested closing tags in one cut.
					removeTag(html, "<div class=\"compAjaxPagination mt-40 mb-20 ta-c\" >", "</ul></div></div></div></div></li>");
					String html_str = html.toString();
					// Text containing the "va-mid ta-c" class is discarded as a whole, leaving
					// output null.
					if (html_str.contains("va-mid ta-c"))
					{
						html_str = null;
					}
					if (html_str != null && !html_str.isEmpty()) {
						// The cleaned column is inserted at the %s placeholder and then
						// entity-decoded along with the header.
						output = htmlStringReplace(String.format("<body>\n"
								+ "<div id=\"provider\" style=\"margin-top: 20px; margin-right: 20px; position: absolute; top: 0; right: 0;\"><span class=\"sprt logo\" style=\"background-image: url(http://l.yimg.com/pv/i/all/vertical/dictionary/tw_srp_metro_dictionary_201404171929.png); background-position: -21px -140px; width: 17px; height: 16px; background-repeat: no-repeat; vertical-align: top; display: inline-block; text-align: right; font-size: 13px; \"></span><a href=\"http://yun.dreye.com/ews/index_dict.php\" class=\"article_source\" target=\"_blank\" style=\"text-align: right; font-size: 11px; color: rgb(160, 160, 160);\">Dr.eye 譯典通</a></div>\n"
								+ "%s\n" + "</body>", html.toString()));
					}
				}
			}
		}
		return output;
	}

	/**
	 * Works in place: it removes the text from the first aFirstTag through the first aSecTag after
	 * it, both markers included, and does nothing when either is missing. For example,
	 * "a<x>b</x>c" with "<x>" and "</x>" becomes "ac". Because the end is the first match after
	 * the start, a nested element such as "<div id=x><div>i</div>t</div>" leaves "t</div>" behind.
	 */
	private static void removeTag(StringBuilder aHtml,
								 final String aFirstTag, final String aSecTag) {
		String html = aHtml.toString();
		int firstDomIndex = -1;
		int secDomIndex = -1;
		firstDomIndex = html.indexOf(aFirstTag);
		if (firstDomIndex != -1) {
			// The end search starts after the whole start marker, so a start and end marker that
			// overlap are not matched against each other.
			secDomIndex = html.indexOf(aSecTag,
						(firstDomIndex + aFirstTag.length()));
			if (secDomIndex != -1) {
				String temp1 = html.substring(0, firstDomIndex);
				String temp2 = html.substring(secDomIndex + aSecTag.length());

				// String.valueOf on a char array copies the text into new String objects; the
				// content is unchanged.
				temp1 = String.valueOf(temp1.toCharArray());
				temp2 = String.valueOf(temp2.toCharArray());

				// The builder is cleared and refilled, so callers keep the same StringBuilder with
				// the block removed.
				aHtml.delete(0, aHtml.length());
				aHtml.append(temp1);
				aHtml.append(temp2);
			}
		}
	}

	/**
	 * String-returning form of the in-place removeTag with the same matching rules. It returns the
	 * input unchanged when either marker is missing, and its trace lines go through log(), so they
	 * appear only when DEBUG is true.
	 */
	private static String removeTag(final String aHtml,
			 final String aFirstTag,
			final String aSecTag) {
		log("removeTag, aHtml = " + aHtml);
		log("removeTag, aFirstTag = " + aFirstTag);
		log("removeTag, aSecTag = " + aSecTag);
		final String html = aHtml;
		String output = aHtml;
		int firstDomIndex = -1;
		int secDomIndex = -1;
		firstDomIndex = html.indexOf(aFirstTag);
		log("removeTag, found firstTagIndex = " + firstDomIndex);
		if (firstDomIndex != -1) {
			log("removeTag, 剩餘的字串為 : " + aHtml.substring(firstDomIndex + aFirstTag.length()));
			secDomIndex = html.indexOf(aSecTag,
						(firstDomIndex + aFirstTag.length()));
			log("removeTag, found secTagIndex = " + secDomIndex);
			if (secDomIndex != -1) {
				final String temp1 = html.substring(0, firstDomIndex);
				final String temp2 = html.substring(secDomIndex + aSecTag.length());
				log("removeTag, temp2 = " + temp2);
				output = temp1 + temp2;
			}
		}
		return output;
	}

	/**
	 * The start is the first occurrence of tag, but the end is the last occurrence of dom on the
	 * whole page. Returns "" when tag is missing or the end does not come after the start. For
	 * example, with "xx<a>hi</b>", tag "<a>" and dom "</b>", true gives "hi", and false gives
	 * "<a>hi</b", which keeps the start marker and drops the final character of the end marker.
	 */
	private static String findHtmlStringByTag(final String html,
			final String tag, final String dom, final boolean withoutTag) {
		String html_str = "";

		int dom_index = -1;

		dom_index = html.indexOf(tag);

		if (dom_index != -1) {

			// the end tag is searched from the end of the page
			final int end_index = html.lastIndexOf(dom);

			if (end_index > dom_index) {
				if (withoutTag == true) {
					html_str = html.substring((dom_index + tag.length()),
							end_index);
				} else {
					html_str = html.substring(dom_index, end_index
							+ dom.length() - 1);
				}
			}
		}
		return html_str;
	}

	/**
	 * Scans the page for every translation block and concatenates their decoded texts. Returns ""
	 * when no marker is found or a request fails with an I/O error, and "connect time out" on
	 * timeout.
	 */
	public static String searchGoogleTran(final String from, final String to,
			final String word, final Utility.ShouldRequery isShouldRequery) {
		String output = "";
		StringBuffer sb = new StringBuffer();
		HttpURLConnection connection = null;
		String urlstring;
		try {
			// Unlike the other builders, this one encodes the word explicitly as UTF-8 and also
			// requests UTF-8 output with oe.
			String encodedPath = "/m?hl=" + to + "&sl="
					+ from + "&tl=" + to + "&ie=UTF-8&oe=UTF-8&q="
					+ URLEncoder.encode(word, "UTF-8");
			urlstring = "https://translate.google."
					+ (("CN").equalsIgnoreCase(Utility.convertIDToCode(TimeZone.getDefault().getID())) ? "cn" : "com")
					+ encodedPath;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			urlstring = null;
		}

		Log.i("DictService", "******** searchGoogleTran : urlstring = " + urlstring);

		try {
			final URL url = new URL(urlstring);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			connection.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			connection.connect();
			final InputStream is = connection.getInputStream();
			final BufferedReader in = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();

			// searchIndex moves past each consumed end tag, so every pass looks for the next
			// result block after the previous one.
			int searchIndex = 0;
			String endTag = "</div>";
			// once a result_box span is found it stays the start position
			int boxIndex = -1;
			// Start markers are tried in order: left-to-right t0 div, then right-to-left t0 div,
			// then result-container div, and last the result_box span.
			while (searchIndex < sb.length()) {
				int startIndex = sb.indexOf("<div dir=\"ltr\" class=\"t0\">",
						searchIndex);
				if (startIndex == -1) {
					startIndex = sb.indexOf("<div dir=\"rtl\" class=\"t0\">",
							searchIndex);
					if(startIndex == -1){
						startIndex = sb.indexOf("<div class=\"result-container\">",
								searchIndex);
					}
				}
				if (startIndex == -1) {
					boxIndex = sb
							.indexOf("<span id=result_box", searchIndex);
					if (boxIndex == -1) {
						// With no div and no span marker left, the text collected so far is
						// returned; on the first pass that is the empty string.
						return output;
					}
				}

				if (boxIndex != -1) {
					// The text starts after the first ">" following the match, which closes the
					// opening tag itself. In box mode the block ends at "</span>" instead of
					// "</div>".
					startIndex = sb.indexOf(">", boxIndex);
					endTag = "</span>";
				} else {
					startIndex = sb.indexOf(">", startIndex);
				}
				if (startIndex == -1) {
					return output;
				}

				// The end is the first endTag after the opening tag, so nested elements of the
				// same type end the block early.
				final int endIndex = sb.indexOf(endTag, startIndex);
				if (endIndex == -1) {
					return output;
				}

				// For example, with a page starting <div dir="ltr" class="t0">hola</div>, the
				// first ">" is at index 25, so the taken text is substring(26, endIndex), which is
				// "hola".
				String temp = String.valueOf(sb.substring(startIndex + 1,
						endIndex).toCharArray());
				// Each piece is entity-decoded before it is appended, and pieces are joined with
				// no separator.
				temp = htmlStringReplace(temp);
				output += temp;
				searchIndex = endIndex + endTag.length();
			}
			Log.i("DictService", "******** searchGoogleTran, result = " + output);
		} catch (final SocketTimeoutException e) {
			output = "connect time out";
			Log.i("DictService", "******** SocketTimeoutException, message = "
					+ e.getLocalizedMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("DictService", "******** IOException, message = "
					+ e.getLocalizedMessage());
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return output;
	}

	/**
	 * Converts app language codes to the codes the Baidu query uses. The ja and zh codes,
	 * including their -Hor and -Ver variants, collapse to one code each: for example "zh-TW-Ver"
	 * becomes "cht" and "ja-Hor" becomes "jp". ar, es, ko and fr get three-letter codes, several
	 * codes map to themselves, and any other code, such as "nl", is returned unchanged. The
	 * argument must be non-null.
	 */
	public static String MappingLangForBaidu(final String from) {
		String output = from;
		if (from.equals("ja") || from.equals("ja-Hor")
				|| from.equals("ja-Ver")) {
			output = "jp";
		} else if (from.equals("zh-TW") || from.equals("zh-TW-Hor")
				|| from.equals("zh-TW-Ver")) {
			output = "cht";
		} else if (from.equals("zh-CN") || from.equals("zh-CN-Hor")
				|| from.equals("zh-CN-Ver")) {
			output = "zh";
		} else if (from.equals("ar")) {
			output = "ara";
		} else if (from.equals("es")) {
			output = "spa";
		} else if (from.equals("ko")) {
			output = "kor";
		} else if (from.equals("fr")) {
			output = "fra";
		} else if (from.equals("ru")) {
			output = "ru";
		} else if (from.equals("de")) {
			output = "de";
		} else if (from.equals("pt")) {
			output = "pt";
		} else if (from.equals("it")) {
			output = "it";
		} else if (from.equals("en")) {
			output = "en";
		} else if (from.equals("th")) {
			output = "th";
		}
		return output;
	}

	public static String searchBaiduTran(final String from, final String to,
			final String word, final Utility.ShouldRequery isShouldRequery) {
		final String output = "";

		final String quired_URL = getSearchBaiduPath(from, to, word);
		return output;
	}

	/**
	 * "&amp;" is decoded first, so a double-escaped "&amp;nbsp;" becomes "&nbsp;" and then a
	 * space. Other entities are left as they are.
	 */
	public static String htmlStringReplace(final String input) {
		// The input must be non-null because replace is called on it directly.
		String output = input;
		output = output.replace("&amp;", "&");
		output = output.replace("&apos;", "'");
		output = output.replace("&#39;", "'");
		output = output.replace("&nbsp;", " ");
		return output;
	}

	/**
	 * Applies the same block removal as searchYahooKr to HTML the caller already has, without the
	 * yBody slicing, and also removes up to six span class="sf" blocks, one per call. Returns ""
	 * for null or empty input or a page with the nrt no-result marker.
	 */
	public static String getYahooKrEmailFormat(String aHtml) {
		String output = "";
		if (aHtml != null && aHtml.length() != 0) {
			if (aHtml.indexOf("<div id=\"nrt\" class=\"nrt\">") == -1) {
				final StringBuilder html = new StringBuilder(aHtml);
				removeTag(html, "<div id=\"stb\">", "</div>");
				removeTag(html, "<div id=\"stb\">", "</div>");
				removeTag(html, "<div id=\"dcs\">", "</div>");
				removeTag(html, "<div id=\"dcs_t\">", "</div>");
				removeTag(html, "<script type=\"text/javascript\">",
						"</script>");
				removeTag(html, "<span class=\"sf\">", "</span>");
				removeTag(html, "<span class=\"sf\">", "</span>");
				removeTag(html, "<span class=\"sf\">", "</span>");
				removeTag(html, "<span class=\"sf\">", "</span>");
				removeTag(html, "<span class=\"sf\">", "</span>");
				removeTag(html, "<span class=\"sf\">", "</span>");
				removeTag(html, "<div id=\"bbn\">", "</div>");
				removeTag(html, "<div id=\"msh\">", "</div>");
				output = htmlStringReplace(html.toString());
			}
		}
		return output;
	}

	/**
	 * Debug-only logger: it returns at once unless DEBUG is true and otherwise writes under TAG at
	 * debug level.
	 */
	private static void log(final String msg) {
		if (!DEBUG)
			return;
		Log.d(TAG, msg);
	}

	/**
	 * Holds one raw JSON response. Both public result fields start as "" and take their final
	 * values only after parse(); the remaining methods turn parts of the dictionary JSON into
	 * nested HTML div and span fragments.
	 */
	public static class BaiDuParser {
		private String jsonString = "";
		public String translatedString = "";
		public String dictionaryString = "";

		public BaiDuParser(String str) {
			jsonString = str;
		}

		/**
		 * Three outcomes. Empty or unparsable JSON sets both fields to "". A response with an
		 * "error" key sets translatedString to "" and dictionaryString to null, or to an empty
		 * wrapper div when the error value can't be read as a string. Otherwise the first
		 * trans_result data entry's dst becomes translatedString, and dict_result is rendered into
		 * dictionaryString, which falls back to translatedString when that is null or empty.
		 */
		public void parse() {
			log("in parse : jsonString = " + jsonString);
			JSONObject jsonObj = null;
			if (jsonString != null && !jsonString.isEmpty()) {
				try {
					jsonObj = new JSONObject(jsonString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A null object here means the string was empty or JSONObject rejected it; both fields
			// are then reset to "".
			if (jsonObj == null) {
				translatedString = "";
				dictionaryString = "";
				return;
			}

			// from and to stay "" unless trans_result supplies them, and "" sends
			// stringByDictResult down the non-Japanese branch.
			String from = "";
			String to = "";

			if (jsonObj.has("error")) {
				String error_code = null;
				try {
					error_code = jsonObj.getString("error");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String error_msg = null;
				if (jsonObj.has("msg")) {
					try {
						error_msg = jsonObj.getString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (error_code != null) {

					log("error_code = " + error_code);
					if (error_msg != null) {
						log("error_msg = " + error_msg);
					}
					String fromLanguage = "";
					if (jsonObj.has("from")) {
						try {
							fromLanguage = jsonObj.getString("from");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					log("fromLanguage = " + fromLanguage);

					String toLanguage = "";
					if (jsonObj.has("to")) {
						try {
							toLanguage = jsonObj.getString("to");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					log("toLanguage = " + toLanguage);

					String query = null;
					if (jsonObj.has("query")) {
						try {
							query = jsonObj.getString("query");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					log("query = " + query);

					String reason = "";
					// Known error codes map to fixed reason texts; any other code leaves the
					// reason empty.
					if (error_code.equalsIgnoreCase("52001")) {
						reason = "逾時, 請調整文本字符長度";
					} else if (error_code.equalsIgnoreCase("52002")) {
						reason = "翻譯系統錯誤";
					} else if (error_code.equalsIgnoreCase("52003")) {
						reason = "未授權的用戶【請檢查是否將 api key 輸入錯誤】";
					} else if (error_code.equalsIgnoreCase("999")) {
						reason = "Missing Internet Service";
					}

					String err_msg = "error code : " + error_code;

					String err_key = "";
					if (error_msg != null) {
						// The message and reason are combined only when a msg value was present.
						err_key += error_msg + " : " + reason;
					}

					translatedString = "";

					final StringBuilder output = new StringBuilder(
							"<div class=\"dictionary-title clearfix\"><h3 class=\"strong\">");
					output.append(err_msg).append("</h3>");
					output.append(err_key);
					output.append("</div>");
					Log.i("WebDict", "BaiDu : " + err_msg + " err_msg : "
							+ err_key + " reason = " + reason);

					// The error branch never falls back to translatedString, so callers see null
					// here.
					dictionaryString = null;
				} // if (error_code != null)
				else {
					// When the error value can't be read, the result is an empty set of nested
					// wrapper divs rather than null.
					final StringBuilder output = new StringBuilder("<div class=\"output-mod dictionary-wrap\">");
					output.append("<div class=\"simple-dict\">");
					output.append("<div class=\"output-bd\">");
					output.append("<div class=\"dictionary-output\">");

					output.append("</div></div></div></div>");
					dictionaryString = output.toString();
				}
			}// if (jsonObj.has("error"))
			else {
				JSONObject transResult = null;

				// trans_result must be a JSON object; if it is some other type, getJSONObject
				// throws, the exception is caught, and the translation step is skipped.
				if (jsonObj.has("trans_result")) {
					try {
						transResult = jsonObj.getJSONObject("trans_result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (transResult != null) {
					String fromLanguage = "";
					if (transResult.has("from")) {
						try {
							fromLanguage = transResult.getString("from");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						log("fromLanguage = " + fromLanguage);
					}
					from = fromLanguage;
					
					String toLanguage = "";
					if (transResult.has("to")) {
						try {
							toLanguage = transResult.getString("to");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						log("toLanguage = " + toLanguage);
					}
					to = toLanguage;
					
					JSONArray result_data = null;
					if (transResult.has("data")) {
						try {
							result_data = transResult.getJSONArray("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (result_data != null && result_data.length() > 0) {
							JSONObject data0 = null;
							try {
								data0 = result_data.getJSONObject(0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// For example,
							// {"trans_result":{"from":"en","to":"spa","data":[{"dst":"hola"}]}}
							// sets translatedString to "hola", and with no dict_result,
							// dictionaryString then falls back to "hola" as well.
							if (data0 != null) {
								// only the first element is used
								String translatedStr = "";
								if (data0.has("dst")) {
									try {
										translatedStr = data0.getString("dst");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									translatedString = translatedStr;
									log("translatedString = " + translatedString);
								}
							}

						}
					}
				}

				// dict_result may be an object, which is rendered directly, or an array, whose
				// first element is rendered when it is an object; any other shape leaves
				// dictionaryString null.
				if (jsonObj.has("dict_result")) {
					Object dict_result_obj = null;
					try {
						dict_result_obj = jsonObj.get("dict_result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (dict_result_obj != null
							&& dict_result_obj instanceof JSONObject) {
						log("dict_result is an JSONObject!");
						dictionaryString = stringByDictResult(
								(JSONObject) dict_result_obj, from, to);
					} else if (dict_result_obj != null
							&& dict_result_obj instanceof JSONArray) {
						log("dict_result is an JSONArray!");
						Object element0 = null;
						if (((JSONArray) dict_result_obj).length() > 0) {
							try {
								element0 = ((JSONArray) dict_result_obj).get(0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (element0 != null && element0 instanceof JSONObject) {
							log("First Element is JSONObject, maybe it is correct?");
							dictionaryString = stringByDictResult(
									(JSONObject) element0, from, to);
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

				// Covers a missing dict_result (field still ""), an unrendered one (null) and a
				// renderer that returned "".
				if (dictionaryString == null || dictionaryString.isEmpty()) {
					dictionaryString = translatedString;
				}

				log("dictionaryString = " + dictionaryString);
			}
		}

		/**
		 * Uses the Japanese layout when either language is "jp", ignoring case. Otherwise it needs
		 * a simple_means object and returns "" when that is missing or unreadable. from and to
		 * must be non-null.
		 */
		public String stringByDictResult(JSONObject json, String from,
				String to) {
			if (from.equalsIgnoreCase("jp") || to.equalsIgnoreCase("jp")) {
				return jpStringByDictResult(json);
			} else {
				JSONObject simple_means = null;
				if (json.has("simple_means")) {
					try {
						simple_means = json.getJSONObject("simple_means");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (simple_means == null)
						return "";
					log("找到 simple_means");
					return stringBySimpleMeans(simple_means);
				} else {
					log("沒有處理的格式");
					return "";
				}
			}
		}

		/**
		 * Returns null for a null or empty object, which parse() then replaces with
		 * translatedString. A missing src, voice or content key is caught and skipped, and the
		 * title block is left out only when both src and the phonetic HTML are missing.
		 */
		public String jpStringByDictResult(JSONObject dict_result) {
			if (dict_result == null || dict_result.length() <= 0)
				return null;

			String src = null;
			try {
				src = dict_result.getString("src");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String formatPhonetic = null;
			JSONArray voice = null;
			try {
				voice = dict_result.getJSONArray("voice");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (voice != null)
				formatPhonetic = jpPhoneticHtmlByDictResultVoice(voice);

			// Four wrappers are opened here; two close after the title and meanings, then an empty
			// output-hd div follows, and the last two close the wrap.
			final StringBuilder output = new StringBuilder(
					"<div class=\"output-mod dictionary-wrap\">");
			output.append("<div class=\"simple-dict\">");
			output.append("<div class=\"output-bd\">");
			output.append("<div class=\"dictionary-output\">");

			JSONArray content = null;
			try {
				content = dict_result.getJSONArray("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String formatMeaning = meaningHtmlByDictResultContent(content);

			String formatTitle = "";
			if (src != null || formatPhonetic != null) {
				if (src == null)
					src = "";
				if (formatPhonetic == null)
					formatPhonetic = "";
				formatTitle = "<div class=\"dictionary-title clearfix\"><h3 class=\"strong\">";
				formatTitle += src;
				formatTitle += "</h3>";
				formatTitle += formatPhonetic;
				formatTitle += "</div>";
			}

			output.append(formatTitle);
			output.append(formatMeaning);
			output.append("</div>");
			output.append("</div>");

			output.append("<div class=\"output-hd clearfix\">");
			output.append("</div>");

			output.append("</div>");
			output.append("</div>");
			return output.toString();
		}

		/**
		 * For each content object and each of its mean entries, writes a paragraph with the
		 * optional pre text in bold, followed by every key of cont as a span; the values are not
		 * used. For example, {"pre":"n.","cont":{"cat":0}} gives <p><b>n.</b><span>cat</span>;
		 * &nbsp;</p>. Returns "" when nothing was written.
		 */
		public String meaningHtmlByDictResultContent(JSONArray content) {
			String formatContent = "";
			if (content != null) {
				int len = content.length();
				for (int i = 0; i < len; i++) {
					JSONObject content_dict = null;
					try {
						content_dict = content.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (content_dict == null)
						continue;

					JSONArray meanArray = null;
					try {
						meanArray = content_dict.getJSONArray("mean");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int len2 = 0;
					if (meanArray != null)
						len2 = meanArray.length();
					for (int j = 0; j < len2; j++) {
						JSONObject mean = null;
						try {
							mean = meanArray.getJSONObject(j);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (mean == null)
							continue;

						formatContent += "<p>";
						String pre = null;
						try {
							pre = mean.getString("pre");
						} catch (JSONException e5) {
							e5.printStackTrace();
						}
						if (pre != null) {
	                        formatContent = formatContent + "<b>" + pre + "</b>";
						}
						JSONObject cont = null;
						try {
							cont = mean.getJSONObject("cont");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (cont != null) {
							// Keys are emitted in whatever order cont.keys() yields them.
							Iterator keys = cont.keys();
							if (keys != null) {

								while (keys.hasNext()) {
									String temp = (String) keys.next();
	                                formatContent = formatContent + "<span>" + temp + "</span>" + "; &nbsp;";
								}
							}
						}

						formatContent += "</p>";

					}
				}
			}

			// The dictionary-comment wrapper is added only around non-empty content, so an empty
			// result stays "".
			if (formatContent.length() > 0) {
				formatContent = "<div class=\"dictionary-comment\">"
						+ formatContent + "</div>";
			}
			return formatContent;
		}

		/**
		 * Renders each voice entry's keys as phonetic spans. A "phonic" value is shown plain; any
		 * other key is shown with its bracketed label from lableDict, and an unlisted key gets an
		 * empty label because the lookup throws and is caught. Returns null when nothing was
		 * produced, so the caller can drop the title's phonetic part.
		 */
		public String jpPhoneticHtmlByDictResultVoice(JSONArray voice) {
			if (voice == null)
				return null;

			JSONObject lableDict = new JSONObject();
			try {
				lableDict.put("phonic", "");
				lableDict.put("en_phonic", "英");
				lableDict.put("us_phonic", "美");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			int len = voice.length();
			String formatPhonetic = "";
			for (int i = 0; i < len; i++) {
				JSONObject voice_obj = null;
				try {
					voice_obj = voice.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (voice_obj == null)
					continue;

				Iterator keys = voice_obj.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					if (key.equals("phonic")) {
						String value = null;
						try {
							value = voice_obj.getString(key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (value == null)
							value = "";

						formatPhonetic += "<span class=\"phonetic-transcription\"><span>";
						formatPhonetic += value;
						formatPhonetic += "</span></span>";
					} else {
						String keyStr = null;
						try {
							keyStr = lableDict.getString(key);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						String value = null;
						try {
							value = voice_obj.getString(key);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (keyStr == null)
							keyStr = "";
						if (value == null)
							value = "";

						formatPhonetic += "<span class=\"phonetic-transcription\"><span>[";
						formatPhonetic += keyStr;
						formatPhonetic += "]</span><b>";
						formatPhonetic += value;
						formatPhonetic += "</b></span>";
					}
				}
			} // for

			if (formatPhonetic.length() > 0) {
				return "<div class=\"dictionary-spell\">" + formatPhonetic
						+ "</div>";
			} else {
				return null;
			}
		}

		/**
		 * Returns "" unless simple_means has a non-empty symbols array. Each symbol pass assigns
		 * rather than appends, so the output carries the last symbol's spelling and meanings,
		 * followed by the title, the exchange block and a fixed attribution footer.
		 */
		public String stringBySimpleMeans(JSONObject simple_means) {
			if (simple_means == null)
				return "";

			JSONArray symbols = null;
			try {
				symbols = simple_means.getJSONArray("symbols");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (symbols != null)
				log("找到 simple_means\\symbols, " + symbols + " length = "
						+ symbols.length());
			if (symbols != null && symbols.length() > 0) {
				String word_name = null;
				try {
					word_name = simple_means.getString("word_name");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				log("尋找到 simple_means\\word_name = " + word_name);

				String formatSpell = "";
				String formatMeaning = "";
				String formatExchange = "";

				int len = symbols.length();
				for (int i = 0; i < len; i++) {
					JSONObject next_symbol = null;
					try {
						next_symbol = symbols.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					formatSpell = zhPhoneticHtmlBySimpleMeansSymbol(next_symbol);
					formatMeaning = meaningHtmlBySimpleMeansSymbol(next_symbol);
				}

				String formatTitle = "";
				// formatSpell is null when the last symbol had no phonetic data, and a missing
				// word_name is left out of the heading; the title is dropped only when both are
				// missing.
				if (word_name != null || formatSpell != null) {
					formatTitle = "<div class=\"dictionary-title clearfix\"><h3 class=\"strong\">";
					if (word_name != null) {
						formatTitle += word_name;
					}
					formatTitle += "</h3>";
					if (formatSpell != null) {
						formatTitle += formatSpell;
					}
					formatTitle += "</div>";
				}

				// The exchange block stays "" when simple_means has no exchange key.
				if (simple_means.has("exchange")) {
					try {
						formatExchange = stringBySimpleMeansExchanges(simple_means.getJSONObject("exchange"));
					} catch (JSONException e) {
						e.printStackTrace();
						formatExchange = null;
					}
				}

				final StringBuilder output2 = new StringBuilder(
						"<div class=\"output-mod dictionary-wrap\">");
				output2.append("<div class=\"simple-dict\">");
				output2.append("<div class=\"output-bd\">");
				output2.append("<div class=\"dictionary-output\">");
				output2.append(formatTitle);
				output2.append(formatMeaning);
				output2.append("</div>");
				output2.append(formatExchange);
				output2.append("</div>");

				output2.append("<div class=\"output-hd clearfix\">");
				output2.append("<div class=\"output-tip\">");
				// The footer always carries the same source attribution link, whatever the query
				// was.
				output2.append("以上结果来自<a href=\"http://cp.iciba.com/\">金山词霸</a>");
				output2.append("</div>");
				output2.append("</div>"); // output-hd
				output2.append("</div>"); // simple-dict
				output2.append("</div>"); // output-mod dictionary-wrap

				return output2.toString();

			} // if (symbols != null && symbols.length() > 0)
			return "";
		}

		/**
		 * Renders only array-valued keys of exchange, one span per element, each made of the key's
		 * label and the value. For example, {"word_pl":["cats"]} gives one span with the plural
		 * label followed by "cats". Unlisted keys get an empty label, and a null exchange gives
		 * "".
		 */
		public String stringBySimpleMeansExchanges(JSONObject exchange) {
			JSONObject lableDicts = new JSONObject();
			try {
				lableDicts.put("word_third", "第三人称单数："); // 第三人称单数
				lableDicts.put("word_done", "过去分词："); // 过去分词
				lableDicts.put("word_pl", "复数："); // 复数
				lableDicts.put("word_est", "最高级："); // 最高级
				lableDicts.put("word_ing", "现在进行时："); // 现在进行时
				lableDicts.put("word_er", "比较级："); // 比较级
				lableDicts.put("word_past", "过去式："); // 过去式
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			String formatExchange = "";
			if (exchange != null) {
				formatExchange += "<div class=\"dictionary-exchange\">";

				Iterator keys = exchange.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					Object value = null;
					try {
						value = exchange.get(key);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (value instanceof JSONArray) {
						JSONArray values = (JSONArray) value;
						int len = values.length();
						for (int i = 0; i < len; i++) {
							String v = "";
							try {
								v = values.getString(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String keyStr = "";
							try {
								keyStr = lableDicts.getString(key);
							} catch (JSONException e) {
								e.printStackTrace();
							}
	                        formatExchange = formatExchange + "<span>" + keyStr + v + "</span>";
						} // for
					} // if
				} // while
			}

			return formatExchange;
		}

		/**
		 * Builds a bracketed word_symbol span, then one labelled span for each of ph_en and ph_am
		 * that has a value. For example, {"word_symbol":"ni hao"} gives a span containing "[ni
		 * hao]". Returns the spans in a dictionary-spell div, or null when there are none. symbol
		 * must be non-null, since has is called on it first.
		 */
		public String zhPhoneticHtmlBySimpleMeansSymbol(JSONObject symbol) {
			String word_symbol = null;
			if (symbol.has("word_symbol")) {
				try {
					word_symbol = symbol.getString("word_symbol");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} // if

			log("尋找 simple_means\\symbols\\word_symbol = " + word_symbol);

			String formatSpell = "";

			if (word_symbol != null) {
				formatSpell = "<span class=\"phonetic-transcription\">";
				formatSpell += "<span>[";
				formatSpell += word_symbol;
				formatSpell += "]</span></span>";
			}

			if (symbol.has("ph_en") || symbol.has("ph_am")) {
				JSONObject lableDicts = new JSONObject();
				try {
					lableDicts.put("ph_en", "英");
					lableDicts.put("ph_am", "美");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Iterates the label map, not the symbol, so only ph_en and ph_am are ever read; a
				// missing one throws inside getString, is caught, and is skipped.
				Iterator iterKeyStr = lableDicts.keys();

				while (iterKeyStr.hasNext()) {

					String keystr = (String) iterKeyStr.next();

					String value = null;
					try {
						value = symbol.getString(keystr); // phonetic value
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					if (value != null) {
						String lableKey = null;
						try {
							lableKey = lableDicts.getString(keystr); // label, ex: 英,美
						} catch (JSONException e) {
							e.printStackTrace();
						}

	                    formatSpell = formatSpell + "<span class=\"phonetic-transcription\"><span>[" + lableKey + "]</span><b>[" + value + "]</b></span>";
					}
				} // while
			} // if
			if (formatSpell.length() > 0) {
				return "<div class=\"dictionary-spell\">" + formatSpell
						+ "</div>";
			} else {
				return null;
			}
		}

		/**
		 * Writes one paragraph per object in parts, headed by part, or by part_name when part is
		 * missing. Each means entry is either an object carrying word_mean or a plain string, and
		 * each becomes a span followed by ";&nbsp;". Returns "" rather than null when nothing was
		 * written.
		 */
		public String meaningHtmlBySimpleMeansSymbol(JSONObject symbol) {
			JSONArray parts = null;
			try {
				parts = symbol.getJSONArray("parts");
			} catch (JSONException e2) {
				e2.printStackTrace();
			}

			log("尋找 simple_means\\symbols\\parts = " + parts);

			String formatMeaning = "";
			int count = 0;
			if (parts != null)
				count = parts.length();
			log(" partElements length = " + count);
			for (int j = 0; j < count; j++) {
				JSONObject part_obj = null;
				try {
					part_obj = parts.getJSONObject(j);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (part_obj != null) {
					formatMeaning += "<p>";

					String part = null;
					if (part_obj.has("part")) {
						try {
							part = part_obj.getString("part");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					if (part == null) {
						if (part_obj.has("part_name")) {
							try {
								part = part_obj.getString("part_name");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					log("尋找 simple_means\\symbols\\parts\\part(or part_name) = "
							+ part);

					if (part != null) {
						formatMeaning += "<b>" + part + "</b>";
					}

					JSONArray mean_array = null;
					try {
						mean_array = part_obj.getJSONArray("means");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					log("尋找 simple_means\\symbols\\parts\\means = " + mean_array);
					if (mean_array != null) {

						int mean_len = mean_array.length();
						log("means.length() = " + mean_len);
						for (int ii = 0; ii < mean_len; ii++) {
							Object mean = null;
							// A read failure stops the rest of this part's means, but the loop
							// over parts goes on.
							try {
								mean = mean_array.get(ii);
							} catch (JSONException e) {
								e.printStackTrace();
								break;
							}
							if (mean == null)
								continue;
							String mean_string = null;
							if (mean instanceof JSONObject) {

								try {
									mean_string = ((JSONObject) mean)
											.getString("word_mean");
								} catch (JSONException e) {
									e.printStackTrace();
									break;
								}
							} else if (mean instanceof String) {
								mean_string = (String) mean;
							}
							log(" ii = " + ii + " 取得 mean_string = "
									+ mean_string);
							if (mean_string != null) {
	                            formatMeaning = formatMeaning + "<span>" + mean_string + "</span>" + ";&nbsp;";
							}
						} // for
						// The closing paragraph tag is added only when a means array was present.
						formatMeaning += "</p>";
					} // if (mean_array != null)
				} // if (part_obj != null)
			}

			if (formatMeaning.length() > 0) {
				return "<div class=\"dictionary-comment\">" + formatMeaning
						+ "</div>";
			} else {
				return "";
			}
		}

		public String stringByExampleSentence(
				HashMap<String, Object> propertyHashMap) {
			return "";
		}

	} // End of class BaiDuParser

}
