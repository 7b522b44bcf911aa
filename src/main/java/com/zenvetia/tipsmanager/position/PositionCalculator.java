/*
 * Contract for objects that supply the computed top-left position of a tips container.
 */
package com.zenvetia.tipsmanager.position;

import android.graphics.Point;

public interface PositionCalculator {
    public Point getContainerPosition();
}
