/*
 * Plain holder for one translated segment: src and dst text, plus arrays.
 */
package com.zenvetia.dictionaryaar.trans_result;

public class Data {
	public String src;
	public String dst;
	public int prefixWrap;
	public String result[];
	public String relation[];

	public Data() {

	}
}
