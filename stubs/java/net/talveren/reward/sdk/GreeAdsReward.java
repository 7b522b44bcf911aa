/*
 * Stand-in for the reward ad SDK. Its ad server cannot be reached from here: app info is kept,
 * an install action is not sent, and an interstitial starts loading and then fails to load, each
 * reported to the listener on the main thread as the SDK does.
 */
package net.talveren.reward.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GreeAdsReward {

	public enum CampaignType {
		NONE, NORMAL, XPROMOTION, ALL
	}

	private static String sAppId;
	private static String sSecretKey;
	private static boolean sTestMode;

	public static void setAppInfo(String appId, String secretKey, boolean testMode) {
		sAppId = appId;
		sSecretKey = secretKey;
		sTestMode = testMode;
	}

	public static void sendAction(Context context, String campaignId, String action, String uri, String identifier) {
		GreeRewardUtil.log("GreeAdsReward", "sendAction " + action + " of " + campaignId + ": ad server unreachable");
	}

	public static void showInterstitial(Context context, int appId, String receiptToken, int pageId,
			CampaignType type, final GreeAdsRewardListener listener) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.onGreeAdsRewardInterstitialStartLoading();
			}
		});
		handler.post(new Runnable() {
			public void run() {
				listener.onGreeAdsRewardInterstitialLoadFailed();
			}
		});
	}
}
