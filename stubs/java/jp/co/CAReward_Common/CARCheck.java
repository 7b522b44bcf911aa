/*
 * Stand-in for the CA Reward SDK's device check: whether an su binary is on the device.
 */
package jp.co.CAReward_Common;

import android.content.Context;

import java.io.File;

public class CARCheck {
	private static final String[] SU_PATHS = { "/sbin/su", "/system/bin/su", "/system/xbin/su" };

	public CARCheck(Context context) {
	}

	public boolean isSuperUserCustomized() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
