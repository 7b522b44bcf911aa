/*
 * Pairs an SrcSentence with a DestSentence, plus an mFrom string.
 */
package com.zenvetia.dictionaryaar.liju_result;

public class LijuSentence {

	public String mFrom;

	public DestSentence mDestSentence;

	public SrcSentence mSrcSentence;

}
