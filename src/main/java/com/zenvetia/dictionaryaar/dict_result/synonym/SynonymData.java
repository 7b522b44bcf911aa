/*
 * Detail for one synonym: its word entry, example pairs in SynonymDataEx, and tips and bx strings.
 */
package com.zenvetia.dictionaryaar.dict_result.synonym;

import java.util.ArrayList;

public class SynonymData {
	public SynonymDataSynWords mSynonymDataSynWords;
	public ArrayList<SynonymDataEx> SynonymDataEx;
	public String tips;
	public String bx;
}
