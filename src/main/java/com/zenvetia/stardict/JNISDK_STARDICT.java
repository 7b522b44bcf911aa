/*
 * Declares static JNI entry points into the native library stardict_query, which the static
 * initializer loads when the class is first initialized; the Java side keeps no state, and callers
 * allocate every array passed in.
 */
package com.zenvetia.stardict;

public class JNISDK_STARDICT {
	
	public static final short SUCCESS = 0;
	public static final short MAX_PHARSE = 3;
	
	static {
		System.loadLibrary("stardict_query");
	}
	
	public static native int generateDictionaryIndex(byte[] dictionaryPath, byte[] indexPath);

	public static native int openDictionary(byte[] dictionaryPath, byte[] indexPath);

	public static native void queryContent(int ifo_index, int offset, byte[] content);
	
	public static native short queryWordInfo(char[] word, int[] ivInfo);
	public static native short queryWordInfo2(char[] word, int[] ivInfo);
	
	public static native void closeDictionary();
}
