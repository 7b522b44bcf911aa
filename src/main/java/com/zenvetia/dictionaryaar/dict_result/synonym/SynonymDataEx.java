/*
 * An example sentence given as English text with its Chinese counterpart.
 */
package com.zenvetia.dictionaryaar.dict_result.synonym;

public class SynonymDataEx {
	public String enText;
	public String chText;
}
