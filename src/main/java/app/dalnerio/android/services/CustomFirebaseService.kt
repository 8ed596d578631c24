/*
 * Receives Firebase messaging callbacks and turns the notification part of each incoming message
 * into a system notification with a sound. onMessageReceived logs the message and passes it to
 * showNotification. showNotification builds the notification, plays the default notification
 * ringtone, makes sure the channel exists and posts the notification. Token refreshes are only
 * logged. Both paths catch and log their errors, so neither callback throws back into the
 * messaging service.
 */
package app.dalnerio.android.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import app.dalnerio.android.R
import com.google.firebase.messaging.FirebaseMessagingService
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import logging.Logger

class CustomFirebaseService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.log("MessageNotification", remoteMessage.toString())
        Logger.log("MessageNotification", remoteMessage.notification?.body.toString())
        try {
            showNotification(remoteMessage)
        } catch (e: Exception) {
            Logger.log("Error", e.message.toString())
        }
    }

    override fun onNewToken(token: String) {
        try {
            // Only a fixed text is logged; the token value is neither logged nor kept here.
            Logger.log("Token", "New token received")
        } catch (e: Exception) {
            Logger.log("Error", e.message.toString())
        }
    }

    fun showNotification(remoteMessage: RemoteMessage) {
        try {
            // A message with no notification payload throws at the !!, so a data-only message ends
            // in the catch at the bottom and posts nothing.
            val title = remoteMessage.notification!!.title
            val body = remoteMessage.notification!!.body
            var builder: NotificationCompat.Builder? = null
            builder = NotificationCompat.Builder(applicationContext, "my_channel_01")
            builder.setLargeIcon(
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_main)
            )
            builder.setSmallIcon(R.drawable.ic_bell)
            builder.setContentTitle(title)
            builder.setContentText(body)
            // empty sub text
            builder.setSubText("")
            // auto-cancel flag
            builder.setAutoCancel(true)
            builder.setChannelId("my_channel_01")

            // Sound failures are caught on their own, so a missing ringtone still lets the
            // notification be posted.
            try {
                val notification =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val r = RingtoneManager.getRingtone(applicationContext, notification)
                r.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created before every notify; creating a channel with an existing id
            // does not add a second one, so repeat calls still leave one channel.
            val notificationChannel = NotificationChannel(
                "my_channel_01", "title", NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
            // The id is the current time in milliseconds cut to an Int, so successive
            // notifications normally get different ids and stack instead of replacing each other.
            notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
        } catch (e: Exception) {
            Logger.log("Error", e.message.toString())
        }
    }

}
