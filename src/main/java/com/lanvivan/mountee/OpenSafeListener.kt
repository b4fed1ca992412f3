/*
 * Callback that MainActivity.showBox uses to ask the gift screen to open its safe.
 */
package com.lanvivan.mountee

interface OpenSafeListener {

    fun openSafeInGiftFragment()

}
