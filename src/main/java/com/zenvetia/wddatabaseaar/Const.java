/*
 * Holds shared constants: default category names and their fixed IDs, bookmark and history intent
 * keys, local broadcast action strings, bookmark map keys and sort-order codes, some grouped in
 * two nested classes.
 */
package com.zenvetia.wddatabaseaar;

public class Const
{
	/**
	 * DEFAULT_CATEGORY has two names, matching DEFAULT_CATEGORY_COUNT, so changing one means
	 * changing the other.
	 */
	public static final String DEFAULT_CATEGORY[] = {"All", "Unfiled"};
	
	public static final String SEARCH_RECORD = "Record";
	public static final int UNIQUE_ID_LENGTH = 16;
	public static final int HISTORY_RECORD_COUNT_LIMITATION = 500;
	
	/**
	 * The two fixed category IDs differ only in their last character.
	 */
	public static final String UNFILED_CATEGORIES = "00000000000000000000000000000001";
	public static final String ALL_CATEGORIES = "00000000000000000000000000000000";
	public static final String BOOKMARK_CATEGORY_SEPARATOR = ",";
	public static final int DEFAULT_CATEGORY_COUNT = 2; //Default category
		
	/**
	 * Several constants share a value: ADDBOOKMARK_SEARCH_WORD and BOOKMARK_TYPE_WORD are both
	 * "Word", and BOOKMARK_TYPE_SENTENCE and BOOKMARK_SENTENCE are both "Sentence". Comparing a
	 * received value cannot tell which of these constants was sent.
	 */
	public static final String ADDBOOKMARK_SEARCH_WORD = "Word";
	public static final String ADDBOOKMARK_SEARCH_RECORD_PEN = "Record_pen";
	
	public static final String NOTIFY_SENTENCE_UI = "NotifySentenceUI";
	public static final String BOOKMARK_TYPE = "BookmarkType";
	public static final String BOOKMARK_TYPE_SENTENCE = "Sentence";
	public static final String BOOKMARK_TYPE_WORD = "Word";
	public static final String BOOKMARK_SENTENCE = "Sentence";
	public static final String BOOKMARK_SENTENCE_DATA = "SentenceData";
	public static final String BOOKMARK_UUID = "BookmarkUUID"; 
	public static final String A_BOOKMARK = "a_Bookmark"; 
	
	public static final String PREF_VERSION = "Version";
	public static final String ManageCategoriesResult = "Categories";
	
	public static final class HistoryShowActivity
	{
		public  static final String	HISTORY_CHANGED_RECORD_ID		= "HISTORY_CHANGED_RECORD_ID";
		public  static final String HISTORY_DATABASE_CHANGED 		= "LocalBroadCast_History_Database_Changed";
		public  static final String HISTORY_RECORD_CHANGED 			= "LocalBroadCast_History_Record_Changed";
	}
	
	public static final class Bookmark
	{
		public  static final int    REQUEST_BOOKMARK_DETAIL 		= 9876;
		/**
		 * This int is distinct from the outer Const.BOOKMARK_TYPE_SENTENCE string; the qualifying
		 * class decides which one a reference gets.
		 */
		public  static final int BOOKMARK_TYPE_SENTENCE		= 0x02;

		public  static final String BOOKMARK_CHANGED_RECORD_ID		= "BOOKMARK_CHANGED_RECORD_ID";
		public  static final String BOOKMARK_CHANGED_RECORD_TYPE		= "BOOKMARK_CHANGED_RECORD_TYPE";
		public  static final String BOOKMARK_DATABASE_CHANGED 		= "LocalBroadCast_BOOKMARK_Database_Changed";
		public  static final String BOOKMARK_RECORD_CHANGED 			= "LocalBroadCast_Bookmark_Record_Changed";
		public  static final String BOOKMARK_RECORD_ADDED			= "LocalBroadCast_Bookmark_Record_Added";
		public  static final String BOOKMARK_RECORD_REMOVED			= "LocalBroadCast_Bookmark_Record_Removed";
		/**
		 * This action ends in "_Add" rather than "_Added", so senders and receivers should both
		 * use the constant instead of retyping the string.
		 */
		public  static final String CATEGORY_RECORD_ADDED			= "LocalBroadCast_CATEGORY_Record_Add";
		public  static final String CATEGORY_RECORD_REMOVED			= "LocalBroadCast_CATEGORY_Record_Removed";
		public  static final String CATEGORY_DATABASE_CHANGED 		= "LocalBroadCast_CATEGORY_Database_Changed";
		
		public  static final String CATEGORY_UUID 			= "類別的UUID";
		/**
		 * The parentheses around these literals have no effect on the value.
		 */
		public  final static String BOOKMARK_HASH_KEY_DATA 		= ("data");
		public  final static String BOOKMARK_HASH_KEY_TRANS 		= ("trans");
		public  final static String BOOKMARK_HASH_KEY_CREATED_TIME 		= ("createdTime");
		public  final static String BOOKMARK_HASH_KEY_POS 		= ("Position");
		public  final static String BOOKMARK_HASH_KEY_LANGS 		= ("langs");
		public  final static String BOOKMARK_HASH_KEY_SEARCH_ENGINE= ("searchEngine");
		public  final static String BOOKMARK_HASH_KEY_RATING= ("rating");
		
		/**
		 * The six sort codes are 0, 1, 2, 4, 8 and 16, all distinct; ORDER_BY_ALPHABET_ASC is 0,
		 * the same as an int field's default.
		 */
		public static final int ORDER_BY_DATE_DESC 	= 1;
		public static final int ORDER_BY_DATE_ASC 	= 2;
		public static final int ORDER_BY_ALPHABET_ASC 	= 0;
		public static final int ORDER_BY_ALPHABET_DESC 	= 16;
		public static final int ORDER_BY_RATING_ASC 	= 8;
		public static final int ORDER_BY_RATING_DESC 	= 4;
		
	   
	}
}
