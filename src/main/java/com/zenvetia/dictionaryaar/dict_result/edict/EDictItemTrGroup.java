/*
 * Lists of translation strings, example strings and similar words for one group of an EDict item.
 */
package com.zenvetia.dictionaryaar.dict_result.edict;

import java.util.ArrayList;

public class EDictItemTrGroup {
	public ArrayList<String> tr;
	public ArrayList<String> example;
	public ArrayList<String> similar_word;
}
