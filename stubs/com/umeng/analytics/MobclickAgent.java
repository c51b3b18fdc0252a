// Stand-in for the Umeng analytics SDK (com.umeng.analytics): see README, "Stand-ins".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Logs each event it is given.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * Ignores the context and only logs, whereas the Umeng SDK records the event for upload.
     */
    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " label " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, "event " + eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        Log.i(TAG, "event " + eventId + " " + params + " value " + value);
    }
}
