/*
 * Stand-in for the USB camera library's preview view interface (see UVCCameraTextureView). Only
 * the members the pen-camera code calls; the aspect ratio comes from the project's own
 * AspectRatioViewInterface.
 */
package com.serenegiant.widget;

import android.graphics.SurfaceTexture;

public interface CameraViewInterface extends AspectRatioViewInterface {
    void onPause();

    void onResume();

    boolean hasSurface();

    SurfaceTexture getSurfaceTexture();
}
