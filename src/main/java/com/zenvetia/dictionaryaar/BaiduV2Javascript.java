/*
 * Forwards HTML from page JavaScript to a Handler as a Message tagged with the id from setHandler.
 * setHandler must run first, because showHTML uses mHandler without a check.
 */
package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class BaiduV2Javascript {

    private Context mContext;
    private Handler mHandler;
    private int mId;

    public BaiduV2Javascript(Context context) {
        this.mContext = context;

    }

    public void setHandler(Handler handler, int id) {
        this.mHandler = handler;
        mId = id;
    }

    @JavascriptInterface
    public void showHTML(String html) {

        Message m = new Message();
        m.what = mId;
        m.obj = html;
        mHandler.sendMessage(m);
    }
}
