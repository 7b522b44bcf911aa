/*
 * Lets the user pick cloud backup entries and restores them: selection flags, cloud entries, the
 * list of local paths to import and the list adapter are all static members of
 * BackupRestoreActivity, which every handler here reads and writes. Tapping rows or the select-all
 * button toggles flags, and unselecting an entry also deletes any local copy already downloaded.
 * The import button starts BatchDownloadFilesTask, which works through the selected entries one at
 * a time. For each entry it looks up the backup folder, downloads the file into the local Exchange
 * folder and adds it to the import list; for bookmark files it also imports each one right after
 * its download. Its worker thread blocks by polling flags that the cloud callbacks clear. When the
 * task ends it asks the activity to confirm the import, may finish the activity with that result,
 * and removes this fragment; cancel, back and edit clear the import list first.
 */
package com.zenvetia.cloudstorage.interfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.cloudstorage.CloudEntry;
import com.zenvetia.cloudstorage.CloudListener;
import com.zenvetia.cloudstorage.CloudStorageManager;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.record.Bookmark;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;

/**
 * Keeps no list state of its own, so every change made here is seen by the shared adapter and by
 * any other screen using BackupRestoreActivity's static lists.
 */
public class BackupRestoreSelectorFragment extends Fragment {
    private final static String TAG = "BackupRestoreSelectorFragment";

    /**
     * Starts true and is flipped before it is read on each select-all click, so false means every
     * entry was just selected and true means the list was just cleared.
     */
    private boolean mBoolUseSelectAll = true;
    private final Object syncBookmarkImportObj = new Object();

    private Handler mProgressDialogHandler = new Handler();

    /**
     * Takes no arguments; once shown, the fragment reads everything it needs from
     * BackupRestoreActivity's static state.
     */
    public static synchronized BackupRestoreSelectorFragment newInstance() {
        BackupRestoreSelectorFragment fragment = new BackupRestoreSelectorFragment();
        return fragment;
    }

    /**
     * Linear search for the first cloud entry whose name equals name exactly; for entries named a,
     * b, c, searching for b gives 1, and a name that matches none gives -1.
     */
    private int FindCEPosition(String name) {
        int lCount = BackupRestoreActivity.mCloudEntryList.size();

        for (int i = 0; i < lCount; i++) {
            if (BackupRestoreActivity.mCloudEntryList.get(i).mName.equals(name))
                return i;
        }

        return -1;
    }

    /**
     * Unselects each entry that has a file on the import list and deletes that local copy, then
     * refreshes the adapter; it always returns true.
     */
    private boolean clearImportList() {
        final int lPosition = 0;
        int lCount = BackupRestoreActivity.GetImportListSize();
        // Runs once for each entry counted at the start and reads index 0 on every pass, so it
        // depends on each RemoveFromImportList call taking the front entry out and moving the next
        // one up.
        for (int i=0; i<lCount; i++) {
            String filename = BackupRestoreActivity.GetImportListEntry(lPosition);
            // The import list holds full local paths while cloud entries hold bare names, so the
            // text after the last slash is used for the lookup; for .../Exchange/a.ppbm that is
            // a.ppbm.
            String lFileName = filename.substring(filename.lastIndexOf('/') + 1);
            int cePosition = FindCEPosition(lFileName);

            BackupRestoreActivity.mSelectedCloudEntryList.set(cePosition, false);

            if ( filename != null && !filename.isEmpty() ) {
                // The local file is deleted only when the removal call reports success.
                if (BackupRestoreActivity.RemoveFromImportList(lPosition, filename)) {
                    File inputFile = new File(filename);
                    if (inputFile.exists()) {
                        Utility.safeDelete(inputFile);
                    }
                }
            }
        }

        BackupRestoreActivity.mBackupRestoreEditorAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Starts the batch download only when at least one entry is selected, which also keeps the
     * task's per-entry progress step from dividing by zero.
     */
    private void ConfirmImport() {
        boolean hasNoneItemSelected = true;

        // Stops at the first true flag; an empty selection list leaves hasNoneItemSelected true,
        // so the toast is shown.
        for ( int i = 0; i < BackupRestoreActivity.mSelectedCloudEntryList.size(); i++ ) {
            if ( BackupRestoreActivity.mSelectedCloudEntryList.get(i) == false ) {
                hasNoneItemSelected = true;
            }
            else {
                hasNoneItemSelected = false;
                break;
            }
        }

        if (hasNoneItemSelected)
        {
            Toast.makeText(getActivity(),
                    R.string.Com_FEfile_explorer_select_file, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Runs on the thread pool executor, so its long blocking wait runs beside, not ahead of,
        // work queued with plain execute(), such as the per-file import it starts.
        new BatchDownloadFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.fragment_backuprestoreselector, container, false);

        //取消按鈕
        FrameLayout flCancel = (FrameLayout) mainView.findViewById(R.id.fl_cancel_button);
        flCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops any half-finished selection and deletes its downloaded copies before the
                // fragment goes away.
                clearImportList();

                // The removal is not put on the back stack, so pressing Back does not bring this
                // fragment back.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(BackupRestoreSelectorFragment.this)
                        .commit();
            }
        });

        //匯入按鈕
        FrameLayout flImport = (FrameLayout) mainView.findViewById(R.id.fl_import_button);
        flImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 確認匯入檔案
                ConfirmImport();
            }
        });

        // Back Button
        mainView.findViewById(R.id.frameLayout_BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearImportList();

                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(BackupRestoreSelectorFragment.this)
                        .commit();

            }
        });

        // Select All Button
        final FrameLayout buttonSelector = (FrameLayout) mainView.findViewById(R.id.fl_selector_btn);
        buttonSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImageView buttonSelectorImage = (ImageView) buttonSelector.findViewById(R.id.selector_btn);
                // Because the flag is flipped first, the first click (true to false) selects
                // everything and the next one clears it.
                mBoolUseSelectAll =  ! mBoolUseSelectAll;
                if(buttonSelectorImage != null){
                    if(mBoolUseSelectAll == false){
                        buttonSelectorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.action_bar_unselect_all_selector));
                        // Only entries not yet selected are marked and appended, so an entry that
                        // is already chosen is not added to the import list twice.
                        for ( int i = 0; i < BackupRestoreActivity.mSelectedCloudEntryList.size(); i++ ) {
                            if ( BackupRestoreActivity.mSelectedCloudEntryList.get(i) == false ) {
                                BackupRestoreActivity.mSelectedCloudEntryList.set(i, true);

                                // The path queued here is the local Exchange path where the
                                // download will be saved. It is built the same way as in the row
                                // click and download code, so later removals match it.
                                CloudEntry mLastCloudEntry = BackupRestoreActivity.mCloudEntryList.get(i);

                                // 累計清單
                                BackupRestoreActivity.AddToImportList(Environment.getExternalStorageDirectory().toString()+ "/Worldictionary/Exchange/" + mLastCloudEntry.mName);
                            }
                        }
                        BackupRestoreActivity.mBackupRestoreEditorAdapter.notifyDataSetChanged();
                    }else{
                        buttonSelectorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.action_bar_select_all_selector));

                        // Clears every selection and deletes the local copies that have been
                        // downloaded.
                        clearImportList();
                    }
                }
            }
        });

        // Edit Button
        mainView.findViewById(R.id.frameLayout_EditButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the import list, then adds the editor on top with a back stack entry, so
                // Back returns to this selector, which stays in place under it.
                clearImportList();

                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameLayout_BackupRestoreFragment,
                                BackupRestoreEditorFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
            }
        });


        // The adapter is shared through the activity, so any edit mode left by the editor fragment
        // is turned off each time this view is built.
        BackupRestoreActivity.mBackupRestoreEditorAdapter.mIsEditMode = false;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        RecyclerView recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView_ItemList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(0);
        recyclerView.setAdapter(BackupRestoreActivity.mBackupRestoreEditorAdapter);

        // Replaces the adapter's click listener each time the view is created; the position it
        // passes indexes both the cloud entry list and the selection list.
        BackupRestoreActivity.mBackupRestoreEditorAdapter.setOnItemClickListener(new BackupRestoreEditorAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int groupPosition, int childposition, int position) {
                CheckBox finishCheckBox = (CheckBox) view.findViewById(R.id.backup_restore_list_checkbox);
                boolean isChecked = finishCheckBox.isChecked();

                // Selecting only sets the flag; the batch task downloads the file and adds it to
                // the import list later.
                if (isChecked == false) {
                    finishCheckBox.setChecked(true);
                    BackupRestoreActivity.mSelectedCloudEntryList.set(position, true);
                }
                else {
                    finishCheckBox.setChecked(false);
                    BackupRestoreActivity.mSelectedCloudEntryList.set(position, false);

                    // Unselecting also undoes any earlier download: the local path comes off the
                    // import list, and the file is deleted if it exists.
                    CloudEntry lCloudEntry = BackupRestoreActivity.mCloudEntryList.get(position);
                    Utility.VerifyDirStructure();
                    // 從清單移除
                    String filename = Environment.getExternalStorageDirectory().toString()+ "/Worldictionary/Exchange/" + lCloudEntry.mName;
                    if (BackupRestoreActivity.RemoveFromImportList(position, filename)) {
                        File inputFile = new File(filename);
                        if (inputFile.exists()) {
                            Utility.safeDelete(inputFile);
                        }
                    }
                }

            }

            @Override
            public boolean onItemLongClick(View view, int groupPosition, int childposition, int position) {
                // Returning false leaves long clicks unhandled.
                return false;
            }
        });

        return mainView;
    }


    /**
     * 還原文件下載及匯入的Task
     */
    public class DownloadFileTask extends AsyncTask<Integer, Integer, Boolean> {

        /**
         * Downloads the single entry at index params[0] into the local Exchange folder; the flags
         * below are set by cloud callbacks and polled by doInBackground.
         */
        ProgressDialog mProgressDialog = null;
        boolean mIsSuccessful = true;
        boolean mIsNotFound = false;
        boolean mIsGettingFolder = false;
        boolean mIsDownloadingFiles = false;

        String mFileName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // An empty number format hides the count text, so only the bar shows.
            mProgressDialog.setProgressNumberFormat("");
            // The user cannot dismiss the dialog; only onPostExecute closes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Reset so that a run which never downloads leaves no path from an earlier run.
            mFileName = "";
            if (CloudStorageManager.getInstance().isLoggedIn(getActivity())) {
                // A true return from getFolder marks a request as in flight. Its callback clears
                // mIsGettingFolder, and when the folder is found it starts the download, whose own
                // callback clears mIsDownloadingFiles.
                mIsGettingFolder = CloudStorageManager.getInstance().getFolder(getActivity(), "/", UIDefs.CLOUD_STORAGE_DIR_BACKUP, 0, new CloudListener() {
                    @Override
                    public void onProgress(int requestId, long current, long total) {
                    }

                    @Override
                    public void onReturn(int requestId, int errorCode, String errorMsg, Object obj) {
                        if (errorCode == 0) {
                            // A null obj with errorCode 0 means the folder was not found; that
                            // still counts as success, but the not-found toast is shown.
                            if (obj != null) {
                                final CloudStorageManager cloudStorageManager = CloudStorageManager.getInstance();
                                CloudEntry cloudEntry = BackupRestoreActivity.mCloudEntryList.get(params[0]);

                                Utility.VerifyDirStructure();
                                mFileName   = Environment.getExternalStorageDirectory().toString()+ "/Worldictionary/Exchange/" + cloudEntry.mName;

                                mIsDownloadingFiles = cloudStorageManager.downloadFile(getActivity(), mFileName, cloudEntry, 0, new CloudListener()
                                {
                                    @Override
                                    public void onProgress(int requestId, long current, long total)
                                    {
                                        // Percent of this file received so far; 300 of 1200 bytes
                                        // gives 25.
                                        mProgressDialog.setProgress((int) (current * 100.0 / total));
                                    }

                                    @Override
                                    public void onReturn(int requestId, int errorCode, String errorMsg, Object obj)
                                    {
                                        if (errorCode != 0) {
                                            mIsSuccessful = false;
                                        }

                                        mIsDownloadingFiles = false;
                                    }
                                });
                            } else
                                mIsNotFound = true;
                        } else
                            mIsSuccessful = false;

                        // This is cleared last, after the download has been started, so the wait
                        // loop never sees both flags false in between.
                        mIsGettingFolder = false;
                    }

                });
                // Blocks this worker thread, checking every 100 ms, until both the folder lookup
                // and the download have reported back.
                while (mIsGettingFolder || mIsDownloadingFiles) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else
                mIsSuccessful = false;

            return mIsSuccessful;
        }

        @Override
        protected void onPostExecute(Boolean successful) {

            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            if (successful) {
                if (mIsNotFound)
                    Toast.makeText(getActivity(), R.string.Stor_sentence_FileNotFound, Toast.LENGTH_SHORT).show();
                else {
                    // The path is queued only when the task succeeded and the folder was found.
                    BackupRestoreActivity.AddToImportList(mFileName);
                }
            } else
                Toast.makeText(getActivity(), R.string.Stor_sentence_RestoreFailed, Toast.LENGTH_SHORT).show();

            BackupRestoreActivity.mBackupRestoreEditorAdapter.notifyDataSetChanged();

            super.onPostExecute(successful);
        }
    }


    /**
     * 還原多個文件下載及匯入的Task
     */
    public class BatchDownloadFilesTask extends AsyncTask<Integer, Integer, Boolean> {

        /**
         * Downloads the selected entries one after another and waits for each to finish before
         * starting the next; bookmark files are imported right after download, before the loop
         * moves on.
         */
        ProgressDialog mProgressDialog = null;
        boolean mIsSuccessful = true;
        boolean mIsNotFound = false;
        boolean mIsGettingFolder = false;
        boolean mIsDownloadingFiles = false;

        String mFileName = "";
        /**
         * Counts entries fully handled; together with the selected count it sets where the current
         * entry's share of the bar begins.
         */
        int mDownloadedCount = 0;
        /**
         * Start of the current entry's share of the bar, as a percent.
         */
        double mSize1 = 0;

        /**
         * True when the first cloud entry's name contains .ppbm in any letter case; every download
         * in the run is then treated as a bookmark file.
         */
        boolean mBookmarkType = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage(getActivity().getText(com.zenvetia.pencam.main.R.string.Menu_bookmark_saving));
            mProgressDialog.setProgressNumberFormat("");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            mFileName = "";

            if (CloudStorageManager.getInstance().isLoggedIn(getActivity())) {
                int lSelectedCount = 0;
                for (int i = 0; i<BackupRestoreActivity.mSelectedCloudEntryList.size(); i++) {
                    if (BackupRestoreActivity.mSelectedCloudEntryList.get(i) == true) {
                        lSelectedCount++;
                    }
                }
                mDownloadedCount = 0;
                mBookmarkType = false;
                // Entry 0 of the cloud list is read only when the selection list is not empty.
                if (BackupRestoreActivity.mSelectedCloudEntryList.size() > 0) {
                    if (BackupRestoreActivity.mCloudEntryList.get(0).mName.toLowerCase().contains(".ppbm"))
                    {
                        mBookmarkType = true;
                    }
                }

                // Each selected entry gets an equal share of the bar; with 4 selected the step is
                // 25.
                double lSizeStep = 100.0 / lSelectedCount;
                for (int i = 0; i<BackupRestoreActivity.mSelectedCloudEntryList.size(); i++)
                {
                    // Set before the lookup so the wait loop keeps running after the folder
                    // callback clears mIsGettingFolder, until the download side reports.
                    mIsDownloadingFiles = true;

                    if (BackupRestoreActivity.mSelectedCloudEntryList.get(i) == true) {
                        // With 4 selected and 2 done this gives 50; the int cast drops any
                        // fraction, so with 3 selected and 1 done it is 33.
                        mSize1 = (int) ((double) (mDownloadedCount * 100) / (double) lSelectedCount);
                        mProgressDialog.setProgress((int) mSize1);
                        // The loop variable i changes on every pass and cannot be captured, so
                        // this copy gives the callbacks this entry's index.
                        int lEntryIndex = i;

                        mIsGettingFolder = CloudStorageManager.getInstance().getFolder(getActivity(), "/", UIDefs.CLOUD_STORAGE_DIR_BACKUP, 0, new CloudListener() {
                            @Override
                            public void onProgress(int requestId, long current, long total) {
                            }

                            @Override
                            public void onReturn(int requestId, int errorCode, String errorMsg, Object obj) {
                                if (errorCode == 0) {
                                    if (obj != null) {
                                        final CloudStorageManager cloudStorageManager = CloudStorageManager.getInstance();
                                        CloudEntry cloudEntry = BackupRestoreActivity.mCloudEntryList.get(lEntryIndex);

                                        // Oversized bookmark files are not downloaded. A warning
                                        // is shown, and only when the user dismisses it is the
                                        // entry marked failed and the wait released.
                                        if ((mBookmarkType) &&
                                                (cloudEntry.mFileSize > Const.MAX_BOOKMARK_FILE_SIZE)) {
                                            Bookmark.ShowWarningFileSizeTooLarge(getActivity(), cloudEntry.mName, new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    mIsDownloadingFiles = false;
                                                    mIsSuccessful = false;
                                                }
                                            });
                                        } else {

                                            Utility.VerifyDirStructure();
                                            mFileName = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange/" + cloudEntry.mName;

                                            // The return value of downloadFile becomes the wait
                                            // flag, so a download that does not start leaves
                                            // nothing to wait for.
                                            mIsDownloadingFiles = cloudStorageManager.downloadFile(getActivity(), mFileName, cloudEntry, 0, new CloudListener() {
                                                @Override
                                                public void onProgress(int requestId, long current, long total) {
                                                    // Plain files use the whole step for downloading:
                                                    // with 50 done and a step of 25, a half-done file
                                                    // shows 62.
                                                    if (! mBookmarkType) {
                                                        double lSize2 = lSizeStep * (double) current / (double) total;

                                                        mProgressDialog.setProgress((int) (mSize1 + lSize2));
                                                    }
                                                    else {
                                                        // Bookmark files spend half the step downloading and
                                                        // leave the other half for the import: in the same
                                                        // case the bar shows 56.
                                                        double lSize2 = (lSizeStep/2.0) * (double) current / (double) total;

                                                        mProgressDialog.setProgress((int) (mSize1 + lSize2));
                                                    }
                                                }

                                                @Override
                                                public void onReturn(int requestId, int errorCode, String errorMsg, Object obj)
                                                {
                                                    if (errorCode != 0) {
                                                        mIsSuccessful = false;
                                                        BackupRestoreActivity.RemoveFromImportList(mFileName);
                                                        // no import follows a failed download, so stop waiting
                                                        mIsDownloadingFiles = false;
                                                    }
                                                    else {
                                                        BackupRestoreActivity.AddToImportList(mFileName);

                                                        // The import continues the bar from where the
                                                        // download stopped up to that point plus half a
                                                        // step. Its listener counts the entry and releases
                                                        // the wait, so the next download starts only after
                                                        // this import ends.
                                                        if (mBookmarkType) {
                                                            //每下載一個.ppbm進行匯入
                                                            int lBaseSize2 = mProgressDialog.getProgress();
                                                            String[][] lImportFileName = new String[][]{{mFileName}};
                                                            PPLog.debugLog("Boris20180710", "已經下載 " + mFileName);
                                                            PPLog.debugLog("計算匯入次數", "lBaseSize2 : " + lBaseSize2);
                                                            new Bookmark.ImportTask(getActivity(),
                                                                    false,
                                                                    lBaseSize2,
                                                                    (float) ((double) lBaseSize2 + lSizeStep / 2),
                                                                    mProgressDialog,
                                                                    new Bookmark.ImportTask.ImportTaskListener() {
                                                                        @Override
                                                                        public void onReturn(ProgressDialog progressDialog) {
                                                                            mDownloadedCount++;
                                                                            mIsDownloadingFiles = false;
                                                                        }
                                                                    },
                                                                    new Handler() {
                                                                        @Override
                                                                        public void handleMessage(Message msg) {

                                                                            // A message with what 404 from the import shows the
                                                                            // size warning for the file name carried in msg.obj.
                                                                            if (msg.what == 404) {
                                                                                Bookmark.ShowWarningFileSizeTooLarge(getActivity(), (String) msg.obj, null);
                                                                            }
                                                                        }
                                                                    }).execute(lImportFileName);
                                                        }



                                                        // A non-bookmark download counts as done as soon as
                                                        // it succeeds.
                                                        if (!mBookmarkType) {
                                                            mDownloadedCount++;
                                                        }
                                                    }

                                                    // For bookmarks the import listener or the failure
                                                    // branch releases the wait instead, so the flag
                                                    // stays set here.
                                                    if (!mBookmarkType) {
                                                        mIsDownloadingFiles = false;
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // Folder not found: the entry is skipped and the run does
                                        // not fail.
                                        mIsNotFound = true;
                                        mIsDownloadingFiles = false;
                                    }
                                } else {
                                    // A failed folder lookup fails the run but still lets the loop
                                    // move on to the next entry.
                                    mIsSuccessful = false;
                                    mIsDownloadingFiles = false;
                                }

                                // Cleared after any download has been started, for the same reason
                                // as in the single-file task.
                                mIsGettingFolder = false;
                            }

                        });
                        // A false return from getFolder means no callback will clear the flags, so
                        // the entry fails and the wait is skipped.
                        if (!mIsGettingFolder) {
                            mIsSuccessful = false;
                            mIsDownloadingFiles = false;
                        }
                        //延遲到匯入完成後再關閉這根thread

                        while (mIsGettingFolder || mIsDownloadingFiles) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else
                mIsSuccessful = false;


            // Fills the bar even when entries were skipped or failed.
            mProgressDialog.setProgress(100);
            return mIsSuccessful;
        }

        @Override
        protected void onPostExecute(Boolean successful)
        {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            // On success a toast appears only if some folder lookup found nothing; the
            // restore-failed toast covers every other failure.
            if (successful)  {
                if (mIsNotFound)
                    Toast.makeText(getActivity(), R.string.Stor_sentence_FileNotFound, Toast.LENGTH_SHORT).show();
            }
            else
                Toast.makeText(getActivity(), R.string.Stor_sentence_RestoreFailed, Toast.LENGTH_SHORT).show();

            BackupRestoreActivity.mBackupRestoreEditorAdapter.notifyDataSetChanged();

            super.onPostExecute(successful);

            // Hands the downloaded paths to the activity; a non-null intent means the activity
            // should close with it as its result.
            Intent it = BackupRestoreActivity.ConfirmImport(mBookmarkType);

            PPLog.debugLog("Boris20180803", "確認匯入? it = " + it);

            // Bookmark imports change the bookmark database, so receivers registered for this
            // local action are told to refresh.
            if (mBookmarkType) {
                Intent intent = new Intent();
                intent.setAction("LocalBroadCast_BOOKMARK_Database_Changed");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }

            if(it != null) {
                PPLog.debugLog("Boris20180803", "確認匯入? it != null 任務結束");
                getActivity().setResult(Activity.RESULT_OK, it);
                getActivity().finish();
            }
            else {
                PPLog.debugLog("Boris20180803", "雲端匯入完成 移除 BackupRestoreSelectorFragment");
            }

            // Plain commit() fails once the activity has saved its state, so outside RESUMED the
            // removal falls back to commitAllowingStateLoss.
            if(getActivity().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED){
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(BackupRestoreSelectorFragment.this)
                        .commit();
            }
            else{
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(BackupRestoreSelectorFragment.this)
                        .commitAllowingStateLoss();
            }
        }
    }
}
