/*
 * Contract for an element that tips point at: re-lookup, reference point, bounding rectangle,
 * width and height.
 */
package com.zenvetia.tipsmanager.targets;

import android.graphics.Point;
import android.graphics.Rect;

public interface Target {

    public void refreshTarget();
    public Point getPoint();
    public Rect getRect();

    public int getWidth();
    public int getHeight();

}
