/*
 * Holds symbol_id, xg, word_symbol and the cys and parts lists; word_id is an int here but a
 * String in SynthesizeMeans.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

import java.util.ArrayList;

public class SynthesizeSymbols {
	public int symbol_id;
	public String xg;
	public String word_symbol;
	public int word_id;
	public ArrayList<CYSMeans> cys;
	public ArrayList<SynthesizeSymbolsParts> parts;
}
