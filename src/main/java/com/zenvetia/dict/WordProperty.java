/*
 * Holds a property string and three lists. The constructor creates the lists empty, while
 * mProperty stays null until assigned.
 */
package com.zenvetia.dict;

import java.util.ArrayList;

public class WordProperty {
	public String mProperty;
	public ArrayList<String> mRelatedWords;
	public ArrayList<String> mExplication;
	public ArrayList<WordExample> mExamples;
	public WordProperty()
	{
		mRelatedWords = new ArrayList<String>();
		mExplication = new ArrayList<String>();
		mExamples = new ArrayList<WordExample>();
	}
}
