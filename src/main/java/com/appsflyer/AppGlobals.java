package com.appsflyer;

import android.content.Context;
import android.os.Handler;

import app.util.AppContextHolder;

/**
 * The app's context, main-thread handler and foreground flag.
 */
public class AppGlobals {
    /** True while an activity of the app is in the foreground. */
    public static boolean foreground = false;

    /**
     * Both delegate to AppContextHolder, which MainActivity.onCreate initializes first.
     */
    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static Handler getHandler() {
        return AppContextHolder.getHandler();
    }
}
