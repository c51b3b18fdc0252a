package com.appsflyer;

import com.google.gson.Gson;

/**
 * Holds the app's Gson instance.
 */
public class o_2 {
    private static final Gson GSON = new Gson();

    public static Gson mU() {
        return GSON;
    }
}
