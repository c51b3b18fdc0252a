// Stand-in for the AppsFlyer attribution SDK (com.appsflyer): see README, "Stand-ins".
package com.appsflyer;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

public class AppsFlyerSdkHelper {
    public static void init(Activity activity) {
        if (AppsFlyerTracker.appsFlyerId == null) {
            AppsFlyerTracker.appsFlyerId = UUID.randomUUID().toString();
        }
        Log.i("AppsFlyer", "init for " + activity.getClass().getSimpleName() + ", id " + AppsFlyerTracker.appsFlyerId);
    }
}
