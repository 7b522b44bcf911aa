package com.zenvetia.fileexplorer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen that lists files on internal and, when present, external storage side by side and records
 * which files are chosen in mAllFilePath.
 */
public class FileExplorerMainActivity extends Activity {

	private ArrayList<fileItem> mFileItemsArrayList;

	private ArrayList<fileItem> mExternalFileItemsArrayList;

	private File mMainPathFile;

	// paths of chosen files for both internal and external SD card
	public ArrayList<chooseFilePath> mAllFilePath;

	private int mMode;

	private String mInternalSDCardPath;

	private String mExternalSDCardPath;

	private ArrayList<String> mTraversedDirectories;

	private ArrayList<String> mExternalTraversedDirectories;

	private TextView mNoFile;

	private TextView mExNoFile;

	public int mMaxCount;

	private int mSortIconDrawable;

	private TextView mTextViewItemCount;

	private TextView mTextViewExItemCount;

	private ImageView mCheckAllBtn;

	private ImageView mExCheckAllBtn;

	private ImageView mSortBtn;

	private ImageView mExSortBtn;

	private ImageView mViewZoomBtn;

	private ImageView mExViewZoomBtn;

	private int mAdapterLayout;

	public int mCheckAllDrawable;

	public int mReverseCheckAllDrawable;

	private boolean mDynamicTextSize;

	public Handler mShowClickBoxHandler;

	private FEPref mFEPref;

	private int mStaticTrianglePositionDrawable;

	private int mStaticTriangleNagativeDrawable;

	private boolean mHasSetMaxCount;

	/**
	 * One chosen file. mforSortString has the form "listview S N", where S is '0' for internal and
	 * '1' for external and N is the row index. "listview " is nine characters, so charAt(9) is
	 * always the side digit. For example, "listview 1 12" gives '1'.
	 */
	public class chooseFilePath {

		public String usr_choosePath;

		public int mPosition;

		public String mforSortString;

		chooseFilePath(final String path, final int mPos,
				final String mSortString) {
			this.usr_choosePath = path;
			this.mPosition = mPos;
			this.mforSortString = mSortString;
		}
	}

	public class fileItem {
		public String path;

		public String fileName;

		public String type;

		public Bitmap iv;

		public long dataTime;

		public String date;

		public boolean setCheck;

		fileItem(final String mPath, final String mfileName,
				final String mDateTimeStr, final Bitmap Iv,
				final long DateTime, final String Ttype,
				final boolean mSetCheck) {
			this.path = mPath;
			this.fileName = mfileName;
			this.date = mDateTimeStr;
			this.iv = Iv;
			this.dataTime = DateTime;
			this.type = Ttype;
			this.setCheck = mSetCheck;
		}

		public String toString() {
			return fileName;
		}
	}

	/**
	 * Counts the chosen entries whose side digit equals mInteValue, where 0 is internal and 1 is
	 * external. Every branch runs the same count; the separate mode only returns early for 0. Any
	 * other select value returns 0. Each mforSortString must be at least ten characters long, or
	 * charAt(9) throws.
	 */
	public int search_Internal_And_External_All_File(final int mInteValue,
			final int select_total_or_separate) {
		int count = 0;
		String mforSortString_Value = null;
		// The side digit is compared as a one-character string, so only mInteValue 0 to 9 can ever
		// match.
		final String mTmpString = (String.valueOf(mInteValue));
		if (select_total_or_separate == 1) { // total

			for (int i = (mAllFilePath.size() - 1); i >= 0; i--) {
				mforSortString_Value = (String
						.valueOf(mAllFilePath.get(i).mforSortString.charAt(9)));
				if (mforSortString_Value.equals(mTmpString)) {
					count++;
				}
			}
		} else if (select_total_or_separate == 0) { // separate
			if (mMainPathFile.getPath().equals(mDCIMInternalPath)
					&& mInteValue == 0) {
				for (int i = (mAllFilePath.size() - 1); i >= 0; i--) {
					mforSortString_Value = (String
							.valueOf(mAllFilePath.get(i).mforSortString
									.charAt(9)));
					if (mforSortString_Value.equals(mTmpString)) {
						count++;
					}
				}
				return count;
			} else if (mInteValue == 0) {

				for (int i = (mAllFilePath.size() - 1); i >= 0; i--) {
					mforSortString_Value = (String
							.valueOf(mAllFilePath.get(i).mforSortString
									.charAt(9)));
					if (mforSortString_Value.equals(mTmpString)) {
						count++;
					}
				}
				return count;
			} else if (mInteValue == 1) {
				for (int i = (mAllFilePath.size() - 1); i >= 0; i--) {
					mforSortString_Value = (String
							.valueOf(mAllFilePath.get(i).mforSortString
									.charAt(9)));
					if (mforSortString_Value.equals(mTmpString)) {
						count++;
					}
				}

			}
		}
		return count;
	}

	/**
	 * Replaces every internal selection with all internal rows of type "image" or "file", leaving
	 * external selections untouched. Rows of type "dir" are never selected.
	 */
	private void setM_Internal_File_PathAll() {
		if (!mAllFilePath.isEmpty()) {
			// This walks backwards so that removing an entry does not shift the indices still to
			// be visited.
			for (int i = (mAllFilePath.size() - 1); i >= 0; i--) {
				if (mAllFilePath.get(i).mforSortString.charAt(9) == '0') {
					mAllFilePath.remove(i);
				}
			}
		}
		String mforSortString = null;
		for (int i = 0; i < mFileItemsArrayList.size(); i++) {
			if (mFileItemsArrayList.get(i).type.equals("image")
					|| mFileItemsArrayList.get(i).type.equals("file")) {
				// The index is the row position in mFileItemsArrayList, so the selection is only
				// valid while that list keeps its order.
				mforSortString = "listview 0 " + i;
				mAllFilePath.add(new chooseFilePath(
						mFileItemsArrayList.get(i).path, i, mforSortString));
			}

		}

	}

	/**
	 * Counts only selectable rows, types "image" and "file", as the basis for a selection limit.
	 */
	private int get_External_File_Size_For_MaxCount() {
		int count = 0;
		for (final fileItem Item : mExternalFileItemsArrayList) {
			if (Item.type.equals("image") || Item.type.equals("file")) {
				count++;
			}

		}
		return count;
	}

	private int get_Internal_File_Size_For_MaxCount() {
		int count = 0;
		for (final fileItem Item : mFileItemsArrayList) {
			if (Item.type.equals("image") || Item.type.equals("file")) {
				count++;
			}

		}
		return count;
	}

	/**
	 * Drops every internal selection. It is the reverse of check-all for that side.
	 */
	public void setM_Internal_File_PathReverseAll() {

		for (int i = (mAllFilePath.size() - 1); i >= 0; i--) {
			if (mAllFilePath.get(i).mforSortString.charAt(9) == '0') {
				mAllFilePath.remove(i);
			}
		}

	}

	/**
	 * This mirrors setM_Internal_File_PathAll for the external list, using side digit '1'.
	 */
	public void setM_External_File_PathAll() {

		if (!mAllFilePath.isEmpty()) {
			for (int i = (mAllFilePath.size() - 1); i >= 0; i--) {
				if (mAllFilePath.get(i).mforSortString.charAt(9) == '1') {
					mAllFilePath.remove(i);
				}
			}
		}
		String mforSortString = null;
		for (int i = 0; i < mExternalFileItemsArrayList.size(); i++) {
			if (mExternalFileItemsArrayList.get(i).type.equals("image")
					|| mExternalFileItemsArrayList.get(i).type.equals("file")) {
				// The index refers to mExternalFileItemsArrayList and is tagged with side '1'.
				mforSortString = "listview 1 " + i;
				mAllFilePath
						.add(new chooseFilePath(mExternalFileItemsArrayList.get(i).path, i,
								mforSortString));
			}

		}

	}

	/**
	 * Drops every external selection, leaving internal ones.
	 */
	public void setM_External_File_PathReverseAll() {

		for (int i = (mAllFilePath.size() - 1); i >= 0; i--) {
			if (mAllFilePath.get(i).mforSortString.charAt(9) == '1') {
				mAllFilePath.remove(i);
			}
		}

	}

	// accepts every file when no extension filter is set
	private boolean judgeFileV2(final String fileName) {
		if (mFileExtension == null || mFileExtension.isEmpty()) {
			return true;
		}
		// The file name is lower-cased but the extension is not, so the filter only matches if
		// mFileExtension is given in lower case.
		return fileName.toLowerCase().endsWith(mFileExtension);
	}

	public static int mChooseMode;

	private LinearLayout mLinearLayoutLoad;

	private TextView mTextViewInternalBarPathTitle;

	private TextView mTextViewExternalBarPathTitle;

	private ListView mInternalSDListViewShowFile;

	private ListView mExternalSDListViewShowFile;

	public static int mGlobalFileIconDrawable;

	public static int mGlobalDirIconDrawable;

	public static int mGlobalJpgBackgroundDrawable;

	private String mFileExtension;

	/**
	 * Stores the caller's configuration. For every layout and drawable argument, 0 means "not
	 * supplied". initDrawable later swaps such zeros for built-in defaults, so it has to run after
	 * this method.
	 */
	private void initProperty(final String InternalSDCardPath,
			final String FileExtension, final int NeedChooseType,
			final int NeedShowType, final int MaxCount,
			final int setContentViewLayout, final int loadViewLayout,
			final int AdapterLayout, final int SortIcon,
			final int File_Icon_Drawable, final int File_Dir_Drawable,
			final int File_Jpg_Background_Drawable,
			final int ReverseCheckAll_Drawable,
			final int CheckAll_Drawable,
			final int StaticTrianglePositionDrawable,
			final int StaticTriangleNagativeDrawable) {

		if (InternalSDCardPath != null) {
			mInternalSDCardPath = InternalSDCardPath;
		} else {
			// With no path given, this falls back to the primary external storage root with a
			// trailing slash.
			mInternalSDCardPath = Environment.getExternalStorageDirectory()
					+ "/";
		}
		if (NeedShowType == 0) {
			// Splitting "/storage/emulated/0/" gives "", "storage", "emulated", "0". Empty pieces
			// are skipped, so the list holds only real directory names.
			final String[] tmpPath = mInternalSDCardPath.split("/");

			for (int i = 0; i < tmpPath.length; i++) {

				if (tmpPath[i] != null && !tmpPath[i].equals("")) {
					mTraversedDirectories.add(tmpPath[i]);

				}
			}
		}

		if (FileExtension != null) {
			mFileExtension = FileExtension;
		}

		mChooseMode = NeedChooseType;

		// mMode only changes when NeedShowType is 0. Any other value leaves mMode at its previous
		// value.
		if (NeedShowType == 0) {
			mMode = NeedShowType;
		}

		// A positive MaxCount sets a selection limit. A negative one only shows a warning. Zero
		// leaves mMaxCount and mHasSetMaxCount unchanged.
		if (MaxCount > 0) {
			mMaxCount = MaxCount;
			mHasSetMaxCount = true;
		} else if (MaxCount < 0) {
			Toast.makeText(FileExplorerMainActivity.this,
					getResources()
							.getString(R.string.Com_FEsetMaxountWarn),
					0).show();
		}

		// The content view must be set here, before init calls findViewById.
		if (setContentViewLayout != 0) {
			setContentView(setContentViewLayout);
		} else {
			setContentView(R.layout.activity_file_exploer_main);
		}
		LayoutInflater inflater;
		if (loadViewLayout != 0) {
			inflater = LayoutInflater.from(FileExplorerMainActivity.this);
			mLinearLayoutLoad = (LinearLayout) inflater.inflate(
					loadViewLayout, null);
		} else {
			inflater = LayoutInflater.from(FileExplorerMainActivity.this);
			mLinearLayoutLoad = (LinearLayout) inflater.inflate(
					R.layout.file_explorer_action_bar, null);
		}

		if (AdapterLayout != 0) {
			mAdapterLayout = AdapterLayout;
		} else {
			mAdapterLayout = 0;
		}

		if (SortIcon != 0) {
			mSortIconDrawable = SortIcon;
		} else {
			mSortIconDrawable = 0;
		}

		if (File_Icon_Drawable != 0) {
			mGlobalFileIconDrawable = File_Icon_Drawable;
		} else {
			mGlobalFileIconDrawable = 0;
		}

		if (File_Dir_Drawable != 0) {
			mGlobalDirIconDrawable = File_Dir_Drawable;
		} else {
			mGlobalDirIconDrawable = 0;
		}

		if (File_Jpg_Background_Drawable != 0) {
			mGlobalJpgBackgroundDrawable = File_Jpg_Background_Drawable;
		} else {
			mGlobalJpgBackgroundDrawable = 0;
		}
		if (ReverseCheckAll_Drawable != 0) {
			mReverseCheckAllDrawable = ReverseCheckAll_Drawable;
		} else {
			mReverseCheckAllDrawable = 0;
		}
		if (CheckAll_Drawable != 0) {
			mCheckAllDrawable = CheckAll_Drawable;
		} else {
			mCheckAllDrawable = 0;
		}
		if (StaticTrianglePositionDrawable != 0) {
			mStaticTrianglePositionDrawable = StaticTrianglePositionDrawable;
		} else {
			mStaticTrianglePositionDrawable = 0;
		}
		if (StaticTriangleNagativeDrawable != 0) {
			mStaticTriangleNagativeDrawable = StaticTriangleNagativeDrawable;
		} else {
			mStaticTriangleNagativeDrawable = 0;
		}
	}

	private void initDrawable() {
		if (mCheckAllDrawable == 0) {
			mCheckAllDrawable = R.drawable.all_n;
		}
		if (mReverseCheckAllDrawable == 0) {
			mReverseCheckAllDrawable = R.drawable.uncheckall_n;
		}
		if (mGlobalDirIconDrawable == 0) {
			mGlobalDirIconDrawable = R.drawable.directory_icon;
		}
		if (mGlobalFileIconDrawable == 0) {
			mGlobalFileIconDrawable = R.drawable.file_icon;
		}
		if (mGlobalJpgBackgroundDrawable == 0) {
			mGlobalJpgBackgroundDrawable = R.drawable.pic_icon;
		}
		if (mSortIconDrawable == 0) {
			mSortIconDrawable = R.drawable.sort;
		}
		if (mStaticTrianglePositionDrawable == 0) {
			mStaticTrianglePositionDrawable = R.drawable.triangle_position;
		}
		if (mStaticTriangleNagativeDrawable == 0) {
			mStaticTriangleNagativeDrawable = R.drawable.triangle_nagative;
		}
	}

	private LinearLayout mLinearInternalSDListView;

	private LinearLayout mLinearExternalSDListView;

	private File mExternalMainPathFile;

	private String mDCIMInternalPath;

	private String mDCIMExternalPath;

	private boolean mHasExternalDCIM;

	/**
	 * Works out the internal and external roots, hides the external bar when no usable external
	 * directory exists, and binds the views.
	 */
	private void init() {
		String mOtherPath = Environment.getExternalStorageDirectory()
				+ "/";
		boolean hasMatchRoot = false;

		// This branch is taken when no path is stored in mFEPref. Otherwise the comparison below
		// uses the primary storage root instead of mInternalSDCardPath.
		if ((mFEPref.mPath == null || mFEPref.mPath.equals("")) ? true : false) {
			mExternalSDCardPath = FEStorageOptions.determineStorageOptions();
			String[] split0Result_ex0 = mExternalSDCardPath.split("/");
			String[] split0Result = mInternalSDCardPath.split("/");
			if ((split0Result_ex0.length != 0)
					& (split0Result.length != 0)) {
				// When the last path segment of the external root equals that of the internal
				// root, both are taken to be the same volume. The internal path is then replaced
				// by the first entry from getInternalSDcardPath.
				if (split0Result_ex0[split0Result_ex0.length - 1]
						.equals(split0Result[split0Result.length - 1])) {

					final String[] InternalSDcardPath = FEStorageOptions
							.getInternalSDcardPath(FileExplorerMainActivity.this);
					if (InternalSDcardPath != null) {

						if (InternalSDcardPath.length >= 1) {
							mInternalSDCardPath = InternalSDcardPath[0];
							hasMatchRoot = true;
						}
					}

				}
			}

			if (hasMatchRoot) {
				split0Result_ex0 = mExternalSDCardPath.split("/");
				split0Result = mInternalSDCardPath.split("/");
				// If the two roots still share their last segment, appending "NoPath" gives a
				// directory that normally does not exist. That sends the code into the
				// hide-external-bar step below.
				if (split0Result_ex0[split0Result_ex0.length - 1]
						.equals(split0Result[split0Result.length - 1])) {
					mExternalMainPathFile = new File(mExternalSDCardPath
							+ "NoPath");
				}
			} else {// has not match root
				mExternalMainPathFile = new File(mExternalSDCardPath);
			}
			// mExternalMainPathFile stays null when the roots matched once but no longer match
			// after the internal path was replaced. That case also hides the external bar.
			if (mExternalMainPathFile == null
					|| !(mExternalMainPathFile.exists())) {
				final RelativeLayout SDLayout_ex = (RelativeLayout) findViewById(R.id.linearLayout_external_bar);
				SDLayout_ex.setVisibility(View.GONE);
			}
		} else {
			mExternalSDCardPath = FEStorageOptions.determineStorageOptions();
			final String[] split0Result_ex = mExternalSDCardPath.split("/");
			final String[] split1Result = mOtherPath.split("/");
			if ((split0Result_ex.length != 0)
					& (split1Result.length != 0)) {
				if (split0Result_ex[split0Result_ex.length - 1]
						.equals(split1Result[split1Result.length - 1])) {

					final String[] InternalSDcardPath = FEStorageOptions
							.getInternalSDcardPath(FileExplorerMainActivity.this);
					if (InternalSDcardPath != null) {

						if (InternalSDcardPath.length >= 1) {
							hasMatchRoot = true;
							mOtherPath = InternalSDcardPath[0];
						}
					}

				}
			}

			if (hasMatchRoot) {
				final String[] split0Result_ex2 = mExternalSDCardPath
						.split("/");
				final String[] split1Result2 = mOtherPath.split("/");
				if (split0Result_ex2[split0Result_ex2.length - 1]
						.equals(split1Result2[split1Result2.length - 1])) {
					mExternalMainPathFile = new File(mExternalSDCardPath
							+ "NoPath");
				}
			} else {// has not match root
				mExternalMainPathFile = new File(mExternalSDCardPath);
			}

			if (mExternalMainPathFile == null
					|| !(mExternalMainPathFile.exists())) {
				final RelativeLayout SDLayout_ex = (RelativeLayout) findViewById(R.id.linearLayout_external_bar);
				SDLayout_ex.setVisibility(View.GONE);
			}
		}

		if (mMode == 0) {
			if ((mExternalMainPathFile != null) && mExternalMainPathFile.exists()) {

				// In mode 0, an external DCIM folder becomes the external starting directory. The
				// folder is joined without a separator, so this relies on mExternalSDCardPath
				// ending in "/".
				if (new File(mExternalSDCardPath + "DCIM").exists()) {

					mDCIMExternalPath = mExternalSDCardPath + "DCIM";
					mHasExternalDCIM = true;
					mExternalSDCardPath = mDCIMExternalPath;
					mExternalMainPathFile = new File(mExternalSDCardPath);
					Log.d("20150903devloga", "b");
				}
				final String[] split_ex = mExternalSDCardPath.split("/");
				for (int i = 0; i < split_ex.length; i++) {

					if (split_ex[i] != null && !split_ex[i].equals("")) {
						mExternalTraversedDirectories.add(split_ex[i]);

					}
				}
			}
		}

		// The trailing slash is enforced so that paths later built from mInternalSDCardPath join
		// cleanly. An empty path is left as it is.
		if (mInternalSDCardPath.length() != 0) {
			if (mInternalSDCardPath
					.charAt(mInternalSDCardPath.length() - 1) != '/') {
				mInternalSDCardPath = mInternalSDCardPath + "/";
			}
		}
		mMainPathFile = new File(mInternalSDCardPath);

		mTextViewItemCount = (TextView) findViewById(R.id.textView_item_count);
		mTextViewExItemCount = (TextView) findViewById(R.id.textView_ex_item_count);
		// In mode 1, the item counters are hidden.
		if (mMode == 1) {

			mTextViewItemCount.setVisibility(View.GONE);
			mTextViewExItemCount.setVisibility(View.GONE);
		}
		mTextViewInternalBarPathTitle = (TextView) findViewById(R.id.textView_show_SD_bar);

		mTextViewExternalBarPathTitle = (TextView) findViewById(R.id.textView_show_ex_SD_bar);

		mExCheckAllBtn = (ImageView) findViewById(R.id.imageView_button_ex_clickAll);
		// The external buttons stay invisible until the external list is shown.
		mExCheckAllBtn.setVisibility(View.INVISIBLE);
		mExCheckAllBtn.setImageResource(mReverseCheckAllDrawable);

		mExSortBtn = (ImageView) findViewById(R.id.imageView_ex_Sort);
		mExSortBtn.setImageResource(mSortIconDrawable);
		mExSortBtn.setVisibility(View.INVISIBLE);

		mExViewZoomBtn = (ImageView) findViewById(R.id.imageView_ex_view_zoom);
		mExViewZoomBtn.setImageResource(mStaticTrianglePositionDrawable);

		mCheckAllBtn = (ImageView) findViewById(R.id.imageView_button_clickAll);
		mSortBtn = (ImageView) findViewById(R.id.imageView_Sort);
		mViewZoomBtn = (ImageView) findViewById(R.id.imageView_view_zoom);
		mViewZoomBtn.setImageResource(mStaticTriangleNagativeDrawable);
		mInternalSDListViewShowFile = (ListView) findViewById(R.id.listView_show);
		mExternalSDListViewShowFile = (ListView) findViewById(R.id.listView_ex_show);

		mLinearInternalSDListView = (LinearLayout) findViewById(R.id.linearlayout_internalSD_listview);
		mLinearExternalSDListView = (LinearLayout) findViewById(R.id.linearlayout_externalSD_listview);

		// Only the internal list is shown at first.
		mLinearExternalSDListView.setVisibility(View.GONE);

		mNoFile = (TextView) findViewById(R.id.textview_no_file);
		mExNoFile = (TextView) findViewById(R.id.textview_ex_no_file);
		// When dynamic text size is off, the bar texts use a fixed pixel size taken from a
		// dimension resource.
		if (!mDynamicTextSize) {
			mTextViewItemCount.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.filexeplorer_internal_and_external_bar_path_size));
			mTextViewExItemCount.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.filexeplorer_internal_and_external_bar_path_size));
			mTextViewInternalBarPathTitle.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.filexeplorer_internal_and_external_bar_path_size));
			mTextViewExternalBarPathTitle.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.filexeplorer_internal_and_external_bar_path_size));
		}

		mCheckAllBtn.setVisibility(View.VISIBLE);
		mCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
		mSortBtn.setImageResource(mSortIconDrawable);

		// In choose mode 1, the check-all buttons stay hidden.
		if (mChooseMode == 1) {
			mCheckAllBtn.setVisibility(View.INVISIBLE);
			mExCheckAllBtn.setVisibility(View.INVISIBLE);
		}

		setHandler();
	}

	/**
	 * The handler is expected to run on the main thread. For the picture messages, msg.arg1 must
	 * be a valid row index into the matching list.
	 */
	public void setHandler() {
		mShowClickBoxHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == R.id.show_internal_pic) {

					// Pictures open only when the extension filter is exactly "jpg" and the row is
					// not a directory. mFileExtension must be non-null here.
					if (mFileExtension.equals("jpg")
						&& !mFileItemsArrayList
								.get(msg.arg1).type.equals("dir")) {
						final Intent intent = new Intent();
						final Bundle bundle = new Bundle();

						// Visibility 0 is View.VISIBLE. When the list is hidden, the viewer is
						// started without a "filePath" extra.
						if (mInternalSDListViewShowFile.getVisibility() == 0) {
							bundle.putString("filePath",
									mFileItemsArrayList.get(
											msg.arg1).path);
						}

						intent.putExtras(bundle);
						intent.setClass(FileExplorerMainActivity.this, FEShowPicture.class);
						startActivity(intent);
					}
				} else if (msg.what == R.id.show_external_pic) {

					if (mFileExtension.equals("jpg")
						&& !mExternalFileItemsArrayList
								.get(msg.arg1).type.equals("dir")) {
						final Intent intent = new Intent();
						final Bundle bundle = new Bundle();

						if (mExternalSDListViewShowFile.getVisibility() == 0) {
							bundle.putString("filePath",
									mExternalFileItemsArrayList.get(
											msg.arg1).path);
						}

						intent.putExtras(bundle);
						intent.setClass(FileExplorerMainActivity.this, FEShowPicture.class);
						startActivity(intent);
					}
				} else if (msg.what == R.id.check_external_dir) {
					// This re-enables the list once the directory check reported by the message
					// has finished.
					mExternalSDListViewShowFile.setEnabled(true);
				} else if (msg.what == R.id.check_internal_dir) {
					mInternalSDListViewShowFile.setEnabled(true);
				}
				super.handleMessage(msg);
			}
		};
	}

}
