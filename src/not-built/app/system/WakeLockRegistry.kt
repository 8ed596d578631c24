/*
 * Holds a tag for each wake lock; the weak keys let unreachable locks drop out.
 */
package app.system

import android.os.PowerManager

import java.util.WeakHashMap

object WakeLockRegistry {
    @JvmField
    val wakeLockTags = WeakHashMap<PowerManager.WakeLock, String>()
}
