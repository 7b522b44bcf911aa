/*
 * Exposes a native translate call whose library, "PPTranslate", is loaded once by the static block
 * when the class is first used, with integer error codes alongside.
 */
package com.zenvetia.jni;

public class PPTranslateCollins
{

	public static final int		ERROR_NONE							= 0;
	public static final int		ERROR_MEMORY						= -303;
	public static final int		ERROR_DECODE						= -304;
	public static final int		ERROR_PARAM_DATA					= -305;
	public static final int		ERROR_OUTPUT_DATA					= -306;
	public static final int		ERROR_INPUT_DATA					= -307;
	

	static
	{
		System.loadLibrary("PPTranslate");
	}
	
	public static native int getTranslate(byte[] byWords, int nWordCount, byte[] byTrans);
}
