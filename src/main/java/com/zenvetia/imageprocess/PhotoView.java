/*
 * Draws an image file fitted to the view, rotated in 90-degree steps and centered, and publishes
 * the fit scale, picture size, CornerView margins and a magnifier bitmap through static fields.
 * The bitmap is loaded lazily on the first draw or location query. The display matrix is base,
 * then zoom, then offset. onDraw, getImageLocation and mapPoint each rebuild zoom and offset the
 * same way from the current angle and view size before using it, so their results agree while
 * angle and size stay unchanged. A static turn flag in ImageProcessMain decides how onDraw builds
 * the magnifier bitmap.
 */
package com.zenvetia.imageprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Message;
import android.util.Log;
import android.view.View;

public class PhotoView extends View {

	public static final int SCALE = 1;// 缩小的比例

	private String mPath = "";
	/**
	 * Rotation in degrees. rightRotate and leftRotate keep it at 0, 90, 180 or 270, but setAngle
	 * stores any int.
	 */
	private float mAngle = 0;
	/**
	 * Not modified in this class, so it stays identity and the display matrix reduces to zoom
	 * followed by offset.
	 */
	private Matrix mBaseMatrix = new Matrix();
	private Matrix mOffsetMatrix = new Matrix();
	private Matrix mDisplayMatrix = new Matrix();
	private Matrix mZoomMatrix = new Matrix();
	private Matrix mMagnifierBaseMatrix = new Matrix();
	private Matrix mMagnifierOffsetMatrix = new Matrix();
	private Matrix mMagnifierDisplayMatrix = new Matrix();
	private Matrix mMagnifierZoomMatrix = new Matrix();
	/**
	 * Static so other classes can read the magnifier image built by the last onDraw.
	 */
	public static Bitmap mMagnifierBitmap;
	private Bitmap mBitmap = null;
	/**
	 * Fit scale from the last onDraw. The turn branches overwrite it using the size of the
	 * rendered copy.
	 */
	public static float mScale;
	/**
	 * Size of the loaded bitmap, set each time onDraw loads it.
	 */
	public static int mPicWidth;
	public static int mPicHeight;

	public PhotoView(Context context, String path) {
		super(context);
		this.setBackgroundColor(getResources().getColor(R.color.white));
		mPath = path;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d("20151218aa", "c");
		super.onDraw(canvas);
		Log.d("20151110joshLog", "onDraw");
		
		// The load happens on the first draw, or again after releaseBitmap cleared the field. On
		// failure no_file_path is posted to the main activity's handler, and because mBitmap stays
		// null, the next draw retries the load.
		if (mBitmap == null) {
			mBitmap = PPUtility.loadBitmap(mPath, SCALE);
			if (mBitmap != null) {
				mPicWidth = mBitmap.getWidth();
				mPicHeight = mBitmap.getHeight();
			} else {
				Message msg = new Message();
				msg.what = R.id.no_file_path;
				ImageProcessMain.staticCutProcessActivityHandler.sendMessage(msg);
			}
		}

		// Before layout the view has no size, and the fit ratios below would come out zero.
		if (getWidth() <= 0 || getHeight() <= 0) {
			return;
		}

		if (mBitmap == null || mBitmap.isRecycled()) {
			return;
		}

		float tranX = (float) (getWidth() / 2);
		float tranY = (float) (getHeight() / 2);

		// At 90 or 270 degrees the image's sides swap on screen, so view width is divided by
		// bitmap height. For a 1080x1920 view and a 4000x3000 bitmap: ratios 0.36 and 0.48, scale
		// 0.36, scaled size 1080x1440, margins tmpx 1 and tmpy (1920-1440)/2+1 = 241.
		if (mAngle != 0 && mAngle != 180) {
			float scaleX1 = (float) getWidth() / (float) mBitmap.getHeight();
			float scaleY1 = (float) getHeight() / (float) mBitmap.getWidth();
			float scaleXY = (scaleX1 > scaleY1) ? scaleY1 : scaleX1;

			// scaleXY is already the smaller ratio, so mScale equals it.
			mScale = Math.min(scaleXY, scaleY1);

			int afterScaleWidth = (int) ((float) mBitmap.getHeight() * mScale);
			int afterScaleHeight = (int) ((float) mBitmap.getWidth() * mScale);
			// The halving is integer division done before the +1 and before conversion to float.
			float tmpx = (getWidth() - afterScaleWidth) / 2 + 1;
			float tmpy = (getHeight() - afterScaleHeight) / 2 + 1;

			// Zoom scales about the view center. Offset moves the center to the origin, rotates,
			// and moves it back. centerImage then appends a shift.
			mZoomMatrix.reset();
			mZoomMatrix.postScale(scaleXY, scaleXY, this.getWidth() / 2,
					this.getHeight() / 2);
			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-this.getWidth() / 2,
					-this.getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(tranX, tranY);
			// Must come after zoom and offset are rebuilt, because centerImage measures the bitmap
			// through the matrix they form.
			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());
			canvas.drawBitmap(mBitmap, getImageViewMatrix(), null);

			// CornerView reads these margins as static fields.
			CornerView.mOffsetX = (int) tmpx;
			CornerView.mOffsetY = (int) tmpy;
		} else {
			// At 0 or 180 degrees the fit is direct. For a 1080x1920 view and a 4000x3000 bitmap:
			// ratios 0.27 and 0.64, scale 0.27, scaled size 1080x810, margins 1 and (1920-810)/2+1
			// = 556.
			float scaleX1 = (float) getWidth() / (float) mBitmap.getWidth();
			float scaleY1 = (float) getHeight() / (float) mBitmap.getHeight();

			mScale = Math.min(scaleX1, scaleY1);

			int afterScaleWidth = (int) ((float) mBitmap.getWidth() * mScale);
			int afterScaleHeight = (int) ((float) mBitmap.getHeight() * mScale);
			float tmpx = (getWidth() - afterScaleWidth) / 2 + 1;
			float tmpy = (getHeight() - afterScaleHeight) / 2 + 1;

			float scale = (scaleX1 > scaleY1) ? scaleY1 : scaleX1;

			mZoomMatrix.reset();
			mZoomMatrix.postScale(scale, scale, this.getWidth() / 2,
					this.getHeight() / 2);
			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-this.getWidth() / 2,
					-this.getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(tranX, tranY);
			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());
			canvas.drawBitmap(mBitmap, getImageViewMatrix(), null);

			CornerView.mOffsetX = (int) tmpx;
			CornerView.mOffsetY = (int) tmpy;
		}

		// With flag 1 or 2, the bitmap is first rendered through the current display matrix
		// (rotated and fitted). The magnifier is built from that copy, mScale and the CornerView
		// margins are recomputed from its size, and the copy is then recycled. With flag 0, the
		// magnifier is built from the unrotated bitmap.
		if (mBitmap != null) {
			if (ImageProcessMain.staticIsTurnImage == 1) {
				Bitmap trunleftBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
						mBitmap.getWidth(), mBitmap.getHeight(),
						getImageViewMatrix(), true);
				Log.d("20151110joshLog", "PhotoView onDraw trunleftBitmap b: "
						+ trunleftBitmap.getByteCount());
				if (trunleftBitmap != null) {
					mMagnifierBitmap = Bitmap.createBitmap(trunleftBitmap, 0, 0,
							trunleftBitmap.getWidth(), trunleftBitmap.getHeight(),
							getMagnifierImageMatrix(), true);
					Log.d("20151110joshLog", "PhotoView onDraw mMagnifierBitmap b: "
							+ mMagnifierBitmap.getByteCount());
					float scaleX1 = (float) getWidth() / (float) trunleftBitmap.getWidth();
					float scaleY1 = (float) getHeight() / (float) trunleftBitmap.getHeight();
					float scale = (scaleX1 > scaleY1) ? scaleY1 : scaleX1;
					// scale is already the smaller ratio, so the min leaves it unchanged.
					mScale = Math.min(scale, scaleY1);
					int afterScaleWidth = (int) ((float) trunleftBitmap.getWidth() * mScale);
					int afterScaleHeight = (int) ((float) trunleftBitmap.getHeight() * mScale);
					float tmpx = (getWidth() - afterScaleWidth) / 2 + 1;
					float tmpy = (getHeight() - afterScaleHeight) / 2 + 1;

					CornerView.mOffsetX = (int) tmpx;
					CornerView.mOffsetY = (int) tmpy;
					
					trunleftBitmap.recycle();
				} else {
					Message msg = new Message();
					msg.what = R.id.no_file_path;
					ImageProcessMain.staticCutProcessActivityHandler.sendMessage(msg);
				}
			} else if (ImageProcessMain.staticIsTurnImage == 2) {
				Bitmap trunrightBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
						mBitmap.getWidth(), mBitmap.getHeight(),
						getImageViewMatrix(), true);
				Log.d("20151110joshLog", "PhotoView onDraw trunrightBitmap c: " + trunrightBitmap.getByteCount());
				
				if (trunrightBitmap != null) {
					mMagnifierBitmap = Bitmap.createBitmap(trunrightBitmap, 0, 0,
							trunrightBitmap.getWidth(), trunrightBitmap.getHeight(),
							getMagnifierImageMatrix(), true);
					Log.d("20151110joshLog", "PhotoView onDraw mMagnifierBitmap c: "
							+ mMagnifierBitmap.getByteCount());
					float scaleX1 = (float) getWidth() / (float) trunrightBitmap.getWidth();
					float scaleY1 = (float) getHeight() / (float) trunrightBitmap.getHeight();
					float scale = (scaleX1 > scaleY1) ? scaleY1 : scaleX1;
					mScale = Math.min(scale, scaleY1);

					int afterScaleWidth = (int) ((float) trunrightBitmap.getWidth() * mScale);
					int afterScaleHeight = (int) ((float) trunrightBitmap.getHeight() * mScale);
					float tmpx = (getWidth() - afterScaleWidth) / 2 + 1;
					float tmpy = (getHeight() - afterScaleHeight) / 2 + 1;

					CornerView.mOffsetX = (int) tmpx;
					CornerView.mOffsetY = (int) tmpy;
					
					trunrightBitmap.recycle();
				} else {
					Message msg = new Message();
					msg.what = R.id.no_file_path;
					ImageProcessMain.staticCutProcessActivityHandler.sendMessage(msg);
				}
			} else if (ImageProcessMain.staticIsTurnImage == 0){
				// A scale of 1 about the view center leaves the matrix as it was.
				mMagnifierZoomMatrix.postScale(1, 1, this.getWidth() / 2,
						this.getHeight() / 2);
				mMagnifierBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
						mBitmap.getWidth(), mBitmap.getHeight(),
						getMagnifierImageMatrix(), true);
				Log.d("20151110joshLog", "PhotoView onDraw mMagnifierBitmap d: " + mMagnifierBitmap.getByteCount());
			}
		}
	}
	
	/**
	 * Clears the field so the next onDraw or getImageLocation reloads from mPath. A second call
	 * does nothing.
	 */
	public void releaseBitmap() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * 居中处理
	 * 
	 * @param horizontal
	 * @param vertical
	 */
	protected void centerImage(boolean horizontal, boolean vertical, float bw,
			float bh) {
		// Maps the bitmap's bounds through the current display matrix. For each axis, it appends
		// to mOffsetMatrix the shift that centers a side smaller than the view, or pulls a larger
		// side's gap closed at an edge. For example, an 810-high image with top 0 in a 1920-high
		// view gets deltaY = (1920-810)/2 - 0 = 555.
		float deltaX = 0, deltaY = 0;

		RectF rectF = new RectF(0, 0, bw, bh);
		Matrix imageViewMatrix = getImageViewMatrix();
		imageViewMatrix.mapRect(rectF);
		// 如果左边或者右边缘到顶则允许父控件获得拖动事件
		if (rectF.right == getWidth() || rectF.left == 0) {
			// getParent() is dereferenced directly, so the view must be attached to a parent.
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		float width = rectF.width();
		float height = rectF.height();

		if (horizontal) {
			// 自身的宽度
			int viewWidth = getWidth();
			if (width < viewWidth) {
				// 小于则居中显示
				deltaX = (viewWidth - width) / 2 - rectF.left;
			} else if (rectF.left > 0) {
				// 大于宽度的情况
				deltaX = -rectF.left;
			} else if (rectF.right < viewWidth) {
				// 大于宽度的情况
				deltaX = viewWidth - rectF.right;
			}
		}
		if (vertical) {
			int viewHeight = getHeight();
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rectF.top;
			} else if (rectF.top > 0) {
				deltaY = -rectF.top;
			} else if (rectF.bottom < viewHeight) {
				deltaY = getHeight() - rectF.bottom;
			}
		}

		// Appended after the rotation, so the shift is in view coordinates. Callers reset
		// mOffsetMatrix first, or shifts would pile up.
		mOffsetMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 获取图片的位置；
	 * 
	 * @return
	 */
	public RectF getImageLocation() {

		// Loads lazily like onDraw, but returns null on failure without notifying the handler.
		if (mBitmap == null) {
			mBitmap = PPUtility.loadBitmap(mPath, SCALE);
			if (mBitmap == null) {
				return null;
			}
		}

		if (mBitmap.isRecycled()) {
			return null;
		}

		// Rebuilds zoom and offset as onDraw does, so the rectangle matches what is drawn. mScale
		// and the CornerView margins are left untouched.
		float tranX = (float) (getWidth() / 2);
		float tranY = (float) (getHeight() / 2);

		if (mAngle != 0 && mAngle != 180) {
			float scaleX1 = (float) getWidth() / (float) mBitmap.getHeight();
			float scaleY1 = (float) getHeight() / (float) mBitmap.getWidth();
			float scale = (scaleX1 > scaleY1) ? scaleY1 : scaleX1;
			mZoomMatrix.reset();
			mZoomMatrix.postScale(scale, scale, this.getWidth() / 2,
					this.getHeight() / 2);
			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-this.getWidth() / 2,
					-this.getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(tranX, tranY);

			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());

		} else {
			float scaleX1 = (float) getWidth() / (float) mBitmap.getWidth();
			float scaleY1 = (float) getHeight() / (float) mBitmap.getHeight();
			float scale = (scaleX1 > scaleY1) ? scaleY1 : scaleX1;
			mZoomMatrix.reset();
			mZoomMatrix.postScale(scale, scale, this.getWidth() / 2,
					this.getHeight() / 2);
			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-this.getWidth() / 2,
					-this.getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(tranX, tranY);

			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());

		}
		final RectF r = new RectF();

		// Refreshes mDisplayMatrix, which the mapping below reads directly.
		getImageViewMatrix();

		// Maps two opposite bitmap corners. Under rotation the mapped points can come out in
		// either order on each axis.
		float[] leftTop = new float[] { 0, 0 };
		mDisplayMatrix.mapPoints(leftTop);
		float[] rightBottom = new float[] { 0, 0 };
		rightBottom[0] = mBitmap.getWidth();
		rightBottom[1] = mBitmap.getHeight();
		mDisplayMatrix.mapPoints(rightBottom);
		float leftX = leftTop[0];
		float leftY = leftTop[1];
		float rightX = rightBottom[0];
		float rightY = rightBottom[1];
		// Puts the smaller x in leftX.
		if (leftX > rightX) {
			float old = 0;
			old = leftX;
			leftX = rightX;
			rightX = old;
		}
		// Puts the larger y in leftY, so the set call, which passes rightY as top and leftY as
		// bottom, gives top no greater than bottom.
		if (!(leftY > rightY)) {
			float old = 0;
			old = leftY;
			leftY = rightY;
			rightY = old;
		}
		r.set(leftX, rightY, rightX, leftY);

		return r;
	}

	/**
	 * 获取最终显示矩阵
	 * 
	 * @return
	 */
	public Matrix getImageViewMatrix() {
		// Writes into the shared mDisplayMatrix. Each postConcat applies after the previous step,
		// and the returned object is reused by later calls.
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mZoomMatrix);
		mDisplayMatrix.postConcat(mOffsetMatrix);
		return mDisplayMatrix;
	}

	public Matrix getMagnifierImageMatrix() {
		mMagnifierDisplayMatrix.set(mMagnifierBaseMatrix);
		mMagnifierDisplayMatrix.postConcat(mMagnifierZoomMatrix);
		mMagnifierDisplayMatrix.postConcat(mMagnifierOffsetMatrix);
		return mMagnifierDisplayMatrix;
	}

	/**
	 * invalidate triggers onDraw, which rebuilds the matrices for the new angle. 270 steps to 360
	 * and wraps to 0.
	 */
	public void rightRotate() {
		mAngle += 90;
		if (mAngle >= 360) {
			mAngle = 0;
		}
		this.invalidate();
	}

	/**
	 * 0 steps to -90 and wraps to 270.
	 */
	public void leftRotate() {
		mAngle -= 90;
		if (mAngle < 0) {
			mAngle = 270;
		}
		this.invalidate();
	}

	/**
	 * Any value other than 0 or 180 takes the swapped-sides path in onDraw.
	 */
	public void setAngle(int angle) {
		mAngle = angle;
		this.invalidate();
	}
	
	/**
	 * Truncates the float angle to an int.
	 */
	public int getRotate(){
		return (int) mAngle;
	}

	/**
	 * Converts bitmap coordinates in pt, in place, to view coordinates after rebuilding the
	 * matrices as onDraw does. mBitmap must already be loaded, since only its recycled state is
	 * checked.
	 */
	public void mapPoint(float[] pt) {
		if (mBitmap.isRecycled()) {
			return;
		}
		float tranX = (float) (getWidth() / 2);
		float tranY = (float) (getHeight() / 2);

		if (mAngle != 0 && mAngle != 180) {
			float scaleX1 = (float) getWidth() / (float) mBitmap.getHeight();
			float scaleY1 = (float) getHeight() / (float) mBitmap.getWidth();
			float scaleXY = (scaleX1 > scaleY1) ? scaleY1 : scaleX1;
			mZoomMatrix.reset();
			mZoomMatrix.postScale(scaleXY, scaleXY, this.getWidth() / 2,
					this.getHeight() / 2);
			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-this.getWidth() / 2,
					-this.getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(tranX, tranY);
			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());

		} else {
			float scaleX1 = (float) getWidth() / (float) mBitmap.getWidth();
			float scaleY1 = (float) getHeight() / (float) mBitmap.getHeight();
			float scaleXY = (scaleX1 > scaleY1) ? scaleY1 : scaleX1;
			mZoomMatrix.reset();
			mZoomMatrix.postScale(scaleXY, scaleXY, this.getWidth() / 2,
					this.getHeight() / 2);
			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-this.getWidth() / 2,
					-this.getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(tranX, tranY);
			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());

		}

		getImageViewMatrix();
		mDisplayMatrix.mapPoints(pt);
	}

}
