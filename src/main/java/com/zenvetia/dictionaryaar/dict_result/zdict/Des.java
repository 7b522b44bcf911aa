/*
 * Element of Exp.des: one main string with a list of sub strings beneath it.
 */
package com.zenvetia.dictionaryaar.dict_result.zdict;

import java.util.ArrayList;

public class Des {
	public String main;
	public ArrayList<String> sub;
}
