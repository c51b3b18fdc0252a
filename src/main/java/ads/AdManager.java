/*
 * Gives the game one entry point to banner, interstitial and rewarded ads, each handled by its own
 * singleton manager. init sets up the AppsFlyer helper, then gives each manager a listener that
 * forwards display, close, click and reward events to SdkInitializer before that manager starts
 * loading. The has and show calls delegate to those managers. Interstitial shows are first gated
 * by a sampling check and a minimum gap since the last interstitial or rewarded ad. Show calls do
 * nothing until init has created the ads.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerSdkHelper;

import java.util.Date;

import app.util2.AppPrefsUtils;
import attribution.AttributionManager;
import attribution.TrackingSettingsManager;
import game.bridge.SdkInitializer;
import codec.StringDecoder;

/**
 * 对外统一的广告管理类
 */
public class AdManager {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * 广告管理类单例
     */
    private static final AdManager INSTANCE = new AdManager();

    /**
     * 构造方法
     */
    private AdManager() {
    }

    /**
     * 获取广告管理类单例实例方法
     * @return AdManager类实例
     */
    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化各种广告平台
     * @param activity Activity实例
     * @param bannerContainer Banner广告展示的容器布局
     */
    public void init(Activity activity, ViewGroup bannerContainer) {
        // Formats are set up in the order rewarded, interstitial, banner. Each manager loads only
        // if its ad unit id was set through setAdUnitId before this call.
        AppsFlyerSdkHelper.init(activity);
        initRewardedVideo(activity);
        initInterstitial(activity);
        initBanner(activity, bannerContainer);
    }

    /**
     * 是否有激励广告
     * @param placement 输入广告点位，也就是游戏中某个功能，方便统计使用
     * @return 是否有激励广告
     */
    public boolean hasRewardedVideo(String placement) {
        return RewardedAdManager.getInstance().hasRewardedVideo(placement);
    }

    /**
     * 显示激励广告
     * @param placement 输入广告点位，也就是游戏中某个功能，方便统计使用
     */
    public void showRewardedVideo(String placement) {
        RewardedAdManager.getInstance().showRewardedVideo(placement);
    }

    /**
     * 是否有插屏广告
     * @param placement 输入广告点位，也就是游戏中某个功能，方便统计使用
     * @return 是否有插屏广告
     */
    public boolean hasInterstitialAd(String placement) {
        return InterstitialAdManager.getInstance().hasInterstitialAd(placement);
    }

    /**
     * 显示插屏广告
     * 未通过采样检查或距上次展示间隔过短时不展示
     * @param placement 输入广告点位，也就是游戏中某个功能，方便统计使用
     */
    public void showInterstitialAd(String placement) {
        // When AppPrefsUtils.shouldSample returns false for the rate from TrackingSettingsManager,
        // the interstitial is skipped with only a verbose log and the timer is left unchanged.
        if (!AppPrefsUtils.shouldSample(TrackingSettingsManager.getInstance().getSamplingRate())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // The gap is the scale factor in seconds turned into milliseconds. For example, a factor
        // of 30 gives 30000 ms; if the last show was at 100000 and now is 120000, then 20000 <
        // 30000 and the ad is skipped.
        float interval = AttributionManager.getInstance().getScaleFactor() * 1000; // 插屏广告显示时间间隔
        long currentTime = new Date().getTime();
        // lastShownTime starts at 0, so the first call passes the gap check. It moves forward on
        // interstitial display and close and on rewarded close, so the gap counts from whichever
        // of these happened last.
        long lastTime = InterstitialAdManager.getInstance().getLastShownTime();
        if (currentTime - lastTime < interval) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Nothing is shown unless InterstitialAdManager reports a ready ad, and a skipped show
        // leaves the timer as it was.
        InterstitialAdManager.getInstance().showInterstitialAd(placement);
    }

    /**
     * 显示Banner广告
     * @param ScreenFlag 屏幕标记（当前未使用）
     */
    public void showBannerAd(int ScreenFlag) {
        BannerAdManager.getInstance().showBannerAd(ScreenFlag);
    }

    /**
     * 隐藏Banner广告
     */
    public void dismissBannerAd() {
        BannerAdManager.getInstance().dismissBannerAd();
    }

    /**
     * 重新加载Banner广告
     */
    public void reloadBanner() {
        BannerAdManager.getInstance().reloadBanner();
    }

    /**
     * 激励广告初始化方法
     * @param activity Activity实例
     */
    private void initRewardedVideo(Activity activity) {
        // The listener is attached before init so that callbacks from the first load, which init
        // starts, already reach it. setListener returns the manager, which lets init chain onto
        // it.
        RewardedAdManager.getInstance().setListener(new AdEventListener() {
            // Load success and failure are not forwarded to the game; RewardedAdManager schedules
            // its own retries.
            @Override
            public void onAdLoadFailed(String placement) {

            }

            @Override
            public void onAdDisplayed(String placement) {
                SdkInitializer.getInstance().onRewardedVideoAdOpened(placement);
            }

            @Override
            public void onAdHidden(String placement) {
                SdkInitializer.getInstance().onRewardedVideoAdClosed(placement);
                // Closing a rewarded ad also restarts the interstitial timer, so
                // showInterstitialAd then waits a full interval before an interstitial can follow.
                InterstitialAdManager.getInstance().updateLastShownTime();
            }

            @Override
            public void onAdClicked(String placement) {
                SdkInitializer.getInstance().onRewardedVideoAdClicked(placement);
            }

            @Override
            public void onAdLoaded(String placement) {

            }

            @Override
            public void onAdRewarded(String placement) {
                SdkInitializer.getInstance().onRewardedVideoAdRewarded(placement);
            }
        }).init(activity);
    }

    /**
     * 插屏广告初始化方法
     * @param activity Activity实例
     */
    private void initInterstitial(Activity activity) {
        // Only display, close and click reach the game; load results and the reward callback are
        // dropped.
        InterstitialAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoadFailed(String placement) {

            }

            @Override
            public void onAdDisplayed(String placement) {
                SdkInitializer.getInstance().onInterstitialAdOpened(placement);
            }

            @Override
            public void onAdHidden(String placement) {
                SdkInitializer.getInstance().onInterstitialAdClosed(placement);
            }

            @Override
            public void onAdClicked(String placement) {
                SdkInitializer.getInstance().onInterstitialAdClicked(placement);
            }

            @Override
            public void onAdLoaded(String placement) {

            }

            @Override
            public void onAdRewarded(String placement) {

            }
        }).init(activity);
    }

    /**
     * Banner广告初始方法
     * @param activity Activity实例
     * @param bannerContainer Banner广告展示的容器布局
     */
    public void initBanner(Activity activity, ViewGroup bannerContainer) {
        // This setup method is public, unlike the other two. Banner events arrive here with an
        // empty placement from BannerAdManager.
        BannerAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoadFailed(String placement) {

            }

            @Override
            public void onAdDisplayed(String placement) {
                SdkInitializer.getInstance().onBannerAdShown(placement);
            }

            @Override
            public void onAdHidden(String placement) {
                SdkInitializer.getInstance().onBannerAdClosed(placement);
            }

            @Override
            public void onAdClicked(String placement) {
                SdkInitializer.getInstance().onBannerAdClicked(placement);
            }

            @Override
            public void onAdLoaded(String placement) {

            }

            @Override
            public void onAdRewarded(String placement) {

            }
        }).init(activity, bannerContainer);
    }
}
