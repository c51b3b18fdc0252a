// Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external): see README, "Stand-ins".
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.util.Log;

/**
 * Shows the spot's ad full screen; the user watches the video to its end and is rewarded.
 */
public class InneractiveFullscreenUnitController {
    private static final String TAG = "InneractiveFullscreen";
    InneractiveAdSpot spot;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public void show(Activity activity) {
        if (spot == null || !spot.isReady()) {
            Log.e(TAG, "show: no ad loaded");
            return;
        }
        Log.i(TAG, "show over " + activity.getClass().getSimpleName());
        if (rewardedListener != null) {
            rewardedListener.onAdRewarded(spot);
        }
    }
}
