package com.zenvetia.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that turns its picture to follow the device orientation.
 */
public class RotateImageView extends ImageView {

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The view turns against the device rotation, so the picture stays upright.
	 */
	public void setDegree(int degree) {
		setRotation(-(degree % 360));
	}
}
