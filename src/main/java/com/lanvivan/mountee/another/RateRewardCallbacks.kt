/*
 * Single-method listener that receives a no-argument reward notification from its caller.
 */
package com.lanvivan.mountee.another

interface RateRewardCallbacks {
    fun onRewardedRateSuccess()
}
