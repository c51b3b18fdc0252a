/*
 * Wraps one interstitial ad so that display, click and paid-revenue callbacks are reported to
 * analytics without the caller having to do it. The constructor creates the ad and installs fixed
 * internal listeners. These forward each callback to whatever caller listener is stored at that
 * moment and add reporting through AdEventReporter and Adjust. Callers then use loadAd, isReady
 * and showAd as they would with the plain ad.
 */
package ads2;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import codec.StringDecoder;

public class MaxInterstitialWrapper {

    /**
     * Created once in the constructor and never replaced, so every call below acts on the same ad.
     */
    private MaxInterstitialAd interstitialAd;

    /**
     * Optional caller listeners, null until set. While they are null, callbacks are not forwarded
     * but reporting still runs. They may be set or changed at any time, because the internal
     * listeners read them on each callback.
     */
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxInterstitialWrapper(String adUnitId, Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                // Reporting runs after the caller has been told about the display.
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, error);
                }
            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {

                // Send ad revenue info to Adjust
                try {
                    // Building and tracking the Adjust record sits in its own try, so a failure
                    // there is printed and the forwarding and reporting below still happen.
                    AdjustAdRevenue adRevenue = new AdjustAdRevenue(StringDecoder.decode(new byte[]{}, ""));
                    adRevenue.setRevenue(ad.getRevenue(), StringDecoder.decode(new byte[]{}, ""));
                    adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                    adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                    adRevenue.setAdRevenuePlacement(ad.getPlacement());

                    Adjust.trackAdRevenue(adRevenue);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Order on each paid event: Adjust first, then the caller's revenue listener, then
                // AdEventReporter.
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }

                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public void loadAd() {
        interstitialAd.loadAd();
    }

    public void showAd() {
        interstitialAd.showAd();
    }

    public void showAd(String placement) {
        interstitialAd.showAd(placement);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }
}
