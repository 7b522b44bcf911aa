/*
 * One block of an EDict entry, keyed by its pos string, holding translation groups.
 */
package com.zenvetia.dictionaryaar.dict_result.edict;

import java.util.ArrayList;

public class EDictItem {
	public String pos;
	public ArrayList<EDictItemTrGroup> mEDictItemTrGroup;
}
