/*
 * Lets Unity code open a reward interstitial using only ints and strings: an int code is mapped to
 * a campaign type, and results are sent back to a named Unity game object.
 */
package net.talveren.reward.sdk.unity;

import android.content.Context;

import net.talveren.reward.sdk.GreeAdsReward;

public class GreeAdsRewardBridge extends GreeAdsReward {
    public static void showInterstitialForUnity(Context context, int appId, String receiptToken, int pageId, int value, String unityObjectName) {
        UnityRewardListener listener = new UnityRewardListener(unityObjectName);
        CampaignType type = CampaignType.NONE;
        // Codes 0 to 3 map to NONE, NORMAL, XPROMOTION and ALL; any other value, such as -1 or 4,
        // falls back to NONE.
        if (value == 0) {
            type = CampaignType.NONE;
        } else if (value == 1) {
            type = CampaignType.NORMAL;
            
        } else if (value == 2) {
            type = CampaignType.XPROMOTION;
        } else if (value == 3) {
            type = CampaignType.ALL;
        } else {
            type = CampaignType.NONE;
        }
        GreeAdsReward.showInterstitial(context, appId, receiptToken, pageId,type, listener);
    }
}
