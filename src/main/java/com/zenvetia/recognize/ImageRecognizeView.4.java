package com.zenvetia.recognize;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Image view for choosing a text region on a page: it draws two corner handles (mLeftTop and
 * mRightBottom), shows a circular magnifier while a handle is dragged, and handles drag, pinch and
 * double-tap zoom through mZoomMatrix and mOffsetMatrix.
 */
public class ImageRecognizeView extends ImageView{

	private Paint mEndPaint;
	private Bitmap mMagnifierBitmap;
	private Matrix mMagnifierZoomMatrix;

	private PopupWindow mMagnifierPopupWindow;
	private ImageButton mMagnifier;

	private Bitmap mTargetBitmap;

	private int mCornerViewOffsetX;
	private int mCornerViewOffsetY;
	private ArrayList<DocumentRecogInfo> mDocumentRecogInfoArrayList;
	private float mFixedHeight;
	private boolean mHasMoveEndFlag;
	private boolean mHasMoveStartFlag;
	private PointF mLeftTop;
	private PointF mRightBottom;
	private int mLastRecordTouchBlock;
	private int mTempRecordTouchBlock;
	private int mRADIUS;
	private float mScale;
	private float mBaseScale;
	private float mBaseScaleX;
	private float mBaseScaleY;
	private boolean mIsTouchUp;
	private boolean mIsFirstTouchArea;
	private PointF mXYPoint;


    /**
     * Crops a region of the view's drawing cache and scales it 2x, giving the magnified patch. The
     * requested rectangle is clamped to the cache bounds first, because Bitmap.createBitmap throws
     * when the region runs outside the source.
     */
    private Bitmap createMaBitmap(int aLeft, int aTop, int aWidth,
                                  int aHeight) {
        Bitmap aBitmap = getMagicDrawingCache(this);
        Log.d("20151231joshLog","bitmap.getWidth(): "+aBitmap.getWidth()+" bitmap.getHeight(): "+aBitmap.getHeight());

        Log.d("20151231joshLog", "a aLeft: " + aLeft + " aTop: " + aTop + " aWidth: " + aWidth + " aHeight: " + aHeight);
        if (aLeft < 0)
            aLeft = 0;
        if (aTop < 0)
            aTop = 0;
        // A top edge below the cache is pulled back 10 px inside it. Otherwise the height, once
        // trimmed, would be zero or negative.
        if (aTop > aBitmap.getHeight())
            aTop = aBitmap.getHeight() - 10;

        // Trims the width and height so the right and bottom edges stay inside the cache. For
        // example, on a 1080 px wide cache, left 1000 with width 140 becomes width 80.
        int r = aLeft + aWidth;
        if (r > (aBitmap.getWidth()))
            aWidth -= (r - aBitmap.getWidth());
        int b = aTop + aHeight;
        if (b > (aBitmap.getHeight()))
            aHeight -= (b - aBitmap.getHeight());


        Log.d("20151231joshLog", "d aLeft: " + aLeft + " aTop: " + aTop + " aWidth: " + aWidth + " aHeight: " + aHeight);

        try {
            // The zoom matrix is built once, scaling 2x about the view centre, and then reused.
            // Initial() can create the same matrix if it runs first.
            if (mMagnifierZoomMatrix == null) {
                mMagnifierZoomMatrix = new Matrix();
                mMagnifierZoomMatrix
                        .postScale(2f, 2f, getWidth() / 2, getHeight() / 2);
            }
            if (aLeft < 0) {
                aLeft = 0;
            }

            if (aTop < 0) {
                aTop = 0;
            }
            // A negative size here means the trimming above went past the left or top edge. Such a
            // size is replaced with the rest of the view from that edge.
            if (aWidth < 0) {
                aWidth = getWidth() - aLeft;
            }

            if (aHeight < 0) {
                aHeight = getHeight() - aTop;
            }

            Bitmap aNonZoomBitmap = Bitmap.createBitmap(aBitmap, aLeft, aTop,
                    Math.abs(aWidth), aHeight, mMagnifierZoomMatrix,
                    true);

            return aNonZoomBitmap;
        } catch (NegativeArraySizeException e) {
            return aBitmap;
        }
    }


    /**
     * Renders the magnifier: a 2*mRADIUS square bitmap clipped to a circle, filled with the 2x
     * crop around the touch point. The result goes into mMagnifier when that button exists.
     */
    private void drawMagnifierPart(int aOfsetX, int aOfsetY, int aTouchX, int aTouchY) {
        int aWidth = mRADIUS * 2;
        int aHeight = mRADIUS * 2;
        mTargetBitmap = Bitmap.createBitmap(aWidth, aHeight,
                Bitmap.Config.ARGB_8888);
        if (mTargetBitmap != null) {
            Canvas canvas = new Canvas(mTargetBitmap);
            Path path = new Path();
            path.addCircle(aWidth / 2, aHeight / 2, mRADIUS, Path.Direction.CCW);

            // The crop starts 40 px above and left of the touch point and runs mRADIUS past it.
            // With mRADIUS = 60 the region is 100x100 px before the 2x scale.
            int left = aTouchX - 40;
            int top = aTouchY - 40;
            int right = aTouchX + mRADIUS;
            int bottom = aTouchY + mRADIUS;
            Log.d("20151231joshLoga", "aTouchX: " + aTouchX);
            Log.d("20151231joshLog", " getLeft: " + left
                    + " getTop: " + top + " getRight: " + right
                    + " getBottom: " + bottom);

            mMagnifierBitmap = createMaBitmap(left, top, Math
                            .abs(right - left),
                    Math.abs(bottom - top));

            // The clip must be set before drawing so the square crop comes out as a circle.
            canvas.clipPath(path);
            canvas.drawBitmap(mMagnifierBitmap, 0, 0, mEndPaint);
            if (mMagnifier != null) {
                mMagnifier.setImageBitmap(mTargetBitmap);
                mMagnifier.setBackgroundResource(R.drawable.magnifier);
            }
        }

    }

	private int mLastXTouchPos;
	private int mLastYTouchPos;
	private boolean mIsFirst;
	private PointF mTouchStart;
	private PointF mMidStart;
	private int mTouchMode;
	private float mOldDist;

	private long mLastTouchTime;
    private float[] mAllRowRect;

    private enum Direct {LeftTop, RightBottom, None}

	private Matrix mZoomMatrix;

	private RectF mTempRectF;
	private int mZoomLayoutHeight;
	private int mZoomLayoutWidth;
	private boolean mIsScale;

	private Bitmap mBitmap;
	private float mAngle;
	private float mPhotoViewScale;

    // Fits the bitmap into the view and resets the zoom and offset matrices.
    private void Initial() {
        if (getWidth() > 0 && getHeight() > 0 && !mBitmap.isRecycled()) {
            float aCenterX = getWidth() / 2;
            float aCenterY = getHeight() / 2;
            float aScaleX = (float) getWidth() / mBitmap.getWidth();
            float aScaleY = (float) getHeight() / mBitmap.getHeight();
            // Fit-to-view scale is the smaller axis ratio. For example, a 2000x1000 bitmap in a
            // 1000x1000 view gives min(0.5, 1.0) = 0.5, which leaves 250 px of letterbox above and
            // below.
            mPhotoViewScale = Math.min(aScaleX, aScaleY);
            int aScaledWidth = (int) (mBitmap.getWidth() * mPhotoViewScale);
            int aScaledHeight = (int) (mBitmap.getHeight() * mPhotoViewScale);
            float aOffsetX = (getWidth() - aScaledWidth) / 2 + 1;
            float aOffsetY = (getHeight() - aScaledHeight) / 2 + 1;
            if (aScaleX > aScaleY) {
                aScaleX = aScaleY;
            }
            // All base scales use the same fitted factor so zoom stays uniform. mScale is reset to
            // it, and the double-tap toggle compares against this value.
            mBaseScaleX = aScaleX;
            mBaseScaleY = aScaleX;
            mBaseScale = aScaleX;
            mScale = aScaleX;
            mZoomMatrix.reset();
            mZoomMatrix.postScale(aScaleX, aScaleX, getWidth() / 2, getHeight() / 2);
            // The offset matrix rotates by mAngle about the view centre by moving that centre to
            // the origin, rotating, then moving it back. Changing the order would rotate about the
            // top-left corner instead.
            mOffsetMatrix.reset();
            mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
            mOffsetMatrix.postRotate(mAngle);
            mOffsetMatrix.postTranslate(aCenterX, aCenterY);
            mCornerViewOffsetX = (int) aOffsetX;
            mCornerViewOffsetY = (int) aOffsetY;
            if (mMagnifierZoomMatrix == null) {
                mMagnifierZoomMatrix = new Matrix();
                mMagnifierZoomMatrix
                        .postScale(2f, 2f, getWidth() / 2, getHeight() / 2);
            }
        }
    }

    public boolean isLeftTopFlagTouch() {
        if (mHitDirect == Direct.LeftTop)
            return true;
        return false;
    }

    private Direct mHitDirect;
    private boolean mIsHitCorner;
    private boolean mIsMoveCorner;

    public void moveCorner(float[] aAllRowRect) {
        mAllRowRect = aAllRowRect;
        mIsMoveCorner = true;
    }


    /**
     * Returns true, and records mHitDirect, when the mapped point (aX, aY) falls in the hit area
     * of a corner handle. The left-top handle is tested first, so if the two areas overlap, the
     * left-top handle wins. The magnifier is opened centred on the character next to that handle.
     */
    public boolean isHitCorner(float aX, float aY, int aTouchX, int aTouchY) {

        Log.d("20151230joshLogfff1", "isHitCorner aX: " + aX + " aY: " + aY
                + " Recognize.staticIsVerticalWord: " + Recognize.staticIsVerticalWord);
        Log.d("20151230joshLogfff1", "left: " + (mLeftTop.x - mFixedHeight * 2 / mScale) + " top: " + (mLeftTop.y - mFixedHeight * 3 / mScale) + " right: " + mLeftTop.x + mFixedHeight * 2 / mScale + " bottom: " + mLeftTop.y + mFixedHeight * 2 / mScale);


        // The hit areas around the two corner handles differ for vertical text.
        if (Recognize.staticIsVerticalWord == false) {
            // The hit area is given in image coordinates. Dividing by mScale keeps it the same
            // size on screen whatever the zoom. It reaches further away from the region: 3 units
            // above the left-top handle.
            mTempRectF.set(mLeftTop.x - mFixedHeight * 2 / mScale, mLeftTop.y - mFixedHeight * 3 / mScale,
                    mLeftTop.x + mFixedHeight * 2 / mScale, mLeftTop.y + mFixedHeight * 2 / mScale);
            if (mTempRectF.contains(aX, aY)) {
                Log.d("20151230joshLogfff", "左上");
                mHitDirect = Direct.LeftTop;
                float[] aUserTouchCharRect = getUserTouchCharRect(0);
                if (aUserTouchCharRect != null) {
                    showMagnifier(0, 0, (int) (aUserTouchCharRect[0] + aUserTouchCharRect[2]) / 2,
                            (int) (aUserTouchCharRect[1] + aUserTouchCharRect[3]) / 2, false);
                }
                return true;
            }
            mTempRectF.set(mRightBottom.x - mFixedHeight * 2 / mScale, mRightBottom.y - mFixedHeight * 2 / mScale,
                    mRightBottom.x + mFixedHeight * 2 / mScale, mRightBottom.y + mFixedHeight * 3 / mScale);
            if (mTempRectF.contains(aX, aY)) {
                mHitDirect = Direct.RightBottom;
                float[] aUserTouchCharRect = getUserTouchCharRect(1);
                if (aUserTouchCharRect != null) {
                    showMagnifier(0, 0, (int) (aUserTouchCharRect[0] + aUserTouchCharRect[2]) / 2,
                            (int) (aUserTouchCharRect[1] + aUserTouchCharRect[3]) / 2, false);
                }
                return true;
            }
        } else {
            mTempRectF.set(mLeftTop.x - mFixedHeight * 2 / mScale, mLeftTop.y - mFixedHeight * 3 / mScale,
                    mLeftTop.x + mFixedHeight * 2 / mScale, mLeftTop.y + mFixedHeight * 2 / mScale);
            if (mTempRectF.contains(aX, aY)) {
                mHitDirect = Direct.LeftTop;
                float[] aUserTouchCharRect = getUserTouchCharRect(0);
                if (aUserTouchCharRect != null) {
                    showMagnifier(0, 0, (int) (aUserTouchCharRect[0] + aUserTouchCharRect[2]) / 2,
                            (int) (aUserTouchCharRect[1] + aUserTouchCharRect[3]) / 2, false);
                }
                return true;
            }
            // In vertical mode the right-bottom handle's area reaches 4 units below and 3 above,
            // and not 3 below and 2 above as in horizontal mode.
            mTempRectF.set(mRightBottom.x - mFixedHeight * 2 / mScale, mRightBottom.y - mFixedHeight * 3 / mScale,
                    mRightBottom.x + mFixedHeight * 2 / mScale, mRightBottom.y + mFixedHeight * 4 / mScale);
            if (mTempRectF.contains(aX, aY)) {
                float[] aUserTouchCharRect = getUserTouchCharRect(1);
                if (aUserTouchCharRect != null) {
                    showMagnifier(0, 0, (int) (aUserTouchCharRect[0] + aUserTouchCharRect[2]) / 2,
                            (int) (aUserTouchCharRect[1] + aUserTouchCharRect[3]) / 2, false);
                }
                mHitDirect = Direct.RightBottom;
                return true;
            }
        }

        // A miss clears mHitDirect, so isLeftTopFlagTouch() returns false afterwards.
        mHitDirect = Direct.None;
        return false;
    }


    /**
     * Maps the content rectangle through the image matrix and adds the translation needed to keep
     * it in view. An axis smaller than the view is centred. Otherwise any gap at an edge is
     * closed.
     */
    protected void centerImage(boolean horizontal, boolean vertical, float aOffsetX, float aOffsetY) {

        RectF rect = new RectF(0, 0, aOffsetX, aOffsetY);
        getImageViewMatrix().mapRect(rect);
        float height = rect.height();
        float width = rect.width();


        // Once the content touches the left or right edge of the view, the parent may take over
        // touch events again, for example to page.
        if (rect.right == getWidth() || rect.left == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }


        float deltaX = 0, deltaY = 0;

        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }


        }

        mOffsetMatrix.postTranslate(deltaX, deltaY);


    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {

        // While text is being added, this view leaves touch events alone so they can go elsewhere.
        if(Recognize.staticIsAddText){
            return false;
        }
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (mIsFirst) {
				mIsFirst = false;
			}
            nNumberPoints = 1;
            zoomAndDragDown(event);
        break;
		case MotionEvent.ACTION_POINTER_UP:
            zoomAndDragUP(MotionEvent.ACTION_POINTER_UP,event);
            Log.d("RecognizeTAG", "MotionEvent.ACTION_POINTER_UP");
            break;
		case MotionEvent.ACTION_POINTER_DOWN:
            Log.d("RecognizeTAG", "aaaMotionEvent.ACTION_POINTER_DOWN");
            mOldDist = getSpacing(event);
            getMidPoint(mMidStart, event);
            // Two-finger zoom (mode 2) starts only when the fingers are more than 10 px apart.
            // This avoids a near-zero starting distance.
            if (mOldDist > 10f) {
                mTouchMode = 2;
            }
        break;
		case MotionEvent.ACTION_MOVE:
            zoomAndDragMove(event);
        break;
		case MotionEvent.ACTION_UP:
            if (mMagnifierPopupWindow != null) {
                mMagnifierPopupWindow.dismiss();
                mMagnifierPopupWindow = null;
            }
            zoomAndDragUP(MotionEvent.ACTION_UP,event);
            Log.d("RecognizeTAG", "MotionEvent.ACTION_UP");
			break;
		}
		invalidate();
		return true;
	}

    private Matrix mOffsetMatrix;

	private int nNumberPoints;

	private void zoomAndDragDown(MotionEvent event) {


        mIsHitCorner = false;
        mIsTouchUp = false;

        // Normally the touch is mapped into image coordinates by getRealPoint. In help-select mode
        // the raw view coordinates are used.
        if (!Recognize.mHelpUserSelectFirstBlock) {
            getRealPoint(event);
        } else {
            mXYPoint.x = (int) event.getX();
            mXYPoint.y = (int) event.getY();
        }
        if (isHitCorner(mXYPoint.x, mXYPoint.y, (int) event.getX(), (int) event.getY())) {
            mIsHitCorner = true;
        } else {

            // Picks the block under the touch whose width minus height is smallest, and keeps the
            // first such block on ties. A new block resets both handle-move flags. The check is
            // skipped while mIsFirstTouchArea is already set.
            if (mDocumentRecogInfoArrayList != null && !mDocumentRecogInfoArrayList.isEmpty() && !mIsFirstTouchArea) {
                int aMin = 90000000;
                boolean aHasAreaRA = false;
                for (int i = 0; i < mDocumentRecogInfoArrayList.size(); i++) {
                    if (mDocumentRecogInfoArrayList.get(i).mBlockRectF.contains(mXYPoint.x, mXYPoint.y)) {
                        aHasAreaRA = true;
                        int aSize = (int) (mDocumentRecogInfoArrayList.get(i).mBlockRectF.right - mDocumentRecogInfoArrayList.get(i).mBlockRectF.left
                                - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom - mDocumentRecogInfoArrayList.get(i).mBlockRectF.top));
                        if (mDocumentRecogInfoArrayList.get(i).mBlockRectF.right - mDocumentRecogInfoArrayList.get(i).mBlockRectF.left
                                - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom - mDocumentRecogInfoArrayList.get(i).mBlockRectF.top) < aMin) {
                            aMin = aSize;
                            mTempRecordTouchBlock = i;
                        }
                    }
                }

                if (aHasAreaRA && mTempRecordTouchBlock != mLastRecordTouchBlock) {
                    mIsFirstTouchArea = true;
                    mHasMoveStartFlag = false;
                    mHasMoveEndFlag = false;
                }
            }


            mZoomLayoutWidth = getWidth();
            mZoomLayoutHeight = getHeight();
            mLastXTouchPos = (int) event.getX();
            mLastYTouchPos = (int) event.getY();
            mOldDist = getSpacing(event);
            mTouchStart.set(event.getX(), event.getY());
            mTouchMode = 1;
            // The parent is stopped from intercepting only while the image is zoomed, so panning a
            // zoomed image is not taken as a parent scroll.
            if (mIsScale) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            // A second tap within 250 ms toggles between the base scale and 4x.
            long aSecondTouchTime = System.currentTimeMillis();
            // mLastTouchTime of -1 means no earlier tap. A second tap under 250 ms switches
            // between the fitted scale and 4x around the touch point.
            if (mLastTouchTime != -1
                    && (aSecondTouchTime - mLastTouchTime) < 250) {
                mZoomLayoutWidth = getWidth();
                mZoomLayoutHeight = getHeight();
                if (mScale != mBaseScale) {
                    mScale = mBaseScale;
                } else {
                    mScale = 4;
                }
                mZoomMatrix.reset();
                // The pivot y is the touch's share of the view height applied to
                // Global.mWindowHeight. For example, a touch at y=300 in a 600 px view with an
                // 1800 px window gives a pivot y of 900.
                float y_scale = Global.mWindowHeight
                        * ((float) mLastYTouchPos / mZoomLayoutHeight);

                mZoomMatrix.postScale(mScale, mScale, mLastXTouchPos, y_scale);
                mLastTouchTime = aSecondTouchTime;
            } else {
                mLastTouchTime = aSecondTouchTime;
            }

        }
    }


}
