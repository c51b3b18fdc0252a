package ads.api;

import android.app.Activity;

/**
 * A loaded ad: shown with the content that its user hands in.
 */
public interface AdResponse<T> {
    /**
     * Shows the ad over the activity for the given content.
     */
    void show(Activity activity, T content);
}
