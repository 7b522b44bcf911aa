/*
 * Loads the native library pplite when the class initializes, then exposes static native entry
 * points next to short constants for status codes, version identifiers and two pairs of mode
 * values. Every member is static, so no instance is needed. Most native methods take
 * caller-allocated arrays with separate int lengths and return an int; OverTrialTimes returns
 * nothing. Because the library loads in the static block, no native method can run before it is in
 * place.
 */
package com.zenvetia.lite;

public class JNISDK_LITE {
	static{
        System.loadLibrary("pplite");
    }
	public static final short MAX_PLAINTEXT_LENGTH				= 8;	// Encode Plaintext限制的最大長度
	public static final short MAX_REPRESENT_NUMBER_LENGTH				= 10;	// Encode表示數字長度

	/**
	 * Every other status constant here is negative, so zero is the only non-error value in the
	 * set.
	 */
	public static final short ERROR_NONE							= 0;		// 沒有任何錯誤

	/**
	 * The hex in these comments is the 16-bit two's-complement form of the same short, for example
	 * -300 + 65536 = 65236 = 0xFED4.
	 */
	public static final short ERROR_RECOG_TIMES_STRING	= -300;	// errorLine number = 0xFED4 = -300
	public static final short ERROR_IMPORT_TIMES_STRING = -301; // errorLine number = 0xFED3 = -301
	public static final short ERROR_OTHER_TIMES_STRING	= -302; // errorLine number = 0xFED2 = -302
	public static final short ERROR_ALLOC_MEMORY			= -303; // errorLine number = 0xFED1 = -303
	public static final short ERROR_OVER_RECOG_TIMES_STRING	= -304;	// errorLine number = 0xFED0 = -304
	public static final short ERROR_OVER_IMPORT_TIMES_STRING	= -305;	// errorLine number = 0xFECF = -305
	public static final short ERROR_DECODE						= -306;		// Internal error for decode string, errorLine number = 0xFECE = -306
    public static final short ERROR_INPUT_DATA					= -307; // errorLine number = 0xFECD = -307
	public static final short ERROR_NOT_FOUND_FILE				= -308; // errorLine number = 0xFECC = -308

	public static final short ERROR_ACCOUNT			= -309; // errorLine number = 0xFECB = -309
	public static final short ERROR_PATH		= -310;	// errorLine number = 0xFECA = -310

	public static final short ERROR_PACKAGENAME		= -311;	// errorLine number = 0xFEC9 = -311
	public static final short ERROR_INIT 			= -312;		// errorLine number = 0xFEC8 = -312
    public static final short ERROR_PRODUCTID		= -313;	// errorLine number = 0xFEC7 = -313
    public static final short ERROR_VERSION			= -314;  // errorLine number = 0xFEC6 = -314

	/**
	 * Codes fall into three runs, -100 to -105, -200 to -203 and -300 to -314, so the hundreds
	 * digit marks the group.
	 */
	public static final short ERROR_TIMES_STRING  	  = -100;	// errorLine number = 0xFF9C = -100
	public static final short ERROR_DATE_STRING		= -101;	// errorLine number = 0xFF9B = -101
	public static final short ERROR_MODEL_STRING		= -102;		// errorLine number = 0xFF9A = -102
	public static final short ERROR_MANUFACTURE_STRING	= -103;	// errorLine number = 0xFF99 = -103
	public static final short ERROR_IMEI_STRING		= -104;		// errorLine number = 0xFF98 = -104
	public static final short ERROR_NAME_STRING		= -105;	// errorLine number = 0xFF97 = -105

	public static final short ERROR_ENCODE_STRING_EMPTY = -200;	// errorLine number = 0xFF38 = -200
	public static final short ERROR_TIMES_CHECKSUM  	= -201;	// errorLine number = 0xFF37 = -201
	public static final short ERROR_TIMES_OPENFILE  	= -202;	// errorLine number = 0xFF36 = -202
    public static final short ERROR_VERIFY_FAILED		= -203; // errorLine number = 0xFF35 = -203
	/*---------------------------------- Authorize versions -------------------------------------*/
	public static final short WEUP_VERSION = 1;
	public static final short SAMSUNG_VERSION = 1000;
	public static final short CHINESE_VERSION = 2;				// Chinese version
	public static final short JAPANESE_VERSION = 3;				// Japanese version
	public static final short KOREAN_VERSION = 4;				// Korea Version
	public static final short HD_VERSION = 5;					// HD Version
	public static final short IME_TV_VERSION = 6;
	public static final short WDS_VERSION = 7;
	public static final short WDI_VERSION = 8;
	public static final short WDS_PLAY_VERSION = 9;
	public static final short IME_PLAY_VERSION = 10;
	/*---------------------------------- Authorize versions -------------------------------------*/
	public static final short AMAZON_VERSION = 100;
	public static final short AMAZON_HD_VERSION = 200;

	/**
	 * These reuse the numbers 1 and 2 of BILLING_MODE and ACTIVE_CODE_MODE, so a bare value cannot
	 * tell the two pairs apart; the place it is used must.
	 */
	public static final short RECOG_MODE     = 1;
	public static final short IMPORT_MODE    = 2;

	public static final short BILLING_MODE    = 1;
	public static final short ACTIVE_CODE_MODE    = 2;

	/**
	 * Each length travels apart from its array and the JVM does not check that they agree, so
	 * every length must stay within the array it accompanies.
	 */
	public static native int GetCount            (byte []result, int resultLen);
	public static native int QueryActiveMode     (byte []result);
	public static native int EncodeID(char []pInputString, int inputStringLen, char []encryptedString);
	public static native int ServerEasyDecodeEx_Bin(byte[] pKey, byte []source, int srcLen, char []result, int resultLen);
	public static native int UrlEasyEncodeEx_Bin(byte []source, int srcLen, byte[] EncodedText, int EncodedTextLen);
	
	/**
	 * After the unsized result buffer come four array-and-length pairs, in the order key, account,
	 * encrypted string, path.
	 */
	public static native int Protection          (byte []result,
                                                  byte []key, int keyLen,
                                                  char []account, int accountLen,
                                                  char []encryptedString, int encryptedStringLen,
                                                  char []path, int pathLen);

    public static native void OverTrialTimes(byte []numberFieldValue, char []decryptedString, int decryptedStringLen);
    public static native int ExportFieldEx(byte []encryptedString, byte []postData, int byteArrLen, char [] urlFilePath, char [] decryptedString);
    /**
     * Unlike ExportFieldEx, this passes the post data as chars and takes one output length instead
     * of a byte-array length.
     */
    public static native int ExportFieldEx2(byte[] signedByteArray, char[] postData, char[] urlFilePath, char [] decryptedString, int outStringLength);
    public static native int GeneratePaymentFile(byte []ppFileMessageDigest, byte []output, byte []fileData, byte []decodePlaintextIV);
    public static native int VerifyPaymentFile(byte []ppFileMessageDigest, byte []output, int filePathLength);
    /**
     * Unlike VerifyPaymentFile, this takes the path as bytes and a char digest with its length,
     * instead of two byte arrays and a path length.
     */
    public static native int VerifyPaymentFile2(byte[] filePath, char[] md5Sum, int md5SumLength);
}
