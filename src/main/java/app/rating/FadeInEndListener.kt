/*
 * Wraps the given action as an Animation.AnimationListener that runs it whenever the animation
 * ends, while start and repeat events do nothing.
 */
package app.rating

import android.view.animation.Animation
import profile.AddToCartAnimationEnd

class FadeInEndListener(
    action: AddToCartAnimationEnd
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
