/*
 * Process-wide mutable static camera preview and picture sizes, each zero until assigned.
 */
package com.zenvetia.camera;

public class Global {
	public static int mCameraPreviewSizeW = 0;
	public static int mCameraPreviewSizeH = 0;
	public static int mCameraPictureSizeW = 0;
	public static int mCameraPictureSizeH = 0;
}
