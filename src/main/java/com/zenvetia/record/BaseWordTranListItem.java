/*
 * A button that draws extra icons over its normal content: a "more" icon at the right edge, 30 px
 * down, shown by default, and a bookmark icon at the top-left, hidden by default. The show methods
 * only set flags that onDraw reads.
 */
package com.zenvetia.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zenvetia.worldictionaryLite.R;

public class BaseWordTranListItem extends Button  {
	private static final int TEXTSIZE = 50;
	private static final int MOREICON_DRAWABLE_TOP = 30;
	private Drawable mMoreIcon = null;
	private Drawable mBookMarkIcon = null;
	private boolean mIsShowMoreIcon = true;
	private boolean mIsShowBookMarkIcon = false;
	private Paint mTextPaint = new Paint();
	
	public BaseWordTranListItem(Context aContext, AttributeSet aAttrs,
			int aDefStyle) {
		super(aContext, aAttrs, aDefStyle);
		loadIcons();
	}
	
	public BaseWordTranListItem(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);		
		loadIcons();
	}
	
	/**
	 * Every constructor loads the icons, so onDraw can draw them while mIsShowMoreIcon is
	 * true by default.
	 */
	public BaseWordTranListItem(Context aContext) {
		super(aContext);
		loadIcons();
	}
	
	/**
	 * Loads both drawables and sets up a black, anti-aliased paint at text size 50.
	 */
	private void loadIcons() {
		mMoreIcon = this.getResources().getDrawable(
				R.drawable.dictionaryfootviewmore);
		mBookMarkIcon = this.getResources().getDrawable(
				R.drawable.historyinbookmarker);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setStrokeWidth(10);
		mTextPaint.setTextSize(TEXTSIZE);
		mTextPaint.setAntiAlias(true);
	}
	
	/**
	 * Only the flag changes; nothing here invalidates the view, so the change appears at the next
	 * draw.
	 */
	public void showMoreIcon(boolean aIsShow) {
		mIsShowMoreIcon = aIsShow;
	}
	
	public void showBookMarkIcon(boolean aIsShow) {
		mIsShowBookMarkIcon = aIsShow;
	}
	
	@Override 
	protected void onDraw(Canvas aCanvas) {
		super.onDraw(aCanvas);
		int width = getMeasuredWidth();
		if (mIsShowMoreIcon) {
			// Right-aligned at intrinsic size: at a width of 400 with a 48x48 icon the bounds are
			// (352, 30, 400, 78).
			mMoreIcon.setBounds(new Rect(width-mMoreIcon.getIntrinsicWidth(), MOREICON_DRAWABLE_TOP, width, 
					MOREICON_DRAWABLE_TOP+mMoreIcon.getIntrinsicHeight()));
			mMoreIcon.draw(aCanvas);
		}
		
		if (mIsShowBookMarkIcon) {
			// The bookmark icon sits at the origin at its intrinsic size.
			int top = 0;
			mBookMarkIcon.setBounds(new Rect(0, top, mBookMarkIcon.getIntrinsicWidth(),
					top+mBookMarkIcon.getIntrinsicHeight()));
			mBookMarkIcon.draw(aCanvas);
		}
	}
}
