package com.zenvetia.dictionaryaar;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import com.zenvetia.dictionaryaar.Interface.RequestReinitialEngine;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.trans_result.TransResult;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import com.zenvetia.dictionaryaar.web.HtmlDict;

import java.util.ArrayList;

public class ShowResultListView extends ListView {


    //原文與譯文語言
    private String mOrgGoogleLang, mTransGoogleLang;
    private String mOrgBaiduLang, mTransBaiduLang;      //紀錄產生結果的語言

    private ProgressDialog mProgressDialog;
    protected LingoesDict mLingoesDictEngine;
    protected StarDict mStarDictEngine;
    protected NornenorEngine mYiXingEngine;
    protected CollinsEngine mCollinsEngine;
    private GoogleTranslate mDictionaryGoogleTranslate;
    private BaiduTranslate mDictionaryBaiduTranslate;
    private TranslateLangManager mDictionaryTranslateLangManager;
    private RecogLangManager mDictionaryRecogLangManager;
    private DictQueryRule mDictQueryRule;

    private Handler mShowResultHandler;
    private Context mContext;
    private PreferenceInfoManager mPreferenceInfoManager;
    private MyJavaScriptInterface mGoogleJavaScriptInterface;
    private MyJavaScriptInterface mBaiduJavaScriptInterface;
    private ShowResultAdapter mShowResultAdapter;

    private DictResult mDictResult;
    private TransResult mTransResult;
    private LijuResult mLijuResult;
    private String mSearchWord;

    private WebView mGoogleBrowser;
    private WebView mBrowser;
    private WebView mBaiduV2WV;
    private WebChromeClient mWebChromeClient;
    private String mCookie;
    private String mGtk;
    private String mToken;
    private String mSign;

    private Handler mForUSerHandler;
    private int mHandlerID;
    private int mIndex;
    private RequestReinitialEngine mRequestReinitialEngine;
    private ArrayList<DicResultContent> mDicResultContent;
    /**
     * 1 while a checkBaiduResultRunnable is queued on mBaiduQueryHandler, otherwise 0.
     */
    private int mIssuedRunnable = 0;

    //BaiduVersion
    private int mBaiduSelectIndex = 0;

    private int mBaiduV2RetryCount = 0;
    public StringBuilder mDictHtmlResult;
    public StringBuilder mTransHtmlResult;
    private CombineHtml mCombineHtml;
    private int mNeedTwice = 0;
    private boolean mIsSetGoogleAndBaiduEngine = false;
    private boolean mIsSetOtherEngine = false;
    private boolean mIsSearchFinish = true;
    private boolean mIsFirst = true;
    private boolean isPageFinish = false;
    private boolean mIsSearching = false;
    private boolean isSecond = false;

    private String mBaiduHeader = "";
    private String mBaiduBody = "";
    private String mGoogleHeader;
    private String mGoogleBody;
    private String mGoogleResult;
    private String mBaiduResult = "";
    private String mSimpleResult;
    private String mBaiduWebContent = "";
    private String mGoogleWebContent; // Save the whole result webContent;

    private String mBaiduSrc = "";
    private String mBaiduDest = "";

    private String mGooglePhonetics = "";
    private String mGoogleSourceExplaination = "";


    private long mStartTime;
    private int mRetryCount = 0;
    /**
     * Together with EACH_RETRY_SLICE_TIME this bounds the Baidu polling to 15 one-second checks.
     */
    private int MAX_WAIT_TIME = 15 * 1000;          //15秒
    private int EACH_RETRY_SLICE_TIME = 1 * 1000;   //1秒

    private boolean mGoOnce = false;           //true表示重試過


    private Handler mBaiduQueryHandler = new Handler();
    private boolean mBoolBaiduSearchFinish = false;
    private String mBaiduSrcLang = "";
    private String mBaiduDestLang = "";



    public ShowResultListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShowResultListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void setResetEngineCallback(RequestReinitialEngine aCallback) {
        this.mRequestReinitialEngine = aCallback;
    }

    private void PostBaiduNoResultMessage() {
        setTimer(false);

        // Guarded by mBoolBaiduSearchFinish so the no-result path runs at most once per search; it
        // sets the flag, so a late check or a real result arriving afterwards does not overwrite
        // this entry.
        if (!mBoolBaiduSearchFinish) {
            // Passing null clears every pending runnable and message on this handler, including
            // queued checkBaiduResultRunnable instances.
            mBaiduQueryHandler.removeCallbacksAndMessages(null);    //清除Handler對的多餘訊息
            mBoolBaiduSearchFinish = true;
            // Display NO Baidu result
            Message msgToHandle = new Message(); // Use for update result
            // window.

            String[] strings = {"","",};
            HtmlDict dicHtml = new HtmlDict();
            dicHtml.mHtml = mSearchWord;
            // mIndex must be a valid position in mDicResultContent; the no-result html is built
            // with that entry's engine mode.
            dicHtml.mEngineMode = mDicResultContent.get(mIndex).mEngine;
            String data = mCombineHtml.combineHtmls(mSearchWord, "", dicHtml, 3);

            // The combined html is stored without the toggle button, and the same content goes
            // into the result entry's mHtml below.
            mBaiduWebContent = Utility.removeToggleButton(mContext, data);

            strings[0] = ""; // Show Baidu no result string.
            strings[1] = mBaiduWebContent; // Show no-result content.

            mDicResultContent.get(mIndex).mStringResult = strings[0];
            mDicResultContent.get(mIndex).mHtml = strings[1];

            // Switch to result window
            showOrHideProgressDialog(false);

            mIsSearchFinish = true;

            // arg1 = 1 marks the search as finished for the receiver, arg2 carries which entry
            // changed, and what is the id the caller supplied.
            msgToHandle.arg1 = 1;
            msgToHandle.arg2 = mIndex;
            msgToHandle.obj = mDicResultContent;
            msgToHandle.what = mHandlerID;

            if (mForUSerHandler != null)
                mForUSerHandler.sendMessage(msgToHandle);

            if (mShowResultAdapter != null) {
                mShowResultAdapter.notifyDataSetChanged();
            } else {
                String[] mInputTranslateLangString = mDictionaryGoogleTranslate.getTranslateLang();

                mShowResultAdapter = new ShowResultAdapter(mContext, mDicResultContent,
                        mInputTranslateLangString[0], mInputTranslateLangString[1], mSearchWord);
                setAdapter(mShowResultAdapter);
            }
        }
    }

    private Runnable checkBaiduResultRunnable = new Runnable() {
        @Override
        public void run() {

            log("再次等待, mIssuedRunnable = " + mIssuedRunnable);
            log("再次等待, mBoolBaiduSearchFinish = " + mBoolBaiduSearchFinish);
            log("再次等待, mRetryCount = " + mRetryCount);

            // The counter tracks how many check runnables are queued; this run consumed one, so it
            // drops toward zero and a new one may be scheduled below.
            if (mIssuedRunnable > 0) {
                // Since the runnable equal to zero can be executed, there is no one runnable wait in the queue. So decrease it.
                mIssuedRunnable--;
            }

            if (!mBoolBaiduSearchFinish) {
                mBrowser.stopLoading();
                log("再次等待, mIssuedRunnable = " + mIssuedRunnable);
                // Asks the page to hand its whole html and the j-textarea value back through the
                // HTML_OUT JavaScript bridge, which is how a finished Baidu result is collected.
                mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);");
                // Means still not get any Baidu result yet
                if (mIssuedRunnable <= 0 && mRetryCount < (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
                    mRetryCount++;
                    // Removing any queued copy before posting keeps at most one check pending,
                    // matching mIssuedRunnable = 1.
                    mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
                    // Set flag to indicate one runnable is waiting in the queue.
                    mIssuedRunnable = 1;
                    mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);


                }
            } else {
                mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
            }
        }
    };


    WebViewClient WordSearch = new WebViewClient() {

        public void onPageStarted(WebView aView, String aUrl, Bitmap aFavicon) {

        }

        public void onLoadResource(WebView aView, String aUrl) {
            log("onLoadResource: aUrl = " + aUrl);
            log("onLoadResource: aView.getProgress() = " + aView.getProgress());
            log("onLoadResource: mGoOnce = " + mGoOnce);
            super.onLoadResource(aView, aUrl);
            if (aUrl != null && !aUrl.isEmpty() && !aUrl.equalsIgnoreCase("about:blank")) {
                int engineMode = mDicResultContent.get(mIndex).mEngine;
                if (engineMode == 6) {
                    // mGoOnce makes only the first basetrans request start the check loop; later
                    // resource loads of the same page do not schedule extra checks until the flag
                    // is cleared.
                    if (aUrl.startsWith("https://fanyi.baidu.com/basetrans") && !mGoOnce) {
                        //百度翻譯請求已發出，排程檢查結果
                        mGoOnce = true;
                        // This first request counts as one retry, so the loop started here gets at
                        // most 14 further checks out of the 15 allowed.
                        mRetryCount++;
                        if (mRetryCount < (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
                            mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
                            // Set flag to indicate one runnable is waiting in the queue.
                            mIssuedRunnable = 1;
                            mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);
                        }
                    }
                }
            }
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside the same WebView rather than handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView aView, String aUrl) {
            // Only records that some page finished; the flag is never cleared here.
            if (!isPageFinish) {
                isPageFinish = true;
            }
        }
    };

    WebViewClient GoogleWordSearch = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        public void onPageFinished(WebView aView, String aUrl) {

        }
    };

    private void initBaiduWV() {
        mBaiduV2WV = new WebView(mContext);

        mBaiduV2WV.getSettings().setJavaScriptEnabled(true);
        mBaiduV2WV.getSettings().setDefaultTextEncodingName("utf-8");
        // Caching is off so each query fetches fresh page content.
        mBaiduV2WV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A desktop browser user agent is sent so the site serves its desktop page layout.
        mBaiduV2WV.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
        mBaiduV2WV.getSettings().setUseWideViewPort(true);
        mBaiduV2WV.getSettings().setLoadWithOverviewMode(true);
    }

}
