/*
 * Tests the two spot ad classes directly, feeding each a click URL, a JSON spec and callbacks that
 * collect into lists. A rewarded spot ad loads, and its reward runnable runs when the ad is shown.
 * A video spot ad whose spec has no media url loads nothing and reports the error.
 */
package ads.rewarded;

import static game.bridge.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.api.AdResponse;
import ads.api.RewardedAdContent;
import ads.api.VideoAdData;

@RunWith(RobolectricTestRunner.class)
public class SpotAdTest {
    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void rewardedSpotAdLoadsAndItsRewardReachesTheContent() throws Exception {
        final List<AdResponse<RewardedAdContent>> loaded = new ArrayList<>();
        // The constructor starts the load; the load callback and the event callback both append to
        // lists.
        new RewardedSpotAd("https://click", new JSONObject("{\"url\":\"https://video.mp4\"}"),
                Collections.<String, String>emptyMap(), loaded::add, events::add);
        idle(10);
        assertEquals(1, loaded.size());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Afterwards the event list holds only "rewarded", so the show produced no error events.
        loaded.get(0).show(activity, () -> events.add("rewarded"));
        assertEquals(Collections.singletonList("rewarded"), events);
    }

    @Test
    public void videoSpotAdWithoutMediaReportsTheError() throws Exception {
        final List<AdResponse<VideoAdData>> loaded = new ArrayList<>();
        // An empty spec gives the ad no url to load from.
        new VideoSpotAd("https://click", new JSONObject("{}"), null, true, loaded::add, events::add);
        idle(10);
        assertEquals(0, loaded.size());
        assertEquals(Collections.singletonList("no media url"), events);
    }
}
