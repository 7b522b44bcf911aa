/*
 * Looks up the translation of an English word in a read-only SQLite table kept in the app's data
 * directory, with one column per target script. openDB must run first, and it shares one static
 * database handle with the lookups and closeDB. getOfflinePhrase queries the word, then tries the
 * form returned by the native OCR dictionary, and finally returns the input word unchanged.
 */
package com.zenvetia.dictionaryaar.engine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.ocr.JNIOCRSDK;

import java.io.File;

public class OfflineData {
	private static final String DATABASE_NAME = "PPTranslateData.sqlite";
	private static final String TABLE_NAME = "tbTransEng";
	private static String DB_PATH;
	private static final String LANG_EN = "English";
	private static final String LANG_CHS = "CHS";
	private static final String LANG_CHT = "CHT";
	private static SQLiteDatabase mSqlDB = null;

	/**
	 * Only an exact "zh-TW" selects the CHT column; every other code, including "zh-CN", selects
	 * CHS.
	 */
	private static String convertOfflineLang(String transLang){
		String retString = LANG_CHS;
		if(transLang.equals("zh-TW")){
			retString = LANG_CHT;
		}
		
		return retString;
	}

	public static void openDB(Context context) {
		mContext = context;

		// Opens the database only when no open handle exists and the file is present; otherwise
		// mSqlDB stays null and every query returns null.
		if (mSqlDB == null || !mSqlDB.isOpen()) {
			DB_PATH = mContext.getApplicationInfo().dataDir+ "/"+ DATABASE_NAME;

			File f = new File(DB_PATH);
			if (f.exists() == true) {
				mSqlDB = SQLiteDatabase.openDatabase(DB_PATH, null,
						SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
		}
	}
	
	private static String QueryDB(String originorg, String transLang) {
		String retString = "";
		String lang = OfflineData.convertOfflineLang(transLang);
		String orgStrCond = "SELECT " + lang + " FROM " + TABLE_NAME + " WHERE " + LANG_EN + "=?";

		try {
			if (mSqlDB != null) {
				// The word is lowercased and bound as a parameter; if several rows match, the last
				// one read wins.
				Cursor c = mSqlDB.rawQuery(orgStrCond, new String[] { originorg.toLowerCase() });
				while (c.moveToNext()) {
					retString = c.getString(0);
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing row and an empty column value both become null, which getOfflinePhrase treats
		// as not found.
		if(retString==null || retString.length()==0){
			return null;
		}
		return retString;
	}
	
	public static String getOfflinePhrase(String originorg, int nDictionary, String strLangCode){
		String resultString;
		resultString = QueryDB(originorg, strLangCode);

		if(resultString == null) {
			short[] szBuff = new short[64];
			// The extra slot stays 0 and ends the string for the native call.
			short[] sztestword = new short[originorg.length()+1];
			for(int i = 0 ; i < originorg.length() ; i++){
				sztestword[i] = (short)originorg.charAt(i);
			}

			int wrRet  = 0;
			wrRet = JNIOCRSDK.isStringInDict(nDictionary, sztestword, szBuff);
			if(wrRet == 1){
				String word = "";
				int index=0;
				while(index < szBuff.length && szBuff[index] != 0){
					word += String.valueOf((char)szBuff[index]);
					index = index + 1;
				}

				resultString = QueryDB(word, strLangCode);
			}

			if(resultString == null){
				resultString = originorg;
			}
		}
		return resultString;
	}

	public static void closeDB() {
		// Nulling the handle lets the next openDB reopen the file.
		if (mSqlDB != null && mSqlDB.isOpen() == true) {
			mSqlDB.close();
			mSqlDB = null;
		}
	}
	
	private static Context mContext;

	/**
	 * Only the exact pairs en to zh-CN and en to zh-TW are supported.
	 */
	public static boolean isSupportLang(String ocrLang, String transLang) {			
		if (ocrLang.equals("en")) {
			if ((transLang.equals("zh-CN")) ||(transLang.equals("zh-TW"))) {
				return true;
			}
		}
		return false;
	}
}
