/*
 * One Collins example sentence with its id, translation and text-to-speech mp3 reference; even the
 * audio size is kept as a string.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

import com.google.gson.annotations.SerializedName;

public class Example {
	@SerializedName("ex") public String mEx;
	@SerializedName("example_id") public String mExampleId;
	@SerializedName("tran") public String mTran;
	@SerializedName("tts_mp3") public String mTTsMp3;
	@SerializedName("tts_size") public String mTTsSize;
}
