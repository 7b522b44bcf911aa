/*
 * Shows one bitmap fitted inside the view and lets the user pan, pinch-zoom and double-tap-zoom
 * it. The drawn transform is rebuilt on each request from three matrices applied in order. The
 * base matrix fits and centers the bitmap, the zoom matrix is a pure scale by mScale, and the
 * offset matrix collects drags, setZoomIn and recentering. onTouchEvent only updates these
 * matrices and the scale state, then invalidates. onDraw calls centerImage, which appends a
 * correcting translation to the offset matrix, and then draws. Bitmaps arrive through
 * setCardImage, and the view recycles the one it replaces and, in clear, the ones it holds.
 */
package com.zenvetia.fileexplorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FEImagePreview extends RelativeLayout {

    /**
     * Last X touch position is "dragging" mode pressed.
     */
    private int mLastXTouchPos = 0;
    /**
     * Last y touch position is "dragging" mode pressed.
     */
    private int mLastYTouchPos = 0;

    private Bitmap mBitmap = null; // 目前的的图片

    /**
     * Fit-to-view transform from setBaseMatrix, recomputed when a non-null bitmap is set and when
     * the view is resized.
     */
    private Matrix mBaseMatrix = new Matrix();
    /**
     * Accumulates drag translations, the 2x scale from setZoomIn and every centerImage correction;
     * it is reset only when a new bitmap is set.
     */
    private Matrix mOffsetMatrix = new Matrix();
    /**
     * Scratch result of getImageViewMatrix, overwritten on each call, so its value is current only
     * right after that call.
     */
    private Matrix mDisplayMatrix = new Matrix();
    /**
     * Rebuilt from scratch on double tap and pinch as a single scale by mScale, so it never
     * accumulates.
     */
    private Matrix mZoomMatrix = new Matrix();

    private Paint mPaint = new Paint();

    private int mTouchMode = 0; // 0是无操作, 1是拖曳, 2是缩放
    private PointF mTouchStart = new PointF();  //Touch start point(x,y).
    private PointF mMidStart = new PointF();
    private float mOldDist = 0;                 //Earlier Distance between two points.
    private float mNewDist = 0;                 //New Distance between two points.
    private float mScale = 1.0f;                 //Scale value.
    private boolean mIsScale = false;         //Is picture scale or not.

    /**
     * Time in milliseconds of the last single ACTION_DOWN, or -1 before any; a second down within
     * 250 ms counts as a double tap.
     */
    public long mLastTouchTime = -1;

    private Bitmap mAnimationBitmap = null;
    private boolean mIsZoomIn = false;
    /**
     * Pointer count for the current gesture: 1 on ACTION_DOWN, incremented for each extra finger,
     * 0 on ACTION_UP; a value of 2 makes moves keep the parent from intercepting.
     */
    private int nNumberPoints = 0;

 public FEImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The fit scale depends on the view size, so the base matrix is recomputed here; a bitmap
        // set before layout was fitted against a 0x0 view, giving scale 0, and this call corrects
        // it.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap != null) {
            setBaseMatrix(mBitmap, mBaseMatrix);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is painted first so the area around a fitted image, and the whole view
        // when no bitmap is set, shows the configured color.
        canvas.drawColor(getResources().getColor(R.color.Image_Preview_Background_Color));

        if (mBitmap == null)
            return;

        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        /* Center */
        centerImage(true, true);

        // Drawing runs after centerImage, so each frame first snaps the image back into bounds; a
        // recycled bitmap is skipped rather than drawn.
        if (!mBitmap.isRecycled())
            canvas.drawBitmap(mBitmap, getImageViewMatrix(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 如果mBitmap是null，只重绘后return true
        if (mBitmap == null) {
            invalidate();
            return true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Masking with ACTION_MASK strips the pointer index, so ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP match for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                nNumberPoints = 1;
                mLastXTouchPos = x;
                mLastYTouchPos = y;

                mOldDist = FECommonUtility.getSpacing(event);

                mTouchStart.set(event.getX(), event.getY());

                /* 记录现在的触控模式为拖曳 */
                mTouchMode = 1;

                // While zoomed, the parent is told not to intercept, so a horizontal drag pans the
                // image instead of going to the parent; when not zoomed, the parent may intercept
                // again.
                if (mIsScale)
                    getParent().requestDisallowInterceptTouchEvent(true); // 防止GestureDetector替我們處理，才有辦法讓多指滑動整張圖
                else
                    getParent().requestDisallowInterceptTouchEvent(false);

                long currentTime = System.currentTimeMillis();

                // 快速点击, double click
                if (mLastTouchTime != -1 && currentTime - mLastTouchTime < 250) {

                    // Double tap toggles the zoom: at 2 or more it returns to 1, otherwise it
                    // jumps to 2, scaled about the view center. Example: mScale 1.5 becomes 2, and
                    // mScale 2 becomes 1. mLastTouchTime keeps the first tap's time, so a third
                    // tap within 250 ms of the first toggles again.
                    if (mScale >= 2.0f) {
                        mScale = 1.0f;
                        mIsScale = false;
                    } else {
                        mScale = 2.0f;
                        mIsScale = true;
                    }

                    mZoomMatrix.reset();
                    mZoomMatrix.postScale(mScale, mScale, getWidth() / 2,
                            getHeight() / 2);// 按中心点，顯示到中央

                    invalidate();


                } else {
                    // 记录下点选的时间, 以判断double click
                    mLastTouchTime = currentTime;
                }

                float points[] = {x, y};

                /* Map the touch point back to the original bitmap coordinate. */
                mDisplayMatrix.mapPoints(points);
            }
            break;

            case MotionEvent.ACTION_POINTER_DOWN: {

                // Spacing and midpoint are captured when the extra finger lands; pinch mode starts
                // only if the spacing exceeds 10, so fingers placed close together leave the
                // gesture in drag mode.
                nNumberPoints++;
                mOldDist = FECommonUtility.getSpacing(event);
                FECommonUtility.getMidPoint(mMidStart, event);

                if (mOldDist > 10f)
                    mTouchMode = 2;

            }
            break;

            case MotionEvent.ACTION_MOVE: {

                if (nNumberPoints == 2)
                    getParent().requestDisallowInterceptTouchEvent(true); // 防止GestureDetector替我們處理，才有辦法讓多指滑動整張圖

                if (mTouchMode == 1) {
                    int xOffset = 0, yOffset = 0;
                    // A stored X of 0 is read as no previous position, so a move right after a
                    // touch at x 0 yields no offset.
                    if (0 == mLastXTouchPos) {
                        xOffset = 0;
                        yOffset = 0;
                    } else {
                        xOffset = x - mLastXTouchPos;
                        yOffset = y - mLastYTouchPos;
                    }
                    // Positions update on every move, so each offset is the step since the last
                    // event, not since the touch began.
                    mLastXTouchPos = x;
                    mLastYTouchPos = y;
                    if (xOffset != 0 || yOffset != 0) {
                        int viewWidth = getWidth();
                        int viewHeight = getHeight();

                        RectF rectF = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                        if (null != getImageViewMatrix()) {
                            getImageViewMatrix().mapRect(rectF);
                        }

                        // 图片比View大时才可拖曳
                        if (rectF.width() > viewWidth || rectF.height() > viewHeight) {
                            // Panning is allowed only when the mapped image exceeds the view in
                            // width or height; centerImage on the next draw pulls back any edge
                            // dragged inside the view.
                            mOffsetMatrix.postTranslate(xOffset, yOffset);
                        }
                    }

                } else if (mTouchMode == 2) {
                    mNewDist = FECommonUtility.getSpacing(event);
                    // Changes of 10 or less are ignored, and mOldDist is not updated then, so slow
                    // movement accumulates until it passes the threshold.
                    float DValue = Math.abs(mNewDist - mOldDist);

                    if ((mNewDist > 10f) && (DValue > 10f)) {
                        mIsScale = true;
                        // The ratio is added as a delta rather than multiplied: old 100 and new
                        // 150 give 1.5, so mScale 1 becomes 1.5. After the checks below mScale
                        // always ends between 1 and 2, and mIsScale turns false only when the sum
                        // fell below 1.
                        float scale = mNewDist / mOldDist;
                        mScale += scale - 1; //Record the current scale value.

                        if (mScale > 4.0f) {
                            mScale = 4.0f;
                            mIsScale = true;
                        }
                        if (mScale < 1.0f) {
                            mScale = 1.0f;
                            mIsScale = false;
                        }
                        if (mScale >= 2.0f) {
                            mScale = 2.0f;
                        }

                        mZoomMatrix.reset();
                        // The zoom center uses the pinch-start midpoint x and the view's vertical
                        // center, not the midpoint y.
                        mZoomMatrix.postScale(mScale, mScale, mMidStart.x,
                                getHeight() / 2);// 以双指中点的x为中心缩放

                        mOldDist = mNewDist; //Replace old distance with the latest distance
                    }
                }
            }
            break;

            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting any one finger ends both pinch and drag mode; the remaining finger does
                // nothing until a new ACTION_DOWN sets mode 1.
                mTouchMode = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;

            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                nNumberPoints = 0;
            }
            break;
        }

        invalidate();

        return true;
    }

    /**
     * True at 2 or above, the value that double tap treats as zoomed; FEShowPicture reads it to
     * leave flings to the default handler while zoomed.
     */
    public boolean isScale() {
        return mScale >= 2.0f;
    }

    /**
     * Changes only mScale; mZoomMatrix and mIsScale keep their values until the next double tap or
     * pinch rebuilds them, so the drawn zoom does not change here.
     */
    public void resetScale() {
        mScale = 1.0f;
    }

    /********************************
     * Clear image function
     *
     * @return void
     *****/
    public void clear() {
        // Both bitmaps are recycled and the fields nulled, so later draws paint only the
        // background and touches only invalidate.
        if (mAnimationBitmap != null) {
            mAnimationBitmap.recycle();
            mAnimationBitmap = null;
        }

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /********************************
     * Set Bitmap function
     *
     * @param bitmap , Bitmap
     * @return void
     *****/
    public void setCardImage(Bitmap bitmap) {

        // A null argument takes the else branch: mBitmap stays as it was, and only the base matrix
        // is reset to identity before redrawing.
        if (null != bitmap) {

            // 如果Bitmap和mBitmap不一样才回收旧的图片，(因为有可能会替它自己回收)
            if (mBitmap != bitmap && null != mBitmap && !mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
            }

            mBitmap = bitmap;

            // 每次载入新图片时都重置base matrix (zoom matrix不重置)
            setBaseMatrix(mBitmap, mBaseMatrix);

            // 每新载入图片时，清空offset map
            mOffsetMatrix.reset();

            // setZoomIn invalidates by itself when it succeeds, so only the other branch needs to
            // call invalidate.
            if (mIsZoomIn)
                setZoomIn();
            else
                invalidate();

        } else {
            mBaseMatrix.reset();
            invalidate();
        }
    }

    /********************************
     * setZoomIn function
     *
     * @return boolean
     *****/
    public boolean setZoomIn() {
        if (mBitmap != null) {
            // The offset matrix is applied last, so this 2x scale about the view center stacks on
            // top of mZoomMatrix; two calls give 4x from the offset alone.
            mOffsetMatrix.postScale(2, 2, getWidth() / 2f, getHeight() / 2f);
            invalidate();
            return true;
        }

        return false;
    }

    /**
     * Builds a fit-center transform: scale by the smaller of the view-to-bitmap ratios, then
     * translate by half the leftover space. Example: a 1000x500 bitmap in a 500x500 view gives
     * scale 0.5, a 500x250 image, paddingX 0 and paddingY 125.
     */
    private void setBaseMatrix(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null) {
            return;
        }
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float scale = Math.min(viewWidth / w, viewHeight / h);

        // setup the base matrix so that the image is centered and scaled
        // properly
        float paddingX = (viewWidth - w * scale) / 2;
        float paddingY = (viewHeight - h * scale) / 2;

        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate(paddingX, paddingY);
    }


    /**
     * Computes a translation that keeps the mapped image in bounds on each requested axis and
     * appends it to mOffsetMatrix. On each axis, an image smaller than the view is centered, and a
     * larger one has any gap at its start or end closed by moving that edge flush. Example: height
     * 500 in an 800 view with top 100 gives deltaY 150 - 100 = 50.
     */
    protected void centerImage(boolean horizontal, boolean vertical) {
        if (mBitmap != null) {
            float deltaX = 0, deltaY = 0;

            float w = mBitmap.getWidth();
            float h = mBitmap.getHeight();
            RectF rect = new RectF(0, 0, w, h);


            getImageViewMatrix().mapRect(rect);

            // if image is scaled and touches an edge, let the parent intercept touches again.
            if (mIsScale && (rect.right == getWidth() || rect.left == 0)) {
                // When zoomed and an edge lines up exactly with the view's left or right side, the
                // parent may intercept again, so a further horizontal drag can reach it.
                getParent().requestDisallowInterceptTouchEvent(false);
            }

            float height = rect.height();
            float width = rect.width();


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

            if (horizontal) {
                float viewWidth = getWidth();

                if (width < viewWidth) {
                    deltaX = (viewWidth - width) / 2 - rect.left;

                } else if (rect.left > 0) {
                    deltaX = -rect.left;

                } else if (rect.right < viewWidth) {
                    deltaX = viewWidth - rect.right;
                }
            }
            mOffsetMatrix.postTranslate(deltaX, deltaY);

        }
    }

    /**
     * Order matters: base fits the bitmap, zoom scales the fitted image, and offsets then move or
     * scale the result in view coordinates; applying offsets first would measure drags in bitmap
     * pixels.
     */
    protected Matrix getImageViewMatrix() {
        // The final matrix is computed as the concatenation of the base matrix,
        // the zoom matrix and the offset matrix.
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mZoomMatrix);
        mDisplayMatrix.postConcat(mOffsetMatrix);
        return mDisplayMatrix;
    }

}
