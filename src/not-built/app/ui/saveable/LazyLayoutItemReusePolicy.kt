/*
 * Lets a slot be reused only for an item of the same content type, and caps how many slots of each
 * type are retained.
 */
package app.ui.saveable

import androidx.compose.ui.layout.SubcomposeSlotReusePolicy

/**
 * A [SubcomposeSlotReusePolicy] that retains at most 7 slots per content type of [source]
 */
internal class LazyLayoutItemReusePolicy(private val source: ItemSource) : SubcomposeSlotReusePolicy {
    override fun areCompatible(slotId: Any?, reusableSlotId: Any?): Boolean =
        source.getContentType(slotId) == source.getContentType(reusableSlotId)

    private val counts = LinkedHashMap<Any?, Int>()

    override fun getSlotsToRetain(slotIds: SubcomposeSlotReusePolicy.SlotIdsSet) {
        // Counts cover only the current set, so totals from the previous call are dropped.
        counts.clear()
        val iter = slotIds.iterator()
        while (iter.hasNext()) {
            val item = iter.next()
            val key = source.getContentType(item)
            // Once a type's count reaches 7 it stops growing, and later slots of that type are
            // removed: with 9 type-A slots, the first 7 iterated stay and 2 are dropped.
            when (val count = counts.getOrElse(key) { 0 }) {
                7 -> iter.remove()
                else -> counts.put(key, count + 1)
            }
        }
    }
}
