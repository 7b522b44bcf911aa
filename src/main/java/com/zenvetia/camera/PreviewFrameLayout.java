package com.zenvetia.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the camera preview at the picture's aspect ratio (height / width), fitted inside the
 * space it is given.
 */
public class PreviewFrameLayout extends FrameLayout {

	private double mAspectRatio = 0;

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAspectRatio(double ratio) {
		if (ratio <= 0) {
			throw new IllegalArgumentException();
		}
		if (mAspectRatio != ratio) {
			mAspectRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);
		if (mAspectRatio > 0 && width > 0 && height > 0) {
			if (width * mAspectRatio > height) {
				width = (int) (height / mAspectRatio);
			} else {
				height = (int) (width * mAspectRatio);
			}
			widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthSpec, heightSpec);
	}
}
