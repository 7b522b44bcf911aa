package com.zenvetia.dictionaryaar;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.tabs.TabLayout;
import com.zenvetia.dictionaryaar.Interface.RequestReinitialEngine;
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
import com.zenvetia.dictionaryaar.web.HtmlDict;

import java.util.ArrayList;

public class ShowResultTabLayout extends TabLayout {
    private final Context mContext;
    private int mIndex;
    private String mSearchWord;
    private ArrayList<DicResultContent> mDicResultContent;
    private TranslateLangManager mDictionaryTranslateLangManager;
    private GoogleTranslate mDictionaryGoogleTranslate;
    private BaiduTranslate mDictionaryBaiduTranslate;
    private DictQueryRule mDictQueryRule;
    private RecogLangManager mDictionaryRecogLangManager;
    private CombineHtml mCombineHtml;
    private String mOrgBaiduLang, mTransBaiduLang;
    private String mSign, mToken, mCookie;
    private boolean mIsFirst = true, isSecond = false;
    private String mGtk;
    private WebView mBaiduV2WV;
    private String mBaiduSrc;
    private String mBaiduDest;
    private String mOrgGoogleLang,mTransGoogleLang;
    private Handler mShowResultHandler;
    private RequestReinitialEngine mRequestReinitialEngine;
    protected CollinsEngine mCollinsEngine;

    protected LingoesDict mLingoesDictEngine;
    protected StarDict mStarDictEngine;

    protected NornenorEngine mYiXingEngine;


    private void log(String msg) {
        Log.d("20180123devlog", msg);
    }

    /**
     * Escapes a value so it can sit inside a single-quoted JavaScript string literal. Backslash
     * must be handled first in the switch order only per character, so an input backslash becomes
     * two and a following quote escape stays intact. U+2028 and U+2029 are escaped because
     * JavaScript treats them as line terminators that would end the literal.
     */
    private static String escapeJsString(String s) {
        // The extra 16 characters of capacity leave room for a few escapes before the builder has
        // to grow.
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
     * Runs one Baidu translation request. The language pair is read on the UI thread before the
     * request, and the raw response goes back through mShowResultHandler rather than being applied
     * here.
     */
    private class SearchBaiduV2TranslationAsyncTask extends AsyncTask<Void,Integer,String> {
        String orgBaiduLang, transBaiduLang, result;

        @Override
        protected void onPreExecute() {
            orgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            transBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();

            String orgSearchID = RecogLangManager.getCurBaiduSearchLangStringId(mContext, orgBaiduLang);
            String transSearchID = TranslateLangManager.getCurBaiduSearchLangStringId(mContext, transBaiduLang);

            // The resource-mapped search IDs are used only when both are non-empty; otherwise the
            // raw language string IDs are passed as they stand.
            if (!orgSearchID.isEmpty() && !transSearchID.isEmpty())
                mDictionaryBaiduTranslate.setTranslateLang(orgSearchID, transSearchID);
            else
                mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);


            // mBaiduSrc and mBaiduDest are fields shared with the outer class, so a later run of
            // this task overwrites the pair used by any request still in flight.
            mBaiduSrc = WebDict.MappingLangForBaidu(orgBaiduLang);
            mBaiduDest = WebDict.MappingLangForBaidu(transBaiduLang);
        }

        @Override
        protected String doInBackground(Void... params) {
            // "error" is returned whenever any request input is still null, for example before the
            // sign callback or cookie capture has filled mSign or mCookie, so the handler must
            // treat that string as a failed search.
            String response = "error";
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

            // The result is posted with the baidu_v2_search_finish id; the handler, not this task,
            // decides how to show it.
            Message msgSearchFinsih = mShowResultHandler.obtainMessage();
            msgSearchFinsih.what = R.id.baidu_v2_search_finish;
            msgSearchFinsih.obj = result;
            mShowResultHandler.sendMessage(msgSearchFinsih);
        }
    }

    /**
     * Looks up mSearchWord in the engine of one tab and stores the combined HTML and plain-text
     * result into that tab's DicResultContent entry.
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
            // Constructing the task also moves the outer mIndex to this tab, before the task runs.
            mIndex = selectIndex;
        }

        @Override
        protected void onPreExecute() {

            // The progress dialog is skipped while mIsFirst is still true.
            if (!mIsFirst) {
                showOrHideProgressDialog(true);
            }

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

            // mOriginalWord is filled only for English source text; engines 3, 5 and 7 use it
            // instead of mSearchWord whenever it is non-empty.
            if (mOrgGoogleLang.equals(mContext.getResources().getString(R.string.GoogleLanguageID_English)))
                mOriginalWord = Utility.originalWord(mSearchWord);

            if (mRequestReinitialEngine != null)
                mRequestReinitialEngine.reInitialEngine();

        }

        @Override
        protected String doInBackground(Void... params) {

            // Default shown when the engine returns null or empty HTML. The same bracketed string
            // is also compared against engine output below to tell "no result" apart from a real
            // hit.
            String result = "(" + mContext.getString(R.string.Com_translation_no_result) + ")";
            String dicResult;

            // Engine codes: 0 Google, 1 offline phrases, 2 Collins, 3 Nornenor, 4 DrEye, 5
            // StarDict, 7 Lingoes. Code 6 falls to default here and is handled after the switch.
            switch (mDicResultContent.get(mSelectIndex).mEngine) {
                // Google
                case 0:
                    dicResult = mDictionaryGoogleTranslate.getDicResult(mSearchWord, false, null);
                    // The phrase lookup runs only after the main result is a real hit, so a failed
                    // lookup leaves aResult empty.
                    if (dicResult != null && !dicResult.isEmpty() && !dicResult.equalsIgnoreCase("(" + mContext.getString(R.string.Com_translation_no_result) + ")")) {

                        aResult = mDictQueryRule.getGooglePhrase(mSearchWord, mDictQueryRule.ONLINE_TIME_OUT, null);
                    }
                    break;

                // offline phrase database
                case 1:
                    // The offline database is opened and closed around this single query; closeDB
                    // is not reached if getOfflinePhrase throws.
                    OfflineData.openDB(mContext);
                    dicResult = OfflineData.getOfflinePhrase(mSearchWord, mDictionaryRecogLangManager.getCurKernelLangID(), mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                    if (dicResult != null && !dicResult.isEmpty() && !dicResult.equalsIgnoreCase("(" + mContext.getString(R.string.Com_translation_no_result) + ")")) {
                        aResult = dicResult;
                    }
                    OfflineData.closeDB();
                    break;

                // Collins
                case 2:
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
                    if (DictionaryMain.mDrEyeEngine != null) {
                        aResult = DictionaryMain.mDrEyeEngine.doTranslate(mSearchWord);
                        dicResult = DictionaryMain.mDrEyeEngine.getDictHtml(mSearchWord);
                    } else
                        dicResult = "";
                    break;

                // StarDict
                case 5:
                    if (mStarDictEngine != null) {
                        // The StarDict database and the dictionary path are refreshed before every
                        // lookup. The first doTranslate call with true produces the HTML; the call
                        // with false runs only on a hit.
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

                default:
                    dicResult = "";
                    break;
            }

            // Any non-empty engine output replaces the default no-result text, even when it equals
            // that text.
            if (dicResult != null && !dicResult.isEmpty())
                result = dicResult;

            // Same source and target language for engine 6: show the word itself
            if (mDicResultContent.get(mSelectIndex).mEngine == 6 && mOrgBaiduLang.equals(mTransBaiduLang))
                result = mSearchWord;

            mWebContent = result;

            HtmlDict htmlContent = new HtmlDict();
            htmlContent.mHtml = result;
            htmlContent.mEngineMode = mDicResultContent.get(mSelectIndex).mEngine;

            // Mode 3 is used for every engine except Google, which may switch to mode 2 or 1
            // depending on the Yahoo source in use.
            int mode = 3;

            if (mDicResultContent.get(mSelectIndex).mEngine == 0) {
                // Returning "" here skips storing any result for the tab.
                if (mDictionaryGoogleTranslate == null) return "";
                if (mDictionaryGoogleTranslate.usingYahooCHT())
                    mode = 2;
                else if (mDictionaryGoogleTranslate.usingYahooJP())
                    mode = 1;
            }

            mWebContent = mCombineHtml.combineHtmls(mSearchWord, "", htmlContent, mode);

            mWebContent = Utility.removeToggleButton(mContext, mWebContent);

            // On a result, this tab alone is marked to show its web content and every entry loses
            // its initial flag. When both strings are empty, nothing is written and the previous
            // tab state remains.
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

            return "ok";
        }
    }

    class HastokenSearchClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is reloaded in this same WebView so that onPageFinished keeps
            // firing on this client.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // The value passed to callJS is the gtk and the trimmed word joined by a comma,
            // escaped as a single-quoted literal. The page result comes back JSON-quoted, so the
            // quotes are stripped to give mSign.
            String jsStatement = mGtk + "," + mSearchWord.trim();
            jsStatement = escapeJsString(jsStatement);
            mBaiduV2WV.evaluateJavascript("javascript:callJS('" + jsStatement + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                    mSign = value.replace("\"", "");

                    // A new Baidu request starts each time the sign is returned, so every page
                    // finish can issue one request.
                    new SearchBaiduV2TranslationAsyncTask().execute();
                }
            });
            super.onPageFinished(view, url);
        }
    }

    class NoTokenSearchClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // The cookie is captured once, from the first finished page, and the page HTML is
            // handed to the HTML_OUT JavaScript interface at the same moment.
            if (mCookie == null || mCookie.isEmpty()) {
                CookieManager cookieManager = CookieManager.getInstance();
                mCookie = cookieManager.getCookie(url);
                mBaiduV2WV.loadUrl("javascript:window.HTML_OUT.showHTML" +
                        "('<head>'+" +
                        " document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            }

            // The sign is computed only when isSecond is set. Clearing the flag afterwards means
            // later page loads, including redirects, do not start another request.
            if (isSecond) {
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



}
