package game.bridge;

import com.appsflyer.j_2;
import com.appsflyer.o_2;

import java.util.List;

public abstract class AbstractReporter implements Reporter {
    @Override
    public void onInitialized() {
        write(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onInitFailed(String s) {
        write(strings.StringDecoder.decode(new byte[]{}, ""), "" + s);
    }

    @Override
    public boolean setTrackingEnabled(boolean enabled) {
        return write(strings.StringDecoder.decode(new byte[]{}, ""), "" + enabled);
    }

    @Override
    public boolean setUserId(String appUserId) {
        return write(strings.StringDecoder.decode(new byte[]{}, ""), appUserId);
    }

    @Override
    public void onRewardedVideoAdOpened(String s) {
        write(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onRewardedVideoAdRewarded(String s) {
        write(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onInterstitialAdOpened(String s) {
        write(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onRewardedVideoAdClosed(String s) {
        write(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        write(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        write(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onAdLoadFailed(String s) {
        write(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onBannerAdShown(String s) {
        write(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onBannerAdClicked(String s) {
        write(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onBannerAdClosed(String s) {
        write(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean sendEvents(List<com.appsflyer.c_2> events) {
        return write(strings.StringDecoder.decode(new byte[]{}, ""), o_2.mU().l(events));
    }

    @Override
    public boolean sendPurchases(List<j_2> purchases) {
        return write(strings.StringDecoder.decode(new byte[]{}, ""), o_2.mU().l(purchases));
    }

    @Override
    public boolean sendInAppEvents(List<com.appsflyer.c_2> inappEvents) {
        return write(strings.StringDecoder.decode(new byte[]{}, ""), o_2.mU().l(inappEvents));
    }

    @Override
    public boolean sendRecords(List<com.appsflyer.d_2> records) {
        return write(strings.StringDecoder.decode(new byte[]{}, ""), o_2.mU().l(records));
    }

    @Override
    public boolean sendPackageName(String packageName) {
        return write(strings.StringDecoder.decode(new byte[]{}, ""), packageName);
    }

    @Override
    public boolean sendMediaSource(String mediaSource) {
        return write(strings.StringDecoder.decode(new byte[]{}, ""), mediaSource);
    }

    @Override
    public boolean sendReferrer(String referrer) {
        return write(strings.StringDecoder.decode(new byte[]{}, ""), referrer);
    }

    @Override
    public boolean sendMessage(String message) {
        return write(strings.StringDecoder.decode(new byte[]{}, ""), message);
    }

    abstract protected boolean write(String params, String message);
}
