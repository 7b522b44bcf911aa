/*
 * Tagged container that sits between OXFordEntry and its OXFordEntryDataData items.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryData {
	public String tag;
	public ArrayList<OXFordEntryDataData> mOXFordEntryDataData;
}
