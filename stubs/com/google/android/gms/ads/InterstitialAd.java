/** Stand-in for AdMob's InterstitialAd: fills at once; show() logs, opens, closes. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Fills at once even with no ad unit id set, which AdMob requires first.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Logs "show " + adUnitId under tag "InterstitialAd"; tests read it. */
    public void show() {
        if (!loaded) return;
        Log.d("InterstitialAd", "show " + adUnitId);
        if (adListener != null) adListener.onAdOpened();
        loaded = false;
        if (adListener != null) adListener.onAdClosed();
    }
}
