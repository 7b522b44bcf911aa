package com.zenvetia.cloudstorage;

import android.content.Context;

/**
 * CloudBase - The base class of cloud provider.
 *
 */
public abstract class CloudBase
{
    /**
     * Held for an asynchronous login so that the result can later be delivered to this context;
     * stays null until a subclass sets it.
     */
    protected Context	  mContextForAuthForLogin = null;
    /**
     * The id given to login, kept so the login result can be reported back under the same id.
     */
    protected int         mIdForLogin = 0;
    protected CloudListener mCloudListenerForLogin = null;

    /**
     * Gets the setting keys.
     *
     * @param context the context.
     * @return null if there is no keys, else the length is dependent.
     */
    protected abstract String[] getKey(Context context);

    /**
     * Sets the setting keys.
     *
     * @param context the context.
     * @param entries the entries, please check spec of each account.
     * @return true if successful, false otherwise.
     */
    protected abstract boolean setKey(Context context, String... entries);

    /**
     * Gets the account tokens using after login, like OAuth2 token or SDK Key.
     *
     * @param context the context.
     * @return null if there is no tokens, else the length is dependent.
     */
    protected abstract String[] getAccessToken(Context context);

    /**
     * Sets the token manually instead of verified by user,
     * please use gotten token after login. This method is not suggested,
     * call login(Context, Context, int, CloudListener) instead.
     *
     * @param entries the entries, please check spec of each account.
     * @param context the context.
     * @return true if successful, false otherwise.
     */
    protected abstract boolean setAccessTokenManually(Context context, String... entries);

    /**
     * Logins to the cloud.
     *
     * @param context the context.
     * @param context_for_auth the context used to provide for handling authorization result.
     * @param id a id.
     * @param listener the CloudListener of callback result.
     *
     * @return false if error occurs, true otherwise.
     */
    protected abstract boolean login(Context context, Context context_for_auth, int id, CloudListener listener);

    /**
     * Indicates whether the user is logged in.
     *
     * @param context the context.
     * @return False if not yet login, true otherwise.
     */
    protected abstract boolean isLoggedIn(Context context);

    /**
     * Logouts asynchronously, the result is returned to CloudListener.onReturn.
     *
     * @param context the context.
     * @param id a id.
     * @param listener a CloudListener object.
     * @return false if error occurs, true otherwise.
     */
    protected abstract boolean logout(Context context, int id, CloudListener listener);

    /**
     * Gets the drive info.
     *
     * @param context the context.
     * @param id a id.
     * @param listener a CloudListener of callback result.
     * @return false if error occurs, true otherwise.
     */
    protected abstract boolean getDriveInfo(Context context, int id, CloudListener listener);

    /**
     * Lists entries in dstFolder; fileName narrows the listing. Like the other operations, it
     * returns at once, and the result arrives through listener.onReturn with the same id.
     */
    protected abstract boolean listFiles(Context context, CloudEntry dstFolder, String fileName, int id, CloudListener listener);

    /**
     * Creates cloudDir under the folder given as an entry; the overload below takes the parent as
     * a cloud id string instead.
     */
    protected abstract boolean createFolder(Context context, CloudEntry dstFolder, String cloudDir, int id, CloudListener listener);

    protected abstract boolean createFolder(Context context, String srcFileID, String cloudDir, int id, CloudListener listener);

    /**
     * Fetches folder data for a folder given either as an entry or as a cloud id; the results come
     * back through listener.
     */
    protected abstract boolean getFolder(Context context, CloudEntry srcFolderID, String dstDir, int id, CloudListener listener);

    protected abstract boolean getFolder(Context context, String srcFolderID, String cloudDir, int id, CloudListener listener);

    /**
     * Three overloads locate a file by cloud id, by parent entry plus name, or by id alone; each
     * reports through listener under id.
     */
    protected abstract boolean getFile(Context context, String cloudFileId, String fileName, int id, CloudListener listener);

    protected abstract boolean getFile(Context context, CloudEntry srcFolderID, String fileName, int id, CloudListener listener);

    protected abstract boolean getFile(Context context, String srcFolderID, int id, CloudListener listener);

    /**
     * Downloads from a URL, either to a local file name or against an entry; progress goes to
     * listener.onProgress.
     */
    protected abstract boolean downloadFile(Context context, String urlOfFile, String fileName, int id, CloudListener listener);

    protected abstract boolean downloadFile(Context context, String urlOfFile, CloudEntry fileID, int id, CloudListener listener);

    /**
     * Uploads localFileName into dstFolder under the name cloudFileName.
     */
    protected abstract boolean uploadFile(Context context, CloudEntry dstFolder, String localFileName, String cloudFileName, int id, CloudListener listener);

    protected abstract boolean deleteFile(Context context, CloudEntry cloudEntry, int id, CloudListener listener);

    /**
     * Creating and destroying a shared link both act on an existing entry.
     */
    protected abstract boolean createSharedLink(Context context, CloudEntry cloudEntry, int id, CloudListener listener);

    protected abstract boolean destroySharedLink(Context context, CloudEntry cloudEntry, int id, CloudListener listener);
}
