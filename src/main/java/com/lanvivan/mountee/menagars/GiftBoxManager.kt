/*
 * Counts watched videos up to 10 and runs a countdown to a box deadline kept in Prefs, publishing
 * the remaining time as formatted text. A java.util.Timer thread recomputes the remaining time
 * each second. stopTimer can be reached from that thread or from the main thread, and it resets
 * the text to zero and drops the Timer.
 */
package com.lanvivan.mountee.menagars

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Looper
import com.lanvivan.mountee.another.getTime
import com.lanvivan.mountee.helpers.Prefs
import java.util.Timer
import java.util.TimerTask

class GiftBoxManager: ViewModel() {
    private var timer: Timer? = null
    private var timerTimeNow: Long? = null
    private var timerBox: MutableLiveData<String>? = MutableLiveData()

    var videoViewed: MutableLiveData<Int>? = MutableLiveData()
        get() {
            field?.value = Prefs.videoWatchCount
            return field
        }
        private set

    /**
     * The count stays capped at 10: stepping from 9 to 10, or calling when it is already 10,
     * zeroes the deadline and stops the timer.
     */
    fun addVideoViewed() {
        if (Prefs.videoWatchCount < 10) {
            Prefs.videoWatchCount++
            if (Prefs.videoWatchCount == 10) {
                Prefs.timerBox = 0L
                stopTimer()
            }
        } else {
            Prefs.timerBox = 0L
            stopTimer()
        }
        videoViewed?.value = Prefs.videoWatchCount
    }

    init {
        timerBox?.value = getTime(0L)
    }

    /**
     * Prefs.timerBox is an absolute deadline in epoch milliseconds. The remaining time is shown
     * at once, and ticks run only while the deadline is still ahead.
     */
    fun startTimer() {
        // Cancels any running Timer first, so repeated calls, such as one from each getBoxTime,
        // never leave two ticking.
        stopTimer()
        timerTimeNow = Prefs.timerBox - System.currentTimeMillis()
        if (timerTimeNow!! > 0) {
            timerBox?.value = getTime(timerTimeNow!!)
        } else {
            timerBox?.value = getTime(0L)
        }
        if (Prefs.timerBox > System.currentTimeMillis()) {
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // Each tick posts the value from the previous tick before recomputing it; once
                    // the value is 0 or less, the task stops its own Timer.
                    if (timerTimeNow!! > 0) {
                        timerBox?.postValue(getTime(timerTimeNow!!))
                        timerTimeNow = Prefs.timerBox - System.currentTimeMillis()
                    } else stopTimer()
                }
            }, 0, 1000L)
        }
    }

    fun getBoxTime(): LiveData<String> {
        startTimer()
        return timerBox!!
    }

    override fun onCleared() {
        super.onCleared()
        stopTimer()
    }

    fun stopTimer() {
        // setValue works only on the main thread, so calls that come from the timer thread post
        // the value instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            timerBox?.setValue(getTime(0L))
        } else {
            timerBox?.postValue(getTime(0L))
        }

        if (timer != null) {
            timer?.cancel()
            timer?.purge()
            timer = null
        }
    }
}
