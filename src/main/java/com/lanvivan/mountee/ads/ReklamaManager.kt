/*
 * Builds one wrapper per ad network (offerwall, rewarded video, banner, interstitial) and sends
 * each request, chosen by enum type, to the matching wrapper. create(context) must run first,
 * because every wrapper stays null until then. init(activity) starts the networks and stores the
 * Activity in a weak reference, which the lifecycle methods onStart and onStop later read. Video
 * requests walk a caller-given priority list, using getVideoAdvertising and isVideoAvailable, and
 * play the first network that has an ad ready. Lifecycle calls and listeners go to each wrapper
 * that exists.
 */
package com.lanvivan.mountee.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.lanvivan.mountee.ads.banner.AdMobBanner
import com.lanvivan.mountee.ads.baseee.BaseVideoAdvertising
import com.lanvivan.mountee.ads.interst.AdMobInterstitial
import com.lanvivan.mountee.ads.offers.FyberOfferwall
import com.lanvivan.mountee.ads.vids.AdColony
import com.lanvivan.mountee.ads.vids.UnityVideo
import com.lanvivan.mountee.another.Toaster

import java.lang.ref.WeakReference

object ReklamaManager {

    /**
     * Null until create; used only to tell the user that no offers or videos are ready.
     */
    private var toaster: Toaster? = null

    /**
     * Becomes true after the first init(activity), so later calls skip starting the networks
     * again.
     */
    private var isInited: Boolean = false

    private var mFyber: FyberOfferwall? = null

    private var mAdColony: AdColony? = null

    private var mUnityVideo: UnityVideo? = null

    private var adMobInterstitial: AdMobInterstitial? = null
    private var adMobBanner: AdMobBanner? = null

    /**
     * A weak reference, so this process-wide object does not keep the Activity alive; onStart,
     * onStop and getString read it with !!, so init or setWeakReference must run before them.
     */
    private var mActivity: WeakReference<Activity>? = null

    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: ReklamaManager
        get() = this

    enum class TypeOfferwall {
        OFFERTORO, ADSCENDMEDIA, MY_OFFERS, NATIVE_X, TAPJOY, TRIAL_PAY, FYBER
    }

    enum class TypeVideo {
        APP_NEXT, AD_COLONY, APP_LOVIN, VUNGLE, FYBER, MEDIATION, UNITY
    }

    enum class TypeInterstitial {
        APP_LOVIN, APP_NEXT, MEDIATION, STARTAPP, GOOGLE
    }

    enum class TypeNativeBanner {
        APP_LOVIN, APP_NEXT
    }

    enum class TypeInit {
        MEDIATION, START_APP, OFFERTORO,
        ADSCENDMEDIA, MY_OFFERS, NATIVE_X, TAPJOY, TRIAL_PAY, FYBER, APP_NEXT_VIDEO, AD_COLONY_VIDEO, APP_LOVIN_VIDEO,
        VUNGLE_VIDEO, APP_LOVIN_INTERSTITIAL, APP_LOVIN_BANNER, REW_MOB, APP_NEXT_BANNER
    }

    /**
     * Only builds the wrappers and starts no network; if create runs again after init, the new
     * wrappers are not started by init(activity), because isInited is already true.
     */
    fun create(context: Context) {
        toaster = Toaster(context)

        mFyber = FyberOfferwall(context, "YOUR_FYBER_APP_ID", "YOUR_FYBER_SECURITY_TOKEN")
        mAdColony = AdColony(context, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID")

        mUnityVideo = UnityVideo(context, "YOUR_UNITY_GAME_ID", 35)
        adMobBanner = AdMobBanner(context, "YOUR_ADMOB_APP_ID")
        adMobInterstitial = AdMobInterstitial(context, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
    }

    /**
     * On the first call all five wrappers get init; later calls only replace the stored weak
     * reference and do not pass it to the wrappers, which setWeakReference does.
     */
    fun init(activity: Activity) {
        if (!isInited) {
            mFyber?.init(activity)
            mAdColony?.init(activity)
            mUnityVideo?.init(activity)

            adMobBanner?.init(activity)
            adMobInterstitial?.init(activity)
        }

        isInited = true
        mActivity = WeakReference(activity)
    }

    /**
     * Ignores isInited and starts one network again; only FYBER and AD_COLONY_VIDEO do anything,
     * and every other TypeInit falls into the empty branch.
     */
    fun init(activity: Activity, typeInit: TypeInit) {
        when (typeInit) {
            TypeInit.FYBER -> mFyber?.init(activity)
            TypeInit.AD_COLONY_VIDEO -> mAdColony?.init(activity)
            else -> {
            }
        }
    }

    fun initBanner(view: ViewGroup) {
        adMobBanner?.showBanner(view)
    }

    fun isInited(): Boolean {
        return isInited
    }

    /**
     * Only GOOGLE reaches a wrapper; any other type returns without showing anything.
     */
    fun showInterstitial(callbacks: InterstitialListener, typeInterstitial: TypeInterstitial) {
        when (typeInterstitial) {
            TypeInterstitial.GOOGLE -> adMobInterstitial?.show()
        }
    }

    /**
     * For any type but FYBER, isOfferwallAvailable returns false, so TAPJOY for example shows the
     * no-offers toast.
     */
    fun showOfferwall(typeOfferwall: TypeOfferwall) {
        val offerwallAvailable = isOfferwallAvailable(typeOfferwall)
        if (offerwallAvailable!!) {
            when (typeOfferwall) {
                TypeOfferwall.FYBER -> mFyber?.show()
                else -> {
                }
            }
        } else {
            toaster?.printToast("There are no offers available currently. Come back later", Toaster.ToastType.INFO)
        }
    }

    // Tries the networks in the given order and shows the first available video.
    fun showVideo(coins: Int, showType: BaseVideoAdvertising.ShowType, vararg rotation: ReklamaManager.TypeVideo) {
        // For rotation (UNITY, AD_COLONY) where only AdColony has an ad ready, index 0 is skipped
        // and index 1 plays and returns; with an empty rotation the loop never runs and no toast
        // appears.
        for (i in rotation.indices) {
            val baseVideoAdvertising = getVideoAdvertising(rotation[i])
            if (baseVideoAdvertising != null && isVideoAvailable(rotation[i])) {
                // Only DOUBLE and FIX pass the coins amount on to the wrapper; the other show
                // types take no amount.
                when (showType) {
                    BaseVideoAdvertising.ShowType.STANDARD -> {
                        baseVideoAdvertising.standardShow()
                        return
                    }
                    BaseVideoAdvertising.ShowType.DOUBLE -> {
                        baseVideoAdvertising.doubleRewardShow(coins)
                        return
                    }
                    BaseVideoAdvertising.ShowType.SPIN -> {
                        baseVideoAdvertising.spinRewardShow()
                        return
                    }
                    BaseVideoAdvertising.ShowType.FIX -> {
                        baseVideoAdvertising.fixRewardShow(coins)
                        return
                    }
                    BaseVideoAdvertising.ShowType.GIFTBOX -> {
                        baseVideoAdvertising.giftBoxShow()
                        return
                    }
                }
            }
            // Reached only when no earlier entry returned, so the toast appears once, after the
            // last network has been tried.
            if (i == rotation.size - 1) {
                toaster?.printToast("There are no videos available currently. Come back later", Toaster.ToastType.INFO)
            }
        }
    }

    /**
     * Same walk as showVideo, fixed to the spin reward, and the user sees no message when no
     * network is ready.
     */
    fun showSpinRewardVideo(vararg rotation: TypeVideo) {
        for (i in rotation.indices) {
            val baseVideoAdvertising = getVideoAdvertising(rotation[i])
            if (baseVideoAdvertising != null && isVideoAvailable(rotation[i])) {
                baseVideoAdvertising.spinRewardShow()
                return
            }
            if (i == rotation.size - 1) {
            }
        }
    }

    /**
     * Same walk, fixed to the standard reward, with a toast after the last entry fails.
     */
    fun showStandardRewardVideo(vararg rotation: TypeVideo) {
        for (i in rotation.indices) {
            val baseVideoAdvertising = getVideoAdvertising(rotation[i])
            if (baseVideoAdvertising != null && isVideoAvailable(rotation[i])) {
                baseVideoAdvertising.standardShow()
                return
            }
            if (i == rotation.size - 1) {
                toaster?.printToast("This reward video sponsor is not available currently. Come back later", Toaster.ToastType.INFO)

            }
        }
    }

    /**
     * Same walk, fixed to the gift-box reward.
     */
    fun showGiftBoxRewardVideo(vararg rotation: TypeVideo) {
        for (i in rotation.indices) {
            val baseVideoAdvertising = getVideoAdvertising(rotation[i])
            if (baseVideoAdvertising != null && isVideoAvailable(rotation[i])) {
                baseVideoAdvertising.giftBoxShow()
                return
            }
            if (i == rotation.size - 1) {
                toaster?.printToast("This reward video sponsor is not available currently. Come back later", Toaster.ToastType.INFO)
            }
        }
    }

    /**
     * Only GOOGLE can return true; it dereferences the wrapper with !!, so it needs create to have
     * run.
     */
    fun isInterstitialAvailable(typeInterstitial: TypeInterstitial): Boolean {
        return when (typeInterstitial) {
            TypeInterstitial.GOOGLE -> adMobInterstitial!!.isAvailable()
            else -> false
        }
    }

    /**
     * Only UNITY, FYBER and AD_COLONY map to a wrapper, and these are the same three that
     * getVideoAdvertising returns, so any other TypeVideo is always skipped by the show loops.
     */
    fun isVideoAvailable(typeVideo: TypeVideo): Boolean {
        return when (typeVideo) {
            TypeVideo.UNITY -> mUnityVideo!!.isAvailable()
            TypeVideo.FYBER -> mFyber!!.isVideoAvailable
            TypeVideo.AD_COLONY -> mAdColony!!.isAvailable()
            else -> false
        }
    }

    /**
     * Passes the resume and pause events to every wrapper except the banner.
     */
    fun onResume() {
        mFyber?.onResume()
        mAdColony?.onResume()
        mUnityVideo?.onResume()
        adMobInterstitial?.onResume()

    }

    fun onPause() {
        mFyber?.onPause()
        mAdColony?.onPause()
        mUnityVideo?.onPause()
        adMobInterstitial?.onPause()
    }


    /**
     * Each call reads the Activity from the weak reference and throws if it was never set or has
     * been collected.
     */
    fun onStart() {
        mFyber?.onStart(mActivity!!.get()!!)
        mAdColony?.onStart(mActivity!!.get()!!)
        mUnityVideo?.onStart(mActivity!!.get()!!)
        adMobInterstitial?.onStart(mActivity!!.get()!!)
    }

    fun onStop() {
        mFyber?.onStop(mActivity!!.get()!!)
        mAdColony?.onStop(mActivity!!.get()!!)
        mUnityVideo?.onStop(mActivity!!.get()!!)
        adMobInterstitial?.onStop(mActivity!!.get()!!)
    }

    /**
     * Only the three video-capable wrappers get the listener; the AdMob wrappers take no reward
     * callbacks.
     */
    fun setRewardListener(rewardListener: RewardListener) {
        mFyber?.rewardListener = rewardListener
        mAdColony?.rewardListener = rewardListener
        mUnityVideo?.rewardListener = rewardListener
    }

    fun setVideoPlayedListener(videoListener: GiftBoxVideoListener) {
        mAdColony?.giftVideoListener = videoListener
        mFyber?.giftVideoListener = videoListener
        mUnityVideo?.giftVideoListener = videoListener
    }


    /**
     * One WeakReference object is shared by four wrappers, so all of them see the same Activity.
     */
    fun setWeakReference(activity: Activity) {
        mActivity = WeakReference(activity)
        mAdColony?.setWeakReference(mActivity!!)
        mFyber?.setWeakReference(mActivity!!)
        mUnityVideo?.setWeakReference(mActivity!!)
        adMobInterstitial?.setWeakReference(mActivity!!)
    }

    /**
     * Returns null when the Fyber wrapper was never created, and false for any type other than
     * FYBER.
     */
    private fun isOfferwallAvailable(typeOfferwall: TypeOfferwall): Boolean? {
        return when (typeOfferwall) {
            TypeOfferwall.FYBER -> if (mFyber != null) mFyber!!.isAvailable() else null

            else -> false
        }

    }

    /**
     * The Fyber offerwall wrapper also serves as the Fyber video source, so FYBER maps to mFyber
     * here too.
     */
    private fun getVideoAdvertising(typeVideo: ReklamaManager.TypeVideo): BaseVideoAdvertising? {
        return when (typeVideo) {
            TypeVideo.FYBER -> mFyber
            TypeVideo.UNITY -> mUnityVideo
            TypeVideo.AD_COLONY -> mAdColony
            else -> null
        }
    }

    /**
     * Resolves the string resource through the stored Activity, so it needs a live Activity.
     */
    private fun getString(id: Int): String {
        return mActivity!!.get()!!.resources.getString(id)
    }
}
