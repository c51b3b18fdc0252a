// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): see README, "Stand-ins".
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxNetwork;

/**
 * A full-screen ad: loads from the stand-in network; showing a ready ad reports it displayed,
 * its revenue, what the subclass adds, and hidden, in that order.
 */
abstract class MaxFullscreenAd {
    private final String tag;
    final String adUnitId;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd readyAd;
    private MaxAd shownAd;
    private static MaxFullscreenAd lastShown;

    MaxFullscreenAd(String tag, String adUnitId, Activity activity) {
        this.tag = tag;
        this.adUnitId = adUnitId;
        Log.i(tag, "created " + adUnitId + " for " + activity.getClass().getSimpleName());
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return readyAd != null;
    }

    public void loadAd() {
        MaxNetwork.load(adUnitId, listener, new MaxNetwork.Loaded() {
            @Override
            public void loaded(MaxAd ad) {
                readyAd = ad;
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        if (readyAd == null) {
            Log.e(tag, "show " + adUnitId + ": no ad ready");
            return;
        }
        shownAd = readyAd;
        readyAd = null;
        shownAd.setPlacement(placement);
        lastShown = this;
        Log.i(tag, "show " + adUnitId + " at " + placement);
        // All callbacks fire inside this call; in the SDK, hidden waits until the user closes the
        // ad.
        listener.onAdDisplayed(shownAd);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(shownAd);
        }
        onShown(shownAd);
        listener.onAdHidden(shownAd);
    }

    /** What the user sees of the ad beside display and hide. */
    void onShown(MaxAd ad) {
    }

    /** A test's own call: the user taps the full-screen ad shown last. */
    public static void clickShownAd() {
        if (lastShown != null) {
            Log.i(lastShown.tag, "click " + lastShown.adUnitId);
            lastShown.listener.onAdClicked(lastShown.shownAd);
        }
    }
}
