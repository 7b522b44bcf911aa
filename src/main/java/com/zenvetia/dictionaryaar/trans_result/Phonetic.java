/*
 * Plain holder pairing a source string with a target string.
 */
package com.zenvetia.dictionaryaar.trans_result;

public class Phonetic {
	public String src_str;
	public String trg_str;

	public Phonetic() {

	}
}
