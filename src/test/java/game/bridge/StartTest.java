/*
 * Checks the start in two steps. Setting up MainActivity alone initializes AppState and billing
 * and starts loading the MAX banner, with no rewarded video yet. Then GameBridge.init and 20 ms of
 * main-looper time make the app ready, send scripts to the game, and make the rewarded video and
 * interstitial ads available for the start placement.
 */
package game.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import store.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void activityStartsAndInitLoadsTheAds() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppState.getInstance().initialized);
        assertTrue(BillingManager.getInstance().isBillingInitSuccess());
        assertFalse(GameBridge.hasRewardedVideoAd("start"));
        assertTrue(TestApp.logs("MaxNetwork").contains("load MAX_UNIT_ID_BANNER"));

        GameBridge.init("start");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        assertTrue(AppState.getInstance().ready);
        // the game hears of the start through the Cocos bridge
        assertFalse(TestApp.scripts().isEmpty());
        assertTrue(GameBridge.hasRewardedVideoAd("start"));
        assertTrue(GameBridge.hasInterstitialAd("start"));
    }
}
