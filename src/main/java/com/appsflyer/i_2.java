package com.appsflyer;

import android.content.Context;
import android.os.Handler;

import app.util.AppContextHolder;

/**
 * The app's context, main-thread handler and foreground flag.
 */
public class i_2 {
    /** True while an activity of the app is in the foreground. */
    public static boolean Xe = false;

    public static Context mT() {
        return AppContextHolder.getContext();
    }

    public static Handler getHandler() {
        return AppContextHolder.getHandler();
    }
}
