/*
 * Holds one recognition and translation record and compares or copies records field by field.
 */
package com.zenvetia.record;

import com.zenvetia.util.Utility;

public class HistoryDataStruct {
	public String mSrcLangString = "";
	public String mTargetLangString = "";
	public String mRecogString = "";
	public String mTranslateString = "";
	public String mRecogEngine = "";
	public String mDictDB = "";

	/**
	 * Returns false for null. Otherwise it requires a case-insensitive match of the recognized
	 * text, the engine, and the source and target strings after Utility.removeVerHor.
	 */
	public boolean IsTheSame(HistoryDataStruct hdc) {
		if (hdc != null) {
			String src_old = Utility.removeVerHor(mSrcLangString);
			String tgt_old = Utility.removeVerHor(mTargetLangString);

			String src_new = Utility.removeVerHor(hdc.mSrcLangString);
			String tgt_new = Utility.removeVerHor(hdc.mTargetLangString);

			if(hdc.mRecogString.equalsIgnoreCase(this.mRecogString) &&
					src_new.equalsIgnoreCase(src_old) &&
					tgt_new.equalsIgnoreCase(tgt_old) &&
					hdc.mRecogEngine.equalsIgnoreCase(this.mRecogEngine) )
			{
				// If both dictionary names are null, the records count as the same. "A" against
				// "a" also matches. "A" against null fails both checks and returns false.
				if(hdc.mDictDB != null || this.mDictDB != null){
					if( (this.mDictDB == null || !this.mDictDB.equalsIgnoreCase(hdc.mDictDB)) &&
							(hdc.mDictDB == null ||	!hdc.mDictDB.equalsIgnoreCase(this.mDictDB))) {
						return false;
					}else{
						return true;
					}
				}
				return true;
			}
		}
		return false;
	}

	public void copyData(HistoryDataStruct data) {
		mSrcLangString = data.mSrcLangString;
		mTargetLangString = data.mTargetLangString;
		mRecogString = data.mRecogString;
		mTranslateString = data.mTranslateString;
		mRecogEngine = data.mRecogEngine;
		mDictDB = data.mDictDB;
	}

}
