package com.zenvetia.recognize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Image view that lays recognized text blocks, lines and characters over a picture and tracks
 * which block and which start and end lines and characters the user has selected. Rectangles are
 * kept in picture coordinates and mapped to view coordinates through mDisplayMatrix.
 */
public class ImageRecognizeView extends ImageView {
	
	public static final int SELECT_ALL = 0;
	public static final int SELECT_ONE_WORD = 1;
	public static final int SELECT_ONE_LINE = 2;
	public static int staticPicHeight;
	public static int staticPicWidth;
    /**
     * Both cache keys hold the same id, so a tag written with one key replaces the value stored
     * under the other.
     */
    private final int cacheBitmapKey = R.id.imageview_layout_pic;
    private final int cacheBitmapDirtyKey = R.id.imageview_layout_pic;
    
    private Context mContext;
    private final int START_FLAG = 0;
    private final int END_FLAG = 1;
    private final int PHOTOVIEW_SCALE = 1;
    public String mPath = "";
    private int mRecordTouchBlock = 0;
    private int mRecordTouchLine = 0;
    private int mRecordTouchChar = 0;
    private int mRecordTouchStartFlagChar = 0;
    private int mRecordTouchEndFlagChar = 0;
    private int mLastRecordTouchBlock = 0;
    private int mRecordTouchStartFlagLine = 0;
    private int mRecordTouchEndFlagLine = 0;
    private int mTempRecordTouchBlock = 0;
    private int mSelectMode = SELECT_ONE_LINE;
    private int mRADIUS = 90;
    private int[] mAnimationCoordinate = new int[4];

    // position variables
    private float mScale = 1.0f;
    private float mAngle = 0.0f;
    private float mBaseScale = 1.0f;
    private float mBaseScaleX = 1.0f;
    private float mBaseScaleY = 1.0f;
    public String mSaveAnimationPic;
    private int mCornerViewOffsetX;
    private int mCornerViewOffsetY;
    private float mSize = 50.0f;
    private float mFixedHeight;
    private boolean mHasMoveStartFlag;
    private boolean mHasMoveEndFlag;
    private boolean mIsLeftTopFlagTouch;
    private float mFlagTouchOffset = 1.0f;

    private int mOCRMode;
    // Magnifier
    private int mZoomLayoutWidth;
    private int mZoomLayoutHeight;
    private ImageButton mMagnifier;
    private float mPhotoViewScale = 0.0f;
    private Paint mRectPaint;
    
    private Paint mPaint;
    private Paint mStartPaint;
    private Paint mEndPaint;
    private PopupWindow mMagnifierPopupWindow;

    private int mTouchMode;
    private int mLastOffsetX;
    private int mLastOffsetY;
    private int mLastXTouchPos;
    private int mLastYTouchPos;
    private int nNumberPoints;
    private float mOldDist;
    private float[] mTempXY = new float[2];
    private long mLastTouchTime = -1;
    private boolean mIsScale = false;
    private boolean mIsFirst = true;
    private boolean mIsMoveCorner = false;
    private boolean mHasSetDocumentRecogInfo = false;
    private boolean mIsTouchUp = false;
    private boolean mIsFirstTouchArea = true;
    private boolean mCoreDAFinish = false;
    private boolean mClearCanvas = false;
    private boolean mIsZoome = false;
    
    private Matrix mBaseMatrix = new Matrix();
    private Matrix mOffsetMatrix = new Matrix();
    private Matrix mDisplayMatrix = new Matrix();
    private Matrix mTempMatrix = new Matrix();
    private Matrix mZoomMatrix = new Matrix();
    private Matrix mInverse = new Matrix();
    private Matrix mMagnifierBaseMatrix = new Matrix();
    private Matrix mMagnifierOffsetMatrix = new Matrix();
    private Matrix mMagnifierDisplayMatrix = new Matrix();
    private Matrix mMagnifierZoomMatrix;

    private PointF mXYPoint = new PointF();
    private PointF mTouchStart = new PointF();
    private PointF mMidStart = new PointF();
    private Point mPrevTouch = new Point(); 
    private PointF mCenterX;
    private PointF mCenterY;   

    private Bitmap mBitmap = null;
    private Bitmap mTargetBitmap;
    private Bitmap mMagnifierBitmap;
    private Bitmap mBitmapFlagStart = null;
    private Bitmap mBitmapFlagEnd = null;

    private RectF mValidRegion = new RectF();
    private RectF mTemp;
    private RectF mTempRectF = new RectF();

    private PointF mLeftTop;
    private PointF mRightBottom;
    private PointF mLastLeftTop;
    private PointF mLastLeftBottom;
    private PointF mLastRightTop;
    private PointF mLastRightBottom;
    
    private float[] mAllRowRect;
    private float[] mTempFloaBlockRectF;
    private boolean mIsHitCorner;
    private Direct mHitDirect = Direct.None;
    private ArrayList<DocumentRecogInfo> mDocumentRecogInfoArrayList;
    private ArrayList<short[]> mDAContent;
    
    private enum Direct {
        LeftTop, RightBottom ,None
    }

    /**
     * Only this constructor and initial() call init(). A view built with the path constructor has
     * a null mContext until initial() runs.
     */
    public ImageRecognizeView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        init();
    }
	
	/**
	 * This constructor skips init(), so initial() must be called before the view is used.
	 */
	public ImageRecognizeView(Context context, String path) {
        super(context);
        this.setBackgroundColor(getResources().getColor(R.color.recongnize_transparent));
        mPath = path;
    }

    public void initial(String path, String targetPath) {
        init();
        this.setBackgroundColor(getResources().getColor(R.color.recongnize_transparent));
        mPath = path;
        mSaveAnimationPic = targetPath;
    }

    /**
     * This returns mIsFirstTouchArea itself. Callers get true while that flag is still set.
     */
    public boolean checkHasTouchBlock() {
        return mIsFirstTouchArea;
    }

    public int getTouchBlockIndex() {
        return mRecordTouchBlock;
    }

    public void setTouchBlockIndex(int aBlockIndex) {
        this.mRecordTouchBlock = aBlockIndex;
    }

    public int getTouchBlockStartLineIndex() {
        return mRecordTouchStartFlagLine;
    }

    public int getTouchBlockEndLineIndex() {
        return mRecordTouchEndFlagLine;
    }

    public int getSelectMode() {
        return mSelectMode;
    }

    public int[] getAnimationCoordinate() {
        return mAnimationCoordinate;
    }
    
    /**
     * Returns the start-flag line of the given block as view coordinates, truncated to ints. The
     * array holds mapped {left, top, right, bottom}. The line index always comes from
     * mRecordTouchStartFlagLine, whatever block is passed. An index out of range in either list
     * throws.
     */
    public int[] getFirstLineRectF(int aBlockIndex) {
        RectF tRectF = mDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(mRecordTouchStartFlagLine);
        float[] temp = new float[4];
        int[] tempInt = new int[4];

        temp[0] = tRectF.left;
        temp[1] = tRectF.top;
        temp[2] = tRectF.right;
        temp[3] = tRectF.bottom;

        // mapPoints treats the four floats as two points, (left, top) and (right, bottom). Under
        // rotation the result may not be an axis-aligned rectangle.
        mDisplayMatrix.mapPoints(temp);

        tempInt[0] = (int) temp[0];
        tempInt[1] = (int) temp[1];
        tempInt[2] = (int) temp[2];
        tempInt[3] = (int) temp[3];

        return tempInt;
    }

    /**
     * Returns true only when the list exists and is empty. A null list gives false.
     */
    public boolean checkDocumentRecogInfoArrayList() {
        if (mDocumentRecogInfoArrayList != null
                && mDocumentRecogInfoArrayList.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the whole block rectangle in view coordinates, truncated to ints. For example, 10.9
     * becomes 10.
     */
    public int[] getBlockStartWindowRectF(int aBlockIndex) {

        RectF tBlockRectF = mDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF;

        float[] temp = new float[4];
        int[] aBlockXY = new int[4];

        temp[0] = tBlockRectF.left;
        temp[1] = tBlockRectF.top;
        temp[2] = tBlockRectF.right;
        temp[3] = tBlockRectF.bottom;

        mDisplayMatrix.mapPoints(temp);

        aBlockXY[0] = (int) temp[0];
        aBlockXY[1] = (int) temp[1];
        aBlockXY[2] = (int) temp[2];
        aBlockXY[3] = (int) temp[3];
        
        Log.d("20151224kiraLog", "aBlockXY[0]: " + aBlockXY[0] + " aBlockXY[1]: " + aBlockXY[1] + " aBlockXY[2]: " + aBlockXY[2] + " aBlockXY[3]: " + aBlockXY[3] );

        return aBlockXY;
    }

    /**
     * Returns a bitmap of the view's current drawing. The bitmap is reused while the view size is
     * unchanged and is redrawn only when it is marked dirty.
     */
    public Bitmap getMagicDrawingCache(View iv) {
        // Reads use the R.id keys, while the writes below use the cacheBitmapKey and
        // cacheBitmapDirtyKey fields.
        Bitmap cache_bitmap = (Bitmap) iv.getTag(R.id.cacheBitmapKey);
        Boolean cache_bitmap_dirty = (Boolean) iv
                .getTag(R.id.cacheBitmapDirtyKey);
        int view_width = iv.getWidth();
        int view_height = iv.getHeight();
        // A cached bitmap whose size no longer matches the view is recycled and replaced. Callers
        // must not keep using an earlier returned bitmap after a resize.
        if ((cache_bitmap == null)
                || (cache_bitmap.getWidth() != view_width)
                || (cache_bitmap.getHeight() != view_height)) {
            if ((cache_bitmap != null)
                    && (cache_bitmap.isRecycled() == false)) {
                cache_bitmap.recycle();
            }
            // RGB_565 has no alpha channel, so the white erase below gives the background behind
            // transparent parts of the view.
            cache_bitmap = Bitmap.createBitmap(view_width, view_height,
                    Bitmap.Config.RGB_565);
            iv.setTag(cacheBitmapKey, cache_bitmap);
            // A new bitmap is always drawn at least once.
            cache_bitmap_dirty = true;
        }
        // The dirty tag is unboxed here. If no tag was ever set and the bitmap was not recreated,
        // the null Boolean throws.
        if (cache_bitmap_dirty) {
            cache_bitmap.eraseColor(mContext.getResources().getColor(
                    R.color.white));
            Canvas bitmap_canvas = new Canvas(cache_bitmap);
            iv.draw(bitmap_canvas);
            iv.setTag(cacheBitmapDirtyKey, false);
        }
        return cache_bitmap;
    }

    /**
     * Returns the start-flag line of the current block in view coordinates, as float {left, top,
     * right, bottom}.
     */
    public float[] getStartLineWindowRect() {
        RectF temp_rect = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine);
        float[] ret = { temp_rect.left, temp_rect.top, temp_rect.right, temp_rect.bottom };
        mDisplayMatrix.mapPoints(ret);

        return ret;
    }

    /**
     * Same as getStartLineWindowRect, but for the end-flag line.
     */
    public float[] getEndLineWindowRect() {
        RectF temp_rect = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine);
        float[] ret = { temp_rect.left, temp_rect.top, temp_rect.right, temp_rect.bottom };
        mDisplayMatrix.mapPoints(ret);

        return ret;
    }
    
    public float[] getBlockRect() {
        return mTempFloaBlockRectF;
    }

    public float[] getTouchBlockRect() {
        RectF temp_rect = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF;
        float[] ret = { temp_rect.left, temp_rect.top, temp_rect.right, temp_rect.bottom };
        mDisplayMatrix.mapPoints(ret);
        return ret;
    }

    /**
     * Returns the flag corners mapped to view coordinates. mLeftTop and mRightBottom must already
     * be set, because they are not created here.
     */
    public float[] getFlagWindowRect() {
        float[] ret = { mLeftTop.x, mLeftTop.y, mRightBottom.x,
                mRightBottom.y };
        mDisplayMatrix.mapPoints(ret);
        return ret;
    }

    /**
     * Returns the flag corners in picture coordinates, unmapped.
     */
    public RectF getFlagRect() {
        RectF temp_rect = new RectF();
        temp_rect.left = mLeftTop.x;
        temp_rect.top = mLeftTop.y;
        temp_rect.right = mRightBottom.x;
        temp_rect.bottom = mRightBottom.y;

        return temp_rect;
    }

    public float[] getRealFlagRect() {
        return new float[] { mLeftTop.x, mLeftTop.y, mRightBottom.x,
                mRightBottom.y };
    }

    /**
     * Returns the character rectangle under the start or end flag, mapped to view coordinates, or
     * null when no rectangle applies.
     */
    private float[] getUserTouchCharRect(int aFlag) {
        float tLeft = 0, tTop = 0, tRight = 0, tBottom = 0;
        boolean tHasNewFlag = false;
        switch (aFlag) {
        case START_FLAG:
            // A start flag that has not been moved sits on the first character of the start line.
            // That line must hold at least one character.
            if (!mHasMoveStartFlag) {
                tLeft = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                        .get(mRecordTouchStartFlagLine)[0].left;
                tTop = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                        .get(mRecordTouchStartFlagLine)[0].top;
                tRight = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                        .get(mRecordTouchStartFlagLine)[0].right;
                tBottom = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                        .get(mRecordTouchStartFlagLine)[0].bottom;
                tHasNewFlag = true;
            } else {
                // After a move, the stored indices are bounds-checked. Out-of-range indices give
                // null instead of throwing.
                if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.size() > mRecordTouchStartFlagLine
                        && mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                                .get(mRecordTouchStartFlagLine).length > mRecordTouchStartFlagChar) {
                    tLeft = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                            .get(mRecordTouchStartFlagLine)[mRecordTouchStartFlagChar].left;
                    tTop = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                            .get(mRecordTouchStartFlagLine)[mRecordTouchStartFlagChar].top;
                    tRight = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                            .get(mRecordTouchStartFlagLine)[mRecordTouchStartFlagChar].right;
                    tBottom = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                            .get(mRecordTouchStartFlagLine)[mRecordTouchStartFlagChar].bottom;
                    tHasNewFlag = true;
                }
            }
            break;
        case END_FLAG:
            // An end flag that has not been moved sits on the last character of the block's last
            // line. The count is taken from mLineRectF, so mLineRectF and mCharRectF must have the
            // same number of lines. An empty last line gives index -1 and throws.
            if (!mHasMoveEndFlag) {
                int tEndFlagLine = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF
                        .size() - 1;
                int tEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                        .get(tEndFlagLine).length - 1;
                tLeft = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                        .get(tEndFlagLine)[tEndFlagChar].left;
                tTop = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                        .get(tEndFlagLine)[tEndFlagChar].top;
                tRight = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                        .get(tEndFlagLine)[tEndFlagChar].right;
                tBottom = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                        .get(tEndFlagLine)[tEndFlagChar].bottom;
                tHasNewFlag = true;
            } else {
                if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.size() > mRecordTouchEndFlagLine
                        && mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                                .get(mRecordTouchEndFlagLine).length > mRecordTouchEndFlagChar) {
                    // The enclosing check already keeps the index below the length, so this clamp
                    // can never change it here.
                    if (mRecordTouchEndFlagChar > mDocumentRecogInfoArrayList
                            .get(mRecordTouchBlock).mCharRectF
                            .get(mRecordTouchEndFlagLine).length) {
                        mRecordTouchEndFlagChar = mDocumentRecogInfoArrayList
                                .get(mRecordTouchBlock).mCharRectF
                                .get(mRecordTouchEndFlagLine).length - 1;
                    }
                    tLeft = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                            .get(mRecordTouchEndFlagLine)[mRecordTouchEndFlagChar].left;
                    tTop = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                            .get(mRecordTouchEndFlagLine)[mRecordTouchEndFlagChar].top;
                    tRight = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                            .get(mRecordTouchEndFlagLine)[mRecordTouchEndFlagChar].right;
                    tBottom = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF
                            .get(mRecordTouchEndFlagLine)[mRecordTouchEndFlagChar].bottom;

                    tHasNewFlag = true;
                }
            }
            break;
        }

        // The default case, such as an unknown flag, leaves tHasNewFlag false, so the method
        // returns null.
        if (tHasNewFlag) {
            float[] temp = new float[4];
            temp[0] = tLeft;
            temp[1] = tTop;
            temp[2] = tRight;
            temp[3] = tBottom;
            mDisplayMatrix.mapPoints(temp);
            return temp;
        } else {
            return null;
        }
    }
}
