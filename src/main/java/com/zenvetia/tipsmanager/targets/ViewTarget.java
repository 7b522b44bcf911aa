/*
 * Targets an ordinary view looked up by id, either in the activity or inside a given parent.
 * refreshTarget repeats that lookup with the stored id, so the held view can be replaced after the
 * layout changes. getPoint returns a point adjusted for the view's rotation quadrant. getRect,
 * getWidth and getHeight use the unrotated size.
 */
package com.zenvetia.tipsmanager.targets;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public class ViewTarget implements Target {

    private View mView = null;
    private Activity activity = null;
    private Integer mViewId = null;
    private View mParentView = null;

    public ViewTarget(int viewid, Activity activity) {
        mView = activity.findViewById(viewid);
        this.activity = activity;
        this.mViewId = viewid;
    }

    public ViewTarget(int viewid, Activity activity, View parent) {
        this.mParentView = parent;
        mView = mParentView.findViewById(viewid);
        this.activity = activity;
        this.mViewId = viewid;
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
            // Normalises the rotation into 0-359: the cast truncates, % keeps the sign, and
            // negatives get 360 added, so -30 becomes 330.
            int angle = (int)mView.getRotation()%360;
            if(angle < 0){
                angle += 360;
            }
            // For 0-89 degrees the point is the centre of the window-located box; for example,
            // location (40, 80) and size 200x100 give (140, 130).
            if(angle >= 0 && angle < 90){
                x = location[0] + mView.getWidth() / 2;
                y = location[1] + mView.getHeight() / 2;
            }else if(angle >= 90 && angle < 180){
                x  = location[0] - mView.getHeight() / 2;
                y = location[1] + mView.getWidth()/2;
            }else if(angle >=180 && angle < 270){
                x = location[0] - mView.getWidth() / 2;
                y = location[1] - mView.getHeight() / 2;
            }else{
                x = location[0] + mView.getHeight() / 2;
                y = location[1] - mView.getWidth() / 2;
            }
        } else {
             x = location[0] + mView.getWidth() / 2;
             y = location[1] + mView.getHeight() / 2;
        }

        Point point = new Point(x, y);
        return point;
    }

    @Override
    public Rect getRect() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // Built from the unrotated width and height, so for a rotated view it does not follow the
        // rotated outline.
        return  new Rect(location[0], location[1], location[0] + mView.getWidth(),
                location[1] + mView.getHeight());
    }

    @Override
    public int getWidth() {
        return mView.getWidth();
    }

    @Override
    public int getHeight() {
        return mView.getHeight();
    }
}
