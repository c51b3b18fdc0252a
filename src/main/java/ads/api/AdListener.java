package ads.api;

/**
 * An ad that plays a video.
 */
public interface AdListener {
}
