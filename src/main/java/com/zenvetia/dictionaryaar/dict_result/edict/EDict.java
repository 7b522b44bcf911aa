/*
 * Top of the EDict section: the headword and its list of EDictItem blocks.
 */
package com.zenvetia.dictionaryaar.dict_result.edict;

import java.util.ArrayList;

public class EDict {
	public String word;
	public ArrayList<EDictItem> mEDictItem;
}
