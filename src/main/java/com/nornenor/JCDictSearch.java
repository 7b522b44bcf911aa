/*
 * Loads the jcdsearch native library and declares its init, shutdown and translate calls, with
 * option codes for the translate call; unlike the two byte-based classes, its translate call takes
 * a String.
 */
package com.nornenor;

public class JCDictSearch {

	public static final int TRANSLATION_BASIC = 0x0041;
	public static final int TRANSLATION_DETAIL = 0x0070;
	public static final int TRANSLATION_JC = 0x4000;
	/**
	 * Each combined code is a direction flag ORed with a level code, for example 0x4000 | 0x0041 =
	 * 0x4041 and 0x8000 | 0x0070 = 0x8070.
	 */
	public static final int JC_TRANSLATION_BASIC = 0x4041;
	public static final int JC_TRANSLATION_DETAIL = 0x4070;
	public static final int TRANSLATION_CJ = 0x8000;
	public static final int CJ_TRANSLATION_BASIC = 0x8041;
	public static final int CJ_TRANSLATION_DETAIL = 0x8070;
	static {
		System.loadLibrary("jcdsearch");
	}

	public static native int IniDictJC(byte[] by);

	public static native void EndDictJC();

	public static native byte[] TranslateWordJC(int optn, String text);

}
