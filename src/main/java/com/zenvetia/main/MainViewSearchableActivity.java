/*
 * Handles a search intent: onCreate passes the SearchManager.QUERY extra to startSearchThread, and
 * onPause cancels the progress dialog and finishes, so the activity closes once it leaves the
 * foreground.
 */
package com.zenvetia.main;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import com.zenvetia.record.BaseActivityfRecogTran;

public class MainViewSearchableActivity extends BaseActivityfRecogTran {

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		Intent aIntent = getIntent();
		String aQuery = aIntent.getStringExtra(SearchManager.QUERY);
		// getStringExtra returns null when the extra is absent, and that null is passed on
		// unchanged.
		startSearchThread(aQuery);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mProgressdialog != null)
			mProgressdialog.cancel();
		mProgressdialog = null;
		finish();
	}

	@Override
	protected String[] getSrcTargetLangByID(int aID) {

		return null;
	}

	@Override
	protected void addMoreDataToShow() {

	}

	@Override
	protected Intent getIntentForShowResult(int aID) {
		return null;
	}

}
