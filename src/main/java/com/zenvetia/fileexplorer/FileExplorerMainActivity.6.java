package com.zenvetia.fileexplorer;
import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileExplorerMainActivity extends Activity {
    // 排列有關
    public class FileNameSort implements Comparator<fileItem> {
        /**
         * Orders by String.compareTo, which compares UTF-16 units and is case sensitive. For
         * example "B" sorts before "a". Equal names return 0, so Collections.sort keeps their
         * earlier order.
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
     * The exact reverse of FileNameSort, so "a" comes before "B" here.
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
     * Oldest first. Times are compared with < and > rather than subtracted, so large long values
     * cannot overflow the int result.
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
     * Newest first, the reverse of FileDateSort.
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

    private TextView mTitleTV;//標題
    private TextView mFilednameTV, mFiledateTV;//排列名稱日期TV
    private Dialog mShowSortDialog;//排列的對話框

    private ImageView mSortBtn, mExSortBtn;//排列按鈕

    private boolean mIsNameDesc, mIsDateDesc;// 內部SDcard 是否是檔名或日期遞減
    private boolean mIsExNameDesc, mIsExDateDesc;//外部SDcard 是否是檔名或日期遞減

    /**
     * webApiFlg picks the pane: 0 sorts the internal list and 1 the external one. Any other value
     * only dismisses the dialog.
     */
    public void showSortDialog(final int webApiFlg) {

        // A sort dialog that is still showing is closed before a new one is built, so only one
        // stays on screen. Errors from dismiss are ignored so that opening the dialog always goes
        // on.
        if (mShowSortDialog != null) {

            if (mShowSortDialog != null) {
                try {
                    mShowSortDialog.dismiss();
                } catch (Exception ex) {
                }
            }
        }

        // The dialog is built again on every call, so the TextView fields below always point at
        // the dialog now showing.
        mShowSortDialog = new Dialog(this, R.style.LodingDialog);//定义一个Dialog
        mShowSortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mShowSortDialog.setContentView(R.layout.fileexplorer_sort_doc_dialog);
        mShowSortDialog.show();
        // Back and outside taps can close the dialog. The outside layout also closes it through
        // its own click listener.
        mShowSortDialog.setCancelable(true);

        LinearLayout linearLayout_outside = (LinearLayout) mShowSortDialog.findViewById(R.id.linearLayout_outside);//dialog背景排列
        LinearLayout linearLayout_filename = (LinearLayout) mShowSortDialog.findViewById(R.id.linearLayout_filename);//Linearlayout檔名排序
        LinearLayout linearLayout_filedate = (LinearLayout) mShowSortDialog.findViewById(R.id.linearLayout_filedate);//Linearlayout建檔日期排列

        mFilednameTV = (TextView) mShowSortDialog.findViewById(R.id.textView_filename);//檔案名稱排序的TextView
        mFiledateTV = (TextView) mShowSortDialog.findViewById(R.id.textView_filedate);//建檔日期排序的TextView

        // This only tints the label while it is pressed. It returns false so the touch is not
        // consumed and the click listener below still runs.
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


        linearLayout_outside.setOnClickListener(new View.OnClickListener() {//背景
            @Override
            public void onClick(View v) {
                mShowSortDialog.dismiss();
            }
        });

        linearLayout_filename.setOnClickListener(new View.OnClickListener() {//檔案名稱排序
            @Override
            public void onClick(View v) {

                switch (webApiFlg) {
                    case 0://內部
                        // Each tap flips the order. When mIsNameDesc is false the list is sorted
                        // ascending and the flag is set, so the next tap sorts descending. The
                        // name and date flags are separate and are kept per pane.
                        if (!mIsNameDesc) {
                            ArrayList<fileItem> contentDir, contentFile;
                            FileNameSort comparator = new FileNameSort();
                            // Folders (0) and files (1) are split and sorted on their own, so each
                            // group keeps its place in the list while being reordered.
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
                        // The bitmaps are reset before notifying, because rows show different
                        // items after the sort and cached thumbnails would otherwise stay on the
                        // wrong rows.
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
                // The dialog is dismissed after either pane has been sorted.
                mShowSortDialog.dismiss();

            }
        });

        linearLayout_filedate.setOnClickListener(new View.OnClickListener() {//建檔日期排序
            @Override
            public void onClick(View v) {

                switch (webApiFlg) {
                    case 0://內部
                        // Date order toggles the same way as name order, but through mIsDateDesc
                        // and mIsExDateDesc. The first tap gives oldest first.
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

        // Returns true only when the path exists and File.list gives an array. File.list gives
        // null for a path that is not a directory or cannot be read. An empty but readable folder
        // still returns true.
        File file = new File(selectFile);
        if (file.exists()) {

            String[] list = file.list(new FilenameFilter() {
                @Override

                public boolean accept(File dir, String filename) {
                    File tempFile = new File(dir, filename);
                    // Hidden entries are filtered out. The result here only matters for being null
                    // or not, not for how many entries it holds.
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

    private void internalClickDir(int mFileItemOnClickPos, int flg) {

        // The path is built as the current path plus the name plus "/". The current path therefore
        // has to end with "/", and every step that goes down or back up keeps that rule.
        if (checkHasPermissionToDir(mInternalSDCardPath + mFileItemsArrayList.get(mFileItemOnClickPos).fileName + "/")) {
            // flg 0 means the selection is cleared on entering the folder. Other values keep the
            // count and the select-all flags.
            if (flg == 0) {
                mCountItem = 0;//選擇檔案的數量
            }

            // The list stays disabled while the folder is reloaded, so taps cannot land on stale
            // positions.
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
            // The entry is read before the list is cleared below. After the clear, mFileOnClickPos
            // no longer points at it.
            File select = new File(mInternalSDCardPath, mFileItemsArrayList.get(mFileItemOnClickPos).fileName);
            if (select.isDirectory()) {
                Log.d("20150825joshLoga", "select.isDirectory()");
                mFileListSize = 0;//陣列長度為零
                mCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
                // mTraversedDirectories works as a stack of folder names. internalLastDir pops it
                // to go back up a level.
                mTraversedDirectories.add(mFileItemsArrayList.get(mFileItemOnClickPos).fileName);//紀錄內部SD Current 的目錄
                mMainPathFile = new File(mInternalSDCardPath + mFileItemsArrayList.get(mFileItemOnClickPos).fileName);//選Current的路徑的長度
                // For example, "/sdcard/" and "Docs" become "/sdcard/Docs/".
                mInternalSDCardPath = mInternalSDCardPath + mFileItemsArrayList.get(mFileItemOnClickPos).fileName + "/";
                mFileItemsArrayList.clear();//清除內部sdcard 檔案ArrayList
                mHasTakeFile = false;//內部SDcardListView的長度是0，無法拿現在元件的軸最大值
                mHasFile = false;//有檔案不能點上後一部全選
                mIsSameLayer = false;//同一層目錄 false 不同層
                // The list was cleared and the flags were reset before the reload, so the task
                // fills the list from empty for the new folder.
                new ReadDataAsyncTask().execute();
            }
        } else {
            Toast.makeText(FileExplorerMainActivity.this, getResources().getString(R.string.Com_FEsentence_NoData), Toast.LENGTH_SHORT).show();
        }


    }

    private void externalClickDir(int mFileItemOnClickPos, int flg) {

        // This mirrors internalClickDir for the external card, using its own path, stack and
        // counters.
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
                // When the external selection is cleared, the internal pane is refreshed too,
                // because the two panes share UI state.
                InternalNotifyDataSetChanged();
            }

            File select1 = new File(mExternalSDCardPath, mExternalFileItemsArrayList.get(mFileItemOnClickPos).fileName);
            if (select1.isDirectory()) {
                mExternalFileListSize = 0;//陣列長度為零
                mExternalTraversedDirectories.add(mExternalFileItemsArrayList.get(mFileItemOnClickPos).fileName);//紀錄外部SD Current 的目錄
                mExternalMainPathFile = new File(mExternalSDCardPath + mExternalFileItemsArrayList.get(mFileItemOnClickPos).fileName);//選Current的路徑的長度
                // The external path keeps the same trailing "/" rule as the internal one.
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

    private void internalClickStatus(int webApiFlg, int mFileItemOnClickPos) {
        // 判斷內部CheckAll
        if (mCountItem == mInternalCheckFileNumber) {
            //将全选的按钮设置为全选的Drawable
            mCheckAllBtn.setImageResource(mCheckAllDrawable);
            mInternalCheckAll = true;
            // webApiFlg 1 is the mode that updates the label and toggles the row checkbox at the
            // given position.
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


    private ArrayList<fileItem> mFileItemsArrayList, mExternalFileItemsArrayList;
    private File mMainPathFile, mExternalMainPathFile;

    private int mFileListSize;//內部sdcard的長度總數
    private int mExternalFileListSize;//外部sdcard的長度總數

    private int mCountItem, mExternalCountItem;
    //選擇檔案項目計數器

    //取得FileAdapter的物件
    private FileAdapter mFileAdapter;
    private FEExternalFileAdapter mFEExternalFileAdapter;

    private ListView mInternalSDListViewShowFile, mExternalSDListViewShowFile;//內部及外部顯示檔案的ListView
    private TextView mTextViewItemCount, mTextViewExItemCount;//內部及外部顯示選取後的TextView

    private String mInternalSDCardPath, mExternalSDCardPath;

    private boolean mHasTakeFile;//內部sdcard 是不是抓到ListView的長度

    private boolean mHasExternalTakeFile;//外部sdcard 是不是抓到ListView的長度

    private boolean mIsSameLayer;//點選於同一層或不同層 true 同一層 false 不同層
    private boolean mHasFile;//有檔案不能點上後一部全選

    private boolean mIsExternalSameLayer;//外部檔案點選於同一層或不同層 true 同一層 false 不同層
    private boolean mHasExternalFile;//外部檔案有檔案不能點上後一部全選

    private boolean mInternalCheckAll, mExternalCheckAll;//經過全選後 為true 反轉後為false

    private ImageView mCheckAllBtn, mExCheckAllBtn;
    public int mCheckAllDrawable;
    public int mReverseCheckAllDrawable;
    private int mInternalCheckFileNumber, mExternalCheckFileNumber;

    private ArrayList<String> mTraversedDirectories, mExternalTraversedDirectories;
    //紀錄內部及外部SD的目錄


    private void setTitles(int flg) {
        // flg 0 is internal and flg 1 is external. The title shows the go-back text whenever that
        // pane's stack is not empty.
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
     * This goes up one level. The stack must not be empty, or remove(size - 1) throws.
     */
    private void internalLastDir() {
        mCountItem = 0;//選擇檔案的數量
        mFileListSize = 0;//ListView的長度

        //紀錄內部SD目錄
        String remove = mTraversedDirectories.remove(mTraversedDirectories.size() - 1);

        // It runs after the pop, so the title reflects the new depth.
        setTitles(0);

        //將內部SD路徑 由上層路徑
        mMainPathFile = new File(mMainPathFile.toString().substring(0, mMainPathFile.toString().lastIndexOf(remove)));

        //回到最上層後 路徑要回到之前的路徑
        mInternalSDCardPath = mInternalSDCardPath.substring(0, mInternalSDCardPath.lastIndexOf(remove));

        //ListView回到最表層 直接將軸移到最上層
        mInternalSDListViewShowFile.smoothScrollBy(0, 0);

        mFileItemsArrayList.clear();

        mIsSameLayer = false;

        // The list was cleared first, so the reload shows only the parent folder's entries.
        new ReadDataAsyncTask().execute();
    }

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
     * Here the first argument picks the mode: 0 updates the label text, and any other value
     * toggles a checkbox. The second argument is the adapter position passed to setClickCheckBox.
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
        // Counts the selection for pane 1. The label is left blank when the count is 0.
        int calculation_result = showCheckItemNumber(1);
        if (calculation_result == 0) {
            mTextViewExItemCount.setText("");
        } else {
            mTextViewExItemCount.setText(String.valueOf(calculation_result));
        }
    }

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
     * The parameter hides the field of the same name, so the label shows the path that was passed
     * in.
     */
    private void externalCheckAllStatus(String mExternalSDCardPath, int flg) {

        mExternalCheckAll = true;
        // The count is set to the total so that later click checks see the pane as fully selected.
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

        // Both panes are refreshed, because a select-all on one side changes what the other side
        // shows.
        InternalNotifyDataSetChanged();
        ExternalNotifyDataSetChanged();
    }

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
     * The parameter hides the field of the same name. webApiFlg 1 checks search results, and any
     * other value checks the full list.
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

}
