/*
 * Holds the key strings for the two online dictionary engines.
 */
package com.zenvetia.recognize;

public class Settings {
	public final static String DICT_ONLINE_KEY = "google";
    public final static String DICT_BAIDU_KEY = "baidu";
}
