/*
 * Stand-in for the reward ad SDK's interstitial callbacks (the ad network is not reachable here).
 */
package net.talveren.reward.sdk;

public interface GreeAdsRewardListener {
	void onGreeAdsRewardInterstitialLoadFailed();

	void onGreeAdsRewardInterstitialStartLoading();

	void onGreeAdsRewardInterstitialViewDidAppear();

	void onGreeAdsRewardInterstitialViewDidClose();

	void onGreeAdsRewardInterstitialViewWillAppear();

	void onGreeAdsRewardInterstitialViewWillClose();
}
