// Stand-in for the ad SDK helper (mediation debugger, lifecycle): see README, "Stand-ins".
package com.appsflyer;

import android.app.Activity;
import android.util.Log;

/**
 * The ad SDK helper: lifecycle and the mediation debugger.
 */
public class AdSdkHelper {
    private static final String TAG = "AdSdkHelper";

    public static void showMediationDebugger(Activity activity) {
        Log.i(TAG, "mediation debugger shown over " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }
}
