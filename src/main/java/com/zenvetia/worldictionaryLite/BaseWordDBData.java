/*
 * Holds word-translation records as five parallel lists: key, translation result, time, source and
 * target language. The same index in every list describes one record. Getters return the live
 * lists, so callers fill and read them directly and must keep them the same length.
 */
package com.zenvetia.worldictionaryLite;

import java.util.ArrayList;

/**
 * WORD database datas here.
 */
public class BaseWordDBData {
	protected ArrayList<String> mKey;
	protected ArrayList<String> mTranResult;
	protected ArrayList<Long> mTranTime;
	protected ArrayList<String> msourceLanguage;
	protected ArrayList<String> mtargetLanguage;

	public BaseWordDBData() {
		mKey = new ArrayList<String>();
		mTranResult = new ArrayList<String>();
		mTranTime = new ArrayList<Long>();
		msourceLanguage = new ArrayList<String>();
		mtargetLanguage = new ArrayList<String>();
	}

	public ArrayList<String> getKey() {
		return mKey;
	}

	public ArrayList<String> getSrcLang() {
		return msourceLanguage;
	}

	public ArrayList<String> getTargetLang() {
		return mtargetLanguage;
	}

	public ArrayList<String> getTranResult() {
		return mTranResult;
	}

	public ArrayList<Long> getTranTime() {
		return mTranTime;
	}
}
