// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): see README, "Stand-ins".
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The stand-in's ad network: it serves every load on the main thread, unless a test has set
 * the error that loads get. Its ads carry the revenue a test has set.
 */
public final class MaxNetwork {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String loadError;
    private static double revenue;

    private MaxNetwork() {
    }

    /** A test's own call: while set, every load fails with this information; null serves again. */
    public static void setLoadError(String info) {
        loadError = info;
    }

    /** A test's own call: each ad served from then on carries this revenue; 0 until set. */
    public static void setRevenue(double value) {
        revenue = value;
    }

    /** Loads an ad for the unit, then tells the listener, and onLoaded when it loaded. */
    public static void load(final String adUnitId, final MaxAdListener listener, final Loaded onLoaded) {
        Log.i("MaxNetwork", "load " + adUnitId);
        final String error = loadError;
        final double paid = revenue;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    Log.i("MaxNetwork", "load failed " + adUnitId + ": " + error);
                    listener.onAdLoadFailed(adUnitId, new MaxError(error));
                    return;
                }
                MaxAd ad = new MaxAd(adUnitId, paid);
                onLoaded.loaded(ad);
                Log.i("MaxNetwork", "loaded " + adUnitId);
                listener.onAdLoaded(ad);
            }
        });
    }

    public interface Loaded {
        void loaded(MaxAd ad);
    }
}
