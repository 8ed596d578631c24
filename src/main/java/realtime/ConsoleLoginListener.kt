package realtime

import android.content.Context
import android.content.Intent
import app.dalnerio.android.services.LoginService
import app.dalnerio.android.ui.activities.AuthActivity
import com.google.gson.JsonParser
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import config.AppConstants

/**
 * The builder's login on the web console arrives on the device channel with the account token:
 * it is kept as the admin token and the apps list opens.
 */
class ConsoleLoginListener(private val pusher: Pusher, private val service: LoginService) : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        // Bad JSON, a non-object body, or a missing or non-string token all give null, and the
        // event is ignored.
        val token = runCatching { JsonParser.parseString(event.data).asJsonObject.get("token")?.asString }.getOrNull()
        if (token.isNullOrEmpty()) return
        // The token is persisted before it is set in memory and before the activity opens.
        service.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString("admin_token", token).apply()
        AppConstants.adminToken = token
        service.startActivity(Intent(service, AuthActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // Disconnecting and stopping the service means no further events are handled after the
        // first token.
        pusher.disconnect()
        service.stopSelf()
    }
}
