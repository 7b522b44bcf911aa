/*
 * Groups a word's Info entries into six public lists, each created empty so callers can add
 * entries without null checks.
 */
package com.zenvetia.dictionaryaar.engine;

import java.util.ArrayList;

public class WordInfo {
	public ArrayList<Info> mBasicWords = new ArrayList<Info>();
	public ArrayList<Info> mLexical = new ArrayList<Info>();
	public ArrayList<Info> mInheritance = new ArrayList<Info>();
	public ArrayList<Info> mSpeaking = new ArrayList<Info>();
	public ArrayList<Info> mSpecialUsage = new ArrayList<Info>();
	public ArrayList<Info> mReference = new ArrayList<Info>();
}
