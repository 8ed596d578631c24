package app.norbetra.moresheet

import android.view.View

/** Receives the click that [DebouncedClickListener] passes on after its delay. */
fun interface DebouncedClickTarget {
    /**
     * view may be null, so implementers must not assume one.
     */
    fun onDebouncedClick(view: View?)
}
