/*
 * Tests of the bridges between native code and the game's script engine. Purchases refused while
 * the app state is not ready are kept and replayed once it is. A bridge writes only after ready is
 * set, and only if it is the one given to AppState. Without a delegate, SdkInitializer still logs
 * the event.
 */
package app.bridge;

import static game.bridge.TestApp.logs;
import static game.bridge.TestApp.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.android.billingclient.api.Purchase;
import com.appsflyer.PurchaseRecord;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import game.bridge.AppState;
import game.bridge.MainActivity;
import game.bridge.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @Test
    public void refusedPurchasesAreKeptAndReplayedOnFlush() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // While ready is false, sendPurchases returns false and nothing reaches the script engine.
        AppState.getInstance().ready = false;
        // The purchase JSON carries productId and purchaseToken. The replayed script shows them as
        // sku and purchaseToken, with an empty orderId.
        PurchaseRecord purchase = new PurchaseRecord(new Purchase("{\"productId\":\"gem\",\"purchaseToken\":\"t1\"}", ""));
        assertFalse(SdkInitializer.getInstance().sendPurchases(Collections.singletonList(purchase)));
        assertTrue(scripts().isEmpty());

        AppState.getInstance().ready = true;
        // Once ready, flushPending replays the purchase that was kept.
        SdkInitializer.getInstance().flushPending();
        // The script list serves as the failure message, so a mismatch shows what was actually
        // sent.
        assertTrue(scripts().toString(),
                scripts().contains("evalString [{\"orderId\":\"\",\"sku\":\"gem\",\"purchaseToken\":\"t1\"}]"));
    }

    @Test
    public void bridgesWriteOnlyToTheirOwnEngineOnceReady() {
        Activity cocos2dx = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        AdsEventBridge ads = new AdsEventBridge();
        CocosJsBridge cocos = new CocosJsBridge();
        // AdsEventBridge is the bridge handed to AppState here, bound to a Cocos2dxActivity.
        AppState.getInstance().initialize(cocos2dx, ads, new FrameLayout(cocos2dx));
        AppState.getInstance().ready = false;
        assertFalse(ads.setUserId("u1"));

        AppState.getInstance().ready = true;
        assertTrue(ads.setUserId("u1"));
        // CocosJsBridge returns false even when ready, because it is not the bridge given to
        // AppState.
        assertFalse(cocos.setUserId("u1"));
        ads.onRewardedVideoAdOpened("chest");
        // Both writes went to the Cocos2dxJavascriptJavaBridge log, so scripts() below stays
        // empty.
        assertEquals(java.util.Arrays.asList("evalString u1", "evalString chest"), logs("Cocos2dxJavascriptJavaBridge"));
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void withoutADelegateLogReporterLogs() {
        SdkInitializer.getInstance().onRewardedVideoAdClicked("chest");
        // Exactly one log line carries the placement name, so the click was logged once.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.equals("chest")).count());
    }
}
