/*
 * Declares native init, string conversion and exit calls backed by the transcegb native library.
 */
package com.nornenor;

//GB 库
public class TransCE {

	public static native int TransInit(byte[] aPath);
	public static native void TransExit();
	public static native byte[] TransStr(byte[] aSrc);
	static{
		 // Runs once when the class loads, so the native methods resolve before any call.
		 System.loadLibrary("transcegb");
	    }
}
