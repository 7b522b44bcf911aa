/*
 * Serves search suggestions from three sources picked by URI path: history and bookmark rows from
 * the shared PPSQLite database, and dictionary entries from SearchPPCoreDict. query turns the
 * typed text into a half-open prefix range, runs the matching lookup and returns the hits in a
 * MatrixCursor laid out with SearchManager suggestion columns. getType maps the same URI codes to
 * fixed type strings. The database helper is fetched on the first query and reused. insert returns
 * null, and update and delete report zero rows.
 */
package com.zenvetia.record.lite;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zenvetia.record.SearchPPCoreDict;
import com.zenvetia.wddatabaseaar.HistoryDBData;
import com.zenvetia.wddatabaseaar.PPSQLite;

public class RecogTranContentProvider extends ContentProvider {
	/**
	 * Only read while building the static matcher, so a runtime change to this non-final field has
	 * no effect on matching.
	 */
	public static String AUTHORITY = "com.zenvetia.record.lite.RecogTranContentProvider";
	public static final Uri CONTENT_URI = 
		    Uri.parse("content://" + AUTHORITY + "/search");
	
	public static final String HISTORY_MIME_TYPE = "History";
	public static final String BOOKMARK_MIME_TYPE = "BookMark";
	public static final String KERNEL_DIC_MIME_TYPE = "KernelDic";
	
	private static final int SEARCH_HISTORY = 0;
	private static final int SEARCH_BOOKMARK = 1;
	private static final int SEARCH_KERNEL_DIC = 2;
	private PPSQLite mDBHelper;

	/**
	 * Initialised after AUTHORITY because static fields initialise in textual order; placing it
	 * earlier would register paths under a null authority.
	 */
	private static final UriMatcher mURIMatcher = buildUriMatcher();

	/**
	 * Registers <source>/search_suggest_query for each of the three sources; other paths stay
	 * NO_MATCH.
	 */
	private static UriMatcher buildUriMatcher() {
		UriMatcher mURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		String AUTHORITY = RecogTranContentProvider.AUTHORITY;
		mURIMatcher.addURI(AUTHORITY, "history/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_HISTORY);
		mURIMatcher.addURI(AUTHORITY, "bookmark/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_BOOKMARK);
		mURIMatcher.addURI(AUTHORITY, "kerneldic/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_KERNEL_DIC);
		return mURIMatcher;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Unlike query, which returns an empty cursor for an unmatched URI, this throws.
		switch (mURIMatcher.match(uri)) {
		case SEARCH_HISTORY:
			return RecogTranContentProvider.HISTORY_MIME_TYPE;
		case SEARCH_BOOKMARK:
			return RecogTranContentProvider.BOOKMARK_MIME_TYPE;
		case SEARCH_KERNEL_DIC:
			return RecogTranContentProvider.KERNEL_DIC_MIME_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sort) {
		// onCreate leaves the helper unset, so it is obtained here on the first query and kept for
		// later ones.
		if (mDBHelper == null)
			mDBHelper = PPSQLite.getInstance(getContext());
		HistoryDBData hResult;
		// Needs selectionArgs with at least one element holding the typed text; an empty string
		// returns null, so no suggestions are shown.
		String query = selectionArgs[0];
		if (query.length() == 0)
			return null;
		// upper bound of the prefix range: last character incremented by one
		char nextChar = (char)((int)query.charAt(query.length() - 1) + 1);
		// Example: "dog" becomes "doh", and the range "dog" <= word < "doh" holds exactly the
		// words beginning with "dog".
		String query2 = query.substring(0, query.length() - 1) + nextChar;
		selectionArgs = new String[]{query, query2};
		// Values added to each row must follow this column order: id, shown text, query text,
		// intent data, intent action.
		MatrixCursor cursor = new MatrixCursor( new String[] { 
				BaseColumns._ID,
				SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_QUERY,
				SearchManager.SUGGEST_COLUMN_INTENT_DATA,
				SearchManager.SUGGEST_COLUMN_INTENT_ACTION
				});

		String whereCular = null;
		// There is no default case, so an unmatched URI yields this cursor with no rows.
		switch(mURIMatcher.match(uri)){
		case SEARCH_HISTORY:
			whereCular = "word >= ? and word < ? ";
			hResult = mDBHelper.queryHistoryResultFromDB(whereCular, selectionArgs);

			if (hResult.getKey().size() > 0) {
				for (int ndx = 0; ndx < hResult.getKey().size(); ndx++) {
					MatrixCursor.RowBuilder row = cursor.newRow();
					row.add(hResult.getID().get(ndx));
					row.add(hResult.getKey().get(ndx));
					// The table name goes into the query column and the history UUID into the
					// intent data, so the view intent can locate the entry.
					row.add("tbHistory");
					row.add(hResult.getHistoryUUIDs().get(ndx));
					row.add(Intent.ACTION_VIEW);
					
				}
			}
			break;
		case SEARCH_BOOKMARK:
			whereCular = "word >= ? and word < ? ";
			hResult = mDBHelper.queryBookMark(whereCular, selectionArgs);

			if (hResult.getKey().size() > 0) {
				for (int ndx = 0; ndx < hResult.getKey().size(); ndx++) {
					MatrixCursor.RowBuilder row = cursor.newRow();
					row.add(hResult.getID().get(ndx));
					row.add(hResult.getKey().get(ndx));
					// Bookmark rows use their own table name as query text and the row ID as
					// intent data.
					row.add("tbBookMarker");
					row.add(hResult.getID().get(ndx));
					row.add(Intent.ACTION_VIEW);
				}
			}
			break;
		case SEARCH_KERNEL_DIC:
			// A four-column cursor replaces the first one because dictionary hits have no intent
			// data; row values follow this order.
			cursor = new MatrixCursor( new String[] { 
					BaseColumns._ID,
					SearchManager.SUGGEST_COLUMN_TEXT_1,
					SearchManager.SUGGEST_COLUMN_QUERY,
					SearchManager.SUGGEST_COLUMN_INTENT_ACTION
			});
			SearchPPCoreDict searchPPCoreDict = new SearchPPCoreDict(getContext());
			String[] results = searchPPCoreDict.getSearchDis(query);
			// Row IDs are assigned from 0 in result order, e.g. 0, 1, 2 for three hits.
			int _id = 0;
			for( int ii = 0 ; ii < results.length; ii++){
				MatrixCursor.RowBuilder row = cursor.newRow();
				row.add(_id ++);
				row.add(results[ii]);
				row.add(results[ii]);
				// ACTION_SEARCH so choosing a hit starts a new search for that word rather than
				// opening a stored record.
				row.add(Intent.ACTION_SEARCH);
			}
			break;
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
