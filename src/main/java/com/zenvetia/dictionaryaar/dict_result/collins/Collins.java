/*
 * Top of the Collins section: the word's id, name, frequency and emphasis string, plus its list of
 * entries, which Gson fills from the JSON key entry through @SerializedName.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Collins {
	@SerializedName("word_id") public int mWordID;
	@SerializedName("word_name") public String mWordName;
	@SerializedName("frequence") public int mFrequence;
	@SerializedName("word_emphasize") public String mWordEmphasize;
	@SerializedName("entry") public ArrayList<Entry> mEntry;
}
