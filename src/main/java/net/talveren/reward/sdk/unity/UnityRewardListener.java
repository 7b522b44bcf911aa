/*
 * Forwards each interstitial lifecycle callback to Unity. Every method logs its event name. Then,
 * if a game object name was given, it calls UnitySendMessage so that the Unity object's method of
 * the same name runs with an empty string argument. With a null name the callbacks only log.
 */
package net.talveren.reward.sdk.unity;

import com.unity3d.player.UnityPlayer;

import net.talveren.reward.sdk.GreeAdsRewardListener;
import net.talveren.reward.sdk.GreeRewardUtil;

public final class UnityRewardListener implements GreeAdsRewardListener {

	/**
	 * The name is stored as given; null is allowed and turns off every message to Unity for this
	 * listener.
	 */
	public UnityRewardListener(String gameObjectName) {
        this.gameObjectName = gameObjectName;
    }

    private String gameObjectName = null;
    
	/**
	 * UnitySendMessage finds the receiving script method by name, so each string sent here must
	 * match a method on the Unity side exactly.
	 */
	@Override
	public final void onGreeAdsRewardInterstitialLoadFailed() {
		GreeRewardUtil.log("GreeAdsRewardListenerForUnity","onGreeAdsRewardInterstitialLoadFailed");
		// Only null is filtered out; an empty name is still passed to UnitySendMessage.
		if (gameObjectName != null) {
            UnityPlayer.UnitySendMessage(gameObjectName, "onGreeAdsRewardInterstitialLoadFailed", "");
        }
	}

	@Override
	public final void onGreeAdsRewardInterstitialStartLoading() {
		GreeRewardUtil.log("GreeAdsRewardListenerForUnity","onGreeAdsRewardInterstitialStartLoading");
		
		if (gameObjectName != null) {
			UnityPlayer.UnitySendMessage(gameObjectName, "onGreeAdsRewardInterstitialStartLoading", "");
		}

	}

	@Override
	public final void onGreeAdsRewardInterstitialViewDidAppear() {
		GreeRewardUtil.log("GreeAdsRewardListenerForUnity","onGreeAdsRewardInterstitialViewDidAppear");
		if (gameObjectName != null) {
			UnityPlayer.UnitySendMessage(gameObjectName, "onGreeAdsRewardInterstitialViewDidAppear", "");
		}
	}

	/**
	 * This and the other callbacks share one pattern, so a new event needs its own log line, null
	 * check and matching Unity method name.
	 */
	@Override
	public final void onGreeAdsRewardInterstitialViewDidClose() {
		GreeRewardUtil.log("GreeAdsRewardListenerForUnity","onGreeAdsRewardInterstitialViewDidClose");
		if (gameObjectName != null) {
			UnityPlayer.UnitySendMessage(gameObjectName, "onGreeAdsRewardInterstitialViewDidClose", "");
		}
	}

	@Override
	public final void onGreeAdsRewardInterstitialViewWillAppear() {
		GreeRewardUtil.log("GreeAdsRewardListenerForUnity","onGreeAdsRewardInterstitialViewWillAppear");
		if (gameObjectName != null) {
			UnityPlayer.UnitySendMessage(gameObjectName, "onGreeAdsRewardInterstitialViewWillAppear", "");
		}
	}

	@Override
	public final void onGreeAdsRewardInterstitialViewWillClose() {
		GreeRewardUtil.log("GreeAdsRewardListenerForUnity","onGreeAdsRewardInterstitialViewWillClose");
		if (gameObjectName != null) {
			UnityPlayer.UnitySendMessage(gameObjectName, "onGreeAdsRewardInterstitialViewWillClose", "");
		}
	}



}
