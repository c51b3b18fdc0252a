/*
 * Tests of interstitial ads driven through GameBridge: the availability check, the status callback
 * to the game and the opened, closed and clicked events. They also check that a show is held back
 * by the minimum interval after the last interstitial and by a sampling ratio of 0.
 */
package ads;

import static game.bridge.TestApp.idle;
import static game.bridge.TestApp.logs;
import static game.bridge.TestApp.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.GsonHolder;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.model2.ResponseData;
import app.model2.SettingsBase;
import attribution.AttributionManager;
import attribution.TrackingSettingsManager;
import game.bridge.GameBridge;
import game.bridge.TestApp;

// The second test sets the sampling rate and the interval for good, so it runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    @Test
    public void a_shownClickedAndClosedReachTheGame() {
        TestApp.start();
        assertTrue(GameBridge.hasInterstitialAd("stage"));
        GameBridge.callInterstitialStatus("cb", "stage");
        assertEquals(Arrays.asList("CallBackToJS cb  true"), logs("ExportJavaFunction"));
        // Clearing here leaves only the ad's own events in scripts().
        ShadowLog.clear();

        GameBridge.showInterstitialAd("stage");
        idle(10);
        // The click is reported after the show and close have run.
        MaxInterstitialAd.clickShownAd();
        // opened, closed, clicked
        assertEquals(Arrays.asList("evalString stage", "evalString stage", "evalString stage"), scripts());
        // The shown ad sends one revenue line to Adjust.
        assertEquals(1, logs("Adjust").size());
        // The placement is still available afterwards, so another ad is ready.
        assertTrue(GameBridge.hasInterstitialAd("stage"));
    }

    @Test
    public void b_heldBackByTheIntervalAndBySampling() throws InterruptedException {
        TestApp.start();
        // This show sets the time from which the interval is measured.
        GameBridge.showInterstitialAd("stage");
        idle(10);
        ShadowLog.clear();

        // The scale factor gives the seconds that must pass after the last interstitial.
        AttributionManager.getInstance().handleResponse(GsonHolder.getGson().fromJson(
                "{\"data\":{\"patchSet\":{\"ratio\":{\"scale\":1}}}}", ResponseData.class));
        // Well under a second has passed, so with scale 1 this show must not reach
        // MaxInterstitialAd.
        GameBridge.showInterstitialAd("stage");
        idle(10);
        assertTrue(logs("MaxInterstitialAd").isEmpty());
        // 1100 ms is just past the one-second interval.
        Thread.sleep(1100);
        GameBridge.showInterstitialAd("stage");
        idle(10);
        assertEquals(1, logs("MaxInterstitialAd").size());

        // Settings is an inner class, so it needs an enclosing SettingsBase instance.
        SettingsBase.Settings settings = new SettingsBase().new Settings();
        // A ratio of 0 is expected to block the show even though the interval has passed.
        settings.ratio = 0;
        TrackingSettingsManager.getInstance().applySettings(settings, null);
        Thread.sleep(1100);
        GameBridge.showInterstitialAd("stage");
        idle(10);
        // Still one line since the clear, so the blocked show added none.
        assertEquals(1, logs("MaxInterstitialAd").size());
    }
}
