package com.zenvetia.dictionaryaar;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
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

public class ShowResultListView extends ListView {
    private String mSearchWord;
    private ProgressDialog mProgressDialog;
    private WebView mBrowser;
    private int mIndex;
    private boolean mIsSearchFinish = true;
    private boolean mIsFirst = true;
    private CombineHtml mCombineHtml;
    private ShowResultAdapter mShowResultAdapter;
    private ArrayList<DicResultContent> mDicResultContent;
    private Context mContext;
    private WebChromeClient mWebChromeClient;
    protected CollinsEngine mCollinsEngine;
    protected NornenorEngine mYiXingEngine;
    protected StarDict mStarDictEngine;
    protected LingoesDict mLingoesDictEngine;

    private int mHandlerID;
    private Handler mForUSerHandler = null;
    private boolean mIsSetGoogleAndBaiduEngine = false;
    private boolean mIsSetOtherEngine = false;
    private GoogleTranslate mDictionaryGoogleTranslate;
    private RecogLangManager mDictionaryRecogLangManager;
    private TranslateLangManager mDictionaryTranslateLangManager;

    private BaiduTranslate mDictionaryBaiduTranslate;

    private DictQueryRule mDictQueryRule;

    private int mIssuedRunnable = 0;

    private boolean isPageFinish = false;
    private boolean mIsSearching = false;

    private String mBaiduSrc = "";
    private String mBaiduDest = "";

    private String mGooglePhonetics = "";
    private String mGoogleSourceExplaination = "";
    private String mGoogleBody;

    private int mRetryCount = 0;
    private boolean mGoOnce = false;

    private String mBaiduSrcLang = "";
    private String mBaiduDestLang = "";

    private String mToken;
    private BaiduV2Javascript mBaiduV2Javascript;
    private WebView mBaiduV2WV;
    private String mGoogleResult;
    private String mGoogleWebContent;
    private MyJavaScriptInterface mGoogleJavaScriptInterface;
    private MyJavaScriptInterface mBaiduJavaScriptInterface;
    private WebView mGoogleBrowser;

    public void setHandlerAndID(Handler aHandler, int anID) {
        mForUSerHandler = aHandler;
        mHandlerID = anID;
    }

    public void setRecogAndTransManager(RecogLangManager aRecogLangManager,
                                        TranslateLangManager aTransLangManager) {
        mDictionaryRecogLangManager = aRecogLangManager;
        mDictionaryTranslateLangManager = aTransLangManager;
    }

    public void setGoogleAndBaiduEngine(GoogleTranslate aGoogleTranslate,
                                        BaiduTranslate aBaiduTranslate) {
        mDictionaryGoogleTranslate = aGoogleTranslate;
        mDictionaryBaiduTranslate = aBaiduTranslate;
        mIsSetGoogleAndBaiduEngine = true;
    }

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
     * Searching is ready only after both setGoogleAndBaiduEngine and setOtherEngine have been
     * called since the last changeEngine.
     */
    public boolean getIsSetEngine() {
        return (mIsSetGoogleAndBaiduEngine && mIsSetOtherEngine);
    }

    /**
     * Marks both engine groups as unset, so the caller has to supply them again.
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

    public void init(ArrayList<DicResultContent> aParam) {
        clean();
        mDicResultContent = aParam;
        if (mShowResultAdapter != null) {
            // getTranslateLang is expected to return at least two entries, the source language
            // followed by the target language.
            String [] language = mDictionaryGoogleTranslate.getTranslateLang();
            mShowResultAdapter.setResultValue(mDicResultContent, language[0], language[1], mSearchWord);
            mShowResultAdapter.notifyDataSetChanged();
        }
        mIsFirst = true;

        // Engine 6 goes through the Baidu V2 path only when online. Offline, or for any other
        // engine, the first entry is searched with the async task.
        if (mDicResultContent.get(0).mEngine == 6) {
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
     * Clears the Google output fields so text from a previous query cannot show up in the next
     * one.
     */
    private void clean() {
        mGoogleResult = "";
        mGooglePhonetics = "";
        mGoogleSourceExplaination = "";
        mGoogleWebContent = "";
        mGoogleBody = "";
    }

    private int mBaiduSelectIndex = 0;

    /**
     * With no token the Baidu home page is loaded first, so NoTokenSearchClient can obtain one.
     * With a token the local signing page is loaded to compute the request sign.
     */
    private void baiduV2(int aIndex) {
        mBaiduSelectIndex = aIndex;

        // An empty token is treated the same as a missing one.
        if (mToken == null || mToken.isEmpty()) {
            mBaiduV2WV.setWebViewClient(new NoTokenSearchClient());
            mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
            mBaiduV2WV.loadUrl("https://fanyi.baidu.com/");
        }
        else {
            mBaiduV2WV.setWebViewClient(new HastokenSearchClient());
            mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
            mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
        }
    }

    private int mNeedTwice = 0;

    /**
     * Clicks are ignored while a search is still running, since mIsSearchFinish is false until the
     * task finishes.
     */
    public void itemClick(int position) {

        clean();
        boolean tHasConnection =false;

        if (mIsSearchFinish) {
            transDicNameIntIDToString(position);
            mIndex = position;
            // An entry counts as already having a result only if its HTML is non-empty and its
            // string result is non-empty and differs from the "no result" text. In that case the
            // click just toggles the web view instead of searching again.
            if ((mDicResultContent.get(position).mHtml != null && !mDicResultContent.get(position).mHtml.equals(""))
                    &&  ((mDicResultContent.get(position).mStringResult != null) && (!mDicResultContent.get(position).mStringResult.isEmpty())
                    && (!mDicResultContent.get(position).mStringResult.equalsIgnoreCase(getResources().getString(R.string.Com_translation_no_result))))){

                if(mDicResultContent.get(position).mShowWeb){
                    mDicResultContent.get(position).mShowWeb = false;
                }else{
                    mDicResultContent.get(position).mShowWeb = true;
                    //WebView
                    Message tWebMsg = new Message();
                    // arg1 = 1 with arg2 = position tells the caller's handler to show the web
                    // content for that entry. The message is sent only when the entry is expanded,
                    // not when it is collapsed.
                    tWebMsg.arg1 = 1;
                    tWebMsg.arg2 = position;
                    tWebMsg.obj = mDicResultContent;
                    tWebMsg.what = mHandlerID;
                    if (mForUSerHandler != null)
                        mForUSerHandler.sendMessage(tWebMsg);
                }
                mShowResultAdapter.notifyDataSetChanged();
            }else{
                if(mDicResultContent.get(position).mShowWeb){
                    mDicResultContent.get(position).mShowWeb = false;
                    mShowResultAdapter.notifyDataSetChanged();
                }else {
                    tHasConnection = Utility.checkInternetConnection(mContext);
                    if (mDicResultContent.get(position).mEngine == 6){

                        if(tHasConnection) {
                            baiduV2(position);
                        } else {
                            SearchWordAsyncTask mSearchTask = new SearchWordAsyncTask(mContext, position);
                            mSearchTask.execute();
                            mIsSearchFinish = false;
                        }
                    } else {
                        // mNeedTwice counts clicks that search engine 0.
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
     * Maps an engine ID from 0 to 7 to its display name. Unknown IDs give an empty string.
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

    private Handler mShowResultHandler;

    /**
     * A new WebView is created on every call. The runnable polls until the page reports 100%
     * progress, then, for en <-> zh-tw only, pulls the phonetics, explanation and translation
     * through the HTML_OUT interface.
     */
    public void googleTranslate(final Context aContext, final String aSrcLang, final String aDestLang, final String aDisplay, final Handler aHandler, final int aWhat){
        mGoogleBrowser = new WebView(mContext);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mGoogleBrowser.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        mGoogleBrowser.getSettings().setJavaScriptEnabled(true);
        mGoogleBrowser.getSettings().setDefaultTextEncodingName("utf-8");
        mGoogleBrowser.addJavascriptInterface(mGoogleJavaScriptInterface, "HTML_OUT");
        final Runnable tGoogleRun = new Runnable() {
            @Override
            public void run() {
                // onLoadResource fires once per resource, so several copies of this runnable can
                // be posted at the same time. removeCallbacks drops the others once loading is
                // complete.
                if (mGoogleBrowser.getProgress()>=100){
                    aHandler.removeCallbacks(this);
                    String [] language = mDictionaryGoogleTranslate.getTranslateLang();
                    if ((language[0].equalsIgnoreCase("en") && (language[1].equalsIgnoreCase("zh-tw")))
                            ||((language[0].equalsIgnoreCase("zh-tw")) && (language[1].equalsIgnoreCase("en")))) {
                        // Each script indexes [0] of a class lookup. If that element is missing,
                        // the script throws inside the page and its HTML_OUT callback is never
                        // invoked.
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
        // The language pair and display language are passed in the URL fragment, and hl sets the
        // interface language.
        mGoogleBrowser.loadUrl("https://translate.google.com/m/translate?hl=" + aDisplay + "#" + aSrcLang + "/" + aDestLang + "/" + aDisplay);
    }

    /**
     * Does nothing when no progress dialog has been set.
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
     * Maps the codes to Baidu's own language codes and resets the retry state before each new
     * query.
     */
    private void searchBaidu(String aSrcLang, String aDesLang, String aKeyWord, boolean aNoDict) {
        mBaiduSrc = WebDict.MappingLangForBaidu(aSrcLang);
        mBaiduDest = WebDict.MappingLangForBaidu(aDesLang);
        mBaiduJavaScriptInterface.setLanguage(mBaiduSrc, mBaiduDest);
        mBaiduJavaScriptInterface.setNoDict(aNoDict);
        mGoOnce = false;
        mRetryCount = 0;
        mIssuedRunnable = 0;
        baiduTranslate(mBaiduSrc, mBaiduDest, aKeyWord, mShowResultHandler, R.id.baidu_translation_resultss, aNoDict);
    }

    public void baiduTranslate(String aSrcLang, String aDesLang, String aKeyWord, Handler aHandler, int aWhat, boolean aNoDict) {
        //Remove last translate string.
        mBaiduJavaScriptInterface.setInput("");
        // The clear button is clicked and the interface input is reset before the new keyword is
        // set, so a result callback that arrives late cannot pair the old text with the new
        // keyword.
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

        // The shared query list is cleared before the new entry is added, so it only ever holds
        // the most recent query's parameters.
        DictionaryMain.mBaiduQueryResult.clear();

        DictionaryMain.BaiduQueryResult tBaiduQuery = new DictionaryMain.BaiduQueryResult();
        tBaiduQuery.aSrcLang = aSrcLang;
        tBaiduQuery.aDesLang = aDesLang;
        tBaiduQuery.aKeyWord = aKeyWord;
        DictionaryMain.mBaiduQueryResult.add(tBaiduQuery);

        String tEncodedKeyWord = Uri.encode(aKeyWord);
        log("百度翻譯, 等待翻譯的字串為 : https://fanyi.baidu.com/#" + aSrcLang + "/" + aDesLang + "/" + tEncodedKeyWord);
        // When the Baidu page is already open for this language pair, the keyword is typed into
        // the existing page and the translate button is clicked, which avoids a full reload.
        // Otherwise the page is loaded with a URL fragment and the pair is remembered for the next
        // query.
        if (aSrcLang.equalsIgnoreCase(mBaiduSrcLang) && aDesLang.equalsIgnoreCase(mBaiduDestLang)) {
            // Escape the keyword for the single-quoted JavaScript string
            String tEscapedKeyWord = escapeJavaScriptString(aKeyWord);
            // The keyword goes inside a single-quoted literal, so it has to pass through
            // escapeJavaScriptString and not Uri.encode. The URL branch below uses the encoded
            // form instead.
            String tEvetString = String.format("javascript:document.getElementById('j-textarea').value='%s';" + "document.getElementsByClassName('trans-btn j-tranBtn')[0].click();", tEscapedKeyWord);
            mBrowser.loadUrl(tEvetString);
        } else {
            mBrowser.loadUrl("https://fanyi.baidu.com/#" + aSrcLang + "/" + aDesLang + "/" + tEncodedKeyWord);
            mBaiduSrcLang = aSrcLang;
            mBaiduDestLang = aDesLang;
        }
    }

    private void setTimer(boolean aIsSearching) {
        mIsSearching = aIsSearching;
    }

    /**
     * Escapes a value so it can sit inside a single- or double-quoted JavaScript string literal
     * that is later passed to loadUrl("javascript:...") or evaluateJavascript. A null input
     * returns null, so callers that concatenate the result would embed the text "null".
     */
    private static String escapeJavaScriptString(String aValue) {
        if (aValue == null) {
            return null;
        }
        StringBuilder tBuilder = new StringBuilder(aValue.length());
        for (char c : aValue.toCharArray()) {
            switch (c) {
                // The backslash must be escaped first within each character's handling, otherwise
                // the escapes added for quotes and newlines would themselves be reinterpreted.
                case '\\': tBuilder.append("\\\\"); break;
                case '\'': tBuilder.append("\\'"); break;
                case '"': tBuilder.append("\\\""); break;
                case '\n': tBuilder.append("\\n"); break;
                case '\r': tBuilder.append("\\r"); break;
                // U+2028 and U+2029 are line terminators inside JavaScript string literals, so
                // left raw they would end the literal early just like '\n'.
                case '\u2028': tBuilder.append("\\u2028"); break;
                case '\u2029': tBuilder.append("\\u2029"); break;
                // Writing '<' as \x3c keeps a "</script>" sequence from closing a script block
                // when the string ends up in HTML.
                case '<': tBuilder.append("\\x3c"); break;
                // '%' is written as \x25 because a "javascript:" URL is percent-decoded before it
                // runs, so a raw "%41" in the keyword would otherwise be turned into another
                // character.
                case '%': tBuilder.append("\\x25"); break;
                default: tBuilder.append(c); break;
            }
        }
        return tBuilder.toString();
    }

    class HastokenSearchClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Runs callJS in bdsign.html with "mGtk,word" as its one argument. The string it returns
         * becomes mSign, and only then is the V2 translation task started.
         */
        @Override
        public void onPageFinished(final WebView view, final String url) {
            String args = mGtk +
                    "," +
                    mSearchWord.trim();
            // The search word is user text and is wrapped in single quotes inside callJS('...'),
            // so it has to be escaped first. An unescaped quote would end the argument early.
            args = escapeJavaScriptString(args);
            String javaScriptValue = "javascript:callJS('" + args + "')";
            mBaiduV2WV.evaluateJavascript(javaScriptValue, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // evaluateJavascript hands back the result as a JSON value, so a string comes
                    // with surrounding double quotes that are removed here. A JavaScript undefined
                    // or null arrives as the literal text "null".
                    mSign = s.replace("\"", "");
                    SearchBaiduV2TranslationAsyncTask tasker = new SearchBaiduV2TranslationAsyncTask();
                    tasker.execute();
                }
            });
            // Continue with normal handling
            super.onPageFinished(view, url);
        }
    }


}
