/*
 * One word_mean with its ljs entries; its ids are strings, while SynthesizeSymbolsPartsMeansljs
 * keeps mean_id as an int.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

import java.util.ArrayList;

public class SynthesizeSymbolsPartsMeans {
	public String mean_id;
	public String part_id;
	public String cy_id;
	public String word_mean;
	public ArrayList<SynthesizeSymbolsPartsMeansljs> ljs;
}
