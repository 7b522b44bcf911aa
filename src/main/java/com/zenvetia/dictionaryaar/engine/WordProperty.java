/*
 * Holds a property string with its related words, explanations and example sentences, in lists
 * created empty.
 */
package com.zenvetia.dictionaryaar.engine;

import java.util.ArrayList;

public class WordProperty { 
	public String mProperty;
	public ArrayList<String> mRelatedWords = new ArrayList<String>();
	public ArrayList<String> mExplication = new ArrayList<String>();
	public ArrayList<WordExample> mExamples = new ArrayList<WordExample>();
}
