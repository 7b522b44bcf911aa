/*
 * Provides a transparent overlay that draws and edits a four-cornered crop frame: four corner
 * points joined by lines, plus four edge-midpoint handles. On a touch, isHitCorner records which
 * handle or frame interior was grabbed in mHitDirect. Each moveCorner call then moves that part
 * while keeping it inside mValidRegion and at least mSpace from the opposite side, and upCorner
 * either commits the new corners into the mLast* snapshot or rolls back a corner drag that crossed
 * the opposite diagonal. setValidRegion must run before setCornerFill or any drag, because all
 * clamping reads that rectangle. While a handle is held, a popup magnifier shows a circular cut of
 * PhotoView.mMagnifierBitmap; that popup and the offset and orientation fields are static, so
 * every instance shares them.
 */
package com.zenvetia.imageprocess;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zenvetia.ppbasicsupport.PPLog;

/**
 * All frame geometry lives in mutable PointF fields in view coordinates and is changed in place.
 * Each public mutator of that geometry ends with invalidate() so onDraw repaints, except
 * setValidRegion and setFrameCornerMode, which only store values.
 */
public class CornerView extends View {

    /**
     * Identifies the part of the frame the current gesture grabbed. LeftTop to RightBottom are the
     * corners; LRTMiddle, LLLMiddle, RRRMiddle and LRBMiddle are set by the hit tests on the top,
     * left, right and bottom midpoints; MoveFrame is the frame interior; None means nothing was
     * hit.
     */
    private enum Direct {
        LeftTop, RightTop, LeftBottom, RightBottom, LRTMiddle, LLLMiddle, RRRMiddle, LRBMiddle, MoveFrame, None
    } // 方向

    private static final String TAG = "CornerView";

    /**
     * Shared by all instances and created lazily by the first showMagnifier call; while it is null
     * the next call builds and places a new popup. This class never sets it back to null.
     */
    public static PopupWindow mMagnifierPopupWindow = null;

    /**
     * Magnifier radius in pixels; the initial value is replaced in init by the
     * imageprocess_Magnifier_size dimension.
     */
    private int mRADIUS = 45;
    /**
     * Handle diameter, replaced in init by the imageprocess_corner_size dimension truncated to a
     * whole pixel. mHalfSize is the drawing radius, and three times it is the half-width of each
     * touch zone.
     */
    private float mSize = 25f;
    private float mHalfSize = mSize / 2;
    /**
     * Corner positions in view pixels; every drag, hit test and draw reads these.
     */
    private PointF mLeftTop, mRightTop, mRightBottom, mLeftBottom;
    /**
     * Handle points for the top, left, right and bottom edges. They are recomputed from the
     * corners after every change, either as midpoints or as points placed on the edge line by
     * getCorrespondX/getCorrespondY.
     */
    private PointF mLeftTopAndRightTop, mLeftTopAndLeftBottom, mRightTopAndRightBottom,
                    mLeftBottomAndRightBottom;
    /**
     * Last accepted corners. setCornerFill, setCornerRect and a successful upCorner write them,
     * and a rejected corner drag in upCorner copies them back into the live corners.
     */
    private PointF mLastLeftTop, mLastRightTop, mLastRightBottom, mLastLeftBottom;
    /**
     * mPaint fills the handle circles; mLinePaint strokes the four edges.
     */
    private Paint mPaint, mLinePaint;
    /**
     * Minimum gap in pixels kept between opposing corners during drags. Each constructor first
     * loads imageprocess_corner_space, but init then replaces it with
     * imageprocess_corner_small_space, so the small value is the one in effect.
     */
    private int mSpace;
    /**
     * Latches for a top-edge drag. Once set, the drag freezes and the touch y at that moment is
     * stored; the latch releases only when the finger returns past that y (below it for the top
     * latch, above it for the bottom latch).
     */
    private boolean mLRTMiddleOverTop = false, mLRTMiddleOverBottom = false;
    private float mLRTMiddleOverTopY, mLRTMiddleOverBottomY;
    /**
     * The same latch scheme for a left-edge drag, keyed on touch x.
     */
    private boolean mLLLMiddleOverLeft = false, mLLLMiddleOverRight = false;
    private float mLLLMiddleOverLeftX, mLLLMiddleOverRightX;

    /**
     * Set to true at the end of every moveCorner call, even when no handle was hit; nothing in
     * this class clears it.
     */
    public boolean mIsMoveCorner = false;
    /**
     * Scratch rectangle shared by drawing and all hit tests, so its contents are valid only until
     * the next set() call.
     */
    private RectF mTempRectF = new RectF();

    /**
     * Touch anchor for MoveFrame drags. It is set on the hit and advanced only when a step is
     * applied, so each step moves the frame by the distance from the last applied position.
     */
    public float mMoveFrameX, mMoveFrameY;

    private Context mContext;
    /**
     * Bounds that drags may not leave. It is copied in by setValidRegion and stays empty until
     * then.
     */
    private RectF mValidRegion = new RectF();
    /**
     * Latest circular magnifier image; drawMagnifierPart creates a new bitmap on every call and
     * stores it here, and ReleaseBitmap recycles it.
     */
    private Bitmap mTargetBitmap;
    /**
     * Subtracted from view coordinates before dividing by PhotoView.mScale to find the matching
     * pixel in PhotoView.mMagnifierBitmap.
     */
    public static int mOffsetX;
    public static int mOffsetY;
    /**
     * Chooses between the portrait and landscape placement when the popup is first shown.
     */
    public static int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Content view of the popup, created by this instance's first showMagnifier call that builds
     * the popup.
     */
    private ImageButton mMagnifier = null;
    /**
     * -1 means no frame hit has been recorded yet. checkHitFrame uses it to refuse a frame hit
     * that arrives within 250 ms of the previous one.
     */
    private long mLastTouchTime = -1; // 上次移動frame時的時間

    /**
     * 0 to 4 select which handles are drawn and hit-tested, and modes 1 and 4 also keep the frame
     * rectangular during corner drags. With any other value onDraw draws only the edges and
     * isHitCorner can only hit the frame interior.
     */
    private int mCutFrameMode;
    /**
     * When true, a touch inside the frame that misses every handle starts a whole-frame drag.
     */
    private boolean mIsCanMoveFrame;
    /**
     * Written by the hit tests and read by moveCorner, upCorner and showMagnifier. It is reset to
     * None on a miss, so the following moveCorner and upCorner calls leave the geometry alone.
     */
    private Direct mHitDirect = Direct.None;

    /**
     * The three constructors match the standard View constructors for code, XML inflation and a
     * style attribute, and all end in init().
     */
    public CornerView(Context context) {
        super(context);
        PPLog.releaseLog(TAG, "CornerView 1");
        mContext = context;
        // This value is overwritten inside init(), so only the assignment made in init takes
        // effect.
        mSpace = (int) mContext.getResources().getDimension(R.dimen.imageprocess_corner_space);
        init();
        PPLog.releaseLog(TAG, "CornerView 1 Leave");
    }

    public CornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PPLog.releaseLog(TAG, "CornerView 2");
        mContext = context;
        mSpace = (int) mContext.getResources().getDimension(R.dimen.imageprocess_corner_space);
        init();
        PPLog.releaseLog(TAG, "CornerView 2 Leave");
    }

    public CornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PPLog.releaseLog(TAG, "CornerView 3");
        mContext = context;
        mSpace = (int) mContext.getResources().getDimension(R.dimen.imageprocess_corner_space);
        init();
        PPLog.releaseLog(TAG, "CornerView 3 Leave");
    }

    /**
     * Loads the size resources, allocates every PointF once (they are reused for the view's
     * lifetime), sets provisional positions and builds the paints.
     */
    private void init() {
        PPLog.releaseLog(TAG, "init");

        // Dimensions come back as floats in pixels; the int casts drop the fraction, so handle and
        // magnifier sizes are whole pixels.
        mSize = (int) mContext.getResources().getDimension(R.dimen.imageprocess_corner_size);
        mRADIUS = (int) mContext.getResources().getDimension(R.dimen.imageprocess_Magnifier_size);
        mHalfSize = mSize / 2;
        mSpace = (int) mContext.getResources().getDimension(R.dimen.imageprocess_corner_small_space);

        mLeftTop = new PointF();
        mRightTop = new PointF();
        mRightBottom = new PointF();
        mLeftBottom = new PointF();
        mLeftTopAndRightTop = new PointF();
        mLeftTopAndLeftBottom = new PointF();
        mRightTopAndRightBottom = new PointF();
        mLeftBottomAndRightBottom = new PointF();
        mLastLeftTop = new PointF();
        mLastRightTop = new PointF();
        mLastRightBottom = new PointF();
        mLastLeftBottom = new PointF();

        // getWidth() and getHeight() are still 0 during construction because the view has not been
        // laid out yet, so these provisional positions sit around the origin. setCornerRect or
        // setCornerFill replaces them.
        mLeftTop.set(mSize / 2, mSize / 2);
        mRightTop.set(getWidth() - mSize / 2, mSize / 2);
        mLeftBottom.set(mSize / 2, getHeight() - mSize / 2);
        mRightBottom.set(getWidth() - mSize / 2, getHeight() - mSize / 2);
        mLeftTopAndRightTop.set((mLeftTop.x + mRightTop.x) / 2, mSize / 2);
        mLeftTopAndLeftBottom.set(mSize / 2, (mLeftTop.y + mLeftBottom.y) / 2);
        mRightTopAndRightBottom.set(mRightTop.x, (mRightTop.y + mRightBottom.y) / 2);
        mLeftBottomAndRightBottom.set((mLeftTop.x + mRightTop.x) / 2,
                        (mRightTop.y + mRightBottom.y) / 2);

        // 頂點circle的繪圖物件
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.worlddictionary_recognize_action_bar));
        // Alpha 150 of 255 makes the handles semi-transparent over the image.
        mPaint.setAlpha(150);

        // 線的繪圖物件
        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.worlddictionary_recognize_action_bar));
        mLinePaint.setAlpha(150);
        // STROKE draws only the outline, so the lines do not fill the frame.
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(3f);

        // A transparent background lets the image below show through everywhere except the drawn
        // frame.
        setBackgroundColor(Color.TRANSPARENT);
        PPLog.releaseLog(TAG, "init Leave");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout the width or height is 0, so nothing is drawn until the view has
        // a size.
        super.onDraw(canvas);
        PPLog.releaseLog(TAG, "onDraw");
        if (getWidth() != 0 && getHeight() != 0) {
            canvas.drawLine(mLeftTop.x, mLeftTop.y, mRightTop.x, mRightTop.y, mLinePaint);
            canvas.drawLine(mLeftTop.x, mLeftTop.y, mLeftBottom.x, mLeftBottom.y, mLinePaint);
            canvas.drawLine(mLeftBottom.x, mLeftBottom.y, mRightBottom.x, mRightBottom.y,
                            mLinePaint);
            canvas.drawLine(mRightTop.x, mRightTop.y, mRightBottom.x, mRightBottom.y, mLinePaint);

            // Mode table: 0 shows midpoints and hides corners, 1 and 2 show corners and hide
            // midpoints, 3 and 4 show both. A hidden set is still drawn, but with the paint from
            // R.color.transparent instead of mPaint. Other mode values leave only the four lines.
            switch (mCutFrameMode) {
                case 0:
                    setMidCorner(canvas, false);
                    setCorner(canvas, true);
                    break;
                case 1:
                    setMidCorner(canvas, true);
                    setCorner(canvas, false);
                    break;
                case 2:
                    setMidCorner(canvas, true);
                    setCorner(canvas, false);
                    break;
                case 3:
                    setMidCorner(canvas, false);
                    setCorner(canvas, false);
                    break;
                case 4:
                    setMidCorner(canvas, false);
                    setCorner(canvas, false);
                    break;
            }
        }
        PPLog.releaseLog(TAG, "onDraw Leave");
    }

    // Edge節點
    private void setMidCorner(Canvas canvas, boolean isHit) {
        // Each handle is a circle of diameter mSize centred on its point. With false the circles
        // use mPaint; with true they use a Paint built here from R.color.transparent.
        if (!isHit) {
            mTempRectF.set(mLeftTopAndRightTop.x - mHalfSize, mLeftTopAndRightTop.y - mHalfSize,
                            mLeftTopAndRightTop.x + mHalfSize, mLeftTopAndRightTop.y + mHalfSize);
            canvas.drawOval(mTempRectF, mPaint);

            mTempRectF.set(mLeftTopAndLeftBottom.x - mHalfSize,
                            mLeftTopAndLeftBottom.y - mHalfSize,
                            mLeftTopAndLeftBottom.x + mHalfSize,
                            mLeftTopAndLeftBottom.y + mHalfSize);
            canvas.drawOval(mTempRectF, mPaint);

            mTempRectF.set(mRightTopAndRightBottom.x - mHalfSize,
                            mRightTopAndRightBottom.y - mHalfSize,
                            mRightTopAndRightBottom.x + mHalfSize,
                            mRightTopAndRightBottom.y + mHalfSize);
            canvas.drawOval(mTempRectF, mPaint);

            mTempRectF.set(mLeftBottomAndRightBottom.x - mHalfSize,
                            mLeftBottomAndRightBottom.y - mHalfSize,
                            mLeftBottomAndRightBottom.x + mHalfSize,
                            mLeftBottomAndRightBottom.y + mHalfSize);
            canvas.drawOval(mTempRectF, mPaint);
        } else {
            // This Paint is allocated on every draw that takes this branch.
            Paint korPaint = new Paint();
            korPaint.setColor(getResources().getColor(R.color.transparent));

            mTempRectF.set(mLeftTopAndRightTop.x - mHalfSize, mLeftTopAndRightTop.y - mHalfSize,
                            mLeftTopAndRightTop.x + mHalfSize, mLeftTopAndRightTop.y + mHalfSize);
            canvas.drawOval(mTempRectF, korPaint);

            mTempRectF.set(mLeftTopAndLeftBottom.x - mHalfSize,
                            mLeftTopAndLeftBottom.y - mHalfSize,
                            mLeftTopAndLeftBottom.x + mHalfSize,
                            mLeftTopAndLeftBottom.y + mHalfSize);
            canvas.drawOval(mTempRectF, korPaint);

            mTempRectF.set(mRightTopAndRightBottom.x - mHalfSize,
                            mRightTopAndRightBottom.y - mHalfSize,
                            mRightTopAndRightBottom.x + mHalfSize,
                            mRightTopAndRightBottom.y + mHalfSize);
            canvas.drawOval(mTempRectF, korPaint);

            mTempRectF.set(mLeftBottomAndRightBottom.x - mHalfSize,
                            mLeftBottomAndRightBottom.y - mHalfSize,
                            mLeftBottomAndRightBottom.x + mHalfSize,
                            mLeftBottomAndRightBottom.y + mHalfSize);
            canvas.drawOval(mTempRectF, korPaint);
        }
    }

    private void setCorner(Canvas canvas, boolean isHit) {
        // Same pattern as setMidCorner, applied to the four corners.
        if (!isHit) {
            mTempRectF.set(mLeftTop.x - mHalfSize, mLeftTop.y - mHalfSize, mLeftTop.x + mHalfSize,
                            mLeftTop.y + mHalfSize);
            canvas.drawOval(mTempRectF, mPaint);

            mTempRectF.set(mRightTop.x - mHalfSize, mRightTop.y - mHalfSize, mRightTop.x
                            + mHalfSize, mRightTop.y + mHalfSize);
            canvas.drawOval(mTempRectF, mPaint);

            mTempRectF.set(mLeftBottom.x - mHalfSize, mLeftBottom.y - mHalfSize, mLeftBottom.x
                            + mHalfSize, mLeftBottom.y + mHalfSize);
            canvas.drawOval(mTempRectF, mPaint);

            mTempRectF.set(mRightBottom.x - mHalfSize, mRightBottom.y - mHalfSize,
                            mRightBottom.x + mHalfSize, mRightBottom.y + mHalfSize);
            canvas.drawOval(mTempRectF, mPaint);
        } else {
            Paint korPaint = new Paint();
            korPaint.setColor(getResources().getColor(R.color.transparent));

            mTempRectF.set(mLeftTop.x - mHalfSize, mLeftTop.y - mHalfSize, mLeftTop.x + mHalfSize,
                            mLeftTop.y + mHalfSize);
            canvas.drawOval(mTempRectF, korPaint);

            mTempRectF.set(mRightTop.x - mHalfSize, mRightTop.y - mHalfSize, mRightTop.x
                            + mHalfSize, mRightTop.y + mHalfSize);
            canvas.drawOval(mTempRectF, korPaint);

            mTempRectF.set(mLeftBottom.x - mHalfSize, mLeftBottom.y - mHalfSize, mLeftBottom.x
                            + mHalfSize, mLeftBottom.y + mHalfSize);
            canvas.drawOval(mTempRectF, korPaint);

            mTempRectF.set(mRightBottom.x - mHalfSize, mRightBottom.y - mHalfSize,
                            mRightBottom.x + mHalfSize, mRightBottom.y + mHalfSize);
            canvas.drawOval(mTempRectF, korPaint);
        }
    }

    /**
     * Returns true when the touch grabs something. As side effects it sets mHitDirect and, for any
     * handle, shows the magnifier at the touch point. Handle types follow the same mode table as
     * onDraw.
     */
    public boolean isHitCorner(float x, float y) {
        boolean isHitCorner = false;

        switch (mCutFrameMode) {
            case 0:
                isHitCorner = checkHitMidCorner(x, y);
                break;
            case 1:
                isHitCorner = checkHitCorner(x, y);
                break;
            case 2:
                isHitCorner = checkHitCorner(x, y);
                break;
            case 3:
                // In modes 3 and 4 midpoints are tested before corners, so where their zones
                // overlap the midpoint wins.
                isHitCorner = checkHitMidCorner(x, y);

                // 判断是否点击到了四角
                if (!isHitCorner) {
                    isHitCorner = checkHitCorner(x, y);
                }
                break;
            case 4:
                isHitCorner = checkHitMidCorner(x, y);

                // 判断是否点击到了四角
                if (!isHitCorner) {
                    isHitCorner = checkHitCorner(x, y);
                }
                break;
        }

        // The frame interior is considered only after every enabled handle has missed, so handles
        // near the inside of the frame still take priority.
        if (mIsCanMoveFrame) {
            if (!isHitCorner) {
                isHitCorner = checkHitFrame(x, y);
            }
        }

        if (isHitCorner) {
            return true;
        } else {
            // Clearing the direction on a miss stops a later moveCorner or upCorner from acting on
            // the handle from a previous gesture.
            mHitDirect = CornerView.Direct.None;
            return false;
        }
    }

    private boolean checkHitMidCorner(float aX, float aY) {
        // Each touch zone is a square of half-width three times mHalfSize, wider than the drawn
        // circle. With mSize 20, for example, the square is 60 by 60 pixels around the point.
        // Zones are tried top, left, right, bottom, and the first containing one wins.
        mTempRectF.set(mLeftTopAndRightTop.x - mHalfSize * 3, mLeftTopAndRightTop.y - mHalfSize * 3,
                        mLeftTopAndRightTop.x + mHalfSize * 3, mLeftTopAndRightTop.y + mHalfSize
                                        * 3);
        if (mTempRectF.contains(aX, aY)) {
            mHitDirect = Direct.LRTMiddle;
            showMagnifier((int) aX, (int) aY);
            return true;
        }

        mTempRectF.set(mLeftTopAndLeftBottom.x - mHalfSize * 3,
                        mLeftTopAndLeftBottom.y - mHalfSize * 3,
                        mLeftTopAndLeftBottom.x + mHalfSize * 3,
                        mLeftTopAndLeftBottom.y + mHalfSize * 3);
        if (mTempRectF.contains(aX, aY)) {
            mHitDirect = Direct.LLLMiddle;
            showMagnifier((int) aX, (int) aY);
            return true;
        }

        mTempRectF.set(mRightTopAndRightBottom.x - mHalfSize * 3,
                        mRightTopAndRightBottom.y - mHalfSize * 3,
                        mRightTopAndRightBottom.x + mHalfSize * 3,
                        mRightTopAndRightBottom.y + mHalfSize * 3);
        if (mTempRectF.contains(aX, aY)) {
            mHitDirect = Direct.RRRMiddle;
            showMagnifier((int) aX, (int) aY);
            return true;
        }

        mTempRectF.set(mLeftBottomAndRightBottom.x - mHalfSize * 3,
                        mLeftBottomAndRightBottom.y - mHalfSize * 3,
                        mLeftBottomAndRightBottom.x + mHalfSize * 3,
                        mLeftBottomAndRightBottom.y + mHalfSize * 3);
        if (mTempRectF.contains(aX, aY)) {
            mHitDirect = Direct.LRBMiddle;
            showMagnifier((int) aX, (int) aY);
            return true;
        }

        return false;
    }

    private boolean checkHitCorner(float aX, float aY) {
        // Same zone size as the midpoints; corners are tried left-top, right-top, left-bottom,
        // right-bottom.
        mTempRectF.set(mLeftTop.x - mHalfSize * 3, mLeftTop.y - mHalfSize * 3, mLeftTop.x
                        + mHalfSize * 3, mLeftTop.y + mHalfSize * 3);
        if (mTempRectF.contains(aX, aY)) {
            mHitDirect = Direct.LeftTop;
            showMagnifier((int) aX, (int) aY);
            return true;
        }

        mTempRectF.set(mRightTop.x - mHalfSize * 3, mRightTop.y - mHalfSize * 3, mRightTop.x
                        + mHalfSize * 3, mRightTop.y + mHalfSize * 3);
        if (mTempRectF.contains(aX, aY)) {
            mHitDirect = Direct.RightTop;
            showMagnifier((int) aX, (int) aY);
            return true;
        }

        mTempRectF.set(mLeftBottom.x - mHalfSize * 3, mLeftBottom.y - mHalfSize * 3, mLeftBottom.x
                        + mHalfSize * 3, mLeftBottom.y + mHalfSize * 3);
        if (mTempRectF.contains(aX, aY)) {
            mHitDirect = Direct.LeftBottom;
            showMagnifier((int) aX, (int) aY);
            return true;
        }

        mTempRectF.set(mRightBottom.x - mHalfSize * 3, mRightBottom.y - mHalfSize * 3,
                        mRightBottom.x + mHalfSize * 3, mRightBottom.y + mHalfSize * 3);
        if (mTempRectF.contains(aX, aY)) {
            mHitDirect = Direct.RightBottom;
            showMagnifier((int) aX, (int) aY);
            return true;
        }
        return false;
    }

    private boolean checkHitFrame(float aX, float aY) {
        // The test uses the axis-aligned box spanned by the left-top and right-bottom corners, not
        // the exact quadrilateral. RectF.contains is false when that box is empty or inverted, so
        // such a frame cannot be dragged.
        mTempRectF.set(mLeftTop.x, mLeftTop.y, mRightBottom.x, mRightBottom.y);
        if (mTempRectF.contains(aX, aY)) {
            long currentTouchTime = System.currentTimeMillis();
            // A hit within 250 ms of the previous frame hit is refused, and the stamp still moves
            // forward, so rapid taps keep being refused. Example: hits at 0, 100, 300 and 600 ms
            // give accept, refuse, refuse (200 ms since 100), accept.
            if (mLastTouchTime != -1 && currentTouchTime - mLastTouchTime < 250) {
                mLastTouchTime = currentTouchTime;
                return false;
            }

            mLastTouchTime = currentTouchTime;
            mHitDirect = Direct.MoveFrame;
            // Records the anchor that the MoveFrame branch of moveCorner measures its deltas from.
            // Unlike handle hits, no magnifier is shown.
            mMoveFrameX = aX;
            mMoveFrameY = aY;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Snaps the frame to the full valid region. It reads mValidRegion, so setValidRegion must be
     * called first.
     */
    public void setCornerFill() {
        PPLog.releaseLog(TAG, "setCornerFill");

        mLeftBottom.x = mValidRegion.left;
        mLeftBottom.y = mValidRegion.bottom;
        mRightBottom.x = mValidRegion.right;
        mRightBottom.y = mValidRegion.bottom;
        mLeftTop.x = mValidRegion.left;
        mLeftTop.y = mValidRegion.top;
        mRightTop.x = mValidRegion.right;
        mRightTop.y = mValidRegion.top;

        // Midpoints are recomputed from the new corners so the handles line up with the edges.
        mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
        mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

        mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
        mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

        mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
        mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

        mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
        mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;

        // The snapshot equals the live corners, so a rejected corner drag rolls back to this
        // full-region frame.
        mLastLeftBottom.x = mValidRegion.left;
        mLastLeftBottom.y = mValidRegion.bottom;
        mLastRightBottom.x = mValidRegion.right;
        mLastRightBottom.y = mValidRegion.bottom;
        mLastLeftTop.x = mValidRegion.left;
        mLastLeftTop.y = mValidRegion.top;
        mLastRightTop.x = mValidRegion.right;
        mLastRightTop.y = mValidRegion.top;

        invalidate();

        PPLog.releaseLog(TAG, "setCornerFill Leave");
    }

    /**
     * Takes eight floats as four x,y pairs; fewer than eight raises ArrayIndexOutOfBoundsException
     * when ImageProcessMain.staticIsTurnImage is 0, 1 or 2.
     */
    public void setCornerRect(float point[]) {
        PPLog.releaseLog(TAG, "setCornerRect");

        // The pair order depends on ImageProcessMain.staticIsTurnImage. With 0, pairs 0 to 3 are
        // left-bottom, right-bottom, left-top, right-top, the same layout getCornerRect writes.
        // With 1 they are right-bottom, right-top, left-bottom, left-top; with 2 they are
        // left-top, left-bottom, right-top, right-bottom. Any other value leaves the corners as
        // they were.
        if (ImageProcessMain.staticIsTurnImage == 1) {
            mLeftBottom.x = point[4];
            mLeftBottom.y = point[5];
            mRightBottom.x = point[0];
            mRightBottom.y = point[1];
            mLeftTop.x = point[6];
            mLeftTop.y = point[7];
            mRightTop.x = point[2];
            mRightTop.y = point[3];
        } else if (ImageProcessMain.staticIsTurnImage == 2) {
            mLeftBottom.x = point[2];
            mLeftBottom.y = point[3];
            mRightBottom.x = point[6];
            mRightBottom.y = point[7];
            mLeftTop.x = point[0];
            mLeftTop.y = point[1];
            mRightTop.x = point[4];
            mRightTop.y = point[5];
        } else if (ImageProcessMain.staticIsTurnImage == 0) {
            mLeftBottom.x = point[0];
            mLeftBottom.y = point[1];
            mRightBottom.x = point[2];
            mRightBottom.y = point[3];
            mLeftTop.x = point[4];
            mLeftTop.y = point[5];
            mRightTop.x = point[6];
            mRightTop.y = point[7];
        }

        // The midpoints are derived from whichever corners are now set, including unchanged ones.
        mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
        mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;
        mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
        mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;
        mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
        mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;
        mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
        mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;

        // The snapshot uses the same mapping, so after this call the live corners and the rollback
        // point agree.
        if (ImageProcessMain.staticIsTurnImage == 1) {
            mLastLeftBottom.x = point[4];
            mLastLeftBottom.y = point[5];
            mLastRightBottom.x = point[0];
            mLastRightBottom.y = point[1];
            mLastLeftTop.x = point[6];
            mLastLeftTop.y = point[7];
            mLastRightTop.x = point[2];
            mLastRightTop.y = point[3];
        } else if (ImageProcessMain.staticIsTurnImage == 2) {
            mLastLeftBottom.x = point[2];
            mLastLeftBottom.y = point[3];
            mLastRightBottom.x = point[6];
            mLastRightBottom.y = point[7];
            mLastLeftTop.x = point[0];
            mLastLeftTop.y = point[1];
            mLastRightTop.x = point[4];
            mLastRightTop.y = point[5];
        } else if (ImageProcessMain.staticIsTurnImage == 0) {
            mLastLeftBottom.x = point[0];
            mLastLeftBottom.y = point[1];
            mLastRightBottom.x = point[2];
            mLastRightBottom.y = point[3];
            mLastLeftTop.x = point[4];
            mLastLeftTop.y = point[5];
            mLastRightTop.x = point[6];
            mLastRightTop.y = point[7];
        }

        invalidate();

        PPLog.releaseLog(TAG, "setCornerRect Leave");
    }

    /**
     * Writes left-bottom, right-bottom, left-top, right-top into point[0..7]; the caller supplies
     * an array of at least eight floats. It does not apply ImageProcessMain.staticIsTurnImage, so
     * only with value 0 does it produce the same layout setCornerRect reads.
     */
    public void getCornerRect(float point[]) {
        PPLog.releaseLog(TAG, "getCornerRect");

        point[0] = mLeftBottom.x;
        point[1] = mLeftBottom.y;
        point[2] = mRightBottom.x;
        point[3] = mRightBottom.y;
        point[4] = mLeftTop.x;
        point[5] = mLeftTop.y;
        point[6] = mRightTop.x;
        point[7] = mRightTop.y;

        PPLog.releaseLog(TAG, "getCornerRect Leave");
    }

    /**
     * Builds the line y = k*x + b through the first two points and returns the truncated value of
     * (line y at touchPointX) minus touchPointY. Because screen y grows downward, a positive
     * result means the touch point lies above the line on screen, and truncation turns anything
     * within one pixel into 0. Example: points (0,0) and (10,10) give k 1 and b 0, so touch (5,2)
     * gives 5 - 2 = 3.
     */
    public int calculationPoints(float firstPointX, float firstPointY, float secondPointX,
                    float secondPointY, float touchPointX, float touchPointY) {
        PPLog.releaseLog(TAG, "calculationPoints");

        float k, b;
        int sum;

        // When the two x values are equal this float division gives an infinite or NaN slope, and
        // the int cast below follows Java's float-to-int rules, with NaN becoming 0.
        k = ((secondPointY - firstPointY) / (secondPointX - firstPointX));
        b = firstPointY - k * (firstPointX);
        sum = (int) (k * touchPointX - touchPointY + b);

        PPLog.releaseLog(TAG, "calculationPoints Leave, sum = " + sum);

        return sum;
    }

    /**
     * Runs when the finger lifts. A corner drag is checked against the diagonal joining the two
     * neighbouring corners; if the moved corner ended on the wrong side, all four corners return
     * to the snapshot, otherwise the snapshot takes the new corners. Midpoint drags always commit,
     * and MoveFrame and None match no case, so only the redraw runs.
     */
    public void upCorner() {
        PPLog.releaseLog(TAG, "upCorner");
        switch (mHitDirect) {
            case LeftTop:

                // The left-top corner must not fall below the right-top to left-bottom diagonal.
                // Example: right-top (100,0) and left-bottom (0,100) give k -1 and b 100. Left-top
                // (10,10) gives 80 and is kept, while (80,80) gives -60 and is rolled back.
                if (calculationPoints(mRightTop.x, mRightTop.y, mLeftBottom.x, mLeftBottom.y,
                                mLeftTop.x, mLeftTop.y) < 0) {
                    mLeftBottom.x = mLastLeftBottom.x;
                    mLeftBottom.y = mLastLeftBottom.y;
                    mRightBottom.x = mLastRightBottom.x;
                    mRightBottom.y = mLastRightBottom.y;
                    mLeftTop.x = mLastLeftTop.x;
                    mLeftTop.y = mLastLeftTop.y;
                    mRightTop.x = mLastRightTop.x;
                    mRightTop.y = mLastRightTop.y;

                    // After a rollback the midpoints are rebuilt from the restored corners so the
                    // handles line up with the edges again.
                    mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
                    mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

                    mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
                    mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

                    mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
                    mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

                    mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
                    mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
                } else {
                    // The accepted shape becomes the new rollback point for the next corner drag.
                    mLastLeftBottom.x = mLeftBottom.x;
                    mLastLeftBottom.y = mLeftBottom.y;
                    mLastRightBottom.x = mRightBottom.x;
                    mLastRightBottom.y = mRightBottom.y;
                    mLastLeftTop.x = mLeftTop.x;
                    mLastLeftTop.y = mLeftTop.y;
                    mLastRightTop.x = mRightTop.x;
                    mLastRightTop.y = mRightTop.y;
                }

                break;
            case RightTop:

                // The right-top corner is tested against the left-top to right-bottom diagonal and
                // must stay on or above it (result not negative).
                if (calculationPoints(mLeftTop.x, mLeftTop.y, mRightBottom.x, mRightBottom.y,
                                mRightTop.x, mRightTop.y) < 0) {
                    mLeftBottom.x = mLastLeftBottom.x;
                    mLeftBottom.y = mLastLeftBottom.y;
                    mRightBottom.x = mLastRightBottom.x;
                    mRightBottom.y = mLastRightBottom.y;
                    mLeftTop.x = mLastLeftTop.x;
                    mLeftTop.y = mLastLeftTop.y;
                    mRightTop.x = mLastRightTop.x;
                    mRightTop.y = mLastRightTop.y;

                    mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
                    mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

                    mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
                    mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

                    mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
                    mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

                    mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
                    mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
                } else {
                    mLastLeftBottom.x = mLeftBottom.x;
                    mLastLeftBottom.y = mLeftBottom.y;
                    mLastRightBottom.x = mRightBottom.x;
                    mLastRightBottom.y = mRightBottom.y;
                    mLastLeftTop.x = mLeftTop.x;
                    mLastLeftTop.y = mLeftTop.y;
                    mLastRightTop.x = mRightTop.x;
                    mLastRightTop.y = mRightTop.y;
                }

                break;
            case LeftBottom:

                // Bottom corners use the opposite sign: the left-bottom corner must stay on or
                // below the left-top to right-bottom diagonal, so a positive result rolls back.
                if (calculationPoints(mLeftTop.x, mLeftTop.y, mRightBottom.x, mRightBottom.y,
                                mLeftBottom.x, mLeftBottom.y) > 0) {
                    mLeftBottom.x = mLastLeftBottom.x;
                    mLeftBottom.y = mLastLeftBottom.y;
                    mRightBottom.x = mLastRightBottom.x;
                    mRightBottom.y = mLastRightBottom.y;
                    mLeftTop.x = mLastLeftTop.x;
                    mLeftTop.y = mLastLeftTop.y;
                    mRightTop.x = mLastRightTop.x;
                    mRightTop.y = mLastRightTop.y;

                    mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
                    mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

                    mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
                    mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

                    mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
                    mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

                    mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
                    mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
                } else {
                    mLastLeftBottom.x = mLeftBottom.x;
                    mLastLeftBottom.y = mLeftBottom.y;
                    mLastRightBottom.x = mRightBottom.x;
                    mLastRightBottom.y = mRightBottom.y;
                    mLastLeftTop.x = mLeftTop.x;
                    mLastLeftTop.y = mLeftTop.y;
                    mLastRightTop.x = mRightTop.x;
                    mLastRightTop.y = mRightTop.y;
                }

                break;
            case RightBottom:

                // The right-bottom corner must stay on or below the right-top to left-bottom
                // diagonal.
                if (calculationPoints(mRightTop.x, mRightTop.y, mLeftBottom.x, mLeftBottom.y,
                                mRightBottom.x, mRightBottom.y) > 0) {
                    mLeftBottom.x = mLastLeftBottom.x;
                    mLeftBottom.y = mLastLeftBottom.y;
                    mRightBottom.x = mLastRightBottom.x;
                    mRightBottom.y = mLastRightBottom.y;
                    mLeftTop.x = mLastLeftTop.x;
                    mLeftTop.y = mLastLeftTop.y;
                    mRightTop.x = mLastRightTop.x;
                    mRightTop.y = mLastRightTop.y;

                    mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
                    mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

                    mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
                    mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

                    mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
                    mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

                    mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
                    mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
                } else {
                    mLastLeftBottom.x = mLeftBottom.x;
                    mLastLeftBottom.y = mLeftBottom.y;
                    mLastRightBottom.x = mRightBottom.x;
                    mLastRightBottom.y = mRightBottom.y;
                    mLastLeftTop.x = mLeftTop.x;
                    mLastLeftTop.y = mLeftTop.y;
                    mLastRightTop.x = mRightTop.x;
                    mLastRightTop.y = mRightTop.y;
                }

                break;
            // Midpoint drags keep their own limits while moving, so they are committed without a
            // diagonal test.
            case LRTMiddle:

                mLastLeftBottom.x = mLeftBottom.x;
                mLastLeftBottom.y = mLeftBottom.y;
                mLastRightBottom.x = mRightBottom.x;
                mLastRightBottom.y = mRightBottom.y;
                mLastLeftTop.x = mLeftTop.x;
                mLastLeftTop.y = mLeftTop.y;
                mLastRightTop.x = mRightTop.x;
                mLastRightTop.y = mRightTop.y;

                break;
            case LLLMiddle:
                mLastLeftBottom.x = mLeftBottom.x;
                mLastLeftBottom.y = mLeftBottom.y;
                mLastRightBottom.x = mRightBottom.x;
                mLastRightBottom.y = mRightBottom.y;
                mLastLeftTop.x = mLeftTop.x;
                mLastLeftTop.y = mLeftTop.y;
                mLastRightTop.x = mRightTop.x;
                mLastRightTop.y = mRightTop.y;

                break;
            case RRRMiddle:
                mLastLeftBottom.x = mLeftBottom.x;
                mLastLeftBottom.y = mLeftBottom.y;
                mLastRightBottom.x = mRightBottom.x;
                mLastRightBottom.y = mRightBottom.y;
                mLastLeftTop.x = mLeftTop.x;
                mLastLeftTop.y = mLeftTop.y;
                mLastRightTop.x = mRightTop.x;
                mLastRightTop.y = mRightTop.y;

                break;
            case LRBMiddle:
                mLastLeftBottom.x = mLeftBottom.x;
                mLastLeftBottom.y = mLeftBottom.y;
                mLastRightBottom.x = mRightBottom.x;
                mLastRightBottom.y = mRightBottom.y;
                mLastLeftTop.x = mLeftTop.x;
                mLastLeftTop.y = mLeftTop.y;
                mLastRightTop.x = mRightTop.x;
                mLastRightTop.y = mRightTop.y;

                break;
        }

        // Redraws after either a rollback or a commit.
        invalidate();

        PPLog.releaseLog(TAG, "upCorner Leave");
    }

    /**
     * Moves whatever mHitDirect names toward the touch point, after limiting the point to
     * mValidRegion and to the mSpace gap from the opposite corners.
     */
    public void moveCorner(float aX, float aY) {
        // The left and top edges clamp to the edge itself, the right and bottom edges to one pixel
        // inside. Example: with a region from 0 to 500, aX 600 becomes 499.
        if (aX <= mValidRegion.left) {
            aX = mValidRegion.left;
        }
        if (aX >= mValidRegion.right) {
            aX = mValidRegion.right - 1;
        }
        if (aY <= mValidRegion.top) {
            aY = mValidRegion.top;
        }
        if (aY >= mValidRegion.bottom) {
            aY = mValidRegion.bottom - 1;
        }
        switch (mHitDirect) {
            case LeftTop:
                // The left-top corner stays mSpace left of both right corners and mSpace above
                // both bottom corners. Example: right-top x 300, right-bottom x 280 and mSpace 20
                // cap aX at 260.
                if (aX > mRightTop.x - mSpace) {
                    aX = mRightTop.x - mSpace;
                }
                if (aX > mRightBottom.x - mSpace) {
                    aX = mRightBottom.x - mSpace;
                }
                if (aY > mLeftBottom.y - mSpace) {
                    aY = mLeftBottom.y - mSpace;
                }
                if (aY > mRightBottom.y - mSpace) {
                    aY = mRightBottom.y - mSpace;
                }
                mLeftTop.x = aX;
                mLeftTop.y = aY;
                showMagnifier((int) aX, (int) aY);
                // In modes 1 and 4 the frame stays an axis-aligned rectangle: the left-bottom
                // corner takes the new x and the right-top corner the new y, so the midpoints of
                // the far edges, which those corners touch, are recomputed too.
                if ((mCutFrameMode == 1) || (mCutFrameMode == 4)) {
                    mLeftBottom.x = aX;
                    mRightTop.y = aY;

                    mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
                    mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;
                    mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
                    mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
                }
                // The two edges meeting at the moved corner always change, so their midpoints are
                // recomputed in every mode.
                mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
                mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;
                mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
                mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;
                invalidate();
                break;
            case RightTop:
                // Mirror of the left-top case: x stays mSpace right of both left corners, y stays
                // mSpace above both bottom corners.
                if (aX < mLeftTop.x + mSpace) {
                    aX = mLeftTop.x + mSpace;
                }
                if (aX < mLeftBottom.x + mSpace) {
                    aX = mLeftBottom.x + mSpace;
                }
                if (aY > mLeftBottom.y - mSpace) {
                    aY = mLeftBottom.y - mSpace;
                }
                if (aY > mRightBottom.y - mSpace) {
                    aY = mRightBottom.y - mSpace;
                }
                mRightTop.x = aX;
                mRightTop.y = aY;
                showMagnifier((int) aX, (int) aY);
                // In rectangle modes the right-bottom corner follows x and the left-top corner
                // follows y.
                if ((mCutFrameMode == 1) || (mCutFrameMode == 4)) {
                    mRightBottom.x = aX;
                    mLeftTop.y = aY;
                    mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
                    mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;
                    mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
                    mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
                }
                mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
                mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;
                mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
                mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;
                invalidate();
                break;
            case LeftBottom:
                // x stays mSpace left of both right corners, y stays mSpace below both top
                // corners.
                if (aX > mRightTop.x - mSpace) {
                    aX = mRightTop.x - mSpace;
                }
                if (aX > mRightBottom.x - mSpace) {
                    aX = mRightBottom.x - mSpace;
                }
                if (aY < mLeftTop.y + mSpace) {
                    aY = mLeftTop.y + mSpace;
                }
                if (aY < mRightTop.y + mSpace) {
                    aY = mRightTop.y + mSpace;
                }
                mLeftBottom.x = aX;
                mLeftBottom.y = aY;
                showMagnifier((int) aX, (int) aY);
                if ((mCutFrameMode == 1) || (mCutFrameMode == 4)) {
                    mLeftTop.x = aX;
                    mRightBottom.y = aY;
                    mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
                    mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;
                    mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
                    mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;
                }
                mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
                mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;
                mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
                mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
                invalidate();
                break;
            case RightBottom:
                // x stays mSpace right of both left corners, y stays mSpace below both top
                // corners.
                if (aX < mLeftTop.x + mSpace) {
                    aX = mLeftTop.x + mSpace;
                }
                if (aX < mLeftBottom.x + mSpace) {
                    aX = mLeftBottom.x + mSpace;
                }
                if (aY < mLeftTop.y + mSpace) {
                    aY = mLeftTop.y + mSpace;
                }
                if (aY < mRightTop.y + mSpace) {
                    aY = mRightTop.y + mSpace;
                }
                mRightBottom.x = aX;
                mRightBottom.y = aY;
                showMagnifier((int) aX, (int) aY);
                if ((mCutFrameMode == 1) || (mCutFrameMode == 4)) {
                    mRightTop.x = aX;
                    mLeftBottom.y = aY;
                    mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
                    mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;
                    mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
                    mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;
                }
                mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
                mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
                mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
                mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;
                invalidate();
                break;
            case LRTMiddle: {
                // Keeps the top edge at least mSpace above both bottom corners and not above the
                // valid top.
                if (aY > mLeftBottom.y - mSpace) {
                    aY = mLeftBottom.y - mSpace;
                }
                if (aY > mRightBottom.y - mSpace) {
                    aY = mRightBottom.y - mSpace;
                }
                if (aY < mValidRegion.top) {
                    aY = mValidRegion.top;
                }
                // 上方兩角一起移動，移動量為兩角到觸控點距離的平均
                int distanceProductY = (int) (aY - mLeftTop.y + (aY - mRightTop.y)) / 2;
                // distanceProductY, computed just above, is aY minus the mean of the two top y
                // values, truncated toward zero by the int cast and integer division. Example: aY
                // 150 with top corners at y 100 and 110 gives (50 + 40) / 2 = 45, which would
                // bring the edge midpoint (mean y 105) to 150. moveY stays 0 unless a check below
                // copies the offset into it.
                int moveY = 0;
                // 这里当右上角跑出有效位置或者左上角跑出有效位置时，distanceProductY 的结果是 0，要让各点都维持原来的位置。
                if (mRightTop.y + distanceProductY < mValidRegion.top
                                || mLeftTop.y + distanceProductY < mValidRegion.top) {
                    // A shift that would push either top corner above the valid top is cancelled.
                    distanceProductY = 0;
                }
                // 上方兩角與下方兩角過近時，要让各点都维持原来的位置。
                if (mRightTop.y + distanceProductY > mLeftBottom.y - mSpace
                                || mRightTop.y + distanceProductY > mRightBottom.y - mSpace
                                || mLeftTop.y + distanceProductY > mLeftBottom.y - mSpace
                                || mLeftTop.y + distanceProductY > mRightBottom.y - mSpace) {
                    // A shift that would bring either top corner within mSpace of either bottom
                    // corner is cancelled.
                    distanceProductY = 0;
                }
                // While the top latch is set the drag is frozen until the finger goes below the
                // stored y; the releasing call still carries its offset into the bottom checks.
                if (mLRTMiddleOverTop) {
                    if (aY > mLRTMiddleOverTopY) {
                        mLRTMiddleOverTop = false;
                    } else {
                        distanceProductY = 0;
                    }
                } else {
                    // 被觸及的為左上角
                    if (aY - mLeftTop.y < aY - mRightTop.y) {
                        // The condition above reduces to comparing the two corner y values: it is
                        // true when the left-top corner is lower than the right-top corner, and
                        // the higher corner is then tested against the valid top. Because the
                        // earlier check already cancelled any shift that would cross the top, this
                        // sets the latch only when that corner already lies above
                        // mValidRegion.top.
                        if (mRightTop.y + distanceProductY < mValidRegion.top) {
                            mLRTMiddleOverTop = true;
                            mLRTMiddleOverTopY = aY;
                            distanceProductY = 0;
                        }
                    } else { // 被觸及的為右上角
                        if (mLeftTop.y + distanceProductY < mValidRegion.top) {
                            mLRTMiddleOverTop = true;
                            mLRTMiddleOverTopY = aY;
                            distanceProductY = 0;
                        }
                    }
                }
                // When the bottom latch is set, movement resumes only once the finger comes back
                // above the stored y; until then moveY stays 0.
                if (mLRTMiddleOverBottom) {
                    if (aY < mLRTMiddleOverBottomY) {
                        mLRTMiddleOverBottom = false;
                        moveY = distanceProductY;
                    }
                } else {
                    // 被觸及的為左上角
                    if (aY - mLeftTop.y < aY - mRightTop.y) {
                        // The lower top corner is compared with the higher of the two bottom
                        // corners (the one with the smaller y) minus mSpace. Crossing that limit
                        // sets the latch instead of moving.
                        if (mLeftBottom.y < mRightBottom.y) {
                            if (mLeftTop.y + distanceProductY > mLeftBottom.y - mSpace) {
                                mLRTMiddleOverBottom = true;
                                mLRTMiddleOverBottomY = aY;
                            } else {
                                moveY = distanceProductY;
                            }
                        } else {
                            if (mLeftTop.y + distanceProductY > mRightBottom.y - mSpace) {
                                mLRTMiddleOverBottom = true;
                                mLRTMiddleOverBottomY = aY;
                            } else {
                                moveY = distanceProductY;
                            }
                        }
                    } else { // 被觸及的為右上角
                        if (mLeftBottom.y < mRightBottom.y) {
                            if (mRightTop.y + distanceProductY > mLeftBottom.y - mSpace) {
                                mLRTMiddleOverBottom = true;
                                mLRTMiddleOverBottomY = aY;
                            } else {
                                moveY = distanceProductY;
                            }
                        } else {
                            if (mRightTop.y + distanceProductY > mRightBottom.y - mSpace) {
                                mLRTMiddleOverBottom = true;
                                mLRTMiddleOverBottomY = aY;
                            } else {
                                moveY = distanceProductY;
                            }
                        }
                    }
                }
                // Both top corners shift by the same amount, which keeps the edge's slope.
                mLeftTop.y += moveY;
                // The first point passed is the corner itself and the requested y is its own y, so
                // in the sloped case getCorrespondX returns the current x and the top corners move
                // only vertically.
                mLeftTop.x = getCorrespondX(mLeftTop.x, mLeftTop.y, mLeftBottom.x,
                                mLeftBottom.y, mLeftTop.y);
                mRightTop.y += moveY;
                mRightTop.x = getCorrespondX(mRightTop.x, mRightTop.y, mRightBottom.x,
                                mRightBottom.y, mRightTop.y);
                // The side midpoints need the new top corners, so they are placed here: y is the
                // mean of the edge ends and x is taken on the edge line at that y.
                mLeftTopAndLeftBottom.y = (mLeftBottom.y + mLeftTop.y) / 2; // 必須要先計算左上 ＆ 左下
                mLeftTopAndLeftBottom.x = getCorrespondX(mLeftTop.x, mLeftTop.y,
                                mLeftBottom.x, mLeftBottom.y, mLeftTopAndLeftBottom.y);
                mRightTopAndRightBottom.y = (mRightBottom.y + mRightTop.y) / 2;
                mRightTopAndRightBottom.x = getCorrespondX(mRightTop.x, mRightTop.y,
                                mRightBottom.x, mRightBottom.y, mRightTopAndRightBottom.y);

                // The top midpoint is placed last because it depends on both updated top corners:
                // x is their mean and y lies on the line between them.
                mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2; // 最後才計算上中點
                mLeftTopAndRightTop.y = getCorrespondY(mLeftTop.x, mLeftTop.y, mRightTop.x,
                                mRightTop.y, mLeftTopAndRightTop.x);
                // The magnifier follows the moved handle, not the raw touch point.
                showMagnifier((int) mLeftTopAndRightTop.x, (int) mLeftTopAndRightTop.y);
                invalidate();
                break;
            }
            case LLLMiddle: {
                // Keeps the touch at least mSpace left of both right corners.
                if (aX > mRightTop.x - mSpace) {
                    aX = mRightTop.x - mSpace;
                }
                if (aX > mRightBottom.x - mSpace) {
                    aX = mRightBottom.x - mSpace;
                }
                // 左方兩角一起移動，移動量為兩角到觸控點距離的平均
                int distanceProductX = (int) (aX - mLeftTop.x + (aX - mLeftBottom.x)) / 2;
                // distanceProductX, computed just above, is aX minus the mean x of the two left
                // corners, truncated the same way as in the top-edge case.
                int moveX = 0;
                // 这里当左上角跑出有效位置或者左下角跑出有效位置时，distanceProductX 的结果是 0，要让各点都维持原来的位置。
                if (mLeftTop.x + distanceProductX < mValidRegion.left
                                || mLeftBottom.x + distanceProductX < mValidRegion.left) {
                    // A shift that would push either left corner past the valid left edge is
                    // cancelled.
                    distanceProductX = 0;
                }
                // 左方兩角與右方兩角過近時，要让各点都维持原来的位置。
                if (mLeftTop.x + distanceProductX > mRightTop.x - mSpace
                                || mLeftTop.x + distanceProductX > mRightBottom.x - mSpace
                                || mLeftBottom.x + distanceProductX > mRightTop.x - mSpace
                                || mLeftBottom.x + distanceProductX > mRightBottom.x - mSpace) {
                    // A shift that would bring either left corner within mSpace of either right
                    // corner is cancelled.
                    distanceProductX = 0;
                }
                // While the left latch is set the drag is frozen until the finger moves right of
                // the stored x.
                if (mLLLMiddleOverLeft) {
                    if (aX > mLLLMiddleOverLeftX) {
                        mLLLMiddleOverLeft = false;
                    } else {
                        distanceProductX = 0;
                    }
                } else {
                    // 被觸及的為左上角
                    if (aX - mLeftTop.x < aX - mLeftBottom.x) {
                        // The condition above is true when the left-top corner lies right of the
                        // left-bottom corner; the further-left corner is then checked against a
                        // fixed 20-pixel margin from the valid left edge, and crossing it freezes
                        // the drag and stores aX. The 20 is a raw pixel count, not a dimension
                        // resource.
                        if (mLeftBottom.x - 20 < mValidRegion.left) {
                            mLLLMiddleOverLeft = true;
                            mLLLMiddleOverLeftX = aX;
                            distanceProductX = 0;
                        }
                    }
                    // 被觸及的為左下角
                    else {
                        if (mLeftTop.x - 20 < mValidRegion.left) {
                            mLLLMiddleOverLeft = true;
                            mLLLMiddleOverLeftX = aX;
                            distanceProductX = 0;
                        }
                    }
                }
                // When the right latch is set, movement resumes only once the finger moves back
                // left of the stored x.
                if (mLLLMiddleOverRight) {
                    if (aX < mLLLMiddleOverRightX) {
                        mLLLMiddleOverRight = false;
                        moveX = distanceProductX;
                    }
                } else {
                    // 被觸及的為上角
                    if (aX - mLeftTop.x < aX - mLeftBottom.x) {
                        // The further-right left corner plus 20 pixels is compared with the nearer
                        // right corner; when right-bottom is the nearer one the limit also
                        // subtracts mSpace. Crossing it sets the latch instead of moving.
                        if (mRightBottom.x < mRightTop.x) {
                            if (mLeftTop.x + 20 > mRightBottom.x - mSpace) {
                                mLLLMiddleOverRight = true;
                                mLLLMiddleOverRightX = aX;
                            } else {
                                moveX = distanceProductX;
                            }
                        } else {
                            if (mLeftTop.x + 20 > mRightTop.x) {
                                mLLLMiddleOverRight = true;
                                mLLLMiddleOverRightX = aX;
                            } else {
                                moveX = distanceProductX;
                            }
                        }
                    }
                    // 被觸及的為下角
                    else {
                        if (mRightBottom.x < mRightTop.x) {
                            if (mLeftBottom.x + 20 > mRightBottom.x - mSpace) {
                                mLLLMiddleOverRight = true;
                                mLLLMiddleOverRightX = aX;
                            } else {
                                moveX = distanceProductX;
                            }
                        } else {
                            if (mLeftBottom.x + 20 > mRightTop.x) {
                                mLLLMiddleOverRight = true;
                                mLLLMiddleOverRightX = aX;
                            } else {
                                moveX = distanceProductX;
                            }
                        }
                    }
                }
                // Only x changes, so both left corners shift horizontally by the same amount.
                mLeftTop.x += moveX;
                mLeftBottom.x += moveX;

                // The top and bottom midpoints take the mean x of their edges, while the left
                // midpoint keeps its y and is placed on the new left edge line.
                mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
                mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
                mLeftTopAndLeftBottom.x = getCorrespondX(mLeftTop.x, mLeftTop.y, mLeftBottom.x,
                                mLeftBottom.y, mLeftTopAndLeftBottom.y);
                showMagnifier((int) mLeftTopAndLeftBottom.x, (int) mLeftTopAndLeftBottom.y);
                invalidate();
                break;
            }
            case RRRMiddle: {
                // Keeps the touch at least mSpace right of both left corners.
                if (aX < mLeftTop.x + mSpace) {
                    aX = mLeftTop.x + mSpace;
                }
                if (aX < mLeftBottom.x + mSpace) {
                    aX = mLeftBottom.x + mSpace;
                }
                // 右方兩角一起移動，移動量為兩角到觸控點距離的平均
                int distanceProductX = (int) (aX - mRightTop.x + (aX - mRightBottom.x)) / 2;
                // distanceProductX, computed just above, is aX minus the mean x of the right
                // corners; there are no latches on this edge.
                int moveX = 0;
                // 這裡是當左上或左下角vs右上或右下角過近，無法執行。
                if (mRightTop.x + distanceProductX < mLeftTop.x + mSpace
                                || mRightTop.x + distanceProductX < mLeftBottom.x + mSpace
                                || mRightBottom.x + distanceProductX < mLeftTop.x + mSpace
                                || mRightBottom.x + distanceProductX < mLeftBottom.x + mSpace) {
                    // A shift that would bring either right corner within mSpace of either left
                    // corner is cancelled.
                    distanceProductX = 0;
                }
                // 被觸及的為上角
                if (aX - mRightTop.x < aX - mRightBottom.x) {
                    // The condition above is true when right-top lies further right than
                    // right-bottom; that further-right corner must not pass the valid right edge.
                    if (mRightTop.x + distanceProductX > mValidRegion.right) {
                        distanceProductX = 0;
                    }
                }
                // 被觸及的為下角
                else {
                    if (mRightBottom.x + distanceProductX > mValidRegion.right) {
                        distanceProductX = 0;
                    }
                }
                // 被觸及的為上角
                if (aX - mRightTop.x < aX - mRightBottom.x) {
                    // moveX takes the offset only when a further gap test between a right corner
                    // and a left corner passes; otherwise the edge stays where it is for this
                    // event.
                    if (mLeftTop.x < mRightTop.x) {
                        if (!(mRightBottom.x + distanceProductX < mLeftTop.x + mSpace)) {
                            moveX = distanceProductX;
                        }
                    } else {
                        if (!(mRightBottom.x + distanceProductX < mRightTop.x + mSpace)) {
                            moveX = distanceProductX;
                        }
                    }
                }
                // 被觸及的為下角
                else {
                    if (mLeftTop.x < mRightTop.x) {
                        if (!(mRightTop.x + distanceProductX < mLeftTop.x + mSpace)) {
                            moveX = distanceProductX;
                        }
                    } else {
                        if (!(mRightTop.x + distanceProductX < mRightTop.x + mSpace)) {
                            moveX = distanceProductX;
                        }
                    }
                }
                // Both right corners shift horizontally by the same amount.
                mRightTop.x += moveX;
                mRightBottom.x += moveX;

                mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
                mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
                // The right midpoint keeps its y and is placed on the new right edge line.
                mRightTopAndRightBottom.x = getCorrespondX(mRightTop.x, mRightTop.y, mRightBottom.x,
                                mRightBottom.y, mRightTopAndRightBottom.y);
                showMagnifier((int) mRightTopAndRightBottom.x, (int) mRightTopAndRightBottom.y);
                invalidate();
                break;
            }
            case LRBMiddle: {
                // Keeps the touch at least mSpace below both top corners.
                if (aY < mLeftTop.y + mSpace) {
                    aY = mLeftTop.y + mSpace;
                }
                if (aY < mRightTop.y + mSpace) {
                    aY = mRightTop.y + mSpace;
                }
                // 下方兩角一起移動，移動量為兩角到觸控點距離的平均
                int distanceProductY = (int) (aY - mLeftBottom.y + (aY - mRightBottom.y)) / 2;
                // distanceProductY, computed just above, is aY minus the mean y of the bottom
                // corners, truncated toward zero.
                int moveY = 0;
                // A shift that would push either bottom corner past the valid bottom is cancelled.
                if (mLeftBottom.y + distanceProductY > mValidRegion.bottom
                                || mRightBottom.y + distanceProductY > mValidRegion.bottom) {
                    distanceProductY = 0;
                }
                // 這裡是當左上或右上角vs左下或右下角過近，無法執行。
                if (mLeftBottom.y + distanceProductY < mLeftTop.y + mSpace
                                || mLeftBottom.y + distanceProductY < mRightTop.y + mSpace
                                || mRightBottom.y + distanceProductY < mLeftTop.y + mSpace
                                || mRightBottom.y + distanceProductY < mRightTop.y + mSpace) {
                    // A shift that would bring either bottom corner within mSpace of either top
                    // corner is cancelled.
                    distanceProductY = 0;
                }
                // 被觸及的為左下角
                if (aY - mLeftBottom.y < aY - mRightBottom.y) {
                    // The condition above is true when left-bottom lies lower than right-bottom;
                    // that lower corner is checked against the valid bottom again.
                    if (mLeftBottom.y + distanceProductY > mValidRegion.bottom) {
                        distanceProductY = 0;
                    }
                }
                // 被觸及的為右下角
                else {
                    if (mRightBottom.y + distanceProductY > mValidRegion.bottom) {
                        distanceProductY = 0;
                    }
                }
                // 被觸及的為左下角
                if (aY - mLeftBottom.y < aY - mRightBottom.y) {
                    // moveY takes the offset only when a further gap test between a bottom corner
                    // and a top corner passes; there are no latches on this edge.
                    if (mRightTop.y < mLeftTop.y) {
                        if (!(mRightBottom.y + distanceProductY < mRightTop.y + mSpace)) {
                            moveY = distanceProductY;
                        }
                    } else {
                        if (!(mRightBottom.y + distanceProductY < mLeftTop.y + mSpace)) {
                            moveY = distanceProductY;
                        }
                    }
                }
                // 被觸及的為右下角
                else {
                    if (mRightTop.y < mLeftTop.y) {
                        if (!(mLeftBottom.y + distanceProductY < mRightTop.y + mSpace)) {
                            moveY = distanceProductY;
                        }
                    } else {
                        if (!(mLeftBottom.y + distanceProductY < mRightTop.y + mSpace)) {
                            moveY = distanceProductY;
                        }
                    }
                }
                // Both bottom corners shift vertically by the same amount.
                mLeftBottom.y += moveY;
                // The line here passes through the updated bottom corner and is evaluated at that
                // corner's own y, so in the sloped case the returned x equals its current x.
                mLeftBottom.x = getCorrespondX(mLeftTop.x, mLeftTop.y, mLeftBottom.x,
                                mLeftBottom.y, mLeftBottom.y);
                mRightBottom.y += moveY;
                mRightBottom.x = getCorrespondX(mRightTop.x, mRightTop.y, mRightBottom.x,
                                mRightBottom.y, mRightBottom.y);

                // Bottom midpoint: x is the mean of the bottom corners and y lies on the line
                // between them. The side midpoints are then placed halfway up their edges, with x
                // taken on each edge line.
                mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
                mLeftBottomAndRightBottom.y = getCorrespondY(mLeftBottom.x, mLeftBottom.y,
                                mRightBottom.x, mRightBottom.y, mLeftBottomAndRightBottom.x);
                mLeftTopAndLeftBottom.y = (mLeftBottom.y + mLeftTop.y) / 2;
                mLeftTopAndLeftBottom.x = getCorrespondX(mLeftTop.x, mLeftTop.y, mLeftBottom.x,
                                mLeftBottom.y, mLeftTopAndLeftBottom.y);
                mRightTopAndRightBottom.y = (mRightBottom.y + mRightTop.y) / 2;
                mRightTopAndRightBottom.x = getCorrespondX(mRightTop.x, mRightTop.y, mRightBottom.x,
                                mRightBottom.y, mRightTopAndRightBottom.y);
                showMagnifier((int) mLeftBottomAndRightBottom.x, (int) mLeftBottomAndRightBottom.y);
                invalidate();
                break;
            }
            case MoveFrame:
                // The x delta is applied only if the furthest-right corner stays strictly inside
                // the right edge. Otherwise nothing moves on this axis and mMoveFrameX is not
                // advanced, so the next event measures from the older anchor. Example: anchor 100,
                // right corner at 495, right edge 500; a touch at 110 would give 505, so nothing
                // moves.
                if (aX - mMoveFrameX > 0) {
                    float tmp1 = Math.max(mRightTop.x, mRightBottom.x);
                    // 右边
                    if (aX - mMoveFrameX + tmp1 < mValidRegion.right) {
                        // All eight points shift together, so the frame keeps its shape and its
                        // midpoints stay valid without recomputation.
                        mLeftTop.x += aX - mMoveFrameX;
                        mLeftBottom.x += aX - mMoveFrameX;
                        mRightTop.x += aX - mMoveFrameX;
                        mRightBottom.x += aX - mMoveFrameX;

                        mLeftTopAndRightTop.x += aX - mMoveFrameX;
                        mLeftTopAndLeftBottom.x += aX - mMoveFrameX;
                        mLeftBottomAndRightBottom.x += aX - mMoveFrameX;
                        mRightTopAndRightBottom.x += aX - mMoveFrameX;
                        mMoveFrameX = aX;
                    }
                } else {
                    // A zero delta also lands here and shifts by nothing; a leftward step needs
                    // the furthest-left corner to stay strictly inside the left edge.
                    float tmp1 = Math.min(mLeftTop.x, mLeftBottom.x);
                    // 左边
                    if (tmp1 - (mMoveFrameX - aX) > mValidRegion.left) {
                        mLeftTop.x -= mMoveFrameX - aX;
                        mLeftBottom.x -= mMoveFrameX - aX;
                        mRightTop.x -= mMoveFrameX - aX;
                        mRightBottom.x -= mMoveFrameX - aX;

                        mLeftTopAndRightTop.x -= mMoveFrameX - aX;
                        mLeftTopAndLeftBottom.x -= mMoveFrameX - aX;
                        mLeftBottomAndRightBottom.x -= mMoveFrameX - aX;
                        mRightTopAndRightBottom.x -= mMoveFrameX - aX;
                        mMoveFrameX = aX;
                    }
                }

                // Vertical moves follow the same rule, using the lowest bottom corner and the
                // highest top corner.
                if (aY - mMoveFrameY > 0) {
                    float tmp1 = Math.max(mLeftBottom.y, mRightBottom.y);
                    // 下边
                    if (aY - mMoveFrameY + tmp1 < mValidRegion.bottom) {
                        mLeftTop.y += aY - mMoveFrameY;
                        mLeftBottom.y += aY - mMoveFrameY;
                        mRightTop.y += aY - mMoveFrameY;
                        mRightBottom.y += aY - mMoveFrameY;

                        mLeftTopAndRightTop.y += aY - mMoveFrameY;
                        mLeftTopAndLeftBottom.y += aY - mMoveFrameY;
                        mLeftBottomAndRightBottom.y += aY - mMoveFrameY;
                        mRightTopAndRightBottom.y += aY - mMoveFrameY;
                        mMoveFrameY = aY;
                    }
                } else {
                    float tmp1 = Math.min(mLeftTop.y, mRightTop.y);
                    // 上边
                    if (tmp1 - (mMoveFrameY - aY) > mValidRegion.top) {
                        mLeftTop.y -= mMoveFrameY - aY;
                        mLeftBottom.y -= mMoveFrameY - aY;
                        mRightTop.y -= mMoveFrameY - aY;
                        mRightBottom.y -= mMoveFrameY - aY;

                        mLeftTopAndRightTop.y -= mMoveFrameY - aY;
                        mLeftTopAndLeftBottom.y -= mMoveFrameY - aY;
                        mLeftBottomAndRightBottom.y -= mMoveFrameY - aY;
                        mRightTopAndRightBottom.y -= mMoveFrameY - aY;
                        mMoveFrameY = aY;
                    }
                }
                invalidate();
                break;
        }
        // Set after every call, whichever branch ran.
        mIsMoveCorner = true;
    }

    public void setValidRegion(RectF aValidRegion) {

        PPLog.releaseLog(TAG, "setValidRegion");

        // RectF.set copies the four coordinates, so the caller may reuse its rectangle afterwards.
        mValidRegion.set(aValidRegion);

        PPLog.releaseLog(TAG, "setValidRegion Leave");
    }

    /**
     * Returns the x at height Y on the line through the two points: firstPointX + (Y -
     * firstPointY) * (secondPointX - firstPointX) / (secondPointY - firstPointY) in the sloped
     * case. Example: line (0,0) to (10,20) at Y 10 gives 10 * 10 / 20 = 5. Lines with equal x or
     * equal y values take separate branches.
     */
    public float getCorrespondX(float firstPointX, float firstPointY, float secondPointX,
                    float secondPointY, float Y) {
        PPLog.releaseLog(TAG, "getCorrespondX");

        float tmp1;
        float tmp2;

        if (firstPointX != secondPointX) {
            if (firstPointY == secondPointY) { // 角度為0度的時候
                tmp1 = (Y - firstPointY);
                tmp1 = tmp1 * (secondPointX - firstPointX);
            } else { // 有角度的時候
                tmp1 = ((Y - firstPointY) * (secondPointX - firstPointX));
                tmp2 = secondPointY - firstPointY;
                tmp1 = tmp1 / tmp2;
            }
        } else { // 角度為90度的時候
            tmp1 = (Y - firstPointY) / (secondPointY - firstPointY);
        }

        float getX = tmp1 + firstPointX;

        PPLog.releaseLog(TAG, "getCorrespondX Leave, getX = " + getX);

        return getX;
    }

    /**
     * Returns the y at position x on the line through the two points: firstPointY + (x -
     * firstPointX) * slope in the sloped case. Example: line (0,0) to (20,10) at x 10 gives 10 *
     * 0.5 = 5.
     */
    public float getCorrespondY(float firstPointX, float firstPointY, float secondPointX,
                    float secondPointY, float x) {
        PPLog.releaseLog(TAG, "getCorrespondY");

        float tmp1;

        if (firstPointX != secondPointX) {
            if (firstPointY != secondPointY) { // 有角度的時候
                tmp1 = (x - firstPointX) * ((secondPointY - firstPointY) / (secondPointX - firstPointX));
            } else {
                tmp1 = (x - firstPointX) * (secondPointY - firstPointY);
            }
        } else { // 角度為90度的時候
            tmp1 = (x - firstPointX) / (secondPointX - firstPointX);
        }

        float getY = tmp1 + firstPointY;

        PPLog.releaseLog(TAG, "getCorrespondY Leave, getY = " + getY);

        return getY;
    }

    /**
     * Show Magnifier icon at the x,y
     */
    private void showMagnifier(int aX, int aY) {
        // The first call builds and places the shared popup; later calls only redraw its content,
        // so the position chosen on the first call stays in use.
        PPLog.releaseLog(TAG, "showMagnifier");

        // A factor of 1 leaves the mapped offsets unchanged.
        int tmpZoomSize = 1;

        // offsetX及offsetY的單位：像素 (pixels)
        int offsetX = (int) ((aX - mOffsetX) / PhotoView.mScale);
        // Both offsets turn a view coordinate into a pixel of PhotoView.mMagnifierBitmap,
        // truncated to int. Example: aX 300 with mOffsetX 100 and mScale 2 gives 100.
        int offsetY = (int) ((aY - mOffsetY) / PhotoView.mScale);

        PPLog.debugLog("20151218devLogaaa", "PhotoView.mScale: " + PhotoView.mScale + " aX: " + aX
                        + " aY: " + aY + " offsetX: " + offsetX + " offsetY: " + offsetY);
        // A null popup means none has been built yet, by this or any other instance.
        if (mMagnifierPopupWindow == null) {
            mMagnifier = new ImageButton(getContext());
            Drawable magnifierDrawable = getResources().getDrawable(R.drawable.magnifier);
            if (mMagnifier == null) {
                return;
            }
            mMagnifier.setBackgroundDrawable(magnifierDrawable);
            drawMagnifierPart(offsetX * tmpZoomSize, offsetY * tmpZoomSize);

            // The popup is sized to the magnifier drawable's intrinsic width and height.
            mMagnifierPopupWindow = new PopupWindow(mMagnifier,
                            magnifierDrawable.getIntrinsicWidth(),
                            magnifierDrawable.getIntrinsicHeight());
            int mActionBarHeight = PPUtility.getActionBarHeight(mContext);
            if (mMagnifierPopupWindow != null) {
                // In portrait the popup is centred horizontally. Left-top, right-top and the top
                // and right midpoints anchor it to the bottom of the root view; left-bottom,
                // right-bottom and the left and bottom midpoints anchor it to the top. The
                // vertical offset is half the drawable width plus the action bar height.
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    int tmpOffsetX = (getWidth() - magnifierDrawable.getIntrinsicWidth()) / 2;
                    int tmpOffsetY = magnifierDrawable.getIntrinsicWidth() / 2;
                    if ((mHitDirect == Direct.LeftTop) || (mHitDirect == Direct.RightTop)
                                    || (mHitDirect == Direct.LRTMiddle)) {
                        mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM
                                        | Gravity.LEFT, tmpOffsetX, tmpOffsetY
                                        + mActionBarHeight);
                    } else if ((mHitDirect == Direct.LeftBottom)
                                    || (mHitDirect == Direct.RightBottom)
                                    || (mHitDirect == Direct.LLLMiddle)) {
                        mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.TOP
                                        | Gravity.LEFT, tmpOffsetX, tmpOffsetY
                                        + mActionBarHeight);
                    } else if (mHitDirect == Direct.RRRMiddle) {
                        mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM
                                        | Gravity.LEFT, tmpOffsetX, tmpOffsetY
                                        + mActionBarHeight);
                    } else if (mHitDirect == Direct.LRBMiddle) {
                        mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.TOP
                                        | Gravity.LEFT, tmpOffsetX, tmpOffsetY
                                        + mActionBarHeight);
                    }
                } else { // 在橫螢幕下，放大鏡的初始位置要在Y軸的中心
                    // In landscape x is 0 and y is centred on the view height using the drawable
                    // width, plus the action bar height; the same handle-to-edge mapping applies.
                    int tmpOffsetX = 0;
                    int tmpOffsetY = (getHeight() - magnifierDrawable.getIntrinsicWidth()) / 2;
                    if ((mHitDirect == Direct.LeftTop) || (mHitDirect == Direct.RightTop)
                                    || (mHitDirect == Direct.LRTMiddle)) {
                        mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM
                                        | Gravity.LEFT, tmpOffsetX, tmpOffsetY
                                        + mActionBarHeight);
                    } else if ((mHitDirect == Direct.LeftBottom)
                                    || (mHitDirect == Direct.RightBottom)
                                    || (mHitDirect == Direct.LLLMiddle)) {
                        mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.TOP
                                        | Gravity.LEFT, tmpOffsetX, tmpOffsetY
                                        + mActionBarHeight);
                    } else if (mHitDirect == Direct.RRRMiddle) {
                        mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM
                                        | Gravity.LEFT, tmpOffsetX, tmpOffsetY
                                        + mActionBarHeight);
                    } else if (mHitDirect == Direct.LRBMiddle) {
                        mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.TOP
                                        | Gravity.LEFT, tmpOffsetX, tmpOffsetY
                                        + mActionBarHeight);
                    }
                }
            }
        } else {
            // Later calls redraw the circle for the new point into mMagnifier and refresh the
            // popup without moving it.
            drawMagnifierPart(offsetX * tmpZoomSize, offsetY * tmpZoomSize);
            mMagnifierPopupWindow.setContentView(mMagnifier);
            mMagnifierPopupWindow.update();
        }
        PPLog.releaseLog(TAG, "showMagnifier Leave");
    }

    /**
     * Recycles this view's magnifier bitmap and the shared PhotoView.mMagnifierBitmap and clears
     * both references. drawMagnifierPart reads PhotoView.mMagnifierBitmap, so that field must be
     * set again before the magnifier is drawn again.
     */
    public void ReleaseBitmap() {
        PPLog.releaseLog(TAG, "ReleaseBitmap");

        if (mTargetBitmap != null) {
            mTargetBitmap.recycle();
            mTargetBitmap = null;
        }

        if (PhotoView.mMagnifierBitmap != null) {
            PhotoView.mMagnifierBitmap.recycle();
            PhotoView.mMagnifierBitmap = null;
        }

        PPLog.releaseLog(TAG, "ReleaseBitmap Leave");
    }

    /**
     * Stores the handle mode and the frame-drag flag without calling invalidate, so the new handle
     * visibility appears on the next redraw.
     */
    public void setFrameCornerMode(int aCutFrameMode, boolean aIsCanMoveFrame) {
        mCutFrameMode = aCutFrameMode;
        mIsCanMoveFrame = aIsCanMoveFrame;
    }

    /**
     * Copies a square of side 2 * mRADIUS centred on the mapped point from
     * PhotoView.mMagnifierBitmap into a new bitmap clipped to a circle, draws a crosshair over it
     * and sets it on mMagnifier.
     */
    private void drawMagnifierPart(int drawableOffsetX, int drawableOffsetY) {
        PPLog.releaseLog(TAG, "drawMagnifierPart");

        int circleDiameter = mRADIUS * 2;
        int center = mRADIUS;

        // ARGB_8888 keeps an alpha channel, so pixels outside the circular clip remain
        // transparent.
        mTargetBitmap = Bitmap.createBitmap(circleDiameter, circleDiameter, Bitmap.Config.ARGB_8888);
        if (mTargetBitmap != null) {
            Canvas canvas = new Canvas(mTargetBitmap);
            // clip cycle
            Path clipCycle = new Path();
            // circleDiameter / 2 equals mRADIUS, so the circle fills the bitmap exactly.
            clipCycle.addCircle(circleDiameter / 2, circleDiameter / 2, mRADIUS,
                            Path.Direction.CCW);
            // Source square around the point. Example: mRADIUS 60 at (100,80) gives 40,20 to
            // 160,140.
            int l = drawableOffsetX - mRADIUS;
            int t = drawableOffsetY - mRADIUS;
            int r = drawableOffsetX + mRADIUS;
            int b = drawableOffsetY + mRADIUS;

            PPLog.debugLog("20151218devLog", "m getLeft: " + l + " getTop: " + t + " getRight: "
                            + r + " getBottom: " + b);
            // The clip must be set before drawing so the copied image is cut to a circle.
            canvas.clipPath(clipCycle);
            int src_x = l;
            int src_y = t;
            int dst_x = src_x + circleDiameter;
            int dst_y = src_y + circleDiameter;
            // Source and destination are both 2 * mRADIUS wide, so bitmap pixels are copied one to
            // one without scaling.
            canvas.drawBitmap(PhotoView.mMagnifierBitmap, new Rect(src_x, src_y, dst_x, dst_y),
                            new Rect(0, 0, circleDiameter, circleDiameter), null);

            Paint mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(5);
            // The white 20-pixel cross marks the exact point under the finger at the centre of the
            // circle.
            canvas.drawLine(center - 10, center, center + 10, center, mPaint);
            canvas.drawLine(center, center - 10, center, center + 10, mPaint);

            // mMagnifier is null until this instance's first showMagnifier call creates it, and
            // the image is set only when it exists.
            if (mMagnifier != null) {
                mMagnifier.setImageBitmap(mTargetBitmap);
                mMagnifier.setBackgroundResource(R.drawable.magnifier);
            }
        }
        PPLog.releaseLog(TAG, "drawMagnifierPart Leave");
    }
}
