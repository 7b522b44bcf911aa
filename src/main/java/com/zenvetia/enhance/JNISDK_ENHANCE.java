/*
 * Declares static native entry points into the "icard_enhance" library, together with short and
 * int mode constants that callers pass to them. The static initializer loads the library the first
 * time the class is initialized. Reading one of the constants alone does not trigger that load,
 * because Java inlines static final primitive constants at their use sites.
 */
package com.zenvetia.enhance;

public class JNISDK_ENHANCE {
	static {
		System.loadLibrary("icard_enhance");
	}
	public static final short MEMORY_ERROR = -1;
	//Camera Image QR code mode
	public static final short IMAGE_NO_CAPTURE	= 0;
	public static final short IMAGE_CAPTURE		= 1;
	public static final short IMAGE_REMOVE      = 2;
	public static final short IMAGE_START       = 3;
	//Hough transform mode
	public static final short HOUGHTRAN_GENERAL_MODE	= 0;
	public static final short HOUGHTRAN_DOCK_MODE	= 1;
	//Hough transform  IMAGE ENHANCE, LIGHT CORRUECT mode
	public static final short IMAGE_QUARD_MODE	 = 1;
	public static final short IMAGE_LIGHT_MODE	 = 2;
	public static final short IMAGE_BOTH_MODE	= 3;
//Code Set
	public static final int CODE_SET_AUTO		= 0;
	public static final int CODE_SET_JP			= 1;
	public static final int CODE_SET_TW			= 2;
	public static final int CODE_SET_CN			= 3;
	/**
	 * Native functions for QR code
	 */
	public static native int AutoImageProcess(byte[] outdata, int Height, int Width, int[] corner, byte[] outdataPIP_SRC, byte[] outdataPIP_DST, int EEnable);
	public static native int LightCorrect(byte[] outdata, int Height, byte[] AEdata);
	public static native int QuardToRect(byte[] rgba, int QRWidth, int[] inputPoint, byte[] outdata);
	public static native int ThumbnailQuardToRect(byte[] rgba, int QRWidth, int[] inputPoint, byte[] outdata);
	public static native int RotateColorBMP(byte[] data, int len, byte[] out, short degree);
	public static native boolean CreateCaptram();
	public static native void DestoryCaptram();
	public static native void ResetCapRAM();
	public static native int deQRCode_Unicode_JPG(byte[] rgba, boolean aChange, int QRWidth, int QRHeight, char[] symbol);
	public static native int deQRCode_Unicode_YUV(byte[] rgba, int QRWidth, int QRHeight, boolean aChange, int iScanWidth, char[] symbol);
	public static native int HoughTrans_Color(byte[] data, int QRHeigth, int[] inputPoint);
	public static native int ImgStableQR(byte[] ImageBuffer, int QRWidth, int QRHeight);
	public static native int ImgStableQR_YUV(byte[] ImageBuffer, int QRWidth, int QRHeight, int QRWidthStep);
	public static native int getQRPosy();
}
