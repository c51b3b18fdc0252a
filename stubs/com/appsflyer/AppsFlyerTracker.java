// Stand-in for the AppsFlyer attribution SDK (com.appsflyer): see README, "Stand-ins".
package com.appsflyer;

import android.util.Log;

import java.util.Map;

/**
 * Attribution calls: each logs what it is given; the id exists once the SDK was initialized.
 */
public class AppsFlyerTracker {
    private static final String TAG = "AppsFlyer";
    static String appsFlyerId;

    public static void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static void logPurchase(String eventName, double price, String currency, String orderId) {
        Log.i(TAG, "purchase " + eventName + " " + price + " " + currency + " order " + orderId);
    }

    public static String getAppsFlyerId() {
        return appsFlyerId;
    }

    public static void setParameters(Map<String, String> parameters) {
        Log.i(TAG, "parameters " + parameters);
    }

    public static void onResume() {
        Log.i(TAG, "resume");
    }

    public static void onPause() {
        Log.i(TAG, "pause");
    }
}
