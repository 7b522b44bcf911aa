/*
 * Lets the user bookmark one dictionary record, choose its categories and a star rating, and save
 * it to the PPSQLite database. onCreate reads the record from the intent extras and checks whether
 * it is already bookmarked. It then fills a field array (0 data language, 1 translation language,
 * 2 data, 3 translation, 4 search engine, 5 web content, 6 type, 7 rating, 8 tags, 9 word ID, 10
 * history UUID, 11 bookmark UUID, 12 dict DB). From that array it sets the rating bar and
 * preselects categories. The done button in the custom action bar re-reads the stored row and
 * calls AddorUpdateBookmark to write it. The static mSelectedCategory string of comma-separated
 * category UUIDs is shared by onCreate, the add-category dialog and
 * buildLocalSelectedCategoryList.
 */
package com.zenvetia.record;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.model.Const;
import com.zenvetia.worldictionaryLite.R;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.recognize.Recognize;
import com.zenvetia.recognize.RecognizeContentPref;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;

import java.util.ArrayList;

public class AddBookmarkProcess extends AppCompatActivity {
	private static final String TAG = "AddBookmarkProcess";

	public final static int CONST_FROM_ADD_BOOKMARK_PROCESS = 5211;

	/**
	 * User-defined categories restored from Settings, with the virtual all-type entry removed. It
	 * is used for the name and ID existence checks, and the add-category dialog appends new
	 * categories to it.
	 */
	ArrayList<CategoryField> mCategoryList = null;
	
	private RecyclerView mLv = null;
	
	/**
	 * Starts as the database check done in onCreate and is overwritten by the save result. It is
	 * returned to the caller under "a_Bookmark".
	 */
	public boolean mIsBookmark = false;

	/**
	 * UUID of the existing or newly created bookmark; finishThisActivity returns it under
	 * "BookmarkUUID" only when it is non-null.
	 */
	public String mBookmarkUUID = null;
	
	private Handler mHandler;
	private ProgressDialog mProgressdialog;
	
	private DictWordField mRecord;
	
	private String mSelectedString = "";

	public int mVirtualAllTypePos = -1;
	private CategorySelectAdapter mAdapter;

	private CategoryField defUnfiledCategory;
	private String unfiledUUID;
	private PPSQLite mDbHelper = null;

	private String mWord = "";
	private LinearLayoutManager mLayoutManager;

	/**
	 * Comma-separated category UUIDs for the selection; being static, the value is shared by every
	 * instance of this activity.
	 */
	private static String mSelectedCategory = "";

	/**
	 * Becomes SENTENCE when the "BookmarkType" extra equals "Sentence" ignoring case, and then
	 * AddorUpdateBookmark always saves type 2.
	 */
	private BookmarkProtos.Bookmarks.Item.Type mBookmarkType = BookmarkProtos.Bookmarks.Item.Type.WORD;

	private RatingBar mRb = null;
	private boolean mNotifySentenceUI = false;

	/**
	 * List backing the adapter, restored afresh in each initial_RecyclerView call; unlike
	 * mCategoryList, its all-type entry is not removed. The delete message bounds-checks against
	 * it.
	 */
	private ArrayList<CategoryField> mCurrentCategoryList = null;

	/**
	 * Inflates the given layout as the custom action bar and wires its back and done buttons;
	 * onCreate calls it last, so mAdapter, mLv and mRb already exist when a click arrives.
	 */
	private void setActionbar(int id)
	{
		RelativeLayout currentActionBarLayout = (RelativeLayout) LayoutInflater.from(this).inflate(id,null);
		FrameLayout imageview_recognize_previous =  currentActionBarLayout.findViewById(com.zenvetia.pencam.main.R.id.framelayout_imageView_recognize_previous);
		imageview_recognize_previous.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Nothing is saved; the caller still gets RESULT_OK with mIsBookmark as set in
				// onCreate.
				finishThisActivity(false);
			}
		});

		FrameLayout add_bookmark_operator_framelayout = currentActionBarLayout.findViewById(R.id.fl_btn_done_operation);
		add_bookmark_operator_framelayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				String[] str = null;
				boolean is_bookmark = false;

				// The row is looked up again at click time, and the array built here has 13
				// entries, with the dict DB at index 12, which AddorUpdateBookmark reads.
				if(mRecord != null)
				{
					ArrayList<DictWordField> result = mDbHelper.getBookmarkRecord(
							mRecord.mData,
							mRecord.mDataLang,
							mRecord.mTransLang,
							mRecord.mSearchEngine,
							mRecord.mDictDB,
							mRecord.mType
					);

					if (result != null && result.size() > 0)
					{
						//already bookmarked, take the stored record
						is_bookmark = true;
						// A blank stored rating is replaced by the UNSPECIFIED_RATING name, and
						// that name is also written back into the record.
						DictWordField tmp = result.get(0);
						str = new String[]
								{
										tmp.mDataLang,
										tmp.mTransLang,
										tmp.mData,
										tmp.mTrans,
										tmp.mSearchEngine,
										tmp.mWebContent,
										tmp.mType,

										(tmp.mRating == null || tmp.mRating.isEmpty()) ? (tmp.mRating = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name()) : tmp.mRating,

										tmp.mTags,
										tmp.mWordID,
										tmp.mHistoryUUID,
										tmp.mBookMarkUUID,
										tmp.mDictDB,
								};
					}
					//not bookmarked yet, take the passed record
					else if( result != null && result.size() == 0 )
					{
						// When the lookup returns null, str stays null, nothing is saved and the
						// activity stays open.
						is_bookmark = false;
						str = new String[]
								{
										mRecord.mDataLang,
										mRecord.mTransLang,
										mRecord.mData,
										mRecord.mTrans,
										mRecord.mSearchEngine,
										mRecord.mWebContent,
										mRecord.mType,

										(mRecord.mRating == null || mRecord.mRating.isEmpty()) ? (mRecord.mRating = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name()) : mRecord.mRating,

										mRecord.mTags,
										mRecord.mWordID,
										mRecord.mHistoryUUID,
										mRecord.mBookMarkUUID,
										mRecord.mDictDB,
								};

					}
				}

				// Save the bookmark
				if (str != null && str[0] != null) {
					PPLog.traceLog("DictApp", "******** onClick, isBookmark = " + is_bookmark);

					// The activity closes after this even if the save returned false, and that
					// false is what the caller receives.
					mIsBookmark = AddBookmarkProcess.this.AddorUpdateBookmark(is_bookmark, str, mLv, mRb);

					if (mNotifySentenceUI && mIsBookmark) {
						if (Recognize.staticRecognizeActivityHandler != null) {
							// The Recognize screen is told only when the caller asked for it
							// through "NotifySentenceUI" and the save succeeded.
							Recognize.staticRecognizeActivityHandler.sendEmptyMessage(RecognizeContentPref.BOOKMARKS_SAVE_HANDLER_ID);
						}
					}

					finishThisActivity(true);
				}
			}
		});


		ActionBar supportActionBar = getSupportActionBar();
		if( supportActionBar != null )
		{
			supportActionBar.setCustomView(currentActionBarLayout,new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			supportActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
			supportActionBar.setDisplayShowTitleEnabled(false);
			supportActionBar.setDisplayShowHomeEnabled(false);
			supportActionBar.setDisplayShowCustomEnabled(true);

			// The cast expects the AppCompat action bar to host the custom view directly in a
			// Toolbar; zeroing insets and padding lets the layout fill its full width.
			Toolbar parent =(Toolbar) currentActionBarLayout.getParent();
			parent.setContentInsetsAbsolute(0,0);

			parent.setContentInsetsRelative(0,0);
			parent.setPadding(0,0,0,0);
		}
	}

	/**
	 * Replaces the adapter with a new one built from freshly restored categories, so callers apply
	 * the selection afterwards; mLv must already be found.
	 */
	private void initial_RecyclerView()
	{
		// restoreUserDefinedCategory runs between getInstance and releaseInstance, the same
		// pairing used in onCreate and onResume.
		Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
		mCurrentCategoryList = Settings.restoreUserDefinedCategory(this);
		Settings.releaseInstance();
		 mAdapter = new CategorySelectAdapter(this,mCurrentCategoryList,mHandler);

		mLayoutManager = new LinearLayoutManager(this);

		mLv.setLayoutManager(mLayoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mLv.getContext(), mLayoutManager.getOrientation());
		mLv.addItemDecoration(dividerItemDecoration);
		mLv.setAdapter(mAdapter);

		mLv.setItemAnimator(new DefaultItemAnimator());
		mLv.setRecyclerListener(new RecyclerView.RecyclerListener()
		{
			@Override
			public void onViewRecycled(RecyclerView.ViewHolder holder) {
				PPLog.debugLog(TAG,"ViewRecycled. holder = " + holder);
			}
		});

		mLv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				PPLog.debugLog(TAG,"onClick, v = " + v);
			}
		});

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the given list, then resolves each UUID in mSelectedCategory through
	 * mDbHelper.getCategory and adds it unless a category with the same UUID, ignoring case, is
	 * already there. For example, "u1,u2,U1" yields two entries.
	 */
	private void buildLocalSelectedCategoryList(ArrayList<CategoryField> mCategoryList1)
	{
		CategoryField tempCategoryField = null;
		boolean notBingo = true;
		mCategoryList1.clear();

		String temps[] = mSelectedCategory.split(",");
		if( temps != null && temps.length > 0)
		{
			for (String temp : temps) {
				tempCategoryField = mDbHelper.getCategory(temp);
				for (CategoryField indexCategoryField : mCategoryList1) {
					if (indexCategoryField.mCategoryUUID.equalsIgnoreCase(tempCategoryField.mCategoryUUID)) {
						notBingo = false;
						break;
					}
				}
				if (notBingo) {
					mCategoryList1.add(tempCategoryField);
				}
				// Reset so the next token starts its own duplicate check.
				notBingo = true;
			}
		}
		else
		{
			for (CategoryField indexCategoryField : mCategoryList1) {
				if (indexCategoryField.mCategoryUUID.equalsIgnoreCase(defUnfiledCategory.mCategoryUUID)) {
					notBingo = false;
					break;
				}
			}
			if (notBingo) {
				mCategoryList1.add(defUnfiledCategory);
			}
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The crash handler is installed before any other setup, so failures later in onCreate
		// reach it.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));
		{
			PPLog.releaseLog(TAG,"Sam 20170630 onCreate()");
		}

	    setContentView(R.layout.add_bookmark_activity_layout);

		Bundle bundle = this.getIntent().getExtras();
		// Without extras there is no record to bookmark, so the activity closes before any other
		// setup.
		if (bundle == null)
		{
			finish();
			return;
		}

		if (mProgressdialog == null)
		{
			mProgressdialog = new ProgressDialog(this);
			mProgressdialog.setCancelable(false);
			mProgressdialog.setMessage(getResources().getString(R.string.Com_load_message));
			mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		// Message 18 shows the progress dialog and 19 dismisses it. A delet_category message whose
		// arg1 lies outside mCurrentCategoryList returns early, and any other message is only
		// logged. The handler is passed to the adapter.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 18:
					{
						if (mProgressdialog != null && !mProgressdialog.isShowing())
						{
							mProgressdialog.show();
						}
						break;
					}

					case 19:
					{
						if (mProgressdialog != null && mProgressdialog.isShowing())
						{
							mProgressdialog.dismiss();
						}
						break;
					}

					case R.id.delet_category:
					{
						if(msg.arg1 < 0 || msg.arg1 >= mCurrentCategoryList.size())
						{
							return;
						}
						break;
					}
					default:
					{
						PPLog.debugLog(TAG, "這是甚麼訊息? " + msg.what);
						PPLog.debugLog(TAG, "目前沒有預期要收到訊息");
					}
				}
				
			}
		};

		//get Database instance
		if (mDbHelper == null) {
			// A fresh instance has no helper yet, so it fetches the shared one; the else branch
			// reopens an existing helper.
			mDbHelper = PPSQLite.getInstance(this.getApplicationContext());
		}
		else
		{
			mDbHelper.ppopenDB();
		}

		// The unfiled category is the second default category; it is the fallback selection and
		// may be prepended to mCategoryList.
		unfiledUUID = Utility.getDefaultCategoryIDByName(this, com.zenvetia.wddatabaseaar.Const.DEFAULT_CATEGORY[1]);
		defUnfiledCategory = mDbHelper.getCategory(unfiledUUID);

		// The class loader must be set before getParcelable so the DictWordField parcel can be
		// unmarshalled.
		bundle.setClassLoader(DictWordField.class.getClassLoader());

		mWord = bundle.getString("Word");
		String bookmark_type = bundle.getString("BookmarkType");

		if( bookmark_type != null && !bookmark_type.isEmpty() && bookmark_type.equalsIgnoreCase("Sentence"))
		{
			mBookmarkType = BookmarkProtos.Bookmarks.Item.Type.SENTENCE;
		}


		// If "Record" is absent, a new record is copied from "Record_pen", so mRecord is non-null
		// after this block.
		mRecord = (DictWordField) bundle.getParcelable("Record");
		if(mRecord == null)
		{
			DictWordField penRecord = (DictWordField) bundle.getParcelable("Record_pen");
			mRecord = new DictWordField();
			mRecord.copyValueFrom(penRecord);
		}

		// getBoolean yields false when the key is missing.
		Boolean notifySentenceUI = bundle.getBoolean("NotifySentenceUI");
		if( notifySentenceUI != null )
		{
			mNotifySentenceUI = notifySentenceUI.booleanValue();
		}
		else
		{
			mNotifySentenceUI = false;
		}

		//prepare category list
		Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
		mCategoryList = Settings.restoreUserDefinedCategory(this);
		Settings.releaseInstance();

		// The entry found by getCategoryPos with the fixed ID is dropped from the local list.
		mVirtualAllTypePos = Utility.getCategoryPos(mCategoryList, "00000000000000000000000000000000",
		1);
		mCategoryList.remove(mVirtualAllTypePos);

		//check if this word is already bookmarked
		boolean ret = false;

		String[] str = null;

		// With a record, the match uses data, both languages, search engine, dict DB and type.
		if (mRecord == null)
			ret = mDbHelper.isInBookmarkByWord(mWord);
		else
			ret = mDbHelper.isInBookmark(mRecord.mData, mRecord.mDataLang, mRecord.mTransLang, 
				mRecord.mSearchEngine, mRecord.mDictDB, mRecord.mType);

		mIsBookmark = ret;

		ArrayList<DictWordField> result = null;
		if (ret)
		{
			// This array has 12 entries, without the dict DB, and is only read here for the rating
			// and tags.
			result = mDbHelper.getBookmarkRecord(mRecord.mData, mRecord.mDataLang, 
					mRecord.mTransLang, mRecord.mSearchEngine, mRecord.mDictDB, mRecord.mType);
			
			if (result != null)
			{
				//already bookmarked, take the stored record
				DictWordField tmp = result.get(0);
				str = new String[]
				              {
						tmp.mDataLang, tmp.mTransLang, tmp.mData, tmp.mTrans,
						tmp.mSearchEngine, tmp.mWebContent, tmp.mType, tmp.mRating, tmp.mTags, tmp.mWordID,
						tmp.mHistoryUUID, tmp.mBookMarkUUID,
				};
				
				mBookmarkUUID = tmp.mBookMarkUUID;
			}
		}

		// When there is no stored bookmark, the history result for mWord is used instead.
		if (str == null || str[0] == null || !ret)
		{
				str = mDbHelper.queryHistoryResultForGoogleSearchFromDB(0, mWord);
		}
		
		// Traced case by case, this finishes only when mRecord is null and either no history row
		// exists or its first field is null. With a record present, this branch is never taken.
		if ((str == null || mRecord != null) ? (str == null && mRecord == null) : (str[0] == null))
		{
			finish();
		}
		else if (mRecord != null && (str == null || !ret))
		{
			//new one from object record
			str = new String[]
			{
					mRecord.mDataLang, mRecord.mTransLang, mRecord.mData, mRecord.mTrans,
					mRecord.mSearchEngine, mRecord.mWebContent, mRecord.mType, mRecord.mRating, mRecord.mTags, mRecord.mWordID,
					mRecord.mHistoryUUID, mRecord.mBookMarkUUID,
			};

			mBookmarkUUID = mRecord.mBookMarkUUID;
		}

		mRb = (RatingBar) findViewById(R.id.ratingBar1);
		// Index 7 holds a Rating enum name whose number is used as the star count; a blank value
		// shows 0 stars and stores the UNSPECIFIED_RATING name.
		if( str[7] != null && !str[7].isEmpty())
		{
			mRb.setRating(BookmarkProtos.Bookmarks.Item.Rating.valueOf(str[7]).getNumber());
		}
		else
		{
			mRb.setRating(0.0f);
			str[7] = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
		}

		// The loop runs once, for x = 1. If the ID built from 1 is missing from the list, the
		// unfiled category is inserted at position 0.
		int preDefinedNum = 2;
		for(int x = 1; x < preDefinedNum; x++)
		{
			if(!Utility.isExistingCategory(mCategoryList,Utility.getUniqueIDFromInteger(x, 16),1))
			{
				mCategoryList.add(0,defUnfiledCategory);
			}
		}
		//Setup list
		mLv = (RecyclerView) findViewById(R.id.book_categories_recyclerView);

		// Tags at index 8 carry the selected category UUIDs; an empty value falls back to the
		// unfiled UUID.
		mSelectedCategory = (str[8] != null) ? str[8] : "";

		//If no category, use unfiled
		mSelectedCategory =  mSelectedCategory.isEmpty()? defUnfiledCategory.mCategoryUUID : mSelectedCategory;
		PPLog.debugLog(TAG,"加入書籤的時候, 所選定的類別為 : " + mSelectedCategory);
		ArrayList<CategoryField> mCategoryList1 = new ArrayList<>();
		// The order matters: build the selection, rebuild the adapter, then apply the selection,
		// refresh and scroll to the first selected item.
		buildLocalSelectedCategoryList(mCategoryList1);
		initial_RecyclerView();
		mAdapter.setSelectedItems(mCategoryList1);
		mAdapter.notifyDataSetChanged();
		mAdapter.scrollToFirstSelected(mLv);

		FrameLayout fl_btn_add_category = (FrameLayout) findViewById(R.id.fl_btn_add_category);
		fl_btn_add_category.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
				LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.alert_add_user_category_layout,null);
				final EditText input = (EditText) layout.findViewById(R.id.edittext_user_input);

				new AlertDialog.Builder(AddBookmarkProcess.this).setTitle(R.string.Menu_enter_new_category_name)
						.setView(layout)
						.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton) {
								// Canceled.
								dialog.dismiss();
							}
						}).setPositiveButton(R.string.Menu_add_new_category, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton) {
								String user_input_name = input.getText().toString().trim();
								CategoryField cf = null;

								// The name is accepted only when it is non-empty after trimming,
								// no category in mCategoryList already has it, and it is not a
								// default category name.
								if ((user_input_name != null && !user_input_name.isEmpty())
										&& (Utility.isExistingCategory(mCategoryList, user_input_name, 0) == false)
										&& (Utility.IsDefaultCategory(AddBookmarkProcess.this, user_input_name) == false))
								{
									cf = new CategoryField();
									// The UUID is checked against tbBookMarkCategories. The order
									// is one past the list size, so five categories give order 6.
									// The category is saved to the database and then appended
									// locally.
									cf.mCategoryUUID = Utility.ConfirmedUniqueID(AddBookmarkProcess.this, null, "tbBookMarkCategories");
									cf.mCategoryName = user_input_name;
									cf.mCategoryOrder = mCategoryList.size() + 1;
									cf.mCategoryModifyTime = Utility.getStandardTimeFormat();
									PPSQLite.getInstance(AddBookmarkProcess.this).addCategory(cf,true);
									mCategoryList.add(cf);

									// This local list shadows the field; it holds the adapter's
									// current selection and is rebuilt in place below.
									ArrayList<CategoryField> mCategoryList = mAdapter.getSelectedItems();

									//Build the selected category string from the current selection
									mSelectedCategory = Utility.buildSelctedCategoryString(mCategoryList);

									//A lone unfiled category or an empty selection is replaced by the new category
									if( mSelectedCategory.equalsIgnoreCase(defUnfiledCategory.mCategoryUUID))
									{
										mSelectedCategory = cf.mCategoryUUID;
									}
									else if( mSelectedCategory.isEmpty())
									{
										mSelectedCategory = cf.mCategoryUUID;
									}
									else
									{
										mSelectedCategory += ","+cf.mCategoryUUID;
									}
									buildLocalSelectedCategoryList(mCategoryList);
									initial_RecyclerView();
									mAdapter.setSelectedItems(mCategoryList);
									mAdapter.notifyDataSetChanged();
									mAdapter.scrollToFirstSelected(mLv);
								}
								else if ((user_input_name != null && !user_input_name.isEmpty())
										&& (Utility.isExistingCategory(mCategoryList, user_input_name, 0) == true
										|| Utility.IsDefaultCategory(AddBookmarkProcess.this, user_input_name) == true))
								{
									// An existing or default name shows a toast; an empty name
									// just closes the dialog.
									Toast.makeText(AddBookmarkProcess.this, R.string.Menu_duplicate_category_detected, Toast.LENGTH_SHORT).show();
								}
								dialog.dismiss();
							}
						}).show();

			}
		});
		setActionbar(R.layout.addbookmarkprocess_actionbar);
	}
	
	/**
	 * Both the back and done paths return RESULT_OK; the result carries the mIsBookmark field
	 * rather than the parameter.
	 */
	void finishThisActivity(boolean is_bookmark)
	{
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("a_Bookmark", mIsBookmark);
		if (mBookmarkUUID != null)
		{
			bundle.putString("BookmarkUUID", mBookmarkUUID);
		}
		it.putExtras(bundle);
		setResult(RESULT_OK, it);
		finish();
	}

	/**
	 * Expects the 13-entry array from the done button. It takes the rating from rb and the
	 * categories from the adapter's selection, writes the bookmark, and returns true only when a
	 * data-language value exists.
	 */
	private boolean AddorUpdateBookmark(boolean is_bookmark, String[] str, RecyclerView lv, RatingBar rb)
	{
		float rt = rb.getRating();
		ArrayList<CategoryField> mSelected_tmp = mAdapter.getSelectedItems();

		//Build the selected category string from the current selection
		String mSelectedCategory = Utility.buildSelctedCategoryString(mSelected_tmp);

		int type;
		// Both branches apply the same rule: a stored type name wins, otherwise 2 for a sentence
		// and 1 for a word.
		if (is_bookmark)
		{
			if (str == null)
				type = Integer.valueOf(0);
			else
			{
				// The stored type name in str[6] is used when present. Otherwise the type
				// comes from mBookmarkType: 2 for a sentence, 1 otherwise.
				if( str[6] != null && !str[6].isEmpty() )
				{
					type = BookmarkProtos.Bookmarks.Item.Type.valueOf(str[6]).getNumber();
				}
				else if(mBookmarkType == BookmarkProtos.Bookmarks.Item.Type.SENTENCE)
				{
					type = 2;
				}
				else
				{
					type = 1;
				}
			}
		}
		else
		{
			if( str == null )
			{
				type = Integer.valueOf(0);
			}
			else
			{
				if( str[6] != null && !str[6].isEmpty() )
				{
					type = BookmarkProtos.Bookmarks.Item.Type.valueOf(str[6]).getNumber();
				}
				else if(mBookmarkType == BookmarkProtos.Bookmarks.Item.Type.SENTENCE)
				{
					type = 2;
				}
				else
				{
					type = 1;
				}
			}
		}

		// Sentence mode overrides even a stored type name.
		if(mBookmarkType == BookmarkProtos.Bookmarks.Item.Type.SENTENCE )
		{
			type = 2;
		}

		String historyResult[] = null;

		if (!is_bookmark && str == null)
		{
			historyResult = mDbHelper.queryHistoryResultForGoogleSearchFromDB(0, mWord);
		}

		if ((historyResult == null || historyResult[0] == null) &&  str != null)
		{
			// The live rating and current category selection replace the stored ones. Index 7
			// truncates the rating while the write rounds it, so 3.5 stars gives 3 here and 4 in
			// the database.
			historyResult = new String[] {
					str[0], str[1], str[2], str[3], str[4], str[5], str[6],
					BookmarkProtos.Bookmarks.Item.Rating.valueOf((int) rt).name(), mSelectedCategory,
					str[9], str[10], str[11], str[12],
			};
		}
		//add bookmark?
		String historyUUID = null;
		if (historyResult != null && historyResult[0] != null && !historyResult[0].isEmpty())
		{
			//add or update the bookmark
			if (historyResult != null)
			{
				historyUUID = (str != null) ? str[10] : null;
				mIsBookmark = true;

				boolean force_update_time_stamp = true;
				// A missing word ID is stored as "-1".
				if (historyResult[9] == null)
				{
					historyResult[9] = "-1";
				}
				//add new
				if(((historyResult[11] == null) ||
						((historyResult[11] != null) && historyResult[11].isEmpty())))
				{
					force_update_time_stamp = true;
					mBookmarkUUID = Utility.ConfirmedUniqueID(this, null,
							"tbBookMarker");
				}
				else
				{
					mBookmarkUUID = historyResult[11];
				}
				long local_time = System.currentTimeMillis();

				// Fields are passed in index order 0, 1, 4, 2, 3, 5, with the type and rating as
				// enum names; keep this aligned with addBookMarkToDB's parameters.
				mDbHelper.addBookMarkToDB(historyResult[0],
						historyResult[1], historyResult[4], historyResult[2],
						historyResult[3], historyResult[5], BookmarkProtos.Bookmarks.Item.Type.valueOf(type).name(),
						BookmarkProtos.Bookmarks.Item.Rating.valueOf((int)(rt + 0.5)).name(), mSelectedCategory, local_time,
						historyResult[9], mBookmarkUUID, historyResult[12], force_update_time_stamp);
			}

			// link the history entry to the bookmark
			if( historyUUID != null && mBookmarkUUID != null && !historyUUID.isEmpty() && !mBookmarkUUID.isEmpty() )
			{
				// The history entry from index 10 is linked to the bookmark only when both UUIDs
				// are non-empty.
				mDbHelper.assignHistoryBookmarkID(historyUUID, mBookmarkUUID, true);
			}
			return true;
		}

		return false;
	}

	@Override
	protected void onResume()
	{
		// This runs after onCreate too, so mCategoryList is replaced by a fresh list and loses the
		// unfiled entry prepended there. The adapter being notified is backed by
		// mCurrentCategoryList, a separate list.
		super.onResume();

		Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
		mCategoryList = Settings.restoreUserDefinedCategory(this);
		Settings.releaseInstance();

		mVirtualAllTypePos = Utility.getCategoryPos(mCategoryList, "00000000000000000000000000000000",
				1);
		mCategoryList.remove(mVirtualAllTypePos);

		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
