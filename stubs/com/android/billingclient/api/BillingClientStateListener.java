// Stand-in for Google Play Billing (com.android.billingclient.api): see README, "Stand-ins".
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
