/*
 * Single-method listener that receives one Boolean success flag from its caller.
 */
package com.lanvivan.mountee.another

interface StartRateCallbacks {
    fun onRateStart(success: Boolean)
}
