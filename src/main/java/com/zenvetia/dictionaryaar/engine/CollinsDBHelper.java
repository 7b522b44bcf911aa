/*
 * Maps integer language-pair codes to dictionary database files in the app's data directory,
 * checks or deletes those files, and looks words and phrases up in whichever file is open. A
 * caller builds an instance, calls openDB with a code, then calls searchDict or searchPhrase,
 * which query the table and, for English-source pairs, retry once with a word returned by a native
 * lookup. The open database, its directory, name and path are static, so every instance shares one
 * connection and openDB in any instance replaces it. The static file and count helpers need only a
 * Context and no open database.
 */
package com.zenvetia.dictionaryaar.engine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.dictionaryaar.Utility;
import com.zenvetia.jni.PPTranslateCollins;
import com.zenvetia.ocr.JNIOCRSDK;

import java.io.File;
import java.util.ArrayList;

public class CollinsDBHelper
{

	private static String FTP_DIR = "/Collins/";
	/**
	 * Application data directory plus a trailing slash, set by the constructor and again by each
	 * static file helper from whatever Context it is given.
	 */
	private static String DB_DIR;	
	/**
	 * File names inside DB_DIR; getDbFileName, isDbExist and removeLangDb each hold their own copy
	 * of the same code-to-file mapping.
	 */
	public static String file_EnToCht="collins_dict_en_cht.db";
	public static String file_ChtToEn="collins_dict_cht_en.db";
	public static String file_EnToChs="collins_dict_en_chs.db";
	public static String file_ChsToEn="collins_dict_chs_en.db";
	public static final String file_EnToJa="collins_dict_en_ja.db";
	public static final String file_JaToEn="collins_dict_ja_en.db";
	public static final String file_EnToKr="collins_dict_en_kr.db";
	public static final String file_KrToEn="collins_dict_kr_en.db";	
	public static final String file_EnToFr="collins_dict_en_fr.db";
	public static final String file_FrToEn="collins_dict_fr_en.db";
	public static final String file_EnToDe="collins_dict_en_de.db";
	public static final String file_DeToEn="collins_dict_de_en.db";
	public static final String file_EnToIt="collins_dict_en_it.db";
	public static final String file_ItToEn="collins_dict_it_en.db";
	public static final String file_EnToNo="collins_dict_en_no.db";
	public static final String file_NoToEn="collins_dict_no_en.db";
	public static final String file_EnToPl="collins_dict_en_pl.db";
	public static final String file_PlToEn="collins_dict_pl_en.db";
	public static final String file_EnToPt="collins_dict_en_pt.db";
	public static final String file_PtToEn="collins_dict_pt_en.db";
	public static final String file_EnToRu="collins_dict_en_ru.db";
	public static final String file_RuToEn="collins_dict_ru_en.db";
	public static final String file_EnToEs="collins_dict_en_es.db";
	public static final String file_EsToEn="collins_dict_es_en.db";
	public static final String file_EsToCn="collins_dict_es_cn.db";
	public static final String file_CnToEs="collins_dict_cn_es.db";
	public static final String file_EnToAr="collins_dict_en_ar.db";
	public static final String file_ArToEn="collins_dict_ar_en.db";
	public static final String file_ESToJp="collins_dict_es_jp.db";
	public static final String file_JpToES="collins_dict_jp_es.db";
	
	
    private static Context mContext;    	
	private static String DATABASE_NAME;    
    private static String DB_PATH;
    /**
     * Table read by both query methods; it is concatenated into the SQL, while the search keyword
     * is bound as a parameter.
     */
    private static String TABLE_NAME="tbDictionary";
    
	/**
	 * Shared by all instances: null means no dictionary is open, and both query methods then
	 * return null without touching SQLite.
	 */
	private static SQLiteDatabase mDB;    
	/**
	 * Code passed to the last openDB call; isCurrenLangEnglish reads it to decide whether the
	 * native fallback runs.
	 */
	private int mCurrentLangs=0;
	/**
	 * Passed unchanged as the first argument of JNIOCRSDK.isStringInDict in both search methods.
	 */
	private int mRecongID=5;
	
	/**
	 * Language-pair codes 100 to 129; each value selects one file in the switch statements below.
	 */
	public final static int lang_EnToCht=100;
    public final static int lang_ChtToEn=101;
    public final static int lang_EnToChs=102;
    public final static int lang_ChsToEn=103;        
    public static final int LANG_EN_TO_JA=104;
	public static final int LANG_JA_TO_EN=105;
	public static final int LANG_EN_TO_KR=106;
	public static final int lang_KR_To_EN=107;
	public static final int LANG_EN_TO_FR=108;
	public static final int LANG_FR_TO_EN=109;
	public static final int LANG_EN_TO_DE=110;
	public static final int LANG_DE_TO_EN=111;
	public static final int LANG_EN_TO_IT=112;
	public static final int LANG_IT_TO_EN=113;
	public static final int LANG_EN_TO_NO=114;
	public static final int LANG_NO_TO_EN=115;
	public static final int LANG_EN_TO_PL=116;
	public static final int LANG_PL_TO_EN=117;
	public static final int LANG_EN_TO_PT=118;
	public static final int LANG_PT_TO_EN=119;
	public static final int LANG_EN_TO_RU=120;
	public static final int LANG_RU_TO_EN=121;
	public static final int LANG_EN_TO_ES=122;
	public static final int LANG_ES_TO_EN=123;		
	public static final int LANG_ES_TO_CN=124;
	public static final int LANG_CN_TO_ES=125;
	public static final int LANG_ES_TO_JP=126;
	public static final int LANG_JP_TO_ES=127;
	public static final int LANG_EN_TO_AR=128;
	public static final int LANG_AR_TO_EN=129;
	
    /**
     * Stores the context in a static field and derives DB_DIR, so it must run before openDB builds
     * a path from DB_DIR.
     */
    public CollinsDBHelper( Context context) 
	{   
        CollinsDBHelper.mContext = context;        
        DB_DIR=mContext.getApplicationInfo().dataDir+"/";    
    }   
    
    /**
     * Returns true only when a database handle exists after the attempt, so a missing file yields
     * false with any earlier database already closed.
     */
    public boolean openDB(int langs)
	{
    	// -1 marks no selection; it returns before mCurrentLangs or any static path is changed.
    	if(langs==-1)
    		return false;
    	
    	mCurrentLangs=langs;
    	
		DATABASE_NAME=getDbFileName(langs);
        DB_PATH=DB_DIR+DATABASE_NAME;
        
        // The previous handle is closed before the existence check, so a failed open leaves no
        // database open rather than keeping the old one.
        closeDB();
        
        // Opened read-only without localized collators, so the file needs no locale metadata
        // table. For example, openDB(LANG_EN_TO_JA) sets DB_PATH to DB_DIR followed by
        // file_EnToJa.
        if(new File(DB_PATH).exists())
    		mDB=SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.OPEN_READONLY);    
        
		if(mDB!=null)
		{
			return true;
		}
		else
			return false;
	}

    /**
     * Returns null for -1, the matching file name for each of the 30 known codes, and an empty
     * string for any other value.
     */
    public static String getDbFileName(int langs)
	{	
    	if(langs==-1)
    		return null;
    		
		switch(langs)
		{
		case lang_EnToChs:
			return file_EnToChs;
		case lang_ChsToEn:
			return file_ChsToEn;
		case lang_EnToCht:
			return file_EnToCht;
		case lang_ChtToEn:
			return file_ChtToEn;		
		case LANG_EN_TO_JA:
			return file_EnToJa;
		case LANG_JA_TO_EN:
			return file_JaToEn;
		case LANG_EN_TO_KR:
			return file_EnToKr;
		case lang_KR_To_EN:
			return file_KrToEn;
		case LANG_EN_TO_FR:
			return file_EnToFr;
		case LANG_FR_TO_EN:
			return file_FrToEn;
		case LANG_EN_TO_DE:
			return file_EnToDe;
		case LANG_DE_TO_EN:
			return file_DeToEn;
		case LANG_EN_TO_IT:
			return file_EnToIt;
		case LANG_IT_TO_EN:
			return file_ItToEn;
		case LANG_EN_TO_NO:
			return file_EnToNo;
		case LANG_NO_TO_EN:
			return file_NoToEn;
		case LANG_EN_TO_PL:
			return file_EnToPl;
		case LANG_PL_TO_EN:
			return file_PlToEn;
		case LANG_EN_TO_PT:
			return file_EnToPt;
		case LANG_PT_TO_EN:
			return file_PtToEn;
		case LANG_EN_TO_RU:
			return file_EnToRu;
		case LANG_RU_TO_EN:
			return file_RuToEn;
		case LANG_EN_TO_ES:
			return file_EnToEs;
		case LANG_ES_TO_EN:
			return file_EsToEn;
		case LANG_ES_TO_CN:
			return file_EsToCn;
		case LANG_CN_TO_ES:
			return file_CnToEs;
		case LANG_EN_TO_AR:
			return file_EnToAr;
		case LANG_AR_TO_EN:
			return file_ArToEn;
		case LANG_ES_TO_JP:
			return file_ESToJp;
		case LANG_JP_TO_ES:
			return file_JpToES;
		}    	
		
		return "";
	}

    
    /**
     * Clears mDB only after closing an open handle, which lets openDB test mDB afterwards to tell
     * success from failure.
     */
    public void closeDB()
	{
		if(mDB!=null && mDB.isOpen())
		{
			mDB.close();
			mDB=null;
		}
	}
	
	/**
	 * Lowercases the keyword and queries the open table; if nothing matches and the pair is
	 * English-source, asks the native routine for a replacement word and queries once more with
	 * it. Returns four strings per matching row, or null.
	 */
	public ArrayList<String> searchDict(String keyword)
	{		
		ArrayList<String> arr_Data=null;
		
		keyword=keyword.toLowerCase();
		arr_Data = queryDictDB(keyword);
		
		// The fallback runs only when the first query produced no rows and mCurrentLangs is one of
		// the English-source codes.
		if(arr_Data==null && isCurrenLangEnglish())
		{
			short[] result= new short[64];
			// Arrays start zeroed, so the extra slot leaves a 0 after the last character. For
			// "cat" the buffer is {'c','a','t',0}.
			short[] wordBuff = new short[keyword.length()+1];
			
			for (int i = 0; i < keyword.length(); i++)
			{
				wordBuff[i] = (short) keyword.charAt(i);
			}
			
			// A return value of 1 means result was filled; anything else keeps the null from the
			// first query.
			if(JNIOCRSDK.isStringInDict(mRecongID, wordBuff, result)==1)
			{
				String output="";
				
				// Reads result up to its first 0 or through all 64 slots, turning each short back
				// into a char. For example {'c','a','t',0,...} gives "cat".
				for(int i=0;i<result.length;i++)
				{
					if(result[i]==0)
						break;
	
					output+=String.valueOf((char)result[i]);
				}
				
				// The replacement word is queried as returned, without lowercasing again.
				arr_Data = queryDictDB(output);
			}
		}
			
		return arr_Data;
	}
	
	/**
	 * Same two-step lookup as searchDict, but against the translation column, returning one string
	 * or null; a null keyword returns null before any query.
	 */
	public String searchPhrase(String keyword)
	{	
		if(keyword==null)
			return null;
		
		String data=null;
		
		keyword=keyword.toLowerCase();
		data = queryPhraseDB(keyword);
		
		// As in searchDict, the native retry happens only when the first query found nothing and
		// the pair is English-source.
		if(data==null && isCurrenLangEnglish())
		{
			short[] result= new short[64];
			short[] wordBuff = new short[keyword.length()+1];
			
			for (int i = 0; i < keyword.length(); i++)
			{
				wordBuff[i] = (short) keyword.charAt(i);
			}
			
			if(JNIOCRSDK.isStringInDict(mRecongID, wordBuff, result)==1)
			{
				String output="";
				for(int i=0;i<result.length;i++)
				{
					if(result[i]==0)
						break;
	
					output+=String.valueOf((char)result[i]);
				}
				
				data = queryPhraseDB(output);				
			}
		}
				
		return data;
	}
	
	/**
	 * Returns the translation of the first matching row, or null when no database is open, the
	 * read fails, or the stored value is empty.
	 */
	private String queryPhraseDB(String key) 
	{		
		String strValue="";
		
		Cursor cursor=null;
		try
		{						
			if(mDB!=null)
			{
				// The keyword is bound as the LIKE pattern and compared case-insensitively; only
				// the first row is read.
				cursor=mDB.rawQuery("SELECT translation FROM "+TABLE_NAME+" WHERE keyword like ? COLLATE NOCASE",new String[]{key});
				
				cursor.moveToFirst();			
				strValue=cursor.getString(0);
				
				cursor.close();
			}
		}
		catch(Exception ex)
		{
			// If the read fails, the exception is logged and strValue keeps its empty default,
			// which the check below turns into null.
			ex.printStackTrace();
		}	
		
		// Both an empty translation and no result come back as null, so callers test only for
		// null.
		if(strValue!=null && strValue.length()==0)	
			strValue=null;
		
		return strValue;	
	}
	
	/**
	 * Collects columns 1, 3 and 2 as strings and then the decoded blob from column 4 for every
	 * matching row, so two matches give a list of eight entries. An empty list becomes null.
	 */
	private ArrayList<String> queryDictDB(String key) 
	{		
		ArrayList<String> arr_Data=new ArrayList<String>();
		Cursor cursor=null;
		
		try
		{						
			if(mDB!=null)
			{				
				// length(hex(dictionary))/2 is the blob's size in bytes, because hex writes two
				// characters per byte; the loop reads it at index 5, so it relies on the table
				// having exactly five columns before it.
				cursor=mDB.rawQuery("SELECT *,length(hex(dictionary))/2 FROM "+TABLE_NAME+" WHERE keyword like ? COLLATE NOCASE",new String[]{key});
				
				while(cursor.moveToNext())
				{	
					// This order of columns 1, 3, 2, then the decoded text is the layout callers
					// receive, four entries per row.
					arr_Data.add(cursor.getString(1));
					arr_Data.add(cursor.getString(3));
					arr_Data.add(cursor.getString(2));
					
					byte[] bytClob=cursor.getBlob(4);
					int length=cursor.getInt(5);
					
					//Transform bytes[] to String
					byte[] atext=new byte[bytClob.length+4];
					// PPTranslateCollins.getTranslate receives the blob, its byte count and a
					// buffer four bytes larger than the blob, which it fills with the bytes then
					// decoded as UTF-8.
					PPTranslateCollins.getTranslate(bytClob, length, atext);
					String strData=new String(atext,"utf-8");
					
					arr_Data.add(strData);
				}	
				
				cursor.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}	
		
		// Matches the null-for-nothing rule of queryPhraseDB, which the callers use to decide on
		// the native retry.
		if(arr_Data.size()==0)	
			arr_Data=null;
		
		return arr_Data;	
	}
	
	/**
	 * True for all 13 codes whose source language is English and false for every other value,
	 * including the initial 0 before any openDB.
	 */
	private boolean isCurrenLangEnglish()
	{
		boolean isEN=false;
		
		switch (mCurrentLangs) {
		case LANG_EN_TO_ES:
		case lang_EnToCht:
		case lang_EnToChs:
		case LANG_EN_TO_JA:
		case LANG_EN_TO_KR:
		case LANG_EN_TO_RU:
		case LANG_EN_TO_NO:
		case LANG_EN_TO_PT:
		case LANG_EN_TO_IT:
		case LANG_EN_TO_FR:
		case LANG_EN_TO_DE:
		case LANG_EN_TO_PL:
		case LANG_EN_TO_AR:
			isEN=true;
			break;
		}
		
		return isEN;
	}	

	/**
	 * True when getSupportDBNumber finds at least one supported dictionary.
	 */
	public static boolean isCollinsDBExist(Context mCtx)
	{			
		return (getSupportDBNumber(mCtx)!=0)?true:false;
	}
	
	/**
	 * Adds one for each CollinsEngine check that passes, so the result ranges from 0 to 15; this
	 * reads no file path itself.
	 */
	public static int getSupportDBNumber(Context mCtx)
	{	
		int number=0;
		
		boolean isZHExist= CollinsEngine.isEnZhExist(mCtx);
		
		if(isZHExist)
		{
			number++;
		}
		
		if(CollinsEngine.isEnCnExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEnJpExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEnKoExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEnFrExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEnDeExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEnItExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEnNoExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEnPlExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEnPtExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEnRuExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEnEsExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEsCnExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEsJPExist(mCtx))
		{
			number++;
		}
		
		if(CollinsEngine.isEnArExist(mCtx))
		{
			number++;
		}
		
		return number;
	}
	
	/**
	 * Builds the path for one code and reports whether that file exists; it needs no open
	 * database.
	 */
	public static boolean isDbExist(Context mCtx,int key)
	{
		// Overwrites the shared static DB_DIR with this Context's data directory, which later
		// openDB calls also use.
		DB_DIR=mCtx.getApplicationInfo().dataDir+"/";    
		
		String localDBPath =null; 
		
		switch(key)
		{
		case lang_EnToChs:
			localDBPath=DB_DIR+file_EnToChs;
			break;
		case lang_ChsToEn:
			localDBPath=DB_DIR+file_ChsToEn;
			break;
		case lang_EnToCht:
			localDBPath=DB_DIR+file_EnToCht;
			break;
		case lang_ChtToEn:
			localDBPath=DB_DIR+file_ChtToEn;
			break;
		case LANG_EN_TO_JA:
			localDBPath=DB_DIR+file_EnToJa;
			break;
		case LANG_JA_TO_EN:
			localDBPath=DB_DIR+file_JaToEn;
			break;
		case LANG_EN_TO_KR:
			localDBPath=DB_DIR+file_EnToKr;
			break;
		case lang_KR_To_EN:
			localDBPath=DB_DIR+file_KrToEn;
			break;
		case LANG_EN_TO_FR:
			localDBPath=DB_DIR+file_EnToFr;
			break;
		case LANG_FR_TO_EN:
			localDBPath=DB_DIR+file_FrToEn;
			break;
		case LANG_EN_TO_DE:
			localDBPath=DB_DIR+file_EnToDe;
			break;
		case LANG_DE_TO_EN:
			localDBPath=DB_DIR+file_DeToEn;
			break;
		case LANG_EN_TO_IT:
			localDBPath=DB_DIR+file_EnToIt;
			break;
		case LANG_IT_TO_EN:
			localDBPath=DB_DIR+file_ItToEn;
			break;
		case LANG_EN_TO_NO:
			localDBPath=DB_DIR+file_EnToNo;
			break;
		case LANG_NO_TO_EN:
			localDBPath=DB_DIR+file_NoToEn;
			break;
		case LANG_EN_TO_PL:
			localDBPath=DB_DIR+file_EnToPl;
			break;
		case LANG_PL_TO_EN:
			localDBPath=DB_DIR+file_PlToEn;
			break;
		case LANG_EN_TO_PT:
			localDBPath=DB_DIR+file_EnToPt;
			break;
		case LANG_PT_TO_EN:
			localDBPath=DB_DIR+file_PtToEn;
			break;
		case LANG_EN_TO_RU:
			localDBPath=DB_DIR+file_EnToRu;
			break;
		case LANG_RU_TO_EN:
			localDBPath=DB_DIR+file_RuToEn;
			break;
		case LANG_EN_TO_ES:
			localDBPath=DB_DIR+file_EnToEs;
			break;
		case LANG_ES_TO_EN:
			localDBPath=DB_DIR+file_EsToEn;
			break;
		case LANG_ES_TO_CN:
			localDBPath=DB_DIR+file_EsToCn;
			break;
		case LANG_CN_TO_ES:
			localDBPath=DB_DIR+file_CnToEs;
			break;
		case LANG_EN_TO_AR:
			localDBPath=DB_DIR+file_EnToAr;
			break;
		case LANG_AR_TO_EN:
			localDBPath=DB_DIR+file_ArToEn;
			break;
		case LANG_ES_TO_JP:
			localDBPath=DB_DIR+file_ESToJp;
			break;
		case LANG_JP_TO_ES:
			localDBPath=DB_DIR+file_JpToES;
			break;
			// Unknown codes map to a fixed placeholder name, so the check runs on a real path
			// instead of a null one.
			default:
				localDBPath=DB_DIR+"zenvetia_no_file";
				break;
				
		}
		File localDbFile=new File(localDBPath);
		return localDbFile.exists();
	}
	/**
	 * True only if the list is non-empty and every code's file exists; it stops at the first
	 * missing file.
	 */
	public static boolean isDbExist(Context mCtx,ArrayList<Integer> keys)
	{
		DB_DIR=mCtx.getApplicationInfo().dataDir+"/";    
		
		// Each Integer is unboxed and mapped like the single-key overload. For [100, 101] with the
		// 101 file missing, the second pass returns false.
		for (int i : keys)
		{
			String localDBPath =null; 
			
			switch(i)
			{
			case lang_EnToChs:
				localDBPath=DB_DIR+file_EnToChs;
				break;
			case lang_ChsToEn:
				localDBPath=DB_DIR+file_ChsToEn;
				break;
			case lang_EnToCht:
				localDBPath=DB_DIR+file_EnToCht;
				break;
			case lang_ChtToEn:
				localDBPath=DB_DIR+file_ChtToEn;
				break;
			case LANG_EN_TO_JA:
				localDBPath=DB_DIR+file_EnToJa;
				break;
			case LANG_JA_TO_EN:
				localDBPath=DB_DIR+file_JaToEn;
				break;
			case LANG_EN_TO_KR:
				localDBPath=DB_DIR+file_EnToKr;
				break;
			case lang_KR_To_EN:
				localDBPath=DB_DIR+file_KrToEn;
				break;
			case LANG_EN_TO_FR:
				localDBPath=DB_DIR+file_EnToFr;
				break;
			case LANG_FR_TO_EN:
				localDBPath=DB_DIR+file_FrToEn;
				break;
			case LANG_EN_TO_DE:
				localDBPath=DB_DIR+file_EnToDe;
				break;
			case LANG_DE_TO_EN:
				localDBPath=DB_DIR+file_DeToEn;
				break;
			case LANG_EN_TO_IT:
				localDBPath=DB_DIR+file_EnToIt;
				break;
			case LANG_IT_TO_EN:
				localDBPath=DB_DIR+file_ItToEn;
				break;
			case LANG_EN_TO_NO:
				localDBPath=DB_DIR+file_EnToNo;
				break;
			case LANG_NO_TO_EN:
				localDBPath=DB_DIR+file_NoToEn;
				break;
			case LANG_EN_TO_PL:
				localDBPath=DB_DIR+file_EnToPl;
				break;
			case LANG_PL_TO_EN:
				localDBPath=DB_DIR+file_PlToEn;
				break;
			case LANG_EN_TO_PT:
				localDBPath=DB_DIR+file_EnToPt;
				break;
			case LANG_PT_TO_EN:
				localDBPath=DB_DIR+file_PtToEn;
				break;
			case LANG_EN_TO_RU:
				localDBPath=DB_DIR+file_EnToRu;
				break;
			case LANG_RU_TO_EN:
				localDBPath=DB_DIR+file_RuToEn;
				break;
			case LANG_EN_TO_ES:
				localDBPath=DB_DIR+file_EnToEs;
				break;
			case LANG_ES_TO_EN:
				localDBPath=DB_DIR+file_EsToEn;
				break;
			case LANG_ES_TO_CN:
				localDBPath=DB_DIR+file_EsToCn;
				break;
			case LANG_CN_TO_ES:
				localDBPath=DB_DIR+file_CnToEs;
				break;
			case LANG_EN_TO_AR:
				localDBPath=DB_DIR+file_EnToAr;
				break;
			case LANG_AR_TO_EN:
				localDBPath=DB_DIR+file_ArToEn;
				break;
			case LANG_ES_TO_JP:
				localDBPath=DB_DIR+file_ESToJp;
				break;
			case LANG_JP_TO_ES:
				localDBPath=DB_DIR+file_JpToES;
				break;
				default:
					localDBPath=DB_DIR+"zenvetia_no_file";
					break;
					
			}
			File localDbFile=new File(localDBPath);
			if(!localDbFile.exists())
				return false;
		}
		
		// All files were found here, so the only remaining false case is an empty list.
		return !keys.isEmpty();
	}

	
	/**
	 * Deletes the file for one code through Utility.safeDelete and returns its result, or false
	 * when the file is absent or the code is unknown.
	 */
	public static boolean removeLangDb(Context mCtx,int key)
	{
		 DB_DIR=mCtx.getApplicationInfo().dataDir+"/";    
			
			String localDBPath =null; 
			
			switch(key)
			{
			case lang_EnToChs:
				localDBPath=DB_DIR+file_EnToChs;
				break;
			case lang_ChsToEn:
				localDBPath=DB_DIR+file_ChsToEn;
				break;
			case lang_EnToCht:
				localDBPath=DB_DIR+file_EnToCht;
				break;
			case lang_ChtToEn:
				localDBPath=DB_DIR+file_ChtToEn;
				break;
			case LANG_EN_TO_JA:
				localDBPath=DB_DIR+file_EnToJa;
				break;
			case LANG_JA_TO_EN:
				localDBPath=DB_DIR+file_JaToEn;
				break;
			case LANG_EN_TO_KR:
				localDBPath=DB_DIR+file_EnToKr;
				break;
			case lang_KR_To_EN:
				localDBPath=DB_DIR+file_KrToEn;
				break;
			case LANG_EN_TO_FR:
				localDBPath=DB_DIR+file_EnToFr;
				break;
			case LANG_FR_TO_EN:
				localDBPath=DB_DIR+file_FrToEn;
				break;
			case LANG_EN_TO_DE:
				localDBPath=DB_DIR+file_EnToDe;
				break;
			case LANG_DE_TO_EN:
				localDBPath=DB_DIR+file_DeToEn;
				break;
			case LANG_EN_TO_IT:
				localDBPath=DB_DIR+file_EnToIt;
				break;
			case LANG_IT_TO_EN:
				localDBPath=DB_DIR+file_ItToEn;
				break;
			case LANG_EN_TO_NO:
				localDBPath=DB_DIR+file_EnToNo;
				break;
			case LANG_NO_TO_EN:
				localDBPath=DB_DIR+file_NoToEn;
				break;
			case LANG_EN_TO_PL:
				localDBPath=DB_DIR+file_EnToPl;
				break;
			case LANG_PL_TO_EN:
				localDBPath=DB_DIR+file_PlToEn;
				break;
			case LANG_EN_TO_PT:
				localDBPath=DB_DIR+file_EnToPt;
				break;
			case LANG_PT_TO_EN:
				localDBPath=DB_DIR+file_PtToEn;
				break;
			case LANG_EN_TO_RU:
				localDBPath=DB_DIR+file_EnToRu;
				break;
			case LANG_RU_TO_EN:
				localDBPath=DB_DIR+file_RuToEn;
				break;
			case LANG_EN_TO_ES:
				localDBPath=DB_DIR+file_EnToEs;
				break;
			case LANG_ES_TO_EN:
				localDBPath=DB_DIR+file_EsToEn;
				break;
			case LANG_ES_TO_CN:
				localDBPath=DB_DIR+file_EsToCn;
				break;
			case LANG_CN_TO_ES:
				localDBPath=DB_DIR+file_CnToEs;
				break;
			case LANG_EN_TO_AR:
				localDBPath=DB_DIR+file_EnToAr;
				break;
			case LANG_AR_TO_EN:
				localDBPath=DB_DIR+file_ArToEn;
				break;
			case LANG_ES_TO_JP:
				localDBPath=DB_DIR+file_ESToJp;
				break;
			case LANG_JP_TO_ES:
				localDBPath=DB_DIR+file_JpToES;
				break;
				default:
					localDBPath=DB_DIR+"zenvetia_no_file";
					break;
					
			}
			File localDbFile=new File(localDBPath);
			
			// The existence check keeps a missing file from reaching safeDelete and reports it as
			// false.
			if(localDbFile.exists())
				return Utility.safeDelete(localDbFile);
			else
				return false;
	}
}
