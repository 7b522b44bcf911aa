/*
 * Handles search intents for history: a view intent from a chosen suggestion opens the result
 * screen with the stored record, and a search intent forwards the query to HistoryShowActivity
 * with the action "SearchableActivity". Both paths finish this activity, so it does not stay in
 * the back stack; any other action leaves it open with nothing to show.
 */
package com.zenvetia.record;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import com.zenvetia.wddatabaseaar.PPSQLite;

public class HistorySearchableActivity extends BaseActivityfRecogTran {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// The data string is the history UUID of the chosen suggestion; the result screen gets
			// the stored record with it, as from the history list.
			Intent intentShow = getIntentForShowResult(0);
			intentShow.putExtra("id", intent.getDataString());
			intentShow.putExtra("Record", PPSQLite.getInstance(this).queryHistoryRecordById(intent.getDataString()));
			startActivity(intentShow);
			finish();
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			Intent intentShow = new Intent();
			intentShow.setClass(HistorySearchableActivity.this, HistoryShowActivity.class);
			intentShow.putExtra("query", query);
			intentShow.setAction("SearchableActivity");
			startActivity(intentShow);
			finish(); 
		}
	}
	
	@Override
	protected Intent getIntentForShowResult(int aID) {
		Intent intent = new Intent();
		intent.putExtra("id", String.valueOf(aID));
		intent.putExtra("tablename", "tbHistory");
		intent.setClass(HistorySearchableActivity.this, SearchQueryResults.class);
		return intent;
	}
	
	@Override
	public void run() {
		super.run();
		finish();
	}

	@Override
	protected void addMoreDataToShow() {
		
	}

	@Override
	protected String[] getSrcTargetLangByID(int aID) {
		return null;
	}
}
