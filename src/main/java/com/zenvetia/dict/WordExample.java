/*
 * Pairs two sentence strings, mOrgSentence and mTransSentence, which stay null until set.
 */
package com.zenvetia.dict;

public class WordExample {
	public String mOrgSentence;
	public String mTransSentence;
}
