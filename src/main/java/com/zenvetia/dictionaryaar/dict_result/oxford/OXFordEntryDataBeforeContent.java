/*
 * Content block with gr and pt strings and a list of text pieces, each of which carries hover
 * text.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryDataBeforeContent {
	public String gr;
	public String pt;
	public ArrayList<OXFordEntryDataBeforeContentText> mOXFordEntryDataBeforeContentText;
}
