package com.lanvivan.mountee.another

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object UtilRate {

    // True once the user has been sent to the store page, until checkAppWasRated reports it.
    private var sentToRate = false

    /**
     * Opens the app's store page. Offline, or with nothing to open it, onRateStart gets false.
     * The flag is false at the only call and changes nothing here.
     */
    fun rateApp(context: Context, flag: Boolean, callbacks: StartRateCallbacks) {
        if (!isOnline(context)) {
            callbacks.onRateStart(false)
            return
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)))
            sentToRate = true
            callbacks.onRateStart(true)
        } catch (e: ActivityNotFoundException) {
            callbacks.onRateStart(false)
        }
    }

    fun checkAppWasRated(callbacks: RateRewardCallbacks) {
        if (sentToRate) {
            sentToRate = false
            callbacks.onRewardedRateSuccess()
        }
    }
}
