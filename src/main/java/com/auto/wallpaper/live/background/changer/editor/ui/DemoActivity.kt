/*
 * Plays a one-time intro animation the first time the window gains focus, when layout has already
 * given the views real heights. The logo slides up by 70% of the combined heights of two views,
 * and a progress container is made visible as that slide starts. Each child of the container is
 * then animated with a staggered delay: buttons are scaled and other views are moved and faded in.
 * Immersive full-screen flags are set in onCreate, and UiVisibilityListener puts them back if the
 * full-screen flag is later cleared.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import app.core.ViewIds
import com.auto.wallpaper.live.background.changer.editor.R

class DemoActivity : AppCompatActivity() {

    private val startDelay: Long = 300
    private val slideDuration: Long = 1000
    /**
     * Extra delay added per child index, so child 2 starts at 500 + 300 * 2 = 1100 ms.
     */
    private val staggerStep: Long = 300
    /**
     * Set on the first focus gain so the intro runs only once per activity instance.
     */
    private var animated = false

    @SuppressLint("WrongThread")
    private fun startIntroAnimation() {
        // logo animation

        val logo = findViewById<ImageView>(R.id.img_logo)

        val container = findViewById<ViewGroup>(R.id.container)

        val logoAnimator = ViewCompat.animate(logo)

        // Heights read before layout are zero, which is why this runs from onWindowFocusChanged
        // rather than onCreate.
        val ll = findViewById<LinearLayout>(ViewIds.layout1).height

        val tv = findViewById<TextView>(ViewIds.textView).height

        val txtHeight = tv + ll

        // A negative translation moves the logo up: with heights 200 and 100 it travels -300 * 0.7
        // = -210 px.
        logoAnimator.translationY(-1 * (txtHeight) * 0.7f)
        logoAnimator.setStartDelay(startDelay)
        logoAnimator.withStartAction {
            val lm = findViewById<ConstraintLayout>(ViewIds.progressContainer)
            lm.visibility = View.VISIBLE
        }
        logoAnimator.setDuration(slideDuration)
        logoAnimator.setInterpolator(DecelerateInterpolator(1.2f))
        logoAnimator.start()

        // staggered animation of the container's children
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            var viewAnimator: ViewPropertyAnimatorCompat
            // Buttons only scale to 1.0 and end at full size from whatever scale the layout gives
            // them, while other views shift 10 px and fade to full opacity.
            if(view is Button){
                viewAnimator = ViewCompat.animate(view)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setStartDelay(500 + staggerStep * i)
                    .setDuration(500)
            } else {
                viewAnimator = ViewCompat.animate(view)
                    .translationY(10f)
                    .alpha(1.0f)
                    .setStartDelay(500 + staggerStep * i)
                    .setDuration(1000)
            }
            viewAnimator.setInterpolator(DecelerateInterpolator()).start()
        }
    }

    private fun hideSystemUi() {
        // Immersive sticky mode needs API 19, so older devices keep the default system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            // The listener gets the same flag set so it can restore exactly what was applied here.
            window.decorView.setOnSystemUiVisibilityChangeListener(
                UiVisibilityListener(
                    window.decorView,
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo)
        hideSystemUi()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Later focus changes skip this whole block, including the super call.
        if (hasFocus && !animated) {
            animated = true
            startIntroAnimation()
            super.onWindowFocusChanged(hasFocus)
        }
    }
}
