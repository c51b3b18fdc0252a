package game.bridge;

import com.appsflyer.j_2;

import java.util.List;

/**
 * Receives the SDK events that go back to the game. A send returns false when it could not
 * be delivered yet.
 */
public interface Reporter {
    void onInitialized();

    void onInitFailed(String s);

    boolean setTrackingEnabled(boolean enabled);

    boolean setUserId(String appUserId);

    void onRewardedVideoAdOpened(String s);

    void onRewardedVideoAdClosed(String s);

    void onRewardedVideoAdRewarded(String s);

    void onRewardedVideoAdClicked(String s);

    void onInterstitialAdOpened(String s);

    void onInterstitialAdClicked(String s);

    void onInterstitialAdClosed(String s);

    void onAdLoadFailed(String s);

    void onBannerAdClicked(String s);

    void onBannerAdShown(String s);

    void onBannerAdClosed(String s);

    boolean sendEvents(List<com.appsflyer.c_2> events);

    boolean sendPurchases(List<j_2> purchases);

    boolean sendInAppEvents(List<com.appsflyer.c_2> inappEvents);

    boolean sendRecords(List<com.appsflyer.d_2> records);

    boolean sendPackageName(String packageName);

    boolean sendMessage(String message);

    boolean sendMediaSource(String mediaSource);

    boolean sendReferrer(String referrer);
}
