package com.zenvetia.dictionaryaar;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.android.material.tabs.TabLayout;
import com.zenvetia.dictionaryaar.engine.StarDict;

import java.util.ArrayList;

public class ShowResultTabLayout extends TabLayout
{
    // the number of timeout.
    private final static int _TIME_OUT = 30;
    private final Context mContext;
    protected StarDict mStarDictEngine;
    private boolean mIsSearchFinish = true;
    private int mHandlerID;
    private Handler mForUSerHandler;
    private Handler mShowResultHandler;
    private boolean mIsSearching = false;
    private ArrayList<DicResultContent> mDicResultContent;
    private String mSearchWord;
    private String mGoogleResult;
    private String mGoogleHeader;
    private String mGoogleBody;
    private String mGoogleWebContent;

    private String mOrgGoogleLang;
    private String mTransGoogleLang;
    private String mOrgBaiduLang;
    private String mTransBaiduLang;
    private String mBaiduHeader = "";
    private String mBaiduBody = "";
    private String mBaiduWebContent;
    private boolean mBoolBaiduSearchFinish;
    private long mStartTime;


    private class SearchWordAsyncTask extends AsyncTask<Void, Integer, String>
    {
        private final Context mContext;
        private final int mSelectIndex;
        private String mWebContent = "";
        private String aResult = "";

        SearchWordAsyncTask(Context context, int selectIndex)
        {
            mContext = context;
            mSelectIndex = selectIndex;
        }

        @Override
        protected String doInBackground(Void... params)
        {
            return aResult;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
        }

        @Override
        protected void onPostExecute(String results)
        {
            // Close the local engine first, because every branch below either goes online or
            // finishes the search.
            if (mStarDictEngine != null)
                mStarDictEngine.close();

            mGoogleResult = aResult;

            Message message = new Message();

            if (DictionaryMain.mIsGoogleJavaScriptDic) {
                mGoogleHeader = Utility.initFile(mContext, "Header_Google.html");
                mGoogleBody = Utility.initFile(mContext, "BodyDictionary_Google.html");
                mGoogleWebContent = mWebContent;
                if (Utility.checkInternetConnection(mContext)) {
                    googleTranslate(mContext, mOrgGoogleLang, mTransGoogleLang, mSearchWord, mShowResultHandler,
                            R.id.google_translation_resultss);
                    // Mark the start time before the timer thread begins; TimerThread measures
                    // elapsed time from mStartTime, so a stale value could end the wait early.
                    mStartTime = System.currentTimeMillis();
                    setTimer(true);
                    new Thread(new TimerThread()).start();
                } else {
                    // With no connection the translation cannot be sent, so a timeout is reported
                    // at once instead of starting the timer.
                    message.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(message);
                }
            }
            //handle baidu dictionary search
            else if (mDicResultContent.get(mSelectIndex).mEngine == 6) {
                mBaiduHeader = Utility.initFile(mContext, "Header_Baidu.html");
                mBaiduBody = Utility.initFile(mContext, "BodyDictionary_Baidu.html");
                mBaiduWebContent = mWebContent;
                // When the source and target Baidu languages are equal, no network request is
                // made; a result message with arg1 = 0 is posted straight to the handler.
                if (mOrgBaiduLang.equals(mTransBaiduLang)) {
                    mBoolBaiduSearchFinish = false;
                    Message baiduMsg = new Message();
                    baiduMsg.what = R.id.baidu_translation_resultss;
                    baiduMsg.arg1 = 0;
                    mShowResultHandler.sendMessage(baiduMsg);

                } else {
                    if (Utility.checkInternetConnection(mContext)) {
                        mBoolBaiduSearchFinish = false;
                        searchBaidu(mOrgBaiduLang, mTransBaiduLang, mSearchWord, false);
                        mStartTime = System.currentTimeMillis();
                        setTimer(true);
                        new Thread(new TimerThread()).start();
                    } else {
                        // Reset the finish flag before reporting the timeout, the same as on the
                        // other Baidu paths.
                        mBoolBaiduSearchFinish = false;
                        message.what = R.id.dictionaryaar_search_timeout;
                        mShowResultHandler.sendMessage(message);
                    }
                }
            }
            else
             {

                 // Local dictionaries finish here: the progress dialog is hidden, the search is
                 // marked done, and the caller's handler, if any, gets arg1 = 1 with the selected
                 // index and the result list.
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

    private class TimerThread implements Runnable
    {

        @Override
        public void run()
        {
            long[] nCounterT;
            // This loop polls without sleeping until mIsSearching turns false, either when the
            // timer is stopped here or when setTimer(false) is called from elsewhere.
            while (mIsSearching)
            {
                long nTimer = System.currentTimeMillis();
                long result = nTimer - mStartTime;
                nCounterT = Utility.getRecordTime(result);
                long start2Now = nCounterT[2];
                // nCounterT[2] is compared against _TIME_OUT (30). Once it is reached, a timeout
                // message goes to mShowResultHandler and the timer is stopped.
                if (start2Now >= _TIME_OUT)
                {
                    Message message = new Message();
                    message.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(message);

                    // Stopping the timer here ends the loop and sends the timeout message once.
                    // Without it, every pass would post another message.
                    setTimer(false);
                    mStartTime = 0;
                }
            }
        }

    }

}
