/*
 * Holds one picture in static fields shared across the app: either a private copy of raw image
 * bytes or a path to load from, with checkLoadbmp telling which form was stored last. Each
 * CopyData overload clears the other form, and deleteData resets both.
 */
package com.zenvetia.worldictionaryLite;

public class TemPicture {
	private static byte[] imagedata = null;
	private static boolean mIsLoadBmp = false;
	private static String mLoadpath = "";
	

	public TemPicture()
	{
		
	}
	
	public static void CopyData(byte[] destdata)
	{
		mIsLoadBmp = false;
		mLoadpath = "";
		if( imagedata != null)
		{
			imagedata = null;
		}
		// The bytes are copied, so later changes to the caller's array do not reach the stored
		// data; a null array throws NullPointerException.
		imagedata = new byte[destdata.length];
		System.arraycopy(destdata, 0, imagedata, 0, destdata.length);
	}
	
	public static void CopyData(String str)
	{
		mIsLoadBmp = true;
		mLoadpath = "";
		if( imagedata != null)
		{
			imagedata = null;
		}
		mLoadpath = str;
	}

	
	public static byte[] getData()
	{
		return imagedata;
	}
	
	public static void deleteData()
	{
		imagedata = null;
		mLoadpath = "";
		mIsLoadBmp = false;
	}
	
	public static String getLoadpath()
	{
		return mLoadpath;
	}
	
	public static boolean checkLoadbmp()
	{
		return mIsLoadBmp;
	}
	
}
