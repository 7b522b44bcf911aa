/*
 * Keeps history records as parallel lists: addHistory appends the id and fills all seven base
 * lists, so one index picks one record. Unlike addBookMark, the time comes last among its
 * arguments.
 */
package com.zenvetia.record;

import com.zenvetia.exchange.ExchangeFile;

import java.util.ArrayList;

public class HistoryDBData extends BaseWordDBData{
	private ArrayList<Integer> mHistoryID = new ArrayList<Integer>();
		
	public HistoryDBData(){
	}
	
	public void addHistory(int aID, String aKey, String aTranresult, String aSourceLanguage, String aTargetLanguage, String aRecongEngine, String aWebContent, long aTime){
		mHistoryID.add(aID);
		mKey.add(aKey);
		mTranResult.add(aTranresult);
		mTranTime.add(aTime);
		// Both language codes pass through ExchangeFile.convertCountryName before they are stored.
		mSourceLanguage.add(ExchangeFile.convertCountryName(aSourceLanguage));
		mTargetLanguage.add(ExchangeFile.convertCountryName(aTargetLanguage));
		mRecongEngine.add(aRecongEngine);
		mWebContent.add(aWebContent);
	}
	
	public ArrayList<Integer> getID(){
		return mHistoryID;
	}
	
	public ArrayList<String> getRecogEngine(){
		return mRecongEngine;
	}
}
