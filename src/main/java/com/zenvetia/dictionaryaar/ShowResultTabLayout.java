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
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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

public class ShowResultTabLayout extends TabLayout {

    private DictQueryRule mDictQueryRule;
    private final ShowResultTabAdapter mAdapter;
    private ViewPager mViewPager;
    private final Context mContext;
    private AdapterView.OnItemClickListener mOnClickListener;
    public StringBuilder mTransHtmlResult;
    private int mHandlerID;
    private RecogLangManager mDictionaryRecogLangManager;
    private TranslateLangManager mDictionaryTranslateLangManager;
    private GoogleTranslate mDictionaryGoogleTranslate;
    private BaiduTranslate mDictionaryBaiduTranslate;
    private String mBaiduHeader = "";
    private String mBaiduBody = "";
    private PreferenceInfoManager mPreferenceInfoManager;
    private String mTransBaiduLang;
    private String mOrgBaiduLang;

    private ArrayList<DicResultContent> mDicResultContent;
    private RequestReinitialEngine mRequestReinitialEngine;
    private int mIssuedRunnable = 0;
    private DictResult mDictResult;
    private LijuResult mLijuResult;
    private String mSimpleResult;
    private TransResult mTransResult;
    private int mIndex;
    public StringBuilder mDictHtmlResult;

    private boolean mIsSetGoogleAndBaiduEngine = false;
    private boolean mIsSetOtherEngine = false;
    private boolean mIsSearchFinish = true;
    private ProgressDialog mProgressDialog;
    private boolean mIsFirst = true;
    private WebView mBrowser;
    private boolean isPageFinish = false;
    private boolean mIsSearching = false;
    private boolean isSecond = false;
    private CombineHtml mCombineHtml;
    private Handler mShowResultHandler;
    private String mOrgGoogleLang;
    private String mTransGoogleLang;
    private WebView mGoogleBrowser;
    private Handler mForUSerHandler;
    private String mSearchWord;
    private String mGoogleResult;
    private String mSign;
    private String mCookie;
    private String mToken;
    private String mGtk;
    private String mGoogleHeader;
    private String mGoogleBody;
    private int mBaiduSelectIndex = 0;
    private int mBaiduV2RetryCount = 0;
    private int mNeedTwice = 0;
    private final String mBaiduResult = "";
    private String mBaiduWebContent = "";
    private String mBaiduSrc = "";
    private String mBaiduDest = "";
    private String mGooglePhonetics = "";
    private String mGoogleSourceExplaination = "";
    private int mRetryCount = 0;
    private final int MAX_WAIT_TIME = 15000; //真正有效的等候時間是15秒 
    private final int EACH_RETRY_SLICE_TIME = 1000; //每次切換成1秒才重試一次
    protected CollinsEngine mCollinsEngine;
    protected LingoesDict mLingoesDictEngine;
    protected StarDict mStarDictEngine;
    protected NornenorEngine mYiXingEngine;
    private String mGoogleWebContent;
    private boolean mGoOnce = false;
    private final Handler mBaiduQueryHandler = new Handler();
    private boolean mBoolBaiduSearchFinish = false;
    private WebChromeClient mWebChromeClient;
    private long mStartTime;
    private MyJavaScriptInterface mBaiduJavaScriptInterface;
    private WebView mBaiduV2WV;
    private BaiduV2Javascript mBaiduV2Javascript;
    private MyJavaScriptInterface mGoogleJavaScriptInterface;
    private String mBaiduSrcLang = "";
    private String mBaiduDestLang = "";
    private OnlineDictFragment mOnlineDict = null;
    private OtherDictsFragment mOtherDicts = null;
    private int mSelectedTab = -1;
    private final String mDictName = "";

    private UpdateActiveDictionaryCallback mUpdateActiveDictionaryCallback = null;

    public int getCurrentTab() {
        return mSelectedTab;
    }

    public void setCurrentTab(int selectedTab) {
        mSelectedTab = selectedTab;
        // Before setup the index is only stored. The pager takes it when it is set again after
        // setup.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mSelectedTab);
        }
    }

    public void setUpdateActiveDictioanryCallback(UpdateActiveDictionaryCallback callback) {
        mUpdateActiveDictionaryCallback = callback;
    }

    public ShowResultTabLayout(Context context) {
        super(context);
        mContext = context;
        // The context must be an AppCompatActivity. Any other context fails this cast with a
        // ClassCastException during construction.
        mAdapter = new ShowResultTabAdapter(((AppCompatActivity) mContext).getSupportFragmentManager());
        init();
    }

    public ShowResultTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAdapter = new ShowResultTabAdapter(((AppCompatActivity) mContext).getSupportFragmentManager());
        init();
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // Both overloads route through reallySetup, so the adapter and listeners are attached
        // whichever overload the caller uses.
        reallySetup(viewPager, false);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        reallySetup(viewPager, autoRefresh);
    }

    private void reallySetup(ViewPager viewPager, boolean autoRefresh) {
        mViewPager = viewPager;
        // The view pager must not be null here, although the parameter is marked @Nullable,
        // because it is used without a check.
        mViewPager.setAdapter(mAdapter);
        // Each call adds another page listener and tab listener, so repeated setup means each
        // event is delivered more than once.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this));
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                mSelectedTab = tab.getPosition();
                Fragment fragment = mAdapter.getItem(mSelectedTab);
                // Tab 0 holds the OnlineDictFragment and every other tab holds an
                // OtherDictsFragment. The casts depend on this order in the adapter.
                if (mSelectedTab == 0) {
                    OnlineDictFragment onlineDict = (OnlineDictFragment) fragment;
                    onlineDict.updateView();
                    if (mUpdateActiveDictionaryCallback != null) {
                        mUpdateActiveDictionaryCallback.updateActiveDictionary(onlineDict.getActiveDictionary());
                    }
                } else {
                    OtherDictsFragment otherDict = (OtherDictsFragment) fragment;
                    otherDict.updateView();
                    if (mUpdateActiveDictionaryCallback != null) {
                        mUpdateActiveDictionaryCallback.updateActiveDictionary(otherDict.getActiveDictionary());
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    public void setResetEngineCallback(RequestReinitialEngine requestreinitialengine) {
        mRequestReinitialEngine = requestreinitialengine;
    }

    /**
     * Ends a Baidu query without a result. It builds a placeholder page from the search word,
     * stores it in the current entry, notifies mForUSerHandler and hands the entry to
     * HandleSearchResult.
     */
    private void PostBaiduNoResultMessage() {
        setTimer(false);
        // The mBoolBaiduSearchFinish guard makes this run at most once per query. The timer and
        // retry polls may both reach this method.
        if (!mBoolBaiduSearchFinish) {
            // Clears every pending poll on the shared Baidu handler so that no check fires after
            // the query has been closed.
            mBaiduQueryHandler.removeCallbacksAndMessages(null);
            mBoolBaiduSearchFinish = true;

            Message aMsg = new Message();

            String[] aResultStr = new String[2];
            HtmlDict aHtmlContent = new HtmlDict();
            aHtmlContent.mHtml = mSearchWord;
            aHtmlContent.mEngineMode = mDicResultContent.get(mIndex).mEngine;

            // The trailing 3 is a mode value passed to combineHtmls as it stands.
            String aHtml = mCombineHtml.combineHtmls(mSearchWord, "", aHtmlContent, 3);

            mBaiduWebContent = Utility.removeToggleButton(mContext, aHtml);


            aResultStr[0] = "";
            aResultStr[1] = mBaiduWebContent;

            // Without a result there is no plain-text answer: the string is empty and only the
            // HTML page is stored.
            mDicResultContent.get(mIndex).mStringResult = aResultStr[0];//字串
            mDicResultContent.get(mIndex).mHtml = aResultStr[1];//網頁
            showOrHideProgressDialog(false);

            mIsSearchFinish = true;

            // arg1 = 1 marks the search as done, arg2 carries the index of the entry that changed,
            // and what is the caller's handler id.
            aMsg.arg1 = 1;
            aMsg.arg2 = mIndex;
            aMsg.obj = mDicResultContent;
            aMsg.what = mHandlerID;

            // A local copy is taken so the null check and the send use the same reference. With no
            // handler set, only HandleSearchResult runs.
            Handler aHandler = mForUSerHandler;
            if (aHandler != null) {
                aHandler.sendMessage(aMsg);
            }

            HandleSearchResult(mDicResultContent.get(mIndex));
        }
    }

    private final Runnable checkBaiduResultRunnable = new Runnable() {
        @Override
        public void run() {
            log("再次等待, mIssuedRunnable = " + mIssuedRunnable);
            log("再次等待, mBoolBaiduSearchFinish = " + mBoolBaiduSearchFinish);
            log("再次等待, mRetryCount = " + mRetryCount);
            // This runnable is now running and no longer pending. The counter never goes below
            // zero.
            if (mIssuedRunnable > 0) {
                mIssuedRunnable--;
            }


            // While the Baidu search is unfinished, each tick polls the page again. Once it has
            // finished, any leftover scheduled check is dropped.
            if (!mBoolBaiduSearchFinish) {
                mBrowser.stopLoading();
                log("再次等待, mIssuedRunnable = " + mIssuedRunnable);
                // Asks the page, through the HTML_OUT bridge, for its full markup and the value of
                // the j-textarea element. The loading is stopped first so the script runs against
                // the page as it is now.
                mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2('<head>'+ " +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>', " +
                        "document.getElementById('j-textarea').value);");
                // Reschedule only when no other poll is pending. mIssuedRunnable is reset to 1
                // before each post, so at most one check is queued at a time.
                if (mIssuedRunnable <= 0) {
                    // Retries are capped at MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME = 15000 / 1000 =
                    // 15 polls, so the total wait is about 15 seconds. The count is shared with
                    // onLoadResource, which has already used one step.
                    if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) {
                        mRetryCount += 1;
                        // Any queued copy is removed before posting again, so repeated triggers
                        // cannot stack several one-second polls.
                        mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
                        mIssuedRunnable = 1;
                        mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);
                    }
                }
            } else {
                mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
            }
        }
    };

    private void initBaiduWV() {
        mBaiduV2WV = new WebView(mContext);
        mBaiduV2WV.getSettings().setJavaScriptEnabled(true);
        mBaiduV2WV.getSettings().setDefaultTextEncodingName("utf-8");
        // Caching is turned off so each query fetches fresh content.
        mBaiduV2WV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); /*取消WebView缓存*/
        // A fixed desktop browser user agent, so the server sends its desktop page.
        mBaiduV2WV.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
        mBaiduV2WV.getSettings().setUseWideViewPort(true);
        mBaiduV2WV.getSettings().setLoadWithOverviewMode(true);
    }


    WebViewClient WordSearch = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            log("onLoadResource: aUrl = " + url);
            log("onLoadResource: aView.getProgress() = "+ view.getProgress());
            log("onLoadResource: mGoOnce = "+ mGoOnce);
            super.onLoadResource(view, url);
            // Only engine 6 entries are handled here. Empty and about:blank URLs are skipped.
            if (url != null && !url.isEmpty() && !url.equalsIgnoreCase("about:blank")
                    && mDicResultContent.get(mIndex).mEngine == 6) {
                // The first basetrans request starts the polling cycle. mGoOnce keeps later
                // resource loads from starting it again.
                if (url.startsWith("https://fanyi.baidu.com/basetrans") && !mGoOnce) {
                    mGoOnce = true;

                    mRetryCount += 1;
                    // This shares the 15-step budget with checkBaiduResultRunnable. If the budget
                    // is already used up, no poll is scheduled.
                    if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) {
                        mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
                        mIssuedRunnable = 1;
                        mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);
                    }
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with certificate errors are never loaded, because the request is cancelled.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is kept inside this WebView instead of being handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Records only the first finished page load. The flag is never reset here.
            if (!isPageFinish) {
                isPageFinish = true;
            }
        }
    };

    WebViewClient GoogleWordSearch = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Navigation stays inside the Google WebView as well.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

}
