/*
 * A tag with its list of IdiomDataContent items; this is the element type of Idiom.IdiomData.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

import java.util.ArrayList;

public class IdiomData {
	public String tag;
	public ArrayList<IdiomDataContent> mIdiomDataContent;
}
