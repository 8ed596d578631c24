/*
 * Receives the realtime client's connection callbacks and writes them to the log under the
 * "Pusher" tag. Each state change is logged as a previous-to-current line, and each error as its
 * code and message.
 */
package realtime

import com.pusher.client.Pusher
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange
import logging.Logger

/** Logs the realtime connection's state changes and errors. */
class PusherConnectionListener(private val pusher: Pusher) : ConnectionEventListener {
    override fun onConnectionStateChange(change: ConnectionStateChange) {
        Logger.log("Pusher", "${change.previousState} -> ${change.currentState}")
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        // Only code and message are logged, not the exception; a null code or message prints as
        // "null".
        Logger.logError("Pusher", "$code $message")
    }
}
