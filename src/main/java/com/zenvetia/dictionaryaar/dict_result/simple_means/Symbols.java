/*
 * One pronunciation set: ph_en and ph_am phonetics with their mp3 references, a TTS mp3, other
 * phonetics, a world symbol, and a list of Parts from the common package.
 */
package com.zenvetia.dictionaryaar.dict_result.simple_means;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.dictionaryaar.common.Parts;

import java.util.ArrayList;

public class Symbols {
	@SerializedName("ph_en") public String mPhEn;
	@SerializedName("ph_am") public String mPhAm;
	@SerializedName("ph_en_mp3") public String mPhEnMp3;
	@SerializedName("ph_am_mp3") public String mPhAmMp3;
	@SerializedName("ph_tts_mp3") public String mPhTTSMp3;
	@SerializedName("ph_other") public String mPhOther;
	@SerializedName("world_symbol") public String mWorldSymbol;
	@SerializedName("parts") public ArrayList<Parts> mParts;
    public String symbol_mp3;
}
