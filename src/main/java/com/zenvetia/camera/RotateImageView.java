/*
 * Rotates the whole view against the device's turn, so its content stays upright for the user.
 */
package com.zenvetia.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture that turns back as far as the device is turned, so that it stays upright for the
 * user.
 */
public class RotateImageView extends ImageView {

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** degree: how far the device is turned clockwise. */
	public void setDegree(int degree) {
		// Example: degree 90 gives 270, 0 gives 0 rather than 360, and -90 gives (360 + 90) % 360
		// = 90.
		setRotation((360 - degree % 360) % 360);
	}
}
