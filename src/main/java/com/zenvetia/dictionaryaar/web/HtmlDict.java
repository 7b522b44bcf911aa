/*
 * Pairs an HTML fragment with the engine mode used to look up its engine name.
 */
package com.zenvetia.dictionaryaar.web;

public class HtmlDict {
	public String mHtml;
	public int mEngineMode;

	public HtmlDict() {
	}
}
