/*
 * Holds a word's name and id as strings, together with its list of SynthesizeSymbols.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

import java.util.ArrayList;

public class SynthesizeMeans {
	public String word_name;
	public String word_id;
	public ArrayList<SynthesizeSymbols> symbols;
}
