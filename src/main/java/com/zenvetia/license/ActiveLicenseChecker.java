/*
 * onCreate installs the crash handler before any other work, so failures during startup also reach
 * it with the startup page. startMainActivity then reads the open-in intent and flags file
 * imports. Finally it starts the copy task, whose completion finishes the launch.
 */
package com.zenvetia.license;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;

/**
 * Launcher of the default channel (Const.StartupPage). Unlike its store siblings it has no store
 * licence check of its own: it hands the launch intent (data, action and extras) on to
 * CopyDatabaseFile, which copies the data and opens the main screen (a bookmark or dictionary file
 * that it is asked to VIEW is marked for import first). It tags no checkProtect or siName, so the
 * purchase and activation checks (BillingModel, License_register) stay in force.
 */
public class ActiveLicenseChecker extends Activity {

	private static final String TAG = "ActiveLicenseChecker";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));

		PPLog.releaseLog(TAG, "onCreate");
		startMainActivity();
	}

	/**
	 * The intent is not started here; CopyDatabaseFile reads it from this activity and starts the
	 * next screen when the copy is done.
	 */
	private void startMainActivity() {
		Intent i = Utility.getOpenInInfo(this);

		// equalsIgnoreCase is called on the constant, so a null action gives false instead of
		// throwing.
		if (Intent.ACTION_VIEW.equalsIgnoreCase(i.getAction())) {
			Uri uri = i.getData();
			// A bookmark or dictionary file opened from outside is marked for import, as the T store
			// launcher does; CopyDatabaseFile and the main screen hand it on to the screen that imports it.
			String path = (uri != null && uri.getPath() != null) ? uri.getPath().toLowerCase() : "";
			// Lower-casing the path lets an upper-case file name match as well, as long as each
			// Const extension is itself lower case.
			if (path.endsWith(Const.Bookmark_File_Ext) || path.endsWith(Const.StarDict_File_Ext) || path.endsWith(Const.LingoesDict_File_Ext)) {
				Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).setImportValue(this, true);
				Settings.releaseInstance();
			}
			i.setData(uri);
			i.putExtras(i);
			i.setAction(i.getAction());
		}

		// THREAD_POOL_EXECUTOR lets the copy run in parallel instead of queueing behind other
		// AsyncTasks on the serial executor.
		new CopyDatabaseFile(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
