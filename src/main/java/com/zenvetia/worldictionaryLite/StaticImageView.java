/*
 * Draws overlays on top of the image shown by the base class: an optional finger bitmap at a
 * screen position, a target icon that switches to a "working" variant, and a background box around
 * a recognized text block. setBoxRect, setFingerBitmap and setShowTargetIcon store state and call
 * invalidate, and onDraw reads that state on the next frame. The text box is kept in image
 * coordinates in mTextBox and mapped through the current image matrix on every draw, so it follows
 * the image as the matrix changes.
 */
package com.zenvetia.worldictionaryLite;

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
import android.util.Log;

public class StaticImageView extends BaseTouchImageView
{

	private static final String TAG = "StaticImageView";
	private static final boolean DEBUG = false;
	
	int StrokeWidth = 1;
	Paint mPaint = new Paint();
	
	// Set the text text area, image coordinates
	boolean mShowBox = false;
	boolean mShowTarget = false;
	boolean mWorking = false;
	Point	mTargetPoint = new Point();	
	/**
	 * Text block in image coordinates; each draw maps it into mTextBoxScreen.
	 */
	RectF	mTextBox = new RectF();
	/**
	 * Screen-space copy of the text box; while it is empty, onDraw skips the box entirely.
	 */
	RectF	mTextBoxScreen = new RectF();
	
	// Set the finger in screen coordinates to the icon
	Bitmap mFingerBitmap = null;
	Point mFingerLocalPoint = new Point();
	
	public StaticImageView(Context context) {
		super(context);
		init();
	}

	public StaticImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(StrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE); 
        
        mRotateIconDrawable = getResources().getDrawable(R.drawable.dictionarystaticpreviewrotation_normal);
        mTargetIconDrawable = getResources().getDrawable(R.drawable.dictionarypreviewtarget);
        mTargetWorkingIconDrawable = getResources().getDrawable(R.drawable.dictionarypreviewtargetworking);
	}

	//	The area of rotation in the upper right corner
	public Rect getRotateIconRect() {
		// A square 47 dp on a side at the top-right corner; if convertDP2Pixel(47) returns 70 on a
		// 480 px wide view, it spans x 410..480, y 0..70.
		return new Rect(getWidth() - convertDP2Pixel(47), 
				0, 
				getWidth(), 
				convertDP2Pixel(47));
	}
	
	public void log(String string) {
		if (DEBUG) Log.i(TAG, string);
	}

	Drawable mRotateIconDrawable = null;
	Drawable mTargetIconDrawable = null;
	Drawable mTargetWorkingIconDrawable = null;
	
	@Override
	protected void onDraw(Canvas canvas)
	{		
		super.onDraw(canvas); 

		// Draw the finger bitmap at its screen position
		if(mFingerBitmap!=null) {
			canvas.drawBitmap(mFingerBitmap, mFingerLocalPoint.x, mFingerLocalPoint.y, null);
		}
		
		// Mark the identification of the target point
		if(mShowTarget) {		
			Rect rt = new Rect();
			Drawable d = (mWorking)?mTargetWorkingIconDrawable:mTargetIconDrawable;
			// The icon is drawn at half its intrinsic size, centered on the target point: a 64x64
			// icon at (100, 200) gets bounds (84, 184)-(116, 216).
			rt.left = mTargetPoint.x - d.getIntrinsicWidth()/4;
			rt.top = mTargetPoint.y - d.getIntrinsicHeight()/4;
			rt.right = rt.left + d.getIntrinsicWidth()/2;
			rt.bottom = rt.top + d.getIntrinsicHeight()/2;
	    	d.setBounds(rt);
	    	d.draw(canvas);
		}
		
		// Identified text block box
		if (!mTextBoxScreen.isEmpty())
		{
			// The mapping is redone on each draw so the box tracks the image matrix after it
			// changes.
			getImageMatrix().mapRect(mTextBoxScreen, mTextBox);

			Drawable d = getResources().getDrawable(R.drawable.static_mode_result_text_bg);
			// Pads the box by 5 px left, 2 px top, 3 px right and 5 px bottom so the background
			// drawable surrounds the text.
			Rect rect = new Rect((int)mTextBoxScreen.left - 5, (int)mTextBoxScreen.top - 2,
								(int)mTextBoxScreen.right + 3, (int)mTextBoxScreen.bottom + 5);
			d.setBounds(rect);
			d.draw(canvas);
		}
	}

	protected void postTranslateCenter(float dx, float dy){
		super.postTranslate(dx, dy);
		center(true, true);
	}
		
	// Identified text block box
	public void setBoxRect(Rect textblock)
	{
		// The incoming rectangle is read as image coordinates, keeping its width and height.
		mTextBoxScreen.left   = textblock.left;
		mTextBoxScreen.top    = textblock.top;
		mTextBoxScreen.right  = mTextBoxScreen.left + textblock.width();
		mTextBoxScreen.bottom = mTextBoxScreen.top + textblock.height();
		
		// mTextBox keeps the image-space copy before mTextBoxScreen is overwritten with its
		// on-screen mapping.
		mTextBox = new RectF(mTextBoxScreen);
		getImageMatrix().mapRect(mTextBoxScreen, mTextBox);
		invalidate();
	}	
	
	public void setFingerBitmap(Bitmap bitmap, Point local) {
		log("setFingerBitmap");
		// The previous bitmap is recycled before the new one is stored, so the view takes
		// ownership of each bitmap passed in.
		if (mFingerBitmap != null)
			mFingerBitmap.recycle();
		
		mFingerBitmap = null;
		mFingerBitmap = bitmap;
		// The point is stored by reference, so later changes to it by the caller move the drawn
		// bitmap.
		mFingerLocalPoint = local;
		
		invalidate();
	}

	public void setShowTargetIcon(boolean show, boolean working, Point p) {
		mShowTarget = show;
		mWorking = working;
		// p must be non-null whenever show is true, because onDraw reads its coordinates.
		mTargetPoint = p;
		invalidate();
	}
	
}
