package ads.api;

/**
 * Told when an ad has loaded.
 */
public interface AdCallback<R> {
    /**
     * Receives the loaded ad, ready for show.
     */
    void onLoaded(R response);
}
