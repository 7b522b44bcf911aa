/*
 * Loads the ecdsearch native library on first use and declares its three dictionary calls, which
 * take and return raw byte arrays.
 */
package com.nornenor;

public class ECDictSearch {
	static {
		System.loadLibrary("ecdsearch");
	}

	public static native int IniDict(byte[] by);

	public static native void EndDict();

	public static native byte[] TranslateWord(int optn, byte[] text);
}
