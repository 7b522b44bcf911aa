package com.evmelin.dreye;

/**
 * typeId is the numeric type passed to the page's sendText handler.
 */
public enum ExplainHtml$JsType {
	Read(0),
	Copy(1),
	Search(2);
	
	public final int typeId;
	
	ExplainHtml$JsType(int typeId) {
		this.typeId = typeId;
	}
}
