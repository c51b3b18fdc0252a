// Stand-in for the error-report helper (com.appsflyer.e_2): see README, "Stand-ins".
package com.appsflyer;

import android.app.Activity;
import android.util.Log;

/**
 * The crash and error report helper.
 */
public class e_2 {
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
