/*
 * Bridge a WebView page calls with its HTML: showHTML sends the string to the Handler given to
 * setHandler, tagged with that call's id, so setHandler must run first.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class BaiduV2Javascript {
	private Context mContext;
	private Handler mHandler;
	private int mId;

	public BaiduV2Javascript(Context c) {
		mContext = c;
	}

	public void setHandler(Handler h, int id) {
		mHandler = h;
		mId = id;
	}

	@JavascriptInterface
	public void showHTML(String html) {
		Message message;
		message = new Message();
		message.what = mId;
		message.obj = html;
		mHandler.sendMessage(message);
	}

}
