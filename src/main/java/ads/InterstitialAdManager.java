/*
 * Wraps one MAX interstitial. init builds the wrapper, attaches a listener and starts the first
 * load. The listener forwards each event to the AdEventListener with the placement last passed to
 * showInterstitialAd. A successful load, display or close resets the retry counter. A failed load
 * or display schedules a reload with exponential backoff on the handler from AppContextHolder.
 * Closing an ad starts loading the next one at once. AdManager reads lastShownTime to space out
 * interstitials.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import ads2.MaxInterstitialWrapper;
import app.util.AppContextHolder;
import codec.StringDecoder;

/**
 * 插屏广告
 */
public class InterstitialAdManager {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();
    private MaxInterstitialWrapper interstitialAd;
    /**
     * Epoch milliseconds, 0 until the first update. AdManager also moves it when a rewarded ad
     * closes.
     */
    private long lastShownTime = 0;
    private AdEventListener listener = null;
    private String adUnitId = "";

    /**
     * Exponent of the retry delay, reset to 0 by a successful load, display or close.
     */
    private int retryAttempt = 0;
    /**
     * Static and shared by every callback. Events before the first show report the initial empty
     * string; later ones report the last shown placement.
     */
    public static String currentPlacement = "";

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public InterstitialAdManager init(Activity activity) {
        // setAdUnitId must run before init; without an id no wrapper exists and hasInterstitialAd
        // stays false.
        if (TextUtils.isEmpty(this.adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        if (TextUtils.equals(this.adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        // Each init call that passes the checks builds a new wrapper and replaces the reference,
        // which the retry task and close handler then use.
        interstitialAd = new MaxInterstitialWrapper(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                if (InterstitialAdManager.this.listener != null) {
                    InterstitialAdManager.this.listener.onAdLoaded(currentPlacement);
                }

                InterstitialAdManager.this.resetRetryCount();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());

                if (InterstitialAdManager.this.listener != null) {
                    InterstitialAdManager.this.listener.onAdLoadFailed(currentPlacement);
                }

                InterstitialAdManager.this.scheduleRetry();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                if (InterstitialAdManager.this.listener != null) {
                    InterstitialAdManager.this.listener.onAdDisplayed(currentPlacement);
                }

                // Set on display and again on close, so the spacing in AdManager counts from
                // whichever happened last.
                InterstitialAdManager.this.updateLastShownTime();

                InterstitialAdManager.this.resetRetryCount();
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                InterstitialAdManager.this.resetRetryCount();

                // Interstitial ad is hidden. Pre-load the next ad
                if (interstitialAd != null) {
                    // Loading the next ad right after close gives the next show a chance to find
                    // one ready.
                    interstitialAd.loadAd();
                }

                if (InterstitialAdManager.this.listener != null) {
                    InterstitialAdManager.this.listener.onAdHidden(currentPlacement);
                }

                InterstitialAdManager.this.updateLastShownTime();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                if (InterstitialAdManager.this.listener != null) {
                    InterstitialAdManager.this.listener.onAdClicked(currentPlacement);
                }
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());

                // 展示失败后延迟重新加载
                InterstitialAdManager.this.scheduleRetry();
            }
        });

        interstitialAd.loadAd();

        return this;
    }

    /**
     * placement is not used; the result only says whether a wrapper exists and reports ready.
     */
    public boolean hasInterstitialAd(String placement) {
        if (interstitialAd == null) {
            return false;
        }

        if (interstitialAd.isReady()) {
            return true;
        }

        return false;
    }

    public void showInterstitialAd(String placement) {
        if (hasInterstitialAd(placement)) {
            // Stored before showAd so the display, click and close callbacks carry this placement.
            currentPlacement = placement;

            this.interstitialAd.showAd(placement);
        }
    }

    public long getLastShownTime() {
        return this.lastShownTime;
    }

    public void updateLastShownTime() {
        this.lastShownTime = new Date().getTime();
    }

    public InterstitialAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    private final Runnable retryLoadRunnable = new Runnable() {
        @Override
        public void run() {
            // Reloads whichever wrapper is current when the delay ends.
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    private void scheduleRetry() {
        // The clamp keeps the exponent at most 9. Repeated failures give delays of 1, 2, 4, ...
        // 256, 512 s, and 512 s for every further failure until a reset.
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }

        // 指数退避：延迟 2^retryAttempt 秒，最多 512 秒
        long delayMillis = (long) Math.pow(2, retryAttempt) * 1000;
        AppContextHolder.getHandler().postDelayed(retryLoadRunnable, delayMillis);
        // Incremented after use, so the first retry waits 2^0 = 1 s.
        retryAttempt++;
    }

    /**
     * 重置重试次数
     */
    private void resetRetryCount() {
        // 重置状态
        retryAttempt = 0;
    }
}
