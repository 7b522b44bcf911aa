package com.zenvetia.fileexplorer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.ppbasicsupport.MyExceptionHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity that lists files from two roots, held in mInternalSDCardPath and mExternalSDCardPath,
 * in two lists. When mChooseMode is 0 the user builds a selection in mAllFilePath; when it is 1 a
 * tap on a file goes to sucessReturn right away.
 */
public class FileExplorerMainActivity extends Activity {
    /**
     * Keeps the intent settings from being read twice for the same instance. If onCreate runs
     * again on the same object, the values already read stay as they are.
     */
    private boolean mHasGetIntent = false;
    private String mFileExtension;

    // path
    private String mInternalSDCardPath;
    private String mExternalSDCardPath;
    /**
     * Either 0 or 1. Mode 1 turns on the top and bottom scroll toasts, and the check-all and click
     * handlers take a separate branch for it.
     */
    private int mMode;
    /**
     * Number of files selected in the internal list. Clicks raise and lower it, and the sort
     * button shows again when it reaches 0 with no max count set.
     */
    private int mCountItem = 0;
    /**
     * Same count as mCountItem, kept for the external list.
     */
    private int mExternalCountItem = 0;

    private FEPref mFEPref;

    private int mDefaultLanguage;
    private ArrayList<Integer> mDatabaseLanguage;

    /**
     * These byte language values and the int values above are filled only when the preference has
     * mIsIdentIdentification set. Otherwise they stay at their defaults: 0, or null for the lists.
     */
    private byte mDefaultByteLanguage;
    private ArrayList<Byte> mDatabaseByteLanguage;

    /**
     * True while the second (external) list is shown in place of the internal one. Both zoom
     * buttons check it to decide which way to switch.
     */
    private boolean mIsHiddenInternalFile;
    private boolean mInternalCheckAll;
    private boolean mExternalCheckAll;
    /**
     * The top and down flags arm the scroll toasts. Each toast shows once when the list reaches
     * its edge, and the flag is set again only after the list leaves that edge.
     */
    private boolean mIsInternalTop;
    private boolean mIsExternalTop;
    private boolean mIsInternalDown;
    private boolean mIsExternalDown;
    private boolean mIsDeflautDialog;
    private boolean mDynamicTextSize;

    /**
     * One row of either list. setCheck marks a row as selected, and the click handlers read it
     * through the adapter's getBooleanArray to tell select from deselect.
     */
    public class fileItem {
        public String path;
        public String fileName;
        public String date;
        public Bitmap iv;
        public long dataTime;
        public String type;
        public boolean setCheck;

        fileItem(String _path, String _fileName, String _date, Bitmap _iv, long _dateTime,
                 String _type, boolean _setCheck) {
            path = _path;
            fileName = _fileName;
            date = _date;
            iv = _iv;
            dataTime = _dateTime;
            type = _type;
            setCheck = _setCheck;
        }

        @Override
        public String toString() {
            return fileName;
        }
    }

    /**
     * These fields are static, so every instance of this activity shares them, and their values
     * remain after the activity is gone.
     */
    public static int mChooseMode = 0; // choose mode use for FE
    public static int mInternalFileNumberMaxCount = 0;
    public static int mExternalFileNumberMaxCount = 0;
    public static boolean mHasCheckAllLimit = false;
    public static boolean mHasCheckExAllLimit = false;

    public int mMaxCount = 0;
    private int mInternalCheckFileNumber = 0;
    private int mExternalCheckFileNumber = 0;
    private int mInternalFileNumber = 0;
    private int mExternalFileNumber = 0;

    /**
     * One selected file. mPosition is its row in the list it came from. mforSortString is
     * "listview 0 " plus the row for the internal list, or "listview 1 " plus the row for the
     * external list, so the same row number in the two lists gives different strings.
     */
    public class chooseFilePath {
        public String usr_choosePath;
        public int mPosition = 0;
        public String mforSortString;

        chooseFilePath(String _choosePath, int _position, String _mforSortString) {
            usr_choosePath = _choosePath;
            mPosition = _position;
            mforSortString = _mforSortString;
        }
    }

    /**
     * Selection shared by both lists. Its size is what setFileCount shows, capped at mMaxCount
     * when a max count is set.
     */
    public ArrayList<chooseFilePath> mAllFilePath;

    private File mExternalMainPathFile;
    private File mMainPathFile;
    private int mAdapterLayout;
    private ArrayList<fileItem> mFileItemsArrayList;
    private ArrayList<fileItem> mExternalFileItemsArrayList;
    private FileAdapter mFileAdapter;
    private FEExternalFileAdapter mFEExternalFileAdapter;

    private TextView mTextViewItemCount;
    private ImageView mSortBtn;
    private ImageView mViewZoomBtn;
    private ImageView mCheckAllBtn;

    private ListView mInternalSDListViewShowFile;
    private ImageView mExSortBtn;
    private ImageView mExViewZoomBtn;
    private ImageView mExCheckAllBtn;
    private ListView mExternalSDListViewShowFile;
    private TextView mTextViewExItemCount;

    private boolean mHasSetMaxCount = false;

    public int mCheckAllDrawable;
    public int mReverseCheckAllDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installed before anything else, so that uncaught exceptions thrown later in this method
        // also reach MyExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(FileExplorerMainActivity.this));

        // essential for intent
        if (!mHasGetIntent) {
            mHasGetIntent = true;
            // With no extras, mFEPref stays null and initProperty is never called. Extras that do
            // not include "FILE_EXPLORER_PREF" leave mFEPref null, and the next line then throws.
            if (getIntent().getExtras() != null) {
                mFEPref = (FEPref) getIntent().getSerializableExtra("FILE_EXPLORER_PREF");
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

                if (mFEPref.mIsIdentIdentification) {
                    mDatabaseLanguage = mFEPref.mDatabaseLanguage;
                    mDatabaseByteLanguage = mFEPref.mDatabaseByteLanguage;
                    mDefaultLanguage = mFEPref.mDefulatLanguage;
                    mDefaultByteLanguage = mFEPref.mDefulatByteLanguage;
                }
                // Must run before initDrawable and init, which use the paths, layouts and
                // drawables passed here.
                initProperty(customPath, fileExtension, chooseMode, intentMode, maxcount,
                        mainLayout, actionbarLayout, adapterLayout, sortDrawable, fileDrawable,
                        dirDrawable, unknowDrawable, checkAllDrawable, reverseCheckAllDrawable,
                        trianglePositionDrawable, triangleNagativeDrawable);
            }
        }

        // This order matters: init must create mMainPathFile and the list views before the
        // existence check and the listener setup below use them.
        initDrawable();
        init();
        setActionbar();

        // ensure sd card is ready
        if (!mMainPathFile.exists()) {
            // SD Card not ready, most probably there is no SD Card
            Toast.makeText(FileExplorerMainActivity.this,
                    getResources().getString(R.string.Data_FEcanNotFindExternalSD),
                    Toast.LENGTH_SHORT).show();
            // Fallback when the configured root does not exist: the platform's external storage
            // directory, with a trailing slash added so child paths can be joined to it.
            mInternalSDCardPath = Environment.getExternalStorageDirectory() + "/";
            mMainPathFile = new File(mInternalSDCardPath);
        }

        // dynamic top down
        if (mMode == 1) {
            // In mode 1 only, a short toast tells the user when the list reaches its top or
            // bottom.
            mInternalSDListViewShowFile.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // Row 0 being the first visible row counts as the top. The toast fires only if
                    // the flag was armed by scrolling away earlier, so it does not repeat on every
                    // scroll event.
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
                    // The first visible row plus the number of visible rows is one past the last
                    // visible row. For example, rows 10 to 14 visible (10 + 5 = 15) in a list of
                    // 15 is the bottom. An empty list gives 0 + 0 = 0, which also counts as the
                    // bottom.
                    int lastItemVisible = firstVisibleItem + visibleItemCount;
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

            // Same top and bottom toast logic as the internal list, driven by the external flags.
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
        // Switches between the lists. A null external adapter means the external list has not been
        // loaded yet. The external list is loaded in the background only if its root exists;
        // otherwise a toast says it is empty.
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
                        // The external list is already loaded, so only the internal list is hidden
                        // and no reload happens.
                        closeInternal(0);
                    }
                } else {//代表在第二列表
                    // The external list is showing: switch the title back and show the internal
                    // list again.
                    setTitles(0);
                    openInternal(0);
                }
            }
        });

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
                    // In the second list, nothing happens when the external adapter was never
                    // created, since there is no loaded list to switch away from.
                    if (mFEExternalFileAdapter == null) {
                        return;
                    } else {
                        setTitles(0);
                        openInternal(1);
                    }
                }
            }
        });

        // Check all or uncheck all for the internal list. It runs only when mChooseMode is 0,
        // because mode 1 returns on the first tap and keeps no selection.
        mCheckAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChooseMode == 0 && mMode == 0) {
                    if (!mInternalCheckAll) {
                        if (mHasSetMaxCount) {
                            // Number of internal files that would count toward the limit if
                            // everything in the list were checked.
                            int internal_internalSize = get_Internal_File_Size_For_MaxCount();
                            if (!mAllFilePath.isEmpty()) {
                                // Room left for this list: the max count minus what is already
                                // selected through the other list, never below 0. For example,
                                // with a max of 10 and 4 already chosen, the room is 6.
                                mInternalFileNumber = search_Internal_And_External_All_File(1, 0);
                                mInternalFileNumber = mMaxCount - mInternalFileNumber;
                                if (mInternalFileNumber <= 0) {
                                    mInternalFileNumber = 0;
                                }
                                // The comparison is strict, so a list whose size equals the room
                                // left is refused and the limit dialog shows instead.
                                if (internal_internalSize < mInternalFileNumber) {
                                    internalCheckAllStatus(mInternalSDCardPath, 0);
                                    setFileCount(mAllFilePath.size());
                                } else {
                                    dialogForLimitPages(0);
                                }
                            } else {
                                // Nothing is selected yet, so the whole max count is available as
                                // room.
                                if (internal_internalSize < mMaxCount) {
                                    internalCheckAllStatus(mInternalSDCardPath, 0);
                                    setFileCount(mAllFilePath.size());
                                } else {
                                    dialogForLimitPages(1);
                                }
                            }
                        } else {
                            // Without a max count, check all is always allowed. The header text
                            // passed here is the "select all" string, not the path.
                            internalCheckAllStatus(getString(R.string.Menu_FEselect_all), 0);
                            setFileCount(mAllFilePath.size());
                        }
                    } else {
                        internalReverseCheckAllStatus(mInternalSDCardPath, 0);
                        setFileCount(mAllFilePath.size());
                    }
                } else if (mChooseMode == 0 && mMode == 1) {
                    if (!mInternalCheckAll) {
                        if (mHasSetMaxCount) {
                            if (!mAllFilePath.isEmpty()) {
                                mInternalFileNumber = search_Internal_And_External_All_File(1, 1);
                                mInternalFileNumber = mMaxCount - mInternalFileNumber;
                                if (mInternalFileNumber <= 0) {
                                    mInternalFileNumber = 0;
                                }
                                // In mode 1 the limit test uses mInternalCheckFileNumber in place
                                // of the list size that mode 0 uses.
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
                        // An empty string is passed as the header text when unchecking in mode 1.
                        internalReverseCheckAllStatus("", 1);
                        setFileCount(mAllFilePath.size());
                    }
                }
            }
        });

        // Mirror of the internal check-all handler for the external list, with dialog codes 2 and
        // 3 in place of 0 and 1.
        mExCheckAllBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mChooseMode == 0 && mMode == 0) {
                    if (!mExternalCheckAll) {
                        if (mHasSetMaxCount) {
                            int ex_internalSize = get_External_File_Size_For_MaxCount();
                            if (!mAllFilePath.isEmpty()) {
                                // The remaining room is stored in mInternalFileNumber here, even
                                // though this is the external list's handler.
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

        mSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag chooses between the built-in dialog and the custom sort dialog.
                // loadDialog has to run before showDialog so that the dialog content is ready; ids
                // 1000 and 1001 tell the two lists apart.
                if (mIsDeflautDialog) {
                    loadDialog(0);
                    showDialog(1000);
                } else {
                    showSortDialog(0);
                }
            }
        });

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
                if (mChooseMode == 0 && mMode == 0) {
                    // Directories open with externalClickDir. Files are handled only when their
                    // type is "image" or "file"; other types do nothing.
                    if (mChooseMode == 0 && !mExternalFileItemsArrayList.get(position).type.equals("dir")) {
                        ArrayList<fileItem> selectBoolean = mFEExternalFileAdapter.getBooleanArray();
                        if (mExternalFileItemsArrayList.get(position).type.equals("image") || mExternalFileItemsArrayList.get(position).type.equals("file")) {
                            if (mHasSetMaxCount) {
                                // A row already checked is deselected. Its path is removed from
                                // the shared selection and the external count goes down.
                                if (selectBoolean.get(position).setCheck) {
                                    removePath(1, position);
                                    mExternalCountItem--;
                                    // Once nothing counts as selected, the sort button comes back,
                                    // and a check-all state shown on the button is reset.
                                    if (search_Internal_And_External_All_File(1, 0) == 0) {
                                        mExSortBtn.setVisibility(View.VISIBLE);
                                        if (mExternalCheckAll) {
                                            if (mExCheckAllBtn.getVisibility() == View.VISIBLE) {
                                                mExCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
                                                mExternalCheckAll = false;
                                            }
                                        }
                                    } else {
                                        // Removing one file ends the "all checked" state. The
                                        // header goes back to showing the root path.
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
                                    // The limit flags are set before the row is checked so that
                                    // the adapter can read them while it draws the row.
                                    if (mAllFilePath.size() >= mMaxCount) {
                                        mExternalFileNumberMaxCount = mMaxCount;
                                        mHasCheckExAllLimit = true;
                                    } else {
                                        mHasCheckExAllLimit = false;
                                    }
                                    mFEExternalFileAdapter.setClickCheckBox(position);
                                    if (mAllFilePath.size() >= mMaxCount || mAllFilePath.size() <= mMaxCount) {
                                        mExSortBtn.setVisibility(View.INVISIBLE);
                                        String string1 = "listview 1 " + position;
                                        // The path is recorded along with its row and the tag for
                                        // the external list. The same tag is used whichever list
                                        // the removal later comes from.
                                        mAllFilePath.add(new chooseFilePath(mExternalFileItemsArrayList.get(position).path, position, (string1)));
                                    }
                                    mExternalCountItem++;
                                    externalClickStatus(1, 0);
                                }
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
                                    mExSortBtn.setVisibility(View.VISIBLE);
                                    String string1 = "listview 1 " + position;
                                    mAllFilePath.add(new chooseFilePath(mExternalFileItemsArrayList.get(position).path, position, (string1)));
                                    mExternalCountItem++;
                                }
                                externalClickStatus(0, position);
                            }
                            // Both adapters are refreshed because the selection is shared and
                            // either list may show checks from it.
                            InternalNotifyDataSetChanged();
                            ExternalNotifyDataSetChanged();
                        }
                    } else {
                        externalClickDir(position, 0);
                    }
                } else if (mChooseMode == 1 && mMode == 0) {
                    if (mChooseMode == 1 && !mExternalFileItemsArrayList.get(position).type.equals("dir")) {
                        if (mExternalFileItemsArrayList.get(position).type.equals("image") || mExternalFileItemsArrayList.get(position).type.equals("file")) {
                            // In choose mode 1, one tap on a file returns right away and no
                            // selection is built.
                            sucessReturn(1, position);
                        }
                    } else {
                        externalClickDir(position, 1);
                    }
                } else if (mChooseMode == 0 && mMode == 1) {
                    // Mode 1 does not check the row type before selecting, so every row takes
                    // part, unlike the mode 0 branch.
                    ArrayList<fileItem> selectBoolean = mFEExternalFileAdapter.getBooleanArray();
                    if (mHasSetMaxCount) {
                        if (selectBoolean.get(position).setCheck) {
                            removePath(1, position);
                            mExternalCountItem--;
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
                        // Mode 1 uses externalClickStatus2, whose arguments differ from those of
                        // externalClickStatus used in mode 0.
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
                        externalClickStatus2(1, position);
                    }
                } else if (mChooseMode == 1 && mMode == 1) {
                    sucessReturn(1, position);
                }
                // The count shown never goes above mMaxCount when a max count is set, even if the
                // selection list holds more items.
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

        // Mirror of the external click handler for the internal list. It uses mCountItem,
        // mFileAdapter and the "listview 0 " tag.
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
                                    // The value 0 here means no selected files remain, which
                                    // brings back the sort button and resets the check-all state.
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
                                    // Without a max count, selecting a file keeps the sort button
                                    // visible, whereas the max-count branch hides it.
                                    mSortBtn.setVisibility(View.VISIBLE);
                                    String string1 = "listview 0 " + position;
                                    mAllFilePath.add(new chooseFilePath(mFileItemsArrayList.get(position).path, position, string1));
                                    mCountItem++;
                                }
                                internalClickStatus(1, position);
                            }
                            InternalNotifyDataSetChanged();
                            ExternalNotifyDataSetChanged();
                        }
                    } else {
                        internalClickDir(position, 0);
                    }
                } else if (mChooseMode == 1 && mMode == 0) {
                    if (mChooseMode == 1 && !mFileItemsArrayList.get(position).type.equals("dir")) {
                        if (mFileItemsArrayList.get(position).type.equals("image")
                                || mFileItemsArrayList.get(position).type.equals("file")) {
                            // The sort button is made visible just before returning the tapped
                            // file.
                            mSortBtn.setVisibility(View.VISIBLE);
                            sucessReturn(0, position);
                        }
                    } else {
                        internalClickDir(position, 1);
                    }
                } else if (mChooseMode == 0 && mMode == 1) {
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
                        internalClickStatus2(1, position);
                    }
                } else if (mChooseMode == 1 && mMode == 1) {
                    sucessReturn(0, position);
                }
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

}
