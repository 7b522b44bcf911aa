/*
 * Sends a DRMRequest, serialized to JSON in the "Request" extra, as an implicit broadcast with a
 * fixed action string that any registered receiver can get.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.content.Intent;

class BroadcastHelper {
	public static final String TAG = "BroadcastHelper";
	
	public static void sendDrmBroadcast(Context context, DRMRequest request) {
		Intent drmRequest = new Intent();

		drmRequest.putExtra("Request", request.toString());

		drmRequest.setAction("com.lorrivia.xgen.drm.TRIGGER_REQUEST");
		
		context.sendBroadcast(drmRequest);

		Logger.debug(TAG + ": sendDrmBroadcast: " + request.toString());
	}
}
