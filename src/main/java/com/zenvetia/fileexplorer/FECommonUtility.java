/*
 * Both helpers read only the first two pointers of a MotionEvent, and any further fingers are
 * ignored.
 */
package com.zenvetia.fileexplorer;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Touch helpers for the picture views of the file explorer (pinch zoom in FEImagePreview).
 */
public class FECommonUtility {

	/**
	 * Distance between the first two pointers; with one pointer, its distance from the view origin.
	 */
	public static float getSpacing(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getPointerCount() > 1) {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		}
		// Euclidean length of the x and y differences; for example, pointers at (0,0) and (30,40)
		// give 50.
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Sets point to the middle of the first two pointers; the event must carry two pointers.
	 */
	public static void getMidPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}
}
