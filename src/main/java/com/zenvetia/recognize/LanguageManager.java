/*
 * Builds the localized language lists a recognition screen shows, keyed by an integer language set
 * and an app variant held in mWhichApp. Only sets 0 and 6 are filled. getRecognizeLanguage and
 * getRecognizeLanguageModeNumber return parallel lists, so the label at index i pairs with the
 * mode number at index i, while getTranslationLanguage gives the translation targets.
 * setCanTranslationAndRecogLanguage fills a membership list that checkWhetherTranslationOrNot
 * searches by exact string equality. The constructor and getRecognizeLanguage both refill that
 * list, so the check follows the language set last passed to either of them, and every list is
 * rebuilt from string resources through mContext on each call.
 */
package com.zenvetia.recognize;

import android.content.Context;

import java.util.ArrayList;

/**
 * Each builder replaces its field with a new list and returns that same object, so a caller that
 * edits a returned list edits the field too, until the next call to that builder.
 */
public class LanguageManager {
	/**
	 * Used only to turn R.string ids into display text, so every label follows the resources this
	 * context resolves.
	 */
	private Context 			mContext;
	/**
	 * App variant fixed at construction, since nothing else assigns it. A value of 2 swaps the
	 * single Chinese and Japanese entries for vertical and horizontal pairs, 1 adds Cantonese to
	 * set 0, and any other value gets the plain lists.
	 */
	private int					mWhichApp;
	/**
	 * Last list built by getRecognizeLanguage; each call replaces it with a new list rather than
	 * clearing it.
	 */
	private ArrayList<String> 	mRecogLanguage;
	/**
	 * Labels accepted by checkWhetherTranslationOrNot; the constructor fills it, so the check
	 * never scans a null list.
	 */
	private ArrayList<String>	mCanTranslationAndRecogLanguage;
	/**
	 * Last list built by getTranslationLanguage.
	 */
	private ArrayList<String>   mTransLanguage;
	/**
	 * Last list built by getRecognizeLanguageModeNumber; it is index-aligned with mRecogLanguage
	 * only when both were built for the same language set.
	 */
	private ArrayList<Integer>  mRecogLanguageModeNumber;
	
	/**
	 * lang only picks the translatable set here. app is stored and read by both recognition
	 * builders on every later call, so a different variant needs a new instance.
	 */
	public LanguageManager(Context context, int lang, int app)
	{
		mContext = context;
		mWhichApp = app;
		// Runs here so checkWhetherTranslationOrNot works before any list has been requested. With
		// a lang other than 0 or 6, the set is empty and every check returns false.
		setCanTranslationAndRecogLanguage(lang);
	}
	
	// Only language sets 0 and 6 are populated; any other value yields an empty list.
	// App 2 offers separate vertical and horizontal variants for Chinese and Japanese.
	public ArrayList<String> getRecognizeLanguage(int lang) {
		// A fresh list on each call, so a list returned earlier and kept by the caller is not
		// changed by this call.
		mRecogLanguage = new  ArrayList<String>();
		
		switch (lang) {
		case 0:
			// Worked count for set 0: the plain variant gets 25 base entries plus 6 more, 31 in
			// all. App 1 adds Cantonese for 32, and app 2 turns three single entries into pairs
			// without Cantonese, giving 34. getRecognizeLanguageModeNumber yields the same three
			// lengths.
			if(mWhichApp == 2)
        	{
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional_vertical)); 
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional_horizontal));
        	}
			else
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional)); 
			if(mWhichApp == 2)
        	{
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch_vertical));
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch_horizontal));
        	}
			else
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch)); 
			// Cantonese appears only in set 0 and only for app 1. The mode list adds 2 under the
			// same test, which keeps both lists the same length.
			if(mWhichApp == 1)
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_cantonese));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_english)); 
			if(mWhichApp == 2)
        	{
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_japan_vertical));
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_japan_horizontal)); 
        	}
			else
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_japan)); 
			// Korea through Vietnam, 21 entries, have no app-specific form and take modes 5 to 25
			// in this order. An entry inserted here needs its number inserted at the same place in
			// getRecognizeLanguageModeNumber, or every later label gets the wrong mode.
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_korea));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_indonesia));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_french));  
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_german));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_italy));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_spain));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_portugal));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_netherlands));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_czech));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_denmark));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_finland));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_hungary));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_norway));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_poland));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_romania));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_russian));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_slovakia));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_sweden));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_arabic));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_Greek));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_Vietnam));
			
			// These six use translation-label resources but still belong to the recognition list,
			// with modes 26 to 30 and then 37.
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Turkish));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Slovenian));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Croatian));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Thai));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Malay));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hindi));
		    break;
		// Set 6 puts Simplified Chinese before Traditional, the reverse of set 0. It has 15 plain
		// entries, or 18 for app 2, and never adds Cantonese, even for app 1.
		case 6:
      	    if(mWhichApp == 2)
        	{
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch_vertical));
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch_horizontal));
        	}
			else
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch));
      	    if(mWhichApp == 2)
        	{
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional_vertical));
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional_horizontal));
        	}
			else
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional));
		    mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_english));
			if(mWhichApp == 2)
        	{
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_japan_vertical));
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_japan_horizontal)); 
        	}
			else
				mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_japan)); 
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_korea));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_french));  
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_german));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_italy));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_spain));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_portugal));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_netherlands));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_russian));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_arabic));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_Greek));
			mRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Thai));
			break;
       }
		
		// Refills the translatable set for the same lang, so checkWhetherTranslationOrNot answers
		// for the list just returned. A lang with no case leaves that set empty.
		setCanTranslationAndRecogLanguage(lang);
		
		// Returns the field itself; a lang with no case returns an empty list.
		return mRecogLanguage;
	}

	// Recognition mode numbers, in the same order as getRecognizeLanguage()
	public ArrayList<Integer> getRecognizeLanguageModeNumber(int lang) {
		mRecogLanguageModeNumber = new  ArrayList<Integer>();
		
		switch (lang) {
		// Each number is tied to a language, not to a position. For example, English is 3 in both
		// sets, so its index shifts with the variant but its number does not. In set 0, English
		// sits at index 2 for the plain app, at index 3 for app 1 (after Cantonese), and at index
		// 4 for app 2 (after two Chinese pairs), always with mode 3.
		case 0:
			// App 2 replaces Traditional Chinese mode 0 with the pair 31 and 32, in the same
			// vertical-then-horizontal order as the labels.
			if(mWhichApp == 2)
			{
				mRecogLanguageModeNumber.add(31);
				mRecogLanguageModeNumber.add(32);
			}
			else
				mRecogLanguageModeNumber.add(0);
			// Simplified Chinese: mode 1, or 33 and 34 for app 2.
			if(mWhichApp == 2)
			{
				mRecogLanguageModeNumber.add(33);
				mRecogLanguageModeNumber.add(34);
			}
			else
				mRecogLanguageModeNumber.add(1);
			if(mWhichApp == 1)
				mRecogLanguageModeNumber.add(2);
			mRecogLanguageModeNumber.add(3);
			// Japanese: mode 4, or 35 and 36 for app 2.
			if(mWhichApp == 2)
			{
				mRecogLanguageModeNumber.add(35);
				mRecogLanguageModeNumber.add(36);
			}
			else
				mRecogLanguageModeNumber.add(4);
			// 5 through 25 follow the labels one for one, from Korea at 5 to Vietnam at 25.
			mRecogLanguageModeNumber.add(5); 
			mRecogLanguageModeNumber.add(6); 
			mRecogLanguageModeNumber.add(7); 
			mRecogLanguageModeNumber.add(8); 
			mRecogLanguageModeNumber.add(9); 
			mRecogLanguageModeNumber.add(10); 
			mRecogLanguageModeNumber.add(11); 
			mRecogLanguageModeNumber.add(12); 
			mRecogLanguageModeNumber.add(13); 
			mRecogLanguageModeNumber.add(14); 
			mRecogLanguageModeNumber.add(15); 
			mRecogLanguageModeNumber.add(16); 
			mRecogLanguageModeNumber.add(17); 
			mRecogLanguageModeNumber.add(18); 
			mRecogLanguageModeNumber.add(19); 			
			mRecogLanguageModeNumber.add(20); 
			mRecogLanguageModeNumber.add(21); 
			mRecogLanguageModeNumber.add(22); 			
			mRecogLanguageModeNumber.add(23); 
			mRecogLanguageModeNumber.add(24); 
			mRecogLanguageModeNumber.add(25); 
			
			mRecogLanguageModeNumber.add(26);
			mRecogLanguageModeNumber.add(27);
			mRecogLanguageModeNumber.add(28);
			mRecogLanguageModeNumber.add(29);
			mRecogLanguageModeNumber.add(30);
			// The run jumps from 30 to 37 here, since 31 to 36 are already used by the paired
			// variants above; 37 goes with the last label of set 0.
			mRecogLanguageModeNumber.add(37);
		    break;
		case 6:
      	    // Set 6 lists Simplified before Traditional, so the pairs come as 33, 34 before 31,
      	    // 32, matching the label order.
      	    if(mWhichApp == 2)
    		{
				mRecogLanguageModeNumber.add(33);
				mRecogLanguageModeNumber.add(34);
    		}
			else
				mRecogLanguageModeNumber.add(1);
      	    if(mWhichApp == 2)
    		{
				mRecogLanguageModeNumber.add(31);
				mRecogLanguageModeNumber.add(32);
    		}
			else
				mRecogLanguageModeNumber.add(0);
		    mRecogLanguageModeNumber.add(3);
			if(mWhichApp == 2)
			{
				mRecogLanguageModeNumber.add(35);
				mRecogLanguageModeNumber.add(36);
			}
			else
				mRecogLanguageModeNumber.add(4);
			// Set 6 reuses the set 0 number of each language it keeps and skips the rest. For
			// example, French stays 7 and Indonesian's 6 is absent, because set 6 has no
			// Indonesian label.
			mRecogLanguageModeNumber.add(5);
			mRecogLanguageModeNumber.add(7);
			mRecogLanguageModeNumber.add(8);
			mRecogLanguageModeNumber.add(9);
			mRecogLanguageModeNumber.add(10);
			mRecogLanguageModeNumber.add(11);
			mRecogLanguageModeNumber.add(12);
			// 20, 23, 24 and 29 are the set 0 numbers of Russian, Arabic, Greek and Thai, which
			// close the set 6 label list in that order.
			mRecogLanguageModeNumber.add(20);
			mRecogLanguageModeNumber.add(23);
			mRecogLanguageModeNumber.add(24);
			mRecogLanguageModeNumber.add(29);
			break;
       }
		
		// Returns the field itself; a lang with no case gives an empty list, which still lines up
		// with the empty label list.
		return mRecogLanguageModeNumber;
	}
	
	/**
	 * Lists the labels for which recognition can be followed by translation. The plain, vertical
	 * and horizontal forms of Chinese and Japanese are all added whatever mWhichApp is, so the
	 * same set serves every app variant.
	 */
	public void  setCanTranslationAndRecogLanguage(int lang) {
		// Replaces the previous set, so a call with another lang drops the old entries rather than
		// merging with them.
		mCanTranslationAndRecogLanguage = new  ArrayList<String>();
		switch (lang) {
		// Set 0 holds 37 entries. Cantonese, which app 1 shows for recognition, has no entry here.
		case 0:
  		    mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional_vertical)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional_horizontal));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch_vertical));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch_horizontal));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_English)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_japan_vertical));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_japan_horizontal)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Japanese)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Korean)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hungarian)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Indonesian)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_French)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_German)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Dutch));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Italian)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Spanish)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Swedish)); 
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Portuguese)); 			
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Norwegian));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Danish));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Finnish));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Polish));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Romanian));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Russian));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Slovak));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Czech));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_arabic));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_Greek));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Turkish));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Slovenian));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Croatian));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Thai));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Malay));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hindi));
			break;
		// Set 6 holds 23 entries. Arabic and Greek each appear under both a translation key and a
		// recognition key, and since one equal string is enough for a match, the repeats do not
		// change any answer.
		case 6:
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch_vertical));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch_horizontal));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional_vertical));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional_horizontal));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_English));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_japan_vertical));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_japan_horizontal));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Japanese));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Korean));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Arabic));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Greek));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_French));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_German));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Dutch));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Italian));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Spanish));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Portuguese));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_arabic));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Russian));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_Greek));
			mCanTranslationAndRecogLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Thai));
        	break;
       }
	}
	
	/**
	 * Linear scan with String.equals, so the match is exact and case-sensitive, and a null
	 * argument matches nothing and returns false. The result depends on the set last stored by the
	 * constructor or getRecognizeLanguage, not on the lang given to the other builders.
	 */
	public boolean checkWhetherTranslationOrNot(String lang) {
		boolean t = false;
		for (int i = 0; i < mCanTranslationAndRecogLanguage.size(); i++) {
			if(mCanTranslationAndRecogLanguage.get(i).equals(lang)){
				// Stops at the first hit, so later repeats in the list are never reached.
				t = true;
				break;
			}
		}
		return t;
	}
	
	/**
	 * Builds translation target labels: 84 for set 0, 15 for set 6 and none for any other value.
	 * Unlike the recognition builders, it ignores mWhichApp and leaves the translatable set
	 * untouched.
	 */
	public ArrayList<String> getTranslationLanguage(int lang) {
		mTransLanguage = new ArrayList<String>();
		
		switch (lang) {
		case 0:
        	// The two Chinese targets reuse the recognition label resources and follow each set's
        	// recognition order: Traditional first here, Simplified first in set 6.
        	mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_English));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Japanese));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Korean));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Afrikaans));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Albanian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Arabic));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Armenian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Azerbaijani));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Basque));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Belarusian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Bulgarian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Catalan));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Croatian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Czech));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Estonian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Filipino));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Galician));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Georgian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Greek));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_HaitianCreole));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hebrew));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hindi));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hungarian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Icelandic));			
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Indonesian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Irish));			
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Latin));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Latvian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Lithuanian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Macedonian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Malay));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_French));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_German));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Dutch));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Italian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Spanish));		
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Swedish));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Portuguese));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Norwegian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Danish));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Finnish));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Maltese));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Persian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Polish));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Romanian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Russian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Serbian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Slovak));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Slovenian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Swahili));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Thai));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Turkish));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Ukrainian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Urdu));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Welsh));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Yiddish));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Interlingua));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Javanese));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Khmer));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Lao));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Bosnian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Cebuano));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hmong));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Maori));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Nepalese));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Igbo));			
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Basa_Sunda));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Chichewa));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Isizulu));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Kazakh));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Panjabi));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Uzbek));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Somali));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Malagasy));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Tajik));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Sesotho));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Mogolian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Hausa));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Myanmar));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Sinhala));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Yoruba));
		    break;
		// Same 15 languages as the set 6 recognition list, without the vertical and horizontal
		// forms, though Arabic and Greek come right after Korean here.
		case 6:
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_ch));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_recog_chinese_traditional));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_English));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Japanese));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Korean));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Arabic));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Greek));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_French));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_German));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Dutch));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Italian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Spanish));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Portuguese));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Russian));
			mTransLanguage.add(mContext.getString(R.string.recogaar_Lang_Trans_Lang_Thai));
        	break;
       }
		
		// Returns the field itself, which the next call replaces.
		return mTransLanguage;
	}
}
