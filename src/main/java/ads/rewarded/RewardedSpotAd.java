/*
 * Wraps a rewarded full-screen ad spot. Construction forwards to the shared base ad with the
 * fourth argument fixed at false, the position where VideoSpotAd passes its fullscreen flag. The
 * constructor then registers this object with the inherited unit controller, so Inneractive reward
 * callbacks reach the loaded content.
 */
package ads.rewarded;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;

import ads.api.AdCallback;
import ads.api.AdErrorHandler;
import ads.api.AdResponse;
import ads.api.RewardListener;
import ads.api.RewardedAdContent;

import java.util.Map;

import org.json.JSONObject;

public class RewardedSpotAd extends BaseAd<RewardedAdContent> implements InneractiveFullScreenAdRewardedListener, RewardListener {
    public RewardedSpotAd(String clickUrl, JSONObject video, Map<String, String> headers, AdCallback<AdResponse<RewardedAdContent>> callback, AdErrorHandler errorHandler) {
        super(clickUrl, video, headers, false, callback, errorHandler);
        // Registration happens after super returns, once the inherited unitController has been set
        // up by the base constructor.
        unitController.setRewardedListener(this);
    }

    @Override
    public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
        // A reward that arrives before any content has loaded is dropped, not queued.
        if (null != adContent) {
            ((RewardedAdContent) adContent).onReward();
        }
    }
}
