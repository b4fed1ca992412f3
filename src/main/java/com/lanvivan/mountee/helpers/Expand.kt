/*
 * Animates a view open from nearly zero height to the height its content wraps to, or closed from
 * its last measured height until it is hidden, by changing its layout height each frame and
 * requesting layout. The two functions work on their own view and share no state, and each sets
 * its duration from the view's height in density-independent pixels.
 */
package com.lanvivan.mountee.helpers

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

fun expand(v: View) {
    // Measured at the parent's width, with the height left free to wrap the content
    v.measure(View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

    // Read right after the measure above, so it is the full content height at the parent's current
    // width.
    val targetHeight = v.measuredHeight

    // Starting at 1 pixel lets the view turn visible without showing its full height before the
    // first frame.
    v.layoutParams.height = 1
    v.visibility = View.VISIBLE

    val expandAnim = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            v.layoutParams.height = when {
                // The final frame uses WRAP_CONTENT instead of the measured pixel value, so the
                // view still follows later changes to its content.
                interpolatedTime == 1f -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> (targetHeight * interpolatedTime).toInt()
            }
            v.requestLayout()
        }

        override fun willChangeBounds() = true
    }

    // One millisecond per dp of height: 300 px at density 2 gives 150 ms.
    expandAnim.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
    v.startAnimation(expandAnim)
}

fun collapse(v: View) {
    // Taken from the last measure pass.
    val initialHeight = v.measuredHeight
    val collapseAnim = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            when {
                // The last frame hides the view with GONE instead of setting height to zero;
                // expand later sets the height again itself.
                interpolatedTime == 1f -> v.visibility = View.GONE
                else -> {
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }
        }

        override fun willChangeBounds() = true
    }

    collapseAnim.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
    v.startAnimation(collapseAnim)
}
