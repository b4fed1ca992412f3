/*
 * Flips a view like a card by shrinking its horizontal scale to zero, swapping its image at the
 * midpoint, then scaling it back to full width. Two animators are chained: when the shrink ends it
 * calls the listener's middle callback, changes the image only for an ImageView, and starts the
 * grow, and the end of the grow calls the listener's end callback.
 */
package com.lanvivan.mountee.helpers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

class FlipAnimHelper {
    /**
     * newImage is a drawable resource id; it has no effect unless the view is an ImageView.
     */
    fun makeAnim(view: View, newImage: Int, listener: OnAnimationEndListener?) {
        val scaleDown = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f)
        val scaleUp = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f)

        scaleDown.interpolator = DecelerateInterpolator()
        scaleUp.interpolator = AccelerateDecelerateInterpolator()

        scaleDown.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Runs before the image is swapped, while the view is at zero width.
                listener?.onAnimationMiddle()
                if (view is ImageView)
                    view.setImageResource(newImage)
                scaleUp.start()
            }
        })
        scaleUp.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                listener?.onAnimationEnd()
            }
        })

        scaleDown.start()
    }
}
