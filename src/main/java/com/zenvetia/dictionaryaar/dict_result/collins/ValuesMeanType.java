/*
 * Groups Collins example sentences under an info id and type; each sense holds a list of these
 * under key mean_type.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ValuesMeanType {
	@SerializedName("info_id") public String mInfoID;
	@SerializedName("info_type") public String mInfoType;
	@SerializedName("example") public ArrayList<Example> mExample;
}
