/*
 * Gives pixel sizes for placing the tips window: system bar heights read by name from the
 * platform's dimension resources (0 when the platform has no such dimension), and the radius of a
 * circle around a target.
 */
package com.zenvetia.tipsmanager.utils;

import android.app.Activity;

import com.zenvetia.tipsmanager.targets.Target;

/**
 * Screen measures for the tips window.
 */
public class Utility {

	public static int getStatusBarHeight(Activity aActivity) {
		return getSystemDimension(aActivity, "status_bar_height");
	}

	public static int getNavigationBarHeight(Activity aActivity) {
		return getSystemDimension(aActivity, "navigation_bar_height");
	}

	private static int getSystemDimension(Activity aActivity, String aName) {
		int id = aActivity.getResources().getIdentifier(aName, "dimen", "android");
		return id > 0 ? aActivity.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Radius of the circle around the target: half its diagonal. */
	public static float caculateRadius(Target aTarget) {
		int width = aTarget.getWidth();
		int height = aTarget.getHeight();
		// Casting to double before squaring avoids int overflow; e.g. 60 by 80 gives sqrt(10000) /
		// 2 = 50.
		return (float) (Math.sqrt((double) width * width + (double) height * height) / 2);
	}
}
