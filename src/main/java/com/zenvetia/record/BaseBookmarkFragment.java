/*
 * Lists the bookmark records of one type, optionally narrowed to one category, from a shared
 * SQLite helper, and groups them into date, rating or first-letter sections with fast-scroll
 * indexing. Data flows one way. LoadTask, SearchTask, SortTask or the debounced text watcher query
 * PPSQLite into mBookmarks. buildLocalSectionList turns each record into a display map in mList.
 * IndexAdapter.buildIndexList then copies those maps into mList_with_Section, inserts header rows
 * and reorders both lists. Checkbox state for edit mode is kept in a bundle keyed by bookmark
 * UUID, and batch removal and category moves read it. onAttach must inflate the layout and
 * onActivityCreated must set the DB helper and adapter before any task or record method runs.
 */
package com.zenvetia.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvetia.billing.displayPurchase.BillingMain;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.main.VersionManage;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.SpecialListView;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.DictWordFieldComparator;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.wddatabaseaar.SimpleDictWordField;
import com.zenvetia.worldictionaryLite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses set mType and implement the abstract operations at the end. The static fields are
 * shared by every instance, whatever its type.
 */
public abstract class BaseBookmarkFragment extends Fragment {
    /**
     * Search mechanism values passed through mSearchMechanism to searchBookmarkByTypeCategory2;
     * the default is SEARCH_PREFIX.
     */
    public static final int SEARCH_PREFIX = 0;
    public static final int SEARCH_CONTAINS = 1;

    /**
     * Static, so turning on edit mode in one bookmark fragment changes row rendering and blocks
     * showDict in every instance; getView reads it to swap the detail indicator for the checkbox.
     */
    protected static boolean mBoolInEditMode = false;
    protected static boolean mViewIsShown = false;
    private static final String TAG = "BaseBookmarkFragment";
    /**
     * Bookmark type string passed to every DB query. It also suffixes the argument bundle keys, so
     * fragments of different types keep separate saved state. LoadTask reads the sentence sort
     * preference for "Sentence" and the word preference for anything else.
     */
    protected String mType = BookmarkProtos.Bookmarks.Item.Type.UNSPECIFIED_TYPE.name();
    /**
     * An empty value skips the tag checks in AddRecord and ReloadRecord. Otherwise membership is a
     * substring test on the bookmark's comma-separated tags.
     */
    protected String mCategory = "";
    public Object wait_bookmark_update = null;
    protected Handler mHandler;
    /**
     * Static and shared, assigned in onActivityCreated from PPSQLite.getInstance. Any method that
     * queries it needs some fragment to have reached that point first.
     */
    protected static PPSQLite mDbHelper;
    protected String mSearchString = "";
    /**
     * Sort code: LoadTask and SortTask set 0, 1, 2 or 4, and IndexAdapter uses date sections for 1
     * and 2, rating sections for 4 and letter sections otherwise. It stays -1 until one of those
     * tasks runs.
     */
    protected int mCurrentSortType = -1;
    protected int mCurrentSortIndex = -1;
    /**
     * Per-criterion direction flags. LoadTask and SortTask copy the chosen one into
     * mCurrentSortOnAscend, which is the value the DB queries receive. IndexAdapter also reads
     * mSortByAlphabetOnAscend when building letter sections.
     */
    protected boolean mSortByAlphabetOnAscend = true;
    protected boolean mSortByDateOnAscend = false;
    protected boolean mSortByRatingOnAscend = false;
    protected boolean mCurrentSortOnAscend = true;
    /**
     * Current result list, and the adapter holds this reference too. LoadTask, SearchTask and the
     * text watcher replace it with a new list, so buildIndexList must run afterwards to point the
     * adapter at the new object.
     */
    protected ArrayList<SimpleDictWordField> mBookmarks = null;
    /**
     * One display map per bookmark, built by buildLocalSectionList; getListViewIndex later
     * rewrites it in section order without headers.
     */
    protected ArrayList<HashMap<String, String>> mList = new ArrayList<>();
    /**
     * The list the adapter actually displays: the mList maps plus inserted header maps that carry
     * only a "Section" key.
     */
    protected ArrayList<HashMap<String, String>> mList_with_Section = new ArrayList<>();
    protected SpecialListView mListView = null;
    protected TextView mNoDataTextView = null;
    protected LinearLayout ll = null;
    protected IndexAdapter adp = null;
    protected Activity mActivity = null;
    protected boolean mDataSetChanged = false;
    protected int mSearchMechanism = SEARCH_PREFIX;
    /**
     * Checked rows for edit mode, keyed by bookmark UUID. Only checked UUIDs are stored, so a
     * missing key reads as unchecked through getBoolean's false default.
     */
    protected Bundle mCheckStatusBundle = new Bundle();
    protected OnDataSetChangedListener dataSetChangedListener = null;
    /**
     * Written to and read from the fragment arguments by saveState and restoreState; -1 with an
     * empty category means there is nothing to restore.
     */
    protected int mBackupCurrentListViewPos = -1;
    protected String mBackupCurrentCategory = "";
    /**
     * Section key shared by every record whose first character is not an ASCII letter; those
     * records are moved behind the lettered ones.
     */
    private static final String SECTION_OTHERS = "#";
    /**
     * Divisor for the timing logs in LoadTask, saved in the instance state and restored in
     * onCreate. It starts at 1 so the division is defined.
     */
    private int time_divider = 1;
    protected int mVersion = 0;
    /**
     * The -1 offset and count are passed unchanged to searchBookmarkByTypeCategory2 by every
     * search in this class.
     */
    protected int mLoadOffset = -1;
    protected int mLoadCount = -1;
    /**
     * Attached to the list in onActivityCreated, so a subclass must assign it before then for taps
     * to register.
     */
    protected AdapterView.OnItemClickListener itemListener = null;
    /**
     * Instances of the inner comparators below. LoadTask and SortTask apply the ascending alphabet
     * one when the sort index is 0.
     */
    protected Comparator<SimpleDictWordField> mSimpleWordAlphabetsComparatorAsc = new SimpleAlphabetsSortAsc();
    protected Comparator<SimpleDictWordField> mSimpleWordAlphabetsComparatorDesc = new SimpleAlphabetsSortDesc();
    protected Comparator<SimpleDictWordField> mSimpleWordDateComparatorAsc = new SimpleDateSortAsc();
    protected Comparator<SimpleDictWordField> mSimpleWordDateComparatorDesc = new SimpleDateSortDesc();
    protected Comparator<SimpleDictWordField> mSimpleWordRatingAsc = new SimpleRatingSortAsc();
    protected Comparator<SimpleDictWordField> mSimpleWordRatingDesc = new SimpleRatingSortDesc();
    /**
     * Debounced live search. Each edit stores the text and restarts a 150 ms timer, so typing
     * "abc" quickly runs one query for "abc" instead of three.
     */
    protected TextWatcher mTextWatcher = new TextWatcher() {
        // Created with the no-argument Handler during field initialisation. It therefore posts to
        // the looper of the thread that constructs the fragment, normally the main thread, and the
        // query below runs on that thread.
        final Handler mDelaySearchTimer = new Handler();
        final Runnable mDelaySearchRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        // Uses the type, category, sort and mechanism fields as they are when the
                        // timer fires, not as they were when the text changed.
                        ArrayList<SimpleDictWordField> lResult = null;

                        lResult = mDbHelper.searchBookmarkByTypeCategory2(mSearchString, mType, mCategory, mCurrentSortType, mCurrentSortOnAscend, mSearchMechanism, mLoadOffset, mLoadCount);

                        // Replace the list, rebuild the display maps, then let buildIndexList
                        // re-read mBookmarks and mList before notifying. Without buildIndexList
                        // the adapter would keep showing the previous list object.
                        mBookmarks = lResult;
                        buildLocalSectionList(mBookmarks);

                        if (adp != null) {
                            adp.buildIndexList();
                            adp.notifyDataSetChanged();
                        }

                        // Switches to the no-data text when the search returns nothing.
                        refreshListView();
                    }
                };

        @Override
        public void afterTextChanged(Editable s) {
            mSearchString = s.toString();
            // Cancelling the pending run before posting is what makes the delay a debounce rather
            // than a queue of searches.
            mDelaySearchTimer.removeCallbacks(mDelaySearchRunnable);
            mDelaySearchTimer.postDelayed(mDelaySearchRunnable, 150);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Callback fired when a load, search, sort, add, reload or removal finishes. Most methods take
     * an optional one-shot listener, and some fall back to dataSetChangedListener when it is null.
     */
    public interface OnDataSetChangedListener {
        void onDataSetChanged(BaseBookmarkFragment aBookmarkFragment);
    }

    public BaseBookmarkFragment() {
        PPLog.debugLog(TAG, "new BaseFragment construct");
    }

    /**
     * The one literal name tested here is only reported with a printed stack trace; the value is
     * still stored as the category.
     */
    public void setSpecifiedCategory(String aCategory) {
        if ("全部".equalsIgnoreCase(aCategory)) {
            Exception lException = new Exception("設置的時候就出現問題, 類別不可以為漢字");
            lException.printStackTrace();
        }
        mCategory = aCategory;
    }

    public void setOnDataSetChangedListener(OnDataSetChangedListener aDataSetChangedListener) {
        dataSetChangedListener = aDataSetChangedListener;
    }

    /**
     * Always returns null, so callers need a concrete subclass's own factory or constructor.
     */
    public static BaseBookmarkFragment newInstance() {
        return null;
    }

    /**
     * Receives empty messages 18 and 19 around LoadTask and SortTask; with no handler those
     * messages are skipped.
     */
    public void initFragment(Handler aHandler) {
        PPLog.debugLog(TAG, "new BaseFragment construct");
        mHandler = aHandler;
    }

    /**
     * Strips one category from the tags of every bookmark of this type in that category, working
     * in batches of 500. The pass count is count / 500 + 1, so 1200 bookmarks give 2 + 1 = 3
     * passes of up to 500 each. A bookmark whose only tag was the removed one gets the words value
     * as its new tag.
     */
    public void removeCategory(String aRemoveCategory, String words) {
        int mSplitQueryCount2 = mDbHelper.queryBookmarkCount(mType, aRemoveCategory) / 500;

        for (int i1 = 0; i1 < mSplitQueryCount2 + 1; i1++) {
            // Updated records leave the category, so the next batch always starts at offset 0
            ArrayList<SimpleDictWordField> lAllSimpleWordArray = mDbHelper.getAllBookmarksByTypeCategory(mType, aRemoveCategory, mCurrentSortType, false, 0, 500);

            for (SimpleDictWordField mTmpSimpleWordField : lAllSimpleWordArray) {
                String uuid = mTmpSimpleWordField.mBookMarkUUID;
                // Tags are re-read from the DB per UUID rather than taken from the batch record.
                String lCategory = mDbHelper.queryBookmarkCategory(uuid);

                // This is a substring test. The split below drops only tags equal to
                // aRemoveCategory ignoring case, so a tag "ab" survives removal of "a", but the
                // record is still written back.
                if (lCategory.contains(aRemoveCategory)) {
                    // Rebuilds the comma list without the removed tag: "a,b,c" minus "b" gives
                    // "a,c", while "b" minus "b" gives an empty string.
                    String[] lTmpAllCategories = lCategory.split(",");
                    String lNewCategory = "";

                    for (String lTmpCategory : lTmpAllCategories) {
                        if (!lTmpCategory.equalsIgnoreCase(aRemoveCategory)) {
                            if (!lNewCategory.isEmpty()) {
                                lNewCategory = lNewCategory + ",";
                            }
                            lNewCategory = lNewCategory + lTmpCategory;
                        }
                    }

                    // An empty tag string would leave the record in no category, so it falls back
                    // to the caller's words value.
                    if (lNewCategory.isEmpty()) {
                        lNewCategory = lNewCategory + words;
                    }

                    DictWordField lTmpDictWordField = mDbHelper.queryBookMarkByUUID(uuid);

                    lTmpDictWordField.mTags = lNewCategory;

                    mDbHelper.updateBookmark(lTmpDictWordField, false);
                }
            }
        }
    }

    /**
     * Static like the edit-mode flag, so it is one value for all bookmark fragments.
     */
    public static void setViewIsShow(boolean aIsShow) {
        mViewIsShown = aIsShow;
    }

    /**
     * Counts every bookmark of this type in the DB using the empty category.
     * getCurrentCategoryBookmarkCount instead counts the loaded, possibly filtered, list.
     */
    public int getBookmarkCount() {
        int lCount = mDbHelper.queryBookmarkCount(mType, "");

        PPLog.debugLog("Milo20180612", "书签类型 : " + mType + ", 数量 = " + lCount);

        return lCount;
    }

    /**
     * Delegates to MySaveInstanceState, so subclasses extend the bundle without overriding the
     * lifecycle method.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        MySaveInstanceState(outState);
    }

    /**
     * Hook for subclasses to add to the saved state. An override should call this so time_divider
     * is saved for MyRestoreSavedInstance to read back.
     */
    protected void MySaveInstanceState(Bundle outState) {
        outState.putInt("time_divider", time_divider);
    }

    /**
     * Size of the in-memory list after any search filter, or 0 before the first load.
     */
    public int getCurrentCategoryBookmarkCount() {
        if (mBookmarks != null) {
            return mBookmarks.size();
        } else {
            return 0;
        }
    }

    public static void setInEditMode(boolean aInEditMode) {
        mBoolInEditMode = aInEditMode;
    }

    /**
     * Inflates the list layout once per attach and keeps it in ll. onCreateView returns that same
     * view, and onActivityCreated looks up the list and the no-data text inside it. It also reads
     * the app version that QueryOnlineAndShowDict uses.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        PPLog.debugLog(TAG, "BaseFragment, onAttach");

        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so no layout params from the container passed to onCreateView
        // apply.
        ll = (LinearLayout) inflator.inflate(R.layout.menu_new_bookmark, null);

        mActivity = activity;
        mVersion = VersionManage.getApplicationVersion(mActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PPLog.debugLog(TAG, "BaseFragment, onCreate, savedInstanceState = " + savedInstanceState);

        // Only a recreated fragment has a bundle here; a fresh one keeps time_divider at 1.
        if (savedInstanceState != null) {
            MyRestoreSavedInstance(savedInstanceState);
        }
    }

    /**
     * Reads back what MySaveInstanceState wrote; overrides should call this too.
     */
    protected void MyRestoreSavedInstance(Bundle savedInstanceState) {
        time_divider = savedInstanceState.getInt("time_divider");
    }

    /**
     * Returns the layout built in onAttach instead of inflating one. If the adapter already
     * exists, as when the view is recreated, it is told to redraw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adp != null) {
            adp.notifyDataSetChanged();
        }

        return ll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PPLog.debugLog(TAG, "BaseFragment, onActivityCreated savedInstanceState = " + savedInstanceState);

        // Assigns the static DB helper; every query method and the text watcher depend on this
        // having run.
        mDbHelper = PPSQLite.getInstance(mActivity);

        mListView = ll.findViewById(R.id.bookmark_listview);
        mNoDataTextView = ll.findViewById(R.id.no_bookmark_textview);

        if (mListView != null) {
            // On first creation mBookmarks is usually null, which just clears both display lists
            // so the adapter starts empty.
            buildLocalSectionList(mBookmarks);

            // The adapter receives the fragment's own list objects, so later in-place changes to
            // mList, mList_with_Section and mBookmarks reach it without setData.
            adp = new IndexAdapter(getContext(), R.layout.menu_bookmark_item, R.layout.menu_bookmark_item_section, mList, mList_with_Section, mBookmarks);
            mListView.setAdapter(adp);
            mListView.setOnItemClickListener(itemListener);

            // Fast scroll reads its section labels from getSections, so it is turned on here only
            // when there are rows; refreshListView turns it on later in any case.
            if (mList.size() > 0) {
                mListView.setFastScrollEnabled(true);
            } else {
                if (adp != null) {
                    adp.notifyDataSetChanged();
                }
            }


            long lCountTime3 = System.currentTimeMillis();
            mListView.postInvalidate();
        }

        // Restores the backup category and position from the arguments bundle entry keyed by
        // mType.
        restoreStateFromArguments();
    }

    @Override
    public void onStart() {
        super.onStart();

        PPLog.debugLog(TAG, "BaseFragment, onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        PPLog.debugLog(TAG, "BaseFragment, onResume");
    }

    @Override
    public void onPause() {
        super.onPause();

        PPLog.debugLog(TAG, "BaseFragment, onPause");
    }

    @Override
    public void onStop() {
        super.onStop();

        PPLog.debugLog(TAG, "BaseFragment, onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        PPLog.debugLog(TAG, "BaseFragment, onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PPLog.debugLog(TAG, "BaseFragment, onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        PPLog.debugLog(TAG, "BaseFragment, onDetach");
    }

    /**
     * Opens SearchQueryResults for a stored bookmark and passes the stored translation and web
     * content with it. In edit mode it returns at once, so a tap there does not leave the list.
     */
    protected void showDict(DictWordField aWord, boolean aCheckNetworkConnect) {
        if (mBoolInEditMode) {
            return;
        }

        Intent mIntent = new Intent();

        mIntent.putExtra("id", aWord.mBookMarkUUID);
        mIntent.putExtra("tablename", "tbBookMarker");
        mIntent.putExtra("word", aWord.mData);
        mIntent.putExtra("wordtran", aWord.mTrans);
        mIntent.putExtra("src", aWord.mDataLang);
        mIntent.putExtra("target", aWord.mTransLang);
        mIntent.putExtra("searchEngine", aWord.mSearchEngine);
        mIntent.putExtra("html", aWord.mWebContent);
        mIntent.putExtra("searchResult", aWord.mWebContent);
        mIntent.putExtra("Record", aWord);
        mIntent.putExtra("BlockSearchBar", true);

        // Local dictionary engines also need the file location. The first installed dictionary
        // whose name matches mDictDB ignoring case supplies the name, file name and path extras;
        // with no match none are added.
        if ("stardict".equalsIgnoreCase(aWord.mSearchEngine)) {
            if ((aWord.mDictDB != null) && !aWord.mDictDB.isEmpty()) {
                ArrayList<StarInfo> mStarInfos = StarDict.getStarInfo(mActivity);

                for (StarInfo mTmpStarInfo : mStarInfos) {
                    if (mTmpStarInfo.mStarDictName.equalsIgnoreCase(aWord.mDictDB)) {
                        mIntent.putExtra("stardict_db_name", mTmpStarInfo.mStarDictName);
                        mIntent.putExtra("stardict_db_filename", mTmpStarInfo.mStarDictFileName);
                        mIntent.putExtra("stardict_db_path", mTmpStarInfo.mStarDictPath);
                        break;
                    }
                }
            }
        } else if ("lingoes".equalsIgnoreCase(aWord.mSearchEngine)) {
            if ((aWord.mDictDB != null) && !aWord.mDictDB.isEmpty()) {
                ArrayList<StarInfo> mStarInfos = LingoesDict.getLingoesInfo(mActivity);

                for (StarInfo mTmpStarInfo : mStarInfos) {
                    if (mTmpStarInfo.mStarDictName.equalsIgnoreCase(aWord.mDictDB)) {
                        mIntent.putExtra("lingoes_db_name", mTmpStarInfo.mStarDictName);
                        mIntent.putExtra("lingoes_db_filename", mTmpStarInfo.mStarDictFileName);
                        mIntent.putExtra("lingoes_db_path", mTmpStarInfo.mStarDictPath);
                        break;
                    }
                }
            }
        }

        // Started through the host activity with request code 9876, so the result goes to the
        // activity's onActivityResult rather than this fragment's. If SearchQueryResults is
        // already in the task, the activities above it are closed and it receives the intent
        // through onNewIntent.
        mIntent.setClass(getActivity(), SearchQueryResults.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivityForResult(mIntent, 9876);
    }

    /**
     * Starts a web search for the word. The engine extra comes from the app version (baidu when
     * isBaiDuOnLineDefaultVersion holds, otherwise google), not from aWord.mSearchEngine.
     */
    protected void QueryOnlineAndShowDict(DictWordField aWord, boolean aCheckNetworkConnect) {
        if (mBoolInEditMode) {
            return;
        }

        Intent mIntent = new Intent();

        mIntent.putExtra("word", aWord.mData);
        mIntent.putExtra("src", aWord.mDataLang);
        mIntent.putExtra("target", aWord.mTransLang);
        String mSearchEngine;

        if (VersionManage.isBaiDuOnLineDefaultVersion(mVersion)) {
            mSearchEngine = "baidu";
        } else {
            mSearchEngine = "google";
        }

        mIntent.putExtra("searchEngine", mSearchEngine);
        mIntent.setAction(Intent.ACTION_WEB_SEARCH);
        mIntent.setClass(getActivity(), SearchQueryResults.class);

        getActivity().startActivityForResult(mIntent, 9876);
    }

    /**
     * Tells the user the bookmark's dictionary is unsupported. Dictionary and language names come
     * from Utility.prepareDictName. When aOnline is true both names are formatted in, and a button
     * offers the online dictionary.
     */
    protected void showUnSupportedDictDialog(final Context aContext, final DictWordField aWord, final boolean aOnline) {
        String lMessage;
        String lMenuString = "";

        lMenuString = getString(R.string.Menu_unsupported_dict);

        // Get dict_name, lang_name
        String[] lNames = Utility.prepareDictName(aContext, aWord);

        AlertDialog.Builder lBuilder = new AlertDialog.Builder(aContext);

        if (aOnline) {
            lMessage = String.format(lMenuString, lNames[0], lNames[1]);
        } else {
            // Offline, the template is cut after its first full stop, ASCII first and then the
            // ideographic one, so only the first sentence and the first name remain. For a
            // template such as "%1$s is not supported. Try %2$s?" the message becomes "<dict> is
            // not supported.".
            int lTmpColonIndex = lMenuString.indexOf(".");

            if (lTmpColonIndex < 0) {
                lTmpColonIndex = lMenuString.indexOf("。");
            }

            // A stop at index 0 or no stop at all keeps the full template with both names.
            if (lTmpColonIndex > 0) {
                // Do not display target/translation dictionary name for local dictionary
                lMenuString = lMenuString.substring(0, lTmpColonIndex + 1);
                lMessage = String.format(lMenuString, lNames[0]);
            } else {
                lMessage = String.format(lMenuString, lNames[0], lNames[1]);
            }
        }
        lBuilder.setMessage(lMessage);
        lBuilder.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel,
                                   new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           dialog.dismiss();
                                       }
                                   });

        if (aOnline) {
            // The button builds a fresh record with the word, the language pair and an empty
            // dictionary, then goes through QueryOnlineAndShowDict, which sets the engine extra
            // itself.
            lBuilder.setPositiveButton(R.string.Com_use_online_dictionary, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DictWordField mOnlineDictWordField = new DictWordField();
                    // Settings is acquired, read and released in that order around each lookup;
                    // LoadTask and getView follow the same pattern.
                    Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                    mOnlineDictWordField.mSearchEngine = Settings.getRecogEngine(aContext);
                    Settings.releaseInstance();
                    mOnlineDictWordField.mTransLang = aWord.mTransLang;
                    mOnlineDictWordField.mDataLang = aWord.mDataLang;
                    mOnlineDictWordField.mData = aWord.mData;
                    mOnlineDictWordField.mDictDB = "";
                    QueryOnlineAndShowDict(mOnlineDictWordField, false);
                }
            });
        }
        lBuilder.create().show();
    }


    /**
     * Uses the same message trimming as showUnSupportedDictDialog. Here the positive button opens
     * BillingMain to buy dictionaries, and the online fallback sits on the negative button, shown
     * only when aNetworkOn is true.
     */
    protected void showPurchaseDictOrOnlineDictDialog(final Context aContext, final DictWordField aWord, final boolean aNetworkOn) {
        String lMessage;
        String lMenuString = "";

        lMenuString = getString(R.string.Menu_you_dont_have_this_dict);

        // Get dict_name, lang_name
        String[] lNames = Utility.prepareDictName(aContext, aWord);

        AlertDialog.Builder lBuilder = new AlertDialog.Builder(aContext);

        if (aNetworkOn) {
            lMessage = String.format(lMenuString, lNames[0], lNames[1]);
        } else {
            int lTmpColonIndex = lMenuString.indexOf(".");

            if (lTmpColonIndex < 0) {
                lTmpColonIndex = lMenuString.indexOf("。");
            }

            if (lTmpColonIndex > 0) {
                // Do not display target/translation dictionary name for local dictionary
                lMenuString = lMenuString.substring(0, lTmpColonIndex + 1);
                lMessage = String.format(lMenuString, lNames[0]);
            } else {
                lMessage = String.format(lMenuString, lNames[0], lNames[1]);
            }
        }
        lBuilder.setMessage(lMessage);
        lBuilder.setPositiveButton(R.string.Menu_buy_dicts,
                                   new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           dialog.dismiss();
                                           Intent intent = new Intent(aContext, BillingMain.class);
                                           startActivity(intent);
                                       }
                                   });

        if (aNetworkOn) {
            lBuilder.setNegativeButton(R.string.Com_use_online_dictionary, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DictWordField mOnlineDictWordField = new DictWordField();
                    Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                    mOnlineDictWordField.mSearchEngine = Settings.getRecogEngine(aContext);
                    Settings.releaseInstance();
                    mOnlineDictWordField.mTransLang = aWord.mTransLang;
                    mOnlineDictWordField.mDataLang = aWord.mDataLang;
                    mOnlineDictWordField.mData = aWord.mData;
                    mOnlineDictWordField.mDictDB = "";
                    QueryOnlineAndShowDict(mOnlineDictWordField, false);
                }
            });
        }
        lBuilder.create().show();
    }

    /**
     * Posts to the UI thread, so it can be called from background threads. A null or empty list
     * hides the list, shows the no-data text and clears all check marks, so a later non-empty
     * result starts with nothing selected.
     */
    protected void refreshListView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListView != null) {
                    mListView.setFastScrollEnabled(true);
                }

                if ((mBookmarks == null) || (mBookmarks.size() == 0)) {
                    if (mCheckStatusBundle != null) {
                        mCheckStatusBundle.clear();
                    }

                    if (mListView != null) {
                        mListView.setVisibility(View.GONE);
                    }

                    if (mNoDataTextView != null) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mListView != null) {
                        mListView.setVisibility(View.VISIBLE);
                    }

                    if (mNoDataTextView != null) {
                        mNoDataTextView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Checked rows are stored as true and unchecked rows removed, which keeps the bundle equal to
     * the set of checked UUIDs. A null word is ignored.
     */
    protected void updateCheckStatuList(SimpleDictWordField aWord, boolean isChecked) {
        if (aWord == null) {
            return;
        }

        if (isChecked) {
            mCheckStatusBundle.putBoolean(aWord.mBookMarkUUID, isChecked);
        } else {
            mCheckStatusBundle.remove(aWord.mBookMarkUUID);
        }
    }

    /**
     * A null row reads as unchecked; getView passes one when a row's Position falls outside
     * mBookmarks.
     */
    protected boolean queryCheckStatuList(SimpleDictWordField aSimpleWordField) {
        if (aSimpleWordField == null) {
            return false;
        }

        boolean lChecked = mCheckStatusBundle.getBoolean(aSimpleWordField.mBookMarkUUID);

        return lChecked;
    }

    /**
     * Returns the checked records in list order. It iterates mBookmarks directly, so a list must
     * be loaded. UUIDs that are checked but no longer in the list are not returned.
     */
    protected ArrayList<SimpleDictWordField> getCheckedWords() {
        ArrayList<SimpleDictWordField> mCheckedLists = new ArrayList<>();

        for (SimpleDictWordField mTmpSimpleWordField : mBookmarks) {
            boolean mIsChecked = queryCheckStatuList(mTmpSimpleWordField);

            if (mIsChecked) {
                mCheckedLists.add(mTmpSimpleWordField);
            }
        }

        return mCheckedLists;
    }

    /**
     * Same test as getCheckedWords, but it accepts a null or empty list and returns 0 for it.
     */
    protected int getCheckedWordsCount() {
        int mTotalCheckedCount = 0;

        if ((mBookmarks != null) && (!mBookmarks.isEmpty())) {
            for (SimpleDictWordField mTmpSimpleWordField : mBookmarks) {
                boolean mIsChecked = queryCheckStatuList(mTmpSimpleWordField);

                if (mIsChecked) {
                    mTotalCheckedCount += 1;
                }
            }
        }

        return mTotalCheckedCount;
    }

    protected ArrayList<String> getCheckedWordsUUIDList() {
        ArrayList<String> mCheckedLists = new ArrayList<>();

        for (SimpleDictWordField mTmpSimpleWordField : mBookmarks) {
            boolean mIsChecked = queryCheckStatuList(mTmpSimpleWordField);

            if (mIsChecked) {
                mCheckedLists.add(mTmpSimpleWordField.mBookMarkUUID);
            }
        }

        return mCheckedLists;
    }

    /**
     * An empty input skips both DB calls. Otherwise the bookmarks are removed first, then
     * removeBookmarkTag is called with the same list.
     */
    protected void removeWordsFromDB(ArrayList<SimpleDictWordField> aCheckedWords) {
        if (aCheckedWords.size() == 0) {
            return;
        }

        mDbHelper.removeBookmarks(aCheckedWords);

        mDbHelper.removeBookmarkTag(aCheckedWords);
    }

    /**
     * Runs from each task's onPostExecute on the UI thread. It reattaches the adapter that
     * ClearListView detached, then notifies and redraws. It expects adp to exist, because the
     * count log dereferences it.
     */
    private void PrepareListView() {
        mListView.setAdapter(adp);

        if (adp != null) {
            PPLog.debugLog(TAG, "載入完畢, 通知 ListView 更新");
            adp.notifyDataSetChanged();
        }

        PPLog.debugLog(TAG, "mListView 顯示的數量 = " + mListView.getCount());
        PPLog.debugLog(TAG, "adapter 顯示的數量 = " + adp.getCount());

        mListView.invalidate();

        refreshListView();
    }

    /**
     * Called from each task's onPreExecute. It clears mBookmarks in place, because the adapter
     * shares that object, rebuilds empty rows, and detaches the adapter on the UI thread so the
     * list shows nothing while the query runs. It needs adp and mListView, so onActivityCreated
     * must have run.
     */
    private void ClearListView() {
        if (mBookmarks != null) {
            mBookmarks.clear();
            buildLocalSectionList(mBookmarks);
            adp.buildIndexList();
            adp.notifyDataSetChanged();
        }

        PPLog.debugLog(TAG, "1 mListView 顯示的數量 = " + mListView.getCount());
        PPLog.debugLog(TAG, "1 adapter 顯示的數量 = " + adp.getCount());

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.setAdapter(null);
                mListView.invalidate();
            }
        });
    }

    /**
     * Turns each bookmark into a map of display strings. "Position" holds the bookmark's index in
     * aBookmarks, and getView uses it to find the record behind a row after headers have shifted
     * display positions. The maps must therefore be rebuilt whenever the list order changes. Null
     * entries are skipped and logged, which leaves gaps in the Position values.
     */
    protected void buildLocalSectionList(ArrayList<SimpleDictWordField> aBookmarks) {
        PPLog.debugLog("Milo20180706", "buildLocalSectionList called");
        mList.clear();
        mList_with_Section.clear();

        // Both lists are cleared first, so a null or empty input leaves the adapter with no rows.
        if (aBookmarks == null || aBookmarks.size() == 0) {
            return;
        }

        for (int i1 = 0; i1 < aBookmarks.size(); i1++) {
            HashMap<String, String> lTmpHashMap = new HashMap<String, String>();
            SimpleDictWordField lSimpleDictWordField = aBookmarks.get(i1);

            if (lSimpleDictWordField != null) {
                String mOneLang = Utility.convertLangCodeToXMLString(getContext(), lSimpleDictWordField.mDataLang);
                String           mTwoLang      = Utility.convertLangCodeToXMLString(getContext(), lSimpleDictWordField.mTransLang);
                String           mMethodStr    = Utility.convertDictNameToXMLString(getContext(), lSimpleDictWordField.mSearchEngine);
                String           mDictNameStr  = "";

                // For example, engine label "X" with mDictDB "D1" gives searchEngine "X - D1";
                // with no dictionary it is just "X".
                if ((lSimpleDictWordField.mDictDB != null) && !lSimpleDictWordField.mDictDB.isEmpty()) {
                    mDictNameStr = " - " + lSimpleDictWordField.mDictDB;
                }

                // Do not display target/translation dictionary name for local dictionary
                if ("stardict".equalsIgnoreCase(mMethodStr)) {
                    lTmpHashMap.put("langs", mOneLang);
                } else if ("lingoes".equalsIgnoreCase(mMethodStr)) {
                    lTmpHashMap.put("langs", mOneLang);
                } else {
                    // Other engines show the pair as "source > target".
                    lTmpHashMap.put("langs", mOneLang + " > " + mTwoLang);
                }

                lTmpHashMap.put("data", lSimpleDictWordField.mData);
                lTmpHashMap.put("trans", lSimpleDictWordField.mTrans);
                lTmpHashMap.put("searchEngine", mMethodStr + mDictNameStr);
                lTmpHashMap.put("createdTime", lSimpleDictWordField.mCreateTime);
                lTmpHashMap.put("rating", lSimpleDictWordField.mRating);
                lTmpHashMap.put("Position", Integer.toString(i1));

                mList.add(lTmpHashMap);
                // The same map object goes into both lists, and buildIndexList rebuilds
                // mList_with_Section from mList anyway.
                mList_with_Section.add(lTmpHashMap);
            } else {
                PPLog.debugLog("Milo20180612", "取出的书签记录不应该为 null");
            }
        }
    }

    /**
     * Clears the bundle, marks every loaded record checked, then calls invalidateViews so the
     * checkboxes redraw. It must be called on the UI thread, unlike cancelAllWords, which posts
     * its redraw.
     */
    public void checkAllWords() {
        mCheckStatusBundle.clear();

        for (SimpleDictWordField mTmpSimpleWordField : mBookmarks) {
            mCheckStatusBundle.putBoolean(mTmpSimpleWordField.mBookMarkUUID, true);
        }

        if (mListView != null) {
            mListView.invalidateViews();
        }
    }

    public void cancelAllWords() {
        mCheckStatusBundle.clear();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListView != null) {
                    mListView.invalidateViews();
                }
            }
        });
    }

    /**
     * Deletes the checked bookmarks from the DB, then from the in-memory list, then rebuilds rows
     * and sections. The checked set is drawn from mBookmarks, so each entry is found in the UUID
     * scan below. aCompleteListener takes precedence, and dataSetChangedListener is used only when
     * it is null.
     */
    public void RemoveCheckedWords(BaseBookmarkFragment aFragment, BookmarkFragmentOnCompleteListener aCompleteListener) {
        ArrayList<SimpleDictWordField> mCheckedSimpleWordFieldArray = getCheckedWords();

        removeWordsFromDB(mCheckedSimpleWordFieldArray);

        for (SimpleDictWordField mTmpSimpleWordField : mCheckedSimpleWordFieldArray) {
            SimpleDictWordField lResult = null;

            for (int i1 = 0; i1 < mBookmarks.size(); i1++) {
                lResult = mBookmarks.get(i1);

                if (lResult.mBookMarkUUID.equalsIgnoreCase(mTmpSimpleWordField.mBookMarkUUID)) {
                    break;
                }
            }

            if (lResult != null) {
                mBookmarks.remove(lResult);
            }
        }

        buildLocalSectionList(mBookmarks);

        if (adp != null) {
            adp.buildIndexList();

            // The notify is posted to the UI thread because this method may run off it;
            // buildIndexList has already changed the shared lists.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adp.notifyDataSetChanged();
                }
            });
        }

        refreshListView();

        if (aCompleteListener != null) {
            aCompleteListener.onOperationComplete(aFragment);
        } else {
            if (dataSetChangedListener != null) {
                dataSetChangedListener.onDataSetChanged(this);
            }
        }
    }

    /**
     * Runs LoadTask for this type and category. The constant category string tested here is stored
     * as the empty category, which the tag checks elsewhere treat as no filter.
     */
    public void LoadBookmarkByCategory(String aCategory, OnDataSetChangedListener aListener) {
        PPLog.traceLog("EvaluationTime", "LoadBookmarkByCategory, aCategory = " + aCategory);

        if ("00000000000000000000000000000000".equalsIgnoreCase(aCategory)) {
            mCategory = "";
        } else {
            mCategory = aCategory;
        }

        LoadTask lTask = new LoadTask(getContext(), mType, mCategory, aListener);

        lTask.execute();
    }

    /**
     * Replaces the whole tag string of every checked bookmark with aMovedCategories and returns
     * how many were written. Rows are matched in mBookmarks by their contents rather than by UUID.
     * Afterwards ReloadFromDB runs with dataSetChangedListener and clearSet true.
     */
    public int MoveBookmarkByCategory(String aMovedCategories, OnDataSetChangedListener aListener) {
        int mMovedCount = 0;

        if ((aMovedCategories != null) && !aMovedCategories.isEmpty()) {
            ArrayList<SimpleDictWordField> mCheckedSimpleWordFieldArray = getCheckedWords();

            // Remove from bookmark list
            for (int j2 = 0; j2 < mCheckedSimpleWordFieldArray.size(); j2++) {
                SimpleDictWordField lTmpSimpleDictWordField = mCheckedSimpleWordFieldArray.get(j2);
                int lFoundIndex = -1;

                for (int i1 = 0; i1 < mBookmarks.size(); i1++) {
                    SimpleDictWordField mTmpSimpleWordField = mBookmarks.get(i1);

                    // The first row whose word, both languages, translation and engine all match,
                    // ignoring case, is taken.
                    if (mTmpSimpleWordField.mData.equalsIgnoreCase(lTmpSimpleDictWordField.mData)
                            && mTmpSimpleWordField.mDataLang.equalsIgnoreCase(lTmpSimpleDictWordField.mDataLang)
                            && mTmpSimpleWordField.mTransLang.equalsIgnoreCase(lTmpSimpleDictWordField.mTransLang)
                            && mTmpSimpleWordField.mTrans.equalsIgnoreCase(lTmpSimpleDictWordField.mTrans)
                            && mTmpSimpleWordField.mSearchEngine.equalsIgnoreCase(lTmpSimpleDictWordField.mSearchEngine)) {
                        lFoundIndex = i1;
                        break;
                    }
                }

                if (lFoundIndex >= 0) {
                    mBookmarks.remove(lFoundIndex);

                    DictWordField mTmpDictWordField = mDbHelper.queryBookMarkByUUID(lTmpSimpleDictWordField.mBookMarkUUID);

                    mTmpDictWordField.mTags = aMovedCategories;

                    // This is a substring test on the new tag string. Moving a record to "a,b"
                    // while viewing "b" keeps it in place, and an empty mCategory is contained in
                    // every string, so no row leaves the unfiltered view.
                    if (mTmpDictWordField.mTags.contains(mCategory)) {
                        // Do not remove
                        mBookmarks.add(lFoundIndex, lTmpSimpleDictWordField);
                    }

                    // The DB update happens whether or not the row stayed in the list, and the
                    // returned count includes both cases.
                    mDbHelper.updateBookmark(mTmpDictWordField, false);

                    mMovedCount++;
                }
            }

            PPLog.debugLog("Milo20180613", "Move bookmark by Categories");

            ReloadFromDB(dataSetChangedListener, true);
        }

        return mMovedCount;
    }

    /**
     * Last state bundle written by saveStateToArguments or read by restoreStateFromArguments.
     */
    Bundle savedState = null;

    /**
     * Stores the backup category and position in the arguments bundle under a key suffixed with
     * mType. Without a view it reuses the previous savedState, and with no arguments nothing is
     * kept.
     */
    private void saveStateToArguments() {
        if (getView() != null) {
            savedState = saveState();
        }

        if (savedState != null) {
            Bundle args = getArguments();

            if (args != null) {
                args.putBundle("internalSavedViewState_" + mType, savedState);
            }
        }
    }

    /**
     * Called at the end of onActivityCreated. It returns true only when the arguments hold a
     * bundle for this mType.
     */
    private boolean restoreStateFromArguments() {
        Bundle args = getArguments();

        if (args != null) {
            savedState = args.getBundle("internalSavedViewState_" + mType);

            if (savedState != null) {
                restoreState();

                return true;
            }
        }
        return false;
    }

    /**
     * getInt returns 0 for a missing key, so a missing category resets both values to the -1 and
     * empty pair.
     */
    private void restoreState() {
        if (savedState != null) {
            mBackupCurrentCategory = savedState.getString("mBackupCurrentCategory_" + mType);
            mBackupCurrentListViewPos = savedState.getInt("mBackupCurrentListViewPos_" + mType);

            if (mBackupCurrentCategory == null) {
                mBackupCurrentListViewPos = -1;
                mBackupCurrentCategory = "";
            }
        }
    }

    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putString("mBackupCurrentCategory_" + mType, mBackupCurrentCategory);
        state.putInt("mBackupCurrentListViewPos_" + mType, mBackupCurrentListViewPos);

        return state;
    }

    /**
     * A plain ASCII test: an accented letter or a CJK character returns false and lands in the "#"
     * section.
     */
    public boolean isAlphabets(char ch) {
        if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
            return true;
        }

        return false;
    }

    /**
     * Loads one bookmark by UUID and adds it to the loaded list if it belongs in the current view.
     * Every early return still calls aListener, so a caller waiting on it is always called back.
     */
    public void AddRecord(String aUUID, OnDataSetChangedListener aListener) {
        if ((mActivity == null) || (aUUID == null) || aUUID.isEmpty()) {
            if (aListener != null) {
                aListener.onDataSetChanged(this);
            }

            return;
        }

        PPSQLite mDBHelper = PPSQLite.getInstance(mActivity);
        DictWordField lTmpDictWordField = mDBHelper.queryBookMarkByUUID(aUUID);

        if (lTmpDictWordField == null) {
            if (aListener != null) {
                aListener.onDataSetChanged(this);
            }

            return;
        }

        // The category filter is skipped for the empty and constant category strings. Otherwise a
        // record whose tags do not contain mCategory as a substring is left out.
        if (!mCategory.isEmpty() && !"00000000000000000000000000000000".equalsIgnoreCase(mCategory)) {
            if (lTmpDictWordField.mTags.indexOf(mCategory) < 0) {
                if (aListener != null) {
                    aListener.onDataSetChanged(this);
                }
                return;
            }
        }

        // Appends the record and re-sorts the whole list by mCurrentSortType, rather than
        // searching for an insert position.
        InsertRecordInCurrentSortingMechanism(mBookmarks, new SimpleDictWordField(lTmpDictWordField));

        buildLocalSectionList(mBookmarks);

        if (adp != null) {
            adp.buildIndexList();
            adp.notifyDataSetChanged();
        }

        refreshListView();

        if (aListener != null) {
            aListener.onDataSetChanged(this);
        }
    }

    /**
     * Each insert costs a full re-sort of the list.
     */
    protected void InsertRecordInCurrentSortingMechanism(ArrayList<SimpleDictWordField> aBookmarks, SimpleDictWordField aSimpleDictWordField) {
        aBookmarks.add(aSimpleDictWordField);

        SortRecordsInCurrentSortingMechanism(aBookmarks);
    }

    /**
     * Re-sorts in place with the shared DictWordFieldComparator constants: 0 uses
     * SIMPLE_NAME_ALPHABET_ASC, 1 SIMPLE_CREATED_TIME_DESC, 2 SIMPLE_CREATED_TIME_ASC and 4
     * SIMPLE_RATING_DESC. Any other code, including the initial -1, leaves the order as it is.
     */
    protected void SortRecordsInCurrentSortingMechanism(ArrayList<SimpleDictWordField> aBookmarks) {
        if (mCurrentSortType == 0) {
            Collections.sort(aBookmarks, DictWordFieldComparator.SIMPLE_NAME_ALPHABET_ASC);
        } else if (mCurrentSortType == 1) {
            Collections.sort(aBookmarks, DictWordFieldComparator.SIMPLE_CREATED_TIME_DESC);
        } else if (mCurrentSortType == 2) {
            Collections.sort(aBookmarks, DictWordFieldComparator.SIMPLE_CREATED_TIME_ASC);
        } else if (mCurrentSortType == 4) {
            Collections.sort(aBookmarks, DictWordFieldComparator.SIMPLE_RATING_DESC);
        }
    }

    /**
     * Refreshes one loaded row from the DB after an edit. If a set category other than the
     * constant one no longer appears in the record's tags, the row is removed; otherwise its
     * values are copied in and the list re-sorted. Rows and sections are rebuilt only when a field
     * differs or the row was removed. A UUID that is not loaded changes nothing, and aListener is
     * called on every path.
     */
    public void ReloadRecord(String aUUID, OnDataSetChangedListener aListener) {
        if ((mBookmarks == null) || (mActivity == null) || (aUUID == null) || aUUID.isEmpty()) {
            if (aListener != null) {
                aListener.onDataSetChanged(this);
            }

            return;
        }

        PPSQLite mDBHelper = PPSQLite.getInstance(mActivity);
        // A null result means the record is gone from the DB, and the listener is still called.
        DictWordField lTmpDictWordField = mDBHelper.queryBookMarkByUUID(aUUID);

        if (lTmpDictWordField == null) {
            if (aListener != null) {
                aListener.onDataSetChanged(this);
            }

            return;
        }

        // 需要更新资料
        boolean lUpdateData = false;
        boolean lNeedRemoveFromList = false;

        // 资料变更
        if (((lTmpDictWordField.mTags == null) || (lTmpDictWordField.mTags.contains(mCategory) == false)) && (mCategory != null) && !mCategory.isEmpty() && (mCategory.equalsIgnoreCase("00000000000000000000000000000000") == false)) {
            lNeedRemoveFromList = true;
        }

        SimpleDictWordField lNewSimpleWordField = null;
        int i1;

        for (i1 = 0; i1 < mBookmarks.size(); i1++) {
            lNewSimpleWordField = mBookmarks.get(i1);

            if (aUUID.equalsIgnoreCase(lNewSimpleWordField.mBookMarkUUID) == false) {
                continue;
            }

            // Any difference in these fields, or a null local field, marks the display for
            // rebuilding; a changed rating alone is enough.
            if ((lNewSimpleWordField.mCreateTime.equalsIgnoreCase(lTmpDictWordField.mCreateTime) == false)
                    || (lNewSimpleWordField.mData == null) || !lNewSimpleWordField.mData.equalsIgnoreCase(lTmpDictWordField.mData)
                    || (lNewSimpleWordField.mDictDB == null) || !lNewSimpleWordField.mDictDB.equalsIgnoreCase(lTmpDictWordField.mDictDB)
                    || (lNewSimpleWordField.mTrans == null) || !lNewSimpleWordField.mTrans.equalsIgnoreCase(lTmpDictWordField.mTrans)
                    || (lNewSimpleWordField.mDataLang == null) || !lNewSimpleWordField.mDataLang.equalsIgnoreCase(lTmpDictWordField.mDataLang)
                    || (lNewSimpleWordField.mTransLang == null) || !lNewSimpleWordField.mTransLang.equalsIgnoreCase(lTmpDictWordField.mTransLang)
                    || (lNewSimpleWordField.mSearchEngine == null) || !lNewSimpleWordField.mSearchEngine.equalsIgnoreCase(lTmpDictWordField.mSearchEngine)
                    || (lNewSimpleWordField.mRating == null) || !lNewSimpleWordField.mRating.equalsIgnoreCase(lTmpDictWordField.mRating)) {
                lUpdateData = true;
            }

            if (lNeedRemoveFromList == false) {
                // copyValueFrom updates the existing object in place, so the set below stores the
                // same reference.
                lNewSimpleWordField.copyValueFrom(lTmpDictWordField);
            }

            break;
        }

        // i1 equals the size only when the loop found no matching UUID.
        if (i1 < mBookmarks.size()) {
            if (lNeedRemoveFromList == false) {
                mBookmarks.set(i1, lNewSimpleWordField);
                // A changed created time, word or rating can move the row, hence the re-sort.
                SortRecordsInCurrentSortingMechanism(mBookmarks);
            } else {
                mBookmarks.remove(i1);
                lUpdateData = true;
            }
        }

        if (lUpdateData) {
            buildLocalSectionList(mBookmarks);

            if (adp != null) {
                adp.buildIndexList();
                adp.notifyDataSetChanged();
                refreshListView();
            }
        }

        if (aListener != null) {
            aListener.onDataSetChanged(this);
        }
    }

    /**
     * Reads straight from the DB rather than the loaded list, so it also finds records outside the
     * current view. It returns null when no activity is attached or the UUID is null or empty.
     */
    public DictWordField getRecord(String aUUID) {
        if ((mActivity == null) || (aUUID == null) || aUUID.isEmpty()) {
            return null;
        }

        DictWordField lTmpDictWordField = mDbHelper.queryBookMarkByUUID(aUUID);

        return lTmpDictWordField;
    }

    /**
     * Removes the row with this UUID from the in-memory list only; the DB is not touched. Rows and
     * sections are rebuilt even when the UUID was not loaded, and aListener is called on every
     * path.
     */
    public void RemoveRecord(String aUUID, OnDataSetChangedListener aListener) {
        if ((mActivity == null) || (aUUID == null) || aUUID.isEmpty()) {
            if (aListener != null) {
                aListener.onDataSetChanged(this);
            }

            return;
        }

        SimpleDictWordField lNewSimpleWordField = null;
        int i1 = 0;

        for (i1 = 0; i1 < mBookmarks.size(); i1++) {
            lNewSimpleWordField = mBookmarks.get(i1);

            if (aUUID.equalsIgnoreCase(lNewSimpleWordField.mBookMarkUUID)) {
                break;
            }
        }

        // The loop leaves i1 at the size when no UUID matched, and then nothing is removed.
        if (i1 < mBookmarks.size()) {
            mBookmarks.remove(lNewSimpleWordField);
        }

        buildLocalSectionList(mBookmarks);

        if (adp != null) {
            adp.buildIndexList();
            adp.notifyDataSetChanged();
            refreshListView();
        }

        if (aListener != null) {
            aListener.onDataSetChanged(this);
        }
    }

    /**
     * Operations each concrete fragment supplies; MoveBookmarkByCategory calls ReloadFromDB with
     * clearSet true.
     */
    public abstract void notifyDataSetChanged();
    public abstract void FindRecords(String aSearchString);
    public abstract void FindRecords(String aWord, OnDataSetChangedListener aListener);
    public abstract void SortBookmark(Context aContext, String aType, int aSortIndex, OnDataSetChangedListener aListener);
    public abstract void ReloadFromDB(OnDataSetChangedListener aListener, boolean clearSet);
    public abstract void Refresh(OnDataSetChangedListener aListener);
    public abstract void PromptListItemToFirst(SimpleDictWordField aWord);
    public abstract void PromptListItemToLast(SimpleDictWordField aWord);

    /**
     * Loads every bookmark of a type and category in the saved sort order. onPreExecute on the UI
     * thread sends message 18 and clears the list. doInBackground sets the sort fields, queries,
     * and rebuilds rows and sections. onPostExecute on the UI thread reattaches the adapter, calls
     * one listener and sends message 19.
     */
    class LoadTask extends AsyncTask<Object, Integer, ArrayList<SimpleDictWordField>> {
        /**
         * These copies of type and category shadow the fragment fields, so changing the fragment
         * after the task starts does not change this load.
         */
        private String mType = "";
        private String mCategory = "";
        private Context mContext;
        private OnDataSetChangedListener mListener = null;
        /**
         * time1 is taken at construction, and onPostExecute logs the total elapsed time against
         * it.
         */
        long time1, time2;

        public LoadTask(Context aContext, String aType, String aCategory, OnDataSetChangedListener aListener) {
            mContext = aContext;
            mType = aType;
            mCategory = aCategory;

            if ("全部".equalsIgnoreCase(aCategory)) {
                Exception lException = new Exception("類別不可為漢字");
                lException.printStackTrace();
            }

            mListener = aListener;
            time1 = System.currentTimeMillis();
        }

        @Override
        protected void onPreExecute() {
            PPLog.debugLog("測試載入次數", "LoadTask 準備載入書籤, mType = " + mType + ", 類別 = " + mCategory);

            // Message 18 is sent before the list is cleared and 19 after the listener returns; the
            // handler decides what they do.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(18);
            }

            ClearListView();
        }

        @Override
        protected ArrayList<SimpleDictWordField> doInBackground(Object... params) {
            int     mSortIndex;

            // Sentence bookmarks and all other types keep separate sort preferences.
            if ("Sentence".equalsIgnoreCase(mType)) {
                Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));

                mSortIndex = Settings.getSentenceBookmarkSortPref(mContext);
                Settings.releaseInstance();
            } else {
                Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));

                mSortIndex = Settings.getWordBookmarkSortPref(mContext);
                Settings.releaseInstance();
            }

            // Maps the preference index to the sort fields the DB query reads. An index not
            // listed, such as 3, keeps the previous sort fields but is still stored in
            // mCurrentSortIndex.
            switch (mSortIndex) {
            case 0:
                mCurrentSortType = 0;
                mSortByAlphabetOnAscend = false;
                mCurrentSortOnAscend = mSortByAlphabetOnAscend;
                break;

            case 1:
                mCurrentSortType = 1;
                mSortByDateOnAscend = true;
                mCurrentSortOnAscend = mSortByDateOnAscend;
                break;

            case 2:
                mCurrentSortType = 2;
                mSortByDateOnAscend = false;
                mCurrentSortOnAscend = mSortByDateOnAscend;
                break;

            case 4:
                mCurrentSortType = 4;
                mSortByRatingOnAscend = true;
                mCurrentSortOnAscend = mSortByRatingOnAscend;
                break;
            }

            mCurrentSortIndex = mSortIndex;

            PPLog.debugLog(TAG, "載入書籤, mCategory = " + mCategory);
            PPLog.debugLog(TAG, "載入書籤, mCurrentSortType = " + mCurrentSortType);
            PPLog.debugLog(TAG, "載入書籤, mCurrentSortOnAscend = " + mCurrentSortOnAscend);
            PPLog.debugLog(TAG, "載入書籤, aSortIndex = " + mSortIndex);

            long lCountTime1 = System.currentTimeMillis();

            // The query runs on the background thread, and the fields set above are shared with
            // the UI thread.
            ArrayList<SimpleDictWordField> x = mDbHelper.getAllBookmarksByTypeCategory(mType, mCategory, mCurrentSortType, mCurrentSortOnAscend);
            PPLog.debugLog("Milo20180615", "根據型態以及類別載入所有書籤");
            PPLog.debugLog("Milo20180615", "mType = " + mType);
            PPLog.debugLog("Milo20180615", "mCategory = " + mCategory);
            PPLog.debugLog("Milo20180615", "mCurrentSortType = " + mCurrentSortType);
            PPLog.debugLog("Milo20180615", "mCurrentSortOnAscend = " + mCurrentSortOnAscend);
            PPLog.debugLog("Milo20180615", "x = " + x);

            // Index 0 re-sorts the result in memory with the ascending alphabet comparator, which
            // compares trimmed words ignoring case, whatever order the DB returned.
            if (mSortIndex == 0) {
                Collections.sort(x, mSimpleWordAlphabetsComparatorAsc);
            }

            PPLog.debugLog("Milo20180615", "2 x = " + x);
            long lCountTime2 = System.currentTimeMillis();

            PPLog.debugLog("計時",
                           "LoadTask 載入書籤紀錄, 書籤型態 = " + ("Word".equalsIgnoreCase(mType) ? "單字" : "句子") + ", 包含排序, 總共耗時 " + (lCountTime2 - lCountTime1) + " ms, " + (lCountTime2 - lCountTime1) / 1000 + " sec");

            mBookmarks = x;

            // Sections are built here only if the adapter exists; otherwise onActivityCreated
            // builds them when it creates the adapter.
            if (adp != null) {
                buildLocalSectionList(mBookmarks);
                adp.buildIndexList();
            }

            PPLog.debugLog("Milo20180710", "LoadTask.doInBackground Done");

            return x;
        }

        @Override
        protected void onPostExecute(final ArrayList<SimpleDictWordField> aObject) {
            long lCountTime1 = System.currentTimeMillis();

            PPLog.debugLog(TAG, "LoadTask 載入完畢, 設置 ListView Adapter");
            // Runs on the UI thread after doInBackground, so the adapter is reattached and the
            // listener called there.
            PrepareListView();
            PPLog.debugLog(TAG, "LoadTask 通知已經發出, 等待 ListView 更新");
            PPLog.debugLog("Milo20180615", "3 mType = " + mType);
            PPLog.debugLog("Milo20180615", "3 mCategory = " + mCategory);
            PPLog.debugLog("Milo20180615", "3 mBookmarks = " + mBookmarks);
            PPLog.debugLog("Milo20180615", "3 aObject = " + aObject);

            time2 = System.currentTimeMillis();
            PPLog.traceLog("Milo20180615", "LoadTask, time1 = " + (time2 - time1));

            PPLog.debugLog("Milo20180615", "CheckPoint 6");

            // A listener passed to LoadBookmarkByCategory replaces dataSetChangedListener for this
            // load; only one of the two is called.
            if (mListener == null) {
                PPLog.debugLog("Milo20180615", "CheckPoint 7");
                if (dataSetChangedListener != null) {
                    long lCountTime3 = System.currentTimeMillis();

                    PPLog.debugLog("Milo20180615", "CheckPoint 8");
                    dataSetChangedListener.onDataSetChanged(BaseBookmarkFragment.this);
                    PPLog.debugLog("Milo20180615", "CheckPoint 9");

                    long lCountTime4 = System.currentTimeMillis();

                    // time_divider is 1 unless a restored state set it, so the logged value is
                    // normally in milliseconds.
                    PPLog.traceLog("Milo20180615", "LoadTask/dataSetChangedListener = " + dataSetChangedListener + ", elapse = " + (lCountTime4 - lCountTime3) / time_divider + " ms");
                }
            } else {
                PPLog.debugLog("Milo20180615", "CheckPoint 10");
                if (mListener != null) {
                    long lCountTime3 = System.currentTimeMillis();

                    PPLog.debugLog("Milo20180615", "CheckPoint 11");
                    mListener.onDataSetChanged(BaseBookmarkFragment.this);
                    PPLog.debugLog("Milo20180615", "CheckPoint 12");

                    long lCountTime4 = System.currentTimeMillis();

                    PPLog.traceLog("Milo20180615", "LoadTask/mListener = " + mListener + ", elapse = " + (lCountTime4 - lCountTime3) / time_divider + " ms");
                }
            }

            PPLog.debugLog("LoadTask Milo20180615", "CheckPoint 13");
            long lCountTime2 = System.currentTimeMillis();

            PPLog.debugLog("計時",
                           "LoadTask 顯示書籤紀錄, 書籤型態 = " + ("Word".equalsIgnoreCase(mType) ? "單字" : "句子") + ", 總共耗時 " + (lCountTime2 - lCountTime1) + " ms, " + (lCountTime2 - lCountTime1) / 1000 + " sec");

            if (mHandler != null) {
                mHandler.sendEmptyMessage(19);
            }
        }
    }

    /**
     * Searches the current type and category for a string and replaces mBookmarks with the result;
     * the sort fields are read but not changed. Unlike LoadTask and SortTask, it sends no handler
     * messages and has no fallback to dataSetChangedListener.
     */
    class SearchTask extends AsyncTask<Object, Object, ArrayList<SimpleDictWordField>> {
        private String mSearchString = "";
        private OnDataSetChangedListener mListener = null;
        private Context mContext;

        public SearchTask(Context aContext, String aSearchString, OnDataSetChangedListener aListener) {
            mContext = aContext;
            // The task carries its own search string. The shared mType, mCategory and sort fields
            // are read when doInBackground runs.
            mSearchString = aSearchString;
            mListener = aListener;
        }

        @Override
        protected void onPreExecute() {
            PPLog.debugLog("Milo20180710", "SearchTask.onPreExecute");
            ClearListView();
        }

        @Override
        protected ArrayList<SimpleDictWordField> doInBackground(Object... params) {
            if ("00000000000000000000000000000000".equalsIgnoreCase(mCategory) || mCategory.isEmpty()) {
                mDbHelper.searchBookmarkByTypeCategory2(mSearchString, mType, "", mCurrentSortType, mCurrentSortOnAscend, mSearchMechanism, mLoadOffset, mLoadCount);
            }

            ArrayList<SimpleDictWordField> lResult = mDbHelper.searchBookmarkByTypeCategory2(mSearchString, mType, mCategory, mCurrentSortType, mCurrentSortOnAscend, mSearchMechanism, mLoadOffset, mLoadCount);

            // lResult is dereferenced here, so the helper must return a list, possibly empty,
            // rather than null.
            PPLog.debugLog(TAG, "SearchTask 搜尋書籤結果已經準備好, lResult.size = " + lResult.size());

            // This replaces the list object, so buildIndexList below is needed to point the
            // adapter at it.
            mBookmarks = lResult;
            buildLocalSectionList(mBookmarks);

            if (adp != null) {
                adp.buildIndexList();
            }

            return lResult;
        }

        @Override
        protected void onPostExecute(final ArrayList<SimpleDictWordField> aObject) {
            PPLog.debugLog(TAG, "SearchTask 搜尋書籤結果完成, 準備顯示");
            PrepareListView();
            PPLog.debugLog(TAG, "SearchTask 搜尋書籤結果完成, 準備顯示2");

            if (mListener != null) {
                mListener.onDataSetChanged(BaseBookmarkFragment.this);
            }
        }
    }

    /**
     * Re-queries the current search string with a new sort code and refills mBookmarks.
     * ClearListView in onPreExecute empties the shared list first, which is why doInBackground
     * appends to it instead of replacing it.
     */
    class SortTask extends AsyncTask<Object, Object, Object> {
        private String mType = "";
        private String mCategory = "";
        private Context mContext;
        private int mSortType = 0;
        private OnDataSetChangedListener mListener = null;

        public SortTask(Context aContext, String aType, String aCategory, int aSortType, OnDataSetChangedListener aListener) {
            mContext = aContext;
            mSortType = aSortType;

            mType = aType;
            mCategory = aCategory;
            mListener = aListener;
        }

        @Override
        protected void onPreExecute() {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(18);
            }

            PPLog.debugLog("Milo20180710", "SortTask.onPreExecute");
            ClearListView();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Same index-to-field mapping as LoadTask. An unlisted code keeps the previous sort
            // fields and is not stored anywhere here.
            switch (mSortType) {
            case 0:
                mCurrentSortType = 0;
                mSortByAlphabetOnAscend = false;
                mCurrentSortOnAscend = mSortByAlphabetOnAscend;
                break;

            case 1:
                mCurrentSortType = 1;
                mSortByDateOnAscend = true;
                mCurrentSortOnAscend = mSortByDateOnAscend;
                break;

            case 2:
                mCurrentSortType = 2;
                mSortByDateOnAscend = false;
                mCurrentSortOnAscend = mSortByDateOnAscend;
                break;

            case 4:
                mCurrentSortType = 4;
                mSortByRatingOnAscend = true;
                mCurrentSortOnAscend = mSortByRatingOnAscend;
                break;
            }

            // Uses the fragment's mSearchString, so an active filter survives re-sorting; the type
            // and category come from the task's own fields.
            ArrayList<SimpleDictWordField> lResult = mDbHelper.searchBookmarkByTypeCategory2(mSearchString, mType, mCategory, mCurrentSortType, mCurrentSortOnAscend, mSearchMechanism, mLoadOffset, mLoadCount);

            if (mSortType == 0) {
                Collections.sort(lResult, mSimpleWordAlphabetsComparatorAsc);
            }

            for (SimpleDictWordField mTmpSimpleWordField : lResult) {
                mBookmarks.add(mTmpSimpleWordField);
            }

            // The appended items stay in mBookmarks; clearing lResult only empties the temporary
            // list.
            lResult.clear();
            buildLocalSectionList(mBookmarks);

            if (adp != null) {
                adp.buildIndexList();
            }

            PPLog.debugLog("Milo20180710", "SearchTask.doInBackground Done");

            return null;
        }

        @Override
        protected void onPostExecute(final Object aObject) {
            PPLog.debugLog("Milo20180710", "SortTask.onPostExecute");
            PrepareListView();
            PPLog.debugLog("Milo20180710", "SortTask.onPostExecute 2");

            // The task's own listener wins; dataSetChangedListener is the fallback, then message
            // 19 follows either way.
            if (mListener != null) {
                mListener.onDataSetChanged(BaseBookmarkFragment.this);
            } else {
                if (dataSetChangedListener != null) {
                    dataSetChangedListener.onDataSetChanged(BaseBookmarkFragment.this);
                }
            }

            if (mHandler != null) {
                mHandler.sendEmptyMessage(19);
            }
        }
    }

    /**
     * Trims both words before a case-insensitive compare, so " apple" and "Apple" compare equal. A
     * null word throws NullPointerException.
     */
    public class SimpleAlphabetsSortAsc implements Comparator<SimpleDictWordField> {
        public int compare(SimpleDictWordField o1, SimpleDictWordField o2) {
            String s1 = o1.mData.trim();
            String s2 = o2.mData.trim();
            int     result;

            result = s1.compareToIgnoreCase(s2);

            return result;
        }
    }

    /**
     * Reverses the ascending result and normalises it to -1, 0 or 1.
     */
    public class SimpleAlphabetsSortDesc implements Comparator<SimpleDictWordField> {
        public int compare(SimpleDictWordField o1, SimpleDictWordField o2) {
            String s1 = o1.mData.trim();
            String s2 = o2.mData.trim();
            int     result;

            result = s1.compareToIgnoreCase(s2);

            if (result < 0) {
                result = 1;
            } else if (result > 0) {
                result = -1;
            } else {
                result = 0;
            }
            return result;
        }
    }

    /**
     * Created times are parsed as decimal longs, and a non-numeric value throws
     * NumberFormatException. The difference is clamped to -1 or 1 before the int cast, because a
     * large long difference can change sign when cast: 3000000000 - 0 cast directly gives
     * -1294967296.
     */
    public class SimpleDateSortAsc implements Comparator<SimpleDictWordField> {
        public int compare(SimpleDictWordField o1, SimpleDictWordField o2) {
            long l1   = Long.parseLong(o1.mCreateTime);
            long l2   = Long.parseLong(o2.mCreateTime);
            long diff = l1 - l2;

            if (diff > 0) {
                diff = 1;
            } else if (diff < 0) {
                diff = -1;
            }

            return (int) diff;
        }
    }

    /**
     * Mirror of the ascending version: the smaller time compares as greater, so the newest record
     * comes first.
     */
    public class SimpleDateSortDesc implements Comparator<SimpleDictWordField> {
        public int compare(SimpleDictWordField o1, SimpleDictWordField o2) {
            long l1   = Long.parseLong(o1.mCreateTime);
            long l2   = Long.parseLong(o2.mCreateTime);
            long diff = l1 - l2;

            if (diff < 0) {
                diff = 1;
            } else if (diff > 0) {
                diff = -1;
            }

            return (int) diff;
        }
    }

    /**
     * Rating strings must be enum constant names; Enum.valueOf throws IllegalArgumentException for
     * any other string and NullPointerException for null. Subtracting the enum numbers puts the
     * lowest rating first.
     */
    public class SimpleRatingSortAsc implements Comparator<SimpleDictWordField> {
        public int compare(SimpleDictWordField o1, SimpleDictWordField o2) {
            int r1   = BookmarkProtos.Bookmarks.Item.Rating.valueOf(o1.mRating).getNumber();
            int r2   = BookmarkProtos.Bookmarks.Item.Rating.valueOf(o2.mRating).getNumber();
            int diff = r1 - r2;

            return diff;
        }
    }

    /**
     * Turns the difference into -1, 0 or 1 with its sign flipped, so higher ratings come first.
     */
    public class SimpleRatingSortDesc implements Comparator<SimpleDictWordField> {
        public int compare(SimpleDictWordField o1, SimpleDictWordField o2) {
            int r1   = BookmarkProtos.Bookmarks.Item.Rating.valueOf(o1.mRating).getNumber();
            int r2   = BookmarkProtos.Bookmarks.Item.Rating.valueOf(o2.mRating).getNumber();
            int diff = r1 - r2;

            if (diff < 0) {
                diff = 1;
            } else if (diff > 0) {
                diff = -1;
            }

            return diff;
        }
    }

    /**
     * List adapter and section indexer over mList_with_Section. Header rows are maps holding only
     * a "Section" key, and record rows carry the fields from buildLocalSectionList. Each indexer
     * maps a section name to the display position of its first record, one row after its header.
     * Fast scroll queries getSections, getPositionForSection and getSectionForPosition against the
     * indexer for mCurrentSortType.
     */
    class IndexAdapter extends ArrayAdapter implements SectionIndexer {
        private LinkedHashMap<String, Integer>    mTimeIndexer = new LinkedHashMap<String, Integer>();
        private LinkedHashMap<String, Integer>    mRatingIndexer = new LinkedHashMap<String, Integer>();
        private LinkedHashMap<String, Integer>    mAlphaIndexer = new LinkedHashMap<String, Integer>();
        /**
         * Points to one of the three indexers; getListViewIndex switches it to match the current
         * sort.
         */
        private LinkedHashMap<String, Integer>    mCurrentIndexer;
        /**
         * Section names in indexer order, rebuilt by getListViewIndex; null until the first build.
         */
        private String[]                              mSections;
        private Context                               mContext;
        private int                                   mLayoutResourceID;
        private int                                   mSectionLayoutResourceID;
        private int                                   mCurrentSection = (-1);
        private ArrayList<HashMap<String, String>> mData;
        private ArrayList<HashMap<String, String>> mData_with_Section;
        /**
         * Shadows the fragment's mBookmarks. buildIndexList refreshes it because the tasks replace
         * the fragment's list object.
         */
        private ArrayList<SimpleDictWordField>     mBookmarks = null;
        private LinkedHashMap<Integer, Integer>    sectionToPosition = new LinkedHashMap<Integer, Integer>();
        private LinkedHashMap<Integer, Integer>    positionToSection = new LinkedHashMap<Integer, Integer>();

        public IndexAdapter(Context context, int layoutResourceId, int sectionResourceId, ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String, String>> data_with_section, ArrayList<SimpleDictWordField> aBookmarks) {
            super(context, layoutResourceId, data);

            long lCountTime2 = System.currentTimeMillis();

            this.mContext            = context;
            this.mLayoutResourceID = layoutResourceId;
            this.mSectionLayoutResourceID = sectionResourceId;
            this.mData = data;
            this.mData_with_Section = data_with_section;

            this.mBookmarks = aBookmarks;
            // Starts on the letter indexer, which stays empty until buildIndexList runs.
            this.mCurrentIndexer = mAlphaIndexer;
            this.mCurrentSection = (-1);

            long lCountTime3 = System.currentTimeMillis();

            PPLog.traceLog("EvaluationTime", "consturct Adapter object = " + (lCountTime3 - lCountTime2));
        }

        /**
         * Swaps the data references without rebuilding the indexes; buildIndexList re-reads the
         * fragment fields in any case.
         */
        public void setData(ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String, String>> data_with_section, ArrayList<SimpleDictWordField> aBookmarks) {
            mCurrentSection = (-1);
            this.mData = data;
            this.mData_with_Section = data_with_section;
            this.mBookmarks = aBookmarks;
        }

        /**
         * Must follow buildLocalSectionList whenever mBookmarks changes. It re-reads the
         * fragment's list and maps, copies the maps into mList_with_Section, and recreates the
         * indexer for the current sort before getListViewIndex fills it. A fresh indexer is needed
         * because only the first position per key is recorded, so old keys would keep stale
         * positions.
         */
        public void buildIndexList() {
            PPLog.debugLog("Milo20180706", "IndexAdapter.buildIndexList called");

            mCurrentSection = (-1);
            this.mBookmarks = BaseBookmarkFragment.this.mBookmarks;
            this.mData = BaseBookmarkFragment.this.mList;

            mList_with_Section.clear();

            // With no loaded list the display list stays empty, so getCount returns 0.
            if ((mData == null) || (mBookmarks == null)) {
                return;
            }

            for (HashMap<String, String> tmpHashMap : mData) {
                mList_with_Section.add(tmpHashMap);
            }

            mData_with_Section = mList_with_Section;

            if ((mCurrentSortType == 1) || (mCurrentSortType == 2)) {
                mTimeIndexer = new LinkedHashMap<String, Integer>();
                getListViewIndex(mData, mData_with_Section);
            }  else if (mCurrentSortType == 4) {
                mRatingIndexer = new LinkedHashMap<String, Integer>();
                getListViewIndex(mData, mData_with_Section);
            } else {
                mAlphaIndexer = new LinkedHashMap<String, Integer>();
                getListViewIndex(mData, mData_with_Section);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Groups rows into sections for the current sort and inserts header maps into aFullList.
         * It records each section's first-record position in the indexer, then sorts each
         * section's records with Utility.EnglishComparator and rewrites aList, the fragment's
         * mList, in that order. It returns the section names joined together, or null for an empty
         * list.
         */
        private String getListViewIndex(ArrayList<HashMap<String, String>> aList, ArrayList<HashMap<String, String>> aFullList) {
            if ((aList == null) || (aList.isEmpty())) {
                return null;
            }

            String mIndexStr = "";
            String mMoveStr = "";
            ArrayList<String> mIndexArray = new ArrayList<String>();

            // Sections by creation date
            if ((mCurrentSortType == 1) || (mCurrentSortType == 2)) {
                String mOriDateStr;
                int j1 = 0;

                for (int i1 = 0; i1 < aList.size(); i1++) {
                    HashMap<String, String> mRecordHashMap = aList.get(i1);
                    String createdTimeStr = mRecordHashMap.get("createdTime");
                    // createdTime is milliseconds since the epoch, formatted to a day in the
                    // default time zone, so records from one day share a section.
                    long createdTime = Long.parseLong(createdTimeStr);
                    mOriDateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(createdTime));

                    // Trace for rows r0 and r1 on day D1 and r2 on day D2. D1's header goes to 0,
                    // j1 becomes 1 and D1 maps to 1. At r2, D2 is new, so its header goes to 2 + 1
                    // = 3, j1 becomes 2 and D2 maps to 4. The display list is [D1, r0, r1, D2,
                    // r2].
                    if (!mIndexArray.contains(mOriDateStr)) {
                        mIndexArray.add(mOriDateStr);

                        HashMap<String, String> mMoveHashMap = new HashMap<String, String>();
                        mMoveHashMap.put("Section", mOriDateStr);

                        // Header maps compare by content, so this also rejects a header equal to
                        // one already in the list.
                        if (!aFullList.contains(mMoveHashMap)) {
                            aFullList.add(i1 + j1, mMoveHashMap);
                        }

                        j1 += 1;
                    }

                    // if data changes again and again and have to add index few times,
                    // but indexAdapter takes just the first index to display.
                    if (mTimeIndexer.containsKey(mOriDateStr) == false) {
                        mTimeIndexer.put(mOriDateStr, i1 + j1);
                    }
                }

                for (String mTmpStr : mIndexArray) {
                    mIndexStr = mIndexStr + mTmpStr;
                }

                mCurrentIndexer = mTimeIndexer;
            }  else if (mCurrentSortType == 4) {
                // Records rated UNSPECIFIED_RATING are moved behind all rated ones before headers
                // go in; the scan stops at the first row with no rating value.
                String mLowRating      = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
                ArrayList<HashMap<String, String>> mDataArray = new ArrayList<>();

                for (int i1 = 0; i1 < aList.size(); i1++) {
                    HashMap<String, String> mRecordHashMap = aList.get(i1);
                    String mCurrentRating = mRecordHashMap.get("rating");

                    if ((mCurrentRating == null) || mCurrentRating.isEmpty()) {
                        break;
                    }

                    if (mCurrentRating.equalsIgnoreCase(mLowRating)) {
                        aList.remove(mRecordHashMap);
                        mDataArray.add(mRecordHashMap);
                        // Stepping i1 back after a removal re-examines the row that shifted into
                        // this index.
                        i1--;
                    }
                }

                for (int i1 = 0; i1 < mDataArray.size(); i1++) {
                    HashMap<String, String> mRecordHashMap = mDataArray.get(i1);
                    String mCurrentRating = mRecordHashMap.get("rating");

                    if ((mCurrentRating == null) || mCurrentRating.isEmpty()) {
                        break;
                    }
                    aList.add(mRecordHashMap);
                }
                mDataArray.clear();
                // The display list is rebuilt from the reordered aList before headers are
                // inserted, so header offsets are computed against the new order.
                aFullList.clear();

                for (int j1 = 0; j1 < aList.size(); j1++) {
                    aFullList.add(aList.get(j1));
                }

                int j1 = 0;

                for (int i1 = 0; i1 < aList.size(); i1++) {
                    HashMap<String, String> mRecordHashMap = aList.get(i1);
                    String mCurrentRating = mRecordHashMap.get("rating");

                    if (mIndexArray.contains(mCurrentRating) == false) {
                        mIndexArray.add(mCurrentRating);

                        HashMap<String, String> mMoveHashMap = new HashMap<String, String>();
                        mMoveHashMap.put("Section", mCurrentRating.toString());

                        // The header text is the rating string itself; getView turns R1 to R5 into
                        // star counts.
                        aFullList.add(i1 + j1, mMoveHashMap);

                        j1 += 1;
                    }

                    // if data changes again and again and have to add index few times,
                    // but indexAdapter takes just the first index to display.
                    if (mRatingIndexer.containsKey(mCurrentRating) == false) {
                        mRatingIndexer.put(mCurrentRating, i1 + j1);
                    }
                }

                for (String mTmpStr : mIndexArray) {
                    mIndexStr = mIndexStr + " " + mTmpStr;
                }

                mCurrentIndexer = mRatingIndexer;
            } else {
                long lCountTime1 = System.currentTimeMillis();
                ArrayList<HashMap<String, String>> mDataArray = new ArrayList<>();

                // Moves rows whose upper-cased first character is not an ASCII letter behind the
                // lettered rows while keeping their relative order. For example, "3D" and an
                // accented word end up after "zebra".
                for (int i1 = 0; i1 < aList.size(); i1++) {
                    HashMap<String, String> mRecordHashMap = aList.get(i1);
                    String mCurrentData = mRecordHashMap.get("data");

                    if ((mCurrentData == null) || mCurrentData.isEmpty()) {
                        break;
                    }

                    String mCharacter = mCurrentData.substring(0, 1).toUpperCase(Locale.ROOT);

                    if (!isAlphabets(mCharacter.charAt(0))) {
                        aList.remove(mRecordHashMap);
                        mDataArray.add(mRecordHashMap);
                        i1--;
                    }
                }

                for (int i1 = 0; i1 < mDataArray.size(); i1++) {
                    HashMap<String, String> mRecordHashMap = mDataArray.get(i1);
                    String mCurrentData = mRecordHashMap.get("data");

                    if ((mCurrentData == null) || mCurrentData.isEmpty()) {
                        break;
                    }

                    aList.add(mRecordHashMap);
                }
                mDataArray.clear();
                aFullList.clear();

                for (int j1 = 0; j1 < aList.size(); j1++) {
                    aFullList.add(aList.get(j1));
                }

                long lCountTime2 = System.currentTimeMillis();
                PPLog.traceLog("EvaluationTime", "getListViewIndex, 字母排序, 移動非字母的紀錄 = " + (lCountTime2 - lCountTime1));

                int j1 = 0;

                for (int i1 = 0; i1 < aList.size(); i1++) {
                    HashMap<String, String> mRecordHashMap = aList.get(i1);
                    String mCurrentData = mRecordHashMap.get("data");

                    if ((mCurrentData == null) || mCurrentData.isEmpty()) {
                        break;
                    }

                    String mIndexCharacter = mCurrentData.substring(0, 1).toUpperCase();

                    // Every non-letter row shares the "#" section, which comes last after the move
                    // above.
                    if (!isAlphabets(mIndexCharacter.charAt(0))) {
                        mIndexCharacter = SECTION_OTHERS;
                    }

                    if (mIndexArray.contains(mIndexCharacter) == false) {
                        mIndexArray.add(mIndexCharacter);

                        HashMap<String, String> mMoveHashMap = new HashMap<String, String>();
                        mMoveHashMap.put("Section", mIndexCharacter.toString());

                        aFullList.add(i1 + j1, mMoveHashMap);

                        j1 += 1;
                    }

                    // if data changes again and again and have to add index few times,
                    // but indexAdapter takes just the first index to display.
                    if (mAlphaIndexer.containsKey(mIndexCharacter) == false) {
                        // For words apple, avocado, banana and 42, the display list is [A, apple,
                        // avocado, B, banana, #, 42], with A mapped to 1, B to 4 and # to 6.
                        mAlphaIndexer.put(mIndexCharacter, i1 + j1);
                    }
                }

                long lCountTime3 = System.currentTimeMillis();
                PPLog.traceLog("EvaluationTime", "getListViewIndex, 劃分節區 = " + (lCountTime3 - lCountTime2));

                for (String mTmpStr : mIndexArray) {
                    mIndexStr = mIndexStr + mTmpStr;
                }

                // Each key is removed and put back in mIndexStr order, and LinkedHashMap places a
                // re-put key last, so the final iteration order follows mIndexStr. Every key here
                // is one character, which is why charAt can rebuild it.
                if (mSortByAlphabetOnAscend) {
                    for (int i1 = 0; i1 < mIndexStr.length(); i1++) {
                        char ch = mIndexStr.charAt(i1);

                        mMoveStr = ch + mMoveStr;
                        int mPos = mAlphaIndexer.remove(String.valueOf(ch));

                        mAlphaIndexer.put(String.valueOf(ch), mPos);
                    }
                }

                mCurrentIndexer = mAlphaIndexer;

                lCountTime2 = System.currentTimeMillis();
                PPLog.traceLog("EvaluationTime", "getListViewIndex, 統計索引 = " + (lCountTime2 - lCountTime3));
            }

            long lCountTime4 = System.currentTimeMillis();

            // From here all three sorts share one pass. For every indexer entry it counts records
            // from that position up to the next header, sorts that run with
            // Utility.EnglishComparator, writes it back into the display list and appends it to
            // aList. aList, the fragment's mList, thus ends in display order without headers.
            Set<String> mKeySet = mCurrentIndexer.keySet();    // mCurrentIndexer 字母
            ArrayList<String>          mKeyList = new ArrayList<String>(mKeySet);
            Set<Map.Entry<String,Integer>> mSet  = mCurrentIndexer.entrySet();    // 比对字母在 List 的位置
            Object[]                   mObj  = mSet.toArray();
            int mObjSize = mSet.size();
            int mPosition  = 0;
            int mEndPosition = 0;
            ArrayList<HashMap<String, String>> mTmpDataList = new ArrayList<HashMap<String, String>>();

            mData.clear();
            for (int i = 0; i < mObjSize; i++) {
                mPosition = ((Map.Entry<String, Integer>)mObj[i]).getValue();
                mEndPosition = 0;

                // In the letter example, A at 1 counts apple and avocado and stops at the B header
                // at 3, giving a run of 2.
                for (int j = mPosition ; j < mData_with_Section.size(); j++) {
                    if (mData_with_Section.get(j).containsKey("Section") == false) {
                        mEndPosition++;
                    } else {
                        break;
                    }
                }

                mTmpDataList.clear();
                for (int j = 0; j < mEndPosition ; j++) {
                    mTmpDataList.add(mData_with_Section.get(j + mPosition));
                }

                Collections.sort(mTmpDataList, new Utility.EnglishComparator());

                for (int j = 0; j < mEndPosition ; j++) {
                    mData_with_Section.set(j + mPosition, mTmpDataList.get(j));
                    mData.add(mTmpDataList.get(j));
                }

                mEndPosition = 0;
            }

            long lCountTime2 = System.currentTimeMillis();
            PPLog.traceLog("EvaluationTime", "getListViewIndex, 根據統計結果移動節區紀錄 = " + (lCountTime2 - lCountTime4));

            // Section names follow indexer order, matching the positions getPositionForSection
            // returns.
            mSections = new String[mKeyList.size()];
            mKeyList.toArray(mSections);

            return mIndexStr;
        }

        /**
         * Returns the index of the section whose first record sits at aPosition + 1, meaning
         * aPosition is that section's header row, and -1 for any other row. In the letter example,
         * position 3 returns 1 for B.
         */
        public int IsSectionStart(int aPosition) {
            Set<Map.Entry<String,Integer>> mSet = mCurrentIndexer.entrySet();    // 比對字母在 List 的位置
            Object[] mObj = mSet.toArray();
            int mObjSize = mSet.size();

            for (int i1 = 0; i1 < mObjSize; i1++) {
                int mValue = ((Map.Entry<String, Integer>) mObj[i1]).getValue();

                if (mValue == aPosition + 1) {
                    return i1;
                }
            }

            return -1;
        }

        /**
         * Positions count header rows too; a position past the end returns null instead of
         * throwing.
         */
        @Override
        public HashMap<String, String> getItem(int position) {
            if ((mData_with_Section == null) || (position >= mData_with_Section.size())) {
                return null;
            }
            return mData_with_Section.get(position);
        }

        @Override
        public int getCount() {
            if (mData_with_Section != null) {
                return mData_with_Section.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getPosition(Object aItem) {
            if (mData_with_Section != null) {
                return mData_with_Section.indexOf(aItem);
            } else {
                return -1;
            }
        }

        /**
         * Builds either a header row or a record row from the map at this position, inflating a
         * new view on every call. The header layout is used whenever the map has a "Section" key,
         * and the view tag is set to true for headers and false for records.
         */
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            long s1 = System.currentTimeMillis();

            if (position >= mData_with_Section.size()) {
                PPLog.debugLog("Milo20180709", "ArrayIndex out of range!");
            }

            SimpleDictWordField mTmpSimpleWordField = null;
            HashMap<String, String> mRecord = null;

            try {
                mRecord = mData_with_Section.get(position);
            } catch (Exception e) {
                PPLog.releaseLog(TAG, e.getMessage(), e);
            }

            boolean isSection = false;

            if (v != null) {
                isSection = (Boolean) v.getTag();
            }

            Holder                 holder;
            final LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            // Computed once up front; only header rows have a match.
            int mSectionIndex = IsSectionStart(position);

            if ((mRecord != null) && (mRecord.get("Section") != null)) {
                v = inflater.inflate(mSectionLayoutResourceID, parent, false);
                holder = new Holder();
                holder.mSectionLayout = (LinearLayout) v;
                holder.mSectionLayout.setVisibility(View.VISIBLE);
                holder.mSectionTitle = (TextView) holder.mSectionLayout.findViewById(R.id.section_title_textview);
                holder.mSectionRatingBar = (RatingBar) holder.mSectionLayout.findViewById(R.id.section_title_ratingbar);
                holder.mFLSectionTitle = (FrameLayout) holder.mSectionLayout.findViewById(R.id.fl_date_alphabets);
                holder.mFLSectionRatingBar = (FrameLayout) holder.mSectionLayout.findViewById(R.id.fl_rating_bar);
                v.setTag(true);
            } else {
                v = inflater.inflate(mLayoutResourceID, parent, false);
                holder = new Holder();
                holder.mDataContainerRelativeLayout = (RelativeLayout) v.findViewById(R.id.linearlayout_data_container);
                holder.mCheckBoxLayout = (FrameLayout) v.findViewById(com.zenvetia.recognize.R.id.item_checkbox_layout);
                holder.mCheckBox = (CheckBox) v.findViewById(com.zenvetia.pencam.main.R.id.item_checkbox);
                holder.mDictText = (TextView) v.findViewById(R.id.item_dict);
                holder.mLangsText = (TextView) v.findViewById(R.id.item_langs);
                holder.mDataText = (TextView) v.findViewById(R.id.item_data);
                holder.mTransText = (TextView) v.findViewById(R.id.item_trans);
                holder.mFLImageView_show_detail = (FrameLayout) v.findViewById(R.id.fl_ImageView_show_detail);
                v.setTag(false);
            }

            // 设置 Section
            if (((Boolean) v.getTag()) && (mSectionIndex >= 0)) {
                // Rating sections show stars instead of text. "R5" down to "R1" give 5 to 1 stars
                // with the bar sized to that count, and any other rating name, such as the
                // unspecified one, hides the bar.
                if (mCurrentSortType == 4) {
                    holder.mFLSectionTitle.setVisibility(View.GONE);
                    holder.mFLSectionRatingBar.setVisibility(View.VISIBLE);

                    int mNum = 0;
                    String mRating     = mSections[mSectionIndex];

                    if ("R5".equalsIgnoreCase(mRating)) {
                        mNum = 5;
                    } else if ("R4".equalsIgnoreCase(mRating)) {
                        mNum = 4;
                    } else if ("R3".equalsIgnoreCase(mRating)) {
                        mNum = 3;
                    } else if ("R2".equalsIgnoreCase(mRating)) {
                        mNum = 2;
                    } else if ("R1".equalsIgnoreCase(mRating)) {
                        mNum = 1;
                    }

                    if (mNum != 0) {
                        holder.mSectionRatingBar.setNumStars(mNum);
                        holder.mSectionRatingBar.setMax(mNum);
                    } else {
                        holder.mFLSectionRatingBar.setVisibility(View.GONE);
                    }

                    holder.mSectionRatingBar.setRating(mNum);
                    holder.mSectionRatingBar.setIsIndicator(true);
                } else {
                    // Date and letter sections show their name as plain text.
                    holder.mFLSectionTitle.setVisibility(View.VISIBLE);
                    holder.mFLSectionRatingBar.setVisibility(View.GONE);
                    holder.mSectionTitle.setText(mSections[mSectionIndex]);
                }
            } else {
                // Edit mode swaps the detail indicator for the checkbox. INVISIBLE rather than
                // GONE keeps the indicator's space while editing.
                if (mBoolInEditMode == false) {
                    holder.mCheckBoxLayout.setVisibility(View.GONE);
                    holder.mFLImageView_show_detail.setVisibility(View.VISIBLE);
                } else {
                    holder.mFLImageView_show_detail.setVisibility(View.INVISIBLE);
                    holder.mCheckBoxLayout.setVisibility(View.VISIBLE);
                }

                v.requestLayout();

                Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                boolean mShowLang    = Settings.getShowTransLangInfo(mActivity);
                Settings.releaseInstance();

                // The engine and dictionary label appears only when the show-language setting is
                // on.
                if ((mRecord != null) && mShowLang) {
                    holder.mDictText.setText(mRecord.get("searchEngine"));
                } else {
                    holder.mDictText.setText("");
                }

                holder.mLangsText.setText(mRecord.get("langs"));

                String mData = mRecord.get("data");

                holder.mDataText.setText(mData);

                String mTrans = mRecord.get("trans");

                // A translation equal to the word, ignoring case, is blanked so the word is not
                // shown twice.
                if ((mData != null) && mData.equalsIgnoreCase(mTrans)) {
                    mTrans = "";
                }
                holder.mTransText.setText(mTrans);

                // Position from buildLocalSectionList maps the row back to mBookmarks. An index
                // outside the list leaves the checkbox tag null, and such a row neither reads nor
                // stores check state.
                holder.mBookmarkIndex = Integer.parseInt(mRecord.get("Position"));

                if (mBookmarks != null) {
                    PPLog.debugLog("BaseBookmarkFragment", "holder.mBookmarkIndex = " + holder.mBookmarkIndex);
                    PPLog.debugLog("BaseBookmarkFragment", "mBookmarks.size() = " + mBookmarks.size());

                    if ((holder.mBookmarkIndex > -1) && (holder.mBookmarkIndex < mBookmarks.size())) {
                        mTmpSimpleWordField = mBookmarks.get(holder.mBookmarkIndex);
                    }
                }

                holder.mCheckBox.setTag(mTmpSimpleWordField);

                boolean mIsChecked = queryCheckStatuList(mTmpSimpleWordField);

                holder.mCheckBox.setChecked(mIsChecked);
                // The listener is set after setChecked, so restoring the saved state does not
                // write back through it; the tag carries the record to the listener.
                holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        SimpleDictWordField lTmpSimpleWordField = (SimpleDictWordField) compoundButton.getTag();

                        updateCheckStatuList(lTmpSimpleWordField, isChecked);
                    }
                });
            }

            long lCountTime4 = System.currentTimeMillis();
            PPLog.traceLog("EvaluationTime", "getView, 繪製 " + position + " = " + (lCountTime4 - s1));

            return v;
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }

        /**
         * Returns the first-record position, one past the header, so fast scroll lands on a
         * record; an index at or past the section count returns -1.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            if ((mSections == null) || (mSections.length <= sectionIndex)) {
                return -1;
            }

            int mPosition = mCurrentIndexer.get(mSections[sectionIndex]);

            return mPosition;
        }

        /**
         * Linear scan for the section whose range holds the position: from its start up to the
         * next section's start, or to the end for the last one. Positions before the first record
         * map to section 0, as does any position when there are no sections. In the letter
         * example, position 5, the # header, maps to 1 for B.
         */
        @Override
        public int getSectionForPosition(int position) {
            Set<Map.Entry<String, Integer>> mSet = mCurrentIndexer.entrySet();
            Object[] mObj = mSet.toArray();
            int mObjSize = mSet.size();
            int mPosition = 0;
            int s1 = 0;

            for (s1 = 0; s1 < mObjSize; s1++) {
                mPosition = ((Map.Entry<String, Integer>) mObj[s1]).getValue();

                if (((s1 < (mObjSize - 1)) && (mPosition <= position) && (((Map.Entry<String, Integer>) mObj[s1 + 1]).getValue() > position)) || ((s1 == (mObjSize - 1)) && (mPosition <= position)) || ((s1 == 0) && (position < mPosition))) {
                    break;
                }
            }

            return s1;
        }
    }

    /**
     * Per-row view references. getView creates one on each call and fills only the fields of the
     * layout it inflated, header or record.
     */
    class Holder {
        public FrameLayout mCheckBoxLayout;
        public TextView mDictText;
        public TextView          mLangsText;
        public TextView          mDataText;
        public TextView          mTransText;
        public FrameLayout mFLSectionTitle;
        public FrameLayout mFLSectionRatingBar;
        public FrameLayout mFLImageView_show_detail;
        public TextView          mSectionTitle;
        public RatingBar         mSectionRatingBar;
        public CheckBox          mCheckBox;
        public int                                            mBookmarkIndex;
        public LinearLayout                                   mSectionLayout;
        public RelativeLayout                                 mDataContainerRelativeLayout;
    }

    /**
     * Completion callback for RemoveCheckedWords; when given, it replaces dataSetChangedListener
     * for that call.
     */
    public interface BookmarkFragmentOnCompleteListener {
        void onOperationComplete(BaseBookmarkFragment aFragment);
    }
}
