/** Stand-in for AdColony's interstitial: shown once, it plays to the end and pays the zone reward. */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private boolean shown;

    public boolean show() {
        if (shown) return false;
        shown = true;
        AdColonyRewardListener listener = AdColony.rewardListener;
        if (listener != null) listener.onReward(new AdColonyReward(AdColony.zoneReward, true));
        return true;
    }
}
