/*
 * Element of Simple.means and Detail.means: a pinyin string with its Exp list.
 */
package com.zenvetia.dictionaryaar.dict_result.zdict;

import java.util.ArrayList;

public class Means {
	public String pinyin;
	public ArrayList<Exp> exp;
}
