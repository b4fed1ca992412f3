/*
 * Shows a reminder notification when its alarm fires and then arms the same alarm again, so it
 * repeats every 48 hours. The notification opens MainActivity. It is posted only when
 * notifications are enabled in Prefs and the app is not marked as open. It uses the same channel
 * ID as the other receivers in this package.
 */
package com.lanvivan.mountee.notficationasdf

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.lanvivan.mountee.MainActivity
import com.lanvivan.mountee.R
import com.lanvivan.mountee.another.getEmojiByUnicode
import com.lanvivan.mountee.helpers.Prefs

class DailyX2Receiver : BroadcastReceiver() {

    val NOTIFICATION_CHANNEL_ID = "99885566"

    /**
     * A broadcast can start the process with nothing else set up, so Prefs is initialised before
     * its flags are read.
     */
    override fun onReceive(context: Context, i: Intent) {
        Prefs.init(context)

        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 and no action make this PendingIntent match the one TimerPrizeReceiver
        // builds, since both wrap the same MainActivity intent.
        val pIntent = PendingIntent.getActivity(context, 0, intent, 0)

        var notifyBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pIntent)
                .setAutoCancel(true)

        notifyBuilder = notifyBuilder.setContentTitle(" Your Gift Cards are still Here ")
                .setContentText("Don't Miss them!${getEmojiByUnicode(0x1F4B8)}")

        val notificationManager = NotificationManagerCompat.from(context)
        // Channels exist only from Android O; creating one whose ID already exists keeps the
        // existing channel, so repeating this on each broadcast adds no channels.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "PSN Fluent", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(notificationChannel)
            notifyBuilder.setChannelId(NOTIFICATION_CHANNEL_ID)
        }
        if (Prefs.isNotificationEnable) if (!Prefs.isAppNowOpen)
            notificationManager.notify(NOTIFY_ID, notifyBuilder.build())

        // Rescheduling happens whether or not anything was shown, so the 48-hour cycle continues
        // while notifications are disabled or the app is open.
        Notifications.startX2DaysNotifications(context)
    }

    companion object {
        private const val NOTIFY_ID = 4587351
    }
}
