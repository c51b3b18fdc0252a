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
 * A banner: a plain grey strip that loads from the stand-in network. Each load that succeeds
 * reports the ad's revenue; a click on the strip reports a tap on the ad it shows.
 */
public class MaxAdView extends View {
    private static final String TAG = "MaxAdView";
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd shownAd;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.GRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shownAd != null) {
                    Log.i(TAG, "click " + MaxAdView.this.adUnitId);
                    listener.onAdClicked(shownAd);
                }
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        MaxNetwork.load(adUnitId, listener, new MaxNetwork.Loaded() {
            @Override
            public void loaded(MaxAd ad) {
                shownAd = ad;
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }

    public void startAutoRefresh() {
        // Only logs: this banner never reloads itself, unlike the SDK's timed refresh.
        Log.i(TAG, "auto refresh on " + adUnitId);
    }

    public void stopAutoRefresh() {
        Log.i(TAG, "auto refresh off " + adUnitId);
    }
}
