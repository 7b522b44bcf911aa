package com.zenvetia.dictionaryaar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class DictionaryMain {
    private  WebView mBrowser;
    private  WebView mGoogleBrowser;
    private  WebView	  mBaiduV2WV;

    private  ProgressDialog mProgressDialog;
    private  Handler mDictionaryHandler;
    private  Handler mForUserHandler;
    private  Handler mBaiduQueryHandler;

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
        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        mBrowser.setWebChromeClient(new WebChromeClient());
        initBaiduWV();
        mDictionaryHandler = new Handler()
        {
            @SuppressLint("DefaultLocale")
            @Override
            public void handleMessage(Message msg)
            {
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
                    setTimer(false);
                    String body;
                    Message m;
                    String[] results = new String[2];
                    m = new Message();
                    if (DictionaryMain.mIsGoogleJavaScriptDic == true)
                        DictionaryMain.mIsGoogleJavaScriptDic = false;

                    results[0] = mGoogleResult;

                    String tmp = (String) msg.obj;
                    // arg1 of 0 is how the timeout path and empty results are reported, so those
                    // fall back to the stored Google web content instead of rebuilding the page.
                    if (msg.arg1 == 0 || mGoogleSourceExplaination.contains("gt-cd-pos") == false)
                    {
                        results[1] = mGoogleWebContent;
                    }
                    else if (msg.arg1 != 0)
                    {
                        tmp = Utility.filterHtmlTag(tmp);
                        int index = tmp.indexOf("ltr;\">");
                        if (index == -1) {
                            index = tmp.indexOf("rtl;\">");
                        }
                        // tmp.substring(index) assumes one of the two direction markers was found;
                        // if neither "ltr;\">" nor "rtl;\">" occurs, index stays -1 and substring
                        // throws.
                        String filterByDivTag = tmp.substring(index);
                        // Index 4 is the first character after the six-character marker's
                        // remaining text, since filterByDivTag starts at the marker; a "<" there
                        // means the translation div holds no text of its own, so the plain web
                        // content is used instead.
                        char c = filterByDivTag.charAt(4);
                        if (String.valueOf(c).equals("<")) {
                            mGooglePhonetics = "";
                            mGoogleSourceExplaination = "";
                            results[1] = mGoogleWebContent;
                        } else {
                            body = tmp;
                            if(mGoogleResult.equals("") == false)
                            {
                                body = Utility.insertText(body,"<div class=\"gt-cd-tl\">","<div>",mGoogleResult,"\u3000","","20",true);
                            }

                            if(mGooglePhonetics.equals("") == false)
                            {
                                body = Utility.insertText(body,"<div class=\"gt-cd-tl\">","<div>",mGooglePhonetics,"&nbsp\uff0f","\uff0f","16",false);
                                // The %s placeholder in mGoogleBody is replaced in place, so after
                                // the first successful result the template no longer holds %s and
                                // later results are not inserted again.
                                mGoogleBody = mGoogleBody.replace("%s", body);
                            }
                            else
                            {
                                mGoogleBody = mGoogleBody.replace("%s", body);
                            }

                            // Phonetics are cleared once used so the next lookup starts empty
                            // unless a new get_phonetics message arrives first.
                            mGooglePhonetics = "";
                            String newGoogleWebContent = new String(mGoogleHeader + mGoogleBody);
                            if (mGoogleSourceExplaination != null && !mGoogleSourceExplaination.isEmpty()){
                                newGoogleWebContent = newGoogleWebContent.replace("</body>", mGoogleSourceExplaination+"</body>");
                            }
                            // When the dictionary card section is empty, its heading div is
                            // removed so the page does not show a title with nothing under it.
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
                            if (newGoogleWebContent.contains("<div class=\"gt-cd-t\">")) {
                                results[1] = Utility.replaceText(newGoogleWebContent, "<div class=\"gt-cd-t\">", "normal");
                            } else
                                results[1] = newGoogleWebContent;
                        }
                    }

                    m.what = mCallerFinishID;
                    m.arg1 = 0;
                    m.obj = results;
                    mForUserHandler.sendMessage(m);
                }
                else if (msg.what == R.id.baidu_translation_resultss)
                {
                    setTimer(false);
                    // Both a late JavaScript result and the timeout message can arrive for one
                    // search; this flag makes only the first one deliver a result to the caller.
                    if (mBoolBaiduSearchFinish)
                        return;
                    // Drops any pending retry callbacks so no further page polling runs after a
                    // result has been delivered.
                    mBaiduQueryHandler.removeCallbacksAndMessages(null);
                    mBoolBaiduSearchFinish = true;

                    Message m = mForUserHandler.obtainMessage(mCallerFinishID);
                    String[] results = new String[2];

                    // Only actions 0 and 2 fill in results; any other action sends the caller a
                    // message whose results array holds nulls.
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
                            // As with the Google body, the %s placeholder is consumed by the first
                            // replace.
                            mBaiduBody = mBaiduBody.replace("%s", head);
                            results[0] = text;
                            results[1] = new String(mBaiduHeader + mBaiduBody);
                            m.arg1 = 0;
                            break;

                        // Action 2 delivers only the short text; msg.obj may be a String or a
                        // String array depending on which path posted it.
                        case 2:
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
                    int result = msg.arg1;
                    boolean finishAllLoading = false;
                    if (msg.obj != null)
                        finishAllLoading = (Boolean)msg.obj;

                    switch (result)
                    {
                        case 0:
                            // Polling stops once mRetryCount reaches MAX_WAIT_TIME /
                            // EACH_RETRY_SLICE_TIME or the page reports it finished loading; for
                            // example 10000 / 200 gives 50 attempts. mRetryCount is not
                            // incremented in this branch, so the limit depends on it being raised
                            // elsewhere.
                            if (mRetryCount < MAX_WAIT_TIME/EACH_RETRY_SLICE_TIME && !finishAllLoading)
                            {
                                // Each retry reads the page again after 200 ms, giving the page
                                // time to render its result container.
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
                            // Case 1 reads the container variant that carries the middle app bar;
                            // case 0 reads the one without it.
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
                            // Unlike the other cases, suggestion polling ignores the
                            // finished-loading flag, retries at once without a delay, and counts
                            // the attempt here.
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

                        // -1 means no known container was found, so the whole document is sent
                        // back for inspection.
                        case -1:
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
                    // The timeout is turned into the engine's normal result message with arg1 0,
                    // so it goes through the same no-result fallback. Engine modes other than 0
                    // and 6 leave what unset.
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
                    String result = (String)msg.obj;
                    // The token and gtk values are taken from the page script text with the quotes
                    // stripped, then saved in preferences so later sessions can reuse them.
                    mToken = Utility.findHtmlContextByTag(result, "token: ", ",", false).replace("'", "");
                    mGtk = Utility.findHtmlContextByTag(result, "window.gtk = ", ";", false).replace("'", "").trim();
                    // Loading the signing page runs the second stage of the Baidu v2 query;
                    // isSecond marks that stage.
                    mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
                    isSecond = true;
                    mPreferenceInfoManager.setBaiduV2Token(mToken);
                    mPreferenceInfoManager.setBaiduV2GTK(mGtk);
                }
                else if (msg.what == R.id.baidu_v2_search_finish) {
                    String result = (String) msg.obj;
                    // On the first error, unless it is a 404, the token and cookie are dropped and
                    // the v2 query runs once more. A second error, or a 404, resets the web view
                    // and falls back to the async web search.
                    if (result.equalsIgnoreCase("error") || result.contains("\"error\"")) {
                        if (mBaiduV2RetryCount == 0 && !result.contains("404")) {
                            mToken = null;
                            mCookie = null;
                            isSecond = true;
                            baiduV2();
                            mBaiduV2RetryCount += 1;
                        } else {
                            mCookie = null;
                            initBaiduWV();
                            new SearchWordAsyncTask(mSearchWord, mForUserHandler,
                                    mCallerFinishID, mAction).execute();
                            mBaiduV2RetryCount = 0;
                        }
                        return;
                    }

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
                    // Text that does not parse as JSON is sent back as an "error" message so it
                    // takes the retry or fallback path above. Because the retry count is raised
                    // first, that path goes straight to the fallback.
                    if (isError) {
                        mBaiduV2RetryCount += 1;
                        Message m = new Message();
                        m.what = R.id.baidu_v2_search_finish;
                        m.obj = "error";
                        mDictionaryHandler.sendMessage(m);
                        return;
                    }
                    // A parse result of 0 means nothing usable was found, so the search falls back
                    // to the async web lookup.
                    if (parserBaiduResultJson(result) == 0) {
                        new SearchWordAsyncTask(mSearchWord, mForUserHandler,
                                mCallerFinishID, mAction).execute();
                    } else {
                        combineTransResultBaidu();
                        combineDictResultBaidu();
                        // For the "cht" destination only the simple result is shown; otherwise the
                        // translation and dictionary HTML are combined into the page template.
                        String body2 = String.format(initFile(mActivity, "dict/baidu_empty.html"),
                                mBaiduDest.equals("cht")
                                        ? mSimpleResult : (mTransHtmlResult.toString() + mDictHtmlResult.toString()));

                        Message m = mForUserHandler.obtainMessage();
                        String[] results2 = new String[2];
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
                // This is reached only by messages that did not return early from the Baidu
                // branches.
                super.handleMessage(msg);
            }
        };

        // Both interfaces post to the same handler and differ only in the message id, which
        // selects the Google or the Baidu branch above.
        mGoogleJavaScriptInterface =

                new MyJavaScriptInterface(mDictionaryHandler, R.id.google_translation_resultss);

        mBaiduJavaScriptInterface = new MyJavaScriptInterface(mDictionaryHandler, R.id.baidu_translation_resultss);

        mBaiduV2Javascript = new BaiduV2Javascript(mActivity);
        mBaiduV2Javascript.setHandler(mDictionaryHandler, R.id.baidu_javascript_get_token);

        mNeedRequery = new Utility.ShouldRequery();

        mCombineHtml = new CombineHtml(mActivity);

        // Created once and not cancelable, so it stays until the handler hides it on copy finish
        // or out of memory.
        if(mProgressDialog == null)
        {
            mProgressDialog =	new ProgressDialog(mActivity, R.style.transparentDialog);
            mProgressDialog.setCancelable(false);
        }

        // The preference manager must exist before any timeout or token message, since those
        // branches read and write it.
        if (mPreferenceInfoManager == null) {
            mPreferenceInfoManager = PreferenceInfoManager.getInstance(mActivity);
        }

        if(Utility.isSDCardExist())
            Utility.VerifyDirStructure();
    }

    private  String mSimpleResult;
    private  String mGoogleHeader;
    private  String mGoogleBody;
    private  String mBaiduHeader;
    private  String mBaiduBody;
    private  String mBaiduWebContent;
    private  String mGoogleWebContent;

    private  String mGoogleResult;
    private  String mGooglePhonetics;
    private  String mGoogleSourceExplaination;

    private  int mCallerFinishID;
    private  Activity mActivity;
    private  WebChromeClient mWebChromeClient;
    private  MyJavaScriptInterface mGoogleJavaScriptInterface;
    private  MyJavaScriptInterface mBaiduJavaScriptInterface;
    private  BaiduV2Javascript mBaiduV2Javascript;
    private  CombineHtml mCombineHtml;
    private  PreferenceInfoManager mPreferenceInfoManager;
    public  StringBuilder mDictHtmlResult;
    public  StringBuilder mTransHtmlResult;

    private  int MAX_WAIT_TIME;
    private int EACH_RETRY_SLICE_TIME;
    private int mRetryCount;

    private int mAction;
    private String mBaiduDest;
    private String mCookie;
    private String mGtk;
    private String mSearchWord;
    private String mToken;
    private int mBaiduV2RetryCount;
    private boolean isSecond;
    private boolean mBoolBaiduSearchFinish;
    private int mUserCoreFinishID;
    private int mCoreOutOfMemoryID;

    /**
     * Static, so it is shared by every DictionaryMain instance; the Google result branch clears
     * it.
     */
    static public  boolean mIsGoogleJavaScriptDic = false;
    static public  void writeStringAsFile(String text, String fileName, Context context) {

        try {
            // The file is written to a fixed /sdcard/ path; the context argument is not used, and
            // write failures are ignored.
            FileWriter out = new FileWriter(new File("/sdcard/", fileName));
            out.write(text);
            out.close();

        } catch (IOException e) {

        }

    }
    public  void setVersion(boolean isWorld){
        Const.mIsWorldictionary =isWorld;
    }
    static public  void setStoragePath(String path) {
        Const.HOME=path;
    }
    static public  void setMainPath(String path) {
        Const.MAIN_PATH=path;
    }
    protected StarDict mStarDictEngine;

    public  StarDict getStarDictEngine(){
        return mStarDictEngine;
    }

    Utility.ShouldRequery mNeedRequery;
}
