/** Stand-in for the AdColony SDK: requests fill at once. */
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {
    /** The reward the network's dashboard sets for each zone. */
    public static int zoneReward = 25;

    static AdColonyRewardListener rewardListener;

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(String zoneId,
            AdColonyInterstitialListener listener) {
        listener.onRequestFilled(new AdColonyInterstitial());
        return true;
    }
}
