package realtime

import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent
import logging.Logger

/** The device channel's subscription listener; its events go to ConsoleLoginListener. */
class DeviceChannelListener : ChannelEventListener {
    override fun onSubscriptionSucceeded(channelName: String) {
        Logger.log("Pusher", "subscribed to $channelName")
    }

    /**
     * Events arriving through this listener are dropped. Only the subscription result is logged.
     */
    override fun onEvent(event: PusherEvent) {}
}
