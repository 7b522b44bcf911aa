/*
 * Parcelable category record flattened as string, string, int, string, int in field declaration
 * order, with CREATOR rebuilding it through the parcel constructor.
 */
package com.zenvetia.wddatabaseaar;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryField implements Parcelable
{
	public String mCategoryUUID;
	public String mCategoryName;
	public int mCategoryOrder;
	public String mCategoryModifyTime;
	public int mCountedBookmark;
	
	/**
	 * Reads must match writeToParcel's order exactly; swapping any two calls shifts every later
	 * field and misreads ints as strings or the reverse.
	 */
	public CategoryField(Parcel parcel)
	{
		mCategoryUUID = parcel.readString();
		mCategoryName = parcel.readString();
		mCategoryOrder = parcel.readInt();
		mCategoryModifyTime = parcel.readString();
		mCountedBookmark = parcel.readInt();
	}
	
	/**
	 * Defaults are empty strings and zeros, so a freshly built instance holds no null strings.
	 */
	public CategoryField()
	{
		mCategoryUUID = "";
		mCategoryName = "";
		mCategoryOrder = 0;
		mCategoryModifyTime = "";
		mCountedBookmark = 0;
	}

	public static final Parcelable.Creator<CategoryField> CREATOR = new Parcelable.Creator<CategoryField>()
	{
		@Override
		public CategoryField createFromParcel(Parcel parcel) 
		{
			return new CategoryField(parcel);
		}
	
		@Override
		public CategoryField[] newArray(int size) 
		{
			return new CategoryField[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int arg1)
	{
		dest.writeString(mCategoryUUID);
		dest.writeString(mCategoryName);
		dest.writeInt(mCategoryOrder);
		dest.writeString(mCategoryModifyTime);
		dest.writeInt(mCountedBookmark);		
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
