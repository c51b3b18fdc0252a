package ads.rewarded;

import android.app.Activity;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;

import ads.api.AdCallback;
import ads.api.AdErrorHandler;
import ads.api.AdResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * A Fyber full-screen ad: loads the ad that video describes, then reports itself through the
 * callback, or the failure through the error handler.
 */
public abstract class BaseAd<T> implements AdResponse<T> {
    protected final String clickUrl;
    protected final Map<String, String> headers;
    protected final boolean isFullscreen;
    protected final InneractiveAdSpot adSpot = new InneractiveAdSpot();
    protected final InneractiveFullscreenUnitController unitController = new InneractiveFullscreenUnitController();
    protected T adContent;

    protected BaseAd(String clickUrl, JSONObject video, Map<String, String> headers, boolean isFullscreen,
                     final AdCallback<AdResponse<T>> callback, final AdErrorHandler errorHandler) {
        this.clickUrl = clickUrl;
        this.headers = headers;
        this.isFullscreen = isFullscreen;
        adSpot.setUnitController(unitController);
        adSpot.load(video, new InneractiveAdSpot.LoadListener() {
            @Override
            public void onLoaded(InneractiveAdSpot spot) {
                callback.onLoaded(BaseAd.this);
            }

            @Override
            public void onFailed(InneractiveAdSpot spot, String error) {
                errorHandler.onError(error);
            }
        });
    }

    @Override
    public void show(Activity activity, T content) {
        adContent = content;
        unitController.show(activity);
    }
}
