/*
 * Gson model for one part-of-speech group. The JSON keys part, part_name and means fill the
 * annotated fields, while mDetailMeans binds under its own field name.
 */
package com.zenvetia.dictionaryaar.common;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.dictionaryaar.dict_result.simple_means.DetailMeans;

import java.util.ArrayList;

public class Parts
{
    @SerializedName("part")
    public String mPart;
    @SerializedName("part_name")
    public String mPartName;
    @SerializedName("means")
    public ArrayList<String> mMeans;
    public ArrayList<DetailMeans> mDetailMeans;
}
