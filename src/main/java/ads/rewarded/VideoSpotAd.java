/*
 * Video ad spot that adds nothing to the shared base ad beyond fixing its content type and
 * forwarding every constructor argument unchanged, including the caller-chosen fullscreen flag.
 */
package ads.rewarded;

import ads.api.AdCallback;
import ads.api.AdErrorHandler;
import ads.api.AdListener;
import ads.api.AdResponse;
import ads.api.VideoAdData;

import java.util.Map;

import org.json.JSONObject;

public class VideoSpotAd extends BaseAd<VideoAdData> implements AdListener {
    public VideoSpotAd(String clickUrl, JSONObject video, Map<String, String> headers, boolean isFullscreen,
                       AdCallback<AdResponse<VideoAdData>> callback, AdErrorHandler errorHandler) {
        super(clickUrl, video, headers, isFullscreen, callback, errorHandler);
    }
}
