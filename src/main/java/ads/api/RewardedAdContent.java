package ads.api;

/**
 * The content a rewarded ad is shown for; told when the user earned the reward.
 */
public interface RewardedAdContent {
    /**
     * Called on the content the ad was shown for.
     */
    void onReward();
}
