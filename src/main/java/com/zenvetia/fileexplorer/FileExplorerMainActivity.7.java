package com.zenvetia.fileexplorer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileExplorerMainActivity extends Activity {

    private int mCountItem;
    private int mExternalCountItem;
    public static boolean mHasCheckAllLimit;
    public static boolean mHasCheckExAllLimit;
    private ArrayList<fileItem> mFileItemsArrayList;
    private ArrayList<fileItem> mExternalFileItemsArrayList;
    public ArrayList<chooseFilePath> mAllFilePath;
    private FileAdapter mFileAdapter;
    private ListAdapter mAdapter;
    private ImageView mCheckAllBtn;
    private ImageView mExCheckAllBtn;
    private LinearLayout mLinearInternalSDListView;
    private LinearLayout mLinearExternalSDListView;
    private dialogItem[] mDialogItemForSort;

    public int mReverseCheckAllDrawable;
    private ImageView mSortBtn;
    private ImageView mExSortBtn;
    private TextView mTextViewItemCount;
    private TextView mTextViewExItemCount;
    private String mInternalSDCardPath;
    private String mExternalSDCardPath;
    private boolean mIsHiddenInternalFile;
    private boolean mInternalCheckAll;
    private ListAdapter mExternalAdapter;
    private FEExternalFileAdapter mFEExternalFileAdapter;
    private boolean mIsNameDesc;
    private boolean mIsDateDesc;
    private boolean mIsExNameDesc;
    private boolean mIsExDateDesc;
    private int mMode;
    private ImageView mViewZoomBtn;
    private ImageView mExViewZoomBtn;
    private int mStaticTrianglePositionDrawable;
    private int mStaticTriangleNagativeDrawable;
    public static int mChooseMode;

    /**
     * Drops the internal check-all state: count goes to zero, the sort button comes back, the
     * check-all icon shows its reversed image and both lists are redrawn. Only mode 0 also clears
     * mHasCheckAllLimit.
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
        // Both adapters are refreshed, as mAllFilePath is shared and the external list's checked
        // state can depend on it too.
        InternalNotifyDataSetChanged();
        ExternalNotifyDataSetChanged();
    }

    /**
     * Shows the internal list and hides the external one. mChooseMode 0 shows the check-all button
     * and counts items for it; mChooseMode 1 only shows the sort button. With mChooseMode 0 the
     * sort button is hidden while checkClick(0) reports a selection.
     */
    private void openInternal(int pickMode) {
        mIsHiddenInternalFile = false;
        if (mChooseMode == 0 && mMode == 0) {
            mTextViewExItemCount.setText(mExternalSDCardPath);
            mCheckAllBtn.setVisibility(View.VISIBLE);
            mExCheckAllBtn.setVisibility(View.INVISIBLE);
            setFileListLengthForCheckAll(0);
            Log.d("20151112sampleLog","a");
            // In mMode 0 the sort button is set only when pickMode is 0; with any other pickMode
            // its visibility stays unchanged.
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
        // The external sort button is always hidden here, whichever branch ran, as the external
        // list is collapsed.
        mExSortBtn.setVisibility(View.INVISIBLE);
        mLinearInternalSDListView.setVisibility(View.VISIBLE);
        mLinearExternalSDListView.setVisibility(View.GONE);
        mViewZoomBtn.setImageResource(mStaticTriangleNagativeDrawable);
        mExViewZoomBtn.setImageResource(mStaticTrianglePositionDrawable);

    }


    /**
     * Mirror of openInternal for the external list: hides the internal list, shows the external
     * one and sets the external sort button from checkClick(1) when mChooseMode is 0.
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
            // With mChooseMode 1 and mMode 1 the external sort button is shown only for pickMode
            // 1; otherwise it keeps its earlier state.
            if (pickMode == 1)
                mExSortBtn.setVisibility(View.VISIBLE);
        }
        // The internal sort button is always hidden once the internal list is collapsed.
        mSortBtn.setVisibility(View.INVISIBLE);
        mLinearInternalSDListView.setVisibility(View.GONE);
        mLinearExternalSDListView.setVisibility(View.VISIBLE);
        mViewZoomBtn.setImageResource(mStaticTrianglePositionDrawable);
        mExViewZoomBtn.setImageResource(mStaticTriangleNagativeDrawable);
    }

    /**
     * One row of a file list. type is compared with "dir", "image" and "file" by the split
     * methods; dataTime is the key for date sorts; date is a display string and is not used for
     * sorting.
     */
    public class fileItem {
        public String path;
        public String fileName;
        public String date;
        public Bitmap iv;
        public long dataTime;
        public String type;
        public boolean setCheck;

        fileItem(String path, String fileName, String date, Bitmap iv, long dataTime, String type, boolean setCheck) {
            this.path = path;
            this.fileName = fileName;
            this.date = date;
            this.iv = iv;
            this.dataTime = dataTime;
            this.type = type;
            this.setCheck = setCheck;
        }

        @Override
        public String toString() {
            // The adapter text for this row is just the file name.
            return fileName;
        }
    }

    private ArrayList<fileItem> splitContentDirAndFileInternal(int sort) {
        ArrayList<fileItem> item = new ArrayList<fileItem>();
        switch (sort) {
            case 0://folder
                for(int i = 0; i < mFileItemsArrayList.size(); i++) {
                    // A null type throws NullPointerException here, so every item in the list must
                    // carry a type.
                    if(mFileItemsArrayList.get(i).type.equals("dir")){
                        item.add(mFileItemsArrayList.get(i));
                    }
                }
                        break;

            case 1://file

                for(int i = 0; i < mFileItemsArrayList.size(); i++) {
                    // Only the types "image" and "file" count as files here; an item of any other
                    // type is in neither split, so a sort through resetInternalFileList drops it
                    // from the list.
                    if(mFileItemsArrayList.get(i).type.equals("image")||mFileItemsArrayList.get(i).type.equals("file")){
                        item.add(mFileItemsArrayList.get(i));
                    }
                }

        }
        return item;
    }

    //split content of External SDCard (file & dir)
    private ArrayList<fileItem> splitContentDirAndFileExternal(int sort) {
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
                    // Only "image" and "file" are taken as files; items of any other type fall out
                    // of both splits and are lost when the external list is rebuilt after a sort.
                    if(mExternalFileItemsArrayList.get(i).type.equals("image")||mExternalFileItemsArrayList.get(i).type.equals("file")){
                        item.add(mExternalFileItemsArrayList.get(i));
                    }

                }
        }

        return item;
    }

    private void resetInternalFileList(ArrayList<fileItem> folder, ArrayList<fileItem> file) {
        // Clearing first keeps the rebuilt list free of duplicates; folders are added before
        // files, so the order matches the sorted split. A null or empty part is skipped.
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

    private void resetExternalFileList(ArrayList<fileItem> folder, ArrayList<fileItem> file) {
        // Same rebuild as the internal list: clear, then folders, then files; a null or empty part
        // adds nothing.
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

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Without the sort item array there is nothing to offer, so an empty dialog is returned
        // without the sort listener.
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
                                    // Each tap on "name" flips between ascending and descending;
                                    // the first tap sorts ascending because mIsNameDesc starts
                                    // false.
                                    if (!mIsNameDesc) {
                                        Comparator<fileItem> cn = new FileNameSort();
                                        ArrayList<fileItem> folder = splitContentDirAndFileInternal(0);
                                        ArrayList<fileItem> file = splitContentDirAndFileInternal(1);
                                        // Folders and files are sorted apart and joined folders
                                        // first, so folders always come before files whatever the
                                        // key or direction.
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
                                    // The date toggle is separate from the name toggle, so each
                                    // key keeps its own direction between taps.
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
                        // The adapter's bitmaps are reset before the refresh, as items now sit at
                        // different positions after the reorder.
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
                        // External counterpart of the internal refresh: bitmaps reset first, then
                        // the list is redrawn in its new order.
                        mFEExternalFileAdapter.resetBitmap();
                        mFEExternalFileAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
        // show() both builds and displays the dialog, so it is on screen as soon as onCreateDialog
        // returns.
        return builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key handling depends on which list is open. With mChooseMode 0 and items checked,
        // the first press clears the selection and returns false so the activity stays; with
        // nothing checked it goes through emptyReturn and the default handling.
        if (mLinearInternalSDListView.getVisibility() == View.VISIBLE) {
            if (mChooseMode == 1) {
                emptyReturn();
                return super.onKeyDown(keyCode, event);
            } else if (mChooseMode == 0) {
                    boolean cl = checkClick(0);
                    if (cl) {
                        if (mChooseMode == 0 && mMode == 0) {
                            internalReverseCheckAllStatus(mInternalSDCardPath, 0);
                            // The file count is reset from mAllFilePath after the clear, so it
                            // shows what remains in the shared selection.
                            setFileCount(mAllFilePath.size());
                        } else if (mChooseMode == 0 && mMode == 1) {
                            internalReverseCheckAllStatus("", 0);
                            setFileCount(mAllFilePath.size());
                        }
                        // Returning false here without calling super keeps the activity open, so
                        // the back press only clears the selection.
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
                        // Only mMode 0 clears mHasCheckExAllLimit before the external reset; mMode
                        // 1 keeps it.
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
        // Reached only when mChooseMode or mMode has a value no branch handles; the key is then
        // not consumed and the default handling is skipped.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Counters, check-all icon, the shared path list and the sort button are reset here.
        // mHasCheckAllLimit, mHasCheckExAllLimit and mChooseMode are static and are not reset.
        mCountItem = 0;
        mExternalCountItem = 0;
        mCheckAllBtn.setImageResource(mReverseCheckAllDrawable);
        mAllFilePath.clear();
        mSortBtn.setVisibility(View.VISIBLE);
        super.onDestroy();
    }

    /**
     * Ascending by fileName with String.compareTo, so ordering is case-sensitive: every upper-case
     * name comes before a lower-case one. A null fileName throws.
     */
    public class FileNameSort implements Comparator<fileItem> {
        @Override
        public int compare(fileItem fileA, fileItem fileB) {
            if (fileA.fileName.compareTo(fileB.fileName) < 0)
                return -1;
            else if (fileA.fileName.compareTo(fileB.fileName) > 0)
                return 1;
            else
                return 0;
        }
    }

    /**
     * Reverse of FileNameSort: the same case-sensitive comparison with the signs swapped.
     */
    public class FileNameSortDesc implements Comparator<fileItem> {
        @Override
        public int compare(fileItem fileA, fileItem fileB) {
            if (fileA.fileName.compareTo(fileB.fileName) > 0)
                return -1;
            else if (fileA.fileName.compareTo(fileB.fileName) < 0)
                return 1;
            else
                return 0;
        }
    }

    /**
     * Ascending by dataTime, oldest first; equal times give 0, and Collections.sort is stable, so
     * they keep their existing order.
     */
    public class FileDateSort implements Comparator<fileItem> {
        @Override
        public int compare(fileItem fileA, fileItem fileB) {

            long time1 = 0;
            long time2 = 0;
            // dataTime is a primitive long, so this comparison with an empty string never matches
            // and time1 always takes dataTime; the zero default is never kept.
            if (!"".equals(fileA.dataTime)) {
                time1 = fileA.dataTime;
            }
            if (!"".equals(fileB.dataTime)) {
                time2 = fileB.dataTime;
            }
            if (time1 > time2) {
                return 1;
            } else if (time1 < time2) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Descending by dataTime, newest first; ties keep their existing order.
     */
    public class FileDateSortDesc implements Comparator<fileItem> {
        @Override
        public int compare(fileItem fileA, fileItem fileB) {

            long timeA = 0;
            long timeB = 0;
            // As in FileDateSort, the empty-string test never matches a long, so timeA and timeB
            // always hold the real dataTime values.
            if (!"".equals(fileA.dataTime)) {
                timeA = fileA.dataTime;
            }
            if (!"".equals(fileB.dataTime)) {
                timeB = fileB.dataTime;
            }
            if (timeA > timeB) {
                return -1;
            } else if (timeA < timeB) {
                return 1;
            }
            return 0;
        }
    }
}
