/*
 * Target whose geometry comes from a caller-supplied int array read as left, top, right, bottom,
 * while a view found by id supplies only its rotation. getRect, getWidth and getHeight read the
 * array directly. getPoint derives a point from the array that depends on the view's rotation
 * quadrant. refreshTarget looks the view up again by the stored id, in the parent when one was
 * given and otherwise in the activity.
 */
package com.zenvetia.tipsmanager.targets;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public class CustomerTarget implements Target{

    private View mView = null;
    private int[] mRectXY;

    private Activity activity = null;
    private Integer mViewId = null;
    private View mParentView = null;
    public CustomerTarget(int viewid, Activity activity, View parent){
        this.mParentView = parent;
        mView = mParentView.findViewById(viewid);
        this.activity = activity;
        this.mViewId = viewid;
    }

    /**
     * rectXY needs at least four entries: width is entry 2 minus entry 0, and height is entry 3
     * minus entry 1.
     */
    public CustomerTarget(int viewid,  Activity activity, int[] rectXY){
        mView = activity.findViewById(viewid);
        this.activity = activity;
        this.mViewId = viewid;
        this.mRectXY = rectXY;
    }

    @Override
    public void refreshTarget() {
        if (null != activity && null != mViewId){
            if(null != mParentView){
                mView = mParentView.findViewById(mViewId);
            }else{
                mView = activity.findViewById(mViewId);
            }
        }
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        int x = 0;
        int y = 0;
        if (Build.VERSION.SDK_INT >= 11) {
            // getRotation is in degrees. The cast truncates and Java's % keeps the sign, so -90.5
            // becomes -90 and then 270.
            int angle = (int)mView.getRotation()%360;
            if(angle < 0){
                angle += 360;
            }
            if(angle < 0 || angle >= 90){
                if(angle >= 90 && angle < 180){
                    x  = mRectXY[0] - (mRectXY[3] - mRectXY[1])/2;
                    y = mRectXY[1] + (mRectXY[2] - mRectXY[0])/2;
                }else if(angle >=180 && angle < 270){
                    x = mRectXY[0] - (mRectXY[2] - mRectXY[0])/2;
                    y = mRectXY[1] - (mRectXY[3] - mRectXY[1])/2;
                }else{
                    x = mRectXY[0] + (mRectXY[3] - mRectXY[1])/2;
                    y = mRectXY[1] - (mRectXY[2] - mRectXY[0])/2;
                }
            }else{
                // Unrotated case gives the rectangle's centre; for example, {100, 200, 300, 260}
                // gives (200, 230).
                x = mRectXY[0] + (mRectXY[2] - mRectXY[0])/2;
                y = mRectXY[1] + (mRectXY[3] - mRectXY[1])/2;
            }
        } else {
            // Before API 11 a View has no rotation, so the unrotated centre is used.
            x = mRectXY[0] + (mRectXY[2] - mRectXY[0])/2;
            y = mRectXY[1] + (mRectXY[3] - mRectXY[1])/2;
        }

        Point point = new Point(x, y);
        return point;
    }

    @Override
    public Rect getRect() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        return  new Rect(mRectXY[0], mRectXY[1], mRectXY[2], mRectXY[3]);
    }

    @Override
    public int getWidth() {
        return mRectXY[2] - mRectXY[0];
    }

    @Override
    public int getHeight() {
        return mRectXY[3] - mRectXY[1];
    }
}
