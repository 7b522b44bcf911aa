/*
 * Tagged list of content blocks; both category nodes and OXFordEntryLiJuData nodes hold lists of
 * this type.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryDataBefore {
	public String tag;
	public ArrayList<OXFordEntryDataBeforeContent> mOXFordEntryDatabeforeContent;
}
