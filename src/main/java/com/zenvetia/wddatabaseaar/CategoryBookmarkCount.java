/*
 * Parcelable pair of a CategoryField and a count, written as a nested parcelable followed by an
 * int and read back in that order.
 */
package com.zenvetia.wddatabaseaar;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryBookmarkCount implements Parcelable
{
	public CategoryField category;
	public int count;

	public CategoryBookmarkCount()
	{
		category = null;
		count = 0;
	}
	
	public CategoryBookmarkCount(CategoryField category, int count)
	{
		this.category = category;
		this.count = count;
	}

	public CategoryBookmarkCount(Parcel parcel)
	{
		// The CategoryField class loader lets readParcelable find its CREATOR; a null category
		// written by writeParcelable reads back as null.
		category = parcel.readParcelable(CategoryField.class.getClassLoader());
		count = parcel.readInt();
	}
	
	public static final Parcelable.Creator<CategoryBookmarkCount> CREATOR = new Parcelable.Creator<CategoryBookmarkCount>()
	{
		@Override
		public CategoryBookmarkCount createFromParcel(Parcel parcel)
		{
			return new CategoryBookmarkCount(parcel);
		}

		@Override
		public CategoryBookmarkCount[] newArray(int size)
		{
			return new CategoryBookmarkCount[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int arg1)
	{
		// Must stay in step with the parcel constructor's read order.
		dest.writeParcelable(category, arg1);
		dest.writeInt(count);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
