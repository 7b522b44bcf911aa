package com.zenvetia.dictionaryaar;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;

import java.util.ArrayList;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * List view that shows dictionary and translation results, one DicResultContent per engine row.
 * The entry at mIndex is filled in by handler messages and the adapter is created on the first
 * result.
 */
public class ShowResultListView extends ListView {
	private Context mContext;
	private WebView mBrowser, mGoogleBrowser;
	private WebChromeClient mWebChromeClient;
	private int mIndex;
	private MyJavaScriptInterface mGoogleJavaScriptInterface, mBaiduJavaScriptInterface;

	private ShowResultAdapter mShowResultAdapter;
	private ArrayList<DicResultContent> mDicResultContent;

	private int mHandlerID;
	private Handler mForUSerHandler, mShowResultHandler;

	private int mBaiduSelectIndex = 0;
	public StringBuilder mDictHtmlResult, mTransHtmlResult;

	private BaiduV2Javascript mBaiduV2Javascript;
	private WebView mBaiduV2WV;

	private PreferenceInfoManager mPreferenceInfoManager;
	private GoogleTranslate mDictionaryGoogleTranslate;
	private String mToken;
	private String mGtk;
	private String mCookie;
	private ProgressDialog mProgressDialog;
	private int mBaiduV2RetryCount = 0;
	private int mNeedTwice = 0;

	private boolean mIsSearchFinish = true;
	private boolean isSecond = false;
	private String mBaiduHeader = "", mBaiduBody = "";
	private String mBaiduWebContent = "";
	private String mGoogleResult;
	private String mGoogleWebContent;
	private String mGoogleHeader;
	private String mGoogleBody;
	private String mBaiduDest = "";
	private String mSimpleResult, mSearchWord;
	private String mGooglePhonetics = "", mGoogleSourceExplaination = "";
	private int mRetryCount = 0;
	/**
	 * The retry budget is MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME, so 15000 / 1000 gives at most 15
	 * page re-checks before Baidu reports no result.
	 */
	private int MAX_WAIT_TIME = 15000;
	private int EACH_RETRY_SLICE_TIME = 1000;
	private Handler mBaiduQueryHandler = new Handler();
	private boolean mBoolBaiduSearchFinish = false;

	/**
	 * Builds the two WebViews, the progress dialog and the result handler. The JavaScript
	 * interfaces are created last because they need mShowResultHandler.
	 */
	@SuppressLint("HandlerLeak")
	private void init() {
		if (mPreferenceInfoManager == null) {
			mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
		}
		mWebChromeClient = new WebChromeClient();
		mBrowser = new WebView(mContext);
		mGoogleBrowser = new WebView(mContext);
		// Mixed content mode only exists from API 21. Below that the call is skipped.
		if (Build.VERSION.SDK_INT >= 21) {//Build.VERSION_CODES.LOLLIPOP
			mBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mBrowser.setWebChromeClient(new WebChromeClient());
		mGoogleBrowser.setWebChromeClient(mWebChromeClient);
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext, R.style.transparentDialog);
			mProgressDialog.setCancelable(false);
		}

		initBaiduWV();

		// All search results are routed through this handler. Each result branch writes to
		// mDicResultContent.get(mIndex), so mIndex must point at the engine row being searched
		// when the message arrives.
		mShowResultHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.google_translation_resultss) {
					setTimer(false);
					Message m = new Message();
					DictionaryMain.mIsGoogleJavaScriptDic = false;
					String[] result = new String[] { "", "" };
					result[0] = mGoogleResult;
					String retStr = (String) msg.obj;
					String tmpStr = "";
					// The Google page is used as is when there is no data (arg1 == 0, which the
					// timeout branch also sends) or when the explanation has no part-of-speech
					// block. The cached phonetics and explanation are cleared here so they do not
					// carry into the next search.
					if (msg.arg1 == 0 || !mGoogleSourceExplaination.contains("gt-cd-pos")) {
						result[0] = "";
						result[1] = mGoogleWebContent;
						mGooglePhonetics = "";
						mGoogleSourceExplaination = "";
					} else {
						String level = mDicResultContent.get(mIndex).mStringResult;
						retStr = Utility.filterHtmlTag(retStr);
						// This assumes the filtered HTML contains the marker "r;\">". If it is
						// absent, indexOf returns -1 and substring throws.
						tmpStr = retStr.substring(retStr.indexOf("r;\">"));
						// charAt(4) is the first character after the four-character marker. A '<'
						// there means the result text is empty.
						if (String.valueOf(tmpStr.charAt(4)).equals("<")) {
							mGooglePhonetics = "";
							mGoogleSourceExplaination = "";
							result[1] = mGoogleWebContent;
						} else {
							String bodyStr = retStr;
							if (!level.equals("")) {
								String gtclText = "<div class=\"gt-cd-tl\">";
								bodyStr = Utility.insertText(retStr, gtclText, "<div>", level, "\u3000",
								                            "", "20", true);
							}
							if (!mGooglePhonetics.equals("")) {
								String gtclText = "<div class=\"gt-cd-tl\">";
								String phoneticStr = Utility.insertText(bodyStr, gtclText, "<div>", mGooglePhonetics,
								                            "&nbsp／", "／", "16", false);
								// mGoogleBody is a template, and its first "%s" is consumed here.
								// A later search that reuses the same field finds no placeholder.
								mGoogleBody = mGoogleBody.replace("%s", phoneticStr);
							} else {
								mGoogleBody = mGoogleBody.replace("%s", bodyStr);
							}
							mGooglePhonetics = "";
							String html = new String(mGoogleHeader + mGoogleBody);
							if (mGoogleSourceExplaination != null && !mGoogleSourceExplaination.isEmpty()) {
								html = html.replace("</body>", mGoogleSourceExplaination + "</body>");
							}
							// With no definition words, the quoted title card is stripped so no
							// empty header is shown.
							String words = Utility.findHtmlContextByTag(retStr, "<div class=\"gt-cd-c\">", "</div>", false);
							if ((words == null) || (words.isEmpty())) {
								String qTag = "<div>「<span class=\"gt-card-ttl-txt\"";
								String qTTag = "</div>";
								html = Utility.removeTag(html, qTag, qTTag);
							}

							if (html.contains("tlid-gender")) {
								String arg = "style=\"display: none;\"";
								Document doc = Jsoup.parse(html);
								doc.select("div.tlid-gender-promo.gender-promo").attr(
										arg,
										"");
								html = doc.outerHtml();
							}
							if (html.contains("<div class=\"gt-cd-t\">")) {
								String title = "<div class=\"gt-cd-t\">";
								result[1] = Utility.replaceText(html, title, "normal");
							} else
								result[1] = html;
						}
					}
					// Both engines finish the same way. They store the result, hide the dialog,
					// mark the search finished, notify the caller's handler with arg2 set to the
					// row index, then refresh the adapter or create it.
					mDicResultContent.get(mIndex).mStringResult = result[0];
					mDicResultContent.get(mIndex).mHtml = result[1];
					showOrHideProgressDialog(false);
					mIsSearchFinish = true;
					mNeedTwice = 0;
					m.arg1 = 1;
					m.arg2 = mIndex;
					m.obj = mDicResultContent;
					m.what = mHandlerID;
					if (mForUSerHandler != null) {
						mForUSerHandler.sendMessage(m);
					}
					if (mShowResultAdapter != null) {
						//already setAdapter
						mShowResultAdapter.notifyDataSetChanged();
					} else {
						// The adapter is built lazily from the Google engine's language pair, even
						// when the first result comes from Baidu.
						String[] translateLang = mDictionaryGoogleTranslate.getTranslateLang();
						mShowResultAdapter = new ShowResultAdapter(mContext, mDicResultContent, translateLang[0], translateLang[1],
						                                           mSearchWord);
						setAdapter(mShowResultAdapter);
					}
				} else if (msg.what == R.id.baidu_translation_resultss) {

					setTimer(false);

					// Baidu can report from several paths, such as JS callbacks, the timeout and
					// the retry limit. This flag ensures only the first report is handled, and
					// pending Baidu query callbacks are dropped.
					if (mBoolBaiduSearchFinish) return;
					mBaiduQueryHandler.removeCallbacksAndMessages(null);
					mBoolBaiduSearchFinish = true;

					Message m = new Message();
					String[] result = new String[2];
					if (msg.arg1 == 0) {// JS無資料
						result[0] = "";
						result[1] = mBaiduWebContent;
					} else {// result arrange
						String[] obj = (String[]) msg.obj;
						result[0] = obj[0];
						String tmpStr = obj[1];
						// The "%s" placeholder is consumed in place, in the same way as
						// mGoogleBody.
						mBaiduBody = mBaiduBody.replace("%s", tmpStr);
						result[1] = new String(mBaiduHeader + mBaiduBody);
					}
					mDicResultContent.get(mIndex).mStringResult = result[0];
					mDicResultContent.get(mIndex).mHtml = result[1];
					showOrHideProgressDialog(false);
					mIsSearchFinish = true;
					m.arg1 = 1;
					m.arg2 = mIndex;
					m.obj = mDicResultContent;
					m.what = mHandlerID;
					if (mForUSerHandler != null) {
						mForUSerHandler.sendMessage(m);
					}
					if (mShowResultAdapter != null) {
						//already setAdapter
						mShowResultAdapter.notifyDataSetChanged();
					} else {
						String[] translateLang = mDictionaryGoogleTranslate.getTranslateLang();
						mShowResultAdapter = new ShowResultAdapter(mContext, mDicResultContent, translateLang[0], translateLang[1],
						                                           mSearchWord);
						setAdapter(mShowResultAdapter);
					}
				} else if (msg.what == R.id.dictionaryaar_search_timeout) {
					Message m = new Message();
					//Translate
					if (mDicResultContent.get(mIndex).mEngine == 0)
						m.what = R.id.google_translation_resultss;
					else if (mDicResultContent.get(mIndex).mEngine == 6)
						m.what = R.id.baidu_translation_resultss;
					m.arg1 = 0;

					// notify to show result
					mShowResultHandler.sendMessage(m);
				} else if (msg.what == R.id.check_html_results) {
					// arg1 selects which Baidu page region to poll again: -1 is the whole page, 0
					// is the translation only, and 1 or 2 is the dictionary container. A true obj
					// means no more retries.
					int checked = msg.arg1;
					boolean retry = (msg.obj == null) ? false : (Boolean) msg.obj;
					switch (checked) {
						case -1:
							log("甚麼都還沒有取得, 所以再做一次");
							// Each re-check waits 200 ms and asks the page to call back through
							// HTML_OUT. Once the budget is spent, or retry is set, the no-result
							// path is taken.
							if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && !retry) {
								new Handler().postDelayed(new Runnable() {
									public void run() {

										mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2"
												                 + "('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);");
									}
								}, 200);
							} else PostBaiduNoResultMessage();
							break;
						case 0:
							log("檢查百度翻譯的內容, 如果內容還沒有準備好, 重新查詢翻譯");
							if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && !retry) {
								new Handler().postDelayed(new Runnable() {
									public void run() {

										mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContentWithoutAppBar2"
												                 + "(document.getElementsByClassName('fanyi-sfr-container')[0].innerHTML, document.getElementById('j-textarea').value);");
									}
								}, 200);
							} else PostBaiduNoResultMessage();
							break;
						case 1:
							log("檢查百度字典的內容, 如果內容還沒有準備好, 重新查詢字典");
							if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && !retry) {
								new Handler().postDelayed(new Runnable() {
									public void run() {

										mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContent2"
												                 + "(document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, document.getElementById('j-textarea').value);");
									}
								}, 200);
							} else PostBaiduNoResultMessage();
							break;
						case 2:
							log("檢查百度字典的內容, 如果內容還沒有準備好, 重新查詢字典以及翻譯");
							if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && !retry) {
								new Handler().postDelayed(new Runnable() {
									public void run() {

										mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContent2"
												                 + "(document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, document.getElementById('j-textarea').value);");
									}
								}, 200);
							} else PostBaiduNoResultMessage();
							break;
					}
				} else if (msg.what == R.id.get_phonetics) {
					// Phonetics and the source explanation arrive as separate messages and are
					// cached until the Google result message uses them.
					if (msg.obj != null) mGooglePhonetics = (String) msg.obj;
				} else if (msg.what == R.id.get_source_explaination) {
					if (msg.obj != null) mGoogleSourceExplaination = (String) msg.obj;
				} else if (msg.what == R.id.baidu_v2_search_finish) {
					String ret = (String) msg.obj;
					// First error: the token and cookie are cleared and the V2 query is retried
					// once. Second error: the WebView is rebuilt, the search falls back to
					// SearchWordAsyncTask, and the counter is reset.
					if (ret.equalsIgnoreCase("error") || ret.contains("\"error\"")) {
						if (mBaiduV2RetryCount == 0) {
							mToken = null;
							mCookie = null;
							isSecond = true;
							baiduV2(mIndex);
							mBaiduV2RetryCount++;
						} else {
							mCookie = null;
							initBaiduWV();
							new SearchWordAsyncTask(mContext, mIndex).execute();
							mBaiduV2RetryCount = 0;
						}
					} else {
						mBaiduV2RetryCount = 0;
						// ret is already dereferenced above, so only a JSON parse failure reaches
						// the error path here. That path re-enters through no_netowrk, which
						// starts a new SearchWordAsyncTask.
						JSONObject jsonRet = null;
						boolean hasError = false;
						if (ret != null) {
							try {
								jsonRet = new JSONObject(ret);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (jsonRet == null) hasError = true;
						} else {
							hasError = true;
						}
						if (hasError) {
							mBaiduV2RetryCount += 1;

							Message msgNoNetwork = mShowResultHandler.obtainMessage();
							msgNoNetwork.what = R.id.no_netowrk;
							msgNoNetwork.obj = "error";
							mShowResultHandler.sendMessage(msgNoNetwork);
						} else {
							parserBaiduResultJson(ret);
							combineTransResultBaidu();
							combineDictResultBaidu();

							String text = Utility.initFile(mContext, "dict/baidu_empty.html");
							// For the "cht" target only the simple result is shown. Otherwise the
							// translation HTML is followed by the dictionary HTML, and both are
							// inserted into the baidu_empty.html template.
							text = String.format(text, ((mBaiduDest.equals("cht")) ? mSimpleResult : mTransHtmlResult.toString() + mDictHtmlResult.toString()));
							Message m = new Message();
							String[] result = new String[] { mSimpleResult, text };
							mDicResultContent.get(mIndex).mStringResult = mSimpleResult;
							mDicResultContent.get(mIndex).mHtml = text;
							// Only the Baidu row shows its web content. Every row is marked as no
							// longer initial.
							mDicResultContent.get(mBaiduSelectIndex).mShowWeb = true;
							for (int i = 0; i < mDicResultContent.size(); i++) {
								if (i != mBaiduSelectIndex) {
									mDicResultContent.get(i).mShowWeb = false;
								}
								mDicResultContent.get(i).mIsInitial = false;
							}
							showOrHideProgressDialog(false);
							mIsSearchFinish = true;
							m.arg1 = 1;
							m.arg2 = mIndex;
							m.obj = mDicResultContent;
							m.what = mHandlerID;
							if (mForUSerHandler != null) {
								mForUSerHandler.sendMessage(m);
							}
							if (mShowResultAdapter != null) {
								//already setAdapter
								mShowResultAdapter.notifyDataSetChanged();
							} else {
								String[] translateLang = mDictionaryGoogleTranslate.getTranslateLang();
								mShowResultAdapter = new ShowResultAdapter(mContext, mDicResultContent, translateLang[0], translateLang[1],
								                                           mSearchWord);
								setAdapter(mShowResultAdapter);
								mShowResultAdapter.notifyDataSetChanged();
							}
						}
					}
				} else if (msg.what == R.id.baidu_javascript_get_token) {
					String str = (String) msg.obj;
					// The token and gtk are cut out of the page script with quotes stripped, then
					// saved to preferences so later searches can reuse them. Loading bdsign.html
					// starts the signing step.
					mToken = Utility.findHtmlContextByTag(str, "token: ", ",", false).replace("'", "");
					mGtk = Utility.findHtmlContextByTag(str, "window.gtk = ", ";", false).replace("'", "").trim();
					mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
					isSecond = true;
					mPreferenceInfoManager.setBaiduV2Token(mToken);
					mPreferenceInfoManager.setBaiduV2GTK(mGtk);
				} else if (msg.what == R.id.no_netowrk) {
					mBaiduV2RetryCount += 1;
					new SearchWordAsyncTask(mContext, mIndex).execute();
				}
				super.handleMessage(msg);
			}

		};

		// Each interface posts to the shared handler using its own result id.
		mGoogleJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.google_translation_resultss);
		mBaiduJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.baidu_translation_resultss);
		mBaiduV2Javascript = new BaiduV2Javascript(mContext);
		mBaiduV2Javascript.setHandler(mShowResultHandler, R.id.baidu_javascript_get_token);

	}

}
