/*
 * Runs the bookmark screen. It has two fragment pages, word bookmarks at FRAGMENT_WORD and
 * sentence bookmarks at FRAGMENT_SENTENCE, inside a custom ViewPager with a tab cursor. Around
 * them are a category drawer with per-category counts, a search box and a custom action bar that
 * switches between browse and edit layouts. onCreate reads the displayed category and each page's
 * sort mode from Settings, and later changes are written back; the category is handed to both
 * fragments, whose load callbacks are chained so the sentence page loads after the word page.
 * Background work is bracketed by handler messages 18 and 19, which nest through a reference count
 * in Sync so one spinner stays up until every started job has sent 19. Importing .ppbm exchange
 * files goes through ImportTask, and local broadcasts about bookmark or category changes trigger
 * targeted page reloads and drawer recounts.
 */
package com.zenvetia.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvetia.cloudstorage.interfaces.BackupRestoreActivity;
import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.exchange.ExchangeFile;
import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.recognize.RecognizeContentComponent;
import com.zenvetia.recognize.RecognizeContentPref;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * mHandler and the TextWatcher's delay handler are created in field initializers while the
 * activity is constructed on the main thread, so messages and delayed runnables they receive are
 * handled on the UI thread even when worker threads send them.
 */
public class Bookmark extends AppCompatActivity
{
	/**
	 * Request code for ChangeCategoryActivity; a RESULT_OK reply carries the target category UUID,
	 * which onActivityResult forwards to mHandler as message 400.
	 */
	private static final int ACTIVITY_REQUEST_CODE_PERFORM_CHANGE_BOOKMARK_CATEGORY = 19999;
	private static final String TAG = "Bookmark";
	
	/**
	 * Static, so it always refers to the select-all button of the most recently inflated edit
	 * action bar; setActionbar reassigns it on every edit-layout inflation, and the select-all,
	 * delete and page-change code all update its icon.
	 */
	private static ImageButton mSelectAllButton;
	private static LinearLayout mSelectAllButton_LL;
	/**
	 * The pager adapter keeps a reference to this same list object, so it is filled in place
	 * rather than replaced; onCreate puts the word fragment at index 0 and the sentence fragment
	 * at index 1, and many methods cast entries to BaseBookmarkFragment by those indices.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentViewPagerAdapter mPagerAdapter;
	private AutoCompleteTextView mSearchText = null;
	private Drawable mSearchTextLeftDrawable = null, mSearchTextRightDrawable = null;
	private TextView mTitleText = null;
	private LinearLayout mMore_Options_LL = null, mOpenDrawerLL = null;
	private ImageButton mSort_Mechanism_Btn = null;
	private LinearLayout mSort_Mechanism_Btn_LL = null;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Sort mode per page, indexed like fragments. Entries hold the stored sort codes (0, 1, 2 or
	 * 4), not menu rows, and onCreate overwrites the {1, 1} defaults from Settings.
	 */
	private int[] mCurrentSortIndex =
	{ 1, 1 };
	
	/**
	 * Used by the udm_search_bz2_finish branch of mHandler: that branch dismisses
	 * mSearchFileDialog, lists mPtrListFile in a choice dialog and imports the row held in
	 * mSelectItemIndex.
	 */
	private ProgressDialog	mSearchFileDialog = null;
	private File[] mPtrListFile = null;
	private PPbmAdapter mPPbmListAdapter = null;
	private int mSelectItemIndex = 0;
	private AlertDialog mListDialog = null;
	protected AlertDialog mPopupWindow = null;
	
	private ActionBar mActionBar;
	private HandlerThread mHandlerThread;
	
	/**
	 * True while the edit action bar is shown; setActionbar, the edit menu item and
	 * restore_browse_mode change it, and each change is mirrored into
	 * BaseBookmarkFragment.setInEditMode so the fragments draw in the same mode.
	 */
	private boolean bInEditMode = false;
	private ImageView imageView;
	private int offset = 0;
	/**
	 * Page that the cursor animation, select-all, sorting and delete logic treat as current; it is
	 * updated in MyOnPageChangeListener.onPageSelected, while FragmentViewPagerAdapter keeps its
	 * own currentPageIndex for searching.
	 */
	private int currIndex = 0;
	/**
	 * Width of the tab cursor image; it stays 0 until InitImageView measures it on the first page
	 * scroll, and the center formulas in onPageSelected subtract it.
	 */
	private int bmpW = 0;
	private View rootView;
	private TextView[] label_array = new TextView[2];
	private TextView textView1;
	private TextView textView2;
	private RelativeLayout mLinearLayoutLoad;
	private FrameLayout[] label_parent_array = new FrameLayout[2];
	public static final int FRAGMENT_WORD = 0;
	public static final int FRAGMENT_SENTENCE = 1;
	/**
	 * Category UUID currently displayed by both pages. It is compared case-insensitively, saved
	 * through Settings.setDisplayedCategory, and several methods branch on it matching fixed IDs.
	 */
	private String mSpecifiedCategory = "00000000000000000000000000000000";
	private MyCategoriesAdapter mCategoriesAdapter = null;
	private MyOwnViewPager myViewPager;
	/**
	 * Drawer contents, rebuilt in place by buildCategoryCountList from
	 * Settings.restoreUserDefinedCategory. MyCategoriesAdapter reads it by position, so it has to
	 * be rebuilt before the adapter is notified.
	 */
	private List<CategoryField> mCurrentCategoryList = null;
	/**
	 * When false, tab clicks do not move the pager and edit mode passes false to
	 * enableViewPagerSwipe; browse mode always enables swiping.
	 */
	private boolean mViewPagerSwipeClickEnabled = true;
	private RecyclerView mCategoriesLv = null;
	private LinearLayoutManager mCatetoriesLayoutManager;
	private DrawerLayout mDrawerLayout;
	/**
	 * Tracks whether the drawer is open. The drawer listener keeps it current, the action bar
	 * toggle reads it to decide between open and close, and onSaveInstanceState stores it so
	 * onCreate can reopen the drawer.
	 */
	private boolean mBoolDrawerOpened = false;  
	/**
	 * Set when the pages need reloading from mSpecifiedCategory; handle_drawer_closed consumes it,
	 * reloading both pages and re-running the search.
	 */
	private boolean mDataModified = false;
	private LocalBroadcastManager mLbm = null;
	/**
	 * Page index (word or sentence) of the record named in the latest bookmark broadcast, chosen
	 * from the record's type extra.
	 */
	private int mChangedRecordIndex = 0;
	private final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private final Object mDBAccessSync = new Object();
	private Handler mRecognizeBookmarkHandler = null;
	
	/**
	 * Marks the pages for a reload on the next drawer close. The category click handler sets and
	 * clears it in the same call, so only imports and bookmark-view results leave it pending.
	 */
	public void setDataModified(boolean aDataModified)
	{
		mDataModified = aDataModified;
	}
	
	/**
	 * Replaces the stored intent so later getIntent calls see the new one. Then, only when the
	 * Settings import flag is set, it clears that flag and offers to import the file or files the
	 * intent names.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		PPLog.releaseLog("Bookmark", "onNewIntent");
		setIntent(intent);
		if (this.getIntent() != null)
		{
			// Each Settings.getInstance is paired with releaseInstance. The flag is reset before
			// the intent is examined, so a later intent without a fresh flag does not import
			// again.
			if (true == Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).getImportValue(this))
			{
				Settings.releaseInstance();
				Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).setImportValue(this, false);
				
				Settings.releaseInstance();
				if (this.getIntent() != null)
				{
					String action = this.getIntent().getAction();
					if ((action != null) && action.equals(Intent.ACTION_VIEW))
					{
						Bundle extras = this.getIntent().getExtras();
						if (extras != null)
						{
							// A FEResult from the file explorer takes priority: with at least one
							// path whose first entry is non-empty, the confirmation dialog is
							// shown and the data URI is ignored.
							FEResult result = (FEResult) extras.getSerializable("FERESULT");
							String[] strAryPath = (result != null) ? result.mAllPath : null;
							if ((strAryPath != null) && (strAryPath.length > 0) && (!strAryPath[0].isEmpty()))
							{
								showAskImportDialog(strAryPath, true);
								return;
							}
						}
						
						// Otherwise the data URI's path is used. A file that does not exist gets
						// an error dialog whose only button also finishes the activity.
						Uri uri = this.getIntent().getData();
						if (uri != null)
						{
							String strPath = uri.getPath();
							File aPPbm = new File(strPath);
							if (aPPbm.exists() == true)
							{
								showAskImportDialog(new String[]
								{ uri.getPath() }, true);
							}
							else
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								String message = String.format(getResources().getString(R.string.Data_openin_file_notfound_error), uri.getPath());
								builder.setMessage(message);
								
								builder.setPositiveButton(R.string.Com_yes, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
										finish();
									}
								});
								
								AlertDialog dlg = builder.create();
								dlg.show();
							}
						}
					}
				}
			}
			else
				Settings.releaseInstance();
		}
		PPLog.debugLog("Bookmark", "Leave onNewIntent");
	}
	
	/**
	 * Shows the sort choices for the current page and, when the user picks a different row, stores
	 * the new mode, resorts that page and re-applies the search. Stored modes and menu rows
	 * differ: mode 0 is row 0, mode 4 is row 1, mode 1 is row 2 and mode 2 is row 3, and any other
	 * stored value preselects row 0. For example, a stored 4 opens with row 1 checked, and picking
	 * row 2 stores 1.
	 */
	protected void OpenCustomSortMenu(final Activity activity, final View view)
	{
		if (activity == null)
		{
			return;
		}
		
		String[] items = getResources().getStringArray(R.array.Menu_bookmark_sort);
		int selected_item = 0;
		
		// Rereads the current page's preference from Settings, replacing the cached entry, so the
		// preselected row matches what is stored. A currIndex outside 0 and 1 leaves the cached
		// value.
		if (currIndex == 0)
		{
			Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
			mCurrentSortIndex[currIndex] = Settings.getWordBookmarkSortPref(this);
			Settings.releaseInstance();
		}
		else
		{
			if (currIndex == 1)
			{
				Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
				mCurrentSortIndex[currIndex] = Settings.getSentenceBookmarkSortPref(this);
				Settings.releaseInstance();
			}
		}
		
		// Map the stored sort mode to its position in the sort menu
		if (mCurrentSortIndex[currIndex] == 0)
		{
			selected_item = 0;
		}
		else if (mCurrentSortIndex[currIndex] == 1)
		{
			selected_item = 2;
		}
		else if (mCurrentSortIndex[currIndex] == 2)
		{
			selected_item = 3;
		}
		else if (mCurrentSortIndex[currIndex] == 4)
		{
			selected_item = 1;
		}
		
		final int determined_old_item = selected_item;
		
		Utility.DisplaySingleChoiceDialog(this, view, items, null, determined_old_item, new Utility.SingleChoiceDialogCallBack()
		{
			@Override
			public void onItemSelected(int which, String item)
			{
				// Choosing the row that was already selected does nothing, so no Settings write or
				// resort happens.
				if (determined_old_item != which)
				{
					switch (which)
					{
						case 0:
							mCurrentSortIndex[currIndex] = 0;
							break;
						
						case 1:
							mCurrentSortIndex[currIndex] = 4;
							break;
							
						case 2:
							mCurrentSortIndex[currIndex] = 1;
							break;
							
						case 3:
							mCurrentSortIndex[currIndex] = 2;
							break;
					}
					
					if (currIndex == 0)
					{
						Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
						Settings.setWordBookmarkSortPref(Bookmark.this, mCurrentSortIndex[currIndex]);
						Settings.releaseInstance();
					}
					else
					{
						if (currIndex == 1)
						{
							Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
							Settings.setSentenceBookmarkSortPref(Bookmark.this, mCurrentSortIndex[currIndex]);
							Settings.releaseInstance();
						}
					}
					
					// The all-zero category is passed to SortBookmark as an empty string; any
					// other category is passed unchanged.
					String specifiedCategory = "";
					if (!("00000000000000000000000000000000".equalsIgnoreCase(mSpecifiedCategory)))
					{
						specifiedCategory = mSpecifiedCategory;
					}
					
					// Only the page at currIndex is resorted; the other page keeps its order until
					// it is next loaded.
					final BaseBookmarkFragment aCurrentfragment = (BaseBookmarkFragment) fragments.get(currIndex);
					aCurrentfragment.SortBookmark(Bookmark.this, specifiedCategory, mCurrentSortIndex[currIndex], new BaseBookmarkFragment.OnDataSetChangedListener()
					{
						@Override
						public void onDataSetChanged(BaseBookmarkFragment fragment)
						{
							// Setting the text to itself fires mTextWatcher, which re-runs a
							// non-empty search on the freshly sorted data after its 150 ms delay.
							String keyword = mSearchText.getText().toString();
							mSearchText.setText(keyword);
						}
					});
					
					// The displayed-category setting is rewritten after every sort. The
					// empty-category case stores the "All" category's ID, which the next start
					// loads by.
					if ((specifiedCategory == null) || specifiedCategory.isEmpty())
					{
						Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
						Settings.setDisplayedCategory(Bookmark.this, "00000000000000000000000000000000");
						Settings.releaseInstance();
					}
					else
					{
						Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
						Settings.setDisplayedCategory(Bookmark.this, specifiedCategory);
						Settings.releaseInstance();
					}
				}
			}
			
			@Override
			public void onDialogAbort()
			{
			}
		});
	}
	
	/**
	 * Dispatches on the request code. 1010 and 9011 return files to import; 5211 forwards a save
	 * request to mRecognizeBookmarkHandler; the change-category code moves the checked bookmarks
	 * through message 400; 1002 follows category management; 9876 follows viewing a bookmark.
	 * Branches that start background work send message 18 first and have the worker send 19,
	 * keeping the Sync count balanced.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Paths come from FEResult.mAllPath, falling back to the data URI's path. The import is
		// started through showAskImportDialog with false, which skips the confirmation dialog.
		if ((requestCode == 1010) || (requestCode == 9011))
		{
			if ((resultCode == RESULT_OK) && (data != null))
			{
				Bundle extras = data.getExtras();
				if (extras == null)
				{
					// A 9011 result with no extras still recounts the drawer before returning.
					if (requestCode == 9011)
					{
						UpdateDrawerListView(1);
					}
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}
				
				FEResult result = (FEResult) extras.getSerializable("FERESULT");
				if (result == null)
				{
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}
				
				String[] strAryPath = result.mAllPath;
				if (strAryPath == null)
				{
					Uri uri = data.getData();
					if (uri != null)
					{
						String strPath = uri.getPath();
						if (strPath != null)
							strAryPath = new String[]
							{ strPath };
					}
				}
				
				// Import runs only when a path array exists and its first entry is non-empty.
				if ((strAryPath != null) && (!strAryPath[0].isEmpty()))
				{
					showAskImportDialog(strAryPath, false);
				}
			}
		}
		else if (requestCode == 5211)
		{
			if (resultCode != RESULT_OK)
			{
				return;
			}
			
			if (data == null)
			{
				return;
			}
			
			// The a_Bookmark flag in the result asks mRecognizeBookmarkHandler, when one is set,
			// to handle BOOKMARKS_SAVE_HANDLER_ID.
			if (data.getExtras().getBoolean("a_Bookmark"))
			{
				if (mRecognizeBookmarkHandler != null)
				{
					if (mRecognizeBookmarkHandler != null)
						mRecognizeBookmarkHandler.sendEmptyMessage(RecognizeContentPref.BOOKMARKS_SAVE_HANDLER_ID);
				}
			}
			
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		else if (requestCode == ACTIVITY_REQUEST_CODE_PERFORM_CHANGE_BOOKMARK_CATEGORY)
		{
			if (resultCode == RESULT_OK)
			{
				PPLog.debugLog("Alden20180604", "變更書籤類別的Activity 已經返回");

				if (data != null)
				{
					// The chosen category UUID travels under the key "category" to message 400,
					// which moves the checked bookmarks on a worker thread and then reloads both
					// pages through message 401.
					String aChangedCategoryUUID = data.getStringExtra("最終的書籤類別字串");
					if (aChangedCategoryUUID != null)
					{
						Message aMessage = mHandler.obtainMessage(400);
						Bundle aToBeMove_new_CategoryClass = new Bundle();
						{
							aToBeMove_new_CategoryClass.putString("category", aChangedCategoryUUID);
						}
						aMessage.setData(aToBeMove_new_CategoryClass);
						mHandler.sendMessage(aMessage);
					}
				}

				PPLog.debugLog("Alden20180604", "變更書籤類別的Activity 已經返回, 類別中包含的書籤數量已經重新統計");
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		}
		else if (requestCode == 1002)
		{
			// After the category manager closes, a worker thread checks whether the saved
			// displayed category is still in mCurrentCategoryList as last built. If not, the
			// display falls back to the fixed ID assigned below, which is saved and loaded into
			// the word page and then the sentence page. Message 19 is sent on both paths to match
			// the 18 sent here.
			mHandler.sendEmptyMessage(18);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Looper.prepare();
					{
						Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
						String displayCategory = Settings.getDisplayedCategory(Bookmark.this);
						PPLog.debugLog("測試載入次數", "在 onActvityResult,2 mSpecifiedCategory = " + mSpecifiedCategory);
						Settings.releaseInstance();
						
						boolean bDrawerContainsDisplayedCategory = false;
						for (CategoryField countCategory : mCurrentCategoryList)
						{
							if (countCategory.mCategoryUUID.equalsIgnoreCase(displayCategory))
							{
								bDrawerContainsDisplayedCategory = true;
								break;
							}
						}
						
						if (bDrawerContainsDisplayedCategory == false)
						{
							mSpecifiedCategory = "00000000000000000000000000000001";
							PPLog.debugLog("測試載入次數", "在 onActvityResult, mSpecifiedCategory = " + mSpecifiedCategory);
							
							Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
							Settings.setDisplayedCategory(Bookmark.this, mSpecifiedCategory);
							Settings.releaseInstance();
							
							final BaseBookmarkFragment aFragment_Word = (BaseBookmarkFragment) fragments.get(FRAGMENT_WORD);
							aFragment_Word.setSpecifiedCategory(mSpecifiedCategory);
							aFragment_Word.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener()
							{
								@Override
								public void onDataSetChanged(BaseBookmarkFragment fragment)
								{
									final BaseBookmarkFragment aFragment_Sentence = (BaseBookmarkFragment) fragments.get(FRAGMENT_SENTENCE);
									aFragment_Sentence.setSpecifiedCategory(mSpecifiedCategory);
									aFragment_Sentence.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener()
									{
										@Override
										public void onDataSetChanged(BaseBookmarkFragment fragment)
										{
											mHandler.sendEmptyMessage(19);
										}
									});
								}
							});
						}
						else
						{
							mHandler.sendEmptyMessage(19);
						}
						
						// TextView updates must happen on the UI thread, so the title refresh is
						// posted from the worker.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if (mTitleText != null)
								{
									mTitleText.setText(getTitleText());
									mTitleText.setSelected(true);
								}
							}
						});
					}
				}
			}).start();
		}
		else if (requestCode == 9876)
		{
			// After a bookmark is viewed, JUDGE_CODE_ID 0 or 1 marks the data modified so the next
			// drawer close reloads both pages. The drawer counts and every page are refreshed on
			// the UI thread whatever the result, bracketed by 18 and 19.
			PPLog.debugLog("Alden20180611", "查閱書籤內容後返回: data = " + data);
			if (data != null)
			{
				PPLog.debugLog("Alden20180611", "查閱書籤內容後返回: data.getExtgras() = " + data.getExtras());
			}
			
			if ((resultCode == RESULT_OK) && (data != null))
			{
				Bundle aBundle = data.getExtras();
				{
					int judge = aBundle.getInt("JUDGE_CODE_ID");
					switch (judge)
					{
						case 0:
						{
							RecognizeContentComponent aComponent = (RecognizeContentComponent) data.getSerializableExtra("RECOGNIZE_CONTENT");
							setDataModified(true);
							break;
						}
						case 1:
						{
							setDataModified(true);
							break;
						}
						default:
							break;
					}
				}
			}
			
			mHandler.sendEmptyMessage(18);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							UpdateDrawerListView(1);
							for (int i = 0; i < fragments.size(); i++)
							{
								BaseBookmarkFragment fg = (BaseBookmarkFragment) fragments.get(i);
								fg.Refresh(null);
							}
						}
					});
					mHandler.sendEmptyMessage(19);
				}
			}).start();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Options popup that InitMoreOptionsMenu rebuilds each time the browse action bar is set; the
	 * more-options button shows it as a drop-down.
	 */
	protected PopupWindow mMenuPopupWindow = null;
	
	/**
	 * Builds the options popup at half the visible window width; for a 1080-pixel frame, the
	 * minimum width and the popup width are both 540. The popup is focusable and closes on outside
	 * touches. Its dismiss listener unregisters homePressReceiver, which the more-options click
	 * registers just before showing it; a failed unregister is only logged.
	 */
	void InitMoreOptionsMenu()
	{
		Rect rectgle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		
		View view = getLayoutInflater().inflate(R.layout.bookmark_custom_menu_layout, null);
		view.setMinimumWidth((int) (rectgle.width() * 0.5));
		mMenuPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mMenuPopupWindow.setWidth((int) (rectgle.width() * 0.5));
		mMenuPopupWindow.setTouchable(true);
		mMenuPopupWindow.setOutsideTouchable(true);
		mMenuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		mMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				PPLog.debugLog(TAG, "home press receiever unregister");
				try
				{
					unregisterReceiver(homePressReceiver);
				}
				catch (Exception ex)
				{
					PPLog.debugLog(TAG, "unregisterReceiver homePressReceiver failure :" + ex.getCause());
					ex.printStackTrace();
				}
			}
		});

		final Button bookmark_import_btn = (Button) view.findViewById(R.id.bookmark_menu_import_button);
		final Button bookmark_sort_btn = (Button) view.findViewById(R.id.bookmark_menu_sort_button);
		final Button bookmark_edit_btn = (Button) view.findViewById(R.id.bookmark_menu_edit_button);

		final FrameLayout fl_bookmark_import_btn = (FrameLayout) view.findViewById(R.id.fl_bookmark_menu_import_button);
		final FrameLayout fl_bookmark_sort_btn = (FrameLayout) view.findViewById(R.id.fl_bookmark_menu_sort_button);
		final FrameLayout fl_bookmark_edit_btn = (FrameLayout) view.findViewById(R.id.fl_bookmark_menu_edit_button);
		
		// Click listeners are attached only to the FrameLayout wrappers, but each branch also
		// accepts the inner Button, so either view works as the click source. The popup is
		// dismissed before any action runs.
		View.OnClickListener menuListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mMenuPopupWindow.dismiss();
				
				if ((view == bookmark_import_btn) || (view == fl_bookmark_import_btn))
				{
					// Opens BackupRestoreActivity in an Import session limited to ppbm files; its
					// reply arrives as request 9011.
					Bundle b = new Bundle();
					b.putString("Session", "Import");
					b.putString("ImportFileType", "ppbm");
					
					Intent intent = new Intent();
					intent.putExtras(b);
					intent.setClass(Bookmark.this, BackupRestoreActivity.class);
					startActivityForResult(intent, 9011);
				}
				else if ((view == bookmark_sort_btn) || (view == fl_bookmark_sort_btn))
				{
					// Sort and edit both need at least one bookmark across both pages in the
					// current category; with none, a toast is shown and nothing else happens.
					int aTotalCount = 0;
					for (int ii = 0; ii < fragments.size(); ii++)
					{
						BaseBookmarkFragment fg = (BaseBookmarkFragment) fragments.get(ii);
						aTotalCount = aTotalCount + fg.getCurrentCategoryBookmarkCount();
					}
					
					if (aTotalCount == 0)
					{
						Toast.makeText(Bookmark.this, R.string.Menu_no_data_for_operation, Toast.LENGTH_SHORT).show();
						return;
					}
					
					OpenCustomSortMenu(Bookmark.this, view);
				}
				else if ((view == bookmark_edit_btn) || (view == fl_bookmark_edit_btn))
				{
					int aTotalCount = 0;
					for (int ii = 0; ii < fragments.size(); ii++)
					{
						BaseBookmarkFragment fg = (BaseBookmarkFragment) fragments.get(ii);
						aTotalCount += fg.getCurrentCategoryBookmarkCount();
					}
					
					if (aTotalCount == 0)
					{
						Toast.makeText(Bookmark.this, R.string.Menu_no_data_for_operation, Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Switching to the edit bar already sets bInEditMode, edit visibility and the
					// fragments' edit flag inside setActionbar; the lines after it repeat those
					// steps and then redraw every page under the edit flag.
					setActionbar(R.layout.menu_bookmark_actionbar_edit);
					mDrawerLayout.closeDrawers();
					bInEditMode = true;
					showFuncBtn(bInEditMode);
					rootView.requestLayout();
					
					BaseBookmarkFragment.setInEditMode(bInEditMode);
					
					for (int i = 0; i < fragments.size(); i++)
					{
						BaseBookmarkFragment fg = (BaseBookmarkFragment) fragments.get(i);
						fg.Refresh(null);
					}
				}
			}
		};
		
		fl_bookmark_import_btn.setOnClickListener(menuListener);
		fl_bookmark_sort_btn.setOnClickListener(menuListener);
		fl_bookmark_edit_btn.setOnClickListener(menuListener);
	}
	
	/**
	 * Drawer row of mSpecifiedCategory from the last recount, or -1 before any match. The drawer
	 * scrolls to it when opened and after updates, and it keeps its previous value if the category
	 * is no longer listed.
	 */
	private int mSelectedPos = -1;
	
	/**
	 * Clears and refills the same list object instead of replacing it, because MyCategoriesAdapter
	 * reads mCurrentCategoryList directly; entries follow the order Settings returns them in.
	 */
	private void buildCategoryCountList()
	{
		if (mCurrentCategoryList == null)
			mCurrentCategoryList = new ArrayList<CategoryField>();
		else
			mCurrentCategoryList.clear();

		for (CategoryField aInstance : Settings.restoreUserDefinedCategory(Bookmark.this))
		{
			mCurrentCategoryList.add(aInstance);
		}
	}
	
	/**
	 * Rebuilds the category list, then fills each entry's mCountedBookmark with a database query
	 * on the calling thread. The all-zero ID gets getBookmarkCount, and every other category gets
	 * queryBookmarkCount filtered by its UUID. Matching mSpecifiedCategory updates mSelectedPos
	 * along the way.
	 */
	private void Statistic_Bookmark_Categories()
	{
		buildCategoryCountList();
		
		for (int ii = 0; ii < mCurrentCategoryList.size(); ii++)
		{
			CategoryField count = mCurrentCategoryList.get(ii);
			
			if (count.mCategoryUUID.equalsIgnoreCase(mSpecifiedCategory))
			{
				mSelectedPos = ii;
			}
			
			if (count.mCategoryUUID.equalsIgnoreCase("00000000000000000000000000000000"))
			{
				count.mCountedBookmark = mDbHelper.getBookmarkCount();
			}
			else
			{
				count.mCountedBookmark = mDbHelper.queryBookmarkCount("", count.mCategoryUUID);
			}
		}
	}
	
	/**
	 * Recounts the categories, collects the checked UUIDs from both pages, and opens
	 * ChangeCategoryActivity for a result under
	 * ACTIVITY_REQUEST_CODE_PERFORM_CHANGE_BOOKMARK_CATEGORY.
	 */
	void MoveBookmarkByCategoriesMenu(View view)
	{
		Statistic_Bookmark_Categories();
		String[] aToBeMovedBookmarksUUIDList = getCheckedBookmarksUUIDArray();
		
		Intent aActivity_ChangeCategory = new Intent();
		aActivity_ChangeCategory.putExtra("要變更類別的書籤列表", aToBeMovedBookmarksUUIDList);
		aActivity_ChangeCategory.setClass(Bookmark.this, ChangeCategoryActivity.class);
		startActivityForResult(aActivity_ChangeCategory, ACTIVITY_REQUEST_CODE_PERFORM_CHANGE_BOOKMARK_CATEGORY);
	}
	
	/**
	 * Reads the old text before clearing, because setText("") fires mTextWatcher; the old value
	 * decides whether the currIndex page is also reloaded from mSpecifiedCategory. With an already
	 * empty box, no reload is requested here. The drop-down and soft keyboard are also closed.
	 */
	public void clearSearchText()
	{
		String aOldSearchString = mSearchText.getText().toString();
		
		mSearchText.clearComposingText();
		mSearchText.dismissDropDown();
		mSearchText.setText("");
		
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
		
		if (aOldSearchString != null && !aOldSearchString.isEmpty())
		{
			final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(currIndex);
			
			aFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener()
			{
				@Override
				public void onDataSetChanged(BaseBookmarkFragment fragment)
				{
					fragment.Refresh(null);
				}
			});
		}
	}
	
	/**
	 * A non-zero argument recounts the categories synchronously on the calling thread, which may
	 * be a worker, and then posts the adapter refresh and scroll to the UI thread; 0 does nothing.
	 * Every caller shown passes 1.
	 */
	void UpdateDrawerListView(int showProgress)
	{
		PPLog.debugLog("測試載入次數", "UpdateDrawerListView 被調用, tag = " + showProgress);

		if (showProgress != 0)
		{
			Statistic_Bookmark_Categories();
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mCategoriesAdapter.notifyDataSetChanged();
					if (mSelectedPos != -1)
					{
						mCategoriesLv.scrollToPosition(mSelectedPos);
					}
					mCategoriesLv.invalidate();

					PPLog.debugLog("測試載入次數", "UpdateDrawerListView 被調用, 完畢!");
				}
			});
			Log.d("20180613mirenLoga", "a");
		}
	}
	
	/**
	 * Runs when the drawer finishes closing. If mDataModified was set, it is cleared, both pages
	 * reload the current category, and the search text is set to itself so mTextWatcher reapplies
	 * any filter.
	 */
	private void handle_drawer_closed()
	{
		mBoolDrawerOpened = false;
		
		if (mDataModified == true)
		{
			mDataModified = false;

			for (Fragment aFragment : fragments)
			{
				((BaseBookmarkFragment) aFragment).LoadBookmarkByCategory(mSpecifiedCategory, mJustRefreshView);
			}
			
			String keyword = mSearchText.getText().toString();
			mSearchText.setText(keyword);
		}
	}
	
	/**
	 * Only the open and close events are acted on; slide and state changes are ignored.
	 */
	DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener()
	{
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset)
		{
		}
		
		@Override
		public void onDrawerOpened(View drawerView)
		{
			handle_drawer_opened(drawerView);
		}
		
		@Override
		public void onDrawerClosed(View drawerView)
		{
			handle_drawer_closed();
		}
		
		@Override
		public void onDrawerStateChanged(int newState)
		{
		}
	};
	
	/**
	 * Scrolls to the selected category and rebinds the edit button to mDrawerEditBtnClickListener
	 * on every open. That replaces the listener set in onCreate, which does not clear the search.
	 */
	private void handle_drawer_opened(final View drawerView)
	{
		mBoolDrawerOpened = true;
		
		if (mSelectedPos != -1)
		{
			mCategoriesLv.scrollToPosition(mSelectedPos);
		}
		
		ImageButton EditCategoiesBtn = (ImageButton) drawerView.findViewById(R.id.edit_categories_btn);
		EditCategoiesBtn.setOnClickListener(mDrawerEditBtnClickListener);
	}
	
	/**
	 * Clears the search first so the pages return to the unfiltered category, then opens
	 * ManageMyCategoryActivity with request 1002.
	 */
	private View.OnClickListener mDrawerEditBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			clearSearchText();
			
			Intent intent = new Intent();
			intent.setClass(Bookmark.this, ManageMyCategoryActivity.class);
			startActivityForResult(intent, 1002);
		}
	};
	
	/**
	 * Sum of getCurrentCategoryBookmarkCount over both pages; sort and the edit-bar sort button
	 * use it to refuse an empty category.
	 */
	private int getBookmarksCount()
	{
		int count = 0;
		for (int i = 0; i < fragments.size(); i++)
		{
			BaseBookmarkFragment f = (BaseBookmarkFragment) fragments.get(i);
			int category_count = f.getCurrentCategoryBookmarkCount();
			count = count + category_count;
		}
		return count;
	}
	
	/**
	 * Sum of checked bookmarks over both pages; delete, share and move check it against 0 before
	 * acting.
	 */
	private int getBookmarksCheckedCount()
	{
		int count = 0;
		for (int i = 0; i < fragments.size(); i++)
		{
			BaseBookmarkFragment f = (BaseBookmarkFragment) fragments.get(i);
			int category_count = f.getCheckedWords().size();
			count = count + category_count;
		}
		return count;
	}
	
	/**
	 * Merges the checked UUIDs from every page and returns null when none are checked. Later pages
	 * only add entries that are not already present: a word page [a, b] and a sentence page [b, c]
	 * give [a, b, c]. The first page's returned list is used as the accumulator.
	 */
	private String[] getCheckedBookmarksUUIDArray()
	{
		ArrayList<String> checkedList = null;
		for (int i = 0; i < fragments.size(); i++)
		{
			BaseBookmarkFragment f = (BaseBookmarkFragment) fragments.get(i);
			if (checkedList == null)
				checkedList = f.getCheckedWordsUUIDList();
			else
			{
				ArrayList<String> otherList = f.getCheckedWordsUUIDList();
				for (String s : otherList)
				{
					if (!checkedList.contains(s))
						checkedList.add(s);
				}
			}
		}
		
		checkedList.trimToSize();
		if (checkedList.size() < 1)
			return null;
		return checkedList.toArray(new String[checkedList.size()]);
	}
	
	/**
	 * Inflates a fresh custom action bar from the given layout and rebinds its controls. The edit
	 * layout locks the drawer and shows the edit tools; the browse layout unlocks the drawer,
	 * rebuilds the options popup and wires the drawer toggle. Each call inflates new views, so
	 * afterwards mTitleText and the button fields refer only to the new bar. It reads
	 * mDrawerLayout, rootView and myViewPager, so those must already be set, as onCreate does
	 * before calling it.
	 */
	private void setActionbar(int layout)
	{
		this.mActionBar = this.getSupportActionBar();
		
		mLinearLayoutLoad = (RelativeLayout) LayoutInflater.from(this).inflate(layout, null);
		mTitleText = (TextView) mLinearLayoutLoad.findViewById(R.id.bookmark_title);
		
		if (layout == R.layout.menu_bookmark_actionbar_edit)
		{
			bInEditMode = true;
			
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
			mDrawerLayout.closeDrawers();
			
			showFuncBtn(bInEditMode);
			rootView.requestLayout();
			
			BaseBookmarkFragment.setInEditMode(bInEditMode);
			
			mSelectAllButton = (ImageButton) mLinearLayoutLoad.findViewById(R.id.bookmark_select_all);
			mSelectAllButton_LL = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_bookmark_select_all);
			if (mSelectAllButton_LL != null)
				mSelectAllButton_LL.setOnClickListener(mSelectAllListener);
			
			mSort_Mechanism_Btn = (ImageButton) mLinearLayoutLoad.findViewById(R.id.btn_edit_sort);
			mSort_Mechanism_Btn_LL = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_btn_edit_sort);
			if (mSort_Mechanism_Btn_LL != null)
			{
				mSort_Mechanism_Btn_LL.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (getBookmarksCount() <= 0)
						{
							Utility.showNoDataWarning(Bookmark.this);
							return;
						}
						
						OpenCustomSortMenu(Bookmark.this, view);
					}
				});
			}
			
			// The back control in the edit bar returns to browse mode.
			LinearLayout ll_backToPreviousPage = (LinearLayout) mLinearLayoutLoad.findViewById(com.zenvetia.pencam.main.R.id.ll_back_to_previous_page);
			if (ll_backToPreviousPage != null)
			{
				ll_backToPreviousPage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (bInEditMode)
						{
							restore_browse_mode();
							return;
						}
					}
				});
			}
		}
		else if (layout == R.layout.menu_bookmark_actionbar_browse)
		{
			bInEditMode = false;
			
			showFuncBtn(bInEditMode);
			rootView.requestLayout();
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			mDrawerLayout.closeDrawers();
			
			BaseBookmarkFragment.setInEditMode(bInEditMode);
			
			mOpenDrawerLL = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_category_drawer_toggle);
			
			// The more-options click registers homePressReceiver before showing the popup; the
			// popup's dismiss listener unregisters it.
			mMore_Options_LL = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_btn_more_options);
			{
				mMore_Options_LL.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						try
						{
							registerReceiver(homePressReceiver, homeFilter);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						
						if (mMenuPopupWindow != null)
							mMenuPopupWindow.showAsDropDown(mMore_Options_LL);
					}
				});
				
				InitMoreOptionsMenu();
			}
			
			// The toggle opens or closes the left drawer according to mBoolDrawerOpened. If the
			// drawer is open when the bar is rebuilt, it is closed.
			if (mOpenDrawerLL != null)
			{
				mBoolDrawerOpened = mDrawerLayout.isDrawerOpen(Gravity.LEFT);
				final View aBookmarkDrawerView = mDrawerLayout.findViewById(R.id.bookmark_drawer_view);
				mOpenDrawerLL.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (mBoolDrawerOpened)
						{
							mDrawerLayout.closeDrawer(Gravity.LEFT);
						}
						else
						{
							mDrawerLayout.openDrawer(Gravity.LEFT);
						}
					}
				});
				
				if (mBoolDrawerOpened)
				{
					if (aBookmarkDrawerView != null)
					{
						mDrawerLayout.closeDrawer(aBookmarkDrawerView);
					}
					else
					{
						mDrawerLayout.closeDrawers();
					}
				}
			}
		}
		
		// The custom view is attached to fill the bar, and the Toolbar that becomes its parent has
		// its content insets and padding zeroed so the view runs edge to edge.
		if (mActionBar != null)
		{
			mActionBar.setCustomView(mLinearLayoutLoad, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			mActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
			mActionBar.setDisplayShowTitleEnabled(false);
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayShowCustomEnabled(true);
			
			Toolbar parentToolBar = (Toolbar) mLinearLayoutLoad.getParent();
			parentToolBar.setContentInsetsAbsolute(0, 0);
			parentToolBar.setContentInsetsRelative(0, 0);
			parentToolBar.setPadding(0, 0, 0, 0);
		}
	}
	
	/**
	 * Handles an open-in intent whose file comes only from the data URI: an existing file gets the
	 * import question, and a missing one gets an error dialog that finishes the activity.
	 */
	private void ConfirmForLocalOpenIn()
	{
		Uri uri = this.getIntent().getData();
		if (uri != null)
		{
			PPLog.debugLog(TAG, "******** uri.getPath = " + uri.getPath());
			uri.getScheme();
			String strPath = uri.getPath();
			
			File aPPbm = new File(strPath);
			if (aPPbm.exists() == true)
			{
				showAskImportDialog(new String[]
				{ uri.getPath() }, true);
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				String message = String.format(getResources().getString(R.string.Data_openin_file_notfound_error), uri.getPath());
				builder.setMessage(message);
				
				builder.setPositiveButton(R.string.Com_yes, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						finish();
					}
				});
				
				AlertDialog dlg = builder.create();
				dlg.show();
			}
		}
	}
	
	/**
	 * Timing marks: mSystemStart is parsed from the StartTicks extra, mStartCreat is taken in
	 * onCreate and mEndOperation in onResume; they are only recorded.
	 */
	long mSystemStart = 0;
	long mStartCreat = 0;
	long mEndOperation = 0;
	
	/**
	 * Builds the screen in dependency order: views and pager, database helper, search box, edit
	 * buttons, a pending import, both fragments with their saved category and sort modes, the
	 * browse action bar, the drawer and its saved state, and finally the broadcast receiver and
	 * category list. Each step relies on fields set by earlier ones.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		PPLog.debugLog(TAG, "onCreate");
		
		mStartCreat = System.currentTimeMillis();
		Intent intent = getIntent();
		if (intent != null)
		{
			String startTicks = intent.getStringExtra("StartTicks");
			if (startTicks != null)
			{
				// The StartTicks extra must be decimal text; Long.parseLong throws
				// NumberFormatException otherwise.
				mSystemStart = Long.parseLong(startTicks);
			}
		}
		
		super.onCreate(savedInstanceState);

		Activity aBookmarkParent = this.getParent();
		ComponentName aRealCaller = this.getCallingActivity();

		PPLog.releaseLog("測試書籤與歷史紀錄的返回流程", "aBookmarkParent = " + aBookmarkParent);
		PPLog.releaseLog("測試書籤與歷史紀錄的返回流程", "calling componentName = " + aRealCaller);
		
		// The field initializer already creates sync, and onDestroy sets it to null; it is
		// recreated here if needed.
		if (sync == null)
		{
			sync = new Sync();
		}
		
		setContentView(R.layout.menu_bookmark);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		rootView = this.findViewById(R.id.bookmark_rootview);
		
		textView1 = (TextView) this.findViewById(R.id.bookmark_vocabulary);
		textView2 = (TextView) this.findViewById(R.id.bookmark_sentence);
		
		label_array[0] = textView1;
		label_array[1] = textView2;
		
		label_parent_array[0] = (FrameLayout) this.findViewById(R.id.fl_bookmark_vocabulary);
		label_parent_array[1] = (FrameLayout) this.findViewById(R.id.fl_bookmark_sentence);
		
		// Each tab label carries its page index; MyOnClickListener moves the pager there after a
		// short delay.
		label_parent_array[0].setOnClickListener(new MyOnClickListener(0));
		label_parent_array[1].setOnClickListener(new MyOnClickListener(1));
		
		myViewPager = (MyOwnViewPager) findViewById(R.id.bookmark_viewPager);
		mViewPagerSwipeClickEnabled = true;
		myViewPager.enableViewPagerSwipe(mViewPagerSwipeClickEnabled);

		// The adapter receives the fragments list while it is still empty. It is filled further
		// down, and notifyDataSetChanged then makes both pages appear.
		mPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), myViewPager, fragments);
		mPagerAdapter.setOnExtraPageChangeListener(new MyOnPageChangeListener());
		
		ExchangeFile.init(this);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		// Shared database helper; onResume opens it, and onPause and onDestroy close it.
		mDbHelper = PPSQLite.getInstance(this);
		
		mSearchText = (AutoCompleteTextView) findViewById(R.id.bookmark_search);
		if (mSearchText != null)
		{
			// Keeps the left search icon and the right drawable, which acts as a clear button. The
			// watcher shows the right one only while there is text.
			Drawable[] td = mSearchText.getCompoundDrawables();
			mSearchTextLeftDrawable = td[0];
			mSearchTextRightDrawable = td[2];
			
			mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					// Search and Done only close the drop-down and keyboard; the search itself is
					// driven by text changes through mTextWatcher.
					if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE)
					{
						mSearchText.dismissDropDown();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
						return true;
					}
					
					return false;
				}
			});
			
			mSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View view, boolean hasFocus)
				{
					if (view == mSearchText)
					{
						mSearchText.dismissDropDown();
						
						if (hasFocus)
						{
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(mSearchText, InputMethodManager.SHOW_FORCED);
						}
						else
						{
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
						}
					}
				}
			});
			
			mSearchText.addTextChangedListener(mTextWatcher);
			// Touching the right drawable with text present clears the search, restores the sort
			// and more-options controls and hides the keyboard, and consumes the touch. With no
			// text, the touch passes through.
			mSearchText.setOnTouchListener(new RightDrawableOnTouchListener(mSearchText)
			{
				@Override
				public boolean onDrawableTouch(MotionEvent event)
				{
					String aString = mSearchText.getText().toString();
					if (aString != null && !aString.isEmpty())
					{
						clearSearchText();
						
						if (mSort_Mechanism_Btn != null)
						{
							mSort_Mechanism_Btn.setVisibility(View.VISIBLE);
							mSort_Mechanism_Btn.setEnabled(true);
						}
						
						if (mMore_Options_LL != null)
						{
							mMore_Options_LL.setVisibility(View.VISIBLE);
							mMore_Options_LL.setEnabled(true);
						}
						
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
						return true;
					}
					
					return false;
				}
			});
			
			// The box starts empty, so only the left icon is shown.
			mSearchText.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
		}
		
		FrameLayout aBookmarkDelete = (FrameLayout) findViewById(R.id.fl_bookmark_delete);
		if (aBookmarkDelete != null)
		{
			aBookmarkDelete.setOnClickListener(mDeleteListener);
		}
		
		FrameLayout aMoveCategoryButton = (FrameLayout) findViewById(R.id.fl_bookmark_change_category);
		if (aMoveCategoryButton != null)
		{
			aMoveCategoryButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (getBookmarksCheckedCount() == 0)
					{
						Utility.showNoDataWarning(Bookmark.this, R.string.Com_prompt_to_select_bookmark);
						return;
					}
					
					MoveBookmarkByCategoriesMenu(view);
				}
			});
		}
		
		FrameLayout aExportButton = (FrameLayout) findViewById(R.id.fl_bookmark_share);
		if (aExportButton != null)
		{
			aExportButton.setOnClickListener(mShareListener);
		}
		
		// Same pending-import check as onNewIntent, but when the intent has no usable FEResult
		// paths it falls back to ConfirmForLocalOpenIn.
		if (true == Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).getImportValue(this))
		{
			Settings.releaseInstance();
			Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).setImportValue(this, false);
			
			Settings.releaseInstance();
			if (this.getIntent() != null)
			{
				String action = this.getIntent().getAction();
				if ((action != null) && action.equals(Intent.ACTION_VIEW))
				{
					Bundle extras = this.getIntent().getExtras();
					if (extras != null)
					{
						FEResult result = (FEResult) extras.getSerializable("FERESULT");
						String[] strAryPath = (result != null) ? result.mAllPath : null;
						if ((strAryPath != null) && (!strAryPath[0].isEmpty()))
						{
							showAskImportDialog(strAryPath, true);
						}
						else
						{
							ConfirmForLocalOpenIn();
						}
					}
					else
					{
						ConfirmForLocalOpenIn();
					}
				}
			}
		}
		else
			Settings.releaseInstance();
		
		// Starts in browse mode: edit tools hidden, browse title bar shown, fragments told that
		// edit mode is off.
		showFuncBtn(bInEditMode);
		rootView.requestLayout();
		
		BaseBookmarkFragment.setInEditMode(bInEditMode);
		
		// Both page fragments are recreated in fixed order, and each receives mHandler through
		// initFragment.
		fragments.clear();
		WordBookmarkFragment aWordFragment = new WordBookmarkFragment();
		aWordFragment.initFragment(mHandler);
		fragments.add(aWordFragment);
		SentenceBookmarkFragment aSentenceFragment = new SentenceBookmarkFragment();
		aSentenceFragment.initFragment(mHandler);
		fragments.add(aSentenceFragment);
		
		// The displayed category and both sort modes are loaded in one Settings session and handed
		// to both fragments before the pager is notified.
		Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
		mSpecifiedCategory = Settings.getDisplayedCategory(this);
		mCurrentSortIndex[0] = Settings.getWordBookmarkSortPref(this);
		mCurrentSortIndex[1] = Settings.getSentenceBookmarkSortPref(this);
		Settings.releaseInstance();
		
		((BaseBookmarkFragment) fragments.get(0)).setSpecifiedCategory(mSpecifiedCategory);
		((BaseBookmarkFragment) fragments.get(1)).setSpecifiedCategory(mSpecifiedCategory);
		
		((BaseBookmarkFragment) fragments.get(0)).setOnDataSetChangedListener(myDataSetChangeListener);
		((BaseBookmarkFragment) fragments.get(1)).setOnDataSetChangedListener(myDataSetChangeListener);
		
		mPagerAdapter.notifyDataSetChanged();
		
		// Installs the browse bar now that the fragments exist, because the bar's menu code counts
		// bookmarks through them.
		setActionbar(R.layout.menu_bookmark_actionbar_browse);
		
		if (mDrawerLayout != null)
		{
			mDrawerLayout.setDrawerListener(mDrawerListener);
			
			ImageButton EditCategoiesBtn = (ImageButton) mDrawerLayout.findViewById(R.id.edit_categories_btn);
			
			// Opens the category manager without clearing the search. After the first drawer open,
			// handle_drawer_opened replaces this listener.
			EditCategoiesBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent intent = new Intent();
					intent.setClass(Bookmark.this, ManageMyCategoryActivity.class);
					startActivityForResult(intent, 1002);
				}
			});
			
			// Restores the drawer's open state after recreation; a fresh start keeps it closed.
			if (savedInstanceState != null)
			{
				mBoolDrawerOpened = savedInstanceState.getBoolean("mBoolDrawerOpened");
				if (mBoolDrawerOpened)
					mDrawerLayout.openDrawer(Gravity.LEFT);
				else
					mDrawerLayout.closeDrawers();
			}
			else
			{
				mDrawerLayout.closeDrawers();
			}
		}
		
		// Fills the drawer list before its adapter is created, so the first bind has data.
		buildCategoryCountList();
		
		// A background HandlerThread is started here; onDestroy calls quitSafely on it.
		mHandlerThread = new HandlerThread("BroadcastReceiverHandlerThread");
		
		mHandlerThread.start();
		
		Handler backgroundHandler = new Handler(mHandlerThread.getLooper());
		
		{
			// Listens through LocalBroadcastManager for bookmark and category changes made
			// elsewhere in the app; onDestroy unregisters the receiver.
			IntentFilter aFilter = new IntentFilter();
			{
				aFilter.addAction("LocalBroadCast_BOOKMARK_Database_Changed");
				
				aFilter.addAction("LocalBroadCast_Bookmark_Record_Changed");
				aFilter.addAction("LocalBroadCast_Bookmark_Record_Added");
				aFilter.addAction("LocalBroadCast_Bookmark_Record_Removed");
				aFilter.addAction("LocalBroadCast_CATEGORY_Database_Changed");
				aFilter.addAction("LocalBroadCast_CATEGORY_Record_Add");
				aFilter.addAction("LocalBroadCast_CATEGORY_Record_Removed");
			}
			
			mLbm = LocalBroadcastManager.getInstance(this);
			mLbm.registerReceiver(mBookmarkDataChangedReceiver, aFilter);
		}
		
		{
			mCategoriesAdapter = new MyCategoriesAdapter(Bookmark.this, R.layout.browse_bookmark_categories_item_layout);
			mCatetoriesLayoutManager = new LinearLayoutManager(this);
			
			mCategoriesLv = (RecyclerView) mDrawerLayout.findViewById(R.id.bookmark_categories_recyclerView);
			mCategoriesLv.setLayoutManager(mCatetoriesLayoutManager);
			
			DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mCategoriesLv.getContext(), mCatetoriesLayoutManager.getOrientation());
			mCategoriesLv.addItemDecoration(dividerItemDecoration);
			mCategoriesLv.setItemAnimator(new DefaultItemAnimator());
			mCategoriesLv.setAdapter(mCategoriesAdapter);
			
			// A category tap closes the drawer and clears the search. Only for a category
			// different from the current one does it save the choice, update the title, reload
			// both pages under the new category and redraw the old and new drawer rows.
			// mDataModified is cleared in the same call, so the closing drawer does not reload a
			// second time.
			mCategoriesAdapter.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(View view, int position)
				{
					mDrawerLayout.closeDrawers();
					clearSearchText();

					String category = mCurrentCategoryList.get(position).mCategoryUUID;
					if (mSpecifiedCategory.equalsIgnoreCase(category))
					{
						setDataModified(false);
					}
					else
					{
						setDataModified(true);
					}
					
					if (mDataModified)
					{
						mDataModified = false;
						mSpecifiedCategory = category;

						if (mSelectedPos != -1)
						{
							mCategoriesAdapter.notifyItemChanged(mSelectedPos);
						}
						mSelectedPos = position;
						
						Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
						Settings.setDisplayedCategory(Bookmark.this, mSpecifiedCategory);
						Settings.releaseInstance();
						
						if (mTitleText != null)
						{
							mTitleText.setText(getTitleText());
							mTitleText.setSelected(true);
						}

						for (int i = 0; i < fragments.size(); i++)
						{
							BaseBookmarkFragment aListContentFragment = (BaseBookmarkFragment) fragments.get(i);
							aListContentFragment.setSpecifiedCategory(mSpecifiedCategory);
							aListContentFragment.LoadBookmarkByCategory(mSpecifiedCategory, mJustRefreshView);
						}
						
						String keyword = mSearchText.getText().toString();
						mSearchText.setText(keyword);
						
						mCategoriesAdapter.notifyItemChanged(position);
						mCategoriesLv.invalidate();
					}
				}
			});
		}
	}
	
	/**
	 * Trimmed current search text, set by afterTextChanged; the delayed search and the reloads in
	 * askToRestoreStatus reapply it.
	 */
	private String mSearchString = "";
	/**
	 * Set once onSaveInstanceState has run; onDestroy then keeps the fragments list.
	 */
	private boolean mStateSaved = false;
	
	/**
	 * Reloads the word page and then the sentence page under the current category, reapplying any
	 * search to each, then recounts the drawer. If no bookmarks remain it leaves edit mode. It
	 * sends 18 itself and 19 at the end of the chain.
	 */
	private void askToRestoreStatus()
	{
		final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_WORD);
		mHandler.sendEmptyMessage(18);
		aFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener()
		{
			@Override
			public void onDataSetChanged(BaseBookmarkFragment fragment)
			{
				if ((mSearchString != null) && (!mSearchString.isEmpty()))
				{
					fragment.FindRecords(mSearchString, null);
				}
				
				final BaseBookmarkFragment aSecondFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_SENTENCE);
				aSecondFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener()
				{
					@Override
					public void onDataSetChanged(BaseBookmarkFragment fragment)
					{
						if ((mSearchString != null) && (!mSearchString.isEmpty()))
						{
							fragment.FindRecords(mSearchString, null);
						}
						
						UpdateDrawerListView(1);
						
						int aTotalShownCount = 0;
						for (int ii = 0; ii < fragments.size(); ii++)
						{
							BaseBookmarkFragment fg = (BaseBookmarkFragment) fragments.get(ii);
							aTotalShownCount = aTotalShownCount + fg.getCurrentCategoryBookmarkCount();
						}
						
						// Leaving edit mode changes views, so that step is posted to the UI thread
						// from the fragment callback.
						if (aTotalShownCount == 0)
						{
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									restore_browse_mode();
								}
							});
						}
						
						mHandler.sendEmptyMessage(19);
					}
				});
			}
		});
	}
	
	/**
	 * Shows a non-cancelable notice naming the oversized file. Only a live Activity can host the
	 * dialog; otherwise onDismiss, if given, is called at once with the unshown dialog so the
	 * caller can continue.
	 */
	public static void ShowWarningFileSizeTooLarge(final Context context, String strPPbmFileName, final DialogInterface.OnDismissListener onDismiss)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.Com_FileSize_Exceed);
		
		String aUserHintText = context.getString(R.string.Com_FileSize_Exceed_Body) + " : " + (new File(strPPbmFileName)).getName();
		builder.setMessage(aUserHintText);
		builder.setNegativeButton(R.string.Com_ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		
		AlertDialog popupAlert = builder.create();
		popupAlert.setCanceledOnTouchOutside(false);
		if (onDismiss != null)
		{
			popupAlert.setOnDismissListener(onDismiss);
		}
		
		if ((context instanceof Activity) && !((Activity) context).isFinishing())
		{
			Toast.makeText(context, R.string.Com_FileSize_Exceed_Body, Toast.LENGTH_SHORT);
			popupAlert.show();
		}
		else
		{
			if (onDismiss != null)
			{
				onDismiss.onDismiss(popupAlert);
			}
		}
	}
	
	/**
	 * Exports the checked bookmarks into a timestamped .ppbm file in the exchange folder on
	 * external storage, then opens BackupRestoreActivity in an Export session with the file name
	 * and full path. For each page, the page's records are looked up by UUID into a shared list,
	 * and createFile is called whenever that list is non-empty. The partial-write callback empties
	 * the list and returns null.
	 */
	private View.OnClickListener mShareListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			if (getBookmarksCheckedCount() == 0)
			{
				Utility.showNoDataWarning(Bookmark.this, R.string.Com_prompt_to_select_bookmark);
				return;
			}
			
			String path = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange";
			Utility.checkNCreateFolder(path);
			
			String exportFileName = "worldictionary_" + Utility.getExportFileTimeFormat(Utility.getStandardTimeFormat()) + ".ppbm";
			String exportData = Environment.getExternalStorageDirectory().toString() + File.separator + "Worldictionary/Exchange";
			
			final ArrayList<DictWordField> words = new ArrayList<DictWordField>();
			for (int i = 0; i < fragments.size(); i++)
			{
				BaseBookmarkFragment f = (BaseBookmarkFragment) fragments.get(i);
				for (String s : f.getCheckedWordsUUIDList())
				{
					words.add(mDbHelper.queryBookMarkByUUID(s));
				}
				
				if (words.size() > 0)
				{
					ExchangeFile.createFile(exportData + File.separator + exportFileName, words, new ExchangeFile.OnWritePartialDataDoneListener()
					{
						@Override
						public ArrayList<DictWordField> onWritePartialDataDone(int nCurrentTail, int nPartialSize)
						{
							{
								words.clear();
								System.gc();
							}
							return null;
						}
					});
				}
			}
			
			Bundle b = new Bundle();
			b.putString("Session", "Export");
			b.putString("ExportFile", exportFileName);
			b.putString("ExportData", exportData + File.separator + exportFileName);
			
			Intent intent = new Intent();
			intent.putExtras(b);
			intent.setClass(Bookmark.this, BackupRestoreActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Trimmed text before the latest edit; afterTextChanged compares it with the new text to
	 * decide whether clearing the box should reload the page.
	 */
	private String mBeforeText = "";
	
	/**
	 * Debounces searching. Each edit cancels the pending search, and non-empty text schedules
	 * FindRecords on the visible page 150 ms later. For example, typing "ab" quickly runs one
	 * search for "ab". Deleting "ab" down to nothing reloads the current category instead, because
	 * the old text differs from the new empty text. Setting an empty box to "" does nothing.
	 */
	private TextWatcher mTextWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			if (s != null)
			{
				mBeforeText = s.toString().trim();
			}
			else
			{
				mBeforeText = "";
			}
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String pattern = mSearchText.getText().toString();
			
			if (pattern != null && pattern.length() > 0)
			{
				mSearchText.setCompoundDrawables(mSearchTextLeftDrawable, null, mSearchTextRightDrawable, null);
			}
			else
			{
				mSearchText.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
			}
		}
		
		// Created with the field on the main thread, so the delayed search runs there; the
		// runnable reads mSearchString when it fires, not when it was posted.
		final Handler mDelaySearchTimer = new Handler();
		final Runnable mDelaySearchRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				if (mSearchString != null && !mSearchString.isEmpty())
				{
					mSearchText.dismissDropDown();

					final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(mPagerAdapter.getCurrentPageIndex());
					aFragment.FindRecords(mSearchString, mJustRefreshView);
				}
			}
		};
		
		@Override
		public void afterTextChanged(Editable s)
		{
			mSearchString = s.toString().trim();
			
			mDelaySearchTimer.removeCallbacks(mDelaySearchRunnable);
			if (mSearchString != null && !mSearchString.isEmpty())
			{
				mDelaySearchTimer.postDelayed(mDelaySearchRunnable, 150L);
			}
			else if (!mBeforeText.equalsIgnoreCase(mSearchString))
			{
				final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(mPagerAdapter.getCurrentPageIndex());
				aFragment.LoadBookmarkByCategory(mSpecifiedCategory, mJustRefreshView);
			}
		}
	};
	
	/**
	 * Toggles all rows on the current page: when every row is checked, all are cleared; otherwise
	 * all are checked. The icon follows the state before the toggle. For example, with 5 of 5
	 * checked, the rows are cleared and the icon becomes select-all; with 2 of 5, all are checked
	 * and the icon becomes unselect-all.
	 */
	View.OnClickListener mSelectAllListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			BaseBookmarkFragment fragment = (BaseBookmarkFragment) fragments.get(currIndex);
			final int total_count = fragment.getCurrentCategoryBookmarkCount();
			if (total_count <= 0)
			{
				Toast.makeText(Bookmark.this, R.string.Menu_no_data_for_operation, Toast.LENGTH_SHORT).show();
				return;
			}
			
			final int selectedCount = fragment.getCheckedWordsCount();
			if (selectedCount == total_count)
			{
				fragment.cancelAllWords();
			}
			else
			{
				fragment.checkAllWords();
			}
			
			if (mSelectAllButton != null)
			{
				if ((selectedCount == total_count) || (total_count == 0))
				{
					if (mSelectAllButton != null)
						mSelectAllButton.setImageResource(R.drawable.action_bar_select_all_selector);
				}
				else
				{
					if (mSelectAllButton != null)
						mSelectAllButton.setImageResource(R.drawable.action_bar_unselect_all_selector);
				}
			}
		}
	};
	
	/**
	 * Edit mode shows the edit tool bars, hides the browse title bar and applies
	 * mViewPagerSwipeClickEnabled to swiping; browse mode does the reverse and always enables
	 * swiping. Layouts that are not found are skipped.
	 */
	private void showFuncBtn(boolean bShow)
	{
		LinearLayout editFuncLayout = (LinearLayout) findViewById(R.id.bookmark_funct_layout);
		RelativeLayout editFuncLayout_Bookmark = (RelativeLayout) findViewById(R.id.layout_edit_funcTitle);
		RelativeLayout browseFuncLayout = (RelativeLayout) findViewById(R.id.layout_funcTitle);
		
		if (bShow)
		{
			myViewPager.enableViewPagerSwipe(mViewPagerSwipeClickEnabled);
			if (editFuncLayout != null)
				editFuncLayout.setVisibility(View.VISIBLE);
			if (editFuncLayout_Bookmark != null)
				editFuncLayout_Bookmark.setVisibility(View.VISIBLE);
			if (browseFuncLayout != null)
				browseFuncLayout.setVisibility(View.GONE);
		}
		else
		{
			myViewPager.enableViewPagerSwipe(true);
			if (editFuncLayout != null)
				editFuncLayout.setVisibility(View.GONE);
			if (editFuncLayout_Bookmark != null)
				editFuncLayout_Bookmark.setVisibility(View.GONE);
			if (browseFuncLayout != null)
				browseFuncLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Listener that does nothing, passed to loads whose caller needs no follow-up step.
	 */
	private BaseBookmarkFragment.OnDataSetChangedListener mJustRefreshView = new BaseBookmarkFragment.OnDataSetChangedListener()
	{
		@Override
		public void onDataSetChanged(BaseBookmarkFragment fragment)
		{
		}
	};
	
	/**
	 * Registered on both fragments in onCreate. Outside edit mode it refreshes the title, and
	 * after every second completed load it recounts the drawer on the UI thread, bracketed by 18
	 * and 19.
	 */
	private BaseBookmarkFragment.OnDataSetChangedListener myDataSetChangeListener = new BaseBookmarkFragment.OnDataSetChangedListener()
	{
		@Override
		public void onDataSetChanged(BaseBookmarkFragment fragment)
		{
			if (fragment.equals(fragments.get(FRAGMENT_WORD)) == true)
			{
			}
			else if (fragment.equals(fragments.get(FRAGMENT_SENTENCE)) == true)
			{
			}
			
			if (bInEditMode == false)
			{
				if (mTitleText != null)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							mTitleText.setText(getTitleText());
							mTitleText.setSelected(true);
						}
					});
				}
			}
			
			// Refresh the drawer once both fragments have finished loading
			mLoadCompleteCount++;
			// For example, the word page finishing a load makes the count 1 and returns; the
			// sentence page then makes it 2, which resets it to 0 and refreshes the drawer once.
			if ((mLoadCompleteCount == 0) || ((mLoadCompleteCount % 2) != 0))
			{
				return;
			}
			else
			{
				mLoadCompleteCount = 0;
			}
			
			mHandler.sendEmptyMessage(18);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							UpdateDrawerListView(1);
							if (mTitleText != null)
							{
								mTitleText.setText(getTitleText());
								mTitleText.setSelected(true);
							}

							if (mHandler != null)
							{
								mHandler.sendEmptyMessage(19);
							}
						}
					});
				}
			}).start();
		}
	};
	
	/**
	 * Bookmarks left across the pages after a delete; the completion chain sums it and leaves edit
	 * mode when it reaches 0.
	 */
	private int mLeftBookmarkCount = 0;
	private int mLoadCompleteCount = 0;
	
	/**
	 * After confirmation, removes the checked rows page by page: the word page runs on a worker
	 * thread, and each page's completion starts the next page. The last page recounts the drawer,
	 * leaves edit mode if nothing is left, and sends the 19 that matches the 18 sent before the
	 * worker starts.
	 */
	View.OnClickListener mDeleteListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			if (getBookmarksCheckedCount() == 0)
			{
				Utility.showNoDataWarning(Bookmark.this, R.string.Com_prompt_to_select_bookmark);
				return;
			}
			
			mLeftBookmarkCount = 0;
			AlertDialog.Builder systemPopup = new AlertDialog.Builder(Bookmark.this);
			systemPopup.setMessage(R.string.Menu_bookmark_delete_message);
			systemPopup.setPositiveButton(R.string.Menu_action_Delete, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					final BaseBookmarkFragment.BookmarkFragmentOnCompleteListener aListener = new BaseBookmarkFragment.BookmarkFragmentOnCompleteListener()
					{
						@Override
						public void onOperationComplete(BaseBookmarkFragment fragment)
						{
							// Each page adds its remaining count as it completes. For example, 3
							// left on the word page and 0 on the sentence page give 3, so edit
							// mode stays on.
							mLeftBookmarkCount = mLeftBookmarkCount + fragment.getCurrentCategoryBookmarkCount();
							final int current = fragments.indexOf(fragment);
							
							if (current == (fragments.size() - 1))
							{
								UpdateDrawerListView(1);

								if ((mLeftBookmarkCount <= 0) && bInEditMode)
								{
									restore_browse_mode();
								}

								mHandler.sendEmptyMessage(19);
							}
							else if (current < (fragments.size() - 1))
							{
								final int next = current + 1;
								final BaseBookmarkFragment next_fragment = (BaseBookmarkFragment) fragments.get(next);
								next_fragment.RemoveCheckedWords(next_fragment, this);
							}
							
							// For the page on screen: an empty category clears the search, and the
							// select-all icon is recomputed, showing unselect-all only when every
							// remaining row is checked.
							if (current == currIndex)
							{
								final int total_count = fragment.getCurrentCategoryBookmarkCount();
								if (total_count == 0)
								{
									mSearchText.clearComposingText();
									mSearchText.dismissDropDown();
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											mSearchText.setText("");
										}
									});
									
									InputMethodManager imm = (InputMethodManager) Bookmark.this.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
								}
								
								final int selectedCount = fragment.getCheckedWordsCount();
								{
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											if (mSelectAllButton != null)
											{
												if ((selectedCount == total_count) && (total_count != 0))
												{
													if (mSelectAllButton != null)
														mSelectAllButton.setImageResource(R.drawable.action_bar_unselect_all_selector);
												}
												else
												{
													if (mSelectAllButton != null)
														mSelectAllButton.setImageResource(R.drawable.action_bar_select_all_selector);
												}
											}
										}
									});
								}
							}
						}
					};
					
					mHandler.sendEmptyMessage(18);
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							final BaseBookmarkFragment aFragment_Word = (BaseBookmarkFragment) fragments.get(FRAGMENT_WORD);
							aFragment_Word.RemoveCheckedWords(aFragment_Word, aListener);
						}
					}).start();
				}
			});
			systemPopup.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, null);
			systemPopup.show();
		}
	};
	
	/**
	 * Main-thread handler shared with the fragments. Besides the file-list message, 18 and 19
	 * manage the busy dialog, 400 moves checked bookmarks, 401 reloads both pages, 402 redraws one
	 * drawer row, 403 clears the search and 404 shows the file-size warning.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			// Builds the file-choice dialog from mPtrListFile once the search dialog exists and is
			// dismissed. A non-empty list offers single choice with OK to import; an empty list
			// shows a no-data message.
			if (message.what == R.id.udm_search_bz2_finish)
			{
				if (mSearchFileDialog != null)
				{
					mSearchFileDialog.dismiss();
					mSelectItemIndex = 0;
					if ((mPtrListFile != null) && (mPtrListFile.length > 0))
					{
						mPPbmListAdapter = new PPbmAdapter(Bookmark.this, R.layout.file_list_item, mPtrListFile);
						mListDialog = new AlertDialog.Builder(Bookmark.this)
							.setTitle(getResources().getString(R.string.Com_bookmark_title))
							.setCancelable(false)
							.setNegativeButton(com.zenvetia.pencam.main.R.string.Menu_alert_dlg_button_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (mListDialog != null)
									{
										mListDialog.dismiss();
										mListDialog = null;
									}
								}
							})
							.setPositiveButton(com.zenvetia.imageinputaar.R.string.Menu_alert_dlg_button_ok, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (mListDialog != null)
									{
										mListDialog.dismiss();
										mListDialog = null;
									}
									// Imports the chosen row's file after clearing the search and
									// marking the data modified. Progress runs from 0 to 99, and
									// mImportTaskListener sets 100 when the reload finishes.
									String[] strAryPath = new String[1];
									strAryPath[0] = mPtrListFile[mSelectItemIndex].getAbsolutePath();
									
									clearSearchText();
									setDataModified(true);
									
									mImportTask = new ImportTask(Bookmark.this, true, 0, 99, null, mImportTaskListener, mHandler);
									mImportTask.execute(new String[][]
									{ strAryPath });
								}
							})
							.setOnKeyListener(new DialogInterface.OnKeyListener()
							{
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
								{
									if (keyCode == KeyEvent.KEYCODE_BACK)
									{
										if (mListDialog != null)
										{
											mListDialog.dismiss();
											mListDialog = null;
										}
									}
									return false;
								}
							})
							.setSingleChoiceItems(mPPbmListAdapter, -1, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									mSelectItemIndex = which;
									mPPbmListAdapter.notifyDataSetChanged();
								}
							}).create();
						mListDialog.show();
					}
					else
					{
						mListDialog = new AlertDialog.Builder(Bookmark.this)
							.setTitle(getResources().getString(R.string.Menu_bookmark_import))
							.setCancelable(false)
							.setMessage(getResources().getString(R.string.Com_bookmark_no_data))
							.setPositiveButton(getResources().getString(com.zenvetia.imageinputaar.R.string.Menu_alert_dlg_button_ok), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (mListDialog != null)
									{
										mListDialog.dismiss();
										mListDialog = null;
									}
								}
							})
							.setOnKeyListener(new DialogInterface.OnKeyListener()
							{
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
								{
									if (keyCode == KeyEvent.KEYCODE_BACK)
									{
										if (mListDialog != null)
										{
											mListDialog.dismiss();
											mListDialog = null;
										}
									}
									return false;
								}
							})
							.create();
						mListDialog.show();
					}
				}
				return;
			}
			
			switch (message.what)
			{
				// 18 shows the busy dialog, 19 releases it
				case 18:
					// Message 18 is ignored while misShowWaitProgressDialog is false, that is,
					// after onPause and before onResume, and after onDestroy. The dialog is
					// created on demand because Sync.leave sets mProgressDialog to null each time
					// the count returns to 0.
					if (misShowWaitProgressDialog)
					{
						if (mProgressDialog == null)
						{
							mProgressDialog = new ProgressDialog(Bookmark.this);
							mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							mProgressDialog.setMessage(getText(R.string.Com_load_message));
							mProgressDialog.setCancelable(false);
							mProgressDialog.setCanceledOnTouchOutside(false);
						}
						if (sync == null)
						{
							sync = new Sync();
						}
						synchronized (sync)
						{
							sync.enter();
						}
					}
					break;
					
				case 19:
					// Releases one busy reference; at count 0, Sync posts the dismissal.
					synchronized (sync)
					{
						sync.leave();
					}
					break;
				
				// A worker thread moves the checked bookmarks of every page to the received
				// category, sends 19 for the 18 sent here, then sends 401 so both pages reload on
				// the main thread.
				case 400:
				{
					final Bundle aData = message.getData();
					if (aData != null)
					{
						final String newCategoryString = aData.getString("category");
						{
							mHandler.sendEmptyMessage(18);
							
							Runnable aRunnable = new Runnable()
							{
								@Override
								public void run()
								{
									Looper.prepare();
									{
										for (int i = 0; i < fragments.size(); i++)
										{
											BaseBookmarkFragment fg = (BaseBookmarkFragment) fragments.get(i);
											int aFragmentCount = fg.getCheckedWordsCount();
											fg.MoveBookmarkByCategory(newCategoryString, null);
										}
										
										mHandler.sendEmptyMessage(19);
										PPLog.debugLog("Alden20180612", "After MoveCategory, ASK_TO_RESTORE_STATUS");
									}
									
									// 401 reaches askToRestoreStatus on the main thread after the
									// move has finished.
									Message aMessage1 = mHandler.obtainMessage(401);
									mHandler.sendMessage(aMessage1);
								}
							};
							(new Thread(aRunnable)).start();
						}
					}
					break;
				}
				
				case 401:
					askToRestoreStatus();
					break;
				
				case 402:
					mCategoriesAdapter.notifyItemChanged(message.arg1);
					break;
				
				case 403:
					mSearchText.setText("");
					break;
				
				case 404:
				{
					// The message's obj is the path of the file that was too large; the dialog
					// shows only the file name.
					String strPPbmFileName = (String) message.obj;
					ShowWarningFileSizeTooLarge(Bookmark.this, strPPbmFileName, null);
					break;
				}
				
				default:
					break;
			}
		}
	};
	
	/**
	 * Gates message 18. It is true between onResume and onPause, and Sync also checks it before
	 * showing the dialog.
	 */
	protected boolean misShowWaitProgressDialog = true;

	protected ProgressDialog mWaitProgressdialog = null;
	/**
	 * Shared busy counter. onDestroy drains it and sets it to null, and message 18 recreates it if
	 * needed.
	 */
	private Sync sync = new Sync();

	/**
	 * Divisor for the timing logs; at 1 they are in milliseconds.
	 */
	private int time_divider = 1;

	/**
	 * Reference count for the shared busy dialog. enter counts only while mProgressDialog exists
	 * and posts show() when the count is positive and the dialog is not yet showing. leave lowers
	 * the count but not below 0, and whenever the count is 0 afterwards it posts a dismiss and
	 * clears mProgressDialog. For example, 18, 18, 19, 19 shows the dialog on the first 18 and
	 * hides it on the second 19.
	 */
	protected class Sync
	{
		private int reference_count = 0;
		private long start_time;
		private long end_time;

		/**
		 * Returns the count after entering; with no dialog, the count is left unchanged.
		 */
		public int enter()
		{
			synchronized (this)
			{
				if (mProgressDialog != null)
				{
					reference_count++;

					synchronized (mProgressDialog)
					{
						if ((reference_count > 0) && (mProgressDialog.isShowing() == false))
						{
							start_time = System.currentTimeMillis();
							PPLog.traceLog("EvaluationTime", "Start ProgressDialog at " + start_time / time_divider);

							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									if (!isFinishing() && misShowWaitProgressDialog)
									{
										mProgressDialog.show();
									}
								}
							});
						}
					}
				}
				return reference_count;
			}
		}

		/**
		 * Returns the count after leaving. With no dialog it returns the count unchanged, and
		 * onDestroy keeps calling it until it returns 0.
		 */
		public int leave()
		{
			synchronized (this)
			{
				if (mProgressDialog != null)
				{
					synchronized (this)
					{
						if (reference_count > 0)
						{
							reference_count--;
						}

						synchronized (mProgressDialog)
						{
							if (reference_count == 0)
							{
								runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										if (mProgressDialog.isShowing())
										{
											PPLog.debugLog("測試載入次數", "Bookmark, 忙碌對話盒消失");
											mProgressDialog.dismiss();
										}
										mProgressDialog = null;
									}
								});

								end_time = System.currentTimeMillis();
								PPLog.traceLog("EvaluationTime", "End ProgressDialog at " + end_time / time_divider);
								PPLog.traceLog("EvaluationTime", "Displayed ProgressDialog = " + (end_time - start_time) / time_divider);
							}
						}
						return reference_count;
					}
				}

				return reference_count;
			}
		}
	}

	private boolean mBoolFirstInitialDrawerLayout = true;

	/**
	 * Row holder for PPbmAdapter: a radio button for the file name and a text view for its folder.
	 */
	class FileView
	{
		RadioButton mDisplayFileName;
		TextView mDisplayFilePath;
	}
	
	/**
	 * Lists candidate .ppbm files in the import choice dialog. The super constructor receives no
	 * items, so getCount and getView work from the copied mListFiles. A row's radio button is
	 * checked when its position equals mSelectItemIndex.
	 */
	class PPbmAdapter extends ArrayAdapter<File>
	{
		LayoutInflater mInflater = null;
		ArrayList<File> mListFiles = new ArrayList<File>();
		Context mContext = null;
		
		public PPbmAdapter(Context c, int textViewResourceId, File[] objects)
		{
			super(c, textViewResourceId);
			mListFiles.clear();
			for (File f : objects)
				mListFiles.add(f);
			mContext = c;
		}
		
		@Override
		public int getCount()
		{
			return mListFiles.size();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v;
			FileView fv;
			
			if (convertView == null)
			{
				if (mInflater == null)
					mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				v = mInflater.inflate(R.layout.file_list_item, null);
				fv = new FileView();
				fv.mDisplayFileName = (RadioButton) v.findViewById(R.id.file_item_filename);
				fv.mDisplayFilePath = (TextView) v.findViewById(R.id.file_item_path);
				v.setTag(fv);
			}
			else
			{
				v = convertView;
				fv = (FileView) v.getTag();
			}
			
			File file = mListFiles.get(position);
			if (file != null)
			{
				fv.mDisplayFileName.setText(file.getName());
				fv.mDisplayFilePath.setText(file.getParent());
			}
			// The radio button is not clickable, so taps reach the dialog's single-choice
			// listener, which updates mSelectItemIndex and redraws the rows.
			fv.mDisplayFileName.setClickable(false);
			fv.mDisplayFileName.setChecked(false);
			if (mSelectItemIndex == position)
			{
				fv.mDisplayFileName.setChecked(true);
			}
			
			return v;
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}

	/**
	 * Imports exchange files off the UI thread. onPreExecute replaces any given dialog with a
	 * horizontal progress dialog starting at initProgressValue. doInBackground reads each file in
	 * parts, normalizes each part with CleaningBookmark and writes it to the database with
	 * ImportBookmarkByPiece, advancing the progress from the initial toward the final value.
	 * onPostExecute hands the dialog to the listener, which reloads the pages.
	 */
	public static class ImportTask extends AsyncTask<String[], Integer, String>
	{
		private Boolean mBoolLocalProgress;
		private float mInitProgressValue, mFinalProgressValue;
		private ProgressDialog mLocalProgressDialog;
		private Context mContext;
		private final ImportTaskListener mListener;
		private Handler mHandler;
		private float file_progress = 0;
		private float remembered_progress = 0;

		public ImportTask(Context context, boolean boolLocal, float initProgressValue, float finalProgressValue, ProgressDialog wdListProgressDialog, ImportTaskListener listener, Handler handler)
		{
			mContext = context;
			mBoolLocalProgress = boolLocal;
			mInitProgressValue = initProgressValue;
			mFinalProgressValue = finalProgressValue;
			mLocalProgressDialog = wdListProgressDialog;
			mListener = listener;
			mHandler = handler;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (mBoolLocalProgress)
			{
				if (mLocalProgressDialog != null)
				{
					if (mLocalProgressDialog.isShowing())
					{
						mLocalProgressDialog.dismiss();
					}
				}

				mLocalProgressDialog = new ProgressDialog(mContext);
				mLocalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mLocalProgressDialog.setMessage(mContext.getText(com.zenvetia.pencam.main.R.string.Menu_bookmark_saving));
				mLocalProgressDialog.setProgressNumberFormat("");

				mLocalProgressDialog.setCancelable(false);
				mLocalProgressDialog.setCanceledOnTouchOutside(false);

				mLocalProgressDialog.setProgress((int) mInitProgressValue);
				mLocalProgressDialog.show();
			}
		}

		/**
		 * Each file gets an equal share of the range. For example, 0 to 99 over two files gives
		 * 49.5 per file: the first file starts at 0 and the second at 49.5.
		 */
		@Override
		protected String doInBackground(String[]... paths)
		{
			double factor = (mFinalProgressValue - mInitProgressValue);

			if ((paths != null) && (paths[0].length > 0))
			{
				file_progress = (float) (factor / paths[0].length);
			}
			else
				file_progress = 0;

			long diff_time = System.currentTimeMillis();
			final float base_progress = mInitProgressValue;
			remembered_progress = mInitProgressValue;

			for (int i = 0; i < paths[0].length; i++)
			{
				try
				{
					String strFilePath = paths[0][i];

					PPLog.debugLog("Alden20180712", "目前檔案 : " + strFilePath);
					PPLog.debugLog("Alden20180712", "基本進度 : " + remembered_progress);

					remembered_progress = base_progress + file_progress * i;
					// A null result from readFile is reported through message 404, which shows the
					// file-size warning for that path; the other files are still imported.
					if (ExchangeFile.readFile(strFilePath, new ExchangeFile.OnReadPartialDataReadyListener()
					{
						@Override
						public void onReadPartialDataReady(int nCurrentTail, int nPartialSize, final ArrayList<DictWordField> store_words)
						{
							Bookmark.CleaningBookmark(store_words);
							int nLocalCurrentTail = store_words.size();
							// The file's base progress plus its share scaled by (nPartialSize *
							// Const.MAX_PARTIAL_RECORD_COUNT + this part's size) / nCurrentTail,
							// with all three values taken as ExchangeFile reports them.
							float total_percentage = (float) (remembered_progress + file_progress * 1.0 / nCurrentTail * (nPartialSize * Const.MAX_PARTIAL_RECORD_COUNT + nLocalCurrentTail));
							Bookmark.ImportBookmarkByPiece(mContext, store_words, mLocalProgressDialog, total_percentage);
							mLocalProgressDialog.setProgress((int) total_percentage);
							PPLog.debugLog("Alden20180712", "目前進度 : " + total_percentage);
						}
					}) == null)
					{
						PPLog.releaseLog(TAG, "書籤交換檔案 : " + strFilePath + " 超過預期的大小 : " + Const.MAX_BOOKMARK_FILE_SIZE / 1024L / 1024L + " MegaBytes");

						Message aMessage = mHandler.obtainMessage(404, strFilePath);
						mHandler.sendMessage(aMessage);
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}

			long now_time = System.currentTimeMillis();
			diff_time = now_time - diff_time;

			PPLog.debugLog("計時", "匯入書籤檔案, 總共花費時間 = " + diff_time + " ms, " + diff_time / 1000 + " sec");
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// A task cancelled by onDestroy stops here, so no reload reaches the destroyed
			// activity.
			if (isCancelled())
			{
				PPLog.debugLog("Alden 測試", "匯入任務在 PostExecute 已經取消");
				return;
			}

			if (mListener != null)
			{
				if (mBoolLocalProgress)
				{
					mListener.onReturn(mLocalProgressDialog);
				}
				else
				{
					mListener.onReturn(null);
				}
			}
		}

		public interface ImportTaskListener
		{
			void onReturn(ProgressDialog localProgressDialog);
		}
	}

	/**
	 * Runs after an import: reloads the word page and then the sentence page under the current
	 * category, sets the progress to 100, recounts the drawer, forgets the task and dismisses the
	 * dialog if it is still showing.
	 */
	private ImportTask.ImportTaskListener mImportTaskListener = new ImportTask.ImportTaskListener()
	{
		@Override
		public void onReturn(final ProgressDialog localProgressDialog)
		{
			final BaseBookmarkFragment aFragment_Word = (BaseBookmarkFragment) fragments.get(FRAGMENT_WORD);
			aFragment_Word.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener()
			{
				@Override
				public void onDataSetChanged(BaseBookmarkFragment fragment)
				{
					final BaseBookmarkFragment aFragment_Sentence = (BaseBookmarkFragment) fragments.get(FRAGMENT_SENTENCE);
					aFragment_Sentence.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener()
					{
						@Override
						public void onDataSetChanged(BaseBookmarkFragment fragment)
						{
							if ((localProgressDialog != null) && localProgressDialog.isShowing())
							{
								localProgressDialog.setProgress(100);
							}

							UpdateDrawerListView(1);

							mImportTask = null;
							if ((localProgressDialog != null) && localProgressDialog.isShowing())
							{
								localProgressDialog.dismiss();
							}
						}
					});
				}
			});
		}
	};

	private ImportTask mImportTask;

	/**
	 * Fills the defaults an imported record may lack before it is stored: a null type becomes the
	 * protobuf type with value 1, a null rating becomes "0", and null tags become the fixed
	 * category ID. The creation time is converted from the standard date text to milliseconds, the
	 * last-used time is set to match, and the word ID is set to -1. Records are changed in place.
	 */
	public static void CleaningBookmark(ArrayList<DictWordField> aStoreWords)
	{
		for (DictWordField aBookmarkContent : aStoreWords)
		{
			int idx = aStoreWords.indexOf(aBookmarkContent);

			long dateTime = Utility.parseStandardDate(aBookmarkContent.mCreateTime);
			String strType = aBookmarkContent.mType;
			String strRating = aBookmarkContent.mRating;
			String strTag = aBookmarkContent.mTags;

			if (strType == null)
			{
				strType = BookmarkProtos.Bookmarks.Item.Type.valueOf(1).name();
			}
			if (strRating == null)
			{
				strRating = Integer.toString(0);
			}
			if (strTag == null)
			{
				strTag = "00000000000000000000000000000001";
			}

			aBookmarkContent.mType = strType;
			aBookmarkContent.mRating = strRating;
			aBookmarkContent.mTags = strTag;
			aBookmarkContent.mCreateTime = Long.toString(dateTime);
			aBookmarkContent.mLastUsedTime = aBookmarkContent.mCreateTime;
			aBookmarkContent.mWordID = Integer.toString(-1);

			aStoreWords.set(idx, aBookmarkContent);
		}
	}

	/**
	 * Writes records to the database in batches, flushing whenever i is non-zero and divisible by
	 * MAX_PARTIAL_RECORD_COUNT - 1, and writes any remainder at the end. If the constant were 100,
	 * the first flush would come after index 99 with 100 records, the next after 198 with 99, and
	 * 250 records would finish with a batch of 52.
	 */
	public static void ImportBookmarkByPiece(Context context, ArrayList<DictWordField> records, ProgressDialog progressDialog, float percentageCompleted)
	{
		ArrayList<DictWordField> storeWords = new ArrayList<DictWordField>();
		storeWords.clear();

		for (int i = 0; i < records.size(); i++)
		{
			storeWords.add(records.get(i));

			if ((i != 0) && ((i % (Const.MAX_PARTIAL_RECORD_COUNT - 1)) == 0))
			{
				PPSQLite dbHelper = PPSQLite.getInstance(context);
				PPLog.debugLog(TAG, "開始匯入區塊");
				dbHelper.addBookmarksToDB(storeWords, false);
				PPLog.debugLog(TAG, "匯入區塊完成");

				storeWords.clear();
			}
		}

		if (!storeWords.isEmpty())
		{
			PPSQLite dbHelper = PPSQLite.getInstance(context);
			PPLog.debugLog(TAG, "開始匯入區塊 2");
			dbHelper.addBookmarksToDB(storeWords, false);
			PPLog.debugLog(TAG, "匯入區塊 2完成");
			storeWords.clear();
		}
	}

	/**
	 * Leaves edit mode. The flag is cleared at once; the search clear, browse bar and title are
	 * posted to the UI thread; every page clears its checks and redraws on the calling thread.
	 */
	private void restore_browse_mode()
	{
		bInEditMode = false;

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				clearSearchText();

				setActionbar(R.layout.menu_bookmark_actionbar_browse);
				if (mTitleText != null)
				{
					mTitleText.setText(getTitleText());
					mTitleText.setSelected(true);
				}
			}
		});

		for (int i = 0; i < fragments.size(); i++)
		{
			BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(i);
			aFragment.cancelAllWords();
			aFragment.Refresh(null);
		}
	}

	/**
	 * In edit mode, Back only returns to browse mode; otherwise the activity closes as usual.
	 */
	@Override
	public void onBackPressed()
	{
		if (bInEditMode)
		{
			restore_browse_mode();
			return;
		}

		super.onBackPressed();
	}

	/**
	 * Calls onDrawableTouch when an ACTION_DOWN lands on the view's right compound drawable, with
	 * a 10-pixel margin. The drawable is captured when the listener is created, so a view without
	 * a right drawable at that moment never triggers it.
	 */
	public abstract class RightDrawableOnTouchListener implements View.OnTouchListener
	{
		private Drawable mDrawable;
		private int mFuzz = 10;
		
		public RightDrawableOnTouchListener(TextView tv)
		{
			super();
			final Drawable[] compoundDrawables = tv.getCompoundDrawables();
			if (compoundDrawables != null && compoundDrawables.length == 4)
			{
				mDrawable = compoundDrawables[2];
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN && mDrawable != null)
			{
				final int x = (int) event.getX();
				final int y = (int) event.getY();
				final Rect bounds = mDrawable.getBounds();
				
				// For example, with a 500-pixel-wide view, a 40-pixel drawable and no right
				// padding, x must lie between 450 and 510; y must lie within the padded height,
				// extended by 10 pixels at each end.
				if (x >= (v.getWidth() - bounds.width() - mFuzz) && (x <= (v.getWidth() - v.getPaddingRight() + mFuzz)))
				{
					if (y >= (v.getPaddingTop() - mFuzz) && y <= ((v.getHeight() - v.getPaddingBottom()) + mFuzz))
					{
						return onDrawableTouch(event);
					}
				}
			}
			return false;
		}

		public abstract boolean onDrawableTouch(final MotionEvent event);
	}

	/**
	 * With the hint flag set, asks before importing and lists each file's name after its last '/'
	 * or, failing that, its last '\'; without it, imports at once. Both paths clear the search,
	 * mark the data modified and run ImportTask over 0 to 99.
	 */
	private void showAskImportDialog(final String[] strAryPath, boolean boolDispalyHintDialog)
	{
		PPLog.debugLog(TAG, "******** showAskImportDialog");

		if (boolDispalyHintDialog == true)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(Bookmark.this);

			String aAskingFileName = "";
			for (int i = 0; i < strAryPath.length; i++)
			{
				String strFileName = strAryPath[i];
				// For example, "/sdcard/a/b.ppbm" is listed as "b.ppbm", and a path with neither
				// separator is listed whole, because slashPos + 1 is then 0.
				int slashPos = strFileName.lastIndexOf("/");
				if (slashPos == -1)
				{
					slashPos = strFileName.lastIndexOf("\\");
				}
				aAskingFileName += strFileName.substring(slashPos + 1) + "\n";
			}

			String message = String.format(getResources().getString(R.string.Menu_bookmark_import), aAskingFileName);
			PPLog.debugLog(TAG, "******** Mesage = " + message);
			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setPositiveButton(com.zenvetia.pencam.main.R.string.Data_Import, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					clearSearchText();
					dialog.dismiss();

					setDataModified(true);

					mImportTask = new ImportTask(Bookmark.this, true, 0, 99, null, mImportTaskListener, mHandler);
					mImportTask.execute(new String[][]
					{ strAryPath });
				}
			});

			builder.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

			AlertDialog dlg = builder.create();
			dlg.show();
		}
		else
		{
			clearSearchText();
			setDataModified(true);

			mImportTask = new ImportTask(Bookmark.this, true, 0, 99, null, mImportTaskListener, mHandler);
			mImportTask.execute(new String[][]
			{ strAryPath });
		}
	}

	/**
	 * Registered while the options popup is open; a close-system-dialogs broadcast whose reason is
	 * "homekey" dismisses mPopupWindow when one is set.
	 */
	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver()
	{
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
			{
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null)
				{
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY))
					{
						PPLog.debugLog(TAG, "HOME Key Detected! set ConnectPdVisibility false");
						if (mPopupWindow != null)
						{
							mPopupWindow.dismiss();
						}
					}
				}
			}
		}
	};
	
	/**
	 * Re-enables the busy dialog, reopens the database closed in onPause, refreshes the title in
	 * browse mode and tells the fragments the view is showing.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		misShowWaitProgressDialog = true;
		
		if (mDbHelper != null)
		{
			mDbHelper.ppopenDB();
		}

		if (!bInEditMode)
		{
			if (mTitleText != null)
			{
				mTitleText.setText(getTitleText());
				mTitleText.setSelected(true);
			}
		}
		
		BaseBookmarkFragment.setViewIsShow(true);
		
		mEndOperation = System.currentTimeMillis();
	}
	
	/**
	 * Stores the drawer state and each fragment's own Bundle under a fixed key by index: index 0
	 * is cast to WordBookmarkFragment and index 1 to SentenceBookmarkFragment. It then marks the
	 * state as saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putBoolean("mBoolDrawerOpened", mBoolDrawerOpened);
		if ((fragments != null) && (fragments.size() > 0))
		{
			for (int i = 0; i < fragments.size(); i++)
			{
				if (i == 0)
				{
					WordBookmarkFragment fg = (WordBookmarkFragment) fragments.get(i);
					Bundle bundle = new Bundle();
					fg.MySaveInstanceState(bundle);
					
					savedInstanceState.putBundle("WordBookmarkFragmentInstanceState", bundle);
				}
				else if (i == 1)
				{
					SentenceBookmarkFragment fg = (SentenceBookmarkFragment) fragments.get(i);
					Bundle bundle = new Bundle();
					fg.MySaveInstanceState(bundle);
					
					savedInstanceState.putBundle("SentenceBookmarkFragmentInstanceState", bundle);
				}
			}
		}
		mStateSaved = true;
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Tears down in order: disables busy messages, cancels an unfinished import, drains and drops
	 * the busy counter, closes the database, unregisters the local receiver, stops the handler
	 * thread, saves the displayed category and releases view references. The fragments list is
	 * cleared only when no instance state was saved.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		misShowWaitProgressDialog = false;
		
		if ((mImportTask != null) && (!mImportTask.isCancelled()))
		{
			mImportTask.cancel(false);
		}
		
		synchronized (this)
		{
			// Calls leave until it returns 0 so no busy reference outlives the activity; message
			// 18 recreates sync if messages still arrive afterwards.
			if (sync != null)
			{
				while (sync.leave() != 0) ;
				sync = null;
			}
		}
		
		if (mDbHelper != null)
		{
			mDbHelper.close();
		}
		
		if (mCheckStatusBundle != null)
		{
			mCheckStatusBundle.clear();
		}
		
		if ((mLbm != null) && (mBookmarkDataChangedReceiver != null))
		{
			mLbm.unregisterReceiver(mBookmarkDataChangedReceiver);
		}
		
		mHandlerThread.quitSafely();
		
		// Saves the category that was on screen so the next start loads the same one.
		Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
		Settings.setDisplayedCategory(this, mSpecifiedCategory);
		Settings.releaseInstance();
		
		if (myViewPager != null)
		{
			myViewPager.removeAllViews();
			myViewPager.setAdapter(null);
			myViewPager = null;
		}
		
		if ((mPopupWindow != null) && (mPopupWindow.isShowing()))
		{
			mPopupWindow.dismiss();
		}
		mPopupWindow = null;
		
		if ((mMenuPopupWindow != null) && (mMenuPopupWindow.isShowing()))
		{
			mMenuPopupWindow.dismiss();
		}
		mMenuPopupWindow = null;
		
		rootView = null;
		imageView = null;
		offset = 0;
		currIndex = 0;
		bmpW = 0;
		label_array[0] = null;
		label_array[1] = null;
		label_parent_array[0] = null;
		label_parent_array[1] = null;
		textView1 = null;
		textView2 = null;
		
		mPagerAdapter = null;
		if (!mStateSaved)
		{
			fragments.clear();
		}
	}
	
	/**
	 * Blocks new busy dialogs, tells the fragments the view is hidden and closes the database;
	 * onResume reopens it.
	 */
	@Override
	public void onPause()
	{
		misShowWaitProgressDialog = false;
		BaseBookmarkFragment.setViewIsShow(false);
		
		if (mDbHelper != null)
		{
			mDbHelper.close();
		}
		super.onPause();
	}
	
	/**
	 * Measures the tab cursor and places it under the given tab. For example, a tab from 0 to 200
	 * with a 40-pixel cursor gives (200 + 0 - 40) / 2 = 80, so the cursor's left edge sits at 80
	 * and its center at the tab center, 100.
	 */
	private void InitImageView(View view, int currFragment)
	{
		imageView = (ImageView) view.findViewById(R.id.cursor);
		bmpW = imageView.getWidth();
		
		Context ctx = view.getContext();
		ctx.getResources().getDisplayMetrics();
		
		offset = 0;

		int aRight = label_parent_array[currFragment].getRight();
		int aLeft = label_parent_array[currFragment].getLeft();
		
		int aNewCenterX = (aRight + aLeft - bmpW) / 2;
		
		Matrix matrix = new Matrix(imageView.getImageMatrix());
		matrix.reset();

		matrix.postTranslate(aNewCenterX, 0);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(matrix);
	}
	
	/**
	 * Title for the current category, taken from Utility.getDefaultCategoryDisplayTitle.
	 */
	private String getTitleText()
	{
		String aDefaultCategoryTitle = Utility.getDefaultCategoryDisplayTitle(Bookmark.this, mSpecifiedCategory);
		return aDefaultCategoryTitle;
	}
	
	/**
	 * Tab label click: after 150 ms, moves the pager to this label's page, but only while tab
	 * clicks are enabled.
	 */
	private class MyOnClickListener implements View.OnClickListener
	{
		private int index = 0;
		
		public MyOnClickListener(int i)
		{
			index = i;
		}
		
		@Override
		public void onClick(View view)
		{
			rootView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (mViewPagerSwipeClickEnabled)
					{
						myViewPager.setCurrentItem(index);
					}
				}
			}, 150L);
		}
	}
	
	/**
	 * Keeps the tab cursor, label colors and select-all icon in step with the selected page;
	 * FragmentViewPagerAdapter forwards the pager events to it.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		int one = offset * 2 + bmpW;
		int two = one * 2;
		
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
			// On the first scroll while the cursor width is still 0, measures the cursor, re-runs
			// the selection for the current page and posts a jump to that page without animation.
			if ((bmpW == 0) && (rootView != null))
			{
				InitImageView(rootView, currIndex);

				final int temp_index = currIndex;
				onPageSelected(temp_index);

				rootView.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (myViewPager != null)
						{
							myViewPager.setCurrentItem(temp_index, false);
						}
					}
				});
			}
		}
		
		/**
		 * Moves the cursor from the center of the current tab to the center of the target tab,
		 * using the same formula as InitImageView, clamping the start at 0. It then updates
		 * currIndex, highlights the selected label, and in edit mode sets the select-all icon from
		 * the new page's checked count.
		 */
		@Override
		public void onPageSelected(int index)
		{
			int aCurrRight = label_parent_array[currIndex].getRight();
			int aToRight = label_parent_array[index].getRight();
			
			int aCurrLeft = label_parent_array[currIndex].getLeft();
			int aToLeft = label_parent_array[index].getLeft();
			
			int aCurrCenterX = (aCurrRight + aCurrLeft - bmpW) / 2;
			int aToCenterX = (aToRight + aToLeft - bmpW) / 2;
			
			if (aCurrCenterX < 0)
				aCurrCenterX = 0;
			
			Animation animation = new TranslateAnimation(aCurrCenterX, aToCenterX, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(0);
			if (imageView != null)
			{
				imageView.startAnimation(animation);
			}
			
			if (index == 0)
			{
				textView1.setTextColor(getResources().getColor(com.zenvetia.tipsmanager.R.color.white));
				textView2.setTextColor(getResources().getColor(com.zenvetia.fileexplorer.R.color.pageview_title_text_color));
			}
			else if (index == 1)
			{
				textView2.setTextColor(getResources().getColor(com.zenvetia.tipsmanager.R.color.white));
				textView1.setTextColor(getResources().getColor(com.zenvetia.fileexplorer.R.color.pageview_title_text_color));
			}
			
			if (bInEditMode == true)
			{
				BaseBookmarkFragment fg = (BaseBookmarkFragment) fragments.get(index);
				int category_count = fg.getCurrentCategoryBookmarkCount();
				int selectedCount = fg.getCheckedWordsCount();
				
				if (mSelectAllButton != null)
				{
					int total_count = category_count;
					if ((selectedCount == total_count) && (total_count != 0))
					{
						if (mSelectAllButton != null)
							mSelectAllButton.setImageResource(R.drawable.action_bar_unselect_all_selector);
					}
					else
					{
						if (mSelectAllButton != null)
							mSelectAllButton.setImageResource(R.drawable.action_bar_select_all_selector);
					}
				}
			}
		}
	}
	
	/**
	 * Drawer list adapter over mCurrentCategoryList. Each row shows the category's display title,
	 * or its stored name when there is none, with its bookmark count in brackets, and is selected
	 * when its UUID matches mSpecifiedCategory. Row clicks report the adapter position stored in
	 * the row's tag.
	 */
	public class MyCategoriesAdapter extends RecyclerView.Adapter
	{
		private Context mContext = null;
		private int mLayoutResourceID = 0;
		private LayoutInflater mInflater;
		OnItemClickListener itemClickListener = null;
		
		MyCategoriesAdapter(Context c, int layoutResourceID)
		{
			this.mContext = c;
			this.mLayoutResourceID = layoutResourceID;
			
			mInflater = LayoutInflater.from(c);
		}
		
		public void setOnItemClickListener(OnItemClickListener listener)
		{
			this.itemClickListener = listener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = mInflater.inflate(mLayoutResourceID, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
		{
			final ViewHolder viewHolder = (ViewHolder) holder;
			CategoryField aCount = mCurrentCategoryList.get(position);

			String displayTitle = Utility.getDefaultCategoryDisplayTitle(mContext, aCount.mCategoryUUID);
			if ((displayTitle == null) || (displayTitle.isEmpty()))
			{
				displayTitle = aCount.mCategoryName;
			}

			viewHolder.category_title_view.setText(displayTitle);
			viewHolder.category_count_view.setText("(" + Integer.toString(aCount.mCountedBookmark) + ")");
			viewHolder.category_count_view.setVisibility(View.VISIBLE);

			{
				viewHolder.LL_category_title.setOnClickListener(mClickListener);
				viewHolder.category_count_view.setVisibility(View.VISIBLE);
			}

			viewHolder.LL_category_title.setTag(position);
			viewHolder.itemView.setSelected(aCount.mCategoryUUID.equalsIgnoreCase(mSpecifiedCategory));
		}
		
		@Override
		public int getItemCount()
		{
			return (mCurrentCategoryList == null ? 0 : mCurrentCategoryList.size());
		}
		
		private View.OnClickListener mClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The position comes from the tag set in onBindViewHolder, so it matches
				// mCurrentCategoryList as it was at bind time.
				int position = (Integer) v.getTag();
				if (itemClickListener != null)
				{
					itemClickListener.onItemClick(v, position);
				}
			}
		};
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}
	
	/**
	 * Callback used by MyCategoriesAdapter to report a tapped row's position.
	 */
	public static interface OnItemClickListener
	{
		public void onItemClick(View view, int position);
	}
	
	/**
	 * Holds the title, count and clickable container views of one drawer row.
	 */
	private final class ViewHolder extends RecyclerView.ViewHolder
	{
		public TextView category_title_view;
		public TextView category_count_view;
		public LinearLayout LL_category_title;

		public ViewHolder(View view)
		{
			super(view);
			category_title_view = (TextView) view.findViewById(R.id.category_name_textView1);
			category_count_view = (TextView) view.findViewById(R.id.item_count_in_category_textView);
			LL_category_title = (LinearLayout)view.findViewById(R.id.ll_categories_view);
		}
	}
	
	/**
	 * Cleared in onDestroy.
	 */
	private Bundle mCheckStatusBundle = new Bundle();
	
	private PPSQLite mDbHelper;
	/**
	 * Full reload after a database-wide change. Both pages reload from the database in turn, then
	 * reload the current category in turn, and finally the category counts are recomputed; the
	 * drawer adapter is not notified here. Pending copies of this runnable are removed first.
	 */
	private Runnable reloadBookmarkRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if ((fragments == null) || (fragments.size() <= 0))
			{
				return;
			}
			
			final BaseBookmarkFragment aFirstFragment = (BaseBookmarkFragment) fragments.get(0);
			if (aFirstFragment != null)
			{
				mHandler.removeCallbacks(reloadBookmarkRunnable);
				aFirstFragment.ReloadFromDB(new BaseBookmarkFragment.OnDataSetChangedListener()
				{
					@Override
					public void onDataSetChanged(BaseBookmarkFragment fragment)
					{
						final BaseBookmarkFragment aSecondFragment = (BaseBookmarkFragment) fragments.get(1);
						aSecondFragment.ReloadFromDB(new BaseBookmarkFragment.OnDataSetChangedListener()
						{
							@Override
							public void onDataSetChanged(BaseBookmarkFragment fragment)
							{
								final BaseBookmarkFragment aFirstFragment = (BaseBookmarkFragment) fragments.get(0);
								aFirstFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener()
								{
									@Override
									public void onDataSetChanged(BaseBookmarkFragment fragment)
									{
										final BaseBookmarkFragment aSecondFragment = (BaseBookmarkFragment) fragments.get(1);
										aSecondFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener()
										{
											@Override
											public void onDataSetChanged(BaseBookmarkFragment fragment)
											{
												Statistic_Bookmark_Categories();
											}
										});
									}
								});
							}
						}, false);
					}
				}, false);
			}
		}
	};
	
	/**
	 * Routes local broadcasts: database-wide bookmark changes trigger a delayed full reload;
	 * single-record change, add and remove events update the page matching the record's type and
	 * recount the drawer; category events recount the drawer.
	 */
	private BroadcastReceiver mBookmarkDataChangedReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			if (action.equalsIgnoreCase("LocalBroadCast_BOOKMARK_Database_Changed"))
			{
				// A burst of database-changed broadcasts collapses into one reload, because each
				// broadcast cancels the pending run and reposts it 150 ms later.
				mHandler.removeCallbacks(reloadBookmarkRunnable);
				if (fragments.size() <= 0)
				{
					return;
				}
				
				mHandler.postDelayed(reloadBookmarkRunnable, 150);
			}
			else if (action.equalsIgnoreCase("LocalBroadCast_Bookmark_Record_Changed"))
			{
				if (fragments.size() <= 0)
				{
					return;
				}
				
				// Reloads only the changed record, and remembers its old copy so the new copy can
				// be compared with it to decide whether the page must reload.
				final String aRecordID = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_ID");
				final String aRecordType = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_TYPE");
				
				mChangedRecordIndex = FRAGMENT_WORD;
				if (aRecordType.equalsIgnoreCase(BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name()))
				{
					mChangedRecordIndex = FRAGMENT_SENTENCE;
				}
				final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(mChangedRecordIndex);
				final DictWordField originContent = aFragment.getRecord(aRecordID);
				
				aFragment.ReloadRecord(aRecordID, new BaseBookmarkFragment.OnDataSetChangedListener()
				{
					@Override
					public void onDataSetChanged(BaseBookmarkFragment fragment)
					{
						final DictWordField aChangedRecord = fragment.getRecord(aRecordID);
						
						// If the old or new copy is missing, the drawer is recounted and the whole
						// page reloads.
						if (originContent == null || aChangedRecord == null)
						{
							UpdateDrawerListView(1);
							fragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener()
							{
								@Override
								public void onDataSetChanged(BaseBookmarkFragment fragment)
								{
									fragment.Refresh(null);
								}
							});
							
							return;
						}
						
						String aOriginByTagFiledString = originContent.mTags;
						String aChangedByTagFiledString = aChangedRecord.mTags;
						
						if (aOriginByTagFiledString.equalsIgnoreCase(aChangedByTagFiledString) == false)
						{
							UpdateDrawerListView(1);
						}
						
						// By this point mChangedRecordIndex equals currIndex, because the branch
						// above handles a record on the other page, so the sort mode read here is
						// the changed page's.
						int category_index = mCurrentSortIndex[currIndex];
						
						boolean condition_need_ReSort = false;
						
						// A reload is needed when: the tags changed while a specific category is
						// shown, since the record may leave it; the record is on the page not
						// shown; sort mode 0 and mData changed; sort mode 4 and mRating changed;
						// or sort mode 1 or 2 and mCreateTime changed.
						if ((aOriginByTagFiledString.equalsIgnoreCase(aChangedByTagFiledString) == false) && ((mSpecifiedCategory.isEmpty() == false) && (mSpecifiedCategory.equalsIgnoreCase("00000000000000000000000000000000") == false)))
						{
							condition_need_ReSort = true;
						}
						else if (mChangedRecordIndex != currIndex)
						{
							condition_need_ReSort = true;
						}
						else if (category_index == 0)
						{
							if (originContent.mData.equalsIgnoreCase(aChangedRecord.mData) == false)
							{
								condition_need_ReSort = true;
							}
						}
						else if (category_index == 4)
						{
							if (originContent.mRating.equalsIgnoreCase(aChangedRecord.mRating) == false)
							{
								condition_need_ReSort = true;
							}
						}
						else if ((category_index == 1) || (category_index == 2))
						{
							if (originContent.mCreateTime.equalsIgnoreCase(aChangedRecord.mCreateTime) == false)
							{
								condition_need_ReSort = true;
							}
						}
						
						if (condition_need_ReSort)
						{
							fragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener()
							{
								@Override
								public void onDataSetChanged(BaseBookmarkFragment fragment)
								{
									fragment.Refresh(null);
								}
							});
						}
					}
				});
			}
			
			else if (action.equalsIgnoreCase("LocalBroadCast_Bookmark_Record_Added"))
			{
				if (fragments.size() <= 0)
				{
					return;
				}
				
				// Adds the new record to the page matching its type, then recounts the drawer.
				final String aRecordID = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_ID");
				final String aRecordType = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_TYPE");
				
				mChangedRecordIndex = FRAGMENT_WORD;
				if (aRecordType.equalsIgnoreCase(BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name()))
				{
					mChangedRecordIndex = FRAGMENT_SENTENCE;
				}
				
				final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(mChangedRecordIndex);
				aFragment.AddRecord(aRecordID, new BaseBookmarkFragment.OnDataSetChangedListener()
				{
					@Override
					public void onDataSetChanged(BaseBookmarkFragment fragment)
					{
						DictWordField aChangedRecord = fragment.getRecord(aRecordID);
						
						{
							UpdateDrawerListView(1);
						}
						
						int category_index = mCurrentSortIndex[currIndex];
						
						Utility.getUniqueIDFromInteger(0, 16);
					}
				});
			}
			
			else if (action.equalsIgnoreCase("LocalBroadCast_Bookmark_Record_Removed"))
			{
				if (fragments.size() <= 0)
				{
					return;
				}
				
				// Removes the record from the page matching its type, then recounts the drawer.
				final String aRecordID = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_ID");
				final String aRecordType = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_TYPE");
				
				mChangedRecordIndex = FRAGMENT_WORD;
				if (aRecordType.equalsIgnoreCase(BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name()))
				{
					mChangedRecordIndex = FRAGMENT_SENTENCE;
				}
				
				final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(mChangedRecordIndex);
				aFragment.RemoveRecord(aRecordID, new BaseBookmarkFragment.OnDataSetChangedListener()
				{
					@Override
					public void onDataSetChanged(BaseBookmarkFragment fragment)
					{
						{
							UpdateDrawerListView(1);
						}
					}
				});
			}
			
			else if (action.equalsIgnoreCase("LocalBroadCast_CATEGORY_Database_Changed"))
			{
				// Category-wide changes and added categories only recount the drawer.
				UpdateDrawerListView(1);
			}
			else if (action.equalsIgnoreCase("LocalBroadCast_CATEGORY_Record_Add"))
			{
				UpdateDrawerListView(1);
			}
			else if (action.equalsIgnoreCase("LocalBroadCast_CATEGORY_Record_Removed"))
			{
				// A removed category is handled only when its UUID extra is present and non-empty;
				// the drawer is then recounted on a worker thread between 18 and 19.
				if (intent == null)
				{
					PPLog.debugLog(TAG, "標記有類別被移除, 但是廣播事件沒有帶入被移除的類別原來的 UUID 字串");
					return;
				}
				
				final String anUUID_InCategoryList_To_Remove = intent.getStringExtra("類別的UUID");
				if ((anUUID_InCategoryList_To_Remove == null) || (anUUID_InCategoryList_To_Remove.isEmpty()))
				{
					PPLog.debugLog(TAG, "標記有類別被移除, 但是廣播事件接收器沒有拿到被移除的類別原來的 UUID 字串");
					return;
				}
				
				mHandler.sendEmptyMessage(18);
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						UpdateDrawerListView(1);
						mHandler.sendEmptyMessage(19);
					}
				}).start();
			}
		}
	};
	
	/**
	 * Pager adapter that adds the page fragments through the FragmentManager without a container
	 * and places their views into the pager itself. Each page's key is the fragment's view, which
	 * is why isViewFromObject compares the two directly. It also listens to page changes, clears
	 * the search when the page changes, and forwards every event to MyOnPageChangeListener.
	 */
	public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
	{
		private List<Fragment> fragments;
		private FragmentManager fragmentManager;
		private MyOwnViewPager viewPager;
		private int currentPageIndex = 0;
		private boolean bConfirmScrolled = false;
		private MyOnPageChangeListener onExtraPageChangeListener;
		
		public FragmentViewPagerAdapter(FragmentManager fm, MyOwnViewPager vp, List<Fragment> fragments)
		{
			this.fragments = fragments;
			this.fragmentManager = fm;
			this.viewPager = vp;
			this.viewPager.setAdapter(this);
			this.viewPager.setOnPageChangeListener(this);
		}
		
		@Override
		public int getCount()
		{
			return fragments.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
		
		@Override
		public CharSequence getPageTitle(int position)
		{
			return BookmarkProtos.Bookmarks.Item.Type.valueOf(position + 1).name();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(((BaseBookmarkFragment) fragments.get(position)).getView());
		}
		
		/**
		 * executePendingTransactions runs the add at once, so getView can be read on the next
		 * lines. The view is added to the pager only when it has no parent, which avoids adding it
		 * twice.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			BaseBookmarkFragment fragment = (BaseBookmarkFragment) fragments.get(position);
			if (!fragment.isAdded())
			{
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commit();

				fragmentManager.executePendingTransactions();
			}
			
			if (fragment.getView().getParent() == null)
			{
				container.addView(fragment.getView());
			}
			
			return fragment.getView();
		}
		
		public int getCurrentPageIndex()
		{
			return currentPageIndex;
		}
		
		public void setOnExtraPageChangeListener(MyOnPageChangeListener listener)
		{
			onExtraPageChangeListener = listener;
		}
		
		@Override
		public void onPageScrollStateChanged(int state)
		{
			if (bConfirmScrolled)
			{
				bConfirmScrolled = false;
			}
			
			if (onExtraPageChangeListener != null)
			{
				onExtraPageChangeListener.onPageScrollStateChanged(state);
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			if (onExtraPageChangeListener != null)
			{
				onExtraPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			
			bConfirmScrolled = (positionOffset > 0.5 ? true : false);
		}
		
		/**
		 * The search box is cleared whenever a different page is selected, so a filter never
		 * carries over between pages. currentPageIndex is then updated before the event is
		 * forwarded.
		 */
		@Override
		public void onPageSelected(int position)
		{
			if (currentPageIndex != position)
			{
				clearSearchText();
			}

			currentPageIndex = position;
			
			if (onExtraPageChangeListener != null)
			{
				onExtraPageChangeListener.onPageSelected(position);
			}
		}
	}
}
