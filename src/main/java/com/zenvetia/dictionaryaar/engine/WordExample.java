/*
 * Holds one example sentence and its translation in two public fields.
 */
package com.zenvetia.dictionaryaar.engine;

public class WordExample {
	public String mOrgSentence;
	public String mTransSentence;
}
