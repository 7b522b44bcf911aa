/*
 * Collects history rows as parallel lists: each addHistory call appends one value to every list,
 * so index i in getID and in the inherited lists refers to the same entry.
 */
package com.zenvetia.worldictionaryLite;

import java.util.ArrayList;

public class HistoryDBData extends BaseWordDBData
{
	private ArrayList<Integer> mHistoryID = new ArrayList<Integer>();
	
	public HistoryDBData(){
		super();
	}
	
	/**
	 * Argument order puts the two languages before time, unlike BookMarkDBData.addBookMark.
	 */
	public void addHistory(int id, String key, String tranResult, String sLang, String tLang, long time){
		mHistoryID.add(Integer.valueOf(id));
		mKey.add(key);
		mTranResult.add(tranResult);
		mTranTime.add(Long.valueOf(time));
		msourceLanguage.add(sLang);
		mtargetLanguage.add(tLang);
	}
	
	public ArrayList<Integer> getID(){
		return mHistoryID;
	}

}
