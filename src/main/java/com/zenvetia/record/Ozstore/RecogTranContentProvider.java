/*
 * Serves search suggestions from saved history words, bookmarked words or a dictionary lookup
 * through SearchPPCoreDict, picking the source from the request URI. The search text is read from
 * selectionArgs[0]. History and bookmarks turn it into a prefix range for the shared database
 * helper, while the dictionary gets it unchanged. Results are copied into an in-memory
 * MatrixCursor. Insert, update and delete do nothing.
 */
package com.zenvetia.record.Ozstore;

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

/**
 * <code>ContentProvider</code> subclass that provides a search suggestion list based on a lookup into
 * the history, the bookmarks or the kernel dictionary.<br>
 */
public class RecogTranContentProvider extends ContentProvider
{	
	/**
	 * Fetched lazily on the first query, since onCreate does no setup, then reused by later
	 * queries on this instance.
	 */
	private PPSQLite mDBHelper;
	
	// UriMatcher stuff
	private static final int SEARCH_HISTORY = 0;
	private static final int SEARCH_BOOKMARK = 1;
	private static final int SEARCH_KERNEL_DIC = 2;
	
	public static final String HISTORY_MIME_TYPE = "History";
	public static final String BOOKMARK_MIME_TYPE = "BookMark";
	public static final String KERNEL_DIC_MIME_TYPE = "KernelDic";
	
	/**
	 * Read by CONTENT_URI and buildUriMatcher during class initialization, so it must stay
	 * declared above them; assigning it later changes neither.
	 */
	public static String AUTHORITY = "com.zenvetia.record.Ozstore.RecogTranContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/search");
    
    private static final UriMatcher mURIMatcher = buildUriMatcher();
    /**
     * Each pattern is a fixed path with no wildcard segment, so the search text never comes from
     * the path. Any other URI maps to NO_MATCH.
     */
    private static UriMatcher buildUriMatcher() 
    {
    	final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(AUTHORITY, 
        		"history/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_HISTORY);
        matcher.addURI(AUTHORITY, 
        		"bookmark/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_BOOKMARK);
        matcher.addURI(AUTHORITY, 
        		"kerneldic/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_KERNEL_DIC);
        
        return matcher;
    }

     
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) 
    {
    	return 0;
    }

    @Override
    public String getType(Uri uri) 
    {
        // Unmatched URIs throw here, whereas query returns an empty cursor for them.
        switch (mURIMatcher.match(uri))
        {
        case SEARCH_HISTORY:
            return HISTORY_MIME_TYPE;
        case SEARCH_BOOKMARK:
        	return BOOKMARK_MIME_TYPE;
        case SEARCH_KERNEL_DIC:
        	return KERNEL_DIC_MIME_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) 
    {
    	return null;    	
    }
    

    @Override
    public boolean onCreate() 
    {
    	return false;
    }

    @Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) 
    {
    	if (mDBHelper == null)
			mDBHelper = PPSQLite.getInstance(getContext());
		
    	// Get the search query from the selection args
    	String query = selectionArgs[0];
    	// Empty search text returns null instead of a cursor.
    	if (query.length() == 0)
    		return null;
    	
    	String query2 = query;

		// Construct a where clause to make sure we only get results which match the query
		// The '?'s are replaced by selectionArgs2 when the query is executed
		String[] selectionArgs2 = new String[2];
		selectionArgs2[0] = query;

		char c = query.charAt(query.length() - 1);
		c++;
		query2 = query2.substring(0, query2.length() - 1);
		query2 += c;
		selectionArgs2[1] = query2;
		
		HistoryDBData dbData = null;
      	// Five suggestion columns for history and bookmarks. The caller's projection, selection
      	// and sortOrder are ignored.
      	MatrixCursor cursor = new MatrixCursor(new String[]
        		{BaseColumns._ID, 
        	SearchManager.SUGGEST_COLUMN_TEXT_1, 	
        	SearchManager.SUGGEST_COLUMN_QUERY,
        	SearchManager.SUGGEST_COLUMN_INTENT_DATA,
        	SearchManager.SUGGEST_COLUMN_INTENT_ACTION});
      	
      	switch (mURIMatcher.match(uri))
        {
        case SEARCH_HISTORY:
        	dbData = mDBHelper.queryHistoryResultFromDB("word >= ? and word < ? ", selectionArgs2);
        	if(dbData.getKey().size() > 0)
        	{
        		// The loop is bounded by getKey but also indexes getID, so both lists must be
        		// parallel and of equal length.
        		for(int i = 0; i < dbData.getKey().size(); i++)
        		{
        			MatrixCursor.RowBuilder builder = cursor.newRow();
        			builder.add(dbData.getID().get(i));
        			builder.add(dbData.getKey().get(i));
        			// The query column holds the table label rather than the word. The row ID is
        			// sent again as intent data with ACTION_VIEW.
        			builder.add("tbHistory");
        			builder.add(dbData.getID().get(i));
        			builder.add(Intent.ACTION_VIEW);
        		}
        	}
            break;
        case SEARCH_BOOKMARK:
        	// Same range and row layout as history, but read from bookmarks and labelled
        	// tbBookMarker.
        	dbData = mDBHelper.queryBookMark("word >= ? and word < ? ", selectionArgs2);
        	if(dbData.getKey().size() > 0)
        	{
        		for(int i = 0; i < dbData.getKey().size(); i++)
        		{
        			MatrixCursor.RowBuilder builder = cursor.newRow();
        			builder.add(dbData.getID().get(i));
        			builder.add(dbData.getKey().get(i));
        			builder.add("tbBookMarker");
        			builder.add(dbData.getID().get(i));
        			builder.add(Intent.ACTION_VIEW);
        		}
        	}       	
        	break;
        case SEARCH_KERNEL_DIC:
        	// Swaps in a four-column cursor without intent data, so each row must add exactly four
        	// values.
        	cursor = new MatrixCursor(new String[]
            		{BaseColumns._ID, 
            	SearchManager.SUGGEST_COLUMN_TEXT_1, 	
            	SearchManager.SUGGEST_COLUMN_QUERY,
            	SearchManager.SUGGEST_COLUMN_INTENT_ACTION});
        	
        	String[] l_szKund = null;
        	SearchPPCoreDict mSearchPPCoreDict = new SearchPPCoreDict(getContext());
        	l_szKund = mSearchPPCoreDict.getSearchDis(query);
        	for(int i = 0; i < l_szKund.length; i++)
        	{
        		MatrixCursor.RowBuilder builder = cursor.newRow();
    			// The array index is the row ID, so IDs run 0, 1, 2 in the order the dictionary
    			// returns.
    			builder.add(i);
    			builder.add(l_szKund[i]);
    			builder.add(l_szKund[i]);
    			builder.add(Intent.ACTION_SEARCH);
        	}
            break;     
      	}
		// An unmatched URI falls through the switch and gets the empty five-column cursor.
		return cursor;	
	}
     
    @Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) 
    {
    	return 0;
    }
}
