package ads.api;

/**
 * Told when an ad could not be loaded.
 */
public interface AdErrorHandler {
    /**
     * Receives the error text reported when loading failed.
     */
    void onError(String message);
}
