/*
 * Supplies RecyclerView rows for the remote backup files in BackupRestoreActivity.mCloudEntryList,
 * each showing the entry's name and formatted size. In normal mode a row shows its checkbox state
 * from mSelectedCloudEntryList and passes clicks and long clicks to an OnItemClickListener. In
 * edit mode it shows a remove button that runs DeleteFileTask after a confirmation dialog. The
 * adapter's own mItems records only each row's view type and must be rebuilt with putItems
 * whenever the activity's lists change elsewhere. The delete task keeps the three lists aligned by
 * removing the same row from each.
 */
package com.zenvetia.cloudstorage.interfaces;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.cloudstorage.CloudEntry;
import com.zenvetia.cloudstorage.CloudListener;
import com.zenvetia.cloudstorage.CloudStorageManager;
import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;
import java.util.List;

public class BackupRestoreEditorAdapter extends RecyclerView.Adapter<BackupRestoreEditorAdapter.ViewHolder> {
    private final static String TAG = BackupRestoreEditorAdapter.class.getSimpleName();

    public static final int TYPE_SECTION = 1;
    public static final int TYPE_ENTRY = 0;
    /**
     * Chooses which controls onBindViewHolder shows; rows already bound keep their old look until
     * the adapter is notified and rebinds them.
     */
    public boolean mIsEditMode = false;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * One Item per row holding only its view type; row data is looked up in the activity's static
     * lists by type position.
     */
    private List<Item> mItems = new ArrayList<>();

    public BackupRestoreEditorAdapter(final Context context) {
        this.mContext = context;
        putItems();
    }

    /**
     * Creates one EntryItem per cloud entry, so mItems matches mCloudEntryList in size; a null
     * list leaves the adapter empty, and no section rows are made here.
     */
    public void putItems() {
        mItems.clear();
        if ( BackupRestoreActivity.mCloudEntryList != null) {
            for (int cloudEntryIndex = 0; cloudEntryIndex < BackupRestoreActivity.mCloudEntryList.size(); cloudEntryIndex++) {
                mItems.add(new EntryItem());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).mViewType;
    }

    /**
     * Only TYPE_ENTRY has a layout, and putItems produces only entry rows.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case BackupRestoreEditorAdapter.TYPE_ENTRY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backuprestoreeditor_entry, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BackupRestoreEditorAdapter.ViewHolder holder, final int position) {
        // Click and long-click listeners are attached only outside edit mode; they pass the
        // position captured at bind time plus its type position, and a long click is consumed only
        // when the listener returns true.
        if (!mIsEditMode) {
            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(v, mItems.get(position).mViewType, position, positionToTypePosition(position));
                }
            });

            holder.mContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        if (mOnItemClickListener.onItemLongClick(v, mItems.get(position).mViewType, position, positionToTypePosition(position)))
                            return true;
                    }
                    return false;
                }
            });
        }
        switch (mItems.get(position).mViewType) {
            case TYPE_ENTRY:
            {
                // While every row is an entry, the type position equals the adapter position.
                int TypePosition = positionToTypePosition(position);
                CloudEntry cloudEntry = BackupRestoreActivity.mCloudEntryList.get(TypePosition);
                // Edit mode swaps the checkbox for the remove button; the confirmation dialog is
                // not cancelable, so only Delete or Cancel closes it.
                if (mIsEditMode) {
                    holder.mFrameLayoutRemoveButton.setVisibility(View.VISIBLE);
                    holder.mFrameLayoutCheckButton.setVisibility(View.GONE);

                    holder.mFrameLayoutRemoveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {

                            new AlertDialog.Builder(mContext).setMessage(R.string.Menu_sentence_AskDeleteFile).setCancelable(false)
                                    .setPositiveButton(R.string.Menu_action_Delete, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Runs on the thread pool executor rather than the
                                            // default serial one, with the row's adapter position
                                            // as its only parameter.
                                            DeleteFileTask deleteFileTask = new DeleteFileTask();
                                            deleteFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
                                        }
                                    })
                                    .setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    });
                } else {
                    holder.mFrameLayoutRemoveButton.setVisibility(View.GONE);
                    holder.mFrameLayoutCheckButton.setVisibility(View.VISIBLE);
                    // The checked state is read from the selection list at the same type position,
                    // so that list must be at least as long as the entry list.
                    boolean checkBoxChecked = BackupRestoreActivity.mSelectedCloudEntryList.get(TypePosition);
                    CheckBox checkBox = (CheckBox) holder.mContainer.findViewById(R.id.backup_restore_list_checkbox);
                    if ( checkBox != null )
                        checkBox.setChecked(checkBoxChecked);
                }
                holder.mTextViewFileName.setText( cloudEntry.mName );

                // The size goes through getFileSizeString, so an entry of 2048 bytes shows as
                // "2.00 KB".
                holder.mTextViewFileSize.setText( BackupRestoreActivity.getFileSizeString(cloudEntry.mFileSize.longValue()));
            }
            break;
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class Item {
        public int mViewType;
    }

    public static class SectionItem extends Item {
        public SectionItem() {
            super();
            mViewType = TYPE_SECTION;
        }
    }

    public static class EntryItem extends Item {
        public EntryItem() {
            super();
            mViewType = TYPE_ENTRY;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int viewType, int position, int typePosition);
        boolean onItemLongClick(View view, int viewType, int position, int typePosition);
    }



    /**
     * Counts items up to and including position that share its view type, then subtracts one to
     * get its index among rows of that type. For types [SECTION, ENTRY, ENTRY] at position 2, two
     * entries are counted, giving 1. Each call rescans from the start.
     */
    public int positionToTypePosition(int position) {
        int viewType = mItems.get(position).mViewType;
        int size = 0;
        for (int i = 0; i <= position; i++) {
            if (viewType == mItems.get(i).mViewType) {
                size++;
            }
        }
        return size - 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout mContainer;
        public final FrameLayout mFrameLayoutRemoveButton;
        public final FrameLayout mFrameLayoutCheckButton;
        public final TextView mTextViewFileName;
        public final TextView mTextViewFileSize;

        public ViewHolder(View view) {
            super(view);
            mContainer = (FrameLayout) view.findViewById(R.id.frameLayout_Container);
            mFrameLayoutRemoveButton = (FrameLayout) view.findViewById(R.id.frameLayout_RemoveButton);
            mFrameLayoutCheckButton = (FrameLayout) view.findViewById(R.id.frameLayout_CheckButton);
            mTextViewFileName = (TextView) view.findViewById(R.id.textView_FileName);
            mTextViewFileSize = (TextView) view.findViewById(R.id.textView_FileSize);
        }
    }

    /**
     * Deletes one remote entry off the main thread behind a non-cancelable spinner, then refreshes
     * the list and shows a toast; its flags are written by the delete callback and read by the
     * polling loop.
     */
    public class DeleteFileTask extends AsyncTask<Integer, Integer, Boolean> {
        ProgressDialog mProgressDialog = null;
        boolean mIsSuccessful = true;
        boolean mIsDeletingFile = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(mContext.getResources().getString(R.string.Stor_sentence_PleaseWait));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // The type position is worked out before deleting, while mItems still holds the row
            // the callback will remove.
            final int position = params[0];
            final int typePosition = positionToTypePosition(position);
            // When not logged in, the task fails without calling deleteFile.
            if (CloudStorageManager.getInstance().isLoggedIn(mContext)) {
                CloudEntry deleteCloudEntry = BackupRestoreActivity.mCloudEntryList.get(typePosition);
                // deleteFile's return value arms the wait below; if it returns false the loop is
                // skipped and mIsSuccessful keeps its current value.
                mIsDeletingFile = CloudStorageManager.getInstance().deleteFile(mContext, deleteCloudEntry, 0, new CloudListener() {
                    @Override
                    public void onReturn(int resultCode, int dataType, String remoteFilePath, Object obj) {
                        // A dataType of 0 counts as success: the entry, its selection flag and its
                        // row are removed at matching indices so the three lists stay aligned, and
                        // any other value marks the task failed.
                        if (dataType == 0) {
                            BackupRestoreActivity.mCloudEntryList.remove(typePosition);
                            BackupRestoreActivity.mSelectedCloudEntryList.remove(typePosition);
                            mItems.remove(position);
                        } else {
                            mIsSuccessful = false;
                        }
                        // Clearing the flag releases the polling loop in doInBackground.
                        mIsDeletingFile = false;
                    }

                    @Override
                    public void onProgress(int progressCode, long currentProgress, long maxProgress) {

                    }

                });

                // Wait until the delete callback reports completion
                while (mIsDeletingFile) {
                    // Polls every 100 ms; an interrupt is printed and polling carries on.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mIsSuccessful = false;
            }

            return mIsSuccessful;
        }

        @Override
        protected void onPostExecute(final Boolean booleanUploadSucceed) {
            // The spinner is dismissed first; on success notifyDataSetChanged redraws rows from
            // lists the callback has already shortened.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            if (booleanUploadSucceed) {
                notifyDataSetChanged();
                Toast.makeText(mContext, R.string.Data_sentence_DeleteFileFinished, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(mContext, R.string.Data_sentence_DeleteFileFailed, Toast.LENGTH_SHORT).show();
            super.onPostExecute(booleanUploadSucceed);
         }
    }

}
