/*
 * Holds shared static values: a camera angle key string and a save flag.
 */
package com.zenvetia.model;

public class Global {
	public final static String CAMERA_ANGLE = "CAMERA_ANGLE";
	
	public static boolean mbNeedSave = false;
}
