/*
 * Lets the caller browse internal storage and a second storage volume, select files whose names
 * end in a configured suffix, and get their paths back as an FEResult under the FERESULT key.
 * Settings arrive once as a serializable FEPref extra; onCreate copies them into fields, builds
 * the views, wires the listeners and starts the internal load. Each pane is filled by an AsyncTask
 * that scans into staging lists and then, on the UI thread, sorts them newest first and appends
 * them to the list its adapter shows. All selections live in mAllFilePath as chooseFilePath
 * entries tagged "listview V P", where the digit V names the pane.
 */
package com.zenvetia.fileexplorer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.ppbasicsupport.MyExceptionHandler;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * mMode 0 browses one folder at a time, and a folder whose path equals the DCIM path is scanned
 * recursively; mMode 1 lists every matching file under the start folder as one flat list.
 * mChooseMode 1 returns as soon as a file is tapped. mChooseMode 0 keeps a multi-selection,
 * bounded by mMaxCount when the caller gave a positive limit, and returns it from the load button.
 */
public class FileExplorerMainActivity extends Activity {

	/**
	 * Static copy of mMaxCount. It is set when a tap finds the selection already at the limit, or
	 * when a limit dialog is confirmed.
	 */
	public static int mInternalFileNumberMaxCount;
	public static int mExternalFileNumberMaxCount;
	/**
	 * Static flags raised when the internal (first) or external (second) pane went past mMaxCount.
	 * The load button trims mAllFilePath to mMaxCount entries only when one of them is true.
	 * Because they are static, they keep their values across activity instances in the same
	 * process, and onCreate does not reset them.
	 */
	public static boolean mHasCheckAllLimit = false;
	public static boolean mHasCheckExAllLimit = false;
	/**
	 * Values for mMode. Elsewhere the code compares mMode with the literals 0 and 1, which are the
	 * values these constants hold.
	 */
	private final int DIR_MODE = 0;
	private final int FILE_MODE = 1;

	private final String TAG = "FileExplorerLog";

	/**
	 * Suffix that judgeFileV2 tests against the lower-cased file name. It is replaced by
	 * FEPref.mFileExtension when that is non-null, and an empty value accepts every file. The
	 * scanners and the handler separately compare it with exactly "jpg" to decide whether an entry
	 * is typed "image" and whether a thumbnail tap opens the viewer.
	 */
	private String mFileExtension = ".jpg";

	/**
	 * Static resource ids for the list icons. They stay 0 until initProperty copies caller ids and
	 * initDrawable fills defaults, and, being static, they are shared by every instance in the
	 * process.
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
	 * Current internal folder as a string. After init it always ends in "/", so child paths are
	 * built by plain concatenation. internalClickDir appends one segment plus "/" and
	 * internalLastDir cuts the last segment off again.
	 */
	private String mInternalSDCardPath = Environment.getExternalStorageDirectory() + "/";
	/**
	 * Public DCIM folder path. When the internal folder's File path equals it in mMode 0, the load
	 * switches from a one-level listing to a recursive scan that shows only files, with no folder
	 * rows.
	 */
	private String mDCIMInternalPath = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
			.getPath();
	/**
	 * Set only when init finds a DCIM folder on the external root in mMode 0. It plays for the
	 * external pane the role that mDCIMInternalPath plays for the internal one.
	 */
	private String mDCIMExternalPath = "";
	private String mExternalSDCardPath = "";


	/**
	 * Static selection style: 1 returns the first tapped file at once, 0 builds a multi-selection
	 * that the load button returns.
	 */
	public static int mChooseMode = 0;
	/**
	 * Starts as FILE_MODE (1). initProperty changes it only when the caller asked for 0, so any
	 * other requested value leaves the flat recursive mode in effect.
	 */
	private int mMode = FILE_MODE;
	/**
	 * Number of matching files directly in the current internal folder.
	 * setFileListLengthForCheckAll counts it only while it is 0, and navigation resets it to 0, so
	 * each folder is counted once.
	 */
	private int mFileListSize = 0;
	private int mExternalFileListSize = 0;
	/**
	 * Internal selections made in the current folder. It is compared with mInternalCheckFileNumber
	 * to decide whether the check-all icon shows the all-checked state.
	 */
	private int mCountItem = 0;
	private int mExternalCountItem = 0;
	/**
	 * Room left under mMaxCount, computed by the check-all handlers and shown in the limit dialog
	 * message for cases 0 and 2.
	 */
	private int mInternalFileNumber;
	private int mExternalFileNumber;
	/**
	 * Progress step, equal to the entries in the folder divided by 100, so about a hundred updates
	 * fill a horizontal ProgressDialog, whose default maximum is 100. It is written in
	 * onPostExecute and read by the background loop of the next load, so the first load of a
	 * session uses 0.
	 */
	private int mForSetProgress;
	private int mExternalForSetProgress;

	/**
	 * Language string id and matching byte code. They are filled from FEPref only when
	 * mIsIdentIdentification is set. The byte goes back with the result, and picking a row in the
	 * language popup replaces both the label and the byte.
	 */
	private int mDefaultLanguage = 0;
	private byte mDefaultByteLanguage;
	private ArrayList<Integer> mDatabaseLanguage;
	private ArrayList<Byte> mDatabaseByteLanguage;

	/**
	 * File for the current internal folder, without the trailing slash that mInternalSDCardPath
	 * keeps. Its getPath is the value compared with mDCIMInternalPath.
	 */
	private File mMainPathFile;
	/**
	 * Written by the listing filters for each entry while it is tested; it carries nothing from
	 * one call to the next.
	 */
	private File mSelectFile;
	/**
	 * Root or current folder of the external pane. It stays null when init finds no usable second
	 * volume, and every external load and zoom tap checks it for null and existence first.
	 */
	private File mExternalMainPathFile;
	private File mExternalSelectFile;
	/**
	 * Two-row sort menus that loadDialog builds for the AlertDialog sort path, one per pane;
	 * onCreateDialog reads them.
	 */
	private ListAdapter mAdapter;
	private ListAdapter mExternalAdapter;
	/**
	 * Row layout id handed to both file adapters; it is 0 when the caller gave none.
	 */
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
	/**
	 * Language chooser popup, built in setActionbar and rebuilt in onConfigurationChanged with a
	 * height that fits the screen.
	 */
	private PopupWindow mLanguagePopWindow;
	private ListView mLanguagePopWindowListView;
	private View mLanguagePopWindow_layout;

	/**
	 * True once the internal list view has its adapter. Later loads refill mFileItemsArrayList and
	 * call resetBitmap and notifyDataSetChanged instead of setting the adapter again.
	 */
	private boolean mIsInternalFirstSetAdapter;
	private boolean mIsExternalFirstSetAdapter;
	/**
	 * Names kept by the current one-level listing: every folder plus the files accepted by
	 * judgeFileV2.
	 */
	private ArrayList<String> mFilterFile;
	private ArrayList<String> mExternalFilterFile;

	/**
	 * True while the external pane is shown instead of the internal one. Both zoom buttons read it
	 * to decide which way to switch.
	 */
	private boolean mIsHiddenInternalFile = false;
	/**
	 * True while every matching file of that pane's current folder is selected. The check-all
	 * buttons read it to choose between selecting all and clearing.
	 */
	private boolean mInternalCheckAll = false;
	private boolean mExternalCheckAll = false;
	/**
	 * Matching files found by the latest load of each pane. The value is reset in onPreExecute and
	 * incremented once per accepted file during the background scan. Check-all is reached when
	 * mCountItem (or mExternalCountItem) equals it.
	 */
	private int mInternalCheckFileNumber;
	private int mExternalCheckFileNumber;
	/**
	 * Arm flags for the mode-1 scroll toasts. A flag is set when the list moves away from an end
	 * and cleared after the toast for arriving at that end, so each arrival is announced once.
	 */
	private boolean mIsInternalTop = false;
	private boolean mIsExternalTop = false;
	private boolean mIsInternalDown = false;
	private boolean mIsExternalDown = false;
	/**
	 * Next-direction flags for each pane's name and date sorts: false means the next tap sorts
	 * ascending, true descending. Each load resets the date flag to false because a load already
	 * lists newest first.
	 */
	private boolean mIsNameDesc = false;
	private boolean mIsDateDesc = false;
	private boolean mIsExNameDesc = false;
	private boolean mIsExDateDesc = false;
	/**
	 * Results of the recursive hasFile and hasExternalFile probes: whether any matching file
	 * exists anywhere below the current folder.
	 */
	private boolean mHasFile = false;
	private boolean mHasExternalFile = false;
	private boolean mHasTakeFile;
	private boolean mHasExternalTakeFile;
	/**
	 * Set when init moves the external root to its DCIM folder.
	 */
	private boolean mHasExternalDCIM = false;
	/**
	 * From FEPref.mDafultDialog. When true, the sort buttons use the AlertDialog built through
	 * showDialog; when false, they use the custom layout in showSortDialog.
	 */
	private boolean mIsDeflautDialog = false;
	/**
	 * Limit dialog case, kept in a field because the positive-button listener runs after
	 * dialogForLimitPages has returned.
	 */
	private int mWhich;
	private boolean mHasGetIntent = false;
	/**
	 * True only when the caller's max count was positive. With it false, every limit check is
	 * skipped and mMaxCount stays 0.
	 */
	private boolean mHasSetMaxCount;
	public int mMaxCount;
	private boolean mDynamicTextSize;
	/**
	 * True after hasFile has probed the current internal folder. setFileListLengthForCheckAll
	 * skips the probe while it stays true, and entering or leaving a folder resets it.
	 */
	private boolean mIsSameLayer = false;
	private boolean mIsExternalSameLayer = false;
	/**
	 * Kept so that showSortDialog can dismiss a previous custom sort dialog before opening a new
	 * one.
	 */
	private Dialog mShowSortDialog;
	private Dialog mShowLimitDialog;
	private LanguageAdapter mLanguageAdapter;

	/**
	 * Two rows, name then date. The tapped row index, 0 or 1, selects the sort in onCreateDialog.
	 */
	private dialogItem[] mDialogItemForSort = new dialogItem[2];


	/**
	 * Row of the default sort menu; ArrayAdapter shows its toString text.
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
	 * Created by setHandler during init and handed to both adapters. Its messages carry thumbnail
	 * taps and the re-enable signals sent when a load finishes.
	 */
	public Handler mShowClickBoxHandler = null;


	/**
	 * One selected file: its absolute path, the list position it was picked at, and a tag
	 * "listview V P" built from pane V and position P. Removal, per-pane counts and clearing all
	 * work on the tag; for example, "listview 1 12" is position 12 of the external pane, and its
	 * character at index 9 is '1'.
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
	 * Row data shared by both panes. type is "dir", "image" or "file"; dataTime is the
	 * lastModified value that the date sorts compare, while date holds the same instant formatted
	 * for display.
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

		public String toString() {
			return fileName;
		}
	}

	/**
	 * Staging lists for the background scans. Each load clears them in onPreExecute, fills them in
	 * doInBackground and copies them into the shown lists in onPostExecute, so the lists the
	 * adapters show change only on the UI thread.
	 */
	private ArrayList<fileItem> mExternalFileItemsArrayListTempForDir = new ArrayList<fileItem>();
	private ArrayList<fileItem> mExternalFileItemsArrayListTempForFile = new ArrayList<fileItem>();
	private ArrayList<fileItem> mFileItemsArrayListTempForDir = new ArrayList<fileItem>();
	private ArrayList<fileItem> mFileItemsArrayListTempForFile = new ArrayList<fileItem>();
	private ArrayList<fileItem> mFileItemsArrayList = new ArrayList<fileItem>();
	private ArrayList<fileItem> mExternalFileItemsArrayList = new ArrayList<fileItem>();
	/**
	 * Path segments from the root to the current folder; for example, "/storage/emulated/0/" gives
	 * storage, emulated and 0. The back control goes up while the list is non-empty and returns an
	 * empty result once it is empty, and the title switches between import and go-back text on the
	 * same test.
	 */
	private ArrayList<String> mTraversedDirectories = new ArrayList<String>();
	private ArrayList<String> mExternalTraversedDirectories = new ArrayList<String>();

	/**
	 * Selections of both panes, in the order they were made. It is handed to both adapters, and
	 * the load button returns the paths in this order.
	 */
	public ArrayList<chooseFilePath> mAllFilePath = new ArrayList<chooseFilePath>();


    /**
     * Reads FEPref once, builds the views, installs the listeners on both panes and starts the
     * internal load. The order matters: initProperty calls setContentView and inflates the bar
     * layout, init looks up views in that layout, and setActionbar uses the bar layout and the
     * mode fields set before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Routes uncaught exceptions from every thread in the process to MyExceptionHandler, which
        // is bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(FileExplorerMainActivity.this));

        // essential for intent
        if (!mHasGetIntent) {
            // Instance fields start fresh for each activity instance, so this block runs on every
            // creation.
            mHasGetIntent = true;
            // Without a "FILE_EXPLORER_PREF" extra, mFEPref stays null and initProperty is never
            // called; the activity then finishes below.
            mFEPref = (FEPref) getIntent().getSerializableExtra("FILE_EXPLORER_PREF");
            // Every setting is copied into a local first and then passed to initProperty, which
            // owns the defaults for null paths, null suffixes and zero resource ids.
            if (mFEPref != null) {
                mDynamicTextSize = mFEPref.mDynamicTextSize;
                mIsDeflautDialog = mFEPref.mDafultDialog;
                String customPath = mFEPref.mPath;
                String fileExtension = mFEPref.mFileExtension;
                int chooseMode = mFEPref.mChooseMode;
                int intentMode = mFEPref.mMode;
                int maxcount = mFEPref.mMaxcount;
                int mainLayout = mFEPref.mMainLayout;
                int actionbarLayout = mFEPref.mActionBarLayout;
                int adapterLayout = mFEPref.mAdapterLayout;

                int sortDrawable = mFEPref.mSortDrawable;
                int fileDrawable = mFEPref.mFileDrawable;
                int dirDrawable = mFEPref.mDirDrawable;
                int unknowDrawable = mFEPref.mJpgDrawable;
                int checkAllDrawable = mFEPref.mCheckAllDrawable;
                int reverseCheckAllDrawable = mFEPref.mReserveCheckAllDrawable;
                int trianglePositionDrawable = mFEPref.mTrianglePositionDrawable;
                int triangleNagativeDrawable = mFEPref.mTriangleNagativeDrawable;

                // Language data is taken only when identification is enabled; otherwise
                // mDatabaseLanguage stays null. The language popup and the rotation handler are
                // guarded by the same flag, so neither reads it in that case.
                if (mFEPref.mIsIdentIdentification) {
                    mDatabaseLanguage = mFEPref.mDatabaseLanguage;
                    mDatabaseByteLanguage = mFEPref.mDatabaseByteLanguage;
                    mDefaultLanguage = mFEPref.mDefulatLanguage;
                    mDefaultByteLanguage = mFEPref.mDefulatByteLanguage;
                }
                // The check-all drawables are passed reverse first, which matches the parameter
                // order of initProperty.
                initProperty(customPath, fileExtension, chooseMode, intentMode, maxcount,
                        mainLayout, actionbarLayout, adapterLayout, sortDrawable, fileDrawable,
                        dirDrawable, unknowDrawable, reverseCheckAllDrawable, checkAllDrawable,
                        trianglePositionDrawable, triangleNagativeDrawable);
            }
        }

        if (mFEPref == null) {
            finish();
            return;
        }

        // initDrawable must run after initProperty so that caller drawables win, and before init,
        // which assigns button images from these ids.
        initDrawable();
        init();
        setActionbar();

        // ensure sd card is ready
        if (!mMainPathFile.exists()) {
            // SD Card not ready, most probably there is no SD Card
            Toast.makeText(FileExplorerMainActivity.this,
                    getResources().getString(R.string.Data_FEcanNotFindExternalSD),
                    Toast.LENGTH_SHORT).show();
            // Falls back to the default storage root. mTraversedDirectories still holds the
            // segments of the requested path.
            mInternalSDCardPath = Environment.getExternalStorageDirectory() + "/";
            mMainPathFile = new File(mInternalSDCardPath);
        }

        // dynamic top down
        if (mMode == 1) {
            // In mMode 1 the list can be long and flat, so reaching either end is announced.
            // Trace: scrolling down sets mIsInternalTop; scrolling back until item 0 is first
            // shows the top toast once and clears the flag. A list that fits on screen never arms
            // either flag.
            mInternalSDListViewShowFile.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    if (firstVisibleItem == 0) {
                        if (mIsInternalTop) {
                            Toast.makeText(FileExplorerMainActivity.this,
                                    getResources().getString(R.string.Com_FEtop),
                                    Toast.LENGTH_SHORT).show();
                            mIsInternalTop = false;
                        }
                    }
                    if (firstVisibleItem != 0) {
                        mIsInternalTop = true;
                    }
                    int lastItemVisible = firstVisibleItem + visibleItemCount;
                    // The bottom is reached when first plus visible equals total; for example, 10
                    // + 8 == 18 shows the bottom toast if mIsInternalDown was armed by an earlier
                    // position such as 5 + 8 < 18.
                    if (lastItemVisible == totalItemCount) {
                        if (mIsInternalDown) {
                            Toast.makeText(FileExplorerMainActivity.this,
                                    getResources().getString(R.string.Com_FEdown),
                                    Toast.LENGTH_SHORT).show();
                            mIsInternalDown = false;
                        }
                    }
                    if (lastItemVisible != totalItemCount) {
                        mIsInternalDown = true;
                    }
                }
            });

            // Same end-of-list announcements for the external list, using its own pair of flags.
            mExternalSDListViewShowFile.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    if (firstVisibleItem == 0) {
                        if (mIsExternalTop) {
                            Toast.makeText(FileExplorerMainActivity.this,
                                    getResources().getString(R.string.Com_FEtop),
                                    Toast.LENGTH_SHORT).show();
                            mIsExternalTop = false;
                        }
                    }
                    if (firstVisibleItem != 0) {
                        mIsExternalTop = true;
                    }
                    int lastItemVisible = firstVisibleItem + visibleItemCount;
                    if (lastItemVisible == totalItemCount) {
                        if (mIsExternalDown) {
                            Toast.makeText(FileExplorerMainActivity.this,
                                    getResources().getString(R.string.Com_FEdown),
                                    Toast.LENGTH_SHORT).show();
                            mIsExternalDown = false;
                        }
                    }
                    if (lastItemVisible != totalItemCount) {
                        mIsExternalDown = true;
                    }
                }
            });
        }
        // Switches between the two panes from the internal bar. The first switch to the external
        // pane also starts its load, after checking that the external root exists. Later switches
        // only swap the views, because the external adapter already exists.
        mViewZoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsHiddenInternalFile) {
                    if (mFEExternalFileAdapter == null) {
                        if (mExternalMainPathFile != null && mExternalMainPathFile.exists()) {
                            setTitles(1);
                            closeInternal(0);
                            Log.d("20151112testloga", "3");
                            new ExternalReadDataAsyncTask().execute();
                        } else {
                            Toast.makeText(FileExplorerMainActivity.this,
                                    getResources().getString(R.string.Data_FEcanExternalSDEmpty),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("20151112testloga", "4");
                        closeInternal(0);
                    }
                } else {//代表在第二列表
                    // Coming back from the external pane: restore the internal title, then show
                    // the internal list again.
                    setTitles(0);
                    openInternal(0);
                }
            }
        });

        // The same toggle from the external bar. While the external pane is shown and still has no
        // adapter, the tap does nothing.
        mExViewZoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsHiddenInternalFile) {//代表在第一列表
                    if (mFEExternalFileAdapter == null) {
                        if (mExternalMainPathFile != null && mExternalMainPathFile.exists()) {
                            closeInternal(0);
                            Log.d("20151112testloga", "1");
                            new ExternalReadDataAsyncTask().execute();
                        } else {
                            Toast.makeText(FileExplorerMainActivity.this,
                                    getResources().getString(R.string.Data_FEcanExternalSDEmpty),
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        closeInternal(1);
                        Log.d("20151112testloga", "2");
                    }
                } else {//代表在第二列表
                    if (mFEExternalFileAdapter == null) {
                        return;
                    } else {
                        setTitles(0);
                        openInternal(1);
                    }
                }
            }
        });

        // Check-all for the internal pane. In mMode 0 the room under the limit is compared with
        // the number of file rows in the current folder; in mMode 1 it is compared with the number
        // of files found by the recursive scan.
        mCheckAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChooseMode == 0 && mMode == 0) {
                    if (!mInternalCheckAll) {
                        if (mHasSetMaxCount) {
                            // Counts only rows typed "image" or "file", so folder rows do not use
                            // up the limit.
                            int internal_internalSize = get_Internal_File_Size_For_MaxCount();
                            if (!mAllFilePath.isEmpty()) {
                                // Room left is mMaxCount minus the selections tagged for the
                                // external pane, floored at 0. Example: with max 10 and 3 external
                                // picks the room is 7; 5 internal files are all selected, while 7
                                // or more open limit dialog 0, which offers to select anyway.
                                mInternalFileNumber = search_Internal_And_External_All_File(1, 0);
                                mInternalFileNumber = mMaxCount - mInternalFileNumber;
                                if (mInternalFileNumber <= 0) {
                                    mInternalFileNumber = 0;
                                }
                                if (internal_internalSize < mInternalFileNumber) {
                                    internalCheckAllStatus(mInternalSDCardPath, 0);
                                    setFileCount(mAllFilePath.size());
                                } else {
                                    dialogForLimitPages(0);
                                }
                            } else {
                                // With nothing selected yet, the whole of mMaxCount is available;
                                // reaching it opens limit dialog 1.
                                if (internal_internalSize < mMaxCount) {
                                    internalCheckAllStatus(mInternalSDCardPath, 0);
                                    setFileCount(mAllFilePath.size());
                                } else {
                                    dialogForLimitPages(1);
                                }
                            }
                        } else {
                            // Without a limit, every file is selected and the item-count label
                            // shows the select-all text.
                            internalCheckAllStatus(getString(R.string.Menu_FEselect_all), 0);
                            setFileCount(mAllFilePath.size());
                        }
                    } else {
                        // A second tap clears this pane's selections, the icon and the limit flag,
                        // and sets the label back to the folder path.
                        internalReverseCheckAllStatus(mInternalSDCardPath, 0);
                        setFileCount(mAllFilePath.size());
                    }
                } else if (mChooseMode == 0 && mMode == 1) {
                    // Flat mode uses the scan count mInternalCheckFileNumber, and the label shows
                    // that number rather than a path.
                    if (!mInternalCheckAll) {
                        if (mHasSetMaxCount) {
                            if (!mAllFilePath.isEmpty()) {
                                mInternalFileNumber = search_Internal_And_External_All_File(1, 1);
                                mInternalFileNumber = mMaxCount - mInternalFileNumber;
                                if (mInternalFileNumber <= 0) {
                                    mInternalFileNumber = 0;
                                }
                                if (mInternalCheckFileNumber < mInternalFileNumber) {
                                    internalCheckAllStatus(
                                            String.valueOf(mInternalCheckFileNumber), 1);
                                    setFileCount(mAllFilePath.size());
                                } else {
                                    dialogForLimitPages(0);
                                }
                            } else {
                                if (get_Internal_File_Size_For_MaxCount() < mMaxCount) {
                                    internalCheckAllStatus(
                                            String.valueOf(mInternalCheckFileNumber), 1);
                                    setFileCount(mAllFilePath.size());
                                } else {
                                    dialogForLimitPages(1);
                                }
                            }
                        } else {
                            internalCheckAllStatus(String.valueOf(mInternalCheckFileNumber), 1);
                            setFileCount(mAllFilePath.size());
                        }
                    } else {
                        // Clearing in flat mode leaves the label empty.
                        internalReverseCheckAllStatus("", 1);
                        setFileCount(mAllFilePath.size());
                    }
                }
            }
        });

        // Check-all for the external pane, mirroring the internal handler with the roles of the
        // two panes swapped.
        mExCheckAllBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mChooseMode == 0 && mMode == 0) {
                    if (!mExternalCheckAll) {
                        if (mHasSetMaxCount) {
                            int ex_internalSize = get_External_File_Size_For_MaxCount();
                            if (!mAllFilePath.isEmpty()) {
                                // Here the room left after the internal picks is stored in
                                // mInternalFileNumber, and then compared with the number of
                                // external file rows.
                                mInternalFileNumber = search_Internal_And_External_All_File(0, 0);
                                mInternalFileNumber = mMaxCount - mInternalFileNumber;
                                if (mInternalFileNumber <= 0) {
                                    mInternalFileNumber = 0;
                                }
                                if (ex_internalSize < mInternalFileNumber) {
                                    externalCheckAllStatus(mExternalSDCardPath, 0);
                                    setFileCount(mAllFilePath.size());
                                } else {
                                    dialogForLimitPages(2);
                                }
                            } else {
                                if (ex_internalSize < mMaxCount) {
                                    externalCheckAllStatus(mExternalSDCardPath, 0);
                                    setFileCount(mAllFilePath.size());
                                } else {
                                    dialogForLimitPages(3);
                                }
                            }
                        } else {
                            externalCheckAllStatus(getString(R.string.Menu_FEselect_all), 0);
                            setFileCount(mAllFilePath.size());
                        }
                    } else {
                        externalReverseCheckAllStatus(mExternalSDCardPath);
                        setFileCount(mAllFilePath.size());
                    }
                } else if (mChooseMode == 0 && mMode == 1) {
                    if (!mExternalCheckAll) {
                        if (mHasSetMaxCount) {
                            if (!mAllFilePath.isEmpty()) {
                                // In flat mode the room after the internal picks goes into
                                // mExternalFileNumber, which limit dialog 2 displays.
                                mExternalFileNumber = search_Internal_And_External_All_File(0, 1);
                                mExternalFileNumber = mMaxCount - mExternalFileNumber;
                                if (mExternalFileNumber <= 0) {
                                    mExternalFileNumber = 0;
                                }
                                if (mExternalCheckFileNumber < mExternalFileNumber) {
                                    externalCheckAllStatus(
                                            String.valueOf(mExternalCheckFileNumber), 1);
                                    setFileCount(mAllFilePath.size());
                                } else {
                                    dialogForLimitPages(2);
                                }
                            } else {
                                if (mExternalCheckFileNumber < mMaxCount) {
                                    externalCheckAllStatus(
                                            String.valueOf(mExternalCheckFileNumber), 1);
                                    setFileCount(mAllFilePath.size());
                                } else {
                                    dialogForLimitPages(3);
                                }
                            }
                        } else {
                            externalCheckAllStatus(String.valueOf(mExternalCheckFileNumber), 1);
                            setFileCount(mAllFilePath.size());
                        }
                    } else {
                        externalReverseCheckAllStatus("");
                        setFileCount(mAllFilePath.size());
                    }
                }
            }
        });

        // For the AlertDialog path, loadDialog must fill mAdapter before showDialog, because
        // onCreateDialog reads it for id 1000.
        mSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsDeflautDialog) {
                    loadDialog(0);
                    showDialog(1000);
                } else {
                    showSortDialog(0);
                }
            }
        });

        // Same for the external pane, with mExternalAdapter and id 1001.
        mExSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsDeflautDialog) {
                    loadDialog(1);
                    showDialog(1001);
                } else {
                    showSortDialog(1);
                }
            }
        });

        // listview
        mExternalSDListViewShowFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tap on an external row. In multi-choice folder mode, a folder tap navigates and
                // a file tap toggles its selection; in single-choice mode a file tap returns at
                // once. Positions index mExternalFileItemsArrayList, and the tag added to
                // mAllFilePath is "listview 1 " followed by the position.
                if (mChooseMode == 0 && mMode == 0) {
                    if (mChooseMode == 0 && !mExternalFileItemsArrayList.get(position).type.equals("dir")) {
                        ArrayList<fileItem> selectBoolean = mFEExternalFileAdapter.getBooleanArray();
                        if (mExternalFileItemsArrayList.get(position).type.equals("image") || mExternalFileItemsArrayList.get(position).type.equals("file")) {
                            if (mHasSetMaxCount) {
                                // Row already selected: drop its tag. When no external selection
                                // remains, the sort button is shown again and the check-all icon
                                // is reset; otherwise a pending all-checked state is cleared.
                                if (selectBoolean.get(position).setCheck) {
                                    removePath(1, position);
                                    mExternalCountItem--;
                                    if (search_Internal_And_External_All_File(1, 0) == 0) {
                                        mExSortBtn.setVisibility(View.VISIBLE);
                                        if (mExternalCheckAll) {
                                            if (mExCheckAllBtn.getVisibility() == View.VISIBLE) {
                                                mExCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
                                                mExternalCheckAll = false;
                                            }
                                        }
                                    } else {
                                        if (mExternalCheckAll) {
                                            if (mExCheckAllBtn.getVisibility() != View.VISIBLE) {
                                                mExternalCheckAll = false;
                                                mExCheckAllBtn.setVisibility(View.VISIBLE);
                                            } else {
                                                if (mExternalCheckAll) {
                                                    mExternalCheckAll = false;
                                                    mTextViewExItemCount.setText(mExternalSDCardPath);
                                                    mExCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
                                                }
                                            }
                                        }
                                        mExSortBtn.setVisibility(View.INVISIBLE);
                                    }
                                    mFEExternalFileAdapter.setClickCheckBox(position);
                                } else {
                                    // A tap when the selection is already at mMaxCount still
                                    // selects the row, but it raises mHasCheckExAllLimit, so the
                                    // load button later trims the result back to mMaxCount.
                                    if (mAllFilePath.size() >= mMaxCount) {
                                        mExternalFileNumberMaxCount = mMaxCount;
                                        mHasCheckExAllLimit = true;
                                    } else {
                                        mHasCheckExAllLimit = false;
                                    }
                                    mFEExternalFileAdapter.setClickCheckBox(position);
                                    // Either comparison holds for any size, so the tag is always
                                    // appended.
                                    if (mAllFilePath.size() >= mMaxCount || mAllFilePath.size() <= mMaxCount) {
                                        mExSortBtn.setVisibility(View.INVISIBLE);
                                        String string1 = "listview 1 " + position;
                                        mAllFilePath.add(new chooseFilePath(mExternalFileItemsArrayList.get(position).path, position, (string1)));
                                    }
                                    mExternalCountItem++;
                                    // With flag 1, externalClickStatus only updates the check-all
                                    // icon and flag, because the checkbox was toggled just above.
                                    externalClickStatus(1, 0);
                                }
                            } else {
                                // No limit: the checkbox is toggled inside externalClickStatus
                                // below, and the sort button comes back once the count drops to 0.
                                if (selectBoolean.get(position).setCheck) {
                                    if (mExternalCheckAll) {
                                        mExternalCheckAll = false;
                                    }
                                    removePath(1, position);
                                    mExternalCountItem--;
                                    if (mExternalCountItem == 0) {
                                        mExSortBtn.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mExSortBtn.setVisibility(View.VISIBLE);
                                    String string1 = "listview 1 " + position;
                                    mAllFilePath.add(new chooseFilePath(mExternalFileItemsArrayList.get(position).path, position, (string1)));
                                    mExternalCountItem++;
                                }
                                // With flag 0, externalClickStatus also sets the label and toggles
                                // the row's checkbox at this position.
                                externalClickStatus(0, position);
                            }
                            // Both adapters are refreshed because they share mAllFilePath.
                            InternalNotifyDataSetChanged();
                            ExternalNotifyDataSetChanged();
                        }
                    } else {
                        // Folder row: flag 0 also clears this pane's selections before entering
                        // the folder.
                        externalClickDir(position, 0);
                    }
                } else if (mChooseMode == 1 && mMode == 0) {
                    if (mChooseMode == 1 && !mExternalFileItemsArrayList.get(position).type.equals("dir")) {
                        if (mExternalFileItemsArrayList.get(position).type.equals("image") || mExternalFileItemsArrayList.get(position).type.equals("file")) {
                            // Single choice: the tapped file is appended and every path in
                            // mAllFilePath is returned.
                            sucessReturn(1, position);
                        }
                    } else {
                        externalClickDir(position, 1);
                    }
                } else if (mChooseMode == 0 && mMode == 1) {
                    // Flat mode has no folder rows, so every tap toggles a file.
                    ArrayList<fileItem> selectBoolean = mFEExternalFileAdapter.getBooleanArray();
                    if (mHasSetMaxCount) {
                        if (selectBoolean.get(position).setCheck) {
                            removePath(1, position);
                            mExternalCountItem--;
                            // Counts the selections tagged for the external pane after the
                            // removal; at 0 the sort button is shown again.
                            if (search_Internal_And_External_All_File(1, 1) == 0) {
                                mExSortBtn.setVisibility(View.VISIBLE);
                            } else {
                                if (mExternalCheckAll) {
                                    if (mExCheckAllBtn.getVisibility() != View.VISIBLE) {
                                        mExternalCheckAll = false;
                                        mExCheckAllBtn.setVisibility(View.VISIBLE);
                                    } else {
                                        if (mExternalCheckAll) {
                                            mExternalCheckAll = false;
                                            mExCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
                                            mTextViewExItemCount.setText(getString(R.string.Com_FEall_file));
                                        }
                                    }
                                }
                            }
                            mFEExternalFileAdapter.setClickCheckBox(position);
                        } else {
                            if (mAllFilePath.size() >= mMaxCount) {
                                mExternalFileNumberMaxCount = mMaxCount;
                                mHasCheckExAllLimit = true;
                                mFEExternalFileAdapter.setClickCheckBox(position);
                            } else {
                                mHasCheckExAllLimit = false;
                                mFEExternalFileAdapter.setClickCheckBox(position);
                            }
                            if (mAllFilePath.size() >= mMaxCount || mAllFilePath.size() <= mMaxCount) {
                                mExSortBtn.setVisibility(View.INVISIBLE);
                                String string1 = "listview 1 " + position;
                                mAllFilePath.add(new chooseFilePath(mExternalFileItemsArrayList.get(position).path, position, (string1)));
                            }
                            mExternalCountItem++;
                        }
                        // externalClickStatus2 reads its first argument as the flag; 0 here only
                        // updates the icon and the counts, because the checkbox was already
                        // toggled.
                        externalClickStatus2(0, 0);
                    } else {
                        if (selectBoolean.get(position).setCheck) {
                            if (mExternalCheckAll) {
                                mExternalCheckAll = false;
                            }
                            removePath(1, position);
                            mExternalCountItem--;
                            if (mExternalCountItem == 0) {
                                mExSortBtn.setVisibility(View.VISIBLE);
                            }
                        } else {
                            String string1 = "listview 1 " + position;
                            mAllFilePath.add(new chooseFilePath(mExternalFileItemsArrayList.get(position).path, position, (string1)));
                            mExternalCountItem++;
                        }
                        // Flag 1 also toggles the checkbox at this position.
                        externalClickStatus2(1, position);
                    }
                } else if (mChooseMode == 1 && mMode == 1) {
                    sucessReturn(1, position);
                }
                // The counter never shows more than mMaxCount, even when the list holds more.
                if (mHasSetMaxCount) {
                    if (mAllFilePath.size() >= mMaxCount) {
                        setFileCount(mMaxCount);
                    } else {
                        setFileCount(mAllFilePath.size());
                    }
                } else {
                    setFileCount(mAllFilePath.size());
                }
            }
        });

        // Tap on an internal row, with the same branches as the external listener but tagging
        // "listview 0 " plus the position.
        mInternalSDListViewShowFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mChooseMode == 0 && mMode == 0) {
                    if (mChooseMode == 0 && !mFileItemsArrayList.get(position).type.equals("dir")) {
                        ArrayList<fileItem> selectBoolean = mFileAdapter.getBooleanArray();
                        if (mFileItemsArrayList.get(position).type.equals("image")
                                || mFileItemsArrayList.get(position).type.equals("file")) {
                            if (mHasSetMaxCount) {
                                if (selectBoolean.get(position).setCheck) {
                                    removePath(0, position);
                                    mCountItem--;
                                    // Internal selections remaining after the removal. At 0 the
                                    // sort button returns and an all-checked icon is reset.
                                    int start = search_Internal_And_External_All_File(0, 0);
                                    if (start == 0) {
                                        mSortBtn.setVisibility(View.VISIBLE);
                                        if (mInternalCheckAll) {
                                            if (mCheckAllBtn.getVisibility() == View.VISIBLE) {
                                                mCheckAllBtn
                                                        .setImageResource(mReverseCheckAllDrawable);
                                                mInternalCheckAll = false;
                                            }
                                        }
                                    } else {
                                        if (mInternalCheckAll) {
                                            if (mCheckAllBtn.getVisibility() != View.VISIBLE) {
                                                mInternalCheckAll = false;
                                                mCheckAllBtn.setVisibility(View.VISIBLE);
                                            } else {
                                                if (mInternalCheckAll) {
                                                    mCheckAllBtn
                                                            .setImageResource(mReverseCheckAllDrawable);
                                                    mTextViewItemCount.setText(mInternalSDCardPath);
                                                    mInternalCheckAll = false;
                                                }
                                            }
                                        }
                                        mSortBtn.setVisibility(View.INVISIBLE);
                                    }
                                    mFileAdapter.setClickCheckBox(position);
                                } else {
                                    // At or over the limit, the row is still selected and
                                    // mHasCheckAllLimit is raised so that the load button trims
                                    // the result.
                                    if (mAllFilePath.size() >= mMaxCount) {
                                        mInternalFileNumberMaxCount = mMaxCount;
                                        mHasCheckAllLimit = true;
                                        mFileAdapter.setClickCheckBox(position);
                                    } else {
                                        mHasCheckAllLimit = false;
                                        mFileAdapter.setClickCheckBox(position);
                                    }
                                    // Either comparison holds for any size, so the tag is always
                                    // appended.
                                    if (mAllFilePath.size() >= mMaxCount || mAllFilePath.size() <= mMaxCount) {
                                        mSortBtn.setVisibility(View.INVISIBLE);
                                        String string1 = "listview 0 " + position;
                                        mAllFilePath.add(new chooseFilePath(mFileItemsArrayList.get(position).path, position, string1));
                                    }
                                    mCountItem++;
                                    // internalClickStatus treats 0 as icon-only and 1 as label
                                    // plus checkbox, which is the reverse of externalClickStatus.
                                    internalClickStatus(0, position);
                                }
                            } else {
                                if (selectBoolean.get(position).setCheck) {
                                    if (mInternalCheckAll) {
                                        mInternalCheckAll = false;
                                    }
                                    removePath(0, position);
                                    mCountItem--;
                                    // no max count set: show the sort button again once nothing is selected
                                    if (mCountItem == 0) {
                                        mSortBtn.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mSortBtn.setVisibility(View.VISIBLE);
                                    String string1 = "listview 0 " + position;
                                    mAllFilePath.add(new chooseFilePath(mFileItemsArrayList.get(position).path, position, string1));
                                    mCountItem++;
                                }
                                // Flag 1 sets the label and toggles the checkbox for this row.
                                internalClickStatus(1, position);
                            }
                            InternalNotifyDataSetChanged();
                            ExternalNotifyDataSetChanged();
                        }
                    } else {
                        // Folder row in multi-choice mode: this pane's selections are cleared on
                        // the way in.
                        internalClickDir(position, 0);
                    }
                } else if (mChooseMode == 1 && mMode == 0) {
                    if (mChooseMode == 1 && !mFileItemsArrayList.get(position).type.equals("dir")) {
                        if (mFileItemsArrayList.get(position).type.equals("image")
                                || mFileItemsArrayList.get(position).type.equals("file")) {
                            // The sort button is made visible before the activity returns and
                            // finishes.
                            mSortBtn.setVisibility(View.VISIBLE);
                            sucessReturn(0, position);
                        }
                    } else {
                        // Flag 1 enters the folder but keeps existing selections and counts.
                        internalClickDir(position, 1);
                    }
                } else if (mChooseMode == 0 && mMode == 1) {
                    // Flat mode: every row is a file. The count of internal tags after a removal
                    // decides whether the sort button returns.
                    ArrayList<fileItem> selectBoolean = mFileAdapter.getBooleanArray();
                    if (mHasSetMaxCount) {
                        if (selectBoolean.get(position).setCheck) {
                            removePath(0, position);
                            mCountItem--;
                            if (search_Internal_And_External_All_File(0, 1) == 0) {
                                mSortBtn.setVisibility(View.VISIBLE);
                                if (mInternalCheckAll) {
                                    if (mCheckAllBtn.getVisibility() == View.VISIBLE) {
                                        mCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
                                        mInternalCheckAll = false;
                                    }
                                }
                            } else {
                                if (mInternalCheckAll) {
                                    if (mCheckAllBtn.getVisibility() != View.VISIBLE) {
                                        mInternalCheckAll = false;
                                        mCheckAllBtn.setVisibility(View.VISIBLE);
                                    } else {
                                        if (mInternalCheckAll) {
                                            mInternalCheckAll = false;
                                            mCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
                                            mTextViewItemCount.setText(getString(R.string.Com_FEall_file));
                                        }
                                    }
                                }
                            }
                            mFileAdapter.setClickCheckBox(position);
                        } else {
                            if (mAllFilePath.size() >= mMaxCount) {
                                mInternalFileNumberMaxCount = mMaxCount;
                                mHasCheckAllLimit = true;
                                mFileAdapter.setClickCheckBox(position);
                            } else {
                                mHasCheckAllLimit = false;
                                mFileAdapter.setClickCheckBox(position);
                            }
                            if (mAllFilePath.size() >= mMaxCount || mAllFilePath.size() <= mMaxCount) {
                                mSortBtn.setVisibility(View.INVISIBLE);
                                String string1 = "listview 0 " + position;
                                mAllFilePath.add(new chooseFilePath(mFileItemsArrayList.get(position).path, position, string1));
                            }
                            mCountItem++;
                        }
                        // Flag 0: internalClickStatus2 updates the icon, the flag and the
                        // selection count label, and leaves the checkbox alone because it was
                        // toggled above.
                        internalClickStatus2(0, 0);
                    } else {
                        if (selectBoolean.get(position).setCheck) {
                            if (mInternalCheckAll) {
                                mInternalCheckAll = false;
                            }
                            removePath(0, position);
                            mCountItem--;
                            if (mCountItem == 0) {
                                mSortBtn.setVisibility(View.VISIBLE);
                            }
                        } else {
                            String string1 = "listview 0 " + position;
                            mAllFilePath.add(new chooseFilePath(mFileItemsArrayList.get(position).path, position, string1));
                            mCountItem++;
                        }
                        // Flag 1: the checkbox at this position is toggled as well.
                        internalClickStatus2(1, position);
                    }
                } else if (mChooseMode == 1 && mMode == 1) {
                    sucessReturn(0, position);
                }
                // Shows at most mMaxCount when a limit is set.
                if (mHasSetMaxCount) {
                    if (mAllFilePath.size() >= mMaxCount) {
                        setFileCount(mMaxCount);
                    } else {
                        setFileCount(mAllFilePath.size());
                    }
                } else {
                    setFileCount(mAllFilePath.size());
                }
            }
        });

        // asynctask execute
        new ReadDataAsyncTask().execute();
    }

	
	/**
	 * Single-choice return: appends the tapped row's path to mAllFilePath and returns every path
	 * held there, then finishes. This FEResult is built without the language byte, even when
	 * identification is on.
	 */
	private void sucessReturn(int view, int position) {
		String sortString = "listview "+view+" "+position;

		if (view == 0)
			mAllFilePath.add(new chooseFilePath(mFileItemsArrayList.get(position).path, position, sortString));
		else
			mAllFilePath.add(new chooseFilePath(mExternalFileItemsArrayList.get(position).path, position, sortString));		

		// One array slot per selection, in selection order.
		String[] str = new String[mAllFilePath.size()];
		
		for (int i = 0; i <  mAllFilePath.size(); i++)
			str[i] = mAllFilePath.get(i).usr_choosePath;
			
		Bundle bundle = new Bundle();
		Intent resultIntent = new Intent();
		FEResult peniiimage_result_type = new FEResult(str);
		
		// The caller reads the result under the FERESULT key of the returned intent extras.
		bundle.putSerializable("FERESULT", peniiimage_result_type);
		resultIntent.putExtras(bundle);
		
		this.setResult(Activity.RESULT_OK, resultIntent);	
		this.finish();		
	}

	
	/**
	 * Null check needed because each pane's adapter exists only after that pane's first load.
	 */
	private void InternalNotifyDataSetChanged() {
		if (mFileAdapter != null)
			mFileAdapter.notifyDataSetChanged();
	}

	
	private void ExternalNotifyDataSetChanged() {
		if (mFEExternalFileAdapter != null)
			mFEExternalFileAdapter.notifyDataSetChanged();
	}


	/**
	 * Rebuilds the language popup for the new screen size, but only in multi-choice folder mode
	 * with identification on. A popup that was open is dismissed and opened again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
		if (mFEPref.mIsIdentIdentification) {
			// The popup is half the display width.
			float mWidth = getWindowManager().getDefaultDisplay().getWidth()/2;
			// Height the list needs: one row dimension times the number of languages; for example,
			// 12 languages at 48 px need 576 px.
			float mLayoutSize = getResources().getDimension(R.dimen.filexeplorer_language_listview_size_5dp)*mDatabaseLanguage.size();	
			boolean mIsShow = false;
			
			if (mFEPref.mChooseMode == 0 && mFEPref.mMode == 0) {
				switch(getScrOrientation()){
				case 1: //portrait
					if (mLanguagePopWindow != null) {
						if(mLanguagePopWindow.isShowing()) {
							mLanguagePopWindow.dismiss();
							mIsShow = true;
						}

					}
					// Available height is the display height minus the action bar, the bottom bar
					// and three popup-offset heights. A list taller than that gets this fixed
					// height and scrolls; a shorter one wraps its content.
					if (mLayoutSize > (getWindowManager().getDefaultDisplay().getHeight()-getActionBarHeight(this)-(int)getResources().getDimension(R.dimen.filexeplorer_bottom_height)-(int)(getResources().getDimension(R.dimen.filexeplorer_pop_process_view_height)*3.0F))) {
						mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int)mWidth, (getWindowManager().getDefaultDisplay().getHeight()-getActionBarHeight(this)-(int)getResources().getDimension(R.dimen.filexeplorer_bottom_height)-(int)(getResources().getDimension(R.dimen.filexeplorer_pop_process_view_height)*3.0F)));
					}
					else {
						mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int)mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					// The popup is reopened under the language label, offset down by one
					// popup-offset height.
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
						// In landscape the popup is reopened with an x offset equal to the full
						// display width.
						mLanguagePopWindow.showAsDropDown(mENGTV, getWindowManager().getDefaultDisplay().getWidth(), yPos);
					}
					break;
				default: //square
					break;
				}	
				// Applies to whichever window the field now holds. Focusable plus
				// outside-touchable lets a touch elsewhere close it.
				mLanguagePopWindow.setFocusable(true);
				mLanguagePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				mLanguagePopWindow.setOutsideTouchable(true);
			}
		}
	}

	
	/**
	 * Returns Configuration.orientation, where 1 is portrait and 2 is landscape. Only when that is
	 * undefined does it compare the display width and height, giving 3 when they are equal.
	 */
	private int getScrOrientation(){
		int orientation = getResources().getConfiguration().orientation;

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
	 * Resolves the theme's actionBarSize attribute to pixels, and returns 0 when the theme does
	 * not define it. Used to place toasts and to size the popup.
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

	
	/**
	 * True when any selection is tagged for the given pane; the digit at index 9 of "listview 1 4"
	 * is '1'. Values other than 0 and 1 always give false.
	 */
	private boolean checkClick(int mCurView) {
		boolean mIsClick = false;
		

		if (!mAllFilePath.isEmpty()) {
			for (int i = mAllFilePath.size()-1; i >= 0 ; i--) {
				String mCheckString = mAllFilePath.get(i).mforSortString;
				if (mCurView == 0) {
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

	
	/**
	 * Removes selections whose tag exactly equals the one built from pane and position, so
	 * removing "listview 0 1" leaves "listview 0 12" in place.
	 */
	private void removePath(int view, int position) {
		String sortString = "listview "+view+" "+position;


		for (int i = 0; i <  mAllFilePath.size(); i++) {
			if (mAllFilePath.get(i).mforSortString.equals(sortString)) {
				mAllFilePath.remove(i);
			}
		}
	}


	
	/**
	 * Counts tags that contain "listview " followed by the pane digit. For pane 0 that matches
	 * "listview 0 7" but not "listview 1 0".
	 */
	private int showCheckItemNumber(int view) {
		int result = 0;
		
		for (int i = 0; i <  mAllFilePath.size(); i++) {
			if (mAllFilePath.get(i).mforSortString.contains("listview "+view)) {
				result++;
			}
		}
		return result;
	}

	
	/**
	 * Return used by back navigation: the result is still RESULT_OK, carrying a one-element path
	 * array, whose only element is the empty string, and the current language byte; then the
	 * activity finishes.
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

	
	/**
	 * Shows the smaller of count and mMaxCount when a limit is set; for example, 12 selections
	 * under a limit of 10 show 10.
	 */
	private void setFileCount(int count) {
		if (mHasSetMaxCount) {
			if (count > mMaxCount)
				mFileCount.setText(String.valueOf(mMaxCount));
			else
				mFileCount.setText(String.valueOf(count));
		}
		else
			mFileCount.setText(String.valueOf(count));
	}

	
	/**
	 * Finds the custom bar views inside mLinearLayoutLoad, sets up the language popup, the load
	 * control and the back control, then installs the bar as the action bar's custom view. It
	 * reads mMode, mChooseMode and mTraversedDirectories, so it runs after initProperty and init.
	 */
	private void setActionbar() {
		mActionBar = getActionBar();
		mTitleTV = (TextView) mLinearLayoutLoad.findViewById(R.id.textview_image_process);
		mFileCount = (TextView) mLinearLayoutLoad.findViewById(R.id.textview_all_file_count);
		// The title reads import at the top level and go-back once there is a parent segment to
		// return to.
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
		// Fixed pixel sizes from resources unless the caller asked for dynamic text sizes.
		if (!mDynamicTextSize) {
			mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.filexeplorer_action_bar_previous_title_size));
			mFileCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.filexeplorer_action_bar_all_file_count_size));
			mENGTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.filexeplorer_action_bar_language_title_size));
		}
		// A single-choice pick returns on tap, so the load control is hidden.
		if (mChooseMode == 1)
			mLoadFrame.setVisibility(View.INVISIBLE);

		// Load language Pop Window
		if (mFEPref.mIsIdentIdentification) {
			// Shows the default language label; the button is made visible only in this branch.
			mENGTV.setText(getString(mDefaultLanguage));
			mENGBtn.setVisibility(View.VISIBLE);
			
			mLanguagePopWindow_layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.file_explorer_language_popwindow_layout, null);
			mLanguagePopWindowListView = (ListView) mLanguagePopWindow_layout.findViewById(R.id.listview_language);
			mLanguageAdapter = new LanguageAdapter(FileExplorerMainActivity.this, mDatabaseLanguage, mDynamicTextSize);
			mLanguagePopWindowListView.setAdapter(mLanguageAdapter);	
			float mWidth = getWindowManager().getDefaultDisplay().getWidth()/2;
			// Same height rule as in onConfigurationChanged: rows times row height, capped at the
			// screen height left below the bars.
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
					// Choosing a row changes both the label and the byte returned with the result.
					mENGTV.setText(getString(mDatabaseLanguage.get(position)));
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
			
			// Toggles the popup: opens it under the label when it is closed, dismisses it
			// otherwise.
			mENGBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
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
		
		// Returns the current selections. An empty selection only shows a prompt and keeps the
		// activity open.
		mLoadBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				Intent resultIntent = new Intent();
				FEResult fe_result_type;

				if (!mAllFilePath.isEmpty()) {
					// When a limit was exceeded, entries from index mMaxCount on are dropped from
					// the end; for example, with max 5 and 8 picks, indices 7, 6 and 5 are
					// removed, keeping the first five made.
					if (mHasSetMaxCount && (mHasCheckAllLimit || mHasCheckExAllLimit)) {
						for (int i = mAllFilePath.size()-1; i >= mMaxCount; i--) {
							mAllFilePath.remove(i);
						}
						Toast.makeText(FileExplorerMainActivity.this, String.format(getResources().getString(R.string.Com_FEupperlimit), mMaxCount), Toast.LENGTH_SHORT).show();
					}
					

					
					// Paths are copied in selection order.
					String[] str = new String[mAllFilePath.size()];
									
					for (int i = 0; i <  mAllFilePath.size(); i++)
							str[i] = mAllFilePath.get(i).usr_choosePath;
						// The language byte is attached only when identification is on.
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
		
		// Acts on the visible pane. In single-choice mode it goes up one folder, or returns empty
		// at the top. In multi-choice mode any selection in that pane is cleared first; in mMode 0
		// it then goes up or returns, and in mMode 1 it returns empty.
		mPreviousBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
								// externalReverseCheckAllStatus does not touch the limit flag, so
								// it is lowered here first.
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
		
		
		// getActionBar returns null for themes without an action bar; the custom bar is installed
		// only when one exists.
		if (mActionBar != null) {
			mActionBar.setDisplayShowCustomEnabled(true);
			mActionBar.setCustomView(mLinearLayoutLoad,
					new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			mActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
			mActionBar.setDisplayShowTitleEnabled(false);
			mActionBar.setDisplayShowHomeEnabled(false);
		}
	}


	/**
	 * Counts the selections whose pane digit equals mInteValue. The total (1) and separate (0)
	 * selectors count the same way; in the separate branch an mInteValue other than 0 or 1 gives
	 * 0, as does any other selector value. Example: tags listview 0 2, listview 1 5 and listview 0
	 * 9 with mInteValue 0 give 2.
	 */
	public int search_Internal_And_External_All_File(final int mInteValue,
			final int select_total_or_separate) {
		int count = 0;
		String mforSortString_Value = null;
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
			// DCIM and non-DCIM internal folders take separate branches, but each counts the same
			// tags.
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
	 * Replaces the internal selections with every file row of the current list. It first removes
	 * tags with pane digit 0, walking backwards so that removals do not shift unvisited indices,
	 * then adds one tag per image or file row at its position. External selections are kept.
	 */
	private void setM_Internal_File_PathAll() {
		if (!mAllFilePath.isEmpty()) {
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
				mforSortString = "listview 0 " + i;
				mAllFilePath.add(new chooseFilePath(
						mFileItemsArrayList.get(i).path, i, mforSortString));
			}

		}

	}


	/**
	 * Number of selectable rows in the external list, excluding folders; the external check-all
	 * compares it with the room left.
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


	/**
	 * Same count for the internal list.
	 */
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
	 * Drops every internal selection and keeps the external ones.
	 */
	public void setM_Internal_File_PathReverseAll() {

		for (int i = (mAllFilePath.size() - 1); i >= 0; i--) {
			if (mAllFilePath.get(i).mforSortString.charAt(9) == '0') {
				mAllFilePath.remove(i);
			}
		}

	}


	/**
	 * External counterpart of setM_Internal_File_PathAll, tagging rows "listview 1 " plus their
	 * position.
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
				mforSortString = "listview 1 " + i;
				mAllFilePath
						.add(new chooseFilePath(mExternalFileItemsArrayList.get(i).path, i,
								mforSortString));
			}

		}

	}


	/**
	 * Drops every external selection and keeps the internal ones.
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
		// Only the name is lower-cased, so "IMG.JPG" matches ".jpg", but a suffix configured as
		// ".JPG" matches nothing.
		return fileName.toLowerCase().endsWith(mFileExtension);
	}


	/**
	 * Copies the caller settings into fields, sets the content view and inflates the action-bar
	 * layout. Zero resource ids are stored as 0 so that initDrawable can substitute defaults.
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

		// A null path falls back to the default storage root with a trailing slash.
		if (InternalSDCardPath != null) {
			mInternalSDCardPath = InternalSDCardPath;
		} else {
			mInternalSDCardPath = Environment.getExternalStorageDirectory()
					+ "/";
		}
		// In mMode 0 the start path's segments seed mTraversedDirectories. Empty segments from
		// leading or doubled slashes are skipped, so "/sdcard/Pictures/" gives sdcard and
		// Pictures.
		if (NeedShowType == 0) {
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

		if (NeedShowType == 0) {
			mMode = NeedShowType;
		}

		// A positive limit enables counting; 0 means no limit. A negative value only shows a
		// warning and also leaves no limit; the literal 0 duration equals Toast.LENGTH_SHORT.
		if (MaxCount > 0) {
			mMaxCount = MaxCount;
			mHasSetMaxCount = true;
		} else if (MaxCount < 0) {
			Toast.makeText(FileExplorerMainActivity.this,
					getResources()
							.getString(R.string.Com_FEsetMaxountWarn),
					0).show();
		}

		// A zero id selects the built-in main layout.
		if (setContentViewLayout != 0) {
			setContentView(setContentViewLayout);
		} else {
			setContentView(R.layout.activity_file_exploer_main);
		}
		LayoutInflater inflater;
		// The bar layout is inflated without a parent, because setActionbar later hands it to the
		// action bar as its custom view.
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


	/**
	 * Substitutes the built-in drawables for every id still 0 after initProperty.
	 */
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


	/**
	 * Decides whether the external pane is offered and finds its root, then normalises the
	 * internal path and looks up every pane view. It reads mFEPref, so it runs after onCreate has
	 * confirmed the preferences.
	 */
	private void init() {
		String mOtherPath = Environment.getExternalStorageDirectory()
				+ "/";
		boolean hasMatchRoot = false;

		// No custom path: the last non-empty segment of the detected external path is compared
		// with that of the internal path. For example, "/storage/sdcard1/" splits into "", storage
		// and sdcard1, and ends in sdcard1. On a match, the first path returned by
		// FEStorageOptions.getInternalSDcardPath, if any, becomes the internal path.
		if ((mFEPref.mPath == null || mFEPref.mPath.equals("")) ? true : false) {
			mExternalSDCardPath = FEStorageOptions.determineStorageOptions();
			String[] split0Result_ex0 = mExternalSDCardPath.split("/");
			String[] split0Result = mInternalSDCardPath.split("/");
			if ((split0Result_ex0.length != 0)
					& (split0Result.length != 0)) {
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

			// If the two still match after that, the external root is the path with NoPath
			// appended; if they now differ, the root stays null. Without a match, the detected
			// path is used as is.
			if (hasMatchRoot) {
				split0Result_ex0 = mExternalSDCardPath.split("/");
				split0Result = mInternalSDCardPath.split("/");
				if (split0Result_ex0[split0Result_ex0.length - 1]
						.equals(split0Result[split0Result.length - 1])) {
					mExternalMainPathFile = new File(mExternalSDCardPath
							+ "NoPath");
				}
			} else {// has not match root
				mExternalMainPathFile = new File(mExternalSDCardPath);
			}
			// The external bar is hidden whenever the root is null or missing, so the external
			// pane cannot be opened.
			if (mExternalMainPathFile == null
					|| !(mExternalMainPathFile.exists())) {
				final RelativeLayout SDLayout_ex = (RelativeLayout) findViewById(R.id.linearLayout_external_bar);
				SDLayout_ex.setVisibility(View.GONE);
			}
		} else {
			// Same test, but against the default storage root instead of the caller's folder, and
			// the caller's internal path is left unchanged.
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

		// In mMode 0, an existing DCIM folder on the external root becomes the external starting
		// folder. Its segments then seed mExternalTraversedDirectories so that back navigation can
		// climb from there.
		if (mMode == 0) {
			if ((mExternalMainPathFile != null) && mExternalMainPathFile.exists()) {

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

		// Guarantees the trailing slash that child path concatenation relies on.
		if (mInternalSDCardPath.length() != 0) {
			if (mInternalSDCardPath
					.charAt(mInternalSDCardPath.length() - 1) != '/') {
				mInternalSDCardPath = mInternalSDCardPath + "/";
			}
		}
		mMainPathFile = new File(mInternalSDCardPath);

		mTextViewItemCount = (TextView) findViewById(R.id.textView_item_count);
		mTextViewExItemCount = (TextView) findViewById(R.id.textView_ex_item_count);
		// Flat mode shows counts rather than paths, and both labels start hidden.
		if (mMode == 1) {

			mTextViewItemCount.setVisibility(View.GONE);
			mTextViewExItemCount.setVisibility(View.GONE);
		}
		mTextViewInternalBarPathTitle = (TextView) findViewById(R.id.textView_show_SD_bar);

		mTextViewExternalBarPathTitle = (TextView) findViewById(R.id.textView_show_ex_SD_bar);

		// The external buttons start hidden and are shown when the external pane opens.
		mExCheckAllBtn = (ImageView) findViewById(R.id.imageView_button_ex_clickAll);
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

		// Only the internal pane is visible at start.
		mLinearExternalSDListView.setVisibility(View.GONE);

		mNoFile = (TextView) findViewById(R.id.textview_no_file);
		mExNoFile = (TextView) findViewById(R.id.textview_ex_no_file);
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

		// Single choice has no check-all.
		if (mChooseMode == 1) {
			mCheckAllBtn.setVisibility(View.INVISIBLE);
			mExCheckAllBtn.setVisibility(View.INVISIBLE);
		}

		// The handler must exist before the first load, because the adapters are built with it and
		// onPostExecute posts to it.
		setHandler();
	}


	/**
	 * Creates the UI-thread handler passed to both adapters. A thumbnail tap message, with arg1 as
	 * the row position, opens FEShowPicture for a non-folder row when mFileExtension is exactly
	 * jpg. The check_*_dir messages posted by the loads re-enable a list view that was disabled
	 * during navigation.
	 */
	public void setHandler() {
		mShowClickBoxHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == R.id.show_internal_pic) {

					if (mFileExtension.equals("jpg")
						&& !mFileItemsArrayList
								.get(msg.arg1).type.equals("dir")) {
						final Intent intent = new Intent();
						final Bundle bundle = new Bundle();

						// When the list is hidden, the viewer is started without a "filePath"
						// extra.
						if (mInternalSDListViewShowFile.getVisibility() == View.VISIBLE) {
							bundle.putString("filePath",
									mFileItemsArrayList.get(
											msg.arg1).path);
						}

						intent.putExtras(bundle);
						// The viewer is an explicit activity of this package.
						intent.setClass(FileExplorerMainActivity.this, FEShowPicture.class);
						startActivity(intent);
					}
				} else if (msg.what == R.id.show_external_pic) {

					if (mFileExtension.equals("jpg")
						&& !mExternalFileItemsArrayList
								.get(msg.arg1).type.equals("dir")) {
						final Intent intent = new Intent();
						final Bundle bundle = new Bundle();

						if (mExternalSDListViewShowFile.getVisibility() == View.VISIBLE) {
							bundle.putString("filePath",
									mExternalFileItemsArrayList.get(
											msg.arg1).path);
						}

						intent.putExtras(bundle);
						intent.setClass(FileExplorerMainActivity.this, FEShowPicture.class);
						startActivity(intent);
					}
				} else if (msg.what == R.id.check_external_dir) {
					// Sent by the external load when it finishes; internalClickDir and
					// externalClickDir disable the list until then, so that taps cannot hit rows
					// of a list being rebuilt.
					mExternalSDListViewShowFile.setEnabled(true);
				} else if (msg.what == R.id.check_internal_dir) {
					mInternalSDListViewShowFile.setEnabled(true);
				}
				super.handleMessage(msg);
			}
		};
	}


    //confirm dialog shown when check all reaches the import limit
    protected void dialogForLimitPages(int which){
        // Cases 0 and 1 are internal, 2 and 3 external. Cases 0 and 2 show the room left, while 1
        // and 3 show mMaxCount, formatted into the limit tip string.
        mWhich = which;
        CharSequence tempToast = "";
        CharSequence ToastMessage = "";
        String ToastString = getResources().getString(R.string.Tip_FElimit_for_import);
        switch (mWhich){
            case 0:
                tempToast = ToastString;
                ToastMessage = String.format((String) tempToast, mInternalFileNumber);
                break;
            case 1:
                tempToast = ToastString;
                ToastMessage = String.format((String) tempToast, mMaxCount);
                break;
            case 2:
                tempToast = ToastString;
                ToastMessage = String.format((String) tempToast, mExternalFileNumber);
                break;
            case 3:
                tempToast = ToastString;
                ToastMessage = String.format((String) tempToast, mMaxCount);
                break;
        }
        // Confirming runs the select-all variant anyway. It selects every file and raises the
        // limit flag, so loading later trims to mMaxCount; cancelling changes nothing.
        new AlertDialog.Builder(FileExplorerMainActivity.this).setCancelable(true).setMessage(ToastMessage)
                .setPositiveButton(R.string.Com_FEdetermine,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                switch (mWhich){
                                    case 0:
                                        selectInternalDialogAll(0);
                                        break;
                                    case 1:
                                        selectInternalDialogAll(1);
                                        break;
                                    case 2:
                                        selectExternalDialogAll(2);
                                        break;
                                    case 3:
                                        selectExternalDialogAll(3);
                                        break;
                                }
                                setFileCount(mAllFilePath.size());
                            }
                        })
                .setNegativeButton(R.string.Com_FEcencal,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
    }


    /**
     * Selects every external file past the limit. Case 2 first clears the adapter's checks, then
     * every row is checked, the limit flag is raised and the label is updated for the mode.
     */
    private void selectExternalDialogAll(int mode) {
        mExternalFileNumberMaxCount = mMaxCount;//一進來做checkALL 就先以mMaxCount檢查
        mExternalCountItem = mExternalCheckFileNumber;
        // Rebuilds the external tags from the current list before the adapter's checks are set, so
        // the tags and the checkboxes agree.
        setM_External_File_PathAll();
        mHasCheckExAllLimit = true; //有按下CHECK_ALL後，再進入list view就不能再改為圖示
        mExSortBtn.setVisibility(View.INVISIBLE);
        mExternalCheckAll = true;
        mExCheckAllBtn.setImageResource(mCheckAllDrawable);
        if (mode == 2) {
            mFEExternalFileAdapter.setRverseAllCheckList();
        }
        mFEExternalFileAdapter.setCheckAllCheckList();
        //以下分為二，爲外部存儲器是主目錄
        if (mMode == 0) {
            mTextViewExItemCount.setText(mExternalSDCardPath);
        } else {
            mTextViewExItemCount.setText(String.valueOf(mExternalCheckFileNumber));
        }
        InternalNotifyDataSetChanged();
        ExternalNotifyDataSetChanged();
    }


    /**
     * Internal counterpart: case 0 clears the checks first, then every file row is selected and
     * tagged.
     */
    private void selectInternalDialogAll(int mode) {
        mHasCheckAllLimit = true; //有按下CHECK_ALL後，再進入list view就不能再改為圖示
        mInternalCheckAll = true;
        mInternalFileNumberMaxCount = mMaxCount;
        mCountItem = mInternalCheckFileNumber;
        mSortBtn.setVisibility(View.INVISIBLE);
        mCheckAllBtn.setImageResource(mCheckAllDrawable);
        setM_Internal_File_PathAll();
        if (mode == 0) {
            mFileAdapter.setRverseAllCheckList();
        }
        mFileAdapter.setCheckAllCheckList();
        if (mMode == 0) {
            mTextViewItemCount.setText(mInternalSDCardPath);
        } else {
            mTextViewItemCount.setText(String.valueOf(mInternalCheckFileNumber));
        }
        InternalNotifyDataSetChanged();
        ExternalNotifyDataSetChanged();
    }


    /**
     * Depth-first probe for any matching file below the given folder. It stops descending once
     * mHasFile is set, and skips folders whose names start with a dot or that cannot be listed. It
     * sets mIsSameLayer so that the current folder is probed only once.
     */
    private void hasFile(File file){
        mIsSameLayer = true;
        Log.d("20160517devLog","hasFile mHasFile: " + mHasFile + " mIsSameLayer: " + mIsSameLayer);
        if(mHasFile == true) {
            return;
        }
        if(mHasTakeFile==false&&file.exists()&&!file.getName().startsWith(".")&&!file.getPath().isEmpty()){
            File[] fileList = file.listFiles();
            if(fileList==null)
                return;
            for (File currentFile : fileList) {
                if(currentFile.isDirectory())
                    hasFile(currentFile);
                else{
                    String fileName = currentFile.getName();
                    if(judgeFileV2(fileName)) {
                        mHasTakeFile = true;
                        mHasFile = true;
                    }
                }
            }
        }
    }


    /**
     * External counterpart of hasFile, using the external flags.
     */
    private void hasExternalFile(File file){
        mIsExternalSameLayer = true;
        Log.d("20160517devLog","hasExternalFile mHasExternalFile: " + mHasExternalFile + " mIsExternalSameLayer: " + mIsExternalSameLayer);
        if(mHasExternalFile == true) {
            return;
        }
        if(mHasExternalTakeFile==false&&file.exists()&&!file.getName().startsWith(".")&&!file.getPath().isEmpty()){
            File[] fileList = file.listFiles();
            if(fileList==null)
                return;
            for (File currentFile : fileList) {
                if(currentFile.isDirectory())
                    hasExternalFile(currentFile);
                else{
                    String fileName = currentFile.getName();
                    if(judgeFileV2(fileName)) {
                        mHasExternalTakeFile = true;
                        mHasExternalFile = true;
                    }
                }
            }
        }
    }


    /**
     * Recursively collects every file accepted by judgeFileV2 below the given folder into the
     * staging list of pane num (0 internal, 1 external) and counts it. It runs on the AsyncTask
     * thread. Folders whose names start with a dot are not entered, while files are filtered only
     * by suffix.
     */
    public void searchInternalAllFile(File file,int num) {
        if(file.exists()&&!file.getName().startsWith(".")&&!file.getPath().isEmpty()){
            File[] path ;
            // A StackOverflowError from a very deep tree is caught here; the level that catches it
            // stops listing, and the parent levels carry on with what is already collected.
            try{
                path = file.listFiles();
                if(path==null)
                    return;
                if(path.length == 0){
                    return;
                }else {
                    for(File p:path){
                        if(p.isDirectory()){
                            searchInternalAllFile(p, num);
                        }else{
                            try{
                                if(judgeFileV2(p.getName())) {
                                    // The displayed date uses the device time zone; sorting uses
                                    // the raw lastModified value.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    // Entries are typed "image" only when the suffix is exactly
                                    // jpg; the type decides nothing else here.
                                    if(mFileExtension.equals("jpg")) {
                                        if(num == 0) {
                                            mInternalCheckFileNumber++;//internal check file number
                                            mFileItemsArrayListTempForFile.add(new fileItem(p.getPath(), p.getName(), sdf.format(p.lastModified()), null, p.lastModified(), "image", false));
                                        } else if(num == 1) {
                                            mExternalCheckFileNumber++;
                                            mExternalFileItemsArrayListTempForFile.add(new fileItem(p.getPath(), p.getName(), sdf.format(p.lastModified()), null, p.lastModified(), "image", false));
                                        }
                                    } else {
                                        if(num == 0) {
                                            mInternalCheckFileNumber++;
                                            mFileItemsArrayListTempForFile.add(new fileItem(p.getPath(), p.getName(), sdf.format(p.lastModified()), null, p.lastModified(), "file", false));
                                        } else if(num == 1) {
                                            mExternalCheckFileNumber++;
                                            mExternalFileItemsArrayListTempForFile.add(new fileItem(p.getPath(), p.getName(), sdf.format(p.lastModified()), null, p.lastModified(), "file", false));
                                        }
                                    }
                                }
                            }catch(Exception e){
                                Toast.makeText(FileExplorerMainActivity.this, getResources().getString(R.string.Data_FEcanExternalSDEmpty), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }catch(StackOverflowError e){

            }
        }
    }


    /**
     * For the given pane, probes for matching files, counts the matching files in the current
     * folder once, sets the check-all (and sometimes the sort) visibility for the mode and limit,
     * and stores the progress step. Called from onPostExecute and when a pane is shown.
     */
    private void setFileListLengthForCheckAll(int num) {
        String[] fileList;
        if(num == 0){
            if(mMainPathFile.exists()){
                if(mIsSameLayer == false){
                    hasFile(mMainPathFile);
                }
                FilenameFilter fileFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        mSelectFile = new File(dir, filename);
                        return (mSelectFile.isFile() || mSelectFile.isDirectory()) && !mSelectFile.isHidden();
                    }
                };
                // When the folder cannot be listed, a single fixed name is used instead. It is
                // counted only if no such folder exists and judgeFileV2 accepts the name.
                fileList = mMainPathFile.list(fileFilter);
                if(fileList == null){
                    Log.d("20150825devLoga", "fileList==null");
                    //placeholder entry when the directory cannot be listed
                    fileList = new String[]{"123.cpp"};
                }else{
                    Log.d("20150825devLoga", "fileList!=null");
                }
                ArrayList<String> mFileArrayTempList = new ArrayList<String>();
                // The count is built only while mFileListSize is 0, so repeated calls in the same
                // folder do not double it.
                if(mFileListSize==0){
                    for(String file : fileList){
                        String directory_path = mMainPathFile.getPath();
                        File object = new File(directory_path,file);
                        if(object.isDirectory()){
                            mFileArrayTempList.add(file);
                        } else {
                            if(judgeFileV2(file)) {
                                mFileArrayTempList.add(file);
                                mFileListSize++;
                            }
                        }
                    }
                }
                Log.d("20160517devLog","INTERNAL_SDCARD after");
                // No limit: check-all is shown when matching files exist. Flat mode and the DCIM
                // folder use the recursive probe; other folders use the count of the current
                // folder.
                if(!mHasSetMaxCount){
                    if(mChooseMode == 0){
                        if(mMode==1){
                            if(mHasTakeFile==false){
                                mCheckAllBtn.setVisibility(View.INVISIBLE);
                            } else {
                                mCheckAllBtn.setVisibility(View.VISIBLE);
                            }
                        } else if(mMode==0){
                            if(mMainPathFile.getPath().equals(mDCIMInternalPath)){
                                if(mHasTakeFile==false){
                                    mCheckAllBtn.setVisibility(View.INVISIBLE);
                                } else {
                                    mCheckAllBtn.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if(mFileListSize==0){
                                    mCheckAllBtn.setVisibility(View.INVISIBLE);
                                } else {
                                    mCheckAllBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }else{
                        if(mChooseMode == 0){
                            // With a limit, visibility also depends on whether every found file is
                            // already selected; count is the number of internal tags.
                            int count=search_Internal_And_External_All_File(0,1);
                            if(mMode==1){
                                if (mHasTakeFile == true && mInternalCheckAll == false) {
                                    if(mInternalCheckFileNumber==0){
                                        mCheckAllBtn.setVisibility(View.INVISIBLE);
                                    } else {
                                        mCheckAllBtn.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    // Everything found is already selected and the list is
                                    // non-empty: keep check-all visible so it can clear; otherwise
                                    // hide both buttons.
                                    if(count == mInternalCheckFileNumber && mFileListSize != 0) {
                                        mCheckAllBtn.setVisibility(View.VISIBLE);
                                    } else {
                                        mCheckAllBtn.setVisibility(View.INVISIBLE);
                                        mSortBtn.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else if(mMode==0){
                                if(mMainPathFile.getPath().equals(mDCIMInternalPath)){
                                    if (mHasTakeFile == true && mInternalCheckAll == false) {
                                        if(mInternalCheckFileNumber==0){
                                            mCheckAllBtn.setVisibility(View.INVISIBLE);
                                        } else {
                                            mCheckAllBtn.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        if(count == mInternalCheckFileNumber&&count!=0) {
                                            mCheckAllBtn.setVisibility(View.VISIBLE);
                                        } else {
                                            mCheckAllBtn.setVisibility(View.INVISIBLE);
                                            mSortBtn.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                } else {
                                    if(mFileListSize != 0 && mInternalCheckAll == false) {
                                        if(mInternalCheckFileNumber==0){
                                            mCheckAllBtn.setVisibility(View.INVISIBLE);
                                        } else {
                                            mCheckAllBtn.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        if(count == mInternalCheckFileNumber&&mFileListSize!=0) {
                                            mCheckAllBtn.setVisibility(View.VISIBLE);
                                        } else if(mFileListSize == 0){
                                            mCheckAllBtn.setVisibility(View.INVISIBLE);
                                            mSortBtn.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }

                }
                // Integer division: 250 entries give 2, and fewer than 100 give 0.
                mForSetProgress = mFileArrayTempList.size()/100;
            }
        }else if(num == 1){
            if(mExternalMainPathFile!=null&&mExternalMainPathFile.exists()){
                if(mIsExternalSameLayer == false){
                    hasExternalFile(mExternalMainPathFile);
                }
                FilenameFilter fileFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        mExternalSelectFile = new File(dir, filename);
                        return (mExternalSelectFile.isFile() || mExternalSelectFile.isDirectory()) && !mExternalSelectFile.isHidden();
                    }
                };
                // An unreadable external folder gives an empty listing here.
                fileList = mExternalMainPathFile.list(fileFilter);
                if(fileList == null){
                    fileList = new String[0];
                }
                ArrayList<String> mExternalFileArrayTempList = new ArrayList<String>();
                if(mExternalFileListSize==0){
                    for(String file : fileList){
                        File object = new File(mExternalMainPathFile, file);
                        if(object.isDirectory()) {
                            mExternalFileArrayTempList.add(file);
                        } else {
                            if(judgeFileV2(file)) {
                                mExternalFileArrayTempList.add(file);
                                mExternalFileListSize++;
                            }
                        }
                    }
                }
                Log.d("20160517devLog","EXTERNAL_SDCARD after");
                // With a limit, the external check-all is hidden when the number of external tags
                // already equals the files found, and shown otherwise.
                if(mHasSetMaxCount){
                    if(mChooseMode == 0){
                        int count = search_Internal_And_External_All_File(1,1);
                        if(mMode==1){
                            if (mHasExternalTakeFile == true && mExternalCheckAll == false) {
                                if(count==mExternalCheckFileNumber){
                                    mExCheckAllBtn.setVisibility(View.INVISIBLE);
                                } else {
                                    mExCheckAllBtn.setVisibility(View.VISIBLE);
                                }
                            }else {
                                if(count == mExternalCheckFileNumber&&mExternalFileListSize!=0) {
                                    mExCheckAllBtn.setVisibility(View.VISIBLE);
                                } else {
                                    mExCheckAllBtn.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else if(mMode==0){
                            if(mExternalMainPathFile.getPath().equals(mDCIMExternalPath)){
                                if (mHasExternalTakeFile == true && mExternalCheckAll == false) {
                                    if(count==mExternalCheckFileNumber){
                                        mExCheckAllBtn.setVisibility(View.INVISIBLE);
                                    } else {
                                        mExCheckAllBtn.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if(count==mExternalCheckFileNumber&&count!=0){
                                        mExCheckAllBtn.setVisibility(View.VISIBLE);
                                    } else {
                                        mExCheckAllBtn.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else {
                                if(mExternalFileListSize != 0 && mExternalCheckAll == false) {
                                    mExCheckAllBtn.setVisibility(View.VISIBLE);
                                } else {
                                    if (count == mExternalCheckFileNumber && mExternalFileListSize != 0) {
                                        mExCheckAllBtn.setVisibility(View.VISIBLE);
                                    } else if (mExternalFileListSize == 0) {
                                        mExCheckAllBtn.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    // No limit: visibility follows whether matching files exist, using the same
                    // probe and count split as the internal side.
                    if(mChooseMode == 0){
                        if(mMode==1){
                            if(mHasExternalTakeFile==false){
                                mExCheckAllBtn.setVisibility(View.INVISIBLE);
                                mExSortBtn.setVisibility(View.INVISIBLE);
                            } else {
                                mExCheckAllBtn.setVisibility(View.VISIBLE);
                            }
                        } else if(mMode==0){
                            if(mExternalMainPathFile.getPath().equals(mDCIMExternalPath)){
                                if(mHasExternalTakeFile==false){
                                    mExCheckAllBtn.setVisibility(View.INVISIBLE);
                                    mExSortBtn.setVisibility(View.INVISIBLE);
                                } else {
                                    mExCheckAllBtn.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if(mExternalFileListSize==0){
                                    mExCheckAllBtn.setVisibility(View.INVISIBLE);
                                    mExSortBtn.setVisibility(View.INVISIBLE);
                                } else {
                                    mExCheckAllBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                // Same step rule for the external progress bar.
                mExternalForSetProgress = mExternalFileArrayTempList.size()/100;
            }
        }
    }


    /**
     * Builds the two-row name and date menu for the pane given by num; showDialog then shows it
     * through onCreateDialog.
     */
    public void loadDialog(int num) {
        mDialogItemForSort[0] = new dialogItem(getResources().getString(R.string.Com_FEfilename));
        mDialogItemForSort[1] = new dialogItem(getResources().getString(R.string.Com_FEfiledate));
        if(num == 0) {
            mAdapter = new ArrayAdapter<dialogItem>(this, android.R.layout.select_dialog_item, android.R.id.text1, mDialogItemForSort) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    //Use super class to create the View
                    View v = super.getView(position, convertView, parent);
                    return v;
                }
            };
        } else if(num == 1) {
            mExternalAdapter = new ArrayAdapter<dialogItem>(this, android.R.layout.select_dialog_item, android.R.id.text1, mDialogItemForSort) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    //Use super class to create the View
                    View v = super.getView(position, convertView, parent);
                    return v;
                }
            };
        }
    }

    // 排列有關
    public class FileNameSort implements Comparator<fileItem> {
        /**
         * Case-sensitive String order by name, so uppercase letters sort before lowercase:
         * "Zoo.jpg" comes before "apple.jpg". The callers sort folders and files separately.
         */
        public int compare(fileItem lhs, fileItem rhs) {
            if (lhs.fileName.compareTo(rhs.fileName) < 0) {
                return -1;
            } else if (lhs.fileName.compareTo(rhs.fileName) > 0) {
                return 1;
            }

            return 0;
        }
    }


    /**
     * Reverse of FileNameSort.
     */
    public class FileNameSortDesc implements Comparator<fileItem> {
        public int compare(fileItem lhs, fileItem rhs) {
            if (lhs.fileName.compareTo(rhs.fileName) > 0) {
                return -1;
            } else if (lhs.fileName.compareTo(rhs.fileName) < 0) {
                return 1;
            }

            return 0;
        }
    }


    /**
     * Oldest first, by the lastModified value stored in dataTime.
     */
    public class FileDateSort implements Comparator<fileItem> {
        public int compare(fileItem lhs, fileItem rhs) {
            long lhsDataTime = 0, rhsDataTime = 0;

            if (!("".equals(lhs.dataTime))) {
                lhsDataTime = lhs.dataTime;
            }

            if (!("".equals(rhs.dataTime))) {
                rhsDataTime = rhs.dataTime;
            }

            if (lhsDataTime > rhsDataTime) {
                return 1;
            } else if (lhsDataTime < rhsDataTime) {
                return -1;
            }

            return 0;
        }
    }



    /**
     * Newest first. Each load applies it to the staging lists, which is why a load resets the date
     * flags to false.
     */
    public class FileDateSortDesc implements Comparator<fileItem> {
        public int compare(fileItem lhs, fileItem rhs) {
            long lhsDataTime = 0, rhsDataTime = 0;

            if (!("".equals(lhs.dataTime))) {
                lhsDataTime = lhs.dataTime;
            }

            if (!("".equals(rhs.dataTime))) {
                rhsDataTime = rhs.dataTime;
            }

            if (lhsDataTime > rhsDataTime) {
                return -1;
            } else if (lhsDataTime < rhsDataTime) {
                return 1;
            }

            return 0;
        }
    }
//外部SDcard 是否是檔名或日期遞減

    public void showSortDialog(final int webApiFlg) {

        // Custom sort dialog for pane webApiFlg (0 internal, 1 external). Any dialog still held is
        // dismissed first, so repeated taps do not stack dialogs.
        if (mShowSortDialog != null) {

            if (mShowSortDialog != null) {
                try {
                    mShowSortDialog.dismiss();
                } catch (Exception ex) {
                }
            }
        }

        mShowSortDialog = new Dialog(this, R.style.LodingDialog);//定义一个Dialog
        mShowSortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mShowSortDialog.setContentView(R.layout.fileexplorer_sort_doc_dialog);
        mShowSortDialog.show();
        // Cancelable, so back or an outside tap closes it without sorting.
        mShowSortDialog.setCancelable(true);

        LinearLayout linearLayout_outside = (LinearLayout) mShowSortDialog.findViewById(R.id.linearLayout_outside);//dialog背景排列
        LinearLayout linearLayout_filename = (LinearLayout) mShowSortDialog.findViewById(R.id.linearLayout_filename);//Linearlayout檔名排序
        LinearLayout linearLayout_filedate = (LinearLayout) mShowSortDialog.findViewById(R.id.linearLayout_filedate);//Linearlayout建檔日期排列

        mFilednameTV = (TextView) mShowSortDialog.findViewById(R.id.textView_filename);//檔案名稱排序的TextView
        mFiledateTV = (TextView) mShowSortDialog.findViewById(R.id.textView_filedate);//建檔日期排序的TextView

        // Highlights the row text on press and restores it on release. Returning false lets the
        // click listener still fire.
        linearLayout_filename.setOnTouchListener(new View.OnTouchListener() {//檔案名稱排序
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFilednameTV.setTextColor(getResources().getColor(R.color.fileexplorer_drawer_text_font_selector));
                        break;
                    case MotionEvent.ACTION_UP:
                        mFilednameTV.setTextColor(getResources().getColor(R.color.fileexplorer_drawer_text_font));

                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return false;
            }
        });

        linearLayout_filedate.setOnTouchListener(new View.OnTouchListener() {//建檔日期排序
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFiledateTV.setTextColor(getResources().getColor(R.color.fileexplorer_drawer_text_font_selector));
                        break;
                    case MotionEvent.ACTION_UP:
                        mFiledateTV.setTextColor(getResources().getColor(R.color.fileexplorer_drawer_text_font));
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return false;
            }
        });


        // A tap on the dimmed background closes the dialog.
        linearLayout_outside.setOnClickListener(new View.OnClickListener() {//背景
            @Override
            public void onClick(View v) {
                mShowSortDialog.dismiss();
            }
        });

        linearLayout_filename.setOnClickListener(new View.OnClickListener() {//檔案名稱排序
            @Override
            public void onClick(View v) {

                // Alternates between ascending and descending. Folders and files are sorted
                // separately and joined again with folders first, then the bitmaps are reset and
                // the list refreshed. The shown list is rebuilt in place.
                switch (webApiFlg) {
                    case 0://內部
                        if (!mIsNameDesc) {
                            ArrayList<fileItem> contentDir, contentFile;
                            FileNameSort comparator = new FileNameSort();
                            contentDir = splitContentDirAndFileInternal(0);
                            contentFile = splitContentDirAndFileInternal(1);
                            Collections.sort(contentDir, comparator);
                            Collections.sort(contentFile, comparator);

                            resetInternalFileList(contentDir, contentFile);
                            mIsNameDesc = true;
                        } else {//reverse sort
                            ArrayList<fileItem> contentDir, contentFile;
                            FileNameSortDesc comparatorDesc = new FileNameSortDesc();
                            contentDir = splitContentDirAndFileInternal(0);
                            contentFile = splitContentDirAndFileInternal(1);
                            Collections.sort(contentDir, comparatorDesc);
                            Collections.sort(contentFile, comparatorDesc);

                            resetInternalFileList(contentDir, contentFile);
                            mIsNameDesc = false;
                        }
                        mFileAdapter.resetBitmap();
                        mFileAdapter.notifyDataSetChanged();
                        break;
                    case 1://外部
                        if (!mIsExNameDesc) {
                            ArrayList<fileItem> contentDir, contentFile;
                            FileNameSort comparator = new FileNameSort();
                            contentDir = splitContentDirAndFileExternal(0);
                            contentFile = splitContentDirAndFileExternal(1);
                            Collections.sort(contentDir, comparator);
                            Collections.sort(contentFile, comparator);

                            resetExternalFileList(contentDir, contentFile);
                            mIsExNameDesc = true;
                        } else {//reverse sort
                            ArrayList<fileItem> contentDir, contentFile;
                            FileNameSortDesc comparatorDesc = new FileNameSortDesc();
                            contentDir = splitContentDirAndFileExternal(0);
                            contentFile = splitContentDirAndFileExternal(1);
                            Collections.sort(contentDir, comparatorDesc);
                            Collections.sort(contentFile, comparatorDesc);

                            resetExternalFileList(contentDir, contentFile);
                            mIsExNameDesc = false;
                        }
                        mFEExternalFileAdapter.resetBitmap();
                        mFEExternalFileAdapter.notifyDataSetChanged();
                        break;
                }
                mShowSortDialog.dismiss();

            }
        });

        // The date sort follows the same pattern. Because a load leaves the list newest first, the
        // first date tap after a load sorts oldest first.
        linearLayout_filedate.setOnClickListener(new View.OnClickListener() {//建檔日期排序
            @Override
            public void onClick(View v) {

                switch (webApiFlg) {
                    case 0://內部
                        if (!mIsDateDesc) {
                            ArrayList<fileItem> contentDir, contentFile;
                            FileDateSort comparator = new FileDateSort();
                            contentDir = splitContentDirAndFileInternal(0);
                            contentFile = splitContentDirAndFileInternal(1);
                            Collections.sort(contentDir, comparator);
                            Collections.sort(contentFile, comparator);

                            resetInternalFileList(contentDir, contentFile);
                            mIsDateDesc = true;
                        } else {//reverse sort
                            ArrayList<fileItem> contentDir, contentFile;
                            FileDateSortDesc comparatorDesc = new FileDateSortDesc();
                            contentDir = splitContentDirAndFileInternal(0);
                            contentFile = splitContentDirAndFileInternal(1);
                            Collections.sort(contentDir, comparatorDesc);
                            Collections.sort(contentFile, comparatorDesc);

                            resetInternalFileList(contentDir, contentFile);
                            mIsDateDesc = false;
                        }
                        mFileAdapter.resetBitmap();
                        mFileAdapter.notifyDataSetChanged();
                        break;

                    case 1://外部
                        if (!mIsExDateDesc) {
                            ArrayList<fileItem> contentDir, contentFile;
                            FileDateSort comparator = new FileDateSort();
                            contentDir = splitContentDirAndFileExternal(0);
                            contentFile = splitContentDirAndFileExternal(1);
                            Collections.sort(contentDir, comparator);
                            Collections.sort(contentFile, comparator);

                            resetExternalFileList(contentDir, contentFile);
                            mIsExDateDesc = true;

                        } else {//reverse sort
                            ArrayList<fileItem> contentDir, contentFile;
                            FileDateSortDesc comparatorDesc = new FileDateSortDesc();
                            contentDir = splitContentDirAndFileExternal(0);
                            contentFile = splitContentDirAndFileExternal(1);
                            Collections.sort(contentDir, comparatorDesc);
                            Collections.sort(contentFile, comparatorDesc);

                            resetExternalFileList(contentDir, contentFile);
                            mIsExDateDesc = false;
                        }

                        mFEExternalFileAdapter.resetBitmap();
                        mFEExternalFileAdapter.notifyDataSetChanged();
                        break;
                }

                mShowSortDialog.dismiss();

            }
        });
    }


    // 點擊，進入下層目錄，檢查是否有權限共用
    private boolean checkHasPermissionToDir(String selectFile) {

        // A folder is treated as enterable when it exists and File.list returns non-null, which is
        // not the case for a folder that cannot be listed. The filtered names themselves are not
        // used.
        File file = new File(selectFile);
        if (file.exists()) {

            String[] list = file.list(new FilenameFilter() {
                @Override

                public boolean accept(File dir, String filename) {
                    File tempFile = new File(dir, filename);
                    if ((tempFile.isFile() || tempFile.isDirectory()) && !tempFile.isHidden()) {
                        return true;
                    }
                    return false;
                }
            });

            if (list != null) {
                return true;
            }
        }

        return false;
    }


    /**
     * Enters the tapped internal folder; flg 0 (multi-choice) also clears this pane's selections
     * and count. Example: from /storage/emulated/0/, tapping DCIM gives mMainPathFile
     * /storage/emulated/0/DCIM and the path /storage/emulated/0/DCIM/; if that File path equals
     * mDCIMInternalPath, the next load scans recursively.
     */
    private void internalClickDir(int mFileItemOnClickPos, int flg) {

        if (checkHasPermissionToDir(mInternalSDCardPath + mFileItemsArrayList.get(mFileItemOnClickPos).fileName + "/")) {
            if (flg == 0) {
                mCountItem = 0;//選擇檔案的數量
            }

            // The list stays disabled until the load posts check_internal_dir.
            mInternalSDListViewShowFile.setEnabled(false);//使內部SDcard檔案無法使用監聽

            mTextViewItemCount.setText(mInternalSDCardPath);//更改選擇檔案數量的TextView內容

            if (flg == 0) {
                //將全選的flag回復成false
                setM_Internal_File_PathReverseAll();
            }

            //更改sort按鈕狀態
            mSortBtn.setVisibility(View.VISIBLE);//變更排序圖示為可視

            if (flg == 0) {
                ExternalNotifyDataSetChanged();
            }

            Log.d("20150825joshLoga", "d" + " internalClickDir: " + mInternalSDCardPath + " mFileItemsArrayList.get(aPosition).fileName: " + mFileItemsArrayList.get(mFileItemOnClickPos).fileName);
            File select = new File(mInternalSDCardPath, mFileItemsArrayList.get(mFileItemOnClickPos).fileName);
            // Every field below is reset before the load starts, because onPostExecute appends to
            // mFileItemsArrayList and the check-all logic reads these flags.
            if (select.isDirectory()) {
                Log.d("20150825joshLoga", "select.isDirectory()");
                mFileListSize = 0;//陣列長度為零
                mCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
                mTraversedDirectories.add(mFileItemsArrayList.get(mFileItemOnClickPos).fileName);//紀錄內部SD Current 的目錄
                mMainPathFile = new File(mInternalSDCardPath + mFileItemsArrayList.get(mFileItemOnClickPos).fileName);//選Current的路徑的長度
                mInternalSDCardPath = mInternalSDCardPath + mFileItemsArrayList.get(mFileItemOnClickPos).fileName + "/";
                mFileItemsArrayList.clear();//清除內部sdcard 檔案ArrayList
                mHasTakeFile = false;//內部SDcardListView的長度是0，無法拿現在元件的軸最大值
                mHasFile = false;//有檔案不能點上後一部全選
                mIsSameLayer = false;//同一層目錄 false 不同層
                new ReadDataAsyncTask().execute();
            }
        } else {
            Toast.makeText(FileExplorerMainActivity.this, getResources().getString(R.string.Com_FEsentence_NoData), Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * External counterpart of internalClickDir, re-enabled by check_external_dir when its load
     * ends.
     */
    private void externalClickDir(int mFileItemOnClickPos, int flg) {

        if (checkHasPermissionToDir(mExternalSDCardPath + mExternalFileItemsArrayList.get(mFileItemOnClickPos).fileName + "/")) {

            if (flg == 0) {
                mExternalCountItem = 0;//選擇檔案的數量
            }

            mExternalSDListViewShowFile.setEnabled(false);//使外部SDcard檔案無法使用監聽
            mTextViewExItemCount.setText(mExternalSDCardPath);//更改外部SDcard中選擇檔案的TextView內容

            mExCheckAllBtn.setImageResource(mReverseCheckAllDrawable);

            //更改外部檔案狀態
            mExSortBtn.setVisibility(View.VISIBLE);//變更排序圖示為可視
            if (flg == 0) {
                //將全選的flag回復成false
                setM_External_File_PathReverseAll();
                InternalNotifyDataSetChanged();
            }

            File select1 = new File(mExternalSDCardPath, mExternalFileItemsArrayList.get(mFileItemOnClickPos).fileName);
            if (select1.isDirectory()) {
                mExternalFileListSize = 0;//陣列長度為零
                mExternalTraversedDirectories.add(mExternalFileItemsArrayList.get(mFileItemOnClickPos).fileName);//紀錄外部SD Current 的目錄
                mExternalMainPathFile = new File(mExternalSDCardPath + mExternalFileItemsArrayList.get(mFileItemOnClickPos).fileName);//選Current的路徑的長度
                mExternalSDCardPath = mExternalSDCardPath + mExternalFileItemsArrayList.get(mFileItemOnClickPos).fileName + "/";
                mExternalFileItemsArrayList.clear();//清除外部sdcard 檔案ArrayList
                mHasExternalTakeFile = false;//外部SDcardListView的長度是0，無法拿現在元件的軸最大值
                mHasExternalFile = false;//有檔案不能點上後一部全選
                mIsExternalSameLayer = false;//同一層目錄 false 不同層
                new ExternalReadDataAsyncTask().execute();
            }
        } else {
            Toast.makeText(FileExplorerMainActivity.this, getResources().getString(R.string.Com_FEsentence_NoData), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the all-checked icon when the folder's selections equal the files found. Flag 1 also
     * updates the label and toggles the checkbox at the given position; flag 0 changes only the
     * icon and the flag.
     */
    private void internalClickStatus(int webApiFlg, int mFileItemOnClickPos) {
        // 判斷內部CheckAll
        if (mCountItem == mInternalCheckFileNumber) {
            //将全选的按钮设置为全选的Drawable
            mCheckAllBtn.setImageResource(mCheckAllDrawable);
            mInternalCheckAll = true;
            if (webApiFlg == 1) {
                mTextViewItemCount.setText(getString(R.string.Menu_FEselect_all));
            }
        } else {
            //將全選的按鈕設置成反轉全選的圖示
            mCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
            mInternalCheckAll = false;
            if (webApiFlg == 1) {
                mTextViewItemCount.setText(mInternalSDCardPath);
            }
        }

        // 點擊Checkbox
        if (webApiFlg == 1) {
            mFileAdapter.setClickCheckBox(mFileItemOnClickPos);
        }
    }


    /**
     * Flat-mode variant: updates the icon and flag, toggles the checkbox only when the flag is not
     * 0, refreshes both lists, and finally shows the number of internal selections, or an empty
     * label when there are none.
     */
    private void internalClickStatus2(int webApiFlg, int mFileItemOnClickPos) {
        // 判斷內部CheckAll
        if (mCountItem == mInternalCheckFileNumber) {
            mCheckAllBtn.setImageResource(mCheckAllDrawable);
            mInternalCheckAll = true;
        } else {
            mInternalCheckAll = false;
            mCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
            if (webApiFlg == 0) {
                mTextViewItemCount.setText(getString(R.string.Com_FEall_file));
            }
        }

        // 點擊Checkbox
        if (webApiFlg != 0) {
            mFileAdapter.setClickCheckBox(mFileItemOnClickPos);
        }
        InternalNotifyDataSetChanged();
        ExternalNotifyDataSetChanged();
        // 顯示已選取的數量，沒有選取時清空
        int calculation_result = showCheckItemNumber(0);
        if (calculation_result == 0) {
            mTextViewItemCount.setText("");
        } else {
            mTextViewItemCount.setText(String.valueOf(calculation_result));
        }
    }

    //紀錄內部及外部SD的目錄


    private void setTitles(int flg) {
        // Sets the shared title from the segment list of the given pane: import at the top,
        // go-back below it.
        switch (flg) {
            case 0:
                if (mTraversedDirectories.isEmpty()) {
                    mTitleTV.setText(getString(R.string.Menu_FEImport));
                } else {
                    mTitleTV.setText(getString(R.string.Com_FEgoto_last));
                }
                break;

            case 1:
                if (mExternalTraversedDirectories.isEmpty()) {
                    mTitleTV.setText(getString(R.string.Menu_FEImport));
                } else {
                    mTitleTV.setText(getString(R.string.Com_FEgoto_last));
                }
                break;

            default:
                break;
        }
    }


    /**
     * Pops the last segment and cuts it from both the File and the path string; for example,
     * "/storage/emulated/0/DCIM/" with the segment DCIM becomes "/storage/emulated/0/".
     * lastIndexOf finds the final occurrence, which is the trailing segment.
     */
    private void internalLastDir() {
        mCountItem = 0;//選擇檔案的數量
        mFileListSize = 0;//ListView的長度

        //紀錄內部SD目錄
        String remove = mTraversedDirectories.remove(mTraversedDirectories.size() - 1);

        setTitles(0);

        //將內部SD路徑 由上層路徑
        mMainPathFile = new File(mMainPathFile.toString().substring(0, mMainPathFile.toString().lastIndexOf(remove)));

        //回到最上層後 路徑要回到之前的路徑
        mInternalSDCardPath = mInternalSDCardPath.substring(0, mInternalSDCardPath.lastIndexOf(remove));

        //ListView回到最表層 直接將軸移到最上層
        mInternalSDListViewShowFile.smoothScrollBy(0, 0);

        mFileItemsArrayList.clear();

        // Forces the next setFileListLengthForCheckAll to probe the parent folder again.
        mIsSameLayer = false;

        new ReadDataAsyncTask().execute();
    }


    /**
     * External counterpart of internalLastDir; the File is cut only when it is non-null.
     */
    private void externalLastDir() {
        mExternalFileListSize = 0;//外部ListView的長度
        mExternalCountItem = 0;//外部選擇檔案的數量

        //紀錄外部SD目錄
        String remove1 = mExternalTraversedDirectories.remove(mExternalTraversedDirectories.size() - 1);

        setTitles(1);

        //將外部SD路徑 由上層路徑
        if (mExternalMainPathFile != null) {
            mExternalMainPathFile = new File(mExternalMainPathFile.toString().substring(0, mExternalMainPathFile.toString().lastIndexOf(remove1)));
        }

        //回到最上層後 路徑要回到之前的路徑
        mExternalSDCardPath = mExternalSDCardPath.substring(0, mExternalSDCardPath.lastIndexOf(remove1));

        //ListView回到最表層
        mExternalSDListViewShowFile.smoothScrollBy(0, 0);

        mExternalFileItemsArrayList.clear();

        mIsExternalSameLayer = false;

        new ExternalReadDataAsyncTask().execute();
    }


    /**
     * The first argument works as the flag and the second as the adapter position. Flag 0 sets the
     * label from the all-checked state; a non-zero flag toggles the checkbox at the position. The
     * label then ends up showing the count of external selections, or nothing.
     */
    private void externalClickStatus2(int mFileItemOnClickPos, int webApiFlg) {

        if (mExternalCountItem == mExternalCheckFileNumber) {
            //将全选的按钮设置为全选的Drawable
            mExCheckAllBtn.setImageResource(mCheckAllDrawable);
            mExternalCheckAll = true;
            if (mFileItemOnClickPos == 0) {
                mTextViewExItemCount.setText(getString(R.string.Menu_FEselect_all));
            }
        } else {
            mExternalCheckAll = false;
            mExCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
            if (mFileItemOnClickPos == 0) {
                mTextViewExItemCount.setText(getString(R.string.Com_FEall_file));
            }
        }

        // 状态调整
        if (mFileItemOnClickPos != 0) {
            mFEExternalFileAdapter.setClickCheckBox(webApiFlg);
        }
        this.InternalNotifyDataSetChanged();
        ExternalNotifyDataSetChanged();
        int calculation_result = showCheckItemNumber(1);
        if (calculation_result == 0) {
            mTextViewExItemCount.setText("");
        } else {
            mTextViewExItemCount.setText(String.valueOf(calculation_result));
        }
    }


    /**
     * Shows the all-checked icon when the external selections equal the files found. Flag 0 also
     * sets the label (select-all text or folder path) and toggles the checkbox at adapterPosition.
     */
    private void externalClickStatus(int webApiFlg, int adapterPosition) {


        // 判斷外部檔案CheckALl
        if (mExternalCountItem == mExternalCheckFileNumber) {
            //將全選的按鈕設置為全選的Drawable
            mExCheckAllBtn.setImageResource(mCheckAllDrawable);
            mExternalCheckAll = true;

            //更改外部檔案狀態
            if (webApiFlg == 0) {

                mTextViewExItemCount.setText(getString(R.string.Menu_FEselect_all));
            }
        } else {
            //將全選的按鈕設置成反轉全選的圖示
            mExternalCheckAll = false;
            mExCheckAllBtn.setImageResource(mReverseCheckAllDrawable);

            //更改外部檔案狀態
            if (webApiFlg == 0) {
                mTextViewExItemCount.setText(mExternalSDCardPath);
            }
        }

        // 點擊Checkbox
        if (webApiFlg == 0) {
            mFEExternalFileAdapter.setClickCheckBox(adapterPosition);
        }
    }


    /**
     * The parameter shadows the field, so the label shows whatever text the caller passed. Flag 1,
     * used in flat mode, uses the adapter's search variant of checking all rows.
     */
    private void externalCheckAllStatus(String mExternalSDCardPath, int flg) {

        mExternalCheckAll = true;
        mExternalCountItem = mExternalCheckFileNumber;
        mTextViewExItemCount.setText(mExternalSDCardPath);

        //更改外部檔案狀態
        mExSortBtn.setVisibility(View.INVISIBLE);//變更排序圖示沒看見

        //全選時全部的checkbox打勾
        if (flg == 1) {
            mFEExternalFileAdapter.setSearchCheckAllCheckList();
        } else {
            mFEExternalFileAdapter.setCheckAllCheckList();
        }

        mExCheckAllBtn.setImageResource(mCheckAllDrawable);
        setM_External_File_PathAll();

        InternalNotifyDataSetChanged();
        ExternalNotifyDataSetChanged();
    }


    /**
     * Clears every external check and tag and restores the sort button. The limit flag is left
     * unchanged.
     */
    private void externalReverseCheckAllStatus(String mExternalSDCardPath) {

        //使外部檔案狀態回復
        mExternalCountItem = 0;//外部檔案選取項目計數器為零
        mExSortBtn.setVisibility(View.VISIBLE);//變更排序圖示為可視

        //更改外部檔案狀態
        mTextViewExItemCount.setText(mExternalSDCardPath);

        //反轉全選時 checkbox全部不打勾
        mFEExternalFileAdapter.setRverseAllCheckList();
        setM_External_File_PathReverseAll();
        mExCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
        mExternalCheckAll = false;

        InternalNotifyDataSetChanged();
        this.ExternalNotifyDataSetChanged();
    }


    /**
     * Marks every internal file row selected; the count is set to the files found, so later single
     * taps compare against the same total.
     */
    private void internalCheckAllStatus(String mInternalSDCardPath, int webApiFlg) {
        // CountItem等於FileNumber時則為全選
        mCountItem = mInternalCheckFileNumber;
        mInternalCheckAll = true;
        mTextViewItemCount.setText(mInternalSDCardPath);

        //全選時全部的checkbox打勾
        mSortBtn.setVisibility(View.INVISIBLE);//變更排序圖示為看不見
        if (webApiFlg != 1) {
            mFileAdapter.setCheckAllCheckList();
        } else {
            mFileAdapter.setSearchCheckAllCheckList();
        }

        mCheckAllBtn.setImageResource(mCheckAllDrawable);
        setM_Internal_File_PathAll();

        InternalNotifyDataSetChanged();
        ExternalNotifyDataSetChanged();
    }


    /**
     * Clears every internal check and tag. Mode 0 also lowers the internal limit flag.
     */
    private void internalReverseCheckAllStatus(String tv, int mode) {
        if (0 == mode) {
            mHasCheckAllLimit = false;
        }
        mInternalCheckAll = false;
        mCountItem = 0;
        mSortBtn.setVisibility(View.VISIBLE);
        mTextViewItemCount.setText(tv);
        mCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
        mFileAdapter.setRverseAllCheckList();
        setM_Internal_File_PathReverseAll();
        InternalNotifyDataSetChanged();
        ExternalNotifyDataSetChanged();
    }


    /**
     * Shows the internal pane and hides the external one, resetting check-all and sort visibility
     * for the mode. In multi-choice the sort button stays hidden while this pane has selections.
     */
    private void openInternal(int pickMode) {
        mIsHiddenInternalFile = false;
        if (mChooseMode == 0 && mMode == 0) {
            mTextViewExItemCount.setText(mExternalSDCardPath);
            mCheckAllBtn.setVisibility(View.VISIBLE);
            mExCheckAllBtn.setVisibility(View.INVISIBLE);
            setFileListLengthForCheckAll(0);
            Log.d("20151112sampleLog","a");
            if(pickMode == 0){
                if(checkClick(0)){
                    mSortBtn.setVisibility(View.INVISIBLE);
                    Log.d("20151112sampleLog","b");
                }else{
                    mSortBtn.setVisibility(View.VISIBLE);
                    Log.d("20151112sampleLog","c");
                }
            }
        } else if (mChooseMode == 1 && mMode == 0) {
            mTextViewExItemCount.setText(mExternalSDCardPath);
            mSortBtn.setVisibility(View.VISIBLE);
        } else if (mChooseMode == 0 && mMode == 1) {
            mExCheckAllBtn.setVisibility(View.INVISIBLE);
            setFileListLengthForCheckAll(0);
            mCheckAllBtn.setVisibility(View.VISIBLE);
            if(checkClick(0)){
                mSortBtn.setVisibility(View.INVISIBLE);
                Log.d("20151112sampleLog","b");
            }else{
                mSortBtn.setVisibility(View.VISIBLE);
                Log.d("20151112sampleLog","c");
            }
        } else if (mChooseMode == 1 && mMode == 1) {
            mSortBtn.setVisibility(View.VISIBLE);
        }
        mExSortBtn.setVisibility(View.INVISIBLE);
        mLinearInternalSDListView.setVisibility(View.VISIBLE);
        mLinearExternalSDListView.setVisibility(View.GONE);
        mViewZoomBtn.setImageResource(mStaticTriangleNagativeDrawable);
        mExViewZoomBtn.setImageResource(mStaticTrianglePositionDrawable);

    }



    /**
     * Shows the external pane and hides the internal one. In multi-choice it recomputes the
     * external check-all and hides the sort button while external selections exist. pickMode
     * matters only in single-choice flat mode.
     */
    private void closeInternal(int pickMode) {
        mIsHiddenInternalFile = true;
        if (mChooseMode == 0 && mMode == 0) {
            mTextViewItemCount.setText(mInternalSDCardPath);
            mCheckAllBtn.setVisibility(View.INVISIBLE);
            mExCheckAllBtn.setVisibility(View.VISIBLE);
            setFileListLengthForCheckAll(1);
            boolean checkStatus = checkClick(1);
                Log.d("20151112sampleloga","!!!");
                        if (checkStatus) {
                            mExSortBtn.setVisibility(View.INVISIBLE);
                            Log.d("20151112sampleloga","a");
                        } else {
                            mExSortBtn.setVisibility(View.VISIBLE);
                            Log.d("20151112sampleloga","b");
                        }
        } else if (mChooseMode == 1 && mMode == 0) {
            mTextViewItemCount.setText(mInternalSDCardPath);
            mExSortBtn.setVisibility(View.VISIBLE);
        } else if (mChooseMode == 0 && mMode == 1) {
            mCheckAllBtn.setVisibility(View.INVISIBLE);
            mExCheckAllBtn.setVisibility(View.VISIBLE);
            setFileListLengthForCheckAll(1);
            boolean checkStatus = checkClick(1);
                Log.d("20151112sampleloga","!!!");
                        if (checkStatus) {
                            mExSortBtn.setVisibility(View.INVISIBLE);
                            Log.d("20151112sampleloga","a");
                        } else {
                            mExSortBtn.setVisibility(View.VISIBLE);
                            Log.d("20151112sampleloga","b");
                        }
        } else if (mChooseMode == 1 && mMode == 1) {
            if (pickMode == 1)
                mExSortBtn.setVisibility(View.VISIBLE);
        }
        mSortBtn.setVisibility(View.INVISIBLE);
        mLinearInternalSDListView.setVisibility(View.GONE);
        mLinearExternalSDListView.setVisibility(View.VISIBLE);
        mViewZoomBtn.setImageResource(mStaticTrianglePositionDrawable);
        mExViewZoomBtn.setImageResource(mStaticTriangleNagativeDrawable);
    }


    /**
     * Returns the folder rows (sort 0) or the file rows (sort 1) of the internal list in their
     * current order; any other value gives an empty list.
     */
    private ArrayList<fileItem> splitContentDirAndFileInternal(int sort) {
        ArrayList<fileItem> item = new ArrayList<fileItem>();
        switch (sort) {
            case 0://folder
                for(int i = 0; i < mFileItemsArrayList.size(); i++) {
                    if(mFileItemsArrayList.get(i).type.equals("dir")){
                        item.add(mFileItemsArrayList.get(i));
                    }
                }
                        break;

            case 1://file

                for(int i = 0; i < mFileItemsArrayList.size(); i++) {
                    if(mFileItemsArrayList.get(i).type.equals("image")||mFileItemsArrayList.get(i).type.equals("file")){
                        item.add(mFileItemsArrayList.get(i));
                    }
                }

        }
        return item;
    }


    //split content of External SDCard (file & dir)
    private ArrayList<fileItem> splitContentDirAndFileExternal(int sort) {
        // External counterpart of splitContentDirAndFileInternal.
        ArrayList<fileItem> item = new ArrayList<fileItem>();
        switch (sort) {

            case 0://folder

                for(int i = 0; i < mExternalFileItemsArrayList.size(); i++) {
                    if(mExternalFileItemsArrayList.get(i).type.equals("dir")){
                        item.add(mExternalFileItemsArrayList.get(i));
                    }
                }
                break;

            case 1://file

                for(int i = 0; i < mExternalFileItemsArrayList.size(); i++) {
                    if(mExternalFileItemsArrayList.get(i).type.equals("image")||mExternalFileItemsArrayList.get(i).type.equals("file")){
                        item.add(mExternalFileItemsArrayList.get(i));
                    }

                }
        }

        return item;
    }


    /**
     * Clears the shown list and refills the same list object that was handed to the adapter, with
     * folders first and files after.
     */
    private void resetInternalFileList(ArrayList<fileItem> folder, ArrayList<fileItem> file) {
        mFileItemsArrayList.clear();
        if ((folder != null)&&(folder.size() > 0)) {
            for (int i = 0; i < folder.size(); i++) {
                mFileItemsArrayList.add(folder.get(i));
            }
        }
        if ((file != null)&&(file.size() >0)) {
            for (int i = 0; i < file.size(); i++) {
                mFileItemsArrayList.add(file.get(i));
            }
        }
    }


    /**
     * External counterpart of resetInternalFileList.
     */
    private void resetExternalFileList(ArrayList<fileItem> folder, ArrayList<fileItem> file) {
        mExternalFileItemsArrayList.clear();
        if ((folder != null)&&(folder.size() > 0)) {
            for (int i = 0; i < folder.size(); i++) {
                mExternalFileItemsArrayList.add(folder.get(i));
            }
        }
        if ((file != null)&&(file.size() >0)) {
            for (int i = 0; i < file.size(); i++) {
                mExternalFileItemsArrayList.add(file.get(i));
            }
        }
    }


    /**
     * Builds the default sort menu for ids 1000 (internal) and 1001 (external) from the adapter
     * that loadDialog prepared, and shows it with builder.show. The tapped row index picks name
     * (0) or date (1), which alternate direction just as in showSortDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (mDialogItemForSort == null) {
            return builder.create();
        }
        switch (id) {

            case 1000://sort dialog of the internal list
                builder.setTitle(getResources().getString(R.string.Com_FEsort));
                builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface ds, int item) {
                        switch (item) {
                            case 0://name sort
                                    if (!mIsNameDesc) {
                                        Comparator<fileItem> cn = new FileNameSort();
                                        ArrayList<fileItem> folder = splitContentDirAndFileInternal(0);
                                        ArrayList<fileItem> file = splitContentDirAndFileInternal(1);
                                        Collections.sort(folder, cn);
                                        Collections.sort(file, cn);
                                        resetInternalFileList(folder, file);
                                        mIsNameDesc = true;
                                    } else {
                                        Comparator<fileItem> cn = new FileNameSortDesc();
                                        ArrayList<fileItem> folder = splitContentDirAndFileInternal(0);
                                        ArrayList<fileItem> file = splitContentDirAndFileInternal(1);
                                        Collections.sort(folder, cn);
                                        Collections.sort(file, cn);
                                        resetInternalFileList(folder, file);
                                        mIsNameDesc = false;
                                    }
                                break;
                            case 1://date sort
                                    if (!mIsDateDesc) {
                                        Comparator<fileItem> cn = new FileDateSort();
                                        ArrayList<fileItem> folder = splitContentDirAndFileInternal(0);
                                        ArrayList<fileItem> file = splitContentDirAndFileInternal(1);
                                        Collections.sort(folder, cn);
                                        Collections.sort(file, cn);
                                        resetInternalFileList(folder, file);
                                        mIsDateDesc = true;
                                    } else {
                                        Comparator<fileItem> cn = new FileDateSortDesc();
                                        ArrayList<fileItem> folder = splitContentDirAndFileInternal(0);
                                        ArrayList<fileItem> file = splitContentDirAndFileInternal(1);
                                        Collections.sort(folder, cn);
                                        Collections.sort(file, cn);
                                        resetInternalFileList(folder, file);
                                        mIsDateDesc = false;
                                    }
                        }
                        mFileAdapter.resetBitmap();
                        mFileAdapter.notifyDataSetChanged();
                    }
                });


                break;

            case 1001://sort dialog of the external list
                builder.setTitle(getResources().getString(R.string.Com_FEsort));
                builder.setAdapter(mExternalAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface ds, int item) {
                        switch (item) {
                            case 0://name sort
                                if (!mIsExNameDesc) {
                                    Comparator<fileItem> cn = new FileNameSort();
                                    ArrayList<fileItem> folder = splitContentDirAndFileExternal(0);
                                    ArrayList<fileItem> file = splitContentDirAndFileExternal(1);
                                    Collections.sort(folder, cn);
                                    Collections.sort(file, cn);
                                    resetExternalFileList(folder, file);

                                    mIsExNameDesc = true;
                                } else {

                                    Comparator<fileItem> cn = new FileNameSortDesc();
                                    ArrayList<fileItem> folder = splitContentDirAndFileExternal(0);
                                    ArrayList<fileItem> file = splitContentDirAndFileExternal(1);
                                    Collections.sort(folder, cn);
                                    Collections.sort(file, cn);
                                    resetExternalFileList(folder, file);

                                    mIsExNameDesc = false;
                                }
                                break;
                            case 1://date sort

                                if (!mIsExDateDesc) {
                                    Comparator<fileItem> cn = new FileDateSort();
                                    ArrayList<fileItem> folder = splitContentDirAndFileExternal(0);
                                    ArrayList<fileItem> file = splitContentDirAndFileExternal(1);
                                    Collections.sort(folder, cn);
                                    Collections.sort(file, cn);
                                    resetExternalFileList(folder, file);

                                    mIsExDateDesc = true;
                                } else {
                                    Comparator<fileItem> cn = new FileDateSortDesc();
                                    ArrayList<fileItem> folder = splitContentDirAndFileExternal(0);
                                    ArrayList<fileItem> file = splitContentDirAndFileExternal(1);
                                    Collections.sort(folder, cn);
                                    Collections.sort(file, cn);
                                    resetExternalFileList(folder, file);

                                    mIsExDateDesc = false;
                                }
                        }
                        mFEExternalFileAdapter.resetBitmap();
                        mFEExternalFileAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
        return builder.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // Back on a pane that holds selections in multi-choice mode only clears them. Without
        // calling super the key is not passed on, so the activity stays open; otherwise the empty
        // result is returned and the activity finishes.
        if (mLinearInternalSDListView.getVisibility() == View.VISIBLE) {
            if (mChooseMode == 1) {
                emptyReturn();
                return super.onKeyDown(keyCode, event);
            } else if (mChooseMode == 0) {
                    boolean cl = checkClick(0);
                    if (cl) {
                        if (mChooseMode == 0 && mMode == 0) {
                            internalReverseCheckAllStatus(mInternalSDCardPath, 0);
                            setFileCount(mAllFilePath.size());
                        } else if (mChooseMode == 0 && mMode == 1) {
                            internalReverseCheckAllStatus("", 0);
                            setFileCount(mAllFilePath.size());
                        }
                        return false;
                    } else {
                        if (mChooseMode == 0 && mMode == 0) {
                            emptyReturn();
                            return super.onKeyDown(keyCode, event);
                        } else if (mChooseMode == 0 && mMode == 1) {
                            emptyReturn();
                            return super.onKeyDown(keyCode, event);
                        }
                    }
                }
        } else{
            if (mChooseMode == 1) {
                emptyReturn();
                return super.onKeyDown(keyCode, event);
            } else if (mChooseMode == 0) {
                boolean cl = checkClick(1);
                if (cl) {
                    if (mChooseMode == 0 && mMode == 0) {
                        mHasCheckExAllLimit = false;
                        externalReverseCheckAllStatus(mExternalSDCardPath);
                        setFileCount(mAllFilePath.size());
                    } else if (mChooseMode == 0 && mMode == 1) {
                        externalReverseCheckAllStatus("");
                        setFileCount(mAllFilePath.size());
                    }
                    return false;
                } else {
                    if (mChooseMode == 0 && mMode == 0) {
                        emptyReturn();
                        return super.onKeyDown(keyCode, event);
                    } else if (mChooseMode == 0 && mMode == 1) {
                        emptyReturn();
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }
        }
        // Reached only for a mChooseMode value other than 0 or 1.
        return false;
    }


    @Override
    protected void onDestroy() {
        // Resets the counters, clears the selections and restores the buttons; the static limit
        // flags keep their values.
        mCountItem = 0;
        mExternalCountItem = 0;
        if (mCheckAllBtn != null) {
            mCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
        }
        mAllFilePath.clear();
        if (mSortBtn != null) {
            mSortBtn.setVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }

    ///Inner class - For External Storage--------------------------------------------------- ///
    class ExternalReadDataAsyncTask extends AsyncTask<Void, Integer, String>
    {
        /**
         * Loads the external pane. The modal, non-cancelable progress dialog is created in
         * onPreExecute and dismissed at the end of onPostExecute.
         */
        private ProgressDialog mDialog;

        /**
         * Runs on the UI thread before the scan. It resets the external file count, clears the
         * staging lists, and picks a spinner for recursive scans (DCIM folder or mMode 1) or a
         * horizontal bar for one-level listings, whose progress can be stepped.
         */
        @Override
        protected void onPreExecute()
        {
            mExternalCheckFileNumber = 0 ;

            mDialog = new ProgressDialog(FileExplorerMainActivity.this);
            mDialog.setMessage(getString(R.string.Com_FEimage_process_prograss_title));
            mDialog.setCancelable(false);

            mExternalFileItemsArrayListTempForDir.clear();
            mExternalFileItemsArrayListTempForFile.clear();
            //External Mode
            if(mMode == 0)
            {
                //External in DCIM Mode
                if (mMode == 0 && mExternalMainPathFile != null && mExternalMainPathFile.getPath().equals(mDCIMExternalPath))
                {
                    mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                //External in Main Mode
                else
                {
                    mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                }
            }
            //External Notability Mode
            else if(mMode == 1)
            {
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }

            mDialog.show();
        }

        @Override
        protected String doInBackground(Void... params)
        {
            // Counts progress updates; the first one published is 2.
            int setProgressValue = 0;
            //If External Storage Mode =  External in Main Mode
            if(mMode == 0)
            {
                //If View Path : DCIM Path
                if(mMode == 0 && mExternalMainPathFile != null && mExternalMainPathFile.getPath().equals(mDCIMExternalPath))
                {
                    //If View Path is exist
                    if(mExternalMainPathFile.exists())
                    {
                        //Run the Recursive Search External All File Path
                        searchInternalAllFile(mExternalMainPathFile, 1);
                    }
                }
                //If View Path : Other Path
                else if(mMode == 0 && mExternalMainPathFile != null && !mExternalMainPathFile.getPath().equals(mDCIMExternalPath))
                {
                    //If View Path is exist
                    if(mExternalMainPathFile.exists())
                    {
                        FilenameFilter filter = new FilenameFilter()
                        {
                            @Override
                            public boolean accept( File dir, String str )
                            {
                                mExternalSelectFile = new File(dir, str);
                                if(mExternalSelectFile.isFile() || mExternalSelectFile.isDirectory())
                                {
                                    return !mExternalSelectFile.isHidden();
                                }
                                else
                                {
                                    return false;
                                }
                            }
                        };

                        // An unreadable folder yields an empty listing.
                        String[] fileList = mExternalMainPathFile.list(filter);
                        if (fileList == null) {
                            fileList = new String[0];
                        }
                        mExternalFilterFile = new ArrayList<String>();

                        //Keep all folders and the files accepted by judgeFileV2
                        for(int i=0; i < fileList.length; i++)
                        {
                            File fileTemp = new File(mExternalMainPathFile, fileList[i]);
                            if(fileTemp.isDirectory())
                            {
                                mExternalFilterFile.add(fileList[i]);
                            }
                            else
                            {
                                if(judgeFileV2(fileList[i]))
                                {
                                    mExternalFilterFile.add(fileList[i]);
                                }
                            }
                        }

                        // previousProgressValue records the index of the last update. While it is
                        // still 0, every file publishes; afterwards a file publishes only when
                        // more than mExternalForSetProgress indices have passed. Folder rows never
                        // publish.
                        int previousProgressValue = 0;
                        setProgressValue ++;

                        for(int i = 0;i < mExternalFilterFile.size(); i++)
                        {
                            //Get File Info
                            File fileInfo = new File(mExternalMainPathFile, mExternalFilterFile.get(i));
                            // Folders go to the folder list
                            if(fileInfo.isDirectory())
                            {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                // Row paths are built by concatenating the current external path
                                // and the name.
                                mExternalFileItemsArrayListTempForDir.add( new fileItem(mExternalSDCardPath+ mExternalFilterFile.get(i)
                                        , mExternalFilterFile.get(i)
                                        , formatter.format(fileInfo.lastModified())
                                        , null
                                        , fileInfo.lastModified()
                                        , "dir", false));
                            }
                            else
                            {
                                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
                                if (mFileExtension.equals("jpg"))
                                {

                                    mExternalCheckFileNumber ++;
                                    //Add External Item File Detail Info
                                    mExternalFileItemsArrayListTempForFile.add(
                                            new fileItem
                                                    (
                                                            mExternalSDCardPath + mExternalFilterFile.get(i),
                                                            mExternalFilterFile.get(i),
                                                            formatter.format
                                                                    (
                                                                            fileInfo.lastModified()
                                                                    ),
                                                            null,
                                                            fileInfo.lastModified(),
                                                            "image",
                                                            false
                                                    )
                                    );
                                }
                                else
                                {
                                    mExternalCheckFileNumber ++;
                                    //Add External Item File Detail Info
                                    mExternalFileItemsArrayListTempForFile.add(
                                            new fileItem
                                                    (
                                                            mExternalSDCardPath + mExternalFilterFile.get(i),
                                                            mExternalFilterFile.get(i),
                                                            formatter.format
                                                                    (
                                                                            fileInfo.lastModified()
                                                                    ),
                                                            null,
                                                            fileInfo.lastModified(),
                                                            "file",
                                                            false
                                                    )
                                    );
                                }

                                //Send Data to Show semi-progress
                                if(previousProgressValue == 0)
                                {
                                    // With step 3 and files at indices 2 to 12, updates are
                                    // published at 2, 6 and 10.
                                    previousProgressValue = i;
                                    setProgressValue ++;
                                    publishProgress(setProgressValue);
                                }
                                else
                                {
                                    //Update Progress
                                    if(i - previousProgressValue > mExternalForSetProgress)
                                    {
                                        previousProgressValue = i;
                                        setProgressValue ++;
                                        publishProgress(setProgressValue);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //If External Storage Mode =  Notability Notes Mode
            else if(mMode == 1)
            {
                //If View Path is exist
                if(mExternalMainPathFile != null && mExternalMainPathFile.exists())
                {
                    //Run the Recursive Search Internal All File Path
                    searchInternalAllFile(mExternalMainPathFile, 1);
                }
            }
            // Always returns ok, which onPostExecute tests.
            return "ok";
        }

        // Set Progress Value
        @Override
        protected void onProgressUpdate(final Integer... values)
        {
            // Runs on the UI thread with the update count as the bar value.
            mDialog.setProgress(values[0]);
        }

        /**
         * Runs on the UI thread: recomputes check-all, sorts the staging lists newest first,
         * appends them to the shown list, attaches or refreshes the adapter, shows the path and
         * re-enables the list.
         */
        @Override
        protected void onPostExecute(String result)
        {
            if (result.equals("ok"))
            {
                //Normal Mode
                if(mMode == 0)
                {
                    //Set file item length value
                    setFileListLengthForCheckAll(1);

                    //For Sort File Time
                    FileDateSortDesc comparatorDesc = new FileDateSortDesc();
                    // DCIM scans produce no folder rows, so only the files are sorted and
                    // appended.
                    if (mExternalMainPathFile != null && !mExternalMainPathFile.getPath().equals(mDCIMExternalPath))
                    {
                        Collections.sort(mExternalFileItemsArrayListTempForDir, comparatorDesc);
                    }
                    Collections.sort(mExternalFileItemsArrayListTempForFile, comparatorDesc);
                    mIsExDateDesc = false;

                    //Other than DCIM Path: folders first
                    if(mExternalMainPathFile != null && !mExternalMainPathFile.getPath().equals(mDCIMExternalPath))
                    {
                        for(int i=0; i < mExternalFileItemsArrayListTempForDir.size(); i++)
                        {
                            mExternalFileItemsArrayList.add(mExternalFileItemsArrayListTempForDir.get(i));
                        }
                    }
                    //Then files
                    for(int i=0; i < mExternalFileItemsArrayListTempForFile.size(); i++)
                    {
                        mExternalFileItemsArrayList.add(mExternalFileItemsArrayListTempForFile.get(i));
                    }

                    // The adapter is created once and shares mAllFilePath, so checked states
                    // survive navigation.
                    if(mFEExternalFileAdapter==null)
                    {
                        mFEExternalFileAdapter    = new FEExternalFileAdapter(
                                FileExplorerMainActivity.this,
                                mExternalFileItemsArrayList,
                                mShowClickBoxHandler,
                                mAllFilePath,
                                1,
                                mAdapterLayout,
                                mDynamicTextSize);
                    }

                    //Set External Storage Adapter
                    if(!mIsExternalFirstSetAdapter)
                    {
                        mExternalSDListViewShowFile.setAdapter(mFEExternalFileAdapter);
                        mIsExternalFirstSetAdapter = true;
                    }
                    else
                    {
                        mFEExternalFileAdapter.resetBitmap();
                        mFEExternalFileAdapter.notifyDataSetChanged();
                    }

                    //Show External Storage Path
                    mTextViewExItemCount.setText(mExternalSDCardPath);

                    // Re-enables the external list, which was disabled when a folder was entered.
                    Message messageEvent     = new Message();
                    messageEvent.what         = R.id.check_external_dir;
                    mShowClickBoxHandler.sendMessage(messageEvent);
                    setTitles(1);
                }
                //Notability Notes Mode
                else if(mMode == 1)
                {
                    //Set file item length value
                    setFileListLengthForCheckAll(1);
                    Log.d("20160518devLog", "aaa");

                    FileDateSortDesc comparatorDesc = new FileDateSortDesc();
                    Collections.sort(mExternalFileItemsArrayListTempForFile, comparatorDesc);
                    mIsExDateDesc = false;

                    for(int i=0; i < mExternalFileItemsArrayListTempForFile.size(); i++)
                    {
                        mExternalFileItemsArrayList.add(mExternalFileItemsArrayListTempForFile.get(i));
                    }

                    // In flat mode the adapter is attached only when it is first created; later
                    // loads refill the list without notifying the adapter here.
                    if(mFEExternalFileAdapter==null)
                    {
                        mFEExternalFileAdapter    = new FEExternalFileAdapter(
                                FileExplorerMainActivity.this,
                                mExternalFileItemsArrayList,
                                mShowClickBoxHandler,
                                mAllFilePath,
                                1,
                                mAdapterLayout,
                                mDynamicTextSize);

                        mExternalSDListViewShowFile.setAdapter(mFEExternalFileAdapter);
                    }
                }
            }
            // An empty list shows the no-file text and hides check-all.
            if (mExternalFileItemsArrayList.size() == 0)
            {
                mExNoFile.setVisibility(View.VISIBLE);
                mExCheckAllBtn.setVisibility(View.INVISIBLE);
            }
            else
            {
                mExNoFile.setVisibility(View.GONE);
            }

            mDialog.dismiss();
        }
    }


    /**
     * Loads the internal pane with the same steps as ExternalReadDataAsyncTask, using the internal
     * fields.
     */
    class ReadDataAsyncTask extends AsyncTask<Void, Integer, String> { // 利用Task

        private ProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            // The count is reset before the scan, since the background pass increments it per
            // file.
            mInternalCheckFileNumber = 0;
            mDialog = new ProgressDialog(FileExplorerMainActivity.this);
            mFileItemsArrayListTempForDir.clear();
            mFileItemsArrayListTempForFile.clear();

            mDialog.setMessage(getString(R.string.Com_FEimage_process_prograss_title)); // 加入訊息
            mDialog.setCancelable(false); // 不可取消


            // A spinner for recursive scans (DCIM or flat mode); a horizontal bar for one-level
            // listings.
            if (mMode == 0) {
                if ((mMode == 0)
                        && (mMainPathFile.getPath().equals(mDCIMInternalPath))) {

                    mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 設定形式設定
                } else {
                    mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 設定形式
                }

            } else if (mMode == 1) {
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 設定形式
            }

            mDialog.show(); //設定顯示

        }

        @Override
        protected String doInBackground(Void... arg0) {

            // The DCIM folder in mMode 0 is scanned recursively, like flat mode.
            if ((mMode == 0)
                    && (mMainPathFile.getPath().equals(mDCIMInternalPath))) {

                if (mMainPathFile.exists()) {
                    searchInternalAllFile(mMainPathFile, 0);
                }

            } else if ((mMode == 0)
                    && (!mMainPathFile.getPath().equals(mDCIMInternalPath))) {

                if (mMainPathFile.exists()) {
                    FilenameFilter filter = new FilenameFilter() { // 把檔名稱篩選
                        @Override
                        public boolean accept(File dir, String name) {
                            mSelectFile = new File(dir, name);
                            Boolean judgeFile;
                            Boolean judgeFileHidden;
                            if (mSelectFile.isFile()
                                    || mSelectFile.isDirectory()) {
                                judgeFile = true;

                            } else {
                                judgeFile = false;
                            }

                            if (mSelectFile.isHidden()) {
                                judgeFileHidden = true;

                            } else {
                                judgeFileHidden = false;
                            }
                            return judgeFile && !judgeFileHidden;
                        }
                    };
                    String[] fileList = mMainPathFile.list(filter); // 篩選後得到的路徑
                    // An unlistable folder is replaced by one fixed name. It is kept only if
                    // judgeFileV2 accepts it, and it then appears as a file row.
                    if (fileList == null) {
                        String defaultName = "123.cpp";
                        fileList = new String[1];
                        fileList[0] = defaultName;
                        Log.d("20150825devLoga", "fileList==null");
                    } else {
                        Log.d("20150825devLoga", "fileList!=null");
                    }

                    mFilterFile = new ArrayList<String>(); //篩選出來的檔案名稱
                    for (String file : fileList) {
                        File buket = new File(mMainPathFile, file);
                        if (buket.isDirectory()) { //判斷是不是資料夾
                            mFilterFile.add(file);
                        } else if (judgeFileV2(file)) {
                            mFilterFile.add(file);
                        }
                    }

                    // PreProgress starts at 1, so the first file publishes 2. prePos holds the
                    // index of the last update; while it is 0, every file publishes. Example with
                    // step 3 and files at 2 to 12: updates at 2, 6 and 10, since continue skips
                    // the prePos update.
                    int prePos = 0;
                    int PreProgress = 1;
                    for (int j = 0; j < mFilterFile.size(); j++) {
                        File file_child = new File(mMainPathFile,
                                mFilterFile.get(j));

                        if (file_child.isDirectory()) {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy/MM/dd HH:mm:ss");

                            // Folder rows carry the full path with the trailing-slash base, so a
                            // later tap can rebuild the child path.
                            mFileItemsArrayListTempForDir
                                    .add(new fileItem(mInternalSDCardPath
                                            + mFilterFile.get(j), mFilterFile
                                            .get(j), sdf.format(file_child
                                            .lastModified()), null, file_child
                                            .lastModified(), "dir", false));
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy/MM/dd HH:mm:ss");

                            if (mFileExtension.equals("jpg")) {
                                mInternalCheckFileNumber++;

                                mFileItemsArrayListTempForFile.add(new fileItem(
                                        mInternalSDCardPath + mFilterFile.get(j),
                                        mFilterFile.get(j), sdf
                                        .format(file_child.lastModified()),
                                        null, file_child.lastModified(),
                                        "image", false));
                            } else {
                                mInternalCheckFileNumber++;

                                mFileItemsArrayListTempForFile.add(new fileItem(
                                        mInternalSDCardPath + mFilterFile.get(j),
                                        mFilterFile.get(j), sdf
                                        .format(file_child.lastModified()),
                                        null, file_child.lastModified(),
                                        "file", false));

                            }

                            if (prePos == 0) {
                                PreProgress = PreProgress + 1;
                                publishProgress(PreProgress);

                            } else if ((j - prePos) > mForSetProgress) {
                                PreProgress = PreProgress + 1;
                                publishProgress(PreProgress);

                            } else {
                                // 未超過間隔時不更新上次位置
                                continue;
                            }
                            prePos = j;

                        }

                    }


                }


            } else if (mMode == 1) {

                if (mMainPathFile.exists()) {
                    searchInternalAllFile(mMainPathFile, 0);
                }

            }
            // Always ok; onPostExecute only dismisses the dialog inside the ok branch.
            return "ok";
        }

        protected void onProgressUpdate(Integer... progress) // 更新ＤＩＡＬＯＧ
        {
            // Sets the horizontal bar to the number of updates published so far.
            mDialog.setProgress(progress[0]);
        }

        /**
         * Runs on the UI thread: recomputes check-all, sorts newest first, appends folders and
         * then files (files only for DCIM), attaches or refreshes the adapter, shows the path,
         * re-enables the list and updates the title.
         */
        protected void onPostExecute(String result) { //結束之後
            if (result.equals("ok")) { //呼叫Compare 重整file
                if (mMode == 0) {
                    setFileListLengthForCheckAll(0);

                    FileDateSortDesc FDSD = new FileDateSortDesc();
                    if (!(mMainPathFile.getPath().equals(mDCIMInternalPath))) {
                        Collections.sort(mFileItemsArrayListTempForDir, FDSD);
                    }
                    Collections.sort(mFileItemsArrayListTempForFile, FDSD);
                    mIsDateDesc = false;

                    if (!(mMainPathFile.getPath().equals(mDCIMInternalPath))) {
                        for (int i = 0; i < mFileItemsArrayListTempForDir.size(); i++) {
                            mFileItemsArrayList.add(mFileItemsArrayListTempForDir
                                    .get(i));
                        }
                    }
                    for (int i = 0; i < mFileItemsArrayListTempForFile.size(); i++) {
                        mFileItemsArrayList.add(mFileItemsArrayListTempForFile
                                .get(i));
                    }


                    // Created once, sharing mAllFilePath and the handler, so selections survive
                    // folder changes.
                    if (mFileAdapter == null) {
                        mFileAdapter = new FileAdapter(
                                FileExplorerMainActivity.this,
                                mFileItemsArrayList, mShowClickBoxHandler,
                                mAllFilePath, 0, mAdapterLayout,
                                mDynamicTextSize);
                    }

                    if (!mIsInternalFirstSetAdapter) {
                        mInternalSDListViewShowFile.setAdapter(mFileAdapter);
                        mIsInternalFirstSetAdapter = true;
                    } else {
                        // 如果沒有換adatper的情況
                        mFileAdapter.resetBitmap();
                        mFileAdapter.notifyDataSetChanged();
                    }



                    mTextViewItemCount.setText(mInternalSDCardPath);

                    // Re-enables the internal list disabled by internalClickDir.
                    Message msg1 = new Message();
                    msg1.what = R.id.check_internal_dir;
                    mShowClickBoxHandler.sendMessage(msg1);// 讀完Task後通知檢查內部資料夾

                    setTitles(0);
                } else if (mMode == 1) {

                    Log.d("20160517devLogs", "aaaa ALLFILESEARCH");
                    // Flat mode shows files only, newest first.
                    setFileListLengthForCheckAll(0);

                    FileDateSortDesc FDSD = new FileDateSortDesc();
                    Collections.sort(mFileItemsArrayListTempForFile, FDSD);
                    mIsDateDesc = false;

                    for (int i = 0; i < mFileItemsArrayListTempForFile.size(); i++) {
                        mFileItemsArrayList.add(mFileItemsArrayListTempForFile
                                .get(i));
                    }
                    if (mFileAdapter == null) {
                        mFileAdapter = new FileAdapter(
                                FileExplorerMainActivity.this,
                                mFileItemsArrayList, mShowClickBoxHandler,
                                mAllFilePath, 0, mAdapterLayout,
                                mDynamicTextSize);
                    }
                    if (!mIsInternalFirstSetAdapter) {
                        mInternalSDListViewShowFile.setAdapter(mFileAdapter);
                        mIsInternalFirstSetAdapter = true;
                    } else {
                        // 如果沒有換adatper的情況
                        mFileAdapter.resetBitmap();
                        mFileAdapter.notifyDataSetChanged();
                    }
                }

                // An empty list shows the no-file text and hides check-all.
                if (mFileItemsArrayList.size() == 0) {
                    mNoFile.setVisibility(View.VISIBLE);
                    mCheckAllBtn.setVisibility(View.INVISIBLE);
                } else {
                    if (mNoFile != null)
                        mNoFile.setVisibility(View.GONE);

                }

                mDialog.dismiss();
            }
        }
    }
}
