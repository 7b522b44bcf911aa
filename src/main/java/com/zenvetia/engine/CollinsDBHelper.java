/*
 * Looks up words in read-only SQLite dictionary files kept in the app's data directory, one file
 * per language pair chosen by an integer code from 100 to 129. openDB maps the code to a file
 * name, closes whatever database is open and opens the new one. searchDict and searchPhrase then
 * query it. For pairs whose source is English, they retry once with a root form from the native
 * OCR dictionary when the literal word has no row. The database handle and directory are static,
 * so every instance shares one open database, and opening through one instance closes the one
 * another instance had opened.
 */
package com.zenvetia.engine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.jni.PPTranslateCollins;
import com.zenvetia.ocr.JNIOCRSDK;

import java.io.File;
import java.util.ArrayList;

public class CollinsDBHelper {
	/**
	 * Language-pair codes, each with a matching file name below; the two directions of a pair sit
	 * on adjacent values, and -1 is used throughout for no supported pair.
	 */
	public static final int lang_EnToCht  			= 100 ; 
    public static final int lang_ChtToEn				= 101 ; 
    
    public static final int lang_EnToChs				= 102 ; 
    public static final int lang_ChsToEn				= 103 ; 
    
    public static final int LANG_EN_TO_JA				= 104 ; 
    public static final int LANG_JA_TO_EN	  			= 105 ; 
    
    public static final int LANG_EN_TO_KR				= 106 ; 
    public static final int lang_KR_To_EN				= 107 ; 

    public static final int LANG_EN_TO_FR				= 108 ; 
    public static final int LANG_FR_TO_EN				= 109 ; 

    public static final int LANG_EN_TO_DE				= 110 ; 
    public static final int LANG_DE_TO_EN				= 111 ; 

    public static final int LANG_EN_TO_IT				= 112 ; 
    public static final int LANG_IT_TO_EN				= 113 ; 
    
    public static final int LANG_EN_TO_NO				= 114 ; 
    public static final int LANG_NO_TO_EN				= 115 ; 

    public static final int LANG_EN_TO_PL				= 116 ; 
    public static final int LANG_PL_TO_EN				= 117 ; 

    public static final int LANG_EN_TO_PT				= 118 ; 
    public static final int LANG_PT_TO_EN 				= 119 ; 

    public static final int LANG_EN_TO_RU				= 120 ; 
    public static final int LANG_RU_TO_EN				= 121 ; 

    public static final int LANG_EN_TO_ES				= 122 ; 
    public static final int LANG_ES_TO_EN				= 123 ; 
    
    public static final int LANG_ES_TO_CN				= 124 ; 
    public static final int LANG_CN_TO_ES				= 125 ;  
    
    public static final int LANG_ES_TO_JP				= 126 ; 
    public static final int LANG_JP_TO_ES				= 127 ;  
    
    public static final int LANG_EN_TO_AR				= 128 ; 
    public static final int LANG_AR_TO_EN				= 129 ;  
    
    /**
     * Code from the last openDB call with a value other than -1; isCurrenLangEnglish reads it to
     * decide whether the root-form retry applies. It starts at 0, which matches no code.
     */
    private int mCurrentLangs						= 0;
    
    /**
     * Static, so one database is open per process for all instances; openDB replaces it and
     * closeDB releases it.
     */
    private static SQLiteDatabase mDB				= null;
    private static Context mContext					= null;

    /**
     * DATABASE_NAME and DB_PATH are rewritten by each openDB call; DB_DIR is set by the
     * constructor and by isDbExist to the app data directory with a trailing slash.
     */
    private static String DATABASE_NAME 			= null;
    private static String DB_PATH					= null;
    private static String DB_DIR					= null;
    /**
     * Table read by both queries; they rely on its keyword, translation and dictionary columns.
     */
    private static String TABLE_NAME				= "tbDictionary";

	/**
	 * File names inside the app data directory; getDbFileName and isDbExist map each code to one
	 * of these.
	 */
	public static final String file_EnToCht    		= "collins_dict_en_cht.db";
	public static final String file_ChtToEn    		= "collins_dict_cht_en.db";
	
	public static final String file_EnToChs    		= "collins_dict_en_chs.db";
	public static final String file_ChsToEn    		= "collins_dict_chs_en.db";
	
	public static final String file_EnToJa    		= "collins_dict_en_ja.db";
	public static final String file_JaToEn    		= "collins_dict_ja_en.db";
	
	public static final String file_EnToKr    		= "collins_dict_en_kr.db";
	public static final String file_KrToEn    		= "collins_dict_kr_en.db";

	public static final String file_EnToFr    		= "collins_dict_en_fr.db";
	public static final String file_FrToEn    		= "collins_dict_fr_en.db";

	public static final String file_EnToDe    		= "collins_dict_en_de.db";
	public static final String file_DeToEn    		= "collins_dict_de_en.db";
	
	public static final String file_EnToIt    		= "collins_dict_en_it.db";
	public static final String file_ItToEn    		= "collins_dict_it_en.db";
	
	public static final String file_EnToNo    		= "collins_dict_en_no.db";
	public static final String file_NoToEn    		= "collins_dict_no_en.db";

	public static final String file_EnToPl    		= "collins_dict_en_pl.db";
	public static final String file_PlToEn    		= "collins_dict_pl_en.db";

	public static final String file_EnToPt    		= "collins_dict_en_pt.db";
	public static final String file_PtToEn    		= "collins_dict_pt_en.db";

	public static final String file_EnToRu    		= "collins_dict_en_ru.db";
	public static final String file_RuToEn    		= "collins_dict_ru_en.db";
	
	public static final String file_EnToEs    		= "collins_dict_en_es.db";
	public static final String file_EsToEn    		= "collins_dict_es_en.db";
	
	public static final String file_EnToAr    		= "collins_dict_en_ar.db";
	public static final String file_ArToEn    		= "collins_dict_ar_en.db";
	
	public static final String file_CnToEs    		= "collins_dict_cn_es.db";
	public static final String file_EsToCn    		= "collins_dict_es_cn.db";
	
	public static final String file_ESToJp    		= "collins_dict_es_jp.db";
	public static final String file_JpToES    		= "collins_dict_jp_es.db";
	
	/**
	 * Identifier passed as the first argument to the native dictionary check in the root-form
	 * fallback.
	 */
	private int mRecongID							= 5;
	
	/**
	 * Fills the shared context and the directory that every path is built from, so an instance
	 * must exist before openDB can build a path.
	 */
	public CollinsDBHelper(Context aContext)
	{
		mContext = aContext;
		
		DB_DIR = mContext.getApplicationInfo().dataDir + "/";
	}

	/**
	 * A code of -1 changes nothing and returns false. Any other code is recorded even if its file
	 * is missing, and the current database is closed before the new path is tried, so a missing
	 * file leaves no new database open. Returns true when mDB is non-null afterwards.
	 */
	public boolean openDB(int aTransLang)
	{
		boolean ret = false;
		if(aTransLang != -1) {
			this.mCurrentLangs	= aTransLang;
			DATABASE_NAME		= getDbFileName(aTransLang);
		
			DB_PATH = DB_DIR + DATABASE_NAME;
			closeDB();
			File file = new File(DB_PATH);
			if(file.exists())
			{
				// NO_LOCALIZED_COLLATORS skips setting up the locale-aware LOCALIZED collation;
				// the queries here use only the built-in NOCASE collation.
				mDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			
			if(mDB != null)
				ret = true;
		}
		return ret;
	}
	
	/**
	 * Returns null for -1 and the file name for a known code; unlike isDbExist, any other code
	 * yields an empty string rather than a placeholder name.
	 */
	public static String getDbFileName(int aTransLang)
	{
		String fileName = null;
		if(aTransLang == -1)
			return fileName;
		
		fileName = "";
		switch(aTransLang)
		{
		case lang_EnToCht:
			fileName = file_EnToCht;
			break;
		case lang_ChtToEn:
			fileName = file_ChtToEn;
			break;
		case lang_EnToChs:
			fileName = file_EnToChs;
			break;
		case lang_ChsToEn:
			fileName = file_ChsToEn;
			break;
		case LANG_EN_TO_JA:
			fileName = file_EnToJa;
			break;
		case LANG_JA_TO_EN:
			fileName = file_JaToEn;
			break;
		case LANG_EN_TO_KR:
			fileName = file_EnToKr;
			break;
		case lang_KR_To_EN:
			fileName = file_KrToEn;
			break;
		case LANG_EN_TO_IT:
			fileName = file_EnToIt;
			break;
		case LANG_IT_TO_EN:
			fileName = file_ItToEn;
			break;
		case LANG_EN_TO_FR:
			fileName = file_EnToFr;
			break;
		case LANG_FR_TO_EN:
			fileName = file_FrToEn;
			break;
		case LANG_EN_TO_DE:
			fileName = file_EnToDe;
			break;
		case LANG_DE_TO_EN:
			fileName = file_DeToEn;
			break;
		case LANG_EN_TO_NO:
			fileName = file_EnToNo;
			break;
		case LANG_NO_TO_EN:
			fileName = file_NoToEn;
			break;
		case LANG_EN_TO_PL:
			fileName = file_EnToPl;
			break;
		case LANG_PL_TO_EN:
			fileName = file_PlToEn;
			break;
		case LANG_EN_TO_PT:
			fileName = file_EnToPt;
			break;
		case LANG_PT_TO_EN:
			fileName = file_PtToEn;
			break;
		case LANG_EN_TO_RU:
			fileName = file_EnToRu;
			break;
		case LANG_RU_TO_EN:
			fileName = file_RuToEn;
			break;
		case LANG_EN_TO_ES:
			fileName = file_EnToEs;
			break;
		case LANG_ES_TO_EN:
			fileName = file_EsToEn;
			break;
		case LANG_EN_TO_AR:
			fileName = file_EnToAr;
			break;
		case LANG_AR_TO_EN:
			fileName = file_ArToEn;
			break;
		case LANG_CN_TO_ES:
			fileName = file_CnToEs;
			break;
		case LANG_ES_TO_CN:
			fileName = file_EsToCn;
			break;
		case LANG_ES_TO_JP:
			fileName = file_ESToJp;
			break;
		case LANG_JP_TO_ES:
			fileName = file_JpToES;
			break;
		}
		
		return fileName;
	}
	
	/**
	 * Does nothing when no database is open; otherwise closes the shared handle and clears it, so
	 * later queries see null and return no result.
	 */
	public void closeDB()
	{
		if(mDB != null && mDB.isOpen()) {
			mDB.close();
			mDB = null;
		}
	}
	
	/**
	 * Returns the flat list built by queryDictDB, or null when neither the word nor its root form
	 * has a row. The word must not be null, since it is lowercased before any check.
	 */
	public ArrayList<String> searchDict(String aSearchWord)
	{
		aSearchWord = aSearchWord.toLowerCase(); // make search word to lower
		
		ArrayList<String> ret = queryDictDB(aSearchWord);
		
		// The retry runs only when the first lookup found nothing and the open pair's source is
		// English.
		if(ret == null && isCurrenLangEnglish()) {
	    
		    short searchRoot[]	= new short[64];
		    // One slot longer than the word, so the last element keeps Java's default 0 after the
		    // copy, e.g. "cats" fills slots 0 to 3 and slot 4 stays 0; the same 0 convention ends
		    // the root read back from searchRoot.
		    short orignWord[]	= new short[aSearchWord.length() + 1];

		    int i;
		    for (i = 0; i < aSearchWord.length(); i++) {
		    	orignWord[i] = (short) aSearchWord.charAt(i);
			}
		    
		    // fall back to the root form of the word found by the OCR dictionary
		    if (JNIOCRSDK.isStringInDict(mRecongID, orignWord, searchRoot) == 1) {
		        String mostProabbleWord = "";
		        // Reads the returned root up to the first 0 or all 64 slots, whichever comes
		        // first, one char per short.
		        for (i = 0; i < searchRoot.length; i++) {
					if(searchRoot[i] == 0)
						break;
					else
						mostProabbleWord += (char)searchRoot[i];
				}
		        
		        ret = queryDictDB(mostProabbleWord);
		    }
		}
		
		return ret;
	}
	
	/**
	 * Same flow as searchDict but over the translation column, returning one string; a null word
	 * returns null before lowercasing.
	 */
	public String searchPhrase(String aSearchWord)
	{
		if(aSearchWord == null)
			return null;
		
		aSearchWord = aSearchWord.toLowerCase(); // make search word to lower
		
		String ret = queryPhraseDB(aSearchWord);
		
		if(ret == null && isCurrenLangEnglish()) {
	    
		    short searchRoot[]	= new short[64];
		    short orignWord[]	= new short[aSearchWord.length() + 1];

		    int i;
		    for (i = 0; i < aSearchWord.length(); i++) {
		    	orignWord[i] = (short) aSearchWord.charAt(i);
			}
		    
		    // fall back to the root form of the word found by the OCR dictionary
		    if (JNIOCRSDK.isStringInDict(mRecongID, orignWord, searchRoot) == 1) {
		        String mostProabbleWord = "";
		        for (i = 0; i < searchRoot.length; i++) {
					if(searchRoot[i] == 0)
						break;
					else
						mostProabbleWord += (char)searchRoot[i];
				}
		        
		        ret = queryPhraseDB(mostProabbleWord);
		    }
		}
		
		return ret;
	}
	
	/**
	 * Returns the translation of the first matching row, or null when there is no database, no
	 * row, a NULL column or an empty string. With no row, moveToFirst fails and getString throws;
	 * the catch leaves ret as the empty string, which the final check turns into null.
	 */
	private String queryPhraseDB(String aKeyWord)
	{
		Cursor cursor = null;
		String ret = "";
		
		try
		{		
			if(mDB != null) {
				// LIKE with no added wildcards matches the whole keyword, case-insensitively; a %
				// or _ inside the search word still acts as a wildcard.
				cursor = mDB.rawQuery("SELECT translation FROM " + TABLE_NAME + " WHERE keyword like ? COLLATE NOCASE", new String[] { aKeyWord });
				
				cursor.moveToFirst();
				ret = cursor.getString(0);
				
				cursor.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		if(ret != null && ret.length() == 0)
			ret = null;

		return ret;
	}
	
	/**
	 * Builds one flat list with four strings per matching row: column 1, column 3, column 2, then
	 * the decoded text of column 4. Row n's entries sit at 4n to 4n+3, e.g. getDictHtml reads
	 * index 3 for the first row's text. Returns null when nothing was added.
	 */
	private ArrayList<String> queryDictDB(String aKeyWord)
	{
		ArrayList<String> ret = new ArrayList<String>();
		Cursor cursor = null;
		
		try
		{
			if(mDB != null) {
				// The extra expression counts the bytes of the dictionary column, since hex
				// doubles the length, e.g. a 10-byte blob gives 20 hex digits and so 10. SELECT *
				// must return exactly five columns for this value to land at index 5.
				cursor = mDB.rawQuery("SELECT *,length(hex(dictionary))/2 FROM " + TABLE_NAME + " WHERE keyword like ? COLLATE NOCASE", new String[] { aKeyWord });
				
				while(cursor.moveToNext())
				{
					ret.add(cursor.getString(1));
					ret.add(cursor.getString(3));
					ret.add(cursor.getString(2));
					byte[] encode = cursor.getBlob(4);
					int msize = cursor.getInt(5);
					// The native decoder receives the raw blob and its byte count; its output is
					// read as UTF-8 text.
					byte[] decode = PPTranslateCollins.getTranslate(encode, msize);
					String dString = new String(decode,"utf-8");
					ret.add(dString);
					
				}
				
				cursor.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		if(ret == null || ret.size() == 0)
			ret = null ;

		return ret;
	}
	
	/**
	 * True only for the thirteen codes whose source language is English; with mCurrentLangs still
	 * 0 or any other code, the root-form retry is skipped.
	 */
	private boolean isCurrenLangEnglish()
	{
		boolean ret = false;
		switch (mCurrentLangs) {
		case lang_EnToCht	:
		case lang_EnToChs	:
		case LANG_EN_TO_JA	:
		case LANG_EN_TO_KR	:
		case LANG_EN_TO_FR	:
		case LANG_EN_TO_DE	:
		case LANG_EN_TO_IT	:
		case LANG_EN_TO_NO	:
		case LANG_EN_TO_PL	:
		case LANG_EN_TO_PT	:
		case LANG_EN_TO_RU  :
		case LANG_EN_TO_ES  :
		case LANG_EN_TO_AR  :
			ret = true;
			break;
		}
	
		return ret;
	}
	
	/**
	 * True when at least one of the pairs counted below has its files installed.
	 */
	public static boolean isCollinsDBExist(Context aContext)
	{
		return getSupportDBNumber(aContext) != 0;
	}
	
	/**
	 * Counts installed pairs, not files: each check except the Arabic one needs both directions,
	 * while the Arabic check needs only English to Arabic. There are fifteen checks, so the result
	 * ranges from 0 to 15.
	 */
	public static int getSupportDBNumber(Context aContext)
	{
		int num = 0;
		
		// English
		if(CollinsEngine.isEnZhExist(aContext)) // English / Chinese
			num++;
		if(CollinsEngine.isEnCnExist(aContext)) // English / Chinese(CN)
			num++;
		if(CollinsEngine.isEnJpExist(aContext)) // English / Japanese
			num++;
		if(CollinsEngine.isEnKoExist(aContext)) // English / Korean
			num++;
		if(CollinsEngine.isEnFrExist(aContext)) // English / French
			num++;
		if(CollinsEngine.isEnDeExist(aContext)) // English / German
			num++;
		if(CollinsEngine.isEnItExist(aContext)) // English / Italian
			num++;
		if(CollinsEngine.isEnNoExist(aContext)) // English / Norwegian
			num++;
		if(CollinsEngine.isEnPlExist(aContext)) // English / Polish
			num++;
		if(CollinsEngine.isEnPtExist(aContext)) // English / Portuguese
			num++;
		if(CollinsEngine.isEnRuExist(aContext)) // English / Russian
			num++;
		if(CollinsEngine.isEnEsExist(aContext)) // English / Spanish
			num++;
		// Spanish
		if(CollinsEngine.isEsCnExist(aContext)) // Spanish / Chinese
			num++;
		if(CollinsEngine.isEsJPExist(aContext)) // Spanish / Japanese
			num++;
		// Arabic
		if(CollinsEngine.isEnArExist(aContext)) // English / Arabic
			num++;
		return num;
	}
	
	/**
	 * Maps a code to its file name and checks that the file exists in the app data directory, also
	 * resetting the shared DB_DIR from the given context. Any code without a case, including -1,
	 * keeps the placeholder name, so the answer then depends only on whether a file by that name
	 * exists.
	 */
	public static boolean isDbExist(Context aContext, int aTransLang)
	{
		DB_DIR = aContext.getApplicationInfo().dataDir + "/";
		String DH_NAME = "zenvetia_no_file";
		
		switch(aTransLang)
		{
		case lang_EnToCht:
			DH_NAME = file_EnToCht;
			break;
		case lang_ChtToEn:
			DH_NAME = file_ChtToEn;
			break;
		case lang_EnToChs:
			DH_NAME = file_EnToChs;
			break;
		case lang_ChsToEn:
			DH_NAME = file_ChsToEn;
			break;
		case LANG_EN_TO_JA:
			DH_NAME = file_EnToJa;
			break;
		case LANG_JA_TO_EN:
			DH_NAME = file_JaToEn;
			break;
		case LANG_EN_TO_KR:
			DH_NAME = file_EnToKr;
			break;
		case lang_KR_To_EN:
			DH_NAME = file_KrToEn;
			break;
		case LANG_EN_TO_IT:
			DH_NAME = file_EnToIt;
			break;
		case LANG_IT_TO_EN:
			DH_NAME = file_ItToEn;
			break;
		case LANG_EN_TO_FR:
			DH_NAME = file_EnToFr;
			break;
		case LANG_FR_TO_EN:
			DH_NAME = file_FrToEn;
			break;
		case LANG_EN_TO_DE:
			DH_NAME = file_EnToDe;
			break;
		case LANG_DE_TO_EN:
			DH_NAME = file_DeToEn;
			break;
		case LANG_EN_TO_NO:
			DH_NAME = file_EnToNo;
			break;
		case LANG_NO_TO_EN:
			DH_NAME = file_NoToEn;
			break;
		case LANG_EN_TO_PL:
			DH_NAME = file_EnToPl;
			break;
		case LANG_PL_TO_EN:
			DH_NAME = file_PlToEn;
			break;
		case LANG_EN_TO_PT:
			DH_NAME = file_EnToPt;
			break;
		case LANG_PT_TO_EN:
			DH_NAME = file_PtToEn;
			break;
		case LANG_EN_TO_RU:
			DH_NAME = file_EnToRu;
			break;
		case LANG_RU_TO_EN:
			DH_NAME = file_RuToEn;
			break;
		case LANG_EN_TO_ES:
			DH_NAME = file_EnToEs;
			break;
		case LANG_ES_TO_EN:
			DH_NAME = file_EsToEn;
			break;
		case LANG_EN_TO_AR:
			DH_NAME = file_EnToAr;
			break;
		case LANG_AR_TO_EN:
			DH_NAME = file_ArToEn;
			break;
		case LANG_CN_TO_ES:
			DH_NAME = file_CnToEs;
			break;
		case LANG_ES_TO_CN:
			DH_NAME = file_EsToCn;
			break;
		case LANG_ES_TO_JP:
			DH_NAME = file_ESToJp;
			break;
		case LANG_JP_TO_ES:
			DH_NAME = file_JpToES;
			break;
		}
		
		File file = new File(DB_DIR + DH_NAME);
		return file.exists();
	}
}
