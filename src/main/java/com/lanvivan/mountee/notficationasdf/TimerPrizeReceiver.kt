/*
 * Posts the notification that the timer reward is ready when its alarm fires, opening
 * MainActivity. Like PrizeReceiver, it does not reschedule itself; its alarm is armed through
 * Notifications.startTimerNotifications. Display depends on Prefs: notifications must be enabled
 * and the app not marked as open, otherwise the broadcast ends with nothing shown.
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

class TimerPrizeReceiver : BroadcastReceiver() {

    val NOTIFICATION_CHANNEL_ID = "99885566"

    override fun onReceive(context: Context, i: Intent) {
        // A broadcast can start the process cold, so Prefs is initialised before its flags are
        // read.
        Prefs.init(context)

        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // This intent and request code are identical to DailyX2Receiver's, so taps on either
        // notification resolve to the same PendingIntent.
        val pIntent = PendingIntent.getActivity(context, 0, intent, 0)

        var notifyBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pIntent)
                .setAutoCancel(true)

        notifyBuilder = notifyBuilder.setContentTitle("Your Timer is Ready ")
                .setContentText("Take 150 Tokens Now!${getEmojiByUnicode(0x1F4B0)}")

        val notificationManager = NotificationManagerCompat.from(context)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "PSN Fluent", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(notificationChannel)
            notifyBuilder.setChannelId(NOTIFICATION_CHANNEL_ID)
        }
        if (Prefs.isNotificationEnable) if (!Prefs.isAppNowOpen)
            notificationManager.notify(NOTIFY_ID, notifyBuilder.build())
    }

    companion object {
        /**
         * Kept distinct from the other receivers' IDs, so notify replaces only this receiver's own
         * earlier notification.
         */
        private const val NOTIFY_ID = 32131323
    }
}
