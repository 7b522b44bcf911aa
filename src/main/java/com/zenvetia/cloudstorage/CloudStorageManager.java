/*
 * Routes each cloud storage call to the service instance for the provider held in a static int,
 * after checking and normalizing the arguments. setServiceProvider decides which CloudBase
 * getServiceInstance returns. Only GOOGLE_DRIVE and DROPBOX_V2 map to an instance, so under any
 * other setting every operation returns false without doing anything. Each operation checks
 * context, listener and entries with CloudUtils, cleans names and paths, then delegates and
 * returns the service's boolean. Login for those two providers stores pending state on the service
 * instance and starts CloudStorageActivity, which reports the result later.
 */
package com.zenvetia.cloudstorage;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public class CloudStorageManager {

	/**
	 * Provider ids are stored in mServiceProvider and in each CloudEntry, and checkValidFile and
	 * checkValidFolder compare the two. NONE (0) marks an entry that no entry-taking operation
	 * accepts.
	 */
	public static class ServiceProvider {
		public static final int NONE = 0;
		public static final int DROPBOX = 1;
		public static final int BAIDU_CLOUD = 2;
		public static final int GOOGLE_DRIVE = 3;
		public static final int HUAWEI_DBANK = 4;
		public static final int WEIBO_VDISK = 5;
		public static final int DROPBOX_V2 = 6;
		public static final int GOOGLE_DRIVE_SIGN_IN = 7;

	}
	
	private static void log(String msg) {
		Log.d(CloudStorageManager.class.getName(), "" + msg);
	}

	// Used for simple action processing (such as login) in CloudStorageActivity
	protected static final String INTENT_ACTION = "com_zenvetia_cloudstorage_intent_action";
	/**
	 * Values for the INTENT_ACTION extra; ACTION_NONE (0) is also the fallback
	 * CloudStorageActivity uses when the extra is missing.
	 */
	protected static class Action {
		protected static final int ACTION_NONE = 0;
		protected static final int ACTION_LOGIN = 1;
	}

	/**
	 * Static and read anew on every call, so changing it between calls sends the next call to a
	 * different service instance and makes earlier entries fail validation.
	 */
	protected static int mServiceProvider;
	/**
	 * No method here uses it except getTheme, so it reads 0 until setTheme is called.
	 */
	protected static int mTheme;
	
	/**
	 * Assigned only in the static initializer, so getInstance never returns null.
	 */
	private static CloudStorageManager mInstance;
	
	private CloudStorageManager() {
	}

	static {
		mInstance = new CloudStorageManager();
		mServiceProvider = ServiceProvider.NONE;
	}
	
	public static CloudStorageManager getInstance() {
		return mInstance;
	}

	public static void setServiceProvider(int value) {
		mServiceProvider = value;
	}
	
	public static int getServiceProvider() {
		return mServiceProvider;
	}

	/**
	 * Looked up on every call rather than cached; an operation calls it up to twice, and both
	 * calls see the provider set at that moment. GOOGLE_DRIVE_SIGN_IN and unknown ids fall to
	 * default and give null, like the explicit null cases.
	 */
	protected CloudBase getServiceInstance() {
		switch (mServiceProvider) {
		case CloudStorageManager.ServiceProvider.DROPBOX:
			return null;
		case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
			return GoogleDrive.getInstance();
		case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
			return null;
		case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
			return null;
		case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
			return null;
		case CloudStorageManager.ServiceProvider.DROPBOX_V2:
			return DropboxV2.getInstance();
		default:
			return null;
		}
	}

	public static void setTheme(int value) {
		mTheme = value;
	}

	public static int getTheme() {
		return mTheme;
	}
	
	public boolean isLoggedIn(Context context) {

        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.NONE:
            default:
		}

		// Short-circuit order runs the service's isLoggedIn only when an instance exists and
		// context is non-null; otherwise the answer is false.
		return ((getServiceInstance() != null) && (context != null) &&
				(getServiceInstance().isLoggedIn(context)));
	}

	/**
	 * key is null only when the caller passes a null array explicitly. A call with no keys passes
	 * an empty array, which passes this guard and reaches the service.
	 */
	public boolean setKey(Context context, String... key) {
		return ((getServiceInstance() != null) && (context != null) && (key != null) &&
				(getServiceInstance().setKey(context, key)));
	}

	public String[] getKey(Context context) {
		// Without an instance or a context the result is an empty array rather than null.
		return (((getServiceInstance() != null) && (context != null)) ? getServiceInstance().getKey(context) : new String[0]);
	}

	/**
	 * Same guard as setKey: an explicit null array is refused and an empty one is forwarded.
	 */
	public boolean setAccessTokenManually(Context context, String... accessToken) {
		return ((getServiceInstance() != null) && (context != null) && (accessToken != null) &&
				(getServiceInstance().setAccessTokenManually(context, accessToken)));
	}

	public String[] getAccessToken(Context context) {
		return (((getServiceInstance() != null) && (context != null)) ? getServiceInstance().getAccessToken(context) : new String[0]);
	}

	public boolean login(Context context, Context contextForAuth, int id, CloudListener listener) {
		log("login()");

		switch (mServiceProvider) {
		case CloudStorageManager.ServiceProvider.DROPBOX:
		case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
		case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
		case CloudStorageManager.ServiceProvider.DROPBOX_V2: {
			// Login runs through CloudStorageActivity
			if ((getServiceInstance() != null) && (context != null) &&
					(contextForAuth != null) && (listener != null)) {
				// These three fields form the single pending login of the service instance. A
				// second call before the activity is destroyed overwrites them, and the activity's
				// onDestroy clears them.
				getServiceInstance().mContextForAuthForLogin = contextForAuth;
				getServiceInstance().mIdForLogin = id;
				getServiceInstance().mCloudListenerForLogin = listener;

				Intent intent = new Intent(context, CloudStorageActivity.class);
				intent.putExtra(INTENT_ACTION, CloudStorageManager.Action.ACTION_LOGIN);
				context.startActivity(intent);
				// true here means the activity was started, not that login succeeded; the result
				// reaches listener when CloudStorageActivity is destroyed.
				return true;
			}
		} break;

		case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
		case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
		case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
		case CloudStorageManager.ServiceProvider.NONE:
		default: {
			// Given getServiceInstance above, the providers routed here all map to null, so this
			// branch returns false.
			if ((getServiceInstance() != null) && (context != null) &&
					(contextForAuth != null) && (listener != null) &&
					(getServiceInstance().login(context, contextForAuth, id, listener))) {
				return true;
			}
		} break;
		}
		return false;
	}

	public boolean logout(Context context, int id, CloudListener listener) {
		log("logout()");

		switch (mServiceProvider) {
		case CloudStorageManager.ServiceProvider.DROPBOX:
		case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
		case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
		case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
		case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
		case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
		case CloudStorageManager.ServiceProvider.DROPBOX_V2:
        case CloudStorageManager.ServiceProvider.NONE:
            default:
		}

		// Context and listener are required; id is passed to the service unchecked.
		return ((getServiceInstance() != null) && (context != null) && (listener != null) &&
				(getServiceInstance().logout(context, id, listener)));
	}

	public boolean getDriveInfo(Context context, int id, CloudListener listener) {
		switch (mServiceProvider) {
		case CloudStorageManager.ServiceProvider.DROPBOX:
		case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
		case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
		case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
		case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
		case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
		case CloudStorageManager.ServiceProvider.DROPBOX_V2:
        case CloudStorageManager.ServiceProvider.NONE:
		default:
		}

		return ((getServiceInstance() != null) && (context != null) && (listener != null) &&
				(getServiceInstance().getDriveInfo(context, id, listener)));
	}

	public boolean listFiles(Context context, CloudEntry folderEntry, String type, int modifiedTime, CloudListener listener) {
		switch (mServiceProvider) {
		case CloudStorageManager.ServiceProvider.DROPBOX:
		case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
		case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
		case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
		case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
		case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
		case CloudStorageManager.ServiceProvider.DROPBOX_V2:
        case CloudStorageManager.ServiceProvider.NONE:
		default:
		}

		// No folder given: list the root folder
		if (folderEntry == null) {
			folderEntry = new CloudEntry();
			folderEntry.mServiceProvider = CloudStorageManager.getServiceProvider();
			folderEntry.mType = "folder";
			folderEntry.mPath = "";
		}
		// trimFileExt removes every dot from the type filter, so ".txt" becomes "txt" and "tar.gz"
		// becomes "targz". modifiedTime is forwarded unchecked.
		return ((getServiceInstance() != null) && (context != null) && (CloudUtils.checkValidFolder(folderEntry)) && (listener != null) &&
				(getServiceInstance().listFiles(context, folderEntry, CloudUtils.trimFileExt(type), modifiedTime, listener)));
	}

	public boolean getFile(Context context, CloudEntry folderEntry, String filename, int ticket, CloudListener listener) {
		switch (mServiceProvider) {
        case CloudStorageManager.ServiceProvider.DROPBOX:
        case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
        case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
        case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
		case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
		case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
		case CloudStorageManager.ServiceProvider.DROPBOX_V2:
        case CloudStorageManager.ServiceProvider.NONE:
		default:
		}

		// The entry must be a "folder" of the current provider. Slashes are dropped from filename,
		// so "a/b.txt" is sent as "ab.txt". The check runs on the raw name, so "/" passes here but
		// arrives empty after trimName.
		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidFolder(folderEntry)) &&
				(CloudUtils.checkValidString(filename)) && (listener != null) &&
				(getServiceInstance().getFile(context, folderEntry, CloudUtils.trimName(filename), ticket, listener)));
	}

	public boolean getFile(Context context, String folderPath, String filename, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
        case CloudStorageManager.ServiceProvider.DROPBOX:
        case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
        case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
        case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
		case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
		case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
		case CloudStorageManager.ServiceProvider.DROPBOX_V2:
        case CloudStorageManager.ServiceProvider.NONE:
        default:
        }

		// folderPath is not checked. trimPath turns null, "" or "/" into "" and "docs//x/" into
		// "/docs/x".
		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidString(filename)) && (listener != null) &&
				(getServiceInstance().getFile(context, CloudUtils.trimPath(folderPath), CloudUtils.trimName(filename), ticket, listener)));
	}

	public boolean getFile(Context context, String filePath, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.DROPBOX_V2:
            case CloudStorageManager.ServiceProvider.NONE:
            default:
		}

		// Unlike the other getFile overloads, filePath goes to the service as given, without
		// trimPath or trimName.
		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidString(filePath)) && (listener != null) &&
				(getServiceInstance().getFile(context, filePath, ticket, listener)));
	}

	public boolean downloadFile(Context context, String folderPath, CloudEntry fileEntry, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.DROPBOX_V2:
            case CloudStorageManager.ServiceProvider.NONE:
        }

		// folderPath must be non-empty before trimming, yet "/" passes and is sent as "". The
		// entry may have a null type but must not be a folder.
		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidString(folderPath)) &&
				(CloudUtils.checkValidFile(fileEntry)) && (listener != null) &&
				(getServiceInstance().downloadFile(context, CloudUtils.trimPath(folderPath), fileEntry, ticket, listener)));
	}

	public boolean downloadFile(Context context, String folderPath, String fileEntryIdId, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.DROPBOX_V2:
            case CloudStorageManager.ServiceProvider.NONE:
        }

		// The id string must be non-empty and is forwarded untrimmed.
		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidString(folderPath)) &&
				(CloudUtils.checkValidString(fileEntryIdId)) && (listener != null) &&
				(getServiceInstance().downloadFile(context, CloudUtils.trimPath(folderPath), fileEntryIdId, ticket, listener)));
	}

	public boolean uploadFile(Context context, CloudEntry folderEntry, String filename, String tempFolderPath, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.DROPBOX_V2:
            case CloudStorageManager.ServiceProvider.NONE:
        }

		// Both filename and tempFolderPath must be non-empty. The name loses its slashes and the
		// temp path is normalized by trimPath before delegation.
		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidFolder(folderEntry)) &&
				(CloudUtils.checkValidString(filename)) &&
				(CloudUtils.checkValidString(tempFolderPath)) && (listener != null) &&
				(getServiceInstance().uploadFile(context, folderEntry, CloudUtils.trimName(filename), CloudUtils.trimPath(tempFolderPath), ticket, listener)));
	}

	public boolean deleteFile(Context context, CloudEntry fileEntry, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.DROPBOX_V2:
            case CloudStorageManager.ServiceProvider.NONE:
        }

		// Only non-folder entries of the current provider are accepted, so passing a folder entry
		// returns false without calling the service.
		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidFile(fileEntry)) && (listener != null) &&
				(getServiceInstance().deleteFile(context, fileEntry, ticket, listener)));
	}

	public boolean getFolder(Context context, CloudEntry folderEntry, String newPath, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.DROPBOX_V2:
            case CloudStorageManager.ServiceProvider.NONE:
        }

		// newPath is not checked; a null value reaches the service as "" after trimName.
		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidFolder(folderEntry)) && (listener != null) &&
				(getServiceInstance().getFolder(context, folderEntry, CloudUtils.trimName(newPath), ticket, listener)));
	}

	public boolean getFolder(Context context, String rootPath, String newPath, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.DROPBOX_V2:
            case CloudStorageManager.ServiceProvider.NONE:
        }

		// Neither path is validated here, and both are normalized, so null values arrive as empty
		// strings.
		return ((getServiceInstance() != null) && (context != null) && (listener != null) &&
				(getServiceInstance().getFolder(context, CloudUtils.trimPath(rootPath), CloudUtils.trimName(newPath), ticket, listener)));
	}

	public boolean createFolder(Context context, CloudEntry folderEntry, String newFolderPath, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.DROPBOX_V2:
            case CloudStorageManager.ServiceProvider.NONE:
        }

		// newFolderPath must be non-empty and is then reduced to one name by trimName, so "a/b" is
		// sent as "ab" and "/" is sent as "".
		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidFolder(folderEntry)) &&
				(CloudUtils.checkValidString(newFolderPath)) && (listener != null) &&
				(getServiceInstance().createFolder(context, folderEntry, CloudUtils.trimName(newFolderPath), ticket, listener)));
	}

	public boolean createFolder(Context context, String rootPath, String newFolderPath, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.DROPBOX_V2:
            case CloudStorageManager.ServiceProvider.NONE:
        }

		// rootPath may be null or empty and becomes ""; the new name must be non-empty before its
		// slashes are stripped.
		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidString(newFolderPath)) && (listener != null) &&
				(getServiceInstance().createFolder(context, CloudUtils.trimPath(rootPath), CloudUtils.trimName(newFolderPath), ticket, listener)));
	}

	public boolean createSharedLink(Context context, CloudEntry fileEntry, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.DROPBOX_V2:
            case CloudStorageManager.ServiceProvider.NONE:
        }

		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidFile(fileEntry)) && (listener != null) &&
				(getServiceInstance().createSharedLink(context, fileEntry, ticket, listener)));
	}

	public boolean destroySharedLink(Context context, CloudEntry fileEntry, int ticket, CloudListener listener) {
        switch (mServiceProvider) {
            case CloudStorageManager.ServiceProvider.DROPBOX:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE:
            case CloudStorageManager.ServiceProvider.BAIDU_CLOUD:
            case CloudStorageManager.ServiceProvider.HUAWEI_DBANK:
            case CloudStorageManager.ServiceProvider.WEIBO_VDISK:
            case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE_SIGN_IN:
            case CloudStorageManager.ServiceProvider.DROPBOX_V2:
            case CloudStorageManager.ServiceProvider.NONE:
        }

		return ((getServiceInstance() != null) && (context != null) &&
				(CloudUtils.checkValidFile(fileEntry)) && (listener != null) &&
				(getServiceInstance().destroySharedLink(context, fileEntry, ticket, listener)));
	}

	/**
	 * Sorts the list in place with the comparator that matches sortTypeId. Collections.sort is
	 * stable, so entries the comparator treats as equal keep their order. A null list or an
	 * unknown id leaves the list untouched and returns false.
	 */
	public static boolean sortCloudEntryList(ArrayList<CloudEntry> cloudEntryList, int sortTypeId) {
		if (cloudEntryList != null) {
			switch (sortTypeId) {
			case CloudDefs.SortBy.MODIFIED_TIME_ASC:
				Collections.sort(cloudEntryList, CloudComparators.MODIFIED_TIME_ASC);
				return true;

			case CloudDefs.SortBy.MODIFIED_TIME_DESC:
				Collections.sort(cloudEntryList, CloudComparators.MODIFIED_TIME_DESC);
				return true;

			case CloudDefs.SortBy.FILE_SIZE_ASC:
				Collections.sort(cloudEntryList, CloudComparators.FILE_SIZE_ASC);
				return true;

			case CloudDefs.SortBy.FILE_SIZE_DESC:
				Collections.sort(cloudEntryList, CloudComparators.FILE_SIZE_DESC);
				return true;

			case CloudDefs.SortBy.NAME_ALPHABET_ASC:
				Collections.sort(cloudEntryList, CloudComparators.NAME_ALPHABET_ASC);
				return true;

			case CloudDefs.SortBy.NAME_ALPHABET_DESC:
				Collections.sort(cloudEntryList, CloudComparators.NAME_ALPHABET_DESC);
				return true;

			default:
				break;
			}
		}
		return false;
	}
	
}
