/*
 * Serves search suggestions as MatrixCursor rows for three URI paths: saved history words,
 * bookmarked words, and prefix completions from the native dictionary in JNIOCRSDK. query takes
 * the typed text from selectionArgs[0]; for the two database paths it turns it into a half-open
 * string range passed to PPSQLite, and for the dictionary path it reads the language setting, maps
 * it to an engine language ID through RecogLangManager and decodes the native result buffer.
 * Insert, update and delete do nothing and report no change.
 */
package com.zenvetia.worldictionaryLite;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;

import com.zenvetia.ocr.JNIOCRSDK;

import java.lang.reflect.Array;

public class RecogTranContentProvider extends ContentProvider {

	private PPSQLite mSqlLite;

	private static final String TAG = "RecogTranContentProvider";
	private static final boolean DEBUG = false;

	/**
	 * Built from WorldictionaryVersionManage.PackageNameString() when the class loads; the URI
	 * matcher and CONTENT_URI are both derived from it.
	 */
	public static String AUTHORITY = WorldictionaryVersionManage.PackageNameString() + ".RecogTranContentProvider"; 
	
	/**
	 * The content:// style URL :
	 * "content://" + AUTHORITY + "/search"
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/search");

	public static final String HISTORY_MIME_TYPE  = "History";
	public static final String BOOKMARK_MIME_TYPE = "BookMark";
	public static final String KERNEL_DIC_MIME_TYPE = "KernelDic";

	private static final int SEARCH_HISTORY = 0;
	private static final int SEARCH_BOOKMARK = 1;
	private static final int SEARCH_KERNEL_DIC = 2;

	private static final UriMatcher sURIMatcher = buildUriMatcher();

	/**
	 * Each path is a folder name followed by SearchManager.SUGGEST_URI_PATH_QUERY; any other URI
	 * yields NO_MATCH, which getType rejects with an exception and query answers with an empty
	 * cursor.
	 */
	private static UriMatcher buildUriMatcher() {
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

		matcher.addURI(AUTHORITY, "history/" + SearchManager.SUGGEST_URI_PATH_QUERY,	SEARCH_HISTORY);
		matcher.addURI(AUTHORITY, "bookmark/" + SearchManager.SUGGEST_URI_PATH_QUERY,	SEARCH_BOOKMARK);
		matcher.addURI(AUTHORITY, "kerneldic/" + SearchManager.SUGGEST_URI_PATH_QUERY,	SEARCH_KERNEL_DIC);

		return matcher;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		switch (sURIMatcher.match(uri)) {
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
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		mSqlLite = new PPSQLite(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		MatrixCursor retCursor = null;
		// selectionArgs must hold at least one element; an empty key skips the search and the
		// method returns null instead of a cursor.
		String sourceTextSearchKey = selectionArgs[0];
		char keyWordEnd;
		String[] key = new String[2];

		HistoryDBData dbSource;

		if (sourceTextSearchKey.length() == 0) {
			// not to do search
		} else {

			// words in [key, key with its last char incremented) share the prefix
			keyWordEnd = (char) (sourceTextSearchKey.charAt(sourceTextSearchKey.length() - 1) + 1);
			// For example typing cat queries word >= cat and word < cau, which covers cat, cats
			// and catalog but not cave.
			key[0] = sourceTextSearchKey;
			key[1] = sourceTextSearchKey.substring(0, sourceTextSearchKey.length() - 1) + keyWordEnd;
			

			retCursor = new MatrixCursor(new String[] { 
					BaseColumns._ID
					, SearchManager.SUGGEST_COLUMN_TEXT_1
					 , SearchManager.SUGGEST_COLUMN_QUERY
					 , SearchManager.SUGGEST_COLUMN_INTENT_DATA
					 , SearchManager.SUGGEST_COLUMN_INTENT_ACTION});

			switch (sURIMatcher.match(uri)) {
			case SEARCH_HISTORY:
				dbSource = mSqlLite.queryHistoryResultFromDB("word >= ? and word < ? ", key);
				if (dbSource.getKey().size() > 0) {
					for (int index = 0; index < dbSource.getKey().size(); index++) {
						RowBuilder row = retCursor.newRow();
						row.add(dbSource.getID().get(index));
						row.add(dbSource.getKey().get(index));
						// The query column carries the table name and the intent data column
						// carries the row ID, following the column order declared above.
						row.add("tbHistory");
						row.add(dbSource.getID().get(index));
						row.add(Intent.ACTION_VIEW);
					}
				}
				break;
				
			case SEARCH_BOOKMARK:
				dbSource = mSqlLite.queryBookMark("word >= ? and word < ? ", key);
				if (dbSource.getKey().size() > 0) {
					for (int index = 0; index < dbSource.getKey().size(); index++) {
						RowBuilder row = retCursor.newRow();
						row.add(dbSource.getID().get(index));
						row.add(dbSource.getKey().get(index));
						row.add("tbBookMarker");
						row.add(dbSource.getID().get(index));
						row.add(Intent.ACTION_VIEW);
					}
				}
				break;
				
			case SEARCH_KERNEL_DIC:
				int curPrefixSizeCount = 0;
				String tempStr;
				
				// Replaces the five-column cursor with one that has no SUGGEST_COLUMN_INTENT_DATA,
				// so dictionary rows carry text and a search action but no row reference.
				retCursor = new MatrixCursor(	new String[] { 
						BaseColumns._ID 
						, SearchManager.SUGGEST_COLUMN_TEXT_1
						 , SearchManager.SUGGEST_COLUMN_QUERY 
						 , SearchManager.SUGGEST_COLUMN_INTENT_ACTION });
			
				String[] curLang = getLanSetting();
				RecogLangManager recogLang = new RecogLangManager(getContext());
				recogLang.init();
				// The first language setting is handed to the manager after init, and
				// getCurKernelLangID then reads the manager's current selection to produce the
				// engine ID.
				recogLang.setLatestUsedLang(curLang[0]);
				int kernelLangID = recogLang.getCurKernelLangID();
				
				int dicMaxCount = 3000;
				short[] prefixWord = new short[dicMaxCount];
				// One element longer than the key, so after the copy loop the last element is left
				// at 0.
				short[] keyArray = new short[sourceTextSearchKey.length() + 1]; 
				for (int index = 0; index < sourceTextSearchKey.length(); index++) {
					keyArray[index] = (short)sourceTextSearchKey.charAt(index);
				}
				
				// Fills prefixWord, 3000 shorts long, with length-prefixed matches for the key in
				// the chosen language.
				JNIOCRSDK.GetPrefixString(kernelLangID, keyArray, prefixWord, (short) 100);
				
				// result is a sequence of [length, chars...] entries, ended by a zero length
				for (int index=0; index<Array.getLength(prefixWord); ) {
					
					if (prefixWord[index] == 0) {
						break;
					}
					tempStr = "";
					// For example an entry 3, c, a, t copies the three chars after the length into
					// cat, and index then moves on by 3 + 1 to the next length.
					for (int index2=index+1; index2<=index+prefixWord[index]; index2++) {
						tempStr += (char)prefixWord[index2];
					}	
					
					RowBuilder row = retCursor.newRow();
					// The running match count is used as the row _ID, so IDs start at 0.
					row.add(curPrefixSizeCount);
					row.add(tempStr);
					row.add(tempStr);
					row.add(Intent.ACTION_SEARCH);
					
					index += prefixWord[index];
					index++;
					curPrefixSizeCount++;
				}
				break;
			default:
			}
		}
		return retCursor;
	}
	
	private String[] getLanSetting() {
		// load language setting
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		String[] curLang = Utility.getLangSettings(sharedPref, getContext().getResources());
		
		// keep only the first and the sixth setting
		String[] ret = new String[2];
		ret[0] = curLang[0];
		ret[1] = curLang[5];
		
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
