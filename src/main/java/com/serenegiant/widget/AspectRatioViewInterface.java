/*
 * Declares how a view sets its aspect ratio, either as a double or as a width and height pair, and
 * reads it back.
 */
package com.serenegiant.widget;

public interface AspectRatioViewInterface {
    public void setAspectRatio(final double ar);
    public void setAspectRatio(final int w, final int h);
    public double getAspectRatio();
}
