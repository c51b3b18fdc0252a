/*
 * Reports every Reporter call by writing a line to the Android log at error level and doing
 * nothing else. Each boolean method returns true, so a caller always sees success. SdkInitializer
 * uses it as its delegate until setDelegate replaces it, and because nothing here fails, no data
 * is held pending while it is in place.
 */
package game.bridge;

import android.util.Log;

import com.appsflyer.PurchaseRecord;

import java.util.List;

public class LogReporter implements Reporter {

    /**
     * Assigned once in the static block, before any method can log with it.
     */
    private static String TAG;

    static {
        TAG = codec.StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void onInitialized() {
        // onInitFailed below logs only a constant too, so the failure reason s is not written.
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onInitFailed(String s) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setTrackingEnabled(boolean enabled) {
        // The flag value is appended to the decoded text, which shows it as "true" or "false".
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, "") + enabled);
        // Always true, so SdkInitializer never records a failure for this call.
        return true;
    }

    @Override
    public boolean setUserId(String appUserId) {
        // The id is appended as is; a null id shows as "null".
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, "") + appUserId);
        return true;
    }

    @Override
    public void onRewardedVideoAdOpened(String s) {
        // The ad callbacks append their argument, so the ad identifier text appears in the log
        // line.
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onRewardedVideoAdClosed(String s) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onRewardedVideoAdRewarded(String s) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onRewardedVideoAdClicked(String s) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, "") + s);
    }
    @Override
    public void onInterstitialAdOpened(String s) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onAdLoadFailed(String s) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onBannerAdClicked(String s) {
        // Unlike the other ad callbacks, the banner callbacks ignore s and log only the constant
        // text.
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onBannerAdShown(String s) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onBannerAdClosed(String s) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean sendEvents(List<com.appsflyer.EventRecord> events) {
        // Only a constant is logged; the list is neither serialized nor inspected, so even a null
        // list is accepted.
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
        // Returning true means SdkInitializer does not store these events for replay.
        return true;
    }

    @Override
    public boolean sendPurchases(List<PurchaseRecord> purchases) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendInAppEvents(List<com.appsflyer.EventRecord> inappEvents) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendRecords(List<com.appsflyer.DataRecord> records) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendPackageName(String packageName) {
        // The package name itself is not written to the log.
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendMessage(String message) {
        // sendMessage behaves like the other sends: constant text, result true.
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendMediaSource(String mediaSource) {
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendReferrer(String referrer) {
        // As with every send method here, the referrer value is dropped and success is reported.
        Log.e(TAG, codec.StringDecoder.decode(new byte[]{}, "") );
        return true;
    }

}
