/*
 * Does the same as ECDictSearch, but loads the separate ecdsearchB library, whose calls carry a B
 * suffix.
 */
package com.nornenor;

public class ECDictSearchB {
	static {
		System.loadLibrary("ecdsearchB");
	}

	public static native int IniDictB(byte[] by);

	public static native void EndDictB();

	public static native byte[] TranslateWordB(int optn, byte[] text);
}
