/*
 * Holds string constants naming the banner, interstitial and rewarded ad unit IDs for two ad
 * networks, plus an app ID and app key for the second network.
 */
package ads;

/**
 * 广告配置类
 */
public class AdConfig {
    public static final String maxBannerUnitId = "MAX_UNIT_ID_BANNER";
    public static final String maxInterstitialUnitId = "MAX_UNIT_ID_INTERSTITIAL";
    public static final String maxRewardUnitId = "MAX_UNIT_ID_REWARD";

    public static final String toponAppId = "TOPON_APP_ID";
    public static final String toponAppKey = "TOPON_APP_KEY";
    public static final String toponBannerUnitId = "TOPON_UNIT_ID_BANNER";
    public static final String toponInterstitialUnitId = "TOPON_UNIT_ID_INTERSTITIAL";
    public static final String toponRewardUnitId = "TOPON_UNIT_ID_REWARD";
}
