/*
 * Keeps one AdMob interstitial loaded and ready to display. init must run before any other call,
 * because it creates the lateinit ad, sets the unit ID, attaches the listener and starts the first
 * load. After each close the listener requests a new ad. isAvailable also starts a load when
 * nothing is ready, so callers can poll it and show the ad later.
 */
package com.lanvivan.mountee.ads.interst

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.lanvivan.mountee.ads.baseee.BaseAdvertising
import java.lang.ref.WeakReference

class AdMobInterstitial(mContext: Context, val interKey: String) : BaseAdvertising(mContext) {

    private lateinit var mInterstitialAd: InterstitialAd
    private var mActivity: WeakReference<Activity>? = null

    override fun isAvailable(): Boolean {
        return if (mInterstitialAd.isLoaded) true
        else {
            loadAd()
            false
        }
    }

    fun init(activity: Activity) {
        mActivity = WeakReference<Activity>(activity)
        mInterstitialAd = InterstitialAd(activity)
        mInterstitialAd.adUnitId = interKey;
        // The listener is set before the first load, so the reload-on-close handler is active from
        // the start.
        adEvents()
        loadAd();
    }

    fun setWeakReference(weakReference: WeakReference<Activity>) {
        mActivity = weakReference;
    }

    fun show() {
        // If no ad has loaded yet, this does nothing and gives no signal to the caller.
        if (mInterstitialAd.isLoaded) mInterstitialAd.show()
    }


    private fun adEvents() {
        mInterstitialAd.adListener = object : AdListener() {

            override fun onAdClosed() {
                // Reloading on close means an ad can be ready for the next show without any call
                // from the caller.
                loadAd()
            }
            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdOpened() {
            }

            override fun onAdLoaded() {
            }

        }
    }

    private fun loadAd() {
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

}
