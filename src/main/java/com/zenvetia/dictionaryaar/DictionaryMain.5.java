package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.evmelin.dreye.DreyeDefineView;
import com.zenvetia.dictionaryaar.Interface.RequestReinitialEngine;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import com.zenvetia.dictionaryaar.web.HtmlDict;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;

// Baidu web-search setup, the language and engine wiring for results, and helpers for loading
// assets and opening web views and engine databases. Members used here but declared elsewhere
// in the class:
//   private String mGtk
//   private String mSign
//   public ArrayList<String> getCanSwitchDictionary(String s, String s1)
//   public int getEngineIndex(Context context, String s)
//   public void initEngine(String s, String s1, int i)
//   private class SearchBaiduV2TranslationAsyncTask extends AsyncTask<Void, Integer, String>
//   class NoTokenSearchClient extends WebViewClient
public class DictionaryMain {
    public boolean isPageFinish;

    private String mSearchWord;

    private boolean mGoOnce;
    private String  mToken;
    private int     mRetryCount;
    private WebView mBrowser;
    private WebView mBaiduV2WV;
    private WebView mGoogleBrowser;

    private boolean mBoolBaiduSearchFinish;
    private String  mBaiduWebContent;
    private String  mBaiduSrc;
    private String  mBaiduDest;
    private String  mBaiduSrcLang ="";
    private String  mBaiduDestLang ="";

    private ProgressDialog mProgressDialog;
    private Handler mForUserHandler;

    private Handler mDictionaryHandler;
    private Handler mBaiduQueryHandler;

    private Activity mActivity;
    private boolean mIsSearching;

    private PreferenceInfoManager   mPreferenceInfoManager;
    private DictQueryRule           mDictQueryRule;

    private ShowResultTabLayout     mShowResultTabLayout;

    private WebChromeClient         mWebChromeClient;
    protected CollinsEngine         mCollinsEngine;
    protected StarDict              mStarDictEngine;
    public static DrEyeEngine       mDrEyeEngine;
    protected NornenorEngine        mNornenorEngine;
    protected LingoesDict           mLingoesDictEngine;
    private CombineHtml             mCombineHtml;
    private static DreyeDefineView  mDreyeDefineView;

    // Dictionary
    private RecogLangManager        mDictionaryRecogLangManager;
    private TranslateLangManager    mDictionaryTranslateLangManager;
    private GoogleTranslate         mDictionaryGoogleTranslate;
    private BaiduTranslate          mDictionaryBaiduTranslate;

    private MyJavaScriptInterface   mGoogleJavaScriptInterface;
    private MyJavaScriptInterface   mBaiduJavaScriptInterface;

    WebViewClient WordSearch;
    WebViewClient GoogleWordSearch;

    // For Baidu V2 search
    private BaiduV2Javascript       mBaiduV2Javascript;

    private int     mAction, mIssuedRunnable;
    private int     mCallerFinishID;


    public static class BaiduQueryResult
    {
        public String aSrcLang;
        public String aDesLang;
        public String aKeyWord;
    }

    public static ArrayList<BaiduQueryResult> mBaiduQueryResult = new ArrayList<BaiduQueryResult>();

    private void baiduV2() {
        if (mAction != 1) {
            // Load the signing page when a token is known, else the Baidu site itself
            if (mToken != null && !mToken.isEmpty()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBaiduV2WV.setWebViewClient(new HastokenSearchClient());
                        mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
                        mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
                    }
                });
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBaiduV2WV.setWebViewClient(new NoTokenSearchClient());
                        mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
                        mBaiduV2WV.loadUrl("https://fanyi.baidu.com/");
                    }
                });
            }
        } else {
            String curGoogleSearchLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
            String curGoogleSearchLangDest = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();
            String curGoogleSearchLang_from_to = RecogLangManager.getCurGoogleSearchLangStringId(mActivity,
                    curGoogleSearchLang);
            String curGoogleSearchLangDest_from_to = TranslateLangManager.getCurGoogleSearchLangStringId(mActivity,
                    curGoogleSearchLangDest);
            if (!curGoogleSearchLang_from_to.isEmpty() && !curGoogleSearchLangDest_from_to.isEmpty()) {
                mDictionaryGoogleTranslate.setTranslateLang(curGoogleSearchLang_from_to, curGoogleSearchLangDest_from_to);
            } else {
                mDictionaryGoogleTranslate.setTranslateLang(curGoogleSearchLang, curGoogleSearchLangDest);
            }
            String curBaiduSearchLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            String curBaiduSearchLangDest = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();
            String curBaiduSearchLang_from_to = RecogLangManager.getCurBaiduSearchLangStringId(mActivity,
                    curBaiduSearchLang);
            String curBaiduSearchLangDest_from_to = TranslateLangManager.getCurBaiduSearchLangStringId(mActivity,
                    curBaiduSearchLangDest);
            if (!curBaiduSearchLang_from_to.isEmpty() && !curBaiduSearchLangDest_from_to.isEmpty()) {
                mDictionaryBaiduTranslate.setTranslateLang(curBaiduSearchLang_from_to, curBaiduSearchLangDest_from_to);
            } else {
                mDictionaryBaiduTranslate.setTranslateLang(curBaiduSearchLang, curBaiduSearchLangDest);
            }
            mBaiduSrc = WebDict.MappingLangForBaidu(curBaiduSearchLang);
            mBaiduDest = WebDict.MappingLangForBaidu(curBaiduSearchLangDest);

            initEngine(curGoogleSearchLang, curGoogleSearchLangDest, mAction);
            ArrayList<String> arList = getCanSwitchDictionary(mDictionaryRecogLangManager.getCurSelectLangAbbreviation(),
                    mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
            ArrayList<Integer> indexAr = new ArrayList<>();
            for (int i = 0; i < arList.size(); i++) {
                indexAr.add(getEngineIndex(mActivity, arList.get(i)));
            }
            ArrayList<DicResultContent> dicResultAr = new ArrayList<>();
            for (int i = 0;i < indexAr.size();i ++) {
                dicResultAr.add(new DicResultContent(indexAr.get(i), null, null,
                        false, true));
            }
            if (mShowResultTabLayout != null) {
                mShowResultTabLayout.setHandlerAndID(mForUserHandler, mCallerFinishID);
                mShowResultTabLayout.setRecogAndTransManager(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);
                if (!mShowResultTabLayout.getIsSetEngine()) {
                    mShowResultTabLayout.setGoogleAndBaiduEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
                    mShowResultTabLayout.setOtherEngine(mDictQueryRule, mCollinsEngine, mNornenorEngine, mStarDictEngine, mLingoesDictEngine);
                }
                mShowResultTabLayout.setSearchWord(mSearchWord);
                mShowResultTabLayout.setCombineHtml(mCombineHtml);
                mShowResultTabLayout.init(dicResultAr);

            }

        }
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    class HastokenSearchClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            String trimKeyword = mSearchWord.trim();
            String param = mGtk + "," + trimKeyword;
            param = escapeJsString(param); // escape

            mBaiduV2WV.evaluateJavascript("javascript:callJS('" + param + "')", new ValueCallback<String>() { //load js
                @Override
                public void onReceiveValue(String s) { // the computed sign
                    mSign = s.replace("\"", "");
                    new SearchBaiduV2TranslationAsyncTask().execute();
                }
            });
            super.onPageFinished(view, url);
        }
    }

    public static void setDreyeView(DreyeDefineView dreyeDefineView) {
        mDreyeDefineView = dreyeDefineView;
        if (mDreyeDefineView != null && mDrEyeEngine != null) {
            mDrEyeEngine.setView(DictionaryMain.mDreyeDefineView);
        }
    }

    public void setTabLayout(ShowResultTabLayout showResultTabLayout, UpdateActiveDictionaryCallback updateActiveDictionaryCallback) {
        mShowResultTabLayout = showResultTabLayout;
        mShowResultTabLayout.setUpdateActiveDictioanryCallback(updateActiveDictionaryCallback);
        mShowResultTabLayout.setResetEngineCallback(new RequestReinitialEngine() {
            @Override
            public void reInitialEngine() {
                Utility.getDictDBName(mPreferenceInfoManager.getRecogEngine(), mPreferenceInfoManager);
                String curGoogleSearchLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
                String curGoogleSearchLangDest = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();

                String curBaiduSearchLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
                String curBaiduSearchLangDest = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();

                mDictionaryGoogleTranslate.setTranslateLang(curGoogleSearchLang, curGoogleSearchLangDest);
                mDictionaryBaiduTranslate.setTranslateLang(curBaiduSearchLang, curBaiduSearchLangDest);

                initEngine(curGoogleSearchLang, curGoogleSearchLangDest, 1);
                ArrayList<String> arList = getCanSwitchDictionary(mDictionaryRecogLangManager.getCurSelectLangAbbreviation(),
                        mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                ArrayList<Integer> indexAr = new ArrayList<>();
                for (int i = 0; i < arList.size(); i++) {
                    indexAr.add(getEngineIndex(mActivity, arList.get(i)));
                }
                ArrayList<DicResultContent> dicResultAr = new ArrayList<>();
                for (int i = 0; i < indexAr.size(); i++) {
                    dicResultAr.add(new DicResultContent(indexAr.get(i), null, null,
                            false, true));
                }
                if (mShowResultTabLayout != null) {
                    if (!mShowResultTabLayout.getIsSetEngine()) {
                        mDictQueryRule.setOnlineEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
                        mDictQueryRule.setLang(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);
                        mShowResultTabLayout.setGoogleAndBaiduEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
                        mShowResultTabLayout.setOtherEngine(mDictQueryRule, mCollinsEngine, mNornenorEngine, mStarDictEngine, mLingoesDictEngine);

                    }
                }
            }
        });
    }

    private void showOrHideProgressDialog(boolean show)
    {
        if (mProgressDialog != null)
        {
            if (show)
            {
                mProgressDialog.show();
            }
            else
            {
                mProgressDialog.dismiss();
            }
        }
    }

    private String parserTagForStarDict(String inputData){
        String returnData = "";

        if(inputData != null && !inputData.isEmpty()){
            returnData = inputData.replace("<p>", " ").replace("</p>", " \n");
            returnData = returnData.replace("<k>","").replace("</k>","");
            returnData = returnData.replace("<b>", "").replace("</b>", " ");
            returnData = returnData.replace("<c>","").replace("</c>","");
            returnData = returnData.replace("<co>", "").replace("</co>", "");
            returnData = returnData.replace("<abr>", "").replace("</abr>", "");
            returnData = returnData.replace("<i>", "").replace("</i>", " ");
            returnData = returnData.replace("<kref>", "").replace("</kref>", "");
            returnData = returnData.replace("<dtrn>", "").replace("</dtrn>", " ");
        }
        return returnData;
    }

    private void PostBaiduNoResultMessage(int nNoResult)
    {
        setTimer(false);
        if (mBoolBaiduSearchFinish == false)
        {
            mBaiduQueryHandler.removeCallbacksAndMessages(null);
            mBoolBaiduSearchFinish = true;
            Message message = mForUserHandler.obtainMessage(mCallerFinishID);

            String[] sResult = new String[2];
            // combine as HTML
            HtmlDict htmlDict = new HtmlDict();
            htmlDict.mHtml = mSearchWord;
            htmlDict.mEngineMode = mPreferenceInfoManager.getEngineMode();
            final int COMBINE_HTML_BAIDU_TYPE = 3;
            String htmlStr = mCombineHtml.combineHtmls(mSearchWord, "", htmlDict, COMBINE_HTML_BAIDU_TYPE);
            mBaiduWebContent = Utility.removeToggleButton(mActivity, htmlStr);

            switch (nNoResult)
            {
                case 0:
                    sResult[0] = "";
                    sResult[1] = mBaiduWebContent;
                    message.arg1 = 0;
                    break;
                case 2:
                    sResult[0] = "";
                    message.arg1 = 2;
                    break;
            }
            message.what = mCallerFinishID;
            message.obj = sResult;
            mForUserHandler.sendMessage(message);
        }
    }


    public void changeEngine() {
        if(mShowResultTabLayout != null)
            mShowResultTabLayout.changeEngine();
    }


    private String initFile(Context context, String path) {
        String esDB = "";
        AssetManager aMgr = context.getAssets();

        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(aMgr.open(path));
            BufferedReader bufReader = new BufferedReader(inputReader);

            char[] RC = new char[64*1024];
            int len= 0;

            while( (len=bufReader.read(RC))!= -1) {
                String X = new String(RC);
                esDB += (new String(X.substring(0, len).toCharArray()));
            }
            bufReader.close();
        }
        catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        catch (Exception e1) {
            e1.getMessage();
        }

        esDB = esDB.replaceAll("%@", "%s");

        return esDB;
    }

    public void googleTranslate(Context context, String langFrom, String langTo, String keyWord, Handler handler,
                                int handleMsgId) {

        mGoogleBrowser = new WebView(this.mActivity);
        if (Build.VERSION.SDK_INT >= 21)
        {
            mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        mGoogleBrowser.getSettings().setJavaScriptEnabled(true);
        mGoogleBrowser.getSettings().setDefaultTextEncodingName("utf-8");
        mGoogleBrowser.addJavascriptInterface(mGoogleJavaScriptInterface, "HTML_OUT");

        mGoogleBrowser.setWebViewClient(GoogleWordSearch);
        mGoogleBrowser.loadUrl("https://translate.google.com/m/translate?#" + langFrom + "/" + langTo + "/" + keyWord);
    }



    public void baiduTranslate(String langFrom, String langTo, String keyWord, Handler handler,
                               int handleMsgId, boolean boolSkipRedownloadDict) {

        mBaiduJavaScriptInterface.setInput("");
        mBrowser.loadUrl("javascript:" + "document.getElementsByClassName('j-clearBtn')[0].click();");

        mBrowser.getSettings().setJavaScriptEnabled(true);
        mBrowser.getSettings().setDefaultTextEncodingName("utf-8");

        mBrowser.addJavascriptInterface(mBaiduJavaScriptInterface, "HTML_OUT");

        mBaiduJavaScriptInterface.setNoDict(boolSkipRedownloadDict);
        mBaiduJavaScriptInterface.setInput(keyWord);

        mBrowser.setWebViewClient(WordSearch);

        isPageFinish = false;

        mBaiduQueryResult.clear();
        BaiduQueryResult aInformation = new BaiduQueryResult();
        aInformation.aSrcLang = langFrom;
        aInformation.aDesLang = langTo;
        aInformation.aKeyWord = keyWord;
        mBaiduQueryResult.add(aInformation);
        mGoOnce = false;
        mRetryCount = 0;
        mBoolBaiduSearchFinish = false;
        mIssuedRunnable = 0;

        String strEncodeWord = Uri.encode(keyWord);
        String url = "https://fanyi.baidu.com/#" + langFrom + "/" + langTo + "/" + strEncodeWord;
        mBrowser.loadUrl(url);
        mBaiduSrcLang = langFrom;
        mBaiduDestLang = langTo;
    }

    private void setTimer(boolean valid) {
        mIsSearching = valid;
    }

    private void searchBaidu(String langFrom, String langTo, String keyWord, boolean boolSkipRedownloadDict) {
        mBaiduSrc = WebDict.MappingLangForBaidu(langFrom);
        mBaiduDest = WebDict.MappingLangForBaidu(langTo);
        mBaiduJavaScriptInterface.setLanguage(mBaiduSrc, mBaiduDest);
        mBaiduJavaScriptInterface.setNoDict(boolSkipRedownloadDict);
        baiduTranslate(mBaiduSrc, mBaiduDest, keyWord, mDictionaryHandler, R.id.baidu_translation_resultss, boolSkipRedownloadDict);
    }

    public void closeDatabase(int oldEngine)
    {
        switch (oldEngine)
        {
            case 2:
                if (mCollinsEngine != null)
                {
                    mCollinsEngine.close();
                }
                break;
            case 3:
                if (mNornenorEngine != null)
                {
                    mNornenorEngine.close();
                }
                break;
            case 4:
                if (mDrEyeEngine != null)
                {
                    mDrEyeEngine.close();
                }
                break;
            case 5:
                if (mStarDictEngine != null)
                {
                    mStarDictEngine.close();
                }
                break;
            case 7:
                if (mLingoesDictEngine != null)
                {
                    mLingoesDictEngine.close();
                }
                break;
        }
    }
}
