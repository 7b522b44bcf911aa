/*
 * Shows one row per dictionary result, each with a title, a WebView and a define view; the
 * result's engine number and flags decide what is shown and loaded. setResultValue refills the
 * held list in place and replaces the language pair and search key. getView uses those to build an
 * online translate URL for engine 0, except for the English and Traditional Chinese pair. That URL
 * is loaded directly and also parked in mGoogleRedirect, which WordSearchWebViewClient reloads
 * once when the next page starts and then clears. Engine 4 hands its define view to
 * DictionaryMain. Every other case renders the result's own HTML against the bundled dict assets.
 */
package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelin.dreye.DreyeDefineView;

import java.util.ArrayList;

public class ShowResultAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Results are shown by index. This is the list given to the constructor, so refilling it
     * changes the caller's list too.
     */
    private ArrayList<DicResultContent> mResult;
    /**
     * mGoogleRedirect holds a translate URL waiting for one reload by WordSearchWebViewClient.
     * getView resets it on every call, so only the row bound last can leave it set.
     */
    private String mDataLang, mTargetLang, mKey, mGoogleRedirect="";
    /**
     * Points at the holder of the row being bound, and is overwritten on each getView call.
     */
    private ViewTag mViewTag;

    public ShowResultAdapter(Context context, ArrayList<DicResultContent> result, String datalang, String targetlang, String key){
        mContext = context;
        mResult = result;
        mInflater = LayoutInflater.from(context);
        mDataLang = datalang;
        mTargetLang = targetlang;
        mKey = key;
    }
    public void setResultValue(ArrayList<DicResultContent> result, String datalang, String targetlang, String key){
        // Clearing first means that passing the same list object held here leaves the adapter
        // empty.
        mResult.clear();
        for (int i = 0; i < result.size(); i++)
            mResult.add(result.get(i));
        mDataLang = datalang;
        mTargetLang = targetlang;
        mKey = key;
    }
    @Override
    public int getCount() {
        return mResult.size();
    }

    @Override
    public Object getItem(int position) {
        return mResult.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row gets its touch listeners once at inflate time. A recycled row keeps its
        // listeners and gets its holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_resutlt_adapter_layout, null);
            mViewTag = new ViewTag((TextView) convertView.findViewById(R.id.dictionaryTitleTextView),
                    (WebView) convertView.findViewById(R.id.resultWebView),
                    (DreyeDefineView) convertView.findViewById(R.id.resultDreyeDefineView),
                    (RelativeLayout) convertView.findViewById(R.id.parent_relativeLayout));
            // On touch, the parent is asked not to intercept, so drags scroll the web content
            // instead of the list. Returning false still lets the view handle the event itself.
            mViewTag.resultWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            mViewTag.resultDreyeDefineView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            convertView.setTag(mViewTag);
        } else {
            mViewTag = (ViewTag) convertView.getTag();
        }

        // Cleared before any branch, so a URL left by an earlier row is not reloaded for this one.
        mGoogleRedirect = "";

        // Each engine 4 row gets a client that blocks navigation and is passed to DictionaryMain.
        // With several such rows, the last one bound is the last passed.
        if(mViewTag.resultDreyeDefineView != null && mResult.get(position).mEngine == 4) {
            mViewTag.resultDreyeDefineView.setWebViewClient(DreyeWebViewClient);
            DictionaryMain.setDreyeView(mViewTag.resultDreyeDefineView);
        }
        // Every row's WebView is set up alike: UTF-8 default text, JavaScript on and, from API 21,
        // mixed content allowed. It then gets the client that blocks links and reloads the pending
        // URL.
        if (mViewTag.resultWebView != null) {
            mViewTag.resultWebView.getSettings().setDefaultTextEncodingName("utf-8");
            mViewTag.resultWebView.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                mViewTag.resultWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            mViewTag.resultWebView.setWebViewClient(WordSearchWebViewClient);
        }

        Log.d("20180827Tom","a mResult.get(" + position + ").mIsInitial: " + mResult.get(position).mIsInitial + "mResult.get(" + position + ").mShowWeb: " + mResult.get(position).mShowWeb);
        // Rows still marked initial receive none of the settings below, so a recycled row keeps
        // the visibility and title it showed before.
        if (!mResult.get(position).mIsInitial) {
            mViewTag.itemParentView.setVisibility(View.VISIBLE);
            // For engine 4, the define view is visible only when mShowWeb is set, and the WebView
            // is hidden in both cases.
            if (mResult.get(position).mEngine == 4) {
                if(mViewTag.resultDreyeDefineView != null && mResult.get(position).mShowWeb) {
                    mViewTag.resultDreyeDefineView.setVisibility(View.VISIBLE);
                    if(mViewTag.resultWebView != null)
                        mViewTag.resultWebView.setVisibility(View.GONE);
                } else {
                    mViewTag.resultDreyeDefineView.setVisibility(View.GONE);
                    if(mViewTag.resultWebView != null)
                        mViewTag.resultWebView.setVisibility(View.GONE);
                }
            } else if (mResult.get(position).mEngine == 0
                    && !(mDataLang.equalsIgnoreCase("en") && mTargetLang.equalsIgnoreCase("zh-tw"))
                    && !(mDataLang.equalsIgnoreCase("zh-tw") && mTargetLang.equalsIgnoreCase("en"))) {
                // Reached for engine 0 unless the pair is en/zh-tw in either direction; that pair
                // falls to the local HTML branch. Example: sl ja, tl en, key cat gives
                // ?sl=ja&tl=en&text=cat&op=translate.
                if (mViewTag.resultWebView != null && mResult.get(position).mShowWeb) {
                    if (mViewTag.resultDreyeDefineView != null)
                        mViewTag.resultDreyeDefineView.setVisibility(View.GONE);
                    if (mViewTag.resultWebView != null)
                        mViewTag.resultWebView.setVisibility(View.VISIBLE);
                    // The same URL is kept in mGoogleRedirect so the client reloads it once when
                    // the next page starts.
                    mGoogleRedirect = "https://translate.google.com/?sl=" + mDataLang + "&tl=" + mTargetLang + "&text=" + mKey + "&op=translate";
                    mViewTag.resultWebView.loadUrl("https://translate.google.com/?sl=" + mDataLang + "&tl=" + mTargetLang + "&text=" + mKey + "&op=translate");
                } else if (mViewTag.resultWebView != null && !mResult.get(position).mShowWeb) {
                    if (mViewTag.resultDreyeDefineView != null)
                        mViewTag.resultDreyeDefineView.setVisibility(View.GONE);
                    if (mViewTag.resultWebView != null)
                        mViewTag.resultWebView.setVisibility(View.GONE);
                }
            } else {
                // Other engines, and engine 0 for the en/zh-tw pair, render the result's HTML with
                // the assets dict folder as base, so relative references in that HTML resolve
                // there.
                if(mViewTag.resultWebView != null && mResult.get(position).mShowWeb) {
                    mViewTag.resultWebView.loadDataWithBaseURL("file:///android_asset/dict/", mResult.get(position).mHtml, "text/html", "utf-8", null);
                    if (mViewTag.resultDreyeDefineView != null)
                        mViewTag.resultDreyeDefineView.setVisibility(View.GONE);
                    if(mViewTag.resultWebView != null)
                        mViewTag.resultWebView.setVisibility(View.VISIBLE);
                } else if (mViewTag.resultWebView != null && !mResult.get(position).mShowWeb) {
                    if (mViewTag.resultDreyeDefineView != null)
                        mViewTag.resultDreyeDefineView.setVisibility(View.GONE);
                    if(mViewTag.resultWebView != null)
                        mViewTag.resultWebView.setVisibility(View.GONE);
                }
            }
            // The title is picked by engine number 0 to 7; any other number leaves the recycled
            // title text unchanged.
            switch (mResult.get(position).mEngine) {
                case 0:
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_lang_online_dictionary_list));
                    break;
                case 1:
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list));
                    break;
                case 2:
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_Collins_Dictionary_title));
                    break;
                case 3:
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_Nornenor_Dictionary_title));
                    break;
                case 4:
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_dreye_dictionary_title));
                    break;
                case 5:
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_star_dictionary_title));
                    break;
                case 6:
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_lang_baidu_dictionary_list));
                    break;
                case 7:
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_lingoes_dictionary_title));
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    class ViewTag {
        TextView dictionaryTitleText;
        WebView resultWebView;
        DreyeDefineView resultDreyeDefineView;
        RelativeLayout itemParentView;
        public ViewTag(TextView title, WebView webview, DreyeDefineView dreyeView, RelativeLayout parentview){
            this.dictionaryTitleText = title;
            this.resultWebView = webview;
            this.resultDreyeDefineView = dreyeView;
            this.itemParentView = parentview;
        }
    }

    /**
     * Shared by every row's WebView. It reads and clears the adapter-wide mGoogleRedirect, so the
     * pending URL is used by whichever view starts a page first.
     */
    WebViewClient WordSearchWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view,url,favicon);
            // Load the pending translate URL once, then clear it
            if (mGoogleRedirect != null && !mGoogleRedirect.trim().isEmpty()) {
                String tmpGoogleRedirect = mGoogleRedirect;
                // Clearing before loadUrl matters: the load fires onPageStarted again, which would
                // otherwise load the same URL again and again.
                mGoogleRedirect = "";
                view.loadUrl(tmpGoogleRedirect);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels each navigation the page itself starts, such as link taps.
            // Calls to loadUrl from code do not pass through here.
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.requestLayout();
            view.requestFocus();
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any TLS certificate error cancels that load, so its content is not shown.
            handler.cancel();
        }
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Once progress reaches 100, each further resource load asks for another layout pass.
            if (view.getProgress() == 100) {
                view.requestLayout();
            }
        }
    };

    /**
     * Used only for engine 4 define views. It blocks every navigation the page starts and adds
     * nothing when a page finishes.
     */
    WebViewClient DreyeWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };
}
