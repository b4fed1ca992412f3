/*
 * Loads an AdMob banner into a view the caller supplies and makes it visible once loading
 * succeeds. init must run first to start the Mobile Ads SDK with the app ID. showBanner then
 * treats the given ViewGroup as an AdView, attaches a listener and sends a request. The listener
 * records success or failure in a companion flag that all instances share, so the latest result
 * from any banner is the one kept.
 */
package com.lanvivan.mountee.ads.banner

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.lanvivan.mountee.ads.baseee.BaseAdvertising

class AdMobBanner(val mContext: Context, val appID: String) : BaseAdvertising(mContext) {

    private lateinit var mAdView: AdView

    companion object {
        var isAdLoaded: Boolean = false
    }

    fun init(activity: Activity) {
        MobileAds.initialize(activity, appID)
    }

    fun showBanner(viewGroup: ViewGroup?) {
        // The argument must really be an AdView; a null or any other ViewGroup makes this cast
        // throw.
        mAdView = viewGroup as AdView
        val adRequest = AdRequest.Builder().build()
        // The listener is attached before loadAd so the load callbacks are in place when the
        // request starts.
        adListener()
        mAdView.loadAd(adRequest)

    }

    private fun adListener() {
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                isAdLoaded = true
                mAdView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.d(TAG, "onAdFailedToLoad $errorCode")
                isAdLoaded = false
            }

            override fun onAdOpened() {
                Log.d(TAG, "onAdOpened")

            }

            override fun onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication")
            }

            override fun onAdClosed() {
                Log.d(TAG, "onAdClosed")
            }
        }
    }

    override fun isAvailable(): Boolean {
        return true
    }

}
