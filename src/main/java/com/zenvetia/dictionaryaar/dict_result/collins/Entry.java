/*
 * A Collins entry with a type and id, whose sense list is read from the JSON key value rather than
 * from the field name.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Entry {
	@SerializedName("type") public String mType;
	@SerializedName("entry_id") public String mEntrID;
	@SerializedName("value")  public ArrayList<CollinsEntryValues> mCollinsEntryValues;
}
