/*
 * Stand-in for the Unity engine that hosts the reward bridge. There is no engine here: a message
 * sent to a GameObject is written to the log under the tag "UnityPlayer" as
 * "object.method(argument)".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String argument) {
		Log.i("UnityPlayer", gameObject + "." + method + "(" + argument + ")");
	}
}
