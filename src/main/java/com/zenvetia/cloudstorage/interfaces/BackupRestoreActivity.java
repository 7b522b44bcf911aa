/*
 * Hosts the backup and restore screen: it sets the cloud storage manager to Dropbox, adds a
 * BackupRestoreFragment and an editor adapter, and uses the launching intent's extras to tell the
 * fragment whether this is an export or an import. The cloud entry list, its parallel selection
 * list, the pending import paths, the fragment and the adapter live in static fields, and the
 * adapter reads them through the class rather than through an instance. ConfirmImport packs paths
 * gathered by AddToImportList into an FEResult under "FERESULT". That is the same key
 * onActivityResult reads when a file selection comes back, and it passes that selection on to this
 * activity's caller.
 */
package com.zenvetia.cloudstorage.interfaces;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zenvetia.cloudstorage.CloudEntry;
import com.zenvetia.cloudstorage.CloudStorageManager;
import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;
import java.util.List;

public class BackupRestoreActivity extends FragmentActivity {
    private final static String TAG = BackupRestoreActivity.class.getSimpleName();
    public static final String SESSION = "Session";
    public static final String EXPORT_SESSION = "Export";
    public static final String EXPORT_FILE = "ExportFile";
    public static final String EXPORT_DATA = "ExportData";
    public static final String IMPORT_SESSION = "Import";
    public static final String IMPORT_BOOKMARK = "ppbm";
    public static final String IMPORT_STARTDICT = "bz2";
    public static final String IMPORT_LINGOESDICT = "ld2";
    public static final String IMPORT_FILE_TYPE = "ImportFileType";
    /**
     * Request code that onActivityResult matches before it reads a file selection from the
     * returned intent.
     */
    public static final int REQUEST_CODE_BACKUP_RESTORE = 9011;
    public static final class LIST_FILE_REASON {
        public static final int SELECT_RESTORE_FILE = 0;
        public static final int BACKUP_REQUIRE_STORAGE = 1;
    };

    public static BackupRestoreFragment mBackupRestoreFragment;
    public static BackupRestoreEditorAdapter mBackupRestoreEditorAdapter;
    /**
     * Remote entries shown by BackupRestoreEditorAdapter; mSelectedCloudEntryList holds a checked
     * flag at the same index for each entry, and a delete removes from both at once, so the two
     * must keep the same length and order.
     */
    public static List<CloudEntry> mCloudEntryList = new ArrayList<>();
    public static List<Boolean> mSelectedCloudEntryList = new ArrayList<>();
    public static String mRecordBackupTime = "";
    public static long mRecordBackupFileSize = 0;
    private String ExportFileName = "";
    private String LocalFileName = "";

    /**
     * Paths queued for import, kept free of duplicates; being static it outlives one activity
     * instance, so onCreate and ConfirmImport clear it.
     */
    private static ArrayList<String> mImportFileList = new ArrayList<>();
    public static int mCheckedPosition;
    /**
     * Starts as the bookmark type; an import launch replaces it with the IMPORT_FILE_TYPE extra,
     * and being static it keeps the last launch's value.
     */
    private static String mFileType = IMPORT_BOOKMARK;
    public  String getFileType() {
        return mFileType;
    }
    public static int mListFileReason;

    // Constants-------------------------------------------------------------------------------
    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that exceptions thrown while the activity and its
        // fragment are set up also reach the handler; it replaces the default handler for every
        // thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backuprestore);

        // Picks the Dropbox provider on the shared manager, then gives its instance the app key.
        CloudStorageManager.setServiceProvider(CloudStorageManager.ServiceProvider.DROPBOX_V2);
        CloudStorageManager.getInstance().setKey(this, APP_KEY);

        // Drops import paths left in the static list by an earlier instance and marks no row as
        // checked.
        mImportFileList.clear();
        mCheckedPosition = -1;

        // The setters below are called on this instance right away, before the asynchronous commit
        // has attached the fragment.
        mBackupRestoreFragment = BackupRestoreFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_BackupRestoreFragment, mBackupRestoreFragment).commit();
        mBackupRestoreEditorAdapter = new BackupRestoreEditorAdapter(this);

        Intent sessionIntent = getIntent();
        // With no intent, no extras, or any session other than EXPORT_SESSION (compared ignoring
        // case, null included), the screen opens as an import.
        if ( sessionIntent == null )
            mBackupRestoreFragment.setImportSession(true);
        else {
            Bundle bundle = sessionIntent.getExtras();
            if ( bundle == null )
                mBackupRestoreFragment.setImportSession(true);
            else {
                String session = bundle.getString(SESSION);
                if ( EXPORT_SESSION.equalsIgnoreCase(session)) {
                    mBackupRestoreFragment.setImportSession(false);
                    // For an export, the target file name and the local data come from EXPORT_FILE
                    // and EXPORT_DATA and are handed to the fragment.
                    ExportFileName = bundle.getString(EXPORT_FILE);
                    mBackupRestoreFragment.setExportFileName(ExportFileName);
                    LocalFileName = bundle.getString(EXPORT_DATA);
                    mBackupRestoreFragment.setExportData(LocalFileName);
                } else { // default
                    mFileType = bundle.getString(IMPORT_FILE_TYPE);
                    mBackupRestoreFragment.setImportSession(true);
                }
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PPLog.debugLog("BackupRestoreDebug","匯出或者匯入已經完成, 結果代碼是 : " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        PPLog.debugLog("BackupRestoreDebug","匯出或者匯入已經完成, 結果代碼是 : " + resultCode);
        // Only a RESULT_OK for REQUEST_CODE_BACKUP_RESTORE that carries at least one selected path
        // finishes this activity; any other result leaves it open.
        if (resultCode == RESULT_OK) {

            PPLog.debugLog("BackupRestoreDebug","匯出或者匯入已經完成, requestCode是 : " + requestCode);
            if (requestCode == REQUEST_CODE_BACKUP_RESTORE) {
                if (data == null || data.getExtras() == null)
                    return;

                Bundle bundle = data.getExtras();
                FEResult feResult = (FEResult) bundle.getSerializable("FERESULT");
                String[] selectedPaths = feResult.mAllPath;
                PPLog.debugLog("BackupRestoreDebug","匯出或者匯入已經完成, selectedPaths.length : " + selectedPaths.length);
                if (selectedPaths == null || selectedPaths.length <= 0)
                    return;

                // The whole returned bundle, FEResult included, is forwarded as this activity's
                // own RESULT_OK result before it finishes.
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Divides by 1024 step by step and keeps the label of the last unit that reached its
     * threshold, with two decimals in the default locale. For 1536, the bytes branch is skipped,
     * 1.5 KB passes, and 0.0015 MB does not, giving "1.50 KB"; 500 gives "500.00 bytes".
     */
    public static String getFileSizeString(double fileSize) {
        String fileSizeString = "";

        double fileBytes = fileSize;
        if (fileBytes < 1024.0) {
            fileSizeString = String.format("%.2f", fileBytes) + " bytes";
        }
        double fileKBytes = fileBytes / 1024.0;
        if (fileKBytes >= 1) {
            fileSizeString = String.format("%.2f", fileKBytes) + " KB";
        }
        double fileMBytes = fileKBytes / 1024;
        if (fileMBytes > 1) {
            fileSizeString = String.format("%.2f", fileMBytes) + " MB";
        }
        double fileGBytes = fileMBytes / 1024;
        if (fileGBytes > 1) {
            fileSizeString = String.format("%.2f", fileGBytes) + " GB";
        }
        double fileTBytes = fileGBytes / 1024;
        if (fileTBytes >= 1) {
            fileSizeString = String.format("%.2f", fileTBytes) + " TB";
        }
        double filePBytes = fileTBytes / 1024;
        if (filePBytes >= 1) {
            fileSizeString = String.format("%.2f", filePBytes) + " PB";
        }
        double fileEBytes = filePBytes / 1024;
        if (fileEBytes >= 1) {
            fileSizeString = String.format("%.2f", fileEBytes) + " EB";
        }
        double fileYBytes = fileEBytes;
        if (fileYBytes >= 1) {
            fileSizeString = String.format("%.2f", fileYBytes) + " YB";
        }

        return fileSizeString;
    }

    /**
     * Adds the path only if it is absent, returning true when added and false for a duplicate.
     */
    public static boolean AddToImportList(String filePath) {
        if (!mImportFileList.contains(filePath)) {

            mImportFileList.add(filePath);
            return true;
        }
        return false;
    }

    /**
     * Removes the entry at nIndex only when the index is in range and the first occurrence of
     * strFilePath sits there; returns true whether or not anything was removed.
     */
    public static boolean RemoveFromImportList(int nIndex, String strFilePath) {
        if (nIndex >= 0 && nIndex < mImportFileList.size()) {
            if (mImportFileList.indexOf(strFilePath) == nIndex)
                mImportFileList.remove(nIndex);
        }
        return true;
    }

    /**
     * Returns true both when the path was removed and when it was not in the list.
     */
    public static boolean RemoveFromImportList(String filePath) {
        boolean bIsSuccessfullyRemoved = true;
        if (mImportFileList.contains(filePath)) {
            int nIndex = mImportFileList.indexOf(filePath);
            bIsSuccessfullyRemoved = mImportFileList.remove(filePath);
        }
        return bIsSuccessfullyRemoved;
    }

    public static int GetImportListSize() {
        if (mImportFileList == null)
            return 0;
        else
        return mImportFileList.size();
    }

    /**
     * An index outside the list yields an empty string instead of an exception.
     */
    public static String GetImportListEntry(int nIndex) {
        if (mImportFileList == null)
            return "";
        else {
            if (nIndex >= 0 && nIndex < mImportFileList.size())
                return mImportFileList.get(nIndex);
            else
                return "";
        }
    }

    /**
     * Returns null when nothing is queued. Otherwise it returns an intent and empties the list,
     * and only when bIsFileDialingMe is false does the intent carry the paths, in insertion order,
     * as an FEResult under "FERESULT".
     */
    public static Intent ConfirmImport(boolean bIsFileDialingMe) {
        if (mImportFileList.size() > 0) {
            Intent intent = new Intent();
            if (!bIsFileDialingMe) {
                Bundle bundle = new Bundle();
                String[] paths = new String[mImportFileList.size()];
                for (int n = 0; n < mImportFileList.size(); n++) {
                    paths[n] = mImportFileList.get(n);
                }
                bundle.putSerializable("FERESULT", new FEResult(paths));
                intent.putExtras(bundle);
            }
            // Cleared in both branches, so a second call with no new additions returns null.
            mImportFileList.clear();
            return intent;
        }
        return null;
    }
}
