package ads;

/**
 * 统一的广告事件回调接口
 */
public interface AdEventListener {
    /**
     * 加载失败回调
     * @param placement 广告的标签
     */
    void onAdLoadFailed(String placement);

    /**
     * 展示广告回调
     * @param placement 广告的标签
     */
    void onAdDisplayed(String placement);

    /**
     * 广告关闭回调
     * @param placement 广告的标签
     */
    void onAdHidden(String placement);

    /**
     * 广告点击回调
     * @param placement 广告的标签
     */
    void onAdClicked(String placement);

    /**
     * 加载成功回调
     * @param placement 广告的标签
     */
    void onAdLoaded(String placement);

    /**
     * 激励广告奖励回调
     * @param placement 广告的标签
     */
    void onAdRewarded(String placement);
}
