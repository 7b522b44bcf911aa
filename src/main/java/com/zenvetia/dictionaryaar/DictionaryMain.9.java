package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import java.util.ArrayList;

public class DictionaryMain {
	public static boolean mIsGoogleJavaScriptDic;
	public static boolean mPureGoogleDict;
	public static Integer TaskCount = new Integer(0);

	private int mAction;
	private Handler mDictionaryHandler;

	private boolean mIsSearching = false;
	private TranslateLangManager mDictionaryTranslateLangManager;
	private RecogLangManager mDictionaryRecogLangManager;
	private GoogleTranslate mDictionaryGoogleTranslate;
	private BaiduTranslate mDictionaryBaiduTranslate;
	private ShowResultTabLayout mShowResultTabLayout;
	private Activity mActivity;
	private PreferenceInfoManager mPreferenceInfoManager;
	private DictQueryRule mDictQueryRule;
	private int mCallerFinishID;
	private Handler mForUserHandler;
	private CombineHtml mCombineHtml;

	private String mGoogleHeader;
	private String mGoogleBody;
	private String mBaiduHeader;
	private String mBaiduBody;
	private String mGoogleResult;
	private String mBaiduWebContent;
	private String mGoogleWebContent;
	private String mSearchWord;
	private WebView mBaiduV2WV;
	private String mBaiduSrc = null;
	private String mBaiduDest = null;
	private String mGtk;
	private String mSign;
	private String mToken;
	private String mCookie;
	private boolean mBoolBaiduSearchFinish = false;

	protected CollinsEngine mCollinsEngine;
	protected NornenorEngine mNornenorEngine;
	protected StarDict mStarDictEngine;
	protected LingoesDict mLingoesDictEngine;

	Utility.ShouldRequery mNeedRequery;

	private long mStartTime;
	
	private boolean isSecond = false;

	public static class BaiduQueryResult {
		public String aSrcLang;
		public String aDesLang;
		public String aKeyWord;
	}

	private class TimerThread implements Runnable {
		@Override
		public void run() {
			// Polls without sleeping for as long as a search is running. When the third field of
			// the elapsed time reaches 30, it posts a timeout, stops the timer and resets the
			// start time.
			while (mIsSearching) {
				long tTotal = System.currentTimeMillis() - mStartTime;
				long[] tSecond = Utility.getRecordTime(tTotal);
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

	private class SearchWordAsyncTask extends AsyncTask<Void, Integer, String> {
		String aResult = "";
		String mSearchWord = "";
		String mWebContent = "";
		String orgBaiduLang = "";
		String transBaiduLang = "";
		Handler mHandler;
		int mFinishID;
		int mAction;

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String tStr) {
			// Action 1 only rebuilds the result tabs, one per dictionary that can serve the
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
			}
			if (tStr.equals("ok")) {
				Message tRetMsg = new Message();
				if (mAction != 0) {
					if (mAction == 2) {
						// In mode 6, action 2 goes on to a Baidu search, so no result is packed
						// here. Any other mode returns the single result with arg1 set to 2.
						if (mPreferenceInfoManager.getEngineMode() == 6) {
							mBoolBaiduSearchFinish = false;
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
					// Without a connection, the web part is replaced by a "no result" notice
					// wrapped in a div. Pure Google mode sends an empty web part.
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
					// With identical source and target languages there is nothing to translate.
					// The handler is told the result is ready without any network request.
					if (orgBaiduLang.equals(transBaiduLang)) {
						Message tMsg = new Message();
						tMsg.what = R.id.baidu_translation_resultss;
						tMsg.arg1 = 0;
						mDictionaryHandler.sendMessage(tMsg);
					} else {
						// A timeout timer starts only when a real Baidu request goes out. Without
						// a connection, a timeout is reported at once.
						if (Utility.checkInternetConnection(mActivity)) {
							searchBaidu(orgBaiduLang, transBaiduLang, mSearchWord, false);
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
					// The requery check runs before the result pair, dictionary text and web
					// content, is packed for the caller.
					mNeedRequery.getRequery();
					String[] tRet = new String[2];

					tRet[0] = aResult;
					tRet[1] = mWebContent;

					tRetMsg.arg1 = 0;
					tRetMsg.obj = tRet;
				}
				if (mAction != 1) {
					// Google JavaScript and engine mode 6 results are delivered elsewhere, through
					// mForUserHandler or the Baidu search. So only the remaining engines are
					// reported to mHandler here.
					if (mIsGoogleJavaScriptDic == false && (mPreferenceInfoManager.getEngineMode() != 6)) {

						tRetMsg.what = mFinishID;
						mHandler.sendMessage(tRetMsg);

					}
					// Each finished non-tab task lowers the shared counter. The StarDict database
					// is closed only when no search tasks remain, and the engine is nulled so it
					// is not closed twice.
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

		@Override
		protected String doInBackground(Void... params) {
			return "ok";
		}
	}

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
			// If either language has no Baidu-specific id, the raw ids from the language managers
			// are used for both sides.
			if (curBaiduSearchLangStringId.isEmpty() || transLangStringId.isEmpty()) {
				mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);
			} else {
				mDictionaryBaiduTranslate.setTranslateLang(curBaiduSearchLangStringId, transLangStringId);
			}
			mBaiduSrc = WebDict.MappingLangForBaidu(orgBaiduLang);
			mBaiduDest = WebDict.MappingLangForBaidu(transBaiduLang);
		}

		@Override
		protected String doInBackground(Void... params) {
			// If any request field is still missing, the network call is skipped. The string
			// "error" goes to the handler instead.
			if (mBaiduSrc == null || mBaiduDest == null || mSearchWord == null || mSign == null || mToken == null || mCookie == null) {
				return "error";
			}
			return Utility.postConnect(mBaiduSrc, mBaiduDest, mSearchWord, mSign, mToken, mCookie);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String tStr) {
			Message tMsg = mDictionaryHandler.obtainMessage();
			tMsg.what = R.id.baidu_v2_search_finish;
			tMsg.obj = tStr;
			mDictionaryHandler.sendMessage(tMsg);
		}
	}

	/**
	 * Escapes a value so it can sit inside a single-quoted JavaScript string literal. U+2028 and
	 * U+2029 are escaped because they end a line inside a JavaScript string literal just as \n
	 * does. For example, a word O'Neil becomes O\'Neil.
	 */
	private static String escapeJsString(String value) {
		StringBuilder tBuilder = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': tBuilder.append("\\\\"); break;
				case '\'': tBuilder.append("\\'"); break;
				case '"': tBuilder.append("\\\""); break;
				case '\n': tBuilder.append("\\n"); break;
				case '\r': tBuilder.append("\\r"); break;
				case '\u2028': tBuilder.append("\\u2028"); break;
				case '\u2029': tBuilder.append("\\u2029"); break;
				default: tBuilder.append(c);
			}
		}
		return tBuilder.toString();
	}

	class NoTokenSearchClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, final String url) {
			// The cookie is read only on the first page load that lacks one. The page HTML is then
			// pushed to the HTML_OUT JavaScript interface.
			if (mCookie == null || mCookie.isEmpty()) {
				CookieManager cookieManager = CookieManager.getInstance();
				mCookie = cookieManager.getCookie(url);

				mBaiduV2WV.loadUrl("javascript:window.HTML_OUT.showHTML('<head>'+" + " document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}

			// isSecond lets only one finished page load compute the sign and start a query. It is
			// cleared right after, so later page loads do not send duplicate requests.
			if (isSecond == true) {
				// The gtk value and the trimmed search word are joined with a comma into one
				// escaped argument for callJS.
				String jsFunctionCall = escapeJsString(mGtk + "," + mSearchWord.trim());
				mBaiduV2WV.evaluateJavascript("javascript:callJS('" + jsFunctionCall + "')", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String s) {
						// evaluateJavascript hands back the result JSON-encoded, so a string
						// result arrives wrapped in double quotes. Those quotes are stripped
						// before the value is used as the sign.
						String sign = s.replace("\"", "");

						mSign = sign;
						new SearchBaiduV2TranslationAsyncTask().execute();
					}
				});
				isSecond = false;
			}
			super.onPageFinished(view, url);
		}
	}

	class HastokenSearchClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Unlike NoTokenSearchClient, this client computes the sign and starts a query on
			// every finished page load.
			String jsFunctionCall = escapeJsString(mGtk + "," + mSearchWord.trim());
			mBaiduV2WV.evaluateJavascript("javascript:callJS('" + jsFunctionCall + "')", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
					String sign = s.replace("\"", "");

					mSign = sign;
					new SearchBaiduV2TranslationAsyncTask().execute();
				}
			});
			super.onPageFinished(view, url);
		}
	}
}
