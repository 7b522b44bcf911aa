/*
 * Tagged node found inside OXFordEntryCategoryDate. It holds English and Chinese text, its own
 * OXFordEntryDataBefore blocks and a list of title data.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryLiJuData {
	public String tag;
	public String enText;
	public String chText;
	public ArrayList<OXFordEntryDataBefore> mOXFordEntryDatebefore;
	public ArrayList<OXFordEntryLiJuDataTitleData> OXFordEntryLiJuDataTitleData;
}
