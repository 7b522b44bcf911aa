/*
 * Static helpers for touch focus geometry. prepareMatrix builds a matrix from camera driver
 * coordinates (-1000..1000) to view pixels. calculateTapArea sizes and clamps a rectangle around a
 * touch point, then maps it through a caller-supplied matrix into an integer Rect. clamp bounds
 * integers, and getBackCameraID scans the camera list.
 */
package com.zenvetia.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

public class CameraTool{
	
	/**
	 * Order matters: mirror first, then rotate, then scale the 2000-unit driver span to the view
	 * and move the origin to its center. For example, with no mirror or rotation on an 800x600
	 * view, driver (1000,1000) maps to (800,600).
	 */
	public static void prepareMatrix(final Matrix matrix, final boolean mirror, final int displayOrientation, final int viewWidth, final int viewHeight) {
        // Need mirror for front camera.
        matrix.setScale(mirror ? -1 : 1, 1);

        matrix.postRotate(displayOrientation);

        // Camera driver coordinates range from (-1000, -1000) to (1000, 1000).
        // UI coordinates range from (0, 0) to (width, height). We need map width, height to 0, 0
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }
	
	public static void calculateTapArea(final Matrix matrix, int viewWidth, int viewHeight,
            float focusAreaSize, int x, int y, int previewWidth, int previewHeight, Rect rect) {
		// The area is a fraction of the view size, then clamped so it stays inside the preview.
		// For example, viewWidth 800 and focusAreaSize 0.2 give 160, and touch x 50 gives left
		// clamp(-30, 0, previewWidth-160) = 0.
		int areaWidth = (int) (viewWidth * focusAreaSize);
		int areaHeight = (int) (viewHeight * focusAreaSize);
        int left = clamp(x - areaWidth / 2, 0, previewWidth - areaWidth);
        int top = clamp(y - areaHeight / 2, 0, previewHeight - areaHeight);
        RectF rectf = new RectF(left, top, left + areaWidth, top + areaHeight);
        matrix.mapRect(rectf);
        rectFToRect(rectf, rect);
	}
	
	public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }
	
	private static int getBackCameraID() {
		  Camera.CameraInfo info = new Camera.CameraInfo();
		  int numCameras = Camera.getNumberOfCameras();
		  int backCamId = -1;
		  int frontCamId = -1;

		  // Only the first camera of each facing is recorded, and -1 is returned when no
		  // back-facing camera exists.
		  for (int i = 0; i < numCameras; i++)
		  {
		    info = new Camera.CameraInfo();
		    Camera.getCameraInfo(i, info);

		    if (backCamId == -1 && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
		    {
		      backCamId = i;
		    }

		    if (frontCamId == -1 && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
		    {
		      frontCamId = i;
		    }
		  }

		  return backCamId;
		}

	/**
	 * max is tested before min, so when min exceeds max the result is max.
	 */
	public static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

}
