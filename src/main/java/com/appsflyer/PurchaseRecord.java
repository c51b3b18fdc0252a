package com.appsflyer;

import com.android.billingclient.api.Purchase;

/**
 * A purchase as the game receives it, sent as JSON.
 */
public class PurchaseRecord {
    public String orderId;
    public String sku;
    public String purchaseToken;

    /**
     * The three fields are copied once, when the record is built.
     */
    public PurchaseRecord(Purchase purchase) {
        orderId = purchase.getOrderId();
        sku = purchase.getSku();
        purchaseToken = purchase.getPurchaseToken();
    }
}
