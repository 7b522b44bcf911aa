/*
 * Runs a search for the query in the intent's SearchManager.QUERY extra by passing it to
 * startSearchThread. The inherited result hooks return null or do nothing. On pause it cancels any
 * progress dialog and finishes, so this instance never resumes.
 */
package com.zenvetia.worldictionaryLite;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MainViewSearchableActivity extends BaseActivityfRecogTran {

	private final static boolean DEBUG = false;
	private final static String TAG = "MainViewSearchableActivity";

	private String mSearchWord = "";

	@Override
	protected Intent getIntentForShowResult(int IDIdentifier) {
		return null;
	}

	@Override
	protected String[] getSrcTargetLangByID(int IDIdentifier) {
		return null;
	}

	@Override
	protected void addMoreDatraToShow() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent theIntent = getIntent();

		startSearchThread(theIntent.getStringExtra(SearchManager.QUERY));
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause mProgressdialog= " + mProgressdialog);
		if (mProgressdialog != null) {
			mProgressdialog.cancel();
		}
		mProgressdialog = null;
		finish();
		return;
	}
}
