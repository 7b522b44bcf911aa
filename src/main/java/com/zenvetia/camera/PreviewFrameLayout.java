/*
 * Keeps a set aspect ratio while measuring. setAspectRatio stores height over width and asks for a
 * new layout, and onMeasure shrinks one side of the size the parent offers so the box matches that
 * ratio. The fitted size goes to FrameLayout as exact specs, so children are measured against the
 * fitted box.
 */
package com.zenvetia.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the camera preview. Once the picture's shape is known it takes the largest size of
 * that shape inside the space it is given, so the preview is not stretched.
 */
public class PreviewFrameLayout extends FrameLayout {

	/** The picture's height / width; 0 while unknown, and the frame then fills its space. */
	private double mHeightByWidth;

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAspectRatio(double heightByWidth) {
		mHeightByWidth = heightByWidth;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Skipped when the ratio is unset or either offered size is zero, so the parent's specs
		// pass through unchanged.
		if (mHeightByWidth > 0 && width > 0 && height > 0) {
			// Example with ratio 0.75: an offer of 1080 by 1920 gives 810, which fits, so the
			// frame is 1080 by 810. An offer of 1920 by 1080 gives 1440, which is too tall, so
			// width becomes 1080 / 0.75 = 1440.
			int heightForWidth = (int) Math.round(width * mHeightByWidth);
			if (heightForWidth <= height) {
				height = heightForWidth;
			} else {
				width = (int) Math.round(height / mHeightByWidth);
			}
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
