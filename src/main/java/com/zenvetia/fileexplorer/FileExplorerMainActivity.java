package com.zenvetia.fileexplorer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class FileExplorerMainActivity extends Activity {

	/**
	 * These static limits and flags belong to the class, not to the activity instance, so they are
	 * shared by every instance in the process and survive the activity being recreated.
	 */
	public static int mInternalFileNumberMaxCount;
	public static int mExternalFileNumberMaxCount;
	public static boolean mHasCheckAllLimit = false;
	public static boolean mHasCheckExAllLimit = false;
	/**
	 * DIR_MODE and FILE_MODE are the two values mMode takes, and mMode starts in FILE_MODE.
	 */
	private final int DIR_MODE = 0;
	private final int FILE_MODE = 1;

	private final String TAG = "FileExplorerLog";

	private String mFileExtension = ".jpg";

	/**
	 * These static drawable ids start at 0, which is not a usable resource id, until they are
	 * assigned.
	 */
	public static int mGlobalFileIconDrawable = 0;
	public static int mGlobalDirIconDrawable = 0;
	public static int mGlobalJpgBackgroundDrawable = 0;

	private int mSortIconDrawable;
	private int mStaticTrianglePositionDrawable;
	private int mStaticTriangleNagativeDrawable;
	public int mCheckAllDrawable;
	public int mReverseCheckAllDrawable;

	/**
	 * Concatenating the File with "/" gives the storage root with a trailing slash, so a child
	 * name can be appended directly.
	 */
	private String mInternalSDCardPath = Environment.getExternalStorageDirectory() + "/";
	/**
	 * This is resolved once, when the activity instance is constructed, not on each resume.
	 */
	private String mDCIMInternalPath = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
			.getPath();
	private String mDCIMExternalPath = "";
	private String mExternalSDCardPath = "";


	/**
	 * Like the fields above, this is static and shared across activity instances.
	 */
	public static int mChooseMode = 0;
	private int mMode = FILE_MODE;
	private int mFileListSize = 0;
	private int mExternalFileListSize = 0;
	private int mCountItem = 0;
	private int mExternalCountItem = 0;
	private int mInternalFileNumber;
	private int mExternalFileNumber;
	private int mForSetProgress;
	private int mExternalForSetProgress;

	private int mDefaultLanguage = 0;
	private byte mDefaultByteLanguage;
	private ArrayList<Integer> mDatabaseLanguage;
	private ArrayList<Byte> mDatabaseByteLanguage;

	private File mMainPathFile;
	private File mSelectFile;
	private File mExternalMainPathFile;
	private File mExternalSelectFile;
	private ListAdapter mAdapter;
	private ListAdapter mExternalAdapter;
	private int mAdapterLayout;
	private FileAdapter mFileAdapter;
	private FEExternalFileAdapter mFEExternalFileAdapter;
	private FEPref mFEPref;

	private ActionBar mActionBar;
	private ImageView mCheckAllBtn;
	private ImageView mExCheckAllBtn;
	private ImageView mSortBtn;
	private ImageView mExSortBtn;
	private ImageView mViewZoomBtn;
	private ImageView mExViewZoomBtn;
	private ImageView mPreviousBtn;
	private LinearLayout mENGBtn;
	private TextView mENGTV;
	private TextView mTitleTV;
	private TextView mNoFile;
	private TextView mExNoFile;
	private TextView mFileCount;
	private TextView mFiledateTV;
	private TextView mFilednameTV;
	private TextView mTextViewItemCount;
	private TextView mTextViewExItemCount;
	private TextView mTextViewInternalBarPathTitle;
	private TextView mTextViewExternalBarPathTitle;
	private ListView mInternalSDListViewShowFile;
	private ListView mExternalSDListViewShowFile;
	private LinearLayout mLinearInternalSDListView;
	private LinearLayout mLinearExternalSDListView;
	private LinearLayout mLinearLayoutLoad;
	private LinearLayout mLoadBtn;
	private FrameLayout mLoadFrame;
	private PopupWindow mLanguagePopWindow;
	private ListView mLanguagePopWindowListView;
	private View mLanguagePopWindow_layout;

	private boolean mIsInternalFirstSetAdapter;
	private boolean mIsExternalFirstSetAdapter;
	private ArrayList<String> mFilterFile;
	private ArrayList<String> mExternalFilterFile;

	private boolean mIsHiddenInternalFile = false;
	private boolean mInternalCheckAll = false;
	private boolean mExternalCheckAll = false;
	private int mInternalCheckFileNumber;
	private int mExternalCheckFileNumber;
	private boolean mIsInternalTop = false;
	private boolean mIsExternalTop = false;
	private boolean mIsInternalDown = false;
	private boolean mIsExternalDown = false;
	private boolean mIsNameDesc = false;
	private boolean mIsDateDesc = false;
	private boolean mIsExNameDesc = false;
	private boolean mIsExDateDesc = false;
	private boolean mHasFile = false;
	private boolean mHasExternalFile = false;
	private boolean mHasTakeFile;
	private boolean mHasExternalTakeFile;
	private boolean mHasExternalDCIM = false;
	private boolean mIsDeflautDialog = false;
	private int mWhich;
	private boolean mHasGetIntent = false;
	private boolean mHasSetMaxCount;
	public int mMaxCount;
	private boolean mDynamicTextSize;
	private boolean mIsSameLayer = false;
	private boolean mIsExternalSameLayer = false;
	private Dialog mShowSortDialog;
	private Dialog mShowLimitDialog;
	private LanguageAdapter mLanguageAdapter;

	/**
	 * The array has two slots, and both hold null until items are created for them.
	 */
	private dialogItem[] mDialogItemForSort = new dialogItem[2];


	/**
	 * toString returns the label, so a list adapter that renders items through toString shows this
	 * text.
	 */
	public class dialogItem {
		public String text;

		dialogItem(String usr_t) {
			this.text = usr_t;
		}

		public String toString() {
			return text;
		}
	}


	/**
	 * This stays null until a handler is assigned, so callers must check it before posting.
	 */
	public Handler mShowClickBoxHandler = null;


	/**
	 * Each entry pairs a chosen path with its list position and the string used when sorting.
	 */
	public class chooseFilePath {
		public String usr_choosePath;
		public int mPosition;
		public String mforSortString;

		chooseFilePath(String usr_ch, int Ptn, String mstring) {
			this.usr_choosePath = usr_ch;
			this.mPosition = Ptn;
			this.mforSortString = mstring;
		}
	}

	/**
	 * This is one row of the file list. date is the text shown to the user, while dataTime holds
	 * the raw value, which can be compared when sorting by date.
	 */
	public class fileItem {
		public String path;
		public String fileName;
		public String date;
		public Bitmap iv;
		public long dataTime;
		public String type;
		public boolean setCheck;

		fileItem(String usr_path, String usr_name, String usr_Date, Bitmap usr_iconset, long usr_dataTime, String usr_type, boolean usr_setCheck) {

			this.path = usr_path;
			this.fileName = usr_name;
			this.date = usr_Date;
			this.iv = usr_iconset;
			this.dataTime = usr_dataTime;
			this.type = usr_type;
			this.setCheck = usr_setCheck;
		}

		/**
		 * Returning fileName makes adapters that render through toString show the bare name, not
		 * the path.
		 */
		public String toString() {
			return fileName;
		}
	}

	/**
	 * The internal and external lists are kept in parallel. Directories and files are collected in
	 * separate temporary lists so they can be ordered apart before they are combined into the main
	 * list.
	 */
	private ArrayList<fileItem> mExternalFileItemsArrayListTempForDir = new ArrayList<fileItem>();
	private ArrayList<fileItem> mExternalFileItemsArrayListTempForFile = new ArrayList<fileItem>();
	private ArrayList<fileItem> mFileItemsArrayListTempForDir = new ArrayList<fileItem>();
	private ArrayList<fileItem> mFileItemsArrayListTempForFile = new ArrayList<fileItem>();
	private ArrayList<fileItem> mFileItemsArrayList = new ArrayList<fileItem>();
	private ArrayList<fileItem> mExternalFileItemsArrayList = new ArrayList<fileItem>();
	/**
	 * This records directory paths already visited, one list per storage.
	 */
	private ArrayList<String> mTraversedDirectories = new ArrayList<String>();
	private ArrayList<String> mExternalTraversedDirectories = new ArrayList<String>();

	public ArrayList<chooseFilePath> mAllFilePath = new ArrayList<chooseFilePath>();

}
