/*
 * Grammar note on a Collins sense; with no @SerializedName, Gson matches keys type, label and tran
 * directly.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

public class Gramarinfo {
	public String type;
	public String label;
	public String tran;
}
