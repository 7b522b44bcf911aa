/*
 * Carries out the library's cloud-storage operations on Google Drive through the Drive Java
 * client, addressing entries by id and parent. The Drive client and account credential are static
 * and shared by every task; isLoggedIn builds them lazily from the account name kept in private
 * SharedPreferences. Each public operation checks isLoggedIn, then starts an AsyncTask on the
 * thread pool and returns true, or returns false with no callback. Tasks work in doInBackground
 * and report an integer code, a message and a result to the CloudListener from onPostExecute.
 * Login, which stores the account name and fetches a token, must come before every other
 * operation.
 */
package com.zenvetia.cloudstorage;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.google.api.services.drive.model.Permission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no per-instance Drive state: mDrive and mGoogleAccountCredential are static, so every task
 * and the static LoginTask share one client, and clearing either field in one place affects all of
 * them. The inner task classes are non-static and read those fields when they run, not when they
 * are created.
 */
public class GoogleDrive extends CloudBase {
    /**
     * String concatenation turns a null argument into the text "null", so Log.d always receives a
     * non-null message; the class name serves as the tag.
     */
    private static void log(String logText) {
        Log.d(GoogleDrive.class.getName(), "" + logText);
    }

    /**
     * Upper bound on upload size used by getDriveInfo: 5 × 1000 × 1000 × 1000 × 1000 =
     * 5,000,000,000,000 bytes. The L suffixes make the product long from the first multiplication
     * on, so it does not wrap as int arithmetic would.
     */
    public static final long MAX_FILE_SIZE = 5 * 1000L * 1000L * 1000L * 1000L; // Consider as 5T

    /**
     * Created lazily by getInstance and kept for the life of the process once set.
     */
    private static GoogleDrive mInstance = null;

    private GoogleDrive() {
    }

    /**
     * Synchronized on the class so two threads calling this at once cannot both see null and
     * create two instances.
     */
    public synchronized static GoogleDrive getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleDrive();
        }

        return mInstance;
    }

    /**
     * Makes no network call: an account counts as logged in when a name is stored and getDrive can
     * return a client. On failure both static caches are cleared, so the next getDrive call
     * rebuilds the credential from whatever name is stored then.
     */
    @Override
    protected boolean isLoggedIn(Context contextForUI) {
        log("isLoggedIn()");

        String accountName = loadName(contextForUI);

        // getDrive is only reached when the name check passes, because && short-circuits; building
        // the client also builds the credential for that name.
        if (CloudUtils.checkValidString(accountName) && getDrive(contextForUI) != null) {
            return true;
        } else {
            mGoogleAccountCredential = null;
            mDrive = null;
            return false;
        }
    }

    /**
     * No app key is used for Drive here, so this reports failure and stores nothing.
     */
    @Override
    protected boolean setKey(Context contextForUI, String... params) {
        log("setKey()");
        return false;
    }

    /**
     * Returns an empty array rather than null, so callers can check the length without a null
     * test.
     */
    @Override
    protected String[] getKey(Context contextForUI) {
        log("getKey()");
        return new String[0];
    }

    /**
     * Expects params[0] as the account name and params[1] as the token. With both valid, both are
     * stored and the result is true only if both commits succeed; with only the name valid, just
     * the name is stored. For example ("x", null) stores the name and leaves any earlier token in
     * place.
     */
    @Override
    protected boolean setAccessTokenManually(Context contextForUI, String... params) {
        log("setAccessTokenManually()");
        if (params != null) {
            if (params.length >= 2 && CloudUtils.checkValidString(params[0]) && CloudUtils.checkValidString(params[1])) {
                return storeName(contextForUI, params[0]) && storeToken(contextForUI, params[1]);
            } else if (params.length >= 1 && CloudUtils.checkValidString(params[0])) {
                return storeName(contextForUI, params[0]);
            }
        }
        return false;
    }

    /**
     * Mirrors setAccessTokenManually: two elements when name and token are both stored, one when
     * only the name is, and an empty array when no name is stored, even if a token is.
     */
    @Override
    protected String[] getAccessToken(Context contextForUI) {
        log("getAccessToken()");
        String accountName = loadName(contextForUI);
        String token = loadToken(contextForUI);
        if (CloudUtils.checkValidString(accountName) && CloudUtils.checkValidString(token)) {
            return new String[] {accountName, token};
        } else if (CloudUtils.checkValidString(accountName)) {
            return new String[] {accountName};
        } else {
            return new String[] {};
        }
    }

    /**
     * Only starts the account choice; the outcome arrives later through the activity result or the
     * custom dialog, so a true return means the UI was shown, not that login succeeded.
     * contextForUI must be an Activity for the picker and a CloudStorageActivity for the dialog's
     * callbacks.
     */
    @Override
    protected boolean login(final Context contextForUI, final Context contextForAuth, final int id, CloudListener cloudListener) {
        log("login()");

        // Any theme other than RESOURCE_STYLE uses the system account picker; RESOURCE_STYLE
        // builds its own list dialog from the accounts on the device.
        if (CloudStorageManager.mTheme != CloudDefs.Theme.RESOURCE_STYLE) { // For Google or unknown theme
            // The fourth argument, true, makes the picker prompt even when only one account
            // exists; its result comes back with request code REQUEST_ACCOUNT_PICKER.
            Intent intent = AccountPicker.newChooseAccountIntent(
                    null, null, new String[]{GOOGLE_ACCOUNT_TYPE},
                    true, null, null, null, null);
            ((Activity)contextForUI).startActivityForResult(intent, REQUEST_ACCOUNT_PICKER);
            return true;
        } else { // For custom theme
            ArrayList<String> accountList = new ArrayList<String>();
            AccountManager am = AccountManager.get(contextForUI);
            // Reads accounts of GOOGLE_ACCOUNT_TYPE only; entries that are null or whose names
            // fail checkValidString are left out of the dialog list.
            Account[] accountArray = am.getAccountsByType(GOOGLE_ACCOUNT_TYPE);
            if (accountArray.length > 0) {
                for (Account account : accountArray) {
                    if (account != null && CloudUtils.checkValidString(account.name)) {
                        accountList.add(account.name);
                    }
                }
            }

            // With no usable account the method returns false and shows nothing, so the dialog's
            // sign-up row is only offered when at least one account already exists.
            if (accountList.size() > 0) {
                showCustomLoginDialog(contextForUI, accountList);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Index of the highlighted row, shared between the single-choice listener and the OK handler;
     * reset to 0 each time a dialog is built so the first row starts selected.
     */
    private int mSelectedItemOfDialog = 0;
    /**
     * The OK button is wired after show() so a click does not dismiss the dialog by itself; the
     * handler either opens the add-account screen, leaving the dialog up, or stores the chosen
     * name, starts LoginTask and dismisses. Cancel and back both finish the activity with code -2.
     */
    private void showCustomLoginDialog(final Context contextForUI, ArrayList<String> accountList) {
        // Appends the sign-up text as the last row, changing the caller's list. With accounts a
        // and b the rows are [a, b, sign-up], and index 2, which is length - 1, means sign-up.
        accountList.add(contextForUI.getString(R.string.Stor_CloudStorage_SignUpGoogleAccount));

        mSelectedItemOfDialog = 0;
        final String[] itemArray = accountList.toArray(new String[accountList.size()]);
        final AlertDialog alertDialog = new AlertDialog.Builder(contextForUI)
                .setTitle(R.string.Stor_CloudStorage_Login)
                .setSingleChoiceItems(
                        itemArray,
                        mSelectedItemOfDialog,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mSelectedItemOfDialog = which;
                            }
                        }
                )
                .setPositiveButton(R.string.Stor_CloudStorage_Button_OK, null)
                .setNegativeButton(R.string.Stor_CloudStorage_Button_Cancel, new DialogInterface.OnClickListener(){
                    // A button click dismisses the dialog without cancelling it, so this is the
                    // negative button's only report; it and the cancel listener below both return
                    // -2 with the id read from mIdForLogin.
                    public void onClick(DialogInterface dialog, int which) {
                        ((CloudStorageActivity)contextForUI).finishAndReturn(mIdForLogin, -2, "", null);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Runs when the dialog is cancelled by back or a touch outside, which does not
                    // pass through the negative button.
                    public void onCancel(DialogInterface dialog) {
                        ((CloudStorageActivity)contextForUI).finishAndReturn(mIdForLogin, -2, "", null);
                    }
                })
                .show();
        // getButton returns the button only after show(); replacing its click listener here
        // bypasses the dialog's built-in dismiss for the positive button.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectedItemOfDialog == itemArray.length - 1) {
                    // Sign up Google account manually.
                    Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                    // Limits the add-account screen to Google accounts; the dialog stays open
                    // behind it.
                    intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[]{GOOGLE_ACCOUNT_TYPE});
                    contextForUI.startActivity(intent);
                } else {
                    // Login the selected account.
                    String accountName = itemArray[mSelectedItemOfDialog];
                    log("accountName = " + accountName);
                    // The name must be stored before LoginTask starts, because getGoogleAuth reads
                    // it from preferences to build the credential and request the token. If the
                    // commit fails the activity finishes with -1 and no task runs.
                    if (storeName(contextForUI, accountName)) {
                        // Passes mContextForAuthForLogin and mIdForLogin, not login's own
                        // parameters, as the auth context and request id.
                        new LoginTask(contextForUI, mContextForAuthForLogin, mIdForLogin).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        ((CloudStorageActivity)contextForUI).finishAndReturn(mIdForLogin, -1, "", null);
                    }
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Static, so it touches only the static mDrive and getGoogleAuth. Shows a blocking spinner
     * while the token is fetched, then finishes the CloudStorageActivity with the result code
     * unless the user must first grant access.
     */
    protected static class LoginTask extends AsyncTask<Void, Long, Integer> {
        private String mReturnMessage = "";
        private Context mContextForUI = null;
        private Context mContextForAuth = null;
        private int mId = 0;

        protected LoginTask(Context contextForUI, Context contextForAuth, int id) {
            mContextForUI = contextForUI;
            mContextForAuth = contextForAuth;
            mId = id;
            // Built in the constructor, so it is created on the thread that constructs the task;
            // the custom dialog's OK handler does that on the UI thread.
            mProgressDialog  = new ProgressDialog(mContextForUI);
        }

        private ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(mContextForUI.getString(R.string.Tip_CloudStorage_PleaseWait));
            // Not cancelable, so the spinner stays until onPostExecute dismisses it, whatever the
            // outcome.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        /**
         * Clears the shared client first so getDrive inside getGoogleAuth builds a new one with
         * the freshly built credential instead of returning the previous account's client.
         */
        @Override
        protected Integer doInBackground(Void... voidParams) {
            mDrive = null;
            return getGoogleAuth(mContextForUI, mContextForAuth);
        }

        @Override
        protected void onPostExecute(Integer result) {
            log("[" + result + "][" + mReturnMessage + "]");
            mProgressDialog.dismiss();
            // -10000: the user has to grant access first, the activity result continues the login.
            if (result != -10000) {
                ((CloudStorageActivity)mContextForUI).finishAndReturn(mId, result, "", null);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Reports through the listener synchronously, before returning, and always returns true. The
     * stored name and token go together because clearAuth empties the whole preferences file.
     */
    @Override
    protected boolean logout(Context contextForUI, int id, CloudListener cloudListener) {
        log("logout()");

        if (clearAuth(contextForUI)) {
            cloudListener.onReturn(id, 0, "", null);
        } else {
            cloudListener.onReturn(id, -1, "Clear auth failed.", null);
        }

        // The caches are cleared even when the commit failed, so isLoggedIn will rebuild from
        // whatever the preferences still hold.
        mGoogleAccountCredential = null;
        mDrive = null;

        return true;
    }

    /**
     * As in every public operation below, the login check runs on the caller's thread, and a false
     * return means no task was started and the listener will not be called.
     */
    @Override
    protected boolean getDriveInfo(Context contextForUI, int id, CloudListener cloudListener) {
        log("getDriveInfo()");

        if (isLoggedIn(contextForUI)) {
            new GetDriveInfoTask(id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The extension filter is applied to the last dot-separated part of each file title; see
     * getFileListFromId.
     */
    @Override
    protected boolean listFiles(Context contextForUI, CloudEntry cloudEntry, String filenameExtension, int id, CloudListener cloudListener) {
        log("listFiles()");

        if (isLoggedIn(contextForUI)) {
            new ListFilesTask(cloudEntry, filenameExtension, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up a file by name among the non-folder children of parentFolder's id.
     */
    @Override
    protected boolean getFile(Context contextForUI, CloudEntry parentFolder, String fileName, int id, CloudListener cloudListener) {
        log("getFile()");

        if (isLoggedIn(contextForUI)) {
            new GetFileByEntryTask(parentFolder, fileName, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves the folder path to an id first, then searches that folder's files by name.
     */
    @Override
    protected boolean getFile(Context contextForUI, String parentFolderPath, String fileName, int id, CloudListener cloudListener) {
        log("getFile()");

        if (isLoggedIn(contextForUI)) {
            new GetFileByPathTask(parentFolderPath, fileName, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean getFile(Context contextForUI, String fileId, int id, CloudListener cloudListener) {
        log("getFile()");

        if (isLoggedIn(contextForUI)) {
            new GetFileByIdTask(fileId, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the size stored in sourceFile for the space check and progress; the overload below uses
     * the size the server reports.
     */
    @Override
    protected boolean downloadFile(Context contextForUI, String localTargetFilePath, CloudEntry sourceFile, int id, CloudListener cloudListener) {
        log("downloadFile()");

        if (isLoggedIn(contextForUI)) {
            new DownloadFileByEntryTask(localTargetFilePath, sourceFile, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean downloadFile(Context contextForUI, String localTargetFilePath, String sourceFileId, int id, CloudListener cloudListener) {
        log("downloadFile()");

        if (isLoggedIn(contextForUI)) {
            new DownloadFileByIdTask(localTargetFilePath, sourceFileId, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null targetParentFolder uploads to the Drive root.
     */
    @Override
    protected boolean uploadFile(Context contextForUI, CloudEntry targetParentFolder, String targetFileName, String localSourceFilePath, int id, CloudListener cloudListener) {
        log("uploadFile()");

        if (isLoggedIn(contextForUI)) {
            new UploadFileTask(targetParentFolder, targetFileName, localSourceFilePath, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Derives the type from the path's extension through MimeTypeMap; for "/sdcard/a/report.pdf"
     * the extension is "pdf" and the result "application/pdf". Returns null when the extension is
     * missing or unknown to the map.
     */
    private String getMimeType(File file) {
        String type = null;
        Uri uri = Uri.fromFile(file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Checks the file against the free quota, builds the Drive metadata, then uploads the content
     * in resumable chunks while reporting byte progress from the uploader. Codes: 0 with the new
     * entry, -4 when the file is larger than the allowed size, -1 otherwise with a message.
     */
    private class UploadFileTask extends AsyncTask<Void, Long, Integer> {
        private String mReturnMessage = "";
        private CloudEntry mCloudEntry = null;
        private CloudEntry mTargetParentFolder = null;
        String mTargetFileName = "";
        private String mSourceFilePath = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private UploadFileTask(CloudEntry targetParentFolder, String targetFileName, String sourceFilePath, int id, CloudListener cloudListener) {
            mTargetParentFolder = targetParentFolder;
            mTargetFileName = targetFileName;
            mSourceFilePath = sourceFilePath;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Integer doInBackground(Void... voidParams) {
            try {
                final File sourceFile = new File(mSourceFilePath);
                // A missing source file is reported as -1 with a message, not as -5.
                if (sourceFile.exists()) {
                    // Costs one extra request per upload to read the current quota.
                    CloudInfo cloudInfo = getDriveInfo();
                    if (cloudInfo != null) {
                        // Example: the quota leaves 6,000,000,000 bytes free and the file is
                        // 7,000,000,000 bytes, so the task returns -4 before any data is sent,
                        // with an empty message.
                        if (sourceFile.length() > cloudInfo.mMaxFileSize) {
                            return -4;
                        }

                        String mimeType = getMimeType(sourceFile);
                        // "root" is the Drive alias for the top folder and is used when no parent
                        // entry is given.
                        String targetFolderId = "root";
                        if (mTargetParentFolder != null) {
                            targetFolderId = mTargetParentFolder.mId;
                        }
                        com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
                        body.setTitle(mTargetFileName);
                        body.setMimeType(mimeType);
                        // The new file gets exactly one parent, the target folder id.
                        body.setParents(Arrays.asList(new ParentReference().setId(targetFolderId)));
                        FileContent mediaContent = new FileContent(mimeType, sourceFile);
                        Drive.Files.Insert insert = mDrive.files().insert(body, mediaContent);
                        // Direct upload is disabled, so the uploader uses the resumable protocol
                        // and sends 256 × 1024 = 262,144-byte chunks, a multiple of the library's
                        // minimum chunk size.
                        MediaHttpUploader uploader = insert.getMediaHttpUploader();
                        uploader.setProgressListener(new MediaHttpUploaderProgressListener() {
                            @Override
                            public void progressChanged(MediaHttpUploader uploader) throws IOException {
                                // Only MEDIA_IN_PROGRESS is reported; initiation and completion
                                // states produce no progress call, so completion is seen only
                                // through onReturn.
                                switch (uploader.getUploadState()) {
                                    case MEDIA_IN_PROGRESS:
                                        // getProgress is the fraction of bytes sent; for a
                                        // 1,000,000-byte file at 0.25 this reports 250,000 of
                                        // 1,000,000. The call runs on the upload thread, not the
                                        // UI thread.
                                        mCloudListener.onProgress(mId, (long)(sourceFile.length() * uploader.getProgress()), sourceFile.length());
                                        break;
                                }
                            }
                        }).setChunkSize(256*1024).setDirectUploadEnabled(false);
                        com.google.api.services.drive.model.File file = insert.execute();
                        // A null file or a null conversion falls through to -1 with "Result is
                        // null.".
                        if (file != null) {
                            mCloudEntry = convertToCloudEntry(file);
                            if (mCloudEntry != null) {
                                return 0;
                            }
                        }
                        mReturnMessage = "Result is null.";
                    } else {
                        mReturnMessage = "Fail to get drive info.";
                    }
                } else {
                    mReturnMessage = "File does not exist.";
                }
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            // Reached from every failure branch and both catch blocks.
            return -1;
        }

        /**
         * Runs on the UI thread; mCloudEntry is null for every failure.
         */
        @Override
        protected void onPostExecute(Integer integerResult) {
            log("[" + integerResult + "][" + mReturnMessage + "]");

            mCloudListener.onReturn(mId, integerResult, mReturnMessage, mCloudEntry);
            super.onPostExecute(integerResult);
        }
    }

    /**
     * Looks up the entry by id, refuses trashed or missing files with -5, creates the local file
     * if needed, checks free space, then streams the content to disk. The space check and progress
     * total use the size stored in the caller's CloudEntry.
     */
    private class DownloadFileByEntryTask extends AsyncTask<Void, Long, Integer> {
        private CloudEntry mCloudEntry = null;
        private String mReturnMessage = "";
        private String mTargetFilePath = "";
        private CloudEntry mSourceFile = null;
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private DownloadFileByEntryTask(String targetFilePath, CloudEntry sourceFile, int id, CloudListener cloudListener) {
            mTargetFilePath = targetFilePath;
            mSourceFile = sourceFile;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Integer doInBackground(Void... voidParams) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Fetching metadata first gives the download URL and the trashed flag; an unknown
                // id surfaces as an IOException whose message is checked for 404 below.
                com.google.api.services.drive.model.File file = getEntryFromId(mSourceFile.mId);
                // A null trashed flag counts as not trashed.
                if (file != null && (file.getExplicitlyTrashed() == null || !file.getExplicitlyTrashed())) {
                    mCloudEntry = convertToCloudEntry(file);

                    File targetFile = new File(mTargetFilePath);
                    // The target's parent directories must exist, since createNewFile does not
                    // create them; otherwise it throws and the IOException handler sets the
                    // result.
                    if (!targetFile.exists()) {
                        if (!targetFile.createNewFile()) {
                            mReturnMessage = "Target file does not exist.";
                            return -1;
                        }
                    }

                    // Strict comparison: a 500,000-byte file with exactly 500,000 bytes available
                    // returns -4, with no message.
                    if (mSourceFile.mFileSize < CloudUtils.getAvailableStorageSize(targetFile)) {
                        Long totalSize = mSourceFile.mFileSize;
                        Long shareBytes = 0L;

                        // Opens without append, so an existing target file is truncated before any
                        // byte arrives.
                        outputStream = new FileOutputStream(targetFile);
                        // The download URL is fetched with the client's own request factory, so
                        // the request carries the account's credentials.
                        HttpResponse resp = mDrive.getRequestFactory().
                                buildGetRequest(new GenericUrl(file.getDownloadUrl())).execute();
                        inputStream = resp.getContent();

                        if (inputStream != null) {
                            int bufferSize = 1024;
                            byte[] buffer = new byte[bufferSize];

                            int length = 0;
                            // Reads up to 1,024 bytes at a time; a 2,500-byte file read as 1,024,
                            // 1,024 and 452 gives progress calls at 1,024, 2,048 and 2,500.
                            // Progress is sent from this worker thread, not through
                            // publishProgress.
                            while ((length = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, length);
                                shareBytes += length;
                                mCloudListener.onProgress(mId, shareBytes, totalSize);
                            }
                            outputStream.flush();
                            // The finally block still closes both streams; a close failure there
                            // only changes the message, and the 0 already returned stands.
                            return 0;
                        }
                    } else {
                        return -4;
                    }
                } else {
                    mReturnMessage = "Source file does not exist.";
                    return -5;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mReturnMessage = "FileNotFoundException: " + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
                // Any IOException whose message contains "404" anywhere maps to -5; other IO
                // failures end as -1.
                if (mReturnMessage.contains("404")) {
                    return -5;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            } finally {
                // Runs on every path, including the early returns, so the streams are closed
                // whenever they were opened.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mReturnMessage = "IOException: " + e.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    mReturnMessage = "Exception: " + e.getMessage();
                }
            }
            // Also reached when the response has no content stream, with an empty message.
            return -1;
        }

        @Override
        protected void onPostExecute(Integer integerResult) {
            log("[" + integerResult + "][" + mReturnMessage + "]");

            mCloudListener.onReturn(mId, integerResult, mReturnMessage, mCloudEntry);
            super.onPostExecute(integerResult);
        }
    }

    /**
     * Same flow as DownloadFileByEntryTask, starting from a bare id, so the size for the space
     * check and progress comes from the server's metadata.
     */
    private class DownloadFileByIdTask extends AsyncTask<Void, Long, Integer> {
        private CloudEntry mCloudEntry = null;
        private String mReturnMessage = "";
        private String mTargetFilePath = "";
        private String mCloudEntryId = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private DownloadFileByIdTask(String targetFilePath, String cloudEntryId, int id, CloudListener cloudListener) {
            mTargetFilePath = targetFilePath;
            mCloudEntryId = cloudEntryId;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Integer doInBackground(Void... voidParams) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                com.google.api.services.drive.model.File file = getEntryFromId(mCloudEntryId);
                if (file != null && (file.getExplicitlyTrashed() == null || !file.getExplicitlyTrashed())) {
                    mCloudEntry = convertToCloudEntry(file);

                    File targetFile = new File(mTargetFilePath);
                    if (!targetFile.exists()) {
                        if (!targetFile.createNewFile()) {
                            mReturnMessage = "Target file does not exist.";
                            return -1;
                        }
                    }

                    // The server's size goes through CloudUtils.filterNull and is raised to at
                    // least 0; with 0 the space check passes whenever the available size is
                    // positive.
                    Long totalSize = Math.max(0L, CloudUtils.filterNull(file.getFileSize()));
                    if (totalSize < CloudUtils.getAvailableStorageSize(targetFile)) {
                        Long shareBytes = 0L;

                        outputStream = new FileOutputStream(targetFile);
                        HttpResponse resp = mDrive.getRequestFactory().
                                buildGetRequest(new GenericUrl(file.getDownloadUrl())).execute();
                        inputStream = resp.getContent();

                        if (inputStream != null) {
                            int bufferSize = 1024;
                            byte[] buffer = new byte[bufferSize];

                            int length = 0;
                            while ((length = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, length);
                                shareBytes += length;
                                mCloudListener.onProgress(mId, shareBytes, totalSize);
                            }
                            outputStream.flush();
                            return 0;
                        }
                    } else {
                        return -4;
                    }
                } else {
                    mReturnMessage = "Source file does not exist.";
                    return -5;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mReturnMessage = "FileNotFoundException: " + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
                if (mReturnMessage.contains("404")) {
                    return -5;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mReturnMessage = "IOException: " + e.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    mReturnMessage = "Exception: " + e.getMessage();
                }
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer integerResult) {
            log("[" + integerResult + "][" + mReturnMessage + "]");

            mCloudListener.onReturn(mId, integerResult, mReturnMessage, mCloudEntry);
            super.onPostExecute(integerResult);
        }
    }

    /**
     * Lists the non-folder children of the parent id and keeps the first whose title matches
     * mFileName ignoring case. A listing with no match still returns 0 with a null entry, so
     * callers must test the entry, not just the code.
     */
    private class GetFileByEntryTask extends AsyncTask<Void, Long, Integer> {
        private CloudEntry mCloudEntry = null;
        private String mReturnMessage = "";
        private CloudEntry mParentFolder = null;
        private String mFileName = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private GetFileByEntryTask(CloudEntry parentFolder, String fileName, int id, CloudListener cloudListener) {
            mParentFolder = parentFolder;
            mFileName = fileName;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Integer doInBackground(Void... voidParams) {
            try {
                // mParentFolder.mId is used as given, with no "root" fallback.
                ArrayList<CloudEntry> fileList = getFileListFromId(mParentFolder.mId, null); // Ignore extensions.
                if (fileList != null) {
                    for (CloudEntry cloudEntry : fileList) {
                        if (cloudEntry.mName != null && cloudEntry.mName.length() > 0
                                && cloudEntry.mName.toLowerCase().equals(mFileName.toLowerCase())) {
                            mCloudEntry = cloudEntry;
                            break;
                        }
                    }
                    return 0;
                } else {
                    mReturnMessage = "Fail to get entry list.";
                }
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
                if (mReturnMessage.contains("404")) {
                    return -5;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer integerResult) {
            log("[" + integerResult + "][" + mReturnMessage + "]");

            mCloudListener.onReturn(mId, integerResult, mReturnMessage, mCloudEntry);
            super.onPostExecute(integerResult);
        }
    }

    /**
     * Resolves the path with getIdFromPath; an unresolved path gives -1 with "Invalid path.", and
     * a resolved folder without a match gives 0 with a null entry.
     */
    private class GetFileByPathTask extends AsyncTask<Void, Long, Integer> {
        private CloudEntry mCloudEntry = null;
        private String mReturnMessage = "";
        private String mParentFolderPath = "";
        private String mFileName = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private GetFileByPathTask(String parentFolderPath, String fileName, int id, CloudListener cloudListener) {
            mParentFolderPath = parentFolderPath;
            mFileName = fileName;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Integer doInBackground(Void... voidParams) {
            try {
                String parentFolderId = getIdFromPath(mParentFolderPath);
                if (parentFolderId != null) {
                    ArrayList<CloudEntry> fileList = getFileListFromId(parentFolderId, null); // Ignore extensions.
                    if (fileList != null) {
                        for (CloudEntry cloudEntry : fileList) {
                            if (cloudEntry.mName != null && cloudEntry.mName.length() > 0
                                    && cloudEntry.mName.toLowerCase().equals(mFileName.toLowerCase())) {
                                mCloudEntry = cloudEntry;
                                break;
                            }
                        }
                        return 0;
                    } else {
                        mReturnMessage = "Fail to get entry list.";
                    }
                } else {
                    mReturnMessage = "Invalid path.";
                }
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
                if (mReturnMessage.contains("404")) {
                    return -5;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer integerResult) {
            log("[" + integerResult + "][" + mReturnMessage + "]");

            mCloudListener.onReturn(mId, integerResult, mReturnMessage, mCloudEntry);
            super.onPostExecute(integerResult);
        }
    }

    /**
     * Returns 0 with the converted entry only for a non-folder; a folder id gives -1 with an empty
     * message, and a failure message containing 404 gives -5.
     */
    private class GetFileByIdTask extends AsyncTask<Void, Long, Integer> {
        private CloudEntry mCloudEntry = null;
        private String mReturnMessage = "";
        private String mFileId = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private GetFileByIdTask(String fileId, int id, CloudListener cloudListener) {
            mFileId = fileId;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Integer doInBackground(Void... voidParams) {
            try {
                com.google.api.services.drive.model.File file = getEntryFromId(mFileId);
                if (file != null && !file.getMimeType().equals(GOOGLE_TYPE_FOLDER)) {
                    mCloudEntry = convertToCloudEntry(file);
                    if (mCloudEntry != null) {
                        return 0;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
                if (mReturnMessage.contains("404")) {
                    return -5;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer integerResult) {
            log("[" + integerResult + "][" + mReturnMessage + "]");

            mCloudListener.onReturn(mId, integerResult, mReturnMessage, mCloudEntry);
            super.onPostExecute(integerResult);
        }
    }

    /**
     * Lists the non-folder children of a folder, optionally filtered by one extension; the
     * listener receives the ArrayList of entries as its result object.
     */
    private class ListFilesTask extends AsyncTask<Void, Long, Integer> {
        private ArrayList<CloudEntry> mCloudEntryList;
        private String mReturnMessage = "";
        private CloudEntry mParentFolder = null;
        private String mFilenameExtensions = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private ListFilesTask(CloudEntry parentFolder, String filenameExtensions, int id, CloudListener cloudListener) {
            mParentFolder = parentFolder;
            mFilenameExtensions = filenameExtensions;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Integer doInBackground(Void... voidParams) {
            try {
                // A parent entry whose id fails checkValidString lists the Drive root instead.
                if (CloudUtils.checkValidString(mParentFolder.mId)) {
                    mCloudEntryList = getFileListFromId(mParentFolder.mId, mFilenameExtensions);
                } else {
                    mCloudEntryList = getFileListFromId("root", mFilenameExtensions);
                }
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
                if (mReturnMessage.contains("404")) {
                    return -5;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer integerResult) {
            log("[" + integerResult + "][" + mReturnMessage + "]");

            mCloudListener.onReturn(mId, integerResult, mReturnMessage, mCloudEntryList);
            super.onPostExecute(integerResult);
        }
    }

    /**
     * selfPath names the parent folder; the folder named folderName is searched inside it.
     */
    @Override
    protected boolean getFolder(Context contextForUI, String selfPath, String folderName, int id, CloudListener cloudListener) {
        log("getFolder()");

        if (isLoggedIn(contextForUI)) {
            new GetFolderByPathTask(selfPath, folderName, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean getFolder(Context contextForUI, CloudEntry parentFolder, String folderName, int id, CloudListener cloudListener) {
        log("getFolder()");

        if (isLoggedIn(contextForUI)) {
            new GetFolderByIdTask(parentFolder, folderName, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates every missing folder along selfPath plus folderName; see CreateFolderByPathTask.
     */
    @Override
    protected boolean createFolder(Context contextForUI, String selfPath, String folderName, int id, CloudListener cloudListener) {
        log("createFolder()");

        if (isLoggedIn(contextForUI)) {
            new CreateFolderByPathTask(selfPath, folderName, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates folderName under parentFolder without checking for an existing folder of that name,
     * so Drive can end up holding several folders with one title.
     */
    @Override
    protected boolean createFolder(Context contextForUI, CloudEntry parentFolder, String folderName, int id, CloudListener cloudListener) {
        log("createFolder()");

        if (isLoggedIn(contextForUI)) {
            new CreateFolderByIdTask(parentFolder, folderName, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks the joined path from the root, reusing folders that exist and creating those that
     * don't. Codes: 0 with the last folder's entry, -6 with the existing entry when the final
     * segment already exists, -1 otherwise.
     */
    private class CreateFolderByPathTask extends AsyncTask<Void, Long, Integer> {
        private CloudEntry mCloudEntry = null;
        private String mReturnMessage = "";
        private String mParentFolderPath = "";
        private String mFolderName = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private CreateFolderByPathTask(String parentFolderPath, String folderName, int id, CloudListener cloudListener) {
            mParentFolderPath = parentFolderPath;
            mFolderName = folderName;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Integer doInBackground(Void... voidParams) {
            try {
                // Example: parent "/Music" and name "Live" give "/Music/Live", split into ["",
                // "Music", "Live"]; index 0 is the empty text before the leading slash, so the
                // loop starts at 1. An empty parent gives "/Live", one segment.
                String path = mParentFolderPath + "/" + mFolderName;
                String pathSegment[] = path.split("/");
                String parentId = "root";
                for (int i = 1; i < pathSegment.length; ++i) {
                    // Walk down the path, creating each missing folder inside the previous one.

                    mCloudEntry = getFolder(parentId, pathSegment[i]);
                    if (mCloudEntry != null) {
                        // Only the last segment being present is an error; existing intermediate
                        // folders are reused as parents.
                        if (i == pathSegment.length - 1) {
                            return -6;
                        }
                    } else {
                        com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
                        body.setTitle(pathSegment[i]);
                        body.setMimeType(GOOGLE_TYPE_FOLDER);
                        body.setParents(Arrays.asList(new ParentReference().setId(parentId)));
                        // Each new folder is created with the previous segment's id as its only
                        // parent, so the loop must create them in order.
                        com.google.api.services.drive.model.File file = mDrive.files().insert(body).execute();
                        mCloudEntry = convertToCloudEntry(file);
                        if (mCloudEntry != null) {
                            mCloudEntry.mType = "folder";
                        }
                    }

                    // A null conversion stops the walk with -1 and an empty message; folders
                    // created so far remain on Drive.
                    if (mCloudEntry != null) {
                        parentId = mCloudEntry.mId;
                    } else {
                        return -1;
                    }
                }
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer integerResult) {
            log("[" + integerResult + "][" + mReturnMessage + "]");

            // Both 0 and -6 pass the entry found or created last; every other code passes null
            // even if some folders were created.
            switch (integerResult) {
                case 0:
                    mCloudListener.onReturn(mId, integerResult, mReturnMessage, mCloudEntry);
                    break;
                case -6:
                    mCloudListener.onReturn(mId, integerResult, mReturnMessage, mCloudEntry);
                    break;
                default:
                    mCloudListener.onReturn(mId, integerResult, mReturnMessage, null);
                    break;
            }

            super.onPostExecute(integerResult);
        }
    }

    /**
     * Creates one folder under mParentFolder.mId; the boolean result is mapped to 0 or -1 in
     * onPostExecute.
     */
    private class CreateFolderByIdTask extends AsyncTask<Void, Long, Boolean> {
        private CloudEntry mCloudEntry = null;
        private String mReturnMessage = "";
        private CloudEntry mParentFolder = null;
        private String mFolderName = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private CreateFolderByIdTask(CloudEntry parentFolder, String folderName, int id, CloudListener cloudListener) {
            mParentFolder = parentFolder;
            mFolderName = folderName;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Boolean doInBackground(Void... voidParams) {
            try {
                com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
                body.setTitle(mFolderName);
                body.setMimeType(GOOGLE_TYPE_FOLDER);
                body.setParents(Arrays.asList(new ParentReference().setId(mParentFolder.mId)));
                com.google.api.services.drive.model.File file = mDrive.files().insert(body).execute();
                mCloudEntry = convertToCloudEntry(file);
                if (mCloudEntry != null) {
                    mCloudEntry.mType = "folder";
                }
                // Returns true after a successful insert even when conversion gives null, so the
                // listener can see 0 with a null entry.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean booleanResult) {
            log("[" + booleanResult + "][" + mReturnMessage + "]");

            if (booleanResult == true) {
                mCloudListener.onReturn(mId, 0, mReturnMessage, mCloudEntry);
            } else {
                mCloudListener.onReturn(mId, -1, mReturnMessage, null);
            }
            super.onPostExecute(booleanResult);
        }
    }

    /**
     * Like GetFileByPathTask but searching folders; there is no 404 mapping, so every failure is
     * -1, and a missing folder is 0 with a null entry.
     */
    private class GetFolderByPathTask extends AsyncTask<Void, Long, Boolean> {
        private CloudEntry mCloudEntry = null;
        private String mReturnMessage = "";
        private String mParentFolderPath = "";
        private String mFolderName = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private GetFolderByPathTask(String parentFolderPath, String folderName, int id, CloudListener cloudListener) {
            mParentFolderPath = parentFolderPath;
            mFolderName = folderName;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Boolean doInBackground(Void... voidParams) {
            try {
                String parentFolderId = getIdFromPath(mParentFolderPath);
                if (parentFolderId != null) {
                    ArrayList<CloudEntry> folderList = getFolderListFromId(parentFolderId);
                    if (folderList != null) {
                        for (CloudEntry cloudEntry : folderList) {
                            if (cloudEntry.mName != null && cloudEntry.mName.length() > 0
                                    && cloudEntry.mName.toLowerCase().equals(mFolderName.toLowerCase())) {
                                mCloudEntry = cloudEntry;
                                break;
                            }
                        }
                        return true;
                    } else {
                        mReturnMessage = "Fail to get entry list.";
                    }
                } else {
                    mReturnMessage = "Invalid path.";
                }
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean booleanResult) {
            log("[" + booleanResult + "][" + mReturnMessage + "]");

            if (booleanResult == true) {
                mCloudListener.onReturn(mId, 0, mReturnMessage, mCloudEntry);
            } else {
                mCloudListener.onReturn(mId, -1, mReturnMessage, null);
            }
            super.onPostExecute(booleanResult);
        }
    }

    /**
     * Searches folders directly under mParentFolder.mId, matching ignoring case; the first match
     * wins.
     */
    private class GetFolderByIdTask extends AsyncTask<Void, Long, Boolean> {
        private CloudEntry mCloudEntry = null;
        private String mReturnMessage = "";
        private CloudEntry mParentFolder = null;
        private String mFolderName = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private GetFolderByIdTask(CloudEntry parentFolder, String folderName, int id, CloudListener cloudListener) {
            mParentFolder = parentFolder;
            mFolderName = folderName;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Boolean doInBackground(Void... voidParams) {
            try {
                ArrayList<CloudEntry> folderList = getFolderListFromId(mParentFolder.mId);
                if (folderList != null) {
                    for (CloudEntry cloudEntry : folderList) {
                        if (cloudEntry.mName != null && cloudEntry.mName.length() > 0
                                && cloudEntry.mName.toLowerCase().equals(mFolderName.toLowerCase())) {
                            mCloudEntry = cloudEntry;
                            break;
                        }
                    }
                    return true;
                } else {
                    mReturnMessage = "Fail to get entry list.";
                }
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean booleanResult) {
            log("[" + booleanResult + "][" + mReturnMessage + "]");

            if (booleanResult == true) {
                mCloudListener.onReturn(mId, 0, mReturnMessage, mCloudEntry);
            } else {
                mCloudListener.onReturn(mId, -1, mReturnMessage, null);
            }
            super.onPostExecute(booleanResult);
        }
    }

    @Override
    protected boolean deleteFile(Context contextForUI, CloudEntry targetFile, int id, CloudListener cloudListener) {
        log("deleteFile()");

        if (isLoggedIn(contextForUI)) {
            new DeleteFileTask(targetFile, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves the entry to the Drive trash rather than deleting it; a trashed entry drops out of
     * listings because getEntryListFromParentId asks for trashed = false, and the download tasks
     * refuse it. Success reports 0 with a null result.
     */
    private class DeleteFileTask extends AsyncTask<Void, Long, Boolean> {
        private CloudEntry mFile = null;
        private String mReturnMessage = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private DeleteFileTask(CloudEntry targetFile, int id, CloudListener cloudListener) {
            mFile = targetFile;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Boolean doInBackground(Void... voidParams) {
            try {
                mDrive.files().trash(mFile.mId).execute();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean booleanResult) {
            log("[" + booleanResult + "][" + mReturnMessage + "]");

            if (booleanResult == true) {
                mCloudListener.onReturn(mId, 0, mReturnMessage, null);
            } else {
                mCloudListener.onReturn(mId, -1, mReturnMessage, null);
            }
            super.onPostExecute(booleanResult);
        }
    }

    @Override
    protected boolean createSharedLink(Context contextForUI, CloudEntry selectedEntry, int id, CloudListener cloudListener) {
        log("createSharedLink()");

        if (isLoggedIn(contextForUI)) {
            new CreateSharedLinkTask(selectedEntry, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Makes the entry readable by anyone and returns its web content link. A failed existence
     * lookup whose message contains 404 gives -5; a failed permission insert is caught by the
     * inner handler and gives -1.
     */
    private class CreateSharedLinkTask extends AsyncTask<Void, Long, Integer> {
        private CloudEntry mFile = null;
        private String mSharedLink = null;
        private String mReturnMessage = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private CreateSharedLinkTask(CloudEntry selectedEntry, int id, CloudListener cloudListener) {
            mFile = selectedEntry;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Integer doInBackground(Void... voidParams) {
            try {
                log("mFile.mId = " + mFile.mId);
                com.google.api.services.drive.model.File file = getEntryFromId(mFile.mId);
                if (file != null) {
                    try {
                        Permission permission = insertPermission(mFile.mId);
                        if (permission != null) {
                            log("Permission getValue() = " + permission.getValue());
                            log("Permission getType() = " + permission.getType());
                            log("Permission getRole() = " + permission.getRole());
                            log("Permission getId() = " + permission.getId());
                            // The link is read from the metadata fetched before the permission was
                            // added; the insert does not refresh it.
                            mSharedLink = file.getWebContentLink();
                            return 0;
                        } else {
                            mReturnMessage = "Return permission is null.";
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mReturnMessage = "IOException: " + e.getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mReturnMessage = "Exception: " + e.getMessage();
                    }
                } else {
                    mReturnMessage = "File not found.";
                }
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
                if (mReturnMessage.contains("404")) {
                    return -5;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer integerResult) {
            log("[" + integerResult + "][" + mReturnMessage + "]");

            // Only success passes the link string as the result object.
            switch (integerResult) {
                case 0:
                    log("mSharedLink = " + mSharedLink);
                    mCloudListener.onReturn(mId, integerResult, mReturnMessage, mSharedLink);
                    break;
                default:
                    mCloudListener.onReturn(mId, integerResult, mReturnMessage, null);
                    break;
            }

            super.onPostExecute(integerResult);
        }

        /**
         * Grants the reader role to type "anyone", so anyone holding the link can read the file;
         * the call returns the permission the server created.
         */
        private Permission insertPermission(String fileId) throws IOException {
            log("insertPermission");
            Permission newPermission = new Permission();
            newPermission.setValue("default");
            newPermission.setType("anyone");
            newPermission.setRole("reader");
            return mDrive.permissions().insert(fileId, newPermission).execute();
        }
    }

    @Override
    protected boolean destroySharedLink(Context contextForUI, CloudEntry entryWithSharedLink, int id, CloudListener cloudListener) {
        log("destroySharedLink()");

        if (isLoggedIn(contextForUI)) {
            new DestroySharedLinkTask(entryWithSharedLink, id, cloudListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the public access granted by CreateSharedLinkTask. The entry is fetched first so a
     * missing file can be reported as -5; failures while removing the permission give -1.
     */
    private class DestroySharedLinkTask extends AsyncTask<Void, Long, Integer> {
        private CloudEntry mFile = null;
        private String mReturnMessage = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private DestroySharedLinkTask(CloudEntry selectedEntry, int id, CloudListener cloudListener) {
            mFile = selectedEntry;
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Integer doInBackground(Void... voidParams) {
            try {
                log("mFile.mId = " + mFile.mId);
                com.google.api.services.drive.model.File file = getEntryFromId(mFile.mId);
                if (file != null) {
                    try {
                        deletePermission(mFile.mId);
                        return 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                        mReturnMessage = "IOException: " + e.getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mReturnMessage = "Exception: " + e.getMessage();
                    }
                } else {
                    mReturnMessage = "File not found.";
                }
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
                if (mReturnMessage.contains("404")) {
                    return -5;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer integerResult) {
            log("[" + integerResult + "][" + mReturnMessage + "]");

            switch (integerResult) {
                case 0:
                    mCloudListener.onReturn(mId, integerResult, mReturnMessage, null);
                    break;
                default:
                    mCloudListener.onReturn(mId, integerResult, mReturnMessage, null);
                    break;
            }

            super.onPostExecute(integerResult);
        }

        /**
         * Deletes the permission with id "anyone", the counterpart of the type "anyone" grant made
         * by insertPermission.
         */
        private void deletePermission(String fileId) throws IOException {
            log("deletePermission");
            mDrive.permissions().delete(fileId, "anyone").execute();
        }
    }

    /**
     * One private preferences file holds both the account name and the token; clearAuth empties it
     * as a whole.
     */
    private static final String PREFERENCES_NAME = "com_zenvetia_cloudstorage_GoogleDrive";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    /**
     * Rejects a null context or an empty token; commit writes synchronously and its result is
     * returned.
     */
    public static boolean storeToken(Context context, String token) {
        if (context != null && token != null && token.length() > 0) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_ACCESS_TOKEN, token);
            return editor.commit();
        } else {
            return false;
        }
    }
    /**
     * Returns null when no context is given or nothing is stored.
     */
    protected static String loadToken(Context context) {
        String key = null;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            key = sp.getString(KEY_ACCESS_TOKEN, null);
        }
        return key;
    }

    /**
     * Request code for both the account picker and the consent screen started by getGoogleAuth, so
     * both results arrive under the same code.
     */
    protected static final int REQUEST_ACCOUNT_PICKER = 9001;
    private static final String KEY_ACCESS_NAME = "access_name";
    /**
     * Same rules as storeToken; getGoogleAccountCredential and getGoogleAuth read this name back.
     */
    public static boolean storeName(Context context, String name) {
        if (context != null && name != null && name.length() > 0) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_ACCESS_NAME, name);
            return editor.commit();
        } else {
            return false;
        }
    }
    /**
     * Null when absent, which isLoggedIn treats as logged out.
     */
    protected static String loadName(Context context) {
        String name = null;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            name = sp.getString(KEY_ACCESS_NAME, null);
        }
        return name;
    }

    /**
     * Blocks on the network; LoginTask calls it from doInBackground. Returns 0 after a token is
     * stored and a client exists, -10000 after starting the consent screen, and -1 for every other
     * failure, with the cause only in the log.
     */
    public static int getGoogleAuth(Context contextForUI, Context contextActivity) {
        try {
            // Dropping the cached credential makes getGoogleAccountCredential rebuild it with the
            // name just stored, rather than keep the previous account.
            mGoogleAccountCredential = null;

            String token = loadToken(contextActivity);
            // Invalidates the previously stored token in the auth cache, so getToken below fetches
            // a fresh token instead of returning the same, possibly expired, one.
            if (token != null) {
                GoogleAuthUtil.clearToken(contextActivity, token);
            }

            GoogleAccountCredential googleAccountCredential = getGoogleAccountCredential(contextActivity);
            if (googleAccountCredential != null) {
                // The scope string comes from the credential, which was built from SCOPES.
                String accessToken = GoogleAuthUtil.getToken(contextActivity,
                        loadName(contextActivity), googleAccountCredential.getScope());
                // Within this class the stored token is read back only by getAccessToken and by
                // the clearToken step above; Drive requests authorize through the credential.
                if (storeToken(contextActivity, accessToken)) {
                    // getDrive reuses an existing client; LoginTask nulls mDrive first so a new
                    // one is built here.
                    Drive drive = getDrive(contextActivity);
                    if (drive != null) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        } catch (GooglePlayServicesAvailabilityException e) {
            // GooglePlayServicesAvailabilityException extends UserRecoverableAuthException, so it
            // is caught here first and its intent is not started; the result is -1.
            e.printStackTrace();
            log("GooglePlayServicesAvailabilityException: " + e.getMessage());
        } catch (UserRecoverableAuthException e) {
            e.printStackTrace();
            log("UserRecoverableAuthException: " + e.getMessage());
            // When the user must approve access, the returned intent is launched on contextForUI,
            // which must be an Activity. -10000 tells LoginTask to leave the activity open;
            // without an intent the code falls through to -1.
            if (e.getIntent() != null) {
                ((Activity)contextForUI).startActivityForResult(e.getIntent(), REQUEST_ACCOUNT_PICKER);
                return -10000;
            }
        } catch (GoogleAuthException e) {
            e.printStackTrace();
            log("GoogleAuthException: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            log("IOException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            log("Exception: " + e.getMessage());
        }
        return -1;
    }

    /**
     * Empties the preferences file, removing name and token in one commit; true only when the
     * commit succeeds.
     */
    private boolean clearAuth(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.edit().clear().commit();
    }

    /**
     * Cached credential for the stored account name; cleared by getGoogleAuth, logout and a failed
     * isLoggedIn.
     */
    private static GoogleAccountCredential mGoogleAccountCredential = null;
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    /**
     * MIME type Drive uses for folders; it separates folders from files in listings and is set on
     * new folders.
     */
    private static final String GOOGLE_TYPE_FOLDER = "application/vnd.google-apps.folder";
    /**
     * Requests full read and write access to the user's Drive.
     */
    private static final List<String> SCOPES = Arrays.asList(
            "https://www.googleapis.com/auth/drive"
    );
    /**
     * Synchronized on the class, as is getDrive, which calls it while holding the same lock. The
     * account name is read only when the credential is built, so a later storeName has no effect
     * until the cache is cleared.
     */
    private static synchronized GoogleAccountCredential getGoogleAccountCredential(Context context) {
        if (mGoogleAccountCredential == null) {
            mGoogleAccountCredential = GoogleAccountCredential.usingOAuth2(context, SCOPES);
            mGoogleAccountCredential = mGoogleAccountCredential.setSelectedAccountName(loadName(context));
        }
        return mGoogleAccountCredential;
    }

    private static Drive mDrive = null;
    /**
     * Builds the client once per cached credential; while mDrive is non-null every caller shares
     * it. getDriveInfo and the tasks use mDrive directly, so they rely on isLoggedIn having built
     * it.
     */
    private static synchronized Drive getDrive(Context context) {
        if (mDrive == null) {
            if (getGoogleAccountCredential(context) != null) {
                // The credential serves as the request initializer, so it supplies authorization
                // for each request.
                Drive.Builder builder = new Drive.Builder(AndroidHttp.newCompatibleTransport(),
                        new GsonFactory(), mGoogleAccountCredential);
                // The system property "cloudstorage.drive.rooturl" points the client at another
                // server, such as the local replacement that the tests start (stubs/).
                String rootUrl = System.getProperty("cloudstorage.drive.rooturl");
                if (CloudUtils.checkValidString(rootUrl)) {
                    builder.setRootUrl(rootUrl);
                }
                mDrive = builder.build();
            }
        }
        return mDrive;
    }

    /**
     * Throws IOException on network failure; returns null only when the server's reply is null.
     */
    private CloudInfo getDriveInfo() throws IOException {
        CloudInfo cloudInfo = new CloudInfo();
        About about = mDrive.about().get().execute(); // May IOException.
        if (about != null) {
            cloudInfo.mServiceProvider = CloudStorageManager.ServiceProvider.GOOGLE_DRIVE;
            cloudInfo.mDisplayName = CloudUtils.filterNull(about.getName());
            cloudInfo.mTotalSpace = about.getQuotaBytesTotal();
            cloudInfo.mUsedSpace = about.getQuotaBytesUsedAggregate();
            // Example: a quota of 15,000,000,000 bytes with 9,000,000,000 used gives
            // min(5,000,000,000,000, 6,000,000,000) = 6,000,000,000; with usage above the quota
            // the difference is negative and max clamps it to 0.
            cloudInfo.mMaxFileSize = Math.max(0, Math.min(MAX_FILE_SIZE, cloudInfo.mTotalSpace - cloudInfo.mUsedSpace));
            return cloudInfo;
        } else {
            return null;
        }
    }

    /**
     * Returns the first child folder whose title matches ignoring case, or null when none does;
     * Drive allows several folders with one title, so the first listed wins.
     */
    private CloudEntry getFolder(String parentId, String folderName) throws IOException {
        ArrayList<CloudEntry> list = getFolderListFromId(parentId);
        if (list != null) {
            for (CloudEntry cloudEntry : list) {
                if (cloudEntry.mName.toLowerCase().equals(folderName.toLowerCase())) {
                    return cloudEntry;
                }
            }
        }
        return null;
    }

    /**
     * Resolves a slash path from the Drive root one folder at a time, costing one listing request
     * per segment. Paths must start with "/", because segment 0 is skipped. An empty path means
     * the root.
     */
    private String getIdFromPath(String path) throws IOException {
        if (path.length() == 0) {
            return "root";
        } else {
            // Example: "/Music/Live" splits into ["", "Music", "Live"]; Music is looked up under
            // root, then Live under Music's id, and Live's id is returned.
            String pathSegment[] = path.split("/");
            String parentId = "root";
            for (int i = 1; i < pathSegment.length; ++i) {
                // Look up each segment in the folder found so far; a segment that is not found ends the walk with null.

                ArrayList<CloudEntry> folderList = getFolderListFromId(parentId);
                boolean found = false;
                if (folderList != null) {
                    for (CloudEntry cloudEntry : folderList) {
                        if (cloudEntry.mName != null && cloudEntry.mName.length() > 0
                                && cloudEntry.mName.toLowerCase().equals(pathSegment[i].toLowerCase())) {
                            parentId = cloudEntry.mId;
                            found = true;
                            // Only a match on the last segment returns an id; if any segment is
                            // missing, the method ends with null.
                            if (i == pathSegment.length - 1) {
                                return parentId;
                            }
                            break;
                        }
                    }
                }
                if (!found) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * One metadata request; an unknown id raises an IOException rather than returning null.
     */
    private com.google.api.services.drive.model.File getEntryFromId(String fileId) throws IOException {
        com.google.api.services.drive.model.File file = mDrive.files().get(fileId).execute();
        return file;
    }

    /**
     * Returns every untrashed child of parentId, folders and files together, following page tokens
     * to the end.
     */
    private ArrayList<com.google.api.services.drive.model.File> getEntryListFromParentId(String parentId) throws IOException {
        ArrayList<com.google.api.services.drive.model.File> result = new ArrayList<com.google.api.services.drive.model.File>();
        // Drive search syntax: the quoted id must appear among the item's parents, and trashed
        // items are excluded.
        String query = "\'" + parentId + "\' in parents AND trashed = false";
        Drive.Files.List request = mDrive.files().list();
        request.setQ(query);
        // Each pass executes the request, appends that page, and copies the next-page token into
        // the same request; a null or empty token ends the loop. If the server answers in pages of
        // 100, 100 and 50 items, three requests return 250 entries.
        do {
            FileList fileList = request.execute();
            result.addAll(fileList.getItems());
            request.setPageToken(fileList.getNextPageToken());
        } while (request.getPageToken() != null && request.getPageToken().length() > 0);
        // An empty folder yields an empty list, so callers treat "no children" as a successful
        // listing with no match.
        return result;
    }

    /**
     * Drops folders and converts the rest, keeping all of them when no valid extension is given;
     * with one, keeps only titles whose last dot-separated part equals it ignoring case.
     */
    private ArrayList<CloudEntry> getFileListFromId(String parentId, String filenameExtensions) throws IOException {
        ArrayList<com.google.api.services.drive.model.File> fileList = getEntryListFromParentId(parentId);
        if (fileList != null) {
            ArrayList<CloudEntry> result = new ArrayList<CloudEntry>();
            for (com.google.api.services.drive.model.File file : fileList) {
                if (!file.getMimeType().equals(GOOGLE_TYPE_FOLDER)) {
                    CloudEntry cloudEntry = convertToCloudEntry(file);
                    // The dot is escaped because split takes a regular expression.
                    // "report.final.PDF" splits into ["report", "final", "PDF"], and "PDF" matches
                    // the extension "pdf"; "README" gives one part and never matches a filter.
                    String[] split = cloudEntry.mName.split("\\.");
                    if (CloudUtils.checkValidString(filenameExtensions)) {
                        if (split.length > 1 && (split[split.length - 1].toLowerCase().equals(filenameExtensions.toLowerCase()))) {
                            result.add(cloudEntry);
                        }
                    } else {
                        result.add(cloudEntry);
                    }
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Keeps only folder entries from the same listing, with no name filtering.
     */
    private ArrayList<CloudEntry> getFolderListFromId(String parentId) throws IOException {
        ArrayList<com.google.api.services.drive.model.File> fileList = getEntryListFromParentId(parentId);
        if (fileList != null) {
            ArrayList<CloudEntry> result = new ArrayList<CloudEntry>();
            for (com.google.api.services.drive.model.File file : fileList) {
                if (file.getMimeType().equals(GOOGLE_TYPE_FOLDER)) {
                    CloudEntry cloudEntry = convertToCloudEntry(file);
                    result.add(cloudEntry);
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Copies Drive metadata into a CloudEntry. Returns null for a null source or a MIME type equal
     * to the text "folder" ignoring case; the Drive folder type passes and becomes mType "folder".
     */
    private CloudEntry convertToCloudEntry(com.google.api.services.drive.model.File src) {
        if (src != null && (src.getMimeType() == null || src.getMimeType().compareToIgnoreCase("folder") != 0)) {
            CloudEntry dest = new CloudEntry();
            dest.mServiceProvider = CloudStorageManager.ServiceProvider.GOOGLE_DRIVE;

            dest.mType = (src.getMimeType().equals(GOOGLE_TYPE_FOLDER) ? "folder" : src.getMimeType());
            // Drive entries have no path here, so mPath stays null and callers address them by
            // mId.
            dest.mPath = null;
            dest.mName = src.getTitle();
            dest.mId = src.getId();
            // Size goes through CloudUtils.filterNull and is raised to at least 0.
            dest.mFileSize = Math.max(0, CloudUtils.filterNull(src.getFileSize()));
            // mDownloadUrl holds the web content link, not the API download URL that the download
            // tasks use.
            dest.mDownloadUrl = src.getWebContentLink();
            dest.mCreatedTime = null;
            // The RFC 3339 text is parsed and formatted with the same pattern; on any parse error
            // the time stays null and the rest of the entry is still filled.
            if (src.getCreatedDate() != null && CloudUtils.checkValidString(src.getCreatedDate().toStringRfc3339())) {
                try {
                    dest.mCreatedTime = CloudUtils.changeDateFormat(src.getCreatedDate().toStringRfc3339(),
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                } catch (ParseException e) {
                    e.printStackTrace();
                    log("ParseException: " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    log("Exception: " + e.getMessage());
                }
            }
            dest.mModifiedTime = null;
            if (src.getModifiedDate() != null && CloudUtils.checkValidString(src.getModifiedDate().toStringRfc3339())) {
                try {
                    dest.mModifiedTime = CloudUtils.changeDateFormat(src.getModifiedDate().toStringRfc3339(),
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                } catch (ParseException e) {
                    e.printStackTrace();
                    log("ParseException: " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    log("Exception: " + e.getMessage());
                }
            }
            dest.mHashCode = src.getMd5Checksum();
            dest.mThumbnailLink = src.getThumbnailLink();
            dest.mDescription = src.getDescription();
            dest.mAlternateLink = src.getAlternateLink();
            return dest;
        } else {
            return null;
        }
    }

    /**
     * Fetches quota and account name through getDriveInfo and passes the CloudInfo on success; any
     * failure or a null About gives -1 with a null result.
     */
    private class GetDriveInfoTask extends AsyncTask<Void, Long, Boolean> {
        private CloudInfo mCloudInfo = new CloudInfo();
        private String mReturnMessage = "";
        private int mId = 0;
        private CloudListener mCloudListener = null;

        private GetDriveInfoTask(int id, CloudListener cloudListener) {
            mId = id;
            mCloudListener = cloudListener;
        }

        @Override
        protected Boolean doInBackground(Void... voidParams) {
            try {
                // Replaces the pre-built CloudInfo; a null return is reported as failure.
                mCloudInfo = getDriveInfo();
                if (mCloudInfo != null) {
                    return true;
                } else {
                    mReturnMessage = "About is null.";
                }
            } catch (IOException e) {
                e.printStackTrace();
                mReturnMessage = "IOException: " + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean booleanResult) {
            log("[" + booleanResult + "][" + mReturnMessage + "]");

            if (booleanResult == true) {
                mCloudListener.onReturn(mId, 0, mReturnMessage, mCloudInfo);
            } else {
                mCloudListener.onReturn(mId, -1, mReturnMessage, null);
            }
            super.onPostExecute(booleanResult);
        }
    }
}
