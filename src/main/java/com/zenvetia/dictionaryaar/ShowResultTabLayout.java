/*
 * Hosts two result tabs, one for entries with engine 0 and one for all other engines, and runs the
 * lookups that fill them. Once the setters have supplied engines, language managers, the HTML
 * combiner and a ViewPager, init(list) builds both fragments and looks up entry 0, and itemClick
 * looks up or toggles the entry a user picks. Engine 6 uses either a token-and-sign request in
 * mBaiduV2WV or scripted loads of the Baidu page in mBrowser; the other engines and the Google
 * page run through SearchWordAsyncTask. Each path stores its result in mDicResultContent, messages
 * mForUSerHandler and calls HandleSearchResult, while mShowResultHandler joins the WebView
 * callbacks, tasks and timers that share these fields.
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
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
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
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ShowResultTabLayout extends TabLayout {

    /**
     * Set only by setOtherEngine. SearchWordAsyncTask uses it to fetch the phrase for engine 0
     * and, for engine 3, to receive the current engine set after any rebuild.
     */
    private DictQueryRule mDictQueryRule;
    /**
     * Built in both constructors from the hosting activity's support fragment manager. init(list)
     * adds the online fragment before the other-dictionaries fragment, so adapter position 0 holds
     * the online fragment and position 1 the other one; the tab listener's casts depend on that
     * order.
     */
    private final ShowResultTabAdapter mAdapter;
    /**
     * Stays null until setupWithViewPager runs. HandleSearchResult moves the pager without a null
     * check, so the pager must be attached before init(list) or before any lookup delivers a
     * result.
     */
    private ViewPager mViewPager;
    private final Context mContext;
    /**
     * Kept so that a listener registered before init(list) still reaches the other-dictionaries
     * fragment when that fragment is created.
     */
    private AdapterView.OnItemClickListener mOnClickListener;
    /**
     * Translation half of the HTML for a successful engine-6 token request.
     * combineTransResultBaidu rebuilds it only when a TransResult exists, and the token branch of
     * mShowResultHandler reads it.
     */
    public StringBuilder mTransHtmlResult;
    /**
     * The what value put on every result message sent to mForUSerHandler; setHandlerAndID sets it
     * together with the handler.
     */
    private int mHandlerID;
    /**
     * Source-language manager supplied by setRecogAndTransManager. Each task asks it for the
     * current Google and Baidu source ids before a request, and engine 1 reads its kernel language
     * id.
     */
    private RecogLangManager mDictionaryRecogLangManager;
    /**
     * Target-language manager from the same setter; it supplies the target ids for both services
     * and the language abbreviation that engine 1 passes to the phrase database.
     */
    private TranslateLangManager mDictionaryTranslateLangManager;
    /**
     * Set by setGoogleAndBaiduEngine. init(list), HandleSearchResult and googleTranslate read its
     * language pair without a null check, so it must be set before init(list).
     */
    private GoogleTranslate mDictionaryGoogleTranslate;
    /**
     * Baidu engine object whose language pair both AsyncTasks set before each engine-6 request.
     */
    private BaiduTranslate mDictionaryBaiduTranslate;
    /**
     * Header template read from assets before a scripted engine-6 search and prefixed unchanged to
     * the result body.
     */
    private String mBaiduHeader = "";
    /**
     * Body template read from assets together with the header; its %s placeholders receive the
     * body HTML of the first page result of a lookup.
     */
    private String mBaiduBody = "";
    /**
     * Obtained in init() from the singleton getter. It supplies the preferred engine mode for
     * choosing tabs and stores the token and gtk of a successful token page.
     */
    private PreferenceInfoManager mPreferenceInfoManager;
    /**
     * Baidu target id resolved in SearchWordAsyncTask.onPreExecute; compared with mOrgBaiduLang to
     * choose between the same-language shortcut and a real page search.
     */
    private String mTransBaiduLang;
    /**
     * Baidu source id from the same onPreExecute. When it equals the target id, engine 6 shows the
     * word itself without loading any page.
     */
    private String mOrgBaiduLang;

    /**
     * Shared list handed to init(list). Every lookup writes mStringResult, mHtml, mShowWeb and
     * mIsInitial into its entries, and HandleSearchResult refills both fragments from it, so index
     * order here is the index order itemClick works with.
     */
    private ArrayList<DicResultContent> mDicResultContent;
    /**
     * Optional callback asked to rebuild the engines at the start of each SearchWordAsyncTask.
     */
    private RequestReinitialEngine mRequestReinitialEngine;
    /**
     * Number of checkBaiduResultRunnable posts still pending. Every re-arm sets it to 1 after
     * removing older posts, and each run decrements it, so it stays at 0 or 1.
     */
    private int mIssuedRunnable = 0;
    /**
     * Parsed dictionary part of the last engine-6 JSON reply. parserBaiduResultJson replaces it
     * with a new object before reading anything, so it is non-null after the first parse.
     */
    private DictResult mDictResult;
    /**
     * Parsed example sentences of the last reply, replaced together with mDictResult;
     * combineDictResultBaidu renders them between the edict and synonym sections.
     */
    private LijuResult mLijuResult;
    /**
     * Plain translation joined from the reply's data items. It becomes the string result of the
     * entry and, when the target code is cht, the whole body of the result HTML.
     */
    private String mSimpleResult;
    /**
     * Parsed translation part of the last reply, also replaced on every parse and read by
     * combineTransResultBaidu.
     */
    private TransResult mTransResult;
    /**
     * Index of the entry whose result is being produced. itemClick and the SearchWordAsyncTask
     * constructor set it, and every result branch writes into the entry at this index.
     */
    private int mIndex;
    /**
     * Dictionary half of the HTML for a successful engine-6 token request, built by
     * combineDictResultBaidu and appended after mTransHtmlResult unless the target is cht.
     */
    public StringBuilder mDictHtmlResult;

    /**
     * First half of getIsSetEngine, set by setGoogleAndBaiduEngine; changeEngine clears it so
     * callers know the engines must be supplied again.
     */
    private boolean mIsSetGoogleAndBaiduEngine = false;
    /**
     * Second half of getIsSetEngine, set by setOtherEngine and cleared by changeEngine.
     */
    private boolean mIsSetOtherEngine = false;
    /**
     * False while a SearchWordAsyncTask lookup runs. itemClick ignores taps until a result path
     * sets it back to true; the token request path doesn't change it.
     */
    private boolean mIsSearchFinish = true;
    /**
     * Created once in init() and shown or hidden only through showOrHideProgressDialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * SearchWordAsyncTask shows the progress dialog only when this is false; init(list) sets it to
     * true.
     */
    private boolean mIsFirst = true;
    /**
     * Off-screen WebView that loads the Baidu translation page and is driven by injected scripts
     * in the scripted engine-6 path.
     */
    private WebView mBrowser;
    /**
     * Set when a page in mBrowser finishes; baiduTranslate clears it before each query.
     */
    private boolean isPageFinish = false;
    /**
     * Loop condition of TimerThread, written on the UI thread by setTimer and read on the timer's
     * own thread; the timer also clears it after firing.
     */
    private boolean mIsSearching = false;
    /**
     * Tells NoTokenSearchClient to compute the sign on the next finished page. It is set when a
     * token arrives or before a retry, and cleared once the sign request starts.
     */
    private boolean isSecond = false;
    /**
     * Turns dictionary text into page HTML; supplied by setCombineHtml and needed by
     * SearchWordAsyncTask and PostBaiduNoResultMessage.
     */
    private CombineHtml mCombineHtml;
    /**
     * UI-thread handler that receives every internal result, timeout, page-check, token and retry
     * message. init() creates it before the JavaScript bridges that receive it in their
     * constructors.
     */
    private Handler mShowResultHandler;
    /**
     * Google source id resolved in SearchWordAsyncTask.onPreExecute and passed to googleTranslate
     * as the page's source language; engines 3 and 5 paths also read it for the database pair.
     */
    private String mOrgGoogleLang;
    /**
     * Google target id resolved alongside the source id; engine 3 checks its database against this
     * pair.
     */
    private String mTransGoogleLang;
    /**
     * WebView for the Google page. init() creates one, and googleTranslate replaces it with a
     * fresh one on every call.
     */
    private WebView mGoogleBrowser;
    /**
     * Outside handler that receives result messages; sending is skipped while it is null, but the
     * tabs are still redrawn.
     */
    private Handler mForUSerHandler;
    /**
     * Word for every later lookup, set by setSearchWord; the engines, page URLs, token request and
     * fallback HTML all read it.
     */
    private String mSearchWord;
    /**
     * String result of the last SearchWordAsyncTask, copied in onPostExecute. googleTranslate only
     * sends its no-merge message when this is non-blank.
     */
    private String mGoogleResult;
    /**
     * Sign returned by callJS on the signing page, with its JSON quotes removed;
     * SearchBaiduV2TranslationAsyncTask posts it with the token and cookie.
     */
    private String mSign;
    /**
     * Cookies of the Baidu site taken by NoTokenSearchClient from CookieManager; the retry chain
     * clears it so the next site load collects new ones.
     */
    private String mCookie;
    /**
     * Token parsed from the site's HTML by the baidu_javascript_get_token branch. A null or empty
     * token makes baiduV2 load the site again instead of the signing page.
     */
    private String mToken;
    /**
     * Value parsed from the site's window.gtk assignment and passed with the word to callJS to
     * produce the sign.
     */
    private String mGtk;
    /**
     * Google header template read in onPostExecute and placed before the merged body.
     */
    private String mGoogleHeader;
    /**
     * Google body template read in onPostExecute; clean() empties it, and the Google branch
     * replaces its %s with the merged translation.
     */
    private String mGoogleBody;
    /**
     * Entry index for the token request; after success only this entry keeps mShowWeb true.
     */
    private int mBaiduSelectIndex = 0;
    /**
     * Counts failed token requests. At 0 an error retries with a fresh token; at 1 the lookup
     * falls back to SearchWordAsyncTask and the count returns to 0.
     */
    private int mBaiduV2RetryCount = 0;
    /**
     * Incremented on each engine-0 tap that starts a search and reset to 0 when the Google result
     * is delivered.
     */
    private int mNeedTwice = 0;
    private final String mBaiduResult = "";
    /**
     * Fallback HTML for engine 6, taken from SearchWordAsyncTask's web content or built by
     * PostBaiduNoResultMessage, and shown whenever the page yields nothing usable.
     */
    private String mBaiduWebContent = "";
    /**
     * Baidu source code from WebDict.MappingLangForBaidu; the token request posts it, and a zh
     * value makes the example-sentence parser join source words without spaces.
     */
    private String mBaiduSrc = "";
    /**
     * Baidu target code from the same mapping; a cht value switches the token result to plain
     * text, and zh joins target words without spaces.
     */
    private String mBaiduDest = "";
    /**
     * Set by get_phonetics messages and used once by the Google merge, which clears it afterwards.
     */
    private String mGooglePhonetics = "";
    /**
     * Set by get_source_explaination messages. The Google branch merges only when it contains
     * gt-cd-pos and clears it after every result.
     */
    private String mGoogleSourceExplaination = "";
    /**
     * Retry counter for the scripted engine-6 search, reset by searchBaidu. The resource hook, the
     * checker and the page-check branch stop scheduling work once it reaches MAX_WAIT_TIME /
     * EACH_RETRY_SLICE_TIME, which is 15000 / 1000 = 15.
     */
    private int mRetryCount = 0;
    private final int MAX_WAIT_TIME = 15000; //真正有效的等候時間是15秒 
    private final int EACH_RETRY_SLICE_TIME = 1000; //每次切換成1秒才重試一次
    /**
     * Engine for code 2, supplied by setOtherEngine; when null that case gives no HTML.
     */
    protected CollinsEngine mCollinsEngine;
    /**
     * Engine for code 7, supplied by setOtherEngine.
     */
    protected LingoesDict mLingoesDictEngine;
    /**
     * Engine for code 5; SearchWordAsyncTask opens its database in the background and closes it in
     * onPostExecute.
     */
    protected StarDict mStarDictEngine;
    /**
     * Engine for code 3; SearchWordAsyncTask rebuilds it when the Google language pair changes and
     * sets it to null when no database exists for the pair.
     */
    protected NornenorEngine mYiXingEngine;
    /**
     * Fallback HTML for the Google path, copied from SearchWordAsyncTask's web content and shown
     * when the page data can't be merged.
     */
    private String mGoogleWebContent;
    /**
     * Lets only the first basetrans request of a query arm the checker; searchBaidu clears it
     * before each query.
     */
    private boolean mGoOnce = false;
    /**
     * Handler on the creating thread that schedules checkBaiduResultRunnable;
     * removeCallbacksAndMessages(null) on it cancels every pending check at once.
     */
    private final Handler mBaiduQueryHandler = new Handler();
    /**
     * Guards engine-6 delivery. The first finishing path sets it and later ones return early, so
     * each query is reported once; onPostExecute clears it before a new page search.
     */
    private boolean mBoolBaiduSearchFinish = false;
    /**
     * Shared chrome client given to each Google WebView.
     */
    private WebChromeClient mWebChromeClient;
    /**
     * Start time of the current timed search, read by TimerThread and set to 0 when the timer
     * fires.
     */
    private long mStartTime;
    /**
     * Bridge registered as HTML_OUT in mBrowser; it posts page data to mShowResultHandler under
     * baidu_translation_resultss and carries the language, input and no-dict settings of the
     * current query.
     */
    private MyJavaScriptInterface mBaiduJavaScriptInterface;
    /**
     * Separate WebView for the token-and-sign request. initBaiduWV may replace it, so baiduV2
     * attaches the client and bridge again before each load.
     */
    private WebView mBaiduV2WV;
    /**
     * Bridge registered as HTML_OUT in mBaiduV2WV; it is given mShowResultHandler and the
     * baidu_javascript_get_token id in init().
     */
    private BaiduV2Javascript mBaiduV2Javascript;
    /**
     * Bridge registered as HTML_OUT in each Google WebView, posting under
     * google_translation_resultss.
     */
    private MyJavaScriptInterface mGoogleJavaScriptInterface;
    /**
     * Source code of the page currently loaded in mBrowser. When a query uses the same pair,
     * baiduTranslate types into that page instead of loading a new URL.
     */
    private String mBaiduSrcLang = "";
    /**
     * Target code of the page currently loaded in mBrowser, updated with mBaiduSrcLang whenever a
     * new URL is loaded.
     */
    private String mBaiduDestLang = "";
    /**
     * Online fragment, created once by the first init(list) call and refilled by
     * HandleSearchResult.
     */
    private OnlineDictFragment mOnlineDict = null;
    /**
     * Other-dictionaries fragment, created once by init(list); it receives the item-click
     * listener.
     */
    private OtherDictsFragment mOtherDicts = null;
    /**
     * Tab index, -1 until init() chooses 0 or 1 from the engine mode. Tab 0 is the online fragment
     * and tab 1 the other-dictionaries fragment.
     */
    private int mSelectedTab = -1;
    private final String mDictName = "";

    /**
     * Told which dictionary is active whenever a tab is selected; it may stay null.
     */
    private UpdateActiveDictionaryCallback mUpdateActiveDictionaryCallback = null;

    /**
     * Returns 0 or 1 after construction, because init() resolves the -1 default from the preferred
     * engine mode.
     */
    public int getCurrentTab() {
        return mSelectedTab;
    }

    /**
     * The value is stored even without a pager, but HandleSearchResult picks the tab again after
     * every result and overrides it.
     */
    public void setCurrentTab(int selectedTab) {
        mSelectedTab = selectedTab;
        // Moving the pager fires the page-change listener, which selects the matching tab and runs
        // the tab listener.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mSelectedTab);
        }
    }

    /**
     * Registers the callback used by the tab listener; passing null turns the notifications off.
     */
    public void setUpdateActiveDictioanryCallback(UpdateActiveDictionaryCallback callback) {
        mUpdateActiveDictionaryCallback = callback;
    }

    /**
     * Both constructors cast the context to AppCompatActivity, which throws ClassCastException for
     * any other context, then build the adapter before init() reads preferences and creates the
     * WebViews and handler.
     */
    public ShowResultTabLayout(Context context) {
        super(context);
        mContext = context;
        // The adapter must exist before init(list) adds fragments to it, which is why it is built
        // here rather than later.
        mAdapter = new ShowResultTabAdapter(((AppCompatActivity) mContext).getSupportFragmentManager());
        init();
    }

    /**
     * Constructor used for inflation; it performs the same cast, adapter creation and init() as
     * the single-argument form.
     */
    public ShowResultTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAdapter = new ShowResultTabAdapter(((AppCompatActivity) mContext).getSupportFragmentManager());
        init();
    }

    /**
     * Runs the TabLayout setup first so tabs mirror the pager, then attaches this layout's adapter
     * and listeners.
     */
    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // The one-argument form passes false, which reallySetup doesn't read.
        reallySetup(viewPager, false);
    }

    /**
     * Same as the one-argument form; autoRefresh goes only to the superclass.
     */
    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        reallySetup(viewPager, autoRefresh);
    }

    /**
     * Stores the pager, gives it the fragment adapter and wires paging and tab selection both
     * ways. Each call adds another page-change listener and another tab listener.
     */
    private void reallySetup(ViewPager viewPager, boolean autoRefresh) {
        mViewPager = viewPager;
        mViewPager.setAdapter(mAdapter);
        // Page swipes select the matching tab, which then runs the listener added below.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this));
        // On selection the pager moves, mSelectedTab follows, and the chosen fragment refreshes
        // and reports its active dictionary.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                mSelectedTab = tab.getPosition();
                // Looks up the fragment by tab position; position and fragment type must match the
                // order init(list) used.
                Fragment fragment = mAdapter.getItem(mSelectedTab);
                // Position 0 is cast to OnlineDictFragment and any other position to
                // OtherDictsFragment.
                if (mSelectedTab == 0) {
                    OnlineDictFragment onlineDict = (OnlineDictFragment) fragment;
                    onlineDict.updateView();
                    // The active dictionary is reported only when a callback has been registered.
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


    /**
     * Callback run at the start of each SearchWordAsyncTask so the host can rebuild its engines.
     */
    public void setResetEngineCallback(RequestReinitialEngine requestreinitialengine) {
        mRequestReinitialEngine = requestreinitialengine;
    }

    /**
     * Gives up on a scripted engine-6 search: builds fallback HTML from the word, stores an empty
     * string result and delivers it like a real one. The mBoolBaiduSearchFinish guard makes it do
     * nothing when a result already arrived.
     */
    private void PostBaiduNoResultMessage() {
        // Stops the TimerThread loop so no timeout follows this delivery.
        setTimer(false);
        if (!mBoolBaiduSearchFinish) {
            // Drops every pending checker post before marking the search finished.
            mBaiduQueryHandler.removeCallbacksAndMessages(null);
            mBoolBaiduSearchFinish = true;

            Message aMsg = new Message();

            String[] aResultStr = new String[2];
            HtmlDict aHtmlContent = new HtmlDict();
            // The word itself becomes the dictionary text that is wrapped into page HTML.
            aHtmlContent.mHtml = mSearchWord;
            // The engine code of the current entry goes with the text so the combiner can tell
            // which dictionary it came from.
            aHtmlContent.mEngineMode = mDicResultContent.get(mIndex).mEngine;

            // Mode 3 is also what SearchWordAsyncTask passes for every engine except 0, and the
            // second argument is empty there too.
            String aHtml = mCombineHtml.combineHtmls(mSearchWord, "", aHtmlContent, 3);

            // Removes the toggle button from the combined page, as SearchWordAsyncTask does for
            // its pages.
            mBaiduWebContent = Utility.removeToggleButton(mContext, aHtml);


            aResultStr[0] = "";
            aResultStr[1] = mBaiduWebContent;

            // An empty string result makes itemClick treat the entry as having no result, so a
            // later tap searches again unless mShowWeb is set.
            mDicResultContent.get(mIndex).mStringResult = aResultStr[0];//字串
            mDicResultContent.get(mIndex).mHtml = aResultStr[1];//網頁
            // Hides the dialog and reopens taps before the outside handler sees the result.
            showOrHideProgressDialog(false);

            mIsSearchFinish = true;

            // Every delivery to mForUSerHandler has this shape: arg1 1, arg2 the entry index, obj
            // the whole list and what mHandlerID.
            aMsg.arg1 = 1;
            aMsg.arg2 = mIndex;
            aMsg.obj = mDicResultContent;
            aMsg.what = mHandlerID;

            // Copies the handler into a local before the null check and send.
            Handler aHandler = mForUSerHandler;
            if (aHandler != null) {
                aHandler.sendMessage(aMsg);
            }

            // Redraws both tabs and picks the tab from this entry's engine.
            HandleSearchResult(mDicResultContent.get(mIndex));
        }
    }

    /**
     * Polls the Baidu page once per slice. If no result has arrived it stops the load, asks the
     * page for its HTML and re-arms itself. The first arm leaves mRetryCount at 1, so runs happen
     * at counts 1 through 15, one second apart, and then stop re-arming.
     */
    private final Runnable checkBaiduResultRunnable = new Runnable() {
        @Override
        public void run() {
            log("再次等待, mIssuedRunnable = " + mIssuedRunnable);
            log("再次等待, mBoolBaiduSearchFinish = " + mBoolBaiduSearchFinish);
            log("再次等待, mRetryCount = " + mRetryCount);
            // Consumes this run's pending post and keeps the count from going negative.
            if (mIssuedRunnable > 0) {
                mIssuedRunnable--;
            }


            // A result may have been delivered between the post and this run, in which case only
            // the cleanup below happens.
            if (!mBoolBaiduSearchFinish) {
                // Halts loading before the script runs; the script passes the page HTML wrapped in
                // head tags and the j-textarea value to the bridge that baiduTranslate registered
                // as HTML_OUT.
                mBrowser.stopLoading();
                log("再次等待, mIssuedRunnable = " + mIssuedRunnable);
                mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2('<head>'+ " +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>', " +
                        "document.getElementById('j-textarea').value);");
                // Re-arms only when no other post is pending, so at most one check waits at a
                // time.
                if (mIssuedRunnable <= 0) {
                    // Once mRetryCount reaches 15 no further check is scheduled, and the
                    // page-check branch gives up on its next message.
                    if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) {
                        mRetryCount += 1;
                        // Removing first keeps the new post from stacking on a copy that is
                        // already queued.
                        mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
                        // Records the single post queued on the next line.
                        mIssuedRunnable = 1;
                        mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);
                    }
                }
            } else {
                // A result arrived, so any remaining check is cancelled.
                mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
            }
        }
    };

    /**
     * Creates a fresh WebView for the token request with JavaScript on, UTF-8 default text, no
     * cache, a fixed desktop user-agent string, and wide viewport with overview mode. init() calls
     * it, and so does the second token failure before falling back, which discards the old client
     * and bridge.
     */
    private void initBaiduWV() {
        mBaiduV2WV = new WebView(mContext);
        mBaiduV2WV.getSettings().setJavaScriptEnabled(true);
        mBaiduV2WV.getSettings().setDefaultTextEncodingName("utf-8");
        mBaiduV2WV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); /*取消WebView缓存*/
        mBaiduV2WV.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
        mBaiduV2WV.getSettings().setUseWideViewPort(true);
        mBaiduV2WV.getSettings().setLoadWithOverviewMode(true);
    }


    /**
     * Client for mBrowser during scripted engine-6 searches; its resource hook starts the polling
     * cycle and its other hooks keep navigation in place.
     */
    WebViewClient WordSearch = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            log("onLoadResource: aUrl = " + url);
            log("onLoadResource: aView.getProgress() = "+ view.getProgress());
            log("onLoadResource: mGoOnce = "+ mGoOnce);
            super.onLoadResource(view, url);
            // Ignores empty and about:blank loads and reacts only while the current entry uses
            // engine 6.
            if (url != null && !url.isEmpty() && !url.equalsIgnoreCase("about:blank")
                    && mDicResultContent.get(mIndex).mEngine == 6) {
                // The first basetrans request of a query shows the page has started translating;
                // mGoOnce keeps later requests from arming the checker again.
                if (url.startsWith("https://fanyi.baidu.com/basetrans") && !mGoOnce) {
                    mGoOnce = true;

                    // Counts this arm as the first attempt, so the checker starts from mRetryCount
                    // 1.
                    mRetryCount += 1;
                    if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) {
                        // Clears any queued copy so the pending count below matches exactly one
                        // post.
                        mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
                        mIssuedRunnable = 1;
                        // The first check runs one slice after the request is seen.
                        mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);
                    }
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any certificate error instead of proceeding.
            handler.cancel();
        }

        // Keeps every navigation inside this WebView and reports it handled.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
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
     * Client that keeps navigation inside the WebView; its error and finish hooks only defer to
     * the superclass.
     */
    WebViewClient GoogleWordSearch = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

    /**
     * Runs from both constructors. It picks the starting tab from the preferred engine, creates
     * the WebViews, progress dialog and mShowResultHandler, then the JavaScript bridges that post
     * to that handler; the handler must exist before the bridges, which receive it in their
     * constructors.
     */
    @SuppressLint("HandlerLeak")
    private void init() {  // 含 WebView 設定

        // The manager is fetched only once per layout.
        if (mPreferenceInfoManager == null) {
            mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
        }

        // Engine mode 0 starts on the online tab; any other value starts on the other-dictionaries
        // tab.
        int mode = mPreferenceInfoManager.getEngineMode();

        // -1 means no tab has been chosen yet, so an earlier choice is kept.
        if (mSelectedTab == -1) {
            if (mode == 0) {
                mSelectedTab = 0;
            } else {
                mSelectedTab = 1;
            }
        }
        // The pager is still null during construction, so this matters only if init() runs with a
        // pager attached.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mSelectedTab);
        }

        // mWebChromeClient is kept so googleTranslate can give the same client to each new Google
        // WebView.
        mWebChromeClient = new WebChromeClient();
        mBrowser = new WebView(mContext);
        mGoogleBrowser = new WebView(mContext);
        // setMixedContentMode exists from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            mBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // mBrowser gets its own chrome client while mGoogleBrowser shares mWebChromeClient.
        mBrowser.setWebChromeClient(new WebChromeClient());
        mGoogleBrowser.setWebChromeClient(mWebChromeClient);

        // Created once, non-cancelable, with the transparent dialog style, so the user can't
        // dismiss it while a lookup runs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext, R.style.transparentDialog);
            mProgressDialog.setCancelable(false);
        }

        // Creates mBaiduV2WV before any token request can use it.
        initBaiduWV();

        // Dispatches on msg.what: result messages finish a search and deliver it, timeouts become
        // empty results, page checks retry injected scripts, and token and error messages drive
        // the engine-6 request chain.
        mShowResultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // result[0] becomes the entry's string result and result[1] its HTML.
                String[] result = new String[2];
                // Google result. arg1 non-zero with a source explanation containing gt-cd-pos
                // means the page data can be merged into the templates; anything else shows the
                // fallback HTML.
                if (msg.what == R.id.google_translation_resultss) {
                    // Stops TimerThread so no timeout follows this result.
                    setTimer(false); // cancel timer

                    Message msgMcu = new Message(); // 為了讓 mForUSerHandler 的 handler 處理
                    // Clears the static flag so the next SearchWordAsyncTask doesn't take the
                    // Google page path unless something sets it again.
                    DictionaryMain.mIsGoogleJavaScriptDic = false;

                    // The string result found by the task is kept as the text unless the no-merge
                    // branch below empties it.
                    result[0] = mGoogleResult;

                    // arg1 is 0 when the message comes from the timeout branch or from
                    // googleTranslate's no-merge message.
                    if ((msg.arg1 != 0) && (mGoogleSourceExplaination.contains("gt-cd-pos"))) {
                        // The entry's earlier string result is inserted into the merged
                        // translation block below.
                        String oriMean = mDicResultContent.get(mIndex).mStringResult;
                        // msg.obj carries the page's translation block; its tags are filtered
                        // before the first-character test.
                        String googleWebContent = Utility.filterHtmlTag((String) msg.obj);
                        String searchString = "r;\">";
                        // The character right after the first r;"> starts the translated word. For
                        // ...r;">cat<... the substring begins at r;"> and charAt(4) is c; a <
                        // there means the block is empty.
                        String substring = googleWebContent.substring(googleWebContent.indexOf(searchString));
                        String firstWord = String.valueOf(substring.charAt(searchString.length()));
                        // An empty block counts as incomplete: the collected extras are dropped
                        // and the fallback HTML is shown.
                        if (firstWord.equals("<")) {    //不完整單字
                            mGooglePhonetics = "";
                            mGoogleSourceExplaination = "";
                            result[1] = mGoogleWebContent;
                        } else {
                            // Starts from the filtered block and adds the extras in turn.
                            String insertedContent = googleWebContent;
                            // Utility.insertText places the entry's earlier string result in the
                            // gt-cd-tl block, passing the remaining arguments as given.
                            if (!oriMean.equals("")) {
                                insertedContent = Utility.insertText(googleWebContent, "<div class=\"gt-cd-tl\">", "<div>", oriMean, "　", "", "20", true);
                            }

                            // Phonetics, when collected, go into the same block before the body is
                            // filled.
                            if (!mGooglePhonetics.equals("")) {
                                insertedContent = Utility.insertText(insertedContent, "<div class=\"gt-cd-tl\">", "<div>", mGooglePhonetics, "&nbsp／", "／", "16", false);

                                // mGoogleBody is read again from assets by each onPostExecute, so
                                // this replace fills its %s once per lookup.
                                mGoogleBody = mGoogleBody.replace("%s", insertedContent);
                            } else {
                                // Without phonetics the block is used as built so far.
                                mGoogleBody = mGoogleBody.replace("%s", insertedContent);
                            }
                            // Phonetics are used once and cleared for the next lookup.
                            mGooglePhonetics = "";

                            // The header is prefixed unchanged.
                            String tempGoogleHTML = mGoogleHeader + mGoogleBody;
                            if (mGoogleSourceExplaination != null && !mGoogleSourceExplaination.isEmpty()) {
                                // The source explanation goes just before </body>, after the
                                // translation.
                                tempGoogleHTML = tempGoogleHTML.replace("</body>", mGoogleSourceExplaination + "</body>");
                            }

                            // Looks for content inside the gt-cd-c block of the page data.
                            String searchStr = "<div class=\"gt-cd-c\">";
                            String idiomResult = Utility.findHtmlContextByTag(googleWebContent, searchStr, "</div>", false);

                            // Without that content the heading block that starts with the
                            // gt-card-ttl-txt span is removed from the page.
                            if (idiomResult == null || idiomResult.isEmpty()) {
                                tempGoogleHTML = Utility.removeTag(tempGoogleHTML, "<div>「<span class=\"gt-card-ttl-txt\"", "</div>");
                            }
                            // When a gender promo is present, the page is parsed with Jsoup, an
                            // attribute is set on the matched promo divs, and the whole document
                            // is serialised back.
                            if (tempGoogleHTML.contains("tlid-gender")) {
                                Document doc = Jsoup.parse(tempGoogleHTML);
                                Elements elements = doc.select("div.tlid-gender-promo.gender-promo");
                                elements.attr("style=\"display: none;\"", "");
                                tempGoogleHTML = doc.outerHtml();
                            }
                            // Utility.replaceText with normal runs only when a gt-cd-t block
                            // exists; otherwise the HTML is used as built.
                            if (tempGoogleHTML.contains("<div class=\"gt-cd-t\">")) {
                                result[1] = Utility.replaceText(tempGoogleHTML, "<div class=\"gt-cd-t\">", "normal");
                            } else {
                                result[1] = tempGoogleHTML;
                            }

                        }
                    } else {
                        // No merge: an empty string and the task's fallback HTML are shown, and
                        // the extras collected from this page are discarded.
                        result[0] = "";
                        result[1] = mGoogleWebContent;
                        mGooglePhonetics = "";
                        mGoogleSourceExplaination = "";
                    }

                    // Stores the result on the entry at mIndex before the outside handler and the
                    // tabs read it.
                    mDicResultContent.get(mIndex).mStringResult = result[0];
                    mDicResultContent.get(mIndex).mHtml = result[1];
                    // Hides the dialog and reopens taps.
                    showOrHideProgressDialog(false);
                    mIsSearchFinish = true;
                    // Resets the tap counter now that the Google result is delivered.
                    mNeedTwice = 0;

                    // Show google translation result
                    msgMcu.arg1 = 1;
                    // Same message shape as every other delivery: arg1 1, arg2 the index, obj the
                    // list, what mHandlerID.
                    msgMcu.arg2 = mIndex;
                    msgMcu.obj = mDicResultContent;
                    msgMcu.what = mHandlerID;

                    if (mForUSerHandler != null)
                        mForUSerHandler.sendMessage(msgMcu);
                    // Redraws both tabs with this entry choosing the tab.
                    HandleSearchResult(mDicResultContent.get(mIndex));
                } else if (msg.what == R.id.baidu_translation_resultss) {
                    setTimer(false);

                    // Returning here also skips super.handleMessage for a duplicate.
                    if (mBoolBaiduSearchFinish) return;

                    // Cancels pending page checks before delivery.
                    mBaiduQueryHandler.removeCallbacksAndMessages(null);
                    mBoolBaiduSearchFinish = true;

                    Message msgMcu = new Message(); // 為了讓 mForUSerHandler 的 handler 處理
                    // arg1 0 comes from the timeout branch or from onPostExecute when source and
                    // target languages match.
                    if (msg.arg1 == 0) {
                        result[0] = "";
                        result[1] = mBaiduWebContent;
                    } else {
                        // The bridge supplies the plain text first and the body HTML second.
                        String[] webBaiduContents = (String[]) msg.obj;
                        result[0] = webBaiduContents[0];
                        String tempBody = webBaiduContents[1];
                        // mBaiduBody is read again each onPostExecute, so its %s is filled once
                        // per lookup; the header is prefixed unchanged.
                        mBaiduBody = mBaiduBody.replace("%s", tempBody);
                        result[1] = mBaiduHeader + mBaiduBody;
                    }

                    // Stores text and HTML on the entry at mIndex, then hides the dialog and
                    // reopens taps.
                    mDicResultContent.get(mIndex).mStringResult = result[0];
                    mDicResultContent.get(mIndex).mHtml = result[1];
                    showOrHideProgressDialog(false);
                    mIsSearchFinish = true;

                    // Show baidu translation result
                    msgMcu.arg1 = 1;
                    // Delivered with the same shape as the other result paths, then the tabs are
                    // redrawn.
                    msgMcu.arg2 = mIndex;
                    msgMcu.obj = mDicResultContent;
                    msgMcu.what = mHandlerID;

                    if (mForUSerHandler != null)
                        mForUSerHandler.sendMessage(msgMcu);
                    HandleSearchResult(mDicResultContent.get(mIndex));
                } else if (msg.what == R.id.dictionaryaar_search_timeout) {
                    Message msgMcu = new Message();

                    // The engine of the current entry decides which result branch receives the
                    // timeout.
                    if (mDicResultContent.get(mIndex).mEngine == 0) {
                        msgMcu.what = R.id.google_translation_resultss;
                    } else if (mDicResultContent.get(mIndex).mEngine == 6) {
                        msgMcu.what = R.id.baidu_translation_resultss;
                    }

                    // arg1 0 asks the result branch for its fallback HTML.
                    msgMcu.arg1 = 0;

                    mShowResultHandler.sendMessage(msgMcu);
                } else if (msg.what == R.id.check_html_results) { // check  file complete or not
                    int checkType = msg.arg1;
                    // A missing obj counts as false, which allows a retry.
                    boolean postTranslation = msg.obj == null ? false : (boolean) msg.obj;
                    switch (checkType) {
                        // -1: nothing has been read yet, so the whole page HTML and the textarea
                        // value are requested again.
                        case -1: //nothing yet
                            log("甚麼都還沒有取得, 所以再做一次");
                            // This branch doesn't advance mRetryCount; only the resource hook and
                            // checkBaiduResultRunnable do, so these retries stop once the checker
                            // has used up its 15 counts.
                            if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && (!postTranslation)) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        //execute the task
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else {
                                // Out of retries or flagged as final: deliver the fallback once.
                                PostBaiduNoResultMessage();
                            }
                            break;
                        // 0: a translation is present; the script sends the inner HTML of the
                        // first fanyi-sfr-container element through baiduContentWithoutAppBar2.
                        case 0: //translation
                            log("檢查百度翻譯的內容, 如果內容還沒有準備好, 重新查詢翻譯");
                            // Same cap and flag test as the other cases.
                            if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && (!postTranslation)) {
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
                        // 1: a dictionary block is present; the script reads the first container
                        // that also has the with-middle-app-bar class, through baiduContent2.
                        case 1: //dict
                            log("檢查百度字典的內容, 如果內容還沒有準備好, 重新查詢字典");
                            if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && (!postTranslation)) {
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
                        // 2: both are present; it runs the same script as case 1.
                        case 2: //both
                            log("檢查百度字典的內容, 如果內容還沒有準備好, 重新查詢字典以及翻譯");
                            if ((mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) && (!postTranslation)) {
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
                        // Any other code is ignored, leaving the checker or timer to finish the
                        // search.
                        default:
                            break;
                    }
                } else if (msg.what == R.id.get_phonetics) {
                    if (msg.obj != null) {
                        mGooglePhonetics = (String) msg.obj;
                    }
                } else if (msg.what == R.id.get_source_explaination) {
                    if (msg.obj != null) {
                        mGoogleSourceExplaination = (String) msg.obj;
                    }
                } else if (msg.what == R.id.baidu_v2_search_finish) {
                    String baiduResult = (String) msg.obj;
                    // An error is the literal error returned by doInBackground, compared without
                    // case, or a reply containing a quoted error.
                    if (baiduResult.equalsIgnoreCase("error") || baiduResult.contains("\"error\"")) {
                        // First failure: clearing mToken sends baiduV2 down the site-loading
                        // route, and isSecond makes that route compute the sign once a page
                        // finishes.
                        if (mBaiduV2RetryCount == 0) {
                            mToken = null;
                            mCookie = null;
                            isSecond = true;
                            baiduV2(mIndex);
                            // The counter becomes 1, so the next failure takes the fallback
                            // branch.
                            mBaiduV2RetryCount++;
                        } else {
                            // Second failure: only the cookie is cleared, a new token WebView is
                            // made and SearchWordAsyncTask takes over the entry; the counter
                            // returns to 0.
                            mCookie = null;
                            initBaiduWV();
                            SearchWordAsyncTask searchWordAsyncTask = new SearchWordAsyncTask(mContext, mIndex);
                            searchWordAsyncTask.execute();
                            mBaiduV2RetryCount = 0;
                        }
                    } else {
                        // Success resets the failure count.
                        mBaiduV2RetryCount = 0;

                        // Parsing here only tests whether the reply is JSON; parserBaiduResultJson
                        // parses it again.
                        JSONObject mainObject = null;
                        boolean baiduV2Bug = false;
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

                        // A reply that isn't JSON sends no_netowrk, which counts another failure
                        // and falls back to SearchWordAsyncTask.
                        if (baiduV2Bug) {
                            mBaiduV2RetryCount += 1;

                            // A fresh message is obtained for the retry, and return skips
                            // super.handleMessage for the incoming one.
                            msg = mShowResultHandler.obtainMessage();
                            msg.what = R.id.no_netowrk;
                            msg.obj = "error";
                            mShowResultHandler.sendMessage(msg);
                            return;
                        }
                        // Order matters: parsing fills mTransResult and mDictResult, and
                        // combineTransResultBaidu then reads mDictResult.simple_means.
                        parserBaiduResultJson(baiduResult);

                        combineTransResultBaidu();

                        // Dictionary HTML is built last so it can follow the translation in the
                        // page.
                        combineDictResultBaidu();

                        // The baidu_empty.html asset gets one argument: the plain translation when
                        // the target code is cht, otherwise translation HTML followed by
                        // dictionary HTML.
                        String tempHTML = String.format(Utility.initFile(mContext, "dict/baidu_empty.html"),  mBaiduDest.equals("cht") ? mSimpleResult : mTransHtmlResult.toString() + mDictHtmlResult.toString());

                        // The plain translation is also the entry's string result.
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

                        // Hides the dialog and reopens taps, then delivers and redraws like the
                        // other result paths.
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
                    mToken = Utility.findHtmlContextByTag(tokenResult, "token: ", ",", false).replace("'", "");
                    mGtk = Utility.findHtmlContextByTag(tokenResult, "window.gtk = ", ";", false).replace("'", "").trim();

                    // Loads the signing page; isSecond makes the still-attached
                    // NoTokenSearchClient compute the sign when that page finishes.
                    mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
                    isSecond = true;

                    // Both values are stored in preferences as well as in the fields.
                    mPreferenceInfoManager.setBaiduV2Token(mToken);
                    mPreferenceInfoManager.setBaiduV2GTK(mGtk);
                } else if (msg.what == R.id.no_netowrk) {
                    mBaiduV2RetryCount += 1;
                    SearchWordAsyncTask searchWordAsyncTask = new SearchWordAsyncTask(mContext, mIndex);
                    searchWordAsyncTask.execute();
                }
                // Passes every message to the base handler after the branch that matched, except
                // where a branch returned early.
                super.handleMessage(msg);
            }
        };
        // Each bridge is tied to the result id its messages are handled under.
        mGoogleJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.google_translation_resultss);
        mBaiduJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.baidu_translation_resultss);

        // The token bridge is built with the context and receives the handler and its message id
        // separately.
        mBaiduV2Javascript = new BaiduV2Javascript(mContext);
        mBaiduV2Javascript.setHandler(mShowResultHandler, R.id.baidu_javascript_get_token);
    }

    /**
     * Refills both fragment lists from mDicResultContent, splitting by engine 0, then moves the
     * pager to the tab for the selected entry's engine and refreshes that fragment. It requires
     * the fragments from init(list) and a pager from setupWithViewPager.
     */
    private void HandleSearchResult(DicResultContent selectedContent) {
        // The current Google language pair goes with every entry added to the fragments.
        String[] lang = mDictionaryGoogleTranslate.getTranslateLang();
        // Both lists are cleared first, so repeated calls never duplicate entries.
        mOnlineDict.clearResultList();
        mOtherDicts.clearResultList();
        for (int i = 0; i < mDicResultContent.size(); i++) {
            DicResultContent dicContent = mDicResultContent.get(i);

            // Engine 0 entries go to the online fragment and every other engine to the
            // other-dictionaries fragment.
            if (dicContent.mEngine == 0) {
                mOnlineDict.dictContentAdd(dicContent, lang[0], lang[1], mSearchWord);
            } else {
                mOtherDicts.dictContentAdd(dicContent, lang[0], lang[1], mSearchWord);
            }
        }
        // The clicked dictionary decides the tab; otherwise the preferred engine does
        int engineMode = mPreferenceInfoManager.getEngineMode();
        // A null selection keeps the preferred engine mode from preferences.
        if (selectedContent != null) {
            engineMode = selectedContent.mEngine;
        }
        Log.d("20201125DevA", "engine = " + engineMode);
        // Engine 0 maps to tab 0 and every other code to tab 1.
        if (engineMode == 0) {
            mSelectedTab = 0;
        } else {
            mSelectedTab = 1;
        }
        Log.d("20201125DevA", "mSelectedTab = " + mSelectedTab);
        // Moving the pager selects the matching tab through the page listener.
        mViewPager.setCurrentItem(mSelectedTab);
        if (mSelectedTab == 0) {
            mOnlineDict.updateView();
        } else {
            mOtherDicts.updateView();
        }
    }

    /**
     * Pairs the outside handler with the what value used on every result message.
     */
    public void setHandlerAndID(Handler aHandler, int ID) {
        mForUSerHandler = aHandler;
        mHandlerID = ID;
    }

    /**
     * Supplies the managers that both AsyncTasks read language ids from; set before init(list).
     */
    public void setRecogAndTransManager(RecogLangManager aDictionaryRecogLangManager, TranslateLangManager aDictionaryTranslateLangManager) {
        this.mDictionaryRecogLangManager = aDictionaryRecogLangManager;
        this.mDictionaryTranslateLangManager = aDictionaryTranslateLangManager;
    }

    /**
     * Stores the two online engines and marks the first half of getIsSetEngine done.
     */
    public void setGoogleAndBaiduEngine(GoogleTranslate aDictionaryGoogleTranslate, BaiduTranslate aDictionaryBaiduTranslate) {
        this.mDictionaryGoogleTranslate = aDictionaryGoogleTranslate;
        this.mDictionaryBaiduTranslate = aDictionaryBaiduTranslate;
        mIsSetGoogleAndBaiduEngine = true;
    }

    /**
     * Stores the query rule and offline engines and marks the second half of getIsSetEngine done;
     * a null engine makes its case in SearchWordAsyncTask produce no HTML.
     */
    public void setOtherEngine(DictQueryRule dictQueryRule,
                               CollinsEngine aCollinsEngine,
                               NornenorEngine aYiXingEngine,
                               StarDict aStardict,
                               LingoesDict aLingoesDict) {
        mDictQueryRule = dictQueryRule;
        mCollinsEngine = aCollinsEngine;
        mYiXingEngine = aYiXingEngine;
        mStarDictEngine = aStardict;
        mLingoesDictEngine = aLingoesDict;
        mIsSetOtherEngine = true;
    }

    /**
     * True only after both engine setters have run since construction or the last changeEngine.
     */
    public boolean getIsSetEngine() {
        return mIsSetGoogleAndBaiduEngine && mIsSetOtherEngine;
    }

    /**
     * Only clears the flags; the stored engines stay until the setters replace them.
     */
    public void changeEngine() {
        mIsSetGoogleAndBaiduEngine = false;
        mIsSetOtherEngine = false;
    }

    /**
     * Word for every later lookup; set it before init(list) or itemClick.
     */
    public void setSearchWord(String input) {
        mSearchWord = input;
    }

    /**
     * Supplies the combiner needed by SearchWordAsyncTask and PostBaiduNoResultMessage.
     */
    public void setCombineHtml(CombineHtml combineHtml) {
        mCombineHtml = combineHtml;
    }

    /**
     * Client for mBaiduV2WV when a token is cached. Each finished page runs callJS with gtk and
     * word, strips quotes from the value to get mSign, then posts the request through
     * SearchBaiduV2TranslationAsyncTask.
     */
    class HastokenSearchClient extends WebViewClient {
        // 點選連結時控制用相同的 WebView 開啟
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps any navigation inside the token WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Only the word is trimmed. With gtk g and word " it's " the argument becomes g,it's
            // and after escaping g,it\'s, so the quote doesn't end the callJS string.
            String jsStatement = mGtk + "," + mSearchWord.trim();
            jsStatement = escapeJsString(jsStatement);
            mBaiduV2WV.evaluateJavascript("javascript:callJS('" + jsStatement + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                    // evaluateJavascript hands back a JSON value, so a string result arrives
                    // quoted; "abc" becomes abc.
                    mSign = value.replace("\"", "");

                    // The request starts only after the sign exists, inside the callback.
                    new SearchBaiduV2TranslationAsyncTask().execute();
                }
            });
            super.onPageFinished(view, url);
        }
    }

    /**
     * Starts a new result set: creates and registers the two fragments on first use, fills them
     * from the list, picks the tab, and looks up entry 0. The list must be non-empty, and
     * setGoogleAndBaiduEngine, setRecogAndTransManager, setCombineHtml and a pager must already be
     * in place.
     */
    public void init(ArrayList<DicResultContent> DicResultContent) {
        // Clears Google state left by the previous lookup.
        clean();

        // Becomes 1 when a fragment is added, so the adapter is notified once after both checks.
        int refreshFlag = 0;
        if (mOnlineDict == null) {
            mOnlineDict = new OnlineDictFragment();

            if (mAdapter != null) {
                // Added first, so it takes adapter position 0.
                mAdapter.addFragment(mOnlineDict, "線上字典");
                refreshFlag = 1;
            }
        }
        if (mOtherDicts == null) {
            mOtherDicts = new OtherDictsFragment();
            if (mAdapter != null) {
                mAdapter.addFragment(mOtherDicts, "其他字典");
                refreshFlag = 1;
            }
            // Passes on a listener registered before this fragment existed.
            if (mOnClickListener != null) {
                mOtherDicts.setOnItemClickListener(mOnClickListener);
            }
        }
        // The adapter is told about new pages only when a fragment was actually added.
        if (mAdapter != null) {
            if (refreshFlag == 1) {
                mAdapter.notifyDataSetChanged();
            }
        }

        String[] lang = mDictionaryGoogleTranslate.getTranslateLang();
        // The new list replaces the old one for every later tap and result.
        mDicResultContent = DicResultContent;
        // These entries are cleared and added again by HandleSearchResult(null) just below, which
        // also picks the tab from the preferred engine mode.
        for (int i = 0; i < DicResultContent.size(); i++) {
            DicResultContent dicContent = DicResultContent.get(i);

            if (dicContent.mEngine == 0) {
                mOnlineDict.dictContentAdd(dicContent, lang[0], lang[1], mSearchWord);
            } else {
                mOtherDicts.dictContentAdd(dicContent, lang[0], lang[1], mSearchWord);
            }
        }
        HandleSearchResult(null);
        // Keeps the progress dialog hidden for searches started from now on.
        mIsFirst = true;

        final int INIT = 0;
        // Entry 0 decides the first lookup. Engine 6 with a network uses the token request, which
        // leaves mIsSearchFinish alone; everything else, including engine 6 without a network,
        // runs SearchWordAsyncTask and blocks taps until it finishes.
        if (DicResultContent.get(INIT).mEngine == 6) {
            boolean isNetworkGood = Utility.checkInternetConnection(mContext);
            // Without a network and with differing languages, the task's onPostExecute sends a
            // timeout that shows the fallback HTML.
            if (!isNetworkGood) {
                new SearchWordAsyncTask(mContext, INIT).execute();
                mIsSearchFinish = false;
            } else {
                baiduV2(INIT);
            }
        } else {
            new SearchWordAsyncTask(mContext, INIT).execute();
            mIsSearchFinish = false;
        }
    }

    /**
     * Resets the Google strings so one lookup's page data can't carry into the next; the templates
     * are read again per lookup.
     */
    private void clean() {
        mGoogleResult = "";
        mGooglePhonetics = "";
        mGoogleSourceExplaination = "";
        mGoogleWebContent = "";
        mGoogleBody = "";
    }

    /**
     * Starts the token request for an entry. Without a cached token it loads the site with
     * NoTokenSearchClient to collect cookie, token and gtk; with one it loads the local signing
     * page with HastokenSearchClient. The bridge is added each time because initBaiduWV may have
     * replaced the WebView.
     */
    private void baiduV2(int index) {
        // Remembers which entry should keep its page visible after success; mIndex itself is left
        // unchanged.
        mBaiduSelectIndex = index;
        if (mToken == null || mToken.isEmpty()) {
            // mToken starts null in each layout, so the first request always goes through the
            // site.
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
     * Handles a tap on the other-dictionaries list: maps the list position to a list index, then
     * either starts a lookup for an entry without a result or toggles the shown HTML of one that
     * has a result.
     */
    public void itemClick(int indexForClick) {
        // Clears Google state before any new lookup from this tap.
        clean();
        int userDictionaryIndexForNet = -1;
        // Finds the first engine-0 entry, whose index sets the shift below.
        for (int i = 0; i < mDicResultContent.size(); i++) {
            DicResultContent temp = mDicResultContent.get(i);
            if (temp.mEngine == 0) {
                userDictionaryIndexForNet = i;
                break;
            }
        }
        // The clicked position counts rows of a list that leaves out the online dictionary entry
        // (engine 0). Positions at or after that entry are shifted by one to index
        // mDicResultContent. Without that entry (-1) no position is shifted.
        if ((userDictionaryIndexForNet != -1) && (indexForClick >= userDictionaryIndexForNet)) {
            // For a list [engine 2, engine 0, engine 5] the engine-0 entry is at 1, so position 0
            // stays 0 and position 1 becomes 2.
            indexForClick = indexForClick + 1;
        }
        // While a task lookup runs the tap does nothing at all.
        if (mIsSearchFinish) {
            transDicNameIntIDToString(indexForClick);
            // Later result branches write into the entry at mIndex.
            mIndex = indexForClick;
            // No usable result means empty HTML, an empty string result, or the localized
            // no-result text, compared without case.
            if (mDicResultContent.get(indexForClick).mHtml == null || mDicResultContent.get(indexForClick).mHtml.equals("") ||
                    mDicResultContent.get(indexForClick).mStringResult == null || mDicResultContent.get(indexForClick).mStringResult.isEmpty() ||
                    mDicResultContent.get(indexForClick).mStringResult.equalsIgnoreCase(getResources().getString(R.string.Com_translation_no_result))) {
                // An entry already showing its empty page is hidden and redrawn instead of
                // searched again.
                if (mDicResultContent.get(indexForClick).mShowWeb) {
                    mDicResultContent.get(indexForClick).mShowWeb = false;
                    HandleSearchResult(mDicResultContent.get(indexForClick));
                } else {
                    // Engine 6 with a network uses the token request; without one it falls back to
                    // the task.
                    boolean isNetworkGood = Utility.checkInternetConnection(mContext);
                    if (mDicResultContent.get(indexForClick).mEngine == 6) {
                        if (!isNetworkGood) {
                            new SearchWordAsyncTask(mContext, indexForClick).execute();
                            mIsSearchFinish = false;
                        } else {
                            baiduV2(indexForClick);
                        }
                    } else {
                        // Each engine-0 search increments mNeedTwice; the Google result branch
                        // resets it.
                        if (mDicResultContent.get(indexForClick).mEngine == 0) {
                            mNeedTwice++;
                        }
                        // Blocks further taps until the task delivers.
                        new SearchWordAsyncTask(mContext, indexForClick).execute();
                        mIsSearchFinish = false;
                    }
                }
            } else {
                // With a result, a tap toggles mShowWeb; only turning it on notifies the outside
                // handler, while both cases redraw the tabs.
                if (mDicResultContent.get(indexForClick).mShowWeb) {
                    mDicResultContent.get(indexForClick).mShowWeb = false;
                } else {
                    mDicResultContent.get(indexForClick).mShowWeb = true;
                    Message temp = new Message();
                    temp.arg1 = 1;
                    temp.arg2 = indexForClick;
                    temp.obj = mDicResultContent;
                    temp.what = mHandlerID;
                    if (mForUSerHandler != null)
                        mForUSerHandler.sendMessage(temp);
                }
                HandleSearchResult(mDicResultContent.get(indexForClick));
            }
        }
    }

    /**
     * Maps engine codes 0 to 7 to their localized dictionary titles; any other code gives an empty
     * string.
     */
    private String transDicNameIntIDToString(int indexForDictionaryName) {
        String dictionaryName;
        switch (mDicResultContent.get(indexForDictionaryName).mEngine) {
            case 0:
                dictionaryName = mContext.getString(R.string.recogaar_Com_lang_online_dictionary_list);
                break;
            case 1:
                dictionaryName = mContext.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
                break;
            case 2:
                dictionaryName = mContext.getString(R.string.recogaar_Com_Collins_Dictionary_title);
                break;
            case 3:
                dictionaryName = mContext.getString(R.string.recogaar_Com_Nornenor_Dictionary_title);
                break;
            case 4:
                dictionaryName = mContext.getString(R.string.recogaar_Com_dreye_dictionary_title);
                break;
            case 5:
                dictionaryName = mContext.getString(R.string.recogaar_Com_star_dictionary_title);
                break;
            case 6:
                dictionaryName = mContext.getString(R.string.recogaar_Com_lang_baidu_dictionary_list);
                break;
            case 7:
                dictionaryName = mContext.getString(R.string.recogaar_Com_lingoes_dictionary_title);
                break;
            default:
                dictionaryName = "";
                break;
        }
        return dictionaryName;
    }

    /**
     * Loads the mobile Google translate page in a fresh WebView and, once loading reaches 100,
     * either asks the page for phonetics, source explanation and translation through HTML_OUT or
     * reports a no-merge result. The URL uses aUILang, both languages and aUILang again; the only
     * shown caller passes the search word there, so word cat from en to zh-TW ends in
     * ?hl=cat#en/zh-TW/cat.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void googleTranslate(final Context aContext, final String aSourceLang, final String aDestLanguage, final String aUILang, final Handler aHandler, final int aWhat) {
        final String GOOGLE_TRANSLATION_URL = "https://translate.google.com/m/translate?hl=%s#%s/%s/%s";

        // A new WebView per call means no earlier page, client or pending script carries over.
        mGoogleBrowser = new WebView(mContext);
        // This WebView always allows mixed content, unlike the compatibility mode init() sets.
        if (Build.VERSION.SDK_INT >= 21) {
            mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        mGoogleBrowser.getSettings().setJavaScriptEnabled(true);
        mGoogleBrowser.getSettings().setDefaultTextEncodingName("utf-8");
        // The bridge posts to mShowResultHandler under google_translation_resultss.
        mGoogleBrowser.addJavascriptInterface(mGoogleJavaScriptInterface, "HTML_OUT");
        // Polls load progress every 100 ms on aHandler until it reaches 100.
        final Runnable mRun = new Runnable() {
            @Override
            public void run() {
                int progress = mGoogleBrowser.getProgress();
                if (progress >= 100) {
                    // removeCallbacks(this) drops other queued copies of this same poller.
                    aHandler.removeCallbacks(this);

                    // Uses the pair set on mDictionaryGoogleTranslate by the task, not the
                    // method's arguments.
                    String[] lang = mDictionaryGoogleTranslate.getTranslateLang();
                    String srcLang = lang[0];
                    String tarLang = lang[1];

                    // Only en to zh-tw and zh-tw to en, compared without case, read the page's
                    // extra blocks; the three scripts hand phonetics, source explanation and
                    // translation block to the bridge in that order.
                    if ((srcLang.equalsIgnoreCase("en") && tarLang.equalsIgnoreCase("zh-tw")) || (srcLang.equalsIgnoreCase("zh-tw") && tarLang.equalsIgnoreCase("en"))) {
                        mGoogleBrowser.loadUrl("javascript:HTML_OUT.getPhonetics(document.getElementsByClassName('tlid-transliteration-content transliteration-content')[0].innerHTML);");
                        mGoogleBrowser.loadUrl("javascript:HTML_OUT.getSourceExplaination(document.getElementsByClassName('gt-cc-r')[0].innerHTML);");
                        mGoogleBrowser.loadUrl("javascript:HTML_OUT.getTranslate(document.getElementsByClassName('gt-cc-l')[0].innerHTML);");
                    } else {
                        // Other pairs don't use the page: when the task found a string result, an
                        // arg1 0 message selects the fallback HTML. When it is blank nothing is
                        // sent here, and the timer's timeout delivers the fallback instead.
                        if (mGoogleResult != null && !mGoogleResult.trim().isEmpty()) {
                            Message msg = aHandler.obtainMessage(aWhat);
                            msg.obj = "";
                            msg.arg1 = 0;
                            aHandler.sendMessage(msg);
                        }
                    }

                } else {
                    // Not fully loaded yet; check again in 100 ms.
                    aHandler.postDelayed(this, 100);
                }
            }
        };

        mGoogleBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Every loaded resource queues another poll, so polling begins as soon as the page
                // starts fetching.
                aHandler.postDelayed(mRun, 100);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps navigation inside the Google WebView.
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
        // The load begins here; the resource hook above then starts polling.
        mGoogleBrowser.loadUrl(String.format(GOOGLE_TRANSLATION_URL, aUILang, aSourceLang, aDestLanguage, aUILang));
    }

    /**
     * Shows or dismisses the shared dialog, doing nothing if it was never created.
     */
    private void showOrHideProgressDialog(boolean showProgressDialog) {
        //Show Dialog
        if (mProgressDialog != null) {
            if (showProgressDialog) {
                mProgressDialog.show();
            } else {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Prepares a scripted engine-6 search: maps both languages to Baidu codes, configures the
     * bridge, and resets the once-flag and counters so the polling cycle starts fresh.
     */
    private void searchBaidu(String aSrcLang, String aDestLanguage, String srcWord, boolean aNoDict) {
        mBaiduSrc = WebDict.MappingLangForBaidu(aSrcLang);
        mBaiduDest = WebDict.MappingLangForBaidu(aDestLanguage);
        // The bridge is told the current pair before the page can report anything.
        mBaiduJavaScriptInterface.setLanguage(mBaiduSrc, mBaiduDest);
        mBaiduJavaScriptInterface.setNoDict(aNoDict);

        mGoOnce = false;
        mRetryCount = 0;
        mIssuedRunnable = 0;

        // The handler and id passed here aren't read by baiduTranslate, which uses mBrowser and
        // its bridge directly.
        baiduTranslate(mBaiduSrc, mBaiduDest, srcWord, mShowResultHandler, R.id.baidu_translation_resultss, aNoDict);
    }

    /**
     * Sends one query to the Baidu page in mBrowser. It clears the bridge input and the page's
     * input box, registers the bridge and WordSearch, records the query in
     * DictionaryMain.mBaiduQueryResult, then either types into the loaded page or loads a URL for
     * a new pair.
     */
    public void baiduTranslate(String aSrcLang, String aDesLang, String aKeyWord, Handler aHandler, int aWhat, boolean aNoDict) {
        // 清空
        mBaiduJavaScriptInterface.setInput("");
        // Clicks the page's clear button so the previous query's output doesn't remain.
        mBrowser.loadUrl("javascript:document.getElementsByClassName('j-clearBtn')[0].click();");
        mBrowser.getSettings().setJavaScriptEnabled(true);
        mBrowser.getSettings().setDefaultTextEncodingName("utf-8");
        // The bridge is registered as HTML_OUT, the name every injected script calls.
        mBrowser.addJavascriptInterface(mBaiduJavaScriptInterface, "HTML_OUT");
        mBaiduJavaScriptInterface.setNoDict(aNoDict);
        // The bridge receives the no-dict flag and the new word only after its input was cleared
        // above.
        mBaiduJavaScriptInterface.setInput(aKeyWord);

        // WordSearch's resource hook will arm the checker for this query.
        mBrowser.setWebViewClient(WordSearch);

        isPageFinish = false;

        log("這次查詢的來源語系 = " + aSrcLang);
        log("這次查詢的目標語系 = " + aDesLang);
        log("這次查詢的目標單字 = " + aKeyWord);

        // The shared list is cleared first, so it holds only this query.
        DictionaryMain.mBaiduQueryResult.clear();
        DictionaryMain.BaiduQueryResult baiduQueryResult = new DictionaryMain.BaiduQueryResult();
        baiduQueryResult.aSrcLang = aSrcLang;
        baiduQueryResult.aDesLang = aDesLang;
        baiduQueryResult.aKeyWord = aKeyWord;
        DictionaryMain.mBaiduQueryResult.add(baiduQueryResult);

        // Uri.encode turns spaces into %20, so a b from en to zh loads a page whose fragment is
        // #en/zh/a%20b.
        String mSearchWordEncode = Uri.encode(aKeyWord);
        log("百度翻譯, 等待翻譯的字串為 : https://fanyi.baidu.com/#" + aSrcLang + "/" + aDesLang + "/" + mSearchWordEncode);

        // Same pair as the loaded page: the word is typed into j-textarea and the translate button
        // clicked without a reload. Backslashes are escaped before quotes so added backslashes
        // aren't doubled, and it's becomes it\'s.
        if (aSrcLang.equalsIgnoreCase(mBaiduSrcLang) && aDesLang.equalsIgnoreCase(mBaiduDestLang)) {
            String script = "javascript:document.getElementById('j-textarea').value='%s';document.getElementsByClassName('trans-btn j-tranBtn')[0].click();";
            // The keyword goes into a single-quoted JavaScript string
            String myScript = String.format(script, aKeyWord.replace("\\", "\\\\").replace("'", "\\'"));
            // Runs the typing script in the page already loaded.
            mBrowser.loadUrl(myScript);
        } else {
            // New pair: the word goes in the URL fragment, and the pair is remembered for the next
            // query.
            mBrowser.loadUrl("https://fanyi.baidu.com/#" + aSrcLang + "/" + aDesLang + "/" + mSearchWordEncode);
            mBaiduSrcLang = aSrcLang;
            mBaiduDestLang = aDesLang;
        }
    }

    /**
     * Starts or stops TimerThread's loop; false also ends a running timer.
     */
    private void setTimer(boolean aIsSearching) {
        mIsSearching = aIsSearching;
    }

    /**
     * Stored for a fragment created later and passed on at once to an existing one.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener aOnItemClickListener) {
        mOnClickListener = aOnItemClickListener;
        if (mOtherDicts != null) {
            mOtherDicts.setOnItemClickListener(aOnItemClickListener);
        }
    }

    /**
     * Turns mDictResult and mLijuResult into dictionary HTML. A fresh builder opens a dict_result
     * div and sections follow in a fixed order, each only when its field is non-null: simple
     * means, synthesized means, zdict, oxford, collins, edict, example sentences, synonyms and
     * usecase, each under a dict_title from string resources.
     */
    private void combineDictResultBaidu() {
        // mDictResult is null only before the first parse, because parserBaiduResultJson always
        // assigns a new one.
        if (mDictResult == null ) {
            return;
        }

        mDictHtmlResult = new StringBuilder();
        mDictHtmlResult.append("<div class=\"dict_result\"> ");

        //build simple_means
        if (mDictResult.simple_means != null) {
            // Part headings come from mPart, which the parser sets only for symbols without
            // word_symbol; parts parsed from the word_symbol branch carry mPartName and print no
            // heading.
            mDictHtmlResult.append("<div class=\"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_simple_mean_dict_title) + "</div>");
            mDictHtmlResult.append("<ul>");
            if (mDictResult.simple_means.mWordName != null) {
                mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + mDictResult.simple_means.mWordName + "</div>");
            }
            List<String> meansList = new ArrayList<>();
            // Each symbol's parts are listed in turn; the loops read mSymbols and each symbol's
            // mParts directly.
            for (int symbolsIndex = 0; symbolsIndex < mDictResult.simple_means.mSymbols.size(); symbolsIndex++) {
                for (int partsIndex = 0; partsIndex < mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.size(); partsIndex++) {
                    if (mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mPart != null) {
                        mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mPart + "</div>");
                    }
                    // Parts with detail means print one line per detail, joining that detail's
                    // means with no separator.
                    if (mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans != null) {
                        for (int detailMeansIndex = 0; detailMeansIndex < mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans.size(); detailMeansIndex++) {
                            String word_mean = mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans.get(detailMeansIndex).word_mean;
                            String meansListText = "";
                            if (mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans.get(detailMeansIndex).means != null) {
                                for (int meansIndex = 0; meansIndex < mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans.get(detailMeansIndex).means.size(); meansIndex++) {
                                    meansListText += mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans.get(detailMeansIndex).means.get(meansIndex);
                                }
                            }
                            mDictHtmlResult.append("<div class=\"simple_mean_means\">" + meansListText + "</div>");
                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                        }
                    } else {
                        // Plain means are joined with a comma after each, so [a, b] prints a,b,.
                        if (mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mMeans != null) {
                            String meansText = "";
                            for (int meansIndex = 0; meansIndex < mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mMeans.size(); meansIndex++) {
                                meansText += mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mMeans.get(meansIndex) + ",";
                            }

                            mDictHtmlResult.append("<div class=\"simple_mean_means\">" + meansText + "</div>");
                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                        }
                    }
                }
            }
            // The source label closes the section when present.
            if (mDictResult.simple_means.from != null) {
                mDictHtmlResult.append("<div class=\"simple_mean_from\">" + mDictResult.simple_means.from + "</div>");
            }
            mDictHtmlResult.append("</ul>");
            mDictHtmlResult.append("</div>");
        }

        //build synthesize_means
        if (mDictResult.synthesize_means != null) {
            // Synthesized means: for each symbol, its cys means with their ljs lines come first,
            // then each part's name and a numbered list of its means with their ljs lines.
            mDictHtmlResult.append("<div class=\"synthesize_means\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_synthesize_means_dict_title) + "</div>");
            mDictHtmlResult.append("<ul>");
            if (mDictResult.synthesize_means.symbols != null) {
                for (int symbolsIndex = 0; symbolsIndex < mDictResult.synthesize_means.symbols.size(); symbolsIndex++) {
                    // cys
                    if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys != null) {
                        // cys means print their word_mean and, only under a word_mean, their ljs
                        // lines.
                        for (int cysIndex = 0; cysIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.size(); cysIndex++) {
                            //means
                            if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means != null) {
                                for (int meansIndex = 0; meansIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.size(); meansIndex++) {
                                    if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).word_mean != null) {
                                        mDictHtmlResult.append("<div class=\"synthesize_means_word_mean\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).word_mean + "</div>");
                                        if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs != null) {
                                            for (int ljsIndex = 0; ljsIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs.size(); ljsIndex++) {
                                                if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs.get(ljsIndex).ly != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_ly\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs.get(ljsIndex).ly + "</div>");
                                                }
                                                if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs.get(ljsIndex).ls != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_ls\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs.get(ljsIndex).ls + "</div>");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //part
                    if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts != null) {
                        // Part means print their word_mean as a list item even without ljs lines.
                        for (int partsIndex = 0; partsIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.size(); partsIndex++) {
                            if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).part_name != null) {
                                mDictHtmlResult.append("<div class=\"synthesize_means_parts_name\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).part_name + "</div>");
                            }
                            //part->means
                            if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means != null) {
                                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                for (int meansIndex = 0; meansIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.size(); meansIndex++) {
                                    if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).word_mean != null) {
                                        mDictHtmlResult.append(" <li class=\"synthesize_means_parts_word_mean\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).word_mean + "</li>");
                                    }
                                    if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs != null) {
                                        for (int ljsIndex = 0; ljsIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs.size(); ljsIndex++) {
                                            //ljs
                                            if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs.get(ljsIndex).ly != null) {
                                                mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ly\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs.get(ljsIndex).ly + "</div>");
                                            }
                                            if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs.get(ljsIndex).ls != null) {
                                                mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ls\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs.get(ljsIndex).ls + "</div>");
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

        //build zdict
        if (mDictResult.zdict != null) {
            // zdict: the word, then for each simple mean its pinyin and every des main text; only
            // the simple block is rendered here.
            mDictHtmlResult.append("<div class=\"zdict\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_zdict_dict_title) + "</div>");
            mDictHtmlResult.append("<ul>");

            if (mDictResult.zdict.mWord != null) {
                mDictHtmlResult.append("<div class=\"zdict-word\">" + mDictResult.zdict.mWord + "</div>");
            }

            if (mDictResult.zdict.mSimple != null) {
                if (mDictResult.zdict.mSimple.means != null) {
                    for (int meansIndex = 0; meansIndex < mDictResult.zdict.mSimple.means.size(); meansIndex++) {
                        if (mDictResult.zdict.mSimple.means.get(meansIndex).pinyin != null) {
                            mDictHtmlResult.append("<div class=\"zdict-pinyin\">" + mDictResult.zdict.mSimple.means.get(meansIndex).pinyin + "</div>");
                        }
                        if (mDictResult.zdict.mSimple.means.get(meansIndex).exp != null) {
                            for (int expIndex = 0; expIndex < mDictResult.zdict.mSimple.means.get(meansIndex).exp.size(); expIndex++) {
                                if (mDictResult.zdict.mSimple.means.get(meansIndex).exp.get(expIndex).des != null) {
                                    for (int desIndex = 0; desIndex < mDictResult.zdict.mSimple.means.get(meansIndex).exp.get(expIndex).des.size(); desIndex++) {
                                        if (mDictResult.zdict.mSimple.means.get(meansIndex).exp.get(expIndex).des.get(desIndex).main != null) {
                                            mDictHtmlResult.append("<div class=\"zdict-main\">" + mDictResult.zdict.mSimple.means.get(meansIndex).exp.get(expIndex).des.get(desIndex).main + "</div>");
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

        //build oxford
        if (mDictResult.oxford != null) {
            // oxford: walks entries, their data items and each item's children by tag. h-g items
            // render p, sd-g, n-g, ids-g and d children, and p-g items render n-g and ids-g
            // children.
            mDictHtmlResult.append("<div class=\"oxford\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_oxford_dict_title) + "</div>");

            if (mDictResult.oxford.mOXFordEntry != null) {
                mDictHtmlResult.append("<ul class=\"ul_square\">");
                // ngListCount and oxfordText live for the whole oxford section, across entries and
                // data items.
                int ngListCount = 0;
                String oxfordText = "";
                for (int entryIndex = 0; entryIndex < mDictResult.oxford.mOXFordEntry.size(); entryIndex++) {
                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData != null) {
                        for (int dataIndex = 0; dataIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.size(); dataIndex++) {
                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData != null && mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).tag != null) {
                                String oxfordDataDataTag = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).tag;
                                // Only h-g data items reach the child tag checks in this branch.
                                if (oxfordDataDataTag.equals("h-g")) {
                                    for (int dataDataIndex = 0; dataDataIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.size(); dataDataIndex++) {
                                        // p children print their p_text.
                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).tag.equals("p")) {
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).tag.equals("h-g")) {
                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).p_text != null) {
                                                    mDictHtmlResult.append("<div class=\"oxford_p_text\">" + mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).p_text + "</div>");
                                                }
                                            }
                                        } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).tag.equals("sd-g")) {
                                            // sd-g children hold sd items, each opening a numbered
                                            // list after its heading, and n-g items; one closing
                                            // tag follows the loop.
                                            for (int categoryDateIndex = 0; categoryDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.size(); categoryDateIndex++) {
                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).tag.equals("sd")) {
                                                    String oxfordSdEnText = "";
                                                    String oxfordSdChText = "";
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).enText != null) {
                                                        oxfordSdEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).enText;
                                                    }
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).chText != null) {
                                                        oxfordSdChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).chText;
                                                    }
                                                    // An sd heading prints chText followed by enText in
                                                    // one list item.
                                                    mDictHtmlResult.append("<li class=\"oxford_sd\">" + oxfordSdChText + oxfordSdEnText + "</li>");
                                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).tag.equals("n-g")) {
                                                    // Inside n-g, an as item sets the title text, a d
                                                    // item prints it followed by before-content and its
                                                    // own texts, and an x item adds to oxfordText while
                                                    // writing empty example divs.
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData != null) {
                                                        // title text of the current "as" entry, shown by the following "d" entry
                                                        String oxfordNgText = "";
                                                        for (int oxfordLiJuIndex = 0; oxfordLiJuIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.size(); oxfordLiJuIndex++) {
                                                            // When several title texts exist, the last non-null
                                                            // one is kept.
                                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).tag.equals("as")) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData != null) {
                                                                    for (int OXFordEntryLiJuDataTitleDataIndex = 0; OXFordEntryLiJuDataTitleDataIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData.size(); OXFordEntryLiJuDataTitleDataIndex++) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData.get(OXFordEntryLiJuDataTitleDataIndex).mOXFordEntryLiJuDataTitleDataText != null) {
                                                                            for (int oxfordLiJuDataTitleDataTextIndex = 0; oxfordLiJuDataTitleDataTextIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData.get(OXFordEntryLiJuDataTitleDataIndex).mOXFordEntryLiJuDataTitleDataText.size(); oxfordLiJuDataTitleDataTextIndex++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData.get(OXFordEntryLiJuDataTitleDataIndex).mOXFordEntryLiJuDataTitleDataText.get(oxfordLiJuDataTitleDataTextIndex).text != null) {
                                                                                    oxfordNgText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData.get(OXFordEntryLiJuDataTitleDataIndex).mOXFordEntryLiJuDataTitleDataText.get(oxfordLiJuDataTitleDataTextIndex).text;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).tag.equals("d")) {
                                                                // The title is printed for each d item and cleared
                                                                // once before-content has been printed, so a later d
                                                                // without a new as and after such content prints an
                                                                // empty title.
                                                                mDictHtmlResult.append("<li class=\"oxford_ng\">" + oxfordNgText + "</li>");
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore != null) {
                                                                    for (int dateBeforeIndex = 0; dateBeforeIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore.size(); dateBeforeIndex++) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent != null) {
                                                                            String oxfordGrText = "";
                                                                            for (int dateBeforeContentIndex = 0; dateBeforeContentIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent.size(); dateBeforeContentIndex++) {
                                                                                // gr values are joined with a space after each.
                                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent.get(dateBeforeContentIndex).gr != null) {
                                                                                    oxfordGrText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent.get(dateBeforeContentIndex).gr + " ";
                                                                                }
                                                                            }
                                                                            mDictHtmlResult.append("<div class=\"oxford_d_defore_text\">" + oxfordGrText + "</div>");
                                                                            oxfordNgText = "";
                                                                        }
                                                                    }
                                                                }

                                                                String oxfordEnText = "";
                                                                String oxfordChText = "";

                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).chText != null) {
                                                                    oxfordChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).chText;
                                                                }
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).enText != null) {
                                                                    oxfordEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).enText;
                                                                }
                                                                // A d item prints its chText above its enText.
                                                                mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + oxfordChText + "</div>");
                                                                mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + oxfordEnText + "</div>");
                                                            } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).tag.equals("x")) {
                                                                // x items feed oxfordText, not the page; the divs
                                                                // written here are empty.
                                                                oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).enText + "\n";
                                                                oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).chText + "\n";
                                                                mDictHtmlResult.append("<div class=\"x_entext\">" + "" + "</div>");
                                                                mDictHtmlResult.append("<div class=\"x_chtext\">" + "" + "</div>");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            mDictHtmlResult.append("</ul>");
                                        } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).tag.equals("n-g")) {
                                            // The first n-g child seen opens a numbered list and
                                            // counts the n-g children of this data item; the count
                                            // then stays non-zero, so later data items reuse it.
                                            if (ngListCount == 0) {
                                                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                for (int ngListCountIndex = 0; ngListCountIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.size(); ngListCountIndex++) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(ngListCountIndex).tag.equals("n-g")) {
                                                        ngListCount++;
                                                    }
                                                }
                                            }
                                            // The list closes when the child index equals the
                                            // count: with children [p, n-g, n-g] the count is 2
                                            // and the list closes at index 2, the second n-g.
                                            int ngListCountTmp = ngListCount;
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate != null) {
                                                for (int oxfordNGCategoryDateIndex = 0; oxfordNGCategoryDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.size(); oxfordNGCategoryDateIndex++) {
                                                    // d items print chText as a list item and enText
                                                    // below it, each with a newline appended.
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).tag.equals("d")) {
                                                        String oxfordNGEnText = "";
                                                        String oxfordNGChText = "";
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).chText != null) {
                                                            oxfordNGChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).chText + "\n";
                                                        }
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).enText != null) {
                                                            oxfordNGEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).enText + "\n";
                                                        }

                                                        mDictHtmlResult.append("<li class=\"oxford_d_chtext\">" + oxfordNGChText + "</li>");
                                                        mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + oxfordNGEnText + "</div>");
                                                    }
                                                    // x items print enText then chText.
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).tag.equals("x")) {
                                                        String oxfordNGxEnText = "";
                                                        String oxfordNGxChText = "";
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).enText != null) {
                                                            oxfordNGxEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).enText + "\n";
                                                        }
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).chText != null) {
                                                            oxfordNGxChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).chText + "\n";
                                                        }
                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + oxfordNGxEnText + "</div>");
                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + oxfordNGxChText + "</div>");
                                                    }
                                                }
                                            }
                                            if (dataDataIndex == ngListCountTmp) {
                                                mDictHtmlResult.append("</ul>");
                                            }
                                            ngListCount = ngListCountTmp;
                                        } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).tag.equals("ids-g")) {
                                            // The idiom title is added once per page by checking
                                            // whether the built HTML already contains that title
                                            // text.
                                            if (!mDictHtmlResult.toString().contains(mContext.getResources().getString(R.string.baidu_idiom_title))) {
                                                mDictHtmlResult.append(" <div class=\"ids-g-title\">" + mContext.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                                            }
                                            // Each ids-g child opens its own square list, closed
                                            // after its id-g items.
                                            mDictHtmlResult.append("<ul class=\"ul_square\">");
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate != null) {
                                                for (int oxfordIdsgCategoryDateIndex = 0; oxfordIdsgCategoryDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.size(); oxfordIdsgCategoryDateIndex++) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).tag.equals("id-g")) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData != null) {
                                                            for (int oxfordLiJuDataIndex = 0; oxfordLiJuDataIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.size(); oxfordLiJuDataIndex++) {
                                                                // id prints enText as a list item, d prints chText
                                                                // then enText, and x prints enText then chText.
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).tag.equals("id")) {
                                                                    String oxfordIdsgEnText = "";
                                                                    String oxfordIdsgChText = "";
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText != null) {
                                                                        oxfordIdsgEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText;
                                                                        mDictHtmlResult.append("<li class=\"ids-g-id-entext\">" + oxfordIdsgEnText + "</li>");
                                                                    }

                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText != null) {
                                                                        oxfordIdsgChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText;
                                                                    }
                                                                } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).tag.equals("d")) {
                                                                    String oxfordIdsgEnText = "";
                                                                    String oxfordIdsgChText = "";
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText != null) {
                                                                        oxfordIdsgChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText + "\n";
                                                                    }
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText != null) {
                                                                        oxfordIdsgEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + oxfordIdsgChText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + oxfordIdsgEnText + "</div>");
                                                                } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).tag.equals("x")) {
                                                                    String oxfordIdsgEnText = "";
                                                                    String oxfordIdsgChText = "";
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText != null) {
                                                                        oxfordIdsgEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText + "\n";
                                                                    }
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText != null) {
                                                                        oxfordIdsgChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"x_entext\">" + oxfordIdsgEnText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\">" + oxfordIdsgChText + "</div>");
                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            mDictHtmlResult.append("</ul>");
                                        } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).tag.equals("d")) {
                                            String oxfordDEnText = "";
                                            String oxfordDChText = "";
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).chText != null) {
                                                oxfordDChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).chText + "\n";
                                            }
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).enText != null) {
                                                oxfordDEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).enText + "\n";
                                            }
                                            mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + oxfordDChText + "</div>");
                                            mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + oxfordDEnText + "</div>");
                                        }
                                    }
                                } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).tag.equals("p-g")) {
                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData != null) {
                                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                        for (int dataDateIndex = 0; dataDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.size(); dataDateIndex++) {
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).tag.equals("n-g")) {
                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate != null) {
                                                    for (int PgCategoryDateIndex = 0; PgCategoryDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.size(); PgCategoryDateIndex++) {
                                                        // Tags are null-checked here before comparison.
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).tag != null) {
                                                            // cf entries show the before-content gr as a list
                                                            // item and their texts joined with spaces.
                                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).tag.equals("cf")) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).mOXFordEntryDatebefore != null) {
                                                                    String pgGrText = "";
                                                                    for (int dateBeforeIndex = 0; dateBeforeIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).mOXFordEntryDatebefore.size(); dateBeforeIndex++) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent != null) {
                                                                            for (int dateBeforeContentIndex = 0; dateBeforeContentIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent.size(); dateBeforeContentIndex++) {
                                                                                String pgCategoryBeforeContent = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent.get(dateBeforeContentIndex).gr;
                                                                                // pgGrText is overwritten on each step, so gr values
                                                                                // A then B leave B followed by a space.
                                                                                pgGrText = pgCategoryBeforeContent + " ";
                                                                            }
                                                                        }
                                                                    }
                                                                    if (!pgGrText.equals("")) {
                                                                        mDictHtmlResult.append("<li class=\"p-g_gr\">" + pgGrText + "</li>");
                                                                    }
                                                                }

                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).texts != null) {
                                                                    String pgCfText = "";
                                                                    for (int pgTextsIndex = 0; pgTextsIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).texts.size(); pgTextsIndex++) {
                                                                        pgCfText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).texts.get(pgTextsIndex) + " ";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"p-g_gr-text\">" + pgCfText + "</div>");
                                                                }
                                                            } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).tag.equals("d")) {
                                                                String pEnText = "";
                                                                String pChText = "";
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).chText != null) {
                                                                    pChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).chText + "\n";
                                                                }
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).enText != null) {
                                                                    pEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).enText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<div class=\"p-g_chtext\">" + pChText + "</div>");
                                                                mDictHtmlResult.append("<div class=\"p-g_entext\">" + pEnText + "</div>");
                                                            } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).tag.equals("x")) {
                                                                String xText = "";
                                                                String xChText = "";
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).enText != null) {
                                                                    xText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).enText + "\n";
                                                                }
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).chText != null) {
                                                                    xChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).chText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<div class=\"x_chtext\">" + xChText + "</div>");
                                                                mDictHtmlResult.append("<div class=\"x_entext\">" + xText + "</div>");
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).tag.equals("ids-g")) {
                                                // ids-g under p-g collects id, d and x texts into
                                                // oxfordText, with an extra newline after the last
                                                // item of each id-g.
                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate != null) {
                                                    for (int idsgCategoryDateIndex = 0; idsgCategoryDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.size(); idsgCategoryDateIndex++) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).tag.equals("id-g")) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData != null) {
                                                                for (int OxfordEntryLiJuDataIndex = 0; OxfordEntryLiJuDataIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.size(); OxfordEntryLiJuDataIndex++) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).tag.equals("id")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText + "\n";
                                                                        }
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).tag.equals("d")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText + "\n";
                                                                        }
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).tag.equals("x")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText + "\n";
                                                                        }
                                                                        if (OxfordEntryLiJuDataIndex == mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.size() - 1) {
                                                                            oxfordText += "\n";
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
                // Closes the square list and the two section divs.
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
        }

        //build collins
        if (mDictResult.collins != null) {
            // collins: only entries of type mean render. Each value shows its posp labels as a
            // list item, then tran, def, and the ex and tran of every example-type mean; xrse
            // types print nothing.
            mDictHtmlResult.append("<div class=\"collins\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_collins_dict_title) + "</div>");
            if (mDictResult.collins.mEntry != null) {
                mDictHtmlResult.append("<ul>");
                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                for (int entryIndex = 0; entryIndex < mDictResult.collins.mEntry.size(); entryIndex++) {
                    if (mDictResult.collins.mEntry.get(entryIndex).mType.equals("mean")) {
                        if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues != null) {
                            for (int valuesIndex = 0; valuesIndex < mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.size(); valuesIndex++) {
                                // Labels are joined with a space after each; the list item is
                                // written whenever a posp list exists, even if every label is
                                // null.
                                String collinsPospText = "";
                                if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mPosp != null) {
                                    for (int pospIndex = 0; pospIndex < mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mPosp.size(); pospIndex++) {
                                        if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mPosp.get(pospIndex).mLabel != null) {
                                            collinsPospText += mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mPosp.get(pospIndex).mLabel + " ";
                                        }
                                    }
                                    mDictHtmlResult.append("<li class=\"collins_pops\">" + collinsPospText + "</li>");
                                }
                                if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mTran != null) {
                                    mDictHtmlResult.append("<div class=\"collins_trans\">" + mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mTran + "</div>");
                                }
                                if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mDef != null) {
                                    mDictHtmlResult.append("<div class=\"collins_def\">" + mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mDef + "</div>");
                                }
                                if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType != null) {
                                    for (int meanTypeIndex = 0; meanTypeIndex < mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.size(); meanTypeIndex++) {
                                        if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mInfoType.equals("example")) {
                                            if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample != null) {
                                                for (int exampleIndex = 0; exampleIndex < mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample.size(); exampleIndex++) {
                                                    if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample.get(exampleIndex).mEx != null) {
                                                        mDictHtmlResult.append("<div class=\"collins_exsample_ex\">" + mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample.get(exampleIndex).mEx + "</div>");
                                                    }

                                                    if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample.get(exampleIndex).mTran != null) {
                                                        mDictHtmlResult.append("<div class=\"collins_exsample_tran\">" + mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample.get(exampleIndex).mTran + "</div>");
                                                    }
                                                }
                                            }
                                        } else if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mInfoType.equals("xrse")) {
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

        //build edict
        if (mDictResult.edict != null) {
            // edict: each item's pos, then a numbered list of its tr groups with tr joined without
            // separators, examples joined, and similar words after the synonym title.
            mDictHtmlResult.append("<div class=\"edict\">");
            mDictHtmlResult.append("<div class = \"edict_dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_edict_dict_title) + "</div>");
            if (mDictResult.edict.mEDictItem != null) {
                mDictHtmlResult.append("<ul>");
                String edictText = "";
                for (int eDictItemIndex = 0; eDictItemIndex < mDictResult.edict.mEDictItem.size(); eDictItemIndex++) {
                    if (mDictResult.edict.mEDictItem.get(eDictItemIndex).pos != null) {
                        mDictHtmlResult.append("<div class=\"edict_pos\">" + mDictResult.edict.mEDictItem.get(eDictItemIndex).pos + "</div>");
                    }

                    if (mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup != null) {
                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                        for (int eDictItemTrGroupIndex = 0; eDictItemTrGroupIndex < mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.size(); eDictItemTrGroupIndex++) {
                            edictText += (eDictItemTrGroupIndex + 1) + ". ";
                            if (mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).tr != null) {
                                String edictItemTrText = "";
                                for (int trIndex = 0; trIndex < mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).tr.size(); trIndex++) {
                                    edictItemTrText += mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).tr.get(trIndex);
                                }
                                mDictHtmlResult.append("<li class=\"edict_item_tr_group_tr\">" + edictItemTrText + "</li>");
                            }

                            if (mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).example != null) {
                                String exampleText = "";
                                for (int exampleIndex = 0; exampleIndex < mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).example.size(); exampleIndex++) {
                                    exampleText += mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).example.get(exampleIndex);
                                }

                                mDictHtmlResult.append("<div class=\"edict_item_tr_group_example\">" + exampleText + "</div>");
                            }

                            if (mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).similar_word != null) {
                                if (mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).similar_word.size() > 0) {
                                    // Similar words appear only for a non-empty list, each
                                    // followed by a space.
                                    String similarWordText = mContext.getResources().getString(R.string.baidu_edict_synonym_title) + ": ";
                                    for (int similarIndex = 0; similarIndex < mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).similar_word.size(); similarIndex++) {
                                        similarWordText += mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).similar_word.get(similarIndex) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_similar_word\">" + similarWordText + "</div>");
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

        //build liju_result
        if (mLijuResult != null) {
            // Example sentences: the source text as a list item, then translation and source
            // label. Each sentence's mSrcSentence and mDestSentence are read directly, which the
            // parser always sets.
            if (mLijuResult.mLijuSentence != null) {
                mDictHtmlResult.append("<div class=\"liju_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_liju_result_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                for (int lijuSentenceIndex = 0; lijuSentenceIndex < mLijuResult.mLijuSentence.size(); lijuSentenceIndex++) {
                    String lijuSrcText = mLijuResult.mLijuSentence.get(lijuSentenceIndex).mSrcSentence.mSentenceWord;
                    String lijuTranText = mLijuResult.mLijuSentence.get(lijuSentenceIndex).mDestSentence.mSentenceWord;
                    String lijuFromText = mLijuResult.mLijuSentence.get(lijuSentenceIndex).mFrom;
                    mDictHtmlResult.append("<li class=\"liju_entext\">" + lijuSrcText + "</li>");
                    mDictHtmlResult.append("<div class=\"liju_chtext\">" + lijuTranText + "</div>");
                    mDictHtmlResult.append("<div class=\"liju_from\">" + lijuFromText + "</div>");
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
        }

        // Synonyms: each group's words joined with spaces and its guide, then each synonym datum's
        // fields, the bx text under its title, and examples under the example title.
        if (mDictResult.synonym != null) {
            mDictHtmlResult.append("<div class=\"dict_result\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_synonym_dict_title) + "</div>");
            mDictHtmlResult.append("<ul>");
            for (int synonymIndex = 0; synonymIndex < mDictResult.synonym.size(); synonymIndex++) {
                if (mDictResult.synonym.get(synonymIndex).words != null) {
                    String synonymText = "";
                    for (int wordsIndex = 0; wordsIndex < mDictResult.synonym.get(synonymIndex).words.size(); wordsIndex++) {
                        synonymText += mDictResult.synonym.get(synonymIndex).words.get(wordsIndex) + " ";
                    }
                    mDictHtmlResult.append("<div class=\"synonym_words\">" + synonymText + "</div>");

                    if (mDictResult.synonym.get(synonymIndex).guide != null) {
                        mDictHtmlResult.append("<div class=\"synonym_guild\">" + mDictResult.synonym.get(synonymIndex).guide + "</div>");
                    }
                }

                if (mDictResult.synonym.get(synonymIndex).mSynonymData != null) {
                    for (int synonymDataIndex = 0; synonymDataIndex < mDictResult.synonym.get(synonymIndex).mSynonymData.size(); synonymDataIndex++) {
                        if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords != null) {
                            if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.word != null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_word\">" + mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.word + "</div>");
                            }

                            if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.p != null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_p\">" + mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.p + "</div>");
                            }

                            if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.mSynonymDataSynWordsExplain != null) {
                                String explainText = "";
                                for (int explainIndex = 0; explainIndex < mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.mSynonymDataSynWordsExplain.size(); explainIndex++) {
                                    explainText += mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.mSynonymDataSynWordsExplain.get(explainIndex) + " ";
                                }
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_d\">" + explainText + "</div>");
                            }
                        }

                        if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).bx != null) {
                            mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_title\">" + mContext.getResources().getString(R.string.baidu_synonym_bx_title) + "</div>");
                            mDictHtmlResult.append("<div class=\"synonym_synonyms_bx\">" + mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).bx + "</div>");
                        }

                        if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx != null) {
                            mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_title\">" + mContext.getResources().getString(R.string.baidu_synonym_ex_title) + "</div>");
                            for (int exIndex = 0; exIndex < mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx.size(); exIndex++) {
                                if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx.get(exIndex).enText != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_entext\">" + mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx.get(exIndex).enText + "</div>");
                                }

                                if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx.get(exIndex).chText != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_chtext\">" + mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx.get(exIndex).chText + "</div>");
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

        //usecase
        if (mDictResult.usecase != null) {
            // usecase: the collocation title and description, each collocation datum with its en
            // and zh examples, then idioms.
            mDictHtmlResult.append("<div class=\"dict_result\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_usecase_dict_title) + "</div>");

            mDictHtmlResult.append("<ul>");
            if (mDictResult.usecase.mCollocation != null) {
                if (mDictResult.usecase.mCollocation.desc != null) {
                    mDictHtmlResult.append(" <div class=\"usecase_collocation_title\">" + mContext.getResources().getString(R.string.baidu_usecase_collocation_title) + "</div>");
                    mDictHtmlResult.append(" <div class=\"usecase_collocation_desc\">" + mDictResult.usecase.mCollocation.desc + "</div>");
                }

                if (mDictResult.usecase.mCollocation.mUsecaseCollocationData != null) {
                    for (int mUsecaseCollocationDataIndex = 0; mUsecaseCollocationDataIndex < mDictResult.usecase.mCollocation.mUsecaseCollocationData.size(); mUsecaseCollocationDataIndex++) {
                        if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).p != null) {
                            mDictHtmlResult.append(" <div class=\"usecase_collocation_data_p\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).p + "</div>");
                        }
                        if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex != null) {
                            for (int exIndex = 0; exIndex < mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex.size(); exIndex++) {
                                if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex.get(exIndex).en != null) {
                                    mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_en\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex.get(exIndex).en + "</div>");
                                }
                                if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex.get(exIndex).zh != null) {
                                    mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_zh\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex.get(exIndex).zh + "</div>");
                                }
                            }
                        }
                    }
                }
            }

            // Each idiom with a heading opens a square list; an ids-g idiom renders its id-g
            // content by tag and closes one list when it has data.
            String idiomText = "";
            if (mDictResult.usecase.mIdiom != null) {
                mDictHtmlResult.append("<div class=\"title\">" + mContext.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                for (int idiomIndex = 0; idiomIndex < mDictResult.usecase.mIdiom.size(); idiomIndex++) {
                    if (mDictResult.usecase.mIdiom.get(idiomIndex).p != null) {
                        idiomText += mDictResult.usecase.mIdiom.get(idiomIndex).p + " ";
                        mDictHtmlResult.append(" <div class=\"usecase_idiom_p\">" + mDictResult.usecase.mIdiom.get(idiomIndex).p + "</div>");
                        mDictHtmlResult.append("<ul class=\"ul_square\">");
                    }

                    if (mDictResult.usecase.mIdiom.get(idiomIndex).tag.equals("ids-g")) {
                        if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData != null) {
                            for (int idiomDataIndex = 0; idiomDataIndex < mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.size(); idiomDataIndex++) {
                                if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).tag.equals("id-g")) {
                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent != null) {
                                        for (int idiomContentIndex = 0; idiomContentIndex < mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.size(); idiomContentIndex++) {
                                            if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).tag != null) {
                                                // id prints enText and a non-empty chText as list
                                                // items; d prints chText then enText; x, ud and any
                                                // other tag print enText then chText.
                                                if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).tag.equals("id")) {
                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText != null) {
                                                        mDictHtmlResult.append(" <li class=\"ids-g-id-entext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText + "</li>");
                                                    }

                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText != null) {
                                                        if (!mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText.isEmpty()) {
                                                            mDictHtmlResult.append(" <li class=\"ids-g-id-chText\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText + "</li>");
                                                        }
                                                    }

                                                } else if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).tag.equals("d")) {
                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText != null) {
                                                        mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText + "</div>");
                                                    }

                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText != null) {
                                                        mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText + "</div>");
                                                    }

                                                } else if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).tag.equals("x")) {
                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText + "</div>");
                                                    }

                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText + "</div>");
                                                    }

                                                } else if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).tag.equals("ud")) {
                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText + "</div>");
                                                    }

                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText + "</div>");
                                                    }

                                                } else {
                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText + "</div>");
                                                    }

                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText + "</div>");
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

    /**
     * Builds the translation HTML: data translations joined with spaces, or phonetic lines when
     * present, then the first simple-means symbol as another phonetic line. It also sets
     * mSimpleResult from the data items.
     */
    private void combineTransResultBaidu() {
        // mTransResult is non-null after any parse, because parserBaiduResultJson creates it
        // first.
        if (mTransResult != null) {
            mTransHtmlResult = new StringBuilder();
            mTransHtmlResult.append("<div class=\"trans_result\"> ");

            String dstText = "";
            if (mTransResult.data != null) {
                String srcText = "";
                // dst values are joined with a space after each: hello and world give hello world
                // plus a space. mSimpleResult keeps its earlier value when there is no data.
                for (int i = 0; i < mTransResult.data.size(); i++) {
                    srcText += mTransResult.data.get(i).src + " ";
                    dstText += mTransResult.data.get(i).dst + " ";
                }
                mSimpleResult = dstText;
            }

            boolean isPhonetic = false;
            // Target phonetic strings go on one line and source strings on the next; when present
            // they replace the dst line.
            if (mTransResult.mPhonetic != null) {
                String transText = "";
                String srcText = "";
                for (int i = 0; i < mTransResult.mPhonetic.size(); i++) {
                    srcText += mTransResult.mPhonetic.get(i).src_str + " ";
                    transText += mTransResult.mPhonetic.get(i).trg_str + " ";
                }
                mTransHtmlResult.append("<div class=\"phonetic\">" + transText + "</div>");
                mTransHtmlResult.append("<div>" + srcText + "</div>");
                isPhonetic = true;
            }

            if (!dstText.equals("") && !isPhonetic) {
                mTransHtmlResult.append("<div class=\"trans_result_dst\">" + dstText + "</div>");
            }
        }

        // The first symbol's word_symbol, set only for symbols parsed from word_symbol, adds one
        // more phonetic line.
        if (mDictResult.simple_means != null) {
            if (mDictResult.simple_means.mSymbols != null) {
                if (mDictResult.simple_means.mSymbols.size() > 0) {
                    if (mDictResult.simple_means.mSymbols.get(0).mWorldSymbol != null) {
                        String worldText = mDictResult.simple_means.mSymbols.get(0).mWorldSymbol;
                        mTransHtmlResult.append("<div class=\"phonetic\">" + worldText + "</div>");
                    }
                }
            }
        }

        // Closes the trans_result div.
        mTransHtmlResult.append("</div>");
    }

    //解析百度返回的 JSON
    private void parserBaiduResultJson(String result){
        // Parses the JSON reply into mTransResult, mDictResult and mLijuResult. All three are
        // replaced with empty objects before the input is checked, so a reply that isn't JSON
        // leaves empty results rather than the previous query's. A JSONException stops parsing but
        // keeps whatever was already filled.
        JSONObject obj = null;

        try {
            obj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replaced before the null check, so every caller sees fresh objects.
        mTransResult = new TransResult();
        mDictResult  = new DictResult();
        mLijuResult = new LijuResult();

        if (obj == null){
            return;
        }

        try {
            // trans_result: language fields, type and status, phonetic pairs and data items.
            if (obj.has("trans_result")){
                JSONObject trans_result = (JSONObject)obj.get("trans_result");
                if (trans_result.has("from")){
                    mTransResult.from = trans_result.getString("from");
                }
                if (trans_result.has("to")){
                    mTransResult.to = trans_result.getString("to");
                }
                if (trans_result.has("domain")){
                    mTransResult.domain = trans_result.getString("domain");
                }
                if (trans_result.has("type")){
                    mTransResult.type = trans_result.getInt("type");
                }
                if (trans_result.has("status")){
                    mTransResult.status = trans_result.getInt("status");
                }

                // Each phonetic entry keeps src_str and trg_str when present.
                if (trans_result.has("phonetic")){
                    ArrayList<Phonetic> mPhonetic = new ArrayList<>();
                    JSONArray phonetic = trans_result.getJSONArray("phonetic");
                    for (int i = 0; i < phonetic.length(); i++) {
                        Phonetic entry1 = new Phonetic();
                        JSONObject phonetic_temp = (JSONObject)phonetic.get(i);
                        if (phonetic_temp.has("src_str")) entry1.src_str = phonetic_temp.getString("src_str");
                        if (phonetic_temp.has("trg_str")) entry1.trg_str = phonetic_temp.getString("trg_str");
                        mPhonetic.add(entry1);
                    }
                    mTransResult.mPhonetic = mPhonetic;
                }

                if (trans_result.has("data")){
                    JSONArray array = (JSONArray)trans_result.get("data");
                    ArrayList<Data> mDataArrayList = new ArrayList<>();

                    // Each data item keeps dst, prefixWrap, src, relation strings and, only when
                    // it is an array, result strings.
                    for (int i = 0; i < array.length();i++){
                        Data entryData = new Data();
                        JSONObject obj0 = array.getJSONObject(i);
                        if (obj0.has("dst")){
                            entryData.dst = obj0.getString("dst");
                        }

                        if (obj0.has("prefixWrap")){
                            entryData.prefixWrap = obj0.getInt("prefixWrap");
                        }

                        if (obj0.has("src")){
                            entryData.src = obj0.getString("src");
                        }

                        if (obj0.has("relation")){
                            JSONArray relation = obj0.getJSONArray("relation");
                            String[] strings = new String[relation.length()];
                            for (int i1 = 0;i1 < relation.length();i1++){
                                strings[i1] = relation.getString(i1);

                            }
                            entryData.relation = strings;
                        }

                        if (obj0.has("result")){
                            //类型不一样放在不同的if里面，因为JSONObject 和 JSONArray 都是 JSON 类型，所用判断使用哪种方式取出来使用的
                            //。如果OJBECT 和 ARRAY 同级的话获取如果类型是OBJECT用JSONArray取出来是不正确的，会出错的。
                            if (obj0.get("result") instanceof JSONArray){
                                    JSONArray resultArray = obj0.getJSONArray("result");
                                    String[] strings1 = new String[resultArray.length()];
                                    for (int i1 = 0; i1 < resultArray.length();i1++){
                                        strings1[i1] = resultArray.getString(i1);

                                    }
                                    entryData.result = strings1;
                            }

                        }

                        mDataArrayList.add(entryData);
                    }
                    mTransResult.data = mDataArrayList;
                }
            }


            // dict_result is parsed only when it is a JSON object; any other value leaves every
            // dictionary field null.
            if (obj.has("dict_result") && (obj.get("dict_result") instanceof JSONObject)){
                JSONObject dict_result = (JSONObject)obj.get("dict_result");
                // These lists are created once per reply, not once per sub-dictionary; only
                // mPartsArrayList is renewed for each symbol below.
                ArrayList<Symbols> mSymbolsArrayList = new ArrayList<>();
                ArrayList<Parts> mPartsArrayList = new ArrayList<>();
                // Receives the collins entries parsed below.
                ArrayList<Entry> mEntryArrayList = new ArrayList<>();

                // edict is skipped when its value stringifies to an empty string.
                if (dict_result.has("edict") && !dict_result.get("edict").toString().equals("")){
                    EDict edict = new EDict();
                    JSONObject edict0 = dict_result.getJSONObject("edict");
                    if (edict0.has("word")){
                        edict.word = edict0.getString("word");
                    }

                    if (edict0.has("item")){
                        ArrayList<EDictItem> mEDictItemArrayList = new ArrayList<>();
                        JSONArray item = edict0.getJSONArray("item");
                        for (int i = 0; i < item.length(); i++) {
                            EDictItem EDictItem = new EDictItem();
                            JSONObject item0 = item.getJSONObject(i);
                            if (item0.has("pos")){
                                EDictItem.pos = item0.getString("pos");
                            }

                            // Each tr group keeps its tr, example and similar_word string arrays.
                            if (item0.has("tr_group")){
                                ArrayList<EDictItemTrGroup> EDictItemTrGroupList = new ArrayList<>();
                                JSONArray tr_group = item0.getJSONArray("tr_group");
                                for (int i1 = 0; i1 < tr_group.length(); i1++) {
                                    EDictItemTrGroup entryEDictItemTrGroup = new EDictItemTrGroup();

                                    if(tr_group.getJSONObject(i1).has("tr")){
                                        ArrayList<String> entryStringArrayList = new ArrayList<>();
                                        JSONArray tr = tr_group.getJSONObject(i1).getJSONArray("tr");
                                        for (int i2 = 0; i2 < tr.length(); i2++) {
                                            entryStringArrayList.add((String) tr.get(i2));
                                        }
                                        entryEDictItemTrGroup.tr = entryStringArrayList;
                                    }

                                    if (tr_group.getJSONObject(i1).has("example")){
                                        ArrayList<String> entryStringArrayList = new ArrayList<>();
                                        JSONArray tr = tr_group.getJSONObject(i1).getJSONArray("example");
                                        for (int i2 = 0; i2 < tr.length(); i2++) {
                                            entryStringArrayList.add((String) tr.get(i2));
                                        }
                                        entryEDictItemTrGroup.example = entryStringArrayList;
                                    }

                                    if (tr_group.getJSONObject(i1).has("similar_word")){
                                        ArrayList<String> entryStringArrayList = new ArrayList<>();
                                        JSONArray tr = tr_group.getJSONObject(i1).getJSONArray("similar_word");
                                        for (int i2 = 0; i2 < tr.length(); i2++) {
                                            entryStringArrayList.add((String)tr.get(i2));
                                        }
                                        entryEDictItemTrGroup.similar_word = entryStringArrayList;
                                    }
                                    EDictItemTrGroupList.add(entryEDictItemTrGroup);
                                }
                                EDictItem.mEDictItemTrGroup = EDictItemTrGroupList;
                            }
                            mEDictItemArrayList.add(EDictItem);
                        }
                        edict.mEDictItem = mEDictItemArrayList;
                    }
                    mDictResult.edict = edict;
                }

                // oxford nests data arrays several levels deep: entry, data item, child, category
                // item, and then before blocks or example data, each keeping tag and text fields.
                if (dict_result.has("oxford")){
                    OXFord oxford = new OXFord();
                    JSONObject oxford0 = dict_result.getJSONObject("oxford");
                    if (oxford0.has("entry")){
                        ArrayList<OXFordEntry> mEntryArrayList1 = new ArrayList<>();
                        JSONArray entry = oxford0.getJSONArray("entry");
                        for (int i = 0; i < entry.length(); i++) {
                            OXFordEntry OXFordEntry = new OXFordEntry();
                            if (entry.getJSONObject(i).has("tag")){
                                OXFordEntry.tag = entry.getJSONObject(i).getString("tag");
                            }

                            if (entry.getJSONObject(i).has("name")){
                                OXFordEntry.name = entry.getJSONObject(i).getString("name");
                            }

                            if (entry.getJSONObject(i).has("data")){
                                JSONArray data = entry.getJSONObject(i).getJSONArray("data");
                                ArrayList<OXFordEntryData> OXFordEntryDataArrayList = new ArrayList<>();
                                for (int i1 = 0; i1 < data.length(); i1++) {
                                    OXFordEntryData OXFordEntryData = new OXFordEntryData();
                                    if (data.getJSONObject(i1).has("tag")){
                                        OXFordEntryData.tag = data.getJSONObject(i1).getString("tag");
                                    }

                                    if (data.getJSONObject(i1).has("data")){
                                        ArrayList<OXFordEntryDataData> OXFordEntryDataDataArrayList = new ArrayList<>();
                                        JSONArray entry_data_data = data.getJSONObject(i1).getJSONArray("data");
                                        for (int i2 = 0; i2 < entry_data_data.length(); i2++) {
                                            OXFordEntryDataData entryOXFordEntryDataData = new OXFordEntryDataData();

                                            if (entry_data_data.getJSONObject(i2).has("enText")){
                                                entryOXFordEntryDataData.enText = entry_data_data.getJSONObject(i2).getString("enText");
                                            }

                                            if (entry_data_data.getJSONObject(i2).has("chText")){
                                                entryOXFordEntryDataData.chText = entry_data_data.getJSONObject(i2).getString("chText");
                                            }

                                            if (entry_data_data.getJSONObject(i2).has("tag")){
                                                entryOXFordEntryDataData.tag = entry_data_data.getJSONObject(i2).getString("tag");
                                            }

                                            if (entry_data_data.getJSONObject(i2).has("n")){
                                                entryOXFordEntryDataData.n = entry_data_data.getJSONObject(i2).getInt("n");
                                            }

                                            if (entry_data_data.getJSONObject(i2).has("p")){
                                                entryOXFordEntryDataData.p = entry_data_data.getJSONObject(i2).getString("p");
                                            }

                                            if (entry_data_data.getJSONObject(i2).has("p_text")){
                                                entryOXFordEntryDataData.p_text = entry_data_data.getJSONObject(i2).getString("p_text");
                                            }

                                            // A child's data array becomes its category items;
                                            // each category item's own data array is read again
                                            // below as example data.
                                            if (entry_data_data.getJSONObject(i2).has("data")){
                                                ArrayList<OXFordEntryCategoryDate> OXFordEntryCategoryDateArrayList = new ArrayList<>();
                                                JSONArray entry_data_data_data = entry_data_data.getJSONObject(i2).getJSONArray("data");

                                                     for (int i3 = 0; i3 < entry_data_data_data.length(); i3++) {
                                                         OXFordEntryCategoryDate entryOXFordEntryCategoryDate = new OXFordEntryCategoryDate();

                                                         if (entry_data_data_data.getJSONObject(i3).has("n")){
                                                             entryOXFordEntryCategoryDate.n = entry_data_data_data.getJSONObject(i3).getInt("n");
                                                         }

                                                         if (entry_data_data_data.getJSONObject(i3).has("tag")){
                                                             entryOXFordEntryCategoryDate.tag = entry_data_data_data.getJSONObject(i3).getString("tag");
                                                         }

                                                         if (entry_data_data_data.getJSONObject(i3).has("enText")){
                                                             entryOXFordEntryCategoryDate.enText = entry_data_data_data.getJSONObject(i3).getString("enText");
                                                         }

                                                         if (entry_data_data_data.getJSONObject(i3).has("chText")){
                                                             entryOXFordEntryCategoryDate.chText = entry_data_data_data.getJSONObject(i3).getString("chText");
                                                         }

                                                         if (entry_data_data_data.getJSONObject(i3).has("texts")){
                                                             ArrayList<String> entryStringArrayList = new ArrayList<>();
                                                             JSONArray texts = entry_data_data_data.getJSONObject(i3).getJSONArray("texts");
                                                             for (int i4 = 0; i4 < texts.length(); i4++) {
                                                                 entryStringArrayList.add(texts.get(i4).toString());
                                                             }
                                                             entryOXFordEntryCategoryDate.texts = entryStringArrayList;
                                                         }

                                                         // before blocks hold gr entries, each with its text
                                                         // list.
                                                         if (entry_data_data_data.getJSONObject(i3).has("before")){
                                                             ArrayList<OXFordEntryDataBefore> OXFordEntryDataBeforeArrayList = new ArrayList<>();
                                                             JSONArray before = entry_data_data_data.getJSONObject(i3).getJSONArray("before");
                                                             for (int i4 = 0; i4 < before.length(); i4++) {
                                                                 OXFordEntryDataBefore entryOXFordEntryDataBefore = new OXFordEntryDataBefore();
                                                                 JSONObject before1 = before.getJSONObject(i4);
                                                                 if (before1.has("tag")){
                                                                     entryOXFordEntryDataBefore.tag = before1.getString("tag");
                                                                 }

                                                                 if (before1.has("data")){
                                                                     ArrayList<OXFordEntryDataBeforeContent> OXFordEntryDataBeforeContentArrayList = new ArrayList<>();
                                                                     JSONArray before_data = before1.getJSONArray("data");
                                                                     for (int i5 = 0; i5 < before_data.length(); i5++) {
                                                                         OXFordEntryDataBeforeContent entryDataBeforeContent = new OXFordEntryDataBeforeContent();
                                                                         if (before_data.getJSONObject(i5).has("gr")){
                                                                             entryDataBeforeContent.gr = before_data.getJSONObject(i5).getString("gr");
                                                                         }

                                                                         if (before_data.getJSONObject(i5).has("data")){
                                                                             ArrayList<OXFordEntryDataBeforeContentText> OXFordEntryDataBeforeContentTextArrayList = new ArrayList<>();
                                                                             JSONArray before_gr_data = before_data.getJSONObject(i5).getJSONArray("data");
                                                                             for (int i6 = 0; i6 < before_gr_data.length(); i6++) {
                                                                                 OXFordEntryDataBeforeContentText entryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                                 if (before_gr_data.getJSONObject(i6).has("text")){
                                                                                     entryDataBeforeContentText.text = before_gr_data.getJSONObject(i6).getString("text");
                                                                                 }
                                                                                 if (before_gr_data.getJSONObject(i6).has("hoverText")){
                                                                                     // When both text and hoverText exist, hoverText is
                                                                                     // written second and wins.
                                                                                     entryDataBeforeContentText.text = before_gr_data.getJSONObject(i6).getString("hoverText");
                                                                                 }

                                                                                 OXFordEntryDataBeforeContentTextArrayList.add(entryDataBeforeContentText);
                                                                             }
                                                                             entryDataBeforeContent.mOXFordEntryDataBeforeContentText = OXFordEntryDataBeforeContentTextArrayList;
                                                                         }

                                                                         OXFordEntryDataBeforeContentArrayList.add(entryDataBeforeContent);
                                                                     }

                                                                     entryOXFordEntryDataBefore.mOXFordEntryDatabeforeContent = OXFordEntryDataBeforeContentArrayList;
                                                                 }

                                                                 OXFordEntryDataBeforeArrayList.add(entryOXFordEntryDataBefore);
                                                             }

                                                             entryOXFordEntryCategoryDate.mOXFordEntryDatebefore = OXFordEntryDataBeforeArrayList;
                                                         }

                                                         // The same data array is read as example items, each
                                                         // with tag, texts, optional title data and before
                                                         // blocks.
                                                         if (entry_data_data_data.getJSONObject(i3).has("data")){
                                                             ArrayList<OXFordEntryLiJuData> OXFordEntryLiJuDataArrayList = new ArrayList<>();
                                                             JSONArray li_ju_data = entry_data_data_data.getJSONObject(i3).getJSONArray("data");

                                                             for (int i5 = 0; i5 < li_ju_data.length(); i5++) {
                                                                 OXFordEntryLiJuData entryOXFordEntryLiJuData = new OXFordEntryLiJuData();
                                                                 if (li_ju_data.getJSONObject(i5).has("tag")){
                                                                     entryOXFordEntryLiJuData.tag = li_ju_data.getJSONObject(i5).getString("tag");
                                                                 }

                                                                if (li_ju_data.getJSONObject(i5).has("enText")){
                                                                    entryOXFordEntryLiJuData.enText = li_ju_data.getJSONObject(i5).getString("enText");
                                                                }

                                                                if (li_ju_data.getJSONObject(i5).has("chText")){
                                                                    entryOXFordEntryLiJuData.chText = li_ju_data.getJSONObject(i5).getString("chText");
                                                                }

                                                                if (li_ju_data.getJSONObject(i5).has("data")){
                                                                    ArrayList<OXFordEntryLiJuDataTitleData> entryOXFordEntryLiJuDataTitleDataArrayList = new ArrayList<>();
                                                                    JSONArray li_ju_data_data = li_ju_data.getJSONObject(i5).getJSONArray("data");
                                                                    for (int i6 = 0; i6 < li_ju_data_data.length(); i6++) {
                                                                        OXFordEntryLiJuDataTitleData entryOXFordEntryLiJuDataTitleData = new OXFordEntryLiJuDataTitleData();
                                                                        if (li_ju_data_data.getJSONObject(i6).has("tag")){
                                                                            entryOXFordEntryLiJuDataTitleData.tag = li_ju_data_data.getJSONObject(i6).getString("tag");
                                                                        }

                                                                        if (li_ju_data_data.getJSONObject(i6).has("data")){
                                                                            ArrayList<OXFordEntryLiJuDataTitleDataText> OXFordEntryLiJuDataTitleDataTextArrayList = new ArrayList<>();
                                                                            JSONArray li_ju_data_data_text = li_ju_data_data.getJSONObject(i6).getJSONArray("data");
                                                                            for (int i7 = 0; i7 < li_ju_data_data_text.length(); i7++) {
                                                                                OXFordEntryLiJuDataTitleDataText entryOXFordEntryLiJuDataTitleDataText = new OXFordEntryLiJuDataTitleDataText();
                                                                                if (li_ju_data_data_text.getJSONObject(i7).has("text")){
                                                                                    entryOXFordEntryLiJuDataTitleDataText.text = li_ju_data_data_text.getJSONObject(i7).getString("text");
                                                                                }

                                                                                // Here hoverText goes to its own field instead of
                                                                                // overwriting text.
                                                                                if (li_ju_data_data_text.getJSONObject(i7).has("hoverText")){
                                                                                    entryOXFordEntryLiJuDataTitleDataText.hoverText = li_ju_data_data_text.getJSONObject(i7).getString("hoverText");
                                                                                }

                                                                                OXFordEntryLiJuDataTitleDataTextArrayList.add(entryOXFordEntryLiJuDataTitleDataText);
                                                                            }
                                                                            entryOXFordEntryLiJuDataTitleData.mOXFordEntryLiJuDataTitleDataText = OXFordEntryLiJuDataTitleDataTextArrayList;
                                                                        }

                                                                        entryOXFordEntryLiJuDataTitleDataArrayList.add(entryOXFordEntryLiJuDataTitleData);
                                                                    }
                                                                    entryOXFordEntryLiJuData.OXFordEntryLiJuDataTitleData = entryOXFordEntryLiJuDataTitleDataArrayList;
                                                                }

                                                                if (li_ju_data.getJSONObject(i5).has("before")){
                                                                    ArrayList<OXFordEntryDataBefore> OXFordEntryDataBeforeArrayList = new ArrayList<>();
                                                                    JSONArray li_ju_data_before = li_ju_data.getJSONObject(i5).getJSONArray("before");
                                                                    for (int i6 = 0; i6 < li_ju_data_before.length(); i6++) {
                                                                        OXFordEntryDataBefore entryOXFordEntryDataBefore = new OXFordEntryDataBefore();
                                                                        JSONObject li_ju_data_before0 = li_ju_data_before.getJSONObject(i6);
                                                                        if (li_ju_data_before0.has("tag")){
                                                                            entryOXFordEntryDataBefore.tag = li_ju_data_before0.getString("tag");
                                                                        }

                                                                        if (li_ju_data_before0.has("data")){
                                                                            ArrayList<OXFordEntryDataBeforeContent> OXFordEntryDataBeforeContentArrayList = new ArrayList<>();
                                                                            JSONArray liju_before_data = li_ju_data_before0.getJSONArray("data");
                                                                            for (int i7 = 0; i7 < liju_before_data.length(); i7++) {
                                                                                OXFordEntryDataBeforeContent entryDataBeforeContent = new OXFordEntryDataBeforeContent();
                                                                                if (liju_before_data.getJSONObject(i7).has("gr")){
                                                                                    entryDataBeforeContent.gr = liju_before_data.getJSONObject(i7).getString("gr");
                                                                                }

                                                                                if (liju_before_data.getJSONObject(i7).has("data")){
                                                                                    ArrayList<OXFordEntryDataBeforeContentText> OXFordEntryDataBeforeContentTextArrayList = new ArrayList<>();
                                                                                    JSONArray before_gr_data = liju_before_data.getJSONObject(i7).getJSONArray("data");
                                                                                    for (int i8 = 0; i8 < before_gr_data.length(); i8++) {
                                                                                        OXFordEntryDataBeforeContentText entryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                                        if (before_gr_data.getJSONObject(i8).has("text")){
                                                                                            entryDataBeforeContentText.text = before_gr_data.getJSONObject(i8).getString("text");
                                                                                        }
                                                                                        if (before_gr_data.getJSONObject(i8).has("hoverText")){
                                                                                            entryDataBeforeContentText.text = before_gr_data.getJSONObject(i8).getString("hoverText");
                                                                                        }

                                                                                        OXFordEntryDataBeforeContentTextArrayList.add(entryDataBeforeContentText);
                                                                                    }
                                                                                    entryDataBeforeContent.mOXFordEntryDataBeforeContentText = OXFordEntryDataBeforeContentTextArrayList;
                                                                                }

                                                                                OXFordEntryDataBeforeContentArrayList.add(entryDataBeforeContent);
                                                                            }
                                                                            entryOXFordEntryDataBefore.mOXFordEntryDatabeforeContent = OXFordEntryDataBeforeContentArrayList;
                                                                        }

                                                                        OXFordEntryDataBeforeArrayList.add(entryOXFordEntryDataBefore);
                                                                    }
                                                                    entryOXFordEntryLiJuData.mOXFordEntryDatebefore = OXFordEntryDataBeforeArrayList;

                                                                }

                                                                 OXFordEntryLiJuDataArrayList.add(entryOXFordEntryLiJuData);
                                                             }
                                                             entryOXFordEntryCategoryDate.OXFordEntryLiJuData = OXFordEntryLiJuDataArrayList;
                                                         }

                                                         OXFordEntryCategoryDateArrayList.add(entryOXFordEntryCategoryDate);
                                                     }

                                                entryOXFordEntryDataData.mOXFordEntryCategoryDate = OXFordEntryCategoryDateArrayList;
                                            }
                                            OXFordEntryDataDataArrayList.add(entryOXFordEntryDataData);
                                        }
                                        OXFordEntryData.mOXFordEntryDataData = OXFordEntryDataDataArrayList;
                                    }

                                    OXFordEntryDataArrayList.add(OXFordEntryData);
                                }

                                OXFordEntry.mOXFordEntryData = OXFordEntryDataArrayList;
                            }

                            mEntryArrayList1.add(OXFordEntry);
                        }

                        oxford.mOXFordEntry = mEntryArrayList1;
                    }

                    mDictResult.oxford = oxford;
                }

                // collins: header fields and entries; each entry's values keep tran, def, posp
                // labels, grammar info and mean types with examples.
                if (dict_result.has("collins")){
                    Collins collins = new Collins();
                    JSONObject collins1 = dict_result.getJSONObject("collins");
                    if (collins1.has("word_name")){
                        collins.mWordName = collins1.getString("word_name");
                    }

                    if (collins1.has("frequence")){
                        collins.mFrequence = collins1.getInt("frequence");
                    }

                    if (collins1.has("word_emphasize")){
                        collins.mWordEmphasize = collins1.getString("word_emphasize");
                    }

                    if (collins1.has("word_id")){
                        collins.mWordID = collins1.getInt("word_id");
                    }

                    if (collins1.has("entry")){
                        JSONArray entry = collins1.getJSONArray("entry");
                        for (int i = 0; i < entry.length(); i++) {
                            Entry CollinsEntry = new Entry();
                            JSONObject obj1 = (JSONObject)entry.get(i);
                            if (obj1.has("entry_id")){
                                CollinsEntry.mEntrID = obj1.getString("entry_id");
                            }

                            if (obj1.has("type")){
                                CollinsEntry.mType = obj1.getString("type");
                            }

                            if (obj1.has("value")){
                                JSONArray value = obj1.getJSONArray("value");
                                ArrayList<CollinsEntryValues> mCollinsEntryValuesArrayList = new ArrayList<>();
                                for (int i1 = 0; i1 < value.length(); i1++) {
                                    CollinsEntryValues CollinsEntryValues = new CollinsEntryValues();
                                    JSONObject obj2 = (JSONObject)value.get(i1);
                                    if (obj2.has("boxr_value")){
                                        CollinsEntryValues.mBoxrValue = obj2.getString("boxr_value");
                                    }

                                    if (obj2.has("tran")){
                                        CollinsEntryValues.mTran = obj2.getString("tran");
                                    }

                                    if (obj2.has("def")){
                                        CollinsEntryValues.mDef = obj2.getString("def");
                                    }

                                    if (obj2.has("mean_id")){
                                        CollinsEntryValues.mMeanID = obj2.getString("mean_id");
                                    }

                                    if (obj2.has("posp")){
                                        ArrayList<Posp> PospArrayList = new ArrayList<>();
                                        JSONArray posp = obj2.getJSONArray("posp");
                                        for (int i2 = 0; i2 < posp.length(); i2++) {
                                            Posp posp1 = new Posp();
                                            JSONObject obj3 = (JSONObject)posp.get(i2);
                                            // label is read with getString, so a posp entry
                                            // without it raises JSONException and ends the whole
                                            // parse.
                                            posp1.mLabel = obj3.getString("label");
                                            PospArrayList.add(posp1);
                                        }
                                        CollinsEntryValues.mPosp = PospArrayList;
                                    }

                                    if (obj2.has("gramarinfo")){
                                        JSONArray gramarinfo = obj2.getJSONArray("gramarinfo");
                                        ArrayList<Gramarinfo> GramarinfoArrayList = new ArrayList<>();
                                        for (int i2 = 0; i2 < gramarinfo.length(); i2++) {
                                            Gramarinfo Gramarinfo = new Gramarinfo();
                                            if (gramarinfo.getJSONObject(i2).has("tran")){
                                                Gramarinfo.tran = gramarinfo.getJSONObject(i2).getString("tran");
                                            }

                                            if (gramarinfo.getJSONObject(i2).has("type")){
                                                Gramarinfo.type = gramarinfo.getJSONObject(i2).getString("type");
                                            }

                                            if (gramarinfo.getJSONObject(i2).has("label")){
                                                Gramarinfo.label = gramarinfo.getJSONObject(i2).getString("label");
                                            }
                                            GramarinfoArrayList.add(Gramarinfo);
                                        }

                                        CollinsEntryValues.mGramarinfo = GramarinfoArrayList;
                                    }

                                    if (obj2.has("mean_type")){
                                        JSONArray mean_type = obj2.getJSONArray("mean_type");
                                        ArrayList<ValuesMeanType> entryArrayList = new ArrayList<>();
                                        for (int i3 = 0; i3 < mean_type.length(); i3++) {
                                            ValuesMeanType MeanType = new ValuesMeanType();
                                            JSONObject obj3 = (JSONObject)mean_type.get(i3);
                                            if (obj3.has("info_type")){
                                                MeanType.mInfoType = obj3.getString("info_type");
                                            }

                                            if (obj3.has("info_id")){
                                                MeanType.mInfoID = obj3.getString("info_id");
                                            }

                                            if (obj3.has("example")){
                                                ArrayList<Example> ExampleArrayList = new ArrayList<>();
                                                JSONArray example = obj3.getJSONArray("example");
                                                for (int i4 = 0; i4 < example.length(); i4++) {
                                                    Example Example = new Example();
                                                    JSONObject obj4 = (JSONObject)example.get(i4);
                                                    if (obj4.has("example_id")){
                                                        Example.mExampleId = obj4.getString("example_id");
                                                    }

                                                    if (obj4.has("tts_size")){
                                                        Example.mTTsSize = obj4.getString("tts_size");
                                                    }

                                                    if (obj4.has("tran")){
                                                        Example.mTran = obj4.getString("tran");
                                                    }

                                                    if (obj4.has("ex")){
                                                        Example.mEx = obj4.getString("ex");
                                                    }

                                                    if (obj4.has("tts_mp3")){
                                                        Example.mTTsMp3 = obj4.getString("tts_mp3");
                                                    }
                                                    ExampleArrayList.add(Example);
                                                }

                                                MeanType.mExample = ExampleArrayList;
                                            }


                                            entryArrayList.add(MeanType);
                                        }
                                        CollinsEntryValues.mValuesMeanType = entryArrayList;
                                    }


                                    mCollinsEntryValuesArrayList.add(CollinsEntryValues);
                                }

                                CollinsEntry.mCollinsEntryValues = mCollinsEntryValuesArrayList;

                                // Only entries with a value array are added to the collins list.
                                mEntryArrayList.add(CollinsEntry);
                            }
                        }
                    }

                    // The list is assigned even when there was no entry array, leaving collins
                    // with an empty list.
                    collins.mEntry = mEntryArrayList;
                    mDictResult.collins = collins;
                }

                if (dict_result.has("from")){
                    mDictResult.from = dict_result.getString("from");
                }

                if (dict_result.has("lang")){
                    mDictResult.lang = dict_result.getInt("lang");
                }

                // zdict: the word plus simple and detail blocks of means, each with pinyin and exp
                // entries holding pos and des items.
                if (dict_result.has("zdict") && !dict_result.get("zdict").toString().equals("")){
                    JSONObject zdict = dict_result.getJSONObject("zdict");

                    ZDict zDict = new ZDict();
                    // mSimple is attached only when the simple block has means.
                    Simple  mSimple = new Simple();

                    if (zdict.has("word")){
                        zDict.mWord = zdict.getString("word");//单词中文通用
                    }

                    if (zdict.has("simple")){
                        JSONObject obj1 = (zdict).getJSONObject("simple");
                        if(obj1.has("chenyu")){
                            mSimple.chenyu = obj1.getString("chenyu");//成语
                        }

                        if (obj1.has("means")){
                            JSONArray means = obj1.getJSONArray("means");
                            ArrayList<Means> mMeansArrayList = new ArrayList<>();
                            for (int i = 0; i < means.length();i++){
                                JSONObject obj2 = (JSONObject)means.get(i);
                                Means mMean = new Means();

                                if (obj2.has("pinyin")){
                                    mMean.pinyin = obj2.getString("pinyin");//拼音：例如劈柴：pī chái
                                }

                                if (obj2.has("exp")){
                                    ArrayList<Exp> mExpArrayList = new ArrayList<>();
                                    JSONArray exp = obj2.getJSONArray("exp");
                                    for (int i1 = 0; i1<exp.length(); i1 ++){
                                        JSONObject obj3 = (JSONObject)exp.get(i1);

                                        Exp mExpEntry = new Exp();
                                        ArrayList<Des> mDesArrayList = new ArrayList<>();
                                        if (obj3.has("pos")){
                                            mExpEntry.pos = obj3.getString("pos");
                                        }

                                        if (obj3.has("des")){
                                            JSONArray des = obj3.getJSONArray("des");
                                            for (int i2 = 0; i2<des.length();i2 ++){
                                                Des mDesEntry = new Des();
                                                JSONObject obj4 = (JSONObject)des.get(i2);

                                                if (obj4.has("main")){
                                                    mDesEntry.main = obj4.getString("main");
                                                }

                                                // In the simple block a des entry is kept only when
                                                // it has sub; the detail block below keeps every
                                                // des.
                                                if (obj4.has("sub")){
                                                    JSONArray sub = obj4.getJSONArray("sub");
                                                    ArrayList<String> substring = new ArrayList<>();
                                                    for (int i3 = 0; i3 < sub.length();i3++){
                                                        substring.add((String)sub.get(i3));
                                                    }

                                                    mDesEntry.sub = substring;
                                                    mDesArrayList.add(mDesEntry);
                                                }

                                            }
                                        }
                                        mExpEntry.des = mDesArrayList;
                                        mExpArrayList.add(mExpEntry);
                                    }

                                    mMean.exp = mExpArrayList;
                                }

                                mMeansArrayList.add(mMean);
                            }

                            mSimple.means = mMeansArrayList;
                            zDict.mSimple = mSimple;
                        }
                    }

                    if (zdict.has("detail")){
                        Detail mDetail = new Detail();
                        JSONObject obj1 = (zdict).getJSONObject("detail");
                        if(obj1.has("chenyu")){

                            mDetail.chenyu = obj1.getString("chenyu");
                        }

                        if(obj1.has("means")){
                            JSONArray means = obj1.getJSONArray("means");
                            {
                                ArrayList<Means> mMeansArrayList = new ArrayList<>();
                                for (int i = 0; i < means.length(); i++){
                                    JSONObject obj2 = (JSONObject)means.get(i);
                                    Means mMeans = new Means();
                                    if (obj2.has("pinyin")){

                                        mMeans.pinyin = obj2.getString("pinyin");}

                                    // In the detail block a mean is added only when it has exp.
                                    if (obj2.has("exp")){
                                        ArrayList<Exp> mExpArrayList = new ArrayList<>();
                                        JSONArray exp = obj2.getJSONArray("exp");
                                        for (int i1 = 0; i1<exp.length(); i1 ++){
                                            JSONObject obj3 = (JSONObject)exp.get(i1);
                                            Exp mExpEntry = new Exp();
                                            ArrayList<Des> entryArrayList = new ArrayList<>();
                                            if (obj3.has("pos")){

                                                mExpEntry.pos = obj3.getString("pos");
                                            }

                                            if (obj3.has("des")){
                                                JSONArray des = obj3.getJSONArray("des");
                                                for (int i2 = 0; i2<des.length();i2 ++){
                                                    Des mDes = new Des();
                                                    JSONObject obj4 = (JSONObject)des.get(i2);
                                                    if (obj4.has("main")){

                                                        mDes.main = obj4.getString("main");}

                                                    if (obj4.has("sub")){
                                                        JSONArray sub = obj4.getJSONArray("sub");
                                                        ArrayList<String> subString = new ArrayList<>();
                                                        for (int i3 = 0; i3 < sub.length();i3++){
                                                            subString.add((String)sub.get(i3));
                                                        }

                                                        mDes.sub = subString;}

                                                    entryArrayList.add(mDes);
                                                }
                                            }
                                            mExpEntry.des = entryArrayList;
                                            mExpArrayList.add(mExpEntry);
                                        }

                                        mMeans.exp = mExpArrayList;
                                        mMeansArrayList.add(mMeans);
                                    }
                                }
                                mDetail.means = mMeansArrayList;

                            }

                            zDict.mDetail = mDetail;

                        }
                    }
                    //传回结果类装入新类
                    mDictResult.zdict = zDict;
                }

                // simple_means: word name, source, word means, items, word forms, tags, symbols
                // and is_CRI.
                if (dict_result.has("simple_means")){
                    SimpleMeans mSimpleMeans = new SimpleMeans();
                    Exchanges mExchanges = new Exchanges();
                    JSONObject obj1 = (dict_result).getJSONObject("simple_means");
                    if (obj1.has("word_name")){
                        mSimpleMeans.mWordName = obj1.getString("word_name");//单词名
                    }

                    if (obj1.has("from")){
                        mSimpleMeans.from = obj1.getString("from");//词典来源
                    }

                    if (obj1.has("word_means")){
                        JSONArray wordMeans = obj1.getJSONArray("word_means");
                        String wordMeansString[] = new String[wordMeans.length()];
                        for (int i1 = 0; i1 < wordMeansString.length;i1++){
                            wordMeansString[i1] = (String)wordMeans.get(i1);
                        }

                        mSimpleMeans.mWordMeans = wordMeansString;
                    }

                    if (obj1.has("items")){
                        JSONArray items = obj1.getJSONArray("items");
                        String itemsString[] = new String[items.length()];
                        for (int i1 = 0; i1 < itemsString.length;i1++){
                            itemsString[i1] = (String)items.get(i1);
                        }

                        mSimpleMeans.mItems = itemsString;
                    }

                    if (obj1.has("exchange")){
                        JSONObject exchange = obj1.getJSONObject("exchange");
                        if (exchange.has("word_third")){

                            mExchanges.mWordThird = exchange.getString("word_third");
                            //第三人称单数
                        }

                        if (exchange.has("word_done")){

                            mExchanges.mWordDone = exchange.getString("word_done");
                            //完成时态
                        }

                        if (exchange.has("word_pl")){

                            mExchanges.mWordPl = exchange.getString("word_pl");
                            //复数
                        }

                        if (exchange.has("word_est")){

                            mExchanges.mWordEst = exchange.getString("word_est");
                            //形容词或副词最高式
                        }

                        if (exchange.has("word_ing")){

                            mExchanges.mWordIng = exchange.getString("word_ing");
                            //现在分词
                        }
                        if (exchange.has("word_er")){

                            mExchanges.mWordEr = exchange.getString("word_er");
                            //形容词或副词比较式
                        }

                        if (exchange.has("word_past")){

                            mExchanges.mWordPast = exchange.getString("word_past");
                            //过去式
                        }


                        mSimpleMeans.mExchanges = mExchanges;
                    }

                    if (obj1.has("tags")){
                        Tags mTags = new Tags();
                        JSONObject tags = obj1.getJSONObject("tags");

                        if (tags.has("core")){
                            JSONArray core = tags.getJSONArray("core");
                            String coreString[] = new String[core.length()];
                            for (int i1 = 0; i1 < coreString.length;i1++){
                                coreString[i1] = (String)core.get(i1);
                            }

                            mTags.mCore = coreString;
                        }

                        if (tags.has("other")){
                            JSONArray other = tags.getJSONArray("other");
                            String otherString[] = new String[other.length()];
                            for (int i1 = 0; i1 < otherString.length;i1++){
                                otherString[i1] = (String)other.get(i1);
                            }

                            mTags.mOther = otherString;
                        }


                        mSimpleMeans.mTags = mTags;
                    }

                    // A symbol with word_symbol keeps it and reads parts as part_name plus means
                    // objects; otherwise it keeps pronunciation fields and reads parts as part
                    // plus plain means strings.
                    if (obj1.has("symbols")){
                        JSONArray symbols = obj1.getJSONArray("symbols");
                        for (int i = 0; i < symbols.length(); i++) {
                            JSONObject symbol = (JSONObject) symbols.get(i);
                            Symbols mSymbolsEntry = new Symbols();
                            mPartsArrayList = new ArrayList<>();

                            if (symbol.has("symbol_mp3")) {
                                mSymbolsEntry.symbol_mp3 = symbol.getString("symbol_mp3");
                            }


                            if (symbol.has("word_symbol")) {
                                mSymbolsEntry.mWorldSymbol = symbol.getString("word_symbol");

                                //中文解析
                                if (symbol.has("parts")){
                                    JSONArray part = symbol.getJSONArray("parts");
                                    for (int i1 = 0; i1 < part.length(); i1++) {
                                        JSONObject obj3 = (JSONObject) part.get(i1);
                                        // These parts are appended to mPartsArrayList, which is
                                        // created for each symbol.
                                        Parts mPartsChinese = new Parts();

                                        if (obj3.has("part_name")) {
                                            mPartsChinese.mPartName = obj3.getString("part_name");
                                        }

                                        if (obj3.has("means")) {
                                            JSONArray means = obj3.getJSONArray("means");
                                            ArrayList<DetailMeans> mMeansArrayList = new ArrayList<>();
                                            for (int i2 = 0; i2 < means.length(); i2++) {
                                                DetailMeans mMeansEntry3 = new DetailMeans();
                                                JSONObject obj4 = (JSONObject) means.get(i2);
                                                if (obj4.has("beg_end")) {
                                                    mMeansEntry3.beg_end = obj4.getString("beg_end");
                                                }

                                                if (obj4.has("has_mean")) {
                                                    mMeansEntry3.has_mean = obj4.getString("has_mean");
                                                }

                                                if (obj4.has("text")) {
                                                    mMeansEntry3.text = obj4.getString("text");
                                                }

                                                if (obj4.has("part")) {
                                                    mMeansEntry3.part = obj4.getString("part");
                                                }

                                                if (obj4.has("exp")) {
                                                    mMeansEntry3.exp = obj4.getString("exp");
                                                }

                                                if (obj4.has("word_mean")) {
                                                    mMeansEntry3.word_mean = obj4.getString("word_mean");
                                                }

                                                if (obj4.has("split")) {
                                                    mMeansEntry3.split = obj4.getInt("split");
                                                }

                                                if (obj4.has("means")) {
                                                    JSONArray means2 = obj4.getJSONArray("means");
                                                    ArrayList<String> stringArrayList = new ArrayList<>();
                                                    for (int i3 = 0; i3 < means2.length(); i3++) {
                                                        stringArrayList.add((String) means2.get(i3));
                                                    }
                                                    mMeansEntry3.means = stringArrayList;
                                                }

                                                mMeansArrayList.add(mMeansEntry3);
                                            }
                                            mPartsChinese.mDetailMeans = mMeansArrayList;
                                        }


                                        mPartsArrayList.add(mPartsChinese);

                                    }

                                    mSymbolsEntry.mParts = mPartsArrayList;
                                }

                            }else {

                                if (symbol.has("ph_am_mp3")) {
                                    mSymbolsEntry.mPhAmMp3 = symbol.getString("ph_am_mp3");
                                }

                                if (symbol.has("ph_am")) {
                                    mSymbolsEntry.mPhAm = symbol.getString("ph_am");
                                }

                                if (symbol.has("ph_en_mp3")) {
                                    mSymbolsEntry.mPhEnMp3 = symbol.getString("ph_en_mp3");
                                }

                                if (symbol.has("ph_en")) {
                                    mSymbolsEntry.mPhEn = symbol.getString("ph_en");
                                }

                                if (symbol.has("ph_other")) {
                                    mSymbolsEntry.mPhOther = symbol.getString("ph_other");
                                }

                                if (symbol.has("ph_tts_mp3")) {
                                    mSymbolsEntry.mPhTTSMp3 = symbol.getString("ph_tts_mp3");
                                }

                                //其它语言解析
                                if (symbol.has("parts")){
                                    JSONArray part = symbol.getJSONArray("parts");
                                    for (int i1 = 0; i1 < part.length(); i1++) {
                                        JSONObject obj3 = (JSONObject) part.get(i1);
                                        Parts mPartsOther = new Parts();

                                        if (obj3.has("part")) {
                                            mPartsOther.mPart = obj3.getString("part");
                                        }

                                        if (obj3.has("means")) {
                                            JSONArray means = obj3.getJSONArray("means");
                                            ArrayList<String> mMeaningArrayList = new ArrayList<>();
                                            for (int i2 = 0; i2 < means.length(); i2++) {
                                                mMeaningArrayList.add((String) means.get(i2));

                                            }
                                            mPartsOther.mMeans = mMeaningArrayList;
                                        }

                                        mPartsArrayList.add(mPartsOther);

                                    }

                                    // This is the same per-symbol list as the Chinese branch.
                                    mSymbolsEntry.mParts = mPartsArrayList;
                                }
                            }

                            // Every symbol is added, even one without parts, whose mParts then
                            // stays null.
                            mSymbolsArrayList.add(mSymbolsEntry);
                        }

                        mSimpleMeans.mSymbols = mSymbolsArrayList;
                    }

                    if (obj1.has("is_CRI")){
                        mSimpleMeans.mIsCRI = obj1.getInt("is_CRI");
                    }

                    //将显示结果类内容装到新类
                    mDictResult.simple_means = mSimpleMeans;
                }

                // usecase: collocation description and data with en and zh examples, and idioms
                // with nested tagged content.
                if (dict_result.has("usecase")){
                    Usecase usecase = new Usecase();
                    JSONObject usecase1 = dict_result.getJSONObject("usecase");
                    if (usecase1.has("collocation")){
                        Collocation collocation = new Collocation();
                        JSONObject collocation1 = usecase1.getJSONObject("collocation");
                        if (collocation1.has("desc")){
                            collocation.desc = collocation1.getString("desc");
                        }

                        if (collocation1.has("data")){
                            ArrayList<UsecaseCollocationData> UsecaseCollocationDataArrayList = new ArrayList<>();
                            JSONArray data = collocation1.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                UsecaseCollocationData entryUsecaseCollocationData = new UsecaseCollocationData();

                                if (data.getJSONObject(i).has("p")){
                                    entryUsecaseCollocationData.p = data.getJSONObject(i).getString("p");
                                }

                                if (data.getJSONObject(i).has("ex")){
                                    ArrayList<UsecaseCollocationDataEx> UsecaseCollocationDataExArrayList = new ArrayList<>();
                                    JSONArray ex = data.getJSONObject(i).getJSONArray("ex");
                                    for (int i1 = 0; i1 < ex.length(); i1++) {
                                        UsecaseCollocationDataEx entryUsecaseCollocationDataEx = new UsecaseCollocationDataEx();
                                        if (ex.getJSONObject(i1).has("en")){
                                            entryUsecaseCollocationDataEx.en = ex.getJSONObject(i1).getString("en");
                                        }

                                        if (ex.getJSONObject(i1).has("zh")){
                                            entryUsecaseCollocationDataEx.zh = ex.getJSONObject(i1).getString("zh");
                                        }

                                        UsecaseCollocationDataExArrayList.add(entryUsecaseCollocationDataEx);
                                    }

                                    entryUsecaseCollocationData.ex = UsecaseCollocationDataExArrayList;
                                }

                                UsecaseCollocationDataArrayList.add(entryUsecaseCollocationData);
                            }

                            collocation.mUsecaseCollocationData = UsecaseCollocationDataArrayList;
                        }

                        usecase.mCollocation = collocation;
                    }

                    if (usecase1.has("idiom")){
                        ArrayList<Idiom> mIdiomArrayList = new ArrayList<>();
                        JSONArray idiom = usecase1.getJSONArray("idiom");
                        for (int i = 0; i < idiom.length(); i++) {
                            Idiom entryIdiom = new Idiom();

                            if (idiom.getJSONObject(i).has("p")){
                                entryIdiom.p = idiom.getJSONObject(i).getString("p");
                            }

                            if (idiom.getJSONObject(i).has("tag")){
                                entryIdiom.tag = idiom.getJSONObject(i).getString("tag");
                            }

                            if (idiom.getJSONObject(i).has("data")){
                                ArrayList<IdiomData> entryIdiomDataArrayList = new ArrayList<>();
                                JSONArray idiom_data = idiom.getJSONObject(i).getJSONArray("data");
                                for (int i1 = 0; i1 < idiom_data.length(); i1++) {
                                    IdiomData entryIdiomData = new IdiomData();

                                    if (idiom_data.getJSONObject(i1).has("tag")){
                                        entryIdiomData.tag = idiom_data.getJSONObject(i1).getString("tag");
                                    }

                                    if (idiom_data.getJSONObject(i1).has("data")){
                                        ArrayList<IdiomDataContent> entryIdiomDataContentArrayList = new ArrayList<>();
                                        JSONArray idiom_data_data = idiom_data.getJSONObject(i1).getJSONArray("data");
                                        for (int i2 = 0; i2 < idiom_data_data.length(); i2++) {
                                            IdiomDataContent entryIdiomDataContent = new IdiomDataContent();

                                            if (idiom_data_data.getJSONObject(i2).has("tag")){
                                                entryIdiomDataContent.tag = idiom_data_data.getJSONObject(i2).getString("tag");
                                            }

                                            if (idiom_data_data.getJSONObject(i2).has("enText")){
                                                entryIdiomDataContent.enText = idiom_data_data.getJSONObject(i2).getString("enText");
                                            }

                                            if (idiom_data_data.getJSONObject(i2).has("chText")){
                                                entryIdiomDataContent.chText = idiom_data_data.getJSONObject(i2).getString("chText");
                                            }

                                            entryIdiomDataContentArrayList.add(entryIdiomDataContent);
                                        }

                                        entryIdiomData.mIdiomDataContent = entryIdiomDataContentArrayList;
                                    }

                                    entryIdiomDataArrayList.add(entryIdiomData);
                                }

                                entryIdiom.IdiomData = entryIdiomDataArrayList;
                            }

                            mIdiomArrayList.add(entryIdiom);
                        }
                        usecase.mIdiom = mIdiomArrayList;
                    }

                    mDictResult.usecase = usecase;
                }

                // synonym: each group's guide, words and synonym data with tips, bx, syn fields
                // and examples.
                if (dict_result.has("synonym")){
                    ArrayList<Synonym> mSynonymArrayList = new ArrayList<>();

                    JSONArray synonym1 = dict_result.getJSONArray("synonym");
                    for (int i = 0; i < synonym1.length(); i++) {
                        Synonym entrySynonym = new Synonym();

                        if (synonym1.getJSONObject(i).has("guide")){
                            entrySynonym.guide = synonym1.getJSONObject(i).getString("guide");
                        }

                        if (synonym1.getJSONObject(i).has("words")){
                            JSONArray wordstemp = synonym1.getJSONObject(i).getJSONArray("words");
                            ArrayList<String> stringArrayList = new ArrayList<>();
                            for (int i1 = 0; i1 < wordstemp.length(); i1++) {
                                stringArrayList.add(wordstemp.get(i1).toString());
                            }

                            entrySynonym.words = stringArrayList;
                        }

                        if (synonym1.getJSONObject(i).has("synonyms")){
                            ArrayList<SynonymData> synonymDataArrayList = new ArrayList<>();
                            JSONArray synonym_data = synonym1.getJSONObject(i).getJSONArray("synonyms");
                            for (int i1 = 0; i1 < synonym_data.length(); i1++) {
                                SynonymData entrySynonymData = new SynonymData();

                                if (synonym_data.getJSONObject(i1).has("tips")){
                                    entrySynonymData.tips = synonym_data.getJSONObject(i1).getString("tips");
                                }

                                if (synonym_data.getJSONObject(i1).has("bx")){
                                    entrySynonymData.bx = synonym_data.getJSONObject(i1).getString("bx");
                                }

                                if (synonym_data.getJSONObject(i1).has("syn")){
                                    SynonymDataSynWords entrySynonymDataSynWords = new SynonymDataSynWords();
                                    JSONObject syn = synonym_data.getJSONObject(i1).getJSONObject("syn");
                                    if (syn.has("p")){
                                        entrySynonymDataSynWords.p = syn.getString("p");
                                    }
                                    if (syn.has("word")){
                                        entrySynonymDataSynWords.word = syn.getString("word");
                                    }
                                    if (syn.has("d")){
                                        JSONArray explains = syn.getJSONArray("d");
                                        ArrayList<String> stringArrayList = new ArrayList<>();
                                        for (int i2 = 0; i2 < explains.length(); i2++) {
                                            stringArrayList.add(explains.getString(i2));
                                        }
                                        entrySynonymDataSynWords.mSynonymDataSynWordsExplain = stringArrayList;
                                    }
                                    entrySynonymData.mSynonymDataSynWords = entrySynonymDataSynWords;
                                }
                                if (synonym_data.getJSONObject(i1).has("ex")){
                                    ArrayList<SynonymDataEx> SynonymDataExArrayList = new ArrayList<>();
                                    JSONArray synEX = synonym_data.getJSONObject(i1).getJSONArray("ex");
                                    for (int i2 = 0; i2 < synEX.length(); i2++) {
                                        SynonymDataEx entrySynonymDataEx = new SynonymDataEx();
                                        if (synEX.getJSONObject(i2).has("enText")){
                                            entrySynonymDataEx.enText = synEX.getJSONObject(i2).getString("enText");
                                        }
                                        if (synEX.getJSONObject(i2).has("chText")){
                                            entrySynonymDataEx.chText = synEX.getJSONObject(i2).getString("chText");
                                        }
                                        SynonymDataExArrayList.add(entrySynonymDataEx);
                                    }
                                    entrySynonymData.SynonymDataEx = SynonymDataExArrayList;
                                }

                                synonymDataArrayList.add(entrySynonymData);
                            }

                            entrySynonym.mSynonymData = synonymDataArrayList;
                        }

                        mSynonymArrayList.add(entrySynonym);
                    }

                    mDictResult.synonym = mSynonymArrayList;
                }

                // synthesize_means: word fields and symbols, each with cys means and part means,
                // both holding ljs lines.
                if (dict_result.has("synthesize_means")){
                    SynthesizeMeans mSynthesizeMeans = new SynthesizeMeans();
                    JSONObject synthesize_means = dict_result.getJSONObject("synthesize_means");
                    if (synthesize_means.has("word_name")){
                        mSynthesizeMeans.word_name = synthesize_means.getString("word_name");
                    }
                    if (synthesize_means.has("word_id")){
                        mSynthesizeMeans.word_id = synthesize_means.getString("word_id");
                    }
                    if (synthesize_means.has("symbols")){
                        ArrayList<SynthesizeSymbols> mSynthesizeArrayList = new ArrayList<>();
                        JSONArray symbols1 = synthesize_means.getJSONArray("symbols");
                        for (int i = 0; i < symbols1.length(); i++) {
                            SynthesizeSymbols entrySynthesizeSymbols = new SynthesizeSymbols();
                            if (symbols1.getJSONObject(i).has("symbol_id")){
                                entrySynthesizeSymbols.symbol_id = symbols1.getJSONObject(i).getInt("symbol_id");
                            }
                            if (symbols1.getJSONObject(i).has("xg")){
                                entrySynthesizeSymbols.xg = symbols1.getJSONObject(i).getString("xg");
                            }
                            if (symbols1.getJSONObject(i).has("word_symbol")){
                                entrySynthesizeSymbols.word_symbol = symbols1.getJSONObject(i).getString("word_symbol");
                            }
                            if (symbols1.getJSONObject(i).has("word_id")){
                                entrySynthesizeSymbols.word_id = symbols1.getJSONObject(i).getInt("word_id");
                            }
                            if (symbols1.getJSONObject(i).has("cys")){
                                ArrayList<CYSMeans> entryArraylist = new ArrayList<>();
                                JSONArray cys = symbols1.getJSONObject(i).getJSONArray("cys");
                                for (int i1 = 0; i1 < cys.length(); i1++) {
                                    CYSMeans mCYSMeans = new CYSMeans();
                                    if (cys.getJSONObject(i1).has("means")){
                                        ArrayList<SynthesizeSymbolsPartsMeans> mSynthesizeSymbolsPartsMeansArrayList = new ArrayList<>();
                                        JSONArray means = cys.getJSONObject(i1).getJSONArray("means");
                                        for (int i2 = 0; i2 < means.length(); i2++) {
                                            SynthesizeSymbolsPartsMeans entrySynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (means.getJSONObject(i2).has("mean_id")){
                                                entrySynthesizeSymbolsPartsMeans.mean_id = means.getJSONObject(i2).getString("mean_id");
                                            }
                                            if (means.getJSONObject(i2).has("part_id")){
                                                entrySynthesizeSymbolsPartsMeans.part_id = means.getJSONObject(i2).getString("part_id");
                                            }
                                            if (means.getJSONObject(i2).has("cy_id")){
                                                entrySynthesizeSymbolsPartsMeans.cy_id = means.getJSONObject(i2).getString("cy_id");
                                            }
                                            if (means.getJSONObject(i2).has("word_mean")){
                                                entrySynthesizeSymbolsPartsMeans.word_mean = means.getJSONObject(i2).getString("word_mean");
                                            }
                                            if (means.getJSONObject(i2).has("ljs")){
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> SynthesizeSymbolsPartsMeansljsArrayList = new ArrayList<>();
                                                JSONArray ljs = means.getJSONObject(i2).getJSONArray("ljs");
                                                for (int i3 = 0; i3 < ljs.length(); i3++) {
                                                    SynthesizeSymbolsPartsMeansljs entryParts = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljs.getJSONObject(i3).has("mean_id")){
                                                        entryParts.mean_id = ljs.getJSONObject(i3).getInt("mean_id");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("lj_id")){
                                                        entryParts.lj_id = ljs.getJSONObject(i3).getInt("lj_id");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("ls")){
                                                        entryParts.ls = ljs.getJSONObject(i3).getString("ls");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("ly")){
                                                        entryParts.ly = ljs.getJSONObject(i3).getString("ly");
                                                    }
                                                    SynthesizeSymbolsPartsMeansljsArrayList.add(entryParts);
                                                }
                                                entrySynthesizeSymbolsPartsMeans.ljs = SynthesizeSymbolsPartsMeansljsArrayList;
                                            }
                                            mSynthesizeSymbolsPartsMeansArrayList.add(entrySynthesizeSymbolsPartsMeans);
                                        }
                                        mCYSMeans.means = mSynthesizeSymbolsPartsMeansArrayList;
                                    }
                                    entryArraylist.add(mCYSMeans);
                                }
                                entrySynthesizeSymbols.cys = entryArraylist;
                            }
                            if (symbols1.getJSONObject(i).has("parts")){
                                ArrayList<SynthesizeSymbolsParts> mSynthesizeSymbolsPartsArrayList = new ArrayList<>();
                                JSONArray parts = symbols1.getJSONObject(i).getJSONArray("parts");
                                for (int i1 = 0; i1 < parts.length(); i1++) {
                                    SynthesizeSymbolsParts entrySynthesizeSymbolsParts = new SynthesizeSymbolsParts();
                                    if (parts.getJSONObject(i1).has("part_name")){
                                        entrySynthesizeSymbolsParts.part_name = parts.getJSONObject(i1).getString("part_name");
                                    }
                                    if (parts.getJSONObject(i1).has("means")){
                                        ArrayList<SynthesizeSymbolsPartsMeans> entrySynthesizeSymbolsPartsMeansArrayList = new ArrayList<>();
                                        JSONArray means = parts.getJSONObject(i1).getJSONArray("means");
                                        for (int i2 = 0; i2 < means.length(); i2++) {
                                            SynthesizeSymbolsPartsMeans entrySynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (means.getJSONObject(i2).has("mean_id")){
                                                entrySynthesizeSymbolsPartsMeans.mean_id = means.getJSONObject(i2).getString("mean_id");
                                            }
                                            if (means.getJSONObject(i2).has("cy_id")){
                                                entrySynthesizeSymbolsPartsMeans.cy_id = means.getJSONObject(i2).getString("cy_id");
                                            }
                                            if (means.getJSONObject(i2).has("word_mean")){
                                                entrySynthesizeSymbolsPartsMeans.word_mean = means.getJSONObject(i2).getString("word_mean");
                                            }
                                            if (means.getJSONObject(i2).has("ljs")){
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> entrySynthesizeSymbolsPartsMeansljsArrayList = new ArrayList<>();
                                                JSONArray ljs = means.getJSONObject(i2).getJSONArray("ljs");
                                                for (int i3 = 0; i3 < ljs.length(); i3++) {
                                                    SynthesizeSymbolsPartsMeansljs entryParts = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljs.getJSONObject(i3).has("mean_id")){
                                                        entryParts.mean_id = ljs.getJSONObject(i3).getInt("mean_id");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("lj_id")){
                                                        entryParts.lj_id = ljs.getJSONObject(i3).getInt("lj_id");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("ls")){
                                                        entryParts.ls = ljs.getJSONObject(i3).getString("ls");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("ly")){
                                                        entryParts.ly = ljs.getJSONObject(i3).getString("ly");
                                                    }
                                                    entrySynthesizeSymbolsPartsMeansljsArrayList.add(entryParts);
                                                }
                                                entrySynthesizeSymbolsPartsMeans.ljs = entrySynthesizeSymbolsPartsMeansljsArrayList;
                                            }
                                            entrySynthesizeSymbolsPartsMeansArrayList.add(entrySynthesizeSymbolsPartsMeans);
                                        }
                                        entrySynthesizeSymbolsParts.means = entrySynthesizeSymbolsPartsMeansArrayList;
                                    }
                                    mSynthesizeSymbolsPartsArrayList.add(entrySynthesizeSymbolsParts);
                                }
                                entrySynthesizeSymbols.parts = mSynthesizeSymbolsPartsArrayList;
                            }
                            mSynthesizeArrayList.add(entrySynthesizeSymbols);
                        }
                        mSynthesizeMeans.symbols = mSynthesizeArrayList;
                    }
                    mDictResult.synthesize_means = mSynthesizeMeans;
                }

            }
            //例句解析
            if (obj.has("liju_result") && (obj.get("liju_result") instanceof JSONObject)){
                // Example sentences: double is re-parsed with Gson from its string form. Each item
                // is an array [source tokens, target tokens, from], and each token is an array
                // whose first element is the word.
                JSONObject liju_result = (JSONObject)obj.get("liju_result");

                Object list = liju_result.get("double");
                JsonElement je = new JsonParser().parse(String.valueOf(list));
                if (je.isJsonArray()){
                    JsonArray jArray = je.getAsJsonArray();
                        ArrayList<LijuSentence> mLijuSentenceArrayList = new ArrayList<>();
                        for (int i = 0; i < jArray.size(); i++) {
                            LijuSentence mLijuSentece = new LijuSentence();
                            SrcSentence mSrcSentence = new SrcSentence();
                            DestSentence mDestSentence = new DestSentence();
                            // Items with fewer than two parts are kept with empty sentence objects
                            // and no from.
                            if ((jArray.get(i).getAsJsonArray()).size() > 1) {
                                StringBuilder mSrcString = new StringBuilder();
                                //源句子
                                JsonArray src = jArray.get(i).getAsJsonArray().get(0).getAsJsonArray();
                                for (int i1 = 0; i1 < src.size(); i1++) {
                                    mSrcString.append(src.get(i1).getAsJsonArray().get(0).getAsString());
                                    if (!mBaiduSrc.equals("zh")) {
                                        mSrcString.append(" ");
                                    }
                                }
                                mSrcSentence.mSentenceWord = mSrcString.toString();

                                StringBuilder mDestString = new StringBuilder();
                                //目标句子
                                JsonArray dest = jArray.get(i).getAsJsonArray().get(1).getAsJsonArray();
                                // Target words follow the same rule with the target code.
                                for (int i1 = 0; i1 < dest.size(); i1++) {
                                    mDestString.append(dest.get(i1).getAsJsonArray().get(0).getAsString());
                                    if (!mBaiduDest.equals("zh")) {
                                        mDestString.append(" ");
                                    }
                                }
                                mDestSentence.mSentenceWord = mDestString.toString();

                                // JsonElement.toString returns JSON text, so a string value here
                                // keeps its quotes.
                                mLijuSentece.mFrom = jArray.get(i).getAsJsonArray().get(2).toString();
                            }
                            mLijuSentece.mSrcSentence = mSrcSentence;
                            mLijuSentece.mDestSentence = mDestSentence;

                            mLijuSentenceArrayList.add(mLijuSentece);
                        }

                    mLijuResult.mLijuSentence = mLijuSentenceArrayList;

                    // tag and single are read only when double was an array.
                    if (liju_result.has("tag")){
                        JSONArray tag = liju_result.getJSONArray("tag");
                        ArrayList<String> stringArrayList = new ArrayList<>();
                        for (int i = 0; i < tag.length(); i++) {
                            stringArrayList.add((String)tag.get(i));
                        }
                        mLijuResult.mTag = stringArrayList;
                    }

                    if (liju_result.has("single")){
                        String single = liju_result.getString("single");
                        mLijuResult.mSingle = single;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

}


    /**
     * Debug logging under a fixed tag.
     */
    private void log(String msg) {
        Log.d("20180123devlog", msg);
    }

    /**
     * Escapes a string for a quoted JavaScript literal: backslash, both quote kinds, CR, LF, and
     * U+2028 and U+2029, which JavaScript treats as line breaks inside string literals. For a'b\c
     * it returns a\'b\\c.
     */
    private static String escapeJsString(String s) {
        // Sixteen spare characters cover a few escapes without growing the builder.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Posts the engine-6 token request off the UI thread. onPreExecute resolves the Baidu language
     * pair, doInBackground calls Utility.postConnect only when all six inputs are non-null and
     * otherwise returns error, and onPostExecute hands the reply to mShowResultHandler as
     * baidu_v2_search_finish.
     */
    private class SearchBaiduV2TranslationAsyncTask extends AsyncTask<Void,Integer,String> {
        String orgBaiduLang, transBaiduLang, result;

        @Override
        protected void onPreExecute() {
            // Search ids from the resource lookup are used when both are non-empty; otherwise the
            // raw ids are set.
            orgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            transBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();

            String orgSearchID = RecogLangManager.getCurBaiduSearchLangStringId(mContext, orgBaiduLang);
            String transSearchID = TranslateLangManager.getCurBaiduSearchLangStringId(mContext, transBaiduLang);

            if (!orgSearchID.isEmpty() && !transSearchID.isEmpty())
                mDictionaryBaiduTranslate.setTranslateLang(orgSearchID, transSearchID);
            else
                mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);


            // Mapped codes that postConnect sends and that the parser and HTML builder read for zh
            // spacing and the cht check.
            mBaiduSrc = WebDict.MappingLangForBaidu(orgBaiduLang);
            mBaiduDest = WebDict.MappingLangForBaidu(transBaiduLang);
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = "error";
            // Any missing credential makes the reply error, which the handler's retry chain treats
            // like a failed request.
            if (mBaiduSrc != null && mBaiduDest != null && mSearchWord != null && mSign != null &&
                    mToken != null && mCookie != null) {
                response = Utility.postConnect(mBaiduSrc, mBaiduDest, mSearchWord, mSign, mToken, mCookie);
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread; the handler continues the chain from here.
            Message msgSearchFinsih = mShowResultHandler.obtainMessage();
            msgSearchFinsih.what = R.id.baidu_v2_search_finish;
            msgSearchFinsih.obj = result;
            mShowResultHandler.sendMessage(msgSearchFinsih);
        }
    }

    /**
     * Runs one lookup for the entry at mSelectIndex. onPreExecute resolves languages and may show
     * the dialog, doInBackground queries the entry's engine and writes HTML into the shared entry,
     * and onPostExecute continues on the Google page, continues on the Baidu page, or delivers the
     * result at once.
     */
    private class SearchWordAsyncTask extends AsyncTask<Void,Integer,String> {
        private final int mSelectIndex;
        private final Context mContext;
        private String mWebContent = "";
        private String mOriginalWord = "";

        private String aResult = "";

        public SearchWordAsyncTask(Context context, int selectIndex) {
            mSelectIndex = selectIndex;
            mContext = context;
            // mIndex changes as soon as the task is constructed, so result branches reading mIndex
            // target this entry.
            mIndex = selectIndex;
        }

        @Override
        protected void onPreExecute() {

            // The dialog is shown only when mIsFirst is false.
            if (!mIsFirst) {
                showOrHideProgressDialog(true);
            }

            // Resolves the Google and then the Baidu language pairs, preferring search ids when
            // both are non-empty; the fields set here are read later by doInBackground,
            // onPostExecute and googleTranslate.
            mOrgGoogleLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
            mTransGoogleLang = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();

            String orgSearchID = RecogLangManager.getCurGoogleSearchLangStringId(mContext, mOrgGoogleLang);
            String transSearchID = TranslateLangManager.getCurGoogleSearchLangStringId(mContext, mTransGoogleLang);

            if (!orgSearchID.isEmpty() && !transSearchID.isEmpty())
                mDictionaryGoogleTranslate.setTranslateLang(orgSearchID, transSearchID);
            else
                mDictionaryGoogleTranslate.setTranslateLang(mOrgGoogleLang, mTransGoogleLang);


            mOrgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            mTransBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();

            orgSearchID = RecogLangManager.getCurBaiduSearchLangStringId(mContext, mOrgBaiduLang);
            transSearchID = TranslateLangManager.getCurBaiduSearchLangStringId(mContext, mTransBaiduLang);

            if (!orgSearchID.isEmpty() && !transSearchID.isEmpty())
                mDictionaryBaiduTranslate.setTranslateLang(orgSearchID, transSearchID);
            else
                mDictionaryBaiduTranslate.setTranslateLang(mOrgBaiduLang, mTransBaiduLang);

            // mOriginalWord is set only for an English source; engines 3, 5 and 7 then look up
            // Utility.originalWord(mSearchWord) instead of the word.
            if (mOrgGoogleLang.equals(mContext.getResources().getString(R.string.GoogleLanguageID_English)))
                mOriginalWord = Utility.originalWord(mSearchWord);

            // Lets the host rebuild engines before the query runs.
            if (mRequestReinitialEngine != null)
                mRequestReinitialEngine.reInitialEngine();

        }

        @Override
        protected String doInBackground(Void... params) {

            // Default shown text is the localized no-result string in parentheses; it stays when
            // the engine gives no HTML.
            String result = "(" + mContext.getString(R.string.Com_translation_no_result) + ")";
            String dicResult;

            // Engine codes: 0 Google, 1 offline phrases, 2 Collins, 3 Nornenor, 4 DrEye, 5
            // StarDict, 7 Lingoes. Code 6 falls to default here and is handled after the switch.
            switch (mDicResultContent.get(mSelectIndex).mEngine) {
                // Google
                case 0:
                    // dicResult holds the engine's HTML and aResult the short string; the string
                    // is looked up only when the HTML isn't empty or the no-result text.
                    dicResult = mDictionaryGoogleTranslate.getDicResult(mSearchWord, false, null);
                    if (dicResult != null && !dicResult.isEmpty() && !dicResult.equalsIgnoreCase("(" + mContext.getString(R.string.Com_translation_no_result) + ")")) {

                        aResult = mDictQueryRule.getGooglePhrase(mSearchWord, mDictQueryRule.ONLINE_TIME_OUT, null);
                    }
                    break;

                // offline phrase database
                case 1:
                    // The phrase database is opened and closed around each query, and the returned
                    // phrase serves as both HTML and string.
                    OfflineData.openDB(mContext);
                    dicResult = OfflineData.getOfflinePhrase(mSearchWord, mDictionaryRecogLangManager.getCurKernelLangID(), mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                    if (dicResult != null && !dicResult.isEmpty() && !dicResult.equalsIgnoreCase("(" + mContext.getString(R.string.Com_translation_no_result) + ")")) {
                        aResult = dicResult;
                    }
                    OfflineData.closeDB();
                    break;

                // Collins
                case 2:
                    // A null engine gives empty HTML, which leaves the default no-result text.
                    if (mCollinsEngine != null) {
                        dicResult = mCollinsEngine.getDictHtml(mSearchWord);
                        if (dicResult != null && !dicResult.isEmpty() && !dicResult.equalsIgnoreCase("(" + mContext.getString(R.string.Com_translation_no_result) + ")"))
                            aResult = mCollinsEngine.doTranslate(mSearchWord);
                    } else
                        dicResult = "";

                    break;

                // Nornenor
                case 3:

                    // The Nornenor engine is rebuilt only when its language pair changed, and
                    // dropped when no database exists for the pair, so the next step never
                    // receives an engine for the wrong languages.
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
                        if (mYiXingEngine != null) {
                            mYiXingEngine = null;
                        }
                    }

                    // The query rule is given the current engine set after any rebuild above,
                    // including a null Nornenor engine.
                    mDictQueryRule.setEngine(mCollinsEngine, mYiXingEngine, DictionaryMain.mDrEyeEngine , mStarDictEngine, mLingoesDictEngine);


                    // A null engine gives empty HTML; otherwise mOriginalWord, when set, is looked
                    // up in place of the word.
                    if (mYiXingEngine != null) {
                        if (mOriginalWord.equals(""))
                        {
                            dicResult = mYiXingEngine.getDictHtml(mSearchWord);
                            if (dicResult != null && !dicResult.isEmpty() && !dicResult.equalsIgnoreCase("(" + mContext.getString(R.string.Com_translation_no_result) + ")")) {
                                aResult = mYiXingEngine.doTranslate(mSearchWord);
                            }
                        } else {
                            dicResult = mYiXingEngine.getDictHtml(mOriginalWord);
                            if (dicResult != null && !dicResult.isEmpty() && !dicResult.equalsIgnoreCase("(" + mContext.getString(R.string.Com_translation_no_result) + ")")) {
                                aResult = mYiXingEngine.doTranslate(mOriginalWord);
                            }
                        }
                    } else
                        dicResult = "";


                    break;

                // DrEye
                case 4:
                    // Here the string is fetched before the HTML and kept even when the HTML is
                    // empty.
                    if (DictionaryMain.mDrEyeEngine != null) {
                        aResult = DictionaryMain.mDrEyeEngine.doTranslate(mSearchWord);
                        dicResult = DictionaryMain.mDrEyeEngine.getDictHtml(mSearchWord);
                    } else
                        dicResult = "";
                    break;

                // StarDict
                case 5:
                    // The database is opened here and closed in onPostExecute; doTranslate with
                    // true returns HTML and with false the string.
                    if (mStarDictEngine != null) {
                        mStarDictEngine.openOCRDatabase();

                        mStarDictEngine.getDictPathAndName();

                        if (mOriginalWord.equals(""))
                        {
                            dicResult = mStarDictEngine.doTranslate(mSearchWord, true);
                            if (dicResult != null && !dicResult.isEmpty() && !dicResult.equalsIgnoreCase("(" + mContext.getString(R.string.Com_translation_no_result) + ")")) {
                                aResult = mStarDictEngine.doTranslate(mSearchWord, false);
                            }
                        } else {
                            dicResult = mStarDictEngine.doTranslate(mOriginalWord, true);
                            if (dicResult != null && !dicResult.isEmpty() && !dicResult.equalsIgnoreCase("(" + mContext.getString(R.string.Com_translation_no_result) + ")")) {
                                aResult = mStarDictEngine.doTranslate(mOriginalWord, false);
                            }
                        }
                    } else
                        dicResult = "";
                    break;

                // Lingoes
                case 7:
                    if (mLingoesDictEngine != null) {
                        // Same two-call pattern as case 5, without opening a database.
                        mLingoesDictEngine.getDictPathAndName();

                        if (mOriginalWord.equals(""))
                        {
                            dicResult = mLingoesDictEngine.doTranslate(mSearchWord, true);
                            if (dicResult != null && !dicResult.isEmpty() && !dicResult.equalsIgnoreCase("(" + mContext.getString(R.string.Com_translation_no_result) + ")")) {
                                aResult = mLingoesDictEngine.doTranslate(mSearchWord, false);
                            }
                        } else {
                            dicResult = mLingoesDictEngine.doTranslate(mOriginalWord, true);
                            if (dicResult != null && !dicResult.isEmpty() && !dicResult.equalsIgnoreCase("(" + mContext.getString(R.string.Com_translation_no_result) + ")")) {
                                aResult = mLingoesDictEngine.doTranslate(mOriginalWord, false);
                            }
                        }
                    } else
                        dicResult = "";
                    break;

                // Engine 6 and unknown codes arrive here with empty HTML.
                default:
                    dicResult = "";
                    break;
            }

            // Non-empty engine HTML replaces the no-result default.
            if (dicResult != null && !dicResult.isEmpty())
                result = dicResult;

            // Same source and target language for engine 6: show the word itself
            if (mDicResultContent.get(mSelectIndex).mEngine == 6 && mOrgBaiduLang.equals(mTransBaiduLang))
                result = mSearchWord;

            // Starts as the plain text and is replaced with the combined page below.
            mWebContent = result;

            HtmlDict htmlContent = new HtmlDict();
            htmlContent.mHtml = result;
            htmlContent.mEngineMode = mDicResultContent.get(mSelectIndex).mEngine;

            // combineHtmls mode 3 is used for every engine except 0, whose mode becomes 2 or 1
            // from the two flags on mDictionaryGoogleTranslate, staying 3 when neither is set.
            int mode = 3;

            if (mDicResultContent.get(mSelectIndex).mEngine == 0) {
                if (mDictionaryGoogleTranslate == null) return "";
                if (mDictionaryGoogleTranslate.usingYahooCHT())
                    mode = 2;
                else if (mDictionaryGoogleTranslate.usingYahooJP())
                    mode = 1;
            }

            // The engine text is wrapped into page HTML and its toggle button removed.
            mWebContent = mCombineHtml.combineHtmls(mSearchWord, "", htmlContent, mode);

            mWebContent = Utility.removeToggleButton(mContext, mWebContent);

            // The entry is written when either the string or the page HTML is non-empty; then only
            // this entry shows its page and no entry stays initial.
            if ((aResult != null && !aResult.equals("") && aResult.length() > 0) ||
                    !mWebContent.equals("") && mWebContent.length() > 0) {
                mDicResultContent.get(mSelectIndex).mHtml = mWebContent;
                mDicResultContent.get(mSelectIndex).mStringResult = aResult;

                mDicResultContent.get(mSelectIndex).mShowWeb = true;

                for (int i = 0; i < mDicResultContent.size(); i++) {
                    if (i != mSelectIndex)
                        mDicResultContent.get(i).mShowWeb = false;

                    mDicResultContent.get(i).mIsInitial = false;
                }
            }

            // Results travel through the shared entry rather than this return value.
            return "ok";
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
        }

        @Override
        protected void onPostExecute(String results)
        {
            // Closes the database that case 5 opened.
            if (mStarDictEngine != null)
                mStarDictEngine.close();

            // The string result becomes the Google path's text and decides whether googleTranslate
            // sends its no-merge message.
            mGoogleResult = aResult;

            Message message = new Message();

            // The static DictionaryMain flag is tested first, then engine 6; any other lookup is
            // delivered at once.
            if (DictionaryMain.mIsGoogleJavaScriptDic) {
                // Templates are read again each time, so the body's %s is filled once per lookup.
                mGoogleHeader = Utility.initFile(mContext, "Header_Google.html");
                mGoogleBody = Utility.initFile(mContext, "BodyDictionary_Google.html");
                mGoogleWebContent = mWebContent;
                // Online: load the Google page and start TimerThread from now. Offline: send a
                // timeout at once, which shows the fallback HTML.
                if (Utility.checkInternetConnection(mContext)) {
                    googleTranslate(mContext, mOrgGoogleLang, mTransGoogleLang, mSearchWord, mShowResultHandler,
                            R.id.google_translation_resultss);
                    mStartTime = System.currentTimeMillis();
                    setTimer(true);
                    new Thread(new TimerThread()).start();
                } else {
                    message.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(message);
                }
            }
            //handle baidu dictionary search
            else if (mDicResultContent.get(mSelectIndex).mEngine == 6) {
                // Templates and fallback HTML for the Baidu page path.
                mBaiduHeader = Utility.initFile(mContext, "Header_Baidu.html");
                mBaiduBody = Utility.initFile(mContext, "BodyDictionary_Baidu.html");
                mBaiduWebContent = mWebContent;
                // Same language on both sides needs no page: the result message with arg1 0 shows
                // the fallback HTML, which holds the word itself.
                if (mOrgBaiduLang.equals(mTransBaiduLang)) {
                    // Resets the guard so the handler accepts this delivery.
                    mBoolBaiduSearchFinish = false;
                    Message baiduMsg = new Message();
                    baiduMsg.what = R.id.baidu_translation_resultss;
                    baiduMsg.arg1 = 0;
                    mShowResultHandler.sendMessage(baiduMsg);

                } else {
                    // Online: run the scripted page search with a timer. Offline: send a timeout
                    // that the handler turns into the fallback result.
                    if (Utility.checkInternetConnection(mContext)) {
                        mBoolBaiduSearchFinish = false;
                        searchBaidu(mOrgBaiduLang, mTransBaiduLang, mSearchWord, false);
                        mStartTime = System.currentTimeMillis();
                        setTimer(true);
                        new Thread(new TimerThread()).start();
                    } else {
                        mBoolBaiduSearchFinish = false;
                        message.what = R.id.dictionaryaar_search_timeout;
                        mShowResultHandler.sendMessage(message);
                    }
                }
            }
            else
             {

                 // Other engines are finished: hide the dialog, reopen taps, notify and redraw
                 // with this entry selected.
                 showOrHideProgressDialog(false);
                 mIsSearchFinish = true;
                 message.arg1 = 1;
                 message.arg2 = mSelectIndex;
                 message.obj = mDicResultContent;
                 message.what = mHandlerID;
                 if (mForUSerHandler != null)
                     mForUSerHandler.sendMessage(message);
                 HandleSearchResult(mDicResultContent.get(mSelectIndex));

             }
        }
    }

    /**
     * Client for mBaiduV2WV without a cached token. On a finished page with no cookie it saves the
     * site's cookies and sends the page HTML to the token bridge, whose message loads the signing
     * page; when isSecond is set it computes the sign with callJS and starts the request.
     */
    class NoTokenSearchClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // The cookie is taken once per token cycle; the retry chain clears it to force a new
            // one.
            if (mCookie == null || mCookie.isEmpty()) {
                CookieManager cookieManager = CookieManager.getInstance();
                mCookie = cookieManager.getCookie(url);
                mBaiduV2WV.loadUrl("javascript:window.HTML_OUT.showHTML" +
                        "('<head>'+" +
                        " document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            }

            // isSecond is cleared here so one finished page starts one request.
            if (isSecond) {
                // Same trimming and escaping as in HastokenSearchClient.
                String jsStatement = mGtk + "," + mSearchWord.trim();
                jsStatement = escapeJsString(jsStatement);
                mBaiduV2WV.evaluateJavascript("javascript:callJS('" + jsStatement + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                        mSign = value.replace("\"", "");

                        new SearchBaiduV2TranslationAsyncTask().execute();
                    }
                });
                isSecond = false;
            }

            super.onPageFinished(view, url);
        }
    }
    // the number of timeout.
    private final static int _TIME_OUT = 30;

    /**
     * Timeout watcher started with each Google or Baidu page search. It loops while mIsSearching,
     * and once element 2 of Utility.getRecordTime(elapsed) reaches _TIME_OUT it sends
     * dictionaryaar_search_timeout and clears the flag, which ends the loop.
     */
    private class TimerThread implements Runnable
    {

        @Override
        public void run()
        {
            int[] nCounterT;
            while (mIsSearching)
            {
                // Elapsed time since mStartTime, in milliseconds from currentTimeMillis.
                long nTimer = System.currentTimeMillis();
                long result = nTimer - mStartTime;
                nCounterT = Utility.getRecordTime(result);
                long start2Now = nCounterT[2];
                // _TIME_OUT is compared with element 2 of the recorded time, not with the raw
                // milliseconds.
                if (start2Now >= _TIME_OUT)
                {
                    // The timeout is handled on the UI thread, where it becomes an empty result
                    // for the current engine.
                    Message message = new Message();
                    message.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(message);

                    // Stops the loop so only one timeout is sent.
                    setTimer(false);
                    mStartTime = 0;
                }
            }
        }

    }

}
