package com.zenvetia.dictionaryaar;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.web.CombineHtml;

import java.util.ArrayList;

public class ShowResultTabLayout extends TabLayout {
    private Handler mShowResultHandler;
    private ProgressDialog mProgressDialog;
    private Handler mForUSerHandler;
    private int mHandlerID;
    private String mToken;
    private MyJavaScriptInterface mBaiduJavaScriptInterface, mGoogleJavaScriptInterface;
    private WebChromeClient mWebChromeClient;
    private GoogleTranslate mDictionaryGoogleTranslate;
    private BaiduTranslate mDictionaryBaiduTranslate;
    private RecogLangManager mDictionaryRecogLangManager;
    private TranslateLangManager mDictionaryTranslateLangManager;
    private CombineHtml mCombineHtml;
    private PreferenceInfoManager mPreferenceInfoManager;
    private final Context mContext;
    private String mBaiduSrcLang, mBaiduDestLang;
    private String mGoogleSourceExplaination, mGoogleWebContent, mGoogleResult,
            mBaiduSrc, mBaiduDest, mGooglePhonetics;
    private WebView mBrowser, mGoogleBrowser, mBaiduV2WV;
    private int mIssuedRunnable = 0, mRetryCount;
    private boolean mGoOnce;
    private BaiduV2Javascript mBaiduV2Javascript;
    private int mBaiduSelectIndex = 0, mNeedTwice = 0;
    private String mGoogleBody;
    private String mSearchWord;
    private boolean mIsSetGoogleAndBaiduEngine = false, mIsSetOtherEngine = false,
            mIsSearchFinish = true, mIsFirst = true, isPageFinish = false, mIsSearching = false;
    private ArrayList<DicResultContent> mDicResultContent;
    private int mIndex, mSelectedTab;
    protected CollinsEngine mCollinsEngine;
    protected NornenorEngine mYiXingEngine;
    protected StarDict mStarDictEngine;
    protected LingoesDict mLingoesDictEngine;
    private OnlineDictFragment mOnlineDict;
    private OtherDictsFragment mOtherDicts;
    private final ShowResultTabAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnClickListener;
    private ViewPager mViewPager;
    private DictQueryRule mDictQueryRule;

    WebViewClient WordSearch;

    private void HandleSearchResult(DicResultContent selectedContent) {
        String[] lang = mDictionaryGoogleTranslate.getTranslateLang();
        mOnlineDict.clearResultList();
        mOtherDicts.clearResultList();
        // Both fragment lists are rebuilt from mDicResultContent: engine 0 goes to the online tab
        // and every other engine to the other-dictionaries tab.
        for (int i = 0; i < mDicResultContent.size(); i++) {
            DicResultContent dicContent = mDicResultContent.get(i);

            if (dicContent.mEngine == 0) {
                mOnlineDict.dictContentAdd(dicContent, lang[0], lang[1], mSearchWord);
            } else {
                mOtherDicts.dictContentAdd(dicContent, lang[0], lang[1], mSearchWord);
            }
        }
        // The clicked dictionary decides the tab; otherwise the preferred engine does
        int engineMode = mPreferenceInfoManager.getEngineMode();
        if (selectedContent != null) {
            engineMode = selectedContent.mEngine;
        }
        Log.d("20201125DevA", "engine = " + engineMode);
        // Engine 0 selects tab 0 and any other engine selects tab 1. Only the visible fragment is
        // asked to update.
        if (engineMode == 0) {
            mSelectedTab = 0;
        } else {
            mSelectedTab = 1;
        }
        Log.d("20201125DevA", "mSelectedTab = " + mSelectedTab);
        mViewPager.setCurrentItem(mSelectedTab);
        if (mSelectedTab == 0) {
            mOnlineDict.updateView();
        } else {
            mOtherDicts.updateView();
        }
    }

    public void setHandlerAndID(Handler aHandler, int ID) {
        mForUSerHandler = aHandler;
        mHandlerID = ID;
    }

    public void setRecogAndTransManager(RecogLangManager aDictionaryRecogLangManager, TranslateLangManager aDictionaryrml) {
        this.mDictionaryRecogLangManager = aDictionaryRecogLangManager;
        this.mDictionaryTranslateLangManager = aDictionaryrml;
    }

    public void setGoogleAndBaiduEngine(GoogleTranslate aDictionaryGoogleTranslate, BaiduTranslate aDictionaryBaiduTranslate) {
        this.mDictionaryGoogleTranslate = aDictionaryGoogleTranslate;
        this.mDictionaryBaiduTranslate = aDictionaryBaiduTranslate;
        mIsSetGoogleAndBaiduEngine = true;
    }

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
     * Ready only when both engine groups were set since the last changeEngine call.
     */
    public boolean getIsSetEngine() {
        return mIsSetGoogleAndBaiduEngine && mIsSetOtherEngine;
    }

    /**
     * This clears both flags, so getIsSetEngine reports false until both setters run again.
     */
    public void changeEngine() {
        mIsSetGoogleAndBaiduEngine = false;
        mIsSetOtherEngine = false;
    }

    public void setSearchWord(String input) {
        mSearchWord = input;
    }

    public void setCombineHtml(CombineHtml combineHtml) {
        mCombineHtml = combineHtml;
    }

    class HastokenSearchClient extends WebViewClient {
        // 點選連結時控制用相同的 WebView 開啟
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        // 網頁讀取結束後呼叫
        public void onPageFinished(WebView view, String url) {
            // The token and the trimmed search word are joined with a comma and passed as one
            // argument. Single quotes are escaped because the argument sits inside a single-quoted
            // JavaScript string.
            String param = mGtk + "," + mSearchWord.trim();
            param = param.replace("'", "\\'");
            String func = "javascript:callJS('" + param + "')";
            mBaiduV2WV.evaluateJavascript(func, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String code) {
                    // evaluateJavascript returns the value JSON-encoded, so double quotes are
                    // stripped before the value is stored as the sign.
                    mSign = code.replace("\"", "");
                    new SearchBaiduV2TranslationAsyncTask().execute();
                }
            });

            super.onPageFinished(view, url);
        }
    }

    public void init(ArrayList<DicResultContent> DicResultContent) {
        clean();

        int refreshFlag = 0;
        // The two fragments are created once and reused on later calls. The adapter is refreshed
        // only when a fragment was actually added.
        if (mOnlineDict == null) {
            mOnlineDict = new OnlineDictFragment();

            if (mAdapter != null) {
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
            // A listener set before the fragment existed is applied here, since
            // setOnItemClickListener could not reach it then.
            if (mOnClickListener != null) {
                mOtherDicts.setOnItemClickListener(mOnClickListener);
            }
        }
        if (mAdapter != null) {
            if (refreshFlag == 1) {
                mAdapter.notifyDataSetChanged();
            }
        }

        // getTranslateLang is read as a pair: index 0 is the source language and index 1 is the
        // target.
        String[] lang = mDictionaryGoogleTranslate.getTranslateLang();
        mDicResultContent = DicResultContent;
        for (int i = 0; i < DicResultContent.size(); i++) {
            DicResultContent dicContent = DicResultContent.get(i);

            if (dicContent.mEngine == 0) {
                mOnlineDict.dictContentAdd(dicContent, lang[0], lang[1], mSearchWord);
            } else {
                mOtherDicts.dictContentAdd(dicContent, lang[0], lang[1], mSearchWord);
            }
        }
        HandleSearchResult(null);
        mIsFirst = true;

        final int INIT = 0;
        // Only the first result decides the opening query. A Baidu entry (engine 6) goes through
        // the WebView route when the network is up and falls back to the background task
        // otherwise.
        if (DicResultContent.get(INIT).mEngine == 6) {
            boolean isNetworkGood = Utility.checkInternetConnection(mContext);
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

    private void clean() {
        // Empties the cached Google output so a new search does not show text from the previous
        // one.
        mGoogleResult = "";
        mGooglePhonetics = "";
        mGoogleSourceExplaination = "";
        mGoogleWebContent = "";
        mGoogleBody = "";
    }

    private void baiduV2(int index) {
        mBaiduSelectIndex = index;
        // With no token, the Baidu site itself is loaded so one can be obtained. With a token, the
        // local asset page is loaded to compute the sign. Both routes expose mBaiduV2Javascript as
        // HTML_OUT.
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

    public void itemClick(int indexForClick) {
        clean();
        int userDictionaryIndexForNet = -1;
        for (int i = 0; i < mDicResultContent.size(); i++) {
            DicResultContent temp = mDicResultContent.get(i);
            if (temp.mEngine == 0) {
                userDictionaryIndexForNet = i;
                break;
            }
        }
        // The clicked position counts rows of a list that leaves out the online dictionary entry
        // (engine 0). Positions at or after that entry are shifted by one to index
        // mDicResultContent.
        if (indexForClick >= userDictionaryIndexForNet) {
            indexForClick = indexForClick + 1;
        }
        // While a background search is running (mIsSearchFinish is false), clicks are ignored.
        if (mIsSearchFinish) {
            transDicNameIntIDToString(indexForClick);
            mIndex = indexForClick;
            // An entry counts as empty when its HTML or text result is null or blank, or when the
            // text equals the localized "no result" string.
            if (mDicResultContent.get(indexForClick).mHtml == null || mDicResultContent.get(indexForClick).mHtml.equals("") ||
                    mDicResultContent.get(indexForClick).mStringResult == null || mDicResultContent.get(indexForClick).mStringResult.isEmpty() ||
                    mDicResultContent.get(indexForClick).mStringResult.equalsIgnoreCase(getResources().getString(R.string.Com_translation_no_result))) {
                // If the web view is already showing for an empty entry, the click only hides it
                // and redraws; no new query is issued.
                if (mDicResultContent.get(indexForClick).mShowWeb) {
                    mDicResultContent.get(indexForClick).mShowWeb = false;
                    HandleSearchResult(mDicResultContent.get(indexForClick));
                } else {
                    boolean isNetworkGood = Utility.checkInternetConnection(mContext);
                    if (mDicResultContent.get(indexForClick).mEngine == 6) {
                        if (!isNetworkGood) {
                            new SearchWordAsyncTask(mContext, indexForClick).execute();
                            mIsSearchFinish = false;
                        } else {
                            baiduV2(indexForClick);
                        }
                    } else {
                        if (mDicResultContent.get(indexForClick).mEngine == 0) {
                            // Online dictionary queries on an empty entry are counted in
                            // mNeedTwice before the search starts.
                            mNeedTwice++;
                        }
                        new SearchWordAsyncTask(mContext, indexForClick).execute();
                        mIsSearchFinish = false;
                    }
                }
            } else {
                // For an entry that already has a result, a click toggles mShowWeb. Only the
                // switch to showing the web view notifies the user handler, with arg1 = 1 and arg2
                // set to the adjusted index.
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
     * Maps the engine number of an entry to its localized name. Unknown numbers give an empty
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

    @SuppressLint("SetJavaScriptEnabled")
    public void googleTranslate(final Context aContext, final String aSourceLang, final String aDestLanguage, final String aUILang, final Handler aHandler, final int aWhat) {
        final String GOOGLE_TRANSLATION_URL = "https://translate.google.com/m/translate?hl=%s#%s/%s/%s";

        mGoogleBrowser = new WebView(mContext);
        // Mixed content mode exists only from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= 21) {
            mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        mGoogleBrowser.getSettings().setJavaScriptEnabled(true);
        mGoogleBrowser.getSettings().setDefaultTextEncodingName("utf-8");
        mGoogleBrowser.addJavascriptInterface(mGoogleJavaScriptInterface, "HTML_OUT");
        // This polls the page progress every 100 ms until it reaches 100. It then stops
        // rescheduling and reads the result out of the page.
        final Runnable mRun = new Runnable() {
            @Override
            public void run() {
                int progress = mGoogleBrowser.getProgress();
                if (progress >= 100) {
                    aHandler.removeCallbacks(this);

                    String[] lang = mDictionaryGoogleTranslate.getTranslateLang();
                    String srcLang = lang[0];
                    String tarLang = lang[1];

                    // Only the English and Traditional Chinese pair, in either direction, scrapes
                    // phonetics, explanation and translation from page elements. Other pairs send
                    // an empty message only when a Google result is already present.
                    if ((srcLang.equalsIgnoreCase("en") && tarLang.equalsIgnoreCase("zh-tw")) || (srcLang.equalsIgnoreCase("zh-tw") && tarLang.equalsIgnoreCase("en"))) {
                        mGoogleBrowser.loadUrl("javascript:HTML_OUT.getPhonetics(document.getElementsByClassName('tlid-transliteration-content transliteration-content')[0].innerHTML);");
                        mGoogleBrowser.loadUrl("javascript:HTML_OUT.getSourceExplaination(document.getElementsByClassName('gt-cc-r')[0].innerHTML);");
                        mGoogleBrowser.loadUrl("javascript:HTML_OUT.getTranslate(document.getElementsByClassName('gt-cc-l')[0].innerHTML);");
                    } else {
                        if (mGoogleResult != null && !mGoogleResult.trim().isEmpty()) {
                            Message msg = aHandler.obtainMessage(aWhat);
                            msg.obj = "";
                            msg.arg1 = 0;
                            aHandler.sendMessage(msg);
                        }
                    }

                } else {
                    aHandler.postDelayed(this, 100);
                }
            }
        };

        mGoogleBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Every resource load schedules another poll, so several polls may be pending at
                // once. removeCallbacks at 100 % clears the queued ones.
                aHandler.postDelayed(mRun, 100);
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
        // The UI language fills both the hl parameter and the last path slot of the translate URL.
        mGoogleBrowser.loadUrl(String.format(GOOGLE_TRANSLATION_URL, aUILang, aSourceLang, aDestLanguage, aUILang));
    }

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

    private void searchBaidu(String aSrcLang, String aDestLanguage, String srcWord, boolean queryDict) {
        mBaiduSrc = WebDict.MappingLangForBaidu(aSrcLang);
        mBaiduDest = WebDict.MappingLangForBaidu(aDestLanguage);
        mBaiduJavaScriptInterface.setLanguage(mBaiduSrc, mBaiduDest);
        mBaiduJavaScriptInterface.setNoDict(queryDict);

        // Retry and runnable counters start from zero for every new Baidu search.
        mGoOnce = false;
        mRetryCount = 0;
        mIssuedRunnable = 0;

        baiduTranslate(mBaiduSrc, mBaiduDest, srcWord, mShowResultHandler, R.id.baidu_translation_resultss, queryDict);
    }

    public void baiduTranslate(String aSrcLang, String aDesLang, String aKeyWord, Handler aHandler, int aWhat, boolean queryDict) {
        // 清空
        mBaiduJavaScriptInterface.setInput("");
        mBrowser.loadUrl("javascript:document.getElementsByClassName('j-clearBtn')[0].click();");
        mBrowser.getSettings().setJavaScriptEnabled(true);
        mBrowser.getSettings().setDefaultTextEncodingName("utf-8");
        mBrowser.addJavascriptInterface(mBaiduJavaScriptInterface, "HTML_OUT");
        mBaiduJavaScriptInterface.setNoDict(queryDict);
        mBaiduJavaScriptInterface.setInput(aKeyWord);

        mBrowser.setWebViewClient(WordSearch);

        // This is reset for each query so a page-finish flag from an earlier load is not taken for
        // this one.
        isPageFinish = false;

        log("這次查詢的來源語系 = " + aSrcLang);
        log("這次查詢的目標語系 = " + aDesLang);
        log("這次查詢的目標單字 = " + aKeyWord);

        // The shared query record is cleared and refilled, so it holds only the current query.
        DictionaryMain.mBaiduQueryResult.clear();
        DictionaryMain.BaiduQueryResult baiduQueryResult = new DictionaryMain.BaiduQueryResult();
        baiduQueryResult.aSrcLang = aSrcLang;
        baiduQueryResult.aDesLang = aDesLang;
        baiduQueryResult.aKeyWord = aKeyWord;
        DictionaryMain.mBaiduQueryResult.add(baiduQueryResult);

        String mSearchWordEncode = Uri.encode(aKeyWord);
        log("百度翻譯, 等待翻譯的字串為 : https://fanyi.baidu.com/#" + aSrcLang + "/" + aDesLang + "/" + mSearchWordEncode);

        // When the languages match the previous query, the open page is reused. The keyword is
        // typed into the page's text area and the translate button is clicked, avoiding a full
        // reload.
        if (aSrcLang.equalsIgnoreCase(mBaiduSrcLang) && aDesLang.equalsIgnoreCase(mBaiduDestLang)) {
            String script = "javascript:document.getElementById('j-textarea').value='%s';document.getElementsByClassName('trans-btn j-tranBtn')[0].click();";
            // The keyword goes into a single-quoted JavaScript string
            String myScript = String.format(script, aKeyWord.replace("\\", "\\\\").replace("'", "\\'"));
            mBrowser.loadUrl(myScript);
        } else {
            // Otherwise the page is loaded from a URL that carries the languages and the
            // URI-encoded word. The languages are remembered so the next query with the same pair
            // can take the faster path above.
            mBrowser.loadUrl("https://fanyi.baidu.com/#" + aSrcLang + "/" + aDesLang + "/" + mSearchWordEncode);
            mBaiduSrcLang = aSrcLang;
            mBaiduDestLang = aDesLang;
        }
    }

    private void setTimer(boolean aIsSearching) {
        mIsSearching = aIsSearching;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener aOnItemClickListener) {
        mOnClickListener = aOnItemClickListener;
        if (mOtherDicts != null) {
            mOtherDicts.setOnItemClickListener(aOnItemClickListener);
        }
    }
}
