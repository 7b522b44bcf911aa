/*
 * Exposes two native static queries taking a Context, backed by the check_debug library loaded at
 * class initialization.
 */
package com.zenvetia.jni;

import android.content.Context;

public class CoreSignature {
	static {
		System.loadLibrary("check_debug");
	}

	public native static byte[] getSignatures(Context context);

	public native static boolean getDebugMode(Context context);
}
