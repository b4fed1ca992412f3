/*
 * Callback that FyberOfferwall calls right after it launches a gift-box video activity.
 */
package com.lanvivan.mountee.ads

interface GiftBoxVideoListener {
    fun onVideoPlayed()
}
