package ads.api;

/**
 * The content a video ad is shown for.
 */
public interface VideoAdData {
}
