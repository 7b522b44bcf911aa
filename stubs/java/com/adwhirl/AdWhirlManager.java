/*
 * Stand-in for the AdWhirl ad mediation SDK's configuration (no ad network is reachable here).
 */
package com.adwhirl;

public class AdWhirlManager {
	private static long sConfigExpireTimeout;

	public static void setConfigExpireTimeout(long timeout) {
		// Has no effect in this stub; in AdWhirl it sets how long a fetched configuration stays
		// cached.
		sConfigExpireTimeout = timeout;
	}
}
