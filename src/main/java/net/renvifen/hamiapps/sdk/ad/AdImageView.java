/*
 * Sizes an image view as a banner whose height is one eighth of its width, within the parent's
 * measure spec. onMeasure lets ImageView measure first and then replaces that result. The width
 * comes from the spec, or from the display width supplied by MiscUtility. The height follows from
 * that width unless the parent fixes it exactly, and the context kept by each constructor is what
 * onMeasure passes to MiscUtility.
 */
package net.renvifen.hamiapps.sdk.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.renvifen.hamiapps.sdk.utility.MiscUtility;
import net.renvifen.hamiapps.sdk.Constants;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

public class AdImageView extends ImageView {
	private static final String TAG = AdImageView.class.getSimpleName();
	/**
	 * Width-to-height divisor for the banner: a 480-pixel width gives floor(480 / 8.0) = 60 pixels
	 * of height.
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
		// The size ImageView measures here is always overwritten by setMeasuredDimension at the
		// end, so the image's own size never decides the result.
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
		// EXACTLY and AT_MOST both take the spec size as is; only UNSPECIFIED falls back to the
		// display width.
		measuredWidth = (wMode == MeasureSpec.AT_MOST
				|| wMode == MeasureSpec.EXACTLY)
			? wSize : displayWidth;

		// An exact height is used unchanged, and in that case the width is not clamped to the
		// display width.
		if (hMode == MeasureSpec.EXACTLY) {
			measuredHeight = hSize;
		} else {
			if (measuredWidth > displayWidth) {
				measuredWidth = displayWidth;
			}
			// banner height is the width divided by RATIO, capped by the AT_MOST limit
			int tmpHeight = (int)Math.floor(measuredWidth / RATIO);
			// An UNSPECIFIED height always takes the ratio height; for example, width 480 under
			// AT_MOST 100 gives 60, but under AT_MOST 50 gives 50.
			if (hMode == MeasureSpec.UNSPECIFIED || tmpHeight < hSize) {
				measuredHeight = tmpHeight;
			} else {
				// Under AT_MOST the limit is used when the ratio height reaches it.
				measuredHeight = hSize;
			}
		}

		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "measuredWidth=" + measuredWidth);
			SDKLog.d(TAG, "measuredheight=" + measuredHeight);
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public AdImageView(Context context) {
		super(context);
		mContext = context;
	}

	public AdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public AdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
}
