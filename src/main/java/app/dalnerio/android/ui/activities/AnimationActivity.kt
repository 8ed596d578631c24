/*
 * Plays the Lottie animation in the layout once, then opens HomeActivity and closes itself.
 */
package app.dalnerio.android.ui.activities

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dalnerio.android.R
import com.airbnb.lottie.LottieAnimationView

class AnimationActivity : AppCompatActivity() {

    lateinit var animView: LottieAnimationView
    lateinit var tvInit: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animation)
        animView = findViewById(R.id.animation_view)
        tvInit = findViewById(R.id.tv_init)

        // A repeat count of 0 means a single play, so onAnimationEnd fires once and the hand-off
        // to HomeActivity happens once.
        animView.setRepeatCount(0)
        animView.addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The intro text is hidden before leaving, so it is not visible while HomeActivity
                // opens.
                tvInit.visibility = View.INVISIBLE
                startActivity(Intent(this@AnimationActivity, HomeActivity::class.java))
                // Finishing takes this screen off the back stack, so Back from HomeActivity does
                // not replay the animation.
                finish()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        animView.playAnimation()

    }


}
