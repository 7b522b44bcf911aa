/*
 * Holds thirteen protected list fields, each created empty. Getters expose most of them and return
 * the live list rather than a copy, so a caller's add or clear changes this object's state.
 */
package com.zenvetia.wddatabaseaar;

import java.util.ArrayList;

public class BaseWordDBData 
{
	/**
	 * Lists are created at construction, so a getter returns an empty list, not null, until a
	 * subclass fills or replaces it.
	 */
	protected ArrayList<String> mKey =  new ArrayList<String>();
	protected ArrayList<String> mTranResult = new ArrayList<String>(); 
	/**
	 * Times are kept as boxed Long values; reading an element into a long unboxes it and throws if
	 * the element is null.
	 */
	protected ArrayList<Long> mTranTime = new ArrayList<Long>(); 
	protected ArrayList<String> mSourceLanguage = new ArrayList<String>();
	protected ArrayList<String> mTargetLanguage = new ArrayList<String>();
	protected ArrayList<String> mRecongEngine = new ArrayList<String>();
	protected ArrayList<String> mWebContent = new ArrayList<String>();
	protected ArrayList<String> mType = new ArrayList<String>();
	protected ArrayList<String> mRating = new ArrayList<String>();
	protected ArrayList<String> mTags = new ArrayList<String>();
	protected ArrayList<String> mHistoryUUID = new ArrayList<String>();
	protected ArrayList<String> mBookMarkUUID = new ArrayList<String>();
	protected ArrayList<String> mDictDB = new ArrayList<String>();
	
	public ArrayList<String> getKey()
	{
		return mKey;
	}
	
	public ArrayList<String> getTranResult()
	{
		return mTranResult;
	}
	
	public ArrayList<Long> getTranTime()
	{
		return mTranTime;
	}
	
	public ArrayList<String> getSrcLang()
	{
		return mSourceLanguage;
	}
	
	public ArrayList<String> getTargetLang()
	{
		return mTargetLanguage;
	}
	
	public ArrayList<String> getWebContent()
	{
		return mWebContent;
	}
	
	public ArrayList<String> getType()
	{
		return mType;
	}
	
	public ArrayList<String> getRating()
	{
		return mRating;
	}
	
	public ArrayList<String> getTags()
	{
		return mTags;
	}
	
	public ArrayList<String> getHistoryUUIDs()
	{
		return mHistoryUUID;
	}
	
	public ArrayList<String> getBookmarkUUIDs()
	{
		return mBookMarkUUID;
	}
}
