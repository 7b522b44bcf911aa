/*
 * Calls the Unity bridge directly and reads what reached Unity back from Robolectric's log under
 * the UnityPlayer tag. Each line there must read object.method(). The second test checks that a
 * null object name keeps every callback away from Unity.
 */
package net.talveren.reward.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GreeAdsRewardBridgeTest {

    private static List<String> sentToUnity() {
        List<String> messages = new ArrayList<String>();
        // Each message under the UnityPlayer tag counts as one call sent to Unity, kept in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Unity calls the bridge; the reward SDK's callbacks come back to the named GameObject. */
    @Test
    public void callbacksAreForwardedToTheUnityObject() {
        // With no ad to load here, Unity must get the start-loading call and then the load-failed
        // call, in that order.
        GreeAdsRewardBridge.showInterstitialForUnity(RuntimeEnvironment.getApplication(), 1, "receipt", 2, 1, "RewardManager");
        // Idled so callbacks posted to the main looper have run before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> expected = new ArrayList<String>();
        expected.add("RewardManager.onGreeAdsRewardInterstitialStartLoading()");
        expected.add("RewardManager.onGreeAdsRewardInterstitialLoadFailed()");
        assertEquals(expected, sentToUnity());
    }

    @Test
    public void withoutObjectNameNothingReachesUnity() {
        GreeAdsRewardBridge.showInterstitialForUnity(RuntimeEnvironment.getApplication(), 1, "receipt", 2, 7, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sentToUnity().size());
        // With a null name the failure is still logged once under the listener's own tag, yet
        // nothing goes to Unity.
        assertEquals(1, ShadowLog.getLogsForTag("GreeAdsRewardListenerForUnity").stream()
                .filter(l -> l.msg.equals("onGreeAdsRewardInterstitialLoadFailed")).count());
    }
}
