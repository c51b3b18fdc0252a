// Stand-in for Google Play Billing (com.android.billingclient.api): see README, "Stand-ins".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store connection. The stand-in store knows only the products and the paid state that a
 * test sets through addProduct and setPaid: unpaid, every purchase flow ends as cancelled by the
 * user, and nothing is owned. Answers come on the main thread.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_NOT_OWNED = 8;
    private static final Map<String, SkuDetails> PRODUCTS = new LinkedHashMap<>();
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static final List<Purchase> HISTORY = new ArrayList<>();
    private static boolean paid;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** A test's own call: the store sells this product. */
    public static void addProduct(String sku, String type, String title, long priceMicros, String currency) {
        PRODUCTS.put(sku, new SkuDetails(sku, type, title, priceMicros, currency));
    }

    /** A test's own call: whether the user pays in the purchase flows that follow. */
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    private void answer(Runnable runnable) {
        main.post(runnable);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        Log.i(TAG, "startConnection");
        // Ready at once, and setup always answers OK; the real client becomes ready only when the
        // Play service connects, and this stub never calls onBillingServiceDisconnected.
        ready = true;
        answer(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result(OK));
            }
        });
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        // Only "subscriptions" is reported as supported here; the real client asks the Play Store.
        return result("subscriptions".equals(feature) ? OK : FEATURE_NOT_SUPPORTED);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        Log.i(TAG, "querySkuDetails " + params.type + " " + params.skus);
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = PRODUCTS.get(sku);
            if (details != null && details.getType().equals(params.type)) {
                found.add(details);
            }
        }
        answer(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(result(OK), found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.skuDetails.getSku();
        Log.i(TAG, "launchBillingFlow " + sku + (paid ? ", paid" : ", unpaid"));
        if (!PRODUCTS.containsKey(sku)) {
            return result(DEVELOPER_ERROR);
        }
        if (!paid) {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(result(USER_CANCELED), null);
                }
            });
            return result(OK);
        }
        final Purchase purchase = newPurchase(sku, activity.getPackageName());
        OWNED.add(purchase);
        HISTORY.add(purchase);
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result(OK), Collections.singletonList(purchase));
            }
        });
        return result(OK);
    }

    private static Purchase newPurchase(String sku, String packageName) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", UUID.randomUUID().toString());
            json.put("productId", sku);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("purchaseState", 1);
            json.put("packageName", packageName);
            json.put("acknowledged", false);
            // Empty signature, while purchases from the real store carry one.
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase owned(String purchaseToken) {
        for (Purchase purchase : OWNED) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        Log.i(TAG, "consume " + params.purchaseToken);
        final Purchase purchase = owned(params.purchaseToken);
        OWNED.remove(purchase);
        answer(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(result(purchase != null ? OK : ITEM_NOT_OWNED), params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        Log.i(TAG, "acknowledge " + params.purchaseToken);
        // Acknowledging leaves the purchase's acknowledged field false, so queryPurchases still
        // shows it unacknowledged, unlike the real store.
        final boolean owned = owned(params.purchaseToken) != null;
        answer(new Runnable() {
            @Override
            public void run() {
                ackListener.onAcknowledgePurchaseResponse(result(owned ? OK : ITEM_NOT_OWNED));
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Log.i(TAG, "queryPurchases " + skuType);
        // skuType is ignored: every owned purchase comes back, while the real client lists only
        // purchases of that type.
        return new Purchase.PurchasesResult(result(OK), new ArrayList<>(OWNED));
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener historyListener) {
        Log.i(TAG, "queryPurchaseHistory " + skuType);
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : HISTORY) {
            records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
        }
        answer(new Runnable() {
            @Override
            public void run() {
                historyListener.onPurchaseHistoryResponse(result(OK), records);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /** Pending purchases are allowed; the stand-in store makes none. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No checks here; the real builder throws when no listener was set or
         * enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
