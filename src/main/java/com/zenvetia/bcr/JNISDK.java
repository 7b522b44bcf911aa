/*
 * Binds a native card-recognition library, loaded from icard_sdk when the class initializes, to
 * static Java calls for a license connection, image clipping, JPEG rotation, binarization, card
 * scanning and single or batch card understanding. The byte language codes run from 0 to 24
 * without gaps and share the byte type of the lang parameters, and the short ID_BCR_ values name
 * card fields. No call hands back a handle, so state set up by Connect, CreateBinarize or
 * LoadBinaryBitmap is held inside the native library, and later calls on it pass no reference.
 */
package com.zenvetia.bcr;

/**
 * Silences Android lint's JniMissingFunction check, which flags native declarations it cannot
 * match to JNI functions in the project's own sources; these are resolved from icard_sdk at run
 * time.
 */
@SuppressWarnings("JniMissingFunction")
public class JNISDK {
    static {
        // Runs once at class initialization, before any native method here can be called; if the
        // library cannot be found, UnsatisfiedLinkError escapes initialization and later uses of
        // the class fail with NoClassDefFoundError.
        System.loadLibrary("icard_sdk");
    }

    ///////////////////////////////////////////////
    // Languages
    ///////////////////////////////////////////////
    public final static byte B5_LANG = 0;
    public final static byte HK_LANG = 1;
    public final static byte GB_LANG = 2;
    public final static byte EN_LANG = 3;
    public final static byte DE_LANG = 4;
    public final static byte FR_LANG = 5;
    public final static byte IT_LANG = 6;
    public final static byte ES_LANG = 7;
    public final static byte NO_LANG = 8;
    public final static byte HU_LANG = 9;
    public final static byte PL_LANG = 10;
    public final static byte SE_LANG = 11;
    public final static byte NL_LANG = 12;
    public final static byte TR_LANG = 13;
    public final static byte RU_LANG = 14;
    public final static byte JP_LANG = 15;
    public final static byte KS_LANG = 16;
    public final static byte DK_LANG = 17;
    public final static byte FI_LANG = 18;
    public final static byte PT_LANG = 19;
    public final static byte GR_LANG = 20;
    public final static byte BR_LANG = 21;
    public final static byte MX_LANG = 22;
    public final static byte CZ_LANG = 23;
    public final static byte SK_LANG = 24;
    ///////////////////////////////////////////////
    // BCROption define for VisitingCard
    ///////////////////////////////////////////////
    public final static byte TRANSLATE_SAME = 0;
    public final static byte TRANSLATE_TRAD2SIMP = 1;
    public final static byte TRANSLATE_SIMP2TRAD = 2;
    ///////////////////////////////////////////////
    // ID define for VisitingCard
    ///////////////////////////////////////////////
    public final static short ID_BCR_NAME = 5051;
    public final static short ID_BCR_POSITION = 5052;
    public final static short ID_BCR_COMPANY = 5053;
    public final static short ID_BCR_ADDRESS = 5054;
    public final static short ID_BCR_PHONE = 5055;
    public final static short ID_BCR_FAX = 5056;
    public final static short ID_BCR_BBCALL = 5057;
    public final static short ID_BCR_MOBIL = 5058;
    public final static short ID_BCR_EMAIL = 5059;
    public final static short ID_BCR_COMPANYNO = 5060;
    public final static short ID_BCR_HOMEPAGE = 5061;
    public final static short ID_BCR_MESSENGER = 5070;
    public final static short ID_BCR_DEPARTMENT = 5071;
    /**
     * ID values are not in declaration order and leave gaps (no constant uses 5062, 5068, 5073 or
     * 5078 to 5080), so match on the constants rather than on a computed range.
     */
    public final static short ID_BCR_SKYPE = 5069;
    public final static short ID_BCR_ENG_NAME = 5063;
    public final static short ID_BCR_ENG_POSITION = 5064;
    public final static short ID_BCR_ENG_COMPANY = 5065;
    public final static short ID_BCR_ENG_ADDRESS = 5066;
    public final static short ID_BCR_TELEX = 5067;
    public final static short ID_BCR_ENG_DEPARTMENT = 5072;
    public final static short ID_BCR_POL_NIP = 5074;
    public final static short ID_BCR_POL_REGON = 5075;
    public final static short ID_BCR_ENG_SURNAME = 5076;
    public final static short ID_BCR_ENG_1STNAME = 5077;
    public final static short ID_BCR_SURNAME = 5081;
    public final static short ID_BCR_1STNAME = 5082;

    /////////////////////////////////////////////////////////////////
    // Native methods
    /////////////////////////////////////////////////////////////////
    public static native void Connect(byte[] licensemsg);

    public static native void Disconnect();

    /**
     * @param imgBuf    返回图片buffer
     */
    public static native int getClipBitmapBuffer(short[] imgBuf);

    /**
     * @param left      裁剪区域
     * @param top
     * @param width
     * @param height
     * @param out_size  返回bitmap buffer size
     */
    public static native int getClipBitmapBufferSize(int left, int top, int width, int height, int[] out_size);

    public static native int JpegFileRotation(byte[] in_imgPath, int in_imgWidth, byte[] out_imgPath);

    /**
     * Buffer counterpart of JpegFileRotation; out_buf must be allocated by the caller at a size
     * that fits the result, since the native side cannot replace the caller's array reference.
     */
    public static native int JpegBufferRotation(byte[] in_buf, int in_size, byte[] out_buf);


    public static native int ScanEye_BizCard(char[] in_jpg, byte in_mode, byte in_lang1, byte in_lang2, char in_option,
                                             int in_imgWidth, int in_imgHeight, int in_bitCount, int in_bufSize);


    public static native int CreateBinarize(byte[] in_jpgFilePath, byte in_colorMode, int in_jpegFilePathLen);

    /**
     * Takes only an angle: the image it rotates is state kept by the native library, not anything
     * passed in from Java.
     */
    public static native int RotateBinarize(byte in_angle);

    public static native void DeleteBinarize();

    /**
     * Unlike RotateBinarize, this rotates caller-supplied raw data and writes into out_rotateBuf,
     * which the caller sizes beforehand.
     */
    public static native int RotateBinaryData(byte[] in_rawData, byte in_angle, byte[] out_rotateBuf);

    public static native int LoadBinaryBitmap(byte[] in_bitmapData);

    public static native int FreeBinaryBitmap();

    public static native int ParsingSignature(char[] in_jpgFilePath, char[] out_parsingSignatureFilePath);

    public static native int Understanding_BizCard(char[] jpgfile, byte lang1, byte lang2, byte lang3, byte[] signature);

    public static native int Understanding_BizCard_Batch(byte[] in_jpegData, byte[] in_jpegSize, int in_jpegCount, int in_orientationValue, char[] out_xmlFile, byte in_lang1, byte in_lang2, byte in_lang3, byte[] out_signature);

}
