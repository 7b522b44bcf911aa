/*
 * Button used as a list row that paints up to two icons over its normal drawing. A more icon sits
 * at the right edge 30 px from the top and is shown by default; a bookmark icon sits at the
 * top-left corner and is hidden by default. Each constructor calls init, which loads both
 * drawables. showMoreIcon and showBookMarkIcon only set flags and do not call invalidate, so a
 * change shows at the next draw.
 */
package com.zenvetia.worldictionaryLite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class BaseWordTranListItem extends Button {
	private static final int MOREICON_DRAWABLE_TOP = 30;
	private static final int TEXTSIZE = 50;
	private Drawable mMoreIcon = null;
	private Drawable mBookMarkIcon = null;
	private boolean mbShowMoreIcon = true;
	private boolean mbShowBookMarkIcon = false;
	private Paint mTextPaint = new Paint();

	public BaseWordTranListItem(Context context) {
		super(context);
		init();
	}

	// Loads the icons and sets up the paint; called from every constructor.
	private void init() {
		mMoreIcon = getResources().getDrawable(R.drawable.dictionaryfootviewmore);
		mBookMarkIcon = getResources().getDrawable(R.drawable.historyinbookmarker);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setStrokeWidth(10);
		mTextPaint.setTextSize(TEXTSIZE);
		mTextPaint.setAntiAlias(true);
	}

	public BaseWordTranListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseWordTranListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn first, so the icons appear over the button background and text.
		super.onDraw(canvas);

		// Draw follow icons here
		int nWidth = this.getMeasuredWidth();
		int nHeight = this.getMeasuredHeight();
		// ------------------------------------------------------------------------------------------------
		// Draw 'more' icon and 'book mark' icon
		if (mbShowMoreIcon) {
			// Uses the icon's intrinsic size and the measured width. A 40 px icon in a 480 px row
			// spans x 440 to 480 and y 30 to 70.
			mMoreIcon.setBounds(new Rect(nWidth- mMoreIcon.getIntrinsicWidth(), MOREICON_DRAWABLE_TOP, nWidth, MOREICON_DRAWABLE_TOP + mMoreIcon.getIntrinsicHeight()));
			mMoreIcon.draw(canvas);
		}

		if (mbShowBookMarkIcon) {
			// Anchored at the top-left corner at intrinsic size, independent of the row size.
			mBookMarkIcon.setBounds(new Rect(0, 0, mBookMarkIcon.getIntrinsicWidth(), 0	+ mBookMarkIcon.getIntrinsicHeight()));
			mBookMarkIcon.draw(canvas);
		}
	}

	public void showBookMarkIcon(boolean _bShow) {
		mbShowBookMarkIcon = _bShow;
	}

	public void showMoreIcon(boolean _bshow) {
		mbShowMoreIcon = _bshow;
	}
}
