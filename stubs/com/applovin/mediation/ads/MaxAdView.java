// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): see README, "Stand-ins".
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxNetwork;

/**
 * A banner: a plain grey strip that loads from the stand-in network.
 */
public class MaxAdView extends View {
    private static final String TAG = "MaxAdView";
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.GRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in's banners earn nothing, so no revenue is reported. */
    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
    }

    public void loadAd() {
        MaxNetwork.load(adUnitId, listener, new MaxNetwork.Loaded() {
            @Override
            public void loaded(MaxAd ad) {
            }
        });
    }

    public void startAutoRefresh() {
        Log.i(TAG, "auto refresh on " + adUnitId);
    }

    public void stopAutoRefresh() {
        Log.i(TAG, "auto refresh off " + adUnitId);
    }
}
