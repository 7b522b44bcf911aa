/*
 * An ImageView subclass that adds no behavior of its own; both constructors only pass their
 * arguments on to ImageView.
 */
package com.zenvetia.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FingerView extends ImageView {

	public FingerView(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
	}
	
	public FingerView(Context aContext) {
		super(aContext);
	}

}
