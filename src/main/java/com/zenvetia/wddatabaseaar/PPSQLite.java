/*
 * Keeps dictionary search history, bookmarks, bookmark categories and a bookmark-to-category
 * mapping in one SQLite file, all reached through one writable connection held by the singleton
 * that getInstance returns. A bookmark stores its categories as a comma-separated list of category
 * IDs in its tags column. updateBookmark, addBookmarksToDB and addBookMarkToDB first drop a
 * bookmark's mapping rows, lowering each category's CountedBookmark, and then insert them again,
 * raising it, so the cached counters follow the mapping table. One fixed category ID (the one
 * ending in 0) has its counter raised for each new bookmark and lowered for each deletion, and
 * queryBookmarkCount checks it against the live row count. After an upgrade, FillUUIDs and
 * CountBookmarkCategoryMapping must be called on the singleton to finish the work that onUpgrade
 * flagged, and most write methods can send a local broadcast when asked.
 */
package com.zenvetia.wddatabaseaar;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.ppbasicsupport.PPLog;

import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate or onUpgrade by comparing the file's
 * stored version with DATABASE_VERSION. The private constructor opens the connection at once, so
 * any schema work happens during the first getInstance call.
 */
public class PPSQLite extends SQLiteOpenHelper
{
	private static final String TAG = "PPSQLite";
	/**
	 * Static, and replaced by every getInstance call with the caller's context rather than the
	 * application context that opened the database. Broadcasts and Utility.ConfirmedUniqueID use
	 * whichever context was passed last.
	 */
	private static Context mContext = null;
	
	/**
	 * The file name is also handed to Utility.backupDatabase by ExportDatabase, so renaming it
	 * changes what gets exported.
	 */
	private static final String DATABASE_NAME = "pp_worlddic.db";
	/**
	 * Raising this to 6 makes getWritableDatabase call onUpgrade with oldVersion 5. That case
	 * matches none of the version branches below, so only the empty transaction runs; a new step
	 * must be added under an oldVersion < 6 test.
	 */
	private static final int DATABASE_VERSION = 5;

	public static final String  HISTORY_TABLE_NAME    = "tbHistory";
	
	/**
	 * The one connection, opened in the private constructor and kept open because close() is
	 * overridden to do nothing. An object built through the public constructor leaves this field
	 * unset, so the methods that read it directly need the getInstance singleton.
	 */
	private SQLiteDatabase mReadWriteDB = null;
	/**
	 * Set by onUpgrade when the old version is below 5. CountBookmarkCategoryMapping does its
	 * rebuild only while this is true and clears it afterwards. Being an instance field, it is
	 * visible only on the object whose getWritableDatabase ran the upgrade.
	 */
	private boolean mNeedBuildBookmarkCategoryMapping = false;

	/**
	 * Column order fixes the positions the HISTORY_* index constants use: Row 0, HistoryID 1, word
	 * 2, through dictDBForEngine at 12. It must stay equal to the layout in
	 * convertHistoryTableWithUNIQUEUUID, because rows are copied between them with SELECT *.
	 * HistoryUUID is UNIQUE, so insertOrThrow throws on a repeated history ID. Being an instance
	 * field, the string is built before the constructor body calls getWritableDatabase, so
	 * onCreate can use it.
	 */
	String DATABASE_CREATE_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS " + HISTORY_TABLE_NAME + "("
			+ "Row INTEGER,"
			+ SQLFIELD_HISTORY_ID + " INTEGER,"
			+ SQLFIELD_HISTORY_WORD + " TEXT," 
			+ SQLFIELD_HISTORY_WORD_TRANS + " TEXT," 
			+ SQLFIELD_HISTORY_SRCLANG + " TEXT," 
			+ SQLFIELD_HISTORY_TARGETLANG + " TEXT," 
			+ SQLFIELD_HISTORY_TIME + " BIGINT,"
			+ SQLFIELD_HISTORY_RECOG_ENGINE + " TEXT,"
			+ "translateEngine TEXT,"
			+ SQLFIELD_WEBCONTENT + " TEXT,"
			+ SQLFIELD_HISTORY_UNIQUEID + " TEXT UNIQUE,"
			+ SQLFIELD_HISTORY_BOOKMARKID + " TEXT,"
			+ SQLFIELD_DICT_DB + " TEXT"+
			");";

	public static final String BOOKMARK_TABLE_NAME = "tbBookMarker";
	/**
	 * Positions 0 to 14 match the BOOKMARK_* index constants and BOOKMARK_ENTRIES_COUNT of 15. The
	 * layout must equal convertBookmarkTableWithUNIQUEUUID's because rows move between them with
	 * SELECT *. The UNIQUE BookmarkUUID is what makes insertOrThrow fail on a repeated UUID, the
	 * case that the Sentence branches of the add methods catch.
	 */
	String DATABASE_CREATE_BOOKMARK_TABLE = "CREATE TABLE IF NOT EXISTS " + BOOKMARK_TABLE_NAME + "("
			+ "Row INTEGER,"
			+ SQLFIELD_BOOKMARK_ID + " INTEGER,"
			+ SQLFIELD_BOOKMARK_WORD + " TEXT,"
			+ SQLFIELD_BOOKMARK_WORDESC + " TEXT,"
			+ SQLFIELD_BOOKMARK_SRCLANG + " TEXT,"
			+ SQLFIELD_BOOKMARK_TARGETLANG + " TEXT,"
			+ SQLFIELD_BOOKMARK_TIME + " BIGINT,"
			+ SQLFIELD_BOOKMARK_RECOG_ENGINE + " TEXT,"
			+ "translateEngine TEXT,"
			+ SQLFIELD_WEBCONTENT + " TEXT,"
			+ SQLFIELD_BOOKMARK_TYPE + " TEXT,"
			+ SQLFIELD_BOOKMARK_RATING + " TEXT,"			
			+ SQLFIELD_BOOKMARK_TAGS + " TEXT,"			
			+ SQLFIELD_BOOKMARK_UUID +" TEXT UNIQUE,"		
			+ SQLFIELD_DICT_DB + " TEXT"+
			");";

	/**
	 * CategoryUUID is UNIQUE, so seeding the default rows twice, or calling addCategory with an ID
	 * already present, makes the insert throw. CountedBookmark is a cached number kept up to date
	 * by updateCategoryCount and is not computed when read.
	 */
	String create_bookmark_categories = "CREATE TABLE IF NOT EXISTS " + BOOKMARK_CATEGORY_TABLE_NAME + "("
			+ SQLFIELD_CATEGORY_ID + " TEXT UNIQUE,"
			+ SQLFIELD_CATEGORY_NAME + " TEXT,"
			+ SQLFIELD_CATEGORY_ORDER + " INTEGER,"
			+ SQLFIELD_CATEGORY_MODIFY_TIME + " BIGINT,"
			+ SQLFIELD_CATEGORY_COUNTED_BOOKMARK + " INTEGER"
			+ ");";

	/**
	 * One row per bookmark/category pair, with no key and no UNIQUE constraint, so the same pair
	 * can be inserted twice and each insert raises that category's counter once. The columns reuse
	 * the BookmarkUUID and CategoryUUID names rather than the MAPPING_ constants.
	 */
	String create_mapping_bookmark_categories = "CREATE TABLE IF NOT EXISTS " + BOOKMARK_CATEGORY_MAPPING_TABLE + " ("
			+ SQLFIELD_BOOKMARK_UUID + " TEXT NOT NULL,"
			+ SQLFIELD_CATEGORY_ID + " TEXT NOT NULL"
			+ ");";
	
	/**
	 * Created lazily by getInstance without any locking.
	 */
	private static PPSQLite mInstance;
	
	/**
	 * Static flags raised by onUpgrade when the UUID columns were just added (old version below
	 * 4). FillUUIDs writes the IDs and then clears them.
	 */
	static private boolean mNeedFillBookmarkUUID = false;
	static private boolean mNeedFillHistoryUUID = false;
	
	// Define Bookmark Table Fields
	private static final String SQLFIELD_BOOKMARK_ID          = "BookMarkerID";
	private static final String SQLFIELD_BOOKMARK_WORD        = "word";
	private static final String SQLFIELD_BOOKMARK_WORDESC     = "WordDescription";
	private static final String SQLFIELD_BOOKMARK_SRCLANG     = "sourceLanguage";
	private static final String SQLFIELD_BOOKMARK_TARGETLANG  = "targetLanguage";
	private static final String SQLFIELD_BOOKMARK_TIME        = "ModifyTimes";
    private static final String SQLFIELD_BOOKMARK_RECOG_ENGINE = "recongEngine";
    private static final String SQLFIELD_BOOKMARK_TYPE         = "BookMarkType";
    private static final String SQLFIELD_BOOKMARK_RATING       = "BookMarkRating";
    private static final String SQLFIELD_BOOKMARK_TAGS         = "BookMarkTags"; 
    private static final String SQLFIELD_DICT_DB               = "dictDBForEngine";
    
    /**
     * The same column name appears in the history table (SQLFIELD_HISTORY_BOOKMARKID) and in the
     * mapping table, so history rows and mapping rows point at a bookmark by this text value.
     */
    private static final String SQLFIELD_BOOKMARK_UUID		      = "BookmarkUUID";
    private static final String SQLFIELD_WEBCONTENT      = "webContent";
	
	//Define History Table Fields
	private static final String SQLFIELD_HISTORY_ID          = "HistoryID";
	public static final String  SQLFIELD_HISTORY_WORD        = "word";
	private static final String SQLFIELD_HISTORY_WORD_TRANS = "wordTranslate";
	public static final String  SQLFIELD_HISTORY_SRCLANG     = "sourceLanguage";
	public static final String  SQLFIELD_HISTORY_TARGETLANG  = "targetLanguage";
	private static final String SQLFIELD_HISTORY_TIME        = "SearchTimes";
    public static final String  SQLFIELD_HISTORY_RECOG_ENGINE = "recongEngine";
    private static final String SQLFIELD_HISTORY_UNIQUEID      = "HistoryUUID";
    private static final String SQLFIELD_HISTORY_BOOKMARKID      = "BookmarkUUID";
    
	private static final String SQLFIELD_CATEGORY_NAME = "CategoryName";
	private static final String SQLFIELD_CATEGORY_ID = "CategoryUUID";
	private static final String SQLFIELD_CATEGORY_ORDER = "CategoryOrder";
	/**
	 * Same name as the bookmark time column; the two live in different tables, so they do not
	 * collide.
	 */
	private static final String SQLFIELD_CATEGORY_MODIFY_TIME = "ModifyTimes";
	private static final String SQLFIELD_CATEGORY_COUNTED_BOOKMARK = "CountedBookmark";
	
	//Define Map Table Fields
	private static final String SQLFIELD_MAPPING_ROW_ID = "MappingRowID";
	private static final String SQLFIELD_MAPPING_BOOKMARK_UUID = "MappingBookmarkUUID";
	private static final String SQLFIELD_MAPPING_CATEGORY_UUID = "MappingCategoryUUID";
	
	/**
	 * Tables from schemas before version 4. onUpgrade drops both when it starts from below 4.
	 */
	private static final String BOOKMARK_FIRSTLETTER_TABLE_NAME = "tbBookMarkFirstLetter";	
	private static final String FIRSTLETTER_TABLE_NAME = "tbHistoryFirstLetter";
	
	public static final String BOOKMARK_CATEGORY_TABLE_NAME = "tbBookMarkCategories";
	public static final String BOOKMARK_CATEGORY_MAPPING_TABLE = "tbMappingBookMarkCategories";
	
	/**
	 * Scratch names used while a table is rebuilt. Each convert method renames its temp table back
	 * to the real name, so after a successful upgrade no temp table is left.
	 */
	private static final String TEMP_BOOKMARK_TABLE_NAME = "temp_tbBookMarker";
	private static final String TEMP_HISTORY_TABLE_NAME = "temp_tbHistory";
	private static final String TEMP_BOOKMARK_CATEGORY_TABLE_NAME = "temp_tbCategories";
	
	//Define ProjectedField Index
	private static final int BOOKMARK_ROW_ID          = 0; 
	/**
	 * Column positions in SELECT * rows. Bookmark and history share positions 0 to 9 and differ
	 * after that. FillUUIDs reads the record IDs at position 1 through BOOKMARK_ID and HISTORY_ID.
	 */
	private static final int HISTORY_ROW_ID          = 0;
	
	private static final int BOOKMARK_ID          = 1; 
	private static final int HISTORY_ID          = 1;

	private static final int BOOKMARK_WORD          = 2;
	private static final int HISTORY_WORD          = 2;
	
	private static final int BOOKMARK_WORD_TRANSLATE = 3;
	private static final int HISTORY_WORD_TRANSLATE = 3;
	private static final int BOOKMARK_SOURCE_LANGUAGE    = 4;
	private static final int HISTORY_SOURCE_LANGUAGE    = 4;
	private static final int BOOKMARK_TARGET_LANGUAGE    = 5;
	private static final int HISTORY_TARGET_LANGUAGE    = 5;
	private static final int BOOKMARK_SEARCHTIMES    = 6;
	private static final int HISTORY_SEARCHTIMES    = 6;
	private static final int BOOKMARK_RECOG_ENGINE    = 7;
	private static final int HISTORY_RECOG_ENGINE    = 7;
	private static final int BOOKMARK_TRANSLATE_ENGINE    = 8;
	private static final int HISTORY_TRANSLATE_ENGINE    = 8;
	private static final int BOOKMARK_WEB_CONTENT	= 9;
	private static final int HISTORY_WEB_CONTENT	= 9;
	private static final int BOOKMARK_TYPE	= 10;
	/**
	 * Listed out of order: history puts HistoryUUID at 10 and its bookmark link at 11, as in the
	 * CREATE statement, while bookmarks keep type at 10, rating at 11, tags at 12, UUID at 13 and
	 * dictionary at 14.
	 */
	private static final int HISTORY_BOOKMARK_UUID = 11;
	private static final int BOOKMARK_RATING	= 11;
	private static final int HISTORY_HISTORY_UUID = 10;
	private static final int BOOKMARK_TAGS	= 12;
	private static final int HISTORY_DICT_DB = 12;
	private static final int BOOKMARK_BOOKMARK_UUID = 13;
	/**
	 * Array sizes for the two search-export methods: queryHistoryResultForGoogleSearchFromDB fills
	 * all 13 slots (0 to 12), and queryBookMarkForGoogleSearch allocates 15 but fills only 0 to
	 * 11.
	 */
	public static final int HISTORY_ENTRIES_COUNT = 13;
	public static final int BOOKMARK_ENTRIES_COUNT = 15;
	private static final int BOOKMARK_DICT_DB = 14;
	
	/**
	 * Field initializers run before this body, so the CREATE strings already exist when the
	 * getWritableDatabase call below triggers onCreate or onUpgrade during construction.
	 */
	private PPSQLite(Context context)
	{ 
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		if(mReadWriteDB!=null) 
			mReadWriteDB.close();
		// Opening here is what fires onCreate or onUpgrade, so the upgrade flags are already set
		// by the time getInstance returns.
		mReadWriteDB = this.getWritableDatabase();
		mContext = context;
	}
	/**
	 * Unlike the private constructor, this one does not open mReadWriteDB. It still replaces the
	 * static mContext.
	 */
	public PPSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
		mContext = context;	
	}
	/**
	 * Builds the instance from the application context on the first call only. Later calls return
	 * the same object but still overwrite the static mContext with the context they pass.
	 */
	public static PPSQLite getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new PPSQLite(context.getApplicationContext());  
		mContext = context;
		return mInstance ;
	}
	
	/**
	 * A no-op, so a caller that closes the helper cannot shut the connection that every user of
	 * the singleton shares.
	 */
	@Override
	public synchronized void close()
	{
		//Can't close it.
	}
	
    public synchronized void ppopenDB()
    {
    }
    
    /**
     * Checks only the shared connection. IsDataInTable, DataCountInTable and the add methods stop
     * early through this when it is closed.
     */
    public boolean IsDBOpen()
    {
    	return this.mReadWriteDB.isOpen();
    }
    
    /**
     * Passes the flag and this file's name straight to Utility.backupDatabase; no database state
     * is touched here.
     */
    public void ExportDatabase(Context context, boolean isBookmark)
    {
    	Utility.backupDatabase(context, isBookmark, DATABASE_NAME);
    }

	/**
	 * Called by the framework only when the file does not exist yet. It creates all four tables at
	 * their version-5 shape, so no upgrade step runs for a new install, and then seeds two
	 * categories.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{	
		db.execSQL(DATABASE_CREATE_HISTORY_TABLE);
		db.execSQL(DATABASE_CREATE_BOOKMARK_TABLE);
		db.execSQL(create_bookmark_categories);
		db.execSQL(create_mapping_bookmark_categories);
		// One ContentValues is reused for both rows; every key is overwritten on each pass, so no
		// value from row 0 carries into row 1.
		ContentValues cv = new ContentValues();
        for (int i = 0; i < 2; i++) 
        {
            // The IDs come from Utility.getUniqueIDFromInteger for 0 and 1 at width 16, with names
            // from Const.DEFAULT_CATEGORY, order 0 and 1, and counter 0.
            cv.put(SQLFIELD_CATEGORY_ID,  Utility.getUniqueIDFromInteger(i, 16));
            cv.put(SQLFIELD_CATEGORY_NAME,  Const.DEFAULT_CATEGORY[i]);
            cv.put(SQLFIELD_CATEGORY_ORDER,  i);
            cv.put(SQLFIELD_CATEGORY_MODIFY_TIME,  Utility.getStandardTimeFormat());
            cv.put(SQLFIELD_CATEGORY_COUNTED_BOOKMARK, 0);
            db.insertOrThrow(BOOKMARK_CATEGORY_TABLE_NAME, null, cv);
        }
	}

	/**
	 * Applies every missing schema step inside one transaction, chosen by oldVersion: below 2 adds
	 * the engine columns, below 3 adds web content, below 4 rebuilds history and bookmarks with
	 * UUID columns and seeds categories, below 5 adds the counter column and the mapping table.
	 * Example: oldVersion 3 runs only the below-4 and below-5 steps.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		if( newVersion > oldVersion)
		{
			// All steps share this transaction and SQLiteOpenHelper's own transaction around
			// onUpgrade. An exception from any step leaves the stored version unchanged.
			db.beginTransaction();
			if (oldVersion < 4) 
			{
				// These tables exist only in files from before version 4. DROP TABLE has no IF
				// EXISTS here, so a missing table makes the statement throw.
				db.execSQL("DROP TABLE " + FIRSTLETTER_TABLE_NAME + ";");
				db.execSQL("DROP TABLE " + BOOKMARK_FIRSTLETTER_TABLE_NAME + ";");
			}
			Cursor cursor = db.rawQuery("SELECT * FROM "+ HISTORY_TABLE_NAME + " WHERE 0", null);
			String sqlString="SELECT * FROM "+ HISTORY_TABLE_NAME + " WHERE 0";
			if (oldVersion < 2)
			{
				// Rows that existed before version 2 get 'google' as their recognition engine, and
				// translateEngine stays NULL.
				db.execSQL("ALTER TABLE " + HISTORY_TABLE_NAME + " ADD COLUMN " + SQLFIELD_HISTORY_RECOG_ENGINE + " TEXT ");
				db.execSQL("ALTER TABLE " + HISTORY_TABLE_NAME + " ADD COLUMN " + "translateEngine TEXT");
				sqlString = "UPDATE "+ HISTORY_TABLE_NAME + " SET "+SQLFIELD_HISTORY_RECOG_ENGINE+" = 'google'";
				db.execSQL(sqlString);
			}
			if (oldVersion < 3) 
			{
				db.execSQL("ALTER TABLE " + HISTORY_TABLE_NAME + " ADD COLUMN " + SQLFIELD_WEBCONTENT + " TEXT ");
				db.execSQL(sqlString);
			}
			if (oldVersion < 4) 
			{
				// The rebuild copies rows positionally into a ten-column table, so after the
				// below-2 and below-3 steps the old table must have exactly those ten columns in
				// that order.
				convertHistoryTable(db);
				// After these three ADD COLUMNs the table has thirteen columns in the order that
				// convertHistoryTableWithUNIQUEUUID's target expects for its SELECT *.
				db.execSQL("ALTER TABLE " + HISTORY_TABLE_NAME + " ADD COLUMN " + SQLFIELD_HISTORY_UNIQUEID + " TEXT");
				db.execSQL("ALTER TABLE " + HISTORY_TABLE_NAME + " ADD COLUMN " + SQLFIELD_HISTORY_BOOKMARKID + " TEXT");
				db.execSQL("ALTER TABLE " + HISTORY_TABLE_NAME + " ADD COLUMN " + SQLFIELD_DICT_DB + " TEXT");
				sqlString = "UPDATE "+ HISTORY_TABLE_NAME + " SET "+SQLFIELD_DICT_DB+" = ''";
				db.execSQL(sqlString);
				// SQLite's ALTER TABLE cannot add a UNIQUE column, so the table is rebuilt once
				// more to put the constraint on HistoryUUID. Every UUID is still NULL here, and
				// NULLs do not clash under UNIQUE.
				convertHistoryTableWithUNIQUEUUID(db);
				
				// FillUUIDs later writes a real ID into each history row and links rows to
				// matching bookmarks.
				mNeedFillHistoryUUID = true;
			}
			
			cursor.close();
			
			cursor = db.rawQuery("SELECT * FROM "+ BOOKMARK_TABLE_NAME + " WHERE 0", null);
			sqlString="SELECT * FROM "+ BOOKMARK_TABLE_NAME + " WHERE 0";
			if (oldVersion < 2) 
			{
				db.execSQL("ALTER TABLE "+BOOKMARK_TABLE_NAME+ " ADD COLUMN "+SQLFIELD_BOOKMARK_RECOG_ENGINE+" TEXT");
				db.execSQL("ALTER TABLE " + BOOKMARK_TABLE_NAME + " ADD COLUMN " + "translateEngine TEXT");
				sqlString = "UPDATE "+ BOOKMARK_TABLE_NAME + " SET "+SQLFIELD_BOOKMARK_RECOG_ENGINE+" = 'google'";
				db.execSQL(sqlString);
			}
			if (oldVersion < 3) 
			{
				db.execSQL("ALTER TABLE " + BOOKMARK_TABLE_NAME + " ADD COLUMN " + SQLFIELD_WEBCONTENT + " TEXT ");
				db.execSQL(sqlString);
			}
			if (oldVersion < 4) 
			{
				// The same copy-through-temp rebuild as for history, over the ten bookmark columns
				// from before version 4.
				convertBookmarkTable(db);
				db.execSQL("ALTER TABLE " + BOOKMARK_TABLE_NAME + " ADD COLUMN " + SQLFIELD_BOOKMARK_TYPE + " TEXT");
				// Every existing bookmark becomes type WORD, the value that the Word filters (type
				// not SENTENCE) count as a word.
				sqlString = "UPDATE "+ BOOKMARK_TABLE_NAME + " SET "+SQLFIELD_BOOKMARK_TYPE+" = '"+  BookmarkProtos.Bookmarks.Item.Type.WORD.name() + "'";
				db.execSQL(sqlString);
				db.execSQL("ALTER TABLE " + BOOKMARK_TABLE_NAME + " ADD COLUMN " + SQLFIELD_BOOKMARK_RATING + " TEXT");
				// Existing bookmarks get UNSPECIFIED_RATING as their rating name.
				sqlString = "UPDATE "+ BOOKMARK_TABLE_NAME + " SET "+SQLFIELD_BOOKMARK_RATING+" = '"+  BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name() + "'";
				db.execSQL(sqlString);
				db.execSQL("ALTER TABLE " + BOOKMARK_TABLE_NAME + " ADD COLUMN " + SQLFIELD_BOOKMARK_TAGS + " TEXT");
				// Old bookmarks are tagged with getUniqueIDFromInteger(1, 16), the same call
				// onCreate uses for the second default category, so they all land in that
				// category.
				sqlString = "UPDATE "+ BOOKMARK_TABLE_NAME + " SET "+SQLFIELD_BOOKMARK_TAGS+" = '"+  Utility.getUniqueIDFromInteger(1, 16) + "'";
				db.execSQL(sqlString);
				db.execSQL("ALTER TABLE " + BOOKMARK_TABLE_NAME + " ADD COLUMN " + SQLFIELD_BOOKMARK_UUID + " TEXT");
				db.execSQL(sqlString);
				db.execSQL("ALTER TABLE " + BOOKMARK_TABLE_NAME + " ADD COLUMN " + SQLFIELD_DICT_DB + " TEXT");
				sqlString = "UPDATE "+ BOOKMARK_TABLE_NAME + " SET "+SQLFIELD_DICT_DB+" = ''";
				db.execSQL(sqlString);
				// Rebuild that adds UNIQUE on BookmarkUUID. The table must have fifteen columns at
				// this point for the positional SELECT * copy to fit.
				convertBookmarkTableWithUNIQUEUUID(db);
				mNeedFillBookmarkUUID = true;
			}
			
			cursor.close();
			
			if (oldVersion < 4) 
			{
				// Before version 4 there was no category table, so it is created here and seeded
				// with the same two default rows as onCreate. Unlike onCreate, this seed leaves
				// out CountedBookmark, because the version 5 step that follows sets it.
				db.execSQL(create_bookmark_categories);
				ContentValues cv = new ContentValues();
		        for (int i = 0; i < 2; i++) 
		        {
		            cv.put(SQLFIELD_CATEGORY_ID,  Utility.getUniqueIDFromInteger(i, 16));
		            cv.put(SQLFIELD_CATEGORY_NAME,  Const.DEFAULT_CATEGORY[i]);
		            cv.put(SQLFIELD_CATEGORY_ORDER,  i);
		            cv.put(SQLFIELD_CATEGORY_MODIFY_TIME,  Utility.getStandardTimeFormat());
		            // CategoryUUID is UNIQUE, so if either seed ID already exists this throws and
		            // the whole upgrade is rolled back.
		            db.insertOrThrow(BOOKMARK_CATEGORY_TABLE_NAME, null, cv);
		        }
			}
			cursor = db.rawQuery("SELECT * FROM "+ BOOKMARK_CATEGORY_TABLE_NAME + " WHERE 0", null);
			if (oldVersion < 5) 
			{
				// The version 5 step adds the counter column, unless the table was just created
				// with it above, and sets it to -1 on every category.
				// This marks it as not yet counted. CountBookmarkCategoryMapping resets it to 0
				// and rebuilds the real counts the next time it runs in this process.
				if (oldVersion >= 4)
					db.execSQL("ALTER TABLE " + BOOKMARK_CATEGORY_TABLE_NAME + " ADD COLUMN " + SQLFIELD_CATEGORY_COUNTED_BOOKMARK + " INTEGER");
				db.execSQL("UPDATE " + BOOKMARK_CATEGORY_TABLE_NAME + " SET " + SQLFIELD_CATEGORY_COUNTED_BOOKMARK + " = -1");
				// CountBookmarkCategoryMapping reads this on the same instance once the helper is
				// open.
				mNeedBuildBookmarkCategoryMapping = true;
			}
			cursor.close();
			
			if (oldVersion < 5) 
			{
				// The mapping table starts empty here. CountBookmarkCategoryMapping and later
				// bookmark writes fill it.
				db.execSQL(create_mapping_bookmark_categories);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
	
		}
		else
		{
			onCreate(db);
		}
	}

	/**
	 * Rebuilds the bookmark table in place: it creates the temp table, copies every row
	 * positionally with SELECT *, drops the original and renames the temp. The positional copy
	 * needs the source to have exactly these ten columns. It runs inside onUpgrade's transaction,
	 * so a failure rolls back to the old table.
	 */
	private void convertBookmarkTable(SQLiteDatabase db) 
	{
		String sqlString = "CREATE TABLE IF NOT EXISTS "
				+ TEMP_BOOKMARK_TABLE_NAME + "("
				+ "Row INTEGER,"
				+ SQLFIELD_BOOKMARK_ID + " INTEGER,"
				+ SQLFIELD_BOOKMARK_WORD + " TEXT,"
				+ SQLFIELD_BOOKMARK_WORDESC + " TEXT,"
				+ SQLFIELD_BOOKMARK_SRCLANG + " TEXT,"
				+ SQLFIELD_BOOKMARK_TARGETLANG + " TEXT,"
				+ SQLFIELD_BOOKMARK_TIME + " BIGINT,"
				+ SQLFIELD_BOOKMARK_RECOG_ENGINE + " TEXT,"
				+ "translateEngine TEXT,"
				+ SQLFIELD_WEBCONTENT + " TEXT" + ");";
		db.execSQL(sqlString);
		sqlString = "INSERT INTO " + TEMP_BOOKMARK_TABLE_NAME
				+ " SELECT * FROM " + BOOKMARK_TABLE_NAME + ";";
		db.execSQL(sqlString);

		sqlString = "DROP TABLE " + BOOKMARK_TABLE_NAME + ";";
		db.execSQL(sqlString);

		sqlString = "ALTER TABLE " + TEMP_BOOKMARK_TABLE_NAME
				+ " RENAME TO " + BOOKMARK_TABLE_NAME + ";";
		db.execSQL(sqlString);
	}
	
	/**
	 * The same four-step rebuild into the fifteen-column layout with UNIQUE on BookmarkUUID. Two
	 * rows with the same non-NULL UUID in the source would make the INSERT fail and abort the
	 * upgrade.
	 */
	private void convertBookmarkTableWithUNIQUEUUID(SQLiteDatabase db) 
	{
		String sqlString = "CREATE TABLE IF NOT EXISTS "
				+ TEMP_BOOKMARK_TABLE_NAME + "("
				+ "Row INTEGER,"
				+ SQLFIELD_BOOKMARK_ID + " INTEGER,"
				+ SQLFIELD_BOOKMARK_WORD + " TEXT,"
				+ SQLFIELD_BOOKMARK_WORDESC + " TEXT,"
				+ SQLFIELD_BOOKMARK_SRCLANG + " TEXT,"
				+ SQLFIELD_BOOKMARK_TARGETLANG + " TEXT,"
				+ SQLFIELD_BOOKMARK_TIME + " BIGINT,"
				+ SQLFIELD_BOOKMARK_RECOG_ENGINE + " TEXT,"
				+ "translateEngine TEXT,"
				+ SQLFIELD_WEBCONTENT + " TEXT,"
				+ SQLFIELD_BOOKMARK_TYPE + " TEXT,"
				+ SQLFIELD_BOOKMARK_RATING + " TEXT,"
				+ SQLFIELD_BOOKMARK_TAGS + " TEXT,"
				+ SQLFIELD_BOOKMARK_UUID +" TEXT UNIQUE,"
				+ SQLFIELD_DICT_DB + " TEXT" +
				");";
		db.execSQL(sqlString);
		sqlString = "INSERT INTO " + TEMP_BOOKMARK_TABLE_NAME
				+ " SELECT * FROM " + BOOKMARK_TABLE_NAME + ";";
		db.execSQL(sqlString);

		sqlString = "DROP TABLE " + BOOKMARK_TABLE_NAME + ";";
		db.execSQL(sqlString);

		sqlString = "ALTER TABLE " + TEMP_BOOKMARK_TABLE_NAME
				+ " RENAME TO " + BOOKMARK_TABLE_NAME + ";";
		db.execSQL(sqlString);
	}
	
	/**
	 * History counterpart of convertBookmarkTable: the source must have these ten columns in this
	 * order for the SELECT * copy.
	 */
	private void convertHistoryTable(SQLiteDatabase db) 
	{
		String sqlString = "CREATE TABLE IF NOT EXISTS "
				+ TEMP_HISTORY_TABLE_NAME + "("
				+ "Row INTEGER,"
				+ SQLFIELD_HISTORY_ID + " INTEGER,"
				+ SQLFIELD_HISTORY_WORD + " TEXT,"
				+ SQLFIELD_HISTORY_WORD_TRANS + " TEXT,"
				+ SQLFIELD_HISTORY_SRCLANG + " TEXT,"
				+ SQLFIELD_HISTORY_TARGETLANG + " TEXT,"
				+ SQLFIELD_HISTORY_TIME + " BIGINT,"
				+ SQLFIELD_HISTORY_RECOG_ENGINE + " TEXT,"
				+ "translateEngine TEXT,"
				+ SQLFIELD_WEBCONTENT + " TEXT" + ");";
		db.execSQL(sqlString);

		sqlString = "INSERT INTO " + TEMP_HISTORY_TABLE_NAME
				+ " SELECT * FROM " + HISTORY_TABLE_NAME + ";";
		db.execSQL(sqlString);

		sqlString = "DROP TABLE " + HISTORY_TABLE_NAME + ";";
		db.execSQL(sqlString);
		
		sqlString = "ALTER TABLE " + TEMP_HISTORY_TABLE_NAME
				+ " RENAME TO " + HISTORY_TABLE_NAME + ";";
		db.execSQL(sqlString);
	}
	
	
	/**
	 * Rebuilds history into the thirteen-column layout with UNIQUE on HistoryUUID. It is called
	 * only after the three ADD COLUMNs have brought the table to that width.
	 */
	private void convertHistoryTableWithUNIQUEUUID(SQLiteDatabase db) 
	{
		String sqlString = "CREATE TABLE IF NOT EXISTS "
				+ TEMP_HISTORY_TABLE_NAME + "("
				+ "Row INTEGER,"
				+ SQLFIELD_HISTORY_ID + " INTEGER,"
				+ SQLFIELD_HISTORY_WORD + " TEXT,"
				+ SQLFIELD_HISTORY_WORD_TRANS + " TEXT,"
				+ SQLFIELD_HISTORY_SRCLANG + " TEXT,"
				+ SQLFIELD_HISTORY_TARGETLANG + " TEXT,"
				+ SQLFIELD_HISTORY_TIME + " BIGINT,"
				+ SQLFIELD_HISTORY_RECOG_ENGINE + " TEXT,"
				+ "translateEngine TEXT,"
				+ SQLFIELD_WEBCONTENT + " TEXT,"
				+ SQLFIELD_HISTORY_UNIQUEID + " TEXT UNIQUE,"
				+ SQLFIELD_HISTORY_BOOKMARKID + " TEXT,"
				+ SQLFIELD_DICT_DB + " TEXT" +
				");";
		db.execSQL(sqlString);

		sqlString = "INSERT INTO " + TEMP_HISTORY_TABLE_NAME
				+ " SELECT * FROM " + HISTORY_TABLE_NAME + ";";
		db.execSQL(sqlString);

		sqlString = "DROP TABLE " + HISTORY_TABLE_NAME + ";";
		db.execSQL(sqlString);
		
		sqlString = "ALTER TABLE " + TEMP_HISTORY_TABLE_NAME
				+ " RENAME TO " + HISTORY_TABLE_NAME + ";";
		db.execSQL(sqlString);
	}
	
	// Rebuilds the bookmark/category mapping table and the category counters after an upgrade.
	public void CountBookmarkCategoryMapping()
	{
		// Runs only when onUpgrade on this instance set the flag. It reads every category, writes
		// each counter back as 0, then walks the bookmarks and inserts one mapping row per tag,
		// each insert raising that category's counter by one. Example: bookmarks tagged "A" and
		// "A,B" leave A at 2 and B at 1.
		if (mNeedBuildBookmarkCategoryMapping)
		{
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = db.rawQuery("SELECT " + SQLFIELD_CATEGORY_ID + ", " + SQLFIELD_CATEGORY_NAME + ", "
					+ SQLFIELD_CATEGORY_ORDER + ", " + SQLFIELD_CATEGORY_MODIFY_TIME + ", " + SQLFIELD_CATEGORY_COUNTED_BOOKMARK
					+ " FROM " + BOOKMARK_CATEGORY_TABLE_NAME, null);
			ArrayList<CategoryField> categoryList = new ArrayList<CategoryField>();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					// The counter value read here is overwritten with 0 on the next line and again
					// in the loop below, so every category restarts from 0, including those set to
					// -1 by onUpgrade.
					CategoryField category = new CategoryField();
					category.mCategoryUUID = cursor.getString(0);
					category.mCategoryName = cursor.getString(1);
					category.mCategoryOrder = cursor.getInt(2);
					category.mCategoryModifyTime = cursor.getString(3);
					category.mCountedBookmark = cursor.getInt(4);
					category.mCountedBookmark = 0;
					categoryList.add(category);
				}
				cursor.close();
			}
			
			// Reset every counter before the mapping entries are built again.
			ContentValues cv = new ContentValues();
			for (CategoryField category : categoryList)
			{
				category.mCountedBookmark = 0;
				cv.put(SQLFIELD_CATEGORY_ID, category.mCategoryUUID);
				cv.put(SQLFIELD_CATEGORY_NAME, category.mCategoryName);
				cv.put(SQLFIELD_CATEGORY_ORDER, category.mCategoryOrder);
				cv.put(SQLFIELD_CATEGORY_MODIFY_TIME, category.mCategoryModifyTime);
				cv.put(SQLFIELD_CATEGORY_COUNTED_BOOKMARK, category.mCountedBookmark);
				// The whole row is written back with its own values except the counter, so only
				// CountedBookmark changes.
				db.update(BOOKMARK_CATEGORY_TABLE_NAME, cv,
						SQLFIELD_CATEGORY_ID + " = ?", new String[] { category.mCategoryUUID });
			}
			categoryList.clear();
			
			// No type, no category, sort -1 and no paging. The query groups on word, languages,
			// description, engine and dictionary, so it yields one entry per such group. A
			// bookmark that shares a group with another gets no mapping rows in this pass.
			ArrayList<SimpleDictWordField> bookmarkList = getAllBookmarksByTypeCategory("", "", -1, true);
			PPLog.debugLog("Alder20180614", "取得的書籤列表 " + bookmarkList);
			PPLog.debugLog("Alder20180614", "取得的書籤列表大小 " + bookmarkList.size());
			for (SimpleDictWordField bookmark : bookmarkList)
			{
				// Each bookmark is reloaded by UUID to get its full tag string, which the grouped
				// list does not carry. A tag list such as "A,B" yields two mapping inserts.
				for (String categoryID : queryBookMarkByUUID(bookmark.mBookMarkUUID).mTags.split(","))
				{
					// A failed insert or counter update is only logged; the loop goes on, so one
					// bad tag does not stop the rebuild.
					if (!buildBookmarkCategoryMapping(bookmark.mBookMarkUUID, categoryID))
					{
						PPLog.debugLog("Alder20180614", "書籤 : " + bookmark.mBookMarkUUID + ", Data = " + bookmark.mData
								+ " 無法新建一個類別對應欄位 : " + categoryID);
					}
				}
			}
			// Commits the counter resets and every mapping insert together.
			db.setTransactionSuccessful();
			db.endTransaction();
			// Cleared only after the transaction ends, so an exception above leaves the flag set.
			mNeedBuildBookmarkCategoryMapping = false;
		}
	}
	
	/**
	 * Uses count(*) on the given table and returns false when the connection is closed or the
	 * table has no rows. queryBookMarkFromDB relies on this, so an empty bookmark table makes it
	 * return null rather than an empty cursor.
	 */
	public boolean IsDataInTable(String tablename)
	{
		SQLiteDatabase db = mReadWriteDB;
		if (!this.IsDBOpen()) {
            return false;
        }

		Cursor cursor = db.query(tablename,
				new String[] { "count(*)" }, null,
				null, null, null, null,null);

		int Count = 0;
		if (cursor != null) 
		{
			// count(*) produces a single row; the loop just reads it.
			while (cursor.moveToNext()) 
			{
				Count = cursor.getInt(0);
			}

			cursor.close();
		}
		if (Count > 0) 
		{
			return true;
		} 
		else
			return false;
	}

	/**
	 * Same count as IsDataInTable but returns the number, giving 0 when the connection is closed
	 * or the table is empty.
	 */
	public int DataCountInTable(String tablename) {
		SQLiteDatabase db = mReadWriteDB;
		if (!this.IsDBOpen())
			return 0;

		Cursor cursor = db.query(tablename,
				new String[] { "count(*)" }, null,
				null, null, null, null,null);

		int Count = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Count = cursor.getInt(0);
			}

			cursor.close();
		}
		return Count;
	}

	/**
	 * Returns null, not an empty cursor, when the bookmark table has no rows. Every caller must
	 * handle null and close any cursor it gets.
	 */
	public Cursor queryBookMarkFromDB(String[] projectedFields,
			String selection, String[] selectionArgs, String orderBy)
	{
		SQLiteDatabase db = mReadWriteDB;
		if (IsDataInTable(BOOKMARK_TABLE_NAME) )
		{
			Cursor cursor = db.query(BOOKMARK_TABLE_NAME,
								 projectedFields,
								 selection,
								 selectionArgs,
								 null,
								 null,
								 orderBy);
				
			return cursor;
		}
		
		return null;	
	}
	
	/**
	 * Collects every matching bookmark into a HistoryDBData, and an empty bookmark table gives an
	 * empty result. The projection places ID 0, word 1, description 2, time 3, source 4, target 5,
	 * engine 6, web content 7, type 8, rating 9, tags 10, UUID 11 and dictionary 12.
	 */
	public HistoryDBData queryBookMark(String selection,
			String[] selectionArgs)
	{
		HistoryDBData historyData= new HistoryDBData();
		SQLiteDatabase db = mReadWriteDB;
		if (IsDataInTable(BOOKMARK_TABLE_NAME) )
		{
			Cursor cursor = db.query(BOOKMARK_TABLE_NAME,
					new String[] { SQLFIELD_BOOKMARK_ID,
							SQLFIELD_BOOKMARK_WORD, SQLFIELD_BOOKMARK_WORDESC,
							SQLFIELD_BOOKMARK_TIME, SQLFIELD_BOOKMARK_SRCLANG,
							SQLFIELD_BOOKMARK_TARGETLANG, SQLFIELD_BOOKMARK_RECOG_ENGINE,
							SQLFIELD_WEBCONTENT, SQLFIELD_BOOKMARK_TYPE, SQLFIELD_BOOKMARK_RATING, 
							SQLFIELD_BOOKMARK_TAGS, SQLFIELD_BOOKMARK_UUID, SQLFIELD_DICT_DB }, 
							selection, selectionArgs, null, null, null);
				
			 if (cursor != null) 
			 {
					while (cursor.moveToNext()) 
					{
						 // Arguments follow the order the history readers pass to addHistory, not
						 // the projection order: time (index 3) goes eighth, type, rating and tags
						 // go ninth to eleventh, and the twelfth slot, which history readers fill
						 // with the history UUID, is null for a bookmark.
						 historyData.addHistory(
								 cursor.getInt(0),
									cursor.getString(1),
									cursor.getString(2),
									cursor.getString(4),
									cursor.getString(5),
									cursor.getString(6),
									cursor.getString(7),
									cursor.getLong(3),
									cursor.getString(8),
									cursor.getString(9),
									cursor.getString(10),
									null,
									cursor.getString(11),
									cursor.getString(12) //dictDB
									);
					}
					cursor.close();
			 }
	     }
		  return historyData;	
	}
	
	/**
	 * Rewrites the bookmark whose UUID is word.mBookMarkUUID and then resyncs its mapping rows.
	 * Type and rating are written only when they are non-empty, and the other content columns are
	 * always written.
	 */
	public boolean updateBookmark(DictWordField word , boolean needNotify)
	{
		SQLiteDatabase db = mReadWriteDB;
		ContentValues cv = new ContentValues();
		cv.put(SQLFIELD_BOOKMARK_WORD, word.mData);
		cv.put(SQLFIELD_BOOKMARK_SRCLANG, word.mDataLang);
		cv.put(SQLFIELD_BOOKMARK_WORDESC, word.mTrans);
		cv.put(SQLFIELD_BOOKMARK_TARGETLANG,  word.mTransLang);
		cv.put(SQLFIELD_DICT_DB,  word.mDictDB);
		cv.put(SQLFIELD_BOOKMARK_RECOG_ENGINE,  word.mSearchEngine);
		cv.put(SQLFIELD_BOOKMARK_TIME, word.mCreateTime);
		cv.put(SQLFIELD_WEBCONTENT, word.mWebContent);
		if (word.mType !=null && !word.mType.isEmpty())
			cv.put(SQLFIELD_BOOKMARK_TYPE, word.mType);
		if (word.mRating != null && !word.mRating.isEmpty())
			cv.put(SQLFIELD_BOOKMARK_RATING, word.mRating);
		// Non-empty tags are cleaned by removeDefaultCategories, and the cleaned value is written
		// back into word.mTags. Example: "X,<ID ending in 1>" is stored as "X".
		if (word.mTags!= null && !word.mTags.isEmpty()) {
			word.mTags = removeDefaultCategories(word.mTags);
			cv.put(SQLFIELD_BOOKMARK_TAGS, word.mTags);
		} else {
			word.mTags = queryBookmarkCategory(word.mBookMarkUUID);
		}
		cv.put(SQLFIELD_BOOKMARK_UUID, word.mBookMarkUUID);
		
		// Mapping rows are removed before the UPDATE and added again after it, lowering and then
		// raising each counter. A tag set that did not change therefore leaves the counts where
		// they were.
		removeCategoriesTableEntriesByBookmarkUUID(word.mBookMarkUUID);
		
		int result = db.update(BOOKMARK_TABLE_NAME, cv, SQLFIELD_BOOKMARK_UUID + " = ?", new String[] { word.mBookMarkUUID } );
		
		addCategoriesTableEntries(word.mBookMarkUUID, word.mTags);
		
		// The broadcast goes out only when a row was updated. Result 0 means no bookmark has this
		// UUID, although the mapping rows above were still rebuilt for it.
		if (result != 0 && needNotify)
		{
			Intent intent = new Intent();
			intent.setAction("LocalBroadCast_Bookmark_Record_Changed");
			intent.putExtra("BOOKMARK_CHANGED_RECORD_ID", word.mBookMarkUUID) ;
			intent.putExtra("BOOKMARK_CHANGED_RECORD_TYPE", word.mType);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		return (result != 0);
	}
	
	public int removeBookmarks(ArrayList<SimpleDictWordField> words)
	{
		return removeBookmarks(words, false);
	}
	/**
	 * Deletes each listed bookmark by UUID inside one transaction and returns how many deletions
	 * actually removed a row.
	 */
	public int removeBookmarks(ArrayList<SimpleDictWordField> words , boolean needNotify)
	{
		int Count = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < words.size(); i++ ) 
		{
			SimpleDictWordField word = words.get(i);
			// Loaded before the delete, because queryBookMarkByUUID cannot find the row once it is
			// gone.
			DictWordField dictWord = queryBookMarkByUUID(word.mBookMarkUUID);
			
			int resultCount = db.delete(BOOKMARK_TABLE_NAME,
                      SQLFIELD_BOOKMARK_UUID + " = ?",
                      new String[] { word.mBookMarkUUID } );
			if (resultCount != 0) {
                // Each real deletion lowers the counter of the ID ending in 0, keeping it equal to
                // the live count that queryBookmarkCount compares it with.
                updateCategoryCount("00000000000000000000000000000000", -1);
			    removeCategoriesTableEntriesByBookmarkUUID(dictWord.mBookMarkUUID);
                Count++;
            }
		}
			
		db.setTransactionSuccessful();
		db.endTransaction();	
		
		if (Count > 0 && needNotify) 
		{

			// The choice depends on the list size, not on how many rows went. Two words with only
			// one deleted still send the whole-database event.
			if (words.size() > 1) {
				Intent intent = new Intent();
				intent.setAction("LocalBroadCast_BOOKMARK_Database_Changed");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			} else {
				SimpleDictWordField word = words.get(0);
				Intent intent = new Intent();
				intent.setAction("LocalBroadCast_Bookmark_Record_Removed");
				intent.putExtra("BOOKMARK_CHANGED_RECORD_ID", word.mBookMarkUUID) ;
				intent.putExtra("BOOKMARK_CHANGED_RECORD_TYPE", word.mType);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}
		return  Count;
	}
	
	/**
	 * Unlinks history from the given bookmarks. Each history row whose BookmarkUUID equals a
	 * listed UUID has that column set to NULL through assignHistoryBookmarkID. The bookmarks
	 * themselves stay, and the return value is the list size whatever was updated.
	 */
	public int removeBookmarkTag(ArrayList<SimpleDictWordField> words)
	{
		String projectedFieldsHistory[] = new String[]{SQLFIELD_HISTORY_UNIQUEID, SQLFIELD_HISTORY_BOOKMARKID };
		SQLiteDatabase db = mReadWriteDB;
		for (int i = 0; i < words.size(); i++) {
			SimpleDictWordField word = words.get(i);
			Cursor cursorHistory = db.query(HISTORY_TABLE_NAME,
					projectedFieldsHistory, 
					SQLFIELD_HISTORY_BOOKMARKID + " = ?",
					new String[]{word.mBookMarkUUID}, null, null, null);
			if (cursorHistory != null) {
				while (cursorHistory.moveToNext()) {
					String bookmarkForHistory = null;
					String historyUUID = cursorHistory.getString(0);
					// Passing a null bookmark UUID is what clears the link;
					// assignHistoryBookmarkID writes it as SQL NULL.
					assignHistoryBookmarkID(historyUUID, bookmarkForHistory);
				}
				cursorHistory.close();
			}
		}
		return words.size();
	}
	
	/**
	 * Counts bookmark rows for a type and category filter using cursor.getCount, with the same
	 * rules as the filter-type branch of queryBookmarkCount.
	 */
	private int queryBookmarkCountForInitial(String filterType, String filterCategory) {
        SQLiteDatabase db = mReadWriteDB;
		String[] projectedFields = new String[] {SQLFIELD_BOOKMARK_TYPE, SQLFIELD_BOOKMARK_TAGS, SQLFIELD_BOOKMARK_UUID};
		
		final String BASE_SQL = "SELECT "+ SQLFIELD_BOOKMARK_TYPE + ","+ SQLFIELD_BOOKMARK_TAGS +"," + SQLFIELD_BOOKMARK_UUID+ 
				" FROM " + BOOKMARK_TABLE_NAME + " WHERE ";

        // Any type other than Word or Sentence (case-insensitive) adds no type condition. Word
        // means any type other than SENTENCE, so rows with NULL type do not match it.
        boolean chooseWord = "Word".equalsIgnoreCase(filterType);
        boolean  chooseSentence= !chooseWord && "Sentence".equalsIgnoreCase(filterType);
        
        String sql = BASE_SQL;
        String filterSQL = "";
        
        // 句子或單字
        if (chooseWord) {
       	 filterSQL += SQLFIELD_BOOKMARK_TYPE + " <> '" + BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name() + "'";
        }else if (chooseSentence) {
       	 filterSQL += SQLFIELD_BOOKMARK_TYPE + " = '" + BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name() + "'";
        }
        
        // The category match is a substring LIKE on the tag text, so "%A%" also matches a longer
        // ID that contains A. The ID ending in 0 is treated as no category filter.
        String[] selectionArgs = null;
        // Tag
        if(filterCategory != null && !filterCategory.isEmpty() && !filterCategory.equalsIgnoreCase("00000000000000000000000000000000"))
        {
       	 if (!filterSQL.isEmpty()){
	        	 filterSQL += " AND ";
	         }	        	 
       	 filterSQL += SQLFIELD_BOOKMARK_TAGS + " like ?";
       	 selectionArgs = new String[] { "%" + filterCategory + "%" };
        }
        
        sql += filterSQL;
        
        // With no filter, the text after the base "WHERE " would be empty, so this condition fills
        // it. It drops rows whose tags or type are empty or NULL, because NULL <> '' is not true
        // in SQL.
        if(filterSQL.isEmpty()) {
       	 String alwaysTrue = SQLFIELD_BOOKMARK_TAGS + " <> '' AND " + 
       	 					 SQLFIELD_BOOKMARK_TYPE + " <> ''";
       	 sql += alwaysTrue;
        }
        
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        
        if (cursor != null) 
        {
       	 int nCount = cursor.getCount();
            cursor.close();
            return nCount;
        }
        return 0;
	}
	
	/**
	 * Two paths. With a filter type, rows are counted live as in queryBookmarkCountForInitial.
	 * Without one, a category ID returns that category's stored CountedBookmark, and no category
	 * returns the live row count.
	 */
	public int queryBookmarkCount(String filterType, String filterCategory) {
        SQLiteDatabase db = mReadWriteDB;
		// Example: ("Sentence", "") counts rows whose type equals SENTENCE, and ("Word", X) counts
		// rows with another type whose tags contain X.
		if(filterType != null && !filterType.isEmpty())
		{
			String[] projectedFields = new String[] {"Row", SQLFIELD_BOOKMARK_TYPE, 
					SQLFIELD_BOOKMARK_TAGS, SQLFIELD_BOOKMARK_UUID};
			
			final String BASE_SQL = "SELECT Row,"+ SQLFIELD_BOOKMARK_TYPE + ","+ SQLFIELD_BOOKMARK_TAGS +"," + SQLFIELD_BOOKMARK_UUID+ 
					" FROM " + BOOKMARK_TABLE_NAME + " WHERE ";

	         boolean chooseWord = "Word".equalsIgnoreCase(filterType);
	         boolean  chooseSentence= !chooseWord && "Sentence".equalsIgnoreCase(filterType);
	         
	         String sql = BASE_SQL;
	         String filterSQL = "";
	         
	         // 句子或單字
	         if (chooseWord) {
	        	 filterSQL += SQLFIELD_BOOKMARK_TYPE + " <> '" + BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name() + "'";
	         }else if (chooseSentence) {
	        	 filterSQL += SQLFIELD_BOOKMARK_TYPE + " = '" + BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name() + "'";
	         }
	         
	         String[] selectionArgs = null;
	         // Tag
	         if(filterCategory != null && !filterCategory.isEmpty() && !filterCategory.equalsIgnoreCase("00000000000000000000000000000000"))
	         {
	        	 if (!filterSQL.isEmpty()){
		        	 filterSQL += " AND ";
		         }	        	 
	        	 filterSQL += SQLFIELD_BOOKMARK_TAGS + " like ?";
	        	 selectionArgs = new String[] { "%" + filterCategory + "%" };
	         }
	         
	         sql += filterSQL;
	         
	         if(filterSQL.isEmpty()) {
	        	 String alwaysTrue = SQLFIELD_BOOKMARK_TAGS + " <> '' AND " + 
	        	 					 SQLFIELD_BOOKMARK_TYPE + " <> ''";
	        	 sql += alwaysTrue;
	         }
	         
	         Cursor cursor = db.rawQuery(sql, selectionArgs);
	         
	         if (cursor != null) 
	         {
	        	 int nCount = cursor.getCount();
	             cursor.close();
	             return nCount;
	         }
	         return 0;
		}
		
        // Reads only the cached counter, so the value depends on the counter upkeep done by the
        // mapping methods.
        final String COUNTED_CATEGORY_SQL = "SELECT "+ SQLFIELD_CATEGORY_COUNTED_BOOKMARK +   
                " FROM " + BOOKMARK_CATEGORY_TABLE_NAME + " WHERE " + SQLFIELD_CATEGORY_ID + " = ? ";

        int tempCount = -1;
        if(filterCategory != null && !filterCategory.isEmpty() && !filterCategory.equalsIgnoreCase("00000000000000000000000000000000")) 
        {
            Cursor testCursor = db.rawQuery(COUNTED_CATEGORY_SQL, new String[]{filterCategory});
            // Only an exact single row is trusted. A missing category leaves -1, and so does a
            // category whose counter onUpgrade set to -1 before it was recounted.
            if (testCursor != null && testCursor.getCount() == 1)
            {
                while (testCursor.moveToNext())
                {
                    tempCount = testCursor.getInt(0); 
                }
                testCursor.close();
            }
            return tempCount;
        }
        
        // The total returned comes from count(*); the counter of the ID ending in 0 is only
        // compared with it and logged when they differ.
        int nCount = getBookmarkCount();
        // 這邊特別將預設(全部)的分類屬性拉出來處理
        Cursor testCursor = db.rawQuery(COUNTED_CATEGORY_SQL, new String[]{"00000000000000000000000000000000"});
        if (testCursor != null && testCursor.getCount() == 1)
        {
            while (testCursor.moveToNext())
            {
                tempCount = testCursor.getInt(0); 
            }
            testCursor.close();
        }

        if (tempCount != nCount) 
        {
            PPLog.debugLog("Alder20180612", "兩個所有書籤的數量不相符, 不應該是這樣的.");
            PPLog.debugLog("Alder20180612", "資料庫中所有書籤的數量為 : " + nCount);
            PPLog.debugLog("Alder20180612", "類別庫之中所記錄的所有書籤的數量為 : " + tempCount);
        }
        return nCount;
	}
	
	/**
	 * Forwards with no keyword, match mode 0 and no paging: an offset of 0 with page size -1 turns
	 * the LIMIT off.
	 */
	public ArrayList<SimpleDictWordField> getAllBookmarksByTypeCategory(String filterType, String filterCategory, int sortType, boolean ascending) {
		return searchBookmarkByTypeCategory2("", filterType, filterCategory, sortType, ascending, 0, -1, -1);
	}
	
	/**
	 * Builds raw SQL from an optional keyword LIKE, an optional type filter and an optional tag
	 * LIKE, then groups on the six identity columns and orders by the chosen column DESC. Unlike
	 * searchBookmarkByTypeCategory2, it applies the tag filter to any non-empty category, the ID
	 * ending in 0 included, and does no paging.
	 */
	public ArrayList<SimpleDictWordField> searchBookmarkByTypeCategory(String keyword, String filterType, String filterCategory, int sortType, boolean ascending, int matchMode) {
        String orderColumn = "";
        ArrayList<SimpleDictWordField> result = new ArrayList<SimpleDictWordField>();
        // Sort 0 is the word ignoring case, 1 and 2 are the time column, and 4 is rating. Anything
        // else leaves orderColumn empty, and the query then orders by word DESC.
        switch (sortType) {
        case 0:
            orderColumn = SQLFIELD_BOOKMARK_WORD + " COLLATE NOCASE"; // Convert same word no matter upper case / lower case.
            break;
        case 1:
            orderColumn = SQLFIELD_BOOKMARK_TIME; // Last Use Time / Insert Time
            break;
        case 2:
            orderColumn = SQLFIELD_BOOKMARK_TIME;
            break;
        case 4:
            orderColumn = SQLFIELD_BOOKMARK_RATING;
            break;
        default :
        	break;
        }
        
        SQLiteDatabase db = mReadWriteDB;
        
        // The cursor positions used below follow this select list: Row 0, word 1, description 2,
        // time 3, source 4, target 5, engine 6, type 7, rating 8, UUID 9, dictionary 10.
        final String BASE_SQL = "SELECT Row," + SQLFIELD_BOOKMARK_WORD +","+ 
				SQLFIELD_BOOKMARK_WORDESC+","+ SQLFIELD_BOOKMARK_TIME + "," + SQLFIELD_BOOKMARK_SRCLANG + "," + SQLFIELD_BOOKMARK_TARGETLANG+","+
				SQLFIELD_BOOKMARK_RECOG_ENGINE+","+SQLFIELD_BOOKMARK_TYPE+","+SQLFIELD_BOOKMARK_RATING+","+SQLFIELD_BOOKMARK_UUID+","+SQLFIELD_DICT_DB + 
				" FROM " + BOOKMARK_TABLE_NAME + " WHERE ";       
        
        String sql = BASE_SQL;
        String filterSQL = "";
        ArrayList<String> sqlArgs = new ArrayList<String>();
        
        // Keyword
        if (!keyword.isEmpty())
        {
        	// keyword must not be null. Match mode 1 with "ab" binds "%ab%" to both word and
        	// description; any other mode binds "ab%" to the word only.
        	if (matchMode == 1) {
        		keyword = "%"+keyword+"%";
        		filterSQL = "(word like ?  OR WordDescription like ?)";
        		sqlArgs.add(keyword);
        		sqlArgs.add(keyword);
        	} else {
        		keyword = keyword+"%";
        		filterSQL = "(word like ?)";
        		sqlArgs.add(keyword);
        	}
        }
        
        // 句子或單字
        if (keyword != null && !keyword.isEmpty()) {
           // keyword now holds the LIKE pattern, so this AND is added exactly when a keyword was
           // given. filterType must not be null for the next line.
           filterSQL += " AND ";
        }
        if  (filterType.equalsIgnoreCase("Word")) 
        {        	
        	filterSQL += SQLFIELD_BOOKMARK_TYPE + " <> '" + BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name() + "'";
        }else if (filterType.equalsIgnoreCase("Sentence")) {
        	filterSQL += SQLFIELD_BOOKMARK_TYPE + " = '" + BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name() + "'";
        }
        
        // Tag
        if(filterCategory != null && !filterCategory.isEmpty())
        {
        	 // Avoids a second AND when the keyword's trailing AND was not followed by a type
        	 // condition.
        	 if (!filterSQL.isEmpty() && !filterSQL.endsWith(" AND ")) {
        	 	filterSQL += " AND ";
        	 }
        	 filterSQL += SQLFIELD_BOOKMARK_TAGS + " like ?";
        	 sqlArgs.add("%" + filterCategory + "%");
         }
        
        sql += filterSQL;
        
        String sortSQL = "";

        // An empty filter, or a keyword with nothing after its AND, gets "1 = 1" appended so the
        // WHERE stays valid. Example: a keyword alone gives "(word like ?) AND 1 = 1".
        if (filterSQL.isEmpty() || filterSQL.endsWith(" AND ")) {
        	sql += "1 = 1";
        }
        PPLog.debugLog(TAG, "order column = " + orderColumn);
        // Only Word, Translate, Source language and Destination language is the same, is the same record.
        if(!orderColumn.isEmpty()) 
        {
        	// Rows equal in word, source, description, target, engine and dictionary collapse into
        	// one, so the list shows one entry per group. Which row's UUID and time stand for the
        	// group is left to SQLite.
        	sortSQL = " GROUP by " +SQLFIELD_BOOKMARK_WORD +","+ SQLFIELD_BOOKMARK_SRCLANG +","+ SQLFIELD_BOOKMARK_WORDESC +","+ 
					SQLFIELD_BOOKMARK_TARGETLANG +","+ SQLFIELD_BOOKMARK_RECOG_ENGINE +","+ SQLFIELD_DICT_DB +" ORDER by "+
					orderColumn+" DESC";
        } 
        else
        {
        	sortSQL = " GROUP by " +SQLFIELD_BOOKMARK_WORD +","+ SQLFIELD_BOOKMARK_SRCLANG +","+ SQLFIELD_BOOKMARK_WORDESC +","+ 
					SQLFIELD_BOOKMARK_TARGETLANG +","+ SQLFIELD_BOOKMARK_RECOG_ENGINE +","+ SQLFIELD_DICT_DB + " ORDER by "+
					SQLFIELD_BOOKMARK_WORD +" DESC";
        }
        sql += sortSQL;
        
        // Arguments are bound in the order the ? marks were added: keyword pattern(s) first, then
        // the tag pattern.
        Cursor cursorWord = db.rawQuery(sql, sqlArgs.toArray(new String[sqlArgs.size()]));
        
        if (cursorWord != null) 
        {
            cursorWord.moveToFirst();

			PPLog.debugLog(TAG, "目前找到資料 : " + cursorWord.getCount());
            for (int i = 0; i < cursorWord.getCount(); i++) 
            {
            	
                SimpleDictWordField word = new SimpleDictWordField();
                word.mData = cursorWord.getString(1);
                word.mTrans = cursorWord.getString(2);
                word.mCreateTime = cursorWord.getString(3);
                // Languages pass through Utility.convertCountryName, so the returned values may
                // differ from the stored text.
                word.mDataLang = Utility.convertCountryName(cursorWord.getString(4));
                word.mTransLang = Utility.convertCountryName(cursorWord.getString(5));
                word.mSearchEngine = cursorWord.getString(6);                
                word.mType = cursorWord.getString(7);
                word.mRating = cursorWord.getString(8);
                word.mBookMarkUUID = cursorWord.getString(9);
				word.mDictDB = cursorWord.getString(10);
                result.add(word);
				cursorWord.moveToNext();
				PPLog.debugLog(TAG, "目前已經加入列表的資料 : " + result.size());

            }
            cursorWord.close();
            
            // The SQL order is DESC in every case; false reverses the list in memory, and true
            // keeps the SQL order.
            if( !ascending )
			{
				ArrayList<SimpleDictWordField> tempArray = new ArrayList<SimpleDictWordField>();
				for( int i = result.size()-1 ; i >= 0 ; i--)
				{
					SimpleDictWordField wordTmp = result.get(i);
					tempArray.add(wordTmp);
				}
				result.clear();
				
				for( int i = 0 ; i < tempArray.size() ; i++)
				{
					SimpleDictWordField wordTmp = tempArray.get(i);
					result.add(wordTmp);
				}
				tempArray.clear();
			}
            
        }
        return result;
    }

	/**
	 * The same filters as searchBookmarkByTypeCategory, built for SQLiteDatabase.query. Here the
	 * type is bound as an argument, the tag filter is skipped for the ID ending in 0, and results
	 * can be paged.
	 */
	public ArrayList<SimpleDictWordField> searchBookmarkByTypeCategory2(String keyword, String filterType, String filterCategory, int sortType, boolean ascending, int matchMode, int offset, int pageSize) {
        String orderColumn = "";
        switch (sortType) {
        case 0:
            orderColumn = SQLFIELD_BOOKMARK_WORD + " COLLATE NOCASE"; // Convert same word no matter upper case / lower case.
            break;
        case 1:
            orderColumn = SQLFIELD_BOOKMARK_TIME; // Last Use Time / Insert Time
            break;
        case 2:
            orderColumn = SQLFIELD_BOOKMARK_TIME;
            break;
        case 4:
            orderColumn = SQLFIELD_BOOKMARK_RATING;
            break;
        default :
        	break;
        }
        
        SQLiteDatabase db = mReadWriteDB;
        ArrayList<String> sqlArgs = new ArrayList<String>();
        
        // The cursor indices below follow this projection: word 0, description 1, time 2, source
        // 3, target 4, engine 5, type 6, rating 7, UUID 8, dictionary 9.
        String projectedFields[] = new String[] {
                SQLFIELD_BOOKMARK_WORD,
                SQLFIELD_BOOKMARK_WORDESC, SQLFIELD_BOOKMARK_TIME,
                SQLFIELD_BOOKMARK_SRCLANG, SQLFIELD_BOOKMARK_TARGETLANG,
                SQLFIELD_BOOKMARK_RECOG_ENGINE, SQLFIELD_BOOKMARK_TYPE, 
                SQLFIELD_BOOKMARK_RATING, SQLFIELD_BOOKMARK_UUID, SQLFIELD_DICT_DB }; 
        
        String [] selectionArgs;
        
        String filterSQL = "";
        
        // Keyword
        if (!keyword.isEmpty())
        {
        	// Mode 1 binds "%kw%" to both word and description; other modes overwrite it with
        	// "kw%" for the word only. keyword is then replaced by that pattern so the AND test
        	// below fires.
        	String keyWordColumn = "%"+keyword+"%";
        	if (matchMode == 1) 
        	{
        		filterSQL += "("+SQLFIELD_BOOKMARK_WORD+" like ?  OR "+SQLFIELD_BOOKMARK_WORDESC+" like ?)";
        		sqlArgs.add(keyWordColumn);
        		sqlArgs.add(keyWordColumn);
        	} 
        	else 
        	{
        		filterSQL += "("+SQLFIELD_BOOKMARK_WORD+" like ?)";
        		keyWordColumn = keyword+"%";
        		sqlArgs.add(keyWordColumn);
        	}
        	keyword = keyWordColumn;
        }
        
        // 句子或單字
        if (keyword != null && !keyword.isEmpty()) {
           filterSQL += " AND ";
        }
        // filterType must not be null. Word keeps every type but SENTENCE, and Sentence keeps only
        // SENTENCE.
        if  (filterType.equalsIgnoreCase("Word")) 
        {        	
        	filterSQL += SQLFIELD_BOOKMARK_TYPE + " <> ?";
			sqlArgs.add(BookmarkProtos.Bookmarks.Item.Type.SENTENCE
					.name());
        }else if (filterType.equalsIgnoreCase("Sentence")) {
        	filterSQL += SQLFIELD_BOOKMARK_TYPE + " = ?";
			sqlArgs.add(BookmarkProtos.Bookmarks.Item.Type.SENTENCE
					.name());
        }
        
        // Tag
        if(filterCategory != null && !filterCategory.isEmpty() && !filterCategory.equalsIgnoreCase("00000000000000000000000000000000"))
        {
        	 if (!filterSQL.isEmpty() && !filterSQL.endsWith(" AND "))
        	 	filterSQL += " AND";
        	 filterSQL += " " + SQLFIELD_BOOKMARK_TAGS + " like ?";
        	 // In LIKE, "%%" is just two wildcards, so this matches the same rows as "%id%".
        	 String filterCategoryArgs = "%%" + filterCategory + "%%";
        	 sqlArgs.add(filterCategoryArgs);
         }

        sqlArgs.trimToSize();
        
    	// Arguments stay in the order their ? marks were appended: keyword pattern(s), type name,
    	// tag pattern. With none, null is passed.
    	if (sqlArgs.size() > 0)
    	{
    		selectionArgs= new String[sqlArgs.size()];
    		sqlArgs.toArray(selectionArgs); 
    	}
    	else
    	{
    		selectionArgs=null;
    	}

		// Only Word, Translate, Source language and Destination language is the same, is the same record.
		String groupBy = SQLFIELD_BOOKMARK_WORD+","+SQLFIELD_BOOKMARK_SRCLANG+","+SQLFIELD_BOOKMARK_WORDESC+","+SQLFIELD_BOOKMARK_TARGETLANG+","+SQLFIELD_BOOKMARK_RECOG_ENGINE+","+SQLFIELD_DICT_DB;
		// Grouping uses the same six identity columns as the raw-SQL variant, so duplicates
		// collapse to one entry per group here too.
		String orderBy;
        if(!orderColumn.isEmpty()) 
        {
        	orderBy = orderColumn+" DESC";
        }
        else
        {
        	orderBy = SQLFIELD_BOOKMARK_WORD +" DESC";
        }

		// Passed as the LIMIT text "offset,count". An offset of 20 with a page size of 10 returns
		// groups 21 to 30 in sorted order; a non-positive page size or a negative offset returns
		// every group.
		String offsetLimit = offset+","+pageSize;
		if( pageSize <= 0 || offset < 0 )
		{
			offsetLimit = null;
		}
       
		ArrayList<SimpleDictWordField> result = new ArrayList<SimpleDictWordField>();  
		// A keyword with no later condition leaves a trailing AND, which 1 = 1 completes. With no
		// filters at all the selection has no text, and query adds no WHERE clause.
		if (filterSQL.endsWith(" AND "))
			filterSQL += "1 = 1";
		Cursor cursorWord = db.query(BOOKMARK_TABLE_NAME, projectedFields, filterSQL, selectionArgs, groupBy, null, orderBy, offsetLimit);
        
        if (cursorWord != null)
        {
            cursorWord.moveToFirst();

			PPLog.debugLog(TAG, "載入書籤資料, 總共有 " + cursorWord.getCount());
            for (int i = 0; i < cursorWord.getCount(); i++)
            {
            	
                SimpleDictWordField word = new SimpleDictWordField();
                word.mData = cursorWord.getString(0);
                word.mTrans = cursorWord.getString(1);
                word.mCreateTime = cursorWord.getString(2);
                word.mDataLang = Utility.convertCountryName(cursorWord.getString(3));
                word.mTransLang = Utility.convertCountryName(cursorWord.getString(4));
                word.mSearchEngine = cursorWord.getString(5);                
                word.mType = cursorWord.getString(6);
                word.mRating = cursorWord.getString(7);
                word.mBookMarkUUID = cursorWord.getString(8);                
                word.mDictDB = cursorWord.getString(9);
				result.add(word);
				cursorWord.moveToNext();
            }
            cursorWord.close();

			// The SQL order is DESC; false reverses it in memory, so the same flag also flips a
			// page's contents.
			if (!ascending) {
				ArrayList<SimpleDictWordField> tempArray = new ArrayList<SimpleDictWordField>();
				for (int i = result.size() - 1; i >= 0; i--) {
					SimpleDictWordField wordTmp = result.get(i);
					tempArray.add(wordTmp);
				}
				result.clear();

				for (int i = 0; i < tempArray.size(); i++) {
					SimpleDictWordField wordTmp = tempArray.get(i);
					result.add(wordTmp);
				}
				tempArray.clear();
			}
            
        }
        
        return result;
    }
	
	/**
	 * Word-prefix search over all bookmarks without grouping, so rows with identical content all
	 * appear. Sort 4 orders rating ignoring case, and other sort types leave the order to SQLite.
	 * The SQL order here is ascending, and false reverses it.
	 */
	public ArrayList<SimpleDictWordField> searchBookmark(String name , int sortType , boolean ascending ) 
	{
        ArrayList<SimpleDictWordField> wordArray = new ArrayList<SimpleDictWordField>();

        String orderColumn = "";
        switch( sortType )
        {
        case 0:
            orderColumn = SQLFIELD_BOOKMARK_WORD + " COLLATE NOCASE"; //Convert same word no matter upper case / lower case.
            break;
        case 1:
            orderColumn = SQLFIELD_BOOKMARK_TIME; //Last Use Time / Insert Time
            break;
        case 2:
            orderColumn = SQLFIELD_BOOKMARK_TIME; 
            break;
		case 4:
			orderColumn = SQLFIELD_BOOKMARK_RATING+" COLLATE NOCASE";
			break;
		default:
			orderColumn = "";
			break;
        }
        
        SQLiteDatabase db = mReadWriteDB;        

        String projectedFields[] = new String[]{"rowid", SQLFIELD_BOOKMARK_WORD, 
				SQLFIELD_BOOKMARK_WORDESC, SQLFIELD_BOOKMARK_TIME , SQLFIELD_BOOKMARK_SRCLANG,
				SQLFIELD_BOOKMARK_TARGETLANG, SQLFIELD_BOOKMARK_RECOG_ENGINE, SQLFIELD_BOOKMARK_TYPE, 
				SQLFIELD_BOOKMARK_RATING, SQLFIELD_BOOKMARK_UUID, SQLFIELD_DICT_DB};
        
        // No DESC is appended here, unlike the type/category searches.
        String orderBy = orderColumn;
        String searchWord = name +"%";
        
        Cursor cursorWord = db.query(BOOKMARK_TABLE_NAME, 
									  projectedFields, 
									  SQLFIELD_BOOKMARK_WORD + " like ?",
									  new String[]{searchWord}, 
									  null, 
									  null, 
									  orderBy);  
        
        if(cursorWord != null )
        {
            cursorWord.moveToFirst();

            for (int i = 0; i < cursorWord.getCount(); i++)
            {
                SimpleDictWordField word = new SimpleDictWordField();
                word.mData = cursorWord.getString(1);
                word.mTrans = cursorWord.getString(2);
                word.mCreateTime = cursorWord.getString(3);
                word.mDataLang = Utility.convertCountryName(cursorWord.getString(4));
                word.mTransLang = Utility.convertCountryName(cursorWord.getString(5));
                word.mSearchEngine = cursorWord.getString(6);                
                word.mType = cursorWord.getString(7);
                word.mRating = cursorWord.getString(8);
                word.mBookMarkUUID = cursorWord.getString(9);
				word.mDictDB = cursorWord.getString(10);
                wordArray.add(word);
                cursorWord.moveToNext();
            }

            cursorWord.close();
            
            if( !ascending )
			{
				ArrayList<SimpleDictWordField> tempArray = new ArrayList<SimpleDictWordField>();
				for( int i = wordArray.size()-1 ; i >= 0 ; i--)
				{
					SimpleDictWordField wordTmp = wordArray.get(i);
					tempArray.add(wordTmp);
				}
				wordArray.clear();
				
				for( int i = 0 ; i < tempArray.size() ; i++)
				{
					SimpleDictWordField wordTmp = tempArray.get(i);
					wordArray.add(wordTmp);
				}
				tempArray.clear();
			}
            
        }
        
        return wordArray;
    }
	
	/**
	 * Exact match on word, languages, engine and dictionary, plus type when productType is
	 * Sentence or Word in any case; other product types ignore type. It returns an empty list when
	 * nothing matches or the table is empty.
	 */
	public ArrayList<DictWordField> getBookmarkRecord(String data, String source,
			String destination, String dataEngine, String dictDB, String productType) {
		String projectedFields[] = new String[] { "rowid",
				SQLFIELD_BOOKMARK_ID, SQLFIELD_BOOKMARK_WORD,
				SQLFIELD_BOOKMARK_WORDESC, SQLFIELD_BOOKMARK_TIME,
				SQLFIELD_BOOKMARK_SRCLANG, SQLFIELD_BOOKMARK_TARGETLANG,
				SQLFIELD_BOOKMARK_RECOG_ENGINE ,SQLFIELD_WEBCONTENT, 
				SQLFIELD_BOOKMARK_TYPE, SQLFIELD_BOOKMARK_RATING, SQLFIELD_BOOKMARK_TAGS, SQLFIELD_BOOKMARK_UUID, SQLFIELD_DICT_DB }; // 14
		String selection = SQLFIELD_BOOKMARK_WORD + " = ?" + " and "
				+ SQLFIELD_BOOKMARK_SRCLANG + " = ?" + " and "
				+ SQLFIELD_BOOKMARK_TARGETLANG + " = ?" + " and "
				+ SQLFIELD_BOOKMARK_RECOG_ENGINE + " = ?" + " and "
				+ SQLFIELD_DICT_DB + " = ?";
		
		String[] args;
		// The type compares with productType exactly as passed, so its case must match the stored
		// type name.
		if ("Sentence".equalsIgnoreCase(productType) || "Word".equalsIgnoreCase(productType))
		{
			selection += " and " + SQLFIELD_BOOKMARK_TYPE + " = ?";
			args = new String[]{ data, source, destination, dataEngine, dictDB, productType};
		}
		else
			args = new String[]{ data, source, destination, dataEngine, dictDB };
		
		Cursor cursor = this
				.queryBookMarkFromDB(projectedFields, 
						             selection,
									 args, 
									 null);

		ArrayList<DictWordField> wordArrayList = new ArrayList<DictWordField>();
		if(cursor == null)
			return wordArrayList;
		
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			DictWordField word = new DictWordField();
			// Index 0 is rowid, so the fields start at 1. The time column fills both the create
			// time and the last-used time.
			word.mWordID = cursor.getString(1);
			word.mData = cursor.getString(2);
			word.mTrans = cursor.getString(3);
			word.mCreateTime = cursor.getString(4);
			word.mLastUsedTime = cursor.getString(4);
			word.mDataLang = Utility.convertCountryName(cursor.getString(5));
			word.mTransLang = Utility.convertCountryName(cursor.getString(6));
			word.mSearchEngine = cursor.getString(7);
			word.mWebContent = cursor.getString(8);
			word.mType = cursor.getString(9);
			word.mRating = cursor.getString(10);
			word.mTags = cursor.getString(11);
			word.mBookMarkUUID = cursor.getString(12);
			word.mDictDB = cursor.getString(13);
			wordArrayList.add(word);
			cursor.moveToNext();
		}

		cursor.close();

		return wordArrayList;
	}
	
	/**
	 * True when any bookmark has exactly this word, whatever its languages, engine or dictionary.
	 */
	public boolean isInBookmarkByWord(String data)
	{
		boolean isInBookmark = false;
		String projectedFields[] = new String[] { SQLFIELD_BOOKMARK_WORD }; 
		String strWhere = SQLFIELD_BOOKMARK_WORD + " = ?";
		String[] args = new String[]{data};
		Cursor cursor = this.queryBookMarkFromDB(projectedFields, 
				                                 strWhere,
				                                 args,
				                                 null);

		if(cursor == null)//NUll may be the database isn't open.
			return isInBookmark;
		
		while(cursor.moveToNext())
		{
			isInBookmark = true;
		}
		
		cursor.close();
		
		return isInBookmark;
	}
	
	/**
	 * Returns false at once when any of the first four keys is null. Otherwise it uses the same
	 * key and optional type condition as getBookmarkRecord.
	 */
	public boolean isInBookmark(String data, String source, String destination, String dataEngine, String dictDB, String productType) {
		if(data == null || source == null || destination == null ||  dataEngine == null )
			return false;
		boolean isInBookmark = false;
		String selection = SQLFIELD_BOOKMARK_WORD + " = ?" + " and "
				+ SQLFIELD_BOOKMARK_SRCLANG + " = ?" + " and "
				+ SQLFIELD_BOOKMARK_TARGETLANG + " = ?" + " and " 
				+ SQLFIELD_BOOKMARK_RECOG_ENGINE + " = ?" + " and " 
				+ SQLFIELD_DICT_DB + " = ?";
		
		String[] args;
		if ("Sentence".equalsIgnoreCase(productType) || "Word".equalsIgnoreCase(productType))
		{
			selection += " and " + SQLFIELD_BOOKMARK_TYPE + " = ?";
			args = new String[]{ data, source, destination, dataEngine, dictDB, productType};
		}
		else
			args = new String[]{ data, source, destination, dataEngine, dictDB };

		String projectedFields[] = new String[] { SQLFIELD_BOOKMARK_WORD }; 
		Cursor cursor = queryBookMarkFromDB(projectedFields,
         			                         selection, 
         			                         args,
         			                         null);
		if(cursor == null)//NUll may be the database isn't open.
			return isInBookmark;
		
		// Only whether a first row exists matters; the word projected is not read.
		isInBookmark = cursor.moveToNext();
		
		cursor.close();
		
		return isInBookmark;
	}
	
	/**
	 * Returns a 15-slot array for the bookmark with this UUID, or null when none matches or the
	 * table is empty. Slots 0 and 1 hold converted languages, then word, description, engine, web
	 * content, type, rating, tags, record ID, UUID and dictionary in 2 to 11; slots 12 to 14 stay
	 * null.
	 */
	public String[] queryBookMarkForGoogleSearch(String uuid)
	{
		String[] args = new String[BOOKMARK_ENTRIES_COUNT];
		ppopenDB();
		String projectedFields[] = new String[] {
				SQLFIELD_BOOKMARK_SRCLANG, SQLFIELD_BOOKMARK_TARGETLANG,
				SQLFIELD_BOOKMARK_WORD, SQLFIELD_BOOKMARK_WORDESC,
				SQLFIELD_BOOKMARK_RECOG_ENGINE, SQLFIELD_WEBCONTENT, 
				SQLFIELD_BOOKMARK_TYPE, SQLFIELD_BOOKMARK_RATING, SQLFIELD_BOOKMARK_TAGS, SQLFIELD_BOOKMARK_ID, SQLFIELD_BOOKMARK_UUID,
				SQLFIELD_DICT_DB};

		String selection = SQLFIELD_BOOKMARK_UUID + " = ?";
		Cursor cursor = queryBookMarkFromDB(projectedFields, selection,
				new String[] { uuid }, null);

		if (cursor == null) {
			return null;
		}

		int entries = cursor.getCount();
		if (entries == 0) {
			cursor.close();
			return null;
		}
		// Should more than one row match, the last one read fills the array.
		while (cursor.moveToNext()) {
			args[0] = Utility.convertCountryName(cursor.getString(0));
			args[1] = Utility.convertCountryName(cursor.getString(1));
			args[2] = cursor.getString(2);
			args[3] = cursor.getString(3);
			args[4] = cursor.getString(4);
			args[5] = cursor.getString(5);
			args[6] = cursor.getString(6);
			args[7] = cursor.getString(7);
			args[8] = cursor.getString(8);
			args[9] = cursor.getString(9);
			args[10] = cursor.getString(10);
			args[11] = cursor.getString(11);
		}

		cursor.close();

		return args;
	}
	
	/**
	 * Returns null for a null or empty UUID, for an empty table, or for any match count other than
	 * one. The time column fills both the create time and the last-used time, and languages pass
	 * through convertCountryName.
	 */
	public DictWordField queryBookMarkByUUID(String uuid) 
	{
		if (uuid == null || uuid.isEmpty()) {
			return null;
		}
		DictWordField bookMark = new DictWordField();
		ppopenDB();
		String projectedFields[] = new String[] { 
				SQLFIELD_BOOKMARK_SRCLANG,
				SQLFIELD_BOOKMARK_TARGETLANG, SQLFIELD_BOOKMARK_WORD,
				SQLFIELD_BOOKMARK_WORDESC, SQLFIELD_BOOKMARK_RECOG_ENGINE,
				SQLFIELD_WEBCONTENT, SQLFIELD_BOOKMARK_TYPE,
				SQLFIELD_BOOKMARK_RATING, SQLFIELD_BOOKMARK_TAGS,
				SQLFIELD_BOOKMARK_ID, SQLFIELD_BOOKMARK_UUID,
				SQLFIELD_BOOKMARK_TIME, SQLFIELD_DICT_DB};
		
		String selection = SQLFIELD_BOOKMARK_UUID + " = ?";
		Cursor cursor = queryBookMarkFromDB(projectedFields, selection,
				new String[] { uuid }, null);

		if (cursor == null) 
		{
			return null;
		}
		int entries = cursor.getCount();
		// Requiring exactly one row means a UUID stored twice also yields null.
		if (entries != 1) 
		{
			cursor.close();
			return null;
		}
		while (cursor.moveToNext()) 
		{
			bookMark.mDataLang = Utility.convertCountryName(cursor.getString(0));
			bookMark.mTransLang = Utility.convertCountryName(cursor.getString(1));
			bookMark.mData = cursor.getString(2);
			bookMark.mTrans = cursor.getString(3);
			bookMark.mSearchEngine = cursor.getString(4);
			bookMark.mWebContent = cursor.getString(5);
			bookMark.mType = cursor.getString(6);
			bookMark.mRating = cursor.getString(7);
			bookMark.mTags = cursor.getString(8);
			bookMark.mWordID = cursor.getString(9);
			bookMark.mBookMarkUUID = cursor.getString(10);
			bookMark.mCreateTime = cursor.getString(11);
			bookMark.mLastUsedTime = bookMark.mCreateTime;
			bookMark.mDictDB = cursor.getString(12);
		}

		cursor.close();

		return bookMark;
	}
	
	/**
	 * Returns null when no bookmark has this UUID. Otherwise the array is sized to the match
	 * count.
	 */
	public String[] findDuplicateBookmarkID(String bookmarkUUID)
	{ 
		String[] projectedFields = new String[]{ 
				SQLFIELD_BOOKMARK_WORD, SQLFIELD_BOOKMARK_SRCLANG,  SQLFIELD_BOOKMARK_TARGETLANG, SQLFIELD_BOOKMARK_RECOG_ENGINE, SQLFIELD_DICT_DB, SQLFIELD_BOOKMARK_UUID };
				
		String selection = SQLFIELD_BOOKMARK_UUID +"= ?"; 
				                
		String[] mappingValues = new String[]{bookmarkUUID};
		String[] historyUUIDs = null;
		Cursor cursor = this.queryBookMarkFromDB(projectedFields, selection, mappingValues, null);

		if(cursor != null)
		{
			if( cursor.getCount() > 0 )
			{	
				historyUUIDs = new String[cursor.getCount()];
				while(cursor.moveToNext())
				{
					// Only slot 0 is written, holding the UUID of the last row read.
					historyUUIDs[0] = cursor.getString(5);
				}	
			}		
			cursor.close();
		}
		return historyUUIDs;
	}
	
	/**
	 * Returns null when no history row has this UUID. Otherwise the array is sized to the match
	 * count and only slot 0 is written.
	 */
	public String[] findDuplicateHistoryID(String historyUUID)
	{
		String[] projectedFields = new String[]{ SQLFIELD_HISTORY_UNIQUEID };
		Cursor cursor = mReadWriteDB.query(HISTORY_TABLE_NAME, projectedFields, SQLFIELD_HISTORY_UNIQUEID + " = ?",
				new String[]{historyUUID}, null, null, null);
		String[] historyUUIDs = null;
		if(cursor != null)
		{
			if( cursor.getCount() > 0 )
			{
				historyUUIDs = new String[cursor.getCount()];
				while(cursor.moveToNext())
				{
					historyUUIDs[0] = cursor.getString(0);
				}
			}
			cursor.close();
		}
		return historyUUIDs;
	}
	
	/**
	 * Returns null when no history row has this UUID; with several, the first row is used.
	 * Languages are returned raw here, not passed through convertCountryName as in the bookmark
	 * readers.
	 */
	public DictWordField queryHistoryRecordById(String uuid) {
		DictWordField word = new DictWordField();

		String projectedFields[] = new String[] {
				SQLFIELD_HISTORY_ID, 
				SQLFIELD_HISTORY_RECOG_ENGINE,
				SQLFIELD_HISTORY_SRCLANG,
				SQLFIELD_HISTORY_TARGETLANG, 
				SQLFIELD_HISTORY_TIME,
				SQLFIELD_HISTORY_WORD,
				SQLFIELD_HISTORY_WORD_TRANS, 
				SQLFIELD_WEBCONTENT, 
				SQLFIELD_HISTORY_UNIQUEID,
				SQLFIELD_HISTORY_BOOKMARKID, SQLFIELD_DICT_DB }; 

		// A null uuid is bound as the text "null" through String.valueOf.
		Cursor cursor = mReadWriteDB.query(HISTORY_TABLE_NAME, projectedFields, SQLFIELD_HISTORY_UNIQUEID + " = ?", 
								new String[] { String.valueOf(uuid) }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToNext()) 
			{
				word.mWordID = cursor.getString(0);
				word.mSearchEngine = cursor.getString(1);
				word.mDataLang = cursor.getString(2);
				word.mTransLang = cursor.getString(3);
				word.mCreateTime = cursor.getString(4);
				word.mLastUsedTime = word.mCreateTime;
				word.mData = cursor.getString(5);
				word.mTrans = cursor.getString(6);
				word.mWebContent = cursor.getString(7);
				word.mHistoryUUID = cursor.getString(8);
				word.mBookMarkUUID = cursor.getString(9);
				word.mDictDB = cursor.getString(10);
			} 
			else 
			{
				word = null;
			}
			cursor.close();
		}
		return word;
	}
    
    /**
     * Inserts or merges a batch inside one transaction. Each word is looked up by word, languages,
     * engine and dictionary: a match is updated with merged tags and the caller's or a newly
     * generated UUID, and its history row is relinked; otherwise a new row is inserted. Returns
     * true in every case.
     */
    public boolean addBookmarksToDB(ArrayList<DictWordField> words , boolean needNotify)
	{
		SQLiteDatabase db;
		db = mReadWriteDB;
		ContentValues cv = new ContentValues();
		
		String checkSql2 = SQLFIELD_BOOKMARK_WORD + "= ? and " 
		+ SQLFIELD_BOOKMARK_SRCLANG + " = ? and " 
		+ SQLFIELD_BOOKMARK_TARGETLANG + " = ? and " 
		+ SQLFIELD_BOOKMARK_RECOG_ENGINE + " = ? and " 
		+ SQLFIELD_DICT_DB + " = ?";
		
		String[] projectedFields = new String[] 
		              				{SQLFIELD_BOOKMARK_WORD, SQLFIELD_BOOKMARK_SRCLANG, 
		              					SQLFIELD_BOOKMARK_TARGETLANG, SQLFIELD_BOOKMARK_RECOG_ENGINE, 
		              					SQLFIELD_DICT_DB, SQLFIELD_BOOKMARK_UUID,
		              					SQLFIELD_BOOKMARK_TAGS};
		
		db.beginTransaction();
		for (int i = 0; i < words.size(); i++)
		{
			DictWordField word = words.get(i);
			// Generated before the lookup, so an existing bookmark found by its key takes on this
			// new UUID unless the caller supplied one.
			if(word.mBookMarkUUID==null || word.mBookMarkUUID.isEmpty())
				word.mBookMarkUUID = Utility.ConfirmedUniqueID(mContext, null, BOOKMARK_TABLE_NAME);
			
			cv.clear();
			cv.put(SQLFIELD_BOOKMARK_WORD, word.mData);
			String[] mappingValues = new String[]{word.mData, word.mDataLang, word.mTransLang, word.mSearchEngine, word.mDictDB};
			Cursor cursor = this.queryBookMarkFromDB(projectedFields, checkSql2, mappingValues, null);
			
			// Only the first matching row is read; its old UUID (column 5) and tags (column 6)
			// drive the merge.
			if( cursor != null && cursor.getCount() > 0 )
			{		
				cursor.moveToNext();	
				String  bookmarkID = cursor.getString(5);
				String  tags = cursor.getString(6);
                cv.put(SQLFIELD_BOOKMARK_WORD, word.mData);
                cv.put(SQLFIELD_BOOKMARK_TIME, word.mCreateTime);
                cv.put(SQLFIELD_BOOKMARK_WORDESC , word.mTrans);
                cv.put(SQLFIELD_BOOKMARK_SRCLANG, word.mDataLang);				
                cv.put(SQLFIELD_BOOKMARK_TARGETLANG, word.mTransLang);
                cv.put(SQLFIELD_DICT_DB, word.mDictDB);
                cv.put(SQLFIELD_BOOKMARK_RECOG_ENGINE, word.mSearchEngine);
                cv.put(SQLFIELD_WEBCONTENT, word.mWebContent);
                //Add bookmark
                cv.put(SQLFIELD_BOOKMARK_TYPE, BookmarkProtos.Bookmarks.Item.Type.valueOf(word.mType).name());
                cv.put(SQLFIELD_BOOKMARK_RATING, BookmarkProtos.Bookmarks.Item.Rating.valueOf(word.mRating).name());
				// Stored tags come first. Stored "A,B" merged with incoming "B,C" gives "A,B,C".
				String combinedTags = UnionTags(word.mTags, tags);
				// 這邊注意, 若原本記錄有兩個以上的類別, 而我要把他的類別該回只剩下一個了,
				// 這時候關聯表裡面需要把多出來的刪除的.
				removeCategoriesTableEntriesByBookmarkUUID(bookmarkID);
                cv.put(SQLFIELD_BOOKMARK_TAGS, combinedTags);
                cv.put(SQLFIELD_BOOKMARK_UUID, word.mBookMarkUUID);

                try {
                    // The row is matched by the five-column key, not by UUID, so the stored UUID
                    // can change here. A failure is printed, and the mapping re-add is then
                    // skipped.
                    db.update(BOOKMARK_TABLE_NAME, cv, checkSql2, mappingValues);
                    addCategoriesTableEntries(word.mBookMarkUUID, combinedTags);
                } catch (Exception e) {
                    e.printStackTrace();
                }
				
				// After the lookup cursor is closed, non-sentence types have the history row with
				// the same key relinked from the old bookmark UUID to the new one.
				cursor.close();
				
				// 更新history資料裡的bookmark
				if( !word.mType.equalsIgnoreCase("Sentence") )
					updateHistoryRecordContent( bookmarkID, word.mBookMarkUUID, word.mData, word.mDataLang, word.mTrans, word.mTransLang, word.mSearchEngine,word.mWebContent, word.mDictDB);
				
			}
			else
			{            
				if(cursor!=null)
					cursor.close();
				// A fixed constant is stored in BookMarkerID for every new row.
				cv.put(SQLFIELD_BOOKMARK_ID, 5722691);    
				cv.put(SQLFIELD_BOOKMARK_WORDESC, word.mTrans);
				cv.put(SQLFIELD_BOOKMARK_SRCLANG, word.mDataLang);
				cv.put(SQLFIELD_BOOKMARK_TARGETLANG, word.mTransLang);		  
				cv.put(SQLFIELD_BOOKMARK_TIME, word.mCreateTime);
				cv.put(SQLFIELD_DICT_DB, word.mDictDB);
				cv.put(SQLFIELD_BOOKMARK_RECOG_ENGINE, word.mSearchEngine);
				cv.put(SQLFIELD_WEBCONTENT, word.mWebContent);
				//Add bookmark
				cv.put(SQLFIELD_BOOKMARK_TYPE, word.mType);
				cv.put(SQLFIELD_BOOKMARK_RATING, word.mRating);
				// The raw incoming tags are stored here without the cleanup that updateBookmark
				// and addBookMarkToDB apply.
				cv.put(SQLFIELD_BOOKMARK_TAGS, word.mTags);
				//write new bookmark uuid
				if (word.mBookMarkUUID == null || word.mBookMarkUUID.isEmpty()) {
				    word.mBookMarkUUID = Utility.getUniqueID(16);
				}
				// The UUID check just above cannot fire, because the top of the loop already
				// filled an empty UUID.
				cv.put(SQLFIELD_BOOKMARK_UUID, word.mBookMarkUUID);
				
				try{
				db.insertOrThrow(BOOKMARK_TABLE_NAME, null, cv );
                // 因為新增一個書籤, 所以將預設類別的分類屬性 加一
                updateCategoryCount("00000000000000000000000000000000", 1);

                addCategoriesTableEntries(word.mBookMarkUUID, word.mTags);
				} catch (SQLException error) {
					// mType must not be null here, as equalsIgnoreCase is called on it.
					if (word.mType.equalsIgnoreCase("Sentence"))
					{
						// Here replace all of the categories mapping mBookMarkUUID with new.
						removeCategoriesTableEntriesByBookmarkUUID(word.mBookMarkUUID);
						db.update(BOOKMARK_TABLE_NAME, cv, SQLFIELD_BOOKMARK_UUID+"= ?", new String[]{word.mBookMarkUUID});
                        addCategoriesTableEntries(word.mBookMarkUUID, word.mTags);
					}
				} 
			}   	
		}
		
		// Sent before the transaction commits, and whether or not anything changed.
		if (needNotify) {
			Intent intent = new Intent();
			intent.setAction("LocalBroadCast_BOOKMARK_Database_Changed");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}

        PPLog.debugLog(TAG, "加入書籤資料庫完畢");
		// All inserts, updates, counter changes and mapping rows of the batch commit together
		// here.
		db.setTransactionSuccessful();
		db.endTransaction();
		
		return true;
	}
    
    /**
     * Merges two comma-separated tag lists. If either is null, empty or just the ID ending in 1,
     * the other is returned unchanged.
     */
    private String UnionTags(String tags, String tags2nd) {
		if (tags2nd == null || tags2nd.isEmpty()
				|| tags2nd.equalsIgnoreCase("00000000000000000000000000000001")) {
			return tags;
		} else if (tags == null || tags.isEmpty()
				|| tags.equalsIgnoreCase("00000000000000000000000000000001")) {
			return tags2nd;
		}

		// Equal strings, ignoring case, return the second argument untouched.
		if (tags2nd.equalsIgnoreCase(tags)) {
			return tags2nd;
		}

		// The second list's items come first and new items from the first follow. Example: tags
		// "B,C" with tags2nd "A,B" gives "A,B,C". Items compare case-sensitively, and repeats
		// inside tags2nd are kept.
		String[] bookmarkTags2nd = tags2nd.split(",");
		String[] bookmarkTags = tags.split(",");

        ArrayList<String> tagList = new ArrayList<String>();
        for (int i = 0; i < bookmarkTags2nd.length; i++) {
			tagList.add(bookmarkTags2nd[i]);
		}
        for (int i = 0; i < bookmarkTags.length; i++) {
			if (!tagList.contains(bookmarkTags[i])) {
				tagList.add(bookmarkTags[i]);
			}
		}

		StringBuilder buff = new StringBuilder();
		for (int i = 0; i < tagList.size(); i++) {
			if (i != 0) {
                buff.append(",");
			}
			buff.append(tagList.get(i));
		}

		return buff.toString();
	}

    /**
     * Inserts one mapping row per distinct tag, and does nothing for a null or empty bookmark ID
     * or tag string. Each successful insert raises that category's counter through
     * buildBookmarkCategoryMapping.
     */
    private void addCategoriesTableEntries(String bookmarkID, String bookmarkCategoriess)
    {
        if (bookmarkID == null || bookmarkID.isEmpty() || bookmarkCategoriess == null || bookmarkCategoriess.isEmpty())
            return;

        String[] bookmarkCategories = bookmarkCategoriess.split(",");
        if (bookmarkCategories == null)
        {
            return;
        }
        
        // Duplicates are dropped here, so "A,A" yields one mapping row and one counter increment.
        ArrayList<String> categoriesList = new ArrayList<String>();
        for (int i = 0 ; i < bookmarkCategories.length ; i++)
        {
            String str = bookmarkCategories[i];
            if(!categoriesList.contains(str))
            	categoriesList.add(str);
            else
            	PPLog.debugLog("計時", "書籤紀錄中, 找到重複的類別! "+str);
        }
        
        for (int i = 0 ; i < categoriesList.size() ; i++)
        {
        	String categoryID = categoriesList.get(i);
        	// The two fixed IDs are skipped whenever the raw list had more than one item. "A"
        	// alone is mapped, and the ID ending in 1 alone is mapped too, but in "<ID ending in
        	// 1>,A" only A is mapped. The length comes from the list before duplicates were
        	// removed.
        	if(bookmarkCategories.length > 1 && "00000000000000000000000000000001".equalsIgnoreCase(categoryID))
        	{
        		// 因為已經有多種分類了, 就不用在他的分類之中加上預設的未分類了.
        		PPLog.debugLog("計時", "書籤屬於多種類別, 但是 未分類 居然也在其中");
        		continue;
        	}
        	else if(bookmarkCategories.length > 1 && "00000000000000000000000000000000".equalsIgnoreCase(categoryID))
        	{
        		PPLog.debugLog("計時", "書籤屬於多種類別, 但是 全部 居然也在其中");
        		continue;
        	}
        	
            buildBookmarkCategoryMapping(bookmarkID, categoryID);
        }
        categoriesList.clear();
    }

    /**
     * Inserts one mapping row and, on success, raises that category's counter. It returns false if
     * the insert throws, or if the counter update fails, for instance when no category has this
     * ID; in that case the mapping row stays inserted.
     */
    public boolean buildBookmarkCategoryMapping(String bookmarkID, String categoryID)
    {
        SQLiteDatabase db = mReadWriteDB;
        ContentValues cv = new ContentValues();
        cv.put(SQLFIELD_BOOKMARK_UUID, bookmarkID);
        cv.put(SQLFIELD_CATEGORY_ID, categoryID);

        long mappingTableRowID = -1;
        try
        {
            // The mapping table has no constraints, so a repeat of an existing pair inserts again
            // and raises the counter again.
            mappingTableRowID = db.insertOrThrow(BOOKMARK_CATEGORY_MAPPING_TABLE, null, cv );
            if(mappingTableRowID >= 0)
            {
                return updateCategoryCount(categoryID, 1);
            }
        }
        catch(SQLException e)
        {
        	PPLog.releaseLog("PPSQLite",e.getMessage(), e);
        }
        return false;
    }
    
    /**
     * Returns the distinct category IDs mapped to a bookmark, in the order rows come back, leaving
     * out NULL and the ID ending in 0.
     */
    private ArrayList<String> getBookmarkCategoriesList(String bookmarkID)
    {
        String[] projectedFields = new String[]{ SQLFIELD_BOOKMARK_UUID, SQLFIELD_CATEGORY_ID};

        String selection = SQLFIELD_BOOKMARK_UUID + " = ? ";

        String[] mappingValues = new String[]{bookmarkID};

        SQLiteDatabase db = mReadWriteDB;
        Cursor cursor = db.query(BOOKMARK_CATEGORY_MAPPING_TABLE, projectedFields, selection, mappingValues, null, null, null);

        ArrayList<String> categoriesList = new ArrayList<String>();

        if(cursor!=null && cursor.getCount() > 0 )
        {
            while(cursor.moveToNext())
            {
                String categoryID = cursor.getString(1);
                // The ID ending in 0 is excluded so that its counter, which tracks the total
                // bookmark count, is not lowered by tag cleanups.
                if(categoryID != null && !categoryID.equalsIgnoreCase("00000000000000000000000000000000"))
                {
                	// 避免重複
                	if(!categoriesList.contains(categoryID))
                		categoriesList.add(categoryID);
                }
            }
            cursor.close();
        }
        else
        {
            if(cursor!=null)
                cursor.close();
        }
        return categoriesList;
    }


    /**
     * Lowers the counter once for each distinct mapped category (the ID ending in 0 excluded),
     * then deletes all of the bookmark's mapping rows.
     */
    private void removeCategoriesTableEntriesByBookmarkUUID(String bookmarkID)
    {
        SQLiteDatabase db = mReadWriteDB;
        
        // The list is read before the delete, since the mapping rows are what identify which
        // counters to lower.
        ArrayList<String> categoriesList = getBookmarkCategoriesList(bookmarkID);
		// 按書籤編輯的類別,刪除類別後要-1以分類的id分開類
		for (String category : categoriesList) {
			updateCategoryCount(category, -1);
		}
		// 直接把所有有關這個書籤的分類通通刪除
		db.delete(BOOKMARK_CATEGORY_MAPPING_TABLE, SQLFIELD_BOOKMARK_UUID + " = ? ", new String[]{bookmarkID});
    }
    
    /**
     * Reads the category row and writes it back with a new counter. An increment of 0 resets it to
     * 0, a positive one is added, and a negative one is applied only while the stored count is
     * above 0; otherwise it returns false and writes nothing. Examples: 3 with -1 gives 2, 0 with
     * -1 returns false, and -1 (set by onUpgrade) with +1 gives 0.
     */
    private boolean updateCategoryCount(String categoryUUID, int incrementCriteria)
    {
    	SQLiteDatabase db = mReadWriteDB;
    	
        String selectionArgs[] = new String[]{categoryUUID};

        Cursor cursor = db.rawQuery("SELECT "+ SQLFIELD_CATEGORY_ID +", "+ SQLFIELD_CATEGORY_NAME +", "+ 
        						     SQLFIELD_CATEGORY_ORDER+", "+SQLFIELD_CATEGORY_MODIFY_TIME+", "+ SQLFIELD_CATEGORY_COUNTED_BOOKMARK +
        							" FROM " + BOOKMARK_CATEGORY_TABLE_NAME + " WHERE " + SQLFIELD_CATEGORY_ID + " = ?", selectionArgs);
        
        // If no row matches, these fields stay at their defaults, and the UPDATE below then
        // matches no row.
        CategoryField _tmpCategory = new CategoryField();
        
        if (cursor != null) 
        {
        	
            while (cursor.moveToNext()) 
            {
                _tmpCategory.mCategoryUUID = cursor.getString(0);
                _tmpCategory.mCategoryName = cursor.getString(1);
                _tmpCategory.mCategoryOrder = cursor.getInt(2);
                
                _tmpCategory.mCategoryModifyTime = cursor.getString(3);
                Integer countedBookmark = cursor.getInt(4);
                if (countedBookmark == null) {
                    _tmpCategory.mCountedBookmark = 0;
                } else {
                    _tmpCategory.mCountedBookmark = countedBookmark.intValue();
                }
            }
            cursor.close();
            ContentValues cv = new ContentValues();
            cv.put(SQLFIELD_CATEGORY_ID, _tmpCategory.mCategoryUUID);
            cv.put(SQLFIELD_CATEGORY_NAME, _tmpCategory.mCategoryName);
            cv.put(SQLFIELD_CATEGORY_ORDER, _tmpCategory.mCategoryOrder);
            cv.put(SQLFIELD_CATEGORY_MODIFY_TIME, _tmpCategory.mCategoryModifyTime);
            
            // A decrement on a count of 0, or on the -1 marker, stops here, so decrements alone do
            // not push a counter below 0.
            if (incrementCriteria == 0) {
                _tmpCategory.mCountedBookmark = 0;
            } else if(incrementCriteria > 0 || _tmpCategory.mCountedBookmark > 0) {
                _tmpCategory.mCountedBookmark += incrementCriteria;  
            } else {
                return false;
            }
            
            cv.put(SQLFIELD_CATEGORY_COUNTED_BOOKMARK, _tmpCategory.mCountedBookmark);
            int affectedRows = db.update(BOOKMARK_CATEGORY_TABLE_NAME, cv, SQLFIELD_CATEGORY_ID + " = ?", new String[] { categoryUUID } );
            
            // True only when exactly one row was updated, so a missing category returns false.
            if(affectedRows == 1)
            	return true;
            else
            	return false;
        }
        else
            return false;
    }

	/**
	 * Deletes every row pairing this bookmark and category and lowers the counter by one however
	 * many rows were removed. Returns false when none matched or the counter could not be lowered.
	 */
	public boolean removeCategoryBookmarkMappingTableEntry(String bookmarkUUID, String categoryUUID) {
		SQLiteDatabase db = getWritableDatabase();
        String whereClause = SQLFIELD_BOOKMARK_UUID + " = ? AND " + SQLFIELD_CATEGORY_ID + " = ?";
        String[] whereArgs = new String[2];
        whereArgs[0] = bookmarkUUID;
        whereArgs[1] = categoryUUID;
        
        int rowDeleted = db.delete(BOOKMARK_CATEGORY_MAPPING_TABLE, whereClause, whereArgs);
        PPLog.debugLog(TAG, "刪除對應表的欄位結果 : " + rowDeleted);
        // The counter is touched only after a real deletion, so repeating a call for a pair
        // already removed changes nothing.
        if (rowDeleted > 0) {
            boolean updated = updateCategoryCount(categoryUUID, -1);
            PPLog.debugLog(TAG, "更新類別表裡面的數量欄位的結果 : " + updated);
            return updated;
        }

        return false;
	}
    
	
	/**
	 * Finishes an upgrade from below version 4. Each half runs only when onUpgrade set its static
	 * flag and clears that flag at the end, so the method should run once after getInstance and
	 * before any code relies on UUIDs.
	 */
	public void FillUUIDs() {
		if (mNeedFillBookmarkUUID) {
			// Fill whole BookmarkUUID
			SQLiteDatabase db = mReadWriteDB;
			Cursor cursor;
			String sqlString = "SELECT * FROM " + BOOKMARK_TABLE_NAME;
			cursor = db.rawQuery(sqlString, null);
			if (cursor != null) {
				ContentValues cv = new ContentValues();
				while (cursor.moveToNext()) {
					// Each row gets a fresh ID from Utility.getUniqueID(16). The update matches
					// rows by the BookMarkerID value read from SELECT * position BOOKMARK_ID.
					cv.put(SQLFIELD_BOOKMARK_UUID, Utility.getUniqueID(16));
					db.update("tbBookMarker",
							cv,
							SQLFIELD_BOOKMARK_ID + " = '"+ cursor.getInt(BOOKMARK_ID) + "'",
							null);
				}

				cursor.close();
			}

			
			// Cleared even when the cursor was null, so the fill is attempted once per upgrade.
			mNeedFillBookmarkUUID = false;
		}

		// This half uses getWritableDatabase, which returns the same cached connection as
		// mReadWriteDB.
		if (mNeedFillHistoryUUID) {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor;
			String sqlString = "SELECT * FROM " + HISTORY_TABLE_NAME;
			cursor = db.rawQuery(sqlString, null);
			if (cursor != null) {
				ContentValues cv = new ContentValues();
				while (cursor.moveToNext()) {
					cv.put(SQLFIELD_HISTORY_UNIQUEID, Utility.getUniqueID(16));
					// The bookmark link is cleared first and set below only where a single
					// matching bookmark exists.
					cv.put(SQLFIELD_HISTORY_BOOKMARKID, "");
					db.update("tbHistory",
							cv,
							SQLFIELD_HISTORY_ID + " = '"+ cursor.getInt(HISTORY_ID) + "'",
							null);
				}

				cursor.close();
			}
			
			// Link every history record to its matching bookmark.
			HistoryDBData historyData = queryHistoryResultFromDB();
			// These lists are indexed together by i, so entry i of each is taken to describe the
			// same history row.
			ArrayList<String> uuidArray = historyData.getHistoryUUIDs();
			ArrayList<String> wordArray = historyData.getKey();
			ArrayList<String> sorceLanArray = historyData.getSrcLang();
			ArrayList<String> targetLanArray = historyData.getTargetLang();
			ArrayList<String> recogEngineArray = historyData.getRecogEngine();
			String[] projectedFields = new String[] {
					SQLFIELD_BOOKMARK_UUID };
			// The WHERE clause has five placeholders, one for each value in this array.
			String selectionAndList[] = new String[5];
			
			
			ContentValues cv = new ContentValues();
			// Each history row is looked up again by UUID to get its dictionary value, the fifth
			// key.
			for (int i = 0; i < uuidArray.size(); i++) {
				String ClauseAndList = SQLFIELD_BOOKMARK_WORD +" = ? and "+ SQLFIELD_BOOKMARK_SRCLANG +" = ? and "+
						SQLFIELD_BOOKMARK_TARGETLANG +" =? and "+ SQLFIELD_BOOKMARK_RECOG_ENGINE +" =? and "+
						SQLFIELD_DICT_DB +" =?";
				selectionAndList[0] = wordArray.get(i); 
				selectionAndList[1] = sorceLanArray.get(i); 
				selectionAndList[2] = targetLanArray.get(i); 
				selectionAndList[3] = recogEngineArray.get(i);
				DictWordField historyRecord = queryHistoryRecordById(uuidArray.get(i));
				// A NULL dictionary never matches "= ?", so such a row stays unlinked.
				if (historyRecord == null || historyRecord.mDictDB == null)
					continue;
				selectionAndList[4] = historyRecord.mDictDB;
				
				Cursor cursorTmp = this.queryBookMarkFromDB(projectedFields,
						ClauseAndList,
						selectionAndList,
						null);
				if (cursorTmp != null) {
					
					// A link is written only when exactly one bookmark has the same five values;
					// zero or several matches leave it empty.
					if(cursorTmp.getCount() == 1) {
						 cursorTmp.moveToNext();
						 // cv is reused across rows, but each pass overwrites its single key
						 // before the update.
						 cv.put(SQLFIELD_HISTORY_BOOKMARKID, cursorTmp.getString(0));
						
						 db.update("tbHistory",
					     cv,
					     SQLFIELD_HISTORY_UNIQUEID + " = ?",
					     new String[] { uuidArray.get(i) });
					}
					
					cursorTmp.close();				
				}

			}
			
			// Cleared after the pass, so later calls skip both the fill and the linking.
			mNeedFillHistoryUUID = false;
		}
	}

	/**
	 * Returns all categories by CategoryOrder ascending, with their stored counters. A query
	 * SQLiteException gives an empty list instead of propagating.
	 */
	public ArrayList<CategoryField> getAllCategories() 
	{
		ArrayList<CategoryField> result = new ArrayList<CategoryField>();

		String projectedFields[] = new String[] 
				{ SQLFIELD_CATEGORY_ID, 
				  SQLFIELD_CATEGORY_NAME,
		          SQLFIELD_CATEGORY_ORDER, 
		          SQLFIELD_CATEGORY_MODIFY_TIME,
		          SQLFIELD_CATEGORY_COUNTED_BOOKMARK};
		
		SQLiteDatabase db = mReadWriteDB;

		Cursor cursor = null;
		// Catching here means a missing category table, for example before an upgrade adds it,
		// shows up as no categories.
		try {
			cursor = db.query(BOOKMARK_CATEGORY_TABLE_NAME,
							  projectedFields, 
							  null, 
							  null, 
							  null,
						      null,
							  SQLFIELD_CATEGORY_ORDER +" asc");
		} catch (SQLiteException e) 
		{
			e.printStackTrace();
			cursor = null;
		}

		if (cursor != null) 
		{
			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) 
			{
				CategoryField categoryField = new CategoryField();

				categoryField.mCategoryUUID = cursor.getString(0);
				categoryField.mCategoryName = cursor.getString(1);
				categoryField.mCategoryOrder = cursor.getInt(2);
				categoryField.mCategoryModifyTime = cursor.getString(3);
				categoryField.mCountedBookmark = cursor.getInt(4);
                PPLog.debugLog("Alder20180720", "取得類別的ID " + categoryField.mCategoryUUID + ", 書籤數量是 = " + categoryField.mCountedBookmark);
				result.add(categoryField);

				cursor.moveToNext();
			}
			cursor.close();
		}

		return result;
	}
	
	/**
	 * Returns null when no row has this ID or the query throws. With several rows, the first is
	 * used.
	 */
	public CategoryField getCategory(String uuid)
	{
		CategoryField category = null;
		
		SQLiteDatabase db = mReadWriteDB;
		
		String projectedFields[] = new String[] 
                { SQLFIELD_CATEGORY_ID, 
                  SQLFIELD_CATEGORY_NAME,
                  SQLFIELD_CATEGORY_ORDER, 
                  SQLFIELD_CATEGORY_MODIFY_TIME,
                  SQLFIELD_CATEGORY_COUNTED_BOOKMARK};
		
		String whereClause = SQLFIELD_CATEGORY_ID + " = ?";
		String whereArgs[] = new String[]{uuid};
		Cursor cursor = null;
		
		try {
			cursor = db.query(BOOKMARK_CATEGORY_TABLE_NAME, 
			    			  projectedFields, 
			    			  whereClause, 
			    			  whereArgs, 
			    			  null, 
			    			  null, 
			    			  null);
		} catch (SQLiteException e) 
		{
			e.printStackTrace();
			cursor = null;
		}
		
		// The cursor is closed on every path below, whether or not a row was found.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			category = new CategoryField();
			category.mCategoryUUID = cursor.getString(0);
			category.mCategoryName = cursor.getString(1);
			category.mCategoryOrder = cursor.getInt(2);
			category.mCategoryModifyTime = cursor.getString(3);
			category.mCountedBookmark = cursor.getInt(4);
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		return category;
	}
	
	public long addCategory(CategoryField mCategory) {
		return addCategory(mCategory, false);
	}
	
	/**
	 * Inserts the category exactly as given, counter included, and returns the new rowid, or -1
	 * when the insert threw. A CategoryUUID already present is one such case; it is logged, not
	 * thrown.
	 */
	public long addCategory(CategoryField mCategory, boolean needNotify) 
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SQLFIELD_CATEGORY_ID, mCategory.mCategoryUUID);
		cv.put(SQLFIELD_CATEGORY_NAME, mCategory.mCategoryName);
		cv.put(SQLFIELD_CATEGORY_ORDER, mCategory.mCategoryOrder);
		cv.put(SQLFIELD_CATEGORY_MODIFY_TIME, mCategory.mCategoryModifyTime);
		// The caller's counter is stored as is; nothing here counts existing bookmarks for the new
		// ID.
		cv.put(SQLFIELD_CATEGORY_COUNTED_BOOKMARK, mCategory.mCountedBookmark);

		long rowID = -1;
		try {
			rowID = db.insertOrThrow( BOOKMARK_CATEGORY_TABLE_NAME, null, cv );

            if (rowID != -1 && needNotify)
            {
                Intent intent = new Intent();
                intent.setAction("LocalBroadCast_CATEGORY_Database_Changed");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

		} catch (SQLException error) {
			PPLog.releaseLog(TAG, error.getMessage(), error);
		}
		return rowID; 
	}
	
	public boolean updateCategories(ArrayList<CategoryField> mCategoryList) {
		return updateCategories(mCategoryList, false);
	}

	/**
	 * Rewrites each category by its ID, CountedBookmark included, so the in-memory counters
	 * replace the stored ones. Returns true only when every item matched a row, while the
	 * broadcast goes out when at least one did. Example: three items with one unknown ID give
	 * false but still notify.
	 */
	public boolean updateCategories(ArrayList<CategoryField> mCategoryList,
			boolean needNotify) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		int nUpdated = 0;
		boolean bOneDeleted = true;
		for (CategoryField mCategory : mCategoryList) {
			cv.put(SQLFIELD_CATEGORY_ID, mCategory.mCategoryUUID);
			cv.put(SQLFIELD_CATEGORY_NAME, mCategory.mCategoryName);
			cv.put(SQLFIELD_CATEGORY_ORDER, mCategory.mCategoryOrder);
			cv.put(SQLFIELD_CATEGORY_MODIFY_TIME, mCategory.mCategoryModifyTime);
			cv.put(SQLFIELD_CATEGORY_COUNTED_BOOKMARK, mCategory.mCountedBookmark);
			int result = db.update(	BOOKMARK_CATEGORY_TABLE_NAME, cv, 
								SQLFIELD_CATEGORY_ID + " = ?",
								new String[] { mCategory.mCategoryUUID });
			// Each item is updated separately with no transaction, so earlier updates stay if a
			// later one throws.
			if (result != 0) {
				nUpdated++;
			}
			bOneDeleted = bOneDeleted && (result != 0);
		}

		if (nUpdated > 0 && needNotify) {
			// Change category order. just send one Database Changed
			// notification.
			Intent intent = new Intent();
			intent.setAction("LocalBroadCast_CATEGORY_Database_Changed");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		// True means every item updated a row; one unmatched ID makes the whole result false.
		return bOneDeleted;

	}

	public boolean updateCategory(CategoryField mCategory) {
		return updateCategory(mCategory, false);
	}

	/**
	 * Single-row version of updateCategories. The transaction wraps one UPDATE, and the stored
	 * counter is replaced by mCategory.mCountedBookmark.
	 */
	public boolean updateCategory(CategoryField mCategory, boolean needNotify) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		ContentValues cv = new ContentValues();
		cv.put(SQLFIELD_CATEGORY_ID, mCategory.mCategoryUUID);
		cv.put(SQLFIELD_CATEGORY_NAME, mCategory.mCategoryName);
		cv.put(SQLFIELD_CATEGORY_ORDER, mCategory.mCategoryOrder);
		cv.put(SQLFIELD_CATEGORY_MODIFY_TIME, mCategory.mCategoryModifyTime);
		cv.put(SQLFIELD_CATEGORY_COUNTED_BOOKMARK, mCategory.mCountedBookmark);

		int result = db.update(	BOOKMARK_CATEGORY_TABLE_NAME, cv, 
								SQLFIELD_CATEGORY_ID + " = ?",
								new String[] { mCategory.mCategoryUUID });

		db.setTransactionSuccessful();
		db.endTransaction();

		if (result != 0 && needNotify) {
			Intent intent = new Intent();
			intent.setAction("LocalBroadCast_CATEGORY_Database_Changed");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}

		return (result != 0);
	}

	public int removeCategories(ArrayList<CategoryField> mCategoryList) {
		return removeCategories(mCategoryList, false);
	}

	/**
	 * Deletes only the category rows, counting those that existed, all inside one transaction.
	 * Bookmark tags and mapping rows that point at the deleted IDs are left as they are, unlike
	 * removeCategory.
	 */
	public int removeCategories(ArrayList<CategoryField> mCategoryList,
			boolean needNotify) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		int nDeleted = 0;
		for (int i = 0; i < mCategoryList.size(); i++) {
			CategoryField mCategory = mCategoryList.get(i);

			// Unknown IDs delete nothing and are not counted.
			int Count = db.delete(BOOKMARK_CATEGORY_TABLE_NAME,
					SQLFIELD_CATEGORY_ID + " = ?",
					new String[] { mCategory.mCategoryUUID });
			if (Count != 0) {
				nDeleted++;
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();

		if (nDeleted != 0 && needNotify) {
			// CategoryID 刪除時, 因為牽扯到其他的Category也會更改到的.
			Intent intent = new Intent();
			intent.setAction("LocalBroadCast_CATEGORY_Database_Changed");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}

		return nDeleted;
	}

	public int removeCategory(CategoryField mCategory) {
		return removeCategory(mCategory, false);
	}

	/**
	 * Deletes the category, then removes its ID from every bookmark mapped to it. It runs on the
	 * shared connection without a transaction. The return is 1 if the row existed, else 0, and the
	 * tag cleanup runs in both cases.
	 */
	public int removeCategory(CategoryField mCategory, boolean needNotify) {
		SQLiteDatabase db = mReadWriteDB;

		int Count = db.delete(BOOKMARK_CATEGORY_TABLE_NAME,
				SQLFIELD_CATEGORY_ID + " = ?",
				new String[] { mCategory.mCategoryUUID });
       
        int nDeleted = 0;
        if (Count != 0)
        {
        	nDeleted++;
        }

		// The cleanup finds bookmarks through the mapping table, so bookmarks whose tags name this
		// ID without a mapping row keep it.
		removeCategoriesTableEntriesByCategoryUUID(mCategory.mCategoryUUID);

		if (nDeleted != 0 && needNotify) {
			// CategoryID 刪除時, 因為牽扯到其他的Category也會更改到的.
			Intent intent = new Intent();
			intent.setAction("LocalBroadCast_CATEGORY_Record_Removed");
			intent.putExtra("類別的UUID",
					mCategory.mCategoryUUID);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}

		return nDeleted;
	}
	
	/**
	 * For each bookmark mapped to this category, drops that ID from its tag list (ignoring case),
	 * falls back to the ID ending in 1 when nothing remains, and saves through updateBookmark.
	 * Example: "A,B" without B becomes "A", and "B" alone becomes the ID ending in 1.
	 */
	private void removeCategoriesTableEntriesByCategoryUUID(String categoryID)
	{
		// Bookmark IDs are read first. updateBookmark then deletes each bookmark's mapping rows,
		// those for this category included, and re-adds the rest.
		ArrayList<String> bookmarkIDList = getBookmarkListByCategoryUUID(categoryID);
		for (int i = 0 ; i < bookmarkIDList.size() ; i++) 
		{
			String bookmarkUUID = bookmarkIDList.get(i);
			DictWordField word = queryBookMarkByUUID(bookmarkUUID);
			// queryBookMarkByUUID returns null for a UUID that is not found exactly once, so the
			// mapping must point at an existing bookmark.
			String[] tagArray = word.mTags.split(",");
			StringBuilder builder = new StringBuilder();
			for (String j : tagArray) 
			{
				if (!j.equalsIgnoreCase(categoryID)) 
				{
					if (builder.length()>0) 
					{
						builder.append(",");
					}
					builder.append(j);
				}
			}

			// Keeps every bookmark in at least one category, matching what removeDefaultCategories
			// returns for an empty list.
			if (builder.length() == 0) 
			{
				builder.append("00000000000000000000000000000001");
			}

			String tags = builder.toString();
			word.mTags = tags;
			updateBookmark(word, false);
		}
	}

	/**
	 * Returns the bookmark UUIDs mapped to a category, one per mapping row, so a bookmark mapped
	 * twice appears twice.
	 */
	public ArrayList<String> getBookmarkListByCategoryUUID(String categoryUUID) {
		ArrayList<String> mList = new ArrayList<String>();

		String[] projectedFields = new String[] { SQLFIELD_BOOKMARK_UUID, SQLFIELD_CATEGORY_ID };

		String whereClause = SQLFIELD_CATEGORY_ID + " = ? ";

		SQLiteDatabase db = mReadWriteDB;
		Cursor cursor = db.query(BOOKMARK_CATEGORY_MAPPING_TABLE,
				projectedFields, whereClause, new String[] { categoryUUID }, null,
				null, null);

		if (cursor == null) {
			return mList;
		}

		while (cursor.moveToNext()) {
			mList.add(cursor.getString(0));
		}

		cursor.close();

		return mList;
	}
    
	public boolean changeBookmarkCategory(CategoryField mOldCategory, String mNewCategoryUUID) {
		return changeBookmarkCategory(mOldCategory, mNewCategoryUUID, false);
	}

	/**
	 * Replaces the old category ID with the new one in the tag text of each bookmark whose tags
	 * contain it. The mapping table and counters are not changed here. Returns true when at least
	 * one bookmark matched, and false for null or empty IDs.
	 */
	public boolean changeBookmarkCategory(CategoryField mOldCategory, String mNewCategoryUUID, boolean needNotify)
	{
		if (mOldCategory == null || mNewCategoryUUID == null
				|| mOldCategory.mCategoryUUID.isEmpty()
				|| mNewCategoryUUID.isEmpty()) {
			return false;
		}

		SQLiteDatabase db = mReadWriteDB;

		ContentValues cv = new ContentValues();

		// A substring match, so the old ID is also found inside a longer tag text.
		String whereClause = SQLFIELD_BOOKMARK_TAGS + " like ? ";
		String[] mappingValues = new String[] { "%" + mOldCategory.mCategoryUUID + "%" };

		Cursor cursor = this.queryBookMarkFromDB(new String[] {
				SQLFIELD_BOOKMARK_UUID, SQLFIELD_BOOKMARK_TAGS }, whereClause,
				mappingValues, null);

		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext()) 
			{
				// String.replaceAll treats the old ID as a regular expression and replaces every
				// occurrence in the text.
				String bookmarkTags = cursor.getString(1).replaceAll(mOldCategory.mCategoryUUID, mNewCategoryUUID);
				cv.put(SQLFIELD_BOOKMARK_TAGS, bookmarkTags);

				db.update(BOOKMARK_TABLE_NAME, cv, SQLFIELD_BOOKMARK_UUID
						+ " = ? ", new String[] { cursor.getString(0) });
			}

			cursor.close();

			if (needNotify) {
				Intent intent = new Intent();
				intent.setAction("LocalBroadCast_BOOKMARK_Database_Changed");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
			// True once any bookmark matched, regardless of how many updates changed a row.
			return true;
		}

		if (cursor != null) {
			cursor.close();
		}

		return false;


	}

	/**
	 * Deletes every history row without a broadcast; bookmarks are unaffected.
	 */
	public void clearHistoryResultDB() {
		SQLiteDatabase db = mReadWriteDB;
		db.delete(HISTORY_TABLE_NAME, null, null);
	}
	
	/**
	 * Deletes each entry by its history UUID when present, otherwise by the five-column key.
	 * Returns the total number of rows removed, which can exceed the list size when one key
	 * matches several rows.
	 */
	public int clearHistoryResultDB(ArrayList<DictWordField> mHistoryList) 
	{
		SQLiteDatabase db = mReadWriteDB;

		int nDeleted = 0;

		for (DictWordField mHistory : mHistoryList) {
			String whereClause = null;
			String[] whereArgs = null;
			// A UUID pins one row, while the key fallback removes every row with the same word,
			// languages, engine and dictionary.
			if (mHistory.mHistoryUUID != null
					&& !mHistory.mHistoryUUID.isEmpty()) {
				whereClause = SQLFIELD_HISTORY_UNIQUEID + " = ?";
				whereArgs = new String[] { mHistory.mHistoryUUID };
			} else {
				whereClause = SQLFIELD_HISTORY_WORD + " = ? and "
						+ SQLFIELD_HISTORY_SRCLANG + " = ? and "
						+ SQLFIELD_HISTORY_TARGETLANG + " = ? and "
						+ SQLFIELD_HISTORY_RECOG_ENGINE + " = ? and "
						+ SQLFIELD_DICT_DB + " = ?";
				whereArgs = new String[] { mHistory.mData, mHistory.mDataLang,
						mHistory.mTransLang, mHistory.mSearchEngine,
						mHistory.mDictDB };
			}

			int result = db.delete(HISTORY_TABLE_NAME, whereClause, whereArgs);

			nDeleted += result;
		}
		return nDeleted;
	}

	public void deleteBookMarkByUUID(String UUID) 
	{
		deleteBookMarkByUUID(UUID, false);
	}

	/**
	 * Deletes the bookmark with this UUID, lowers the counter of the ID ending in 0, then removes
	 * its mapping rows one tag at a time, each lowering that category's counter.
	 */
	public void deleteBookMarkByUUID(String UUID ,  boolean needNotify) 
	{
		SQLiteDatabase db = mReadWriteDB;
		
		Cursor cursor = db.query(BOOKMARK_TABLE_NAME, 
								 new String[] { 
				SQLFIELD_BOOKMARK_UUID, 
				SQLFIELD_BOOKMARK_WORD,
				SQLFIELD_BOOKMARK_TYPE },
                                 SQLFIELD_BOOKMARK_UUID + " = ?",
                                 new String[] { UUID },
                                 null,
                                 null, null);
		
		if(cursor!=null)
		{
			while(cursor.moveToNext())
			{
				// The full record is loaded before the delete because its tags are needed
				// afterwards to find the mapping rows.
				DictWordField word = queryBookMarkByUUID(UUID);
				
				db.delete(BOOKMARK_TABLE_NAME,
	                       new String(SQLFIELD_BOOKMARK_UUID + " = ?"), 
	                       new String[] {cursor.getString(0)});				
				// Lowered once for each deleted row, matching the increment made when the bookmark
				// was inserted.
				updateCategoryCount("00000000000000000000000000000000", -1);
				
				// Tags with no mapping row, such as the fixed IDs skipped when mappings were
				// added, just delete nothing and return false.
				String[] categoryMappingList = word.mTags.split(",");
				for (String categoryID : categoryMappingList) 
				{
					removeCategoryBookmarkMappingTableEntry(word.mBookMarkUUID, categoryID);
				}
								
				if (needNotify) {
					Intent intent = new Intent();
					intent.setAction("LocalBroadCast_Bookmark_Record_Removed");
					intent.putExtra("BOOKMARK_CHANGED_RECORD_ID",
							cursor.getString(0));
					intent.putExtra("BOOKMARK_CHANGED_RECORD_TYPE",
							cursor.getString(2));
					LocalBroadcastManager.getInstance(mContext)
							.sendBroadcast(intent);
				}
			}
			
			cursor.close();
		}
	}
	
	public boolean addBookMarkToDB(String source, String destination,
			String dataEngine, String word, String translation,
			String destinationWebContent, String type, String rating,
			String tags, long date, String productUUID, String UUID, String dictDB) {
		return addBookMarkToDB(source, destination, dataEngine, word,
				translation, destinationWebContent, type, rating, tags, date,
				productUUID, UUID, dictDB, false);
	}
	
	/**
	 * Insert or update by the five-column key with cleaned tags. Returns true after a new row, and
	 * false when the connection is closed, when an existing row was updated, or when a sentence
	 * insert failed and was applied as an update by UUID.
	 */
	public boolean addBookMarkToDB( String source, String destination, String dataEngine, 
									String word, String translation,  String destinationWebContent,
									String type, String rating, String tags, long date, String productUUID,
                                    String UUID, String dictDB,		 boolean needNotify)
	{
		SQLiteDatabase db = mReadWriteDB;
		if (!this.IsDBOpen())
		{
			return false;
		}

		ContentValues cv = new ContentValues();

		String[] projectedFields = new String[] 
  				{SQLFIELD_BOOKMARK_WORD, SQLFIELD_BOOKMARK_SRCLANG, 
  					SQLFIELD_BOOKMARK_TARGETLANG, SQLFIELD_BOOKMARK_RECOG_ENGINE, 
  					SQLFIELD_DICT_DB, SQLFIELD_BOOKMARK_UUID}; 
		
		String checkSql = SQLFIELD_BOOKMARK_WORD + "= ? and " 
				+ SQLFIELD_BOOKMARK_SRCLANG + " = ? and " 
				+ SQLFIELD_BOOKMARK_TARGETLANG + " = ? and " 
				+ SQLFIELD_BOOKMARK_RECOG_ENGINE + " = ? and " 
				+ SQLFIELD_DICT_DB + " = ?";
		
		cv.put(SQLFIELD_BOOKMARK_WORD, word);
		String[] checkArgs = new String[]{word, source, destination, dataEngine, dictDB};
		Cursor cursor = this.queryBookMarkFromDB(projectedFields, checkSql, checkArgs, null);		
        // Tags are cleaned before either branch, so on update they replace the stored tags rather
        // than being merged with them as in addBookmarksToDB.
        tags = removeDefaultCategories(tags);
		// Only the first row matching the key is used; its old UUID is column 5 of the projection.
		if( cursor != null && cursor.getCount() > 0 )
		{		
			cursor.moveToNext();	
			String  bookmarkID = cursor.getString(5);
			
			cv.put(SQLFIELD_BOOKMARK_WORD, word);
			cv.put(SQLFIELD_BOOKMARK_TIME, date);
			cv.put(SQLFIELD_BOOKMARK_WORDESC , translation);	
			cv.put(SQLFIELD_BOOKMARK_SRCLANG, source);
			cv.put(SQLFIELD_BOOKMARK_TARGETLANG, destination);
			cv.put(SQLFIELD_DICT_DB, dictDB);
			cv.put(SQLFIELD_BOOKMARK_RECOG_ENGINE, dataEngine);
			cv.put(SQLFIELD_WEBCONTENT, destinationWebContent);
			
			//Add bookmark
			cv.put(SQLFIELD_BOOKMARK_WORDESC , translation);
			// type and rating must be exact enum constant names here, since valueOf is
			// case-sensitive; the insert branch stores them as given.
			cv.put(SQLFIELD_BOOKMARK_TYPE, BookmarkProtos.Bookmarks.Item.Type.valueOf(type).name());
			cv.put(SQLFIELD_BOOKMARK_RATING, BookmarkProtos.Bookmarks.Item.Rating.valueOf(rating).name());
			cv.put(SQLFIELD_BOOKMARK_TAGS, tags);
			
			String UUID2;
			if (UUID != null && (!UUID.isEmpty()))
			{
				UUID2 = UUID;
			}
			else
			{
				// Without a caller UUID, the existing row is given a newly generated one.
				UUID2 = Utility.ConfirmedUniqueID(mContext, null, BOOKMARK_TABLE_NAME);
			}
			
			removeCategoriesTableEntriesByBookmarkUUID(bookmarkID);
			
			cv.put(SQLFIELD_BOOKMARK_UUID, 	UUID2);
			
			try{   
				// Matched by key, so every row sharing the key gets UUID2. A failure is printed,
				// and the mapping re-add is then skipped.
				db.update(BOOKMARK_TABLE_NAME, cv, checkSql, checkArgs);
				addCategoriesTableEntries(UUID2, tags);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// For non-sentence types, the history row with the same key is then relinked from the
			// old bookmark UUID to UUID2.
			cursor.close();
			
			// 更新history資料裡的bookmark
			if( !type.equalsIgnoreCase("Sentence") )
				updateHistoryRecordContent( bookmarkID, UUID2, word, source, translation, destination, dataEngine,destinationWebContent, dictDB );
			
			
			if (needNotify)
			{
				Intent intent = new Intent();
				intent.setAction("LocalBroadCast_Bookmark_Record_Changed");
				intent.putExtra("BOOKMARK_CHANGED_RECORD_ID", UUID2) ;
				intent.putExtra("BOOKMARK_CHANGED_RECORD_TYPE", type);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
			
			// false here tells the caller that an existing bookmark was updated rather than added.
			return false;
		}
		else
		{            
			if(cursor!=null)
				cursor.close();
			// A fixed constant is stored in BookMarkerID for every new row.
			cv.put(SQLFIELD_BOOKMARK_ID, 5722691);    
			cv.put(SQLFIELD_BOOKMARK_WORDESC, translation);
			cv.put(SQLFIELD_BOOKMARK_SRCLANG, source);
			cv.put(SQLFIELD_BOOKMARK_TARGETLANG, destination);		  
			cv.put(SQLFIELD_BOOKMARK_TIME, date);
			cv.put(SQLFIELD_DICT_DB, dictDB);
			cv.put(SQLFIELD_BOOKMARK_RECOG_ENGINE, dataEngine);
			cv.put(SQLFIELD_WEBCONTENT, destinationWebContent);
			//Add bookmark
			cv.put(SQLFIELD_BOOKMARK_TYPE, type);
			cv.put(SQLFIELD_BOOKMARK_RATING, rating);
			cv.put(SQLFIELD_BOOKMARK_TAGS, tags);
			String UUID2;
			if (UUID != null && (!UUID.isEmpty()))
			{
				UUID2 = UUID;
			}
			else
			{
				UUID2 = Utility.ConfirmedUniqueID(mContext, null, BOOKMARK_TABLE_NAME);
			}
			
			cv.put(SQLFIELD_BOOKMARK_UUID, 	UUID2);
			
			try
			{
				// On success, the counter of the ID ending in 0 goes up, mapping rows are added,
				// and the added broadcast is sent if requested.
				db.insertOrThrow(BOOKMARK_TABLE_NAME, null, cv );
                // 因為收到了一個新的書籤, 所以預設類別的分類屬性 + 1 
                updateCategoryCount("00000000000000000000000000000000", 1);
                addCategoriesTableEntries(UUID2, tags);
				if (needNotify)
				{
					Intent intent = new Intent();
					intent.setAction("LocalBroadCast_Bookmark_Record_Added");
					intent.putExtra( "BOOKMARK_CHANGED_RECORD_ID", UUID2) ;
					intent.putExtra( "BOOKMARK_CHANGED_RECORD_TYPE", type);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
				
				return true;
			} catch (SQLException error) {

				// Only sentences retry as an update by UUID. For other types the exception is
				// dropped and execution reaches the final return true.
				if (type.equalsIgnoreCase("Sentence")) 
				{
					// Here replace all of the categories mapping mBookMarkUUID
					// with new.
					removeCategoriesTableEntriesByBookmarkUUID(UUID2);
					int result = db.update(BOOKMARK_TABLE_NAME, cv, 
									   SQLFIELD_BOOKMARK_UUID+"= ?", 
									   new String[] { UUID2 });
					addCategoriesTableEntries(UUID2, tags);
					if (result != 0 && needNotify)
					{
						Intent intent = new Intent();
						intent.setAction("LocalBroadCast_Bookmark_Record_Changed");
						intent.putExtra("BOOKMARK_CHANGED_RECORD_ID", UUID2);
						intent.putExtra("BOOKMARK_CHANGED_RECORD_TYPE", type);
						LocalBroadcastManager.getInstance(mContext)
								.sendBroadcast(intent);
					}

					return false;
				}
			} 
		}
		// Reached only when the insert threw for a type other than Sentence.
		return true;
	}
	
	/**
	 * Drops both fixed IDs (ignoring case) from a comma list and returns the ID ending in 1 when
	 * nothing remains, including for null or empty input. Example: "<ID ending in 0>,A,B" gives
	 * "A,B".
	 */
	private String removeDefaultCategories(String tags) {
		StringBuilder builder = new StringBuilder();
		if (tags != null && !tags.isEmpty()) {
			String[] tagArray = tags.split(",");
			for (String j : tagArray) {
				if (!"00000000000000000000000000000000".equalsIgnoreCase(j)
						&& !"00000000000000000000000000000001"
								.equalsIgnoreCase(j)) {
					if (builder.length() > 0) {
						builder.append(",");
					}
					builder.append(j);
				}
			}
		}
		// The fallback keeps every bookmark tagged with at least one category.
		if (builder.length() == 0) {
			builder.append("00000000000000000000000000000001");
		}
		tags = builder.toString();
		return tags;
	}
	
	/**
	 * Trims history to about 500 rows. It loads every row newest first, reads the time of the
	 * 501st and deletes rows at or before that time.
	 */
	public void purgeHistoryResult()
	{
		HistoryDBData historyData= new HistoryDBData();
		SQLiteDatabase db = mReadWriteDB;
				
		Cursor cursor = db.query(HISTORY_TABLE_NAME, new String[] { SQLFIELD_HISTORY_ID, SQLFIELD_HISTORY_WORD,
						SQLFIELD_HISTORY_WORD_TRANS, SQLFIELD_HISTORY_TIME, SQLFIELD_HISTORY_SRCLANG,
						SQLFIELD_HISTORY_TARGETLANG, SQLFIELD_HISTORY_RECOG_ENGINE, 
						SQLFIELD_WEBCONTENT, SQLFIELD_HISTORY_UNIQUEID, SQLFIELD_HISTORY_BOOKMARKID, SQLFIELD_DICT_DB },  
								 null, null, null, null, SQLFIELD_HISTORY_TIME +" DESC");

		if (cursor == null) 
		{
			return;
		}
		
		while (cursor.moveToNext()) 
		{
			 historyData.addHistory(
							cursor.getInt(0),
							cursor.getString(1),
							cursor.getString(2),
							cursor.getString(4),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getString(7),
							cursor.getLong(3),
							BookmarkProtos.Bookmarks.Item.Type.WORD.name(),
							BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name(),
							Utility.getUniqueIDFromInteger(1, 16),
							cursor.getString(8),
							cursor.getString(9),
							cursor.getString(10)
							);
		}
		cursor.close();
		
		// The times are taken to keep the query's newest-first order.
		ArrayList<Long> useTimeList = historyData.getTranTime();
		
		// Keep only the newest 500 records.
		if ( useTimeList.size() <= 500)
			return;
		
		historyData.getID();
			
		// Index 500 is the 501st newest time. Example: 503 rows leave 500, or fewer when rows
		// share the cutoff time with newer ones, because ties are deleted too.
		final Long startUpdateUseTime = useTimeList.get(500);
		
		String strWhere = SQLFIELD_HISTORY_TIME + " <= " + startUpdateUseTime ;
		
		db.delete(HISTORY_TABLE_NAME, strWhere, null );
	}
	
	public void addHistoryResultToDB(String source , String destination, String dataEngine , 
			                         String word, String translation, String destinationWebContent, 
			                         long date, String dictDB) 
	{
		addHistoryResultToDB(source, destination, dataEngine, word, translation, destinationWebContent, date, dictDB, false);
	}
	
	/**
	 * Insert or update by word, languages, engine and dictionary. A match gets new translation and
	 * content but keeps its search time; with no match, a row is inserted with a fresh history
	 * UUID and the table is trimmed.
	 */
	public void addHistoryResultToDB( String source , String destination, String dataEngine, 
			                          String word, String translation, String destinationWebContent,
			                          long date, String dictDB ,	boolean needNotify) 
	{
		SQLiteDatabase db = mReadWriteDB;
		if (!this.IsDBOpen())
			return;
		ContentValues cv = new ContentValues();

		String checkSql = SQLFIELD_HISTORY_WORD +" = ? and "
				         +SQLFIELD_HISTORY_SRCLANG + " = ? and "
				         +SQLFIELD_HISTORY_TARGETLANG +" = ? and "
				         +SQLFIELD_HISTORY_RECOG_ENGINE +" = ? and "
				         +SQLFIELD_DICT_DB +" = ?";
		String[] checkArgs = new String[]{word , source, destination, dataEngine, dictDB};
		// The match count is taken as the size of the key list returned.
		HistoryDBData historyList = this.queryHistoryResultFromDB(checkSql, checkArgs );

		ArrayList<String> historyArray = historyList.getKey();
		if (historyArray.size() > 0)
		{
			cv.put( SQLFIELD_HISTORY_WORD_TRANS, translation);
			cv.put(SQLFIELD_HISTORY_SRCLANG, source);
			cv.put(SQLFIELD_HISTORY_TARGETLANG, destination);
			cv.put(SQLFIELD_DICT_DB, dictDB);
			cv.put(SQLFIELD_HISTORY_RECOG_ENGINE, dataEngine);
			cv.put(SQLFIELD_WEBCONTENT, destinationWebContent);
			// Updates every row sharing the key, not only the first.
			db.update(HISTORY_TABLE_NAME, cv, checkSql, checkArgs);
			if( needNotify )
			{
				Intent intent = new Intent();
				intent.setAction("LocalBroadCast_History_Record_Changed");
				// The notified ID is the first UUID in the newest-first list, so it names the most
				// recent matching row.
				intent.putExtra("HISTORY_CHANGED_RECORD_ID", historyList.getHistoryUUIDs().get(0)) ;
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		} 
		else 
		{
			// Utility.ConfirmedUniqueID produces the ID with the history table name and the shared
			// mContext.
			String historyUUID = Utility.ConfirmedUniqueID(mContext, null, HISTORY_TABLE_NAME);
			
			cv.put(SQLFIELD_HISTORY_ID, 5722691);
			cv.put(SQLFIELD_HISTORY_WORD, word);
			cv.put(SQLFIELD_HISTORY_WORD_TRANS, translation);
			cv.put(SQLFIELD_HISTORY_TIME, date);
			cv.put(SQLFIELD_HISTORY_SRCLANG, source);
			cv.put(SQLFIELD_HISTORY_TARGETLANG, destination);
			cv.put(SQLFIELD_DICT_DB, dictDB);
			cv.put(SQLFIELD_HISTORY_RECOG_ENGINE, dataEngine);
			cv.put(SQLFIELD_WEBCONTENT, destinationWebContent);
			cv.put(SQLFIELD_HISTORY_UNIQUEID, historyUUID);
			
			try
			{
				db.insertOrThrow(HISTORY_TABLE_NAME, null, cv);
				// Trimming runs only after an insert, since updates do not add rows.
				purgeHistoryResult();
				if (needNotify) {
					Intent intent = new Intent();
					intent.setAction("LocalBroadCast_History_Database_Changed");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(
							intent);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}


	public void addHistoryResultToDBUpdateTime( String source , String destination, String dataEngine, 
			                                    String word, String translation, String destinationWebContent,
			                                    long date, String dictDB ) 
	{
		addHistoryResultToDBUpdateTime(source, destination, dataEngine, word, translation, 
				destinationWebContent, date, dictDB, false);
	}
	
	/**
	 * Same as addHistoryResultToDB except that a match also has its SearchTimes set to date. That
	 * moves it to the front of newest-first lists and keeps it out of the next trim.
	 */
	public void addHistoryResultToDBUpdateTime( String source , String destination, String dataEngine, 
			                                    String word, String translation, String destinationWebContent,
			                                    long date, String dictDB , boolean needNotify) 
	{
		SQLiteDatabase db = mReadWriteDB;
		if (!this.IsDBOpen())
			return;
		ContentValues cv = new ContentValues();
		String checkSql = SQLFIELD_HISTORY_WORD +" = ? and "
				         +SQLFIELD_HISTORY_SRCLANG + " = ? and "
				         +SQLFIELD_HISTORY_TARGETLANG +" = ? and "
				         +SQLFIELD_HISTORY_RECOG_ENGINE + " = ? and "
				         +SQLFIELD_DICT_DB +" = ?";
		
		String[] checkArgs = new String[]{word , source, destination, dataEngine, dictDB};
		HistoryDBData historyList = queryHistoryResultFromDB(checkSql, checkArgs);

		ArrayList<String> historyArray = historyList.getKey();
		if (historyArray.size() > 0)
		{
			// Setting the time here is the only difference from addHistoryResultToDB's update
			// branch.
			cv.put(SQLFIELD_HISTORY_TIME, date);
			cv.put(SQLFIELD_HISTORY_WORD_TRANS, translation);
			cv.put(SQLFIELD_HISTORY_SRCLANG, source);
			cv.put(SQLFIELD_HISTORY_TARGETLANG, destination);
			cv.put(SQLFIELD_DICT_DB, dictDB);
			cv.put(SQLFIELD_HISTORY_RECOG_ENGINE, dataEngine);
			cv.put(SQLFIELD_WEBCONTENT, destinationWebContent);
			
			db.update(HISTORY_TABLE_NAME, cv, checkSql, checkArgs);
			
			if( needNotify )
			{
				Intent intent = new Intent();
				intent
						.setAction("LocalBroadCast_History_Record_Changed");
				intent.putExtra("HISTORY_CHANGED_RECORD_ID",
						historyList.getHistoryUUIDs().get(0));
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(
						intent);
			}
		} 
		else 
		{
			String historyUUID = Utility.ConfirmedUniqueID(mContext, null, HISTORY_TABLE_NAME);
			
			cv.put(SQLFIELD_HISTORY_ID, 5722691);
			cv.put(SQLFIELD_HISTORY_WORD, word);
			cv.put(SQLFIELD_HISTORY_WORD_TRANS, translation);
			cv.put(SQLFIELD_HISTORY_TIME, date);
			cv.put(SQLFIELD_HISTORY_SRCLANG, source);
			cv.put(SQLFIELD_DICT_DB, dictDB);
			cv.put(SQLFIELD_HISTORY_TARGETLANG, destination);
			cv.put(SQLFIELD_HISTORY_RECOG_ENGINE, dataEngine);
			cv.put(SQLFIELD_WEBCONTENT, destinationWebContent);
			cv.put(SQLFIELD_HISTORY_UNIQUEID, historyUUID);
			try
			{
				db.insertOrThrow(HISTORY_TABLE_NAME, null, cv );
				purgeHistoryResult();
				if (needNotify) {
					Intent intent = new Intent();
					intent
							.setAction("LocalBroadCast_History_Database_Changed");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(
							intent);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hands out the shared connection; closing it would close it for every user of the singleton.
	 */
	public SQLiteDatabase getDatatBase() {
		return mReadWriteDB;
	}

	/**
	 * Returns every history row newest first, or null if the cursor is null. Type, rating and tags
	 * are filled with fixed values because history has no such columns.
	 */
	public HistoryDBData queryHistoryResultFromDB() {
		HistoryDBData historyData = new HistoryDBData();
		SQLiteDatabase db = mReadWriteDB;
		
		Cursor cursor = db.query(HISTORY_TABLE_NAME, new String[] { SQLFIELD_HISTORY_ID, SQLFIELD_HISTORY_WORD,
						SQLFIELD_HISTORY_WORD_TRANS, SQLFIELD_HISTORY_TIME, SQLFIELD_HISTORY_SRCLANG,
						SQLFIELD_HISTORY_TARGETLANG, SQLFIELD_HISTORY_RECOG_ENGINE, 
						SQLFIELD_WEBCONTENT, SQLFIELD_HISTORY_UNIQUEID, SQLFIELD_HISTORY_BOOKMARKID,SQLFIELD_DICT_DB },  
								 null, null, null, null, SQLFIELD_HISTORY_TIME +" DESC");

		if(cursor == null)
		{	
			return null;
		}
		
		while (cursor.moveToNext()) 
		{
			// The fixed WORD type, UNSPECIFIED_RATING and getUniqueIDFromInteger(1, 16) stand in
			// the bookmark-only slots, the same values onUpgrade gave old bookmarks.
			historyData.addHistory(	cursor.getInt(0),
								 cursor.getString(1),
								 cursor.getString(2),
								 cursor.getString(4),
								 cursor.getString(5),
								 cursor.getString(6),
								 cursor.getString(7),
								 cursor.getLong(3),
								 BookmarkProtos.Bookmarks.Item.Type.WORD.name() ,
								 BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name(),
								 Utility.getUniqueIDFromInteger(1, 16),
								 cursor.getString(8),
								 cursor.getString(9),
								 cursor.getString(10));		
		}
		
		cursor.close();
		
		return historyData;
	}
	
	/**
	 * Same mapping as the no-argument version but filtered by the caller's clause. It returns an
	 * empty HistoryDBData rather than null.
	 */
	public HistoryDBData queryHistoryResultFromDB(String whereClause, String[] whereArgs) {
		HistoryDBData historyData = new HistoryDBData();
		SQLiteDatabase db = mReadWriteDB;
		// ppopenDB has an empty body, so the query below runs on whatever state the connection is
		// in.
		if(!db.isOpen())
			ppopenDB();
		
		Cursor cursor = db.query(HISTORY_TABLE_NAME, new String[] { SQLFIELD_HISTORY_ID, SQLFIELD_HISTORY_WORD,
						SQLFIELD_HISTORY_WORD_TRANS, SQLFIELD_HISTORY_TIME, SQLFIELD_HISTORY_SRCLANG,
						SQLFIELD_HISTORY_TARGETLANG, SQLFIELD_HISTORY_RECOG_ENGINE, 
						SQLFIELD_WEBCONTENT, SQLFIELD_HISTORY_UNIQUEID, SQLFIELD_HISTORY_BOOKMARKID, SQLFIELD_DICT_DB },  
								 whereClause, whereArgs, null, null, SQLFIELD_HISTORY_TIME +" DESC");

		if (cursor != null)
		{
			while (cursor.moveToNext()) 
			{
				historyData.addHistory(	cursor.getInt(0),
									 cursor.getString(1),
									 cursor.getString(2),
									 cursor.getString(4),
									 cursor.getString(5),
									 cursor.getString(6),
									 cursor.getString(7), 
									 cursor.getLong(3),
									 BookmarkProtos.Bookmarks.Item.Type.WORD.name() ,
									 BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name(),
									 Utility.getUniqueIDFromInteger(1, 16),
									 cursor.getString(8),
									 cursor.getString(9),
									 cursor.getString(10)
						);
			}
		
			cursor.close();
		} 
       
		return historyData;
	}

	/**
	 * Returns one history row as a 13-slot array. Slots 0 and 1 hold converted languages, 2 word,
	 * 3 translation, 4 engine, 5 content, 6 to 8 the fixed type, rating and tag values, 9 history
	 * ID, 10 UUID, 11 bookmark link and 12 dictionary.
	 */
	public String[] queryHistoryResultForGoogleSearchFromDB(int index , String indexValue) {
		String[] args = new String[HISTORY_ENTRIES_COUNT];
		ppopenDB();

		String[] selectionArgs =new String[]{indexValue}; 
		
		String strWhere;
		// index 0 matches by word and 1 by history UUID; any other value returns null before any
		// query.
		switch( index )
		{
		case 0 :
			strWhere = SQLFIELD_HISTORY_WORD + " = ?";
			break;
		case 1:
			strWhere = SQLFIELD_HISTORY_UNIQUEID +" = ? ";
			break;
		default :	
			return null;
		}

		// The cursor positions used below are marked in the trailing comments.
		String projectedFields[] = new String[] {
				SQLFIELD_HISTORY_SRCLANG, SQLFIELD_HISTORY_TARGETLANG, //0,1
				SQLFIELD_HISTORY_WORD, SQLFIELD_HISTORY_WORD_TRANS, //2,3
				SQLFIELD_HISTORY_RECOG_ENGINE, SQLFIELD_WEBCONTENT, //4,5
				SQLFIELD_HISTORY_ID, SQLFIELD_HISTORY_UNIQUEID, //6,7
				SQLFIELD_HISTORY_BOOKMARKID ,SQLFIELD_DICT_DB}; //8,9
		
		Cursor cursor = queryHistoryResultFromDB(	projectedFields, 
													strWhere , 
													selectionArgs , 
													null);

		// With no match every slot stays null but the array is still returned; with several rows,
		// the last one read wins.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				args[0] = Utility.convertCountryName(cursor.getString(0));
				args[1] = Utility.convertCountryName(cursor.getString(1));
				args[2] = cursor.getString(2);
				args[3] = cursor.getString(3);
				args[4] = cursor.getString(4);
				args[5] = cursor.getString(5);
				args[6] = BookmarkProtos.Bookmarks.Item.Type.WORD.name();
				args[7] = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
				args[8] = Utility.getUniqueIDFromInteger(1, 16);
				args[9] = cursor.getString(6);
				args[10] = cursor.getString(7);
				args[11] = cursor.getString(8);	
				args[12] = cursor.getString(9);
			}

			cursor.close();
		}
		
		return args;
	}

	/**
	 * The word is always matched, and each other key is added only when non-null and non-empty.
	 * Example: ("go", "en", null, null, null) binds ["go", "en"], so any engine and dictionary
	 * match.
	 */
	public ArrayList<DictWordField> queryHistoryResultList(String dataWord, String source, String destination, String dataEngine, String dictDB)
	{
		ppopenDB();
		
		ArrayList<DictWordField> result = new ArrayList<DictWordField>();

		String strWhere;
		ArrayList<String> tempArray = new ArrayList<String>();
		tempArray.add(dataWord);
		strWhere = SQLFIELD_HISTORY_WORD + " = ?";
		
		// Keys are appended in a fixed order, and the arguments list grows in step with the ?
		// marks.
		if(source != null && !source.isEmpty())
		{
			strWhere += " and "+SQLFIELD_HISTORY_SRCLANG+" = ?";
			tempArray.add(source);
		}
		if(destination != null && !destination.isEmpty())
		{
			strWhere += " and "+SQLFIELD_HISTORY_TARGETLANG+" = ?";
			tempArray.add(destination);
		}
		if(dataEngine != null && !dataEngine.isEmpty())
		{
			strWhere += " and "+SQLFIELD_HISTORY_RECOG_ENGINE+" = ?";
			tempArray.add(dataEngine);
		}
		if(dictDB != null && !dictDB.isEmpty())
		{
			strWhere += " and "+SQLFIELD_DICT_DB+" = ?";
			tempArray.add(dictDB);
		}
		
		// The argument array is sized from the list, one entry per ? mark.
		tempArray.trimToSize();
		String[] selectionArgs =new String[tempArray.size()];
		tempArray.toArray(selectionArgs);
		
		String projectedFields[] = new String[] {
				SQLFIELD_HISTORY_SRCLANG, SQLFIELD_HISTORY_TARGETLANG, //0,1
				SQLFIELD_HISTORY_WORD, SQLFIELD_HISTORY_WORD_TRANS, //2,3
				SQLFIELD_HISTORY_RECOG_ENGINE, SQLFIELD_WEBCONTENT, //4,5
				SQLFIELD_HISTORY_ID, SQLFIELD_HISTORY_UNIQUEID, //6,7
				SQLFIELD_HISTORY_BOOKMARKID , SQLFIELD_HISTORY_TIME, SQLFIELD_DICT_DB}; //8,9,10
		
		Cursor cursor = queryHistoryResultFromDB(	projectedFields, 
													strWhere , 
													selectionArgs , 
													null);

		// The cursor comes from the private wrapper over query.
		while (cursor.moveToNext()) 
		{
			DictWordField word = new DictWordField();
			word.mWordID = cursor.getString(6);
			word.mData = cursor.getString(2);
	     	word.mTrans = cursor.getString(3);
	     	
	     	// The search time fills both the create time and the last-used time.
	     	word.mCreateTime = cursor.getString(9);
	     	word.mLastUsedTime = cursor.getString(9);
		
	     	word.mDataLang = Utility.convertCountryName(cursor.getString(0) );
	     	word.mTransLang = Utility.convertCountryName(cursor.getString(1) );
	     	
			word.mSearchEngine = cursor.getString(4);
	    	word.mWebContent = cursor.getString(5);
	    	word.mType = BookmarkProtos.Bookmarks.Item.Type.WORD.name();
	    	word.mRating = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
	    	word.mTags = null;
	    	word.mHistoryUUID = cursor.getString(7);
	    	word.mBookMarkUUID = cursor.getString(8);
	    	
	    	word.mDictDB = cursor.getString(10);
	    	
			result.add(word);
		}
		cursor.close();
		
		return result;
	}
	/**
	 * Thin wrapper over query on the history table; strWhere, selectargs and orderBy go straight
	 * through.
	 */
	private Cursor queryHistoryResultFromDB(String[] historyRecordFields, String strWhere, String[] selectargs, String orderBy) {
		SQLiteDatabase db = mReadWriteDB;
		
		return db.query(HISTORY_TABLE_NAME, historyRecordFields, strWhere, selectargs, null, null, orderBy );
	}

	public boolean removeHistoryBookmarkID(String historyUUID) {
		return removeHistoryBookmarkID(historyUUID, false);
	}

	/**
	 * Sets the bookmark link of the history row with this UUID to NULL. Returns true only when the
	 * row existed and was updated.
	 */
	public boolean removeHistoryBookmarkID(String historyUUID,
			boolean needNotify) {
		SQLiteDatabase db = getWritableDatabase();

		String projectedFields[] = new String[] { SQLFIELD_HISTORY_WORD,
				SQLFIELD_HISTORY_SRCLANG, SQLFIELD_HISTORY_WORD_TRANS,
				SQLFIELD_HISTORY_TARGETLANG,SQLFIELD_HISTORY_RECOG_ENGINE,
				SQLFIELD_WEBCONTENT, SQLFIELD_HISTORY_UNIQUEID,
				SQLFIELD_HISTORY_BOOKMARKID , SQLFIELD_DICT_DB }; 
		
		Cursor cursor = db
				.query(	HISTORY_TABLE_NAME, 
						projectedFields, 
						SQLFIELD_HISTORY_UNIQUEID + " = ?",
						new String[] { historyUUID }, 
						null, 
						null, 
						null);

		boolean bDeleted = false;
		if(cursor!=null && cursor.getCount() > 0 )
		{
			cursor.moveToNext();
			ContentValues cv = new ContentValues();
			// Typed as String so ContentValues.put picks the String overload and stores SQL NULL.
			String nullBookMark = null;
			cv.put(SQLFIELD_HISTORY_BOOKMARKID, nullBookMark);
			int result = db.update(HISTORY_TABLE_NAME,
					cv,
					SQLFIELD_HISTORY_UNIQUEID + " = ?",
					new String[] { historyUUID });
			
			if (result != 0) {
				bDeleted = true;
			}

			if (bDeleted && needNotify) {
				Intent intent = new Intent();
				intent.setAction("LocalBroadCast_History_Database_Changed");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(
						intent);
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		return bDeleted;
	}

	public boolean assignHistoryBookmarkID(String historyUUID, String bookmarkUUID) {
		return assignHistoryBookmarkID(historyUUID, bookmarkUUID, false);
	}

	/**
	 * Writes bookmarkUUID, which may be null, as the link of this history row; the lookup first
	 * confirms that the row exists.
	 */
	public boolean assignHistoryBookmarkID(String historyUUID,
			String bookmarkUUID, boolean needNotify) {
		SQLiteDatabase db = getWritableDatabase();

		String projectedFields[] = new String[] { SQLFIELD_HISTORY_WORD,
				SQLFIELD_HISTORY_SRCLANG, SQLFIELD_HISTORY_WORD_TRANS,
				SQLFIELD_HISTORY_TARGETLANG,SQLFIELD_HISTORY_RECOG_ENGINE,
				SQLFIELD_WEBCONTENT, SQLFIELD_HISTORY_UNIQUEID,
				SQLFIELD_HISTORY_BOOKMARKID , SQLFIELD_DICT_DB }; 
		
		Cursor cursor = db.query(HISTORY_TABLE_NAME, 
								 projectedFields,
								 SQLFIELD_HISTORY_UNIQUEID + " = ?",
								 new String[] { historyUUID }, null, null,
								 null);

		boolean bDeleted = false;
		if(cursor!=null && cursor.getCount() > 0 )
		{
			cursor.moveToNext();
			  ContentValues cv = new ContentValues();
			  // A null value stores SQL NULL, which is how removeBookmarkTag unlinks history.
			  cv.put(SQLFIELD_HISTORY_BOOKMARKID, bookmarkUUID);
			  int result = db.update(HISTORY_TABLE_NAME, cv, SQLFIELD_HISTORY_UNIQUEID
						+ " = ?", new String[] { historyUUID });
				
				if (result != 0) 
				{
					bDeleted = true;
				}

			if (bDeleted && needNotify) {
				Intent intent = new Intent();
				intent
						.setAction("LocalBroadCast_History_Record_Changed");
				intent.putExtra("HISTORY_CHANGED_RECORD_ID", historyUUID);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(
						intent);
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return bDeleted;
	}

	public boolean updateHistoryRecordContent(String oldBookmarkUUID, String bookmarkUUID, 
													  String word, String source, String wordTranslate, String destination, String dataEngine,
													  String url, String dictDB) {
		return updateHistoryRecordContent(oldBookmarkUUID, bookmarkUUID, word, source, 
				wordTranslate, destination, dataEngine, url, dictDB, false);
	}
	
	/**
	 * Finds history by the given word, languages, engine and dictionary, takes the first match and
	 * points its bookmark link at bookmarkUUID. The key columns are rewritten with the values that
	 * found the row.
	 */
	public boolean updateHistoryRecordContent(String oldBookmarkUUID, String bookmarkUUID, 
											  String word, String source, String wordTranslate, String destination, String dataEngine,
											  String url, String dictDB, boolean needNotify) {
		SQLiteDatabase db = getWritableDatabase();

		String projectedFields[] = new String[] { SQLFIELD_HISTORY_WORD,
				SQLFIELD_HISTORY_SRCLANG, SQLFIELD_HISTORY_WORD_TRANS,
			    SQLFIELD_HISTORY_TARGETLANG, SQLFIELD_HISTORY_RECOG_ENGINE,
			    SQLFIELD_WEBCONTENT, SQLFIELD_HISTORY_UNIQUEID,
			    SQLFIELD_HISTORY_BOOKMARKID , SQLFIELD_DICT_DB}; 
		
		String whereClause = SQLFIELD_HISTORY_WORD + " = ? and "
				           + SQLFIELD_HISTORY_SRCLANG + " = ? and "
						   + SQLFIELD_HISTORY_TARGETLANG + " = ? and "
						   + SQLFIELD_HISTORY_RECOG_ENGINE + " = ? and "
						   + SQLFIELD_DICT_DB + " = ?";
		
		String[] whereClauseArgs = new String[]{word, source, 
											    destination, 
											    dataEngine, dictDB};
		
		Cursor cursor = db.query(HISTORY_TABLE_NAME, projectedFields,
				                 whereClause, 
				                 whereClauseArgs,
				                 null,  
				                 null, 
				                 null);
		
		boolean bDeleted = false;
		// Nothing is written when no history row has this key; the method then returns false.
		if(cursor!=null && cursor.getCount() > 0 )
		{
			cursor.moveToNext();
			// Only the first matching row is updated, selected by its history UUID.
			String historyUUID = cursor.getString(6);
			
			String oldWord = cursor.getString(2);
			String oldURL  = cursor.getString(5);
			ContentValues cv = new ContentValues();
			cv.put(SQLFIELD_HISTORY_WORD, word);
			cv.put(SQLFIELD_HISTORY_SRCLANG, source);
			cv.put( SQLFIELD_HISTORY_BOOKMARKID,  bookmarkUUID); 
			cv.put( SQLFIELD_DICT_DB,  dictDB); 
			cv.put(SQLFIELD_HISTORY_TARGETLANG, destination);
			cv.put(SQLFIELD_HISTORY_RECOG_ENGINE, dataEngine);	
			// An empty translation or URL keeps the stored value rather than blanking it.
			if(wordTranslate!=null && !wordTranslate.isEmpty())
				cv.put(SQLFIELD_HISTORY_WORD_TRANS, wordTranslate);
			if(url!=null  && !url.isEmpty())
				cv.put(SQLFIELD_WEBCONTENT, url);
			
			int result = db.update(	HISTORY_TABLE_NAME, cv, 
									SQLFIELD_HISTORY_UNIQUEID + " = ?", 
									new String[] { historyUUID });
			if (result != 0) 
			{
				bDeleted = true;
			}
			
			if (bDeleted && needNotify) {
				Intent intent = new Intent();
				intent
						.setAction("LocalBroadCast_History_Record_Changed");
				intent.putExtra("HISTORY_CHANGED_RECORD_ID", historyUUID);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(
						intent);
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}
		return bDeleted;
	}

	public ArrayList<DictWordField> getAllHistories(int sortType, boolean ascending) {
		return searchHistories("", sortType, ascending);
	}
	
	/**
	 * Word-prefix search over history, grouped by word, languages, engine and dictionary so that
	 * repeated lookups show once. Sort 0 is the word ignoring case, 1 and 2 are search time, and
	 * others sort by word. The SQL order is DESC and false reverses it.
	 */
	public ArrayList<DictWordField> searchHistories(String keyword, int sortType, boolean ascending) {
		String orderColumn = "";

		switch (sortType) {
		case 0:
			orderColumn = SQLFIELD_HISTORY_WORD + " COLLATE NOCASE"; // Convert same word no matter upper case / lower case.
			break;
		case 1:
			orderColumn = SQLFIELD_HISTORY_TIME; // Last Use Time / Insert Time
			break;
		case 2:
			orderColumn = SQLFIELD_HISTORY_TIME; 
			break;
		}

		SQLiteDatabase db = mReadWriteDB;
		
		// The cursor positions below follow this select list: Row 0, ID 1, word 2, translation 3,
		// time 4, source 5, target 6, engine 7, content 8, UUID 9, bookmark link 10, dictionary
		// 11.
		String HISTORY_SQL = "SELECT Row," + SQLFIELD_HISTORY_ID +","+SQLFIELD_HISTORY_WORD+","+
				SQLFIELD_HISTORY_WORD_TRANS +","+ SQLFIELD_HISTORY_TIME +","+ SQLFIELD_HISTORY_SRCLANG+","+ SQLFIELD_HISTORY_TARGETLANG+","+SQLFIELD_HISTORY_RECOG_ENGINE+","+
				SQLFIELD_WEBCONTENT+","+SQLFIELD_HISTORY_UNIQUEID+","+SQLFIELD_HISTORY_BOOKMARKID+","+SQLFIELD_DICT_DB +
				" FROM " + HISTORY_TABLE_NAME + " WHERE ";
        String sql = HISTORY_SQL;
        // With an empty keyword the pattern is just "%", so every history row qualifies.
        String searchWord = keyword + "%";
        
        sql += "(" + SQLFIELD_HISTORY_WORD + " like ?)";
        
        String sortSQL = "";
 
        // Only Word, Source language and Destination language is the same, is the same record.
        if(!orderColumn.isEmpty()) {
        	// Unlike bookmarks, the translation is not a grouping key, so lookups that differ only
        	// in translation merge into one entry.
        	sortSQL = " GROUP by " +SQLFIELD_HISTORY_WORD +","+ SQLFIELD_HISTORY_SRCLANG +","+ 
					SQLFIELD_HISTORY_TARGETLANG +","+ SQLFIELD_HISTORY_RECOG_ENGINE +","+ SQLFIELD_DICT_DB +" ORDER by "+
					orderColumn+" DESC";
        } else {
        	sortSQL = " GROUP by " +SQLFIELD_HISTORY_WORD +","+ SQLFIELD_HISTORY_SRCLANG +","+ 
					SQLFIELD_HISTORY_TARGETLANG +","+ SQLFIELD_HISTORY_RECOG_ENGINE +","+ SQLFIELD_DICT_DB + " ORDER by "+
					SQLFIELD_HISTORY_WORD +" DESC";
         }
        
        sql += sortSQL;
   
        Cursor cursorWord = db.rawQuery(sql, new String[]{searchWord});
		ArrayList<DictWordField> result = new ArrayList<DictWordField>();

        if (cursorWord != null) 
        {
        	cursorWord.moveToFirst();

			for (int i = 0; i < cursorWord.getCount(); i++) {
				DictWordField word = new DictWordField();
				word.mWordID = cursorWord.getString(1);
				word.mData = cursorWord.getString(2);
				word.mTrans = cursorWord.getString(3);
				word.mCreateTime = cursorWord.getString(4);
				word.mLastUsedTime = cursorWord.getString(4);
				word.mDataLang = Utility.convertCountryName(cursorWord.getString(5));
				word.mTransLang = Utility.convertCountryName(cursorWord.getString(6));
				word.mSearchEngine = cursorWord.getString(7);
				word.mWebContent = cursorWord.getString(8);
				word.mType = null;
				word.mRating = null;
				word.mTags = null;
				word.mHistoryUUID = cursorWord.getString(9);
				word.mBookMarkUUID = cursorWord.getString(10);
				word.mDictDB = cursorWord.getString(11);
				
				result.add(word);
				cursorWord.moveToNext();
			}
            cursorWord.close();
            
			// Reverses the DESC list in memory when ascending is false.
			if (!ascending) {
				ArrayList<DictWordField> tempArray = new ArrayList<DictWordField>();
				for (int i = result.size() - 1; i >= 0; i--) {
					DictWordField wordTmp = result.get(i);
					tempArray.add(wordTmp);
				}
				result.clear();

				for (int i = 0; i < tempArray.size(); i++) {
					DictWordField wordTmp = tempArray.get(i);
					result.add(wordTmp);
				}
				tempArray.clear();
			}
        }
        
        return result;
	}
	
	/**
	 * Live count(*) of bookmark rows, 0 when the connection is closed. queryBookmarkCount compares
	 * it with the stored counter.
	 */
	public int getBookmarkCount() 
	{
		return DataCountInTable(BOOKMARK_TABLE_NAME);
	}

	public int getHistoryCount() {
		return DataCountInTable(HISTORY_TABLE_NAME);
	}
	
	public int getCategoryCount() {
		return DataCountInTable(BOOKMARK_CATEGORY_TABLE_NAME);
	}
	
	/**
	 * Exact five-key match without the optional type condition of getBookmarkRecord, returning the
	 * lighter SimpleDictWordField.
	 */
	public ArrayList<SimpleDictWordField> getSimpleBookmarkRecord(String data, String source,
			 String destination, String dataEngine, String dictDB) {
		
		String projectedFields[] = new String[] { 
    			"rowid",
    			SQLFIELD_BOOKMARK_WORD, 
    			SQLFIELD_BOOKMARK_WORDESC,
    			SQLFIELD_BOOKMARK_TIME, 
    			SQLFIELD_BOOKMARK_SRCLANG,
    			SQLFIELD_BOOKMARK_TARGETLANG, 
    			SQLFIELD_BOOKMARK_RECOG_ENGINE, 
    			SQLFIELD_BOOKMARK_TYPE,
    			SQLFIELD_BOOKMARK_RATING, 
    			SQLFIELD_BOOKMARK_UUID,
    			SQLFIELD_DICT_DB};
		
		String strWhere = SQLFIELD_BOOKMARK_WORD + " = ?" + " and "
				+ SQLFIELD_BOOKMARK_SRCLANG + " = ?" + " and "
				+ SQLFIELD_BOOKMARK_TARGETLANG + " = ?" + " and "
				+ SQLFIELD_BOOKMARK_RECOG_ENGINE + " = ?" + " and "
				+ SQLFIELD_DICT_DB + " = ?";

		String[] selectAgs = new String[]{ data, source, destination, dataEngine, dictDB };
		
		Cursor cursor = this.queryBookMarkFromDB(projectedFields, strWhere, selectAgs, null);

		ArrayList<SimpleDictWordField> wordArrayList = new ArrayList<SimpleDictWordField>();
		if(cursor==null)
			return wordArrayList;
		
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			SimpleDictWordField word = new SimpleDictWordField();

			word.mData = cursor.getString(1);
			word.mTrans = cursor.getString(2);
			word.mCreateTime = cursor.getString(3);
			word.mDataLang = Utility.convertCountryName(cursor.getString(4));
			word.mTransLang = Utility.convertCountryName(cursor.getString(5));
			word.mSearchEngine = cursor.getString(6);
			word.mType = cursor.getString(7);
			word.mRating = cursor.getString(8);
			word.mBookMarkUUID = cursor.getString(9);
			word.mDictDB = cursor.getString(10); 
			wordArrayList.add(word);
			cursor.moveToNext();
		}
		cursor.close();
		
		return wordArrayList;
	}
	
	/**
	 * Paged variant with no keyword. searchBookmarkByTypeCategory2 turns offset and pageSize into
	 * the LIMIT.
	 */
	public ArrayList<SimpleDictWordField> getAllBookmarksByTypeCategory(String filterType, String filterCategory, int sortType, boolean ascending, int offset , int pageSize) {
		return searchBookmarkByTypeCategory2("", filterType, filterCategory, sortType, ascending, 0, offset, pageSize);
	}
	
	/**
	 * Joins bookmarks to categories where the tag text contains the category ID, so only
	 * categories with at least one such bookmark appear, one row per category.
	 */
	public ArrayList<CategoryBookmarkCount> getAllCategoryBookmarkCount() {
		ArrayList<CategoryBookmarkCount> result = new ArrayList<CategoryBookmarkCount>();
		SQLiteDatabase db = mReadWriteDB;
		// The count placed in each entry is the stored CountedBookmark column (index 4).
		String sql = "Select "+ BOOKMARK_CATEGORY_TABLE_NAME +"."+SQLFIELD_CATEGORY_ID + ", " +
								BOOKMARK_CATEGORY_TABLE_NAME +"."+SQLFIELD_CATEGORY_NAME + "," +
								BOOKMARK_CATEGORY_TABLE_NAME +"."+SQLFIELD_CATEGORY_MODIFY_TIME + "," +
								BOOKMARK_CATEGORY_TABLE_NAME +"."+SQLFIELD_CATEGORY_ORDER +","+
								BOOKMARK_CATEGORY_TABLE_NAME +"."+SQLFIELD_CATEGORY_COUNTED_BOOKMARK +
								",COUNT("+BOOKMARK_CATEGORY_TABLE_NAME+"."+SQLFIELD_CATEGORY_ID+")" +
								" FROM "+BOOKMARK_TABLE_NAME+
								" INNER JOIN " + BOOKMARK_CATEGORY_TABLE_NAME+
								" ON " + BOOKMARK_TABLE_NAME + "."+ SQLFIELD_BOOKMARK_TAGS + " like '%' || " +BOOKMARK_CATEGORY_TABLE_NAME+"."+SQLFIELD_CATEGORY_ID+" || '%'"+
								" GROUP BY " + BOOKMARK_CATEGORY_TABLE_NAME +"."+SQLFIELD_CATEGORY_ID;

		Cursor cursor = db.rawQuery(sql, null);
		
		if (cursor != null) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				CategoryBookmarkCount categoryData = new CategoryBookmarkCount();
				
				categoryData.category = new CategoryField();
				categoryData.category.mCategoryUUID = cursor.getString(0);
				categoryData.category.mCategoryName = cursor.getString(1);
				categoryData.category.mCategoryModifyTime = cursor.getString(2);
				categoryData.category.mCategoryOrder = cursor.getInt(3);
				categoryData.category.mCountedBookmark = cursor.getInt(4);
				
				result.add(categoryData);
				
				cursor.moveToNext();
			}
			
			cursor.close();
		}
		
		return result;
	}
	
	/**
	 * Returns the tag string of the bookmark with this UUID, or an empty string when no bookmark
	 * matches or the table is empty.
	 */
	public String queryBookmarkCategory(String bookmarkID)
	{
		String result = "";
		
		Cursor cursor = this.queryBookMarkFromDB(new String[]{SQLFIELD_BOOKMARK_TAGS}, SQLFIELD_BOOKMARK_UUID + " = ? ", new String[]{bookmarkID} , null);
		
		if (cursor == null)
		{
			return result;
		}
		
		cursor.moveToFirst();
		for (int i = 0 ; i < cursor.getCount() ; i++) 
		{
			result = cursor.getString(0);
		}
		
		cursor.close();
		
		return result;
	}
	
	/**
	 * Returns null when no row has this UUID. Languages are returned raw, and the web content and
	 * history record ID are not copied.
	 */
	public SimpleDictWordField querySimpleHistoryRecordById(String uuid) {
		SimpleDictWordField word = new SimpleDictWordField();

		String projectedFields[] = new String[] {
				SQLFIELD_HISTORY_ID, 
				SQLFIELD_HISTORY_RECOG_ENGINE,
				SQLFIELD_HISTORY_SRCLANG,
				SQLFIELD_HISTORY_TARGETLANG, 
				SQLFIELD_HISTORY_TIME,
				SQLFIELD_HISTORY_WORD,
				SQLFIELD_HISTORY_WORD_TRANS, 
				SQLFIELD_WEBCONTENT, 
				SQLFIELD_HISTORY_UNIQUEID,
				SQLFIELD_HISTORY_BOOKMARKID, SQLFIELD_DICT_DB }; 

		String selection = SQLFIELD_HISTORY_UNIQUEID + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(uuid) };
		SQLiteDatabase db = mReadWriteDB;
		Cursor cursor = db.query(HISTORY_TABLE_NAME, projectedFields, selection, 
								selectionArgs, null, null, null);
		// If the cursor itself is null, an empty object is returned instead of null.
		if (cursor != null) {
			if (!cursor.moveToNext()) 
			{
				word = null;
			} 
			else 
			{
				word.mSearchEngine = cursor.getString(1);
				word.mDataLang = cursor.getString(2);
				word.mTransLang = cursor.getString(3);
				word.mCreateTime = cursor.getString(4);
				word.mData = cursor.getString(5);
				word.mTrans = cursor.getString(6);
				word.mHistoryUUID = cursor.getString(8);
				word.mBookMarkUUID = cursor.getString(9);
				word.mDictDB = cursor.getString(10);
			}
			cursor.close();
		}
		return word;
	}
	
	public ArrayList<SimpleDictWordField> getAllSimpleHistories(int sortType, boolean ascending) {
		return searchSimpleHistories("", sortType, ascending);
	}
	
	/**
	 * Same query, grouping and ordering as searchHistories, mapped to SimpleDictWordField. The web
	 * content and history record ID are left out.
	 */
	public ArrayList<SimpleDictWordField> searchSimpleHistories(String keyword, int sortType, boolean ascending) {
		String orderColumn = "";

		switch (sortType) {
		case 0:
			orderColumn = SQLFIELD_HISTORY_WORD + " COLLATE NOCASE"; // Convert same word no matter upper case / lower case.
			break;
		case 1:
			orderColumn = SQLFIELD_HISTORY_TIME; // Last Use Time / Insert Time
			break;
		case 2:
			orderColumn = SQLFIELD_HISTORY_TIME; 
			break;
		}

		SQLiteDatabase db = mReadWriteDB;
		
		String HISTORY_SQL = "SELECT Row," + SQLFIELD_HISTORY_ID +","+SQLFIELD_HISTORY_WORD+","+
				SQLFIELD_HISTORY_WORD_TRANS +","+ SQLFIELD_HISTORY_TIME +","+ SQLFIELD_HISTORY_SRCLANG+","+ SQLFIELD_HISTORY_TARGETLANG+","+SQLFIELD_HISTORY_RECOG_ENGINE+","+
				SQLFIELD_WEBCONTENT+","+SQLFIELD_HISTORY_UNIQUEID+","+SQLFIELD_HISTORY_BOOKMARKID+","+
				SQLFIELD_DICT_DB +
				" FROM " + HISTORY_TABLE_NAME + " WHERE ";
        String sql = HISTORY_SQL;
        String searchWord = keyword + "%";
        
        sql += "(" + SQLFIELD_HISTORY_WORD + " like ?)";
        
        String sortSQL = "";
        if(!orderColumn.isEmpty()) {
        	sortSQL = " GROUP by " +SQLFIELD_HISTORY_WORD +","+ SQLFIELD_HISTORY_SRCLANG +","+ 
					SQLFIELD_HISTORY_TARGETLANG +","+ SQLFIELD_HISTORY_RECOG_ENGINE +","+ SQLFIELD_DICT_DB + " ORDER by "+
					orderColumn+" DESC";
        } else {
        	sortSQL = " GROUP by " +SQLFIELD_HISTORY_WORD +","+ SQLFIELD_HISTORY_SRCLANG +","+ 
					SQLFIELD_HISTORY_TARGETLANG +","+ SQLFIELD_HISTORY_RECOG_ENGINE +","+ SQLFIELD_DICT_DB + " ORDER by "+
					SQLFIELD_HISTORY_WORD +" DESC";
        }
        
        sql += sortSQL;

        Cursor cursorHis = db.rawQuery(sql, new String[]{searchWord});
        
		ArrayList<SimpleDictWordField> result = new ArrayList<SimpleDictWordField>();
		
        if (cursorHis != null) {
			cursorHis.moveToFirst();
			for (int i = 0; i < cursorHis.getCount(); i++) {
				SimpleDictWordField word = new SimpleDictWordField();
				word.mData = cursorHis.getString(2);
				word.mTrans = cursorHis.getString(3);
				word.mCreateTime = cursorHis.getString(4);
				word.mDataLang = Utility.convertCountryName(cursorHis
						.getString(5));
				word.mTransLang = Utility.convertCountryName(cursorHis
						.getString(6));
				word.mSearchEngine = cursorHis
						.getString(7);
				// History has no type or rating columns, so both are left null.
				word.mType = null;
				word.mRating = null;
				word.mHistoryUUID = cursorHis.getString(9);
				word.mBookMarkUUID = cursorHis.getString(10);
				word.mDictDB = cursorHis.getString(11);
				result.add(word);
				cursorHis.moveToNext();
			}
			cursorHis.close();
		
			// Reverses the DESC list in memory when ascending is false.
			if( !ascending )
			{
				ArrayList<SimpleDictWordField> tempArray = new ArrayList<SimpleDictWordField>();
				for( int i = result.size()-1 ; i >= 0 ; i--)
				{
					SimpleDictWordField wordTmp = result.get(i);
					tempArray.add(wordTmp);
				}
				result.clear();
				
				for( int i = 0 ; i < tempArray.size() ; i++)
				{
					SimpleDictWordField wordTmp = tempArray.get(i);
					result.add(wordTmp);
				}
				tempArray.clear();
			}
        }

       	return result;
	}
}
