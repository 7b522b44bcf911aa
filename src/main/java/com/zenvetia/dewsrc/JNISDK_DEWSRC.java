/*
 * Binds native image routines from the dewsrc_sdk library, which take YUV byte buffers, widths and
 * corner points, and keeps int option values for them.
 */
package com.zenvetia.dewsrc;

public class JNISDK_DEWSRC {
	public static final int DISABLE = 0;
	public static final int ENABLE = 1;
	/**
	 * The TWISR values start at 1, which equals ENABLE, so the two sets overlap by value.
	 */
	public static final int TWISR_MANUALLY = 1;
	public static final int TWISR_SURFACES = 2;
	public static final int TWISR_AUTO = 3;
	
	static {
		System.loadLibrary("dewsrc_sdk");
	}
	
    public static native int daqdewarping(byte[] nv16YUV, int nInPicWidth, int[] corners, int nFillOtherAreaColor, int nOutMode, int nAutoRotate, byte[] outJpeg, byte[] n16YUV);
    
    public static native int RotateImage(byte[] nv16YUV, int nInPicWidth, byte[] yuv); 
   
    public static native int HoughTrans_Color(byte[] yuv, int nLongEdge, int[] CornerPoint);   
    
    public static native void SetLongEdge(int nLongEdge);
    
    public static native int ConvertImageColor(byte[] nv16YUV, int width, int height, byte[] yuv);
}
