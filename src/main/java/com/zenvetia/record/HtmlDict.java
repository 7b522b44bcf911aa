/*
 * Plain holder pairing an engine mode number with an HTML string.
 */
package com.zenvetia.record;

public class HtmlDict {
	public int mEngineMode; 
	public String mHtml;  
}
