/*
 * The channel through which SDK, ad and billing outcomes reach the game. Init results and each
 * rewarded, interstitial and banner event arrive as notifications with no reply, while the data
 * sends return whether delivery happened: lists of events, in-app events, purchases and records,
 * and single strings such as the package name, media source and referrer.
 */
package game.bridge;

import com.appsflyer.PurchaseRecord;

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

    /**
     * One load-failure callback covers every ad kind; its string is the only detail passed.
     */
    void onAdLoadFailed(String s);

    void onBannerAdClicked(String s);

    void onBannerAdShown(String s);

    void onBannerAdClosed(String s);

    boolean sendEvents(List<com.appsflyer.EventRecord> events);

    boolean sendPurchases(List<PurchaseRecord> purchases);

    boolean sendInAppEvents(List<com.appsflyer.EventRecord> inappEvents);

    boolean sendRecords(List<com.appsflyer.DataRecord> records);

    boolean sendPackageName(String packageName);

    boolean sendMessage(String message);

    boolean sendMediaSource(String mediaSource);

    boolean sendReferrer(String referrer);
}
