/*
 * Thin static wrappers that hand a tag and message unchanged to Android's Log at debug, verbose or
 * error level.
 */
package app.billing;

import android.util.Log;

/**
 * Log lines of the billing code.
 */
public class Logger {
    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
