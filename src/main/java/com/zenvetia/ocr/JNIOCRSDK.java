package com.zenvetia.ocr;

/**
 * Provides OCR JNI functions
 *
 */
public class JNIOCRSDK {

	/**
	 * Only SUCCESS is declared as a result code here, so callers can test a native return only
	 * against this value.
	 */
	public static final short SUCCESS = 0x0000;

	/**
	 * The rotation flags use the top two bits of a 16-bit value, so they can be ORed onto a value
	 * below 0x4000 without overlapping it.
	 */
	public static final int CHAR_ROTATE_90 = 0x4000;
	public static final int CHAR_ROTATE_180 = 0x8000;
	public static final int CHAR_ROTATE_270 = 0xc000;

	public static final int OUTPUTCODE_CONVERT = 0x00000080;

	/**
	 * USE_HK_CHARSET and USE_KOR_HZ_CHARSET share one bit, so their meaning depends on whether the
	 * mode is Traditional or Simplified Chinese.
	 */
	public static final int USE_HK_CHARSET  	= 0x00020000;   // For Traditional Chinese, use HK charset
	public static final int USE_KOR_HZ_CHARSET 	= 0x00020000;   // For Simplified Chinese, use Korea HZ charset, instead of simplified charset
	public static final int CHAR_SET_CHINESE	= 0x00000100;	// Charset type: support Chinese
	public static final int CHAR_SET_ENGLISH	= 0x00000200;	// Charset type: support English
	public static final int CHAR_SET_DIGITAL  	= 0x00000400;	// Charset type: support Digit
	public static final int CHAR_SET_SYMBOL		= 0x00000800;	// Charset type: support Signs
	/**
	 * CHAR_SET_HEX has the same bit as CHAR_SET_SYMBOL, so a flag word cannot tell the two apart.
	 */
	public static final int CHAR_SET_HEX		= 0x00000800;	// Charset type: support hexadecimal digits

	/**
	 * Mode values are plain numbers rather than bits, so only one mode can be passed at a time.
	 */
	public static final int TRADITIONAL_MODE  	= 1;			// Recognize Traditional Chinese with English
	public static final int SIMPLIFIED_MODE  	= 2;			// Recognize Simplified Chinese with English
	public static final int JAPAN_MODE  		= 3;			// Recognize Japanese with English
	public static final int HOLLAND_MODE		= 8;			// Recognize Dutch with English

	public static final int RUSSIA_MODE			= 17;			// Recognize Russian with English
	public static final int CROATIA_MODE		= 24;			// Recognize Croatian with English
	public static final int SLOVAKIA_MODE		= 23;			// Recognize Slovakian with English
	public static final int ROMANIA_MODE		= 21;			// Recognize Romanian with English
	public static final int POLAND_MODE			= 18;			// Recognize Polish with English
	public static final int TURKY_MODE			= 16;			// Recognize Turkish with English
	public static final int PORTUGAL_MODE		= 12;			// Recognize Portuguese with English
	/**
	 * BRAZIL_MODE is the same value as PORTUGAL_MODE, so both select one recognizer.
	 */
	public static final int BRAZIL_MODE			= 12;			// Recognize Portuguese with English
	public static final int NORWAY_MODE			= 13;			// Recognize Norwegian with English
	public static final int FINLAND_MODE		= 15;			// Recognize Finnish with English
	public static final int DENMARK_MODE		= 14;			// Recognize Danish with English
	public static final int HUNGARY_MODE		= 19;			// Recognize Hungarian with English
	public static final int GREEK_MODE			= 25;			// Recognize Greek with English
	public static final int SLOVENIA_MODE		= 20;			// Recognize Slovenian with English
	public static final int CZECH_MODE			= 22;			// Recognize Czech with English
	public static final int SWEDEN_MODE			= 11;			// Recognize Swedish with English
	public static final int INDIA_MODE			= 33;			// Recognize Indian with English, like Hindi
	/**
	 * HINDI_MODE and INDIA_MODE are both 33 and cannot be told apart after they are passed.
	 */
	public static final int HINDI_MODE			= 33;			// Recognize Hindi with English

	public static final int THAI_MODE			= 32;			// Recognize Thai with English
	public static final int VIETNAM_MODE		= 30;			// Recognize Vietnam with English
	public static final int ARABIC_MODE			= 28;			// Recognize Arabic with English
	public static final int KOREA_MODE			= 4;			// Recognize Korean
	public static final int ENGLISH_MODE		= 5;			// Recognize English
	public static final int FRANCE_MODE			= 6;			// Recognize French with English
	public static final int GERMAN_MODE			= 7;			// Recognize German with English
	public static final int INDONESIA_MODE		= 27;			// Recognize INDONESIA with English
	public static final int MALAYSIA_MODE		= 31;			// Recognize MALAYSIA with English
	public static final int ITALY_MODE			= 9;			// Recognize Italian with English
	public static final int SPAIN_MODE			= 10;			// Recognize Spain with English

	public static final int MICR_MODE		=29;	// Recognize MICR
	public static final int OCRAB_MODE		=26;	// Recognize OCR/A/B

	/**
	 * These orientation values are consecutive codes, not bit flags, and cannot be combined.
	 */
	public static final int PPSE_ORIENT_AUTO = 0x0407;
	public static final int PPSE_ORIENT_HORIZONTAL = 0x0408;
	public static final int PPSE_ORIENT_VERTICAL = 0x0409;

	/**
	 * AUTOMATIC_LINE is HORIZONTAL_LINE ORed with VERTICATL_LINE (0x1000 | 0x2000 = 0x3000), so
	 * testing one bit alone also matches it.
	 */
	public static final int AUTOMATIC_LINE 	  	 =0x00003000; // Treat the block as text line and get one line of OCR result
	public static final int VERTICATL_LINE	 	 =0x00002000; // Treat the block as the vertical text line
	public static final int HORIZONTAL_LINE 	 =0x00001000; // Treat the block as the horizontal text line
	public static final int USE_SECONDARY_CHARSET=0x00010000; // Use additional charset for recognition
	public static final int OUTPUT_LINE_DELIMITER=0x00080000; // Set the text string delimiter as '\n' or '\r'
	public static final int MODE_PEN_CAMERA		 =0x00100000; // For pen camera image
	public static final int MODE_SCREEN_SHOT	 =0x00200000; // Recognize snapshot only
	public static final int MODE_LEFT_HAND	 =0x00400000; 		// Recognize with left-hand mode
	public static final int AUTO_MODE		 =0x00040000; // Identify the text line direction automatically, vertical or horizontal
  
	/**
	 * The library is loaded by the static block below before any of these natives can run.
	 */
	public native static void Init(byte[] ResourcePath);
	public native static void GetEngineVersion(char[] version);
	/**
	 * Results go into the caller-supplied pt array, and bufferLen should state its usable length.
	 */
	public native static int GetSentenceByBlock(int imgWidth, int imgHeight, int imgStep, byte[] img, boolean bColor, int blockSize,  
       		short[] pt, int bufferLen, byte[] option);	   
	public native static int GetSentenceByRange(int imgWidth, int imgHeight, int imgStep, byte[] img, short counter, short selCenterX, 
       		short selCenterY, short rotation, boolean bColor, int blockSize,  
       		short[] pt, int bufferLen, byte[] option);
	public native static int GetSentenceByBlock_File(byte[] img, short selCenterX, short selCenterY, short basisX, short basisY, short rotation, int blockSize, short[] pt, 
       		int bufferLen, byte[] option);	   
	public native static int GetSentenceByRange_File(byte[] img, short counter, short selCenterX, short selCenterY, short rotation, short isLeft, int blockSize, short[] pt, 
       		int bufferLen, byte[] option);
	public native static int GetSentenceByRange_Jpeg_Buffer(byte[] jpegbuffer, int jpegBufferLen, short counter, short selCenterX, short selCenterY, short rotation, short isLeft, int blockSize, short[] pt, 
       		int bufferLen, byte[] option);

	public native static int GetWordByCoordinate( int imgWidth, int imgHeight, int imgStep, byte[] img, short centerX, short centerY, short isLeft, boolean bColor, int blockSize,
       		short[] result, int bufferLen, short[] ocrinfo, byte[] option);
	public native static int GetWordByCoordinate_File( byte[] img, short centerX, short centerY, short isLeft, int blockSize, short[] result, int bufferLen, byte[] option);
	public native static int GetWordByCoordinate_Yuv_Buffer( byte[] imgBuf, int imgWidth, int imgHeight, short centerX, short centerY, short isLeft, int blockSize, short[] result, 
       		int bufferLen, byte[] option);
	public native static int GetWordByCoordinate_Jpeg_Buffer( byte[] imgBuf, int imgSize, short centerX, short centerY, short isLeft, int blockSize, short[] result,
			int bufferLen, byte[] option);
	public native static int GetWordByCoordinate_File_Scaneye( byte[] img, short centerX, short centerY, short isLeft, int blockSize, short[] result, int bufferLen, byte[] option);
	public native static int GetWordByCoordinate_File_ScaneyeB( byte[] img, short centerX, short centerY, short isLeft, int blockSize, short[] result, int bufferLen, byte[] option,
			byte[] ocrinfo);
	public native static int GetWordByCoordinate_File_ScaneyeB_CR( byte[] img, short centerX, short centerY, short isLeft, int blockSize, short[] result, int bufferLen,
	        byte[] option, byte[] ocrinfo);
	/**
	 * This takes no handle, so it sets one engine-wide flag rather than cancelling a single call.
	 */
	public native static int SetUserBreakFlag();

	// -- OcrDataAcess --------------------------------------------------------
	public native static int openDictionary(byte[] dataTablePath, byte[] dictIdxPath);
	/**
	 * The dictionary functions share one open dictionary, so closeDictionary ends it for every
	 * caller.
	 */
	public native static void closeDictionary();
	public native static void queryContent(int offset, int length, byte[] gzBuffer);
	public native static int isStringInDict(int keyLen, short[] keyword, short[] type);
	public native static short queryWordInfo(char[] Words, int[] UTF8Code);
	public native static short queryWordInfoMulti(char[] Words, int[] UTF32Field);
	public native static int generateDictionaryIndex(byte[] jsonSourceFilePath, byte[] outputIdxFilePath);
	public native static int GetPrefixString(int keyLen, short[] Words, short[] outBuf, short BUFSIZE);
	// ------------------------------------------------------------------------

	
	// -- For Pen Camera --
	public native static int OcrDA_Jpeg_Buffer(byte[] jpegbuffer, int jpegBufferLen, int options, short[] pReceivedData, int recvSize, byte[] ocr_info);
	public native static int OcrDA_File(byte[] imagePath, int options, short[] pReceivedData, int recvSize, byte[] ocr_info);
	public native static int OcrDA_Bitmap_Buffer(byte[] bitmapData, int imgWidth, int imgHeight, int imgStep, int options, short[] pReceivedData, int recvSize, byte[] ocr_info);
	public native static int OcrDA_Jpeg_BufferCallBk(byte[] jpegbuffer, int jpegBufferLen, int options, short[] pReceivedData, int recvSize, 
			Object jni, int queryCancel, byte[] ocr_info);
	public native static int OcrDA_FileCallBk(byte[] img, int options, short[] pReceivedData, int recvSize, Object jni, int queryCancel, byte[] ocr_info);
	public native static int OcrDA_Bitmap_BufferCallBk(byte[] bitmapData, int imgWidth, int imgHeight, int imgStep, int options, short[] pReceivedData, int recvSize, 
			Object jni, int queryCancel, byte[] ocr_info);
	
	public native static int PPSE_DoRecognize_Pack(int imgWidth, int imgHeight, int imgStep, byte[] img, int imgRotateDegree, int selCenter, 
			int blockSize, short[] result, int bufferLen, short[] ocrinfo,
			byte[] resultlangtype, byte[] lineRotateDegree);
	public native static int PPSE_DoRecognize_Pack_BMP(byte[] imgbmpbuffer, int imgRotateDegree, int selCenter, 
			int blockSize, short[] result, int bufferLen, short[] ocrinfo,
			byte[] resultlangtype, byte[] lineRotateDegree);	

	public native static int PPSE_GetMemSize(int bmpWidth, int bmpHeight, int blockSize);
	
	public native static int PP_CreateBitmap_By_File(byte[] imagePath);
	public native static int PP_CreateBitmap_By_Jpeg_Buffer(byte[] jpegbuffer, int jpegBufferLen);
    /**
     * PP_GetWordByCoordinate works on the bitmap made by a PP_CreateBitmap call, and this release
     * drops it, so call it only after the lookups.
     */
    public native static void PP_ReleaseBitmap();
    public native static int PP_GetWordByCoordinate(short selCenterX, short selCenterY, short imgRotateDegree, int blockSize, short[] result, int bufferLen, byte[] ocr_info);

    // -- Helper jni --
    public native static int PPHWRSurrogate_2_UTF32(short[] surrogateSrc, int[] uniTargetArr, int numberOfSrcElement);
    /**
     * Each converter is given an explicit element count and does not take it from the array
     * length.
     */
    public native static int PPHWRUTF32_2_Surrogate(int[] uniArrSrc, short[] surrogateTarger, int numberOfSrcElement);
    public native static short PPHWRConvertUTF16_2_UTF32(short[] utf16SrcWrd, int[]utf32TargetWrd, int numberOfSrcElement);
    public native static short PPHWRConvertUTF32_2_UTF16(int[] utf32SrcWrd, short[]utf16TargetWrd, int numberOfSrcElement);

	
	static {
	        // Runs once when the class is initialised; if the library is missing, the first use of
	        // the class fails.
	        System.loadLibrary("ocr_engine");
	}
	

}
