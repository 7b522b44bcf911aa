/*
 * Runs translation requests for two engines: Google through a direct call that returns text, and
 * Baidu through a hidden WebView that loads the translation page, polls it with injected
 * JavaScript and hands the scraped result back as a message. Page replies come through a
 * JavaScript interface as messages to mShowResultHandler. That handler then injects the next
 * extraction script, gives up once the retry budget is spent, or builds the header-plus-body HTML
 * and posts it to the caller's handler. A second WebView loads the Baidu home page to scrape a
 * token and gtk value, stores them in preferences, then loads a local signing page. The retry
 * count, the finished flag and the once-only kick-off flag are shared by the page callbacks, the
 * polling runnable and the handler, and doTranslateBaidu resets them for each query.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.LinkedList;

public class EngineManager {
	/**
	 * Polling budget: MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME = 15000 / 250 = 60 polls spaced 250 ms
	 * apart, about 15 seconds of polling per query.
	 */
	private int MAX_WAIT_TIME = 15000;
	private int EACH_RETRY_SLICE_TIME = 250;
	private int mRetryCount = 0;
	private int mIssuedRunnable = 0;			// To control only one runnable is under the queue of message Handler.
	private boolean isPageFinish = false;
	/**
	 * Set once a result or a no-result message has been sent for the current query; later replies
	 * and polls then do nothing, so the caller gets one message per query.
	 */
	private boolean mBoolBaiduSearchFinish = false;
	/**
	 * Lets onLoadResource start the polling runnable only once per query; doTranslateBaidu clears
	 * it.
	 */
	private boolean mGoOnce = false;
	/**
	 * HTML templates reread for each Baidu query; the body's %s placeholder receives the scraped
	 * content.
	 */
	private String mBaiduHeader = "";
	private String mBaiduBody = "";
	private WebView mBrowser;
	private Context mContext;
	private Handler mBaiduQueryHandler = new Handler();
	private RecogLangManager mRecogLangManager = null;
	private TranslateLangManager mTranslateLangManager = null;
	private GoogleTranslate mGoogleTranslate = null;
	private BaiduTranslate mBaiduTranslate = null;

	/**
	 * Engine chosen by the last doTranslate or doTranslateBaidu call; onLoadResource starts
	 * polling only while it is 6.
	 */
	private int mEngineMode;
	private Handler mCallerHandler;
	private String mBaiduSrcLang = "";
	private String mBaiduDestLang = "";
	private Handler mShowResultHandler;
	private MyJavaScriptInterface mBaiduJavaScriptInterface;

	private SharedPreferences mPerferences;

	private WebView mBaiduV2WV;
	private BaiduV2Javascript mBaiduV2Javascript;
	private PreferenceInfoManager mPreferenceInfoManager;
	/**
	 * Language pair and keyword of the Baidu query in progress, kept in the static list below.
	 */
	public static class BaiduQueryResult {
		public String aSrcLang;
		public String aDesLang;
		public String aKeyWord;

		public BaiduQueryResult() {

		}
	}
	/**
	 * Shared by all instances; doTranslateBaidu clears it and adds one record per query.
	 */
	public static ArrayList<BaiduQueryResult> mBaiduQueryResult = new ArrayList<BaiduQueryResult>();

	public EngineManager(Context context) {
		mContext = context;
		init();
	}

	/**
	 * Receives each Baidu outcome as a search_baidu_result message whose obj is a two-string array
	 * (title, HTML); it must be set before a result or no-result is posted, since it is used
	 * without a null check.
	 */
	public void setHandler(Handler handler) {
		mCallerHandler = handler;
	}

	/**
	 * Polls the page: each run asks the JavaScript interface for the whole page HTML and the input
	 * text, and reposts itself after 250 ms until the search finishes or 60 polls have been
	 * counted.
	 */
	private Runnable checkBaiduResultRunnable = new Runnable() {

		@Override
		public void run() {
			// mIssuedRunnable counts queued posts; decrementing first lets this run repost itself
			// when it was the only one queued.
			if (mIssuedRunnable > 0) mIssuedRunnable--;
			if (!mBoolBaiduSearchFinish) {
				mBrowser.loadUrl("javascript:" +
						"window.HTML_OUT.showHTML2(" +
						"'<head>'+ " +
						"document.getElementsByTagName('html')[0].innerHTML+'</head>', " +
						"document.getElementById('j-textarea').value);");

				if (mIssuedRunnable <= 0) {
					if (mRetryCount < (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
						// Removing pending copies before posting keeps a single poll queued, so
						// two polls cannot use up the count in one slice.
						mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
						mRetryCount++;
						mIssuedRunnable = 1;
						mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);
					}
				}
			} else {
				// The search has finished, so any queued poll is dropped and polling stops.
				mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
			}
		}
	};

	/**
	 * Client for the Baidu query browser; it starts polling once the page's resources have loaded.
	 */
	WebViewClient WordSearch = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true without loading anything keeps the query page in place; links the
            // page tries to follow are dropped.
            return true;
        }

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler Handler,
				SslError error) {
			// Any TLS certificate error cancels that load instead of proceeding.
			Handler.cancel();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Empty URLs and about:blank are ignored, so a cleared view does not start polling.
            if (url != null && !url.isEmpty() && !url.equalsIgnoreCase("about:blank")) {
                // Baidu mode
                if (6 == mEngineMode) {
                    // Polling starts only once progress reaches 100, and mGoOnce limits that to
                    // the first such resource of a query; later resource loads on the same page
                    // leave the running poll alone.
                    if (view.getProgress() >= 100) {
                        if ((!mGoOnce)) {
                            mGoOnce = true;
                            if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) {
                                mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
                                mRetryCount++;
                                mIssuedRunnable = 1;
                                mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);
                            }
                        }
                    }
                }
            }
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!isPageFinish) {
				isPageFinish = true;
			}
		}
    };

	/**
	 * Ends the query with an empty result: cancels every pending poll and sends the caller a
	 * two-string array of empty strings, the same shape as a real result. Does nothing if the
	 * query has already finished.
	 */
	private void PostBaiduNoResultMessage() {
		if (!mBoolBaiduSearchFinish) {
			mBaiduQueryHandler.removeCallbacksAndMessages(null);
			mBoolBaiduSearchFinish = true;
			Message msg = mCallerHandler.obtainMessage(R.id.search_baidu_result);
			String[] out = new String[2];
			out[0] = "";
			out[1] = "";
			msg.obj = out;
			msg.what = R.id.search_baidu_result;
			mCallerHandler.sendMessage(msg);
		}
	}

	/**
	 * Order matters: the language managers are set up first, and mShowResultHandler is created
	 * before the JavaScript interface and initBaiduWV, which both receive it.
	 */
	private void init() {

		if (mPerferences == null) {
			mPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		}

		setLangShareProcess();
		// Runs on the thread that built this object; page replies, poll decisions and the final
		// result all pass through here.
		mShowResultHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Final translation reply: arg1 == 0 means no content; otherwise obj holds title
				// and body, and the body is put into the template's %s.
				if (msg.what == R.id.baidu_translation_results) {
					if (mBoolBaiduSearchFinish){
						return;
					}

					// Polling stops before sending, so a queued poll cannot re-inject scripts
					// after the result.
					mBaiduQueryHandler.removeCallbacksAndMessages(null);
					mBoolBaiduSearchFinish = true;

					Message BaiduMsg = mCallerHandler.obtainMessage(R.id.search_baidu_result);
					String[] out = new String[2];
					if (msg.arg1 == 0) {
						out[0] = "";
						out[1] = "";
					} else {
						String[] in = (String[])msg.obj;
						final String title = in[0];
						String body = in[1];
						// This overwrites mBaiduBody; doTranslateBaidu rereads the template for
						// each query, so every result starts from a fresh %s.
						mBaiduBody = mBaiduBody.replace("%s", body);
						final String style = mBaiduHeader + mBaiduBody;
						out[0] = title;
						out[1] = new String(style);
					}

					BaiduMsg.obj = out;
					BaiduMsg.what = R.id.search_baidu_result;
					mCallerHandler.sendMessage(BaiduMsg);
				} else if (msg.what == R.id.check_html_result) {
					switch (msg.arg1) {
					case -1:
						// mRetryCount is only read here; it grows in the polling runnable and in
						// onLoadResource.
						if (mRetryCount < (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
							mBrowser.loadUrl("javascript:" +
									"window.HTML_OUT.showHTML2(" +
									"'<head>'+ " +
									"document.getElementsByTagName('html')[0].innerHTML+'</head>', " +
									"document.getElementById('j-textarea').value);");
						} else {
							PostBaiduNoResultMessage();
						}
						break;

					case 0:
						if (mRetryCount < (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
							mBrowser.loadUrl("javascript:" +
									"window.HTML_OUT.baiduContentWithoutAppBar2(" +
									"document.getElementsByClassName('fanyi-sfr-container')[0].innerHTML, " +
									"document.getElementById('j-textarea').value);");

						} else {
							PostBaiduNoResultMessage();
						}
						break;

					case 1:
						if (mRetryCount < (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
							mBrowser.loadUrl("javascript:" +
									"window.HTML_OUT.baiduContent2(" +
									"document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, " +
									"document.getElementById('j-textarea').value);");
						} else {
							PostBaiduNoResultMessage();
						}
						break;

					case 2:
						if (mRetryCount < (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
							mBrowser.loadUrl("javascript:" +
									"window.HTML_OUT.baiduContent2(" +
									"document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, " +
									"document.getElementById('j-textarea').value);");
						} else {
							PostBaiduNoResultMessage();
						}
						break;
					}
				} else if (msg.what == R.id.baidu_javascript_get_token) {
					String html = (String)msg.obj;
					mToken = Utility.findHtmlContextByTag(html, "token: ", ",", false).replace("'", "");
					mGtk = Utility.findHtmlContextByTag(html, "window.gtk = ", ";", false).replace("'", "").trim();
					mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
					// isSecond tells NoTokenSearchClient not to scrape the signing page that is
					// about to finish loading.
					isSecond = true;
					mPreferenceInfoManager.setBaiduV2Token(mToken);
					mPreferenceInfoManager.setBaiduV2GTK(mGtk);
				}

				super.handleMessage(msg);
			}
		};
		// Replies from the query browser's scripts reach mShowResultHandler, with
		// baidu_translation_results as the id for a final result.
		mBaiduJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.baidu_translation_results);
		mBrowser = new WebView(mContext);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Mixed content is blocked so the https query page loads no http resources.
			mBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		mBrowser.setWebChromeClient(new WebChromeClient());

		mBrowser.setWebViewClient(WordSearch);
		initBaiduWV();
	}

	private String mSign;
	private String mToken;
	private String mGtk;
	private String mCookie;
	private boolean isSecond = false;
	/**
	 * Prepares the second WebView that obtains the token. With no token it loads the Baidu home
	 * page so NoTokenSearchClient can scrape it; with one it goes straight to the local signing
	 * page. Both register the same HTML_OUT interface, which is given mShowResultHandler and the
	 * baidu_javascript_get_token id.
	 */
	private void initBaiduWV() {
		mBaiduV2Javascript = new BaiduV2Javascript(mContext);
		mBaiduV2Javascript.setHandler(mShowResultHandler, R.id.baidu_javascript_get_token);

		if (mPreferenceInfoManager == null) {
			mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
		}
		mBaiduV2WV = new WebView(mContext);
		mBaiduV2WV.getSettings().setJavaScriptEnabled(true);
		mBaiduV2WV.getSettings().setDefaultTextEncodingName("utf-8");
		mBaiduV2WV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mBaiduV2WV.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
		mBaiduV2WV.getSettings().setUseWideViewPort(true);
		mBaiduV2WV.getSettings().setLoadWithOverviewMode(true);
		if (mToken == null || mToken.isEmpty()) {
			mBaiduV2WV.setWebViewClient(new NoTokenSearchClient());
			mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
			mBaiduV2WV.loadUrl("https://fanyi.baidu.com/");
		} else {
			mBaiduV2WV.setWebViewClient(new HastokenSearchClient());
			mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
			mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
		}
	}

	/**
	 * Get the string of the languages from string id .
	 * @param Id :  String of the languages ID.
	 * @return : The languages of the string ID .
	 */
	public String getRecogLangString(String Id) {
		// Returns an empty string, not null, when the id or the manager is missing.
		if (Id != null && mRecogLangManager != null) {
			return mRecogLangManager.getLangString(Id);
		} else {
			return "";
		}
	}

	/**
	 * Get the string of the languages from string id .
	 * @param Id :  String of the languages ID.
	 * @return : The languages of the string ID .
	 */
	public String getTransLangString(String Id) {
		if (Id != null && mTranslateLangManager != null) {
			return mTranslateLangManager.getLangString(Id);
		} else {
			return "";
		}
	}

	/**
	 * Seeds the saved settings on first use: when the first stored language is an empty string,
	 * the first entries of each manager's show order are saved, at most five per side. With 8
	 * source and 3 target languages, 5 sources and 3 targets are stored.
	 */
	private void initLangSetting() {
		String[] languages = LangManager.getLangSettings(mPerferences, mContext);
		// A null first entry is not treated as empty, so nothing is seeded in that case.
		if (languages[0] != null && languages[0].length() == 0) {
			LinkedList<String> recogList = mRecogLangManager.getCurShowListIdOrder();
			LinkedList<String> transList = mTranslateLangManager.getCurShowListIdOrder();
			int recogListSize = mRecogLangManager.mLangStringSet.size();
			int transListSize = mTranslateLangManager.mLangStringSet.size();

			if (recogListSize > 5) recogListSize = 5;
			if (transListSize > 5) transListSize = 5;
			String[] sourseLang = new String[recogListSize];
			String[] targetLang = new String[transListSize];
			for (int i = 0; i < recogListSize; i++) {
				sourseLang[i] = recogList.get(i);
			}

			for (int i = 0; i < transListSize; i++) {
				targetLang[i] = transList.get(i);
			}
			LangManager.saveLangSettings(mPerferences, mContext, sourseLang, targetLang, 0);
		}
    }

	/**  Loads the saved language settings into the language managers and the Google translator.
	 */
	protected void getLangSettings() {
		if (mPerferences == null) {
			mPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		}

		if (mGoogleTranslate == null) {
			mGoogleTranslate = new GoogleTranslate(mContext);
		}

		if (mBaiduTranslate == null) {
			mBaiduTranslate = new BaiduTranslate(mContext);
		}

		if (mRecogLangManager == null || mTranslateLangManager == null) {
			mRecogLangManager = LangManager.getRecongLangManager(mContext);
			mTranslateLangManager = LangManager.getTranslateLangManager(mContext);
		}

		// languages must hold at least five entries, since indexes 4 to 0 are read without a
		// length check.
		String[] languages = LangManager.getLangSettings(mPerferences, mContext);

		// The first five entries are source languages, the rest are target languages
		for (int i = 4; i >= 0; i--) {
			// Walking from 4 down to 0 makes index 0 the last source passed to setLatestUsedLang;
			// the target loop does the same from the end down to index 5.
			mRecogLangManager.setLatestUsedLang(languages[i]);
		}
		for (int i = languages.length - 1; i > 4; i--) {
			mTranslateLangManager.setLatestUsedLang(languages[i]);
		}

		String recogCurLangStringId  = mRecogLangManager.getCurGoogleSearchLangStringId();
		String transCurLangStringId  = mTranslateLangManager.getCurGoogleSearchLangStringId();
		RecogLangManager.getCurGoogleSearchLangStringId(mContext, recogCurLangStringId);
		TranslateLangManager.getCurGoogleSearchLangStringId(mContext, transCurLangStringId);

		// The Google translator starts with the current source and target ids; doTranslate
		// replaces them on each call.
		mGoogleTranslate.setTranslateLang(recogCurLangStringId, transCurLangStringId);
	}

	/**
	 * The application sets the language setting from Preference .
	 */
	protected void setLangShareProcess(){
		// The managers are fetched before initLangSetting, which reads their show orders;
		// getLangSettings then applies the saved choice.
		mRecogLangManager = LangManager.getRecongLangManager(mContext);
		mTranslateLangManager = LangManager.getTranslateLangManager(mContext);
		initLangSetting();
		getLangSettings();
	}

    /** Translates the string with the engine of the given mode.
     * @param str :  The string for translation.
     * @param srcLang :  Source language for translation.
     * @param dstLang :  Target language for translation.
     * @param EngineMode :  0 for Google, 6 for Baidu.
     * @return The translation result, or an empty string.
     */
    public String doTranslate(String str, String srcLang, String dstLang,
			int EngineMode) {

		Log.i("ZenveTia", "******** EngineManager/doTranslate, EngineMode = " + EngineMode + " GoogleTranslate = " + mGoogleTranslate);
		Log.d("EngineDebug", "srcLang: " + srcLang + " dstLang: " + dstLang);
		// mEngineMode is shared with onLoadResource: a mode-0 call made while a Baidu page is
		// still loading keeps that query's polling from starting.
		mEngineMode = EngineMode;
		// Runs synchronously on the caller's thread; an unknown mode or a missing translator gives
		// an empty string.
		switch (mEngineMode) {
			case 0:
				if (mGoogleTranslate != null) {
					mGoogleTranslate.setTranslateLang(srcLang, dstLang);
					return mGoogleTranslate.getTranslateResult(str);
				}
				break;

			case 6:
				if (mBaiduTranslate != null) {
					mBaiduTranslate.setTranslateLang(srcLang, dstLang);
					return mBaiduTranslate.getTranslateResult(str);
				}
				break;

			default:

				break;
		}
		return "";
	}

	/** Starts a Baidu translation in the browser; the result is sent to the caller handler.
	 * @param str :  The string for translation.
	 * @param srcLang :  Source language for translation.
	 * @param dstLang :  Target language for translation.
	 * @param EngineMode :  Only 6 (Baidu) starts a query.
	 */
	public void doTranslateBaidu(String str, String srcLang, String dstLang,
			int EngineMode) {

		Log.i("ZenveTia", "******** EngineManager/doTranslate, EngineMode = " + EngineMode + " GoogleTranslate = " + mGoogleTranslate);
		Log.d("EngineDebug", "srcLang: " + srcLang + " dstLang: " + dstLang);
		mEngineMode = EngineMode;
		switch (mEngineMode) {
			case 0:

				break;

			case 6:
				if (mBaiduTranslate != null) {

					// The stored input and the page's text box are cleared first, so a poll does
					// not read the previous query's text.
					mBaiduJavaScriptInterface.setInput("");
					mBrowser.loadUrl("javascript:document.getElementsByClassName('j-clearBtn')[0].click();");

					mBaiduTranslate.setTranslateLang(srcLang, dstLang);
					// Templates are reread for each query because the result handler writes into
					// mBaiduBody.
					mBaiduHeader = Utility.initFile(mContext, "Header_Baidu.html");
					mBaiduBody = Utility.initFile(mContext, "BodyDictionary_Baidu.html");

					mBrowser.getSettings().setJavaScriptEnabled(true);
					mBrowser.getSettings().setDefaultTextEncodingName("utf-8");
					// Registered under HTML_OUT, the name that every injected script calls.
					mBrowser.addJavascriptInterface(mBaiduJavaScriptInterface, "HTML_OUT");
					mBaiduJavaScriptInterface.setLanguage(WebDict.MappingLangForBaidu(srcLang), WebDict.MappingLangForBaidu(dstLang));
					mBaiduJavaScriptInterface.setNoDict(true);
					mBaiduQueryResult.clear();
					BaiduQueryResult record = new BaiduQueryResult();
					record.aSrcLang = WebDict.MappingLangForBaidu(srcLang);
					record.aDesLang = WebDict.MappingLangForBaidu(dstLang);
					record.aKeyWord = str;
					mBaiduQueryResult.add(record);

					// Per-query state is reset before the load so that the new page's resource
					// callbacks start polling afresh with the full budget of 60.
					isPageFinish = false;
					mRetryCount = 0;
					mIssuedRunnable = 0;
					mBoolBaiduSearchFinish = false;
					mGoOnce = false;

					// The keyword is percent-encoded for the URL fragment, so "a b" becomes
					// "a%20b"; the fragment carries source, target and keyword separated by
					// slashes.
					String KeyWord = Uri.encode(str);
					Log.d("EngineDebug", "WebDict.MappingLangForBaidu(srcLang): " + WebDict.MappingLangForBaidu(srcLang) + " WebDict.MappingLangForBaidu(dstLang): " + WebDict.MappingLangForBaidu(dstLang));
					mBrowser.loadUrl("https://fanyi.baidu.com/#" + WebDict.MappingLangForBaidu(srcLang) + "/" + WebDict.MappingLangForBaidu(dstLang) +"/" + KeyWord);

					mBaiduSrcLang = srcLang;
					mBaiduDestLang = dstLang;
				}
				break;

			default:

				break;
		}
	}

	public String getCurSrcLang() {
		return mRecogLangManager.getCurSelectLang();
	}

	public String getCurDstLang() {
		return mTranslateLangManager.getCurSelectLang();
	}
	/**
	 * Used by the token WebView once a token is known: links open in the same view and finished
	 * pages are not scraped.
	 */
	class HastokenSearchClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	/**
	 * Used by the token WebView while no token is known; links open in the same view, and finished
	 * pages are scraped as described below.
	 */
	class NoTokenSearchClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// The page is scraped only while the cookie or token is still missing, which stops
			// repeat token extraction on later page loads. The signing page loaded after a scrape
			// (isSecond) is not scraped, so a page without a token does not reload it forever.
			if (!isSecond && (mCookie == null || mCookie.isEmpty() || mToken == null || mToken.isEmpty())) {
				CookieManager cookieManager = CookieManager.getInstance();
				// The cookie for the finished page's URL is kept, so a later page finish with both
				// cookie and token set skips scraping.
				mCookie = cookieManager.getCookie(url);
				// This runs in the view that has just finished loading.
				view.loadUrl("javascript:" +
						"window.HTML_OUT.showHTML(" +
						"'<head>'+ " +
						"document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}

			if (isSecond) {
				isSecond = false;
			}
			super.onPageFinished(view, url);
		}
	}
}
