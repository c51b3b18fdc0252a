/*
 * Tests store billing through GameBridge and PlayBillingManager, with each test setting the
 * client's products and paid state. Init status reaches the game, and an unknown product launches
 * no flow. An unpaid flow is cancelled with a toast, while a paid one sends its purchase to the
 * game. Resume queries purchases, destroy ends the connection, and a token is consumed once. The
 * pMax and stuff orders launch their products, and confirmed orders that carry a token are
 * consumed.
 */
package store;

import static game.bridge.TestApp.idle;
import static game.bridge.TestApp.logs;
import static game.bridge.TestApp.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.billing.PlayBillingManager;
import game.bridge.GameBridge;
import game.bridge.MainActivity;
import game.bridge.TestApp;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Runs before each test, so every test sees the products gem, 3 and 5 and an unpaid store.
     */
    @Before
    public void store() {
        BillingClient.setPaid(false);
        BillingClient.addProduct("gem", "inapp", "Gem", 990000, "USD");
        BillingClient.addProduct("3", "inapp", "Pass 3", 4990000, "USD");
        BillingClient.addProduct("5", "inapp", "Sword", 1990000, "USD");
    }

    /**
     * Keeps only the launchBillingFlow lines of the BillingClient log, so other client calls do
     * not affect the comparisons.
     */
    private static List<String> launched() {
        List<String> flows = new ArrayList<>();
        for (String line : logs("BillingClient")) {
            if (line.startsWith("launchBillingFlow")) {
                flows.add(line);
            }
        }
        return flows;
    }

    @Test
    public void unpaidFlowIsCancelledAndAPaidOneReachesTheGame() {
        ActivityController<MainActivity> controller = TestApp.start();
        assertTrue(GameBridge.isBillingInitSuccess());
        GameBridge.callBillingInitStatus("cb");
        assertEquals(Collections.singletonList("CallBackToJS cb  true"), logs("ExportJavaFunction"));

        // The unknown product launches nothing; gem launches unpaid, shows a toast and answers 1,
        // the Play Billing code for a user cancel.
        GameBridge.launchBillingFlow("unknown");
        GameBridge.launchBillingFlow("gem");
        idle(10);
        assertEquals(Collections.singletonList("launchBillingFlow gem, unpaid"), launched());
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(logs("BillingManager").contains("purchase flow answered 1"));
        // Clearing the log makes the checks below see only the paid flow.
        ShadowLog.clear();

        BillingClient.setPaid(true);
        GameBridge.launchBillingFlow("gem");
        idle(10);
        // The paid flow answers 0, OK, and sends exactly one script to the game, carrying the gem
        // sku.
        assertTrue(logs("BillingManager").contains("purchase flow answered 0"));
        assertEquals(1, scripts().size());
        assertTrue(scripts().get(0), scripts().get(0).contains("\"sku\":\"gem\""));

        // resume refreshes, destroy releases
        controller.pause().resume();
        assertTrue(logs("BillingClient").contains("queryPurchases "));
        controller.pause().stop().destroy();
        assertFalse(GameBridge.isBillingInitSuccess());
        assertTrue(logs("BillingClient").contains("endConnection"));
    }

    @Test
    public void aTokenIsConsumedOnce() {
        TestApp.start();
        ShadowLog.clear();
        GameBridge.consumeBillingIapPurchase("t1");
        // The repeated t1 is not consumed again, so each token reaches the client once.
        GameBridge.consumeBillingIapPurchase("t1");
        GameBridge.consumeBillingIapPurchase("t2");
        assertEquals(Arrays.asList("consume t1", "consume t2"), logs("BillingClient"));
    }

    @Test
    public void billingManager2QueriesLaunchesAcknowledgesAndReadsHistory() {
        // PlayBillingManager is built directly on the activity, with a listener that records each
        // callback in order.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        PlayBillingManager billing = new PlayBillingManager(activity, new PlayBillingManager.PurchaseListener() {
            public void onPurchase(Purchase purchase) {
                events.add("purchase " + purchase.getSku());
            }

            public void onConsumed(String purchaseToken, int responseCode) {
                events.add("consumed " + responseCode);
            }

            public void onConnected() {
                events.add("connected");
            }

            public void onResponseCode(int responseCode) {
                events.add("response " + responseCode);
            }
        });
        idle(10);
        assertEquals(0, billing.getConnectionState());
        // subscriptions are the products of the hidden type, ""
        BillingClient.addProduct("vip", "", "VIP", 2990000, "EUR");
        // Only vip has the queried type, so one detail comes back. Gem then gets no details, an
        // empty title and null from getSkuDetails.
        billing.querySkuDetailsAsync("", Arrays.asList("vip", "gem"), (result, list) -> events.add("details " + list.size()));
        idle(10);
        // The price is the currency code followed by micros divided by a million: 2990000 micros
        // gives EUR 2.99.
        assertEquals("EUR 2.99", billing.getPrice("vip"));
        assertEquals("VIP", billing.getTitle("vip"));
        assertEquals("", billing.getTitle("gem"));
        assertNull(billing.getSkuDetails("gem"));

        BillingClient.setPaid(true);
        // Only vip has loaded details, so only its purchase launches; gem gives false.
        assertTrue(billing.launchPurchase("vip"));
        assertFalse(billing.launchPurchase("gem"));
        idle(10);
        // With the store paid, the vip purchase is acknowledged through the client.
        assertTrue(logs("BillingClient").stream().anyMatch(line -> line.startsWith("acknowledge ")));

        assertEquals(Arrays.asList("connected", "details 1", "response 0", "purchase vip"), events);

        // the history holds every purchase of the store, of this test or another
        billing.queryPurchaseHistory("inapp");
        idle(10);
        assertEquals(2, Collections.frequency(events, "purchase vip"));
    }

    @Test
    public void pMaxOrdersLaunchTheirProductAndConfirmedOnesAreConsumed() {
        TestApp.start();
        // Of the pMax orders for 4 and 3 and the stuff order for 5, only 3 and 5 launch a flow
        // after pMaxFinish. Both are unpaid because the store is unpaid.
        GameBridge.pMaxGetConfig("{\"\":[3]}");
        GameBridge.pMaxGetConfig("{\"\":[]}");
        GameBridge.pMaxCreate(4, "lv4", "");
        GameBridge.pMaxCreate(3, "lv3", "pass");
        GameBridge.stuffCreate(5, "sword");
        GameBridge.pMaxFinish();
        idle(10);
        assertEquals(Arrays.asList("launchBillingFlow 3, unpaid", "launchBillingFlow 5, unpaid"), launched());

        ShadowLog.clear();
        // Only order data carrying a purchaseToken is consumed, from updateOrderState and
        // orderHistory alike. Entries without a token, and text that is not JSON, consume nothing.
        GameBridge.updateOrderState("{\"data\":{\"orderId\":\"o1\",\"purchaseToken\":\"t1\"}}");
        GameBridge.updateOrderState("{\"data\":{\"orderId\":\"o2\"}}");
        GameBridge.orderHistory("[{\"data\":{\"purchaseToken\":\"t2\"}},{\"data\":{\"orderId\":\"o3\"}}]");
        GameBridge.orderHistory("not json");
        assertEquals(Arrays.asList("consume t1", "consume t2"), logs("BillingClient"));
    }
}
