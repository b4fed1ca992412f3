/*
 * Plays Unity Ads videos as rewarded ads. The constructor stores the game key and the default
 * reward, then builds the SDK listener. `init` keeps the activity and initializes the SDK if it is
 * not ready. Each show method checks readiness, sets `showType` and plays the video. The finish
 * callback then pays by `showType` unless the viewer skipped.
 */
package com.lanvivan.mountee.ads.vids

import android.app.Activity
import android.content.Context

import com.lanvivan.mountee.ads.baseee.BaseVideoAdvertising
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds

import java.lang.ref.WeakReference

class UnityVideo : BaseVideoAdvertising {
    /**
     * Secondary constructor bodies run after all property initializers, so the null defaults
     * declared at the class end cannot overwrite these assignments or the listener.
     */
    constructor(context: Context, UNITY_KEY: String, defReward: Int?) : super(context) {
        this.UNITY_KEY = UNITY_KEY
        this.defReward = defReward
        initListeners()
    }

    private val UNITY_KEY:String

    private var mWeakReference: WeakReference<Activity>? =  null

    /**
     * Readiness comes from the global `UnityAds` state, not from this instance.
     */
    override fun isAvailable(): Boolean {
        return UnityAds.isReady()
    }

    override fun giftBoxShow() {
        if (isAvailable()) {
            showType = ShowType.GIFTBOX
            showVideo()
        }
    }

    /**
     * `init` must run before any show, because `loadVideo` and `showVideo` dereference
     * `mWeakReference` with `!!`.
     */
    fun init(activity: Activity) {
        this.mWeakReference = WeakReference(activity)
        loadVideo()
    }

    override fun standardShow() {
        if (isAvailable()) {
            showType = ShowType.STANDARD
            showVideo()
        }
    }

    override fun fixRewardShow(reward: Int) {
        if (isAvailable()) {
            showType = ShowType.FIX
            this.mReward = reward
            showVideo()
        }
    }

    override fun doubleRewardShow(reward: Int) {

    }

    override fun spinRewardShow() {
        if (isAvailable()) {
            showType = ShowType.SPIN
            showVideo()
        }
    }

    fun setWeakReference(weakReference: WeakReference<Activity>) {
        this.mWeakReference = weakReference
    }

    /**
     * Initialization is skipped when the SDK already reports ready. Later callbacks arrive at
     * `unityAdsListener`.
     */
    private fun loadVideo() {
        if (!UnityAds.isReady()) {
            UnityAds.initialize(mWeakReference!!.get(), UNITY_KEY, unityAdsListener)
        }
    }

    /**
     * The else branch is reached only if readiness changed after the caller's check. In that case
     * no video plays, and initialization is attempted again.
     */
    private fun showVideo() {
        if (UnityAds.isReady()) {
            UnityAds.show(mWeakReference!!.get())
        } else {
            loadVideo()
        }
    }

    private fun initListeners() {
        unityAdsListener = object : IUnityAdsListener {
            override fun onUnityAdsReady(s: String) {

            }

            override fun onUnityAdsStart(s: String) {

            }

            override fun onUnityAdsFinish(s: String, finishState: UnityAds.FinishState) {
                // Any finish state other than SKIPPED counts toward payment.
                if (finishState != UnityAds.FinishState.SKIPPED) {
                    // `showType` is never reset here, so it keeps the last show's type. SPIN falls
                    // to the empty branch and pays nothing.
                    showType?.let {
                        when (it) {
                            // Standard shows pay defReward from the constructor; a fixed show
                            // pays its own amount.
                            ShowType.STANDARD -> rewardListener!!.onEarnedCoinsDialog(defReward)
                            // For example, `fixRewardShow(30)` pays 30 when the video finishes
                            // unskipped.
                            ShowType.FIX -> rewardListener!!.onEarnedCoinsDialog(mReward)
                            ShowType.GIFTBOX -> giftVideoListener!!.onVideoPlayed()
                            else -> {}
                        }
                    }
                }
            }

            override fun onUnityAdsError(unityAdsError: UnityAds.UnityAdsError, s: String) {

            }
        }
    }

    private var defReward: Int? = null
    /**
     * Only `fixRewardShow` sets this value, and it is kept after payment.
     */
    private var mReward = 0
    private var unityAdsListener: IUnityAdsListener? = null
}
