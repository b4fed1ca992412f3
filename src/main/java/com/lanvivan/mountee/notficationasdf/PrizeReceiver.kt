/*
 * Posts a notification that a box is ready when its alarm fires, opening MainActivity with the
 * action OPEN_GIFT. Unlike DailyX2Receiver, it schedules nothing further, so each later
 * notification needs a new Notifications.startPrizeNotification call. It shows only when Prefs has
 * notifications enabled and the app is not marked as open.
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
import android.util.Log
import com.lanvivan.mountee.MainActivity
import com.lanvivan.mountee.R
import com.lanvivan.mountee.another.getEmojiByUnicode
import com.lanvivan.mountee.helpers.Prefs

class PrizeReceiver : BroadcastReceiver() {

    val NOTIFICATION_CHANNEL_ID = "99885566"

    /**
     * Prefs is initialised first because this broadcast may arrive before anything else in the
     * process has set it up.
     */
    override fun onReceive(context: Context, i: Intent) {
        Log.d("Log.d", " onRECEIVE PrizeReceiver")
        Prefs.init(context)
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The action makes this intent differ from the other receivers' MainActivity intents, so
        // its PendingIntent stays separate even with the shared request code 0.
        intent.action = "OPEN_GIFT"

        val pIntent = PendingIntent.getActivity(context, 0, intent, 0)

        var notifyBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pIntent)
                .setAutoCancel(true)

        notifyBuilder = notifyBuilder.setContentTitle("Lucky Box is Ready  ")
                .setContentText("Open it Now! ${getEmojiByUnicode(0x1F929)}")

        val notificationManager = NotificationManagerCompat.from(context)
        // Channel setup mirrors the other receivers and uses the same channel ID, so all three
        // notifications share one channel; recreating an existing channel adds nothing.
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
         * Distinct from the other receivers' IDs, so this notification replaces only an earlier
         * one of its own.
         */
        private const val NOTIFY_ID = 3213132
    }
}
