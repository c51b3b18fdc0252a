// Stand-in for Google Play Billing (com.android.billingclient.api): see README, "Stand-ins".
package com.android.billingclient.api;

import java.util.Locale;

/**
 * A product of the store, as a test registered it with {@link BillingClient#addProduct}.
 */
public class SkuDetails {
    private final String sku;
    private final String type;
    private final String title;
    private final long priceMicros;
    private final String currency;

    SkuDetails(String sku, String type, String title, long priceMicros, String currency) {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.priceMicros = priceMicros;
        this.currency = currency;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        // Not the store's localized price text but the currency code and two decimals, so 990000
        // micros in USD gives "USD 0.99".
        return String.format(Locale.ROOT, "%s %.2f", currency, priceMicros / 1e6);
    }

    public long getPriceAmountMicros() {
        return priceMicros;
    }

    public String getPriceCurrencyCode() {
        return currency;
    }

    @Override
    public String toString() {
        return "SkuDetails " + sku + " " + type + " " + title + " " + getPrice();
    }
}
