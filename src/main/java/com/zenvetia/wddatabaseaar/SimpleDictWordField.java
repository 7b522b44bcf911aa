/*
 * Holds one word entry as eleven public strings that can be written to and rebuilt from an Android
 * Parcel. Values come in through direct field writes after the no-argument constructor, through
 * copyValueFrom or the DictWordField constructor, or through the Parcel constructor that CREATOR
 * calls. writeToParcel and the Parcel constructor handle the fields in the same fixed order, since
 * a Parcel carries no field names; adding a field means changing reset, both copy methods, the
 * copy constructor and both Parcel methods together.
 */
package com.zenvetia.wddatabaseaar;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleDictWordField implements Parcelable
{
	public String mData;
	public String mDataLang;

	public String mTrans;
	public String mTransLang;
	
	public String mSearchEngine;
	/**
	 * The created-time comparators read this through Utility.parseStandardDate, so text that is
	 * not a number orders as time 0.
	 */
	public String mCreateTime;
	public String mType;
	public String mRating;			
	public String mHistoryUUID;	
	public String mBookMarkUUID;	
	public String mDictDB;	
	
	public void reset() {	
		this.mData = null;
		this.mDataLang = null;
		this.mTrans = null;
		this.mTransLang = null;
		this.mSearchEngine = null;
		this.mCreateTime = null;
		this.mType = null;
		this.mRating = null;
		this.mHistoryUUID = null;
		this.mBookMarkUUID = null;
		this.mDictDB = null;
	}
	
	/**
	 * Copies references only; both objects then point at the same immutable String instances.
	 */
	public void copyValueFrom(SimpleDictWordField field) {
		this.mData = field.mData;
		this.mDataLang = field.mDataLang;
		this.mTrans = field.mTrans;
		this.mTransLang = field.mTransLang;
		this.mSearchEngine = field.mSearchEngine;
		this.mCreateTime = field.mCreateTime;
		this.mType = field.mType;
		this.mRating = field.mRating;
		this.mHistoryUUID = field.mHistoryUUID;
		this.mBookMarkUUID = field.mBookMarkUUID;
		this.mDictDB = field.mDictDB;
	}
	
	public void copyValueFrom(DictWordField field) {
		this.mData = field.mData;
		this.mDataLang = field.mDataLang;
		this.mTrans = field.mTrans;
		this.mTransLang = field.mTransLang;
		this.mSearchEngine = field.mSearchEngine;
		this.mCreateTime = field.mCreateTime;
		this.mType = field.mType;
		this.mRating = field.mRating;		
		this.mHistoryUUID = field.mHistoryUUID;
		this.mBookMarkUUID = field.mBookMarkUUID;
		this.mDictDB = field.mDictDB;		
	}	
	
	public SimpleDictWordField()
	{
		
	}
	
	public SimpleDictWordField(DictWordField copy)
	{
		this.mData = copy.mData;
		this.mDataLang = copy.mDataLang;
		this.mTrans = copy.mTrans;
		this.mTransLang = copy.mTransLang;
		this.mSearchEngine = copy.mSearchEngine;
		this.mCreateTime = copy.mCreateTime;			
		this.mType = copy.mType;
		this.mRating = copy.mRating;	
		this.mHistoryUUID = copy.mHistoryUUID;
		this.mBookMarkUUID = copy.mBookMarkUUID;		
		this.mDictDB = copy.mDictDB;
	}	
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	// Creator
	public static final Parcelable.Creator<SimpleDictWordField> CREATOR = new Creator<SimpleDictWordField>()
	{
		@Override
		public SimpleDictWordField createFromParcel(Parcel source)
		{
			// Android looks up this public static CREATOR field by name when unmarshalling, and it
			// hands the Parcel to the constructor below.
			return new SimpleDictWordField(source);
		}

		@Override
		public SimpleDictWordField[] newArray(int size)
		{
			return new SimpleDictWordField[size];
		}
	};

	// Parcelable
	public SimpleDictWordField(Parcel source)
	{
		// Must read in exactly the order writeToParcel writes, mData first and mDictDB last;
		// swapping two lines would silently put each value into the other field.
		this.mData = source.readString();
		this.mDataLang = source.readString();
		this.mTrans = source.readString();
		this.mTransLang = source.readString();		
		this.mSearchEngine = source.readString();
		this.mCreateTime = source.readString();
		this.mType = source.readString();
		this.mRating = source.readString();		
		this.mHistoryUUID = source.readString();
		this.mBookMarkUUID = source.readString();
		this.mDictDB = source.readString();		
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mData);
		dest.writeString(mDataLang);
		dest.writeString(mTrans);
		dest.writeString(mTransLang);
		dest.writeString(mSearchEngine);
		dest.writeString(mCreateTime);		
		dest.writeString(mType);	
		dest.writeString(mRating);	
		dest.writeString(mHistoryUUID);
		dest.writeString(mBookMarkUUID);				
		dest.writeString(mDictDB);

	}
	
}
