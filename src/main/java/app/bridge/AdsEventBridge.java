/*
 * Forwards engine-side events into the game's JavaScript by turning each one into a key/value pair
 * passed to write. These events cover initialization, tracking settings, user id, rewarded and
 * interstitial ad callbacks, and batches of event, purchase and data records. write builds a
 * script string and schedules it on the Cocos2d-x GL thread. Every callback therefore depends on
 * the shared AppState singleton being ready and holding a Cocos2dxActivity. List payloads are
 * first serialized to JSON with the shared Gson instance.
 */
package app.bridge;

import android.util.Log;

import com.appsflyer.EventRecord;
import com.appsflyer.PurchaseRecord;
import com.appsflyer.GsonHolder;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import game.bridge.AbstractReporter;
import game.bridge.AppState;
import codec.StringDecoder;

public class AdsEventBridge extends AbstractReporter {
    private final String logTag = StringDecoder.decode(new byte[]{}, "");

    // Builds a script from key and value and evaluates it on the GL thread.
    @Override
    protected boolean write(String key, String value) {
        // When the app state is not ready, write logs an error and returns false before any script
        // is built, so events raised that early are dropped, not queued.
        AppState state = AppState.getInstance();
        if (!state.ready) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        // Key and value are spliced in as-is between three decoded fragments; string concatenation
        // turns a null value into the text "null".
        final String script = StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + value + StringDecoder.decode(new byte[]{}, "");
        // Evaluation is posted to the GL thread, so a true result only means the script was
        // scheduled, not that it has run. Any other activity type returns false and nothing is
        // evaluated.
        if (AppState.getInstance().activity instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) AppState.getInstance().activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onInitialized() {
        write(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onInitFailed(String message) {
        // The empty-string concatenation turns a null message into "null" instead of passing null
        // on.
        write(StringDecoder.decode(new byte[]{}, ""), "" + message);
    }

    @Override
    public boolean setTrackingEnabled(boolean success) {
        // The boolean is sent as the text "true" or "false".
        return write(StringDecoder.decode(new byte[]{}, ""), "" + success);
    }

    @Override
    public boolean setUserId(String message) {
        return write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    public void onRewardedVideoAdLoaded(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onRewardedVideoAdOpened(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    public void onRewardedVideoAdFailed(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onRewardedVideoAdClosed(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onRewardedVideoAdRewarded(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onInterstitialAdClicked(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onInterstitialAdOpened(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onInterstitialAdClosed(String message) {
        // The message argument is not forwarded here or in the next two callbacks; each writes an
        // empty value under its own key.
        write(StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void onInterstitialAdLoaded(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void onInterstitialAdFailed(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean sendEvents(List<EventRecord> actions) {
        // The list is serialized to a JSON array string here and in the three methods below; for
        // example, an empty list is sent as "[]".
        return write(StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(actions));
    }

    @Override
    public boolean sendPurchases(List<PurchaseRecord> revenues) {
        return write(StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(revenues));
    }

    @Override
    public boolean sendInAppEvents(List<EventRecord> flags) {
        return write(StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(flags));
    }

    @Override
    public boolean sendRecords(List<com.appsflyer.DataRecord> infos) {
        return write(StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(infos));
    }

    @Override
    public boolean sendPackageName(String packageName) {
        return write(StringDecoder.decode(new byte[]{}, ""), packageName);
    }

    @Override
    public boolean sendMediaSource(String packageName) {
        return write(StringDecoder.decode(new byte[]{}, ""), packageName);
    }

    @Override
    public boolean sendReferrer(String packageName) {
        return write(StringDecoder.decode(new byte[]{}, ""), packageName);
    }
}
