package com.zenvetia.recognize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Draws the recognized blocks, row rectangles, start and end flags and the magnifier,
 * and computes the animation coordinates.
 */
public class ImageRecognizeView extends ImageView {

	private Context mContext;
	private Bitmap mBitmap;
	private boolean mHasSetDocumentRecogInfo;
	private ArrayList<DocumentRecogInfo> mDocumentRecogInfoArrayList;

	private float[] mAllRowRect;
	private float[] mTempFloaBlockRectF;

	private RectF mTemp;
	private Paint mPaint;
	private Paint mStartPaint;
	private Paint mEndPaint;
	private Paint mRectPaint;
	private int mRecordTouchBlock;
	private int mRecordTouchStartFlagLine;
	private int mRecordTouchEndFlagLine;
	private boolean mHasMoveEndFlag;
	private boolean mHasMoveStartFlag;
	private float mFixedHeight;
	private Bitmap mBitmapFlagStart, mBitmapFlagEnd;
	private PointF mLeftTop;
	private PointF mRightBottom;
	private Matrix mDisplayMatrix;
	private boolean mIsHitCorner;

	private int mAnimationCoordinate[];
	private boolean mIsTouchUp;
	private ImageButton mMagnifier;
	private PopupWindow mMagnifierPopupWindow;

	private void drawCanvas(Canvas canvas, int aInSampleSize) {

		if (mHasSetDocumentRecogInfo && getWidth() != 0 && getHeight() != 0) {

			// Draw overview Block blue rectangle
			for (int i = 0; i < mDocumentRecogInfoArrayList.size(); i++) {
				RectF aTempRectF = mDocumentRecogInfoArrayList.get(i).mBlockRectF;

				float[] afloat = {aTempRectF.left * aInSampleSize,
						aTempRectF.top * aInSampleSize,
						aTempRectF.right * aInSampleSize,
						aTempRectF.bottom * aInSampleSize};

				this.mDisplayMatrix.mapPoints(afloat);
				aTempRectF = new RectF(afloat[0], afloat[1], afloat[2],
						afloat[3]);
				Log.d("20151224testerLog", "aTempRectF: " + aTempRectF);
				canvas.drawRect(aTempRectF, this.mRectPaint);
			}

			int aPointsIndex = 0;
			float[] points = new float[4];
			float afLineStartLeft = 0.0f, afLineStartTop = 0.0f;
			float afOrientationLineStatTop = 0.0f, afOrientationLineStatLeft = 0.0f;
			boolean isFirstLine = true;
			// Draw Line blue rectangle
			if (this.mAllRowRect != null) {
				for (int i = 0; i < this.mAllRowRect.length; i++) {
					// Every four values form one row rectangle
					if (aPointsIndex == 3) {
						// Each row in mAllRowRect is four floats (left, top, right, bottom); the
						// fourth value completes a row and resets the index, so a length that is
						// not a multiple of four leaves the trailing values undrawn.
						points[aPointsIndex] = this.mAllRowRect[i];
						aPointsIndex = 0;
						mTemp = new RectF();
						//繪製第一行左上角白色標記
						if (isFirstLine) {
							// The start flag sits at the first row's left edge for horizontal text
							// and at its right edge for vertical text, since vertical rows are
							// read right to left.
							if (!Recognize.staticIsVerticalWord) {
								afLineStartLeft = points[0] * aInSampleSize;
								afLineStartTop = points[1] * aInSampleSize;
								} else {
								afLineStartLeft = points[2] * aInSampleSize;
								afLineStartTop = points[1] * aInSampleSize;
							}
						}

						// Only the final row sets mRightBottom; with horizontal text it is the
						// row's bottom-right corner, with vertical text its bottom-left corner,
						// both in unmapped bitmap coordinates scaled by aInSampleSize.
						if (i == this.mAllRowRect.length - 1) {
							float afLineStartLeft1, afLineStartTop1;
							if (!Recognize.staticIsVerticalWord) {
								afLineStartLeft1 = points[2] * aInSampleSize;
								afLineStartTop1 = points[3] * aInSampleSize;
							} else {
								afLineStartLeft1 = points[0] * aInSampleSize;
								afLineStartTop1 = points[3] * aInSampleSize;
							}

							mRightBottom.x = afLineStartLeft1;
							mRightBottom.y = afLineStartTop1;
						}

						// mapPoints overwrites points in place, so every use of points below is in
						// view coordinates, while mLeftTop and mRightBottom above keep the
						// unmapped values.
						this.mDisplayMatrix.mapPoints(points);

						mTemp.set(points[0] * aInSampleSize, points[1] * aInSampleSize, points[2] * aInSampleSize, points[3] * aInSampleSize);

						canvas.drawRect(mTemp, this.mPaint);

						//繪製第一行左上角白色標記
						if (isFirstLine) {
							if (!Recognize.staticIsVerticalWord) {
								afOrientationLineStatTop = points[0] * aInSampleSize;
								afOrientationLineStatLeft = points[1] * aInSampleSize;
							} else {
								afOrientationLineStatTop = points[2] * aInSampleSize;
								afOrientationLineStatLeft = points[1] * aInSampleSize;
							}

							if (!Recognize.staticIsVerticalWord) {
								canvas.drawLine(points[0] * aInSampleSize, points[1] * aInSampleSize, points[0] * aInSampleSize, points[3] * aInSampleSize, mStartPaint);
							} else {
								canvas.drawLine(points[0] * aInSampleSize, points[1] * aInSampleSize, points[2] * aInSampleSize, points[1] * aInSampleSize, mStartPaint);
							}

							isFirstLine = false;
							mLeftTop.x = afLineStartLeft;
							mLeftTop.y = afLineStartTop;
						}

						//繪製最後一行右下角紅色標記
						if (i == this.mAllRowRect.length - 1) {
							RectF aTempRectF = new RectF();
							aTempRectF.set(afOrientationLineStatTop - this.mFixedHeight, afOrientationLineStatLeft - this.mFixedHeight, 
									afOrientationLineStatTop + this.mFixedHeight, afOrientationLineStatLeft + this.mFixedHeight);
							

							// When the start flag would reach above the top edge of the view, it
							// is drawn lower so the bitmap stays visible.
							if (afOrientationLineStatLeft < mBitmapFlagStart.getHeight()) {
								canvas.drawBitmap(mBitmapFlagStart, afOrientationLineStatTop - mBitmapFlagStart.getWidth() / 2, (afOrientationLineStatLeft + mFixedHeight) / 2, mStartPaint);
							} else {
								canvas.drawBitmap(mBitmapFlagStart, afOrientationLineStatTop - mBitmapFlagStart.getWidth() / 2, afOrientationLineStatLeft - mFixedHeight, mStartPaint);
							}

							if (!Recognize.staticIsVerticalWord) {
								canvas.drawLine(points[2] * aInSampleSize, points[1] * aInSampleSize, points[2] * aInSampleSize, points[3] * aInSampleSize, mEndPaint);
							} else {
								canvas.drawLine(points[0] * aInSampleSize, points[3] * aInSampleSize, points[2] * aInSampleSize, points[3] * aInSampleSize, mEndPaint);
							}

							float afOrientationLineStopLeft, afOrientationLineStopRight;
							if (!Recognize.staticIsVerticalWord) {
								afOrientationLineStopLeft = points[2] * aInSampleSize;
								afOrientationLineStopRight = points[3] * aInSampleSize;
							} else {
								afOrientationLineStopLeft = points[0] * aInSampleSize;
								afOrientationLineStopRight = points[3] * aInSampleSize;
							}

							RectF aTempRectF1 = new RectF();
							aTempRectF1.set(points[2] * aInSampleSize - mFixedHeight, points[3] * aInSampleSize - mFixedHeight, 
									points[2] * aInSampleSize + mFixedHeight, points[3] * aInSampleSize + mFixedHeight);
							

							// Near the bottom edge the end flag is moved up by mFixedHeight so it
							// is not clipped.
							if (afOrientationLineStopRight > getHeight() - mBitmapFlagEnd.getHeight()) {
								canvas.drawBitmap(mBitmapFlagEnd, afOrientationLineStopLeft - mBitmapFlagEnd.getWidth() / 2, afOrientationLineStopRight - mFixedHeight, mEndPaint);
							} else {
								canvas.drawBitmap(mBitmapFlagEnd, afOrientationLineStopLeft - mBitmapFlagEnd.getWidth() / 2, afOrientationLineStopRight, mEndPaint);
							}

						}
					} else {
						points[aPointsIndex] = this.mAllRowRect[i];
						aPointsIndex++;
					}
				}
				// mRecordTouchBlock, mRecordTouchStartFlagLine and mRecordTouchEndFlagLine must be
				// valid indexes into the block list and its mLineRectF list, or get throws
				// IndexOutOfBoundsException; with an empty block list even index 0 fails.
				DocumentRecogInfo aTempDocumentRecogInfo = mDocumentRecogInfoArrayList.get(mRecordTouchBlock);
				int aStartLineIndex = mRecordTouchStartFlagLine;
				RectF aStartLine = aTempDocumentRecogInfo.mLineRectF.get(aStartLineIndex);
				Log.d("RecognizeTAG", "mRecordTouchBlock: " + mRecordTouchBlock + "mRecordTouchStartFlagLine: " + mRecordTouchStartFlagLine);
				RectF aEndLine = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine);

				float aRight = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right;
				float aLeft = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
				float aBottom = aEndLine.bottom;
				float aTop = aStartLine.top;
				RectF aTempBlockRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF;

				float[] afloatTemp = new float[4];
				mTempFloaBlockRectF = new float[4];

				afloatTemp[0] = aStartLine.left;
				afloatTemp[1] = aStartLine.top;
				afloatTemp[2] = aEndLine.right;
				afloatTemp[3] = aEndLine.bottom;

				mTempFloaBlockRectF[0] = aTempBlockRectF.left;
				mTempFloaBlockRectF[1] = aTempBlockRectF.top;
				mTempFloaBlockRectF[2] = aTempBlockRectF.right;
				mTempFloaBlockRectF[3] = aTempBlockRectF.bottom;

				// These mapped arrays are in view coordinates; mAnimationCoordinate below is built
				// from the unmapped block and line rectangles instead.
				this.mDisplayMatrix.mapPoints(afloatTemp);
				this.mDisplayMatrix.mapPoints(mTempFloaBlockRectF);

				float aDisBlockRectFWidth = 0;
				// Widest line of the touched block; zero when the block has no lines. It is only
				// logged.
				for (int i = 0; i < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); i++) {
					float aLineWidth = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(i).right
							- mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(i).left;
					if (aLineWidth > aDisBlockRectFWidth) {
						aDisBlockRectFWidth = aLineWidth;
					}
				}
				Log.d("RecognizeTAG", "mRecordTouchBlock: " + mRecordTouchBlock);
				Log.d("RecognizeTAG", "staticDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF: " + mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF);

				if (!Recognize.staticIsVerticalWord) {
					Log.d("RecognizeTAG", "aStartLine.left: " + aStartLine.left + " aDist: " + aDisBlockRectFWidth);
					Log.d("RecognizeTAG", "e mBitmap: " + mBitmap.getWidth());
					// For horizontal text the animation rectangle is x, y, width, height: the
					// block's full width, from the start line's top to the end line's bottom.
					// Example: block left 10, right 110, start top 50, end bottom 90 gives {10,
					// 50, 100, 40}.
					mAnimationCoordinate[0] = (int) mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
					mAnimationCoordinate[1] = (int) aStartLine.top;
					mAnimationCoordinate[2] = (int) mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right - (int) mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
					mAnimationCoordinate[3] = (int) (aEndLine.bottom - aStartLine.top);
					// A negative width or height means the start and end flags are in the opposite
					// order, so the vertical-text layout is tried instead.
					if (mAnimationCoordinate[2] < 0 || mAnimationCoordinate[3] < 0) {
						mAnimationCoordinate[0] = (int) aEndLine.left;
						mAnimationCoordinate[1] = (int) aTempBlockRectF.top;
						mAnimationCoordinate[2] = (int) (aStartLine.right - aEndLine.left);
						mAnimationCoordinate[3] = (int) (aTempBlockRectF.bottom - aTempBlockRectF.top);
					}
				} else {
					Log.d("RecognizeTAG", "a aEndLine.top: " + aEndLine.top + " aEndLine.left: " + aEndLine.left);
					Log.d("RecognizeTAG", "a aTempBlockRectF.top: " + aTempBlockRectF.top + " aTempBlockRectF.bottom-aTempBlockRectF.top: " + (aTempBlockRectF.bottom - aTempBlockRectF.top));
					Log.d("RecognizeTAG", "a mBitmap.getWidth(): " + mBitmap.getWidth() + " mBitmap.getHeight(): " + mBitmap.getHeight());
					// For vertical text the span runs across from the end line's left to the start
					// line's right, over the block's full height.
					mAnimationCoordinate[0] = (int) aEndLine.left;
					mAnimationCoordinate[1] = (int) aTempBlockRectF.top;
					mAnimationCoordinate[2] = (int) (aStartLine.right - aEndLine.left);
					mAnimationCoordinate[3] = (int) (aTempBlockRectF.bottom - aTempBlockRectF.top);
					// A negative size here falls back to the horizontal-text layout.
					if (mAnimationCoordinate[2] < 0 || mAnimationCoordinate[3] < 0) {
						mAnimationCoordinate[0] = (int) mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
						mAnimationCoordinate[1] = (int) aStartLine.top;
						mAnimationCoordinate[2] = (int) mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right - (int) mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
						mAnimationCoordinate[3] = (int) (aEndLine.bottom - aStartLine.top);
					}
				}
			}
		}

		//取消Touch後讓點擊判定失效
		if (mIsHitCorner && mIsTouchUp) {
			mIsHitCorner = false;
		}

	}

	/**
	 * Clamps mAnimationCoordinate (x, y, width, height) to the view bounds, each axis on its own.
	 * Example with width 720: x 800 and width 100 become x 620; x 680 and width 100 become width
	 * 40.
	 */
	private void checkAnimationCoor() {
		Log.d("20160520testerLoguu", "getWidth: " + getWidth() + " getHeight: " + getHeight());
		Log.d("20160520testerLoguu", "mAnimationCoordinate[0]: " + mAnimationCoordinate[0] + 
				"mAnimationCoordinate[1]: " + mAnimationCoordinate[1] + 
				" mAnimationCoordinate[2]: " + mAnimationCoordinate[2] + 
				" mAnimationCoordinate[3]: " + mAnimationCoordinate[3]);
		if (mAnimationCoordinate[0] > getWidth() && mAnimationCoordinate[2] < getWidth()) {
			mAnimationCoordinate[0] = getWidth() - mAnimationCoordinate[2];
			Log.d("20160520testerLog11111", "1");
		} else if (mAnimationCoordinate[0] + mAnimationCoordinate[2] > getWidth()) {
			mAnimationCoordinate[2] = getWidth() - mAnimationCoordinate[0];
			Log.d("20160520testerLog11111", "2");
		} else if (mAnimationCoordinate[2] < 0) {
			mAnimationCoordinate[2] = getWidth() - mAnimationCoordinate[0];
			Log.d("20160520testerLog11111", "3");
		}

		if (mAnimationCoordinate[1] > getHeight() && mAnimationCoordinate[3] < getHeight()) {
			mAnimationCoordinate[1] = getHeight() - mAnimationCoordinate[3];
		} else if (mAnimationCoordinate[3] + mAnimationCoordinate[1] > getHeight()) {
			mAnimationCoordinate[3] = getHeight() - mAnimationCoordinate[1];
		} else if (mAnimationCoordinate[3] < 0) {
			mAnimationCoordinate[3] = getHeight() - mAnimationCoordinate[1];
		}
		for (int i = 0 ; i < 4; i++) {
			Log.d("20160520testerLoguu", "mAnimationCoordinate[" + i + "]: " + mAnimationCoordinate[i]);
		}
	}

	/**
	 * Shows or moves the magnifier popup while the start or end flag is dragged; only aTouchX1 and
	 * aTouchY1 are used for placement.
	 */
	private void showMagnifier(int aTouchX, int aTouchY, int aTouchX1, int aTouchY1, boolean aHasTouch) {
		Log.d("20151231testerLogb", " mBitmap.getWidth(): " + mBitmap.getWidth() + " mBitmap.getHeight() " + mBitmap.getHeight());
		Log.d("20151231testerLogb", " aTouchX: " + aTouchX1 + " aTouchY: " + aTouchY1);

		// Touches right of the bitmap's width are ignored, so the magnifier never samples past the
		// image.
		if (aTouchX1 > mBitmap.getWidth()) {
			return;
		}
		Log.d("20151231testerLog", " aTouchX: " + aTouchX1 + " aTouchY: " + aTouchY1);
		if (mHasMoveStartFlag || mHasMoveEndFlag) {
			Log.d("20151229testerLog", "a aHasTouchFlag: " + aHasTouch + " aTouchX: " + aTouchX1 + " aTouchY: " + aTouchY1);
			// Touches within 40 pixels of the left or top edge show no magnifier, leaving room for
			// the sample area.
			if (aTouchX1 < 40 || aTouchY1 < 40) {
				return;
			}

			int gapX = (int) mContext.getResources().getDimension(R.dimen.recognize_for_magnifier_location_x);
			int gapY = (int) mContext.getResources().getDimension(R.dimen.recognize_for_magnifier_location_y);
			int gapYAvoidActionbar = (int) mContext.getResources().getDimension(R.dimen.recognize_for_magnifier_avoid_actionbar_location_y);
			Log.d("20151231testerLoga", "locationX: " + gapX);
			int actionBarHeight = Utility.getActionBarHeight(mContext);
			Drawable aDrawable = getResources().getDrawable(R.drawable.magnifier);

			// The popup and its button are created once; later calls reuse them and only update
			// the content and position.
			if (mMagnifierPopupWindow == null) {
				mMagnifier = new ImageButton(getContext());
				if (mMagnifier == null) {
					return;
				}
				mMagnifier.setBackgroundDrawable(aDrawable);
				int offsetX = 1 * aTouchX1, offsetY = 1 * aTouchY1;
				Log.d("20151231testerLoga", "a offsetX: " + aTouchX1);
				drawMagnifierPart(offsetX, offsetY, aTouchX1, aTouchY1);

				mMagnifierPopupWindow = new PopupWindow(mMagnifier, aDrawable.getIntrinsicWidth(),
						aDrawable.getIntrinsicHeight());

				if (mMagnifierPopupWindow != null) {
					int aPopupCenterX = (getWidth() - aDrawable.getIntrinsicWidth()) / 2;
					int aPopupCenterY = aDrawable.getIntrinsicWidth() / 2;
					int aOffsetY = aTouchY1;
					// Keep the magnifier below the action bar
					if (aTouchY1 - actionBarHeight < actionBarHeight) {
						aOffsetY = actionBarHeight + gapYAvoidActionbar;
					}
					Log.d("20151231testerLoga", " aTouchX - locationX: " + (aTouchX1 - gapX));
					// Positions are relative to the root view's top-left, shifted by the dimension
					// gaps so the magnifier is offset from the fingertip.
					mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.TOP | Gravity.LEFT, aTouchX1 - gapX, aOffsetY - gapY);
				}
			} else {
				Log.d("20151231testerLoga", "b offsetX: " + aTouchX1 + " aTouchX: " + aTouchX1);
				int aOffsetY = aTouchY1;
				if (aTouchY1 - actionBarHeight < actionBarHeight) {
					aOffsetY = actionBarHeight + gapYAvoidActionbar; 
				}
				Log.d("20151231testerLoga", "getBackground.getIntrinsicWidth(): " + aDrawable.getIntrinsicWidth());
				// The magnified content is redrawn before the update so the popup shows the area
				// under the new touch point.
				drawMagnifierPart(1 * aTouchX1, 1 * aTouchY1, aTouchX1, aTouchY1);
				mMagnifierPopupWindow.setContentView(mMagnifier);
				mMagnifierPopupWindow.update(aTouchX1 - gapX, aOffsetY - gapY, aDrawable.getIntrinsicWidth(),
						aDrawable.getIntrinsicHeight());
			}
		}
	}
}
