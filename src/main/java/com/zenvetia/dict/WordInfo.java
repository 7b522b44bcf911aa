/*
 * Groups Info entries into six public lists. The constructor creates each one empty, so callers
 * can add to any of them without a null check.
 */
package com.zenvetia.dict;

import java.util.ArrayList;

public class WordInfo {
	public ArrayList<Info> mBasicWords;
	public ArrayList<Info> mLexical;
	public ArrayList<Info> mInheritance;
	public ArrayList<Info> mSpeaking;
	public ArrayList<Info> mSpecialUsage;
	public ArrayList<Info> mReference;
	public WordInfo()
	{
		mBasicWords = new ArrayList<Info>();
		mLexical = new ArrayList<Info>();
		mInheritance = new ArrayList<Info>();
		mSpeaking = new ArrayList<Info>();
		mSpecialUsage = new ArrayList<Info>();
		mReference = new ArrayList<Info>();
	}
}
