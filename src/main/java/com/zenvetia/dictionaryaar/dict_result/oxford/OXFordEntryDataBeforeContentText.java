/*
 * Text paired with hoverText, the leaf of the OXFordEntryDataBefore branch.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

public class OXFordEntryDataBeforeContentText {
	public String text;
	public String hoverText;
}
