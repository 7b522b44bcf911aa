/*
 * Binds a native Protection routine from the ppdatabase library and keeps its mode bits, negative
 * error codes and length limits as constants; all of the work happens in native code.
 */
package com.zenvetia.database;

public class JNISDK_DATABASE {
	public static final short ERROR_NONE							=    0; // OK

    /**
     * Each mode is one bit, so modes combine with OR: MODE_LIMIT_TIMES | MODE_LIMIT_DATE gives
     * 0x0003.
     */
    public static final short MODE_LIMIT_TIMES						=	0x0001;//Bit0
    public static final short MODE_LIMIT_DATE						=	0x0002;//Bit1
    public static final short MODE_LIMIT_MODEL						=	0x0004;//Bit2
    public static final short MODE_LIMIT_MANUFACTURE				=	0x0008;//Bit3
    public static final short MODE_LIMIT_IMEI						=	0x0010;//Bit4
    public static final short MODE_LIMIT_NAME						=	0x0020;//Bit5

	public static final short ERROR_TIMES_STRING					=	-100;	
    public static final short ERROR_DATE_STRING         			=   -101;
    public static final short ERROR_MODEL_STRING 	  	 			=	-102;
    public static final short ERROR_MANUFACTURE_STRING  			=	-103;
    public static final short ERROR_IMEI_STRING						=	-104;
    public static final short ERROR_NAME_STRING						=	-105;

    public static final short ERROR_ENCODE_STRING_EMPTY				=	-200;	
    
    public static final short ERROR_TIMES_CHECKSUM					=	-201;
    public static final short ERROR_TIMES_OPENFILE					=	-202;
    
	public static final short MAX_PLAINTEXT_LENGTH  				=	2116;
	public static final short MAX_REPRESENT_NUMBER_LENGTH           =   5290;
	
	 static {
		 // The library loads when the class initialises. Reading these constants does not load it,
		 // because compile-time constants are inlined into their callers.
		 System.loadLibrary("ppdatabase"); 
	}

	public static native int Protection(byte[] pString,char[] TIMES,char[] IMEI,char[] MANUFACTURE,char[] MODEL,char[] NAME,char[] DATE, int ENCODE_MODE, char[] encodeString);
}
