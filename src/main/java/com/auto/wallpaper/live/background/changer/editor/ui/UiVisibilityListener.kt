/*
 * Resets a view to the given system UI flags whenever a visibility change reports the full-screen
 * flag cleared, keeping immersive mode.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.view.View

class UiVisibilityListener(private val view: View, private val flags: Int) :
    View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            view.systemUiVisibility = flags
        }
    }
}
