package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.ViewPager;
import com.evmelin.dreye.DreyeDefineView;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.trans_result.TransResult;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import com.zenvetia.ocr.JNIOCRSDK;
import java.io.File;
import java.util.ArrayList;

// Manages dictionary lookups, web-view based searches and their result handling.
public class DictionaryMain {

	public static class BaiduQueryResult {
		public String aKeyWord = null;
		public String aSrcLang = null;
		public String aDesLang = null;
	}

	// -----------------------------------------
	// cloud dictionary scripts
	public static final String BAIDU_TARGET_JAVASCRIPT_EN_TO_CH = "javascript:window.HTML_OUT.baiduContent2(document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, document.getElementById('j-textarea').value);";
	public static final String BAIDU_TARGET_JAVASCRIPT_WITHOUT_APP_BAR = "javascript:window.HTML_OUT.baiduContentWithoutAppBar2(document.getElementsByClassName('fanyi-sfr-container')[0].innerHTML, document.getElementById('j-textarea').value);";
	public static final String BAIDU_TARGET_JAVASCRIPT_GET_FIRST_SUG_ITEM = "javascript:window.HTML_OUT.baiduContentSugItems(document.getElementsByClassName('sug-wrap')[0].innerHTML, document.getElementById('j-textarea').value);";
	public static final String BAIDU_CLEAR_SOURCE_INPUT_JAVASCRIPT = "javascript:document.getElementsByClassName('j-clearBtn')[0].click();";
	public static final String BAIDU_V2_GET_HTML_JAVASCRIPT = "javascript:window.HTML_OUT.showHTML('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>');";
	/**
	 * Format string: %s is put directly inside single quotes, so a quote in the word ends the JS
	 * string literal. The script then clicks the translate button.
	 */
	public static final String BAIDU_TARGET_BACKGROUND_WEB_CONTENT_UPDATE = "javascript:document.getElementById('j-textarea').value='%s';document.getElementsByClassName('trans-btn j-tranBtn')[0].click();";
	public static final String GET_HTML_JAVASCRIPT = "javascript:window.HTML_OUT.showHTML2('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);";
	public static final String GOOGLE_TARGET_JAVASCRIPT_GETSOURCEEXPLAINATION = "javascript:HTML_OUT.getSourceExplaination(document.getElementsByClassName('gt-cc-r')[0].innerHTML);";
	public static final String GOOGLE_TARGET_JAVASCRIPT_GETTRANSLATE = "javascript:HTML_OUT.getTranslate(document.getElementsByClassName('gt-cc-l')[0].innerHTML);";
	public static final String GOOGLE_TARGET_JAVASCRIPT_GET_PHONETICS = "javascript:HTML_OUT.getPhonetics(document.getElementsByClassName('tlid-transliteration-content transliteration-content')[0].innerHTML);";
	public static final String GOOGLE_TARGET_JAVASCRIPT_HASCONTENT = "javascript:HTML_OUT.hasContent(document.getElementsByClassName('gt-cd-c')[0].innerHTML);";
	/**
	 * Format string: %s becomes the value of the source box and is quoted the same way as the
	 * Baidu one.
	 */
	public static final String GOOGLE_TARGET_BACKGROUND_WEB_CONTENT_UPDATE = "javascript:document.getElementById('source').value='%s';";
	public static final String BAIDU_DICTIONARY_BASE_TRANSLATION_URL = "https://fanyi.baidu.com/basetrans";
	public static final int ONE_DICTIONARY = 0;
	public static final int MULTI_DICTIONARY = 1;

	private static DreyeDefineView mDreyeDefineView;
	public static DrEyeEngine mDrEyeEngine;
	public static boolean mIsGoogleJavaScriptDic = false;
	public static boolean mPureGoogleDict = false;

	public static final int NONE = -1;
	public static final int WITHOUT_DICT = 0;
	public static final int HAS_DICT = 1;
	public static final int BOTH = 2;
	/**
	 * Has the same value as BOTH, so these two can't be told apart by their value.
	 */
	public static final int STRING = 2;
	public static final int TEST_SUG_ITEM = 3;

	public static final String SWITCH_DICTIONARY = "switch_dictionary";
	public static final String STARDIC = "stardic";
	public static final String LINGOES = "lingoes";
	public static final String CORE_DATABASE_VERSION = "20160316";
	public static Integer TaskCount = new Integer(0);

	public static ArrayList<BaiduQueryResult> mBaiduQueryResult = new ArrayList<BaiduQueryResult>();

	// -----------------------------------------
	// cloud dictionary private variable
	private String mBaiduSrcLang = "";
	private String mBaiduDestLang = "";
	private MyJavaScriptInterface mBaiduJavaScriptInterface = null;
	private MyJavaScriptInterface mGoogleJavaScriptInterface = null;
	private BaiduV2Javascript mBaiduV2Javascript = null;
	private String mBaiduSrc = null;
	private String mBaiduDest = null;
	private int mTestCount = 0;
	private int mBaiduV2RetryCount = 0;

	//====================================================
	// Google dictionary
	private String mGoogleSrcLang = "";
	private String mGoogleDestLang = "";
	//--------------------------------------------------

	private DictQueryRule mDictQueryRule = null;
	
	private DictResult mDictResult = null;
	private TransResult mTransResult = null;
	public StringBuilder mDictHtmlResult;
	public StringBuilder mTransHtmlResult;
	protected NornenorEngine mNornenorEngine = null;
	private LijuResult mLijuResult = null;
	private Activity mActivity = null;
	private WebView mBrowser;
	private WebView mBaiduV2WV;
	private WebView mGoogleBrowser;
	private ShowResultTabLayout mShowResultTabLayout = null;
	private ProgressDialog mProgressDialog = null;
	private int mAction;
	public boolean isPageFinish = false;
	private String mSearchWord = null;
	private boolean mIsSearching = false;
	//-------------------------------------------
	private int mCallerFinishID;
	private int mUserCoreFinishID;
	private int mCoreOutOfMemoryID;
	private WebChromeClient mWebChromeClient = null;
	private Handler mForUserHandler;
	private Handler mDictionaryHandler;
	private int mVersion = 0;
	private String mSimpleResult = "";

	private CombineHtml mCombineHtml;

	protected CollinsEngine mCollinsEngine;
	protected LingoesDict mLingoesDictEngine;
	protected StarDict mStarDictEngine;
	private String mBaiduResult = "";
	private String mBaiduWebContent = "";
	private String mGoogleResult = "";
	private String mGoogleWebContent = "";
	private String mGooglePhonetics = "";
	private String mGoogleSourceExplaination = "";

	private String mCookie;
	private String mToken;
	private String mSign;
	private String mGtk;


	private long mStartTime = 0;
	private BaiduTranslate mDictionaryBaiduTranslate;
	private RecogLangManager mDictionaryRecogLangManager;
	private GoogleTranslate mDictionaryGoogleTranslate;
	private TranslateLangManager mDictionaryTranslateLangManager;
	private PreferenceInfoManager mPreferenceInfoManager;

	public DictionaryMain(Activity activity, Handler forUserHandler,
			int finishID, int coreOutOfMemoryID) {
		mActivity = activity;
		mForUserHandler = forUserHandler;
		mUserCoreFinishID = finishID;
		mCoreOutOfMemoryID = coreOutOfMemoryID;
		init();
	}

	public void setViewPager(ViewPager viewPager) {
		// mShowResultTabLayout has to be set up, which init() called from the constructor is
		// expected to do, or this call fails.
		mShowResultTabLayout.setupWithViewPager(viewPager, true);
	}

	public void initJINSDK() {
		String path = mActivity.getApplicationInfo().dataDir;
		path += File.separator;
		// The native SDK receives the app data directory with a trailing separator, as bytes in
		// the platform's default charset.
		JNIOCRSDK.Init(path.getBytes());
	}

	private void initBaiduWV() {
		mBaiduV2WV = new WebView(mActivity);
		mBaiduV2WV.getSettings().setJavaScriptEnabled(true);
		mBaiduV2WV.getSettings().setDefaultTextEncodingName("utf-8");
		// No cache, so each query gets fresh page content and not an old result.
		mBaiduV2WV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// A desktop user agent, so the page is served with the layout the class-name scripts above
		// look for.
		mBaiduV2WV.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
		mBaiduV2WV.getSettings().setUseWideViewPort(true); //設置此屬性，可任意比例縮放
		mBaiduV2WV.getSettings().setLoadWithOverviewMode(true);

	}

	private final int WDICT_GOOGLE_PLAY_LITE = 0;
	private final int WDICT_GOOGLE_PLAY_RELEASE = 1;
	private final int WDICT_HAMI_RELEASE = 2;
	private final int WDICT_KDDI_RELEASE = 3;
	private final int WDICT_TSTORE_RELEASE = 4;
	private final int WDICT_SOFTBANK_RELEASE = 5;
	private final int WDICT_CHINA_LITE = 6;

	private boolean isSecond = false;
	private String mGoogleHeader = "";
	private String mGoogleBody = "";

	private String mBaiduHeader = "";
	private String mBaiduBody = "";

	private ArrayList<StarInfo> mGetStarInfoList = null;

	Utility.ShouldRequery mNeedRequery = null;
	private Handler mBaiduQueryHandler = new Handler();
	private int mRetryCount = 0;
	private int mIssuedRunnable = 0;
	/**
	 * Together with EACH_RETRY_SLICE_TIME this gives a retry limit of 15000 / 1000 = 15.
	 */
	private int MAX_WAIT_TIME = 15 * 1000; // 15 seconds;
	private int EACH_RETRY_SLICE_TIME = 1 * 1000; // 1 second
	private boolean mGoOnce = false;
	private boolean mBoolBaiduSearchFinish = false;

	/**
	 * Polls the Baidu page once a second until mBoolBaiduSearchFinish turns true or the retry
	 * budget runs out. Each poll stops loading and runs GET_HTML_JAVASCRIPT to pull the current
	 * HTML out.
	 */
	private Runnable checkBaiduResultRetryRunnable = new Runnable() {
		@Override
		public void run() {
			// Counts down the pending check that just ran. The guard keeps the count from going
			// below zero when the runnable was posted without setting it.
			if (mIssuedRunnable > 0) {
				mIssuedRunnable--;
			}
			Log.d("20180807samLog", "checkBaiduResultRetryRunnable mBoolBaiduSearchFinish: " + mBoolBaiduSearchFinish + " mRetryCount: " + mRetryCount + " Time: " + String.valueOf(MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));

			if (mBoolBaiduSearchFinish == false) {
				Log.d("20180807samLog", "checkBaiduResultRetryRunnable mRetryCount: " + mRetryCount + " Time: " + String.valueOf(MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
				// Runs the reload at the front of the handler queue, ahead of other pending work,
				// so the page HTML is read again before any later callback runs.
				mBaiduQueryHandler.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						mBrowser.stopLoading();
						mBrowser.loadUrl(GET_HTML_JAVASCRIPT);
						// Schedules the next check only when no other check is still pending and
						// fewer than MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME tries were made. With
						// 15000 / 1000 that is at most 15 tries, about one a second.
						if (mIssuedRunnable <= 0 && (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
							mRetryCount++;
							// Drops any queued copy first so that only one check is waiting at a
							// time, which keeps mIssuedRunnable at 1 true.
							mBaiduQueryHandler.removeCallbacks(checkBaiduResultRetryRunnable);
							mIssuedRunnable = 1;
							mBaiduQueryHandler.postDelayed(checkBaiduResultRetryRunnable, EACH_RETRY_SLICE_TIME);
						}
					}
				});



			} else {
				// Once the search has finished, any further queued checks are dropped so polling
				// stops.
				mBaiduQueryHandler.removeCallbacks(checkBaiduResultRetryRunnable);
			}
		}
	};

	WebViewClient WordSearch = new WebViewClient() {

		@Override
		public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler,
				SslError paramSslError) {
			// Any SSL error cancels the load, so the page never shows over a connection that
			// failed its certificate check.
			paramSslErrorHandler.cancel();
		}

		// Returning true without loading keeps this view on the current page; links and redirects
		// are not followed.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {

			super.onLoadResource(view, url);

			// In the China lite mode, empty, null and about:blank loads are ignored. This check
			// also has to come first so that url.startsWith below never sees null.
			if(mPreferenceInfoManager.getEngineMode() == WDICT_CHINA_LITE && (url == null || url.isEmpty() || url.equalsIgnoreCase("about:blank"))) {
				return;
			}

			// Starts polling only once per page load. mGoOnce is set here and cleared in
			// onPageFinished, so repeated resources under the base translation URL don't start
			// several pollers.
			if(mPreferenceInfoManager.getEngineMode() == WDICT_CHINA_LITE && url.startsWith(BAIDU_DICTIONARY_BASE_TRANSLATION_URL) && !mGoOnce) {
				Log.d("TestFlow", "檢查基礎翻譯項目以及字典項目");
				mGoOnce = true;
				mRetryCount++;
				// The first trigger also uses up one retry from the same MAX_WAIT_TIME /
				// EACH_RETRY_SLICE_TIME budget as the poller.
				if (mRetryCount < (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
					mBaiduQueryHandler.removeCallbacks(checkBaiduResultRetryRunnable);
					mIssuedRunnable = 1;
					while (!mBaiduQueryHandler.postDelayed(checkBaiduResultRetryRunnable, EACH_RETRY_SLICE_TIME)) {};
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Only the first finish is handled until isPageFinish is reset elsewhere; later finish
			// events, such as those from frames, are ignored.
			if (!isPageFinish) {

				isPageFinish = true;

				// Lets the next page load in this mode start a new polling round.
				if(mPreferenceInfoManager.getEngineMode() == WDICT_CHINA_LITE) {
					mGoOnce = false;
				}
			}
		}
	};

	/**
	 * Client for the Google page. Each finished load injects scripts that send the phonetics, the
	 * source explanation and the translation back through the HTML_OUT interface.
	 */
	WebViewClient GoogleWordSearch = new WebViewClient() {

		// Unlike WordSearch, redirects are loaded into the same view, so the page that finally
		// loads still gets the scripts.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			Log.d("20180330samLog", "onPageFinished");
			// The three scripts run one after another against the same document. Each one reads
			// the first element with its class, so if the class is missing that script throws in
			// the page and gives no callback.
			mGoogleBrowser
			.loadUrl(GOOGLE_TARGET_JAVASCRIPT_GET_PHONETICS);
			
			mGoogleBrowser
			.loadUrl(GOOGLE_TARGET_JAVASCRIPT_GETSOURCEEXPLAINATION);

			mGoogleBrowser
			.loadUrl(GOOGLE_TARGET_JAVASCRIPT_GETTRANSLATE);
		}

		@Override
		public void onReceivedError(WebView view,
				int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode,
					description, failingUrl);
			
		}
	};

}
