/*
 * Shows search results from secondary dictionaries as a list, one row per DicResultContent.
 * Callers append results with dictContentAdd, where the four-argument form also records the source
 * language, target language and search key. They may call clearResultList first, then call
 * updateView, which passes the shared list and those strings to the inner adapter and tells the
 * list to redraw; onResume does the same. For each row, the adapter's getView shows one of the
 * following or hides both: the define view, a WebView loading Google Translate, or a WebView
 * showing the result's HTML. It also sets the row's dictionary title from the engine number.
 * getActiveDictionary reports which engine's row is showing web content.
 */
package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmelin.dreye.DreyeDefineView;

import java.util.ArrayList;

/**
 * Fragment that lists results from the non-primary dictionaries; callers fill it with
 * dictContentAdd and then call updateView. Before onCreateView has run, updateView does nothing:
 * onCreateView builds the adapter from the latest results.
 */
public class OtherDictsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The adapter keeps this same ArrayList reference, so items added here reach the list view
     * once updateView or another redraw runs.
     */
    private ArrayList<DicResultContent> mDictResultContentList = null;
    private ListView mListView;
    private MyListViewAdapter mListViewAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private int mCurrentSelectedDict;

    private String mParam1;
    private String mParam2;

    /**
     * Language pair and search key from the latest four-argument dictContentAdd; pushed to the
     * adapter by onCreateView and updateView, and used to build the Google Translate URL.
     */
    private String mSrcLang;
    private String mTargetLang;
    private String mSearchKey;

    /**
     * Creates the result list eagerly so dictContentAdd works before the fragment is attached; the
     * same null guard is repeated in onCreate and both dictContentAdd overloads.
     */
    public OtherDictsFragment() {
        if (mDictResultContentList == null) {
            mDictResultContentList = new ArrayList<>();
            mCurrentSelectedDict = 0;
        }
    }

    /**
     * Stores both strings in the arguments bundle; onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static OtherDictsFragment newInstance(String param1, String param2) {
        OtherDictsFragment fragment = new OtherDictsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("20201123DevA", "onCreate other 2 - 0");

        if (mDictResultContentList == null) {
            mDictResultContentList = new ArrayList<>();
            mCurrentSelectedDict = 0;
        }

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        Log.d("20201123DevA", "OtherDicts, onCreateView");
        View view = inflater.inflate(R.layout.fragment_other_dicts, container, false);
        mListView = (ListView) view.findViewById(R.id.other_dicts_list_view);
        // The adapter is built from whatever results and language strings were added before the
        // view existed, so results queued earlier appear on first display.
        mListViewAdapter = new MyListViewAdapter(getActivity(),
                mDictResultContentList, mSrcLang, mTargetLang, mSearchKey);
        mListView.setAdapter(mListViewAdapter);

        // Keeps a listener set earlier through setOnItemClickListener; only when none was set does
        // the list get a listener that just logs the position and id.
        if (mOnItemClickListener == null) {
            mOnItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
                    Log.d("20201123DevA", "點選項目 1 = " + position +
                            ", id = " + id);
                }
            };
        }

        if (mListView != null) {
            mListView.setOnItemClickListener(mOnItemClickListener);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Each return to the foreground pushes the latest results and strings into the adapter.
        super.onResume();
        updateView();
    }

    /**
     * Appends one result without touching the language pair or key, so rows render with the
     * strings from the last four-argument call; nothing is redrawn until updateView runs.
     */
    public void dictContentAdd(DicResultContent dictContentTemp) {

        Log.d("20201123DevA", "dictContentAdd other 2 - 1");

        if (mDictResultContentList == null) {
            mDictResultContentList = new ArrayList<>();
            mCurrentSelectedDict = 0;
        }

        mDictResultContentList.add(dictContentTemp);
    }

    /**
     * Appends one result and overwrites the stored languages and search key; the last call wins
     * for every row, since the adapter holds one set of strings for the whole list.
     */
    public void dictContentAdd(DicResultContent dictContentTemp,
                               String srcLang,
                               String targetLang,
                               String searchKey) {

        Log.d("20201123DevA", "dictContentAdd other 2 - 2");

        if (mDictResultContentList == null) {
            mDictResultContentList = new ArrayList<>();
            mCurrentSelectedDict = 0;
        }

        mDictResultContentList.add(dictContentTemp);
        mSrcLang = srcLang;
        mTargetLang = targetLang;
        mSearchKey = searchKey;
    }

    /**
     * Empties the shared list in place; the adapter shows it empty only after updateView or
     * another notify.
     */
    public void clearResultList() {
        mDictResultContentList.clear();
    }

    public void updateView() {
        Log.d("20201123DevA", "其他字典刷新畫面");
        // Before onCreateView the adapter does not exist yet; onCreateView shows the latest results.
        if (mListViewAdapter == null)
            return;
        // Passes the same list plus the current strings to the adapter, then notifyDataSetChanged
        // makes the ListView call getCount and getView again.
        mListViewAdapter.setResultValue(mDictResultContentList, mSrcLang, mTargetLang, mSearchKey);
        mListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the listener so a later onCreateView reuses it, and applies it at once if the list
     * view already exists.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        Log.d("20201123DevA", "外部 Activity 設置 Listener");
        mOnItemClickListener = l;
        if (mListView != null) {
            mListView.setOnItemClickListener(mOnItemClickListener);
        }
    }

    /**
     * Returns the mEngine of the first result whose mShowWeb is true, scanning in insertion order,
     * or -1 when the list is null, empty, or has no such result; for engines 2, 0, 5 where only
     * the second shows web, the answer is 0.
     */
    public int getActiveDictionary() {
        if (mDictResultContentList != null) {
            for (int i = 0; i < mDictResultContentList.size(); i++) {
                DicResultContent dictConetnt = mDictResultContentList.get(i);
                if (dictConetnt.mShowWeb) {
                    return dictConetnt.mEngine;
                }
            }
        }

        return -1;
    }

    /**
     * View-holder adapter: each inflated row stores a ViewTag so recycled rows skip findViewById,
     * and its two WebViewClient fields are shared by all rows.
     */
    class MyListViewAdapter extends BaseAdapter {
        private ArrayList<DicResultContent> mResult;
        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * Pending Google Translate URL, set only when a row starts a Google load and consumed by
         * WordSearchWebViewClient.onPageStarted.
         */
        private String mGoogleRedirect = "";
        private String mDataLang;
        private String mTargetLang;
        private String mKey;
        private ViewTag mViewTag;

        public MyListViewAdapter(Context c, ArrayList<DicResultContent> result, String dataLang, String targetLang, String key) {
            mContext = c;
            mResult = result;
            mInflater = LayoutInflater.from(mContext);
            mDataLang = dataLang;
            mTargetLang = targetLang;
            mKey = key;
        }

        /**
         * Replaces the list reference and strings without redrawing; the caller must then call
         * notifyDataSetChanged.
         */
        public void setResultValue(ArrayList<DicResultContent> result, String dataLang, String targetLang, String key) {
            mResult = result;
            mDataLang = dataLang;
            mTargetLang = targetLang;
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
            // The id is just the position, so ids change when the list is cleared and refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(com.zenvetia.dictionaryaar.R.layout.search_resutlt_adapter_layout_for_tablayout, null);

                mViewTag = new ViewTag((TextView)convertView.findViewById(R.id.dictionaryTitleTextView),
                        (WebView)convertView.findViewById(R.id.resultWebView),
                        (DreyeDefineView)convertView.findViewById(R.id.resultDreyeDefineView),
                        (RelativeLayout)convertView.findViewById(R.id.parent_relativeLayout));

                convertView.setTag(mViewTag);
            } else {
                mViewTag = (ViewTag) convertView.getTag();
            }

            // Reset for every row so that a row not loading Google Translate leaves no URL for
            // onPageStarted to reload.
            mGoogleRedirect = "";

            // Only engine 4 rows attach the define view to DreyeWebViewClient and pass it to
            // DictionaryMain.setDreyeView.
            if (mViewTag.resultDreyeDefineView != null &&
                    mResult.get(position).mEngine == 4) {
                mViewTag.resultDreyeDefineView.setWebViewClient(DreyeWebViewClient);

                DictionaryMain.setDreyeView(mViewTag.resultDreyeDefineView);
            }

            // Every row's WebView gets UTF-8 default encoding, JavaScript enabled and
            // WordSearchWebViewClient; on API 21 and above HTTPS pages may also load HTTP
            // subresources.
            if (mViewTag.resultWebView != null) {
                mViewTag.resultWebView.getSettings().setDefaultTextEncodingName("utf-8");
                mViewTag.resultWebView.getSettings().setJavaScriptEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mViewTag.resultWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                mViewTag.resultWebView.setWebViewClient(WordSearchWebViewClient);
            }

            Log.d("20180827DevB", "a mResult.get(" + position + ").mIsInitial: " + mResult.get(position).mIsInitial + "mResult.get(" + position + ").mShowWeb: " + mResult.get(position).mShowWeb);
            // Rows whose result is still marked mIsInitial are returned with no visibility,
            // content or title change.
            if (!mResult.get(position).mIsInitial) {
                mViewTag.itemParentView.setVisibility(View.VISIBLE);
                if (mResult.get(position).mEngine == 4) { // Dr.Eye
                    if(mViewTag.resultDreyeDefineView != null &&
                            mResult.get(position).mShowWeb)
                    {
                        mViewTag.resultDreyeDefineView.setVisibility(View.VISIBLE);

                        if (mViewTag.resultWebView != null) {
                            mViewTag.resultWebView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        mViewTag.resultDreyeDefineView.setVisibility(View.GONE);

                        if (mViewTag.resultWebView != null) {
                            mViewTag.resultWebView.setVisibility(View.GONE);
                        }
                    }
                }
                else if (mResult.get(position).mEngine == 0 &&
                        !(mDataLang.equalsIgnoreCase("en") && mTargetLang.equalsIgnoreCase("zh-tw")) &&
                        !(mDataLang.equalsIgnoreCase("zh-tw") && mTargetLang.equalsIgnoreCase("en"))) { // GOOGLE
                    // Google Translate applies to engine 0 except for the en and zh-tw pair in
                    // either direction; for example sl "en", tl "zh-tw" fails the first language
                    // test, so that row falls to the else branch and shows its own HTML.
                    if (mViewTag.resultWebView != null && mResult.get(position).mShowWeb) {

                        if (mViewTag.resultDreyeDefineView != null) {
                            mViewTag.resultDreyeDefineView.setVisibility(View.GONE);
                        }

                        if (mViewTag.resultWebView != null) {
                            mViewTag.resultWebView.setVisibility(View.VISIBLE);
                        }
                        // Uri.encode percent-encodes the key, so "good day" becomes
                        // text=good%20day; the URL is stored before loadUrl so onPageStarted
                        // reloads it once.
                        mGoogleRedirect = "https://translate.google.com/?sl="+ mDataLang +"" +
                                "&tl="+ mTargetLang +"&text="+ Uri.encode(mKey) + "&op=translate";
                        mViewTag.resultWebView.loadUrl("https://translate.google.com/?sl="+ mDataLang +"" +
                                "&tl="+ mTargetLang +"&text="+ Uri.encode(mKey) + "&op=translate");
                    }
                    else if (mViewTag.resultWebView != null && !mResult.get(position).mShowWeb) {

                        if (mViewTag.resultDreyeDefineView != null) {
                            mViewTag.resultDreyeDefineView.setVisibility(View.GONE);
                        }

                        if (mViewTag.resultWebView != null) {
                            mViewTag.resultWebView.setVisibility(View.GONE);
                        }
                    }
                }
                else
                {
                    if (mViewTag.resultWebView != null && mResult.get(position).mShowWeb) {
                        // Relative links in the result HTML resolve against the app assets under
                        // dict/; only the first literal "<body>" tag gets the 90% width, centred
                        // style, and HTML without that exact tag loads unchanged.
                        mViewTag.resultWebView.loadDataWithBaseURL("file:///android_asset/dict/", mResult.get(position).mHtml
                                .replaceFirst("<body>", "<body style=\"width: 90%; margin: auto; height: auto;\">"), "text/html", "utf-8", null);
                        if (mViewTag.resultDreyeDefineView != null) {
                            mViewTag.resultDreyeDefineView.setVisibility(View.GONE);
                        }

                        if (mViewTag.resultWebView != null) {
                            mViewTag.resultWebView.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (mViewTag.resultWebView != null && !mResult.get(position).mShowWeb) {
                        if (mViewTag.resultDreyeDefineView != null) {
                            mViewTag.resultDreyeDefineView.setVisibility(View.GONE);
                        }

                        if (mViewTag.resultWebView != null) {
                            mViewTag.resultWebView.setVisibility(View.GONE);
                        }
                    }
                }
                // Engine numbers outside 0 to 7 leave the title text as the reused row had it.
                switch (mResult.get(position).mEngine) { // 翻譯引擎，0：Google、1：PDC、2：Collins、3：Nornenor、4：Dr.Eye、5：Star、6：Baidu、7：lingoes
                case 0: //online dic
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_lang_online_dictionary_list));
                    break;
                case 1: //zenvetia dic
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list));
                    break;
                case 2: //collins dic
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_Collins_Dictionary_title));
                    break;
                case 3: //Nornenor dic
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_Nornenor_Dictionary_title));
                    break;
                case 4: //Dreye dic
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_dreye_dictionary_title));
                    break;
                case 5: //Star dic
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_star_dictionary_title));
                    break;
                case 6:
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_lang_baidu_dictionary_list));
                    break;
                case 7:
                    mViewTag.dictionaryTitleText.setText(mContext.getString(R.string.recogaar_Com_lingoes_dictionary_title));
                    break;
                }
            }

            return convertView;
        }

        /**
         * Client for result WebViews: after a load finishes it asks for layout and focus so the
         * row resizes to the page content.
         */
        WebViewClient WordSearchWebViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.requestLayout();
                view.requestFocus();
            }

            // Returning true cancels navigation the page itself starts, such as tapped links, so
            // the row stays on the loaded result; loadUrl calls from the app still proceed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Requests another layout once progress reports 100, since resources loaded late
                // can change the page height.
                if (view.getProgress() == 100) {
                    view.requestLayout();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Load the pending Google Translate URL once, then clear it
                if (mGoogleRedirect != null && !mGoogleRedirect.trim().isEmpty()) {
                    // Copied and cleared before loadUrl, because that load fires onPageStarted
                    // again and must find the field empty, or it would reload forever.
                    String googleRedirect = mGoogleRedirect;
                    mGoogleRedirect = "";

                    view.loadUrl(googleRedirect);
                }
            }

            // Any certificate error cancels the load, so the page does not proceed.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        };

        /**
         * Client for the engine 4 define view: it blocks page-started navigation the same way but
         * does no layout or focus work.
         */
        WebViewClient DreyeWebViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        };

        /**
         * Holds one row's four child views and is kept as that row's tag.
         */
        class ViewTag {

            TextView dictionaryTitleText;
            WebView resultWebView;
            DreyeDefineView resultDreyeDefineView;
            RelativeLayout itemParentView;

            public ViewTag(TextView dictionaryTitleText, WebView resultWebView, DreyeDefineView resultDreyeDefineView,
                           RelativeLayout itemParentView) {
                this.dictionaryTitleText = dictionaryTitleText;
                this.resultWebView = resultWebView;
                this.resultDreyeDefineView = resultDreyeDefineView;
                this.itemParentView = itemParentView;
            }
        }
    }
}
