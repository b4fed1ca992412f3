/*
 * Extends the base with one abstract entry point per video-reward style, matching the ShowType
 * values, plus a protected showType slot for subclasses.
 */
package com.lanvivan.mountee.ads.baseee

import android.content.Context

abstract class BaseVideoAdvertising(context: Context) : BaseAdvertising(context) {

    protected var showType: ShowType? = null

    enum class ShowType {
        STANDARD,
        FIX,
        SPIN,
        DOUBLE,
        GIFTBOX
    }

    abstract fun standardShow()

    abstract fun fixRewardShow(reward: Int)

    abstract fun spinRewardShow()

    abstract fun doubleRewardShow(reward: Int)

    abstract fun giftBoxShow()

}
