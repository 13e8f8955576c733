/*
 * Two independent helpers for edge-to-edge screens: one lays the window out under the status bar,
 * and the other reports that bar's height.
 */
package app.core.window

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.Window

/**
 * Draws the screen under a transparent status bar; the screens pad their top bar by its height.
 */
object StatusBarHelper {
    fun setTranslucentStatus(window: Window, activity: Activity) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    fun getStatusBarHeight(resources: Resources): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform lacks the status_bar_height dimen, so padding by it then
        // adds nothing.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
