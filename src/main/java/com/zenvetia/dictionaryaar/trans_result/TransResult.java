/*
 * Plain holder for a translation reply; its lists stay null until something fills them.
 */
package com.zenvetia.dictionaryaar.trans_result;

import java.util.ArrayList;

public class TransResult {

	public String from;
	public String to;
	public int type;
	public int status;
	public ArrayList<Phonetic> mPhonetic;
	public ArrayList<Data> data;
	public String domain;

	public TransResult() {

	}
}
