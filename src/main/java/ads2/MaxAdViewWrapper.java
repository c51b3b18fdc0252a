/*
 * Wraps one AppLovin MAX ad view. The constructor creates the MaxAdView and installs its own ad
 * and revenue listeners. Those listeners forward each callback to whatever listener was later
 * given through setListener or setRevenueListener, so callbacks that arrive before then reach no
 * one. Revenue events are also sent to Adjust and, like display and click events, reported through
 * AdEventReporter. Auto-refresh is paused when a load completes while the view has no parent, and
 * resumed on a later load once addTo has attached it again.
 */
package ads2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import codec.StringDecoder;

public class MaxAdViewWrapper {
    private MaxAdView adView = null;
    private MaxAdViewAdListener adListener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Tracks the last start/stop made through this wrapper, so onAdLoaded calls startAutoRefresh
     * only when refresh was stopped; starting true means a first load while attached calls
     * nothing.
     */
    private boolean autoRefreshEnabled = true;

    public MaxAdViewWrapper(String unitId, Activity activity) {
        adView = new MaxAdView(unitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdExpanded(ad);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdCollapsed(ad);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Example: a load that finishes after recycle has detached the view stops refresh
                // and sets the flag false; a later load after addTo sees a parent and the false
                // flag, so it restarts refresh.
                if (!isVisible()) {
                    stopAutoRefresh();
                } else if (!autoRefreshEnabled) {
                    startAutoRefresh();
                }
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(s, maxError);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }
                // Reported after the caller's listener runs, with two decoded strings and the ad.
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError e) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(ad, e);
                }
            }
        });
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // The Adjust step is wrapped so any exception there only prints a stack trace and
                // still lets the caller's revenue listener and the event report below run.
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

    public void setListener(MaxAdViewAdListener adViewListener) {
        adListener = adViewListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * A view can have only one parent, so Android's addView throws if the ad view is still
     * attached elsewhere; call recycle first when moving it to another container.
     */
    public void addTo(FrameLayout rl, int width, int height) {
        rl.addView(adView, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Here "visible" means only that the view has a parent; View visibility and screen position
     * are not checked, and any exception from the lookup counts as not visible.
     */
    private boolean isVisible() {
        if (this.adView != null) {
            try {
                if (this.adView.getParent() != null) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public void loadAd() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    public void stopAutoRefresh() {
        if (adView != null) {

            adView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }

    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    public ViewParent getParent() {
        return adView.getParent();
    }

    public View getView() {
        return adView;
    }

    public void clean() {

    }

    /**
     * Stops refresh first, then detaches the view from its parent and swallows any error; the
     * MaxAdView itself is kept, so addTo can attach it again.
     */
    public void recycle() {
        this.stopAutoRefresh();
        if (this.adView != null) {
            try {
                if (this.adView.getParent() != null) {
                    ((ViewGroup) this.adView.getParent()).removeView(this.adView);
                }
            } catch (Exception e) {
            }
        }

    }
}
