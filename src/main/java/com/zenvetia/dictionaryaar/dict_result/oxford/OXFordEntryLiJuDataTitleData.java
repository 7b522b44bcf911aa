/*
 * Tagged list of OXFordEntryLiJuDataTitleDataText pieces under an OXFordEntryLiJuData node.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryLiJuDataTitleData {
	public String tag;
	public ArrayList<OXFordEntryLiJuDataTitleDataText> mOXFordEntryLiJuDataTitleDataText;
}
