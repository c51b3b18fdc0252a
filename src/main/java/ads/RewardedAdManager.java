/*
 * Wraps one MAX rewarded ad obtained from MaxRewardedAdWrapper.getInstance. init attaches a
 * listener and starts the first load, and each event goes to the AdEventListener with the
 * placement last passed to showRewardedVideo. Failed loads or displays schedule a backoff reload
 * on the AppContextHolder handler. A successful load, display or close resets the counter, and
 * close also preloads the next ad. lastDisplayTime marks a display that has not closed yet, so
 * hasRewardedVideo can force a reload when a shown ad stays open long with no ready replacement.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ads2.MaxRewardedAdWrapper;
import app.util.AppContextHolder;
import codec.StringDecoder;

/**
 * 激励广告
 */
public class RewardedAdManager {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final RewardedAdManager INSTANCE = new RewardedAdManager();
    private MaxRewardedAdWrapper rewardedAd;
    private String adUnitId = "";

    private int retryAttempt = 0;
    public static String currentPlacement = "";
    /**
     * Set to the current time on display and back to 0 on close; non-zero means a shown ad has not
     * reported closing.
     */
    private long lastDisplayTime = 0;

    /**
     * 回调事件
     */
    private AdEventListener listener = null;

    private RewardedAdManager() {
    }

    public static RewardedAdManager getInstance() {
        return INSTANCE;
    }

    public RewardedAdManager init(Activity activity) {
        // setAdUnitId must run before init; otherwise rewardedAd stays null and hasRewardedVideo
        // always returns false.
        if (TextUtils.isEmpty(this.adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        if (TextUtils.equals(this.adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        // The wrapper comes from a getInstance factory rather than a constructor, and the new
        // listener is set on it before the first load.
        rewardedAd = MaxRewardedAdWrapper.getInstance(this.adUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                // Rewarded ad was displayed and user should receive the reward
                if (RewardedAdManager.this.listener != null) {
                    // The reward arrives through its own callback, separate from close, and
                    // AdManager forwards it to the game separately.
                    RewardedAdManager.this.listener.onAdRewarded(currentPlacement);
                }
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                if (RewardedAdManager.this.listener != null) {
                    RewardedAdManager.this.listener.onAdLoaded(currentPlacement);
                }

                RewardedAdManager.this.resetRetryCount();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());

                if (RewardedAdManager.this.listener != null) {
                    RewardedAdManager.this.listener.onAdLoadFailed(currentPlacement);
                }

                RewardedAdManager.this.scheduleRetry();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                RewardedAdManager.this.lastDisplayTime = System.currentTimeMillis();

                if (RewardedAdManager.this.listener != null) {
                    RewardedAdManager.this.listener.onAdDisplayed(currentPlacement);
                }

                RewardedAdManager.this.resetRetryCount();
            }

            @Override
            public void onRewardedVideoStarted(final MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(final MaxAd ad) {

            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                if (RewardedAdManager.this.listener != null) {
                    RewardedAdManager.this.listener.onAdClicked(currentPlacement);
                }
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Clearing here keeps hasRewardedVideo from treating a normally closed ad as
                // stalled.
                RewardedAdManager.this.lastDisplayTime = 0;

                if (RewardedAdManager.this.listener != null) {
                    RewardedAdManager.this.listener.onAdHidden(currentPlacement);
                }

                RewardedAdManager.this.resetRetryCount();

                // Rewarded ad is hidden. Pre-load the next ad
                if (rewardedAd != null) {
                    // Starts loading the next ad right after close, so one may be ready for the
                    // next request.
                    rewardedAd.loadAd();
                }
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());

                // 展示失败后延迟重新加载
                RewardedAdManager.this.scheduleRetry();
            }
        });

        // Load the first rewarded ad
        rewardedAd.loadAd();

        return this;
    }

    /**
     * placement is not used. A ready ad gives true; otherwise the stalled-display check may start
     * a reload, and false is returned.
     */
    public boolean hasRewardedVideo(String placement) {
        if (rewardedAd == null) {
            return false;
        }

        if (rewardedAd.isReady()) {
            return true;
        }

        // 展示开始后超过45秒仍未关闭且无可用广告时，主动重新加载
        if (lastDisplayTime > 0) {
            // The threshold is 45000 ms and the test is strictly greater. An ad displayed at
            // 1000000 and checked at 1046000 gives 46000, so the timer is cleared and a load
            // starts, while this call still returns false.
            if ((System.currentTimeMillis() - lastDisplayTime) > ((30 + 15) * 1000)) {
                // Clearing first makes the forced reload happen once per stalled display rather
                // than on every check.
                lastDisplayTime = 0;
                rewardedAd.loadAd();
            }
        }

        return false;
    }

    public void showRewardedVideo(String placement) {
        if (hasRewardedVideo(placement)) {
            // Stored before showAd so the reward, display, click and close callbacks carry this
            // placement.
            currentPlacement = placement;

            this.rewardedAd.showAd(placement);
        }
    }

    public RewardedAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public RewardedAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    private final Runnable retryLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };

    private void scheduleRetry() {
        // Same backoff as the interstitial manager: the exponent is capped at 9, so delays run 1,
        // 2, 4 ... 512 s and then stay at 512 s until a reset.
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }

        // 指数退避：延迟 2^retryAttempt 秒，最多 512 秒
        long delayMillis = (long) Math.pow(2, retryAttempt) * 1000;
        AppContextHolder.getHandler().postDelayed(retryLoadRunnable, delayMillis);
        // Incremented after use, so the first retry waits 1 s.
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
