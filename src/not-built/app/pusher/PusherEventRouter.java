/*
 * Handles each incoming Pusher event for a client in two steps. A sign-in success event first
 * records the user id from its nested user data and subscribes the session's user channel. Then
 * any event that carries a channel field is passed to the channel registered under that name.
 * Events with no channel field, or with an unregistered channel, go no further than the sign-in
 * step.
 */
package app.pusher;

import auth.PusherSession;
import auth.UserChannel;

import channels.ChannelRegistry;
import channels.InternalChannel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import events.PusherEvent;

import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Logger;

public final class PusherEventRouter implements Consumer {
   public final PusherClient owner;

   public PusherEventRouter(PusherClient owner) {
      this.owner = owner;
   }

   @Override
   public final void accept(Object object) {
      PusherEvent event = (PusherEvent)object;
      PusherClient client = this.owner;
      PusherSession session = client.session;
      // Only this event name triggers the sign-in step, and every event, this one included, then
      // goes through channel routing.
      boolean signinSuccess = event.getEventName().equals("pusher:signin_success");
      String channelName = null;
      signin: {
         if (signinSuccess) {
            Logger log = PusherSession.log;
            String userId;
            try {
               Gson gson = PusherSession.gson;
               // user_data is itself a JSON string, so it is parsed twice: data
               // {"user_data":"{\"id\":\"42\"}"} stores "42" as the session's userId.
               userId = session.userId = (String)gson.fromJson((String)gson.fromJson(event.getData(), Map.class).get("user_data"), Map.class).get("id");
            } catch (Exception e) {
               log.severe("Failed parsing user data after signin");
               // A parse or cast failure abandons only the sign-in step; routing below still runs.
               break signin;
            }

            // A missing id field has already been stored as null by this point, and no
            // subscription is made.
            if (userId == null) {
               log.severe("User data doesn't contain an id");
            } else {
               String[] eventNames = new String[0];
               UserChannel userChannel = session.userChannel;
               // Subscribes the user channel with a null listener and no event names.
               session.channelManager.subscribeTo(userChannel, null, eventNames);
            }
         }
      }

      ChannelRegistry registry = client.channelRegistry;
      JsonObject json = event.json;
      // The channel name is read only when the field is present; otherwise channelName stays null
      // and routing is skipped.
      if (json.has("channel")) {
         channelName = json.get("channel").getAsString();
      }

      if (channelName != null) {
         InternalChannel channel = (InternalChannel)registry.channels.get(channelName);
         if (channel != null) {
            channel.onEvent(event);
         }
      }
   }
}
