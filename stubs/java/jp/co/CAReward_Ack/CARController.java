/*
 * Stand-in for the CA Reward SDK's launch notifier. Its reward server cannot be reached from here,
 * so the launch is only logged.
 */
package jp.co.CAReward_Ack;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CARController {
	public static String appkey;
	public static String cid;
	public static String pid;
	public static boolean mcwait;
	public static int nor;
	public static String cpi;
	public static boolean analytics;

	public static void notifyAppLaunch(Context context, Intent intent) {
		Log.d("CARController", "notifyAppLaunch " + cid + "/" + pid + ": reward server unreachable");
	}
}
