/*
 * The Cocos game activity. onCreate first fills shared state: the application context holder, the
 * report SDK, and the unit ids of the rewarded, interstitial and banner managers. It then sets a
 * bare FrameLayout as the content view and hands it, with a new JS bridge, to the AppState
 * singleton. Every lifecycle callback lets the superclass run first, then forwards the same step,
 * with its arguments, to AppState.
 */
package game.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cocos.lib.CocosActivity;

import ads.AdConfig;
import ads.BannerAdManager;
import ads.InterstitialAdManager;
import ads.RewardedAdManager;
import app.bridge.CocosJsBridge;
import app.util.AppContextHolder;
import app.util.ReportSdk;

/**
 * The game's activity: starts the report SDK and the ads, and hands each lifecycle step to
 * {@link AppState}. The game then calls {@link GameBridge#init}.
 */
public class MainActivity extends CocosActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else here; AppGlobals.getContext reads the context back from this
        // holder.
        AppContextHolder.init(getApplicationContext());
        ReportSdk.init(getApplication());
        RewardedAdManager.getInstance().setAdUnitId(AdConfig.maxRewardUnitId);
        InterstitialAdManager.getInstance().setAdUnitId(AdConfig.maxInterstitialUnitId);
        BannerAdManager.getInstance().setAdUnitId(AdConfig.maxBannerUnitId);
        // This empty layout is the whole content view and the container AppState receives.
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        // initialize runs before the first forwarded step, so AppState holds the bridge and root
        // before onActivityCreated reaches it.
        AppState.getInstance().initialize(this, new CocosJsBridge(), root);
        AppState.getInstance().onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppState.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.getInstance().onActivityDestroyed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppState.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
