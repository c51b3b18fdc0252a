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
 * callback, or the failure through the error handler. The spot needs only the video: the click
 * URL, headers and full-screen flag are not used.
 */
public abstract class BaseAd<T> implements AdResponse<T> {
    protected final InneractiveAdSpot adSpot = new InneractiveAdSpot();
    protected final InneractiveFullscreenUnitController unitController = new InneractiveFullscreenUnitController();
    protected T adContent;

    /**
     * Loading starts here, so both handlers must be ready before construction.
     */
    protected BaseAd(String clickUrl, JSONObject video, Map<String, String> headers, boolean isFullscreen,
                     final AdCallback<AdResponse<T>> callback, final AdErrorHandler errorHandler) {
        // The controller is attached before load so that a loaded ad can be shown through it.
        adSpot.setUnitController(unitController);
        adSpot.load(video, new InneractiveAdSpot.LoadListener() {
            @Override
            public void onLoaded(InneractiveAdSpot spot) {
                // The ad itself is the response; calling show plays it.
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
        // Stored before showing, so subclasses find it set once the ad plays.
        adContent = content;
        unitController.show(activity);
    }
}
