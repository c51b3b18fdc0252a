package app.bridge;

import android.util.Log;

import com.appsflyer.c_2;
import com.appsflyer.j_2;
import com.appsflyer.o_2;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import game.bridge.AbstractReporter;
import game.bridge.AppState;
import util.StringDecoder;

public class AdsEventBridge extends AbstractReporter {
    private final String logTag = StringDecoder.decode(new byte[]{}, "");

    // Builds a script from key and value and evaluates it on the GL thread.
    @Override
    protected boolean write(String key, String value) {
        AppState state = AppState.getInstance();
        if (!state.ready) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        final String script = StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + value + StringDecoder.decode(new byte[]{}, "");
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
    public void onStarted() {
        write(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onLogMessage(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), "" + message);
    }

    @Override
    public boolean onInitResult(boolean success) {
        return write(StringDecoder.decode(new byte[]{}, ""), "" + success);
    }

    @Override
    public boolean onDataReceived(String message) {
        return write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onRewardedVideoAdLoaded(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onRewardedVideoAdShown(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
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
    public void onInterstitialAdShown(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onInterstitialAdClosed(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onInterstitialAdLoaded(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onInterstitialAdFailed(String message) {
        write(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean onItemsLoaded(List<c_2> actions) {
        return write(StringDecoder.decode(new byte[]{}, ""), o_2.mU().l(actions));
    }

    @Override
    public boolean onDetailsLoaded(List<j_2> revenues) {
        return write(StringDecoder.decode(new byte[]{}, ""), o_2.mU().l(revenues));
    }

    @Override
    public boolean onItemsRestored(List<c_2> flags) {
        return write(StringDecoder.decode(new byte[]{}, ""), o_2.mU().l(flags));
    }

    @Override
    public boolean onRecordsLoaded(List<com.appsflyer.d_2> infos) {
        return write(StringDecoder.decode(new byte[]{}, ""), o_2.mU().l(infos));
    }

    @Override
    public boolean onStatusChanged(String packageName) {
        return write(StringDecoder.decode(new byte[]{}, ""), packageName);
    }

    @Override
    public boolean onUpdateChecked(String packageName) {
        return write(StringDecoder.decode(new byte[]{}, ""), packageName);
    }

    @Override
    public boolean onCheckResult(String packageName) {
        return write(StringDecoder.decode(new byte[]{}, ""), packageName);
    }
}
