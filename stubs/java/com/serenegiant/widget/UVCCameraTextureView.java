/*
 * Stand-in for the USB camera library's preview view: a TextureView that keeps the camera's
 * aspect ratio. There is no camera renderer here, so onResume gives the view a SurfaceTexture of
 * its own, which makes it available to the camera handler; onPause releases it again.
 */
package com.serenegiant.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class UVCCameraTextureView extends TextureView implements CameraViewInterface {
    private double mRequestedAspect = -1.0;
    private SurfaceTexture mSurfaceTexture;

    public UVCCameraTextureView(Context context) {
        this(context, null);
    }

    public UVCCameraTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UVCCameraTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }
        if (mRequestedAspect != aspectRatio) {
            mRequestedAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    public void setAspectRatio(int width, int height) {
        setAspectRatio(width / (double) height);
    }

    @Override
    public double getAspectRatio() {
        return mRequestedAspect;
    }

    /** Keeps the width it is given and takes the height from the aspect ratio. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRequestedAspect > 0 && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / mRequestedAspect));
        }
    }

    @Override
    public void onResume() {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(false);
        }
    }

    @Override
    public void onPause() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    /**
     * Unlike TextureView, whose isAvailable becomes true only once the view, attached to a
     * hardware-accelerated window, has made its own surface texture, this reports the texture
     * created in onResume, with no window needed.
     */
    @Override
    public boolean isAvailable() {
        return mSurfaceTexture != null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    @Override
    public boolean hasSurface() {
        return mSurfaceTexture != null;
    }
}
