/*
 * Plain holder for a word, its phonetic text and its WordProperty list.
 */
package com.zenvetia.dictionaryaar.engine;

import java.util.ArrayList;

public class Info {
public String mOrgWord;
public ArrayList<WordProperty> mProperties = new ArrayList<WordProperty>();
public String mPhonetic;
}
