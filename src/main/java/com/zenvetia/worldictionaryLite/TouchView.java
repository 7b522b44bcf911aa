/*
 * Draws a target icon at a set point, with the recognized text and its translation above it in a
 * background box, and reports a tap to a Handler. The setters only store values and do not
 * invalidate, so the caller must trigger a redraw. When the finger lifts, message 9 is sent to the
 * main handler once; later taps are ignored until resetTakePictureState clears the flag.
 */
package com.zenvetia.worldictionaryLite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchView extends View {
    @SuppressWarnings("unused")
	private static final String TAG = "TouchView";
    @SuppressWarnings("unused")
	private static final boolean DEBUG = false;
    
    private final static int TEXTSIZE = 20;
    /**
     * Vertical space given to each text line, in pixels.
     */
    private final static int STRINGHEIGHT = 30;
    
    private Drawable mTarget;
    private Drawable mTargetRecog;
    private Drawable mTextBackground;
    private String mResultString = "";
	private String mRecogString = "";
    private Paint mTextPaint = new Paint();
    private Paint mTranTextPaint = new Paint();
    private Paint mBgPaint = new Paint();
    private Handler mMainHandler = null;
    private Point mIconLocationPoint = new Point();
    private boolean mIsRecognising = false;
    private boolean mTakingPicture = false;
    
    public TouchView(Context context) {
        super(context);
        initResources();
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }
    
    public TouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    private void initResources() {
    	mTarget = getResources().getDrawable(R.drawable.dictionarypreviewtarget);
    	mTargetRecog = getResources().getDrawable(R.drawable.dictionarypreviewtargetworking);
    	mTextBackground = getResources().getDrawable(R.drawable.mainview_result_text_bg);
    	mTextPaint.setColor(Color.BLACK);
    	mTextPaint.setStrokeWidth(10);
    	mTextPaint.setTextSize(TEXTSIZE);
    	mTextPaint.setAntiAlias(true);	
    	mTranTextPaint.setColor(Color.BLACK);
    	mTranTextPaint.setStrokeWidth(10);
    	mTranTextPaint.setTextSize(TEXTSIZE);
    	mTranTextPaint.setAntiAlias(true);
    	mBgPaint.setColor(this.getResources().getColor(R.color.orange));
    	mBgPaint.setStyle(Paint.Style.FILL);
    	mTakingPicture = false;
    }
    
    public String getRecogString()
    {
    	return mRecogString;
    }
    
    public String getTranslateString()
    {
    	return mResultString;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Rect rect = new Rect();
        Rect viewrect = new Rect();
        viewrect.left = 0;
        viewrect.top = 0;
        viewrect.right = viewrect.left + this.getMeasuredWidth();
        viewrect.bottom = viewrect.top + this.getMeasuredHeight();
        
        int PreviewWidth = mTarget.getIntrinsicWidth();
        int PreviewHeight = mTarget.getIntrinsicHeight();
        
        Rect rt = new Rect();
        // The icon is drawn at half its intrinsic size, centered on mIconLocationPoint.
        rt.left = mIconLocationPoint.x- PreviewWidth/4 ;
        rt.top = mIconLocationPoint.y - PreviewHeight/4;
        rt.right = rt.left+PreviewWidth/2;
        rt.bottom = rt.top+PreviewHeight/2;
	    mTarget.setBounds(rt);
	    mTarget.draw(canvas);
	    
	    // While recognizing, the working icon is drawn over the same bounds.
	    if (mIsRecognising){
	    	mTargetRecog.setBounds(rt);
		    mTargetRecog.draw(canvas);	    	
	    }
	    else
	    {
	    	mTarget.setBounds(rt);
		    mTarget.draw(canvas);
	    }

		int nCount = 0;
		// The box top sits 20 px plus two line heights above the icon, however many strings are
		// set: with rt.top 300 it is 300 - 20 - 60 = 220.
		int result_top = rt.top - 20 - 2*STRINGHEIGHT;

		// nCount is the box height: 30 px for each non-empty string, so 0, 30 or 60.
		if (mRecogString.length() > 0)
			nCount += STRINGHEIGHT;
		if (mResultString.length() > 0)
			nCount += STRINGHEIGHT;
		    
        rect = new Rect(rt.left, result_top,0, 0);
		if (mRecogString.length() > 0)
		{
			int str_width = (int) Math.max(mTextPaint.measureText(mResultString), mTextPaint.measureText(mRecogString));
			rect.right = rect.left + str_width;
			rect.bottom = rect.top + nCount;
			// Shifts the box left so it is centered on the icon: a 200 px string over a 32 px icon
			// shifts it by -(100 - 16) = -84.
			rect.offset(-(str_width / 2 - rt.width() / 2), 0);

			mTextBackground.setBounds(new Rect(rect.left, rect.top,
											   rect.left + str_width, rect.top  + nCount));
			mTextBackground.draw(canvas);

			// Draw text
			canvas.drawText(mRecogString, rect.left, rect.top + STRINGHEIGHT - 10, mTextPaint);						
		}
		
		if (mResultString.length() > 0)
		{
			// With only a translation, the box is centered on that string and moved down 20 px,
			// and the background reaches back up those 20 px. With result_top 220, the baseline is
			// at 240 and the background spans 220..270.
			if (mRecogString.length() == 0)    		
			{
				int str_width = (int) mTextPaint.measureText(mResultString);
				rect.offset(-(str_width / 2 - rt.width() / 2), 20);

				mTextBackground.setBounds(new Rect(rect.left, rect.top - 20,
												   rect.left + str_width, rect.top + nCount));
				mTextBackground.draw(canvas);

				// Draw text
				canvas.drawText(mResultString, rect.left, rect.top, mTranTextPaint);
			}
			else
			{
				// With both strings, the translation's baseline is 50 px below the box top, inside
				// the 60 px box.
				canvas.drawText(mResultString, rect.left, rect.top + 50.0f, mTranTextPaint);
			}
		}		

    }
        
    public boolean onTouchEvent(MotionEvent event) {

    	// Only ACTION_UP acts, but every event returns true; consuming ACTION_DOWN is what lets
    	// the view receive the matching ACTION_UP.
    	switch (event.getAction()) 
		{
			case MotionEvent.ACTION_UP:
				if (mMainHandler != null && !mTakingPicture) {
					mMainHandler.sendEmptyMessage(9);
					// The flag stays set until resetTakePictureState, so each picture request is
					// sent only once.
					mTakingPicture = true;
				}
			
				break;
		}
    	return true;
    }
    
	public void resetTakePictureState()
	{
		mTakingPicture = false;
	} 
	
    public void setRecogString(String Str)
    {
    	mRecogString = Str;
    }
    
    public void setTranslateString(String str,int collor)
    {
    	mResultString = str;
    	// The color changes only the translation's paint; the recognized text stays black.
    	mTranTextPaint.setColor(collor);
    }

    public void setRecoging(boolean flag) {
    	mIsRecognising = flag;
    }
    
	public void setIconLocation(Point pt)
	{
		// A null point leaves the previous location in place.
		if (pt != null)
			mIconLocationPoint = pt;
	}

    public void setMainHandler(Handler handler)
    {
    	mMainHandler = handler;
    }
    
}
