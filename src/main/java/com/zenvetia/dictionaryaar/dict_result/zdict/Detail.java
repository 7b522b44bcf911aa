/*
 * Same shape as Simple, a chenyu string and a list of Means; ZDict holds one of each.
 */
package com.zenvetia.dictionaryaar.dict_result.zdict;

import java.util.ArrayList;

public class Detail {
	public String chenyu;
	public ArrayList<Means> means;
}
