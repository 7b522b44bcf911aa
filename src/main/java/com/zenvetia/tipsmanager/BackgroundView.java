/*
 * Draws a focus overlay: for up to two targets it erases a circle, rounded rectangle or rectangle
 * from the canvas with a CLEAR transfer mode, and for circles it also draws a scaled,
 * color-multiplied copy of the cling_bleached bitmap centred on the hole. Each onDraw first calls
 * the optional before-draw callback. It then re-reads the screen, status bar and navigation bar
 * sizes and works out a vertical offset that it subtracts from every target y coordinate. The
 * context must be an Activity, because both constructors and onDraw cast it.
 */
package com.zenvetia.tipsmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zenvetia.tipsmanager.enumlib.FocusRegionType;
import com.zenvetia.tipsmanager.targets.Target;
import com.zenvetia.tipsmanager.utils.Utility;

public class BackgroundView extends View {

	/**
	 * Either target may be null; onDraw skips a null one, and the second is drawn whether or not
	 * the first is set, using the same drawType.
	 */
	private Target target = null;
	private Target secondTarget = null;
	private FocusRegionType drawType = FocusRegionType.CIRCLE;
	/**
	 * Corner radius in pixels for ROUND_RECT, used for both the x and y radius.
	 */
	private int roundSize = 14;

	private RectF rectF = new RectF();

	private int mWidth;
	private int mHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * CLEAR makes every shape drawn with paint erase the existing pixels instead of adding color.
	 */
	private Xfermode paintMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

	private int showcaseColor = Color.parseColor("#33B5E5");
	private Paint showcasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private BitmapDrawable backgroundDrawable;

	private float radius;
	private Bitmap scaledBitmap;
	private int showcaseLeft, showcaseTop;
	private Context mContext;
	
	BeforeOnDrawInterface beforeOnDrawHandler;
	
	public void setOnBeforeDrawListener(BeforeOnDrawInterface handler) {
		  this.beforeOnDrawHandler = handler;
	}
	
	public BackgroundView(Context context) {
		super(context);
		mContext = context;
		// The resource must decode to a BitmapDrawable, or this cast throws ClassCastException.
		backgroundDrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.cling_bleached);  
		showcasePaint.setColorFilter(new PorterDuffColorFilter(showcaseColor, PorterDuff.Mode.MULTIPLY));
		display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		mScreenHeight = screenSize.y;
		mNavigationBarHeight = Utility.getNavigationBarHeight((Activity) mContext);
		mStatusBarHeight =Utility.getStatusBarHeight((Activity) mContext);
	}

	public BackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		backgroundDrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.cling_bleached);  
		showcasePaint.setColorFilter(new PorterDuffColorFilter(showcaseColor,
				PorterDuff.Mode.MULTIPLY));
		display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		mScreenHeight = screenSize.y;
		mNavigationBarHeight = Utility.getNavigationBarHeight((Activity) mContext);
		mStatusBarHeight =Utility.getStatusBarHeight((Activity) mContext);
	}

	public int getRoundSize() {
		return roundSize;
	}

	public void setRoundSize(int roundSize) {
		this.roundSize = roundSize;
	}

	public void setShowcaseColor(int showcaseColor) {
		this.showcaseColor = showcaseColor;
	}

	public int getShowcaseColor() {
		return showcaseColor;
	}

	public void setTarget(Target target) {
		this.target = target;
	}

	public void setSecondTarget(Target target) {
		this.secondTarget = target;
	}

	public FocusRegionType getDrawType() {
		return drawType;
	}

	public void setDrawType(FocusRegionType drawType) {
		this.drawType = drawType;
	}

	public Target getTarget() {
		return this.target;
	}

	/**
	 * Working values that onDraw overwrites before each use in every frame.
	 */
	int sourceWidth, sourceHeight;
	int two_radius;
	float scale_rate;
	float targetWidth, targetHeight;
	Rect tempRect;
	Display display;
	Point screenSize;
	int mScreenHeight;
	int mNavigationBarHeight;
	int mViewHeight;
	int mOffset;
	int mStatusBarHeight;
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if ( null != beforeOnDrawHandler)
			beforeOnDrawHandler.OnBeforeDraw(mContext);
		
		// Sizes are read again on every draw, so changes since construction, such as rotation or
		// different bar sizes, are picked up.
		display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getSize(screenSize);
		mScreenHeight = screenSize.y;
		mNavigationBarHeight = Utility.getNavigationBarHeight((Activity) mContext);
		mStatusBarHeight =Utility.getStatusBarHeight((Activity) mContext);
		mViewHeight = canvas.getHeight();
		// The order of the branches matters: a view exactly one status bar shorter than the screen
		// also passes the less-than test. With a 1920-pixel screen, a 72-pixel status bar and a
		// 120-pixel navigation bar, a view height of 2040 or 1920 gives offset 0, 1848 gives 72,
		// 1500 gives 420, and any other taller view gives 0.
		if ((mViewHeight == (mScreenHeight + mNavigationBarHeight))|| (mViewHeight == (mScreenHeight))
				|| (mViewHeight == (mScreenHeight - mStatusBarHeight))
				|| (mViewHeight < mScreenHeight)) {
			if(mViewHeight == (mScreenHeight + mNavigationBarHeight))
			{
				mOffset = 0;
			}
			else if(mViewHeight == (mScreenHeight))
			{
				mOffset = 0;
			}
			else if (mViewHeight == (mScreenHeight - mStatusBarHeight)) 
			{
				mOffset = mStatusBarHeight;
			} 
			else if(mViewHeight < mScreenHeight)
			{
				mOffset = mScreenHeight - mViewHeight;
			}
		}
		else
		{
			mOffset = 0;
		}
		
		if (this.target != null) {
			// Called before the target's point or rect is read, on every draw.
			this.target.refreshTarget();
			if (drawType == FocusRegionType.CIRCLE) {
				radius = Utility.caculateRadius(this.target);
				sourceWidth = backgroundDrawable.getIntrinsicWidth();
				sourceHeight = backgroundDrawable.getIntrinsicHeight();
				// Scales the bitmap so that 372/800 of its intrinsic width equals the circle
				// diameter: an 800-pixel-wide bitmap gives two_radius 372, and a radius of 93
				// gives scale 0.5, so the copy is 400 pixels wide.
				two_radius = (int)(sourceWidth * 372f / 800f);
				scale_rate = radius * 2 / two_radius;
				targetWidth = sourceWidth * scale_rate;
				targetHeight = sourceHeight * scale_rate;
				// The scaled copy from the previous draw is recycled before a new one is created.
				if (scaledBitmap != null){
					scaledBitmap.recycle();
					scaledBitmap = null;
				}
				scaledBitmap = Bitmap.createScaledBitmap(backgroundDrawable.getBitmap(),(int)targetWidth, (int) targetHeight, false);
				
				paint.setXfermode(paintMode);
				canvas.drawCircle(this.target.getPoint().x, this.target.getPoint().y - mOffset, radius, paint);
				// Centres the scaled bitmap on the target point, shifted up by the same offset as
				// the hole.
				showcaseLeft = this.target.getPoint().x-scaledBitmap.getWidth()/2;
				showcaseTop = this.target.getPoint().y-scaledBitmap.getHeight()/2- mOffset;
				
				canvas.drawBitmap(scaledBitmap, showcaseLeft, showcaseTop, showcasePaint);
			}
			else if (drawType == FocusRegionType.ROUND_RECT){
				tempRect = this.target.getRect();
				rectF.set(tempRect.left, tempRect.top - mOffset, tempRect.right,tempRect.bottom - mOffset);
				paint.setXfermode(paintMode);
				canvas.drawRoundRect(rectF, roundSize, roundSize, paint);
			}
			else {
				tempRect = this.target.getRect();
				rectF.set(tempRect.left, tempRect.top - mOffset, tempRect.right,tempRect.bottom - mOffset);
				paint.setXfermode(paintMode);
				canvas.drawRect(rectF, paint);
			}
		}
		if (this.secondTarget != null) {
			this.secondTarget.refreshTarget();
			if (drawType == FocusRegionType.CIRCLE) {
				radius = Utility.caculateRadius(this.secondTarget);
				sourceWidth = backgroundDrawable.getIntrinsicWidth();
				sourceHeight = backgroundDrawable.getIntrinsicHeight();
				two_radius = (int)(sourceWidth * 372f / 800f);
				scale_rate = radius * 2 / two_radius;
				targetWidth = sourceWidth * scale_rate;
				targetHeight = sourceHeight * scale_rate;
				// When the first target drew in this frame, its bitmap is not recycled here; only
				// the reference is replaced by a new copy for the second target.
				if (scaledBitmap != null && this.target == null){
					scaledBitmap.recycle();
					scaledBitmap = null;
				}
				scaledBitmap = Bitmap.createScaledBitmap(backgroundDrawable.getBitmap(),(int)targetWidth, (int) targetHeight, false);
				
				paint.setXfermode(paintMode);
				canvas.drawCircle(this.secondTarget.getPoint().x, this.secondTarget.getPoint().y - mOffset, radius, paint);
				
				showcaseLeft = this.secondTarget.getPoint().x-scaledBitmap.getWidth()/2;
				showcaseTop = this.secondTarget.getPoint().y-scaledBitmap.getHeight()/2- mOffset;
				
				canvas.drawBitmap(scaledBitmap, showcaseLeft, showcaseTop, showcasePaint);
			}
			else if (drawType == FocusRegionType.ROUND_RECT){
				tempRect = this.secondTarget.getRect();
				rectF.set(tempRect.left, tempRect.top - mOffset, tempRect.right,tempRect.bottom - mOffset);
				paint.setXfermode(paintMode);
				canvas.drawRoundRect(rectF, roundSize, roundSize, paint);
			}
			else {
				tempRect = this.secondTarget.getRect();
				rectF.set(tempRect.left, tempRect.top - mOffset, tempRect.right,tempRect.bottom - mOffset);
				paint.setXfermode(paintMode);
				canvas.drawRect(rectF, paint);
			}
		}
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes as they are in every measure mode, so the view fills whatever space
		// its parent offers.
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);
	}
}
