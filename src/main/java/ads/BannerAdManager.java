/*
 * Keeps a single MAX banner view in a static field and places it at the bottom of the screen. init
 * stores the activity and container, starts the load and sizes the banner from the screen width.
 * showBannerAd then attaches the view and starts auto-refresh. A load failure sets a flag, so the
 * next show rebuilds the banner through reloadBanner instead of attaching it. setAdUnitId must be
 * called before init, or nothing loads.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import ads2.MaxAdViewWrapper;
import codec.StringDecoder;

public class BannerAdManager {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private static final BannerAdManager INSTANCE = new BannerAdManager();

    /**
     * Static, and built at most once per load cycle: loadAd returns early while it is non-null,
     * and only reloadBanner sets it back to null so a new wrapper can be built.
     */
    private static MaxAdViewWrapper bannerAd;

    private Activity activity = null;
    private ViewGroup container = null;
    private AdEventListener listener = null;
    private String adUnitId = "";
    /**
     * Set by the load-failure callback and cleared by each loadAd that passes the id checks.
     * showBannerAd reads it to choose between rebuilding and attaching.
     */
    private boolean loadFailed = false;
    private int width;
    private int height;

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;

        // loadAd needs only the activity, so it can run before the size is computed; width and
        // height are first read in showBannerAd.
        loadAd();

        this.width = activity.getResources().getDisplayMetrics().widthPixels;
        // Height keeps a 6.4:1 width-to-height ratio. For example, a 1080-pixel-wide screen gives
        // 1080 / 6.4 = 168.75, truncated to 168.
        this.height = (int) (this.width / 6.4f);
    }

    private void loadAd() {
        // Without an id set through setAdUnitId, no wrapper is built and later show calls do
        // nothing.
        if (TextUtils.isEmpty(this.adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (TextUtils.equals(this.adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // The flag is cleared before the existing-view check, so a banner that already exists
        // counts as usable again.
        this.loadFailed = false;

        if (bannerAd != null) {
            return;
        }

        bannerAd = new MaxAdViewWrapper(this.adUnitId, this.activity);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (BannerAdManager.this.listener != null) {
                    // Banners carry no placement, so every forwarded event passes an empty string.
                    BannerAdManager.this.listener.onAdLoaded("");
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (BannerAdManager.this.listener != null) {
                    BannerAdManager.this.listener.onAdDisplayed("");
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (BannerAdManager.this.listener != null) {
                    BannerAdManager.this.listener.onAdHidden("");
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (BannerAdManager.this.listener != null) {
                    BannerAdManager.this.listener.onAdClicked("");
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Marks the failure so the next showBannerAd drops and rebuilds the banner rather
                // than attaching this view.
                BannerAdManager.this.loadFailed = true;

                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());

                if (BannerAdManager.this.listener != null) {
                    BannerAdManager.this.listener.onAdLoadFailed("");
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        bannerAd.loadAd();
    }

    private boolean isAvailable() {
        // Only init sets activity, so this is true once init has run.
        return this.activity != null;
    }

    public void showBannerAd(int ScreenFlag) {
        // After a failed load, this call only starts a new load; a later call attaches the banner.
        if (this.loadFailed) {
            reloadBanner();
            return;
        }

        if (bannerAd != null && isAvailable()) {
            // A view that already has a parent is left alone, because adding it a second time
            // would make addView throw.
            if (bannerAd.getView().getParent() != null) {
                return;
            }

            if (container != null) {
                // FrameLayout and RelativeLayout containers get bottom-aligned params. Any other
                // container type, like a null container, falls back to adding the view to the
                // activity's content at bottom centre.
                if (this.container instanceof FrameLayout) {
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
                    this.container.addView(bannerAd.getView(), param);
                } else if (this.container instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    this.container.addView(bannerAd.getView(), param);
                } else {
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
                    param.bottomMargin = 0;
                    param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    this.activity.addContentView(bannerAd.getView(), param);
                }
            } else {
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
                param.bottomMargin = 0;
                param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                this.activity.addContentView(bannerAd.getView(), param);
            }

            bannerAd.startAutoRefresh();
        }
    }

    public void dismissBannerAd() {
        if (bannerAd != null) {
            // The wrapper is recycled but the reference is kept, so loadAd still skips building a
            // new one until reloadBanner clears it.
            bannerAd.recycle();
        }
    }

    public void reloadBanner() {
        if (bannerAd != null) {
            bannerAd.recycle();
            // Clearing the reference lets loadAd build a fresh wrapper with a new listener.
            bannerAd = null;
        }

        // Before init there is no activity, so only the old banner is cleared.
        if (isAvailable()) {
            loadAd();
        }
    }

    public BannerAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public BannerAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }
}
