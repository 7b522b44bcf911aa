/*
 * Holds stored word records as parallel lists of key, translation, time, source and target
 * language, recognition engine and web content. Subclasses append to these lists in step, so index
 * i in each list they fill belongs to the same record. The getters return the live lists, so a
 * caller's changes alter this object.
 */
package com.zenvetia.record;

import java.util.ArrayList;

public class BaseWordDBData {
	protected ArrayList<String> mKey = new ArrayList<String>();
	protected ArrayList<String> mTranResult = new ArrayList<String>();
	protected ArrayList<Long> mTranTime = new ArrayList<Long>();
	protected ArrayList<String> mSourceLanguage = new ArrayList<String>();
	protected ArrayList<String> mTargetLanguage = new ArrayList<String>();
	/**
	 * This list has no getter here; the history subclass exposes it.
	 */
	protected ArrayList<String> mRecongEngine = new ArrayList<String>();
	protected ArrayList<String> mWebContent = new ArrayList<String>();
	
	public ArrayList<String> getKey(){
		return mKey;
	}
	
	public ArrayList<String> getTranResult(){
		return mTranResult;
	}
	
	public ArrayList<Long> getTranTime(){
		return mTranTime;
	}
	
	public ArrayList<String> getSrcLang(){
		return mSourceLanguage;
	}
	
	public ArrayList<String> getTargetLang(){
		return mTargetLanguage;
	}
	
	public ArrayList<String> getWebContent(){
		return mWebContent;
	}
}
