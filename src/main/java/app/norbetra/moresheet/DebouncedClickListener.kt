/*
 * On a click, while atomicBoolean is clear, bumps atomicInteger and posts a BackgroundPostRunnable
 * built from this listener, 1 and the view to handler after delayMillis, which defaults to 200 ms.
 */
package app.norbetra.moresheet

import android.os.Handler
import android.view.View

import profile.BackgroundPostRunnable

class DebouncedClickListener(var target: DebouncedClickTarget) : View.OnClickListener {
    var atomicInteger: Int = 0
    var atomicBoolean: Boolean = false
    val handler = Handler()
    var delayMillis = 200L

    override fun onClick(view: View?) {
        if (!atomicBoolean) {
            atomicBoolean = true
            ++atomicInteger
            handler.postDelayed(BackgroundPostRunnable(this, 1, view), delayMillis)
            atomicBoolean = false
        }
    }
}
