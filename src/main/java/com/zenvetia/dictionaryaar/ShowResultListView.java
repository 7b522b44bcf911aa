/*
 * Shows dictionary and translation results in a list, one DicResultContent entry per engine. A
 * lookup fills the chosen entry's string result and HTML, and then the caller's handler and the
 * ShowResultAdapter are told. Local engines run inside SearchWordAsyncTask. Google and the older
 * Baidu path drive hidden WebViews that report through JavaScript interfaces to
 * mShowResultHandler, while TimerThread and retry runnables force a fallback page on timeout. The
 * newer Baidu path fetches a token, cookie and sign in mBaiduV2WV, posts the query, parses the
 * JSON into model objects and renders them as HTML, with mIndex and the finish flags tying these
 * paths together.
 */
package com.zenvetia.dictionaryaar;


import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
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
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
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
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ShowResultListView extends ListView {


    //原文與譯文語言
    private String mOrgGoogleLang, mTransGoogleLang;
    /**
     * Filled in SearchWordAsyncTask.onPreExecute from the two language managers. When the two are
     * equal, the Baidu entry skips the web lookup and shows the search word itself, both in
     * doInBackground and in onPostExecute.
     */
    private String mOrgBaiduLang, mTransBaiduLang;      //紀錄產生結果的語言

    /**
     * Built once in init() with a transparent style and setCancelable(false), so the user cannot
     * dismiss it. The result branches hide it again through showOrHideProgressDialog(false).
     */
    private ProgressDialog mProgressDialog;
    protected LingoesDict mLingoesDictEngine;
    protected StarDict mStarDictEngine;
    /**
     * Handed in through setOtherEngine. Case 3 of SearchWordAsyncTask.doInBackground may replace
     * it with a fresh NornenorEngine when the language pair changes, or set it to null when no
     * database exists for the pair.
     */
    protected NornenorEngine mYiXingEngine;
    protected CollinsEngine mCollinsEngine;
    /**
     * Supplied by setGoogleAndBaiduEngine. Besides Google lookups, its getTranslateLang() pair is
     * what every result path passes to the ShowResultAdapter, whatever the engine, so it must be
     * set before the first result arrives.
     */
    private GoogleTranslate mDictionaryGoogleTranslate;
    /**
     * Receives the Baidu language pair in the onPreExecute of both AsyncTasks. The pair comes from
     * the language managers, and the mapped ids are preferred when both are non-empty.
     */
    private BaiduTranslate mDictionaryBaiduTranslate;
    private TranslateLangManager mDictionaryTranslateLangManager;
    private RecogLangManager mDictionaryRecogLangManager;
    /**
     * Rule object used for the Google phrase lookup in case 0. Case 3 of doInBackground re-arms it
     * with the current engine set before any local lookup.
     */
    private DictQueryRule mDictQueryRule;

    /**
     * UI-thread handler built in init(). The JavaScript interfaces, both AsyncTasks and
     * TimerThread report here by message id, so the branches of handleMessage are where most
     * result state changes and where the adapter is refreshed.
     */
    private Handler mShowResultHandler;
    private Context mContext;
    private PreferenceInfoManager mPreferenceInfoManager;
    /**
     * Both interfaces wrap mShowResultHandler and differ only in the message id they post: the
     * Google one reports google_translation_resultss and the Baidu one baidu_translation_resultss.
     */
    private MyJavaScriptInterface mGoogleJavaScriptInterface;
    private MyJavaScriptInterface mBaiduJavaScriptInterface;
    /**
     * Created lazily the first time any result is ready; afterwards the result paths only call
     * notifyDataSetChanged. init(ArrayList) rebinds it to a new list with setResultValue.
     */
    private ShowResultAdapter mShowResultAdapter;

    /**
     * Baidu V2 models. Every parserBaiduResultJson call replaces them with new objects, and the
     * two combine methods then read them.
     */
    private DictResult mDictResult;
    private TransResult mTransResult;
    private LijuResult mLijuResult;
    /**
     * Word looked up by every engine. setSearchWord must run before init(ArrayList) or itemClick,
     * because the AsyncTasks and the V2 sign step read this field directly.
     */
    private String mSearchWord;

    /**
     * mBrowser drives the Baidu web-page path. mGoogleBrowser holds the Google page and is
     * recreated on each googleTranslate call. mBaiduV2WV runs the token and sign steps of the V2
     * path.
     */
    private WebView mGoogleBrowser;
    private WebView mBrowser;
    private WebView mBaiduV2WV;
    /**
     * Shared chrome client given to each new Google WebView.
     */
    private WebChromeClient mWebChromeClient;
    /**
     * V2 credentials. mCookie comes from CookieManager after the Baidu home page loads. mToken and
     * mGtk are cut out of that page's HTML, and mSign is returned by bdsign.html's callJS.
     * SearchBaiduV2TranslationAsyncTask refuses to post while any needed one is null.
     */
    private String mCookie;
    private String mGtk;
    private String mToken;
    private String mSign;

    /**
     * Caller's handler and message id. Every finished lookup sends it a message with arg1 = 1,
     * arg2 = the entry index and obj = the whole mDicResultContent list.
     */
    private Handler mForUSerHandler;
    private int mHandlerID;
    /**
     * Index of the entry being searched. itemClick sets it, and so does each SearchWordAsyncTask
     * constructor. The handler branches and PostBaiduNoResultMessage write their result into
     * mDicResultContent.get(mIndex), so it has to stay fixed while a lookup is in flight.
     */
    private int mIndex;
    private RequestReinitialEngine mRequestReinitialEngine;
    /**
     * Entries shown by the list, one per engine. mEngine selects the engine (0 Google, 6 Baidu,
     * others local). The lookup paths write mHtml, mStringResult, mShowWeb and mIsInitial.
     */
    private ArrayList<DicResultContent> mDicResultContent;
    /**
     * Set to 1 while checkBaiduResultRunnable sits in mBaiduQueryHandler's queue and 0 otherwise.
     * The runnable only reschedules itself when the count has dropped to zero, which keeps at most
     * one probe queued.
     */
    private int mIssuedRunnable = 0;

    //BaiduVersion
    private int mBaiduSelectIndex = 0;

    /**
     * Counts V2 failures. At 0, an error response triggers a fresh token fetch; at 1 it falls back
     * to SearchWordAsyncTask and the web path, and the count returns to 0.
     */
    private int mBaiduV2RetryCount = 0;
    /**
     * Rendered HTML of the V2 dictionary and translation sections. combineDictResultBaidu and
     * combineTransResultBaidu rebuild them, and the result branch joins them into the
     * baidu_empty.html template.
     */
    public StringBuilder mDictHtmlResult;
    public StringBuilder mTransHtmlResult;
    /**
     * Must be set through setCombineHtml before any search, because both doInBackground and
     * PostBaiduNoResultMessage call combineHtmls on it.
     */
    private CombineHtml mCombineHtml;
    /**
     * Incremented by itemClick each time a Google entry (engine 0) starts a search from a tap, and
     * reset to 0 when a Google result is handled.
     */
    private int mNeedTwice = 0;
    /**
     * Both flags must be true for getIsSetEngine(). changeEngine() clears them so the caller knows
     * to hand the engines in again.
     */
    private boolean mIsSetGoogleAndBaiduEngine = false;
    private boolean mIsSetOtherEngine = false;
    /**
     * Gate for itemClick. It is false while a SearchWordAsyncTask lookup runs and becomes true
     * again once a result, no-result or timeout branch finishes, so taps during a search are
     * ignored.
     */
    private boolean mIsSearchFinish = true;
    /**
     * While true, SearchWordAsyncTask.onPreExecute does not show the progress dialog;
     * init(ArrayList) sets it before the first search of a new list.
     */
    private boolean mIsFirst = true;
    /**
     * Set by WordSearch.onPageFinished and cleared by baiduTranslate before each new query in
     * mBrowser.
     */
    private boolean isPageFinish = false;
    /**
     * Keeps TimerThread looping. setTimer(true) starts a timed wait, and a result or timeout sets
     * it false, which ends the loop on its next check.
     */
    private boolean mIsSearching = false;
    /**
     * Tells NoTokenSearchClient.onPageFinished to run the sign step. It is set after the token is
     * extracted and after a V2 error, and cleared once callJS has been issued.
     */
    private boolean isSecond = false;

    /**
     * Baidu page templates, read from assets in onPostExecute. When a web result arrives, the "%s"
     * in mBaiduBody is replaced with the fragment supplied by the page script.
     */
    private String mBaiduHeader = "";
    private String mBaiduBody = "";
    /**
     * Google page templates, loaded in onPostExecute. The "%s" in mGoogleBody receives the
     * processed translation block, and the two are concatenated into the final page.
     */
    private String mGoogleHeader;
    private String mGoogleBody;
    /**
     * String result of the last SearchWordAsyncTask (its aResult). The Google branch uses it as
     * the plain result, and googleTranslate only posts a fallback for other language pairs when it
     * is non-blank.
     */
    private String mGoogleResult;
    private String mBaiduResult = "";
    /**
     * Plain translation text from the V2 trans_result data, with each dst followed by a space. It
     * becomes the entry's string result.
     */
    private String mSimpleResult;
    /**
     * HTML built by SearchWordAsyncTask or PostBaiduNoResultMessage. It stands in whenever the
     * Baidu web page yields nothing.
     */
    private String mBaiduWebContent = "";
    /**
     * Becomes the entry's HTML whenever the Google web result is missing or unusable.
     */
    private String mGoogleWebContent; // Save the whole result webContent;

    /**
     * Baidu language codes mapped by WebDict.MappingLangForBaidu. parserBaiduResultJson joins
     * example words without spaces when a side is "zh", and a target of "cht" makes the V2 page
     * show only mSimpleResult.
     */
    private String mBaiduSrc = "";
    private String mBaiduDest = "";

    /**
     * Captured from the Google page through the get_phonetics and get_source_explaination
     * messages. clean() clears them, and so does the Google branch after each result.
     */
    private String mGooglePhonetics = "";
    private String mGoogleSourceExplaination = "";


    /**
     * Start of the current timed wait; TimerThread measures the elapsed time from it.
     */
    private long mStartTime;
    /**
     * Retry budget shared by the Baidu web probes: MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME = 15000 /
     * 1000 = 15 slices, so mRetryCount stops rescheduling at 15. searchBaidu resets it to 0 for
     * each query.
     */
    private int mRetryCount = 0;
    private int MAX_WAIT_TIME = 15 * 1000;          //15秒
    private int EACH_RETRY_SLICE_TIME = 1 * 1000;   //1秒

    /**
     * Set on the first basetrans request so that later resource loads of the same query do not
     * schedule more probes. searchBaidu clears it for each new query.
     */
    private boolean mGoOnce = false;           //true表示重試過


    /**
     * Created during construction, so it runs on the UI thread. It holds checkBaiduResultRunnable,
     * and removeCallbacksAndMessages(null) empties it once a Baidu result is accepted.
     */
    private Handler mBaiduQueryHandler = new Handler();
    /**
     * True once a Baidu web lookup has produced a result or a no-result page. The
     * baidu_translation_resultss branch returns early and PostBaiduNoResultMessage does nothing
     * when it is already set, so only the first outcome is used.
     */
    private boolean mBoolBaiduSearchFinish = false;
    /**
     * Language pair currently loaded in mBrowser. baiduTranslate compares against it to choose
     * between typing into the loaded page and loading a new URL.
     */
    private String mBaiduSrcLang = "";
    private String mBaiduDestLang = "";



    /**
     * Both constructors keep the context and call init(), so the WebViews, dialog, handler and
     * JavaScript interfaces exist before any setter runs.
     */
    public ShowResultListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Inflation constructor, with the same setup as the single-argument one.
     */
    public ShowResultListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Stores the callback whose reInitialEngine() runs at the start of every SearchWordAsyncTask,
     * before the engines are used.
     */
    public void setResetEngineCallback(RequestReinitialEngine aCallback) {
        this.mRequestReinitialEngine = aCallback;
    }

    /**
     * Ends a Baidu web lookup with a no-result page. The entry at mIndex gets an empty string
     * result and HTML built from the bare search word, the dialog is hidden, and the caller and
     * the adapter are told. It runs at most once per query because it sets mBoolBaiduSearchFinish.
     */
    private void PostBaiduNoResultMessage() {
        setTimer(false);

        // If the result branch already finished this query, nothing more is done, so a late probe
        // cannot overwrite a real result.
        if (!mBoolBaiduSearchFinish) {
            mBaiduQueryHandler.removeCallbacksAndMessages(null);    //清除Handler對的多餘訊息
            mBoolBaiduSearchFinish = true;
            // Display NO Baidu result
            Message msgToHandle = new Message(); // Use for update result
            // window.

            String[] strings = {"","",};
            // The HtmlDict carries the search word as its HTML. combineHtmls wraps it with page
            // type 3, as for other non-Google results, and removeToggleButton then strips the
            // toggle control.
            HtmlDict dicHtml = new HtmlDict();
            dicHtml.mHtml = mSearchWord;
            dicHtml.mEngineMode = mDicResultContent.get(mIndex).mEngine;
            String data = mCombineHtml.combineHtmls(mSearchWord, "", dicHtml, 3);

            mBaiduWebContent = Utility.removeToggleButton(mContext, data);

            strings[0] = ""; // Show Baidu no result string.
            strings[1] = mBaiduWebContent; // Show no-result content.

            // Both values are written back into the shared entry list so the adapter sees them on
            // its next refresh.
            mDicResultContent.get(mIndex).mStringResult = strings[0];
            mDicResultContent.get(mIndex).mHtml = strings[1];

            // Switch to result window
            showOrHideProgressDialog(false);

            // Reopens itemClick for new taps.
            mIsSearchFinish = true;

            // Same message shape as every finished lookup: arg1 = 1, arg2 = entry index, obj = the
            // list, what = the caller's id.
            msgToHandle.arg1 = 1;
            msgToHandle.arg2 = mIndex;
            msgToHandle.obj = mDicResultContent;
            msgToHandle.what = mHandlerID;

            if (mForUSerHandler != null)
                mForUSerHandler.sendMessage(msgToHandle);

            // The first result ever creates the adapter with the Google language pair; later
            // results only refresh it.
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

    /**
     * Periodic probe for the Baidu web result. Each run lowers mIssuedRunnable. While no result
     * has been accepted, it stops the page, asks it through HTML_OUT.showHTML2 for its HTML and
     * textarea text, and reschedules itself one slice later until the retry budget is spent.
     */
    private Runnable checkBaiduResultRunnable = new Runnable() {
        @Override
        public void run() {

            log("再次等待, mIssuedRunnable = " + mIssuedRunnable);
            log("再次等待, mBoolBaiduSearchFinish = " + mBoolBaiduSearchFinish);
            log("再次等待, mRetryCount = " + mRetryCount);

            if (mIssuedRunnable > 0) {
                // Since the runnable equal to zero can be executed, there is no one runnable wait in the queue. So decrease it.
                mIssuedRunnable--;
            }

            // The injected script hands the page HTML and the textarea value to the Java side, and
            // the message it posts back (check_html_results or a result) decides the next step.
            if (!mBoolBaiduSearchFinish) {
                mBrowser.stopLoading();
                log("再次等待, mIssuedRunnable = " + mIssuedRunnable);
                mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);");
                // Means still not get any Baidu result yet
                if (mIssuedRunnable <= 0 && mRetryCount < (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME)) {
                    // Example: with mRetryCount at 3 and no queued copy, the count becomes 4 and
                    // the probe runs again after 1000 ms. Once the count reaches 15, the probe
                    // stops rescheduling.
                    mRetryCount++;
                    // Removing any queued copy first and then setting the flag keeps exactly one
                    // probe pending.
                    mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
                    // Set flag to indicate one runnable is waiting in the queue.
                    mIssuedRunnable = 1;
                    mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);


                }
            } else {
                // A result is in, so any queued probe is dropped.
                mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
            }
        }
    };


    /**
     * Client for mBrowser on the Baidu web path. It watches resource loads for the translation
     * request that starts probing, keeps navigation inside the WebView and refuses pages with SSL
     * errors.
     */
    WebViewClient WordSearch = new WebViewClient() {

        public void onPageStarted(WebView aView, String aUrl, Bitmap aFavicon) {

        }

        public void onLoadResource(WebView aView, String aUrl) {
            log("onLoadResource: aUrl = " + aUrl);
            log("onLoadResource: aView.getProgress() = " + aView.getProgress());
            log("onLoadResource: mGoOnce = " + mGoOnce);
            super.onLoadResource(aView, aUrl);
            // Empty URLs and about:blank carry no query and are ignored.
            if (aUrl != null && !aUrl.isEmpty() && !aUrl.equalsIgnoreCase("about:blank")) {
                // Only the Baidu entry (engine 6) starts probing; loads for other entries pass
                // through unchanged.
                int engineMode = mDicResultContent.get(mIndex).mEngine;
                if (engineMode == 6) {
                    // The basetrans request shows that the page has submitted the query, and
                    // probing starts one slice after it.
                    if (aUrl.startsWith("https://fanyi.baidu.com/basetrans") && !mGoOnce) {
                        //百度翻譯請求已發出，排程檢查結果
                        mGoOnce = true;
                        // Example: the first basetrans load with mRetryCount 0 raises it to 1,
                        // which is below 15, so a probe is queued for 1000 ms later.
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

        // Loads every navigation in the same WebView rather than handing it to another app.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            // Cancels the load on any certificate error. Such a page never renders, and the lookup
            // ends through the retry budget or the timeout.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView aView, String aUrl) {
            // Marks the page as loaded for this query; baiduTranslate clears the flag before the
            // next load.
            if (!isPageFinish) {
                isPageFinish = true;
            }
        }
    };

    /**
     * Client for Google pages that keeps navigation inside the WebView and leaves errors and page
     * completion to the defaults.
     */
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

    /**
     * Creates a fresh V2 WebView with JavaScript on, UTF-8 text and no cache. It replaces the
     * previous view, so the next load starts from a new page. It runs at startup and again after a
     * second V2 failure.
     */
    private void initBaiduWV() {
        mBaiduV2WV = new WebView(mContext);

        mBaiduV2WV.getSettings().setJavaScriptEnabled(true);
        mBaiduV2WV.getSettings().setDefaultTextEncodingName("utf-8");
        mBaiduV2WV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Presents the view as a desktop browser with a wide viewport and overview mode, so the
        // page is laid out at desktop width.
        mBaiduV2WV.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
        mBaiduV2WV.getSettings().setUseWideViewPort(true);
        mBaiduV2WV.getSettings().setLoadWithOverviewMode(true);
    }

	/**
	 * JavaScript bridge exposed to mBaiduV2WV as HTML_OUT. It receives the home page HTML and
	 * posts it to the handler as baidu_javascript_get_token.
	 */
	private BaiduV2Javascript mBaiduV2Javascript;

	/**
	 * One-time setup run by both constructors. It creates the Baidu and Google WebViews, the V2
	 * WebView, the progress dialog and the UI-thread handler that every lookup path reports to,
	 * then wires the JavaScript interfaces to that handler. It must run before any search, because
	 * the interfaces and AsyncTasks post to mShowResultHandler.
	 */
	@SuppressLint("HandlerLeak")
	private void init() {
		if (mPreferenceInfoManager == null) {
			mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
		}
		mWebChromeClient = new WebChromeClient();
		mBrowser = new WebView(mContext);
		mGoogleBrowser = new WebView(mContext);
		if (Build.VERSION.SDK_INT >= 21) {//Build.VERSION_CODES.LOLLIPOP
			// On API 21 and later, https pages may load http subresources in both WebViews.
			mBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mBrowser.setWebChromeClient(new WebChromeClient());
		mGoogleBrowser.setWebChromeClient(mWebChromeClient);
		// The guard keeps a second call from replacing the dialog.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext, R.style.transparentDialog);
			mProgressDialog.setCancelable(false);
		}

		initBaiduWV();

		// Central dispatcher. Google and Baidu results, timeouts, page-content checks, Google page
		// fragments, V2 results and tokens, and network errors each arrive under their own what
		// id. Each branch ends with the entry at mIndex updated and the caller notified, or with a
		// retry.
		mShowResultHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Google web result. It is posted by the Google JavaScript interface, by
				// googleTranslate with arg1 = 0, or by the timeout branch with arg1 = 0, where
				// arg1 = 0 means nothing usable came from the page.
				if (msg.what == R.id.google_translation_resultss) {
					// Stops TimerThread first so that a timeout cannot arrive on top of this
					// result.
					setTimer(false);
					Message m = new Message();
					// Clears DictionaryMain.mIsGoogleJavaScriptDic, so the next
					// SearchWordAsyncTask.onPostExecute takes the engine branches unless the flag
					// is set again.
					DictionaryMain.mIsGoogleJavaScriptDic = false;
					String[] result = new String[] { "", "" };
					result[0] = mGoogleResult;
					String retStr = (String) msg.obj;
					String tmpStr = "";
					// Falls back to the prebuilt page when there was no page data or when the
					// source explanation lacks the gt-cd-pos marker. Phonetics and explanation are
					// cleared so they cannot leak into the next result.
					if (msg.arg1 == 0 || !mGoogleSourceExplaination.contains("gt-cd-pos")) {
						result[0] = "";
						result[1] = mGoogleWebContent;
						mGooglePhonetics = "";
						mGoogleSourceExplaination = "";
					} else {
						// String result already stored for this entry; it is inserted into the
						// page body below.
						String oriMean = mDicResultContent.get(mIndex).mStringResult;
						retStr = Utility.filterHtmlTag(retStr);
						// Cuts the filtered text from the first occurrence of the four-character
						// marker r;"> onward, so charAt(4) is the first character after it.
						// Example: "...r;\"><div>..." gives '<', meaning another tag follows
						// instead of text, so the fallback page is used.
						tmpStr = retStr.substring(retStr.indexOf("r;\">"));
						if (String.valueOf(tmpStr.charAt(4)).equals("<")) {
							mGooglePhonetics = "";
							mGoogleSourceExplaination = "";
							result[1] = mGoogleWebContent;
						} else {
							// Puts oriMean into the body through Utility.insertText at the
							// gt-cd-tl block; an empty oriMean leaves the body as it came.
							String bodyStr = retStr;
							if (!oriMean.equals("")) {
								String gtclText = "<div class=\"gt-cd-tl\">";
								bodyStr = Utility.insertText(retStr, gtclText, "<div>", oriMean, "\u3000",
								                            "", "20", true);
							}
							// With phonetics, Utility.insertText adds them to the same gt-cd-tl
							// block before the body fills the template's %s; without them the body
							// goes in as it is.
							if (!mGooglePhonetics.equals("")) {
								String gtclText = "<div class=\"gt-cd-tl\">";
								String phoneticStr = Utility.insertText(bodyStr, gtclText, "<div>", mGooglePhonetics,
								                            "&nbsp／", "／", "16", false);
								mGoogleBody = mGoogleBody.replace("%s", phoneticStr);
							} else {
								mGoogleBody = mGoogleBody.replace("%s", bodyStr);
							}
							// Phonetics are cleared once used, so the next result starts without
							// them.
							mGooglePhonetics = "";
							String html = new String(mGoogleHeader + mGoogleBody);
							// The source explanation, when present, is appended just before
							// </body>.
							if (mGoogleSourceExplaination != null && !mGoogleSourceExplaination.isEmpty()) {
								html = html.replace("</body>", mGoogleSourceExplaination + "</body>");
							}
							// When the gt-cd-c block is empty, Utility.removeTag removes the
							// quoted title block from the page.
							String words = Utility.findHtmlContextByTag(retStr, "<div class=\"gt-cd-c\">", "</div>", false);
							if ((words == null) || (words.isEmpty())) {
								String qTag = "<div>「<span class=\"gt-card-ttl-txt\"";
								String qTTag = "</div>";
								html = Utility.removeTag(html, qTag, qTTag);
							}

							// Pages with tlid-gender markup go through Jsoup, which sets an
							// attribute on the gender-promo divs and re-serializes the whole
							// document with outerHtml.
							if (html.contains("tlid-gender")) {
								String arg = "style=\"display: none;\"";
								Document doc = Jsoup.parse(html);
								doc.select("div.tlid-gender-promo.gender-promo").attr(
										arg,
										"");
								html = doc.outerHtml();
							}
							// When the gt-cd-t title block exists, Utility.replaceText rewrites it
							// with "normal"; otherwise the page is used unchanged.
							if (html.contains("<div class=\"gt-cd-t\">")) {
								String title = "<div class=\"gt-cd-t\">";
								result[1] = Utility.replaceText(html, title, "normal");
							} else
								result[1] = html;
						}
					}
					// Stores the outcome, reopens itemClick and clears mNeedTwice.
					mDicResultContent.get(mIndex).mStringResult = result[0];
					mDicResultContent.get(mIndex).mHtml = result[1];
					showOrHideProgressDialog(false);
					mIsSearchFinish = true;
					mNeedTwice = 0;
					m.arg1 = 1;
					m.arg2 = mIndex;
					m.obj = mDicResultContent;
					m.what = mHandlerID;
					// The caller and the adapter are told in the same way as on every other
					// finished lookup.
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
				} else if (msg.what == R.id.baidu_translation_resultss) {

					// Baidu web result, posted by the Baidu JavaScript interface, by the
					// same-language shortcut or by a timeout; arg1 = 0 means no data. The timer is
					// stopped first.
					setTimer(false);

					// Only the first result per query counts, so a later result or probe answer
					// after the query finished is dropped.
					if (mBoolBaiduSearchFinish) return;
					// Removes queued probes so that they do not touch the page after the result is
					// accepted.
					mBaiduQueryHandler.removeCallbacksAndMessages(null);
					mBoolBaiduSearchFinish = true;

					Message m = new Message();
					String[] result = new String[2];
					// No data: the prebuilt page from SearchWordAsyncTask becomes the entry's
					// HTML, with an empty string result.
					if (msg.arg1 == 0) {// JS無資料
						result[0] = "";
						result[1] = mBaiduWebContent;
					} else {// result arrange
						// obj is a two-string array holding the plain result first and the page
						// fragment second. The fragment fills the body template's %s, and the
						// header is put in front of it.
						String[] obj = (String[]) msg.obj;
						result[0] = obj[0];
						String tmpStr = obj[1];
						mBaiduBody = mBaiduBody.replace("%s", tmpStr);
						result[1] = new String(mBaiduHeader + mBaiduBody);
					}
					// Same bookkeeping as the Google branch: store the result, hide the dialog,
					// reopen taps, and notify the caller and the adapter.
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
					// Timeout from TimerThread or from an offline search. It is re-posted as the
					// result id for the current entry's engine, with arg1 = 0, so the normal
					// result branch shows the fallback page. Engine 0 maps to the Google id and
					// engine 6 to the Baidu id.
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
					// arg1 says which part of the Baidu page is missing: -1 nothing yet, 0
					// translation, 1 dictionary, 2 dictionary and translation. obj, when given, is
					// a Boolean meaning the page has finished loading.
					int checked = msg.arg1;
					boolean finishAllLoading = (msg.obj == null) ? false : (Boolean) msg.obj;
					switch (checked) {
						case -1:
							log("甚麼都還沒有取得, 所以再做一次");
							// Each re-check waits 200 ms and asks the page to call back through
							// HTML_OUT. Once the budget is spent, or finishAllLoading is set, the
							// no-result path is taken.
							if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && !finishAllLoading) {
								// Asks the page again after 200 ms for its HTML and textarea text
								// through showHTML2. Once the budget is spent or loading has
								// finished, the no-result page is shown instead.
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
							if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && !finishAllLoading) {
								// Same retry, reading the translation container's inner HTML
								// through baiduContentWithoutAppBar2.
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
							if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && !finishAllLoading) {
								// Same retry, reading the container that has the middle app bar
								// through baiduContent2.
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
							if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && !finishAllLoading) {
								// Same call as case 1; this case also ends in the no-result page
								// when the budget runs out.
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
					// Phonetics from the Google page, kept until the Google result is assembled. A
					// null payload leaves the old value.
					if (msg.obj != null) mGooglePhonetics = (String) msg.obj;
				} else if (msg.what == R.id.get_source_explaination) {
					// Source explanation from the Google page. It is appended before </body>, and
					// its gt-cd-pos marker decides whether the live page is used at all.
					if (msg.obj != null) mGoogleSourceExplaination = (String) msg.obj;
				} else if (msg.what == R.id.baidu_v2_search_finish) {
					// V2 response from SearchBaiduV2TranslationAsyncTask. "error" is that task's
					// own failure value, and a quoted "error" inside the body means the response
					// reports an error.
					String ret = (String) msg.obj;
					if (ret.equalsIgnoreCase("error") || ret.contains("\"error\"")) {
						// First failure: drops token and cookie, sets isSecond and reruns baiduV2.
						// With no token, baiduV2 reloads the home page through
						// NoTokenSearchClient.
						if (mBaiduV2RetryCount == 0) {
							mToken = null;
							mCookie = null;
							isSecond = true;
							baiduV2(mIndex);
							mBaiduV2RetryCount++;
						} else {
							// Second failure: drops the cookie, rebuilds the V2 WebView and runs
							// SearchWordAsyncTask. For engine 6 that task does no local lookup,
							// and its onPostExecute then starts the Baidu web path, so the entry
							// still gets a result.
							mCookie = null;
							initBaiduWV();
							new SearchWordAsyncTask(mContext, mIndex).execute();
							mBaiduV2RetryCount = 0;
						}
					} else {
						// Success resets the failure count. A body that does not parse as JSON is
						// treated like a network error.
						mBaiduV2RetryCount = 0;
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
							// Posts no_netowrk, whose branch counts the failure and falls back to
							// SearchWordAsyncTask.
							mBaiduV2RetryCount += 1;

							Message msgNoNetwork = mShowResultHandler.obtainMessage();
							msgNoNetwork.what = R.id.no_netowrk;
							msgNoNetwork.obj = "error";
							mShowResultHandler.sendMessage(msgNoNetwork);
						} else {
							// Order matters: parsing fills mTransResult, mDictResult and
							// mLijuResult, which both combine methods read, and
							// combineTransResultBaidu also sets mSimpleResult.
							parserBaiduResultJson(ret);
							combineTransResultBaidu();
							combineDictResultBaidu();

							// The baidu_empty.html template takes one argument. Example: with
							// mBaiduDest "cht" and mSimpleResult "你好 ", the page shows just that
							// text; for any other target it shows the translation HTML followed by
							// the dictionary HTML.
							String text = Utility.initFile(mContext, "dict/baidu_empty.html");
							text = String.format(text, ((mBaiduDest.equals("cht")) ? mSimpleResult : mTransHtmlResult.toString() + mDictHtmlResult.toString()));
							Message m = new Message();
							String[] result = new String[] { mSimpleResult, text };
							// The entry at mIndex gets the result, but the entry marked visible is
							// mBaiduSelectIndex. Every entry loses mIsInitial.
							mDicResultContent.get(mIndex).mStringResult = mSimpleResult;
							mDicResultContent.get(mIndex).mHtml = text;
							mDicResultContent.get(mBaiduSelectIndex).mShowWeb = true;
							for (int i = 0; i < mDicResultContent.size(); i++) {
								if (i != mBaiduSelectIndex) {
									mDicResultContent.get(i).mShowWeb = false;
								}
								mDicResultContent.get(i).mIsInitial = false;
							}
							// Same finishing steps as the other branches; a newly created adapter
							// is refreshed once more right after setAdapter.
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
					// Page HTML from the V2 home page. The token is the text between "token: " and
					// the next comma, and gtk is the text between "window.gtk = " and the next
					// semicolon, both with single quotes removed. Loading bdsign.html with
					// isSecond set then triggers the sign step in onPageFinished.
					String str = (String) msg.obj;
					mToken = Utility.findHtmlContextByTag(str, "token: ", ",", false).replace("'", "");
					mGtk = Utility.findHtmlContextByTag(str, "window.gtk = ", ";", false).replace("'", "").trim();
					mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
					isSecond = true;
					// Token and gtk are also stored in preferences.
					mPreferenceInfoManager.setBaiduV2Token(mToken);
					mPreferenceInfoManager.setBaiduV2GTK(mGtk);
				} else if (msg.what == R.id.no_netowrk) {
					// Counts the failure and falls back to SearchWordAsyncTask, which for the
					// Baidu entry leads to the web page path.
					mBaiduV2RetryCount += 1;
					new SearchWordAsyncTask(mContext, mIndex).execute();
				}
				super.handleMessage(msg);
			}

		};

		// The interfaces and the V2 bridge all post to mShowResultHandler, so the handler must
		// already exist.
		mGoogleJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.google_translation_resultss);
		mBaiduJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.baidu_translation_resultss);
		mBaiduV2Javascript = new BaiduV2Javascript(mContext);
		mBaiduV2Javascript.setHandler(mShowResultHandler, R.id.baidu_javascript_get_token);

	}

    /**
     * Registers where finished lookups are reported. Without it the list still updates, but the
     * caller hears nothing.
     */
    public void setHandlerAndID(Handler aHandler, int anID) {
        mForUSerHandler = aHandler;
        mHandlerID = anID;
    }

    /**
     * Language managers read by both AsyncTasks in onPreExecute; they must be set before the first
     * search.
     */
    public void setRecogAndTransManager(RecogLangManager aRecogLangManager,
                                        TranslateLangManager aTransLangManager) {
        mDictionaryRecogLangManager = aRecogLangManager;
        mDictionaryTranslateLangManager = aTransLangManager;
    }

    /**
     * Sets the two web engines and marks half of the engine setup as done for getIsSetEngine().
     */
    public void setGoogleAndBaiduEngine(GoogleTranslate aGoogleTranslate,
                                        BaiduTranslate aBaiduTranslate) {
        mDictionaryGoogleTranslate = aGoogleTranslate;
        mDictionaryBaiduTranslate = aBaiduTranslate;
        mIsSetGoogleAndBaiduEngine = true;
    }

    /**
     * Sets the local engines and the query rule and marks the other half of the setup as done.
     */
    public void setOtherEngine(DictQueryRule aDictQueryRule,
                               CollinsEngine         aCollinsEngine,
                               NornenorEngine        aYiXingEngine,
                               StarDict aStarDictEngine,
                               LingoesDict aLingoesDictEngine) {
        mDictQueryRule = aDictQueryRule;
        mCollinsEngine = aCollinsEngine;
        mYiXingEngine = aYiXingEngine;
        mStarDictEngine = aStarDictEngine;
        mLingoesDictEngine = aLingoesDictEngine;
        mIsSetOtherEngine = true;
    }


    /**
     * True only after both setGoogleAndBaiduEngine and setOtherEngine have run since the last
     * changeEngine().
     */
    public boolean getIsSetEngine() {
        return (mIsSetGoogleAndBaiduEngine && mIsSetOtherEngine);
    }

    /**
     * Marks the engines as stale without dropping the references, so the caller can set them
     * again.
     */
    public void changeEngine() {
        mIsSetGoogleAndBaiduEngine = false;
        mIsSetOtherEngine = false;
    }

    public void setSearchWord(String aParam) {
        mSearchWord = aParam;
    }

    public void setCombineHtml(CombineHtml aParam) {
        mCombineHtml = aParam;
    }

    /**
     * Starts a new lookup for a fresh entry list. It clears Google leftovers, rebinds the adapter
     * if one exists, and searches entry 0. A Baidu first entry uses the V2 path when online; every
     * other case runs SearchWordAsyncTask.
     */
    public void init(ArrayList<DicResultContent> aParam) {
        clean();
        mDicResultContent = aParam;
        if (mShowResultAdapter != null) {
            String [] language = mDictionaryGoogleTranslate.getTranslateLang();
            mShowResultAdapter.setResultValue(mDicResultContent, language[0], language[1], mSearchWord);
            mShowResultAdapter.notifyDataSetChanged();
        }
        // Suppresses the progress dialog for this first search.
        mIsFirst = true;

        if (mDicResultContent.get(0).mEngine == 6) {
            // Offline, the Baidu entry goes through SearchWordAsyncTask, which reports a timeout
            // and so shows the prebuilt page.
            if (Utility.checkInternetConnection(mContext)) {
                baiduV2(0);
            }else{
                SearchWordAsyncTask mSearchTask = new SearchWordAsyncTask(mContext, 0);
                mSearchTask.execute();
                mIsSearchFinish = false;
            }
        } else
        {
            SearchWordAsyncTask mSearchTask = new SearchWordAsyncTask(mContext, 0);
            mSearchTask.execute();
            mIsSearchFinish = false;
        }
    }

    /**
     * Resets the Google strings so that a new search does not reuse phonetics, explanation or body
     * from the last one. onPostExecute reloads the templates.
     */
    private void clean() {
        mGoogleResult = "";
        mGooglePhonetics = "";
        mGoogleSourceExplaination = "";
        mGoogleWebContent = "";
        mGoogleBody = "";
    }

    /**
     * Starts a V2 Baidu lookup for entry aIndex. Without a token it loads the Baidu home page,
     * where NoTokenSearchClient collects the cookie and the page HTML for the token. With a token
     * it loads bdsign.html directly, where HastokenSearchClient computes the sign. Both routes end
     * in SearchBaiduV2TranslationAsyncTask.
     */
    private void baiduV2(int aIndex) {
        mBaiduSelectIndex = aIndex;

        if (mToken == null || mToken.isEmpty()) {
            mBaiduV2WV.setWebViewClient(new NoTokenSearchClient());
            // The bridge is added before loading, so the page can call HTML_OUT.
            mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
            mBaiduV2WV.loadUrl("https://fanyi.baidu.com/");
        }
        else {
            mBaiduV2WV.setWebViewClient(new HastokenSearchClient());
            mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
            mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
        }
    }

    /**
     * Handles a tap on entry position, and ignores taps while a search runs. An entry that already
     * holds a real result toggles its web view. Otherwise an open web view is closed, or a new
     * lookup starts for that entry.
     */
    public void itemClick(int position) {

        // Google leftovers are cleared even when the tap is ignored.
        clean();
        boolean tHasConnection =false;

        if (mIsSearchFinish) {
            transDicNameIntIDToString(position);
            // Every path below reads and writes the entry at mIndex, so the index is set before
            // any search starts.
            mIndex = position;
            // A real result has non-empty HTML and a non-empty string result that is not the
            // localized no-result text. Example: an mStringResult equal to
            // Com_translation_no_result counts as missing, so the tap starts a new lookup.
            if ((mDicResultContent.get(position).mHtml != null && !mDicResultContent.get(position).mHtml.equals(""))
                    &&  ((mDicResultContent.get(position).mStringResult != null) && (!mDicResultContent.get(position).mStringResult.isEmpty())
                    && (!mDicResultContent.get(position).mStringResult.equalsIgnoreCase(getResources().getString(R.string.Com_translation_no_result))))){

                if(mDicResultContent.get(position).mShowWeb){
                    mDicResultContent.get(position).mShowWeb = false;
                }else{
                    // Opening the web view tells the caller with the same message shape as a
                    // finished lookup, so it can show the stored HTML.
                    mDicResultContent.get(position).mShowWeb = true;
                    //WebView
                    Message tWebMsg = new Message();
                    tWebMsg.arg1 = 1;
                    tWebMsg.arg2 = position;
                    tWebMsg.obj = mDicResultContent;
                    tWebMsg.what = mHandlerID;
                    if (mForUSerHandler != null)
                        mForUSerHandler.sendMessage(tWebMsg);
                }
                mShowResultAdapter.notifyDataSetChanged();
            }else{
                // An entry without a real result but with its web view open is only closed; a
                // second tap then searches.
                if(mDicResultContent.get(position).mShowWeb){
                    mDicResultContent.get(position).mShowWeb = false;
                    mShowResultAdapter.notifyDataSetChanged();
                }else {
                    tHasConnection = Utility.checkInternetConnection(mContext);
                    // The Baidu entry uses the V2 path when online; offline it goes through
                    // SearchWordAsyncTask to the fallback page.
                    if (mDicResultContent.get(position).mEngine == 6){

                        if(tHasConnection) {
                            baiduV2(position);
                        } else {
                            SearchWordAsyncTask mSearchTask = new SearchWordAsyncTask(mContext, position);
                            mSearchTask.execute();
                            mIsSearchFinish = false;
                        }
                    } else {
                        // Counts Google searches started from taps; the Google result branch
                        // resets the count.
                        if(mDicResultContent.get(position).mEngine == 0) {
                            mNeedTwice++;
                        }
                        SearchWordAsyncTask mSearchTask = new SearchWordAsyncTask(mContext, position);
                        mSearchTask.execute();
                        mIsSearchFinish = false;
                    }
                }
            }
        }
    }

    /**
     * Maps an entry's engine number to its localized dictionary name: 0 online, 1 built-in, 6
     * Baidu, and 2 to 5 and 7 the local dictionaries. Unknown numbers give "".
     */
    private String transDicNameIntIDToString(int aParam) {
        String tDctName = "";
        switch (mDicResultContent.get(aParam).mEngine) {
            case 0:
                tDctName = mContext.getString(R.string.recogaar_Com_lang_online_dictionary_list);
                break;
            case 1:
                tDctName = mContext.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
                break;
            case 2:
                tDctName = mContext.getString(R.string.recogaar_Com_Collins_Dictionary_title);
                break;
            case 3:
                tDctName = mContext.getString(R.string.recogaar_Com_Nornenor_Dictionary_title);
                break;
            case 4:
                tDctName = mContext.getString(R.string.recogaar_Com_dreye_dictionary_title);
                break;
            case 5:
                tDctName = mContext.getString(R.string.recogaar_Com_star_dictionary_title);
                break;
            case 6:
                tDctName = mContext.getString(R.string.recogaar_Com_lang_baidu_dictionary_list);
                break;
            case 7:
                tDctName = mContext.getString(R.string.recogaar_Com_lingoes_dictionary_title);
                break;
            default:
                tDctName = "";
                break;
        }
        return tDctName;
    }

    /**
     * Loads the Google mobile translate page in a fresh WebView and, once it reports 100 %
     * progress, reads the result through JavaScript calls to HTML_OUT. For the en/zh-tw pair, in
     * either direction, it requests phonetics, source explanation and translation. For other
     * pairs, a non-blank mGoogleResult makes it post aWhat with arg1 = 0, so the handler shows the
     * prebuilt page.
     */
    public void googleTranslate(final Context aContext, final String aSrcLang, final String aDestLang, final String aDisplay, final Handler aHandler, final int aWhat){
        // Each call gets a new WebView, so no page state from the previous search remains; the
        // chrome client is shared.
        mGoogleBrowser = new WebView(mContext);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mGoogleBrowser.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        mGoogleBrowser.getSettings().setJavaScriptEnabled(true);
        mGoogleBrowser.getSettings().setDefaultTextEncodingName("utf-8");
        // The Google interface is bound under HTML_OUT, the name the injected scripts call.
        mGoogleBrowser.addJavascriptInterface(mGoogleJavaScriptInterface, "HTML_OUT");
        // Polls every 100 ms until loading is done. Each resource load also queues a copy, so
        // several may be pending, and the first copy that sees 100 % removes the rest with
        // removeCallbacks(this).
        final Runnable tGoogleRun = new Runnable() {
            @Override
            public void run() {
                if (mGoogleBrowser.getProgress()>=100){
                    aHandler.removeCallbacks(this);
                    String [] language = mDictionaryGoogleTranslate.getTranslateLang();
                    if ((language[0].equalsIgnoreCase("en") && (language[1].equalsIgnoreCase("zh-tw")))
                            ||((language[0].equalsIgnoreCase("zh-tw")) && (language[1].equalsIgnoreCase("en")))) {
                        // Phonetics and explanation are requested before the translation, because
                        // the translation branch of the handler reads the values those calls
                        // store.
                        mGoogleBrowser.loadUrl("javascript:HTML_OUT.getPhonetics(document.getElementsByClassName('tlid-transliteration-content transliteration-content')[0].innerHTML);");
                        mGoogleBrowser.loadUrl("javascript:HTML_OUT.getSourceExplaination(document.getElementsByClassName('gt-cc-r')[0].innerHTML);");
                        mGoogleBrowser.loadUrl("javascript:HTML_OUT.getTranslate(document.getElementsByClassName('gt-cc-l')[0].innerHTML);");
                    } else if (mGoogleResult != null && !mGoogleResult.trim().isEmpty()) {
                        Message msg = aHandler.obtainMessage(aWhat);
                        msg.obj = "";
                        msg.arg1 = 0;
                        aHandler.sendMessage(msg);
                    }
                }else{
                    // Page still loading: check again shortly
                    aHandler.postDelayed(this, 100);
                }
            }
        };
        mGoogleBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Each resource load schedules another progress check.
                aHandler.postDelayed(tGoogleRun, 100);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The URL fragment carries the source language, the target language and the aDisplay text;
        // aDisplay is also passed as hl.
        mGoogleBrowser.loadUrl("https://translate.google.com/m/translate?hl=" + aDisplay + "#" + aSrcLang + "/" + aDestLang + "/" + aDisplay);
    }

    /**
     * Does nothing when no dialog exists.
     */
    private void showOrHideProgressDialog(boolean aShowOrHied) {
        if (mProgressDialog != null) {
            if (aShowOrHied)
                mProgressDialog.show();
            else
                mProgressDialog.dismiss();
        }
    }

    /**
     * Starts a Baidu web lookup. It maps both languages to Baidu codes, configures the JavaScript
     * interface, resets the per-query probe state and hands over to baiduTranslate with the
     * handler's Baidu result id.
     */
    private void searchBaidu(String aSrcLang, String aDesLang, String aKeyWord, boolean aNoDict) {
        mBaiduSrc = WebDict.MappingLangForBaidu(aSrcLang);
        mBaiduDest = WebDict.MappingLangForBaidu(aDesLang);
        mBaiduJavaScriptInterface.setLanguage(mBaiduSrc, mBaiduDest);
        mBaiduJavaScriptInterface.setNoDict(aNoDict);
        // Fresh probe state for the new query: basetrans has not been seen, no retries are used
        // and no probe is queued.
        mGoOnce = false;
        mRetryCount = 0;
        mIssuedRunnable = 0;
        baiduTranslate(mBaiduSrc, mBaiduDest, aKeyWord, mShowResultHandler, R.id.baidu_translation_resultss, aNoDict);
    }

    /**
     * Runs a query in the Baidu web page held by mBrowser. It clears the previous input, binds the
     * interface and records the query in DictionaryMain.mBaiduQueryResult. It then either types
     * the word into the page already loaded or loads a new URL when the language pair changed.
     * Results arrive through the interface and the probes started by WordSearch.
     */
    public void baiduTranslate(String aSrcLang, String aDesLang, String aKeyWord, Handler aHandler, int aWhat, boolean aNoDict) {
        //Remove last translate string.
        mBaiduJavaScriptInterface.setInput("");
        // Clicks the page's clear button so the textarea starts empty.
        mBrowser.loadUrl("javascript:document.getElementsByClassName('j-clearBtn')[0].click();");
        mBrowser.getSettings().setJavaScriptEnabled(true);
        mBrowser.getSettings().setDefaultTextEncodingName("utf-8");
        mBrowser.addJavascriptInterface(mBaiduJavaScriptInterface, "HTML_OUT");
        mBaiduJavaScriptInterface.setNoDict(aNoDict);
        mBaiduJavaScriptInterface.setInput(aKeyWord);
        mBrowser.setWebViewClient(WordSearch);
        isPageFinish = false;

        log("這次查詢的來源語系 = " + aSrcLang);
        log("這次查詢的目標語系 = " + aDesLang);
        log("這次查詢的目標單字 = " + aKeyWord);

        // The shared query record holds only the current query.
        DictionaryMain.mBaiduQueryResult.clear();

        DictionaryMain.BaiduQueryResult tBaiduQuery = new DictionaryMain.BaiduQueryResult();
        tBaiduQuery.aSrcLang = aSrcLang;
        tBaiduQuery.aDesLang = aDesLang;
        tBaiduQuery.aKeyWord = aKeyWord;
        DictionaryMain.mBaiduQueryResult.add(tBaiduQuery);

        // The keyword is URL-encoded for the URL fragment, and the log shows the same URL.
        String tEncodedKeyWord = Uri.encode(aKeyWord);
        log("百度翻譯, 等待翻譯的字串為 : https://fanyi.baidu.com/#" + aSrcLang + "/" + aDesLang + "/" + tEncodedKeyWord);
        // When the pair matches the page already loaded, the word is set into the textarea and the
        // translate button is clicked, without a reload. Example: a second English-to-Chinese
        // search fills the textarea and clicks, while a switch to Japanese loads a new URL.
        if (aSrcLang.equalsIgnoreCase(mBaiduSrcLang) && aDesLang.equalsIgnoreCase(mBaiduDestLang)) {
            // Escape the keyword for the single-quoted JavaScript string
            String tEscapedKeyWord = escapeJavaScriptString(aKeyWord);
            String tEvetString = String.format("javascript:document.getElementById('j-textarea').value='%s';" + "document.getElementsByClassName('trans-btn j-tranBtn')[0].click();", tEscapedKeyWord);
            mBrowser.loadUrl(tEvetString);
        } else {
            // The new pair is remembered so the next query with it can reuse the loaded page.
            mBrowser.loadUrl("https://fanyi.baidu.com/#" + aSrcLang + "/" + aDesLang + "/" + tEncodedKeyWord);
            mBaiduSrcLang = aSrcLang;
            mBaiduDestLang = aDesLang;
        }
    }

    /**
     * Starts or stops the TimerThread wait; false ends its loop on the next check.
     */
    private void setTimer(boolean aIsSearching) {
        mIsSearching = aIsSearching;
    }

    /**
     * Escapes text for a single-quoted JavaScript literal placed in a javascript: URL or an
     * evaluateJavascript call. Backslash and quotes are escaped, and CR, LF, U+2028 and U+2029
     * become escapes so the literal cannot break across lines. "<" becomes \x3c so that
     * "</script>" cannot appear, and "%" becomes \x25. Example: O'Neil becomes O\'Neil. null
     * returns null.
     */
    private static String escapeJavaScriptString(String aValue) {
        if (aValue == null) {
            return null;
        }
        StringBuilder tBuilder = new StringBuilder(aValue.length());
        for (char c : aValue.toCharArray()) {
            switch (c) {
                case '\\': tBuilder.append("\\\\"); break;
                case '\'': tBuilder.append("\\'"); break;
                case '"': tBuilder.append("\\\""); break;
                case '\n': tBuilder.append("\\n"); break;
                case '\r': tBuilder.append("\\r"); break;
                case '\u2028': tBuilder.append("\\u2028"); break;
                case '\u2029': tBuilder.append("\\u2029"); break;
                case '<': tBuilder.append("\\x3c"); break;
                case '%': tBuilder.append("\\x25"); break;
                default: tBuilder.append(c); break;
            }
        }
        return tBuilder.toString();
    }

    /**
     * V2 client used when a token is known. Once bdsign.html finishes loading, it computes the
     * sign with callJS and starts SearchBaiduV2TranslationAsyncTask.
     */
    class HastokenSearchClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // callJS takes one argument of the form "gtk,word". Example: gtk "123.456" and word "
            // cat " give "123.456,cat" after the trim.
            String args = mGtk +
                    "," +
                    mSearchWord.trim();
            args = escapeJavaScriptString(args);
            String javaScriptValue = "javascript:callJS('" + args + "')";
            mBaiduV2WV.evaluateJavascript(javaScriptValue, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // evaluateJavascript returns the value as a JSON string, so the quotes are
                    // stripped: "\"abc\"" becomes abc.
                    mSign = s.replace("\"", "");
                    SearchBaiduV2TranslationAsyncTask tasker = new SearchBaiduV2TranslationAsyncTask();
                    tasker.execute();
                }
            });
            // Continue with normal handling
            super.onPageFinished(view, url);
        }
    }

    /**
     * HTML-encodes any value via String.valueOf, so a null value is shown as the text null.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Renders mDictResult and mLijuResult into mDictHtmlResult as nested div and list markup, one
     * titled dict_body block per present section, in a fixed order: simple means, synthesize
     * means, zdict, oxford, collins, edict, example sentences, synonyms, usecase. Sections whose
     * object is null are left out. Only the simple-means word name and the zdict word pass through
     * escapeHtml.
     */
    private void combineDictResultBaidu() {
        if (mDictResult != null) {
            mDictHtmlResult = new StringBuilder();
            mDictHtmlResult.append("<div class=\"dict_result\"> ");

            // Simple means: the word name, then the label and meanings of each part of each
            // symbol.
            if (mDictResult.simple_means != null) {

                mDictHtmlResult.append("<div class=\"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_simple_mean_dict_title) + "</div>");

                mDictHtmlResult.append("<ul>");
                if (mDictResult.simple_means.mWordName != null) {
                    mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + escapeHtml(mDictResult.simple_means.mWordName) + "</div>");
                }

                new ArrayList<>();
                // A part comes either with detailed means (from symbols that have word_symbol) or
                // with a plain means list (from phonetic symbols), matching the two branches of
                // the parser.
                for (int i = 0; i < mDictResult.simple_means.mSymbols.size(); i++) {

                    for (int j = 0; j < mDictResult.simple_means.mSymbols.get(i).mParts.size(); j++) {

                        if (mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mPart != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mPart + "</div>");
                        }

                        if (mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans != null) {
                            for (int k = 0; k < mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans.size(); k++) {

                                String mean = "";

                                // Detailed means are concatenated without separators; example:
                                // means ["a","b"] give "ab".
                                String wordMean = ((DetailMeans) mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans.get(k)).word_mean;
                                if (((DetailMeans) mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans.get(k)).means != null) {
                                    for (int l = 0; l < ((DetailMeans) mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans.get(k)).means.size(); l++) {
                                        mean = mean + ((DetailMeans) mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans.get(k)).means.get(l);
                                    }
                                }
                                mDictHtmlResult.append("<div class=\"simple_mean_means\">" + mean + "</div>");
                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                            }
                        } else if (mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mMeans != null) {

                            // Plain means get a comma after each item; example: ["to run","to go"]
                            // give "to run,to go,".
                            String mean = "";
                            for (int k = 0; k < mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mMeans.size(); k++) {
                                mean = mean + mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mMeans.get(k) + ",";
                            }
                            mDictHtmlResult.append("<div class=\"simple_mean_means\">" + mean + "</div>");
                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                        }
                    }
                }

                // The simple-means source label follows all the parts.
                if (mDictResult.simple_means.from != null) {
                    mDictHtmlResult.append("<div class=\"simple_mean_from\">" + mDictResult.simple_means.from + "</div>");
                }

                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
            }

            // Synthesize means: for each symbol, its cys meanings with their ly and ls lines, then
            // each part name with its meanings as a decimal list.
            if (mDictResult.synthesize_means != null) {
                mDictHtmlResult.append("<div class=\"synthesize_means\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_synthesize_means_dict_title) + "</div>");

                mDictHtmlResult.append("<ul>");
                if (mDictResult.synthesize_means.symbols != null) {
                    for (int i = 0; i < mDictResult.synthesize_means.symbols.size(); i++) {

                        // cys meanings appear only when word_mean is set, and their ly and ls
                        // example lines only under such a meaning.
                        if (mDictResult.synthesize_means.symbols.get(i).cys != null) {
                            for (int j = 0; j < mDictResult.synthesize_means.symbols.get(i).cys.size(); j++) {
                                if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means != null) {
                                    for (int k = 0; k < mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.size(); k++) {

                                        if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).word_mean != null) {
                                            mDictHtmlResult.append("<div class=\"synthesize_means_word_mean\">" + ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).word_mean + "</div>");

                                            if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs != null) {
                                                for (int l = 0; l < ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs.size(); l++) {
                                                    if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs.get(l)).ly != null) {
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ly\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs.get(l)).ly + "</div>");
                                                    }
                                                    if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs.get(l)).ls != null) {
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ls\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs.get(l)).ls + "</div>");
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }


                        // Within the same symbol, the parts follow the cys block.
                        if (mDictResult.synthesize_means.symbols.get(i).parts != null) {
                            for (int j = 0; j < mDictResult.synthesize_means.symbols.get(i).parts.size(); j++) {
                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).part_name != null) {
                                    mDictHtmlResult.append("<div class=\"synthesize_means_parts_name\">" + mDictResult.synthesize_means.symbols.get(i).parts.get(j).part_name + "</div>");
                                }

                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means != null) {
                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                    for (int k = 0; k < mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.size(); k++) {
                                        if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).word_mean != null) {
                                            mDictHtmlResult.append(" <li class=\"synthesize_means_parts_word_mean\">" + ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).word_mean + "</li>");
                                        }

                                        if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs != null) {
                                            for (int l = 0; l < ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs.size(); l++) {
                                                if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs.get(l)).ly != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ly\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs.get(l)).ly + "</div>");
                                                }
                                                if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs.get(l)).ls != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ls\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs.get(l)).ls + "</div>");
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

            // zdict: the word, then for each simple meaning its pinyin and the main text of every
            // description. The detail part is not rendered here.
            if (mDictResult.zdict != null) {
                mDictHtmlResult.append("<div class=\"zdict\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_zdict_dict_title) + "</div>");

                mDictHtmlResult.append("<ul>");
                if (mDictResult.zdict.mWord != null) {
                    mDictHtmlResult.append("<div class=\"zdict-word\">" + escapeHtml(mDictResult.zdict.mWord) + "</div>");
                }

                if (mDictResult.zdict.mSimple != null && mDictResult.zdict.mSimple.means != null) {
                    for (int i = 0; i < mDictResult.zdict.mSimple.means.size(); i++) {

                        if (mDictResult.zdict.mSimple.means.get(i).pinyin != null) {
                            mDictHtmlResult.append("<div class=\"zdict-pinyin\">" + mDictResult.zdict.mSimple.means.get(i).pinyin + "</div>");
                        }

                        if (mDictResult.zdict.mSimple.means.get(i).exp != null) {
                            for (int j = 0; j < mDictResult.zdict.mSimple.means.get(i).exp.size(); j++) {

                                if (mDictResult.zdict.mSimple.means.get(i).exp.get(j).des != null) {
                                    for (int k = 0; k < mDictResult.zdict.mSimple.means.get(i).exp.get(j).des.size(); k++) {

                                        if (((Des) mDictResult.zdict.mSimple.means.get(i).exp.get(j).des.get(k)).main != null) {
                                            mDictHtmlResult.append("<div class=\"zdict-main\">" + ((Des) mDictResult.zdict.mSimple.means.get(i).exp.get(j).des.get(k)).main + "</div>");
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

            // The "oxford" section is built from nested tagged data. "h-g" groups carry
            // pronunciations (p), sense groups (sd-g), numbered senses (n-g), idioms (ids-g) and
            // definitions (d); "p-g" groups carry phrase senses.
            if (mDictResult.oxford != null) {
                mDictHtmlResult.append("<div class=\"oxford\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_oxford_dict_title) + "</div>");

                if (mDictResult.oxford.mOXFordEntry != null) {
                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                    String text = "";
                    // number of "n-g" items counted when the first "n-g" list is opened
                    int n_g_count = 0;
                    // Text of the last "as" title item. It is shown in front of the next "d" item
                    // in a sense group and then cleared once that item's "before" rules are
                    // written.
                    String liju_str = "";
                    for (int i = 0; i < mDictResult.oxford.mOXFordEntry.size(); i++) {
                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData != null) {
                            for (int j = 0; j < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.size(); j++) {
                                // Items missing either their data list or their tag are skipped.
                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData != null && mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag != null) {
                                    String entryString = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag;
                                    if (entryString.equals("h-g")) {

                                        for (int k = 0; k < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); k++) {
                                            // "p" items show their p_text.
                                            if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("p")) {

                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag.equals("h-g")) {
                                                    if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).p_text != null) {
                                                        mDictHtmlResult.append("<div class=\"oxford_p_text\">" + ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).p_text + "</div>");
                                                    }
                                                }

                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("sd-g")) {

                                                for (int l = 0; l < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.size(); l++) {
                                                    // Each "sd" heading opens a decimal list for the
                                                    // senses that follow it.
                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("sd")) {


                                                        String enText = "";
                                                        String chText = "";
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText != null) {
                                                            enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText;
                                                        }
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText != null) {
                                                            chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText;
                                                        }

                                                        mDictHtmlResult.append("<li class=\"oxford_sd\">" + chText + enText + "</li>");
                                                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                    } else if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("n-g")) {
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData != null) {
                                                            liju_str = "";
                                                            for (int m = 0; m < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.size(); m++) {
                                                                // "as" items keep only the last non-null text among
                                                                // their title texts.
                                                                if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).tag.equals("as")) {

                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData != null) {
                                                                        for (int n = 0; n < ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData.size(); n++) {

                                                                            if (((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData.get(n)).mOXFordEntryLiJuDataTitleDataText != null) {
                                                                                for (int o = 0; o < ((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData.get(n)).mOXFordEntryLiJuDataTitleDataText.size(); o++) {

                                                                                    if (((OXFordEntryLiJuDataTitleDataText) ((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData.get(n)).mOXFordEntryLiJuDataTitleDataText.get(o)).text != null) {
                                                                                        liju_str = ((OXFordEntryLiJuDataTitleDataText) ((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData.get(n)).mOXFordEntryLiJuDataTitleDataText.get(o)).text;
                                                                                    }

                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).tag.equals("d")) {
                                                                    // A "d" item shows the stored title text, any
                                                                    // grammar rules from "before" joined with spaces,
                                                                    // and then its Chinese and English texts.
                                                                    mDictHtmlResult.append("<li class=\"oxford_ng\">" + liju_str + "</li>");

                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore != null) {

                                                                        for (int n = 0; n < ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore.size(); n++) {

                                                                            if (((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore.get(n)).mOXFordEntryDatabeforeContent != null) {
                                                                                String rule = "";
                                                                                for (int o = 0; o < ((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore.get(n)).mOXFordEntryDatabeforeContent.size(); o++) {


                                                                                    if (((OXFordEntryDataBeforeContent) ((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore.get(n)).mOXFordEntryDatabeforeContent.get(o)).gr != null) {
                                                                                        // Example: gr values "sth" and "to" give the rule
                                                                                        // "sth to ".
                                                                                        rule = rule + ((OXFordEntryDataBeforeContent) ((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore.get(n)).mOXFordEntryDatabeforeContent.get(o)).gr + " ";
                                                                                    }

                                                                                }

                                                                                mDictHtmlResult.append("<div class=\"oxford_d_defore_text\">" + rule + "</div>");
                                                                                liju_str = "";
                                                                            }
                                                                        }
                                                                    }


                                                                    String text_ch = "";
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).chText != null) {
                                                                        text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).chText;
                                                                    }
                                                                    String text_en = "";
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).enText != null) {
                                                                        text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).enText;
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + text_ch + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + text_en + "</div>");
                                                                } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).tag.equals("x")) {
                                                                    text = text + ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).enText + "\n";
                                                                    text = text + ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).chText + "\n";

                                                                    mDictHtmlResult.append("<div class=\"x_entext\"></div>");
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\"></div>");

                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Closes the list after the sd-g group.
                                                mDictHtmlResult.append("</ul>");
                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("n-g")) {

                                                // The first "n-g" in a group opens the decimal list
                                                // and counts how many "n-g" items the group holds.
                                                if (n_g_count == 0) {
                                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                    for (int o = 0; o < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); o++) {
                                                        if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(o)).tag.equals("n-g")) {
                                                            n_g_count++;
                                                        }
                                                    }
                                                }

                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate != null) {
                                                    for (int l = 0; l < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.size(); l++) {
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("d")) {

                                                            String enText = "";
                                                            String chText = "";
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText != null) {
                                                                chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText + "\n";
                                                            }
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText != null) {
                                                                enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText + "\n";
                                                            }
                                                            mDictHtmlResult.append("<li class=\"oxford_d_chtext\">" + chText + "</li>");
                                                            mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");

                                                        }

                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("x")) {
                                                            String enText = "";
                                                            String chText = "";
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText != null) {
                                                                enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText + "\n";
                                                            }

                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText != null) {
                                                                chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText + "\n";
                                                            }

                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                        }
                                                    }
                                                }

                                                // The list closes when k equals that count. Example:
                                                // tags [p, n-g, n-g, n-g] give a count of 3, and k
                                                // reaches 3 at the last n-g.
                                                if (k == n_g_count) {
                                                    mDictHtmlResult.append("</ul>");

                                                }


                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("ids-g")) {

                                                // The idiom heading is added only once per page: it
                                                // is skipped when the text built so far already
                                                // contains it.
                                                if (!mDictHtmlResult.toString().contains(mContext.getResources().getString(R.string.baidu_idiom_title)))
                                                    mDictHtmlResult.append(" <div class=\"ids-g-title\">" + mContext.getResources().getString(R.string.baidu_idiom_title) + "</div>");

                                                mDictHtmlResult.append("<ul class=\"ul_square\">");

                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate != null) {
                                                    for (int o = 0; o < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.size(); o++) {
                                                        // Each "id-g" idiom group lists its idiom ("id") as
                                                        // a bullet and its definitions ("d") and examples
                                                        // ("x") as divs.
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).tag.equals("id-g")) {


                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData != null) {
                                                                for (int p = 0; p < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.size(); p++) {

                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("id")) {


                                                                        String text_en = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {
                                                                            text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText;
                                                                            mDictHtmlResult.append("<li class=\"ids-g-id-entext\">" + text_en + "</li>");
                                                                        }

                                                                        String text_ch = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {
                                                                            text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText;
                                                                        }

                                                                    } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("d")) {
                                                                        String text_ch = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {
                                                                            text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText + "\n";
                                                                        }
                                                                        String text_en = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {
                                                                            text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText + "\n";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + text_en + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + text_ch + "</div>");


                                                                    } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("x")) {
                                                                        String text_ch = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {
                                                                            text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText + "\n";
                                                                        }
                                                                        String text_en = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {
                                                                            text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText + "\n";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + text_ch + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + text_en + "</div>");

                                                                    }

                                                                }
                                                            }


                                                        }
                                                    }
                                                }
                                                mDictHtmlResult.append("</ul>");

                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("d")) {

                                                // A bare "d" item in an h-g group shows its Chinese
                                                // text and then its English text.
                                                String text_ch = "";
                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).chText != null) {
                                                    text_ch = ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).chText + "\n";
                                                }
                                                String text_en = "";
                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).enText != null) {
                                                    text_en = ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).enText + "\n";
                                                }

                                                mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + text_ch + "</div>");
                                                mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + text_en + "</div>");
                                            }

                                        }
                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag.equals("p-g")) {
                                        // "p-g" groups: each "n-g" item is rendered as rules (cf),
                                        // definitions (d) and examples (x) inside one decimal
                                        // list.
                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData != null) {
                                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                            for (int k = 0; k < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); k++) {
                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("n-g")) {

                                                    if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate != null) {
                                                        for (int l = 0; l < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.size(); l++) {
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag != null) {
                                                                // A "cf" item shows its grammar rule as a bullet
                                                                // when one was found, then its texts joined with
                                                                // spaces.
                                                                if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("cf")) {
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).mOXFordEntryDatebefore != null) {

                                                                        String rule = "";
                                                                        for (int m = 0; m < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).mOXFordEntryDatebefore.size(); m++) {

                                                                            if (((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).mOXFordEntryDatebefore.get(m)).mOXFordEntryDatabeforeContent != null) {
                                                                                for (int n = 0; n < ((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).mOXFordEntryDatebefore.get(m)).mOXFordEntryDatabeforeContent.size(); n++) {
                                                                                    rule = ((OXFordEntryDataBeforeContent) ((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).mOXFordEntryDatebefore.get(m)).mOXFordEntryDatabeforeContent.get(n)).gr + " ";
                                                                                }

                                                                            }
                                                                        }


                                                                        if (!rule.equals("")) {
                                                                            mDictHtmlResult.append("<li class=\"p-g_gr\">" + rule + "</li>");
                                                                        }


                                                                    }

                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).texts != null) {

                                                                        String texts = "";
                                                                        // Example: texts ["do", "sth"] give "do sth ".
                                                                        for (int m = 0; m < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).texts.size(); m++) {
                                                                            texts = texts + ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).texts.get(m) + " ";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"p-g_gr-text\">" + texts + "</div>");
                                                                    }
                                                                } else if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("d")) {

                                                                    String chText = "";
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText != null) {
                                                                        chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText + "\n";
                                                                    }
                                                                    String enText = "";
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText != null) {
                                                                        enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText + "\n";
                                                                    }

                                                                    mDictHtmlResult.append("<div class=\"p-g_chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"p-g_entext\">" + enText + "</div>");

                                                                } else if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("x")) {
                                                                    String enText = "";
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText != null) {
                                                                        enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText + "\n";
                                                                    }
                                                                    String chText = "";
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText != null) {
                                                                        chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                }
                                                            }


                                                        }

                                                    }
                                                } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("ids-g")) {
                                                    if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate != null) {
                                                        String enText = "";
                                                        for (int o = 0; o < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.size(); o++) {
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).tag.equals("id-g")) {
                                                                if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData != null) {


                                                                    for (int p = 0; p < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.size(); p++) {

                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("id")) {

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {
                                                                                String text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText + "\n";

                                                                                enText = enText + text_en;
                                                                            }

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {
                                                                                String text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText + "\n";
                                                                                enText = enText + text_ch;
                                                                            }

                                                                        } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("d")) {

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {

                                                                                String text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText + "\n";

                                                                                enText = enText + text_en;
                                                                            }

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {

                                                                                String text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText + "\n";

                                                                                enText = enText + text_ch;
                                                                            }
                                                                        } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("x")) {

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {
                                                                                String text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText + "\n";

                                                                                enText = enText + text_en;
                                                                            }

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {

                                                                                String text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText + "\n";

                                                                                enText = enText + text_ch;
                                                                            }


                                                                            if (p == ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.size() - 1) {

                                                                                enText = enText + "\n";

                                                                            }
                                                                        }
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
                        }

                    }
                    mDictHtmlResult.append("</ul>");

                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }

            // The "collins" section: for each "mean" entry, the part-of-speech labels,
            // translation, definition and examples inside a decimal list.
            if (mDictResult.collins != null) {
                mDictHtmlResult.append("<div class=\"collins\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_collins_dict_title) + "</div>");

                if (mDictResult.collins.mEntry != null) {
                    mDictHtmlResult.append("<ul>");
                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                    for (int i = 0; i < mDictResult.collins.mEntry.size(); i++) {
                        // Only entries of type "mean" are rendered.
                        if (mDictResult.collins.mEntry.get(i).mType.equals("mean")) {
                            if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues != null) {
                                for (int j = 0; j < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.size(); j++) {

                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp != null) {
                                        String lable = "";

                                        // Labels are joined with spaces; example: ["N-COUNT","V"]
                                        // give "N-COUNT V ".
                                        for (int k = 0; k < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.size(); k++) {
                                            if (((Posp) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.get(k)).mLabel != null) {
                                                lable = lable + ((Posp) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.get(k)).mLabel + " ";
                                            }
                                        }
                                        mDictHtmlResult.append("<li class=\"collins_pops\">" + lable + "</li>");
                                    }

                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mTran != null) {
                                        mDictHtmlResult.append("<div class=\"collins_trans\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mTran + "</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mDef != null) {
                                        mDictHtmlResult.append("<div class=\"collins_def\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mDef + "</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType != null) {
                                        for (int k = 0; k < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.size(); k++) {

                                            // Only mean types whose info_type is "example" produce
                                            // output: each example sentence and its translation.
                                            if (((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mInfoType.equals("example")) {
                                                if (((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample != null) {

                                                    for (int l = 0; l < ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample.size(); l++) {
                                                        if (((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample.get(l)).mEx != null) {
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_ex\">" + ((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample.get(l)).mEx + "</div>");
                                                        }
                                                        if (((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample.get(l)).mTran != null) {
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_tran\">" + ((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample.get(l)).mTran + "</div>");
                                                        }
                                                    }

                                                }
                                            } else {
                                                ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mInfoType.equals("xrse");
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

            // edict: for each item, its part of speech and a decimal list of translation groups,
            // each with translations, examples and synonyms.
            if (mDictResult.edict != null) {
                mDictHtmlResult.append("<div class=\"edict\">");

                mDictHtmlResult.append("<div class = \"edict_dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_edict_dict_title) + "</div>");

                if (mDictResult.edict.mEDictItem != null) {

                    mDictHtmlResult.append("<ul>");

                    String num_str = "";

                    for (int i = 0; i < mDictResult.edict.mEDictItem.size(); i++) {

                        if (mDictResult.edict.mEDictItem.get(i).pos != null) {
                            mDictHtmlResult.append("<div class=\"edict_pos\">" + mDictResult.edict.mEDictItem.get(i).pos + "</div>");
                        }


                        if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup != null) {
                            int num = 1;
                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");

                            for (int j = 0; j < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.size(); j++) {

                                num_str = num_str + String.valueOf(num) + ". ";
                                num++;

                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr != null) {
                                    String tr_str = "";
                                    for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr.size(); k++) {
                                        // Translation pieces are concatenated without separators,
                                        // and so are the example pieces below.
                                        tr_str = tr_str + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr.get(k);
                                    }
                                    mDictHtmlResult.append("<li class=\"edict_item_tr_group_tr\">" + tr_str + "</li>");
                                }

                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example != null) {
                                    String example_str = "";
                                    for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example.size(); k++) {
                                        example_str = example_str + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example.get(k);
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_example\">" + example_str + "</div>");
                                }

                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word != null) {
                                    // The synonym line appears only when the list is non-empty,
                                    // prefixed with the localized synonym title.
                                    if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.size() > 0) {
                                        String similar_word_str = mContext.getResources().getString(R.string.baidu_edict_synonym_title) + ": ";
                                        for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.size(); k++) {

                                            similar_word_str = similar_word_str + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.get(k) + " ";
                                        }
                                        mDictHtmlResult.append("<div class=\"edict_item_tr_group_similar_word\">" + similar_word_str + "</div>");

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

            // Example sentences from mLijuResult: the source text, target text and origin of each
            // sentence pair.
            if (mLijuResult != null) {
                if (mLijuResult.mLijuSentence != null) {

                    mDictHtmlResult.append("<div class=\"liju_result\">");

                    mDictHtmlResult.append("<div class = \"dict_body\">");
                    mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_liju_result_title) + "</div>");
                    mDictHtmlResult.append("<ul>");
                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                    for (int i = 0; i < mLijuResult.mLijuSentence.size(); i++) {
                        String en_text = mLijuResult.mLijuSentence.get(i).mSrcSentence.mSentenceWord;
                        String ch_text = mLijuResult.mLijuSentence.get(i).mDestSentence.mSentenceWord;
                        String from_text = mLijuResult.mLijuSentence.get(i).mFrom;

                        mDictHtmlResult.append("<li class=\"liju_entext\">" + en_text + "</li>");
                        mDictHtmlResult.append("<div class=\"liju_chtext\">" + ch_text + "</div>");
                        mDictHtmlResult.append("<div class=\"liju_from\">" + from_text + "</div>");

                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }

            // Synonym groups: the words joined with spaces and the guide, then each synonym's
            // word, part of speech, explanations, distinction text (bx) and examples.
            if (mDictResult.synonym != null) {
                //同义词
                mDictHtmlResult.append("<div class=\"dict_result\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_synonym_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                for (int i = 0; i < mDictResult.synonym.size(); i++) {
                    if (mDictResult.synonym.get(i).words != null) {

                        String word_group = "";
                        for (int j = 0; j < mDictResult.synonym.get(i).words.size(); j++) {
                            word_group = word_group + mDictResult.synonym.get(i).words.get(j) + " ";

                        }
                        mDictHtmlResult.append("<div class=\"synonym_words\">" + word_group + "</div>");


                        if (mDictResult.synonym.get(i).guide != null) {

                            mDictHtmlResult.append("<div class=\"synonym_guild\">" + mDictResult.synonym.get(i).guide + "</div>");
                        }
                    }


                    if (mDictResult.synonym.get(i).mSynonymData != null) {
                        for (int j = 0; j < mDictResult.synonym.get(i).mSynonymData.size(); j++) {
                            if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords != null) {
                                //同义词内容
                                //同义词
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.word != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_word\">" + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.word + "</div>");
                                }
                                //词性
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.p != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_p\">" + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.p + "</div>");
                                }
                                //释义
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain != null) {
                                    String synonym_words_explain = "";
                                    for (int k = 0; k < mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain.size(); k++) {
                                        synonym_words_explain = synonym_words_explain + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain.get(k) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_d\">" + synonym_words_explain + "</div>");
                                }

                            }

                            if (mDictResult.synonym.get(i).mSynonymData.get(j).bx != null) {

                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_title\">" + mContext.getResources().getString(R.string.baidu_synonym_bx_title) + "</div>");
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx\">" + mDictResult.synonym.get(i).mSynonymData.get(j).bx + "</div>");
                            }

                            if (mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx != null) {

                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_title\">" + mContext.getResources().getString(R.string.baidu_synonym_ex_title) + "</div>");
                                for (int k = 0; k < mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.size(); k++) {

                                    if (((SynonymDataEx) mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k)).enText != null) {
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_entext\">" + ((SynonymDataEx) mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k)).enText + "</div>");
                                    }

                                    if (((SynonymDataEx) mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k)).chText != null) {
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_chtext\">" + ((SynonymDataEx) mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k)).chText + "</div>");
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

            // Usecase: common collocations with their description and bilingual examples, then
            // idioms grouped by their p label.
            if (mDictResult.usecase != null) {
                //用法
                mDictHtmlResult.append("<div class=\"dict_result\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_usecase_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                //常用搭配
                if (mDictResult.usecase.mCollocation != null) {
                    if (mDictResult.usecase.mCollocation.desc != null) {
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_title\">" + mContext.getResources().getString(R.string.baidu_usecase_collocation_title) + "</div>");
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_desc\">" + mDictResult.usecase.mCollocation.desc + "</div>");
                    }
                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData != null) {
                        for (int i = 0; i < mDictResult.usecase.mCollocation.mUsecaseCollocationData.size(); i++) {
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).p != null) {
                                mDictHtmlResult.append(" <div class=\"usecase_collocation_data_p\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).p + "</div>");
                            }
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex != null) {
                                for (int j = 0; j < mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.size(); j++) {
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).en + "" != null) {
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_en\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).en + "</div>");
                                    }
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).zh + "" != null) {
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_zh\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).zh + "</div>");
                                    }
                                }
                            }
                        }
                    }
                }

                //习惯用语
                String title_text = "";
                // Each idiom with a p label opens a bullet list, and an "ids-g" idiom with data
                // closes one after its content.
                if (mDictResult.usecase.mIdiom != null) {
                    //标题
                    mDictHtmlResult.append("<div class=\"title\">" + mContext.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                    for (int i = 0; i < mDictResult.usecase.mIdiom.size(); i++) {
                        if (mDictResult.usecase.mIdiom.get(i).p != null) {
                            title_text = title_text + mDictResult.usecase.mIdiom.get(i).p + " ";
                            mDictHtmlResult.append(" <div class=\"usecase_idiom_p\">" + mDictResult.usecase.mIdiom.get(i).p + "</div>");
                            mDictHtmlResult.append("<ul class=\"ul_square\">");
                        }

                        if (mDictResult.usecase.mIdiom.get(i).tag.equals("ids-g")) {
                            if (mDictResult.usecase.mIdiom.get(i).IdiomData != null) {

                                for (int j = 0; j < mDictResult.usecase.mIdiom.get(i).IdiomData.size(); j++) {
                                    // Within "id-g" groups, "id" items become bullets (the Chinese
                                    // one only when non-empty), while "d", "x", "ud" and other
                                    // tags become text divs.
                                    if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).tag.equals("id-g")) {

                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent != null) {
                                            for (int k = 0; k < mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.size(); k++) {
                                                if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).tag != null) {
                                                    if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).tag.equals("id")) {
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText != null) {
                                                            mDictHtmlResult.append(" <li class=\"ids-g-id-entext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText + "</li>");
                                                        }
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText != null) {
                                                            if (!((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText.isEmpty())
                                                                mDictHtmlResult.append(" <li class=\"ids-g-id-chText\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText + "</li>");
                                                        }

                                                    } else if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).tag.equals("d")) {
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText + "</div>");
                                                        }
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText + "</div>");
                                                        }

                                                    } else if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).tag.equals("x")) {
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText + "</div>");
                                                        }
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText + "</div>");
                                                        }
                                                    } else if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).tag.equals("ud")) {
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText + "</div>");
                                                        }
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText + "</div>");
                                                        }
                                                    } else {
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText + "</div>");
                                                        }
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText + "</div>");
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

    /**
     * Renders mTransResult into mTransHtmlResult: the phonetic strings when present, otherwise the
     * translated text, followed by the first simple-means symbol. It also sets mSimpleResult. It
     * needs a non-null mDictResult, which parserBaiduResultJson provides by creating it before any
     * early return.
     */
    private void combineTransResultBaidu() {
        if (mTransResult != null) {

            mTransHtmlResult = new StringBuilder();
            mTransHtmlResult.append("<div class=\"trans_result\"> ");

            boolean isTransData = false;
            String dst_content = "";

            if (mTransResult.data != null) {
                String src_content = "";

                // Example: data [{src:"hello", dst:"你好"}] gives src_content "hello " and
                // mSimpleResult "你好 ".
                for (int i = 0; i < mTransResult.data.size(); i++) {
                    src_content = src_content + mTransResult.data.get(i).src + " ";
                    dst_content = dst_content + mTransResult.data.get(i).dst + " ";
                }
                mSimpleResult = dst_content;

            }


            if (mTransResult.mPhonetic != null) {

                String phonetic_trg_str = "";
                String phonetic_src_str = "";
                for (int i = 0; i < mTransResult.mPhonetic.size(); i++) {
                    phonetic_src_str = phonetic_src_str + mTransResult.mPhonetic.get(i).src_str + " ";
                    phonetic_trg_str = phonetic_trg_str + mTransResult.mPhonetic.get(i).trg_str + " ";
                }

                mTransHtmlResult.append("<div class=\"phonetic\">" + escapeHtml(phonetic_trg_str) + "</div>");
                mTransHtmlResult.append("<div>" + escapeHtml(phonetic_src_str) + "</div>");

                // Once phonetic output is written, the plain translation div below is left out.
                isTransData = true;
            }


            if (!dst_content.equals("")) {
                if (isTransData == false) {
                    mTransHtmlResult.append("<div class=\"trans_result_dst\">" + escapeHtml(dst_content) + "</div>");
                }
            }

        }

        // The first symbol's word_symbol, when present, is added as another phonetic line.
        if (mDictResult.simple_means != null) {
            if (mDictResult.simple_means.mSymbols != null) {
                if (mDictResult.simple_means.mSymbols.size() > 0) {
                    if (mDictResult.simple_means.mSymbols.get(0).mWorldSymbol != null) {
                        String re_symbol = mDictResult.simple_means.mSymbols.get(0).mWorldSymbol;
                        mTransHtmlResult.append("<div class=\"phonetic\">" + escapeHtml(re_symbol) + "</div>");
                    }
                }
            }
        }

        mTransHtmlResult.append("</div>");
    }

    /**
     * Parses the Baidu response into mTransResult, mDictResult and mLijuResult.
     */
    private void parserBaiduResultJson(String json) {
        // Parses the V2 response. mTransResult, mDictResult and mLijuResult are replaced with new
        // objects before anything is read, so text that is not JSON leaves them empty. Sections
        // are read only when their keys exist. A JSONException in any section stops the rest of
        // the parse, and the sections read before it stay filled.
        JSONObject jsonObjectBaiduResult = null;
        try {
            jsonObjectBaiduResult = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTransResult = new TransResult();
        mDictResult = new DictResult();
        mLijuResult = new LijuResult();

        if (jsonObjectBaiduResult == null) {
            return;
        }

        try {
            // 解析 trans_result
            if (jsonObjectBaiduResult.has("trans_result")) {
                // trans_result: the language fields, type, status, phonetic pairs and the data
                // list.
                JSONObject jsonTransResult = (JSONObject) jsonObjectBaiduResult.get("trans_result");

                if (jsonTransResult.has("from"))
                    mTransResult.from = jsonTransResult.getString("from");

                if (jsonTransResult.has("to"))
                    mTransResult.to = jsonTransResult.getString("to");

                if (jsonTransResult.has("domain"))
                    mTransResult.domain = jsonTransResult.getString("domain");

                if (jsonTransResult.has("type"))
                    mTransResult.type = jsonTransResult.getInt("type");

                if (jsonTransResult.has("status"))
                    mTransResult.status = jsonTransResult.getInt("status");

                if (jsonTransResult.has("phonetic")) {
                    ArrayList<Phonetic> mPhoneticList = new ArrayList<Phonetic>();
                    JSONArray jsonPhoneticArray = jsonTransResult.getJSONArray("phonetic");
                    for (int i = 0; i < jsonPhoneticArray.length(); i++) {
                        Phonetic phonetic = new Phonetic();
                        // Each phonetic pair keeps its source and target strings; missing keys
                        // leave them null, which the renderer then joins as text.
                        JSONObject obj = (JSONObject) jsonPhoneticArray.get(i);

                        if (obj.has("src_str"))
                            phonetic.src_str = obj.getString("src_str");

                        if (obj.has("trg_str"))
                            phonetic.trg_str = obj.getString("trg_str");

                        mPhoneticList.add(phonetic);
                    }
                    mTransResult.mPhonetic = mPhoneticList;
                }

                // data
                if (jsonTransResult.has("data")) {

                    //data下有很多层json
                    JSONArray jsonDataArray = (JSONArray) jsonTransResult.get("data");
                    ArrayList<Data> mDataList = new ArrayList<Data>();

                    for (int i = 0; i < jsonDataArray.length(); i++) {
                        Data datalist = new Data();
                        JSONObject jsonDataObj = jsonDataArray.getJSONObject(i);

                        if (jsonDataObj.has("dst"))
                            datalist.dst = jsonDataObj.getString("dst");

                        if (jsonDataObj.has("prefixWrap"))
                            datalist.prefixWrap = jsonDataObj.getInt("prefixWrap");

                        if (jsonDataObj.has("src"))
                            datalist.src = jsonDataObj.getString("src");

                        // relation, and result when it is an array, are copied into String arrays;
                        // a result that is not an array is ignored.
                        if (jsonDataObj.has("relation")) {
                            JSONArray jsonRelationArray = jsonDataObj.getJSONArray("relation");
                            String[] relationArray = new String[jsonRelationArray.length()];
                            for (int j = 0; j < jsonRelationArray.length(); j++) {
                                relationArray[j] = jsonRelationArray.getString(j);
                            }
                            datalist.relation = relationArray;
                        }

                        if (jsonDataObj.has("result")) {
                            Object obj = jsonDataObj.get("result");
                            if (obj instanceof JSONArray) {//result是JsonArray形式的解析
                                JSONArray jsonResultArray = jsonDataObj.getJSONArray("result");
                                String[] jsonResultArr = new String[jsonResultArray.length()];
                                for (int h = 0; h < jsonResultArray.length(); h++) {
                                    jsonResultArr[h] = jsonResultArray.getString(h);
                                }
                                datalist.result = jsonResultArr;
                            }
                        }
                        mDataList.add(datalist);
                    }
                    mTransResult.data = mDataList;
                }
            }

            //dict_result
            if (jsonObjectBaiduResult.has("dict_result") && (jsonObjectBaiduResult.get("dict_result") instanceof JSONObject)) {
                // dict_result is read only when it is an object, so an empty string or an array
                // leaves every section of mDictResult null.
                JSONObject jsonDictResult = (JSONObject) jsonObjectBaiduResult.get("dict_result");

                // symbolsList is created once for the whole dict_result, and partsList is renewed
                // for each symbol. They are filled further down, in the simple_means section.
                ArrayList<Symbols> symbolsList = new ArrayList<Symbols>();
                ArrayList<Parts> partsList = new ArrayList<Parts>();
                // Holds the parsed entries of the "collins" section; only entries carrying a
                // "value" list are added.
                ArrayList<Entry> entryList = new ArrayList<Entry>();

                //edict
                if (jsonDictResult.has("edict") && !jsonDictResult.get("edict").toString().equals("")) {
                    // edict is skipped when its value is an empty string.
                    EDict mEdict = new EDict();
                    JSONObject jsonEdict = jsonDictResult.getJSONObject("edict");

                    if (jsonEdict.has("word"))
                        mEdict.word = jsonEdict.getString("word");

                    if (jsonEdict.has("item")) {
                        ArrayList<EDictItem> mEdictItemList = new ArrayList<EDictItem>();
                        JSONArray jsonItemArray = jsonEdict.getJSONArray("item");
                        for (int i = 0; i < jsonItemArray.length(); i++) {
                            EDictItem edictitem = new EDictItem();
                            JSONObject jsonItemObj = jsonItemArray.getJSONObject(i);

                            if (jsonItemObj.has("pos"))
                                edictitem.pos = jsonItemObj.getString("pos");
                            // Each tr_group keeps its tr, example and similar_word string lists,
                            // each present only when the key exists.
                            if (jsonItemObj.has("tr_group")) {
                                ArrayList<EDictItemTrGroup> mEdictItemTrgroupList = new ArrayList<EDictItemTrGroup>();
                                JSONArray jsonTrgroupArray = jsonItemObj.getJSONArray("tr_group");
                                for (int m = 0; m < jsonTrgroupArray.length(); m++) {
                                    EDictItemTrGroup edicttrgroup = new EDictItemTrGroup();
                                    if (jsonTrgroupArray.getJSONObject(m).has("tr")) {
                                        ArrayList<String> trList = new ArrayList<String>();
                                        JSONArray jsonTrArray = jsonTrgroupArray.getJSONObject(m).getJSONArray("tr");
                                        for (int n = 0; n < jsonTrArray.length(); n++) {
                                            trList.add((String) jsonTrArray.get(n));
                                        }
                                        edicttrgroup.tr = trList;
                                    }

                                    if (jsonTrgroupArray.getJSONObject(m).has("example")) {
                                        ArrayList<String> exampleList = new ArrayList<String>();
                                        JSONArray jsonExampleArray = jsonTrgroupArray.getJSONObject(m).getJSONArray("example");
                                        for (int n = 0; n < jsonExampleArray.length(); n++) {
                                            exampleList.add((String) jsonExampleArray.get(n));
                                        }
                                        edicttrgroup.example = exampleList;
                                    }

                                    if (jsonTrgroupArray.getJSONObject(m).has("similar_word")) {
                                        ArrayList<String> smilarWordList = new ArrayList<String>();
                                        JSONArray jsonSimilarWordArray = jsonTrgroupArray.getJSONObject(m).getJSONArray("similar_word");
                                        for (int n = 0; n < jsonSimilarWordArray.length(); n++) {
                                            smilarWordList.add((String) jsonSimilarWordArray.get(n));
                                        }
                                        edicttrgroup.similar_word = smilarWordList;
                                    }
                                    mEdictItemTrgroupList.add(edicttrgroup);
                                }
                                edictitem.mEDictItemTrGroup = mEdictItemTrgroupList;
                            }
                            mEdictItemList.add(edictitem);
                        }
                        mEdict.mEDictItem = mEdictItemList;

                    }
                    mDictResult.edict = mEdict;
                }

                // oxford
                if (jsonDictResult.has("oxford")) {
                    // oxford: up to five nested levels of tagged data. Each level keeps tag and
                    // texts and, where present, "before" grammar rules and example title texts.
                    OXFord mOXFord = new OXFord();
                    JSONObject jsonOxford = jsonDictResult.getJSONObject("oxford");

                    if (jsonOxford.has("entry")) {
                        ArrayList<OXFordEntry> mOxfEntryList = new ArrayList<OXFordEntry>();
                        JSONArray jsonEntryArray = jsonOxford.getJSONArray("entry");
                        for (int i = 0; i < jsonEntryArray.length(); i++) {
                            OXFordEntry oxfdentry = new OXFordEntry();
                            if (jsonEntryArray.getJSONObject(i).has("tag")) {
                                oxfdentry.tag = jsonEntryArray.getJSONObject(i).getString("tag");
                            }

                            if (jsonEntryArray.getJSONObject(i).has("name")) {
                                oxfdentry.name = jsonEntryArray.getJSONObject(i).getString("name");
                            }

                            if (jsonEntryArray.getJSONObject(i).has("data")) {
                                JSONArray jsonEntryDataArray = jsonEntryArray.getJSONObject(i).getJSONArray("data");
                                ArrayList<OXFordEntryData> mEntryDataList = new ArrayList<OXFordEntryData>();
                                for (int j = 0; j < jsonEntryDataArray.length(); j++) {
                                    OXFordEntryData mEntryData = new OXFordEntryData();
                                    if (jsonEntryDataArray.getJSONObject(j).has("tag")) {
                                        mEntryData.tag = jsonEntryDataArray.getJSONObject(j).getString("tag");
                                    }

                                    if (jsonEntryDataArray.getJSONObject(j).has("data")) {
                                        JSONArray jsonEntryDataDataArray = jsonEntryDataArray.getJSONObject(j).getJSONArray("data");
                                        ArrayList<OXFordEntryDataData> mOXFordEntryDataDataList = new ArrayList<OXFordEntryDataData>();
                                        for (int m = 0; m < jsonEntryDataDataArray.length(); m++) {
                                            OXFordEntryDataData mEntryDataData = new OXFordEntryDataData();
                                            if (jsonEntryDataDataArray.getJSONObject(m).has("enText")) {
                                                mEntryDataData.enText = jsonEntryDataDataArray.getJSONObject(m).getString("enText");
                                            }

                                            if (jsonEntryDataDataArray.getJSONObject(m).has("chText")) {
                                                mEntryDataData.chText = jsonEntryDataDataArray.getJSONObject(m).getString("chText");
                                            }

                                            if (jsonEntryDataDataArray.getJSONObject(m).has("tag")) {
                                                mEntryDataData.tag = jsonEntryDataDataArray.getJSONObject(m).getString("tag");
                                            }

                                            if (jsonEntryDataDataArray.getJSONObject(m).has("n")) {
                                                mEntryDataData.n = jsonEntryDataDataArray.getJSONObject(m).getInt("n");
                                            }

                                            if (jsonEntryDataDataArray.getJSONObject(m).has("p")) {
                                                mEntryDataData.p = jsonEntryDataDataArray.getJSONObject(m).getString("p");
                                            }

                                            if (jsonEntryDataDataArray.getJSONObject(m).has("p_text")) {
                                                mEntryDataData.p_text = jsonEntryDataDataArray.getJSONObject(m).getString("p_text");
                                            }

                                            if (jsonEntryDataDataArray.getJSONObject(m).has("data")) {
                                                JSONArray jsonEntryDataDataDateArray = jsonEntryDataDataArray.getJSONObject(m).getJSONArray("data");
                                                ArrayList<OXFordEntryCategoryDate> mEntryDataDataDateList = new ArrayList<OXFordEntryCategoryDate>();
                                                for (int n = 0; n < jsonEntryDataDataDateArray.length(); n++) {
                                                    OXFordEntryCategoryDate mEntryDateData = new OXFordEntryCategoryDate();
                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("n")) {
                                                        mEntryDateData.n = jsonEntryDataDataDateArray.getJSONObject(n).getInt("n");
                                                    }

                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("tag")) {
                                                        mEntryDateData.tag = jsonEntryDataDataDateArray.getJSONObject(n).getString("tag");
                                                    }

                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("enText")) {
                                                        mEntryDateData.enText = jsonEntryDataDataDateArray.getJSONObject(n).getString("enText");
                                                    }

                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("chText")) {
                                                        mEntryDateData.chText = jsonEntryDataDataDateArray.getJSONObject(n).getString("chText");
                                                    }

                                                    // texts items are stored through toString, so
                                                    // non-string items are kept as their JSON text.
                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("texts")) {
                                                        ArrayList<String> textsList = new ArrayList<String>();
                                                        JSONArray jsonTextsArray = jsonEntryDataDataDateArray.getJSONObject(n).getJSONArray("texts");
                                                        for (int h = 0; h < jsonTextsArray.length(); h++) {
                                                            textsList.add(jsonTextsArray.get(h).toString());
                                                        }
                                                        mEntryDateData.texts = textsList;
                                                    }

                                                    // "before" lists hold grammar-rule items (gr) and
                                                    // their text pieces.
                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("before")) {
                                                        ArrayList<OXFordEntryDataBefore> entrydatabeforeList = new ArrayList<OXFordEntryDataBefore>();
                                                        JSONArray jsonBeforeArray = jsonEntryDataDataDateArray.getJSONObject(n).getJSONArray("before");
                                                        for (int i1 = 0; i1 < jsonBeforeArray.length(); i1++) {
                                                            OXFordEntryDataBefore entrydatabefore = new OXFordEntryDataBefore();
                                                            JSONObject jsonBeforeObj = jsonBeforeArray.getJSONObject(i1);
                                                            if (jsonBeforeObj.has("tag"))
                                                                entrydatabefore.tag = jsonBeforeObj.getString("tag");
                                                            if (jsonBeforeObj.has("data")) {
                                                                ArrayList<OXFordEntryDataBeforeContent> contentList = new ArrayList<OXFordEntryDataBeforeContent>();
                                                                JSONArray jsonDataArray = jsonBeforeObj.getJSONArray("data");
                                                                for (int t1 = 0; t1 < jsonDataArray.length(); t1++) {
                                                                    OXFordEntryDataBeforeContent beforecontent = new OXFordEntryDataBeforeContent();
                                                                    if (jsonDataArray.getJSONObject(t1).has("gr"))
                                                                        beforecontent.gr = jsonDataArray.getJSONObject(t1).getString("gr");
                                                                    if (jsonDataArray.getJSONObject(t1).has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContentText> contenttextlist = new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                        JSONArray jsonArray = jsonDataArray.getJSONObject(t1).getJSONArray("data");
                                                                        for (int t2 = 0; t2 < jsonArray.length(); t2++) {
                                                                            OXFordEntryDataBeforeContentText beforecontextdata = new OXFordEntryDataBeforeContentText();
                                                                            if (jsonArray.getJSONObject(t2).has("text"))
                                                                                beforecontextdata.text = jsonArray.getJSONObject(t2).getString("text");
                                                                            if (jsonArray.getJSONObject(t2).has("hoverText"))
                                                                                beforecontextdata.text = jsonArray.getJSONObject(t2).getString("hoverText");
                                                                            contenttextlist.add(beforecontextdata);
                                                                        }
                                                                        beforecontent.mOXFordEntryDataBeforeContentText = contenttextlist;
                                                                    }
                                                                    contentList.add(beforecontent);
                                                                }
                                                                entrydatabefore.mOXFordEntryDatabeforeContent = contentList;
                                                            }
                                                            entrydatabeforeList.add(entrydatabefore);
                                                        }
                                                        mEntryDateData.mOXFordEntryDatebefore = entrydatabeforeList;
                                                    }

                                                    // A category's "data" becomes its example list, each
                                                    // item with tag, English text, Chinese text, title
                                                    // texts and its own "before" rules.
                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("data")) {
                                                        ArrayList<OXFordEntryLiJuData> mLijuDataList = new ArrayList<OXFordEntryLiJuData>();
                                                        JSONArray jsonLijuArray = jsonEntryDataDataDateArray.getJSONObject(n).getJSONArray("data");
                                                        for (int t1 = 0; t1 < jsonLijuArray.length(); t1++) {
                                                            OXFordEntryLiJuData mLijuData = new OXFordEntryLiJuData();
                                                            if (jsonLijuArray.getJSONObject(t1).has("tag"))
                                                                mLijuData.tag = jsonLijuArray.getJSONObject(t1).getString("tag");
                                                            if (jsonLijuArray.getJSONObject(t1).has("enText"))
                                                                mLijuData.enText = jsonLijuArray.getJSONObject(t1).getString("enText");
                                                            if (jsonLijuArray.getJSONObject(t1).has("chText"))
                                                                mLijuData.chText = jsonLijuArray.getJSONObject(t1).getString("chText");
                                                            if (jsonLijuArray.getJSONObject(t1).has("data")) {
                                                                ArrayList<OXFordEntryLiJuDataTitleData> sentenceList = new ArrayList<OXFordEntryLiJuDataTitleData>();
                                                                JSONArray jsonEntryDataArray1 = jsonLijuArray.getJSONObject(t1).getJSONArray("data");
                                                                for (int t2 = 0; t2 < jsonEntryDataArray1.length(); t2++) {
                                                                    OXFordEntryLiJuDataTitleData sentenceData = new OXFordEntryLiJuDataTitleData();
                                                                    if (jsonEntryDataArray1.getJSONObject(t2).has("tag"))
                                                                        sentenceData.tag = jsonEntryDataArray1.getJSONObject(t2).getString("tag");
                                                                    if (jsonEntryDataArray1.getJSONObject(t2).has("data")) {
                                                                        ArrayList<OXFordEntryLiJuDataTitleDataText> textList = new ArrayList<OXFordEntryLiJuDataTitleDataText>();
                                                                        JSONArray jsonTextArray = jsonEntryDataArray1.getJSONObject(t2).getJSONArray("data");
                                                                        for (int t3 = 0; t3 < jsonTextArray.length(); t3++) {
                                                                            OXFordEntryLiJuDataTitleDataText textData = new OXFordEntryLiJuDataTitleDataText();
                                                                            if (jsonTextArray.getJSONObject(t3).has("text"))
                                                                                textData.text = jsonTextArray.getJSONObject(t3).getString("text");
                                                                            if (jsonTextArray.getJSONObject(t3).has("hoverText"))
                                                                                textData.hoverText = jsonTextArray.getJSONObject(t3).getString("hoverText");
                                                                            textList.add(textData);
                                                                        }
                                                                        sentenceData.mOXFordEntryLiJuDataTitleDataText = textList;
                                                                    }
                                                                    sentenceList.add(sentenceData);
                                                                }
                                                                mLijuData.OXFordEntryLiJuDataTitleData = sentenceList;
                                                            }

                                                            if (jsonLijuArray.getJSONObject(t1).has("before")) {
                                                                ArrayList<OXFordEntryDataBefore> entrydatabeforeList = new ArrayList<OXFordEntryDataBefore>();
                                                                JSONArray jsonBeforeArray = jsonLijuArray.getJSONObject(t1).getJSONArray("before");
                                                                for (int i1 = 0; i1 < jsonBeforeArray.length(); i1++) {
                                                                    OXFordEntryDataBefore entrydatabefore = new OXFordEntryDataBefore();
                                                                    JSONObject jsonBeforeObj = jsonBeforeArray.getJSONObject(i1);
                                                                    if (jsonBeforeObj.has("tag"))
                                                                        entrydatabefore.tag = jsonBeforeObj.getString("tag");
                                                                    if (jsonBeforeObj.has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContent> contentList = new ArrayList<OXFordEntryDataBeforeContent>();
                                                                        JSONArray jsonDataArray = jsonBeforeObj.getJSONArray("data");
                                                                        for (int t4 = 0; t4 < jsonDataArray.length(); t4++) {
                                                                            OXFordEntryDataBeforeContent beforecontent = new OXFordEntryDataBeforeContent();
                                                                            if (jsonDataArray.getJSONObject(t4).has("gr"))
                                                                                beforecontent.gr = jsonDataArray.getJSONObject(t4).getString("gr");
                                                                            if (jsonDataArray.getJSONObject(t4).has("data")) {
                                                                                ArrayList<OXFordEntryDataBeforeContentText> contenttextlist = new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                                JSONArray jsonArray = jsonDataArray.getJSONObject(t4).getJSONArray("data");
                                                                                for (int t5 = 0; t5 < jsonArray.length(); t5++) {
                                                                                    OXFordEntryDataBeforeContentText beforecontextdata = new OXFordEntryDataBeforeContentText();
                                                                                    if (jsonArray.getJSONObject(t5).has("text"))
                                                                                        beforecontextdata.text = jsonArray.getJSONObject(t5).getString("text");
                                                                                    if (jsonArray.getJSONObject(t5).has("hoverText"))
                                                                                        beforecontextdata.text = jsonArray.getJSONObject(t5).getString("hoverText");
                                                                                    contenttextlist.add(beforecontextdata);
                                                                                }
                                                                                beforecontent.mOXFordEntryDataBeforeContentText = contenttextlist;
                                                                            }
                                                                            contentList.add(beforecontent);
                                                                        }
                                                                        entrydatabefore.mOXFordEntryDatabeforeContent = contentList;
                                                                    }
                                                                    entrydatabeforeList.add(entrydatabefore);
                                                                }
                                                                mLijuData.mOXFordEntryDatebefore = entrydatabeforeList;
                                                            }
                                                            mLijuDataList.add(mLijuData);
                                                        }
                                                        mEntryDateData.OXFordEntryLiJuData = mLijuDataList;
                                                    }
                                                    mEntryDataDataDateList.add(mEntryDateData);
                                                }
                                                mEntryDataData.mOXFordEntryCategoryDate = mEntryDataDataDateList;
                                            }
                                            mOXFordEntryDataDataList.add(mEntryDataData);
                                        }
                                        mEntryData.mOXFordEntryDataData = mOXFordEntryDataDataList;
                                    }
                                    mEntryDataList.add(mEntryData);
                                }
                                oxfdentry.mOXFordEntryData = mEntryDataList;
                            }
                            mOxfEntryList.add(oxfdentry);
                        }
                        mOXFord.mOXFordEntry = mOxfEntryList;
                    }
                    mDictResult.oxford = mOXFord;
                }

                // collins
                if (jsonDictResult.has("collins")) {
                    // collins: word information and entries, where each value has posp labels,
                    // grammar info and typed examples.
                    Collins mCollins = new Collins();
                    JSONObject jsonCollins = jsonDictResult.getJSONObject("collins");

                    if (jsonCollins.has("word_name"))
                        mCollins.mWordName = jsonCollins.getString("word_name");

                    if (jsonCollins.has("frequence"))
                        mCollins.mFrequence = jsonCollins.getInt("frequence");

                    if (jsonCollins.has("word_emphasize"))
                        mCollins.mWordEmphasize = jsonCollins.getString("word_emphasize");

                    if (jsonCollins.has("word_id"))
                        mCollins.mWordID = jsonCollins.getInt("word_id");

                    if (jsonCollins.has("entry")) {
                        JSONArray jsonEntryArray = jsonCollins.getJSONArray("entry");
                        for (int h = 0; h < jsonEntryArray.length(); h++) {
                            Entry mEntry = new Entry();
                            JSONObject jsonEntryObj = (JSONObject) jsonEntryArray.get(h);
                            if (jsonEntryObj.has("entry_id"))
                                mEntry.mEntrID = jsonEntryObj.getString("entry_id");
                            if (jsonEntryObj.has("type"))
                                mEntry.mType = jsonEntryObj.getString("type");
                            if (jsonEntryObj.has("value")) {
                                JSONArray jsonValueArray = jsonEntryObj.getJSONArray("value");
                                ArrayList<CollinsEntryValues> collinsvaluelist = new ArrayList<CollinsEntryValues>();
                                for (int j = 0; j < jsonValueArray.length(); j++) {
                                    CollinsEntryValues collinsvalues = new CollinsEntryValues();
                                    JSONObject jsonValueObj = (JSONObject) jsonValueArray.get(j);
                                    if (jsonValueObj.has("boxr_value"))
                                        collinsvalues.mBoxrValue = jsonValueObj.getString("boxr_value");
                                    if (jsonValueObj.has("tran"))
                                        collinsvalues.mTran = jsonValueObj.getString("tran");
                                    if (jsonValueObj.has("def"))
                                        collinsvalues.mDef = jsonValueObj.getString("def");
                                    if (jsonValueObj.has("mean_id"))
                                        collinsvalues.mMeanID = jsonValueObj.getString("mean_id");
                                    if (jsonValueObj.has("posp")) {
                                        JSONArray posArray = jsonValueObj.getJSONArray("posp");
                                        ArrayList<Posp> plist = new ArrayList<Posp>();
                                        for (int p = 0; p < posArray.length(); p++) {
                                            Posp poslist = new Posp();
                                            JSONObject jsonposArray = (JSONObject) posArray.get(p);
                                            // getString throws JSONException when "label" is
                                            // missing, which ends the parse at this point.
                                            poslist.mLabel = jsonposArray.getString("label");
                                            plist.add(poslist);
                                        }
                                        collinsvalues.mPosp = plist;
                                    }

                                    if (jsonValueObj.has("gramarinfo")) {
                                        JSONArray gramarinfoArray = jsonValueObj.getJSONArray("gramarinfo");
                                        ArrayList<Gramarinfo> gramarlist = new ArrayList<Gramarinfo>();
                                        for (int i1 = 0; i1 < gramarinfoArray.length(); i1++) {
                                            Gramarinfo gramarinfo = new Gramarinfo();
                                            if (gramarinfoArray.getJSONObject(i1).has("tran"))
                                                gramarinfo.tran = gramarinfoArray.getJSONObject(i1).getString("tran");
                                            if (gramarinfoArray.getJSONObject(i1).has("type"))
                                                gramarinfo.type = gramarinfoArray.getJSONObject(i1).getString("type");
                                            if (gramarinfoArray.getJSONObject(i1).has("label"))
                                                gramarinfo.label = gramarinfoArray.getJSONObject(i1).getString("label");
                                            gramarlist.add(gramarinfo);
                                        }
                                        collinsvalues.mGramarinfo = gramarlist;
                                    }

                                    // mean_type items keep their info type and id plus any
                                    // examples with their text, translation and audio fields.
                                    if (jsonValueObj.has("mean_type")) {
                                        JSONArray meantypeArray = jsonValueObj.getJSONArray("mean_type");
                                        ArrayList<ValuesMeanType> typlist = new ArrayList<ValuesMeanType>();
                                        for (int r = 0; r < meantypeArray.length(); r++) {
                                            ValuesMeanType meantypelist = new ValuesMeanType();
                                            JSONObject jsonmeantypeObj = (JSONObject) meantypeArray.get(r);
                                            if (jsonmeantypeObj.has("info_type"))
                                                meantypelist.mInfoType = jsonmeantypeObj.getString("info_type");
                                            if (jsonmeantypeObj.has("info_id"))
                                                meantypelist.mInfoID = jsonmeantypeObj.getString("info_id");
                                            if (jsonmeantypeObj.has("example")) {
                                                JSONArray exampleArray = jsonmeantypeObj.getJSONArray("example");
                                                ArrayList<Example> exmplist = new ArrayList<Example>();
                                                for (int i2 = 0; i2 < exampleArray.length(); i2++) {
                                                    Example example = new Example();
                                                    JSONObject jsonExampleObj = (JSONObject) exampleArray.get(i2);
                                                    if (jsonExampleObj.has("example_id"))
                                                        example.mExampleId = jsonExampleObj.getString("example_id");
                                                    if (jsonExampleObj.has("tts_size"))
                                                        example.mTTsSize = jsonExampleObj.getString("tts_size");
                                                    if (jsonExampleObj.has("tran"))
                                                        example.mTran = jsonExampleObj.getString("tran");
                                                    if (jsonExampleObj.has("ex"))
                                                        example.mEx = jsonExampleObj.getString("ex");
                                                    if (jsonExampleObj.has("tts_mp3"))
                                                        example.mTTsMp3 = jsonExampleObj.getString("tts_mp3");
                                                    exmplist.add(example);
                                                }
                                                meantypelist.mExample = exmplist;
                                            }
                                            typlist.add(meantypelist);
                                        }
                                        collinsvalues.mValuesMeanType = typlist;
                                    }
                                    collinsvaluelist.add(collinsvalues);
                                }
                                mEntry.mCollinsEntryValues = collinsvaluelist;
                                entryList.add(mEntry);
                            }
                        }
                    }
                    // mEntry is set even when the JSON has no entries, giving an empty list.
                    mCollins.mEntry = entryList;
                    mDictResult.collins = mCollins;
                }

                // Source and language of the dictionary result as a whole.
                if (jsonDictResult.has("from")) {
                    mDictResult.from = jsonDictResult.getString("from");
                }

                if (jsonDictResult.has("lang")) {
                    mDictResult.lang = jsonDictResult.getInt("lang");
                }

                // zdict
                if (jsonDictResult.has("zdict") && !jsonDictResult.get("zdict").toString().equals("")) {
                    // zdict is skipped when empty. Simple meanings keep only descriptions that
                    // have a "sub" list, and detail meanings keep all descriptions.
                    JSONObject jsonZdict = jsonDictResult.getJSONObject("zdict");
                    ZDict mZdict = new ZDict();
                    Simple simple = new Simple();
                    if (jsonZdict.has("word"))
                        mZdict.mWord = jsonZdict.getString("word");

                    // mSimple is stored only when "simple" has a means list.
                    if (jsonZdict.has("simple")) {
                        JSONObject jsonSimple = jsonZdict.getJSONObject("simple");
                        if (jsonSimple.has("chenyu"))
                            simple.chenyu = jsonSimple.getString("chenyu");

                        if (jsonSimple.has("means")) {
                            JSONArray meansArray = jsonSimple.getJSONArray("means");
                            ArrayList<Means> meanslist = new ArrayList<Means>();
                            for (int i = 0; i < meansArray.length(); i++) {
                                JSONObject jsonMeansObj = (JSONObject) meansArray.get(i);
                                Means means = new Means();
                                if (jsonMeansObj.has("pinyin"))
                                    means.pinyin = jsonMeansObj.getString("pinyin");
                                if (jsonMeansObj.has("exp")) {
                                    ArrayList<Exp> explist = new ArrayList<Exp>();
                                    JSONArray expArray = jsonMeansObj.getJSONArray("exp");
                                    for (int h = 0; h < expArray.length(); h++) {
                                        JSONObject jsonExp = (JSONObject) expArray.get(h);
                                        Exp exp = new Exp();
                                        ArrayList<Des> desList = new ArrayList<Des>();
                                        if (jsonExp.has("pos"))
                                            exp.pos = jsonExp.getString("pos");
                                        if (jsonExp.has("des")) {
                                            JSONArray desArray = jsonExp.getJSONArray("des");
                                            for (int i1 = 0; i1 < desArray.length(); i1++) {
                                                JSONObject jsonDes = (JSONObject) desArray.get(i1);
                                                Des des = new Des();
                                                if (jsonDes.has("main"))
                                                    des.main = jsonDes.getString("main");
                                                // only entries with a "sub" list are kept here
                                                if (jsonDes.has("sub")) {
                                                    JSONArray subArray = jsonDes.getJSONArray("sub");
                                                    ArrayList<String> sublist = new ArrayList<String>();
                                                    for (int i2 = 0; i2 < subArray.length(); i2++) {
                                                        sublist.add((String) subArray.get(i2));
                                                    }
                                                    des.sub = sublist;
                                                    desList.add(des);
                                                }
                                            }
                                        }
                                        exp.des = desList;
                                        explist.add(exp);
                                    }

                                    means.exp = explist;
                                }
                                meanslist.add(means);
                            }
                            simple.means = meanslist;
                            mZdict.mSimple = simple;

                        }
                    }

                    // mDetail is stored only when "detail" has a means list.
                    if (jsonZdict.has("detail")) {
                        Detail detail = new Detail();
                        JSONObject jsonDetail = jsonZdict.getJSONObject("detail");
                        if (jsonDetail.has("chenyu"))
                            detail.chenyu = jsonDetail.getString("chenyu");

                        if (jsonDetail.has("means")) {
                            JSONArray detailmeansArray = jsonDetail.getJSONArray("means");
                            ArrayList<Means> defmeanslist = new ArrayList<Means>();
                            for (int i = 0; i < detailmeansArray.length(); i++) {
                                JSONObject jsonDetaiMeansObj = (JSONObject) detailmeansArray.get(i);
                                Means defmeans = new Means();
                                if (jsonDetaiMeansObj.has("pinyin"))
                                    defmeans.pinyin = jsonDetaiMeansObj.getString("pinyin");

                                // only meanings with an "exp" list are kept here
                                if (jsonDetaiMeansObj.has("exp")) {
                                    JSONArray defMeansExpArray = jsonDetaiMeansObj.getJSONArray("exp");
                                    ArrayList<Exp> defExplist = new ArrayList<Exp>();
                                    for (int h = 0; h < defMeansExpArray.length(); h++) {
                                        JSONObject jsonDetailExpObj = (JSONObject) defMeansExpArray.get(h);
                                        Exp detailexp = new Exp();
                                        ArrayList<Des> detaildeslist = new ArrayList<Des>();
                                        if (jsonDetailExpObj.has("pos"))
                                            detailexp.pos = jsonDetailExpObj.getString("pos");
                                        if (jsonDetailExpObj.has("des")) {
                                            JSONArray defMeansdesArray = jsonDetailExpObj.getJSONArray("des");
                                            for (int i1 = 0; i1 < defMeansdesArray.length(); i1++) {
                                                JSONObject jsondefdesobj = (JSONObject) defMeansdesArray.get(i1);
                                                Des defSes = new Des();
                                                if (jsondefdesobj.has("main"))
                                                    defSes.main = jsondefdesobj.getString("main");
                                                if (jsondefdesobj.has("sub")) {
                                                    JSONArray jsondefSubArray = jsondefdesobj.getJSONArray("sub");
                                                    ArrayList<String> defsublist = new ArrayList<String>();
                                                    for (int i2 = 0; i2 < jsondefSubArray.length(); i2++) {
                                                        defsublist.add((String) jsondefSubArray.get(i2));
                                                    }
                                                    defSes.sub = defsublist;
                                                }
                                                detaildeslist.add(defSes);
                                            }
                                        }
                                        detailexp.des = detaildeslist;
                                        defExplist.add(detailexp);
                                    }
                                    defmeans.exp = defExplist;
                                    defmeanslist.add(defmeans);
                                }
                            }
                            detail.means = defmeanslist;
                            mZdict.mDetail = detail;
                        }
                    }
                    mDictResult.zdict = mZdict;
                }
                // simple_means
                if (jsonDictResult.has("simple_means")) {
                    // simple_means: the word name, source, word means, items, word forms, tags and
                    // symbols.
                    SimpleMeans mSimpleMeans = new SimpleMeans();
                    Exchanges exchanges = new Exchanges();
                    JSONObject jsonSimpleMeans = jsonDictResult.getJSONObject("simple_means");

                    if (jsonSimpleMeans.has("word_name"))
                        mSimpleMeans.mWordName = jsonSimpleMeans.getString("word_name");

                    if (jsonSimpleMeans.has("from"))
                        mSimpleMeans.from = jsonSimpleMeans.getString("from");

                    if (jsonSimpleMeans.has("word_means")) {
                        JSONArray wordmeansArray = jsonSimpleMeans.getJSONArray("word_means");
                        String[] wordmeanslist = new String[wordmeansArray.length()];
                        for (int i = 0; i < wordmeansArray.length(); i++) {
                            wordmeanslist[i] = (String) wordmeansArray.get(i);
                        }
                        mSimpleMeans.mWordMeans = wordmeanslist;
                    }

                    if (jsonSimpleMeans.has("items")) {
                        JSONArray itemsArray = jsonSimpleMeans.getJSONArray("items");
                        String[] itemslist = new String[itemsArray.length()];
                        for (int i = 0; i < itemsArray.length(); i++) {
                            itemslist[i] = (String) itemsArray.get(i);
                        }
                        mSimpleMeans.mItems = itemslist;
                    }
                    // Word forms such as third person, past and plural, each stored only when
                    // present.
                    if (jsonSimpleMeans.has("exchange")) {
                        JSONObject jsonexchange = jsonSimpleMeans.getJSONObject("exchange");

                        if (jsonexchange.has("word_third"))
                            exchanges.mWordThird = jsonexchange.getString("word_third");

                        if (jsonexchange.has("word_done"))
                            exchanges.mWordDone = jsonexchange.getString("word_done");

                        if (jsonexchange.has("word_pl"))
                            exchanges.mWordPl = jsonexchange.getString("word_pl");

                        if (jsonexchange.has("word_est"))
                            exchanges.mWordEst = jsonexchange.getString("word_est");

                        if (jsonexchange.has("word_ing"))
                            exchanges.mWordIng = jsonexchange.getString("word_ing");

                        if (jsonexchange.has("word_er"))
                            exchanges.mWordEr = jsonexchange.getString("word_er");

                        if (jsonexchange.has("word_past"))
                            exchanges.mWordPast = jsonexchange.getString("word_past");

                        mSimpleMeans.mExchanges = exchanges;
                    }

                    if (jsonSimpleMeans.has("tags")) {
                        Tags tagslist = new Tags();
                        JSONObject jsonTagsObject = jsonSimpleMeans.getJSONObject("tags");
                        if (jsonTagsObject.has("core")) {
                            JSONArray coreArray = jsonTagsObject.getJSONArray("core");
                            String[] corelist = new String[coreArray.length()];
                            for (int i = 0; i < coreArray.length(); i++) {
                                corelist[i] = (String) coreArray.get(i);
                            }
                            tagslist.mCore = corelist;
                        }

                        if (jsonTagsObject.has("other")) {
                            JSONArray otherArray = jsonTagsObject.getJSONArray("other");
                            String[] otherlist = new String[otherArray.length()];
                            for (int i = 0; i < otherArray.length(); i++) {
                                otherlist[i] = (String) otherArray.get(i);
                            }
                            tagslist.mOther = otherlist;
                        }
                        mSimpleMeans.mTags = tagslist;
                    }
                    if (jsonSimpleMeans.has("symbols")) {
                        JSONArray jsonSymbolArray = jsonSimpleMeans.getJSONArray("symbols");
                        for (int i = 0; i < jsonSymbolArray.length(); i++) {
                            JSONObject jsonSymbolObj = (JSONObject) jsonSymbolArray.get(i);
                            Symbols mSymbols = new Symbols();
                            // Each symbol gets a fresh parts list, so parts do not carry over
                            // between symbols.
                            partsList = new ArrayList<Parts>();
                            if (jsonSymbolObj.has("symbol_mp3"))
                                mSymbols.symbol_mp3 = jsonSymbolObj.getString("symbol_mp3");

                            // Symbols with word_symbol get detailed parts (part_name and detailed
                            // means). Symbols without it get phonetic fields and parts with a
                            // plain means list. combineDictResultBaidu renders both shapes.
                            if (jsonSymbolObj.has("word_symbol")) {
                                mSymbols.mWorldSymbol = jsonSymbolObj.getString("word_symbol");
                                if (jsonSymbolObj.has("parts")) {
                                    JSONArray jsonParts = jsonSymbolObj.getJSONArray("parts");
                                    for (int p = 0; p < jsonParts.length(); p++) {
                                        Parts mParts = new Parts();
                                        JSONObject jsonPartsObj = (JSONObject) jsonParts.get(p);
                                        if (jsonPartsObj.has("part_name"))
                                            mParts.mPartName = jsonPartsObj.getString("part_name");
                                        if (jsonPartsObj.has("means")) {
                                            JSONArray meansArray = jsonPartsObj.getJSONArray("means");
                                            ArrayList<DetailMeans> dmlist = new ArrayList<DetailMeans>();
                                            for (int i1 = 0; i1 < meansArray.length(); i1++) {
                                                DetailMeans detailmeans = new DetailMeans();
                                                JSONObject jsonMeansObj = (JSONObject) meansArray.get(i1);
                                                if (jsonMeansObj.has("beg_end"))
                                                    detailmeans.beg_end = jsonMeansObj.getString("beg_end");
                                                if (jsonMeansObj.has("has_mean"))
                                                    detailmeans.has_mean = jsonMeansObj.getString("has_mean");
                                                if (jsonMeansObj.has("text"))
                                                    detailmeans.text = jsonMeansObj.getString("text");
                                                if (jsonMeansObj.has("part"))
                                                    detailmeans.part = jsonMeansObj.getString("part");
                                                if (jsonMeansObj.has("exp"))
                                                    detailmeans.exp = jsonMeansObj.getString("exp");
                                                if (jsonMeansObj.has("word_mean"))
                                                    detailmeans.word_mean = jsonMeansObj.getString("word_mean");
                                                if (jsonMeansObj.has("split"))
                                                    detailmeans.split = jsonMeansObj.getInt("split");
                                                if (jsonMeansObj.has("means")) {
                                                    JSONArray jsonMeansArray = jsonMeansObj.getJSONArray("means");
                                                    ArrayList<String> listMeans = new ArrayList<String>();
                                                    for (int h = 0; h < jsonMeansArray.length(); h++) {
                                                        listMeans.add((String) jsonMeansArray.get(h));
                                                    }
                                                    detailmeans.means = listMeans;
                                                }
                                                dmlist.add(detailmeans);
                                            }
                                            mParts.mDetailMeans = dmlist;
                                        }
                                        partsList.add(mParts);
                                    }
                                    // mParts is given partsList, the list created for this
                                    // symbol.
                                    mSymbols.mParts = partsList;
                                }
                            } else {
                                if (jsonSymbolObj.has("ph_am_mp3"))
                                    mSymbols.mPhAmMp3 = jsonSymbolObj.getString("ph_am_mp3");

                                if (jsonSymbolObj.has("ph_am"))
                                    mSymbols.mPhAm = jsonSymbolObj.getString("ph_am");

                                if (jsonSymbolObj.has("ph_en_mp3"))
                                    mSymbols.mPhEnMp3 = jsonSymbolObj.getString("ph_en_mp3");

                                if (jsonSymbolObj.has("ph_en"))
                                    mSymbols.mPhEn = jsonSymbolObj.getString("ph_en");

                                if (jsonSymbolObj.has("ph_other"))
                                    mSymbols.mPhOther = jsonSymbolObj.getString("ph_other");

                                if (jsonSymbolObj.has("ph_tts_mp3"))
                                    mSymbols.mPhTTSMp3 = jsonSymbolObj.getString("ph_tts_mp3");

                                if (jsonSymbolObj.has("parts")) {
                                    JSONArray jsonParts = jsonSymbolObj.getJSONArray("parts");
                                    for (int p = 0; p < jsonParts.length(); p++) {
                                        Parts mParts = new Parts();
                                        JSONObject jsonPartsObj = (JSONObject) jsonParts.get(p);

                                        if (jsonPartsObj.has("part"))
                                            mParts.mPart = jsonPartsObj.getString("part");
                                        if (jsonPartsObj.has("means")) {
                                            JSONArray jsonMeansArray = jsonPartsObj.getJSONArray("means");
                                            ArrayList<String> listMeans = new ArrayList<String>();
                                            for (int h = 0; h < jsonMeansArray.length(); h++) {
                                                listMeans.add((String) jsonMeansArray.get(h));
                                            }
                                            mParts.mMeans = listMeans;
                                        }
                                        partsList.add(mParts);
                                    }
                                    // This branch also stores this symbol's partsList.
                                    mSymbols.mParts = partsList;
                                }
                            }
                            symbolsList.add(mSymbols);
                        }
                        mSimpleMeans.mSymbols = symbolsList;
                    }

                    // is_CRI is read as an int; a value of another type throws JSONException and
                    // ends the parse here.
                    if (jsonSimpleMeans.has("is_CRI"))
                        mSimpleMeans.mIsCRI = jsonSimpleMeans.getInt("is_CRI");

                    mDictResult.simple_means = mSimpleMeans;

                }

                //usecase
                if (jsonDictResult.has("usecase")) {
                    // usecase: collocations with bilingual examples, and idioms with tagged
                    // content.
                    Usecase mUsecase = new Usecase();
                    JSONObject jsonUsecase = jsonDictResult.getJSONObject("usecase");

                    if (jsonUsecase.has("collocation")) {
                        Collocation mCollocation = new Collocation();
                        JSONObject jsonCollocation = jsonUsecase.getJSONObject("collocation");
                        if (jsonCollocation.has("desc"))
                            mCollocation.desc = jsonCollocation.getString("desc");

                        if (jsonCollocation.has("data")) {
                            JSONArray dataArray = jsonCollocation.getJSONArray("data");
                            ArrayList<UsecaseCollocationData> collocationdatalist = new ArrayList<UsecaseCollocationData>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                UsecaseCollocationData datalist = new UsecaseCollocationData();
                                if (dataArray.getJSONObject(i).has("p"))
                                    datalist.p = dataArray.getJSONObject(i).getString("p");
                                if (dataArray.getJSONObject(i).has("ex")) {
                                    ArrayList<UsecaseCollocationDataEx> explsit = new ArrayList<UsecaseCollocationDataEx>();
                                    JSONArray exArray = dataArray.getJSONObject(i).getJSONArray("ex");
                                    for (int j = 0; j < exArray.length(); j++) {
                                        UsecaseCollocationDataEx exlist = new UsecaseCollocationDataEx();
                                        if (exArray.getJSONObject(j).has("en"))
                                            exlist.en = exArray.getJSONObject(j).getString("en");

                                        if (exArray.getJSONObject(j).has("zh"))
                                            exlist.zh = exArray.getJSONObject(j).getString("zh");
                                        explsit.add(exlist);
                                    }
                                    datalist.ex = explsit;
                                }
                                collocationdatalist.add(datalist);
                            }
                            mCollocation.mUsecaseCollocationData = collocationdatalist;
                        }
                        mUsecase.mCollocation = mCollocation;
                    }

                    // Each idiom keeps its p label and tag plus data groups of tagged English and
                    // Chinese content.
                    if (jsonUsecase.has("idiom")) {
                        ArrayList<Idiom> idiomlist = new ArrayList<Idiom>();
                        JSONArray idiomArray = jsonUsecase.getJSONArray("idiom");
                        for (int i = 0; i < idiomArray.length(); i++) {
                            Idiom idiom = new Idiom();
                            if (idiomArray.getJSONObject(i).has("p"))
                                idiom.p = idiomArray.getJSONObject(i).getString("p");
                            if (idiomArray.getJSONObject(i).has("tag"))
                                idiom.tag = idiomArray.getJSONObject(i).getString("tag");
                            if (idiomArray.getJSONObject(i).has("data")) {
                                ArrayList<IdiomData> idomdatalist = new ArrayList<IdiomData>();
                                JSONArray dataArray = idiomArray.getJSONObject(i).getJSONArray("data");
                                for (int j = 0; j < dataArray.length(); j++) {
                                    IdiomData idomdata = new IdiomData();
                                    if (dataArray.getJSONObject(j).has("tag"))
                                        idomdata.tag = dataArray.getJSONObject(j).getString("tag");
                                    if (dataArray.getJSONObject(j).has("data")) {
                                        ArrayList<IdiomDataContent> contentlist = new ArrayList<IdiomDataContent>();
                                        JSONArray contentArray = dataArray.getJSONObject(j).getJSONArray("data");
                                        for (int m = 0; m < contentArray.length(); m++) {
                                            IdiomDataContent content = new IdiomDataContent();
                                            if (contentArray.getJSONObject(m).has("tag"))
                                                content.tag = contentArray.getJSONObject(m).getString("tag");
                                            if (contentArray.getJSONObject(m).has("enText"))
                                                content.enText = contentArray.getJSONObject(m).getString("enText");
                                            if (contentArray.getJSONObject(m).has("chText"))
                                                content.chText = contentArray.getJSONObject(m).getString("chText");
                                            contentlist.add(content);
                                        }
                                        idomdata.mIdiomDataContent = contentlist;
                                    }
                                    idomdatalist.add(idomdata);
                                }
                                idiom.IdiomData = idomdatalist;
                            }
                            idiomlist.add(idiom);
                        }
                        mUsecase.mIdiom = idiomlist;
                    }
                    mDictResult.usecase = mUsecase;
                }


                // synonym
                if (jsonDictResult.has("synonym")) {
                    // synonym: groups with a guide, words and synonym entries, each entry with
                    // tips, bx, syn word details and examples.
                    ArrayList<Synonym> synlist = new ArrayList<Synonym>();
                    JSONArray jsonSynonymArray = jsonDictResult.getJSONArray("synonym");
                    for (int i = 0; i < jsonSynonymArray.length(); i++) {
                        Synonym synonym = new Synonym();

                        if (jsonSynonymArray.getJSONObject(i).has("guide"))
                            synonym.guide = jsonSynonymArray.getJSONObject(i).getString("guide");

                        if (jsonSynonymArray.getJSONObject(i).has("words")) {
                            JSONArray wordsArray = jsonSynonymArray.getJSONObject(i).getJSONArray("words");
                            ArrayList<String> wordslist = new ArrayList<String>();
                            for (int j = 0; j < wordsArray.length(); j++) {
                                wordslist.add(wordsArray.get(j).toString());
                            }
                            synonym.words = wordslist;
                        }

                        if (jsonSynonymArray.getJSONObject(i).has("synonyms")) {
                            ArrayList<SynonymData> sdlist = new ArrayList<SynonymData>();
                            JSONArray synArray = jsonSynonymArray.getJSONObject(i).getJSONArray("synonyms");
                            for (int h = 0; h < synArray.length(); h++) {
                                SynonymData data = new SynonymData();
                                if (synArray.getJSONObject(h).has("tips"))
                                    data.tips = synArray.getJSONObject(h).getString("tips");
                                if (synArray.getJSONObject(h).has("bx"))
                                    data.bx = synArray.getJSONObject(h).getString("bx");
                                // syn holds the synonym word, its part of speech and its
                                // explanation list "d".
                                if (synArray.getJSONObject(h).has("syn")) {
                                    SynonymDataSynWords swords = new SynonymDataSynWords();
                                    JSONObject jsonSynObj = synArray.getJSONObject(h).getJSONObject("syn");
                                    if (jsonSynObj.has("p"))
                                        swords.p = jsonSynObj.getString("p");
                                    if (jsonSynObj.has("word"))
                                        swords.word = jsonSynObj.getString("word");
                                    if (jsonSynObj.has("d")) {
                                        JSONArray dArray = jsonSynObj.getJSONArray("d");
                                        ArrayList<String> mSynonymDataSynWordsExplain = new ArrayList<String>();
                                        for (int s = 0; s < dArray.length(); s++) {
                                            mSynonymDataSynWordsExplain.add(dArray.getString(s));
                                        }
                                        swords.mSynonymDataSynWordsExplain = mSynonymDataSynWordsExplain;
                                    }
                                    data.mSynonymDataSynWords = swords;
                                }

                                if (synArray.getJSONObject(h).has("ex")) {
                                    ArrayList<SynonymDataEx> sdatarlist = new ArrayList<SynonymDataEx>();
                                    JSONArray exArray = synArray.getJSONObject(h).getJSONArray("ex");
                                    for (int k = 0; k < exArray.length(); k++) {
                                        SynonymDataEx sdata = new SynonymDataEx();
                                        if (exArray.getJSONObject(k).has("enText"))
                                            sdata.enText = exArray.getJSONObject(k).getString("enText");
                                        if (exArray.getJSONObject(k).has("chText"))
                                            sdata.chText = exArray.getJSONObject(k).getString("chText");
                                        sdatarlist.add(sdata);
                                    }
                                    data.SynonymDataEx = sdatarlist;
                                }
                                sdlist.add(data);
                            }
                            synonym.mSynonymData = sdlist;
                        }
                        synlist.add(synonym);
                    }
                    mDictResult.synonym = synlist;
                }
                // synthesize_means
                if (jsonDictResult.has("synthesize_means")) {
                    // synthesize_means: symbols with cys meanings and parts, both holding meanings
                    // with ly/ls example pairs.
                    SynthesizeMeans mSynthesizeMeans = new SynthesizeMeans();
                    JSONObject jsonSynthesizeMeans = jsonDictResult.getJSONObject("synthesize_means");

                    if (jsonSynthesizeMeans.has("word_name"))
                        mSynthesizeMeans.word_name = jsonSynthesizeMeans.getString("word_name");

                    if (jsonSynthesizeMeans.has("word_id"))
                        mSynthesizeMeans.word_id = jsonSynthesizeMeans.getString("word_id");
                    if (jsonSynthesizeMeans.has("symbols")) {
                        ArrayList<SynthesizeSymbols> synsymbollist = new ArrayList<SynthesizeSymbols>();
                        JSONArray symbolArray = jsonSynthesizeMeans.getJSONArray("symbols");
                        for (int i = 0; i < symbolArray.length(); i++) {
                            SynthesizeSymbols symbol = new SynthesizeSymbols();

                            if (symbolArray.getJSONObject(i).has("symbol_id"))
                                symbol.symbol_id = symbolArray.getJSONObject(i).getInt("symbol_id");
                            if (symbolArray.getJSONObject(i).has("xg"))
                                symbol.xg = symbolArray.getJSONObject(i).getString("xg");
                            if (symbolArray.getJSONObject(i).has("word_symbol"))
                                symbol.word_symbol = symbolArray.getJSONObject(i).getString("word_symbol");
                            if (symbolArray.getJSONObject(i).has("word_id"))
                                symbol.word_id = symbolArray.getJSONObject(i).getInt("word_id");
                            // cys groups keep meanings with ids, word_mean and their ljs example
                            // pairs.
                            if (symbolArray.getJSONObject(i).has("cys")) {
                                ArrayList<CYSMeans> cysmeanslist = new ArrayList<CYSMeans>();
                                JSONArray cysArray = symbolArray.getJSONObject(i).getJSONArray("cys");
                                for (int j = 0; j < cysArray.length(); j++) {
                                    CYSMeans cysmeans = new CYSMeans();
                                    if (cysArray.getJSONObject(j).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> cysMeanslist = new ArrayList<SynthesizeSymbolsPartsMeans>();
                                        JSONArray meansArray = cysArray.getJSONObject(j).getJSONArray("means");
                                        for (int m = 0; m < meansArray.length(); m++) {
                                            SynthesizeSymbolsPartsMeans cysmeansdata = new SynthesizeSymbolsPartsMeans();
                                            if (meansArray.getJSONObject(m).has("mean_id"))
                                                cysmeansdata.mean_id = meansArray.getJSONObject(m).getString("mean_id");
                                            if (meansArray.getJSONObject(m).has("part_id"))
                                                cysmeansdata.part_id = meansArray.getJSONObject(m).getString("part_id");
                                            if (meansArray.getJSONObject(m).has("cy_id"))
                                                cysmeansdata.cy_id = meansArray.getJSONObject(m).getString("cy_id");
                                            if (meansArray.getJSONObject(m).has("word_mean"))
                                                cysmeansdata.word_mean = meansArray.getJSONObject(m).getString("word_mean");
                                            if (meansArray.getJSONObject(m).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> ljslist = new ArrayList<SynthesizeSymbolsPartsMeansljs>();
                                                JSONArray ljsArray = meansArray.getJSONObject(m).getJSONArray("ljs");
                                                for (int n = 0; n < ljsArray.length(); n++) {
                                                    SynthesizeSymbolsPartsMeansljs meansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljsArray.getJSONObject(n).has("mean_id"))
                                                        meansljs.mean_id = ljsArray.getJSONObject(n).getInt("mean_id");
                                                    if (ljsArray.getJSONObject(n).has("lj_id"))
                                                        meansljs.lj_id = ljsArray.getJSONObject(n).getInt("lj_id");
                                                    if (ljsArray.getJSONObject(n).has("ls"))
                                                        meansljs.ls = ljsArray.getJSONObject(n).getString("ls");
                                                    if (ljsArray.getJSONObject(n).has("ly"))
                                                        meansljs.ly = ljsArray.getJSONObject(n).getString("ly");
                                                    ljslist.add(meansljs);
                                                }
                                                cysmeansdata.ljs = ljslist;
                                            }
                                            cysMeanslist.add(cysmeansdata);
                                        }
                                        cysmeans.means = cysMeanslist;
                                    }
                                    cysmeanslist.add(cysmeans);
                                }
                                symbol.cys = cysmeanslist;
                            }

                            if (symbolArray.getJSONObject(i).has("parts")) {
                                ArrayList<SynthesizeSymbolsParts> partslist = new ArrayList<SynthesizeSymbolsParts>();
                                JSONArray partsArray = symbolArray.getJSONObject(i).getJSONArray("parts");
                                for (int p = 0; p < partsArray.length(); p++) {
                                    SynthesizeSymbolsParts parts = new SynthesizeSymbolsParts();
                                    if (partsArray.getJSONObject(p).has("part_name"))
                                        parts.part_name = partsArray.getJSONObject(p).getString("part_name");
                                    if (partsArray.getJSONObject(p).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> meanslist = new ArrayList<SynthesizeSymbolsPartsMeans>();
                                        JSONArray meansArray = partsArray.getJSONObject(p).getJSONArray("means");
                                        for (int m = 0; m < meansArray.length(); m++) {
                                            SynthesizeSymbolsPartsMeans partsmeans = new SynthesizeSymbolsPartsMeans();
                                            if (meansArray.getJSONObject(m).has("mean_id"))
                                                partsmeans.mean_id = meansArray.getJSONObject(m).getString("mean_id");
                                            if (meansArray.getJSONObject(m).has("cy_id"))
                                                partsmeans.cy_id = meansArray.getJSONObject(m).getString("cy_id");
                                            if (meansArray.getJSONObject(m).has("word_mean"))
                                                partsmeans.word_mean = meansArray.getJSONObject(m).getString("word_mean");
                                            if (meansArray.getJSONObject(m).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> synljslist = new ArrayList<SynthesizeSymbolsPartsMeansljs>();
                                                JSONArray ljsArray = meansArray.getJSONObject(m).getJSONArray("ljs");
                                                for (int p1 = 0; p1 < ljsArray.length(); p1++) {
                                                    SynthesizeSymbolsPartsMeansljs meansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljsArray.getJSONObject(p1).has("mean_id"))
                                                        meansljs.mean_id = ljsArray.getJSONObject(p1).getInt("mean_id");
                                                    if (ljsArray.getJSONObject(p1).has("lj_id"))
                                                        meansljs.lj_id = ljsArray.getJSONObject(p1).getInt("lj_id");
                                                    if (ljsArray.getJSONObject(p1).has("ls"))
                                                        meansljs.ls = ljsArray.getJSONObject(p1).getString("ls");
                                                    if (ljsArray.getJSONObject(p1).has("ly"))
                                                        meansljs.ly = ljsArray.getJSONObject(p1).getString("ly");
                                                    synljslist.add(meansljs);
                                                }
                                                partsmeans.ljs = synljslist;
                                            }
                                            meanslist.add(partsmeans);
                                        }
                                        parts.means = meanslist;
                                    }
                                    partslist.add(parts);
                                }
                                symbol.parts = partslist;
                            }

                            synsymbollist.add(symbol);
                        }
                        mSynthesizeMeans.symbols = synsymbollist;
                    }
                    mDictResult.synthesize_means = mSynthesizeMeans;
                }
            }

            // liju_result
            if (jsonObjectBaiduResult.has("liju_result") && (jsonObjectBaiduResult.get("liju_result") instanceof JSONObject)) {
                // The "double" value of liju_result holds JSON text that Gson parses into an array
                // of sentence pairs, each [source tokens, target tokens, origin], where every
                // token is an array whose first element is the word.
                JSONObject jsonLijuResult = (JSONObject) jsonObjectBaiduResult.get("liju_result");
                Object obj = jsonLijuResult.get("double");
                JsonParser parse = new JsonParser();
                JsonElement element = parse.parse(String.valueOf(obj));
                if (element.isJsonArray()) {
                    JsonArray jsonDoubleArray = element.getAsJsonArray();
                    ArrayList<LijuSentence> mLjsList = new ArrayList<LijuSentence>();
                    for (int j = 0; j < jsonDoubleArray.size(); j++) {
                        LijuSentence mLiju = new LijuSentence();
                        SrcSentence mSentence = new SrcSentence();
                        DestSentence mDestSentence = new DestSentence();
                        StringBuilder srcword = new StringBuilder();
                        StringBuilder destword = new StringBuilder();
                        // Pairs with fewer than two parts keep empty sentence objects.
                        if (jsonDoubleArray.get(j).getAsJsonArray().size() > 1) {
                            JsonArray jsonSrcArray = jsonDoubleArray.get(j).getAsJsonArray().get(0).getAsJsonArray();
                            for (int i1 = 0; i1 < jsonSrcArray.size(); i1++) {
                                srcword.append(jsonSrcArray.get(i1).getAsJsonArray().get(0).getAsString());
                                if (!mBaiduSrc.equals("zh")) {
                                    srcword.append(" ");
                                }
                            }
                            mSentence.mSentenceWord = srcword.toString();

                            JsonArray jsonDestArray = jsonDoubleArray.get(j).getAsJsonArray().get(1).getAsJsonArray();
                            for (int i1 = 0; i1 < jsonDestArray.size(); i1++) {
                                destword.append(jsonDestArray.get(i1).getAsJsonArray().get(0).getAsString());
                                if (!mBaiduDest.equals("zh")) {
                                    destword.append(" ");
                                }
                            }
                            mDestSentence.mSentenceWord = destword.toString();

                            // The origin is stored as JSON text, so a string keeps its quotes.
                            mLiju.mFrom = jsonDoubleArray.get(j).getAsJsonArray().get(2).toString();
                        }
                        mLiju.mSrcSentence = mSentence;
                        mLiju.mDestSentence = mDestSentence;
                        mLjsList.add(mLiju);
                    }
                    mLijuResult.mLijuSentence = mLjsList;
                    // The optional tag list and single sentence are read only after a valid pair
                    // array.
                    if (jsonLijuResult.has("tag")) {
                        JSONArray jsonTagArray = jsonLijuResult.getJSONArray("tag");
                        ArrayList<String> mTag = new ArrayList<String>();
                        for (int h = 0; h < jsonTagArray.length(); h++) {
                            mTag.add((String) jsonTagArray.get(h));
                        }
                        mLijuResult.mTag = mTag;
                    }

                    if (jsonLijuResult.has("single")) {
                        String single = jsonLijuResult.getString("single");
                        mLijuResult.mSingle = single;
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSONException lands here; whatever was parsed before it stays in the three
            // result objects.
            e.printStackTrace();
        }
    }   //trans language

    /**
     * Debug logging under a fixed tag.
     */
    private void log(String s) {
        Log.d("20180123devlog", s);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lets parent views intercept touches again before the list handles the event.
        requestDisallowInterceptTouchEvent(false);
        return super.onTouchEvent(event);
    }

    /**
     * V2 client used when no token is known. On the home page it stores the Baidu cookie and sends
     * the page HTML to HTML_OUT.showHTML so the token can be extracted. When isSecond is set, it
     * computes the sign with callJS and starts the V2 request.
     */
    class NoTokenSearchClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The cookie is taken only once and is kept for later page loads until an error clears
            // it.
            if (mCookie == null || mCookie.isEmpty()) {
                CookieManager cookieManager = CookieManager.getInstance();
                mCookie = cookieManager.getCookie(url);

                mBaiduV2WV.loadUrl("javascript:window.HTML_OUT.showHTML('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            if (isSecond) {
                //do second click submit
                String funName = mGtk + "," + mSearchWord.trim();
                // Only backslashes and single quotes are escaped before the value goes into the
                // literal.
                final String searchFunName = funName.replace("\\", "\\\\").replace("'", "\\'");

                mBaiduV2WV.evaluateJavascript("javascript:callJS('" + searchFunName + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // Quotes from the JSON-encoded return value are removed before the sign is
                        // used.
                        mSign = value.replace("\"", "");
                        SearchBaiduV2TranslationAsyncTask searchBaiduV2TranslationTask = new SearchBaiduV2TranslationAsyncTask();
                        searchBaiduV2TranslationTask.execute();
                    }
                });
                // Cleared so that a later page finish does not send the request again.
                isSecond = false;
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Posts one V2 translation request off the UI thread and passes the raw response to the
     * handler as baidu_v2_search_finish.
     */
    private class SearchBaiduV2TranslationAsyncTask extends AsyncTask<Void, Integer, String> {
        String orgBaiduLang, transBaiduLang;
        String result;

        @Override
        protected void onPreExecute() {
            //Task do before the process started
            orgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            transBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();

            String curBaiduOrgBaiduLang = RecogLangManager.getCurBaiduSearchLangStringId(ShowResultListView.this.mContext,orgBaiduLang);
            String curBaiduTransBaiduLang = TranslateLangManager.getCurBaiduSearchLangStringId(ShowResultListView.this.mContext, transBaiduLang);

            if(curBaiduOrgBaiduLang.isEmpty() || curBaiduTransBaiduLang.isEmpty()) {
                ShowResultListView.this.mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang,
                        transBaiduLang);
            }else{
                ShowResultListView.this.mDictionaryBaiduTranslate.setTranslateLang(curBaiduOrgBaiduLang,
                        curBaiduTransBaiduLang);
            }

            mBaiduSrc = WebDict.MappingLangForBaidu(orgBaiduLang);
            mBaiduDest = WebDict.MappingLangForBaidu(transBaiduLang);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // the method that performs the operation in the background thread
            String transResult = "error";

            // Any missing input yields "error", which the handler treats as a failed request.
            if (mBaiduSrc == null || mBaiduDest == null || mSearchWord == null || mSign == null || mToken == null || mCookie == null) {
                return transResult;
            }

            // Utility.postConnect sends the language codes, word, sign, token and cookie, and
            // returns the response body.
            transResult = Utility.postConnect(mBaiduSrc, mBaiduDest, mSearchWord, mSign, mToken, mCookie);

            return transResult;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // the method that received information about the progress of the above method
        }

        @Override
        protected void onPostExecute(String result) {
            // the method that received the result of the above method
            Message msg = mShowResultHandler.obtainMessage();
            msg.what = R.id.baidu_v2_search_finish;
            msg.obj = result;
            mShowResultHandler.sendMessage(msg);
        }
    }

    /**
     * Runs one lookup for entry mSelectIndex. onPreExecute sets the languages and the base form,
     * doInBackground queries the local engine and builds the entry's HTML, and onPostExecute
     * finishes the entry or hands over to the Google or Baidu web path. For Baidu (engine 6) no
     * local engine runs, and doInBackground only prepares the fallback page.
     */
    private class SearchWordAsyncTask extends AsyncTask<Void, Integer, String> {
        private String mWebContent;
        /**
         * This mContext shadows the outer field; the callers pass the outer context.
         */
        private Context mContext;
        private int mSelectIndex;
        private String mOriginalWord;
        private String aResult;

        public SearchWordAsyncTask(Context aContext, int aSelect) {
            super();
            aResult = "";
            mWebContent = "";
            mOriginalWord = "";
            mContext = aContext;
            mSelectIndex = aSelect;
            // Setting mIndex here makes the handler branches write into this task's entry.
            mIndex = mSelectIndex;
        }

        /**
         * Shows the dialog unless this is the first search, then resolves the Google and Baidu
         * languages, preferring the mapped ids when both are non-empty. It derives mOriginalWord
         * for English sources and lets the caller reinitialize the engines.
         */
        protected void onPreExecute() {

            if (!mIsFirst)
                showOrHideProgressDialog(true);
            mOrgGoogleLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
            mTransGoogleLang = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();
            String orgGoogleLangSrt = null, transGoogleLangStr = null;
            orgGoogleLangSrt = RecogLangManager.getCurGoogleSearchLangStringId(mContext, mOrgGoogleLang);
            transGoogleLangStr = TranslateLangManager.getCurGoogleSearchLangStringId(mContext, mTransGoogleLang);
            if (!orgGoogleLangSrt.isEmpty() && !transGoogleLangStr.isEmpty()) {
                mDictionaryGoogleTranslate.setTranslateLang(orgGoogleLangSrt, transGoogleLangStr);
            } else
                mDictionaryGoogleTranslate.setTranslateLang(mOrgGoogleLang, mTransGoogleLang);
            mOrgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            mTransBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();
            String orgBaiduLangSrt = null, transBaiduLangStr = null;
            orgBaiduLangSrt = RecogLangManager.getCurBaiduSearchLangStringId(mContext, mOrgBaiduLang);
            transBaiduLangStr = TranslateLangManager.getCurBaiduSearchLangStringId(mContext, mTransBaiduLang);
            if (!orgBaiduLangSrt.isEmpty() && !transBaiduLangStr.isEmpty())
                mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLangSrt, transBaiduLangStr);
            else
                mDictionaryBaiduTranslate.setTranslateLang(mOrgBaiduLang, mTransBaiduLang);

            // mOriginalWord stays "" for other source languages, so cases 3, 5 and 7 look up the
            // search word as typed.
            if (mOrgGoogleLang.equals(mContext.getResources().getString(R.string.GoogleLanguageID_English))) {
                mOriginalWord = Utility.originalWord(mSearchWord);
            }
            if (mRequestReinitialEngine!= null)
                mRequestReinitialEngine.reInitialEngine();
        }

        /**
         * Queries the selected engine. Local engines return an HTML page, plus a plain string
         * result when that page is neither empty nor the no-result text. Engine 6 has no case and
         * falls through to the no-result text. combineHtmls then wraps the page, which is stored
         * in the entry when either part is non-empty. onPostExecute does not use the return value.
         */
        @Override
        protected String doInBackground(Void... params) {

            String bResult = "";
            String webHtml = "";
            // Example: with a localized no-result string X, an engine reporting "(X)" counts as
            // having no result.
            String notFoundWithBrackets = "(" + mContext.getString(R.string.Com_translation_no_result) + ")";
            int engineMode = mDicResultContent.get(mSelectIndex).mEngine;
            switch (engineMode) {
                case 0: // Google translation
                    final String googleResults = mDictionaryGoogleTranslate.getDicResult(mSearchWord, false, null);
                    // The Google phrase lookup runs only when the dictionary result is real.
                    if (googleResults != null && !googleResults.isEmpty() && !googleResults.equalsIgnoreCase(notFoundWithBrackets))
                        bResult = mDictQueryRule.getGooglePhrase(mSearchWord, mDictQueryRule.ONLINE_TIME_OUT, null);
                    webHtml = googleResults;
                    break;
                case 1: // offline dictionary
                    // The offline database is opened and closed around each lookup.
                    OfflineData.openDB(mContext);
                    final String offlineWebResults = OfflineData.getOfflinePhrase(mSearchWord, mDictionaryRecogLangManager.getCurKernelLangID(),
                            mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                    if (offlineWebResults != null && !offlineWebResults.isEmpty() && !offlineWebResults.equalsIgnoreCase(notFoundWithBrackets))
                        bResult = offlineWebResults;
                    webHtml = offlineWebResults;
                    OfflineData.closeDB();
                    break;
                case 2: // Collins dictionary
                    if (mCollinsEngine != null) {
                        final String tempResults = mCollinsEngine.getDictHtml(mSearchWord);
                        if (tempResults != null && !tempResults.isEmpty() && !tempResults.equalsIgnoreCase(notFoundWithBrackets))
                            bResult = mCollinsEngine.doTranslate(mSearchWord);
                        webHtml = tempResults;
                    }
                    break;
                case 3: // Yixing translation
                    // Rebuilds the NornenorEngine only when a database exists for the pair and the
                    // current engine is missing or set for another pair; without a database, the
                    // engine is dropped.
                    if (NornenorEngine.isLangDbExist(mContext, mOrgGoogleLang, mTransGoogleLang)) {
                        if (mYiXingEngine != null) {
                            if (!mYiXingEngine.isConsistLang(mOrgGoogleLang, mTransGoogleLang)) {
                                mYiXingEngine = new NornenorEngine();
                                mYiXingEngine.init(mContext, mOrgGoogleLang, mTransGoogleLang);
                            }
                        } else {
                            mYiXingEngine = new NornenorEngine();
                            mYiXingEngine.init(mContext, mOrgGoogleLang, mTransGoogleLang);
                        }
                    } else {
                        if (mYiXingEngine != null)
                            mYiXingEngine = null;
                    }
                    // The query rule receives the current engines, including a dropped one as
                    // null.
                    mDictQueryRule.setEngine(mCollinsEngine, mYiXingEngine, DictionaryMain.mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);

                    if (mYiXingEngine != null) {
                        // Uses the base form from onPreExecute when one was found, otherwise the
                        // word as typed.
                        if (mOriginalWord.equals("")) {
                            final String tempResults = mYiXingEngine.getDictHtml(mSearchWord);
                            if (tempResults != null && !tempResults.isEmpty() && !tempResults.equalsIgnoreCase(notFoundWithBrackets))
                                bResult = mYiXingEngine.doTranslate(mSearchWord);
                            webHtml = tempResults;
                        } else {
                            final String tempResults = mYiXingEngine.getDictHtml(mOriginalWord);
                            if (tempResults != null && !tempResults.isEmpty() && !tempResults.equalsIgnoreCase(notFoundWithBrackets))
                                bResult = mYiXingEngine.doTranslate(mOriginalWord);
                            webHtml = tempResults;
                        }
                    }
                    break;
                case 4: // Dr.Eye translation
                    if (DictionaryMain.mDrEyeEngine != null) {
                        bResult = DictionaryMain.mDrEyeEngine.doTranslate(mSearchWord);
                        final String dreyeTransResults = DictionaryMain.mDrEyeEngine.getDictHtml(mSearchWord);
                        webHtml = dreyeTransResults;
                    }
                    break;
                case 5: // StarDict
                    if (mStarDictEngine != null) {
                        // mStarDictEngine opens its database and dictionary path for each lookup,
                        // and onPostExecute closes it.
                        mStarDictEngine.openOCRDatabase();
                        mStarDictEngine.getDictPathAndName();
                        if (mOriginalWord.equals("")) {
                            // doTranslate with true yields the page and with false the plain
                            // result; the plain result is fetched only when the page is real.
                            final String tempResults = mStarDictEngine.doTranslate(mSearchWord, true);
                            if (tempResults != null && !tempResults.isEmpty() && !tempResults.equalsIgnoreCase(notFoundWithBrackets))
                                bResult = mStarDictEngine.doTranslate(mSearchWord, false);
                            webHtml = tempResults;
                        } else {
                            final String tempResults = mStarDictEngine.doTranslate(mOriginalWord, true);
                            if (tempResults != null && !tempResults.isEmpty() && !tempResults.equalsIgnoreCase(notFoundWithBrackets))
                                bResult = mStarDictEngine.doTranslate(mOriginalWord, false);
                            webHtml = tempResults;
                        }
                    }
                    break;
                case 7: // Lingoes dictionary
                    if (mLingoesDictEngine != null) {
                        mLingoesDictEngine.getDictPathAndName();
                        if (mOriginalWord.equals("")) {
                            final String tempResults = mLingoesDictEngine.doTranslate(mSearchWord, true);
                            if (tempResults != null && !tempResults.isEmpty() && !tempResults.equalsIgnoreCase(notFoundWithBrackets))
                                bResult = mLingoesDictEngine.doTranslate(mSearchWord, false);
                            webHtml = tempResults;
                        } else {
                            final String tempResults = mLingoesDictEngine.doTranslate(mOriginalWord, true);
                            if (tempResults != null && !tempResults.isEmpty() && !tempResults.equalsIgnoreCase(notFoundWithBrackets))
                                bResult = mLingoesDictEngine.doTranslate(mOriginalWord, false);
                            webHtml = tempResults;
                        }
                    }
                    break;
            }
            aResult = bResult;
            // An empty or null page becomes the bracketed no-result text.
            if (webHtml == null || (webHtml != null && webHtml.isEmpty()))
                webHtml = notFoundWithBrackets;
            // Baidu translation between the same language just shows the word itself
            if (mDicResultContent.get(mSelectIndex).mEngine == 6) {
                if (mOrgBaiduLang.equals(mTransBaiduLang)) {
                    webHtml = mSearchWord;
                }
            }
            mWebContent = webHtml;
            HtmlDict htmlDict = new HtmlDict();
            htmlDict.mHtml = webHtml;
            htmlDict.mEngineMode = mDicResultContent.get(mSelectIndex).mEngine;

            // Page type for combineHtmls: 3 by default, or 2 or 1 for Google when usingYahooCHT or
            // usingYahooJP returns true.
            int googleResultType = 3;
            if (mDicResultContent.get(mSelectIndex).mEngine == 0) {
                if (mDictionaryGoogleTranslate == null)
                    return "";
                if (mDictionaryGoogleTranslate.usingYahooCHT())
                    googleResultType = 2;
                else if (mDictionaryGoogleTranslate.usingYahooJP())
                    googleResultType = 1;
            }
            mWebContent = mCombineHtml.combineHtmls(mSearchWord, "", htmlDict, googleResultType);
            mWebContent = Utility.removeToggleButton(mContext, mWebContent);
            // Stores the result and makes this entry the only one showing its web view; all
            // entries lose mIsInitial. This runs on the worker thread, and the adapter is notified
            // later in onPostExecute.
            if ((aResult != null && !aResult.equals("") && aResult.length() > 0) || (!mWebContent.equals("") && mWebContent.length() > 0)) {
                mDicResultContent.get(mSelectIndex).mHtml = mWebContent;
                mDicResultContent.get(mSelectIndex).mStringResult = aResult;
                mDicResultContent.get(mSelectIndex).mShowWeb = true;
                for (int i = 0; i < mDicResultContent.size(); i++) {
                    if (i != mSelectIndex)
                        mDicResultContent.get(i).mShowWeb = false;
                    mDicResultContent.get(i).mIsInitial = false;
                }
            }

            return "ok";

        }

        protected void onProgressUpdate(Integer... progress) {

        }

        /**
         * Closes mStarDictEngine and chooses the next step. With the Google web flag set, it loads
         * the Google templates and starts googleTranslate and the timer, or reports a timeout when
         * offline. The Baidu entry gets its templates and then an immediate no-data result (same
         * languages), a web query with the timer, or a timeout when offline. Other engines finish
         * here.
         */
        protected void onPostExecute(String result) {
            if (mStarDictEngine != null) {
                mStarDictEngine.close();
            }
            // The string result becomes the Google fallback result.
            mGoogleResult = aResult;
            Message message = new Message();
            if (DictionaryMain.mIsGoogleJavaScriptDic) {
                mGoogleHeader = Utility.initFile(mContext, "Header_Google.html");
                mGoogleBody = Utility.initFile(mContext, "BodyDictionary_Google.html");
                mGoogleWebContent = mWebContent;
                if (Utility.checkInternetConnection(mContext)) {
                    googleTranslate(mContext, mOrgGoogleLang, mTransGoogleLang, mSearchWord, mShowResultHandler, R.id.google_translation_resultss);
                    //wait for google result
                    mStartTime = System.currentTimeMillis();
                    setTimer(true);
                    new Thread(new TimerThread()).start();
                } else {
                    message.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(message);
                }
            } else if (mDicResultContent.get(mSelectIndex).mEngine == 6) {
                mBaiduHeader = Utility.initFile(mContext, "Header_Baidu.html");
                mBaiduBody = Utility.initFile(mContext, "BodyDictionary_Baidu.html");
                mBaiduWebContent = mWebContent;
                if (mOrgBaiduLang.equals(mTransBaiduLang)) {
                    // mBoolBaiduSearchFinish is cleared on every Baidu path, so the result branch
                    // accepts the next outcome.
                    mBoolBaiduSearchFinish = false;
                    Message message1 = new Message();

                    // Same-language pairs post a no-data Baidu result at once, so the word-only
                    // page is shown.
                    message1.what = R.id.baidu_translation_resultss;
                    message1.arg1 = 0;
                    mShowResultHandler.sendMessage(message1);
                } else if (Utility.checkInternetConnection(mContext)) {
                    mBoolBaiduSearchFinish = false;
                    searchBaidu(mOrgBaiduLang, mTransBaiduLang, mSearchWord, false);

                    // wait for baidu result
                    mStartTime = System.currentTimeMillis();
                    setTimer(true);
                    new Thread(new TimerThread()).start();
                } else {
                    mBoolBaiduSearchFinish = false;
                    message.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(message);
                }
            } else {
                // Local engines finish immediately: the dialog is hidden, taps are reopened, and
                // the caller and the adapter are told.
                showOrHideProgressDialog(false);
                mIsSearchFinish = true;

                message.arg1 = 1;
                message.arg2 = mSelectIndex;
                message.obj = mDicResultContent;
                message.what = mHandlerID;

                if (mForUSerHandler != null)
                    mForUSerHandler.sendMessage(message);
                if (mShowResultAdapter != null)
                    mShowResultAdapter.notifyDataSetChanged();
                else {
                    final String[] supportedLang = mDictionaryGoogleTranslate.getTranslateLang();
                    mShowResultAdapter = new ShowResultAdapter(mContext, mDicResultContent, supportedLang[0], supportedLang[1], mSearchWord);
                    setAdapter(mShowResultAdapter);
                }
            }
        }
    }

    /**
     * Background loop that runs while mIsSearching is true and, once Utility.getRecordTime's third
     * field for the time since mStartTime reaches the limit, posts dictionaryaar_search_timeout to
     * the handler. A result branch that calls setTimer(false) ends the loop earlier.
     */
    private class TimerThread implements Runnable {
        @Override
        public void run() {
            // Report a timeout once the search has run for 30 seconds
            while (mIsSearching) {
                final long recordTime = System.currentTimeMillis() - mStartTime;
                final int[] timeResults = Utility.getRecordTime(recordTime);
                if (timeResults[2] >= 30) {
                    final Message message = new Message();
                    message.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(message);
                    // Stopping the timer after posting keeps this wait to a single timeout
                    // message.
                    setTimer(false);
                    mStartTime = 0;
                }
            }
        }
    }

}
