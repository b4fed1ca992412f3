/*
 * Common base for ad providers: it holds a replaceable context, a debug flag, and lifecycle hooks
 * that by default only log when isDebug is true. The reward and gift-box listener properties read
 * and write companion-object fields. Setting a listener on any instance therefore makes it visible
 * to every provider, and FyberOfferwall relies on this when it reports coins and video plays.
 */
package com.lanvivan.mountee.ads.baseee

import android.app.Activity
import android.content.Context
import android.util.Log
import com.lanvivan.mountee.ads.GiftBoxVideoListener
import com.lanvivan.mountee.ads.RewardListener

abstract class BaseAdvertising(context: Context) {

    /**
     * TAG is the runtime class name, so each subclass logs under its own name.
     */
    protected val TAG :String = javaClass.name


    var context: Context? = context
        private set

    protected var isDebug: Boolean = false
    protected var isInited: Boolean = false

    var rewardListener: RewardListener?
        get() = mRewardListener
        set(value) {
            mRewardListener = value
        }

    var giftVideoListener: GiftBoxVideoListener?
        get() = mGiftBoxVideoListener
        set(value) {
            mGiftBoxVideoListener = value
        }

    open fun setmContext(mContext: Context) {
        this.context = mContext
    }
    companion object {
        // Listeners are shared by all ad providers
        private var mRewardListener: RewardListener? = null
        private var mGiftBoxVideoListener: GiftBoxVideoListener? = null
    }

    open fun onResume() {
        if (isDebug) Log.d(TAG, "onResume: ")
    }

    open fun onPause() {
        if (isDebug) Log.d(TAG, "onPause: ")

    }

    open fun onStart(activity: Activity) {
        if (isDebug) Log.d(TAG, "onStart: ")

    }

    open fun onStop(activity: Activity) {
        if (isDebug) Log.d(TAG, "onStop: ")

    }


    protected fun getUserID(): String {
        return "";
    }

    abstract fun isAvailable(): Boolean


}
