/*
 * Declares native decode, rotate and mirror entry points implemented in the raw2bmp library. The
 * static block loads that library when the class is first initialized, before any native method
 * can be called.
 */
package com.zenvetia.utility.raw2bmp;

public class raw2bmp 
{
	public static final int cG3CODEC_Ok = 0;
	public static final int cG3CODEC_HeaderBroken= -100;
	
	public static final int eG3CODEC_HM = 0;
	public static final int eG3CODEC_MR = 1;
	public static final int eG3CODEC_MMR= 2;
	public static final int DPI_300 = 300;
	public static final int DPI_600 = 600;
	
	public static native int RawDecode(int nRawFormat, int nRawDataSize, byte[] bRawData, byte[] bBmpData);
	/**
	 * These overloads take a width and height where the first overload takes a format value; the
	 * last one also passes an extension buffer.
	 */
	public static native int RawDecode(int Width, int Height, byte[] bRawData, int nRawDataSize, byte[] bBmpData);
	public static native int RawDecode(int Width, int Height, byte[] bRawData, int nRawDataSize, byte[] bBmpData, byte[] bExtensionBuf);
	public static native byte[] PP_RotateBitmap(int rotateType, byte[] srcBitmap);
	public static native byte[] PP_MirrorBitmap(byte[] destBitmap, int flipHorizontal);

	/**
	 * Set default constructor
	 */
	public raw2bmp() 
	{
	}
	
	static
	{
		System.loadLibrary("raw2bmp");
	}
}
