/*
 * Image view that draws a bitmap through two matrices. The base matrix rotates the bitmap, scales
 * it to cover the view (capped at 3x) and centers it. The supplementary matrix holds user pan,
 * zoom and rotation on top of that. getImageViewMatrix combines the two, and every pan or zoom
 * re-applies the result with setImageMatrix. A bitmap set before the first layout is deferred
 * until onLayout, which also recomputes the base matrix on every layout. Replaced bitmaps go to an
 * optional Recycler.
 */
package com.zenvetia.worldictionaryLite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BaseTouchImageView extends ImageView  implements Runnable{

	private static final String TAG = "BaseTouchImageView";
	private static final boolean DEBUG = false;

	/**
	 * Receives the outgoing bitmap only when a recycler is set and the new bitmap is a different
	 * object.
	 */
	public interface Recycler {
		public void recycle(Bitmap b);
	}

	private Recycler mRecycler;
	protected Matrix mBaseMatrix = new Matrix();
	protected Matrix mSuppMatrix= new Matrix();
	/**
	 * Reused by each getImageViewMatrix call, so callers must not hold it across calls.
	 */
	private final Matrix mDisplayMatrix = new Matrix();
	/**
	 * Scratch buffer overwritten by every getValue call.
	 */
	private final float[] mMatrixValues = new float[9];

	protected final PPRotateBitmap mBitmapDisplayed = new PPRotateBitmap(null);

	/**
	 * Zoom ceiling for zoomTo; 0 means it has not been computed yet.
	 */
	float mMaxZoom = 0;

	protected Handler mHandler = new Handler();
	private Runnable mOnLayoutRunnable = null;

	/**
	 * View size from the last onLayout; -1 until the first layout.
	 */
	int mThisWidth = -1, mThisHeight = -1;

	float margin = 32.0F;

	static final float SCALE_RATE = 1.25F;

	public BaseTouchImageView(Context context) {
		super(context);
		init();
	}

	public BaseTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Empty; not used as the deferred layout callback.
	 */
	public void run() {
		
	}

	private void getProperBaseMatrix(PPRotateBitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();// Obtain width of image view
		float viewHeight = getHeight();// Obtain height of image view

		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		matrix.reset();

		// Takes the larger of the two fit scales, each capped at 3, so the bitmap covers the view.
		// For a 300x600 view and a 100x100 bitmap, min(3,3)=3 and min(6,3)=3, so the scale is 3
		// and the translation (0,150) centers it.
		float widthScale = Math.min(viewWidth / w, 3.0F);
		float heightScale = Math.min(viewHeight / h, 3.0F);
		float scale = Math.max(widthScale, heightScale);

		// Rotation comes first, so scaling and centering act on the rotated bitmap.
		matrix.postConcat(bitmap.getRotateMatrix());
		matrix.postScale(scale, scale);

		float tw = (viewWidth - w * scale) / 2.0F;
		float th = (viewHeight - h * scale) / 2.0F;
		matrix.postTranslate(tw, th);

		return;
	}

	private void init() {
		setScaleType(ScaleType.MATRIX);
		margin = 0.0F;
	}

	private void setImageBitmap(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);
		Drawable d = getDrawable();
		if (d != null) {
			d.setDither(true);
		}
		// The old bitmap is read before the holder is updated, and it is recycled only after the
		// new one is in place.
		Bitmap old = mBitmapDisplayed.getBitmap();
		mBitmapDisplayed.setBitmap(bitmap);
		mBitmapDisplayed.setRotation(rotation);

		if (old != null && old != bitmap && mRecycler != null) {
			mRecycler.recycle(old);
		}
	}

	protected void center(boolean horizontal, boolean vertical) {
		if (mBitmapDisplayed.getBitmap() == null) {
			return;
		}

		Matrix m = getImageViewMatrix();

		float w = mBitmapDisplayed.getBitmap().getWidth();
		float h = mBitmapDisplayed.getBitmap().getHeight();
		RectF rect = new RectF(0, 0, w, h);

		m.mapRect(rect);

		w = rect.width();
		h = rect.height();
		float deltaX = 0, deltaY = 0;

		int viewHeight = getHeight();
		int viewWidth = getWidth();

		// Keeps edges from pulling inside the margin. With margin 0, a top edge at 40 shifts up by
		// 40; a bottom edge above the view's bottom shifts down to meet it.
		if (rect.top > margin) {
			deltaY = -rect.top + margin;
		} else if (rect.bottom < viewHeight - margin) {
			deltaY = getHeight() - rect.bottom - margin;
		}

		if (rect.left > margin) {
			deltaX = -rect.left + margin;
		} else if (rect.right < viewWidth - margin) {
			deltaX = viewWidth - rect.right - margin;
		}

		// When the image is smaller than the view, centering overrides the edge correction. A
		// height of 200 in a 600 view with top 50 gives deltaY = 200 - 50 = 150.
		if (vertical && h < viewHeight) {
			deltaY = (viewHeight - h) / 2 - rect.top;
		}

		if (horizontal && w < viewWidth) {
			deltaX = (viewWidth - w) / 2 - rect.left;
		}

		// The shift goes into the supplementary matrix, leaving the base fit untouched.
		postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	public void clear() {
		setImageBitmapResetBase(null, true);
	}
	
	protected int convertDP2Pixel(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		int pixel = (int)(scale * dp);
		return pixel;
	}
	
	protected int convertPixel2DP(int pixel) {
		float scale = getResources().getDisplayMetrics().density;
		int dp = (int)(pixel / scale);
		return dp;
	}

	protected Matrix getImageViewMatrix() {
		// Base first, then supplementary, so user changes apply after the fit.
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	protected float getScale() {
		return getScale(mSuppMatrix);
	}

	/**
	 * Reads only the X scale entry, which is scale times cosine when the matrix is rotated.
	 */
	protected float getScale(Matrix matrix) {
		return getValue(matrix, Matrix.MSCALE_X);
	}
	
	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	protected float maxZoom() {
		if (mBitmapDisplayed.getBitmap() == null) {
			return 1.0F;
		}

		// Four times the larger bitmap-to-view ratio, with 2 when that is 0. An 800-wide bitmap in
		// a 400 view gives 2 * 4 = 8.
		float f = mBitmapDisplayed.getWidth() / mThisWidth;
		float fh = mBitmapDisplayed.getHeight() / mThisHeight;
		f = Math.max(f, fh) * 4.0F;

		if (f == 0) {
			f = 2.0F;
		}
		return f;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		mThisWidth = right - left;
		mThisHeight = bottom - top;

		// The deferred setter is cleared before it runs, so it runs once. The bitmap it sets is
		// then fitted by the block below.
		Runnable r = mOnLayoutRunnable;
		if (r != null) {
			mOnLayoutRunnable = null;
			r.run();
		}
		// The base matrix is recomputed on every layout so the fit follows size changes, while
		// zoom and pan in the supplementary matrix are kept.
		if (mBitmapDisplayed.getBitmap() != null) {
			getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	protected void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	protected void postTranslate(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
	}

	protected void rotateBitmap(float rotate) {
		mSuppMatrix.postRotate(rotate);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap, 0);
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageRotateBitmapResetBase(new PPRotateBitmap(bitmap), resetSupp);
	}

	public void setImageRotateBitmapResetBase(final PPRotateBitmap bitmap,
			final boolean resetSupp) {
		final int viewWidth = getWidth();

		// Before the first layout the width is 0; the bitmap is applied when layout runs the
		// deferred callback.
		if (viewWidth <= 0) {
			mOnLayoutRunnable = new Runnable() {
				public void run() {
					setImageRotateBitmapResetBase(bitmap, resetSupp);
				}
			};
			return;
		}

		// Discards user zoom and pan and clears the display. When the same bitmap is set again,
		// only the superclass is cleared, so the bitmap is not treated as the old one and
		// recycled.
		if (resetSupp) {
			mSuppMatrix.reset();
			mBaseMatrix.reset();
			if (bitmap.getBitmap() != null && bitmap.getBitmap() == mBitmapDisplayed.getBitmap()) super.setImageBitmap(null);
			else setImageBitmap(null);
			setImageMatrix(getImageViewMatrix());
			mMaxZoom = maxZoom();
		}

		// A null bitmap leaves the view empty; otherwise the base fit is computed before the
		// bitmap is shown.
		if (bitmap.getBitmap() != null) {	
				getProperBaseMatrix(bitmap, mBaseMatrix);
				setImageBitmap(bitmap.getBitmap(), bitmap.getRotation());
				mMaxZoom = maxZoom();
		}
	}

	public void setRecycler(Recycler r) {
		mRecycler = r;
	}

	protected void zoomIn() {
	}

	protected void zoomOut() {
	}

	protected void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		// Computes the ceiling lazily, once the view has a size.
		if (mMaxZoom == 0 && mThisWidth > 0 && mThisHeight > 0) {
			mMaxZoom = maxZoom();
		}
		if (scale > mMaxZoom) {
			scale = mMaxZoom;
		}

		// Current scale as the length of the first column (scale x, skew y), which stays correct
		// under rotation. deltaScale turns the target into a relative factor: going from 2 to 3
		// posts 1.5.
		float oldScale = (float) Math.hypot(getValue(mSuppMatrix, Matrix.MSCALE_X), getValue(mSuppMatrix, Matrix.MSKEW_Y));
		float deltaScale = scale / oldScale;

		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		// Recentering after the zoom keeps the edges inside the view or centers a smaller image.
		center(true, true);
	}

	protected void zoomToPoint(float scale, float pointX, float pointY) {
		float cx = getWidth() / 2F;
		float cy = getHeight() / 2F;
		// Moves the chosen point to the view center, then zooms about the center, so that point
		// stays centered.
		panBy(cx - pointX, cy - pointY);
		zoomTo(scale, cx, cy);
	}
}
