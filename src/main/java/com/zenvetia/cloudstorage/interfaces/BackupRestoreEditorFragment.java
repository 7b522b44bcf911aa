/*
 * Shows the backup list in edit mode and, when the activity's list reason is 1, offers a button
 * that uploads the export file to cloud storage. The list adapter is a static field of
 * BackupRestoreActivity, so this fragment shares its state with the activity: onCreateView
 * switches it into edit mode and onDestroyView switches it back. The upload runs in an AsyncTask.
 * It creates a folder, starts the file upload from that folder callback, and polls flags until
 * both callbacks have finished. It then shows a toast and, except on code -4, removes the
 * fragment.
 */
package com.zenvetia.cloudstorage.interfaces;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.cloudstorage.CloudEntry;
import com.zenvetia.cloudstorage.CloudListener;
import com.zenvetia.cloudstorage.CloudStorageManager;
import com.zenvetia.worldictionaryLite.R;

public class BackupRestoreEditorFragment extends Fragment {
    private static final String TAG = "BackupRestoreEditor";

    public static synchronized BackupRestoreEditorFragment newInstance() {
        BackupRestoreEditorFragment ret = new BackupRestoreEditorFragment();

        return ret;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_backuprestoreeditor, container, false);

        FrameLayout backButton = ret.findViewById(R.id.frameLayout_BackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removing the fragment leads to onDestroyView, which takes the shared adapter out
                // of edit mode.
                getActivity().getSupportFragmentManager().beginTransaction().remove(BackupRestoreEditorFragment.this).commit();
            }
        });

        // This sets the flag on the adapter instance the activity also uses, so it must be reset
        // in onDestroyView.
        BackupRestoreActivity.mBackupRestoreEditorAdapter.mIsEditMode = true;

        LinearLayoutManager lm = new LinearLayoutManager(getActivity());

        RecyclerView recyclerView = (RecyclerView) ret.findViewById(R.id.recyclerView_ItemList);
        recyclerView.setLayoutManager(lm);
        recyclerView.scrollToPosition(0);
        recyclerView.setAdapter(BackupRestoreActivity.mBackupRestoreEditorAdapter);

        TextView backupButton = (TextView) ret.findViewById(R.id.textView_BackupButton);

        // Reason 0 hides the backup button and reason 1 shows it and wires the upload. Any other
        // value leaves the layout's visibility and attaches no listener.
        if (BackupRestoreActivity.mListFileReason == 0) {
            backupButton.setVisibility(View.GONE);
        } else if (BackupRestoreActivity.mListFileReason == 1) {
            backupButton.setVisibility(View.VISIBLE);

            backupButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind
                    // other tasks on the default serial executor.
                    new UploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        }

        return ret;
    }

    @Override
    public void onDestroyView() {
        BackupRestoreActivity.mBackupRestoreEditorAdapter.mIsEditMode = false;
        // The adapter is notified after the flag is cleared so the list redraws without edit mode.
        BackupRestoreActivity.mBackupRestoreEditorAdapter.notifyDataSetChanged();
        super.onDestroyView();
    }

    public class UploadTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Cloud callbacks write these flags and this code, and doInBackground's polling loop reads
         * them to know when work is pending.
         */
        ProgressDialog mProgressDialog = null;
        int mReturnCode = -1;
        boolean mIsCreatingFolder = false;
        boolean mIsUploadingFile = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // An empty number format hides the numeric count text beside the bar.
            mProgressDialog.setProgressNumberFormat("");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Create the backup folder and wait until pending operations finish.
            if (CloudStorageManager.getInstance().isLoggedIn(getActivity())) {
                // The returned boolean sets mIsCreatingFolder, and the folder callback clears it,
                // which keeps the loop below waiting until that callback has run.
                mIsCreatingFolder = CloudStorageManager.getInstance().createFolder(getActivity(), "/", "Worldictionary", 0, new CloudListener() {
                    @Override
                    public void onReturn(int iTag, int iErrorCode, String iFileName, Object extra) {
                        // Error code -6 (the folder already exists) is accepted alongside 0 and
                        // uploads the export file into the folder; any other nonzero code sets
                        // mReturnCode to -1.
                        if (iErrorCode != 0 && iErrorCode != -6) {
                            mReturnCode = -1;
                        } else {
                            String localFile = getActivity().getIntent().getStringExtra(BackupRestoreActivity.EXPORT_DATA);
                            // The upload name is the text after the last '/'. For example,
                            // "/data/x/backup.db" gives "backup.db", and a path with no '/' gives
                            // lastIndexOf -1, so the whole path is used.
                            mIsUploadingFile = CloudStorageManager.getInstance().uploadFile(getActivity(), (CloudEntry) extra, localFile.substring(localFile.lastIndexOf("/") + 1), localFile, 0, new CloudListener() {
                                @Override
                                public void onReturn(int iTag, int iErrorCode, String iFileName, Object extra) {
                                    // The upload's error code becomes the task result, so 0 here
                                    // means success.
                                    mReturnCode = iErrorCode;
                                    mIsUploadingFile = false;
                                }

                                @Override
                                public void onProgress(int iProgreessTag, long iUploadBytes, long iTotalBytes) {

                                }
                            });
                        }
                        // This flag is cleared only after mIsUploadingFile has been set, so the
                        // loop never sees both flags false while an upload is still starting.
                        mIsCreatingFolder = false;
                    }

                    @Override
                    public void onProgress(int iProgreessTag, long iUploadBytes, long iTotalBytes) {

                    }
                });

                // The loop checks every 100 ms. An interrupt is only printed and does not end the
                // wait.
                while (mIsCreatingFolder || mIsUploadingFile) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // When the user is not logged in, nothing is attempted and the code falls to the
                // failure toast.
                mReturnCode = -1;
            }

            return mReturnCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // Result 0 shows success and -4 shows the storage message. Any other code, such as -1
            // from a failed folder step, shows failure. Both 0 and the failure case remove the
            // fragment.
            switch (result) {
                case 0:
                    // Successful.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(BackupRestoreEditorFragment.this).commit();
                    Toast.makeText(getActivity(), R.string.Stor_sentence_BackupFinished, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Failed.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(BackupRestoreEditorFragment.this).commit();
                    Toast.makeText(getActivity(), R.string.Stor_sentence_BackupFailed, Toast.LENGTH_SHORT).show();
                    break;
                // Because of switch semantics, -4 still matches here even though it comes after
                // default, and this branch leaves the fragment open.
                case -4:
                    Toast.makeText(getActivity(), R.string.Stor_sentence_NotEnoughStorage, Toast.LENGTH_SHORT).show();
                    break;
            }

            super.onPostExecute(result);
        }
    }
}
