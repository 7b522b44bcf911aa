/*
 * One sense within a Collins entry. It keeps its definition, translation and meaning id as
 * strings, and lists part-of-speech labels, grammar notes and the mean_type groups that carry
 * example sentences.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CollinsEntryValues {
	@SerializedName("boxr_value") public String mBoxrValue;
	@SerializedName("def") public String mDef;
	@SerializedName("mean_id") public String mMeanID;
	@SerializedName("posp") public ArrayList<Posp> mPosp;
	@SerializedName("tran") public String mTran;
	@SerializedName("gramarinfo") public ArrayList<Gramarinfo> mGramarinfo; 
	@SerializedName("mean_type") public ArrayList<ValuesMeanType> mValuesMeanType;
}
