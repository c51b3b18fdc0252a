package com.appsflyer;

import android.util.Log;

/**
 * Log lines of the report pipeline.
 */
public class ReportLog {
    /**
     * Passes the caller's tag and message straight to android.util.Log.
     */
    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
