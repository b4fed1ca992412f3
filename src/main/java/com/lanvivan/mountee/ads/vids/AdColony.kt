/*
 * Plays AdColony interstitial videos as rewarded ads and pays the reward that matches how each
 * video was started. `init` must run first: it builds both listeners, configures the SDK with the
 * shared IDs, registers the reward listener and requests an interstitial. When a request fills,
 * the stored interstitial makes `isAvailable` true. Each show method sets `showType` (and
 * `mReward` for fixed or doubled rewards) before `show` plays the ad and requests the next one.
 * The reward callback later reads `showType` to choose the payout.
 */
package com.lanvivan.mountee.ads.vids

import android.app.Activity
import android.content.Context
import android.util.Log

import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyRewardListener
import com.lanvivan.mountee.ads.baseee.BaseVideoAdvertising

import java.lang.ref.WeakReference

class AdColony(context: Context, appID: String, zoneID: String) : BaseVideoAdvertising(context) {

    init {
        mAppID = appID
        mZoneID = zoneID
        isDebug = true
    }

    /**
     * The IDs live in the companion object, so every instance shares them, and constructing
     * another instance replaces the IDs that earlier instances use in `init` and `show`.
     */
    companion object {
        private var mAppID: String? = null
        private var mZoneID: String? = null
    }

    /**
     * The activity is held weakly, but `init` dereferences it with `!!`, so it must still be alive
     * then.
     */
    private var mActivity: WeakReference<Activity>? = null
    /**
     * Null means no ad is ready. `onRequestFilled` sets it and `show` clears it.
     */
    private var mAdColonyInterstitial: AdColonyInterstitial? = null

    /**
     * Holds the base amount for FIX and DOUBLE shows. After a doubled payout it is zeroed.
     */
    private var mReward = 0
    private var mAdColonyInterstitialListener: AdColonyInterstitialListener? = null
    private var mAdColonyRewardListener: AdColonyRewardListener? = null


    override fun isAvailable(): Boolean {
        return mAdColonyInterstitial != null
    }

    override fun giftBoxShow() {
        if (isAvailable()) {
            showType = ShowType.GIFTBOX
            show()
        }
    }

    /**
     * The listeners must be built before `init` hands them to the SDK with `!!`.
     */
    private fun initListeners() {
        mAdColonyInterstitialListener = object : AdColonyInterstitialListener() {
            override fun onRequestFilled(adColonyInterstitial: AdColonyInterstitial) {
                mAdColonyInterstitial = adColonyInterstitial
                if (isDebug)
                    Log.d(TAG, "onRequestFilled")
            }
        }
        // Every reward callback resets the type to STANDARD, whichever branch ran. Only a
        // successful reward pays.
        mAdColonyRewardListener = AdColonyRewardListener { adColonyReward ->
            if (adColonyReward?.success() == true) showType?.let {
                when (it) {
                    ShowType.STANDARD -> rewardListener?.onEarnedCoinsDialog(adColonyReward.rewardAmount)
                    ShowType.GIFTBOX -> giftVideoListener?.onVideoPlayed()
                    ShowType.FIX -> rewardListener?.onEarnedCoinsDialog(mReward)
                    // The zeroing runs only when `rewardListener` is set. Without a listener,
                    // `mReward` keeps its value.
                    ShowType.DOUBLE -> rewardListener?.let { it.onEarnedCoinsDialog(mReward * 2); mReward = 0 }
                    else -> {}
                }
            }
            showType = ShowType.STANDARD
        }
    }

    /**
     * The listeners are created before `configure`, and the first request goes out only after the
     * SDK has been configured.
     */
    fun init(activity: Activity) {
        mActivity = WeakReference(activity)
        initListeners()
        com.adcolony.sdk.AdColony.configure(mActivity?.get()!!, mAppID!!, mZoneID!!)
        com.adcolony.sdk.AdColony.setRewardListener(mAdColonyRewardListener!!)
        com.adcolony.sdk.AdColony.requestInterstitial(mZoneID!!, mAdColonyInterstitialListener!!)
        if (isDebug)
            Log.d(TAG, "init: ${activity.javaClass.name}")
    }

    /**
     * Callers check `isAvailable` first. Clearing the field before the new request keeps
     * `isAvailable` false until the next fill arrives.
     */
    private fun show() {
        mAdColonyInterstitial!!.show()
        mAdColonyInterstitial = null
        com.adcolony.sdk.AdColony.requestInterstitial(mZoneID!!, mAdColonyInterstitialListener!!)
    }

    override fun standardShow() {
        if (isAvailable()) {
            showType = ShowType.STANDARD
            show()
        }
        Log.d(TAG, "standardShow")
    }

    override fun fixRewardShow(reward: Int) {
        if (isAvailable()) {
            mReward = reward
            showType = ShowType.FIX
            show()
        }
        Log.d(TAG, "fixRewardShow. Reward:$reward")
    }

    override fun doubleRewardShow(reward: Int) {
        if (isAvailable()) {
            mReward = reward
            showType = ShowType.DOUBLE
            show()
        }
        // mReward keeps the original and the reward callback pays it doubled: reward 50 logs and
        // pays 100.
        Log.d(TAG, "doubleRewardShow. Reward:${reward * 2}")
    }

    /**
     * The reward callback has no SPIN branch, so a spin view pays nothing and only resets
     * `showType`.
     */
    override fun spinRewardShow() {
        if (isAvailable()) {
            showType = ShowType.SPIN
            show()
        }

        Log.d(TAG, "spinRewardShow")
    }

    /**
     * `init` overwrites this reference with a new one.
     */
    fun setWeakReference(weakReference: WeakReference<Activity>) {
        this.mActivity = weakReference
    }


}
