package com.zenvetia.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.ocr.JNIOCRSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @brief	This class provide offline data of word/phrase translations from
 * 			English into Simplified Chinese(CHS) or Traditional Chinese(CHT).
 */
public class OfflineData {

	private final static String DATABASE_NAME = "PPTranslateData.sqlite";
	private final static String TABLE_NAME = "tbTransEng";
	
	private final static String LANG_EN	 = "English";
	private final static String LANG_CHS = "CHS";
	private final static String LANG_CHT = "CHT";
	
	/**
	 * Static state: one database handle is shared by all callers until closeDB.
	 */
	private static  Context  mContext;
	private static SQLiteDatabase mSqlDB = null;
	private static  String   DB_PATH;

	public static void openDB(final Context aContext) {
		mContext = aContext;
		
		// If there is no database opened, open it.
		if(mSqlDB == null || !mSqlDB.isOpen()) {
		    // The file must already sit in the app data directory, for example after copyDBTo;
		    // openDB never creates it.
		    DB_PATH = mContext.getApplicationInfo().dataDir + "/" + DATABASE_NAME;
			File dFile = new File(DB_PATH);
			if(dFile != null && dFile.exists()) {
				// Opened read-only, so a missing file leaves mSqlDB null and every lookup returns
				// null.
				mSqlDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
		}
	}

	/**
	 * Errors are only printed; a failed copy can leave a partial file at aDest with no signal to
	 * the caller.
	 */
	public static void copyDBTo(String aDest, File aCopySrc) {
		try {
			InputStream myInput = new FileInputStream(aCopySrc);
			 
			// Path to the just created empty db
			File anOut = new File(aDest);
 
			// Open the empty db as the output stream
			anOut.createNewFile();
			OutputStream myOutput = new FileOutputStream(anOut);
 
			//transfer bytes from the anInput file to the anOutput file
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of file, which also ends this loop.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}
 
			//Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @brief	Convert the language code "aLang" into the offline table column name.
	 * @param	aLang : Language code, "zh-CN" or "zh-TW".
	 */
	private static String convertOfflineLang(String aLang){
		// Any code other than "zh-TW", including "zh-CN" or unknown codes, maps to the CHS column.
		String lang = "CHS";
		if(aLang.equals("zh-TW")){
			lang = "CHT";
		}
		return lang;
	}


	private static String QueryDB(String aKeyWord, String aLang) {
		
		String lang = convertOfflineLang(aLang);
		String sqlFields = lang;	//Target language to be queried.
		String sqlConds = LANG_EN + "=?";	//Key word to be queried in English, bound as argument.

		String transResult = "";
		try {
			if(mSqlDB != null) {
				// The column name is concatenated but only ever CHS or CHT; the key is bound and
				// lower-cased, so stored English keys must be lower case.
				Cursor cur = mSqlDB.rawQuery("SELECT " + sqlFields + " FROM " + TABLE_NAME + " WHERE " + sqlConds, new String[] { aKeyWord.toLowerCase() });
				// With several matching rows the last one wins.
				while (cur.moveToNext()) {
					transResult = cur.getString(0);
				}
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Empty and null results both become null, so callers need only one "not found" check.
		if( (transResult == null) || (transResult.length() == 0)){
			transResult = null;	//Not found in offline data base.
		}
		
		return transResult;
	}
	
	public static String getOfflinePhrase(String aSearchWord, int aRecongID, String aLang){
		//aSearchWord : word/phrase to be queried.
		//aLang : Language code, "zh-CN" or  "zh-TW".
		
		String aTransStr = "";
		aTransStr = QueryDB(aSearchWord, aLang);	//Search the word/phrase directly.
		
		if(aTransStr == null){
			// The normalized phrase is read up to the first zero or 64 chars, whichever comes
			// first.
			short[] OriPhraseP = new short[64];
			// One extra slot stays zero as a terminator for the native call.
			short[] templatePhraseP = new short[aSearchWord.length()+1];
			
		    for(int i=0; i<aSearchWord.length(); i++){
		    	templatePhraseP[i] = (short)aSearchWord.charAt(i);
		    }

		    // Only a return of 1 counts as found; any other value skips the retry.
		    int bFound = JNIOCRSDK.isStringInDict(aRecongID, templatePhraseP, OriPhraseP);

		    if (bFound == 1){	//Use the normalized phrase to retry.
		    	String searchOriginPhrase = "";
		    	for(int p = 0; p < OriPhraseP.length; p++) {
		    		if (OriPhraseP[p] == 0 ) {
		    			break;
		    		}
		    		searchOriginPhrase += String.valueOf((char)OriPhraseP[p]);
		    	}
				aTransStr = QueryDB(searchOriginPhrase, aLang);

		    }
		
			// Never returns null: falls back to the untranslated input.
			if(aTransStr == null){	//Still not found. Use original word as return.
				aTransStr = aSearchWord;
			}
			
		}
		
		return aTransStr;
	}


	/**
	 * @brief	Close offline database and release resources.
	 */
	public static void closeDB(){
		if(mSqlDB != null && mSqlDB.isOpen()){
			mSqlDB.close();
			mSqlDB = null;
		}
	}

	/**
	 * @brief	Release the stored context reference.
	 */
	private void onDestroy() {
		mContext = null;
	}

	
	/**
	 * @brief	Inquiring whether the offline dictionary supports the language set.
	 * @param	aRecogLangString: recognition language(Source language.)
	 * 			aTranLangString: translation language(Target language.)
	 */
	public static boolean isSupportLang(String aRecogLangString, String aTranLangString){
		// Only English to zh-CN or zh-TW is supported; null arguments throw.
		if(aRecogLangString.equals("en") && (aTranLangString.equals("zh-CN") || aTranLangString.equals("zh-TW"))){
			return true;
		}else {
			return false;
		}
	}

}
