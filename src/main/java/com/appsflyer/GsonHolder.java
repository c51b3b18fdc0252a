package com.appsflyer;

import com.google.gson.Gson;

/**
 * Holds the app's Gson instance.
 */
public class GsonHolder {
    /**
     * One shared Gson instance; PurchaseManager parses server orders with it.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
