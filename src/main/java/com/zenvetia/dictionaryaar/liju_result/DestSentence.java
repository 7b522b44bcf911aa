/*
 * Holds the destination-side sentence text of a LijuSentence pair.
 */
package com.zenvetia.dictionaryaar.liju_result;

public class DestSentence {

	public String mSentenceWord;
	
	public DestSentence(){
		
	}
}
