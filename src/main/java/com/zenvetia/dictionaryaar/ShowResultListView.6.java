package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;

/**
 * List view that also drives a hidden WebView to get a sign for the search word, then posts the
 * translation result to mShowResultHandler.
 */
public class ShowResultListView extends ListView {
    private Handler mShowResultHandler;
    private Context mContext;

    private RecogLangManager mDictionaryRecogLangManager;
    private TranslateLangManager mDictionaryTranslateLangManager;
    private BaiduTranslate mDictionaryBaiduTranslate;

    private WebView mBaiduV2WV;
    private boolean isSecond = false;
    private String mSearchWord;
    private String mCookie;
    private String mSign;
    private String mToken;
    private String mGtk;

    private String mBaiduSrc = "";    //recognise language
    private String mBaiduDest = "";   //trans language

    private void log(String s) {
        Log.d("20180123devlog", s);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lets parent views intercept touches again, so a child that disallowed interception does
        // not keep the list from scrolling.
        requestDisallowInterceptTouchEvent(false);
        return super.onTouchEvent(event);
    }

    class HastokenSearchClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads redirects in the same WebView so its cookies and page script stay available
            // for the sign request.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // ask the page script for the sign of the search word
            String funName = mGtk + "," + mSearchWord.trim();
            // Backslashes are escaped before quotes so the added escape backslashes are not
            // doubled; this keeps the word valid inside the single-quoted JS argument.
            final String searchFunName = funName.replace("\\", "\\\\").replace("'", "\\'");

            mBaiduV2WV.evaluateJavascript("javascript:callJS('" + searchFunName + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // evaluateJavascript hands back a JSON-encoded value, so a string result
                    // arrives wrapped in double quotes, which are stripped here.
                    mSign = value.replace("\"", "");
                    SearchBaiduV2TranslationAsyncTask searchBaiduV2TranslationTask = new SearchBaiduV2TranslationAsyncTask();
                    searchBaiduV2TranslationTask.execute();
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
            // The cookie is read only once, on the first finished page; after that the stored
            // value is reused.
            if (mCookie == null || mCookie.isEmpty()) {
                CookieManager cookieManager = CookieManager.getInstance();
                mCookie = cookieManager.getCookie(url);

                // Sends the page HTML to the Java object registered as HTML_OUT.
                mBaiduV2WV.loadUrl("javascript:window.HTML_OUT.showHTML('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            // isSecond is a one-shot flag: it is cleared after one sign request, so later page
            // loads do not search again.
            if (isSecond) {
                //do second click submit
                String funName = mGtk + "," + mSearchWord.trim();
                final String searchFunName = funName.replace("\\", "\\\\").replace("'", "\\'");

                mBaiduV2WV.evaluateJavascript("javascript:callJS('" + searchFunName + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        mSign = value.replace("\"", "");
                        SearchBaiduV2TranslationAsyncTask searchBaiduV2TranslationTask = new SearchBaiduV2TranslationAsyncTask();
                        searchBaiduV2TranslationTask.execute();
                    }
                });
                isSecond = false;
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Builds the language pair and sign on the UI thread, posts the translation off it, and
     * reports the result through the handler.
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

            // If either language has no context-specific id, the raw ids from the managers are
            // used for both.
            if(curBaiduOrgBaiduLang.isEmpty() || curBaiduTransBaiduLang.isEmpty()) {
                ShowResultListView.this.mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang,
                        transBaiduLang);
            }else{
                ShowResultListView.this.mDictionaryBaiduTranslate.setTranslateLang(curBaiduOrgBaiduLang,
                        curBaiduTransBaiduLang);
            }

            // Mapped in onPreExecute so the background step reads final values for mBaiduSrc and
            // mBaiduDest.
            mBaiduSrc = WebDict.MappingLangForBaidu(orgBaiduLang);
            mBaiduDest = WebDict.MappingLangForBaidu(transBaiduLang);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // the method that performs the operation in the background thread
            String transResult = "error";

            // Any missing request part skips the network call and returns "error".
            if (mBaiduSrc == null || mBaiduDest == null || mSearchWord == null || mSign == null || mToken == null || mCookie == null) {
                return transResult;
            }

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
            // The handler gets either the response or the literal "error", under the same message
            // id.
            msg.what = R.id.baidu_v2_search_finish;
            msg.obj = result;
            mShowResultHandler.sendMessage(msg);
        }
    }

}
