/*
 * At ACTION_DOWN each gesture records the raw screen point and the window's layout x and y. Each
 * move then places the window at that start plus the finger's offset, so the window follows the
 * finger without drift. The value returned decides whether the view still sees the event, and this
 * is how a drag suppresses the click.
 */
package com.zenvetia.imageinputaar.windowManagement;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * 拖曳系統疊加式視窗: 手指移動超過觸控容許距離時跟著移動視窗, 並吞掉這次點擊;
 * 只是點一下時交給 view 自己處理. 所有觸控事件也會交給手勢偵測器.
 */
public class WindowTouchController implements View.OnTouchListener {
    private final WindowManager.LayoutParams mLayoutParams;
    private final View mWindowView;
    private final WindowManager mWindowManager;
    private final GestureDetector mGestureDetector;
    /**
     * The scaled slop of this view's display; movement within it counts as a tap.
     */
    private final int mTouchSlop;
    private float mDownRawX, mDownRawY;
    private int mDownX, mDownY;
    private boolean mDragging;

    public WindowTouchController(WindowManager.LayoutParams layoutParams, View windowView,
            WindowManager windowManager, GestureDetector gestureDetector) {
        mLayoutParams = layoutParams;
        mWindowView = windowView;
        mWindowManager = windowManager;
        mGestureDetector = gestureDetector;
        mTouchSlop = ViewConfiguration.get(windowView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mGestureDetector != null) {
            // The detector sees every event, drags included, before the drag logic runs.
            mGestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are in screen space, so they stay valid while the window moves
                // under the finger; view-relative coordinates would shift along with it.
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = mLayoutParams.x;
                mDownY = mLayoutParams.y;
                mDragging = false;
                // Returning false lets the view handle the down itself, for example to show its
                // pressed state or start a click.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Once past the slop the flag stays set until the next down, so later small moves
                // keep dragging; with a slop of 8, a move of (6,6) is about 8.49 and starts a
                // drag.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Offsets apply to the start position, not the last one; for example, a start
                    // x of 100 and a dx of 25.7 give 125.
                    mLayoutParams.x = mDownX + (int) dx;
                    mLayoutParams.y = mDownY + (int) dy;
                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag ends without a click.
                if (mDragging) {
                    // Clears the pressed state left by the down event, and returning true keeps
                    // the up from reaching the view as a click.
                    v.setPressed(false);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
