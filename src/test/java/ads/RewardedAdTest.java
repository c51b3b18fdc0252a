/*
 * Tests of rewarded video through GameBridge: availability, the status callback, the opened,
 * rewarded and closed events in the game script, and the reports to Adjust and AppsFlyer. They
 * also check the retry timing of failed loads and that the placement becomes available again once
 * a load succeeds.
 */
package ads;

import static game.bridge.TestApp.idle;
import static game.bridge.TestApp.logs;
import static game.bridge.TestApp.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxNetwork;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import game.bridge.GameBridge;
import game.bridge.TestApp;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    @Test
    public void rewardedVideoReachesTheGameAndTheNextOneLoads() {
        TestApp.start();
        assertTrue(GameBridge.hasRewardedVideoAd("chest"));
        GameBridge.callRewardedVideoStatus("cb", "chest");
        assertEquals(Collections.singletonList("CallBackToJS cb  true"), logs("ExportJavaFunction"));
        ShadowLog.clear();

        GameBridge.showRewardedVideoAd("chest");
        // Nothing reaches the game during the show call itself; the events arrive only after idle.
        assertTrue(scripts().isEmpty());
        idle(10);
        // opened, rewarded, closed
        assertEquals(Arrays.asList("evalString chest", "evalString chest", "evalString chest"), scripts());
        assertEquals(1, logs("Adjust").size());
        // shown and revenue went to the report SDK and attribution
        assertEquals(Arrays.asList("event ", "event "), logs("AppsFlyer"));
        assertTrue(GameBridge.hasRewardedVideoAd("chest"));

        // A click after the close adds a fourth script call.
        MaxRewardedAd.clickShownAd();
        assertEquals(4, scripts().size());
    }

    @Test
    public void failedLoadsRetryWithDoublingDelayInSeconds() {
        TestApp.start();
        MaxNetwork.setLoadError("no fill");
        GameBridge.showRewardedVideoAd("chest");
        // loads at 0, 1, 3, 7 and 15 s, then at 31 s
        idle(500);
        // After 500 ms only the load at 0 s has failed.
        assertEquals(1, failedLoads());
        idle(15_000);
        // By 15.5 s the loads at 0, 1, 3, 7 and 15 s have failed, which makes five.
        assertEquals(5, failedLoads());
        assertFalse(GameBridge.hasRewardedVideoAd("chest"));

        MaxNetwork.setLoadError(null);
        // The next try at 31 s falls inside 15.5 + 16 = 31.5 s and, with the error cleared, it
        // loads.
        idle(16_000);
        assertTrue(GameBridge.hasRewardedVideoAd("chest"));
    }

    /**
     * Counts the MaxNetwork log lines for failed loads of the rewarded unit only.
     */
    private static long failedLoads() {
        return logs("MaxNetwork").stream().filter(m -> m.startsWith("load failed MAX_UNIT_ID_REWARD")).count();
    }
}
