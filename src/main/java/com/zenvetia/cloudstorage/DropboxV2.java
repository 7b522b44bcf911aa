/*
 * Adapts the Dropbox Java SDK v2 to the CloudBase interface as a lazily created singleton for
 * Android. The app key and the access token are kept in two separate SharedPreferences files.
 * getApi builds a DbxClientV2 from the stored token on first use and caches it in mApi, and every
 * operation that talks to the server first passes isLoggedIn, which depends on that client. Each
 * such public method only reports synchronously whether work was started, then runs an AsyncTask
 * on the thread pool executor: doInBackground makes blocking SDK calls and records an integer code
 * plus message, and onPostExecute delivers them to CloudListener.onReturn with the caller's
 * handle. A token from the OAuth flow becomes usable only after storeAuth saves it, because getApi
 * reads only the access preferences.
 */
package com.zenvetia.cloudstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.DownloadBuilder;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.core.v2.sharing.DbxUserSharingRequests;
import com.dropbox.core.v2.users.DbxUserUsersRequests;
import com.dropbox.core.v2.users.FullAccount;
import com.zenvetia.cloudstorage.dropbox.ProgressInputStream;
import com.zenvetia.cloudstorage.dropbox.ProgressOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dropbox v2 high-level API used as wrapped class.
 */
@SuppressWarnings("DanglingJavadoc")
public class DropboxV2 extends CloudBase {

    /**
     * Debug log.
     */
    private static void log(String log) {
        // Concatenating with an empty string turns a null argument into the text "null", so Log.d
        // always receives a non-null message string.
        Log.d(DropboxV2.class.getName(), "" + log);
    }

    /**
     * The one shared instance, created on first demand by getInstance and reused for every later
     * call.
     */
    private static DropboxV2 mInstance = null;

    /**
     * Singleton.
     *
     * @return Instance.
     */
    public static synchronized DropboxV2 getInstance() {
        // Because the method is synchronized on the class, the null check and the construction
        // happen as one step, so threads racing on the first call all receive the same object.
        if (null == mInstance) {
            mInstance = new DropboxV2();
        }
        return mInstance;
    }//getInstance

    /**
     * Private so that the only way to obtain an instance is getInstance.
     */
    private DropboxV2() {
    }

    /**
     * App-Key and App-Secret required for Dropbox Java API V2.
     */
    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

    /**
     * The app key and the access token live in different preference files, so clearAuth, which
     * wipes its whole file, removes the token while the stored app key survives a logout.
     */
    private static final String PREFERENCES_NAME_APP_KEY = "com_zenvetia_cloudstorage_Dropbox_2_AppKey";
    private static final String KEY_APP_KEY = "app_key";

    private static final String PREFERENCES_NAME_ACCESS = "com_zenvetia_cloudstorage_Dropbox_2";
    private static final String KEY_ACCESS_TOKEN = "access_token";


    /**
     * Cloud Api
     */
    protected DbxClientV2 mApi;

    /**
     * Key
     */
    private String mKey;

    /**
     * True exactly when getApi yields a client, meaning one is already cached or a valid token
     * string is stored. Only local state is consulted; the token is not checked against the server
     * here, so a rejected token shows up later as an SDK exception inside a task.
     */
    @Override
    protected boolean isLoggedIn(Context context) {
        log("isLoggedIn()");
        if(getApi(context) != null) {
            return true;
        }
        else{
            mApi = null;
            return false;
        }
    }//isLoggedIn

    /**
     * Only the first element is used. A null array, an empty array, or a first value rejected by
     * CloudUtils.checkValidString leaves both mKey and the stored key untouched and returns false.
     */
    @Override
    protected boolean setKey(Context context, String... key) {
        log("setKey()");
        if (null != key && key.length >= 1) {
            if (CloudUtils.checkValidString(key[0])) {
                mKey = key[0];

                // Store the secret key
                SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_APP_KEY, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(KEY_APP_KEY, mKey);

                // commit writes synchronously and reports whether the write reached storage, and
                // that becomes the result. mKey has already been replaced before this point, even
                // if the write fails.
                return editor.commit();
            }//if
        }//if

        return false;
    }//setKey

    /**
     * Reloads mKey from storage on every call, overwriting whatever setKey put in memory. The
     * result is never null: one element when the stored key is valid, otherwise an empty array.
     */
    @Override
    protected String[] getKey(Context context) {
        log("getKey()");
        // Load the secret key
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_APP_KEY, Context.MODE_PRIVATE);
        mKey = preferences.getString(KEY_APP_KEY, null);

        String[] keys = null;
        if (CloudUtils.checkValidString(mKey)) {
            keys = new String[]{mKey};
        } else {
            keys = new String[]{};
        }//if

        return keys;
    }//getKey

    /**
     * Writes under the same preference key that storeAuth and loadAuth use. If a client is already
     * cached in mApi it keeps its old token; the new one takes effect only once mApi is cleared,
     * for example by logout.
     */
    @Override
    protected boolean setAccessTokenManually(Context context, String... token) {
        log("setAccessTokenManually()");
        if (null != token && token.length >= 1) {
            if (CloudUtils.checkValidString(token[0])) {
                SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_ACCESS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(KEY_ACCESS_TOKEN, token[0]);
                return editor.commit();
            }//if
        }//if

        return false;
    }//setAccessTokenManually

    /**
     * Same stored value as loadAuth, wrapped in an array: one element when valid, an empty array
     * otherwise, never null.
     */
    @Override
    protected String[] getAccessToken(Context context) {
        log("getAccessToken()");
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_ACCESS, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_ACCESS_TOKEN, null);

        String[] tokens = null;
        if (CloudUtils.checkValidString(token)) {
            tokens = new String[] { token };
        } else {
            tokens = new String[] { };
        }//if

        return tokens;
    }//getAccessToken

    /**
     * Loads the app key from loginContext's preferences and, if it is valid, opens the SDK's
     * OAuth2 sign-in using the web host from getHost. True means only that sign-in was launched.
     * The outcome arrives later through the SDK, and storeAuth must then persist the token. False
     * is returned with no listener callback when no key is stored.
     */
    @Override
    protected boolean login(Context context, Context loginContext, int handle, CloudListener listener) {
        log("login()");

        // Called for its side effect of refreshing mKey; the returned array is not needed here.
        getKey(loginContext);
        if (CloudUtils.checkValidString(mKey)) {

            Locale optLocale = Locale.getDefault();
            String lan = optLocale.getLanguage();
            String contry= optLocale.getCountry();

            // Rebuilds the default locale from language and country alone, so any variant or
            // script is dropped. A default of en_US yields en_US again.
            Locale newLocale=new Locale(lan, contry);

            //change Locale
            Configuration config=new Configuration();
            config.locale=newLocale;
            // Applies a fresh Configuration whose only set field is the locale to the resources of
            // context, before the sign-in screen is launched from it.
            context.getResources().updateConfiguration(config, null);

            log(String.format("Locale: [%s][%s]", optLocale.toString(), newLocale.toString()));

            // Returns without waiting. The token obtained by this flow is later read through
            // Auth.getOAuth2Token in storeAuth.
            Auth.startOAuth2Authentication(context, mKey, null, null, null, getHost().getWeb());
            return true;
        }//if
        return false;
    }//login

    /**
     * Unlike the other operations, the listener is called on the calling thread before this method
     * returns: code 0 when the access preferences were cleared, -1 otherwise. The result is always
     * true.
     */
    @Override
    protected boolean logout(Context context, int handle, CloudListener listener) {
        log("logout()");
        if (clearAuth(context)) {
            listener.onReturn(handle, 0, "", null);
        } else {
            listener.onReturn(handle, -1, "Clear auth failed.", null);
        }//if
        // Cleared whatever the outcome, so the next getApi rebuilds from storage, which is now
        // empty after a successful clear, and isLoggedIn then reports false.
        mApi = null;
        return true;

    }//logout

    /**
     * Same shape as the other server operations: when not logged in it returns false and the
     * listener is not called; otherwise the task reports later through onReturn.
     */
    @Override
    protected boolean getDriveInfo(Context context, int handle, CloudListener listener) {
        log("getDriveInfo()");

        if (isLoggedIn(context)) {
            (new GetDriveInfoTask(handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }//if
    }//getDriveInfo

    @Override
    protected boolean listFiles(Context context, CloudEntry parentFolder, String extension, int handle, CloudListener listener) {
        log("listFiles()");

        if (isLoggedIn(context)) {
            (new ListFilesTask(parentFolder, extension, handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }//if
    }//listFiles

    @Override
    protected boolean getFile(Context context, CloudEntry parentFolder, String filename, int handle, CloudListener listener) {
        log("getFile()");

        if (isLoggedIn(context)) {
            (new GetFileTask(parentFolder.mPath, filename, handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }//if
    }//getFile

    /**
     * Same lookup as the CloudEntry overload, but the parent is given directly as a path string.
     */
    @Override
    protected boolean getFile(Context context, String parentFolderPath, String filename, int handle, CloudListener listener) {
        log("getFile()");

        if (isLoggedIn(context)) {
            (new GetFileTask(parentFolderPath, filename, handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }//if
    }//getFile

    @Override
    protected boolean getFile(Context context, String fullPath, int handle, CloudListener listener) {
        log("getFile()");
        // TODO
        return false;
    }//getFile

    /**
     * savePath is a local file path. source supplies both the remote path and the size used for
     * the free-space check.
     */
    @Override
    protected boolean downloadFile(Context context, String savePath, CloudEntry source, int handle, CloudListener listener) {
        log("downloadFile()");

        if (isLoggedIn(context)) {
            (new DownloadFileTask(savePath, source, handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }//if
    }//downloadFile


    @Override
    protected boolean downloadFile(Context context, String saveFullPath, String sourceFullPath, int handle, CloudListener listener) {
        log("downloadFile()");
        // TODO
        return false;
    }//downloadFile

    /**
     * The remote target is the parent path joined to the name with "/". For example, parent
     * "/Docs" and name "a.txt" give "/Docs/a.txt".
     */
    @Override
    protected boolean uploadFile(Context context, CloudEntry destParentFolder, String destFilename, String sourceFullPath, int handle, CloudListener listener) {
        log("uploadFile()");

        if (isLoggedIn(context)) {
            (new UploadFileTask(destParentFolder.mPath + "/" + destFilename, sourceFullPath, handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }//if
    }//uploadFile

    /**
     * Deletes the remote item at file.mPath. On completion the listener receives no payload.
     */
    @Override
    protected boolean deleteFile(Context context, CloudEntry file, int handle, CloudListener listener) {
        log("deleteFile()");

        if (isLoggedIn(context)) {
            (new DeleteFileTask(file, handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }//if
    }//deleteFile

    /**
     * Looks for a child folder by name, case-insensitively. A missing folder is reported as code 0
     * with a null entry, not as an error.
     */
    @Override
    protected boolean getFolder(Context context, CloudEntry parentFolder, String foldername, int handle, CloudListener listener) {
        log("getFolder()");

        if (isLoggedIn(context)) {
            (new GetFolderTask(parentFolder.mPath, foldername, handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }//if
    }//getFolder

    @Override
    protected boolean getFolder(Context context, String parentFolderPath, String foldername, int handle, CloudListener listener) {
        log("getFolder()");

        if (isLoggedIn(context)) {
            (new GetFolderTask(parentFolderPath, foldername, handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }//if
    }//getFolder

    /**
     * The listener receives the shared link URL as a String payload on success.
     */
    @Override
    protected boolean createSharedLink(Context context, CloudEntry file, int handle, CloudListener listener) {
        if (isLoggedIn(context)) {
            (new CreateSharedLinkTask(file.mPath, handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        }
        return false;
    }

    @Override
    protected boolean destroySharedLink(Context context, CloudEntry file, int handle, CloudListener listener) {
        // TODO
        return false;
    }//destroySharedLink

    /**
     * Creates the folder unless it already exists. The CreateFolderTask walk distinguishes these
     * outcomes with codes 0 and -6.
     */
    @Override
    protected boolean createFolder(Context context, CloudEntry fullpath, String newFolderName, int handle, CloudListener listener) {
        log("createFolder()");

        if (isLoggedIn(context)) {
            (new CreateFolderTask(fullpath.mPath, newFolderName, handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }//if
    }//createFolder

    /**
     * String-path variant; fullpath is the parent folder path that newFolderName is appended to.
     */
    @Override
    protected boolean createFolder(Context context, String fullpath, String newFolderName, int handle, CloudListener listener) {
        log("createFolder()");

        if (isLoggedIn(context)) {
            (new CreateFolderTask(fullpath, newFolderName, handle, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }//if
    }//createFolder

    /**
     * Dropbox API V2
     */

    public static final long MAX_FILE_SIZE = 20000000000L;
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes, the length requested in each ranged download in
     * DownloadFileTask.
     */
    private static final int CHUNK_SIZE = 4 * 1024 * 1024;

    /**
     * Synchronized on the instance so that concurrent callers cannot each build a client. The
     * client is created once from the stored token and cached. The result is null when no valid
     * token is stored, which is what isLoggedIn tests.
     */
    protected synchronized DbxClientV2 getApi(Context context) {
        if (null == mApi) {
            String token = loadAuth(context);
            if (CloudUtils.checkValidString(token)) {
                DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("dropbox/java-tutorial").build();
                mApi = new DbxClientV2(requestConfig, token, getHost());
            }
        }//if

        return mApi;
    }//getApi

    /**
     * The Dropbox servers. The system property "cloudstorage.dropbox.host" (a host name or address;
     * the SDK always uses HTTPS on port 443) points the client and the sign-in page at another
     * server, such as the local replacement that the tests start (stubs/).
     */
    protected static DbxHost getHost() {
        String host = System.getProperty("cloudstorage.dropbox.host");
        // DbxHost takes api, content, web and notify hosts in that order; all four point at the
        // same override, so every request type is redirected together.
        return CloudUtils.checkValidString(host) ? new DbxHost(host, host, host, host) : DbxHost.DEFAULT;
    }//getHost

    /**
     * Returns the raw stored token, possibly null or blank. Validation is left to callers such as
     * getApi.
     */
    protected String loadAuth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_ACCESS, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_ACCESS_TOKEN, null);
        return token;
    }//loadAuth

    /**
     * Reads the token the SDK holds after the last OAuth2 sign-in. It returns false and writes
     * nothing when there is none, for example when sign-in was cancelled. A client already cached
     * in mApi is not rebuilt here.
     */
    protected boolean storeAuth(Context context) {
        String accessToken = Auth.getOAuth2Token();
        if (CloudUtils.checkValidString(accessToken)) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_ACCESS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_ACCESS_TOKEN, accessToken);
            return editor.commit();
        } else {
            return false;
        }//if
    }//storeAuth

    /**
     * clear() removes every entry in the access file, which is the token; the app-key file is not
     * touched.
     */
    private boolean clearAuth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_ACCESS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        return editor.clear().commit();
    }//clearAuth

    /**
     * Blocking network calls, run only from background tasks, and mApi must already be set.
     * Returns null unless the account has a name and its space allocation is individual or team.
     */
    private CloudInfo getDriveInfo() throws DbxException {
        FullAccount account = null;
        CloudInfo cloudInfo = new CloudInfo();

        DbxUserUsersRequests user = mApi.users();
        if(user != null) {
            account = user.getCurrentAccount();
            if(account != null && account.getName() != null &&
                    user.getSpaceUsage() != null && user.getSpaceUsage().getAllocation() != null &&
                    (user.getSpaceUsage().getAllocation().isIndividual() || user.getSpaceUsage().getAllocation().isTeam())) {
                cloudInfo.mServiceProvider = CloudStorageManager.ServiceProvider.DROPBOX_V2;
                cloudInfo.mDisplayName = CloudUtils.filterNull(account.getName().getDisplayName());
                // For a team allocation, both total and used come from the team values. For an
                // individual allocation, used comes from the account-wide usage figure.
                if (user.getSpaceUsage().getAllocation().isTeam()) {
                    cloudInfo.mTotalSpace = user.getSpaceUsage().getAllocation().getTeamValue().getAllocated();
                    cloudInfo.mUsedSpace = user.getSpaceUsage().getAllocation().getTeamValue().getUsed();
                } else {
                    cloudInfo.mTotalSpace = user.getSpaceUsage().getAllocation().getIndividualValue().getAllocated();
                    cloudInfo.mUsedSpace = user.getSpaceUsage().getUsed();
                }
                // Free space clamped to between 0 and MAX_FILE_SIZE. For example, total
                // 2,147,483,648 and used 500,000,000 give 1,647,483,648. Used above total gives 0,
                // and a team with 50 TB free is capped at 20,000,000,000.
                cloudInfo.mMaxFileSize = Math.max(0, Math.min(MAX_FILE_SIZE, cloudInfo.mTotalSpace - cloudInfo.mUsedSpace));
            }
            else{
                cloudInfo = null;
            }
        }
        else{
            cloudInfo = null;
        }

        return cloudInfo;
    }//getDriveInfo

    /**
     * Lists the child folders of fullPath and returns the first whose name matches folderName
     * ignoring case; returns null when none does. folderName must be non-null.
     */
    private CloudEntry getFolder(String fullPath, String folderName) throws DbxException {
        List<CloudEntry> entryList = null;
        entryList = getFolderListFromDirectory(fullPath);
        if(entryList != null) {
            for (CloudEntry cloudEntry : entryList) {
                if (cloudEntry.mName.toLowerCase().equals(folderName.toLowerCase())) {
                    return cloudEntry;
                }
            }
        }
        return null;
    }


    /**
     * List files in a path, optionally filtered by extension
     *
     * @param fullPath
     * @return
     */
    private ArrayList<CloudEntry> getFileListFromDirectory(String fullPath, String extension) throws DbxException {
        ListFolderResult listFolderResult = null;
        ArrayList<CloudEntry> list = null;

        // The first page of the listing. The loop below follows the cursor with listFolderContinue
        // while getHasMore is true, so entries from all pages accumulate in one list.
        listFolderResult = mApi.files().listFolder(fullPath);
        if(listFolderResult != null) {
            list = new ArrayList<>();

            if(listFolderResult.getEntries() != null) {
                while(true){
                    for (Metadata md : listFolderResult.getEntries()) {
                        // Only files are kept; folder entries and any other metadata kinds are
                        // skipped.
                        if(md instanceof FileMetadata) {
                            CloudEntry entry = convertToCloudEntry(md);
                            String[] ext = entry.mName.split("\\.");

                            if(CloudUtils.checkValidString(extension)) {
                                // The filter compares the part after the last dot, ignoring case.
                                // "Report.PDF" with "pdf" matches. "README" has no dot and is
                                // skipped. "a.tar.gz" matches "gz" but not "tar.gz", and a filter
                                // written as ".pdf" matches nothing.
                                if(ext.length > 1 && ext[ext.length - 1].toLowerCase().equals(extension.toLowerCase())) {
                                    list.add(entry);
                                }
                            }
                            else{
                                list.add(entry);
                            }
                        }
                    }

                    if(listFolderResult.getHasMore()) {
                        //get continue
                        listFolderResult = mApi.files().listFolderContinue(listFolderResult.getCursor());
                    }
                    else{
                        break;
                    }
                }
            }
        }
        return list;
    }//getFileListFromDirectory

    private ArrayList<CloudEntry> getFolderListFromDirectory(String fullPath) throws DbxException {
        ListFolderResult listFolderResult = null;
        ArrayList<CloudEntry> list = null;

        // Same paging as getFileListFromDirectory, but it keeps folders and applies no name
        // filter.
        listFolderResult = mApi.files().listFolder(fullPath);
        if(listFolderResult != null) {
            list = new ArrayList<>();
            if(listFolderResult.getEntries() != null) {
                while(true){
                    for (Metadata md : listFolderResult.getEntries()) {
                        if(md instanceof FolderMetadata) {
                            CloudEntry entry = convertToCloudEntry(md);
                            list.add(entry);
                        }
                    }

                    if(listFolderResult.getHasMore()) {
                        //get continue
                        listFolderResult = mApi.files().listFolderContinue(listFolderResult.getCursor());
                    }
                    else{
                        break;
                    }
                }
            }
        }
        return list;
    }//getFolderListFromDirectory

    /**
     * Maps folder and file metadata to CloudEntry; null or any other metadata kind gives null.
     * Fields the SDK does not supply here, such as id, download URL and created time, are left
     * null.
     */
    private CloudEntry convertToCloudEntry(Metadata md) {
        CloudEntry entry = null;

        if(md == null){
            entry = null;
        }
        else if (md instanceof FolderMetadata) {
            entry = new CloudEntry();
            FolderMetadata folderMetadata = ((FolderMetadata) md);

            entry.mServiceProvider = CloudStorageManager.ServiceProvider.DROPBOX_V2;
            entry.mType = "folder";
            // The name is the last "/" segment of the trimmed display path, so "/Photos/Trip"
            // gives "Trip".
            entry.mPath = CloudUtils.trimPath(folderMetadata.getPathDisplay());
            String[] tmp = entry.mPath.split("/");
            entry.mName = tmp[tmp.length - 1];
            entry.mId = null;
            entry.mFileSize = 0L;
            entry.mDownloadUrl = null;
            entry.mCreatedTime = null;
            entry.mModifiedTime = null;
            // The hash is Java's hashCode of the metadata object, rendered as a decimal string.
            entry.mHashCode = String.valueOf(folderMetadata.hashCode());
            entry.mThumbnailLink = null;
            entry.mDescription = null;
        }
        else if (md instanceof FileMetadata) {
            entry = new CloudEntry();
            FileMetadata fileMetadata = ((FileMetadata) md);

            entry.mServiceProvider = CloudStorageManager.ServiceProvider.DROPBOX_V2;
            // The MIME type is looked up from the text after the last dot. For "photo.jpg" that is
            // "jpg". With no dot, lastIndexOf gives -1, so substring(0) passes the whole name.
            entry.mType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileMetadata.getName()
                    .substring(fileMetadata.getName().lastIndexOf(".") + 1));
            entry.mPath = CloudUtils.trimPath(fileMetadata.getPathDisplay());
            String[] tmp = entry.mPath.split("/");
            entry.mName = tmp[tmp.length - 1];
            entry.mId = null;
            // Keeps the stored size from going below zero.
            entry.mFileSize = Math.max(0, fileMetadata.getSize());
            entry.mDownloadUrl = null;
            entry.mCreatedTime = null;
            entry.mModifiedTime = null;
            Date date = fileMetadata.getServerModified();
            if(date != null) {
                try {
                    // Server modification time rendered as a UTC timestamp with milliseconds. If
                    // conversion throws, the error is logged and mModifiedTime stays null.
                    entry.mModifiedTime = CloudUtils.changeDateFormat(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    log("ParseException: " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    log("Exception: " + e.getMessage());
                }
            }
            entry.mHashCode = String.valueOf(fileMetadata.hashCode());
            entry.mThumbnailLink = null;
            // mDescription carries the file's revision identifier.
            entry.mDescription = fileMetadata.getRev();
            entry.mAlternateLink = null;
        }
        return entry;
    }//convertToCloudEntry

    /**
     * Fetches account and quota data off the main thread. The listener gets the CloudInfo with
     * code 0, or null with code -1 and a message.
     */
    private class GetDriveInfoTask extends AsyncTask<Void, Long, Integer> {
        private int mId;
        private CloudListener mCloudListener;

        private String mReturnMessage;
        private CloudInfo mCloudInfo= new CloudInfo();

        private GetDriveInfoTask(int id, CloudListener listener) {
            mReturnMessage = "";

            mId = id;
            mCloudListener = listener;
        }//GetDriveInfoTask

        @Override
        protected Integer doInBackground(Void... params) {

            try {
                // A null result means the account data did not meet the checks in getDriveInfo,
                // and is reported as -1.
                mCloudInfo = getDriveInfo();// dropboxAPI call here
                if(mCloudInfo != null) {

                    return 0;
                }
                else{
                    mReturnMessage = "Account info is null.";
                    return -1;
                }
            } catch (DbxException e) {
                e.printStackTrace();
                mReturnMessage = "DbxException: " + e.getMessage();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
                return -1;
            }
        }//doInBackground

        @Override
        protected void onPostExecute(Integer errCode) {
            log("[" + errCode + "][" + mReturnMessage + "]");

            // Runs on the main thread. Only the listed codes produce a callback, and only code 0
            // carries the CloudInfo.
            switch (errCode) {
                case -3:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
                    break;
                case -1:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
                    break;
                case 0:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, mCloudInfo);
                    break;
                default:
                    break;
            }//switch

            super.onPostExecute(errCode);
        }//onPostExecute

    }//GetDriveInfoTask

    /**
     * Lists the files in one folder, optionally filtered by extension. Code 0 is returned even
     * when the listing helper yields null, so the listener may receive a null list with success.
     */
    private class ListFilesTask extends AsyncTask<Void, Long, Integer> {
        private int mId;
        private CloudListener mCloudListener;

        private String mReturnMessage;
        private ArrayList<CloudEntry> mCloudEntryList;

        private CloudEntry mParentFolder;
        private String mFilenameExtensions;

        private ListFilesTask(CloudEntry parentFolder, String extension, int id, CloudListener listener) {
            mReturnMessage = "";

            mId = id;
            mCloudListener = listener;

            mParentFolder = parentFolder;
            mFilenameExtensions = extension;

        }//ListFilesTask

        @Override
        protected Integer doInBackground(Void... params) {

            try {
                mCloudEntryList = getFileListFromDirectory(mParentFolder.mPath, mFilenameExtensions);
                return 0;
            } catch (DbxException e) {
                e.printStackTrace();
                mReturnMessage = "DbxException: " + e.getMessage();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            log("[" + errCode + "][" + mReturnMessage + "]");
            // Any nonzero code is delivered with a null payload.
            if (0 != errCode) {
                mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
            } else {
                mCloudListener.onReturn(mId, errCode, mReturnMessage, mCloudEntryList);
            }//if

            super.onPostExecute(errCode);
        }
    }//ListFilesTask

    /**
     * Finds a file by name, ignoring case, among all files of the parent folder, listed without an
     * extension filter. Not finding it still yields code 0 with a null entry, so callers must
     * null-check the payload to tell "missing" from "found".
     */
    private class GetFileTask extends AsyncTask<Void, Long, Integer> {
        private int mId;
        private CloudListener mCloudListener;

        private String mReturnMessage;
        private CloudEntry mCloudEntry;
        private String mFileName;

        private String mParentFolderPath;

        private GetFileTask(String parentFolderPath, String fileName, int id, CloudListener listener) {
            mCloudEntry = null;
            mReturnMessage = "";

            mId = id;
            mCloudListener = listener;

            mParentFolderPath = parentFolderPath;
            mFileName = fileName;
        }//GetFileTask

        @Override
        protected Integer doInBackground(Void... params) {

            try {
                List<CloudEntry> entryList = getFileListFromDirectory(mParentFolderPath, null);
                if (entryList != null) {
                    for (CloudEntry cloudEntry : entryList) {
                        // The first case-insensitive match wins; mFileName must be non-null.
                        if (cloudEntry.mName.toLowerCase().equals(mFileName.toLowerCase())) {
                            mCloudEntry = cloudEntry;
                            break;
                        }
                    }

                    return 0;
                } else {
                    mReturnMessage = "Fail to get entry list.";
                    return -1;
                }
            } catch (DbxException e) {
                e.printStackTrace();
                mReturnMessage = "DbxException: " + e.getMessage();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
                return -1;
            }
        }//doInBackground

        @Override
        protected void onPostExecute(Integer errCode) {
            log("[" + errCode + "][" + mReturnMessage + "]");

            switch (errCode) {
                case -3:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
                    break;
                case -1:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
                    break;
                case 0:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, mCloudEntry);
                    break;
                default:
                    break;
            }//switch

            super.onPostExecute(errCode);
        }//onPostExecute

    }//GetFileTask

    /**
     * Downloads a remote file to a local path in CHUNK_SIZE ranges and reports progress. Codes are
     * 0 for success, -1 for errors with a message, and -4 for too little local space with an empty
     * message. The payload is always null.
     */
    private class DownloadFileTask extends AsyncTask<Void, Long, Integer> {
        private int mId;
        private CloudListener mCloudListener;

        private String mReturnMessage;

        private String mTargetFilePath;
        private CloudEntry mSourceFile;

        private long mTotalSize;
        private long mCompletedSize;
        private long mChunkCompletedSize;

        private DownloadFileTask(String filePath, CloudEntry sourceFile, int id, CloudListener listener) {
            mReturnMessage = "";

            mId = id;
            mCloudListener = listener;

            mTargetFilePath = filePath;
            mSourceFile = sourceFile;
        }//DownloadFileTask

        @Override
        protected Integer doInBackground(Void[] parmas) {
            FileOutputStream outs = null;

            try {
                final File destFile = new File(mTargetFilePath);
                // Creates the target file when absent; -1 is returned only if creation reports
                // false.
                if (!destFile.exists() && !destFile.createNewFile()) {
                    mReturnMessage = "Target file does not exist.";
                    return -1;
                }//if

                // Sufficient storage space
                if (mSourceFile.mFileSize >= CloudUtils.getAvailableStorageSize(destFile)) {
                    // Chosen when the expected size is equal to or above the free space at the
                    // destination. A 100 MB file with exactly 100 MB free gives -4.
                    return -4;
                }

                // Opening without append truncates any existing content, so the chunks below
                // rebuild the file from byte 0.
                outs = new FileOutputStream(destFile);

                DownloadBuilder downloadBuilder = mApi.files().downloadBuilder(mSourceFile.mPath);

                // This first request is used only to read the file's metadata, so that the loop
                // knows the total size.
                FileMetadata metadata = downloadBuilder.start().getResult();
                mTotalSize = metadata.getSize();
                mCompletedSize = 0;

                // Download in ranges of CHUNK_SIZE bytes
                long downloadSize = CHUNK_SIZE;
                // Each pass requests up to CHUNK_SIZE bytes from the current offset and appends
                // them. A 10,000,000-byte file takes three requests: 4,194,304 at 0, 4,194,304 at
                // 4,194,304, and 1,611,392 at 8,388,608.
                while(mCompletedSize < mTotalSize){
                    downloadBuilder.range(mCompletedSize, downloadSize).download(new ProgressOutputStream(mTotalSize, outs, new ProgressOutputStream.Listener() {
                        @Override
                        public void progress(long currentBytes, long totalBytes) {
                            mChunkCompletedSize = currentBytes;

                            // Adds the bytes finished in earlier chunks, so the listener sees
                            // progress across the whole file rather than within one chunk.
                            long bytes = mCompletedSize + currentBytes;

                            mCloudListener.onProgress(mId, bytes, totalBytes);
                        }
                    }));

                    // The offset advances by the last count reported for this chunk, which sets
                    // where the next range starts.
                    mCompletedSize += mChunkCompletedSize;
                }

                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
                return -1;
            } finally {
                // Closing runs on every path. A failed close overwrites the message but leaves the
                // return code unchanged.
                if (null != outs) {
                    try {
                        outs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mReturnMessage = "IOException: " + e.getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mReturnMessage = "Exception: " + e.getMessage();
                    }//try
                }//if
            }//try
        }//doInBackground

        @Override
        protected void onPostExecute(Integer errCode) {
            log("[" + errCode + "][" + mReturnMessage + "]");
            mCloudListener.onReturn(mId, errCode, mReturnMessage, null);

            super.onPostExecute(errCode);
        }//onPostExecute

    }//DownloadFileTask

    /**
     * Uploads a local file to the remote target path. The existence and free-space checks run
     * first, and the upload is sent in a single uploadAndFinish call. Codes are 0, -1 with a
     * message, or -4 when the file is larger than the account's mMaxFileSize.
     */
    private class UploadFileTask extends AsyncTask<Void, Long, Integer> {
        private int mId;
        private CloudListener mCloudListener;

        private String mReturnMessage;
        private CloudEntry mCloudEntry;

        private String mTargetFilePath;
        private String mSourceFilePath;

        private UploadFileTask(String targetFilePath, String sourceFilePath, int id, CloudListener listener) {
            mReturnMessage = "";
            mCloudEntry = null;

            mId = id;
            mCloudListener = listener;

            mTargetFilePath = targetFilePath;
            mSourceFilePath = sourceFilePath;
        }//UploadFileTask

        @Override
        protected Integer doInBackground(Void[] parmas) {
            FileInputStream inputStream = null;
            try {
                File sourceFile = new File(mSourceFilePath);
                if(!sourceFile.exists()) {
                    mReturnMessage = "File does not exist.";
                    return -1;
                }
                // An extra account query on this background thread, needed for the size limit
                // below.
                CloudInfo cloudInfo = getDriveInfo();
                if(cloudInfo == null) {
                    mReturnMessage = "Fail to get drive info.";
                    return -1;
                }
                else if (sourceFile.length() > cloudInfo.mMaxFileSize) {
                    // Chosen when the local file is strictly larger than the allowed size. 1,001
                    // bytes against 1,000 gives -4, and 1,000 against 1,000 proceeds.
                    return -4;
                }
                inputStream = new FileInputStream(sourceFile);
                // OVERWRITE replaces any existing file at the target path instead of failing or
                // renaming. Progress is reported by ProgressInputStream against the local file
                // length.
                FileMetadata metadata = mApi.files().uploadBuilder(mTargetFilePath)
                            .withMode(WriteMode.OVERWRITE)
                            .uploadAndFinish(new ProgressInputStream(sourceFile.length(), inputStream, new ProgressInputStream.Listener() {
                                @Override
                                public void progress(long uploadedBytes, long totalBytes) {
                                    mCloudListener.onProgress(mId, uploadedBytes, totalBytes);
                                }
                            }));
                // Every branch after a completed upload returns 0, so the payload may be null even
                // on success.
                if(metadata != null){
                    mCloudEntry = convertToCloudEntry(metadata);

                    if(mCloudEntry != null){
                        return 0;
                    }else {
                        return 0;
                    }
                }else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
                return -1;
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mReturnMessage = "IOException: " + e.getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mReturnMessage = "Exception: " + e.getMessage();
                    }
                }//if
            }//try
        }//doInBackground

        @Override
        protected void onPostExecute(Integer errCode) {
            log("[" + errCode + "][" + mReturnMessage + "]");
            mCloudListener.onReturn(mId, errCode, mReturnMessage, mCloudEntry);

            super.onPostExecute(errCode);
        }//onPostExecute

    }//UploadFileTask

    /**
     * Removes a remote path; the listener gets code 0 or -1 and no payload.
     */
    private class DeleteFileTask extends AsyncTask<Void, Long, Integer> {
        private int mId;
        private CloudListener mCloudListener;

        private String mReturnMessage;
        private CloudEntry mFile;

        private DeleteFileTask(CloudEntry file, int id, CloudListener listener) {
            mReturnMessage = "";

            mId = id;
            mCloudListener = listener;

            mFile = file;
        }//DeleteFileTask

        @Override
        protected Integer doInBackground(Void[] parmas) {
            try {

                // A thrown exception of any kind becomes -1 with its message.
                mApi.files().delete(mFile.mPath);
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
                return -1;
            }//try
        }//doInBackground

        @Override
        protected void onPostExecute(Integer errCode) {
            log("[" + errCode + "][" + mReturnMessage + "]");

            switch (errCode) {
                case -3:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
                    break;
                case -1:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
                    break;
                case 0:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
                    break;
                default:
                    break;
            }//switch

            super.onPostExecute(errCode);
        }//onPostExecute

    }//DeleteFileTask

    /**
     * Resolves one child folder by name through getFolder. Not found is reported as code 0 with a
     * null entry.
     */
    private class GetFolderTask extends AsyncTask<Void, Long, Integer> {
        private int mId;
        private CloudListener mCloudListener;

        private String mReturnMessage;
        private CloudEntry mCloudEntry;

        private String mParentFolderPath;
        private String mFolderName;

        private GetFolderTask(String parentFolderPath, String folderName, int id, CloudListener listener) {
            mCloudEntry = null;
            mReturnMessage = "";

            mId = id;
            mCloudListener = listener;

            mParentFolderPath = parentFolderPath;
            mFolderName = folderName;
        }//GetFolderTask

        @Override
        protected Integer doInBackground(Void... params) {

            try {
                mCloudEntry = getFolder(mParentFolderPath, mFolderName);
                return 0;
            } catch (DbxException e) {
                e.printStackTrace();
                mReturnMessage = "DbxException: " + e.getMessage();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
                return -1;
            }//try
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            log("[" + errCode + "][" + mReturnMessage + "]");
            switch (errCode) {
                case -3:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
                    break;
                case -1:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
                    break;
                case 0:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, mCloudEntry);
                    break;
                default:
                    break;
            }//switch

            super.onPostExecute(errCode);
        }//onPostExecute

    }//GetFolderTask

    /**
     * Walks the requested path from the root to see whether it already exists, then creates it.
     * Code -6 with the existing entry means the full path is already present. Code 0 with the new
     * entry means it was created, and -1 means failure.
     */
    private class CreateFolderTask extends AsyncTask<Void, Long, Integer> {
        private int mId;
        private CloudListener mCloudListener;

        private String mReturnMessage;
        private CloudEntry mCloudEntry;

        private String mParentFolderPath;
        private String mFolderName;

        private CreateFolderTask(String parentFolderPath, String folderName, int id, CloudListener listener) {
            mCloudEntry = null;
            mReturnMessage = "";

            mId = id;
            mCloudListener = listener;

            mParentFolderPath = parentFolderPath;
            mFolderName = folderName;
        }//CreateFolderTask

        @Override
        protected Integer doInBackground(Void... params) {

            try {
                // A path starting with "/" splits with an empty first element, so the loop starts
                // at index 1. For "/A/B" plus "C" the parts are "", "A", "B", "C"; the walk checks
                // A in the root (""), then B in "/A", then C in "/A/B".
                String[] strArray = (mParentFolderPath + "/" + mFolderName).split("/");
                String tmpPath = "";
                for (int i = 1; i < strArray.length; i++) {
                    CloudEntry folder = getFolder(tmpPath, strArray[i]);
                    tmpPath = tmpPath + "/" + strArray[i];

                    if (null != folder) {
                        mCloudEntry = folder;

                        // Only when every segment, including the last, already exists is -6
                        // returned with that last folder's entry.
                        if (i == strArray.length - 1) {
                            return -6;
                        }
                    } else {
                        // The first missing segment stops the walk, and the full path is then
                        // created in one call.
                        mCloudEntry = null;
                        break;
                    }//if
                }//for

                FolderMetadata folderMetadata = mApi.files().createFolder(mParentFolderPath + "/" + mFolderName);
                mCloudEntry = convertToCloudEntry(folderMetadata);
                if (null != mCloudEntry) {
                    mCloudEntry.mType = "folder";
                    return 0;
                } else {
                    mReturnMessage = "CloudEntry is null.";
                    return -1;
                }//if
            } catch (CreateFolderErrorException e) {
                e.printStackTrace();
                mReturnMessage = "CreateFolderErrorException: " + e.getMessage();
                return -1;
            } catch (DbxException e) {
                e.printStackTrace();
                mReturnMessage = "DbxException: " + e.getMessage();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                mReturnMessage = "Exception: " + e.getMessage();
                return -1;
            }//try
        }//doInBackground

        @Override
        protected void onPostExecute(Integer errCode) {
            log("[" + errCode + "][" + mReturnMessage + "]");
            // Both -6 and 0 deliver an entry: the existing folder or the newly created one.
            switch (errCode) {
                case -6:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, mCloudEntry);
                    break;
                case -1:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
                    break;
                case 0:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, mCloudEntry);
                    break;
                default:
                    break;
            }//switch

            super.onPostExecute(errCode);
        }//onPostExecute

    }//CreateFolderTask

    /**
     * Requests a shared link for one remote path. Code 0 delivers the URL string, and -1 delivers
     * null with the message.
     */
    private class CreateSharedLinkTask extends AsyncTask<Void, Long, Integer> {
        private int mId;
        private CloudListener mCloudListener;

        private String mReturnMessage;
        private String mSharedLink = null;

        private String mFilePath;

        private CreateSharedLinkTask(String filePath, int id, CloudListener listener) {
            mReturnMessage = "";

            mId = id;
            mCloudListener = listener;

            mFilePath = filePath;
        }//CreateSharedLinkTask

        @Override
        protected Integer doInBackground(Void... params) {

            DbxUserSharingRequests users = mApi.sharing();

            try {
                // Only DbxException is caught here.
                mSharedLink = users.createSharedLink(mFilePath).getUrl();

                return 0;
            } catch (DbxException e) {
                e.printStackTrace();
                mReturnMessage = "DbxException: " + e.getMessage();
                return -1;
            }//try
        }//doInBackground

        @Override
        protected void onPostExecute(Integer errCode) {
            // Only the message is logged; it stays empty on success, and the link itself is logged
            // in the success branch.
            log(mReturnMessage);

            switch (errCode) {
                case -1:
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, null);
                    break;
                case 0:
                    log("mSharedLink = " + mSharedLink);
                    mCloudListener.onReturn(mId, errCode, mReturnMessage, mSharedLink);
                    break;
                default:
                    break;
            }//switch

            super.onPostExecute(errCode);
        }//onPostExecute

    }//CreateSharedLinkTask

}//DropboxV2
