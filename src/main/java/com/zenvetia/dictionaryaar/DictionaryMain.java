/*
 * Runs word lookups for the host activity, either through local dictionary engines or through the
 * Google and Baidu web translation pages, and reports lookup results to the caller's handler as
 * messages whose what is the caller's finish id and whose obj is a String array of plain text and
 * HTML. A search starts at searchWord, which records the word, action and finish id in shared
 * fields. It then either runs SearchWordAsyncTask to prepare and query engines off the main
 * thread, or, in the online Baidu mode, drives the hidden mBaiduV2WV through cookie, token and
 * sign steps, posts the request and turns the returned JSON into HTML. Every intermediate step,
 * from page scripts, timers and background tasks, comes back as a message to mDictionaryHandler,
 * which holds the retry, fallback and formatting logic. Before the first search the caller must
 * obtain the preference, language and online translate objects through the get methods, because
 * the search path reads the fields those getters fill.
 */
package com.zenvetia.dictionaryaar;


import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.viewpager.widget.ViewPager;
import com.evmelin.dreye.DreyeDefineView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvetia.dictionaryaar.Interface.RequestReinitialEngine;
import com.zenvetia.dictionaryaar.common.Parts;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.dict_result.collins.Collins;
import com.zenvetia.dictionaryaar.dict_result.collins.CollinsEntryValues;
import com.zenvetia.dictionaryaar.dict_result.collins.Entry;
import com.zenvetia.dictionaryaar.dict_result.collins.Example;
import com.zenvetia.dictionaryaar.dict_result.collins.Gramarinfo;
import com.zenvetia.dictionaryaar.dict_result.collins.Posp;
import com.zenvetia.dictionaryaar.dict_result.collins.ValuesMeanType;
import com.zenvetia.dictionaryaar.dict_result.edict.EDict;
import com.zenvetia.dictionaryaar.dict_result.edict.EDictItem;
import com.zenvetia.dictionaryaar.dict_result.edict.EDictItemTrGroup;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFord;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntry;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryCategoryDate;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBefore;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContent;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContentText;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleDataText;
import com.zenvetia.dictionaryaar.dict_result.simple_means.DetailMeans;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Exchanges;
import com.zenvetia.dictionaryaar.dict_result.simple_means.SimpleMeans;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Symbols;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Tags;
import com.zenvetia.dictionaryaar.dict_result.synonym.Synonym;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymData;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataEx;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataSynWords;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.CYSMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbols;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsParts;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeansljs;
import com.zenvetia.dictionaryaar.dict_result.usecase.Collocation;
import com.zenvetia.dictionaryaar.dict_result.usecase.Idiom;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomData;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomDataContent;
import com.zenvetia.dictionaryaar.dict_result.usecase.Usecase;
import com.zenvetia.dictionaryaar.dict_result.usecase.UsecaseCollocationData;
import com.zenvetia.dictionaryaar.dict_result.usecase.UsecaseCollocationDataEx;
import com.zenvetia.dictionaryaar.dict_result.zdict.Des;
import com.zenvetia.dictionaryaar.dict_result.zdict.Detail;
import com.zenvetia.dictionaryaar.dict_result.zdict.Exp;
import com.zenvetia.dictionaryaar.dict_result.zdict.Means;
import com.zenvetia.dictionaryaar.dict_result.zdict.Simple;
import com.zenvetia.dictionaryaar.dict_result.zdict.ZDict;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.liju_result.DestSentence;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.liju_result.LijuSentence;
import com.zenvetia.dictionaryaar.liju_result.SrcSentence;
import com.zenvetia.dictionaryaar.trans_result.Data;
import com.zenvetia.dictionaryaar.trans_result.Phonetic;
import com.zenvetia.dictionaryaar.trans_result.TransResult;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import com.zenvetia.dictionaryaar.web.HtmlDict;
import com.zenvetia.ocr.JNIOCRSDK;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

// Manages dictionary lookups, web-view based searches and their result handling.
public class DictionaryMain {

	/**
	 * Holds the keyword and the source and target language codes of one Baidu web page query.
	 * baiduTranslate clears the shared static list and adds exactly one entry per call, so after
	 * any such call the list holds only the latest query. Because the list is static, every
	 * DictionaryMain instance reads and overwrites the same entry.
	 */
	public static class BaiduQueryResult {
		public String aKeyWord = null;
		public String aSrcLang = null;
		public String aDesLang = null;
	}

	// -----------------------------------------
	// cloud dictionary scripts
	public static final String BAIDU_TARGET_JAVASCRIPT_EN_TO_CH = "javascript:window.HTML_OUT.baiduContent2(document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, document.getElementById('j-textarea').value);";
	/**
	 * These javascript: URLs are loaded into a WebView that has a bridge registered under the name
	 * HTML_OUT; each reads part of the translation page by class or id and passes that HTML,
	 * usually together with the current text of the input box, to a bridge method. The
	 * check_html_results retries in mDictionaryHandler run inline copies of these scripts, so a
	 * change to a page selector has to be made in both places to keep them in step.
	 */
	public static final String BAIDU_TARGET_JAVASCRIPT_WITHOUT_APP_BAR = "javascript:window.HTML_OUT.baiduContentWithoutAppBar2(document.getElementsByClassName('fanyi-sfr-container')[0].innerHTML, document.getElementById('j-textarea').value);";
	public static final String BAIDU_TARGET_JAVASCRIPT_GET_FIRST_SUG_ITEM = "javascript:window.HTML_OUT.baiduContentSugItems(document.getElementsByClassName('sug-wrap')[0].innerHTML, document.getElementById('j-textarea').value);";
	public static final String BAIDU_CLEAR_SOURCE_INPUT_JAVASCRIPT = "javascript:document.getElementsByClassName('j-clearBtn')[0].click();";
	/**
	 * Sends the whole document, wrapped in a head tag, to the bridge's showHTML method.
	 * NoTokenSearchClient runs an inline copy of this script on mBaiduV2WV, and the bridge there
	 * is set up to post baidu_javascript_get_token, whose branch searches the page text for the
	 * token and gtk values.
	 */
	public static final String BAIDU_V2_GET_HTML_JAVASCRIPT = "javascript:window.HTML_OUT.showHTML('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>');";
	/**
	 * Format string: String.format puts the word where %s stands, inside single quotes, and the
	 * script then clicks the translate button. The Google variant further down only fills the
	 * source box and clicks nothing.
	 */
	public static final String BAIDU_TARGET_BACKGROUND_WEB_CONTENT_UPDATE = "javascript:document.getElementById('j-textarea').value='%s';document.getElementsByClassName('trans-btn j-tranBtn')[0].click();";
	public static final String GET_HTML_JAVASCRIPT = "javascript:window.HTML_OUT.showHTML2('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);";
	/**
	 * GoogleWordSearch.onPageFinished loads the phonetics script first, then the source
	 * explanation script, then the translation script; the first two fill fields that the
	 * google_translation_resultss branch reads when the translation arrives.
	 */
	public static final String GOOGLE_TARGET_JAVASCRIPT_GETSOURCEEXPLAINATION = "javascript:HTML_OUT.getSourceExplaination(document.getElementsByClassName('gt-cc-r')[0].innerHTML);";
	public static final String GOOGLE_TARGET_JAVASCRIPT_GETTRANSLATE = "javascript:HTML_OUT.getTranslate(document.getElementsByClassName('gt-cc-l')[0].innerHTML);";
	/**
	 * The transliteration block goes to getPhonetics; the get_phonetics branch of
	 * mDictionaryHandler stores whatever non-null value it is sent.
	 */
	public static final String GOOGLE_TARGET_JAVASCRIPT_GET_PHONETICS = "javascript:HTML_OUT.getPhonetics(document.getElementsByClassName('tlid-transliteration-content transliteration-content')[0].innerHTML);";
	public static final String GOOGLE_TARGET_JAVASCRIPT_HASCONTENT = "javascript:HTML_OUT.hasContent(document.getElementsByClassName('gt-cd-c')[0].innerHTML);";
	/**
	 * Only the source box is filled here; nothing in this script starts the translation.
	 */
	public static final String GOOGLE_TARGET_BACKGROUND_WEB_CONTENT_UPDATE = "javascript:document.getElementById('source').value='%s';";
	/**
	 * WordSearch.onLoadResource compares each resource URL with this prefix; the first match after
	 * a page load is taken as the sign that the page has sent its translation request, and it
	 * starts the result polling.
	 */
	public static final String BAIDU_DICTIONARY_BASE_TRANSLATION_URL = "https://fanyi.baidu.com/basetrans";
	/**
	 * Values for choosing one dictionary or several, 0 and 1.
	 */
	public static final int ONE_DICTIONARY = 0;
	public static final int MULTI_DICTIONARY = 1;

	/**
	 * Static view handed to mDrEyeEngine. setDreyeView stores it and applies it at once when an
	 * engine already exists, and initEngine applies it again to every engine it creates or keeps,
	 * so the order of setDreyeView and initEngine calls does not change the outcome.
	 */
	private static DreyeDefineView mDreyeDefineView;
	/**
	 * Static, so one engine instance is shared by all DictionaryMain objects; initEngine closes
	 * and replaces it when the language pair changes and closes and nulls it when its database is
	 * missing.
	 */
	public static DrEyeEngine mDrEyeEngine;
	/**
	 * Set to false at the start of every searchWord. When it is true as SearchWordAsyncTask
	 * finishes an action 0 search, the result is built from the Google page templates and sent
	 * straight to the caller, and the google_translation_resultss branch sets it back to false.
	 */
	public static boolean mIsGoogleJavaScriptDic = false;
	/**
	 * Read only while mIsGoogleJavaScriptDic is true: true sends an empty HTML part, false sends
	 * the combined HTML page; searchWord resets it to false before every search.
	 */
	public static boolean mPureGoogleDict = false;

	/**
	 * Page layout codes carried in arg1 of check_html_results: -1 is the whole page, 0 the result
	 * container without the app bar, 1 and 2 the container with the middle app bar, 3 the
	 * suggestion list. BOTH and STRING share the value 2.
	 */
	public static final int NONE = -1;
	public static final int WITHOUT_DICT = 0;
	public static final int HAS_DICT = 1;
	public static final int BOTH = 2;
	public static final int STRING = 2;
	/**
	 * Code 3 retries the suggestion script immediately and counts the retry, unlike the other
	 * codes, which wait 200 ms and do not raise the count.
	 */
	public static final int TEST_SUG_ITEM = 3;

	/**
	 * Bundle key under which the dialog callback sends the list of dictionary names; STARDIC and
	 * LINGOES match the lowercase markers searched for in those names to attach a sub title.
	 */
	public static final String SWITCH_DICTIONARY = "switch_dictionary";
	public static final String STARDIC = "stardic";
	public static final String LINGOES = "lingoes";
	public static final String CORE_DATABASE_VERSION = "20160316";
	/**
	 * Number of SearchWordAsyncTask objects created and not yet finished. The task constructor
	 * increments it; onPostExecute decrements it only for actions other than 1, and when it
	 * reaches 0 or below mStarDictEngine is closed and cleared to free memory.
	 */
	public static Integer TaskCount = new Integer(0);

	public static ArrayList<BaiduQueryResult> mBaiduQueryResult = new ArrayList<BaiduQueryResult>();

	// -----------------------------------------
	// cloud dictionary private variable
	private String mBaiduSrcLang = "";
	/**
	 * Baidu language codes of the last web page query; baiduTranslate writes both only after it
	 * has started loading the page.
	 */
	private String mBaiduDestLang = "";
	/**
	 * Bridges registered as HTML_OUT on the web page views. Each forwards page content to
	 * mDictionaryHandler under its own result id, google_translation_resultss or
	 * baidu_translation_resultss, which init gives to the constructor.
	 */
	private MyJavaScriptInterface mBaiduJavaScriptInterface = null;
	private MyJavaScriptInterface mGoogleJavaScriptInterface = null;
	/**
	 * Bridge for mBaiduV2WV. init gives it mDictionaryHandler and the baidu_javascript_get_token
	 * id, so the page HTML it receives starts the token and gtk parse.
	 */
	private BaiduV2Javascript mBaiduV2Javascript = null;
	/**
	 * Baidu language codes from WebDict.MappingLangForBaidu for the current source and target.
	 * They go into the translation request, decide whether example sentence tokens are joined with
	 * spaces (no space when the code is zh), and a target of cht makes the rendered page show only
	 * the plain translation.
	 */
	private String mBaiduSrc = null;
	private String mBaiduDest = null;
	private int mTestCount = 0;
	/**
	 * Counts failed Baidu v2 replies in a row. At 0, an error reply other than a 404 clears token
	 * and cookie and retries once; any later error, or a reply that is not JSON, falls back to the
	 * local search task and resets the count to 0.
	 */
	private int mBaiduV2RetryCount = 0;

	//====================================================
	// Google dictionary
	private String mGoogleSrcLang = "";
	/**
	 * Google language fields kept next to the Baidu ones; the Google path reads its languages from
	 * the language managers instead.
	 */
	private String mGoogleDestLang = "";
	//--------------------------------------------------

	private DictQueryRule mDictQueryRule = null;
	
	/**
	 * Parsed Baidu reply. parserBaiduResultJson replaces all three with fresh objects before
	 * reading any field, so values from an earlier word never reach the next page, even when
	 * parsing stops early.
	 */
	private DictResult mDictResult = null;
	private TransResult mTransResult = null;
	/**
	 * HTML built from mDictResult and mTransResult by combineDictResultBaidu and
	 * combineTransResultBaidu; each call replaces its builder, and the baidu_v2_search_finish
	 * branch joins translation output followed by dictionary output.
	 */
	public StringBuilder mDictHtmlResult;
	public StringBuilder mTransHtmlResult;
	/**
	 * Engine fields are created, swapped or set to null by initEngine, and read by the query rule,
	 * the result views and SearchWordAsyncTask; they are null whenever the matching data is absent
	 * for the current languages.
	 */
	protected NornenorEngine mNornenorEngine = null;
	private LijuResult mLijuResult = null;
	private Activity mActivity = null;
	/**
	 * mBrowser shows the Baidu translation page for the web path started by baiduTranslate and
	 * uses the WordSearch client; mBaiduV2WV is a separate view used only to collect cookie, token
	 * and sign; mGoogleBrowser is replaced by a new view on each googleTranslate call.
	 */
	private WebView mBrowser;
	private WebView mBaiduV2WV;
	private WebView mGoogleBrowser;
	/**
	 * Optional result views; when set, action 1 searches fill them with one tab or row per
	 * available dictionary.
	 */
	private ShowResultTabLayout mShowResultTabLayout = null;
	private ShowResultListView mShowResultListView = null;
	/**
	 * Transparent and not cancellable by the user; the handler branches in this class only hide
	 * it.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * Action of the current search, copied from searchWord. 0 asks for a plain result plus an HTML
	 * page, 2 for the plain result only (reported with arg1 2), and 1 only rebuilds the dictionary
	 * tabs without any lookup.
	 */
	private int mAction;
	/**
	 * Reset by baiduTranslate before each page load and set on the first onPageFinished after
	 * that, so later finish events of the same load are ignored.
	 */
	public boolean isPageFinish = false;
	/**
	 * Word of the current search. The web clients, the Baidu v2 task and the fallback task all
	 * read this field when they run, so a new searchWord call changes what any step still in
	 * progress sends.
	 */
	private String mSearchWord = null;
	/**
	 * Keeps TimerThread looping; the Google and Baidu web result branches,
	 * PostBaiduNoResultMessage and TimerThread itself clear it through setTimer(false), which ends
	 * the timeout watch.
	 */
	private boolean mIsSearching = false;
	//-------------------------------------------
	private int mCallerFinishID;
	/**
	 * Ids forwarded to the caller when the core file copy finishes or runs out of memory, after
	 * the progress dialog is hidden.
	 */
	private int mUserCoreFinishID;
	private int mCoreOutOfMemoryID;
	/**
	 * Shared by the first mGoogleBrowser and every view that googleTranslate creates; mBrowser
	 * gets its own client.
	 */
	private WebChromeClient mWebChromeClient = null;
	/**
	 * mForUserHandler belongs to the caller and receives every result. mDictionaryHandler is
	 * created in init on the constructing thread's looper and receives all internal steps: bridge
	 * callbacks, task completions and timeouts.
	 */
	private Handler mForUserHandler;
	private Handler mDictionaryHandler;
	/**
	 * Nothing in this class assigns it after its declaration, so it stays 0 and the mVersion test
	 * that would hide the mCollinsEngine and mDrEyeEngine entries for values 3, 4 and 5 in
	 * getCanSwitchDictionary always passes.
	 */
	private int mVersion = 0;
	/**
	 * Plain Baidu translation text, the dst values each followed by a space; sent as results[0]
	 * after a v2 search.
	 */
	private String mSimpleResult = "";

	/**
	 * Turns engine HTML into the final result page; the same instance is also handed to the result
	 * views.
	 */
	private CombineHtml mCombineHtml;

	protected CollinsEngine mCollinsEngine;
	protected LingoesDict mLingoesDictEngine;
	protected StarDict mStarDictEngine;
	private String mBaiduResult = "";
	/**
	 * Fallback page for the Baidu web path: onPostExecute stores the local result page here,
	 * PostBaiduNoResultMessage replaces it with a no-result page, and it is sent whenever the page
	 * gives no usable content.
	 */
	private String mBaiduWebContent = "";
	/**
	 * Plain result and page of the Google path; searchWord clears both, onPostExecute fills them,
	 * and the Google result branch falls back to mGoogleWebContent when the page has no usable
	 * card.
	 */
	private String mGoogleResult = "";
	private String mGoogleWebContent = "";
	/**
	 * Filled by the get_phonetics and get_source_explaination branches; the Google result branch
	 * reads them, and clears them on the merge path, so the next word does not show old values.
	 */
	private String mGooglePhonetics = "";
	private String mGoogleSourceExplaination = "";

	/**
	 * State of the Baidu v2 request: mCookie comes from the CookieManager after the site loads,
	 * mToken and mGtk are cut out of the site HTML, and mSign is computed by the signing page from
	 * mGtk and the word. SearchBaiduV2TranslationAsyncTask refuses to send while any of them is
	 * null.
	 */
	private String mCookie;
	private String mToken;
	private String mSign;
	private String mGtk;


	/**
	 * Start time of a Baidu web search; TimerThread measures elapsed time from it.
	 */
	private long mStartTime = 0;
	/**
	 * Filled by the matching get methods. The search code reads these fields directly, so
	 * getRecogLangManager, getTranslateLangManager, getGoogleTranslate and getBaiduTranslate must
	 * have been called before the first searchWord.
	 */
	private BaiduTranslate mDictionaryBaiduTranslate;
	private RecogLangManager mDictionaryRecogLangManager;
	private GoogleTranslate mDictionaryGoogleTranslate;
	private TranslateLangManager mDictionaryTranslateLangManager;
	private PreferenceInfoManager mPreferenceInfoManager;

	/**
	 * Stores the caller's handler and the two ids forwarded for core file events, then builds
	 * views and handlers in init. It must run on a thread with a looper, because both init and the
	 * mBaiduQueryHandler field create handlers bound to the current looper.
	 */
	public DictionaryMain(Activity activity, Handler forUserHandler,
			int finishID, int coreOutOfMemoryID) {
		mActivity = activity;
		mForUserHandler = forUserHandler;
		mUserCoreFinishID = finishID;
		mCoreOutOfMemoryID = coreOutOfMemoryID;
		init();
	}

	/**
	 * setTabLayout must have been called first; this links the tab layout to the pager.
	 */
	public void setViewPager(ViewPager viewPager) {
		mShowResultTabLayout.setupWithViewPager(viewPager, true);
	}

	/**
	 * Passes the app's data directory, ending with a file separator, to the OCR library as bytes
	 * in the platform default charset.
	 */
	public void initJINSDK() {
		String path = mActivity.getApplicationInfo().dataDir;
		path += File.separator;
		JNIOCRSDK.Init(path.getBytes());
	}

	/**
	 * Creates a new view on every call, so the bridge and client registered on the previous view
	 * are gone; baiduV2 registers both again before each load, which is why the fallback branch
	 * can rebuild the view freely.
	 */
	private void initBaiduWV() {
		mBaiduV2WV = new WebView(mActivity);
		mBaiduV2WV.getSettings().setJavaScriptEnabled(true);
		mBaiduV2WV.getSettings().setDefaultTextEncodingName("utf-8");
		// Caching is off, so every load fetches the site or the signing page afresh.
		mBaiduV2WV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Sends a fixed user agent string instead of the device's default one.
		mBaiduV2WV.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
		mBaiduV2WV.getSettings().setUseWideViewPort(true); //設置此屬性，可任意比例縮放
		mBaiduV2WV.getSettings().setLoadWithOverviewMode(true);

	}

	/**
	 * Engine mode values; only WDICT_CHINA_LITE is compared in this class, and its value 6 is the
	 * same number the other methods treat as the Baidu engine mode.
	 */
	private final int WDICT_GOOGLE_PLAY_LITE = 0;
	private final int WDICT_GOOGLE_PLAY_RELEASE = 1;
	private final int WDICT_HAMI_RELEASE = 2;
	private final int WDICT_KDDI_RELEASE = 3;
	private final int WDICT_TSTORE_RELEASE = 4;
	private final int WDICT_SOFTBANK_RELEASE = 5;
	private final int WDICT_CHINA_LITE = 6;

	/**
	 * When true, the next page finish seen by NoTokenSearchClient computes the sign and sends the
	 * request, then clears the flag. The token branch sets it just before loading the signing
	 * page.
	 */
	private boolean isSecond = false;
	/**
	 * Page templates read by initFile. Each body holds a %s that is filled once per search; the
	 * Baidu and Google templates are read again before each search that uses them, so the
	 * placeholder is back in place.
	 */
	private String mGoogleHeader = "";
	private String mGoogleBody = "";

	private String mBaiduHeader = "";
	private String mBaiduBody = "";

	/**
	 * Dictionary list shared between building the dialog and its selection callback; cleared and
	 * nulled after a selection, so the next dialog reads the installed list again.
	 */
	private ArrayList<StarInfo> mGetStarInfoList = null;

	/**
	 * Reset to false at the start of every SearchWordAsyncTask and passed to the Google lookups.
	 */
	Utility.ShouldRequery mNeedRequery = null;
	/**
	 * Created on the constructing thread's looper; runs the retry runnable and its page queries.
	 * removeCallbacksAndMessages(null) on it cancels all pending checks once a result is
	 * delivered.
	 */
	private Handler mBaiduQueryHandler = new Handler();
	/**
	 * Page queries made for the current web search; baiduTranslate resets it to 0 and every retry
	 * branch stops at MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME, which is 15000 / 1000 = 15.
	 */
	private int mRetryCount = 0;
	/**
	 * Pending runs of checkBaiduResultRetryRunnable, held at 0 or 1 so only one check waits at a
	 * time.
	 */
	private int mIssuedRunnable = 0;
	/**
	 * Together these two give the polling limit of 15 queries spaced one second apart; the page
	 * script retries stop at the same count.
	 */
	private int MAX_WAIT_TIME = 15 * 1000; // 15 seconds;
	private int EACH_RETRY_SLICE_TIME = 1 * 1000; // 1 second
	/**
	 * True once the first base translation request of a page load has started polling; it keeps
	 * later resource loads from restarting it until onPageFinished or baiduTranslate clears it.
	 */
	private boolean mGoOnce = false;
	/**
	 * Set when a Baidu web result or the no-result page has been sent; from then on, result and
	 * no-result calls for the same search return without doing anything.
	 */
	private boolean mBoolBaiduSearchFinish = false;

	/**
	 * Polls the page once per second. Example: started with mRetryCount 1, each run while no
	 * result has arrived stops loading, runs the whole-page script and, with no other check
	 * pending, raises the count and schedules itself again; once the count is 15 it stops
	 * rescheduling, leaving any later script callback, or the timer when one runs, to end the
	 * search.
	 */
	private Runnable checkBaiduResultRetryRunnable = new Runnable() {
		@Override
		public void run() {
			// This run is no longer pending.
			if (mIssuedRunnable > 0) {
				mIssuedRunnable--;
			}
			Log.d("20180807samLog", "checkBaiduResultRetryRunnable mBoolBaiduSearchFinish: " + mBoolBaiduSearchFinish + " mRetryCount: " + mRetryCount + " Time: " + String.valueOf(MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));

			if (mBoolBaiduSearchFinish == false) {
				Log.d("20180807samLog", "checkBaiduResultRetryRunnable mRetryCount: " + mRetryCount + " Time: " + String.valueOf(MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
				// Posted at the front of the queue so the page query runs before other waiting
				// work on this looper.
				mBaiduQueryHandler.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						// Any load in progress is stopped before the whole-page script runs.
						mBrowser.stopLoading();
						mBrowser.loadUrl(GET_HTML_JAVASCRIPT);
						// Reschedules only if no other check is pending; removeCallbacks first
						// keeps at most one copy in the queue.
						if (mIssuedRunnable <= 0 && (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
							mRetryCount++;
							mBaiduQueryHandler.removeCallbacks(checkBaiduResultRetryRunnable);
							mIssuedRunnable = 1;
							mBaiduQueryHandler.postDelayed(checkBaiduResultRetryRunnable, EACH_RETRY_SLICE_TIME);
						}
					}
				});



			} else {
				// A result has arrived, so any remaining copy of this runnable is dropped.
				mBaiduQueryHandler.removeCallbacks(checkBaiduResultRetryRunnable);
			}
		}
	};

	/**
	 * Client for mBrowser during a Baidu web search; it keeps the view on the loaded page and
	 * starts polling when the page sends its translation request.
	 */
	WebViewClient WordSearch = new WebViewClient() {

		@Override
		public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler,
				SslError paramSslError) {
			// The load is cancelled on any certificate error.
			paramSslErrorHandler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true without loading anything blocks every navigation, so the view stays
			// on the page that baiduTranslate loaded; script URLs run through loadUrl are not
			// affected.
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {

			super.onLoadResource(view, url);

			// In mode 6, empty and blank resource URLs carry nothing to react to. The return also
			// keeps the startsWith call below from receiving a null URL in that mode.
			if(mPreferenceInfoManager.getEngineMode() == WDICT_CHINA_LITE && (url == null || url.isEmpty() || url.equalsIgnoreCase("about:blank"))) {
				return;
			}

			// Only the first base translation request of a page load schedules polling;
			// mRetryCount is raised before the limit test, so the first check runs with a count of
			// 1.
			if(mPreferenceInfoManager.getEngineMode() == WDICT_CHINA_LITE && url.startsWith(BAIDU_DICTIONARY_BASE_TRANSLATION_URL) && !mGoOnce) {
				Log.d("TestFlow", "檢查基礎翻譯項目以及字典項目");
				// Set before scheduling, so a second matching resource in the same load is
				// ignored.
				mGoOnce = true;
				mRetryCount++;
				if (mRetryCount < (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
					mBaiduQueryHandler.removeCallbacks(checkBaiduResultRetryRunnable);
					// Marks one check as pending and posts it one second ahead; the loop below
					// repeats the post until the handler accepts it.
					mIssuedRunnable = 1;
					while (!mBaiduQueryHandler.postDelayed(checkBaiduResultRetryRunnable, EACH_RETRY_SLICE_TIME)) {};
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {}

		// Acts on the first finish after each baiduTranslate call. In mode 6 it clears mGoOnce, so
		// a later base translation request on this page can start polling again.
		@Override
		public void onPageFinished(WebView view, String url) {
			if (!isPageFinish) {

				isPageFinish = true;

				if(mPreferenceInfoManager.getEngineMode() == WDICT_CHINA_LITE) {
					mGoOnce = false;
				}
			}
		}
	};

	/**
	 * Client for mGoogleBrowser: links load inside the same view, and each finished page runs the
	 * three Google scripts.
	 */
	WebViewClient GoogleWordSearch = new WebViewClient() {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// The order matters: the translation callback reads the phonetics and source
			// explanation fields, so those two scripts are started first.
			Log.d("20180330samLog", "onPageFinished");
			mGoogleBrowser
			.loadUrl(GOOGLE_TARGET_JAVASCRIPT_GET_PHONETICS);
			
			mGoogleBrowser
			.loadUrl(GOOGLE_TARGET_JAVASCRIPT_GETSOURCEEXPLAINATION);

			mGoogleBrowser
			.loadUrl(GOOGLE_TARGET_JAVASCRIPT_GETTRANSLATE);
		}

		// Load errors get only the default handling; no result message is sent from here.
		@Override
		public void onReceivedError(WebView view,
				int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode,
					description, failingUrl);
			
		}
	};

    /**
     * Builds the three WebViews, the internal handler, the bridges and the helpers. The handler
     * must exist before the bridges, because both MyJavaScriptInterface objects and
     * mBaiduV2Javascript are given it.
     */
    @SuppressLint("HandlerLeak")
    private  void init()
    {
        mWebChromeClient = new WebChromeClient();
        mGoogleBrowser= new WebView(mActivity);
        mBrowser= new WebView(mActivity);
        // Allow pages to mix https and http content such as images and media.
        if (Build.VERSION.SDK_INT >= 21) {
            mBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The Google view shares one chrome client field, which googleTranslate also reuses for
        // its new views.
        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        mBrowser.setWebChromeClient(new WebChromeClient());
        initBaiduWV();
        // Central loop for internal steps. The branch is chosen by msg.what: core file events,
        // Google phonetics and explanation, Google and Baidu page results, page polling results,
        // timeouts, the Baidu token and the Baidu v2 reply. Everything runs on the looper of the
        // thread that built this object.
        mDictionaryHandler = new Handler()
        {
            @SuppressLint("DefaultLocale")
            @Override
            public void handleMessage(Message msg)
            {
                // Core file copy finished: the dialog is hidden and the caller gets its own id;
                // the out of memory branch does the same with the other id.
                if (msg.what == R.id.copy_core_file_finish)
                {
                    showOrHideProgressDialog(false);
                    mForUserHandler.sendEmptyMessage(mUserCoreFinishID);
                }
                else if (msg.what == R.id.out_of_memory)
                {
                    showOrHideProgressDialog(false);
                    mForUserHandler.sendEmptyMessage(mCoreOutOfMemoryID);
                }
                else if (msg.what == R.id.get_phonetics)
                {
                    // Stored only when a value came back, so a null callback keeps the previous
                    // value.
                    if(msg.obj!=null)
                        mGooglePhonetics = (String)msg.obj;
                }
                else if (msg.what == R.id.get_source_explaination)
                {
                    if(msg.obj!=null)
                        mGoogleSourceExplaination = (String)msg.obj;
                }
                else if (msg.what == R.id.google_translation_resultss)
                {
                    // Google result. arg1 0, which the timeout branch sends, means no usable page
                    // content, and the stored mGoogleWebContent is sent instead; otherwise msg.obj
                    // holds the page HTML with the dictionary card.
                    setTimer(false);
                    String body;
                    Message m;
                    String[] results = new String[2];
                    m = new Message();
                    // Clearing the flag here makes the next search choose its path afresh.
                    if (DictionaryMain.mIsGoogleJavaScriptDic == true)
                        DictionaryMain.mIsGoogleJavaScriptDic = false;

                    // results[0] is the plain Google result on every path through this branch.
                    results[0] = mGoogleResult;

                    String tmp = (String) msg.obj;
                    // The stored page is also used when the source explanation lacks the gt-cd-pos
                    // class.
                    if (msg.arg1 == 0 || mGoogleSourceExplaination.contains("gt-cd-pos") == false)
                    {
                        results[1] = mGoogleWebContent;
                    }
                    else if (msg.arg1 != 0)
                    {
                        // Tags are filtered first, then the text from the card's direction
                        // attribute onwards is taken, trying left-to-right before right-to-left.
                        tmp = Utility.filterHtmlTag(tmp);
                        int index = tmp.indexOf("ltr;\">");
                        if (index == -1) {
                            index = tmp.indexOf("rtl;\">");
                        }
                        String filterByDivTag = tmp.substring(index);
                        char c = filterByDivTag.charAt(4);
                        if (String.valueOf(c).equals("<")) {
                            mGooglePhonetics = "";
                            mGoogleSourceExplaination = "";
                            results[1] = mGoogleWebContent;
                        } else {
                            body = tmp;
                            // The plain result and then the phonetics are each inserted into the
                            // block that starts with the gt-cd-tl div, before the combined text
                            // fills every %s in the Google body template.
                            if(mGoogleResult.equals("") == false)
                            {
                                body = Utility.insertText(body,"<div class=\"gt-cd-tl\">","<div>",mGoogleResult,"\u3000","","20",true);
                            }

                            if(mGooglePhonetics.equals("") == false)
                            {
                                body = Utility.insertText(body,"<div class=\"gt-cd-tl\">","<div>",mGooglePhonetics,"&nbsp\uff0f","\uff0f","16",false);
                                mGoogleBody = mGoogleBody.replace("%s", body);
                            }
                            else
                            {
                                mGoogleBody = mGoogleBody.replace("%s", body);
                            }

                            // Cleared now so the next search does not show these phonetics.
                            mGooglePhonetics = "";
                            // Header plus filled body make up the page sent to the caller.
                            String newGoogleWebContent = new String(mGoogleHeader + mGoogleBody);
                            // The explanation HTML goes just before the closing body tag.
                            if (mGoogleSourceExplaination != null && !mGoogleSourceExplaination.isEmpty()){
                                newGoogleWebContent = newGoogleWebContent.replace("</body>", mGoogleSourceExplaination+"</body>");
                            }
                            // Without a gt-cd-c block, the card title block that would otherwise
                            // stay empty is removed.
                            String cd_p = Utility.findHtmlContextByTag(tmp, "<div class=\"gt-cd-c\">", "</div>",false);
                            if (cd_p == null || cd_p.isEmpty()) {
                                newGoogleWebContent = Utility.removeTag(newGoogleWebContent, "<div>\u300C<span class=\"gt-card-ttl-txt\"", "</div>");
                            }
                            // Try to hide the gender selection promo.
                            if (newGoogleWebContent.contains("tlid-gender")) {
                                Document doc = Jsoup.parse(newGoogleWebContent);
                                Elements elementsByClass = doc.select("div.tlid-gender-promo.gender-promo");
                                elementsByClass.attr("style=\"display: none;\"", "");
                                newGoogleWebContent = doc.outerHtml();
                            }
                            // When the card body div is present the page passes through
                            // Utility.replaceText for that div; otherwise it is sent unchanged.
                            if (newGoogleWebContent.contains("<div class=\"gt-cd-t\">")) {
                                results[1] = Utility.replaceText(newGoogleWebContent, "<div class=\"gt-cd-t\">", "normal");
                            } else
                                results[1] = newGoogleWebContent;
                        }
                    }

                    // Result to the caller: what is the caller's finish id, arg1 0 marks a full
                    // result, and obj is {plain text, HTML}.
                    m.what = mCallerFinishID;
                    m.arg1 = 0;
                    m.obj = results;
                    mForUserHandler.sendMessage(m);
                }
                else if (msg.what == R.id.baidu_translation_resultss)
                {
                    // Baidu web result. The finish flag makes a second delivery for the same
                    // search, from a late script callback or the timeout, return at once.
                    setTimer(false);
                    if (mBoolBaiduSearchFinish)
                        return;
                    // All pending polling is cancelled before the search is marked done.
                    mBaiduQueryHandler.removeCallbacksAndMessages(null);
                    mBoolBaiduSearchFinish = true;

                    // obtainMessage already sets what; it is set again further down together with
                    // obj.
                    Message m = mForUserHandler.obtainMessage(mCallerFinishID);
                    String[] results = new String[2];

                    // The reply depends on the action. For 0, arg1 0 from the timeout or a
                    // same-language search sends the local fallback page; otherwise obj is {text,
                    // head} and head fills the Baidu body template. For 2 only the plain text goes
                    // out, with arg1 2. Any other action sends two nulls with arg1 0.
                    switch (mAction)
                    {
                        case 0:
                            if (msg.arg1 == 0) {
                                results[0] = "";
                                results[1] = mBaiduWebContent;
                                m.arg1 = 0;
                                break;
                            }
                            String[] received = (String[]) msg.obj;
                            String text = received[0];
                            String head = received[1];
                            // Replaces every %s in the body template, so the template can only be
                            // filled once; onPostExecute reloads it before each web search.
                            mBaiduBody = mBaiduBody.replace("%s", head);
                            results[0] = text;
                            results[1] = new String(mBaiduHeader + mBaiduBody);
                            m.arg1 = 0;
                            break;

                        case 2:
                            // The bridge may deliver a String or a String array here; a missing or
                            // empty array gives an empty result.
                            if (msg.obj instanceof String)
                                results[0] = (String) msg.obj;
                            else if (msg.obj instanceof String[]) {
                                String[] temp = (String[]) msg.obj;
                                if (temp != null && temp.length > 0)
                                    results[0] = temp[0];
                                else
                                    results[0] = "";
                            }
                            else {
                                results[0] = "";
                            }
                            m.arg1 = 2;
                            break;
                    }
                    m.what = mCallerFinishID;
                    m.obj = results;

                    mForUserHandler.sendMessage(m);
                }
                else if (msg.what == R.id.check_html_results)
                {
                    // Polling result from a page script: arg1 is the layout code and obj says
                    // whether the page had finished loading. Codes 0, 1, 2 and -1 rerun their
                    // script 200 ms later through a new handler on this looper, but only while
                    // fewer than 15 queries were made and loading is not finished; otherwise the
                    // no-result page is sent.
                    int result = msg.arg1;
                    boolean finishAllLoading = false;
                    // A missing obj counts as not finished.
                    if (msg.obj != null)
                        finishAllLoading = (Boolean)msg.obj;

                    switch (result)
                    {
                        case 0:
                            // The wait does not raise mRetryCount; the count grows only in the
                            // retry runnable, in onLoadResource and for code 3, so these retries
                            // end when loading finishes or those paths reach the limit.
                            if (mRetryCount < MAX_WAIT_TIME/EACH_RETRY_SLICE_TIME && !finishAllLoading)
                            {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContentWithoutAppBar2(" +
                                                "document.getElementsByClassName('fanyi-sfr-container')[0].innerHTML," +
                                                " document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            }
                            else
                            {
                                PostBaiduNoResultMessage(mAction);
                            }
                            break;

                        case 1:
                            // Codes 1 and 2 both rerun the script for the container with the
                            // middle app bar.
                            if (mRetryCount < MAX_WAIT_TIME/EACH_RETRY_SLICE_TIME && !finishAllLoading)
                            {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContent2(" +
                                                "document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML," +
                                                " document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            }
                            else
                            {
                                PostBaiduNoResultMessage(mAction);
                            }
                            break;

                        case 2:
                            if (mRetryCount < MAX_WAIT_TIME/EACH_RETRY_SLICE_TIME && !finishAllLoading )
                            {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContent2(" +
                                                "document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML," +
                                                " document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            }
                            else
                            {
                                PostBaiduNoResultMessage(mAction);
                            }
                            break;

                        case 3:
                            // Code 3 counts the retry and reruns the suggestion script at once,
                            // with no finished-loading test.
                            if (mRetryCount < MAX_WAIT_TIME/EACH_RETRY_SLICE_TIME)
                            {
                                mRetryCount++;
                                mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContentSugItems(" +
                                        "document.getElementsByClassName('sug-wrap')[0].innerHTML," +
                                        " document.getElementById('j-textarea').value);");
                            }
                            else
                            {
                                PostBaiduNoResultMessage(mAction);
                            }
                            break;

                        case -1:
                            // Code -1 reruns the whole-page script.
                            if(mRetryCount < MAX_WAIT_TIME/EACH_RETRY_SLICE_TIME && !finishAllLoading)
                            {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2(" +
                                                "'<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>'," +
                                                " document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            }
                            else
                                PostBaiduNoResultMessage(mAction);
                            break;
                    }
                }
                else if (msg.what == R.id.dictionaryaar_search_timeout)
                {
                    // Timeout: becomes a result message with arg1 0 for the branch of the current
                    // engine mode, 0 for Google and 6 for Baidu, so the stored fallback page is
                    // sent.
                    Message m = new Message();
                    if (mPreferenceInfoManager.getEngineMode() == 0)
                        m.what = R.id.google_translation_resultss;
                    else if (mPreferenceInfoManager.getEngineMode() == 6)
                        m.what = R.id.baidu_translation_resultss;
                    m.arg1 = 0;
                    mDictionaryHandler.sendMessage(m);
                }
                else if (msg.what == R.id.baidu_javascript_get_token)
                {
                    // Site HTML from mBaiduV2Javascript. The token is the text after "token: " up
                    // to the next comma and gtk the text after "window.gtk = " up to the next
                    // semicolon, as found by Utility.findHtmlContextByTag; single quotes are
                    // stripped and gtk is trimmed. Example: a found value 'abc' becomes abc.
                    String result = (String)msg.obj;
                    mToken = Utility.findHtmlContextByTag(result, "token: ", ",", false).replace("'", "");
                    mGtk = Utility.findHtmlContextByTag(result, "window.gtk = ", ";", false).replace("'", "").trim();
                    // Loads the local signing page; with isSecond set, NoTokenSearchClient
                    // computes the sign when that page finishes and sends the request.
                    mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
                    isSecond = true;
                    // Both values are also saved to the preferences.
                    mPreferenceInfoManager.setBaiduV2Token(mToken);
                    mPreferenceInfoManager.setBaiduV2GTK(mGtk);
                }
                else if (msg.what == R.id.baidu_v2_search_finish) {
                    // Baidu v2 reply. It counts as an error when it is the text error in any case,
                    // or contains the quoted word error. Example: a first such reply without 404
                    // clears token and cookie, reloads the site through baiduV2 and sets the count
                    // to 1; a second failure, or a 404 on the first, rebuilds the view and falls
                    // back to the local search task.
                    String result = (String) msg.obj;
                    if (result.equalsIgnoreCase("error") || result.contains("\"error\"")) {
                        if (mBaiduV2RetryCount == 0 && !result.contains("404")) {
                            mToken = null;
                            mCookie = null;
                            isSecond = true;
                            baiduV2();
                            mBaiduV2RetryCount += 1;
                        } else {
                            // Rebuilding the view drops its client and bridge; baiduV2 adds them
                            // again on the next search.
                            mCookie = null;
                            initBaiduWV();
                            // The local task runs with the same word, handler, id and action, so
                            // the caller still receives a result.
                            new SearchWordAsyncTask(mSearchWord, mForUserHandler,
                                    mCallerFinishID, mAction).execute();
                            mBaiduV2RetryCount = 0;
                        }
                        return;
                    }

                    // A reply that passed the error test resets the count and must then parse as
                    // JSON; if it does not, the count becomes 1 and an error message is re-sent,
                    // which takes the fallback branch, so a malformed reply never triggers a token
                    // refresh.
                    mBaiduV2RetryCount = 0;
                    boolean isError = false;
                    if(result != null) {
                        JSONObject jObject = null;
                        try {
                            jObject = new JSONObject(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jObject != null) {
                            isError = false;
                        } else {
                            isError = true;
                        }
                    } else {
                        isError = true;
                    }
                    if (isError) {
                        mBaiduV2RetryCount += 1;
                        Message m = new Message();
                        m.what = R.id.baidu_v2_search_finish;
                        m.obj = "error";
                        mDictionaryHandler.sendMessage(m);
                        return;
                    }
                    // parserBaiduResultJson returns 0 only for text that is not JSON; that case
                    // also falls back to the local search.
                    if (parserBaiduResultJson(result) == 0) {
                        new SearchWordAsyncTask(mSearchWord, mForUserHandler,
                                mCallerFinishID, mAction).execute();
                    } else {
                        // Translation HTML is built before dictionary HTML; the translation part
                        // also reads the phonetic symbol from the parsed dictionary result.
                        combineTransResultBaidu();
                        combineDictResultBaidu();
                        // The baidu_empty.html template receives either the plain result alone,
                        // for a cht target, or the translation HTML followed by the dictionary
                        // HTML.
                        String body2 = String.format(initFile(mActivity, "dict/baidu_empty.html"),
                                mBaiduDest.equals("cht")
                                        ? mSimpleResult : (mTransHtmlResult.toString() + mDictHtmlResult.toString()));

                        // A new message from the caller's handler.
                        Message m = mForUserHandler.obtainMessage();
                        String[] results2 = new String[2];
                        // Action 2 sends only the plain result with arg1 2; action 0 sends {plain,
                        // page} with arg1 0; any other action sends two nulls.
                        switch (mAction) {
                            case 2:
                                results2[0] = mSimpleResult;
                                m.arg1 = 2;
                                break;
                            case 0:
                                results2[0] = mSimpleResult;
                                results2[1] = body2;
                                m.arg1 = 0;
                                break;
                        }
                        m.what = mCallerFinishID;
                        m.obj = results2;
                        mForUserHandler.sendMessage(m);
                    }
                }
                super.handleMessage(msg);
            }
        };

        mGoogleJavaScriptInterface =

                new MyJavaScriptInterface(mDictionaryHandler, R.id.google_translation_resultss);

        mBaiduJavaScriptInterface = new MyJavaScriptInterface(mDictionaryHandler, R.id.baidu_translation_resultss);

        mBaiduV2Javascript = new BaiduV2Javascript(mActivity);
        mBaiduV2Javascript.setHandler(mDictionaryHandler, R.id.baidu_javascript_get_token);

        // Requery flag object passed to the Google lookups of each search.
        mNeedRequery = new Utility.ShouldRequery();

        mCombineHtml = new CombineHtml(mActivity);

        // Created once per object and reused for every search.
        if(mProgressDialog == null)
        {
            mProgressDialog =	new ProgressDialog(mActivity, R.style.transparentDialog);
            mProgressDialog.setCancelable(false);
        }

        // Singleton manager for stored settings; fetched here so the handler branches and clients
        // can read the engine mode.
        if (mPreferenceInfoManager == null) {
            mPreferenceInfoManager = PreferenceInfoManager.getInstance(mActivity);
        }

        // The directory layout is checked only when external storage is present.
        if(Utility.isSDCardExist())
            Utility.VerifyDirStructure();
    }
    /**
     * Writes text to a file of the given name directly under the external storage root, replacing
     * any existing file; an IOException ends the write without notice to the caller.
     */
    static public  void writeStringAsFile(String text, String fileName, Context context) {

        try {
            FileWriter out = new FileWriter(new File("/sdcard/", fileName));
            out.write(text);
            out.close();

        } catch (IOException e) {

        }

    }
    /**
     * Sets a static flag in Const, so it applies to every instance.
     */
    public  void setVersion(boolean isWorld){
        Const.mIsWorldictionary =isWorld;
    }
    /**
     * Static paths in Const, shared by every instance.
     */
    static public  void setStoragePath(String path) {
        Const.HOME=path;
    }
    static public  void setMainPath(String path) {
        Const.MAIN_PATH=path;
    }

    /**
     * Null when no star engine is prepared, or after the last running search task closed it.
     */
    public  StarDict getStarDictEngine(){
        return mStarDictEngine;
    }
	
	// Engine indices: 0 online, 1 Zenvetia, 2 Collins, 3 Nornenor, 4 Dreye, 5 Star, 6 Baidu, 7 Lingoes
	public ArrayList<String> getCanSwitchDictionary(String srcLanguage, String tgtLanguage){
		// Builds the switch list in a fixed order: the current default engine first, then the
		// online entry unless the default is online, then every other engine whose data exists for
		// the pair, ending with the offline entry. Example: default 2, with only star data
		// installed and the pair supported by Baidu, gives [default title, online title, star
		// title, Baidu title]. The caller maps a chosen position back with getEngineIndex.
		ArrayList<String> CanSwitchDictionary = new ArrayList<String>();
		
		int defaultDictionary = mPreferenceInfoManager.getEngineMode();
		// Title from LanguageSetting; showSwitchDictionaryDialog looks for this same title to mark
		// the current row.
		CanSwitchDictionary.add(LanguageSetting.getEngineName(mActivity, defaultDictionary));
		if(defaultDictionary != 0)CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_lang_online_dictionary_list));
		// The engine objects must already exist, so initEngine has to run before these entries can
		// appear; mVersion values 3, 4 and 5 would hide them.
		if ((mVersion != 3 && mVersion != 4 && mVersion != 5) && mCollinsEngine != null && 
				CollinsEngine.isSupportLangDBExist(mActivity, srcLanguage, tgtLanguage) &&
				defaultDictionary != 2) {
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_Collins_Dictionary_title));
		}
		if ((mVersion != 3 && mVersion != 4 && mVersion != 5) && mDrEyeEngine != null && 
				DrEyeEngine.isDbExist(mActivity, srcLanguage, tgtLanguage) &&
				defaultDictionary != 4) {
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_dreye_dictionary_title));
		}
		// The mNornenorEngine entry has no mVersion test.
		if (mNornenorEngine != null && NornenorEngine.isLangDbExist(mActivity, srcLanguage, tgtLanguage) &&
				defaultDictionary != 3) {
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_Nornenor_Dictionary_title));
		}
		// Star and lingoes entries depend only on installed data, not on the language pair.
		if (StarDict.isStarDBExist(mActivity) &&
				defaultDictionary != 5) {
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_star_dictionary_title));
		}
		if (LingoesDict.isLingoesDBExist(mActivity) &&
				defaultDictionary != 7) {
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_lingoes_dictionary_title));
		}
		// Needs the language managers filled by getRecogLangManager and getTranslateLangManager.
		if(mDictionaryRecogLangManager.isSupportRecogBaidu(srcLanguage) && mDictionaryTranslateLangManager.isSupportTransBaidu(tgtLanguage)){
			if(defaultDictionary != 6)CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_lang_baidu_dictionary_list));
		}
		// The offline entry comes last.
		if(OfflineData.isSupportLang(srcLanguage, tgtLanguage) && defaultDictionary != 1){
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list));
		}
		
		return CanSwitchDictionary;
	}
	
	/**
	 * Reverse of getCanSwitchDictionary: compares the name with each localized title and returns
	 * its index. A name that matches no title returns 0, the online index.
	 */
	public int getEngineIndex(Context context, String dictionary){
		String Online = context.getResources().getString(R.string.recogaar_Com_lang_online_dictionary_list);
		String Zenvetia = context.getResources().getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
		String Collins_Dictionary = context.getResources().getString(R.string.recogaar_Com_Collins_Dictionary_title);
		String Nornenor_Dictionary = context.getResources().getString(R.string.recogaar_Com_Nornenor_Dictionary_title);
		String Dreye_Dictionary = context.getResources().getString(R.string.recogaar_Com_dreye_dictionary_title);
		String Star_Dictionary = context.getResources().getString(R.string.recogaar_Com_star_dictionary_title);
		String Baidu_Translate = context.getResources().getString(R.string.recogaar_Com_lang_baidu_dictionary_list);
		String Lingoes_Dictionary = context.getResources().getString(R.string.recogaar_Com_lingoes_dictionary_title);
		if(dictionary.equals(Online)){
			return 0;
		}else if(dictionary.equals(Nornenor_Dictionary)){
			return 3;
		}else if(dictionary.equals(Zenvetia)){
			return 1;
		}else if(dictionary.equals(Collins_Dictionary)){
			return 2;
		}else if(dictionary.equals(Dreye_Dictionary)){
			return 4;
		}else if(dictionary.equals(Star_Dictionary)){
			return 5;
		}else if(dictionary.equals(Baidu_Translate)){
			return 6;
		}else if(dictionary.equals(Lingoes_Dictionary)){
			return 7;
		}
		return 0;
	}	
	
	/**
	 * Also hands the manager to LangManager, which the language managers read.
	 */
	public PreferenceInfoManager getPreferenceInfoManager(){
		if(mPreferenceInfoManager == null)mPreferenceInfoManager = PreferenceInfoManager.getInstance(mActivity);
		LangManager.setPreferenceInfoManager(mPreferenceInfoManager);
		return mPreferenceInfoManager;
	}
	
	/**
	 * Stores the manager in the field that searches read; each call asks LangManager again for the
	 * current engine mode.
	 */
	public RecogLangManager getRecogLangManager(){
		int DefaultEngineMode = mPreferenceInfoManager.getEngineMode();
		mDictionaryRecogLangManager = LangManager.getRecogLangManager(mActivity, DefaultEngineMode);
		return mDictionaryRecogLangManager;
	}
	
	public TranslateLangManager getTranslateLangManager(){
		int DefaultEngineMode = mPreferenceInfoManager.getEngineMode();
		mDictionaryTranslateLangManager = LangManager.getTranslateLangManager(mActivity, DefaultEngineMode);
		return mDictionaryTranslateLangManager;
	}
	
	/**
	 * Each call creates a new engine and replaces the field. Result views keep whichever instance
	 * they received first, because they take engines only while getIsSetEngine is false.
	 */
	public GoogleTranslate getGoogleTranslate(){
		mDictionaryGoogleTranslate = new GoogleTranslate(mActivity);
		return mDictionaryGoogleTranslate;
	}
	
	public BaiduTranslate getBaiduTranslate(){
		mDictionaryBaiduTranslate = new BaiduTranslate(mActivity);
		return mDictionaryBaiduTranslate;
	}
	
	/**
	 * Thin wrappers over the static OfflineData database.
	 */
	public void openOfflineDB(){
		OfflineData.openDB(mActivity);
	}
	
	public void closeOfflineDB(){
		OfflineData.closeDB();
	}
	
	/**
	 * Prepares local engines for a language pair. For each engine: if its data exists, an engine
	 * with matching languages is kept and one with other languages is closed and recreated; if the
	 * data is missing, the engine is closed and set to null. The star and lingoes engines are
	 * always closed and rebuilt from the default dictionary folder.
	 */
	public void initEngine(String RecogLang, String TransLang, int DefaultEngine, int MODE){
		// Mode 1 prepares every available engine; otherwise only the default engine is prepared
		if(MODE == 1){
			//Collins Dictionary
			if(CollinsEngine.isLangDbExist(mActivity, RecogLang, TransLang)){
				// Reused only when it already serves this language pair.
				if(mCollinsEngine != null){
					if(!mCollinsEngine.isConsistLang(RecogLang, TransLang)){
						mCollinsEngine.close();
						mCollinsEngine = new CollinsEngine();
						mCollinsEngine.init(mActivity, RecogLang, TransLang);
					}
				}else{
					mCollinsEngine = new CollinsEngine();
					mCollinsEngine.init(mActivity, RecogLang, TransLang);
				}
			}else{
				if(mCollinsEngine != null)
					mCollinsEngine.close();
				mCollinsEngine = null;
			}
			//YiXing Dictionary
			if(NornenorEngine.isLangDbExist(mActivity, RecogLang, TransLang)){
				if(mNornenorEngine != null){
					if(!mNornenorEngine.isConsistLang(RecogLang, TransLang)){
						// The old Nornenor engine is replaced without a close() call; only the
						// reference is dropped.
						mNornenorEngine = new NornenorEngine();
						mNornenorEngine.init(mActivity, RecogLang, TransLang);
					}
				}else{
					mNornenorEngine = new NornenorEngine();
					mNornenorEngine.init(mActivity, RecogLang, TransLang);
				}
			}else{
				if(mNornenorEngine != null)mNornenorEngine = null;
			}
			//DrEye Dictionary
			if(DrEyeEngine.isDreyeDBExist(mActivity)){
				// The data test for mDrEyeEngine ignores the languages; a new engine is enabled
				// for them after init, and the shared view is set on every pass.
				if(mDrEyeEngine != null){
					if(!mDrEyeEngine.isConsistLang(RecogLang, TransLang)){
						mDrEyeEngine.close();
						mDrEyeEngine = new DrEyeEngine();
						mDrEyeEngine.init(mActivity, RecogLang, TransLang);
						mDrEyeEngine.enableLang(mActivity, RecogLang, TransLang);
					}
				}else{
					mDrEyeEngine = new DrEyeEngine();
					mDrEyeEngine.init(mActivity, RecogLang, TransLang);
					mDrEyeEngine.enableLang(mActivity, RecogLang, TransLang);
				}
				if(mDreyeDefineView != null){
					mDrEyeEngine.setView(mDreyeDefineView);
				}
			}else{
				if(mDrEyeEngine != null){
					mDrEyeEngine.close();
					mDrEyeEngine = null;
				}
			}
			//STAR Dictionary
			if(StarDict.isStarDBExist(mActivity)){
				// An existing engine is always closed first, so a changed default folder takes
				// effect.
				if(mStarDictEngine != null){
					mStarDictEngine.close();
					mStarDictEngine = null;
				}
				// null from Utility.getDefaultStarDict leaves the engine unset; otherwise [0] is
				// the folder and both entries go to initDictFiles.
				String[] dictLang = Utility.getDefaultStarDict(mActivity);
				if(dictLang != null){
					File f = new File(dictLang[0]);
					// Only an existing directory with at least one entry enables the engine;
					// otherwise the field stays null.
					if(f.exists() && f.isDirectory() && f.list().length > 0){
						mStarDictEngine = StarDict.getInstance(mActivity);
						mStarDictEngine.initDictFiles(dictLang[0], dictLang[1]);
					}else{
						mStarDictEngine = null;
					}	
				}else{
					mStarDictEngine = null;
				}
			}else{
				if(mStarDictEngine != null){
					mStarDictEngine.close();
					mStarDictEngine = null;
				}
			}
			//LINGOES Dictionary
			if(LingoesDict.isLingoesDBExist(mActivity)){
				if(mLingoesDictEngine != null){
					mLingoesDictEngine.close();
					mLingoesDictEngine = null;
				}
				String[] dictLang = Utility.getDefaultLingoesDict(mActivity);
				if(dictLang != null){
					File f = new File(dictLang[0]);
					if(f.exists() && f.isDirectory() && f.list().length > 0){
						mLingoesDictEngine = LingoesDict.getInstance(mActivity);
						mLingoesDictEngine.initDictFiles(dictLang[0], dictLang[1]);
					}else{
						mLingoesDictEngine = null;
					}	
				}else{
					mLingoesDictEngine = null;
				}
			}else{
				if(mLingoesDictEngine != null){
					mLingoesDictEngine.close();
					mLingoesDictEngine = null;
				}
			}
			// The rule receives whatever engines are non-null at this point.
			mDictQueryRule = new DictQueryRule(mActivity, mCollinsEngine, mNornenorEngine, mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);
		}else{
			// Single-engine mode: the new rule starts without local engines and gets only the one
			// for the default index.
			mDictQueryRule = new DictQueryRule(mActivity);
			// An index with no case here (0 online, 1 Zenvetia, 6 Baidu) prepares no local engine.
			switch(DefaultEngine){
				case 2:
					//Collins Dictionary
					if(CollinsEngine.isLangDbExist(mActivity, RecogLang, TransLang)){
						if(mCollinsEngine != null){
							if(!mCollinsEngine.isConsistLang(RecogLang, TransLang)){
								mCollinsEngine.close();
								mCollinsEngine = new CollinsEngine();
								mCollinsEngine.init(mActivity, RecogLang, TransLang);
							}
						}else{
							mCollinsEngine = new CollinsEngine();
							mCollinsEngine.init(mActivity, RecogLang, TransLang);
						}
					}else{
						if(mCollinsEngine != null){
							mCollinsEngine.close();
							mCollinsEngine = null;	
						}
					}
					// The engine is passed to the rule even when it is null.
					mDictQueryRule.setCollinsEngine(mCollinsEngine);
					break;
				case 4:
					//DrEye Dictionary
					if(DrEyeEngine.isDreyeDBExist(mActivity)){
						if(mDrEyeEngine != null){
							if(!mDrEyeEngine.isConsistLang(RecogLang, TransLang)){
								mDrEyeEngine.close();
								mDrEyeEngine = new DrEyeEngine();
								mDrEyeEngine.init(mActivity, RecogLang, TransLang);
								mDrEyeEngine.enableLang(mActivity, RecogLang, TransLang);
							}
						}else{
							mDrEyeEngine = new DrEyeEngine();
							mDrEyeEngine.init(mActivity, RecogLang, TransLang);
							mDrEyeEngine.enableLang(mActivity, RecogLang, TransLang);
						}
						if(mDreyeDefineView != null){
							mDrEyeEngine.setView(mDreyeDefineView);
						}
					}else{
						if(mDrEyeEngine != null){
							mDrEyeEngine.close();
							mDrEyeEngine = null;
						}
					}
					mDictQueryRule.setDrEyeEngine(mDrEyeEngine);
					break;
				case 3:
					//YiXing Dictionary
					if(NornenorEngine.isLangDbExist(mActivity, RecogLang, TransLang)){
						if(mNornenorEngine != null){
							if(!mNornenorEngine.isConsistLang(RecogLang, TransLang)){
								mNornenorEngine = new NornenorEngine();
								mNornenorEngine.init(mActivity, RecogLang, TransLang);
							}
						}else{
							mNornenorEngine = new NornenorEngine();
							mNornenorEngine.init(mActivity, RecogLang, TransLang);
						}
					}else{
						if(mNornenorEngine != null)mNornenorEngine = null;
					}
					mDictQueryRule.setYiXingEngine(mNornenorEngine);
					break;
				case 5:
					// Star Dictionary
					if(StarDict.isStarDBExist(mActivity)){
						if(mStarDictEngine != null){
							mStarDictEngine.close();
							mStarDictEngine = null;
						}
						String[] dictLang = Utility.getDefaultStarDict(mActivity);
						if(dictLang != null){
							// Unlike mode 1, the folder is not checked before the engine is built.
							mStarDictEngine = StarDict.getInstance(mActivity);
							mStarDictEngine.initDictFiles(dictLang[0], dictLang[1]);
						}else{
							mStarDictEngine = null;
						}
					}else{
						if(mStarDictEngine != null){
							mStarDictEngine.close();
							mStarDictEngine = null;
						}
					}
					mDictQueryRule.setStartDictEngine(mStarDictEngine);
					break;
				case 7:
					// LINGOES Dictionary
					if(LingoesDict.isLingoesDBExist(mActivity)){
						if(mLingoesDictEngine != null){
							mLingoesDictEngine.close();
							mLingoesDictEngine = null;
						}
						String[] dictLang = Utility.getDefaultLingoesDict(mActivity);
						if(dictLang != null){
							mLingoesDictEngine = LingoesDict.getInstance(mActivity);
							mLingoesDictEngine.initDictFiles(dictLang[0], dictLang[1]);
						}else{
							mLingoesDictEngine = null;
						}
					}else{
						if(mLingoesDictEngine != null){
							mLingoesDictEngine.close();
							mLingoesDictEngine = null;
						}
					}
					// Same as the star case, for the lingoes engine.
					mDictQueryRule.setLingoesDictEngine(mLingoesDictEngine);
					break;
			}
		}
	}
	
	/**
	 * Three-argument variant used by the search paths, which pass the action as the third value.
	 * It always prepares every local engine and rebuilds the query rule; the offline database is
	 * opened first unless the value is 1, and onPostExecute closes it again when it handles an ok
	 * result for any other action.
	 */
	public void initEngine (String aLang1, String aLang2, int aEngineMode) {
		
		// 离线数据库
		if (aEngineMode != 1) {
			// Opened only for a pair the offline data supports.
			if (OfflineData.isSupportLang(aLang1, aLang2)) {
				OfflineData.openDB(mActivity); 		
			}			
		}
	
		// Same keep, recreate or close rule as the four-argument variant.
		if(CollinsEngine.isLangDbExist(mActivity, aLang1, aLang2)) {
			if (mCollinsEngine != null)	{
				boolean mIsLangConsist = mCollinsEngine.isConsistLang(aLang1, aLang2);
				if (!mIsLangConsist){
					mCollinsEngine.close();
					mCollinsEngine = new CollinsEngine();
					mCollinsEngine.init(mActivity, aLang1, aLang2);
				}
			} else {
				mCollinsEngine = new CollinsEngine();
				mCollinsEngine.init(mActivity, aLang1, aLang2);
			}
		} else {
			if (mCollinsEngine != null) {
				mCollinsEngine.close();
				mCollinsEngine = null;
			}
		}
		
		if(NornenorEngine.isLangDbExist(mActivity, aLang1, aLang2)) {
			if (mNornenorEngine != null) {	
				boolean mIsLangConsist = mNornenorEngine.isConsistLang(aLang1, aLang2);
				if (!mIsLangConsist){
					mNornenorEngine = new NornenorEngine();
					mNornenorEngine.init(mActivity, aLang1, aLang2);
				}
			}
			else {
				mNornenorEngine = new NornenorEngine();
				mNornenorEngine.init(mActivity, aLang1, aLang2);
			}
		}
		else {
			if (mNornenorEngine != null)
				mNornenorEngine = null;
		}
		
		if (DrEyeEngine.isDreyeDBExist(mActivity)) {
			if (mDrEyeEngine != null){
				boolean mIsLangConsist = mDrEyeEngine.isConsistLang(aLang1, aLang2);
				if (!mIsLangConsist){
					mDrEyeEngine.close();
					mDrEyeEngine = new DrEyeEngine();
					mDrEyeEngine.init(mActivity, aLang1, aLang2);
					mDrEyeEngine.enableLang(mActivity, aLang1, aLang2);
				}
			} else {
				mDrEyeEngine = new DrEyeEngine();
				mDrEyeEngine.init(mActivity, aLang1, aLang2);
				mDrEyeEngine.enableLang(mActivity, aLang1, aLang2);
			}
			// The shared view is applied whenever the engine exists.
			if (mDreyeDefineView != null)
				mDrEyeEngine.setView(mDreyeDefineView);
		} else {
			if (mDrEyeEngine != null) {
				mDrEyeEngine.close();
				mDrEyeEngine = null;
			}
		}
		
		if (StarDict.isStarDBExist(mActivity)) {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}

			// Rebuilt whenever the data exists, without checking the folder.
			String [] mResult = Utility.getDefaultStarDict(mActivity);
			if (mResult != null) {
				mStarDictEngine = StarDict.getInstance(mActivity);
				mStarDictEngine.initDictFiles(mResult[0], mResult[1]);
			} else {
				mStarDictEngine = null;
			}
		} else {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}
		}
		
		if (LingoesDict.isLingoesDBExist(mActivity)) {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}

			String [] mResult = Utility.getDefaultLingoesDict(mActivity);
			if (mResult != null) {
				mLingoesDictEngine = LingoesDict.getInstance(mActivity);
				mLingoesDictEngine.initDictFiles(mResult[0], mResult[1]);
			} else {
				mLingoesDictEngine = null;
			}
		} else {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}
		}	

		// A new rule on every call, so online engines and languages set on the old rule are lost;
		// onPreExecute sets them again right after this call.
		mDictQueryRule = new DictQueryRule(mActivity, mCollinsEngine, mNornenorEngine, mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);
	}
	
	/**
	 * 交换识别语言与翻译语言，并保存语言设置。
	 */
	public void switchRecogAndTrans(RecogLangManager aT2FManager, TranslateLangManager aF2TManager) {
		
		// Swaps the two languages. Example: recognition ja-Ver and translation en become
		// recognition en and translation ja, because the orientation suffix is dropped before the
		// old recognition language becomes the translation one.
		String mTempBasicTranslateLangAbbre = aF2TManager.getCurSelectLangAbbreviation();
		String mTempBasicRecogLangAbbre = aT2FManager.getCurSelectLangAbbreviation();
		String pInputLang = null;
		
		// Horizontal and vertical recognition variants of one language collapse to the base code.
		if (mTempBasicRecogLangAbbre.equals("zh-CN-Hor") || mTempBasicRecogLangAbbre.equals("zh-CN-Ver")) {
			pInputLang  = "zh-CN";
		} else if (mTempBasicRecogLangAbbre.equals("zh-TW-Hor") || mTempBasicRecogLangAbbre.equals("zh-TW-Ver")) {
			pInputLang  = "zh-TW";
		} else if (mTempBasicRecogLangAbbre.equals("ja-Hor") || mTempBasicRecogLangAbbre.equals("ja-Ver")) {
			pInputLang  = "ja";
		} else 
			pInputLang  = mTempBasicRecogLangAbbre;
		
		// The recognition manager takes the old translation language and the translation manager
		// the old recognition language, then both are saved together.
		aT2FManager.setLatestUsedBasicLang(mTempBasicTranslateLangAbbre);
		aF2TManager.setLatestUsedBasicLang(pInputLang);
		
		// 根据以上设置，使修改生效，必须要更新配置文件。
		LangManager.saveLangSetting(aT2FManager, aF2TManager);
	}
	
	/**
	 * 显示单选对话，用于显示字典选择列表。
	 * @param aDictionaryName 字典名字。
	 * @param aHandlerSelectFinishId 选择完成后的句柄ID。
	 * @param aHandlerCancelSelect	取消选择后的句柄ID。
	 * @param aIsStartDic	当选择了StartDict时所需要的标志位。
	 * @param aIsLingoes	当选择了Lingoes时所需要的标志位。
	 * @see LangManager#DisplaySingleChoiceDialog
	 */
	@SuppressWarnings("unchecked")
	public void showSwitchDictionaryDialog(ArrayList<String> aDictionaryName, final int aHandlerSelectFinishId, final int aHandlerCancelSelect, final int aHandlerSelectStartOrLingoes, final boolean aIsStartDic, final boolean aIsLingoes) {
		// Three list sources: the installed star dictionaries, the installed lingoes dictionaries,
		// or the given engine names. An empty or missing star or lingoes list shows no dialog and
		// sends the cancel id instead.
		int mDictCount;
		String[] mItems = null;
		String[] mItemSubTitle = null;
		int mCheckedItem = 0;
		
		if (aIsStartDic) {
			String mStarDictSelected = mPreferenceInfoManager.getSelectStarDictName();
			mGetStarInfoList = com.zenvetia.dictionaryaar.engine.StarDict.getStarInfo(mActivity);
			if (mGetStarInfoList != null && mGetStarInfoList.size() > 0) {
				// An empty stored choice is replaced by the first installed dictionary, saved as
				// name, path and file name.
				if (mStarDictSelected != null && mStarDictSelected.length() == 0) {
					mPreferenceInfoManager.setSelectStarDictName(mGetStarInfoList.get(0).mStarDictName);
					mPreferenceInfoManager.setSelectStarDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
					mPreferenceInfoManager.setSelectStarDictFileName(mGetStarInfoList.get(0).mStarDictFileName);
					mStarDictSelected = mGetStarInfoList.get(0).mStarDictName;
				}
				// The checked row is the dictionary whose name equals the stored choice; with no
				// match it stays 0.
				mItems = new String[mGetStarInfoList.size()];
				for (int i=0;i<mGetStarInfoList.size();i++) {
					if (mStarDictSelected.length() > 0) {
						if (mStarDictSelected.compareTo(mGetStarInfoList.get(i).mStarDictName) == 0) {
							mCheckedItem = i;
						}
					}
					mItems[i] = mGetStarInfoList.get(i).mStarDictName;
				}
			} else {
				mItems = null;
				}	
		} else if (aIsLingoes) {
			String mLingoesSelected = mPreferenceInfoManager.getSelectLingoesDictName();
			mGetStarInfoList = com.zenvetia.dictionaryaar.engine.LingoesDict.getLingoesInfo(mActivity);
			if (mGetStarInfoList != null && mGetStarInfoList.size() > 0) {
				if (mLingoesSelected != null && mLingoesSelected.length() == 0) {
					mPreferenceInfoManager.setSelectLingoesDictName(mGetStarInfoList.get(0).mStarDictName);
					mPreferenceInfoManager.setSelectLingoesDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
					mPreferenceInfoManager.setSelectLingoesDictFileName(mGetStarInfoList.get(0).mStarDictFileName);
					mLingoesSelected = mGetStarInfoList.get(0).mStarDictName;
				}
				mItems = new String[mGetStarInfoList.size()];
				for (int i=0;i<mGetStarInfoList.size();i++) {
					if (mLingoesSelected.length() > 0) {
						if (mLingoesSelected.compareTo(mGetStarInfoList.get(i).mStarDictName) == 0) {
							mCheckedItem = i;
						}
					}
					mItems[i] = mGetStarInfoList.get(i).mStarDictName;
				}
			} else {
				mItems = null;
				}	
		} else {
			// Plain engine list: one row and one sub title slot per name, the slot left null
			// unless filled below.
			mDictCount = aDictionaryName.size();
			mItems = new String[mDictCount];
			mItemSubTitle = new String[mDictCount];

			for(int i = 0; i < mDictCount; i++) {
				mItems[i] = aDictionaryName.get(i);
				// Rows whose lowercase name contains stardic or lingoes get the selected
				// dictionary as sub title, choosing and saving the first installed one when the
				// stored name is empty.
				if (mItems[i].toLowerCase().contains("stardic")) {
					String mStarDictEngineName = mPreferenceInfoManager.getSelectStarDictName();
					mGetStarInfoList = com.zenvetia.dictionaryaar.engine.StarDict.getStarInfo(mActivity);
					
					if (mGetStarInfoList != null && mGetStarInfoList.size() > 0 && mStarDictEngineName != null) {
						if (mStarDictEngineName.length() == 0) {
							mItemSubTitle[i] = mGetStarInfoList.get(0).mStarDictName;
							mPreferenceInfoManager.setSelectStarDictName(mGetStarInfoList.get(0).mStarDictName);
							mPreferenceInfoManager.setSelectStarDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
							mPreferenceInfoManager.setSelectStarDictFileName(mGetStarInfoList.get(0).mStarDictFileName);
						} else {
							mItemSubTitle[i] = mStarDictEngineName;
						}
					}
					
				} else if (mItems[i].toLowerCase().contains("lingoes")) {
					String mLingoesDictEngineName = mPreferenceInfoManager.getSelectLingoesDictName();
					mGetStarInfoList = com.zenvetia.dictionaryaar.engine.LingoesDict.getLingoesInfo(mActivity);
					if (mGetStarInfoList != null && mGetStarInfoList.size() > 0 && mLingoesDictEngineName != null) {
						if (mLingoesDictEngineName.length() == 0) {
							mItemSubTitle[i] = mGetStarInfoList.get(0).mStarDictName;
							mPreferenceInfoManager.setSelectLingoesDictName(mGetStarInfoList.get(0).mStarDictName);
							mPreferenceInfoManager.setSelectLingoesDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
							mPreferenceInfoManager.setSelectLingoesDictFileName(mGetStarInfoList.get(0).mStarDictFileName);
						} else {
							mItemSubTitle[i] = mLingoesDictEngineName;
						}
					}
				}
			}			
			
			int mEngineMode = mPreferenceInfoManager.getEngineMode();
			
			// The checked row is the current engine's title, or -1 when the list does not contain
			// it.
			mCheckedItem = aDictionaryName.indexOf(LanguageSetting.getEngineName(mActivity, mEngineMode));
		}
		
		if (mItems != null) {
			// The dialog shows the names, optional sub titles and checked row; the callback below
			// turns the choice into a message.
			LangManager.DisplaySingleChoiceDialog(mActivity, mItems, mItemSubTitle, mCheckedItem, new SingleChoiceDialogCallBack() {				
				@Override
				public void onItemSelected(int aSelectedItem, String aSelectedItemName) {
					// Star or lingoes choice: the index is checked against the list size, the
					// choice is saved and the select id is sent.
					if (aIsStartDic) {
						// select default StartDic
						if ((mGetStarInfoList != null) && (mGetStarInfoList.size() > 0) && (aSelectedItem < mGetStarInfoList.size())) {
							mPreferenceInfoManager.setSelectStarDictName(mGetStarInfoList.get(aSelectedItem).mStarDictName);
							mPreferenceInfoManager.setSelectStarDictFilePath(mGetStarInfoList.get(aSelectedItem).mStarDictPath);
							mPreferenceInfoManager.setSelectStarDictFileName(mGetStarInfoList.get(aSelectedItem).mStarDictFileName);
							mForUserHandler.sendEmptyMessage(aHandlerSelectStartOrLingoes);
						}
					} else if(aIsLingoes) {
						// select default Lingoes
						if ((mGetStarInfoList != null) && (mGetStarInfoList.size() > 0) && (aSelectedItem < mGetStarInfoList.size())) {
							mPreferenceInfoManager.setSelectLingoesDictName(mGetStarInfoList.get(aSelectedItem).mStarDictName);
							mPreferenceInfoManager.setSelectLingoesDictFilePath(mGetStarInfoList.get(aSelectedItem).mStarDictPath);
							mPreferenceInfoManager.setSelectLingoesDictFileName(mGetStarInfoList.get(aSelectedItem).mStarDictFileName);
							mForUserHandler.sendEmptyMessage(aHandlerSelectStartOrLingoes);
						}
					} else {
						//other case.
						Bundle mBundle = new Bundle();  
			               // Engine choice: the caller gets the chosen position in arg1 and the
			               // list under switch_dictionary, and maps the position back with
			               // getEngineIndex.
			               mBundle.putStringArrayList("switch_dictionary", aDictionaryName);  
			               Message mSwitchRecogMessage = new Message();  
			               mSwitchRecogMessage.what = aHandlerSelectFinishId;
			               mSwitchRecogMessage.arg1 = aSelectedItem;
			               mSwitchRecogMessage.setData(mBundle);
			               mForUserHandler.sendMessage(mSwitchRecogMessage);  
					}
					
					// Dropped after every selection; the next dialog reads the installed list
					// again.
					if (mGetStarInfoList != null) {
						mGetStarInfoList.clear();
						mGetStarInfoList = null;
					}
				}

				@Override
				public void onDialogAbort() {
					// Dismissing the dialog sends the cancel id.
					Message mSwitchAbortMessage = new Message();
					mSwitchAbortMessage.what = aHandlerCancelSelect;
					mForUserHandler.sendMessage(mSwitchAbortMessage);
				}

			});
		} else {
			// Nothing to choose: the cancel id is sent so the caller is not left waiting.
			Message mSwitchNullMessage = new Message();
			mSwitchNullMessage.what = aHandlerCancelSelect;
			mForUserHandler.sendMessage(mSwitchNullMessage);
		}
	}
	
	/**
	 * Starts a search. Records the word, action and finish id for all later steps, clears the
	 * Google state, then picks the path by engine mode: mode 6 with a connection runs baiduV2;
	 * every other case runs SearchWordAsyncTask. For action 0 in mode 6 without a connection, that
	 * task ends in a timeout message whose branch sends the local result page.
	 */
	public void searchWord(String aContainer, Handler aForUserHandler, int aCallerFinishID, int aAction) {
		mGoogleResult = "";
		mGoogleWebContent = "";
		mCallerFinishID = aCallerFinishID;
     	mAction = aAction;
     	mSearchWord = aContainer;
     	
     	mIsGoogleJavaScriptDic = false;
     	mPureGoogleDict = false;
     	
     	int mEngineMode = mPreferenceInfoManager.getEngineMode();
     	if( mEngineMode == 6 ) {// Baidu translation
     		// Without a connection the local task runs instead of the web request.
     		if (!Utility.checkInternetConnection(mActivity)) {
     			new SearchWordAsyncTask(mSearchWord, mForUserHandler, mCallerFinishID, mAction).execute();	
     		} else {
     			baiduV2();
     		}
     	} else {
     		new SearchWordAsyncTask(mSearchWord, mForUserHandler, mCallerFinishID, mAction).execute();
     	}
	}

    /**
     * For actions other than 1, loads a Baidu page on the UI thread: the signing page when a token
     * is cached, otherwise the site so cookie and token can be collected. Action 1 makes no
     * request: it resolves languages, prepares engines and gives the result tabs one empty entry
     * per available dictionary.
     */
    private void baiduV2() {
        if (mAction != 1) {
            // Load the signing page when a token is known, else the Baidu site itself
            if (mToken != null && !mToken.isEmpty()) {
                // WebView calls are made on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Client and bridge are set before every load because initBaiduWV may have
                        // replaced the view.
                        mBaiduV2WV.setWebViewClient(new HastokenSearchClient());
                        mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
                        mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
                    }
                });
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBaiduV2WV.setWebViewClient(new NoTokenSearchClient());
                        mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
                        mBaiduV2WV.loadUrl("https://fanyi.baidu.com/");
                    }
                });
            }
        } else {
            // Mapped language ids are used only when both exist; otherwise the raw ids are passed.
            String curGoogleSearchLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
            String curGoogleSearchLangDest = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();
            String curGoogleSearchLang_from_to = RecogLangManager.getCurGoogleSearchLangStringId(mActivity,
                    curGoogleSearchLang);
            String curGoogleSearchLangDest_from_to = TranslateLangManager.getCurGoogleSearchLangStringId(mActivity,
                    curGoogleSearchLangDest);
            if (!curGoogleSearchLang_from_to.isEmpty() && !curGoogleSearchLangDest_from_to.isEmpty()) {
                mDictionaryGoogleTranslate.setTranslateLang(curGoogleSearchLang_from_to, curGoogleSearchLangDest_from_to);
            } else {
                mDictionaryGoogleTranslate.setTranslateLang(curGoogleSearchLang, curGoogleSearchLangDest);
            }
            String curBaiduSearchLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            String curBaiduSearchLangDest = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();
            String curBaiduSearchLang_from_to = RecogLangManager.getCurBaiduSearchLangStringId(mActivity,
                    curBaiduSearchLang);
            String curBaiduSearchLangDest_from_to = TranslateLangManager.getCurBaiduSearchLangStringId(mActivity,
                    curBaiduSearchLangDest);
            if (!curBaiduSearchLang_from_to.isEmpty() && !curBaiduSearchLangDest_from_to.isEmpty()) {
                mDictionaryBaiduTranslate.setTranslateLang(curBaiduSearchLang_from_to, curBaiduSearchLangDest_from_to);
            } else {
                mDictionaryBaiduTranslate.setTranslateLang(curBaiduSearchLang, curBaiduSearchLangDest);
            }
            // Codes used later by parserBaiduResultJson for example sentence spacing.
            mBaiduSrc = WebDict.MappingLangForBaidu(curBaiduSearchLang);
            mBaiduDest = WebDict.MappingLangForBaidu(curBaiduSearchLangDest);

            // Value 1 prepares every engine but does not open the offline database.
            initEngine(curGoogleSearchLang, curGoogleSearchLangDest, mAction);
            ArrayList<String> arList = getCanSwitchDictionary(mDictionaryRecogLangManager.getCurSelectLangAbbreviation(),
                    mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
            ArrayList<Integer> indexAr = new ArrayList<>();
            for (int i = 0; i < arList.size(); i++) {
                indexAr.add(getEngineIndex(mActivity, arList.get(i)));
            }
            // One entry per dictionary, each starting with no content.
            ArrayList<DicResultContent> dicResultAr = new ArrayList<>();
            for (int i = 0;i < indexAr.size();i ++) {
                dicResultAr.add(new DicResultContent(indexAr.get(i), null, null,
                        false, true));
            }
            // Skipped when no tab layout has been set.
            if (mShowResultTabLayout != null) {
                mShowResultTabLayout.setHandlerAndID(mForUserHandler, mCallerFinishID);
                mShowResultTabLayout.setRecogAndTransManager(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);
                // Engines are handed to the layout only on its first setup.
                if (!mShowResultTabLayout.getIsSetEngine()) {
                    mShowResultTabLayout.setGoogleAndBaiduEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
                    mShowResultTabLayout.setOtherEngine(mDictQueryRule, mCollinsEngine, mNornenorEngine, mStarDictEngine, mLingoesDictEngine);
                }
                mShowResultTabLayout.setSearchWord(mSearchWord);
                mShowResultTabLayout.setCombineHtml(mCombineHtml);
                mShowResultTabLayout.init(dicResultAr);

            }

        }
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Client for mBaiduV2WV when a token is cached: once the signing page finishes, it computes
     * the sign from gtk and the trimmed word, then sends the request.
     */
    class HastokenSearchClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            String trimKeyword = mSearchWord.trim();
            // Example: gtk G and word " hello " give G,hello before escaping.
            String param = mGtk + "," + trimKeyword;
            param = escapeJsString(param); // escape

            // callJS is defined by the signing page; its answer arrives in the ValueCallback.
            mBaiduV2WV.evaluateJavascript("javascript:callJS('" + param + "')", new ValueCallback<String>() { //load js
                @Override
                public void onReceiveValue(String s) { // the computed sign
                    // evaluateJavascript returns the value JSON-encoded, so the surrounding double
                    // quotes are stripped; the callback runs on the UI thread, where the task is
                    // started.
                    mSign = s.replace("\"", "");
                    new SearchBaiduV2TranslationAsyncTask().execute();
                }
            });
            super.onPageFinished(view, url);
        }
    }

    /**
     * Static: stores the view for all instances and applies it to the existing engine; initEngine
     * applies it to engines created later.
     */
    public static void setDreyeView(DreyeDefineView dreyeDefineView) {
        mDreyeDefineView = dreyeDefineView;
        if (mDreyeDefineView != null && mDrEyeEngine != null) {
            mDrEyeEngine.setView(DictionaryMain.mDreyeDefineView);
        }
    }

    /**
     * Links the layout to the caller's callback and supplies the re-initialisation callback that
     * rebuilds engines for the current languages.
     */
    public void setTabLayout(ShowResultTabLayout showResultTabLayout, UpdateActiveDictionaryCallback updateActiveDictionaryCallback) {
        mShowResultTabLayout = showResultTabLayout;
        mShowResultTabLayout.setUpdateActiveDictioanryCallback(updateActiveDictionaryCallback);
        mShowResultTabLayout.setResetEngineCallback(new RequestReinitialEngine() {
            @Override
            public void reInitialEngine() {
                Utility.getDictDBName(mPreferenceInfoManager.getRecogEngine(), mPreferenceInfoManager);
                // Here the raw language ids are used, without the mapped variants that the search
                // paths try first.
                String curGoogleSearchLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
                String curGoogleSearchLangDest = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();

                String curBaiduSearchLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
                String curBaiduSearchLangDest = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();

                mDictionaryGoogleTranslate.setTranslateLang(curGoogleSearchLang, curGoogleSearchLangDest);
                mDictionaryBaiduTranslate.setTranslateLang(curBaiduSearchLang, curBaiduSearchLangDest);

                // Value 1: every engine is prepared and the offline database stays closed.
                initEngine(curGoogleSearchLang, curGoogleSearchLangDest, 1);
                ArrayList<String> arList = getCanSwitchDictionary(mDictionaryRecogLangManager.getCurSelectLangAbbreviation(),
                        mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                ArrayList<Integer> indexAr = new ArrayList<>();
                for (int i = 0; i < arList.size(); i++) {
                    indexAr.add(getEngineIndex(mActivity, arList.get(i)));
                }
                ArrayList<DicResultContent> dicResultAr = new ArrayList<>();
                for (int i = 0; i < indexAr.size(); i++) {
                    dicResultAr.add(new DicResultContent(indexAr.get(i), null, null,
                            false, true));
                }
                if (mShowResultTabLayout != null) {
                    // Online engines and languages are set on the new rule, and all engines handed
                    // over, only when the layout has none yet.
                    if (!mShowResultTabLayout.getIsSetEngine()) {
                        mDictQueryRule.setOnlineEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
                        mDictQueryRule.setLang(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);
                        mShowResultTabLayout.setGoogleAndBaiduEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
                        mShowResultTabLayout.setOtherEngine(mDictQueryRule, mCollinsEngine, mNornenorEngine, mStarDictEngine, mLingoesDictEngine);

                    }
                }
            }
        });
    }

    public void setListView(ShowResultListView showResultListView) {
        mShowResultListView = showResultListView;
    }

    private void showOrHideProgressDialog(boolean show)
    {
        if (mProgressDialog != null)
        {
            if (show)
            {
                mProgressDialog.show();
            }
            else
            {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Turns star dictionary markup into plain text: paragraph starts become a space and paragraph
     * ends a space and a line break, bold, italic and translation ends become a space, and the
     * other listed tags vanish. Example: <p><b>run</b> <i>v.</i></p> gives a space, run, two
     * spaces, v., two spaces and a line break. Null or empty input gives an empty string.
     */
    private String parserTagForStarDict(String inputData){
        String returnData = "";

        if(inputData != null && !inputData.isEmpty()){
            returnData = inputData.replace("<p>", " ").replace("</p>", " \n");
            returnData = returnData.replace("<k>","").replace("</k>","");
            returnData = returnData.replace("<b>", "").replace("</b>", " ");
            returnData = returnData.replace("<c>","").replace("</c>","");
            returnData = returnData.replace("<co>", "").replace("</co>", "");
            returnData = returnData.replace("<abr>", "").replace("</abr>", "");
            returnData = returnData.replace("<i>", "").replace("</i>", " ");
            returnData = returnData.replace("<kref>", "").replace("</kref>", "");
            returnData = returnData.replace("<dtrn>", "").replace("</dtrn>", " ");
        }
        return returnData;
    }

    /**
     * Sends the no-result page once per search. It rebuilds mBaiduWebContent from the search word
     * with combine type 3, then sends {"", page} with arg1 0 for action 0, {"", null} with arg1 2
     * for action 2, and two nulls with arg1 0 otherwise.
     */
    private void PostBaiduNoResultMessage(int nNoResult)
    {
        setTimer(false);
        // Guarded by the finish flag, so it sends at most once per search and never after a real
        // result.
        if (mBoolBaiduSearchFinish == false)
        {
            mBaiduQueryHandler.removeCallbacksAndMessages(null);
            mBoolBaiduSearchFinish = true;
            Message message = mForUserHandler.obtainMessage(mCallerFinishID);

            String[] sResult = new String[2];
            // combine as HTML
            HtmlDict htmlDict = new HtmlDict();
            // The word itself is passed as the content of the no-result page.
            htmlDict.mHtml = mSearchWord;
            htmlDict.mEngineMode = mPreferenceInfoManager.getEngineMode();
            final int COMBINE_HTML_BAIDU_TYPE = 3;
            String htmlStr = mCombineHtml.combineHtmls(mSearchWord, "", htmlDict, COMBINE_HTML_BAIDU_TYPE);
            mBaiduWebContent = Utility.removeToggleButton(mActivity, htmlStr);

            switch (nNoResult)
            {
                case 0:
                    sResult[0] = "";
                    sResult[1] = mBaiduWebContent;
                    message.arg1 = 0;
                    break;
                case 2:
                    sResult[0] = "";
                    message.arg1 = 2;
                    break;
            }
            message.what = mCallerFinishID;
            message.obj = sResult;
            mForUserHandler.sendMessage(message);
        }
    }


    /**
     * Forwards to the tab layout when one is set.
     */
    public void changeEngine() {
        if(mShowResultTabLayout != null)
            mShowResultTabLayout.changeEngine();
    }


    /**
     * Reads a text asset into one string in 64K character chunks using the platform default
     * charset; on a read error the text read so far is returned, possibly empty. Every %@ becomes
     * %s so String.format and replace work on it. Example: <div>%@</div> becomes <div>%s</div>.
     */
    private String initFile(Context context, String path) {
        String esDB = "";
        AssetManager aMgr = context.getAssets();

        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(aMgr.open(path));
            BufferedReader bufReader = new BufferedReader(inputReader);

            char[] RC = new char[64*1024];
            int len= 0;

            while( (len=bufReader.read(RC))!= -1) {
                String X = new String(RC);
                // Only the first len characters are new in this pass; the rest of the buffer holds
                // older data.
                esDB += (new String(X.substring(0, len).toCharArray()));
            }
            bufReader.close();
        }
        catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        catch (Exception e1) {
            e1.getMessage();
        }

        esDB = esDB.replaceAll("%@", "%s");

        return esDB;
    }

    /**
     * Loads the mobile Google translation page for the pair and word in a new view on each call;
     * GoogleWordSearch runs the scripts when the page finishes. The word goes into the URL
     * fragment without encoding.
     */
    public void googleTranslate(Context context, String langFrom, String langTo, String keyWord, Handler handler,
                                int handleMsgId) {

        // The previous view is dropped and a fresh one configured from scratch.
        mGoogleBrowser = new WebView(this.mActivity);
        if (Build.VERSION.SDK_INT >= 21)
        {
            // Mixed content is allowed outright here, while init uses compatibility mode.
            mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        mGoogleBrowser.getSettings().setJavaScriptEnabled(true);
        mGoogleBrowser.getSettings().setDefaultTextEncodingName("utf-8");
        mGoogleBrowser.addJavascriptInterface(mGoogleJavaScriptInterface, "HTML_OUT");

        mGoogleBrowser.setWebViewClient(GoogleWordSearch);
        mGoogleBrowser.loadUrl("https://translate.google.com/m/translate?#" + langFrom + "/" + langTo + "/" + keyWord);
    }



    /**
     * Starts a Baidu web search on mBrowser: clears the page's input box from the last search,
     * registers the bridge and client, resets the polling state, then loads the page for the pair
     * with the URL-encoded word. Example: ice cream is loaded as ice%20cream.
     */
    public void baiduTranslate(String langFrom, String langTo, String keyWord, Handler handler,
                               int handleMsgId, boolean boolSkipRedownloadDict) {

        // The bridge input is cleared before the page box is cleared and set to the new word
        // afterwards.
        mBaiduJavaScriptInterface.setInput("");
        mBrowser.loadUrl("javascript:" + "document.getElementsByClassName('j-clearBtn')[0].click();");

        mBrowser.getSettings().setJavaScriptEnabled(true);
        mBrowser.getSettings().setDefaultTextEncodingName("utf-8");

        // Registered before loading so the page scripts can reach it.
        mBrowser.addJavascriptInterface(mBaiduJavaScriptInterface, "HTML_OUT");

        mBaiduJavaScriptInterface.setNoDict(boolSkipRedownloadDict);
        mBaiduJavaScriptInterface.setInput(keyWord);

        mBrowser.setWebViewClient(WordSearch);

        // Lets WordSearch mark the first finish of this load.
        isPageFinish = false;

        mBaiduQueryResult.clear();
        BaiduQueryResult aInformation = new BaiduQueryResult();
        aInformation.aSrcLang = langFrom;
        aInformation.aDesLang = langTo;
        aInformation.aKeyWord = keyWord;
        mBaiduQueryResult.add(aInformation);
        // Per-search state reset: without it a finish flag or retry count left from the last word
        // would end this search early.
        mGoOnce = false;
        mRetryCount = 0;
        mBoolBaiduSearchFinish = false;
        mIssuedRunnable = 0;

        String strEncodeWord = Uri.encode(keyWord);
        String url = "https://fanyi.baidu.com/#" + langFrom + "/" + langTo + "/" + strEncodeWord;
        mBrowser.loadUrl(url);
        // Recorded only after the load has started.
        mBaiduSrcLang = langFrom;
        mBaiduDestLang = langTo;
    }

    /**
     * true keeps TimerThread watching, false ends it.
     */
    private void setTimer(boolean valid) {
        mIsSearching = valid;
    }

    /**
     * Maps the pair to Baidu codes, tells the bridge the languages and whether to skip the
     * dictionary part, then starts the page load.
     */
    private void searchBaidu(String langFrom, String langTo, String keyWord, boolean boolSkipRedownloadDict) {
        mBaiduSrc = WebDict.MappingLangForBaidu(langFrom);
        mBaiduDest = WebDict.MappingLangForBaidu(langTo);
        mBaiduJavaScriptInterface.setLanguage(mBaiduSrc, mBaiduDest);
        mBaiduJavaScriptInterface.setNoDict(boolSkipRedownloadDict);
        baiduTranslate(mBaiduSrc, mBaiduDest, keyWord, mDictionaryHandler, R.id.baidu_translation_resultss, boolSkipRedownloadDict);
    }

    /**
     * Closes the engine for an old index without clearing its field; indices 0, 1 and 6 have no
     * local engine to close.
     */
    public void closeDatabase(int oldEngine)
    {
        switch (oldEngine)
        {
            case 2:
                if (mCollinsEngine != null)
                {
                    mCollinsEngine.close();
                }
                break;
            case 3:
                if (mNornenorEngine != null)
                {
                    mNornenorEngine.close();
                }
                break;
            case 4:
                if (mDrEyeEngine != null)
                {
                    mDrEyeEngine.close();
                }
                break;
            case 5:
                if (mStarDictEngine != null)
                {
                    mStarDictEngine.close();
                }
                break;
            case 7:
                if (mLingoesDictEngine != null)
                {
                    mLingoesDictEngine.close();
                }
                break;
        }
    }

    // 百度解析的結果轉為網頁
    private void combineDictResultBaidu() {
        // Renders the parsed result as HTML sections in fixed order: simple means, synthesize
        // means, zdict, oxford, collins, edict, example sentences, synonyms and usecase, all
        // inside one dict_result div. A section is skipped when its part is null; titles come from
        // string resources.
        if (mDictResult != null) {
            mDictHtmlResult = new StringBuilder();
            mDictHtmlResult.append("<div class=\"dict_result\"> ");

            // 簡單翻譯
            if (mDictResult.simple_means != null) {
                mDictHtmlResult.append("<div class=\"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_simple_mean_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");

                String Phonetic = "";
                List<String> mleans = new ArrayList<>();
                // When the word name is present, each symbol prints the word with its symbol, or
                // the word alone plus any American and British phonetics.
                for (int i = 0; i < mDictResult.simple_means.mSymbols.size(); i++) {
                    if (mDictResult.simple_means.mWordName != null) {
                        if (mDictResult.simple_means.mSymbols.get(i).mWorldSymbol != null) {
                            Phonetic = mDictResult.simple_means.mSymbols.get(i).mWorldSymbol;
                            mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + mDictResult.simple_means.mWordName + " " + Phonetic + "</div>");
                        } else {
                            mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + mDictResult.simple_means.mWordName + "</div>");
                        }
                        if (mDictResult.simple_means.mSymbols.get(i).mPhAm != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_ph_am\">" + mDictResult.simple_means.mSymbols.get(i).mPhAm + "</div>");
                        }
                        if (mDictResult.simple_means.mSymbols.get(i).mPhEn != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_ph_en\">" + mDictResult.simple_means.mSymbols.get(i).mPhEn + "</div>");
                        }
                        mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                    }

                    // A part prints its part label, or else its part name, then its meanings.
                    for (int ii = 0; ii < mDictResult.simple_means.mSymbols.get(i).mParts.size(); ii++) {
                        if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mPart != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mPart + "</div>");
                        } else if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mPartName != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mPartName + "</div>");
                        }
                        // Definitions with text are joined with commas and written once after the
                        // loop. Example: texts to run and to flee give one div reading to run,to
                        // flee.
                        boolean mean_flag = false;
                        if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans != null) {
                            String mean = "";
                            for (int k = 0; k < mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.size(); k++) {
                                String word_mean = mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).word_mean;
                                if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).text != null) {
                                    if (mean.equals("")) {
                                        mean = mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).text;
                                    } else {
                                        mean = mean + "," + mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).text;
                                    }
                                    mean_flag = true;
                                } else {
                                    if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).means != null) {
                                        for (int k1 = 0; k1 < mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).means.size(); k1++) {
                                            if (mean.equals("")) {
                                                mean = mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).means.get(k1);
                                            } else {
                                                mean = mean + "," + mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).means.get(k1);
                                            }
                                        }
                                    }
                                    mDictHtmlResult.append("<div class=\"simple_mean_means\">" + mean + "</div>");
                                    mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                                }
                            }
                            if (mean_flag == true) {
                                mDictHtmlResult.append("<div class=\"simple_mean_means\">" + mean + "</div>");
                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                            }
                        } else if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mMeans != null) {
                            String mean = "";
                            for (int k = 0; k < mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mMeans.size(); k++) {
                                mean = mean + mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mMeans.get(k) + ",";
                            }
                            mDictHtmlResult.append("<div class=\"simple_mean_means\">" + mean + "</div>");
                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                        }
                    }
                }
                if (mDictResult.simple_means.from != null) {
                    mDictHtmlResult.append("<div class=\"simple_mean_from\">" + mDictResult.simple_means.from + "</div>");
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
            }

            // 百科解釋
            if (mDictResult.synthesize_means != null) {
                mDictHtmlResult.append("<div class=\"synthesize_means\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_synthesize_means_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                if (mDictResult.synthesize_means.symbols != null) {
                    for (int i = 0; i < mDictResult.synthesize_means.symbols.size(); i++) {
                        if (mDictResult.synthesize_means.symbols.get(i).cys != null) {
                            for (int j = 0; j < mDictResult.synthesize_means.symbols.get(i).cys.size(); j++) {
                                if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means != null) {
                                    for  (int k = 0; k < mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.size(); k++) {
                                        if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).word_mean != null) {
                                            mDictHtmlResult.append("<div class=\"synthesize_means_word_mean\">" + mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).word_mean + "</div>");
                                            if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs != null) {
                                                for  (int l = 0; l < mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs.size(); l++) {
                                                    if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs.get(l).ly!= null) {
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ly\">" + mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs.get(l).ly + "</div>");
                                                    }
                                                    if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs.get(l).ls!= null) {
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ls\">" + mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs.get(l).ls + "</div>");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (mDictResult.synthesize_means.symbols.get(i).parts!= null) {
                            for (int j = 0; j < mDictResult.synthesize_means.symbols.get(i).parts.size(); j++) {
                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).part_name!= null) {
                                    mDictHtmlResult.append("<div class=\"synthesize_means_parts_name\">" + mDictResult.synthesize_means.symbols.get(i).parts.get(j).part_name + "</div>");
                                }
                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means!= null) {
                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");

                                    for  (int k = 0; k < mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.size(); k++) {
                                        if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).word_mean != null) {
                                            mDictHtmlResult.append(" <li class=\"synthesize_means_parts_word_mean\">" + mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).word_mean + "</li>");
                                        }
                                        if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs != null) {
                                            for  (int l = 0; l < mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs.size(); l++) {
                                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs.get(l).ly!= null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ly\">" + mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs.get(l).ly + "</div>");
                                                }
                                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs.get(l).ls!= null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ls\">" + mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs.get(l).ls + "</div>");
                                                }
                                            }
                                        }
                                    }

                                }
                                mDictHtmlResult.append("</ul>");
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            // 中国語辞典
            if (mDictResult.zdict != null) {
                mDictHtmlResult.append("<div class=\"zdict\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_zdict_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");

                if (mDictResult.zdict.mWord != null) {
                    mDictHtmlResult.append("<div class=\"zdict-word\">" + mDictResult.zdict.mWord + "</div>");
                }
                if (mDictResult.zdict.mSimple != null) {
                    if (mDictResult.zdict.mSimple.means != null) {
                        for (int i = 0; i < mDictResult.zdict.mSimple.means.size(); i++) {
                            if (mDictResult.zdict.mSimple.means.get(i).pinyin != null) {
                                mDictHtmlResult.append("<div class=\"zdict-pinyin\">" + mDictResult.zdict.mSimple.means.get(i).pinyin + "</div>");
                            }
                            if (mDictResult.zdict.mSimple.means.get(i).exp != null) {
                                for (int ii = 0; ii < mDictResult.zdict.mSimple.means.get(i).exp.size(); ii++) {
                                    if (mDictResult.zdict.mSimple.means.get(i).exp.get(ii).des != null) {
                                        for (int j = 0; j < mDictResult.zdict.mSimple.means.get(i).exp.get(ii).des.size(); j++) {
                                            if (mDictResult.zdict.mSimple.means.get(i).exp.get(ii).des.get(j).main != null) {
                                                mDictHtmlResult.append("<div class=\"zdict-main\">" + mDictResult.zdict.mSimple.means.get(i).exp.get(ii).des.get(j).main + "</div>");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            // OXFord辞典
            if (mDictResult.oxford != null) {
                mDictHtmlResult.append("<div class=\"oxford\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_oxford_dict_title) + "</div>");

                if (mDictResult.oxford.mOXFordEntry != null) {
                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                    // number of n-g items of the list opened last; 0 while no list is open yet
                    int blod = 0;
                    String def_s = "";
                    for (int i = 0; i < mDictResult.oxford.mOXFordEntry.size(); i++) {
                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData != null) {
                            for (int j = 0; j < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.size(); j++) {
                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData != null) {
                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag != null) {
                                        boolean blod_p = false;
                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.size() > 1) {
                                            blod_p = true;
                                        }
                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag.equals("h-g")) {
                                            for (int k = 0; k < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); k++) {
                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("p")) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag.equals("h-g")) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).p_text != null) {
                                                            if (blod_p == false) {
                                                                mDictHtmlResult.append("<div class=\"oxford_p_text\">" +mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).p_text + "</div>");
                                                            }
                                                        }
                                                    }
                                                } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("sd-g")) {
                                                    // Each sd item prints the sense title, Chinese text
                                                    // then English, and opens a nested list; n-g items
                                                    // in the same group print their definitions and
                                                    // grammar notes into it.
                                                    for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.size(); a++) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("sd")) {
                                                            String enText = "";
                                                            String chText = "";
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText != null) {
                                                                enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText;
                                                            }
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText != null) {
                                                                chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText;
                                                            }
                                                            mDictHtmlResult.append("<li class=\"oxford_sd\">" + chText + enText + "</li>");
                                                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                        } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("n-g")) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData != null) {
                                                                String enText = "";
                                                                for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.size(); b++) {
                                                                    // as items set the label text, the last non-null
                                                                    // title text winning; a following d item writes it
                                                                    // as the list entry, then any grammar text, then the
                                                                    // definition in both languages.
                                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("as")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData != null) {
                                                                            for (int c = 0; c < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData.size(); c++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData.get(c).mOXFordEntryLiJuDataTitleDataText != null) {
                                                                                    for (int d = 0; d < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData.get(c).mOXFordEntryLiJuDataTitleDataText.size(); d++) {
                                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData.get(c).mOXFordEntryLiJuDataTitleDataText.get(d).text != null) {
                                                                                            enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData.get(c).mOXFordEntryLiJuDataTitleDataText.get(d).text;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("d")) {
                                                                        mDictHtmlResult.append("<li class=\"oxford_ng\">" + enText + "</li>");
                                                                        String defbl = "";
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore != null) {
                                                                            for (int c = 0; c < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore.size(); c++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore.get(c).mOXFordEntryDatabeforeContent != null) {
                                                                                    for (int d = 0; d < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore.get(c).mOXFordEntryDatabeforeContent.size(); d++) {
                                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore.get(c).mOXFordEntryDatabeforeContent.get(d).gr != null) {
                                                                                            defbl = defbl + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore.get(c).mOXFordEntryDatabeforeContent.get(d).gr + " ";
                                                                                        }
                                                                                    }
                                                                                    mDictHtmlResult.append("<div class=\"oxford_d_defore_text\">" + defbl + "</div>");
                                                                                    defbl = "";
                                                                                    enText = "";
                                                                                }
                                                                            }
                                                                        }
                                                                        String d_chText = "";
                                                                        String d_enText = "";
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                            d_chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText;
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                            d_enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText;
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + d_chText + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + d_enText + "</div>");

                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("x")) {
                                                                        def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                        def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + "</div>");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    mDictHtmlResult.append("</ul>");
                                                } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("n-g")) {
                                                    // Example: items [p, n-g, n-g] give blod 2; the list
                                                    // opens at k 1 and closes at k 2, when k equals
                                                    // blod.
                                                    if (blod == 0) {
                                                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                        for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); a++) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(a).tag.equals("n-g")) {
                                                                blod++;
                                                            }
                                                        }
                                                    }
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate != null) {
                                                        for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.size(); a++) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("d")) {
                                                                String enText = "";
                                                                String chText = "";
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText != null) {
                                                                    chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText + "\n";
                                                                }
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText != null) {
                                                                    enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<li class=\"oxford_d_chtext\">" + chText + "</li>");
                                                                mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");
                                                            }
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("x")) {
                                                                String enText = "";
                                                                String chText = "";
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText != null) {
                                                                    chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText + "\n";
                                                                }
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText != null) {
                                                                    enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                            }
                                                        }
                                                    }
                                                    if (k == blod) {
                                                        mDictHtmlResult.append("</ul>");
                                                    }
                                                } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("ids-g")) {
                                                    // The idiom title is added only when the output does
                                                    // not already contain it.
                                                    if (!mDictHtmlResult.toString().contains(mActivity.getResources().getString(R.string.baidu_idiom_title))) {
                                                        mDictHtmlResult.append(" <div class=\"ids-g-title\">" + mActivity.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                                                    }
                                                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate != null) {
                                                        for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.size(); a++) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("id-g")) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData != null) {
                                                                    for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.size(); b++) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("id")) {
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                String enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText;
                                                                                mDictHtmlResult.append("<li class=\"ids-g-id-entext\">" + enText + "</li>");
                                                                            }
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                String chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText;
                                                                            }
                                                                        } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("d")) {
                                                                            String chText = "";
                                                                            String enText = "";
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                            }
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                            }
                                                                            mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + chText + "</div>");
                                                                            mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + enText + "</div>");

                                                                        } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("x")) {
                                                                            String chText = "";
                                                                            String enText = "";
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                            }
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                            }
                                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Closes the square idiom list of this item.
                                                    mDictHtmlResult.append("</ul>");
                                                } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("d")) {
                                                    String chText = "";
                                                    String enText = "";
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).chText != null) {
                                                        chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).chText + "\n";
                                                    }
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).enText != null) {
                                                        enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).enText + "\n";
                                                    }
                                                    mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + chText + "</div>");
                                                    mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");
                                                }
                                            }
                                        } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag.equals("p-g")) {
                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData != null) {
                                                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                for (int k = 0; k < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); k++) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("p")) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).p_text != null) {
                                                            if (blod_p == true) {
                                                                mDictHtmlResult.append("<div class=\"oxford_p_text\">" +mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).p_text + "</div>");
                                                            }
                                                        }
                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("n-g")) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate != null) {
                                                            for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.size(); a++) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag != null) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("cf")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore != null) {
                                                                            String gr = "";
                                                                            for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.size(); b++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent != null) {
                                                                                    for (int c = 0; c < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.size(); c++) {
                                                                                        // gr keeps the last content item's value plus a
                                                                                        // space; a missing gr turns into the text null plus
                                                                                        // a space through string concatenation, which the
                                                                                        // test below filters out.
                                                                                        gr = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.get(c).gr + " ";
                                                                                    }
                                                                                }
                                                                            }
                                                                            // Only real grammar text is written.
                                                                            if (!gr.equals("") && !gr.contains("null")) {
                                                                                mDictHtmlResult.append("<li class=\"p-g_gr\">" + gr + "</li>");
                                                                            }
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).texts != null) {
                                                                            String texts = "";
                                                                            for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).texts.size(); b++) {
                                                                                texts = texts + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).texts.get(b) + " ";
                                                                            }
                                                                            mDictHtmlResult.append("<div class=\"p-g_gr-text\">" + texts + "</div>");
                                                                        }
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("d")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore != null) {
                                                                            String gr = "";
                                                                            for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.size(); b++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent != null) {
                                                                                    for (int c = 0; c < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.size(); c++) {
                                                                                        gr = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.get(c).gr + " ";
                                                                                    }
                                                                                }
                                                                            }
                                                                            if (gr == null || gr.equals("") || gr.contains("null")) {
                                                                                mDictHtmlResult.append("<li class=\"p-g_gr\">"+ "</li>");
                                                                            } else {
                                                                                mDictHtmlResult.append("<li class=\"p-g_gr\">"+ gr + "</li>");
                                                                            }
                                                                        }
                                                                        String enText = "";
                                                                        String chText = "";
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText != null) {
                                                                            chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText != null) {
                                                                            enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText + "\n";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"p-g_chtext\">" + chText + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"p-g_entext\">" + enText + "</div>");
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("x")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore != null) {
                                                                            String texts = "";
                                                                            for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.size(); b++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent != null) {
                                                                                    for (int c = 0; c < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.size(); c++) {
                                                                                        // Same as gr above, for the pt value.
                                                                                        texts = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.get(c).pt + " ";
                                                                                    }
                                                                                }
                                                                            }
                                                                            if (texts != null && !texts.equals("") && !texts.contains("null")) {
                                                                                mDictHtmlResult.append("<li class=\"p-g_gr\">" + texts + "</li>");
                                                                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                                                                            }
                                                                        }
                                                                        String enText = "";
                                                                        String chText = "";
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText != null) {
                                                                            enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText != null) {
                                                                            chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText + "\n";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("ids-g")) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate != null) {
                                                            for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.size(); a++) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("id-g")) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData != null) {
                                                                        for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.size(); b++) {
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("id")) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                                }
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                                }
                                                                            } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("d")) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                                }
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                                }
                                                                            } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("x")) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                                }
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                                }
                                                                                if (b == mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.size() - 1) {
                                                                                    def_s = def_s + "\n";
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Closes the numbered list of the p-g group.
                                                mDictHtmlResult.append("</ul>");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }

            // 柯林斯辞典
            if (mDictResult.collins != null) {
                mDictHtmlResult.append("<div class=\"collins\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_collins_dict_title) + "</div>");
                if (mDictResult.collins.mEntry != null) {
                    mDictHtmlResult.append("<ul>");
                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                    for (int i = 0; i < mDictResult.collins.mEntry.size(); i++) {
                        if (mDictResult.collins.mEntry.get(i).mType.equals("mean")) {
                            if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues != null) {
                                for (int j = 0; j < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.size(); j++) {
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp != null) {
                                        String pos = "";
                                        for (int k = 0; k < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.size(); k++) {
                                            if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.get(k).mLabel != null) {
                                                pos = pos + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.get(k).mLabel + " ";
                                            }
                                        }
                                        mDictHtmlResult.append("<li class=\"collins_pops\">" + pos + "</li>");
                                    }
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mTran != null) {
                                        mDictHtmlResult.append("<div class=\"collins_trans\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mTran + "</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mDef != null) {
                                        mDictHtmlResult.append("<div class=\"collins_def\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mDef + "</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType != null) {
                                        for (int k = 0; k < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.size(); k++) {
                                            if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mInfoType.equals("example")) {
                                                if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample != null) {
                                                    for (int l = 0; l < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample.size(); l++) {
                                                        if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample.get(l).mEx != null) {
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_ex\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample.get(l).mEx + "</div>");
                                                        }
                                                        if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample.get(l).mTran != null) {
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_tran\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample.get(l).mTran + "</div>");
                                                        }
                                                    }
                                                }
                                            } else if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mInfoType.equals("xrse")) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }

            }

            // 英漢字詞典
            if (mDictResult.edict != null) {
                mDictHtmlResult.append("<div class=\"edict\">");
                mDictHtmlResult.append("<div class = \"edict_dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_edict_dict_title) + "</div>");

                if (mDictResult.edict.mEDictItem != null) {
                    mDictHtmlResult.append("<ul>");
                    String tr = "";
                    for (int i = 0; i < mDictResult.edict.mEDictItem.size(); i++) {
                        if (mDictResult.edict.mEDictItem.get(i).pos != null) {
                            mDictHtmlResult.append("<div class=\"edict_pos\">" + mDictResult.edict.mEDictItem.get(i).pos + "</div>");
                        }
                        if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup != null) {
                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                            for (int j = 0; j < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.size(); j++) {
                                tr = tr + String.valueOf(j + 1) + ". ";
                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr != null) {
                                    String tr_t = "";
                                    for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr.size(); k++) {
                                        tr_t = tr_t + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr.get(k);
                                    }
                                    mDictHtmlResult.append("<li class=\"edict_item_tr_group_tr\">" + tr_t + "</li>");
                                }
                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example != null) {
                                    String example = "";
                                    for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example.size(); k++) {
                                        example = example + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example.get(k);
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_example\">" + example + "</div>");
                                }
                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word != null) {
                                    if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.size() > 0) {
                                        String similar_word = mActivity.getResources().getString(R.string.baidu_edict_synonym_title) + ": ";
                                        for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.size(); k++) {
                                            similar_word = similar_word + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.get(k) + " ";
                                        }
                                        mDictHtmlResult.append("<div class=\"edict_item_tr_group_similar_word\">" + similar_word + "</div>");
                                    }
                                }
                            }
                            mDictHtmlResult.append("</ul>");
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                }
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            // 例句
            if (mLijuResult != null) {
                if (mLijuResult.mLijuSentence != null) {
                    mDictHtmlResult.append("<div class=\"liju_result\">");
                    mDictHtmlResult.append("<div class = \"dict_body\">");
                    mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_liju_result_title) + "</div>");
                    mDictHtmlResult.append("<ul>");

                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                    for (int i = 0; i < mLijuResult.mLijuSentence.size(); i++) {
                        String en = mLijuResult.mLijuSentence.get(i).mSrcSentence.mSentenceWord;
                        String ch = mLijuResult.mLijuSentence.get(i).mDestSentence.mSentenceWord;
                        String from = mLijuResult.mLijuSentence.get(i).mFrom;
                        if (from.contains("com")) {
                            String[] idx = from.split("com");
                            from =  idx[0] + "com\"";
                        } else if (from.contains("net")) {
                            String[] idx = from.split("net");
                            from =  idx[0] + "net\"";
                        }
                        mDictHtmlResult.append("<li class=\"liju_entext\">" + en + "</li>");
                        mDictHtmlResult.append("<div class=\"liju_chtext\">" + ch + "</div>");
                        mDictHtmlResult.append("<div class=\"liju_from\">" + from + "</div>");
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }

            // 同義字
            if (mDictResult.synonym != null) {
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                for (int i = 0; i < mDictResult.synonym.size(); i++) {
                    if (mDictResult.synonym.get(i).words != null) {
                        String words = "";
                        for (int j = 0; j < mDictResult.synonym.get(i).words.size(); j++) {
                            words = words + mDictResult.synonym.get(i).words.get(j) + " ";
                        }
                        mDictHtmlResult.append("<div class=\"synonym_words\">" + words + "</div>");
                        if (mDictResult.synonym.get(i).guide != null) {
                            mDictHtmlResult.append("<div class=\"synonym_guild\">" + mDictResult.synonym.get(i).guide + "</div>");
                        }
                    }

                    if (mDictResult.synonym.get(i).mSynonymData != null) {
                        for (int j = 0; j < mDictResult.synonym.get(i).mSynonymData.size(); j++) {
                            if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords != null) {
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.word != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_word\">" + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.word + "</div>");
                                }
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.p != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_p\">" + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.p + "</div>");
                                }
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain != null) {
                                    String mSynonymDataSynWordsExplain = "";
                                    for (int k = 0; k < mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain.size(); k++) {
                                        mSynonymDataSynWordsExplain = mSynonymDataSynWordsExplain + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain.get(k) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_d\">" + mSynonymDataSynWordsExplain + "</div>");
                                }
                            }
                            if (mDictResult.synonym.get(i).mSynonymData.get(j).bx != null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_bx_title) + "</div>");
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx\">" + mDictResult.synonym.get(i).mSynonymData.get(j).bx + "</div>");
                            }
                            if (mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx!= null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_ex_title) + "</div>");
                                for (int k = 0; k < mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.size(); k++) {
                                    if (mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k).enText!= null) {
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_entext\">" + mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k).enText + "</div>");
                                    }
                                    if (mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k).chText!= null) {
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_chtext\">" + mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k).chText + "</div>");
                                    }
                                }
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            // 用法
            if (mDictResult.usecase != null) {
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_usecase_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                if (mDictResult.usecase.mCollocation != null) {
                    if (mDictResult.usecase.mCollocation.desc != null) {
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_title\">" + mActivity.getResources().getString(R.string.baidu_usecase_collocation_title) + "</div>");
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_desc\">" + mDictResult.usecase.mCollocation.desc + "</div>");
                    }
                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData != null) {
                        for (int i = 0; i < mDictResult.usecase.mCollocation.mUsecaseCollocationData.size(); i++) {
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).p != null) {
                                mDictHtmlResult.append(" <div class=\"usecase_collocation_data_p\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).p + "</div>");
                            }
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex != null) {
                                for (int j = 0; j < mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.size(); j++) {
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).en != null) {
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_en\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).en + "</div>");
                                    }
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).zh != null) {
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_zh\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).zh + "</div>");
                                    }
                                }
                            }
                        }
                    }
                }

                String p = "";
                if (mDictResult.usecase.mIdiom != null) {
                    mDictHtmlResult.append("<div class=\"title\">" + mActivity.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                    for (int i = 0; i < mDictResult.usecase.mIdiom.size(); i++) {
                        if (mDictResult.usecase.mIdiom.get(i).p != null) {
                            p = p + mDictResult.usecase.mIdiom.get(i).p + " ";
                            mDictHtmlResult.append(" <div class=\"usecase_idiom_p\">" + mDictResult.usecase.mIdiom.get(i).p + "</div>");
                            mDictHtmlResult.append("<ul class=\"ul_square\">");
                        }

                        // Only ids-g idioms have their content rendered.
                        if (mDictResult.usecase.mIdiom.get(i).tag.equals("ids-g")) {
                            if (mDictResult.usecase.mIdiom.get(i).IdiomData != null) {
                                for (int j = 0; j < mDictResult.usecase.mIdiom.get(i).IdiomData.size(); j++) {
                                    if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).tag.equals("id-g")) {
                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent != null) {
                                            for (int k = 0; k < mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.size(); k++) {
                                                if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).tag != null) {
                                                    // id lines give the idiom and its translation, d
                                                    // lines the definition, and x, ud and any other tag
                                                    // the example style.
                                                    if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).tag.equals("id")) {
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText != null) {
                                                            mDictHtmlResult.append(" <li class=\"ids-g-id-entext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText + "</li>");
                                                        }
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText != null) {
                                                            if (!mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText.isEmpty()) {
                                                                mDictHtmlResult.append(" <li class=\"ids-g-id-chText\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText + "</li>");
                                                            }
                                                        }
                                                    } else if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).tag.equals("d")) {
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText + "</div>");
                                                        }
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText + "</div>");
                                                        }
                                                    } else if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).tag.equals("x")) {
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText + "</div>");
                                                        }
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText + "</div>");
                                                        }
                                                    } else if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).tag.equals("ud")) {
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText + "</div>");
                                                        }
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText + "</div>");
                                                        }
                                                    } else {
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText + "</div>");
                                                        }
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText + "</div>");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                mDictHtmlResult.append("</ul>");
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
            // Closes the outer dict_result div.
            mDictHtmlResult.append("</div>");
        }
    }

    // 百度翻譯結果轉換成HTML格式
    private void combineTransResultBaidu() {
        if (mTransResult != null) {
            mTransHtmlResult = new StringBuilder();
            mTransHtmlResult.append("<div class=\"trans_result\"> ");

            String dst = "";
            if (mTransResult.data != null) {
                String src = "";
                for (int i = 0; i < mTransResult.data.size(); i++) {
                    src = src + mTransResult.data.get(i).src + " ";
                    dst = dst + mTransResult.data.get(i).dst + " ";
                }
                mSimpleResult = dst;
            }

            boolean bHasPhonetic = false;
            if (mTransResult.mPhonetic != null) {
                String phonetic = "";
                String ph = "";
                for (int i = 0; i < mTransResult.mPhonetic.size(); i++) {
                    ph = ph + mTransResult.mPhonetic.get(i).src_str + " ";
                    phonetic = phonetic + mTransResult.mPhonetic.get(i).trg_str + " ";
                }
                mTransHtmlResult.append("<div class=\"phonetic\">" + phonetic + "</div>");
                mTransHtmlResult.append("<div>" + ph + "</div>");
                bHasPhonetic = true;
            }
            if (!dst.equals("") && bHasPhonetic == false) {
                mTransHtmlResult.append("<div class=\"trans_result_dst\">" + dst + "</div>");
            }
        }
        // Reads the parsed dictionary result, which parserBaiduResultJson always creates before
        // returning.
        if (mDictResult.simple_means != null) {
            if (mDictResult.simple_means.mSymbols != null) {
                if (mDictResult.simple_means.mSymbols.size() > 0) {
                    if (mDictResult.simple_means.mSymbols.get(0).mWorldSymbol != null) {
                        String mWorldSymbol = mDictResult.simple_means.mSymbols.get(0).mWorldSymbol;
                        mTransHtmlResult.append("<div class=\"phonetic\">" + mWorldSymbol + "</div>");
                    }
                }
            }
        }
        mTransHtmlResult.append("</div>");
    }

    /**
     * Parses a Baidu reply into mTransResult, mDictResult and mLijuResult, which are replaced
     * first. Returns 0 only when the text is not JSON. A JSONException partway stops parsing,
     * keeps what was filled and still returns 1.
     */
    private int parserBaiduResultJson(String strResult) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(strResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTransResult = new TransResult();
        mDictResult = new DictResult();
        mLijuResult = new LijuResult();

        // Without valid JSON the empty result objects stay in place.
        if (jsonObject == null)
            return 0;

        try {
            // trans_result holds from, to, domain, type, status, phonetic pairs and the data list
            // of source and target sentences.
            if (jsonObject != null && jsonObject.has("trans_result")) {
                Object resultObject = jsonObject.get("trans_result");
                JSONObject objectResult = (JSONObject) resultObject;

                //来源语言
                if (objectResult.has("from")) {
                    mTransResult.from = objectResult.getString("from");
                }

                if (objectResult.has("to")) {
                    mTransResult.to = objectResult.getString("to");
                }

                if (objectResult.has("domain")) {
                    mTransResult.domain = objectResult.getString("domain");
                }

                if (objectResult.has("type")) {
                    mTransResult.type = objectResult.getInt("type");
                }

                if (objectResult.has("status")) {
                    mTransResult.status = objectResult.getInt("status");
                }

                // Each phonetic item pairs a source string with its target rendering.
                if (objectResult.has("phonetic")) {
                    ArrayList<Phonetic> PhoneticList = new ArrayList<>();
                    JSONArray PhoneticArray = objectResult.getJSONArray("phonetic");
                    for (int i = 0; i < PhoneticArray.length(); i++) {
                        Phonetic phonetic = new Phonetic();
                        JSONObject PhoneticObject = (JSONObject) PhoneticArray.get(i);

                        if (PhoneticObject.has("src_str")) {
                            phonetic.src_str = PhoneticObject.getString("src_str");
                        }

                        if (PhoneticObject.has("trg_str")) {
                            phonetic.trg_str = PhoneticObject.getString("trg_str");
                        }

                        PhoneticList.add(phonetic);
                    }

                    mTransResult.mPhonetic = PhoneticList;
                }

                if (objectResult.has("data")) {
                    Object rsObj = objectResult.get("data");
                    JSONArray rsArray = (JSONArray) rsObj;
                    ArrayList<Data> listData = new ArrayList<>();
                    for (int i = 0; i < rsArray.length(); ++i) {

                        Data data = new Data();
                        JSONObject rsobject = rsArray.getJSONObject(i);
                        if (rsobject.has("dst")) {
                            data.dst = rsobject.getString("dst");
                        }

                        if (rsobject.has("prefixWrap")) {
                            data.prefixWrap = rsobject.getInt("prefixWrap");
                        }

                        if (rsobject.has("src")) {
                            data.src = rsobject.getString("src");
                        }

                        // relation and result are copied as string arrays.
                        if (rsobject.has("relation")) {
                            JSONArray rsRelationArray = rsobject.getJSONArray("relation");
                            String[] relation = new String[rsRelationArray.length()];
                            for (int j = 0; j < rsRelationArray.length(); j++) {
                                relation[j] = rsRelationArray.getString(j);
                            }

                            data.relation = relation;
                        }

                        if (rsobject.has("result")) {
                            Object tem = rsobject.get("result");
                            // result is kept only when it is an array.
                            if (tem instanceof JSONArray) {
                                JSONArray rsResultArray = rsobject.getJSONArray("result");
                                String[] result = new String[rsResultArray.length()];
                                for (int j = 0; j < rsResultArray.length(); j++) {
                                    result[j] = rsResultArray.getString(j);
                                }

                                data.result = result;
                            }
                        }

                        listData.add(data);

                    }
                    mTransResult.data = listData;
                }
            }

            // dict_result is read only when it is a JSON object; any other type leaves the
            // dictionary part empty.
            if (jsonObject != null && jsonObject.has("dict_result") && jsonObject.get("dict_result") instanceof JSONObject) {
                JSONObject dictObject = (JSONObject) jsonObject.get("dict_result");
                ArrayList<Symbols> SymbolsList = new ArrayList<>();
                ArrayList<Means> MeansList = new ArrayList<>();
                ArrayList<Entry> CollinsEntryList = new ArrayList<>();

                //edict
                if (dictObject.has("edict")) {
                    // edict is skipped when its value prints as an empty string.
                    if (!dictObject.get("edict").toString().equals("")) {
                        EDict eDict = new EDict();
                        JSONObject edictObject = dictObject.getJSONObject("edict");
                        if (edictObject.has("word")) {
                            eDict.word = edictObject.getString("word");
                        }
                        if (edictObject.has("item")) {
                            ArrayList<EDictItem> eDictItemList = new ArrayList<>();
                            JSONArray itemArray = edictObject.getJSONArray("item");
                            for (int i = 0; i < itemArray.length(); i++) {
                                EDictItem eDictItem = new EDictItem();
                                JSONObject itemObject = itemArray.getJSONObject(i);
                                if (itemObject.has("pos")) {
                                    eDictItem.pos = itemObject.getString("pos");
                                }

                                if (itemObject.has("tr_group")) {
                                    ArrayList<EDictItemTrGroup> trgroupList = new ArrayList<>();
                                    JSONArray trGrooupArray = itemObject.getJSONArray("tr_group");
                                    for (int j = 0; j < trGrooupArray.length(); j++) {
                                        EDictItemTrGroup eDictItemTrGroup = new EDictItemTrGroup();

                                        if (trGrooupArray.getJSONObject(j).has("tr")) {
                                            ArrayList<String> trList = new ArrayList<>();
                                            JSONArray trArray = trGrooupArray.getJSONObject(j).getJSONArray("tr");
                                            for (int k = 0; k < trArray.length(); k++) {
                                                trList.add((String) trArray.get(k));
                                            }
                                            eDictItemTrGroup.tr = trList;
                                        }

                                        if (trGrooupArray.getJSONObject(j).has("example")) {
                                            ArrayList<String> exampleList = new ArrayList<>();
                                            JSONArray exampleArray = trGrooupArray.getJSONObject(j).getJSONArray("example");
                                            for (int k = 0; k < exampleArray.length(); k++) {
                                                exampleList.add((String) exampleArray.get(k));
                                            }
                                            eDictItemTrGroup.example = exampleList;
                                        }

                                        if (trGrooupArray.getJSONObject(j).has("similar_word")) {
                                            ArrayList<String> similarWordList = new ArrayList<>();
                                            JSONArray similarWordArray = trGrooupArray.getJSONObject(j).getJSONArray("similar_word");
                                            for (int k = 0; k < similarWordArray.length(); k++) {
                                                similarWordList.add((String) similarWordArray.get(k));
                                            }

                                            eDictItemTrGroup.similar_word = similarWordList;
                                        }

                                        trgroupList.add(eDictItemTrGroup);
                                    }
                                    eDictItem.mEDictItemTrGroup = trgroupList;
                                }
                                eDictItemList.add(eDictItem);
                            }
                            eDict.mEDictItem = eDictItemList;
                        }
                        mDictResult.edict = eDict;
                    }
                }


                //OXFord
                if (dictObject.has("oxford")) {
                    // oxford nests entry, data groups, data items and category data; category
                    // items may carry texts, before grammar blocks and their own data lists with
                    // title texts and before blocks.
                    OXFord oxFord = new OXFord();
                    JSONObject oxfordObject = dictObject.getJSONObject("oxford");
                    if (oxfordObject.has("entry")) {
                        ArrayList<OXFordEntry> oxFordEntries = new ArrayList<>();
                        JSONArray entryArray = oxfordObject.getJSONArray("entry");
                        for (int i = 0; i < entryArray.length(); i++) {
                            OXFordEntry oxFordEntry = new OXFordEntry();
                            if (entryArray.getJSONObject(i).has("tag")) {
                                oxFordEntry.tag = entryArray.getJSONObject(i).getString("tag");
                            }
                            if (entryArray.getJSONObject(i).has("name")) {
                                oxFordEntry.name = entryArray.getJSONObject(i).getString("name");
                            }
                            if (entryArray.getJSONObject(i).has("data")) {
                                JSONArray OXFordEntryDataArray = entryArray.getJSONObject(i).getJSONArray("data");
                                ArrayList<OXFordEntryData> oxFordEntryDataList = new ArrayList<>();
                                for (int j = 0; j < OXFordEntryDataArray.length(); j++) {
                                    OXFordEntryData oxFordEntryData = new OXFordEntryData();
                                    if (OXFordEntryDataArray.getJSONObject(j).has("tag")) {
                                        oxFordEntryData.tag = OXFordEntryDataArray.getJSONObject(j).getString("tag");
                                    }
                                    if (OXFordEntryDataArray.getJSONObject(j).has("data")) {
                                        ArrayList<OXFordEntryDataData> oxFordEntryDataDataList = new ArrayList<>();
                                        JSONArray dataDataArray = OXFordEntryDataArray.getJSONObject(j).getJSONArray("data");
                                        for (int k = 0; k < dataDataArray.length(); k++) {
                                            OXFordEntryDataData oxFordEntryDataData = new OXFordEntryDataData();
                                            if (dataDataArray.getJSONObject(k).has("enText")) {
                                                oxFordEntryDataData.enText = dataDataArray.getJSONObject(k).getString("enText");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("chText")) {
                                                oxFordEntryDataData.chText = dataDataArray.getJSONObject(k).getString("chText");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("tag")) {
                                                oxFordEntryDataData.tag = dataDataArray.getJSONObject(k).getString("tag");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("n")) {
                                                oxFordEntryDataData.n = dataDataArray.getJSONObject(k).getInt("n");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("p")) {
                                                oxFordEntryDataData.p = dataDataArray.getJSONObject(k).getString("p");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("p_text")) {
                                                oxFordEntryDataData.p_text = dataDataArray.getJSONObject(k).getString("p_text");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("data")) {
                                                ArrayList<OXFordEntryCategoryDate> oxFordEntryCategoryDateList = new ArrayList<>();
                                                JSONArray categoryDateArray = dataDataArray.getJSONObject(k).getJSONArray("data");
                                                for (int m = 0; m < categoryDateArray.length(); m++) {
                                                    OXFordEntryCategoryDate oxFordEntryCategoryDate = new OXFordEntryCategoryDate();
                                                    if (categoryDateArray.getJSONObject(m).has("n")) {
                                                        oxFordEntryCategoryDate.n = categoryDateArray.getJSONObject(m).getInt("n");
                                                    }
                                                    if (categoryDateArray.getJSONObject(m).has("tag")) {
                                                        oxFordEntryCategoryDate.tag = categoryDateArray.getJSONObject(m).getString("tag");
                                                    }
                                                    if (categoryDateArray.getJSONObject(m).has("enText")) {
                                                        oxFordEntryCategoryDate.enText = categoryDateArray.getJSONObject(m).getString("enText");
                                                    }
                                                    if (categoryDateArray.getJSONObject(m).has("chText")) {
                                                        oxFordEntryCategoryDate.chText = categoryDateArray.getJSONObject(m).getString("chText");
                                                    }
                                                    if (categoryDateArray.getJSONObject(m).has("texts")) {
                                                        ArrayList<String> oxFordEntryCategoryDateTextsList = new ArrayList<>();
                                                        JSONArray textsArray = categoryDateArray.getJSONObject(m).getJSONArray("texts");
                                                        for (int n = 0; n < textsArray.length(); n++) {
                                                            oxFordEntryCategoryDateTextsList.add(textsArray.get(n).toString());
                                                        }
                                                        oxFordEntryCategoryDate.texts = oxFordEntryCategoryDateTextsList;
                                                    }
                                                    // before blocks hold grammar content with gr and pt
                                                    // values and their text lists.
                                                    if (categoryDateArray.getJSONObject(m).has("before")) {
                                                        ArrayList<OXFordEntryDataBefore> oxFordEntryDataBeforeList = new ArrayList<>();
                                                        JSONArray oXFordEntryBeforeArray = categoryDateArray.getJSONObject(m).getJSONArray("before");
                                                        for (int n = 0; n < oXFordEntryBeforeArray.length(); n++) {
                                                            OXFordEntryDataBefore oxFordEntryDataBefore = new OXFordEntryDataBefore();
                                                            JSONObject oXFordEntryBeforeObject = oXFordEntryBeforeArray.getJSONObject(n);
                                                            if (oXFordEntryBeforeObject.has("tag")) {
                                                                oxFordEntryDataBefore.tag = oXFordEntryBeforeObject.getString("tag");
                                                            }
                                                            if (oXFordEntryBeforeObject.has("data")) {
                                                                ArrayList<OXFordEntryDataBeforeContent> oxFordEntryDataBeforeContentList =
                                                                        new ArrayList<OXFordEntryDataBeforeContent>();
                                                                JSONArray oxFordEntryDataBeforeDataArray = oXFordEntryBeforeObject.getJSONArray("data");
                                                                for (int p = 0; p < oxFordEntryDataBeforeDataArray.length(); p++) {
                                                                    OXFordEntryDataBeforeContent oxFordEntryDataBeforeContent = new OXFordEntryDataBeforeContent();
                                                                    if (oxFordEntryDataBeforeDataArray.getJSONObject(p).has("gr")) {
                                                                        oxFordEntryDataBeforeContent.gr = oxFordEntryDataBeforeDataArray.getJSONObject(p).getString("gr");
                                                                    }
                                                                    if (oxFordEntryDataBeforeDataArray.getJSONObject(p).has("pt")) {
                                                                        oxFordEntryDataBeforeContent.pt = oxFordEntryDataBeforeDataArray.getJSONObject(p).getString("pt");
                                                                    }
                                                                    if (oxFordEntryDataBeforeDataArray.getJSONObject(p).has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContentText> oxFordEntryDataBeforeContentTextsList =
                                                                                new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                        JSONArray oxFordEntryDataBeforeDataTextArray = oxFordEntryDataBeforeDataArray.getJSONObject(p).getJSONArray("data");
                                                                        for (int q = 0; q < oxFordEntryDataBeforeDataTextArray.length(); q++) {
                                                                            OXFordEntryDataBeforeContentText oxFordEntryDataBeforeContentText =
                                                                                    new OXFordEntryDataBeforeContentText();
                                                                            if (oxFordEntryDataBeforeDataTextArray.getJSONObject(q).has("text")) {
                                                                                oxFordEntryDataBeforeContentText.text = oxFordEntryDataBeforeDataTextArray.getJSONObject(q).getString("text");
                                                                            }
                                                                            if (oxFordEntryDataBeforeDataTextArray.getJSONObject(q).has("hoverText")) {
                                                                                oxFordEntryDataBeforeContentText.text = oxFordEntryDataBeforeDataTextArray.getJSONObject(q).getString("hoverText");
                                                                            }
                                                                            oxFordEntryDataBeforeContentTextsList.add(oxFordEntryDataBeforeContentText);
                                                                        }
                                                                        oxFordEntryDataBeforeContent.mOXFordEntryDataBeforeContentText = oxFordEntryDataBeforeContentTextsList;
                                                                    }
                                                                    oxFordEntryDataBeforeContentList.add(oxFordEntryDataBeforeContent);
                                                                }
                                                                oxFordEntryDataBefore.mOXFordEntryDatabeforeContent = oxFordEntryDataBeforeContentList;
                                                            }
                                                            oxFordEntryDataBeforeList.add(oxFordEntryDataBefore);
                                                        }
                                                        oxFordEntryCategoryDate.mOXFordEntryDatebefore = oxFordEntryDataBeforeList;
                                                    }
                                                    // The same category item may also carry a data list
                                                    // of example or definition items with their own
                                                    // title data.
                                                    if (categoryDateArray.getJSONObject(m).has("data")) {
                                                        ArrayList<OXFordEntryLiJuData> oxFordEntryLiJuDataList = new ArrayList<OXFordEntryLiJuData>();
                                                        JSONArray oxFordEntryLiJuDataArray = categoryDateArray.getJSONObject(m).getJSONArray("data");
                                                        for (int n = 0; n < oxFordEntryLiJuDataArray.length(); n++) {
                                                            OXFordEntryLiJuData oxFordEntryLiJuData = new OXFordEntryLiJuData();
                                                            if (oxFordEntryLiJuDataArray.getJSONObject(n).has("tag")) {
                                                                oxFordEntryLiJuData.tag = oxFordEntryLiJuDataArray.getJSONObject(n).getString("tag");
                                                            }
                                                            if (oxFordEntryLiJuDataArray.getJSONObject(n).has("enText")) {
                                                                oxFordEntryLiJuData.enText = oxFordEntryLiJuDataArray.getJSONObject(n).getString("enText");
                                                            }
                                                            if (oxFordEntryLiJuDataArray.getJSONObject(n).has("chText")) {
                                                                oxFordEntryLiJuData.chText = oxFordEntryLiJuDataArray.getJSONObject(n).getString("chText");
                                                            }
                                                            if (oxFordEntryLiJuDataArray.getJSONObject(n).has("data")) {
                                                                ArrayList<OXFordEntryLiJuDataTitleData> oxFordEntryLiJuDataTitleDataList =
                                                                        new ArrayList<OXFordEntryLiJuDataTitleData>();
                                                                JSONArray oxFordEntryLiJuDataTitleDataArray =
                                                                        oxFordEntryLiJuDataArray.getJSONObject(n).getJSONArray("data");
                                                                for (int p = 0; p < oxFordEntryLiJuDataTitleDataArray.length(); p++) {
                                                                    OXFordEntryLiJuDataTitleData oxFordEntryLiJuDataTitleData = new OXFordEntryLiJuDataTitleData();
                                                                    if (oxFordEntryLiJuDataTitleDataArray.getJSONObject(p).has("tag")) {
                                                                        oxFordEntryLiJuDataTitleData.tag = oxFordEntryLiJuDataTitleDataArray.getJSONObject(p).getString("tag");
                                                                    }
                                                                    if (oxFordEntryLiJuDataTitleDataArray.getJSONObject(p).has("data")) {
                                                                        ArrayList<OXFordEntryLiJuDataTitleDataText> oxFordEntryLiJuDataTitleDataTextList =
                                                                                new ArrayList<OXFordEntryLiJuDataTitleDataText>();
                                                                        JSONArray oxFordEntryLiJuDataTitleDataTextArray =
                                                                                oxFordEntryLiJuDataTitleDataArray.getJSONObject(p).getJSONArray("data");
                                                                        for (int q = 0; q < oxFordEntryLiJuDataTitleDataTextArray.length(); q++) {
                                                                            OXFordEntryLiJuDataTitleDataText oxFordEntryLiJuDataTitleDataText =
                                                                                    new OXFordEntryLiJuDataTitleDataText();
                                                                            if (oxFordEntryLiJuDataTitleDataTextArray.getJSONObject(q).has("text")) {
                                                                                oxFordEntryLiJuDataTitleDataText.text = oxFordEntryLiJuDataTitleDataTextArray.getJSONObject(q).getString("text");
                                                                            }
                                                                            if (oxFordEntryLiJuDataTitleDataTextArray.getJSONObject(q).has("hoverText")) {
                                                                                oxFordEntryLiJuDataTitleDataText.hoverText = oxFordEntryLiJuDataTitleDataTextArray.getJSONObject(q).getString("hoverText");
                                                                            }
                                                                            oxFordEntryLiJuDataTitleDataTextList.add(oxFordEntryLiJuDataTitleDataText);
                                                                        }
                                                                        oxFordEntryLiJuDataTitleData.mOXFordEntryLiJuDataTitleDataText = oxFordEntryLiJuDataTitleDataTextList;
                                                                    }
                                                                    oxFordEntryLiJuDataTitleDataList.add(oxFordEntryLiJuDataTitleData);
                                                                }
                                                                oxFordEntryLiJuData.OXFordEntryLiJuDataTitleData = oxFordEntryLiJuDataTitleDataList;
                                                            }
                                                            // Example items may carry their own before blocks,
                                                            // parsed like the ones above.
                                                            if (oxFordEntryLiJuDataArray.getJSONObject(n).has("before")) {
                                                                ArrayList<OXFordEntryDataBefore> oxFordEntryLiJuDataBeforeList =
                                                                        new ArrayList<OXFordEntryDataBefore>();
                                                                JSONArray oxFordEntryLiJuDataBeforeArray =
                                                                        oxFordEntryLiJuDataArray.getJSONObject(n).getJSONArray("before");
                                                                for (int p = 0; p < oxFordEntryLiJuDataBeforeArray.length(); p++) {
                                                                    OXFordEntryDataBefore oxFordEntryDataBefore = new OXFordEntryDataBefore();
                                                                    JSONObject oXFordEntryBeforeObject = oxFordEntryLiJuDataBeforeArray.getJSONObject(p);
                                                                    if (oXFordEntryBeforeObject.has("tag")) {
                                                                        oxFordEntryDataBefore.tag = oXFordEntryBeforeObject.getString("tag");
                                                                    }
                                                                    if (oXFordEntryBeforeObject.has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContent> oxFordEntryDataBeforeContentList =
                                                                                new ArrayList<OXFordEntryDataBeforeContent>();
                                                                        JSONArray oxFordEntryDataBeforeDataArray = oXFordEntryBeforeObject.getJSONArray("data");
                                                                        for (int q = 0; q < oxFordEntryDataBeforeDataArray.length(); q++) {
                                                                            OXFordEntryDataBeforeContent oxFordEntryDataBeforeContent = new OXFordEntryDataBeforeContent();
                                                                            if (oxFordEntryDataBeforeDataArray.getJSONObject(q).has("gr")) {
                                                                                oxFordEntryDataBeforeContent.gr = oxFordEntryDataBeforeDataArray.getJSONObject(q).getString("gr");
                                                                            }
                                                                            if (oxFordEntryDataBeforeDataArray.getJSONObject(q).has("data")) {
                                                                                ArrayList<OXFordEntryDataBeforeContentText> oxFordEntryDataBeforeContentTextsList =
                                                                                        new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                                JSONArray oxFordEntryDataBeforeDataTextArray = oxFordEntryDataBeforeDataArray.getJSONObject(q).getJSONArray("data");
                                                                                for (int x = 0; x < oxFordEntryDataBeforeDataTextArray.length(); x++) {
                                                                                    OXFordEntryDataBeforeContentText oxFordEntryDataBeforeContentText =
                                                                                            new OXFordEntryDataBeforeContentText();
                                                                                    if (oxFordEntryDataBeforeDataTextArray.getJSONObject(x).has("text")) {
                                                                                        oxFordEntryDataBeforeContentText.text = oxFordEntryDataBeforeDataTextArray.getJSONObject(x).getString("text");
                                                                                    }
                                                                                    if (oxFordEntryDataBeforeDataTextArray.getJSONObject(x).has("hoverText")) {
                                                                                        oxFordEntryDataBeforeContentText.text = oxFordEntryDataBeforeDataTextArray.getJSONObject(x).getString("hoverText");
                                                                                    }
                                                                                    oxFordEntryDataBeforeContentTextsList.add(oxFordEntryDataBeforeContentText);
                                                                                }
                                                                                oxFordEntryDataBeforeContent.mOXFordEntryDataBeforeContentText = oxFordEntryDataBeforeContentTextsList;
                                                                            }
                                                                            oxFordEntryDataBeforeContentList.add(oxFordEntryDataBeforeContent);
                                                                        }
                                                                        oxFordEntryDataBefore.mOXFordEntryDatabeforeContent = oxFordEntryDataBeforeContentList;
                                                                    }
                                                                    oxFordEntryLiJuDataBeforeList.add(oxFordEntryDataBefore);
                                                                }
                                                                oxFordEntryLiJuData.mOXFordEntryDatebefore = oxFordEntryLiJuDataBeforeList;
                                                            }
                                                            oxFordEntryLiJuDataList.add(oxFordEntryLiJuData);
                                                        }
                                                        oxFordEntryCategoryDate.OXFordEntryLiJuData = oxFordEntryLiJuDataList;
                                                    }
                                                    oxFordEntryCategoryDateList.add(oxFordEntryCategoryDate);
                                                }
                                                oxFordEntryDataData.mOXFordEntryCategoryDate = oxFordEntryCategoryDateList;
                                            }
                                            oxFordEntryDataDataList.add(oxFordEntryDataData);
                                        }
                                        oxFordEntryData.mOXFordEntryDataData = oxFordEntryDataDataList;
                                    }
                                    oxFordEntryDataList.add(oxFordEntryData);
                                }
                                oxFordEntry.mOXFordEntryData = oxFordEntryDataList;
                            }

                            oxFordEntries.add(oxFordEntry);
                        }
                        oxFord.mOXFordEntry = oxFordEntries;
                    }
                    mDictResult.oxford = oxFord;
                }


                //collins
                if (dictObject.has("collins")) {
                    Collins collins = new Collins();
                    JSONObject collinsObject = dictObject.getJSONObject("collins");
                    if (collinsObject.has("word_name")) {
                        collins.mWordName = collinsObject.getString("word_name");
                    }

                    if (collinsObject.has("frequence")) {
                        collins.mFrequence = collinsObject.getInt("frequence");
                    }

                    if (collinsObject.has("word_emphasize")) {
                        collins.mWordEmphasize = collinsObject.getString("word_emphasize");
                    }

                    if (collinsObject.has("word_id")) {
                        collins.mWordID = collinsObject.getInt("word_id");
                    }

                    // Entries without a value list are not added.
                    if (collinsObject.has("entry")) {
                        JSONArray enttyArray = collinsObject.getJSONArray("entry");
                        for (int i = 0; i < enttyArray.length(); i++) {
                            Entry entry = new Entry();
                            JSONObject enttyObject = (JSONObject) enttyArray.get(i);
                            if (enttyObject.has("entry_id")) {
                                entry.mEntrID = enttyObject.getString("entry_id");
                            }

                            if (enttyObject.has("type")) {
                                entry.mType = enttyObject.getString("type");
                            }

                            if (enttyObject.has("value")) {
                                JSONArray valuesArray = enttyObject.getJSONArray("value");
                                ArrayList<CollinsEntryValues> collinsEntryValuesList = new ArrayList<>();
                                for (int j = 0; j < valuesArray.length(); j++) {
                                    CollinsEntryValues collinsEntryValues = new CollinsEntryValues();
                                    JSONObject enttyValuesObject = (JSONObject) valuesArray.get(j);
                                    if (enttyValuesObject.has("boxr_value")) {
                                        collinsEntryValues.mBoxrValue = enttyValuesObject.getString("boxr_value");
                                    }
                                    if (enttyValuesObject.has("tran")) {
                                        collinsEntryValues.mTran = enttyValuesObject.getString("tran");
                                    }
                                    if (enttyValuesObject.has("def")) {
                                        collinsEntryValues.mDef = enttyValuesObject.getString("def");
                                    }
                                    if (enttyValuesObject.has("mean_id")) {
                                        collinsEntryValues.mMeanID = enttyValuesObject.getString("mean_id");
                                    }

                                    if (enttyValuesObject.has("posp")) {
                                        ArrayList<Posp> pospList = new ArrayList<>();
                                        JSONArray pospArray = enttyValuesObject.getJSONArray("posp");
                                        for (int x = 0; x < pospArray.length(); x++) {
                                            Posp posp = new Posp();
                                            JSONObject pospObject = (JSONObject) pospArray.get(x);
                                            posp.mLabel = pospObject.getString("label");
                                            pospList.add(posp);
                                        }
                                        collinsEntryValues.mPosp = pospList;
                                    }

                                    // gramarinfo items keep translation, type and label.
                                    if (enttyValuesObject.has("gramarinfo")) {
                                        JSONArray gramarinfoArray = enttyValuesObject.getJSONArray("gramarinfo");
                                        ArrayList<Gramarinfo> gramarinfoList = new ArrayList<>();
                                        for (int x = 0; x < gramarinfoArray.length(); x++) {
                                            Gramarinfo gramarinfoObject = new Gramarinfo();
                                            if (gramarinfoArray.getJSONObject(x).has("tran")) {
                                                gramarinfoObject.tran = gramarinfoArray.getJSONObject(x).getString("tran");
                                            }
                                            if (gramarinfoArray.getJSONObject(x).has("type")) {
                                                gramarinfoObject.type = gramarinfoArray.getJSONObject(x).getString("type");
                                            }
                                            if (gramarinfoArray.getJSONObject(x).has("label")) {
                                                gramarinfoObject.label = gramarinfoArray.getJSONObject(x).getString("label");
                                            }
                                            gramarinfoList.add(gramarinfoObject);
                                        }
                                        collinsEntryValues.mGramarinfo = gramarinfoList;
                                    }

                                    // mean_type items carry the info type that the renderer tests
                                    // for example, plus the example list.
                                    if (enttyValuesObject.has("mean_type")) {
                                        JSONArray meanTypeArray = enttyValuesObject.getJSONArray("mean_type");
                                        ArrayList<ValuesMeanType> valuesMeanTypeArrayList = new ArrayList<>();
                                        for (int x = 0; x < meanTypeArray.length(); x++) {
                                            ValuesMeanType valuesMeanType = new ValuesMeanType();
                                            JSONObject meanTPyeObject = (JSONObject) meanTypeArray.get(x);
                                            if (meanTPyeObject.has("info_type")) {
                                                valuesMeanType.mInfoType = meanTPyeObject.getString("info_type");
                                            }
                                            if (meanTPyeObject.has("info_id")) {
                                                valuesMeanType.mInfoID = meanTPyeObject.getString("info_id");
                                            }

                                            if (meanTPyeObject.has("example")) {
                                                ArrayList<Example> examplesList = new ArrayList<>();
                                                JSONArray exampleArray = meanTPyeObject.getJSONArray("example");
                                                for (int y = 0; y < exampleArray.length(); y++) {
                                                    Example example = new Example();
                                                    JSONObject exampleObject = (JSONObject) exampleArray.get(y);
                                                    if (exampleObject.has("example_id")) {
                                                        example.mExampleId = exampleObject.getString("example_id");
                                                    }

                                                    if (exampleObject.has("tts_size")) {
                                                        example.mTTsSize = exampleObject.getString("tts_size");
                                                    }

                                                    if (exampleObject.has("tran")) {
                                                        example.mTran = exampleObject.getString("tran");
                                                    }

                                                    if (exampleObject.has("ex")) {
                                                        example.mEx = exampleObject.getString("ex");
                                                    }

                                                    if (exampleObject.has("tts_mp3")) {
                                                        example.mTTsMp3 = exampleObject.getString("tts_mp3");
                                                    }
                                                    examplesList.add(example);
                                                }
                                                valuesMeanType.mExample = examplesList;
                                            }
                                            valuesMeanTypeArrayList.add(valuesMeanType);
                                        }
                                        collinsEntryValues.mValuesMeanType = valuesMeanTypeArrayList;
                                    }
                                    collinsEntryValuesList.add(collinsEntryValues);
                                }
                                entry.mCollinsEntryValues = collinsEntryValuesList;
                                CollinsEntryList.add(entry);
                            }
                        }
                    }

                    // Set even when no entry was added, so the renderer then prints only the
                    // title.
                    collins.mEntry = CollinsEntryList;
                    mDictResult.collins = collins;
                }

                //from
                if (dictObject.has("from")) {
                    // from and lang are top-level fields of the dictionary part.
                    mDictResult.from = dictObject.getString("from");
                }

                //lang
                if (dictObject.has("lang")) {
                    mDictResult.lang = dictObject.getInt("lang");
                }

                //zdict
                if (dictObject.has("zdict")) {
                    if (!dictObject.get("zdict").toString().equals("")) {
                        JSONObject dictObjet = dictObject.getJSONObject("zdict");
                        ZDict zdict = new ZDict();
                        Simple simple = new Simple();
                        if (dictObjet.has("word")) {
                            zdict.mWord = dictObjet.getString("word");
                        }

                        if (dictObjet.has("simple")) {
                            JSONObject simpleObject = dictObjet.getJSONObject("simple");
                            if (simpleObject.has("chenyu")) {
                                simple.chenyu = simpleObject.getString("chenyu");
                            }
                            if (simpleObject.has("means")) {
                                JSONArray meansArray = simpleObject.getJSONArray("means");
                                ArrayList<Means> meansList = new ArrayList<>();
                                for (int i = 0; i < meansArray.length(); i++) {
                                    JSONObject meansObject = (JSONObject) meansArray.get(i);
                                    Means means = new Means();
                                    if (meansObject.has("pinyin")) {
                                        means.pinyin = meansObject.getString("pinyin");
                                    }

                                    if (meansObject.has("exp")) {
                                        ArrayList<Exp> expList = new ArrayList<>();
                                        JSONArray expArray = meansObject.getJSONArray("exp");
                                        for (int j = 0; j < expArray.length(); j++) {
                                            JSONObject expObject = (JSONObject) expArray.get(j);
                                            Exp exp = new Exp();
                                            ArrayList<Des> desList = new ArrayList<>();
                                            if (expObject.has("pos")) {
                                                exp.pos = expObject.getString("pos");
                                            }
                                            if (expObject.has("des")) {
                                                JSONArray desArray = expObject.getJSONArray("des");
                                                for (int x = 0; x < desArray.length(); x++) {
                                                    Des des = new Des();
                                                    JSONObject desObject = (JSONObject) desArray.get(x);
                                                    if (desObject.has("main")) {
                                                        des.main = desObject.getString("main");
                                                    }

                                                    if (desObject.has("sub")) {
                                                        JSONArray subArray = desObject.getJSONArray("sub");
                                                        ArrayList<String> subList = new ArrayList<String>();
                                                        for (int y = 0; y < subArray.length(); y++) {
                                                            subList.add((String) subArray.get(y));
                                                        }
                                                        des.sub = subList;
                                                        desList.add(des);
                                                    }
                                                }
                                            }
                                            exp.des = desList;
                                            expList.add(exp);
                                        }
                                        means.exp = expList;
                                    }
                                    meansList.add(means);
                                }
                                simple.means = meansList;
                                zdict.mSimple = simple;
                            }
                        }

                        // The detail list is parsed like the simple one.
                        if (dictObjet.has("detail")) {
                            Detail detail = new Detail();
                            JSONObject detailObject = dictObjet.getJSONObject("detail");
                            if (detailObject.has("chenyu")) {
                                detail.chenyu = detailObject.getString("chenyu");
                            }

                            if (detailObject.has("means")) {
                                JSONArray meansArray = detailObject.getJSONArray("means");
                                ArrayList<Means> meansList = new ArrayList<>();
                                for (int j = 0; j < meansArray.length(); j++) {
                                    JSONObject meansObject = (JSONObject) meansArray.get(j);
                                    Means means = new Means();
                                    if (meansObject.has("pinyin")) {
                                        means.pinyin = meansObject.getString("pinyin");
                                    }

                                    if (meansObject.has("exp")) {
                                        JSONArray expArray = meansObject.getJSONArray("exp");
                                        ArrayList<Exp> expList = new ArrayList<>();
                                        for (int x = 0; x < expArray.length(); x++) {
                                            JSONObject expObject = (JSONObject) expArray.get(x);
                                            Exp exp = new Exp();
                                            ArrayList<Des> desList = new ArrayList<>();

                                            if (expObject.has("pos")) {
                                                exp.pos = expObject.getString("pos");
                                            }

                                            if (expObject.has("des")) {
                                                JSONArray desArray = expObject.getJSONArray("des");
                                                for (int y = 0; y < desArray.length(); y++) {
                                                    Des des = new Des();
                                                    JSONObject desObject = (JSONObject) desArray.get(y);
                                                    //main
                                                    if (desObject.has("main")) {
                                                        des.main = desObject.getString("main");
                                                    }

                                                    //sub
                                                    if (desObject.has("sub")) {
                                                        JSONArray subArray = desObject.getJSONArray("sub");
                                                        ArrayList<String> subList = new ArrayList<>();
                                                        for (int z = 0; z < subArray.length(); z++) {
                                                            subList.add((String) subArray.get(z));
                                                        }
                                                        des.sub = subList;
                                                    }
                                                    desList.add(des);
                                                }
                                            }
                                            exp.des = desList;
                                            expList.add(exp);
                                        }
                                        means.exp = expList;
                                        meansList.add(means);
                                    }
                                }
                                detail.means = meansList;
                                zdict.mDetail = detail;
                            }
                        }
                        mDictResult.zdict = zdict;
                    }
                }

                //Simples_means
                if (dictObject.has("simple_means")) {
                    SimpleMeans simpleMeans = new SimpleMeans();
                    Exchanges exchanges = new Exchanges();
                    JSONObject dictSimpleMeansObject = dictObject.getJSONObject("simple_means");

                    if (dictSimpleMeansObject.has("word_name")) {
                        simpleMeans.mWordName = dictSimpleMeansObject.getString("word_name");
                    }

                    if (dictSimpleMeansObject.has("from")) {
                        simpleMeans.from = dictSimpleMeansObject.getString("from");
                    }

                    // word_means and items are copied as string arrays.
                    if (dictSimpleMeansObject.has("word_means")) {
                        JSONArray wordMeansArray = dictSimpleMeansObject.getJSONArray("word_means");
                        String[] wordMeans = new String[wordMeansArray.length()];
                        for (int i = 0; i < wordMeansArray.length(); i++) {
                            wordMeans[i] = (String) wordMeansArray.get(i);
                        }

                        simpleMeans.mWordMeans = wordMeans;
                    }

                    if (dictSimpleMeansObject.has("items")) {
                        JSONArray itemsArray = dictSimpleMeansObject.getJSONArray("items");
                        String[] items = new String[itemsArray.length()];
                        for (int i = 0; i < itemsArray.length(); i++) {
                            items[i] = (String) itemsArray.get(i);
                        }
                        simpleMeans.mItems = items;
                    }

                    // exchange holds inflected forms of the word, each stored only when present.
                    if (dictSimpleMeansObject.has("exchange")) {
                        JSONObject exchangeObject = dictSimpleMeansObject.getJSONObject("exchange");

                        if (exchangeObject.has("word_third")) {
                            exchanges.mWordThird = exchangeObject.getString("word_third");
                        }

                        if (exchangeObject.has("word_done")) {
                            exchanges.mWordDone = exchangeObject.getString("word_done");
                        }

                        if (exchangeObject.has("word_pl")) {
                            exchanges.mWordPl = exchangeObject.getString("word_pl");
                        }

                        if (exchangeObject.has("word_est")) {
                            exchanges.mWordEst = exchangeObject.getString("word_est");
                        }

                        if (exchangeObject.has("word_ing")) {
                            exchanges.mWordIng = exchangeObject.getString("word_ing");
                        }

                        if (exchangeObject.has("word_er")) {
                            exchanges.mWordEr = exchangeObject.getString("word_er");
                        }

                        if (exchangeObject.has("word_past")) {
                            exchanges.mWordPast = exchangeObject.getString("word_past");
                        }

                        simpleMeans.mExchanges = exchanges;
                    }

                    // tags split into core and other string arrays.
                    if (dictSimpleMeansObject.has("tags")) {
                        Tags tags = new Tags();

                        JSONObject tagsObject = dictSimpleMeansObject.getJSONObject("tags");
                        if (tagsObject.has("core")) {
                            JSONArray coreArray = tagsObject.getJSONArray("core");
                            String[] core = new String[coreArray.length()];

                            for (int i = 0; i < coreArray.length(); i++) {
                                core[i] = (String) coreArray.get(i);
                            }

                            tags.mCore = core;
                        }

                        if (tagsObject.has("other")) {
                            JSONArray otherArray = tagsObject.getJSONArray("other");
                            String[] other = new String[otherArray.length()];

                            for (int i = 0; i < otherArray.length(); i++) {
                                other[i] = (String) otherArray.get(i);
                            }
                            tags.mOther = other;
                        }

                        simpleMeans.mTags = tags;
                    }


                    if (dictSimpleMeansObject.has("symbols")) {
                        JSONArray symbolsArray = dictSimpleMeansObject.getJSONArray("symbols");

                        for (int i = 0; i < symbolsArray.length(); i++) {
                            JSONObject symbolsObject = (JSONObject) symbolsArray.get(i);
                            ArrayList<Parts> PartsList = new ArrayList<>();
                            Symbols symbols = new Symbols();

                            if (symbolsObject.has("symbol_mp3")) {
                                symbols.symbol_mp3 = symbolsObject.getString("symbol_mp3");
                            }

                            if (symbolsObject.has("word_symbol")) {
                                symbols.mWorldSymbol = symbolsObject.getString("word_symbol");
                                if (symbolsObject.has("parts")) {
                                    JSONArray PartsListArray = symbolsObject.getJSONArray("parts");

                                    for (int j = 0; j < PartsListArray.length(); j++) {
                                        Parts parts = new Parts();
                                        JSONObject PartsListObject = (JSONObject) PartsListArray.get(j);
                                        if (PartsListObject.has("part_name")) {
                                            parts.mPartName = PartsListObject.getString("part_name");
                                        }

                                        if (PartsListObject.has("means")) {
                                            JSONArray meanArray = PartsListObject.getJSONArray("means");
                                            ArrayList<DetailMeans> detailMeansList = new ArrayList<>();
                                            for (int x = 0; x < meanArray.length(); x++) {
                                                DetailMeans detailMeans = new DetailMeans();
                                                JSONObject detailMeansObject = (JSONObject) meanArray.get(x);
                                                if (detailMeansObject.has("beg_end")) {
                                                    detailMeans.beg_end = detailMeansObject.getString("beg_end");
                                                }

                                                if (detailMeansObject.has("has_mean")) {
                                                    detailMeans.has_mean = detailMeansObject.getString("has_mean");
                                                }

                                                if (detailMeansObject.has("text")) {
                                                    detailMeans.text = detailMeansObject.getString("text");
                                                }

                                                if (detailMeansObject.has("part")) {
                                                    detailMeans.part = detailMeansObject.getString("part");
                                                }

                                                if (detailMeansObject.has("exp")) {
                                                    detailMeans.exp = detailMeansObject.getString("exp");
                                                }

                                                if (detailMeansObject.has("word_mean")) {
                                                    detailMeans.word_mean = detailMeansObject.getString("word_mean");
                                                }

                                                if (detailMeansObject.has("split")) {
                                                    detailMeans.split = detailMeansObject.getInt("split");
                                                }

                                                if (detailMeansObject.has("means")) {
                                                    ArrayList<String> meanList = new ArrayList<>();
                                                    JSONArray meansArray = detailMeansObject.getJSONArray("means");
                                                    for (int y = 0; y < meansArray.length(); y++) {
                                                        meanList.add((String) meansArray.get(y));
                                                    }
                                                    detailMeans.means = meanList;
                                                }
                                                detailMeansList.add(detailMeans);
                                            }
                                            parts.mDetailMeans = detailMeansList;
                                        }
                                        PartsList.add(parts);
                                    }
                                    symbols.mParts = PartsList;
                                }
                            } else {
                                // Phonetic shape: American, British, other and speech fields.
                                if (symbolsObject.has("ph_am_mp3")) {
                                    symbols.mPhAmMp3 = symbolsObject.getString("ph_am_mp3");
                                }

                                if (symbolsObject.has("ph_am")) {
                                    symbols.mPhAm = symbolsObject.getString("ph_am");
                                }

                                if (symbolsObject.has("ph_en_mp3")) {
                                    symbols.mPhEnMp3 = symbolsObject.getString("ph_en_mp3");
                                }

                                if (symbolsObject.has("ph_en")) {
                                    symbols.mPhEn = symbolsObject.getString("ph_en");
                                }

                                if (symbolsObject.has("ph_other")) {
                                    symbols.mPhOther = symbolsObject.getString("ph_other");
                                }

                                if (symbolsObject.has("ph_tts_mp3")) {
                                    symbols.mPhTTSMp3 = symbolsObject.getString("ph_tts_mp3");
                                }

                                if (symbolsObject.has("parts")) {
                                    JSONArray PartsListArray = symbolsObject.getJSONArray("parts");
                                    for (int j = 0; j < PartsListArray.length(); j++) {
                                        Parts parts = new Parts();
                                        JSONObject PartObject = (JSONObject) PartsListArray.get(j);
                                        if (PartObject.has("part")) {
                                            parts.mPart = PartObject.getString("part");
                                        }

                                        if (PartObject.has("means")) {
                                            JSONArray meanadPartArray = PartObject.getJSONArray("means");
                                            ArrayList<String> meanList = new ArrayList<>();
                                            for (int z = 0; z < meanadPartArray.length(); z++) {
                                                meanList.add((String) meanadPartArray.get(z));
                                            }
                                            parts.mMeans = meanList;
                                        }
                                        PartsList.add(parts);
                                    }
                                    symbols.mParts = PartsList;
                                }
                            }
                            SymbolsList.add(symbols);
                        }
                        simpleMeans.mSymbols = SymbolsList;
                    }

                    // is_CRI is read as an integer.
                    if (dictSimpleMeansObject.has("is_CRI")) {
                        simpleMeans.mIsCRI = dictSimpleMeansObject.getInt("is_CRI");
                    }

                    mDictResult.simple_means = simpleMeans;
                }

                //usecase
                if (dictObject.has("usecase")) {
                    Usecase usecase = new Usecase();
                    JSONObject usecaseObject = dictObject.getJSONObject("usecase");
                    if (usecaseObject.has("collocation")) {
                        Collocation collocation = new Collocation();
                        JSONObject collocationObject = usecaseObject.getJSONObject("collocation");
                        if (collocationObject.has("desc")) {
                            collocation.desc = collocationObject.getString("desc");
                        }

                        if (collocationObject.has("data")) {
                            ArrayList<UsecaseCollocationData> collocationDataList = new ArrayList<>();
                            JSONArray dataArray = collocationObject.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                UsecaseCollocationData usecaseCollocationData = new UsecaseCollocationData();
                                if (dataArray.getJSONObject(i).has("p")) {
                                    usecaseCollocationData.p = dataArray.getJSONObject(i).getString("p");
                                }
                                if (dataArray.getJSONObject(i).has("ex")) {
                                    ArrayList<UsecaseCollocationDataEx> usecaseCollocationDataExList = new ArrayList<>();
                                    JSONArray exArray = dataArray.getJSONObject(i).getJSONArray("ex");
                                    for (int j = 0; j < exArray.length(); j++) {
                                        UsecaseCollocationDataEx usecaseCollocationDataEx = new UsecaseCollocationDataEx();
                                        if (exArray.getJSONObject(j).has("en")) {
                                            usecaseCollocationDataEx.en = exArray.getJSONObject(j).getString("en");
                                        }
                                        if (exArray.getJSONObject(j).has("zh")) {
                                            usecaseCollocationDataEx.zh = exArray.getJSONObject(j).getString("zh");
                                        }
                                        usecaseCollocationDataExList.add(usecaseCollocationDataEx);
                                    }
                                    usecaseCollocationData.ex = usecaseCollocationDataExList;
                                }
                                collocationDataList.add(usecaseCollocationData);
                            }
                            collocation.mUsecaseCollocationData = collocationDataList;
                        }
                        usecase.mCollocation = collocation;
                    }

                    // Each idiom keeps p, tag and a data list of tagged groups with text items.
                    if (usecaseObject.has("idiom")) {
                        ArrayList<Idiom> idiomList = new ArrayList<>();
                        JSONArray idiomArray = usecaseObject.getJSONArray("idiom");
                        for (int i = 0; i < idiomArray.length(); i++) {
                            Idiom idiom = new Idiom();
                            if (idiomArray.getJSONObject(i).has("p")) {
                                idiom.p = idiomArray.getJSONObject(i).getString("p");
                            }

                            if (idiomArray.getJSONObject(i).has("tag")) {
                                idiom.tag = idiomArray.getJSONObject(i).getString("tag");
                            }

                            if (idiomArray.getJSONObject(i).has("data")) {
                                ArrayList<IdiomData> idiomDataList = new ArrayList<>();
                                JSONArray idiomDataArray = idiomArray.getJSONObject(i).getJSONArray("data");
                                for (int j = 0; j < idiomDataArray.length(); j++) {
                                    IdiomData idiomData = new IdiomData();
                                    if (idiomDataArray.getJSONObject(j).has("tag")) {
                                        idiomData.tag = idiomDataArray.getJSONObject(j).getString("tag");
                                    }
                                    if (idiomDataArray.getJSONObject(j).has("data")) {
                                        ArrayList<IdiomDataContent> idiomDataContentList = new ArrayList<>();
                                        JSONArray idiomDataContentArray = idiomDataArray.getJSONObject(j).getJSONArray("data");
                                        for (int k = 0; k < idiomDataContentArray.length(); k++) {
                                            IdiomDataContent idiomDataContent = new IdiomDataContent();
                                            if (idiomDataContentArray.getJSONObject(k).has("tag")) {
                                                idiomDataContent.tag = idiomDataContentArray.getJSONObject(k).getString("tag");
                                            }
                                            if (idiomDataContentArray.getJSONObject(k).has("enText")) {
                                                idiomDataContent.enText = idiomDataContentArray.getJSONObject(k).getString("enText");
                                            }
                                            if (idiomDataContentArray.getJSONObject(k).has("chText")) {
                                                idiomDataContent.chText = idiomDataContentArray.getJSONObject(k).getString("chText");
                                            }
                                            idiomDataContentList.add(idiomDataContent);
                                        }
                                        idiomData.mIdiomDataContent = idiomDataContentList;
                                    }
                                    idiomDataList.add(idiomData);
                                }
                                idiom.IdiomData = idiomDataList;
                            }
                            idiomList.add(idiom);
                        }
                        usecase.mIdiom = idiomList;
                    }
                    mDictResult.usecase = usecase;
                }

                //synonym
                if (dictObject.has("synonym")) {
                    ArrayList<Synonym> synonymArrayList = new ArrayList<>();
                    JSONArray synonumArray = dictObject.getJSONArray("synonym");
                    for (int i = 0; i < synonumArray.length(); i++) {
                        Synonym synonym = new Synonym();
                        if (synonumArray.getJSONObject(i).has("guide")) {
                            synonym.guide = synonumArray.getJSONObject(i).getString("guide");
                        }
                        if (synonumArray.getJSONObject(i).has("words")) {
                            JSONArray wordsArray = synonumArray.getJSONObject(i).getJSONArray("words");
                            ArrayList<String> wordList = new ArrayList<>();
                            for (int j = 0; j < wordsArray.length(); j++) {
                                wordList.add(wordsArray.get(j).toString());
                            }
                            synonym.words = wordList;
                        }

                        if (synonumArray.getJSONObject(i).has("synonyms")) {
                            ArrayList<SynonymData> synonymDataList = new ArrayList<>();
                            JSONArray symonymDataArray = synonumArray.getJSONObject(i).getJSONArray("synonyms");
                            for (int j = 0; j < symonymDataArray.length(); j++) {
                                SynonymData synonymData = new SynonymData();
                                if (symonymDataArray.getJSONObject(j).has("tips")) {
                                    synonymData.tips = symonymDataArray.getJSONObject(j).getString("tips");
                                }
                                if (symonymDataArray.getJSONObject(j).has("bx")) {
                                    synonymData.bx = symonymDataArray.getJSONObject(j).getString("bx");
                                }
                                if (symonymDataArray.getJSONObject(j).has("syn")) {
                                    SynonymDataSynWords synonymDataSynWords = new SynonymDataSynWords();
                                    JSONObject symonymDataSynObject = symonymDataArray.getJSONObject(j).getJSONObject("syn");
                                    if (symonymDataSynObject.has("p")) {
                                        synonymDataSynWords.p = symonymDataSynObject.getString("p");
                                    }
                                    if (symonymDataSynObject.has("word")) {
                                        synonymDataSynWords.word = symonymDataSynObject.getString("word");
                                    }
                                    if (symonymDataSynObject.has("d")) {
                                        JSONArray symonymDataSynExplainArray = symonymDataSynObject.getJSONArray("d");
                                        ArrayList<String> symonymDataSynExplainList = new ArrayList<>();
                                        for (int k = 0; k < symonymDataSynExplainArray.length(); k++) {
                                            symonymDataSynExplainList.add(symonymDataSynExplainArray.getString(k));
                                        }
                                        synonymDataSynWords.mSynonymDataSynWordsExplain = symonymDataSynExplainList;
                                    }
                                    synonymData.mSynonymDataSynWords = synonymDataSynWords;
                                }

                                // ex items pair English and Chinese examples.
                                if (symonymDataArray.getJSONObject(j).has("ex")) {
                                    ArrayList<SynonymDataEx> synonymDataSynsList = new ArrayList<>();
                                    JSONArray symonymDataArraySynsExArray = symonymDataArray.getJSONObject(j).getJSONArray("ex");
                                    for (int k = 0; k < symonymDataArraySynsExArray.length(); k++) {
                                        SynonymDataEx synonymDataEx = new SynonymDataEx();
                                        if (symonymDataArraySynsExArray.getJSONObject(k).has("enText")) {
                                            synonymDataEx.enText = symonymDataArraySynsExArray.getJSONObject(k).getString("enText");
                                        }
                                        if (symonymDataArraySynsExArray.getJSONObject(k).has("chText")) {
                                            synonymDataEx.chText = symonymDataArraySynsExArray.getJSONObject(k).getString("chText");
                                        }
                                        synonymDataSynsList.add(synonymDataEx);
                                    }
                                    synonymData.SynonymDataEx = synonymDataSynsList;
                                }
                                synonymDataList.add(synonymData);
                            }
                            synonym.mSynonymData = synonymDataList;
                        }
                        synonymArrayList.add(synonym);
                    }
                    mDictResult.synonym = synonymArrayList;
                }

                //synthesize_means
                if (dictObject.has("synthesize_means")) {
                    SynthesizeMeans synthesizeMeans = new SynthesizeMeans();
                    JSONObject smObject = dictObject.getJSONObject("synthesize_means");
                    if (smObject.has("word_name")) {
                        synthesizeMeans.word_name = smObject.getString("word_name");
                    }

                    if (smObject.has("word_id")) {
                        synthesizeMeans.word_id = smObject.getString("word_id");
                    }

                    if (smObject.has("symbols")) {
                        ArrayList<SynthesizeSymbols> synthesizeSymbolsList = new ArrayList<>();
                        JSONArray symbosArray = smObject.getJSONArray("symbols");
                        for (int i = 0; i < symbosArray.length(); i++) {
                            SynthesizeSymbols synthesizeSymbols = new SynthesizeSymbols();
                            if (symbosArray.getJSONObject(i).has("symbol_id")) {
                                synthesizeSymbols.symbol_id = symbosArray.getJSONObject(i).getInt("symbol_id");
                            }

                            if (symbosArray.getJSONObject(i).has("xg")) {
                                synthesizeSymbols.xg = symbosArray.getJSONObject(i).getString("xg");
                            }

                            if (symbosArray.getJSONObject(i).has("word_symbol")) {
                                synthesizeSymbols.word_symbol = symbosArray.getJSONObject(i).getString("word_symbol");
                            }

                            if (symbosArray.getJSONObject(i).has("word_id")) {
                                synthesizeSymbols.word_id = symbosArray.getJSONObject(i).getInt("word_id");
                            }

                            if (symbosArray.getJSONObject(i).has("cys")) {
                                ArrayList<CYSMeans> CYSMeansList = new ArrayList<>();
                                JSONArray cysArray = symbosArray.getJSONObject(i).getJSONArray("cys");
                                for (int j = 0; j < cysArray.length(); j++) {
                                    CYSMeans symCYSMeans = new CYSMeans();
                                    if (cysArray.getJSONObject(j).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> PartsMeansList = new ArrayList<>();
                                        JSONArray meansArray = cysArray.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < meansArray.length(); k++) {
                                            SynthesizeSymbolsPartsMeans symPartsMeans = new SynthesizeSymbolsPartsMeans();

                                            if (meansArray.getJSONObject(k).has("mean_id")) {
                                                symPartsMeans.mean_id = meansArray.getJSONObject(k).getString("mean_id");
                                            }

                                            if (meansArray.getJSONObject(k).has("part_id")) {
                                                symPartsMeans.part_id = meansArray.getJSONObject(k).getString("part_id");
                                            }

                                            if (meansArray.getJSONObject(k).has("cy_id")) {
                                                symPartsMeans.cy_id = meansArray.getJSONObject(k).getString("cy_id");
                                            }

                                            if (meansArray.getJSONObject(k).has("word_mean")) {
                                                symPartsMeans.word_mean = meansArray.getJSONObject(k).getString("word_mean");
                                            }

                                            if (meansArray.getJSONObject(k).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> Partsmeansljs = new ArrayList<>();
                                                JSONArray ljsArray = meansArray.getJSONObject(k).getJSONArray("ljs");
                                                for (int m = 0; m < ljsArray.length(); m++) {
                                                    SynthesizeSymbolsPartsMeansljs synthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljsArray.getJSONObject(m).has("mean_id")) {
                                                        synthesizeSymbolsPartsMeansljs.mean_id = ljsArray.getJSONObject(m).getInt("mean_id");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("lj_id")) {
                                                        synthesizeSymbolsPartsMeansljs.lj_id = ljsArray.getJSONObject(m).getInt("lj_id");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("ls")) {
                                                        synthesizeSymbolsPartsMeansljs.ls = ljsArray.getJSONObject(m).getString("ls");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("ly")) {
                                                        synthesizeSymbolsPartsMeansljs.ly = ljsArray.getJSONObject(m).getString("ly");
                                                    }
                                                    Partsmeansljs.add(synthesizeSymbolsPartsMeansljs);
                                                }
                                                symPartsMeans.ljs = Partsmeansljs;
                                            }
                                            PartsMeansList.add(symPartsMeans);
                                        }
                                        symCYSMeans.means = PartsMeansList;
                                    }
                                    CYSMeansList.add(symCYSMeans);
                                }
                                synthesizeSymbols.cys = CYSMeansList;
                            }

                            if (symbosArray.getJSONObject(i).has("parts")) {
                                ArrayList<SynthesizeSymbolsParts> synthesizeSymbolsPartsList = new ArrayList<>();
                                JSONArray synthesizeSymbolsPartsArray = symbosArray.getJSONObject(i).getJSONArray("parts");
                                for (int j = 0; j < synthesizeSymbolsPartsArray.length(); j++) {
                                    SynthesizeSymbolsParts synthesizeSymbolsParts = new SynthesizeSymbolsParts();
                                    if (synthesizeSymbolsPartsArray.getJSONObject(j).has("part_name")) {
                                        synthesizeSymbolsParts.part_name = synthesizeSymbolsPartsArray.getJSONObject(j).getString("part_name");
                                    }

                                    if (synthesizeSymbolsPartsArray.getJSONObject(j).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> PartsMeansList = new ArrayList<>();
                                        JSONArray meansArray = synthesizeSymbolsPartsArray.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < meansArray.length(); k++) {
                                            SynthesizeSymbolsPartsMeans symPartsMeans = new SynthesizeSymbolsPartsMeans();

                                            if (meansArray.getJSONObject(k).has("mean_id")) {
                                                symPartsMeans.mean_id = meansArray.getJSONObject(k).getString("mean_id");
                                            }

                                            if (meansArray.getJSONObject(k).has("cy_id")) {
                                                symPartsMeans.cy_id = meansArray.getJSONObject(k).getString("cy_id");
                                            }

                                            if (meansArray.getJSONObject(k).has("word_mean")) {
                                                symPartsMeans.word_mean = meansArray.getJSONObject(k).getString("word_mean");
                                            }

                                            if (meansArray.getJSONObject(k).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> Partsmeansljs = new ArrayList<>();
                                                JSONArray ljsArray = meansArray.getJSONObject(k).getJSONArray("ljs");
                                                for (int m = 0; m < ljsArray.length(); m++) {
                                                    SynthesizeSymbolsPartsMeansljs synthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljsArray.getJSONObject(m).has("mean_id")) {
                                                        synthesizeSymbolsPartsMeansljs.mean_id = ljsArray.getJSONObject(m).getInt("mean_id");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("lj_id")) {
                                                        synthesizeSymbolsPartsMeansljs.lj_id = ljsArray.getJSONObject(m).getInt("lj_id");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("ls")) {
                                                        synthesizeSymbolsPartsMeansljs.ls = ljsArray.getJSONObject(m).getString("ls");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("ly")) {
                                                        synthesizeSymbolsPartsMeansljs.ly = ljsArray.getJSONObject(m).getString("ly");
                                                    }
                                                    Partsmeansljs.add(synthesizeSymbolsPartsMeansljs);
                                                }
                                                symPartsMeans.ljs = Partsmeansljs;

                                            }
                                            PartsMeansList.add(symPartsMeans);
                                        }
                                        synthesizeSymbolsParts.means = PartsMeansList;
                                    }
                                    synthesizeSymbolsPartsList.add(synthesizeSymbolsParts);
                                }
                                synthesizeSymbols.parts = synthesizeSymbolsPartsList;
                            }
                            synthesizeSymbolsList.add(synthesizeSymbols);
                        }
                        synthesizeMeans.symbols = synthesizeSymbolsList;
                    }
                    mDictResult.synthesize_means = synthesizeMeans;
                }
            }

            if (jsonObject != null && jsonObject.has("liju_result") && jsonObject.get("liju_result") instanceof JSONObject) {
                JSONObject lijuResultObject = (JSONObject) jsonObject.get("liju_result");
                Object double_entity = lijuResultObject.get("double");
                JsonElement jsonelements = new JsonParser().parse(String.valueOf(double_entity));

                //判断是否是jsonarray类型
                if (jsonelements.isJsonArray()) {
                    //获取jsonarray对象
                    JsonArray jsonArray = jsonelements.getAsJsonArray();
                    ArrayList<LijuSentence> lijuList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        LijuSentence sentence = new LijuSentence();
                        SrcSentence srcSentence = new SrcSentence();
                        DestSentence destSentence = new DestSentence();

                        // Sentences with fewer than two parts are still added, with empty sentence
                        // objects.
                        if (jsonArray.get(i).getAsJsonArray().size() > 1) {
                            //源语言
                            JsonArray srcArray = jsonArray.get(i).getAsJsonArray().get(0).getAsJsonArray();
                            StringBuilder strSrc = new StringBuilder();
                            for (int j = 0; j < srcArray.size(); j++) {
                                strSrc.append(srcArray.get(j).getAsJsonArray().get(0).getAsString());
                                if (!mBaiduSrc.equals("zh"))
                                    strSrc.append(" ");
                            }
                            srcSentence.mSentenceWord = strSrc.toString();

                            //目标语
                            JsonArray destArray = jsonArray.get(i).getAsJsonArray().get(1).getAsJsonArray();
                            StringBuilder strDest = new StringBuilder();
                            for (int j = 0; j < destArray.size(); j++) {
                                strDest.append(destArray.get(j).getAsJsonArray().get(0).getAsString());
                                if (!mBaiduDest.equals("zh"))
                                    strDest.append(" ");
                            }
                            destSentence.mSentenceWord = strDest.toString();
                            // The third element is stored as its JSON text, quotes included.
                            sentence.mFrom = jsonArray.get(i).getAsJsonArray().get(2).toString();

                        }

                        sentence.mSrcSentence = srcSentence;
                        sentence.mDestSentence = destSentence;

                        lijuList.add(sentence);
                    }

                    mLijuResult.mLijuSentence = lijuList;

                    //tag
                    if (lijuResultObject.has("tag")) {
                        // tag and single are read only when double is an array.
                        JSONArray tagArray = lijuResultObject.getJSONArray("tag");
                        ArrayList<String> tagList = new ArrayList<>();
                        for (int i = 0; i < tagArray.length(); i++) {
                            tagList.add((String) tagArray.get(i));
                        }
                        mLijuResult.mTag = tagList;
                    }

                    //single
                    if (lijuResultObject.has("single")) {
                        String single = lijuResultObject.getString("single");
                        mLijuResult.mSingle = single;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 1;
    }




    /**
     * Local lookup task. onPreExecute, on the main thread, resolves languages and prepares
     * engines; doInBackground queries them; onPostExecute sends the result or continues with a web
     * search. Its mSearchWord and mAction shadow the outer fields, so the task keeps the values it
     * was created with.
     */
    private class SearchWordAsyncTask extends
            AsyncTask<Void, Integer, String> {

        /**
         * aResult is the plain result, mWebContent the final page, and mOriginalWord the base form
         * used for English words.
         */
        int mFinishID;
        String aResult = "";
        String mSearchWord = "";
        String mWebContent = "";
        String mOriginalWord = "";

        String aEngineName = "";
        String aDictDBName = "";

        String orgGoogleLang = "";
        String transGoogleLang = "";
        String orgBaiduLang = "";
        String transBaiduLang = "";

        long TaskID;

        Handler mHandler;
        String[] array = null;
        int mAction;

        ArrayList<DicResultContent> aDicResultContent;

        public SearchWordAsyncTask(String aSearchWord, Handler aHandler,
                                   int FinishID, int action) {
            super();
            mSearchWord = aSearchWord;
            mHandler = aHandler;
            mFinishID = FinishID;
            mAction = action;

            // Counts tasks in flight; TaskID is the creation time in milliseconds.
            synchronized (TaskCount) {
                TaskCount++;
                TaskID = System.currentTimeMillis();
            }
        }

        @Override
        protected void onPreExecute() {
            aDicResultContent = new ArrayList<DicResultContent>();
            mNeedRequery.setRequery(false);


            // array[0] is the text sent to the query rule.
            array = Utility.parseRecogResultString(mSearchWord, mPreferenceInfoManager);
            aEngineName = mPreferenceInfoManager
                    .getRecogEngine();
            aDictDBName = Utility.getDictDBName(aEngineName, mPreferenceInfoManager);

            // Mapped ids are used when both exist, otherwise the raw ones; the raw ids also drive
            // initEngine and the offline lookup.
            orgGoogleLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();

            transGoogleLang = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();

            String newOrgGoogleLang = RecogLangManager.getCurGoogleSearchLangStringId(mActivity, orgGoogleLang);
            String newTransGoogleLang = TranslateLangManager.getCurGoogleSearchLangStringId(mActivity, transGoogleLang);
            if(!newOrgGoogleLang.isEmpty() && !newTransGoogleLang.isEmpty())
            {
            	mDictionaryGoogleTranslate.setTranslateLang(newOrgGoogleLang, newTransGoogleLang);
            }
            else
            {
            	mDictionaryGoogleTranslate.setTranslateLang(orgGoogleLang, transGoogleLang);
            }

            orgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            transBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();
            String newOrgBaiduLang = RecogLangManager.getCurBaiduSearchLangStringId(mActivity, orgBaiduLang);
            String newTransBaiduLang = TranslateLangManager.getCurBaiduSearchLangStringId(mActivity, transBaiduLang);

            if(!newOrgBaiduLang.isEmpty() && !newTransBaiduLang.isEmpty())
            {
            	mDictionaryBaiduTranslate.setTranslateLang(newOrgBaiduLang, newTransBaiduLang);
            }
            else
            {
            	mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);
            }

            // Rebuilds the query rule, so online engines and languages are set on it right after.
            initEngine(orgGoogleLang , transGoogleLang , mAction);

            mDictQueryRule.setOnlineEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
            mDictQueryRule.setLang(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);

            // English words are also looked up by their base form
            if (orgGoogleLang.equals(mActivity.getResources().getString(R.string.GoogleLanguageID_English))) {
                mOriginalWord = Utility.originalWord(mSearchWord);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String newResult = "";
            String WebContent = "";

            // Action 1 looks nothing up. Action 2 in mode 5 asks the star engine directly and
            // strips its tags, or gives the no-result text in parentheses; every other case asks
            // the query rule. An empty word or recognition array leaves the result empty.
            if (mAction != 1) {
                if (mSearchWord.length() > 0 && array.length > 0) {
                    {

                        if (mPreferenceInfoManager.getEngineMode() == 5
                                && mAction == 2) {
                            if(mStarDictEngine != null) {
                                mStarDictEngine.openOCRDatabase();

                                String noResult = "("
                                        + mActivity
                                        .getString(R.string.Com_translation_no_result)
                                        + ")";
                                // Path and name are fetched before each translation.
                                mStarDictEngine.getDictPathAndName();
                                if (mOriginalWord.equals("")) {
                                    newResult = mStarDictEngine.doTranslate(mSearchWord,
                                            true);
                                } else {
                                    newResult = mStarDictEngine.doTranslate(mOriginalWord,
                                            true);
                                }
                                if (newResult != null && !newResult.isEmpty()) {
                                    aResult = parserTagForStarDict(newResult);
                                } else {
                                    aResult = noResult;
                                }
                            }
                        } else {
                            aResult = mDictQueryRule.getWordQueryResult(array[0], mPreferenceInfoManager);
                        }
                    }
                }
            }

            // Action 0 also builds the page for the current engine. The plain result is replaced
            // from the engine when the rule gave nothing or only echoed the word and the engine's
            // HTML is real. Example: in mode 2, a result equal to the word with mCollinsEngine
            // HTML present becomes that engine's translation.
            if (mAction == 0) {
                String tempHtml = "";
                String defaultEmpty = "("
                        + mActivity.getString(R.string.Com_translation_no_result)
                        + ")";

                switch (mPreferenceInfoManager.getEngineMode()) {
                    // Google mode asks for the phrase with the rule's online time-out.
                    case 0:
                        tempHtml = mDictionaryGoogleTranslate.getDicResult(mSearchWord, false, mNeedRequery);
                        if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord))) &&
                                (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                            aResult = mDictQueryRule.getGooglePhrase(mSearchWord,  mDictQueryRule.ONLINE_TIME_OUT, mNeedRequery);
                        }
                        break;
                    // Offline mode uses the offline phrase as the page and, when needed, as the
                    // plain result.
                    case 1:
                        String tempOffline = OfflineData.getOfflinePhrase(mSearchWord, mDictionaryRecogLangManager.getCurKernelLangID(),
                                mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                        tempHtml = tempOffline;
                        if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord))) &&
                                        (tempOffline != null && (tempOffline.isEmpty() == false && tempOffline.equalsIgnoreCase(defaultEmpty) == false))) {
                            aResult = tempOffline;
                        }
                        break;
                    case 2:
                        tempHtml = "";
                        if (mCollinsEngine != null) {
                            tempHtml = mCollinsEngine.getDictHtml(mSearchWord);
                            if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord))) &&
                                   (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                                aResult = mCollinsEngine.doTranslate(mSearchWord);
                            }
                        }
                        break;
                    case 3:
                        // Without a language database for this pair the Nornenor engine is
                        // dropped, so this mode yields "(no result)".
                        if (!NornenorEngine.isLangDbExist(mActivity, orgGoogleLang , transGoogleLang)) {
                            if (mNornenorEngine != null) {
                                mNornenorEngine = null;
                            }
                        } else {
                            if (mNornenorEngine != null) {
                                if (mNornenorEngine.isConsistLang(orgGoogleLang , transGoogleLang) == false){
                                    mNornenorEngine = new NornenorEngine();
                                    mNornenorEngine.init(mActivity, orgGoogleLang , transGoogleLang);
                                }
                            } else {
                                mNornenorEngine = new NornenorEngine();
                                mNornenorEngine.init(mActivity, orgGoogleLang ,transGoogleLang);
                            }
                        }

                        // Re-register the engines after the Nornenor instance may have been
                        // replaced, so the query rule never holds the old one.
                        mDictQueryRule.setEngine(mCollinsEngine, mNornenorEngine,
                                mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);

                        tempHtml = "";
                        if (mNornenorEngine != null) {
                            // When a base form exists it is looked up instead of the word.
                            if (mOriginalWord.equals("")) {
                                tempHtml = mNornenorEngine.getDictHtml(mSearchWord);
                                if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord))) &&
                                       (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                                    aResult = mNornenorEngine.doTranslate(mSearchWord);
                                }
                            } else {
                                tempHtml = mNornenorEngine.getDictHtml(mOriginalWord);
                                if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mOriginalWord))) &&
                                        (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                                    aResult = mNornenorEngine.doTranslate(mOriginalWord);
                                }
                            }

                        }
                        break;
                    // Mode 4 always takes the engine's translation and page.
                    case 4:
                        tempHtml = "";
                        if (mDrEyeEngine != null) {

                            aResult = mDrEyeEngine.doTranslate(mSearchWord);
                            tempHtml = mDrEyeEngine.getDictHtml(mSearchWord);
                        }
                        break;
                    // Mode 5 always sets the plain result to the page with tags stripped.
                    case 5:
                        tempHtml = "";
                        if (mStarDictEngine != null) {
                            mStarDictEngine.openOCRDatabase();
                            mStarDictEngine.getDictPathAndName();
                            if (mOriginalWord.equals("")) {
                                tempHtml = mStarDictEngine.doTranslate(mSearchWord, true);
                            } else {
                                tempHtml = mStarDictEngine.doTranslate(mOriginalWord,true);
                            }

                            aResult = parserTagForStarDict(tempHtml);
                        }
                        break;
                    case 7:
                        tempHtml = "";
                        // The same translate call gives the page with true and the plain result
                        // with false.
                        if (mLingoesDictEngine != null) {
                            mLingoesDictEngine.getDictPathAndName();
                            if (mOriginalWord.equals("")) {
                                tempHtml = mLingoesDictEngine.doTranslate(mSearchWord, true);
                                if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord))) &&
                                        (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                                    aResult = mLingoesDictEngine.doTranslate(mSearchWord,false);
                                }
                            } else {
                                tempHtml = mLingoesDictEngine.doTranslate(mOriginalWord,true );
                                if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mOriginalWord))) &&
                                        (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                                    aResult = mLingoesDictEngine.doTranslate(mOriginalWord,false);
                                }
                            }
                        }
                        break;

                    // Modes with no case here, such as 6, get an empty page and so the no-result
                    // text.
                    default : tempHtml = "";
                        break;
                }


                if (tempHtml != null && (tempHtml.isEmpty() == false)) {
                    WebContent = tempHtml;
                } else {
                    WebContent = defaultEmpty;
                }
                // Baidu mode with the same source and target shows the word itself.
                if(mPreferenceInfoManager.getEngineMode() == 6) {
                    if(orgBaiduLang.equals(transBaiduLang))
                    {
                        WebContent = mSearchWord;
                    }
                }
                mWebContent = WebContent;
                int engineMode = mPreferenceInfoManager.getEngineMode();
                HtmlDict temp = new HtmlDict();
                temp.mHtml = WebContent;
                temp.mEngineMode = engineMode;
                // Combine type 3 by default; in Google mode the engine's two alternate-source
                // checks pick 2 or 1.
                int translate = 3;
                if(mPreferenceInfoManager.getEngineMode() == 0) {
                    if (mDictionaryGoogleTranslate == null) {
                        // An empty return makes onPostExecute skip all sending.
                        return "";
                    }
                    if (mDictionaryGoogleTranslate.usingYahooCHT()) {
                        translate = 2;
                    } else if (mDictionaryGoogleTranslate.usingYahooJP()) {
                        translate = 1;
                    }
                }
                // Wraps the page and removes the toggle button.
                mWebContent = mCombineHtml.combineHtmls(mSearchWord, "", temp, translate);
                mWebContent =   Utility.removeToggleButton(mActivity, mWebContent);
            }
            return "ok";
        }

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String tStr) {
			// Action 1 only rebuilds the result tabs and the result list, one per dictionary that can serve the
			// current language pair. Each tab starts with empty content. The engines are handed
			// over only once per layout.
			if (mAction == 1) {
				ArrayList<String> tDictsStr = getCanSwitchDictionary(mDictionaryRecogLangManager.getCurSelectLangAbbreviation(), mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
				ArrayList<Integer> aTabIndex = new ArrayList<Integer>();
				for (int i = 0; i < tDictsStr.size(); i++) {
					aTabIndex.add(getEngineIndex(mActivity, tDictsStr.get(i)));
				}
				ArrayList<DicResultContent> aDicJSInfo = new ArrayList<DicResultContent>();
				for (int i = 0; i < aTabIndex.size(); i++) {
					aDicJSInfo.add(new DicResultContent(aTabIndex.get(i), null, null, false, true));
				}
				if (mShowResultTabLayout != null) {
					mShowResultTabLayout.setHandlerAndID(mForUserHandler, mFinishID);
					mShowResultTabLayout.setRecogAndTransManager(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);
					if (mShowResultTabLayout.getIsSetEngine() == false) {
						mShowResultTabLayout.setGoogleAndBaiduEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
						mShowResultTabLayout.setOtherEngine(mDictQueryRule, mCollinsEngine, mNornenorEngine, mStarDictEngine, mLingoesDictEngine);
					}
					mShowResultTabLayout.setSearchWord(mSearchWord);
					mShowResultTabLayout.setCombineHtml(mCombineHtml);
					mShowResultTabLayout.init(aDicJSInfo);
				}
				if (mShowResultListView != null) {
					mShowResultListView.setHandlerAndID(mForUserHandler, mFinishID);
					mShowResultListView.setRecogAndTransManager(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);
					if (mShowResultListView.getIsSetEngine() == false) {
						mShowResultListView.setGoogleAndBaiduEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
						mShowResultListView.setOtherEngine(mDictQueryRule, mCollinsEngine, mNornenorEngine, mStarDictEngine, mLingoesDictEngine);
					}
					mShowResultListView.setSearchWord(mSearchWord);
					mShowResultListView.setCombineHtml(mCombineHtml);
					mShowResultListView.init(aDicJSInfo);
				}
			}
			// Only ok results are reported. Action 2 in mode 6 starts the web search with the
			// dictionary part skipped and keeps the local page as fallback; other action 2 results
			// go out as a one-element array with arg1 2.
			if (tStr.equals("ok")) {
				Message tRetMsg = new Message();
				if (mAction != 0) {
					if (mAction == 2) {
						if (mPreferenceInfoManager.getEngineMode() == 6) {
							mBoolBaiduSearchFinish = false;
							// Templates are read again so their placeholder is unfilled for this
							// search.
							mBaiduHeader = initFile(mActivity, "Header_Baidu.html");
							mBaiduBody = initFile(mActivity, "BodyDictionary_Baidu.html");
							mBaiduWebContent = mWebContent;
							searchBaidu(orgBaiduLang, transBaiduLang, mSearchWord, true);
						} else {
							String[] tRet = new String[1];
							tRet[0] = aResult;
							tRetMsg.arg1 = 2;
							tRetMsg.obj = tRet;
						}
					}
				} else if (mIsGoogleJavaScriptDic) {
					mGoogleHeader = initFile(mActivity, "Header_Google.html");
					mGoogleBody = initFile(mActivity, "BodyDictionary_Google.html");

					mGoogleResult = aResult;
					mGoogleWebContent = mWebContent;
					String[] tRet = new String[2];
					tRet[0] = mGoogleResult;
					if (Utility.checkInternetConnection(mActivity)) {
						if (!mPureGoogleDict)// google multi
							tRet[1] = mGoogleWebContent;
						else// google pure
							tRet[1] = "";
					} else {
						// No internet connection
						String tNoInternet = "(" + mActivity.getString(R.string.Com_translation_no_result) + ")";
						tRet[1] = String.format("<div>%1$s</div>", tNoInternet);
					}
					tRetMsg.what = mCallerFinishID;
					tRetMsg.arg1 = 0;
					tRetMsg.obj = tRet;

					mForUserHandler.sendMessage(tRetMsg);
				} else if (mPreferenceInfoManager.getEngineMode() == 6) {
					mBaiduHeader = initFile(mActivity, "Header_Baidu.html");
					mBaiduBody = initFile(mActivity, "BodyDictionary_Baidu.html");
					mBaiduWebContent = mWebContent;
					mBoolBaiduSearchFinish = false;
					if (orgBaiduLang.equals(transBaiduLang)) {
						Message tMsg = new Message();
						tMsg.what = R.id.baidu_translation_resultss;
						tMsg.arg1 = 0;
						mDictionaryHandler.sendMessage(tMsg);
					} else {
						if (Utility.checkInternetConnection(mActivity)) {
							searchBaidu(orgBaiduLang, transBaiduLang, mSearchWord, false);
							// Start time and flag are set before the watch thread reads them.
							mStartTime = System.currentTimeMillis();
							setTimer(true);
							new Thread(new TimerThread()).start();
						} else {
							mBoolBaiduSearchFinish = false;
							tRetMsg.what = R.id.dictionaryaar_search_timeout;
							mDictionaryHandler.sendMessage(tRetMsg);
						}
					}
				} else {
					// Other engines send {plain result, page} with arg1 0.
					mNeedRequery.getRequery();
					String[] tRet = new String[2];

					tRet[0] = aResult;
					tRet[1] = mWebContent;

					tRetMsg.arg1 = 0;
					tRetMsg.obj = tRet;
				}
				// Baidu mode and the Google page path send their results elsewhere, so only the
				// other cases are sent here with the task's finish id. Then the task count drops,
				// at zero the star engine is closed, and the offline database is closed.
				if (mAction != 1) {
					if (mIsGoogleJavaScriptDic == false && (mPreferenceInfoManager.getEngineMode() != 6)) {

						tRetMsg.what = mFinishID;
						mHandler.sendMessage(tRetMsg);

					}
					synchronized (TaskCount) {
						TaskCount--;
						// 所有搜尋的thread 都處理完, close database 減少記憶體使用量
						if (TaskCount <= 0 && mStarDictEngine != null) {
							mStarDictEngine.close();
							mStarDictEngine = null;
						}
					}
					OfflineData.closeDB();
				}
			}
		}
    }

	/**
	 * Watches the Baidu web search: loops while mIsSearching and, when the third value
	 * Utility.getRecordTime gives for the elapsed milliseconds reaches 30, sends the timeout
	 * message and stops itself.
	 */
	private class TimerThread implements Runnable {
		@Override
		public void run() {
			while (mIsSearching) {
				long tTotal = System.currentTimeMillis() - mStartTime;
				int[] tSecond = Utility.getRecordTime(tTotal);
				if (tSecond[2] >= 30) {
					Message tMsg = new Message();
					tMsg.what = R.id.dictionaryaar_search_timeout;
					mDictionaryHandler.sendMessage(tMsg);
					setTimer(false);
					mStartTime = 0;
				}
			}
		}
	}

	/**
	 * Sends the Baidu translation request off the main thread. doInBackground returns the text
	 * error when any piece is missing, else the reply of Utility.postConnect; onPostExecute passes
	 * it to the baidu_v2_search_finish branch. Example: after a fallback the cookie is null but a
	 * token remains, so the next search gets error and the branch fetches a new token and cookie.
	 */
	private class SearchBaiduV2TranslationAsyncTask extends AsyncTask<Void, Integer, String> {
		String result;
		String orgBaiduLang;
		String transBaiduLang;
		@Override
		protected void onPreExecute() {
			orgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
			transBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();
			String curBaiduSearchLangStringId = RecogLangManager.getCurBaiduSearchLangStringId(mActivity, orgBaiduLang);
			String transLangStringId = TranslateLangManager.getCurBaiduSearchLangStringId(mActivity, transBaiduLang);
			if (curBaiduSearchLangStringId.isEmpty() || transLangStringId.isEmpty()) {
				mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);
			} else {
				mDictionaryBaiduTranslate.setTranslateLang(curBaiduSearchLangStringId, transLangStringId);
			}
			// The Baidu codes come from the raw ids, even when mapped ids were set on the
			// translator.
			mBaiduSrc = WebDict.MappingLangForBaidu(orgBaiduLang);
			mBaiduDest = WebDict.MappingLangForBaidu(transBaiduLang);
		}

		@Override
		protected String doInBackground(Void... params) {
			if (mBaiduSrc == null || mBaiduDest == null || mSearchWord == null || mSign == null || mToken == null || mCookie == null) {
				return "error";
			}
			// Source and target codes, word, sign, token and cookie go into one request.
			return Utility.postConnect(mBaiduSrc, mBaiduDest, mSearchWord, mSign, mToken, mCookie);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String tStr) {
			// Delivered on the handler's looper so the reply is handled with the other internal
			// steps.
			Message tMsg = mDictionaryHandler.obtainMessage();
			tMsg.what = R.id.baidu_v2_search_finish;
			tMsg.obj = tStr;
			mDictionaryHandler.sendMessage(tMsg);
		}
	}

	/**
	 * Client for mBaiduV2WV without a token. On a finish with no cookie it stores the site's
	 * cookie and sends the page HTML to the bridge, which posts the token message; on a finish
	 * with isSecond set it computes the sign and sends the request, then clears the flag.
	 */
	class NoTokenSearchClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, final String url) {
			if (mCookie == null || mCookie.isEmpty()) {
				CookieManager cookieManager = CookieManager.getInstance();
				mCookie = cookieManager.getCookie(url);

				mBaiduV2WV.loadUrl("javascript:window.HTML_OUT.showHTML('<head>'+" + " document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}

			if (isSecond == true) {
				// Same sign step as HastokenSearchClient: gtk and the trimmed word, escaped, go to
				// callJS, and the quotes around the answer are dropped.
				String jsFunctionCall = escapeJsString(mGtk + "," + mSearchWord.trim());
				mBaiduV2WV.evaluateJavascript("javascript:callJS('" + jsFunctionCall + "')", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String s) {
						String sign = s.replace("\"", "");

						mSign = sign;
						new SearchBaiduV2TranslationAsyncTask().execute();
					}
				});
				// Cleared so later finishes on this view do not send the request again.
				isSecond = false;
			}
			super.onPageFinished(view, url);
		}
	}

}
