/*
 * Element of Means.exp: a pos string with its list of Des entries.
 */
package com.zenvetia.dictionaryaar.dict_result.zdict;

import java.util.ArrayList;

public class Exp {
	public String pos;
	public ArrayList<Des> des;
}
