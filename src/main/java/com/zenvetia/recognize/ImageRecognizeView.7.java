package com.zenvetia.recognize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.util.ArrayList;

@SuppressWarnings("deprecation")

public class ImageRecognizeView extends ImageView {
	
	private int mZoomLayoutWidth;
	private int mZoomLayoutHeight;
	
	private float[] mAllRowRect;
	
	private Matrix mZoomMatrix;			// for resizing
	private Matrix mDisplayMatrix;		// for display
	private Matrix mOffsetMatrix;		// for offset	
	private boolean mIsFirstTouchArea;
	//keep current scale value
	private float mScale;
	private float mBaseScale;
	//keep rotate angle value
	private float mAngle;
	
 	private Bitmap mBitmapFlagStart;	
	private Bitmap mBitmapFlagEnd;	
	private Bitmap mBitmap;	
	private Bitmap mMagnifierBitmap;
	private Bitmap mTargetBitmap;
	private boolean mIsTouchUp = false;
	private int mRecordTouchBlock;
	private int mRecordTouchLine;
	private int mRecordTouchChar;
    private int mLastRecordTouchBlock = 0;
    private ArrayList<DocumentRecogInfo> mDocumentRecogInfoArrayList = null;
	//record start flag line
    private int mRecordTouchStartFlagLine = 0;
	//record end flag line
    private int mRecordTouchEndFlagLine = 0;
    private boolean mIsHitCorner = false;

	public String mPath;
	
	/** Enum for Direction*/
    private enum Direct {
    	LeftTop,
    	RightBottom,
    	None
    }
	
	/************************************************
	 * Keeps the start and end flag lines within the
	 * line count of the current block
	 ************************************************/
	private void checkLineIndex() {
		// A flag line equal to the line count still passes this check; only larger values are
		// pulled back.
		if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() < mRecordTouchEndFlagLine)
			mRecordTouchEndFlagLine = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF
					.size() - 1;
		if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() < mRecordTouchStartFlagLine)
			mRecordTouchStartFlagLine = 0;
	}
	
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
		// The pivot's y is the full height, not half, so scaling keeps the bottom edge in place.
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
	 
	private Bitmap decodeResourceToBitmap(Context context, int resId, int sampleSize) {
		Bitmap bitmap = null;
		try {
			// Frees heap before decoding, since decoding can raise OutOfMemoryError, which is
			// caught so the method returns null instead of crashing.
			System.gc();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// RGB_565 takes two bytes per pixel, half of ARGB_8888, and drops alpha.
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
	
	public void resetBitmap(Bitmap inputBitmap) {

		mAngle = 0;
		// The new bitmap is taken only when a live bitmap is already held; otherwise the input is
		// ignored.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();	
			mBitmap = inputBitmap;
			this.invalidate();
		}
	}
	
	/**
	 * Recycles every bitmap the view holds and nulls each reference, so it can be called more than
	 * once.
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
	
	public void reLoadImage(String imagePath) {
		mPath = imagePath;
		mAngle = 0;
	
		if (mBitmap != null && !mBitmap.isRecycled())
			mBitmap.recycle();
		mBitmap = null;

		// Clears the old bitmap and forces a redraw.
		this.invalidate();
	}
	
	public void mapPoint(float[] pts)
	{
		// Needs a loaded bitmap; a null bitmap throws here, and a recycled one leaves the points
		// unmapped.
		if (mBitmap.isRecycled())
			return;
		
		float ccw = getWidth() / 2;
		float cch = getHeight() / 2;
				
		if (mAngle == 0 || mAngle == 180) {
			
			float scaleW = (float)getWidth() / (float)mBitmap.getWidth();
			float scaleH = (float)getHeight() / (float)mBitmap.getHeight();
			// Taking the smaller ratio fits the whole bitmap inside the view; e.g. a 400x800 view
			// and a 1000x1000 bitmap give min(0.4, 0.8) = 0.4.
			if (scaleW > scaleH)
				scaleW = scaleH;
			
			mZoomMatrix.reset();
			mZoomMatrix.postScale(scaleW, scaleW, getWidth() / 2, getHeight() / 2);
			
			// Moving the view centre to the origin first makes the rotation turn about the centre,
			// and the last translate moves it back.
			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(ccw, cch);
			
			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());

		} else {
			// rotated by 90 or 270: bitmap width and height are swapped
			float scaleW = (float)getWidth() / (float)mBitmap.getHeight();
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

		// The display matrix is refreshed from the zoom and offset matrices rebuilt above before
		// it maps the points.
		this.getImageViewMatrix();
		mDisplayMatrix.mapPoints(pts);
	}

}
