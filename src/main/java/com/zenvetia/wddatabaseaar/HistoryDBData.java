/*
 * Builds up history rows as parallel lists, adding one value to each list per addHistory call, so
 * the same index in mHistoryID, mKey, mTranResult and the other lists inherited from
 * BaseWordDBData refers to one row. Getters hand out the lists themselves, so changes to them
 * change this object.
 */
package com.zenvetia.wddatabaseaar;

import java.util.ArrayList;

public class HistoryDBData extends BaseWordDBData {

	private ArrayList<Integer>	 	mHistoryID		    = new ArrayList<Integer>();
	
	public HistoryDBData() {
		super();
	}

	public void addHistory(
			//DataBaseID
			int ID, 
			//History Data Fields
			String Key, String TranResult, String SourceLang, String TagetLang, 
			String recongEngine, String webContent,	long tranTime, String type, 
			String rating, String tags,
			//UnionID
			String historyUUID, String bookmarkUUID, String dictDB) {
		mHistoryID.add(ID);
		mKey.add(Key);
		mTranResult.add(TranResult);
		mTranTime.add(tranTime);
		// Language names are stored as codes through Utility.convertCountryName, so "Greek"
		// becomes "el" and null becomes an empty string.
		mSourceLanguage.add(Utility.convertCountryName(SourceLang));
		mTargetLanguage.add(Utility.convertCountryName(TagetLang));
		mRecongEngine.add(recongEngine);
		mWebContent.add(webContent);
		mType.add(type);
		mRating.add(rating);
		mTags.add(tags);
		mHistoryUUID.add(historyUUID);
		mBookMarkUUID.add(bookmarkUUID);
		mDictDB.add(dictDB);
	}
	
	public ArrayList<Integer> getID() {
		return mHistoryID;
	}

	public ArrayList<String> getRecogEngine() {
		return mRecongEngine;
	}

	public ArrayList<String> getDictDB() {
		return mDictDB;
	}
}
