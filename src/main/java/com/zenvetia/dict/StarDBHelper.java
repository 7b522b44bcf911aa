/*
 * Opens a per-name SQLite database with one word-to-definition table and returns every definition
 * stored for a word. getInstance keeps one shared helper and builds a new one whenever a different
 * database name is requested. query reads through that shared helper's database. The static insert
 * writes into a database the caller has already opened.
 */
package com.zenvetia.dict;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StarDBHelper extends SQLiteOpenHelper {

  private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS dict " +
          "(Word TEXT, Definition TEXT);";
  
  private static StarDBHelper mInstance;
  /**
   * Name the shared helper was built for; getInstance compares the requested name against it to
   * decide whether to rebuild.
   */
  private static String mDictName;
  private static final int DATABASE_VERSION = 1;
  public static final String TABLE_NAME         = "dict";
  public static final String COL_WORD           = "Word";
  public static final String COL_DEFINITION     = "Definition";
 
  private final Context mContext;
 
  private final String SEPERATOR = "##";
  
  private StarDBHelper(Context aContext, String aDatabaseName) {
    super(aContext, aDatabaseName, null, DATABASE_VERSION);
    mContext = aContext;
    mDictName = aDatabaseName;
  }

  public static StarDBHelper getInstance(Context aContext, String aDatabaseName) {
    // A different name replaces the shared helper without closing the previous one, and only the
    // application context is kept, so no activity is held by the singleton.
    if ((null == mInstance) || (!aDatabaseName.equals(mDictName))) {
      mInstance = new StarDBHelper(aContext.getApplicationContext(), aDatabaseName);
    }
    return mInstance;
  }

  @Override
  public void onCreate(SQLiteDatabase aSQLDatabase) {
    aSQLDatabase.execSQL(DATABASE_CREATE);
  }
 
  /**
   * Returns false when SQLiteDatabase.insert reports failure with -1.
   */
  static boolean insert(SQLiteDatabase aSQLDatabase, String aWord, String aDefinition) {
    long res = 0;
    if (null != aSQLDatabase) {
      ContentValues cv = new ContentValues();
      cv.put(COL_WORD, aWord);
      cv.put(COL_DEFINITION, aDefinition);
      res = aSQLDatabase.insert(TABLE_NAME, null, cv);
    }
    return (-1 != res);
  }
  
  public String query(String aWord) {
    // Uses this helper's own database, even if another dictionary name was requested since this
    // helper was built.
    StarDBHelper dictDbHelper = this;
    SQLiteDatabase db = dictDbHelper.getReadableDatabase();
    
    StringBuffer sb = new StringBuffer();
    if (db != null) {
      String[] cols = new String[] { COL_DEFINITION };
      
      Cursor cursor = db.query(TABLE_NAME, // table
          cols, // columns
          COL_WORD + "=?", // selections
          new String[] {aWord}, // selections args
          null, // group by
          null, // have
          null); // order by
      
      // Each definition is followed by the separator, so two matching rows give "a##b##" and no
      // rows give an empty string.
      while (cursor.moveToNext()) {
        sb.append(cursor.getString(0));
        sb.append(SEPERATOR);
      }

      cursor.close();
      // The database is closed after every lookup, so the next query reopens it.
      db.close();
    }
    
    return sb.toString();
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase aSQLDatabase, int aOldVersion, int aNewVersion) {
  }

}
