/*
 * Wraps the Fyber SDK to provide an offerwall, a rewarded gift-box video and a virtual-currency
 * reward check. init stores the activity as a weak reference and builds the two request callbacks.
 * Each onResume then starts Fyber, requests an offerwall and a video, and queries the coin delta
 * if a reward listener is set. The callbacks cache the returned intents and clear them on
 * unavailability or error; show and showGiftBoxVideo launch whichever intent is cached. init or
 * setWeakReference must come first, because onResume dereferences the activity with !!.
 */
package com.lanvivan.mountee.ads.offers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.fyber.Fyber
import com.fyber.ads.AdFormat
import com.fyber.currency.VirtualCurrencyErrorResponse
import com.fyber.currency.VirtualCurrencyResponse
import com.fyber.requesters.OfferWallRequester
import com.fyber.requesters.RequestCallback
import com.fyber.requesters.RequestError
import com.fyber.requesters.RewardedVideoRequester
import com.fyber.requesters.VirtualCurrencyCallback
import com.fyber.requesters.VirtualCurrencyRequester
import com.lanvivan.mountee.ads.baseee.BaseVideoAdvertising
import java.lang.ref.WeakReference

class FyberOfferwall(
    context: Context,
    private val mAppID: String,
    private val mSecurityToken: String
) : BaseVideoAdvertising(context) {

    private var mVideoIntent: Intent? = null
    private var mOfferwallIntent: Intent? = null
    private var mRequestCallback: RequestCallback? = null
    private var mRequestVideoCallBack: RequestCallback? = null
    private var mActivity: WeakReference<Activity>? = null


    /**
     * Debug is always on here, so the base lifecycle hooks and every callback below write logs.
     */
    init {
        isDebug = true
    }

    override fun standardShow() {

    }

    override fun fixRewardShow(reward: Int) {
    }

    override fun spinRewardShow() {
    }

    override fun doubleRewardShow(reward: Int) {
    }

    /**
     * Of the five show styles, only this one launches anything; the other four overrides have
     * empty bodies.
     */
    override fun giftBoxShow() {
        showGiftBoxVideo()
    }

    /**
     * Always true, so show depends only on whether an offerwall intent is cached.
     */
    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * True from the moment a video request returns an intent until that intent is played or a
     * later request clears it.
     */
    val isVideoAvailable: Boolean
        get() = mVideoIntent != null

    fun init(activity: Activity) {
        mActivity = WeakReference<Activity>(activity)
        initListeners()
    }

    fun show() {
        if (isAvailable() && mOfferwallIntent != null) context!!.startActivity(mOfferwallIntent)
    }

    fun showGiftBoxVideo() {
        if (mVideoIntent != null) {
            // If the activity has been collected, nothing starts, but the intent is still cleared
            // and the listener is still notified.
            mActivity?.get()?.startActivity(mVideoIntent)
            // Fires as soon as the activity starts, not when the video ends. The intent is used
            // once; the next resume requests a new one.
            mVideoIntent = null
            if (giftVideoListener != null) giftVideoListener!!.onVideoPlayed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Fyber is started on every resume, before the requesters below run, using the weakly held
        // activity; a missing or collected activity makes the !! throw.
        val settings = Fyber.with(
            mAppID,
            mActivity?.get()!!
        ).withSecurityToken(mSecurityToken).start()

        // Fyber's own completion and reward notices are turned off; reward feedback goes through
        // rewardListener instead.
        settings.notifyUserOnCompletion(false)
        settings.notifyUserOnReward(false)
        // The callbacks stay null until init runs; if it has not, both ad requests are skipped.
        if (mRequestCallback != null) OfferWallRequester.create(
            mRequestCallback!!
        ).closeOnRedirect(true).request(
            context!!.applicationContext
        )
        if (mRequestVideoCallBack != null) RewardedVideoRequester.create(mRequestVideoCallBack!!)
            .request(context!!.applicationContext)
        // The coin check runs only when some provider has set the shared reward listener.
        if (rewardListener != null) requestReward()
    }

    private fun initListeners() {
        mRequestCallback = object : RequestCallback {
            override fun onAdAvailable(intent: Intent) {
                mOfferwallIntent = intent
                // This flag lets show start the intent from context, which does not have to be an
                // activity.
                if (mOfferwallIntent != null) mOfferwallIntent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (isDebug) Log.d(TAG, "onAdAvailable: ")
            }

            override fun onAdNotAvailable(adFormat: AdFormat) {
                mOfferwallIntent = null
                if (isDebug) Log.d(TAG, "onAdNotAvailable: ")
            }

            override fun onRequestError(requestError: RequestError) {
                mOfferwallIntent = null
                if (isDebug) Log.d(
                    TAG,
                    "onRequestError: $requestError"
                )
            }
        }
        // The video callback only swaps the cached intent and logs nothing; a null intent leaves
        // isVideoAvailable false.
        mRequestVideoCallBack = object : RequestCallback {
            override fun onAdAvailable(intent: Intent?) {
                mVideoIntent = intent
            }

            override fun onAdNotAvailable(adFormat: AdFormat?) {
                mVideoIntent = null
            }

            override fun onRequestError(requestError: RequestError?) {
                mVideoIntent = null
            }
        }
    }


    private fun requestReward() {
        // Errors from this query are only logged, so a failed check shows no dialog and nothing is
        // retried until the next resume.
        VirtualCurrencyRequester.create(object : VirtualCurrencyCallback {
            override fun onError(virtualCurrencyErrorResponse: VirtualCurrencyErrorResponse) {
                if (isDebug) Log.d(
                    TAG,
                    "onError: $virtualCurrencyErrorResponse"
                )
            }

            override fun onSuccess(virtualCurrencyResponse: VirtualCurrencyResponse) {
                val rewardedCoins = virtualCurrencyResponse.deltaOfCoins.toInt()
                // A zero result skips the dialog; for example, a delta of 0 only logs onSuccess.
                if (rewardedCoins != 0) if (rewardListener != null) rewardListener!!.onEarnedCoinsDialog(
                    rewardedCoins
                )
                if (isDebug) Log.d(TAG, "onSuccess: ")
            }

            override fun onRequestError(requestError: RequestError) {
                if (isDebug) Log.d(
                    TAG, "onRequestError: " + requestError
                )
            }
        }).request(
            mActivity!!.get()
        )
    }

    /**
     * This replaces the activity reference without building the callbacks, so init must still have
     * run for ad requests to happen.
     */
    fun setWeakReference(weakReference: WeakReference<Activity>) {
        mActivity = weakReference
    }
}
