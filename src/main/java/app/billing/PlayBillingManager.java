/*
 * Wraps the Play Billing client for one Activity. It connects at construction, keeps product
 * details returned by querySkuDetailsAsync in a map guarded by its own lock, and starts purchase
 * flows from those cached details. Purchases arrive through onPurchasesUpdated, either from a
 * purchase flow or replayed by refreshPurchases and queryPurchaseHistory through
 * handlePurchasesResult. Each purchased item is acknowledged if it counts as a subscription and
 * consumed otherwise, and then the PurchaseListener is notified and the sale is sent to tracking.
 * Work that needs the service goes through runWhenConnected, which uses the connected flag written
 * by the startConnection callbacks.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import codec.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered as the client's purchase listener, so the billing library calls onPurchasesUpdated on
 * this object directly.
 */
public class PlayBillingManager implements PurchasesUpdatedListener {
    /**
     * Initial connectionState until the first setup result arrives; isReady compares against 0, so
     * -1 reads as not ready.
     */
    public static final int STATE_UNSET = -1;

    private static final String EMPTY_VALUE = StringDecoder.decode(new byte[]{}, "");
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private final PurchaseListener listener;
    private final Activity mActivity;
    /**
     * Keyed by SkuDetails.getSku(). Only querySkuDetailsAsync responses fill it, and a later
     * response for the same id replaces the entry; nothing removes entries. Every reader locks the
     * map itself.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Holds purchases whose acknowledge or consume callback has run; handlePurchasesResult clears
     * it before each replayed list.
     */
    private final Set<Purchase> acknowledgedPurchases = new HashSet<>();
    private BillingClient billingClient;
    /**
     * Purchase tokens already handed to consumePurchase, created on first use; a repeated token is
     * ignored for the life of this object.
     */
    private Set<String> requestedSkus;
    /**
     * True after a successful setup and false after a service disconnect; runWhenConnected
     * reconnects first whenever it is false.
     */
    private boolean connected;
    /**
     * Last setup response code; it is written after the connect callback has run, and 0 means OK.
     */
    private int connectionState = STATE_UNSET;

    /**
     * Builds the client with pending purchases enabled and this object as purchase listener, then
     * starts connecting at once. The listener's onConnected runs later, and only if setup returns
     * OK, so the client may not be ready when the constructor returns.
     */
    public PlayBillingManager(final Activity activity, final PurchaseListener listener) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        mActivity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
        Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        startConnection(new Runnable() {
            @Override
            public void run() {
                PlayBillingManager.this.listener.onConnected();
                Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * Reads the last setup code rather than the connected flag, so it stays true after a service
     * disconnect until a new setup result overwrites connectionState.
     */
    boolean isReady() {
        return connectionState == 0;
    }

    /**
     * Returns the formatted price from cached details, or an empty string for an id not yet
     * fetched through querySkuDetailsAsync.
     */
    public String getPrice(String id) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(id)) {
                SkuDetails skuDetails = skuDetailsMap.get(id);
                return skuDetails != null ? skuDetails.getPrice() : "";
            }
        }
        return "";
    }

    /**
     * Same lookup as getPrice, but returns the product title.
     */
    public String getTitle(String id) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(id)) {
                SkuDetails skuDetails = skuDetailsMap.get(id);
                return skuDetails != null ? skuDetails.getTitle() : "";
            }
        }
        return "";
    }

    /**
     * Returns null when the id has no cached details.
     */
    @Nullable
    public SkuDetails getSkuDetails(String id) {
        SkuDetails ret = null;
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(id)) {
                ret = skuDetailsMap.get(id);
            }
        }
        return ret;
    }

    /**
     * Reached from the billing library after a purchase flow, and also from handlePurchasesResult
     * with a built OK result. The raw code always goes to the listener first. Code 1 (user
     * cancelled) shows a short toast, and code 0 with a list passes each purchase to
     * handlePurchase. Every other case is only logged, including code 0 with a null list.
     */
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, @Nullable List<Purchase> purchases) {
        int rc = responseCode.getResponseCode();
        listener.onResponseCode(rc);
        if (rc == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
            Toast.makeText(mActivity, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        } else if (rc == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            // Handle any other error codes.
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + rc + responseCode.getDebugMessage());
        }
    }

    /**
     * The flow is started while the map lock is still held. Returns false when the key has no
     * cached details or the client is not ready.
     */
    public boolean launchPurchase(String key) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(key)) {
                return launchBillingFlow(skuDetailsMap.get(key));
            }
        }
        return false;
    }

    /**
     * True means only that the client accepted the launch (code 0); the purchase outcome comes
     * later through onPurchasesUpdated.
     */
    public boolean launchBillingFlow(SkuDetails skuDetails) {
        if (!isReady()) {
            return false;
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        final BillingResult response = this.billingClient.launchBillingFlow(mActivity, flowParams);
        return response.getResponseCode() == 0;
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Ends the connection and clears the reference only when the client reports ready. Once it is
     * cleared, handlePurchasesResult returns early.
     */
    public void destroy() {
        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
        if ((billingClient != null) && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Runs once connected. On an OK response each returned entry is stored under its product id,
     * replacing older details. The caller's listener then receives the raw result and list
     * whatever the response code, so it can run before the cache holds anything.
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        if (result.getResponseCode() == 0) {
                            if (skuDetailsList != null) {
                                synchronized (skuDetailsMap) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + skuDetails);
                                        skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                                    }
                                }
                            }
                        }
                        listener.onSkuDetailsResponse(result, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * Deduplicates by purchase token. The first call for a token records it and queues a consume;
     * later calls with that token return without contacting the service, whatever the first
     * consume's outcome. The listener's onConsumed receives the token and result code.
     */
    public void consumePurchase(final String purchaseToken, final String data) {
        if (requestedSkus == null) {
            requestedSkus = new HashSet<>();
        } else if (requestedSkus.contains(purchaseToken)) {
            Logger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Recorded before the request is queued, so a second call made while the first is still
        // waiting for a connection is also ignored.
        requestedSkus.add(purchaseToken);

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                int responseCode = result.getResponseCode();
                listener.onConsumed(purchaseToken, responseCode);
            }
        };

        // Creating a runnable from the request so it can run once connected
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                // Consume the purchase async
                ConsumeParams.Builder params = ConsumeParams.newBuilder();
                params.setPurchaseToken(purchaseToken);
                billingClient.consumeAsync(params.build(), onConsumeListener);
            }
        };

        runWhenConnected(consumeRequest);
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Builds a PurchaseInfo from the tracked user id and the sku, then acts only on purchased
     * items.
     */
    private void handlePurchase(final Purchase purchase) {
        app.model2.PurchaseInfo s = new app.model2.PurchaseInfo();
        s.uid = attribution.TrackingSettingsManager.getInstance().userId;
        s.sku = purchase.getSku();

        Logger.logDebug(TAG, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.getPackageName(), purchase.getPurchaseState(), purchase.isAcknowledged()));
        // State 1 means purchased; any other state returns without acknowledging, consuming or
        // notifying the listener.
        if (purchase.getPurchaseState() != 1) {
            return;
        }
        // Subscriptions are acknowledged rather than consumed. All other items are consumed, which
        // in Play Billing also lets them be bought again.
        if (isSubscription(purchase)) {
            com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams =
                    com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            // In this callback the purchase is recorded and the listener notified whatever the
            // result code. Tracking runs only when the purchase has a non-empty order id.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    acknowledgedPurchases.add(purchase);
                    listener.onPurchase(purchase);
                    if (purchase != null && !TextUtils.isEmpty(purchase.getOrderId())) {
                        trackPurchaseEvent(purchase, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });
        } else {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // Unlike the acknowledge branch, the purchase is recorded, the listener
                    // notified and tracking run only on an OK consume result.
                    if (billingResult.getResponseCode() == 0) {
                        acknowledgedPurchases.add(purchase);
                        listener.onPurchase(purchase);
                        trackPurchaseEvent(purchase, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });
        }

        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + purchase + StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.getOriginalJson());
    }

    /**
     * Uses the cached details' type when the product was fetched; otherwise it falls back to a
     * prefix test on the sku string.
     */
    public boolean isSubscription(Purchase purchase) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(purchase.getSku())) {
                return TextUtils.equals(skuDetailsMap.get(purchase.getSku()).getType(), StringDecoder.decode(new byte[]{}, ""));
            }
        }
        return purchase.getSku().startsWith(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Same rule as isSubscription, applied to a bare product id.
     */
    public boolean isSubscriptionSku(String purchase) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(purchase)) {
                return TextUtils.equals(skuDetailsMap.get(purchase).getType(), StringDecoder.decode(new byte[]{}, ""));
            }
        }
        return purchase.startsWith(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Replays a queried purchase list as if it came from a purchase flow. It stops when the client
     * has been cleared or the query failed. Otherwise it clears acknowledgedPurchases and passes
     * the list to onPurchasesUpdated with a built code 0, so the listener also sees 0 and every
     * purchased entry is acknowledged or consumed again.
     */
    private void handlePurchasesResult(Purchase.PurchasesResult result) {
        if (billingClient == null || result.getResponseCode() != 0) {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + result.getResponseCode() + StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
        acknowledgedPurchases.clear();
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(0);

        onPurchasesUpdated(builder.build(), result.getPurchasesList());
    }

    /**
     * A synchronous feature check on the client that returns true only for code 0; it needs
     * billingClient to be set.
     */
    public boolean isSubscriptionSupported() {
        final BillingResult result = this.billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
        if (result.getResponseCode() != 0) {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + result.getResponseCode());
        }
        return result.getResponseCode() == 0;
    }

    /**
     * Once connected, queries owned purchases of one item type and, when subscriptions are
     * supported, of a second type, then replays the combined list.
     */
    public void refreshPurchases() {

        Runnable query = new Runnable() {
            @Override
            public void run() {
                // The start time is used only in the logs that report how long each query took.
                long time = System.currentTimeMillis();

                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                Logger.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{}, ""));

                // If there are subscriptions supported, we add subscription rows as well
                if (isSubscriptionSupported()) {
                    Purchase.PurchasesResult subscriptionResult
                            = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                    Logger.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{}, ""));
                    Logger.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + subscriptionResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + subscriptionResult.getPurchasesList().size());
                    if (subscriptionResult.getResponseCode() == 0) {
                        // Appends in place to the first result's list, so handlePurchasesResult
                        // sees both sets. The merged result keeps the first query's code, so a
                        // failed first query drops both sets.
                        purchasesResult.getPurchasesList().addAll
                                (subscriptionResult.getPurchasesList());
                    } else {
                        Logger.logError(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")
                        );
                    }
                } else if (purchasesResult.getResponseCode() == 0) {
                    Logger.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                } else {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchasesResult.getResponseCode());
                }

                handlePurchasesResult
                        (purchasesResult);
            }
        };

        runWhenConnected(query);
    }

    /**
     * Fetches purchase history for the given type. For one type value it returns early when
     * subscriptions are unsupported.
     */
    public void queryPurchaseHistory(final String skuType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (skuType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    if (!isSubscriptionSupported()) {
                        return;
                    }
                }
                billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                        try {
                            int responseCode = result.getResponseCode();
                            if (responseCode == 0) {
                                List<Purchase> purchases = new ArrayList<>();
                                for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecordList) {
                                    // Each history record is rebuilt into a Purchase from its JSON
                                    // and signature, so history entries go through the same
                                    // acknowledge-or-consume path as live purchases.
                                    purchases.add(new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature()));
                                }
                                Purchase.PurchasesResult purchasesResult = new Purchase.PurchasesResult(result, purchases);
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + result + StringDecoder.decode(new byte[]{}, "") + purchasesResult.getPurchasesList());
                                handlePurchasesResult(purchasesResult);
                            } else {
                                Log.d(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""), result.getResponseCode(), result.getDebugMessage()));
                            }
                        } catch (Exception e) {
                            // Any failure in the callback, such as a JSON error from the Purchase
                            // constructor, is printed and swallowed, and then no entries are
                            // replayed.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Each call begins a new connection attempt. The callback runs only on setup OK, and it runs
     * before connectionState is written, so isReady inside it still returns the earlier value (-1
     * on the first connection).
     */
    public void startConnection(final Runnable onConnectCallback) {
        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                int connectionState = result.getResponseCode();
                Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + connectionState);
                if (connectionState == 0) {
                    connected = true;
                    if (onConnectCallback != null) {
                        onConnectCallback.run();
                    }
                }

                // The code is stored whether or not setup succeeded, so a failed setup leaves
                // isReady false.
                PlayBillingManager.this.connectionState = connectionState;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.

                connected = false;
            }
        });
    }

    /**
     * Runs the task on the caller's thread when connected. Otherwise the task runs from the setup
     * callback only if setup returns OK, and on failure it is dropped without notice.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            // Callback will be triggered once resumed successfully
            startConnection(runnable);
        }
    }

    /**
     * Reports a purchase only when its details are cached, because price and currency come from
     * them. The event name has a default value and switches to a second name when value matches a
     * given string.
     */
    private void trackPurchaseEvent(Purchase purchase, String value) {
        if (purchase == null) {
            return;
        }
        SkuDetails skuDetails = getSkuDetails(purchase.getSku());
        if (skuDetails == null) {
            return;
        }

        String eventName = StringDecoder.decode(new byte[]{}, "");
        if (TextUtils.equals(value, StringDecoder.decode(new byte[]{}, ""))) {
            eventName = StringDecoder.decode(new byte[]{}, "");
        }

        // getPriceAmountMicros is in millionths of the currency unit, so 4990000 becomes 4.99.
        double price = skuDetails.getPriceAmountMicros();
        price /= 1000000;
        String currency = skuDetails.getPriceCurrencyCode();
        String orderId = purchase.getOrderId();
        try {
            com.appsflyer.AppsFlyerTracker.logPurchase(eventName, price, currency, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Looks up a static method by name through reflection and calls it with the application
        // context, the event name and a joined price string. Any lookup or call failure is printed
        // and ignored, so tracking never stops purchase handling.
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method targetMethod = targetClass.getMethod(StringDecoder.decode(new byte[]{}, ""), Context.class, String.class, String.class);
            targetMethod.invoke(null, game.bridge.AppState.getInstance().activity.getApplicationContext(), eventName, skuDetails.getPrice() + StringDecoder.decode(new byte[]{}, "") + currency + StringDecoder.decode(new byte[]{}, "") + skuDetails.getPriceAmountMicros());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Owner callbacks. onResponseCode runs on every onPurchasesUpdated call, including replays,
     * which always report 0.
     */
    public interface PurchaseListener {
        void onPurchase(Purchase purchase);

        void onConsumed(String purchaseToken, int responseCode);

        void onConnected();

        void onResponseCode(int responseCode);
    }

    public interface StatusListener {
        void onStatus(int statusCode);
    }
}
