/*
 * A tagged category node with an int n, English and Chinese text, a plain list of texts,
 * OXFordEntryDataBefore blocks and OXFordEntryLiJuData nodes.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryCategoryDate {
	public String tag;
	public int n;
	public String enText;
	public String chText;
	public ArrayList<String> texts;
	public ArrayList<OXFordEntryDataBefore> mOXFordEntryDatebefore;
	public ArrayList<OXFordEntryLiJuData> OXFordEntryLiJuData;
}
