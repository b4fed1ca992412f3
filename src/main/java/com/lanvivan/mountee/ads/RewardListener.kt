/*
 * Callback that receives a coin count; FyberOfferwall calls it only with a nonzero coin delta from
 * its currency check.
 */
package com.lanvivan.mountee.ads

interface RewardListener {
    fun onEarnedCoinsDialog(coins: Int?)
}
