/*
 * Keeps bookmark records as parallel lists: addBookMark appends the id to its own list, and the
 * key, translation, time and converted language names to the base lists. The engine and web
 * content lists are left empty.
 */
package com.zenvetia.record;

import com.zenvetia.exchange.ExchangeFile;

import java.util.ArrayList;

public class BookMarkDBData extends BaseWordDBData {
	private ArrayList<Integer> mBookMarkID = new ArrayList<Integer>();
		
	public BookMarkDBData(){
	}
	
	public void addBookMark(int aID, String aKey, String aTranResult, long aTime, String aSourceLanguage, String aTargetLanguage){
		mBookMarkID.add(aID);
		mKey.add(aKey);
		mTranResult.add(aTranResult);
		mTranTime.add(aTime);
		String getSourceLang =ExchangeFile.convertCountryName(aSourceLanguage);
		mSourceLanguage.add(getSourceLang);
		String getTargetLang =ExchangeFile.convertCountryName(aTargetLanguage);
		mTargetLanguage.add(getTargetLang);
	}
	
	public ArrayList<Integer> getID(){
		return mBookMarkID;
	}
}
