/*
 * Robolectric tests that drive the banner from GameBridge through AdManager and BannerAdManager
 * into the view tree. Each test finds the banner as a MaxAdView child of a container and reads
 * what the TestApp helpers captured from the log. The tests expect a banner that failed to load to
 * be loaded again rather than shown, and a repeated show to add only one banner. They also expect
 * the banner at the bottom of a RelativeLayout or of the content view, its revenue in the Adjust
 * log and a tap to reach the game script.
 */
package ads;

import static game.bridge.TestApp.idle;
import static game.bridge.TestApp.logs;
import static game.bridge.TestApp.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxNetwork;
import com.applovin.mediation.ads.MaxAdView;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads2.MaxAdViewWrapper;
import game.bridge.GameBridge;
import game.bridge.MainActivity;
import game.bridge.TestApp;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    @Test
    public void bannerGoesToTheBottomOnceAndComesOffAgain() {
        // The error is set before setup so that the banner built during activity setup fails. It
        // is cleared right after so that the reload succeeds.
        MaxNetwork.setLoadError("no fill");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MaxNetwork.setLoadError(null);
        ViewGroup content = activity.findViewById(android.R.id.content);

        // the failed banner is loaded again instead of shown
        GameBridge.showBannerAd(0);
        idle(10);
        assertNull(banner(content));
        assertTrue(logs("MaxNetwork").contains("loaded MAX_UNIT_ID_BANNER"));
        // The game is initialised only after the failed show, and the next show is expected to
        // place the banner.
        GameBridge.init("test");
        idle(50);

        GameBridge.showBannerAd(0);
        // Two shows in a row: the index and child count checked below prove that only one banner
        // was added.
        GameBridge.showBannerAd(0);
        idle(10);
        View banner = banner(content);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Index 1 and a count of 2 mean the banner follows the single child the content view
        // already had.
        assertEquals(1, content.indexOfChild(banner));
        assertEquals(2, content.getChildCount());

        GameBridge.dismissBannerAd();
        idle(10);
        assertNull(banner(content));
    }

    @Test
    public void aRelativeLayoutGetsTheBannerAlignedToItsBottomAndOtherContainersTheContentView() {
        MainActivity activity = TestApp.start().get();
        // The banner is taken off first so that it can be attached to the test's own
        // RelativeLayout.
        GameBridge.dismissBannerAd();
        RelativeLayout relative = new RelativeLayout(activity);
        BannerAdManager.getInstance().init(activity, relative);
        AdManager.getInstance().showBannerAd(0);
        // Child 0 because the new RelativeLayout was empty before the show.
        View banner = relative.getChildAt(0);
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        AdManager.getInstance().dismissBannerAd();
        // With a LinearLayout as the container, the same banner object is expected in the
        // activity's content view instead.
        BannerAdManager.getInstance().init(activity, new LinearLayout(activity));
        AdManager.getInstance().showBannerAd(0);
        assertEquals(banner, banner((ViewGroup) activity.findViewById(android.R.id.content)));
    }

    @Test
    public void aLoadedBannerReportsTheNetworksRevenueAndATapReachesTheGame() throws Exception {
        // the program keeps its banner for the process unless it failed: this case needs a new one that loads
        Field banner = BannerAdManager.class.getDeclaredField("bannerAd");
        banner.setAccessible(true);
        // The field is static, so get and set take a null receiver.
        banner.set(null, null);
        MaxNetwork.setRevenue(0.25);
        TestApp.start();
        GameBridge.showBannerAd(0);
        // The whole line is compared, so its fields and spacing must match the Adjust log text
        // exactly.
        assertEquals(Collections.singletonList("ad revenue 0.25  source= network=AppLovin unit=MAX_UNIT_ID_BANNER"
                + " placement=null"), logs("Adjust"));

        // Clearing the captured logs leaves only what the tap sends in scripts().
        ShadowLog.clear();
        ((MaxAdViewWrapper) banner.get(null)).getView().performClick();
        // One script call with an empty argument is the tap's only effect on the game.
        assertEquals(Collections.singletonList("evalString "), scripts());
    }

    @Test
    public void mediationDebuggerOpensOverTheActivity() {
        TestApp.start();
        GameBridge.showMediationDebugger();
        // Only the AdSdkHelper line at index 1 is checked, and the line before it is ignored.
        assertEquals(Collections.singletonList("mediation debugger shown over MainActivity"), logs("AdSdkHelper")
                .subList(1, 2));
    }

    /**
     * Returns the first MaxAdView among the direct children, or null if there is none. Deeper
     * levels are not searched.
     */
    private static View banner(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                return content.getChildAt(i);
            }
        }
        return null;
    }
}
