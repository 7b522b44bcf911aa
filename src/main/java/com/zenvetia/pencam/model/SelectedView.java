/*
 * Draws a selection outline over the image this view shows. After the image is drawn, onDraw maps
 * nine stored points through mDisplayMatrix, strokes a closed polygon through them and marks each
 * point with a filled dot. Nothing extra is drawn while mPathF is null, and the shape takes its
 * colour from mColor and its dot size from mRadius.
 */
package com.zenvetia.pencam.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenvetia.pencam.utility.AccessPackageResources;
import com.zenvetia.ppbasicsupport.PPLog;

import java.util.ArrayList;

public class SelectedView extends AppCompatImageView {

    private static final String TAG = "SelectedView";
    private Paint m_paint;
    private float mRadius = 20f;
    private int mColor;
    /**
     * Transform applied to the canvas before the outline is drawn, so the points in mPathF are in
     * the space this matrix maps from, not in view pixels.
     */
    private Matrix mDisplayMatrix;
    /**
     * When non-null it must hold at least nine points; onDraw reads indexes 0 to 8 and ignores any
     * later points.
     */
    private ArrayList<PointF> mPathF;

    public SelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PPLog.releaseLog(TAG, "Constructor");

        m_paint = new Paint();
        AccessPackageResources.getPackageColor(context,
                "worldictionary_actionbar_touch_up");
        PPLog.releaseLog("SelectedView", "Constructor Leave");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PPLog.releaseLog(TAG, "onDraw");
        if (mPathF != null) {

            m_paint.setStrokeWidth(5);
            m_paint.setColor(mColor);
            m_paint.setStyle(Paint.Style.STROKE);

            // The matrix is concatenated before any drawing, so it also scales the stroke width of
            // 5 and the dot radius; at a scale of 2 the 20-unit radius becomes 40 pixels.
            canvas.concat(mDisplayMatrix);

            Path path = new Path();
            path.moveTo(mPathF.get(0).x, mPathF.get(0).y);
            path.lineTo(mPathF.get(1).x, mPathF.get(1).y);
            path.lineTo(mPathF.get(2).x, mPathF.get(2).y);
            path.lineTo(mPathF.get(3).x, mPathF.get(3).y);
            path.lineTo(mPathF.get(4).x, mPathF.get(4).y);
            path.lineTo(mPathF.get(5).x, mPathF.get(5).y);
            path.lineTo(mPathF.get(6).x, mPathF.get(6).y);
            path.lineTo(mPathF.get(7).x, mPathF.get(7).y);
            path.lineTo(mPathF.get(8).x, mPathF.get(8).y);
            // close() adds the edge from point 8 back to point 0, which gives the outline nine
            // sides.
            path.close();
            canvas.drawPath(path, m_paint);

            // The same paint is reused, so the dots keep the outline's colour and only the style
            // changes to fill.
            m_paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mPathF.get(0).x, mPathF.get(0).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(1).x, mPathF.get(1).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(2).x, mPathF.get(2).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(3).x, mPathF.get(3).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(4).x, mPathF.get(4).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(5).x, mPathF.get(5).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(6).x, mPathF.get(6).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(7).x, mPathF.get(7).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(8).x, mPathF.get(8).y, mRadius, m_paint);

            PPLog.debugLog("DisplayMatrix", "" + mDisplayMatrix);

        }
        PPLog.releaseLog(TAG, "onDraw Leave");
    }

}
