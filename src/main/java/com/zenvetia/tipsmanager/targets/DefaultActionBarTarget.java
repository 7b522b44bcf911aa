/*
 * Targets the activity's action bar container, found in the window's decor view by resource name
 * rather than by a compile-time id. refreshTarget tries the app package's compat-library name
 * below API 11, and otherwise the app's action_bar_container. It then falls back to the platform's
 * own id and throws if no view is found. The constructor calls refreshTarget, so a missing bar
 * fails at construction. The point and rect come from the view's window location and its current
 * size.
 */
package com.zenvetia.tipsmanager.targets;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public class DefaultActionBarTarget implements Target{

    private View mView;
    private Activity _mActivity;

    public DefaultActionBarTarget(Activity activity){
        this._mActivity = activity;
        refreshTarget();
    }

    @Override
    public void refreshTarget() {
        View decorView = _mActivity.getWindow().getDecorView();
        if(Build.VERSION.SDK_INT < 11){
            mView = decorView.findViewById(
                    _mActivity.getResources().getIdentifier("abs__action_bar_container", "id", _mActivity.getPackageName())
            );
        }else{
            mView = decorView.findViewById(
                    _mActivity.getResources().getIdentifier("action_bar_container", "id", _mActivity.getPackageName())
            );
        }
        // Falls back to the framework resource in the android package when the app-level name
        // yielded no view.
        if(null == mView){
            mView = decorView.findViewById(
                    _mActivity.getResources().getIdentifier("action_bar_container", "id", "android")
            );
        }
        if(null == mView){
            throw new RuntimeException("Can not find the system default actionbar");
        }

    }

    @Override
    public Point getPoint() {
        if (null == mView){
            throw new RuntimeException("Can not find the system default actionbar");
        }
        int[] location = new int[2];
        mView.getLocationInWindow(location);

        // location holds the top-left corner in window coordinates, so adding half the size gives
        // the centre.
        int x = location[0] + mView.getWidth() / 2;
        int y = location[1] + mView.getHeight() / 2;
        Point point = new Point(x, y);
        return point;
    }

    @Override
    public Rect getRect() {
        if (null == mView){
            throw new RuntimeException("Can not find the system default actionbar");
        }
        int[] location = new int[2];
        mView.getLocationInWindow(location);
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
