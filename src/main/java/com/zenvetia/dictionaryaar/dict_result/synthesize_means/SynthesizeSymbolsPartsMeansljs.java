/*
 * Element of SynthesizeSymbolsPartsMeans.ljs: the integer mean_id and lj_id with the ls and ly
 * strings.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

public class SynthesizeSymbolsPartsMeansljs {
	public int mean_id;
	public int lj_id;
	public String ls;
	public String ly;
}
