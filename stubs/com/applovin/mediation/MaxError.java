// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): see README, "Stand-ins".
package com.applovin.mediation;

public class MaxError {
    private final String info;

    public MaxError(String info) {
        this.info = info;
    }

    public String getAdLoadFailureInfo() {
        return info;
    }
}
