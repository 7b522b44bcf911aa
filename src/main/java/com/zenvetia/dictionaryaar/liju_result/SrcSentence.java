/*
 * Holds the source-side sentence text of a LijuSentence pair.
 */
package com.zenvetia.dictionaryaar.liju_result;

public class SrcSentence {

	public String mSentenceWord;
	
	public SrcSentence(){
		
	}
	
}
