/*
 * Leaf of the collocation tree, holding the en and zh strings of one ex entry.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

public class UsecaseCollocationDataEx {
	public String en;
	public String zh;
}
