/*
 * Leaf of the idiom tree: a tag with the enText and chText strings.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

public class IdiomDataContent {
	public String tag;
	public String enText;
	public String chText;
}
