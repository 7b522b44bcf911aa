package com.zenvetia.fileexplorer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

public class FileExplorerMainActivity extends Activity {

	private ActionBar mActionBar;

	private TextView mTitleTV;
	private TextView mFileCount;
	private ImageView mPreviousBtn;
	private LinearLayout mENGBtn;
	private TextView mENGTV;
	private LinearLayout mLoadBtn;
	private LinearLayout mLinearLayoutLoad;
	private FrameLayout mLoadFrame;
	private View mLanguagePopWindow_layout;
	private ListView mLanguagePopWindowListView;
	private PopupWindow mLanguagePopWindow;
	private LanguageAdapter mLanguageAdapter;
	private boolean mDynamicTextSize;
	private boolean mHasSetMaxCount;
	private byte mDefaultByteLanguage;
	private int mDefaultLanguage;
	private ArrayList<Integer> mDatabaseLanguage;
	private ArrayList<Byte> mDatabaseByteLanguage;
	
	private LinearLayout mLinearInternalSDListView;
	private String mInternalSDCardPath;
	private String mExternalSDCardPath;

	
	// file list to show
	private FileAdapter mFileAdapter;
	private ArrayList<fileItem> mFileItemsArrayList;
	private ArrayList<String> mTraversedDirectories;
	public ArrayList<chooseFilePath> mAllFilePath;
	private int mMode;
	
	//External
	private FEExternalFileAdapter mFEExternalFileAdapter;
	private ArrayList<fileItem> mExternalFileItemsArrayList;
	private ArrayList<String> mExternalTraversedDirectories;
	private FEPref mFEPref;
	public static int mChooseMode;
	public int mMaxCount;
	public static boolean mHasCheckAllLimit;
	public static boolean mHasCheckExAllLimit;

	
	public class chooseFilePath {
		public String usr_choosePath;
		public int mPosition;
		public	String mforSortString;
		
		chooseFilePath(String usr_choosePath, int mPosition, String mforSortString) {
			this.usr_choosePath = usr_choosePath;
			this.mPosition = mPosition;
			this.mforSortString = mforSortString;
		}
		
	}
	
	private void sucessReturn(int view, int position) {
		// Tag built here, e.g. view 1 and position 12 give "listview 1 12"; checkClick, removePath
		// and showCheckItemNumber all parse or match this exact format.
		String sortString = "listview "+view+" "+position;

		// View 0 takes the path from the internal list and any other value takes it from the
		// external list; position must be valid for the chosen list.
		if (view == 0)
			mAllFilePath.add(new chooseFilePath(mFileItemsArrayList.get(position).path, position, sortString));
		else
			mAllFilePath.add(new chooseFilePath(mExternalFileItemsArrayList.get(position).path, position, sortString));		

		// Returns every selection made so far plus the item just tapped, so an earlier
		// multi-selection is never dropped.
		String[] str = new String[mAllFilePath.size()];
		
		for (int i = 0; i <  mAllFilePath.size(); i++)
			str[i] = mAllFilePath.get(i).usr_choosePath;
			
		Bundle bundle = new Bundle();
		Intent resultIntent = new Intent();
		FEResult peniiimage_result_type = new FEResult(str);
		
		bundle.putSerializable("FERESULT", peniiimage_result_type);
		resultIntent.putExtras(bundle);
		
		this.setResult(Activity.RESULT_OK, resultIntent);	
		this.finish();		
	}
	
	private void InternalNotifyDataSetChanged() {
		if (mFileAdapter != null)
			mFileAdapter.notifyDataSetChanged();
	}
	
	private void ExternalNotifyDataSetChanged() {
		if (mFEExternalFileAdapter != null)
			mFEExternalFileAdapter.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
		if (mFEPref.mIsIdentIdentification) {
			// The popup is half the display width; integer division runs before the float
			// conversion.
			float mWidth = getWindowManager().getDefaultDisplay().getWidth()/2;
			// Estimated list height is one row dimension multiplied by the number of languages,
			// e.g. 6 languages at 40px each give 240px.
			float mLayoutSize = getResources().getDimension(R.dimen.filexeplorer_language_listview_size_5dp)*mDatabaseLanguage.size();	
			boolean mIsShow = false;
			
			if (mFEPref.mChooseMode == 0 && mFEPref.mMode == 0) {
				// A new PopupWindow is built because its size is fixed at construction; it is
				// reshown only if it was open before the rotation.
				switch(getScrOrientation()){
				case 1: //portrait
					if (mLanguagePopWindow != null) {
						if(mLanguagePopWindow.isShowing()) {
							mLanguagePopWindow.dismiss();
							mIsShow = true;
						}

					}
					// The popup is capped at the screen height minus the action bar, the bottom
					// bar and three popup offsets; a shorter list keeps WRAP_CONTENT.
					if (mLayoutSize > (getWindowManager().getDefaultDisplay().getHeight()-getActionBarHeight(this)-(int)getResources().getDimension(R.dimen.filexeplorer_bottom_height)-(int)(getResources().getDimension(R.dimen.filexeplorer_pop_process_view_height)*3.0F))) {
						mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int)mWidth, (getWindowManager().getDefaultDisplay().getHeight()-getActionBarHeight(this)-(int)getResources().getDimension(R.dimen.filexeplorer_bottom_height)-(int)(getResources().getDimension(R.dimen.filexeplorer_pop_process_view_height)*3.0F)));
					}
					else {
						mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int)mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					if (mIsShow) {
						int yPos = (int)getResources().getDimension(R.dimen.filexeplorer_pop_process_view_height);
						mLanguagePopWindow.showAsDropDown(mENGTV, 0, yPos);
					}
					break;
				case 2: //landscape
					if (mLanguagePopWindow != null) {
						if(mLanguagePopWindow.isShowing()) {
							mLanguagePopWindow.dismiss();
							mIsShow = true;
						}

					}
					if (mLayoutSize > (getWindowManager().getDefaultDisplay().getHeight()-getActionBarHeight(this)-(int)getResources().getDimension(R.dimen.filexeplorer_bottom_height)-(int)(getResources().getDimension(R.dimen.filexeplorer_pop_process_view_height)*3.0F))) {
						mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int)mWidth, (getWindowManager().getDefaultDisplay().getHeight()-getActionBarHeight(this)-(int)getResources().getDimension(R.dimen.filexeplorer_bottom_height)-(int)(getResources().getDimension(R.dimen.filexeplorer_pop_process_view_height)*3.0F)));
					}
					else {
						mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int)mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					if (mIsShow) {
						int yPos = (int)getResources().getDimension(R.dimen.filexeplorer_pop_process_view_height);
						// In landscape the x offset is the full display width, so the dropdown is
						// pushed toward the right edge and the window keeps it on screen.
						mLanguagePopWindow.showAsDropDown(mENGTV, getWindowManager().getDefaultDisplay().getWidth(), yPos);
					}
					break;
				// On square screens no popup is rebuilt, so the old window, if any, is kept; the
				// lines after this still run on mLanguagePopWindow.
				default: //square
					break;
				}	
				// These settings must be reapplied because each rebuild produces a new window with
				// default settings.
				mLanguagePopWindow.setFocusable(true);
				mLanguagePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				mLanguagePopWindow.setOutsideTouchable(true);
			}
		}
	};
	
	private int getScrOrientation(){
		int orientation = getResources().getConfiguration().orientation;

		// Only an undefined orientation falls back to comparing display sizes; the values 1 and 2
		// match the framework portrait and landscape constants, and 3 means square.
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			Display disp = getWindowManager().getDefaultDisplay();
			int width = disp.getWidth();
			int height = disp.getHeight();
			if (width == height) {
				orientation = 3; //square
			} else if (width < height) {
				orientation = 1; //portrait
			} else {
				orientation = 2; //landscape
			}
		}
		
		return orientation;
	}
	
	/**
	 * Returns 0 when the theme does not define actionBarSize.
	 */
	public static int getActionBarHeight(Context context) {
		int result = 0;
		TypedValue tv = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize,
		tv, true)) {
			result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
		}
		return result;
	}
	
	private boolean checkClick(int mCurView) {
		boolean mIsClick = false;
		

		if (!mAllFilePath.isEmpty()) {
			for (int i = mAllFilePath.size()-1; i >= 0 ; i--) {
				String mCheckString = mAllFilePath.get(i).mforSortString;
				if (mCurView == 0) {
					// The tag has the form "listview <view> <position>", so index 9 is the digit
					// right after "listview ", which identifies the list (0 internal, 1 external);
					// this holds only while view is a single digit.
					if (mCheckString.charAt(9) == '0')
						mIsClick = true;
				}
				else if (mCurView == 1) {
					if (mCheckString.charAt(9) == '1')
						mIsClick = true;
				}
			}
			
		}
		return mIsClick;
	}
	
	private void removePath(int view, int position) {
		String sortString = "listview "+view+" "+position;


		for (int i = 0; i <  mAllFilePath.size(); i++) {
			if (mAllFilePath.get(i).mforSortString.equals(sortString)) {
				// After a removal, the element that moves into index i is skipped by the i++;
				// since sucessReturn adds only one entry per tag, usually at most one entry
				// matches.
				mAllFilePath.remove(i);
			}
		}
	}

	
	private int showCheckItemNumber(int view) {
		int result = 0;
		
		for (int i = 0; i <  mAllFilePath.size(); i++) {
			// Matches by prefix, so "listview 1" would also match a view numbered 10 or above;
			// with views 0 and 1 only, each entry is counted once.
			if (mAllFilePath.get(i).mforSortString.contains("listview "+view)) {
				result++;
			}
		}
		return result;
	}
	
	/**
	 * Returns RESULT_OK holding one empty path plus the current language byte, so the caller gets
	 * a result object rather than a cancel when the user backs out.
	 */
	private void emptyReturn() {
		String[] str = new String[1];
		
		str[0] = "";
		Bundle bundle = new Bundle();
		Intent resultIntent = new Intent();
		FEResult peniiimage_result_type;
		
		peniiimage_result_type = new FEResult(str,mDefaultByteLanguage);
		
		bundle.putSerializable("FERESULT", peniiimage_result_type);
		resultIntent.putExtras(bundle);
		
		this.setResult(Activity.RESULT_OK, resultIntent);	
		this.finish();
	}
	
	private void setFileCount(int count) {
		// The count shown never goes above mMaxCount once a limit has been set, even if more items
		// are selected.
		if (mHasSetMaxCount) {
			if (count > mMaxCount)
				mFileCount.setText(String.valueOf(mMaxCount));
			else
				mFileCount.setText(String.valueOf(count));
		}
		else
			mFileCount.setText(String.valueOf(count));
	}
	
	private void setActionbar() {
		mActionBar = getActionBar();
		mTitleTV = (TextView) mLinearLayoutLoad.findViewById(R.id.textview_image_process);
		mFileCount = (TextView) mLinearLayoutLoad.findViewById(R.id.textview_all_file_count);
		if (mMode == 0) {
			if (mTraversedDirectories.isEmpty()) {
				mTitleTV.setText(getString(R.string.Menu_FEImport));
			}
			else {
				mTitleTV.setText(getString(R.string.Com_FEgoto_last));
			}
		}
		mPreviousBtn = (ImageView) mLinearLayoutLoad.findViewById(R.id.imageView_cut_previous);
		mENGBtn = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.linearLayout_ENG);
		mENGBtn.setVisibility(View.GONE);
		mENGTV = (TextView) mLinearLayoutLoad.findViewById(R.id.textview_eng);
		mLoadBtn = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.linearLayout_load);
		mLoadFrame = (FrameLayout) mLinearLayoutLoad.findViewById(R.id.frameLayout_load);
		if (!mDynamicTextSize) {
			mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimension(R.dimen.filexeplorer_action_bar_previous_title_size));
			mFileCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimension(R.dimen.filexeplorer_action_bar_all_file_count_size));
			mENGTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimension(R.dimen.filexeplorer_action_bar_language_title_size));
		}
		// Choose mode 1 hides the load button but keeps its layout space, since INVISIBLE still
		// takes room.
		if (mChooseMode == 1)
			mLoadFrame.setVisibility(View.INVISIBLE);

		// Load language Pop Window
		if (mFEPref.mIsIdentIdentification) {
			mENGTV.setText(getString(mDefaultLanguage));
			mENGBtn.setVisibility(View.VISIBLE);
			
			// The layout is inflated once and reused by every PopupWindow built later, including
			// those built on rotation.
			mLanguagePopWindow_layout = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.file_explorer_language_popwindow_layout, null);
			mLanguagePopWindowListView = (ListView) mLanguagePopWindow_layout.findViewById(R.id.listview_language);
			mLanguageAdapter = new LanguageAdapter(FileExplorerMainActivity.this, mDatabaseLanguage, mDynamicTextSize);
			mLanguagePopWindowListView.setAdapter(mLanguageAdapter);	
			float mWidth = getWindowManager().getDefaultDisplay().getWidth()/2;
			float mLayoutSize = getResources().getDimension(R.dimen.filexeplorer_language_listview_size_5dp)*mDatabaseLanguage.size();	
			if (mLayoutSize > (getWindowManager().getDefaultDisplay().getHeight()-getActionBarHeight(this)-(int)getResources().getDimension(R.dimen.filexeplorer_bottom_height)-(int)(getResources().getDimension(R.dimen.filexeplorer_pop_process_view_height)*3.0F)))
				mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int)mWidth, (getWindowManager().getDefaultDisplay().getHeight()-getActionBarHeight(this)-(int)getResources().getDimension(R.dimen.filexeplorer_bottom_height)-(int)(getResources().getDimension(R.dimen.filexeplorer_pop_process_view_height)*3.0F)));
			else
				mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int)mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			mLanguagePopWindow.setFocusable(true);
			mLanguagePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mLanguagePopWindow.setOutsideTouchable(true);
			
			mLanguagePopWindowListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mENGTV.setText(getString(mDatabaseLanguage.get(position)));
					// The display text and the result byte use the same index, so
					// mDatabaseLanguage and mDatabaseByteLanguage must stay in step.
					mDefaultByteLanguage = mDatabaseByteLanguage.get(position);
					mLanguagePopWindow.dismiss();
				}
			});
			
			mENGBtn.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int mActionbarHeight = getActionBarHeight(FileExplorerMainActivity.this);
					Toast t = Toast.makeText(FileExplorerMainActivity.this, "ENG", Toast.LENGTH_SHORT );
					t.setGravity(Gravity.RIGHT | Gravity.TOP, (int)getResources().getDimension(R.dimen.filexeplorer_action_bar_width_two), mActionbarHeight);
					t.show();
					return true;
				}
			});
			
			mENGBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps toggle the popup between showing and dismissed.
					if (mLanguagePopWindow != null && !mLanguagePopWindow.isShowing()) {
						int yPos = (int)getResources().getDimension(R.dimen.filexeplorer_pop_process_view_height);
						mLanguagePopWindow.showAsDropDown(mENGTV, 0, yPos);
					}
					else {
						mLanguagePopWindow.dismiss();
					}
				}
			});
		}
		
		mLoadBtn.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int mActionbarHeight = getActionBarHeight(FileExplorerMainActivity.this);
				
				Toast t = Toast.makeText(FileExplorerMainActivity.this, FileExplorerMainActivity.this.getString(R.string.Menu_FEload), Toast.LENGTH_SHORT );
				t.setGravity(Gravity.RIGHT | Gravity.TOP, (int)getResources().getDimension(R.dimen.filexeplorer_action_bar_width_one), mActionbarHeight);
				t.show();
				return true;
			}
		});		
		
		mLoadBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				Intent resultIntent = new Intent();
				FEResult fe_result_type;

				// With nothing selected, the activity stays open and asks the user to pick a file
				// instead of returning an empty result.
				if (!mAllFilePath.isEmpty()) {
					if (mHasCheckAllLimit || mHasCheckExAllLimit) {
						// Trims from the end so the first mMaxCount selections are kept, e.g. 12
						// entries with mMaxCount 10 removes indices 11 and 10; if mMaxCount is 0
						// or less, every entry is removed.
						for (int i = mAllFilePath.size()-1; i >= mMaxCount; i--) {
							mAllFilePath.remove(i);
						}
						Toast.makeText(FileExplorerMainActivity.this, String.format(getResources().getString(R.string.Com_FEupperlimit), mMaxCount), Toast.LENGTH_SHORT).show();
					}
					

					
					// Paths are returned in selection order, since mAllFilePath keeps insertion
					// order.
					String[] str = new String[mAllFilePath.size()];
									
					for (int i = 0; i <  mAllFilePath.size(); i++)
							str[i] = mAllFilePath.get(i).usr_choosePath;
						// The chosen language byte is attached only when language identification
						// is on; otherwise the result carries paths alone.
						if (mFEPref.mIsIdentIdentification)
							fe_result_type = new FEResult(str,mDefaultByteLanguage);
						else
							fe_result_type = new FEResult(str);
						

					bundle.putSerializable("FERESULT", fe_result_type);
					resultIntent.putExtras(bundle);
					
					FileExplorerMainActivity.this.setResult(Activity.RESULT_OK, resultIntent);	
					FileExplorerMainActivity.this.finish();
				}
				else
					Toast.makeText(FileExplorerMainActivity.this, getResources().getString(R.string.Com_FEfile_explorer_select_file), Toast.LENGTH_SHORT).show();					
			}
		});
		
		mPreviousBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The visible list decides which history and which selections the back button
				// works on.
				if (mLinearInternalSDListView.getVisibility() == View.VISIBLE) {//Internal
					if (mChooseMode == 1) {
						if (mTraversedDirectories.isEmpty()) {
							emptyReturn();
						}
						else {
							internalLastDir();
						}
					}
					else if (mChooseMode == 0) {
						// Selections from this list exist, so the check-all state is reversed and
						// the count refreshed before going back a level or returning.
						if (checkClick(0)) {
							if (mChooseMode == 0 && mMode == 0) {
								internalReverseCheckAllStatus(mInternalSDCardPath, 0);
								setFileCount(mAllFilePath.size());
								if (mTraversedDirectories.isEmpty()) {
									emptyReturn();
								}
								else {
									internalLastDir();
								}
							}
							else if (mChooseMode == 0 && mMode == 1) {
								internalReverseCheckAllStatus("", 0);
								setFileCount(mAllFilePath.size());
								emptyReturn();								
							}
						}
						else {
							if (mChooseMode == 0 && mMode == 0) {
								if (mTraversedDirectories.isEmpty()) {
									emptyReturn();
								}
								else {
									internalLastDir();
								}
							}
							else if (mChooseMode == 0 && mMode == 1) {
								emptyReturn();								
							}
						}
					}
				}
				else {//External
					if (mChooseMode == 1) {
						if (mExternalTraversedDirectories.isEmpty()) {
							emptyReturn();
						}
						else {
							externalLastDir();
						}					
					}
					else if (mChooseMode == 0) {

						if (checkClick(1)) {
							if (mChooseMode == 0 && mMode == 0) {
								// The external limit flag is cleared before the reversal so the
								// load button does not trim against a stale limit.
								mHasCheckExAllLimit = false;
								externalReverseCheckAllStatus(mExternalSDCardPath);
								setFileCount(mAllFilePath.size());
								if (mExternalTraversedDirectories.isEmpty()) {
									emptyReturn();
								}
								else {
									externalLastDir();
								}
							}
							else if (mChooseMode == 0 && mMode == 1) {
								externalReverseCheckAllStatus("");
								setFileCount(mAllFilePath.size());
								emptyReturn();								
							}
						}
						else {
							if (mChooseMode == 0 && mMode == 0) {
								if (mExternalTraversedDirectories.isEmpty()) {
									emptyReturn();
								}
								else {
									externalLastDir();
								}
							}
							else if (mChooseMode == 0 && mMode == 1) {
								emptyReturn();								
							}
						}
					}
				}
			}
		});
		
		
		if (mActionBar != null) {
			mActionBar.setDisplayShowCustomEnabled(true);
			// The custom layout replaces the whole action bar, so the default title, icon and home
			// views are hidden below.
			mActionBar.setCustomView(mLinearLayoutLoad,
					new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			mActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
			mActionBar.setDisplayShowTitleEnabled(false);
			mActionBar.setDisplayShowHomeEnabled(false);
		}
	}
}
