/*
 * Declares one no-argument callback for implementers to react to a close event.
 */
package com.lanvivan.mountee.ads

interface InterstitialListener {
    fun onClose()
}
