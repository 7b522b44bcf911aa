/*
 * Stand-in for the AdWhirl ad mediation SDK's targeting switches.
 */
package com.adwhirl;

public class AdWhirlTargeting {
	private static boolean sTestMode;

	public static void setTestMode(boolean testMode) {
		// Has no effect in this stub; AdWhirl passes it on so ad networks serve test ads.
		sTestMode = testMode;
	}
}
