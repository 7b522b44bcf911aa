/*
 * Gson-mapped result whose JSON keys "double", "single" and "tag" fill the sentence list, the
 * single string and the tag list.
 */
package com.zenvetia.dictionaryaar.liju_result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LijuResult {

	@SerializedName("double")
	public ArrayList<LijuSentence> mLijuSentence;

	@SerializedName("single")
	public String mSingle;
	
	@SerializedName("tag")
	public ArrayList<String> mTag;
	
	public LijuResult(){
		
	}

}
