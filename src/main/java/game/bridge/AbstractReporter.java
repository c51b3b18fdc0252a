/*
 * Gives Reporter implementations one funnel: every callback and every send method is turned into a
 * single call to the abstract write, with a first argument decoded from constant bytes and a
 * second argument carrying the payload as text. Plain values are turned into strings by
 * concatenation, and record lists become JSON through the shared Gson. Subclasses supply only
 * write, and its boolean result is what the send and setter methods return.
 */
package game.bridge;

import com.appsflyer.PurchaseRecord;
import com.appsflyer.GsonHolder;

import java.util.List;

/**
 * Subclasses implement only write; each interface method here fixes which decoded first argument
 * and which text reaches it.
 */
public abstract class AbstractReporter implements Reporter {
    @Override
    public void onInitialized() {
        // Initialization carries no payload, so both arguments are decoded constants.
        write(codec.StringDecoder.decode(new byte[]{}, ""), codec.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onInitFailed(String s) {
        // Concatenating with "" turns a null s into the text "null" instead of passing null on to
        // write.
        write(codec.StringDecoder.decode(new byte[]{}, ""), "" + s);
    }

    @Override
    public boolean setTrackingEnabled(boolean enabled) {
        // The flag reaches write as the text "true" or "false".
        return write(codec.StringDecoder.decode(new byte[]{}, ""), "" + enabled);
    }

    @Override
    public boolean setUserId(String appUserId) {
        // Passed as is, so a null id reaches write as null, unlike onInitFailed.
        return write(codec.StringDecoder.decode(new byte[]{}, ""), appUserId);
    }

    @Override
    public void onRewardedVideoAdOpened(String s) {
        // The void ad callbacks discard write's result, so a failed write here is not reported to
        // the caller.
        write(codec.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onRewardedVideoAdRewarded(String s) {
        write(codec.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onRewardedVideoAdClicked(String s) {
        write(codec.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onInterstitialAdOpened(String s) {
        write(codec.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onRewardedVideoAdClosed(String s) {
        write(codec.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        write(codec.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        write(codec.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onAdLoadFailed(String s) {
        write(codec.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onBannerAdShown(String s) {
        // The banner callbacks ignore s and always send an empty message.
        write(codec.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onBannerAdClicked(String s) {
        write(codec.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onBannerAdClosed(String s) {
        write(codec.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean sendEvents(List<com.appsflyer.EventRecord> events) {
        // The whole list becomes one JSON string, so one failed write rejects the whole batch.
        return write(codec.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(events));
    }

    @Override
    public boolean sendPurchases(List<PurchaseRecord> purchases) {
        return write(codec.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(purchases));
    }

    @Override
    public boolean sendInAppEvents(List<com.appsflyer.EventRecord> inappEvents) {
        return write(codec.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(inappEvents));
    }

    @Override
    public boolean sendRecords(List<com.appsflyer.DataRecord> records) {
        return write(codec.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(records));
    }

    @Override
    public boolean sendPackageName(String packageName) {
        return write(codec.StringDecoder.decode(new byte[]{}, ""), packageName);
    }

    @Override
    public boolean sendMediaSource(String mediaSource) {
        return write(codec.StringDecoder.decode(new byte[]{}, ""), mediaSource);
    }

    @Override
    public boolean sendReferrer(String referrer) {
        return write(codec.StringDecoder.decode(new byte[]{}, ""), referrer);
    }

    @Override
    public boolean sendMessage(String message) {
        return write(codec.StringDecoder.decode(new byte[]{}, ""), message);
    }

    /**
     * The result flows back through the boolean methods; false from a send method makes
     * SdkInitializer keep that payload for a later replay.
     */
    abstract protected boolean write(String params, String message);
}
