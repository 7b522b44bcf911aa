/*
 * One entry of Usecase.mIdiom: the p and tag strings plus its IdiomData list.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

import java.util.ArrayList;

public class Idiom {
	public String p;
	public String tag;
	public ArrayList<IdiomData> IdiomData;
}
