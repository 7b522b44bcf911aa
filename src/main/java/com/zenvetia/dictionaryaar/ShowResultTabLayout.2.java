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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * TabLayout that runs Google and Baidu lookups in off-screen WebViews and funnels every result,
 * timeout and retry through mShowResultHandler, which writes into mDicResultContent at mIndex and
 * then notifies mForUSerHandler.
 */
public class ShowResultTabLayout extends TabLayout {

    private WebView mGoogleBrowser;
    private WebView mBaiduV2WV;
    private WebChromeClient mWebChromeClient;

    private final Context mContext;

    private ViewPager mViewPager;

    private String mGoogleResult;
    private String mGooglePhonetics;
    private String mGoogleSourceExplaination;

    private Handler mShowResultHandler;
    private Handler mForUSerHandler;
    private final Handler mBaiduQueryHandler;
    private MyJavaScriptInterface mGoogleJavaScriptInterface;
    private MyJavaScriptInterface mBaiduJavaScriptInterface;
    private BaiduV2Javascript mBaiduV2Javascript;

    private ArrayList<DicResultContent> mDicResultContent;
    private String mGoogleHeader;
    private String mGoogleBody;
    private String mBaiduHeader = "";
    private String mBaiduBody = "";

    private String mGoogleWebContent;
    private String mBaiduWebContent;
    private PreferenceInfoManager mPreferenceInfoManager;
    private int mHandlerID;
    private int mIndex;
    private int mBaiduSelectIndex = 0;
    private String mToken;
    private String mCookie;
    private String mGtk;
    private int mSelectedTab;
    private int mBaiduV2RetryCount = 0;
    private int mRetryCount;
    private WebView mBrowser;
    private int mNeedTwice = 0;
    private boolean mIsSearchFinish = true;
    private boolean isSecond = false;
    private boolean mBoolBaiduSearchFinish;
    private ProgressDialog mProgressDialog;
    private String mBaiduDest;
    private String mSimpleResult;
    public StringBuilder mTransHtmlResult;
    public StringBuilder mDictHtmlResult;

    /**
     * Builds the WebViews, the progress dialog and the result handler; the JavaScript interfaces
     * are created last because they need the handler to exist.
     */
    @SuppressLint("HandlerLeak")
    private void init() {  // 含 WebView 設定

        if (mPreferenceInfoManager == null) {
            mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
        }

        int mode = mPreferenceInfoManager.getEngineMode();

        // A tab of -1 means none was chosen yet, so the stored engine mode picks it: mode 0
        // selects tab 0, any other mode selects tab 1.
        if (mSelectedTab == -1) {
            if (mode == 0) {
                mSelectedTab = 0;
            } else {
                mSelectedTab = 1;
            }
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mSelectedTab);
        }

        mWebChromeClient = new WebChromeClient();
        mBrowser = new WebView(mContext);
        mGoogleBrowser = new WebView(mContext);
        // Mixed-content mode exists only from API 21; older versions keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            mBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mBrowser.setWebChromeClient(new WebChromeClient());
        mGoogleBrowser.setWebChromeClient(mWebChromeClient);

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext, R.style.transparentDialog);
            mProgressDialog.setCancelable(false);
        }

        // Called before the handler is assigned, so the Baidu WebView must not post to
        // mShowResultHandler while it is being set up.
        initBaiduWV();

        mShowResultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String[] result = new String[2];
                // Google result: arg1 is nonzero when a page was captured and 0 when it failed or
                // timed out; the 0 case shows the stored fallback content with an empty plain-text
                // result.
                if (msg.what == R.id.google_translation_resultss) {
                    setTimer(false); // cancel timer

                    Message msgMcu = new Message(); // 為了讓 mForUSerHandler 的 handler 處理
                    DictionaryMain.mIsGoogleJavaScriptDic = false;

                    result[0] = mGoogleResult;

                    // mGoogleSourceExplaination must have been set through get_source_explaination
                    // before this message, or contains() throws on null.
                    if ((msg.arg1 != 0) && (mGoogleSourceExplaination.contains("gt-cd-pos"))) {
                        String oriMean = mDicResultContent.get(mIndex).mStringResult;
                        String googleWebContent = Utility.filterHtmlTag((String) msg.obj);
                        String searchString = "r;\">";
                        // indexOf returns -1 when the marker is absent, and substring(-1) then
                        // throws, so the captured page must contain "r;\">".
                        String substring = googleWebContent.substring(googleWebContent.indexOf(searchString));
                        // The character right after the marker tells a complete entry from a
                        // broken one: "<" there means the word text is missing, and the fallback
                        // page is shown instead.
                        String firstWord = String.valueOf(substring.charAt(searchString.length()));
                        if (firstWord.equals("<")) {    //不完整單字
                            mGooglePhonetics = "";
                            mGoogleSourceExplaination = "";
                            result[1] = mGoogleWebContent;
                        } else {
                            String insertedContent = googleWebContent;
                            // The earlier meaning stored at mIndex is put into the header block
                            // only when it is not empty.
                            if (!oriMean.equals("")) {
                                insertedContent = Utility.insertText(googleWebContent, "<div class=\"gt-cd-tl\">", "<div>", oriMean, "　", "", "20", true);
                            }

                            if (!mGooglePhonetics.equals("")) {
                                insertedContent = Utility.insertText(insertedContent, "<div class=\"gt-cd-tl\">", "<div>", mGooglePhonetics, "&nbsp／", "／", "16", false);

                                // mGoogleBody is a template whose first "%s" is replaced in place.
                                // After one replacement no "%s" is left, so the template must be
                                // reloaded before the next search.
                                mGoogleBody = mGoogleBody.replace("%s", insertedContent);
                            } else {
                                mGoogleBody = mGoogleBody.replace("%s", insertedContent);
                            }
                            // Phonetics are cleared after use so the next word does not reuse
                            // them.
                            mGooglePhonetics = "";

                            String tempGoogleHTML = mGoogleHeader + mGoogleBody;
                            if (mGoogleSourceExplaination != null && !mGoogleSourceExplaination.isEmpty()) {
                                tempGoogleHTML = tempGoogleHTML.replace("</body>", mGoogleSourceExplaination + "</body>");
                            }

                            String searchStr = "<div class=\"gt-cd-c\">";
                            String idiomResult = Utility.findHtmlContextByTag(googleWebContent, searchStr, "</div>", false);

                            // With no idiom block in the captured page, the idiom card header is
                            // removed so it does not show empty.
                            if (idiomResult == null || idiomResult.isEmpty()) {
                                tempGoogleHTML = Utility.removeTag(tempGoogleHTML, "<div>「<span class=\"gt-card-ttl-txt\"", "</div>");
                            }
                            // Jsoup reparses only when the gender promo is present, because
                            // outerHtml() normalizes the whole document.
                            if (tempGoogleHTML.contains("tlid-gender")) {
                                Document doc = Jsoup.parse(tempGoogleHTML);
                                Elements elements = doc.select("div.tlid-gender-promo.gender-promo");
                                elements.attr("style=\"display: none;\"", "");
                                tempGoogleHTML = doc.outerHtml();
                            }
                            if (tempGoogleHTML.contains("<div class=\"gt-cd-t\">")) {
                                result[1] = Utility.replaceText(tempGoogleHTML, "<div class=\"gt-cd-t\">", "normal");
                            } else {
                                result[1] = tempGoogleHTML;
                            }

                        }
                    } else {
                        result[0] = "";
                        result[1] = mGoogleWebContent;
                        mGooglePhonetics = "";
                        mGoogleSourceExplaination = "";
                    }

                    // Both branches end here: the entry at mIndex gets the plain text and the
                    // HTML, the dialog closes, and the search is marked finished.
                    mDicResultContent.get(mIndex).mStringResult = result[0];
                    mDicResultContent.get(mIndex).mHtml = result[1];
                    showOrHideProgressDialog(false);
                    mIsSearchFinish = true;
                    // Clears the second-pass flag once a Google result has arrived.
                    mNeedTwice = 0;

                    // Show google translation result
                    msgMcu.arg1 = 1;
                    msgMcu.arg2 = mIndex;
                    msgMcu.obj = mDicResultContent;
                    msgMcu.what = mHandlerID;

                    if (mForUSerHandler != null)
                        mForUSerHandler.sendMessage(msgMcu);
                    HandleSearchResult(mDicResultContent.get(mIndex));
                } else if (msg.what == R.id.baidu_translation_resultss) {
                    setTimer(false);

                    // Guards against a second Baidu delivery, for example a timeout that arrives
                    // after a real result. Only the first message is processed.
                    if (mBoolBaiduSearchFinish) return;

                    // Pending Baidu queries are dropped so they cannot overwrite the result that
                    // was just accepted.
                    mBaiduQueryHandler.removeCallbacksAndMessages(null);
                    mBoolBaiduSearchFinish = true;

                    Message msgMcu = new Message(); // 為了讓 mForUSerHandler 的 handler 處理
                    if (msg.arg1 == 0) {
                        result[0] = "";
                        result[1] = mBaiduWebContent;
                    } else {
                        // For a successful Baidu result, obj is a String array of {plain text,
                        // body HTML}.
                        String[] webBaiduContents = (String[]) msg.obj;
                        result[0] = webBaiduContents[0];
                        String tempBody = webBaiduContents[1];
                        mBaiduBody = mBaiduBody.replace("%s", tempBody);
                        result[1] = mBaiduHeader + mBaiduBody;
                    }

                    mDicResultContent.get(mIndex).mStringResult = result[0];
                    mDicResultContent.get(mIndex).mHtml = result[1];
                    showOrHideProgressDialog(false);
                    mIsSearchFinish = true;

                    // Show baidu translation result
                    msgMcu.arg1 = 1;
                    msgMcu.arg2 = mIndex;
                    msgMcu.obj = mDicResultContent;
                    msgMcu.what = mHandlerID;

                    if (mForUSerHandler != null)
                        mForUSerHandler.sendMessage(msgMcu);
                    HandleSearchResult(mDicResultContent.get(mIndex));
                } else if (msg.what == R.id.dictionaryaar_search_timeout) {
                    Message msgMcu = new Message();

                    if (mDicResultContent.get(mIndex).mEngine == 0) {
                        msgMcu.what = R.id.google_translation_resultss;
                    } else if (mDicResultContent.get(mIndex).mEngine == 6) {
                        msgMcu.what = R.id.baidu_translation_resultss;
                    }

                    msgMcu.arg1 = 0;

                    mShowResultHandler.sendMessage(msgMcu);
                } else if (msg.what == R.id.check_html_results) { // check  file complete or not
                    int checkType = msg.arg1;
                    boolean postTranslation = msg.obj == null ? false : (boolean) msg.obj;
                    switch (checkType) {
                        case -1: //nothing yet
                            log("甚麼都還沒有取得, 所以再做一次");
                            // mRetryCount is not incremented in this handler, so the 15-try limit
                            // relies on the counter being advanced elsewhere.
                            if ((mRetryCount < 15) && (!postTranslation)) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        //execute the task
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else {
                                PostBaiduNoResultMessage();
                            }
                            break;
                        case 0: //translation
                            log("檢查百度翻譯的內容, 如果內容還沒有準備好, 重新查詢翻譯");
                            if ((mRetryCount < 15) && (!postTranslation)) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        //execute the task
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContentWithoutAppBar2(document.getElementsByClassName('fanyi-sfr-container')[0].innerHTML, document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else {
                                PostBaiduNoResultMessage();
                            }
                            break;
                        // The dictionary and "both" cases run the same script, because both
                        // layouts use the container that has the middle app bar.
                        case 1: //dict
                            log("檢查百度字典的內容, 如果內容還沒有準備好, 重新查詢字典");
                            if ((mRetryCount < 15) && (!postTranslation)) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        //execute the task
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContent2(document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else {
                                PostBaiduNoResultMessage();
                            }
                            break;
                        case 2: //both
                            log("檢查百度字典的內容, 如果內容還沒有準備好, 重新查詢字典以及翻譯");
                            if ((mRetryCount < 15) && (!postTranslation)) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        //execute the task
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContent2(document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else {
                                PostBaiduNoResultMessage();
                            }
                            break;
                        default:
                            break;
                    }
                } else if (msg.what == R.id.get_phonetics) {
                    // Phonetics and source explanation arrive as separate messages before the
                    // Google result and are only stored here.
                    if (msg.obj != null) {
                        mGooglePhonetics = (String) msg.obj;
                    }
                } else if (msg.what == R.id.get_source_explaination) {
                    if (msg.obj != null) {
                        mGoogleSourceExplaination = (String) msg.obj;
                    }
                } else if (msg.what == R.id.baidu_v2_search_finish) {
                    String baiduResult = (String) msg.obj;
                    // First Baidu v2 error: the token and cookie are dropped and the query is
                    // retried once. A second error resets the cookie, rebuilds the WebView and
                    // falls back to SearchWordAsyncTask, setting the counter back to 0.
                    if (baiduResult.equalsIgnoreCase("error") || baiduResult.contains("\"error\"")) {
                        if (mBaiduV2RetryCount == 0) {
                            mToken = null;
                            mCookie = null;
                            isSecond = true;
                            baiduV2(mIndex);
                            mBaiduV2RetryCount++;
                        } else {
                            mCookie = null;
                            initBaiduWV();
                            SearchWordAsyncTask searchWordAsyncTask = new SearchWordAsyncTask(mContext, mIndex);
                            searchWordAsyncTask.execute();
                            mBaiduV2RetryCount = 0;
                        }
                    } else {
                        mBaiduV2RetryCount = 0;

                        JSONObject mainObject = null;
                        boolean baiduV2Bug = false;
                        // This null check comes after equalsIgnoreCase has already dereferenced
                        // baiduResult, so a null value fails before reaching it.
                        if (baiduResult != null) {
                            try {
                                mainObject = new JSONObject(baiduResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mainObject == null) {
                                baiduV2Bug = true;
                            }
                        } else {
                            baiduV2Bug = true;
                        }

                        // Unparseable JSON is routed to no_netowrk, which counts a retry and
                        // restarts the search through SearchWordAsyncTask.
                        if (baiduV2Bug) {
                            mBaiduV2RetryCount += 1;

                            msg = mShowResultHandler.obtainMessage();
                            msg.what = R.id.no_netowrk;
                            msg.obj = "error";
                            mShowResultHandler.sendMessage(msg);
                            return;
                        }
                        parserBaiduResultJson(baiduResult);

                        combineTransResultBaidu();

                        combineDictResultBaidu();

                        // Target "cht" shows only the simple result; any other target shows the
                        // translation HTML followed by the dictionary HTML. mBaiduDest must be set
                        // by the parsing step before this line.
                        String tempHTML = String.format(Utility.initFile(mContext, "dict/baidu_empty.html"),  mBaiduDest.equals("cht") ? mSimpleResult : mTransHtmlResult.toString() + mDictHtmlResult.toString());

                        result[0] = mSimpleResult;
                        result[1] = tempHTML;
                        mDicResultContent.get(mIndex).mStringResult = result[0];
                        mDicResultContent.get(mIndex).mHtml = result[1];

                        //show mBaiduSelectIndex only
                        mDicResultContent.get(mBaiduSelectIndex).mShowWeb = true;
                        for (int i = 0; i < mDicResultContent.size(); i++) {
                            if (i != mBaiduSelectIndex) {
                                mDicResultContent.get(i).mShowWeb = false;
                            }
                            mDicResultContent.get(i).mIsInitial = false;
                        }

                        showOrHideProgressDialog(false);
                        mIsSearchFinish = true;
                        // Show baidu search result
                        Message msgMcu = new Message();
                        msgMcu.arg1 = 1;
                        msgMcu.arg2 = mIndex;
                        msgMcu.obj = mDicResultContent;
                        msgMcu.what = mHandlerID;

                        if (mForUSerHandler != null)
                            mForUSerHandler.sendMessage(msgMcu);
                        HandleSearchResult(mDicResultContent.get(mIndex));
                    }
                } else if (msg.what == R.id.baidu_javascript_get_token) {
                    String tokenResult = (String) msg.obj;
                    // The token and gtk are cut out of the page script, with quotes stripped, then
                    // saved to preferences. A missing marker makes findHtmlContextByTag's result
                    // the thing dereferenced here.
                    mToken = Utility.findHtmlContextByTag(tokenResult, "token: ", ",", false).replace("'", "");
                    mGtk = Utility.findHtmlContextByTag(tokenResult, "window.gtk = ", ";", false).replace("'", "").trim();

                    // The signing page is loaded after the token is known, and isSecond marks that
                    // the next callback belongs to that page.
                    mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
                    isSecond = true;

                    mPreferenceInfoManager.setBaiduV2Token(mToken);
                    mPreferenceInfoManager.setBaiduV2GTK(mGtk);
                } else if (msg.what == R.id.no_netowrk) {
                    mBaiduV2RetryCount += 1;
                    SearchWordAsyncTask searchWordAsyncTask = new SearchWordAsyncTask(mContext, mIndex);
                    searchWordAsyncTask.execute();
                }
                super.handleMessage(msg);
            }
        };
        // Each interface stamps its callback with a fixed message id, so Google and Baidu pages
        // reach their own branch of the handler.
        mGoogleJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.google_translation_resultss);
        mBaiduJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.baidu_translation_resultss);

        mBaiduV2Javascript = new BaiduV2Javascript(mContext);
        mBaiduV2Javascript.setHandler(mShowResultHandler, R.id.baidu_javascript_get_token);
    }

}
