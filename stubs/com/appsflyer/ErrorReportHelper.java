// Stand-in for the error-report helper: see README, "Stand-ins".
package com.appsflyer;

import android.app.Activity;
import android.util.Log;

/**
 * The crash and error report helper.
 */
public class ErrorReportHelper {
    private static final String TAG = "ErrorReport";

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void reportError(String content) {
        Log.i(TAG, "error " + content);
    }
}
