/*
 * Holds a word, its phonetic text and a property list that starts empty.
 */
package com.zenvetia.dict;

import java.util.ArrayList;

public class Info {
	public String mOrgWord;
	public String mPhonetic;
	public ArrayList<WordProperty> mProperties;
	public Info()
	{
		mProperties = new ArrayList<WordProperty>();
	}
}
