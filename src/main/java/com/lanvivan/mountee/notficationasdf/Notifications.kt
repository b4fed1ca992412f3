/*
 * Schedules one-shot wake-up alarms that broadcast to the three notification receivers, each after
 * a delay in milliseconds from now, and can clear every notification the app has posted. Each
 * receiver gets its own PendingIntent. Because of FLAG_UPDATE_CURRENT, scheduling the same
 * receiver again replaces its pending alarm rather than adding a second one.
 */
package com.lanvivan.mountee.notficationasdf

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object Notifications {

    fun clearAllNotifications(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    fun startX2DaysNotifications(context: Context) {
        val pintent = PendingIntent.getBroadcast(context, 0, Intent(context, DailyX2Receiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // 48 × 60 × 60 × 1000 = 172,800,000 ms, which is 48 hours.
        setAlarm(alarm, pintent, 48L * 60L * 60L * 1000L)
    }

    fun startTimerNotifications(context: Context, time: Long) {
        val pintent = PendingIntent.getBroadcast(context, 0, Intent(context, TimerPrizeReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        setAlarm(alarm, pintent, time)
    }

    fun startPrizeNotification(context: Context, time: Long) {
        val pintent = PendingIntent.getBroadcast(context, 0, Intent(context, PrizeReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        setAlarm(alarm, pintent, time)
    }

    /**
     * From M, setAndAllowWhileIdle lets the alarm fire during Doze. From KitKat, plain set became
     * inexact, so setExact keeps the timing. On older versions, plain set is already exact.
     */
    private fun setAlarm(alarmManager: AlarmManager, pendingIntent: PendingIntent, time: Long) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent)
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent)
        }
    }
}
