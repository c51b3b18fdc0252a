/*
 * Keeps one wrapper per ad unit id in a static map, so every getInstance call for the same unit
 * shares one MaxRewardedAd and one pair of downstream listeners. The private constructor installs
 * forwarding listeners on that ad, which pass each callback to whichever listener was last set.
 * Revenue callbacks are also sent to Adjust and reported through AdEventReporter, as are display
 * and click events. isReady, showAd and loadAd delegate straight to the rewarded ad.
 */
package ads2;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAdWrapper {
    private MaxRewardedAd rewardedAd = null;
    private MaxRewardedAdListener rewardedListener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Entries are never removed, so the wrapper built on the first call for a unit id serves every
     * later call for it.
     */
    private static final Map<String, MaxRewardedAdWrapper> instances = new HashMap<>();


    /**
     * The lookup and put use no locking, so calls are expected on a single thread; when a wrapper
     * for unitId already exists, the activity argument is ignored.
     */
    public static MaxRewardedAdWrapper getInstance(String unitId, Activity activity) {
        MaxRewardedAdWrapper instance = instances.get(unitId);
        if (instance != null) {
            return instance;
        }
        instance = new MaxRewardedAdWrapper(unitId, activity);
        instances.put(unitId, instance);
        return instance;
    }

    private MaxRewardedAdWrapper(String unitId, Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance(unitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoStarted(ad);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoCompleted(ad);
                }

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                if (rewardedListener != null) {
                    rewardedListener.onUserRewarded(ad, maxReward);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoadFailed(s, maxError);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayed(ad);
                }
                // Reported after the caller's listener has run, with two decoded strings and the
                // ad.
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(ad);
                }
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayFailed(ad, maxError);
                }
            }
        });
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // An Adjust failure only prints a stack trace, so the caller's revenue listener
                // and the event report below still run.
                try {
                    AdjustAdRevenue adRevenue = new AdjustAdRevenue(StringDecoder.decode(new byte[]{}, ""));
                    adRevenue.setRevenue(ad.getRevenue(), StringDecoder.decode(new byte[]{}, ""));
                    adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                    adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                    adRevenue.setAdRevenuePlacement(ad.getPlacement());
                    Adjust.trackAdRevenue(adRevenue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    /**
     * Because wrappers are shared per unit, this replaces the listener for every holder of this
     * unit's wrapper, and earlier listeners stop receiving callbacks.
     */
    public void setListener(MaxRewardedAdListener rewardedAdListener) {
        this.rewardedListener = rewardedAdListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }


    /**
     * Call before showAd; until a loadAd call has finished successfully the underlying ad reports
     * not ready.
     */
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    public void showAd() {
        rewardedAd.showAd();
    }

    /**
     * Passes its argument unchanged to the one-string showAd overload of MaxRewardedAd.
     */
    public void showAd(String unitId) {
        rewardedAd.showAd(unitId);
    }

    public void loadAd() {
        rewardedAd.loadAd();
    }
}
