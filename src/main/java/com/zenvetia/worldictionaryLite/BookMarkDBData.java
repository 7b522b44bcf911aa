/*
 * Collects bookmark rows as parallel lists: every addBookMark call appends one value to each list,
 * so index i in getID and in the inherited lists describes the same row.
 */
package com.zenvetia.worldictionaryLite;

import java.util.ArrayList;

public class BookMarkDBData extends BaseWordDBData
{
	private ArrayList<Integer> mBookMarkID = new ArrayList<Integer>();
	
	public BookMarkDBData(){
		super();
	}
	
	/**
	 * Argument order puts time before the two languages, unlike HistoryDBData.addHistory.
	 */
	public void addBookMark(int id, String key, String tranResult, long time, String sLang, String tLang){
		mBookMarkID.add(Integer.valueOf(id));
		mKey.add(key);
		mTranResult.add(tranResult);
		mTranTime.add(Long.valueOf(time));
		msourceLanguage.add(sLang);
		mtargetLanguage.add(tLang);
	}
	
	public ArrayList<Integer> getID(){
		return mBookMarkID;
	}
}
