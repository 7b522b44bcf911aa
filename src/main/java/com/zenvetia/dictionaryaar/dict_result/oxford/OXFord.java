/*
 * Root of the Oxford section: an unbox string plus its list of OXFordEntry items.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFord {
	public String unbox;
	public ArrayList<OXFordEntry> mOXFordEntry;
}
