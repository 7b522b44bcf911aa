/*
 * Groups a list of SynthesizeSymbolsPartsMeans under one part_name; this is the element type of
 * SynthesizeSymbols.parts.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

import java.util.ArrayList;

public class SynthesizeSymbolsParts {
	public String part_name;
	public ArrayList<SynthesizeSymbolsPartsMeans> means;
}
