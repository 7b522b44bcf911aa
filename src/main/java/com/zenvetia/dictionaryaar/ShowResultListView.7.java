package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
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

// List view that searches a word with the selected dictionary engine and shows the results.
public class ShowResultListView extends ListView {
    private ArrayList<DicResultContent> mDicResultContent;
    private Context mContext;
    private DictQueryRule mDictQueryRule;
    private ShowResultAdapter mShowResultAdapter;
    private CombineHtml mCombineHtml;
    private BaiduTranslate mDictionaryBaiduTranslate;
    private GoogleTranslate mDictionaryGoogleTranslate;

    private RecogLangManager mDictionaryRecogLangManager;
    private TranslateLangManager mDictionaryTranslateLangManager;

    protected NornenorEngine mYiXingEngine;
    protected StarDict mStarDictEngine;
    protected CollinsEngine mCollinsEngine;
    protected LingoesDict mLingoesDictEngine;

    private String mOrgGoogleLang;
    private String mTransGoogleLang;
    private String mOrgBaiduLang;
    private String mTransBaiduLang;

    private String mSearchWord;
    private long mStartTime;
    private Handler mShowResultHandler;
    private Handler mForUSerHandler;
    private int mHandlerID;
    private int mIndex;
    private boolean mIsSearchFinish = true;
    private boolean mIsFirst = true;
    private String mGoogleHeader, mBaiduHeader = "";
    private String mGoogleBody, mBaiduBody = "";
    private String mGoogleResult;
    private String mGoogleWebContent, mBaiduWebContent = "";
    private boolean mBoolBaiduSearchFinish = false;
    private RequestReinitialEngine mRequestReinitialEngine;
    private boolean mIsSearching = false;

    private class SearchWordAsyncTask extends AsyncTask<Void, Integer, String> {
        private String mWebContent;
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
            // The outer class also keeps this index so the handlers and timer path can find which
            // entry is being searched.
            mIndex = mSelectIndex;
        }

        protected void onPreExecute() {

            // The first search runs without the progress dialog. Every later search shows it
            // before the background work starts.
            if (!mIsFirst)
                showOrHideProgressDialog(true);
            // Language ids are read here on the UI thread and cached in outer fields, so
            // doInBackground and onPostExecute use the same pair even if the selection changes
            // mid-search.
            mOrgGoogleLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
            mTransGoogleLang = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();
            String orgGoogleLangSrt = null, transGoogleLangStr = null;
            // Each manager id is mapped to a localized string. The raw ids are the fallback when
            // the mapped strings are not used.
            orgGoogleLangSrt = RecogLangManager.getCurGoogleSearchLangStringId(mContext, mOrgGoogleLang);
            transGoogleLangStr = TranslateLangManager.getCurGoogleSearchLangStringId(mContext, mTransGoogleLang);
            if (!orgGoogleLangSrt.isEmpty() && transGoogleLangStr.isEmpty()) {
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

            // A base form of the word is only computed when the source language is English.
            // Otherwise mOriginalWord stays "", and the engines below search mSearchWord as typed.
            if (mOrgGoogleLang.equals(mContext.getResources().getString(R.string.GoogleLanguageID_English))) {
                mOriginalWord = Utility.originalWord(mSearchWord);
            }
            // Engines are reinitialised before doInBackground reads mYiXingEngine, mStarDictEngine
            // and the others.
            if (mRequestReinitialEngine!= null)
                mRequestReinitialEngine.reInitialEngine();
        }

        @Override
        protected String doInBackground(Void... params) {

            String bResult = "";
            String webHtml = "";
            String notFoundWithBrackets = "(" + mContext.getString(R.string.Com_translation_no_result) + ")";
            // The engine code of the selected entry picks the branch. Code 6 has no case here, so
            // bResult and webHtml stay "" and webHtml becomes the not-found text further down.
            int engineName = mDicResultContent.get(mSelectIndex).mEngine;
            switch (engineName) {
                case 0: // Google translation
                    final String googleResults = mDictionaryGoogleTranslate.getDicResult(mSearchWord, false, null);
                    // The localized "no result" text in brackets counts as an empty answer. Only a
                    // real hit triggers the second, phrase-level query.
                    if (googleResults != null && !googleResults.isEmpty() && !googleResults.equalsIgnoreCase(notFoundWithBrackets))
                        bResult = mDictQueryRule.getGooglePhrase(mSearchWord, mDictQueryRule.ONLINE_TIME_OUT, null);
                    webHtml = googleResults;
                    break;
                case 1: // offline dictionary
                    // The offline database is opened and closed within this one lookup, so no
                    // handle stays open between searches.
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
                    // The Yixing engine is rebuilt only when the language pair changes, so
                    // repeated searches in one pair reuse the loaded engine. If no database exists
                    // for the pair, the engine is dropped and this search returns nothing.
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
                    // The query rule must see the Yixing engine chosen above, including null,
                    // before any lookup uses it.
                    mDictQueryRule.setEngine(mCollinsEngine, mYiXingEngine, DictionaryMain.mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);

                    if (mYiXingEngine != null) {
                        // An empty mOriginalWord means no base form was derived, so the typed word
                        // is searched instead.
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
                        // Unlike the other engines, Dr.Eye fills bResult before and regardless of
                        // the HTML lookup.
                        bResult = DictionaryMain.mDrEyeEngine.doTranslate(mSearchWord);
                        final String dreyeTransResults = DictionaryMain.mDrEyeEngine.getDictHtml(mSearchWord);
                        webHtml = dreyeTransResults;
                    }
                    break;
                case 5: // StarDict
                    if (mStarDictEngine != null) {
                        // The StarDict database opened here is closed in onPostExecute on the UI
                        // thread, not in this branch.
                        mStarDictEngine.openOCRDatabase();
                        mStarDictEngine.getDictPathAndName();
                        if (mOriginalWord.equals("")) {
                            // The true flag fetches the HTML form used as webHtml. The false call
                            // fetches the plain result, and only after the HTML shows a hit.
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
            // A null or empty page is replaced by the bracketed not-found text, so combineHtmls
            // always gets some content.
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

            // The default result type is 3. Google pages use 2 or 1 depending on which Yahoo
            // source the translator reports.
            int googleResultType = 3;
            if (mDicResultContent.get(mSelectIndex).mEngine == 0) {
                // Returning "" here skips the combine step and leaves every entry unchanged.
                if (mDictionaryGoogleTranslate == null)
                    return "";
                if (mDictionaryGoogleTranslate.usingYahooCHT())
                    googleResultType = 2;
                else if (mDictionaryGoogleTranslate.usingYahooJP())
                    googleResultType = 1;
            }
            mWebContent = mCombineHtml.combineHtmls(mSearchWord, "", htmlDict, googleResultType);
            mWebContent = Utility.removeToggleButton(mContext, mWebContent);
            // The list is updated only if there is a plain result or combined HTML. Then only the
            // selected entry is set to show its web view, and every entry, the selected one too,
            // is marked as no longer initial.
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

        protected void onPostExecute(String result) {
            // StarDict is closed after each search, whichever engine was selected.
            if (mStarDictEngine != null) {
                mStarDictEngine.close();
            }
            mGoogleResult = aResult;
            Message message = new Message();
            // While the Google JavaScript dictionary is in use, this search is not final. The page
            // pieces are saved and the Google result comes back through mShowResultHandler under
            // R.id.google_translation_resultss.
            if (DictionaryMain.mIsGoogleJavaScriptDic) {
                mGoogleHeader = Utility.initFile(mContext, "Header_Google.html");
                mGoogleBody = Utility.initFile(mContext, "BodyDictionary_Google.html");
                mGoogleWebContent = mWebContent;
                if (Utility.checkInternetConnection(mContext)) {
                    // The Google request is sent before the timer start is recorded. The timer
                    // thread then reports a timeout after 30 seconds.
                    googleTranslate(mContext, mOrgGoogleLang, mTransGoogleLang, mSearchWord, mShowResultHandler, R.id.google_translation_resultss);
                    //wait for google result
                    mStartTime = System.currentTimeMillis();
                    setTimer(true);
                    new Thread(new TimerThread()).start();
                } else {
                    message.what = R.id.dictionaryaar_search_timeout;
                    // With no connection, the timeout message is sent at once instead of
                    // attempting the request.
                    mShowResultHandler.sendMessage(message);
                }
            } else if (mDicResultContent.get(mSelectIndex).mEngine == 6) {
                mBaiduHeader = Utility.initFile(mContext, "Header_Baidu.html");
                mBaiduBody = Utility.initFile(mContext, "BodyDictionary_Baidu.html");
                mBaiduWebContent = mWebContent;
                // For Baidu with the same source and target language, no request is made. A result
                // message with arg1 = 0 is posted directly, and webHtml already holds the search
                // word.
                if (mOrgBaiduLang.equals(mTransBaiduLang)) {
                    // Every Baidu path resets this flag, so a finish from an earlier search is not
                    // taken for this one.
                    mBoolBaiduSearchFinish = false;
                    Message message1 = new Message();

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
                // Only this path ends the search here. The Google and Baidu paths finish later
                // through their handler messages.
                showOrHideProgressDialog(false);
                mIsSearchFinish = true;

                // arg1 = 1 marks a finished result, arg2 carries the selected index, and obj is
                // the shared result list rather than a copy.
                message.arg1 = 1;
                message.arg2 = mSelectIndex;
                message.obj = mDicResultContent;
                message.what = mHandlerID;

                if (mForUSerHandler != null)
                    mForUSerHandler.sendMessage(message);
                if (mShowResultAdapter != null)
                    mShowResultAdapter.notifyDataSetChanged();
                else {
                    // The adapter is created lazily on the first finished search. Later searches
                    // only refresh it.
                    final String[] supportedLang = mDictionaryGoogleTranslate.getTranslateLang();
                    mShowResultAdapter = new ShowResultAdapter(mContext, mDicResultContent, supportedLang[0], supportedLang[1], mSearchWord);
                    setAdapter(mShowResultAdapter);
                }
            }
        }
    }

    private class TimerThread implements Runnable {
        @Override
        public void run() {
            // Report a timeout once the search has run for 30 seconds
            while (mIsSearching) {
                // The elapsed time is split by Utility.getRecordTime, and index 2 is compared as
                // seconds against the 30 limit.
                final long recordTime = System.currentTimeMillis() - mStartTime;
                final int[] timeResults = Utility.getRecordTime(recordTime);
                if (timeResults[2] >= 30) {
                    final Message message = new Message();
                    message.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(message);
                    // Stopping the timer clears the loop condition, so at most one timeout message
                    // is sent per start.
                    setTimer(false);
                    mStartTime = 0;
                }
            }
        }
    }
}
