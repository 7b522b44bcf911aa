/*
 * Element type of SynthesizeSymbols.cys; it carries only a list of SynthesizeSymbolsPartsMeans.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

import java.util.ArrayList;

public class CYSMeans {
	public ArrayList<SynthesizeSymbolsPartsMeans> means;
}
