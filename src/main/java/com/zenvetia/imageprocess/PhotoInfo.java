/*
 * Holds one photo's paths and angle. The bright path is the color path plus "_bright.jpg", so
 * "a.jpg" gives "a.jpg_bright.jpg".
 */
package com.zenvetia.imageprocess;

public class PhotoInfo {
	public String mColorPath = "";
	public String mBrightPath = "";
	public String mOriginTempPath = null;
	public int mAngle = 0;

	public PhotoInfo(String colorPath) {
		mColorPath = colorPath;
		mBrightPath = colorPath + "_bright.jpg";
	}

	public void setOriginTempFilePath(String tempPath) {
		mOriginTempPath = tempPath;
	}
}
