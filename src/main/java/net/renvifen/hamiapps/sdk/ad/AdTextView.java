/*
 * Sizes a text view as a banner whose height is one eighth of its width, following the same
 * measure rules as AdImageView. onMeasure lets TextView measure first and then overrides the size.
 * The width comes from the spec, or from the display width obtained through the constructor's
 * context. The height is the spec size when exact, and otherwise the width divided by 8, limited
 * by any AT_MOST bound.
 */
package net.renvifen.hamiapps.sdk.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import net.renvifen.hamiapps.sdk.utility.MiscUtility;
import net.renvifen.hamiapps.sdk.Constants;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

public class AdTextView extends TextView {
	private static final String TAG = AdTextView.class.getSimpleName();
	/**
	 * Divisor from width to height: 320 pixels wide gives floor(320 / 8.0) = 40 pixels high.
	 */
	private static final double RATIO = 8.0;

	private Context mContext = null;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "onDraw()");
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The text's own measured size is discarded by the setMeasuredDimension call below, so
		// text longer or taller than the banner does not change its size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "onMeasure()");
		}

		int measuredWidth = 0;
		int measuredHeight = 0;
		int displayWidth = 0;

		displayWidth = MiscUtility.getDisplayWidth(mContext);
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "screenWidth=" + displayWidth);
		}

		final int wSize = MeasureSpec.getSize(widthMeasureSpec);
		final int wMode = MeasureSpec.getMode(widthMeasureSpec);
		final int hSize = MeasureSpec.getSize(heightMeasureSpec);
		final int hMode = MeasureSpec.getMode(heightMeasureSpec);

		if (Constants.LOG_DEBUG) {
			if (wMode == MeasureSpec.EXACTLY) {
				SDKLog.d(TAG, "wMode=EXACTLY, width=" + wSize);
			} else if (wMode == MeasureSpec.AT_MOST) {
				SDKLog.d(TAG, "wMode=AT_MOST, width=" + wSize);
			} else if (wMode == MeasureSpec.UNSPECIFIED) {
				SDKLog.d(TAG, "wMode=UNSPECIFIED, width=" + wSize);
			}

			if (hMode == MeasureSpec.EXACTLY) {
				SDKLog.d(TAG, "hMode=EXACTLY, height=" + hSize);
			} else if (hMode == MeasureSpec.AT_MOST) {
				SDKLog.d(TAG, "hMode=AT_MOST, height=" + hSize);
			} else if (hMode == MeasureSpec.UNSPECIFIED) {
				SDKLog.d(TAG, "hMode=UNSPECIFIED, height=" + hSize);
			}
		}
		// An UNSPECIFIED width uses the display width; otherwise the spec size is taken, even
		// under AT_MOST.
		measuredWidth = (wMode == MeasureSpec.AT_MOST
				|| wMode == MeasureSpec.EXACTLY)
			? wSize : displayWidth;

		if (hMode == MeasureSpec.EXACTLY) {
			measuredHeight = hSize;
		} else {
			// Clamping to the display width happens only when the height is not exact, so the
			// height chosen here never exceeds one eighth of the display width.
			if (measuredWidth > displayWidth) {
				measuredWidth = displayWidth;
			}
			// banner height is the width divided by RATIO, capped by the AT_MOST limit
			int tmpHeight = (int)Math.floor(measuredWidth / RATIO);
			// Example: a width of 320 gives 40; UNSPECIFIED or AT_MOST 100 keeps 40, while AT_MOST
			// 30 yields 30.
			if (hMode == MeasureSpec.UNSPECIFIED || (hMode == MeasureSpec.AT_MOST && tmpHeight < hSize)) {
				measuredHeight = tmpHeight;
			} else {
				// An AT_MOST limit no larger than the ratio height takes the spec size.
				measuredHeight = hSize;
			}
		}

		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "measuredWidth=" + measuredWidth);
			SDKLog.d(TAG, "measuredheight=" + measuredHeight);
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public AdTextView(Context context) {
		super(context);
		mContext = context;
	}

	public AdTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public AdTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
}
