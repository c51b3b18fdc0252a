// Stand-in for the Adjust SDK (com.adjust.sdk): see README, "Stand-ins".
package com.adjust.sdk;

import android.util.Log;

/**
 * Records each ad revenue in the log.
 */
public class Adjust {
    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i("Adjust", "ad revenue " + adRevenue.revenue + " " + adRevenue.currency + " source=" + adRevenue.source
                + " network=" + adRevenue.network + " unit=" + adRevenue.unit + " placement=" + adRevenue.placement);
    }
}
