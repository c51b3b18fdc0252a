// Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external): see README, "Stand-ins".
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

/**
 * An ad spot: loads the video ad that a JSON object describes (its media "url"), on the main
 * thread, and holds the unit controller that shows it.
 */
public class InneractiveAdSpot {
    private static final String TAG = "InneractiveAdSpot";
    private InneractiveFullscreenUnitController unitController;
    private boolean loaded;

    public void setUnitController(InneractiveFullscreenUnitController unitController) {
        this.unitController = unitController;
        unitController.spot = this;
    }

    public boolean isReady() {
        return loaded;
    }

    public void load(final JSONObject video, final LoadListener listener) {
        Log.i(TAG, "load " + video);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String url = video == null ? "" : video.optString("url");
                if (url.isEmpty()) {
                    Log.i(TAG, "load failed: no media url");
                    listener.onFailed(InneractiveAdSpot.this, "no media url");
                    return;
                }
                loaded = true;
                listener.onLoaded(InneractiveAdSpot.this);
            }
        });
    }

    public interface LoadListener {
        void onLoaded(InneractiveAdSpot spot);

        void onFailed(InneractiveAdSpot spot, String error);
    }
}
