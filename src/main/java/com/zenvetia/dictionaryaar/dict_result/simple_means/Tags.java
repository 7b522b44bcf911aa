/*
 * Two string arrays, read from keys core and other, that tag the word.
 */
package com.zenvetia.dictionaryaar.dict_result.simple_means;

import com.google.gson.annotations.SerializedName;

public class Tags {
	@SerializedName("core") public String[] mCore;
	@SerializedName("other") public String[] mOther;
}
