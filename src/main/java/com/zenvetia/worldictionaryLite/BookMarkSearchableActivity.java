/*
 * Handles bookmark search intents. For ACTION_VIEW it reads a numeric id from the intent data,
 * shows the progress dialog, and starts the inherited search thread; the overridden run() closes
 * the activity when that work ends. For ACTION_SEARCH it passes the query text to BookMarkActivity
 * and closes itself at once.
 */
package com.zenvetia.worldictionaryLite;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

public class BookMarkSearchableActivity extends BaseActivityfRecogTran {
	private static final String TAG = "BookMarkSearchableActivity";
	private static final boolean DEBUG = false; 
	private String mSearchTableName = "tbBookMarker";
	private String mSearchWord="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String query = intent.getDataString();
			// Takes the table name from the QUERY extra, which may be null when the extra is
			// absent.
			mSearchTableName = intent.getStringExtra(SearchManager.QUERY);

			// show ProgressDlg
			mProgressdialog.show();
			
			// Integer.parseInt throws NumberFormatException when the data string is null or not a
			// decimal integer.
			int search_id = Integer.parseInt(query);
			startSearchThread(search_id);
	    }
	    else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	    	String query = intent.getStringExtra(SearchManager.QUERY);
	    	Intent nextIntent = new Intent();   
	       	nextIntent.setAction("SearchableActivity");
	       	nextIntent.setClass(this, BookMarkActivity.class);
	       	nextIntent.putExtra(SearchManager.QUERY, query);
	       	this.startActivity(nextIntent);
	       	// Finishing right after forwarding keeps this activity off the back stack.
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
		// The table name is always the literal "tbBookMarker", whatever was read into
		// mSearchTableName.
		intent.putExtra("tablename", "tbBookMarker");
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
		// Runs after the inherited run() returns, so the activity closes once the search thread's
		// work completes.
		finish();
	
	}
}
