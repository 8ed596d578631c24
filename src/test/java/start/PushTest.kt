/*
 * Feeds FCM messages to CustomFirebaseService and inspects what Robolectric's NotificationManager
 * shadow recorded. A message carrying notification keys must post exactly one notification with
 * its title and body. A data-only message must post nothing.
 */
package start

import android.app.Notification
import android.app.NotificationManager
import androidx.core.os.bundleOf
import app.dalnerio.android.services.CustomFirebaseService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message as FCM hands it to the app's messaging service (its wire keys: gcm.n.* for the notification part). */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun aNotificationMessageIsPostedOnTheAppsChannelAndADataOnlyMessageIsNot() {
        // create() runs the service's onCreate before messages arrive.
        val service = Robolectric.buildService(CustomFirebaseService::class.java).create().get()
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        service.onMessageReceived(RemoteMessage(bundleOf("google.message_id" to "m1", "gcm.n.e" to "1",
            "gcm.n.title" to "Summer sale", "gcm.n.body" to "20% off every hoodie")))
        // single() fails unless exactly one notification was posted.
        val posted = manager.allNotifications.single()
        assertEquals("my_channel_01", posted.channelId)
        assertEquals(listOf("Summer sale", "20% off every hoodie"),
            listOf(posted.extras.getString(Notification.EXTRA_TITLE), posted.extras.getString(Notification.EXTRA_TEXT)))
        service.onMessageReceived(RemoteMessage(bundleOf("google.message_id" to "m2", "promo" to "hoodies")))
        // The count stays at 1 after the data-only message, so it posted nothing.
        assertEquals(1, manager.allNotifications.size)
    }
}
