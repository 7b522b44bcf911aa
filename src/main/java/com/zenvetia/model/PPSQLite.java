/*
 * Stores a dictionary app's lookup history and bookmarks in one SQLite file through a single
 * shared helper, whose writable handle is opened once in the private constructor and then used by
 * most methods. New history and bookmark rows get a companion row in a first-letter table. That
 * row holds codes for the word's first character, computed by findAllVoice and linked by HistoryID
 * or BookMarkerID. The add methods update an existing row when word, source language, target
 * language and engine all match; otherwise they insert a row under the next ID. Query methods turn
 * cursors into HistoryDBData objects, DictWordField lists or six-slot string arrays, and a
 * database trigger caps history at 500 rows.
 */
package com.zenvetia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvetia.exchange.ExchangeFile;
import com.zenvetia.phonetic.JNISDK_PHONETIC;
import com.zenvetia.record.HistoryDBData;

import java.util.ArrayList;

/**
 * Used as a process-wide singleton through getInstance, so every caller shares the same
 * mReadWriteDB handle; the public constructor is the only way to get a second instance.
 */
public class PPSQLite extends SQLiteOpenHelper
{
	private final static String TAG = "PPSQLite";
	/**
	 * Not read anywhere in this class; the trace logging in the search methods runs regardless of
	 * it.
	 */
	private final static boolean DEBUG = false;
	
	private static final String DATABASE_NAME = "pp_worlddic.db";
	/**
	 * Raising this number makes the next getWritableDatabase call run onUpgrade on an existing
	 * file; a fresh file gets onCreate only.
	 */
	private static final int DATABASE_VERSION = 3;

	/**
	 * The two first-letter tables hold one row per history or bookmark entry, keyed by that
	 * entry's ID rather than by its Row value.
	 */
	public static final String FIRSTLETTER_TABLE_NAME = "tbHistoryFirstLetter";
	public static final String HISTORY_TABLE_NAME = "tbHistory";
	public static final String BOOKMARK_FIRSTLETTER_TABLE_NAME = "tbBookMarkFirstLetter";
	public static final String BOOKMARK_TABLE_NAME = "tbBookMarker";
	
	public static String SQLFIELD_HISTORY_ID = "HistoryID";
	public static String SQLFIELD_HISTORY_WORD = "word";
	public static String SQLFIELD_HISTORY_WORD_TRANS = "wordTranslate";
	public static String SQLFIELD_HISTORY_TIME = "SearchTimes";
	public static String SQLFIELD_HISTORY_SRCLANG = "sourceLanguage";
	public static String SQLFIELD_HISTORY_TARGETLANG = "targetLanguage";
	/**
	 * The stored column name is spelled recongEngine, and every query builds on that spelling, so
	 * renaming the constant alone would break existing databases.
	 */
	public static String SQLFIELD_HISTORY_RECOG_ENGINE = "recongEngine";
	public static String SQLFIELD_WEBCONTENT = "webContent";
	
	public static String SQLFIELD_FIRSTL_ENGLISH = "English";
	public static String SQLFIELD_FIRSTL_ZUYIN = "Zuyin";
	public static String SQLFIELD_FIRSTL_HANPIN = "Hanpin";
	public static String SQLFIELD_FIRSTL_HIRAGANA = "Hiragana";
	public static String SQLFIELD_FIRSTL_HANGUL = "Hangul";
	/**
	 * Holds the same text as SQLFIELD_BOOKMARK_ID, which is why deleteBookMarkById and
	 * addBookMarkToDB can use the bookmark ID constant as the key column of tbBookMarkFirstLetter.
	 */
	public static String SQLFIELD_FIRSTL_ID = "BookMarkerID";
	
	public static String SQLFIELD_BOOKMARK_ID = "BookMarkerID";
	public static String SQLFIELD_BOOKMARK_TIME = "ModifyTimes";	
	public static String SQLFIELD_BOOKMARK_WORD = "word";
	public static String SQLFIELD_BOOKMARK_WORDESC = "WordDescription"; 
	public static String SQLFIELD_BOOKMARK_SRCLANG = "sourceLanguage";
	public static String SQLFIELD_BOOKMARK_TARGETLANG = "targetLanguage";
	public static String SQLFIELD_BOOKMARK_RECOG_ENGINE = "recongEngine";
	
	/**
	 * Positions of each column in a SELECT * row of tbHistory, following the column order in
	 * onCreate: Row 0, HistoryID 1, word 2, and so on up to webContent 9. Adding or reordering
	 * columns in onCreate shifts these positions.
	 */
	private static final int HISTORY_ROW_ID = 0;
	private static final int HISTORY_ID = 1;
	private static final int HISTORY_WORD = 2;
	private static final int HISTORY_WORD_TRANSLATE = 3;
	private static final int HISTORY_SOURCE_LANGUAGE = 4;
	private static final int HISTORY_TARGET_LANGUAGE = 5;
	private static final int HISTORY_SEARCHTIMES = 6;
	private static final int HISTORY_RECOG_ENGINE = 7;
	private static final int HISTORY_TRANSLATE_ENGINE = 8;
	private static final int HISTORY_WEB_CONTENT = 9;
	
	/**
	 * The same positions for SELECT * rows of tbBookMarker. Positions 1, 2, 3 and 7 also fit the
	 * projection in searchBookmark, which starts with rowid, but the time column sits at 4 there
	 * rather than at 6.
	 */
	private static final int BOOKMARK_ROW_ID = 0;
	private static final int BOOKMARK_ID = 1;
	private static final int BOOKMARK_WORD = 2;
	private static final int BOOKMARK_WORD_TRANSLATE = 3;
	private static final int BOOKMARK_SOURCE_LANGUAGE = 4;
	private static final int BOOKMARK_TARGET_LANGUAGE = 5;
	private static final int BOOKMARK_SEARCHTIMES = 6;
	private static final int BOOKMARK_RECOG_ENGINE = 7;
	private static final int BOOKMARK_TRANSLATE_ENGINE = 8;
	private static final int BOOKMARK_WEB_CONTENT = 9;
	
	/**
	 * Opened in the private constructor and never reassigned, so every method that reads it
	 * depends on the instance having been made through getInstance.
	 */
	private SQLiteDatabase mReadWriteDB=null;
	private static PPSQLite mInstance = null;
	
	/**
	 * Passes the fixed file name and version to SQLiteOpenHelper, then opens the database right
	 * away. Opening it here means any onCreate or onUpgrade work runs once, when the singleton is
	 * first made.
	 */
	private PPSQLite(Context aContext){
	   super(aContext, DATABASE_NAME , null, DATABASE_VERSION);			
		if(mReadWriteDB != null) {
			mReadWriteDB.close();
		}
		
		mReadWriteDB = getWritableDatabase();
	}
	
	/**
	 * Only configures the helper and does not open mReadWriteDB, so the field stays null for
	 * instances made this way.
	 */
	public PPSQLite (Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
	    super(context, name, factory, version);
	}
	
	/**
	 * Keeps the application context rather than the caller's context, so the singleton does not
	 * hold on to an Activity after it finishes.
	 */
	public static PPSQLite getInstance(Context aContext) {
		if(mInstance == null)
			mInstance = new PPSQLite(aContext.getApplicationContext());
		return mInstance;
	}
	
	/**
	 * Throws a NullPointerException for an instance made through the public constructor, because
	 * mReadWriteDB is only set by the private one.
	 */
	public boolean IsDBOpen(){
		return mReadWriteDB.isOpen();
	}
	
	/**
	 * Builds all four tables and the history cap trigger on a new database file. IF NOT EXISTS
	 * lets the method run on a file that already has some of them.
	 */
	@Override
	public void onCreate(SQLiteDatabase aSQLiteDatabase) {
		//create history table
		String fieldString = "Row INTEGER PRIMARY KEY  AUTOINCREMENT,"+
							SQLFIELD_HISTORY_ID + " INTEGER UNIQUE,"+
							SQLFIELD_HISTORY_WORD + " TEXT,"+
							SQLFIELD_HISTORY_WORD_TRANS + " TEXT,"+
							SQLFIELD_HISTORY_SRCLANG + " TEXT,"+
							SQLFIELD_HISTORY_TARGETLANG + " TEXT,"+
							SQLFIELD_HISTORY_TIME + " BIGINT,"+
							SQLFIELD_HISTORY_RECOG_ENGINE + " TEXT,"+
							"translateEngine" + " TEXT,"+
							SQLFIELD_WEBCONTENT + " TEXT";
		
		// The translateEngine column is written literally here and in onUpgrade because it has no
		// constant.
		String DATABASE_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + HISTORY_TABLE_NAME + "("+ fieldString + ");";
		
		aSQLiteDatabase.execSQL(DATABASE_CREATE_TABLE);
		
		// The five SMALLINT columns receive the five slots of the array returned by findAllVoice,
		// in the order English, Zuyin, Hanpin, Hiragana, Hangul.
		fieldString = "Row INTEGER PRIMARY KEY  AUTOINCREMENT,"+
					SQLFIELD_HISTORY_ID + " INTEGER,"+
					SQLFIELD_FIRSTL_ENGLISH + " SMALLINT,"+
					SQLFIELD_FIRSTL_ZUYIN + " SMALLINT,"+
					SQLFIELD_FIRSTL_HANPIN + " SMALLINT,"+
					SQLFIELD_FIRSTL_HIRAGANA + " SMALLINT,"+
					SQLFIELD_FIRSTL_HANGUL + " SMALLINT";
		
		String create_firstletter = "CREATE TABLE IF NOT EXISTS " + FIRSTLETTER_TABLE_NAME + "("+ fieldString + ");";
		
		aSQLiteDatabase.execSQL(create_firstletter);
		
		//增加history筆數上限
		String create_triger = "CREATE TRIGGER IF NOT EXISTS 'DeleteMinHistory'" +
				"AFTER INSERT ON tbHistory " +
				"WHEN (select count(word)  from tbHistory)>500 " +
			 " BEGIN " +
				"delete from tbHistoryFirstLetter where HistoryID =(Select MIN(HistoryID) from tbHistory);" +
				"delete from tbHistory where HistoryID =(Select MIN(HistoryID) from tbHistory); " +
			 "END";
		// The trigger fires after each history insert once the count of non-null words exceeds
		// 500. It deletes the first-letter row before the history row because both deletes look up
		// MIN(HistoryID) in tbHistory. Example: with IDs 1 to 501, both deletes target ID 1. If
		// tbHistory were cleared first, the first-letter delete would target ID 2.
		aSQLiteDatabase.execSQL(create_triger);
		
		/***
		 * Bookmark Table
		 */
			String bookmark_sqlstring = "CREATE TABLE IF NOT EXISTS " + BOOKMARK_TABLE_NAME + "("
					+ "Row INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ SQLFIELD_BOOKMARK_ID + " INTEGER UNIQUE,"
					+ SQLFIELD_BOOKMARK_WORD + " TEXT,"
					+ SQLFIELD_BOOKMARK_WORDESC + " TEXT,"
					+ SQLFIELD_BOOKMARK_SRCLANG + " TEXT,"
					+ SQLFIELD_BOOKMARK_TARGETLANG + " TEXT,"
					+ SQLFIELD_BOOKMARK_TIME + " BIGINT,"
					+ SQLFIELD_BOOKMARK_RECOG_ENGINE + " TEXT,"
					+ "translateEngine" + " TEXT,"
					+ SQLFIELD_WEBCONTENT + " TEXT" + ");";	
			
			// BookMarkerID is UNIQUE, so addBookMarkToDB must assign the next unused value itself;
			// inserting a repeated ID makes insertOrThrow throw.
			aSQLiteDatabase.execSQL(bookmark_sqlstring);
			
			/***
			 * Bookmark FirstLetter Table
			 */
			bookmark_sqlstring = "CREATE TABLE IF NOT EXISTS " + BOOKMARK_FIRSTLETTER_TABLE_NAME + "("+ 
					"Row INTEGER PRIMARY KEY  AUTOINCREMENT,"+
					SQLFIELD_FIRSTL_ID + " INTEGER,"+
					SQLFIELD_FIRSTL_ENGLISH + " SMALLINT,"+
					SQLFIELD_FIRSTL_ZUYIN + " SMALLINT,"+
					SQLFIELD_FIRSTL_HANPIN + " SMALLINT,"+
					SQLFIELD_FIRSTL_HIRAGANA + " SMALLINT,"+
					SQLFIELD_FIRSTL_HANGUL + " SMALLINT" + ");";
			// The key column here is BookMarkerID, where the history first-letter table uses
			// HistoryID; both come from the entry's own ID column.
			aSQLiteDatabase.execSQL(bookmark_sqlstring);
	}

	@Override
	public void onUpgrade(SQLiteDatabase aSQLiteDatabase, int aOldVersion, int aNewVersion) {
		Log.d(TAG, "onUpgrade : aOldVersion = " + aOldVersion + " aNewVersion = " + aNewVersion);
		// Runs every schema change in one transaction, so a file either gets all the new columns
		// or none of them.
		if (aNewVersion > aOldVersion) {
			aSQLiteDatabase.beginTransaction();
			//history
			String sql = "SELECT * FROM " + HISTORY_TABLE_NAME + " WHERE 0";
			// WHERE 0 returns no rows, but the cursor still reports the table's current column
			// names, so getColumnIndex can check whether a column exists without reading data.
			Cursor dbCursor = aSQLiteDatabase.rawQuery(sql, null);
			// A table without recongEngine predates all three later columns, so all three are
			// added together. Existing rows are then tagged with the engine value 'google' so that
			// the four-field match in the add methods can find them.
			if(-1 == dbCursor.getColumnIndex(SQLFIELD_HISTORY_RECOG_ENGINE)) {
				aSQLiteDatabase.execSQL("ALTER TABLE "+HISTORY_TABLE_NAME+ " ADD COLUMN "+SQLFIELD_HISTORY_RECOG_ENGINE+" TEXT ");
				aSQLiteDatabase.execSQL("ALTER TABLE "+HISTORY_TABLE_NAME+ " ADD COLUMN "+"translateEngine"+" TEXT");
				aSQLiteDatabase.execSQL("ALTER TABLE "+HISTORY_TABLE_NAME+ " ADD COLUMN "+SQLFIELD_WEBCONTENT+" TEXT ");
				sql = "UPDATE "+HISTORY_TABLE_NAME+ " SET "+SQLFIELD_HISTORY_RECOG_ENGINE+" = 'google'";
				aSQLiteDatabase.execSQL(sql);
			} else if(-1 == dbCursor.getColumnIndex(SQLFIELD_WEBCONTENT)) {
				aSQLiteDatabase.execSQL("ALTER TABLE "+HISTORY_TABLE_NAME+ " ADD COLUMN "+SQLFIELD_WEBCONTENT+" TEXT ");
				aSQLiteDatabase.execSQL(sql);
			}
			dbCursor.close();
			//bookmark
			sql = "SELECT * FROM " + BOOKMARK_TABLE_NAME + " WHERE 0";
			// The bookmark table goes through the same check as history, so a file where only one
			// table was migrated still gets the other one fixed.
			dbCursor = aSQLiteDatabase.rawQuery(sql, null);
			if(-1 == dbCursor.getColumnIndex(SQLFIELD_BOOKMARK_RECOG_ENGINE)) {
				aSQLiteDatabase.execSQL("ALTER TABLE "+BOOKMARK_TABLE_NAME+ " ADD COLUMN "+SQLFIELD_BOOKMARK_RECOG_ENGINE+" TEXT");
				aSQLiteDatabase.execSQL("ALTER TABLE "+BOOKMARK_TABLE_NAME+ " ADD COLUMN "+"translateEngine"+" TEXT");
				aSQLiteDatabase.execSQL("ALTER TABLE "+BOOKMARK_TABLE_NAME+ " ADD COLUMN "+SQLFIELD_WEBCONTENT+" TEXT ");
				sql = "UPDATE "+BOOKMARK_TABLE_NAME+ " SET "+SQLFIELD_BOOKMARK_RECOG_ENGINE+" = 'google'";
				aSQLiteDatabase.execSQL(sql);
			} else if(-1 == dbCursor.getColumnIndex(SQLFIELD_WEBCONTENT)) { 
				aSQLiteDatabase.execSQL("ALTER TABLE "+BOOKMARK_TABLE_NAME+ " ADD COLUMN "+SQLFIELD_WEBCONTENT+" TEXT ");
				aSQLiteDatabase.execSQL(sql);
			}
			dbCursor.close();
			
			int versionnum = aOldVersion +1;
			// Marking the transaction successful before endTransaction commits the ALTER and
			// UPDATE statements; without it, endTransaction rolls them back.
			aSQLiteDatabase.setTransactionSuccessful();
			aSQLiteDatabase.endTransaction();
		} else {
			onCreate(aSQLiteDatabase);
		}
	}

	//keeps the shared database open
	public synchronized void close() {
	}

	/**
	 * Has no body, so the calls to it before the history and bookmark queries leave the handle
	 * exactly as the constructor opened it.
	 */
	public synchronized void ppopenDB() {
	}

	/**
	 * Returns the highest Row value in tbHistory, or 0 when the table is empty.
	 * addHistoryResultToDB adds 1 to it to get a new HistoryID. Because Row is AUTOINCREMENT, rows
	 * removed by the trigger do not lower this value.
	 */
	private int getLastHistoryRowID() {
		int rowID = 0;
		SQLiteDatabase db = mReadWriteDB;
		// Sorting by Row descending and reading only the first row gives the largest value without
		// a MAX query.
		Cursor cursor = db.query(HISTORY_TABLE_NAME, new String[] {"Row"}, null, null, null, null, "Row desc");
		if(cursor.moveToNext()) {
			rowID = cursor.getInt(HISTORY_ROW_ID);
		}
		cursor.close();
		return rowID;
	}
	
	/**
	 * Returns the largest BookMarkerID, or 0 for an empty table. For example, bookmarks with IDs
	 * 1, 2 and 5 give 5, so the next bookmark gets ID 6.
	 */
	private int getLastBookMarkBookMarkerID(){
		int rowID = 0;
		SQLiteDatabase db = mReadWriteDB;
	    // Returns early on an empty table, so the first bookmark always gets ID 1.
	    if(IsDataInTable(BOOKMARK_TABLE_NAME) == false)
	    	return 0;
		Cursor cursor = db.query(BOOKMARK_TABLE_NAME, new String[] {SQLFIELD_BOOKMARK_ID}, null, null, null, null, SQLFIELD_BOOKMARK_ID+" desc");
		if(cursor.moveToNext()) {
			rowID = cursor.getInt(0);
		}
		cursor.close();
		return rowID;
	}
	
	/**
	 * Deletes every row of tbHistory only; tbHistoryFirstLetter is not touched by this call.
	 */
	public void clearHistoryResultDB() {
		SQLiteDatabase db = mReadWriteDB;
		db.delete(PPSQLite.HISTORY_TABLE_NAME, null, null);
	}
	
	/**
	 * Removes the bookmark row and its first-letter row by the same ID. If no row has that ID,
	 * both deletes affect zero rows.
	 */
	public void deleteBookMarkById(int aID) {
		SQLiteDatabase db = mReadWriteDB;
		
		db.delete(PPSQLite.BOOKMARK_TABLE_NAME, PPSQLite.SQLFIELD_BOOKMARK_ID+" = ?", new String[] { String.valueOf(aID) });
		db.delete(PPSQLite.BOOKMARK_FIRSTLETTER_TABLE_NAME, PPSQLite.SQLFIELD_BOOKMARK_ID+" = ?", new String[] { String.valueOf(aID) });
	}
	
	/**
	 * Collects the ID of the last bookmark row whose word equals aWord. It then deletes all
	 * bookmark rows with that word and the first-letter row for that one ID; nothing is deleted
	 * when no row matches.
	 */
	public void deleteBookMarkByWord(String aWord) {
		SQLiteDatabase db = mReadWriteDB;
		
		long BookMarkId = -1;
		Cursor cursor = db.query(PPSQLite.BOOKMARK_TABLE_NAME, new String[] { PPSQLite.SQLFIELD_BOOKMARK_ID }, PPSQLite.SQLFIELD_BOOKMARK_WORD+" = ?", new String[] {aWord}, null, null, null);
		if(cursor != null){
	    	while(cursor.moveToNext()) {
	    		BookMarkId = cursor.getLong(0);
	    	}
	    }
		
		if( BookMarkId != -1){
			db.delete(PPSQLite.BOOKMARK_TABLE_NAME, PPSQLite.SQLFIELD_BOOKMARK_WORD+" = ?", new String[] { aWord });
			db.delete(PPSQLite.BOOKMARK_FIRSTLETTER_TABLE_NAME, PPSQLite.SQLFIELD_BOOKMARK_ID+" = ?", new String[] { String.valueOf(BookMarkId) });
		}
		
	}
	
	
	/**
	 * key1, key2 and key3 are the source language, target language and engine, as the order of
	 * SelectionArgs shows. Returns true only when a new bookmark row was inserted; an update of an
	 * existing match returns false.
	 */
	public boolean addBookMarkToDB(String key1, String key2, String key3, String aKey, String aResult, String aWebContent, long startsaveTime) {
	    boolean IsNew = false;
		
		SQLiteDatabase db = mReadWriteDB;		
		
		String Selection = SQLFIELD_BOOKMARK_WORD+" = ? and "+SQLFIELD_BOOKMARK_SRCLANG+ " = ? and "+SQLFIELD_BOOKMARK_TARGETLANG+ " = ? and "+SQLFIELD_BOOKMARK_RECOG_ENGINE+" = ?";
		
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(SQLFIELD_BOOKMARK_WORD,aKey);	
		String[] SelectionArgs = new String[]{aKey, key1, key2, key3};
		
		// queryBookMarkFromDB returns null when the table is empty, which sends the first bookmark
		// straight to the insert branch.
		Cursor cursor = queryBookMarkFromDB( new String[] { SQLFIELD_BOOKMARK_WORD }, Selection, SelectionArgs, null);
		if(cursor != null && cursor.getCount() > 0){
			// On a match, only the time, languages, engine and web content are rewritten; the
			// stored description is kept, because aResult is put only in the insert branch.
			contentvalues.put(SQLFIELD_BOOKMARK_TIME, startsaveTime);
			contentvalues.put(SQLFIELD_BOOKMARK_SRCLANG, key1);
			contentvalues.put(SQLFIELD_BOOKMARK_TARGETLANG, key2);
			contentvalues.put(SQLFIELD_BOOKMARK_RECOG_ENGINE, key3);
			contentvalues.put(PPSQLite.SQLFIELD_WEBCONTENT, aWebContent);
			db.update(PPSQLite.BOOKMARK_TABLE_NAME,contentvalues, Selection, SelectionArgs);
			cursor.close();
		}
		else{
			// The new bookmark and its first-letter row share the same ID value, which is what
			// links them.
			int lastRowId = getLastBookMarkBookMarkerID();
			int ID = lastRowId + 1;	
			contentvalues.put(SQLFIELD_BOOKMARK_ID, ID);		  
			contentvalues.put(SQLFIELD_BOOKMARK_WORDESC, aResult);
			contentvalues.put(SQLFIELD_BOOKMARK_SRCLANG, key1);
			contentvalues.put(SQLFIELD_BOOKMARK_TARGETLANG, key2);
			contentvalues.put(SQLFIELD_BOOKMARK_TIME, startsaveTime);
			contentvalues.put(SQLFIELD_BOOKMARK_RECOG_ENGINE, key3);
			contentvalues.put(PPSQLite.SQLFIELD_WEBCONTENT, aWebContent);
			db.insertOrThrow(BOOKMARK_TABLE_NAME, null, contentvalues);
			// findAllVoice gives the five first-letter codes; for a null or empty aKey it returns
			// null instead of an array.
			int[] listBookmark = findAllVoice(aKey);
			ContentValues contentFirstL = new ContentValues();
			contentFirstL.put(SQLFIELD_BOOKMARK_ID, ID);
			contentFirstL.put(SQLFIELD_FIRSTL_ENGLISH, listBookmark[0]);
			contentFirstL.put(SQLFIELD_FIRSTL_ZUYIN, listBookmark[1]);
			contentFirstL.put(SQLFIELD_FIRSTL_HANPIN, listBookmark[2]);
			contentFirstL.put(SQLFIELD_FIRSTL_HIRAGANA, listBookmark[3]);
			contentFirstL.put(SQLFIELD_FIRSTL_HANGUL, listBookmark[4]);
			db.insertOrThrow(BOOKMARK_FIRSTLETTER_TABLE_NAME, null, contentFirstL);	
			
			IsNew = true;		      
		}
		return IsNew;
	}
	
	/**
	 * Like addBookMarkToDB, this updates an entry that matches word, languages and engine, or
	 * inserts a new one. The update branch also rewrites the stored translation with aResult.
	 */
	public void addHistoryResultToDB(String key1, String key2, String key3, String aKey, String aResult, String aWebContent, long startsaveTime) {
		SQLiteDatabase db = mReadWriteDB;
		ContentValues values = new ContentValues();
		String Selection = SQLFIELD_HISTORY_WORD+" = ? and "+SQLFIELD_HISTORY_SRCLANG+ " = ? and "+SQLFIELD_HISTORY_TARGETLANG+ " = ? and "+SQLFIELD_HISTORY_RECOG_ENGINE+ " = ?";
		String[] SelectionArgs = new String[]{aKey, key1, key2, key3};
		
		HistoryDBData data = queryHistoryResultFromDB(Selection, SelectionArgs);
		if(data.getKey().size() > 0) {
			//update the existing history entry
			values.put(SQLFIELD_HISTORY_TIME, startsaveTime);
			values.put(SQLFIELD_HISTORY_WORD_TRANS, aResult);
			values.put(SQLFIELD_HISTORY_SRCLANG, key1);
			values.put(SQLFIELD_HISTORY_TARGETLANG, key2);
			values.put(SQLFIELD_HISTORY_RECOG_ENGINE, key3);
			values.put(PPSQLite.SQLFIELD_WEBCONTENT, aWebContent);
			db.update(PPSQLite.HISTORY_TABLE_NAME,values, Selection, SelectionArgs);
		} else {
			// The new HistoryID is derived from the last Row value rather than from the largest
			// HistoryID.
			int ID = getLastHistoryRowID() + 1;
			values.put(SQLFIELD_HISTORY_ID, ID);		  
			values.put(SQLFIELD_HISTORY_WORD, aKey);
			values.put(SQLFIELD_HISTORY_WORD_TRANS, aResult);
			values.put(SQLFIELD_HISTORY_TIME, startsaveTime);
			values.put(SQLFIELD_HISTORY_SRCLANG, key1);
			values.put(SQLFIELD_HISTORY_TARGETLANG, key2);
			values.put(SQLFIELD_HISTORY_RECOG_ENGINE, key3);
			values.put(PPSQLite.SQLFIELD_WEBCONTENT, aWebContent);
			try {
				// A failure anywhere from this insert onward is caught and printed, so the caller
				// gets no signal. A history row can then exist without its first-letter row.
				db.insertOrThrow(HISTORY_TABLE_NAME, null, values);	
				int[] listBookmark = findAllVoice(aKey);
				Selection = PPSQLite.SQLFIELD_HISTORY_WORD+" = ?";
				SelectionArgs = new String[]{aKey};
				// Re-reads the history entries by word alone, newest SearchTimes first, and takes
				// the first ID. That is the row just inserted when startsaveTime is the latest
				// time stored for the word.
				data = queryHistoryResultFromDB(Selection, SelectionArgs);
				ContentValues contentFirstL = new ContentValues();
				contentFirstL.put(SQLFIELD_HISTORY_ID, (Integer) data.getID().get(0));
				contentFirstL.put(SQLFIELD_FIRSTL_ENGLISH, listBookmark[0]);
				contentFirstL.put(SQLFIELD_FIRSTL_ZUYIN, listBookmark[1]);
				contentFirstL.put(SQLFIELD_FIRSTL_HANPIN, listBookmark[2]);
				contentFirstL.put(SQLFIELD_FIRSTL_HIRAGANA, listBookmark[3]);
				contentFirstL.put(SQLFIELD_FIRSTL_HANGUL, listBookmark[4]);
				db.insertOrThrow(PPSQLite.FIRSTLETTER_TABLE_NAME, null, contentFirstL);	
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Encodes the first character of aKey for the first-letter tables as five ints: English,
	 * Zuyin, Hanpin, Hiragana and Hangul, with -1 meaning no code. Returns null when aKey is null
	 * or empty.
	 */
	private int[] findAllVoice(String aKey) {
	  int aTmpVoiceFirst = -1;
	  if(aKey == null || aKey.length() == 0)
		  return null;
	  int[] listBookmark = new int[5];
	  for(int i : listBookmark)
		  i = -1;
	  
	  int ENGFirstVoice	  = -1;
	  int ZuyinFirstVoice  = -1;
	  int HanpinFirstVoice = -1;
	  int HiraganaFirstVoice = -1;
	  int HangfulFirstVoice  = -1;				  
	  
	  // The key is lowercased before its first char code is taken, so "Apple" and "apple" both
	  // give 97.
	  aTmpVoiceFirst = (int)aKey.toLowerCase().charAt(0);
	  
	  // Codes above 'z' (122) go to the phonetic library for the Zuyin, Hanpin and Hangul slots.
	  // Every code up to 122, including digits and punctuation, is stored as-is in the English
	  // slot: "3D" gives 51 and the array [51, -1, -1, -1, -1].
	  if( aTmpVoiceFirst > (int)'z' ) {
		  //non-Latin first letter: look up Zuyin, Hanpin and Hangul
		  ZuyinFirstVoice = JNISDK_PHONETIC.CHFindVoice((char)aTmpVoiceFirst, 1 /*z type*/);
		  HanpinFirstVoice = JNISDK_PHONETIC.CHFindVoice((char)aTmpVoiceFirst, 2 /*p type*/);
		  HangfulFirstVoice = JNISDK_PHONETIC.KSFindVoice((char)aTmpVoiceFirst, 0);
	  } else
		  ENGFirstVoice = aTmpVoiceFirst;
	
	  listBookmark[0] = ENGFirstVoice;
	  listBookmark[1]  = ZuyinFirstVoice;
	  listBookmark[2] = HanpinFirstVoice;
	  // The Hiragana slot is always -1, because no branch assigns HiraganaFirstVoice.
	  listBookmark[3] = HiraganaFirstVoice;
	  listBookmark[4]  = HangfulFirstVoice;
	  
	  return listBookmark;
	}
	
	/**
	 * Counts rows with count(*), so the loop reads exactly one row; the result is true for any
	 * table with at least one row.
	 */
	public boolean IsDataInTable(String aTableName) {	    
		SQLiteDatabase db = mReadWriteDB;
		
		Cursor cursor = db.query(aTableName, new String[] { "count(*)" }, null, null, null, null, null);
		int count = 0;
		while(cursor.moveToNext() ){
			count = cursor.getInt(0);
		}
		cursor.close();
		return (count > 0) ? true : false;
	}
		
	/**
	 * Returns null when the bookmark table is empty, otherwise a cursor the caller must close. The
	 * callers check for null before reading it.
	 */
	public Cursor queryBookMarkFromDB(String[] aColumn, String aSelection,
			String[] aSelectionArgs, String aOrderBy) {
		
		SQLiteDatabase db = mReadWriteDB;
		Cursor cursor = null;
	    if(IsDataInTable(PPSQLite.BOOKMARK_TABLE_NAME) == false)
	    	return null;
		cursor = db.query(PPSQLite.BOOKMARK_TABLE_NAME, aColumn, aSelection,
				aSelectionArgs, null, null, aOrderBy);

		return cursor;
	}
	
	/**
	 * Reads the projected columns in the order ID, word, description, time, languages, engine and
	 * web content. It then passes them to addHistory with the time last, which is why the getter
	 * indexes are out of order. An empty table gives an empty result.
	 */
	public HistoryDBData queryBookMark(String aSelection, String[] aSelectionArgs) {
		HistoryDBData DBdata = new HistoryDBData();
		
		SQLiteDatabase db = mReadWriteDB;
		if(IsDataInTable(PPSQLite.BOOKMARK_TABLE_NAME) == false)
	    	return DBdata;
		
		Cursor cursor = null;
		String[] Column = new String[] { SQLFIELD_BOOKMARK_ID, SQLFIELD_BOOKMARK_WORD,
				SQLFIELD_BOOKMARK_WORDESC, SQLFIELD_BOOKMARK_TIME, SQLFIELD_BOOKMARK_SRCLANG, SQLFIELD_BOOKMARK_TARGETLANG, SQLFIELD_BOOKMARK_RECOG_ENGINE, PPSQLite.SQLFIELD_WEBCONTENT };
		cursor = db.query(PPSQLite.BOOKMARK_TABLE_NAME, Column, aSelection,
				aSelectionArgs, null, null, null);
		while(cursor.moveToNext()) {
			DBdata.addHistory(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getLong(3));
		}
		
		cursor.close();
		return DBdata;
	}
	
	/**
	 * Builds its filter from aSelectionArgs[0] alone, matching any word that contains it
	 * regardless of case. '%' or '_' inside the argument act as LIKE wildcards.
	 */
	public HistoryDBData queryBookMark(String aSelection, String[] aSelectionArgs, String aOrderByString) {
		HistoryDBData DBdata = new HistoryDBData();
		
		SQLiteDatabase db = mReadWriteDB;
		if(IsDataInTable(PPSQLite.BOOKMARK_TABLE_NAME) == false)
	    	return DBdata;
		
		Cursor cursor = null;
		//case-insensitive match on the word
		String sql = "SELECT * FROM "+BOOKMARK_TABLE_NAME+" WHERE word like ? COLLATE NOCASE";
		cursor = db.rawQuery(sql, new String[] { "%"+aSelectionArgs[0]+"%" });
		while(cursor.moveToNext()) {
			Log.d("TRACE", "1 = "+cursor.getInt(BOOKMARK_ID));
			Log.d("TRACE", "2 = "+cursor.getString(BOOKMARK_WORD));
			Log.d("TRACE", "3 = "+cursor.getString(BOOKMARK_WORD_TRANSLATE));
			Log.d("TRACE", "4 = "+cursor.getString(BOOKMARK_SOURCE_LANGUAGE));
			Log.d("TRACE", "5 = "+cursor.getString(BOOKMARK_TARGET_LANGUAGE));
			Log.d("TRACE", "7 = "+cursor.getString(7));
			Log.d("TRACE", "9 = "+cursor.getString(9));
			Log.d("TRACE", "6 = "+cursor.getLong(BOOKMARK_SEARCHTIMES));
			// Reads the SELECT * row through the full-row positions in the BOOKMARK_ constants,
			// taking time from position 6.
			DBdata.addHistory(cursor.getInt(BOOKMARK_ID), cursor.getString(BOOKMARK_WORD), cursor.getString(BOOKMARK_WORD_TRANSLATE),
					cursor.getString(BOOKMARK_SOURCE_LANGUAGE), cursor.getString(BOOKMARK_TARGET_LANGUAGE), cursor.getString(BOOKMARK_RECOG_ENGINE), cursor.getString(BOOKMARK_WEB_CONTENT), cursor.getLong(6));
		}
		
		cursor.close();
		return DBdata;
	}
	
	/**
	 * Updates the bookmark whose BookMarkerID equals aWord.mWordID, overwriting every stored field
	 * from aWord. Returns true when at least one row changed.
	 */
	public boolean updateBookmark(DictWordField aWord)
	{
		SQLiteDatabase dbhelper = getWritableDatabase();
		ContentValues cv = new ContentValues();
		
	    cv.put(SQLFIELD_BOOKMARK_WORD, aWord.mData);
	    cv.put(SQLFIELD_BOOKMARK_SRCLANG, aWord.mDataLang);
	    cv.put(SQLFIELD_BOOKMARK_WORDESC, aWord.mTrans);
	    cv.put(PPSQLite.SQLFIELD_BOOKMARK_TARGETLANG, aWord.mTransLang);
	    cv.put(SQLFIELD_BOOKMARK_RECOG_ENGINE, aWord.mSearchEngine);
	    cv.put(SQLFIELD_BOOKMARK_TIME, aWord.mLastUsedTime);
	    cv.put(PPSQLite.SQLFIELD_WEBCONTENT, aWord.mWebContent);

		int result = dbhelper.update(PPSQLite.BOOKMARK_TABLE_NAME, cv, PPSQLite.SQLFIELD_BOOKMARK_ID+" = '"+aWord.mWordID+"'", null);
		return (result != 0) ? true : false;
	}
	
	/**
	 * Deletes each listed bookmark by ID inside one transaction and returns how many IDs matched a
	 * row. Example: three words where one ID is no longer stored returns 2. Only tbBookMarker is
	 * touched.
	 */
	public int removeBookmarks(ArrayList<DictWordField> aWords)
	{
		SQLiteDatabase dbhelper = getWritableDatabase();
		int cnt = 0;
		DictWordField tWord;
		
	    dbhelper.beginTransaction();
	    for( int index=0; index<aWords.size(); index++ )
	    {
	    	tWord = aWords.get(index);
	    	int result = dbhelper.delete(PPSQLite.BOOKMARK_TABLE_NAME, PPSQLite.SQLFIELD_BOOKMARK_ID+" = '"+tWord.mWordID+"'", null);
	    	if( result != 0 )
	    		cnt++;
	    }
	    dbhelper.setTransactionSuccessful();
	    dbhelper.endTransaction();
	
		return cnt;
	}
	
	/**
	 * Reports the list size without touching the database.
	 */
	public int removeBookmarkTag(ArrayList<DictWordField> aWords)
	{
	    return aWords.size();
	}
	
	/**
	 * An empty key becomes the LIKE pattern "%", which matches every bookmark whose word is not
	 * null.
	 */
	public ArrayList<DictWordField> getAllBookmarks( int aSorttype, boolean aAscend )
	{
		return searchBookmark("", aSorttype, aAscend);
	}
	
	/**
	 * aKey is a prefix; the pattern aKey + '%' matches words that start with it. Sort types -2 and
	 * 1 order by ModifyTimes and 0 orders by word ignoring case. Any other value leaves the order
	 * empty, so SQLite returns rows in its own order.
	 */
	public ArrayList<DictWordField> searchBookmark( String aKey, int aSorttype, boolean aAscend )
	{
		DictWordField tWord;
		String ordor = "";
		
		switch( aSorttype )
		{
		case -2:
			ordor = PPSQLite.SQLFIELD_BOOKMARK_TIME;
			break;
		case 0:
			ordor = PPSQLite.SQLFIELD_BOOKMARK_WORD+" COLLATE NOCASE";
			break;
		case 1:
			ordor = PPSQLite.SQLFIELD_BOOKMARK_TIME;
			break;
		}
		SQLiteDatabase db = getReadableDatabase();
		
		Cursor cursor = db.query( PPSQLite.BOOKMARK_TABLE_NAME,
			     new String[] {"rowid",
			    					           PPSQLite.SQLFIELD_BOOKMARK_ID,
			    		                       PPSQLite.SQLFIELD_BOOKMARK_WORD,
			    		                       PPSQLite.SQLFIELD_BOOKMARK_WORDESC ,
			    		                       PPSQLite.SQLFIELD_BOOKMARK_TIME,
			    		                       PPSQLite.SQLFIELD_BOOKMARK_SRCLANG,
			    		                       PPSQLite.SQLFIELD_BOOKMARK_TARGETLANG,
			    		                       PPSQLite.SQLFIELD_BOOKMARK_RECOG_ENGINE,
			    		                       PPSQLite.SQLFIELD_WEBCONTENT,
			    		                       },
			    		                       PPSQLite.SQLFIELD_BOOKMARK_WORD+" like ?",
			    		                       new String[] {aKey + '%' },
			    		                       null, null, ordor );
		// Moving to the first row and then stepping once per counted row keeps the loop inside the
		// result. On an empty result the loop body never runs.
		cursor.moveToFirst();
		ArrayList<DictWordField> words = new ArrayList<DictWordField >();
		
		for (int i = 0; i < cursor.getCount(); i++) {
			tWord = new DictWordField();
					
			tWord.mWordID = cursor.getString(BOOKMARK_ID);
			tWord.mData = cursor.getString(BOOKMARK_WORD);
			tWord.mTrans = cursor.getString(BOOKMARK_WORD_TRANSLATE);
			// The time is at projection position 4 and is read as a string. Both language columns
			// are passed through ExchangeFile.convertCountryName before being returned.
			tWord.mLastUsedTime = cursor.getString(4);
			tWord.mDataLang = ExchangeFile.convertCountryName(cursor.getString(5));
			tWord.mTransLang = ExchangeFile.convertCountryName(cursor.getString(6));
			tWord.mSearchEngine = cursor.getString(BOOKMARK_RECOG_ENGINE);
			tWord.mWebContent = cursor.getString(8);
			
			words.add(tWord);
			cursor.moveToNext();
		    }

	    cursor.close();
	    	    
	    // The SQL order is always ascending, so descending order is made by reversing the list in
	    // memory: times 10, 20, 30 come back as 30, 20, 10.
	    if( !aAscend )
	    {
	    	ArrayList<DictWordField> tmpWords = new ArrayList<DictWordField>();
	    	for( int index=words.size()-1; index>=0; index-- )
	    		tmpWords.add( words.get(index) );
	    	words.clear();
	    	for( DictWordField tWd : tmpWords )
	    		words.add( tWd );
	    	
	    	tmpWords.clear();
	    }
		
		return words;
	}
	
	/**
	 * Returns a cursor over the bookmark first-letter table that the caller must close; unlike
	 * queryBookMarkFromDB, it does not check for an empty table first.
	 */
	public Cursor queryBookMarkFirstL(String[] aColumn, String aSelection, String[] aSelectionArgs, String aOrderBy) {
		SQLiteDatabase db = mReadWriteDB;
		Cursor cursor = db.query(PPSQLite.BOOKMARK_FIRSTLETTER_TABLE_NAME, aColumn, aSelection, aSelectionArgs, null, null, aOrderBy);
		return cursor;
	}
	
	/**
	 * True when any bookmark has exactly this word, whatever its languages or engine.
	 */
	public boolean isInBookmarkByWord( String aWord )
	{
		boolean bIn = false;
		Cursor	cursor = queryBookMarkFromDB(new String[] { PPSQLite.SQLFIELD_BOOKMARK_WORD },
				PPSQLite.SQLFIELD_BOOKMARK_WORD + " = ?", new String[] {aWord}, null);
		
		if(cursor != null){
			while(cursor.moveToNext()) {
				bIn = true;
			}
			cursor.close();
		}
		
		return bIn;
	}
	
	/**
	 * True only when a bookmark matches all four values; this is the same match addBookMarkToDB
	 * uses to choose between update and insert.
	 */
	public boolean isInBookmark( String aWord, String aSrcLang, String aTargetLang, String aTransEngine )
	{		
		boolean bIn = false;
		
		String selection = SQLFIELD_BOOKMARK_WORD + " = ? and "+SQLFIELD_BOOKMARK_SRCLANG+ " = ? and "+SQLFIELD_BOOKMARK_TARGETLANG+ 
		                     " = ? AND "+SQLFIELD_BOOKMARK_RECOG_ENGINE+" = ?";
		String[] selectionArgs = new String[]{aWord, aSrcLang, aTargetLang, aTransEngine};
		
		Cursor cursor = queryBookMarkFromDB(new String[] { SQLFIELD_BOOKMARK_WORD },
				selection, selectionArgs, null);
				
		if(cursor == null)
		{
			return bIn;
		}
		else
		if(cursor.moveToNext()){
			bIn = true;
		}
		cursor.close();
		
		return bIn;
	}
	
	/**
	 * Returns source language, target language, word, description, engine and web content for one
	 * bookmark ID, with both languages converted by ExchangeFile.convertCountryName. When the
	 * table is empty or the ID is not found, all six slots stay null.
	 */
	public String[] queryBookMarkForGoogleSearch(int aID) {
		String[] data = new String[6];
		ppopenDB();	
		Cursor cursor = queryBookMarkFromDB(new String[] { PPSQLite.SQLFIELD_BOOKMARK_SRCLANG, PPSQLite.SQLFIELD_BOOKMARK_TARGETLANG, PPSQLite.SQLFIELD_BOOKMARK_WORD, PPSQLite.SQLFIELD_BOOKMARK_WORDESC, PPSQLite.SQLFIELD_BOOKMARK_RECOG_ENGINE, PPSQLite.SQLFIELD_WEBCONTENT }, PPSQLite.SQLFIELD_BOOKMARK_ID + " = ?",
				new String[] {String.valueOf(aID)}, null);
		if(cursor == null)
			return data;
		while(cursor.moveToNext()) {
			data[0] = ExchangeFile.convertCountryName(cursor.getString(0));
			data[1] = ExchangeFile.convertCountryName(cursor.getString(1));
			data[2] = cursor.getString(2);
			data[3] = cursor.getString(3);
			data[4] = cursor.getString(4);
			data[5] = cursor.getString(5);
		}
		cursor.close();
		return data;
	}
	
	/**
	 * Returns the word stored under a HistoryID, or an empty string when no row has that ID.
	 */
	public String queryHistoryWordById(int aID) {
		String word = "";
		SQLiteDatabase db = mReadWriteDB;
		Cursor cursor = db.query(PPSQLite.HISTORY_TABLE_NAME, new String[] { PPSQLite.SQLFIELD_HISTORY_WORD }, PPSQLite.SQLFIELD_HISTORY_ID + " = ?",
				new String[] {String.valueOf(aID)}, null, null, null);
		
		if(cursor != null){
			while(cursor.moveToNext()) {
				word = cursor.getString(0);
			}
		} else {
			return word;
		}
		return word;
	}
	
	public SQLiteDatabase getDatatBase() {
		return mReadWriteDB;
	}
	
	/**
	 * Lists all history entries, newest SearchTimes first.
	 */
	public HistoryDBData queryHistoryResultFromDB() {
		HistoryDBData DBdata = new HistoryDBData();
		SQLiteDatabase db = mReadWriteDB;
		Cursor cursor = db.query(HISTORY_TABLE_NAME, new String[] { SQLFIELD_HISTORY_ID, SQLFIELD_HISTORY_WORD, SQLFIELD_HISTORY_WORD_TRANS, SQLFIELD_HISTORY_TIME, SQLFIELD_HISTORY_SRCLANG, SQLFIELD_HISTORY_TARGETLANG, SQLFIELD_HISTORY_RECOG_ENGINE, SQLFIELD_WEBCONTENT }, null, null, null, null, SQLFIELD_HISTORY_TIME + " DESC");
		if(cursor != null){
			while(cursor.moveToNext()) {
				DBdata.addHistory(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getLong(3));
			}
			cursor.close();
		} else {
			return null;
		}
		return DBdata;
	}
	
	/**
	 * Same result layout as the no-argument version, filtered by the caller's selection and sorted
	 * newest first. addHistoryResultToDB relies on that sort to find the row it just inserted.
	 */
	public HistoryDBData queryHistoryResultFromDB(String aSelection, String[] aSelectionArgs) {
		HistoryDBData DBdata = new HistoryDBData();
		
		if(!mReadWriteDB.isOpen())
			ppopenDB();
		
		SQLiteDatabase db = mReadWriteDB;
		Cursor cursor = db.query(HISTORY_TABLE_NAME, new String[] { SQLFIELD_HISTORY_ID, //0
				SQLFIELD_HISTORY_WORD, //1
				SQLFIELD_HISTORY_WORD_TRANS, //2
				SQLFIELD_HISTORY_TIME,//3
				SQLFIELD_HISTORY_SRCLANG,//4
				SQLFIELD_HISTORY_TARGETLANG,//5 
				SQLFIELD_HISTORY_RECOG_ENGINE, //6
				SQLFIELD_WEBCONTENT}, //7
				aSelection,
				aSelectionArgs, 
				null, 
				null, 
				SQLFIELD_HISTORY_TIME + " DESC");
		while(cursor.moveToNext()) {
			DBdata.addHistory(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getLong(3));
		}
		cursor.close();
		
		return DBdata;
	}
	
	/**
	 * Matches entries whose word or translation contains aSelectionArgs[0], ignoring case; the
	 * same pattern fills both placeholders. aSelection and the sort string do not affect the
	 * query.
	 */
	public HistoryDBData queryHistoryResultFromDB(String aSelection, String[] aSelectionArgs, String aOrderByString) {
		HistoryDBData DBdata = new HistoryDBData();
		
		if(!mReadWriteDB.isOpen())
			ppopenDB();
		SQLiteDatabase db = mReadWriteDB;
		Cursor cursorNoCase =null;
		//case-insensitive match on the word or its translation
		String sql = "SELECT * FROM "+HISTORY_TABLE_NAME+" WHERE word like ? COLLATE NOCASE";
		sql += " or wordTranslate like ?" +" COLLATE NOCASE"; 
		String pattern = "%"+aSelectionArgs[0]+"%";
		cursorNoCase = db.rawQuery(sql, new String[] { pattern, pattern });
	
		while(cursorNoCase.moveToNext()) {
			Log.d("TRACE", "2 1 = "+cursorNoCase.getInt(1));
			Log.d("TRACE", "2 2 = "+cursorNoCase.getString(2));
			Log.d("TRACE", "2 3 = "+cursorNoCase.getString(3));
			Log.d("TRACE", "2 4 = "+cursorNoCase.getString(4));
			Log.d("TRACE", "2 5 = "+cursorNoCase.getString(5));
			Log.d("TRACE", "2 7 = "+cursorNoCase.getString(7));
			Log.d("TRACE", "2 8 = "+cursorNoCase.getString(9));
			Log.d("TRACE", "2 6 = "+cursorNoCase.getLong(6));
			// Reads SELECT * positions directly: 1 is HistoryID, 2 word, 3 translation, 4 and 5
			// the languages, 7 the engine, 9 the web content and 6 the time, following the
			// HISTORY_ constants.
			DBdata.addHistory(cursorNoCase.getInt(1), cursorNoCase.getString(2), cursorNoCase.getString(3),
					cursorNoCase.getString(4), cursorNoCase.getString(5), cursorNoCase.getString(7), cursorNoCase.getString(9), cursorNoCase.getLong(6));
		}
		cursorNoCase.close();
		
		return DBdata;
	}
	
	/**
	 * History counterpart of queryBookMarkForGoogleSearch, with the same six-slot layout. It
	 * queries the table directly, so an unknown ID leaves all six slots null.
	 */
	public String[] queryHistoryResultForGoogleSearchFromDB(int aID) {
		String[] data = new String[6];
		ppopenDB();	
		Cursor cursor = queryHistoryResultFromDB(new String[] { SQLFIELD_HISTORY_SRCLANG, SQLFIELD_HISTORY_TARGETLANG,
								SQLFIELD_HISTORY_WORD,
								SQLFIELD_HISTORY_WORD_TRANS, SQLFIELD_HISTORY_RECOG_ENGINE, SQLFIELD_WEBCONTENT }, SQLFIELD_HISTORY_ID + " = ?",
				new String[] {String.valueOf(aID)}, null);
		while(cursor.moveToNext()) {
			data[0] = ExchangeFile.convertCountryName(cursor.getString(0));
			data[1] = ExchangeFile.convertCountryName(cursor.getString(1));
			data[2] = cursor.getString(2);
			data[3] = cursor.getString(3);
			data[4] = cursor.getString(4);
			data[5] = cursor.getString(5);
		}
		cursor.close();
		return data;
	}
	
	/**
	 * Thin wrapper over db.query on tbHistory, used only for the six-column lookup by ID; the
	 * caller closes the cursor.
	 */
	private Cursor queryHistoryResultFromDB(String[] aColumn, String aSelection, String[] aSelectionArgs, String aOrderBy) {
		SQLiteDatabase db = mReadWriteDB;
		Cursor cursor = db.query(HISTORY_TABLE_NAME, aColumn, aSelection, aSelectionArgs, null, null, aOrderBy);
		return cursor;
	}
}
