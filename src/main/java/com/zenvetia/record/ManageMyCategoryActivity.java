/*
 * Screen that lets the user add, delete, drag-reorder and alphabetically re-sort bookmark
 * categories. onCreate loads the list from Settings, builds a Handler, and connects the list to a
 * DragSortListView through a CategoryEditAdapter that receives that Handler; it then builds a
 * custom action bar. The in-memory mCurrentCategoryList is shared by the adapter, the drag
 * listener, the dialogs and a worker thread. Adds, deletes and re-sorts are also written to the
 * PPSQLite database, while a drag only changes the in-memory order. Leaving through the back key
 * or the action bar back button writes the list to Settings and sets RESULT_OK before finishing.
 */
package com.zenvetia.record;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mobeta.android.dslv.DragSortListView;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.Const;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ManageMyCategoryActivity extends AppCompatActivity {
	private static final String TAG = "ManageMyCategory";

	// Handler 訊息代碼
	private static final int MSG_SHOW_PROGRESS_DIALOG = 18;
	/**
	 * Codes handled by mHandler; any other what value is compared with R.id.delet_category, which
	 * is treated as a delete request whose arg1 is the row position.
	 */
	private static final int MSG_REMOVE_PROGRESS_DIALOG = 19;
	private static final int MSG_SET_PROGRESS = 33;

	/**
	 * Singleton obtained near the end of onCreate and cleared in onDestroy; RemoveCategory skips
	 * its database work when this is null.
	 */
	private PPSQLite mDbHelper = null;
	private ProgressDialog mProgressdialog = null;
	private DragSortListView mLv = null;
	private CategoryEditAdapter mAdapter = null;
	/**
	 * Backs the adapter, so list order is on-screen order; RemoveCategory and SortCatetories
	 * rewrite each mCategoryOrder from the list index.
	 */
	private ArrayList<CategoryField> mCurrentCategoryList = null;
	/**
	 * mTextViewPrompt and mEditText point at the views of the most recently inflated add-category
	 * dialog and are replaced each time that dialog opens.
	 */
	private TextView mTextViewPrompt;
	private EditText mEditText;
	private int mDefaultTextColor;
	/**
	 * Created in onCreate on the main thread, so the worker thread in ShowDataRemoveCategory can
	 * show and hide the progress dialog by posting messages to it.
	 */
	private Handler mHandler;



	View.OnClickListener mClickReturnPreviousPage = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			PPLog.releaseLog(TAG, "Return Previous Page");

			// Saving first matters because SaveUserDefinedCategory calls setResult, which must
			// happen before finish for the caller to receive RESULT_OK.
			SaveUserDefinedCategory();

			PPLog.releaseLog(TAG, "Return Previous Page Leave");

			finish();
		}
	};



	/**
	 * Live validation for the add-category field: isBookmarkCategoryNameValid returns an empty
	 * string for an acceptable name, otherwise a message that is shown under the field.
	 */
	TextWatcher mEditTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			PPLog.debugLog("Boris20180601", "beforeTextChanged Called, s = " + s.toString());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			PPLog.debugLog("Boris20180601", "onTextChanged Called, s = " + s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {
			PPLog.debugLog("Boris20180601", "afterTextChanged Called, s = " + s.toString());

			String aCategoryName = mEditText.getText().toString().trim();

			PPLog.debugLog("Boris20180601", "afterTextChanged Called, text = " + aCategoryName);

			String aInvalidCategoryPattern = Utility.isBookmarkCategoryNameValid(ManageMyCategoryActivity.this, aCategoryName);

			boolean aValidCategoryName = aInvalidCategoryPattern.isEmpty();

			// An empty field hides the prompt even when the validator rejects it, so the message
			// only appears once something is typed; for example "   " trims to "" and stays
			// hidden.
			if (aCategoryName.length() > 0 && aValidCategoryName == false)
			{
				mTextViewPrompt.setText(aInvalidCategoryPattern);
				mTextViewPrompt.setVisibility(View.VISIBLE);
			}
			else
			{
				mTextViewPrompt.setText(aInvalidCategoryPattern);
				mTextViewPrompt.setVisibility(View.INVISIBLE);
			}
		}
	};



	View.OnClickListener mClickAddNewCategory = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			PPLog.releaseLog(TAG, "Click Add New Category");

			LayoutInflater factory = LayoutInflater.from(ManageMyCategoryActivity.this);
			LinearLayout aLinearLayout = (LinearLayout)factory.inflate(R.layout.alert_add_user_category_layout, null);

			mTextViewPrompt = (TextView) aLinearLayout.findViewById(R.id.textView_prompt_for_user);

			mEditText = (EditText) aLinearLayout.findViewById(R.id.edittext_user_input);
			mDefaultTextColor = mEditText.getCurrentTextColor();


			// The shared watcher is attached here and detached in onDismiss, so it is bound to one
			// dialog's field at a time.
			mEditText.addTextChangedListener(mEditTextWatcher);

			new AlertDialog.Builder(ManageMyCategoryActivity.this)
				.setTitle(R.string.Menu_enter_new_category_name)
				.setView(aLinearLayout)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							mEditText.removeTextChangedListener(mEditTextWatcher);
						}
					})
				.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {
						dialog.dismiss();
					}
				})
				.setPositiveButton(R.string.Menu_add_new_category, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The name is checked again on confirm, because the Add button can be
						// pressed while the prompt is still showing.
						String aCategoryName = mEditText.getText().toString().trim();

						String aInvalidCategoryPattern = Utility.isBookmarkCategoryNameValid(ManageMyCategoryActivity.this, aCategoryName);

						boolean aValidCategoryName = aInvalidCategoryPattern.isEmpty();

						// Three outcomes: a valid, new name is appended; a valid name matching a
						// listed or default name, ignoring case, gives the duplicate toast;
						// anything else gives the invalid-name toast.
						if (aValidCategoryName == true && ExistingCategory(aCategoryName) == false)
						{
							CategoryField aCategory = new CategoryField();

							aCategory.mCategoryUUID = Utility.ConfirmedUniqueID(ManageMyCategoryActivity.this, null, "tbBookMarkCategories");

							aCategory.mCategoryName = aCategoryName;

							// The new entry takes the next order after the existing ones; with 5
							// categories it gets order 5.
							aCategory.mCategoryOrder = mCurrentCategoryList.size();

							aCategory.mCategoryModifyTime = Utility.getStandardTimeFormat();

							mCurrentCategoryList.add(aCategory);

							mAdapter.notifyDataSetChanged();

							// The list and adapter are updated before the database insert, so the
							// row appears immediately.
							mDbHelper.addCategory(aCategory, false);
						}
						else if (aValidCategoryName == true && ExistingCategory(aCategoryName) == true)
						{
							Toast.makeText(ManageMyCategoryActivity.this, R.string.Menu_duplicate_category_detected, Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(ManageMyCategoryActivity.this, R.string.Menu_invalid_category_name_detected, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.show();

			PPLog.releaseLog(TAG, "Click Add New Category Leave");
		}
	};



	/**
	 * Case-insensitive match against every listed name, then against whatever
	 * Utility.IsDefaultCategory reports, so "work" counts as existing when "Work" is listed.
	 */
	private boolean ExistingCategory(String tmpCategoryName)
	{
		PPLog.releaseLog(TAG, "ExistingCategory");

		for (CategoryField aCurrentCategory : mCurrentCategoryList)
		{
			if (aCurrentCategory.mCategoryName.equalsIgnoreCase(tmpCategoryName))
			{
				PPLog.releaseLog(TAG, "ExistingCategory Leave 1");
				return true;
			}
		}

		if (Utility.IsDefaultCategory(this, tmpCategoryName) == true)
		{
			PPLog.releaseLog(TAG, "ExistingCategory Leave 2");
			return true;
		}

		PPLog.releaseLog(TAG, "ExistingCategory Leave 3");
		return false;
	}



	/**
	 * Settings is opened with the default preferences, written and released around this single
	 * use, mirroring the restore in onCreate.
	 */
	private void SaveUserDefinedCategory()
	{
		PPLog.releaseLog(TAG, "SaveUserDefinedCategory");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		Settings.getInstance(this,prefs);

		Settings.saveUserDefinedCategory(this, mCurrentCategoryList);

		Settings.releaseInstance();

		setResult(RESULT_OK);

		PPLog.releaseLog(TAG, "SaveUserDefinedCategory Leave");
	}



	/**
	 * Runs on the worker thread after the item has already left the list. It renumbers
	 * mCategoryOrder to the remaining positions, so orders 0,1,3 become 0,1,2. It then deletes the
	 * row from the database and re-queries the bookmark count of the entry whose UUID equals the
	 * fixed constant below.
	 */
	private void RemoveCategory(CategoryField tmpCategoryField)
	{
		PPLog.releaseLog(TAG, "RemoveCategory");

		for (int i = 0; i < mCurrentCategoryList.size(); i++)
		{
			CategoryField aCategoryField = mCurrentCategoryList.get(i);

			aCategoryField.mCategoryOrder = i;

			mCurrentCategoryList.set(i, aCategoryField);
		}

		// The renumbering above still happens when the helper has been cleared, for example after
		// onDestroy.
		if (mDbHelper == null) {

			PPLog.releaseLog(TAG, "RemoveCategory Leave 1");

			return;
		}

		mDbHelper.removeCategory(tmpCategoryField, true);

		// 重新計算 Uncategorize, 個數會受到影響

		for (int i = 0; i < mCurrentCategoryList.size(); i++)
		{
			CategoryField aCategoryField = mCurrentCategoryList.get(i);

			if (aCategoryField.mCategoryUUID.equalsIgnoreCase("00000000000000000000000000000001") == true)
			{
				aCategoryField.mCountedBookmark = mDbHelper.queryBookmarkCount("", aCategoryField.mCategoryUUID);

				mCurrentCategoryList.set(i, aCategoryField);
			}
		}

		PPLog.releaseLog(TAG, "RemoveCategory Leave 2");
	}



	/**
	 * Asks for confirmation, then removes the item at pos on the UI thread and deletes it from the
	 * database on a worker thread. The list is refreshed on the UI thread, and the progress dialog wraps the
	 * whole operation.
	 */
	private void ShowDataRemoveCategory(final int pos)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(ManageMyCategoryActivity.this)
			.setTitle(R.string.Menu_remove_category_warning_title)
			.setMessage(R.string.Menu_remove_category_warning_desc)
			.setCancelable(true)
			.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
									int whichButton) {
					dialog.dismiss();
				}
			})
			.setPositiveButton(R.string.Menu_action_Delete, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();

					// progress progress bar 讓 user 等待

					mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);

					// The item leaves the list here on the UI thread; the thread only does the
					// database work.
					final CategoryField aCategoryField = mCurrentCategoryList.remove(pos);

					// Notifying right after the removal hides the row before the worker starts;
					// the second notify after RemoveCategory shows the renumbered orders and the
					// updated count.
					mAdapter.notifyDataSetChanged();

					Thread aThread = new Thread(new Runnable() {
						@Override
						public void run() {
							//存至db的東西要在另一個thread處理

							RemoveCategory(aCategoryField);

							// The adapter must be notified on the UI thread, hence runOnUiThread;
							// the dismiss request goes through mHandler for the same reason.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mAdapter.notifyDataSetChanged();
								} } ) ;

							// Remove progress bar
							mHandler.sendEmptyMessage(MSG_REMOVE_PROGRESS_DIALOG);
						}
					});
					aThread.start();
				}
			})
			.create();

		alertDialog.show();
	}




	/**
	 * Orders by name ignoring case and pushes null or empty names to the end; for example "apple"
	 * comes before "Banana", and "" comes after both.
	 */
	public class CategoryFieldComparator implements Comparator<CategoryField>
	{
		@Override
		public int compare(CategoryField lhs, CategoryField rhs)
		{
			// 非法空字串放置在 list 之末

			if (lhs.mCategoryName == null || lhs.mCategoryName.isEmpty())
				return 1;

			if (rhs.mCategoryName == null || rhs.mCategoryName.isEmpty())
				return -1;

			int rc = String.CASE_INSENSITIVE_ORDER.compare(lhs.mCategoryName, rhs.mCategoryName);
			return (rc);
		}
	}




	/**
	 * Same ordering as CategoryFieldComparator, but for plain strings.
	 */
	protected static Comparator<String> NAME_ALPHABET_ASC = new Comparator<String>() {
		@Override
		public int compare(String s1, String s2)
		{
			if(s1 == null || s1.isEmpty())
				return 1;

			if(s2 == null || s2.isEmpty())
				return -1;

			int rc = String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
			return (rc);
		}
	};


	/**
	 * Reverses the name order by swapping the arguments, while null or empty strings still go
	 * last.
	 */
	protected static Comparator<String> NAME_ALPHABET_DESC = new Comparator<String>() {
		@Override
		public int compare(String s1, String s2) {
			if (s1 == null || s1.isEmpty())
				return 1;

			if (s2 == null || s2.isEmpty())
				return -1;

			int rc = String.CASE_INSENSITIVE_ORDER.compare(s2, s1);
			return (rc);
		}
	};



	/**
	 * Sorts by name, moves the first two entries of Const.DEFAULT_CATEGORY to positions 0 and 1,
	 * then writes list indices into mCategoryOrder. For example, [Zoo, D2, Apple, D1] with
	 * defaults D1, D2 sorts to [Apple, D1, D2, Zoo]. It then becomes [D1, Apple, D2, Zoo] and
	 * finally [D1, D2, Apple, Zoo], with orders 0 to 3.
	 */
	private void SortCatetories(ArrayList<CategoryField> tmpCurrentCategoryList)
	{
		Collections.sort(tmpCurrentCategoryList, new CategoryFieldComparator());

		// 預設分類移到 list 最前面
		for (int i = 0 ; i < 2 ; i++)
		{
			String aDefaultCategoryName = Const.DEFAULT_CATEGORY[i];

			for (int j = 0 ; j < tmpCurrentCategoryList.size() ; j++)
			{
				CategoryField aCoompareCategory = tmpCurrentCategoryList.get(j);

				if (aCoompareCategory.mCategoryName.equalsIgnoreCase(aDefaultCategoryName) == true)
				{
					tmpCurrentCategoryList.remove(j);

					tmpCurrentCategoryList.add(i, aCoompareCategory);
				}
			}
		}

		// The order values follow the final positions, so the updateCategories call in the sort
		// dialog stores this arrangement.
		int i = 0;

		for (CategoryField aCoompareCategory : tmpCurrentCategoryList)
		{
			aCoompareCategory.mCategoryOrder = i;

			tmpCurrentCategoryList.set(i, aCoompareCategory);

			i++;
		}
	}



	/**
	 * Inflates the given layout as the custom action bar and binds its back, sort and add buttons.
	 */
	private void setActionbar(int layout)
	{
		RelativeLayout aCustomActionbarView = (RelativeLayout) LayoutInflater.from(this).inflate(layout, null);

		LinearLayout aBackToPreviousPage = (LinearLayout) aCustomActionbarView.findViewById(com.zenvetia.pencam.main.R.id.ll_back_to_previous_page);

		if (aBackToPreviousPage != null)
		{
			aBackToPreviousPage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SaveUserDefinedCategory();

					finish();                           // 點返回鍵, 回上一頁
				}
			});
		}

		LinearLayout symLinearLayout;

		symLinearLayout = (LinearLayout)aCustomActionbarView.findViewById(com.zenvetia.pencam.main.R.id.ll_back_to_previous_page);

		// setOnClickListener replaces the listener set just above on the same view, so
		// mClickReturnPreviousPage is the one that runs; it also saves and finishes.
		symLinearLayout.setOnClickListener(mClickReturnPreviousPage);

		FrameLayout fl_btn_sort_bookmarks = (FrameLayout)aCustomActionbarView.findViewById(R.id.fl_btn_sort_categories);

		fl_btn_sort_bookmarks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ManageMyCategoryActivity.this)
					.setCancelable(true)
					.setMessage(R.string.Com_categories_reordering_detail)
					.setPositiveButton(R.string.Menu_action_Restore, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Restore re-sorts by name with the defaults first, refreshes the list
							// and writes the new order values to the database.
							SortCatetories(mCurrentCategoryList);

							mAdapter.notifyDataSetChanged();

							mDbHelper.updateCategories(mCurrentCategoryList, false);

							dialog.dismiss();
						}
					})
					.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {

							dialog.dismiss();
						}
					})
					.show();
			}
		});

		FrameLayout fl_btn_add_category = (FrameLayout)aCustomActionbarView.findViewById(R.id.fl_btn_add_category);

		fl_btn_add_category.setOnClickListener(mClickAddNewCategory);

		ActionBar ab = getSupportActionBar();

		if (ab != null)
		{
			ab.setCustomView(aCustomActionbarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			ab.setIcon(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			ab.setDisplayShowTitleEnabled(false);
			ab.setDisplayShowHomeEnabled(false);

			ab.setDisplayShowCustomEnabled(true);

			// 移除 custom action bar 左側的留白
			Toolbar parent = (Toolbar) aCustomActionbarView.getParent();
			// getParent is only the Toolbar after setCustomView has attached the view, so these
			// inset calls must come after it.
			parent.setContentInsetsAbsolute(0,0);
			parent.setContentInsetsRelative(0, 0);
			parent.setPadding(0, 0, 0, 0);
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, com.zenvetia.model.Const.StartupPage));

		setContentView(R.layout.bookmark_new_category_layout);

		// The list is restored from Settings and the Handler is built before the adapter, because
		// the adapter receives both.
		mLv = (DragSortListView) findViewById(R.id.lv_categories_list);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		Settings.getInstance(this, prefs);

		mCurrentCategoryList = Settings.restoreUserDefinedCategory(this);

		Settings.releaseInstance();

		// 配置 ProgressDialog

		if (mProgressdialog == null)
		{
			mProgressdialog = new ProgressDialog(this);
			mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressdialog.setMessage(getString(R.string.Com_prompt_wait_for_operation));
			mProgressdialog.setCancelable(false);
			mProgressdialog.setCanceledOnTouchOutside(false);
		}


		mHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case MSG_SHOW_PROGRESS_DIALOG:
						PPLog.debugLog("Boris20180627", "ManageMyCategoryActivity, \u8981\u6c42\u663e\u793a ProgressDialog");
						PPLog.debugLog("Boris20180627", "ManageMyCategoryActivity, \u8981\u6c42\u663e\u793a ProgressDialog, isFinishing() = " + isFinishing());
						PPLog.debugLog("Boris20180627", "ManageMyCategoryActivity, \u8981\u6c42\u663e\u793a ProgressDialog, mProgressdialog = " + mProgressdialog);

						if (mProgressdialog != null)
							PPLog.debugLog("Boris20180627", "ManageMyCategoryActivity, \u8981\u6c42\u663e\u793a ProgressDialog, mProgressdialog.isShowing() = " + mProgressdialog.isShowing());

						// The dialog is shown only while the activity is not finishing and the
						// dialog is not already up, so repeated messages never stack.
						if (isFinishing() == false && mProgressdialog != null && mProgressdialog.isShowing() == false)
							mProgressdialog.show();

						break;

					case MSG_REMOVE_PROGRESS_DIALOG:
						PPLog.debugLog("Boris20180627", "ManageMyCategoryActivity, \u8981\u6c42\u96b1\u85cf ProgressDialog");
						PPLog.debugLog("Boris20180627", "ManageMyCategoryActivity, \u8981\u6c42\u96b1\u85cf ProgressDialog, isFinishing() = " + isFinishing());
						PPLog.debugLog("Boris20180627", "ManageMyCategoryActivity, \u8981\u6c42\u96b1\u85cf ProgressDialog, mProgressdialog = " + mProgressdialog);

						if (mProgressdialog != null)
							PPLog.debugLog("Boris20180627", "ManageMyCategoryActivity, \u8981\u6c42\u96b1\u85cf ProgressDialog, mProgressdialog.isShowing() = " + mProgressdialog.isShowing());

						// The dialog is dismissed only when it is showing, so a dismiss message
						// that arrives without a matching show does nothing.
						if (isFinishing() == false && mProgressdialog != null && mProgressdialog.isShowing() == true)
							mProgressdialog.dismiss();

						break;

					case MSG_SET_PROGRESS:
						if (isFinishing() == false && mProgressdialog != null && mProgressdialog.isShowing() == true)
						{
							int aValue = msg.arg1;

							// A negative arg1 leaves the progress unchanged.
							if (aValue >= 0)
								mProgressdialog.setProgress(aValue);
						}
						break;

					default:
						if (msg.what == R.id.delet_category)
						{
							int pos = msg.arg1;

							// Positions outside the list are dropped before any confirmation
							// dialog opens.
							if (pos < 0 || pos >= mCurrentCategoryList.size()) {
								return;
							}

							// 要將 pos 位置處理掉

							ShowDataRemoveCategory(pos);
						}

						break;
				}
			}
		};


		mAdapter = new CategoryEditAdapter(ManageMyCategoryActivity.this, mCurrentCategoryList, mHandler);

		mLv.setAdapter(mAdapter);

		mLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		mLv.setDragSortListener(new DragSortListView.DragSortListener()
		{
			@Override
			public void drop(int from, int to)
			{
				// The item only moves within the in-memory list, and mCategoryOrder is not
				// rewritten here. For example, dropping from 3 to 1 turns [A,B,C,D] into
				// [A,D,B,C].
				if (to >= 0 && to < mCurrentCategoryList.size() && from >= 0 && from < mCurrentCategoryList.size()) {
					CategoryField aSelectedItem = mCurrentCategoryList.remove(from);

					mCurrentCategoryList.add(to, aSelectedItem);

					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void remove(int position) {
				// Only refreshes the view; the list itself is left unchanged.
				if (position >= 0 && position < mCurrentCategoryList.size()) {

					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void drag(int from, int to) {
			}

		});

		mDbHelper = PPSQLite.getInstance(this);

		setActionbar(R.layout.manage_mycategory_activity_actionbar);
	}


	@Override
	protected void onResume() {
		super.onResume();

	}


	@Override
	protected void onPause() {
		super.onPause();

	}


	@Override
	protected void onDestroy() {
	    super.onDestroy();
		// Cleared so that a removal thread still running afterward skips its database work in
		// RemoveCategory.
		mDbHelper = null;
	}

	@Override
	public void onBackPressed() {
		// Saving before super.onBackPressed makes setResult run before the activity finishes.
		SaveUserDefinedCategory();
		super.onBackPressed();
	}


}
