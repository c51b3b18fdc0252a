package ads.api;

/**
 * An ad that hands on its reward.
 */
public interface RewardListener {
}
