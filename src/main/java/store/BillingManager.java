/*
 * A process-wide singleton that holds at most one PlayBillingManager: registerListeners creates it
 * for an activity and release drops it. Each store call checks for it first, so a call made while
 * unregistered is logged or skipped. The class is also the store's purchase listener: each
 * purchase is wrapped in a PurchaseRecord and sent to the game through SdkInitializer, while
 * connection, consume and flow results are only logged.
 */
package store;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.PurchaseRecord;

import java.util.Collections;
import java.util.List;

import app.billing.PlayBillingManager;
import game.bridge.SdkInitializer;

/**
 * The billing entry: owns the store connection and passes each purchase on to the game.
 */
public class BillingManager implements PlayBillingManager.PurchaseListener {
    private static final String TAG = "BillingManager";
    private static final String ITEM_TYPE = "inapp";
    private static final BillingManager INSTANCE = new BillingManager();

    private PlayBillingManager billing;

    private BillingManager() {
    }

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    /** Connects to the store for this activity. */
    public void registerListeners(Activity activity) {
        // BillingFacade.onResume calls this only while isRegistered is false, that is before the
        // first connect or after release.
        billing = new PlayBillingManager(activity, this);
    }

    public boolean isRegistered() {
        return billing != null;
    }

    public boolean isBillingInitSuccess() {
        // Being registered is not enough: the manager's connection state must also read 0.
        return billing != null && billing.getConnectionState() == 0;
    }

    public void onResume(Activity activity) {
        if (billing != null) {
            // Purchases are queried again on each resume; before registering or after release
            // nothing happens.
            billing.refreshPurchases();
        }
    }

    public void onPause(Activity activity) {
        // The connection stays open while paused; release() ends it.
    }

    /** Looks the product up in the store, then launches its purchase flow. */
    public void launchBillingFlow(final String productId) {
        if (billing == null) {
            Log.e(TAG, "launchBillingFlow: billing not registered");
            return;
        }
        // The product is looked up as an "inapp" item, one id per call; launchPurchase then goes
        // by product id whatever the query answered, and a false return is only logged.
        billing.querySkuDetailsAsync(ITEM_TYPE, Collections.singletonList(productId), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                if (!billing.launchPurchase(productId)) {
                    Log.e(TAG, "launchBillingFlow: no purchase launched for " + productId);
                }
            }
        });
    }

    public void consumeBillingIapPurchase(String purchaseToken) {
        if (billing != null) {
            // No listener is passed for this call; before registering or after release it does
            // nothing.
            billing.consumePurchase(purchaseToken, null);
        }
    }

    /** Ends the store connection. */
    public void release() {
        if (billing != null) {
            // destroy runs before the field is cleared, so isRegistered turns false only once the
            // connection is ended; a second release does nothing.
            billing.destroy();
            billing = null;
        }
    }

    @Override
    public void onPurchase(Purchase purchase) {
        // Each purchase goes on alone as a one-element list, and the send result is not looked at.
        SdkInitializer.getInstance().sendPurchases(Collections.singletonList(new PurchaseRecord(purchase)));
    }

    @Override
    public void onConsumed(String purchaseToken, int responseCode) {
        Log.v(TAG, "consumed " + purchaseToken + ": " + responseCode);
    }

    @Override
    public void onConnected() {
        Log.v(TAG, "connected");
    }

    @Override
    public void onResponseCode(int responseCode) {
        Log.v(TAG, "purchase flow answered " + responseCode);
    }
}
