// Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external): see README, "Stand-ins".
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot adSpot);
}
