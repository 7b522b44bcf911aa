/*
 * Wraps a single label string, read from key label, for a Collins sense.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

import com.google.gson.annotations.SerializedName;

public class Posp {
	 @SerializedName("label") public String mLabel; 
}
