package com.zenvetia.fileexplorer;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Activity that lists a folder, or a whole tree, as fileItem rows, newest first, with folders
 * ahead of files.
 */
public class FileExplorerMainActivity extends Activity {
    public class fileItem  //設定檔案連結、名稱、日期、選擇狀態和圖檔等屬性
    {
        public String path;
        public String fileName;
        public String date;
        public Bitmap iv;
        public long dataTime;
        public String type;
        public boolean setCheck;

        fileItem(String t1, String t2, String t3, Bitmap t4, long t5,
                String t6, boolean t7) {
            this.path = t1;
            this.fileName = t2;
            this.date = t3;
            this.iv = t4;
            this.dataTime = t5;
            this.type = t6;
            this.setCheck = t7;
        }

        @Override
        public String toString() {
            return fileName;
        }
    }

    /**
     * Orders items newest first by dataTime; equal times compare as 0, so Collections.sort, which
     * is stable, keeps their scan order.
     */
    public class FileDateSortDesc implements Comparator<fileItem> //檔案排序
    {
        @Override
        public int compare(fileItem fileItemL, fileItem fileItemR) {
            long timeL = 0, timeR = 0;
            if (!"".equals(fileItemL.dataTime))
                timeL = fileItemL.dataTime;
            if (!"".equals(fileItemR.dataTime))
                timeR = fileItemR.dataTime;

            if (timeL > timeR) // 當timeL > timeR時
                return -1; // 傳回-1
            else if (timeL < timeR) // 當timeL < timeR時
                return 1; // 傳回1
            else
                // 當timeL = timeR時
                return (0); // 傳回0
        }
    }


    public class chooseFilePath //設定使用者選擇的檔案路徑
    {
        public String usr_choosePath;
        public int mPosition;
        public String mforSortString;

        chooseFilePath(String t1, int t2, String t3) {

            this.usr_choosePath = t1;
            this.mPosition = t2;
            this.mforSortString = t3;
        }
    }


    public class dialogItem //對話框選項文字
    {
        public String text;

        dialogItem(String t1) {
            this.text = t1;
        }

        @Override
        public String toString() {
            return text;
        }
    }


    private TextView mTextViewItemCount;
    private ArrayList<fileItem> mFileItemsArrayList;
    private ArrayList<fileItem> mFileItemsArrayListTempForDir;
    private ArrayList<fileItem> mFileItemsArrayListTempForFile;
    private ArrayList<String> mFilterFile;
    private ListView mInternalSDListViewShowFile;
    private File mSelectFile;
    private TextView mNoFile;
    public Handler mShowClickBoxHandler;


    private FileAdapter mFileAdapter;

    private File mMainPathFile; //目前的儲存路徑

    private int mInternalCheckFileNumber;

    private String mInternalSDCardPath;
    private String mDCIMInternalPath;

    private int mForSetProgress;

    private boolean mIsInternalFirstSetAdapter;
    private int mMode;

    private String mFileExtension;

    private ImageView mCheckAllBtn;

    public ArrayList<chooseFilePath> mAllFilePath; //檔案結構

    private int mAdapterLayout;
    private boolean mIsDateDesc;
    private boolean mDynamicTextSize;

    /**
     * Fills the two temp lists off the UI thread, then merges them into mFileItemsArrayList and
     * refreshes the list view.
     */
    class ReadDataAsyncTask extends AsyncTask<Void, Integer, String> { // 利用Task

        private ProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            // The counter and both temp lists are reset before every run, so a new scan never
            // mixes with the previous one.
            mInternalCheckFileNumber = 0;
            mDialog = new ProgressDialog(FileExplorerMainActivity.this);
            mFileItemsArrayListTempForDir.clear();
            mFileItemsArrayListTempForFile.clear();

            mDialog.setMessage(getString(R.string.Com_FEimage_process_prograss_title)); // 加入訊息
            // The dialog cannot be cancelled; it is closed only in onPostExecute.
            mDialog.setCancelable(false); // 不可取消


            // The DCIM folder in mode 0 and every mode 1 scan go through searchInternalAllFile,
            // which publishes no progress here, so they get a spinner. Only the plain folder
            // listing gets a horizontal bar.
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

            // Three cases: the DCIM folder in mode 0, any other folder in mode 0, and mode 1. Any
            // other mode does nothing and still returns "ok".
            if ((mMode == 0)
                    && (mMainPathFile.getPath().equals(mDCIMInternalPath))) {

                if (mMainPathFile.exists()) {
                    searchInternalAllFile(mMainPathFile, 0);
                }

            } else if ((mMode == 0)
                    && (!mMainPathFile.getPath().equals(mDCIMInternalPath))) {

                if (mMainPathFile.exists()) {
                    // Keeps regular files and folders that are not hidden. As a side effect, each
                    // call also overwrites mSelectFile.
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
                    // File.list returns null when the path is not a readable directory. In that
                    // case one fixed name is used instead, and it then goes through the same
                    // checks below.
                    String[] fileList = mMainPathFile.list(filter); // 篩選後得到的路徑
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
                        // Folders are kept whatever their name. Files are kept only when
                        // judgeFileV2 accepts the name.
                        if (buket.isDirectory()) { //判斷是不是資料夾
                            mFilterFile.add(file);
                        } else if (judgeFileV2(file)) {
                            mFilterFile.add(file);
                        }
                    }

                    int prePos = 0;
                    int PreProgress = 1;
                    for (int j = 0; j < mFilterFile.size(); j++) {
                        File file_child = new File(mMainPathFile,
                                mFilterFile.get(j));

                        if (file_child.isDirectory()) {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy/MM/dd HH:mm:ss");

                            // The path is mInternalSDCardPath with the name appended directly,
                            // with no separator added, so that prefix must already end with one.
                            mFileItemsArrayListTempForDir
                                    .add(new fileItem(mInternalSDCardPath
                                            + mFilterFile.get(j), mFilterFile
                                            .get(j), sdf.format(file_child
                                            .lastModified()), null, file_child
                                            .lastModified(), "dir", false));
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy/MM/dd HH:mm:ss");

                            // The type is "image" or "file" depending on the configured
                            // mFileExtension, not on this file's own name. Either way the file is
                            // counted.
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

                            // Progress goes up by one on the first file. After that it goes up
                            // only when more than mForSetProgress entries have passed since the
                            // last update. For example, with mForSetProgress = 10 and the last
                            // update at j = 5, the next update comes at j = 16.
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
                            // Only an update that was actually published moves the reference
                            // position.
                            prePos = j;

                        }

                    }


                }


            } else if (mMode == 1) {

                if (mMainPathFile.exists()) {
                    searchInternalAllFile(mMainPathFile, 0);
                }

            }
            // Always "ok", so onPostExecute always reaches its merge and dismiss.
            return "ok";
        }

        protected void onProgressUpdate(Integer... progress) // 更新ＤＩＡＬＯＧ
        {
            mDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(String result) { //結束之後
            // The dialog is dismissed inside this check, so a result other than "ok" would leave
            // the non-cancellable dialog open.
            if (result.equals("ok")) { //呼叫Compare 重整file
                if (mMode == 0) {
                    setFileListLengthForCheckAll(0);

                    FileDateSortDesc FDSD = new FileDateSortDesc();
                    // In the DCIM folder, folders are neither sorted nor shown; only files are
                    // listed.
                    if (!(mMainPathFile.getPath().equals(mDCIMInternalPath))) {
                        Collections.sort(mFileItemsArrayListTempForDir, FDSD);
                    }
                    Collections.sort(mFileItemsArrayListTempForFile, FDSD);
                    // Records that the list is now newest first.
                    mIsDateDesc = false;

                    if (!(mMainPathFile.getPath().equals(mDCIMInternalPath))) {
                        // Folders are appended before files, so within the list each group keeps
                        // its own date order.
                        for (int i = 0; i < mFileItemsArrayListTempForDir.size(); i++) {
                            mFileItemsArrayList.add(mFileItemsArrayListTempForDir
                                    .get(i));
                        }
                    }
                    for (int i = 0; i < mFileItemsArrayListTempForFile.size(); i++) {
                        mFileItemsArrayList.add(mFileItemsArrayListTempForFile
                                .get(i));
                    }


                    // The adapter is created once and wraps mFileItemsArrayList itself, so later
                    // runs only need to change that list and notify.
                    if (mFileAdapter == null) {
                        mFileAdapter = new FileAdapter(
                                FileExplorerMainActivity.this,
                                mFileItemsArrayList, mShowClickBoxHandler,
                                mAllFilePath, 0, mAdapterLayout,
                                mDynamicTextSize);
                    }

                    // The adapter is attached to the ListView only on the first run. Later runs
                    // clear cached bitmaps and refresh in place.
                    if (!mIsInternalFirstSetAdapter) {
                        mInternalSDListViewShowFile.setAdapter(mFileAdapter);
                        mIsInternalFirstSetAdapter = true;
                    } else {
                        // 如果沒有換adatper的情況
                        mFileAdapter.resetBitmap();
                        mFileAdapter.notifyDataSetChanged();
                    }



                    mTextViewItemCount.setText(mInternalSDCardPath);

                    // Sent after the list is filled, so the handler sees the new contents when
                    // checking the internal folder.
                    Message msg1 = new Message();
                    msg1.what = R.id.check_internal_dir;
                    mShowClickBoxHandler.sendMessage(msg1);// 讀完Task後通知檢查內部資料夾

                    setTitles(0);
                } else if (mMode == 1) {

                    // Mode 1 shows only the files gathered by the tree search, with no folder
                    // rows.
                    Log.d("20160517devLogs", "aaaa ALLFILESEARCH");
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

                // With no rows, the empty-list message is shown and the check-all button is
                // hidden.
                if (mFileItemsArrayList.size() == 0) {
                    mNoFile.setVisibility(View.VISIBLE);
                    mCheckAllBtn.setVisibility(View.INVISIBLE);
                } else {
                    // Only this branch checks mNoFile for null; the empty branch above uses it
                    // directly.
                    if (mNoFile != null)
                        mNoFile.setVisibility(View.GONE);

                }

                mDialog.dismiss();
            }
        }
    }
}
