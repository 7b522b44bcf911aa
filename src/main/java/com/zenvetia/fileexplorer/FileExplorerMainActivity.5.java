package com.zenvetia.fileexplorer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FileExplorerMainActivity extends Activity{
    private int mMode;
    private String mInternalSDCardPath;
    private String mDCIMInternalPath;
    private String mExternalSDCardPath;
    private String mDCIMExternalPath;
    private int mForSetProgress;
    private int mExternalForSetProgress;
    private int mInternalCheckFileNumber;
    private int mExternalCheckFileNumber;
    private int mInternalFileNumber;
    private int mExternalFileNumber;
    public static int mInternalFileNumberMaxCount;
    public static int mExternalFileNumberMaxCount;
    public static boolean mHasCheckAllLimit = false;
    public static boolean mHasCheckExAllLimit = false; //檢查外部全部項目
    public int mMaxCount;//控制項目最大值
    private int mFileListSize;
    private int mExternalFileListSize;  //外部項目大小
    public static int mChooseMode;

    private File mMainPathFile;
    private File mSelectFile;
    private ArrayList<fileItem> mFileItemsArrayListTempForFile;
    private ArrayList<fileItem> mExternalFileItemsArrayListTempForFile;

    private FileAdapter mFileAdapter;
    private FEExternalFileAdapter mFEExternalFileAdapter;
    private ListAdapter mAdapter;
    private ListAdapter mExternalAdapter;
    private ImageView mSortBtn;
    private ImageView mCheckAllBtn;
    private ImageView mExSortBtn;
    private ImageView mExCheckAllBtn;

    private dialogItem mDialogItemForSort[];

    private int mCountItem;//internallist check count
    private int mExternalCountItem;//externallist check count
    private int mWhich;
    private TextView mTextViewItemCount;
    private TextView mTextViewExItemCount;
    private String mFileExtension;
    public int mCheckAllDrawable;
    private boolean mInternalCheckAll;
    private boolean mExternalCheckAll;
    public ArrayList<chooseFilePath> mAllFilePath;
    private boolean mHasFile;
    private boolean mHasTakeFile;
    private boolean mHasExternalFile;
    private boolean mHasExternalTakeFile;
    private boolean mHasSetMaxCount;

    private File mExternalMainPathFile;
    private File mExternalSelectFile;
    private boolean mIsSameLayer;
    private boolean mIsExternalSameLayer;

    public class fileItem{
        public String path;
        public String fileName;
        public String type;
        public String date;
        public long dataTime;
        public Bitmap iv;
        public boolean setCheck;

        fileItem(String path,String fileName,String date,Bitmap iv,long dataTime,String type,boolean setCheck) {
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
            return fileName;
        }
    }

    public class dialogItem{
        public String text;

        dialogItem(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    //confirm dialog shown when check all reaches the import limit
    protected void dialogForLimitPages(int which){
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
                                // Runs after either select call so the shown total matches the
                                // paths collected in mAllFilePath.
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
     * mode 2 first reverses the current checks and then checks all; mode 3 checks all without
     * reversing.
     */
    private void selectExternalDialogAll(int mode) {
        // The limit is set before the paths are collected, so setM_External_File_PathAll already
        // works against mMaxCount.
        mExternalFileNumberMaxCount = mMaxCount;//一進來做checkALL 就先以mMaxCount檢查
        mExternalCountItem = mExternalCheckFileNumber;
        setM_External_File_PathAll();
        mHasCheckExAllLimit = true; //有按下CHECK_ALL後，再進入list view就不能再改為圖示
        // Sorting is hidden once check all is on, so the checked order cannot be reshuffled.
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
        // Both panels are refreshed because either one's checks can change the shared selection
        // total.
        InternalNotifyDataSetChanged();
        ExternalNotifyDataSetChanged();
    }

    /**
     * Internal twin of selectExternalDialogAll: mode 0 reverses first, mode 1 only checks all.
     */
    private void selectInternalDialogAll(int mode) {
        mHasCheckAllLimit = true; //有按下CHECK_ALL後，再進入list view就不能再改為圖示
        mInternalCheckAll = true;
        mInternalFileNumberMaxCount = mMaxCount;
        mCountItem = mInternalCheckFileNumber;
        mSortBtn.setVisibility(View.INVISIBLE);
        mCheckAllBtn.setImageResource(mCheckAllDrawable);
        // Paths are collected before the adapter changes its check list; the limit and mCountItem
        // are set just above, so this step already sees them.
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
     * Stops at the first file that judgeFileV2 accepts anywhere below file. mIsSameLayer is set
     * before anything else so the caller skips this scan next time, even when nothing is found.
     * Once mHasFile is true every later call, recursive ones included, returns at once.
     */
    private void hasFile(File file){
        mIsSameLayer = true;
        Log.d("20160517devLog","hasFile mHasFile: " + mHasFile + " mIsSameLayer: " + mIsSameLayer);
        if(mHasFile == true) {
            return;
        }
        // mHasTakeFile is tested again here so a hit deep in one branch also stops the sibling
        // folders from being listed. An unreadable folder gives a null list and ends this level
        // only.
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
     * Same search as hasFile for the external tree, using its own flags so the two storages are
     * tracked separately.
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
     * Walks the tree under file depth-first and appends every name that passes judgeFileV2. num 0
     * fills the internal list and counter, num 1 the external ones; any other num recurses but
     * records nothing. Names starting with "." are never entered. The counters and lists are only
     * added to here, so a caller wanting a fresh count must reset them first.
     */
    public void searchInternalAllFile(File file,int num) {
        if(file.exists()&&!file.getName().startsWith(".")&&!file.getPath().isEmpty()){
            File[] path ;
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
                                    // Each matching file gets its own formatter; the item keeps
                                    // both the formatted text for display and the raw lastModified
                                    // millis for sorting.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    // With extension "jpg" the item type is "image", otherwise
                                    // "file". Both branches add one to the counter and one entry
                                    // to the list, so the counter always equals the entries added
                                    // in this walk.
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
     * num 0 works on the internal panel, num 1 on the external one. It counts the matching files
     * in the current folder and sets the check-all and sort buttons from mHasSetMaxCount,
     * mChooseMode and mMode. The buttons are changed only when mChooseMode is 0; in other choose
     * modes their visibility is left as it was.
     */
    private void setFileListLengthForCheckAll(int num) {
        String[] fileList;
        if(num == 0){
            if(mMainPathFile.exists()){
                // The recursive search runs only once per folder, because hasFile sets
                // mIsSameLayer itself.
                if(mIsSameLayer == false){
                    hasFile(mMainPathFile);
                }
                FilenameFilter fileFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        // The filter also stores the last entry it looked at in mSelectFile as a
                        // side effect. Hidden entries are dropped before any counting.
                        mSelectFile = new File(dir, filename);
                        return (mSelectFile.isFile() || mSelectFile.isDirectory()) && !mSelectFile.isHidden();
                    }
                };
                fileList = mMainPathFile.list(fileFilter);
                if(fileList == null){
                    Log.d("20150825devLoga", "fileList==null");
                    //placeholder entry when the directory cannot be listed
                    fileList = new String[]{"123.cpp"};
                }else{
                    Log.d("20150825devLoga", "fileList!=null");
                }
                ArrayList<String> mFileArrayTempList = new ArrayList<String>();
                // The count runs only while mFileListSize is still 0, so a folder is counted once
                // and the value stays until something resets it. Folders go into the temp list but
                // are never counted; only names that pass judgeFileV2 add to mFileListSize.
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
                if(!mHasSetMaxCount){
                    if(mChooseMode == 0){
                        if(mMode==1){
                            if(mHasTakeFile==false){
                                mCheckAllBtn.setVisibility(View.INVISIBLE);
                            } else {
                                mCheckAllBtn.setVisibility(View.VISIBLE);
                            }
                        } else if(mMode==0){
                            // At the top DCIM folder the button follows the recursive result,
                            // since photos may sit in subfolders. In any other folder only the
                            // files directly in it, mFileListSize, decide.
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
                            // count comes from search_Internal_And_External_All_File and is
                            // compared with mInternalCheckFileNumber, the total from the last full
                            // scan. Check all stays visible only when the two agree and there is
                            // something to check.
                            int count=search_Internal_And_External_All_File(0,1);
                            if(mMode==1){
                                if (mHasTakeFile == true && mInternalCheckAll == false) {
                                    if(mInternalCheckFileNumber==0){
                                        mCheckAllBtn.setVisibility(View.INVISIBLE);
                                    } else {
                                        mCheckAllBtn.setVisibility(View.VISIBLE);
                                    }
                                }else {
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
                // Integer division by 100, so 250 entries give 2 and fewer than 100 give 0.
                // Folders count as entries too.
                mForSetProgress = mFileArrayTempList.size()/100;
            }
        }else if(num == 1){
            // The external path may be null when no external storage was found; in that case this
            // panel is not touched at all.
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
                fileList = mExternalMainPathFile.list(fileFilter);
                // An unreadable external folder is treated as empty, so mExternalFileListSize
                // stays 0 and the panel's buttons are hidden.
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
                if(mHasSetMaxCount){
                    if(mChooseMode == 0){
                        int count = search_Internal_And_External_All_File(1,1);
                        if(mMode==1){
                            if (mHasExternalTakeFile == true && mExternalCheckAll == false) {
                                // Unlike the internal panel, here check all is hidden when count
                                // already equals the scanned total, and shown when they differ.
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
                                // In a non-DCIM folder with files and check all not yet pressed,
                                // the button is always shown, whatever the counts are.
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
                // Same per-100 step as the internal side, e.g. 99 entries give 0 and 100 give 1.
                mExternalForSetProgress = mExternalFileArrayTempList.size()/100;
            }
        }
    }

    /**
     * mDialogItemForSort must already hold at least two slots; slot 0 is sort by name and slot 1
     * sort by date, so the clicked position in the sort dialog maps straight to that choice. num 0
     * builds the internal adapter, num 1 the external one; both share the same item array, and any
     * other num builds nothing.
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
}
