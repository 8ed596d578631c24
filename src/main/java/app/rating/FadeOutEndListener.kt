/*
 * Adapts the given action into an Animation.AnimationListener so that it runs each time the
 * animation ends; start and repeat events are ignored.
 */
package app.rating

import android.view.animation.Animation
import profile.BottomViewHider

class FadeOutEndListener(
    action: BottomViewHider
) : Animation.AnimationListener {

    @JvmField
    val action: () -> Unit = action

    override fun onAnimationStart(animation: Animation) {
        // no-op
    }

    override fun onAnimationEnd(animation: Animation) {
        action.invoke()
    }

    override fun onAnimationRepeat(animation: Animation) {
        // no-op
    }

}
