// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): see README, "Stand-ins".
package com.applovin.mediation;

/**
 * An ad that the stand-in network served for an ad unit.
 */
public class MaxAd {
    private final String adUnitId;
    private final double revenue;
    private String placement;

    public MaxAd(String adUnitId, double revenue) {
        this.adUnitId = adUnitId;
        this.revenue = revenue;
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

    /** What the stand-in network gave the ad when it served it (see MaxNetwork.setRevenue). */
    public double getRevenue() {
        return revenue;
    }

    /**
     * Always null; the SDK gives the creative's id.
     */
    public String getCreativeId() {
        return null;
    }
}
