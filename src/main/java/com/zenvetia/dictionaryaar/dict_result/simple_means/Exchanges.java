/*
 * Each form the source gives (word_er, word_est, word_ing, word_past, word_pl, word_third,
 * word_done) lands in its own string field through @SerializedName. A form absent from the JSON
 * stays null when Gson parses it.
 */
package com.zenvetia.dictionaryaar.dict_result.simple_means;

import com.google.gson.annotations.SerializedName;

public class Exchanges {
	@SerializedName("word_er") public String mWordEr;
	@SerializedName("word_est") public String mWordEst;
	@SerializedName("word_ing") public String mWordIng;
	@SerializedName("word_past") public String mWordPast;
	@SerializedName("word_pl") public String mWordPl;
	@SerializedName("word_third") public String mWordThird;
	@SerializedName("word_done") public String mWordDone;	
}
