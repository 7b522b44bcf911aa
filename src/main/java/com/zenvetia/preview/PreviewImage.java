/*
 * Preview view that draws overlays over the zoomable image from BaseTouchImageView, in this order:
 * an optional finger bitmap, a target icon in a normal or working style, and a background box
 * around a text region. The text region is kept in image coordinates and mapped through the
 * current image matrix on every draw, so it follows pan and zoom. The finger bitmap and target
 * icon use view coordinates. Setters store state and invalidate; onDraw draws the image first,
 * then the overlays.
 */
package com.zenvetia.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zenvetia.worldictionaryLite.R;

public class PreviewImage extends BaseTouchImageView {
	
	private int mStrokeWidth = 1;
	private Paint mPaint = new Paint();
	
	private boolean mShowTarget = false;
	private boolean mWorking = false;
	private Point mTargetPoint = new Point();
	
	private RectF mTextBox = new RectF();
	private RectF mTextBoxScreen = new RectF();
	private Bitmap mFingerBitmap = null;
	private Point mFingerLocalPoint = new Point();
	
	private Drawable mTargetIconDrawable = null;
	private Drawable mTargetWorkingIconDrawable = null;

	public PreviewImage(Context context) {
		super(context);
		if (this.isInEditMode()) return;
		init();
	}
	
	public PreviewImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (this.isInEditMode()) return;
		init();
	}	
	
	private void init(){
		mPaint.setColor(Color.RED);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		
		// The icons are loaded once here; onDraw only sets their bounds and draws them.
		mTargetIconDrawable = this.getResources().getDrawable(R.drawable.dictionarypreviewtarget);
		mTargetWorkingIconDrawable = this.getResources().getDrawable(R.drawable.dictionarypreviewtargetworking);		
	}
	
	public void setShowTargetIcon (boolean show, boolean working, Point location) {
		mShowTarget = show;
		mWorking = working;
		// Keeps the caller's Point object rather than a copy, so later changes to it move the icon
		// at the next draw.
		mTargetPoint = location;
		invalidate();
	}

	/**
	 * Takes the rect in image coordinates: mTextBox keeps that copy, and mTextBoxScreen receives
	 * it mapped through the current image matrix.
	 */
	public void setBoxRect (Rect rect) {
		mTextBoxScreen.left = rect.left;
		mTextBoxScreen.top = rect.top;
		mTextBoxScreen.right = mTextBoxScreen.left + rect.width();
		mTextBoxScreen.bottom = mTextBoxScreen.top + rect.height();
		
		mTextBox = new RectF(mTextBoxScreen);
		
		getImageMatrix().mapRect(mTextBoxScreen, mTextBox);
		invalidate();
	}
	
	public Rect getRotateIconRect () {
		// A square 47 dp on a side in the top-right corner, which is 94 px at density 2.0.
		return new Rect(	this.getWidth() - convertDP2Pixel(47), 
				0, 
				this.getWidth(), 
				convertDP2Pixel(47));
	}
	
	@Override
	protected void onDraw(Canvas canvas )
	{
	    super.onDraw(canvas);
	    
	    if (mFingerBitmap != null)
	    	canvas.drawBitmap(mFingerBitmap, mFingerLocalPoint.x, mFingerLocalPoint.y, null);

	    // The icon is drawn at half its intrinsic size, centered on the target point: an 80x80
	    // icon at (200,300) gets bounds 180,280 to 220,320.
	    if (mShowTarget) {
	    	Rect bounds = new Rect();
	    	if (mWorking) {
	    		bounds.left = mTargetPoint.x-mTargetWorkingIconDrawable.getIntrinsicWidth()/4;
	    		bounds.top = mTargetPoint.y-mTargetWorkingIconDrawable.getIntrinsicHeight()/4;
	    		bounds.right = bounds.left + mTargetWorkingIconDrawable.getIntrinsicWidth()/2;
	    		bounds.bottom = bounds.top + mTargetWorkingIconDrawable.getIntrinsicHeight()/2;
	    		mTargetWorkingIconDrawable.setBounds(bounds);
	    		mTargetWorkingIconDrawable.draw(canvas);
	    	}
	    	else {
	    		bounds.left = mTargetPoint.x-mTargetIconDrawable.getIntrinsicWidth()/4;
	    		bounds.top = mTargetPoint.y-mTargetIconDrawable.getIntrinsicHeight()/4;
	    		bounds.right = bounds.left + mTargetIconDrawable.getIntrinsicWidth()/2;
	    		bounds.bottom = bounds.top + mTargetIconDrawable.getIntrinsicHeight()/2;
	    		mTargetIconDrawable.setBounds(bounds);
	    		mTargetIconDrawable.draw(canvas);
	    	}
	    }

	    // An empty mapped box draws nothing. Otherwise the box is remapped to track the current
	    // zoom, then padded by 5 px left, 2 top, 3 right and 5 bottom.
	    if (mTextBoxScreen.isEmpty() == false) {
			this.getImageMatrix().mapRect(mTextBoxScreen, mTextBox);
	    	Drawable bgDrawable = getResources().getDrawable(R.drawable.static_mode_result_text_bg);
	    	Rect textBoxRect = new Rect((int)mTextBoxScreen.left - 5, (int)mTextBoxScreen.top - 2, (int)mTextBoxScreen.right + 3, (int)mTextBoxScreen.bottom + 5);
	    	bgDrawable.setBounds(textBoxRect);
	    	bgDrawable.draw(canvas);	    	
	    }
	}	
	/**
	 * Set fingerBitmap
	 */
	public void setFingerBitmap(Bitmap fingerBitmap, Point localPoint) {
		// The view owns the finger bitmap and recycles the previous one when it is replaced, so
		// callers must not use the old one afterwards; null removes the overlay.
		if (mFingerBitmap != null) {
			mFingerBitmap.recycle();
		}
		mFingerBitmap = null;
		mFingerBitmap = fingerBitmap;
		mFingerLocalPoint = localPoint;
		invalidate();
	}
	
	public void postTranslateCenter(float dx, float dy) {
		super.postTranslate(dx, dy);
		// center applies the new matrix to the view, so no separate setImageMatrix is needed.
		this.center(true, true);
	}
}
