/*
 * A tagged Oxford item with an int n, p and p_text strings, English and Chinese text, and nested
 * OXFordEntryCategoryDate nodes.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryDataData {
	public String tag;
	public int n;
	public String p;
	public String p_text;
	public String enText;
	public String chText;
	public ArrayList<OXFordEntryCategoryDate> mOXFordEntryCategoryDate;
}
