/*
 * Shows the stored lookup history as a searchable list grouped under section headers, either by
 * first letter or by day. onResume reopens the database and, when the data is marked dirty,
 * LoadTask fetches all records in the chosen sort into mAllHistories, with a shallow copy in
 * mHistories. addWordsToList turns mHistories into row maps in mList, and
 * IndexAdapter.notifyDataSetChanged rebuilds mList_with_Section with header rows and the section
 * index used for fast scrolling. Search text narrows mHistories by prefix, rows open
 * SearchQueryResults, bookmark buttons add or remove bookmarks, and local broadcasts either mark
 * the data dirty or replace one changed record.
 */
package com.zenvetia.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvetia.billing.displayPurchase.BillingMain;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.SpecialListView;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.wddatabaseaar.SimpleDictWordField;
import com.zenvetia.wddatabaseaar.Utility.OnCompleteListener;
import com.zenvetia.worldictionaryLite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the lists that LoadTask, the search watcher, the broadcast receiver and IndexAdapter all
 * read and replace, so changing how one of them fills a list means checking the others.
 */
public class HistoryShowActivity extends AppCompatActivity {
    private static final String TAG = "HistoryShowActivity";
    /**
     * Spinner shown while LoadTask runs; onPause cancels it and drops the reference, and
     * LoadTask.onPreExecute replaces whatever onResume created.
     */
    protected ProgressDialog mProgressDialog = null;
    /**
     * When true, onPause finishes the activity; onResume sets it false and onBackPressed sets it
     * true again.
     */
    protected boolean mIsFinishActivity = true;
    //Make a reference in order to be able to release mDBHelper
    protected PPSQLite mDBHelper;
    // Current list of history in sorting order.
    protected ArrayList<DictWordField> mAllHistories = null;
    /**
     * Filtered view of mAllHistories that the rows are built from; each row map points back into
     * it by index through its Position field, so after it changes the rows must be rebuilt with
     * addWordsToList before the next getView.
     */
    protected ArrayList<DictWordField> mHistories = null;
    protected SpecialListView mHistoryListView;
    protected TextView mHistoryNoDataView;
    /**
     * One map per shown history record with the keys langs, data, trans, searchEngine, createdTime
     * and Position; in alphabetical mode the adapter reorders it into display order.
     */
    protected ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
    /**
     * mList plus inserted header maps that hold only a Section key; this is the list the list view
     * displays, position by position.
     */
    protected ArrayList<HashMap<String, String>> mList_with_Section = new ArrayList<HashMap<String, String>>();
    protected DictionaryMain mDictionaryMain;
    /**
     * Taken from mDictionaryMain in init; the fallback dialogs read the recognition engine from it
     * when they start an online query.
     */
    protected PreferenceInfoManager mPreferenceInfoManager;
    // Is ascend order in sorting.
    protected boolean mSortByAlphabetOnAscend = true;
    /**
     * LoadTask.doInBackground overwrites these ascend flags from mCurrentSortIndex before every
     * query, so the initial values only matter until the first load.
     */
    protected boolean mSortByDateOnAscend = false;
    /**
     * The ascend flag actually passed to getAllHistories; it copies whichever of the two flags
     * matches the current sort type.
     */
    protected boolean mCurrentSortOnAscend = mSortByAlphabetOnAscend;
    /**
     * Set once the clear dialog has emptied the history; onBackPressed returns it to the caller as
     * clear_history.
     */
    private boolean mIsAlreadyClearHistory = false;
	private LinearLayout LLDeleteBtn, LLSortBtn;

    /**
     * Section title for records whose first character is not an ASCII letter; in alphabetical mode
     * those rows are moved to the end of the list.
     */
    private static final String SECTION_OTHERS = "#";
    /**
     * Application version code from VersionManage; it selects the purchase-prompt rules for row
     * clicks and the online engine used for fallback queries.
     */
    private int mVersion = 0;
    /**
     * Sort type handed to the query and checked by the adapter: 1 and 2 group rows by day, and any
     * other value groups them by first letter.
     */
    private int mCurrentSortType = -1;
    private int mCurrentAlphabetSortType = -1;
    private int mCurrentDateSortType = -1;
    /**
     * Persisted menu choice 0, 1 or 2; LoadTask derives the sort type and direction from it, so
     * this is the value that decides the order of each load.
     */
    private int mCurrentSortIndex = 1;
    
    private VersionManage mLiteManager = null;
    //which bookmark was activated to add to or remove from bookmark list
    private FrameLayout activatedAddOrRemoveBookmark = null;
    /**
     * Image button inside the remembered layout above; onActivityResult swaps its icon when
     * AddBookmarkProcess returns with request code 5211, then nulls both fields.
     */
    private ImageButton activatedAddOrRemoveBookmarkBtn = null;
    private RecogLangManager mRecogLangManager;
    private TranslateLangManager mTranslateLangManager;
    private GoogleTranslate mGoogleTranslate;
    private BaiduTranslate mBaiduTranslate;
    private AutoCompleteTextView mSearchText = null;
    /**
     * Left and right compound drawables captured from the layout; the right one acts as the clear
     * button and is shown only while the box holds text.
     */
    private Drawable mSearchTextLeftDrawable = null;
    private Drawable mSearchTextRightDrawable = null;
    /**
     * Starts true so the first onResume loads; the database-changed broadcast sets it again, and
     * onResume clears it after starting a reload.
     */
    private boolean mDataDirty = true;
    /**
     * Trimmed search text last seen by afterTextChanged; the delayed search runnable reads it when
     * it fires, so only the latest text is searched.
     */
    private String mSearchString = "";
    // Handler of UI thread.
    private Handler mHandler = new Handler() {
        // Only logs the what field of each message; DictionaryMain receives this handler in init.
        public void handleMessage(Message msg) {
            PPLog.releaseLog(TAG, "mHandler obj.what is : " + msg.what);
        }
    };
    private ActionBar mActionBar;
    /**
     * Custom action bar view inflated in setActionbar; it holds the back, clear and sort buttons.
     */
    private RelativeLayout mLinearLayoutLoad;

    /**
     * Builds the screen in a fixed order: sort preferences, database handle, list and adapter,
     * search box, action bar, then the broadcast receiver and init. The history itself is loaded
     * later by onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs MyExceptionHandler as the process-wide default handler for uncaught exceptions,
        // passing the startup page constant.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));

        mVersion = VersionManage.getApplicationVersion(this);

        VersionManage.requestDisableRotation(this);
        setContentView(R.layout.history_tablelayout);

        //Use the toolbar to substitute the actionbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Settings is opened and released around each read; the stored menu index decides which
        // per-index sort type is read next.
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mCurrentSortIndex = Settings.getHistorySortPref(this);
        mCurrentSortType = Settings.getHistorySortTypePref(this, mCurrentSortIndex);
        Settings.releaseInstance();
        // When the stored type is one of the day sorts, mCurrentDateSortType is read from that
        // type's slot; the alphabetical type below is always read from slot 0.
        if(mCurrentSortType == 2)
        {
        	Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
            mCurrentDateSortType = Settings.getHistorySortTypePref(this, 2);
            Settings.releaseInstance();
        }
        else if(mCurrentSortType == 1)
        {
        	Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
            mCurrentDateSortType = Settings.getHistorySortTypePref(this, 1);
            Settings.releaseInstance();
        }
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mCurrentAlphabetSortType = Settings.getHistorySortTypePref(this, 0);
        Settings.releaseInstance();
        
        // Keep an handle for SQLite.
        mDBHelper = PPSQLite.getInstance(this);

        // The list and the no-data text both start hidden; addWordsToList or showNonDataView
        // reveals one of them once the data is known.
        mHistoryListView = (SpecialListView) findViewById(R.id.bookmark_listview);
        mHistoryNoDataView = (TextView) findViewById(R.id.no_bookmark_textview);

        if (mHistoryListView != null && mHistoryNoDataView != null) {
            mHistoryListView.setVisibility(View.GONE);
            mHistoryNoDataView.setVisibility(View.GONE);
            mHistoryNoDataView.setText(R.string.Com_history_no_data);

            // mHistories is still null here; the adapter re-reads the activity's mHistories and
            // mList on every notifyDataSetChanged, so it follows the lists LoadTask installs
            // later.
            IndexAdapter adapter = new IndexAdapter(this,
                    R.layout.menu_history_item,
                    R.layout.history_section_layout,
                    mList,
                    mList_with_Section,
                    mHistories);
            mHistoryListView.setAdapter(adapter);
        }
        
        mSearchText = (AutoCompleteTextView) findViewById(R.id.history_search);
        if(mSearchText != null) {

        	mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
					// Search and Done only close the suggestions and the keyboard, returning true
					// to consume the action; filtering already runs from the text watcher.
					if((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE)) {
    					mSearchText.dismissDropDown();
    				    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    				    imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
		                return true;
					}
					return false;
				}
    		});
            mSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Focus gain forces the soft keyboard up and focus loss hides it; the
					// suggestion dropdown is closed either way.
					if(v == mSearchText) {
						mSearchText.dismissDropDown();
						if(hasFocus) {
			            	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			            	imm.showSoftInput(mSearchText, InputMethodManager.SHOW_FORCED);
						}
						else {
				            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				            imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
						}
					}
				}
        	});
            // Index 0 is the left and index 2 the right compound drawable; both are captured
            // before the right one is removed further down, so onTextChanged can restore the clear
            // icon.
            mSearchTextLeftDrawable = mSearchText.getCompoundDrawables()[0];
            mSearchTextRightDrawable = mSearchText.getCompoundDrawables()[2];
            mSearchText.addTextChangedListener(mTextWatcher);
            // RightDrawableOnTouchListener reads the right drawable in its constructor, so it has
            // to be created here while the drawable is still attached, before the
            // setCompoundDrawables call below removes it.
            mSearchText.setOnTouchListener(new RightDrawableOnTouchListener(mSearchText) {
                @Override
                public boolean onDrawableTouch(final MotionEvent event) {
                    String inputWord = mSearchText.getText().toString();
                    // Only a non-empty box is cleared; returning false otherwise lets the touch
                    // reach the text field as a normal touch.
                    if(inputWord != null && !inputWord.isEmpty()) {
                        mSearchText.clearComposingText();
                        // Clearing the text also fires afterTextChanged with empty text;
                        // setSearchResult with an empty word then rebuilds the full list
                        // explicitly.
                        mSearchText.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
                        setSearchResult("");
                        return true;
                    }
                    return false;
                }
            });
            // Hides the clear icon until there is text; onTextChanged shows it again as soon as
            // the trimmed text is non-empty.
            mSearchText.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
            // A system search in history hands its query on; the list opens filtered by it.
            mSearchText.setText(getIntent().getStringExtra("query"));
        }

        if(mLiteManager == null) {
            mLiteManager = new VersionManage(this);
        }
        // The custom action bar needs the toolbar set as support action bar above, since
        // setActionbar reads it through getSupportActionBar.
        setActionbar(R.layout.historyshowactivity_actionbar);
        
        // The receiver stays registered until onDestroy, so broadcasts sent while another screen
        // is on top still update mDataDirty or the lists.
        mLbm = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        //Added two types, mainly for different processing
        filter.addAction("LocalBroadCast_History_Database_Changed");
        filter.addAction("LocalBroadCast_History_Record_Changed");
        mLbm.registerReceiver(mHistoryDataChangedReceiver, filter);
        
        // init runs last, after the views and receiver exist, and creates the dictionary objects
        // the fallback dialogs rely on.
        init();
    }

    /**
     * Creates DictionaryMain with the UI handler and caches the managers and translators it
     * exposes; mPreferenceInfoManager supplies the recognition engine for the online-fallback
     * dialogs.
     */
    private void init() {
    
        mDictionaryMain =
                new DictionaryMain(this, mHandler, 51, 52);
        mDictionaryMain.setVersion(true);
        mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();
        LanguageSetting.setVersion(1);
        mRecogLangManager = mDictionaryMain.getRecogLangManager();
        mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
        mGoogleTranslate = mDictionaryMain.getGoogleTranslate();
        mBaiduTranslate = mDictionaryMain.getBaiduTranslate();   	
    }

    /**
     * Shows the three sort choices from Menu_history_sort with the stored choice preselected,
     * saves the new choice and reloads the list in that order. A null activity shows nothing.
     */
    protected void OpenCustomSortMenu(Activity activity, View anchorView) {
        if (activity == null) {
            return;
        }
		String[] sortItemArray = activity.getResources().getStringArray(R.array.Menu_history_sort);
        int preSelected = 0;
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mCurrentSortIndex = Settings.getHistorySortPref(activity);
        Settings.releaseInstance();
        // Stored indexes 0 to 2 preselect the item with the same index; any other value leaves
        // item 0 preselected.
        if(mCurrentSortIndex == 0) {
            preSelected = 0;
        }
        else if(mCurrentSortIndex == 1) {
            preSelected = 1;
        }
        else if(mCurrentSortIndex == 2) {
        	preSelected = 2;
        }
        
        Utility.DisplaySingleChoiceDialog(activity, anchorView, sortItemArray, null, preSelected, new Utility.SingleChoiceDialogCallBack() {
            @Override
            public void onItemSelected(int selectedIndex, String option) {
                // Index 0 is the alphabetical choice and stores type 1 in the alphabet slot;
                // indexes 1 and 2 are the two day orders with types 0 and 1. LoadTask recomputes
                // mCurrentSortType from mCurrentSortIndex, so the index is what steers the query.
                switch(selectedIndex) {
	               	case 0:
	               		mCurrentAlphabetSortType = 1;
	                	mCurrentSortType = mCurrentAlphabetSortType;
	                	mCurrentSortIndex = 0;
            			break;
	               	case 1:
	               		mCurrentDateSortType = 0;
	                    mCurrentSortType = mCurrentDateSortType;
	                    mCurrentSortIndex = 1;
            			break;
	               	case 2:
	               		mCurrentDateSortType = 1;
	                    mCurrentSortType = mCurrentDateSortType;
	                    mCurrentSortIndex = 2;
            			break;
                	default:
                		break;
                }
                // Both the chosen index and its type are persisted, so onCreate restores this
                // order the next time the screen opens.
                Settings.getInstance(HistoryShowActivity.this, PreferenceManager.getDefaultSharedPreferences(HistoryShowActivity.this));
                Settings.setHistorySortPref(HistoryShowActivity.this, mCurrentSortIndex);
                Settings.setHistorySortTypePref(HistoryShowActivity.this, mCurrentSortIndex, mCurrentSortType);
                Settings.releaseInstance();
                // The reload runs only when the history table has rows; its completion listener
                // re-applies any search text so the filter survives the new order.
                if (mDBHelper.IsDataInTable("tbHistory")) {
                	OnCompleteListener opCompleteListener = new OnCompleteListener() {
						public void onOperationComplete(final boolean isOperateionCompleted) {
			            	String inputWord = mSearchText.getText().toString().trim();
			            	//Update my listview with filtered data
		            		if(inputWord != null && !inputWord.isEmpty()) {
		    					setSearchResult(inputWord);
		    				}
						}
                	};
                	(new LoadTask(HistoryShowActivity.this, "", opCompleteListener)).execute();
                }
                else {
                	showNonDataView();
                }
            }

            @Override
            public void onDialogAbort() {
            }
        });
    }

    /**
     * Inflates the custom title bar layout, wires its back, clear and sort buttons, and installs
     * it as the action bar's full-size custom view.
     */
    private void setActionbar(int titleBarLayout) {

        mLinearLayoutLoad = (RelativeLayout) LayoutInflater.from(this).inflate(titleBarLayout, null);
        LinearLayout back_to_previous_page = (LinearLayout) mLinearLayoutLoad.findViewById(com.zenvetia.pencam.main.R.id.ll_back_to_previous_page);
        if(back_to_previous_page != null)
        {
        	back_to_previous_page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
        	});
        }
        LLDeleteBtn = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_history_clear_button);
        LLDeleteBtn.setOnClickListener(deleteBtnClickListener);
        LLSortBtn = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_history_sort_button);
        LLSortBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            	// Sorting is offered only when the history table has rows; otherwise a short toast
            	// says there is nothing to act on.
            	if (mDBHelper.IsDataInTable("tbHistory") == true) {
                    OpenCustomSortMenu(HistoryShowActivity.this, v);
            	}
            	else {
            		Toast.makeText(HistoryShowActivity.this, R.string.Menu_no_data_for_operation, Toast.LENGTH_SHORT).show();
            	}
			}
        });

        mActionBar = getSupportActionBar();
        if(mActionBar != null) {
            //Set ActionBar Lays out
            mActionBar.setCustomView(mLinearLayoutLoad, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            // A transparent icon plus hidden title and home leave the whole bar to the custom
            // view; setDisplayShowCustomEnabled is what makes the custom view appear at all.
            mActionBar.setIcon(new ColorDrawable(0x00000000));
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true); //!! Must Add

            //Set Toolbar Style
            Toolbar parent =(Toolbar)mLinearLayoutLoad.getParent();
            // The custom view's parent is the toolbar only once setCustomView has attached it,
            // which is why this runs after it; zeroing insets and padding removes the toolbar's
            // default gap around the custom view.
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);
            parent.setPadding(0,0,0,0);
        }
    }

    /**
     * Unregisters the receiver added in onCreate so the LocalBroadcastManager no longer holds this
     * activity.
     */
    @Override
    protected void onDestroy() {
        if(mLiteManager != null) {
            mLiteManager = null;
        }

        if(mLbm != null && mHistoryDataChangedReceiver != null) {
        	mLbm.unregisterReceiver(mHistoryDataChangedReceiver);
        }

        super.onDestroy();
    }

    /**
     * Handles the two request codes this activity starts: 5211 from AddBookmarkProcess and 9876
     * from SearchQueryResults; other codes and cancelled results do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        //to AddBookmarkProcess or SearchQueryResult
        if((requestCode == 5211)&&(resultCode == Activity.RESULT_OK)) {

        	if(data != null) {
	        	Bundle b = data.getExtras();
	        	if(b != null) {
		        	// Acts only if a bookmark button was remembered when AddBookmarkProcess was
		        	// launched; the button's tag receives the returned bookmark UUID, which later
		        	// makes AddOrRemoveBookmarkClickListener remove instead of add.
		        	if (activatedAddOrRemoveBookmark != null) {
			        	boolean add = b.getBoolean("a_Bookmark");
			    
			        	ItemAttribute tag = (ItemAttribute)activatedAddOrRemoveBookmark.getTag();
			        	tag.mBookmarkUUID = b.getString("BookmarkUUID");
			        	activatedAddOrRemoveBookmark.setTag(tag);
			        	            
			        	// a_Bookmark true shows the in-bookmark icon and false the not-in-bookmark
			        	// icon; a missing extra reads as false.
			        	if(add) {
			        		activatedAddOrRemoveBookmarkBtn.setImageResource(R.drawable.ic_list_in_bookmark_selector);
			        	}
			        	else {
			        		activatedAddOrRemoveBookmarkBtn.setImageResource(R.drawable.ic_list_not_in_bookmark_selector);
			        	}	
			        	((IndexAdapter)mHistoryListView.getAdapter()).notifyDataSetChanged();
			        	// Rebuilding the adapter above redraws the rows; clearing the two fields
			        	// stops a later result from touching a row remembered for an earlier
			        	// launch.
			        	activatedAddOrRemoveBookmark = null;
			        	activatedAddOrRemoveBookmarkBtn = null;
		        	}
	        	}
        	}
        }
        else if (requestCode == 9876) {
        	// SearchQueryResults has closed, so the row-click guard is reset and another record
        	// can be opened.
        	ReleaseDetailItemShowing();
        }
    }

    /**
     * Hides the list and shows the no-data text; does nothing if either view is missing from the
     * layout.
     */
    private void showNonDataView() {
        if (mHistoryListView != null && mHistoryNoDataView != null) {
            mHistoryListView.setVisibility(View.GONE);
            mHistoryNoDataView.setVisibility(View.VISIBLE);
        }
    }
    //for search filter
    private void setSearchResult(final String inputWord) {
        // Refills mHistories with the records of mAllHistories whose word starts with inputWord,
        // ignoring case, then rebuilds the rows. For example "ap" keeps "Apple" and "apply" but
        // drops "map"; a null or empty word keeps every record. With no loaded history it only
        // shows the no-data view.
        if ((mAllHistories != null) && (mAllHistories.size() > 0)) {
            // there are histories to search
            mHistories.clear();
            // mHistories is refilled in place; after LoadTask's clone it is a separate list from
            // mAllHistories, so clearing it above leaves the full list intact.
            for (int i = 0; i < mAllHistories.size(); ++i) {
                DictWordField histObject = mAllHistories.get(i);
                if((inputWord == null) || inputWord.isEmpty()) {
                    mHistories.add(histObject);
                }
                else {
                    if (histObject.mData.toLowerCase().startsWith(inputWord.toLowerCase())) {
                        mHistories.add(histObject);
                    }
                }
            }
            addWordsToList(this, mHistories);
        }
        else {
            // no history data
            showNonDataView();
        }
    }
    
    /**
     * Triggers the adapter's notifyDataSetChanged, which rebuilds the sectioned list from mList; a
     * missing list view or adapter means nothing happens.
     */
    protected void refreshListView() {
        if (mHistoryListView != null) {
            IndexAdapter adapter = (IndexAdapter)mHistoryListView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Turns each record into a row map in mList and mList_with_Section, toggles the list and
     * no-data views, and asks the adapter to rebuild sections. A null list or null context empties
     * both lists and shows the no-data text.
     */
    private void addWordsToList(Context context, ArrayList<DictWordField> words) {
    	// The list stays hidden while rows are rebuilt and is shown again only when there is at
    	// least one word.
    	mHistoryListView.setVisibility(View.GONE);
    	
        if (words == null) {
            mList.clear();
            mList_with_Section.clear();
            if (mHistoryNoDataView != null) {
                mHistoryNoDataView.setVisibility(View.VISIBLE);
            }
            refreshListView();
            return;
        }
        
        if (context == null) {
            mList.clear();
            mList_with_Section.clear();
            if (mHistoryNoDataView != null) {
                mHistoryNoDataView.setVisibility(View.VISIBLE);
            }
            refreshListView();
            return;
        }          
               
        mList.clear();
        mList_with_Section.clear();    
        
        if (words.size() == 0) {
            if (mHistoryNoDataView != null) {
                mHistoryNoDataView.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (mHistoryNoDataView != null) {
                mHistoryNoDataView.setVisibility(View.GONE);
            }
            String dict = null;
            String data = null;
            String trans = null;
            String getDictXMLString = null;
            String dictName = "";
            for (int i = 0; i < words.size(); ++i) {
                HashMap<String, String> map = new HashMap<String, String>();
                DictWordField histObject = words.get(i);
                String src = Utility.convertLangCodeToXMLString(context, histObject.mDataLang);
                String target = Utility.convertLangCodeToXMLString(context, histObject.mTransLang);
                data = histObject.mData;
                trans = histObject.mTrans;
                dict = histObject.mSearchEngine;
                dictName = histObject.mDictDB;
                // A named dictionary is appended to the engine label with a dash, so dictDB X
                // gives the label followed by " - X"; a null or empty dictDB gives the engine
                // label alone.
                if ((dictName == null) || dictName.isEmpty()) {
                   dictName = "";
                }
                else {
                    dictName = " - " + dictName;
                }
                getDictXMLString = Utility.convertDictNameToXMLString(context, dict);           
                // Offline stardict and lingoes rows show only the source language; other engines
                // show source and target joined by " > ".
                if ("stardict".equalsIgnoreCase(getDictXMLString) || "lingoes".equalsIgnoreCase(getDictXMLString)) {
                    map.put("langs", src);
                }
                else {
                    map.put("langs", src + " > " + target);
                }
                map.put("data", data);
                map.put("trans", trans);
                map.put("searchEngine", getDictXMLString + dictName);
                map.put("createdTime", histObject.mCreateTime);
                // Position is the index in words, that is in mHistories, and is how getView finds
                // the record after the adapter has reordered or sectioned the maps.
                map.put("Position", Integer.toString(i));
                
                mList.add(map);
                mList_with_Section.add(map);
            }
            mHistoryListView.setVisibility(View.VISIBLE);
        }   
        refreshListView();
    }
    
    /**
     * True only for ASCII A to Z and a to z; digits, punctuation, accented and non-Latin letters
     * return false and end up in the # section.
     */
    public boolean isAlphabets(final char ch) {
        if ((ch <= 'z' && ch >= 'a') || (ch <= 'Z' && ch >= 'A')) {
            return true;
        }
        return false;
    }
    
    /**
     * View references for one row; getView fills a new Holder on each call and does not store it
     * on the row, so it only groups the lookups within that call.
     */
    class Holder {
        public TextView mDictText;
        public TextView mLangsText;
        public TextView mDataText;
        public TextView mTransText;
        public FrameLayout mAddBookmarkLayout;
        public ImageButton mAddBookmarkBtn;
        public RelativeLayout mDataContainerRelativeLayout;
        public LinearLayout mSectionLayout;
        public TextView mSectionTitle;
        public FrameLayout mFLSectionTitle;
        public FrameLayout mFLImageView_show_detail;
        public int mBookmarkIndex;
    }

    /**
     * Serves mList_with_Section to the list and implements SectionIndexer over it, with one
     * indexer map for letters and one for days; notifyDataSetChanged recomputes both the displayed
     * list and the index from the activity's current lists.
     */
    class IndexAdapter extends ArrayAdapter implements SectionIndexer {
        /**
         * Maps each section title to the position of its first word row, in insertion order, which
         * is also the order of getSections.
         */
        private LinkedHashMap<String, Integer> mAlphaIndexer = new LinkedHashMap<String, Integer>();
        private LinkedHashMap<String, Integer> mTimeIndexer = new LinkedHashMap<String, Integer>();
        /**
         * Points at whichever indexer matches the current sort; getListViewIndex switches it when
         * it rebuilds.
         */
        private LinkedHashMap<String, Integer> mCurrentIndexer;
        private Context mContext;
        private int mLayoutResourceID;
        private int mSectionLayoutResourceID;
        private ArrayList<HashMap<String, String>> mData;
        private ArrayList<HashMap<String, String>> mData_with_Section;
        /**
         * Section titles in indexer order; getPositionForSection and getView index into it by
         * section number.
         */
        private String[] mSections;
        private ArrayList<DictWordField> mHistories;
        
        public IndexAdapter(Context context, int layoutResourceID, int sectionLayoutResouceID, ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String, String>> data_with_section, ArrayList<DictWordField> histories) {
            // ArrayAdapter receives mList, but getCount, getItem and getPosition are overridden to
            // work on the sectioned list instead.
            super(context, layoutResourceID, data);
        
            mContext = context;
            mLayoutResourceID = layoutResourceID;
            mSectionLayoutResourceID = sectionLayoutResouceID;
            mData = data;
            mData_with_Section = data_with_section;
            mHistories = histories;
            mCurrentIndexer = mAlphaIndexer;
            // Computes sections once at construction; the lists are normally still empty then and
            // are rebuilt after LoadTask finishes.
            notifyDataSetChanged();
        }
    
        /**
         * Re-reads the activity's lists, empties mList_with_Section and rebuilds it with header
         * rows through getListViewIndex; in alphabetical mode mList is also rewritten into display
         * order.
         */
        @Override
        public void notifyDataSetChanged() {
            
            super.notifyDataSetChanged();
            
            mHistories = HistoryShowActivity.this.mHistories;
            mData = HistoryShowActivity.this.mList;
            
            HistoryShowActivity.this.mList_with_Section.clear();
            mData_with_Section = HistoryShowActivity.this.mList_with_Section;
            
            if(mCurrentSortType == 1 ||
            	mCurrentSortType == 2){
            	
				// A fresh indexer per rebuild so positions from the previous list do not survive
				// into the new one.
				mTimeIndexer = new LinkedHashMap<String, Integer>();
            	getListViewIndex(mData, mData_with_Section);
      
            }
            else{//alphabetical sorting

				mAlphaIndexer = new LinkedHashMap<String, Integer>();        
            	getListViewIndex(mData, mData_with_Section);

            }
        }
        
        /**
         * Builds data_with_Section from data by inserting header maps, fills the current indexer
         * and mSections, and returns the concatenated titles. Null or empty data returns null
         * before mSections or mCurrentIndexer are touched.
         */
        private String getListViewIndex(ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String, String>> data_with_Section) {
            if (data == null) {
                return null;
            }
            if (data.isEmpty()) {
                return null;
            }
            String s;
            ArrayList<String> section_titles = new ArrayList<String>();
            String section_titles_string = "";
            // Alphabetical mode: words not starting with an ASCII letter are moved to the end,
            // headers are inserted, and each section is then sorted on its own.
            if(mCurrentSortType != 1 &&
    		   mCurrentSortType != 2) {
                int counter = 0;
                ArrayList<HashMap<String, String>> dataBuffer = new ArrayList<HashMap<String, String>>();
                // Move words not starting with a letter to the end.
                for (int i = 0; i < data.size(); ++i) {
                    HashMap<String, String> map = data.get(i);
                    s = map.get("data");
                    if ((s == null) || s.isEmpty()) {
                        break;
                    }
                    String alpha = s.substring(0, 1).toUpperCase();
                    if (!isAlphabets(alpha.charAt(0))) {
                        // Removing shifts later items left, so i is stepped back to re-examine the
                        // item now at this index. For example ["apple", "1x", "bee"] leaves
                        // ["apple", "bee"] with "1x" buffered, and the next loop appends it to
                        // give ["apple", "bee", "1x"].
                        data.remove(map);
                        dataBuffer.add(map);
                        --i;
                    }
                }
                for (int i = 0; i < dataBuffer.size(); ++i) {
                    HashMap<String, String> map = dataBuffer.get(i);
                    s = map.get("data");
                    if ((s == null) || s.isEmpty()) {
                        break;
                    }
                    data.add(map);
                }
                dataBuffer.clear();          
                data_with_Section.clear();
                
                // data_with_Section starts as a plain copy of data; headers are then inserted into
                // it, shifting later rows down.
                for (int i = 0; i < data.size(); i++) {
                    data_with_Section.add(data.get(i));
                }
                
                for (int i = 0 ; i < data.size() ; i++) {
                    // The "data" field must be set, and its 1st char decides the section.
                    HashMap<String, String> dataWithSectionField_Item = data.get(i);
                    s = dataWithSectionField_Item.get("data");
                    if ((s == null) || s.isEmpty()) {
                        break;
                    }
                    String alpha = s.substring(0, 1).toUpperCase();
                    if (!isAlphabets(alpha.charAt(0))) {
                        alpha = SECTION_OTHERS;
                    }
                    if (!section_titles.contains(alpha)) {
                        // Mark the section head here. section_titles is
                        // to record which alphabet has been saved.
                        section_titles.add(alpha);
                        // Worked example for data ["apple", "ant", "bee", "1x"]: i=0 inserts A at
                        // 0 (counter 1, A to 1); i=2 finds "bee" at 2+1=3 and inserts B there
                        // (counter 2, B to 4); i=3 inserts # at 3+2=5 (# to 6). Result: [A, apple,
                        // ant, B, bee, #, 1x].
                        HashMap<String, String> sectionMap = new HashMap<String, String>();
                        sectionMap.put("Section", alpha.toString());
                        
                        // Insert Section "Alpha", by using counter.
                        // counter is required
                        // because the position of mData_with_Section will be
                        // increased sometime with the (counter + loop_index)
                        // offset.
                        data_with_Section.add(i + counter, sectionMap);
                        ++counter;
                    }
                    // The indexer stores i + counter after the increment, which is the word row
                    // just below the header, not the header itself.
                    if (!mAlphaIndexer.containsKey(alpha)) {
                        // Record the position of the first item of this section.
                        mAlphaIndexer.put(alpha, i + counter);
                    }
                }
                // Titles are joined with no separator, for example "AB#"; this string is the
                // method's return value.
                for (int i = 0; i < section_titles.size(); ++i) {
                    section_titles_string = section_titles_string + section_titles.get(i);
                }
                // Each title is removed and put back in title order, so the LinkedHashMap's
                // iteration order follows section_titles afterwards.
                if (HistoryShowActivity.this.mSortByAlphabetOnAscend) {
                    // Change the mapping order of mAlphaIndexer if we sort on reverse order.
                    String reversed_titles_string = "";
                	 for (int i = 0; i < section_titles_string.length(); ++i) {
                         Character c = section_titles_string.charAt(i);
                         reversed_titles_string = c.toString() + reversed_titles_string;
                         
                         int offset = mAlphaIndexer.remove(c.toString()).intValue();
                         mAlphaIndexer.put(c.toString(), offset);
                     }
                }
                mCurrentIndexer = mAlphaIndexer;
            }
            else {
	            // Split time into section based on 日.
	            // Use date from createdTime field only.
                // Insert another section, by using counter.
                // counter is required
                // because the position of mData_with_Section will be
                // increased sometime with the (counter + loop_index)
                // offset.              
	            int counter = 0;    
	            // Day mode builds data_with_Section from empty, since notifyDataSetChanged cleared
	            // it, adding a header whenever a record's day is new. With two records on day D1
	            // and one on D2: D1 header at 0, rows at 1 and 2 (D1 to 1), D2 header at 3, row at
	            // 4 (D2 to 4). Rows of one day share a header only if the query returned them next
	            // to each other.
	            for (int i = 0; i < data.size(); ++i) {
					HashMap<String, String> item = data.get(i);
					// createdTime is parsed as epoch milliseconds; a missing or non-numeric value
					// throws NumberFormatException here.
					long timeStamp = Long.parseLong(item.get("createdTime"));
					// SimpleDateFormat uses the device's default time zone, so the day boundary
					// between sections follows local time.
					String timeStampType = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeStamp));
					if (!section_titles.contains(timeStampType)) {
						section_titles.add(timeStampType);
						// Insert Section "time of day".
		                HashMap<String, String> sectionMap = new HashMap<String, String>();
					
		                sectionMap.put("Section", timeStampType);

		                // Each day title is new at this point, so the header is normally inserted;
		                // the counter advances with every new title so the row offsets stay
		                // aligned.
		                if (!data_with_Section.contains(sectionMap)) {
				            // Insert Section "time of day", by using counter.
		                    data_with_Section.add(i + counter, sectionMap);
		                }
		                ++counter;
					}
					data_with_Section.add(i + counter, item);
					if (!mTimeIndexer.containsKey(timeStampType)) {
                        mTimeIndexer.put(timeStampType, i + counter);
                    }
				}
	            mCurrentIndexer = mTimeIndexer;
	            // For output usage.
                for (int i = 0; i < section_titles.size(); ++i) {
                    section_titles_string = section_titles_string + section_titles.get(i);
                }
            }
            Set<String> indexKeys = mCurrentIndexer.keySet();
            ArrayList<String> keyList = new ArrayList<String>(indexKeys);
            
            // In alphabetical mode each section's rows are sorted with EnglishComparator, written
            // back in place and appended to data, which was cleared first, so data ends up in
            // display order without headers.
            if(mCurrentSortType != 1 &&
               mCurrentSortType != 2)
            {
	            Set<Map.Entry<String, Integer>> entrySet = mCurrentIndexer.entrySet();
	            Object[] obj = entrySet.toArray();
	            int arraySize = entrySet.size();
	            int startIndex = 0;
	            ArrayList<HashMap<String, String>> sectionWords = new ArrayList<HashMap<String, String>>();
	            data.clear();
	            
	            for (int i = 0; i < arraySize; ++i) {
	                // e is the first row of a section; rows are counted from it until the next
	                // header map or the end. In [A, apple, ant, B, bee, #, 1x], A at 1 gives size
	                // 2, B at 4 gives 1 and # at 6 gives 1.
	                int e = ((Map.Entry<String, Integer>)obj[i]).getValue().intValue();
	                int size = 0;
	                startIndex = e;
	                while (startIndex < data_with_Section.size())
	                {
	                	if (data_with_Section.get(startIndex).containsKey("Section"))
	                	{
 	                		break;
	                	}
	                	++size;
	                	++startIndex;
	                }
	                sectionWords.clear();
	                for (int c = 0; c < size; c++) {
	                    sectionWords.add(data_with_Section.get(c + e));
	                }
	                // Only rows within one section are reordered, so headers keep their positions
	                // and the indexer stays valid.
	                Collections.sort(sectionWords, new Utility.EnglishComparator());
	                for (int c = 0; c < size; c++) {
	                    // Sort by typed case insensitive string.
	                    HashMap<String, String> map = sectionWords.get(c);
	                    data_with_Section.set(c + e, map);
	                    data.add(map);
	                }
	            }
            }
            // mSections follows the indexer's key order, so section number k in getSections
            // matches the k-th indexer entry used by IsSectionStart and getSectionForPosition.
            mSections = new String[keyList.size()];
            keyList.toArray(mSections);
            return section_titles_string;
        }
        
        /**
         * Returns the section number whose first word row is at position + 1, meaning position is
         * that section's header, or -1 if none. With A at 1 and B at 4, position 0 gives 0,
         * position 3 gives 1 and position 2 gives -1.
         */
        public int IsSectionStart(final int position) {
            Set<Map.Entry<String, Integer>> entrySet = mCurrentIndexer.entrySet();
            Object[] obj = entrySet.toArray();
            int arraySize = entrySet.size();
            for (int i = 0; i < arraySize; ++i) {
                int e = ((Map.Entry<String, Integer>)obj[i]).getValue().intValue();
                if (e == position + 1) {
                    return i;
                }
            }
            return -1;
        }
    
        /**
         * Returns the map at position in the sectioned list, header maps included; positions at or
         * past the end give null.
         */
        @Override
        public HashMap<String, String> getItem(final int position) {
            if( (mData_with_Section != null) && (position < mData_with_Section.size()) )
            {
                return mData_with_Section.get(position);
            }
            else
            {
                return null;
            }
        }
    
        @Override
        public int getCount() {
            return (mData_with_Section != null) ? mData_with_Section.size() : 0;
        }
    
        /**
         * Looks the map up by equals in the sectioned list; HashMap equality compares contents, so
         * two maps with identical entries report the index of the first.
         */
        @Override
        public int getPosition(final Object item) {
            if(mData_with_Section != null)
            {
                return mData_with_Section.indexOf(item);
            }
            else
            {
                return -1;
            }
        }
    
        /**
         * Inflates a fresh row on each call without reusing convertView: the header layout for
         * maps with a Section key, otherwise the item layout. The Boolean tag first records which
         * kind was inflated; item rows then replace it with the record's history UUID for the
         * click listener.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            HashMap<String, String> data = mData_with_Section.get(position);
            View row = null;
            Holder holder = null;
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        
            if (data.get("Section") != null) {
                row = inflater.inflate(mSectionLayoutResourceID, parent, false);
            
                holder = new Holder();
                holder.mSectionLayout = (LinearLayout)row;
            
                holder.mSectionLayout.setVisibility(View.VISIBLE);
                holder.mSectionTitle = (TextView)holder.mSectionLayout.findViewById(R.id.tv_history_section_title);
                holder.mFLSectionTitle = (FrameLayout)holder.mSectionLayout.findViewById(R.id.fl_date_alphabets);
                row.setTag(Boolean.valueOf(true));
            } 
            else {
                row = inflater.inflate(mLayoutResourceID, parent, false);
            
                holder = new Holder();
                holder.mDataContainerRelativeLayout = (RelativeLayout) row.findViewById(R.id.linearlayout_data_container);
                holder.mAddBookmarkLayout = (FrameLayout)row.findViewById(R.id.bookmark_button_layout);
                holder.mAddBookmarkBtn = (ImageButton)row.findViewById(R.id.history_add_or_remove_bookmark);
                holder.mDictText = (TextView)row.findViewById(R.id.item_dict);
                holder.mLangsText = (TextView)row.findViewById(R.id.item_langs);
                holder.mDataText = (TextView)row.findViewById(R.id.item_data);
                holder.mTransText = (TextView)row.findViewById(R.id.item_trans);
                holder.mFLImageView_show_detail = (FrameLayout)row.findViewById(R.id.fl_ImageView_show_detail);
                row.setTag(Boolean.valueOf(false));
            }
            
            int section = IsSectionStart(position);
            
            Object tag = row.getTag();
            Boolean isSection = false;
            if(tag instanceof Boolean)
            {
                isSection = (Boolean)tag;
            }

            // A header row gets its title only when IsSectionStart finds a section starting right
            // after it; an item row always takes the item branch because its tag is false.
            if (isSection && (section >= 0) ) {
                // When it is a section, display this part.
                holder.mFLSectionTitle.setVisibility(View.VISIBLE);
                holder.mSectionTitle.setText(mSections[section]);
            }
            else {
                row.requestLayout();
                boolean showTransLangInfo = false;
                // The show-language-info setting is read for each row, so a change takes effect on
                // the next redraw without a reload.
                Settings.getInstance(HistoryShowActivity.this, PreferenceManager.getDefaultSharedPreferences(HistoryShowActivity.this));
                showTransLangInfo = Settings.getShowTransLangInfo(HistoryShowActivity.this);
                Settings.releaseInstance();
                if (showTransLangInfo) {        
                    holder.mDictText.setText(data.get("searchEngine"));
                }
                else {
                    holder.mDictText.setText(""); // without this
                    // line,the
                    // hint(searchengine)
                    // still exist
                }           
                holder.mLangsText.setText(data.get("langs"));            
                holder.mLangsText.setText(data.get("langs"));
                String getData = data.get("data");
                holder.mDataText.setText(getData);
            
                String trans = data.get("trans");
            
                // A null word is treated as empty, and the translation is blanked when it equals
                // the word ignoring case, for example data "Hello" with trans "hello".
                if (getData == null)
                    getData = "";
                if ( !getData.equalsIgnoreCase(trans) )             
                {
                    holder.mTransText.setText(trans);
                }
                else {
                    holder.mTransText.setText("");
                }           
                // Position maps this row back to its record in mHistories, even after the adapter
                // has sorted or sectioned the maps.
                holder.mBookmarkIndex = Integer.parseInt(data.get("Position"));
                DictWordField histObject = null;
                if( mHistories != null )
                    histObject = mHistories.get(Integer.parseInt(data.get("Position")));
                                
                // like const element of mHistories,
                // retrieve it at runtime to ensure we have it all the time.
                row.setTag(histObject.mHistoryUUID);
                // mBrowseQueryResultListener reads the UUID tag set on the line above to load the
                // full record.
                row.setOnClickListener(mBrowseQueryResultListener);
                //set tage for add to or remove from bookmark
                ItemAttribute attribute = new ItemAttribute();
                attribute.mHistoryUUID = histObject.mHistoryUUID;
                attribute.mBookmarkUUID = histObject.mBookMarkUUID;
                // The bookmark button's tag pairs the history UUID with the record's bookmark
                // UUID; a non-empty bookmark UUID makes a click remove rather than add.
                holder.mAddBookmarkLayout.setTag(attribute);
                holder.mAddBookmarkLayout.setOnClickListener(AddOrRemoveBookmarkClickListener);   
                // A stored bookmark UUID is enough to show the in-bookmark icon; without one the
                // database is asked for a bookmark with the same word, languages, engine,
                // dictionary and type.
                boolean inBookmark = false;
                // if the record has been in the bookmark, the bookmarkUUID will be set in the history
                if( (histObject.mBookMarkUUID != null) && (!histObject.mBookMarkUUID.isEmpty()) ) {
                    inBookmark = true;   
                }
                else {
                    inBookmark = mDBHelper.isInBookmark(histObject.mData, 
                             histObject.mDataLang, histObject.mTransLang, histObject.mSearchEngine, histObject.mDictDB, histObject.mType);
                }
                
                if (inBookmark) {
                    holder.mAddBookmarkBtn.setImageResource(R.drawable.ic_list_in_bookmark_selector);
                }   
                else {
                    holder.mAddBookmarkBtn.setImageResource(R.drawable.ic_list_not_in_bookmark_selector);
                }
            }
            return row;
        }
    
        @Override
        public Object[] getSections() {
            return mSections;
        }
    
        /**
         * Returns the first word row of the section, one past its header, as stored in the current
         * indexer.
         */
        @Override
        public int getPositionForSection(final int section) {
            return (int)mCurrentIndexer.get(mSections[section]);
        }
        
        /**
         * Finds the section whose start is at or before position and whose next start is after it;
         * the last section takes every later position, and positions before the first start map to
         * section 0. With starts 1, 4 and 6, position 5 gives 1 and position 0 gives 0. An empty
         * index returns 0.
         */
        @Override
        public int  getSectionForPosition (final int position) {
            Set<Map.Entry<String, Integer>> entrySet = mCurrentIndexer.entrySet();
            Object[] obj = entrySet.toArray();
            int arraySize = entrySet.size();
            int section;
            for (section = 0; section < arraySize; ++section) {
                int pos = (Integer) ((Map.Entry)(obj[section])).getValue();
                if (((section < (arraySize - 1)) && ((pos <= position))
                       && ((Integer) ((Map.Entry)(obj[section + 1])).getValue()).intValue() > position) ||
                        ((section == (arraySize - 1)) && (pos <= position)) ||
                        ((section == 0) && (position < pos))) {
                    break;
                }
            }
            return section;
        }
    }
    
    /**
     * While a record is being opened mShowDetailItem holds this value; it is static, so the guard
     * is shared by every instance of the activity.
     */
    public static final int DETAIL_ITEM_SHOWING = 9997;
    protected static int mShowDetailItem = 0;
    
    /**
     * Called on every early return of the row click and when SearchQueryResults returns, so the
     * next tap can open a record.
     */
    public static void ReleaseDetailItemShowing() {
        mShowDetailItem = 0;
    }
    
    /**
     * Opens the tapped record in SearchQueryResults with request code 9876, after checking that
     * its engine or dictionary can serve it and filling in bookmark and offline dictionary
     * details.
     */
    View.OnClickListener mBrowseQueryResultListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Prevent the repeat accessing of detail.
            if(mShowDetailItem != 0){
                return;
            }
            else{
            	mShowDetailItem = DETAIL_ITEM_SHOWING;
            }
            
            // The tag is the history UUID set by getView; the record is re-read from the database
            // so the full stored content is sent on, not just the fields shown in the row.
            String id = (String)view.getTag();
            PPSQLite dBHelper = PPSQLite.getInstance(HistoryShowActivity.this);

            DictWordField record = dBHelper.queryHistoryRecordById(id);

            // A record deleted since the list was built releases the guard and opens nothing.
            if (record == null) {
            	ReleaseDetailItemShowing();
                    return;
            }
						
            // Blanking mWebContent changes only this in-memory record sent in the intent; the
            // stored history row is left as it is.
            if (Utility.isInValidWebContent(record.mWebContent) || "dreye".equalsIgnoreCase(record.mSearchEngine)) {
                //Will query server or display notAvailable page.
                record.mWebContent = "";
            }

            // These three flags feed the branch below; for example a record that needs a requery,
            // is not on an online engine and has no installed dictionary is blocked with the
            // purchase-or-online dialog.
            boolean ifNeedRequery = Utility.ifNeedRequery(record);
						
            boolean isOnlineDict = Utility.UseOnlineEngine(record.mSearchEngine);
            boolean isSupportedDict = Utility.isSupportDict(HistoryShowActivity.this, record.mDataLang, record.mTransLang, record.mSearchEngine, record.mDictDB);
            // Versions that prompt for purchase only block the record when it needs a requery, is
            // not online, and has no installed dictionary. Otherwise stardict, lingoes, supported
            // dictionaries, and NorneNor on Baidu-default versions go through. Anything else gets
            // the unsupported dialog.
            if (VersionManage.shouldPromptForPurchaseVersion(mVersion)) {
                if (ifNeedRequery && !isOnlineDict && !isSupportedDict) {
                    showPurchaseDictOrOnlineDictDialog(HistoryShowActivity.this, record);
                    //Release mShowDetailItem
                    ReleaseDetailItemShowing();
                    return;
                }
            }
            else if (record.mSearchEngine.equalsIgnoreCase("stardict") || record.mSearchEngine.equalsIgnoreCase("lingoes") ||
                (VersionManage.isBaiDuOnLineDefaultVersion(mVersion) && (record.mSearchEngine.equalsIgnoreCase("NorneNor") || isSupportedDict)) || isSupportedDict) {
                // Within an accepted engine the same requery check still applies, so a record that
                // needs a requery, is not on an online engine and has no installed dictionary also
                // gets the purchase dialog.
                if (ifNeedRequery && !isOnlineDict && !isSupportedDict) {
                    showPurchaseDictOrOnlineDictDialog(HistoryShowActivity.this, record);
                    ReleaseDetailItemShowing();
                    return;
                }
            }
            else {
                // Engines outside the accepted set get the unsupported-dictionary dialog, which
                // offers an online query instead.
                showUnSupportedDictDialog(HistoryShowActivity.this, record);
                ReleaseDetailItemShowing();
                return; 
            }	                	
            
            // The intent carries the id, table name and full record; SearchQueryResults is started
            // for a result so onActivityResult can release the guard when it closes.
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("tablename", "tbHistory");
            intent.putExtra("Record", record);
            
            ArrayList<DictWordField> records = dBHelper.getBookmarkRecord(record.mData, record.mDataLang, record.mTransLang, record.mSearchEngine, record.mDictDB, record.mType);

            // When bookmarks for the same word, languages, engine, dictionary and type exist but
            // the record has no bookmark UUID, the one whose history UUID matches is preferred,
            // else the first; this fills only the record sent on, not the database.
            if ((records != null) && !records.isEmpty()) {
                // history already created on page, fill record with the correct bookmark data
                if( (record.mBookMarkUUID == null) || (record.mBookMarkUUID.isEmpty()) ) {
                    boolean uuidSet = false;
                    for(int index = 0; index < records.size() ; ++index) {
                        DictWordField bookmark = records.get(index);
                        if(bookmark.mHistoryUUID != null && bookmark.mHistoryUUID.equalsIgnoreCase(record.mHistoryUUID)) {
                            record.mBookMarkUUID = bookmark.mBookMarkUUID;
                            uuidSet = true;
                            break;
                        }
                    }
                    if(!uuidSet || (record.mBookMarkUUID == null) || (record.mBookMarkUUID.isEmpty())) {
                        // select first bookmark from list since no uuid matching has been established
                        DictWordField bookmark = records.get(0);
                        record.mBookMarkUUID = bookmark.mBookMarkUUID;
                    }

                }
            }
            
            // For stardict and lingoes records naming a dictionary, the installed dictionary with
            // the same name, ignoring case, supplies name, file name and path extras; no match
            // adds no extras.
            if ("stardict".equalsIgnoreCase(record.mSearchEngine)) {
                //Fill star dict information
                //Fill dictionary information if the specific dictionary is available
                if ((record.mDictDB != null) && !record.mDictDB.isEmpty()) {
                    ArrayList<StarInfo> infoList = StarDict.getStarInfo(HistoryShowActivity.this);
                    for (StarInfo info : infoList) {                  
                        if (info.mStarDictName.equalsIgnoreCase(record.mDictDB)) {
                            intent.putExtra("stardict_db_name", info.mStarDictName);
                            intent.putExtra("stardict_db_filename", info.mStarDictFileName);
                            intent.putExtra("stardict_db_path", info.mStarDictPath);
                            break;
                        }
                    }
                }
            }
            else if ("lingoes".equalsIgnoreCase(record.mSearchEngine)){
               //Fill lingoes information
               //Fill dictionary information if the specific dictionary is available
               if ((record.mDictDB != null) && !record.mDictDB.isEmpty()) {
                    ArrayList<StarInfo> infoList = LingoesDict.getLingoesInfo(HistoryShowActivity.this);
                    for (StarInfo info : infoList) {                  
                        if (info.mStarDictName.equalsIgnoreCase(record.mDictDB)) {
                            intent.putExtra("lingoes_db_name", info.mStarDictName);
                            intent.putExtra("lingoes_db_filename", info.mStarDictFileName);
                            intent.putExtra("lingoes_db_path", info.mStarDictPath);
                            break;
                        }
                    }
                }
            }       
            
            intent.setClass(HistoryShowActivity.this, SearchQueryResults.class);
            HistoryShowActivity.this.startActivityForResult(intent, 9876);                
                
        }
    };
    
    /**
     * Toggles a row's bookmark: a tag with a bookmark UUID removes it directly, otherwise
     * AddBookmarkProcess is started and its result is applied in onActivityResult.
     */
    View.OnClickListener AddOrRemoveBookmarkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
        	ItemAttribute attribute = (ItemAttribute)view.getTag();
            boolean alreadyBookmarked = ((attribute != null) && (attribute.mBookmarkUUID != null) && !attribute.mBookmarkUUID.isEmpty());
            if (alreadyBookmarked) {
            	//remove bookmark
            	String id = attribute.mHistoryUUID;
            	if((id == null) || id.isEmpty()) {
            		return;
            	}
            	
                DictWordField record = mDBHelper.queryHistoryRecordById(id);
                if(record == null)
                	return;
                
                ArrayList<SimpleDictWordField> records =
                         mDBHelper.getSimpleBookmarkRecord(record.mData,
                         record.mDataLang, record.mTransLang, record.mSearchEngine, record.mDictDB);
                // Removal happens only when exactly one matching bookmark exists; zero or several
                // leave the database, lists and icon unchanged.
                if ((records != null) && (records.size() == 1)) {
                	mDBHelper.removeBookmarks(records);
                	mDBHelper.removeHistoryBookmarkID(attribute.mHistoryUUID);
                	// mHistories holds the same record objects as mAllHistories after the shallow
                	// clone, so nulling the UUID here updates the records both lists show.
                	if (mAllHistories != null) {
                		for (DictWordField it : mAllHistories) {
                			if (attribute.mHistoryUUID.equalsIgnoreCase(it.mHistoryUUID)) {
                				it.mBookMarkUUID = null;
                			}
                		}
                	}
                	attribute.mBookmarkUUID = null;
                	view.setTag(attribute);
                	ImageButton btn = (ImageButton)view.findViewById(R.id.history_add_or_remove_bookmark);
                	btn.setImageResource(R.drawable.ic_list_not_in_bookmark_selector);
                }
            }
            else {
            	//add bookmark
            	attribute = (ItemAttribute)view.getTag();
            	if(attribute == null) {
            		attribute = new ItemAttribute();
            	}
            	// Remembered for onActivityResult, which sets the icon and the returned bookmark
            	// UUID on this same button.
            	activatedAddOrRemoveBookmark = (FrameLayout)view;
            	activatedAddOrRemoveBookmarkBtn = (ImageButton)activatedAddOrRemoveBookmark.findViewById(R.id.history_add_or_remove_bookmark);
            	// The history UUID is read from the tag of the button layout's parent, which
            	// getView sets on the row; an empty or missing id stops here.
            	RelativeLayout buttonParent = (RelativeLayout)view.getParent();
	            TextView wordToBookmark = (TextView)buttonParent.findViewById(R.id.item_data);
	            String id = (String)buttonParent.getTag();
            	if((id == null) || id.isEmpty()) {
            		return;
            	}
            	attribute.mHistoryUUID = id;
            	view.setTag(attribute);
	            DictWordField record = mDBHelper.queryHistoryRecordById(id);
	            if(record == null)
	            	return;
	            // The displayed word must equal the stored word ignoring case, otherwise nothing
	            // is launched.
	            String word = wordToBookmark.getText().toString();
	            if(!record.mData.equalsIgnoreCase(word)) {
	            	return;
	            }
	            
                // AddBookmarkProcess receives the word and the full record; request code 5211
                // routes its result back to the remembered button.
                Bundle data = new Bundle();
                data.putString("Word", word);
                data.putParcelable("Record", record);
                Intent intent = new Intent();
                intent.putExtras(data);
                intent.setClass(HistoryShowActivity.this, AddBookmarkProcess.class);
                HistoryShowActivity.this.startActivityForResult(intent, 5211); //Go to AddBookmarkProcess
        	}

        	return;
    	}
	};
	
    /**
     * Wired to the clear button in setActionbar.
     */
    View.OnClickListener deleteBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            onClearButtonClick();
        }
    };
    
    /**
     * Asks for confirmation before clearing; an empty history table only shows a toast. The dialog
     * can be dismissed with back or an outside touch, which clears nothing.
     */
    public void onClearButtonClick() {
        if (mDBHelper.IsDataInTable("tbHistory") == false) {
        	Toast.makeText(HistoryShowActivity.this, R.string.Menu_no_data_for_operation, Toast.LENGTH_SHORT).show();
        	return;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HistoryShowActivity.this);
        alertDialog.setMessage(getResources().getString(R.string.Menu_clear_alert_dlg_msg));
	        alertDialog.setPositiveButton(
	                getResources().getString(R.string.Menu_clear_string),
	                onAlertButtonClickListener);
	        alertDialog.setNegativeButton(
	                getResources().getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel),
	                onAlertButtonClickListener);
        alertDialog.setCancelable(true);
        AlertDialog aDialog = alertDialog.create();
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.show();
	}
    
    /**
     * Filters as the user types: non-empty text is searched 150 ms after the last change, and
     * empty text restores the full list at once.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        final Handler mDelaySearchTimer = new Handler();
        final Runnable mDelaySearchRunnable = new Runnable() {
            @Override
            public void run() {
                if(mSearchString != null && !mSearchString.isEmpty()) {
                    setSearchResult(mSearchString);
                }
            }
        };

    	@Override
        public void afterTextChanged(final Editable s) {
    		// Any pending search is dropped first, so rapid typing runs one search for the final
    		// text: typing "a", "ap", "app" with gaps under 150 ms searches only for "app".
    		mDelaySearchTimer.removeCallbacks(mDelaySearchRunnable);

        	// With no helper or an empty history table nothing is filtered and mSearchString keeps
        	// its previous value.
        	if(mDBHelper == null)
        		return;
        	if( !mDBHelper.IsDataInTable("tbHistory"))
        		return;
        	
        	mSearchString = s.toString().trim();
        	
            // Empty text copies every record back into mHistories and rebuilds the rows without
            // waiting for the timer.
            if (mSearchString != null && mSearchString.isEmpty()) {
                if(mHistories != null) {
                	mHistories.clear();
                }
                if((mAllHistories != null) && (mAllHistories.size() > 0)) {
                    for(DictWordField record : mAllHistories) {
                    	if(mHistories != null) {
                        	mHistories.add(record);
                    	}
                    }
                    if(mHistoryListView == null)
                		return;
                    
                    if(mHistories != null) {
                    	addWordsToList(HistoryShowActivity.this, mHistories);
                    }
                    IndexAdapter historyAdapter = (IndexAdapter)mHistoryListView.getAdapter();
                    if (historyAdapter != null) {
                    	historyAdapter.notifyDataSetChanged();
                    }
                }
        		mSearchText.clearComposingText();
            }
            else {
                mDelaySearchTimer.postDelayed(mDelaySearchRunnable, 150);
			}
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }
        
        // Shows the right clear icon only while the trimmed text is non-empty; text made only of
        // spaces keeps it hidden.
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        	String inputWord = mSearchText.getText().toString().trim();
        	if(inputWord != null && !inputWord.isEmpty()) {
        		mSearchText.setCompoundDrawables(mSearchTextLeftDrawable, null, mSearchTextRightDrawable, null);
        		
        	}
        	else {
        		mSearchText.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
        	}
        }
    };
    
    /**
     * Detects touch-downs on the right compound drawable of a text view and hands them to
     * onDrawableTouch; every other touch returns false and reaches the view normally.
     */
    public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
        //This is the number of pixels of "sloppyness"
        //around the drawable.
        private int mFuzz = 10;
        private Drawable mDrawable;

        /**
         * default constructor.
         * @param keywordView a textView with a right drawable.
         */
        public RightDrawableOnTouchListener(final TextView keywordView) {
            super();

            // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
            // drawable; a view without one leaves mDrawable null and the listener never fires.
            final Drawable[] drawables = keywordView.getCompoundDrawables();
            if (drawables != null && drawables.length == 4) {
                this.mDrawable = drawables[2];
            }
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && mDrawable != null) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();

                final Rect bounds = mDrawable.getBounds();

                // The hit box runs from the drawable's left edge minus mFuzz to the inner right
                // padding plus mFuzz, over the padded height plus mFuzz. With width 400, drawable
                // width 40 and right padding 16, x from 350 to 394 counts.
                if (x >= (v.getWidth() - bounds.width() - this.mFuzz) && x <= (v.getWidth() - v.getPaddingRight() + this.mFuzz)
                        && y >= v.getPaddingTop() - this.mFuzz && y <= (v.getHeight() - v.getPaddingBottom())
                            + this.mFuzz) {
                    return onDrawableTouch(event);
                }
            }
            return false;
        }
        public abstract boolean onDrawableTouch(final MotionEvent event);
    }
    
    // Buttons of the clear history dialog.
    DialogInterface.OnClickListener onAlertButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            switch (which) {
            // Positive clears the history table and both lists, empties the search box and hides
            // the keyboard; the negative button and other values do nothing.
            case DialogInterface.BUTTON_POSITIVE:
                if (mDBHelper != null) {
                    mDBHelper.clearHistoryResultDB();
                }
                mHistories.clear();
                mAllHistories.clear();

        		mSearchText.dismissDropDown();
        		mSearchText.clearComposingText();
        		// Setting empty text fires afterTextChanged, which returns early because the
        		// history table is now empty.
        		mSearchText.setText("");
	            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
	            
                // The lists were just cleared, so this takes the no-data branch and records the
                // clear for onBackPressed.
                if(!mAllHistories.isEmpty()) {
                	setSearchResult("");
                	addWordsToList(HistoryShowActivity.this, mHistories);
                }
                else {
                	showNonDataView();
                	mIsAlreadyClearHistory = true;
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // We simply ignore.
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Returns clear_history to the caller with RESULT_OK so it can react to a cleared history, and
     * marks the activity to finish in onPause.
     */
    @Override
    public void onBackPressed() {
        //back to previous page
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("clear_history", mIsAlreadyClearHistory);
		mIntent.putExtras(mBundle);
		setResult(RESULT_OK, mIntent);
		mIsFinishActivity = true;
		super.onBackPressed();
    }

    /**
     * Cancels any spinner, closes the database connection reopened in onResume, and finishes only
     * when mIsFinishActivity is set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }

        if (mDBHelper != null) {
            mDBHelper.close();
        }

        if(mIsFinishActivity) {
        	finish();
        }
    }

    /**
     * Reopens the database each time the screen returns and reloads only when mDataDirty is set,
     * so a return without a database-changed broadcast keeps the current list and filter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsFinishActivity = false;
        
        mDBHelper.ppopenDB();
        // This dialog is not shown here; LoadTask.onPreExecute replaces it with its own spinner.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getResources().getString(R.string.Com_load_message));
       	if(mDataDirty) {
            if (mDBHelper.IsDataInTable("tbHistory") == true) {
               
            	//refresh display only when database is updated
            	OnCompleteListener opCompleteListener = new OnCompleteListener() {
					public void onOperationComplete(final boolean isOperateionCompleted) {
		            	// A search text set before the load finished is applied to the loaded list.
		            	String inputWord = mSearchText.getText().toString().trim();
	            		if(inputWord != null && !inputWord.isEmpty()) {
	    					setSearchResult(inputWord);
	    				}
					}
            	};
                (new LoadTask(this, "", opCompleteListener)).execute();
            }
            else {
            	showNonDataView();
            }
            // Cleared even when the table is empty, so the next reload waits for another
            // database-changed broadcast.
            mDataDirty = false;
        }
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Explains that the record's dictionary is unsupported, filling two names from prepareDictName
     * into the message, and offers an online lookup of the same word and languages with the
     * current recognition engine and no dictionary.
     */
    protected void showUnSupportedDictDialog(final Context aContext, final DictWordField aWord){
        String   displayMessage = getString(R.string.Menu_unsupported_dict);
        String[] returnNames = Utility.prepareDictName(aContext, aWord);
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        displayMessage = String.format(displayMessage, returnNames[0], returnNames[1]);
        builder.setMessage(displayMessage);
        
        builder.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel,
            new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
        });  
        
        builder.setPositiveButton(R.string.Com_use_online_dictionary,
            new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                    DictWordField recordObj = new DictWordField();
                    recordObj.mSearchEngine = mPreferenceInfoManager.getRecogEngine();
                    recordObj.mTransLang    = aWord.mTransLang;
                    recordObj.mDataLang     = aWord.mDataLang; 
                    recordObj.mData         = aWord.mData;
                    recordObj.mDictDB       = "";
                    //Will query online and display dict
                    QueryOnlineAndShowDict(recordObj, false);                      
                }
        });
        
        //Create the dialog
        AlertDialog alert = builder.create();
        //And show it
        alert.show();
    }
    
    /**
     * Offers buying dictionaries through BillingMain or looking the word up online instead; the
     * message is filled with the two names from prepareDictName.
     */
    protected void showPurchaseDictOrOnlineDictDialog(final Context aContext, final DictWordField aWord)
    {
        String   displayMessage = getString(R.string.Menu_you_dont_have_this_dict);
        String[] returnNames = Utility.prepareDictName(aContext, aWord);
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        displayMessage = String.format(displayMessage, returnNames[0], returnNames[1]);
        builder.setMessage(displayMessage);
        
        builder.setPositiveButton(R.string.Menu_buy_dicts,
            new DialogInterface.OnClickListener()
            {
                public void onClick(final DialogInterface dialog, final int id)
                {
                    dialog.dismiss();
                    Intent intent = new Intent(aContext, BillingMain.class);
                    HistoryShowActivity.this.startActivity(intent);
                }
        });
        
        builder.setNegativeButton(R.string.Com_use_online_dictionary,
            new DialogInterface.OnClickListener()
            { 
                public void onClick(final DialogInterface dialog, final int id)
                {
                    dialog.dismiss();
                    DictWordField recordObj = new DictWordField();
                    recordObj.mSearchEngine = mPreferenceInfoManager.getRecogEngine();
                    recordObj.mTransLang    = aWord.mTransLang;
                    recordObj.mDataLang     = aWord.mDataLang; 
                    recordObj.mData         = aWord.mData;
                    recordObj.mDictDB       = "";
                    //Will query online and display dict
                    QueryOnlineAndShowDict(recordObj, false);
                }
        });
        
        //Create the dialog
        AlertDialog alert = builder.create();
        //And show it
        alert.show();
    }

    /**
     * Starts SearchQueryResults as a web search for the word and language pair, using baidu on
     * Baidu-default versions and google otherwise; it is not started for a result, so
     * onActivityResult is not involved.
     */
    protected void QueryOnlineAndShowDict(final DictWordField obj, final boolean isMigration) {
        Intent intent = new Intent();
        intent.putExtra("word", obj.mData);
        intent.putExtra("src", obj.mDataLang);
        intent.putExtra("target", obj.mTransLang);
        if (VersionManage.isBaiDuOnLineDefaultVersion(mVersion)) {
            intent.putExtra("searchEngine", "baidu");
        }
        else {
            intent.putExtra("searchEngine", "google");
        }
        
        PPSQLite.getInstance(HistoryShowActivity.this);
        intent.setAction(Intent.ACTION_WEB_SEARCH);
        intent.setClass(HistoryShowActivity.this, SearchQueryResults.class);
        startActivity(intent);
    }
    
    /**
     * Loads all history records off the UI thread in the order chosen by mCurrentSortIndex, then
     * installs them as mAllHistories plus a shallow copy in mHistories and rebuilds the rows
     * before calling the completion listener.
     */
    class LoadTask extends AsyncTask<Object, Object, Object> {
        private Context mContext = null;
        private String mKey = null;
        private OnCompleteListener mOpCompleteListener = null;
        
        public LoadTask(final Context context, final String key, final OnCompleteListener opCompleteListener) {
            mContext = context;
            mKey = key;
            mOpCompleteListener = opCompleteListener;
        }
        
        /**
         * Any spinner still showing is dismissed, and a new indeterminate, non-cancelable one is
         * shown for the duration of the load.
         */
        @Override
        protected void onPreExecute() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
            	mProgressDialog.dismiss();
            }
            mProgressDialog  = null;
            
            if (mContext != null) {
                mProgressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.Com_load_message), true, false);
            }
            mProgressDialog.show();            
        }
    
        @Override
        protected Object doInBackground(final Object... params) {
            // Map the sort index to the sort type and order used by the query.
            switch(mCurrentSortIndex){
            // Index 0 gives type 0 with ascend false, 1 gives type 1 with ascend true, and 2 gives
            // type 2 with ascend false; any other index keeps the previous type and direction.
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
            }

            // Runs on the background thread; its result is handed to onPostExecute on the UI
            // thread.
            return mDBHelper.getAllHistories(mCurrentSortType, mCurrentSortOnAscend);
         }
    
        @Override
        protected void onPostExecute(final Object records) {
            // The result becomes mAllHistories and its shallow clone becomes mHistories, so
            // filtering mHistories never removes anything from the full list while the record
            // objects themselves are shared.
            mAllHistories = (ArrayList<DictWordField>)records;           
            mHistories = (ArrayList<DictWordField>)mAllHistories.clone();
            addWordsToList(mContext, mHistories);
            // The completion callback runs after the rows are built, so callers can re-apply a
            // search filter to the fresh list.
            if (mOpCompleteListener != null) {
            	mOpCompleteListener.onOperationComplete(true);
            }
            
            // Hide the progress dialog.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
            	mProgressDialog.dismiss();
            }
        }
    }
    
    private LocalBroadcastManager mLbm = null;
    /**
     * Reacts to the two local history broadcasts registered in onCreate, matching the action names
     * ignoring case.
     */
    private BroadcastReceiver mHistoryDataChangedReceiver = new BroadcastReceiver() {
    	@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if(action.equalsIgnoreCase("LocalBroadCast_History_Database_Changed")) {
				// mark data dirty so the list is reloaded on resume
				mDataDirty = true;
			}
			else if(action.equalsIgnoreCase("LocalBroadCast_History_Record_Changed")) {
				// A missing or empty record id is ignored.
				String HistoryUUID = intent.getStringExtra("HISTORY_CHANGED_RECORD_ID");
				if( (HistoryUUID == null) || (HistoryUUID.isEmpty())) {
					return;
				}
				
				// Query the particular record for refreshing it.
                DictWordField record = mDBHelper.queryHistoryRecordById(HistoryUUID);
                
                // Replace the changed record in the full list.
            	{
	                // The changed record replaces the one with the same UUID in mAllHistories,
	                // matched ignoring case; an unknown UUID leaves the list as it is.
	                int recordIndex = -1;
	            	for(DictWordField it : mAllHistories) {
	            		if(HistoryUUID.equalsIgnoreCase(it.mHistoryUUID)) {
	            			recordIndex = mAllHistories.indexOf(it);
	            			break;
	            		}
	            	}
	                if(recordIndex != -1)
	                {
	                	mAllHistories.set(recordIndex, record);
	                }
            	}
                
                // The filtered list gets the same replacement, and the rows are rebuilt only when
                // the changed record is currently shown.
                int recordIndex = -1;
            	for(DictWordField it2 : mHistories) {
            		if(HistoryUUID.equalsIgnoreCase(it2.mHistoryUUID)) {
            			recordIndex = mHistories.indexOf(it2);
            			break;
            		}
            	}
                if(recordIndex != -1)
                {
	            	mHistories.set(recordIndex, record);
                    addWordsToList(HistoryShowActivity.this, mHistories);
                }
			}
		}
    };

    /**
     * Tag object for a row's bookmark button: the history record's UUID and, when it is
     * bookmarked, the bookmark's UUID.
     */
    public static class ItemAttribute {
        public String mBookmarkUUID;
        public String mHistoryUUID;
    }
}
