package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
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

public class DictionaryMain {

    /**
     * Shared by every instance; it is passed into the query rule alongside the per-instance
     * engines.
     */
    public static DrEyeEngine mDrEyeEngine = null;

    /**
     * Counts search tasks ever created. Each task's constructor increments it.
     */
    public static Integer TaskCount = 0;

    private int mAction;

    protected NornenorEngine mNornenorEngine = null;


    protected StarDict mStarDictEngine = null;

    protected LingoesDict mLingoesDictEngine = null;

    protected CollinsEngine mCollinsEngine = null;

    private CombineHtml mCombineHtml;
    private DictQueryRule mDictQueryRule;
    private BaiduTranslate mDictionaryBaiduTranslate;
    private GoogleTranslate mDictionaryGoogleTranslate;
    private RecogLangManager mDictionaryRecogLangManager;
    private TranslateLangManager mDictionaryTranslateLangManager;
    private PreferenceInfoManager mPreferenceInfoManager;
    private String mSearchWord;
    Utility.ShouldRequery mNeedRequery;
    private Activity mActivity;




    /**
     * Runs one word lookup. onPreExecute runs on the UI thread and sets up languages and engines.
     * doInBackground then fills aResult, and for action 0 also mWebContent.
     */
    private class SearchWordAsyncTask extends
            AsyncTask<Void, Integer, String> {

        int mFinishID;
        /**
         * Stays empty when no engine produces a result, so later checks can treat "" as no answer.
         */
        String aResult = "";
        String mSearchWord = "";
        String mWebContent = "";
        /**
         * Stays empty unless the source language is English. doInBackground uses empty to mean
         * "look up mSearchWord as typed".
         */
        String mOriginalWord = "";

        String aEngineName = "";
        String aDictDBName = "";

        String orgGoogleLang = "";
        String transGoogleLang = "";
        String orgBaiduLang = "";
        String transBaiduLang = "";

        long TaskID;

        Handler mHandler;
        /**
         * Filled in onPreExecute. doInBackground queries only array[0] and skips the query when
         * the array is empty.
         */
        String[] array = null;
        int mAction;

        ArrayList<DicResultContent> aDicResultContent;

        public SearchWordAsyncTask(String aSearchWord, Handler aHandler,
                                   int FinishID, int action) {
            super();
            mSearchWord = aSearchWord;
            mHandler = aHandler;
            mFinishID = FinishID;
            mAction = action;

            // TaskID is the creation time in milliseconds, so two tasks made in the same
            // millisecond get the same ID.
            synchronized (TaskCount) {
                TaskCount++;
                TaskID = System.currentTimeMillis();
            }
        }

        @Override
        protected void onPreExecute() {
            aDicResultContent = new ArrayList<DicResultContent>();
            // Clears the requery flag before a new lookup. The Google lookup in doInBackground may
            // set it again.
            mNeedRequery.setRequery(false);


            array = Utility.parseRecogResultString(mSearchWord, mPreferenceInfoManager);
            aEngineName = mPreferenceInfoManager
                    .getRecogEngine();
            aDictDBName = Utility.getDictDBName(aEngineName, mPreferenceInfoManager);

            orgGoogleLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();

            transGoogleLang = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();

            String newOrgGoogleLang = RecogLangManager.getCurGoogleSearchLangStringId(mActivity, orgGoogleLang);
            String newTransGoogleLang = TranslateLangManager.getCurGoogleSearchLangStringId(mActivity, transGoogleLang);
            // Prefer the language IDs resolved against the activity. Fall back to the manager's
            // raw IDs unless both resolved IDs are non-empty, so the source and target always come
            // from the same source.
            if(!newOrgGoogleLang.isEmpty() && !newTransGoogleLang.isEmpty())
            {
            	mDictionaryGoogleTranslate.setTranslateLang(newOrgGoogleLang, newTransGoogleLang);
            }
            else
            {
            	mDictionaryGoogleTranslate.setTranslateLang(orgGoogleLang, transGoogleLang);
            }

            orgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            transBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();
            String newOrgBaiduLang = RecogLangManager.getCurBaiduSearchLangStringId(mActivity, orgBaiduLang);
            String newTransBaiduLang = TranslateLangManager.getCurBaiduSearchLangStringId(mActivity, transBaiduLang);

            // Same fallback rule as for Google: both resolved IDs must be non-empty, or both raw
            // IDs are used.
            if(!newOrgBaiduLang.isEmpty() && !newTransBaiduLang.isEmpty())
            {
            	mDictionaryBaiduTranslate.setTranslateLang(newOrgBaiduLang, newTransBaiduLang);
            }
            else
            {
            	mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);
            }

            // The engines are built for the Google language pair, not the Baidu one.
            initEngine(orgGoogleLang , transGoogleLang , mAction);

            // The query rule must get the translators only after their languages are set above, so
            // its queries use the current pair.
            mDictQueryRule.setOnlineEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
            mDictQueryRule.setLang(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);

            // English words are also looked up by their base form
            if (orgGoogleLang.equals(mActivity.getResources().getString(R.string.GoogleLanguageID_English))) {
                mOriginalWord = Utility.originalWord(mSearchWord);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String newResult = "";
            String WebContent = "";

            // Action 1 skips the short dictionary result entirely. Only action 0 also builds the
            // web page below.
            if (mAction != 1) {
                if (mSearchWord.length() > 0 && array.length > 0) {
                    {

                        // In engine mode 5 with action 2, StarDict answers directly instead of
                        // going through the query rule. If mStarDictEngine is null, aResult stays
                        // empty.
                        if (mPreferenceInfoManager.getEngineMode() == 5
                                && mAction == 2) {
                            if(mStarDictEngine != null) {
                                mStarDictEngine.openOCRDatabase();

                                String noResult = "("
                                        + mActivity
                                        .getString(R.string.Com_translation_no_result)
                                        + ")";
                                mStarDictEngine.getDictPathAndName();
                                // An empty mOriginalWord means no base form was derived, so the
                                // word is looked up as typed.
                                if (mOriginalWord.equals("")) {
                                    newResult = mStarDictEngine.doTranslate(mSearchWord,
                                            true);
                                } else {
                                    newResult = mStarDictEngine.doTranslate(mOriginalWord,
                                            true);
                                }
                                // A null or empty StarDict answer becomes the parenthesised "no
                                // result" text rather than an empty string.
                                if (newResult != null && !newResult.isEmpty()) {
                                    aResult = parserTagForStarDict(newResult);
                                } else {
                                    aResult = noResult;
                                }
                            }
                        } else {
                            aResult = mDictQueryRule.getWordQueryResult(array[0], mPreferenceInfoManager);
                        }
                    }
                }
            }

            if (mAction == 0) {
                String tempHtml = "";
                String defaultEmpty = "("
                        + mActivity.getString(R.string.Com_translation_no_result)
                        + ")";

                switch (mPreferenceInfoManager.getEngineMode()) {
                    case 0:
                        tempHtml = mDictionaryGoogleTranslate.getDicResult(mSearchWord, false, mNeedRequery);
                        // Overwrite aResult only when it is missing, empty, or just echoes the
                        // search word, and only when the engine's HTML has real content. HTML
                        // equal to "(no result)" does not count.
                        if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord))) &&
                                (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                            aResult = mDictQueryRule.getGooglePhrase(mSearchWord,  mDictQueryRule.ONLINE_TIME_OUT, mNeedRequery);
                        }
                        break;
                    case 1:
                        String tempOffline = OfflineData.getOfflinePhrase(mSearchWord, mDictionaryRecogLangManager.getCurKernelLangID(),
                                mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                        tempHtml = tempOffline;
                        if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord))) &&
                                        (tempOffline != null && (tempOffline.isEmpty() == false && tempOffline.equalsIgnoreCase(defaultEmpty) == false))) {
                            aResult = tempOffline;
                        }
                        break;
                    case 2:
                        tempHtml = "";
                        if (mCollinsEngine != null) {
                            tempHtml = mCollinsEngine.getDictHtml(mSearchWord);
                            if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord))) &&
                                   (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                                aResult = mCollinsEngine.doTranslate(mSearchWord);
                            }
                        }
                        break;
                    case 3:
                        // Without a language database for this pair the Nornenor engine is
                        // dropped, so this mode yields "(no result)".
                        if (!NornenorEngine.isLangDbExist(mActivity, orgGoogleLang , transGoogleLang)) {
                            if (mNornenorEngine != null) {
                                mNornenorEngine = null;
                            }
                        } else {
                            if (mNornenorEngine != null) {
                                // Rebuild the engine when the cached one was initialised for a
                                // different language pair. Otherwise reuse it.
                                if (mNornenorEngine.isConsistLang(orgGoogleLang , transGoogleLang) == false){
                                    mNornenorEngine = new NornenorEngine();
                                    mNornenorEngine.init(mActivity, orgGoogleLang , transGoogleLang);
                                }
                            } else {
                                mNornenorEngine = new NornenorEngine();
                                mNornenorEngine.init(mActivity, orgGoogleLang ,transGoogleLang);
                            }
                        }

                        // Re-register the engines after the Nornenor instance may have been
                        // replaced, so the query rule never holds the old one.
                        mDictQueryRule.setEngine(mCollinsEngine, mNornenorEngine,
                                mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);

                        tempHtml = "";
                        if (mNornenorEngine != null) {
                            if (mOriginalWord.equals("")) {
                                tempHtml = mNornenorEngine.getDictHtml(mSearchWord);
                                if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord))) &&
                                       (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                                    aResult = mNornenorEngine.doTranslate(mSearchWord);
                                }
                            } else {
                                tempHtml = mNornenorEngine.getDictHtml(mOriginalWord);
                                // When a base form exists, aResult is compared against that base
                                // form rather than the typed word.
                                if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mOriginalWord))) &&
                                        (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                                    aResult = mNornenorEngine.doTranslate(mOriginalWord);
                                }
                            }

                        }
                        break;
                    case 4:
                        tempHtml = "";
                        if (mDrEyeEngine != null) {

                            // DrEye always overwrites aResult, unlike the other modes, which keep
                            // a prior useful answer.
                            aResult = mDrEyeEngine.doTranslate(mSearchWord);
                            tempHtml = mDrEyeEngine.getDictHtml(mSearchWord);
                        }
                        break;
                    case 5:
                        tempHtml = "";
                        if (mStarDictEngine != null) {
                            mStarDictEngine.openOCRDatabase();
                            mStarDictEngine.getDictPathAndName();
                            if (mOriginalWord.equals("")) {
                                tempHtml = mStarDictEngine.doTranslate(mSearchWord, true);
                            } else {
                                tempHtml = mStarDictEngine.doTranslate(mOriginalWord,true);
                            }

                            // In this mode the page HTML and aResult both come from the same
                            // StarDict output. The tag parsing only changes aResult.
                            aResult = parserTagForStarDict(tempHtml);
                        }
                        break;
                    case 7:
                        tempHtml = "";
                        if (mLingoesDictEngine != null) {
                            mLingoesDictEngine.getDictPathAndName();
                            if (mOriginalWord.equals("")) {
                                tempHtml = mLingoesDictEngine.doTranslate(mSearchWord, true);
                                if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord))) &&
                                        (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                                    // The second argument is false here but true for the HTML call
                                    // above, so the short answer and the page are requested
                                    // differently.
                                    aResult = mLingoesDictEngine.doTranslate(mSearchWord,false);
                                }
                            } else {
                                tempHtml = mLingoesDictEngine.doTranslate(mOriginalWord,true );
                                if ( ((aResult == null) || (  aResult.isEmpty() || aResult.equalsIgnoreCase(mOriginalWord))) &&
                                        (tempHtml != null && (tempHtml.isEmpty() == false && tempHtml.equalsIgnoreCase(defaultEmpty) == false))) {
                                    aResult = mLingoesDictEngine.doTranslate(mOriginalWord,false);
                                }
                            }
                        }
                        break;

                    default : tempHtml = "";
                        break;
                }


                // An empty or null page is shown as the parenthesised "no result" text.
                if (tempHtml != null && (tempHtml.isEmpty() == false)) {
                    WebContent = tempHtml;
                } else {
                    WebContent = defaultEmpty;
                }
                // In mode 6, when the Baidu source and target languages match, the page shows the
                // search word itself.
                if(mPreferenceInfoManager.getEngineMode() == 6) {
                    if(orgBaiduLang.equals(transBaiduLang))
                    {
                        WebContent = mSearchWord;
                    }
                }
                mWebContent = WebContent;
                int grade = mPreferenceInfoManager.getEngineMode();
                HtmlDict temp = new HtmlDict();
                temp.mHtml = WebContent;
                temp.mEngineMode = grade;
                // The layout code passed to combineHtmls defaults to 3. Only engine mode 0 changes
                // it: 2 when Yahoo CHT is in use, 1 for Yahoo JP.
                int translate = 3;
                if(mPreferenceInfoManager.getEngineMode() == 0) {
                    if (mDictionaryGoogleTranslate == null) {
                        // Returns "" instead of "ok". mWebContent then holds the uncombined
                        // content assigned above.
                        return "";
                    }
                    if (mDictionaryGoogleTranslate.usingYahooCHT()) {
                        translate = 2;
                    } else if (mDictionaryGoogleTranslate.usingYahooJP()) {
                        translate = 1;
                    }
                }
                // The combined page replaces the raw content stored in mWebContent just before.
                mWebContent = mCombineHtml.combineHtmls(mSearchWord, "", temp, translate);
                mWebContent =   Utility.removeToggleButton(mActivity, mWebContent);
            }
            // "ok" is returned whether or not any engine found a result. Callers read aResult and
            // mWebContent for the outcome.
            String ret = "ok";
            return ret;
        }
    }
}
