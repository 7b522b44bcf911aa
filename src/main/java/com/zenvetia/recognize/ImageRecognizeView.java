/*
 * Shows a page bitmap and lets the user select recognized text on it. Recognition results arrive
 * as a list of DocumentRecogInfo blocks, each holding a block rectangle, line rectangles and
 * per-line character rectangles in picture coordinates. onDraw maps them through mDisplayMatrix
 * (base, then zoom, then offset) and paints block outlines, the selected rows held in mAllRowRect,
 * and the start and end flag bitmaps. onTouchEvent splits gestures: a press on a flag handle
 * starts a drag that rebuilds mAllRowRect character by character, and any other press drags or
 * pinches the picture. On the final finger up, zoomAndDragUP picks a block, line or word according
 * to mSelectMode and passes the rows to setFlagRow, which invalidates so the next draw shows them.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import java.util.ArrayList;

/**
 * Image view that lays recognized text blocks, lines and characters over a picture and tracks
 * which block and which start and end lines and characters the user has selected. Rectangles are
 * kept in picture coordinates and mapped to view coordinates through mDisplayMatrix.
 *
 * Draws the recognized blocks, row rectangles, start and end flags and the magnifier,
 * and computes the animation coordinates.
 *
 * Image view for choosing a text region on a page: it draws two corner handles (mLeftTop and
 * mRightBottom), shows a circular magnifier while a handle is dragged, and handles drag, pinch and
 * double-tap zoom through mZoomMatrix and mOffsetMatrix.
 */
@SuppressWarnings("deprecation")
public class ImageRecognizeView extends ImageView {
	
	/**
	 * Values for mSelectMode. zoomAndDragUP switches on the literal numbers 0, 1 and 2, so these
	 * constants must keep matching those cases.
	 */
	public static final int SELECT_ALL = 0;
	public static final int SELECT_ONE_WORD = 1;
	public static final int SELECT_ONE_LINE = 2;
	/**
	 * Size in pixels of the bitmap most recently loaded by onDraw, published statically; both stay
	 * zero until onDraw has loaded a bitmap.
	 */
	public static int staticPicHeight;
	public static int staticPicWidth;
    /**
     * View tag keys under which getMagicDrawingCache stores the cached snapshot bitmap and its
     * dirty flag.
     */
    private final int cacheBitmapKey = R.id.imageview_layout_pic;
    private final int cacheBitmapDirtyKey = R.id.imageview_layout_pic;
    
    private Context mContext;
    /**
     * Selectors for getUserTouchCharRect; isHitCorner passes the literals 0 and 1 with the same
     * meaning.
     */
    private final int START_FLAG = 0;
    private final int END_FLAG = 1;
    private final int PHOTOVIEW_SCALE = 1;
    public String mPath = "";
    /**
     * Index into mDocumentRecogInfoArrayList of the selected block. Every line and character
     * lookup for the current selection goes through this index, so it must stay below the list
     * size.
     */
    private int mRecordTouchBlock = 0;
    /**
     * Line chosen by the last tap in word or line mode; word mode also uses it to look up the
     * tapped character.
     */
    private int mRecordTouchLine = 0;
    private int mRecordTouchChar = 0;
    /**
     * Character index of the start flag within line mRecordTouchStartFlagLine.
     * getUserTouchCharRect reads it once the start flag has been dragged.
     */
    private int mRecordTouchStartFlagChar = 0;
    /**
     * Character index of the end flag within line mRecordTouchEndFlagLine; zoomAndDragMove updates
     * it while the end flag is dragged.
     */
    private int mRecordTouchEndFlagChar = 0;
    /**
     * Block that held the selection before the current press. zoomAndDragDown compares the newly
     * pressed block with it to decide whether the selection restarts.
     */
    private int mLastRecordTouchBlock = 0;
	//紀錄旗標的資訊: 起始旗標 在 某個block的第幾個line
	//record start flag line
    private int mRecordTouchStartFlagLine = 0;
	//結束旗標 在 第幾個line的第幾個char
	//record end flag line
    private int mRecordTouchEndFlagLine = 0;
    /**
     * Block picked on press: among the blocks containing the touch, the one with the smallest
     * width minus height. Once mIsMoveCorner is set, a release only accepts this block.
     */
    private int mTempRecordTouchBlock = 0;
    /**
     * Starts in line mode, so the first tap on a block selects one line.
     */
    private int mSelectMode = SELECT_ONE_LINE;
    /**
     * Radius in pixels of the magnifier circle; drawMagnifierPart builds a bitmap of 2 × 90 = 180
     * pixels square.
     */
    private int mRADIUS = 90;
    /**
     * Selection area as x, y, width and height in picture coordinates, recomputed on every overlay
     * draw. getAnimationCoordinate hands out this same array.
     */
    private int[] mAnimationCoordinate = new int[4];

    // position variables
	//keep current scale value
    private float mScale = 1.0f;
	//keep rotate angle value
    private float mAngle = 0.0f;
    /**
     * Fit-to-view scale set by Initial. A pinch never shrinks below it, and a double tap toggles
     * between it and 4.
     */
    private float mBaseScale = 1.0f;
    private float mBaseScaleX = 1.0f;
    private float mBaseScaleY = 1.0f;
    /**
     * Target path passed to initial(); this class only stores it.
     */
    public String mSaveAnimationPic;
    /**
     * Margins between the fitted picture and the view edges, computed in Initial and only stored.
     */
    private int mCornerViewOffsetX;
    private int mCornerViewOffsetY;
    /**
     * Handle inset used by init: mLeftTop starts at (25, 25) because half of 50 is 25.
     */
    private float mSize = 50.0f;
    /**
     * Flag circle size read from resources. It sizes the handle hit boxes in isHitCorner and
     * offsets the flag bitmaps in drawCanvas.
     */
    private float mFixedHeight;
	//起始旗標/結束旗標是否被拖曳過
    private boolean mHasMoveStartFlag;
    /**
     * Once a flag has been dragged, getUserTouchCharRect uses its recorded character instead of
     * the default first or last character. Both flags reset to false when a press lands on a
     * different block.
     */
    private boolean mHasMoveEndFlag;
	//////記錄目前所點到的左上角還是右下角
	private boolean mIsLeftTopFlagTouch = false;
    /**
     * One-pixel tolerance in picture coordinates. zoomAndDragMove applies it when comparing the
     * touch point and the flag corners with line edges.
     */
    private float mFlagTouchOffset = 1.0f;

    /**
     * When this is 5, word mode widens a tapped character to the whole run between spaces; any
     * other value selects only the character.
     */
    private int mOCRMode;
    // Magnifier
    private int mZoomLayoutWidth;
    private int mZoomLayoutHeight;
    /**
     * Image button shown inside mMagnifierPopupWindow; drawMagnifierPart puts the circular crop
     * into it.
     */
    private ImageButton mMagnifier;
    /**
     * Fit scale computed in Initial as the smaller of the width and height ratios.
     */
    private float mPhotoViewScale = 0.0f;
    private Paint mRectPaint;
    
    private Paint mPaint;
    private Paint mStartPaint;
    private Paint mEndPaint;
    /**
     * Null while no magnifier is showing. ACTION_UP dismisses the popup and clears this field, so
     * the next drag builds a new popup.
     */
    private PopupWindow mMagnifierPopupWindow;

    /**
     * Gesture state: 1 for a one-finger drag set on press, 2 for a pinch once two pointers are
     * more than 10 pixels apart, and 0 after a secondary finger lifts.
     */
    private int mTouchMode;
    private int mLastOffsetX;
    private int mLastOffsetY;
    /**
     * Last finger position in view pixels for one-finger drag deltas. The value 0 for x means
     * there is no previous position.
     */
    private int mLastXTouchPos;
    private int mLastYTouchPos;
    private int nNumberPoints;
    /**
     * Finger spacing at the last pinch step; the ratio of the new spacing to this value scales
     * mScale.
     */
    private float mOldDist;
    /**
     * Scratch pair for getRealPoint, reused to avoid allocating on each touch.
     */
    private float[] mTempXY = new float[2];
    /**
     * Time of the last press that was not on a handle, or -1 before any. A second press within 250
     * ms of it counts as a double tap.
     */
    private long mLastTouchTime = -1;
    /**
     * True while pinched above the base scale; on press it decides whether the parent may
     * intercept touches.
     */
    private boolean mIsScale = false;
    /**
     * True until the first ACTION_DOWN. While true, onDraw calls Initial on every frame to refit
     * the picture to the view.
     */
    private boolean mIsFirst = true;
    /**
     * Set by moveCorner after a flag drag; nothing in this class clears it. From then on a tap
     * release only accepts the block that was picked on press.
     */
    private boolean mIsMoveCorner = false;
    /**
     * drawCanvas draws overlays only after setDocumentRecogInfoArrayList has set this flag.
     */
    private boolean mHasSetDocumentRecogInfo = false;
    /**
     * Set when a finger lifts while a handle is active; drawCanvas then clears mIsHitCorner on the
     * next draw.
     */
    private boolean mIsTouchUp = false;
    /**
     * True while no selection exists, and again after a press on a different block; the next
     * release then makes a new selection according to mSelectMode. checkHasTouchBlock returns it.
     */
    private boolean mIsFirstTouchArea = true;
    /**
     * When true, onDraw draws the layout rectangles in mDAContent instead of the recognition
     * overlays.
     */
    private boolean mCoreDAFinish = false;
    /**
     * One-shot flag: the next onDraw skips all overlays and resets it.
     */
    private boolean mClearCanvas = false;
    /**
     * Set during a pinch step. The release that follows skips tap selection and then resets the
     * flag.
     */
    private boolean mIsZoome = false;
    
    /**
     * Nothing in this class changes mBaseMatrix, so it stays the identity and the display
     * transform is effectively zoom followed by offset.
     */
    private Matrix mBaseMatrix = new Matrix();
    /**
     * Holds the rotation about the view center, plus the translations added by centerImage and by
     * drags.
     */
    private Matrix mOffsetMatrix = new Matrix();
    /**
     * Picture-to-view transform rebuilt by getImageViewMatrix. Overlay mapping and the inverse
     * used in getRealPoint both read it, so it must be rebuilt before points are mapped.
     */
    private Matrix mDisplayMatrix = new Matrix();
    private Matrix mTempMatrix = new Matrix();
    /**
     * Scale about a pivot. Initial and the refit helpers set it to the fit scale; a pinch or
     * double tap replaces it.
     */
    private Matrix mZoomMatrix = new Matrix();
    /**
     * View-to-picture inverse of mDisplayMatrix, filled in by getRealPoint.
     */
    private Matrix mInverse = new Matrix();
    private Matrix mMagnifierBaseMatrix = new Matrix();
    private Matrix mMagnifierOffsetMatrix = new Matrix();
    private Matrix mMagnifierDisplayMatrix = new Matrix();
    /**
     * Created on first use with a 2x scale; createMaBitmap passes it to Bitmap.createBitmap to
     * enlarge the magnifier crop.
     */
    private Matrix mMagnifierZoomMatrix;

    /**
     * Touch point in picture coordinates after getRealPoint, or in raw view coordinates when
     * Recognize.mHelpUserSelectFirstBlock is set. The drag code clamps it to the selected block.
     */
    private PointF mXYPoint = new PointF();
    private PointF mTouchStart = new PointF();
    /**
     * Midpoint of the two fingers at pointer-down, used as the pivot for every pinch scale step.
     */
    private PointF mMidStart = new PointF();
    /**
     * Previous two-finger midpoint for pinch panning. (0, 0) means there is none, and each scale
     * step resets it to that value.
     */
    private Point mPrevTouch = new Point(); 
    private PointF mCenterX;
    private PointF mCenterY;   

    /**
     * Page bitmap, loaded lazily from mPath by onDraw, getBitmap or getImageLocation.
     */
    private Bitmap mBitmap = null;
    /**
     * 180-pixel square, circle-clipped magnifier image shown in mMagnifier.
     */
    private Bitmap mTargetBitmap;
    /**
     * Twice-enlarged crop of the view snapshot around the touch point.
     */
    private Bitmap mMagnifierBitmap;
    /**
     * Flag bitmaps decoded together with the page on the first load in onDraw. drawCanvas draws
     * them, so they must be decoded before overlays are painted.
     */
    private Bitmap mBitmapFlagStart = null;
    private Bitmap mBitmapFlagEnd = null;

    private RectF mValidRegion = new RectF();
    /**
     * Scratch rectangle in view coordinates for each row drawn by drawCanvas.
     */
    private RectF mTemp;
    /**
     * Scratch hit box that isHitCorner reuses for each handle test.
     */
    private RectF mTempRectF = new RectF();

    /**
     * Start and end flag anchors in picture coordinates. drawCanvas rewrites them from the first
     * and last rows on each draw; isHitCorner tests presses against them and getFlagRect packs
     * them.
     */
    private PointF mLeftTop;
    private PointF mRightBottom;
    private PointF mLastLeftTop;
    private PointF mLastLeftBottom;
    private PointF mLastRightTop;
    private PointF mLastRightBottom;
    
    // Used to setFlagRow
    private float[] mAllRowRect;
    /**
     * Selected block rectangle in view coordinates, written during drawCanvas. getBlockRect
     * returns it, and it is null before the first overlay draw.
     */
    private float[] mTempFloaBlockRectF;
	//是否點到旗標
	private boolean mIsHitCorner = false;
    /**
     * Handle hit by the current press; isLeftTopFlagTouch reads it to choose between moving the
     * start flag and moving the end flag.
     */
    private Direct mHitDirect = Direct.None;
    /**
     * Recognition result kept by reference; each entry has mBlockRectF, mLineRectF, mCharRectF and
     * mCharAlphabet, indexed in parallel by line.
     */
    private ArrayList<DocumentRecogInfo> mDocumentRecogInfoArrayList = null;
    /**
     * Layout rows, each holding a type followed by left, top, right and bottom at full page scale.
     */
    private ArrayList<short[]> mDAContent;
    
    /**
     * Handle identifiers: the start flag anchor, the end flag anchor, or no handle.
     */
    private enum Direct {
        LeftTop, RightBottom ,None
    }

    /**
     * Only this constructor and initial() call init(). The path constructor keeps the context but
     * skips init().
     */
    public ImageRecognizeView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        init();
    }
	
	/**
	 * Leaves the paints, the handle points and mFixedHeight unset, so initial() must run before
	 * this view draws overlays or handles touches.
	 */
	public ImageRecognizeView(Context context, String path) {
        super(context);
        mContext = context;
        this.setBackgroundColor(getResources().getColor(R.color.recongnize_transparent));
        mPath = path;
    }

    /**
     * Runs init() first so the paints and handle points exist. The page path is read lazily on the
     * first draw; the target path is only stored.
     */
    public void initial(String path, String targetPath) {
        init();
        this.setBackgroundColor(getResources().getColor(R.color.recongnize_transparent));
        mPath = path;
        mSaveAnimationPic = targetPath;
    }

    /**
     * Returns mIsFirstTouchArea, which is true while no selection exists and after a press on a
     * different block.
     */
    public boolean checkHasTouchBlock() {
        return mIsFirstTouchArea;
    }

    public int getTouchBlockIndex() {
        return mRecordTouchBlock;
    }

    /**
     * Not range-checked; later lookups index the block list with this value directly.
     */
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

    /**
     * Returns the live array, so a caller sees the values written by the next drawCanvas.
     */
    public int[] getAnimationCoordinate() {
        return mAnimationCoordinate;
    }
    
    /**
     * Maps the start-flag line of the given block to view pixels: its two corners go through
     * mDisplayMatrix and are truncated to ints. For example, a line from (100, 50) to (300, 80) at
     * zoom 0.5 with no offset gives {50, 25, 150, 40}.
     */
    public int[] getFirstLineRectF(int aBlockIndex) {
        RectF tRectF = mDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(mRecordTouchStartFlagLine);
        float[] temp = new float[4];
        int[] tempInt = new int[4];

        temp[0] = tRectF.left;
        temp[1] = tRectF.top;
        temp[2] = tRectF.right;
        temp[3] = tRectF.bottom;

        // mapPoints treats the four values as two (x, y) points, so left/top and right/bottom are
        // transformed separately.
        mDisplayMatrix.mapPoints(temp);

        tempInt[0] = (int) temp[0];
        tempInt[1] = (int) temp[1];
        tempInt[2] = (int) temp[2];
        tempInt[3] = (int) temp[3];

        return tempInt;
    }

    /**
     * Returns true only when a list has been set and holds no blocks; a null list gives false.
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
     * Same mapping as getFirstLineRectF, applied to the block rectangle instead of a line.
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
     * Renders the view into an RGB_565 bitmap cached on view tags. A missing cache or a size
     * change allocates a new bitmap and recycles the old one. A dirty flag causes a white fill and
     * a redraw, after which the flag is set to false, so later calls return the same pixels until
     * something marks the cache dirty again.
     */
    public Bitmap getMagicDrawingCache(View iv) {
        Bitmap cache_bitmap = (Bitmap) iv.getTag(R.id.cacheBitmapKey);
        Boolean cache_bitmap_dirty = (Boolean) iv
                .getTag(R.id.cacheBitmapDirtyKey);
        int view_width = iv.getWidth();
        int view_height = iv.getHeight();
        if ((cache_bitmap == null)
                || (cache_bitmap.getWidth() != view_width)
                || (cache_bitmap.getHeight() != view_height)) {
            // Recycled only if still live, so the old pixels are freed before the replacement is
            // stored.
            if ((cache_bitmap != null)
                    && (cache_bitmap.isRecycled() == false)) {
                cache_bitmap.recycle();
            }
            cache_bitmap = Bitmap.createBitmap(view_width, view_height,
                    Bitmap.Config.RGB_565);
            iv.setTag(cacheBitmapKey, cache_bitmap);
            cache_bitmap_dirty = true;
        }
        if (cache_bitmap_dirty) {
            cache_bitmap.eraseColor(mContext.getResources().getColor(
                    R.color.white));
            Canvas bitmap_canvas = new Canvas(cache_bitmap);
            // iv.draw runs this view's onDraw again, so the snapshot includes the current
            // overlays.
            iv.draw(bitmap_canvas);
            iv.setTag(cacheBitmapDirtyKey, false);
        }
        return cache_bitmap;
    }

    /**
     * Start-flag line of the selected block, mapped to view coordinates as floats without
     * truncation.
     */
    public float[] getStartLineWindowRect() {
        RectF temp_rect = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine);
        float[] ret = { temp_rect.left, temp_rect.top, temp_rect.right, temp_rect.bottom };
        mDisplayMatrix.mapPoints(ret);

        return ret;
    }

    public float[] getEndLineWindowRect() {
        RectF temp_rect = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine);
        float[] ret = { temp_rect.left, temp_rect.top, temp_rect.right, temp_rect.bottom };
        mDisplayMatrix.mapPoints(ret);

        return ret;
    }
    
    /**
     * Filled only during drawCanvas, so the values match the last overlay draw.
     */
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
     * Both flag anchors mapped from picture to view pixels.
     */
    public float[] getFlagWindowRect() {
        float[] ret = { mLeftTop.x, mLeftTop.y, mRightBottom.x,
                mRightBottom.y };
        mDisplayMatrix.mapPoints(ret);
        return ret;
    }

    /**
     * Anchors in picture coordinates. zoomAndDragMove reads them as the selection corners before a
     * drag step: left and top for the start flag, right and bottom for the end flag.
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
     * Returns, in view pixels, the rectangle of the character a flag currently marks, or null.
     * Before a flag has been dragged it uses the first character of the start line or the last
     * character of the block's last line. After a drag it uses the recorded line and character,
     * but only if both indexes are in range. isHitCorner and zoomAndDragMove use the result to
     * center the magnifier.
     */
    private float[] getUserTouchCharRect(int aFlag) {
        float tLeft = 0, tTop = 0, tRight = 0, tBottom = 0;
        boolean tHasNewFlag = false;
        switch (aFlag) {
        case START_FLAG:
            // Until the start flag moves, it sits on character 0 of the start line.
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
                // Bounds check on the recorded line and character; if either is out of range,
                // tHasNewFlag stays false and null is returned.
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
            if (!mHasMoveEndFlag) {
                // The default end position is the last character of the last line in the block.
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

        // Only a found character is mapped to view coordinates; otherwise the caller receives
        // null.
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

    /**
     * Requires at least two pointers; it stores the average of pointers 0 and 1.
     */
    public static void getMidPoint(PointF pt, MotionEvent event) {
        pt.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * Distance between the first two pointers. With a single pointer it returns that point's
     * distance from the view origin; for example, (30, 40) gives 50.
     */
    public static float getSpacing(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getPointerCount() > 1) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Square root of the dot product of two vectors. For equal vectors this is their length, so
     * (3, 4) and (3, 4) give 5; a negative dot product gives NaN.
     */
    public float getDist(float v1x, float v1y, float v2x, float v2y) {
        return (float) Math.sqrt(v1x * v2x + v1y * v2y);
    }

    /**
     * Converts the event point from view to picture coordinates through the inverse of
     * mDisplayMatrix and truncates it to whole pixels. If the matrix cannot be inverted, invert
     * leaves mInverse as the identity set by reset, so the raw view point passes through.
     */
    private void getRealPoint(MotionEvent event) {
        mInverse.reset();
        mDisplayMatrix.invert(mInverse);
        mTempXY[0] = event.getX();
        mTempXY[1] = event.getY();
        mInverse.mapPoints(mTempXY);
        mXYPoint.x = (int) (mTempXY[0]);
        mXYPoint.y = (int) (mTempXY[1]);
    }

    /**
     * Refits the picture and returns its bounds in view pixels. It loads the bitmap at sample size
     * 1 if needed, rebuilds the zoom and offset matrices for the current angle, recenters, and
     * maps the bitmap corners. Any pinch, drag or double-tap zoom is discarded. A recycled bitmap
     * gives null.
     */
    public RectF getImageLocation() {
        if (mBitmap == null) {
            Bitmap aTempBmp = RecognizePPUtility.loadBitmap(mPath, 1);
            mBitmap = aTempBmp;
        }
        if (mBitmap.isRecycled()) {
            return null;
        }

        float aCenterX = getWidth() / 2;
        float aCenterY = getHeight() / 2;

        // At 0 or 180 degrees the bitmap keeps its orientation. For example, a 1080 × 1920 view
        // with a 2000 × 3000 bitmap gives ratios 0.54 and 0.64, and the smaller one, 0.54, is
        // kept.
        if (mAngle == 0 || mAngle == 180) {
            float aBaseScale = (float) getWidth() / (float) mBitmap.getWidth();
            float aOtherBaseScale = (float) getHeight() / (float) mBitmap.getHeight();
            aBaseScale = aBaseScale > aOtherBaseScale ? aOtherBaseScale : aBaseScale;
            mZoomMatrix.reset();
            mZoomMatrix.postScale(aBaseScale, aBaseScale, getWidth() / 2, getHeight() / 2);
            mOffsetMatrix.reset();
            // Translating to the origin, rotating, then translating back rotates the picture about
            // the view center.
            mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
            mOffsetMatrix.postRotate(mAngle);
            mOffsetMatrix.postTranslate(aCenterX, aCenterY);


            // centerImage appends whatever translation is needed to center the picture or align it
            // with the view edges.
            centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());
        } else {
            // rotated image: the bitmap's width and height are swapped on screen
            float aBaseScale = (float) getWidth() / (float) mBitmap.getHeight();
            // Width and height are swapped here because a quarter turn shows the bitmap's height
            // across the view.
            float aOtherBaseScale = (float) getHeight() / (float) mBitmap.getWidth();
            aBaseScale = aBaseScale > aOtherBaseScale ? aOtherBaseScale : aBaseScale;
            mZoomMatrix.reset();
            mZoomMatrix.postScale(aBaseScale, aBaseScale, getWidth() / 2, getHeight() / 2);

            mOffsetMatrix.reset();
            mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
            mOffsetMatrix.postRotate(mAngle);
            mOffsetMatrix.postTranslate(aCenterX, aCenterY);

            centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());
        }
        RectF aTempRectF = new RectF();
        getImageViewMatrix();
        float[] aTempFloat = {0, 0};
        aTempFloat[0] = 0;
        aTempFloat[1] = 0;
        mDisplayMatrix.mapPoints(aTempFloat);

        float[] aTempFloat2 = {0, 0};
        aTempFloat2[0] = mBitmap.getWidth();
        aTempFloat2[1] = mBitmap.getHeight();
        mDisplayMatrix.mapPoints(aTempFloat2);
        float left = aTempFloat[0];
        float top = aTempFloat[1];
        float right = aTempFloat2[0];
        float bottom = aTempFloat2[1];
        // Rotation can swap the mapped corners; at 180 degrees, for instance, (0, 0) lands at the
        // bottom-right. Sorting them keeps left ≤ right and top ≤ bottom.
        if (left > right) {
            float aTemp = left;
            left = right;
            right = aTemp;
        }
        if (top > bottom) {
            float aTemp = top;
            top = bottom;
            bottom = aTemp;
        }
        aTempRectF.set(left, top, right, bottom);
        return aTempRectF;
    }

    /**
     * Rebuilds mDisplayMatrix as base, then zoom, then offset, so scaling applies first and
     * rotation and pan apply on top. It returns the shared field rather than a copy.
     */
    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mZoomMatrix);
        mDisplayMatrix.postConcat(mOffsetMatrix);
        return mDisplayMatrix;
    }

    /**
     * Builds the same composition as getImageViewMatrix into mTempMatrix, leaving mDisplayMatrix
     * unchanged.
     */
    public Matrix getVirtuaViewMatrix() {
        float aCenterX = getWidth() / 2;
        float aCenterY = getHeight() / 2;
        Matrix aMatrix = new Matrix();
        if (mAngle != 0) {
            aMatrix.reset();
            aMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
            aMatrix.postRotate(-mAngle);
            aMatrix.postTranslate(aCenterX, aCenterY);
        }

        mTempMatrix.set(mBaseMatrix);
        mTempMatrix.postConcat(mZoomMatrix);
        mTempMatrix.postConcat(mOffsetMatrix);
        return mTempMatrix;
    }

    /**
     * Loads at sample size 1 if nothing is loaded yet, while onDraw loads with
     * Recognize.mPicScaleSize, so whichever runs first decides the bitmap scale.
     */
    public Bitmap getBitmap() {
        if (mBitmap == null) {
            Bitmap aTempBmp = RecognizePPUtility.loadBitmap(mPath, 1);
            mBitmap = aTempBmp;
        }
        return mBitmap;
    }

    /**
     * Composes the magnifier matrices; mMagnifierZoomMatrix has to exist already, which happens in
     * Initial or createMaBitmap.
     */
    public Matrix getMagnifierImageMatrix() {
        mMagnifierDisplayMatrix.set(mMagnifierBaseMatrix);
        mMagnifierDisplayMatrix.postConcat(mMagnifierZoomMatrix);
        mMagnifierDisplayMatrix.postConcat(mMagnifierOffsetMatrix);
        return mMagnifierDisplayMatrix;
    }

    /**
     * Maps a picture rectangle to view pixels after a full refit. getImageLocation() serves as the
     * recycled-bitmap check, and mapPoint then refits again and maps the two corners. A recycled
     * bitmap yields an empty RectF.
     */
    public RectF getImageLocation(RectF inputRect) {
        float[] aTempSrc = new float[4];
        RectF aBaseRect = new RectF();
        if (getImageLocation() != null) {
            aTempSrc[0] = inputRect.left;
            aTempSrc[1] = inputRect.top;
            aTempSrc[2] = inputRect.right;
            aTempSrc[3] = inputRect.bottom;
            mapPoint(aTempSrc);
            aBaseRect.left = aTempSrc[0];
            aBaseRect.top = aTempSrc[1];
            aBaseRect.right = aTempSrc[2];
            aBaseRect.bottom = aTempSrc[3];
        }
        return aBaseRect;
    }

    public Bitmap getShowBitmap() {
        return this.mBitmap;
    }

    /**
     * Returns the live row array that drawCanvas reads.
     */
    public float[] getFlagRow() {
        return this.mAllRowRect;
    }

    /**
     * Not validated; drawCanvas and the drag code index mLineRectF with this value.
     */
    public void setStartLineIndex(int inputIndex) {
        this.mRecordTouchStartFlagLine = inputIndex;
    }

    public void setEndLineIndex(int inputIndex) {
        this.mRecordTouchEndFlagLine = inputIndex;
    }

    public void setSelectMode(int inputValue) {
        this.mSelectMode = inputValue;
    }

    /**
     * Replaces the selection rows and requests a redraw. On that draw, drawCanvas moves both flag
     * anchors to the first and last rows of the array.
     */
    public void setFlagRow(float[] inputArray) {
        this.mAllRowRect = inputArray;
        invalidate();
    }

    /**
     * Decides the text direction of a block by majority. Each line wider than it is tall counts as
     * horizontal, and every other line counts as vertical. For example, three 200 × 20 lines and
     * one 20 × 200 line give horizontal. A tie, including a block with no lines, gives vertical.
     * The result goes into the static flag Recognize.staticIsVerticalWord, which all drawing and
     * hit tests read.
     */
    private void setRecognizeOrientation(int inputBlockIndex) {
        int aHorizaontalWordCount = 0;
        int aVerticalWordCount = 0;
        for (int i = 0; i < mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.size(); i++) {
            float aWidth = mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(i).right
                    - mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(i).left;
            float aHeight = mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(i).bottom
                    - mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(i).top;
            if (aWidth > aHeight) {
                aHorizaontalWordCount++;
            } else {
                aVerticalWordCount++;
            }
        }

        if (aHorizaontalWordCount > aVerticalWordCount) {
            Recognize.staticIsVerticalWord = false;
        } else {
            Recognize.staticIsVerticalWord = true;
        }
    }

    /**
     * One-shot request: the next onDraw draws only the picture and then resets the flag.
     */
    public void setClearCanvas(boolean inputValue) {
        this.mClearCanvas = inputValue;
        invalidate();
    }

    public void setOCRMode(int inputValue){
        this.mOCRMode = inputValue;
    }

    /**
     * Stored by reference and drawn once setCoreDAFinish(true) has been called.
     */
    public void setDAContent(ArrayList<short[]> inputContent) {
        this.mDAContent = inputContent;
        invalidate();
    }

    public void setCoreDAFinish(boolean inputValue) {
        this.mCoreDAFinish = inputValue;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up on the next
     * draw.
     */
    public void setDocumentRecogInfoArrayList(
            ArrayList<DocumentRecogInfo> inputArrayList) {
        this.mHasSetDocumentRecogInfo = true;
        this.mDocumentRecogInfoArrayList = inputArrayList;
        invalidate();

    }



    /**
     * Selects a whole block programmatically, as a tap in whole-block mode would. It sets the text
     * orientation, sends every line as a row to setFlagRow, and puts the flags on the first and
     * last lines. It then marks the left-top handle as hit with the touch already released, so the
     * next drawCanvas clears the hit.
     */
    public void selectMoreCharBlock(int inputBlockIndex) {
        this.mRecordTouchBlock = inputBlockIndex;
        this.mLastRecordTouchBlock = inputBlockIndex;

        setRecognizeOrientation(this.mRecordTouchBlock);

        ArrayList<Float> aXYList = new ArrayList<>();
        for (int j = 0; j < this.mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.size(); j++) {
            aXYList.add(mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(j).left);
            aXYList.add(mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(j).top);
            aXYList.add(mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(j).right);
            aXYList.add(mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(j).bottom);
        }
        RectF[] aTempRectFArray = mDocumentRecogInfoArrayList.get(inputBlockIndex).mCharRectF
                .get(mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.size() - 1);
        // Start flag on the first line and end flag on the last line, so the selection covers the
        // whole block.
        this.mRecordTouchStartFlagLine = 0;
        this.mRecordTouchEndFlagLine = mDocumentRecogInfoArrayList
                .get(inputBlockIndex).mLineRectF.size() - 1;

        float[] aTempFloat = new float[aXYList.size()];

        for (int j = 0; j < aTempFloat.length; j++) {
            aTempFloat[j] = aXYList.get(j);
        }
        setFlagRow(aTempFloat);

        this.mIsFirstTouchArea = false;


        // mIsFirstTouchArea was set false just above, so this branch and the next always run.
        if (!mIsFirstTouchArea) {
            this.mHitDirect = Direct.LeftTop;
            this.mIsHitCorner = true;
        }

        if (mIsHitCorner) {
            this.mIsTouchUp = true;
        }
    }

    public void setFirstTouchArea() {
        this.mIsFirstTouchArea = false;
    }

    /**
     * Creates the handle points and paints and reads the flag size. Called before layout,
     * getWidth() and getHeight() are 0, so mRightBottom starts at (-25, -25); drawCanvas
     * overwrites it once rows exist.
     */
    private void init() {
        mFixedHeight = getResources().getDimension(
                R.dimen.recognize_flag_circle_size);

        mLeftTop = new PointF();
        mRightBottom = new PointF();

        mLastLeftTop = new PointF();
        mLastRightTop = new PointF();
        mLastRightBottom = new PointF();
        mLastLeftBottom = new PointF();

        mLeftTop.set(mSize / 2, mSize / 2);
        mRightBottom.set(getWidth() - mSize / 2, getHeight() - mSize / 2);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.recognize_flag_frame_color));

        // Outline paint with a 4-pixel stroke, used for block frames and for layout rows of type
        // 2; mPaint fills selected rows and layout rows of type 3.
        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4);
        mRectPaint.setColor(getResources().getColor(R.color.recognize_recog_frame));

        // The start and end paints share a color; they draw the flag bars and the flag bitmaps.
        mEndPaint = new Paint();
        mEndPaint.setStyle(Paint.Style.FILL);
        mEndPaint.setStrokeWidth(2);
        mEndPaint.setColor(getResources().getColor(R.color.recognize_recog_frame_flag_line));


        mStartPaint = new Paint();
        mStartPaint.setStyle(Paint.Style.FILL);
        mStartPaint.setStrokeWidth(2);
        mStartPaint.setColor(getResources().getColor(R.color.recognize_recog_frame_flag_line));

    }

    /**
     * On the first draw, loads the page with sample size Recognize.mPicScaleSize together with
     * both flag bitmaps. Until the first press it refits on every frame through Initial; after
     * that it only recenters. The picture is drawn through the display matrix, and then exactly
     * one of the following is drawn: nothing (clear requested), layout rectangles, or recognition
     * overlays.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Loading happens only while mBitmap is null, so reLoadImage, uninit and
        // resetImageViewMatrix trigger a reload by clearing it.
        if (mBitmap == null) {
            Log.d("20160108alexLoga","Recognize.mPicScaleSize: " + Recognize.mPicScaleSize);
            Bitmap aTempBmp = RecognizePPUtility.loadBitmap(mPath, Recognize.mPicScaleSize);
            mBitmap = aTempBmp;

            mBitmapFlagStart = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.flag_mark_start);
            mBitmapFlagEnd = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.flag_mark_end);

            if (mBitmap != null) {
                staticPicWidth = mBitmap.getWidth();
                staticPicHeight = mBitmap.getHeight();
                Log.d("20160108alexLoga","staticPicWidth: " + staticPicWidth + " staticPicHeight: " + staticPicHeight );
            }
        }

        Log.d("20160204AlexLog","onDraw mIsFirst: " + mIsFirst);

        if (!mIsFirst) {
            if (getWidth() > 0 && getHeight() > 0 && mBitmap != null && !mBitmap.isRecycled()) {
                // Recentering on every draw pulls back any pan that would leave a gap. A picture
                // narrower than the view therefore stays horizontally centered however it is
                // dragged.
                centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());
                canvas.drawBitmap(mBitmap, getImageViewMatrix(), null);
            }
        } else {// first time to load image
            if (mBitmap!=null && !mBitmap.isRecycled()){
                // Before the first touch, Initial resets zoom and offset to the fit scale, so
                // layout changes are followed.
                Initial();
                centerImage(true, true, mBitmap.getWidth(),
                        mBitmap.getHeight());
                canvas.drawBitmap(mBitmap, getImageViewMatrix(), null);
            }
        }


        Log.d("20160204AlexLog","onDraw mClearCanvas: " + mClearCanvas + " mCoreDAFinish: " + mCoreDAFinish);

        // Layout rectangles replace the recognition overlay once mCoreDAFinish is set; clearing
        // wins over both.
        if (!mClearCanvas) {
            if (mCoreDAFinish) {
                drawDACanvas(canvas, mDAContent);
            } else {
                drawCanvas(canvas, 1);
            }
        } else {
            mClearCanvas = false;
        }
    }


    /**
     * Draws layout rectangles. Each row holds a type and four coordinates at full page scale,
     * which are divided by Recognize.mPicScaleSize to match the loaded bitmap and then mapped to
     * view pixels. With a scale of 2, for example, (400, 600, 800, 700) becomes (200, 300, 400,
     * 350) before mapping. Type 2 is outlined, type 3 is filled, and all other types are skipped.
     */
    private void drawDACanvas(Canvas canvas,
                              ArrayList<short[]> inputDAContent) {
        if (null != inputDAContent) {
            // If the last row's type is 1, nothing at all is drawn.
            if (1 == inputDAContent.get(inputDAContent.size() - 1)[0]) {

            } else {
                for (int m = 0; m < inputDAContent.size(); m++) {
                    short aType = inputDAContent.get(m)[0];
                    float[] aTempFloat = new float[4];
                    aTempFloat[0] = inputDAContent.get(m)[1] / Recognize.mPicScaleSize;
                    aTempFloat[1] = inputDAContent.get(m)[2] / Recognize.mPicScaleSize;
                    aTempFloat[2] = inputDAContent.get(m)[3] / Recognize.mPicScaleSize;
                    aTempFloat[3] = inputDAContent.get(m)[4] / Recognize.mPicScaleSize;
                    Log.d("20160108alexLog","aTempRectF[0]: " + aTempFloat[0] + " aTempRectF[1]: " + aTempFloat[1] + " aTempFloat[2]: " + aTempFloat[2] + " aTempFloat[3]: " + aTempFloat[3]);
                    // Uses mDisplayMatrix as onDraw just rebuilt it, so the rectangles line up
                    // with the drawn picture.
                    mDisplayMatrix.mapPoints(aTempFloat);
                    RectF aTempRectF = new RectF(aTempFloat[0], aTempFloat[1], aTempFloat[2], aTempFloat[3]);
                    Log.d("20160108alexLog","aTempRectF: " + aTempRectF);
                    switch (aType) {
                        case 1:
                            break;
                        case 2:
                            canvas.drawRect(aTempRectF, mRectPaint);
                            break;
                        case 3:
                            canvas.drawRect(aTempRectF, mPaint);
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    }

	/**
	 * Draws the recognition overlay. It outlines every block, then walks mAllRowRect four values
	 * at a time and fills each row. The first row supplies the start bar and start anchor, and the
	 * last row supplies the end bar, both flag bitmaps and the end anchor. It then records the
	 * selected block in view coordinates and the selection area in picture coordinates.
	 * aInSampleSize multiplies every coordinate; the only caller passes 1.
	 */
	private void drawCanvas(Canvas canvas, int aInSampleSize) {

		// Skipped before recognition data arrives or before layout gives the view a size.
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
				// aPointsIndex counts 0 to 3, and a row completes on each fourth value. With 8
				// values, rows finish at i = 3 and i = 7, and any leftover values shorter than
				// four are ignored.
				for (int i = 0; i < this.mAllRowRect.length; i++) {
					// Every four values form one row rectangle
					if (aPointsIndex == 3) {
						points[aPointsIndex] = this.mAllRowRect[i];
						aPointsIndex = 0;
						mTemp = new RectF();
						//繪製第一行左上角白色標記
						if (isFirstLine) {
							if (!Recognize.staticIsVerticalWord) {
								// Start anchor in picture coordinates, taken before mapping: the
								// top-left of the first row for horizontal text, the top-right for
								// vertical text.
								afLineStartLeft = points[0] * aInSampleSize;
								afLineStartTop = points[1] * aInSampleSize;
								} else {
								afLineStartLeft = points[2] * aInSampleSize;
								afLineStartTop = points[1] * aInSampleSize;
							}
						}

						// The end anchor comes from the final row: its bottom-right for horizontal
						// text, its bottom-left for vertical text.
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

						// Maps in place, so from here on points holds view pixels; the anchors set
						// above stayed in picture coordinates.
						this.mDisplayMatrix.mapPoints(points);

						mTemp.set(points[0] * aInSampleSize, points[1] * aInSampleSize, points[2] * aInSampleSize, points[3] * aInSampleSize);

						canvas.drawRect(mTemp, this.mPaint);

						//繪製第一行左上角白色標記
						if (isFirstLine) {
							if (!Recognize.staticIsVerticalWord) {
								// afOrientationLineStatTop receives the start corner's view x and
								// afOrientationLineStatLeft its view y; the start flag bitmap is
								// placed from them later.
								afOrientationLineStatTop = points[0] * aInSampleSize;
								afOrientationLineStatLeft = points[1] * aInSampleSize;
							} else {
								afOrientationLineStatTop = points[2] * aInSampleSize;
								afOrientationLineStatLeft = points[1] * aInSampleSize;
							}

							if (!Recognize.staticIsVerticalWord) {
								// Start bar along the first row's left edge for horizontal text,
								// or along its top edge for vertical text.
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
							

							// Near the top of the view the start flag moves down to (y +
							// mFixedHeight) / 2; otherwise it sits mFixedHeight above the corner.
							// For example, y = 30 with a 60-pixel flag and mFixedHeight 40 puts
							// the flag at 35.
							if (afOrientationLineStatLeft < mBitmapFlagStart.getHeight()) {
								canvas.drawBitmap(mBitmapFlagStart, afOrientationLineStatTop - mBitmapFlagStart.getWidth() / 2, (afOrientationLineStatLeft + mFixedHeight) / 2, mStartPaint);
							} else {
								canvas.drawBitmap(mBitmapFlagStart, afOrientationLineStatTop - mBitmapFlagStart.getWidth() / 2, afOrientationLineStatLeft - mFixedHeight, mStartPaint);
							}

							if (!Recognize.staticIsVerticalWord) {
								// End bar along the last row's right edge for horizontal text, or
								// along its bottom edge for vertical text.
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
							

							// Near the bottom the end flag is lifted by mFixedHeight. For example,
							// with a 1920-pixel view, a 60-pixel flag and y = 1900, 1900 > 1860,
							// so the flag is drawn at 1860 with mFixedHeight 40.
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
				// Reads the selected block's start and end flag lines; both indexes must be within
				// that block's line list.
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
				// A fresh array on each draw, so callers of getBlockRect keep the old values if
				// they hold a previous reference.
				mTempFloaBlockRectF = new float[4];

				afloatTemp[0] = aStartLine.left;
				afloatTemp[1] = aStartLine.top;
				afloatTemp[2] = aEndLine.right;
				afloatTemp[3] = aEndLine.bottom;

				mTempFloaBlockRectF[0] = aTempBlockRectF.left;
				mTempFloaBlockRectF[1] = aTempBlockRectF.top;
				mTempFloaBlockRectF[2] = aTempBlockRectF.right;
				mTempFloaBlockRectF[3] = aTempBlockRectF.bottom;

				this.mDisplayMatrix.mapPoints(afloatTemp);
				this.mDisplayMatrix.mapPoints(mTempFloaBlockRectF);

				float aDisBlockRectFWidth = 0;
				for (int i = 0; i < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); i++) {
					float aLineWidth = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(i).right
							- mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(i).left;
					if (aLineWidth > aDisBlockRectFWidth) {
						aDisBlockRectFWidth = aLineWidth;
					}
				}
				Log.d("RecognizeTAG", "mRecordTouchBlock: " + mRecordTouchBlock);
				Log.d("RecognizeTAG", "staticDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF: " + mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF);

				// Horizontal selection area: x is the block's left edge, y is the start line's
				// top, the width is the block width, and the height runs from the start line's top
				// to the end line's bottom. For example, a block from 100 to 500 with start top
				// 200 and end bottom 400 gives {100, 200, 400, 200}.
				if (!Recognize.staticIsVerticalWord) {
					Log.d("RecognizeTAG", "aStartLine.left: " + aStartLine.left + " aDist: " + aDisBlockRectFWidth);
					Log.d("RecognizeTAG", "e mBitmap: " + mBitmap.getWidth());
					mAnimationCoordinate[0] = (int) mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
					mAnimationCoordinate[1] = (int) aStartLine.top;
					mAnimationCoordinate[2] = (int) mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right - (int) mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
					mAnimationCoordinate[3] = (int) (aEndLine.bottom - aStartLine.top);
					// A negative width or height, for example with the end line above the start
					// line, switches to the column-style area used for vertical text.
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
					// Vertical selection area: from the end line's left edge to the start line's
					// right edge, over the full block height, with the first column on the right.
					mAnimationCoordinate[0] = (int) aEndLine.left;
					mAnimationCoordinate[1] = (int) aTempBlockRectF.top;
					mAnimationCoordinate[2] = (int) (aStartLine.right - aEndLine.left);
					mAnimationCoordinate[3] = (int) (aTempBlockRectF.bottom - aTempBlockRectF.top);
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
	 * Clamps mAnimationCoordinate to the view size, one axis at a time. For example, in a
	 * 1080-pixel-wide view, x 900 with width 300 overflows to 1200, so the width becomes 180. A
	 * negative width becomes the distance from x to the right edge. Heights follow the same rules
	 * against the view height.
	 */
	private void checkAnimationCoor() {
		Log.d("20160520testerLoguu", "getWidth: " + getWidth() + " getHeight: " + getHeight());
		Log.d("20160520testerLoguu", "mAnimationCoordinate[0]: " + mAnimationCoordinate[0] + 
				"mAnimationCoordinate[1]: " + mAnimationCoordinate[1] + 
				" mAnimationCoordinate[2]: " + mAnimationCoordinate[2] + 
				" mAnimationCoordinate[3]: " + mAnimationCoordinate[3]);
		// A rectangle that starts past the right edge but is narrower than the view is shifted to
		// end at that edge; x 1200 with width 300 becomes x 780.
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
	 * Only aTouchX1 and aTouchY1 matter: the view-pixel center of the flagged character. Nothing
	 * shows until a flag has been dragged, or when the point is left of or above 40 pixels. The
	 * first call creates the button and popup and shows them; later calls redraw the crop and move
	 * the popup. The popup goes to (x - gapX, y - gapY), with y raised to clear the action bar.
	 */
	private void showMagnifier(int aTouchX, int aTouchY, int aTouchX1, int aTouchY1, boolean aHasTouch) {
		Log.d("20151231testerLogb", " mBitmap.getWidth(): " + mBitmap.getWidth() + " mBitmap.getHeight() " + mBitmap.getHeight());
		Log.d("20151231testerLogb", " aTouchX: " + aTouchX1 + " aTouchY: " + aTouchY1);

		// Compares a view x with the bitmap width in picture pixels, so on a zoomed picture this
		// cutoff differs from the view edge.
		if (aTouchX1 > mBitmap.getWidth()) {
			return;
		}
		Log.d("20151231testerLog", " aTouchX: " + aTouchX1 + " aTouchY: " + aTouchY1);
		if (mHasMoveStartFlag || mHasMoveEndFlag) {
			Log.d("20151229testerLog", "a aHasTouchFlag: " + aHasTouch + " aTouchX: " + aTouchX1 + " aTouchY: " + aTouchY1);
			if (aTouchX1 < 40 || aTouchY1 < 40) {
				return;
			}

			int gapX = (int) mContext.getResources().getDimension(R.dimen.recognize_for_magnifier_location_x);
			int gapY = (int) mContext.getResources().getDimension(R.dimen.recognize_for_magnifier_location_y);
			int gapYAvoidActionbar = (int) mContext.getResources().getDimension(R.dimen.recognize_for_magnifier_avoid_actionbar_location_y);
			Log.d("20151231testerLoga", "locationX: " + gapX);
			int actionBarHeight = Utility.getActionBarHeight(mContext);
			Drawable aDrawable = getResources().getDrawable(R.drawable.magnifier);

			if (mMagnifierPopupWindow == null) {
				mMagnifier = new ImageButton(getContext());
				if (mMagnifier == null) {
					return;
				}
				mMagnifier.setBackgroundDrawable(aDrawable);
				int offsetX = 1 * aTouchX1, offsetY = 1 * aTouchY1;
				Log.d("20151231testerLoga", "a offsetX: " + aTouchX1);
				drawMagnifierPart(offsetX, offsetY, aTouchX1, aTouchY1);

				// The popup is sized to the magnifier drawable's intrinsic size, and the circular
				// crop is drawn inside it.
				mMagnifierPopupWindow = new PopupWindow(mMagnifier, aDrawable.getIntrinsicWidth(),
						aDrawable.getIntrinsicHeight());

				if (mMagnifierPopupWindow != null) {
					int aPopupCenterX = (getWidth() - aDrawable.getIntrinsicWidth()) / 2;
					int aPopupCenterY = aDrawable.getIntrinsicWidth() / 2;
					int aOffsetY = aTouchY1;
					// Keep the magnifier below the action bar
					if (aTouchY1 - actionBarHeight < actionBarHeight) {
						// For example, with a 168-pixel action bar and y = 300, 300 - 168 = 132 <
						// 168, so y becomes 168 plus the avoid-action-bar gap.
						aOffsetY = actionBarHeight + gapYAvoidActionbar;
					}
					Log.d("20151231testerLoga", " aTouchX - locationX: " + (aTouchX1 - gapX));
					// Placed relative to the root view's top-left corner, so the coordinates are
					// window pixels, not coordinates within this view.
					mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.TOP | Gravity.LEFT, aTouchX1 - gapX, aOffsetY - gapY);
				}
			} else {
				Log.d("20151231testerLoga", "b offsetX: " + aTouchX1 + " aTouchX: " + aTouchX1);
				int aOffsetY = aTouchY1;
				if (aTouchY1 - actionBarHeight < actionBarHeight) {
					aOffsetY = actionBarHeight + gapYAvoidActionbar; 
				}
				Log.d("20151231testerLoga", "getBackground.getIntrinsicWidth(): " + aDrawable.getIntrinsicWidth());
				drawMagnifierPart(1 * aTouchX1, 1 * aTouchY1, aTouchX1, aTouchY1);
				// Sets the content again before update so the popup shows the button's new bitmap
				// at the new position.
				mMagnifierPopupWindow.setContentView(mMagnifier);
				mMagnifierPopupWindow.update(aTouchX1 - gapX, aOffsetY - gapY, aDrawable.getIntrinsicWidth(),
						aDrawable.getIntrinsicHeight());
			}
		}
	}


    /**
     * Cuts a region from the view snapshot and enlarges it 2x. Left and top are clamped to at
     * least 0, and a top below the bitmap is pulled to 10 pixels above the bottom. Width and
     * height are trimmed to the right and bottom edges. For example, left 1000 with width 130 on a
     * 1080-pixel snapshot overflows by 50, so the width becomes 80. If creating the bitmap throws
     * NegativeArraySizeException, the whole snapshot is returned.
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
        if (aTop > aBitmap.getHeight())
            aTop = aBitmap.getHeight() - 10;

        int r = aLeft + aWidth;
        if (r > (aBitmap.getWidth()))
            aWidth -= (r - aBitmap.getWidth());
        int b = aTop + aHeight;
        if (b > (aBitmap.getHeight()))
            aHeight -= (b - aBitmap.getHeight());


        Log.d("20151231joshLog", "d aLeft: " + aLeft + " aTop: " + aTop + " aWidth: " + aWidth + " aHeight: " + aHeight);

        try {
            // Bitmap.createBitmap applies the matrix's 2x scale to the cut region, so an
            // 80-pixel-wide cut comes back 160 pixels wide.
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
            // A size that is still negative after trimming is replaced by the distance from the
            // start to the view edge.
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
     * Builds the magnifier image. The crop runs from 40 pixels before the touch to 90 after it on
     * each axis, so a touch at (500, 800) cuts (460, 760) to (590, 890), a 130-pixel square.
     * createMaBitmap enlarges it to 260 pixels. It is drawn at the origin and clipped to a circle
     * of radius 90 centered at (90, 90), so the touch appears at (80, 80). aOfsetX and aOfsetY are
     * not read.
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

            // Clipping before drawing keeps only the pixels inside the circle; the corners stay
            // transparent because the bitmap is ARGB_8888.
            canvas.clipPath(path);
            canvas.drawBitmap(mMagnifierBitmap, 0, 0, mEndPaint);
            if (mMagnifier != null) {
                mMagnifier.setImageBitmap(mTargetBitmap);
                // Resets the frame drawable each time so it surrounds the new crop.
                mMagnifier.setBackgroundResource(R.drawable.magnifier);
            }
        }

    }

    // Fits the bitmap into the view and resets the zoom and offset matrices.
    private void Initial() {
        // Skipped before layout or for a recycled bitmap. For example, a 1080 × 1920 view with a
        // 2160 × 2880 bitmap gives ratios 0.5 and 0.667, so the scale is 0.5. The fitted picture
        // is 1080 × 1440, and the offsets are (1080 - 1080) / 2 + 1 = 1 and (1920 - 1440) / 2 + 1
        // = 241.
        if (getWidth() > 0 && getHeight() > 0 && !mBitmap.isRecycled()) {
            float aCenterX = getWidth() / 2;
            float aCenterY = getHeight() / 2;
            float aScaleX = (float) getWidth() / mBitmap.getWidth();
            float aScaleY = (float) getHeight() / mBitmap.getHeight();
            mPhotoViewScale = Math.min(aScaleX, aScaleY);
            int aScaledWidth = (int) (mBitmap.getWidth() * mPhotoViewScale);
            int aScaledHeight = (int) (mBitmap.getHeight() * mPhotoViewScale);
            float aOffsetX = (getWidth() - aScaledWidth) / 2 + 1;
            float aOffsetY = (getHeight() - aScaledHeight) / 2 + 1;
            // Keeping the smaller ratio fits the whole picture; the base, current and per-axis
            // scales all take this value so pinch limits start from it.
            if (aScaleX > aScaleY) {
                aScaleX = aScaleY;
            }
            mBaseScaleX = aScaleX;
            mBaseScaleY = aScaleX;
            mBaseScale = aScaleX;
            mScale = aScaleX;
            mZoomMatrix.reset();
            // Scaling about the view center; centerImage in onDraw then adds the translation that
            // places the picture.
            mZoomMatrix.postScale(aScaleX, aScaleX, getWidth() / 2, getHeight() / 2);
            mOffsetMatrix.reset();
            mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
            mOffsetMatrix.postRotate(mAngle);
            mOffsetMatrix.postTranslate(aCenterX, aCenterY);
            mCornerViewOffsetX = (int) aOffsetX;
            mCornerViewOffsetY = (int) aOffsetY;
            // Creates the magnifier zoom on the first fit, if createMaBitmap has not done so
            // already.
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

    /**
     * Replaces the rows without calling invalidate; onTouchEvent invalidates after every event. It
     * also sets mIsMoveCorner for good.
     */
    public void moveCorner(float[] aAllRowRect) {
        mAllRowRect = aAllRowRect;
        mIsMoveCorner = true;
    }


    /**
     * Tests a press, in picture coordinates aX and aY, against boxes around the two flag anchors.
     * The box unit is mFixedHeight / mScale, so the boxes keep their size on screen as zoom
     * changes. For example, with mFixedHeight 30 and mScale 0.5, a horizontal left-top box around
     * (200, 100) spans x 80 to 320 and y -80 to 220. A hit records mHitDirect and shows the
     * magnifier on the flagged character. aTouchX and aTouchY are not read.
     */
    public boolean isHitCorner(float aX, float aY, int aTouchX, int aTouchY) {

        Log.d("20151230joshLogfff1", "isHitCorner aX: " + aX + " aY: " + aY
                + " Recognize.staticIsVerticalWord: " + Recognize.staticIsVerticalWord);
        Log.d("20151230joshLogfff1", "left: " + (mLeftTop.x - mFixedHeight * 2 / mScale) + " top: " + (mLeftTop.y - mFixedHeight * 3 / mScale) + " right: " + mLeftTop.x + mFixedHeight * 2 / mScale + " bottom: " + mLeftTop.y + mFixedHeight * 2 / mScale);


        // The hit areas around the two corner handles differ for vertical text.
        if (Recognize.staticIsVerticalWord == false) {
            // For horizontal text the start box reaches 3 units up and 2 units elsewhere, and the
            // end box reaches 3 units down; the start box is tested first, so it wins where the
            // two overlap.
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
            // For vertical text the start box is the same, while the end box spans 3 units up and
            // 4 units down.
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

        // A miss clears mHitDirect, so isLeftTopFlagTouch reads false after a press away from the
        // handles.
        mHitDirect = Direct.None;
        return false;
    }


    /**
     * Maps the bitmap bounds through the current display matrix and appends a translation to
     * mOffsetMatrix, one axis at a time. If the picture is smaller than the view on an axis, it is
     * centered on that axis. Otherwise a gap at the low edge is closed by snapping to 0, and a gap
     * at the high edge by snapping to the view edge. Every caller passes the bitmap width and
     * height as aOffsetX and aOffsetY.
     */
    protected void centerImage(boolean horizontal, boolean vertical, float aOffsetX, float aOffsetY) {

        RectF rect = new RectF(0, 0, aOffsetX, aOffsetY);
        getImageViewMatrix().mapRect(rect);
        float height = rect.height();
        float width = rect.width();


        // When an edge of the picture sits exactly on the view edge, the parent may take touches
        // again, so outer scrolling can continue.
        if (rect.right == getWidth() || rect.left == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }


        float deltaX = 0, deltaY = 0;

        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                // For example, a 540-pixel-wide picture at left 100 in a 1080-pixel view moves by
                // 270 - 100 = 170 to become centered.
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

        // The correction is relative to the current position, so once the picture is in place
        // repeated calls add a zero translation.
        mOffsetMatrix.postTranslate(deltaX, deltaY);


    }

	/**
	 * Ignores all touches while Recognize.staticIsAddText is set, by returning false. Otherwise it
	 * routes events by masked action, redraws after each one, and consumes the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

        if(Recognize.staticIsAddText){
            return false;
        }
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The first press ends the refit-every-frame phase in onDraw, so later zoom and pan
			// changes are kept.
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
		// A second finger starts pinch mode only when the fingers are more than 10 pixels apart.
		// The midpoint at this moment becomes the fixed pivot for the whole pinch.
		case MotionEvent.ACTION_POINTER_DOWN:
            Log.d("RecognizeTAG", "aaaMotionEvent.ACTION_POINTER_DOWN");
            mOldDist = getSpacing(event);
            getMidPoint(mMidStart, event);
            if (mOldDist > 10f) {
                mTouchMode = 2;
            }
        break;
		case MotionEvent.ACTION_MOVE:
            zoomAndDragMove(event);
        break;
		case MotionEvent.ACTION_UP:
            // The magnifier is closed before release handling, so a finger up never leaves it on
            // screen.
            if (mMagnifierPopupWindow != null) {
                mMagnifierPopupWindow.dismiss();
                mMagnifierPopupWindow = null;
            }
            zoomAndDragUP(MotionEvent.ACTION_UP,event);
            Log.d("RecognizeTAG", "MotionEvent.ACTION_UP");
			break;
		}
		// Redrawing after every event is how rows set by moveCorner during a drag become visible.
		invalidate();
		return true;
	}

	/**
	 * Starts a gesture. A press on a handle marks it hit. Otherwise, if a selection exists and the
	 * press lands on a different block, the selection is reset so the release starts a new one. It
	 * then records the state for a one-finger drag and checks for a double tap that toggles the
	 * zoom.
	 */
	private void zoomAndDragDown(MotionEvent event) {


        // Each press starts with no handle and no release, so state from an earlier gesture cannot
        // leak in.
        mIsHitCorner = false;
        mIsTouchUp = false;

        // In the mode where the user is helped to pick the first block, raw view coordinates are
        // compared with the blocks instead of picture coordinates.
        if (!Recognize.mHelpUserSelectFirstBlock) {
            getRealPoint(event);
        } else {
            mXYPoint.x = (int) event.getX();
            mXYPoint.y = (int) event.getY();
        }
        if (isHitCorner(mXYPoint.x, mXYPoint.y, (int) event.getX(), (int) event.getY())) {
            mIsHitCorner = true;
        } else {

            // Block switching applies only after a selection exists.
            if (mDocumentRecogInfoArrayList != null && !mDocumentRecogInfoArrayList.isEmpty() && !mIsFirstTouchArea) {
                int aMin = 90000000;
                boolean aHasAreaRA = false;
                for (int i = 0; i < mDocumentRecogInfoArrayList.size(); i++) {
                    if (mDocumentRecogInfoArrayList.get(i).mBlockRectF.contains(mXYPoint.x, mXYPoint.y)) {
                        aHasAreaRA = true;
                        // Among the blocks containing the press, the one whose width minus height
                        // is smallest wins. For example, a 400 × 100 block scores 300 and a 200 ×
                        // 300 block scores -100, so the second is picked. The start value of
                        // 90,000,000 lets the first containing block qualify.
                        int aSize = (int) (mDocumentRecogInfoArrayList.get(i).mBlockRectF.right - mDocumentRecogInfoArrayList.get(i).mBlockRectF.left
                                - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom - mDocumentRecogInfoArrayList.get(i).mBlockRectF.top));
                        if (mDocumentRecogInfoArrayList.get(i).mBlockRectF.right - mDocumentRecogInfoArrayList.get(i).mBlockRectF.left
                                - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom - mDocumentRecogInfoArrayList.get(i).mBlockRectF.top) < aMin) {
                            aMin = aSize;
                            mTempRecordTouchBlock = i;
                        }
                    }
                }

                // On a new block both flags go back to their default first and last characters.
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
            // When zoomed, the parent must not intercept, so a one-finger drag pans the picture
            // instead of scrolling the parent.
            if (mIsScale) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            // A second tap within 250 ms toggles between the base scale and 4x.
            long aSecondTouchTime = System.currentTimeMillis();
            // Only presses that miss the handles take part in double-tap timing.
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
                // The pivot y is rescaled from view height to Global.mWindowHeight; for example, y
                // 500 in a 1000-pixel view with a 1920-pixel window gives 960. The pivot x stays
                // raw.
                float y_scale = Global.mWindowHeight
                        * ((float) mLastYTouchPos / mZoomLayoutHeight);

                // The zoom matrix is rebuilt from scratch while the offset matrix keeps its pan
                // and rotation.
                mZoomMatrix.postScale(mScale, mScale, mLastXTouchPos, y_scale);
                // Storing the time in both branches means a third quick tap toggles the zoom
                // again.
                mLastTouchTime = aSecondTouchTime;
            } else {
                mLastTouchTime = aSecondTouchTime;
            }

        }
    }


	/**
	 * A move on a handle recomputes the selection. The point is converted to picture coordinates
	 * and compared with the dragged flag's line: the same line, past the line, or before it, per
	 * orientation and per flag. It is clamped to the block, a new character is picked, and a new
	 * row list is built. The rows, the flag line and the character are committed only when a
	 * character was found. A move off the handles pans or pinches.
	 */
	private void zoomAndDragMove(MotionEvent event)
	{
		if(mIsHitCorner)
		{
			getRealPoint(event);

			mIsLeftTopFlagTouch = isLeftTopFlagTouch();
			boolean aIsReplace = false;
			float [] aBlockMoreInfoArray = null;
			ArrayList<Float> aBlockMoreInfoArrayList = new ArrayList<Float>();

			// The snapshot serves only as a height bound. The move is dropped when the point is
			// negative or lies lower than the snapshot height plus the magnifier offset and action
			// bar.
			Bitmap aMask = getMagicDrawingCache(this);

			int aMagnifierOffsetY = (int) mContext.getResources().getDimension(R.dimen.recognize_for_magnifier_avoid_actionbar_location_y);
			int aActionBarHeight = Utility.getActionBarHeight(mContext);

			if(mXYPoint.x < 0 || mXYPoint.y < 0
					|| (mXYPoint.y - (aMagnifierOffsetY + aActionBarHeight)) >= aMask.getHeight())
			{
				return;
			}

			// Selection corners before this step: [0], [1] are the start anchor and [2], [3] the
			// end anchor, all in picture coordinates.
			RectF aFlagRect = getFlagRect();
			float [] aFlagPosition = {aFlagRect.left,aFlagRect.top,aFlagRect.right,aFlagRect.bottom};

			// Continues only when both flag lines index into the selected block.
			if(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() > mRecordTouchStartFlagLine && mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() > mRecordTouchEndFlagLine)
			{
				//旗標是否整個落在起始旗標所在的行內
				boolean aIsStartAndEndFlagSaveLineStart = false;
				//旗標是否整個落在結尾旗標所在的行內
				boolean aIsStartAndEndFlagSaveLineEnd = false;
				RectF aStartFlagSaveLineRect = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine);

				RectF aEndFlagSaveLineRect = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine);

				if(Recognize.staticIsVerticalWord == false)
				{
					// True when both anchors, nudged one pixel inward, lie in the same line,
					// meaning the selection is confined to that line. The branches below then
					// limit the dragged flag to the far side of the other anchor.
					aIsStartAndEndFlagSaveLineStart = (aStartFlagSaveLineRect.contains(aFlagPosition[0] + mFlagTouchOffset,aFlagPosition[1] + mFlagTouchOffset ) && aStartFlagSaveLineRect.contains(aFlagPosition[2] - mFlagTouchOffset, aFlagPosition[3] - mFlagTouchOffset));
					aIsStartAndEndFlagSaveLineEnd = (aEndFlagSaveLineRect.contains(aFlagPosition[0] + mFlagTouchOffset,aFlagPosition[1] + mFlagTouchOffset ) && aEndFlagSaveLineRect.contains(aFlagPosition[2] - mFlagTouchOffset, aFlagPosition[3] - mFlagTouchOffset));
				}
				else
				{
					// For vertical text the start anchor sits on a right edge and the end anchor
					// on a left edge, so the x nudges are reversed to point inward.
					aIsStartAndEndFlagSaveLineStart = (aStartFlagSaveLineRect.contains(aFlagPosition[0] - mFlagTouchOffset ,aFlagPosition[1] + mFlagTouchOffset ) && aStartFlagSaveLineRect.contains(aFlagPosition[2] + mFlagTouchOffset, aFlagPosition[3] - mFlagTouchOffset));
					aIsStartAndEndFlagSaveLineEnd = (aEndFlagSaveLineRect.contains(aFlagPosition[0] - mFlagTouchOffset ,aFlagPosition[1] + mFlagTouchOffset ) && aEndFlagSaveLineRect.contains(aFlagPosition[2] + mFlagTouchOffset, aFlagPosition[3] - mFlagTouchOffset));
				}

				// Start flag branch; the else part moves the end flag.
				if(mIsLeftTopFlagTouch)
				{
					if(Recognize.staticIsVerticalWord == false)
					{
						// Horizontal start flag, first case: the point is still within the start
						// line's height, so only the character along the line changes.
						if ((mXYPoint.y - mFlagTouchOffset) >= aStartFlagSaveLineRect.top && (mXYPoint.y - mFlagTouchOffset) <= aStartFlagSaveLineRect.bottom)
						{
							Log.d("20150814devlohgaaaa", "橫書 代表觸碰的點在同一行 case 1");

							boolean aIsMove = false;
							RectF aCharRectF = null;

							for(int i = 0 ; i < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine).length ; i++)
							{
								// Within a single-line selection the start must stay left of the
								// end anchor; the row runs from the character's left edge to the
								// end anchor.
								if(aIsStartAndEndFlagSaveLineStart)
								{
									// Strict comparisons mean a point exactly on a character edge
									// matches no character, and the move is ignored.
									if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].left
										&& mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].right
										&& mXYPoint.x < aFlagPosition[2])
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i];
										mRecordTouchStartFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add( aCharRectF.left);
										//y1
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.top);
										//x2
										aBlockMoreInfoArrayList.add(aFlagPosition[2]);
										//y2
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);

										aIsMove = true;
									}
								}
								else
								{
									// For a multi-line selection the first row is rebuilt from the
									// character, the middle lines are added whole, and the last
									// row runs to the end anchor.
									if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].left
										&& mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].right )
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i];
										mRecordTouchStartFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add( aCharRectF.left);
										//y1
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.top);
										//x2
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.right);
										//y2
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.bottom);

										//其他中間行
										for(int k = mRecordTouchStartFlagLine+1 ; k  < mRecordTouchEndFlagLine; k++)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}

										//結尾x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left) ;
										//結尾y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top) ;
										//結尾x2, y2
										aBlockMoreInfoArrayList.add(aFlagPosition[2]);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);

										aIsMove = true;
									}
								}
							}

							// The start line stays the same in this case, so only
							// mRecordTouchStartFlagChar, set inside the loop, changes.
							if(aIsMove && aCharRectF != null)
							{
								aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
								for(int i = 0; i < aBlockMoreInfoArrayList.size() ; i++)
								{
									aBlockMoreInfoArray[i] = aBlockMoreInfoArrayList.get(i);
								}

								aIsReplace = true;
							}
						}
						else if((mXYPoint.y - mFlagTouchOffset) > aStartFlagSaveLineRect.bottom)
						{
							Log.d("20150814devlohgaaaa", "橫書 大於這一行就是只要移動X就好 case 2");

							// Second case for the horizontal start flag: the point is below the
							// start line, so the start moves down toward the end. The point is
							// first clamped to the block, and each clamp is remembered.
							boolean aIsBlockBottom = false;
							boolean aIsBlockRight = false;
							boolean aIsBlockLeft = false;

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom = true;
							}

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right;
								aIsBlockRight = true;
							}

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
								aIsBlockLeft = true;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;
							for(int k = mRecordTouchEndFlagLine ; k >=0; k--)//判斷每行的範圍(top , bottom) 取最上面符合的那一行
							{
								if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom)
								{
									aEndFlagLine   = k;
								}
							}

							// The start may move down to the end line but not past it.
							if(aEndFlagLine >= mRecordTouchEndFlagLine)
							{
								aEndFlagLine = mRecordTouchEndFlagLine;
							}

							// A result of 0 also means no line matched, so without a bottom clamp
							// the move is ignored.
							if( aIsBlockBottom || aEndFlagLine != 0 )
							{
								if(aIsBlockBottom)
								{
									aEndFlagLine = mRecordTouchEndFlagLine;
								}

								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷x(從left到right)
								{
									// On the end line the start must stay left of the end anchor;
									// with the right clamp, the last character ending at or before
									// that anchor is taken.
									if (aEndFlagLine == mRecordTouchEndFlagLine)
									{
										if(aIsBlockRight)
										{
											if(aFlagPosition[2] >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right)  //aFlagPosition[2] 是原始X2
											{
												aIsMove = true;
												aEndFlagChar = k;
											}
										}
										else
										{
											if(mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
													&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right
													&& mXYPoint.x < aFlagPosition[2] )//aFlagPosition[2] 是原始X2
											{
												aIsMove = true;
												aEndFlagChar = k;
											}
										}
									}
									else//不同行
									{
										// On an intermediate line, the right and left clamps jump
										// to the last or first character; otherwise the character
										// under x is used.
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
											break;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
											break;
										}
										else
										{
											if(!aIsBlockLeft && !aIsBlockRight && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
													&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right)
											{
												aEndFlagChar = k;
												aIsMove = true;
											}
										}
									}
								}

								// With no character under the point on an intermediate line, the
								// start goes to the line's last character.
								if(!aIsBlockRight && !aIsBlockLeft && !aIsMove)
								{
									if(aEndFlagLine != mRecordTouchEndFlagLine)//如果不是最後一行那就移到最右
									{
										aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
										aIsMove = true;
									}
								}

								// Rows for the new start line through the line before the end
								// line; the first of them starts at the chosen character.
								for(int k = aEndFlagLine ; k < mRecordTouchEndFlagLine; k++)
								{
									//x1,y1,x2,y2
									if(k == aEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
									}
									else
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								// If the start has reached the end line, the closing row runs from
								// the character to the end anchor; otherwise the end line is added
								// up to the end anchor.
								if(aEndFlagLine >= mRecordTouchEndFlagLine)//中間沒有其他行
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
									aBlockMoreInfoArrayList.add(aFlagPosition[2]);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
									aBlockMoreInfoArrayList.add(aFlagPosition[2]);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									// Commits the new start line and character, which
									// getUserTouchCharRect and later drag steps read.
									mRecordTouchStartFlagLine =  aEndFlagLine;
									mRecordTouchStartFlagChar =  aEndFlagChar;

									aIsReplace = true;
								}
							}
						}
						else if((mXYPoint.y - mFlagTouchOffset) < aStartFlagSaveLineRect.top)
						{
							Log.d("20150814devlohgaaaa", "橫書 小於這一行則需要換行 case 3 aIsStartAndEndFlagSaveLineStart: " + aIsStartAndEndFlagSaveLineStart);

							// Third case for the horizontal start flag: the point is above the
							// start line, so the start moves up. A point above the block is
							// clamped to the block top.
							boolean aIsBlockTop = false;
							boolean aIsBlockRight = false;
							boolean aIsBlockLeft = false;

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								aIsBlockTop = true;
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top;
							}

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								aIsBlockRight = true;
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right;
							}

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								aIsBlockLeft = true;
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;
							boolean aIsTopLine = false;
							for(int k = mRecordTouchStartFlagLine ; k >=0 ; k--)//判斷每行的範圍(top , bottom) 取最上面符合的那一行
							{
								if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom  )
								{
									if(k == 0)
									{
										aIsTopLine = true;
									}
									aEndFlagLine = k;
								}
							}

							if(aEndFlagLine != 0 || aIsBlockTop  || aIsTopLine)
							{
								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷x(從left到right)
								{
									// In a single-line selection the character must also stay left
									// of the end anchor; the side clamps pick the last or first
									// character.
									if(aIsStartAndEndFlagSaveLineStart)
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if( !aIsBlockRight && !aIsBlockLeft  && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right
												&& mXYPoint.x < aFlagPosition[2])
										{
											aIsMove = true;
											aEndFlagChar = k;
										}
									}
									else
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if( !aIsBlockLeft && !aIsBlockRight  && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right)
										{
											aIsMove = true;
											aEndFlagChar = k;
										}
									}
								}

								// No character matched, so the start goes to the end of the chosen
								// line.
								if(!aIsBlockTop && !aIsBlockRight && !aIsBlockLeft && !aIsMove)//沒對到字就移到該行最右
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								for(int k = aEndFlagLine ; k < mRecordTouchEndFlagLine; k++)
								{
									if(k == aEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
									}
									else
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										//y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								if(aEndFlagLine >= mRecordTouchEndFlagLine)//中間沒有其他行
								{
									if(aEndFlagLine == mRecordTouchEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[aEndFlagChar].left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
										aBlockMoreInfoArrayList.add(aFlagPosition[2]);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);
									}
									else
									{
										// In this branch the rows cover every line except the
										// block's last one, followed by a row for the end line up
										// to the end anchor.
										for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() -1 ;k++)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
										aBlockMoreInfoArrayList.add(aFlagPosition[2]);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);
									}
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
									aBlockMoreInfoArrayList.add(aFlagPosition[2]);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									mRecordTouchStartFlagLine =  aEndFlagLine;
									mRecordTouchStartFlagChar =  aEndFlagChar;
									aIsReplace = true;
								}
							}
						}
					}
					else//直書
					{
						// Vertical start flag, first case: the point is within the start column's
						// width, so the character is picked by y and each row spans its column's
						// full width.
						if ((mXYPoint.x - mFlagTouchOffset) >= aStartFlagSaveLineRect.left && (mXYPoint.x - mFlagTouchOffset) <= aStartFlagSaveLineRect.right)
						{
							Log.d("20150814devlohgaaaab", "直書 代表觸碰的點在同一行 case 1");
							boolean aIsMove = false;
							RectF aCharRectF = null;

							for(int i = 0 ; i < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine).length ; i++)
							{
								if(aIsStartAndEndFlagSaveLineStart)
								{
									// Within a single-column selection the start must stay above
									// the end anchor's y.
									if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].bottom
										&& mXYPoint.y < aFlagPosition[3])
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i];
										mRecordTouchStartFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add( aStartFlagSaveLineRect.left );
										//y1
										aBlockMoreInfoArrayList.add(aCharRectF.top);
										//x2
										aBlockMoreInfoArrayList.add(aFlagPosition[0]);
										//y2
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);

										aIsMove = true;
									}
								}
								else
								{
									if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].bottom )
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i];
										mRecordTouchStartFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add( aStartFlagSaveLineRect.left );
										//y1
										aBlockMoreInfoArrayList.add(aCharRectF.top);
										//x2
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.right);
										//y2
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.bottom);

										// Middle columns are added whole between the start column
										// and the end column.
										for(int k = mRecordTouchStartFlagLine+1 ; k  < mRecordTouchEndFlagLine; k++)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}

										//結尾x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left) ;
										//結尾y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top) ;
										//結尾x2, y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);

										aIsMove = true;
									}
								}
							}
							if(aIsMove && aCharRectF != null)
							{
								aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
								for(int i = 0; i < aBlockMoreInfoArrayList.size() ; i++)
								{
									aBlockMoreInfoArray[i] = aBlockMoreInfoArrayList.get(i);
								}

								aIsReplace = true;
							}
						}
						else if((mXYPoint.x - mFlagTouchOffset) > aStartFlagSaveLineRect.right)
						{
							Log.d("20150814devlohgaaaaff", "直書 大於這一行就是只要移動X就好 case 2");

							// Vertical start flag, point right of the start column: the point is
							// clamped to the block's right, bottom and top edges, and each clamp
							// is remembered.
							boolean aIsBlockRight = false;
							boolean aIsBlockBottom = false;
							boolean aIsBlockTop = false;

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right;
								aIsBlockRight = true;
							}

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom = true;
							}

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top;
								aIsBlockTop = true;
							}

							Log.d("20151230devlogrrr", "aIsBlockRight: " + aIsBlockRight + " aIsBlockBottom: " + aIsBlockBottom + " aIsBlockTop: " + aIsBlockTop);

							int aEndFlagLine = 0;
							// Searches from the start line down to 0 for a column containing x,
							// keeping the smallest index.
							for(int k = mRecordTouchStartFlagLine ; k >=0 ; k--)//判斷每行的範圍(left , right)
							{
								if(mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left
										&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right)
								{
									aEndFlagLine = k;
								}
							}

							if(aIsBlockRight || aEndFlagLine != 0)
							{
								boolean aIsMove = false;
								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷y(從top到bottom)
								{
									// On the end column the new start must stay above the end
									// anchor.
									if(aEndFlagLine == mRecordTouchEndFlagLine)
									{
										if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
												&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom
												&& mXYPoint.y < aFlagPosition[3])
										{
											Log.d("20151230devlogrrr", "a aNewCharIndex: " + aEndFlagChar);
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else
									{
										if(aIsBlockTop)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if(aIsBlockBottom)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(!aIsBlockTop && !aIsBlockBottom)
										{
											Log.d("20151230devlogrrr1", "i:" + k + "mXYPoint.y: " + mXYPoint.y + " top: " + mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top + " bottom: " + mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom);
											// One pixel of slack above and below each character,
											// so a point on the border between two characters
											// still matches.
											if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top - 1.0f
												&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom + 1.0f)
											{
												Log.d("20151230devlogrrr", "b i: " + k);
												aEndFlagChar = k;
												aIsMove = true;
											}
										}
									}
								}

								// Unless the point was clamped at the top or bottom, a missed
								// character puts the start at the column's last character.
								if(!aIsBlockTop && !aIsBlockBottom && !aIsMove)
								{
									Log.d("20151230devlogrrr1", "c");
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								for(int k = aEndFlagLine ; k < mRecordTouchEndFlagLine; k++)
								{
									if(k == aEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
									}
									else
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								if(aEndFlagLine >= mRecordTouchEndFlagLine)//中間沒有其他行
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									mRecordTouchStartFlagLine =  aEndFlagLine;
									mRecordTouchStartFlagChar =  aEndFlagChar;
									aIsReplace = true;
								}
							}
						}
						else if((mXYPoint.x - mFlagTouchOffset) < aStartFlagSaveLineRect.left)
						{
							Log.d("20150814devlohgaaaaff", "直書 小於這一行則需要往左換行 case 3");

							// Vertical start flag, point left of the start column: a point left of
							// the block snaps to the end line's left edge, so the search lands on
							// the end column.
							boolean aIsBlockLeft = false;
							boolean aIsBlockBottom = false;
							boolean aIsBlockTop = false;

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left;
								aIsBlockLeft = true;
							}

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom = true;
							}

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top;
								aIsBlockTop = true;
							}

							int aEndFlagLine = 0;
							// Searches from the end line down to 0 and keeps the smallest matching
							// column, capped at the end line just below.
							for(int k = mRecordTouchEndFlagLine ; k >=0 ; k--)//判斷每行的範圍(left , right)
							{
								if(mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left
										&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right)
								{
									aEndFlagLine = k;
								}
							}

							if(aEndFlagLine >= mRecordTouchEndFlagLine)
							{
								aEndFlagLine = mRecordTouchEndFlagLine;
							}

							if(aEndFlagLine != 0 || aIsBlockLeft)
							{
								boolean aIsMove = false;
								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷y(從top到bottom)
								{
									// At the top clamp the start takes character 0. At the bottom
									// clamp it takes the last character, or, when also clamped on
									// the left, the last character whose bottom lies below the end
									// anchor.
									if(aIsBlockTop)
									{
										aIsMove = true;
										aEndFlagChar = 0;
									}
									else if(aIsBlockBottom)
									{
										if(!aIsBlockLeft)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aFlagPosition[3] < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom)
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else if(!aIsBlockTop && !aIsBlockBottom && mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
											&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom)
									{
										aEndFlagChar = k;
										aIsMove = true;
									}
								}

								if(!aIsBlockTop && !aIsBlockBottom && !aIsMove)
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								for(int k = aEndFlagLine ; k < mRecordTouchEndFlagLine; k++)
								{
									if(k == aEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
									}
									else
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								if(aEndFlagLine >= mRecordTouchEndFlagLine)//中間沒有其他行
								{
									if(aEndFlagLine == mRecordTouchEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[aEndFlagChar].top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);
									}
									else
									{
										for(int k = 0 ; k <  mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1 ; k++)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);
									}
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									mRecordTouchStartFlagLine =  aEndFlagLine;
									mRecordTouchStartFlagChar =  aEndFlagChar;
									aIsReplace = true;
								}
							}
						}
					}

					// The start counts as moved even when no character matched, so from now on
					// getUserTouchCharRect uses the recorded start character.
					mHasMoveStartFlag = true;
				}
				else
				{
					if(Recognize.staticIsVerticalWord == false)
					{
						// Horizontal end flag, first case: the point is within the end line's
						// height, so only the character along the line changes.
						if ((mXYPoint.y - mFlagTouchOffset) >= aEndFlagSaveLineRect.top && (mXYPoint.y - mFlagTouchOffset) <= aEndFlagSaveLineRect.bottom)
						{
							Log.d("20150817devLog", "結尾旗標 橫書 代表要移動結尾旗標 代表觸碰的點在同一行");

							boolean aIsMove = false;

							RectF aCharRectF = null;

							for(int i = 0 ; i < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine).length ; i++)
							{
								if(aIsStartAndEndFlagSaveLineEnd)
								{
									// Within a single-line selection the end must stay right of
									// the start anchor; the row runs from the start anchor to the
									// character.
									if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].left
										&& mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].right
										&& mXYPoint.x > aFlagPosition[0])
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i];
										mRecordTouchEndFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add(aFlagPosition[0]);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(aCharRectF.right);
										//y2
										aBlockMoreInfoArrayList.add(aCharRectF.bottom);

										aIsMove = true;
									}
								}
								else
								{
									// For a multi-line selection the first row runs from the start
									// anchor to the start line's end, the middle lines follow in
									// reverse order, and the last row ends at the character.
									// drawCanvas reads the anchors from the first and last groups,
									// so that order matters.
									if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].left
										&& mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].right )
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i];
										mRecordTouchEndFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add(aFlagPosition[0]);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);

										//其他中間行
										for(int k = mRecordTouchEndFlagLine - 1 ; k  > mRecordTouchStartFlagLine; k--)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}

										//結尾x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left) ;
										//結尾y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top) ;
										//結尾x2, y2
										aBlockMoreInfoArrayList.add(aCharRectF.right);
										aBlockMoreInfoArrayList.add(aCharRectF.bottom);

										aIsMove = true;
									}
								}
							}

							if(aIsMove && aCharRectF != null)
							{
								aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
								for(int i = 0; i < aBlockMoreInfoArrayList.size() ; i++)
								{
									aBlockMoreInfoArray[i] = aBlockMoreInfoArrayList.get(i);
								}

								aIsReplace = true;
							}
						}
						else if( (mXYPoint.y - mFlagTouchOffset) > aEndFlagSaveLineRect.bottom)
						{
							Log.d("20150817devLog", "結尾旗標 橫書  大於這一行就是只要移動X就好 case 2");

							// Horizontal end flag, point below the end line: the selection grows
							// downward. The point is clamped to the block, and each clamp is
							// remembered.
							boolean aIsBlockBottom = false;
							boolean aIsBlockRight = false;
							boolean aIsBlockLeft = false;

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom = true;
							}

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right;
								aIsBlockRight = true;
							}

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
								aIsBlockLeft= true;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;
							// Searches from the block's last line up to 0 and keeps the topmost
							// line containing the point.
							for(int k = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1 ; k >=0 ; k--)//判斷每行的範圍(top , bottom) 取最上面符合的那一行
							{
								if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom  )
								{
									aEndFlagLine = k;
								}
							}

							if(aIsBlockBottom || aEndFlagLine != 0)
							{
								// At the bottom clamp the end moves to the block's last line.
								if(aIsBlockBottom)
								{
									aEndFlagLine = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1;
								}

								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷x(從left到right)
								{
									// On the last line the side clamps pick the last or first
									// character; otherwise the character under x is used, as long
									// as it lies right of the start anchor.
									if(aEndFlagLine == mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1)
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if(!aIsBlockLeft && !aIsBlockRight && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right
												&& mXYPoint.x > aFlagPosition[0])//結束旗標要在起始旗標(原始x1)的右邊
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if(!aIsBlockLeft && !aIsBlockRight && mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right)
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
								}

								// With no clamp and no match, the end goes to the chosen line's
								// last character.
								if(!aIsBlockBottom && !aIsBlockRight && !aIsBlockLeft && !aIsMove)
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								// Rows from the start line through the line before the new end
								// line; the first row starts at the start anchor.
								for(int k = mRecordTouchStartFlagLine ; k < aEndFlagLine; k++)
								{
									if(k == mRecordTouchStartFlagLine)
									{
										aBlockMoreInfoArrayList.add(aFlagPosition[0]);
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);
									}
									else
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								// If the end is on the start line, a single row runs from the
								// start anchor to the end character.
								if(mRecordTouchStartFlagLine >= aEndFlagLine)//起始和結尾在同一行
								{
									aBlockMoreInfoArrayList.add(aFlagPosition[0]);
									aBlockMoreInfoArrayList.add(aFlagPosition[1]);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									// Commits the new end line and character.
									mRecordTouchEndFlagLine =  aEndFlagLine;
									mRecordTouchEndFlagChar =  aEndFlagChar;

									aIsReplace = true;
								}
							}
						}
						else if( (mXYPoint.y  - mFlagTouchOffset) < aEndFlagSaveLineRect.top)
						{
							Log.d("20150817devLog", "結尾旗標 橫書 小於這一行則需要換行 case 3");

							// Horizontal end flag, point above the end line: the selection shrinks
							// upward. A point above the block snaps to the start line's top, so
							// the end cannot pass the start.
							boolean aIsBlockTop = false;
							boolean aIsBlockRight = false;
							boolean aIsBlockLeft = false;

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).top;
								aIsBlockTop = true;
							}

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right;
								aIsBlockRight = true;
							}

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
								aIsBlockLeft= true;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;
							boolean aIsTopLine = false;
							// Only lines at or below the start line's top can match, which keeps
							// the end line at or after the start line.
							for(int k = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1 ; k >=0 ; k--)//判斷每行的範圍(top , bottom) 不可超過起始旗標那一行
							{
								if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom
										&& mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).top)
								{
									if(k == 0)
									{
										aIsTopLine = true;
									}
									aEndFlagLine = k;
								}
							}

							if(aEndFlagLine != 0 || aIsBlockTop || aIsTopLine)
							{
								if(aIsBlockTop)
								{
									aEndFlagLine = mRecordTouchStartFlagLine;
								}

								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷x(從left到right)
								{
									// On the start line: the right clamp takes the last character,
									// and the left clamp takes the character whose top-left equals
									// the start anchor, the start character itself. Otherwise the
									// character under x is used, as long as it lies right of the
									// start anchor.
									if(aEndFlagLine == mRecordTouchStartFlagLine)
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											if(aFlagPosition[0] == mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
													&& aFlagPosition[1] == mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top)
											{
												aEndFlagChar = k;
												aIsMove = true;
											}
										}
										else if(!aIsBlockLeft && !aIsBlockRight && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right
												&& mXYPoint.x > aFlagPosition[0])//結束旗標要在起始旗標(原始x1)的右邊
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if(!aIsBlockLeft && !aIsBlockRight && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right)
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
								}

								// Unless clamped sideways, a missed character moves the end to the
								// line's last character.
								if(!aIsBlockRight && !aIsBlockLeft && !aIsMove)
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								for(int k = mRecordTouchStartFlagLine ; k < aEndFlagLine; k++)
								{
									if(k == mRecordTouchStartFlagLine)
									{
										aBlockMoreInfoArrayList.add(aFlagPosition[0]);
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);
									}
									else
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										//y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								if(mRecordTouchStartFlagLine >= aEndFlagLine)//起始和結尾在同一行
								{
									aBlockMoreInfoArrayList.add(aFlagPosition[0]);
									aBlockMoreInfoArrayList.add(aFlagPosition[1]);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									mRecordTouchEndFlagLine =  aEndFlagLine;
									mRecordTouchEndFlagChar =  aEndFlagChar;

									aIsReplace = true;
								}
							}
						}
					}
					else
					{
						// Vertical end flag, first case: the point is within the end column's
						// width, so the character is picked by y.
						if ((mXYPoint.x - mFlagTouchOffset) >= aEndFlagSaveLineRect.left && (mXYPoint.x - mFlagTouchOffset) <= aEndFlagSaveLineRect.right)
						{
							Log.d("20150820devLog", "結尾旗標 直書 代表要移動結尾旗標 代表觸碰的點在同一行");

							boolean aIsMove = false;

							RectF aCharRectF = null;

							for(int i = 0 ; i < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine).length ; i++)
							{
								if(aIsStartAndEndFlagSaveLineEnd)
								{
									// Within a single-column selection the end must stay below the
									// start anchor.
									if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].bottom
										&& mXYPoint.y > aFlagPosition[1])
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i];
										mRecordTouchEndFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add(aEndFlagSaveLineRect.left);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(aEndFlagSaveLineRect.right);
										//y2
										aBlockMoreInfoArrayList.add(aCharRectF.bottom);

										aIsMove = true;
									}
								}
								else
								{
									if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].top
										&& mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].bottom )
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i];
										mRecordTouchEndFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).left);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);

										//其他中間行
										for(int k = mRecordTouchEndFlagLine - 1 ; k  > mRecordTouchStartFlagLine; k--)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}

										//結尾x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left) ;
										//結尾y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top) ;
										//結尾x2, y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
										aBlockMoreInfoArrayList.add(aCharRectF.bottom);

										aIsMove = true;
									}
								}
							}

							if(aIsMove && aCharRectF != null)
							{
								aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
								for(int i = 0; i < aBlockMoreInfoArrayList.size() ; i++)
								{
									aBlockMoreInfoArray[i] = aBlockMoreInfoArrayList.get(i);
								}

								aIsReplace = true;
							}
						}
						else if( (mXYPoint.x  - mFlagTouchOffset) > aEndFlagSaveLineRect.right)
						{
							Log.d("20150820devLog", "結尾旗標 直書 大於這一行就是往右移動 case 2");

							// Vertical end flag, point right of the end column: a point right of
							// the block snaps to the start line's right edge, and the end is
							// forced onto the start column below.
							boolean aIsBlockRight = false;
							boolean aIsBlockBottom = false;
							boolean aIsBlockTop = false;

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right;
								aIsBlockRight = true;
							}

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom = true;
							}

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top;
								aIsBlockTop = true;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;
							// Searches from the block's last column down to 0 for one containing x
							// and keeps the smallest index.
							for(int k = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1 ; k >=0 ; k--)//判斷每行的範圍(left , right)
							{
								if(mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left
										&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right  )
								{
									aEndFlagLine = k;
								}
							}

							if(aIsBlockRight || aEndFlagLine != 0)
							{
								if(aIsBlockRight)
								{
									aEndFlagLine = mRecordTouchStartFlagLine;
								}

								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷y(從top到bottom)
								{
									// On the block's last column the end must stay below the start
									// anchor. At the top clamp it takes character 0, or, when also
									// clamped on the right, the last character whose top is at or
									// above the start anchor.
									if(aEndFlagLine == mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1)
									{
										if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
												&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom
												&& mXYPoint.y > aFlagPosition[1])
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else if(aIsBlockTop)
									{
										if(!aIsBlockRight)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if(aFlagPosition[1] >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top)  //aFlagPosition[1] 是原始y1
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else if(aIsBlockBottom)
									{
										aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
										aIsMove = true;
									}
									else if(!aIsBlockTop && !aIsBlockBottom && mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
											&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom)
									{
										aEndFlagChar = k;
										aIsMove = true;
									}
								}

								// With no top or bottom clamp and no match, the end goes to the
								// column's last character.
								if(!aIsBlockTop && !aIsBlockBottom && !aIsMove)
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								for(int k = mRecordTouchStartFlagLine ; k < aEndFlagLine; k++)
								{
									if(k == mRecordTouchStartFlagLine)
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).left);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);
									}
									else
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										//y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								// If the end is on the start column, a single row runs from the
								// start anchor down to the end character.
								if(mRecordTouchStartFlagLine >= aEndFlagLine)//起始和結尾在同一行
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(aFlagPosition[1]);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].bottom);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].bottom);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									mRecordTouchEndFlagLine =  aEndFlagLine;
									mRecordTouchEndFlagChar =  aEndFlagChar;

									aIsReplace = true;
								}
							}
						}
						else if( (mXYPoint.x - mFlagTouchOffset) < aEndFlagSaveLineRect.left)
						{
							Log.d("20150820devLog", "結尾旗標 直書 小於這一行則需要換行 case 3");

							// Vertical end flag, point left of the end column: the selection grows
							// toward later columns. A point left of the block snaps to the last
							// column's left edge.
							boolean aIsBlockLeft = false;
							boolean aIsBlockTop = false;
							boolean aIsBlockBottom = false;

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1).left;
								aIsBlockLeft = true;
							}

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top;
								aIsBlockTop= true;
							}

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom= true;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;

							// Only columns whose x span includes the point, and only where the
							// point is at or left of the start column's left edge, can match, so
							// the end stays after the start.
							for(int k = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1 ; k >=0 ; k--)//判斷每行的範圍(left , right) 不可超過起始旗標那一行
							{
								if(mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left
										&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right
										&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).left )
								{
									aEndFlagLine = k;
								}
							}

							if(aEndFlagLine != 0 || aIsBlockLeft)
							{
								if(aIsBlockLeft)
								{
									aEndFlagLine = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1;
								}

								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷y(從top到bottom)
								{
									// On the start column the end must stay below the start
									// anchor; the top and bottom clamps pick the first or last
									// character.
									if(aEndFlagLine == mRecordTouchStartFlagLine)
									{
										if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
												&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom
												&& mXYPoint.y > aFlagPosition[1])
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else if(aIsBlockTop)
									{
										aEndFlagChar = 0;
										aIsMove = true;
									}
									else if(aIsBlockBottom)
									{
										aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
										aIsMove = true;
									}
									else if(!aIsBlockTop && !aIsBlockBottom && mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
											&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom)
									{
										aEndFlagChar = k;
										aIsMove = true;
									}
								}

								if(!aIsBlockTop && !aIsBlockBottom && !aIsMove)
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								for(int k = mRecordTouchStartFlagLine ; k < aEndFlagLine; k++)
								{
									if(k == mRecordTouchStartFlagLine)
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).left);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);
									}
									else
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										//y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								if(mRecordTouchStartFlagLine >= aEndFlagLine)//起始和結尾在同一行
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(aFlagPosition[1]);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].bottom);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].bottom);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}
									mRecordTouchEndFlagLine =  aEndFlagLine;
									mRecordTouchEndFlagChar =  aEndFlagChar;
									aIsReplace = true;
								}
							}
						}
					}

					// The end counts as moved even without a match, so getUserTouchCharRect now
					// uses the recorded end character.
					mHasMoveEndFlag = true;
				}//close else-end flag
			}

			// Commits the rebuilt rows and places the magnifier at the center of the character the
			// moved flag now marks. Both text orientations do the same thing here.
			if(aIsReplace)
			{
				moveCorner(aBlockMoreInfoArray);

				if(!Recognize.staticIsVerticalWord)
				{
					if(mIsLeftTopFlagTouch)
					{
						Log.d("20151227devlog12345", "10");
						float[] x1y1x2y2 = getUserTouchCharRect(0);

						showMagnifier(0,0,(int)(x1y1x2y2[0] + x1y1x2y2[2])/2 , (int) (x1y1x2y2[1] + x1y1x2y2[3])/2, true);
					}
					else
					{
						Log.d("20151227devlog12345", "11");
						float[] x1y1x2y2 = getUserTouchCharRect(1);

						showMagnifier(0,0,(int)(x1y1x2y2[0] + x1y1x2y2[2])/2 , (int) (x1y1x2y2[1] + x1y1x2y2[3])/2, true);
					}
				}
				else
				{
					if(mIsLeftTopFlagTouch)
					{
						Log.d("20151227devlog12345", "10");
						float[] x1y1x2y2 = getUserTouchCharRect(0);

						showMagnifier(0,0,(int)(x1y1x2y2[0] + x1y1x2y2[2])/2 , (int) (x1y1x2y2[1] + x1y1x2y2[3])/2, true);
					}
					else
					{
						Log.d("20151227devlog12345", "11");
						float[] x1y1x2y2 = getUserTouchCharRect(1);

						showMagnifier(0,0,(int)(x1y1x2y2[0] + x1y1x2y2[2])/2 , (int) (x1y1x2y2[1] + x1y1x2y2[3])/2, true);
					}
				}
			}
		}
		else//有觸發縮放和拖曳會進這
		{
			// Pan and pinch path, working in raw view pixels.
			int aX = (int) event.getX();
			int aY = (int) event.getY();

			// 要求parent ScrollView 暫時不截走事件
			if (nNumberPoints == 2)
			{
				getParent().requestDisallowInterceptTouchEvent(true);
			}

			switch (mTouchMode)
			{
				case 1: // 拖曳
				{
					int aDeltaX = 0;
					int aDeltaY = 0;
					// The first move after a press whose x was 0 gives no movement.
					if(mLastXTouchPos == 0)
					{
						aDeltaX = 0;
						aDeltaY = 0;
					}
					else
					{
						aDeltaX = aX - mLastXTouchPos;
						aDeltaY = aY - mLastYTouchPos;
					}
					mLastXTouchPos = aX;
					mLastYTouchPos = aY;
					if(aDeltaX != 0 || aDeltaY != 0)
					{
						RectF aCoordinateSystem = new RectF(0,0,mZoomLayoutWidth,mZoomLayoutHeight);

						Matrix aTotalScale = getImageViewMatrix();
						if(aTotalScale != null)
						{
							aTotalScale.mapRect(aCoordinateSystem);
						}

						// The pan goes into mOffsetMatrix, but onDraw's centerImage removes any
						// part that would open a gap, so panning only has an effect on axes where
						// the picture is larger than the view.
						mOffsetMatrix.postTranslate(aDeltaX, aDeltaY);
					}

					break;
				}

				case 2: // 縮放
				{
					// 始終設定有進入縮放模式，以正確回復何時為normal touch mode
					mIsZoome = true;

					// Pinch: mIsZoome is set so the release that follows does not count as a tap.
					float aNewDist = getSpacing(event);
					float aSpan = Math.abs(aNewDist - mOldDist);
					// A scale step needs both a spacing above 10 pixels and a change of more than
					// 10 pixels, which filters out finger jitter.
					if (aNewDist > 10f && aSpan > 10.0f)
					{
						// 放大比例
						mIsScale = true;
						// For example, spacing going from 200 to 260 multiplies the scale by 1.3,
						// so 1.0 becomes 1.3.
						float aScale = aNewDist / mOldDist; // 等於1不變,大於1放大,小於1縮小
						mScale *= aScale;

						// The zoom is capped at 4x.
						if(mScale > 4.0f)
						{
							mScale = 4.0f;
							mIsScale = true;
						}

						mZoomMatrix.reset();
						// Pinching below the fit scale snaps back to it, using the per-axis base
						// scales.
						if(mScale < mBaseScale)
						{
							// 縮小時會將比例重設成為原本的大小
							mScale = mBaseScale;
							mIsScale = false;
							mZoomMatrix.postScale(mBaseScaleX,mBaseScaleY, mMidStart.x, mMidStart.y);
						}
						else
						{
							// The matrix is rebuilt about the pivot fixed at pointer-down, so the
							// scale does not compound inside the matrix.
							mZoomMatrix.postScale(mScale, mScale, mMidStart.x, mMidStart.y);
						}

						mOldDist = aNewDist;
						// Clearing the previous midpoint keeps a scale step from being followed by
						// a jump in two-finger panning.
						mPrevTouch.x = 0;
						mPrevTouch.y = 0;
					}
					else if(event.getPointerCount() == 2 )
					{
						// With little spacing change, two fingers pan by the movement of their
						// midpoint. The first such step only records the midpoint.
						int x = (int) (event.getX(0) + event.getX(1)) / 2;
						int y = (int) (event.getY(0) + event.getY(1)) / 2;

						if(mPrevTouch.x != 0 || mPrevTouch.y != 0)
						{
							int aDeltaX = x - mPrevTouch.x;
							int aDeltaY = y - mPrevTouch.y;
							if(aDeltaX != 0 || aDeltaY != 0)
							{
								RectF aCoordinateSystem = new RectF(0,0,mZoomLayoutWidth,mZoomLayoutHeight);

								Matrix aTotalScale = getImageViewMatrix();
								if(aTotalScale != null)
								{
									aTotalScale.mapRect(aCoordinateSystem);
								}
								//有超過畫面才可移動，否則不需移動
								if(aCoordinateSystem.width() > mZoomLayoutWidth || aCoordinateSystem.height() > mZoomLayoutHeight)
								{
									mOffsetMatrix.postTranslate(aDeltaX,aDeltaY);
								}
							}
						}
						mPrevTouch.x = x;
						mPrevTouch.y = y;

						// Refreshing the spacing makes the next scale step compare against this
						// position instead of the pinch start.
						mOldDist = getSpacing(event);
					}

					break;
				}
			}
		}
	}

    // Handles a finger being lifted: on the last finger it picks the touched block, line or
    // character and sets the flag row; on a secondary finger it ends the current gesture.
    private void zoomAndDragUP(int action, MotionEvent event) {
        // The final finger up, unless a pinch just happened, resolves a tap into a selection. A
        // secondary finger up only ends the current gesture mode.
        switch (action) {
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                nNumberPoints = 0;
                if (!mIsZoome) {
                    // The tap point uses the same coordinate rule as zoomAndDragDown.
                    if (!Recognize.mHelpUserSelectFirstBlock) {
                        getRealPoint(event);
                    } else {
                        mXYPoint.x = (int) event.getX();
                        mXYPoint.y = (int) event.getY();
                    }
                    Log.d("RecognizeTAG", "mIsFirstTouchArea: " + mIsFirstTouchArea);
                    if (mDocumentRecogInfoArrayList != null && !mDocumentRecogInfoArrayList.isEmpty()) {
                        boolean aIsClickInLine = false;
                        int gap = 90000000;
                        // A new selection is made only while none exists. With an existing
                        // selection, only line mode reselects, and only when no handle is active.
                        if (mIsFirstTouchArea) {

                            switch (mSelectMode) {
                                // Whole-block mode: the tapped block becomes the selection, with
                                // one row per line and the flags on the first and last lines.
                                case 0: {
                                    boolean aIsClickInBlock = false;
                                    Log.d("###", "mXYPoint.x: " + mXYPoint.x + " mXYPoint.y: " + mXYPoint.y);

                                    for (int i = 0; i < mDocumentRecogInfoArrayList.size(); i++) {
                                        Log.d("###", "mDocumentRecogInfoArrayList.get(i).mBlockRectF: " + mDocumentRecogInfoArrayList.get(i).mBlockRectF);
                                        if (mDocumentRecogInfoArrayList.get(i).mBlockRectF.contains(mXYPoint.x, mXYPoint.y)) {
                                            // After a flag drag, only the block that was picked on
                                            // press is accepted.
                                            if (mIsMoveCorner) {
                                                if (mTempRecordTouchBlock == i) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                }
                                            } else {//finger
                                                int tmpGap3 = (int) ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right -
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.left) - (
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom -
                                                                mDocumentRecogInfoArrayList.get(i).mBlockRectF.top));

                                                // The smallest width minus height wins, and with a
                                                // strict comparison the first of two equal scores
                                                // stays.
                                                if ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right
                                                        - mDocumentRecogInfoArrayList.get(i).mBlockRectF.left)
                                                        - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom
                                                        - mDocumentRecogInfoArrayList.get(i).mBlockRectF.top) < gap) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                    gap = tmpGap3;
                                                }
                                            }
                                        }
                                    }
                                    if (aIsClickInBlock) {
                                        setRecognizeOrientation(mRecordTouchBlock);
                                    }
                                    if (aIsClickInBlock) {
                                        ArrayList<Float> tmpRowRect3 = new ArrayList<Float>();

                                        for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                            tmpRowRect3.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).left);
                                            tmpRowRect3.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).top);
                                            tmpRowRect3.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).right);
                                            tmpRowRect3.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).bottom);
                                        }
                                        RectF[] Line = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() - 1);
                                        mRecordTouchStartFlagLine = 0;
                                        mRecordTouchEndFlagLine = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() - 1;

                                        float[] aFlagRect = new float[tmpRowRect3.size()];

                                        for (int j = 0; j < aFlagRect.length; j++) {
                                            aFlagRect[j] = tmpRowRect3.get(j);
                                        }

                                        setFlagRow(aFlagRect);
                                        mIsFirstTouchArea = false;
                                    } else if (mAllRowRect != null) {
                                        // A tap outside every block while rows already exist ends
                                        // the first-touch phase and keeps the old rows.
                                        mIsFirstTouchArea = false;
                                    }
                                    break;
                                }

                                // Word mode: find the block, then the line, then the character
                                // under the tap, and select that character or, when mOCRMode is 5,
                                // the word around it.
                                case 1: {
                                    boolean aIsClickInBlock = false;
                                    boolean aIsClickInChar = false;
                                    boolean aIsClickOnBlank = false;

                                    for (int i = 0; i < mDocumentRecogInfoArrayList.size(); i++) {

                                        if (mDocumentRecogInfoArrayList.get(i).mBlockRectF.contains(mXYPoint.x, mXYPoint.y)) {
                                            if (mIsMoveCorner) {
                                                if (mTempRecordTouchBlock == i) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                }
                                            } else {//Finger
                                                int tmpGap2 = (int) ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right -
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.left) - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom -
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.top));

                                                if ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right - mDocumentRecogInfoArrayList.get(i).mBlockRectF.left) - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom - mDocumentRecogInfoArrayList.get(i).mBlockRectF.top) < gap) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                    gap = tmpGap2;
                                                }
                                            }
                                        }
                                    }


                                    if (aIsClickInBlock) {
                                        setRecognizeOrientation(mRecordTouchBlock);
                                    }

                                    if (aIsClickInBlock) {
                                        for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                            if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).contains(mXYPoint.x, mXYPoint.y)) {
                                                aIsClickInLine = true;
                                                mRecordTouchLine = j;
                                                mRecordTouchStartFlagLine = j;
                                                mRecordTouchEndFlagLine = j;
                                            }
                                        }
                                        // When no line contains the tap, the first line in list
                                        // order whose bottom is less than 10 pixels above the
                                        // point is taken. For example, y 305 with bottoms 100,
                                        // 200, 300 and 400 gives the line with bottom 300.
                                        // Vertical text uses the first column whose left edge is
                                        // less than 10 pixels right of x.
                                        if (!aIsClickInLine)//NOT-CLICKED-LINE
                                        {
                                            for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                                if (!Recognize.staticIsVerticalWord) {
                                                    if ((mXYPoint.y - mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).bottom < 10) && !aIsClickInLine) {
                                                        aIsClickInLine = true;
                                                        mRecordTouchLine = j;
                                                        mRecordTouchStartFlagLine = j;
                                                        mRecordTouchEndFlagLine = j;
                                                    }
                                                } else {
                                                    if ((mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).left - mXYPoint.x < 10) && !aIsClickInLine) {
                                                        aIsClickInLine = true;
                                                        mRecordTouchLine = j;
                                                        mRecordTouchStartFlagLine = j;
                                                        mRecordTouchEndFlagLine = j;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (aIsClickInLine) {
                                        for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length; j++) {

                                            if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[j].contains(mXYPoint.x, mXYPoint.y)) {

                                                // Character code 32 marks a space, and a tap on a
                                                // space is treated like a tap between characters.
                                                if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32)) {
                                                    aIsClickOnBlank = true;
                                                }

                                                mRecordTouchChar = j;
                                                aIsClickInChar = true;
                                            }
                                        }

                                        // After a blank or a miss, the first non-space character
                                        // whose leading edge is within 10 pixels of the tap is
                                        // used: its left edge for horizontal text, its top for
                                        // vertical text.
                                        if (aIsClickOnBlank || !aIsClickInChar)//CLICKED-BLANK-OR-NO-CHAR
                                        {
                                            for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length; j++) {
                                                if (!Recognize.staticIsVerticalWord) {
                                                    if ((Math.abs(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[j].left - mXYPoint.x) < 10)
                                                            && !mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32)
                                                            && !aIsClickInChar) {
                                                        aIsClickInChar = true;
                                                        mRecordTouchChar = j;
                                                    }
                                                } else {
                                                    if ((Math.abs(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[j].top - mXYPoint.y) < 10)
                                                            && !mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32)
                                                            && !aIsClickInChar) {
                                                        aIsClickInChar = true;
                                                        mRecordTouchChar = j;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (!aIsClickOnBlank && aIsClickInChar)//CLICKED-CHAR
                                    {
                                        // Mode 5 widens the tapped character to the run between
                                        // spaces; other modes select only the character.
                                        if (mOCRMode == 5) {
                                            RectF tmpRectF1 = null;
                                            RectF tmpRectF2 = null;

                                            // First character: the word ends before the first
                                            // space on the line. In "ab cd", a tap on a gives the
                                            // space at 2 and selects characters 0 to 1. With no
                                            // space, the index stays 0 and only character 0 is
                                            // selected.
                                            if (mRecordTouchChar == 0) {
                                                int blankCharLine_NO = 0;
                                                boolean aFirstCharCrosBorder_Blank = false;
                                                Log.d("20150813devLog", "代表點到這一行的第一個開頭字母，往右邊找空白");

                                                for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length; j++) {
                                                    if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32) && !aFirstCharCrosBorder_Blank) {
                                                        blankCharLine_NO = j;
                                                        aFirstCharCrosBorder_Blank = true;
                                                    }
                                                }
                                                tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];
                                                if (blankCharLine_NO == 0) {
                                                    tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO];
                                                } else {
                                                    tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO - 1];
                                                }

                                            } else if (mRecordTouchChar == mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1) {
                                                // Last character: the word starts after the last
                                                // space, searching from the right; with no space
                                                // only the tapped character is selected.
                                                int blankCharLine_NO = 0;
                                                boolean aFirstCharCrosBorder_Blank = false;
                                                Log.d("20150813devLog", "代表找到這一行的最右邊一個字母。往左邊找空白");

                                                for (int j = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1; j >= 0; j--) {
                                                    if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32) && !aFirstCharCrosBorder_Blank) {
                                                        blankCharLine_NO = j;
                                                        aFirstCharCrosBorder_Blank = true;
                                                    }
                                                }

                                                tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];

                                                if (!aFirstCharCrosBorder_Blank) {
                                                    tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];
                                                } else {
                                                    tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO + 1];
                                                }

                                            } else if (mRecordTouchChar > 0 && mRecordTouchChar < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1) {

                                                // Middle character: blankCharLine_NO_Left holds the
                                                // first space at or after the tap and
                                                // blankCharLine_NO_Right the first space at or
                                                // before it. In "ab cde fg", a tap on index 4 finds
                                                // spaces 6 and 2, so characters 3 to 5 are selected.
                                                int blankCharLine_NO_Left = 0;
                                                int blankCharLine_NO_Right = 0;
                                                boolean aFirstCharCrosBorder_BlankLeft = false;
                                                boolean aFirstCharCrosBorder_BlankRight = false;

                                                Log.d("20150813devLog", "往左邊跟右邊找出兩個空白1 ");

                                                for (int j = mRecordTouchChar; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length; j++) {
                                                    if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32) && !aFirstCharCrosBorder_BlankLeft) {
                                                        blankCharLine_NO_Left = j;
                                                        aFirstCharCrosBorder_BlankLeft = true;
                                                    }
                                                }
                                                for (int j = mRecordTouchChar; j >= 0; j--) {
                                                    if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32) && !aFirstCharCrosBorder_BlankRight) {
                                                        blankCharLine_NO_Right = j;
                                                        aFirstCharCrosBorder_BlankRight = true;
                                                    }
                                                }

                                                if (aFirstCharCrosBorder_BlankLeft && aFirstCharCrosBorder_BlankRight) {
                                                    Log.d("20150813devLog", "往左邊跟右邊找出兩個空白1 左右都有空白");
                                                    tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO_Right + 1];
                                                    tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO_Left - 1];
                                                } else if (aFirstCharCrosBorder_BlankLeft && !aFirstCharCrosBorder_BlankRight) {
                                                    Log.d("20150813devLog", "往左邊跟右邊找出兩個空白1 代表可能是第一個單字");
                                                    tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[0];
                                                    tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO_Left - 1];
                                                } else if (!aFirstCharCrosBorder_BlankLeft && aFirstCharCrosBorder_BlankRight) {
                                                    Log.d("20150813devLog", "往左邊跟右邊找出兩個空白1 代表可能是最後一個單字");
                                                    tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO_Right + 1];
                                                    tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1];
                                                } else if (!aFirstCharCrosBorder_BlankLeft && !aFirstCharCrosBorder_BlankRight) {
                                                    // With no space on either side, only the tapped
                                                    // character is selected.
                                                    Log.d("20150813devLog", "aa往左邊跟右邊找出兩個空白1 一個字母");
                                                    if (!mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[mRecordTouchChar].equals((short) 32)) {
                                                        tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];
                                                        tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];
                                                    }
                                                }


                                            }

                                            // Horizontal text: a single row from the word's first
                                            // character's left edge and the line's top to the last
                                            // character's right and bottom edges. Vertical text:
                                            // from the first character's top-left to the line's
                                            // right edge and the last character's bottom.
                                            if (tmpRectF1 != null && tmpRectF2 != null) {
                                                float aFlagRect[] = new float[4];
                                                if (!Recognize.staticIsVerticalWord) {
                                                    aFlagRect[0] = tmpRectF1.left;//左
                                                    aFlagRect[1] = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top;//上
                                                    aFlagRect[2] = tmpRectF2.right;//右
                                                    aFlagRect[3] = tmpRectF2.bottom;//下
                                                } else {//direct: vertical
                                                    aFlagRect[0] = tmpRectF1.left;//左
                                                    aFlagRect[1] = tmpRectF1.top;//上
                                                    aFlagRect[2] = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).right;//右
                                                    aFlagRect[3] = tmpRectF2.bottom;//下
                                                }
                                                setFlagRow(aFlagRect);
                                                mIsFirstTouchArea = false;
                                            }

                                        } else {
                                            // Outside mode 5, both ends are the tapped character.
                                            RectF tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];
                                            RectF tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];

                                            if (tmpRectF1 != null && tmpRectF2 != null) {
                                                float aFlagRect[] = new float[4];
                                                if (!Recognize.staticIsVerticalWord) {
                                                    aFlagRect[0] = tmpRectF1.left;//左
                                                    aFlagRect[1] = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top;//上
                                                    aFlagRect[2] = tmpRectF2.right;//右
                                                    aFlagRect[3] = tmpRectF2.bottom;//下
                                                } else
                                                    //direct: vertical
                                                {
                                                    aFlagRect[0] = tmpRectF1.left;//左
                                                    aFlagRect[1] = tmpRectF1.top;//上
                                                    aFlagRect[2] = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).right;//右
                                                    aFlagRect[3] = tmpRectF2.bottom;//下
                                                }
                                                setFlagRow(aFlagRect);
                                                mIsFirstTouchArea = false;
                                            }
                                        }
                                    }
                                    break;
                                }

                                // Line mode: find the block and line as word mode does and select
                                // that whole line, with the flag characters at its first and last
                                // characters.
                                case 2: {
                                    boolean aIsClickInBlock = false;

                                    for (int i = 0; i < mDocumentRecogInfoArrayList.size(); i++) {
                                        if (mDocumentRecogInfoArrayList.get(i).mBlockRectF.contains(mXYPoint.x, mXYPoint.y)) {
                                            if (mIsMoveCorner) {
                                                if (mTempRecordTouchBlock == i) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                }
                                            } else {
                                                int tmpGap = (int) ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right -
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.left) - (
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom -
                                                                mDocumentRecogInfoArrayList.get(i).mBlockRectF.top));

                                                if ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right
                                                        - mDocumentRecogInfoArrayList.get(i).mBlockRectF.left)
                                                        - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom
                                                        - mDocumentRecogInfoArrayList.get(i).mBlockRectF.top) < gap) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                    gap = tmpGap;
                                                }
                                            }
                                        }
                                    }

                                    if (aIsClickInBlock) {
                                        setRecognizeOrientation(mRecordTouchBlock);
                                    }

                                    if (aIsClickInBlock) {
                                        for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                            if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).contains(mXYPoint.x, mXYPoint.y)) {
                                                aIsClickInLine = true;
                                                mRecordTouchLine = j;
                                                mRecordTouchStartFlagLine = j;
                                                mRecordTouchEndFlagLine = j;
                                            }
                                        }

                                        if (!aIsClickInLine) {//NOT-CLICKED-LINE
                                            for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                                if (!Recognize.staticIsVerticalWord) {
                                                    if ((mXYPoint.y - mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).bottom < 10) && !aIsClickInLine) {
                                                        aIsClickInLine = true;
                                                        mRecordTouchLine = j;
                                                        mRecordTouchStartFlagLine = j;
                                                        mRecordTouchEndFlagLine = j;
                                                    }
                                                } else {
                                                    if ((mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).left - mXYPoint.x < 10) && !aIsClickInLine) {
                                                        aIsClickInLine = true;
                                                        mRecordTouchLine = j;
                                                        mRecordTouchStartFlagLine = j;
                                                        mRecordTouchEndFlagLine = j;
                                                    }
                                                }
                                            }
                                        }
                                    }


                                    if (aIsClickInLine) {
                                        float aFlagRect[] = {
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).left,//左
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top,//上
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).right,//右
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).bottom//下
                                        };

                                        setFlagRow(aFlagRect);

                                        mIsFirstTouchArea = false;
                                        mRecordTouchStartFlagChar = 0;
                                        mRecordTouchEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1;

                                        for (int aa = 0; aa < aFlagRect.length; aa++) {
                                            Log.d("20160520devLog", "aa aFlagRect[" + aa + "]: " + aFlagRect[aa]);
                                        }

                                    } else {
                                        mRecordTouchLine = 0;
                                        mRecordTouchStartFlagLine = 0;
                                        mRecordTouchEndFlagLine = 0;
                                        float[] aFlagRect = {
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).left,//左
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top,//上
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).right,//右
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).bottom//下
                                        };
                                        setFlagRow(aFlagRect);
                                        mIsFirstTouchArea = false;
                                        mRecordTouchStartFlagChar = 0;
                                        mRecordTouchEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1;
                                        for (int aa = 0; aa < aFlagRect.length; aa++) {
                                            Log.d("20160520devLog", "bb aFlagRect[" + aa + "]: " + aFlagRect[aa]);
                                        }
                                    }
                                    Log.d("20160520devLog", "mIsFirstTouchArea: " + mIsFirstTouchArea + " aIsClickInLine: " + aIsClickInLine + " mRecordTouchLine: " +
                                            "" + mRecordTouchLine + " mRecordTouchStartFlagLine: " + mRecordTouchStartFlagLine + " mRecordTouchEndFlagLine: " +
                                            "" + mRecordTouchEndFlagLine);
                                    break;
                                }
                            }

                            // A new selection behaves as though the start handle was hit and
                            // already released, so drawCanvas clears the hit on the next draw.
                            if (!mIsFirstTouchArea) {
                                mHitDirect = Direct.LeftTop;
                                mIsHitCorner = true;
                            }

                        } else if (mSelectMode == 2 && !mIsHitCorner) // 己下框選過 mIsFirstTouchArea == false
                        {
                            // Line mode with a selection already made: a tap outside the current
                            // span selects another line.
                            boolean aIsClickInBlock = false;
                            for (int j = 0; j < mDocumentRecogInfoArrayList.size(); j++) {

                                if (mDocumentRecogInfoArrayList.get(j).mBlockRectF.contains(mXYPoint.x, mXYPoint.y)) {
                                    if (mIsMoveCorner) {
                                        if (mTempRecordTouchBlock == j) {
                                            aIsClickInBlock = true;
                                            mRecordTouchBlock = j;
                                            mLastRecordTouchBlock = mRecordTouchBlock;
                                        }
                                    } else {//finger
                                        int tmpGap4 = (int) ((mDocumentRecogInfoArrayList.get(j).mBlockRectF.right -
                                                mDocumentRecogInfoArrayList.get(j).mBlockRectF.left) - (
                                                mDocumentRecogInfoArrayList.get(j).mBlockRectF.bottom -
                                                        mDocumentRecogInfoArrayList.get(j).mBlockRectF.top));

                                        if ((mDocumentRecogInfoArrayList.get(j).mBlockRectF.right
                                                - mDocumentRecogInfoArrayList.get(j).mBlockRectF.left)
                                                - (mDocumentRecogInfoArrayList.get(j).mBlockRectF.bottom
                                                - mDocumentRecogInfoArrayList.get(j).mBlockRectF.top) < gap) {
                                            aIsClickInBlock = true;
                                            mRecordTouchBlock = j;
                                            mLastRecordTouchBlock = mRecordTouchBlock;
                                            gap = tmpGap4;
                                        }
                                    }
                                }
                            }
                            if (aIsClickInBlock) {
                                setRecognizeOrientation(mRecordTouchBlock);
                            }
                            if (aIsClickInBlock) {
                                boolean aClickOnEmptySpace = false;

                                for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                    RectF mCheckinRectF;
                                    if (!Recognize.staticIsVerticalWord) {
                                        // Clamps the flag lines first, since this block may have
                                        // fewer lines than the one they came from. The span runs
                                        // across the block from the start line to the end line,
                                        // or, for vertical text, from the end column to the start
                                        // column over the full block height.
                                        checkLineIndex();
                                        mCheckinRectF = new RectF(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).top,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).bottom);
                                    } else
                                    {
                                        Log.d("20160519devLog", "mRecordTouchBlock: " + mRecordTouchBlock + "mRecordTouchEndFlagLine: " + mRecordTouchEndFlagLine);
                                        checkLineIndex();
                                        mCheckinRectF = new RectF(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom);

                                    }
                                    // Only a tap outside the current span counts as a click on
                                    // empty space and can pick the line under it.
                                    if (!mCheckinRectF.contains(mXYPoint.x, mXYPoint.y)) {
                                        aClickOnEmptySpace = true;

                                        if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).contains(mXYPoint.x, mXYPoint.y)) {
                                            aIsClickInLine = true;
                                            mRecordTouchLine = j;
                                            mRecordTouchStartFlagLine = j;
                                            mRecordTouchEndFlagLine = j;
                                        }
                                    }

                                }

                                // With no line under the tap, the same 10-pixel nearest-line rule
                                // as word mode applies.
                                if (aClickOnEmptySpace && !aIsClickInLine) {
                                    for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                        if (!Recognize.staticIsVerticalWord) {
                                            if ((mXYPoint.y - mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).bottom < 10) && !aIsClickInLine) {
                                                aIsClickInLine = true;
                                                mRecordTouchLine = j;
                                                mRecordTouchStartFlagLine = j;
                                                mRecordTouchEndFlagLine = j;
                                            }
                                        } else {
                                            if ((mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).left - mXYPoint.x < 10) && !aIsClickInLine) {
                                                aIsClickInLine = true;
                                                mRecordTouchLine = j;
                                                mRecordTouchStartFlagLine = j;
                                                mRecordTouchEndFlagLine = j;
                                            }
                                        }
                                    }
                                }

                                if (aIsClickInLine) {
                                    float aFlagRect[] = {
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).left,//左
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top,//上
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).right,//右
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).bottom//下
                                    };
                                    mRecordTouchStartFlagChar = 0;
                                    mRecordTouchEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1;

                                    for (int aa = 0; aa < aFlagRect.length; aa++) {
                                        Log.d("20160520devLog", "a aFlagRect[" + aa + "]: " + aFlagRect[aa]);
                                    }
                                    setFlagRow(aFlagRect);

                                } else {
                                    mRecordTouchLine = 0;
                                    mRecordTouchStartFlagLine = 0;
                                    mRecordTouchEndFlagLine = 0;
                                    float[] aFlagRect = {
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).left,//左
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top,//上
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).right,//右
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).bottom//下
                                    };
                                    mRecordTouchStartFlagChar = 0;
                                    mRecordTouchEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1;
                                    for (int aa = 0; aa < aFlagRect.length; aa++) {
                                        Log.d("20160520devLog", "b aFlagRect[" + aa + "]: " + aFlagRect[aa]);
                                    }
                                    setFlagRow(aFlagRect);
                                }
                                Log.d("20160520devLog", "mIsFirstTouchArea: " + mIsFirstTouchArea + " aIsClickInLine: " + aIsClickInLine + " mRecordTouchLine: " +
                                        "" + mRecordTouchLine + " mRecordTouchStartFlagLine: " + mRecordTouchStartFlagLine + " mRecordTouchEndFlagLine: " +
                                        "" + mRecordTouchEndFlagLine);
                            }
                        }
                    }

                    // A tap on a handle is marked released here, so drawCanvas clears the hit on
                    // the next draw.
                    if (mIsHitCorner) {
                        mIsTouchUp = true;
                    }
                }

                // The pinch flag lasts until exactly one release, which it prevents from
                // selecting.
                if (mIsZoome) {
                    mIsZoome = false;
                }
                break;

            // Lifting a secondary finger ends pinch or drag mode until the next press, and lets
            // the parent intercept touches again.
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMode = 0;
                getParent().requestDisallowInterceptTouchEvent(false);

                break;
        }
    }
	
	/************************************************
	 * Keeps the start and end flag lines within the
	 * line count of the current block
	 ************************************************/
	private void checkLineIndex() {
		// A flag line equal to or larger than the line count is pulled back.
		if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() <= mRecordTouchEndFlagLine)
			mRecordTouchEndFlagLine = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF
					.size() - 1;
		// For example, with 3 lines, an end flag line of 5 becomes 2, and a start flag line of 4
		// becomes 0.
		if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() <= mRecordTouchStartFlagLine)
			mRecordTouchStartFlagLine = 0;
	}
	
	/**
	 * Drops the bitmap so the next onDraw reloads it, resets the zoom to the base scale about
	 * (half the width, the full height), and clears the selection state. mOffsetMatrix and the
	 * recognition list are kept.
	 */
	public void resetImageViewMatrix () {
		if (mBitmap != null)
		{
			mBitmap.recycle();
			mBitmap = null;
		}
		
		mZoomLayoutWidth = getWidth();
		mZoomLayoutHeight = getHeight();
		
		mScale = mBaseScale;
		mZoomMatrix.reset();
		mZoomMatrix.postScale(mScale, mScale, 
				mZoomLayoutWidth / 2, mZoomLayoutHeight);
	
		mIsFirstTouchArea = true;
		mIsTouchUp = false;
		mIsHitCorner = false;
		mAllRowRect = null;
		mRecordTouchBlock = 0;
		mRecordTouchLine = 0;
		mRecordTouchChar = 0;
		mLastRecordTouchBlock = 0;
		mRecordTouchStartFlagLine = 0;
		mRecordTouchEndFlagLine = 0;
	}
	 
	/**
	 * Decodes a resource as RGB_565 at the given sample size and returns null if decoding throws
	 * OutOfMemoryError or any exception.
	 */
	private Bitmap decodeResourceToBitmap(Context context, int resId, int sampleSize) {
		Bitmap bitmap = null;
		try {
			System.gc();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = sampleSize; // scale
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Swaps in the given bitmap only if a live bitmap is loaded. Otherwise the argument is ignored
	 * and no redraw is requested, though the angle is still reset to 0.
	 */
	public void resetBitmap(Bitmap inputBitmap) {

		mAngle = 0;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();	
			mBitmap = inputBitmap;
			this.invalidate();
		}
	}
	
	/**
	 * Recycles and clears every bitmap. A later onDraw reloads the page from mPath and decodes the
	 * flags again.
	 */
	public void uninit() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();		
		}
		mBitmap = null;
		
		if (mMagnifierBitmap != null && !mMagnifierBitmap.isRecycled())
			mMagnifierBitmap.recycle();
		mMagnifierBitmap = null;
		
		if (mTargetBitmap != null && !mTargetBitmap.isRecycled())
			mTargetBitmap.recycle();
		mTargetBitmap = null;

		if (mBitmapFlagStart != null && !mBitmapFlagStart.isRecycled())
			mBitmapFlagStart.recycle();
		mBitmapFlagStart = null;
		
		if (mBitmapFlagEnd != null && !mBitmapFlagEnd.isRecycled())			
			mBitmapFlagEnd.recycle();
		mBitmapFlagEnd = null;

	}
	
	/**
	 * Stores the new path and clears the bitmap; the redraw requested below loads it with
	 * Recognize.mPicScaleSize.
	 */
	public void reLoadImage(String imagePath) {
		mPath = imagePath;
		mAngle = 0;
	
		if (mBitmap != null && !mBitmap.isRecycled())
			mBitmap.recycle();
		mBitmap = null;

		this.invalidate();
	}
	
	/**
	 * Refits the picture as getImageLocation does, then maps the array in place as (x, y) pairs
	 * into view pixels. For example, a 2000 × 1000 bitmap in a 1000 × 1000 view at angle 0 has
	 * scale 0.5, and centerImage shifts the picture so (0, 0) maps to (0, 250) and (2000, 1000) to
	 * (1000, 750). A recycled bitmap leaves the array unchanged.
	 */
	public void mapPoint(float[] pts)
	{
		if (mBitmap.isRecycled())
			return;
		
		float ccw = getWidth() / 2;
		float cch = getHeight() / 2;
				
		if (mAngle == 0 || mAngle == 180) {
			
			float scaleW = (float)getWidth() / (float)mBitmap.getWidth();
			float scaleH = (float)getHeight() / (float)mBitmap.getHeight();
			if (scaleW > scaleH)
				scaleW = scaleH;
			
			mZoomMatrix.reset();
			mZoomMatrix.postScale(scaleW, scaleW, getWidth() / 2, getHeight() / 2);
			
			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(ccw, cch);
			
			// Recentering runs after the zoom and offset resets, so the translation corrects the
			// freshly fitted picture.
			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());

		} else {
			// rotated by 90 or 270: bitmap width and height are swapped
			float scaleW = (float)getWidth() / (float)mBitmap.getHeight();
			// For 90 or 270 degrees the ratios swap, for example a 1000 × 2000 bitmap in a 1000 ×
			// 1000 view gives min(0.5, 1.0) = 0.5.
			float scaleH = (float)getHeight() / (float)mBitmap.getWidth();
			if (scaleW > scaleH)
				scaleW = scaleH;
			
			mZoomMatrix.reset();
			mZoomMatrix.postScale(scaleW, scaleW, getWidth() / 2, getHeight() / 2);

			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(ccw, cch);
			
			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());

		}

		// The display matrix must be rebuilt from the new zoom and offset before mapping;
		// otherwise the points would use the previous transform.
		this.getImageViewMatrix();
		mDisplayMatrix.mapPoints(pts);
	}
}
