package app.dalnerio.android.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import app.dalnerio.android.R
import com.google.firebase.messaging.FirebaseMessagingService
import ff.w_2
import g3.q_2
import logging.Logger2

class CustomFirebaseService : FirebaseMessagingService() {
    /**
     * Any exception from building or posting the notification is logged here instead of escaping
     * the messaging service callback.
     */
    override fun d(remoteMessage: w_2) {
        Logger2.log("MessageNotification", remoteMessage.toString())
        Logger2.log("MessageNotification", remoteMessage.n()?.b.toString())
        try {
            showNotification(remoteMessage)
        } catch (e: Exception) {
            Logger2.log("Error", e.message.toString())
        }
    }

    override fun e(token: String) {
        try {
            Logger2.log("Token", "New token received")
        } catch (e: Exception) {
            Logger2.log("Error", e.message.toString())
        }
    }

    fun showNotification(remoteMessage: w_2) {
        try {
            // The !! calls throw when the message has no notification payload; the outer catch
            // logs that and nothing is shown.
            val title = remoteMessage.n()!!.a
            val body = remoteMessage.n()!!.b
            var builder: q_2? = null
            builder = q_2(applicationContext, "my_channel_01")
            builder.h(
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_main)
            )
            builder.w.icon = R.drawable.ic_bell
            builder.e(title)
            builder.d(body)
            // empty sub text
            builder.m = q_2.c("")
            // auto-cancel flag
            builder.g(16, true)
            builder.t = "my_channel_01"

            // Sound playback has its own catch so a ringtone failure still lets the notification
            // be posted.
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
            // The channel id must match the "my_channel_01" set on the builder; creating a channel
            // that already exists again does not reset its settings.
            val notificationChannel = NotificationChannel(
                "my_channel_01", "title", NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
            // The millisecond clock truncated to Int gives a new id per message, so each
            // notification is added beside earlier ones rather than replacing them.
            notificationManager.notify(System.currentTimeMillis().toInt(), builder.b())
        } catch (e: Exception) {
            Logger2.log("Error", e.message.toString())
        }
    }

}
