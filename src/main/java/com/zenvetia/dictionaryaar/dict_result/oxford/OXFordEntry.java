/*
 * A tagged, named Oxford entry whose content continues down into OXFordEntryData.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntry {
	public String tag;
	public String name;
	public ArrayList<OXFordEntryData> mOXFordEntryData;
}
