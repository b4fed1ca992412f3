/*
 * Fires each reminder receiver with an explicit broadcast and reads the posted notifications back
 * from Robolectric's shadow NotificationManager by trimmed title. The tests expect each reminder
 * to post on a channel it registers, to stay quiet while Prefs turns notifications off or marks
 * the app open, and the lucky box reminder's tap to open GiftFragment. They also expect the main
 * screen to keep one alarm 48 hours ahead, to re-arm it when it fires, and to clear shown
 * reminders when it returns.
 */
package com.lanvivan.mountee

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lanvivan.mountee.frgmentsssssse.GiftFragment
import com.lanvivan.mountee.helpers.Prefs
import com.lanvivan.mountee.notficationasdf.DailyX2Receiver
import com.lanvivan.mountee.notficationasdf.PrizeReceiver
import com.lanvivan.mountee.notficationasdf.TimerPrizeReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RemindersTest : AppTest() {

    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun fire(receiver: Class<out BroadcastReceiver>) {
        // An explicit Intent naming the receiver class reaches only that receiver and needs no
        // action.
        app.sendBroadcast(Intent(app, receiver))
        idle()
    }

    private fun title(notification: Notification) = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().trim()
    private fun titles() = shadowOf(notifications).allNotifications.map { title(it) }

    @Test
    fun eachReminderPostsOnTheChannelItRegisters() {
        val reminders = mapOf(DailyX2Receiver::class.java to "Your Gift Cards are still Here",
                TimerPrizeReceiver::class.java to "Your Timer is Ready", PrizeReceiver::class.java to "Lucky Box is Ready")
        for ((receiver, title) in reminders) {
            fire(receiver)
            // single throws unless exactly one notification has this title, so a duplicate or
            // retitled reminder fails here.
            val notification = shadowOf(notifications).allNotifications.single { title(it) == title }
            assertNotNull(notifications.getNotificationChannel(notification.channelId))
            // Deleted so a later reminder using the same channel id must register it again to
            // pass.
            notifications.deleteNotificationChannel(notification.channelId)
        }
    }

    @Test
    fun remindersStaySilentWhileDisabledOrAppOpen() {
        // The first fire has notifications off; the second has them on but the app marked open.
        Prefs.isNotificationEnable = false
        fire(TimerPrizeReceiver::class.java)
        Prefs.isNotificationEnable = true
        Prefs.isAppNowOpen = true
        fire(PrizeReceiver::class.java)
        assertEquals(0, titles().size)
    }

    @Test
    fun prizeReminderOpensGiftTab() {
        fire(PrizeReceiver::class.java)
        // The shadow of the contentIntent PendingIntent gives back its wrapped Intent, launched as
        // a tap would.
        val open = shadowOf(shadowOf(notifications).allNotifications[0].contentIntent).savedIntent
        val main = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        idle()
        assertTrue(main.current is GiftFragment)
    }

    @Test
    fun dailyReminderIsScheduledEveryTwoDays() {
        val controller = startMain()
        // Adding 60000 ms before integer division absorbs the milliseconds elapsed since
        // scheduling: 172800000 - 5 + 60000 = 172859995, / 3600000 = 48.
        val hours = { (alarms.single().triggerAtMs - System.currentTimeMillis() + 60000) / 3600000 }
        assertEquals(48L, hours())

        alarms.single().operation!!.send()
        idle()
        assertEquals(listOf("Your Gift Cards are still Here"), titles())
        // Still one alarm 48 hours out, so firing replaces the alarm rather than adding one;
        // single would throw on two.
        assertEquals(48L, hours())

        // Titles drop from one to zero, so returning to the foreground clears the posted reminder.
        controller.pause().resume()
        assertEquals(0, titles().size)
    }
}
