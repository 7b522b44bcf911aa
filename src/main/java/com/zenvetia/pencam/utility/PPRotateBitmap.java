/*
 * The rotation changes only the reported size and the matrix, and the bitmap's pixels are never
 * rotated here. A caller draws getBitmap through getRotateMatrix into an area of getWidth by
 * getHeight.
 */
package com.zenvetia.pencam.utility;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with a rotation in degrees (a multiple of 90). Width and height are those of the
 * rotated picture; getRotateMatrix turns the bitmap about its centre and moves it back to the
 * origin.
 */
public class PPRotateBitmap {

	private Bitmap mBitmap;
	private int mRotation;

	public PPRotateBitmap(Bitmap aBitmap) {
		mBitmap = aBitmap;
	}

	public void setRotation(int aRotation) {
		// Only the remainder is kept, so 450 becomes 90; a negative angle stays negative, as -90
		// does.
		mRotation = aRotation % 360;
	}

	public int getRotation() {
		return mRotation;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap aBitmap) {
		mBitmap = aBitmap;
	}

	public Matrix getRotateMatrix() {
		Matrix matrix = new Matrix();
		if (mBitmap != null && mRotation != 0) {
			int cx = mBitmap.getWidth() / 2;
			int cy = mBitmap.getHeight() / 2;
			matrix.preTranslate(-cx, -cy);
			// For a 200x100 bitmap at 90 degrees, the centre (100,50) moves to the origin, the
			// bitmap rotates, and then it moves to (50,100), the centre of the 100x200 result.
			matrix.postRotate(mRotation);
			matrix.postTranslate(getWidth() / 2, getHeight() / 2);
		}
		return matrix;
	}

	private boolean isOrientationChanged() {
		// True for odd quarter turns such as 90, 270 or -90, where width and height swap.
		return (mRotation / 90) % 2 != 0;
	}

	public int getWidth() {
		if (mBitmap == null) {
			return 0;
		}
		return isOrientationChanged() ? mBitmap.getHeight() : mBitmap.getWidth();
	}

	public int getHeight() {
		if (mBitmap == null) {
			return 0;
		}
		return isOrientationChanged() ? mBitmap.getWidth() : mBitmap.getHeight();
	}

	public boolean isRecycled() {
		return mBitmap == null || mBitmap.isRecycled();
	}

	public void recycle() {
		// Recycling frees the pixels, and the reference is dropped so that isRecycled and the size
		// getters treat the bitmap as gone.
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
