/*
 * Shows short FancyToast messages styled by a ToastType, keeping at most one of this instance's
 * toasts on screen. The Context is held only through a WeakReference, so a Toaster never keeps it
 * alive. Once the Context is collected, printToast still cancels the previous toast but shows
 * nothing new. Each call cancels the earlier toast before it builds the next one.
 */
package com.lanvivan.mountee.another

import android.content.Context
import android.widget.Toast
import com.shashank.sony.fancytoastlib.FancyToast
import java.lang.ref.WeakReference

class Toaster(context: Context) {
    private var mContext: WeakReference<Context>
    private var toast: Toast? = null

    init {
        mContext = WeakReference<Context>(context)
    }

    fun printToast(string: String, type: ToastType) {
        // Cancelling first means rapid calls replace the visible message instead of queueing
        // behind it.
        toast?.cancel()
        when (type) {
            ToastType.SUCCESS -> {
                // Each branch checks the reference because the Context may be collected at any
                // time.
                if (mContext.get() != null) {
                    toast = FancyToast.makeText(mContext.get()!!, string, FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false)
                    toast?.show()
                }

            }

            ToastType.INFO -> {
                if (mContext.get() != null) {
                    toast = FancyToast.makeText(mContext.get()!!, string, FancyToast.LENGTH_SHORT, FancyToast.INFO, false)
                    toast?.show()
                }

            }

            ToastType.WARNING -> {
                if (mContext.get() != null) {
                    toast = FancyToast.makeText(mContext.get()!!, string, FancyToast.LENGTH_SHORT, FancyToast.WARNING, false)
                    toast?.show()
                }

            }

            ToastType.ERROR -> {
                if (mContext.get() != null) {
                    toast = FancyToast.makeText(mContext.get()!!, string, FancyToast.LENGTH_SHORT, FancyToast.ERROR, false)
                    toast?.show()
                }

            }
        }
    }

    enum class ToastType {
        SUCCESS, ERROR, WARNING, INFO
    }
}
