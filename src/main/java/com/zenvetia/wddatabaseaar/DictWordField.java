/*
 * Mutable Parcelable word record of fifteen strings and one int. The parcel constructor and
 * writeToParcel handle the fields in the same fixed order. The copy constructor and
 * copyValueFrom(DictWordField) assign all sixteen fields from another instance, and reset returns
 * every field to its unset value. copyValueFrom(SimpleDictWordField) fills the record from another
 * type and puts fixed values in some fields.
 */
package com.zenvetia.wddatabaseaar;

import android.os.Parcel;
import android.os.Parcelable;

public class DictWordField implements Parcelable
{
	public String mWordID;
	public String mData;
	public String mDataLang;
	public String mTrans;
	public String mTransLang;
	public String mSearchEngine;
	public String mWebContent;
	public String mCreateTime;
	public String mLastUsedTime;
	public int    mUseLocalTTS;
	public String mType;
	public String mRating;
	public String mTags;
	public String mHistoryUUID;
	public String mBookMarkUUID;
	public String mDictDB;
	
	/**
	 * mUseLocalTTS is the tenth value and the only int; a new field must be added at the same
	 * position here and in writeToParcel.
	 */
	public DictWordField(Parcel parcel)
	{
		mWordID = parcel.readString();
		mData = parcel.readString();
		mDataLang = parcel.readString();
		mTrans = parcel.readString();
		mTransLang = parcel.readString();
		mSearchEngine = parcel.readString();
		mWebContent = parcel.readString();
		mCreateTime = parcel.readString();
		mLastUsedTime = parcel.readString();
		mUseLocalTTS = parcel.readInt();
		mType = parcel.readString();
		mRating = parcel.readString();
		mTags = parcel.readString();
		mHistoryUUID = parcel.readString();
		mBookMarkUUID = parcel.readString();
		mDictDB = parcel.readString();		
	}
	
	/**
	 * Fields are assigned, not cloned, and the strings are immutable; a null argument throws
	 * NullPointerException.
	 */
	public DictWordField(DictWordField wordInfo)
	{
		this.mWordID = wordInfo.mWordID;
		this.mData = wordInfo.mData;
		this.mDataLang = wordInfo.mDataLang;
		this.mTrans = wordInfo.mTrans;
		this.mTransLang = wordInfo.mTransLang;
		this.mSearchEngine = wordInfo.mSearchEngine;
		this.mWebContent = wordInfo.mWebContent;
		this.mCreateTime = wordInfo.mCreateTime;
		this.mLastUsedTime = wordInfo.mLastUsedTime;
		this.mUseLocalTTS = wordInfo.mUseLocalTTS;
		this.mType = wordInfo.mType;
		this.mRating = wordInfo.mRating;
		this.mTags = wordInfo.mTags;
		this.mHistoryUUID = wordInfo.mHistoryUUID;
		this.mBookMarkUUID = wordInfo.mBookMarkUUID;
		this.mDictDB = wordInfo.mDictDB;
	}
	
	/**
	 * Leaves every string null and mUseLocalTTS at 0, the same state reset produces.
	 */
	public DictWordField()
	{
	}
	
	/**
	 * Clears the record in place, so references held elsewhere see the cleared values.
	 */
	public void reset()
	{
		mWordID = null;
		mData = null;
		mDataLang = null;
		mTrans = null;
		mTransLang = null;
		mSearchEngine = null;
		mWebContent = null;
		mCreateTime = null;
		mLastUsedTime = null;
		mUseLocalTTS = 0;
		mType = null;
		mRating = null;
		mTags = null;
		mHistoryUUID = null;
		mBookMarkUUID = null;
		mDictDB = null;
	}
	
	/**
	 * Copies in place, so references to this instance see the new values, unlike the copy
	 * constructor, which makes a separate object.
	 */
	public void copyValueFrom(DictWordField wordInfo)
	{
		mWordID = wordInfo.mWordID;
		mData = wordInfo.mData;
		mDataLang = wordInfo.mDataLang;
		mTrans = wordInfo.mTrans;
		mTransLang = wordInfo.mTransLang;
		mSearchEngine = wordInfo.mSearchEngine;
		mWebContent = wordInfo.mWebContent;
		mCreateTime = wordInfo.mCreateTime;
		mLastUsedTime = wordInfo.mLastUsedTime;
		mUseLocalTTS = wordInfo.mUseLocalTTS;
		mType = wordInfo.mType;		
		mRating = wordInfo.mRating;
		mTags = wordInfo.mTags;
		mHistoryUUID = wordInfo.mHistoryUUID;
		mBookMarkUUID = wordInfo.mBookMarkUUID;
		mDictDB = wordInfo.mDictDB;
	}
	
	public void copyValueFrom(SimpleDictWordField wordInfo)
	{
		// Every record filled from a SimpleDictWordField gets this same ID, so mWordID alone
		// cannot tell such records apart.
		mWordID = "5722691";
		mData = wordInfo.mData;
		mDataLang = wordInfo.mDataLang;
		mTrans = wordInfo.mTrans;
		mTransLang = wordInfo.mTransLang;
		mSearchEngine = wordInfo.mSearchEngine;
		// Web content and tags become empty strings rather than null, and are written to a parcel
		// as empty strings.
		mWebContent = "";
		mCreateTime = wordInfo.mCreateTime;
		// Last-used time is taken from the source's creation time, so both times start equal.
		mLastUsedTime = wordInfo.mCreateTime;
		mUseLocalTTS = 0;
		mType = wordInfo.mType;
		mRating = wordInfo.mRating;
		mTags = "";
		mHistoryUUID = wordInfo.mHistoryUUID;
		mBookMarkUUID = wordInfo.mBookMarkUUID;
		mDictDB = wordInfo.mDictDB;
	}
	
	public static final Parcelable.Creator<DictWordField> CREATOR = new Parcelable.Creator<DictWordField>()
	{
		@Override
		public DictWordField createFromParcel(Parcel parcel) {
			return new DictWordField(parcel);
		}
	
		@Override
		public DictWordField[] newArray(int size) {
			return new DictWordField[size];
		}
	};
	
	/**
	 * Writes nine strings, then the int mUseLocalTTS, then six strings, in the order the parcel
	 * constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1)
	{
		dest.writeString(mWordID); 
		dest.writeString(mData);
		dest.writeString(mDataLang);
		dest.writeString(mTrans);
		dest.writeString(mTransLang);
		dest.writeString(mSearchEngine);
		dest.writeString(mWebContent);
		dest.writeString(mCreateTime);
		dest.writeString(mLastUsedTime);
		dest.writeInt(mUseLocalTTS);
		dest.writeString(mType);
		dest.writeString(mRating);
		dest.writeString(mTags);
		dest.writeString(mHistoryUUID);
		dest.writeString(mBookMarkUUID);
		dest.writeString(mDictDB);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
