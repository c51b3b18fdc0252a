// Stand-in for Google Play Billing (com.android.billingclient.api): see README, "Stand-ins".
package com.android.billingclient.api;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult result, java.util.List<PurchaseHistoryRecord> records);
}
