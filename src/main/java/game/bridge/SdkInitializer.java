/*
 * Sits between the app and a replaceable Reporter delegate and forwards every call to it. Each
 * send method that the delegate rejects (returns false) keeps that payload in a PendingData slot.
 * flushPending later replays those slots, but only after AppState is initialized. Until
 * AppState.initialize calls setDelegate, the delegate is a LogReporter, so nothing is stored in
 * that phase. All callers share one eager instance.
 */
package game.bridge;

import android.text.TextUtils;
import android.util.Log;

import attribution.TrackingSettingsManager;

import com.appsflyer.PurchaseRecord;

import java.util.List;

public class SdkInitializer implements Reporter {
    static private SdkInitializer instance = new SdkInitializer();
    /**
     * The tag is an instance field, but since the class has only one instance it is decoded once.
     */
    private final String TAG = codec.StringDecoder.decode(new byte[]{}, "");

    static public SdkInitializer getInstance() {
        return instance;
    }

    /**
     * Holds one slot per kind of payload, and a slot keeps only the most recent rejected value.
     * For example, if batch A fails and then batch B fails, only B remains. A later success does
     * not clear a slot.
     */
    static public class PendingData {

        boolean enabled;
        /**
         * enabled and appUserId are stored on every call whatever the delegate returns, but
         * flushPending does not read them.
         */
        String appUserId;

        List<com.appsflyer.EventRecord> events = null;
        List<PurchaseRecord> purchases = null;
        List<com.appsflyer.EventRecord> inappEvents = null;
        List<com.appsflyer.DataRecord> records = null;
        String packageName = null;
        String mediaSource = null;
        String referrer = null;

    }

    private final PendingData pending = new PendingData();
    /**
     * The default delegate accepts everything, which keeps the pending slots empty before
     * setDelegate runs.
     */
    private Reporter delegate = new LogReporter();

    private SdkInitializer() { }

    /**
     * Swapping the delegate does not replay pending data; that happens only through flushPending.
     */
    public void setDelegate(Reporter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onInitialized() {
        delegate.onInitialized();
    }

    @Override
    public void onInitFailed(String s) {
        delegate.onInitFailed(s);
    }

    @Override
    public boolean setTrackingEnabled(boolean enabled) {
        // The value is recorded before forwarding, so it is kept even if the delegate returns
        // false.
        pending.enabled = enabled;
        return delegate.setTrackingEnabled(enabled);
    }

    @Override
    public boolean setUserId(String appUserId) {
        pending.appUserId = appUserId;
        return delegate.setUserId(appUserId);
    }

    @Override
    public void onRewardedVideoAdOpened(String s) {
        // Ad callbacks are forwarded without buffering; one sent before the real delegate is set
        // reaches whichever delegate is current.
        delegate.onRewardedVideoAdOpened(s);
    }

    @Override
    public void onRewardedVideoAdClosed(String s) {
        delegate.onRewardedVideoAdClosed(s);
    }

    @Override
    public void onRewardedVideoAdRewarded(String s) {
        delegate.onRewardedVideoAdRewarded(s);
    }

    @Override
    public void onRewardedVideoAdClicked(String s) {
        delegate.onRewardedVideoAdClicked(s);
    }

    @Override
    public void onInterstitialAdOpened(String s) {
        delegate.onInterstitialAdOpened(s);
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        delegate.onInterstitialAdClicked(s);
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        delegate.onInterstitialAdClosed(s);
    }

    @Override
    public void onAdLoadFailed(String s) {
        delegate.onAdLoadFailed(s);
    }

    @Override
    public void onBannerAdClicked(String s) {
        delegate.onBannerAdClicked(s);
    }

    @Override
    public void onBannerAdShown(String s) {
        delegate.onBannerAdShown(s);
    }

    @Override
    public void onBannerAdClosed(String s) {
        delegate.onBannerAdClosed(s);
    }

    @Override
    public boolean sendEvents(List<com.appsflyer.EventRecord> events) {
        // On rejection the list reference is stored, replacing any earlier pending list; on
        // success the pending slot is left as it is.
        if (!delegate.sendEvents(events)) {
            pending.events = events;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendPurchases(List<PurchaseRecord> purchases) {
        if (!delegate.sendPurchases(purchases)) {
            pending.purchases = purchases;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendInAppEvents(List<com.appsflyer.EventRecord> inappEvents) {
        if (!delegate.sendInAppEvents(inappEvents)) {
            pending.inappEvents = inappEvents;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendRecords(List<com.appsflyer.DataRecord> records) {
        if (!delegate.sendRecords(records)) {
            pending.records = records;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendPackageName(String packageName) {
        if (!delegate.sendPackageName(packageName)) {
            pending.packageName = packageName;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendMessage(String message) {
        // Unlike the other sends, a rejected message has no pending slot and is simply lost.
        if (!delegate.sendMessage(message)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean sendMediaSource(String mediaSource) {
        if (!delegate.sendMediaSource(mediaSource)) {
            pending.mediaSource = mediaSource;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendReferrer(String referrer) {
        if (!delegate.sendReferrer(referrer)) {
            pending.referrer = referrer;
            return false;
        }
        return true;
    }


    /**
     * Called after AppState.initialize. It re-announces initialization, pushes the tracking flag
     * and user id from TrackingSettingsManager, and then replays each non-null slot in a fixed
     * order: events, purchases, in-app events, records, package name, media source, referrer.
     * Slots are not cleared afterwards, so a second flush sends the same data again.
     */
    public void flushPending() {
        if (AppState.getInstance().initialized) {
            String message = codec.StringDecoder.decode(new byte[]{},"");
            Log.v(TAG, message);

            // getInstance() returns this same object, so this just forwards onInitialized to the
            // delegate.
            getInstance().onInitialized();

            // The flag comes from TrackingSettingsManager rather than from pending.enabled.
            setTrackingEnabled(TrackingSettingsManager.getInstance().shouldTrack());

            String userId = TrackingSettingsManager.getInstance().userId;
            // isEmpty is true for both null and "", so in either case no user id is sent.
            if (!TextUtils.isEmpty(userId)) {
                setUserId(userId);
            }

            // Replay data that the delegate did not accept earlier
            if (pending.events != null) {
                // The replay goes through sendEvents again, so if the delegate rejects it once
                // more, the same list is simply stored back in its slot.
                sendEvents(pending.events);
            }
            if (pending.purchases != null) {
                String purchasesMessage = codec.StringDecoder.decode(new byte[]{}, "");
                Log.v(TAG, purchasesMessage);

                sendPurchases(pending.purchases);
            }
            if (pending.inappEvents != null) {
                sendInAppEvents(pending.inappEvents);
            }
            if (pending.records != null) {
                sendRecords(pending.records);
            }
            if (pending.packageName != null) {
                sendPackageName(pending.packageName);
            }
            if (pending.mediaSource != null) {
                sendMediaSource(pending.mediaSource);
            }
            if (pending.referrer != null) {
                sendReferrer(pending.referrer);
            }
        }
        else {
            // When not initialized, the pending slots are kept and the delegate receives
            // onInitFailed with a decoded reason.
            String reason = codec.StringDecoder.decode(new byte[]{}, "");
            getInstance().onInitFailed(reason);
        }
    }

}
