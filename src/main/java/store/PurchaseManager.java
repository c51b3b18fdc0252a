package store;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.GsonHolder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.payload.OrderResponse;
import app.payload.PurchaseResponse;

/**
 * The native side of server-checked purchases: the game talks to its server, this starts the
 * store purchase of an order and consumes what the server confirmed.
 */
public class PurchaseManager {
    private static final String TAG = "PurchaseManager";
    private static final PurchaseManager INSTANCE = new PurchaseManager();

    /**
     * The ids create accepts. The list is empty until applyConfig, so before that create refuses
     * every id.
     */
    private final List<Integer> productIds = new ArrayList<>();
    private PurchaseResponse order;
    private Map<String, String> orderParams;

    private PurchaseManager() {
    }

    public static PurchaseManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the product ids that the server configured for orders. */
    public void applyConfig(List<Integer> ids) {
        productIds.clear();
        // Replaces the previous ids rather than merging; a null list throws.
        productIds.addAll(ids);
    }

    /** Starts an order of a configured product, keeping its params with it. */
    public void create(int id, Map<String, String> params) {
        if (!productIds.contains(id)) {
            Log.e(TAG, "create: product " + id + " is not configured");
            return;
        }
        startOrder(id, null, params);
    }

    /**
     * Unlike create, this skips the configured-id check and starts with empty params.
     */
    public void createStuff(int id, String name) {
        startOrder(id, name, new HashMap<String, String>());
    }

    private void startOrder(int id, String name, Map<String, String> params) {
        // Only one order is held, so starting another replaces the current order and its params.
        order = new PurchaseResponse();
        order.data.id = id;
        order.data.name = name;
        order.data.quantity = 1;
        orderParams = params;
        // The store product id is the decimal id, so 42 becomes "42".
        BillingManager.getInstance().launchBillingFlow(String.valueOf(id));
    }

    /** Ends the current order. */
    public void finish() {
        order = null;
        orderParams = null;
    }

    /** The server's past orders, a JSON array of orders: each confirmed one is consumed. */
    public void orderHistory(String json) {
        try {
            // The anonymous TypeToken subclass keeps the element type of the List for Gson.
            List<OrderResponse> orders = GsonHolder.getGson().fromJson(json, new TypeToken<List<OrderResponse>>() {
            }.getType());
            // Gson gives null for empty or "null" input; both are ignored.
            if (orders != null) {
                for (OrderResponse response : orders) {
                    consumeConfirmed(response);
                }
            }
        } catch (JsonParseException e) {
            Log.e(TAG, "orderHistory: " + e);
        }
    }

    /** The server's new state of one order: a confirmed order is consumed. */
    public void updateOrderState(String json) {
        try {
            // A null result, from empty or "null" input, is passed on and ignored by
            // consumeConfirmed.
            consumeConfirmed(GsonHolder.getGson().fromJson(json, OrderResponse.class));
        } catch (JsonParseException e) {
            Log.e(TAG, "updateOrderState: " + e);
        }
    }

    // An order is confirmed once the server gives its purchase token.
    private void consumeConfirmed(OrderResponse response) {
        // A null entry, missing data or an empty token counts as unconfirmed, and nothing is
        // consumed.
        if (response != null && response.data != null && !TextUtils.isEmpty(response.data.purchaseToken)) {
            BillingManager.getInstance().consumeBillingIapPurchase(response.data.purchaseToken);
        }
    }
}
