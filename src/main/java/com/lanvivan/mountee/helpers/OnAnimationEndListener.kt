/*
 * Callbacks that FlipAnimHelper calls at the midpoint and at the end of a flip.
 */
package com.lanvivan.mountee.helpers

interface OnAnimationEndListener {
    fun onAnimationMiddle()
    fun onAnimationEnd()
}
