/*
 * Holds one dictionary lookup result as plain public fields. Each field is one source section,
 * such as Collins, Oxford, EDict, synonyms, or simple and synthesized meanings, and points to that
 * section's own nested data classes. No field is initialized, so a section missing from the parsed
 * data stays null and lang stays 0.
 */
package com.zenvetia.dictionaryaar.dict_result;

import com.zenvetia.dictionaryaar.dict_result.collins.Collins;
import com.zenvetia.dictionaryaar.dict_result.edict.EDict;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFord;
import com.zenvetia.dictionaryaar.dict_result.simple_means.SimpleMeans;
import com.zenvetia.dictionaryaar.dict_result.synonym.Synonym;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeMeans;
import com.zenvetia.dictionaryaar.dict_result.usecase.Usecase;
import com.zenvetia.dictionaryaar.dict_result.zdict.ZDict;

import java.util.ArrayList;

public class DictResult {
	public int lang;
	public ArrayList<Synonym> synonym;
	public String from;
	public Usecase usecase;
	public SimpleMeans simple_means;
	public SynthesizeMeans synthesize_means;
	public EDict edict;
	public OXFord oxford;
	public Collins collins;
	public ZDict zdict;	
}
