package com.zenvetia.recognize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageRecognizeView extends ImageView {
    private float mSize;
    private PointF mLeftTop, mRightBottom;
    private PointF mLastLeftTop, mLastRightTop, mLastRightBottom,
            mLastLeftBottom;
    private enum Direct {
        LeftTop, RightBottom, None
    };

    private float mAngle;

    private float mFixedHeight;
    private Matrix mZoomMatrix;
    private Matrix mOffsetMatrix;
    private Matrix mBaseMatrix;
    private Matrix mDisplayMatrix;
    private Bitmap mBitmap;

    private Paint mPaint;
    private Paint mRectPaint;
    private Context mContext;
    private Direct mHitDirect;

    private Matrix mTempMatrix;

    private float[] mAllRowRect;
    private Paint mEndPaint;
    private Paint mStartPaint;

    private int mSelectMode = 0;

    private int mRecordTouchBlock;
    private int mLastRecordTouchBlock;
    private int mRecordTouchStartFlagLine;
    private int mRecordTouchEndFlagLine;

    private float[] mTempXY;
    private PointF mXYPoint;
    private Matrix mInverse; // inverse matrix is used for getting real point
    private boolean mIsFirst;

    private Bitmap mBitmapFlagStart;
    private Bitmap mBitmapFlagEnd;

    private boolean mHasSetDocumentRecogInfo;
    private ArrayList<DocumentRecogInfo> mDocumentRecogInfoArrayList;
    private boolean mIsTouchUp;

    private boolean mIsFirstTouchArea;
    private boolean mClearCanvas;

    private ArrayList<short[]> mDAContent;
    private boolean mCoreDAFinish;

    private boolean mIsHitCorner;
    private int mOCRMode;

    private Matrix mMagnifierZoomMatrix;
    private Matrix mMagnifierOffsetMatrix;
    private Matrix mMagnifierDisplayMatrix;
    private Matrix mMagnifierBaseMatrix;

    public static int staticPicWidth;
    public static int staticPicHeight;

    public String mPath;

    /**
     * The event must carry at least two pointers. The result is their midpoint.
     */
    public static void getMidPoint(PointF pt, MotionEvent event) {
        pt.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * With a single pointer, this returns the pointer's distance from the view origin. With more
     * pointers, it returns the distance between the first two.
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

    public float getDist(float v1x, float v1y, float v2x, float v2y) {
        return (float) Math.sqrt(v1x * v2x + v1y * v2y);
    }

    /**
     * This maps a screen touch back into bitmap coordinates through the inverse of the current
     * display matrix. The result is truncated toward zero to whole pixels, though it is stored as
     * floats.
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
     * This recomputes the zoom and offset from the view size and the current angle. It returns the
     * on-screen bounds of the whole bitmap, or null if the bitmap has been recycled. If no bitmap
     * is loaded yet, it first loads one with factor 1.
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

        // The fit scale is the smaller of the width ratio and the height ratio, so the whole
        // bitmap stays visible. For example, a 1000x500 view showing a 2000x2000 bitmap gives 0.5
        // and 0.25, so 0.25 is used.
        if (mAngle == 0 || mAngle == 180) {
            float aBaseScale = (float) getWidth() / (float) mBitmap.getWidth();
            float aOtherBaseScale = (float) getHeight() / (float) mBitmap.getHeight();
            aBaseScale = aBaseScale > aOtherBaseScale ? aOtherBaseScale : aBaseScale;
            mZoomMatrix.reset();
            mZoomMatrix.postScale(aBaseScale, aBaseScale, getWidth() / 2, getHeight() / 2);
            mOffsetMatrix.reset();
            // The offset rotates about the view center: move the center to the origin, rotate,
            // then move it back. Changing this order rotates about the top-left corner instead.
            mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
            mOffsetMatrix.postRotate(mAngle);
            mOffsetMatrix.postTranslate(aCenterX, aCenterY);


            centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());
        } else {
            // rotated image: the bitmap's width and height are swapped on screen
            float aBaseScale = (float) getWidth() / (float) mBitmap.getHeight();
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
        // Under rotation the mapped corners can arrive in reverse order. Swapping them keeps the
        // returned rect with left <= right and top <= bottom.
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
     * The returned matrix is the shared mDisplayMatrix instance and is overwritten on every call.
     */
    public Matrix getImageViewMatrix() {
        // The order is base, then zoom, then offset. Matrix concatenation is not commutative, so
        // reordering these lines changes where the bitmap lands.
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mZoomMatrix);
        mDisplayMatrix.postConcat(mOffsetMatrix);
        return mDisplayMatrix;
    }

    /**
     * This returns the shared mTempMatrix instance, so a later call overwrites what an earlier
     * caller received.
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

    public Bitmap getBitmap() {
        if (mBitmap == null) {
            Bitmap aTempBmp = RecognizePPUtility.loadBitmap(mPath, 1);
            mBitmap = aTempBmp;
        }
        return mBitmap;
    }

    public Matrix getMagnifierImageMatrix() {
        mMagnifierDisplayMatrix.set(mMagnifierBaseMatrix);
        mMagnifierDisplayMatrix.postConcat(mMagnifierZoomMatrix);
        mMagnifierDisplayMatrix.postConcat(mMagnifierOffsetMatrix);
        return mMagnifierDisplayMatrix;
    }

    /**
     * The input rect is mapped as two points, (left, top) and (right, bottom), through mapPoint.
     * If the bitmap is missing or recycled, an empty rect is returned instead.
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

    public float[] getFlagRow() {
        return this.mAllRowRect;
    }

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
     * The array is stored by reference without copying, and a redraw is requested.
     */
    public void setFlagRow(float[] inputArray) {
        this.mAllRowRect = inputArray;
        invalidate();
    }

    private void setRecognizeOrientation(int inputBlockIndex) {
        int aHorizaontalWordCount = 0;
        int aVerticalWordCount = 0;
        // A line whose rect is wider than tall counts as horizontal. Any other line, including a
        // square one, counts as vertical.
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

        // A tie between horizontal and vertical lines counts as vertical. A block with no lines
        // therefore also sets the vertical flag.
        if (aHorizaontalWordCount > aVerticalWordCount) {
            Recognize.staticIsVerticalWord = false;
        } else {
            Recognize.staticIsVerticalWord = true;
        }
    }

    public void setClearCanvas(boolean inputValue) {
        this.mClearCanvas = inputValue;
        invalidate();
    }

    public void setOCRMode(int inputValue){
        this.mOCRMode = inputValue;
    }

    public void setDAContent(ArrayList<short[]> inputContent) {
        this.mDAContent = inputContent;
        invalidate();
    }

    public void setCoreDAFinish(boolean inputValue) {
        this.mCoreDAFinish = inputValue;
    }

    /**
     * Setting the list marks the recognition info as present and requests a redraw.
     */
    public void setDocumentRecogInfoArrayList(
            ArrayList<DocumentRecogInfo> inputArrayList) {
        this.mHasSetDocumentRecogInfo = true;
        this.mDocumentRecogInfoArrayList = inputArrayList;
        invalidate();

    }



    /**
     * This selects the whole block: the start flag goes to line 0 and the end flag to the last
     * line. The touch state is then set as if the left-top corner had been hit and released. An
     * empty line list makes the index size() - 1 equal to -1.
     */
    public void selectMoreCharBlock(int inputBlockIndex) {
        this.mRecordTouchBlock = inputBlockIndex;
        this.mLastRecordTouchBlock = inputBlockIndex;

        setRecognizeOrientation(this.mRecordTouchBlock);

        // The flag rows are flattened to four floats per line: left, top, right, bottom.
        ArrayList<Float> aXYList = new ArrayList<>();
        for (int j = 0; j < this.mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.size(); j++) {
            aXYList.add(mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(j).left);
            aXYList.add(mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(j).top);
            aXYList.add(mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(j).right);
            aXYList.add(mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.get(j).bottom);
        }
        RectF[] aTempRectFArray = mDocumentRecogInfoArrayList.get(inputBlockIndex).mCharRectF
                .get(mDocumentRecogInfoArrayList.get(inputBlockIndex).mLineRectF.size() - 1);
        this.mRecordTouchStartFlagLine = 0;
        this.mRecordTouchEndFlagLine = mDocumentRecogInfoArrayList
                .get(inputBlockIndex).mLineRectF.size() - 1;

        float[] aTempFloat = new float[aXYList.size()];

        for (int j = 0; j < aTempFloat.length; j++) {
            aTempFloat[j] = aXYList.get(j);
        }
        setFlagRow(aTempFloat);

        this.mIsFirstTouchArea = false;


        // mIsFirstTouchArea was just set to false, so this branch always runs.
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

    private void init() {
        mFixedHeight = getResources().getDimension(
                R.dimen.recognize_flag_circle_size);

        mLeftTop = new PointF();
        mRightBottom = new PointF();

        mLastLeftTop = new PointF();
        mLastRightTop = new PointF();
        mLastRightBottom = new PointF();
        mLastLeftBottom = new PointF();

        // mSize is not assigned before this point, so both corners start from its default value.
        mLeftTop.set(mSize / 2, mSize / 2);
        mRightBottom.set(getWidth() - mSize / 2, getHeight() - mSize / 2);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.recognize_flag_frame_color));

        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4);
        mRectPaint.setColor(getResources().getColor(R.color.recognize_recog_frame));

        mEndPaint = new Paint();
        mEndPaint.setStyle(Paint.Style.FILL);
        mEndPaint.setStrokeWidth(2);
        mEndPaint.setColor(getResources().getColor(R.color.recognize_recog_frame_flag_line));


        mStartPaint = new Paint();
        mStartPaint.setStyle(Paint.Style.FILL);
        mStartPaint.setStrokeWidth(2);
        mStartPaint.setColor(getResources().getColor(R.color.recognize_recog_frame_flag_line));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            Log.d("20160108alexLoga","Recognize.mPicScaleSize: " + Recognize.mPicScaleSize);
            // Unlike getBitmap and getImageLocation, which load with factor 1, the first draw
            // loads with the recognizer's scale size. The static width and height record that
            // loaded bitmap.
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

        // Both branches re-center and draw. The first-time branch also runs Initial beforehand.
        // Drawing is skipped while the bitmap is missing or recycled.
        if (!mIsFirst) {
            if (getWidth() > 0 && getHeight() > 0 && mBitmap != null && !mBitmap.isRecycled()) {
                centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());
                canvas.drawBitmap(mBitmap, getImageViewMatrix(), null);
            }
        } else {// first time to load image
            if (mBitmap!=null && !mBitmap.isRecycled()){
                Initial();
                centerImage(true, true, mBitmap.getWidth(),
                        mBitmap.getHeight());
                canvas.drawBitmap(mBitmap, getImageViewMatrix(), null);
            }
        }


        Log.d("20160204AlexLog","onDraw mClearCanvas: " + mClearCanvas + " mCoreDAFinish: " + mCoreDAFinish);

        // A clear request suppresses the overlay for exactly one frame and then resets itself.
        // After that, the next draw shows the layout result or the flag rows again.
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


    private void drawDACanvas(Canvas canvas,
                              ArrayList<short[]> inputDAContent) {
        if (null != inputDAContent) {
            // When the last entry's type is 1, nothing is drawn for the whole list. Otherwise
            // every entry is drawn by its type: 2 as an outlined frame, 3 as a filled block, and 1
            // or any other value is skipped. An empty list reaches this index lookup before any
            // entry is read.
            if (1 == inputDAContent.get(inputDAContent.size() - 1)[0]) {

            } else {
                for (int m = 0; m < inputDAContent.size(); m++) {
                    short aType = inputDAContent.get(m)[0];
                    float[] aTempFloat = new float[4];
                    // The layout content is in the scaled bitmap's coordinates, so each value is
                    // divided by the scale before mapping. For example, with a scale of 2, a
                    // stored left edge of 400 becomes 200. The coordinates are short values, so
                    // they stay within the short range.
                    aTempFloat[0] = inputDAContent.get(m)[1] / Recognize.mPicScaleSize;
                    aTempFloat[1] = inputDAContent.get(m)[2] / Recognize.mPicScaleSize;
                    aTempFloat[2] = inputDAContent.get(m)[3] / Recognize.mPicScaleSize;
                    aTempFloat[3] = inputDAContent.get(m)[4] / Recognize.mPicScaleSize;
                    Log.d("20160108alexLog","aTempRectF[0]: " + aTempFloat[0] + " aTempRectF[1]: " + aTempFloat[1] + " aTempFloat[2]: " + aTempFloat[2] + " aTempFloat[3]: " + aTempFloat[3]);
                    // The rect is mapped corner by corner and its edges are not reordered. With a
                    // rotation of 90 or 270, left can end up greater than right.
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


}
