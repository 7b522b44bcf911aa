/*
 * Text with hoverText; it has the same shape as OXFordEntryDataBeforeContentText but is a separate
 * type.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

public class OXFordEntryLiJuDataTitleDataText {
	public String text;
	public String hoverText;
}
