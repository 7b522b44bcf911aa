/*
 * Detailed meaning record: word meaning, text, part and exp strings, an int split and a list of
 * means. Note that has_mean is kept as a string.
 */
package com.zenvetia.dictionaryaar.dict_result.simple_means;

import java.util.ArrayList;

public class DetailMeans {
	public String word_mean;
	public String beg_end;
	public String part;
	public String text;
	public int split;
	public String exp;
	public String has_mean;
	public ArrayList<String> means;
}
