/*
 * A synonym group: the words being compared, a guide string and a list of SynonymData.
 */
package com.zenvetia.dictionaryaar.dict_result.synonym;

import java.util.ArrayList;

public class Synonym {
	public ArrayList<String> words;
	public String guide;
	public ArrayList<SynonymData> mSynonymData;
}
