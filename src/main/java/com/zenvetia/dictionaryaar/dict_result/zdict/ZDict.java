/*
 * Holds the word with one Simple and one Detail; each field starts null until it is set.
 */
package com.zenvetia.dictionaryaar.dict_result.zdict;

public class ZDict {
	public String mWord;
	public Simple mSimple;
	public Detail mDetail;
}
