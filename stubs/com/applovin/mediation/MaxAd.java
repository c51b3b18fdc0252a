// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): see README, "Stand-ins".
package com.applovin.mediation;

/**
 * An ad that the stand-in network served for an ad unit.
 */
public class MaxAd {
    private final String adUnitId;
    private String placement;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /** The stand-in network serves every ad itself. */
    public String getNetworkName() {
        return "AppLovin";
    }

    /** No network pays the stand-in anything. */
    public double getRevenue() {
        return 0;
    }

    public String getCreativeId() {
        return null;
    }
}
