/*
 * Short meaning summary: the word name, phonetic symbol sets, an Exchanges record, arrays of
 * meanings and items, Tags, and an is_CRI value stored as an int.
 */
package com.zenvetia.dictionaryaar.dict_result.simple_means;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SimpleMeans {
	@SerializedName("word_name") public String mWordName;
	@SerializedName("symbols") public ArrayList<Symbols> mSymbols;
	@SerializedName("exchange") public Exchanges mExchanges;
	@SerializedName("word_means") public String[] mWordMeans;
	@SerializedName("is_CRI") public int mIsCRI;
	@SerializedName("tags") public Tags mTags;
	@SerializedName("items") public String[] mItems;
	public String from;
}
