/*
 * Runs as a foreground service that keeps one realtime Pusher connection open, subscribed to a
 * channel named after this device. Each start does the following in order. It rebuilds the
 * connection from the host, ports, TLS flag and key held in AppConstants and closes the previous
 * connection. It subscribes to "Platform" plus the device's ANDROID_ID and binds
 * ConsoleLoginListener to every event on that channel. It then posts a low-importance notification
 * and moves itself to the foreground. onDestroy closes the last connection, and binding returns a
 * binder with no methods.
 */
package app.dalnerio.android.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import app.dalnerio.android.R
import config.AppConstants
import logging.Logger
import realtime.DeviceChannelListener
import realtime.ConsoleLoginListener
import realtime.PusherConnectionListener
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState

class LoginService : Service() {
    val binder = LoginBinder()

    /** The realtime connection of the latest start; the next start or onDestroy closes it. */
    private var connection: Pusher? = null

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        Logger.log(LoginService::class.java.name, "Inside the Login Service----------")

        val options = PusherOptions()

        options.setWssPort(AppConstants.pusherWssPort)
        options.setWsPort(AppConstants.pusherWsPort)
        options.setUseTLS(AppConstants.pusherUseTLS)
        options.setHost(AppConstants.pusherHost)
        // Closing the old connection first stops repeated starts from leaving several sockets
        // open.
        connection?.disconnect()
        // The key is read from AppConstants, so the environment must already be applied before
        // this service starts.
        val pusher = Pusher(AppConstants.pusherKey, options)
        connection = pusher
        pusher.connect(PusherConnectionListener(pusher), ConnectionState.ALL)
        pusher.connect()
        val channel =
            "Platform" +
                Settings.Secure.getString(applicationContext.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
        // Subscribe to the device's channel and listen to all of its events
        val channelOptions = DeviceChannelListener()
        val subscription = pusher.subscribe(channel, channelOptions)
        val connectionCallback = ConsoleLoginListener(pusher, this)
        subscription.bindGlobal(connectionCallback)

        // Low importance keeps the ongoing notification silent, and re-creating the channel on
        // each start keeps the existing one.
        val notificationChannel = NotificationChannel("Foreground Service ID", "Foreground Service ID",
            NotificationManager.IMPORTANCE_LOW)
        getSystemService(NotificationManager::class.java).run {
            createNotificationChannel(notificationChannel)
        }

        val notificationBuilder = Notification.Builder(applicationContext, "Foreground Service ID").apply {
            setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_main))
            setSmallIcon(R.drawable.ic_bell)
            setContentTitle(resources.getString(R.string.app_name))
            setContentText("Running...")
            setSubText("")
            setAutoCancel(true)
            setChannelId("Foreground Service ID")
        }

        // API 34 and later need a foreground service type, here data sync, while older levels use
        // the two-argument call. The Q check does not change the outcome, because both of the
        // other paths make the same call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(1, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(1, notificationBuilder.build())
            }
        }
        else {
            startForeground(1, notificationBuilder.build())
        }

        // The base Service result is returned, which for current target levels is START_STICKY, so
        // the system recreates the service after killing it.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        connection?.disconnect()
        super.onDestroy()
    }

    inner class LoginBinder : Binder()


}
