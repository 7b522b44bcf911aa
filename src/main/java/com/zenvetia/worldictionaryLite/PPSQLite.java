/*
 * Stores looked-up words and their translations in a local SQLite database, as a search history
 * capped at 500 entries and as a list of bookmarks. New words in either list also get a
 * first-letter row holding five initial codes, so a list can be filtered by the first letter of a
 * word in several scripts. The constructors open one writable handle into mReadWriteDB, which the
 * query and write methods share, and ppopenDB reopens it after close(). Adding a word works as an
 * upsert keyed on the word text: an existing row is updated; otherwise a new ID is computed from
 * the table's current maximum, the main row is inserted, and findAllVoice supplies the codes for
 * the linked letter row. Results come back in HistoryDBData objects or as raw cursors that the
 * caller must close.
 */
package com.zenvetia.worldictionaryLite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zenvetia.phonetic.JNISDK_PHONETIC;

public class PPSQLite extends SQLiteOpenHelper {
  private static final String TAG = "PPSQLite";
  /**
   * DEBUG is a compile-time false, so log() writes nothing and the addBookMarkToDB trace stays
   * silent unless this is changed.
   */
  private static final boolean DEBUG = false;

  /**
   * Raising this makes the helper call onUpgrade, which is empty, so existing databases would keep
   * their current tables.
   */
  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_NAME =  "pp_worlddic.db";

  public static final String HISTORY_TABLE_NAME = "tbHistory";
  public static final String FIRSTLETTER_TABLE_NAME = "tbHistoryFirstLetter";

  /**
   * These column names are mutable statics, but the SQLCMD strings below concatenate them once at
   * class initialisation, so changing a field later affects only the methods that read it
   * directly.
   */
  public static String SQLFIELD_HISTORY_ID = "HistoryID";
  public static String SQLFIELD_HISTORY_WORD = "word";
  public static String SQLFIELD_HISTORY_TIME = "SearchTimes";
  public static String SQLFIELD_HISTORY_SRCLANG = "sourceLanguage";
  public static String SQLFIELD_HISTORY_TARGETLANG = "targetLanguage";
  
  
  public static String SQLFIELD_FIRSTL_ENGLISH = "English";
  public static String SQLFIELD_FIRSTL_ZUYIN = "Zuyin";
  public static String SQLFIELD_FIRSTL_HANPIN = "Hanpin";
  public static String SQLFIELD_FIRSTL_HIRAGANA = "Hiragana";
  public static String SQLFIELD_FIRSTL_HANGUL = "Hangul";
  public static String SQLFIELD_FIRSTL_ID = "BookMarkerID";
  
  
  public static final String BOOKMARK_TABLE_NAME = "tbBookMarker";
  public static final String BOOKMARK_FIRSTLETTER_TABLE_NAME = "tbBookMarkFirstLetter";

  public static String SQLFIELD_BOOKMARK_ID = "BookMarkerID";
  public static String SQLFIELD_BOOKMAR_WORD = "word";
  public static String SQLFIELD_BOOKMAR_WORDESC = "WordDescription";
  public static String SQLFIELD_BOOKMAR_SRCLANG = "sourceLanguage";
  public static String SQLFIELD_BOOKMAR_TARGETLANG = "targetLanguage";
  public static String SQLFIELD_BOOKMAR_TIME = "ModifyTimes";
  
  private SQLiteDatabase mReadWriteDB;
  private Activity mMainActivity;

  private void log(String message) {
    if (DEBUG) {
      Log.d(TAG, message);
    }
  }
  
  /**
   * Template for String.format: the two %d slots take BookMarkerID and ModifyTimes, and the four
   * %s values are placed between single quotes exactly as given.
   */
  private static String SQLCMD_INSERT_BOOKMARKER = 
      "INSERT INTO " + BOOKMARK_TABLE_NAME + "("+SQLFIELD_BOOKMARK_ID+", "+SQLFIELD_BOOKMAR_WORD+", "+SQLFIELD_BOOKMAR_WORDESC+", "+SQLFIELD_BOOKMAR_SRCLANG+", "+SQLFIELD_BOOKMAR_TARGETLANG+", "+SQLFIELD_BOOKMAR_TIME+")" + 
      " VALUES (%d, '%s', '%s', '%s', '%s', %d);";
  
   /**
    * Six %d slots: the BookMarkerID followed by the five codes in the same order that findAllVoice
    * returns them.
    */
   private static String SQLCMD_INSERT_BOOKMARKER_FIRSTLETTER = 
      "INSERT INTO " + BOOKMARK_FIRSTLETTER_TABLE_NAME + "("+SQLFIELD_BOOKMARK_ID+", "+SQLFIELD_FIRSTL_ENGLISH+", "+SQLFIELD_FIRSTL_ZUYIN+ ", " +SQLFIELD_FIRSTL_HANPIN 
      +", "+SQLFIELD_FIRSTL_HIRAGANA+", "+SQLFIELD_FIRSTL_HANGUL+")" + 
      " VALUES(%d, %d, %d, %d, %d, %d)";
   
  /**
   * Sets both ModifyTimes and WordDescription on the rows that match word, source and target
   * language together; the _NoTranslate variant below sets only the time.
   */
  private static String SQLCMD_UPDATE_BOOKMARKER = 
      "UPDATE " + BOOKMARK_TABLE_NAME + " SET "+SQLFIELD_BOOKMAR_TIME+" = %d, "+SQLFIELD_BOOKMAR_WORDESC+" = '%s' WHERE "+SQLFIELD_BOOKMAR_WORD+"='%s' and "+SQLFIELD_BOOKMAR_SRCLANG+"='%s' and "+SQLFIELD_BOOKMAR_TARGETLANG+"='%s';";
  
  private static String SQLCMD_UPDATE_BOOKMARKER_NoTranslate = 
      "UPDATE " + BOOKMARK_TABLE_NAME + " SET "+SQLFIELD_BOOKMAR_TIME+" = %d WHERE "+SQLFIELD_BOOKMAR_WORD+"='%s' and "+SQLFIELD_BOOKMAR_SRCLANG+"='%s' and "+SQLFIELD_BOOKMAR_TARGETLANG+"='%s';";
  

  /**
   * %s is a letter-column name and %d its code. For example, formatting with "English" and 97
   * lists bookmarks whose English initial code is 97, newest ModifyTimes first. BookmarkerID still
   * matches BookMarkerID because SQLite column names ignore case.
   */
  private static String SQLCMD_SELECT_BOOKMARKER_FIRSTLETTER_X =
      "SELECT BookMarker."+SQLFIELD_BOOKMARK_ID+", BookMarker."+SQLFIELD_BOOKMAR_WORD+ ", BookMarker."+SQLFIELD_BOOKMAR_WORDESC
      +", BookMarker."+SQLFIELD_BOOKMAR_SRCLANG+", BookMarker."+SQLFIELD_BOOKMAR_TARGETLANG+", BookMarker."+SQLFIELD_BOOKMAR_TIME+" FROM "+BOOKMARK_TABLE_NAME+" as BookMarker, "+BOOKMARK_FIRSTLETTER_TABLE_NAME+" AS Letters WHERE BookMarker."
      +"BookmarkerID=Letters.BookmarkerID AND Letters.%s=%d ORDER BY BookMarker."+SQLFIELD_BOOKMAR_TIME+" DESC";


  /**
   * A bookmark delete needs this statement and the first-letter delete below, run with the same
   * ID, or the letter row is left behind.
   */
  private static String SQLCMD_DELETE_BOOKMARKER_BYID =
      "DELETE FROM "+BOOKMARK_TABLE_NAME+" WHERE "+SQLFIELD_BOOKMARK_ID+"=%d;";
   
  private static String SQLCMD_DELETE_BOOKMARKER_FIRSTLETTER_BYID =
      "DELETE FROM "+BOOKMARK_FIRSTLETTER_TABLE_NAME+" WHERE "+SQLFIELD_BOOKMARK_ID+"=%d;";  
   
  
  
  /**
   * getWritableDatabase creates the file and runs onCreate on first use; the returned handle is
   * kept for every later query.
   */
  public PPSQLite(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    if(null!=mReadWriteDB)
    {
      mReadWriteDB.close();
    }
    mReadWriteDB = this.getWritableDatabase();
  }
  
  /**
   * Works like the one-argument constructor and also keeps the activity in mMainActivity.
   */
  public PPSQLite(Context context, Activity mainActivity) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.mMainActivity = mainActivity;
    
    if(null!=mReadWriteDB)
    {
      mReadWriteDB.close();
    }

    mReadWriteDB = this.getWritableDatabase();
  }

  /**
   * Opens nothing, so mReadWriteDB is left null for an instance built this way.
   */
  public PPSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }
  
  public boolean IsDBOpen()
  {
    return mReadWriteDB.isOpen();
  }
  
  public SQLiteDatabase getDatatBase()
  {
    return mReadWriteDB;
  }
  
  /**
   * Synchronized so that concurrent callers do not each replace mReadWriteDB; it reopens only when
   * the shared handle is closed, for example after close().
   */
  public synchronized void ppopenDB()
  {
   if(!mReadWriteDB.isOpen())
     mReadWriteDB = this.getWritableDatabase();
  }
  
  @Override
  public void onCreate(SQLiteDatabase db) {
   // Row is an AUTOINCREMENT key that SQLite never reuses. HistoryID is assigned by
   // addHistoryResultToDB and must be unique, so a duplicate makes insertOrThrow fail.
   db.execSQL("CREATE TABLE IF NOT EXISTS "+HISTORY_TABLE_NAME+"(Row INTEGER PRIMARY KEY  AUTOINCREMENT,HistoryID INTEGER UNIQUE,word TEXT,wordTranslate TEXT,sourceLanguage TEXT,targetLanguage TEXT, SearchTimes BIGINT)");
  
   db.execSQL("CREATE TABLE IF NOT EXISTS " + FIRSTLETTER_TABLE_NAME + "(Row INTEGER PRIMARY KEY  AUTOINCREMENT,HistoryID INTEGER,English SMALLINT,Zuyin SMALLINT," +
               "Hanpin SMALLINT,Hiragana SMALLINT,Hangul SMALLINT);"); 
   // After each insert, once tbHistory holds more than 500 words, the entry with the smallest
   // HistoryID is dropped. The first-letter row is deleted first because both deletes look up
   // MIN(HistoryID) in tbHistory; in reverse order the second delete would find the next-oldest
   // ID. Example: an insert that leaves HistoryIDs 1 to 501 gives a count of 501, so ID 1 is
   // removed from both tables and 500 remain.
   db.execSQL("CREATE TRIGGER IF NOT EXISTS " +
               "'DeleteMinHistory'" +
              "AFTER INSERT ON "+HISTORY_TABLE_NAME+" " + 
              "WHEN (select count(word) " + // over 500 
                    " from " + HISTORY_TABLE_NAME + ")>500 " + 
              " BEGIN " +
              "delete from " + FIRSTLETTER_TABLE_NAME + " where HistoryID =" +
              "(Select MIN(HistoryID) from "+HISTORY_TABLE_NAME+");"+
              "delete from "+HISTORY_TABLE_NAME+" where HistoryID =" +
              "(Select MIN(HistoryID) from "+HISTORY_TABLE_NAME+");"+               
              " END");
              
   // BookMarkerID is unique and links each bookmark to its tbBookMarkFirstLetter row; bookmarks
   // have no size-limit trigger.
   db.execSQL("CREATE TABLE IF NOT EXISTS " + BOOKMARK_TABLE_NAME + "(Row INTEGER PRIMARY KEY AUTOINCREMENT,BookMarkerID INTEGER UNIQUE,word TEXT,WordDescription TEXT,sourceLanguage TEXT,targetLanguage TEXT,ModifyTimes BIGINT);");
   db.execSQL("CREATE TABLE IF NOT EXISTS " + BOOKMARK_FIRSTLETTER_TABLE_NAME + "(Row INTEGER PRIMARY KEY  AUTOINCREMENT,BookMarkerID INTEGER,English SMALLINT,Zuyin SMALLINT," +
              "Hanpin SMALLINT,Hiragana SMALLINT,Hangul SMALLINT);");
   
  }
  
  

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * count(*) yields one row, so the loop reads a single value. Returns true for any table with at
   * least one row; bookmark queries call it to return early on an empty table.
   */
  public boolean IsDataInTable(String TableName) {
    SQLiteDatabase db = getDatatBase();
    boolean bIsDataInDB = false;
    Cursor query = db.query(TableName, new String[] { "count(*)" }, null, null,
        null, null, null);
    int Count = 0;
    while (query.moveToNext()) {
      Count = query.getInt(0);
    }
    query.close();
    if (Count > 0)
      bIsDataInDB = true;
    return bIsDataInDB;
  }

  @Override
  public synchronized void close() {
    // Closes the helper's cached database and then the kept handle; mReadWriteDB must be reopened
    // through ppopenDB before it is used again.
    super.close();
    mReadWriteDB.close();
  }

  // History Table
  public HistoryDBData queryHistoryResultFromDB() {
    // Reads every history row, newest SearchTimes first. addHistory takes ID, word, translation,
    // source, target and time in that order, so columns 4, 5 and 3 are passed out of projection
    // order.
    HistoryDBData hisresult = new HistoryDBData();
    SQLiteDatabase db = this.getDatatBase();
    Cursor cursor = db.query(
        HISTORY_TABLE_NAME,
        new String[] { "HistoryID", "word", "wordTranslate", "SearchTimes",
            "sourceLanguage", "targetLanguage" }, null, null, null, null,
        "SearchTimes DESC");

    if (cursor != null) {
      while (cursor.moveToNext()) {
        hisresult.addHistory(cursor.getInt(0), cursor.getString(1),
            cursor.getString(2), cursor.getString(4), cursor.getString(5),cursor.getLong(3));
      }
      cursor.close();
    } else
      return null;
    return hisresult;
  }
  
  /**
   * Uses the same column mapping as the no-argument version, filtered by a caller WHERE clause
   * with ? placeholders. It reopens the shared handle first if it is closed. addHistoryResultToDB
   * calls it with "word = ?" to test for an existing entry.
   */
  public HistoryDBData queryHistoryResultFromDB(String selection,String[] selectionArgs ) {
    HistoryDBData hisresult = new HistoryDBData();
    if(!this.IsDBOpen() )this.ppopenDB();
    Cursor cursor = mReadWriteDB.query(
        HISTORY_TABLE_NAME,
        new String[] { SQLFIELD_HISTORY_ID,SQLFIELD_HISTORY_WORD, "wordTranslate", SQLFIELD_HISTORY_TIME,
            SQLFIELD_HISTORY_SRCLANG, SQLFIELD_HISTORY_TARGETLANG }, selection, selectionArgs, null, null,
        SQLFIELD_HISTORY_TIME+" DESC");

    while(cursor.moveToNext())
      {
        hisresult.addHistory(cursor.getInt(0), cursor.getString(1),
            cursor.getString(2), cursor.getString(4), cursor.getString(5),cursor.getLong(3));
      }
        cursor.close();
        return hisresult;

  }
  
  /**
   * Case-insensitive substring search: selectionArgs[0] is wrapped in %, so "app" matches "Apple"
   * and "happy", and any % or _ typed in it acts as a LIKE wildcard. selectionArgs must have at
   * least one element. SELECT * returns Row, HistoryID, word, wordTranslate, sourceLanguage,
   * targetLanguage and SearchTimes in that order, hence indices 1 to 6. There is no ORDER BY.
   */
  public HistoryDBData queryHistoryResultFromDB(String selection,
      String[] selectionArgs, String sortOrder) {
    HistoryDBData hisresult = new HistoryDBData();
    if(!this.IsDBOpen() )this.ppopenDB();
    Cursor cursor=mReadWriteDB.rawQuery("SELECT * FROM "+HISTORY_TABLE_NAME+" WHERE "+SQLFIELD_HISTORY_WORD+" like ? COLLATE NOCASE",new String[] { "%"+selectionArgs[0]+"%" });
    while(cursor.moveToNext())
    {
      hisresult.addHistory(cursor.getInt(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5),cursor.getLong(6));
    }
    cursor.close();
    return hisresult;
  }
  
  /**
   * Returns the word for a HistoryID, or an empty string when no row matches; HistoryID is UNIQUE,
   * so at most one row is read.
   */
  public String queryHistoryWordById(int HistoryID){
  
    String selection=SQLFIELD_HISTORY_ID+" = ?";
    String []cols={SQLFIELD_HISTORY_WORD};
    String []selectionArgs={String.valueOf(HistoryID)};
    String queryResultStr="";
  
    
    Cursor cursor =mReadWriteDB.query(HISTORY_TABLE_NAME,cols,selection ,selectionArgs , null, null, null);
    if(null!= cursor) 
    {
      while(cursor.moveToNext())
      {
        queryResultStr=cursor.getString(0);
      }
    }
    return queryResultStr;
  }
  
  /**
   * Bookmarks reuse the HistoryDBData container, with WordDescription in the translation slot and
   * ModifyTimes in the time slot. An empty table returns an empty result without querying, and
   * rows are not sorted.
   */
  public HistoryDBData queryBookMark(String selection,
      String[] selectionArgs ) {
    HistoryDBData hisresult = new HistoryDBData();
    SQLiteDatabase db = this.getDatatBase();
    if (!IsDataInTable(BOOKMARK_TABLE_NAME))
      return hisresult;
    Cursor cursor = db.query(
        BOOKMARK_TABLE_NAME,
        new String[] { SQLFIELD_BOOKMARK_ID,SQLFIELD_BOOKMAR_WORD, SQLFIELD_BOOKMAR_WORDESC, 
            SQLFIELD_BOOKMAR_TIME, SQLFIELD_BOOKMAR_SRCLANG, SQLFIELD_BOOKMAR_TARGETLANG }, selection, selectionArgs, null, null,
        null);

    while(cursor.moveToNext())
      {
      hisresult.addHistory(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(4), cursor.getString(5),cursor.getLong(3));
      }
    cursor.close();
    return hisresult;

  }
  
  /**
   * Substring search over bookmarked words, wrapped and matched like the history LIKE search.
   * Columns 1 to 6 of SELECT * are BookMarkerID, word, WordDescription, sourceLanguage,
   * targetLanguage and ModifyTimes.
   */
  public HistoryDBData queryBookMark(String selection,
      String[] selectionArgs, String sortOrder) {
    HistoryDBData hisresult = new HistoryDBData();
    SQLiteDatabase db = this.getDatatBase();
    if (!IsDataInTable(BOOKMARK_TABLE_NAME))
      return hisresult;
    String []cols={SQLFIELD_BOOKMARK_ID,
                   SQLFIELD_BOOKMAR_WORD,
                   SQLFIELD_BOOKMAR_WORDESC, 
                   SQLFIELD_BOOKMAR_SRCLANG,
                   SQLFIELD_BOOKMAR_TARGETLANG,
                   SQLFIELD_BOOKMAR_TIME};
   
    Cursor cursor=mReadWriteDB.rawQuery("SELECT * FROM "+BOOKMARK_TABLE_NAME+" WHERE "+SQLFIELD_BOOKMAR_WORD+" like ? COLLATE NOCASE",new String[] { "%"+selectionArgs[0]+"%" });
    while(cursor.moveToNext())
        {
          hisresult.addHistory(cursor.getInt(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5),cursor.getLong(6));
        }
    cursor.close();
    return hisresult;

  }
  

  /**
   * Returns a raw cursor over tbBookMarkFirstLetter for any projection; the caller owns it and
   * must close it.
   */
  public Cursor queryBookMarkFirstL(String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    SQLiteDatabase db = this.getDatatBase();
    return  db.query(BOOKMARK_FIRSTLETTER_TABLE_NAME, projection, selection, // columns
                                                              // for the WHERE
                                                              // clause
        selectionArgs, // values the WHERE clause
        null, // group the rows
        null, // filter by row groups
        sortOrder); // sort order

  }
  
  /**
   * Private cursor helper for the four-field lookup by HistoryID; unlike queryBookMarkFromDB it
   * does no empty-table check and never returns null.
   */
  private Cursor queryHistoryResultFromDB(String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    SQLiteDatabase db = this.getDatatBase();
    return db.query(HISTORY_TABLE_NAME, projection, selection, // columns for
                                                               // the WHERE
                                                               // clause
        selectionArgs, // values the WHERE clause
        null, // group the rows
        null, // filter by row groups
        sortOrder); // sort order

  }

  /**
   * Returns null, not an empty cursor, when the bookmark table is empty, so every caller checks
   * for null before reading.
   */
  public Cursor queryBookMarkFromDB(String[] projection, String selection, 
      String[] selectionArgs, String sortOrder) {
    SQLiteDatabase db = this.getDatatBase();
    if (!IsDataInTable(BOOKMARK_TABLE_NAME))
      return null;
    return db.query(BOOKMARK_TABLE_NAME, projection, selection, // columns for
                                                               // the WHERE
                                                               // clause
        selectionArgs, // values the WHERE clause
        null, // group the rows
        null, // filter by row groups
        sortOrder); // sort order

  }
  

  public void addHistoryResultToDB(String sourceLanguage,
      String targetLanguage, String word, String wordTranslate, long SearchTimes ) {
    SQLiteDatabase db = this.getDatatBase();
    ContentValues values = new ContentValues();
    // The upsert is keyed on word alone: a word already in history keeps its HistoryID and
    // first-letter row, and only its translation, time and languages change on every row with that
    // word.
    HistoryDBData hisData = this.queryHistoryResultFromDB("word = ?",
        new String[] { word });
    if (hisData.getKey().size() > 0) {

      values.put("wordTranslate", wordTranslate);
      values.put("SearchTimes", SearchTimes);
      values.put("sourceLanguage", sourceLanguage);
      values.put("targetLanguage", targetLanguage);
      db.update(HISTORY_TABLE_NAME, values,"word = ?", new String[]{word});
     
    } else {
    
      // The new HistoryID is the largest Row plus one, not the largest HistoryID plus one.
      // Starting empty, Row 0 gives HistoryID 1, stored at Row 1; the next word gets HistoryID 2
      // at Row 2.
      int iRowCount = getLastHistoryRowID();
      values.put("HistoryID", iRowCount + 1);
      values.put("word", word);
      values.put("wordTranslate", wordTranslate);
      values.put("SearchTimes", SearchTimes);
      values.put("sourceLanguage", sourceLanguage);
      values.put("targetLanguage", targetLanguage);
      
     
      // Any exception from the two inserts or the letter lookup is caught and logged, so a new
      // history row can remain without its first-letter row.
      try{
      // This insert may fire DeleteMinHistory, which removes the oldest entry before the letter
      // row below is written.
      db.insertOrThrow(HISTORY_TABLE_NAME, null, values);
      // findAllVoice returns null for an empty word, so indexing ivoiceID then throws into the
      // catch below.
      int [] ivoiceID=findAllVoice(word);
      // Re-reads the row to get its HistoryID; the word was absent before the insert, so get(0) is
      // the new row.
      HistoryDBData hisData1 = queryHistoryResultFromDB("word = ?",
          new String[] { word });
      ContentValues values1 = new ContentValues();
      values1.put("HistoryID", (Integer) hisData1.getID().get(0));
      values1.put("English", ivoiceID[0]);
      values1.put("Zuyin", ivoiceID[1]);
      values1.put("Hanpin", ivoiceID[2]);
      values1.put("Hiragana", ivoiceID[3]);
      values1.put("Hangul", ivoiceID[4]);
      db.insertOrThrow(FIRSTLETTER_TABLE_NAME, null, values1);
      }catch(Exception e)
      {
         Log.d(TAG,e.getMessage());
      }
    }
  }
  
  public void addBookMarkToDB(String sourceLanguage,
      String targetLanguage, String word, String wordTranslate, long ModifyTimes) {
   
     log("addBookMarkToDB sourcseLang="+sourceLanguage);
     log("addBookMarkToDB targetLanguage="+targetLanguage);
    
    SQLiteDatabase db = this.getDatatBase();
    ContentValues values = new ContentValues();
    values.put(SQLFIELD_BOOKMAR_WORD, word);
    
    // queryBookMarkFromDB returns null on an empty table, which sends the first bookmark into the
    // insert branch.
    Cursor cursor = this.queryBookMarkFromDB(new String[]{SQLFIELD_BOOKMAR_WORD },"word = ?",
        new String[] { word }, null);
    if (cursor != null && cursor.getCount() > 0) {
      
      values.put(SQLFIELD_BOOKMAR_TIME, ModifyTimes);
      values.put(SQLFIELD_BOOKMAR_SRCLANG, sourceLanguage);
      values.put(SQLFIELD_BOOKMAR_TARGETLANG,targetLanguage);
      // Updates the time and languages of every row with this word; WordDescription keeps the
      // value saved when the bookmark was first added.
      db.update(BOOKMARK_TABLE_NAME, values,"word = ?", new String[]{word});
      cursor.close();
      
    } else {
      // The new BookMarkerID is the largest existing BookMarkerID plus one, or 1 for an empty
      // table; the same value links the first-letter row inserted below.
      int iRowCount = getLastBookMarkBookMarkerID();
      values.put(SQLFIELD_BOOKMARK_ID, iRowCount + 1);
      values.put(SQLFIELD_BOOKMAR_WORDESC, (String)wordTranslate);
      values.put(SQLFIELD_BOOKMAR_SRCLANG, (String)sourceLanguage);
      values.put(SQLFIELD_BOOKMAR_TARGETLANG, (String)targetLanguage);
      values.put(SQLFIELD_BOOKMAR_TIME, ModifyTimes);

       // This method has no try/catch: a failed insert throws to the caller, and a failure after
       // this line leaves a bookmark without letter codes.
       db.insertOrThrow(BOOKMARK_TABLE_NAME, null, values);
       int [] ivoiceID=findAllVoice(word);
      ContentValues values1 = new ContentValues();
      values1.put(SQLFIELD_BOOKMARK_ID, iRowCount + 1);
      values1.put(SQLFIELD_FIRSTL_ENGLISH, ivoiceID[0]);
      values1.put(SQLFIELD_FIRSTL_ZUYIN, ivoiceID[1]);
      values1.put(SQLFIELD_FIRSTL_HANPIN, ivoiceID[2]);
      values1.put(SQLFIELD_FIRSTL_HIRAGANA, ivoiceID[3]);
      values1.put(SQLFIELD_FIRSTL_HANGUL, ivoiceID[4]);
      db.insertOrThrow(BOOKMARK_FIRSTLETTER_TABLE_NAME, null, values1);
    }
  }
  /**
   * Builds the five codes in column order English, Zuyin, Hanpin, Hiragana, Hangul, with -1 for a
   * script that does not apply. Returns null for a null or empty word. Only the first character of
   * the lowercased word is examined.
   */
  private int[] findAllVoice(String word) {

    int[] intarray = null;

    if (word == null || word.length() == 0)
      return null;

    intarray = new int[5];
    for (int temp:intarray) {
      temp=-1;
    }

    String mSDCardDirectory = Environment.getExternalStorageDirectory()
        .getAbsolutePath()
        + "/ocr/";
    String word1 = word.toLowerCase();
    // Lowercasing first makes "A" and "a" give the same code. Every character at or below 'z',
    // digits and punctuation included, takes the character-code branch: "Apple" gives 97 in slot 0
    // and -1 in the other four slots.
    char ch = word1.charAt(0);
    // Latin initials are stored as their character code; others get phonetic initials
    if (ch > 'z') {
      intarray[0] = -1;
      // For characters above 'z', slots 1 and 2 come from CHFindVoice with modes 1 and 2, and slot
      // 4 comes from KSFindVoice; slot 3 is -1 in both branches.
      intarray[1] = JNISDK_PHONETIC.CHFindVoice(ch, 1);
      intarray[2] = JNISDK_PHONETIC.CHFindVoice(ch, 2);
      intarray[3] = -1;
      intarray[4] = JNISDK_PHONETIC.KSFindVoice(ch, 0);
    } else {
      intarray[0] = ch;
      intarray[1] = -1;
      intarray[2] = -1;
      intarray[3] = -1;
      intarray[4] = -1;
    }

    return intarray;
  }


  /**
   * Looks up the word's BookMarkerID, keeping the last one read, with -1 meaning no match. Only
   * when an ID is found are the bookmark rows with that word and the letter row with that ID
   * removed, so an unknown word deletes nothing.
   */
  public void deleteBookMarkByWord(String word) {
    SQLiteDatabase db = this.getDatatBase();
    Cursor cursor =mReadWriteDB.query(
        BOOKMARK_TABLE_NAME,
        new String[] {  SQLFIELD_BOOKMARK_ID}, // Columns to return
        SQLFIELD_BOOKMAR_WORD + " = ?", new String[]{word}, // Condition matching of WHERE clause
        null, // group the rows
        null, // filter by row groups
        null); // sort order

    
    long longID=-1;
    if(null!= cursor) 
    {
      while(cursor.moveToNext())
      {
        longID=cursor.getLong(0);
      }
    }
    
    if(longID!=-1)
    {
      db.delete(BOOKMARK_TABLE_NAME, new String(SQLFIELD_BOOKMAR_WORD+" = ?"), new String[] { word });
      db.delete(BOOKMARK_FIRSTLETTER_TABLE_NAME, new String(SQLFIELD_BOOKMARK_ID+" = ?"), new String[] { String.valueOf(longID) });
    }
  }
   
  /**
   * Removes a bookmark and its first-letter row by BookMarkerID; an ID that matches nothing leaves
   * both tables unchanged.
   */
  public void deleteBookMarkById(int id) {
  
    SQLiteDatabase db = this.getDatatBase();
    db.delete(BOOKMARK_TABLE_NAME, new String(SQLFIELD_BOOKMARK_ID+" = ?"), new String[] { String.valueOf(id) });
    db.delete(BOOKMARK_FIRSTLETTER_TABLE_NAME, new String(SQLFIELD_BOOKMARK_ID+" = ?"), new String[] { String.valueOf(id) });
   
  }
  /**
   * Empties tbHistory only; tbHistoryFirstLetter is not touched. Afterwards getLastHistoryRowID
   * returns 0, so the next new word gets HistoryID 1.
   */
  public void clearHistoryResultDB() {
    SQLiteDatabase db = this.getDatatBase();
    db.delete(HISTORY_TABLE_NAME, null, null);
    
  }
  
  /**
   * Returns {sourceLanguage, targetLanguage, word, wordTranslate} for a HistoryID; all four
   * entries stay null when nothing matches. ppopenDB runs first, so this also works after close().
   */
  public String[] queryHistoryResultForGoogleSearchFromDB(int HistoryID){
    String selection=SQLFIELD_HISTORY_ID+" = ?";
    String []cols={SQLFIELD_HISTORY_SRCLANG,SQLFIELD_HISTORY_TARGETLANG,SQLFIELD_HISTORY_WORD,"wordTranslate"};
    String []selectionArgs={String.valueOf(HistoryID)};
    String []queryResultStr=new String[4];
    ppopenDB();
    Cursor cursor =queryHistoryResultFromDB(cols,selection ,selectionArgs , null);
    while(cursor.moveToNext())
    {
     queryResultStr[0]=cursor.getString(0);
     queryResultStr[1]=cursor.getString(1);
     queryResultStr[2]=cursor.getString(2);
     queryResultStr[3]=cursor.getString(3);
    }
    cursor.close();
    return queryResultStr;
  }
  
  /**
   * Returns the same four-field layout for a BookMarkerID, with WordDescription last. The array is
   * all null both for an empty table and for an unknown ID.
   */
  public String[] queryBookMarkForGoogleSearch(int HistoryID){
    
    String selection=SQLFIELD_BOOKMARK_ID+" = ?";
    String []cols={SQLFIELD_BOOKMAR_SRCLANG,SQLFIELD_BOOKMAR_TARGETLANG,SQLFIELD_BOOKMAR_WORD,SQLFIELD_BOOKMAR_WORDESC};
    String []selectionArgs={String.valueOf(HistoryID)};
    String []queryResultStr=new String[4];
    ppopenDB();
    Cursor cursor =queryBookMarkFromDB(cols,selection ,selectionArgs , null);
    if(null==cursor)
      return queryResultStr;

    while(cursor.moveToNext())
    {
     queryResultStr[0]=cursor.getString(0);
     queryResultStr[1]=cursor.getString(1);
     queryResultStr[2]=cursor.getString(2);
     queryResultStr[3]=cursor.getString(3);
    }
    cursor.close();
    return queryResultStr;
  }

  /**
   * Returns the largest Row in history, or 0 when the table is empty. AUTOINCREMENT never reuses
   * Row values, so after deletions the result can exceed the number of rows.
   */
  private int getLastHistoryRowID() {
    SQLiteDatabase db = this.getDatatBase();
    int iRowID = 0;
    Cursor cursor = db.query(HISTORY_TABLE_NAME, new String[] { "Row" }, null, null,
        null, null, "Row desc");

    if (cursor.moveToNext()) {
      iRowID = cursor.getInt(0);
    }
    cursor.close();
    return iRowID;
  }
  
  /**
   * Same as getLastHistoryRowID but for bookmarks, skipping the query when the table is empty.
   */
  private int getLastBookMarkRowID() {
    SQLiteDatabase db = this.getDatatBase();
    int iRowID = 0;
     if (!IsDataInTable(BOOKMARK_TABLE_NAME))
     return iRowID;
    
    Cursor cursor = db.query(BOOKMARK_TABLE_NAME, new String[] { "Row" }, null, null,
        null, null, "Row desc");

    if (cursor.moveToNext()) {
      iRowID = cursor.getInt(0);
    }
    cursor.close();
    return iRowID;
  }
  
  /**
   * Returns the largest BookMarkerID, or 0 for an empty table; addBookMarkToDB adds one to it to
   * get the next ID.
   */
  private int getLastBookMarkBookMarkerID() {
    SQLiteDatabase db = this.getDatatBase();
    int iRowID = 0;
     if (!IsDataInTable(BOOKMARK_TABLE_NAME))
     return iRowID;
    
    Cursor cursor = db.query(BOOKMARK_TABLE_NAME, new String[] { SQLFIELD_BOOKMARK_ID }, null, null,
        null, null, "BookMarkerID desc");

    if (cursor.moveToNext()) {
      iRowID = cursor.getInt(0);
    }
    cursor.close();
    return iRowID;
  }
  
  /**
   * True when at least one bookmark has exactly this word; false on an empty table, where
   * queryBookMarkFromDB gives null.
   */
  public boolean IsinBookMarkByWord(String word)
  {
    boolean r=false;
    String selectionStatement = SQLFIELD_BOOKMAR_WORD+" = ?";
    String[] selectionArgs = {word};
    String[] cols = {SQLFIELD_BOOKMAR_WORD};
    Cursor query = queryBookMarkFromDB(cols,selectionStatement , selectionArgs ,null);
    if(null!=query)
    {
      while(query.moveToNext())
      {
        r=true;
      }
      query.close();
    }
    
    return r;
    
  } 
  
  /**
   * Returns the first matching BookMarkerID for the word, or -1 when none; deleteBookMarkByWord
   * instead keeps the last match it reads.
   */
  private int getSpecifyBookMarkID(String word) {
    SQLiteDatabase db = this.getDatatBase();
    int iBookMarkerID = -1;
    String [] cols={SQLFIELD_BOOKMARK_ID};
    String select="word = ?";
    String[] args={word};
    Cursor cursor =db.query(BOOKMARK_TABLE_NAME,cols,select,args,null,null,null);
    if (cursor.moveToNext()) {
      iBookMarkerID = cursor.getInt(0);
    }
    cursor.close();
    return iBookMarkerID;
  }

}
