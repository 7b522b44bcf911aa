/*
 * Custom view that draws a target icon at a set point and, above it, a rounded tip box holding the
 * recognized text and its translation. Callers place the icon with setIconLocation and supply the
 * texts and a recognizing flag through the setters. A touch release sends message 23 to the
 * handler given by setMainHandler. Constructors read text and margin sizes into static fields
 * shared by all instances. onDraw sizes the box from which strings are non-empty, shortens a long
 * translation, and switches to the other tip style when there is no recognized text.
 */
package com.zenvetia.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

/**
 * The size fields are static, so every constructor that reads resources rewrites them for all
 * instances.
 */
public class TouchView extends View {
    // --------------------------------------
    // Constants
    // --------------------------------------

    private static final String TAG = "TouchView";
    private Context mContext = null;
    // Graphic setting
    public static int TEXT_SIZE = 20;
    /**
     * The margins start as pixel defaults and are overwritten in initResources with the DP_ values
     * converted to pixels for the device.
     */
    public static int LEFT_MARGIN = 6;
    public static int TOP_MARGIN = 6;
    public static int RIGHT_MARGIN = 6;
    public static int BOTTOM_MARGIN = 6;
    public static int INNER_MARGIN = 8;

    /**
     * Height given to one text line; the resource-reading constructors set it to TEXT_SIZE plus
     * half, so a 20-pixel text gives 30.
     */
    private static int STRING_HEIGHT = TEXT_SIZE;

    // For convert dp to pixel.
    public static int DP_LEFT_MARGIN = 6;
    /**
     * Density-independent sources for the margin fields above, read each time initResources runs.
     */
    public static int DP_TOP_MARGIN = 6;
    public static int DP_RIGHT_MARGIN = 6;
    public static int DP_BOTTOM_MARGIN = 6;
    public static int DP_INNER_MARGIN = 8;

    // --------------------------------------
    // Class variables
    // --------------------------------------

    // Is recognising a word ?
    private boolean mIsRecognising = false;

    // Translate result string
    private String mResultString = "";

    // Recognition result string
    private String mRecogString = "";

    // String background drawable
    private Drawable mTextBackground = null;

    // Image drawable
    private Drawable mTarget = null;

    // Image drawable
    private Drawable mTargetRecog = null;

    // Paint
    private Paint mTextPaint = new Paint();
    /**
     * mTextPaint draws the recognized text in bold; mTransTextPaint draws the translation, and
     * prepare_notification_settings swaps its color.
     */
    private Paint mTransTextPaint = new Paint();
    private Paint mBgPaint = new Paint();

    // Main handler
    private Handler mMainHandler = null;

    // Icon location ( pixel ).
    private Point mIconLocationPoint = new Point();

    // Target rectangle
    private Rect mRcTarget = new Rect();

    // Invalid rectangle
    private Rect mRcInvalid = new Rect();

    /**
     * Unlike the other two constructors, this one does not read resources or call initResources.
     */
    public TouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // In the layout editor, resources are not loaded and onDraw returns early, so the view
        // stays blank.
        if (isInEditMode()) {
            return;
        }
        TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.TouchViewText);
        // Integer division rounds the half down: a 25-pixel text gives 25 + 12 = 37.
        STRING_HEIGHT = TEXT_SIZE + TEXT_SIZE / 2;
        initResources();
    }

    public TouchView(Context context) {
        super(context);
        mContext = context;
        if (isInEditMode()) {
            return;
        }
        TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.TouchViewText);
        STRING_HEIGHT = TEXT_SIZE + TEXT_SIZE / 2;
        initResources();
    }

    // --------------------------------------
    // Public methods
    // --------------------------------------

    public void setIconLocation(Point iconLocationPoint) {
        // A null point is ignored and the previous location is kept. The point is stored by
        // reference, so if the caller changes it later, the icon moves at the next draw.
        if (iconLocationPoint != null)
            this.mIconLocationPoint = iconLocationPoint;
    }

    public Point getIconLocation() {
        return mIconLocationPoint;
    }

    // --------------------------------------
    // Private methods
    // --------------------------------------

    private void prepare_notification_settings(boolean isBlueMode) {
        // The true branch sets the style used when no recognized text is shown; both branches
        // replace mTextBackground and the translation color.
        if (isBlueMode) {
            mTextBackground = getResources().getDrawable(R.drawable.round_corner_tip_unknown);
            mTransTextPaint.setColor(getResources().getColor(com.zenvetia.tipsmanager.R.color.white));
            mBgPaint.setColor(getResources().getColor(R.color.tip_view_notification_background));
            mBgPaint.setStyle(Paint.Style.FILL);
        } else {
            mTextBackground = getResources().getDrawable(R.drawable.round_corner_tip);
            mTransTextPaint.setColor(getResources().getColor(R.color.tip_text_color));
            mBgPaint.setColor(getResources().getColor(R.color.tip_view_background));
            mBgPaint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Initialize potential expensive resources first to save time when onDraw() is called
     */
    private void initResources() {
        // mTarget is always drawn, and mTargetRecog is drawn on top of it while mIsRecognising is
        // set.
        mTarget = getResources().getDrawable(R.drawable.dictionarypreviewtarget);
        mTargetRecog = getResources().getDrawable(R.drawable.dictionarypreviewtargetworking);

        mTextBackground = getResources().getDrawable(R.drawable.round_corner_tip);

        mTransTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        mTransTextPaint.setStrokeWidth(10);
        mTransTextPaint.setAntiAlias(true);
        mTransTextPaint.setTextSize(getResources().getDimension(R.dimen.tip_text_trans_size));

        mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        mTextPaint.setStrokeWidth(10);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.tip_text_recog_size));

        // Starts in the normal tip style; onDraw picks the style again on every draw.
        prepare_notification_settings(false);

        mTextPaint.setColor(getResources().getColor(R.color.tip_text_color));
        // Because the margins are static, each instance converting them writes values for its own
        // context's display.
        LEFT_MARGIN = Utility.convertDP2Pixel(mContext, DP_LEFT_MARGIN);
        TOP_MARGIN = Utility.convertDP2Pixel(mContext, DP_TOP_MARGIN);
        RIGHT_MARGIN = Utility.convertDP2Pixel(mContext, DP_RIGHT_MARGIN);
        BOTTOM_MARGIN = Utility.convertDP2Pixel(mContext, DP_BOTTOM_MARGIN);
        INNER_MARGIN = Utility.convertDP2Pixel(mContext, DP_INNER_MARGIN);
    }

    // --------------------------------------
    // Public methods
    // --------------------------------------

    public void setMainHandler(Handler hID) {
        mMainHandler = hID;
    }

    /**
     * None of these setters redraws the view, so changes show only at the next onDraw.
     */
    public void setRecoging(boolean _flag) {
        mIsRecognising = _flag;
    }

    public void setRecogString(String sRecog) {
        mRecogString = sRecog;
    }

    public void setTranslateString(String sTranslate, int iLangID) {
        mResultString = sTranslate;
    }

    // --------------------------------------
    // Overriden methods
    // --------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Notify the main handler when the touch is released.
        if (event.getAction() == MotionEvent.ACTION_UP && mMainHandler != null)
            mMainHandler.sendEmptyMessage(23);
        PPLog.releaseLog(TAG, "onTouchEvent Leave");
        // Returning true claims every touch gesture, so ACTION_UP reaches this view and the
        // handler gets message 23 once per release.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode()) {
            // Editing in graphical layout editor
            return;
        }

        // Clear the invalid rectangle
        mRcInvalid.left = 0;
        mRcInvalid.top = 0;
        mRcInvalid.right = mRcInvalid.left + getMeasuredWidth();
        mRcInvalid.bottom = mRcInvalid.top + getMeasuredHeight();

        // Get the target dimension
        int iWidth = mTarget.getIntrinsicWidth();
        int iHeight = mTarget.getIntrinsicHeight();
        // The target box is half the drawable's intrinsic size, centred on the icon point: a 64 by
        // 64 icon at (200, 300) gets the box from 184,284 to 216,316.
        mRcTarget.left = mIconLocationPoint.x - iWidth / 4;
        mRcTarget.top = mIconLocationPoint.y - iHeight / 4;
        mRcTarget.right = mIconLocationPoint.x + iWidth / 4;
        mRcTarget.bottom = mIconLocationPoint.y + iHeight / 4;

        mTarget.setBounds(mRcTarget);
        mTarget.draw(canvas);

        // Draw the target image
        if (mIsRecognising) {
            mTargetRecog.setBounds(mRcTarget);
            mTargetRecog.draw(canvas);
        } else {
            mTarget.setBounds(mRcTarget);
            mTarget.draw(canvas);
        }

        // Because the style is chosen here on each draw, an empty recognized string shows the
        // translation alone in the alternate style.
        if (mRecogString.length() == 0) {
            prepare_notification_settings(true);
        } else {
            prepare_notification_settings(false);
        }
        // Draw the string box background
        int stringHeight = 0;

        // Each non-empty string adds one line height, and INNER_MARGIN separates two lines: with
        // STRING_HEIGHT 30 and INNER_MARGIN 8, both strings give 68, one gives 30 and none gives
        // 0.
        if (mRecogString.length() > 0) stringHeight += STRING_HEIGHT;
        if (mResultString.length() > 0) stringHeight += STRING_HEIGHT;

        if (mRecogString.length() > 0 && mResultString.length() > 0) stringHeight += INNER_MARGIN;

        // Calculate if the translation result is to long that we should trim it off for displaying purpose.
        String sTRString = mResultString;
        if (sTRString.length() > 0) {
            // The width is measured with the bold mTextPaint plus RIGHT_MARGIN and compared with
            // 80% of the view width.
            int stringWidth = (int) mTextPaint.measureText(sTRString);
            stringWidth += RIGHT_MARGIN;
            // If this string is wider than 80% of the view, change it to short one.
            if (stringWidth > getMeasuredWidth() * 0.8 && sTRString.length() > 0) {
                // An average character width turns the 80% limit into a character count. A
                // 500-pixel, 50-character string gives 10 per character, and a 400-pixel view
                // allows 320 / 10 = 32 characters, so the text becomes its first 32 characters
                // plus three dots.
                int charwidth = stringWidth / sTRString.length();
                int iMaxDrawLen = (int) (getMeasuredWidth() * 0.8 / charwidth);
                int length = sTRString.length();
                // Rounding can make the count reach the full length. In that case three characters
                // are dropped from strings longer than three, and shorter ones are kept whole with
                // no dots.
                if (iMaxDrawLen >= length) {
                    if (length > 3)
                        iMaxDrawLen = length - 3;
                    else
                        iMaxDrawLen = length;
                }
                sTRString = sTRString.substring(0, iMaxDrawLen);
                if (iMaxDrawLen < length) sTRString = sTRString + "...";
                // On this shortened path only, a semicolon after the first character cuts the text
                // there, which also removes the added dots.
                int i = sTRString.indexOf(";");
                if (i > 0)
                    sTRString = sTRString.substring(0, i);
            }
        }

        // The box is raised above the icon by the dialog top margin plus half the text block.
        int yOffset = (int) mContext.getResources().getDimension(R.dimen.dialog_top_margin) + stringHeight / 2;

        Rect rc = new Rect(0, 0, 0, 0);

        if (mRecogString.length() > 0) {
            // The box fits the wider of the two strings, centred on the icon's x, with margins
            // added on each side.
            int stringWidth = (int) Math.max(mTextPaint.measureText(sTRString), mTextPaint.measureText(mRecogString));
            rc.left = mIconLocationPoint.x - stringWidth / 2 - LEFT_MARGIN;
            rc.top = mIconLocationPoint.y - stringHeight / 2 - TOP_MARGIN - yOffset;
            rc.right = mIconLocationPoint.x + stringWidth / 2 + RIGHT_MARGIN;
            rc.bottom = mIconLocationPoint.y + stringHeight / 2 + BOTTOM_MARGIN - yOffset;
            mTextBackground.setBounds(rc);
            mTextBackground.draw(canvas);
            // Draw the string
            int yInterval = (stringHeight - TOP_MARGIN - BOTTOM_MARGIN - INNER_MARGIN) / 2;

            canvas.drawText(mRecogString, rc.left + LEFT_MARGIN, rc.top + TOP_MARGIN + yInterval, mTextPaint);
        }

        if (sTRString.length() > 0) {
            int stringWidth = (int) mTextPaint.measureText(sTRString);
            rc.left = mIconLocationPoint.x - stringWidth / 2 - LEFT_MARGIN;
            rc.top = mIconLocationPoint.y - stringHeight / 2 - TOP_MARGIN - yOffset;
            rc.right = mIconLocationPoint.x + stringWidth / 2 + RIGHT_MARGIN;
            rc.bottom = mIconLocationPoint.y + stringHeight / 2 + BOTTOM_MARGIN - yOffset;
            // Without recognized text, the translation draws its own box sized to itself.
            // Otherwise only rc.left is used, so the translation line is centred on its own width
            // inside the box drawn above.
            if (mRecogString.length() == 0) {
                mTextBackground.setBounds(rc);
                mTextBackground.draw(canvas);
                // Single-line baseline: with stringHeight 30 and TEXT_SIZE 20, the text sits (30 +
                // 20) / 2 = 25 below the box top.
                int yInterval = (stringHeight + TEXT_SIZE) / 2;

                canvas.drawText(sTRString, rc.left + LEFT_MARGIN, rc.top + yInterval, mTransTextPaint);
            } else {
                int yInterval = (stringHeight - TOP_MARGIN - BOTTOM_MARGIN - INNER_MARGIN) / 2;

                // The second line sits the top margin, two yInterval steps and one INNER_MARGIN
                // below the box top: with the numbers above, 6 + 48 + 8 = 62.
                canvas.drawText(sTRString, rc.left + LEFT_MARGIN, rc.top + TOP_MARGIN + yInterval * 2 + INNER_MARGIN, mTransTextPaint);
            }

        }
    }
}
