package profile

import android.view.View
import app.norbetra.moresheet.DebouncedClickListener
import com.obvomex.baselibrary.composeview.AmsComposeView

/** Posted work: kind 0 stretches a section's background to the laid-out section, kind 1 runs a debounced click. */
class BackgroundPostRunnable(private val owner: Any, private val kind: Int, private val view: View?) : Runnable {
    override fun run() {
        // The owner's type must match kind, or the cast throws; any other kind does nothing.
        when (kind) {
            // Posted so the section has been laid out and its height is measured; a null view sets
            // 0.
            0 -> (owner as AmsComposeView).minimumHeight = view?.height ?: 0
            1 -> (owner as DebouncedClickListener).target.onDebouncedClick(view)
        }
    }
}
