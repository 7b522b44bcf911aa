/*
 * Runs the interactive login step for the selected cloud provider and passes its outcome to the
 * listener that CloudStorageManager.login left on the service instance. onCreate reads the action
 * extra and calls the service's login with this activity as context, plus the stored auth context,
 * id and listener. A Dropbox v2 result is read on a later onResume, and a Google Drive account
 * choice arrives in onActivityResult. finishAndReturn only records a result. onDestroy delivers
 * that result to the listener and then clears the shared login fields, so a service instance holds
 * one pending login at a time.
 */
package com.zenvetia.cloudstorage;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

public class CloudStorageActivity extends FragmentActivity {

    private static void log(String msg) {
        Log.d(CloudStorageActivity.class.getName(), "" + msg);
    }

    /**
     * Action taken from the launching intent; onResume and onActivityResult do nothing unless it
     * is ACTION_LOGIN.
     */
    private int mAction;
    /**
     * True only from the end of onCreate to the first onResume after it, so that first resume is
     * not read as a return from Dropbox authorization.
     */
    private boolean mIsAfterOnCreate;

    /**
     * Result fields filled by finishAndReturn and read once by onDestroy; -1 is the code delivered
     * when nothing set them.
     */
    private int mId;
    private int mReturnCode = -1;
    private String mMessage;
    private Object mObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);

        log("savedInstanceState = " + savedInstanceState);
        mAction = CloudStorageManager.Action.ACTION_NONE;
        if (savedInstanceState == null) {
            if(getIntent() != null) {
                // An intent without the extra yields ACTION_NONE, which leaves the activity idle.
                mAction = getIntent().getIntExtra(CloudStorageManager.INTENT_ACTION, CloudStorageManager.Action.ACTION_NONE);
                switch(mAction) {
                    case CloudStorageManager.Action.ACTION_LOGIN:
                        // Every part of the pending login must be present. If any part is missing,
                        // login is not called and the activity stays open with ACTION_LOGIN set.
                        if((CloudStorageManager.getInstance() != null) &&
                                (CloudStorageManager.getInstance().getServiceInstance() != null) &&
                                (CloudStorageManager.getInstance().getServiceInstance().mContextForAuthForLogin != null) &&
                                (CloudStorageManager.getInstance().getServiceInstance().mCloudListenerForLogin != null)) {
                            CloudStorageManager.getInstance().getServiceInstance().login(this, CloudStorageManager.getInstance().getServiceInstance().mContextForAuthForLogin, CloudStorageManager.getInstance().getServiceInstance().mIdForLogin, CloudStorageManager.getInstance().getServiceInstance().mCloudListenerForLogin);
                        }
                        break;
                }
            }
        }else{
            // A restored instance has lost the login state it needs, so it closes at once.
            // onDestroy then reports the default id 0 and code -1 to any listener still registered.
            mAction = CloudStorageManager.Action.ACTION_NONE;
            finish();
        }
        mIsAfterOnCreate = true;
    }

    @Override
    protected void onResume() {
        log("onResume()");
        super.onResume();

        switch(mAction) {
            case CloudStorageManager.Action.ACTION_LOGIN:
            {
                switch (CloudStorageManager.getServiceProvider()) {
                    case CloudStorageManager.ServiceProvider.DROPBOX_V2: {
                        // The first resume comes straight after onCreate, in the same start as the
                        // login call, so it is skipped. A later resume, when the activity is back
                        // in the foreground, is taken as the end of Dropbox authorization.
                        if (!mIsAfterOnCreate) {
                            DropboxV2.getInstance().mApi = null;
                            // Return codes are 0 with an empty message when storeAuth succeeds and
                            // getApi does not throw, and -1 with the exception text when getApi
                            // throws. They are -2 when storeAuth returns false.
                            if (DropboxV2.getInstance().storeAuth(this)) {
                                try {
                                    DropboxV2.getInstance().getApi(this);
                                    finishAndReturn(CloudStorageManager.getInstance().getServiceInstance().mIdForLogin, 0, "", null);
                                } catch (Exception e) {
                                    String message = "Couldn't get API with Dropbox: " + e.getLocalizedMessage();
                                    log(message);
                                    finishAndReturn(CloudStorageManager.getInstance().getServiceInstance().mIdForLogin, -1, message, null);
                                }
                            } else {
                                finishAndReturn(CloudStorageManager.getInstance().getServiceInstance().mIdForLogin, -2, "", null);
                            }
                        }
                        // Cleared on every resume, including the skipped first one, so only later
                        // resumes reach the branch above.
                        mIsAfterOnCreate = false;
                    } break;
                }
            } break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult() [" + requestCode + "][" + resultCode + "]");
        super.onActivityResult(requestCode, resultCode, data);

        switch(mAction) {
            case CloudStorageManager.Action.ACTION_LOGIN:
            {
                switch (CloudStorageManager.getServiceProvider()) {
                    case CloudStorageManager.ServiceProvider.GOOGLE_DRIVE: {
                        // Result of the account picker
                        if (requestCode == GoogleDrive.REQUEST_ACCOUNT_PICKER) {
                            // Success needs RESULT_OK and an intent carrying extras; a cancelled
                            // picker gives -2 and any other outcome gives -1.
                            if ((resultCode == Activity.RESULT_OK) && (data != null) && (data.getExtras() != null)) {
                                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                                if (GoogleDrive.storeName(this, accountName)) {
                                    // Login continues in LoginTask on the shared thread pool
                                    // rather than AsyncTask's serial default executor; this branch
                                    // does not call finishAndReturn itself.
                                    GoogleDrive.LoginTask task = new GoogleDrive.LoginTask(this, CloudStorageManager.getInstance().getServiceInstance().mContextForAuthForLogin, CloudStorageManager.getInstance().getServiceInstance().mIdForLogin);
                                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    finishAndReturn(CloudStorageManager.getInstance().getServiceInstance().mIdForLogin, -1, "", null);
                                }
                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                finishAndReturn(CloudStorageManager.getInstance().getServiceInstance().mIdForLogin, -2, "", null);
                            } else {
                                finishAndReturn(CloudStorageManager.getInstance().getServiceInstance().mIdForLogin, -1, "", null);
                            }
                        }
                    } break;
                }
            } break;
        }
    }

    @Override
    protected void onDestroy() {
        log("onDestroy()");

        // The listener is called before the shared fields are cleared below. The reverse order
        // would null the listener first and drop the callback.
        if((CloudStorageManager.getInstance() != null) && (CloudStorageManager.getInstance().getServiceInstance() != null)) {
            if(CloudStorageManager.getInstance().getServiceInstance().mCloudListenerForLogin != null) {
                // The listener is always called here, even when the activity closes without
                // finishAndReturn, and then it gets the field defaults (0, -1, null, null).
                CloudStorageManager.getInstance().getServiceInstance().mCloudListenerForLogin.onReturn(mId, mReturnCode, mMessage, mObject);
            }
        }

        // Clear the pending login state
        if((CloudStorageManager.getInstance() != null) && (CloudStorageManager.getInstance().getServiceInstance() != null)) {
            // Reset so the next CloudStorageManager.login starts from empty state, and this
            // listener is not called again by a later activity.
            CloudStorageManager.getInstance().getServiceInstance().mContextForAuthForLogin = null;
            CloudStorageManager.getInstance().getServiceInstance().mIdForLogin = 0;
            CloudStorageManager.getInstance().getServiceInstance().mCloudListenerForLogin = null;
        }
        super.onDestroy();
    }

    /**
     * Only records the result and finishes; the listener receives these values in onDestroy. If it
     * is called more than once before destruction, the last call's values are the ones delivered.
     */
    protected void finishAndReturn(int id, int returnCode, String message, Object object) {
        mId = id;
        mReturnCode = returnCode;
        mMessage = message;
        mObject = object;
        finish();
    }
}
