/*
 * Handles history search intents. ACTION_VIEW parses a numeric id from the intent data, stores the
 * table name from the QUERY extra, shows the progress dialog, and starts the inherited search
 * thread; run() finishes the activity when that work returns. ACTION_SEARCH forwards the query
 * text to HistoryShowActivity and finishes. The result intent always names the table "tbHistory".
 */
package com.zenvetia.worldictionaryLite;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class HistorySearchableActivity extends BaseActivityfRecogTran {
	private static final String TAG = "HistorySearchableActivity";
	/**
	 * With DEBUG true, every branch writes its action, query and table name to the log.
	 */
	private static final boolean DEBUG = true; 
	private String mSearchTableName = "tbHistory";
	private String mSearchWord="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
					
		Intent intent = getIntent();
		if(DEBUG) Log.d(TAG,"onCreate "+intent.getAction());
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String query = intent.getDataString();
			String tableName = intent.getStringExtra(SearchManager.QUERY);
			if(DEBUG)  Log.d(TAG,"onCreate ACTION_VIEW query= " + query);
			if(DEBUG)  Log.d(TAG,"onCreate ACTION_VIEW tablename= " + tableName);
			// Replaces the default "tbHistory" with the extra's value, which can be null.
			mSearchTableName = tableName;
	    	
			// show ProgressDlg
			mProgressdialog.show();
			
			// Throws NumberFormatException if the data string is null or not a decimal integer,
			// before any search starts.
			int search_id = Integer.parseInt(query);
			
			startSearchThread(search_id);
	    }
	    else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	    	String query = intent.getStringExtra(SearchManager.QUERY);
	    	if(DEBUG)  Log.d(TAG,"onCreate ACTION_SEARCH query= " + query);
	    	Intent nextIntent = new Intent();   
	       	nextIntent.setAction("SearchableActivity");
	       	nextIntent.setClass(this, HistoryShowActivity.class);
	       	nextIntent.putExtra(SearchManager.QUERY, query);
	       	this.startActivity(nextIntent);
	       	// Finishing here leaves only HistoryShowActivity on the back stack.
	       	this.finish(); 
	    }
	}
	
	// extend method, avoid error by not implementation
	@Override
	protected void addMoreDatraToShow() {
		// do nothing
	}
	
	@Override
	protected Intent getIntentForShowResult(int idx){
		Intent intent = new Intent();
		intent.putExtra("id", idx);
		// Uses the literal table name, not mSearchTableName.
		intent.putExtra("tablename", "tbHistory");
		intent.setClass(this, SearchQueryResults.class);
		return intent;
	}

	@Override
	protected String[] getSrcTargetLangByID(int id) {
		// do nothing
		return null;
	}


	@Override
	public void run() {
		super.run();
		// Closes the activity once the inherited search work in run() has finished.
		finish();
	
	}

	
}
