package com.evmelin.dreye;

/**
 * Pixel sizes for the page body and icons; margin_bottom shifts icons to line up with text.
 */
public enum ExplainHtml$WebFontSize {
	Small(13f, 5f), Normal(18f, 6f), Large(24f, 9f),;
	
	public final float size;
	public final float margin_bottom;
	
	ExplainHtml$WebFontSize(final float size, final float margin_bottom) {
		this.size = size;
		this.margin_bottom = margin_bottom;
	}
}
