/*
 * A synonym word with its p string and a list of explanation strings.
 */
package com.zenvetia.dictionaryaar.dict_result.synonym;

import java.util.ArrayList;

public class SynonymDataSynWords {
	public String p;
	public String word;
	public ArrayList<String> mSynonymDataSynWordsExplain;
}
