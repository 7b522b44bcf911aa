/*
 * Shows one dictionary result in a WebView. Callers append DicResultContent entries through
 * dictContentAdd; the four-argument form also records the source language, target language and
 * search key. On every resume, updateView takes the first entry. For an English/Traditional
 * Chinese pair it renders that entry's HTML against the bundled asset folder; for any other pair
 * it loads a Google Translate page built from the stored languages and key. Nothing is loaded
 * until the WebView exists and both languages are set. getActiveDictionary separately scans the
 * entries for the first one flagged mShowWeb.
 */
package com.zenvetia.dictionaryaar;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class OnlineDictFragment extends Fragment {
    private WebView mWebBrowser;
    private WebChromeClient mWebChromeClient;
 	/**
 	 * Results in insertion order; only index 0 is rendered by updateView, while
 	 * getActiveDictionary scans them all.
 	 */
 	private ArrayList<DicResultContent> mDictResultContentList = null;
    private int mCurrentSelectedDict;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public OnlineDictFragment() {
       if (mDictResultContentList == null) {
     		mDictResultContentList = new ArrayList<DicResultContent> ();
        	mCurrentSelectedDict = 0;
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OnlineDictFragment.
     */
    public static OnlineDictFragment newInstance(String param1, String param2) {
        OnlineDictFragment fragment = new OnlineDictFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Log.d("20201123DevA", "onCreate online 1 - 0");

        if (mDictResultContentList == null) {
			mDictResultContentList = new ArrayList<DicResultContent> ();
			mCurrentSelectedDict = 0;
		}
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_online_dict, container, false);
		Log.d("20201123DevA", "產生畫面!");
        // If the layout lacks this id the field stays null, and updateView then returns without
        // loading anything.
        mWebBrowser = (WebView) v.findViewById(R.id.google_yahoo_dict_webview);
		Log.d("20201123DevA", "產生畫面! mWebBrowser = " + mWebBrowser);
        if (mWebBrowser != null) {
            mWebChromeClient = new WebChromeClient();
            // Mixed content mode exists only from API 21, so on older versions the WebView keeps
            // its default behavior.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            mWebBrowser.getSettings().setJavaScriptEnabled(true);
            mWebBrowser.setWebChromeClient(mWebChromeClient);

            mWebBrowser.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    Log.d("20201118DevA", "Load resources, view == mGoogleBrowser?  " + mWebBrowser.equals(view));
                    Log.d("20201118DevA","Load resources, progress = " + view.getProgress());
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keep all navigation inside this WebView.
                    view.loadUrl(url);
                    // Returning true tells the WebView the load was already handled by the call
                    // above, so it does not start a second navigation itself.
                    return true;
                }
                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);

                    Log.d("20201118DevA","onPageFinished, progress = " + view.getProgress());
                }
            });
        }
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Content is only pushed to the WebView here, so entries added while the fragment is
        // already resumed appear on the next resume or the next updateView call.
        updateView();
    }

    public void clearResultList()
    {
        // Languages and search key are kept, so updateView loads nothing until a new entry is
        // added.
        mDictResultContentList.clear();
    }

    protected void updateView() {
		Log.d("20201123DevA", "刷新畫面");
        // The languages are set only by the four-argument dictContentAdd, so a fragment fed only
        // the one-argument form never gets past this check.
        if(mWebBrowser==null || mSrcLang==null || mTargetLang==null)
            return;

        if(mDictResultContentList!=null) {
            // An empty list leaves whatever page the WebView already shows.
            if(mDictResultContentList.size()>0) {
                DicResultContent aItem = mDictResultContentList.get(0);
                // English <-> Traditional Chinese uses the bundled result page, everything else goes to Google Translate.
                if (mSrcLang.equalsIgnoreCase("en") && mTargetLang.equalsIgnoreCase("zh-tw") ||
                        mSrcLang.equalsIgnoreCase("zh-tw") && mTargetLang.equalsIgnoreCase("en")) {
                    // The comparison ignores case, e.g. "EN" to "zh-TW" uses the bundled page,
                    // while "ja" to "en" goes to the translate page.
                    LoadYahooDictResult(aItem);
                } else {
                    LoadGoogleDictResult(mWebBrowser,mSrcLang, mTargetLang, mSearchKey);
                }
            }
        }

    }

    public void dictContentAdd(DicResultContent aContent) {
        Log.d("20201123DevA", "onCreate online 1 - 1");

        if (mDictResultContentList == null) {
            mDictResultContentList = new ArrayList<DicResultContent> ();
            mCurrentSelectedDict = 0;
        }
        mDictResultContentList.add(aContent);
        Log.d("20201123DevA", "onCreate online 1 - 1, after add, current list size = " + mDictResultContentList.size());

    }
    private String mSrcLang = null;
    private String mTargetLang = null;
    private String mSearchKey = null;
    /**
     * Each call appends another entry and overwrites the languages and key, so the translate
     * branch uses the latest key while the bundled branch still renders the first entry.
     */
    public void dictContentAdd(DicResultContent aContent, String srcLanguage, String targetLanguage, String searchKey) {
        Log.d("20201123DevA", "onCreate online 1 - 2");

        if (mDictResultContentList == null) {
            mDictResultContentList = new ArrayList<DicResultContent> ();
            mCurrentSelectedDict = 0;
        }
        mDictResultContentList.add(aContent);
        Log.d("20201123DevA", "onCreate online 1 - 2, after add, current list size = " + mDictResultContentList.size());

        mSrcLang = srcLanguage;
        mTargetLang = targetLanguage;
        mSearchKey = searchKey;

    }

    private void LoadYahooDictResult(DicResultContent aItem)
    {
        Log.d("20201120DevA", "aItem.mHtml = " + aItem.mHtml);


        // The asset folder is the base URL, so relative links inside the HTML resolve to files
        // bundled under assets/dict.
        mWebBrowser.loadDataWithBaseURL("file:///android_asset/dict/", aItem.mHtml,
                "text/html", "utf-8", "");
    }

    private String mGoogleRedirect = null;
    private void LoadGoogleDictResult(WebView webBrowser, String src, String target, String text) {
        // The URL is built from the stored language codes and search key; only the key is
        // percent-encoded, e.g. "hello world" becomes "hello%20world", and the language codes are
        // inserted as they are.
        mGoogleRedirect = "https://translate.google.com/?sl="+mSrcLang+"&tl="+mTargetLang+"&text="+Uri.encode(mSearchKey)+"&op=translate";
        mWebBrowser.loadUrl(mGoogleRedirect);
    }

    /**
     * Returns the mEngine of the first entry with mShowWeb set, or -1 when no entry has it. For
     * example, entries flagged [false, true with engine 3] return 3.
     */
    public int getActiveDictionary()
    {
        if(mDictResultContentList!=null) {
            int n = mDictResultContentList.size();
            for (int i = 0; i < n; i++) {
                DicResultContent adic = mDictResultContentList.get(i);
                if (adic.mShowWeb)
                    return adic.mEngine;
            }
        }
        return -1;
    }
}
