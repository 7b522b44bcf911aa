/*
 * ImageView that adds no behaviour; the constructor taking AttributeSet lets it be inflated from
 * XML layouts.
 */
package com.zenvetia.worldictionaryLite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FingerView extends ImageView {

	public FingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FingerView(Context context) {
		super(context);
	}

}
